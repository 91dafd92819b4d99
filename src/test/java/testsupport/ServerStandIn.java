package testsupport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.Map;
import java.util.Properties;

import server.StandInServer;

/**
 * Test support: the server stand-in ({@code stubs/server/StandInServer.java}, data in
 * {@code stubs/server/data/}) run in-process on the configured address (the pom's {@code server.url},
 * default http://127.0.0.1:8089/, which the native library returns to the splash).
 *
 * <pre>
 * ServerStandIn.start()             start it (once; again after stop()); returns the server
 * ServerStandIn.stop()              stop it (the "server down" paths); start() brings it back
 * ServerStandIn.url()               the base URL, ending in "/"
 * ServerStandIn.reset()             forget views, likes, downloads, blocks, config changes, request log
 * ServerStandIn.views(id)           views counted for one item ("get_image_single_quotes_id*")
 * ServerStandIn.likes(id)           likes of one item (all devices)
 * ServerStandIn.liked(id, userId)   whether that device (the user_id field) likes the item
 * ServerStandIn.downloads(id)       full-size GETs of the item's image (thumbnails not counted)
 * ServerStandIn.setConfig(key, v)   change one field of the served config (e.g. "Updatedialog", "1")
 * ServerStandIn.block(userId)       answer that user_id's requests "-1" (block("") = requests without one)
 * ServerStandIn.requests(method)    how many api.php requests with that "method" were served
 * ServerStandIn.lastRequest()       the form fields of the last api.php request (method, page, cat_id, ...)
 * ServerStandIn.server()            the StandInServer itself (null before start())
 * ServerStandIn.dropDownload(name)  stop it; the next GET of NAME breaks off part-way; join the thread, start()
 * </pre>
 * The data (stubs/server/data/lists/LIST/CID_Name/ID.png; ids unique over all lists; pages of 4):
 *   list 2 (get_cat_list2):  cat 1 "Hearts" items 101-105 (two pages), cat 2 "Roses" 201-202
 *   list 3 (get_cat_list3, get_cat_list__3): cat 19 "Valentine" 1901-1902
 *   list 4: cat 29 "Dual" 2901-2902 (landscape)     list 9 (get_cat_list9): cat 9 "Love Stickers" 901-903
 * Call reset() (and set what you need) at the start of a test: the state outlives it. The layout and
 * the answers are described at the top of StandInServer. Screens started without the splash need
 * MANLHDP_Splash_Activity.baseUrl = ServerStandIn.url() (the quotes/ tasks post to baseUrl + "api.php").
 * Several builds at once on one machine: give each its own port, -Dserver.url=http://127.0.0.1:18xxx/
 * (the native library and this class both take it from the build).
 */
public final class ServerStandIn {

    private static StandInServer server;
    private static ServerSocket dropping;

    private ServerStandIn() {
    }

    /** The configured base URL (from the filtered testsupport/server.properties). */
    public static String url() {
        Properties properties = new Properties();
        try (InputStream in = ServerStandIn.class.getResourceAsStream("/testsupport/server.properties")) {
            if (in != null) properties.load(in);
        } catch (Exception ignored) {
        }
        String url = properties.getProperty("server.url", "http://127.0.0.1:8089/");
        return url.startsWith("$") ? "http://127.0.0.1:8089/" : url;
    }

    public static synchronized StandInServer start() {
        // A dropDownload still waiting for its GET gives the port back.
        try {
            if (dropping != null) dropping.close();
        } catch (IOException ignored) {
        }
        if (server == null) {
            // A copy started in another Robolectric sandbox (another class loader) holds the port.
            Object other = System.getProperties().get(StandInServer.STOP_KEY);
            if (other instanceof Runnable) ((Runnable) other).run();
            server = new StandInServer(StandInServer.defaultDataDir());
        }
        if (!server.isRunning()) server.start(url());
        return server;
    }

    public static synchronized void stop() {
        if (server != null) server.stop();
    }

    /**
     * Stops the stand-in; on its port, the first GET of a path ending in /name is answered with a
     * body that breaks off part-way (the network dropping mid-download), other requests with 503.
     * The returned thread ends after that answer; start() brings the stand-in back.
     */
    public static Thread dropDownload(String name) throws IOException {
        stop();
        ServerSocket socket = dropping = new ServerSocket(URI.create(url()).getPort(), 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            try (ServerSocket s = socket) {
                for (boolean cut = false; !cut; ) {
                    try (Socket c = s.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
                        cut = in.readLine().matches("GET \\S*/" + name + " .*");
                        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) { }
                        c.getOutputStream().write((cut ? "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nPNG!\r\n"
                                : "HTTP/1.1 503 Down\r\nContent-Length: 0\r\n\r\n").getBytes());
                    }
                }
            } catch (IOException ignored) {
            }
        });
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    public static StandInServer server() {
        return server;
    }

    public static void reset() {
        start().reset();
    }

    public static int views(String id) {
        return start().views(id);
    }

    public static int likes(String id) {
        return start().likes(id);
    }

    public static boolean liked(String id, String userId) {
        return start().liked(id, userId);
    }

    public static int downloads(String id) {
        return start().downloads(id);
    }

    public static void setConfig(String key, String value) {
        start().setConfig(key, value);
    }

    public static void block(String userId) {
        start().block(userId);
    }

    public static int requests(String method) {
        return start().requests(method);
    }

    public static Map<String, String> lastRequest() {
        return start().lastRequest();
    }
}
