/*
 * Stand-in for the boiler server that the app talks to (the real one commands the user's heating
 * equipment and is not rebuilt here). A small in-memory HTTP server for runs and tests on this
 * machine: accounts, tokens, preferences and weekly schedules live in memory; the readings come
 * from history.json beside this file, which stands in for the boiler's telemetry.
 * Start: java ... stubserver.BoilerServer [port], 8080 by default.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BoilerServer {

    private static final String[] DAYS = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};

    /** An account: its sign-up fields, preferences and the "ch" and "hws" weeks. */
    private static class Account {
        JSONObject fields, preferences = new JSONObject(), schedules = new JSONObject();
    }

    private final Map<String, Account> accounts = new HashMap<>(), tokens = new HashMap<>();
    private final JSONObject history;

    private BoilerServer() throws IOException, JSONException {
        try (InputStream in = BoilerServer.class.getResourceAsStream("/history.json")) {
            history = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static HttpServer start(int port) throws IOException, JSONException {
        final BoilerServer state = new BoilerServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                state.handle(exchange);
            } catch (JSONException e) {
                reply(exchange, 400, "Неверный запрос: " + e.getMessage());
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Boiler stand-in server on http://localhost:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException, JSONException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        boolean post = exchange.getRequestMethod().equals("POST");
        JSONObject body = post ? new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : null;

        if (post && path[0].equals("signup")) {
            for (String field : new String[]{"name", "email", "city", "timezone", "equipment", "password"}) {
                if (body.optString(field).isEmpty()) {
                    reply(exchange, 400, "Заполните все поля");
                    return;
                }
            }
            if (accounts.containsKey(body.getString("email"))) {
                reply(exchange, 409, "Этот e-mail уже зарегистрирован");
                return;
            }
            accounts.put(body.getString("email"), newAccount(body));
            reply(exchange, 200, "ok");
        } else if (post && path[0].equals("auth")) {
            Account account = accounts.get(body.optString("username"));
            if (account == null || !account.fields.getString("password").equals(body.optString("password"))) {
                reply(exchange, 401, "Неверный e-mail или пароль");
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, account);
            reply(exchange, 200, new JSONObject().put("token", token).put("preferences", account.preferences));
        } else {
            Account account = tokens.get(exchange.getRequestHeaders().getFirst("Authorization"));
            String item = path.length > 1 ? path[1] : "";
            if (account == null) {
                reply(exchange, 401, "Требуется авторизация");
            } else if (post && path[0].equals("preferences")) {
                account.preferences.put(body.getString("key"), body.getString("value"));
                reply(exchange, 200, "ok");
            } else if (path[0].equals("schedule") && account.schedules.has(item)) {
                if (post) {
                    account.schedules.put(item, body.getJSONObject("schedule"));
                    reply(exchange, 200, "ok");
                } else {
                    reply(exchange, 200, account.schedules.getJSONObject(item));
                }
            } else if (!post && path[0].equals("history") && history.has(item)) {
                reply(exchange, 200, history.getJSONArray(item));
            } else {
                reply(exchange, 404, "Не найдено");
            }
        }
    }

    /** A new account starts in manual mode with plain temperatures and a 6:00-22:00 week. */
    private static Account newAccount(JSONObject fields) throws JSONException {
        Account account = new Account();
        account.fields = fields;
        account.preferences.put("equipment_temperature", 60).put("boiler_temperature", 55)
                .put("is_schedule_ch", 0).put("is_schedule_hws", 0)
                .put("econom_equipment_temperature", 50).put("comfort_equipment_temperature", 70)
                .put("econom_boiler_temperature", 45).put("comfort_boiler_temperature", 60);
        for (String type : new String[]{"ch", "hws"}) {
            JSONObject week = new JSONObject();
            for (String day : DAYS) {
                week.put(day, new JSONObject().put("from", 6).put("to", 22).put("is_eco", "true"));
            }
            account.schedules.put(type, week);
        }
        return account;
    }

    /** JSON replies go out as JSON, anything else as plain text; both in UTF-8. */
    private static void reply(HttpExchange exchange, int code, Object body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (body instanceof String ? "text/plain" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
