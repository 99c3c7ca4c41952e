package jobs;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import start.Script;

/**
 * The jobs of the ads board and camera ([P8]) and of the Compose screens ([P9]), each run through
 * the start command's session against a fresh stand-in server, as a user would: launch, log in,
 * then through the main menu.
 */
public class AdsAndComposeJobsTest {
    private static final String[] LOGIN = {"launch", "tap \"To login button\"", "tap Yes", "type #Phone 9001234567",
            "type #Password 12345", "tap #Login", "tap Yes", "wait 3000"};

    /** The job's actions after the login; the screen is a tall phone's, so long lists show whole. */
    private static String job(String... actions) throws Exception {
        List<String> script = new ArrayList<>();
        script.add("screen w411dp-h891dp");
        script.addAll(Arrays.asList(LOGIN));
        script.addAll(Arrays.asList(actions));
        return Script.run(script.toArray(new String[0]));
    }

    /** The board shows the categories with their counts; a category lists its ads. */
    @Test
    public void adsBoardListsAdsByCategory() throws Exception {
        String out = job("tap Menu", "tap \"Ad board\"", "wait 1000", "tap Продам", "wait 1500", "texts");
        assertTrue(out, out.contains("activity: activities.AdListActivity"));
        assertTrue(out, out.contains("AppCompatTextView#Count \"2\""));
        assertTrue(out, out.contains("Зимние шины R15") && out.contains("Видеорегистратор"));
    }

    /** An ad of the board opens with its title and how long it stays on the board. */
    @Test
    public void adOpens() throws Exception {
        String out = job("tap Menu", "tap \"Ad board\"", "wait 1000", "tap Продам", "wait 1500",
                "tap \"Зимние шины R15\"", "wait 1500", "texts");
        assertTrue(out, out.contains("activity: activities.AdActivity"));
        assertTrue(out, out.contains("AppCompatTextView#Name \"Зимние шины R15\""));
        assertTrue(out, out.contains("AppCompatTextView#Status \"до "));
    }

    /** A new ad: saving it without a title is refused, with its title it goes to the server. */
    @Test
    public void adCreated() throws Exception {
        String out = job("tap Menu", "tap \"Ad board\"", "wait 1000", "tap Продам", "wait 1000",
                "tap \"Add advertisement\"", "wait 1500", "tap Save", "tap Ok",
                "type #What \"Детское кресло\"", "type #Comment \"Почти новое\"", "tap Save", "wait 2500");
        assertTrue(out, out.contains("\"Specify advertisement name msg\""));
        assertTrue(out, out.contains("server: ad_reserve"));
        assertTrue(out, out.matches("(?s).*server: ad_edit \\{id=\\d+.*-> 200 \\d+.*"));
    }

    /** Personal data: shown from the server; saved only with a birth date, then sent. */
    @Test
    public void personalDataEditedAndSaved() throws Exception {
        String out = job("tap Menu", "tap \"My data\"", "tap \"Personal data\"", "wait 1500",
                "type Surname Сидоров", "tap Save", "tap Ok", "tap \"Date of birth\"", "tap OK",
                "tap \"Driving experience\"", "tap \"5 years\"", "tap Save", "wait 2000");
        assertTrue(out, out.contains("Compose \"Петров\" [field]"));
        assertTrue(out, out.contains("\"Specify date of birth\""));
        assertTrue(out, out.matches("(?s).*server: set_personal_data \\{surname=Сидоров, .*experience=5, .*\"success\":1.*"));
    }

    /** SBP: the phone, then a bank from all banks; the choice goes to the server as an SBP one. */
    @Test
    public void sbpBankChosenAndSent() throws Exception {
        String out = job("tap Menu", "tap \"My data\"", "tap \"Sbp profile item\"", "wait 1500", "tap 79001234567",
                "wait 1500", "tap \"Show all banks\"", "wait 1000", "tap Сбербанк", "wait 1000", "tap Save", "wait 2000");
        assertTrue(out, out.contains("activity: activities.sbp.SbpActivity"));
        assertTrue(out, out.contains("server: sbp_data"));
        assertTrue(out, out.matches("(?s).*server: set_active_phone \\{phone=79001234567@100000000111, type=sbp.*"));
    }

    /** The Sberbank screen shows the driver's phones from the server (my_phones of type sbol). */
    @Test
    public void sberPhonesShown() throws Exception {
        String out = job("tap Menu", "tap \"My data\"", "tap \"Sberbank profile item\"", "wait 1500", "texts");
        assertTrue(out, out.contains("activity: activities.sber.SberbankPhoneActivity"));
        assertTrue(out, out.contains("server: my_phones {type=sbol"));
        assertTrue(out, out.contains("Compose \"900\u2007123\u20074567\"")); // figure spaces between the groups
    }
}
