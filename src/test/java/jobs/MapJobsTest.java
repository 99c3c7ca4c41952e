package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The map, area, address and location jobs run from the start command's session against
 * the stand-in server, as a new user would: launch, log in, then the app's own menus.
 */
public class MapJobsTest {
    private static String run(String... actions) throws Exception {
        return start.Script.afterLogin(actions);
    }

    /** Menu, Balance, Terminals: the city's terminals list, name and address each. */
    @Test
    public void terminalsAreListed() throws Exception {
        String out = run("tap #Menu", "tap Balance", "wait 1500", "tap #Terminals", "wait 2000", "texts");
        assertTrue(out, out.contains("activity: activities.CityTerminalsActivity"));
        assertTrue(out, out.contains("#Title \"Автовокзал\""));
        assertTrue(out, out.contains("#Summary \"ул. Дорожная, 12\""));
        assertTrue(out, out.contains("#Title \"Аэропорт\""));
        assertTrue(out, out.contains("City terminals text3: 50, ")); // the status's lowest sum
    }

    /** Menu, Desired address: a tap adds an area to the one chosen already and Done sends both. */
    @Test
    public void desiredAreasAreSent() throws Exception {
        String out = run("tap #Menu", "tap \"Desired address\"", "wait 1500", "tap Южный", "tap #Done", "wait 1500");
        assertTrue(out, out.contains("#Name \"Северный\""));
        // the area that starts chosen is the one nearest the driver's last place (1 without one)
        assertTrue(out, java.util.regex.Pattern.compile("desired_areas=([0-9],)?3}").matcher(out).find());
        assertFalse(out, out.contains("\n! "));
    }

    /**
     * Desired address, the search: the empty box lists the houses nearest the driver (the city's
     * data from the assets); part of a street's name lists its houses, and the one picked goes to
     * the server with the status.
     */
    @Test
    public void desiredAddressFromTheSearchIsSent() throws Exception {
        String out = run("location 55.7585 37.6305", "tap #Menu", "tap \"Desired address\"", "wait 1500", "tap #Search2",
                "wait 1500", "type #Search Лени", "wait 1500", "tap \"ул. Ленина, 3\"", "wait 1000");
        assertTrue(out, out.contains("#Name \"Привокзальная пл., 1\""));
        assertTrue(out, out.contains("server: desired address ул. Ленина, 3 (h2)"));
    }

    /** A query that matches nothing replaces the found addresses with the empty result. */
    @Test
    public void searchWithoutAMatchShowsTheEmptyResult() throws Exception {
        String out = run("tap #Menu", "tap \"Desired address\"", "wait 1500", "tap #Search2", "type #Search Лени",
                "wait 1500", "type #Search Xyzzy", "wait 1500", "texts");
        assertTrue(out, out.contains("#Name \"ул. Ленина, 1\""));
        String last = out.substring(out.lastIndexOf("> texts"));
        assertTrue(out, last.contains("#Name \"Suggest request?\""));
        assertFalse(out, last.contains("Ленина"));
        assertFalse(out, out.contains("\n! "));
    }

    /** A GPS fix of the device reaches the server with the next status poll. */
    @Test
    public void locationReachesTheServer() throws Exception {
        String out = run("location 55.7601 37.6302", "wait 16000");
        assertTrue(out, out.contains("location=55.760100,37.630200,"));
    }

    /**
     * An order's map (order row, Map): the town's map with tiles drawn by the stand-in, the order's
     * route (type 3) with its start and end markers, and then, once the map has it, the way from
     * the driver's place to its start (type 4).
     */
    @Test
    public void orderMapShowsTheRoute() throws Exception {
        // the map asks for its tiles when it is drawn (shot)
        java.io.File shot = java.io.File.createTempFile("ordermap", ".png");
        String out = run("location 55.7601 37.6302", "tap \"Вокзал → Аэропорт\"", "wait 1500", "tap #Map", "wait 8000",
                "shot " + shot.getPath(), "wait 2000", "tree");
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(shot);
        shot.delete();
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                colours.add(image.getRGB(x, y));
            }
        }
        // the route's start and end markers (ic_point and ic_point2) are drawn
        assertTrue(colours.contains(0xff5a4c47) && colours.contains(0xff9b8353));
        assertTrue(out, out.contains("activity: activities.OrderMapActivity"));
        assertTrue(out, out.contains("MapView 320x432"));
        assertTrue(out, out.contains("server: tiles-256 {} -> 200"));
        assertTrue(out, java.util.regex.Pattern.compile("server: route \\{type=3, id=\\d+, points=55.758,37.631;55.729,37.589,").matcher(out).find());
        // the second request starts from the first point of the route the map was handed
        assertTrue(out, java.util.regex.Pattern.compile("server: route \\{type=4, id=\\d+, lat=55.7601, lon=37.6302, hints=55.758,37.631,").matcher(out).find());
    }

    /** The areas preference: an address option is checked and "do not show" is cleared. */
    @Test
    public void areasPreferenceIsSaved() throws Exception {
        String out = start.Script.run("start activities.AreasPreferenceActivity", "tap #OnlyFirst", "texts");
        assertTrue(out, out.contains("#OnlyFirst \"Only first address\" [x]"));
        assertTrue(out, out.contains("#DoNotShow \"Do not show\" [ ]"));
    }
}
