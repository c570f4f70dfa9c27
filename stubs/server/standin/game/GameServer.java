/*
 * The constructor reads both keys from the manifest, so start throws an IOException when that file
 * is not under the working directory. handle parses the flat request body, then records the path
 * and calls answer while holding the instance lock, so device state changes one request at a time.
 * answer serves current_time and user/login before any token check, because each login issues a
 * new token and earlier tokens stay valid. It then drops a wheel chance whose lose time has passed
 * and switches on the path with its /api/ prefix removed. Successful data goes through ok, which
 * encrypts it, while failures carry an empty data string. nextDay and played let a caller move the
 * calendar forward or give a device coins and right answers beforehand. A lottery entry counts as
 * drawn only once today() is past its date.
 */
package standin.game;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the game server the app's ApiService posts to, on 127.0.0.1. Every endpoint takes a
 * JSON body and answers {"code","message","data"}, where data is the answer's JSON encrypted as the
 * app decrypts it (AES/CFB/PKCS5Padding, a random IV first, base64url without padding) with the key
 * of the manifest meta-data GAME_API_AES_KEY (read from src/main/AndroidManifest.xml). user/login
 * gives a token for a device id; every other call but current_time needs it in the "token" header,
 * else code 20001. Each device has its own balances, quiz level, red packets, lotteries, wheel and
 * withdrawals; answers are computed from the request and that state. GET /video/N.mp4 serves the
 * quiz clips, GET /page/NAME the policy pages (POLICY_BASE_URL). Request paths are kept in received, with their token.
 */
public class GameServer {

    /** title, point (the highlighted word), right answer, wrong answers. */
    private static final String[][] MOVIES = {
            {"Which film has a shark circling a beach town", "shark", "Jaws", "Alien", "Rocky", "Heat"},
            {"Which film sends a boy to a wizard school", "wizard", "Harry Potter", "Matilda", "Hook", "Big"},
            {"Which film sinks a great liner on its first voyage", "liner", "Titanic", "Speed", "Twister", "Gravity"},
            {"Which film has toys that come alive when nobody looks", "toys", "Toy Story", "Cars", "Up", "Brave"},
            {"Which film has a robot cleaning an empty earth", "robot", "WALL-E", "Avatar", "Tron", "Big Hero 6"},
    };
    /** id, title, price text, need_rv_count. */
    private static final String[][] LOTTERIES = {
            {"1", "Movie ticket", "30", "0"}, {"2", "Popcorn bucket", "15", "2"}, {"3", "Headphones", "199", "5"}};
    /** sku, type, price (cents), text. */
    private static final long[][] SKUS = {{1, 1, 30}, {2, 2, 100}, {3, 0, 500}, {4, 0, 30000}};
    /** Wheel cells: reward type (1 cash in cents, 2 coins, 3 a withdraw chance) and amount. */
    private static final int[][] WHEEL = {{2, 100}, {1, 10}, {2, 500}, {3, 50}, {2, 200}, {1, 20}, {2, 1000}, {3, 100}};
    public static final int RIGHT_TO_WHEEL = 5;

    public final List<String> received = new ArrayList<>();
    private final HttpServer server;
    private final String key;
    /** The WeChat app id the sign is made for (manifest meta-data ARROW_WX_APP_ID). */
    private final String weChatAppId;
    /** Days this stand-in's calendar is ahead of the real one: lotteries are drawn when it moves on. */
    private int daysAhead;
    private final String videoBase;
    private final Map<String, Device> tokens = new HashMap<>();
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, Device> weChat = new HashMap<>();
    private int nextUid = 10001;

    static class Device {
        int uid, accountType = 1, total, right, nextWheelAt = RIGHT_TO_WHEEL, hasWheel, spins, lastReward, lastRewardType;
        long coin, cash = 100, wheelStart, wheelLose, withdrawStart, withdrawLose, withdrawAmount;
        String nick, avatar = "", lastWithdrawDay = "";
        final long[] packetCdEnd = new long[4];
        final Map<Integer, Integer> rvCounts = new HashMap<>();
        final Map<String, String> entries = new LinkedHashMap<>(); // "lotteryId@date" -> win status
        final List<String[]> withdrawals = new ArrayList<>();
    }

