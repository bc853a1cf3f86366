/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
 * keeps the restaurants, the manager, the customers and the orders of a seed file (seed.json beside
 * it, with the article images in files/) and answers the calls the app makes from that state.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    private static final Pattern MANAGER_PATH =
            Pattern.compile("/manager/([^/]+)/restaurant/([^/]+)/(orders|user/([^/]+)|order/([^/]+)|)");

    private final Path folder;
    private final JsonObject state;
    private final HttpServer server;

    private BackendServer(Path seed, int port) throws IOException {
        folder = seed.toAbsolutePath().getParent();
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            state = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // An order counts as changed when it was created, until its status changes.
        for (JsonElement order : state.getAsJsonArray("orders")) {
            JsonObject o = order.getAsJsonObject();
            o.addProperty("changed", o.get("createOrderTime").getAsLong());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /**
     * Starts a server with the state of seed on port, or on a free port when port is 0.
     */
    public static BackendServer start(Path seed, int port) throws IOException {
        BackendServer backend = new BackendServer(seed, port);
        backend.server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The live state: restaurants, managers, customers and orders.
     */
    public synchronized JsonObject state() {
        return state;
    }

    /**
     * Changes an article's price now, which makes it and its menu newer than any earlier sync.
     */
    public synchronized void changeArticlePrice(String articleId, double price) {
        long now = System.currentTimeMillis();
        for (JsonElement restaurant : state.getAsJsonArray("restaurants")) {
            for (JsonObject article : articles(restaurant.getAsJsonObject().getAsJsonArray("carte"))) {
                if (articleId.equals(article.get("id").getAsString())) {
                    article.addProperty("price", price);
                    article.addProperty("lastChange", now);
                    restaurant.getAsJsonObject().addProperty("lastChange", now);
                }
            }
        }
    }

    /**
     * Adds an order, as a customer's app would place it now.
     */
    public synchronized void addOrder(JsonObject order) {
        long now = System.currentTimeMillis();
        order.addProperty("createOrderTime", now);
        order.addProperty("changed", now);
        state.getAsJsonArray("orders").add(order);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            JsonObject body = readBody(exchange);
            synchronized (this) {
                if (path.startsWith("/file/")) {
                    Path file = folder.resolve("files").resolve(path.substring("/file/".length())).normalize();
                    if (!file.startsWith(folder.resolve("files")) || !Files.isRegularFile(file)) {
                        reply(exchange, 404, error("No such file"));
                    } else {
                        send(exchange, 200, Base64.getEncoder().encode(Files.readAllBytes(file)), "text/plain");
                    }
                } else if (path.equals("/manager/login")) {
                    login(exchange, body);
                } else if (path.startsWith("/manager/")) {
                    manager(exchange, path, body);
                } else if (path.startsWith("/restaurant/")) {
                    menu(exchange, path, body);
                } else {
                    reply(exchange, 404, error("Unknown call " + path));
                }
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, error(String.valueOf(e.getMessage())));
        }
    }

    private void login(HttpExchange exchange, JsonObject body) throws IOException {
        for (JsonElement element : state.getAsJsonArray("managers")) {
            JsonObject manager = element.getAsJsonObject();
            if (manager.get("username").getAsString().equals(text(body, "username"))
                    && manager.get("password").getAsString().equals(text(body, "password"))) {
                String token = UUID.randomUUID().toString();
                manager.addProperty("session", token);
                JsonObject answer = new JsonObject();
                answer.add("manager", managerView(manager));
                answer.addProperty("token", token);
                reply(exchange, 200, answer);
                return;
            }
        }
        reply(exchange, 401, error("Wrong user name or password"));
    }

    private void manager(HttpExchange exchange, String path, JsonObject body) throws IOException {
        Matcher m = MANAGER_PATH.matcher(path);
        JsonObject manager = m.matches() ? find("managers", "id", m.group(1)) : null;
        String token = exchange.getRequestHeaders().getFirst("x-access-token");
        if (manager == null || !m.group(2).equals(manager.get("restaurantId").getAsString())
                || token == null || !token.equals(text(manager, "session"))) {
            reply(exchange, 403, error("Not allowed"));
            return;
        }
        String restaurantId = m.group(2);
        String call = m.group(3);
        if (call.equals("orders")) {
            boolean all = !body.has("all") || body.get("all").getAsBoolean();
            long since = all || text(body, "startDate") == null ? Long.MIN_VALUE : Long.parseLong(text(body, "startDate"));
            JsonArray orders = new JsonArray();
            for (JsonElement element : state.getAsJsonArray("orders")) {
                JsonObject order = element.getAsJsonObject();
                if (restaurantId.equals(text(order, "restaurantID")) && order.get("changed").getAsLong() > since) {
                    orders.add(order);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("orders", orders);
            reply(exchange, 200, answer);
        } else if (call.startsWith("user/")) {
            JsonObject customer = find("customers", "imei", m.group(4));
            if (customer == null) {
                reply(exchange, 404, error("No such customer"));
            } else {
                reply(exchange, 200, customer);
            }
        } else if (call.startsWith("order/")) {
            JsonObject order = find("orders", "_id", m.group(5));
            if (order == null || !restaurantId.equals(text(order, "restaurantID"))) {
                reply(exchange, 404, error("No such order"));
                return;
            }
            order.addProperty("status", Integer.parseInt(text(body, "status")));
            order.addProperty("responseText", text(body, "responseText"));
            order.addProperty("changed", System.currentTimeMillis());
            JsonObject answer = new JsonObject();
            answer.addProperty("orderId", m.group(5));
            answer.addProperty("status", text(body, "status"));
            reply(exchange, 200, answer);
        } else {
            for (String field : new String[]{"firstName", "lastName", "phone", "token"}) {
                if (body.has(field)) {
                    manager.add(field, body.get(field));
                }
            }
            reply(exchange, 200, managerView(manager));
        }
    }

    private void menu(HttpExchange exchange, String path, JsonObject body) throws IOException {
        JsonObject restaurant = find("restaurants", "id", text(body, "restaurantID"));
        if (restaurant == null) {
            reply(exchange, 404, error("No such restaurant"));
            return;
        }
        JsonObject answer = new JsonObject();
        switch (path) {
            case "/restaurant/OrderAppMenuVersion":
                JsonArray promotions = new JsonArray();
                for (JsonObject article : articles(restaurant.getAsJsonArray("carte"))) {
                    if (article.get("action").getAsBoolean()) {
                        promotions.add(article);
                    }
                }
                for (String field : new String[]{"lastChange", "deliveryTax", "minDeliveryValue", "cd"}) {
                    answer.add(field, restaurant.get(field));
                }
                answer.add("promotionList", promotions);
                break;
            case "/restaurant/OrderAppMenuItems":
                answer.add("carte", restaurant.get("carte"));
                break;
            case "/restaurant/ReturnChangedItemsFromDate":
                long since = Long.parseLong(text(body, "date"));
                JsonArray changed = new JsonArray();
                for (JsonObject article : articles(restaurant.getAsJsonArray("carte"))) {
                    if (article.get("lastChange").getAsLong() > since) {
                        changed.add(article);
                    }
                }
                JsonArray activeCartes = new JsonArray();
                cartes(restaurant.getAsJsonArray("carte"), activeCartes);
                answer.add("articles", changed);
                answer.add("activeCartes", activeCartes);
                break;
            default:
                reply(exchange, 404, error("Unknown call " + path));
                return;
        }
        reply(exchange, 200, answer);
    }

    /**
     * The articles of every carte in the tree.
     */
    private static List<JsonObject> articles(JsonArray cartes) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : cartes) {
            JsonObject carte = element.getAsJsonObject();
            if (carte.has("articles")) {
                carte.getAsJsonArray("articles").forEach(article -> found.add(article.getAsJsonObject()));
            }
            if (carte.has("subCarte")) {
                found.addAll(articles(carte.getAsJsonArray("subCarte")));
            }
        }
        return found;
    }

    /**
     * The ids of the active cartes in the tree.
     */
    private static void cartes(JsonArray cartes, JsonArray ids) {
        for (JsonElement element : cartes) {
            JsonObject carte = element.getAsJsonObject();
            if (!carte.has("active") || carte.get("active").getAsBoolean()) {
                ids.add(carte.get("id"));
            }
            if (carte.has("subCarte")) {
                cartes(carte.getAsJsonArray("subCarte"), ids);
            }
        }
    }

    private JsonObject managerView(JsonObject manager) {
        JsonObject view = new JsonObject();
        for (String field : new String[]{"id", "restaurantId", "firstName", "lastName", "phone", "email", "token"}) {
            if (manager.has(field)) {
                view.add(field, manager.get(field));
            }
        }
        return view;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : state.getAsJsonArray(list)) {
            if (value != null && value.equals(text(element.getAsJsonObject(), key))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject error(String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", detail);
        return answer;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static void reply(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        send(exchange, status, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8),
                "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
