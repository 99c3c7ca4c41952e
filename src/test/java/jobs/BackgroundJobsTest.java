package jobs;

import static org.junit.Assert.assertTrue;

import static start.Script.afterLogin;

import org.junit.Test;

/**
 * The background jobs run from the start command's session against the stand-in server:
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

    /**
     * A newer package on the update source is offered on the login screen, downloaded from the
     * app's own server, checked (size, SHA-1, signatures) and handed to the installer through the
     * app's file provider; the installer refuses unknown sources first, so the app asks once more.
     */
    @Test
    public void updateIsDownloadedCheckedAndOffered() throws Exception {
        standin.BackgroundServices.offerNewerPackage(true);
        String out;
        try {
            out = start.Script.run("settle 1500", "launch", "wait 3000", "tap \"Do update\"", "wait 3000",
                    "tap Install", "wait 1000", "tap Install", "wait 1000");
        } finally {
            standin.BackgroundServices.offerNewerPackage(false);
        }
        assertTrue(out, out.contains("_offset=0, _length=65536}"));
        assertTrue(out, out.contains("\"App update is ready\""));
        assertTrue(out, out.contains("\"Update unknown sources msg\""));
        assertTrue(out, out.contains("act=android.intent.action.INSTALL_PACKAGE dat=content://com.example.driver.files/"));
    }

    /**
     * An error the app records (AppUtils.recordException) rides on the next status as its body
     * (helpers.Report, "md5="), and the stand-in logs it. The error here: a new ad's price too long
     * for an int (the ad editor records the NumberFormatException and asks for the price again).
     */
    @Test
    public void recordedErrorReachesServer() throws Exception {
        String out = afterLogin("tap Menu", "tap \"Ad board\"", "wait 1000", "tap Продам", "wait 1000",
                "tap \"Add advertisement\"", "wait 1500", "type #What \"Детское кресло\"", "type #Price 99999999999",
                "tap Save", "wait 15000");
        assertTrue(out, out.matches("(?s).*server: error report: \\d+ error\\(s\\), md5 ok, first: java\\.lang\\.NumberFormatException: For input string: \"99999999999\".*"));
    }

    /**
     * Once a status carrying the error report is answered, the report starts again (StatusRequest):
     * an error recorded after the first report goes with a later status, alone.
     */
    @Test
    public void secondRecordedErrorReachesServer() throws Exception {
        String out = afterLogin("tap Menu", "tap \"Ad board\"", "wait 1000", "tap Продам", "wait 1000",
                "tap \"Add advertisement\"", "wait 1500", "type #What \"Детское кресло\"", "type #Price 99999999999",
                "tap Save", "wait 15000", "tap Ok", "type #Price 88888888888", "tap Save", "wait 20000");
        assertTrue(out, out.contains("server: error report: 1 error(s), md5 ok, first: java.lang.NumberFormatException: For input string: \"88888888888\""));
    }

    /** A storage change (the system's MEDIA_MOUNTED broadcast) reaches the manifest's StorageStateReceiver; the app runs on. */
    @Test
    public void storageChangeIsNoticed() throws Exception {
        String out = afterLogin("broadcast android.intent.action.MEDIA_MOUNTED file:///storage/emulated/0", "wait 1000", "texts");
        assertTrue(out, out.contains("host: broadcast android.intent.action.MEDIA_MOUNTED delivered to app.StorageStateReceiver"));
        assertTrue(out, out.matches("(?s).*delivered to app.StorageStateReceiver\n.*activity: activities.MainActivity.*"));
    }

    /** A "rate the app" push (type 18) looks for the app store first; the host has none, so the app says so over the push channel. */
    @Test
    public void rateAppPushReportsTheMissingStore() throws Exception {
        standin.BackgroundServices.rateAppAtPoll(2);
        String out;
        try {
            out = afterLogin("wait 15000");
        } finally {
            standin.BackgroundServices.rateAppAtPoll(0);
        }
        assertTrue(out, out.matches("(?s).*server: push rate the app (\\d+) to .*server: push STATUS \\1 no_app\n.*"));
    }

    /**
     * With the app in the background (Home), a new order comes in at the second status poll and is
     * pushed; no screen is bound, so the push service opens the overlay over other apps. Its queue
     * holds the unread manager message first (OK drops it), then the order (its title's words joined
     * by a no-break space).
     */
    @Test
    public void overlayShowsPushedOrder() throws Exception {
        standin.BackgroundServices.newOrderAtPoll(2);
        String out;
        try {
            out = afterLogin("home", "wait 15000", "tap Ok", "wait 1500");
        } finally {
            standin.BackgroundServices.newOrderAtPoll(0);
        }
        assertTrue(out, out.contains("server: push new order"));
        String end = out.substring(out.lastIndexOf("> wait 1500"));
        assertTrue(out, end.contains("activity: activities.OverlayActivity"));
        assertTrue(out, end.contains("\"Company name: Новый\u00a0заказ\""));
        assertTrue(out, end.contains("\"Театральная пл., 1 → ВДНХ, 750 ₽\""));
    }

    /** A map tile archive comes from the port and query its URL names, is checked against its salted SHA-256 and kept. */
    @Test
    public void tileArchiveDownloadKeepsPortAndQuery() {
        // one Robolectric run at a time in this JVM: the job tests' classes run side by side
        synchronized (org.robolectric.RobolectricTestRunner.class) {
            org.junit.runner.Result result = new org.junit.runner.JUnitCore().run(TileArchive.class);
            assertTrue(result.getFailures().toString(), result.wasSuccessful());
        }
    }

    /** The app under Robolectric (its logging needs it) running the tile store's download task (TaskRunnable's last kind). */
    @org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner.class)
    public static class TileArchive {
        @Test
        public void download() throws Exception {
            byte[] body = "tiles".getBytes(java.nio.charset.StandardCharsets.UTF_8);
            com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/tiles.zip", exchange -> {
                byte[] reply = "v=2".equals(exchange.getRequestURI().getRawQuery()) ? body : new byte[0];
                exchange.sendResponseHeaders(reply.length > 0 ? 200 : 404, reply.length > 0 ? reply.length : -1);
                exchange.getResponseBody().write(reply);
                exchange.close();
            });
            server.start();
            java.io.File file = new java.io.File(storage.Storage.baseDir, "tiles.zip");
            try {
                java.security.MessageDigest sha = java.security.MessageDigest.getInstance("SHA-256");
                sha.update(body);
                String hash = String.format("%064x", new java.math.BigInteger(1, sha.digest("salt".getBytes(java.nio.charset.StandardCharsets.UTF_8))));
                new app.ui.TaskRunnable(hash, file.getPath(), "http://127.0.0.1:" + server.getAddress().getPort() + "/tiles.zip?v=2", "salt", 4).run();
            } finally {
                server.stop(0);
            }
            assertTrue(file.getPath(), file.exists());
        }
    }
}
