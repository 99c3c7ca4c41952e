/*
 * Stand-in for the dispatch server the app talks to (not the real server; for tests and the start
 * command only). Map, area, address and location requests.
 */
package standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * areas (the desired areas list: MapHeader header/areas), areas_map (MapConfig lat/lon/zoom/areas),
 * terminals (NamedEntity[]), route (DriverService.requestRoute: a path over the street map), and the map tiles the app GETs from the tile addresses of the server
 * config ("tiles-SIZE/z/x/y.png", "tiles-dark-SIZE/z/x/y.png"): PNGs drawn here from a small street
 * map of a made-up town. Every request that carries a location (location=lat,lon,... or lat=&lon=,
 * "_"-prefixed when untrusted) records it as the caller's driver's last place (see observe).
 */
final class MapRequests {
    /** The town's centre. */
    static final double CITY_LAT = 55.7500;
    static final double CITY_LON = 37.6200;

    /** The street map: each street a polyline of lat, lon pairs. */
    static final double[][] STREETS = streets();

    /** Districts of the town: name, centre lat, centre lon. */
    static final Object[][] AREAS = {
            {1, "Центр", 55.7500, 37.6200},
            {2, "Северный", 55.7650, 37.6200},
            {3, "Южный", 55.7350, 37.6200},
            {4, "Западный", 55.7500, 37.5950},
            {5, "Восточный", 55.7500, 37.6450},
    };

    /** Terminals of the town: name, address, lat, lon. */
    static final Object[][] TERMINALS = {
            {"Вокзал", "Привокзальная пл., 1", 55.7580, 37.6310},
            {"Аэропорт", "Аэропортовское ш., 5", 55.7290, 37.5890},
            {"Автовокзал", "ул. Дорожная, 12", 55.7440, 37.6520},
    };

    // Keyed by a server's own driver object, so servers running side by side keep apart.
    /** The last place each driver of a server reported: lat, lon. */
    static final Map<World.Driver, double[]> lastPlaces = new LinkedHashMap<>();
    /** The desired areas each driver of a server sent: their ids, comma-separated. */
    static final Map<World.Driver, String> desiredAreas = new LinkedHashMap<>();
    /** The desired address each driver of a server sent, with its params. */
    static final Map<World.Driver, Map<String, String>> desiredAddresses = new LinkedHashMap<>();

    private final World world;

    private MapRequests(World world) {
        this.world = world;
    }

    static void register(StandInServer server) {
        MapRequests r = new MapRequests(server.world);
        server.on("areas", r::areas);
        server.on("areas_map", r::areasMap);
        server.on("terminals", r::terminals);
        server.on("route", r::route);
        for (int size : new int[] {256, 384, 512}) {
            server.on("tiles-" + size, call -> r.tile(call, size, false));
            server.on("tiles-dark-" + size, call -> r.tile(call, size, true));
        }
    }

    /**
     * Records the place a request carries as its driver's last place, and logs a desired address it
     * carries. Called for every request (StandInServer.dispatch); a request without a session or a
     * place changes nothing.
     */
    static void observe(Call call, StandInServer server) {
        World.Session s = call.session();
        if (s == null) {
            return;
        }
        double[] place = null;
        String loc = call.param("location", call.param("_location"));
        if (loc != null) {
            String[] parts = loc.split(",");
            if (parts.length >= 2) {
                place = parse(parts[0], parts[1]);
            }
        }
        if (place == null) {
            String lat = call.param("lat", call.param("_lat"));
            String lon = call.param("lon", call.param("_lon"));
            if (lat != null && lon != null) {
                place = parse(lat, lon);
            }
        }
        if (place != null) {
            synchronized (lastPlaces) {
                lastPlaces.put(s.driver, place);
            }
        }
        String areas = call.param("desired_areas");
        if (areas != null) {
            synchronized (desiredAreas) {
                desiredAreas.put(s.driver, areas);
            }
        }
        String addr = call.param("addr", call.param("desired_address_name"));
        if (addr != null && !addr.isEmpty()) {
            synchronized (desiredAddresses) {
                desiredAddresses.put(s.driver, new LinkedHashMap<>(call.params));
            }
            server.note("desired address " + addr + " (" + call.param("desired_address_token", "") + ")");
        }
    }

    /** The last place this driver reported, or null. */
    static double[] lastPlace(World.Driver driver) {
        synchronized (lastPlaces) {
            return lastPlaces.get(driver);
        }
    }

