/*
 * Stand-in for the dispatch server the app talks to (not the real server; for tests and the start
 * command only). Chat, messages, help, rules and diagnostics requests.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

/**
 * chat_rooms (ThreadItem[]), chat_messages (ChatMessage2[]), send_message2 (RoomsResponse: rooms of
 * ThreadWithMessages), confirm_message, help_topics (TopicsResponse), help_send_message and diag
 * (ApiResponse), confirm_rule, and the rules page the app GETs from the auth reply's rules_url:
 * "rules/0.json.gz" (page 0, the app keeps it in its rules.db), a gzip RulesResponse {timestamp,
 * rules: [{id, title, text}]}; "rules/ID.json.gz" for another ID is that one rule alone. Rooms: "MANAGER" (the caller's own support room, World.Driver
 * messages), "#1" and "#2" (drivers' chats, World.rooms) and "!ORDER" (the chat with the client of
 * one of the caller's orders, World.rooms). A message the caller sends is kept, flagged 1 (own) in
 * the answers to that caller; the client of an order answers each message. The auth request is
 * wrapped: the "preferences" CSV it carries is kept in World.Driver.preferences, and the reply gets
 * rules_url and rules (the rules timestamp, the version the app compares its rules.db with) and
 * allow_chat.
 */
public final class MessageRequests {
    /** Seconds; changes only when the rules change, so the app can tell a new rules list. */
    static final long RULES_TIMESTAMP = 1700000000L;

    /** Rules: id, title, text. */
    static final Object[][] RULES = {
            {1L, "Внешний вид автомобиля", "Автомобиль должен быть чистым снаружи и внутри. В салоне не курят."},
            {2L, "Общение с пассажиром", "Поздоровайтесь с пассажиром, уточните адрес назначения и удобный маршрут."},
            {3L, "Ожидание пассажира", "Бесплатное ожидание на адресе подачи — 5 минут, далее по тарифу."},
    };

    /** Drivers' chat rooms: id, name. */
    static final String[][] CHAT_ROOMS = {
            {"#1", "Общий чат водителей"},
            {"#2", "Аэропорт"},
    };

    private final World world;
    /** Rules each driver accepted (confirm_rule), by phone. */
    private final Map<Long, Set<Long>> acceptedRules = new LinkedHashMap<>();
    /** The last diagnostics text received (diag). */
    String lastDiag;
    private static final ThreadLocal<Long> CHAT_DELAY_NEXT = ThreadLocal.withInitial(() -> Long.getLong("standin.chat.delay", 0));
    /** How many ms send_message2 waits before it answers (answerSentAfter). */
    private final long chatDelay = CHAT_DELAY_NEXT.get();

    private static final ThreadLocal<Long> RULE_NEXT = ThreadLocal.withInitial(() -> Long.getLong("standin.rule", 0));
    /** The rule (id, 0 none) the login asks each driver to accept until accepted (askRule). */
    private final long ruleToAccept = RULE_NEXT.get();

    /** For a test: the logins of the servers this thread creates from now on ask the driver to accept this rule (show_rules; or by hand: -Dstandin.rule=ID; 0: none). */
    public static void askRule(long id) {
        RULE_NEXT.set(id);
    }

    /** For a test: the servers this thread creates from now on answer a sent message after this many ms (or by hand: -Dstandin.chat.delay=MS; 0 unless told). */
    public static void answerSentAfter(long millis) {
        CHAT_DELAY_NEXT.set(millis);
    }

    private MessageRequests(World world) {
        this.world = world;
        long now = System.currentTimeMillis() / 1000;
        List<World.Message> general = room("#1");
        if (general.isEmpty()) {
            general.add(new World.Message(world.nextId(), now - 1800, "Сергей", "Всем доброе утро!"));
            general.add(new World.Message(world.nextId(), now - 900, "Алексей", "На Ленина пробка, объезжайте по Мира."));
        }
    }