    private GameServer(int port) throws IOException {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        key = meta(manifest, "GAME_API_AES_KEY");
        weChatAppId = meta(manifest, "ARROW_WX_APP_ID");
        videoBase = "http://127.0.0.1:" + port + "/video/";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** The next day comes: yesterday's lottery entries are drawn. */
    public synchronized void nextDay() {
        daysAhead++;
    }

    /** What a device's player did before: coins earned and right answers given (as quiz/result counts them). */
    public synchronized void played(String deviceId, long coin, int rightAnswers) {
        Device d = devices.computeIfAbsent(deviceId, id -> newDevice());
        d.coin += coin;
        for (int i = 0; i < rightAnswers; i++) quizResult(d, true, System.currentTimeMillis() / 1000);
    }

    private LocalDate today() {
        return LocalDate.now().plusDays(daysAhead);
    }

    private static String meta(String manifest, String name) {
        Matcher m = Pattern.compile(name + "\"\\s+android:value=\"([^\"]*)\"").matcher(manifest);
        return m.find() ? m.group(1) : "";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.startsWith("/video/")) {
            body = ("clip " + path).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/page/")) {
            body = ("<html><body><h1>" + path.substring(6) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else {
            String token = exchange.getRequestHeaders().getFirst("token");
            Map<String, String> params = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String answer;
            synchronized (this) {
                received.add(path + " token=" + token);
                answer = answer(path.replaceFirst("^/api/", ""), token, params);
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String api, String token, Map<String, String> p) {
        long now = System.currentTimeMillis() / 1000;
        if (api.equals("current_time")) return ok("{\"current_time\":" + now + "}");
        if (api.equals("user/login")) {
            String deviceId = p.get("device_id");
            if (deviceId == null || deviceId.isEmpty()) return fail(10001, "device_id missing");
            Device d = devices.computeIfAbsent(deviceId, id -> newDevice());
            String newToken = UUID.randomUUID().toString();
            tokens.put(newToken, d);
            return ok("{\"token\":" + q(newToken) + "}");
        }
        Device d = token == null ? null : tokens.get(token);
        if (d == null) return fail(20001, "login expired");
        if (d.hasWheel == 1 && d.wheelLose <= now) d.hasWheel = 0;
        switch (api) {
            case "user/info":
                return ok("{\"uid\":" + d.uid + ",\"account_type\":" + d.accountType + ",\"nick_name\":" + q(d.nick)
                        + ",\"avatar\":" + q(d.avatar) + ",\"cash\":" + d.cash + ",\"coin\":" + d.coin
                        + ",\"first_login\":" + (d.total == 0 ? 1 : 0) + "}");
            case "user/wechat/sign":
                return ok("{\"sign\":" + q("appid=" + weChatAppId + "&scope=snsapi_userinfo&state=" + d.uid + "-" + now) + "}");
            case "user/wechat/bind": {
                String code = p.getOrDefault("auth_code", "");
                if (code.isEmpty()) return fail(20102, "auth_code missing");
                Device bound = weChat.putIfAbsent(code, d);
                if (bound != null && bound != d) return fail(20101, "bound to another account");
                d.accountType = 2;
                d.nick = "WeChat " + code.substring(0, Math.min(6, code.length()));
                return ok("{\"nick_name\":" + q(d.nick) + ",\"avatar\":" + q(d.avatar) + "}");
            }
            case "user/rv":
                return ok("{}");
            case "quiz/info":
                return ok(quizInfo(d));
            case "quiz/questions":
                return ok("{\"current_question_info\":" + question(d.total) + ",\"next_question_info\":" + question(d.total + 1) + "}");
            case "quiz/result":
                quizResult(d, "1".equals(p.get("result")), now);
                return ok(balance(d) + ",\"quiz_info\":" + quizInfo(d) + "}");
            case "quiz/rv_reward":
            case "red_packet/rv_reward":
                return ok(reward(d, d.lastRewardType, d.lastReward) + "}");
            case "float_red_packet/reward_info":
                d.lastRewardType = 2;
                d.lastReward = 100 + 10 * d.total;
                return ok("{\"reward_type\":2,\"reward\":" + d.lastReward + "}");
            case "float_red_packet/draw_reward":
                return ok(reward(d, 2, 100 + 10 * d.total) + "}");
            case "red_packet/list":
                return ok("{\"items\":" + packets(d, now) + "}");
            case "red_packet/open": {
                int i = (int) num(p.get("id")) - 1;
                if (i < 0 || i >= d.packetCdEnd.length) return fail(20301, "no such red packet");
                if (d.packetCdEnd[i] > now) return fail(20302, "red packet cooling down");
                d.packetCdEnd[i] = now + 600L * (i + 1);
                d.lastRewardType = 2;
                d.lastReward = 50 * (i + 1);
                return ok(reward(d, 2, d.lastReward) + ",\"items\":" + packets(d, now) + "}");
            }
            case "lottery/list":
                return ok("{\"items\":" + lotteries(d) + "}");
            case "lottery/participate_in": {
                String[] lottery = lottery((int) num(p.get("lottery_id")));
                if (lottery == null) return fail(20401, "no such lottery");
                int id = Integer.parseInt(lottery[0]), need = Integer.parseInt(lottery[3]);
                int count = d.rvCounts.getOrDefault(id, 0);
                if (need == 0 || count >= need) d.entries.putIfAbsent(id + "@" + today(), "");
                else d.rvCounts.put(id, count + 1);
                return ok("{\"items\":" + lotteries(d) + "}");
            }
            case "lottery/records":
                return ok("{\"items\":" + records(d) + "}");
            case "lottery/draw_reward": {
                String entry = num(p.get("lottery_id")) + "@" + p.get("lottery_date");
                String[] lottery = lottery((int) num(p.get("lottery_id")));
                if (lottery == null || !"1".equals(status(d, entry))) return fail(20402, "nothing to claim");
                d.entries.put(entry, "2");
                d.cash += Long.parseLong(lottery[2]) * 100;
                return ok("{\"reward_type\":1,\"reward\":" + Long.parseLong(lottery[2]) * 100 + ",\"cash\":" + d.cash
                        + ",\"items\":" + records(d) + "}");
            }
            case "lottery/yesterday_win":
                return ok("{\"items\":" + yesterdayWinners() + "}");
            case "wheel/rewards": {
                StringBuilder sb = new StringBuilder("[");
                for (int i = 0; i < WHEEL.length; i++) {
                    sb.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"title\":")
                            .append(q(WHEEL[i][0] == 2 ? WHEEL[i][1] + " coins" : money(WHEEL[i][1]) + (WHEEL[i][0] == 3 ? " withdraw" : "")))
                            .append("}");
                }
                return ok("{\"items\":" + sb + "]}");
            }
            case "wheel/spin": {
                if (d.hasWheel == 0) return fail(20501, "no wheel chance");
                int cell = (d.uid + d.spins++ * 3) % WHEEL.length;
                d.hasWheel = 0;
                d.nextWheelAt = d.right + RIGHT_TO_WHEEL;
                if (WHEEL[cell][0] == 3) {
                    d.withdrawAmount = WHEEL[cell][1];
                    d.withdrawStart = now;
                    d.withdrawLose = now + 3600;
                }
                return ok(reward(d, WHEEL[cell][0], WHEEL[cell][1]) + ",\"reward_id\":" + (cell + 1) + "}");
            }
            case "wheel/withdraw_info":
                return ok("{\"has_withdraw_reward\":" + (d.withdrawLose > now ? 1 : 0) + ",\"withdraw_amount_text\":"
                        + q(money(d.withdrawAmount)) + ",\"withdraw_start_time\":" + d.withdrawStart + ",\"withdraw_lose_time\":" + d.withdrawLose + "}");
            case "wheel/withdraw":
                if (d.accountType != 2) return fail(20201, "WeChat not bound");
                if (d.withdrawLose <= now) return fail(20203, "no withdraw chance");
                d.withdrawLose = 0;
                d.withdrawals.add(new String[]{"Wheel", LocalDateTime.now().withNano(0).toString(), money(d.withdrawAmount)});
                return ok("{\"cash\":" + d.cash + "}");
            case "withdraw/list":
                return ok("{\"items\":" + skus() + "}");
            case "withdraw": {
                long[] sku = null;
                for (long[] s : SKUS) if (s[0] == num(p.get("sku_id"))) sku = s;
                if (sku == null) return fail(20203, "no such sku");
                if (d.accountType != 2) return fail(20201, "WeChat not bound");
                if (d.cash < sku[2]) return fail(20202, "cash too low");
                if (today().toString().equals(d.lastWithdrawDay)) return fail(20208, "once a day");
                d.cash -= sku[2];
                d.lastWithdrawDay = today().toString();
                d.withdrawals.add(new String[]{"Withdraw", LocalDateTime.now().withNano(0).toString(), money(sku[2])});
                return ok("{\"cash\":" + d.cash + ",\"items\":" + skus() + "}");
            }
            case "withdraw/records": {
                StringBuilder sb = new StringBuilder("[");
                for (String[] w : d.withdrawals) {
                    sb.append(sb.length() > 1 ? "," : "").append("{\"type_name\":").append(q(w[0])).append(",\"time\":")
                            .append(q(w[1])).append(",\"amount_text\":").append(q(w[2])).append("}");
                }
                return ok("{\"items\":" + sb + "]}");
            }
            case "withdraw/redeem_cash": {
                long redeemed = d.coin / 1000;
                d.coin -= redeemed * 1000;
                d.cash += redeemed;
                return ok("{\"cash\":" + d.cash + ",\"coin\":" + d.coin + ",\"redeem_cash\":" + redeemed + "}");
            }
            default:
                return fail(404, "no such api " + api);
        }
    }

    private static void quizResult(Device d, boolean right, long now) {
        d.total++;
        d.lastRewardType = 1;
        d.lastReward = right ? 10 + d.total % 5 : 0;
        if (right) {
            d.right++;
            d.cash += d.lastReward;
            if (d.right >= d.nextWheelAt && d.hasWheel == 0) {
                d.hasWheel = 1;
                d.wheelStart = now;
                d.wheelLose = now + 600;
            }
        }
    }

    private Device newDevice() {
        Device d = new Device();
        d.uid = nextUid++;
        d.nick = "Player " + d.uid;
        return d;
    }

    private String quizInfo(Device d) {
        return "{\"total_quiz_count\":" + d.total + ",\"right_quiz_count\":" + d.right + ",\"has_wheel_reward\":" + d.hasWheel
                + ",\"wheel_reward_lose_time\":" + (d.hasWheel == 1 ? d.wheelLose : 0) + ",\"next_wheel_reward_need_count\":" + d.nextWheelAt
                + ",\"wheel_reward_start_time\":" + (d.hasWheel == 1 ? d.wheelStart : 0) + "}";
    }

    private String question(int index) {
        String[] m = MOVIES[index % MOVIES.length];
        return "{\"question\":" + q(m[0] + "?") + ",\"point\":" + q(m[1]) + ",\"video_url\":" + q(videoBase + (index % MOVIES.length) + ".mp4")
                + ",\"error_answers\":[" + q(m[3]) + "," + q(m[4]) + "," + q(m[5]) + "],\"right_answer\":" + q(m[2]) + "}";
    }

    /** Adds the reward to the balance; the result is an open JSON object of balance and reward. */
    private String reward(Device d, int type, int amount) {
        if (type == 1) d.cash += amount;
        if (type == 2) d.coin += amount;
        d.lastRewardType = type;
        d.lastReward = amount;
        return balance(d);
    }

    private String balance(Device d) {
        return "{\"cash\":" + d.cash + ",\"coin\":" + d.coin + ",\"reward_type\":" + d.lastRewardType + ",\"reward\":" + d.lastReward;
    }

    private String packets(Device d, long now) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < d.packetCdEnd.length; i++) {
            long end = d.packetCdEnd[i];
            sb.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"is_cd\":").append(end > now ? 1 : 0)
                    .append(",\"cd_start_time\":").append(end > 0 ? end - 600L * (i + 1) : 0).append(",\"cd_end_time\":").append(end).append("}");
        }
        return sb + "]";
    }

