/*
 * Stand-in for the dispatch server the app talks to (not the real server; for tests and the start
 * command only). The ads board requests.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * ad_categories, ad_count, ad_list, ad_reserve, ad_edit, ad_image_set, ad_image_del, ad_publish,
 * ad_image (a photo's bytes).
 * The ads live in the World (World.Ad); the JSON keys are those the app's models read: Category
 * (ad_categories), CategoryCount (ad_count), ChatContent with its ChatContentRef "content"
 * (ad_list), IdentifiedEntity (ad_reserve), ApiResponse. An ad is reserved first (its id), then
 * filled by ad_edit (the form as JSON), its photos are uploaded one by one (ad_image_set, the
 * bytes as the payload, kept by index), and ad_publish puts it on the board for a week (again:
 * prolonged) or takes it off (remove=1).
 */
final class AdRequests {
    private static final long WEEK_SECONDS = 7L * 24 * 3600;
    /** The first category, id "0": the caller's own ads of every category (the app opens it as "mine"). */
    private static final String MINE = "0";
    private final World world;

    private AdRequests(World world) {
        this.world = world;
    }

    static void register(StandInServer server) {
        AdRequests r = new AdRequests(server.world);
        server.on("ad_categories", r::categories);
        server.on("ad_count", r::count);
        server.on("ad_list", r::list);
        server.on("ad_reserve", r::reserve);
        server.on("ad_edit", r::edit);
        server.on("ad_image_set", r::imageSet);
        server.on("ad_image_del", r::imageDel);
        server.on("ad_publish", r::publish);
        server.on("ad_image", r::image);
    }

    /** Category[]: every category with its count of ads on the board. */
    Object categories(Call call) {
        List<Object> out = new ArrayList<>();
        out.add(Json.obj("id", MINE, "name", "Мои объявления", "title", "Мои объявления", "count", mine(call)));
        for (World.AdCategory c : world.adCategories) {
            out.add(Json.obj("id", c.id, "name", c.name, "title", c.name, "flags", c.flags,
                    "photo", c.photo, "price", c.price, "what", "", "what_example", "",
                    "comment_hint", "", "count", onBoard(c.id)));
        }
        return out;
    }

    /** CategoryCount[]: the ads on the board per category. */
    Object count(Call call) {
        List<Object> out = new ArrayList<>();
        out.add(Json.obj("category_id", MINE, "count", mine(call)));
        for (World.AdCategory c : world.adCategories) {
            out.add(Json.obj("category_id", c.id, "count", onBoard(c.id)));
        }
        return out;
    }