    static void register(StandInServer server) {
        MessageRequests r = new MessageRequests(server.world);
        server.on("chat_rooms", r::chatRooms);
        server.on("chat_messages", r::chatMessages);
        server.on("send_message2", r::sendMessage);
        server.on("confirm_message", r::confirmMessage);
        server.on("help_topics", r::helpTopics);
        server.on("help_send_message", r::helpSendMessage);
        server.on("confirm_rule", r::confirmRule);
        server.on("diag", r::diag);
        server.on("rules", r::rulesPage);
        StandInServer.Handler auth = server.handler("auth");
        if (auth != null) {
            server.on("auth", call -> r.auth(call, auth));
        }
    }

    /** The room's messages, made empty on first use ("MANAGER" needs a driver: use driverRoom). */
    private List<World.Message> room(String id) {
        return world.rooms.computeIfAbsent(id, k -> new ArrayList<>());
    }

    private List<World.Message> driverRoom(World.Driver d, String id) {
        return "MANAGER".equals(id) ? d.messages : room(id);
    }

    /** Whether the caller may read and write the room: MANAGER, the chats, and its own orders. */
    private boolean mayUse(World.Driver d, String id) {
        if (id == null || id.isEmpty()) return false;
        if ("MANAGER".equals(id)) return true;
        for (String[] r : CHAT_ROOMS) {
            if (r[0].equals(id)) return true;
        }
        World.Order o = orderOf(id);
        return o != null && o.driver == d;
    }

    /** The order of an "!ID" room, or null. */
    private World.Order orderOf(String id) {
        if (id == null || id.length() < 2 || id.charAt(0) != '!') return null;
        for (World.Order o : world.orders) {
            if (id.substring(1).equals(String.valueOf(o.id))) return o;
        }
        return null;
    }

    /** A message as ChatMessage2 reads it: flag 1 marks the caller's own messages. */
    private static Map<String, Object> message(World.Message m, World.Driver d) {
        boolean own = m.driverPhone != 0 && m.driverPhone == d.phone;
        return Json.obj(
                "id", m.id,
                "time", m.timeSeconds,
                "flags", own ? 1 : 0,
                "type", 0,
                "from", own ? null : m.from,
                "text", m.text,
                "uuid", own ? m.uuid : null);
    }

