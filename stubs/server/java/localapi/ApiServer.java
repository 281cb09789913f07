/*
 * Local stand-in for the app's backend API (the "/MRAuthorizationServer/..." server that the app's
 * hosts name). A small HTTPS server on 127.0.0.1 (JDK HttpsServer + gson), started from the README
 * command or in-process by tests (ApiServer.start(port)). It keeps its state in memory, starting
 * from stubs/server/data.json, and speaks the client's wire format:
 *  - POST body = URLEncoder.encode(gson JSON); uploads = that, then the boundary text
 *    "===uploadavatarpartdivder===", then the raw file bytes;
 *  - answer = HTTP 200 + JSON; errorcode "00000" is success, any other code comes with msg
 *    (24231 bad/expired token, 20181 version too low, 20163 SMS code already sent, ...);
 *  - GET <PREFIX>files/<name> returns a stored upload or the update package.
 * Its certificate (SAN IP:127.0.0.1, DNS:localhost) is made with the JDK's keytool at first start
 * in target/localapi/server.p12; the app's JVM trusts it with
 *   -Djavax.net.ssl.trustStore=target/localapi/server.p12 -Djavax.net.ssl.trustStorePassword=localapi-pass
 *   -Djavax.net.ssl.trustStoreType=PKCS12
 */
