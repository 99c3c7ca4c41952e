package start;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import standin.StandInServer;

/**
 * What the job tests run: a start-command script (README "Start") against a fresh stand-in server,
 * as ./start does (the app in a new process each time), returning everything the session printed.
 */
public final class Script {
    private Script() {
    }

    /**
     * The login of the known driver from the launcher (README "Start"); the first settle lets the
     * confirm dialogs come up on a loaded machine before the next tap.
     */
    public static final String[] LOGIN = {"settle 1500", "launch", "tap \"To login button\"", "tap Yes",
            "type #Phone 9001234567", "type #Password 12345", "tap #Login", "tap Yes", "wait 3000"};

    /** run with the login first, then these actions. */
    public static String afterLogin(String... more) throws Exception {
        String[] all = java.util.Arrays.copyOf(LOGIN, LOGIN.length + more.length);
        System.arraycopy(more, 0, all, LOGIN.length, more.length);
        return run(all);
    }

    public static String run(String... actions) throws Exception {
        return run(null, actions);
    }

    /**
     * Runs first, then the app again in a new process on the data folder the first run left
     * (./start --data): a restart of the app with its kept settings. Returns both transcripts.
     */
    public static String runRestarting(String[] first, String... then) throws Exception {
        File data = Files.createTempDirectory("data").toFile();
        try {
            return run(data, first) + run(data, then);
        } finally {
            try (java.util.stream.Stream<java.nio.file.Path> kept = Files.walk(data.toPath())) {
                kept.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    private static String run(File data, String... actions) throws Exception {
        File file = File.createTempFile("job", ".txt");
        Files.write(file.toPath(), String.join("\n", actions).getBytes(StandardCharsets.UTF_8));
        StandInServer server = new StandInServer().start(0);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream console = System.out;
        try {
            PrintStream out = new PrintStream(buffer, true, "UTF-8");
            server.log(out);
            // The app runs in a process of its own, as on a phone: no static state of one
            // session's app reaches the next session's.
            Process app = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-Drobolectric.usePreinstrumentedJars=false", "-Xmx3g",
                    "-Dapp.server=" + server.baseUrl(), "-Dstart.script=" + file.getPath(),
                    "-Dstart.data=" + (data != null ? data.getPath() : ""), // none: Robolectric's own folder
                    "-cp", System.getProperty("java.class.path"), Script.class.getName())
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(app.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) out.println(line);
            }
            app.waitFor();
        } finally {
            server.close();
            file.delete();
        }
        String transcript = buffer.toString(StandardCharsets.UTF_8);
        console.print(transcript);
        return transcript;
    }

    /** The app's process of one session (see run): the session of the system properties' script. */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppSession.class);
        if (!result.wasSuccessful()) System.out.println("! session failed: " + result.getFailures());
        System.out.flush();
        // The app's own threads (network, timers) would keep the JVM alive.
        System.exit(0);
    }
}
