/*
 * Stand-in for the phone-number auth server of the ebauth SDK (AuthApi: sms_verification_code, register, user_auth
 * and ali_auth under /wfc/sdk/v1/, /wfc/sdk/v2/ and the legacy root paths), a sign-in service. Not part of the app.
 * It checks the app's signed header (appkey and secret of a registered app) on the /wfc/sdk/ paths, sends a
 * verification code to a number (the phone's inbox is sentCode), opens a session for a number whose registration is
 * signed with the app secret, and authenticates a number on a session request signed with the session's seed and a
 * rising nonce count: with the code it sent (wrong or expired codes are refused), or without one while an earlier
 * authentication of the same device is in force (another device that authenticates the number takes it over, and this
 * device then needs a code again). Number-auth tokens come from a carrier gateway, which this host does not have, so
 * ali_auth refuses every token. The app server stand-in (Backend) shares this SMS platform: it sends its codes through
 * the same inbox and checks the codes a user types into its own forms against it; a number proven there by a code may
 * authenticate here once without one.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public final class AuthServer implements HttpHandler {
    /** The operations, each served under /wfc/sdk/v1/, /wfc/sdk/v2/ and the root. */
    public static final String[] OPERATIONS = {"sms_verification_code", "register", "user_auth", "ali_auth"};

    /** The apps registered at the server, appkey to secret (the app's manifest holds the same pair). */
    private static final Map<String, String> APPS = Collections.singletonMap("maritime-android", "maritime-android-secret");

    private static final long CODE_LIFE_MS = 5 * 60 * 1000L;
    private static final long AUTH_LIFE_MS = 30 * 24 * 3600 * 1000L;

    private static final String OK = "00000000";
    private static final String SEND_FAILED = "20000005";
    static final String WRONG_CODE = "20000008";
    static final String CODE_EXPIRED = "20000009";
    private static final String CODE_NEEDED = "20000010";
    private static final String GATEWAY_REFUSED = "20000030";

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<String, Code> codes = new ConcurrentHashMap<>();
    private static final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private static final Map<String, Auth> auths = new ConcurrentHashMap<>();
    /** When a code sent to the number was last used correctly (here or at the app server). */
    private static final Map<String, Long> proven = new ConcurrentHashMap<>();

    private final boolean signed;

    /** signed: the requests carry the app's WIFICALLINGAUTH header (the /wfc/sdk/ paths); the root paths don't. */
    public AuthServer(boolean signed) {
        this.signed = signed;
    }

    /** The last verification code the server sent to this number, as the phone receives it; null if none. */
    public static String sentCode(String number) {
        Code code = codes.get(number);
        return code == null ? null : code.value;
    }

    /** Sends a new code to the number's phone (the app server's code requests go through here too). */
    static void sendCodeTo(String number) {
        codes.put(number, new Code(String.format("%06d", RANDOM.nextInt(1000000)), System.currentTimeMillis() + CODE_LIFE_MS));
    }

    /** Checks and uses up a code typed for the number: OK, WRONG_CODE (20000008) or CODE_EXPIRED (20000009). */
    static String useCode(String number, String given) {
        String checked = checkCode(number, given);
        if (!WRONG_CODE.equals(checked)) {
            codes.remove(number);
        }
        if (OK.equals(checked)) {
            proven.put(number, System.currentTimeMillis());
        }
        return checked;
    }

    /** The result useCode would give, without using the code up. */
    static String checkCode(String number, String given) {
        Code code = codes.get(number);
        if (code == null || !code.value.equals(given)) {
            return WRONG_CODE;
        }
        return code.expires <= System.currentTimeMillis() ? CODE_EXPIRED : OK;
    }

    /** Whether a code sent to the number was used correctly within the code life. */
    static boolean provenRecently(String number) {
        Long at = proven.get(number);
        return at != null && at + CODE_LIFE_MS > System.currentTimeMillis();
    }

    /** Forgets every code, session, authentication and proof. */
    static void reset() {
        codes.clear();
        sessions.clear();
        auths.clear();
        proven.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String operation = path.substring(path.lastIndexOf('/') + 1);
            String secret = appSecret(exchange.getRequestHeaders().getFirst("Authorization"));
            if (signed && secret == null) {
                sendError(exchange, 403, "4010", "appkey or sign of the app is wrong");
                return;
            }
            JsonObject body = readBody(exchange);
            switch (operation) {
                case "sms_verification_code":
                    sendJson(exchange, sendCode(body));
                    break;
                case "register":
                    register(exchange, secret);
                    break;
                case "user_auth":
                case "ali_auth":
                    Session session = session(exchange.getRequestHeaders().getFirst("X-APPPWD-AUTH"), text(body, "bindnumber"));
                    if (session == null) {
                        send(exchange, 401, null);
                    } else {
                        sendJson(exchange, "user_auth".equals(operation) ? authenticate(body) : refuseToken(body));
                    }
                    break;
                default:
                    send(exchange, 404, null);
            }
        } finally {
            exchange.close();
        }
    }

    private Map<String, String> sendCode(JsonObject request) {
        String number = text(request, "bindnumber");
        if (number.isEmpty()) {
            return result(SEND_FAILED, "no number to send the code to");
        }
        sendCodeTo(number);
        return result(OK, "verification code sent");
    }

    /** Opens a session for USERID when SIGN_REG = md5(USERID + TIMESTAMP + app secret); the seed binds the same parts. */
    private void register(HttpExchange exchange, String secret) throws IOException {
        Map<String, String> header = fields(exchange.getRequestHeaders().getFirst("X-APPPWD-AUTH"));
        String number = header.getOrDefault("USERID", "");
        String timestamp = header.getOrDefault("TIMESTAMP", "");
        String appSecret = null;
        for (String candidate : signed ? Collections.singleton(secret) : APPS.values()) {
            if (md5(number + timestamp + candidate).equals(header.get("SIGN_REG"))) {
                appSecret = candidate;
            }
        }
        if (number.isEmpty() || appSecret == null) {
            sendError(exchange, 403, "4021", "registration sign is wrong");
            return;
        }
        String sessionId = new BigInteger(128, RANDOM).toString(16);
        sessions.put(sessionId, new Session(number, md5(sessionId + timestamp + appSecret)));
        exchange.getResponseHeaders().add("X-APPPWD-AUTH", "SESSIONID=" + sessionId);
        send(exchange, 200, null);
    }

    /** The session of SESSIONID when it belongs to the number, NC rises and SIGN = md5(seed + NC); else null. */
    private static Session session(String headerValue, String number) {
        Map<String, String> header = fields(headerValue);
        Session session = sessions.get(header.getOrDefault("SESSIONID", ""));
        if (session == null || !session.number.equals(number)) {
            return null;
        }
        int nc;
        try {
            nc = Integer.parseInt(header.getOrDefault("NC", ""));
        } catch (NumberFormatException e) {
            return null;
        }
        synchronized (session) {
            if (nc <= session.lastNc || !md5(session.seed + nc).equals(header.get("SIGN"))) {
                return null;
            }
            session.lastNc = nc;
        }
        return session;
    }

    static Map<String, String> authenticate(JsonObject request) {
        String number = text(request, "bindnumber");
        String imei = text(request, "imei");
        String given = text(request, "verificationcode");
        long now = System.currentTimeMillis();
        Auth auth = auths.get(number);
        if (given.isEmpty()) {
            if (auth == null || !auth.imei.equals(imei) || auth.deadline <= now) {
                // A proof counts once: a device cannot take over with the code another device authenticated by.
                Long proof = proven.get(number);
                if (!provenRecently(number) || auth != null && proof.equals(auth.proof)) {
                    return result(CODE_NEEDED, "a verification code is needed");
                }
                proven.remove(number);
                auth = new Auth(imei, now + AUTH_LIFE_MS, proof);
                auths.put(number, auth);
            }
        } else {
            String checked = useCode(number, given);
            if (!OK.equals(checked)) {
                return result(checked, WRONG_CODE.equals(checked) ? "verification code is wrong" : "verification code has expired");
            }
            auth = new Auth(imei, now + AUTH_LIFE_MS, proven.get(number));
            auths.put(number, auth);
        }
        Map<String, String> result = result(OK, "authenticated");
        result.put("authcode", new BigInteger(64, RANDOM).toString(16));
        result.put("deadline", deadlineText(auth.deadline));
        return result;
    }

    private static Map<String, String> refuseToken(JsonObject request) {
        Map<String, String> result = result(GATEWAY_REFUSED, "no carrier gateway confirms this token");
        result.put("subcode", text(request, "token").isEmpty() ? "isv.INVALID_PARAMETERS" : "isv.TOKEN_INVALID");
        return result;
    }

    /** The secret of the app that signed " WIFICALLINGAUTH appkey=K,timestamp=T,sign=S"; null if none did. */
    static String appSecret(String authorization) {
        if (authorization == null || !authorization.trim().startsWith("WIFICALLINGAUTH ")) {
            return null;
        }
        Map<String, String> header = fields(authorization.trim().substring("WIFICALLINGAUTH ".length()));
        String secret = APPS.get(header.getOrDefault("appkey", ""));
        if (secret == null || !md5(header.getOrDefault("timestamp", "") + secret).substring(16).equals(header.get("sign"))) {
            return null;
        }
        return secret;
    }

    /** "A=1,B=2" as a map. */
    private static Map<String, String> fields(String value) {
        Map<String, String> fields = new HashMap<>();
        if (value != null) {
            for (String part : value.split(",")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    fields.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        return fields;
    }

    private static String deadlineText(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(time));
    }

    private static Map<String, String> result(String code, String description) {
        Map<String, String> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("description", description);
        return result;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        JsonElement body = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonElement.class);
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static void sendJson(HttpExchange exchange, Object body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, GSON.toJson(body));
    }

    /** An error status with the error body {"Header":{"Retn","Desc"},"Body":{"Code","Desc"}}. */
    private static void sendError(HttpExchange exchange, int status, String code, String description) throws IOException {
        Map<String, String> part = new LinkedHashMap<>();
        part.put("Code", code);
        part.put("Desc", description);
        Map<String, String> header = new LinkedHashMap<>();
        header.put("Retn", code);
        header.put("Desc", description);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Header", header);
        body.put("Body", part);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, GSON.toJson(body));
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Code {
        final String value;
        final long expires;

        Code(String value, long expires) {
            this.value = value;
            this.expires = expires;
        }
    }

    private static final class Session {
        final String number;
        final String seed;
        int lastNc;

        Session(String number, String seed) {
            this.number = number;
            this.seed = seed;
        }
    }

    /** A number's authentication: the device, until when it holds, and the proof (its time) it was made with. */
    private static final class Auth {
        final String imei;
        final long deadline;
        final Long proof;

        Auth(String imei, long deadline, Long proof) {
            this.imei = imei;
            this.deadline = deadline;
            this.proof = proof;
        }
    }
}
