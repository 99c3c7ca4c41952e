package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static start.Script.afterLogin;

import org.junit.Test;

/**
 * The jobs of the main screen, the driver service and the orders (issue P3), run through the start
 * command's session against a fresh stand-in server: launch, log in as the known driver, then the
 * main screen and its menu.
 */
public class OrdersJobsTest {

    /** After login the main screen shows the driver's status, balance and the orders on offer. */
    @Test
    public void mainScreenListsTheOrdersWithStatusAndBalance() throws Exception {
        String out = afterLogin("texts");
        assertTrue(out, out.contains("activity: activities.MainActivity"));
        assertTrue(out, out.contains("#Status \"FREE\""));
        assertTrue(out, out.contains("#Balance \"1500\""));
        assertTrue(out, out.contains("#Address1 \"Вокзал → Аэропорт\""));
        assertTrue(out, out.contains("#Price \"1200\""));
    }

    /** The menu lists the app's screens and opens the one tapped. */
    @Test
    public void menuOpensAScreen() throws Exception {
        String out = afterLogin("tap #Menu", "tap \"Buy shifts\"", "wait 500");
        assertFalse(out, out.contains("\n! "));
        assertTrue(out, out.contains("activity: activities.ShiftsActivity"));
    }

    /** A tap on an order of the list opens it: its route, price and the take button. */
    @Test
    public void orderOpensWithItsDetails() throws Exception {
        String out = afterLogin("tap Вокзал", "texts");
        assertTrue(out, out.contains("activity: activities.OrderActivity"));
        assertTrue(out, out.contains("#Request \"Take for price: 1200"));
    }

    /** Taking the order at its price (request2) makes it the driver's own order, with its first step. */
    @Test
    public void takeAnOrder() throws Exception {
        String out = afterLogin("tap Вокзал", "tap #Request", "wait 1000");
        assertTrue(out, out.contains("server: request2 {id=1003, price=1200"));
        assertTrue(out, out.contains("#Status \"STARTED\""));
        assertTrue(out, out.contains("#ActionNextStatus \"In place\""));
    }

    /** The trip goes arrived, started (in_place2, drive2), and the receipt shows the fare. */
    @Test
    public void tripStepsAndReceipt() throws Exception {
        String out = afterLogin("tap Вокзал", "tap #Request", "wait 1000", "tap #ActionNextStatus", "wait 500",
                "tap #ActionNextStatus", "wait 500", "tap #ActionReceipt", "wait 1500");
        assertTrue(out, out.contains("#Status \"ARRIVED\""));
        assertTrue(out, out.contains("#Status \"DOING\""));
        assertTrue(out, out.contains("server: receipt {id=1003"));
        assertTrue(out, out.contains("#Name \"Поездка\""));
    }

    /** Edit -> Add prices lists the extra prices; a checked one goes out (set_add_prices) and raises the fare. */
    @Test
    public void addPricesToTheOrder() throws Exception {
        String out = afterLogin("tap Вокзал", "tap #Request", "wait 1000", "tap #ActionEdit", "tap \"Add prices\"",
                "tap Багаж", "tap #Save", "wait 1500");
        assertTrue(out, out.contains("activity: activities.AddPricesActivity"));
        assertTrue(out, out.contains("server: set_add_prices {add_prices=101, order_id=1003"));
        assertTrue(out, out.contains("#Text \"Вокзал → Аэропорт\\n1250\""));
    }

    /** Closing the trip reviews the passenger (three stars, a tag, a comment): complete2, fee off the balance. */
    @Test
    public void closeTheTripWithAPassengerReview() throws Exception {
        String out = afterLogin("tap Вокзал", "tap #Request", "wait 1000", "tap #ActionNextStatus", "wait 500",
                "tap #ActionNextStatus", "wait 500", "tap #ActionNextStatus", "wait 500", "tap ★3", "tap Опоздал",
                "type #PassengerReviewComment \"Опоздал на 5 минут\"", "tap #PassengerReviewButtonClose", "wait 1500");
        assertTrue(out, out.contains("activity: activities.PassengerReviewActivity"));
        assertTrue(out, out.contains("stars=3, comment=Опоздал на 5 минут"));
        assertTrue(out, out.contains("#Balance \"1380\""));
    }

    /** Cancelling the taken order asks first; yes sends cancel2 and the driver is free again. */
    @Test
    public void cancelTheOrder() throws Exception {
        String out = afterLogin("tap Вокзал", "tap #Request", "wait 1000", "tap #ActionCancel", "tap Yes", "wait 1000", "texts");
        assertTrue(out, out.contains("server: cancel2 {id=1003"));
        assertTrue(out, out.substring(out.lastIndexOf("> texts")).contains("#Status \"FREE\""));
    }
}
