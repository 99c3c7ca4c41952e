package jobs;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.Script;

/**
 * The jobs of the balance, payments, status and stats screens (issue 8), each run through the
 * start command's session against a fresh stand-in server. Until the login chain runs end to end
 * the screens are started by class name, so the server answers them as a caller without a session.
 */
public class BalanceJobsTest {
    private static final String[] LOGIN = {"launch", "type #Phone 9001234567", "type #Password 12345", "tap #Login", "wait 2000"};

    private static String[] after(String[] first, String... then) {
        String[] all = java.util.Arrays.copyOf(first, first.length + then.length);
        System.arraycopy(then, 0, all, first.length, then.length);
        return all;
    }

    @Test
    public void balanceHistory() throws Exception {
        String out = Script.run("start activities.BalanceHistoryActivity", "wait 1500");
        assertTrue(out, out.contains("server: get_balance_history"));
        assertTrue(out, out.contains("activity: activities.BalanceHistoryActivity"));
    }

    @Test
    public void bankCardRefillDialog() throws Exception {
        String out = Script.run("start activities.BankCardActivity", "wait 500", "tap #Type1", "type #Price 500",
                "tap #android:button1", "wait 1500");
        assertTrue(out, out.contains("server: request_bank_card_url {summ=500}"));
    }

    @Test
    public void bonusProgram() throws Exception {
        String out = Script.run("start activities.BonusProgramActivity", "wait 1500");
        assertTrue(out, out.contains("server: get_bonus_program"));
        assertTrue(out, out.contains("activity: activities.BonusProgramActivity"));
    }

    @Test
    public void myStats() throws Exception {
        String out = Script.run("start activities.MyStatsActivity", "wait 1500");
        assertTrue(out, out.contains("server: my_stats"));
        assertTrue(out, out.contains("activity: activities.MyStatsActivity"));
    }

    @Test
    public void myRating() throws Exception {
        String out = Script.run("start activities.MyRatingActivity", "wait 1500");
        assertTrue(out, out.contains("server: my_rating"));
    }

}
