/*
 * Stand-in for the ship's captive portal and the outside web the app probes through it; not part of the app. The probe
 * ("/" of any host, e.g. http://www.baidu.com/) is redirected to the portal while the requesting device (its address
 * on the ship's network) is not logged in, and gets a plain page once it is. The portal answers in the WISPr-style XML
 * the app parses: /portal/redirect gives the login URL, /portal/login checks "WXKD" + the number and the number's
 * portal (AAA) password (reply code 50, or 160 for an unknown account or a wrong password; 100 while the account is
 * online on another device), /portal/logoff ends the device's session (150; 255 if it had none). The reverse
 * geocoder's address (/v3/geocode/regeo) answers in its XML form. Sessions are Backend's.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class Portal implements HttpHandler {
    /** Paths served: the probe root, the portal and the geocoder. */
    public static final String[] PATHS = {"/", "/portal/", "/v3/geocode/regeo"};

    private static final String XML = "text/xml; charset=utf-8";
    private static final String ROOT = "<WISPAccessGatewayParam xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">";
    private static final String AC_NAME = "ship-ac";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = Wire.form(new String(Wire.body(exchange), StandardCharsets.UTF_8));
            form.putAll(Wire.form(exchange.getRequestURI().getRawQuery()));
            String device = AppServer.device(exchange);
            synchronized (Backend.class) {
                if ("/".equals(path)) {
                    probe(exchange, device);
                } else if ("/portal/redirect".equals(path)) {
                    Wire.send(exchange, 200, XML, loginUrl(exchange, device, form));
                } else if ("/portal/login".equals(path)) {
                    Wire.send(exchange, 200, XML, login(exchange, device, form));
                } else if ("/portal/logoff".equals(path)) {
                    Wire.send(exchange, 200, XML, logoff(device, form));
                } else if ("/v3/geocode/regeo".equals(path)) {
                    Wire.send(exchange, 200, XML, regeo(form));
                } else {
                    Wire.send(exchange, 404, null, null);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Wire.send(exchange, 500, null, null);
        } finally {
            exchange.close();
        }
    }

    private static void probe(HttpExchange exchange, String device) throws IOException {
        if (Backend.portalSessions.containsKey(device)) {
            Wire.send(exchange, 200, "text/html; charset=utf-8", "<html><body>online</body></html>");
            return;
        }
        exchange.getResponseHeaders().set("Location", Wire.base(exchange) + "/portal/redirect?" + params(device));
        Wire.send(exchange, 302, "text/html; charset=utf-8", "<html><body>portal</body></html>");
    }

    private static String params(String device) {
        return "wlanuserip=" + device + "&wlanacname=" + AC_NAME;
    }

    /** The login URL for the device named in the redirect's parameters. */
    private static String loginUrl(HttpExchange exchange, String device, Map<String, String> form) {
        StringBuilder xml = new StringBuilder(ROOT).append("<Redirect>");
        if (!device.equals(form.get("wlanuserip")) || !AC_NAME.equals(form.get("wlanacname"))) {
            return xml.append("<MessageType>100</MessageType><ResponseCode>255</ResponseCode></Redirect></WISPAccessGatewayParam>").toString();
        }
        return xml.append("<AccessProcedure>1.0</AccessProcedure><AccessLocation>ship</AccessLocation>")
                .append("<LocationName>").append(AC_NAME).append("</LocationName>")
                .append("<LoginURL>").append(escape(Wire.base(exchange) + "/portal/login?" + params(device))).append("</LoginURL>")
                .append("<AbortLoginURL>").append(escape(Wire.base(exchange) + "/portal/redirect?" + params(device))).append("</AbortLoginURL>")
                .append("<MessageType>100</MessageType><ResponseCode>0</ResponseCode></Redirect></WISPAccessGatewayParam>").toString();
    }

    private static String login(HttpExchange exchange, String device, Map<String, String> form) {
        String user = form.getOrDefault("username", "");
        String number = Backend.normalize(AppServer.portalNumber(user));
        Backend.Line line = Backend.lines.get(number);
        String code;
        String message;
        if (!device.equals(form.get("wlanuserip")) || !user.startsWith(AppServer.PORTAL_PREFIX) || line == null
                || line.portalPassword == null || !line.portalPassword.equals(form.get("Password"))) {
            code = "160";
            message = "account does not exist or password is wrong";
        } else if (Backend.portalSessions.containsValue(number) && !number.equals(Backend.portalSessions.get(device))) {
            code = "100";
            message = "account is online on another device";
        } else {
            Backend.portalSessions.put(device, number);
            code = "50";
            message = "authentication success";
        }
        StringBuilder xml = new StringBuilder(ROOT).append("<AuthenticationReply><MessageType>120</MessageType>");
        if ("50".equals(code)) {
            xml.append("<LogoffURL>").append(escape(Wire.base(exchange) + "/portal/logoff?" + params(device) + "&username=" + user))
                    .append("</LogoffURL>");
        }
        return xml.append("<ResponseCode>").append(code).append("</ResponseCode>")
                .append("<ReplyMessage>").append(message).append("</ReplyMessage>")
                .append("<AuthorCode>").append("50".equals(code) ? Wire.md5(device + number).substring(0, 16) : "0").append("</AuthorCode>")
                .append("<KeepAlive>").append("50".equals(code) ? "300" : "0").append("</KeepAlive>")
                .append("</AuthenticationReply></WISPAccessGatewayParam>").toString();
    }

    private static String logoff(String device, Map<String, String> form) {
        String number = Backend.portalSessions.get(device);
        boolean ended = number != null && device.equals(form.get("wlanuserip"))
                && Backend.normalize(AppServer.portalNumber(form.getOrDefault("username", ""))).equals(number);
        if (ended) {
            Backend.portalSessions.remove(device);
        }
        return ROOT + "<LogoffReply><MessageType>130</MessageType><ResponseCode>" + (ended ? "150" : "255")
                + "</ResponseCode><ReplyMessage>" + (ended ? "logoff success" : "not logged in") + "</ReplyMessage>"
                + "</LogoffReply></WISPAccessGatewayParam>";
    }

    /** The reverse geocoder: a location "lng,lat" is required. */
    private static String regeo(Map<String, String> query) {
        String location = query.getOrDefault("location", "");
        if (!location.matches("-?\\d+(\\.\\d+)?,-?\\d+(\\.\\d+)?")) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><status>0</status><info>INVALID_PARAMS</info>"
                    + "<infocode>20000</infocode></response>";
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><status>1</status><info>OK</info><infocode>10000</infocode>"
                + "<regeocode><formatted_address>at sea</formatted_address><location>" + location + "</location></regeocode></response>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
