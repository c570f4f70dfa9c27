// Stand-in for the bravonor ad server (not to be had), on 127.0.0.1: answers the SDK's switch and ad requests
// and takes its event, exception and user-app reports (one path each). Bodies both ways are encrypted as the
// SDK's CryptoUtils does (AES/CBC/PKCS5, IV first, Base64) with the manifest's BRAVONOR_AES_KEY. Which
// network serves a position comes from its own table; every request it receives is recorded.
package standin.bravonor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class BravonorServer {
    /** Position id: ad type, network, its app id and code zone id, then the spare network, app id and code zone id. */
    private static final Map<String, String[]> POSITIONS = new HashMap<>();

    static {
        POSITIONS.put("9100", new String[]{"splash", "tt", "5100001", "887100100", "tt", "5100001", "887100101"});
        POSITIONS.put("9101", new String[]{"splash", "tt", "5100001", "", "tt", "5100001", "887100102"});
        POSITIONS.put("9102", new String[]{"splash", "tt", "5100001", "", "", "", ""});
        POSITIONS.put("9200", new String[]{"inScreen", "tt", "5100001", "887100200", "", "", ""});
        POSITIONS.put("9202", new String[]{"inScreen", "tt", "5100001", "", "", "", ""});
        POSITIONS.put("9300", new String[]{"rewardVideo", "tt", "5100001", "887100300", "", "", ""});
        POSITIONS.put("9401", new String[]{"banner", "", "5100001", "", "", "", ""});
        POSITIONS.put("9400", new String[]{"banner", "tt", "5100001", "887100400", "", "", ""});
        POSITIONS.put("9500", new String[]{"NativeDraw", "tt", "5100001", "887100500", "", "", ""});
    }

    private static final List<Map<String, String>> RECEIVED = new CopyOnWriteArrayList<>();
    private static final AtomicInteger AD_IDS = new AtomicInteger();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static HttpServer server;
    private static byte[] key;
    private static String baseUrl;

    public static synchronized void start(int port) throws IOException {
        Matcher m = Pattern.compile("\"BRAVONOR_AES_KEY\"\\s+android:value=\"([^\"]*)\"")
                .matcher(new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8));
        if (!m.find()) {
            throw new IOException("no BRAVONOR_AES_KEY in the manifest");
        }
        key = m.group(1).getBytes(StandardCharsets.UTF_8);
        baseUrl = "http://127.0.0.1:" + port + "/";
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", BravonorServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        server.stop(0);
        server = null;
        RECEIVED.clear();
    }

    /** What it has received, in order: each request's decrypted parameters plus "path". */
    public static List<Map<String, String>> received() {
        return new ArrayList<>(RECEIVED);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("creative/")) {
            BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(Color.ORANGE);
            graphics.fillRect(0, 0, 64, 32);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, png.toByteArray());
            return;
        }
        Map<String, String> params;
        try {
            params = parse(crypt(Cipher.DECRYPT_MODE, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            send(exchange, 400, "cannot decrypt".getBytes(StandardCharsets.UTF_8));
            return;
        }
        params.put("path", path);
        RECEIVED.add(params);
        String[] row = POSITIONS.get(params.get("posId"));
        switch (path) {
            case "switch":
                if (row == null) {
                    send(exchange, 404, ("no switch for position " + params.get("posId")).getBytes(StandardCharsets.UTF_8));
                } else if (!row[0].equals(params.get("adType"))) {
                    answer(exchange, json("code", "403", "msg", "position " + params.get("posId") + " serves " + row[0]));
                } else {
                    answer(exchange, json("code", "200", "msg", "ok", "uuid", UUID.randomUUID().toString().replace("-", ""),
                            "source", row[1], "appID", row[2], "codeZoneId", row[3], "spareType", row[4], "spareAppID", row[5],
                            "spareCodeZoneId", row[6]));
                }
                break;
            case "ad":
                if (row == null) {
                    answer(exchange, json("code", "404", "msg", "no ads for position " + params.get("posId")));
                    break;
                }
                int adId = AD_IDS.incrementAndGet();
                String ad = json("adId", String.valueOf(adId), "uuid", UUID.randomUUID().toString().replace("-", ""), "downApp", "0",
                        "clickUrl", baseUrl + "landing/" + adId, "appName", "", "targetPack", "", "title", "Ad " + adId + " for " + row[0],
                        "picUrl", baseUrl + "creative/" + adId + ".png", "adJump", "0");
                answer(exchange, json("code", "200", "msg", "ok").replaceFirst("}$", ",\"beanList\":[" + ad + "]}"));
                break;
            case "event":
            case "exception":
            case "userApp":
                answer(exchange, json("code", "200", "msg", "ok"));
                break;
            default:
                send(exchange, 404, ("no " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        try {
            send(exchange, 200, crypt(Cipher.ENCRYPT_MODE, json).getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Encrypts text, or decrypts Base64 text, as the SDK's CryptoUtils. */
    private static String crypt(int mode, String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        if (mode == Cipher.DECRYPT_MODE) {
            byte[] in = Base64.getDecoder().decode(text);
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(in, 16)));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        }
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String json(String... pairs) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            out.append(i == 0 ? "" : ",").append('"').append(pairs[i]).append("\":\"")
                    .append(pairs[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return out.append('}').toString();
    }
}
