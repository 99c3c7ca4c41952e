/*
 * Stand-in for the dispatch server's background services (not the real server; for tests and the
 * start command only): the UDP push sender, the NTP time server, and the update source
 * (package-info.php and the package file).
 */
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Push: the app's push thread sends "REG &lt;token&gt;" to push_host:push_port (UDP) and gets "OK";
 * push(...) sends a message (the app's ChatMessage as JSON) to every registered app; the app's
 * "ACK &lt;id&gt;" and "STATUS ..." lines are kept in received.
 * NTP: an SNTP server (mode 4, stratum 2) whose clock is this machine's plus ntpOffsetMs.
 * Update: "package-info.php?name=&amp;vcode=&amp;vname=&amp;os_api=&amp;os_version=" answers the newest
 * package (versionCode = the asked vcode + 1 when newerPackage, else the asked one), and
 * "update/&lt;file&gt;" serves its bytes
 * (with _offset/_length for resumed downloads); the checksum is the SHA-1 of those bytes, the
 * signatures' checksum the SHA-1 of the certificate they are signed with (SIGNER).
 */
public final class BackgroundServices implements AutoCloseable {
    /** The running instance of the last registered server (for tests). */
    static volatile BackgroundServices current;

    final DatagramSocket push;
    final DatagramSocket ntp;
    final Map<String, SocketAddress> registered = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    public volatile long ntpOffsetMs;
    /** The package the update source offers. */
    public volatile byte[] updatePackage = defaultPackage();
    /**
     * The certificate the stand-in's packages are signed with; start.AppSession installs the app
     * with it, as a device holds the app installed from such a package.
     */
    public static final byte[] SIGNER = "stand-in update signer, CN=Driver".getBytes(StandardCharsets.UTF_8);
    public volatile String whatsNew = "Bug fixes";
    /**
     * Whether the update source holds a newer package than the one asked about (then versionCode
     * is the asked vcode + 1, else the asked one: no update). Off unless a test, or the start
     * command's -Dstandin.update=newer, asks for it.
     */
    private static final ThreadLocal<Boolean> NEWER_NEXT = ThreadLocal.withInitial(() -> "newer".equals(System.getProperty("standin.update")));
    public volatile boolean newerPackage = NEWER_NEXT.get();

    /** For a test: the servers this thread creates from now on offer a newer package (or not). */
    public static void offerNewerPackage(boolean newer) {
        NEWER_NEXT.set(newer);
    }

    /**
     * The lowest app build (versionCode) the status accepts; a status asked by an older build (its
     * User-Agent's "(code)") carries "lock" 0x40, the app's old-version notice. 0 (none) unless a test asks.
     */
    private static final ThreadLocal<Integer> MIN_NEXT = ThreadLocal.withInitial(() -> 0);

    /** For a test: the servers this thread creates from now on lock builds below minVersionCode (0: none). */
    public static void requireVersion(int minVersionCode) {
        MIN_NEXT.set(minVersionCode);
    }

    /**
     * At which status poll of a server (the first, the second, ...) a passenger's new order comes in
     * ("new_order"); 0: none unless the dispatcher's request is sent. Off unless a test, or the start
     * command's -Dstandin.order=N, asks for it.
     */
    private static final ThreadLocal<Integer> ORDER_NEXT = ThreadLocal.withInitial(() -> Integer.getInteger("standin.order", 0));

    /** For a test: on the servers this thread creates from now on, a new order comes in at their poll-th status poll (0: none). */
    public static void newOrderAtPoll(int poll) {
        ORDER_NEXT.set(poll);
    }

    /** At which status poll a "rate the app" push (dialog_type 18) goes to the registered apps; 0: none (or by hand: -Dstandin.rate=N). */
    private static final ThreadLocal<Integer> RATE_NEXT = ThreadLocal.withInitial(() -> Integer.getInteger("standin.rate", 0));

    /** For a test: on the servers this thread creates from now on, the apps are asked to rate the app at their poll-th status poll (0: none). */
    public static void rateAppAtPoll(int poll) {
        RATE_NEXT.set(poll);
    }

    /** The server whose world the pushes come from and whose log notes the UDP traffic. */
    volatile StandInServer server;

    private BackgroundServices() throws IOException {
        push = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        ntp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        daemon("standin-push", this::servePush);
        daemon("standin-ntp", this::serveNtp);
    }

    static void register(StandInServer server) {
        BackgroundServices services;
        try {
            services = new BackgroundServices();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        current = services;
        services.server = server;
        // A session's auth reply and its profile (init) name this push sender and time server.
        StandInServer.Handler auth = server.handler("auth");
        server.on("auth", call -> services.withEndpoints(auth.handle(call), true));
        StandInServer.Handler init = server.handler("init");
        server.on("init", call -> services.withEndpoints(init.handle(call), false));
        server.on("package-info.php", services::packageInfo);
        server.on("update", services::packageFile);
        server.on("new_order", services::newOrder);
    }

    /**
     * Wraps "status" (register after OrderRequests): the body a status request carries is the
     * app's log report (helpers.Report as JSON: a the event log, b the error log; its MD5 is sent
     * as "md5="); its errors are noted, with whether the MD5 matched. A build below requireVersion's
     * minimum gets the status's "lock" 0x40.
     */
    @SuppressWarnings("unchecked")
    static void errorReports(StandInServer server) {
        StandInServer.Handler status = server.handler("status");
        if (status == null) return;
        int minVersion = MIN_NEXT.get();
        int orderAt = ORDER_NEXT.get();
        int rateAt = RATE_NEXT.get();
        BackgroundServices services = current; // this server's, registered just before
        java.util.concurrent.atomic.AtomicInteger polls = new java.util.concurrent.atomic.AtomicInteger();
        server.on("status", call -> {
            if (polls.incrementAndGet() == orderAt) {
                server.handler("new_order").handle(new Call("new_order", "", Map.of("from", "Театральная пл., 1", "to", "ВДНХ", "price", "750"), null, call.base));
            }
            if (polls.get() == rateAt) {
                long id = server.world.nextId();
                server.note("push rate the app " + id + " to " + services.push(Json.obj("id", id, "title", "Оцените приложение",
                        "message", "Нравится приложение?", "dialog_type", 18)) + " app(s)");
            }
            if (call.payload != null && call.payload.length > 0) {
                String body = new String(call.payload, StandardCharsets.UTF_8);
                Object report = Json.parse(body);
                Object errors = report instanceof Map ? ((Map<String, Object>) report).get("b") : null;
                Object list = errors instanceof String ? Json.parse((String) errors) : null;
                String md5 = md5Hex(body);
                server.note("error report: " + (list instanceof List ? ((List<Object>) list).size() : 0) + " error(s), md5 "
                        + (md5.equals(call.param("md5")) ? "ok" : "mismatch") + (list instanceof List && !((List<Object>) list).isEmpty()
                        ? ", first: " + String.valueOf(((List<Object>) list).get(0)).split("\n", 2)[0] : ""));
            }
            Object reply = status.handle(call);
            java.util.regex.Matcher build = java.util.regex.Pattern.compile("\\((\\d+)\\)$").matcher(call.agent != null ? call.agent : "");
            if (build.find() && Long.parseLong(build.group(1)) < minVersion && reply instanceof Map && ((Map<String, Object>) reply).get("status") instanceof Map) {
                ((Map<String, Object>) ((Map<String, Object>) reply).get("status")).put("lock", 0x40);
            }
            return reply;
        });
    }

    static String md5Hex(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    public int pushPort() {
        return push.getLocalPort();
    }

    public int ntpPort() {
        return ntp.getLocalPort();
    }

    /** Sends one push message (a ChatMessage map, e.g. id, title, message, order) to every app registered. */
    public int push(Map<String, Object> message) throws IOException {
        byte[] data = Json.write(message).getBytes(StandardCharsets.UTF_8);
        List<SocketAddress> targets;
        synchronized (registered) {
            targets = new ArrayList<>(registered.values());
        }
        for (SocketAddress to : targets) push.send(new DatagramPacket(data, data.length, to));
        return targets.size();
    }

    /**
     * Adds push_host/push_port (and, to an auth reply, ntp_hosts) to a reply that carries a
     * session token: an auth reply with code 1, or a profile (init) with a token.
     */
    @SuppressWarnings("unchecked")
    Object withEndpoints(Object reply, boolean auth) {
        if (!(reply instanceof Map)) return reply;
        Map<String, Object> m = (Map<String, Object>) reply;
        Object token = m.get("token");
        if (auth ? !Integer.valueOf(1).equals(m.get("code")) : token == null || "".equals(token)) return reply;
        m.put("push_host", "127.0.0.1");
        m.put("push_port", pushPort());
        m.put("push_reauth", 60);
        if (auth) m.put("ntp_hosts", new Object[] {Json.obj("host", "127.0.0.1", "port", ntpPort())});
        if (m.get("init") instanceof Map) {
            ((Map<String, Object>) m.get("init")).put("push_host", "127.0.0.1");
            ((Map<String, Object>) m.get("init")).put("push_port", pushPort());
        }
        return reply;
    }

    /**
     * "new_order" (the dispatcher's side, not the app's; from, to, price): a passenger's order comes
     * in. It joins the World's free orders and is pushed to every app registered with a driver's session as the app's
     * ChatMessage: title, dialog_message (the route and price), context_id (the order id),
     * order_price and order (the app's Order: id, price, points).
     */
    Object newOrder(Call call) throws Exception {
        World world = server.world;
        World.Order o;
        long id;
        synchronized (world) {
            o = world.addOrder(call.param("from", "Вокзал"), call.param("to", "Аэропорт"), (int) parseLong(call.param("price")),
                    System.currentTimeMillis() / 1000);
            id = world.nextId();
        }
        Map<String, Object> order = Json.obj("id", String.valueOf(o.id), "price", o.price, "points",
                List.of(Json.obj("id", o.id + "-1", "name", o.from), Json.obj("id", o.id + "-2", "name", o.to)));
        byte[] data = Json.write(Json.obj("id", id, "title", "Новый заказ", "dialog_message", o.from + " → " + o.to + ", " + o.price + " ₽",
                "context_id", String.valueOf(o.id), "order_price", o.price, "order", order)).getBytes(StandardCharsets.UTF_8);
        int apps = 0;
        synchronized (registered) {
            for (Map.Entry<String, SocketAddress> app : registered.entrySet()) {
                // only the apps of a driver's session (a token the app registered before its login names none)
                if (!world.sessions.containsKey(app.getKey())) continue;
                push.send(new DatagramPacket(data, data.length, app.getValue()));
                apps++;
            }
        }
        note("push new order " + o.id + " (" + o.from + " → " + o.to + ", " + o.price + ") to " + apps + " app(s)");
        return Json.obj("success", 1, "order_id", o.id, "pushed", apps);
    }

    /**
     * The pushes owed to a token that just registered: the unread messages of its session's
     * driver, each once (as ChatMessage: id, title, message).
     */
    List<Map<String, Object>> owed(String token) {
        List<Map<String, Object>> out = new ArrayList<>();
        StandInServer s = server;
        if (s == null) return out;
        synchronized (s.world) {
            World.Session session = s.world.sessions.get(token);
            if (session == null) return out;
            for (World.Message message : session.driver.messages) {
                if (message.read || !pushed.add(token + "/" + message.id)) continue;
                out.add(Json.obj("id", message.id, "title", message.from, "message", message.text,
                        "context_id", message.from));
            }
        }
        return out;
    }

    final java.util.Set<String> pushed = Collections.synchronizedSet(new java.util.HashSet<>());

    void note(String line) {
        StandInServer s = server;
        if (s != null) s.note(line);
    }

    public boolean isRegistered(String token) {
        return registered.containsKey(token);
    }

    private void servePush() {
        byte[] buf = new byte[65507];
        while (!push.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                push.receive(p);
                String line = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).trim();
                if (line.startsWith("REG ")) {
                    registered.put(line.substring(4), p.getSocketAddress());
                    byte[] ok = "OK".getBytes(StandardCharsets.UTF_8);
                    push.send(new DatagramPacket(ok, ok.length, p.getSocketAddress()));
                    List<Map<String, Object>> owed = owed(line.substring(4));
                    note("push " + line.substring(0, Math.min(line.length(), 12)) + "... -> OK, " + owed.size() + " message(s)");
                    for (Map<String, Object> m : owed) {
                        byte[] data = Json.write(m).getBytes(StandardCharsets.UTF_8);
                        push.send(new DatagramPacket(data, data.length, p.getSocketAddress()));
                    }
                } else {
                    note("push " + line);
                    received.add(line);
                }
            } catch (IOException e) {
                if (push.isClosed()) return;
            }
        }
    }

    private void serveNtp() {
        byte[] buf = new byte[48];
        while (!ntp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                ntp.receive(p);
                if (p.getLength() < 48) continue;
                long now = System.currentTimeMillis() + ntpOffsetMs;
                byte[] reply = new byte[48];
                reply[0] = (byte) ((0 << 6) | (3 << 3) | 4);   // no leap warning, version 3, server
                reply[1] = 2;                                   // stratum
                System.arraycopy(buf, 40, reply, 24, 8);        // originate = the client's transmit
                writeTimestamp(reply, 16, now);
                writeTimestamp(reply, 32, now);
                writeTimestamp(reply, 40, now);
                ntp.send(new DatagramPacket(reply, 48, p.getSocketAddress()));
                note("ntp request (version " + ((buf[0] >> 3) & 7) + ", mode " + (buf[0] & 7) + ") -> time " + now);
            } catch (IOException e) {
                if (ntp.isClosed()) return;
            }
        }
    }

    static void writeTimestamp(byte[] b, int at, long millis) {
        long seconds = millis / 1000L + 2208988800L;
        long fraction = (millis % 1000L) * 0x100000000L / 1000L;
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (seconds >> (24 - 8 * i));
        for (int i = 0; i < 4; i++) b[at + 4 + i] = (byte) (fraction >> (24 - 8 * i));
    }

    Object packageInfo(Call call) throws Exception {
        long vcode = parseLong(call.param("vcode"));
        String name = call.param("name");
        byte[] pkg = updatePackage;
        long newCode = newerPackage ? vcode + 1 : vcode;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("packageName", name);
        m.put("versionCode", newCode);
        m.put("versionName", "1." + newCode);
        m.put("minSdkVersion", 21);
        m.put("targetSdkVersion", 35);
        m.put("checksum", sha1(pkg));
        m.put("signaturesChecksums", sha1(SIGNER));   // the package's signer, as BaseUpdateService.signatureChecksums hashes it
        // relative to the update_url the app asked from: the base, or its "update/" (init's)
        m.put("filePath", ("update".equals(call.name) ? "" : "update/") + name + "-" + newCode + ".apk");
        m.put("fileSize", pkg.length);
        m.put("lastModified", "2025-01-01T00:00:00Z");
        m.put("whatsNew", whatsNew);
        return m;
    }

    Object packageFile(Call call) throws Exception {
        if (call.rest.startsWith("package-info.php")) return packageInfo(call);
        byte[] pkg = updatePackage;
        int offset = (int) Math.min(pkg.length, Math.max(0L, parseLong(call.param("_offset"))));
        long length = parseLong(call.param("_length"));
        int end = length > 0 ? (int) Math.min(pkg.length, offset + length) : pkg.length;
        byte[] out = new byte[end - offset];
        System.arraycopy(pkg, offset, out, 0, out.length);
        return out;
    }

    static long parseLong(String s) {
        try {
            return s == null || s.isEmpty() ? 0L : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static String sha1(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    /** A small made-up package file (over the app's 50,000-byte minimum for resumed files). */
    static byte[] defaultPackage() {
        byte[] b = new byte[64 * 1024];
        for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31 + 7);
        return b;
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void close() {
        push.close();
        ntp.close();
    }
}
