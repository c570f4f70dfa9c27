/*
 * Keeps one HttpServer in a static field, so start does nothing while one is running, and stop
 * both shuts it down and empties the ad and hit maps, so each run starts with no ads and no
 * counts. handle counts a request before routing it, so a 404 still shows up in hits. The ad JSON
 * is built by hand from the Host header, so its URLs point back at whatever address the client
 * used. Interaction type 9 adds a deep link, and type 2 turns the landing URL into the APK.
 */
package standin.bxm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the BXM ad server, on 127.0.0.1. Holds the ads put on it (ad token -> interaction
 * type, template type, video or not) and answers:
 * GET /ad?token=T with {"code":0,"ads":[ad]} built from the request's host, or code 1 for an
 * unknown token; the ad's images (/img/T/..png, a solid square), landing page (/landing/T), APK
 * (/apk/T.apk) and video (/video/T.mp4); tracking hits (/track/EVENT/T) and stage reports
 * (/report?...). Every request is counted by its path and query: hits("/track/show/T").
 */
public class BxmAdServer {

    private static final String[] TRACKS = {"startDownloadTrackUrl:download_start", "finishDownloadTrackUrl:download_finish",
            "download25TrackUrl:download_25", "download50TrackUrl:download_50", "download75TrackUrl:download_75",
            "installTrackUrl:install", "openAppTrackUrl:open_app", "deeplinkTrackUrl:deeplink", "startBrowserTrackUrl:start_browser"};

    private static HttpServer server;
    private static final Map<String, int[]> ADS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> HITS = new ConcurrentHashMap<>();

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BxmAdServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        ADS.clear();
        HITS.clear();
    }

    public static void putAd(String token, int interactionType, int templateType, boolean video) {
        ADS.put(token, new int[]{interactionType, templateType, video ? 1 : 0});
    }

    public static int hits(String pathAndQuery) {
        return HITS.getOrDefault(pathAndQuery, 0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        HITS.merge(query == null ? path : path + "?" + query, 1, Integer::sum);
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.equals("/ad")) {
            String token = query != null && query.startsWith("token=") ? java.net.URLDecoder.decode(query.substring(6), "UTF-8") : "";
            send(exchange, 200, "application/json", adAnswer(host, token).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/img/")) {
            BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
            for (int x = 0; x < 60; x++) {
                for (int y = 0; y < 60; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
        } else if (path.startsWith("/landing/")) {
            send(exchange, 200, "text/html", ("<html><body><h1>" + path.substring(9) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/apk/") || path.startsWith("/video/")) {
            byte[] bytes = new byte[40000];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (path.hashCode() + i);
            }
            send(exchange, 200, "application/octet-stream", bytes);
        } else if (path.startsWith("/track/") || path.equals("/report")) {
            send(exchange, 200, "text/plain", new byte[0]);
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static String adAnswer(String host, String token) {
        int[] ad = ADS.get(token);
        if (ad == null) {
            return "{\"code\":1,\"msg\":\"no ad for token " + token.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
        }
        int interactionType = ad[0];
        StringBuilder json = new StringBuilder("{\"code\":0,\"ads\":[{");
        json.append("\"title\":\"Title ").append(token).append("\",\"description\":\"Description ").append(token)
                .append("\",\"buttonText\":\"Open\",\"icon\":\"").append(host).append("/img/").append(token).append("/icon.png\"")
                .append(",\"imageList\":[\"").append(host).append("/img/").append(token).append("/0.png\",\"")
                .append(host).append("/img/").append(token).append("/1.png\",\"").append(host).append("/img/").append(token).append("/2.png\"]")
                .append(",\"imageMode\":3,\"interactionType\":").append(interactionType).append(",\"templateType\":").append(ad[1])
                .append(",\"video\":").append(ad[2] == 1).append(",\"videoUrl\":\"").append(host).append("/video/").append(token).append(".mp4\"")
                .append(",\"videoCoverUrl\":\"").append(host).append("/img/").append(token).append("/cover.png\"");
        if (interactionType == 9) {
            json.append(",\"deepLink\":\"bxmhost://ad/").append(token).append('"');
        }
        json.append(",\"landingUrl\":\"").append(host).append(interactionType == 2 ? "/apk/" + token + ".apk" : "/landing/" + token).append('"');
        json.append(",\"showUrl\":[\"").append(host).append("/track/show/").append(token).append("\"]");
        json.append(",\"clickUrl\":[\"").append(host).append("/track/click/").append(token).append("\"]");
        for (String track : TRACKS) {
            String[] nameAndEvent = track.split(":");
            json.append(",\"").append(nameAndEvent[0]).append("\":[\"").append(host).append("/track/").append(nameAndEvent[1]).append('/').append(token).append("\"]");
        }
        return json.append("}]}").toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
