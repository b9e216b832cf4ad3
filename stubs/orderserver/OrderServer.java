// Stand-in for the app's order server, which cannot be reached here: a small HTTP server (the JDK's
// com.sun.net.httpserver) that computes every answer from stubs/server-data.json, the request and
// the orders sent to it before. The start command and the tests start it in-process.
package orderserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves the app's actions on "/" (the "action" query parameter picks one) and the card-payment
 * page on "/payments/". Answers use the envelope of BaseResponse: timestamp, system ("cache") and
 * error {code, message}.
 */
public class OrderServer {

    private static final String DATA_FILE = "stubs/server-data.json";

    /** An error answer: 1 blocked, 2 chain not working, 3 old app version, 4 a message for the user. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer http;
    /** The data file, parsed once. */
    private final JsonObject root;
    private final OrderBook orders = new OrderBook(this);
    /** Transaction id to order id. */
    private final Map<Integer, Integer> transactions = new HashMap<>();
    /** Push token to user id. */
    private final Map<String, Integer> userIds = new HashMap<>();

    private OrderServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(DATA_FILE), "UTF-8")) {
            root = new JsonParser().parse(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handleAction);
        http.createContext("/payments/", this::handlePayment);
    }

    /** Reads the data file (relative to the working directory) and starts serving on the port. */
    public static OrderServer start(int port) {
        try {
            OrderServer server = new OrderServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handleAction(HttpExchange exchange) throws IOException {
        if (!"/".equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        JsonObject answer;
        try {
            answer = answer(query(exchange), exchange);
        } catch (RuntimeException e) {
            // A body or parameter of the wrong shape is answered like any request that cannot be served.
            Fail fail = e instanceof Fail ? (Fail) e : new Fail(4, "The request could not be read.");
            JsonObject error = new JsonObject();
            error.addProperty("code", fail.code);
            error.addProperty("message", fail.getMessage());
            answer = envelope(System.currentTimeMillis() / 1000);
            answer.add("error", error);
        }
        send(exchange, 200, "application/json", answer.toString());
    }

    private JsonObject answer(Map<String, String> query, HttpExchange exchange) throws IOException {
        checkClient(query);
        String action = String.valueOf(query.get("action"));
        switch (action) {
            case "get_locations":
                return cached(query, root.get("timestamp").getAsLong(), root.get("countries"));
            case "get_items": {
                int branchId = toInt(query, "branch_id");
                JsonObject branch = branch(branchId);
                district(branchId, toInt(query, "district_id"));
                JsonObject items = new JsonObject();
                for (String key : new String[]{"regional_settings", "delivery_info", "categories", "items", "groups_ingredients"}) {
                    items.add(key, branch.get(key));
                }
                return cached(query, branch.get("timestamp").getAsLong(), items);
            }
            case "get_sales": {
                JsonObject branch = branch(toInt(query, "branch_id"));
                return cached(query, branch.get("sales_timestamp").getAsLong(), branch.get("sales"));
            }
            case "send_order": {
                JsonObject result = new JsonObject();
                result.addProperty("order_id", orders.add(body(exchange), false).id);
                return fresh(result);
            }
            case "payment_make_transaction": {
                int orderId = orders.add(body(exchange), true).id;
                int transactionId = transactions.size() + 1;
                transactions.put(transactionId, orderId);
                JsonObject result = new JsonObject();
                result.addProperty("transaction_id", transactionId);
                return fresh(result);
            }
            case "get_order_history": {
                int branchId = toInt(query, "branch_id");
                branch(branchId);
                String last = query.get("last_receive_id");
                return fresh(orders.history(branchId, toInt(query, "limit"),
                        last == null || last.isEmpty() ? null : toInt(query, "last_receive_id")));
            }
            case "registration_application": {
                int branchId = toInt(query, "branch_id");
                branch(branchId);
                String token = query.containsKey("token") ? query.get("token") : "";
                if (!userIds.containsKey(token)) userIds.put(token, userIds.size() + 1);
                JsonObject result = new JsonObject();
                result.addProperty("registration_token", true);
                result.addProperty("user_id", userIds.get(token));
                return fresh(result);
            }
            default:
                throw new Fail(4, "Unknown action \"" + action + "\".");
        }
    }

    /**
     * "/payments/?transaction_id=N" stands for a card-payment service and always ends unpaid: it
     * sends the browser to the first fail address of the order's payment; "/payments/fail" is that page.
     */
    private synchronized void handlePayment(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/payments/fail")) {
            send(exchange, 200, "text/html", "<html><body><h2>Payment failed</h2></body></html>");
            return;
        }
        Integer orderId = null;
        try {
            orderId = transactions.get(Integer.valueOf(query(exchange).get("transaction_id")));
        } catch (NumberFormatException e) {
            // not a transaction id
        }
        if (!path.equals("/payments/") || orderId == null) {
            send(exchange, 404, "text/plain", "Unknown transaction");
            return;
        }
        JsonObject urlBack = orders.get(orderId).payment.getAsJsonObject("url_back");
        String fail = urlBack.getAsJsonArray("fail").get(0).getAsString();
        if (fail.startsWith("/")) {
            fail = "http://" + exchange.getRequestHeaders().getFirst("Host") + fail;
        }
        exchange.getResponseHeaders().set("Location", fail);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    /** Code 3 for an app_version below min_app_version, code 1 for a user_id in blocked_user_ids. */
    private void checkClient(Map<String, String> query) {
        if (query.containsKey("app_version") && toInt(query, "app_version") < root.get("min_app_version").getAsInt()) {
            throw new Fail(3, "This version of the app is no longer supported. Please update the app.");
        }
        for (JsonElement blocked : root.getAsJsonArray("blocked_user_ids")) {
            if (blocked.getAsString().equals(query.get("user_id"))) throw new Fail(1, "This device is blocked.");
        }
    }

    /** The city (branch) with its districts; code 4 if unknown, code 2 if its chain does not work. */
    private JsonObject city(int branchId) {
        for (JsonElement country : root.getAsJsonArray("countries")) {
            JsonObject city = byId(country.getAsJsonObject().getAsJsonArray("cities"), String.valueOf(branchId));
            if (city == null) continue;
            JsonObject chain = byId(root.getAsJsonArray("chains"), city.get("chain_id").getAsString());
            if (!chain.get("working").getAsBoolean()) throw new Fail(2, "Orders are not accepted at the moment.");
            return city;
        }
        throw new Fail(4, "Unknown city (branch " + branchId + ").");
    }

    /** The branch's settings, menu and sales. */
    JsonObject branch(int branchId) {
        city(branchId);
        return root.getAsJsonObject("branches").getAsJsonObject(String.valueOf(branchId));
    }

    JsonObject district(int branchId, int districtId) {
        JsonObject city = city(branchId);
        JsonObject district = byId(city.getAsJsonArray("districts"), String.valueOf(districtId));
        if (district == null) throw new Fail(4, "Unknown district " + districtId + " in " + city.get("name").getAsString() + ".");
        return district;
    }

    /** The element of the array whose "id" equals the given id, or null. */
    static JsonObject byId(JsonArray array, String id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) return element.getAsJsonObject();
        }
        return null;
    }

    /** The data with its timestamp, or only system "cache" when the request's timestamp equals it. */
    private static JsonObject cached(Map<String, String> query, long timestamp, JsonElement data) {
        JsonObject answer = envelope(timestamp);
        if (String.valueOf(timestamp).equals(query.get("timestamp"))) {
            answer.addProperty("system", "cache");
        } else {
            answer.add("data", data);
        }
        return answer;
    }

    /** Data made by this request, stamped with the current time. */
    private static JsonObject fresh(JsonElement data) {
        JsonObject answer = envelope(System.currentTimeMillis() / 1000);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject envelope(long timestamp) {
        JsonObject answer = new JsonObject();
        answer.addProperty("timestamp", String.valueOf(timestamp));
        return answer;
    }

    private static int toInt(Map<String, String> query, String name) {
        try {
            return Integer.parseInt(query.get(name).trim());
        } catch (RuntimeException e) {
            throw new Fail(4, "Wrong value of " + name + ": " + query.get(name) + ".");
        }
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        return new JsonParser().parse(bytes.toString("UTF-8")).getAsJsonObject();
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            query.put(URLDecoder.decode(key, "UTF-8"), equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
