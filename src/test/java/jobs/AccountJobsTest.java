package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static start.Script.afterLogin;

import org.junit.Test;

/**
 * The registration and account jobs run from the start command's session against the
 * stand-in server, each reached from the launcher through the app's own screens.
 */
public class AccountJobsTest {

    /**
     * Registration goes from the confidentiality page to the personal data; the city list comes
     * from the server, and a missing patronymic is refused before anything is sent.
     */
    @Test
    public void registrationAsksPersonalData() throws Exception {
        String out = start.Script.run("launch", "tap #Register", "wait 1500", "tap #Next", "wait 1000",
                "type #Surname Сидоров", "type #Name Пётр", "tap #City", "wait 500", "tap #Next");
        assertTrue(out, out.contains("server: cities"));
        assertTrue(out, out.contains("#Name \"Санкт-Петербург\""));
        assertTrue(out, out.contains("#android:message \"Input patronymic\""));
        assertFalse(out, out.contains("! "));
    }

    /**
     * My data's "Delete account": without the consequences ticked the server refuses and says why;
     * ticked, the request is taken and the screen then shows the server's new status.
     */
    @Test
    public void deleteAccountFromMyData() throws Exception {
        String out = afterLogin("tap #Menu", "tap \"My data\"", "wait 1500", "tap \"Delete account\"", "wait 3000",
                "tap \"Удалить аккаунт\"", "wait 3000", "tap #android:button1", "wait 500", "tap \"Я понимаю\"",
                "tap \"Удалить аккаунт\"", "wait 4000", "texts");
        assertTrue(out, out.contains("\"Подтвердите, что понимаете последствия удаления.\""));
        assertTrue(out, out.contains("server: delete_account {data={\"agree\":\"1\"}"));
        String end = out.substring(out.lastIndexOf("> texts"));
        assertTrue(end, end.contains("activity: activities.DeleteAccountActivity"));
        assertTrue(end, end.contains("Аккаунт будет удалён через 30 дней."));
    }

    /**
     * A device without a login writes to support from the login screen; once the chat has a
     * message, its Complain action opens the help topics the server gives for that chat.
     */
    @Test
    public void loginSupportChatOffersHelpTopics() throws Exception {
        String out = start.Script.run("settle 1500", "launch", "wait 3000", "settle 300", "tap #Manager", "wait 2000",
                "type #MessageText \"Не могу войти\"", "tap #SendMessage", "wait 3000", "back", "wait 1500",
                "tap #Manager", "wait 3000", "tap Complain", "wait 3000", "texts");
        assertTrue(out, out.contains("server: send_message2 {id=MANAGER"));
        assertTrue(out, out.contains("\"success\":1,\"rooms\""));
        String end = out.substring(out.lastIndexOf("> texts"));
        assertTrue(end, end.contains("activity: activities.LoginHelpActivity"));
        assertTrue(end, end.contains("#Name \"Вопрос по оплате\""));
    }

    /**
     * From the launcher, "Register" leads to the personal data page, whose driving-experience list
     * names each choice with its number of years.
     */
    @Test
    public void registrationOffersDrivingExperienceYears() throws Exception {
        String out = start.Script.run("launch", "tap #Register", "wait 1500", "tap #Next", "wait 1000",
                "tap #Experience", "wait 500");
        assertTrue(out, out.contains("activity: activities.RegisterActivity"));
        assertTrue(out, out.contains("\"1 year\""));
        assertTrue(out, out.contains("\"3 years\""));
        assertFalse(out, out.contains("%1$s"));
    }

    /** From the launcher through every registration page to the password sent "by SMS" to the new phone 9005550011. */
    private static final String[] REGISTER_TO_SMS = {"settle 1500", "launch", "tap \"To login button\"", "tap Yes", "settle 300", "tap #Register", "wait 1500",
            "tap #Next", "wait 1000", "type #Surname Сидоров", "type #Name Пётр", "type #Patronymic Иванович",
            "tap #DateOfBirth", "tap #android:button1", "tap #Experience", "tap \"5 years\"", "tap #City", "wait 500",
            "tap Санкт-Петербург", "tap #Next", "wait 1000", "tap #android:button1", "wait 1500", "tap Lada", "wait 500",
            "tap Vesta", "wait 3500", "tap Белый", "wait 1000", "tap 2020", "wait 1000", "tap А", "tap 1", "tap 2", "tap 3",
            "tap В", "tap С", "tap 7", "tap 8", "tap #OK", "wait 4000", "tap #Nickname", "tap \"Nicknames 2\"", "tap #Next",
            "wait 3000", "type #Phone 9005550011", "tap #GetPassword", "wait 2000", "tap SMS", "wait 3000", "tap #android:button1"};

