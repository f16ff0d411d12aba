// Stand-in for the servers the app talks to, on loopback: the app's server (licence API, which always
// refuses, dash lookup, update check and APK, contact info, Firebase's Data node), an Xtream-style portal
// and an address that answers 302 to the portal. Data from stubs/data/app.json and catalogue.json.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import c.d.a.a.j1.PayloadCipher;

/**
 * Runs three loopback HTTP servers that share the JSON loaded at start. Handlers build absolute
 * addresses from the request's Host header, so every address they send back points at the server
 * that was reached.
 */
public class StubServer {
    /**
     * Resolved against the working directory. Tests must run from the folder that holds
     * stubs/data, or set this before start.
     */
    public static String dataDir = "stubs/data";
    public JSONObject appData, catalogue;
    /**
     * These are the ports actually bound. start reads them back from the sockets, so a requested 0
     * becomes the free port the system chose.
     */
    public int appPort, portalPort, redirectPort;
    /**
     * Index 0 is the app server, 1 the portal and 2 the redirect. stop skips entries that are
     * still null.
     */
    public HttpServer[] servers = new HttpServer[3];

    /**
     * Up to three arguments give the ports, with 8085, 8086 and 8087 as defaults. An argument that
     * is not a number throws NumberFormatException.
     */
    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085,
                args.length > 1 ? Integer.parseInt(args[1]) : 8086, args.length > 2 ? Integer.parseInt(args[2]) : 8087);
        System.out.println("app " + s.appPort + ", portal " + s.portalPort + ", redirect " + s.redirectPort);
    }

    public static StubServer start(int appPort, int portalPort, int redirectPort) {
        try {
            StubServer s = new StubServer();
            // Both data files are read before any port is bound, so a missing or malformed file
            // fails early. Every failure is rethrown wrapped in RuntimeException.
            s.appData = read("app.json");
            s.catalogue = read("catalogue.json");
            s.servers[0] = bind(appPort, s::serveApp);
            s.servers[1] = bind(portalPort, s::servePortal);
            s.servers[2] = bind(redirectPort, s::serveRedirect);
            // Read back because a port of 0 asks the system for any free one. For example,
            // start(0, 0, 0) may bind 54012, and Host then points the app's setting at that port.
            s.appPort = s.servers[0].getAddress().getPort();
            s.portalPort = s.servers[1].getAddress().getPort();
            s.redirectPort = s.servers[2].getAddress().getPort();
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        for (HttpServer h : servers) {
            if (h != null) {
                // A delay of 0 closes each server without waiting for exchanges still open.
                h.stop(0);
            }
        }
    }

    static JSONObject read(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(dataDir, name)), StandardCharsets.UTF_8));
    }

    static HttpServer bind(int port, HttpHandler handler) throws IOException {
        // Binds to the loopback address only; a backlog of 0 means the system default.
        HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // The "/" context receives every path, so each handler routes by path itself.
        h.createContext("/", handler);
        h.start();
        return h;
    }

    // The app's server: answers built on the address the request came to (its Host header).
    void serveApp(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath(), base = "http://" + host(x);
            if (path.startsWith("/api/")) {
                // substring(4) keeps the leading slash, so "/api/device/check" becomes
                // "/device/check", the form licence compares against.
                licence(x, path.substring(4));
            } else if (path.equals("/dash")) {
                send(x, 200, new JSONObject().put("url", base + "/api"));
            } else if (path.equals("/update")) {
                boolean newest;
                try {
                    // A missing or non-numeric version on either side throws and is caught as
                    // newest. If the data's version is 1.5, version=2.0 counts as newest, while
                    // 1.0 gets the apk address.
                    newest = Float.parseFloat(params(x).get("version")) >= Float.parseFloat(appData.getString("version"));
                } catch (Exception e) {
                    newest = true;
                }
                // An empty JSON array means there is no update; otherwise the answer is an object
                // holding the apk address.
                send(x, 200, newest ? new JSONArray() : new JSONObject().put("file", base + "/app.apk"));
            } else if (path.equals("/app.apk")) {
                send(x, 200, "application/vnd.android.package-archive", "stand-in apk\n".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/contact")) {
                send(x, 200, appData.getJSONObject("contact"));
            } else if (path.equals("/firebase/Data.json")) {
                // Copied through a string so the puts below change a fresh object, not appData,
                // which later requests read again.
                JSONObject f = new JSONObject(appData.getJSONObject("firebase").toString());
                send(x, 200, f.put("url", base + "/app.apk").put("domain", base + "/api"));
            } else {
                // A null type sets no Content-Type, and an empty body is sent as length -1 with no
                // body.
                send(x, 404, null, new byte[0]);
            }
        } catch (Exception e) {
            // Any exception, including a missing key in the data files, becomes an empty 500
            // through fail.
            fail(x, e);
        }
    }

    // The licence API: reads the encrypted {"data": …} request and refuses every time.
    void licence(HttpExchange x, String path) throws Exception {
        // The body must be JSON whose "data" string PayloadCipher decrypts to JSON. Anything else
        // throws, and serveApp answers 500.
        JSONObject in = new JSONObject(PayloadCipher.decrypt(new JSONObject(body(x)).getString("data")));
        if (path.equals("/device/check")) {
            // Echoes the MAC address the request sent; optString gives an empty string when it is
            // absent.
            sendData(x, new JSONObject().put("has_own_code", false).put("has_own_playlist", false)
                    .put("mac_address", in.optString("mac_address")));
        } else if (path.equals("/device/activate")) {
            // The activation refusal goes out as plain JSON, not wrapped in "data" like the other
            // two answers.
            send(x, 200, new JSONObject().put("status", "error").put("msg", "Activation code refused"));
        } else if (path.equals("/playlist/add") || path.equals("/playlist/remove")) {
            sendData(x, new JSONObject().put("status", "error").put("msg", "Playlist change refused"));
        } else {
            send(x, 404, null, new byte[0]);
        }
    }

    void servePortal(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            // params consumes the request body, so nothing later in this handler can read it.
            Map<String, String> p = params(x);
            JSONObject user = null;
            JSONArray users = catalogue.getJSONArray("users");
            // The loop does not stop at a match, so with duplicate credentials the last matching
            // entry wins.
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (u.getString("username").equals(p.get("username")) && u.getString("password").equals(p.get("password"))) {
                    user = u;
                }
            }
            // Only a negative expires_in_days counts as expired; 0 is still active.
            boolean expired = user != null && user.getInt("expires_in_days") < 0;
            if (path.equals("/player_api.php")) {
                String action = p.get("action");
                // && binds tighter than ||. An unknown user always gets auth 0, while an expired
                // user gets it only when an action is asked; a bare login still returns their info
                // with status Expired.
                if (user == null || expired && action != null) {
                    send(x, 200, new JSONObject().put("user_info", new JSONObject().put("auth", 0)));
                } else if (action == null) {
                    send(x, 200, login(x, user, expired));
                } else {
                    send(x, 200, action(action, p));
                }
            } else if (path.equals("/get.php")) {
                if (user == null || expired) {
                    // Both refusals have an empty body: 401 for unknown credentials, 403 for
                    // expired ones.
                    send(x, user == null ? 401 : 403, null, new byte[0]);
                } else {
                    send(x, 200, "audio/x-mpegurl", m3u(host(x), p.get("username"), p.get("password")).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(x, 404, null, new byte[0]);
            }
        } catch (Exception e) {
            fail(x, e);
        }
    }

    JSONObject login(HttpExchange x, JSONObject user, boolean expired) throws Exception {
        // exp_date is in Unix seconds: now plus days × 86400. For example, 30 days adds 2,592,000
        // seconds, and negative days give a past date.
        long exp = System.currentTimeMillis() / 1000 + user.getLong("expires_in_days") * 86400;
        JSONObject info = new JSONObject().put("username", user.getString("username")).put("password", user.getString("password"))
                .put("auth", 1).put("status", expired ? "Expired" : "Active").put("exp_date", String.valueOf(exp));
        String host = host(x);
        JSONObject server = new JSONObject(catalogue.getJSONObject("server_info").toString())
                .put("url", host.substring(0, host.lastIndexOf(':'))).put("port", String.valueOf(portalPort)).put("server_protocol", "http");
        return new JSONObject().put("user_info", info).put("server_info", server);
    }

    Object action(String action, Map<String, String> p) throws Exception {
        // The kind comes from the action's name. Anything containing "live" is live, then anything
        // containing "vod", and the rest is series; for example, get_vod_info gives vod and
        // get_series_categories gives series.
        JSONObject kind = catalogue.getJSONObject(action.contains("live") ? "live" : action.contains("vod") ? "vod" : "series");
        if (action.endsWith("_categories")) {
            return kind.getJSONArray("categories");
        }
        JSONArray items = new JSONArray();
        JSONArray streams = kind.getJSONArray("streams");
        for (int i = 0; i < streams.length(); i++) {
            JSONObject s = streams.getJSONObject(i);
            // Matches stream_id to vod_id by string equality, and the first match returns. If
            // nothing matches, the loop ends and an empty array is returned.
            if (action.equals("get_vod_info") && s.getString("stream_id").equals(p.get("vod_id"))) {
                // The info object is copied, then filled from the stream's own fields. A stream
                // lacking stream_icon or rating throws, and the answer becomes 500.
                JSONObject info = new JSONObject(s.getJSONObject("info").toString()).put("movie_image", s.getString("stream_icon"))
                        .put("rating", s.getString("rating")).put("backdrop_path", new JSONArray().put(s.getString("stream_icon")));
                JSONObject movie = new JSONObject().put("stream_id", s.get("stream_id")).put("name", s.getString("name"))
                        .put("container_extension", s.getString("container_extension"));
                return new JSONObject().put("info", info).put("movie_data", movie);
            }
            // A listing holds every stream of the kind, whatever other parameters were sent, each
            // copied without its info. Any other action name, such as get_series_info, gets an
            // empty array.
            if (action.equals("get_live_streams") || action.equals("get_vod_streams") || action.equals("get_series")) {
                JSONObject item = new JSONObject(s.toString());
                item.remove("info");
                items.put(item);
            }
        }
        return items;
    }

    String m3u(String host, String user, String password) throws Exception {
        StringBuilder out = new StringBuilder("#EXTM3U\n");
        // Each row gives the catalogue key, the path segment and a fixed extension. A null
        // extension makes movies use each stream's container_extension.
        String[][] kinds = {{"live", "live", "ts"}, {"vod", "movie", null}, {"series", "series", "mp4"}};
        for (String[] k : kinds) {
            JSONObject kind = catalogue.getJSONObject(k[0]);
            Map<String, String> groups = new HashMap<String, String>();
            JSONArray categories = kind.getJSONArray("categories"), streams = kind.getJSONArray("streams");
            for (int i = 0; i < categories.length(); i++) {
                groups.put(categories.getJSONObject(i).getString("category_id"), categories.getJSONObject(i).getString("category_name"));
            }
            for (int i = 0; i < streams.length(); i++) {
                JSONObject s = streams.getJSONObject(i);
                String name = s.getString("name");
                out.append("#EXTINF:-1 tvg-id=\"\" tvg-name=\"").append(name).append("\" tvg-logo=\"")
                        .append(s.optString("stream_icon", s.optString("cover"))).append("\" group-title=\"")
                        .append(groups.get(s.getString("category_id"))).append("\",").append(name).append('\n')
                        .append("http://").append(host).append('/').append(k[1]).append('/').append(user).append('/').append(password)
                        .append('/').append(s.optString("stream_id", s.optString("series_id"))).append('.')
                        .append(k[2] != null ? k[2] : s.getString("container_extension")).append('\n');
            }
        }
        return out.toString();
    }

    void serveRedirect(HttpExchange x) throws IOException {
        String host = host(x);
        x.getResponseHeaders().set("Location", "http://" + host.substring(0, host.lastIndexOf(':')) + ":" + portalPort + x.getRequestURI());
        x.sendResponseHeaders(302, -1);
        x.close();
    }

    static String host(HttpExchange x) {
        String h = x.getRequestHeaders().getFirst("Host");
        // Falls back to the local socket address when Host is missing or has no port. Callers can
        // therefore always cut at the last ':'.
        if (h == null || h.indexOf(':') < 0) {
            h = x.getLocalAddress().getHostString() + ":" + x.getLocalAddress().getPort();
        }
        return h;
    }

    static String body(HttpExchange x) throws IOException {
        // The request body stream can be read only once per exchange.
        return new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    // Query and form-encoded body parameters together.
    static Map<String, String> params(HttpExchange x) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        String q = x.getRequestURI().getRawQuery();
        // The query and the body are joined with "&". Pairs with no '=' or an empty key (i == 0)
        // are dropped, and a body key overrides the same query key because it is put later.
        for (String pair : ((q == null ? "" : q) + "&" + body(x)).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return p;
    }

    static void sendData(HttpExchange x, JSONObject plain) throws Exception {
        // Wraps the plain object as {"data": encrypted}, the same shape as the licence request.
        send(x, 200, new JSONObject().put("data", PayloadCipher.encrypt(plain)));
    }

    static void send(HttpExchange x, int code, Object json) throws IOException {
        // json must not be null; it is sent as its toString, for a JSONObject or a JSONArray
        // alike.
        send(x, code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            x.getResponseHeaders().set("Content-Type", type);
        }
        // -1 tells HttpServer there is no body; otherwise the exact length is declared before the
        // bytes are written.
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    static void fail(HttpExchange x, Exception e) {
        e.printStackTrace();
        try {
            // If headers were already sent, this call throws and is ignored. The exchange is
            // closed either way.
            x.sendResponseHeaders(500, -1);
        } catch (Exception ignored) {
        }
        x.close();
    }
}
