package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad server the app asks for its ad settings and house ads. It answers the app's
 * POSTs (form field packagename) from a JSON catalogue file, on 127.0.0.1, and serves the images
 * that lie beside the catalogue under images/. A package the catalogue does not list gets
 * success 0. Downloads are counted per package.
 *
 * Run: AdServer CATALOGUE.json [PORT]; the app reaches it with AppConfig.serverUrl set to
 * http://127.0.0.1:PORT/prank_adservice/.
 */
public class AdServer {
    public static final String PATH = "/prank_adservice/";

    private final JSONObject catalogue;
    private final File folder;
    private final HttpServer server;
    private final Map<String, Integer> downloads = new HashMap<>();

    public AdServer(File catalogueFile, int port) throws IOException, JSONException {
        catalogue = new JSONObject(new String(Files.readAllBytes(catalogueFile.toPath()), StandardCharsets.UTF_8));
        folder = catalogueFile.getAbsoluteFile().getParentFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::answer);
        server.createContext("/images/", this::image);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public synchronized int downloads(String packageName) {
        return downloads.getOrDefault(packageName, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String packageName = form(body).get("packagename");
        String service = exchange.getRequestURI().getPath().substring(PATH.length());
        JSONObject reply = new JSONObject();
        try {
            JSONObject app = packageName == null ? null : catalogue.getJSONObject("apps").optJSONObject(packageName);
            reply.put("success", app == null ? 0 : 1);
            if (app != null) {
                switch (service) {
                    case "getalladswithadid.php":
                        reply.put("is_ad_screen_active", app.getString("is_ad_screen_active"));
                        reply.put("ad_data", app.getJSONObject("ad_data"));
                        break;
                    case "newgetalladswithadid.php":
                        reply.put("data", ads("more_apps", "app_icon"));
                        reply.put("topdata", ads("top_apps", "app_icon"));
                        reply.put("splashdata", ads("splash_ads", "splash_image"));
                        reply.put("bannerdata", ads("banner_ads", "banner_image"));
                        break;
                    case "gettopappservice.php":
                        reply.put("data", ads("top_apps", "app_icon"));
                        break;
                    case "updatedownloadcount.php":
                        synchronized (this) {
                            downloads.merge(packageName, 1, Integer::sum);
                            reply.put("downloads", downloads.get(packageName));
                        }
                        break;
                    default:
                        reply.put("success", 0);
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The catalogue's list under that name, with each image name made into a URL of this server. */
    private JSONArray ads(String list, String imageField) throws JSONException {
        JSONArray source = catalogue.getJSONArray(list);
        JSONArray ads = new JSONArray();
        String images = "http://127.0.0.1:" + server.getAddress().getPort() + "/images/";
        for (int i = 0; i < source.length(); i++) {
            JSONObject ad = new JSONObject(source.getJSONObject(i).toString());
            ad.put(imageField, images + ad.getString(imageField));
            ads.put(ad);
        }
        return ads;
    }

    private void image(HttpExchange exchange) throws IOException {
        File file = new File(new File(folder, "images"), new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        AdServer server = new AdServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Ad server stand-in at " + server.url());
    }
}
