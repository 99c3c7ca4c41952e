package start;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import standin.StandInServer;

/**
 * What the job tests run: a start-command script (README "Start") against a fresh stand-in server,
 * as ./start does, returning everything the session printed.
 */
public final class Script {
    private Script() {
    }

    public static String run(String... actions) throws Exception {
        File file = File.createTempFile("job", ".txt");
        Files.write(file.toPath(), String.join("\n", actions).getBytes(StandardCharsets.UTF_8));
        StandInServer server = new StandInServer().start(0);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setProperty("app.server", server.baseUrl());
        System.setProperty("start.script", file.getPath());
        try {
            PrintStream out = new PrintStream(buffer, true, "UTF-8");
            System.setOut(out);
            server.log(out);
            Result result = new JUnitCore().run(AppSession.class);
            if (!result.wasSuccessful()) out.println("! session failed: " + result.getFailures());
        } finally {
            System.setOut(console);
            server.close();
            file.delete();
        }
        String transcript = buffer.toString(StandardCharsets.UTF_8);
        console.print(transcript);
        return transcript;
    }
}
