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

    /** The login's help opens the messages to the dispatcher, with the server's help topics asked for. */
    @Test
    public void loginHelpOpensMessages() throws Exception {
        String out = start.Script.run("start activities.LoginHelpActivity", "wait 1500", "texts");
        assertTrue(out, out.contains("activity: activities.LoginMessagesActivity"));
        assertTrue(out, out.contains("#SendMessage \"Send\""));
        assertTrue(out, out.contains("server: help_topics"));
    }
}
