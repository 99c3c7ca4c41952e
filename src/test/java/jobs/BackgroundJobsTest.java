package jobs;

import static org.junit.Assert.assertTrue;

import static start.Script.afterLogin;

import org.junit.Test;

/**
 * The background jobs ([P10]) run from the start command's session against the stand-in server:
 * what the server received and what the driver sees.
 */
public class BackgroundJobsTest {

    /** The session's push channel registers over UDP and the driver's unread message is pushed and acknowledged. */
    @Test
    public void pushFromServerReachesApp() throws Exception {
        String out = afterLogin("wait 3000", "texts");
        assertTrue(out, out.contains("server: push REG"));
        assertTrue(out, out.contains("server: push ACK"));
        assertTrue(out, out.contains("notification: \"MANAGER\" \"Добро пожаловать!\""));
    }

    /** After login the clock is set from the time server the session names (ntp_hosts). */
    @Test
    public void clockIsSetFromNtp() throws Exception {
        String out = afterLogin("wait 2000", "texts");
        assertTrue(out, out.contains("server: ntp request (version 3, mode 3)"));
    }

    /** The update check asks the stand-in's update source (app.server replaces the built-in one) for the newest package. */
    @Test
    public void updateCheckAsksServer() throws Exception {
        String out = afterLogin("wait 1000");
        assertTrue(out, out.contains("server: update {name=com.example.driver, vcode="));
    }
}
