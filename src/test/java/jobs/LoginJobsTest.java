package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The start and the login, run through the start command's session as a new user would:
 * launch, open the login pane ("To login", Yes), fill the form.
 */
public class LoginJobsTest {
    private static final String[] OPEN_FORM = {"launch", "tap #ToLogin", "tap Yes"};

    private static String run(String... actions) throws Exception {
        String[] all = new String[OPEN_FORM.length + actions.length];
        System.arraycopy(OPEN_FORM, 0, all, 0, OPEN_FORM.length);
        System.arraycopy(actions, 0, all, OPEN_FORM.length, actions.length);
        return start.Script.run(all);
    }

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        String out = start.Script.run("launch");
        assertTrue(out, out.contains("activity: activities.LoginActivity2"));
        assertTrue(out, out.contains("AppCompatButton#Register \"Register\""));
        assertFalse(out, out.contains("\n! "));
    }

    @Test
    public void loginReachesTheMainScreen() throws Exception {
        String out = run("type #Phone 9001234567", "type #Password 12345", "tap #Login", "wait 1500",
                "tap Yes", "wait 3000");
        assertTrue(out, out.contains("server: auth {phone=79001234567"));
        // the dialog's answer (show the phone to clients, checked) goes with the status
        assertTrue(out, out.matches("(?s).*server: status \\{[^\n]*show_phone=1.*"));
        assertTrue(out, out.contains("activity: activities.MainActivity"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        String out = run("type #Phone 9001234567", "type #Password 99999", "tap #Login", "wait 1500");
        assertTrue(out, out.contains("#android:message \"Неверный пароль для номера +79001234567.\""));
        assertFalse(out, out.contains("activity: activities.MainActivity"));
    }

    @Test
    public void emptyPhoneIsRefusedByTheForm() throws Exception {
        String out = run("type #Password 12345", "enter #Password", "wait 500");
        assertTrue(out, out.contains("Input phone msg0"));
        assertFalse(out, out.contains("server: auth"));
    }

    @Test
    public void remindPasswordSendsRecoverPass() throws Exception {
        String out = run("type #Phone 9001234567", "tap \"Forgot password?\"", "type #Digits 123", "tap Ok",
                "wait 1500");
        assertTrue(out, out.contains("server: recover_pass {phone=79001234567, digits=123"));
        assertTrue(out, out.contains("Пароль отправлен в SMS на номер +79001234567."));
    }

    /** A new driver logs in on the registration's last page; after Exit the launcher logs in by itself, with the kept password. */
    @Test
    public void newDriversSessionIsKept() throws Exception {
        String out = AccountJobsTest.afterRegistration("type #Password 54321", "tap #Login", "tap Yes", "wait 4000",
                "tap Menu", "tap Exit", "tap Yes", "wait 1000", "launch", "wait 3000", "texts");
        String last = out.substring(out.lastIndexOf("> texts"));
        assertTrue(out, last.contains("activity: activities.LoginLessonsActivity"));
    }
}
