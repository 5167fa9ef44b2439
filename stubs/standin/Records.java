// Stand-in for the REST API's storage: in-memory JSON records per resource, with the API's relations, includes, filters, sorting and paging.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Keeps JSON records in one TreeMap per table keyed by id, and insert uses the given id or one
 * past the largest key, stamping createdAt and updatedAt in UTC+7 unless they are set. RELS maps
 * "table.name" to belongs, one, many or chain relations, and related resolves these; a chain
 * follows two relations in turn and drops rows whose id repeats. list keeps the rows whose
 * primitive fields equal the non-reserved query values, ignoring case, then sorts them with id as
 * the last tie-break. It then cuts one page, 20 rows unless a limit is given, and a limit of zero
 * or less puts every row on one page. render leaves out underscore fields and nulls a
 * reservation's codes for any viewer but its user. It also nests each include parsed from the
 * include spec after applying that include's field filters, sort and limit(n|offset); value turns
 * digit strings into longs for fields ending in Id or Information or Notification, and for status
 * and type.
 */
final class Records {
    /** Dates travel as 2017-09-21T13:30:00+0700, a form that Utils.getEventDate's pattern (ZZZZZ) parses on Android and on the JVM alike. */
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");
    static final ZoneOffset ZONE = ZoneOffset.ofHours(7);
    /** Query parameters that are not field filters. */
    static final Set<String> RESERVED = new LinkedHashSet<>(Arrays.asList("include", "sort", "page", "limit"));

    /** A relation: belongsTo (key on the record), hasMany/hasOne (key on the target), or a chain of two relations. */
    static final class Rel {
        final String kind, target, key;
        Rel(String kind, String target, String key) { this.kind = kind; this.target = target; this.key = key; }
        boolean single() { return kind.equals("belongs") || kind.equals("one"); }
    }

    static final Map<String, Rel> RELS = new HashMap<>();

    private static void rel(String kind, String table, String name, String target, String key) {
        RELS.put(table + "." + name, new Rel(kind, target, key));
    }

    static {
        rel("many", "event-categories", "events", "events", "eventCategoryId");
        rel("belongs", "events", "category", "event-categories", "eventCategoryId");
        rel("many", "events", "attendances", "event-attendances", "eventId");
        rel("many", "events", "sessions", "event-sessions", "eventId");
        rel("many", "events", "performers", "performers", "eventId");
        rel("many", "events", "galleries", "event-galleries", "eventId");
        rel("many", "events", "floorPlans", "event-floor-plans", "eventId");
        rel("many", "events", "tickets", "event-tickets", "eventId");
        rel("many", "events", "surveyPresetQuestions", "event-survey-preset-questions", "eventId");
        rel("many", "events", "reviewPresetQuestions", "event-review-preset-questions", "eventId");
        rel("chain", "events", "users", "attendances", "user");
        rel("chain", "events", "sessionBookmarks", "sessions", "bookmarks");
        rel("chain", "events", "sessionReservations", "sessions", "reservations");
        rel("many", "event-survey-preset-questions", "answers", "event-survey-preset-question-answers", "eventSurveyPresetQuestionId");
        rel("many", "event-review-preset-questions", "answers", "event-review-preset-question-answers", "eventReviewPresetQuestionId");
        rel("belongs", "event-attendances", "user", "users", "userId");
        rel("belongs", "event-attendances", "event", "events", "eventId");
        rel("one", "users", "profile", "user-profiles", "userId");
        rel("one", "users", "setting", "user-settings", "userId");
        rel("many", "users", "attendances", "event-attendances", "userId");
        rel("chain", "users", "events", "attendances", "event");
        rel("belongs", "event-sessions", "event", "events", "eventId");
        rel("belongs", "event-sessions", "venueRoom", "venue-rooms", "venueRoomId");
        rel("many", "event-sessions", "bookmarks", "event-session-bookmarks", "eventSessionId");
        rel("many", "event-sessions", "reservations", "event-session-reservations", "eventSessionId");
        rel("many", "event-sessions", "comments", "event-session-comments", "eventSessionId");
        rel("many", "event-sessions", "performances", "event-session-performances", "eventSessionId");
        rel("chain", "event-sessions", "performers", "performances", "performer");
        rel("belongs", "event-session-performances", "performer", "performers", "performerId");
        rel("belongs", "venue-rooms", "venue", "venues", "venueId");
        rel("many", "venues", "rooms", "venue-rooms", "venueId");
        for (String t : new String[]{"event-session-comments", "event-session-bookmarks", "event-session-reservations"}) {
            rel("belongs", t, "user", "users", "userId");
            rel("belongs", t, "eventSession", "event-sessions", "eventSessionId");
        }
        rel("belongs", "event-galleries", "user", "users", "userId");
        rel("belongs", "event-galleries", "event", "events", "eventId");
        rel("many", "event-galleries", "likes", "event-gallery-likes", "eventGalleryId");
        rel("many", "event-galleries", "comments", "event-gallery-comments", "eventGalleryId");
        rel("many", "event-galleries", "reports", "event-gallery-reports", "eventGalleryId");
        rel("belongs", "event-gallery-comments", "user", "users", "userId");
        rel("belongs", "event-gallery-likes", "user", "users", "userId");
        rel("many", "event-tickets", "sessionAccesses", "event-ticket-session-accesses", "eventTicketId");
        rel("belongs", "event-ticket-session-accesses", "eventSession", "event-sessions", "eventSessionId");
        rel("belongs", "event-ticket-purchases", "eventTicket", "event-tickets", "eventTicketId");
    }

