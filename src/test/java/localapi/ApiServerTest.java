package localapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The local backend in-process on a free port, spoken to in the client's wire format over its own certificate. */
public class ApiServerTest {

    private static ApiServer server;
    private static SSLSocketFactory tls;

    @BeforeClass
    public static void start() throws Exception {
        server = ApiServer.start(0);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ApiServer.keyStorePath())) {
            ks.load(in, ApiServer.KEYSTORE_PASSWORD.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        tls = ctx.getSocketFactory();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static JsonObject post(String path, String... keyValues) throws IOException {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) body.addProperty(keyValues[i], keyValues[i + 1]);
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://127.0.0.1:" + server.port() + ApiServer.PREFIX + path).openConnection();
        c.setSSLSocketFactory(tls);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        try (OutputStream os = c.getOutputStream()) {
            os.write(URLEncoder.encode(body.toString(), "utf-8").getBytes());
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static String code(JsonObject answer) {
        return answer.get("errorcode").getAsString();
    }

    private static JsonObject login(String phone) throws IOException {
        assertEquals("00000", code(post("mobile/get/code", "phone", phone)));
        JsonObject login = post("mobile/login", "phone", phone, "identity", "0", "validateCode", server.smsCode(phone));
        assertEquals("00000", code(login));
        return login;
    }

    @Test
    public void codeThenLoginThenCallsWithTheToken() throws IOException {
        String phone = "13800000005";
        assertEquals("00000", code(post("mobile/get/code", "phone", phone)));
        assertEquals("20163", code(post("mobile/get/code", "phone", phone)));
        String sms = server.smsCode(phone);
        JsonObject wrong = post("mobile/login", "phone", phone, "identity", "0", "validateCode", sms.equals("0000") ? "0001" : "0000");
        assertNotEquals("00000", code(wrong));
        assertFalse(wrong.get("msg").getAsString().isEmpty());

        JsonObject login = post("mobile/login", "phone", phone, "identity", "0", "validateCode", sms);
        assertEquals("00000", code(login));
        String id = login.get("accountid").getAsString();
        String token = login.get("token").getAsString();
        JsonObject companies = post("mobile/mailing/companyList", "accountid", id, "token", token);
        assertEquals("00000", code(companies));
        assertEquals("c200", companies.getAsJsonArray("companyList").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("24231", code(post("mobile/mailing/companyList", "accountid", id, "token", token + "0")));
    }

    @Test
    public void departmentsComeInPagesUntilFinished() throws IOException {
        JsonObject login = login("13800000001");
        String time = "2001-01-01  00:00:00";
        int pages = 0;
        int rows = 0;
        JsonObject page;
        do {
            page = post("mobile/company/increaseDept", "accountid", login.get("accountid").getAsString(),
                    "token", login.get("token").getAsString(), "companyid", "c100", "updatetime", time);
            assertEquals("00000", code(page));
            rows += page.getAsJsonArray("companyMailing").size();
            time = page.get("updateTime").getAsString();
            assertTrue(++pages < 10);
        } while (!"1".equals(page.get("isFinished").getAsString()));
        assertTrue(pages > 1);
        assertEquals(4, rows);
    }
}
