/*
 * Stand-in for the app's server, which can't be had here: serves on 127.0.0.1 the endpoints that
 * the app calls, from the seed data file beside it (seed.json), and computes every answer from
 * its state. Runs and tests start it and point Api.URL at url().
 */
package staffserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class StaffServer {
    static final int PAGE_SIZE = 10;
    private static final ZoneId ZONE = ZoneId.systemDefault();

    private final HttpServer http;
    private final JsonObject account;
    private final List<JsonObject> tixian = new ArrayList<>();
    private final Map<String, List<JsonObject>> orders = new LinkedHashMap<>();
    private final File uploads;

    private StaffServer(HttpServer http, JsonObject seed) throws IOException {
        this.http = http;
        account = seed.getAsJsonObject("account");
        for (JsonElement record : seed.getAsJsonArray("tixian")) {
            JsonObject r = dated(record.getAsJsonObject());
            r.addProperty("account_info", accountLabel());
            tixian.add(r);
        }
        for (Map.Entry<String, JsonElement> business : seed.getAsJsonObject("orders").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement order : business.getValue().getAsJsonArray()) {
                list.add(dated(order.getAsJsonObject()));
            }
            orders.put(business.getKey(), list);
        }
        uploads = Files.createTempDirectory("staff-uploads").toFile();
        http.createContext("/", this::handle);
    }

    /**
     * Loads stubs/staffserver/seed.json (from the project's root) and serves it on 127.0.0.1:port;
     * port 0 takes a free one.
     */
    public static StaffServer start(int port) throws IOException {
        JsonObject seed;
        try (InputStreamReader in = new InputStreamReader(Files.newInputStream(new File("stubs/staffserver/seed.json").toPath()), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StaffServer server = new StaffServer(http, seed);
        http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Turns days_ago and hour into dateline, unix seconds.
     */
    private static JsonObject dated(JsonObject seed) {
        JsonObject r = seed.deepCopy();
        int hour = r.has("hour") ? r.remove("hour").getAsInt() : 12;
        LocalDate day = LocalDate.now(ZONE).minusDays(r.remove("days_ago").getAsInt());
        r.addProperty("dateline", String.valueOf(day.atTime(hour, 0).atZone(ZONE).toEpochSecond()));
        return r;
    }

    private static LocalDate day(JsonObject record) {
        return Instant.ofEpochSecond(Long.parseLong(record.get("dateline").getAsString())).atZone(ZONE).toLocalDate();
    }

    private String text(String key) {
        return account.get(key).getAsString();
    }

    private String accountLabel() {
        return text("bank_title") + "(" + text("bank_name") + text("bank_number") + ")";
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("GET")) {
            attachment(exchange);
            return;
        }
        JsonObject answer;
        try {
            String api = exchange.getRequestURI().getPath().substring(1);
            byte[] body = exchange.getRequestBody().readAllBytes();
            answer = answer(api, body, exchange.getRequestHeaders().getFirst("Content-Type"));
        } catch (RuntimeException e) {
            answer = refuse("请求有误：" + e.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Serves a stored head picture at /attachs/<name>; any other name is not found.
     */
    private void attachment(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(uploads, path.substring(path.lastIndexOf('/') + 1));
        if (!path.startsWith("/attachs/") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private JsonObject answer(String api, byte[] body, String contentType) throws IOException {
        if (api.equals("staff/account/update_face")) {
            return updateFace(body, contentType);
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonObject params = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        switch (api) {
            case "staff/money/tixian": {
                JsonObject data = new JsonObject();
                data.addProperty("accountMoney", text("money"));
                data.addProperty("accountTitle", text("bank_title"));
                data.addProperty("accountName", text("bank_name"));
                data.addProperty("accountNumber", text("bank_number"));
                return ok(data);
            }
            case "staff/money/sure_tixian":
                return sureTixian(params);
            case "staff/money/tixian_log":
                return ok(list(tixian, r -> true, 1, tixian.size()));
            case "staff/account/info": {
                JsonObject data = new JsonObject();
                for (String key : new String[]{"face", "name", "mobile"}) {
                    data.addProperty(key, text(key));
                }
                return ok(data);
            }
            case "staff/account/update_name":
                return update(params, "name", "昵称不能为空");
            case "staff/account/update_mobile":
                return update(params, "mobile", "手机号不能为空");
            case "staff/house/order":
            case "staff/weixiu/order":
            case "staff/paotui/order": {
                String status = params.has("status") ? params.get("status").getAsString() : "3";
                int page = params.has("page") ? params.get("page").getAsInt() : 1;
                List<JsonObject> business = orders.get(api.split("/")[1]);
                return ok(list(business, o -> o.get("status").getAsString().equals(status), page, PAGE_SIZE));
            }
            case "staff/tongji/order":
                return ok(statistics("orders", "arr", o -> BigDecimal.ONE));
            case "staff/tongji/amount":
                return ok(statistics("save", "detail", o -> new BigDecimal(o.get("amount").getAsString())));
            default:
                return refuse("没有这个接口：" + api);
        }
    }

    private JsonObject sureTixian(JsonObject params) {
        if (!params.has("pswd") || !params.get("pswd").getAsString().equals(text("pswd"))) {
            return refuse("提现密码错误");
        }
        BigDecimal money = params.has("money") ? params.get("money").getAsBigDecimal() : BigDecimal.ZERO;
        BigDecimal balance = new BigDecimal(text("money"));
        if (money.signum() <= 0) {
            return refuse("提现金额须大于0");
        }
        if (money.compareTo(balance) > 0) {
            return refuse("提现金额超出可提现余额");
        }
        account.addProperty("money", balance.subtract(money).setScale(2, RoundingMode.HALF_UP).toPlainString());
        JsonObject record = new JsonObject();
        record.addProperty("status", "0");
        record.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        record.addProperty("account_info", accountLabel());
        record.addProperty("money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
        tixian.add(record);
        return ok(new JsonObject());
    }

    private JsonObject update(JsonObject params, String key, String emptyMessage) {
        String value = params.has(key) ? params.get(key).getAsString().trim() : "";
        if (value.isEmpty()) {
            return refuse(emptyMessage);
        }
        account.addProperty(key, value);
        return ok(new JsonObject());
    }

    /**
     * Stores the multipart part "file" and makes it the account's face.
     */
    private JsonObject updateFace(byte[] body, String contentType) throws IOException {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        // ISO-8859-1 keeps every byte as one char, so the file's bytes come back unchanged.
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(boundary)) {
            int start = part.indexOf("\r\n\r\n");
            if (start < 0 || !part.substring(0, start).contains("name=\"file\"")) {
                continue;
            }
            byte[] file = part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (file.length == 0) {
                break;
            }
            String name = "face_" + System.nanoTime() + ".jpg";
            Files.write(new File(uploads, name).toPath(), file);
            account.addProperty("face", name);
            JsonObject data = new JsonObject();
            data.addProperty("face", name);
            return ok(data);
        }
        return refuse("请选择头像图片");
    }

    /**
     * The page of records that pass the filter, newest first, as items and total_count.
     */
    private static JsonObject list(List<JsonObject> records, Predicate<JsonObject> filter, int page, int size) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject r : records) {
            if (filter.test(r)) {
                matching.add(r);
            }
        }
        matching.sort(Comparator.comparing((JsonObject r) -> Long.parseLong(r.get("dateline").getAsString())).reversed());
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(matching.size(), page * size); i++) {
            items.add(matching.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("total_count", String.valueOf(matching.size()));
        return data;
    }

    /**
     * Sums measure over the completed orders (status 3) of every business: today, this week (from
     * Monday), this month and in all, with the last seven days and this month's days as series.
     */
    private JsonObject statistics(String suffix, String seriesSuffix, Function<JsonObject, BigDecimal> measure) {
        LocalDate today = LocalDate.now(ZONE);
        Map<LocalDate, BigDecimal> byDay = new LinkedHashMap<>();
        for (List<JsonObject> business : orders.values()) {
            for (JsonObject order : business) {
                if (order.get("status").getAsString().equals("3")) {
                    byDay.merge(day(order), measure.apply(order), BigDecimal::add);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("today_" + suffix, sum(byDay, today, today));
        data.addProperty("week_" + suffix, sum(byDay, today.with(DayOfWeek.MONDAY), today));
        data.addProperty("month_" + suffix, sum(byDay, today.withDayOfMonth(1), today));
        data.addProperty("total_" + suffix, byDay.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add).toPlainString());
        data.add("week_" + seriesSuffix, series(byDay, today.minusDays(6), today));
        data.add("month_" + seriesSuffix, series(byDay, today.withDayOfMonth(1), today));
        return data;
    }

    private static String sum(Map<LocalDate, BigDecimal> byDay, LocalDate from, LocalDate to) {
        BigDecimal sum = BigDecimal.ZERO;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            sum = sum.add(byDay.getOrDefault(d, BigDecimal.ZERO));
        }
        return sum.toPlainString();
    }

    private static JsonObject series(Map<LocalDate, BigDecimal> byDay, LocalDate from, LocalDate to) {
        JsonArray key = new JsonArray();
        JsonArray value = new JsonArray();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            key.add(d.toString());
            value.add(byDay.getOrDefault(d, BigDecimal.ZERO).toPlainString());
        }
        JsonObject series = new JsonObject();
        series.add("key", key);
        series.add("value", value);
        return series;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", "0");
        answer.addProperty("message", "");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject refuse(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", "1");
        answer.addProperty("message", message);
        return answer;
    }
}
