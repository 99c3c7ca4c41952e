/*
 * Stand-in for the dispatch server the app talks to (not the real server; for tests and the start
 * command only). Start-up, login and logout requests.
 */
package standin;

import java.util.Map;
import java.util.TimeZone;

/**
 * hello, auth, init, recover_pass and quit, and the banner image auth names. The JSON keys are
 * those the app's reply models read: CheckConfig (hello), AppConfig (auth), DriverProfile /
 * InitResponse (init), ApiResponse.
 */
final class AccountRequests {
    private final World world;

    private AccountRequests(World world) {
        this.world = world;
    }

    static void register(StandInServer server) {
        AccountRequests r = new AccountRequests(server.world);
        server.on("hello", r::hello);
        server.on("auth", r::auth);
        server.on("init", r::init);
        server.on("recover_pass", r::recoverPass);
        // The app logs out through ApiRequester.defaultQuitPath, "quit?t=0".
        server.on("quit", r::quit);
        server.on("banner.png", call -> BANNER);
    }

    /** The main screen's banner the login reply names (the app's ImageEntry): a plain orange PNG. */
    static final byte[] BANNER = banner();

    private static byte[] banner() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0xFF9800));
        g.fillRect(0, 0, 320, 32);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** CheckConfig: the server bases to use (this one, as the app reached it); no HTTP/2 here. */
    Object hello(Call call) {
        return Json.obj(
                "bases", new String[] {call.base},
                "h2", 0);
    }

    /**
     * AppConfig. The driver's phone with its password, or with the token of one of the driver's
     * sessions (the app re-authorizes with the token init gave it), opens a session: code 1 and
     * the token. The app takes the token from "token" (DriverCallback), "message"
     * (LoginResultCallback) and "category" (CallbackTask), so it goes in all three. An unknown
     * phone gets code -1 (the app offers registration); a wrong password code 0 with the server's message
     * (the app shows it in a dialog); a blocked driver code 0 with the reason.
     */
    Object auth(Call call) {
        World.Driver d = world.drivers.get(call.longParam("phone", 0));
        if (d == null) {
            return Json.obj("success", 0, "code", -1, "mode", -1);
        }
        String password = call.param("password", "");
        World.Session byToken = world.sessions.get(password);
        boolean ok = password.equals(d.password) || (byToken != null && byToken.driver == d);
        if (!ok) {
            return Json.obj("success", 0, "code", 0, "mode", 0, "message", "Неверный пароль для номера +" + d.phone + ".");
        }
        if (d.blacklisted > 0) {
            return Json.obj("success", 0, "code", 0, "mode", 0, "message", "Доступ заблокирован. Обратитесь в диспетчерскую.");
        }
        World.Session s = world.openSession(d, call.deviceKey());
        long nowMillis = System.currentTimeMillis();
        return Json.obj(
                "success", 1,
                "code", 1,
                "mode", 1,
                "token", s.token,
                "message", s.token,
                "category", s.token,
                "phone", d.phone,
                "my_name", d.fullName(),
                "premium", d.premium,
                "currency", "руб.",
                // the statistics' name (the menu's entry and the screen's title) and the public offer's page
                "default_drive_statistics", "Статистика поездок",
                "offer_url", call.base + "offer.html",
                // the account's options (World.Driver.flags: 0x400 the profile offers its services
                // and options, 0x800 SBP, 1 Sberbank); documents may be uploaded until all have come
                "flags", d.flags,
                "allow_documents", d.photos.size() < 4 ? 1 : 0,
                "ads", world.adCategories.size(),
                "banner", Json.obj("id", 1, "image", call.base + "banner.png", "hash", SoundRequests.md5(BANNER), "hash_method", "MD5"),
                "city", Json.obj("id", d.cityId, "name", AccountScreensRequests.cityName(d.cityId), "lat", MapRequests.CITY_LAT, "lon", MapRequests.CITY_LON),
                "gps_max_radius", 100,
                "add_prices", OrderRequests.addPricesConfig(), "negative", OrderRequests.NEGATIVE, "positive", OrderRequests.positive(call.base),
                "update_url", call.base + "update/",
                "time", nowMillis / 1000,
                "tz_offset", TimeZone.getDefault().getOffset(nowMillis) / 1000);
    }

    /**
     * DriverProfile of the caller's session (by token, else by device), or an empty profile (a device
     * token, see deviceToken: the app stays on the login form). The register path reads the same request as
     * InitResponse, so the profile also goes under "init" with success 1.
     */
    Object init(Call call) {
        World.Session s = call.session();
        if (s == null) s = world.sessionByDevice(call.deviceKey());
        Map<String, Object> profile = s == null ? Json.obj("blacklisted", 0, "token", deviceToken(call)) : profile(s);
        profile.put("update_url", call.base + "update/");
        Map<String, Object> reply = Json.obj("success", 1);
        reply.putAll(profile);
        reply.put("init", profile);
        return reply;
    }

    /**
     * The token of a device without a session: "_" and the device's hash. The app keeps such a
     * token (no login) and sends it with the registration pages, which the server keeps under it.
     */
    static String deviceToken(Call call) {
        String token = call.param("token", "");
        return token.startsWith("_") ? token : "_" + Integer.toHexString(call.deviceKey().hashCode());
    }

    private static Map<String, Object> profile(World.Session s) {
        World.Driver d = s.driver;
        return Json.obj(
                "completed", d.isComplete() ? 1 : 0,
                "city_id", d.cityId,
                "phone", String.valueOf(d.phone),
                "surname", d.surname,
                "name", d.name,
                "patronymic", d.patronymic,
                "nickname", d.nickname,
                "car_number", d.carNumber,
                "car_brand", d.carBrand,
                "car_model", d.carModel,
                "car_color", d.carColor,
                "car_year", d.carYear,
                "token", s.token,
                "blacklisted", d.blacklisted,
                "country", "RU");
    }

    /**
     * A text reply (LoginActivity2 reads it as a String and shows it). "phone=7XXXXXXXXXX&digits=NNN":
     * a known phone whose car number starts with those digits (at least 3) gets its password "by
     * SMS" (kept in World.sms, nothing is sent).
     */
    Object recoverPass(Call call) {
        World.Driver d = world.drivers.get(call.longParam("phone", 0));
        String digits = call.param("digits", "").replaceAll("\\D", "");
        String text;
        if (d == null) {
            text = "Номер телефона не зарегистрирован.";
        } else if (digits.length() < 3 || !d.carDigits().startsWith(digits)) {
            text = "Цифры номера автомобиля не совпадают.";
        } else {
            world.sms.add(d.phone + ": Ваш пароль: " + d.password);
            text = "Пароль отправлен в SMS на номер +" + d.phone + ".";
        }
        return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** ApiResponse. Ends the caller's session (by token, else by device). */
    Object quit(Call call) {
        World.Session s = call.session();
        if (s == null) s = world.sessionByDevice(call.deviceKey());
        if (s != null) world.sessions.remove(s.token);
        return Json.obj("success", 1);
    }
}