package localapi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {

    /** Password of the generated key store (also its trust-store password for the app's JVM). */
    public static final String KEYSTORE_PASSWORD = "localapi-pass";
    public static final String PREFIX = "/MRAuthorizationServer/";
    static final String BOUNDARY = "===uploadavatarpartdivder===";
    /** The only paths that answer without accountid + token. */
    private static final Set<String> OPEN = Set.of("mobile/get/code", "mobile/login", "mobile/version");

    interface Api {
        JsonObject call(Req r);
    }

    static final class Req {
        JsonObject body;
        byte[] file;       // upload bytes after the boundary, if any
        String account;    // accountid of a valid token
    }

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final Data data;
    final Gson gson = new Gson();
    final SecureRandom random = new SecureRandom();
    final String base;
    private final Map<String, Api> apis = new HashMap<>();
    private final HttpsServer http;
    private final ExecutorService pool;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        ApiServer s = start(port, args.length > 1 ? Paths.get(args[1]) : defaultDataFile());
        log("listening on " + s.base + PREFIX + "  (trust store " + keyStorePath().toAbsolutePath() + ")");
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with the default data file. */
    public static ApiServer start(int port) throws IOException {
        return start(port, defaultDataFile());
    }

    public static ApiServer start(int port, Path dataFile) throws IOException {
        return new ApiServer(port, dataFile);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Key store holding the server's key and self-signed certificate (-Dlocalapi.keystore overrides). */
    public static Path keyStorePath() {
        return Paths.get(System.getProperty("localapi.keystore", "target/localapi/server.p12"));
    }

    static Path defaultDataFile() {
        return Paths.get(System.getProperty("localapi.data", "stubs/server/data.json"));
    }

    /** The SMS gateway's outbox: the live code last sent to this phone, or null. */
    public String smsCode(String phone) {
        synchronized (data) {
            String[] c = data.smsCodes.get(phone);
            return c == null ? null : c[0];
        }
    }

    /** The push service's registry: the push id this account registered last ("pushId", "pushIdType"), or null. */
    public String[] pushRegistration(String accountid) {
        synchronized (data) {
            JsonObject reg = data.pushIds.get(accountid);
            return reg == null ? null : new String[]{Data.s(reg, "pushId"), Data.s(reg, "pushIdType")};
        }
    }

    /** The push service's outbox: codes stored for this account, oldest first. */
    public List<String> pushCodes(String accountid) {
        synchronized (data) {
            List<String> out = new ArrayList<>();
            for (Data.Push p : data.pushes.values()) if (p.to.equals(accountid)) out.add(p.code);
            return out;
        }
    }

    /** The phone exchange's log: office calls placed, each "callerPhone -> calledPhone", oldest first. */
    public List<String> officeCalls() {
        synchronized (data) {
            List<String> out = new ArrayList<>();
            for (JsonObject c : data.officeCalls) out.add(Data.s(c, "callerPhone") + " -> " + Data.s(c, "calledPhone"));
            return out;
        }
    }

    /** The feedback inbox (mobile/suggest): texts this account sent, oldest first. */
    public List<String> feedback(String accountid) {
        synchronized (data) {
            List<String> out = new ArrayList<>();
            for (JsonObject f : data.feedback) if (accountid.equals(Data.s(f, "accountid"))) out.add(Data.s(f, "suggestion"));
            return out;
        }
    }

    private ApiServer(int port, Path dataFile) throws IOException {
        data = Data.load(dataFile);
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        try {
            http.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        base = "https://127.0.0.1:" + http.getAddress().getPort();
        data.files.put(data.version.apkName, data.version.apkText.getBytes(StandardCharsets.UTF_8));
        AccountApi.register(this);
        ContactApi.register(this);
        MeetingApi.register(this);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "localapi");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    void api(String path, Api api) {
        apis.put(path, api);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String p = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : null;
            if (p != null && "GET".equals(ex.getRequestMethod())) {
                serveGet(ex, p);
                return;
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            Api api = p == null ? null : apis.get(p);
            if (api == null) {
                send(ex, 404, "application/json;charset=UTF-8", gson.toJson(error("20404", "接口不存在: " + path)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject out;
            synchronized (data) {
                out = dispatch(p, api, raw);
            }
            send(ex, 200, "application/json;charset=UTF-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log("failure: " + e);
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject dispatch(String path, Api api, byte[] raw) {
        Req r = new Req();
        byte[] b = BOUNDARY.getBytes(StandardCharsets.UTF_8);
        int cut = indexOf(raw, b);
        if (cut >= 0) r.file = Arrays.copyOfRange(raw, cut + b.length, raw.length);
        try {
            String text = URLDecoder.decode(new String(cut >= 0 ? Arrays.copyOf(raw, cut) : raw, StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            r.body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            log(path + ": unreadable body");
            return error("20001", "请求格式错误");
        }
        try {
            String build = Data.s(r.body, "build");
            if (data.version.minBuild > 0 && !build.isEmpty() && Data.intOf(build, Integer.MAX_VALUE) < data.version.minBuild) {
                throw new ApiError("20181", "版本过低,请升级!");
            }
            if (!OPEN.contains(path)) authenticate(r);
            JsonObject out = api.call(r);
            log(path + " [" + (r.account == null ? "-" : r.account) + "] 00000");
            return out;
        } catch (ApiError e) {
            log(path + " [" + (r.account == null ? "-" : r.account) + "] " + e.code + " " + e.getMessage());
            return error(e.code, e.getMessage());
        }
    }

    /** A token issued by login that has not expired, and (when sent) the accountid it was issued to. */
    private void authenticate(Req r) {
        Data.Session s = data.sessions.get(Data.s(r.body, "token"));
        if (s != null && s.expires < System.currentTimeMillis()) {
            data.sessions.remove(Data.s(r.body, "token"));
            s = null;
        }
        String accountid = Data.s(r.body, "accountid");
        if (s == null || (!accountid.isEmpty() && !accountid.equals(s.accountid))) {
            throw new ApiError("24231", "Token已过期,请重新登录");
        }
        r.account = s.accountid;
    }

    private void serveGet(HttpExchange ex, String p) throws IOException {
        if (p.startsWith("files/")) {
            byte[] bytes;
            synchronized (data) {
                bytes = data.files.get(p.substring("files/".length()));
            }
            if (bytes != null) {
                String type = p.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
                send(ex, 200, type, bytes);
                return;
            }
        } else if (p.startsWith("join/")) {
            synchronized (data) {
                for (Data.Meeting m : data.meetings.values()) {
                    if (!m.deleted && m.meetingid.equals(p.substring("join/".length()))) {
                        String text = m.topic + "\n会议号: " + m.meetingid + "\n开始时间: " + m.start_time + "\n";
                        send(ex, 200, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
            }
        }
        send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    // ---- helpers for the Api classes ----
    static JsonObject ok() {
        return error("00000", "");
    }

    static JsonObject error(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errorcode", code);
        o.addProperty("msg", msg);
        return o;
    }

    static ApiError fail(String code, String msg) {
        return new ApiError(code, msg);
    }

    /** Keeps an upload; returns the URL that GET answers with its bytes. */
    String storeFile(String prefix, byte[] bytes) {
        if (bytes == null || bytes.length == 0) throw fail("20001", "文件为空");
        boolean png = bytes.length > 4 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String name = prefix + "-" + (data.nextId++) + (png ? ".png" : ".jpg");
        data.files.put(name, bytes);
        return fileUrl(name);
    }

    String fileUrl(String name) {
        return base + PREFIX + "files/" + name;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    static String md5(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static void log(String line) {
        System.out.println("[localapi " + Data.formatTime(System.currentTimeMillis()) + "] " + line);
    }

    private static int indexOf(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- certificate ----
    private static synchronized SSLContext sslContext() throws IOException, GeneralSecurityException {
        Path ks = keyStorePath().toAbsolutePath();
        if (!Files.exists(ks)) makeKeyStore(ks);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ks)) {
            store.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void makeKeyStore(Path ks) throws IOException {
        Files.createDirectories(ks.getParent());
        Path tmp = ks.resolveSibling(ks.getFileName() + "." + ProcessHandle.current().pid() + ".tmp");
        Files.deleteIfExists(tmp);
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "localapi", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=localhost, O=localapi", "-ext", "SAN=IP:127.0.0.1,DNS:localhost",
                "-storetype", "PKCS12", "-keystore", tmp.toString(),
                "-storepass", KEYSTORE_PASSWORD, "-keypass", KEYSTORE_PASSWORD).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        Files.move(tmp, ks, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        log("made certificate " + ks);
    }
}
