// Plain stand-in for the promo push and tracking servers (getConnInfo, getPushContent, both
// posteventlog APIs, the ad images): JDK HttpServer on 127.0.0.1, answers computed from the
// request and stubs/server/promo.json.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The promo and tracking servers. Starting it makes an RSA key pair that it owns, publishes the
 * public key for the client (system property tyrz.rsa.publicKey) and maps the hosts the SDKs name
 * to itself (system properties tyrz.host.&lt;host&gt;, read by the stand-in HTTP layer). The
 * tracking SDK reads its URL from its own preference "posteventlogURL": eventUrl() is the value.
 */
public final class PromoServer {
    public static final String[] HOSTS = {"promo.example", "push.example", "events.example", "img.example"};

    private final HttpServer server;
    private final JSONObject data;
    private final KeyPair keyPair;
    private final String brokerHost;
    private final int brokerPort;
    public final String base;
    /** Every event posted to either posteventlog API: {"headers": {...}, "body": {...}}. */
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    /** While true, posteventlog answers 503. */
    public volatile boolean failEvents;

    public PromoServer(String brokerHost, int brokerPort) throws Exception {
        // brokerHost/brokerPort: the MQTT broker getConnInfo points the client at.
        this.brokerHost = brokerHost;
        this.brokerPort = brokerPort;
        data = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/promo.json").toPath()), StandardCharsets.UTF_8));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/mqttlive/getConnInfo", exchange -> handle(exchange, this::connInfo));
        server.createContext("/personalized/getPushContent", exchange -> handle(exchange, this::pushContent));
        server.createContext("/udata_v5/appsdk/posteventlog", exchange -> handle(exchange, this::eventLog));
        server.createContext("/ad/", exchange -> handle(exchange, this::image));
        server.start();
        System.setProperty("tyrz.rsa.publicKey", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
        for (String host : HOSTS) {
            System.setProperty("tyrz.host." + host, base);
        }
    }

    public String eventUrl() {
        return base + "/udata_v5/appsdk/posteventlog";
    }

    /** The tracking SDK's setting: its preference "posteventlogURL" set to this server. */
    public void pointTrackingSdkAt(android.content.Context context) {
        context.getSharedPreferences("TYRZDataAgent", android.content.Context.MODE_PRIVATE).edit()
                .putString("posteventlogURL", eventUrl()).commit();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("tyrz.rsa.publicKey");
        for (String host : HOSTS) {
            System.clearProperty("tyrz.host." + host);
        }
    }

    private interface Route {
        Answer answer(HttpExchange exchange, byte[] body) throws Exception;
    }

    private static final class Answer {
        final int status;
        final String type;
        final byte[] bytes;

