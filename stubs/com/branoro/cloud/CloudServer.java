/*
 * Stand-in for the vendor's cloud (not to be had here): one small HTTPS server on the JDK's
 * com.sun.net.httpserver that answers every host the app names (the SDK host, api.example,
 * region-api.example, us.oem-cloud.example, upload.example ...), which the JVM's hosts file
 * (-Djdk.net.hosts.file, written from the template hosts beside it) maps to the loopback address
 * the server got. State lives in memory;
 * what only a server or the world outside makes (verified accounts, devices in the field, guides,
 * notifications, versions, regions ...) comes from the editable data file cloud-data.json beside it.
 *
 * The answer forms, as the app's clients read them:
 *  - SDK host (the SDK stand-in and RequestUtils): HTTP 200 with the data, or HTTP 400/401 with
 *    {"errorCode","subErrorCode","errorMessage"}; a session travels in the "sessionId" header;
 *  - api.example, region-api.example, upload.example: {"errCode":"0","errMsg":"","result":...};
 *  - us.oem-cloud.example: {"code":0,"msg":"","data":...}, signed requests (HMAC-SHA256);
 *  - api.example/appCrashLog (the logger SDK): {"code":"0","msg":"","data":...}, signed requests.
 * Device frames go to the Appliance registered for the device's type (registerAppliance).
 */
