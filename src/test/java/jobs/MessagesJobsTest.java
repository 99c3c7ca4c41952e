package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.Script;

/**
 * Issue 9 [P7] jobs, each run through the start command against the stand-in, as a new user would:
 * launch, log in as the known driver, then the main screen's menu (scrolled to its lower entries on
 * the default screen): the drivers' chat rooms, a room's messages, sending a message, help, the rules
 * and one rule, lessons, diagnostics, preferences and the text size.
 */
public class MessagesJobsTest {
    private static String afterLogin(String... job) throws Exception {
        String[] all = new String[job.length + 1];
        all[0] = "settle 300";
        System.arraycopy(job, 0, all, 1, job.length);
        return Script.afterLogin(all);
    }

    @Test
    public void chatRoomsAreListed() throws Exception {
        String out = afterLogin("tap Menu", "tap \"Drivers chat\"", "wait 1500", "texts");
        assertTrue(out, out.contains("server: chat_rooms"));
        assertTrue(out, out.contains("#Name \"Общий чат водителей\"") && out.contains("#Name \"Аэропорт\""));
    }

    @Test
    public void roomShowsItsMessages() throws Exception {
        String out = afterLogin("tap Menu", "tap \"Drivers chat\"", "wait 1000", "tap \"Общий чат\"", "wait 1500", "texts");
        assertTrue(out, out.contains("server: chat_messages {"));
        assertTrue(out, out.contains("Всем доброе утро!") && out.contains("На Ленина пробка"));
    }

    @Test
    public void sentMessageIsKept() throws Exception {
        String out = afterLogin("tap Menu", "tap \"Drivers chat\"", "wait 1000", "tap Аэропорт", "wait 1000",
                "type #MessageText \"Кто в аэропорту?\"", "tap #SendMessage", "wait 1500", "texts");
        assertTrue(out, out.contains("server: send_message2 {") && out.contains("text=Кто в аэропорту?"));
        assertTrue(out, out.contains("#Message \"Кто в аэропорту?\""));
    }

    /** With an order taken, its client's room is among the chats; a message to the client is answered. */
    @Test
    public void messageToTheClientDuringAnOrder() throws Exception {
        String out = afterLogin("tap \"Вокзал → Аэропорт\"", "wait 500", "tap #Request", "wait 2000", "tap Menu",
                "tap \"Drivers chat\"", "wait 1000", "tap \"Клиент: Вокзал\"", "wait 1000",
                "type #MessageText \"Я подъехал\"", "tap #SendMessage", "wait 1500", "texts");
        assertTrue(out, out.contains("server: send_message2 {id=!") && out.contains("text=Я подъехал"));
        String last = out.substring(out.lastIndexOf("> texts"));
        assertTrue(out, last.contains("activity: activities.ClientMessageActivity")
                && last.contains("#Message \"Я подъехал\"") && last.contains("#Message \"Хорошо, жду.\""));
    }

    /**
     * A help topic's questions are answered and sent to the support service; the messages screen
     * follows with the support room, the request sent among its messages.
     */
    @Test
    public void helpRequestIsSent() throws Exception {
        String out = afterLogin("tap Menu", "drag \"Drivers chat\" -350", "tap \"Support service\"", "wait 1500", "tap \"Вопрос по оплате\"",
                "type \"Номер заказа\" 1024", "type Вопрос \"Не пришла оплата\"", "tap Send", "tap Continue", "wait 3000", "texts");
        assertTrue(out, out.contains("server: help_topics {id=MANAGER"));
        assertTrue(out, out.contains("server: help_send_message {id=MANAGER, help=pay") && out.contains("answer=Не пришла оплата"));
        String last = out.substring(out.lastIndexOf("> texts"));
        assertTrue(out, last.contains("activity: activities.MessagesActivity")
                && last.contains("#Message \"Вопрос по оплате\\nНомер заказа: 1024\\nВопрос: Не пришла оплата\"")); // the topic's and questions' names, not their ids
    }

    /** Exit from the menu, then the launcher again: the kept session logs in by itself, to the login's lessons. */
    @Test
    public void loginAgainAfterExit() throws Exception {
        String out = afterLogin("tap Menu", "drag \"Drivers chat\" -350", "tap Exit", "tap Yes", "wait 1000", "launch", "wait 3000", "texts");
        String last = out.substring(out.lastIndexOf("> texts"));
        assertTrue(out, last.contains("activity: activities.LoginLessonsActivity") && last.contains("#Title \"Lesson work\""));
    }

