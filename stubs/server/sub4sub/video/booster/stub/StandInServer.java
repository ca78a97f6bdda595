/*
 * Stand-in for the app's backend and for Google's OAuth and YouTube Data APIs, for the host (tests
 * and the start): one small HTTP server on 127.0.0.1 (a free port) that answers the app's
 * "api/..." calls and Google's /oauth2/v4/token and /youtube/v3/... paths. Its state (users,
 * campaigns, tasks, purchases, OAuth codes and tokens, subscriptions, ratings) lives in memory and
 * comes only from the requests it gets; the channel list that YouTube search looks in is read from
 * channels.json next to this class. start() points the app's settings (WebClient, Constants.Url,
 * APIClient.GOOGLE_BASE_URL) at it, with the stand-in's own client id, secret and API key.
 */
package sub4sub.video.booster.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sub4sub.video.booster.WebClient;
import sub4sub.video.booster.network.remote.APIClient;

public class StandInServer {

    private static final int TYPE_SUBSCRIBE = 1, TYPE_VIEW = 2;
    private static final int LIST_PAGE = 20, LEADERBOARD_PAGE = 10;
    private static final long TOKEN_SECONDS = 3600;
    private static final String SCOPE = "openid email profile https://www.googleapis.com/auth/youtube";
    private static final SecureRandom RANDOM = new SecureRandom();

    // The stand-in's own keys: the app gets them from start(), the server checks them.
    final String clientId = "standin-" + token(6) + ".apps.test";
    final String clientSecret = "secret-" + token(18);
    final String apiKey = "key-" + token(24);
    final String merchantId = "standin-merchant";

    private final HttpServer http;
    private final List<JsonObject> channels;

    // ---- state (guarded by this) ----
    private String appVersion = "1.7";
    private int newUserCoins = 100;
    private int nextUserId = 1, nextCampaignId = 1;
    private final Map<String, User> usersById = new LinkedHashMap<>();
    private final List<Campaign> campaigns = new ArrayList<>();
    private final Set<String> txnIds = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>();          // auth code -> Google id
    private final Map<String, String> refreshTokens = new HashMap<>();  // refresh token -> Google id
    private final Map<String, Access> accessTokens = new HashMap<>();
    private final Map<String, Set<String>> subscriptions = new HashMap<>(); // Google id -> channels
    private final Map<String, Map<String, String>> ratings = new HashMap<>(); // Google id -> video -> rating

    static final class User {
        String id, name, email, profile, socialId, auth, refreshToken, created, updated;
        String deviceToken, imei, deviceType;
        String autoplay = "0", autoChannel = "0", removeAd = "0";
        int coins;
        final int[] tasks = new int[3]; // by campaign type
    }

    static final class Campaign {
        String id, ownerId, url, title, image, created;
        int type, price, count, done;
        final Set<String> doneBy = new HashSet<>();
    }

    static final class Access {
        final String googleId;
        final long expires;
        Access(String googleId, long expires) { this.googleId = googleId; this.expires = expires; }
    }

    /** A reply: HTTP status and JSON body (null for no body). */
    private static final class Reply {
        final int status;
        final JsonObject body;
        Reply(int status, JsonObject body) { this.status = status; this.body = body; }
    }

    private StandInServer() throws IOException {
        channels = loadChannels();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start(); // default executor: one dispatcher thread, no pool
    }

    // ======================= host-side API =======================