package com.branoro.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CloudServer {
    /** Error sub-codes the app reads: an unknown or expired session, an unverified e-mail. */
    public static final int SESSION_EXPIRED = 3106;
    public static final int EMAIL_NOT_ACTIVE = 6000;
    public static final int WRONG_PASSWORD = 3102;
    public static final int NO_ACCOUNT = 3101;
    public static final int ACCOUNT_EXISTS = 3103;
    public static final int NO_DEVICE = 4000;
    public static final int DEVICE_NOT_SUPPORTED = 4001;
    public static final int DEVICE_OFFLINE = 4002;
    /** Network configuration: the Wi-Fi password is wrong; the device does not answer. */
    public static final int WRONG_WIFI_PASSWORD = 12802;
    public static final int DEVICE_NO_ANSWER = 4014;

    /**
     * Kept in the system properties: a test JVM may load these classes more than once (one class
     * loader per Robolectric sandbox), yet runs one server on port 443.
     */
    @SuppressWarnings("unchecked")
    private static final Map<String, Object> FACTORIES = (Map<String, Object>) System.getProperties()
            .computeIfAbsent("cloud.standin.appliances", k -> new ConcurrentHashMap<String, Object>());
    private static final String RUNNING = "cloud.standin.running";

    private final HttpsServer server;
    private final Path dataFile;
    private final Map<String, Object> data;
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() % 1000000 * 1000);
    /** Accounts by lower-case e-mail; sessions by id; both hold the account maps themselves. */
    private final Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    /** Devices by id: the data file's "devices" entries plus state; "owner" is the owner's userId. */
    private final Map<String, Map<String, Object>> devices = new ConcurrentHashMap<>();
    private final Map<String, Object> appliances = new ConcurrentHashMap<>();
    /** What the app stores and reads back, by kind and key (favourites, time zones, OTA, Alexa ...). */
    private final Map<String, Object> store = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> schedules = new ConcurrentHashMap<>();
    /** Scenes by userId: the data file's "defaultScenes" first, then the user's own. */
    private final Map<String, List<Map<String, Object>>> scenes = new ConcurrentHashMap<>();
    private final Map<String, String> oemTokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Plugs in the appliance stand-in for one device type ("0xAC", "0xA1", "0xCD", "0xC3"). */
    public static void registerAppliance(String deviceType, Appliance.Factory factory) {
        FACTORIES.put("0x" + deviceType.substring(2).toUpperCase(), factory);
    }

    /**
     * Starts the server once per JVM on port 443 of a loopback address. Settings (system
     * properties, defaults relative to the project directory): cloud.data, cloud.keyStore,
     * cloud.keyStorePassword, cloud.hosts (the template of the hosts file).
     */
    public static void startOnce() throws Exception {
        synchronized (FACTORIES) {
            if (System.getProperties().get(RUNNING) != null) {
                return;
            }
            Appliances.registerAll();
            System.getProperties().put(RUNNING, new CloudServer(
                    Paths.get(System.getProperty("cloud.data", "stubs/com/branoro/cloud/cloud-data.json")),
                    Paths.get(System.getProperty("cloud.keyStore", "target/cloud/server.p12")),
                    System.getProperty("cloud.keyStorePassword", "changeit").toCharArray()));
        }
    }

    /** Runs the server alone: java -cp target/classes com.branoro.cloud.CloudServer */
    public static void main(String[] args) throws Exception {
        startOnce();
        System.out.println("cloud stand-in ready on 127.0.0.1:443");
        Thread.currentThread().join();
    }

    @SuppressWarnings("unchecked")
    private CloudServer(Path dataFile, Path keyStore, char[] password) throws Exception {
        this.dataFile = dataFile;
        data = Json.object(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        for (Map<String, Object> a : list(data, "accounts")) {
            Map<String, Object> account = new ConcurrentHashMap<>(a);
            account.putIfAbsent("userId", String.valueOf(ids.incrementAndGet()));
            accounts.put(str(a, "email").toLowerCase(), account);
        }
        for (Map<String, Object> d : list(data, "devices")) {
            Map<String, Object> device = new ConcurrentHashMap<>(d);
            Map<String, Object> owner = d.get("owner") == null ? null : accounts.get(str(d, "owner").toLowerCase());
            device.remove("owner");
            if (owner != null) {
                device.put("owner", owner.get("userId"));
            }
            devices.put(str(d, "id"), device);
        }

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, password);
        }
        // SunJSSE by name: under Robolectric, Conscrypt sits first in the provider list.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        warmUpSunJsse(ctx);
        server = bindLoopback();
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /**
     * Port 443 on the first free loopback address (127.0.0.1, 127.0.0.2 ...: other programs on
     * this machine may run a stand-in too). The hosts file this JVM reads (jdk.net.hosts.file) is
     * then written from the template (cloud.hosts) with that address.
     */
    private static HttpsServer bindLoopback() throws IOException {
        for (int n = 1; ; n++) {
            String address = "127.0.0." + n;
            HttpsServer https;
            try {
                https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            } catch (java.net.BindException e) {
                if (n < 254) continue;
                throw e;
            }
            String hosts = System.getProperty("jdk.net.hosts.file");
            String template = System.getProperty("cloud.hosts");
            if (hosts != null && template != null && !Paths.get(hosts).equals(Paths.get(template))) {
                String text = new String(Files.readAllBytes(Paths.get(template)), StandardCharsets.UTF_8);
                Files.write(Paths.get(hosts), text.replaceAll("(?m)^127\\.0\\.0\\.1(?=\\s)", address).getBytes(StandardCharsets.UTF_8));
            }
            return https;
        }
    }

    /**
     * SunJSSE's first use asks the top provider for EC parameters; Conscrypt's refuse some curves
     * and SunJSSE would be dead for the JVM. So it starts while Conscrypt is out of the list.
     */
    private static void warmUpSunJsse(SSLContext ctx) {
        java.security.Provider[] ps = java.security.Security.getProviders();
        int pos = -1;
        for (int i = 0; i < ps.length; i++) {
            if (ps[i].getName().equals("Conscrypt")) pos = i + 1;
        }
        if (pos > 0) java.security.Security.removeProvider("Conscrypt");
        try {
            ctx.createSSLEngine().getSupportedCipherSuites();
        } finally {
            if (pos > 0) java.security.Security.insertProviderAt(ps[pos - 1], pos);
        }
    }

    private static final class Answer extends Exception {
        final int status;
        final Object body;

        Answer(int status, Object body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        byte[] raw = ex.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        int status = 200;
        Object out;
        try {
            byte[] page = ex.getRequestMethod().equals("GET") ? messagePage(path, ex.getRequestURI().getQuery()) : null;
            if (page != null) {
                ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
                ex.sendResponseHeaders(200, page.length);
                ex.getResponseBody().write(page);
                ex.close();
                return;
            }
            if (ex.getRequestMethod().equals("GET") && files.containsKey(path)) {
                byte[] f = files.get(path);
                ex.sendResponseHeaders(200, f.length);
                ex.getResponseBody().write(f);
                ex.close();
                return;
            }
            if (path.startsWith("/mail/")) {
                mailLink(ex, path, body);
                return;
            }
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/alexa/")) {
                alexaSignIn(ex);
                return;
            }
            if (host.endsWith("oem-cloud.example")) {
                out = oem(path, body, ex);
            } else if (host.equals("upload.example")) {
                out = result(upload(path, raw, ex.getRequestHeaders().getFirst("Content-Type")));
            } else if (host.equals("api.example") && path.startsWith("/appCrashLog/")) {
                out = logService(path, body, ex);
            } else if (host.equals("api.example") || host.equals("region-api.example")) {
                // A signed body carries the SHA-256 (hex) of its text.
                String signature = ex.getRequestHeaders().getFirst("signature");
                if (signature != null && !signature.equals(sha256(body))) {
                    throw resultError(1403, "signature check failed");
                }
                out = result(api(path, Json.object(body)));
            } else {
                out = sdkHost(path, Json.object(body), ex.getRequestHeaders().getFirst("sessionId"));
            }
        } catch (Answer a) {
            status = a.status;
            out = a.body;
        } catch (RuntimeException e) {
            status = 400;
            out = error(400, 0, "bad request: " + e);
        }
        byte[] bytes = Json.write(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    // ---- answers ------------------------------------------------------------------------------

    private static Map<String, Object> error(int code, int sub, String msg) {
        return map("errorCode", code, "subErrorCode", sub, "errorMessage", msg);
    }

    private static Answer sdkError(int sub, String msg) {
        return new Answer(sub == SESSION_EXPIRED ? 401 : 400, error(1, sub, msg));
    }

    /** A failed network configuration: the SDK reports it by its error code itself. */
    private static Answer configError(int code, String msg) {
        return new Answer(400, error(code, 0, msg));
    }

    private static Map<String, Object> result(Object result) {
        return map("errCode", "0", "errMsg", "", "result", result);
    }

    private static Answer resultError(int code, String msg) {
        return new Answer(200, map("errCode", String.valueOf(code), "errMsg", msg, "result", null));
    }

    // ---- the SDK host: accounts, devices, and the app's own requests (RequestUtils) ---------------

    private Object sdkHost(String path, Map<String, Object> req, String sessionId) throws Answer {
        switch (path) {
            case "/sdk/user/register": return register(req);
            case "/sdk/user/login": return login(req);
            case "/sdk/user/thirdLogin": return thirdLogin(req);
            case "/sdk/user/retrievePassword": {
                // The reset mail goes to the account's address; its link sets a new password.
                Map<String, Object> a = accounts.get(str(req, "email").toLowerCase());
                if (a == null) {
                    throw sdkError(NO_ACCOUNT, "no such account");
                }
                a.put("passwordMailSent", String.valueOf(System.currentTimeMillis()));
                sendMail(str(a, "email"), "Set a new password", "password");
                return map();
            }
            case "/sdk/user/domainMapping": {
                Object domain = map(data.get("domains")).get(str(req, "countryCode"));
                return map("domain", domain == null ? "" : domain);
            }
            case "/sdk/device/scan": {
                // What a phone near unbound devices of the data file would hear.
                List<Object> heard = new ArrayList<>();
                for (Map<String, Object> d : devices.values()) {
                    if (d.get("owner") == null) heard.add(d);
                }
                return heard;
            }
            default:
                break;
        }
        Map<String, Object> user = sessionId == null ? null : sessions.get(sessionId);
        if (user == null) {
            throw sdkError(SESSION_EXPIRED, "session expired");
        }
        String userId = str(user, "userId");
        switch (path) {
            case "/sdk/user/logout":
                sessions.remove(sessionId);
                return map();
            case "/sdk/user/info": return userInfo(user);
            case "/sdk/user/modify":
                // A name with a word the data file's "illegalNameWords" lists is refused (sub-code 9999).
                for (Object word : (List<?>) data.getOrDefault("illegalNameWords", new ArrayList<>())) {
                    if (str(req, "nickName").toLowerCase().contains(String.valueOf(word).toLowerCase())) {
                        throw sdkError(9999, "illegal name");
                    }
                }
                user.put("nickName", str(req, "nickName"));
                return userInfo(user);
            case "/sdk/user/password":
                if (!str(user, "password").equals(str(req, "oldPassword"))) {
                    throw sdkError(WRONG_PASSWORD, "wrong password");
                }
                user.put("password", str(req, "newPassword"));
                return map();
            case "/sdk/user/delete":
                // The account goes with its sessions; its devices are free to be bound again.
                accounts.remove(str(user, "email").toLowerCase());
                sessions.values().removeIf(s -> s == user);
                for (Map<String, Object> d : devices.values()) {
                    if (userId.equals(d.get("owner"))) d.remove("owner");
                    list(d, "sharedWith").remove(userId);
                }
                return map();
            case "/sdk/user/photo": {
                String url = str(req, "url");
                if (req.get("image") != null) {
                    url = "/sdk/photo/" + userId + "-" + ids.incrementAndGet() + ".jpg";
                    files.put(url, Base64.getDecoder().decode(str(req, "image")));
                    url = "https://" + str(req, "host") + url;
                }
                user.put("profilePicUrl", url);
                return map("profilePicUrl", url);
            }
            case "/sdk/user/pushToken":
                user.put("pushToken", str(req, "pushToken"));
                return map();
            case "/sdk/user/thirdAuthcode": {
                String code = UUID.randomUUID().toString().replace("-", "");
                store.put("authcode:" + code, userId);
                return map("authcode", code);
            }
            case "/sdk/device/list": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> d : devices.values()) {
                    if (userId.equals(d.get("owner")) || list(d, "sharedWith").contains(userId)) {
                        list.add(deviceBundle(d, userId));
                    }
                }
                return list;
            }
            case "/sdk/device/configure": return configure(req, userId);
            case "/sdk/device/modify":
                ownDevice(req, userId).put("name", str(req, "deviceName"));
                return map();
            case "/sdk/device/delete": {
                if (list(devices.getOrDefault(str(req, "deviceId"), map()), "sharedWith").remove(userId)) {
                    // A device shared to this account: only the share goes, the owner keeps the device.
                    return map();
                }
                Map<String, Object> d = ownDevice(req, userId);
                d.remove("owner");
                d.remove("sharedWith");
                appliances.remove(str(d, "id"));
                return map();
            }
            case "/sdk/device/shareRequests": {
                List<Object> requests = new ArrayList<>();
                for (Map<String, Object> r : list(data, "shareRequests")) {
                    if (str(req, "deviceId").equals(str(r, "deviceId"))) requests.add(r);
                }
                return map("requests", requests);
            }
            case "/sdk/device/transport": return transport(req, userId);
            default:
                return app(path, req, user);
        }
    }

    private Object register(Map<String, Object> req) throws Answer {
        String email = str(req, "email").toLowerCase();
        Map<String, Object> a = accounts.get(email);
        if (a != null && Boolean.TRUE.equals(a.get("verified"))) {
            throw sdkError(ACCOUNT_EXISTS, "account exists");
        }
        if (a == null) {
            // A new account waits for the e-mail check: the link of the mail, or the data file.
            a = new ConcurrentHashMap<>(map("email", email, "password", str(req, "password"),
                    "nickName", str(req, "nickName"), "verified", false, "userId", String.valueOf(ids.incrementAndGet()),
                    "registerTime", String.valueOf(System.currentTimeMillis())));
            accounts.put(email, a);
        }
        // sign-up and "send again" alike: a new mail with a link that verifies the account
        sendMail(email, "Verify your account", "verify");
        return map();
    }

    private Object login(Map<String, Object> req) throws Answer {
        Map<String, Object> a = accounts.get(str(req, "email").toLowerCase());
        if (a == null) {
            throw sdkError(NO_ACCOUNT, "no such account");
        }
        if (!str(a, "password").equals(str(req, "password"))) {
            throw sdkError(WRONG_PASSWORD, "wrong password");
        }
        if (!Boolean.TRUE.equals(a.get("verified")) && verifiedInDataFile(str(a, "email"))) {
            a.put("verified", true);
        }
        if (!Boolean.TRUE.equals(a.get("verified")) && Boolean.TRUE.equals(req.get("needActiveEmail"))) {
            throw sdkError(EMAIL_NOT_ACTIVE, "e-mail not verified");
        }
        return openSession(a, req);
    }

    /**
     * Besides the link of its verification mail (mailLink), an account counts as verified once the
     * data file (read again now) lists its address under "verifiedEmails" or as a verified account.
     */
    private boolean verifiedInDataFile(String email) {
        try {
            Map<String, Object> now = Json.object(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
            for (Object e : (List<?>) now.getOrDefault("verifiedEmails", new ArrayList<>())) {
                if (email.equalsIgnoreCase(String.valueOf(e))) return true;
            }
            for (Map<String, Object> a : list(now, "accounts")) {
                if (email.equalsIgnoreCase(str(a, "email")) && Boolean.TRUE.equals(a.get("verified"))) return true;
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
        return false;
    }

    /** Third-party sign-in: the data file's "thirdPartyUsers" names who the provider vouches for. */
    private Object thirdLogin(Map<String, Object> req) throws Answer {
        for (Map<String, Object> t : list(data, "thirdPartyUsers")) {
            if (str(t, "thirdUid").equals(str(req, "thirdUid")) && str(t, "accessToken").equals(str(req, "accessToken"))
                    && String.valueOf(t.get("thirdSrc")).equals(String.valueOf(req.get("thirdSrc")))) {
                String email = t.get("email") != null ? str(t, "email").toLowerCase() : str(t, "thirdUid") + "@third.example";
                Map<String, Object> a = accounts.computeIfAbsent(email, k -> new ConcurrentHashMap<>(map("email", k,
                        "password", UUID.randomUUID().toString(), "verified", true, "userId", String.valueOf(ids.incrementAndGet()),
                        "nickName", req.get("thirdNickName") != null ? str(req, "thirdNickName") : str(t, "nickName"),
                        "registerTime", String.valueOf(System.currentTimeMillis()))));
                return openSession(a, req);
            }
        }
        throw sdkError(NO_ACCOUNT, "third-party sign-in refused");
    }

    private Object openSession(Map<String, Object> a, Map<String, Object> req) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, a);
        if (req.get("pushToken") != null) a.put("pushToken", str(req, "pushToken"));
        return map("userId", a.get("userId"), "email", a.get("email"), "sessionId", sessionId,
                "dataKey", UUID.randomUUID().toString().replace("-", ""), "dataIV", UUID.randomUUID().toString().replace("-", "").substring(16));
    }

    private static Map<String, Object> userInfo(Map<String, Object> a) {
        return map("userID", a.get("userId"), "userEmail", a.get("email"), "userNickName", a.get("nickName"),
                "profilePicUrl", a.get("profilePicUrl"), "userMobile", a.get("mobile"), "userSex", a.get("sex"),
                "userAge", a.get("age"), "userAddress", a.get("address"), "userRegisterTime", a.get("registerTime"),
                "userPhone", a.get("phone"));
    }

    private static Map<String, Object> deviceBundle(Map<String, Object> d, String userId) {
        return map("deviceID", d.get("id"), "deviceName", d.get("name"), "deviceType", d.get("type"),
                "deviceSN", d.get("sn"), "deviceSSID", d.get("ssid"), "isOnline", !Boolean.FALSE.equals(d.get("online")),
                "isActivated", true, "isDeviceOwner", userId.equals(d.get("owner")));
    }

    private Map<String, Object> ownDevice(Map<String, Object> req, String userId) throws Answer {
        Map<String, Object> d = devices.get(str(req, "deviceId"));
        if (d == null || !userId.equals(d.get("owner"))) {
            throw sdkError(NO_DEVICE, "no such device");
        }
        return d;
    }

    /** Network configuration: the device heard in the scan joins the router and binds to the user. */
    private Object configure(Map<String, Object> req, String userId) throws Answer {
        for (Map<String, Object> d : devices.values()) {
            if (d.get("owner") == null && str(req, "bleName").equals(str(d, "name"))) {
                // The device joins only the home Wi-Fi of the data file, with its password.
                Map<String, Object> wifi = map(data.get("homeWifi"));
                if (str(req, "routerSSID").isEmpty() || !str(req, "routerSSID").equals(str(wifi, "ssid"))) {
                    throw sdkError(4010, "no router");
                }
                if (!str(req, "routerPassword").equals(str(wifi, "password"))) {
                    throw configError(WRONG_WIFI_PASSWORD, "wrong Wi-Fi password");
                }
                if (Boolean.FALSE.equals(d.get("answers"))) {
                    throw configError(DEVICE_NO_ANSWER, "the device did not answer in time");
                }
                d.put("owner", userId);
                d.put("ssid", str(d, "name"));
                if (req.get("deviceName") != null && !str(req, "deviceName").isEmpty()) {
                    d.put("name", str(req, "deviceName"));
                }
                return deviceBundle(d, userId);
            }
        }
        throw sdkError(NO_DEVICE, "device not found");
    }

    /**
     * A device frame (hex in "order") for the appliance behind the device; its reply in "reply".
     * An offline device answers DEVICE_OFFLINE.
     */
    private Object transport(Map<String, Object> req, String userId) throws Answer {
        String id = str(req, "applianceId");
        Map<String, Object> d = devices.get(id);
        if (d == null || !(userId.equals(d.get("owner")) || list(d, "sharedWith").contains(userId))) {
            throw sdkError(NO_DEVICE, "no such device");
        }
        if (Boolean.FALSE.equals(d.get("online"))) {
            // An offline device (data file "online": false) hears no frame.
            throw sdkError(DEVICE_OFFLINE, "device offline");
        }
        Object f = FACTORIES.get(str(d, "type"));
        if (f == null) {
            throw sdkError(DEVICE_NOT_SUPPORTED, "no appliance answers for type " + d.get("type"));
        }
        Object a = appliances.computeIfAbsent(id, k -> call(f, "create", k, str(d, "sn"), d));
        return map("reply", hex((byte[]) call(a, "answer", (Object) unhex(str(req, "order")))));
    }

    /** Calls the Appliance method by name: the object may come from another class loader. */
    private static Object call(Object target, String name, Object... args) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                for (java.lang.reflect.Method m : i.getMethods()) {
                    if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                        try {
                            return m.invoke(target, args);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
        throw new IllegalStateException("not an appliance: " + target);
    }

    // ---- the app's own requests on the SDK host (RequestUtils; the answer is a ResultModel) -------

    private Object app(String path, Map<String, Object> req, Map<String, Object> user) throws Answer {
        String userId = str(user, "userId");
        String appliance = String.valueOf(req.get("applianceId"));
        if (path.matches("/ota/upgradeWifi|/acCheck/startACCheck|/orac-airapp/carrier/check")
                && Boolean.FALSE.equals(devices.getOrDefault(appliance, map()).get("online"))) {
            // An offline device (data file "online": false) runs no update or self check, as it hears no frame.
            throw sdkError(DEVICE_OFFLINE, "device offline");
        }
        switch (path) {
            case "/schedule/getList":
            case "/applianceappoint/getApplianceAppointList":
                return result(schedules.getOrDefault(listKey(path, appliance), new ArrayList<>()));
            case "/schedule/add":
            case "/applianceappoint/addApplianceAppoint": {
                Map<String, Object> s = new LinkedHashMap<>(req);
                s.put("id", ids.incrementAndGet());
                schedules.computeIfAbsent(listKey(path, appliance), k -> new ArrayList<>()).add(s);
                return result(s);
            }
            case "/schedule/update":
            case "/schedule/open":
            case "/schedule/close":
            case "/schedule/remove":
            case "/applianceappoint/updateApplianceAppoint":
            case "/applianceappoint/startApplianceAppoint":
            case "/applianceappoint/closeApplianceAppoint": {
                // Appointments: start sets status 1, close sets 2 (off). Schedules: open sets
                // status 2 (open), close 1; a schedule's change answers no result (the list reloads).
                List<Map<String, Object>> list = schedules.getOrDefault(listKey(path, appliance), new ArrayList<>());
                boolean schedule = path.startsWith("/schedule/");
                for (Map<String, Object> s : list) {
                    if (String.valueOf(s.get("id")).equals(String.valueOf(req.get("id")))) {
                        if (path.endsWith("remove")) {
                            list.remove(s);
                        } else {
                            s.putAll(req);
                            if (path.endsWith("open") || path.endsWith("start")) s.put("status", schedule ? 2 : 1);
                            if (path.endsWith("close")) s.put("status", schedule ? 1 : 2);
                        }
                        return result(schedule ? null : s);
                    }
                }
                throw resultError(1404, "no such schedule");
            }
            case "/schedule/deleteAllByAppliance":
                schedules.remove(listKey(path, appliance));
                return result(null);
            case "/expressRun/get":
                return result(store.get("express:" + appliance));
            case "/expressRun/update":
                store.put("express:" + appliance, req);
                return result(req);
            case "/expressRun/remove":
                store.remove("express:" + appliance);
                return result(null);
            case "/orac-airapp/applianceSettings/tz/get":
                return result(store.containsKey("tz:" + appliance) ? map("zoneId", store.get("tz:" + appliance)) : null);
            case "/orac-airapp/applianceSettings/tz/update":
                store.put("tz:" + appliance, str(req, "zoneId"));
                return result(null);
            case "/privacy/insertAgree":
                store.put("agree:" + userId, req);
                return result(null);
            case "/privacy/queryAgree": {
                // The version of the privacy policy in force (data file), with this user's last answer.
                Map<String, Object> answer = map("privacyVersion", data.get("privacyVersion"));
                if (store.get("agree:" + userId) != null) {
                    answer.put("agree", store.get("agree:" + userId));
                }
                return result(answer);
            }
            case "/refreshId/":
                return result(null);
            case "/orac-appmsg/v1/client/version/latest":
            case "/overseaVersion/getLastedVersion":
                return result(data.get("appVersion"));
            case "/lbs/getDeviceConfig":
                return result(store.get("lbs:" + appliance));
            case "/lbs/setDeviceConfig":
                store.put("lbs:" + appliance, req);
                return result(null);
            case "/ota/queryOtaStaus":
                installStep(appliance);
                return result(ota(appliance));
            case "/ota/version":
                return result(ota(appliance));
            case "/ota/setAutoUpgradeWifi":
                store.put("otaAuto:" + appliance, req.get("auto"));
                return result(ota(appliance));
            case "/ota/upgradeWifi":
                store.put("otaStatus:" + appliance, 2);
                return result(ota(appliance));
            case "/ota/abandonUpgradeWifi":
                store.remove("otaStatus:" + appliance);
                return result(ota(appliance));
            case "/sleepcurve/startSleepCurve":
            case "/sleepcurve/closeSleepCurve":
            case "/sleepcurve/getSleepCurveStatus":
            case "/orac-airapp/carrier/check":
            case "/orac-airapp/carrier/checkResult":
            case "/alexa/deviceNameList":
            case "/appliance/getDmParameter":
            case "/acCheck/startACCheck":
            case "/acCheck/acCheckDetails":
                return deviceServices(path, req, appliance);
            case "/scenario/oversea/app/scenario/list":
            case "/scenario/oversea/app/scenario/create":
            case "/scenario/oversea/app/scenario/update":
            case "/scenario/oversea/app/scenario/del":
            case "/scenario/oversea/app/scenario/action":
            case "/scenario/oversea/app/scenario/defaultSceneAction":
                return scenes(path, req, userId);
            case "/appliance/aboutDeviceDescription":
            case "/electricity/queryElec":
            case "/electricityLimit/queryRatio":
            case "/electricityLimit/queryLimit":
            case "/electricityLimit/startLimit":
            case "/electricityLimit/stopLimit":
            case "/orac-airapp/sleep/curve/detail":
            case "/orac-airapp/sleep/curve/modify":
            case "/orac-airapp/sleep/curve/run":
            case "/orac-airapp/sleep/curve/stop":
                return acFunctions(path, req, appliance);
            default:
                return appMessages(path, req, user);
        }
    }

    /**
     * Sleep curves (the data file's "sleepCurves"; one runs per device, curveStatus 2, the others
     * 1), the Carrier self check (the data file's "carrierCheckItems" by language; an item whose
     * showEcode is among the device's "faults" is a reminder, status "1"), the names a new device
     * may get ("deviceNames") and a dehumidifier's DM parameters (its data file "dmParameter").
     */
    private Object deviceServices(String path, Map<String, Object> req, String appliance) throws Answer {
        List<Map<String, Object>> curves = list(data, "sleepCurves");
        switch (path) {
            case "/sleepcurve/startSleepCurve":
                for (Map<String, Object> c : curves) {
                    if (str(c, "curveId").equals(str(req, "curveId"))) {
                        store.put("curve:" + appliance, str(req, "curveId"));
                        return result(null);
                    }
                }
                throw resultError(1404, "no such curve");
            case "/sleepcurve/closeSleepCurve":
                store.remove("curve:" + appliance, str(req, "curveId"));
                return result(null);
            case "/sleepcurve/getSleepCurveStatus": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> c : curves) {
                    boolean running = str(c, "curveId").equals(store.get("curve:" + appliance));
                    out.add(map("curveId", str(c, "curveId"), "curveMode", req.get("mode"), "curveStatus", running ? 2 : 1));
                }
                return result(out);
            }
            case "/alexa/deviceNameList":
                return result(data.get("deviceNames"));
            default:
                break;
        }
        Map<String, Object> d = devices.get(appliance);
        if (d == null) {
            throw resultError(1404, "no such device");
        }
        if (path.equals("/appliance/getDmParameter")) {
            return result(d.get("dmParameter"));
        }
        if (path.startsWith("/acCheck/")) {
            return acCheck(path, req, appliance, d);
        }
        if (path.endsWith("/checkResult")) {
            if (!store.containsKey("check:" + appliance)) {
                throw resultError(1404, "no check made");
            }
            return result(store.get("check:" + appliance));
        }
        Map<String, Object> items = map(data.get("carrierCheckItems"));
        Object forLang = items.containsKey(str(req, "lang")) ? items.get(str(req, "lang")) : items.get("en");
        List<Object> normal = new ArrayList<>();
        List<Object> reminder = new ArrayList<>();
        for (Map<String, Object> item : list(map("items", forLang), "items")) {
            boolean fault = ((List<?>) d.getOrDefault("faults", new ArrayList<>())).contains(item.get("showEcode"));
            Map<String, Object> checked = new LinkedHashMap<>(item);
            checked.put("status", fault ? "1" : "0");
            (fault ? reminder : normal).add(checked);
        }
        store.put("check:" + appliance, map("normalList", normal, "reminderList", reminder));
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
        return result(map("checkTime", now, "checkNum", normal.size() + reminder.size(),
                "normNum", normal.size(), "reminderNum", reminder.size()));
    }

    /**
     * The air conditioner's function screens: descriptions of its functions (the data file's
     * "functionDescriptions" by type), its energy use (a device's "energy" in the data file), its
     * power limit (the ratios of "powerLimitRatios"; on/off and ratio kept) and its sleep curve
     * (the first of "sleepCurves" until another is chosen; its hours kept; it runs while
     * /sleepcurve/startSleepCurve or run has started it).
     */
    private Object acFunctions(String path, Map<String, Object> req, String appliance) throws Answer {
        switch (path) {
            case "/appliance/aboutDeviceDescription":
                return result(map(data.get("functionDescriptions")).get(str(req, "applianceType")));
            case "/electricity/queryElec": {
                Map<String, Object> d = devices.get(appliance);
                if (d == null) {
                    throw resultError(1404, "no such device");
                }
                return result(d.get("energy"));
            }
            case "/electricityLimit/queryRatio":
                return result(data.get("powerLimitRatios"));
            case "/electricityLimit/queryLimit":
                return result(store.getOrDefault("limit:" + appliance, map("status", 0, "ratio", list(data, "powerLimitRatios").isEmpty() ? 0
                        : ((List<?>) data.get("powerLimitRatios")).get(0))));
            case "/electricityLimit/startLimit":
            case "/electricityLimit/stopLimit":
                store.put("limit:" + appliance, map("status", path.endsWith("startLimit") ? 1 : 0, "ratio", req.get("ratio")));
                return result(null);
            case "/orac-airapp/sleep/curve/modify":
                store.put("sleepCurve:" + appliance, new LinkedHashMap<>(req));
                return result(null);
            case "/orac-airapp/sleep/curve/run":
                store.put("curve:" + appliance, str(req, "curveId"));
                return result(null);
            case "/orac-airapp/sleep/curve/stop":
                store.remove("curve:" + appliance);
                return result(null);
            default: {
                Map<String, Object> curve = new LinkedHashMap<>(list(data, "sleepCurves").get(0));
                Object kept = store.get("sleepCurve:" + appliance);
                if (kept != null) {
                    curve.putAll(map(kept));
                }
                curve.put("applianceId", appliance);
                curve.put("status", str(curve, "curveId").equals(store.get("curve:" + appliance)) ? 1 : 0);
                return result(curve);
            }
        }
    }

    /**
     * The plain self check of a device: the same items as the Carrier check (the data file's
     * "carrierCheckItems"), each named by its description; an item whose showEcode is among the
     * device's "faults" is a reminder (status 0), the others are normal (status 1).
     */
    private Object acCheck(String path, Map<String, Object> req, String appliance, Map<String, Object> d) throws Answer {
        if (path.endsWith("/acCheckDetails")) {
            if (!store.containsKey("acCheck:" + appliance)) {
                throw resultError(1404, "no check made");
            }
            return result(store.get("acCheck:" + appliance));
        }
        Map<String, Object> items = map(data.get("carrierCheckItems"));
        Object forLang = items.containsKey(str(req, "lang")) ? items.get(str(req, "lang")) : items.get("en");
        List<Object> details = new ArrayList<>();
        int normal = 0;
        for (Map<String, Object> item : list(map("items", forLang), "items")) {
            boolean fault = ((List<?>) d.getOrDefault("faults", new ArrayList<>())).contains(item.get("showEcode"));
            details.add(map("parameterName", item.get("description"), "status", fault ? 0 : 1));
            normal += fault ? 0 : 1;
        }
        store.put("acCheck:" + appliance, details);
        return result(map("checkNum", details.size(), "normNum", normal, "reminderNum", details.size() - normal));
    }

    /**
     * Scenes of a user: each device of a scene holds its action ("order": the control frame the app
     * made for it, hex, with the readable fields beside it). Running a scene hands every device its
     * frame as /sdk/device/transport does. A scene needs a name and a device; a default one keeps
     * its name and stays.
     */
    private Object scenes(String path, Map<String, Object> req, String userId) throws Answer {
        List<Map<String, Object>> own = scenes.computeIfAbsent(userId, k -> {
            List<Map<String, Object>> l = new java.util.concurrent.CopyOnWriteArrayList<>();
            for (Map<String, Object> d : list(data, "defaultScenes")) {
                Map<String, Object> s = new LinkedHashMap<>(d);
                s.put("scenarioId", String.valueOf(ids.incrementAndGet()));
                s.put("defaultScene", true);
                s.put("devices", new ArrayList<>());
                l.add(s);
            }
            return l;
        });
        if (path.endsWith("/list")) {
            return result(own);
        }
        Map<String, Object> scene = null;
        for (Map<String, Object> s : own) {
            if (str(s, "scenarioId").equals(str(req, "scenarioId"))) scene = s;
        }
        if (path.endsWith("/create")) {
            scene = new LinkedHashMap<>(map("scenarioId", String.valueOf(ids.incrementAndGet()), "scenarioType", "Custom",
                    "defaultScene", false));
        } else if (scene == null) {
            throw resultError(1404, "no such scene");
        }
        if (path.endsWith("/del")) {
            if (Boolean.TRUE.equals(scene.get("defaultScene"))) throw resultError(1403, "a default scene stays");
            own.remove(scene);
            return result(null);
        }
        if (path.endsWith("ction")) {
            List<Map<String, Object>> devs = list(scene, "devices");
            if (devs.isEmpty()) throw resultError(1405, "the scene has no device");
            for (Map<String, Object> d : devs) {
                transport(map("applianceId", d.get("applianceId"), "order", d.get("order")), userId);
            }
            return result(map("scenarioId", scene.get("scenarioId"), "executed", devs.size()));
        }
        if (!Boolean.TRUE.equals(scene.get("defaultScene"))) {
            if (str(req, "scenarioName").trim().isEmpty()) throw resultError(1401, "the scene has no name");
            scene.put("scenarioName", str(req, "scenarioName"));
        }
        if (list(req, "devices").isEmpty() && !Boolean.TRUE.equals(scene.get("defaultScene"))) {
            throw resultError(1405, "the scene has no device");
        }
        scene.put("devices", list(req, "devices"));
        if (path.endsWith("/create")) own.add(scene);
        return result(scene);
    }

    /**
     * An update the device installs (status 2) ends after the firmware entry's "installPolls"
     * status queries (1 when absent): the device then runs the new version.
     */
    private void installStep(String appliance) {
        if (!Integer.valueOf(2).equals(store.get("otaStatus:" + appliance))) {
            return;
        }
        int left = (Integer) store.getOrDefault("otaPolls:" + appliance, latestPolls(appliance)) - 1;
        if (left > 0) {
            store.put("otaPolls:" + appliance, left);
            return;
        }
        store.remove("otaPolls:" + appliance);
        store.remove("otaStatus:" + appliance);
        Map<String, Object> d = devices.get(appliance);
        Map<String, Object> latest = latestFirmware(appliance);
        if (d != null && latest != null) {
            d.put("version", latest.get("version"));
        }
    }

    private int latestPolls(String appliance) {
        Map<String, Object> latest = latestFirmware(appliance);
        return latest == null || latest.get("installPolls") == null ? 1 : Integer.parseInt(String.valueOf(latest.get("installPolls")));
    }

    private Map<String, Object> latestFirmware(String appliance) {
        Map<String, Object> d = devices.getOrDefault(appliance, map());
        Map<String, Object> latest = null;
        for (Map<String, Object> f : list(data, "firmware")) {
            if (String.valueOf(d.get("type")).equals(f.get("type"))) latest = f;
        }
        return latest;
    }

    private static String listKey(String path, String appliance) {
        return (path.startsWith("/schedule/") ? "schedule:" : "appoint:") + appliance;
    }

    /**
     * OTA state of a device: its firmware against the data file's "firmware" list for its type
     * (0 up to date, 1 a newer version to install, 2 installing).
     */
    private Map<String, Object> ota(String appliance) {
        Map<String, Object> d = devices.getOrDefault(appliance, map());
        Map<String, Object> latest = latestFirmware(appliance);
        String version = d.get("version") == null ? "" : str(d, "version");
        boolean newer = latest != null && !version.equals(latest.get("version"));
        Object status = store.getOrDefault("otaStatus:" + appliance, newer ? 1 : 0);
        return map("status", status, "version", version, "updateVersion", newer ? latest.get("version") : version,
                "updateVersionDesc", newer ? latest.get("description") : "", "auto", store.getOrDefault("otaAuto:" + appliance, 0));
    }

    /** One page ("page" from 1, "pageSize") of a list, as the app's paged lists read it. */
    private static Map<String, Object> page(List<?> all, Map<String, Object> req) {
        int size = req.get("pageSize") == null ? all.size() : Integer.parseInt(String.valueOf(req.get("pageSize")));
        int first = req.get("page") == null ? 0 : (Integer.parseInt(String.valueOf(req.get("page"))) - 1) * size;
        List<Object> part = new ArrayList<>();
        for (int i = Math.max(first, 0); i < all.size() && part.size() < size; i++) part.add(all.get(i));
        return map("total", all.size(), "page", req.get("page"), "pageSize", size, "list", part,
                "nextPage", Math.max(first, 0) + part.size() < all.size());
    }

    /** Guides, notifications, Alexa links: content from the data file, marks kept per user. */
    @SuppressWarnings("unchecked")
    private Object appMessages(String path, Map<String, Object> req, Map<String, Object> user) throws Answer {
        String userId = str(user, "userId");
        if (path.startsWith("/orac-appmsg/v1/client/guide/")) {
            return guides(path, req);
        }
        if (path.startsWith("/orac-appmsg/v1/client/notice/")) {
            return notices(path, req, user);
        }
        switch (path) {
            case "/orac-alexa/a2a/alexaInfo":
                return result(data.get("alexa"));
            case "/orac-alexa/a2a/enable":
                // The app's auth code must be one this user got from getThirdAuthcode, the Alexa
                // code one the Alexa sign-in gave (once).
                if (!userId.equals(store.get("authcode:" + str(req, "appAuthCode")))) {
                    throw resultError(1401, "unknown app auth code");
                }
                if (store.remove("alexaCode:" + str(req, "alexaAuthCode")) == null) {
                    throw resultError(1402, "unknown Alexa code");
                }
                store.put("alexa:" + userId, req);
                return result(null);
            case "/orac-alexa/a2a/disable":
                store.remove("alexa:" + userId);
                return result(null);
            case "/orac-appmsg/v1/client/feedback/add":
                ((List<Object>) store.computeIfAbsent("feedback:" + userId, k -> new ArrayList<>())).add(req.get("content"));
                return result(null);
            case "/orac-alexa/a2a/getEnablement": {
                boolean on = store.containsKey("alexa:" + userId);
                return result(map("enableStatus", on, "linkingStatus", on));
            }
            default:
                break;
        }
        throw sdkError(404, "no such path: " + path);
    }

    // ---- the cloud's mails and their links (https://api.example/mail/...) -----------------------

    /**
     * "Sends" a mail: prints it (to, subject, link) and keeps it as "mail:<address>" (the last one).
     * The link's token stands for the address and what the link does ("verify", "password").
     */
    private void sendMail(String to, String subject, String kind) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.put("mailToken:" + token, map("email", to.toLowerCase(), "kind", kind));
        String link = "https://api.example/mail/" + kind + "?token=" + token;
        store.put("mail:" + to.toLowerCase(), map("to", to, "subject", subject, "link", link));
        System.out.println("[cloud mail] to: " + to + "\n[cloud mail] subject: " + subject + "\n[cloud mail] link: " + link);
    }

    /**
     * A mail's link opened: /mail/verify verifies the account; /mail/password shows a form (GET)
     * and sets the password it takes (POST token, password; 6 to 20 characters, as the app asks),
     * which ends the account's sessions. A link works once. Answers a plain page.
     */
    @SuppressWarnings("unchecked")
    private void mailLink(HttpExchange ex, String path, String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String token = String.valueOf(form.get("token"));
        Map<String, Object> mail = (Map<String, Object>) store.get("mailToken:" + token);
        Map<String, Object> a = mail == null ? null : accounts.get(str(mail, "email"));
        int status = 200;
        String page;
        if (a == null || !path.equals("/mail/" + str(mail, "kind"))) {
            status = 404;
            page = "This link is not valid (any more).";
        } else if (path.equals("/mail/verify")) {
            a.put("verified", true);
            store.remove("mailToken:" + token);
            page = "Your account " + a.get("email") + " is verified. You can sign in now.";
        } else if (!ex.getRequestMethod().equals("POST")) {
            page = "New password for " + a.get("email") + ":<form method=\"post\" action=\"/mail/password\">"
                    + "<input type=\"hidden\" name=\"token\" value=\"" + token + "\">"
                    + "<input type=\"password\" name=\"password\"> <button type=\"submit\">Set password</button></form>";
        } else {
            String password = String.valueOf(form.get("password"));
            if (password.length() < 6 || password.length() > 20) {
                status = 400;
                page = "The password must have 6 to 20 characters.";
            } else {
                a.put("password", password);
                sessions.values().removeIf(s -> s == a);
                store.remove("mailToken:" + token);
                page = "The new password of " + a.get("email") + " is set. You can sign in with it now.";
            }
        }
        byte[] bytes = ("<!DOCTYPE html><html><body><div>" + page + "</div></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /**
     * The Alexa side of account linking (the data file's "alexa" links): the user signs in and
     * the page leads to the app's redirect address ("redirectUri") with a new code.
     */
    private void alexaSignIn(HttpExchange ex) throws IOException {
        String code = UUID.randomUUID().toString().replace("-", "");
        store.put("alexaCode:" + code, Boolean.TRUE);
        ex.getResponseHeaders().add("Location", str(map(data.get("alexa")), "redirectUri") + "?code=" + code);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    /**
     * The guides (data file "guides": groups with their "messages"): the groups, a group's pages
     * ("total" is the number of pages, as the app reads it), a guide (read 1 counts a reading).
     */
    private Object guides(String path, Map<String, Object> req) throws Answer {
        List<Map<String, Object>> types = list(data, "guides");
        if (path.endsWith("/types")) {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : types) {
                Map<String, Object> copy = new LinkedHashMap<>(t);
                copy.remove("messages");
                out.add(copy);
            }
            return result(out);
        }
        for (Map<String, Object> t : types) {
            if (path.endsWith("/type/messages") && String.valueOf(t.get("id")).equals(String.valueOf(req.get("typeId")))) {
                Map<String, Object> page = page(list(t, "messages"), req);
                int size = (Integer) page.get("pageSize");
                page.put("total", size == 0 ? 0 : (list(t, "messages").size() + size - 1) / size);
                return result(page);
            }
        }
        Map<String, Object> m = guide(req.get("id"));
        if (m == null || !path.endsWith("/message/detail")) {
            throw resultError(1404, "no such guide");
        }
        Map<String, Object> copy = new LinkedHashMap<>(m);
        String key = "guideRead:" + m.get("id");
        if ("1".equals(String.valueOf(req.get("read")))) {
            store.merge(key, 1, (a, b) -> (Integer) a + 1);
        }
        copy.put("readCount", String.valueOf(store.getOrDefault(key, 0)));
        return result(copy);
    }

    private Map<String, Object> guide(Object id) {
        for (Map<String, Object> t : list(data, "guides")) {
            for (Map<String, Object> m : list(t, "messages")) {
                if (String.valueOf(m.get("id")).equals(String.valueOf(id))) return m;
            }
        }
        return null;
    }

    /**
     * The notifications of the data file addressed to this user ("to": e-mails): pulled with the
     * user's read marks until the phone acknowledges the pull (pull/ack), revoked ones ("revoked")
     * as ids with the page until the phone acknowledges them.
     */
    @SuppressWarnings("unchecked")
    private Object notices(String path, Map<String, Object> req, Map<String, Object> user) throws Answer {
        String userId = str(user, "userId");
        List<Object> read = (List<Object>) store.computeIfAbsent("read:" + userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        List<Object> revokeAcked = (List<Object>) store.computeIfAbsent("revokeAck:" + userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        List<Object> received = (List<Object>) store.computeIfAbsent("received:" + userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        List<Object> out = new ArrayList<>();
        List<Object> revoked = new ArrayList<>();
        for (Map<String, Object> n : list(data, "notifications")) {
            if (!((List<?>) n.getOrDefault("to", new ArrayList<>())).contains(str(user, "email"))) continue;
            String id = String.valueOf(n.get("id"));
            if (Boolean.TRUE.equals(n.get("revoked"))) {
                if (!revokeAcked.contains(id)) revoked.add(n.get("id"));
                continue;
            }
            Map<String, Object> copy = new LinkedHashMap<>(n);
            copy.remove("to");
            copy.put("status", read.contains(id) ? 1 : 0);
            if (path.endsWith("/detail") && id.equals(String.valueOf(req.get("id")))) {
                return result(copy);
            }
            if (!received.contains(id)) out.add(copy);
        }
        List<Object> ids = req.get("ids") instanceof List ? (List<Object>) req.get("ids") : new ArrayList<>();
        switch (path.substring("/orac-appmsg/v1/client/notice/".length())) {
            case "pull/notices": {
                Map<String, Object> page = page(out, req);
                page.put("total", (out.size() + (Integer) page.get("pageSize") - 1) / Math.max(1, (Integer) page.get("pageSize")));
                page.put("revokeIds", revoked);
                store.put("pulled:" + userId, page.get("list"));
                return result(page);
            }
            case "read/report":
                for (Object id : ids) if (!read.contains(String.valueOf(id))) read.add(String.valueOf(id));
                return result(null);
            case "revoke/ack":
                for (Object id : ids) if (!revokeAcked.contains(String.valueOf(id))) revokeAcked.add(String.valueOf(id));
                return result(null);
            case "pull/ack":
                for (Object n : (List<Object>) store.getOrDefault("pulled:" + userId, new ArrayList<>())) {
                    String id = String.valueOf(((Map<String, Object>) n).get("id"));
                    if (!received.contains(id)) received.add(id);
                }
                return result(null);
            default:
                throw resultError(1404, "no such notification");
        }
    }

    /**
     * GET of a guide's or a notification's page (…/static/appView.html?id= or
     * …/static/noticeView.html?id=) or of a path of the data file's "pages" (FAQ, terms, privacy):
     * its title and text as HTML; null for any other path.
     */
    private byte[] messagePage(String path, String query) {
        String id = query == null ? "" : query.replaceAll(".*(?:^|&)id=([^&]*).*", "$1");
        Map<String, Object> m = null;
        if (path.endsWith("/static/appView.html")) {
            m = guide(id);
        } else if (path.endsWith("/static/noticeView.html")) {
            for (Map<String, Object> n : list(data, "notifications")) {
                if (String.valueOf(n.get("id")).equals(id) && !Boolean.TRUE.equals(n.get("revoked"))) m = n;
            }
        } else if (map(data.get("pages")).containsKey(path)) {
            m = map(map(data.get("pages")).get(path));
        }
        if (m == null) {
            return null;
        }
        String text = m.get("guide") != null ? str(m, "guide") : str(m, "content");
        return ("<html><body><h1>" + str(m, "title") + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    // ---- api.example and region-api.example --------------------------------------------------

    private Object api(String path, Map<String, Object> req) throws Answer {
        switch (path) {
            case "/orac-airapp/app/config/query/switch/status":
                return data.get("serverConfig");
            case "/orac-airapp/privacy/getPrivacyUrl": {
                Map<String, Object> links = map(data.get("privacyLinks"));
                Object forLang = links.get(str(req, "lang"));
                return forLang != null ? forLang : links.get("en");
            }
            case "/region/oversea/app/region/list": {
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> r : list(data, "regions")) {
                    if (str(r, "name").toLowerCase().contains(str(req, "keyword").toLowerCase())) found.add(r);
                }
                return page(found, req);
            }
            case "/deviceinfo/oversea/app/region/get":
                return store.get("region:" + str(req, "userEmail").toLowerCase());
            case "/deviceinfo/oversea/app/region/set":
                for (Map<String, Object> r : list(data, "regions")) {
                    if (String.valueOf(r.get("regionCode")).equals(String.valueOf(req.get("regionCode")))) {
                        store.put("region:" + str(req, "userEmail").toLowerCase(), r);
                        return r;
                    }
                }
                throw resultError(1404, "no such region");
            case "/deviceinfo/oversea/app/region/remove":
                store.remove("region:" + str(req, "userEmail").toLowerCase());
                return null;
            default:
                throw resultError(1404, "no such path: " + path);
        }
    }

    /**
     * upload.example: keeps the uploaded file (the file part of a multipart/form-data body, else
     * the body itself) and answers where it can be fetched.
     */
    private Object upload(String path, byte[] raw, String contentType) {
        String name = path + "/" + ids.incrementAndGet();
        byte[] file = filePart(raw, String.valueOf(contentType));
        files.put(name, file);
        List<Object> out = new ArrayList<>();
        out.add(map("url", "https://upload.example" + name, "size", file.length, "type", String.valueOf(contentType)));
        return out;
    }

    /** The content of the first part that carries a filename, between its headers and the next boundary. */
    private static byte[] filePart(byte[] raw, String contentType) {
        java.util.regex.Matcher b = java.util.regex.Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!contentType.startsWith("multipart/") || !b.find()) {
            return raw;
        }
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + b.group(1);
        for (int at = text.indexOf(delimiter); at >= 0; ) {
            int next = text.indexOf("\r\n" + delimiter, at + delimiter.length());
            int body = text.indexOf("\r\n\r\n", at);
            if (next < 0 || body < 0 || body > next) break;
            if (text.substring(at, body).contains("filename=")) {
                return java.util.Arrays.copyOfRange(raw, body + 4, next);
            }
            at = next + 2;
        }
        return raw;
    }

    // ---- api.example/appCrashLog: the logger SDK's upload command and upload report ------------

    /**
     * Requests carry Log-Random and Log-Sign (HMAC-SHA256 with the app's logger key, in the data
     * file's "loggerApps", over random + body, hex). A command asks for the logs of the last
     * "logCommandHours" (data file); a report names the uploaded zip of a command's batch and is
     * kept, its AES-encrypted account decrypted, under "logReport:<batchNo>".
     */
    private Object logService(String path, String body, HttpExchange ex) throws Answer {
        Map<String, Object> req = Json.object(body);
        String key = null;
        for (Map<String, Object> a : list(data, "loggerApps")) {
            if (str(req, "appId").equals(str(a, "appId"))) key = str(a, "appKey");
        }
        String random = String.valueOf(ex.getRequestHeaders().getFirst("Log-Random"));
        if (key == null || !hex(hmacBytes(key, random + body)).equals(ex.getRequestHeaders().getFirst("Log-Sign"))) {
            return map("code", "401", "msg", "signature check failed", "data", null);
        }
        java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", java.util.Locale.US);
        switch (path) {
            case "/appCrashLog/upload/command": {
                long now = System.currentTimeMillis();
                long hours = ((Number) data.getOrDefault("logCommandHours", 24)).longValue();
                long batchNo = ids.incrementAndGet();
                Map<String, Object> command = map("status", 1, "startTime", time.format(now - hours * 3600000L),
                        "endTime", time.format(now), "batchNo", batchNo);
                store.put("logCommand:" + batchNo, map("guid", str(req, "guid"), "command", command));
                return map("code", "0", "msg", "", "data", command);
            }
            case "/appCrashLog/upload/ack": {
                if (!store.containsKey("logCommand:" + str(req, "batchNo"))) {
                    return map("code", "404", "msg", "no such batch", "data", null);
                }
                Map<String, Object> report = new LinkedHashMap<>(req);
                report.put("account", decryptLogAccount(str(req, "account")));
                store.put("logReport:" + str(req, "batchNo"), report);
                return map("code", "0", "msg", "", "data", str(req, "reqId"));
            }
            default:
                return map("code", "404", "msg", "no such path", "data", null);
        }
    }

    /** The SDK's AES/CBC key and IV: its placeholder texts, zero-padded to 16 bytes. */
    private static String decryptLogAccount(String hex) {
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(javax.crypto.Cipher.DECRYPT_MODE,
                    new SecretKeySpec(java.util.Arrays.copyOf("YOUR_AES_KEY".getBytes(StandardCharsets.UTF_8), 16), "AES"),
                    new javax.crypto.spec.IvParameterSpec(java.util.Arrays.copyOf("YOUR_AES_IV".getBytes(StandardCharsets.UTF_8), 16)));
            return new String(c.doFinal(unhex(hex)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("account not readable", e);
        }
    }

    /**
     * What the running stand-in keeps under a key of its store (e.g. "logReport:<batchNo>"), for a
     * reader; by reflection, as it may come from another class loader.
     */
    public static Object stored(String key) throws ReflectiveOperationException {
        Object running = System.getProperties().get(RUNNING);
        java.lang.reflect.Field store = running.getClass().getDeclaredField("store");
        store.setAccessible(true);
        return ((Map<?, ?>) store.get(running)).get(key);
    }

    // ---- us.oem-cloud.example: signed requests, access tokens ----------------------------------

    private Object oem(String path, String body, HttpExchange ex) throws Answer {
        String clientId = String.valueOf(ex.getRequestHeaders().getFirst("clientId"));
        String secret = null;
        for (Map<String, Object> c : list(data, "oemClients")) {
            if (clientId.equals(c.get("clientId"))) secret = str(c, "clientSecret");
        }
        String signature = ex.getRequestHeaders().getFirst("Signature");
        if (secret == null || signature == null || !signature.equals(hmac(secret, ex.getRequestMethod() + path + body))) {
            return map("code", 40001, "msg", "signature check failed", "data", null);
        }
        Map<String, Object> req = Json.object(body);
        if (path.equals("/midea/open/business/v1/token")) {
            String token = UUID.randomUUID().toString().replace("-", "");
            oemTokens.put(token, str(req, "openUserId"));
            return map("code", 0, "msg", "", "data", map("access_token", token, "expires_in", 7200));
        }
        String openUserId = oemTokens.get(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
        if (openUserId == null) {
            return map("code", 40002, "msg", "invalid access token", "data", null);
        }
        switch (path) {
            case "/midea/open/v1/user/profile/export":
                store.put("export:" + openUserId, req.get("receiverEmail"));
                // the mail carries the account's profile; printed and kept as sendMail does
                for (Map<String, Object> a : accounts.values()) {
                    if (openUserId.equals(str(a, "userId"))) {
                        String to = str(req, "receiverEmail"), profile = Json.write(userInfo(a));
                        store.put("mail:" + to.toLowerCase(), map("to", to, "subject", "Your profile", "profile", profile));
                        System.out.println("[cloud mail] to: " + to + "\n[cloud mail] subject: Your profile\n[cloud mail] profile: " + profile);
                    }
                }
                return map("code", 0, "msg", "profile sent to " + req.get("receiverEmail"), "data", null);
            case "/midea/open/business/v1/appliance/sendBindCmd":
            case "/midea/open/business/v1/appliance/sendUnBindCmd":
                if (!devices.containsKey(str(req, "applianceCode"))) {
                    return map("code", 40004, "msg", "no such appliance", "data", null);
                }
                store.put("oemBound:" + req.get("applianceCode"), path.endsWith("sendBindCmd"));
                return map("code", 0, "msg", "", "data", null);
            default:
                return map("code", 40404, "msg", "no such path", "data", null);
        }
    }

    private static String hmac(String secret, String text) {
        return Base64.getEncoder().encodeToString(hmacBytes(secret, text));
    }

    private static byte[] hmacBytes(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- small helpers -------------------------------------------------------------------------

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new HashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        Object o = m.get(key);
        return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<>();
    }

    private static String str(Map<String, Object> m, String key) {
        Object o = m.get(key);
        return o == null ? "" : o.toString();
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    private static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
