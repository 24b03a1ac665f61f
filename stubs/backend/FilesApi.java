/*
 * Part of the backend stand-in (see BackendServer): the files that replies name. App packages
 * (/download/appN.apk, from the app store's latest.fid) are small real packages (a zip holding a
 * binary AndroidManifest.xml with the app's package name and version, padded to the catalogue's
 * size), because the downloader checks a finished package with PackageManager.getPackageArchiveInfo.
 * Play files (/media/N.mp4) are small generated MP4 boxes. Both answer "Range: bytes=N-" with 206
 * and the remaining bytes (the downloaders resume that way and treat 200 as an error); a plain GET
 * answers 200 with the whole file.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class FilesApi {

    private FilesApi() {
    }

    /** A file to send: its bytes and content type; BackendServer answers ranges of it. */
    static final class Blob {
        final byte[] bytes;
        final String type;

        Blob(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private static final Map<Integer, byte[]> PACKAGES = new ConcurrentHashMap<>();

    /** The package served for an app (made once per app). */
    static byte[] packageOf(Catalogue.App a) {
        return PACKAGES.computeIfAbsent(a.id, id -> apk(a.packageName, a.versionCode, a.version, a.size));
    }

    /** Size of an app's package in KB, as the store reads latest.sizeLong. */
    static int sizeKb(Catalogue.App a) {
        return (int) ((packageOf(a).length + 1023L) / 1024);
    }

    static void register(BackendServer server) {
        Catalogue catalogue = server.catalogue;
        server.on("download/*", request -> {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1);
            Catalogue.App a = null;
            if (name.startsWith("app") && name.endsWith(".apk")) {
                try {
                    a = catalogue.app(Integer.parseInt(name.substring(3, name.length() - 4)));
                } catch (NumberFormatException e) {
                    a = null;
                }
            }
            if (a == null) {
                throw new BackendServer.HttpError(404, "no package " + name);
            }
            return new Blob(packageOf(a), "application/vnd.android.package-archive");
        });
        server.on("media/*", request -> new Blob(mp4(request.path), "video/mp4"));
    }

    // ---- play files ----

    /** An MP4 file: an ftyp box and an mdat box of 64 KB whose bytes depend on the name. */
    static byte[] mp4(String name) {
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + 65536).order(ByteOrder.BIG_ENDIAN);
        b.putInt(24).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII))
                .putInt(512).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + 65536).put("mdat".getBytes(StandardCharsets.US_ASCII));
        int seed = name.hashCode();
        for (int i = 0; i < 65536; i++) {
            seed = seed * 1103515245 + 12345;
            b.put((byte) (seed >>> 16));
        }
        return b.array();
    }

    // ---- app packages ----

    private static final int ATTR_VERSION_CODE = 0x0101021b;
    private static final int ATTR_VERSION_NAME = 0x0101021c;
    private static final int ATTR_MIN_SDK = 0x0101020c;
    private static final int ATTR_TARGET_SDK = 0x01010270;
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /** A package: the binary manifest and a stored padding entry that brings it to about size bytes. */
    static byte[] apk(String packageName, int versionCode, String versionName, long size) {
        try {
            byte[] manifest = manifest(packageName, versionCode, versionName);
            int pad = (int) Math.max(0, Math.min(size, 64L << 20) - manifest.length - 400);
            byte[] padding = new byte[pad];
            ByteArrayOutputStream out = new ByteArrayOutputStream(pad + 2048);
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(manifest);
                zip.closeEntry();
                ZipEntry data = new ZipEntry("assets/data.bin");
                data.setMethod(ZipEntry.STORED);
                data.setSize(pad);
                CRC32 crc = new CRC32();
                crc.update(padding);
                data.setCrc(crc.getValue());
                zip.putNextEntry(data);
                zip.write(padding);
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * AndroidManifest.xml in Android's binary XML form:
     * &lt;manifest package versionCode versionName&gt;&lt;uses-sdk min target/&gt;&lt;application/&gt;&lt;/manifest&gt;.
     * The attribute names with resource ids come first in the string pool, in the resource map's order.
     */
    static byte[] manifest(String packageName, int versionCode, String versionName) {
        List<String> strings = Arrays.asList("versionCode", "versionName", "minSdkVersion", "targetSdkVersion",
                "android", ANDROID_NS, "package", "manifest", "uses-sdk", "application", versionName, packageName);
        int[] resIds = {ATTR_VERSION_CODE, ATTR_VERSION_NAME, ATTR_MIN_SDK, ATTR_TARGET_SDK};
        int sVersionCode = 0, sVersionName = 1, sMin = 2, sTarget = 3, sPrefix = 4, sNs = 5, sPackage = 6,
                sManifest = 7, sUsesSdk = 8, sApplication = 9, sVersionValue = 10, sPackageValue = 11;

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writeBytes(body, stringPool(strings));
        // Resource map.
        ByteBuffer map = le(8 + 4 * resIds.length);
        map.putShort((short) 0x0180).putShort((short) 8).putInt(8 + 4 * resIds.length);
        for (int id : resIds) {
            map.putInt(id);
        }
        writeBytes(body, map.array());
        writeBytes(body, namespace(0x0100, sPrefix, sNs));
        int dec = 0x10;
        int str = 0x03;
        writeBytes(body, startElement(-1, sManifest, new int[][]{
                {sNs, sVersionCode, -1, dec, versionCode},
                {sNs, sVersionName, sVersionValue, str, sVersionValue},
                {-1, sPackage, sPackageValue, str, sPackageValue}}));
        writeBytes(body, startElement(-1, sUsesSdk, new int[][]{
                {sNs, sMin, -1, dec, 15},
                {sNs, sTarget, -1, dec, 28}}));
        writeBytes(body, endElement(-1, sUsesSdk));
        writeBytes(body, startElement(-1, sApplication, new int[0][]));
        writeBytes(body, endElement(-1, sApplication));
        writeBytes(body, endElement(-1, sManifest));
        writeBytes(body, namespace(0x0101, sPrefix, sNs));

        byte[] chunks = body.toByteArray();
        ByteBuffer all = le(8 + chunks.length);
        all.putShort((short) 0x0003).putShort((short) 8).putInt(8 + chunks.length).put(chunks);
        return all.array();
    }

    private static byte[] stringPool(List<String> strings) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int[] offsets = new int[strings.size()];
        for (int i = 0; i < strings.size(); i++) {
            offsets[i] = data.size();
            String s = strings.get(i);
            ByteBuffer b = le(2 + s.length() * 2 + 2);
            b.putShort((short) s.length());
            for (char c : s.toCharArray()) {
                b.putChar(c);
            }
            b.putShort((short) 0);
            writeBytes(data, b.array());
        }
        while (data.size() % 4 != 0) {
            data.write(0);
        }
        int headerSize = 28;
        int stringsStart = headerSize + 4 * strings.size();
        int size = stringsStart + data.size();
        ByteBuffer b = le(size);
        b.putShort((short) 0x0001).putShort((short) headerSize).putInt(size)
                .putInt(strings.size()).putInt(0).putInt(0).putInt(stringsStart).putInt(0);
        for (int o : offsets) {
            b.putInt(o);
        }
        b.put(data.toByteArray());
        return b.array();
    }

    private static byte[] namespace(int type, int prefix, int uri) {
        ByteBuffer b = le(24);
        b.putShort((short) type).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(prefix).putInt(uri);
        return b.array();
    }

    /** Attributes: {namespace, name, raw value, value type, value data}. */
    private static byte[] startElement(int ns, int name, int[][] attrs) {
        int size = 16 + 20 + 20 * attrs.length;
        ByteBuffer b = le(size);
        b.putShort((short) 0x0102).putShort((short) 16).putInt(size).putInt(1).putInt(-1);
        b.putInt(ns).putInt(name).putShort((short) 20).putShort((short) 20).putShort((short) attrs.length)
                .putShort((short) 0).putShort((short) 0).putShort((short) 0);
        for (int[] a : attrs) {
            b.putInt(a[0]).putInt(a[1]).putInt(a[2]).putShort((short) 8).put((byte) 0).put((byte) a[3]).putInt(a[4]);
        }
        return b.array();
    }

    private static byte[] endElement(int ns, int name) {
        ByteBuffer b = le(24);
        b.putShort((short) 0x0103).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(ns).putInt(name);
        return b.array();
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }
}
