// Stand-in for the school's data service (/dataservice/...), which can't be had here: a small
// HTTP server on 127.0.0.1 that keeps schools, students, accounts, links and messages in memory,
// seeded from stubs/dataservice/seed.json. Start it with
//   mvn -q compile exec:java -Dexec.mainClass=dataservice.DataService [-Ddataservice.port=8089]
// and point the app at it with -Ddataservice.url=http://127.0.0.1:8089.
package dataservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataService {
    private static final String PREFIX = "/dataservice/";
    private final HttpServer server;
    private JsonObject data;
    private int nextId, requests;
    /** Every message posted to Station/Publish/Correspondence, in order. */
    public final List<JsonObject> messages = new ArrayList<>();

    public DataService(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        DataService service = new DataService(Integer.parseInt(System.getProperty("dataservice.port", "8089")));
        System.out.println("data service on http://127.0.0.1:" + service.port());
    }

    /** How many requests have come in since the last reset. */
    public synchronized int requests() {
        return requests;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Goes back to the seed data. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(System.getProperty("dataservice.seed", "stubs/dataservice/seed.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        nextId = 9000;
        requests = 0;
        messages.clear();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        requests++;
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        Object reply;
        try {
            reply = path.startsWith(PREFIX) ? route(path.substring(PREFIX.length()), query, body) : null;
        } catch (Refused refused) {
            send(exchange, refused.status, null);
            return;
        }
        if (reply == null) {
            send(exchange, 404, null);
        } else {
            send(exchange, 200, reply instanceof String ? responseText((String) reply) : (JsonElement) reply);
        }
    }

    private static void send(HttpExchange exchange, int status, JsonElement reply) throws IOException {
        byte[] bytes = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers one request: a JsonElement, a String that becomes {responseText}, or null (404). */
    private Object route(String path, Map<String, String> query, JsonObject body) {
        Matcher m;
        switch (path) {
            case "auth": return auth(body);
            case "PeerAccountSignup": return signUp(body);
            case "changePin": return changePin(body);
            case "changePassword": return changePassword(body);
            case "NotificationOptions": return object("data", data.get("notificationOptions"));
            case "School/Search": return searchSchool(str(body, "criteria"));
            case "Search/NotificationSubscriptions": return subscriptions(account(str(body, "RecipientId")));
            case "PeerAccount/Link": return link(body);
            case "PeerAccount/Delete": return unlink(body);
            case "Station/Publish/Correspondence":
                messages.add(body);
                return "Message received";
        }
        if ((m = match("(\\d+)/Students/Find", path)) != null) {
            JsonArray found = new JsonArray();
            JsonObject student = findStudent(m.group(1), "StudentNumber", str(body, "criteria"));
            if (student != null) {
                found.add(student);
            }
            return found;
        }
        if ((m = match("(\\d+)/Student", path)) != null) {
            return studentDetail(findStudent(m.group(1), "StudentNumber", query.get("studentNumber")));
        }
        if ((m = match("(\\d+)/Student/(\\d+)/Schedule", path)) != null) {
            return list(findStudent(m.group(1), "StudentId", m.group(2)), "schedule");
        }
        if ((m = match("Attendance/(\\d+)/(\\d+)", path)) != null) {
            return object("results", attendance(findStudent(m.group(1), "StudentId", m.group(2)), query.get("dayRange")));
        }
        if ((m = match("(\\d+)/(\\d+)/AttendanceIncidents", path)) != null) {
            return object("data", list(findStudent(m.group(1), "StudentId", m.group(2)), "incidents"));
        }
        if ((m = match("(\\d+)/Alerts/(\\d+)", path)) != null) {
            return alerts(findStudent(m.group(1), "StudentId", m.group(2)), query);
        }
        if ((m = match("(\\d+)/Student/([^/]+)/DailyLog", path)) != null) {
            return dailyLog(findStudent(m.group(1), "UniqueIdentifier", m.group(2)), query.get("QueryDate"));
        }
        return null;
    }

    private JsonObject auth(JsonObject body) {
        JsonObject account = accountByPhone(str(body, "userName"));
        if (account == null || !str(account, "Pin").equals(str(body, "password"))) {
            throw new Refused(401);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("DisplayName", str(account, "FirstName") + " " + str(account, "LastName"));
        reply.addProperty("UserName", str(account, "Email"));
        reply.addProperty("SessionId", UUID.randomUUID().toString());
        reply.addProperty("Person", account.get("Person").getAsInt());
        JsonArray roles = new JsonArray();
        roles.add("Parent");
        roles.add(str(account, "Relationship"));
        reply.add("Roles", roles);
        return reply;
    }

    private String signUp(JsonObject body) {
        if (accountByPhone(str(body, "CellPhone")) != null) {
            throw new Refused(409);
        }
        JsonObject account = new JsonObject();
        account.addProperty("Person", nextId++);
        for (String key : new String[]{"Email", "FirstName", "LastName", "Street", "City", "State", "PostalCode", "CellPhone", "Pin"}) {
            account.addProperty(key, str(body, key));
        }
        account.add("links", new JsonArray());
        JsonArray students = body.has("StudentPeerAccounts") ? body.getAsJsonArray("StudentPeerAccounts") : new JsonArray();
        for (JsonElement student : students) {
            account.addProperty("Relationship", str(student.getAsJsonObject(), "Relationship"));
            putLink(account, student.getAsJsonObject());
        }
        data.getAsJsonArray("accounts").add(account);
        return "Your account has been created.";
    }

    private String changePin(JsonObject body) {
        JsonObject account = accountByPhone(str(body, "username"));
        if (account == null || !str(account, "Email").equalsIgnoreCase(str(body, "email"))) {
            throw new Refused(404);
        }
        account.addProperty("Pin", str(body, "newPassword"));
        return "Your PIN has been changed.";
    }

    private String changePassword(JsonObject body) {
        JsonObject account = null;
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            if (str(a.getAsJsonObject(), "Email").equalsIgnoreCase(str(body, "username"))) {
                account = a.getAsJsonObject();
            }
        }
        if (account == null || !str(account, "Pin").equals(str(body, "oldPassword"))) {
            throw new Refused(401);
        }
        account.addProperty("Pin", str(body, "newPassword"));
        return "Your PIN has been changed.";
    }

    private JsonArray searchSchool(String criteria) {
        JsonArray found = new JsonArray();
        for (JsonElement school : data.getAsJsonArray("schools")) {
            JsonObject s = school.getAsJsonObject();
            if (str(s, "SchoolId").equals(criteria) || (!criteria.isEmpty() && str(s, "SchoolName").toLowerCase(Locale.US).contains(criteria.toLowerCase(Locale.US)))) {
                found.add(s);
            }
        }
        return found;
    }

    private JsonObject subscriptions(JsonObject account) {
        JsonArray list = new JsonArray();
        if (account != null) {
            for (JsonElement l : account.getAsJsonArray("links")) {
                JsonObject link = l.getAsJsonObject();
                JsonObject student = studentById(str(link, "StudentId"));
                JsonArray names = link.getAsJsonArray("NotificationOptions");
                JsonObject options = new JsonObject();
                String[][] keys = {{"Absent", "AbsentAlert"}, {"Tardy", "TardyAlert"}, {"CutAlert", "CutAlert"},
                        {"PresentOnTime", "PresentAlert"}, {"Suspension", "AllAlerts"}, {"Fine", "FineAlert"}, {"ConsequenceIssued", "ConsequenceAlert"}};
                for (String[] key : keys) {
                    options.addProperty(key[0], names.contains(data.getAsJsonObject("notificationOptions").get(key[1])));
                }
                JsonObject row = new JsonObject();
                row.addProperty("Granted", link.get("Granted").getAsBoolean());
                row.addProperty("StudentNumber", str(student, "StudentNumber"));
                row.addProperty("SchoolId", student.get("SchoolId").getAsInt());
                row.addProperty("RecipientId", account.get("Person").getAsInt());
                row.addProperty("NotificationMasterId", link.get("Id").getAsInt());
                row.add("NotificationOptions", options);
                list.add(row);
            }
        }
        return object("data", list);
    }

    private String link(JsonObject body) {
        JsonObject account = account(str(body, "PeerPersonId"));
        if (account == null || studentById(str(body, "StudentId")) == null) {
            throw new Refused(404);
        }
        putLink(account, body);
        return "Student linked successfully.";
    }

    private String unlink(JsonObject body) {
        JsonObject account = account(str(body, "PeerPersonId"));
        JsonObject link = account == null ? null : findLink(account, str(body, "StudentId"));
        if (link == null) {
            throw new Refused(404);
        }
        account.getAsJsonArray("links").remove(link);
        return "Student removed successfully.";
    }

    private void putLink(JsonObject account, JsonObject request) {
        JsonObject link = findLink(account, str(request, "StudentId"));
        if (link == null) {
            link = new JsonObject();
            link.addProperty("Id", nextId++);
            link.addProperty("StudentId", Integer.parseInt(str(request, "StudentId")));
            link.addProperty("Granted", true);
            account.getAsJsonArray("links").add(link);
        }
        link.add("NotificationOptions", request.has("NotificationOptions") ? request.get("NotificationOptions") : new JsonArray());
    }

    private JsonObject studentDetail(JsonObject student) {
        if (student == null) {
            return responseText("Student not found");
        }
        JsonObject detail = student.deepCopy();
        detail.add("Id", student.get("StudentId"));
        detail.add("MiddleName", student.get("Middle"));
        for (String seedOnly : new String[]{"schedule", "attendance", "incidents", "alerts", "consequences", "scans", "today", "StudentId", "Middle"}) {
            detail.remove(seedOnly);
        }
        if (student.has("today")) {
            JsonObject today = student.getAsJsonObject("today");
            String[] time = str(today, "Time").split(":");
            Calendar entry = Calendar.getInstance();
            entry.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            entry.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            JsonObject status = new JsonObject();
            status.addProperty("StatusName", str(today, "StatusName"));
            status.addProperty("EntryDate", "/Date(" + entry.getTimeInMillis() + "-0000)/");
            detail.add("CurrentDayStatus", status);
        }
        return object("data", detail);
    }

    /** Attendance days within the range, e.g. dayRange=-30 for the last 30 days, with excuse names. */
    private JsonArray attendance(JsonObject student, String dayRange) {
        int days = dayRange == null ? Integer.MAX_VALUE : Math.abs(Integer.parseInt(dayRange));
        JsonArray results = new JsonArray();
        for (JsonElement d : list(student, "attendance")) {
            JsonObject day = d.getAsJsonObject();
            if (day.get("DaysAgo").getAsInt() <= days) {
                JsonObject row = new JsonObject();
                row.addProperty("Date", date(day.get("DaysAgo").getAsInt()));
                row.add("Status", day.get("Status"));
                row.add("Excuse", day.get("Excuse"));
                row.add("Excuses", data.get("excuses"));
                results.add(row);
            }
        }
        return results;
    }

    private JsonObject alerts(JsonObject student, Map<String, String> query) {
        boolean consequences = "Consequence".equals(query.get("type"));
        int days = query.containsKey("restrictDays") ? Integer.parseInt(query.get("restrictDays")) : Integer.MAX_VALUE;
        JsonArray items = new JsonArray();
        for (JsonElement a : list(student, consequences ? "consequences" : "alerts")) {
            JsonObject item = a.getAsJsonObject().deepCopy();
            int daysAgo = item.remove("DaysAgo").getAsInt();
            if (daysAgo <= days) {
                item.addProperty("LongStartDate", date(daysAgo));
                items.add(item);
            }
        }
        JsonObject reply = object("data", items);
        reply.addProperty("where", consequences ? "Consequence" : "Alerts");
        reply.addProperty("total", items.size());
        return reply;
    }

    private JsonObject dailyLog(JsonObject student, String queryDate) {
        JsonArray entries = new JsonArray();
        for (JsonElement s : list(student, "scans")) {
            JsonObject scan = s.getAsJsonObject();
            if (date(scan.get("DaysAgo").getAsInt()).equals(queryDate)) {
                entries.add(logEntry(str(scan, "Source"), str(scan, "Text")));
            }
        }
        if (entries.size() == 0) {
            entries.add(logEntry("", "No activity found."));
        }
        return object("data", entries);
    }

    private static JsonObject logEntry(String source, String text) {
        JsonObject entry = new JsonObject();
        entry.addProperty("Source", source);
        entry.addProperty("Text", text);
        entry.addProperty("__type", "DailyLogEntry");
        return entry;
    }

    private JsonObject findStudent(String schoolId, String key, String value) {
        for (JsonElement s : data.getAsJsonArray("students")) {
            JsonObject student = s.getAsJsonObject();
            if (str(student, "SchoolId").equals(schoolId) && str(student, key).equals(value)) {
                return student;
            }
        }
        return null;
    }

    private JsonObject studentById(String studentId) {
        for (JsonElement s : data.getAsJsonArray("students")) {
            if (str(s.getAsJsonObject(), "StudentId").equals(studentId)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject account(String person) {
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            if (str(a.getAsJsonObject(), "Person").equals(person)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** Phone numbers are compared by their digits alone, so "555-123-4567" finds 5551234567. */
    private JsonObject accountByPhone(String phone) {
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            if (!phone.isEmpty() && digits(str(a.getAsJsonObject(), "CellPhone")).equals(digits(phone))) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject findLink(JsonObject account, String studentId) {
        for (JsonElement l : account.getAsJsonArray("links")) {
            if (str(l.getAsJsonObject(), "StudentId").equals(studentId)) {
                return l.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray list(JsonObject student, String key) {
        return student != null && student.has(key) ? student.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static JsonObject responseText(String text) {
        return object("responseText", new Gson().toJsonTree(text));
    }

    private static String date(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(day.getTime());
    }

    private static String digits(String text) {
        return text.replaceAll("\\D", "");
    }

    private static String str(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? "" : object.get(key).getAsString();
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static class Refused extends RuntimeException {
        final int status;

        Refused(int status) {
            this.status = status;
        }
    }
}
