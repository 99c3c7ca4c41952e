package jobs;

import static org.junit.Assert.assertTrue;
import static start.Script.afterLogin;

import org.junit.Test;

/**
 * The jobs of the ads board and camera and of the Compose screens, each run through
 * the start command's session against a fresh stand-in server, as a user would: launch, log in,
 * then through the main menu.
 */
public class AdsAndComposeJobsTest {
    /** The job's actions after the login (start.Script.LOGIN); the screens it opens are a tall phone's, so long lists show whole. */
    private static String job(String... actions) throws Exception {
        String[] all = new String[actions.length + 1];
        all[0] = "screen w411dp-h891dp";
        System.arraycopy(actions, 0, all, 1, actions.length);
        return afterLogin(all);
    }

    /** The board shows the categories with their counts; a category lists its ads. */
    @Test
    public void adsBoardListsAdsByCategory() throws Exception {
        String out = job("tap Menu", "tap \"Ad board\"", "wait 1000", "tap Продам", "wait 1500", "texts");
        assertTrue(out, out.contains("activity: activities.AdListActivity"));
        assertTrue(out, out.contains("AppCompatTextView#Count \"2\""));
        assertTrue(out, out.contains("Зимние шины R15") && out.contains("Видеорегистратор"));
    }

    /** An ad of the board opens with its title and how long it stays on the board. */
    @Test
    public void adOpens() throws Exception {
        String out = job("tap Menu", "tap \"Ad board\"", "wait 1000", "tap Продам", "wait 1500",
                "tap \"Зимние шины R15\"", "wait 1500", "texts");
        assertTrue(out, out.contains("activity: activities.AdActivity"));
        assertTrue(out, out.contains("AppCompatTextView#Name \"Зимние шины R15\""));
        assertTrue(out, out.contains("AppCompatTextView#Status \"до "));
        assertTrue(out, out.contains("AppCompatTextView#Price \"8\u00a0000\u00a0руб.\"")); // the login's currency
    }

    /** A new ad: saving it without a title is refused, with its title it goes to the server. */
    @Test
    public void adCreated() throws Exception {
        String out = job("tap Menu", "tap \"Ad board\"", "wait 1000", "tap Продам", "wait 1000",
                "tap \"Add advertisement\"", "wait 1500", "tap Save", "tap Ok",
                "type #What \"Детское кресло\"", "type #Comment \"Почти новое\"", "tap Save", "wait 2500");
        assertTrue(out, out.contains("\"Specify advertisement name msg\""));
        assertTrue(out, out.contains("server: ad_reserve"));
        assertTrue(out, out.matches("(?s).*server: ad_edit \\{id=\\d+.*-> 200.*"));
        assertTrue(out, out.matches("(?s).*android:message \"Объявление \\d+ сохранено.\".*"));
    }

