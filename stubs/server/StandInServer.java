/*
 * Answers the app's config, list and item requests from files on disk over a loopback HTTP server,
 * and keeps views, downloads, likes, blocks, config overrides and a request log in memory. start()
 * binds the port and sends every path under the base path through handle(). handle() passes
 * api.php POSTs to api() and any other .php request to the json of the same name, and answers 500
 * with the exception text when a handler throws. Requests run on four daemon threads, so each map
 * is read and written only inside blocks synchronized on the server instance. reset() clears that
 * state between runs, and stop() shuts the thread pool and removes the STOP_KEY entry that start()
 * leaves.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own server (the config php file, the custom-app list, the privacy page and
 * the api.php actions). A JDK HTTP server bound to 127.0.0.1 on the port of the configured base URL
 * (the pom's server.url, default http://127.0.0.1:8089/, which the native library returns). Every
 * answer is computed from the files under data/ and the counts kept in memory:
 * <pre>
 * GET  &lt;base&gt;NAME.php?app=KEY     config: data/NAME.json's KEY object, as {"TalmeTix_data": {...}}
 * GET  &lt;base&gt;DIR/NAME.php?list=L  custom-app list: data/DIR/NAME.json's L array, as {"CustomApps": [...]}
 *                                 (in both, string values "./x" become URLs of data files beside the json)
 * GET  &lt;base&gt;any/other/file       the data file (privacy.html, images); a full-size GET of an item image
 *                                 counts a download; "?thumb=1" (the thumbnail URL) does not
 * POST &lt;base&gt;api.php               form fields method, page, quote_id, cat_id, user_id:
 *   get_cat_listN (and get_cat_list__N): the categories of data/lists/N/ (folders "CID_Name")
 *   get_image_quotes_cat_idN: page "page" (from 1, page_size items) of category cat_id's items
 *                             (files "ID.png"; ids are unique over all lists); past the end: []
 *   get_image_single_quotes_idN: counts a view of item quote_id and answers its row
 *   get_image_likeN: toggles user_id's like of item quote_id ("1" liked, "0" like taken back)
 *   status rows: "-1" unauthorised (a blocked user_id; block("") blocks requests without one),
 *                "-2" unknown method, category or item
 * </pre>
 * data/server.properties: page_size.
 */
public class StandInServer {

    /** System property under which a running server leaves a Runnable that stops it. */
    public static final String STOP_KEY = "server.StandInServer.stop";

    private final File dataDir;
    private final Map<String, Integer> views = new HashMap<>();
    private final Map<String, Integer> downloads = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Set<String> blocked = new HashSet<>();
    private final Map<String, String> configChanges = new HashMap<>();
    private final Map<String, Integer> requestCounts = new HashMap<>();
    private Map<String, String> lastRequest = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private String base;

