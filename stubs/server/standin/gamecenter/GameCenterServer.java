package standin.gamecenter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the game-center server that the game center's HttpHelper asks, on 127.0.0.1. It
 * answers GET ?method=gameSearch&amp;keyword=K&amp;page=P&amp;mode=M from its own small catalogue:
 * mode "more" lists the games of module K, mode "search" the games whose name holds K (case
 * ignored), or, when none does, total 0 with the most played games as suggestions. Pages hold
 * PAGE_SIZE games, as {"code":200,"data":{"total":N,"gameList":[...]}}; a request it cannot read
 * gets code 400. Every request's parameters are kept in received.
 */
public class GameCenterServer {

    public static final int PAGE_SIZE = 5;

    /** name, module id, players, release date, description. */
    private static final String[][] CATALOGUE = {
            {"Star Blocks", "1", "52000", "2021-03-02", "Drop blocks, clear rows of stars."},
            {"Jewel Star", "1", "48000", "2021-04-11", "Swap jewels into lines of three."},
            {"Word Link", "1", "31000", "2021-05-20", "Link letters into words."},
            {"Color Sort", "1", "27000", "2021-06-08", "Pour colours until each tube holds one."},
            {"Pipe Flow", "1", "19000", "2021-07-15", "Join the pipes before the water runs."},
            {"Sudoku Daily", "1", "15000", "2021-08-01", "A new sudoku every day."},
            {"Star Match", "1", "9000", "2021-09-09", "Match pairs of star cards."},
            {"Road Rush", "2", "61000", "2021-02-14", "Race through traffic."},
            {"Drift Kings", "2", "23000", "2021-10-30", "Drift around tight corners."},
            {"Fruit Slice", "3", "58000", "2021-01-05", "Slice the fruit, miss the bombs."},
            {"Bubble Pop", "3", "44000", "2021-11-12", "Pop bubbles of one colour."},
            {"Tap Tower", "3", "12000", "2021-12-24", "Stack floors as high as you can."},
    };

    public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private GameCenterServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static GameCenterServer start(int port) throws IOException {
        return new GameCenterServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        received.add(params);
        byte[] body = answer(params).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(Map<String, String> params) {
        String keyword = params.get("keyword");
        String mode = params.get("mode");
        int page;
        try {
            page = Integer.parseInt(params.get("page"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (!"gameSearch".equals(params.get("method")) || keyword == null || page < 1 || !("more".equals(mode) || "search".equals(mode))) {
            return "{\"code\":400,\"data\":null}";
        }
        String wanted = keyword.trim().toLowerCase(Locale.ROOT);
        List<String[]> matches = new ArrayList<>();
        for (String[] game : CATALOGUE) {
            if ("more".equals(mode) ? game[1].equals(wanted) : game[0].toLowerCase(Locale.ROOT).contains(wanted)) {
                matches.add(game);
            }
        }
        List<String[]> pageGames = new ArrayList<>();
        if (matches.isEmpty() && "search".equals(mode)) {
            if (page == 1) {
                pageGames.addAll(List.of(CATALOGUE));
                pageGames.sort(Comparator.comparingInt((String[] game) -> Integer.parseInt(game[2])).reversed());
                pageGames = pageGames.subList(0, 3);
            }
        } else {
            int from = Math.min((page - 1) * PAGE_SIZE, matches.size());
            pageGames = matches.subList(from, Math.min(from + PAGE_SIZE, matches.size()));
        }
        StringBuilder json = new StringBuilder("{\"code\":200,\"data\":{\"total\":").append(matches.size()).append(",\"gameList\":[");
        for (int i = 0; i < pageGames.size(); i++) {
            String[] game = pageGames.get(i);
            json.append(i == 0 ? "" : ",").append("{\"name\":").append(quote(game[0]))
                    .append(",\"subtitle\":").append(quote(game[2] + " players"))
                    .append(",\"gameDate\":").append(quote(game[3]))
                    .append(",\"gameDesc\":").append(quote(game[4])).append('}');
        }
        return json.append("]}}").toString();
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
