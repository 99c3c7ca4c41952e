package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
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
 * A trip through the order requests as the order screens send them: the driver takes an offered
 * order (request2), adds an extra price (set_add_prices), adds a stop (add_address), is in place,
 * drives, and the receipt lists the fare and the extra price; complete2 ends the trip.
 */
public class OrderRequestsTest {
    private StandInServer server;
    private String token;

    @Before
    public void start() throws Exception {
        server = new StandInServer().start(0);
        JsonObject ok = post("auth", "phone=79001234567&serial=unknown&android_id=f00d&device=robolectric&password=12345");
        token = ok.get("token").getAsString();
    }

    @After
    public void stop() {
        server.close();
    }

    private JsonObject post(String name, String params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(params.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        return JsonParser.parseString(out.toString(StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void tripWithExtraPriceAndStopEndsWithTheReceipt() throws Exception {
        JsonObject status = post("status", "token=" + token).getAsJsonObject("status");
        JsonArray orders = status.getAsJsonArray("orders");
        assertTrue(orders.size() > 0);
        JsonObject offered = orders.get(0).getAsJsonObject();
        String id = offered.get("id").getAsString();
        int fare = offered.get("price").getAsInt();

        JsonObject taken = post("request2", "token=" + token + "&id=" + id + "&price=" + fare);
        assertEquals(1, taken.get("success").getAsInt());
        assertEquals(id, taken.getAsJsonObject("status").get("order_id").getAsString());

        JsonObject extra = post("set_add_prices", "token=" + token + "&order_id=" + id + "&add_prices=2");
        assertEquals(fare + 100, extra.getAsJsonObject("status").get("price").getAsInt());

        JsonObject stop = post("add_address", "token=" + token + "&order_id=" + id + "&index=1&id=s1&name=Stop&comment=");
        assertEquals(3, stop.getAsJsonObject("status").getAsJsonArray("points").size());

        int ver = stop.getAsJsonObject("status").get("order_ver").getAsInt();
        JsonObject arrived = post("in_place2", "token=" + token + "&id=" + id + "&order_ver=" + ver);
        assertEquals("ARRIVED", arrived.getAsJsonObject("status").get("my_status").getAsString());
        ver = arrived.getAsJsonObject("status").get("order_ver").getAsInt();
        JsonObject driving = post("drive2", "token=" + token + "&id=" + id + "&order_ver=" + ver);
        assertEquals("DOING", driving.getAsJsonObject("status").get("my_status").getAsString());

        JsonObject receipt = post("receipt", "token=" + token + "&id=" + id);
        assertEquals(fare + 100, receipt.get("total").getAsInt());
        assertEquals(2, receipt.getAsJsonArray("items").size());

        ver = driving.getAsJsonObject("status").get("order_ver").getAsInt();
        JsonObject done = post("complete2", "token=" + token + "&id=" + id + "&order_ver=" + ver + "&price=" + (fare + 100));
        assertEquals(1, done.get("success").getAsInt());
        assertTrue(!done.getAsJsonObject("status").has("order_id"));
    }
}