    /** REGISTER_TO_SMS, then these actions; the new driver's password is 54321. */
    static String afterRegistration(String... more) throws Exception {
        String[] all = java.util.Arrays.copyOf(REGISTER_TO_SMS, REGISTER_TO_SMS.length + more.length);
        System.arraycopy(more, 0, all, REGISTER_TO_SMS.length, more.length);
        standin.AccountScreensRequests.passwordForNewDrivers("54321");
        try {
            return start.Script.run(all);
        } finally {
            standin.AccountScreensRequests.passwordForNewDrivers(null);
        }
    }

    /**
     * "Register" on the login screen opens the registration; the personal data go to the server
     * with the device's token, the offer is confirmed, and the car page picks brand and model from
     * the server's list. The car sent, the nickname and phone pages follow, and the password goes
     * out "by SMS" to the new phone (on the stand-in's log). The new driver's first login (the location and phone
     * permissions the login asks for allowed) reaches the main screen.
     */
    @Test
    public void registerNewDriverAndLogIn() throws Exception {
        String out = afterRegistration("type #Password 54321", "texts", "tap #Login", "tap Yes", "wait 4000", "texts");
        assertTrue(out, out.contains("server: register {city_id=2, surname=Сидоров"));
        assertTrue(out, out.contains("activity: activities.RegisterInputCarActivity"));
        assertTrue(out, out.contains("car_model=Vesta, car_brand=Lada"));
        assertTrue(out, out.contains("server: register {car_number=А123ВС78"));
        assertTrue(out, out.contains("server: register {nickname=Nicknames 2"));
        assertTrue(out, out.contains("server: get_password_methods {phone=79005550011"));
        String end = out.substring(out.lastIndexOf("> texts"));
        assertTrue(out, out.contains("server: register {phone=79005550011, method=sms"));
        assertTrue(out, out.contains("server: sms to +79005550011: Ваш пароль: 54321")); // the password typed below
        assertTrue(out, out.contains("#Password \"54321\""));
        assertTrue(out, out.contains("host: allowed android.permission.ACCESS_FINE_LOCATION"));
        assertTrue(out, out.contains("server: auth {phone=79005550011"));
        assertTrue(end, end.contains("activity: activities.MainActivity"));
    }

    /** A phone the server does not know, at the registration's login: the "Invalid password" toast, and the page stays. */
    @Test
    public void unknownPhoneAtRegistrationLoginSaysInvalidPassword() throws Exception {
        String out = afterRegistration("type #Phone 9005550099", "type #Password 11111", "tap #Login", "wait 3000", "texts");
        assertTrue(out, out.contains("server: auth {phone=79005550099"));
        assertTrue(out, out.contains("toast: \"Invalid password\""));
        assertTrue(out, out.substring(out.lastIndexOf("> texts")).contains("activity: activities.RegisterActivity"));
    }

    /**
     * A new driver whose SMS does not come opens the registration again: the phone page offers the
     * server's "no SMS?" help (its next profile refresh), which opens in the login web page.
     */
    @Test
    public void noSmsOpensLoginWebPage() throws Exception {
        String out = afterRegistration("back", "wait 1500", "tap #Register", "wait 16000", "tap \"More info\"", "wait 2000", "texts");
        assertTrue(out, out.contains("#NoSms1 \"Register no sms?\""));
        String end = out.substring(out.lastIndexOf("> texts"));
        assertTrue(end, end.contains("activity: activities.LoginWebViewActivity"));
    }

