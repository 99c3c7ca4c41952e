package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.Script;

/**
 * The jobs of the balance, payments, status and stats screens, each run through the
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

    /** The activity the session shows last. */
    private static String lastActivity(String out) {
        int at = out.lastIndexOf("activity: ");
        return out.substring(at, out.indexOf('\n', at));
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
        // the stand-in's timestamps are seconds: the day header shows this year
        assertTrue(out, out.contains("\u00a0" + java.time.LocalDate.now().getYear() + "\""));
    }

    @Test
    public void bankCardRefill() throws Exception {
        String out = run("tap #Balance", "wait 1000", "tap #BankCard", "wait 1000", "tap #Type1", "type #Price 500",
                "tap #android:button1", "wait 2000");
        assertTrue(out, out.contains("server: request_bank_card_url {summ=500"));
        assertTrue(out, out.contains("server: get_bank_card_url {id=refill-500"));
        assertTrue(out, out.contains("#Title \"Refill hint from to: 200, 15000\"")); // the status's limits
        // status 0: the card page opens in the screen's own web view, not in a browser
        assertTrue(out, lastActivity(out).startsWith("activity: activities.BankCardActivity"));
    }

    @Test
    public void vipStatusFromTheRating() throws Exception {
        String out = run("tap #Menu", "tap \"My rating\"", "wait 1500", "tap \"Get vip\"", "wait 2000");
        assertTrue(out, out.contains("activity: activities.VipActivity"));
        assertTrue(out, out.contains("server: get_vip_status"));
        assertTrue(out, out.contains("Автомобиль не старше 10 лет"));
    }

    @Test
    public void myStats() throws Exception {
        // the menu's entry under the login's name for the statistics
        String out = run("tap #Menu", "tap \"Статистика поездок\"", "wait 1500");
        assertTrue(out, out.contains("server: my_stats"));
        assertTrue(out, out.contains("activity: activities.MyStatsActivity"));
        // the status's progress (App.targetProgress): no trips yet, so the first target is the current
        // row and the others are next rows, each with its bonus and its rides
        assertTrue(out, out.contains("#Top \" 500"));
        assertTrue(out, out.contains("#Bottom \"5 "));
        assertTrue(out, out.contains("#Top \" 3000"));
        assertTrue(out, out.contains("#Bottom \"20 "));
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

    /** A new number typed in the phone dialog, confirmed: the withdrawal waits, shown in the header. */
    @Test
    public void withdrawToAPhone() throws Exception {
        String out = run("tap #Balance", "wait 1000", "tap #WithdrawToPhone", "wait 1500", "tap \"Add phone number\"",
                "type #Phone 9161112233", "tap #android:button1", "wait 500", "tap #android:button1", "wait 1500");
        assertTrue(out, out.contains("server: withdraw_balance {type=phone, number=79161112233"));
        assertTrue(out, out.contains("на номер +79161112233 ждёт выплаты"));
    }

    /**
     * The week bought (the app then returns to the main screen) leaves too little for a day shift
     * (the refill offer); the week is then activated.
     */
    @Test
    public void buyAndActivateAShift() throws Exception {
        String out = run("tap #Menu", "tap \"Buy shifts\"", "wait 2000", "tap \"Buy for 1500\"", "wait 500", "tap Buy",
                "wait 1500", "tap #android:button1", "wait 1000", "tap #Menu", "tap \"Buy shifts\"", "wait 2000",
                "tap \"Buy for 300\"", "wait 500", "tap Back", "tap Activate", "wait 2000");
        assertTrue(out, out.contains("server: buy_shift {id=week"));
        assertTrue(out, out.contains("Shift need balance msg: 300"));
        assertTrue(out, out.contains("server: activate_shift {id=week"));
    }

    /** The menu's share entry opens the bonus program (the login's flags bit 4); the menu scrolled shows it. */
    @Test
    public void bonusProgram() throws Exception {
        String[] all = {"settle 500", "tap #Menu", "drag \"Drivers chat\" -350", "tap \"Menu share\"", "wait 1500"};
        String out = Script.afterLogin(all);
        assertTrue(out, out.contains("server: get_bonus_program"));
        assertTrue(out, lastActivity(out).startsWith("activity: activities.BonusProgramActivity"));
        assertTrue(out, out.contains("Код действует 30 дней."));
    }

    /** A bank written to a parcel, as an intent carries it, comes back through its creator with its number, flags, id and name. */
    @Test
    public void bankComesBackFromAParcel() {
        // one Robolectric run at a time in this JVM: the job tests' classes run side by side
        synchronized (org.robolectric.RobolectricTestRunner.class) {
            org.junit.runner.Result result = new org.junit.runner.JUnitCore().run(BankParcel.class);
            assertTrue(result.getFailures().toString(), result.wasSuccessful());
        }
    }

    /** bankComesBackFromAParcel's round trip, under Robolectric for android.os.Parcel. */
    @org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner.class)
    @org.robolectric.annotation.Config(application = android.app.Application.class)
    public static class BankParcel {
        @Test
        public void roundTrip() {
            app.model.BankInfo bank = new app.model.BankInfo();
            bank.number = "79001234567";
            bank.flags = 1;
            bank.bankId = "100000000004";
            bank.bankName = "Sber";
            android.os.Parcel parcel = android.os.Parcel.obtain();
            bank.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            app.model.BankInfo back = app.model.BankInfo.CREATOR.createFromParcel(parcel);
            assertEquals("79001234567 1 100000000004 Sber", back.number + " " + back.flags + " " + back.bankId + " " + back.bankName);
        }
    }
}
