package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The map, area, address and location jobs ([P4]) run from the start command's session against
 * the stand-in server. Until the start chain logs in end to end, each screen is started by class.
 */
public class MapJobsTest {

    /** The city's terminals list shows the server's terminals, name and address each. */
    @Test
    public void terminalsAreListed() throws Exception {
        String out = start.Script.run("start activities.CityTerminalsActivity", "wait 2000", "texts");
        assertTrue(out, out.contains("activity: activities.CityTerminalsActivity"));
        assertTrue(out, out.contains("#Title \"Автовокзал\""));
        assertTrue(out, out.contains("#Summary \"ул. Дорожная, 12\""));
        assertTrue(out, out.contains("#Title \"Аэропорт\""));
    }

    /** The desired areas come from the server; a tap chooses one and Done returns the choice. */
    @Test
    public void desiredAreasAreChosen() throws Exception {
        String out = start.Script.run("start activities.DesiredAddressActivity", "wait 2000", "tap Южный", "texts", "tap #Done");
        assertTrue(out, out.contains("#Name \"Северный\""));
        assertFalse(out, out.contains("! "));
        assertTrue(out, out.contains("activity: (none)"));
    }

    /** The areas preference: an address option is checked and "do not show" is cleared. */
    @Test
    public void areasPreferenceIsSaved() throws Exception {
        String out = start.Script.run("start activities.AreasPreferenceActivity", "tap #OnlyFirst", "texts");
        assertTrue(out, out.contains("#OnlyFirst \"Only first address\" [x]"));
        assertTrue(out, out.contains("#DoNotShow \"Do not show\" [ ]"));
    }
}
