/*
 * Part of the backend stand-in (see BackendServer): the picture community's file storage, which
 * can't be had here. base/config hands the app an upload token of the storage SDK's form
 * (access key : url-safe base64 HMAC-SHA1 signature : url-safe base64 of a JSON policy with scope
 * and deadline) and this server's address as the storage host. The SDK's form upload (a multipart
 * POST to the host's root: token, key, file, crc32 and the app's x: fields) is checked against that
 * token and the file kept under its key; /img/<key> then serves those bytes (other names stay
 * placeholders).
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static backend.VideoApi.m;

final class StorageApi {

    static final String BUCKET = "pictures";
    private static final String ACCESS_KEY = "backend";
    private static final byte[] SECRET_KEY = "backend-storage-secret".getBytes(StandardCharsets.UTF_8);

    private StorageApi() {
    }

    /** An upload token for the bucket, good for an hour. */
    static String upToken() {
        String policy = "{\"scope\":\"" + BUCKET + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String encoded = base64(policy.getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.on("img", request -> {
            byte[] file = store.files.get(request.path.substring("/img/".length()));
            return file != null ? new FilesApi.Blob(file, "application/octet-stream") : BackendServer.placeholderPng(request.path);
        });
        // The form upload, at the host's root.
        server.on("", request -> {
            Map<String, byte[]> fields = multipart(request.bytes);
            String token = text(fields.get("token"));
            String key = text(fields.get("key"));
            byte[] file = fields.get("file");
            if (file == null || key.isEmpty()) {
                throw new BackendServer.HttpError(400, "file and key are needed");
            }
            String[] parts = token.split(":");
            if (parts.length != 3 || !parts[0].equals(ACCESS_KEY) || !parts[1].equals(sign(parts[2]))) {
                throw new BackendServer.HttpError(401, "bad token");
            }
            com.google.gson.JsonObject policy = com.google.gson.JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!BUCKET.equals(policy.get("scope").getAsString())
                    || policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
                throw new BackendServer.HttpError(401, "token expired or not for this bucket");
            }
            CRC32 crc = new CRC32();
            crc.update(file);
            if (fields.containsKey("crc32") && !text(fields.get("crc32")).equals(String.valueOf(crc.getValue()))) {
                throw new BackendServer.HttpError(406, "crc32 does not match");
            }
            store.files.put(key, file);
            return m("key", key, "bucket", BUCKET, "fsize", file.length,
                    "data", m("notifyId", String.valueOf(store.nextId())));
        });
    }

    /** The parts of a multipart body by name; the first line of the body is the boundary. */
    private static Map<String, byte[]> multipart(byte[] bytes) {
        String body = new String(bytes, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> fields = new HashMap<>();
        int lineEnd = body.indexOf("\r\n");
        if (lineEnd < 0) {
            return fields;
        }
        String delimiter = "\r\n" + body.substring(0, lineEnd);
        int at = lineEnd + 2;
        while (true) {
            int headersEnd = body.indexOf("\r\n\r\n", at);
            int next = body.indexOf(delimiter, at);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                return fields;
            }
            String headers = body.substring(at, headersEnd);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                fields.put(headers.substring(name + 6, headers.indexOf('"', name + 6)),
                        body.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1));
            }
            at = next + delimiter.length() + 2;
        }
    }

    private static String text(byte[] value) {
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY, "HmacSHA1"));
            return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }
}
