/*
 * Stand-in for the VK API server (its API methods, OAuth token endpoint, photo-upload host and image
 * hosts). The real server cannot be reached here, so tests and the start run this small in-memory
 * server instead. It is VK-API-shaped (5.x), and it works out every answer from its own data.
 *
 * Seed (JSON; every key optional):
 * {"users":   [{"id":1,"first_name":"..","last_name":"..","photo_50":"img/a.jpg","photo_100":"img/a.jpg",
 *               "online":0|1,"online_mobile":0|1}],
 *  "friends": [[1,2],[1,3]],                      pairs of user ids, friends both ways
 *  "chats":   [{"id":1,"title":"..","photo":"img/c.jpg","members":[1,2,3]}],
 *  "messages":[{"id":1,"from":2,"peer":1,"date":1700000000,"body":"..","read_state":0|1,
 *               "attachments":[{"type":"photo","photo":{..}}],  VK attachment objects, as sent
 *               "fwd":[ids],                                     forwarded message ids
 *               "action":"chat_create","action_text":"..","action_mid":4}]}
 * "peer" is a user id, or 2000000000+chat id. Message ids must ascend with time (a higher id is newer).
 * A URL without "://" (user and chat photos; "url", "image_src", "player" and "photo_*" strings inside
 * attachments) is resolved against the server's base URL. Every GET of a path ending in ".jpg" answers
 * the same small JPEG, except under /photos/: an uploaded photo (<owner>_<id>.jpg) answers its own
 * bytes, any other path there answers 404.
 * Tokens come from GET /oauth/token?user_id=<id>.
 */
package vkstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VkApiServer {
    private static final int CHAT_BASE = 2000000000;
    private static final byte[] JPEG = resource("/stand-in.jpg");

    private final HttpServer http;
    private final String base;
    private final Map<Integer, JSONObject> users = new TreeMap<>();
    private final Map<Integer, Set<Integer>> friends = new HashMap<>();
    private final Map<Integer, JSONObject> chats = new HashMap<>();
    private final TreeMap<Integer, JSONObject> messages = new TreeMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, List<String>> devices = new HashMap<>();
    private final Map<String, Integer> uploadKeys = new HashMap<>();  // upload URL key -> user
    private final Map<String, Object[]> uploaded = new HashMap<>();   // "photo" -> {user, hash, jpeg}
    private final Map<String, Object[]> photos = new HashMap<>();     // "<owner>_<id>" -> {photo json, jpeg}
    private int nextMessageId = 1;
    private int nextPhotoId = 1;

    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private VkApiServer(String seedJson) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        base = "http://localhost:" + http.getAddress().getPort() + "/";
        try {
            load(new JSONObject(seedJson));
        } catch (JSONException e) {
            http.stop(0);
            throw new IOException("Bad seed: " + e.getMessage(), e);
        }
        http.createContext("/", this::handle);
        http.start();
    }

    public static VkApiServer start(String seedJson) throws IOException {
        VkApiServer server = new VkApiServer(seedJson);
        System.setProperty("vk.api.url", server.base);
        return server;
    }

    public static String sampleSeed() {
        return new String(resource("/sample-seed.json"), StandardCharsets.UTF_8);
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized List<String> deviceTokens(int userId) {
        return new ArrayList<>(devices.getOrDefault(userId, new ArrayList<>()));
    }

    public synchronized boolean isOnline(int userId) {
        return users.containsKey(userId) && users.get(userId).optInt("online") == 1;
    }

    public synchronized void revokeTokens(int userId) {
        tokens.values().removeIf(id -> id == userId);
    }

    private static byte[] resource(String name) {
        try (InputStream in = VkApiServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void load(JSONObject seed) throws JSONException {
        JSONArray list = seed.optJSONArray("users");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject u = list.getJSONObject(i);
            users.put(u.getInt("id"), new JSONObject().put("id", u.getInt("id"))
                    .put("first_name", u.optString("first_name")).put("last_name", u.optString("last_name"))
                    .put("photo_50", url(u.optString("photo_50"))).put("photo_100", url(u.optString("photo_100")))
                    .put("online", u.optInt("online")).put("online_mobile", u.optInt("online_mobile")));
        }
        list = seed.optJSONArray("friends");
        for (int i = 0; list != null && i < list.length(); i++) {
            int a = list.getJSONArray(i).getInt(0), b = list.getJSONArray(i).getInt(1);
            friends.computeIfAbsent(a, k -> new TreeSet<>()).add(b);
            friends.computeIfAbsent(b, k -> new TreeSet<>()).add(a);
        }
        list = seed.optJSONArray("chats");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            chats.put(c.getInt("id"), new JSONObject(c.toString()).put("photo", url(c.optString("photo"))));
        }
        list = seed.optJSONArray("messages");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject m = new JSONObject(list.getJSONObject(i).toString());
            m.put("read_state", m.optInt("read_state")).put("body", m.optString("body"));
            resolve(m.optJSONArray("attachments"));
            messages.put(m.getInt("id"), m);
            nextMessageId = Math.max(nextMessageId, m.getInt("id") + 1);
        }
    }

    private String url(String s) {
        return s.isEmpty() || s.contains("://") ? s : base + (s.startsWith("/") ? s.substring(1) : s);
    }

    private void resolve(Object value) throws JSONException {
        if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                resolve(((JSONArray) value).get(i));
            }
        } else if (value instanceof JSONObject && ((JSONObject) value).names() != null) {
            JSONObject o = (JSONObject) value;
            JSONArray names = o.names();
            for (int i = 0; i < names.length(); i++) {
                String k = names.getString(i);
                if (o.get(k) instanceof String && (k.equals("url") || k.equals("image_src") || k.equals("player")
                        || k.startsWith("photo_"))) {
                    o.put(k, url(o.getString(k)));
                } else {
                    resolve(o.get(k));
                }
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (path.startsWith("/method/")) {
                reply(ex, 200, "application/json; charset=utf-8",
                        api(path.substring(8), params(ex.getRequestURI().getRawQuery(), body)));
            } else if (path.equals("/oauth/token")) {
                reply(ex, 200, "application/json; charset=utf-8", oauth(params(ex.getRequestURI().getRawQuery(), body)));
            } else if (path.startsWith("/upload/")) {
                reply(ex, 200, "application/json; charset=utf-8", upload(path.substring(8), type, body));
            } else if (path.endsWith(".jpg")) {
                byte[] jpeg = path.startsWith("/photos/") ? photo(path.substring(8, path.length() - 4)) : JPEG;
                reply(ex, jpeg == null ? 404 : 200, "image/jpeg", jpeg == null ? new byte[0] : jpeg);
            } else {
                reply(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | JSONException e) {
            // Failures that escape the API error path come back as HTTP 500 plain text. VK reports
            // API errors as JSON inside a 200 answer.
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int status, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static Map<String, String> params(String query, byte[] body) {
        Map<String, String> p = new HashMap<>();
        for (String s : new String[] {query, new String(body, StandardCharsets.UTF_8)}) {
            for (String pair : s == null ? new String[0] : s.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return p;
    }

    /**
     * Unlike VK's OAuth, no client id, secret or password is asked for. Any seeded user id gets a
     * fresh token, and the user's earlier tokens stay valid until revokeTokens.
     */
    private synchronized JSONObject oauth(Map<String, String> p) throws JSONException {
        String id = p.getOrDefault("user_id", "");
        if (!id.matches("\\d{1,9}") || !users.containsKey(Integer.parseInt(id))) {
            return new JSONObject().put("error", "invalid_client").put("error_description", "Unknown account: " + id);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, Integer.parseInt(id));
        return new JSONObject().put("access_token", token).put("expires_in", 0).put("user_id", Integer.parseInt(id));
    }

    /**
     * The v parameter is never read, so every answer has this one 5.x shape. VK shapes its answers
     * by the requested version.
     */
    private synchronized JSONObject api(String method, Map<String, String> p) throws JSONException {
        try {
            Integer me = tokens.get(p.get("access_token"));
            if (me == null) {
                throw new ApiError(5, "User authorization failed: invalid access_token");
            }
            return new JSONObject().put("response", call(method, me, p));
        } catch (ApiError e) {
            return new JSONObject().put("error", new JSONObject().put("error_code", e.code).put("error_msg", e.getMessage()));
        } catch (NumberFormatException | JSONException e) {
            return new JSONObject().put("error", new JSONObject().put("error_code", 100)
                    .put("error_msg", "One of the parameters specified was missing or invalid: " + e.getMessage()));
        }
    }

    private Object call(String method, int me, Map<String, String> p) throws JSONException {
        switch (method) {
            // Each user comes back with every stored field (photos, online, online_mobile),
            // whatever fields asks for. VK returns only id and names unless more fields are
            // requested.
            case "users.get": {
                JSONArray result = new JSONArray();
                for (int id : p.containsKey("user_ids") ? ids(p.get("user_ids")) : List.of(me)) {
                    if (users.containsKey(id)) {
                        result.put(users.get(id));
                    }
                }
                return result;
            }
            // Matching here is a case-insensitive substring test on "first last", and the caller
            // is left out. VK's users.search matches names by its own rules and returns only the
            // fields requested.
            case "users.search": {
                String q = p.getOrDefault("q", "").trim().toLowerCase();
                List<Object> found = new ArrayList<>();
                for (JSONObject u : users.values()) {
                    String name = (u.getString("first_name") + " " + u.getString("last_name")).toLowerCase();
                    if (u.getInt("id") != me && name.contains(q)) {
                        found.add(u);
                    }
                }
                return list(found, p, 20);
            }
            case "friends.get": {
                List<Object> found = new ArrayList<>();
                for (int id : friends.getOrDefault(num(p, "user_id", me), new TreeSet<>())) {
                    found.add(p.containsKey("fields") ? users.get(id) : id);
                }
                return list(found, p, Integer.MAX_VALUE);
            }
            // The answer is always the {online, online_mobile} object. VK gives a plain array of
            // ids unless online_mobile=1 is passed.
            case "friends.getOnline": {
                List<Integer> online = new ArrayList<>();
                for (int id : friends.getOrDefault(num(p, "user_id", me), new TreeSet<>())) {
                    if (isOnline(id)) {
                        online.add(id);
                    }
                }
                JSONArray mobile = new JSONArray();
                online = page(online, p, Integer.MAX_VALUE);
                for (int id : online) {
                    if (users.get(id).optInt("online_mobile") == 1) {
                        mobile.put(id);
                    }
                }
                return new JSONObject().put("online", new JSONArray(online)).put("online_mobile", mobile);
            }
            case "account.setOnline":
            case "account.setOffline":
                users.get(me).put("online", method.equals("account.setOnline") ? 1 : 0);
                return 1;
            // Only token is read. VK's device_id and the other registration parameters are
            // ignored.
            case "account.registerDevice": {
                List<String> list = devices.computeIfAbsent(me, k -> new ArrayList<>());
                String token = required(p, "token");
                if (!list.contains(token)) {
                    list.add(token);
                }
                return 1;
            }
            case "messages.getDialogs": {
                Map<Integer, JSONObject> newest = new LinkedHashMap<>();
                Map<Integer, Integer> unread = new HashMap<>();
                for (JSONObject m : messages.descendingMap().values()) {
                    if (visible(m, me)) {
                        int peer = peer(m, me);
                        newest.putIfAbsent(peer, m);
                        if (m.getInt("from") != me && m.getInt("read_state") == 0) {
                            unread.merge(peer, 1, Integer::sum);
                        }
                    }
                }
                List<Object> items = new ArrayList<>();
                for (Map.Entry<Integer, JSONObject> e : page(new ArrayList<>(newest.entrySet()), p, 20)) {
                    items.add(new JSONObject().put("unread", unread.getOrDefault(e.getKey(), 0))
                            .put("message", view(e.getValue(), me, 0)));
                }
                return new JSONObject().put("count", newest.size()).put("unread_dialogs", unread.size())
                        .put("items", new JSONArray(items));
            }
            // Only user_id, offset and count are read, and peer_id, start_message_id and rev are
            // ignored. So a chat's history needs user_id set to 2000000000 plus the chat id, and
            // the order is always newest first.
            case "messages.getHistory":
            case "messages.get": {
                boolean history = method.equals("messages.getHistory");
                int peer = history ? num(p, "user_id", 0) : 0;
                // For messages.get only out is read. VK's filters, time_offset and last_message_id
                // are ignored.
                boolean out = num(p, "out", 0) == 1;
                List<Object> found = new ArrayList<>();
                for (JSONObject m : messages.descendingMap().values()) {
                    if (visible(m, me) && (history ? peer(m, me) == peer : (m.getInt("from") == me) == out)) {
                        found.add(view(m, me, 0));
                    }
                }
                return list(found, p, 20);
            }
            case "messages.send":
                return send(me, p);
            // The deleted mark hides the message from every participant, not only from the caller
            // as VK's messages.delete does.
            case "messages.delete": {
                JSONObject result = new JSONObject();
                for (int id : ids(required(p, "message_ids"))) {
                    if (messages.containsKey(id) && visible(messages.get(id), me)) {
                        messages.get(id).put("deleted", true);
                        result.put(String.valueOf(id), 1);
                    }
                }
                return result;
            }
            case "messages.markAsRead":
                for (int id : ids(required(p, "message_ids"))) {
                    JSONObject m = messages.get(id);
                    if (m != null && visible(m, me) && m.getInt("from") != me) {
                        m.put("read_state", 1);
                    }
                }
                return 1;
            case "photos.getMessagesUploadServer": {
                String key = UUID.randomUUID().toString().replace("-", "");
                uploadKeys.put(key, me);
                return new JSONObject().put("upload_url", base + "upload/" + key).put("album_id", -3).put("user_id", me);
            }
            case "photos.saveMessagesPhoto": {
                Object[] upload = uploaded.get(required(p, "photo"));
                if (upload == null || (int) upload[0] != me || !upload[1].equals(p.get("hash"))) {
                    throw new ApiError(121, "Invalid hash");
                }
                uploaded.remove(p.get("photo"));
                BufferedImage image = image((byte[]) upload[2]);
                int id = nextPhotoId++;
                // All four photo_* sizes share one URL and one stored JPEG. VK serves each size as
                // a separately scaled image.
                String src = base + "photos/" + me + "_" + id + ".jpg";
                JSONObject photo = new JSONObject().put("id", id).put("owner_id", me).put("album_id", -3)
                        .put("photo_75", src).put("photo_130", src).put("photo_604", src).put("photo_807", src)
                        .put("width", image.getWidth()).put("height", image.getHeight()).put("text", "")
                        .put("date", System.currentTimeMillis() / 1000);
                photos.put(me + "_" + id, new Object[] {photo, upload[2]});
                return new JSONArray().put(photo);
            }
            default:
                throw new ApiError(3, "Unknown method passed: " + method);
        }
    }

    private int send(int me, Map<String, String> p) throws JSONException {
        // Only chat_id and user_id choose the peer. VK's peer_id, domain and random_id are not
        // read.
        int peer = p.containsKey("chat_id") ? CHAT_BASE + num(p, "chat_id", 0) : num(p, "user_id", 0);
        if (peer >= CHAT_BASE ? !member(peer, me) : !users.containsKey(peer)) {
            throw new ApiError(100, "One of the parameters specified was missing or invalid: no such peer");
        }
        JSONArray attachments = new JSONArray();
        // Only photo<owner>_<id> attachments of photos saved on this server are accepted. Any
        // other type VK allows, such as video or doc, is refused with error 100.
        for (String a : p.getOrDefault("attachment", "").trim().split("\\s*,\\s*")) {
            Object[] photo = a.startsWith("photo") ? photos.get(a.substring(5)) : null;
            if (photo == null && !a.isEmpty()) {
                throw new ApiError(100, "One of the parameters specified was missing or invalid: attachment " + a);
            } else if (photo != null) {
                attachments.put(new JSONObject().put("type", "photo").put("photo", photo[0]));
            }
        }
        JSONArray fwd = new JSONArray();
        for (int id : ids(p.getOrDefault("forward_messages", ""))) {
            if (messages.containsKey(id) && visible(messages.get(id), me)) {
                fwd.put(id);
            }
        }
        String body = p.getOrDefault("message", "");
        if (body.isEmpty() && attachments.length() == 0 && fwd.length() == 0) {
            throw new ApiError(100, "One of the parameters specified was missing or invalid: message is empty");
        }
        int id = nextMessageId++;
        JSONObject m = new JSONObject().put("id", id).put("from", me).put("peer", peer).put("body", body)
                .put("date", System.currentTimeMillis() / 1000).put("read_state", 0);
        if (attachments.length() > 0) {
            m.put("attachments", attachments);
        }
        if (fwd.length() > 0) {
            m.put("fwd", fwd);
        }
        messages.put(id, m);
        return id;
    }

    private boolean member(int peer, int user) throws JSONException {
        JSONObject chat = chats.get(peer - CHAT_BASE);
        JSONArray members = chat == null ? new JSONArray() : chat.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            if (members.getInt(i) == user) {
                return true;
            }
        }
        return false;
    }

    private boolean visible(JSONObject m, int me) throws JSONException {
        int peer = m.getInt("peer");
        return !m.optBoolean("deleted") && (peer >= CHAT_BASE ? member(peer, me) : m.getInt("from") == me || peer == me);
    }

    /** The dialog a message belongs to, seen by me: the chat's peer id, or the other user. */
    private static int peer(JSONObject m, int me) throws JSONException {
        int peer = m.getInt("peer");
        return peer >= CHAT_BASE || m.getInt("from") == me ? peer : m.getInt("from");
    }

    /** The VK 5.x message object; depth > 0 is a forwarded message (author, date, body, attachments). */
    private JSONObject view(JSONObject m, int me, int depth) throws JSONException {
        int from = m.getInt("from"), peer = m.getInt("peer");
        JSONObject o = new JSONObject().put("date", m.getInt("date")).put("body", m.getString("body"));
        if (depth > 0) {
            o.put("user_id", from);
        } else if (peer >= CHAT_BASE) {
            JSONObject chat = chats.get(peer - CHAT_BASE);
            o.put("user_id", from).put("chat_id", peer - CHAT_BASE).put("title", chat.optString("title"));
            if (!chat.getString("photo").isEmpty()) {
                o.put("photo_50", chat.get("photo")).put("photo_100", chat.get("photo")).put("photo_200", chat.get("photo"));
            }
        } else {
            o.put("user_id", peer(m, me)).put("title", " ... ");
        }
        if (depth == 0) {
            o.put("id", m.getInt("id")).put("out", from == me ? 1 : 0).put("read_state", m.getInt("read_state"));
            for (String key : new String[] {"action", "action_text", "action_mid"}) {
                o.putOpt(key, m.opt(key));
            }
        }
        if (m.optJSONArray("attachments") != null && m.getJSONArray("attachments").length() > 0) {
            o.put("attachments", m.getJSONArray("attachments"));
        }
        JSONArray fwd = m.optJSONArray("fwd"), forwarded = new JSONArray();
        for (int i = 0; fwd != null && depth < 5 && i < fwd.length(); i++) {
            if (messages.containsKey(fwd.getInt(i))) {
                forwarded.put(view(messages.get(fwd.getInt(i)), me, depth + 1));
            }
        }
        return forwarded.length() > 0 ? o.put("fwd_messages", forwarded) : o;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p, int count) {
        int from = Math.min(Math.max(num(p, "offset", 0), 0), all.size());
        return all.subList(from, (int) Math.min(all.size(), (long) from + Math.max(num(p, "count", count), 0)));
    }

    private static JSONObject list(List<Object> all, Map<String, String> p, int count) throws JSONException {
        return new JSONObject().put("count", all.size()).put("items", new JSONArray(page(all, p, count)));
    }

    private static int num(Map<String, String> p, String key, int fallback) {
        String v = p.get(key);
        return v == null || v.trim().isEmpty() ? fallback : Integer.parseInt(v.trim());
    }

    private static String required(Map<String, String> p, String key) {
        if (p.getOrDefault(key, "").isEmpty()) {
            throw new ApiError(100, "One of the parameters specified was missing or invalid: " + key + " is missing");
        }
        return p.get(key);
    }

    private static List<Integer> ids(String s) {
        List<Integer> ids = new ArrayList<>();
        for (String id : s.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }

    private synchronized JSONObject upload(String key, String type, byte[] body) throws JSONException {
        Integer user = uploadKeys.get(key);
        int b = type.indexOf("boundary=");
        byte[] jpeg = user == null || b < 0 ? null : part(body, type.substring(b + 9).split(";")[0].replace("\"", ""));
        if (jpeg == null || image(jpeg) == null) {
            return new JSONObject().put("error", "No JPEG in the multipart field \"photo\"");
        }
        String photo = UUID.randomUUID().toString().replace("-", "");
        String hash = UUID.randomUUID().toString().replace("-", "");
        uploaded.put(photo, new Object[] {user, hash, jpeg});
        return new JSONObject().put("server", 1).put("photo", photo).put("hash", hash);
    }

    /** The bytes of the multipart part named "photo", or null. */
    private static byte[] part(byte[] body, String boundary) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = find(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (at >= 0) {
            int head = find(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            int end = head < 0 ? -1 : find(body, delimiter, head + 4);
            if (end < 0) {
                return null;
            }
            if (new String(body, at, head - at, StandardCharsets.ISO_8859_1).contains("name=\"photo\"")) {
                return Arrays.copyOfRange(body, head + 4, end);
            }
            at = end + 2;
        }
        return null;
    }

    private static int find(byte[] data, byte[] what, int from) {
        for (int i = from; i <= data.length - what.length; i++) {
            if (Arrays.equals(data, i, i + what.length, what, 0, what.length)) {
                return i;
            }
        }
        return -1;
    }

    private static BufferedImage image(byte[] jpeg) {
        try {
            return ImageIO.read(new ByteArrayInputStream(jpeg));
        } catch (IOException e) {
            return null;
        }
    }

    private synchronized byte[] photo(String ownerAndId) {
        Object[] photo = photos.get(ownerAndId);
        return photo == null ? null : (byte[]) photo[1];
    }
}
