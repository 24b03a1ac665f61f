package com.jalredor.appstore;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A local server for the store's tests: answers each path under /app/ with the JSON set for it
 * (or, where a navigateId is given, for that path and navigateId), records the request bodies,
 * and points the base-host setting at itself.
 */
public class StoreServer {
    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** A 1x1 grey PNG, served for every /img/ path. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGO4ceMGAAUUAol808NhAAAAAElFTkSuQmCC";
    private static String base;

    public StoreServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            String path = exchange.getRequestURI().getPath().replaceFirst("^/app/", "");
            String request = body.toString("UTF-8");
            requests.add(path + " " + request);
            String answer = null;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"navigateId\":(\\d+)").matcher(request);
            if (m.find()) {
                answer = answers.get(path + "#" + m.group(1));
            }
            if (answer == null) {
                answer = answers.getOrDefault(path, "");
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.createContext("/img/", exchange -> {
            byte[] png = java.util.Base64.getDecoder().decode(PNG);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.createContext("/files/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            exchange.sendResponseHeaders(206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        SharePrefUtils.setBaseHost(base + "/app/");
    }

    /** The reply (data wrapped in the store's envelope) for a path. */
    public StoreServer answer(String path, String dataJson) {
        answers.put(path, "{\"status\":1,\"errorCode\":0,\"data\":" + dataJson + "}");
        return this;
    }

    public StoreServer answer(String path, int navigateId, String dataJson) {
        answers.put(path + "#" + navigateId, "{\"status\":1,\"errorCode\":0,\"data\":" + dataJson + "}");
        return this;
    }

    /** Serves a file (ranged, as the download manager asks) and gives its url. */
    public String file(String name, byte[] body) {
        files.put("/files/" + name, body);
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + name;
    }

    public void stop() {
        server.stop(0);
    }

    /** An image url this server answers. */
    public static String image(String name) {
        return base + "/img/" + name;
    }

    /** One app of the catalogue as the store's servers describe it. */
    public static String app(int id, String name) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"score\":\"80\",\"gametype\":\"1\","
                + "\"onedescription\":\"" + name + " in one line\",\"iconfid\":\"" + base + "/img/i" + id + ".png\","
                + "\"snapshots\":[\"" + base + "/img/s1.png\",\"" + base + "/img/s2.png\"],"
                + "\"latest\":{\"packageName\":\"com.example.app" + id + "\",\"fid\":\"" + base + "/files/app" + id + ".apk\","
                + "\"size\":\"12MB\",\"sizeLong\":12288,\"versionCode\":3,\"versionName\":\"1.2\"}}";
    }

    /** Rows of a list's own adapter (without header and footer views). */
    public static int rows(android.widget.ListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Runs the main looper until the condition holds (HTTP callbacks arrive there). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
