package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.Script;

/**
 * The messages jobs, each run through the start command against the stand-in, as a new user would:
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

    /** Until the server answers, the message sent is drawn dimmed (disabled); then as any other. */
    @Test
    public void pendingMessageIsDimmed() throws Exception {
        standin.MessageRequests.answerSentAfter(4000);
        String out;
        try {
            out = afterLogin("tap Menu", "tap \"Drivers chat\"", "wait 1000", "tap Аэропорт", "wait 1000",
                    "type #MessageText \"Кто в аэропорту?\"", "tap #SendMessage", "texts", "wait 6000", "texts");
        } finally {
            standin.MessageRequests.answerSentAfter(0);
        }
        assertTrue(out, out.contains("#Message \"Кто в аэропорту?\" (disabled)"));
        assertTrue(out, out.substring(out.lastIndexOf("> texts")).contains("#Message \"Кто в аэропорту?\"\n"));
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

    /** Exit from the menu stops the driver service; then the launcher again: the kept session logs in by itself, to the login's lessons. */
    @Test
    public void loginAgainAfterExit() throws Exception {
        String out = afterLogin("tap Menu", "drag \"Drivers chat\" -350", "tap Exit", "tap Yes", "wait 1000", "launch", "wait 3000", "texts");
        assertTrue(out, out.substring(out.lastIndexOf("> tap Yes"), out.lastIndexOf("> launch")).contains("host: service service.DriverService destroyed"));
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

    /** A rule the login names (show_rules) opens locked; accepted after its countdown (confirm_rule), the driver is back on the main screen. */
    @Test
    public void loginRuleIsAccepted() throws Exception {
        standin.MessageRequests.askRule(1);
        String out;
        try {
            out = afterLogin("wait 15000", "wait 12000", "tap #Check", "tap #Confirm", "wait 2000", "texts");
        } finally {
            standin.MessageRequests.askRule(0);
        }
        assertTrue(out, out.contains("activity: activities.RuleActivity") && out.contains("#Text \"Автомобиль должен быть чистым"));
        assertTrue(out, out.contains("server: confirm_rule {timestamp=1700000000, id=1,"));
        assertTrue(out, out.substring(out.lastIndexOf("> texts")).contains("activity: activities.MainActivity"));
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

    /** The navigator picked under External navigator names the row (App.navigatorChoice, the order screen's remembered navigator). */
    @Test
    public void externalNavigatorPicked() throws Exception {
        String out = Script.run(tall("tap Menu", "tap Preferences", "tap \"External navigator\"", "wait 500", "tap \"Navigator name yandex\"", "texts"));
        String last = out.substring(out.lastIndexOf("> texts"));
        assertTrue(out, last.contains("#Title \"External navigator\"\n") && last.contains("#Summary \"Navigator name yandex\""));
    }

    /** A switch (App animations) and a choice (Navigation) are still set after the app is started again. */
    @Test
    public void preferencesKeptAfterRestart() throws Exception {
        String out = Script.runRestarting(tall("tap Menu", "tap Preferences", "tap \"App animations\"", "tap Navigation", "tap \"Navigation north summary\""),
                "settle 1000", "screen w360dp-h2000dp", "launch", "wait 2000", "start activities.PreferencesActivity", "tap Navigation", "texts");
        String last = out.substring(out.lastIndexOf("> texts"));
        assertTrue(out, last.contains("#Summary \"App animations disabled\"") && last.contains("#Summary \"Navigation north summary\""));
        assertTrue(out, last.contains("#android:text1 \"Navigation north summary\" [x]")); // the dialog checks the kept choice
    }

    /** The login's public offer: Preferences shows its row, which opens the offer's page. */
    @Test
    public void publicOfferOpens() throws Exception {
        String out = Script.run(tall("tap Menu", "tap Preferences", "tap \"Public offer\""));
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
        String out = afterLogin("tree", "tap Menu", "drag \"Drivers chat\" -350", "tap Preferences", "tap \"Text size\"", "wait 500", "tap #ScaleRight",
                "back", "wait 1000", "back", "wait 1500", "tree", "tap Menu", "drag \"Drivers chat\" -350", "tap Preferences", "texts");
        assertTrue(out, out.contains("host: activities.PreferencesActivity recreated") && out.contains("host: activities.MainActivity recreated"));
        assertTrue(out, rowHeight(out, out.indexOf("> tree\n")) < rowHeight(out, out.lastIndexOf("> tree\n"))); // a main-screen order row grows
        String last = out.substring(out.lastIndexOf("> texts"));
        assertTrue(out, last.contains("activity: activities.PreferencesActivity") && last.contains("#Summary \"Larger\""));
    }

    /** The login on a screen tall enough to show the whole menu and preferences list, then job. */
    private static String[] tall(String... job) {
        return java.util.stream.Stream.of(new String[] {"screen w360dp-h2000dp"}, Script.LOGIN, new String[] {"settle 300"}, job)
                .flatMap(java.util.Arrays::stream).toArray(String[]::new);
    }

    /** The height of the first order row's route (#Address1 WxH) in the tree printed from index from. */
    private static int rowHeight(String out, int from) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("#Address1 \\d+x(\\d+)").matcher(out);
        assertTrue(out, m.find(from));
        return Integer.parseInt(m.group(1));
    }

    /** The Orders sound switch turned on is still on after the app is started again. */
    @Test
    public void ordersSoundKeptAfterRestart() throws Exception {
        String out = Script.runRestarting(tall("tap Menu", "tap Preferences", "tap \"Orders sound\""),
                "settle 1000", "screen w360dp-h2000dp", "launch", "wait 2000", "start activities.PreferencesActivity", "texts");
        String last = out.substring(out.lastIndexOf("> texts"));
        assertTrue(out, last.matches("(?s).*#Title \"Orders sound\"\n *\\w+#Check \\[x\\]\n.*"));
    }
}
