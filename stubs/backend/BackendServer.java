/*
 * Stand-in for the product's HTTP servers, which can't be had here: one small working server on
 * this machine (plain JDK HttpServer, gson for JSON). It answers the endpoints the app calls, from
 * the small catalogue it ships (Catalogue) and from what earlier calls stored (Store). Each part of
 * the app registers its endpoints from its own handler file. Images it serves are placeholders.
 *
 * Run by hand: java -cp <classes and gson> backend.BackendServer [port]
 * The app reaches it when the base-host setting (SharePrefUtils.setBaseHost) holds
 * http://127.0.0.1:<port>/app/ : the video app and the app store post to <base><name>, the picture
 * community's own host becomes http://127.0.0.1:<port> (paths /recommend/..., /topic/...).
 * The SellaRio VR SDK reads system property sellario.base.url = http://127.0.0.1:<port>/sellario/
 * (start() sets it). Files named in replies are served: /download/appN.apk, /media/N.mp4 (FilesApi),
 * pictures under /img/ (StorageApi).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BackendServer {

    /** One endpoint: gets the request, returns the object to send as JSON (or a byte[]/String). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An endpoint's failure with the HTTP status to answer. */
    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    public final Store store = new Store();
    public final Catalogue catalogue = new Catalogue();

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        VideoApi.register(this);
        UserApi.register(this);
        PictureApi.register(this);
        AppStoreApi.register(this);
        FilesApi.register(this);
        SellarioApi.register(this);
        StorageApi.register(this);
    }

    /**
     * Starts a server on a free port of this machine and points the SellaRio VR SDK's setting
     * (system property "sellario.base.url") at it; the app's base host is set by the caller.
     */
    public static BackendServer start() throws IOException {
        return start(0);
    }

    /** As start(), on the given port (0: a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        System.setProperty("sellario.base.url", backend.getBaseUrl() + "sellario/");
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Base address, e.g. http://127.0.0.1:40123/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers an endpoint under its name as the app writes it, e.g. "login" or "user/info". */
    public void on(String name, Handler handler) {
        routes.put(name, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Handler handler = request.path.startsWith("/img/") ? routes.get("img") : find(request.path);
        int status = 200;
        Object result;
        try {
            if (handler == null) {
                throw new HttpError(404, "no endpoint " + request.path);
            }
            result = handler.handle(request);
        } catch (HttpError e) {
            status = e.status;
            result = e.getMessage();
        } catch (Exception e) {
            status = 500;
            result = String.valueOf(e);
        }
        byte[] body;
        String type;
        if (result instanceof FilesApi.Blob) {
            FilesApi.Blob blob = (FilesApi.Blob) result;
            body = blob.bytes;
            type = blob.type;
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (status == 200 && range != null && range.trim().matches("bytes=(\\d+-\\d*|-\\d+)")) {
                // "bytes=N-", "bytes=N-M" or "bytes=-N" (the last N): 206 with those bytes; a start
                // past the end is 416.
                String[] ends = range.trim().substring(6).split("-", 2);
                boolean suffix = ends[0].trim().isEmpty();
                long from = suffix ? Math.max(0, body.length - Long.parseLong(ends[1].trim()))
                        : Long.parseLong(ends[0].trim());
                long to = suffix || ends.length < 2 || ends[1].trim().isEmpty() ? body.length - 1
                        : Math.min(Long.parseLong(ends[1].trim()), body.length - 1);
                if (from >= body.length || from > to) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                    exchange.sendResponseHeaders(416, -1);
                    exchange.close();
                    return;
                }
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                body = java.util.Arrays.copyOfRange(body, (int) from, (int) to + 1);
                status = 206;
            }
        } else if (result instanceof byte[]) {
            body = (byte[]) result;
            type = "image/png";
        } else if (result instanceof String) {
            body = ((String) result).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } else {
            body = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Tries the whole path, then each tail after a '/': /app/user/info finds "user/info". A route
     * named "dir/*" answers every name in dir: /download/app1.apk finds "download/*".
     */
    private Handler find(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        while (true) {
            Handler handler = routes.get(p);
            int last = p.lastIndexOf('/');
            if (handler == null && last > 0) {
                handler = routes.get(p.substring(0, last) + "/*");
            }
            if (handler != null) {
                return handler;
            }
            int slash = p.indexOf('/');
            if (slash < 0) {
                return null;
            }
            p = p.substring(slash + 1);
        }
    }

    /** What a handler gets: path, query and form parameters, and the JSON body if there is one. */
    public static class Request {
        public final String method;
        public final String path;
        public final String body;
        /** The body as it came (an upload's file is binary). */
        public final byte[] bytes;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final JsonObject json;
        final String host;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            host = exchange.getRequestHeaders().getFirst("Host");
            bytes = exchange.getRequestBody().readAllBytes();
            body = new String(bytes, StandardCharsets.UTF_8);
            parseParams(exchange.getRequestURI().getRawQuery());
            JsonObject parsed = null;
            String trimmed = body.trim();
            if (trimmed.startsWith("{")) {
                try {
                    parsed = JsonParser.parseString(trimmed).getAsJsonObject();
                } catch (RuntimeException e) {
                    parsed = null;
                }
            } else if (!trimmed.isEmpty() && !String.valueOf(exchange.getRequestHeaders()
                    .getFirst("Content-Type")).startsWith("multipart/")) {
                // A multipart body (an upload) is read by its endpoint, not as form fields.
                parseParams(trimmed);
            }
            json = parsed == null ? new JsonObject() : parsed;
        }

        private void parseParams(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        /** The request's "data" object (the envelope's payload), or the body itself. */
        public JsonObject data() {
            JsonElement data = json.get("data");
            return data != null && data.isJsonObject() ? data.getAsJsonObject() : json;
        }

        /** A parameter from the payload, the body or the query, or def. */
        public String get(String name, String def) {
            JsonElement e = data().get(name);
            if (e == null) {
                e = json.get(name);
            }
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            String p = params.get(name);
            return p != null ? p : def;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Address of a placeholder picture on this server. */
        public String image(String name) {
            return "http://" + host + "/img/" + name + ".png";
        }
    }

    /** A 32x32 PNG in one colour taken from the name, so different pictures look different. */
    static byte[] placeholderPng(String name) {
        int rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
        int size = 32;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        int len = deflater.deflate(buf);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        byte[] idat = new byte[len];
        System.arraycopy(buf, 0, idat, 0, len);
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        backend.server.start();
        System.out.println("Backend listening on " + backend.getBaseUrl());
    }
}
