/*
 * Stand-in for the operator's back end behind the app server, safe server, JSON operations and the ship's portal (one
 * shared in-memory state; not part of the app). It holds the phone lines (carrier subscriber facts: service password
 * and portal password; the app account on the line: password, bound device, token, login, location custody, balance,
 * currency, call logs, missed calls, undelivered SMS and system messages, pop-ups), the package catalogue, orders and
 * their payments, ads, the numbers it has marked, the published app version, push registrations, uploaded logs and
 * the portal's sessions.
 * The static helpers are the outside world a test may act as: the carrier (subscribers, a phone switched on or off,
 * another phone that binds a number), the billing service (markPaid: nothing else ever pays an order), the operator
 * (system messages, ads, number marks, releases), the other ends of calls and the passing of time for a token
 * (ageToken); the rest is read back (token, last order, uploads, push registrations, portal sessions).
 */
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Backend {
    /** Rate of a call minute billed to the balance when no package minutes are left (yuan). */
    static final float MINUTE_PRICE = 1.5f;
    /** Minutes and days left below which the app warns the user; failed logins after which it uploads its log. */
    static final int NOTIFY_MINUTES = 10;
    static final int NOTIFY_DAYS = 3;
    static final int LOGIN_FAIL_FLAG = 3;
    /** How long a token opens the account's operator pages (the app, too, asks for a new one after an hour). */
    static final long TOKEN_LIFE_MS = 3600 * 1000L;

    /** The package catalogue (code, name, info, price, minutes, days valid once active, days to activate, hot). */
    static final List<Pkg> CATALOGUE = Collections.unmodifiableList(Arrays.asList(
            new Pkg("1001", "100分钟套餐", "100 call minutes from the ship", 50f, 100, 30, 30, false),
            new Pkg("1002", "300分钟套餐", "300 call minutes from the ship", 120f, 300, 90, 30, true),
            new Pkg("9001", "30分钟尝鲜卡", "30 trial call minutes", 10f, 30, 7, 7, false)));
    /** Currencies the prices may be shown in: code to its rate, the yuan one unit of it costs ("RMB" the yuan). */
    static final Map<String, String> RATES = new LinkedHashMap<>();
    /** Numbers that may always be called: number to what it is. */
    static final Map<String, String> WHITE_LIST = new LinkedHashMap<>();

    static {
        RATES.put("RMB", "1");
        RATES.put("USD", "7.2");
        RATES.put("EUR", "7.8");
        WHITE_LIST.put("110", "报警");
        WHITE_LIST.put("119", "火警");
        WHITE_LIST.put("120", "急救");
        WHITE_LIST.put("12395", "水上遇险求救");
    }

    static final Map<String, Line> lines = new HashMap<>();
    static final Map<String, Order> orders = new LinkedHashMap<>();
    static final List<Ad> ads = new ArrayList<>();
    static final List<Upload> uploads = new ArrayList<>();
    static final List<Map<String, String>> failureReports = new ArrayList<>();
    /** Portal sessions: device (its address on the ship's network) to the logged-in number. */
    static final Map<String, String> portalSessions = new LinkedHashMap<>();
    /** Push registrations: "app:" or "safe:" + number to the registration fields. */
    static final Map<String, Map<String, String>> pushRegistrations = new HashMap<>();
    /** SMS handed to the carrier network for numbers that are not app accounts. */
    static final List<Sms> networkSms = new ArrayList<>();
    /** Numbers the operator has marked (harassment, fraud, ...): number to its mark type. */
    static final Map<String, String> marks = new HashMap<>();
    static Release release;
    private static int serial;

    private Backend() {
    }

    // ----- helpers for tests: the outside world -----

    /** Forgets all state (accounts, orders, messages, sessions, codes) but the catalogue. */
    public static synchronized void reset() {
        lines.clear();
        orders.clear();
        ads.clear();
        uploads.clear();
        failureReports.clear();
        portalSessions.clear();
        pushRegistrations.clear();
        networkSms.clear();
        marks.clear();
        release = null;
        AuthServer.reset();
    }

    /** The carrier's subscriber: the number with its service password and its portal (AAA) password. */
    public static synchronized void addSubscriber(String number, String servicePassword, String portalPassword) {
        Line line = line(number);
        line.servicePassword = servicePassword;
        line.portalPassword = portalPassword;
    }

    /** The user's phone on land is switched on (its number is then not in the app's custody) or off. */
    public static synchronized void setPhoneOnline(String number, boolean online) {
        line(number).phoneOnline = online;
    }

    /**
     * Another phone binds the registered number as its SMS-code login does: it authenticates the number at the auth
     * server with a code sent to it and logs in, so the authentication and the account move to that phone.
     */
    public static synchronized void bindElsewhere(String number) {
        String device = UUID.randomUUID().toString().replace("-", "");
        AuthServer.sendCodeTo(normalize(number));
        JsonObject auth = new JsonObject();
        auth.addProperty("bindnumber", normalize(number));
        auth.addProperty("imei", device);
        auth.addProperty("verificationcode", AuthServer.sentCode(normalize(number)));
        AuthServer.authenticate(auth);
        account(number).bindTo(device);
        account(number).loggedIn = true;
    }

    /** The billing service confirms the payment of an order; false if there is no such order. */
    public static synchronized boolean markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            return false;
        }
        if (!order.paid) {
            order.paid = true;
            Line line = line(order.number);
            if (paidOrders(order.number).size() == 1) {
                Map<String, String> popup = new LinkedHashMap<>();
                popup.put("requesttype", "2");
                popup.put("popupmsg_date", Wire.time(System.currentTimeMillis()));
                popup.put("popupmsg_title", "首次订购");
                popup.put("popupmsg_content", "感谢订购" + pkg(order.code).name + "，激活后即可使用。");
                line.popups.add(popup);
            }
        }
        return true;
    }

    /** The id of the number's latest order; null if none. */
    public static synchronized String lastOrder(String number) {
        String last = null;
        for (Order order : orders.values()) {
            if (order.number.equals(normalize(number))) {
                last = order.id;
            }
        }
        return last;
    }

    /** Time passes for an order: it counts as placed (and activated) millis earlier. */
    public static synchronized void ageOrder(String orderId, long millis) {
        Order order = orders.get(orderId);
        order.created -= millis;
        if (order.activated != 0) {
            order.activated -= millis;
            order.end -= millis;
        }
    }

    /** The operator sends a system message to a number, or to every account when number is null. */
    public static synchronized void addSysMsg(String number, String title, String content) {
        SysMsg message = new SysMsg(title, content, System.currentTimeMillis());
        if (number != null) {
            line(number).sysmsgs.add(message);
            return;
        }
        for (Line line : lines.values()) {
            if (line.secret != null) {
                line.sysmsgs.add(message);
            }
        }
    }

    /** The operator sends a popup message to a number, shown once on its main screen (request type "1"). */
    public static synchronized void addPopup(String number, String title, String content) {
        Map<String, String> popup = new LinkedHashMap<>();
        popup.put("requesttype", "1");
        popup.put("popupmsg_date", Wire.time(System.currentTimeMillis()));
        popup.put("popupmsg_title", title);
        popup.put("popupmsg_content", content);
        popup.put("popupmsg_skiptype", "0");
        line(number).popups.add(popup);
    }

    /**
     * A call from one number to another that is answered and lasts seconds; billed to the caller, but for a number of
     * the white list (free, as the app shows it).
     */
    public static synchronized void call(String from, String to, int seconds) {
        Line caller = line(from);
        int minutes = WHITE_LIST.containsKey(normalize(to)) ? 0 : (seconds + 59) / 60;
        int fromPackages = 0;
        for (Order order : activeOrders(caller.number)) {
            int used = Math.min(order.minutesLeft, minutes - fromPackages);
            order.minutesLeft -= used;
            fromPackages += used;
        }
        float cost = (minutes - fromPackages) * MINUTE_PRICE;
        caller.balance -= cost;
        caller.calls.add(new CallLog(normalize(to), System.currentTimeMillis(), seconds,
                cost > 0 ? cost : fromPackages, cost > 0 ? "余额" : "套餐分钟"));
    }

    /** A call from one number to another that rings for a while and is not answered: the callee's missed call. */
    public static synchronized void missedCall(String from, String to) {
        line(to).missed.add(new Missed(normalize(from), System.currentTimeMillis(), 30));
    }

    /** The operator marks a number (the mark type callers of it are shown, e.g. "骚扰电话"). */
    public static synchronized void markNumber(String number, String markType) {
        marks.put(normalize(number), markType);
    }

    /** The operator publishes an app release. */
    public static synchronized void publishVersion(String versionName, boolean force, String downloadUrl, String message) {
        release = new Release(versionName, force, downloadUrl, message);
    }

    /** The operator publishes an ad: kind "0" a banner, "1" a news item. */
    public static synchronized void addAd(String kind, String title, String details) {
        ads.add(new Ad(next("AD"), kind, title, details, System.currentTimeMillis()));
    }

    /** The last token issued for the number (get_token or bind); null if none. */
    public static synchronized String token(String number) {
        Line line = lines.get(normalize(number));
        return line == null ? null : line.token;
    }

    /** When the number's last token was issued (ms); 0 if none. */
    public static synchronized long tokenIssued(String number) {
        Line line = lines.get(normalize(number));
        return line == null ? 0 : line.tokenIssued;
    }

    /** Time passes for the number's token: it counts as issued millis earlier. */
    public static synchronized void ageToken(String number, long millis) {
        line(number).tokenIssued -= millis;
    }

    /** The logs uploaded so far, oldest first. */
    public static synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    /** The push ids the number's device registered at a server ("app" or "safe"); null if none. */
    public static synchronized Map<String, String> pushRegistration(String server, String number) {
        return pushRegistrations.get(server + ":" + normalize(number));
    }

    /** Whether the number is logged in at the ship's portal on some device. */
    public static synchronized boolean portalOnline(String number) {
        return portalSessions.containsValue(normalize(number));
    }

    // ----- state used by the stand-ins -----

    static String normalize(String number) {
        String digits = number == null ? "" : number.replaceAll("[\\s-]", "");
        return digits.replaceFirst("^(\\+86|0086)", "");
    }

    static Line line(String number) {
        String key = normalize(number);
        Line line = lines.get(key);
        if (line == null) {
            line = new Line(key);
            lines.put(key, line);
        }
        return line;
    }

    /** The app account on the number; null if there is none. */
    static Line account(String number) {
        Line line = lines.get(normalize(number));
        return line == null || line.secret == null ? null : line;
    }

    /** The operator's mark of a number, "" for none. */
    static String mark(String number) {
        String mark = marks.get(normalize(number));
        return mark == null ? "" : mark;
    }

    static Pkg pkg(String code) {
        for (Pkg pkg : CATALOGUE) {
            if (pkg.code.equals(code)) {
                return pkg;
            }
        }
        return null;
    }

    static String next(String prefix) {
        return prefix + Wire.time(System.currentTimeMillis()) + String.format("%04d", ++serial);
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static List<Order> paidOrders(String number) {
        List<Order> paid = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.number.equals(number) && order.paid) {
                paid.add(order);
            }
        }
        return paid;
    }

    /** Activated orders still in force, the one ending first first. */
    static List<Order> activeOrders(String number) {
        List<Order> active = new ArrayList<>();
        for (Order order : paidOrders(number)) {
            if ("2".equals(order.status())) {
                active.add(order);
            }
        }
        active.sort((a, b) -> Long.compare(a.end, b.end));
        return active;
    }

    static final class Line {
        final String number;
        String servicePassword;
        String portalPassword;
        /** The app account's password (the secret of its check-words); null while the line has no account. */
        String secret;
        /** The device (IMEI) the account is registered or bound to. */
        String device;
        String token;
        long tokenIssued;
        String registrationId;
        boolean loggedIn;
        boolean phoneOnline;
        boolean custody;
        float balance;
        String exchange = "RMB";
        int smsIndex;
        final List<CallLog> calls = new ArrayList<>();
        final List<Missed> missed = new ArrayList<>();
        final List<Sms> inbox = new ArrayList<>();
        final List<SysMsg> sysmsgs = new ArrayList<>();
        final List<Map<String, String>> popups = new ArrayList<>();

        Line(String number) {
            this.number = number;
        }

        /** Opens or moves the account to a device, the check-word secret being the MD5 of its IMEI. */
        void bindTo(String imei) {
            device = imei;
            secret = Wire.md5(imei);
        }

        void issueToken() {
            token = newToken();
            tokenIssued = System.currentTimeMillis();
        }

        /** Closes the app account; the carrier's facts about the number stay. */
        void close() {
            secret = null;
            device = null;
            token = null;
            loggedIn = false;
            custody = false;
            calls.clear();
            missed.clear();
            inbox.clear();
            sysmsgs.clear();
            popups.clear();
            orders.values().removeIf(order -> order.number.equals(number));
            portalSessions.values().removeIf(number::equals);
        }
    }

    static final class Pkg {
        final String code;
        final String name;
        final String info;
        final float price;
        final int minutes;
        final int validDays;
        final int activeDays;
        final boolean hot;

        Pkg(String code, String name, String info, float price, int minutes, int validDays, int activeDays, boolean hot) {
            this.code = code;
            this.name = name;
            this.info = info;
            this.price = price;
            this.minutes = minutes;
            this.validDays = validDays;
            this.activeDays = activeDays;
            this.hot = hot;
        }
    }

    static final class Order {
        final String id;
        final String paymentId;
        final String number;
        final String code;
        final String payType;
        final String channel;
        final float amount;
        long created;
        boolean paid;
        long activated;
        long end;
        int minutesLeft;

        Order(String id, String paymentId, String number, String code, String payType, String channel, float amount) {
            this.id = id;
            this.paymentId = paymentId;
            this.number = number;
            this.code = code;
            this.payType = payType;
            this.channel = channel;
            this.amount = amount;
            this.created = System.currentTimeMillis();
        }

        /** "0" unpaid, "1" paid and waiting for activation, "2" active (minutes left or not), "3" over. */
        String status() {
            long now = System.currentTimeMillis();
            if (!paid) {
                return "0";
            }
            if (activated == 0) {
                return created + pkg(code).activeDays * 86400000L > now ? "1" : "3";
            }
            return end > now ? "2" : "3";
        }

        void activate() {
            Pkg pkg = pkg(code);
            activated = System.currentTimeMillis();
            end = activated + pkg.validDays * 86400000L;
            minutesLeft = pkg.minutes;
        }
    }

    /** A billed call: cost is the yuan taken from the balance, or the package minutes used when costType says so. */
    static final class CallLog {
        final String peer;
        final long time;
        final int seconds;
        final float cost;
        final String costType;

        CallLog(String peer, long time, int seconds, float cost, String costType) {
            this.peer = peer;
            this.time = time;
            this.seconds = seconds;
            this.cost = cost;
            this.costType = costType;
        }
    }

    static final class Missed {
        final String from;
        final long time;
        final int ringSeconds;

        Missed(String from, long time, int ringSeconds) {
            this.from = from;
            this.time = time;
            this.ringSeconds = ringSeconds;
        }
    }

    static final class Sms {
        final String from;
        final String to;
        final String content;
        final long time;
        final int index;

        Sms(String from, String to, String content, long time, int index) {
            this.from = from;
            this.to = to;
            this.content = content;
            this.time = time;
            this.index = index;
        }
    }

    static final class SysMsg {
        final String title;
        final String content;
        final long time;

        SysMsg(String title, String content, long time) {
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }

    static final class Ad {
        final String id;
        final String kind;
        final String title;
        final String details;
        final long time;

        Ad(String id, String kind, String title, String details, long time) {
            this.id = id;
            this.kind = kind;
            this.title = title;
            this.details = details;
            this.time = time;
        }
    }

    static final class Release {
        final String versionName;
        final boolean force;
        final String downloadUrl;
        final String message;

        Release(String versionName, boolean force, String downloadUrl, String message) {
            this.versionName = versionName;
            this.force = force;
            this.downloadUrl = downloadUrl;
            this.message = message;
        }
    }

    /** An uploaded log: who sent it, the file's name and size, and the form's fields. */
    public static final class Upload {
        public final String number;
        public final String fileName;
        public final long size;
        public final String logType;
        public final String title;
        public final String content;

        Upload(String number, String fileName, long size, String logType, String title, String content) {
            this.number = number;
            this.fileName = fileName;
            this.size = size;
            this.logType = logType;
            this.title = title;
            this.content = content;
        }
    }
}