    /**
     * The profile's "Upload photos": each document the server asks for is photographed on the
     * camera screen and sent; after the third the screen says all photos are uploaded.
     */
    @Test
    public void accountConfirmationUploadsDocuments() throws Exception {
        java.io.File shot = java.io.File.createTempFile("shot", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(1600, 1200, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", shot);
        String[] photo = {"tap #TakePicture", "wait 2000", "camera " + shot.getPath(), "tap #camera_save", "wait 3000", "tap #Next", "wait 3000"};
        java.util.List<String> actions = new java.util.ArrayList<>(java.util.List.of("tap #Menu", "tap \"My data\"", "wait 1000", "tap \"Upload photos\"", "wait 3000"));
        for (int i = 0; i < 3; i++) actions.addAll(java.util.List.of(photo));
        actions.add("texts");
        String out = afterLogin(actions.toArray(new String[0]));
        shot.delete();
        assertTrue(out, out.contains("server: account_confirm {id=passport"));
        assertTrue(out, out.contains("server: account_confirm {id=license"));
        assertTrue(out, out.contains("server: account_confirm {id=sts"));
        String end = out.substring(out.lastIndexOf("> texts"));
        assertTrue(end, end.contains("\"All photos are uploaded msg\""));
    }

    /** A document photo taken, then the screen left and opened again, is kept: Next sends it. */
    @Test
    public void documentPhotoKeptWhenTheScreenIsLeftAndReopened() throws Exception {
        java.io.File shot = java.io.File.createTempFile("shot", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(1600, 1200, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", shot);
        String out = afterLogin("tap #Menu", "tap \"My data\"", "wait 1000", "tap \"Upload photos\"", "wait 3000",
                "tap #TakePicture", "wait 2000", "camera " + shot.getPath(), "tap #camera_save", "wait 3000",
                "back", "wait 1500", "tap \"Upload photos\"", "wait 3000", "tap #Next", "wait 3000");
        shot.delete();
        assertTrue(out, out.contains("server: account_confirm {id=passport"));
    }

    /** The profile's "Services and options" (offered by the login's flags) asks the server for the options and lists them. */
    @Test
    public void profileOpensServicesAndOptions() throws Exception {
        String out = afterLogin("tap #Menu", "tap \"My data\"", "wait 1000", "tap \"Services and options\"", "wait 1500", "texts");
        assertTrue(out, out.contains("activity: activities.ProfileInfoActivity"));
        assertTrue(out, out.contains("server: profile_info"));
        assertTrue(out, out.substring(out.lastIndexOf("> texts")).contains("\"Курение в салоне\""));
    }

    /**
     * After login, the profile's "Upload photos" opens the account confirmation (not the login
     * screen again), which shows the first document the server's account status asks for.
     */
    @Test
    public void profileOpensAccountConfirmation() throws Exception {
        String out = afterLogin("tap #Menu", "tap \"My data\"", "wait 1000", "tap \"Upload photos\"", "wait 3000", "texts");
        assertTrue(out, out.contains("activity: activities.AccountConfirmActivity"));
        assertTrue(out, out.contains("server: get_account_status"));
        String end = out.substring(out.lastIndexOf("> texts"));
        assertTrue(end, end.contains("#Title \"Паспорт, страница с фото\""));
        assertFalse(out, out.substring(out.indexOf("> tap \"Upload photos\"")).contains("activity: activities.LoginActivity2"));
    }

    /** A build below the server's minimum gets the status's lock 0x40: the old-version notice opens and stays. */
    @Test
    public void oldBuildGetsOldVersionNotice() throws Exception {
        standin.BackgroundServices.requireVersion(2);
        String out;
        try {
            out = afterLogin("wait 5000", "texts");
        } finally {
            standin.BackgroundServices.requireVersion(0);
        }
        assertTrue(out, out.contains("server: status"));
        String end = out.substring(out.lastIndexOf("> texts"));
        assertTrue(end, end.contains("activity: activities.OldVersionActivity"));
    }

    /**
     * A status that asks for a selfie (the stand-in's askSelfie) opens the selfie screen over the
     * main screen; the photo taken there goes up with "selfie", whose status asks for none, and the
     * main screen is back.
     */
    @Test
    public void statusAsksForSelfieThatIsSent() throws Exception {
        java.io.File shot = java.io.File.createTempFile("selfie", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(1200, 1600, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", shot);
        standin.AccountScreensRequests.askSelfie(true);
        String out;
        try {
            out = afterLogin("wait 5000", "tap #TakePicture", "wait 2000", "camera " + shot.getPath(), "tap #camera_save", "wait 5000", "tap #Next", "wait 5000", "texts");
        } finally {
            standin.AccountScreensRequests.askSelfie(false);
            shot.delete();
        }
        assertTrue(out, out.contains("activity: activities.SelfieActivity"));
        assertTrue(out, out.contains("server: selfie {id=selfie, pkg=com.example.driver"));
        assertFalse(out, out.contains("content_length=0"));
        String end = out.substring(out.lastIndexOf("> texts"));
        assertTrue(end, end.contains("activity: activities.MainActivity"));
    }

    /** The selfie may be skipped (its flags 8): Skip, confirmed, sends "selfie" with action=skip, and the status asks for none. */
    @Test
    public void selfieIsSkipped() throws Exception {
        standin.AccountScreensRequests.askSelfie(true);
        String out;
        try {
            out = afterLogin("wait 5000", "tap Skip", "wait 1000", "tap Skip", "wait 5000", "texts");
        } finally {
            standin.AccountScreensRequests.askSelfie(false);
        }
        assertTrue(out, out.contains("server: selfie {id=selfie, pkg=, timestamp="));
        assertTrue(out, out.contains("action=skip"));
        String end = out.substring(out.lastIndexOf("> texts"));
        assertTrue(end, end.contains("activity: activities.MainActivity"));
    }

    /** The car form shows a Georgian number with spaces around its digits: "AB 123 CD", "ABC 123". */
    @Test
    public void georgianNumberIsSpacedAroundItsDigits() {
        app.search.PlateKind georgia = java.util.Arrays.stream(app.search.PlateKindList.all()).filter(k -> "GEO".equals(k.value)).findFirst().get();
        assertEquals("AB 123 CD", georgia.format("AB123CD"));
        assertEquals("ABC 123", georgia.format("ABC123"));
    }
}
