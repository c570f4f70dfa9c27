// Stand-in for the Arrow ad server (not to be had), on 127.0.0.1: the app's init ("/v1/ad/app"), its
// placements and their sources (segment), remote config and user group, custom ad info (each source's
// ad_info_url), and the event, af-event, network-error and referrer uploads. Requests are checked and read
// as the app's ApiClient builds them ({params: AES(json), t, token: md5(json + app key + t)}, AES/CFB with
// the IV first, URL-safe Base64) with the manifest's ARROW_AD_APP_KEY and ARROW_AD_APP_SECRET; answers are
// {code, message, data: AES(json)}. Answers come from its own state below; every request is recorded.
// It also serves what the custom creatives it hands out point at (GET, recorded by hits): images, the
// video, landing pages, APKs and the tracking URLs.
package standin.arrow;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class ArrowAdServer {
    public static final int PORT = 18081;

    /** One ad source of a placement, as the segment lists it. */
    public static final class Source {
        public final long appAdSourceId;
        public final int networkFirmId;
        public final String adSourceId;
        public final int priority;
        public int dailyShowCount = -1;
        public int hourlyShowUpperLimit = -1;
        public int showInterval;
        /** The custom ad info served at this source's ad_info_url, or null for a network's own ads. */
        public JsonObject customAd;

        Source(long appAdSourceId, int networkFirmId, String adSourceId, int priority) {
            this.appAdSourceId = appAdSourceId;
            this.networkFirmId = networkFirmId;
            this.adSourceId = adSourceId;
            this.priority = priority;
        }

        public Source caps(int daily, int hourly, int intervalSeconds) {
            dailyShowCount = daily;
            hourlyShowUpperLimit = hourly;
            showInterval = intervalSeconds;
            return this;
        }

        /** Makes this a custom (self-rendered) source: info is the AdCustomAdInfo JSON the app fetches. */
        public Source customAd(JsonObject info) {
            customAd = info;
            return this;
        }

        /** Makes this a custom source serving this server's own creative for its network (see creative). */
        public Source customAd() {
            return customAd(creative(this));
        }
    }

    /** One placement: its name and its sources in the order added. */
    public static final class Placement {
        public final long id;
        public final String name;
        public final List<Source> sources = new CopyOnWriteArrayList<>();

        Placement(long id, String name) {
            this.id = id;
            this.name = name;
        }

        /** networkFirmId is the ArrowSource type (1 Pangolin, 2 GDT, ...); adSourceId the network's code id. */
        public Source source(long appAdSourceId, int networkFirmId, String adSourceId, int priority) {
            Source source = new Source(appAdSourceId, networkFirmId, adSourceId, priority);
            sources.add(source);
            return source;
        }
    }

    private static final Map<Long, Placement> PLACEMENTS = new LinkedHashMap<>();
    private static final Map<String, String> REMOTE_CONFIG = new LinkedHashMap<>();
    private static final List<String> USER_GROUPS = new CopyOnWriteArrayList<>();
    private static final List<String> AF_EVENTS = new CopyOnWriteArrayList<>();
    private static final List<JsonObject> RECEIVED = new CopyOnWriteArrayList<>();
    private static final List<String> HITS = new CopyOnWriteArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();
    /** The init answer's status: 2 switches ads off. */
    public static volatile boolean adsEnabled = true;
    /** Seconds the segment and the remote config stay valid in the app. */
    public static volatile int segmentValidSeconds = 3600;
    public static volatile int remoteConfigValidSeconds = 600;
    private static HttpServer server;
    private static String appKey;
    private static byte[] secret;
    private static String baseUrl;

    public static synchronized void start(int port) throws IOException {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        appKey = setting(manifest, "ARROW_AD_APP_KEY");
        secret = setting(manifest, "ARROW_AD_APP_SECRET").getBytes(StandardCharsets.UTF_8);
        baseUrl = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ArrowAdServer::handle);
        server.start();
    }

    /** Stops it and forgets its state and what it received. */
    public static synchronized void stop() {
        server.stop(0);
        server = null;
        reset();
    }

    public static synchronized void reset() {
        PLACEMENTS.clear();
        REMOTE_CONFIG.clear();
        USER_GROUPS.clear();
        AF_EVENTS.clear();
        RECEIVED.clear();
        HITS.clear();
        adsEnabled = true;
        segmentValidSeconds = 3600;
        remoteConfigValidSeconds = 600;
    }

    public static synchronized Placement placement(long id, String name) {
        Placement placement = new Placement(id, name);
        PLACEMENTS.put(id, placement);
        return placement;
    }

    public static void remoteConfig(String key, String value) {
        REMOTE_CONFIG.put(key, value);
    }

    public static void userGroups(String... groups) {
        USER_GROUPS.clear();
        USER_GROUPS.addAll(Arrays.asList(groups));
    }

    /** The event names the app may send to the af-event URL. */
    public static void afEvents(String... names) {
        AF_EVENTS.clear();
        AF_EVENTS.addAll(Arrays.asList(names));
    }

    /** The decrypted parameters of each request to path (e.g. "/v1/ad/tk"), in order. */
    public static List<JsonObject> received(String path) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject request : RECEIVED) {
            if (request.get("path").getAsString().equals(path)) {
                out.add(request.getAsJsonObject("params"));
            }
        }
        return out;
    }

    /** Path and query of each GET whose path starts with prefix (e.g. "/track/click/"), in order. */
    public static List<String> hits(String prefix) {
        List<String> out = new ArrayList<>();
        for (String hit : HITS) {
            if (hit.startsWith(prefix)) {
                out.add(hit);
            }
        }
        return out;
    }

    /**
     * A custom source's creative: for BC (4) a video with its length, for the others an image; each
     * with a title, an app icon, a landing page, an APK, a deep link and tracking URLs per event (with
     * the app's tap and size macros) on this server. Operation type 1: deep link, else the landing page.
     */
    public static JsonObject creative(Source source) {
        String id = String.valueOf(source.appAdSourceId);
        boolean video = source.networkFirmId == 4;
        JsonObject base = new JsonObject();
        base.addProperty("ad_title", "Ad " + id);
        base.addProperty("ad_description", "The creative of source " + id);
        base.addProperty("ad_operation_type", 1);
        base.addProperty("ad_show_duration", 5);
        base.addProperty("app_name", "app" + id);
        base.addProperty("app_icon_url", baseUrl + "/media/icon-" + id + ".png");
        base.addProperty("app_package_name", "standin.app" + id);
        JsonObject tracking = new JsonObject();
        for (String event : new String[] {"show", "click", "start_down", "end_down", "start_install", "end_install", "deeplink_click"}) {
            JsonArray urls = new JsonArray();
            urls.add(baseUrl + "/track/" + event + "/" + id + "?down=__DOWN_X__,__DOWN_Y__&up=__UP_X__,__UP_Y__&size=__WIDTH__x__HEIGHT__");
            tracking.add(event, urls);
        }
        base.add("conv_url", tracking);
        JsonObject conversion = new JsonObject();
        conversion.addProperty("h5_url", baseUrl + "/landing/" + id);
        conversion.addProperty("app_download_url", baseUrl + "/apk/app" + id + ".apk");
        conversion.addProperty("deeplink_url", "standin" + id + "://open");
        JsonObject material = new JsonObject();
        material.addProperty("material_type", video ? 2 : 1);
        material.addProperty("clickable", 1);
        material.addProperty("material_url", baseUrl + "/media/" + id + (video ? ".mp4" : ".png"));
        material.addProperty("cover_url", baseUrl + "/media/cover-" + id + ".png");
        material.addProperty("cover_type", 1);
        material.addProperty("video_duration", video ? 15 : 0);
        material.addProperty("width", 720);
        material.addProperty("height", video ? 1280 : 360);
        JsonObject creative = new JsonObject();
        creative.addProperty("valid_duration", 600);
        creative.add("ad_base_info", base);
        creative.add("ad_conversion_info", conversion);
        creative.add("ad_material_info", material);
        return creative;
    }

    /** What the creatives point at: a solid image per name, video bytes, a landing page, an APK, tracking. */
    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        HITS.add(query == null ? path : path + "?" + query);
        String name = path.substring(path.lastIndexOf('/') + 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String type;
        if (path.startsWith("/media/") && name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color color = new Color(name.hashCode() & 0xFFFFFF);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
            ImageIO.write(image, "png", out);
            type = "image/png";
        } else if (path.startsWith("/media/") && name.endsWith(".mp4")) {
            // Not a playable video (no player decodes one here): a few bytes naming the file.
            out.write(("video " + name).getBytes(StandardCharsets.UTF_8));
            type = "video/mp4";
        } else if (path.startsWith("/landing/")) {
            out.write(("<html><head><title>Landing " + name + "</title></head><body><a href=\"" + baseUrl + "/apk/app" + name
                    + ".apk\">Download</a></body></html>").getBytes(StandardCharsets.UTF_8));
            type = "text/html; charset=utf-8";
        } else if (path.startsWith("/apk/")) {
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("assets/source.txt"));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
            }
            type = "application/vnd.android.package-archive";
        } else if (path.startsWith("/track/")) {
            type = "text/plain";
        } else {
            send(exchange, 404, "{\"code\":404,\"message\":\"no " + path + "\"}");
            return;
        }
        byte[] bytes = out.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("GET")) {
            serve(exchange);
            return;
        }
        JsonObject params;
        try {
            JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String plain = crypt(Cipher.DECRYPT_MODE, body.get("params").getAsString());
            if (!md5(plain + appKey + body.get("t").getAsLong()).equals(body.get("token").getAsString())) {
                throw new GeneralSecurityException("bad token");
            }
            params = JsonParser.parseString(plain).getAsJsonObject();
        } catch (RuntimeException | GeneralSecurityException e) {
            send(exchange, 403, "{\"code\":403,\"message\":\"" + e.getMessage() + "\"}");
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty("path", path);
        request.add("params", params);
        RECEIVED.add(request);
        if (path.equals("/v1/ad/app")) {
            JsonObject config = new JsonObject();
            config.addProperty("status", adsEnabled ? 1 : 2);
            config.addProperty("ad_segment_url", baseUrl + "/v1/ad/segment");
            config.addProperty("tk_url", baseUrl + "/v1/ad/tk");
            config.addProperty("af_tk_url", baseUrl + "/v1/ad/tk_af");
            config.add("af_events", GSON.toJsonTree(AF_EVENTS));
            config.addProperty("remote_config_url", baseUrl + "/v1/ad/remote_config");
            config.addProperty("network_tk_url", baseUrl + "/v1/ad/tk_network");
            answer(exchange, config);
        } else if (path.equals("/v1/ad/segment")) {
            answer(exchange, segment());
        } else if (path.equals("/v1/ad/remote_config")) {
            JsonObject config = new JsonObject();
            config.addProperty("valid_duration", remoteConfigValidSeconds);
            config.add("user_groups", GSON.toJsonTree(USER_GROUPS));
            JsonArray items = new JsonArray();
            for (Map.Entry<String, String> entry : REMOTE_CONFIG.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("key", entry.getKey());
                item.addProperty("value", entry.getValue());
                items.add(item);
            }
            config.add("remote_config", items);
            answer(exchange, config);
        } else if (path.startsWith("/v1/ad/info/")) {
            Source source = findSource(Long.parseLong(path.substring("/v1/ad/info/".length())));
            if (source == null || source.customAd == null) {
                send(exchange, 200, "{\"code\":404,\"message\":\"no custom ad\"}");
            } else {
                answer(exchange, source.customAd);
            }
        } else if (path.equals("/v1/ad/tk") || path.equals("/v1/ad/tk_af") || path.equals("/v1/ad/tk_network")
                || path.equals("/v1/ad/user/attribute")) {
            answer(exchange, null);
        } else {
            send(exchange, 404, "{\"code\":404,\"message\":\"no " + path + "\"}");
        }
    }

    private static synchronized JsonObject segment() {
        JsonArray items = new JsonArray();
        for (Placement placement : PLACEMENTS.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("placement_id", placement.id);
            item.addProperty("placement_name", placement.name);
            item.addProperty("placement_segment_id", placement.id * 10);
            JsonArray sources = new JsonArray();
            for (Source source : placement.sources) {
                JsonObject row = new JsonObject();
                row.addProperty("app_ad_source_id", source.appAdSourceId);
                row.addProperty("is_custom_ad", source.customAd == null ? 0 : 1);
                row.addProperty("network_firm_id", source.networkFirmId);
                row.addProperty("ad_source_app_id", "app-" + source.networkFirmId);
                row.addProperty("ad_source_id", source.adSourceId);
                row.addProperty("ad_source_name", placement.name + "-" + source.appAdSourceId);
                row.addProperty("priority", source.priority);
                row.addProperty("daily_show_count", source.dailyShowCount);
                row.addProperty("hourly_show_upper_limit", source.hourlyShowUpperLimit);
                row.addProperty("show_interval", source.showInterval);
                row.addProperty("ad_info_url", source.customAd == null ? "" : baseUrl + "/v1/ad/info/" + source.appAdSourceId);
                sources.add(row);
            }
            item.add("ad_source_list", sources);
            items.add(item);
        }
        JsonObject segment = new JsonObject();
        segment.addProperty("valid_duration", segmentValidSeconds);
        segment.add("items", items);
        return segment;
    }

    private static synchronized Source findSource(long appAdSourceId) {
        for (Placement placement : PLACEMENTS.values()) {
            for (Source source : placement.sources) {
                if (source.appAdSourceId == appAdSourceId) {
                    return source;
                }
            }
        }
        return null;
    }

    /** Code 200 with data encrypted; no data when there is nothing to return. */
    private static void answer(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.addProperty("message", "ok");
        try {
            body.addProperty("data", data == null ? "" : crypt(Cipher.ENCRYPT_MODE, data.toString()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        send(exchange, 200, body.toString());
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** As the app's AesCrypto: AES/CFB/PKCS5Padding, a random IV before the cipher text, URL-safe Base64. */
    private static String crypt(int mode, String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CFB/PKCS5Padding");
        if (mode == Cipher.DECRYPT_MODE) {
            byte[] in = Base64.getUrlDecoder().decode(text);
            cipher.init(mode, new SecretKeySpec(secret, "AES"), new IvParameterSpec(Arrays.copyOf(in, 16)));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        }
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        cipher.init(mode, new SecretKeySpec(secret, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.getUrlEncoder().encodeToString(out);
    }

    private static String md5(String text) throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, hash));
    }

    private static String setting(String manifest, String name) throws IOException {
        Matcher m = Pattern.compile("\"" + name + "\"\\s+android:value=\"([^\"]*)\"").matcher(manifest);
        if (!m.find()) {
            throw new IOException("no " + name + " in the manifest");
        }
        return m.group(1);
    }
}
