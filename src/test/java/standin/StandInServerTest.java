package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
 * The stand-in's login rule, through HTTP as the app's transport sends it (PROTOCOL.md): a wrong
 * password gets the reply the app shows as "invalid password" (code 0, no token); the right one
 * a session token, which later requests carry and logout ends.
 */
public class StandInServerTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = new StandInServer().start(0);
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
        assertTrue(c.getContentType().startsWith("application/json"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        return JsonParser.parseString(out.toString(StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void authNeedsTheRightPasswordAndGivesAToken() throws Exception {
        String device = "&serial=unknown&android_id=a1b2c3&device=robolectric";

        JsonObject wrong = post("auth", "phone=79001234567" + device + "&password=00000");
        assertEquals(0, wrong.get("code").getAsInt());
        assertFalse(wrong.has("token"));
        assertFalse(wrong.has("message"));

        JsonObject unknown = post("auth", "phone=79990000000" + device + "&password=12345");
        assertEquals(-1, unknown.get("code").getAsInt());

        JsonObject ok = post("auth", "phone=79001234567" + device + "&password=12345");
        assertEquals(1, ok.get("code").getAsInt());
        String token = ok.get("token").getAsString();
        assertFalse(token.isEmpty());
        assertEquals(token, ok.get("message").getAsString());

        // init from the same device returns the driver's profile with that token; after logout
        // ("quit?t=0" with the token) it returns none.
        JsonObject profile = post("init", "uuid=" + device.substring(1) + "&token=" + token);
        assertEquals(token, profile.get("token").getAsString());
        assertEquals("79001234567", profile.get("phone").getAsString());
        assertEquals(1, post("quit?t=0", "token=" + token).get("success").getAsInt());
        assertFalse(post("init", "token=" + token).has("token"));
    }
}
