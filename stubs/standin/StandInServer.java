// Stand-in for the app's remote servers (Firebase Storage remote config, Facebook Graph API page photos, photo CDN), on localhost only.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Data: photos.tsv ("page id name" lines, each followed by its photos), config.json, images/. */
public class StandInServer {
    public static final int PORT = Integer.getInteger("standin.port", 8089);
    static final Path DATA = Paths.get(System.getProperty("standin.data", "stubs/data"));
    static final Pattern PHOTOS = Pattern.compile("(?:/v\\d+\\.\\d+)?/([^/]+)/photos/?");
    static final Map<String, String> pageNames = new HashMap<>();
    static final Map<String, List<String[]>> photos = new HashMap<>(); // each: id, time, likes, comments, image, caption
    static HttpServer server;

    public static synchronized void startIfNeeded() {
        if (server != null) return;
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 300);
            return; // something already answers (another JVM's stand-in)
        } catch (IOException notRunning) { // start it
        }
        try {
            loadPhotos();
            HttpServer srv = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            srv.createContext("/", StandInServer::handle);
            srv.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread inherits daemon status from the thread that starts it.
            Thread starter = new Thread(srv::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = srv;
        } catch (BindException raced) { // another process took the port meanwhile; it serves the same data
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        startIfNeeded();
        if (server == null) {
            System.err.println("port " + PORT + " already in use");
            System.exit(1);
        }
        System.out.println("Stand-in server on http://localhost:" + PORT + "/ (data " + DATA.toAbsolutePath() + ")");
        Thread.currentThread().join();
    }

    static void loadPhotos() throws IOException {
        String page = null;
        for (String line : Files.readAllLines(DATA.resolve("photos.tsv"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t", -1);
            if (f[0].equals("page")) {
                pageNames.put(page = f[1], f[2]);
                photos.put(page, new ArrayList<>());
            } else if (f.length == 5) { // photo id: page id + 2-digit row
                List<String[]> list = photos.get(page);
                list.add(new String[] {page + String.format("%02d", list.size()), f[0], f[1], f[2], f[3], f[4]});
            }
        }
        photos.values().forEach(l -> l.sort((a, b) -> b[1].compareTo(a[1]))); // newest first
    }

    static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Matcher m = PHOTOS.matcher(path);
            Path dir = DATA.resolve("images").normalize(), file = dir.resolve(path.replaceFirst("^/images/", "")).normalize();
            boolean get = ex.getRequestMethod().equals("GET");
            if (get && path.equals("/v0/b/storage.example/o/config.json")) {
                send(ex, 200, "application/json; charset=utf-8", Files.readAllBytes(DATA.resolve("config.json")));
            } else if (get && m.matches()) {
                servePhotos(ex, m.group(1), query(ex.getRequestURI().getRawQuery()));
            } else if (get && path.startsWith("/images/") && file.startsWith(dir) && Files.isRegularFile(file)) {
                // Every image is sent as PNG and the w parameter is ignored, so each listed size
                // returns the same file, unlike a real photo server.
                send(ex, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(ex, 404, "text/plain", "Not found");
            }
        }
    }

    static void servePhotos(HttpExchange ex, String pageId, Map<String, String> q) throws IOException {
        List<String[]> list = photos.get(pageId);
        String token = q.getOrDefault("access_token", "");
        if (token.isEmpty()) {
            graphError(ex, "An active access token must be used to query information about the current user.", "OAuthException", 2500);
            return;
        } else if (!token.matches("[\\w|.-]+")) {
            graphError(ex, "Invalid OAuth access token - Cannot parse access token", "OAuthException", 190);
            return;
        } else if (list == null) {
            graphError(ex, "Unsupported get request. Object with ID '" + pageId + "' does not exist", "GraphMethodException", 100);
            return;
        }
        int start = Math.max(0, num(q.get("after"), -1) + 1); // the cursor is the index of the last photo returned
        int limit = Math.max(0, Math.min(100, num(q.get("limit"), 25)));
        int end = Math.min(list.size(), start + limit);
        start = Math.min(start, end);
        JsonArray data = new JsonArray();
        for (String[] p : list.subList(start, end)) data.add(photo(pageId, p));
        // Cursors here are plain indices and no next link is sent; real Graph cursors are opaque
        // strings, and real pages carry a next link while more results remain.
        JsonObject cursors = obj("before", String.valueOf(end > start ? start : start - 1), "after", String.valueOf(end - 1));
        send(ex, 200, "application/json", obj("data", data, "paging", obj("cursors", cursors)).toString());
    }

    static JsonObject photo(String pageId, String[] p) {
        JsonArray images = new JsonArray();
        for (int w : new int[] {960, 720, 480, 130})
            images.add(obj("height", w * 3 / 4, "width", w, "source", "http://localhost:" + PORT + "/images/" + p[4] + "?w=" + w));
        JsonObject o = obj("images", images, "link", "https://www.facebook.com/photo.php?fbid=" + p[0], "id", p[0], "created_time", p[1]);
        if (!p[5].isEmpty()) o.addProperty("name", p[5]); // Graph leaves out an empty caption
        o.add("from", obj("id", pageId, "name", pageNames.get(pageId)));
        o.add("likes", obj("data", new JsonArray(), "summary", obj("total_count", Integer.parseInt(p[2]))));
        o.add("comments", obj("data", new JsonArray(), "summary", obj("total_count", Integer.parseInt(p[3]))));
        return o;
    }

    static void graphError(HttpExchange ex, String message, String type, int code) throws IOException {
        send(ex, 400, "application/json", obj("error", obj("message", message, "type", type, "code", code)).toString());
    }

    /** JSON object from key, value pairs; values are JsonElements, Numbers or Strings. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }

    static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
