/*
 * Stand-in for the app server's Retrofit operations (W/model/AppserverLoader, under /wificalling_appserver/v2/); not
 * part of the app. Each request must carry the app's signed WIFICALLINGAUTH header; the reply is the envelope
 * {"code", "description", "data"} with code "00000000" and a data payload on success (a text for the operations whose
 * payload is a String). It binds a number to a device after checking the carrier's service password or an SMS code it
 * sent, issues tokens, takes the app's reports, closes accounts, logs out, stores uploaded logs and push
 * registrations, tells the published version, the ads and the operator's pages, and answers the ship portal's online
 * queries from the portal's sessions. State is Backend's.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AppServer implements HttpHandler {
    public static final String PATH = "/wificalling_appserver/v2/";
    public static final String[] OPERATIONS = {"usermsgreport", "auth_commonchkuserpass", "user_closeaccount", "uploadLog",
            "version_updating", "advertisement_list", "ebpush_initial", "registerfailinstruction", "get_token",
            "auth_commonsmssendpwd", "online_trace", "online_status", "online_dm", "user_logout"};

    static final String BAD_SIGN = "20000001";
    static final String UNKNOWN_USER = "20000002";
    static final String OTHER_DEVICE = "20000003";
    static final String SEND_FAILED = "20000005";
    static final String BOUND_ELSEWHERE = "20000006";
    static final String NO_NEWER_VERSION = "20000014";
    static final String WRONG_PASSWORD = "20000119";
    static final String NOT_ONLINE = "21002";
    /** The prefix of a number's account at the ship's portal. */
    static final String PORTAL_PREFIX = "WXKD";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = Wire.body(exchange);
            String op = Wire.op(exchange);
            Map<String, Object> reply;
            if (!Arrays.asList(OPERATIONS).contains(op)) {
                Wire.send(exchange, 404, null, null);
                return;
            }
            if (!Wire.signed(exchange)) {
                reply = Wire.result(BAD_SIGN, "appkey or sign is wrong");
            } else {
                synchronized (Backend.class) {
                    reply = serve(exchange, op, body);
                }
            }
            Wire.sendJson(exchange, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Wire.send(exchange, 500, null, null);
        } finally {
            exchange.close();
        }
    }

    /** Whether a dotted version such as "1.0.0.8" comes after another; a missing part counts as 0. */
    static boolean newer(String published, String asked) {
        String[] a = published.split("\\."), b = asked.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && a[i].matches("\\d+") ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && b[i].matches("\\d+") ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static Map<String, Object> serve(HttpExchange exchange, String op, byte[] body) {
        if ("uploadLog".equals(op)) {
            return uploadLog(exchange, body);
        }
        JsonObject rq = Wire.json(body);
        String number = Wire.text(rq, "usernumber");
        Backend.Line account = Backend.account(number);
        switch (op) {
            case "usermsgreport": {
                if (account == null) {
                    return Wire.result(UNKNOWN_USER, "unknown user");
                }
                String imei = Wire.text(rq, "imei");
                if (!imei.isEmpty() && account.device != null && !account.device.equals(imei)) {
                    return Wire.result(OTHER_DEVICE, "the number is bound on another device");
                }
                account.registrationId = Wire.text(rq, "registration_id");
                return ok("reported");
            }
            case "auth_commonchkuserpass":
                return bind(rq);
            case "get_token": {
                Backend.Line line = Backend.line(number);
                String refused = number.isEmpty() ? UNKNOWN_USER
                        : credential(line, Wire.text(rq, "login_type"), Wire.text(rq, "password_str"), true);
                if (refused != null) {
                    return Wire.result(refused, describe(refused));
                }
                line.issueToken();
                return ok(Collections.singletonMap("sc", line.token));
            }
            case "user_closeaccount": {
                if (account == null) {
                    return Wire.result(UNKNOWN_USER, "unknown user");
                }
                String device = Wire.text(rq, "device_id");
                if (!device.isEmpty() && account.device != null && !account.device.equals(device)) {
                    return Wire.result(OTHER_DEVICE, "the number is bound on another device");
                }
                account.close();
                return ok("account closed");
            }
            case "user_logout":
                if (account == null) {
                    return Wire.result(UNKNOWN_USER, "unknown user");
                }
                account.loggedIn = false;
                return ok("logged out");
            case "version_updating": {
                Backend.Release release = Backend.release;
                if (release == null || !newer(release.versionName, Wire.text(rq, "versioncode"))) {
                    return Wire.result(NO_NEWER_VERSION, "no newer version");
                }
                Map<String, Object> version = new LinkedHashMap<>();
                version.put("newversioncode", release.versionName);
                version.put("isforceupdating", String.valueOf(release.force));
                version.put("downloadurl", release.downloadUrl);
                version.put("updating_message", release.message);
                return ok(version);
            }
            case "advertisement_list":
                return ok(Collections.singletonMap("ad_list", ads(exchange, Wire.text(rq, "ad_isshow"), Wire.text(rq, "list_timestamp"))));
            case "ebpush_initial":
                return pushInit("app:", rq);
            case "registerfailinstruction": {
                String app = Wire.text(rq, "appname");
                if (app.isEmpty()) {
                    return Wire.result(BAD_SIGN, "no app name");
                }
                String pages = Wire.base(exchange) + H5Pages.PATH + app + "/";
                Map<String, Object> h5 = new LinkedHashMap<>();
                for (String page : new String[]{"h5url:faq", "privacyurl:privacy", "serviceurl:service", "modifypwdurl:modifypwd",
                        "selectcallurl:selectcall", "orderurl:order", "tpcontrolurl:tpcontrol"}) {
                    h5.put(page.substring(0, page.indexOf(':')), pages + page.substring(page.indexOf(':') + 1) + ".html");
                }
                // The account's pages: the app puts its token at the end of these addresses.
                for (String page : new String[]{"modifypwdurl", "selectcallurl", "orderurl", "tpcontrolurl"}) {
                    h5.put(page, h5.get(page) + "?" + H5Pages.TOKEN + "=");
                }
                return ok(h5);
            }
            case "auth_commonsmssendpwd": {
                String decrypted = decryptNumber(number);
                if (decrypted == null || !decrypted.matches("\\+?\\d{5,15}")) {
                    return Wire.result(SEND_FAILED, "no number to send the code to");
                }
                AuthServer.sendCodeTo(Backend.normalize(decrypted));
                return ok("verification code sent");
            }
            case "online_trace": {
                String user = Backend.portalSessions.get(device(exchange));
                return ok(Collections.singletonMap("username", user == null ? "" : PORTAL_PREFIX + user));
            }
            case "online_status":
                return ok(Collections.singletonMap("status", Backend.portalOnline(portalNumber(number)) ? "1" : "0"));
            case "online_dm":
                if (!Backend.portalSessions.values().removeIf(Backend.normalize(portalNumber(number))::equals)) {
                    return Wire.result(NOT_ONLINE, "the number is not online");
                }
                return ok("kicked offline");
            default:
                return Wire.result(BAD_SIGN, "unknown operation");
        }
    }

    /**
     * Binds the number to the requesting device: the credential is the carrier's service password (login_type "1") or
     * the SMS code sent by auth_commonsmssendpwd ("2"). A number bound to another device is moved only when bind_flag
     * is "0"; the code is not used up by a refusal for that reason, so the retry can carry it again.
     */
    private static Map<String, Object> bind(JsonObject rq) {
        String number = Wire.text(rq, "usernumber");
        String device = Wire.text(rq, "device_id");
        if (number.isEmpty()) {
            return Wire.result(UNKNOWN_USER, "unknown user");
        }
        if (device.isEmpty()) {
            return Wire.result(BAD_SIGN, "no device");
        }
        Backend.Line line = Backend.line(number);
        String type = Wire.text(rq, "login_type");
        String password = Wire.text(rq, "password_str");
        String refused = credential(line, type, password, false);
        if (refused == null && line.secret != null && line.device != null && !line.device.equals(device)
                && !"0".equals(Wire.text(rq, "bind_flag"))) {
            refused = BOUND_ELSEWHERE;
        }
        if (refused == null) {
            refused = credential(line, type, password, true);
        }
        if (refused != null) {
            return Wire.result(refused, describe(refused));
        }
        line.bindTo(device);
        line.issueToken();
        return ok(Collections.singletonMap("sc", line.token));
    }

    /** null if the credential is right; else the refusal's code. use: an SMS code is used up. */
    static String credential(Backend.Line line, String type, String given, boolean use) {
        if ("1".equals(type)) {
            if (line.servicePassword == null) {
                return UNKNOWN_USER;
            }
            return given.equals(line.servicePassword) || given.equals(appCipher(line.servicePassword)) ? null : WRONG_PASSWORD;
        }
        if ("2".equals(type)) {
            String checked = use ? AuthServer.useCode(line.number, given) : AuthServer.checkCode(line.number, given);
            return Wire.OK.equals(checked) ? null : checked;
        }
        return BAD_SIGN;
    }

    static String describe(String code) {
        switch (code) {
            case UNKNOWN_USER:
                return "unknown user";
            case WRONG_PASSWORD:
                return "service password is wrong";
            case AuthServer.WRONG_CODE:
                return "verification code is wrong";
            case AuthServer.CODE_EXPIRED:
                return "verification code has expired";
            case BOUND_ELSEWHERE:
                return "the number is bound on another device";
            default:
                return "request refused";
        }
    }

    /**
     * The service password as the app's 3DES helper sends it (OtherProcess.getToken); null when the app's helper is
     * not in this build. The server shares the app's key, so it compares ciphertexts and decrypts nothing.
     */
    private static String appCipher(String password) {
        try {
            Object cipher = Class.forName("com.evrovan.wificallingmidlibrary.tools.des3.des3.Des3Utils")
                    .getMethod("encryptMode", String.class).invoke(null, password);
            return cipher == null ? null : cipher.toString();
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    /** The number of auth_commonsmssendpwd: AES/CBC with the key and IV the app's OtherProcess.issuedVfc uses, Base64. */
    private static String decryptNumber(String sent) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("20221121140052aa".getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static Map<String, Object> pushInit(String server, JsonObject rq) {
        String number = Wire.text(rq, "usernumber");
        if (Backend.account(number) == null) {
            return Wire.result(UNKNOWN_USER, "unknown user");
        }
        Map<String, String> registration = new HashMap<>();
        for (String field : new String[]{"devicecode", "device_type", "regid", "devicetype"}) {
            registration.put(field, Wire.text(rq, field));
        }
        Backend.pushRegistrations.put(server + Backend.normalize(number), registration);
        return ok("push registered");
    }

    /** The ads of a kind ("0" banners, "1" news), newest first, older than list_timestamp unless that is "0". */
    private static List<Map<String, Object>> ads(HttpExchange exchange, String kind, String before) {
        long limit = before.isEmpty() || "0".equals(before) ? -1 : Wire.parseTime(before);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = Backend.ads.size() - 1; i >= 0; i--) {
            Backend.Ad ad = Backend.ads.get(i);
            if (!ad.kind.equals(kind) || (limit > 0 && ad.time >= limit)) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("activityid", ad.id);
            item.put("title", ad.title);
            item.put("details", ad.details);
            item.put("h5url", Wire.base(exchange) + "/h5/ad/" + ad.id + ".html");
            item.put("picurl", Wire.base(exchange) + "/h5/ad/" + ad.id + ".png");
            item.put("begintime", Wire.time(ad.time));
            list.add(item);
        }
        return list;
    }

    /** uploadLog: multipart form with "path" (the UploadRq as JSON) and "profile_log" (the file, name URL-encoded). */
    private static Map<String, Object> uploadLog(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return Wire.result(BAD_SIGN, "not a multipart form");
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        String form = new String(body, StandardCharsets.ISO_8859_1);
        JsonObject path = null;
        String fileName = null;
        long size = 0;
        for (String part : form.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (headers.contains("name=\"path\"")) {
                path = Wire.json(content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (headers.contains("name=\"profile_log\"")) {
                int name = headers.indexOf("filename=\"");
                fileName = name < 0 ? "" : Wire.decode(headers.substring(name + 10, headers.indexOf('"', name + 10)));
                size = content.length();
            }
        }
        if (path == null || fileName == null || fileName.isEmpty()) {
            return Wire.result(BAD_SIGN, "no log file in the form");
        }
        Backend.uploads.add(new Backend.Upload(Backend.normalize(Wire.text(path, "usernumber")), fileName, size,
                Wire.text(path, "logtype"), Wire.text(path, "title"), Wire.text(path, "content")));
        return ok(fileName);
    }

    static String portalNumber(String user) {
        return user.startsWith(PORTAL_PREFIX) ? user.substring(PORTAL_PREFIX.length()) : user;
    }

    /** The requesting device as the ship's network sees it: its address. */
    static String device(HttpExchange exchange) {
        return exchange.getRemoteAddress().getAddress().getHostAddress();
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> result = Wire.result(Wire.OK, "success");
        result.put("data", data);
        return result;
    }
}