    /** The rules come from the rules page into rules.db; one rule opens with its text. */
    @Test
    public void rulesListAndOneRule() throws Exception {
        String out = afterLogin("tap Menu", "drag \"Drivers chat\" -350", "tap Reference", "wait 500", "tap Recommendations", "wait 3000",
                "tap \"Общение с пассажиром\"", "wait 2000", "texts");
        assertTrue(out, out.contains("server: rules {}"));
        assertTrue(out, out.contains("\"Внешний вид автомобиля\"") && out.contains("\"Ожидание пассажира\""));
        assertTrue(out, out.contains("activity: activities.RuleActivity")
                && out.contains("#Text \"Поздоровайтесь с пассажиром, уточните адрес назначения и удобный маршрут.\""));
    }

    @Test
    public void lessonOpensWithItsSlides() throws Exception {
        String out = afterLogin("tap Menu", "drag \"Drivers chat\" -350", "tap Reference", "wait 500", "tap \"Lesson work\"", "wait 1000", "texts");
        assertFalse(out, out.contains("LessonActivity failed to start"));
        assertTrue(out, out.contains("#Title \"Lesson work\"") && out.contains("#Text \"Lesson work assigned\""));
    }

    @Test
    public void diagnosticsListTheChecks() throws Exception {
        String out = afterLogin("tap Menu", "drag \"Drivers chat\" -350", "tap Diagnostics", "texts");
        assertTrue(out, out.contains("activity: activities.DiagActivity"));
        assertTrue(out, out.contains("#Name \"Diag overlay\""));
        assertTrue(out, out.contains("\"Version and android: 4.6, 15\"")); // the app's version and Android's
    }

    /** A choice made on the preferences screen is still there when the screen is opened again. */
    @Test
    public void preferenceChangeIsKept() throws Exception {
        String out = afterLogin("tap Menu", "drag \"Drivers chat\" -350", "tap Preferences", "tap \"Sound output\"", "tap \"Sound output alarm\"", "back",
                "tap Menu", "drag \"Drivers chat\" -350", "tap Preferences", "texts");
        assertTrue(out, out.contains("preferences=")); // the login sent the preferences up
        String last = out.substring(out.lastIndexOf("> tap Preferences"));
        assertTrue(out, last.contains("activity: activities.PreferencesActivity") && last.contains("#Summary \"Sound output alarm\""));
    }

    /** The login's public offer: Preferences shows its row, which opens the offer's page. */
    @Test
    public void publicOfferOpens() throws Exception {
        String out = afterLogin("tap Menu", "drag \"Drivers chat\" -2000", "screen w360dp-h2000dp", "tap Preferences", "tap \"Public offer\"");
        assertTrue(out, out.matches("(?s).*host: nothing in this app handles Intent \\{ act=android.intent.action.VIEW [^\n]* data http://127.0.0.1:\\d+/offer.html.*"));
    }

    /** The large "A" under the slider steps the text size up: the preview grows and reset is offered. */
    @Test
    public void textSizeStepsUp() throws Exception {
        String out = afterLogin("tap Menu", "drag \"Drivers chat\" -350", "tap Preferences", "tap \"Text size\"", "wait 500", "tap #ScaleRight", "texts");
        assertTrue(out, out.contains("activity: activities.TextSizeActivity"));
        assertTrue(out, out.contains("\"Do reset\" (disabled)"));
        String last = out.substring(out.lastIndexOf("> texts"));
        assertTrue(out, last.contains("AppCompatButton \"Do reset\"") && !last.contains("\"Do reset\" (disabled)"));
    }

    /**
     * Back from the text size screen, Preferences is rebuilt with the new size (and then the main
     * screen); the size is kept when the preferences are opened again.
     */
    @Test
    public void textSizeChangeRebuildsTheScreens() throws Exception {
        String out = afterLogin("tap Menu", "drag \"Drivers chat\" -350", "tap Preferences", "tap \"Text size\"", "wait 500", "tap #ScaleRight",
                "back", "wait 1000", "back", "wait 1500", "tap Menu", "drag \"Drivers chat\" -350", "tap Preferences", "texts");
        assertTrue(out, out.contains("host: activities.PreferencesActivity recreated") && out.contains("host: activities.MainActivity recreated"));
        String last = out.substring(out.lastIndexOf("> texts"));
        assertTrue(out, last.contains("activity: activities.PreferencesActivity") && last.contains("#Summary \"Larger\""));
    }
}
