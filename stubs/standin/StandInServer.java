/*
 * Holds gift codes, saves and the address-to-region table in memory only, so stopping it loses
 * every save and a restart restores all codes from the start arguments.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's server and the IP location service, which can't be had here. It answers
 * form posts from ServerApi (/gift, /save, /load, /chance) and IP lookups (/ip) from what it holds.
 * Started with: port, the gift codes (comma separated), then address=province/city entries.
 */
public final class StandInServer {
    private final HttpServer server;
    private final Set<String> giftCodes = ConcurrentHashMap.newKeySet();
    private final Map<String, String> saves = new ConcurrentHashMap<String, String>();
    private final Map<String, String> regions = new HashMap<String, String>();

    public StandInServer(int port, String codes, String... regionTable) throws IOException {
        giftCodes.addAll(Arrays.asList(codes.split(",")));
        for (String entry : regionTable) {
            String[] pair = entry.split("=");
            regions.put(pair[0], pair[1].replace('/', ','));
        }
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] pair = field.split("=", 2);
            form.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
        }
        String user = form.get("userId");
        String answer;
        int status = 200;
        switch (exchange.getRequestURI().getPath()) {
            case "/gift":
                String code = form.get("code");
                // Removing the code lets each code be accepted once, so a second use of the same
                // code gets 403.
                boolean accepted = giftCodes.remove(code);
                status = accepted ? 200 : 403;
                answer = (accepted ? "accepted " : "refused ") + code;
                break;
            case "/save":
                saves.put(user, form.get("data"));
                answer = "saved " + user;
                break;
            case "/load":
                answer = saves.get(user);
                if (answer == null) {
                    status = 404;
                    answer = "no save data for " + user;
                }
                break;
            case "/chance":
                // the user's chance in percent, worked out from the user id
                answer = String.valueOf(Math.floorMod(user.hashCode(), 100));
                break;
            case "/ip":
                String address = exchange.getRemoteAddress().getAddress().getHostAddress();
                answer = regions.get(address);
                if (answer == null) {
                    status = 404;
                    answer = "no region for " + address;
                }
                break;
            default:
                status = 404;
                answer = "unknown path";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        new StandInServer(Integer.parseInt(args[0]), args[1], Arrays.copyOfRange(args, 2, args.length));
        System.out.println("stand-in server listening on port " + args[0]);
    }
}