        Answer(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        static Answer json(int status, JSONObject json) {
            return new Answer(status, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange exchange, Route route) throws IOException {
        Answer answer;
        try (InputStream in = exchange.getRequestBody()) {
            answer = route.answer(exchange, in.readAllBytes());
        } catch (Exception e) {
            answer = Answer.json(500, result("500", String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.status, answer.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.bytes);
        }
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static JSONObject result(String code, String desc) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", code).put("desc", desc);
        } catch (org.json.JSONException ignored) {
        }
        return result;
    }

    /** The app's entry of the data file, or null for an unknown app. */
    private JSONObject app(String appId) throws org.json.JSONException {
        return data.getJSONObject("apps").optJSONObject(appId);
    }

    /**
     * getConnInfo: checks the sign over the headers and pushId, opens the request's AES key with
     * the private key and answers the broker settings for this app and push id, AES-encrypted.
     */
    private Answer connInfo(HttpExchange exchange, byte[] bytes) throws Exception {
        JSONObject body = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        String appId = header(exchange, "appid");
        String pushId = body.optString("pushId");
        String expected = md5(appId + header(exchange, "clientType") + header(exchange, "interfaceVersion") + pushId
                + header(exchange, "sdkVersion") + header(exchange, "timestamp") + header(exchange, "traceId"));
        if (!expected.equalsIgnoreCase(body.optString("sign"))) {
            return Answer.json(200, result("103101", "sign mismatch"));
        }
        if (app(appId) == null) {
            return Answer.json(200, result("103102", "unknown appid"));
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        byte[] aesKey = rsa.doFinal(Base64.getDecoder().decode(body.optString("reqSecrect")));
        JSONObject mqtt = data.getJSONObject("mqtt");
        JSONObject conn = new JSONObject()
                .put("host", brokerHost)
                .put("port", brokerPort)
                .put("clientId", appId + "_" + pushId)
                .put("username", appId)
                .put("topic", topic(appId, pushId))
                .put("keepAlive", mqtt.getInt("keepAlive"))
                .put("qos", mqtt.getInt("qos"))
                .put("cleanSession", mqtt.getBoolean("cleanSession"))
                .put("autoReconnectTimes", mqtt.getInt("autoReconnectTimes"))
                .put("autoReconnectInterval", mqtt.getInt("autoReconnectInterval"));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        String sealed = Base64.getEncoder().encodeToString(aes.doFinal(conn.toString().getBytes(StandardCharsets.UTF_8)));
        return Answer.json(200, result("103000", "success").put("data", new JSONObject().put("resultdata", sealed)));
    }

    /** The topic this app's push id listens on. */
    public String topic(String appId, String pushId) throws org.json.JSONException {
        return data.getJSONObject("mqtt").getString("topic").replace("{appid}", appId).replace("{pushId}", pushId);
    }

    /** getPushContent: the app's promos, only those of the contactId when one is asked for. */
    private Answer pushContent(HttpExchange exchange, byte[] bytes) throws Exception {
        JSONObject body = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        if (body.optString("pushId").isEmpty() || body.optString("sign").isEmpty()) {
            return Answer.json(200, result("103103", "pushId and sign required"));
        }
        JSONObject app = app(body.optString("appid"));
        if (app == null) {
            return Answer.json(200, result("103102", "unknown appid"));
        }
        String contactId = body.optString("contactId");
        JSONArray promos = app.getJSONArray("promos");
        JSONArray answer = new JSONArray();
        for (int i = 0; i < promos.length(); i++) {
            JSONObject promo = promos.getJSONObject(i);
            if (contactId.isEmpty() || contactId.equals(promo.optString("contactId"))) {
                answer.put(promo);
            }
        }
        return Answer.json(200, result("103000", "success").put("data", answer));
    }

    /**
     * posteventlog (promo and tracking SDKs): checks the sign (MD5 of appId, protocol version,
     * SDK version, sendTime, aid and event name), keeps the event and answers the config list.
     */
    private Answer eventLog(HttpExchange exchange, byte[] bytes) throws Exception {
        if (failEvents) {
            return Answer.json(503, result("503", "unavailable"));
        }
        JSONObject body = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        String expected = md5(body.optString("appId") + body.optString("protocolVersion") + body.optString("sdkVersion")
                + body.optString("sendTime") + body.optString("aid") + body.optString("eventName"));
        if (!expected.equalsIgnoreCase(body.optString("sign"))) {
            return Answer.json(400, result("103101", "sign mismatch"));
        }
        JSONObject headers = new JSONObject();
        for (String name : new ArrayList<>(exchange.getRequestHeaders().keySet())) {
            headers.put(name.toLowerCase(), header(exchange, name));
        }
        events.add(new JSONObject().put("headers", headers).put("body", body));
        JSONObject configs = data.getJSONObject("configlist");
        JSONObject configlist = new JSONObject();
        for (java.util.Iterator<String> keys = configs.keys(); keys.hasNext(); ) {
            String key = keys.next();
            configlist.put(key, configs.getString(key).replace("{base}", base));
        }
        return Answer.json(200, result("103000", "success").put("configlist", configlist));
    }

    /** An ad image: a small PNG in a colour made from its name. */
    private Answer image(HttpExchange exchange, byte[] bytes) throws Exception {
        String name = exchange.getRequestURI().getPath().substring("/ad/".length());
        BufferedImage image = new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB);
        Color colour = new Color(0x404040 | (name.hashCode() & 0xbfbfbf));
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Answer(200, "image/png", out.toByteArray());
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
