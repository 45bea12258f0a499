/*
 * Stand-in for the safe server (W/model/SafeServerLoader, under /wificalling_safeserver/v2/); not part of the app.
 * Requests carry the app's signed WIFICALLINGAUTH header and the account's number; replies use the same envelope as the
 * app server. It keeps a number in the app's custody (location report) while the user's phone on land is off, passes
 * SMS between numbers (an SMS to an app account waits in its missmsg_list until fetched, one to any other number goes to
 * the carrier network), hands out the missed calls waiting for a number once, each SMS and missed call with the mark
 * the operator keeps for its number, and keeps push registrations.
 * State is Backend's.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SafeServer implements HttpHandler {
    public static final String PATH = "/wificalling_safeserver/v2/";
    public static final String[] OPERATIONS = {"updatelocation", "cancelupdatelocation", "selectupdateLocation", "mosms",
            "missmsg_list", "missrecord_list", "ebpush_initial"};

    /** The phone on land is online, so the number is not in the app's custody. */
    static final String PHONE_ONLINE = "20000081";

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
                    reply = serve(op, Wire.json(body));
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

    private static Map<String, Object> serve(String op, JsonObject rq) {
        if ("ebpush_initial".equals(op)) {
            return AppServer.pushInit("safe:", rq);
        }
        String number = "mosms".equals(op) ? Wire.text(rq, "callingnumber") : Wire.text(rq, "bindnumber");
        Backend.Line account = Backend.account(number);
        if (account == null) {
            return Wire.result(AppServer.UNKNOWN_USER, "unknown user");
        }
        switch (op) {
            case "updatelocation":
                if (account.phoneOnline) {
                    return Wire.result(PHONE_ONLINE, "the phone of the number is online");
                }
                account.custody = true;
                return AppServer.ok("in custody");
            case "cancelupdatelocation":
                account.custody = false;
                return AppServer.ok("custody cancelled");
            case "selectupdateLocation":
                if (!account.custody || account.phoneOnline) {
                    return Wire.result(PHONE_ONLINE, "the number is not in custody");
                }
                return AppServer.ok("in custody");
            case "mosms": {
                String to = Backend.normalize(Wire.text(rq, "callednumber"));
                String content = Wire.text(rq, "content");
                if (to.isEmpty() || content.isEmpty()) {
                    return Wire.result(AppServer.BAD_SIGN, "no receiver or no content");
                }
                Backend.Line receiver = Backend.account(to);
                int index = receiver == null ? Backend.networkSms.size() + 1 : ++receiver.smsIndex;
                Backend.Sms sms = new Backend.Sms(account.number, to, content, System.currentTimeMillis(), index);
                (receiver == null ? Backend.networkSms : receiver.inbox).add(sms);
                return AppServer.ok("sent");
            }
            case "missmsg_list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Backend.Sms sms : account.inbox) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("msg_number", sms.from);
                    item.put("msg_type", "0");
                    item.put("msg_date", Wire.time(sms.time));
                    item.put("msg_content", sms.content);
                    item.put("msg_index", String.valueOf(sms.index));
                    item.put("marktype", Backend.mark(sms.from));
                    list.add(item);
                }
                account.inbox.clear();
                return AppServer.ok(Collections.singletonMap("missmsg_list", list));
            }
            case "missrecord_list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Backend.Missed missed : account.missed) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("record_number", missed.from);
                    item.put("record_date", String.valueOf(missed.time / 1000));
                    item.put("ring_duration", String.valueOf(missed.ringSeconds));
                    item.put("marktype", Backend.mark(missed.from));
                    list.add(item);
                }
                account.missed.clear();
                return AppServer.ok(Collections.singletonMap("missrecord_list", list));
            }
            default:
                return Wire.result(AppServer.BAD_SIGN, "unknown operation");
        }
    }
}