    private static String[] lottery(int id) {
        for (String[] l : LOTTERIES) if (Integer.parseInt(l[0]) == id) return l;
        return null;
    }

    private String lotteries(Device d) {
        StringBuilder sb = new StringBuilder("[");
        for (String[] l : LOTTERIES) {
            int id = Integer.parseInt(l[0]);
            sb.append(sb.length() > 1 ? "," : "").append("{\"id\":").append(id).append(",\"title\":").append(q(l[1]))
                    .append(",\"price_text\":").append(q(l[2])).append(",\"describe\":").append(q("Drawn tomorrow"))
                    .append(",\"image_url\":").append(q(""))
                    .append(",\"need_rv_count\":").append(l[3]).append(",\"current_rv_count\":").append(d.rvCounts.getOrDefault(id, 0))
                    .append(",\"is_participate_in\":").append(d.entries.containsKey(id + "@" + today()) ? 1 : 0).append("}");
        }
        return sb + "]";
    }

    /**
     * An entry is drawn the day after it was made: 1 won and unclaimed, 2 claimed, 0 not won. A player's
     * first entry of a day wins, the others of that day do not.
     */
    private String status(Device d, String entry) {
        String date = entry.substring(entry.indexOf('@') + 1);
        if (!d.entries.containsKey(entry) || date.compareTo(today().toString()) >= 0) return null;
        if (!d.entries.get(entry).isEmpty()) return d.entries.get(entry);
        for (String first : d.entries.keySet()) {
            if (first.endsWith("@" + date)) return first.equals(entry) ? "1" : "0";
        }
        return "0";
    }

