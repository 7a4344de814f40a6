// Stand-in for the board management server (enrolment, customer login, signed status leases, reports, push tokens, updates), run by hand or by the README's start command.
package boardserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Usage: java -cp <classes:gson.jar> boardserver.BoardServer PORT [APK_FILE [VERSION_CODE]]
 * PORT 0 picks a free port. Customer login accepts -Dboard.username / -Dboard.password (no login without them).
 * Admin, by hand: curl -d blocked http://localhost:PORT/admin/status/DEVICE_ID
 */
public final class BoardServer {
    private static final long LEASE_MILLIS = 10 * 60 * 1000;
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Device> DEVICES = new ConcurrentHashMap<>();
    // Two-digit day: the board parses the Date header strictly.
    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);

    private static byte[] apk;
    private static long versionCode;

    // What the server knows of one board; state turns completed when the board reports the command applied.
    private static final class Device {
        String token, pushToken;
        String status = "active";
        String commandId = UUID.randomUUID().toString();
        String state = "pending";
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        if (args.length > 1) {
            apk = Files.readAllBytes(Path.of(args[1]));
            versionCode = args.length > 2 ? Long.parseLong(args[2]) : 1;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", BoardServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("Board server listening on port " + server.getAddress().getPort());
    }

    // A refused request: its HTTP code is answered with an empty JSON object.
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        try {
            route(exchange, exchange.getRequestMethod(), exchange.getRequestURI().getPath().substring(1));
        } catch (Refusal refusal) {
            send(exchange, refusal.code, "{}");
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "{}");
        } finally {
            exchange.close();
        }
    }

    private static void route(HttpExchange exchange, String method, String path) throws Exception {
        String imei;
        if (method.equals("POST") && path.equals("api/device/v1/enroll")) {
            String deviceId = string(json(exchange), "device_id");
            if (deviceId == null || deviceId.isEmpty()) throw new Refusal(400);
            // Enrolling again replaces the token; the board's status and command stay.
            Device device = DEVICES.computeIfAbsent(deviceId, id -> new Device());
            device.token = randomToken();
            send(exchange, 200, GSON.toJson(Map.of("token", device.token)));
        } else if (method.equals("POST") && path.equals("api/customer/login")) {
            JsonObject body = json(exchange);
            String username = System.getProperty("board.username");
            String password = System.getProperty("board.password");
            if (username == null || password == null
                    || !username.equals(string(body, "username")) || !password.equals(string(body, "password"))) {
                throw new Refusal(401);
            }
            send(exchange, 200, GSON.toJson(Map.of("token", randomToken())));
        } else if (method.equals("GET") && (imei = after(path, "api/device/v1/status/")) != null) {
            Device device = authorized(exchange, imei);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", device.status);
            answer.put("lease", lease(device, imei));
            send(exchange, 200, GSON.toJson(List.of(answer)));
        } else if (method.equals("GET") && (imei = after(path, "socket/")) != null) {
            Device device = DEVICES.get(imei);
            if (device == null) throw new Refusal(404);
            send(exchange, 200, GSON.toJson(List.of(Map.of("status", device.status))));
        } else if (method.equals("POST") && (imei = after(path, "api/device/v1/report/")) != null) {
            Device device = authorized(exchange, imei);
            JsonObject report = json(exchange);
            synchronized (device) {
                if (device.commandId.equals(string(report, "command_id"))
                        && report.has("applied") && report.get("applied").getAsBoolean()) {
                    device.state = "completed";
                }
            }
            send(exchange, 200, "{}");
        } else if (method.equals("POST") && (imei = after(path, "api/device/v1/push-token/")) != null) {
            authorized(exchange, imei).pushToken = string(json(exchange), "fcm_token");
            send(exchange, 200, "{}");
        } else if (method.equals("POST") && (imei = after(path, "admin/status/")) != null) {
            String status = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim().toLowerCase(Locale.ROOT);
            if (!status.equals("active") && !status.equals("blocked")) throw new Refusal(400);
            // An admin may set a board's status before it enrols; the unsigned socket answer then serves it.
            Device device = DEVICES.computeIfAbsent(imei, id -> new Device());
            synchronized (device) {
                device.status = status;
                device.commandId = UUID.randomUUID().toString();
                device.state = "pending";
            }
            send(exchange, 200, GSON.toJson(Map.of("status", status, "command_id", device.commandId)));
        } else if (method.equals("GET") && (imei = after(path, "api/device/v1/update/")) != null) {
            authorized(exchange, imei);
            if (apk == null) throw new Refusal(404);
            Map<String, Object> manifest = new LinkedHashMap<>();
            manifest.put("version_code", versionCode);
            // The app names version n "1.n" (code 14 is 1.14).
            manifest.put("version_name", "1." + versionCode);
            manifest.put("url", "apk/board-" + versionCode + ".apk");
            manifest.put("sha256", HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(apk)));
            manifest.put("size", apk.length);
            send(exchange, 200, GSON.toJson(manifest));
        } else if (method.equals("GET") && apk != null && path.equals("apk/board-" + versionCode + ".apk")) {
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        } else {
            throw new Refusal(404);
        }
    }

    // 404 for an unknown board, 401 unless the Bearer token is the one issued at enrolment.
    private static Device authorized(HttpExchange exchange, String imei) {
        Device device = DEVICES.get(imei);
        if (device == null) throw new Refusal(404);
        if (device.token == null || !("Bearer " + device.token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            throw new Refusal(401);
        }
        return device;
    }

    // Signs the current command with the board's token; the Date header carries the same second as issued_at.
    private static Map<String, Object> lease(Device device, String imei) throws GeneralSecurityException {
        long issued = System.currentTimeMillis() / 1000 * 1000;
        long expires = issued + LEASE_MILLIS;
        Map<String, Object> lease = new LinkedHashMap<>();
        synchronized (device) {
            lease.put("command_id", device.commandId);
            lease.put("status", device.status);
            lease.put("state", device.state);
        }
        lease.put("device_id", imei);
        lease.put("issued_at", issued);
        lease.put("expires_at", expires);
        String signed = lease.get("command_id") + "\n" + lease.get("status") + "\n" + lease.get("state") + "\n"
                + imei + "\n" + issued + "\n" + expires;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(device.token.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        lease.put("signature", Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))));
        return lease;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Date", HTTP_DATE.format(Instant.now()));
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject json(HttpExchange exchange) throws IOException {
        JsonObject body = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    private static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    private static String after(String path, String prefix) {
        return path.startsWith(prefix) && path.length() > prefix.length() ? path.substring(prefix.length()) : null;
    }

    private static String randomToken() {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
