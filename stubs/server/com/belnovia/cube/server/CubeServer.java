// Stands in for the app's backend: API, IM rooms, Qiniu upload/download and the Rong token service (in memory).
package com.belnovia.cube.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * Run on its own with {@link #main} (port as argument, else the port of cube.server, else 8080);
 * tests and the start runner call {@link #start()} once per JVM.
 */
public final class CubeServer implements HttpHandler {
    static final String JSON_TYPE = "application/json; charset=utf-8";
    /**
     * Both values come from system properties; rongToken compares the App-Key header with RONG_KEY
     * and signs with RONG_SECRET.
     */
    static final String RONG_KEY = System.getProperty("cube.rong.key", "YOUR_APP_KEY");
    static final String RONG_SECRET = System.getProperty("cube.rong.secret", "YOUR_APP_SECRET");
    /**
     * Access-token lifetime in seconds: 30 × 24 × 3600 = 2,592,000, counted from issue time in
     * api.
     */
    static final long TOKEN_LIFE = 30L * 24 * 3600;
    /**
     * Set once by start(); main builds its own server and leaves this field alone.
     */
    private static CubeServer instance;

    final HttpServer http;
    /**
     * base is the absolute URL ending in prefix and is used to build file links; handle strips
     * prefix from request paths.
     */
    final String base, prefix;
    /**
     * Source of every token, connection id and scramble.
     */
    final SecureRandom rnd = new SecureRandom();
    /**
     * Users by id in creation order. Ids are users.size() + 1 and no user is ever removed, so they
     * run 1, 2, 3 and so on.
     */
    final Map<Integer, U> users = new LinkedHashMap<>();
    /**
     * Maps an access token to its Tok; one user may hold several until replaceTokens drops them.
     */
    final Map<String, Tok> tokens = new HashMap<>();
    /**
     * Maps an IM token issued by rongToken to its user; im/connect reads it.
     */
    final Map<String, U> imTokens = new HashMap<>();
    /**
     * Maps an upload token string to the slot it grants; upload checks the key and the deadline
     * against it.
     */
    final Map<String, Up> upTokens = new HashMap<>();
    /**
     * Uploaded bytes by key, with fileOwner naming the uploader; photo and post_backup accept only
     * keys the caller uploaded.
     */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, U> fileOwner = new HashMap<>();
    /**
     * Open arenas by id in creation order; arena_list reverses this so the newest comes first.
     */
    final Map<String, Arena> arenas = new LinkedHashMap<>();
    /**
     * Live IM connections by id; the sweep drops any left idle for over 60 s.
     */
    final Map<String, Conn> conns = new HashMap<>();
    /**
     * feedback is filled by the feedback path, versions and messages only by admin paths, which
     * store the request objects themselves.
     */
    final List<JSONObject> feedback = new ArrayList<>(), versions = new ArrayList<>(), messages = new ArrayList<>();
    /**
     * store_list returns this as it is; admin/store replaces it whole.
     */
    JSONArray store = new JSONArray();
    /**
     * One counter shared by arena ids, message ids and upload names. Each use pre-increments, so
     * the first value handed out is 1001.
     */
    int seq = 1000;

    /**
     * A user account. pass is the salted hash from hash(), or null for platform logins, which then
     * cannot use email login. im is the latest IM token and backup the key of the stored backup
     * file.
     */
    static final class U {
        int id, platform;
        String name = "", email = "", pass, openId = "", photo = "", intro = "", goodAt = "", im = "", backup;
        boolean gender, banned;
        long backupTime;
        final List<Solve> solves = new ArrayList<>();
        /**
         * Maps a formula key to (formula text to chosen flag); at most one text per key is ever
         * true.
         */
        final Map<String, Map<String, Boolean>> formulas = new LinkedHashMap<>();
    }

    /**
     * An access-token session: at is the issue time in epoch seconds for the 30-day check; refresh
     * is only echoed by full().
     */
    static final class Tok {
        U u;
        long at;
        String refresh;
    }

    /**
     * One timed solve. A sec of zero or less counts toward count but not enable_count in record();
     * at is in epoch seconds.
     */
    static final class Solve {
        int group, item;
        float sec;
        long at;
    }

    /**
     * Grant from upload_token: the uploaded key must be name plus .png or .bak, before deadline
     * (epoch seconds).
     */
    static final class Up {
        U u;
        String name;
        long deadline;
    }

    /**
     * An arena member; times maps a round number to the first time the player reported for it,
     * kept sorted by round.
     */
    static final class P {
        U u;
        final Map<Integer, Float> times = new TreeMap<>();
    }

    /**
     * A timed room. number is the current round, counted from 1; end = created + seconds in epoch
     * seconds; creator is one of players.
     */
    static final class Arena {
        String id, name, scramble;
        int group, item, defaultTime, number = 1;
        long seconds, created, end;
        final List<P> players = new ArrayList<>();
        P creator;
    }

    /**
     * An IM long-poll connection. seen is the last poll time in milliseconds, polling shields it
     * from the idle sweep while a poll waits, rooms holds arena ids, and queue holds messages not
     * yet polled.
     */
    static final class Conn {
        String id;
        U u;
        long seen;
        boolean polling;
        final Set<String> rooms = new HashSet<>();
        final Deque<JSONObject> queue = new ArrayDeque<>();
    }

    /**
     * Carries an error code into the reply envelope; handle catches it and answers HTTP 200 with
     * status.code set to code.
     */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    CubeServer(int port, String prefix) throws IOException {
        // Binds to the loopback address only; port 0 picks a free port, which base then reads back
        // from the bound address.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One handler serves every path, and handle does its own routing.
        http.createContext("/", this);
        // im/poll blocks, so handlers need many threads; daemons let an in-process JVM end.
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cube-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        this.prefix = prefix;
        base = "http://127.0.0.1:" + http.getAddress().getPort() + prefix;
        // Daemon timer: sweep runs every second after a one-second delay, on its own thread, and
        // takes the server lock.
        new Timer("cube-server-sweep", true).schedule(new TimerTask() {
            public void run() {
                sweep();
            }
        }, 1000, 1000);
    }

    /** Starts the server once per JVM on a free port, sets cube.server to it and returns that base URL. */
    public static synchronized String start() throws IOException {
        // Later calls skip construction and only set the property again.
        if (instance == null) {
            // built on a daemon thread: the HTTP dispatcher inherits it and does not keep the JVM alive
            IOException[] error = new IOException[1];
            // The array carries a construction failure out of the lambda so it can be rethrown on
            // the caller's thread.
            Thread t = new Thread(() -> {
                try {
                    instance = new CubeServer(0, "/");
                } catch (IOException e) {
                    error[0] = e;
                }
            });
            t.setDaemon(true);
            t.start();
            try {
                // After join, instance is set or error is filled before either is read below.
                t.join();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            if (error[0] != null) throw error[0];
        }
        // Each call sets cube.server again, so clearing the property between tests is undone by
        // the next start.
        System.setProperty("cube.server", instance.base);
        return instance.base;
    }

    public static void main(String[] args) throws IOException {
        URI u = URI.create(System.getProperty("cube.server", "http://127.0.0.1:8080/"));
        int port = args.length > 0 ? Integer.parseInt(args[0]) : u.getPort() < 0 ? 80 : u.getPort();
        // The prefix always ends with /: the same URL gives /api/, while an argument or an empty
        // path gives /.
        String path = args.length > 0 || u.getPath().isEmpty() ? "/" : u.getPath().endsWith("/") ? u.getPath() : u.getPath() + "/";
        System.out.println("cube server at " + new CubeServer(port, path).base);
    }

    static long now() {
        // Epoch seconds is the unit of token ages, deadlines, solve times and arena ends;
        // Conn.seen and sent_time use milliseconds instead.
        return System.currentTimeMillis() / 1000;
    }

    static Fail fail(int code, String msg) {
        return new Fail(code, msg);
    }

    String random() {
        // Two non-negative 63-bit values in unpadded hex, so the length varies up to 32
        // characters.
        return Long.toHexString(rnd.nextLong() & Long.MAX_VALUE) + Long.toHexString(rnd.nextLong() & Long.MAX_VALUE);
    }

    /**
     * Returns a lowercase hex digest; an unknown algorithm name surfaces as IllegalStateException.
     */
    static String hex(String alg, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(alg).digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Salted by user id, so the id must be assigned before hashing, as register does by calling
     * newUser first. Example: id 3 and password abc hash the text 3:abc.
     */
    static String hash(U u, String password) {
        return hex("SHA-256", (u.id + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Every API reply has the shape {status:{code,msg}, count, data}, where code 0 means success.
     */
    static JSONObject env(int code, String msg, int count, Object data) {
        JSONObject st = new JSONObject();
        st.put("code", code);
        st.put("msg", msg);
        JSONObject o = new JSONObject();
        o.put("status", st);
        o.put("count", count);
        o.put("data", data);
        return o;
    }

    /**
     * Builds an ordered object from alternating key/value arguments, so JSON keys keep the given
     * order. Keys must be Strings, and an odd number of arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        // A length of -1 tells HttpExchange there is no body, while 0 would mean chunked, so an
        // empty array must map to -1.
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    static void sendJson(HttpExchange ex, int status, Object o) throws IOException {
        // RankingDay.me is also one of its rows: no "$ref" in the text
        send(ex, status, JSON_TYPE, JSON.toJSONBytes(o, SerializerFeature.DisableCircularReferenceDetect));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // Strips the prefix, or only the leading slash when the path lies outside the prefix;
            // with prefix /api/, the path /api/login becomes login.
            path = path.startsWith(prefix) ? path.substring(prefix.length()) : path.substring(1);
            // The body is read in full before routing, because uploads, token requests and JSON
            // calls each parse it differently.
            byte[] body = ex.getRequestBody().readAllBytes();
            // Order matters: file downloads, uploads (including the bare prefix) and the IM token
            // form are matched before the JSON API.
            if (path.startsWith("files/")) {
                download(ex, path.substring(6));
            } else if (path.equals("upload") || path.isEmpty()) {
                upload(ex, body);
            } else if (path.equals("user/getToken.json")) {
                rongToken(ex, new String(body, StandardCharsets.UTF_8));
            } else {
                // A body that is not a JSON object, such as an empty body or an array, leaves q
                // empty; in keeps the raw value for admin/store.
                Object in = body.length == 0 ? null : JSON.parse(new String(body, StandardCharsets.UTF_8));
                JSONObject q = in instanceof JSONObject ? (JSONObject) in : new JSONObject();
                JSONObject reply;
                try {
                    // im/poll runs outside the lock here because poll takes the lock itself and
                    // must release it through wait. Every other path runs under the server lock,
                    // so API calls never overlap.
                    if (path.equals("im/poll")) {
                        reply = env(0, "", 0, poll(q));
                    } else {
                        synchronized (this) {
                            reply = api(path, q, in, ex.getRequestHeaders().getFirst("Authorization"));
                        }
                    }
                } catch (Fail f) {
                    // A Fail becomes a normal envelope with its code and message, still sent with
                    // HTTP 200.
                    reply = env(f.code, f.getMessage(), 0, null);
                }
                sendJson(ex, 200, reply);
            }
        } catch (Exception e) {
            // Any other exception, such as malformed JSON, answers code 10001 with HTTP 200.
            e.printStackTrace();
            sendJson(ex, 200, env(10001, "bad request", 0, null));
        } finally {
            ex.close();
        }
    }


    /**
     * Creates a new access token and refresh value for u; earlier tokens of u stay valid.
     */
    String issue(U u) {
        Tok t = new Tok();
        t.u = u;
        t.at = now();
        t.refresh = random();
        String token = random();
        tokens.put(token, t);
        return token;
    }

    String replaceTokens(U u) {
        // Ends every session of u, including the caller's, and returns one new token in its place.
        tokens.values().removeIf(t -> t.u == u);
        return issue(u);
    }

    /**
     * Registers the user under the next id; callers fill in email, password or platform fields
     * afterwards.
     */
    U newUser(String name) {
        U u = new U();
        u.id = users.size() + 1;
        u.name = name;
        users.put(u.id, u);
        return u;
    }

    U byEmail(String email) {
        // A case-insensitive linear scan: the first match in creation order wins, and null means
        // no match.
        for (U u : users.values()) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    /**
     * Public profile fields, shared by rankings, arena members and full().
     */
    static JSONObject pub(U u) {
        return obj("user_id", u.id, "username", u.name, "photo", u.photo, "gender", u.gender,
                "introduction", u.intro, "good_at", u.goodAt);
    }

    /**
     * The account owner's view: the public fields plus email, login and training totals. token is
     * echoed as access_token, and refresh_token is empty when token is not a live session.
     */
    JSONObject full(U u, String token) {
        JSONObject o = pub(u);
        Tok t = tokens.get(token);
        o.put("email", u.email);
        o.put("has_password", u.pass != null);
        o.put("platform", u.platform);
        o.put("backup_time", u.backupTime);
        o.put("train_seconds", records(u).getIntValue("seconds"));
        o.put("access_token", token);
        o.put("refresh_token", t == null ? "" : t.refresh);
        o.put("rong_token", u.im);
        return o;
    }

    static String str(JSONObject q, String key) {
        // An absent or null key reads as an empty string; any other value is trimmed.
        String s = q.getString(key);
        return s == null ? "" : s.trim();
    }

    static String need(JSONObject q, String key) {
        // The trimmed value must be non-empty, or the call fails with code 10001 naming the key.
        String s = str(q, key);
        if (s.isEmpty()) throw fail(10001, key + " is required");
        return s;
    }


    static List<Solve> solves(U u, int group, int item) {
        List<Solve> l = new ArrayList<>();
        for (Solve s : u.solves) if (s.group == group && s.item == item) l.add(s);
        return l;
    }

    /**
     * Summarizes one event's solves. Only times above zero are valid; they feed min, max, average
     * and seconds (the rounded sum). count includes every solve and time is the latest at.
     * Example: 10.2, 0 and 11.8 give count 3, enable_count 2, min 10.2, max 11.8, average 11.0,
     * seconds 22.
     */
    static JSONObject record(int group, int item, List<Solve> l) {
        int valid = 0;
        float min = 0, max = 0, sum = 0;
        long last = 0;
        for (Solve s : l) {
            last = Math.max(last, s.at);
            if (s.sec > 0) {
                // The first valid time seeds min, since min starts at 0.
                min = valid == 0 ? s.sec : Math.min(min, s.sec);
                max = Math.max(max, s.sec);
                sum += s.sec;
                valid++;
            }
        }
        return obj("group_id", group, "item_id", item, "count", l.size(), "enable_count", valid, "min", min,
                "max", max, "average", valid == 0 ? 0f : sum / valid, "seconds", Math.round(sum), "time", last);
    }

    static JSONObject records(U u) {
        TreeMap<Integer, List<Solve>> events = new TreeMap<>();
        // The key packs group and item as group*1000 + item, so the TreeMap orders by group and
        // then by item. Example: group 2, item 5 gives 2005, split back into 2 and 5 below. Items
        // must stay below 1000.
        for (Solve s : u.solves) events.computeIfAbsent(s.group * 1000 + s.item, k -> new ArrayList<>()).add(s);
        JSONArray list = new JSONArray();
        long total = 0;
        for (Map.Entry<Integer, List<Solve>> e : events.entrySet()) {
            JSONObject r = record(e.getKey() / 1000, e.getKey() % 1000, e.getValue());
            // Total training seconds is the sum of each event's rounded sum, not the rounded
            // overall sum.
            total += r.getLongValue("seconds");
            list.add(r);
        }
        return obj("seconds", total, "records", list);
    }

    JSONObject ranking(U me, int group, int item, int page, int size) {
        List<JSONObject> rows = new ArrayList<>();
        for (U u : users.values()) {
            JSONObject r = record(group, item, solves(u, group, item));
            // Users with no valid solve in this event are left out of the ranking.
            if (r.getIntValue("enable_count") == 0) continue;
            JSONObject d = pub(u);
            for (String k : new String[]{"seconds", "count", "enable_count", "average"}) d.put(k, r.get(k));
            rows.add(d);
        }
        // Lower average ranks first, then more valid solves, then lower user id, so ties always
        // come out in the same order.
        rows.sort(Comparator.comparing((JSONObject d) -> d.getFloatValue("average"))
                .thenComparing(d -> -d.getIntValue("enable_count")).thenComparing(d -> d.getIntValue("user_id")));
        JSONObject mine = null;
        for (int i = 0; i < rows.size(); i++) {
            // Ranks are 1-based positions after sorting; the caller's row is picked out even when
            // it lies outside the returned page.
            rows.get(i).put("ranking", i + 1);
            if (me != null && rows.get(i).getIntValue("user_id") == me.id) mine = rows.get(i);
        }
        // Pages are zero-based and size defaults to 20: page 2 of size 20 starts at row 40, and
        // pages past the end give an empty list.
        size = size <= 0 ? 20 : size;
        int from = Math.min(Math.max(page, 0) * size, rows.size());
        // ranking is 0 when the caller is anonymous or has no valid solve in this event.
        return obj("count", rows.size(), "ranking", mine == null ? 0 : mine.getIntValue("ranking"),
                "data", new JSONArray(new ArrayList<>(rows.subList(from, Math.min(from + size, rows.size())))), "me", mine);
    }

    /**
     * Appends a solve stamped now, unless a solve with the same event and time was stored at most
     * 5 s ago.
     */
    void recordSolve(U u, int group, int item, float sec) {
        long t = now();
        // Volley may post twice after a timeout: the same solve within 5 s counts once.
        for (Solve s : u.solves)
            if (s.group == group && s.item == item && s.sec == sec && t - s.at <= 5) return;
        Solve s = new Solve();
        s.group = group;
        s.item = item;
        s.sec = sec;
        s.at = t;
        u.solves.add(s);
    }

    /**
     * Returns per-day summaries for one 7-day window of an event. c starts at the local midnight
     * after today, moved back 7*week days, and each step moves one day further back, so week 0
     * covers today and the six days before it.
     */
    JSONArray recordWeek(U u, int group, int item, int week) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Example: week 0 puts c at tomorrow 00:00, so the first day is [today 00:00, tomorrow
        // 00:00).
        c.add(Calendar.DAY_OF_MONTH, 1 - 7 * week);
        JSONArray out = new JSONArray();
        for (int d = 0; d < 7; d++) {
            long to = c.getTimeInMillis() / 1000;
            c.add(Calendar.DAY_OF_MONTH, -1);
            long from = c.getTimeInMillis() / 1000;
            List<Solve> day = new ArrayList<>();
            for (Solve s : solves(u, group, item)) if (s.at >= from && s.at < to) day.add(s);
            // Days without solves are skipped, and inserting at the front leaves the list oldest
            // day first.
            if (!day.isEmpty()) out.add(0, record(group, item, day));
        }
        return out;
    }


    Arena arenaOf(U u) {
        // A user is in at most one arena, because create_arena and arena_join refuse while arenaOf
        // finds another one, so the first match is the only match.
        for (Arena a : arenas.values()) if (player(a, u) != null) return a;
        return null;
    }

    static P player(Arena a, U u) {
        for (P p : a.players) if (p.u == u) return p;
        return null;
    }

    /**
     * Counts the players who have a time for the current round.
     */
    static int finished(Arena a) {
        int n = 0;
        for (P p : a.players) if (p.times.containsKey(a.number)) n++;
        return n;
    }

    /**
     * numberTimes appears only once the player has a time; finish_count counts the rounds with a
     * time.
     */
    static JSONObject simple(P p) {
        JSONObject o = pub(p.u);
        if (!p.times.isEmpty()) {
            JSONArray t = new JSONArray();
            for (Map.Entry<Integer, Float> e : p.times.entrySet()) t.add(obj("number", e.getKey(), "time", e.getValue()));
            o.put("numberTimes", t);
        }
        o.put("finish_count", p.times.size());
        return o;
    }

    static JSONObject json(Arena a) {
        JSONArray players = new JSONArray();
        for (P p : a.players) players.add(simple(p));
        // The password is always sent empty.
        return obj("arena_id", a.id, "name", a.name, "group", a.group, "item", a.item, "default_time", a.defaultTime,
                "seconds", a.seconds, "created", a.created, "end", a.end, "number", a.number, "scramble", a.scramble,
                "finish_count", finished(a), "player_count", a.players.size(), "players", players,
                "creator", simple(a.creator), "password", "");
    }

    /**
     * Returns the caller's arena. Fails with 20001 when the caller is in none, and with 20002 when
     * the creator is required and the caller is not the creator.
     */
    Arena mine(U me, boolean creator) {
        Arena a = arenaOf(me);
        if (a == null) throw fail(20001, "not in an arena");
        if (creator && a.creator.u != me) throw fail(20002, "only the creator may do this");
        return a;
    }

    /**
     * Also removes the room from every connection, so a later im/send to it fails; messages
     * already queued stay until they are polled.
     */
    void close(Arena a) {
        arenas.remove(a.id);
        for (Conn c : conns.values()) c.rooms.remove(a.id);
    }

    /**
     * The last member out closes the arena. If the creator leaves, the earliest remaining member
     * becomes creator and IM 10 announces it.
     */
    void removeMember(Arena a, P p) {
        a.players.remove(p);
        if (a.players.isEmpty()) {
            close(a);
        } else if (a.creator == p) {
            a.creator = a.players.get(0);
            imServer(a, 10, a.creator.u.name + " 成为房主", obj("user_id", a.creator.u.id));
        }
    }

    /**
     * Advances the round and sends everyone one fresh scramble through IM 4; earlier times stay
     * under their own round numbers.
     */
    void nextRound(Arena a) {
        a.number++;
        a.scramble = Scrambler.scramble(a.group, a.item, rnd);
        imServer(a, 4, "第" + a.number + "轮", obj("number", a.number, "scramble", a.scramble));
    }

    /**
     * ASCII characters count 1 and any other character 2, so a width of 20 is 20 ASCII letters or
     * 10 CJK characters.
     */
    static int displayWidth(String s) {
        int w = 0;
        for (char ch : s.toCharArray()) w += ch < 128 ? 1 : 2;
        return w;
    }


    /**
     * Queues one message for every connection in the room except the sender's, then wakes any
     * waiting polls. Callers must hold the server lock, because notifyAll throws
     * IllegalMonitorStateException otherwise.
     */
    void deliver(String room, String sender, String content, String extra, Conn except, int id) {
        JSONObject m = obj("message_id", id, "room", room, "sender", sender, "content", content, "extra", extra,
                "sent_time", System.currentTimeMillis());
        for (Conn c : conns.values()) if (c != except && c.rooms.contains(room)) c.queue.add(m);
        notifyAll();
    }

    /** A server-originated arena message: every member of the room gets it, sender "0". */
    void imServer(Arena a, int type, String content, Object data) {
        // extra is JSON holding type and data, where data is itself encoded as a JSON string, or
        // is empty when data is null.
        String extra = JSON.toJSONString(obj("type", type, "data", data == null ? "" : JSON.toJSONString(data)));
        deliver(a.id, "0", content, extra, null, ++seq);
    }

    Conn conn(JSONObject q) {
        // Looks up the connection named by the conn field; unknown ids fail with 20002.
        Conn c = conns.get(str(q, "conn"));
        if (c == null) throw fail(20002, "not connected");
        return c;
    }

    /** A lost connection takes its user out of the arena (IM 12) unless another connection of the user lives. */
    void drop(Conn c, boolean lost) {
        // Removing the connection first makes any poll on it stop waiting: notifyAll wakes the
        // poll and its conns check then fails.
        conns.remove(c.id);
        c.rooms.clear();
        notifyAll();
        // A deliberate drop (lost false, from a new im/connect) keeps the user in the arena.
        if (!lost) return;
        // Another live connection of the same user also keeps them in the arena.
        for (Conn o : conns.values()) if (o.u == c.u) return;
        Arena a = arenaOf(c.u);
        if (a != null) {
            // IM 12 goes out before the removal so the remaining members hear of it; the dropped
            // connection receives nothing more.
            imServer(a, 12, c.u.name + " 掉线了", obj("user_id", c.u.id));
            removeMember(a, player(a, c.u));
        }
    }

    /**
     * Long poll: returns queued messages at once, otherwise waits up to wait ms (capped at 25000,
     * with negatives read as 0) until a message arrives, the connection is dropped or time runs
     * out. wait releases the server lock, so other requests go on meanwhile.
     */
    JSONArray poll(JSONObject q) throws InterruptedException {
        synchronized (this) {
            Conn c = conn(q);
            long until = System.currentTimeMillis() + Math.min(Math.max(q.getLongValue("wait"), 0), 25000);
            // Marked while waiting so that sweep does not drop a connection in the middle of a
            // long poll.
            c.polling = true;
            // The loop below rechecks after every wake-up, because notifyAll also fires for other
            // connections' messages.
            long left;
            while (c.queue.isEmpty() && conns.get(c.id) == c && (left = until - System.currentTimeMillis()) > 0) wait(left);
            c.polling = false;
            // seen is stamped after the wait, so the idle check counts from the end of the poll.
            c.seen = System.currentTimeMillis();
            // Drains the whole queue; an empty array means the wait timed out or the connection
            // was dropped.
            JSONArray out = new JSONArray(new ArrayList<>(c.queue));
            c.queue.clear();
            return out;
        }
    }

    /**
     * Runs every second under the server lock. Arenas past their end get IM 7 and close, and
     * connections neither polling nor seen for 60 s are dropped as lost. Both loops iterate over
     * copies because close and drop change the maps.
     */
    synchronized void sweep() {
        long t = now();
        for (Arena a : new ArrayList<>(arenas.values())) {
            if (t >= a.end) {
                imServer(a, 7, "竞技结束", null);
                close(a);
            }
        }
        for (Conn c : new ArrayList<>(conns.values()))
            if (!c.polling && System.currentTimeMillis() - c.seen > 60000) drop(c, true);
    }


    JSONObject api(String path, JSONObject q, Object in, String auth) {
        // The token is read from an Authorization header of the form token <value>; login and
        // register ignore it. An unknown or expired token, or a banned owner, fails even on public
        // paths.
        String token = auth != null && auth.startsWith("token ") ? auth.substring(6).trim() : null;
        U me = null;
        if (token != null && !path.equals("login") && !path.equals("register")) {
            Tok t = tokens.get(token);
            if (t == null) throw fail(10004, "请重新登录");
            // The age counts from issue and is never refreshed, so a session ends 30 days after
            // login however often it is used.
            if (now() - t.at > TOKEN_LIFE) throw fail(10005, "登录已过期，请重新登录");
            if (t.u.banned) throw fail(10007, "账号已被封禁");
            me = t.u;
        }
        switch (path) {
            // These paths are allowed without login; they still see me when a valid token is sent.
            case "login": case "register": case "scramble": case "get_ranking": case "user_records": case "record_list": case "arena_list":
            case "check_version": case "feedback": case "system_messages": case "store_list": case "im/connect":
            case "im/join": case "im/quit": case "im/send": case "im/disconnect":
                break;
            default:
                if (me == null && !path.startsWith("admin/")) throw fail(10004, "请先登录");
        }
        Object data = null;
        int count = 0;
        switch (path) {
            case "login": {
                U u = null;
                // Email login applies when platform is 0 and grant_type is not platform. Any other
                // combination logs in by the platform's open_id, creating the account the first
                // time.
                if (q.getIntValue("platform") == 0 && !"platform".equals(q.getString("grant_type"))) {
                    u = byEmail(need(q, "email"));
                    // Unknown email, missing password and wrong password all give the same error.
                    if (u == null || u.pass == null || !u.pass.equals(hash(u, str(q, "password"))))
                        throw fail(10002, "邮箱或密码错误");
                } else {
                    String openId = need(q, "open_id");
                    // The last user matching both platform and open_id wins.
                    for (U o : users.values()) if (o.platform == q.getIntValue("platform") && o.openId.equals(openId)) u = o;
                    if (u == null) {
                        u = newUser(str(q, "username"));
                        u.platform = q.getIntValue("platform");
                        u.openId = openId;
                        u.photo = str(q, "photo");
                    }
                }
                if (u.banned) throw fail(10007, "账号已被封禁");
                // Each login adds a session without ending earlier ones.
                data = full(u, issue(u));
                break;
            }
            case "register": {
                String name = need(q, "username"), email = need(q, "email"), pass = need(q, "password");
                // Emails are unique regardless of case.
                if (byEmail(email) != null) throw fail(10003, "邮箱已被使用");
                U u = newUser(name);
                u.email = email;
                // Hashed after newUser so that the salt uses the new id.
                u.pass = hash(u, pass);
                data = full(u, issue(u));
                break;
            }
            case "user_info":
                data = full(me, token);
                break;
            case "change_name":
                me.name = need(q, "username");
                data = full(me, token);
                break;
            case "update_user":
                // introduction may be cleared with an empty value, unlike username, which need()
                // requires.
                me.intro = str(q, "introduction");
                data = full(me, token);
                break;
            case "change_email": {
                String email = need(q, "email");
                U o = byEmail(email);
                // Saving one's own email again is allowed.
                if (o != null && o != me) throw fail(10003, "邮箱已被使用");
                me.email = email;
                // the one-field editor (EmailBindCallback) reads the email back from the reply
                data = full(me, token);
                break;
            }
            case "update_password":
                // Accounts without a password fail here with 10002.
                if (me.pass == null || !me.pass.equals(hash(me, str(q, "old_password")))) throw fail(10002, "原密码错误");
                me.pass = hash(me, need(q, "new_password"));
                // The new token replaces every session, so other devices must log in again.
                data = full(me, replaceTokens(me));
                break;
            case "reset_password":
                // Needs only a logged-in caller, no old password; other sessions end here too.
                me.pass = hash(me, need(q, "password"));
                data = full(me, replaceTokens(me));
                break;
            case "modify_user":
                // Changes one field per call, with gender taking precedence; data stays null in
                // the reply.
                if (q.containsKey("gender")) me.gender = q.getBooleanValue("gender");
                else if (q.containsKey("good_at")) me.goodAt = str(q, "good_at");
                else throw fail(10001, "nothing to change");
                break;
            case "upload_token": {
                Up up = new Up();
                up.u = me;
                // Example name: u7_<ms>_1005. upload then accepts only this name with .png or .bak
                // added.
                up.name = "u" + me.id + "_" + System.currentTimeMillis() + "_" + (++seq);
                up.deadline = now() + 3600;
                // The policy is URL-safe Base64 of the JSON scope and deadline. The token is
                // cube:, then Base64 of the SHA-1 hex of cube plus the policy, then a colon and
                // the policy. upload only looks the whole string up in upTokens.
                String policy = Base64.getUrlEncoder().encodeToString(JSON.toJSONBytes(obj("scope", "cube:" + up.name, "deadline", up.deadline)));
                String t = "cube:" + Base64.getUrlEncoder().encodeToString(hex("SHA-1", ("cube" + policy).getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8)) + ":" + policy;
                upTokens.put(t, up);
                data = obj("token", t, "name", up.name);
                break;
            }
            case "photo": {
                String key = need(q, "photo");
                // fileOwner also proves the key exists, since it is filled together with files.
                if (fileOwner.get(key) != me) throw fail(20001, "没有找到上传的图片");
                // The photo link points at this server's download path.
                me.photo = base + "files/" + key;
                data = obj("photo", me.photo);
                break;
            }
            case "post_backup": {
                String key = need(q, "backup");
                if (fileOwner.get(key) != me) throw fail(20001, "没有找到上传的备份");
                // A new backup deletes the previous backup's bytes; posting the same key again
                // keeps them.
                if (me.backup != null && !me.backup.equals(key)) {
                    files.remove(me.backup);
                    fileOwner.remove(me.backup);
                }
                me.backup = key;
                me.backupTime = now();
                data = obj("backup_time", me.backupTime);
                break;
            }
            case "get_user_backup":
                if (me.backup == null) throw fail(20001, "没有备份");
                // The reply is a download URL, not the content.
                data = obj("backup", base + "files/" + me.backup);
                break;
            case "user_records": {
                // Records are public: any user's records by user_id, with login optional.
                U u = users.get(q.getIntValue("user_id"));
                if (u == null) throw fail(20001, "用户不存在");
                data = records(u);
                break;
            }
            case "get_ranking":
                // me may be null here, since get_ranking is public.
                data = ranking(me, q.getIntValue("group_id"), q.getIntValue("item_id"), q.getIntValue("page"), q.getIntValue("size"));
                break;
            case "record_list": {
                U u = users.get(q.getIntValue("user_id"));
                if (u == null) throw fail(20001, "用户不存在");
                data = recordWeek(u, q.getIntValue("group_id"), q.getIntValue("item_id"), q.getIntValue("week"));
                break;
            }
            // Both scramble and get_scramble record the caller's solve when seconds is not
            // negative. Only get_scramble also files it as the caller's time for the arena's
            // current round, keeping the first time sent for that round.
            case "scramble": case "get_scramble": {
                int group = q.getIntValue("group"), item = q.getIntValue("item");
                float sec = q.getFloatValue("seconds");
                if (me != null && sec >= 0) {
                    recordSolve(me, group, item, sec);
                    Arena a = path.equals("get_scramble") ? arenaOf(me) : null;
                    if (a != null) player(a, me).times.putIfAbsent(a.number, sec);
                }
                // A new scramble is returned whether or not a solve was recorded.
                data = obj("scramble", Scrambler.scramble(group, item, rnd));
                break;
            }
            case "add_formula": case "set_default_formula": {
                // add_formula reads the key from formula_str_id and set_default_formula from
                // formula_id; both need formula.
                String key = need(q, path.equals("add_formula") ? "formula_str_id" : "formula_id"), text = need(q, "formula");
                Map<String, Boolean> m = me.formulas.computeIfAbsent(key, k -> new LinkedHashMap<>());
                // A text already present keeps its flag unless it is the one being chosen.
                m.putIfAbsent(text, false);
                if (path.equals("set_default_formula") || q.getBooleanValue("choose")) {
                    // Choosing clears every flag of the key before setting one, so at most one
                    // text is chosen. Example: {A:true, B:false} with B chosen becomes {A:false,
                    // B:true}.
                    m.replaceAll((k, v) -> false);
                    m.put(text, true);
                }
                break;
            }
            case "delete_formula": {
                // Unknown keys or texts are ignored and still get a success reply.
                Map<String, Boolean> m = me.formulas.get(str(q, "formula_str_id"));
                if (m != null) m.remove(str(q, "formula"));
                break;
            }
            case "feedback":
                // Anonymous feedback is stored with user_id 0.
                feedback.add(obj("user_id", me == null ? 0 : me.id, "contact", str(q, "contact"), "content", need(q, "content"), "created", now()));
                break;
            case "check_version": {
                // Picks the highest version_code for the platform; on a tie the later entry wins,
                // and with no entry the reply is {version_code:0}.
                JSONObject best = obj("version_code", 0);
                for (JSONObject v : versions)
                    if (v.getIntValue("platform") == q.getIntValue("platform") && v.getIntValue("version_code") >= best.getIntValue("version_code")) best = v;
                data = best;
                break;
            }
            case "system_messages": {
                JSONArray out = new JSONArray();
                for (JSONObject m : messages) {
                    int to = m.getIntValue("user_id");
                    // Only messages newer than the given id, addressed to everyone (user_id 0) or
                    // to the caller; anonymous callers get broadcasts only.
                    if (m.getIntValue("system_message_id") > q.getIntValue("system_message_id") && (to == 0 || me != null && to == me.id)) {
                        JSONObject o = new JSONObject(m);
                        o.remove("user_id");
                        out.add(o);
                    }
                }
                data = out;
                break;
            }
            case "store_list":
                data = store;
                break;
            case "arena_list": {
                // Newest first. pager is zero-based, size defaults to 20, and count is the total
                // number of open arenas.
                List<Arena> open = new ArrayList<>(arenas.values());
                Collections.reverse(open);
                int size = q.getIntValue("size") <= 0 ? 20 : q.getIntValue("size");
                int from = Math.min(Math.max(q.getIntValue("pager"), 0) * size, open.size());
                JSONArray page = new JSONArray();
                for (Arena a : open.subList(from, Math.min(from + size, open.size()))) page.add(json(a));
                count = open.size();
                data = page;
                break;
            }
            case "create_arena": {
                Arena old = arenaOf(me);
                // The error message carries the caller's current arena as JSON text.
                if (old != null) throw fail(20007, JSON.toJSONString(json(old)));
                String name = need(q, "name");
                int dt = q.getIntValue("default_time"), sec = q.getIntValue("seconds");
                // Rules: name display width at most 20, default_time from 20 to 960, and a length
                // of 1800, 3600, 7200 or 14400 seconds.
                if (displayWidth(name) > 20 || dt < 20 || dt > 960 || !Arrays.asList(1800, 3600, 7200, 14400).contains(sec))
                    throw fail(10001, "竞技参数不正确");
                Arena a = new Arena();
                // Arena ids come from the shared seq, as strings, and the same id names the
                // arena's IM room.
                a.id = String.valueOf(++seq);
                a.name = name;
                a.group = q.getIntValue("group");
                a.item = q.getIntValue("item");
                a.defaultTime = dt;
                a.seconds = sec;
                a.created = now();
                a.end = a.created + sec;
                // Round 1's scramble is dealt at creation.
                a.scramble = Scrambler.scramble(a.group, a.item, rnd);
                a.creator = new P();
                a.creator.u = me;
                a.players.add(a.creator);
                arenas.put(a.id, a);
                data = json(a);
                break;
            }
            case "arena_join": {
                Arena a = arenas.get(str(q, "arena_id"));
                if (a == null) throw fail(20001, "竞技不存在或已结束");
                Arena old = arenaOf(me);
                if (old != null && old != a) throw fail(20007, JSON.toJSONString(json(old)));
                // Joining an arena one already belongs to succeeds with status 2 and adds nobody;
                // a new member gets status 1. No IM message is sent here.
                if (old == null) {
                    P p = new P();
                    p.u = me;
                    a.players.add(p);
                }
                data = obj("status", old == null ? 1 : 2);
                break;
            }
            case "arena_join_failed": {
                Arena a = arenaOf(me);
                // Closes the arena only when its creator reports the failure; a report from any
                // other member changes nothing.
                if (a != null && a.creator.u == me) close(a);
                break;
            }
            case "arena_leave": {
                Arena a = arenaOf(me);
                if (a != null) removeMember(a, player(a, me));
                break;
            }
            case "arena_destroy": {
                Arena a = mine(me, true);
                // IM 6 goes out before close, while the connections still list the room.
                imServer(a, 6, "房主解散了房间", null);
                close(a);
                break;
            }
            case "arena_next":
                nextRound(mine(me, true));
                break;
            case "arena_kick_user": case "arena_creator_change": {
                Arena a = mine(me, true);
                U u = users.get(q.getIntValue("user_id"));
                P p = u == null ? null : player(a, u);
                // The target must be another member; the creator can neither kick nor hand over to
                // themself.
                if (p == null || u == me) throw fail(20002, "不是房间成员");
                if (path.equals("arena_kick_user")) {
                    // Announced before removal, and the kicked user's connection still gets IM 8,
                    // because removeMember leaves connection rooms alone.
                    imServer(a, 8, u.name + " 被移出房间", obj("user_id", u.id));
                    removeMember(a, p);
                } else {
                    // Handing over keeps the old creator as an ordinary member.
                    a.creator = p;
                    imServer(a, 10, u.name + " 成为房主", obj("user_id", u.id));
                }
                break;
            }
            case "arena_change_info": {
                Arena a = mine(me, true);
                int dt = q.getIntValue("default_time"), sec = q.getIntValue("seconds");
                // seconds must be 0 or 3600 and is added to both the length and the end: 3600
                // turns an arena ending in ten minutes into one ending in an hour and ten minutes.
                if (dt < 20 || dt > 1800 || sec != 0 && sec != 3600) throw fail(10001, "竞技参数不正确");
                a.defaultTime = dt;
                a.seconds += sec;
                a.end += sec;
                imServer(a, 9, "房间信息已修改", json(a));
                break;
            }
            case "im/connect": {
                // The IM token comes from rongToken, not from login.
                U u = imTokens.get(str(q, "token"));
                if (u == null) throw fail(31004, "token incorrect");
                // Older connections of the same user close without leaving the arena, so
                // reconnecting keeps the user's seat.
                for (Conn o : new ArrayList<>(conns.values())) if (o.u == u) drop(o, false);
                Conn c = new Conn();
                c.id = random();
                c.u = u;
                c.seen = System.currentTimeMillis();
                conns.put(c.id, c);
                // user_id is sent as a string, and conn must accompany every later IM call.
                data = obj("user_id", String.valueOf(u.id), "conn", c.id);
                break;
            }
            case "im/join": {
                Conn c = conn(q);
                // Only open arenas can be joined as rooms.
                if (!arenas.containsKey(str(q, "room"))) throw fail(20001, "room not found");
                c.rooms.add(str(q, "room"));
                data = new JSONObject();
                break;
            }
            case "im/quit": {
                // Leaving a room does nothing, without error, for an unknown connection.
                Conn c = conns.get(str(q, "conn"));
                if (c != null) c.rooms.remove(str(q, "room"));
                data = new JSONObject();
                break;
            }
            case "im/send": {
                Conn c = conn(q);
                if (!c.rooms.contains(str(q, "room"))) throw fail(20002, "not in room");
                int id = ++seq;
                // The sender's own connection is skipped; content and extra pass through untrimmed
                // and may be null.
                deliver(str(q, "room"), String.valueOf(c.u.id), q.getString("content"), q.getString("extra"), c, id);
                data = obj("message_id", id, "sent_time", System.currentTimeMillis());
                break;
            }
            case "im/disconnect": {
                Conn c = conns.get(str(q, "conn"));
                if (c != null) drop(c, true);
                data = new JSONObject();
                break;
            }
            // operator paths: not called by the app
            case "admin/version":
                // The request object itself is stored, with created added.
                q.put("created", now());
                versions.add(q);
                break;
            case "admin/version_withdraw":
                // Removes every entry with that platform and version_code.
                versions.removeIf(v -> v.getIntValue("platform") == q.getIntValue("platform") && v.getIntValue("version_code") == q.getIntValue("version_code"));
                break;
            case "admin/system_message":
                // Ids run 1, 2, 3 and so on in posting order, and system_messages compares them
                // with the client's last id.
                q.put("system_message_id", messages.size() + 1);
                q.put("is_read", false);
                q.put("created", now());
                if (!q.containsKey("images")) q.put("images", new JSONArray());
                messages.add(q);
                data = q;
                break;
            case "admin/store":
                // Only a JSON array body is taken; anything else empties the store.
                store = in instanceof JSONArray ? (JSONArray) in : new JSONArray();
                break;
            case "admin/ban": {
                U u = users.get(q.getIntValue("user_id"));
                if (u == null) throw fail(20001, "用户不存在");
                // A ban takes effect on the user's next request through the check in the token
                // lookup, and an unban works the same way.
                u.banned = q.getBooleanValue("banned");
                break;
            }
            case "admin/maintenance":
                // Sends IM 11 to every open arena; the arenas stay open.
                for (Arena a : arenas.values()) imServer(a, 11, "服务器维护", null);
                break;
            case "admin/arena_end": {
                // ends it now: the sweep then sends IM 7 and closes it, as when its time runs out
                Arena a = arenas.get(str(q, "arena_id"));
                if (a == null) throw fail(20001, "竞技不存在或已结束");
                a.end = now();
                break;
            }
            case "admin/feedback":
                // The reply is a new list, so feedback added later does not change it.
                data = new JSONArray(new ArrayList<>(feedback));
                break;
            case "admin/formulas": {
                U u = users.get(q.getIntValue("user_id"));
                if (u == null) throw fail(20001, "用户不存在");
                data = u.formulas;
                break;
            }
            default:
                // Unknown paths answer code 10001 naming the path.
                throw fail(10001, "unknown path " + path);
        }
        // count is set only by arena_list and stays 0 elsewhere.
        return env(0, "", count, data);
    }


    /**
     * Answers the IM token request. Form fields are URL-decoded, and App-Key plus a SHA-1 hex
     * Signature over secret, Nonce and Timestamp must match before the lock is taken. A missing
     * header enters the digest as the text null.
     */
    void rongToken(HttpExchange ex, String form) throws IOException {
        Map<String, String> f = new HashMap<>();
        for (String kv : form.split("&")) {
            int i = kv.indexOf('=');
            // Pairs with no key before the = are skipped.
            if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        String sign = hex("SHA-1", (RONG_SECRET + ex.getRequestHeaders().getFirst("Nonce")
                + ex.getRequestHeaders().getFirst("Timestamp")).getBytes(StandardCharsets.UTF_8));
        // The signature comparison ignores case; a mismatch answers HTTP 401.
        if (!RONG_KEY.equals(ex.getRequestHeaders().getFirst("App-Key")) || !sign.equalsIgnoreCase(ex.getRequestHeaders().getFirst("Signature"))) {
            sendJson(ex, 401, obj("code", 401, "errorMessage", "signature error"));
            return;
        }
        JSONObject reply;
        synchronized (this) {
            U u = null;
            try {
                // A missing or non-numeric userId counts as unknown.
                u = users.get(Integer.parseInt(f.getOrDefault("userId", "")));
            } catch (NumberFormatException ignored) {
            }
            if (u == null) {
                // Unknown users get code 1002 with HTTP 200.
                reply = obj("code", 1002, "errorMessage", "userId unknown");
            } else {
                // Each call issues a fresh IM token and stores it on the user, so full() returns
                // the newest one.
                u.im = "im" + random();
                imTokens.put(u.im, u);
                reply = obj("code", 200, "userId", String.valueOf(u.id), "token", u.im);
            }
        }
        sendJson(ex, 200, reply);
    }


    /**
     * Parses a multipart form by hand, with fields key, token, file and an optional crc32. The
     * body is decoded as ISO-8859-1, so each byte maps to one char and back without loss, which
     * keeps binary file content intact through the string splitting.
     */
    void upload(HttpExchange ex, byte[] body) throws IOException {
        Map<String, byte[]> form = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String s = new String(body, StandardCharsets.ISO_8859_1);
        // The boundary is taken from the Content-Type, with optional quotes, and the body is split
        // on -- plus that boundary.
        for (String part : s.split(Pattern.quote("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
            // Pieces with no header end, such as the preamble and the closing --, find no name and
            // are skipped, so h is never -1 where the value is cut.
            int h = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) continue;
            String v = part.substring(h + 4);
            // The value is everything after the blank line, minus the CRLF that comes before the
            // next boundary.
            form.put(m.group(1), (v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v).getBytes(StandardCharsets.ISO_8859_1));
        }
        String key = new String(form.getOrDefault("key", new byte[0]), StandardCharsets.UTF_8);
        byte[] file = form.get("file");
        String error = null;
        CRC32 crc = new CRC32();
        synchronized (this) {
            Up up = upTokens.get(new String(form.getOrDefault("token", new byte[0]), StandardCharsets.UTF_8));
            // Checks run in order: a live token, a key equal to the granted name plus .png or
            // .bak, a file present, then crc32 when it is sent.
            if (up == null || up.deadline < now()) error = "expired token";
            else if (!key.equals(up.name + ".png") && !key.equals(up.name + ".bak")) error = "key doesn't match scope";
            else if (file == null) error = "file is required";
            else {
                crc.update(file);
                // crc32 is compared as a decimal string, while the reply's hash is the same CRC in
                // hex: 255 against ff.
                if (form.containsKey("crc32") && !new String(form.get("crc32"), StandardCharsets.UTF_8).trim().equals(String.valueOf(crc.getValue())))
                    error = "crc32 not match";
                else {
                    // Uploading the same key again replaces the bytes.
                    files.put(key, file);
                    fileOwner.put(key, up.u);
                }
            }
        }
        ex.getResponseHeaders().set("X-Reqid", random());
        // Success answers {key, hash}; any failed check answers HTTP 401 with {error}.
        sendJson(ex, error == null ? 200 : 401, error == null ? obj("key", key, "hash", Long.toHexString(crc.getValue())) : obj("error", error));
    }

    /**
     * Serves stored bytes by key, with the Content-Type chosen by extension; an unknown key gets
     * 404 and a JSON error.
     */
    void download(HttpExchange ex, String key) throws IOException {
        byte[] b;
        synchronized (this) {
            b = files.get(key);
        }
        if (b == null) send(ex, 404, JSON_TYPE, JSON.toJSONBytes(obj("error", "not found")));
        else send(ex, 200, key.endsWith(".png") ? "image/png" : key.endsWith(".bak") ? JSON_TYPE : "application/octet-stream", b);
    }

    /**
     * Scrambles per (group, item): group = position in SolveSession.itemArrayIds (res array cube_group),
     * item = position in that group's array. An unknown pair gets the group's base puzzle.
     */
    static final class Scrambler {
        /**
         * The row index is the group and the column index the item; each entry is a generator code
         * read by gen.
         */
        static final String[][] EVENTS = {
                // wca_items: 2x2x2 3x3x3 4x4x4 5x5x5 6x6x6 7x7x7 3BLD OH FMC feet 4BLD 5BLD megaminx pyraminx square-1 clock skewb multi-BLD
                {"n2", "n3", "n4", "n5", "n6", "n7", "n3", "n3", "n3", "n3", "n4", "n5", "minx", "pyra", "sq1", "clock", "skewb", "n3"},
                {"n2"}, {"n3"}, {"n4"}, {"n5"}, {"n6"}, {"n7"}, {"minx"}, {"pyra"}, {"sq1"}, {"clock"}, {"skewb"},
                // l_m_n_items: 2x2x3 3x3x2 3x3x4 3x3x5 2x3x4
                {"c232", "c323", "c343", "c353", "c234"},
                {"cmetrick"}, {"gear"}, {"siamese"}, {"fifteen"},
                // _3_subset_items: <R,U> <R,U,L> <R,U,F> <M,U>
                {"sRU", "sRUL", "sRUF", "sMU"},
                {"band"}, {"mRU"},
                // continuous_items: 2-4 relay, 2-5 relay, 2-7 relay
                {"r4", "r5", "r7"},
                {"n3"}};
        /**
         * Suffix sets: Q is plain, prime or half; H is half only; T is plain or prime.
         */
        static final String[] Q = {"", "'", "2"}, H = {"2"}, T = {"", "'"};

        static String scramble(int group, int item, Random r) {
            // An out-of-range group falls back to EVENTS[2]. An out-of-range item gives n3 in
            // group 0 and the row's first code elsewhere: group 12, item 9 gives c232.
            String[] ev = group >= 0 && group < EVENTS.length ? EVENTS[group] : EVENTS[2];
            return gen(item >= 0 && item < ev.length ? ev[item] : group == 0 ? "n3" : ev[0], r);
        }

        /**
         * Named puzzles go through the switch; the rest are families chosen by first letter: n
         * plus a size, s plus faces, r plus the largest relay size, and otherwise c plus three
         * dimensions.
         */
        static String gen(String code, Random r) {
            switch (code) {
                case "minx": {
                    StringBuilder sb = new StringBuilder();
                    // Seven lines, each of ten R/D turns in pairs and a closing U or U'.
                    for (int line = 0; line < 7; line++) {
                        for (int k = 0; k < 5; k++) sb.append(r.nextBoolean() ? "R++ " : "R-- ").append(r.nextBoolean() ? "D++ " : "D-- ");
                        sb.append(r.nextBoolean() ? "U " : "U' ");
                    }
                    return sb.toString().trim();
                }
                case "pyra": {
                    // Eleven turns on four separate axes, so only a face repeated back to back is
                    // refused; then each tip turns with chance 2/3.
                    StringBuilder sb = new StringBuilder(seq(r, 11, "ULRB", "0123", T));
                    for (char tip : "ulrb".toCharArray()) if (r.nextInt(3) > 0) sb.append(' ').append(tip).append(r.nextBoolean() ? "" : "'");
                    return sb.toString();
                }
                case "skewb": return seq(r, 11, "RULB", "0123", T);
                case "sq1": return sq1(r);
                case "clock": {
                    StringBuilder sb = new StringBuilder();
                    // Fifteen dial settings, where y2 takes no amount.
                    for (String d : "UR DR DL UL U R D L ALL y2 U R D L ALL".split(" ")) {
                        // v runs from -5 to 6 and is written as magnitude then sign: -3 gives 3-
                        // and 0 gives 0+.
                        int v = r.nextInt(12) - 5;
                        sb.append(d).append(d.equals("y2") ? "" : Math.abs(v) + (v < 0 ? "-" : "+")).append(' ');
                    }
                    // Each pin name is appended with chance 1/2.
                    for (String pin : "UR DR DL UL".split(" ")) if (r.nextBoolean()) sb.append(pin).append(' ');
                    return sb.toString().trim();
                }
                // U shares an axis with D, and L shares one with R.
                case "cmetrick": return seq(r, 20, "UDLR", "0011", Q);
                case "gear": return seq(r, 15, "RUF", "012", new String[]{"", "'", "2", "2'", "3", "3'", "4", "4'", "5", "5'", "6"});
                // Two independent RU runs joined by z2.
                case "siamese": return seq(r, 15, "RU", "01", Q) + " z2 " + seq(r, 15, "RU", "01", Q);
                case "fifteen": return fifteen(r);
                // Suffix sets by face index: U and D take Q, while R, L, F and B take the last
                // set, H, because seq clamps to the last entry.
                case "band": return seq(r, 25, "UDRLFB", "001122", Q, Q, H);
                case "mRU": return seq(r, 20, "RU", "01", new String[]{"", "'", "2", "2'"});
                default:
            }
            char kind = code.charAt(0);
            if (kind == 'n') return nxn(code.charAt(1) - '0', r);
            if (kind == 's') {
                String faces = code.substring(1);
                StringBuilder axes = new StringBuilder();
                // The position in URFDLB-M modulo 3 is the axis; M sits at 7, which gives 1, the
                // same as R and L.
                for (char f : faces.toCharArray()) axes.append("URFDLB-M".indexOf(f) % 3); // M turns on the R/L axis
                return seq(r, 25, faces, axes.toString(), Q);
            }
            if (kind == 'r') {
                StringBuilder sb = new StringBuilder();
                // Example r4: 2x2x2, 3x3x3 and 4x4x4 scrambles in turn, each prefixed by its size.
                for (int n = 2; n <= code.charAt(1) - '0'; n++) sb.append(n).append('x').append(n).append('x').append(n).append(": ").append(nxn(n, r)).append(' ');
                return sb.toString().trim();
            }
            // cuboid "c" + width, height, depth: a face turns a quarter only where its layer is square
            int x = code.charAt(1) - '0', y = code.charAt(2) - '0', z = code.charAt(3) - '0';
            // Example c232: x=2, y=3, z=2, so U and D turn quarters while R, L, F and B turn
            // halves only.
            String[] ud = x == z ? Q : H, rl = y == z ? Q : H, fb = x == y ? Q : H;
            return seq(r, 25, "URFDLB", "012012", ud, rl, fb, ud, rl, fb);
        }

        static String nxn(int n, Random r) {
            // Wide layers reach half the cube: depth is 1 below 4x4x4 and n/2 from there up.
            int depth = n < 4 ? 1 : n / 2;
            // 2x2x2 turns only U, R and F.
            String faces = n == 2 ? "URF" : "URFDLB";
            List<String> moves = new ArrayList<>();
            StringBuilder axes = new StringBuilder();
            for (char f : faces.toCharArray()) {
                for (int d = 1; d <= depth; d++) {
                    // Move names are U at depth 1, Uw at depth 2 and 3Uw at depth 3; all depths of
                    // a face share its axis, so U and Uw may both appear in one run, once each.
                    moves.add((d > 2 ? String.valueOf(d) : "") + f + (d > 1 ? "w" : ""));
                    axes.append("URFDLB".indexOf(f) % 3);
                }
            }
            // Scramble length comes from this table by size: 11 for 2x2x2, 25 for 3x3x3, up to 100
            // for 7x7x7.
            return seq(r, new int[]{0, 0, 11, 25, 40, 60, 80, 100}[n], moves.toArray(new String[0]), axes.toString(), new String[][]{Q});
        }

        /**
         * Wraps each face letter as a one-character move name.
         */
        static String seq(Random r, int len, String faces, String axes, String[]... suffixes) {
            String[] f = new String[faces.length()];
            for (int i = 0; i < f.length; i++) f[i] = String.valueOf(faces.charAt(i));
            return seq(r, len, f, axes, suffixes);
        }

        /** Random turns; a layer never turns twice within one run of turns on the same axis, so nothing cancels. */
        static String seq(Random r, int len, String[] faces, String axes, String[][] suffixes) {
            StringBuilder sb = new StringBuilder();
            Set<String> used = new HashSet<>();
            char axis = ' ';
            for (int k = 0; k < len; ) {
                int i = r.nextInt(faces.length);
                // A turn on a new axis starts a fresh run and clears the faces used.
                if (axes.charAt(i) != axis) {
                    axis = axes.charAt(i);
                    used.clear();
                }
                // A repeat within the run is drawn again without counting, so exactly len turns
                // come out.
                if (!used.add(faces[i])) continue;
                // The suffix set is chosen by face index and clamped to the last set given, so a
                // single set serves all faces.
                String[] s = suffixes[Math.min(i, suffixes.length - 1)];
                sb.append(faces[i]).append(s[r.nextInt(s.length)]).append(' ');
                k++;
            }
            return sb.toString().trim();
        }

        /** Square-1: tracks both layers' pieces so that every slice is possible. */
        static String sq1(Random r) {
            // Each layer has 12 slots, each holding a piece id.
            int[][] layer = new int[2][12];
            for (int s = 0; s < 12; s++) {
                // Edges take one slot and corners take two with the same id: top slots read
                // 0,1,1,2,3,3,4,5,5,6,7,7, and bottom slots read the same plus 8.
                layer[0][s] = s / 3 * 2 + (s % 3 == 0 ? 0 : 1);
                layer[1][s] = layer[0][s] + 8;
            }
            StringBuilder sb = new StringBuilder();
            // Twelve slices, giving up after 100000 draws.
            for (int n = 0, tries = 0; n < 12 && tries < 100000; tries++) {
                // Each layer turns by -5 to 6; (0,0) would add an empty step.
                int x = r.nextInt(12) - 5, y = r.nextInt(12) - 5;
                if (x == 0 && y == 0) continue;
                int[] t = rotate(layer[0], x), b = rotate(layer[1], y);
                // A slice needs both cut points, slots 0 and 6, free of straddling corners on both
                // layers; otherwise the turn is drawn again.
                if (!cut(t, 0) || !cut(t, 6) || !cut(b, 0) || !cut(b, 6)) continue;
                // The slice swaps top slots 6 to 11 with bottom slots 5 to 0, in reverse order.
                for (int k = 6; k < 12; k++) {
                    int v = t[k];
                    t[k] = b[11 - k];
                    b[11 - k] = v;
                }
                layer[0] = t;
                layer[1] = b;
                sb.append('(').append(x).append(',').append(y).append(")/ ");
                n++;
            }
            return sb.toString().trim();
        }

        static int[] rotate(int[] a, int by) {
            int[] c = new int[12];
            // Moves slot i to i+by modulo 12; adding 12 keeps turns as low as -5 in range.
            for (int i = 0; i < 12; i++) c[(i + by + 12) % 12] = a[i];
            return c;
        }

        static boolean cut(int[] a, int i) {
            // True when slots i and i-1 hold different pieces, so no corner straddles the line
            // before slot i.
            return a[i] != a[(i + 11) % 12];
        }

        /** 15 puzzle: slides of the tile next to the gap, never straight back. */
        static String fifteen(Random r) {
            // The gap starts at row 3, column 3.
            int row = 3, col = 3;
            char last = ' ';
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < 40; ) {
                char m = "UDLR".charAt(r.nextInt(4));
                // Each letter names the direction the tile slides, so the gap moves the other way:
                // U moves the gap to row+1, which means the first move can only be D or R.
                int nr = row + (m == 'U' ? 1 : m == 'D' ? -1 : 0), nc = col + (m == 'L' ? 1 : m == 'R' ? -1 : 0);
                // Off-board moves and the exact reverse of the last move are drawn again: after U,
                // D is refused.
                if (nr < 0 || nr > 3 || nc < 0 || nc > 3 || "UDLR".indexOf(m) == ("DURL".indexOf(last))) continue;
                row = nr;
                col = nc;
                last = m;
                sb.append(m).append(' ');
                k++;
            }
            return sb.toString().trim();
        }
    }
}
