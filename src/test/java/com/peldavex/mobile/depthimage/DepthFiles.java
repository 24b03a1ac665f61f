/*
 * Static helpers that build the bytes of test picture files in memory. jpeg makes a single-colour
 * JPEG through ImageIO. wz, hw and google wrap such JPEGs in their container layouts, with le32
 * writing little-endian lengths and app1 and withHeader building APP1 segments. write saves the
 * bytes and returns the path, so callers chain jpeg, then a layout method, then write.
 */
package com.peldavex.mobile.depthimage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Builds the depth/stereo picture files the decoders read: plain JPEGs made in memory, packed in
 * the own (WZ), Huawei and Google layouts.
 */
public final class DepthFiles {
    private DepthFiles() {
    }

    /**
     * Every pixel gets the same colour; callers only rely on the width and height coming back from
     * the decoder.
     */
    public static byte[] jpeg(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /**
     * Low byte first: for example 0x00000102 is written as 02 01 00 00.
     */
    static void le32(ByteArrayOutputStream out, int v) {
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
        out.write((v >> 16) & 0xFF);
        out.write((v >> 24) & 0xFF);
    }

    /** main.jpg + 0000 + depth + 0000 + APP1-style block (len, E1 FF) + length + 0 0 0 2 + "DepthWZ\0". */
    public static byte[] wz(byte[] main, byte[] depth) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(main);
        out.write(new byte[4]);
        // frameEnd marks where the depth JPEG begins, after the main JPEG and four zero bytes.
        int frameEnd = out.size();
        out.write(depth);
        out.write(new byte[4]);
        out.write(new byte[]{2, 0, (byte) 0xE1, (byte) 0xFF});
        // The length counts from frameEnd to here: the depth bytes, four zero bytes and the four
        // marker bytes. For example, a 1000-byte depth JPEG gives 1008.
        le32(out, out.size() - frameEnd);
        out.write(new byte[]{0, 0, 0, 2, 'D', 'e', 'p', 't', 'h', 'W', 'Z', 0});
        return out.toByteArray();
    }

    /** 64-byte depth header (depth and output size width x height, rotation 0) and one byte a pixel. */
    public static byte[] hwDepthInfo(int width, int height) {
        // The width and height go in as 16-bit little-endian values at 12-15 and again at 24-27,
        // so sizes above 65535 lose their high bits.
        byte[] info = new byte[64 + width * height];
        info[12] = (byte) width;
        info[13] = (byte) (width >> 8);
        info[14] = (byte) height;
        info[15] = (byte) (height >> 8);
        info[24] = (byte) width;
        info[25] = (byte) (width >> 8);
        info[26] = (byte) height;
        info[27] = (byte) (height >> 8);
        // Each depth byte is the low 8 bits of its array index, so the values run 64, 65, ... and
        // wrap from 255 to 0, which gives a map that is not flat.
        for (int i = 64; i < info.length; i++) {
            info[i] = (byte) (i & 0xFF);
        }
        return info;
    }

    /** main.jpg + edof.jpg + edof length + "edof\0\0\0\0" + depth info + its length + "DepthEn\0". */
    public static byte[] hw(byte[] main, byte[] edof, byte[] depthInfo) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(main);
        out.write(edof);
        // Each length is written just before its tag at the end of its block, so a reader can walk
        // back from the end of the file.
        le32(out, edof.length);
        out.write(new byte[]{'e', 'd', 'o', 'f', 0, 0, 0, 0});
        out.write(depthInfo);
        le32(out, depthInfo.length);
        out.write(new byte[]{'D', 'e', 'p', 't', 'h', 'E', 'n', 0});
        return out.toByteArray();
    }

    /**
     * The big-endian length counts itself and the payload but not the FF E1 marker; for example, a
     * 10-byte payload gives 00 0C.
     */
    private static void app1(ByteArrayOutputStream out, byte[] payload) {
        out.write(0xFF);
        out.write(0xE1);
        int len = payload.length + 2;
        out.write((len >> 8) & 0xFF);
        out.write(len & 0xFF);
        out.write(payload, 0, payload.length);
    }

    /**
     * 75 bytes of 'x' go before the text, so the XMP always starts at payload offset 75.
     * ISO-8859-1 keeps one byte per character.
     */
    private static byte[] withHeader(String text) {
        byte[] head = new byte[75];
        java.util.Arrays.fill(head, (byte) 'x');
        byte[] body = text.getBytes(StandardCharsets.ISO_8859_1);
        byte[] all = new byte[75 + body.length];
        System.arraycopy(head, 0, all, 0, 75);
        System.arraycopy(body, 0, all, 75, body.length);
        return all;
    }

    /**
     * Google depth JPEG: SOI, an Exif APP1, the XMP APP1 with the focus and depth attributes, the
     * extended XMP APP1 with GImage:Data and GDepth:Data (base64), then the main JPEG's own
     * segments.
     */
    public static byte[] google(byte[] main, byte[] depth, String focalDistance, String near, String far) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The SOI is written here because the main JPEG's own SOI is skipped when its segments are
        // copied at the end.
        out.write(0xFF);
        out.write(0xD8);
        // The payload holds the Exif tag and a big-endian TIFF header (MM, 42), just enough to
        // look like an Exif segment.
        app1(out, new byte[]{'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42});
        app1(out, withHeader("<rdf:Description GFocus:BlurAtInfinity=\"0.01\" GFocus:FocalDistance=\"" + focalDistance
                + "\" GFocus:FocalPointX=\"0.5\" GFocus:FocalPointY=\"0.5\" GImage:Mime=\"image/jpeg\""
                + " GDepth:Format=\"RangeInverse\" GDepth:Near=\"" + near + "\" GDepth:Far=\"" + far
                + "\" GDepth:Mime=\"image/jpeg\"/>"));
        // Both JPEGs go whole, as base64, into one segment, so they must stay small: app1's length
        // field holds at most 65535.
        app1(out, withHeader("<rdf:Description GImage:Data=\"" + Base64.getEncoder().encodeToString(main)
                + "\" GDepth:Data=\"" + Base64.getEncoder().encodeToString(depth) + "\"/>"));
        // Copying from offset 2 drops the main JPEG's FF D8, so the file has a single SOI.
        out.write(main, 2, main.length - 2);
        return out.toByteArray();
    }

    /**
     * An existing file of that name is overwritten; the absolute path is what StereoImage.create
     * and DDZImage.loadBitmap take.
     */
    public static String write(File dir, String name, byte[] bytes) throws IOException {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file.getAbsolutePath();
    }
}
