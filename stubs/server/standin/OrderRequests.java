/*
 * Stand-in for the dispatch server the app talks to (not the real server; for tests and the start
 * command only). The status poll and the order requests.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * status (the driver service's poll), request2 (take an order or offer a price), decline2,
 * in_place2 (arrived), drive2 (the trip starts), start2 (a booked order becomes the current one),
 * complete2, cancel2 and review; for the order screens also receipt, call_me, set_add_prices,
 * get_tariff, set_addresses, add_address and delete_address. Every
 * answer is the app's StatusResponse / ApiStatusResponse: "success", "message" and "status", an
 * OrderInfo built from the World (order_id, order_ver, status, my_status, orders, balance, period).
 * An order's version (order_ver) goes up with each step of the trip.
 */
final class OrderRequests {
    private final World world;
    /** Orders a driver declined, by driver phone: they are not offered to that driver again. */
    private final Map<Long, List<Long>> declined = new LinkedHashMap<>();
    /** Prices drivers offered (request2 above the order's price), by order id. */
    private final Map<Long, Integer> offers = new LinkedHashMap<>();
    /** Reviews of passengers, by order id: stars and text. */
    final Map<Long, String> reviews = new LinkedHashMap<>();
    /** The extra prices chosen for an order (codes of ADD_PRICES), by order id. */
    private final Map<Long, int[]> addPrices = new LinkedHashMap<>();
    /** An order's route once the driver edited it: {id, name, comment} per address, by order id. */
    private final Map<Long, List<String[]>> routes = new LinkedHashMap<>();
    /** Orders booked ahead (a taken preorder), by order id; start2 makes one the current order. */
    final Map<Long, Boolean> booked = new LinkedHashMap<>();
    /** Preorders: the departure time (seconds) by order id; taking one books it for later. */
    private final Map<Long, Long> departures = new LinkedHashMap<>();

    /** The extra prices a driver can add to an order: code, price, name (the app's add_prices). */
    static final Object[][] ADD_PRICES = {
            {1, 50, "Багаж"},
            {2, 100, "Ожидание"},
            {3, 150, "Детское кресло"},
    };

    /** The passenger review's tags for a rating below five: id and caption (the app's negative). */
    static final List<Object> NEGATIVE = List.of(Json.obj("id", "late", "caption", "Опоздал"), Json.obj("id", "rude", "caption", "Грубил"));

    /** The passenger review's tags for five stars: id and name, and their pictures (review_icons). */
    static final String[][] POSITIVE = {{"polite", "Вежливый"}, {"tidy", "Аккуратный"}};

    /** The positive tags as the login reply names them (the app's AppConfig.positive). */
    static List<Object> positive(String base) {
        List<Object> all = new ArrayList<>();
        for (String[] p : POSITIVE) {
            all.add(Json.obj("id", p[0], "name", p[1], "image", base + "review_icons/" + p[0] + ".png",
                    "image_select", base + "review_icons/" + p[0] + "-on.png"));
        }
        return all;
    }