    private String records(Device d) {
        StringBuilder sb = new StringBuilder("[");
        for (String entry : d.entries.keySet()) {
            String status = status(d, entry);
            if (status == null) continue;
            String[] l = lottery(Integer.parseInt(entry.substring(0, entry.indexOf('@'))));
            sb.append(sb.length() > 1 ? "," : "").append("{\"lottery_id\":").append(l[0]).append(",\"title\":").append(q(l[1]))
                    .append(",\"price_text\":").append(q(l[2])).append(",\"image_url\":").append(q(""))
                    .append(",\"lottery_date\":").append(q(entry.substring(entry.indexOf('@') + 1))).append(",\"win_status\":").append(status).append("}");
        }
        return sb + "]";
    }

    private String yesterdayWinners() {
        StringBuilder sb = new StringBuilder("[");
        String yesterday = today().minusDays(1).toString();
        for (Device d : devices.values()) {
            for (String entry : d.entries.keySet()) {
                if (!entry.endsWith("@" + yesterday) || "0".equals(status(d, entry))) continue;
                String[] l = lottery(Integer.parseInt(entry.substring(0, entry.indexOf('@'))));
                sb.append(sb.length() > 1 ? "," : "").append("{\"nick_name\":").append(q(d.nick)).append(",\"title\":")
                        .append(q(l[1])).append(",\"unit_text\":").append(q(l[2])).append("}");
            }
        }
        return sb + "]";
    }

