/*
 * Stand-in for the dispatch server the app talks to (not the real server; for tests and the start
 * command only). The sound set: its list in the auth reply, the files and the download report.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The auth reply (AppConfig) gets "sound_url" and "sounds" (FileInfo: id, name, size, md5); the
 * files are small WAV tones made here, served from "sounds/&lt;name&gt;" in the ranges the app asks
 * for (_start, _length; DownloadHelper); "sound_download_completed" takes the app's report.
 */
public final class SoundRequests {
    /** The path of the files below the base, as AppConfig.sound_url. */
    static final String SOUND_URL = "sounds/";

    /** One sound of the set: the id the app keys it by, its file name and the tone it holds. */
    static final class Sound {
        final String id;
        final String name;
        final byte[] data;
        final String md5;

        Sound(String id, String name, int hz, int ms) {
            this(id, name, tone(hz, ms));
        }

        Sound(String id, String name, byte[] data) {
            this.id = id;
            this.name = name;
            this.data = data;
            this.md5 = md5(data);
        }
    }

    static final Map<String, Sound> SOUNDS = new LinkedHashMap<>();

    static {
        add(new Sound("speed_off_limit", "speed_off_limit_v4.wav", 1200, 400));
        add(new Sound("new_order", "new_order_v2.wav", 880, 300));
        add(new Sound("message", "message_v2.wav", 660, 200));
    }

