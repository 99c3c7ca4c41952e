package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import start.Script;

/**
 * Issue 9 [P7] jobs, each run through the start command against the stand-in: chat rooms, a room's
 * messages, sending a message, lessons,
 * diagnostics, preferences and text size, reached after logging in as the known driver.
 */
public class MessagesJobsTest {
    /** Logs in as the known driver, then runs the job's actions. */
    private static String afterLogin(String... job) throws Exception {
        List<String> actions = new ArrayList<>(Arrays.asList("launch", "tap \"To login button\"", "tap Yes",
                "type #Phone 9001234567", "type #Password 12345", "tap #Login", "wait 3000", "tap Yes", "wait 1000"));
        actions.addAll(Arrays.asList(job));
        return Script.run(actions.toArray(new String[0]));
    }

    @Test
    public void chatRoomsAreListed() throws Exception {
        String out = afterLogin("start activities.ChatActivity", "wait 1500", "texts");
        assertTrue(out, out.contains("server: chat_rooms"));
        assertTrue(out, out.contains("#Name \"Общий чат водителей\"") && out.contains("#Name \"Аэропорт\""));
    }

    @Test
    public void roomShowsItsMessages() throws Exception {
        String out = afterLogin("start activities.ChatActivity", "wait 1000", "tap \"Общий чат\"", "wait 1500", "texts");
        assertTrue(out, out.contains("server: chat_messages {"));
        assertTrue(out, out.contains("Всем доброе утро!"));
    }

    @Test
    public void sentMessageIsKept() throws Exception {
        String out = afterLogin("start activities.ChatActivity", "wait 1000", "tap Аэропорт", "wait 1000",
                "type #MessageText \"Кто в аэропорту?\"", "tap #SendMessage", "wait 1500", "texts");
        assertTrue(out, out.contains("server: send_message2 {") && out.contains("text=Кто в аэропорту?"));
        assertTrue(out, out.contains("#Message \"Кто в аэропорту?\""));
    }

    @Test
    public void lessonOpensWithItsSlides() throws Exception {
        String out = afterLogin("start activities.LessonsActivity", "tap \"Lesson work\"", "wait 1000", "texts");
        assertFalse(out, out.contains("LessonActivity failed to start"));
        assertTrue(out, out.contains("#Title \"Lesson work\"") && out.contains("#Text \"Lesson work assigned\""));
    }

    @Test
    public void diagnosticsListTheChecks() throws Exception {
        String out = afterLogin("start activities.DiagActivity", "texts");
        assertTrue(out, out.contains("activity: activities.DiagActivity"));
        assertTrue(out, out.contains("#Name \"Diag overlay\""));
    }

    @Test
    public void preferencesShowTheirRows() throws Exception {
        String out = afterLogin("start activities.PreferencesActivity", "texts");
        assertTrue(out, out.contains("#Title \"Day night mode\"") && out.contains("#Title \"Text size\""));
        assertTrue(out, out.contains("preferences=")); // the login sent the preferences up
    }

    @Test
    public void textSizeShowsASample() throws Exception {
        String out = afterLogin("start activities.TextSizeActivity", "tap #ScaleRight", "texts");
        assertTrue(out, out.contains("activity: activities.TextSizeActivity"));
        assertTrue(out, out.contains("#Example \"Text size\""));
    }
}