    /** Starts a server and points the app's settings at it. */
    public static StandInServer start() {
        StandInServer s;
        try {
            s = new StandInServer();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        WebClient.SERVER_URL = s.url();
        WebClient.ST_CLIENT_ID = s.clientId;
        WebClient.ST_CLIENT_SECRET = s.clientSecret;
        WebClient.APIKEY = s.apiKey;
        WebClient.MERCHANT_ID = s.merchantId;
        APIClient.GOOGLE_BASE_URL = s.url();
        try {
            Class<?> urls = Class.forName("sub4sub.video.booster.utils.Constants$Url", true,
                    StandInServer.class.getClassLoader());
            for (Field f : urls.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() == String.class) {
                    f.setAccessible(true);
                    f.set(null, "api/" + f.getName().toLowerCase(Locale.ROOT));
                }
            }
        } catch (ReflectiveOperationException e) {
            s.stop();
            throw new IllegalStateException("cannot set Constants.Url", e);
        }
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Google's consent screen: a one-time authorization code for that Google account. */
    public synchronized String grantCode(String googleAccountId) {
        String code = "4/" + token(24);
        codes.put(code, googleAccountId);
        return code;
    }

    /** What that Google account rated the video ("like", "dislike"), or null: YouTube's record. */
    public synchronized String rating(String googleAccountId, String videoId) {
        return ratings.getOrDefault(googleAccountId, Map.of()).get(videoId);
    }

    public synchronized void setAppVersion(String version) {
        appVersion = version;
    }

    /** Adds a channel that YouTube search finds, as it finds those of channels.json. */
    public synchronized void addChannel(String channelId, String title) {
        JsonObject ch = new JsonObject();
        ch.addProperty("channelId", channelId);
        ch.addProperty("title", title);
        ch.addProperty("description", "");
        ch.addProperty("publishedAt", "2020-01-01T00:00:00Z");
        ch.addProperty("thumbnail", "thumbs/" + channelId + ".png");
        channels.add(ch);
    }

    public synchronized void setNewUserCoins(int coins) {
        newUserCoins = coins;
    }

    /** Posts a form to a backend path (e.g. "api/social_login") and returns the JSON reply. */
    public JsonObject call(String path, String auth, String... keyValues) {
        if (keyValues.length % 2 != 0) throw new IllegalArgumentException("keyValues must be pairs");
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(keyValues[i], StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url() + path.replaceFirst("^/", "")).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (auth != null) c.setRequestProperty("Authorization", auth);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            String text = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
            c.disconnect();
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("call " + path + " failed", e);
        }
    }

