/*
 * Stand-in for the dispatch server the app talks to (not the real server; for tests and the start
 * command only). One request as the app's transport sends it (PROTOCOL.md).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST &lt;base&gt;&lt;name&gt; with the app's "k=v&amp;k=v" text as the form body, or, with a payload,
 * the params in the query and the payload as the body. Query and form params are merged.
 */
public final class Call {
    /** The request name: the path after the base up to the first '/' ("quit" for "quit?t=0"). */
    public final String name;
    /** The path after the name's '/', or "". */
    public final String rest;
    public final Map<String, String> params;
    /** The body when it is not the params (an upload), else null. */
    public final byte[] payload;
    /** The base URL the app used, e.g. "http://127.0.0.1:18080/". */
    public final String base;
    /** The session named by the "token" param (or by the device, see session()), once resolved. */
    World.Session session;
    /** The params as received (query, then form body), for keys that repeat ("id=a&id=b"). */
    String raw = "";
    /** The request's User-Agent header (the app's ends "driver/<versionName> (<versionCode>)"), or null. */
    String agent;

    Call(String name, String rest, Map<String, String> params, byte[] payload, String base) {
        this.name = name;
        this.rest = rest;
        this.params = params;
        this.payload = payload;
        this.base = base;
    }

    /** For tests and direct calls: a request built from its params text. */
    public static Call of(String name, String paramsText, String base) {
        Call call = new Call(name, "", parseParams(paramsText, new LinkedHashMap<>()), null, base);
        call.raw = paramsText == null ? "" : paramsText;
        return call;
    }

    /** Every key, value pair in the order sent, repeated keys included. */
    public List<String[]> pairs() {
        List<String[]> out = new ArrayList<>();
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            out.add(new String[] {decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1))});
        }
        return out;
    }

    public String param(String key) {
        return params.get(key);
    }

    public String param(String key, String fallback) {
        String v = params.get(key);
        return v == null ? fallback : v;
    }

    public long longParam(String key, long fallback) {
        try {
            return Long.parseLong(params.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public int intParam(String key, int fallback) {
        return (int) longParam(key, fallback);
    }

    /** Which device is calling: the app's uuid, else android_id, else serial; "" if none. */
    public String deviceKey() {
        for (String k : new String[] {"uuid", "android_id", "serial"}) {
            String v = params.get(k);
            if (v != null && !v.isEmpty()) return k + ":" + v;
        }
        return "";
    }

    /** The caller's session, or null when it has none (no or unknown token). */
    public World.Session session() {
        return session;
    }

    static Map<String, String> parseParams(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return into;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
        return into;
    }

    /** Percent-decoding as Uri.encode writes it; '+' is kept, since Uri.encode writes it as %2B. */
    static String decode(String s) {
        if (s.indexOf('%') < 0) return s;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                try {
                    out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 3;
                    continue;
                } catch (NumberFormatException ignored) {
                    // not an escape: kept as it is
                }
            }
            int cp = s.codePointAt(i);
            byte[] b = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
            out.write(b, 0, b.length);
            i += Character.charCount(cp);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