    /** The ad editor's "Add photo" opens the camera screen; the device's shot is saved and handed back to the editor. */
    @Test
    public void photoTakenForAd() throws Exception {
        java.io.File shot = java.io.File.createTempFile("shot", ".jpg");
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(1600, 1200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(picture, "jpg", shot);
        String out = job("tap Menu", "tap \"Ad board\"", "wait 1000", "tap Продам", "wait 1000",
                "tap \"Add advertisement\"", "wait 1500", "tap \"Add photo\"", "wait 2000",
                "camera " + shot.getPath(), "tap #camera_save", "wait 3000", "texts");
        shot.delete();
        assertTrue(out, out.contains("AppCompatImageView#camera_save (\"save\")"));
        assertTrue(out, out.substring(out.lastIndexOf("> texts")).contains("activity: activities.AdEditActivity"));
    }

    /** An own ad, saved, is opened from "my ads" (where the board goes after saving) and published for a week. */
    @Test
    public void adPublished() throws Exception {
        String out = job("tap Menu", "tap \"Ad board\"", "wait 1000", "tap Продам", "wait 1000",
                "tap \"Add advertisement\"", "wait 1500", "type #What \"Детское кресло\"", "type #Comment \"Почти новое\"",
                "tap Save", "wait 2500", "tap Ok", "back", "wait 2000", "tap \"Детское кресло\"", "wait 1500",
                "tap #Prolong", "wait 2500", "texts");
        assertTrue(out, out.contains("AppCompatTextView#Status \"не опубликовано\""));
        assertTrue(out, out.matches("(?s).*server: ad_publish \\{id=\\d+, remove=0.*\"success\":1.*"));
        assertTrue(out, out.contains("\"Ad prolonged msg\""));
    }

    /** A new ad with a photo from the camera: saved, its photo uploaded (the stand-in answers its address) and shown. */
    @Test
    public void adSavedWithPhoto() throws Exception {
        java.io.File shot = java.io.File.createTempFile("shot", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(1600, 1200, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", shot);
        String out = job("tap Menu", "tap \"Ad board\"", "wait 1000", "tap Продам", "wait 1000",
                "tap \"Add advertisement\"", "wait 1500", "tap \"Add photo\"", "wait 2000",
                "camera " + shot.getPath(), "tap #camera_save", "wait 3000", "type #What \"Детское кресло\"", "type #Comment \"Почти новое\"",
                "tap Save", "wait 4000", "texts");
        shot.delete();
        assertTrue(out, out.matches("(?s).*server: ad_image_set \\{id=\\d+, index=0, .* -> 200 \\{\"url\":\"http://127.0.0.1:\\d+/ad_image/\\d+_0.jpg\"\\}.*"));
        assertTrue(out, out.substring(out.lastIndexOf("> texts")).matches("(?s).*android:message \"Объявление \\d+ сохранено.\".*"));
    }

    /** An own ad opened from "my ads" is edited (Edit), saved with a new title and price, and "my ads" shows them. */
    @Test
    public void adEdited() throws Exception {
        String out = job("tap Menu", "tap \"Ad board\"", "wait 1000", "tap Продам", "wait 1000",
                "tap \"Add advertisement\"", "wait 1500", "type #What \"Детское кресло\"", "type #Comment \"Почти новое\"", "tap Save", "wait 2500",
                "tap Ok", "back", "wait 2000", "tap \"Детское кресло\"", "wait 1500", "tap #Edit", "wait 2000",
                "type #What \"Кресло детское\"", "type #Price 1500", "tap Save", "wait 2500", "tap Ok", "back", "wait 2500", "texts");
        String last = out.substring(out.lastIndexOf("> texts"));
        assertTrue(out, last.contains("activity: activities.AdListActivity"));
        assertTrue(out, last.contains("AppCompatTextView#Name \"Кресло детское\"") && last.contains("AppCompatTextView#Price \"1\u00a0500\u00a0руб.\"")); // digits grouped by a no-break space, then the currency
    }

    /** A published own ad is prolonged (Extend): a week more from its end, as "my ads" then shows. */
    @Test
    public void adProlonged() throws Exception {
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("dd.MM.yyyy", java.util.Locale.ROOT);
        String before = day.format(new java.util.Date(System.currentTimeMillis() + 14 * 86400000L));
        String out = job("tap Menu", "tap \"Ad board\"", "wait 1000", "tap Продам", "wait 1000",
                "tap \"Add advertisement\"", "wait 1500", "type #What \"Детское кресло\"", "type #Comment \"Почти новое\"", "tap Save", "wait 2500",
                "tap Ok", "back", "wait 2000", "tap \"Детское кресло\"", "wait 1500", "tap #Prolong", "wait 2500",
                "tap Ok", "wait 2000", "tap \"Детское кресло\"", "wait 1500", "tap Extend", "wait 2500", "tap Ok", "wait 2500", "texts");
        String after = day.format(new java.util.Date(System.currentTimeMillis() + 14 * 86400000L));
        String last = out.substring(out.lastIndexOf("> texts"));
        assertTrue(out, out.contains("\"Ad prolonged msg\""));
        assertTrue(out, last.contains("AppCompatTextView#Status \"до " + before + "\"") || last.contains("AppCompatTextView#Status \"до " + after + "\""));
    }

    /** A published own ad is removed (Delete, confirmed) and is gone from "my ads". */
    @Test
    public void adRemoved() throws Exception {
        String out = job("tap Menu", "tap \"Ad board\"", "wait 1000", "tap Продам", "wait 1000",
                "tap \"Add advertisement\"", "wait 1500", "type #What \"Детское кресло\"", "type #Comment \"Почти новое\"", "tap Save", "wait 2500",
                "tap Ok", "back", "wait 2000", "tap \"Детское кресло\"", "wait 1500", "tap #Prolong", "wait 2500",
                "tap Ok", "wait 2000", "tap \"Детское кресло\"", "wait 1500", "tap Delete", "tap \"Do cancel\"", "wait 2500",
                "tap Ok", "wait 2500", "texts");
        String last = out.substring(out.lastIndexOf("> texts"));
        assertTrue(out, out.matches("(?s).*server: ad_publish \\{id=\\d+, remove=1.*\"success\":1.*"));
        assertTrue(out, out.contains("\"Ad removed msg\""));
        assertTrue(out, last.contains("activity: activities.AdListActivity") && !last.contains("Детское кресло"));
    }

    /** The cars list shows the driver's cars from the server (my_cars), the active one first. */
    @Test
    public void carsListed() throws Exception {
        String out = job("tap Menu", "tap \"My data\"", "tap Car", "wait 2000", "texts");
        assertTrue(out, out.contains("activity: activities.cars.CarsActivity"));
        assertTrue(out, out.contains("Compose \"Лада Веста\"") && out.contains("Compose \"белый, А123ВС77\""));
    }

    /** My data names the driver's own phone (the login's) in its phone row, not "not specified". */
    @Test
    public void myDataShowsTheDriversPhone() throws Exception {
        String out = job("tap Menu", "tap \"My data\"", "wait 1000", "texts");
        assertTrue(out, out.contains("activity: activities.ProfileActivity"));
        assertTrue(out, out.contains("AppCompatTextView#Summary \"900\u2007123\u20074567\""));
    }

    /** Personal data: shown from the server; saved only with a birth date, then sent. */
    @Test
    public void personalDataEditedAndSaved() throws Exception {
        String out = job("tap Menu", "tap \"My data\"", "tap \"Personal data\"", "wait 1500",
                "type Surname Сидоров", "tap Save", "tap Ok", "tap \"Date of birth\"", "tap OK",
                "tap \"Driving experience\"", "tap \"5 years\"", "tap Save", "wait 2000");
        assertTrue(out, out.contains("Compose \"Петров\" [field]"));
        assertTrue(out, out.contains("\"Specify date of birth\""));
        assertTrue(out, out.matches("(?s).*> tap OK\\n.*Compose \"\\d+/\\d+/\\d+\".*")); // the picked date, shown
        assertTrue(out, out.matches("(?s).*server: set_personal_data \\{surname=Сидоров, .*experience=5, .*\"success\":1.*"));
    }

    /** The patronymic takes only letters, dashes and single spaces: digits and signs typed into it are dropped. */
    @Test
    public void patronymicTakesOnlyLetters() throws Exception {
        String out = job("tap Menu", "tap \"My data\"", "tap \"Personal data\"", "wait 1500",
                "type Patronymic \"Ива7н!ович\"", "wait 500", "texts");
        assertTrue(out, out.contains("Compose \"Иванович\" [field]"));
    }

    /** SBP: the phone, then a bank from all banks (more than one listed); the choice goes to the server as an SBP one. */
    @Test
    public void sbpBankChosenAndSent() throws Exception {
        String out = job("tap Menu", "tap \"My data\"", "tap \"Sbp profile item\"", "wait 1500", "tap 79001234567",
                "wait 1500", "tap \"Show all banks\"", "wait 1000",
                // a drawing lays the Compose list out again, so its new rows are in the texts
                "shot " + new java.io.File(System.getProperty("java.io.tmpdir"), "sbp-all-banks.png"), "tap Сбербанк", "wait 1000", "tap Save", "wait 2000");
        assertTrue(out, out.contains("activity: activities.sbp.SbpActivity"));
        assertTrue(out, out.contains("server: sbp_data"));
        assertTrue(out, out.matches("(?s).*> tap \"Show all banks\"\n.*Compose \"Т-Банк\".*")); // a second bank, listed
        assertTrue(out, out.matches("(?s).*server: set_active_phone \\{phone=79001234567@100000000111, type=sbp.*"));
    }

    /** The Sberbank screen shows the driver's phones from the server (my_phones of type sbol). */
    @Test
    public void sberPhonesShown() throws Exception {
        String out = job("tap Menu", "tap \"My data\"", "tap \"Sberbank profile item\"", "wait 1500", "texts");
        assertTrue(out, out.contains("activity: activities.sber.SberbankPhoneActivity"));
        assertTrue(out, out.contains("server: my_phones {type=sbol"));
        assertTrue(out, out.contains("Compose \"900\u2007123\u20074567\"")); // figure spaces between the groups
    }

    /**
     * A phone added with the code the stand-in "sends" (the last four digits backwards), chosen to
     * be sent by SMS in the code-method dialog; then removed from the list again.
     */
    @Test
    public void phoneAddedAndRemoved() throws Exception {
        String out = job("tap Menu", "tap \"My data\"", "tap \"Phone number\"", "wait 1500", "tap Add", "wait 1500",
                "type #Phone 9161112233", "tap #GetPassword", "wait 1500", "tap SMS", "wait 1500", "tap Ok",
                "type #Password 3322", "tap #Add", "wait 2500", "tap Continue", "wait 2500", "texts",
                "tap delete_item", "wait 1000", "tap Delete", "wait 2500", "texts");
        assertTrue(out, out.matches("(?s).*server: get_password \\{phone=79161112233, method=sms.*"));
        assertTrue(out, out.matches("(?s).*server: add_phone \\{phone=79161112233, .*\"success\":1.*"));
        String added = out.substring(out.indexOf("> texts"), out.lastIndexOf("> texts"));
        assertTrue(out, added.contains("activity: activities.phones.PhonesActivity") && added.matches("(?s).*Compose \"916.111.2233\".*"));
        assertTrue(out, out.matches("(?s).*server: delete_phone \\{phone=79161112233, .*\"success\":1.*"));
        String removed = out.substring(out.lastIndexOf("> texts"));
        assertTrue(out, removed.matches("(?s).*Compose \"900.123.4567\".*") && !removed.matches("(?s).*916.111.2233.*"));
    }

    /**
     * A car added through the five steps (brand, model, colour, year, then the number on the plate
     * keypad; a short number is refused first), then chosen as the current one.
     */
    @Test
    public void carAddedAndChosen() throws Exception {
        String out = job("tap Menu", "tap \"My data\"", "tap Car", "wait 2000", "tap Add", "wait 2000",
                "tap Kia", "wait 1000", "tap Rio", "wait 1000", "tap Серый", "wait 1000", "tap 2019", "wait 1000",
                "tap А", "tap 1", "tap #OK", "wait 1000", "tap Ok", "tap ⌫",
                "tap 7", "tap 7", "tap 7", "tap М", "tap Р", "tap 7", "tap 7", "tap #OK", "wait 2500",
                "tap \"Kia Rio\"", "wait 1000", "tap Yes", "wait 2500", "texts");
        assertTrue(out, out.contains("android:message \"Input full car number\""));
        assertTrue(out, out.matches("(?s).*server: add_car \\{car_number=А777МР77, car_year=2019, car_brand=Kia, car_model=Rio, car_color=серый, .*\"success\":1.*"));
        assertTrue(out, out.matches("(?s).*server: set_active_car2 \\{id=2, order_id=, order_ver=, token=.*\"success\":1.*")); // no token run into order_ver
        String last = out.substring(out.lastIndexOf("> texts"));
        assertTrue(out, last.contains("activity: activities.cars.CarsActivity") && !last.contains("Please wait"));
        assertTrue(out, last.indexOf("Compose \"Kia Rio\"") >= 0 && last.indexOf("Compose \"Kia Rio\"") < last.indexOf("Compose \"Лада Веста\""));
    }
}
