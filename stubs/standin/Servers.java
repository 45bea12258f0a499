/*
 * Stand-in for the outside servers the app talks to (auth server, app server, safe server, captive portal, operator
 * web pages): one HTTP server on this machine that answers each of them by path. Not part of the app: tests start it
 * in their JVM, and the README's start runs main(). The setting maritime.server (a system property,
 * "http://127.0.0.1:<port>") points every server address of the code at it; without it the code keeps its own
 * addresses.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public final class Servers {
    public static final String SETTING = "maritime.server";
    private static HttpServer server;

    private Servers() {
    }

    /** Starts the stand-ins once (port 0: any free port) and points the setting at them; returns their address. */
    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            AuthServer auth = new AuthServer(true);
            AuthServer legacyAuth = new AuthServer(false);
            for (String operation : AuthServer.OPERATIONS) {
                server.createContext("/wfc/sdk/v1/" + operation, auth);
                server.createContext("/wfc/sdk/v2/" + operation, auth);
                server.createContext("/" + operation, legacyAuth);
            }
            server.createContext(AppServer.PATH, new AppServer());
            server.createContext(SafeServer.PATH, new SafeServer());
            server.createContext(JsonOps.PATH, new JsonOps());
            server.createContext(H5Pages.PATH, new H5Pages());
            server.createContext(H5Pages.LISTS, new H5Pages());
            Portal portal = new Portal();
            for (String path : Portal.PATHS) {
                server.createContext(path, portal);
            }
            server.start();
        }
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(SETTING, address);
        return address;
    }

    /** Stops the stand-ins, as when the ship's link to the servers is down; start(port) brings them back. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println("stand-in servers at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8090));
    }
}