    /** review_icons/NAME.png: a tag's picture, a grey dot (green when "-on", the selected one). */
    static Object reviewIcon(Call call) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(call.rest.endsWith("-on.png") ? new java.awt.Color(0x2E7D32) : java.awt.Color.GRAY);
        g.fillOval(4, 4, 40, 40);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * The extra prices as the init reply names them (the app's AppConfig.add_prices): code, price,
     * name, and values 0/1, which make each a switch (the app lists no item without values).
     */
    static List<Object> addPricesConfig() {
        List<Object> all = new ArrayList<>();
        for (Object[] a : ADD_PRICES) all.add(Json.obj("code", a[0], "price", a[1], "name", a[2], "values", List.of(0, 1)));
        return all;
    }

    private OrderRequests(World world) {
        this.world = world;
    }

    static void register(StandInServer server) {
        OrderRequests r = new OrderRequests(server.world);
        // one preorder on offer, for two hours from now
        long now = System.currentTimeMillis() / 1000;
        r.departures.put(server.world.addOrder("Парк Горького", "Шереметьево", 900, now).id, now + 2 * 3600);
        server.on("status", r::status);
        server.on("review_icons", OrderRequests::reviewIcon);
        server.on("request2", r::request);
        server.on("decline2", r::decline);
        server.on("in_place2", c -> r.step(c, "ARRIVED", "ARRIVED"));
        server.on("start2", r::startBooked);
        server.on("drive2", c -> r.step(c, "ARRIVED", "DOING"));
        server.on("complete2", r::complete);
        server.on("cancel2", r::cancel);
        server.on("review", r::review);
        server.on("receipt", r::receipt);
        server.on("call_me", r::callMe);
        server.on("set_add_prices", r::setAddPrices);
        server.on("get_tariff", r::tariff);
        server.on("set_addresses", r::setAddresses);
        server.on("add_address", r::addAddress);
        server.on("delete_address", r::deleteAddress);
    }

    private static Map<String, Object> fail(String message) {
        return Json.obj("success", 0, "message", message);
    }

    private World.Order order(long id) {
        for (World.Order o : world.orders) {
            if (o.id == id) return o;
        }
        return null;
    }

    /** The driver's own order (taken and not finished), or null. */
    private World.Order ownOrder(World.Driver d) {
        for (World.Order o : world.orders) {
            if (o.driver == d && isActive(o.status)) return o;
        }
        return null;
    }

    private static boolean isActive(String status) {
        return "STARTED".equals(status) || "ARRIVED".equals(status) || "DOING".equals(status);
    }

    /** One order as the app's Order model reads it. */
    private Map<String, Object> orderJson(World.Order o) {
        List<Object> points = new ArrayList<>();
        points.add(Json.obj("id", o.id + "-1", "name", o.from));
        points.add(Json.obj("id", o.id + "-2", "name", o.to));
        Integer offer = offers.get(o.id);
        return Json.obj(
                "id", String.valueOf(o.id),
                // the app reads a non-zero timestamp as a preorder's departure time; these orders
                // are for now
                "timestamp", departures.getOrDefault(o.id, 0L),
                "comment", o.comment,
                "price", o.price,
                "my_price", offer,
                "max_price", o.price * 2,
                "points", points,
                // where the points lie (MapRequests.placeOf), for the order's map and its route
                "ep_points", MapRequests.placeOf(o.from) + ";" + MapRequests.placeOf(o.to),
                "status", o.status.isEmpty() ? null : o.status,
                "order_ver", o.version,
                "flags", o.driver != null ? 1 : 0);
    }

    /** The OrderInfo of a driver now: the own order, else the free orders on offer. */
    private Map<String, Object> statusOf(World.Driver d) {
        World.Order own = ownOrder(d);
        List<Object> orders = new ArrayList<>();
        List<Long> no = declined.getOrDefault(d.phone, new ArrayList<>());
        for (World.Order o : world.orders) {
            if (o.driver == null && o.status.isEmpty() && !no.contains(o.id) || o.driver == d && booked.containsKey(o.id)) orders.add(orderJson(o));
        }
        Map<String, Object> info = Json.obj(
                "success", 1,
                "status", own != null ? "BUSY" : "FREE",
                "balance", (int) Math.round(d.balance),
                "rating", d.rating,
                "priority_max", d.priorityMax,
                "priority_stars", d.priorityStars,
                "progress", BalanceRequests.progressOf(world, d),
                "period", 10,
                "period_idle", 15,
                // the bank card refill's limits and the terminals' lowest sum
                "bank_min", 200,
                "bank_max", 15000,
                "term_min", 50,
                "timestamp", System.currentTimeMillis() / 1000,
                "orders", orders);
        if (own != null) {
            info.put("order_id", String.valueOf(own.id));
            info.put("order_ver", own.version);
            info.put("my_status", own.status);
            info.put("price", own.price);
            info.put("comment", own.comment);
            info.put("points", routeJson(own));
            // where its addresses lie, {lat, lon} each (MapRequests.placeOf), and its flags (1: taken, as its row says)
            List<Object> at = new ArrayList<>();
            for (Object p : routeJson(own)) {
                String[] place = MapRequests.placeOf((String) ((Map<?, ?>) p).get("name")).split(",");
                at.add(List.of(Double.parseDouble(place[0]), Double.parseDouble(place[1])));
            }
            info.put("route_points", at);
            info.put("flags", 1);
            int[] extra = addPrices.get(own.id);
            // as the app sends them: value * 100 + code (value 1: the switch is on)
            if (extra != null) info.put("add_prices", java.util.Arrays.stream(extra).map(code -> 100 + code).toArray());
        }
        return info;
    }

    private Map<String, Object> reply(World.Driver d, String message) {
        return Json.obj("success", 1, "message", message, "status", statusOf(d));
    }

    /** StatusResponse of the caller; no session gets success 0 (the app logs in again). */
    Object status(Call call) {
        World.Session s = call.session();
        if (s == null) return fail("Сессия завершена. Войдите снова.");
        return Json.obj("status", statusOf(s.driver));
    }

    /**
     * request2: id, price. At the order's price (or below) the driver takes the order (STARTED);
     * above it the price is an offer kept for the order, and the order stays free.
     */
    Object request(Call call) {
        World.Session s = call.session();
        if (s == null) return fail("Сессия завершена. Войдите снова.");
        World.Driver d = s.driver;
        World.Order o = order(call.longParam("id", -1));
        if (o == null || !o.status.isEmpty() || o.driver != null) return Json.obj("success", 0, "message", "Заказ уже недоступен.", "status", statusOf(d));
        if (departures.containsKey(o.id) && call.intParam("price", o.price) <= o.price) {
            // a preorder is booked: the driver's, not yet started (start2)
            o.driver = d;
            booked.put(o.id, Boolean.TRUE);
            o.version++;
            return reply(d, null);
        }
        if (ownOrder(d) != null) return Json.obj("success", 0, "message", "У вас уже есть заказ.", "status", statusOf(d));
        int price = call.intParam("price", o.price);
        if (price > o.price) {
            offers.put(o.id, price);
            o.version++;
            return reply(d, "Ваше предложение " + price + " ₽ отправлено клиенту.");
        }
        o.driver = d;
        o.status = "STARTED";
        o.version++;
        return reply(d, null);
    }

    /** decline2: id (the order offered), order_id/reason. The order is not offered again. */
    Object decline(Call call) {
        World.Session s = call.session();
        if (s == null) return fail("Сессия завершена. Войдите снова.");
        long id = call.longParam("id", call.longParam("order_id", -1));
        World.Order o = order(id);
        if (o == null) return Json.obj("success", 0, "message", "Заказ не найден.", "status", statusOf(s.driver));
        declined.computeIfAbsent(s.driver.phone, k -> new ArrayList<>()).add(o.id);
        if (o.driver == s.driver && (isActive(o.status) || booked.remove(o.id) != null)) {
            o.driver = null;
            o.status = "";
        }
        o.version++;
        return reply(s.driver, null);
    }

    /** A step of the driver's own order: id, order_ver; from the step before to the next one. */
    private Object step(Call call, String after, String next) {
        World.Session s = call.session();
        if (s == null) return fail("Сессия завершена. Войдите снова.");
        World.Order o = order(call.longParam("id", -1));
        if (o == null || o.driver != s.driver || !isActive(o.status)) {
            return Json.obj("success", 0, "message", "Заказ не найден.", "status", statusOf(s.driver));
        }
        int ver = call.intParam("order_ver", o.version);
        if (ver != o.version) {
            return Json.obj("success", 0, "message", "Заказ изменился.", "status", statusOf(s.driver));
        }
        if ("ARRIVED".equals(next) && !"STARTED".equals(o.status)) {
            return Json.obj("success", 0, "message", "Сначала примите заказ.", "status", statusOf(s.driver));
        }
        if ("DOING".equals(next) && !after.equals(o.status)) {
            return Json.obj("success", 0, "message", "Сначала отметьте прибытие.", "status", statusOf(s.driver));
        }
        o.status = next;
        o.version++;
        return reply(s.driver, null);
    }

    /**
     * complete2: id, order_ver, price, paid, and stars/comment of the passenger's review. The trip
     * ends; the fee (10 %) leaves the balance.
     */
    Object complete(Call call) {
        World.Session s = call.session();
        if (s == null) return fail("Сессия завершена. Войдите снова.");
        World.Order o = order(call.longParam("id", -1));
        if (o == null || o.driver != s.driver || !"DOING".equals(o.status)) {
            return Json.obj("success", 0, "message", "Поездка не начата.", "status", statusOf(s.driver));
        }
        int price = call.intParam("price", o.price);
        if (price <= 0) price = o.price;
        o.price = price;
        o.status = "COMPLETED";
        o.version++;
        s.driver.balance -= Math.round(price * 0.1);
        // the review of the passenger may come along (the app's close-order screen)
        if (call.param("stars") != null) {
            int stars = Math.max(0, Math.min(5, call.intParam("stars", 0)));
            // the tags picked: "positve" (sic, as the app sends it) for five stars, else "negative"
            reviews.put(o.id, stars + ":" + call.param("comment", "") + ":" + call.param(stars >= 5 ? "positve" : "negative", ""));
        }
        return reply(s.driver, "Поездка завершена. Стоимость " + price + " ₽.");
    }

    /** cancel2: id, order_ver. The driver gives the order back; it is offered to others again. */
    Object cancel(Call call) {
        World.Session s = call.session();
        if (s == null) return fail("Сессия завершена. Войдите снова.");
        World.Order o = order(call.longParam("id", -1));
        if (o == null || o.driver != s.driver || !isActive(o.status)) {
            return Json.obj("success", 0, "message", "Заказ не найден.", "status", statusOf(s.driver));
        }
        o.driver = null;
        o.status = "";
        o.version++;
        declined.computeIfAbsent(s.driver.phone, k -> new ArrayList<>()).add(o.id);
        return reply(s.driver, "Заказ отменён.");
    }

    /** review: id, result, message, stars. Only the driver of a completed order reviews it. */
    Object review(Call call) {
        World.Session s = call.session();
        if (s == null) return fail("Сессия завершена. Войдите снова.");
        World.Order o = order(call.longParam("id", -1));
        if (o == null || o.driver != s.driver || !"COMPLETED".equals(o.status)) {
            return fail("Отзыв можно оставить только после поездки.");
        }
        int stars = Math.max(0, Math.min(5, call.intParam("stars", 0)));
        reviews.put(o.id, stars + ":" + call.param("message", ""));
        return Json.obj("success", 1, "message", "Спасибо за отзыв!", "status", statusOf(s.driver));
    }

    /** The route of an order as points: the edited one, else its pickup and destination. */
    private List<Object> routeJson(World.Order o) {
        List<Object> points = new ArrayList<>();
        List<String[]> route = routes.get(o.id);
        if (route != null) {
            for (String[] a : route) points.add(Json.obj("id", a[0], "name", a[1], "comment", a[2]));
        } else {
            points.add(Json.obj("id", o.id + "-1", "name", o.from));
            points.add(Json.obj("id", o.id + "-2", "name", o.to));
        }
        return points;
    }

    private List<String[]> route(World.Order o) {
        return routes.computeIfAbsent(o.id, k -> {
            List<String[]> r = new ArrayList<>();
            r.add(new String[]{o.id + "-1", o.from, ""});
            r.add(new String[]{o.id + "-2", o.to, ""});
            return r;
        });
    }

    /** The caller's own order named by order_id (or id), with the version it was sent for. */
    private World.Order ownNamed(Call call, World.Driver d) {
        World.Order o = order(call.longParam("order_id", call.longParam("id", -1)));
        return o != null && o.driver == d && isActive(o.status) ? o : null;
    }

    private static int addPrice(int code) {
        for (Object[] a : ADD_PRICES) if ((Integer) a[0] == code) return (Integer) a[1];
        return 0;
    }

    private static String addPriceName(int code) {
        for (Object[] a : ADD_PRICES) if ((Integer) a[0] == code) return (String) a[2];
        return "";
    }

    /** start2: id. A booked order of the caller becomes the current one (STARTED). */
    Object startBooked(Call call) {
        World.Session s = call.session();
        if (s == null) return fail("Сессия завершена. Войдите снова.");
        World.Order o = order(call.longParam("id", -1));
        if (o == null || o.driver != s.driver || booked.remove(o.id) == null) {
            return Json.obj("success", 0, "message", "Заказ не найден.", "status", statusOf(s.driver));
        }
        if (ownOrder(s.driver) != null) {
            booked.put(o.id, Boolean.TRUE);
            return Json.obj("success", 0, "message", "Сначала завершите текущий заказ.", "status", statusOf(s.driver));
        }
        o.status = "STARTED";
        o.version++;
        return Json.obj("success", 1, "status", statusOf(s.driver));
    }

    /**
     * receipt: id. The running bill of the driver's order (the app's TrackParcel): the fare, each
     * extra price, the total; bonus is what the service pays (none here).
     */
    Object receipt(Call call) {
        World.Session s = call.session();
        if (s == null) return fail("Сессия завершена. Войдите снова.");
        World.Order o = order(call.longParam("id", call.longParam("order_id", -1)));
        if (o == null || o.driver != s.driver) return fail("Заказ не найден.");
        // the order's price includes its extra prices (set_add_prices): the fare is the rest
        List<Object> items = new ArrayList<>();
        int[] extra = addPrices.getOrDefault(o.id, new int[0]);
        int fare = o.price;
        for (int code : extra) fare -= addPrice(code);
        items.add(Json.obj("name", "Поездка", "details", o.from + " — " + o.to, "price", fare));
        for (int code : extra) items.add(Json.obj("name", addPriceName(code), "price", addPrice(code)));
        return Json.obj("items", items, "total", o.price, "bonus", 0);
    }

    /** call_me: id. The passenger is asked to call the driver. */
    Object callMe(Call call) {
        World.Session s = call.session();
        if (s == null) return fail("Сессия завершена. Войдите снова.");
        World.Order o = order(call.longParam("id", -1));
        if (o == null || o.driver != s.driver || !isActive(o.status)) return fail("Заказ не найден.");
        return Json.obj("success", 1, "message", "Клиент получил просьбу позвонить вам.", "status", statusOf(s.driver));
    }

    /**
     * set_add_prices: order_id, order_ver, add_prices (codes, comma separated). The extra prices of
     * the driver's order; its price is the fare plus their sum.
     */
    Object setAddPrices(Call call) {
        World.Session s = call.session();
        if (s == null) return fail("Сессия завершена. Войдите снова.");
        World.Order o = ownNamed(call, s.driver);
        if (o == null) return Json.obj("success", 0, "message", "Заказ не найден.", "status", statusOf(s.driver));
        List<Integer> codes = new ArrayList<>();
        for (String part : call.param("add_prices", "").split(",")) {
            try {
                int code = Integer.parseInt(part.trim()) % 100; // the app sends value * 100 + code
                if (addPrice(code) > 0 && !codes.contains(code)) codes.add(code);
            } catch (NumberFormatException e) {
                // not a code
            }
        }
        int[] before = addPrices.getOrDefault(o.id, new int[0]);
        for (int code : before) o.price -= addPrice(code);
        int[] now = new int[codes.size()];
        for (int i = 0; i < now.length; i++) {
            now[i] = codes.get(i);
            o.price += addPrice(now[i]);
        }
        addPrices.put(o.id, now);
        o.version++;
        return Json.obj("success", 1, "status", statusOf(s.driver));
    }

    /** get_tariff: order_id. The tariff of the order: its fare and the extra prices one can add. */
    Object tariff(Call call) {
        World.Session s = call.session();
        if (s == null) return fail("Сессия завершена. Войдите снова.");
        World.Order o = order(call.longParam("order_id", -1));
        if (o == null) return fail("Заказ не найден.");
        List<Object> extras = new ArrayList<>();
        for (Object[] a : ADD_PRICES) extras.add(Json.obj("code", a[0], "price", a[1], "name", a[2]));
        return Json.obj("success", 1, "price", o.price, "add_prices", extras, "flags", 0);
    }

    /**
     * set_addresses: order_id, order_ver, then id/name/comment per address. The route of the
     * driver's order in the new order (the first address stays the pickup).
     */
    Object setAddresses(Call call) {
        World.Session s = call.session();
        if (s == null) return fail("Сессия завершена. Войдите снова.");
        World.Order o = ownNamed(call, s.driver);
        if (o == null) return Json.obj("success", 0, "message", "Заказ не найден.", "status", statusOf(s.driver));
        List<String[]> route = new ArrayList<>();
        String[] cur = null;
        for (String[] kv : call.pairs()) {
            if ("id".equals(kv[0])) {
                cur = new String[]{kv[1], "", ""};
                route.add(cur);
            } else if (cur != null && "name".equals(kv[0])) {
                cur[1] = kv[1];
            } else if (cur != null && "comment".equals(kv[0])) {
                cur[2] = kv[1];
            }
        }
        if (route.size() < 1) return fail("Нет адресов.");
        routes.put(o.id, route);
        o.to = route.get(route.size() - 1)[1];
        o.version++;
        return Json.obj("success", 1, "status", statusOf(s.driver));
    }

    /**
     * add_address: order_id, order_ver, index, id, name, comment. With index, the stop at that index
     * is replaced (the pickup, index 0, stays: the stop goes in after it); without, it is appended.
     */
    Object addAddress(Call call) {
        World.Session s = call.session();
        if (s == null) return fail("Сессия завершена. Войдите снова.");
        World.Order o = ownNamed(call, s.driver);
        if (o == null) return Json.obj("success", 0, "message", "Заказ не найден.", "status", statusOf(s.driver));
        List<String[]> route = route(o);
        int asked = call.intParam("index", route.size());
        String id = call.param("id", o.id + "-" + (route.size() + 1));
        String[] stop = {id, call.param("name", ""), call.param("comment", "")};
        if (asked >= 1 && asked < route.size()) route.set(asked, stop);
        else route.add(Math.max(1, Math.min(route.size(), asked)), stop);
        o.to = route.get(route.size() - 1)[1];
        o.version++;
        return Json.obj("success", 1, "status", statusOf(s.driver));
    }

    /** delete_address: order_id, order_ver, index. A stop leaves the route (never the pickup). */
    Object deleteAddress(Call call) {
        World.Session s = call.session();
        if (s == null) return fail("Сессия завершена. Войдите снова.");
        World.Order o = ownNamed(call, s.driver);
        if (o == null) return Json.obj("success", 0, "message", "Заказ не найден.", "status", statusOf(s.driver));
        List<String[]> route = route(o);
        int index = call.intParam("index", -1);
        if (index < 1 || index >= route.size() || route.size() <= 2) return fail("Этот адрес нельзя удалить.");
        route.remove(index);
        o.to = route.get(route.size() - 1)[1];
        o.version++;
        return Json.obj("success", 1, "status", statusOf(s.driver));
    }
}