    final Map<String, TreeMap<Long, JsonObject>> tables = new TreeMap<>();

    TreeMap<Long, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new TreeMap<>());
    }

    JsonObject get(String table, long id) {
        return table(table).get(id);
    }

    List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table).values()) if (matches(r, field, String.valueOf(value))) out.add(r);
        return out;
    }

    JsonObject first(String table, String field, Object value) {
        List<JsonObject> l = where(table, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject insert(String table, JsonObject rec) {
        TreeMap<Long, JsonObject> t = table(table);
        long id = rec.has("id") ? rec.get("id").getAsLong() : (t.isEmpty() ? 1 : t.lastKey() + 1);
        rec.addProperty("id", id);
        String now = now();
        if (!rec.has("createdAt")) rec.addProperty("createdAt", now);
        if (!rec.has("updatedAt")) rec.addProperty("updatedAt", rec.get("createdAt").getAsString());
        t.put(id, rec);
        return rec;
    }

    static String now() {
        return OffsetDateTime.now(ZONE).format(DATE);
    }

    static long num(JsonObject r, String field) {
        JsonElement e = r.get(field);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static String str(JsonObject r, String field) {
        JsonElement e = r.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean matches(JsonObject r, String field, String value) {
        JsonElement e = r.get(field);
        if (e == null || e.isJsonNull()) return false;
        return e.isJsonPrimitive() && e.getAsString().equalsIgnoreCase(value);
    }

    // ----- relations -----

    String targetOf(String table, String name) {
        Rel rel = RELS.get(table + "." + name);
        if (rel == null) return null;
        if (!rel.kind.equals("chain")) return rel.target;
        String mid = targetOf(table, rel.target);
        return mid == null ? null : targetOf(mid, rel.key);
    }

    List<JsonObject> related(String table, JsonObject rec, String name) {
        Rel rel = RELS.get(table + "." + name);
        List<JsonObject> out = new ArrayList<>();
        if (rel == null) return out;
        switch (rel.kind) {
            case "belongs":
                JsonObject one = get(rel.target, num(rec, rel.key));
                if (one != null) out.add(one);
                return out;
            case "chain":
                Map<Long, JsonObject> seen = new LinkedHashMap<>();
                String mid = targetOf(table, rel.target);
                for (JsonObject m : related(table, rec, rel.target))
                    for (JsonObject r : related(mid, m, rel.key)) seen.put(num(r, "id"), r);
                out.addAll(seen.values());
                return out;
            default:
                return where(rel.target, rel.key, num(rec, "id"));
        }
    }

    // ----- includes: a.b,c:sort(-x):limit(3):userId(5) -----

    static final class Inc {
        final List<String[]> mods = new ArrayList<>();
        final Map<String, Inc> kids = new LinkedHashMap<>();
    }

    static Map<String, Inc> parseIncludes(String spec) {
        Map<String, Inc> root = new LinkedHashMap<>();
        if (spec == null) return root;
        for (String item : splitTop(spec, ',')) {
            Map<String, Inc> level = root;
            for (String seg : item.trim().split("\\.")) {
                List<String> parts = splitTop(seg, ':');
                if (parts.isEmpty() || parts.get(0).trim().isEmpty()) break;
                Inc inc = level.computeIfAbsent(parts.get(0).trim(), k -> new Inc());
                for (String m : parts.subList(1, parts.size())) {
                    int p = m.indexOf('(');
                    if (p > 0 && m.endsWith(")")) inc.mods.add(new String[]{m.substring(0, p).trim(), m.substring(p + 1, m.length() - 1)});
                }
                level = inc.kids;
            }
        }
        return root;
    }

    private static List<String> splitTop(String s, char sep) {
        List<String> out = new ArrayList<>();
        int depth = 0, start = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '(') depth++;
            else if (c == ')') depth--;
            else if (c == sep && depth == 0) {
                out.add(s.substring(start, i));
                start = i + 1;
            }
        }
        out.add(s.substring(start));
        return out;
    }

    /** Applies a relation's modifiers: field filters, then sort(), then limit(n|offset). */
    static List<JsonObject> modify(List<JsonObject> rows, List<String[]> mods) {
        List<JsonObject> out = new ArrayList<>(rows);
        for (String[] m : mods)
            if (!m[0].equals("sort") && !m[0].equals("limit") && !m[0].startsWith("_"))
                out.removeIf(r -> !matches(r, m[0], m[1]));
        for (String[] m : mods) if (m[0].equals("sort")) sort(out, m[1].replace('|', ','));
        for (String[] m : mods)
            if (m[0].equals("limit")) {
                String[] a = m[1].split("\\|");
                int n = parseInt(a[0], out.size()), off = a.length > 1 ? parseInt(a[1], 0) : 0;
                out = new ArrayList<>(out.subList(Math.min(off, out.size()), Math.min(out.size(), off + Math.max(n, 0))));
            }
        return out;
    }

    static void sort(List<JsonObject> rows, String spec) {
        if (spec == null || spec.trim().isEmpty()) return;
        Comparator<JsonObject> cmp = null;
        boolean lastDesc = false;
        for (String f : (spec + ",id").split(",")) {
            f = f.trim();
            if (f.isEmpty()) continue;
            boolean desc = f.startsWith("-");
            if (f.equals("id")) desc = lastDesc;
            final String field = f.startsWith("-") || f.startsWith("+") ? f.substring(1) : f;
            Comparator<JsonObject> c = (a, b) -> compare(a.get(field), b.get(field));
            if (desc) c = c.reversed();
            cmp = cmp == null ? c : cmp.thenComparing(c);
            lastDesc = desc;
        }
        rows.sort(cmp);
    }

    private static int compare(JsonElement a, JsonElement b) {
        boolean na = a == null || a.isJsonNull(), nb = b == null || b.isJsonNull();
        if (na || nb) return na == nb ? 0 : na ? -1 : 1;
        if (a.isJsonPrimitive() && b.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber())
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        int c = String.CASE_INSENSITIVE_ORDER.compare(a.getAsString(), b.getAsString());
        return c != 0 ? c : a.getAsString().compareTo(b.getAsString());
    }

    static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ----- output -----

    /** A record as the API shows it to viewer: hidden (_) fields left out, each include wrapped as {data: ...}. */
    JsonObject render(String table, JsonObject rec, Map<String, Inc> inc, long viewer) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : rec.entrySet())
            if (!e.getKey().startsWith("_")) out.add(e.getKey(), e.getValue().deepCopy());
        if (table.equals("event-session-reservations") && num(rec, "userId") != viewer) {
            out.add("code", JsonNull.INSTANCE);
            out.add("codeImageUrl", JsonNull.INSTANCE);
        }
        for (Map.Entry<String, Inc> e : inc.entrySet()) {
            String name = e.getKey(), target = targetOf(table, name);
            if (target == null) continue;
            List<JsonObject> rows = modify(related(table, rec, name), e.getValue().mods);
            JsonObject wrap = new JsonObject();
            if (RELS.get(table + "." + name).single()) {
                wrap.add("data", rows.isEmpty() ? JsonNull.INSTANCE : render(target, rows.get(0), e.getValue().kids, viewer));
            } else {
                JsonArray arr = new JsonArray();
                for (JsonObject r : rows) arr.add(render(target, r, e.getValue().kids, viewer));
                wrap.add("data", arr);
            }
            out.add(name, wrap);
        }
        return out;
    }

    /** A list answer: filtered by the query's fields, sorted, one page of it, and meta.pagination. */
    JsonObject list(String table, List<JsonObject> rows, Map<String, String> query, long viewer, String selfUrl) {
        List<JsonObject> out = new ArrayList<>(rows);
        for (Map.Entry<String, String> q : query.entrySet())
            if (!RESERVED.contains(q.getKey()) && !q.getKey().startsWith("_"))
                out.removeIf(r -> !matches(r, q.getKey(), q.getValue()));
        sort(out, query.get("sort"));
        int total = out.size();
        int limit = parseInt(query.get("limit"), 20);
        if (limit <= 0) limit = Math.max(total, 1);
        int pages = Math.max(1, (total + limit - 1) / limit);
        int page = Math.max(1, parseInt(query.get("page"), 1));
        List<JsonObject> slice = out.subList(Math.min(total, (page - 1) * limit), Math.min(total, page * limit));
        Map<String, Inc> inc = parseIncludes(query.get("include"));
        JsonArray data = new JsonArray();
        for (JsonObject r : slice) data.add(render(table, r, inc, viewer));
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", total);
        pagination.addProperty("count", slice.size());
        pagination.addProperty("per_page", limit);
        pagination.addProperty("current_page", page);
        pagination.addProperty("total_pages", pages);
        JsonObject links = new JsonObject();
        if (page > 1) links.addProperty("previous", selfUrl + "page=" + (page - 1) + "&limit=" + limit);
        if (page < pages) links.addProperty("next", selfUrl + "page=" + (page + 1) + "&limit=" + limit);
        pagination.add("links", links);
        JsonObject meta = new JsonObject();
        meta.add("pagination", pagination);
        JsonObject body = new JsonObject();
        body.add("data", data);
        body.add("meta", meta);
        return body;
    }

    static JsonPrimitive value(String field, String v) {
        if ((field.endsWith("Id") || field.equals("status") || field.equals("type") || field.endsWith("Information")
                || field.endsWith("Notification")) && v.matches("-?\\d{1,18}")) return new JsonPrimitive(Long.parseLong(v));
        return new JsonPrimitive(v);
    }
}
