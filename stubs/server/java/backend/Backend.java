/*
 * Stand-in for the app's REST server, which can't be had here: a small working server on the
 * JDK's HttpServer, written from the app's Api calls and models. It keeps users, sign-in codes,
 * tokens, the catalogue (seeded from seed.json), carts, orders, notifications, ratings and
 * addresses in memory and computes every answer from them. A refused request answers with an
 * HTTP error whose body is {"error": ["message"]}. The SMS that carries a sign-in code is a plain
 * stand-in: the code is printed, and lastCode(phone) hands it to a test. The staff who approve a
 * new provider's account are stood for by approve(phone).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class Backend {
    public static final String PENDING = "قيد الانتظار";
    public static final String COMPLETE = "مكتمل";
    public static final String REJECTED = "مرفوض";
    public static final String OPEN = "مفتوح";
    public static final String CLOSED = "مغلق";
    /** The order status ids a provider's notification offers for approve and reject. */
    static final String APPROVE = "5";
    static final String DISAPPROVE = "7";
    /** A category is offered at a place where one of its providers works within this distance. */
    static final double RADIUS_KM = 50;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private JsonArray categories, services, users, foods, cities;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, JsonObject> carts = new HashMap<>();
    private final Map<String, JsonObject> addresses = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    private final List<JsonObject> ratings = new ArrayList<>();
    private int nextId = 1000;

    /** A refused request: its HTTP status and the message the app shows. */
    static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private Backend(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Starts a server on loopback with the seed data. */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** Drops everything the app did and loads the seed data again. */
    public synchronized void reset() {
        try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
            JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            categories = seed.getAsJsonArray("categories");
            services = seed.getAsJsonArray("services");
            users = seed.getAsJsonArray("users");
            foods = seed.getAsJsonArray("foods");
            cities = seed.getAsJsonArray("cities");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Map<?, ?> m : new Map<?, ?>[]{tokens, lastCodes, carts, addresses}) {
            m.clear();
        }
        orders.clear();
        notifications.clear();
        ratings.clear();
    }

    /** The last sign-in code sent to a phone, country code included. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The server's staff approve a provider's account, which no screen of the app does. */
    public synchronized void approve(String phone) {
        byPhone(phone).addProperty("status", "1");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().substring("/api/".length());
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject in = text.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
            answer = route(route, query, in, exchange.getRequestHeaders().getFirst("Authorization"));
        } catch (Refused refused) {
            status = refused.status;
            answer = obj("error", Collections.singletonList(refused.getMessage()));
        } catch (RuntimeException e) {
            status = 400;
            answer = obj("error", Collections.singletonList(String.valueOf(e.getMessage())));
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String route, Map<String, String> q, JsonObject in, String token) {
        switch (route) {
            case "POST register":
                return register(in);
            case "POST login":
                return login(in);
            case "POST otp":
                return otp(in);
            case "GET services/total": {
                List<Object> rows = new ArrayList<>();
                for (JsonObject c : each(categories)) {
                    if (s(c, "parent_id").equals("0")) {
                        rows.add(obj("service_id", s(c, "id"), "name", s(c, "name")));
                    }
                }
                return data(rows);
            }
            case "POST services/home":
                return servicesHome(in);
            case "GET category": {
                JsonObject category = find(categories, "id", q.get("category_id"), "القسم غير موجود");
                List<Object> rows = new ArrayList<>();
                for (JsonObject c : each(categories)) {
                    if (s(c, "parent_id").equals(s(category, "id"))) {
                        rows.add(obj("category_id", s(c, "id"), "name", s(c, "name")));
                    }
                }
                return data(obj("sub_categories", rows));
            }
            case "GET services": {
                List<Object> rows = new ArrayList<>();
                for (JsonObject s : each(services)) {
                    if (inCategory(s(s, "category_id"), q.get("category_id"))) {
                        rows.add(obj("service_id", s(s, "id"), "name", s(s, "name"), "price", s(s, "price"), "category_id", s(s, "category_id")));
                    }
                }
                return data(rows);
            }
            case "GET restaurants/categories": {
                List<Object> rows = new ArrayList<>();
                for (JsonObject c : each(categories)) {
                    if (s(top(s(c, "id")), "delivery").equals("1")) {
                        rows.add(obj("category_id", s(c, "id"), "name", s(c, "name")));
                    }
                }
                return data(rows);
            }
            case "GET restaurants":
                return restaurants(q.get("category_id"), q.get("delivery"));
            case "GET food": {
                JsonObject restaurant = restaurant(q.get("provider_id"));
                List<Object> rows = new ArrayList<>();
                for (JsonObject f : each(foods)) {
                    if (s(f, "provider_id").equals(s(restaurant, "id"))) {
                        rows.add(obj("service_id", s(f, "id"), "name", s(f, "name"), "price", s(f, "price")));
                    }
                }
                return data(obj("services", rows));
            }
            case "GET food/details":
                return foodDetails(food(q.get("service_id"), q.get("provider_id")));
            case "GET cities": {
                List<Object> rows = new ArrayList<>();
                for (JsonObject c : each(cities)) {
                    rows.add(obj("city_id", s(c, "id"), "name", s(c, "name"), "delivery_cost", s(c, "delivery_cost")));
                }
                return data(obj("delivery_cost", rows));
            }
            default:
                return signedIn(route, q, in, token, user(token));
        }
    }

    private Object signedIn(String route, Map<String, String> q, JsonObject in, String token, JsonObject user) {
        String uid = s(user, "id");
        switch (route) {
            case "POST logout":
                tokens.remove(token);
                return obj();
            case "GET account":
                return data(obj("status", s(user, "status"), "firstname", s(user, "name")));
            case "GET address": {
                JsonObject address = addresses.get(uid);
                if (address == null) {
                    throw new Refused(404, "لا يوجد عنوان محفوظ");
                }
                return data(obj("address_1", s(address, "address_1"), "city", s(address, "city")));
            }
            case "POST address": {
                if (s(in, "address_1").trim().isEmpty()) {
                    throw new Refused(400, "أدخل العنوان");
                }
                in.addProperty("id", String.valueOf(nextId++));
                addresses.put(uid, in);
                return obj("success", 1, "data", s(in, "id"));
            }
            case "POST cart": {
                JsonObject service = find(services, "id", s(in, "service_id"), "اختر الخدمة أولاً");
                JsonObject cart = newCart(uid, "service");
                cart.addProperty("service_id", s(service, "id"));
                cart.addProperty("quantity", "1");
                return data(obj("services", obj("key", s(cart, "key"))));
            }
            case "PUT cart": {
                JsonObject cart = cart(uid, s(in, "key"));
                for (String k : new String[]{"note", "wanted_date", "wanted_time"}) {
                    cart.addProperty(k, s(in, k));
                }
                return obj();
            }
            case "GET cart":
                return cartAnswer(uid);
            case "POST cart/food":
                return foodToCart(uid, in);
            case "PUT cart/city": {
                JsonObject cart = cart(uid, s(in, "key"));
                find(cities, "id", s(in, "city_id"), "اختر المدينة");
                cart.addProperty("delivery", s(in, "delivery"));
                cart.addProperty("city_id", s(in, "city_id"));
                return obj();
            }
            case "GET providers": {
                List<Object> rows = new ArrayList<>();
                for (JsonObject p : providersOf(serviceCart(uid))) {
                    rows.add(obj("provider_id", s(p, "id"), "name", s(p, "name"), "service_name", s(top(s(p, "service_id")), "name"), "rating", rating(s(p, "id"))));
                }
                return data(rows);
            }
            case "PUT cart/provider": {
                JsonObject cart = cart(uid, s(in, "key"));
                for (JsonObject p : providersOf(serviceCart(uid))) {
                    if (s(p, "id").equals(s(in, "provider_id"))) {
                        cart.addProperty("provider_id", s(p, "id"));
                        return obj();
                    }
                }
                throw new Refused(400, "اختر مزود الخدمة");
            }
            case "POST confirm":
                return confirm(user);
            case "GET notifications": {
                List<Object> rows = new ArrayList<>();
                for (JsonObject n : notifications) {
                    if (s(n, "receiver_id").equals(uid)) {
                        JsonObject row = n.deepCopy();
                        row.addProperty("order_status", s(order(s(n, "order_id")), "status"));
                        rows.add(0, row);
                    }
                }
                return data(rows);
            }
            case "PUT notifications":
                return answerNotification(user, in);
            case "GET orders/details": {
                JsonObject order = order(q.get("order_id"));
                if (!uid.equals(s(order, "customer_id")) && !uid.equals(s(order, "provider_id"))) {
                    throw new Refused(404, "الطلب غير موجود");
                }
                JsonObject provider = find(users, "id", s(order, "provider_id"), "");
                return data(obj("services", Collections.singletonList(obj("date", s(order, "wanted_date"), "name", s(order, "name"),
                        "provider", s(provider, "name"), "provider_telephone", s(provider, "phone"),
                        "price", s(order, "price"), "total", s(order, "total")))));
            }
            case "POST rating":
                return rate(uid, q.get("receiver_id"), in);
            case "GET orders":
                return providerOrders(uid, PENDING);
            case "GET orders/completed":
                return providerOrders(uid, COMPLETE);
            default:
                throw new Refused(404, "not found: " + route);
        }
    }

    private Object register(JsonObject in) {
        String phone = s(in, "country_code") + s(in, "telephone");
        if (s(in, "name").trim().isEmpty() || s(in, "telephone").trim().isEmpty()) {
            throw new Refused(400, "أدخل الاسم ورقم الهاتف");
        }
        if (byPhone(phone) != null) {
            throw new Refused(409, "رقم الهاتف مسجل مسبقاً");
        }
        boolean provider = s(in, "isProvider").equals("1");
        if (provider) {
            JsonObject category = find(categories, "id", s(in, "service_id"), "اختر الخدمة");
            if (!s(category, "parent_id").equals("0")) {
                throw new Refused(400, "اختر الخدمة");
            }
        }
        JsonObject user = obj("id", String.valueOf(nextId++), "name", s(in, "name"), "phone", phone,
                "is_provider", provider ? "1" : "0", "status", provider ? "0" : "1");
        for (String k : new String[]{"service_id", "price", "from_time", "to_time", "location", "latitude", "longitude", "service_description"}) {
            if (provider && in.has(k)) {
                user.addProperty(k, s(in, k));
            }
        }
        users.add(user);
        return obj("success", 1, "data", sendCode(user));
    }

    private Object login(JsonObject in) {
        JsonObject user = byPhone(s(in, "country_code") + s(in, "telephone"));
        if (user == null) {
            throw new Refused(404, "رقم الهاتف غير مسجل");
        }
        return obj("success", 1, "data", sendCode(user));
    }

    /** A new token waits for the code that this stand-in SMS carries. */
    private String sendCode(JsonObject user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        tokens.put(token, obj("user_id", s(user, "id"), "code", code, "verified", false));
        lastCodes.put(s(user, "phone"), code);
        System.out.println("SMS to " + s(user, "phone") + ": " + code);
        return token;
    }

    private Object otp(JsonObject in) {
        JsonObject t = tokens.get(s(in, "token"));
        if (t == null) {
            throw new Refused(401, "انتهت الجلسة، أعد تسجيل الدخول");
        }
        if (!s(t, "code").equals(s(in, "otp"))) {
            throw new Refused(400, "رمز التحقق غير صحيح");
        }
        t.addProperty("verified", true);
        JsonObject user = find(users, "id", s(t, "user_id"), "");
        JsonObject data = obj("fullname", s(user, "name"), "is_provider", Integer.parseInt(s(user, "is_provider")), "status", s(user, "status"));
        if (s(user, "is_provider").equals("1")) {
            data.add("provider_detils", obj("service_name", s(top(s(user, "service_id")), "name")));
        }
        return data(data);
    }

    private JsonObject user(String token) {
        JsonObject t = token == null ? null : tokens.get(token);
        if (t == null || !t.get("verified").getAsBoolean()) {
            throw new Refused(401, "يجب تسجيل الدخول");
        }
        return find(users, "id", s(t, "user_id"), "");
    }

    /** The top categories that have an approved provider near the place, or anywhere when it is unknown. */
    private Object servicesHome(JsonObject in) {
        Double lat = number(s(in, "latitude")), lng = number(s(in, "longitude"));
        List<Object> rows = new ArrayList<>();
        for (JsonObject c : each(categories)) {
            if (!s(c, "parent_id").equals("0")) {
                continue;
            }
            for (JsonObject p : each(users)) {
                if (approvedProvider(p) && s(top(s(p, "service_id")), "id").equals(s(c, "id"))
                        && (lat == null || lng == null || near(p, lat, lng))) {
                    rows.add(obj("service_id", s(c, "id"), "category_id", s(c, "id"), "name", s(c, "name"), "delivery", s(c, "delivery")));
                    break;
                }
            }
        }
        return data(rows);
    }

    private boolean near(JsonObject provider, double lat, double lng) {
        Double plat = number(s(provider, "latitude")), plng = number(s(provider, "longitude"));
        if (plat == null || plng == null) {
            return false;
        }
        double dLat = Math.toRadians(plat - lat), dLng = Math.toRadians(plng - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(plat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a)) <= RADIUS_KM;
    }

    private Object restaurants(String categoryId, String delivery) {
        List<Object> rows = new ArrayList<>();
        for (JsonObject p : each(users)) {
            if (approvedProvider(p) && inCategory(s(p, "service_id"), categoryId) && s(top(s(p, "service_id")), "delivery").equals(delivery)) {
                rows.add(obj("provider_id", s(p, "id"), "fullname", s(p, "name"), "description", s(p, "service_description"),
                        "name", s(find(categories, "id", s(p, "service_id"), ""), "name"), "category_id", s(p, "service_id"),
                        "provider_status", p.has("open") && p.get("open").getAsBoolean() ? OPEN : CLOSED));
            }
        }
        return data(rows);
    }

    private JsonObject restaurant(String id) {
        JsonObject p = find(users, "id", id, "المطعم غير موجود");
        if (!approvedProvider(p) || !s(top(s(p, "service_id")), "delivery").equals("1")) {
            throw new Refused(404, "المطعم غير موجود");
        }
        return p;
    }

    private JsonObject food(String id, String restaurantId) {
        JsonObject f = find(foods, "id", id, "الصنف غير موجود");
        if (!s(f, "provider_id").equals(s(restaurant(restaurantId), "id"))) {
            throw new Refused(404, "الصنف غير موجود");
        }
        return f;
    }

    private Object foodDetails(JsonObject f) {
        List<Object> groups = new ArrayList<>();
        for (JsonObject g : each(f.getAsJsonArray("options"))) {
            List<Object> values = new ArrayList<>();
            for (JsonObject v : each(g.getAsJsonArray("values"))) {
                values.add(obj("service_option_value_id", s(v, "id"), "name", s(v, "name"), "price", s(v, "price")));
            }
            groups.add(obj("service_option_id", s(g, "id"), "name", s(g, "name"), "type", s(g, "type"), "option_value", values));
        }
        return data(obj("name", s(f, "name"), "price", s(f, "price"), "description", s(f, "description"), "options", groups));
    }

    private JsonObject newCart(String uid, String kind) {
        JsonObject cart = obj("key", "c" + nextId++, "kind", kind, "delivery", "0");
        carts.put(uid, cart);
        return cart;
    }

    /** The user's cart; with a key, only when the key is that cart's. */
    private JsonObject cart(String uid, String key) {
        JsonObject cart = carts.get(uid);
        if (cart == null || (key != null && !key.equals(s(cart, "key")))) {
            throw new Refused(404, "السلة فارغة");
        }
        return cart;
    }

    private JsonObject serviceCart(String uid) {
        JsonObject cart = cart(uid, null);
        if (!s(cart, "kind").equals("service")) {
            throw new Refused(404, "السلة فارغة");
        }
        return cart;
    }

    /** Checks the food, its restaurant, the quantity and every chosen option value. */
    private Object foodToCart(String uid, JsonObject in) {
        JsonObject restaurant = restaurant(s(in, "provider_id"));
        if (!restaurant.has("open") || !restaurant.get("open").getAsBoolean()) {
            throw new Refused(400, "المطعم مغلق الآن");
        }
        JsonObject f = food(s(in, "service_id"), s(in, "provider_id"));
        Double quantity = number(s(in, "quantity"));
        if (quantity == null || quantity < 1 || quantity != Math.rint(quantity)) {
            throw new Refused(400, "الكمية غير صحيحة");
        }
        JsonObject chosen = in.has("option") ? in.getAsJsonObject("option") : new JsonObject();
        for (String groupId : chosen.keySet()) {
            JsonObject group = find(f.getAsJsonArray("options"), "id", groupId, "خيار غير صالح");
            String[] ids = s(chosen, groupId).split(",");
            if (group.get("type").getAsString().equals("select") && ids.length > 1) {
                throw new Refused(400, "اختر قيمة واحدة من " + s(group, "name"));
            }
            for (String id : ids) {
                find(group.getAsJsonArray("values"), "id", id, "خيار غير صالح");
            }
        }
        JsonObject cart = newCart(uid, "food");
        cart.addProperty("service_id", s(f, "id"));
        cart.addProperty("provider_id", s(restaurant, "id"));
        cart.addProperty("quantity", String.valueOf(quantity.intValue()));
        cart.add("option", chosen);
        return data(obj("services", obj("key", s(cart, "key"))));
    }

    /** Name, unit price and the chosen options of what a cart holds. */
    private JsonObject item(JsonObject cart) {
        boolean food = s(cart, "kind").equals("food");
        JsonObject item = food ? find(foods, "id", s(cart, "service_id"), "") : find(services, "id", s(cart, "service_id"), "");
        double unit = Double.parseDouble(s(item, "price"));
        List<Object> options = new ArrayList<>();
        JsonObject chosen = food ? cart.getAsJsonObject("option") : new JsonObject();
        for (String groupId : chosen.keySet()) {
            JsonObject group = find(item.getAsJsonArray("options"), "id", groupId, "");
            List<String> names = new ArrayList<>();
            for (String id : s(chosen, groupId).split(",")) {
                JsonObject value = find(group.getAsJsonArray("values"), "id", id, "");
                unit += Double.parseDouble(s(value, "price"));
                names.add(s(value, "name"));
            }
            options.add(obj("name", s(group, "name"), "value", String.join("، ", names)));
        }
        double total = unit * Integer.parseInt(s(cart, "quantity"));
        if (s(cart, "delivery").equals("1")) {
            total += Double.parseDouble(s(find(cities, "id", s(cart, "city_id"), ""), "delivery_cost"));
        }
        return obj("name", s(item, "name"), "price", s(item, "price"), "quantity", s(cart, "quantity"), "option", options, "total", money(total));
    }

    private String addressOf(String uid) {
        JsonObject address = addresses.get(uid);
        return address == null ? "" : s(address, "address_1") + "، " + s(address, "city");
    }

    private Object cartAnswer(String uid) {
        JsonObject cart = cart(uid, null);
        JsonObject services = item(cart);
        services.addProperty("key", s(cart, "key"));
        services.addProperty("address", addressOf(uid));
        services.add("details", obj("wanted_date", s(cart, "wanted_date"), "wanted_time", s(cart, "wanted_time")));
        return data(obj("services", services, "totals", Collections.singletonList(obj("title", "المجموع", "value", s(services, "total")))));
    }

    private List<JsonObject> providersOf(JsonObject cart) {
        String category = s(top(s(find(services, "id", s(cart, "service_id"), ""), "category_id")), "id");
        List<JsonObject> providers = new ArrayList<>();
        for (JsonObject p : each(users)) {
            if (approvedProvider(p) && s(p, "service_id").equals(category)) {
                providers.add(p);
            }
        }
        return providers;
    }

    private String rating(String providerId) {
        double sum = 0;
        int count = 0;
        for (JsonObject r : ratings) {
            if (s(r, "provider_id").equals(providerId)) {
                sum += Double.parseDouble(s(r, "rating"));
                count++;
            }
        }
        return String.format(Locale.US, "%.1f", count == 0 ? 0 : sum / count);
    }

    /** Turns the cart into an order for its provider or restaurant, who is told of it. */
    private Object confirm(JsonObject user) {
        String uid = s(user, "id");
        JsonObject cart = cart(uid, null);
        boolean food = s(cart, "kind").equals("food");
        if (!cart.has("provider_id")) {
            throw new Refused(400, "اختر مزود الخدمة");
        }
        if (!food && s(cart, "wanted_date").isEmpty()) {
            throw new Refused(400, "حدد موعد الخدمة");
        }
        JsonObject item = item(cart);
        String today = new SimpleDateFormat("yyyy-M-d", Locale.ENGLISH).format(new Date());
        String address = !food ? addressOf(uid)
                : s(cart, "delivery").equals("1") ? s(find(cities, "id", s(cart, "city_id"), ""), "name") : "استلام شخصي";
        JsonObject order = obj("order_id", String.valueOf(nextId++), "customer_id", uid, "provider_id", s(cart, "provider_id"),
                "name", s(item, "name"), "price", s(item, "price"), "total", s(item, "total"), "address", address,
                "wanted_date", food ? today : s(cart, "wanted_date"), "wanted_time", s(cart, "wanted_time"),
                "note", s(cart, "note"), "status", PENDING, "date_added", today);
        orders.add(order);
        JsonObject n = notify(s(cart, "provider_id"), user, order);
        n.addProperty("approve", APPROVE);
        n.addProperty("disapprove", DISAPPROVE);
        carts.remove(uid);
        return obj();
    }

    private JsonObject notify(String receiverId, JsonObject sender, JsonObject order) {
        JsonObject n = obj("notification_id", String.valueOf(nextId++), "receiver_id", receiverId, "order_id", s(order, "order_id"),
                "sender", s(sender, "name"), "sender_id", s(sender, "id"), "text", s(order, "name"), "date_added", s(order, "date_added"));
        notifications.add(n);
        return n;
    }

    /** The provider approves (completes) or rejects a pending order; the customer is told. */
    private Object answerNotification(JsonObject provider, JsonObject in) {
        JsonObject n = find(notifications, "notification_id", s(in, "notification_id"), "الإشعار غير موجود");
        if (!s(n, "receiver_id").equals(s(provider, "id")) || !s(n, "order_id").equals(s(in, "order_id")) || !n.has("approve")) {
            throw new Refused(404, "الإشعار غير موجود");
        }
        JsonObject order = order(s(n, "order_id"));
        if (!s(order, "status").equals(PENDING)) {
            throw new Refused(400, "تمت معالجة هذا الطلب مسبقاً");
        }
        String status = s(in, "order_status_id");
        if (!status.equals(APPROVE) && !status.equals(DISAPPROVE)) {
            throw new Refused(400, "حالة الطلب غير صحيحة");
        }
        order.addProperty("status", status.equals(APPROVE) ? COMPLETE : REJECTED);
        notify(s(order, "customer_id"), provider, order);
        return obj();
    }

    /** A customer rates a provider who completed an order of theirs, from 0.5 to 5 stars. */
    private Object rate(String uid, String providerId, JsonObject in) {
        boolean completed = false;
        for (JsonObject o : orders) {
            completed |= s(o, "customer_id").equals(uid) && s(o, "provider_id").equals(providerId) && s(o, "status").equals(COMPLETE);
        }
        if (!completed) {
            throw new Refused(400, "يمكنك تقييم الطلبات المكتملة فقط");
        }
        Double rating = number(s(in, "rating"));
        if (rating == null || rating < 0.5 || rating > 5) {
            throw new Refused(400, "اختر عدد النجوم");
        }
        ratings.add(obj("provider_id", providerId, "customer_id", uid, "rating", String.valueOf(rating), "review", s(in, "review")));
        return obj("success", "تم إرسال التقييم");
    }

    private Object providerOrders(String uid, String status) {
        List<Object> rows = new ArrayList<>();
        for (JsonObject o : orders) {
            if (s(o, "provider_id").equals(uid) && s(o, "status").equals(status)) {
                JsonObject customer = find(users, "id", s(o, "customer_id"), "");
                rows.add(obj("order_id", s(o, "order_id"), "customer_name", s(customer, "name"), "customer_telephone", s(customer, "phone"),
                        "wanted_date", s(o, "wanted_date"), "wanted_time", s(o, "wanted_time"), "address", s(o, "address"), "order_status", status));
            }
        }
        return data(rows);
    }

    private JsonObject order(String id) {
        return find(orders, "order_id", id, "الطلب غير موجود");
    }

    private boolean approvedProvider(JsonObject user) {
        return s(user, "is_provider").equals("1") && s(user, "status").equals("1");
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject u : each(users)) {
            if (s(u, "phone").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The top category of a category, itself when it has no parent. */
    private JsonObject top(String categoryId) {
        JsonObject c = find(categories, "id", categoryId, "القسم غير موجود");
        return s(c, "parent_id").equals("0") ? c : top(s(c, "parent_id"));
    }

    private boolean inCategory(String categoryId, String wanted) {
        JsonObject c = find(categories, "id", categoryId, "");
        return s(c, "id").equals(wanted) || s(c, "parent_id").equals(wanted);
    }

    private static JsonObject find(Iterable<?> rows, String key, String value, String refusal) {
        for (Object row : rows) {
            JsonObject o = row instanceof JsonObject ? (JsonObject) row : ((JsonElement) row).getAsJsonObject();
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        throw new Refused(404, refusal);
    }

    private static List<JsonObject> each(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Double number(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.2f", value);
    }

    private JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], gson.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private JsonObject data(Object data) {
        return obj("data", data);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                try {
                    q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
