/*
 * Stand-in for the app's API server: every call the app makes (POST /<method>[/<selector>] with {"data": URL-safe
 * Base64 of "k=v&..."}, answered {"code","message","content"}), the object store the OSS SDK talks to (Host
 * <bucket>.oss.mipan.invalid, reached through installProxy) and the files /files/<key>. Seed data is seed.json.
 * secret_key is the album's AES key wrapped with RSA/ECB/PKCS1Padding to server_pub_key, re-wrapped to the viewer's pub_key.
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class MipanServer {
    private static final String BUCKET = "mipan-bucket";
    private static final String OSS_DOMAIN = ".oss.mipan.invalid";
    private static final BigDecimal ZERO = BigDecimal.ZERO;

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    static class User {
        String uid, pub, nickname, avatar, invite, invitedBy, alipayId = "", alipayName = "", idCode = "";
        int gratis;
        BigDecimal balance = ZERO, reflect = ZERO;
        long vipEnd;
        JsonObject vipPlan;
        final Set<String> follows = new LinkedHashSet<>();
    }

    static class Album {
        String id, uid, title, cateId, isindex, createAt;
        int nums, freenum, browse;
        BigDecimal price;
        KeyPair keys;
        final TreeMap<Integer, Photo> photos = new TreeMap<>();
    }

    static class Photo { String object, thumb, blurred, secret, width, height; }

    static class Order {
        String id, no, buyer, seller, type, goods, title, cover, nums, payType, createAt;
        BigDecimal price;
        boolean paid;
    }

    static class Entry { String uid, no, cat, type, title, nickname, createAt; BigDecimal price; List<String[]> details; }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, User> usersByPub = new HashMap<>(), usersByUid = new LinkedHashMap<>(), tokens = new HashMap<>();
    private final Map<String, Album> albums = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Entry> ledger = new ArrayList<>();
    private final Map<String, byte[]> objects = Collections.synchronizedMap(new HashMap<>());
    private int nextId = 1000;
    private volatile boolean forceUpdate;
    private JsonObject seed;
    private HttpServer http;
    private ExecutorService executor;

    // ---- life cycle and test hooks ----

    public static MipanServer start() throws IOException {
        MipanServer s = new MipanServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "mipan-server"); t.setDaemon(true); return t; });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::handle);
        s.http.start();
        try (Reader r = new InputStreamReader(MipanServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            String text = new BufferedReader(r).lines().collect(Collectors.joining("\n"));
            s.seed = JsonParser.parseString(text.replace("{base}", s.url())).getAsJsonObject();
        }
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); executor.shutdownNow(); }

    /** Test hook: the billing services answer unpaid; a test marks an external order paid here. */
    public synchronized void markOrderPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        if (!o.paid) settle(o);
    }

    /** Test hook: makes checkVersion answer that an update is required. */
    public void setForceUpdate(boolean force) { forceUpdate = force; }

    /** Test hook: switches a pay type on or off in the getPayTypeSwitchInfo list (seed: "9" is off). */
    public synchronized void setPaySwitch(String payType, boolean on) {
        find(seed.getAsJsonArray("pay_types"), "pay_type", payType).addProperty("is_switch", on ? "1" : "0");
    }

    /** Sends hosts ending in .mipan.invalid to 127.0.0.1:port as an HTTP proxy, everything else DIRECT. */
    public static void installProxy(int port) {
        ProxySelector.setDefault(new ProxySelector() {
            @Override public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if (host != null && host.endsWith(".mipan.invalid"))
                    return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
                return List.of(Proxy.NO_PROXY);
            }
            @Override public void connectFailed(URI uri, SocketAddress sa, IOException e) { }
        });
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = String.valueOf(ex.getRequestURI().getHost());
            host = host.replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (host.endsWith(OSS_DOMAIN)) oss(ex, path.substring(1), body);
            else if (path.startsWith("/files/")) getFile(ex, path.substring(7));
            else if (path.startsWith("/pay/"))
                send(ex, 200, "text/html; charset=utf-8", "<html><body><p>" + path.substring(5) + "</p></body></html>");
            else if (path.equals("/getDownloadUrl")) send(ex, 200, "application/json", "{}");
            else if (path.equals("/uploadAvatar")) answer(ex, () -> uploadAvatar(ex.getRequestHeaders().getFirst("Content-Type"), body));
            else if (ex.getRequestMethod().equals("POST")) {
                String[] seg = path.substring(1).split("/", 2);
                Map<String, String> p = params(body);
                answer(ex, () -> call(seg[0], seg.length > 1 ? seg[1] : "", p));
            } else send(ex, 404, "text/plain", "not found");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void answer(HttpExchange ex, Supplier<Object> call) throws IOException {
        int code = 0;
        String message = "success";
        Object content = null;
        try {
            synchronized (this) { content = call.get(); }
        } catch (Fail f) {
            code = f.code;
            message = f.getMessage();
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(json("code", code, "message", message, "content", content)));
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    /** Body {"data": URL-safe Base64 of "k=v&k=v"}; split on '&' then the first '='; a piece without '=' belongs to the value before. */
    private static Map<String, String> params(byte[] body) {
        Map<String, String> p = new LinkedHashMap<>();
        if (body.length == 0) return p;
        JsonElement data = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("data");
        String payload = new String(Base64.getUrlDecoder().decode(data.getAsString().trim()), StandardCharsets.UTF_8);
        String last = null;
        for (String piece : payload.split("&", -1)) {
            int i = piece.indexOf('=');
            if (i < 0) {
                if (last != null) p.put(last, p.get(last) + "&" + piece);
            } else {
                last = piece.substring(0, i);
                p.put(last, piece.substring(i + 1));
            }
        }
        p.values().removeIf("null"::equals);
        return p;
    }

    // ---- object store and files ----

    private void oss(HttpExchange ex, String key, byte[] body) throws IOException {
        String method = ex.getRequestMethod();
        // Only PUT and GET are served, and no request signature is checked, unlike OSS, which also
        // answers other calls such as HEAD and DELETE and rejects requests whose signature does
        // not match the credentials.
        if (method.equals("PUT")) {
            // Every bucket named in the Host header shares this one map, and the PUT answer
            // carries no ETag header, unlike OSS, which keeps objects per bucket and returns an
            // ETag for each upload.
            objects.put(key, body);
            send(ex, 200, "application/xml", new byte[0]);
        } else if (method.equals("GET")) {
            byte[] b = objects.get(key);
            if (b == null) {
                // The RequestId here is always 0, whereas OSS gives every request its own id.
                send(ex, 404, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                        + "<Message>The specified key does not exist.</Message><RequestId>0</RequestId><HostId>" + BUCKET + OSS_DOMAIN
                        + "</HostId><Key>" + key + "</Key></Error>");
            } else send(ex, 200, "application/octet-stream", b);
        } else send(ex, 405, "text/plain", new byte[0]);
    }

    private void getFile(HttpExchange ex, String key) throws IOException {
        byte[] b = objects.get(key);
        if (b == null && key.startsWith("seed/")) b = png(64, 64, key.hashCode() & 0xFFFFFF);
        if (b == null) send(ex, 404, "text/plain", "not found");
        else send(ex, 200, b.length > 3 && b[1] == 'P' && b[2] == 'N' ? "image/png" : "application/octet-stream", b);
    }

    /** A solid-colour PNG for the seed pictures. */
    private static byte[] png(int w, int h, int rgb) {
        try {
            byte[] raw = new byte[h * (1 + 3 * w)];
            for (int y = 0, i = 0; y < h; y++) {
                raw[i++] = 0;
                for (int x = 0; x < w; x++) { raw[i++] = (byte) (rgb >> 16); raw[i++] = (byte) (rgb >> 8); raw[i++] = (byte) rgb; }
            }
            Deflater d = new Deflater();
            d.setInput(raw);
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!d.finished()) z.write(buf, 0, d.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        o.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }

    private String fileUrl(String key) { return key == null || key.isEmpty() ? "" : url() + "files/" + key; }

    private Object uploadAvatar(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) throw new Fail(1, "no file");
        String boundary = "\r\n--" + contentType.substring(b + 9).replace("\"", "");
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int part = s.indexOf("name=\"file\"");
        int start = part < 0 ? -1 : s.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : s.indexOf(boundary, start + 4);
        if (end < 0) throw new Fail(1, "no file");
        String key = "avatar/" + (++nextId) + ".png";
        objects.put(key, Arrays.copyOfRange(body, start + 4, end));
        return json("avatar_url", fileUrl(key));
    }

    // ---- API ----

    private Object call(String method, String sel, Map<String, String> p) {
        switch (method) {
            case "getUid": return register(p);
            case "login": return login(p);
            case "getUserInfo": return userJson(me(p), null, p.get("token"));
            case "editUserInfo": return editUserInfo(p);
            case "checkVersion": return versionInfo();
            case "getAlbumCategoryList": return json("list", seed.getAsJsonObject("categories").get(sel));
            case "getBannerList": return seed.get("banners");
            case "getHotList": return page(newest(albums.values(), a -> "1".equals(a.isindex) && (p.get("cate_id") == null || p.get("cate_id").equals(a.cateId))), p, a -> albumJson(a, null));
            case "getFollowList": { User u = me(p); return page(newest(albums.values(), a -> u.follows.contains(a.uid)), p, a -> albumJson(a, u)); }
            case "getMyAlbums": { User u = me(p); return page(newest(albums.values(), a -> a.uid.equals(u.uid)), p, a -> albumJson(a, u)); }
            case "getUserAlbums": return userAlbums(p);
            case "getAlbumInfo": return albumInfo(p);
            case "getAlbumPhotos": return albumPhotos(p);
            case "createAlbum": return createAlbum(p);
            case "updateAlbumInfo": { Album a = myAlbum(p); a.price = money(p.get("price")); return null; }
            case "deleteAlbum": albums.remove(myAlbum(p).id); return null;
            case "getUploadToken": myAlbum(p); return ossToken();
            case "getDownloadToken": me(p); return ossToken();
            case "uploadCallback": return uploadCallback(p);
            case "setFollowStatus": return setFollow(p);
            case "getSmallVideoList": return videoList("small_video", p);
            case "getVideoList": return videoList("video", p);
            case "getVideoInfo": return videoJson(video(p.get("id")), viewer(p));
            case "search": return search(p);
            case "getMemberList": me(p); return seed.get("vip_plans");
            case "getRechargeAmountInfo": me(p); return seed.get("recharge");
            case "getPayTypeSwitchInfo": return payTypes(me(p));
            case "getRate": {
                me(p);
                JsonElement r = seed.getAsJsonObject("rates").get(p.getOrDefault("currency_type", ""));
                if (r == null) throw new Fail(1, "unknown currency");
                return r;
            }
            case "createOrder": return createOrder(sel, p);
            case "checkOrder": case "checkGooglePay": case "checkBraintreePay": {
                Order o = orders.get(p.get("order_id"));
                if (o == null || !o.buyer.equals(me(p).uid)) throw new Fail(1, "order not found");
                if (!o.paid) throw new Fail(1, "order not paid");
                return null;
            }
            case "getOrderRecord": return orderRecord(p);
            case "getSellRecord": return sellRecord(p);
            case "getAmountInfo": {
                User u = me(p);
                return json("balance", str(u.balance), "is_reflect", str(u.reflect), "document", seed.get("withdraw_document").getAsString());
            }
            case "getTransactionRecord": return transactionRecord(p);
            case "getTransactionDetailsInfo": {
                User u = me(p);
                Entry e = ledger.stream().filter(x -> x.uid.equals(u.uid) && x.no.equals(p.get("order_no"))).findFirst()
                        .orElseThrow(() -> new Fail(1, "order not found"));
                return json("list", e.details.stream().map(d -> json("title", d[0], "value", d[1])).collect(Collectors.toList()));
            }
            case "getAlipayUserInfo": return alipayJson(me(p));
            case "setAlipayUserInfo": {
                User u = me(p);
                if (blank(p.get("alipay_id")) || blank(p.get("alipay_name"))) throw new Fail(1, "Alipay account and name are required");
                u.alipayId = p.get("alipay_id");
                u.alipayName = p.get("alipay_name");
                u.idCode = p.getOrDefault("id_code", "");
                return alipayJson(u);
            }
            case "withdrawCash": return withdraw(p);
            case "getWithdrawCashRecords": {
                User u = me(p);
                return newest(ledger, e -> e.uid.equals(u.uid) && e.cat.equals("5")).stream()
                        .map(e -> json("reflect_type", "Alipay", "reflect_price", str(e.price.abs()), "create_at", e.createAt)).collect(Collectors.toList());
            }
            case "getShareInfo": {
                User u = me(p);
                JsonObject share = seed.getAsJsonObject("share");
                long count = usersByUid.values().stream().filter(x -> u.invite.equals(x.invitedBy)).count();
                return json("download", share.get("download").getAsString(), "code", u.invite, "price", str(sum(u, "2")), "count", count,
                        "document", share.get("document").getAsString());
            }
            default: throw new Fail(404, "unknown call " + method);
        }
    }

    // ---- users ----

    private User viewer(Map<String, String> p) { return p.get("token") == null ? null : tokens.get(p.get("token")); }

    private User me(Map<String, String> p) {
        User u = viewer(p);
        if (u == null) throw new Fail(3, "Please log in");
        return u;
    }

    private static String key(String pub) { return pub == null ? "" : pub.replaceAll("\\s", ""); }

    private Object register(Map<String, String> p) {
        String pub = key(p.get("pub_key"));
        if (pub.isEmpty()) throw new Fail(1, "pub_key is required");
        User u = usersByPub.get(pub);
        if (u != null) return userJson(u, null, null);
        String code = p.getOrDefault("code", "").trim();
        User inviter = null;
        if (!code.isEmpty()) {
            inviter = usersByUid.values().stream().filter(x -> x.invite.equalsIgnoreCase(code)).findFirst()
                    .orElseThrow(() -> new Fail(1, "Invalid invitation code"));
        }
        u = new User();
        u.uid = String.valueOf(10000 + usersByUid.size() + 1);
        u.pub = pub;
        u.nickname = "User" + u.uid;
        u.avatar = fileUrl("seed/avatar" + u.uid + ".png");
        u.invite = Integer.toString(Integer.parseInt(u.uid) * 7919 + 100000, 36).toUpperCase();
        if (inviter != null) {
            u.invitedBy = inviter.invite;
            inviter.gratis++;
        }
        usersByPub.put(pub, u);
        usersByUid.put(u.uid, u);
        return userJson(u, null, null);
    }

    private Object login(Map<String, String> p) {
        User u = usersByPub.get(key(p.get("pub_key")));
        if (u == null) throw new Fail(1, "Account not found");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return userJson(u, null, token);
    }

    private Object editUserInfo(Map<String, String> p) {
        User u = me(p);
        if (!blank(p.get("nickname"))) u.nickname = p.get("nickname");
        if (!blank(p.get("avatar_url"))) u.avatar = p.get("avatar_url");
        return null;
    }

    private Map<String, Object> userJson(User u, User viewer, String token) {
        long now = now();
        boolean vip = u.vipEnd > now && u.vipPlan != null;
        Map<String, Object> v = json("is_vip", vip ? "1" : "0", "vip_name", vip ? textOf(u.vipPlan, "name") : "", "cover", vip ? textOf(u.vipPlan, "cover") : "",
                "color", vip ? textOf(u.vipPlan, "color") : "", "end_time", vip ? String.valueOf(u.vipEnd) : "");
        long followers = usersByUid.values().stream().filter(x -> x.follows.contains(u.uid)).count();
        return json("uid", u.uid, "nickname", u.nickname, "avatar_url", u.avatar,
                "isfollow", viewer != null && viewer.follows.contains(u.uid) ? "on" : "off", "follow_num", String.valueOf(followers),
                "gratis", String.valueOf(u.gratis), "token", token, "vip", v);
    }

    private Object setFollow(Map<String, String> p) {
        User u = me(p);
        String other = p.get("follow_uid");
        if (!usersByUid.containsKey(other)) throw new Fail(1, "User not found");
        if (other.equals(u.uid)) throw new Fail(1, "You cannot follow yourself");
        if ("on".equals(p.get("action"))) u.follows.add(other);
        else if ("off".equals(p.get("action"))) u.follows.remove(other);
        else throw new Fail(1, "Unknown action");
        return null;
    }

    private Object alipayJson(User u) { return json("alipay_id", u.alipayId, "alipay_name", u.alipayName, "id_code", u.idCode); }

    // ---- albums and photos ----

    private Album album(String id) {
        Album a = id == null ? null : albums.get(id);
        if (a == null) throw new Fail(1, "Album not found");
        return a;
    }

    private Album myAlbum(Map<String, String> p) {
        User u = me(p);
        Album a = album(p.get("album_id"));
        if (!a.uid.equals(u.uid)) throw new Fail(1, "Not your album");
        return a;
    }

    private boolean free(Album a) { return a.price.signum() <= 0; }

    private boolean bought(User u, String type, String goods) {
        return u != null && orders.values().stream().anyMatch(o -> o.paid && o.buyer.equals(u.uid) && o.type.equals(type) && o.goods.equals(goods));
    }

    private boolean canOpen(Album a, User u) { return free(a) || u != null && (u.uid.equals(a.uid) || bought(u, "1", a.id)); }

    private String cover(Album a) {
        if (a.photos.isEmpty()) return "";
        Photo first = a.photos.firstEntry().getValue();
        return fileUrl(free(a) || a.freenum > 0 ? first.thumb : first.blurred);
    }

    private Map<String, Object> albumJson(Album a, User viewer) {
        User owner = usersByUid.get(a.uid);
        return json("album_id", a.id, "uid", a.uid, "album_title", a.title, "cover_url", cover(a), "avatar_url", owner.avatar,
                "nums", String.valueOf(a.nums), "upload", String.valueOf(a.photos.size()), "price", str(a.price), "isfree", free(a) ? "1" : "0",
                "isbuy", viewer != null && (viewer.uid.equals(a.uid) || bought(viewer, "1", a.id)) ? "1" : "0", "single_buy", true,
                "browse", String.valueOf(a.browse), "create_at", a.createAt, "blockchain_url", "", "type", "1");
    }

    private Object createAlbum(Map<String, String> p) {
        User u = me(p);
        if (blank(p.get("title"))) throw new Fail(1, "Title is required");
        Album a = new Album();
        a.id = String.valueOf(++nextId);
        a.uid = u.uid;
        a.title = p.get("title");
        a.cateId = p.getOrDefault("cate_id", "");
        a.nums = intOf(p.get("nums"));
        a.price = p.get("price") == null ? ZERO : money(p.get("price"));
        a.freenum = intOf(p.get("freenum"));
        a.isindex = p.getOrDefault("isindex", "0");
        a.createAt = String.valueOf(now());
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            a.keys = g.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        albums.put(a.id, a);
        return json("album_id", a.id, "server_pub_key", Base64.getEncoder().encodeToString(a.keys.getPublic().getEncoded()), "oss_folder", "album/" + a.id + "/");
    }

    private Object uploadCallback(Map<String, String> p) {
        Album a = myAlbum(p);
        if (blank(p.get("object")) || blank(p.get("secret_key"))) throw new Fail(1, "object and secret_key are required");
        Photo ph = new Photo();
        ph.object = p.get("object");
        ph.thumb = p.getOrDefault("m_photo_url", "");
        ph.blurred = p.getOrDefault("v_photo_url", "");
        ph.secret = p.get("secret_key");
        ph.width = p.getOrDefault("width", "0");
        ph.height = p.getOrDefault("height", "0");
        a.photos.put(intOf(p.get("sort")), ph);
        return null;
    }

    private Object userAlbums(Map<String, String> p) {
        User viewer = viewer(p), owner = usersByUid.get(p.get("uid"));
        if (owner == null) throw new Fail(1, "User not found");
        return json("user", userJson(owner, viewer, null), "list", page(newest(albums.values(), a -> a.uid.equals(owner.uid)), p, a -> albumJson(a, viewer)));
    }

    private Object albumInfo(Map<String, String> p) {
        User viewer = viewer(p);
        Album a = album(p.get("album_id"));
        if (viewer == null || !viewer.uid.equals(a.uid)) a.browse++;
        return albumJson(a, viewer);
    }

    private Object albumPhotos(Map<String, String> p) {
        User viewer = viewer(p);
        Album a = album(p.get("album_id"));
        boolean all = canOpen(a, viewer);
        List<Object> list = new ArrayList<>();
        int i = 0;
        for (Photo ph : a.photos.values()) {
            boolean open = all || i++ < a.freenum;
            list.add(json("width", ph.width, "height", ph.height, "isUnlock", open ? "0" : "1",
                    "v_photo_url", fileUrl(ph.blurred), "thumbnail_photo_url", open ? fileUrl(ph.thumb) : "",
                    "objectKey", open ? ph.object : "", "secret_key", open && viewer != null ? rewrap(a, ph, viewer) : ""));
        }
        return json("user", userJson(usersByUid.get(a.uid), viewer, null), "gratis", json("is_gratis", "0"), "list", list);
    }

    /** The uploaded secret_key is the AES key wrapped to the album key; the viewer gets it wrapped to their pub_key. */
    private static String rewrap(Album a, Photo ph, User viewer) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, a.keys.getPrivate());
            byte[] aes = c.doFinal(b64(ph.secret));
            PublicKey pk = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(b64(viewer.pub)));
            c.init(Cipher.ENCRYPT_MODE, pk);
            return Base64.getEncoder().encodeToString(c.doFinal(aes));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private static byte[] b64(String s) { return Base64.getDecoder().decode(s.replaceAll("\\s", "").replace('-', '+').replace('_', '/')); }

    private Object ossToken() {
        // The credentials are fixed strings with no expiry, unlike STS credentials for OSS, which
        // are temporary and expire.
        return json("BUCKET", BUCKET, "ENDPOINT", "http://" + BUCKET + OSS_DOMAIN + ":" + port(), "callbackUrl", url() + "uploadCallback",
                "credentials", json("accessKeyId", "STS.local", "accessKeySecret", "local-secret", "securityToken", "local-token"));
    }

    // ---- videos, search, configuration ----

    private JsonObject video(String id) {
        JsonObject v = find(seed.getAsJsonArray("videos"), "id", id);
        if (v == null) throw new Fail(1, "Video not found");
        return v;
    }

    private String videoType(JsonObject v) { return textOf(v, "kind").equals("video") ? "2" : "4"; }

    private Object videoJson(JsonObject v, User viewer) {
        JsonObject o = v.deepCopy();
        boolean buy = bought(viewer, videoType(v), textOf(v, "id"));
        o.addProperty("is_buy", buy ? "1" : "0");
        o.addProperty("is_delete", "0");
        o.addProperty("is_gratis", "0");
        if (!buy && !textOf(v, "isfree").equals("1")) o.addProperty("url", "");
        return o;
    }

    private Object videoList(String kind, Map<String, String> p) {
        User viewer = viewer(p);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (textOf(v, "kind").equals(kind) && (p.get("cate_id") == null || p.get("cate_id").equals(textOf(v, "cate_id")))) list.add(v);
        }
        return page(list, p, v -> videoJson(v, viewer));
    }

    private Object search(Map<String, String> p) {
        String word = p.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        if (word.isEmpty()) throw new Fail(1, "Enter a keyword");
        List<Object> hits = new ArrayList<>();
        for (Album a : newest(albums.values(), a -> a.title.toLowerCase(Locale.ROOT).contains(word))) {
            hits.add(json("type", "1", "uid", a.uid, "album_id", a.id, "cover_url", cover(a), "album_title", a.title,
                    "avatar_url", usersByUid.get(a.uid).avatar, "nums", String.valueOf(a.nums)));
        }
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (textOf(v, "title").toLowerCase(Locale.ROOT).contains(word))
                hits.add(json("type", videoType(v), "uid", "", "album_id", textOf(v, "id"), "cover_url", textOf(v, "thumb"), "album_title", textOf(v, "title"),
                        "avatar_url", "", "nums", ""));
        }
        return page(hits, p, x -> x);
    }

    private Object payTypes(User u) {
        JsonArray a = seed.getAsJsonArray("pay_types").deepCopy();
        for (JsonElement e : a) e.getAsJsonObject().addProperty("balance", textOf(e.getAsJsonObject(), "pay_type").equals("4") ? str(u.balance) : "");
        return a;
    }

    private Object versionInfo() {
        JsonObject v = seed.getAsJsonObject("version").deepCopy();
        if (forceUpdate) v.addProperty("is_update", "1");
        return v;
    }

    // ---- orders, balance, ledger ----

    private Object createOrder(String payName, Map<String, String> p) {
        User u = me(p);
        String type = p.getOrDefault("type", ""), goods = p.getOrDefault("album_id", "");
        Order o = new Order();
        o.buyer = u.uid;
        o.type = type;
        o.goods = goods;
        o.payType = p.getOrDefault("pay_type", "");
        switch (type) {
            case "1": {
                Album a = album(goods);
                if (a.uid.equals(u.uid)) throw new Fail(1, "This is your own album");
                if (free(a)) throw new Fail(1, "This album is free");
                if (canOpen(a, u)) throw new Fail(1, "Already bought");
                o.seller = a.uid;
                o.title = a.title;
                o.cover = cover(a);
                o.nums = String.valueOf(a.nums);
                o.price = a.price;
                break;
            }
            case "2": case "4": {
                JsonObject v = video(goods);
                if (!videoType(v).equals(type)) throw new Fail(1, "Video not found");
                if (bought(u, type, goods)) throw new Fail(1, "Already bought");
                o.title = textOf(v, "title");
                o.cover = textOf(v, "thumb");
                o.price = money(textOf(v, "price"));
                break;
            }
            case "3": case "6": {
                JsonArray list = type.equals("3") ? seed.getAsJsonArray("vip_plans") : seed.getAsJsonObject("recharge").getAsJsonArray("list");
                JsonObject item = find(list, "id", goods);
                if (item == null) throw new Fail(1, "Goods not found");
                o.title = type.equals("3") ? textOf(item, "name") : "Recharge " + textOf(item, "price");
                o.cover = type.equals("3") ? textOf(item, "cover") : "";
                o.price = money(textOf(item, "price"));
                break;
            }
            default: throw new Fail(1, "Unknown order type");
        }
        if (o.price.signum() <= 0) throw new Fail(1, "Nothing to pay");
        if (o.seller == null) o.seller = "";
        if (o.nums == null) o.nums = "";
        o.id = String.valueOf(++nextId);
        o.no = orderNo(o.id);
        o.createAt = String.valueOf(now());
        boolean balance = payName.equals("balancebuy");
        if (balance) {
            o.payType = "4";
            if (type.equals("6")) throw new Fail(1, "Recharge cannot be paid from the balance");
            if (u.balance.compareTo(o.price) < 0) throw new Fail(109, "Balance not enough");
        }
        orders.put(o.id, o);
        if (balance) settle(o);
        String page = url() + "pay/" + o.id;
        String buy = "";
        if (payName.equals("alibuy")) buy = "out_trade_no=" + o.no + "&total_amount=" + str(o.price) + "&subject=" + o.title;
        if (payName.equals("wechatbuy"))
            buy = gson.toJson(json("order_arr", gson.toJson(json("appid", "wx-local", "partnerid", "local", "prepayid", o.no, "package", "Sign=WXPay",
                    "noncestr", o.id, "timestamp", o.createAt, "sign", "local"))));
        if (payName.equals("privateWechat")) buy = page;
        return json("order_id", o.id, "order_number", o.no, "pay_type", o.payType, "price", str(o.price), "currency", "USD",
                "buy_String", buy, "pay_url", payName.equals("ali") || payName.equals("paypalbuy") ? page : "",
                "client_token", payName.equals("braintree") ? "local-client-token" : "",
                "product_id", payName.equals("googlepay") ? "goods_" + type + "_" + goods : "");
    }

    /** Pays an order: from the balance for pay type 4, grants the goods and writes both sides of the ledger. */
    private void settle(Order o) {
        User buyer = usersByUid.get(o.buyer), seller = usersByUid.get(o.seller);
        o.paid = true;
        JsonObject payType = find(seed.getAsJsonArray("pay_types"), "pay_type", o.payType);
        String payLabel = payType == null ? o.payType : textOf(payType, "payment");
        if (o.type.equals("6")) {
            buyer.balance = buyer.balance.add(o.price);
            entry(buyer, o, "3", o.price, "", payLabel);
            return;
        }
        if (o.payType.equals("4")) buyer.balance = buyer.balance.subtract(o.price);
        if (o.type.equals("3")) {
            JsonObject plan = find(seed.getAsJsonArray("vip_plans"), "id", o.goods);
            buyer.vipEnd = Math.max(buyer.vipEnd, now()) + plan.get("days").getAsLong() * 86400;
            buyer.vipPlan = plan;
        }
        entry(buyer, o, "1", o.price.negate(), seller == null ? "" : seller.nickname, payLabel);
        if (seller != null) {
            seller.balance = seller.balance.add(o.price);
            seller.reflect = seller.reflect.add(o.price);
            entry(seller, o, "0", o.price, buyer.nickname, payLabel);
        }
    }

    private void entry(User u, Order o, String cat, BigDecimal price, String nickname, String payLabel) {
        Entry e = new Entry();
        e.uid = u.uid;
        e.no = o.no;
        e.cat = cat;
        e.type = o.type;
        e.title = o.title;
        e.nickname = nickname;
        e.price = price;
        e.createAt = String.valueOf(now());
        e.details = new ArrayList<>(List.of(new String[]{"Order number", o.no}, new String[]{"Goods", o.title},
                new String[]{"Amount", str(price)}, new String[]{"Pay type", payLabel}, new String[]{"Time", date(e.createAt)}));
        if (!nickname.isEmpty()) e.details.add(new String[]{cat.equals("0") ? "Buyer" : "Seller", nickname});
        ledger.add(e);
    }

    private Object orderRecord(Map<String, String> p) {
        User u = me(p);
        boolean paid = "0".equals(p.get("status"));
        List<Order> list = newest(orders.values(), o -> o.buyer.equals(u.uid) && o.paid == paid && Set.of("1", "2", "4").contains(o.type));
        return page(list, p, o -> json("album_id", o.goods, "uid", o.seller, "album_title", o.title, "cover_url", o.cover, "nums", o.nums,
                "type", o.type, "price", str(o.price), "create_at", o.createAt, "blockchain_url", "",
                "isbuy", paid ? "1" : "0", "isfree", "0", "single_buy", true));
    }

    private Object sellRecord(Map<String, String> p) {
        User u = me(p);
        boolean paid = "0".equals(p.get("status"));
        return page(newest(orders.values(), o -> o.seller.equals(u.uid) && o.paid == paid), p, o -> json("album_title", o.title,
                "buy_nickname", usersByUid.get(o.buyer).nickname, "create_at", o.createAt, "album_id", o.goods, "order_no", o.no));
    }

    private BigDecimal sum(User u, String cat) {
        return ledger.stream().filter(e -> e.uid.equals(u.uid) && e.cat.equals(cat)).map(e -> e.price.abs()).reduce(ZERO, BigDecimal::add);
    }

    private Object transactionRecord(Map<String, String> p) {
        User u = me(p);
        String status = p.getOrDefault("status", "4");
        List<Entry> list = newest(ledger, e -> e.uid.equals(u.uid) && (status.equals("4") || e.cat.equals(status)));
        BigDecimal all = status.equals("4") ? u.balance : status.equals("5") ? u.reflect : sum(u, status);
        return json("all", str(all), "list", page(list, p, e -> json("album_title", e.title, "nickname", e.nickname, "type", e.type,
                "create_at", e.createAt, "price", str(e.price), "order_no", e.no)));
    }

    private Object withdraw(Map<String, String> p) {
        User u = me(p);
        if (u.alipayId.isEmpty()) throw new Fail(114, "Please bind an Alipay account first");
        BigDecimal price = money(p.get("price"));
        if (price.signum() <= 0) throw new Fail(1, "Invalid amount");
        if (price.compareTo(u.reflect) > 0 || price.compareTo(u.balance) > 0) throw new Fail(1, "The amount exceeds what can be withdrawn");
        u.reflect = u.reflect.subtract(price);
        u.balance = u.balance.subtract(price);
        Order o = new Order();
        o.no = "W" + orderNo(String.valueOf(++nextId));
        o.type = "5";
        o.title = "Withdraw to Alipay " + u.alipayId;
        entry(u, o, "5", price.negate(), "", "Alipay");
        return null;
    }

    // ---- helpers ----

    private static <T> List<Object> page(List<T> list, Map<String, String> p, Function<T, Object> f) {
        int rows = "2".equals(p.get("is_page")) ? Integer.MAX_VALUE : Math.max(1, intOf(p.getOrDefault("page_rows", "10")));
        int page = Math.max(1, intOf(p.getOrDefault("page", "1")));
        long from = (long) (page - 1) * rows;
        return list.stream().skip(from).limit(rows).map(f).collect(Collectors.toList());
    }

    /** The matches of f, newest (last added) first. */
    private static <T> List<T> newest(Collection<T> all, Predicate<T> f) {
        List<T> list = all.stream().filter(f).collect(Collectors.toList());
        Collections.reverse(list);
        return list;
    }

    /** The seed item whose key is value, or null. */
    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) if (textOf(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static Map<String, Object> json(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static String textOf(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static int intOf(String s) {
        try { return s == null ? 0 : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static BigDecimal money(String s) {
        try { return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP); } catch (RuntimeException e) { throw new Fail(1, "Invalid amount"); }
    }

    private static String str(BigDecimal d) { return d.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    private static String orderNo(String id) { return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + id; }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static String date(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