    private static double[] parse(String lat, String lon) {
        try {
            double a = Double.parseDouble(lat.trim().replace(',', '.'));
            double b = Double.parseDouble(lon.trim().replace(',', '.'));
            return a == 0.0 && b == 0.0 ? null : new double[] {a, b};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** MapHeader: a header line and the town's districts; forced=1 asks for the forced list. */
    Object areas(Call call) {
        // Each area's comment is its distance from the driver's last place (or the town's centre);
        // the area the driver is in (the nearest one) starts chosen (value 1).
        World.Session s = call.session();
        double[] from = s != null ? lastPlace(s.driver) : null;
        if (from == null) {
            from = new double[] {CITY_LAT, CITY_LON};
        }
        List<Object> list = new ArrayList<>();
        Object nearest = null;
        double best = Double.MAX_VALUE;
        for (Object[] a : AREAS) {
            double d = distance(from, (Double) a[2], (Double) a[3]);
            if (d < best) {
                best = d;
                nearest = a[0];
            }
        }
        // once the driver has sent a choice (desired_areas of a status poll), those areas are chosen
        String sent;
        synchronized (desiredAreas) {
            sent = s != null ? desiredAreas.get(s.driver) : null;
        }
        List<String> chosen = sent != null ? List.of(sent.split(",")) : null;
        for (Object[] a : AREAS) {
            double d = distance(from, (Double) a[2], (Double) a[3]);
            if (chosen != null) {
                nearest = chosen.contains(String.valueOf(a[0])) ? a[0] : null;
            }
            list.add(Json.obj("id", a[0], "name", a[1], "lat", a[2], "lon", a[3],
                    "comment", String.format(Locale.ROOT, "%.1f км", d / 1000.0), "value", a[0].equals(nearest) ? 1 : 0));
        }
        String header = call.intParam("forced", 0) == 1 ? "Выберите районы, где хотите получать заказы"
                : "Желаемые районы";
        return Json.obj("header", header, "message", header, "areas", list);
    }

    /** MapConfig: the town's centre and zoom, and each district as a circle (ep, radius). */
    Object areasMap(Call call) {
        List<Object> list = new ArrayList<>();
        for (Object[] a : AREAS) {
            String ep = encode(new double[] {(Double) a[2], (Double) a[3]});
            list.add(Json.obj("ep", ep, "radius", 900.0, "alpha", 0.25, "color", 0x3F51B5));
        }
        return Json.obj("lat", CITY_LAT, "lon", CITY_LON, "zoom", 13.0, "areas", list);
    }

    /**
     * NamedEntity[]: the town's terminals, nearest first from the place the request carries (or
     * the driver's last place, or the town's centre).
     */
    Object terminals(Call call) {
        double[] from = null;
        World.Session s = call.session();
        if (s != null) {
            from = lastPlace(s.driver);
        }
        if (from == null) {
            from = new double[] {CITY_LAT, CITY_LON};
        }
        final double[] origin = from;
        List<Object[]> sorted = new ArrayList<>(List.of(TERMINALS));
        sorted.sort((a, b) -> Double.compare(distance(origin, (Double) a[2], (Double) a[3]),
                distance(origin, (Double) b[2], (Double) b[3])));
        List<Object> list = new ArrayList<>();
        int id = 1;
        for (Object[] t : sorted) {
            long meters = Math.round(distance(origin, (Double) t[2], (Double) t[3]));
            list.add(Json.obj("id", String.valueOf(id++), "name", t[0], "address", t[1],
                    "lat", t[2], "lon", t[3], "distance", meters));
        }
        return list;
    }

    /**
     * A route over the street grid through the request's waypoints (type 3: points, the order's
     * own; type 4: from lat/lon to the first of points, else hints, else tips): each leg leaves its
     * waypoint to the nearest crossing, follows its street east or west, then the cross street north
     * or south, and goes to the next waypoint. Reply: points "lat,lon;...", legs (where each leg
     * after the first begins in points), length in metres; success 0 with fewer than two waypoints.
     */
    Object route(Call call) {
        List<double[]> waypoints = new ArrayList<>();
        if (call.intParam("type", 3) == 4) {
            double[] gps = parse(call.param("lat", ""), call.param("lon", ""));
            if (gps != null) waypoints.add(gps);
            String to = call.param("points", call.param("hints", call.param("tips", "")));
            List<double[]> targets = points(to);
            if (!targets.isEmpty()) waypoints.add(targets.get(0));
        } else {
            waypoints.addAll(points(call.param("points", "")));
        }
        if (waypoints.size() < 2) {
            return Json.obj("success", 0, "message", "no route");
        }
        List<double[]> path = new ArrayList<>();
        List<Integer> legs = new ArrayList<>();
        path.add(waypoints.get(0));
        for (int i = 1; i < waypoints.size(); i++) {
            if (i > 1) legs.add(path.size() - 1);
            double[] a = snap(waypoints.get(i - 1));
            double[] b = snap(waypoints.get(i));
            path.add(a);
            path.add(new double[] {a[0], b[1]});
            path.add(b);
            path.add(waypoints.get(i));
        }
        StringBuilder text = new StringBuilder();
        double length = 0;
        for (int i = 0; i < path.size(); i++) {
            double[] p = path.get(i);
            if (i > 0) {
                text.append(';');
                length += distance(path.get(i - 1), p[0], p[1]);
            }
            text.append(String.format(Locale.ROOT, "%.6f,%.6f", p[0], p[1]));
        }
        return Json.obj("success", 1, "points", text.toString(), "legs", legs, "length", Math.round(length));
    }

    /** "lat,lon;lat,lon" (the app's points) as pairs; unreadable pairs are skipped. */
    private static List<double[]> points(String text) {
        List<double[]> list = new ArrayList<>();
        for (String pair : text.split(";")) {
            String[] ll = pair.split(",");
            double[] p = ll.length == 2 ? parse(ll[0], ll[1]) : null;
            if (p != null) list.add(p);
        }
        return list;
    }

    /** The street crossing of the grid (see streets) nearest to p. */
    private static double[] snap(double[] p) {
        long i = Math.max(-4, Math.min(4, Math.round((p[0] - CITY_LAT) / 0.005)));
        long j = Math.max(-4, Math.min(4, Math.round((p[1] - CITY_LON) / 0.0075)));
        return new double[] {CITY_LAT + i * 0.005, CITY_LON + j * 0.0075};
    }

    /**
     * Where a place of an order lies ("lat,lon"): a terminal's place by its name, else a crossing of
     * the street grid the name picks.
     */
    static String placeOf(String name) {
        for (Object[] t : TERMINALS) {
            if (t[0].equals(name)) return String.format(Locale.ROOT, "%.6f,%.6f", t[2], t[3]);
        }
        int h = Math.abs(name.hashCode());
        return String.format(Locale.ROOT, "%.6f,%.6f", CITY_LAT + (h % 9 - 4) * 0.005, CITY_LON + (h / 9 % 9 - 4) * 0.0075);
    }

    /** One tile of the town's street map, rest = "z/x/y.png"; the world outside the town is plain. */
    Object tile(Call call, int size, boolean dark) throws Exception {
        String[] parts = call.rest.replace(".png", "").split("/");
        if (parts.length != 3) {
            return null;
        }
        int z = Integer.parseInt(parts[0]);
        int x = Integer.parseInt(parts[1]);
        int y = Integer.parseInt(parts[2]);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(dark ? new Color(0x24, 0x27, 0x2B) : new Color(0xF2, 0xEF, 0xE9));
        g.fillRect(0, 0, size, size);
        g.setColor(dark ? new Color(0x55, 0x5A, 0x60) : new Color(0xFF, 0xFF, 0xFF));
        g.setStroke(new BasicStroke(Math.max(2f, size / 64f * (z >= 15 ? 2f : 1f)), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        double world = (double) size * (1L << z);
        for (double[] street : STREETS) {
            for (int i = 0; i + 3 < street.length; i += 2) {
                double[] a = pixel(street[i], street[i + 1], world);
                double[] b = pixel(street[i + 2], street[i + 3], world);
                g.drawLine((int) Math.round(a[0] - (double) x * size), (int) Math.round(a[1] - (double) y * size),
                        (int) Math.round(b[0] - (double) x * size), (int) Math.round(b[1] - (double) y * size));
            }
        }
        g.setColor(dark ? new Color(0x80, 0x80, 0x80) : new Color(0xB0, 0xA8, 0x9C));
        g.drawString(String.format(Locale.ROOT, "%d/%d/%d", z, x, y), 4, 14);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Web Mercator: lat, lon to pixels in a world this many pixels wide. */
    static double[] pixel(double lat, double lon, double world) {
        double sin = Math.sin(Math.toRadians(lat));
        double px = (lon + 180.0) / 360.0 * world;
        double py = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        return new double[] {px, py};
    }

    static double distance(double[] from, double lat, double lon) {
        double r = 6371000.0;
        double dLat = Math.toRadians(lat - from[0]);
        double dLon = Math.toRadians(lon - from[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(from[0]))
                * Math.cos(Math.toRadians(lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The encoded polyline (1e-5 degrees) of lat, lon pairs, the format the app decodes. */
    static String encode(double[] latLon) {
        StringBuilder sb = new StringBuilder();
        long prevLat = 0;
        long prevLon = 0;
        for (int i = 0; i + 1 < latLon.length; i += 2) {
            long lat = Math.round(latLon[i] * 1e5);
            long lon = Math.round(latLon[i + 1] * 1e5);
            number(sb, lat - prevLat);
            number(sb, lon - prevLon);
            prevLat = lat;
            prevLon = lon;
        }
        return sb.toString();
    }

    private static void number(StringBuilder sb, long value) {
        long v = value < 0 ? ~(value << 1) : (value << 1);
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    /** A grid of streets 0.005 degrees apart around the centre, and a ring road. */
    private static double[][] streets() {
        List<double[]> list = new ArrayList<>();
        for (int i = -4; i <= 4; i++) {
            double lat = CITY_LAT + i * 0.005;
            list.add(new double[] {lat, CITY_LON - 0.03, lat, CITY_LON + 0.03});
            double lon = CITY_LON + i * 0.0075;
            list.add(new double[] {CITY_LAT - 0.02, lon, CITY_LAT + 0.02, lon});
        }
        double[] ring = new double[2 * 37];
        for (int k = 0; k <= 36; k++) {
            double t = Math.toRadians(k * 10);
            ring[2 * k] = CITY_LAT + 0.024 * Math.sin(t);
            ring[2 * k + 1] = CITY_LON + 0.036 * Math.cos(t);
        }
        list.add(ring);
        return list.toArray(new double[0][]);
    }
}
