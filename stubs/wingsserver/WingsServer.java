/*
 * Stand-in for the Wings server: a small HTTP server on localhost that answers the app's requests
 * from a data file a user can edit or replace (data.json beside this file by default). It is read
 * on each request.
 *   GET /api/marketplaces           the marketplaces
 *   GET /api/location?lat=..&lon=.. the country of the data nearest to the point
 *   GET /api/terms?locale=xx        the terms in that language
 *   GET /api/user                   the user of the session token ("Authorization: Token t"), 401 for an unknown one
 *   GET /version/app_versions       the app versions the server accepts
 * Run: WingsServer [port [data file]]; port 18765 by default, the app's api_url setting.
 */
package wingsserver;

import com.miretor.wings.utility.ApiUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WingsServer {

    public static final int PORT = 18765;
    public static final Path DATA = Paths.get("stubs", "wingsserver", "data.json");

    private final HttpServer server;
    private final Path data;

    private WingsServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static WingsServer start(int port, Path data) throws IOException {
        return new WingsServer(port, data);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port, args.length > 1 ? Paths.get(args[1]) : DATA);
        System.out.println("Wings stub server on http://localhost:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(data), StandardCharsets.UTF_8));
            switch (exchange.getRequestURI().getPath()) {
                case "/api/marketplaces":
                    body = json.getJSONArray("marketplaces").toString();
                    break;
                case "/api/location":
                    Map<String, String> point = ApiUtils.getQueryParams(exchange.getRequestURI().getRawQuery());
                    body = new JSONObject().put("country", nearest(json.getJSONArray("countries"),
                            Double.parseDouble(point.get("lat")), Double.parseDouble(point.get("lon")))).toString();
                    break;
                case "/api/terms":
                    String locale = ApiUtils.getQueryParams(exchange.getRequestURI().getRawQuery()).get("locale");
                    JSONArray terms = json.getJSONArray("terms");
                    JSONArray inLocale = new JSONArray();
                    for (int i = 0; i < terms.length(); i++) {
                        if (terms.getJSONObject(i).getString("language_code").equals(locale)) {
                            inLocale.put(terms.getJSONObject(i));
                        }
                    }
                    body = inLocale.toString();
                    break;
                case "/api/user":
                    String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                    String token = authorization == null ? "" : authorization.replaceFirst("^Token ", "");
                    JSONObject users = json.getJSONObject("users");
                    if (users.has(token)) {
                        body = users.getJSONObject(token).toString();
                    } else {
                        status = 401;
                        body = "{\"error\":\"unknown token\"}";
                    }
                    break;
                case "/version/app_versions":
                    body = json.getJSONArray("app_versions").toString();
                    break;
                default:
                    status = 404;
                    body = "{\"error\":\"not found\"}";
            }
        } catch (Exception e) {
            status = 500;
            body = JSONObject.quote(String.valueOf(e));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The country of the list nearest to the point (great-circle distance), null for none. */
    private static JSONObject nearest(JSONArray countries, double lat, double lon) throws JSONException {
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < countries.length(); i++) {
            JSONObject country = countries.getJSONObject(i);
            double distance = distance(lat, lon, country.getDouble("lat"), country.getDouble("lon"));
            if (distance < best) {
                best = distance;
                nearest = new JSONObject().put("id", country.getLong("id"))
                        .put("code", country.getString("code")).put("name", country.getString("name"));
            }
        }
        return nearest;
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * Math.asin(Math.sqrt(a));
    }
}
