/*
 * Stand-in for the survey server, which can't be had here: a plain JDK HTTP server that answers
 * the app's calls (Login, SubmitFeedbackF2F, SubmitImage, SubmitSelfie, GetDashboardData,
 * CheckCitizenFeedbacStatusF2F and the OTP URL) from its data file (users, ULBs, targets, the
 * lowest app version), which it reads on every request, and from what the app has sent, kept in
 * memory. Start: SurveyServer <port> [data file].
 */
package surveyserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SurveyServer {
    private static final String SERVICES = "/CitizenFeedback/";
    private static final String OTP = "/Otp/GetCitizenFeedback/";
    /** The app's stored values of the place of interview, in dashboard order. */
    private static final String RESIDENTIAL = "Residential", COMMERCIAL = "Commercial", WATER_BODY = "Water Body";

    private final Gson gson = new Gson();
    private final Path dataFile;
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, JsonObject> audits = new ConcurrentHashMap<>();
    /** Each audit's images, as the batches they came in. */
    private final Map<String, List<JsonArray>> images = new ConcurrentHashMap<>();
    private final Set<String> selfies = ConcurrentHashMap.newKeySet();

    public SurveyServer(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/survey-data.json");
        SurveyServer server = new SurveyServer(Integer.parseInt(args[0]), data).start();
        System.out.println("Survey server stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    public SurveyServer start() {
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** How many images each request brought for this audit, in order. */
    public List<Integer> imageBatches(String auditId) {
        List<Integer> sizes = new ArrayList<>();
        images.getOrDefault(auditId, List.of()).forEach(batch -> sizes.add(batch.size()));
        return sizes;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject request = body.isBlank() ? new JsonObject() : gson.fromJson(body, JsonObject.class);
            JsonObject data = gson.fromJson(Files.readString(dataFile), JsonObject.class);
            if (path.startsWith(OTP)) {
                reply = otp(path.substring(OTP.length()));
            } else if (path.startsWith(SERVICES)) {
                // "/SubmitImage" and "/SubmitSelfie" arrive with a double slash
                reply = service(path.substring(SERVICES.length()).replaceAll("^/+", ""), request, data);
            } else {
                reply = null;
            }
        } catch (RuntimeException e) {
            send(exchange, 400, status("0", "Bad request: " + e.getMessage()));
            return;
        }
        if (reply == null) {
            send(exchange, 404, status("0", "No such service"));
        } else {
            send(exchange, 200, reply);
        }
    }

    private JsonObject service(String name, JsonObject request, JsonObject data) {
        switch (name) {
            case "Login":
                return login(request, data);
            case "SubmitFeedbackF2F":
                return submitFeedback(request, data);
            case "SubmitImage":
                images.computeIfAbsent(text(request, "auditId"), k -> new ArrayList<>())
                        .add(request.getAsJsonArray("images"));
                return status("1", null);
            case "SubmitSelfie":
                selfies.add(text(request, "UserId").toUpperCase() + "/" + text(request, "UlbCode"));
                return status("1", null);
            case "GetDashboardData":
                JsonObject ulb = find(data.getAsJsonArray("ulbs"), "ulbCode", text(request, "ulbCode"));
                return ulb == null ? status("0", "Unknown ULB") : dashboard(ulb);
            case "CheckCitizenFeedbacStatusF2F":
                String mobile = text(request, "mobileNo");
                boolean known = audits.values().stream().anyMatch(a -> mobile.equals(text(a, "RespondentMobileNo")));
                return known ? status("0", "Feedback has already been taken from this mobile number") : status("1", null);
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject request, JsonObject data) {
        JsonObject user = find(data.getAsJsonArray("users"), "userName", text(request, "userName"));
        if (user == null || !text(user, "password").equals(text(request, "password"))) {
            return status("0", "Invalid Username or Password");
        }
        if (olderThan(text(request, "version"), text(data, "lowestAppVersion"))) {
            return status("2", text(data, "lowestAppVersion"));
        }
        if (user.get("blocked").getAsBoolean()) {
            return status("0", "Your login has been blocked by the Administrator, Please contact your Supervisor.");
        }
        JsonArray ulbs = new JsonArray();
        for (JsonElement code : user.getAsJsonArray("ulbs")) {
            JsonObject ulb = find(data.getAsJsonArray("ulbs"), "ulbCode", code.getAsString());
            JsonObject profile = new JsonObject();
            for (String field : new String[]{"ulbCode", "ulbName", "managerName", "managerMobile", "scheduledDate"}) {
                profile.addProperty(field, text(ulb, field));
            }
            profile.addProperty("skipOtpCheck", ulb.get("skipOtpCheck").getAsBoolean());
            profile.addProperty("selfieSubmitted", selfies.contains(text(user, "userName") + "/" + code.getAsString()));
            profile.add("dashboardData", dashboard(ulb));
            ulbs.add(profile);
        }
        JsonObject reply = status("1", null);
        reply.add("ulbs", ulbs);
        return reply;
    }

    private JsonObject submitFeedback(JsonObject audit, JsonObject data) {
        JsonObject user = find(data.getAsJsonArray("users"), "userName", text(audit, "UserId"));
        if (user == null) {
            return status("0", "Unknown user");
        }
        if (user.get("blocked").getAsBoolean()) {
            return status("3", "Your login has been blocked by the Administrator");
        }
        audits.put(text(audit, "auditId"), audit);
        // Accepted either way; "2" also names the version to update to
        JsonObject reply = olderThan(text(audit, "appVersion"), text(data, "lowestAppVersion"))
                ? status("2", text(data, "lowestAppVersion")) : status("1", null);
        reply.addProperty("auditId", text(audit, "auditId"));
        return reply;
    }

    private JsonObject dashboard(JsonObject ulb) {
        String code = text(ulb, "ulbCode");
        int all = 0, res = 0, comm = 0, wb = 0;
        for (JsonObject audit : audits.values()) {
            if (code.equals(text(audit, "UlbCode"))) {
                all++;
                String place = text(audit, "placeOfInterview");
                res += RESIDENTIAL.equals(place) ? 1 : 0;
                comm += COMMERCIAL.equals(place) ? 1 : 0;
                wb += WATER_BODY.equals(place) ? 1 : 0;
            }
        }
        JsonObject dashboard = new JsonObject();
        dashboard.addProperty("ulbCode", code);
        dashboard.addProperty("ulbTarget", ulb.get("ulbTarget").getAsInt());
        dashboard.addProperty("ulbAchieved", all);
        dashboard.addProperty("ulbBalance", ulb.get("ulbTarget").getAsInt() - all);
        dashboard.addProperty("resTarget", ulb.get("resTarget").getAsInt());
        dashboard.addProperty("resAchieved", res);
        dashboard.addProperty("commTarget", ulb.get("commTarget").getAsInt());
        dashboard.addProperty("commAchieved", comm);
        dashboard.addProperty("wbTarget", ulb.get("wbTarget").getAsInt());
        dashboard.addProperty("wbAchieved", wb);
        return dashboard;
    }

    private JsonObject otp(String mobile) {
        if (!mobile.matches("[0-9]{10}")) {
            return status("0", "Invalid Mobile Number");
        }
        String otp = String.format("%06d", random.nextInt(1000000));
        // stands in for the SMS
        System.out.println("OTP for " + mobile + ": " + otp);
        JsonObject reply = status("1", null);
        reply.addProperty("OTP", otp);
        return reply;
    }

    /** Dotted version numbers compared part by part; a missing version is not judged. */
    static boolean olderThan(String version, String lowest) {
        if (version == null) {
            return false;
        }
        String[] a = version.split("\\."), b = lowest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsString().equalsIgnoreCase(String.valueOf(value))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject status(String status, String errorMessage) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        if (errorMessage != null) {
            reply.addProperty("errorMessage", errorMessage);
        }
        return reply;
    }

    private void send(HttpExchange exchange, int code, JsonObject reply) throws IOException {
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
