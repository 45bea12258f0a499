/*
 * Stand-in for the app server's JSON operations that the app posts through W/net NetEngine (under
 * /wificalling_appserver/v1_0_2/<op>); not part of the app. Each request carries the app's signed WIFICALLINGAUTH
 * header; the reply is one flat JSON object {"code", "description", <the operation's fields>}. Operations of an
 * account (but the article list and share info) carry a check-word md5(secret + seconds), the secret being the
 * account's password (the MD5 of the device's IMEI, as the app sets it): a wrong or stale check-word gets 20000119,
 * a number without an account 20000013.
 * It registers accounts (with the SMS code of the shared SMS platform), logs them in and out, reports the account's
 * balance and packages, sells packages (orders stay unpaid until the billing service - a test - marks them paid) and
 * activates paid ones, lists billed calls, bills and payments, hands out waiting system messages and pop-ups once,
 * keeps the number in custody and the user's currency. State is Backend's.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The request body is read before the operation named by Wire.op is checked against OPERATIONS,
 * and an unknown operation gets a bare 404. A request with a bad signature gets the BAD_SIGN
 * result. A signed one is served under the Backend class lock, so accounts, orders and codes
 * change one request at a time. serve first answers the operations that need no check-word, then
 * looks up the account by bindnumber and checks its check-word before the account's own
 * operations. Replies start from ok() or Wire.result and go out as JSON, a RuntimeException gives
 * a bare 500, and the exchange is always closed.
 */
public final class JsonOps implements HttpHandler {
    public static final String PATH = "/wificalling_appserver/v1_0_2/";
    public static final String[] OPERATIONS = {"user_register", "user_login", "password_check", "password_revert",
            "user_info", "user_logout", "updatelocationselect", "updatelocation", "sysmsg_list", "usercalllog_list",
            "business_info", "user_allpackageinfo", "user_packageactive", "user_payment_orderstr", "payment_query",
            "popupmsg_list", "getexchangerate", "setuserexchange", "getwxarticleinfo", "user_check_authtype",
            "peernumber_markype", "feedback_alifailure", "registerfailinstruction", "user_recharge", "user_billlist",
            "payment_info", "getinvitecode", "gettruststate", "sms_verification_code", "user_check_register",
            "user_shareinfo", "user_subscribe"};

