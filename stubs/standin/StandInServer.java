/*
 * Stand-in for the merchant API and the Google Places web service, which can't be reached here:
 * a small HTTP server on loopback serving the data files in stubs/data. Merchants are found by
 * access token; store status, settings and onboarding steps change the merchant in memory. Plan
 * and subscription status are billing: they answer unpaid unless a test calls setPaid.
 * start() points the app at it through the app.server and app.server.google system properties.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StandInServer {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;
    private final JsonObject languages;
    private final JsonObject merchants;
    private final JsonObject places;
    private final Set<String> paid = new HashSet<>();

    private StandInServer() throws IOException {
        JsonObject api = read("stubs/data/merchant-api.json");
        languages = api.getAsJsonObject("languages");
        merchants = api.getAsJsonObject("merchants");
        places = read("stubs/data/places.json");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer();
        String url = "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/";
        System.setProperty("app.server", url);
        System.setProperty("app.server.google", url);
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    /** Billing: only a test's own call makes a merchant's plan and subscription paid. */
    public void setPaid(String accessToken) {
        paid.add(accessToken);
    }

    /** The merchant's current state, as the calls have left it. */
    public synchronized JsonObject merchant(String accessToken) {
        return merchants.getAsJsonObject(accessToken);
    }

    private static JsonObject read(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        boolean isPlaces = path.startsWith("place/");
        Map<String, String> params = parse(isPlaces ? exchange.getRequestURI().getRawQuery()
                : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        requests.add(path);
        byte[] body = (isPlaces ? places(path, params) : merchantApi(path, params)).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] nameValue = pair.split("=", 2);
                params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private JsonObject merchantApi(String path, Map<String, String> params) {
        String language = params.get("language");
        JsonObject strings = language == null ? null : languages.getAsJsonObject(language);
        if (path.equals("select_language") || path.equals("fetch_app_config")) {
            if (strings == null)
                return reply(400, "Language not supported: " + language, null);
            JsonObject data = new JsonObject();
            data.add(path.equals("select_language") ? "languageJson" : "languageStrings", strings);
            return reply(200, "OK", data);
        }
        String accessToken = params.get("access_token");
        JsonObject merchant = merchant(accessToken);
        if (merchant == null)
            return reply(401, "Session expired. Please log in again.", null);
        switch (path) {
            case "access_token_login":
                JsonObject data = merchant.deepCopy();
                data.addProperty("accessToken", accessToken);
                data.addProperty("isPlanExpired", !paid.contains(accessToken));
                data.addProperty("isMerchantSubscriptionPlanActive", paid.contains(accessToken));
                if (strings != null) {
                    data.addProperty("language", language);
                    data.add("languageData", strings);
                }
                return reply(200, "Logged in", data);
            case "change_store_status":
                merchant.addProperty("isClosed", params.get("is_closed").equals("1"));
                return reply(200, "Store status changed", null);
            case "configure_setting":
                for (Map.Entry<String, JsonElement> setting : JsonParser.parseString(params.get("settings")).getAsJsonObject().entrySet())
                    merchant.getAsJsonObject("settings").add(setting.getKey(), setting.getValue());
                return reply(200, "Settings saved", null);
            case "update_step":
                merchant.addProperty("step", Integer.parseInt(params.get("step")));
                merchant.add("stepJson", JsonParser.parseString(params.get("step_json")));
                return reply(200, "Step saved", null);
            default:
                return reply(404, "No such call: " + path, null);
        }
    }

    private static JsonObject reply(int status, String message, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        reply.add("data", data);
        return reply;
    }

    private JsonObject places(String path, Map<String, String> params) {
        JsonObject reply = new JsonObject();
        if (!places.get("key").getAsString().equals(params.get("key"))) {
            reply.addProperty("status", "REQUEST_DENIED");
            return reply;
        }
        JsonArray predictions = new JsonArray();
        for (JsonElement element : places.getAsJsonArray("places")) {
            JsonObject place = element.getAsJsonObject();
            JsonObject formatting = place.getAsJsonObject("structured_formatting");
            String description = formatting.get("main_text").getAsString() + ", " + formatting.get("secondary_text").getAsString();
            // A details reply carries only geometry, unlike Google Places, which also returns the
            // name, address and other fields.
            if (path.equals("place/details/json") && place.get("place_id").getAsString().equals(params.get("placeid"))) {
                JsonObject result = new JsonObject();
                result.add("geometry", place.get("geometry"));
                reply.add("result", result);
            } else if (path.equals("place/autocomplete/json") && description.toLowerCase().contains(params.get("input").toLowerCase())) {
                // Predictions hold only description, place_id and structured_formatting, without
                // the terms, types and matched_substrings that Google Places returns.
                JsonObject prediction = new JsonObject();
                prediction.addProperty("description", description);
                prediction.add("place_id", place.get("place_id"));
                prediction.add("structured_formatting", formatting);
                predictions.add(prediction);
            }
        }
        if (path.equals("place/details/json"))
            reply.addProperty("status", reply.has("result") ? "OK" : "NOT_FOUND");
        else {
            reply.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
            reply.add("predictions", predictions);
        }
        return reply;
    }
}
