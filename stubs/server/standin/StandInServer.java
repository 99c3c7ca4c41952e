/*
 * Stand-in for the dispatch server the app talks to (not the real server; for tests and the start
 * command only). Plain Java (com.sun.net.httpserver); it listens on 127.0.0.1 only.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the app's requests (PROTOCOL.md) from the memory in {@link World}; every answer is
 * computed from the request. Each request name has one handler, registered by name; a group of
 * requests lives in its own class with a register method (AccountRequests: hello, auth, init,
 * recover_pass, quit). A name with no handler gets HTTP 404 and is logged as unhandled.
 */
public final class StandInServer implements AutoCloseable {

    /** Answers one request: the reply model as Map/List/... (written as JSON), or byte[] as is. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    public final World world;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    private volatile PrintStream log;
    private HttpServer http;
    private ExecutorService executor;

    public StandInServer() {
        this(World.seeded());
    }

    public StandInServer(World world) {
        this.world = world;
        AccountRequests.register(this);
        BalanceRequests.register(this);
        AdRequests.register(this);
        SoundRequests.register(this);
        ComposeScreensRequests.register(this);
        BackgroundServices.register(this);
        MessageRequests.register(this);
        OrderRequests.register(this);
        MapRequests.register(this);
        AccountScreensRequests.register(this);
        SoundRequests.triggers(this);
        BackgroundServices.errorReports(this);
    }

    /** Adds or replaces the handler of one request name. */
    public StandInServer on(String name, Handler handler) {
        handlers.put(name, handler);
        return this;
    }

    /** The handler of one request name, or null (so a part can wrap another's handler). */
    public Handler handler(String name) {
        return handlers.get(name);
    }

    /** One line per request on this stream (passwords masked); null for none. */
    public StandInServer log(PrintStream out) {
        this.log = out;
        return this;
    }

    /** One line on the log for traffic outside HTTP (UDP push, NTP). */
    public void note(String line) {
        PrintStream l = log;
        if (l != null) l.println("server: " + line);
    }

    /** The names of the requests received so far, in order. */
    public List<String> requests() {
        synchronized (seen) {
            return new ArrayList<>(seen);
        }
    }

    /** Starts listening on 127.0.0.1:port; port 0 takes any free one. */
    public StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's "app.server" property, e.g. "http://127.0.0.1:18080/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    @Override
    public void close() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    /** Runs one request through its handler, as an HTTP request would. */
    public Object dispatch(Call call) throws Exception {
        Handler h = handlers.get(call.name);
        seen.add(call.name);
        if (h == null) return null;
        synchronized (world) {
            String token = call.param("token");
            call.session = token == null || token.isEmpty() ? null : world.sessions.get(token);
            MapRequests.observe(call, this);
            int sent = world.sms.size();
            Object reply = h.handle(call);
            // The SMS gateway's part: each text sent goes on the log, as the phone would show it.
            for (String sms : world.sms.subList(sent, world.sms.size())) note("sms to +" + sms);
            return reply;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        Call call = null;
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/")) path = path.substring(1);
            int slash = path.indexOf('/');
            String name = Call.decode(slash < 0 ? path : path.substring(0, slash));
            String rest = slash < 0 ? "" : Call.decode(path.substring(slash + 1));
            Map<String, String> params = Call.parseParams(ex.getRequestURI().getRawQuery(), new LinkedHashMap<>());
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] payload = null;
            if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
                Call.parseParams(new String(body, StandardCharsets.UTF_8), params);
            } else {
                payload = body;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            call = new Call(name, rest, params, payload, base);
            String query = ex.getRequestURI().getRawQuery();
            call.agent = ex.getRequestHeaders().getFirst("User-Agent");
            call.raw = (query == null ? "" : query) + (payload == null ? "&" + new String(body, StandardCharsets.UTF_8) : "");
            Object reply = dispatch(call);
            if (reply == null) {
                status = 404;
                out = Json.write(Json.obj("success", 0, "message", "stand-in: no handler for " + name))
                        .getBytes(StandardCharsets.UTF_8);
            } else if (reply instanceof byte[]) {
                out = (byte[]) reply;
                // A page (the card payment form) goes out as HTML.
                type = new String(out, 0, Math.min(out.length, 15), StandardCharsets.UTF_8).startsWith("<!DOCTYPE html")
                        ? "text/html; charset=utf-8" : "application/octet-stream";
            } else {
                out = Json.write(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Throwable t) {
            status = 500;
            out = Json.write(Json.obj("success", 0, "message", "stand-in fault: " + t))
                    .getBytes(StandardCharsets.UTF_8);
            PrintStream l = log;
            if (l != null) t.printStackTrace(l);
        }
        PrintStream l = log;
        if (l != null) {
            l.println("server: " + (call == null ? "?" : call.name + " " + shown(call.params))
                    + " -> " + status + " " + clip(new String(out, StandardCharsets.UTF_8)));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String shown(Map<String, String> params) {
        Map<String, String> m = new LinkedHashMap<>(params);
        m.replaceAll((k, v) -> k.contains("pass") ? "***" : v);
        return clip(m.toString());
    }

    private static String clip(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** java standin.StandInServer [port]: serves until stopped; port 0 (the default) takes any. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer server = new StandInServer().log(System.out).start(port);
        System.out.println("stand-in server at " + server.baseUrl()
                + " (known driver: phone 79001234567, password 12345)");
        Thread.currentThread().join();
    }
}