    private static List<Map<String, Object>> messagesAfter(List<World.Message> list, long last, World.Driver d) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (World.Message m : list) {
            if (m.timeSeconds > last || last <= 0) out.add(message(m, d));
        }
        return out;
    }

    private static long unread(List<World.Message> list, World.Driver d) {
        long n = 0;
        for (World.Message m : list) {
            if (!m.read && m.driverPhone != d.phone) n++;
        }
        return n;
    }

    /** ThreadItem[]: the drivers' chats, then the chat of each of the caller's active orders. */
    Object chatRooms(Call call) {
        World.Session s = call.session();
        if (s == null) return new Object[0];
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (String[] r : CHAT_ROOMS) {
            rooms.add(Json.obj("id", r[0], "name", r[1], "unread", unread(room(r[0]), s.driver)));
        }
        for (World.Order o : world.orders) {
            if (o.driver == s.driver && !o.status.isEmpty() && !"COMPLETED".equals(o.status) && !"CANCELLED".equals(o.status)) {
                String id = "!" + o.id;
                rooms.add(Json.obj("id", id, "name", "Клиент: " + o.from, "unread", unread(room(id), s.driver)));
            }
        }
        return rooms;
    }

    /** ChatMessage2[]: "id=ROOM&first=T&last=T" gives the room's messages newer than last (all for 0). */
    Object chatMessages(Call call) {
        String id = call.param("id");
        World.Driver d = caller(call, id);
        if (d == null || !mayUse(d, id)) return new Object[0];
        return messagesAfter(driverRoom(d, id), call.longParam("last", 0), d);
    }

    /** The support chat of devices without a login (token "_..."), by token; each under a phone no driver has. */
    private final java.util.Map<String, World.Driver> devices = new java.util.HashMap<>();

    /**
     * Who writes: the session's driver, or for the support room ("MANAGER") a device that has no
     * login yet (the login screen's "Write to support service"); null for anyone else.
     */
    private World.Driver caller(Call call, String id) {
        World.Session s = call.session();
        if (s != null) return s.driver;
        String token = call.param("token", "");
        return "MANAGER".equals(id) && token.startsWith("_") ? devices.computeIfAbsent(token, k -> new World.Driver(-1 - devices.size(), null)) : null;
    }

    /**
     * RoomsResponse. "id=ROOM[&last=T]&uuid=U&text=X[&uuid=..&text=..]": each text is kept as the
     * caller's message (a uuid already kept is not kept twice); the reply holds the room with its
     * messages newer than last, the sent ones with their uuids. In an order's room the client
     * answers.
     */
    Object sendMessage(Call call) throws InterruptedException {
        Thread.sleep(chatDelay);
        String id = call.param("id");
        World.Driver d = caller(call, id);
        if (d == null || !mayUse(d, id)) {
            return Json.obj("success", 0, "message", "Чат недоступен.");
        }
        List<World.Message> list = driverRoom(d, id);
        long now = System.currentTimeMillis() / 1000;
        String uuid = null;
        for (String[] p : call.pairs()) {
            if ("uuid".equals(p[0])) {
                uuid = p[1];
            } else if ("text".equals(p[0]) && !p[1].trim().isEmpty() && !known(list, uuid)) {
                World.Message m = new World.Message(world.nextId(), now, d.nickname, p[1]);
                m.driverPhone = d.phone;
                m.uuid = uuid;
                m.read = true;
                list.add(m);
                World.Order o = orderOf(id);
                if (o != null) {
                    list.add(new World.Message(world.nextId(), now, "Клиент", "Хорошо, жду."));
                }
                uuid = null;
            }
        }
        long last = call.longParam("last", -1);
        return Json.obj("success", 1, "rooms", new Object[] {
                Json.obj("id", id, "name", id, "messages", messagesAfter(list, last, d))});
    }

    private static boolean known(List<World.Message> list, String uuid) {
        if (uuid == null || uuid.isEmpty()) return false;
        for (World.Message m : list) {
            if (uuid.equals(m.uuid)) return true;
        }
        return false;
    }

    /** "id=ROOM_OR_TIME&type=T[&join=a,b]": the caller's messages of the room count as read. */
    Object confirmMessage(Call call) {
        World.Session s = call.session();
        if (s == null) return Json.obj("success", 0);
        String id = call.param("id", "");
        List<World.Message> list = mayUse(s.driver, id) ? driverRoom(s.driver, id) : s.driver.messages;
        for (World.Message m : list) m.read = true;
        return Json.obj("success", 1);
    }

    /** TopicsResponse: the help topics, each with its questions. */
    Object helpTopics(Call call) {
        String id = call.param("id", "");
        return Json.obj(
                "success", 1,
                "title", "MANAGER".equals(id) ? "Служба поддержки" : "Помощь",
                "topics", new Object[] {
                        Json.obj("id", "pay", "name", "Вопрос по оплате",
                                "description", "Опишите, с каким заказом возник вопрос.",
                                "confirm", "Отправить вопрос в службу поддержки?",
                                "questions", new Object[] {
                                        Json.obj("id", "order", "name", "Номер заказа", "max_length", 20, "flags", 0),
                                        Json.obj("id", "text", "name", "Вопрос", "max_length", 500, "flags", 0)}),
                        Json.obj("id", "app", "name", "Не работает приложение",
                                "description", "Расскажите, что происходит.",
                                "confirm", "Отправить вопрос в службу поддержки?",
                                "questions", new Object[] {
                                        Json.obj("id", "text", "name", "Что случилось", "max_length", 500, "flags", 0)})});
    }

    /** ApiResponse. "id=ROOM&help=TOPIC&uuid=U[&question=Q&answer=A]...": kept in the MANAGER room with the names of topic and questions. */
    Object helpSendMessage(Call call) {
        World.Session s = call.session();
        if (s == null) return Json.obj("success", 0, "message", "Войдите в приложение.");
        // the topic and its questions by name, as helpTopics gives them
        Map<?, ?> topic = named(((Map<?, ?>) helpTopics(call)).get("topics"), call.param("help", ""));
        StringBuilder text = new StringBuilder(topic != null ? (String) topic.get("name") : call.param("help", ""));
        String question = null;
        for (String[] p : call.pairs()) {
            if ("question".equals(p[0])) question = p[1];
            else if ("answer".equals(p[0]) && question != null) {
                Map<?, ?> q = topic != null ? named(topic.get("questions"), question) : null;
                text.append('\n').append(q != null ? q.get("name") : question).append(": ").append(p[1]);
                question = null;
            }
        }
        World.Message m = new World.Message(world.nextId(), System.currentTimeMillis() / 1000,
                s.driver.nickname, text.toString().trim());
        m.driverPhone = s.driver.phone;
        m.uuid = call.param("uuid");
        m.read = true;
        if (!known(s.driver.messages, m.uuid)) s.driver.messages.add(m);
        return Json.obj("success", 1, "message", "Сообщение отправлено в службу поддержки.");
    }

    /** The entry of a helpTopics list (topics or questions) with this id, or null. */
    private static Map<?, ?> named(Object list, String id) {
        for (Object o : (Object[]) list) if (id.equals(((Map<?, ?>) o).get("id"))) return (Map<?, ?>) o;
        return null;
    }

    /** ApiResponse. "timestamp=T&id=ID": the caller accepted the rule. */
    Object confirmRule(Call call) {
        World.Session s = call.session();
        long id = call.longParam("id", 0);
        if (s == null || rule(id) == null) return Json.obj("success", 0, "message", "Правило не найдено.");
        acceptedRules.computeIfAbsent(s.driver.phone, k -> new LinkedHashSet<>()).add(id);
        return Json.obj("success", 1);
    }

    /** Rules the driver accepted, in order. */
    Set<Long> acceptedRules(long phone) {
        return acceptedRules.getOrDefault(phone, new LinkedHashSet<>());
    }

    /** ApiResponse; the diagnostics text is kept. */
    Object diag(Call call) {
        lastDiag = call.raw;
        return Json.obj("success", 1);
    }

    private static Object[] rule(long id) {
        for (Object[] r : RULES) {
            if ((Long) r[0] == id) return r;
        }
        return null;
    }

    /** "rules/0.json.gz": every rule with its text; "rules/ID.json.gz": that rule alone. */
    Object rulesPage(Call call) throws IOException {
        String rest = call.rest;
        if (!rest.endsWith(".json.gz")) return null;
        long id;
        try {
            id = Long.parseLong(rest.substring(0, rest.length() - ".json.gz".length()));
        } catch (NumberFormatException e) {
            return null;
        }
        List<Map<String, Object>> rules = new ArrayList<>();
        if (id == 0) {
            for (Object[] r : RULES) rules.add(Json.obj("id", r[0], "title", r[1], "text", r[2]));
        } else {
            Object[] r = rule(id);
            if (r == null) return null;
            rules.add(Json.obj("id", r[0], "title", r[1], "text", r[2]));
        }
        return gzip(Json.write(Json.obj("timestamp", RULES_TIMESTAMP, "rules", rules)));
    }

    static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** The auth reply of the wrapped handler, with rules_url; the preferences sent are kept. */
    Object auth(Call call, StandInServer.Handler inner) throws Exception {
        Object reply = inner.handle(call);
        World.Driver d = world.drivers.get(call.longParam("phone", 0));
        String preferences = call.param("preferences");
        if (d != null && preferences != null && reply instanceof Map && Long.valueOf(1).equals(toLong(((Map<?, ?>) reply).get("code")))) {
            d.preferences = preferences;
        }
        if (reply instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) reply;
            m.put("rules_url", call.base + "rules/");
            m.put("rules", RULES_TIMESTAMP);
            m.put("allow_chat", 1); // the drivers' chat is open to every driver here
            if (ruleToAccept != 0 && d != null && !acceptedRules(d.phone).contains(ruleToAccept)) {
                m.put("show_rules", new Object[] {ruleToAccept});
            }
        }
        return reply;
    }

    private static Long toLong(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : null;
    }
}
