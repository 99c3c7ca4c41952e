package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The registration and account requests through HTTP, as the app's transport sends them: a new
 * driver's pages and phone make a driver that can log in with the password "sent by SMS"; a
 * photo upload is kept; a wrong car year and a wrong phone code are refused with a message.
 */
public class AccountScreensRequestsTest {
    private static final String DEVICE = "&serial=unknown&android_id=f00d&device=robolectric";
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = new StandInServer().start(0);
    }

    @After
    public void stop() {
        server.close();
    }

    private JsonElement post(String name, String params, byte[] payload) throws Exception {
        URL url = new URL(server.baseUrl() + name + (payload != null ? "?" + params : ""));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type",
                payload != null ? "application/octet-stream" : "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(payload != null ? payload : params.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        return JsonParser.parseString(out.toString(StandardCharsets.UTF_8));
    }

    private JsonObject postObject(String name, String params) throws Exception {
        return post(name, params, null).getAsJsonObject();
    }

    /** The last text the stand-in "sent by SMS", after its ": ". */
    private String lastSms() {
        String sms = server.world.sms.get(server.world.sms.size() - 1);
        return sms.substring(sms.lastIndexOf(": ") + 2);
    }

    @Test
    public void newDriverRegistersAndLogsIn() throws Exception {
        JsonObject personal = postObject("register", "city_id=1&surname=Smirnov&name=Oleg&patronymic="
                + "&date_of_birth=01.02.1990&experience=5&gps=0" + DEVICE);
        assertEquals(1, personal.get("success").getAsInt());
        assertEquals("Smirnov", personal.getAsJsonObject("init").get("surname").getAsString());

        JsonObject badCar = postObject("register", "car_number=A777AA77&car_year=19&car_brand=Kia"
                + "&car_model=Rio&car_color=white&comment=&gps=0" + DEVICE);
        assertEquals(0, badCar.get("success").getAsInt());
        assertTrue(badCar.get("message").getAsString().length() > 0);

        JsonObject car = postObject("register", "car_number=A777AA77&car_year=2019&car_brand=Kia"
                + "&car_model=Rio&car_color=white&comment=&gps=0" + DEVICE);
        assertEquals("2019", car.getAsJsonObject("init").get("car_year").getAsString());
        postObject("register", "nickname=Oleg&gps=0" + DEVICE);

        JsonArray methods = post("get_password_methods", "phone=79005556677", null).getAsJsonArray();
        assertEquals("sms", methods.get(0).getAsJsonObject().get("id").getAsString());
        JsonObject sent = postObject("register", "phone=79005556677&method=sms&complete=1&gps=0" + DEVICE);
        assertEquals(1, sent.get("success").getAsInt());

        JsonObject auth = postObject("auth", "phone=79005556677" + DEVICE + "&password=" + lastSms());
        assertEquals(1, auth.get("code").getAsInt());
        String token = auth.get("token").getAsString();
        JsonObject init = postObject("init", "token=" + token + DEVICE);
        assertEquals(1, init.get("completed").getAsInt());
        assertEquals("Kia", init.get("car_brand").getAsString());
    }

    @Test
    public void accountPhotosCarsAndPhones() throws Exception {
        JsonObject auth = postObject("auth", "phone=79001234567" + DEVICE + "&password=12345");
        String t = "token=" + auth.get("token").getAsString();

        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        JsonArray docs = post("account_confirm", t + "&id=passport&content_length=5", photo).getAsJsonArray();
        JsonArray fields = docs.get(0).getAsJsonObject().getAsJsonArray("documents");
        assertEquals(1, fields.get(0).getAsJsonObject().get("state").getAsInt());
        assertEquals(5, server.world.drivers.get(79001234567L).photos.get("passport").length);
        post("selfie", t + "&id=selfie&content_length=5", photo);
        assertNotNull(server.world.drivers.get(79001234567L).photos.get("selfie"));

        postObject("add_car", t + "&car_number=B123CD77&car_year=2020&car_brand=Lada&car_model=Vesta"
                + "&car_color=red&comment=");
        JsonArray cars = post("my_cars", t, null).getAsJsonArray();
        assertEquals(2, cars.size());

        postObject("get_password", t + "&phone=79990001122&method=sms");
        JsonObject wrongCode = postObject("add_phone", t + "&phone=79990001122&password=0");
        assertEquals(0, wrongCode.get("success").getAsInt());
        JsonObject added = postObject("add_phone", t + "&phone=79990001122&password=" + lastSms());
        assertEquals(2, added.getAsJsonArray("phones").size());

        postObject("save_profile_info", t + "&id=smoking&value=1&id=pets&value=1");
        JsonArray options = postObject("profile_info", t).getAsJsonArray("options");
        assertEquals(1, options.get(0).getAsJsonObject().get("value").getAsInt());
        assertEquals(1, options.get(2).getAsJsonObject().get("value").getAsInt());

        JsonObject notAgreed = postObject("delete_account", t + "&data=%7B%7D");
        assertEquals(0, notAgreed.get("success").getAsInt());
        postObject("delete_account", t + "&data=%7B%22agree%22%3Anull%7D");
        JsonArray content = postObject("delete_account_status", t).getAsJsonArray("content");
        assertEquals(1, content.size());
    }
}
