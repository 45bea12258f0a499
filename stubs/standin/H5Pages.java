/*
 * Stand-in for the operator's web pages (under /h5/) that the app opens in its web view: the addresses the app server
 * hands out (FAQ, agreements, ads, and the account's pages: data-usage query, service ordering, traffic control,
 * changing the Internet password), and the fixed lists the settings open (under /jswxpro/: personal information
 * collected, information shared with third parties); not part of the app. A picture's address (.png, .jpg, .gif: ad
 * covers, the share picture) gets one plain placeholder, picture.png beside this file. A page with a token in its address is the
 * account's: it is shown only for the token the app server issued last to a number, and only within the token's life;
 * any other gets 401. Tokens are Backend's.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * Strips the context path from the request path, then answers any picture suffix with the one
 * bundled picture and a page without a token by echoing its name. With a token it scans Backend's
 * lines under the Backend class lock for that unexpired token, answering 200 with the number or
 * 401. The exchange is closed on every path.
 */
public final class H5Pages implements HttpHandler {
    public static final String PATH = "/h5/";
    /** The settings' fixed lists (PersonalInformation, ThirdInformation), plain pages as well. */
    public static final String LISTS = "/jswxpro/";
    /** The query parameter that carries the token (the app appends the token to the address). */
    static final String TOKEN = "token";

    private static final String HTML = "text/html; charset=utf-8";
    private static final String PICTURE = "picture.png";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String page = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
            if (page.matches(".*\\.(png|jpe?g|gif)")) {
                try (InputStream picture = H5Pages.class.getResourceAsStream(PICTURE)) {
                    Wire.sendBytes(exchange, 200, "image/png", Wire.read(picture));
                }
                return;
            }
            String token = Wire.form(exchange.getRequestURI().getRawQuery()).get(TOKEN);
            if (token == null) {
                Wire.send(exchange, 200, HTML, "<html><body>" + page + "</body></html>");
                return;
            }
            String number = null;
            synchronized (Backend.class) {
                for (Backend.Line line : Backend.lines.values()) {
                    if (token.equals(line.token) && line.tokenIssued + Backend.TOKEN_LIFE_MS > System.currentTimeMillis()) {
                        number = line.number;
                    }
                }
            }
            if (number == null) {
                Wire.send(exchange, 401, HTML, "<html><body>token is invalid or expired</body></html>");
            } else {
                Wire.send(exchange, 200, HTML, "<html><body>" + page + " of " + number + "</body></html>");
            }
        } finally {
            exchange.close();
        }
    }
}