    /**
     * ChatContent[]: the category's ads on the board, newest first, plus the caller's own; for
     * MINE the caller's own of every category. Flags of an own ad: 1, and 2 while it is on the board.
     */
    Object list(Call call) {
        String category = call.param("id", "");
        World.Driver me = me(call);
        long now = nowSeconds();
        List<Object> out = new ArrayList<>();
        for (int i = world.ads.size() - 1; i >= 0; i--) {
            World.Ad ad = world.ads.get(i);
            boolean mine = me != null && ad.owner == me;
            if (ad.removed || !category.equals(ad.category) && !(mine && MINE.equals(category))) continue;
            boolean live = ad.published && ad.untilSeconds > now;
            if (!live && !mine) continue;
            List<String> images = new ArrayList<>();
            for (Integer index : ad.photos.keySet()) images.add(imageUrl(call, ad, index));
            String status = live ? "до " + new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).format(new Date(ad.untilSeconds * 1000)) : "не опубликовано";
            out.add(Json.obj(
                    "id", ad.id,
                    "images", images.toArray(new String[0]),
                    "flags", mine ? (live ? 3 : 1) : 0,
                    "status", status,
                    "status2", "",
                    "phone", ad.owner == null ? "" : String.valueOf(ad.owner.phone),
                    "content", Json.obj("title", ad.title, "date", ad.date, "price", ad.price, "comment", ad.comment)));
        }
        return out;
    }

    /** IdentifiedEntity: a new ad of the caller's, not yet on the board. */
    Object reserve(Call call) {
        World.Ad ad = new World.Ad(String.valueOf(world.nextId()), me(call));
        ad.category = call.param("category", call.param("category_id", ""));
        world.ads.add(ad);
        return Json.obj("id", ad.id);
    }

    /**
     * The form (AdImageRequest as JSON) goes into the ad; the reply is a message as text.
     */
    Object edit(Call call) {
        World.Ad ad = ad(call);
        if (ad == null) return Json.obj("success", 0, "message", "Объявление не найдено");
        Object parsed = call.payload == null ? null : Json.parse(new String(call.payload, java.nio.charset.StandardCharsets.UTF_8));
        if (parsed instanceof Map) {
            Map<?, ?> form = (Map<?, ?>) parsed;
            // As ViewListener fills it (sendAdEdit(price, id, category, title, date, comment)):
            // title the category, description the ad's title, photo the date, index the price, extra the comment.
            ad.title = text(form.get("description"));
            ad.comment = text(form.get("extra"));
            Object price = form.get("index");
            ad.price = price == null || "0.0".equals(text(price)) ? "" : text(price).replaceAll("\\.0$", "");
            ad.date = text(form.get("photo"));
            Object category = form.get("title");
            if (category != null && !text(category).isEmpty()) ad.category = text(category);
        }
        // The app reads this reply as plain text, the message it shows (AdEditActivity.onSaveFinished),
        // so it goes out as bytes, not as a JSON string.
        return ("Объявление " + ad.id + " сохранено.").getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Keeps the uploaded photo (the payload) under its index; its length must match. The reply is
     * the app's UploadResponse: the photo's address ("url"), or the "error" to show.
     */
    Object imageSet(Call call) {
        World.Ad ad = ad(call);
        byte[] bytes = call.payload;
        if (ad == null || bytes == null || bytes.length != call.intParam("content_length", -1)) {
            return Json.obj("error", ad == null ? "Объявление не найдено" : "Фото не получено");
        }
        int index = call.intParam("index", 0);
        ad.photos.put(index, bytes);
        return Json.obj("url", imageUrl(call, ad, index));
    }

    /** GET ad_image/<id>_<index>.jpg (any suffix after it): the photo's bytes. */
    Object image(Call call) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)_(\\d+)").matcher(call.rest);
        if (!m.lookingAt()) return null;
        for (World.Ad ad : world.ads) {
            if (ad.id.equals(m.group(1)) && !ad.removed) return ad.photos.get(Integer.parseInt(m.group(2)));
        }
        return null;
    }

    /** The address a photo is fetched from: this server's ad_image/<id>_<index>.jpg. */
    private static String imageUrl(Call call, World.Ad ad, int index) {
        return call.base + "ad_image/" + ad.id + "_" + index + ".jpg";
    }

    /** Drops the photo named by its address (".../<id>_<index>.jpg", see imageUrl). */
    Object imageDel(Call call) {
        World.Ad ad = ad(call);
        String image = call.param("image", "");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)_(\\d+)").matcher(image.substring(image.lastIndexOf('/') + 1));
        if (ad == null || !m.lookingAt() || !ad.id.equals(m.group(1))) return Json.obj("success", 0);
        ad.photos.remove(Integer.parseInt(m.group(2)));
        return Json.obj("success", 1);
    }

    /**
     * remove=1 takes the ad off the board; otherwise it is on the board for a week more, from now
     * or, prolonging one still on the board, from its end.
     */
    Object publish(Call call) {
        World.Ad ad = ad(call);
        if (ad == null) return Json.obj("success", 0, "message", "Объявление не найдено");
        if (call.intParam("remove", 0) == 1) {
            ad.removed = true;
            ad.published = false;
        } else {
            ad.untilSeconds = Math.max(ad.published ? ad.untilSeconds : 0, nowSeconds()) + WEEK_SECONDS;
            ad.published = true;
        }
        return Json.obj("success", 1);
    }

    /** The caller's own ads not removed. */
    private int mine(Call call) {
        World.Driver me = me(call);
        int n = 0;
        for (World.Ad ad : world.ads) {
            if (!ad.removed && me != null && ad.owner == me) n++;
        }
        return n;
    }

    private int onBoard(String category) {
        long now = nowSeconds();
        int n = 0;
        for (World.Ad ad : world.ads) {
            if (!ad.removed && ad.published && ad.untilSeconds > now && category.equals(ad.category)) n++;
        }
        return n;
    }

    /** The caller's own ad named by "id"; null for an unknown one or another driver's. */
    private World.Ad ad(Call call) {
        String id = call.param("id", "");
        World.Driver me = me(call);
        for (World.Ad ad : world.ads) {
            if (ad.id.equals(id) && (ad.owner == null || ad.owner == me)) return ad;
        }
        return null;
    }

    private static World.Driver me(Call call) {
        World.Session s = call.session();
        return s == null ? null : s.driver;
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
