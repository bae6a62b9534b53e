// Stands in for the app's REST server (BaseApiService.BASE_URL, which cannot be reached here):
// serves every endpoint of the communication/rest interfaces on 127.0.0.1 from a small JSON data
// file (stubs/server/api-data.json) and records registrations, answers and deliveries for tests.
// Point the app at it with the JVM system property jay.api.url=url().
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    public static final String DEFAULT_DATA = "stubs/server/api-data.json";
    /** The app parses OrderSent and ConfirmDate with this pattern, in local time. */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, String> devices = new LinkedHashMap<>(); // DeviceKey -> preauth code
    private final List<JsonObject> answers = new ArrayList<>();
    private final List<JsonObject> deliveries = new ArrayList<>();

    /** An HTTP error answer; its body still carries ErrorCode (the status) and Description. */
    private static class Refused extends RuntimeException {
        final int status;
        Refused(int status, String message) { super(message); this.status = status; }
    }

    private ApiServer(int port, String dataPath) throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(dataPath == null ? DEFAULT_DATA : dataPath), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(r, JsonObject.class);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on port (0 = a free one) with the data file at dataPath (null = DEFAULT_DATA). */
    public static ApiServer start(int port, String dataPath) throws IOException {
        ApiServer server = new ApiServer(port, dataPath);
        server.http.start();
        return server;
    }

    /** Args: [port [dataPath]]. Prints the base URL and serves until the process is stopped. */
    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
        System.out.println(server.url());
    }

    /** Base URL with the trailing slash Retrofit needs, e.g. "http://127.0.0.1:8080/". */
    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    /** Registered devices: DeviceKey -> preauth code. */
    public synchronized Map<String, String> devices() { return new LinkedHashMap<>(devices); }

    /** Stored answers: EventId, DeviceKey, FirstName, LastName, MemberFunction, MemberFunctionText, ConfirmDate, ConfirmAlarm. */
    public synchronized List<JsonObject> answers() { return new ArrayList<>(answers); }

    /** Recorded deliveries: EventId (if sent), NotificationType, DeviceKey (JAY-AUTH, if sent), Time. */
    public synchronized List<JsonObject> deliveries() { return new ArrayList<>(deliveries); }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        int status = 200;
        JsonObject reply;
        try {
            synchronized (this) { reply = route(method, path.split("/"), ex); }
        } catch (Refused e) {
            status = e.status;
            reply = reply(e.status, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = reply(500, "Chyba serveru: " + e);
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        System.out.println("ApiServer: " + method + " /" + path + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private JsonObject route(String method, String[] p, HttpExchange ex) throws Refused {
        String arg = p.length == 2 ? p[1] : null;
        String key = p.length > 2 ? "" : method + " " + p[0] + (arg == null ? "" : "/*");
        switch (key) {
            case "POST DeviceRegistration": return register(body(ex));
            case "POST DeviceConfiguration": {
                JsonObject reply = reply(0, "");
                reply.add("Items", member(text(body(ex), "DeviceKey")).get("Items"));
                return reply;
            }
            case "GET AlarmList": return alarmList(Long.MIN_VALUE);
            case "GET AlarmList/*": return alarmList(number(arg));
            case "GET Alarms/*": {
                JsonObject reply = reply(0, "");
                reply.add("Alarm", plain(alarm(number(arg))));
                return reply;
            }
            case "POST AlarmConfirmation": return confirm(body(ex));
            case "GET AlarmConfirmation/*": return confirmations(alarm(number(arg)));
            case "POST AlarmNotification": return delivered(body(ex), ex.getRequestHeaders().getFirst("JAY-AUTH"));
            default: throw new Refused(404, "Neznámý požadavek: " + method + " /" + String.join("/", p));
        }
    }

    private JsonObject register(JsonObject req) {
        String device = text(req, "DeviceKey");
        String code = text(req, "PreauthKey");
        JsonObject preauth = data.getAsJsonObject("PreauthCodes").getAsJsonObject(code);
        if (preauth == null) throw new Refused(404, "Neplatný registrační kód.");
        devices.put(device, code);
        System.out.println("ApiServer: device " + device + " registered with code " + code);
        JsonObject reply = reply(0, "");
        reply.add("Topic", preauth.get("Topic"));
        return reply;
    }

    private JsonObject alarmList(long after) {
        JsonArray list = new JsonArray();
        for (JsonElement a : data.getAsJsonArray("Alarms")) {
            if (a.getAsJsonObject().get("EventId").getAsLong() > after) list.add(plain(a.getAsJsonObject()));
        }
        JsonObject reply = reply(0, "");
        reply.add("Alarms", list);
        return reply;
    }

    private JsonObject confirm(JsonObject req) {
        String device = text(req, "DeviceKey");
        JsonObject member = member(device);
        String action = text(req, "Action");
        if (!action.equals("Confirm") && !action.equals("Reject")) throw new Refused(400, "Neznámá akce: " + action);
        long eventId = number(text(req, "EventId"));
        if (find(eventId) == null) return reply(1, "Událost nebyla nalezena.");
        JsonObject answer = new JsonObject();
        answer.addProperty("EventId", eventId);
        answer.addProperty("DeviceKey", device);
        for (String k : new String[]{"FirstName", "LastName", "MemberFunction", "MemberFunctionText"}) answer.add(k, member.get(k));
        answer.addProperty("ConfirmDate", LocalDateTime.now().format(DATE));
        answer.addProperty("ConfirmAlarm", action.equals("Confirm"));
        answers.add(answer);
        System.out.println("ApiServer: answer " + answer);
        return reply(0, "");
    }

    /** The data's earlier answers, then the stored ones; a later answer of the same person replaces the earlier. */
    private JsonObject confirmations(JsonObject alarm) {
        Map<String, JsonObject> members = new LinkedHashMap<>();
        List<JsonObject> all = new ArrayList<>();
        if (alarm.has("AlarmMembers")) for (JsonElement m : alarm.getAsJsonArray("AlarmMembers")) all.add(m.getAsJsonObject());
        for (JsonObject a : answers) if (a.get("EventId").getAsLong() == alarm.get("EventId").getAsLong()) all.add(a);
        for (JsonObject a : all) {
            JsonObject m = a.deepCopy();
            m.remove("EventId");
            m.remove("DeviceKey");
            members.put(m.get("FirstName").getAsString() + " " + m.get("LastName").getAsString(), m);
        }
        JsonArray list = new JsonArray();
        members.values().forEach(list::add);
        JsonObject info = new JsonObject();
        info.add("EventId", alarm.get("EventId"));
        info.add("AlarmState", alarm.get("AlarmState"));
        info.add("AlarmMembers", list);
        JsonObject reply = reply(0, "");
        reply.add("AlarmConfirmation", info);
        return reply;
    }

    private JsonObject delivered(JsonObject req, String device) {
        JsonObject delivery = new JsonObject();
        if (req.has("EventId") && !req.get("EventId").isJsonNull()) delivery.addProperty("EventId", number(text(req, "EventId")));
        delivery.addProperty("NotificationType", text(req, "NotificationType"));
        if (device != null) delivery.addProperty("DeviceKey", device);
        delivery.addProperty("Time", LocalDateTime.now().format(DATE));
        deliveries.add(delivery);
        System.out.println("ApiServer: delivery " + delivery);
        return reply(0, "");
    }

    /** The registered device's preauth entry (member name, function, topic, items), or 401. */
    private JsonObject member(String device) {
        String code = devices.get(device);
        if (code == null) throw new Refused(401, "Zařízení není registrováno.");
        return data.getAsJsonObject("PreauthCodes").getAsJsonObject(code);
    }

    private JsonObject find(long eventId) {
        for (JsonElement a : data.getAsJsonArray("Alarms")) {
            if (a.getAsJsonObject().get("EventId").getAsLong() == eventId) return a.getAsJsonObject();
        }
        return null;
    }

    private JsonObject alarm(long eventId) {
        JsonObject alarm = find(eventId);
        if (alarm == null) throw new Refused(404, "Událost nebyla nalezena.");
        return alarm;
    }

    /** The alarm as the app reads it, without the data's earlier answers. */
    private static JsonObject plain(JsonObject alarm) {
        JsonObject copy = alarm.deepCopy();
        copy.remove("AlarmMembers");
        return copy;
    }

    private static JsonObject reply(int errorCode, String description) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ErrorCode", errorCode);
        reply.addProperty("Description", description);
        return reply;
    }

    private static JsonObject body(HttpExchange ex) {
        try {
            JsonObject body = GSON.fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            if (body == null) throw new Refused(400, "Chybí tělo požadavku.");
            return body;
        } catch (IOException | JsonParseException | ClassCastException e) {
            throw new Refused(400, "Neplatné tělo požadavku: " + e.getMessage());
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) throw new Refused(400, "Chybí " + key + ".");
        return e.getAsString();
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new Refused(400, "Neplatné číslo: " + s);
        }
    }
}
