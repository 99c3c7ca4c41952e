package jobs;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.Script;

/**
 * The jobs of the ads board and camera ([P8]) and of the Compose screens ([P9]), each run through
 * the start command's session against a fresh stand-in server, as a user would.
 */
public class AdsAndComposeJobsTest {
    /** The board shows the categories with their counts; a category lists its ads. */
    @Test
    public void adsBoardListsAdsByCategory() throws Exception {
        String out = Script.run("start activities.AdListActivity", "wait 2000", "tap Продам", "wait 2000", "texts");
        assertTrue(out, out.contains("AppCompatTextView#Count \"2\""));
        assertTrue(out, out.contains("Зимние шины R15") && out.contains("Видеорегистратор"));
        assertTrue(out, !out.contains("\n! "));
    }
}
