// Stand-in for the app's REST API and GIF search API: an in-memory server on config.json's api host and port, loaded from stubs/standin/seed.json.
package standin;

import com.facebook.StandInAccount;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ApiServer {
    /** The resources the app writes: the fields each takes ("!" required, "^" optional, both fixed after creation). */
    private static final Map<String, String> WRITABLE = new HashMap<>();
    /** Per user, one record per value of this field. */
    private static final Map<String, String> ONE_PER_USER = new HashMap<>();
    /** Resources (or table.relation lists) that only their owner reads. */
    private static final List<String> OWN = java.util.Arrays.asList("event-ticket-purchases", "event-survey-user-answers",
            "event-review-user-answers", "event-gallery-reports", "user-device-tokens", "events.sessionBookmarks");
    /** A field naming another record, and that record's resource. */
    private static final Map<String, String> REFS = new HashMap<>();

    static {
        // Spec example: "eventSessionId! status" makes eventSessionId required at creation and
        // unchangeable afterwards, while status is optional and may change on update; "^" marks a
        // field that is optional at creation but equally fixed afterwards.
        WRITABLE.put("event-attendances", "eventId!");
        WRITABLE.put("event-session-bookmarks", "eventSessionId! status");
        WRITABLE.put("event-session-reservations", "eventSessionId! status");
        WRITABLE.put("event-session-comments", "eventSessionId! comment giphyUrl");
        WRITABLE.put("event-galleries", "eventId! type! url!");
        WRITABLE.put("event-gallery-comments", "eventGalleryId! comment giphyUrl");
        WRITABLE.put("event-gallery-likes", "eventGalleryId! status");
        WRITABLE.put("event-gallery-reports", "eventGalleryId! status");
        WRITABLE.put("event-survey-user-answers", "eventId! eventSurveyPresetQuestionId! eventSurveyPresetQuestionAnswerId^ question answer");
        WRITABLE.put("event-review-user-answers", "eventId! eventReviewPresetQuestionId! eventReviewPresetQuestionAnswerId^ question answer");
        WRITABLE.put("user-device-tokens", "token!");
        ONE_PER_USER.put("event-attendances", "eventId");
        ONE_PER_USER.put("event-session-bookmarks", "eventSessionId");
        ONE_PER_USER.put("event-session-reservations", "eventSessionId");
        ONE_PER_USER.put("event-gallery-likes", "eventGalleryId");
        ONE_PER_USER.put("event-gallery-reports", "eventGalleryId");
        ONE_PER_USER.put("event-survey-user-answers", "eventSurveyPresetQuestionId");
        ONE_PER_USER.put("event-review-user-answers", "eventReviewPresetQuestionId");
        ONE_PER_USER.put("user-device-tokens", "token");
        REFS.put("eventId", "events");
        REFS.put("eventSessionId", "event-sessions");
        REFS.put("eventGalleryId", "event-galleries");
        REFS.put("eventTicketId", "event-tickets");
        REFS.put("userId", "users");
        REFS.put("eventSurveyPresetQuestionId", "event-survey-preset-questions");
        REFS.put("eventSurveyPresetQuestionAnswerId", "event-survey-preset-question-answers");
        REFS.put("eventReviewPresetQuestionId", "event-review-preset-questions");
        REFS.put("eventReviewPresetQuestionAnswerId", "event-review-preset-question-answers");
    }

    private static ApiServer running;

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final File seedFile;
    private final String rootUrl, rootPath, apiPath, gifPath;
    private Records db;
    private JsonArray gifs;
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Upload> files = new HashMap<>();

    /**
     * Starts the server once, on config.json's api base URL (property standin.config), with the seed (property standin.seed).
     * A server that another class loader of this JVM started (such as another Robolectric sandbox) is stopped first.
     */
    public static synchronized ApiServer start() {
        if (running == null) {
            // The running server is kept in the system properties under this class's name, because
            // a copy of this class loaded by another class loader has its own static running field
            // and could not otherwise find and stop it; the stop call goes through reflection
            // since the two classes differ.
            Object other = System.getProperties().get(ApiServer.class.getName());
            try {
                if (other != null) other.getClass().getMethod("stop").invoke(other);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            try {
                running = new ApiServer(new File(System.getProperty("standin.config", "src/main/assets/config.json")),
                        new File(System.getProperty("standin.seed", "stubs/standin/seed.json")));
            } catch (IOException e) {
                throw new IllegalStateException("API stand-in could not start: " + e, e);
            }
            System.getProperties().put(ApiServer.class.getName(), running);
        }
        return running;
    }

    public static void main(String[] args) {
        ApiServer server = start();
        System.out.println("API stand-in serving " + server.baseUrl() + " and " + server.rootUrl + server.gifPath.substring(server.rootPath.length()));
    }

    private ApiServer(File config, File seed) throws IOException {
        JsonObject api = new JsonParser().parse(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("api");
        URI base = URI.create(api.get("base_url").getAsString());
        rootUrl = api.has("root_url") ? api.get("root_url").getAsString() : base.resolve("/").toString();
        rootPath = URI.create(rootUrl).getPath();
        apiPath = base.getPath();
        gifPath = api.has("gif_base_url") ? URI.create(api.get("gif_base_url").getAsString()).getPath() : rootPath + "gif/v1/";
        seedFile = seed;
        reset();
        http = bind(new InetSocketAddress(base.getHost(), base.getPort()));
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    /** Waits while another process (such as another test run) holds the port, for ten minutes at most. */
    private static HttpServer bind(InetSocketAddress address) throws IOException {
        for (long end = System.currentTimeMillis() + 600000; ; ) {
            try {
                return HttpServer.create(address, 0);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException stop) {
                    throw e;
                }
            }
        }
    }

    public String baseUrl() {
        // Assumes apiPath begins with rootPath: with rootPath "/" and apiPath "/api/", the result
        // is rootUrl followed by "api/".
        return rootUrl + apiPath.substring(rootPath.length());
    }

    /** Puts every record back as the seed has it, and forgets tokens and uploads. */
    public synchronized void reset() {
        try {
            String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
            JsonObject seed = resolve(new JsonParser().parse(text)).getAsJsonObject();
            db = new Records();
            for (Map.Entry<String, JsonElement> e : seed.entrySet())
                if (!e.getKey().equals("gifs")) {
                    db.table(e.getKey());
                    for (JsonElement r : e.getValue().getAsJsonArray()) db.insert(e.getKey(), r.getAsJsonObject());
                }
            gifs = seed.getAsJsonArray("gifs");
            tokens.clear();
            files.clear();
            // Every file beside the seed that is neither .java nor .json can be fetched under
            // files/ by its own name; .mp4 files get video/mp4, others no type, which page() sends
            // as application/octet-stream.
            File[] media = seedFile.getAbsoluteFile().getParentFile().listFiles();
            for (File f : media == null ? new File[0] : media)
                if (!f.getName().endsWith(".java") && !f.getName().endsWith(".json"))
                    files.put(f.getName(), new Upload(f.getName(), f.getName().endsWith(".mp4") ? "video/mp4" : null, Files.readAllBytes(f.toPath())));
        } catch (IOException e) {
            throw new IllegalStateException("seed unreadable: " + seedFile, e);
        }
    }

    public void stop() {
        synchronized (ApiServer.class) {
            http.stop(0);
            if (running == this) running = null;
            System.getProperties().remove(ApiServer.class.getName(), this);
        }
    }

    /** Records a ticket bought at the vendor (the app cannot buy one); returns the purchase id. */
    public synchronized long recordPurchase(long userId, long eventTicketId) {
        if (db.get("users", userId) == null || db.get("event-tickets", eventTicketId) == null)
            throw new IllegalArgumentException("no such user or ticket");
        JsonObject p = new JsonObject();
        p.addProperty("eventTicketId", eventTicketId);
        p.addProperty("userId", userId);
        p.addProperty("status", 1);
        return Records.num(db.insert("event-ticket-purchases", p), "id");
    }

    /** A token for the user, as login would answer it. */
    public synchronized String issueToken(long userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** Copies of a resource's records, for a test to check what was stored. */
    public synchronized List<JsonObject> records(String resource) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : db.table(resource).values()) out.add(r.deepCopy());
        return out;
    }

    // ----- seed values: {root} and relative dates such as {+1d 09:00} -----

    private static final Pattern REL_DATE = Pattern.compile("\\{([+-]\\d+)d (\\d\\d):(\\d\\d)\\}");

    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(resolve(m.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolve(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString().replace("{root}", rootUrl);
            Matcher m = REL_DATE.matcher(s);
            // Only a string that is wholly such a token is converted: "{+1d 09:00}" becomes
            // tomorrow at 09:00:00 in Records.ZONE, formatted with Records.DATE.
            if (m.matches()) s = OffsetDateTime.now(Records.ZONE).plusDays(Long.parseLong(m.group(1)))
                    .withHour(Integer.parseInt(m.group(2))).withMinute(Integer.parseInt(m.group(3))).withSecond(0).withNano(0)
                    .format(Records.DATE);
            return new JsonPrimitive(s);
        }
        return e;
    }

    // ----- HTTP -----

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    private static final class Upload {
        final String name, type;
        final byte[] bytes;
        Upload(String name, String type, byte[] bytes) { this.name = name; this.type = type; this.bytes = bytes; }
    }

    private static final class Form {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();
        String get(String k) { return fields.get(k); }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            URI uri = ex.getRequestURI();
            String path = URLDecoder.decode(uri.getRawPath(), "UTF-8");
            Map<String, String> query = parseUrlEncoded(uri.getRawQuery());
            Form form = readForm(ex);
            // One lock covers all record access, so requests run one at a time; the body is read
            // before the lock is taken.
            synchronized (this) {
                if (path.startsWith(apiPath)) {
                    String method = ex.getRequestMethod().toUpperCase(Locale.US);
                    // A form field _method overrides the HTTP verb, so a POST carrying
                    // _method=PATCH is handled as an update.
                    if (form.fields.containsKey("_method")) method = form.get("_method").toUpperCase(Locale.US);
                    String sub = path.substring(apiPath.length()).replaceAll("/+$", "");
                    reply = json(200, api(method, sub, query, form, userOf(ex)));
                } else if (path.startsWith(gifPath)) {
                    reply = json(200, gif(path.substring(gifPath.length()), query));
                } else {
                    reply = page(path.startsWith(rootPath) ? path.substring(rootPath.length()) : path);
                }
            }
        } catch (Fail f) {
            reply = error(f.status, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        // A length of -1 tells HttpServer that no body follows.
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply json(int status, JsonElement body) {
        int code = status;
        // A "_status" member, as added by created(), sets the HTTP status and is removed before
        // the body is serialized.
        if (body.isJsonObject() && body.getAsJsonObject().has("_status")) code = body.getAsJsonObject().remove("_status").getAsInt();
        return new Reply(code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("status_code", status);
        return json(status, o);
    }

    private static JsonObject created(JsonObject body) {
        body.addProperty("_status", 201);
        return body;
    }

    private Long userOf(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.startsWith("Bearer ")) return null;
        Long id = tokens.get(h.substring(7).trim());
        return id != null && db.get("users", id) != null ? id : null;
    }

    private static long need(Long me) {
        if (me == null) throw new Fail(401, "Unauthenticated.");
        return me;
    }

    // ----- the REST API -----

    private JsonObject api(String method, String sub, Map<String, String> q, Form form, Long me) {
        long viewer = me == null ? 0 : me;
        boolean get = method.equals("GET");
        switch (sub) {
            case "register": return register(form);
            case "login": return login(form);
            case "register/facebook": return registerFacebook(form);
            case "login/facebook": return loginFacebook(form);
            case "forgot-password": return forgotPassword(form);
            case "users/profile": case "users/password": case "users/setting":
                if (!get) return updateUser(sub.substring(6), form, need(me));
                break;
            case "event-ticket-purchases/connect-vendor":
                if (!get) {
                    need(me);
                    JsonObject o = new JsonObject();
                    o.addProperty("status_code", 200);
                    o.addProperty("message", "ok");
                    return o;
                }
                break;
            default:
        }
        String[] p = sub.split("/");
        String table = p[0];
        // Tables whose names start with "_" (such as _password-resets) are never served; a
        // writable resource still resolves even when the seed has no table for it.
        if (table.startsWith("_") || (!db.tables.containsKey(table) && !WRITABLE.containsKey(table))) throw new Fail(404, "Not found.");
        if (p.length == 1) {
            if (get) {
                List<JsonObject> rows = new ArrayList<>(db.table(table).values());
                if (OWN.contains(table)) rows = db.where(table, "userId", need(me));
                return db.list(table, rows, q, viewer, selfUrl(sub, q));
            }
            if (method.equals("POST")) return created(wrap(write(table, null, form, need(me))));
        }
        long id = Records.parseInt(p.length > 1 ? p[1] : null, -1);
        JsonObject rec = db.get(table, id);
        if (rec == null || (OWN.contains(table) && Records.num(rec, "userId") != viewer)) throw new Fail(404, "Not found.");
        if (p.length == 2) {
            if (get) return wrap(db.render(table, rec, Records.parseIncludes(q.get("include")), viewer));
            if (method.equals("PATCH") || method.equals("PUT")) return wrap(write(table, rec, form, need(me)));
        }
        if (get && p.length == 4 && table.equals("events") && p[2].equals("attendances") && p[3].equals("facebook"))
            return facebookAttendances(rec, q, need(me));
        if (get && p.length == 3) {
            // Example: "events/5/session-bookmarks" gives rel "sessionBookmarks"; since OWN holds
            // "events.sessionBookmarks", only the viewer's rows are kept, and an anonymous caller
            // gets 401.
            String rel = camel(p[2]), target = db.targetOf(table, rel);
            if (target == null) throw new Fail(404, "Not found.");
            List<JsonObject> rows = db.related(table, rec, rel);
            if (OWN.contains(target) || OWN.contains(table + "." + rel)) {
                long user = need(me);
                rows.removeIf(r -> Records.num(r, "userId") != user);
            }
            return db.list(target, rows, q, viewer, selfUrl(sub, q));
        }
        throw new Fail(405, "Method not allowed.");
    }

    private String selfUrl(String sub, Map<String, String> q) {
        StringBuilder b = new StringBuilder(baseUrl()).append(sub).append('?');
        for (Map.Entry<String, String> e : q.entrySet())
            if (!e.getKey().equals("page") && !e.getKey().equals("limit"))
                b.append(encode(e.getKey())).append('=').append(encode(e.getValue())).append('&');
        return b.toString();
    }

    private static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String camel(String kebab) {
        StringBuilder b = new StringBuilder();
        for (String part : kebab.split("-")) b.append(b.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        return b.toString();
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** Creates (old == null) or updates a record of a resource the app writes, as the user me. */
    private JsonObject write(String table, JsonObject old, Form form, long me) {
        String spec = WRITABLE.get(table);
        if (spec == null) {
            throw new Fail(403, table.equals("event-ticket-purchases") ? "Tickets are bought from the ticket vendor." : "This action is unauthorized.");
        }
        if (old != null && Records.num(old, "userId") != me) throw new Fail(403, "This action is unauthorized.");
        String unique = ONE_PER_USER.get(table);
        // A status (bookmark, seat, like) posted again for the same thing sets the user's record to it.
        if (old == null && unique != null && spec.contains("status") && form.get(unique) != null)
            for (JsonObject r : db.where(table, "userId", me))
                if (form.get(unique).trim().equals(Records.str(r, unique))) old = r;
        JsonObject rec = old == null ? new JsonObject() : old.deepCopy();
        for (String f : spec.split(" ")) {
            boolean required = f.endsWith("!"), fixed = required || f.endsWith("^");
            String field = fixed ? f.substring(0, f.length() - 1) : f;
            // On update, "!" and "^" fields keep their stored values whatever the form sends.
            if (old != null && fixed) continue;
            if (form.files.containsKey(field)) {
                rec.addProperty(field, save(form.files.get(field)));
            } else if (form.get(field) != null && !(form.get(field).isEmpty() && REFS.containsKey(field))) {
                rec.add(field, Records.value(field, form.get(field).trim()));
                String ref = REFS.get(field);
                if (ref != null && db.get(ref, Records.num(rec, field)) == null) throw new Fail(422, "The selected " + field + " is invalid.");
            } else if (required && old == null) {
                throw new Fail(422, "The " + field + " field is required.");
            }
        }
        if (rec.has("status") && Records.num(rec, "status") != 0 && Records.num(rec, "status") != 1)
            throw new Fail(422, "The status must be 0 or 1.");
        rec.addProperty("userId", me);
        // Applies only to creation: a status resource posted again was already turned into an
        // update above, so this rejects the remaining duplicates, such as a second attendance of
        // the same event.
        if (old == null && unique != null)
            for (JsonObject r : db.where(table, "userId", me))
                if (Records.str(r, unique).equals(Records.str(rec, unique)))
                    throw new Fail(422, table.equals("event-attendances") ? "You have already joined this event."
                            : "This " + table.replace('-', ' ').replaceAll("s$", "") + " already exists.");
        check(table, old, rec, form, me);
        rec.addProperty("updatedAt", Records.now());
        if (old == null) return db.render(table, db.insert(table, rec), new HashMap<>(), me);
        db.table(table).put(Records.num(old, "id"), rec);
        return db.render(table, rec, new HashMap<>(), me);
    }

    /** The rules a real server keeps, beyond the fields being present and pointing at existing records. */
    private void check(String table, JsonObject old, JsonObject rec, Form form, long me) {
        switch (table) {
            case "event-attendances": {
                JsonObject event = db.get("events", Records.num(rec, "eventId"));
                if (Records.num(event, "passcode") == 1) {
                    String given = form.get("passcode");
                    if (given == null || given.trim().isEmpty()) throw new Fail(422, "This event is private: a passcode is needed to join it.");
                    if (!given.trim().equals(Records.str(event, "_passcode"))) throw new Fail(422, "The passcode is incorrect.");
                }
                break;
            }
            case "event-session-comments": case "event-gallery-comments":
                if (empty(Records.str(rec, "comment")) && empty(Records.str(rec, "giphyUrl")))
                    throw new Fail(422, "The comment field is required.");
                break;
            case "event-galleries":
                if (Records.num(rec, "type") != 1 && Records.num(rec, "type") != 2) throw new Fail(422, "The type must be 1 (video) or 2 (photo).");
                break;
            case "event-survey-user-answers": case "event-review-user-answers": {
                String kind = table.contains("survey") ? "Survey" : "Review";
                JsonObject question = db.get(table.replace("user-answers", "preset-questions"), Records.num(rec, "event" + kind + "PresetQuestionId"));
                if (Records.num(question, "eventId") != Records.num(rec, "eventId")) throw new Fail(422, "The question is not one of this event's.");
                long answerId = Records.num(rec, "event" + kind + "PresetQuestionAnswerId");
                if (answerId > 0 && Records.num(db.get(table.replace("user-answers", "preset-question-answers"), answerId),
                        "event" + kind + "PresetQuestionId") != Records.num(question, "id"))
                    throw new Fail(422, "The answer is not one of this question's.");
                if (empty(Records.str(rec, "answer"))) throw new Fail(422, "The answer field is required.");
                break;
            }
            case "event-session-reservations":
                checkReservation(old, rec, me);
                break;
            default:
        }
    }

    private void checkReservation(JsonObject old, JsonObject rec, long me) {
        JsonObject session = db.get("event-sessions", Records.num(rec, "eventSessionId"));
        // Only changes of status matter: 0→1 reserves a seat and issues a code, 1→0 cancels and
        // clears it, and posting the same status again checks nothing.
        boolean was = old != null && Records.num(old, "status") == 1, is = Records.num(rec, "status") == 1;
        long now = System.currentTimeMillis();
        if (is && !was) {
            long limit = Records.num(session, "reservationLimit");
            if (limit < 0) throw new Fail(422, "This session takes no reservations.");
            boolean ticket = false;
            for (JsonObject purchase : db.where("event-ticket-purchases", "userId", me))
                for (JsonObject access : db.where("event-ticket-session-accesses", "eventTicketId", Records.num(purchase, "eventTicketId")))
                    ticket |= Records.num(access, "eventSessionId") == Records.num(session, "id");
            if (!ticket) throw new Fail(403, "A ticket that gives access to this session is needed to reserve a seat.");
            if (now < time(session, "reservationStartDate", Long.MIN_VALUE)) throw new Fail(422, "Reservations for this session are not open yet.");
            if (now > time(session, "reservationEndDate", Long.MAX_VALUE)) throw new Fail(422, "Reservations for this session are closed.");
            long taken = 0;
            for (JsonObject r : db.where("event-session-reservations", "eventSessionId", Records.num(session, "id")))
                if (Records.num(r, "status") == 1 && Records.num(r, "id") != Records.num(rec, "id")) taken++;
            if (taken >= limit) throw new Fail(422, "This session is full.");
            // Example: session 7 and user 3 give a code like "RSV-7-3-0042"; its image URL matches
            // the IMAGE pattern, so page() later serves a 240×240 PNG in that colour.
            String code = String.format(Locale.US, "RSV-%d-%d-%04d", Records.num(session, "id"), me, (int) (Math.random() * 10000));
            rec.addProperty("code", code);
            rec.addProperty("codeImageUrl", rootUrl + "images/" + code + "-212121-240x240.png");
        } else if (was && !is) {
            if (now >= time(session, "reservationMaximumCancellationDate", Long.MAX_VALUE))
                throw new Fail(422, "Reservations for this session can no longer be cancelled.");
            rec.add("code", JsonNull.INSTANCE);
            rec.add("codeImageUrl", JsonNull.INSTANCE);
        }
    }

    private static long time(JsonObject rec, String field, long absent) {
        String s = Records.str(rec, field);
        // A missing or unparseable date yields the caller's default, so a session without
        // reservationStartDate is open from the start and one without an end date never closes.
        if (empty(s)) return absent;
        try {
            return OffsetDateTime.parse(s, Records.DATE).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            return absent;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String save(Upload u) {
        // The random prefix keeps two uploads with the same file name apart; characters outside
        // letters, digits, dot, underscore and dash become "_".
        String name = UUID.randomUUID().toString().substring(0, 8) + "-" + u.name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, u);
        return rootUrl + "files/" + name;
    }

    // ----- accounts -----

    private JsonObject newUser(String email, String firstName, String lastName) {
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("firstName", firstName == null ? "" : firstName);
        user.addProperty("lastName", lastName == null ? "" : lastName);
        db.insert("users", user);
        long id = Records.num(user, "id");
        JsonObject profile = new JsonObject();
        profile.addProperty("userId", id);
        for (String f : new String[]{"profilePictureUrl", "phoneNumber", "companyName", "facebookUrl", "instagramUsername", "linkedinUrl", "twitterUsername"})
            profile.addProperty(f, "");
        db.insert("user-profiles", profile);
        JsonObject setting = new JsonObject();
        setting.addProperty("userId", id);
        setting.addProperty("publicInformation", 0);
        setting.addProperty("pushNotification", 1);
        setting.addProperty("emailNotification", 1);
        db.insert("user-settings", setting);
        return user;
    }

    private JsonObject userWithProfile(JsonObject user) {
        return wrap(db.render("users", user, Records.parseIncludes("profile,setting"), Records.num(user, "id")));
    }

    private JsonObject register(Form form) {
        String email = form.get("email"), password = form.get("password");
        if (empty(email)) throw new Fail(422, "The email field is required.");
        if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(422, "The email must be a valid email address.");
        if (empty(password)) throw new Fail(422, "The password field is required.");
        if (db.first("users", "email", email.trim()) != null) throw new Fail(422, "The email has already been taken.");
        JsonObject user = newUser(email.trim(), form.get("firstName"), form.get("lastName"));
        user.addProperty("_password", password);
        if (form.files.containsKey("profilePictureUrl") || !empty(form.get("profilePictureUrl")))
            db.first("user-profiles", "userId", Records.num(user, "id")).addProperty("profilePictureUrl",
                    form.files.containsKey("profilePictureUrl") ? save(form.files.get("profilePictureUrl")) : form.get("profilePictureUrl"));
        return created(userWithProfile(user));
    }

    private JsonObject token(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("message", "ok");
        o.addProperty("token", issueToken(Records.num(user, "id")));
        o.addProperty("userId", Records.num(user, "id"));
        return o;
    }

    private JsonObject login(Form form) {
        String email = form.get("email"), password = form.get("password");
        if (empty(email) || empty(password)) throw new Fail(422, "The email and password fields are required.");
        JsonObject user = db.first("users", "email", email.trim());
        if (user == null || !password.equals(Records.str(user, "_password")))
            throw new Fail(401, "These credentials do not match our records.");
        return token(user);
    }

    private StandInAccount facebook(Form form) {
        String accessToken = form.get("accessToken");
        StandInAccount account = empty(accessToken) ? null : StandInAccount.forToken(accessToken);
        if (account == null) throw new Fail(401, "The Facebook access token is invalid.");
        return account;
    }

    private JsonObject facebookUser(StandInAccount account) {
        JsonObject user = db.first("users", "_facebookId", account.id);
        // An account not yet linked but whose email matches an existing user is linked to that
        // user here, so a later Facebook login finds it by id.
        if (user == null && !empty(account.email)) {
            user = db.first("users", "email", account.email);
            if (user != null) user.addProperty("_facebookId", account.id);
        }
        return user;
    }

    private JsonObject registerFacebook(Form form) {
        StandInAccount account = facebook(form);
        JsonObject user = facebookUser(account);
        if (user != null) return userWithProfile(user);
        String name = account.name == null ? "" : account.name.trim();
        int space = name.indexOf(' ');
        // The name splits at its first space: "Ann Marie Lee" gives firstName "Ann" and lastName
        // "Marie Lee".
        user = newUser(empty(account.email) ? null : account.email, space < 0 ? name : name.substring(0, space), space < 0 ? "" : name.substring(space + 1));
        user.addProperty("_facebookId", account.id);
        db.first("user-profiles", "userId", Records.num(user, "id")).addProperty("facebookUrl", "http://www.facebook.com/" + account.id);
        return created(userWithProfile(user));
    }

    private JsonObject loginFacebook(Form form) {
        JsonObject user = facebookUser(facebook(form));
        if (user == null) throw new Fail(404, "No account is registered for this Facebook user.");
        return token(user);
    }

    private JsonObject forgotPassword(Form form) {
        String email = form.get("email");
        if (empty(email)) throw new Fail(422, "The email field is required.");
        JsonObject user = db.first("users", "email", email.trim());
        if (user == null) throw new Fail(422, "We can't find a user with that email address.");
        JsonObject reset = new JsonObject();
        reset.addProperty("userId", Records.num(user, "id"));
        reset.addProperty("_token", UUID.randomUUID().toString());
        db.insert("_password-resets", reset);
        JsonObject o = new JsonObject();
        o.addProperty("message", "We have e-mailed your password reset link.");
        return o;
    }

    private JsonObject updateUser(String what, Form form, long me) {
        JsonObject user = db.get("users", me);
        switch (what) {
            case "password":
                if (empty(form.get("oldPassword")) || !form.get("oldPassword").equals(Records.str(user, "_password")))
                    throw new Fail(422, "The current password is incorrect.");
                if (empty(form.get("password"))) throw new Fail(422, "The password field is required.");
                user.addProperty("_password", form.get("password"));
                break;
            case "setting": {
                JsonObject setting = db.first("user-settings", "userId", me);
                for (String f : new String[]{"publicInformation", "pushNotification", "emailNotification"})
                    if (form.get(f) != null) {
                        if (!form.get(f).equals("0") && !form.get(f).equals("1")) throw new Fail(422, "The " + f + " must be 0 or 1.");
                        setting.addProperty(f, Long.parseLong(form.get(f)));
                    }
                setting.addProperty("updatedAt", Records.now());
                break;
            }
            default: {
                JsonObject profile = db.first("user-profiles", "userId", me);
                if (form.fields.containsKey("firstName") && empty(form.get("firstName"))) throw new Fail(422, "The first name field is required.");
                for (String f : new String[]{"firstName", "lastName"}) if (form.get(f) != null) user.addProperty(f, form.get(f).trim());
                for (String f : new String[]{"phoneNumber", "companyName", "facebookUrl", "instagramUsername", "linkedinUrl", "twitterUsername", "profilePictureUrl"}) {
                    if (form.files.containsKey(f)) profile.addProperty(f, save(form.files.get(f)));
                    else if (form.get(f) != null) profile.addProperty(f, form.get(f).trim());
                }
                profile.addProperty("updatedAt", Records.now());
            }
        }
        user.addProperty("updatedAt", Records.now());
        return userWithProfile(user);
    }

    /** Attendances of an event by other users who linked a Facebook account. */
    private JsonObject facebookAttendances(JsonObject event, Map<String, String> q, long me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : db.related("events", event, "attendances")) {
            JsonObject profile = db.first("user-profiles", "userId", Records.num(a, "userId"));
            if (Records.num(a, "userId") != me && profile != null && !empty(Records.str(profile, "facebookUrl"))) rows.add(a);
        }
        return db.list("event-attendances", rows, q, me, selfUrl("events/" + Records.num(event, "id") + "/attendances/facebook", q));
    }

    // ----- GIF search -----

    private JsonObject gif(String sub, Map<String, String> q) {
        if (empty(q.get("key"))) throw new Fail(401, "An API key is needed.");
        List<JsonObject> found = new ArrayList<>();
        // A missing or blank q splits into one empty word, which every text contains, so search
        // then returns all GIFs, as trending does.
        String[] words = sub.equals("search") ? (q.get("q") == null ? "" : q.get("q")).toLowerCase(Locale.US).trim().split("\\s+") : new String[0];
        if (!sub.equals("search") && !sub.equals("trending")) throw new Fail(404, "Not found.");
        for (JsonElement e : gifs) {
            String text = (e.getAsJsonObject().get("title").getAsString() + " " + e.getAsJsonObject().get("tags")).toLowerCase(Locale.US);
            boolean all = true;
            for (String w : words) all &= text.contains(w);
            if (all) found.add(e.getAsJsonObject());
        }
        // Example: pos 40 and limit 200 on 45 matches clamp limit to 50, return five results and
        // set next to "45".
        int pos = Math.max(0, Records.parseInt(q.get("pos"), 0)), limit = Math.min(50, Math.max(1, Records.parseInt(q.get("limit"), 20)));
        JsonArray results = new JsonArray();
        for (JsonObject g : found.subList(Math.min(pos, found.size()), Math.min(found.size(), pos + limit))) results.add(g);
        JsonObject o = new JsonObject();
        o.add("results", results);
        o.addProperty("next", String.valueOf(Math.min(found.size(), pos + limit)));
        return o;
    }

    // ----- files, placeholder images and the vendor's ticket page -----

    private static final Pattern IMAGE = Pattern.compile("images/.*?-([0-9A-Fa-f]{6})(?:-(\\d{1,4})x(\\d{1,4}))?\\.png");

    private Reply page(String path) {
        if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
            Upload u = files.get(path.substring(6));
            return new Reply(200, u.type == null ? "application/octet-stream" : u.type, u.bytes);
        }
        Matcher m = IMAGE.matcher(path);
        if (m.matches()) {
            // Without a size in the name, the image is 96×96.
            int w = m.group(2) == null ? 96 : Integer.parseInt(m.group(2)), h = m.group(3) == null ? 96 : Integer.parseInt(m.group(3));
            return new Reply(200, "image/png", png(Math.max(w, 1), Math.max(h, 1), Integer.parseInt(m.group(1), 16)));
        }
        if (path.isEmpty() || path.equals("tickets")) {
            StringBuilder b = new StringBuilder("<html><body><h2>Tickets</h2>");
            for (JsonObject e : db.table("events").values()) {
                b.append("<h3>").append(Records.str(e, "name")).append("</h3><ul>");
                for (JsonObject t : db.related("events", e, "tickets"))
                    b.append("<li>").append(Records.str(t, "name")).append(": ").append(Records.str(t, "description"))
                            .append(" (sold by ").append(Records.str(t, "vendorName")).append(")</li>");
                b.append("</ul>");
            }
            b.append("<p>Tickets are sold by the ticket vendor. A ticket bought there appears in the app once the vendor has recorded it.</p></body></html>");
            return new Reply(200, "text/html; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
        }
        return error(404, "Not found.");
    }

    private static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                // row[0] stays 0, the PNG "no filter" byte each scanline needs, followed by one
                // RGB triple per pixel; the same row is compressed h times.
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        // The CRC covers the chunk type and data but not the length, as PNG requires.
        d.writeInt((int) crc.getValue());
    }

    // ----- request bodies: multipart forms, url-encoded forms, JSON -----

    private static Map<String, String> parseUrlEncoded(String raw) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!k.isEmpty()) out.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)");

    private static Form readForm(HttpExchange ex) throws IOException {
        Form form = new Form();
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) return form;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form.fields.putAll(parseUrlEncoded(new String(body, StandardCharsets.UTF_8)));
        } else if (type.startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                form.fields.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
        } else if (type.startsWith("multipart/")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!b.find()) throw new Fail(400, "The multipart boundary is missing.");
            byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delim, 0);
            while (at >= 0) {
                int start = at + delim.length;
                // A delimiter followed by "--" closes the body; otherwise start moves past the
                // CRLF that ends the delimiter line.
                if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
                start += 2;
                int next = indexOf(body, delim, start), headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                // next - 2 drops the CRLF before the following delimiter; Math.max keeps the range
                // from going negative for an empty part.
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                Matcher name = NAME.matcher(head), file = FILENAME.matcher(head), ct = PART_TYPE.matcher(head);
                if (name.find()) {
                    if (file.find()) form.files.put(name.group(1), new Upload(file.group(1), ct.find() ? ct.group(1).trim() : null, content));
                    else form.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }
        return form;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
