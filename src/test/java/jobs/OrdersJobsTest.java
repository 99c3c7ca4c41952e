package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static start.Script.afterLogin;

import org.junit.Test;

/**
 * The jobs of the main screen, the driver service and the orders, run through the start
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

    /** The login reply's banner: the main screen loads its image, checks its hash and shows it; closing hides it. */
    @Test
    public void bannerShownAndClosed() throws Exception {
        String out = afterLogin("tree", "tap #BannerClose", "tree");
        assertTrue(out, out.contains("server: banner.png {udid="));
        String shown = out.substring(out.indexOf("> tree"), out.indexOf("> tap #BannerClose"));
        assertTrue(out, shown.matches("(?s).*ImageView#Banner \\d+x\\d+\n.*"));
        assertTrue(out, out.substring(out.lastIndexOf("> tree")).contains("ImageView#Banner (hidden)"));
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
        assertTrue(out, out.substring(out.indexOf("activity: activities.OrderActivity")).contains("#Address1 \"Вокзал → Аэропорт\""));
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

    /**
     * Edit -> Add prices lists the extra prices; a checked one goes out (set_add_prices) and raises the fare.
     * Opened again, the screen shows it checked (the status's add_prices): saved unchanged, it goes out again.
     */
    @Test
    public void addPricesToTheOrder() throws Exception {
        String out = afterLogin("tap Вокзал", "tap #Request", "wait 1000", "tap #ActionEdit", "tap \"Add prices\"",
                "tap Багаж", "tap #Save", "wait 1500", "tap #ActionEdit", "tap \"Add prices\"", "wait 500", "tap #Save", "wait 1500");
        assertTrue(out, out.contains("activity: activities.AddPricesActivity"));
        assertTrue(out, out.contains("server: set_add_prices {add_prices=101, order_id=1003"));
        assertTrue(out, out.contains("#Text \"Вокзал → Аэропорт\\n1250\""));
        assertTrue(out, out.indexOf("server: set_add_prices {add_prices=101,") < out.lastIndexOf("server: set_add_prices {add_prices=101,"));
    }

    /** Edit -> Route opens the route edit with the taken order's addresses (the status's points). */
    @Test
    public void editRouteShowsTheOrdersAddresses() throws Exception {
        String out = afterLogin("tap Вокзал", "tap #Request", "wait 1000", "tap #ActionEdit", "tap \"Route\"", "wait 1500", "texts");
        String last = out.substring(out.lastIndexOf("> texts"));
        assertTrue(out, last.contains("activity: activities.EditOrderActivity"));
        assertTrue(out, last.contains("#Address1 \"Вокзал\""));
        assertTrue(out, last.contains("#Address \"Аэропорт\""));
    }

    /** Edit -> Route, Add address: a house found by the search joins the route (add_address). */
    @Test
    public void editRouteAddsAnAddressFromTheSearch() throws Exception {
        String out = afterLogin("tap Вокзал", "tap #Request", "wait 1000", "tap #ActionEdit", "tap \"Route\"", "wait 1500",
                "tap #Add", "type #Search \"Мира 1\"", "wait 1500", "tap \"ул. Мира, 17\"", "tap Add", "wait 1500");
        assertTrue(out, out.contains("server: add_address {order_id="));
        assertTrue(out, out.contains("id=h5, name=ул. Мира, 17, "));
        assertTrue(out, out.substring(out.lastIndexOf("> wait")).contains("#Address \"ул. Мира, 17\""));
    }

    /** Edit -> Route, Edit of a stop: the house found replaces it (add_address with index). */
    @Test
    public void editRouteReplacesAStop() throws Exception {
        String out = afterLogin("tap Вокзал", "tap #Request", "wait 1000", "tap #ActionEdit", "tap \"Route\"", "wait 1500",
                "tap Аэропорт", "tap Edit", "type #Search \"Мира 1\"", "wait 1500", "tap \"ул. Мира, 17\"", "wait 1500", "texts");
        assertTrue(out, out.contains("server: add_address {order_id=1003, order_ver=2, index=1, id=h5, name=ул. Мира, 17, "));
        String last = out.substring(out.lastIndexOf("> texts"));
        assertTrue(out, last.contains("#Address \"ул. Мира, 17\""));
        assertFalse(out, last.contains("Аэропорт"));
    }

    /** Closing the trip reviews the passenger (three stars, a tag, a comment): complete2, fee off the balance. */
    @Test
    public void closeTheTripWithAPassengerReview() throws Exception {
        String out = afterLogin("tap Вокзал", "tap #Request", "wait 1000", "tap #ActionNextStatus", "wait 500",
                "tap #ActionNextStatus", "wait 500", "tap #ActionNextStatus", "wait 500", "tap ★3", "tap Опоздал",
                "type #PassengerReviewComment \"Опоздал на 5 минут\"", "tap #PassengerReviewButtonClose", "wait 1500");
        assertTrue(out, out.contains("activity: activities.PassengerReviewActivity"));
        assertTrue(out, out.contains("stars=3, negative=late, comment=Опоздал на 5 минут"));
        assertTrue(out, out.contains("#Balance \"1380\""));
    }

    /** Five stars show the praise tags with their pictures; the one picked goes with complete2. */
    @Test
    public void closeTheTripWithFiveStarsAndAPraiseTag() throws Exception {
        String out = afterLogin("tap Вокзал", "tap #Request", "wait 1000", "tap #ActionNextStatus", "wait 500",
                "tap #ActionNextStatus", "wait 500", "tap #ActionNextStatus", "wait 500", "tap ★5", "tap Вежливый",
                "wait 500", "tap #PassengerReviewButtonClose", "wait 1500");
        assertTrue(out, out.contains("server: review_icons "));
        assertTrue(out, out.contains("stars=5, positve=polite"));
    }

    /** A reason ticked at three stars, then left unchecked when the rating changes and comes back, is not sent. */
    @Test
    public void reasonUncheckedByRatingChangeIsNotSent() throws Exception {
        String out = afterLogin("tap Вокзал", "tap #Request", "wait 1000", "tap #ActionNextStatus", "wait 500",
                "tap #ActionNextStatus", "wait 500", "tap #ActionNextStatus", "wait 500", "tap ★3", "tap Опоздал",
                "tap ★5", "wait 500", "tap ★3", "tap #PassengerReviewButtonClose", "wait 1500");
        assertTrue(out, out.contains("server: complete2 {id=1003"));
        assertTrue(out, out.contains("stars=3"));
        assertFalse(out, out.contains("negative=late"));
    }

    /** Dragging the price wheel up one step turns the button into an offer: request2 at 1250, the order stays on offer. */
    @Test
    public void offerAHigherPrice() throws Exception {
        String out = afterLogin("tap Вокзал", "drag #Wheel -45", "tap #Request", "wait 1500", "texts");
        assertTrue(out, out.contains("#Request \"Do offer price: 1250"));
        assertTrue(out, out.contains("server: request2 {id=1003, price=1250, min_price=1200"));
        String last = out.substring(out.lastIndexOf("> texts"));
        assertTrue(last, last.contains("activity: activities.MainActivity") && last.contains("Вокзал → Аэропорт"));
    }

    /** A preorder taken is booked; My rides opens it, and declining it (decline2) gives it back. */
    @Test
    public void bookAPreorderAndDeclineIt() throws Exception {
        String out = afterLogin("tap Парк", "tap #Request", "wait 1500", "tap #Menu", "tap \"My rides\"", "wait 1000",
                "tap #ActionDecline", "tap Decline", "wait 1500", "texts");
        assertTrue(out, out.contains("server: request2 {id=1008, price=900"));
        assertTrue(out, out.contains("activity: activities.MyOrderActivity"));
        assertTrue(out, out.contains("server: decline2 {id=1008"));
        String last = out.substring(out.lastIndexOf("> texts"));
        assertTrue(last, last.contains("activity: activities.MainActivity") && !last.contains("Парк Горького"));
    }

    /** A booked preorder starts from My rides (start2): it becomes the driver's order, first step to go. */
    @Test
    public void startABookedPreorder() throws Exception {
        String out = afterLogin("tap Парк", "tap #Request", "wait 1500", "tap #Menu", "tap \"My rides\"", "wait 1000",
                "tap #Start", "wait 1500", "texts");
        assertTrue(out, out.contains("server: start2 {id=1008"));
        String last = out.substring(out.lastIndexOf("> texts"));
        assertTrue(last, last.contains("#Status \"STARTED\"") && last.contains("#Text \"Парк Горького → Шереметьево\\n900\""));
    }

    /** A minute on, the poll asks for the orders, then once for the preorders, then for neither (their answers are fresh). */
    @Test
    public void pollAsksForOrdersThenPreorders() throws Exception {
        String out = afterLogin("advance 61000", "wait 16000", "wait 16000", "wait 16000");
        int preorders = out.indexOf("request=preorders");
        assertTrue(out, preorders > 0 && out.lastIndexOf("request=orders", preorders) > 0);
        String next = out.substring(out.indexOf("server: status {", preorders));
        assertFalse(out, next.substring(0, next.indexOf('}')).contains("request="));
    }

    /** The taken order's navigator choice hands the installed navigator the route's first point (the status's route_points: Вокзал). */
    @Test
    public void navigatorGetsTheRoutesPoints() throws Exception {
        String out = afterLogin("tap Вокзал", "tap #Request", "wait 1000", "tap #ExternalNavigator", "tap \"Navigator name yandex\"");
        assertTrue(out, out.contains("pkg=ru.yandex.yandexnavi } data yandexnavi://build_route_on_map?lat_to=55.758&lon_to=37.631"));
    }

    /** A long press on the navigator button names the navigator remembered from its choice. */
    @Test
    public void heldNavigatorButtonNamesTheRememberedNavigator() throws Exception {
        String out = afterLogin("tap Вокзал", "tap #Request", "wait 1000", "tap #ExternalNavigator", "tap Remember",
                "tap \"Navigator name yandex\"", "hold #ExternalNavigator");
        assertTrue(out, out.substring(out.lastIndexOf("> hold")).contains("toast: \"Navigator name yandex\""));
    }

    /** Cancelling the taken order asks first; yes sends cancel2 and the driver is free again. */
    @Test
    public void cancelTheOrder() throws Exception {
        String out = afterLogin("tap Вокзал", "tap #Request", "wait 1000", "tap #ActionCancel", "tap Yes", "wait 1000", "texts");
        assertTrue(out, out.contains("server: cancel2 {id=1003"));
        assertTrue(out, out.substring(out.lastIndexOf("> texts")).contains("#Status \"FREE\""));
    }
}