    public StandInServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** data/ beside this file, from the project dir (or the "standin.data" system property). */
    public static File defaultDataDir() {
        return new File(System.getProperty("standin.data", new File(System.getProperty("user.dir"), "stubs/server/data").getPath()));
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args.length > 1 ? new File(args[1]) : defaultDataDir());
        server.start(args.length > 0 ? args[0] : "http://127.0.0.1:8089/");
        System.out.println("Server stand-in at " + server.baseUrl() + " serving " + server.dataDir);
        Thread.currentThread().join();
    }

    /** Starts serving at baseUrl (its port and path; always bound to 127.0.0.1). */
    public synchronized void start(String baseUrl) {
        URI uri = URI.create(baseUrl);
        base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in cannot bind " + baseUrl, e);
        }
        String path = uri.getPath().isEmpty() ? "/" : uri.getPath();
        http.createContext(path.endsWith("/") ? path : path + "/", exchange -> {
            try {
                handle(exchange, exchange.getRequestURI().getPath().substring(path.length()).replaceFirst("^/", ""));
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "server-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.start();
        System.getProperties().put(STOP_KEY, (Runnable) this::stop);
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
        System.getProperties().remove(STOP_KEY);
    }

    public synchronized boolean isRunning() {
        return http != null;
    }

    public String baseUrl() {
        return base;
    }

    /** Forgets views, likes, downloads, blocks, config changes and the request log. */
    public synchronized void reset() {
        views.clear();
        downloads.clear();
        likes.clear();
        blocked.clear();
        configChanges.clear();
        requestCounts.clear();
        lastRequest = new HashMap<>();
    }

    public synchronized int views(String id) {
        return views.getOrDefault(id, 0);
    }

    public synchronized int downloads(String id) {
        return downloads.getOrDefault(id, 0);
    }

    public synchronized int likes(String id) {
        return likes.getOrDefault(id, new HashSet<>()).size();
    }

    public synchronized boolean liked(String id, String userId) {
        return likes.getOrDefault(id, new HashSet<>()).contains(userId);
    }

    /** Requests with this user_id ("" for none) are answered "-1" (unauthorised) until reset(). */
    public synchronized void block(String userId) {
        blocked.add(userId);
    }

    /** Changes one field of the served config (as an operator edits the php's data) until reset(). */
    public synchronized void setConfig(String key, String value) {
        configChanges.put(key, value);
    }

    public synchronized int requests(String method) {
        return requestCounts.getOrDefault(method, 0);
    }

    public synchronized Map<String, String> lastRequest() {
        return new HashMap<>(lastRequest);
    }

    private void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        if (path.equals("api.php") && exchange.getRequestMethod().equals("POST")) {
            byte[] body = readAll(exchange.getRequestBody());
            JsonObject answer = api(parseForm(new String(body, StandardCharsets.UTF_8)));
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.endsWith(".php")) {
            File file = dataFile(path.substring(0, path.length() - 4) + ".json");
            String dir = path.contains("/") ? path.substring(0, path.lastIndexOf('/') + 1) : "";
            JsonElement data = file != null ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
            JsonObject answer = null;
            if (data != null && query.containsKey("app") && data.getAsJsonObject().has(query.get("app"))) {
                JsonObject config = resolve(data.getAsJsonObject().get(query.get("app")), dir).getAsJsonObject();
                synchronized (this) {
                    for (Map.Entry<String, String> change : configChanges.entrySet()) {
                        config.addProperty(change.getKey(), change.getValue());
                    }
                }
                answer = new JsonObject();
                answer.add("TalmeTix_data", config);
            } else if (data != null && query.containsKey("list") && data.getAsJsonObject().has(query.get("list"))) {
                answer = new JsonObject();
                answer.add("CustomApps", resolve(data.getAsJsonObject().get(query.get("list")), dir));
            }
            if (answer == null) {
                send(exchange, 404, "application/json", "{\"error\":\"no such data\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        File file = dataFile(path);
        if (file == null) {
            send(exchange, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("lists/") && !"1".equals(query.get("thumb"))) {
            synchronized (this) {
                downloads.merge(file.getName().replaceFirst("\\.[^.]*$", ""), 1, Integer::sum);
            }
        }
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".json") ? "application/json" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    /** One api.php action. */
    private JsonObject api(Map<String, String> form) {
        String method = form.getOrDefault("method", "");
        String user = form.getOrDefault("user_id", "");
        synchronized (this) {
            requestCounts.merge(method, 1, Integer::sum);
            lastRequest = form;
            if (blocked.contains(user)) {
                return status("-1", "Unauthorised access for this device");
            }
        }
        String group = method.replaceFirst("^[a-z_]*?_*(\\d+)$", "$1");
        if (method.matches("get_cat_list_*\\d+")) {
            File[] folders = new File(dataDir, "lists/" + group).listFiles(File::isDirectory);
            if (folders == null) return status("-2", "No category list " + group);
            JsonArray categories = new JsonArray();
            for (File folder : sorted(folders)) {
                File[] items = sorted(folder.listFiles(File::isFile));
                String image = items.length > 0 ? url(items[0]) : "";
                JsonObject category = new JsonObject();
                category.addProperty("cid", id(folder));
                category.addProperty("category_name", folder.getName().substring(id(folder).length() + 1).replace('_', ' '));
                category.addProperty("category_image", image);
                category.addProperty("category_image_thumb", image.isEmpty() ? "" : image + "?thumb=1");
                categories.add(category);
            }
            JsonObject diary = new JsonObject();
            diary.add("image_quotes_cat", categories);
            JsonObject answer = new JsonObject();
            answer.add("QUOTES_DIARY", diary);
            return answer;
        }
        if (method.matches("get_image_quotes_cat_id\\d+")) {
            File folder = category(form.getOrDefault("cat_id", ""));
            if (folder == null) return status("-2", "No category " + form.get("cat_id"));
            int pageSize = Integer.parseInt(settings().getProperty("page_size", "4"));
            int page = Math.max(1, parseInt(form.get("page"), 1));
            File[] items = sorted(folder.listFiles(File::isFile));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(items.length, page * pageSize); i++) {
                rows.add(row(items[i], folder, user, items.length));
            }
            JsonObject answer = new JsonObject();
            answer.add("QUOTES_DIARY", rows);
            return answer;
        }
        if (method.matches("get_image_single_quotes_id\\d+") || method.matches("get_image_like\\d+")) {
            String id = form.getOrDefault("quote_id", "");
            File item = item(id);
            if (item == null) return status("-2", "No item " + id);
            JsonArray rows = new JsonArray();
            if (method.startsWith("get_image_like")) {
                if (user.isEmpty()) return status("-1", "Unauthorised access: no device id");
                boolean nowLiked;
                synchronized (this) {
                    Set<String> users = likes.computeIfAbsent(id, key -> new HashSet<>());
                    nowLiked = users.add(user) || !users.remove(user);
                }
                return status(nowLiked ? "1" : "0", nowLiked ? "Liked" : "Like removed");
            }
            synchronized (this) {
                views.merge(id, 1, Integer::sum);
            }
            rows.add(row(item, item.getParentFile(), user, sorted(item.getParentFile().listFiles(File::isFile)).length));
            rows.add(status("1", "View counted").getAsJsonArray("QUOTES_DIARY").get(0));
            JsonObject answer = new JsonObject();
            answer.add("QUOTES_DIARY", rows);
            return answer;
        }
        return status("-2", method.isEmpty() ? "No method" : "Unknown method " + method);
    }

    private synchronized JsonObject row(File item, File folder, String user, int total) {
        String id = item.getName().replaceFirst("\\.[^.]*$", "");
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("cat_id", id(folder));
        row.addProperty("category_name", folder.getName().substring(id(folder).length() + 1).replace('_', ' '));
        row.addProperty("quote_image_b", url(item));
        row.addProperty("quote_image_s", url(item) + "?thumb=1");
        row.addProperty("already_like", String.valueOf(liked(id, user)));
        row.addProperty("already_favourite", "false");
        row.addProperty("total_views", String.valueOf(views(id)));
        row.addProperty("quotes_likes", String.valueOf(likes(id)));
        row.addProperty("total_download", String.valueOf(downloads(id)));
        row.addProperty("num", total);
        return row;
    }

    private static JsonObject status(String success, String msg) {
        JsonObject row = new JsonObject();
        row.addProperty("success", success);
        row.addProperty("msg", msg);
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject answer = new JsonObject();
        answer.add("QUOTES_DIARY", rows);
        return answer;
    }

    /** The category folder "CID_Name" with this id, in any list. */
    private File category(String cid) {
        File[] lists = new File(dataDir, "lists").listFiles(File::isDirectory);
        for (File list : lists == null ? new File[0] : lists) {
            for (File folder : sorted(list.listFiles(File::isDirectory))) {
                if (id(folder).equals(cid)) return folder;
            }
        }
        return null;
    }

    /** The item file "ID.ext" with this id, in any category. */
    private File item(String id) {
        File[] lists = new File(dataDir, "lists").listFiles(File::isDirectory);
        for (File list : lists == null ? new File[0] : lists) {
            for (File folder : sorted(list.listFiles(File::isDirectory))) {
                for (File file : sorted(folder.listFiles(File::isFile))) {
                    if (file.getName().replaceFirst("\\.[^.]*$", "").equals(id)) return file;
                }
            }
        }
        return null;
    }

    private static String id(File folder) {
        return folder.getName().replaceFirst("_.*$", "");
    }

    /** Files by their leading number, then name. */
    private static File[] sorted(File[] files) {
        File[] copy = files == null ? new File[0] : files.clone();
        Arrays.sort(copy, (a, b) -> {
            int byNumber = Long.compare(parseInt(a.getName().replaceFirst("\\D.*$", ""), 0), parseInt(b.getName().replaceFirst("\\D.*$", ""), 0));
            return byNumber != 0 ? byNumber : a.getName().compareTo(b.getName());
        });
        return copy;
    }

    private String url(File file) {
        return base + dataDir.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
    }

    /** Copies the data with every "./x" string made the URL of data file x beside it. */
    private JsonElement resolve(JsonElement element, String dir) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), resolve(entry.getValue(), dir));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement each : element.getAsJsonArray()) copy.add(resolve(each, dir));
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && element.getAsString().startsWith("./")) {
            return new JsonPrimitive(base + dir + element.getAsString().substring(2));
        }
        return element;
    }

    /** A file under data/, or null (also for paths leaving it). */
    private File dataFile(String path) throws IOException {
        File file = new File(dataDir, path).getCanonicalFile();
        return file.isFile() && file.getPath().startsWith(dataDir.getCanonicalPath() + File.separator) ? file : null;
    }

    private Properties settings() {
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(new File(dataDir, "server.properties").toPath())) {
            properties.load(in);
        } catch (IOException ignored) {
            // the defaults apply
        }
        return properties;
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return form;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
