package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The registration and account jobs ([P5]) run from the start command's session against the
 * stand-in server. Until the start chain logs in end to end, each screen is started by class.
 */
public class AccountJobsTest {

    /**
     * Registration goes from the confidentiality page to the personal data; the city list comes
     * from the server, and a missing patronymic is refused before anything is sent.
     */
    @Test
    public void registrationAsksPersonalData() throws Exception {
        String out = start.Script.run("start activities.RegisterActivity", "wait 1500", "tap #Next", "wait 1000",
                "type #Surname Сидоров", "type #Name Пётр", "tap #City", "wait 500", "tap #Next");
        assertTrue(out, out.contains("server: cities"));
        assertTrue(out, out.contains("#Name \"Санкт-Петербург\""));
        assertTrue(out, out.contains("#android:message \"Input patronymic\""));
        assertFalse(out, out.contains("! "));
    }

    /** The profile lists its entries; "Delete account" opens the deletion screen, which asks the server. */
    @Test
    public void profileOpensAccountDeletion() throws Exception {
        String out = start.Script.run("start activities.ProfileActivity", "wait 1000", "texts", "tap \"Delete account\"", "wait 1000");
        assertTrue(out, out.contains("#Name \"Car\""));
        assertTrue(out, out.contains("activity: activities.DeleteAccountActivity"));
        assertTrue(out, out.contains("server: delete_account_status"));
    }

    /**
     * The login's help opens the messages to the dispatcher, which stay open for a device that init
     * gave a "_" token (no login); help topics come only from its Complain action, shown once the chat has messages.
     */
    @Test
    public void loginHelpOpensMessages() throws Exception {
        String out = start.Script.run("start activities.LoginHelpActivity", "wait 1500", "texts");
        assertTrue(out, out.contains("activity: activities.LoginMessagesActivity"));
        assertTrue(out, out.contains("#SendMessage \"Send\""));
        assertFalse(out, out.contains("activity: (none)"));
    }

    /**
     * From the launcher, "Register" leads to the personal data page, whose driving-experience list
     * names each choice with its number of years.
     */
    @Test
    public void registrationOffersDrivingExperienceYears() throws Exception {
        String out = start.Script.run("launch", "tap #Register", "wait 1500", "tap #Next", "wait 1000",
                "tap #Experience", "wait 500");
        assertTrue(out, out.contains("activity: activities.RegisterActivity"));
        assertTrue(out, out.contains("\"1 year\""));
        assertTrue(out, out.contains("\"3 years\""));
        assertFalse(out, out.contains("%1$s"));
    }

    /** The login lines of the start chain (BRIEF, session 3). */
    private static final String[] LOGIN = {"launch", "tap \"To login button\"", "tap Yes", "type #Phone 9001234567",
            "type #Password 12345", "tap #Login", "tap Yes", "wait 3000"};

    private static String run(String[] first, String... then) throws Exception {
        String[] all = new String[first.length + then.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(then, 0, all, first.length, then.length);
        return start.Script.run(all);
    }

    /**
     * "Register" on the login screen opens the registration; the personal data go to the server
     * with the device's token, the offer is confirmed, and the car page picks brand and model from
     * the server's list.
     */
    @Test
    public void registerFromLoginReachesCarPage() throws Exception {
        String out = run(new String[] {"launch", "tap \"To login button\"", "tap Yes"}, "tap #Register", "wait 1500",
                "tap #Next", "wait 1000", "type #Surname Сидоров", "type #Name Пётр", "type #Patronymic Иванович",
                "tap #DateOfBirth", "tap #android:button1", "tap #Experience", "tap \"5 years\"", "tap #City", "wait 500",
                "tap Санкт-Петербург", "tap #Next", "wait 1000", "tap #android:button1", "wait 1500", "tap Lada", "wait 500",
                "tap Vesta", "wait 3500");
        assertTrue(out, out.contains("server: register {city_id=2, surname=Сидоров"));
        assertTrue(out, out.contains("activity: activities.RegisterInputCarActivity"));
        assertTrue(out, out.contains("car_model=Vesta, car_brand=Lada"));
    }

    /** The profile's "Services and options" (offered by the login's flags) asks the server for the options. */
    @Test
    public void profileOpensServicesAndOptions() throws Exception {
        String out = run(LOGIN, "tap #Menu", "tap \"My data\"", "wait 1000", "tap \"Services and options\"", "wait 1500");
        assertTrue(out, out.contains("activity: activities.ProfileInfoActivity"));
        assertTrue(out, out.contains("server: profile_info"));
    }

    /** After login, the profile's "Upload photos" opens the account confirmation (not the login screen again). */
    @Test
    public void profileOpensAccountConfirmation() throws Exception {
        String[] login = new String[LOGIN.length + 1];
        login[0] = "settle 1500";
        System.arraycopy(LOGIN, 0, login, 1, LOGIN.length);
        String out = run(login, "tap #Menu", "tap \"My data\"", "wait 1000", "tap \"Upload photos\"", "wait 1500");
        assertTrue(out, out.contains("activity: activities.AccountConfirmActivity"));
        assertTrue(out, out.contains("\"Photos upload\""));
        assertFalse(out, out.substring(out.indexOf("> tap \"Upload photos\"")).contains("activity: activities.LoginActivity2"));
    }
}