    private String skus() {
        StringBuilder sb = new StringBuilder("[");
        for (long[] s : SKUS) {
            sb.append(sb.length() > 1 ? "," : "").append("{\"sku_id\":").append(s[0]).append(",\"type\":").append(s[1])
                    .append(",\"price\":").append(s[2]).append(",\"price_text\":").append(q(money(s[2])))
                    .append(",\"describe\":").append(q("Withdraw " + money(s[2]) + " yuan to WeChat")).append("}");
        }
        return sb + "]";
    }

    private static String money(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private String ok(String json) {
        return "{\"code\":0,\"message\":\"ok\",\"data\":" + q(encrypt(json)) + "}";
    }

    private static String fail(int code, String message) {
        return "{\"code\":" + code + ",\"message\":" + q(message) + ",\"data\":\"\"}";
    }

    /** As the app's AesUtil.decrypt reads it: the IV, then the cipher text, in base64url without padding. */
    private String encrypt(String json) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CFB/PKCS5Padding");
            byte[] iv = new byte[cipher.getBlockSize()];
            new SecureRandom().nextBytes(iv);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
            byte[] block = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + block.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(block, 0, out, iv.length, block.length);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException("GAME_API_AES_KEY must be 16, 24 or 32 bytes", e);
        }
    }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The app's bodies are flat JSON objects of strings and numbers. */
    private static Map<String, String> parse(String json) {
        Map<String, String> params = new HashMap<>();
        Matcher m = Pattern.compile("\"([^\"]+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))").matcher(json);
        while (m.find()) params.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
        return params;
    }
}