    /** The reports the app sent (the params text of each sound_download_completed), in order. */
    static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<>());

    private static void add(Sound s) {
        SOUNDS.put(s.name, s);
    }

    private SoundRequests() {
    }

    static void register(StandInServer server) {
        SoundRequests r = new SoundRequests();
        StandInServer.Handler auth = server.handler("auth");
        if (auth != null) {
            server.on("auth", call -> r.changing(r.withSounds(auth.handle(call)), call));
        }
        server.on("sounds", r::file);
        // the app asks for each file beside the requests it last sent (DownloadHelper: base + name)
        for (Sound s : SOUNDS.values()) server.on(s.name, call -> r.range(r.sounds.get(s.name), call));
        server.on("sound_download_completed", r::downloaded);
    }

    /**
     * Wraps "status" (register after OrderRequests and register): once a session has reported its
     * sound set downloaded, an order it is offered for the first time brings a sound trigger
     * (OrderInfo.sounds: tag, ids) naming the set's new-order sound.
     */
    static void triggers(StandInServer server) {
        StandInServer.Handler status = server.handler("status");
        StandInServer.Handler downloaded = server.handler("sound_download_completed");
        if (status == null) return;
        java.util.Set<String> offered = Collections.synchronizedSet(new java.util.HashSet<>());
        java.util.Set<String> ready = Collections.synchronizedSet(new java.util.HashSet<>());
        server.on("sound_download_completed", call -> {
            if ("ok".equals(call.param("success"))) ready.add(call.param("token"));
            return downloaded.handle(call);
        });
        server.on("status", call -> ready.contains(call.param("token"))
                ? withTriggers(status.handle(call), call.param("token"), offered, speeding(call)) : status.handle(call));
    }

    /** The speed limit (km/h) over which a status brings the speed warning. */
    static final int SPEED_LIMIT_KMH = 90;

    /** The status's fix ("location=lat,lon,speed km/h,...") is over the speed limit. */
    static boolean speeding(Call call) {
        String loc = call.param("location");
        String[] parts = loc == null ? new String[0] : loc.split(",");
        try {
            return parts.length > 2 && Double.parseDouble(parts[2]) > SPEED_LIMIT_KMH;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    static Object withTriggers(Object reply, String token, java.util.Set<String> offered, boolean speeding) {
        if (!(reply instanceof Map) || !(((Map<String, Object>) reply).get("status") instanceof Map)) return reply;
        Map<String, Object> status = (Map<String, Object>) ((Map<String, Object>) reply).get("status");
        if (!(status.get("orders") instanceof List)) return reply;
        List<Object> triggers = new ArrayList<>();
        for (Object order : (List<Object>) status.get("orders")) {
            Object id = order instanceof Map ? ((Map<String, Object>) order).get("id") : null;
            if (id != null && offered.add(token + "/" + id)) {
                triggers.add(Json.obj("tag", (long) String.valueOf(id).hashCode(), "ids", new Object[] {"new_order"}));
            }
        }
        // over the limit, once until the speed drops: the speed warning (a priority sound, flags 1),
        // which cuts in before the sounds queued by the same or an earlier status
        if (!speeding) offered.remove(token + "/speeding");
        else if (offered.add(token + "/speeding")) triggers.add(Json.obj("tag", (long) (token + "/speeding").hashCode(), "ids", new Object[] {"speed_off_limit"}));
        if (!triggers.isEmpty()) status.put("sounds", triggers);
        return reply;
    }

    /** Adds the sound set to an auth reply that opened a session (code 1). */
    @SuppressWarnings("unchecked")
    Object withSounds(Object reply) {
        if (reply instanceof Map && Integer.valueOf(1).equals(((Map<String, Object>) reply).get("code"))) {
            Map<String, Object> m = (Map<String, Object>) reply;
            m.put("sound_url", SOUND_URL);
            m.put("sounds", list());
        }
        return reply;
    }

    List<Map<String, Object>> list() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Sound s : sounds.values()) {
            out.add(Json.obj("id", s.id, "name", s.name, "size", s.data.length, "md5", s.md5, "flags", s.id.startsWith("speed_") ? 1 : 0));
        }
        return out;
    }

    /** The bytes of "sounds/&lt;name&gt;" from _start, at most _length of them (all without a range). */
    Object file(Call call) {
        Sound s = sounds.get(call.rest);
        return s == null ? null : range(s, call);
    }

    /** The set this server serves: SOUNDS, with a tone lengthened for a test (see lengthen). */
    private final Map<String, Sound> sounds = new LinkedHashMap<>(SOUNDS);
    private static final ThreadLocal<Object[]> LENGTHEN_NEXT = new ThreadLocal<>();

    {
        Object[] longer = LENGTHEN_NEXT.get();
        Sound s = longer == null ? null : sounds.get((String) longer[0]);
        if (s != null) sounds.put(s.name, new Sound(s.id, s.name, 880, (Integer) longer[1]));
    }

    /**
     * For a test: the servers this thread creates from now on list and serve this set file (e.g.
     * "new_order_v2.wav") as a tone of ms, long enough to still play when a later status arrives;
     * null: the set as it is.
     */
    public static void lengthen(String name, int ms) {
        LENGTHEN_NEXT.set(name == null ? null : new Object[] {name, ms});
    }

    /**
     * A file the next listing names as it is then, while the copy served to that device (auth's
     * uuid, the download's udid) changes right after, as an upload landing between listing and
     * download would: the app's md5 check (DownloadHelper) reports invalid_download_md5. Used once.
     */
    private static final ThreadLocal<String> CHANGE_NEXT = new ThreadLocal<>();
    private volatile String changeAfterListing = CHANGE_NEXT.get();
    private final Map<String, String> CHANGED = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * For a test: on the servers this thread creates from now on (start.Script makes one a run),
     * the first session's listing of this file (e.g. "new_order_v2.wav") goes stale; servers of
     * other tests running side by side are not touched.
     */
    public static void changeAfterListing(String name) {
        CHANGE_NEXT.set(name);
    }

    @SuppressWarnings("unchecked")
    Object changing(Object reply, Call call) {
        String name = changeAfterListing;
        String device = call.param("uuid");
        if (name != null && device != null && reply instanceof Map && ((Map<String, Object>) reply).containsKey("sounds")) {
            changeAfterListing = null;
            CHANGED.put(device, name);
        }
        return reply;
    }

    Object range(Sound s, Call call) {
        if (s.name.equals(CHANGED.get(String.valueOf(call.param("udid"))))) {
            // the same size, one sample changed since the listing
            byte[] changed = s.data.clone();
            changed[changed.length - 1] ^= 1;
            s = new Sound(s.id, s.name, changed);
        }
        int start = (int) Math.max(0, Math.min(call.longParam("_start", 0), s.data.length));
        long length = call.longParam("_length", s.data.length);
        int end = (int) Math.min(s.data.length, start + Math.max(0, length));
        return Arrays.copyOfRange(s.data, start, end);
    }

    Object downloaded(Call call) {
        REPORTS.add(call.raw);
        return Json.obj("success", 1);
    }

    /** A mono 16-bit 8 kHz PCM WAV of a sine tone. */
    static byte[] tone(int hz, int ms) {
        int rate = 8000;
        int samples = rate * ms / 1000;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples * 2);
        int dataSize = samples * 2;
        writeAscii(out, "RIFF");
        writeLe(out, 36 + dataSize, 4);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeLe(out, 16, 4);
        writeLe(out, 1, 2);
        writeLe(out, 1, 2);
        writeLe(out, rate, 4);
        writeLe(out, rate * 2, 4);
        writeLe(out, 2, 2);
        writeLe(out, 16, 2);
        writeAscii(out, "data");
        writeLe(out, dataSize, 4);
        for (int i = 0; i < samples; i++) {
            writeLe(out, (int) (Math.sin(2 * Math.PI * hz * i / rate) * 8000), 2);
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        for (int i = 0; i < s.length(); i++) out.write(s.charAt(i));
    }

    private static void writeLe(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((v >> (8 * i)) & 0xff);
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