    static final String NOT_REGISTERED = "20000013";
    static final String WRONG_WORD = "20000119";
    static final String REGISTERED = "20000112";
    static final String REGISTER_WRONG_CODE = "20000108";
    static final String REGISTER_CODE_EXPIRED = "20000109";
    static final String REGISTER_FAILED = "20000180";
    static final String NO_SUCH_ORDER = "20000127";
    static final String NO_SUCH_PACKAGE = "20000128";
    static final String NOT_PAID = "20000138";
    static final String ALREADY_ACTIVE = "20000142";
    /** The app id the billing service gives the WeChat pay requests of this app. */
    static final String WX_APP_ID = "wxmaritimestandin";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = Wire.body(exchange);
            String op = Wire.op(exchange);
            if (!Arrays.asList(OPERATIONS).contains(op)) {
                Wire.send(exchange, 404, null, null);
                return;
            }
            Map<String, Object> reply;
            if (!Wire.signed(exchange)) {
                reply = Wire.result(AppServer.BAD_SIGN, "appkey or sign is wrong");
            } else {
                synchronized (Backend.class) {
                    reply = serve(exchange, op, Wire.json(body));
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

    private static Map<String, Object> serve(HttpExchange exchange, String op, JsonObject rq) {
        String number = Wire.text(rq, "bindnumber");
        switch (op) {
            case "user_register":
                return register(rq);
            case "user_login":
            case "password_check":
                return login(rq, "user_login".equals(op));
            case "password_revert": {
                Backend.Line account = Backend.account(number);
                if (account == null) {
                    return Wire.result(NOT_REGISTERED, "the number is not registered");
                }
                String refused = code(number, Wire.text(rq, "verificationcode"));
                if (refused != null) {
                    return Wire.result(refused, "verification code is wrong or expired");
                }
                account.secret = Wire.text(rq, "newpassword");
                return ok();
            }
            case "sms_verification_code":
                if (Backend.normalize(number).isEmpty()) {
                    return Wire.result(AppServer.SEND_FAILED, "no number to send the code to");
                }
                AuthServer.sendCodeTo(Backend.normalize(number));
                return ok();
            case "user_check_register":
                return Backend.account(number) != null ? ok() : Wire.result(NOT_REGISTERED, "the number is not registered");
            case "user_check_authtype": {
                Map<String, Object> reply = ok();
                reply.put("support_authtype", "0"); // both number auth and SMS-code auth are offered
                reply.put("faqurl", Wire.base(exchange) + "/h5/faq.html");
                return reply;
            }
            case "getexchangerate": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map.Entry<String, String> rate : Backend.RATES.entrySet()) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("code", rate.getKey());
                    item.put("rate", rate.getValue());
                    list.add(item);
                }
                return with("exchangerate_list", list);
            }
            case "peernumber_markype": {
                Map<String, Object> reply = ok();
                reply.put("peernumber", Wire.text(rq, "peernumber"));
                reply.put("marktype", Backend.mark(Wire.text(rq, "peernumber")));
                return reply;
            }
            case "feedback_alifailure": {
                Map<String, String> report = new HashMap<>();
                for (String field : new String[]{"bindnumber", "device_type", "device_version", "device_name", "failcode", "reason", "timestamp"}) {
                    report.put(field, Wire.text(rq, field));
                }
                Backend.failureReports.add(report);
                return ok();
            }
            case "registerfailinstruction": {
                Map<String, Object> reply = ok();
                reply.put("h5url", Wire.base(exchange) + "/h5/faq.html");
                reply.put("privacyurl", Wire.base(exchange) + "/h5/privacy.html");
                reply.put("serviceurl", Wire.base(exchange) + "/h5/service.html");
                return reply;
            }
            case "user_recharge": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (int amount : new int[]{50, 100, 200}) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("recharge_code", "R" + amount);
                    item.put("recharge_paycount", amount);
                    item.put("recharge_givencount", 0);
                    item.put("recharge_companycount", 0);
                    item.put("recharge_usercount", amount);
                    item.put("recharge_info", "充值" + amount + "元");
                    list.add(item);
                }
                return with("recharge_list", list);
            }
            case "user_payment_orderstr":
                return prePay(rq);
            case "payment_query":
                return payQuery(rq);
            case "setuserexchange":
                return exchange(rq);
            default:
                break;
        }
        // The remaining operations belong to an account and, but for two, carry its check-word.
        Backend.Line account = Backend.account(number);
        if (account == null) {
            return Wire.result(NOT_REGISTERED, "the number is not registered");
        }
        // The article list and the share info name the number alone (the app sends no check-word with them).
        boolean worded = !"getwxarticleinfo".equals(op) && !"user_shareinfo".equals(op);
        if (worded && !Wire.wordMatches(Wire.text(rq, "authword"), account.secret)) {
            return Wire.result(WRONG_WORD, "authword is wrong or expired");
        }
        switch (op) {
            case "user_info":
                return userInfo(exchange, account);
            case "user_logout":
                account.loggedIn = false;
                return ok();
            case "updatelocation":
            case "updatelocationselect":
                if (account.phoneOnline) {
                    return Wire.result(SafeServer.PHONE_ONLINE, "the phone of the number is online");
                }
                account.custody = true;
                return ok();
            case "sysmsg_list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Backend.SysMsg message : account.sysmsgs) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("sysmsg_date", Wire.time(message.time));
                    item.put("sysmsg_content", message.content);
                    item.put("sysmsg_title", message.title);
                    item.put("sysmsg_flagsysmsg", "0");
                    item.put("sysmsg_logotype", "0");
                    list.add(item);
                }
                account.sysmsgs.clear();
                return with("sysmsg_list", list);
            }
            case "popupmsg_list": {
                List<Map<String, Object>> list = new ArrayList<>();
                String type = Wire.text(rq, "requesttype");
                for (Map<String, String> popup : account.popups) {
                    if (popup.get("requesttype").equals(type)) {
                        Map<String, Object> item = new LinkedHashMap<>(popup);
                        item.remove("requesttype");
                        list.add(item);
                    }
                }
                account.popups.removeIf(popup -> popup.get("requesttype").equals(type));
                return with("popupmsg_list", list);
            }
            case "usercalllog_list":
                return callLog(account, Wire.text(rq, "list_timestamp"), Wire.text(rq, "number"));
            case "user_billlist":
                return bills(account, Wire.text(rq, "list_timestamp"), Wire.text(rq, "number"));
            case "payment_info":
                return payments(account, Wire.text(rq, "list_timestamp"), Wire.text(rq, "number"));
            case "business_info":
                return catalogue(account, Wire.text(rq, "number"));
            case "user_allpackageinfo":
                return packages(account);
            case "user_packageactive": {
                Backend.Order order = Backend.orders.get(Wire.text(rq, "orderid"));
                if (order == null || !order.number.equals(account.number)) {
                    return Wire.result(NO_SUCH_ORDER, "no such order");
                }
                if (!order.paid) {
                    return Wire.result(NOT_PAID, "the order is not paid");
                }
                if (!"1".equals(order.status())) {
                    return Wire.result(ALREADY_ACTIVE, "the package was activated already or is over");
                }
                order.activate();
                return ok();
            }
            case "getwxarticleinfo": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Backend.Ad ad : Backend.ads) {
                    if ("1".equals(ad.kind)) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("title", ad.title);
                        item.put("url", Wire.base(exchange) + "/h5/ad/" + ad.id + ".html");
                        item.put("cover", Wire.base(exchange) + "/h5/ad/" + ad.id + ".png");
                        item.put("wxabstract", ad.details);
                        item.put("allow_share", "1");
                        item.put("show_qrcode", "0");
                        list.add(item);
                    }
                }
                return with("wxarticle_list", list);
            }
            case "getinvitecode": {
                Map<String, Object> reply = ok();
                reply.put("invitecode", inviteCode(account));
                return reply;
            }
            case "gettruststate": {
                Map<String, Object> reply = ok();
                reply.put("invitecode", inviteCode(account));
                reply.put("h5url", Wire.base(exchange) + "/h5/invite.html?code=" + inviteCode(account));
                return reply;
            }
            case "user_shareinfo": {
                Map<String, Object> share = new LinkedHashMap<>();
                share.put("share_picurl", Wire.base(exchange) + "/h5/share.png");
                share.put("share_h5url", Wire.base(exchange) + "/h5/invite.html?code=" + inviteCode(account));
                share.put("share_title", "海上通话");
                share.put("share_details", "邀请码 " + inviteCode(account));
                share.put("share_apph5url", Wire.base(exchange) + "/h5/app.html");
                share.put("share_state", "1");
                return with("share_list", share);
            }
            case "user_subscribe":
                account.registrationId = Wire.text(rq, "registration_id");
                return ok();
            default:
                return Wire.result(AppServer.BAD_SIGN, "unknown operation");
        }
    }

    /** Opens the account with the password given, once the SMS code sent to the number is right. */
    private static Map<String, Object> register(JsonObject rq) {
        String number = Backend.normalize(Wire.text(rq, "bindnumber"));
        if (number.isEmpty()) {
            return Wire.result(REGISTER_FAILED, "no number");
        }
        if (Backend.account(number) != null) {
            return Wire.result(REGISTERED, "the number is registered already");
        }
        String given = Wire.text(rq, "verificationcode");
        if (given.isEmpty()) {
            // Without a code the number would have to be vouched for by a carrier's number-auth token; there is none.
            return Wire.result(Wire.text(rq, "alitoken").isEmpty() ? REGISTER_WRONG_CODE : REGISTER_FAILED, "the number is not proven");
        }
        String refused = code(number, given);
        if (refused != null) {
            return Wire.result(refused, "verification code is wrong or expired");
        }
        Backend.Line line = Backend.line(number);
        line.secret = Wire.text(rq, "password");
        line.device = Wire.text(rq, "imei");
        line.registrationId = Wire.text(rq, "registration_id");
        return ok();
    }

    /**
     * user_login and password_check: the check-word must be made with the account's password. A device that has just
     * proven the number with an SMS code (at the auth server) may log in with the check-word of its own IMEI; the
     * account then moves to that device.
     */
    private static Map<String, Object> login(JsonObject rq, boolean login) {
        String number = Wire.text(rq, "usernumber").isEmpty() ? Wire.text(rq, "bindnumber") : Wire.text(rq, "usernumber");
        Backend.Line account = Backend.account(number);
        if (account == null) {
            return Wire.result(NOT_REGISTERED, "the number is not registered");
        }
        String word = Wire.text(rq, "authword");
        String imei = Wire.text(rq, "imei");
        boolean moved = false;
        if (!Wire.wordMatches(word, account.secret)) {
            if (!login || imei.isEmpty() || !AuthServer.provenRecently(account.number) || !Wire.wordMatches(word, Wire.md5(imei))) {
                return Wire.result(WRONG_WORD, "password is wrong");
            }
            moved = true;
        }
        if (login) {
            if (moved) {
                account.bindTo(imei);
            }
            account.loggedIn = true;
            account.registrationId = Wire.text(rq, "registration_id");
        }
        return ok();
    }

    /** null if the code typed for the number is right (it is then used up); else the register-family refusal. */
    private static String code(String number, String given) {
        String checked = AuthServer.useCode(Backend.normalize(number), given);
        if (Wire.OK.equals(checked)) {
            return null;
        }
        return AuthServer.CODE_EXPIRED.equals(checked) ? REGISTER_CODE_EXPIRED : REGISTER_WRONG_CODE;
    }

    private static Map<String, Object> userInfo(HttpExchange exchange, Backend.Line account) {
        Map<String, Object> reply = ok();
        reply.put("bindnumber", account.number);
        reply.put("balance", account.balance);
        reply.put("vice_balance", 0f);
        reply.put("locationurl", Wire.base(exchange) + "/h5/location.html");
        reply.put("faqurl", Wire.base(exchange) + "/h5/faq.html");
        reply.put("whitelisturl", Wire.base(exchange) + "/h5/whitelist.html");
        long now = System.currentTimeMillis();
        List<Map<String, Object>> orders = new ArrayList<>();
        for (Backend.Order order : Backend.activeOrders(account.number)) {
            Backend.Pkg pkg = Backend.pkg(order.code);
            Map<String, Object> item = packageState(order.minutesLeft, pkg.minutes, 1, (int) ((order.end - now + 86399999L) / 86400000L));
            item.put("package_code", order.code);
            item.put("package_name", pkg.name);
            item.put("package_info", pkg.info);
            item.put("package_begintime", Wire.time(order.activated));
            item.put("package_endtime", Wire.time(order.end));
            item.put("package_subscription", "1");
            item.put("package_subscridate", Wire.time(order.created));
            item.put("package_subscribtime", Wire.time(order.created));
            item.put("package_active", "1");
            item.put("package_actendtime", Wire.time(order.end));
            item.put("orderid", order.id);
            item.put("package_channel", order.channel);
            orders.add(item);
        }
        if (orders.isEmpty()) {
            // The server's form of "no package in force": one entry with every figure at zero, its flag 0 with the end
            // of the last package when the packages are over, -1 when the account never had one in force.
            long ended = 0;
            for (Backend.Order order : Backend.paidOrders(account.number)) {
                if (order.activated != 0) {
                    ended = Math.max(ended, order.end);
                }
            }
            Map<String, Object> none = packageState(0, 0, ended == 0 ? -1 : 0, 0);
            if (ended != 0) {
                none.put("package_endtime", Wire.time(ended));
            }
            orders.add(none);
        }
        reply.put("order_list", orders);
        reply.put("callfeestate", account.balance < 0 ? 1 : 0);
        reply.put("logfailtimes", Backend.LOGIN_FAIL_FLAG);
        reply.put("newarticleflag", account.sysmsgs.isEmpty() ? "0" : "1");
        reply.put("numberdistrict", "");
        reply.put("userauth", "1111");
        List<Map<String, Object>> white = new ArrayList<>();
        for (Map.Entry<String, String> entry : Backend.WHITE_LIST.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("phonenumber", entry.getKey());
            item.put("numberinfo", entry.getValue());
            white.add(item);
        }
        reply.put("white_list", white);
        return reply;
    }

    private static Map<String, Object> packageState(int minutes, int total, long outdateFlag, int lastDays) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("mocallingtime", minutes);
        item.put("totalmocallingtime", total);
        item.put("package_outdateflag", outdateFlag);
        item.put("package_lastday", lastDays);
        item.put("notifythreshold", Backend.NOTIFY_MINUTES);
        item.put("notifypackagethreshold", Backend.NOTIFY_DAYS);
        item.put("vicemocallingtime", 0);
        item.put("totalvicemocallingtime", 0);
        item.put("vicepackage_outdateflag", 0L);
        item.put("vicelist", new ArrayList<>());
        return item;
    }

    private static Map<String, Object> catalogue(Backend.Line account, String pageSize) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Backend.Pkg pkg : Backend.CATALOGUE) {
            if (list.size() >= size(pageSize)) {
                break;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("package_code", pkg.code);
            item.put("package_name", pkg.name);
            item.put("package_info", pkg.info);
            item.put("package_desc", pkg.info);
            item.put("package_price", pkg.price);
            item.put("package_payprice", pkg.price);
            item.put("package_discountprice", pkg.price);
            item.put("package_mocallingtime", pkg.minutes);
            item.put("validtime", pkg.validDays);
            item.put("activetime", pkg.activeDays);
            item.put("package_autosub", "0");
            item.put("userchoseactive", "1");
            item.put("package_type", pkg.code.startsWith("9") ? "1" : "0");
            item.put("exchangeflag", account.exchange);
            item.put("exchange_rate", Float.parseFloat(Backend.RATES.get(account.exchange)));
            item.put("hotflag", pkg.hot ? "1" : "");
            list.add(item);
        }
        return with("package_list", list);
    }

    /** The account's bought packages (paid orders), newest first. */
    private static Map<String, Object> packages(Backend.Line account) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Backend.Order> paid = Backend.paidOrders(account.number);
        for (int i = paid.size() - 1; i >= 0; i--) {
            Backend.Order order = paid.get(i);
            Backend.Pkg pkg = Backend.pkg(order.code);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("channel", order.channel);
            item.put("orderid", order.id);
            item.put("package_code", order.code);
            item.put("package_name", pkg.name);
            item.put("package_info", pkg.info);
            item.put("package_price", pkg.price);
            item.put("package_discountprice", order.amount);
            item.put("mocallingtime", order.activated == 0 ? pkg.minutes : order.minutesLeft);
            item.put("package_actendtime", order.activated == 0 ? "" : Wire.time(order.end));
            item.put("package_status", order.status());
            item.put("package_type", pkg.code.startsWith("9") ? "1" : "0");
            item.put("timestamp", Wire.time(order.created));
            item.put("validtime", pkg.validDays);
            list.add(item);
        }
        return with("subpackage_list", list);
    }

    /** Pre-pay order for a package: an order waiting for payment, with the pay channel's order string. */
    private static Map<String, Object> prePay(JsonObject rq) {
        JsonObject pay = Wire.object(rq, "pay_list");
        JsonObject wanted = Wire.object(rq, "package_list");
        Backend.Line account = Backend.account(Wire.text(wanted, "bindnumber"));
        if (account == null) {
            return Wire.result(NOT_REGISTERED, "the number is not registered");
        }
        Backend.Pkg pkg = Backend.pkg(Wire.text(wanted, "package_code"));
        if (pkg == null) {
            return Wire.result(NO_SUCH_PACKAGE, "no such package");
        }
        String type = Wire.text(pay, "pay_type");
        if (!"ALIPAY".equals(type) && !"WXPAY".equals(type)) {
            return Wire.result(AppServer.BAD_SIGN, "unknown pay type");
        }
        float amount;
        try {
            amount = Float.parseFloat(Wire.text(pay, "total_amount"));
        } catch (NumberFormatException e) {
            amount = -1;
        }
        if (Math.abs(amount - pkg.price) > 0.005f) {
            return Wire.result(AppServer.BAD_SIGN, "the amount is not the package's price");
        }
        String firstPackage = Backend.paidOrders(account.number).isEmpty() ? "1" : "0";
        Backend.Order order = new Backend.Order(Backend.next("OD"), Backend.next("PAY"), account.number, pkg.code, type,
                Wire.text(pay, "pay_channel"), amount);
        Backend.orders.put(order.id, order);
        Map<String, Object> payList = new LinkedHashMap<>();
        payList.put("orderstring", "ALIPAY".equals(type) ? "method=alipay.trade.app.pay&out_trade_no=" + order.paymentId
                + "&total_amount=" + String.format("%.2f", amount) + "&subject=" + Wire.text(pay, "subject").replace("&", " ")
                : wxPayParams(order));
        payList.put("payment_id", order.paymentId);
        Map<String, Object> packageList = new LinkedHashMap<>();
        packageList.put("bindnumber", account.number);
        packageList.put("orderid", order.id);
        packageList.put("package_code", pkg.code);
        Map<String, Object> reply = with("pay_list", payList);
        reply.put("package_list", packageList);
        reply.put("first_package", firstPackage);
        return reply;
    }

    /** The WeChat pay request the app hands to the WeChat app (EbPayProcess.wxPay): its fields as a JSON object. */
    private static String wxPayParams(Backend.Order order) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appid", WX_APP_ID);
        params.put("partnerid", "1900000109");
        params.put("prepayid", "wx" + order.paymentId);
        params.put("package", "Sign=WXPay");
        params.put("noncestr", Wire.md5(order.id).substring(0, 16));
        params.put("timestamp", String.valueOf(order.created / 1000));
        params.put("sign", Wire.md5(params.toString()).toUpperCase());
        return Wire.GSON.toJson(params);
    }

    /** Pay query: WAIT_BUYER_PAY until the billing service has marked the order paid, then TRADE_SUCCESS. */
    private static Map<String, Object> payQuery(JsonObject rq) {
        String paymentId = Wire.text(Wire.object(rq, "pay_list"), "payment_id");
        String number = Backend.normalize(Wire.text(Wire.object(rq, "business_list"), "bindnumber"));
        for (Backend.Order order : Backend.orders.values()) {
            if (order.paymentId.equals(paymentId) && order.number.equals(number)) {
                Map<String, Object> reply = ok();
                reply.put("result_code", order.paid ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
                reply.put("total_amount", String.format("%.2f", order.amount));
                return reply;
            }
        }
        return Wire.result(NO_SUCH_ORDER, "no such payment");
    }

    /** flag "0": the user's currency; any other flag: sets it to exchange. */
    private static Map<String, Object> exchange(JsonObject rq) {
        Backend.Line account = Backend.account(Wire.text(rq, "bindnumber"));
        if (account == null) {
            return Wire.result(NOT_REGISTERED, "the number is not registered");
        }
        String flag = Wire.text(rq, "flag");
        if (!"0".equals(flag)) {
            String wanted = Wire.text(rq, "exchange");
            if (!Backend.RATES.containsKey(wanted)) {
                return Wire.result(AppServer.BAD_SIGN, "unknown currency");
            }
            account.exchange = wanted;
        }
        Map<String, Object> reply = ok();
        reply.put("bindnumber", account.number);
        reply.put("exchange", account.exchange);
        reply.put("flag", flag);
        reply.put("rate", Backend.RATES.get(account.exchange));
        return reply;
    }

    /** Billed calls, newest first, older than the list_timestamp cursor unless it is "0"; at most pageSize. */
    private static Map<String, Object> callLog(Backend.Line account, String before, String pageSize) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = account.calls.size() - 1; i >= 0 && list.size() < size(pageSize); i--) {
            Backend.CallLog call = account.calls.get(i);
            if (older(call.time, before)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("calllog_time", Wire.time(call.time));
                item.put("calllog_number", call.peer);
                item.put("calllog_callingtype", "1");
                item.put("calllog_callingduration", call.seconds);
                item.put("calllog_costcount", call.cost);
                item.put("calllog_costtype", "套餐分钟".equals(call.costType) ? "1" : "0");
                list.add(item);
            }
        }
        return with("calllog_list", orEmptyEntry(list));
    }

    private static Map<String, Object> bills(Backend.Line account, String before, String pageSize) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = account.calls.size() - 1; i >= 0 && list.size() < size(pageSize); i--) {
            Backend.CallLog call = account.calls.get(i);
            if (older(call.time, before)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("bill_type", "1");
                item.put("bill_time", Wire.time(call.time));
                item.put("bill_count", call.cost);
                item.put("bill_name", "通话");
                item.put("bill_channel", call.costType);
                item.put("bill_paycount", call.cost);
                item.put("bill_number", call.peer);
                item.put("bill_callingduration", call.seconds);
                list.add(item);
            }
        }
        return with("bill_list", orEmptyEntry(list));
    }

    private static Map<String, Object> payments(Backend.Line account, String before, String pageSize) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Backend.Order> all = new ArrayList<>(Backend.orders.values());
        for (int i = all.size() - 1; i >= 0 && list.size() < size(pageSize); i--) {
            Backend.Order order = all.get(i);
            if (order.number.equals(account.number) && older(order.created, before)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("pay_type", order.payType);
                item.put("payorder_time", Wire.time(order.created));
                item.put("pay_count", order.amount);
                item.put("given_count", 0f);
                item.put("charge_count", order.amount);
                item.put("payorder_id", order.paymentId);
                item.put("pay_channel", order.channel);
                item.put("payorder_state", order.paid ? "1" : "0");
                list.add(item);
            }
        }
        return with("payorder_list", orEmptyEntry(list));
    }

    private static boolean older(long time, String before) {
        long limit = before.isEmpty() || "0".equals(before) ? -1 : Wire.parseTime(before);
        return limit < 0 || time < limit;
    }

    private static int size(String pageSize) {
        try {
            int size = Integer.parseInt(pageSize);
            return size > 0 ? size : Integer.MAX_VALUE;
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /** The server's form of an empty page: a single entry with no fields. */
    private static List<Map<String, Object>> orEmptyEntry(List<Map<String, Object>> list) {
        if (list.isEmpty()) {
            list.add(new LinkedHashMap<>());
        }
        return list;
    }

    private static String inviteCode(Backend.Line account) {
        return Wire.md5("invite" + account.number).substring(0, 6).toUpperCase();
    }

    private static Map<String, Object> ok() {
        return Wire.result(Wire.OK, "Success");
    }

    private static Map<String, Object> with(String name, Object value) {
        Map<String, Object> reply = ok();
        reply.put(name, value);
        return reply;
    }
}
