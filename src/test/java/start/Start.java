package start;

import java.io.File;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import standin.StandInServer;

/**
 * The start command's entry (see the start script and README "Start"): starts the stand-in
 * server, points the app at it (system property app.server), then runs the app under Robolectric
 * through {@link AppSession}, which reads the actions.
 * <p>
 * Arguments: [--port N] [--quiet-server] [--data DIR] [script file; "-" or none reads standard input].
 */
public final class Start {
    private Start() {
    }

    public static void main(String[] args) throws Exception {
        int port = 0;
        boolean serverLog = true;
        String script = "-";
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--quiet-server": serverLog = false; break;
                case "--data": System.setProperty("start.data", new File(args[++i]).getAbsolutePath()); break;
                default: script = args[i];
            }
        }
        if (!script.equals("-") && !new File(script).isFile()) {
            System.err.println("start: no such script file: " + script);
            System.exit(2);
        }
        StandInServer server = new StandInServer().start(port);
        if (serverLog) server.log(System.out);
        System.out.println("stand-in server: " + server.baseUrl());
        System.setProperty("app.server", server.baseUrl());
        System.setProperty("start.script", script);
        Result result = new JUnitCore().run(AppSession.class);
        for (Failure f : result.getFailures()) {
            System.out.println("start: the session failed: " + f.getMessage());
            String[] trace = f.getTrace().split("\n");
            for (int i = 1; i < Math.min(trace.length, 16); i++) System.out.println(trace[i]);
        }
        server.close();
        System.out.flush();
        // The app's own threads (network, timers) would keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