    // ======================= dispatch =======================

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                if (path.startsWith("/api/")) {
                    reply = backend(path.substring(5), method, ex, body);
                } else if (path.equals("/oauth2/v4/token") && method.equals("POST")) {
                    reply = token(params(ex, body));
                } else if (path.equals("/youtube/v3/search") && method.equals("GET")) {
                    reply = search(query(ex));
                } else if (path.equals("/youtube/v3/subscriptions") && method.equals("POST")) {
                    reply = subscribe(ex, query(ex), body);
                } else if (path.equals("/youtube/v3/videos/rate") && method.equals("POST")) {
                    reply = rate(ex, query(ex));
                } else {
                    reply = googleError(404, "Not Found", "notFound");
                }
            }
        } catch (RuntimeException e) {
            // A failure here gets the backend's reply shape even on the Google paths, not Google's
            // error object.
            reply = new Reply(500, fail("Server error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        if (reply.body == null) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            byte[] out = reply.body.toString().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(reply.status, out.length);
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    // ======================= the app's backend =======================

    private Reply backend(String name, String method, HttpExchange ex, byte[] body) {
        Set<String> known = Set.of("social_login", "create_campaign", "view_list", "channel_list",
                "task_completed", "get_leaderboard", "kharido", "kharido_sikka", "get_app_version");
        if (!known.contains(name)) return new Reply(404, fail("Not found"));
        if (!method.equals("POST")) return new Reply(405, fail("Method not allowed"));
        Map<String, String> p = params(ex, body);
        if (name.equals("social_login")) return new Reply(200, socialLogin(p));
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        User u = null;
        for (User candidate : usersById.values()) {
            if (candidate.auth.equals(auth)) u = candidate;
        }
        if (u == null) return new Reply(401, fail("Unauthorized"));
        switch (name) {
            case "create_campaign": return new Reply(200, createCampaign(u, p));
            case "view_list": return new Reply(200, list(u, TYPE_VIEW, p));
            case "channel_list": return new Reply(200, list(u, TYPE_SUBSCRIBE, p));
            case "task_completed": return new Reply(200, taskCompleted(u, p));
            case "get_leaderboard": return new Reply(200, leaderboard(p));
            case "kharido": return new Reply(200, purchase(u, p, false));
            case "kharido_sikka": return new Reply(200, purchase(u, p, true));
            default: {
                JsonObject r = ok("App version");
                JsonObject v = new JsonObject();
                v.addProperty("version", appVersion);
                r.add("ResultData", v);
                return new Reply(200, r);
            }
        }
    }

    private JsonObject socialLogin(Map<String, String> p) {
        String socialId = p.get("social_id");
        if (isBlank(socialId)) return fail("social_id is required");
        User u = null;
        for (User candidate : usersById.values()) {
            if (candidate.socialId.equals(socialId)) u = candidate;
        }
        String now = now();
        if (u == null) {
            u = new User();
            u.id = String.valueOf(nextUserId++);
            u.socialId = socialId;
            u.auth = token(32);
            u.coins = newUserCoins;
            u.created = now;
            usersById.put(u.id, u);
        }
        u.name = p.getOrDefault("user_name", u.name == null ? "" : u.name);
        u.email = p.getOrDefault("user_email", u.email == null ? "" : u.email);
        u.profile = p.getOrDefault("user_profile", u.profile == null ? "" : u.profile);
        u.deviceToken = p.get("user_device_token");
        u.imei = p.get("user_imei");
        u.deviceType = p.get("user_device_type");
        if (!isBlank(p.get("user_refresh_token"))) u.refreshToken = p.get("user_refresh_token");
        u.updated = now;
        JsonObject d = new JsonObject();
        d.addProperty("user_id", u.id);
        d.addProperty("user_name", u.name);
        d.addProperty("user_email", u.email);
        d.addProperty("user_profile", u.profile);
        d.addProperty("social_id", u.socialId);
        d.addProperty("user_auth", u.auth);
        d.addProperty("user_coin", String.valueOf(u.coins));
        d.addProperty("user_isactive", "1");
        d.addProperty("user_created", u.created);
        d.addProperty("user_updated", u.updated);
        d.addProperty("autoplay", u.autoplay);
        d.addProperty("auto_channel", u.autoChannel);
        d.addProperty("remove_ad", u.removeAd);
        d.addProperty("user_refresh_token", u.refreshToken == null ? "" : u.refreshToken);
        JsonObject r = ok("Login successful");
        r.add("ResultData", d);
        return r;
    }

    private JsonObject createCampaign(User u, Map<String, String> p) {
        Integer price = positive(p.get("campaign_price")), count = positive(p.get("campaign_count"));
        Integer type = positive(p.get("campaign_type"));
        if (price == null || count == null) return fail("campaign_price and campaign_count must be positive numbers");
        if (type == null || (type != TYPE_SUBSCRIBE && type != TYPE_VIEW)) return fail("campaign_type must be 1 or 2");
        if (isBlank(p.get("campaign_url"))) return fail("campaign_url is required");
        if (price > u.coins) return fail("Not enough coins");
        u.coins -= price;
        Campaign c = new Campaign();
        c.id = String.valueOf(nextCampaignId++);
        c.ownerId = u.id;
        c.type = type;
        c.url = p.get("campaign_url").trim();
        c.title = p.getOrDefault("campaign_title", "");
        c.image = p.getOrDefault("campaign_image", "");
        c.price = price;
        c.count = count;
        c.created = now();
        campaigns.add(c);
        JsonObject r = ok("Campaign created");
        r.addProperty("total_coin", String.valueOf(u.coins));
        return r;
    }

    private JsonObject list(User u, int type, Map<String, String> p) {
        List<Campaign> open = new ArrayList<>();
        for (Campaign c : campaigns) { // kept in creation order: oldest first
            if (c.type == type && !c.ownerId.equals(u.id) && c.done < c.count && !c.doneBy.contains(u.id)) open.add(c);
        }
        int start = Math.max(0, intOr(p.get("start"), 0));
        Set<String> subscribed = subscriptions.getOrDefault(u.socialId, Set.of());
        JsonArray rows = new JsonArray();
        for (int i = start; i < open.size() && i < start + LIST_PAGE; i++) {
            Campaign c = open.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("campaign_id", c.id);
            row.addProperty("campaign_title", c.title);
            row.addProperty("campaign_url", c.url);
            row.addProperty("campaign_image", c.image);
            row.addProperty("campaign_type", String.valueOf(c.type));
            row.addProperty("campaign_created", c.created);
            if (type == TYPE_SUBSCRIBE) row.addProperty("issubscribe", subscribed.contains(c.url) ? "1" : "0");
            rows.add(row);
        }
        JsonObject r = ok(rows.size() == 0 ? "No campaigns" : "Campaigns");
        if (type == TYPE_VIEW) r.addProperty("total_count", String.valueOf(open.size()));
        r.add("ResultData", rows);
        return r;
    }

    private JsonObject taskCompleted(User u, Map<String, String> p) {
        Campaign c = null;
        for (Campaign candidate : campaigns) {
            if (candidate.id.equals(p.get("campaign_id"))) c = candidate;
        }
        if (c == null) return fail("Unknown campaign");
        if (c.ownerId.equals(u.id)) return fail("This is your own campaign");
        if (c.doneBy.contains(u.id)) return fail("Task already completed");
        if (c.done >= c.count) return fail("Campaign is already complete");
        c.done++;
        c.doneBy.add(u.id);
        u.tasks[c.type]++;
        u.coins += c.price / c.count;
        JsonObject r = ok("Task completed");
        r.addProperty("total_coin", String.valueOf(u.coins));
        return r;
    }

    private JsonObject leaderboard(Map<String, String> p) {
        int type = intOr(p.get("type"), -1);
        if (type < 1 || type > 3) return fail("type must be 1, 2 or 3");
        List<User> ranked = new ArrayList<>(usersById.values());
        ranked.sort((a, b) -> {
            int sa = type == 3 ? a.coins : a.tasks[type], sb = type == 3 ? b.coins : b.tasks[type];
            return sa != sb ? Integer.compare(sb, sa) : Integer.compare(Integer.parseInt(a.id), Integer.parseInt(b.id));
        });
        int start = Math.max(0, intOr(p.get("start"), 0));
        JsonArray rows = new JsonArray();
        for (int i = start; i < ranked.size() && i < start + LEADERBOARD_PAGE; i++) {
            User x = ranked.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("user_id", x.id);
            row.addProperty("user_name", x.name);
            row.addProperty("user_profile", x.profile);
            if (type == 3) row.addProperty("total_coin", String.valueOf(x.coins));
            else row.addProperty("total_task", String.valueOf(x.tasks[type]));
            rows.add(row);
        }
        JsonObject r = ok("Leaderboard");
        r.add("ResultData", rows);
        return r;
    }

    private JsonObject purchase(User u, Map<String, String> p, boolean coins) {
        String txn = p.get("txn_id");
        if (isBlank(txn)) return fail("txn_id is required");
        Integer coin = coins ? positive(p.get("coin")) : null;
        if (coins && coin == null) return fail("coin must be a positive number");
        if (!txnIds.add(txn)) return fail("Transaction already used");
        JsonObject r = ok("Purchase successful");
        if (coins) {
            u.coins += coin;
            r.addProperty("total_coin", String.valueOf(u.coins));
        } else {
            u.autoplay = "1";
            r.addProperty("autoplay", "1");
        }
        return r;
    }

    // ======================= Google OAuth =======================

    private Reply token(Map<String, String> p) {
        if (!clientId.equals(p.get("client_id")) || !clientSecret.equals(p.get("client_secret"))) {
            return new Reply(401, oauthError("invalid_client", "The OAuth client was not found."));
        }
        String grant = p.get("grant_type"), googleId;
        String newRefresh = null;
        if ("authorization_code".equals(grant)) {
            googleId = p.get("code") == null ? null : codes.remove(p.get("code"));
            if (googleId == null) return new Reply(400, oauthError("invalid_grant", "Malformed auth code."));
            // Every code exchange here issues a fresh refresh token, whereas Google may leave it
            // out when the account had already consented.
            newRefresh = "1//" + token(32);
            refreshTokens.put(newRefresh, googleId);
        } else if ("refresh_token".equals(grant)) {
            googleId = p.get("refresh_token") == null ? null : refreshTokens.get(p.get("refresh_token"));
            if (googleId == null) return new Reply(400, oauthError("invalid_grant", "Bad Request"));
        } else {
            return new Reply(400, oauthError("invalid_grant", "Unsupported grant_type."));
        }
        String access = "ya29." + token(32);
        long now = System.currentTimeMillis();
        accessTokens.put(access, new Access(googleId, now + TOKEN_SECONDS * 1000));
        JsonObject r = new JsonObject();
        r.addProperty("access_token", access);
        r.addProperty("expires_in", TOKEN_SECONDS);
        r.addProperty("id_token", idToken(googleId, now / 1000));
        if (newRefresh != null) r.addProperty("refresh_token", newRefresh);
        r.addProperty("token_type", "Bearer");
        // The same scope string is reported for every grant, whereas Google reports the scopes
        // actually granted.
        r.addProperty("scope", SCOPE);
        return new Reply(200, r);
    }

    /** An unsigned JWT naming the account; nothing in the app verifies it. */
    private String idToken(String googleId, long iat) {
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", url());
        claims.addProperty("aud", clientId);
        claims.addProperty("sub", googleId);
        claims.addProperty("iat", iat);
        claims.addProperty("exp", iat + TOKEN_SECONDS);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    private static JsonObject oauthError(String error, String description) {
        JsonObject r = new JsonObject();
        r.addProperty("error", error);
        r.addProperty("error_description", description);
        return r;
    }

    // ======================= YouTube Data API =======================

    private Reply search(Map<String, String> q) {
        // An API key is always required here, whereas YouTube also accepts an OAuth bearer token
        // in its place.
        if (!apiKey.equals(q.get("key"))) return googleError(400, "API key not valid. Please pass a valid API key.", "keyInvalid");
        int max = intOr(q.get("maxResults"), 5);
        if (max < 0 || max > 50) return googleError(400, "Invalid value for maxResults.", "invalidValue");
        int offset = 0;
        String pageToken = q.get("pageToken");
        if (!isBlank(pageToken)) {
            // Page tokens here are just "p" plus the offset, whereas YouTube's are opaque. For
            // example, with maxResults 5, token p10 gives matches 10 to 14 and, when more remain,
            // nextPageToken p15.
            offset = pageToken.matches("p\\d{1,6}") ? Integer.parseInt(pageToken.substring(1)) : -1;
            if (offset < 0) return googleError(400, "The request specifies an invalid page token.", "invalidPageToken");
        }
        String term = q.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim();
        String type = q.get("type");
        List<JsonObject> found = new ArrayList<>();
        // Only channels from the list are ever found, by a case-insensitive substring of the
        // title, in list order. A type without "channel" finds nothing. YouTube search also
        // returns videos and playlists, ranked by relevance by default.
        if (type == null || type.contains("channel")) {
            for (JsonObject ch : channels) {
                if (ch.get("title").getAsString().toLowerCase(Locale.ROOT).contains(term)) found.add(ch);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + max; i++) {
            JsonObject ch = found.get(i);
            String id = ch.get("channelId").getAsString();
            JsonObject thumbs = new JsonObject();
            for (String size : new String[]{"default", "medium", "high"}) {
                JsonObject t = new JsonObject();
                t.addProperty("url", url() + ch.get("thumbnail").getAsString());
                thumbs.add(size, t);
            }
            JsonObject snippet = new JsonObject();
            snippet.addProperty("channelId", id);
            snippet.addProperty("title", ch.get("title").getAsString());
            snippet.addProperty("description", ch.get("description").getAsString());
            snippet.addProperty("channelTitle", ch.get("title").getAsString());
            snippet.addProperty("publishedAt", ch.get("publishedAt").getAsString());
            snippet.add("thumbnails", thumbs);
            JsonObject idObj = new JsonObject();
            idObj.addProperty("kind", "youtube#channel");
            idObj.addProperty("channelId", id);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            item.add("id", idObj);
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject r = new JsonObject();
        r.addProperty("kind", "youtube#searchListResponse");
        if (offset + max < found.size()) r.addProperty("nextPageToken", "p" + (offset + max));
        JsonObject info = new JsonObject();
        // This is the exact number of matches, whereas YouTube's totalResults is an approximation.
        info.addProperty("totalResults", found.size());
        info.addProperty("resultsPerPage", max);
        r.add("pageInfo", info);
        r.add("items", items);
        return new Reply(200, r);
    }

    /**
     * The part query parameter, which YouTube requires, is never read here. The body needs only
     * snippet.resourceId.channelId.
     */
    private Reply subscribe(HttpExchange ex, Map<String, String> q, byte[] body) {
        // The key is demanded on top of the bearer token, although YouTube does not need one for
        // an authorized call; rate does the same.
        if (!apiKey.equals(q.get("key"))) return googleError(400, "API key not valid. Please pass a valid API key.", "keyInvalid");
        String googleId = bearer(ex);
        if (googleId == null) return googleError(401, "Request had invalid authentication credentials.", "authError");
        String channelId = null;
        try {
            JsonObject res = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("snippet").getAsJsonObject("resourceId");
            channelId = res.get("channelId").getAsString();
        } catch (RuntimeException ignored) {
            // handled below
        }
        if (isBlank(channelId)) return googleError(400, "snippet.resourceId.channelId is required.", "invalidResourceId");
        Set<String> mine = subscriptions.computeIfAbsent(googleId, k -> new HashSet<>());
        if (!mine.add(channelId)) return googleError(400, "The subscription that you are trying to create already exists.", "subscriptionDuplicate");
        // Any channel id is accepted here, titled with the id itself when it is not listed,
        // whereas YouTube rejects a channel it cannot find.
        String title = channelId;
        for (JsonObject ch : channels) {
            if (ch.get("channelId").getAsString().equals(channelId)) title = ch.get("title").getAsString();
        }
        JsonObject resourceId = new JsonObject();
        resourceId.addProperty("kind", "youtube#channel");
        resourceId.addProperty("channelId", channelId);
        JsonObject snippet = new JsonObject();
        snippet.addProperty("publishedAt", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT).format(new Date()));
        snippet.addProperty("title", title);
        snippet.addProperty("description", "");
        snippet.addProperty("channelId", channelId);
        snippet.add("resourceId", resourceId);
        JsonObject r = new JsonObject();
        r.addProperty("kind", "youtube#subscription");
        r.addProperty("id", token(20));
        r.add("snippet", snippet);
        return new Reply(200, r);
    }

    private Reply rate(HttpExchange ex, Map<String, String> q) {
        if (!apiKey.equals(q.get("key"))) return googleError(400, "API key not valid. Please pass a valid API key.", "keyInvalid");
        String googleId = bearer(ex);
        if (googleId == null) return googleError(401, "Request had invalid authentication credentials.", "authError");
        String video = q.get("id"), rating = q.get("rating");
        if (isBlank(video)) return googleError(400, "No filter selected. Expected: id", "missingRequiredParameter");
        if (rating == null || !Set.of("like", "dislike", "none").contains(rating)) return googleError(400, "Invalid value for rating.", "invalidRating");
        Map<String, String> mine = ratings.computeIfAbsent(googleId, k -> new HashMap<>());
        if (rating.equals("none")) mine.remove(video); else mine.put(video, rating);
        return new Reply(204, null);
    }

    /** The Google account of a valid "Bearer" access token, else null. */
    private String bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        Access a = accessTokens.get(h.substring(7).trim());
        return a == null || a.expires < System.currentTimeMillis() ? null : a.googleId;
    }

    private static Reply googleError(int code, String message, String reason) {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        JsonObject detail = new JsonObject();
        detail.addProperty("message", message);
        detail.addProperty("reason", reason);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        err.add("errors", errors);
        JsonObject r = new JsonObject();
        r.add("error", err);
        return new Reply(code, r);
    }

    // ======================= helpers =======================

    private List<JsonObject> loadChannels() throws IOException {
        URL res = StandInServer.class.getResource("channels.json");
        if (res == null) throw new IOException("channels.json not found next to StandInServer");
        try (Reader r = new InputStreamReader(res.openStream(), StandardCharsets.UTF_8)) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : new Gson().fromJson(r, JsonArray.class)) out.add(e.getAsJsonObject());
            return out;
        }
    }

    /** Form fields of a multipart/form-data, url-encoded or JSON body. */
    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> p = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String text = new String(body, StandardCharsets.UTF_8);
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (type.startsWith("multipart/form-data") && boundary.find()) {
            for (String part : text.split(Pattern.quote("--" + boundary.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, split));
                if (!name.find()) continue;
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                p.put(name.group(1), value);
            }
        } else if (type.contains("json") || text.trim().startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: no fields
            }
        } else {
            p.putAll(decodeForm(text));
        }
        return p;
    }

    private static Map<String, String> query(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        return q == null ? new HashMap<>() : decodeForm(q);
    }

    private static Map<String, String> decodeForm(String s) {
        Map<String, String> p = new HashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    private static JsonObject ok(String msg) {
        return reply(1, msg);
    }

    private static JsonObject fail(String msg) {
        return reply(0, msg);
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("ResponseCode", code);
        r.addProperty("Result", code == 1);
        r.addProperty("ResponseMsg", msg);
        return r;
    }

    private static Integer positive(String s) {
        int v = intOr(s, 0);
        return v > 0 ? v : null;
    }

    private static int intOr(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
