package jobs;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.Script;

/**
 * The jobs of the balance, payments, status and stats screens (issue 8), each run through the
 * start command's session against a fresh stand-in server: launch, log in, then the app's own
 * buttons and menu (the main screen's balance opens the balance screen).
 */
public class BalanceJobsTest {
    private static String run(String... then) throws Exception {
        String[] all = new String[then.length + 1];
        all[0] = "settle 500";
        System.arraycopy(then, 0, all, 1, then.length);
        return Script.afterLogin(all);
    }

    @Test
    public void balanceWithItsRules() throws Exception {
        String out = run("tap #Balance", "wait 1000");
        assertTrue(out, out.contains("server: withdraw_balance_status"));
        assertTrue(out, out.contains("activity: activities.BalanceActivity"));
        assertTrue(out, out.contains("На банковскую карту"));
    }

    @Test
    public void withdrawToBankCardAfterAWrongNumberThenCancel() throws Exception {
        String out = run("tap #Balance", "wait 1000", "tap #WithdrawToBankCard", "type #Number 4276123412341234",
                "tap #android:button1", "wait 500", "tap #android:button1", "type #Number 4111111111111111",
                "tap #android:button1", "wait 500", "tap #android:button1", "wait 1500",
                "tap #WithdrawCancel", "wait 500", "tap #android:button1", "wait 1500");
        assertTrue(out, out.contains("Invalid card number"));
        assertTrue(out, out.contains("server: withdraw_balance {type=bank_card, number=4111111111111111"));
        assertTrue(out, out.contains("server: withdraw_balance_cancel"));
    }

    @Test
    public void balanceHistory() throws Exception {
        String out = run("tap #Balance", "wait 1000", "tap #History", "wait 1500");
        assertTrue(out, out.contains("server: get_balance_history"));
        assertTrue(out, out.contains("activity: activities.BalanceHistoryActivity"));
        assertTrue(out, out.contains("Начальный баланс"));
    }

    @Test
    public void bankCardRefill() throws Exception {
        String out = run("tap #Balance", "wait 1000", "tap #BankCard", "wait 1000", "tap #Type1", "type #Price 500",
                "tap #android:button1", "wait 2000");
        assertTrue(out, out.contains("server: request_bank_card_url {summ=500"));
        assertTrue(out, out.contains("server: get_bank_card_url"));
    }

    @Test
    public void vipStatusFromTheRating() throws Exception {
        String out = run("tap #Menu", "tap \"My rating\"", "wait 1500", "tap \"Get vip\"", "wait 2000");
        assertTrue(out, out.contains("activity: activities.VipActivity"));
        assertTrue(out, out.contains("server: get_vip_status"));
    }

    @Test
    public void myStats() throws Exception {
        String out = run("tap #Menu", "tap Statistics", "wait 1500");
        assertTrue(out, out.contains("server: my_stats"));
        assertTrue(out, out.contains("activity: activities.MyStatsActivity"));
    }

    @Test
    public void shifts() throws Exception {
        String out = run("tap #Menu", "tap \"Buy shifts\"", "wait 2000");
        assertTrue(out, out.contains("server: shifts"));
        assertTrue(out, out.contains("Дневная смена"));
    }

    @Test
    public void myRating() throws Exception {
        String out = run("tap #Menu", "tap \"My rating\"", "wait 1500");
        assertTrue(out, out.contains("server: my_rating"));
        assertTrue(out, out.contains("activity: activities.MyRatingActivity"));
    }
}
