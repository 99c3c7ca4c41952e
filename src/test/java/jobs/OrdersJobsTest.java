package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The jobs of the main screen, the driver service and the orders (issue P3), run through the start
 * command's session against a fresh stand-in server: launch, log in as the known driver, then the
 * main screen and its menu.
 */
public class OrdersJobsTest {
    private static final String[] LOGIN = {"launch", "tap \"To login button\"", "tap Yes", "type #Phone 9001234567",
            "type #Password 12345", "tap #Login", "tap Yes", "wait 3000"};

    private static String afterLogin(String... more) throws Exception {
        String[] all = new String[LOGIN.length + more.length];
        System.arraycopy(LOGIN, 0, all, 0, LOGIN.length);
        System.arraycopy(more, 0, all, LOGIN.length, more.length);
        return start.Script.run(all);
    }

    /** After login the main screen shows the driver's status, balance and the orders on offer. */
    @Test
    public void mainScreenListsTheOrdersWithStatusAndBalance() throws Exception {
        String out = afterLogin("texts");
        assertTrue(out, out.contains("activity: activities.MainActivity"));
        assertTrue(out, out.contains("#Status \"FREE\""));
        assertTrue(out, out.contains("#Balance \"1500\""));
        assertTrue(out, out.contains("#Address1 \"Вокзал → Аэропорт\""));
        assertTrue(out, out.contains("#Price \"1200\""));
    }

    /** The menu lists the app's screens and opens the one tapped. */
    @Test
    public void menuOpensAScreen() throws Exception {
        String out = afterLogin("tap #Menu", "tap \"Buy shifts\"", "wait 500");
        assertFalse(out, out.contains("\n! "));
        assertTrue(out, out.contains("activity: activities.ShiftsActivity"));
    }
}
