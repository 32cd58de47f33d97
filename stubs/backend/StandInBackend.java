// Stand-in for the app's backend server (the real one cannot be had). It serves the app's API under
// /index/<module>/<action> (envelope {code, msg, data}: 1 success, 0 + message failure) on the JDK HTTP server, keeps
// all state in memory, reads reference data from seed.json, stores uploads (/upload/...) and OSS puts, prints SMS codes
// on the console (the SMS gateway's stand-in) and answers every call that would move money through a payment
// provider as unpaid. Nothing here grants VIP or balance: only test code setting Member fields does.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * serve gathers query, form and multipart fields into a Q and hands /index/ paths to api, which
 * runs route and wraps its result, or a Fail message, in the JSON envelope. Other paths serve
 * uploads, generated contract pages and PNGs, or store PUT bodies by path. api, file and the PUT
 * store are synchronized on the instance, so requests touch the in-memory tables one at a time.
 * Each request names its caller through member_id, one counter, seq, issues every member and row
 * id, and listings return the newest first, ten per page.
 */
public class StandInBackend {
    static final Gson G = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final int PAGE = 10;
    static final String UNPAID = "支付通道未开通，暂不支持该支付方式";
    static final List<Object> NONE = List.of();
    static final String[] HF = {"houes_type", "name", "mobile", "region", "house_area", "floor_no", "apartment", "floor",
            "title_floor", "area", "money", "is_money", "deposit", "pay", "dir", "houes_ren", "see_time", "bright_spot",
            "title", "litpic", "video", "litpics", "houes_mat", "describe", "house_contract"};
    static final String[] SF = {"username", "mobile", "region", "house_area", "apartment", "money", "pay", "type",
            "houes_ren", "dir", "describe"};
    static final String[] CF = {"address", "room", "ting", "wei", "start_time", "end_time", "price", "toolprice",
            "toolprice_cny", "dic_pay", "pay_time", "yajin", "yajin_cny", "other_free1", "other_free2", "other_free3",
            "rentaltype", "zhu_mianji", "zhu_num", "zhu_max", "rent_desc", "tenant_desc", "total_floor", "floor", "mianji",
            "chaoxiang"};
    static final String[] CL = {"房屋地址", "室", "厅", "卫", "起租日期", "到期日期", "月租金（元）", "租金总额（元）", "租金总额（大写）",
            "付款方式", "付款周期（月）", "押金（元）", "押金（大写）", "水费", "电费", "燃气费", "租赁类型", "分租面积", "居住人数", "最多居住人数",
            "甲方补充条款", "乙方补充条款", "总楼层", "所在楼层", "建筑面积", "朝向"};

    public static class Member {
        public int id, type, isPersonal = 1, certified = 1, vip, integral, credit, score;
        public double balance, freezing;
        public String mobile = "", password = "", name = "", litpic = "", mail = "", tel = "", cardId = "", username = "",
                businessLicense = "", empower = "", realName = "", identityNo = "", lastSign = "";
    }

    public static class Row extends LinkedHashMap<String, Object> {
        public String s(String k) { Object v = get(k); return v == null ? "" : v.toString(); }
        public int i(String k) { return toI(s(k)); }
        public double d(String k) { Double v = num(s(k)); return v == null ? 0 : v; }
        public Row p(Object... kv) { for (int j = 0; j < kv.length; j += 2) put((String) kv[j], kv[j + 1]); return this; }
    }

    static Row R(Object... kv) { return new Row().p(kv); }

    static class Fail extends RuntimeException { Fail(String m) { super(m); } }

    static <T> T fail(String m) { throw new Fail(m); }

    static class Up { String name, file, type; byte[] data; }

    static class Q {
        final Map<String, String> m = new HashMap<>();
        final List<Up> files = new ArrayList<>();
        String host, meth;
        String s(String k) { String v = m.get(k); return v == null || v.equals("null") ? "" : v.trim(); }
        boolean has(String k) { return m.containsKey(k); }
        int i(String k) { return toI(s(k)); }
        Double n(String k) { return num(s(k)); }
    }

    public final Map<Integer, Member> members = new LinkedHashMap<>();
    public final Map<String, String> sms = new HashMap<>();
    final Map<String, Long> smsAt = new HashMap<>();
    public final List<Row> houses = new ArrayList<>(), seeks = new ArrayList<>(), areas = new ArrayList<>(),
            reserves = new ArrayList<>(), collects = new ArrayList<>(), contracts = new ArrayList<>(),
            bills = new ArrayList<>(), refunds = new ArrayList<>(), reviews = new ArrayList<>(), msgs = new ArrayList<>(),
            cards = new ArrayList<>(), points = new ArrayList<>(), records = new ArrayList<>(), feedback = new ArrayList<>();
    public final Map<String, byte[]> objects = new HashMap<>();
    final Map<Integer, JsonObject> counties = new LinkedHashMap<>();
    /** Named places of each city (the map's points of interest), which the app's server does not know. */
    final List<JsonObject> places = new ArrayList<>();
    final JsonObject seed;
    final Path dir;
    final SecureRandom rnd = new SecureRandom();
    HttpServer srv;
    public int port;
    int seq;

    StandInBackend() throws IOException {
        String f = System.getProperty("spiderrental.seed", "stubs/backend/seed.json");
        seed = JsonParser.parseString(Files.readString(Path.of(f))).getAsJsonObject();
        for (JsonElement p : arr("regions"))
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                for (JsonElement k : c.getAsJsonObject().getAsJsonArray("counties")) {
                    JsonObject o = k.getAsJsonObject().deepCopy();
                    o.add("city", c.getAsJsonObject().get("name"));
                    o.add("province", p.getAsJsonObject().get("name"));
                    counties.put(o.get("id").getAsInt(), o);
                }
                for (JsonElement k : c.getAsJsonObject().getAsJsonArray("places")) {
                    JsonObject o = k.getAsJsonObject().deepCopy();
                    o.add("city", c.getAsJsonObject().get("name"));
                    places.add(o);
                }
            }
        dir = Files.createTempDirectory("standin-upload");
    }

    public static StandInBackend start(int port) {
        try {
            StandInBackend b = new StandInBackend();
            b.srv = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            b.srv.createContext("/", b::serve);
            b.srv.start();
            b.port = b.srv.getAddress().getPort();
            System.out.println("StandInBackend on http://127.0.0.1:" + b.port + "/");
            return b;
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public void stop() {
        srv.stop(0);
        try (var w = Files.walk(dir)) { w.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete()); } catch (IOException e) { e.printStackTrace(); }
    }

    public static void main(String[] a) throws InterruptedException {
        start(a.length > 0 ? Integer.parseInt(a[0]) : 8866);
        Thread.currentThread().join();
    }

    public synchronized String lastSms(String mobile) { return sms.get(mobile); }

    public synchronized Member member(String mobile, int type) {
        for (Member m : members.values()) if (m.mobile.equals(mobile) && m.type == type) return m;
        return null;
    }

    public synchronized List<Member> membersByMobile(String mobile) {
        List<Member> l = new ArrayList<>();
        for (Member m : members.values()) if (m.mobile.equals(mobile)) l.add(m);
        return l;
    }

    // ---------------------------------------------------------------- HTTP
    void serve(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath(), meth = x.getRequestMethod();
            byte[] body = x.getRequestBody().readAllBytes();
            String h = x.getRequestHeaders().getFirst("Host"), ct = x.getRequestHeaders().getFirst("Content-Type");
            if (path.startsWith("/index/")) {
                Q q = new Q();
                q.host = "http://" + (h == null ? "127.0.0.1:" + port : h);
                q.meth = meth;
                form(x.getRequestURI().getRawQuery(), q);
                if (ct != null && ct.startsWith("multipart/")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), q);
                else form(new String(body, UTF_8), q);
                send(x, 200, "application/json; charset=utf-8", api(path.substring(7), q).getBytes(UTF_8));
            } else if (meth.equals("PUT")) {
                synchronized (this) { objects.put(path, body); }
                String md5 = hex(MessageDigest.getInstance("MD5").digest(body)).toUpperCase();
                x.getResponseHeaders().add("ETag", "\"" + md5 + "\"");
                x.getResponseHeaders().add("x-oss-request-id", hex(bytes(12)));
                x.getResponseHeaders().add("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
                send(x, 200, "text/plain", new byte[0]);
            } else {
                byte[] b = file(path);
                if (b == null) send(x, 404, "text/plain", "not found".getBytes(UTF_8));
                else send(x, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : mime(path), b);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally { x.close(); }
    }

    static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) x.getResponseBody().write(b);
    }

    static void form(String s, Q q) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) q.m.put(URLDecoder.decode(kv.substring(0, e), UTF_8), URLDecoder.decode(kv.substring(e + 1), UTF_8));
        }
    }

    static void multipart(byte[] b, String boundary, Q q) {
        byte[] d = ("--" + boundary).getBytes(UTF_8);
        int i = find(b, d, 0);
        while (i >= 0 && i + d.length + 1 < b.length && b[i + d.length] != '-') {
            int s = i + d.length + 2, he = find(b, "\r\n\r\n".getBytes(UTF_8), s), n = he < 0 ? -1 : find(b, d, he + 4);
            if (n < 0) return;
            String head = new String(b, s, he - s, UTF_8);
            Up u = new Up();
            u.name = grab(head, "(?:^|[; ])name=\"([^\"]*)\"");
            u.file = grab(head, "filename=\"([^\"]*)\"");
            u.type = grab(head, "(?i)content-type:\\s*([^\\r\\n]+)");
            u.data = Arrays.copyOfRange(b, he + 4, n - 2);
            if (u.file == null) q.m.put(u.name, new String(u.data, UTF_8)); else q.files.add(u);
            i = n;
        }
    }

    static String grab(String s, String re) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(re).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    static int find(byte[] b, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    synchronized byte[] file(String path) throws IOException {
        if (path.startsWith("/upload/")) {
            Path f = dir.resolve(path.substring(1)).normalize();
            return f.startsWith(dir) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
        }
        if (path.matches("/contract/\\d+\\.html")) {
            String s = contractPage(toI(path.replaceAll("\\D", "")));
            return s == null ? null : s.getBytes(UTF_8);
        }
        if (path.matches("/static/[\\w-]+\\.png")) {
            BufferedImage im = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int c = path.hashCode() | 0x404040;
            for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) im.setRGB(x, y, (x / 24 + y / 24) % 2 == 0 ? c : c ^ 0x202020);
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(im, "png", o);
            return o.toByteArray();
        }
        return objects.get(path);
    }

    static String mime(String p) {
        String e = p.substring(p.lastIndexOf('.') + 1).toLowerCase();
        return switch (e) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "gif" -> "image/gif";
            case "mp4" -> "video/mp4";
            default -> "application/octet-stream";
        };
    }

    synchronized String api(String p, Q q) {
        JsonObject o = new JsonObject();
        try {
            JsonElement d = G.toJsonTree(route(p, q));
            o.addProperty("code", 1);
            o.addProperty("msg", "操作成功");
            o.add("data", d);
        } catch (Fail f) {
            o.addProperty("code", 0);
            o.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            o.addProperty("code", 0);
            o.addProperty("msg", "服务器内部错误");
        }
        return G.toJson(o);
    }

    // ---------------------------------------------------------------- the API
    Object route(String p, Q q) {
        int me = q.i("member_id");
        switch (p) {
            // reference data
            case "base/dic_list": {
                Row r = R();
                for (String t : new String[]{"houes_type", "apartment", "money", "houes_ren", "dir", "pay"}) r.put(t, dic(t));
                return r;
            }
            case "base/dic": return dic(q.s("type"));
            case "index/province": return names(arr("regions"));
            case "index/city": return names(kid(arr("regions"), q.i("id"), "cities"));
            case "index/county": {
                for (JsonElement e : arr("regions"))
                    for (JsonElement c : e.getAsJsonObject().getAsJsonArray("cities"))
                        if (c.getAsJsonObject().get("id").getAsInt() == q.i("id")) return names(c.getAsJsonObject().getAsJsonArray("counties"));
                return fail("城市不存在");
            }
            case "cash/bank": return names(arr("banks"));
            case "index/getBanner": {
                JsonArray a = filter(arr("banners"), "type", q.s("type")).deepCopy();
                for (JsonElement e : a) e.getAsJsonObject().addProperty("img", abs(q, e.getAsJsonObject().get("img").getAsString()));
                return a;
            }
            case "index/headlines": {
                JsonObject hot = null, neu = null;
                for (JsonElement e : arr("headlines")) {
                    JsonObject o = e.getAsJsonObject();
                    if (hot == null || o.get("hits").getAsInt() > hot.get("hits").getAsInt()) hot = o;
                    if (neu == null || o.get("time").getAsString().compareTo(neu.get("time").getAsString()) > 0) neu = o;
                }
                return R("obj", arr("headlines"), "chaozan", hot, "zuixin", neu);
            }
            case "index/headlines_view": {
                JsonObject o = item("headlines", q.i("id"), "文章不存在");
                o.addProperty("hits", o.get("hits").getAsInt() + 1);
                return o;
            }
            case "reg/agreement": return R("content", text(q.has("type") ? q.s("type") : q.s("id")));
            case "base/agreement": return R("body", text(q.s("id")));
            case "base/about": return R("body", seed.get("about").getAsString());
            case "base/link": return filter(arr("links"), "type", q.s("type"));
            case "base/getConfig": return R("entrust", abs(q, cfg("entrust")));
            case "base/edition": return R("version", toI(cfg("version")), "down_app", abs(q, cfg("down_app")));
            case "comment/problem": {
                List<JsonElement> l = new ArrayList<>();
                arr("faq").forEach(l::add);
                return page(l, q);
            }
            case "comment/problem_view": return item("faq", q.i("id"), "问题不存在");
            case "vip/index": return R("money", cfg("vip_price"), "body", cfg("vip_body"));
            case "api/address_list": return NONE;
            case "comment/feedback": {
                mem(me);
                if (q.s("content").isEmpty()) fail("请填写反馈内容");
                feedback.add(R("id", ++seq, "member_id", me, "content", q.s("content"), "time", stamp()));
                return NONE;
            }
            case "base/uploadImg": return R("src", save(q.files.isEmpty() ? fail("请选择要上传的文件") : q.files.get(0)));
            case "base/uploadImgs": {
                if (q.files.isEmpty()) fail("请选择要上传的文件");
                List<String> l = new ArrayList<>();
                for (Up u : q.files) l.add(save(u));
                return R("src", l);
            }
            case "Oss/getToken":
                return R("accessKeyId", "STS.standin", "accessKeySecret", hex(bytes(15)), "securityToken", hex(bytes(30)),
                        "expiration", Instant.now().plusSeconds(3600).toString(), "endpoint", "http://localhost:" + port, "bucket", "standin"); // a host name: the OSS SDK takes an IP endpoint only with a Host header

            // members
            case "reg/sms": code(q.s("mobile")); return NONE;
            case "reg/reg": {
                int t = q.i("type");
                String mob = q.s("mobile"), pw = q.s("password");
                if (t != 1 && t != -1) fail("请选择注册身份");
                if (!mob.matches("1\\d{10}")) fail("请输入正确的手机号");
                if (pw.length() < 6) fail("密码至少6位");
                if (!pw.equals(q.s("passwordok"))) fail("两次输入的密码不一致");
                if (member(mob, t) != null) fail("该手机号已注册");
                check(mob, q.s("code"));
                Member m = new Member();
                m.id = ++seq; m.type = t; m.mobile = mob; m.password = hash(pw); m.name = "用户" + mob.substring(7);
                m.isPersonal = t == 1 || !"0".equals(q.s("is_personal")) ? 1 : 0;
                members.put(m.id, m);
                pts(m, "credit", toI(cfg("credit_start")), "初始信用分");
                return R("userInfo", login(m));
            }
            case "login/login": {
                Member m = member(q.s("mobile"), q.i("type"));
                if (m == null || !m.password.equals(hash(q.s("password")))) fail("账号或密码错误");
                return login(m);
            }
            case "login/out": return NONE;
            case "reg/password": {
                String mob = q.s("mobile"), pw = q.s("password");
                Member m = member(mob, q.i("type"));
                List<Member> all = membersByMobile(mob);
                if (m == null && all.size() == 1) m = all.get(0);
                if (m == null) fail("该手机号未注册");
                if (pw.length() < 6) fail("密码至少6位");
                if (!pw.equals(q.s("passwordok"))) fail("两次输入的密码不一致");
                check(mob, q.s("code"));
                m.password = hash(pw);
                return NONE;
            }
            case "member/index": return mine(mem(me));
            case "reg/real_name": case "reg/real_name_new": {
                Member m = mem(me);
                if (q.has("name") && q.s("name").isEmpty()) fail("请填写姓名");
                if (q.has("litpic")) m.litpic = norm(q.s("litpic"));
                if (q.has("name")) m.name = q.s("name");
                if (q.has("tel")) m.tel = q.s("tel");
                if (q.has("mail")) m.mail = q.s("mail");
                if (q.has("card_id")) m.cardId = q.s("card_id");
                if (q.has("username")) m.username = q.s("username");
                if (q.has("business_license")) m.businessLicense = norm(q.s("business_license"));
                if (q.has("empower")) m.empower = norm(q.s("empower"));
                return NONE;
            }
            case "member/sign_in": {
                Member m = mem(me);
                if (today().equals(m.lastSign)) fail("今天已经签到过了");
                int n = toI(cfg("sign_in_integral"));
                m.lastSign = today();
                pts(m, "integral", n, "每日签到");
                return R("integral", n);
            }
            case "member/integral": return R("obj", R("integral", mem(me).integral), "integral", page(ledger(me, "integral"), q));
            case "member/credit_score": return R("obj", R("credit_score", mem(me).credit), "integral", page(ledger(me, "credit"), q));
            case "member/money": {
                Member m = mem(me);
                String mon = today().substring(0, 7);
                double in = 0, out = 0;
                for (Row r : records)
                    if (r.i("member_id") == me && r.s("time").startsWith(mon)) { if (r.i("status") == 1) in += r.d("money"); else out += r.d("money"); }
                return R("yue", fmt2(m.balance + m.freezing), "money", fmt2(m.balance), "freezing_money", fmt2(m.freezing), "zhichu", fmt2(out), "shouru", fmt2(in));
            }
            case "member/money_record": return page(select(records, r -> r.i("member_id") == me), q);

            // communities
            case "house/house_area": return select(areas, a -> a.i("status") == 1 && inRegion(a.s("county"), q.s("region")));
            case "amap/inputtips": {
                String k = q.s("keywords"), city = q.s("city");
                List<Row> l = new ArrayList<>();
                if (k.isEmpty()) return l;
                for (Row a : areas)
                    if (a.i("status") == 1 && a.s("name").contains(k) && inRegion(a.s("county"), city) && num(a.s("lat")) != null)
                        l.add(R("name", a.s("name"), "address", a.s("address"), "lat", a.s("lat"), "lng", a.s("lng")));
                for (JsonObject o : places) {
                    String n = o.get("name").getAsString();
                    if (n.contains(k) && (city.isEmpty() || city.equals(o.get("city").getAsString())) && l.stream().noneMatch(t -> t.s("name").equals(n)))
                        l.add(R("name", n, "address", o.get("address").getAsString(), "lat", o.get("lat").getAsString(), "lng", o.get("lng").getAsString()));
                }
                for (JsonObject c : counties.values())
                    if (c.get("name").getAsString().contains(k) && (city.isEmpty() || city.equals(c.get("city").getAsString())))
                        l.add(R("name", c.get("name").getAsString(), "address", c.get("city").getAsString() + c.get("name").getAsString(),
                                "lat", c.get("lat").getAsString(), "lng", c.get("lng").getAsString()));
                return l;
            }
            case "house/add_house_area": {
                String name = q.s("name"), county = q.s("county");
                if (county.isEmpty()) fail("请选择小区所在区域");
                if (name.isEmpty()) fail("请填写小区名称");
                for (Row a : areas) if (a.s("name").equals(name) && a.s("county").equals(county)) fail("该小区已存在");
                String[] c = num(q.s("lat")) != null && num(q.s("lng")) != null ? new String[]{q.s("lat"), q.s("lng")} : coords(county, "");
                int type = 0;
                for (JsonElement e : dic("houes_type")) if (e.getAsJsonObject().get("name").getAsString().equals(q.s("type"))) type = e.getAsJsonObject().get("id").getAsInt();
                areas.add(R("id", ++seq, "name", name, "province", q.s("province"), "city", q.s("city"), "county", county, "address", q.s("address"),
                        "lat", c[0], "lng", c[1], "type", type, "status", 1, "add_time", now(), "qw_id", 0));
                return NONE;
            }

            // listings
            case "house/lease": {
                if (mem(me).type != -1) fail("只有出租方可以发布房源");
                Row h = R("id", ++seq, "member_id", me, "status", 1, "browse", 0, "add_time", now(), "is_money", "2");
                houseFields(h, q);
                houses.add(h);
                for (Row r : seeks) if (fits(h, r)) dyn(r.i("member_id"), "您求租的区域有新房源：" + h.s("title"), "house_id", h.i("id"));
                return NONE;
            }
            case "member/house_edit": houseFields(own(houses, q.i("id"), me, "房源"), q); return NONE;
            case "member/house_del": own(houses, q.i("id"), me, "房源").put("status", 3); return NONE;
            case "member/house": {
                List<Row> my = select(houses, h -> h.i("member_id") == me && h.i("status") != 3), l = new ArrayList<>();
                for (Row r : rev(seeks)) if (my.stream().anyMatch(h -> fits(h, r))) l.add(sv(r));
                my.replaceAll(this::hv);
                return R("obj", my, "list", l);
            }
            case "member/house_view": {
                Row h = get(houses, q.i("id"), "房源不存在"), l = R();
                for (String k : new String[]{"houes_type", "region", "apartment", "pay", "dir", "houes_ren"}) l.put(k, String.valueOf(h.i(k)));
                for (String k : new String[]{"bright_spot", "houes_mat", "video", "litpic", "litpics", "house_contract"}) l.put(k, h.s(k));
                return R("list", l, "obj", hv(h), "member", person(members.get(h.i("member_id"))));
            }
            case "index/view_house": {
                Row h = get(houses, q.i("id"), "房源不存在");
                if (h.i("status") == 3) fail("该房源已下架");
                h.put("browse", h.i("browse") + 1);
                return hv(h).p("shoucang", collected(me, "house_id", h.i("id")));
            }
            case "index/recommend_house": {
                JsonObject c = countyByName(q.s("region"));
                List<Row> l = select(houses, h -> h.i("status") == 1 && inRegion(cname(h), q.s("region")));
                l.replaceAll(this::hv);
                return R("img", abs(q, promo(c)), "hotspot_id", c == null ? "" : "h" + c.get("id").getAsInt(), "list", page(l, q));
            }
            case "index/sousuo_house": return page(houseSearch(q, false), q);
            case "nearby/nearby_house": return page(houseSearch(q, true), q);
            case "index/hotspot_seeking": {
                String id = q.s("id");
                JsonObject c = counties.get(toI(id.replaceAll("\\D", "")));
                if (c == null) return NONE;
                String cn = c.get("name").getAsString();
                List<Row> l = id.startsWith("h") ? select(houses, h -> h.i("status") == 1 && cname(h).equals(cn)) : select(seeks, r -> r.i("status") == 1 && r.s("region").equals(cn));
                l.replaceAll(id.startsWith("h") ? this::hv : this::sv);
                return l;
            }
            case "member/assessment": {
                List<Row> l = select(houses, h -> h.i("status") == 1 && h.s("house_area").equals(q.s("house_area")) && (q.i("apartment") == 0 || h.i("apartment") == q.i("apartment")));
                l.replaceAll(this::hv);
                return l;
            }

            // rent requests
            case "house/lessee": {
                if (mem(me).type != 1) fail("只有承租方可以发布求租");
                Row r = R("id", ++seq, "member_id", me, "status", 1, "browse", 0, "add_time", now());
                seekFields(r, q);
                seeks.add(r);
                Set<Integer> told = new HashSet<>();
                for (Row h : houses) if (fits(h, r) && told.add(h.i("member_id"))) dyn(h.i("member_id"), "您的房源所在区域有新的求租：" + r.s("region") + " " + r.s("house_area"), "rent_seeking_id", r.i("id"));
                return NONE;
            }
            case "member/rent_seeking_edit": seekFields(own(seeks, q.i("id"), me, "求租信息"), q); return NONE;
            case "member/rent_seeking_del": own(seeks, q.i("id"), me, "求租信息").put("status", 0); return NONE;
            case "member/rent_seeking": {
                List<Row> my = select(seeks, r -> r.i("member_id") == me && r.i("status") == 1), l = new ArrayList<>();
                for (Row h : rev(houses)) if (my.stream().anyMatch(r -> fits(h, r))) l.add(hv(h));
                my.replaceAll(this::sv);
                return R("obj", my, "list", l);
            }
            case "member/rent_seeking_view": {
                Row r = get(seeks, q.i("id"), "求租信息不存在"), l = R(), o = R();
                if (r.i("member_id") != me) fail("只能查看自己的求租信息");
                for (String k : new String[]{"add_time", "browse", "id", "member_id", "status", "money"}) { l.put(k, r.i(k)); o.put(k, r.i(k)); }
                for (String k : new String[]{"describe", "house_area", "lat", "lng", "mobile", "region", "username"}) { l.put(k, r.s(k)); o.put(k, r.s(k)); }
                l.p("user_id", me, "apartment", String.valueOf(r.i("apartment")), "type", String.valueOf(r.i("type")), "houes_ren", String.valueOf(r.i("houes_ren")), "dir", String.valueOf(r.i("dir")), "pay", r.i("pay"));
                o.p("user_id", me, "apartment", dn("apartment", r.s("apartment")), "type", dn("houes_type", r.s("type")), "houes_ren", dn("houes_ren", r.s("houes_ren")), "dir", dn("dir", r.s("dir")), "pay", dn("pay", r.s("pay")));
                return R("list", l, "obj", o);
            }
            case "index/view_rent_seeking": {
                Row r = get(seeks, q.i("id"), "求租信息不存在");
                Member m = members.get(r.i("member_id"));
                r.put("browse", r.i("browse") + 1);
                return sv(r).p("member", R("id", m.id, "name", m.name, "litpic", m.litpic), "shoucang", collected(me, "rent_seeking_id", r.i("id")));
            }
            case "index/recommend_rent_seeking": {
                JsonObject c = countyByName(q.s("region"));
                List<Row> l = select(seeks, r -> r.i("status") == 1 && inRegion(r.s("region"), q.s("region")));
                l.replaceAll(this::sv);
                return R("img", abs(q, promo(c)), "hotspot_id", c == null ? "" : "r" + c.get("id").getAsInt(), "list", l);
            }
            case "index/sousuo_rent_seeking": return page(seekSearch(q, false), q);
            case "nearby/nearby": return seekSearch(q, true);

            // reservations
            case "appointment/appointment_house": {
                Row h = get(houses, q.i("id"), "房源不存在");
                if (h.i("status") != 1) fail("该房源当前不可预约");
                if (mem(me).type != 1) fail("只有承租方可以预约看房");
                return book(1, mem(me), h.i("member_id"), h.i("id"), 0, q, "房源「" + h.s("title") + "」");
            }
            case "appointment/appointment_rent_seeking": {
                Row r = get(seeks, q.i("rent_seeking_id"), "求租信息不存在");
                if (r.i("status") != 1) fail("该求租信息已取消");
                if (mem(me).type != -1) fail("只有出租方可以预约租客");
                return book(2, mem(me), r.i("member_id"), 0, r.i("id"), q, "求租信息");
            }
            case "member/appointment_house": return page(resList(me, 1, true, q.i("status")), q);
            case "member/appointmen_tmy_house": return page(resList(me, 1, false, q.i("status")), q);
            case "member/appointment_rent_seeking": return page(resList(me, 2, true, q.i("status")), q);
            case "member/appointment_my_rent_seeking": return resList(me, 2, false, q.i("status"));
            case "member/cancel_appointment": return resStatus(q, "member_id", 0, "取消");
            case "member/agree_appointment": return resStatus(q, "user_id", 2, "同意");
            case "member/refuse_appointment": return resStatus(q, "user_id", -1, "拒绝");

            // favourites
            case "appointment/collection_house": return collect(me, "house_id", get(houses, q.i("id"), "房源不存在").i("id"));
            case "appointment/collection_rent_seeking": return collect(me, "rent_seeking_id", get(seeks, q.i("rent_seeking_id"), "求租信息不存在").i("id"));
            case "member/cancel_collection_house": return uncollect(me, "house_id", q.i("house_id"));
            case "member/cancel_collection": return uncollect(me, "rent_seeking_id", q.i("id"));
            case "member/collection": {
                Member m = mem(me);
                List<Row> l = new ArrayList<>();
                for (Row c : rev(collects)) {
                    if (c.i("member_id") != me) continue;
                    Row h = find(houses, c.i("house_id")), r = find(seeks, c.i("rent_seeking_id"));
                    Row v = R("id", c.i("id"), "house_id", c.i("house_id"), "rent_seeking_id", c.i("rent_seeking_id"), "house", hv(h), "rent_seeking", sv(r));
                    if (m.type == 1 && h != null) l.add(v.p("member", person(members.get(h.i("member_id")))));
                    if (m.type == -1 && r != null) l.add(v.p("member", person(members.get(r.i("member_id")))));
                }
                return page(l, q);
            }

            // contracts and bills
            case "contract/launch": {
                Member m = mem(me);
                Row a = get(reserves, q.i("reserve_id"), "预约不存在");
                boolean k1 = a.i("kind") == 1;
                if (a.i(k1 ? "user_id" : "member_id") != me) fail("无权根据该预约发起合同");
                if (a.i("status") != 2) fail("预约尚未同意，不能发起合同");
                Row h = get(houses, q.i("house_id") > 0 ? q.i("house_id") : a.i("house_id"), "请选择房源");
                if (h.i("member_id") != me) fail("只能为自己的房源发起合同");
                if (h.i("status") != 1) fail("该房源已出租或已下架");
                for (Row c : contracts) if (c.i("reserve_id") == a.i("id") && c.i("status") < 2) fail("该预约已发起过合同");
                LocalDate s = date(q.s("start_time"), "请选择起租日期"), e = date(q.s("end_time"), "请选择到期日期");
                if (!e.isAfter(s)) fail("到期日期须晚于起租日期");
                Double price = q.n("price");
                if (price == null || price <= 0) fail("请填写正确的月租金");
                Row c = R("id", ++seq, "member_id", me, "user_id", a.i(k1 ? "member_id" : "user_id"), "house_id", h.i("id"), "reserve_id", a.i("id"),
                        "type", a.i("kind"), "status", 0, "lessor_sign", "", "tenant_sign", "", "litpic", "", "add_time", now());
                for (String k : CF) c.put(k, q.s(k));
                c.p("start_time", s.toString(), "end_time", e.toString());
                contracts.add(c);
                msg(c.i("user_id"), m.name + " 向您发起了租赁合同，请及时签署");
                return R("id", c.i("id"));
            }
            case "contract/sign": {
                Row c = get(contracts, q.i("id"), "合同不存在");
                if (c.i("member_id") != me) fail("无权签署该合同");
                if (c.i("status") != 0) fail("合同已签署");
                c.put("lessor_sign", save(upload(q)));
                return NONE;
            }
            case "contract/tenant_sign": {
                Row c = get(contracts, q.i("id"), "合同不存在");
                if (c.i("user_id") != me) fail("无权签署该合同");
                if (c.i("status") != 0) fail("合同已签署");
                if (c.s("lessor_sign").isEmpty()) fail("房东尚未签署合同");
                Row h = get(houses, c.i("house_id"), "房源不存在");
                if (h.i("status") != 1) fail("该房源已出租或已下架");
                c.p("tenant_sign", save(upload(q)), "status", 1, "sign_time", stamp());
                h.put("status", 2);
                makeBills(c);
                int cr = toI(cfg("credit_contract"));
                pts(mem(c.i("member_id")), "credit", cr, "签订租赁合同");
                pts(mem(me), "credit", cr, "签订租赁合同");
                msg(c.i("member_id"), mem(me).name + " 已签署租赁合同「" + h.s("title") + "」");
                return R("url", q.host + "/contract/" + c.i("id") + ".html");
            }
            case "contract/contract": {
                String side = q.i("type") == -1 ? "member_id" : "user_id";
                int st = q.i("status");
                List<Row> l = select(contracts, c -> c.i(side) == me && (st == 0 ? c.i("status") == 0 : c.i("status") >= 1));
                l.replaceAll(c -> cv(c, me));
                return l;
            }
            case "contract/signing": {
                Row c = get(contracts, q.i("id"), "合同不存在");
                if (c.i("member_id") != me) fail("无权操作该合同");
                if (c.i("status") != 0) fail("合同已签署");
                msg(c.i("user_id"), "房东提醒您尽快签署租赁合同");
                return NONE;
            }
            case "contract/litpic": {
                Row c = party(q.i("id"), me);
                if (q.meth.equals("GET")) return R("house", hv(find(houses, c.i("house_id"))), "start_time", c.s("start_time"), "end_time", c.s("end_time"));
                if (q.s("litpic").isEmpty()) fail("请上传入住照片");
                c.put("litpic", normCsv(q.s("litpic")));
                return NONE;
            }
            case "best_sign/contract_preview": {
                Row c = get(contracts, q.i("contract_id"), "合同不存在");
                List<Row> l = new ArrayList<>();
                for (String u : (c.s("lessor_sign") + "," + c.s("tenant_sign") + "," + c.s("litpic")).split(","))
                    if (!u.isEmpty()) l.add(R("url", abs(q, u)));
                return l;
            }
            case "contract/refund": {
                Row c = get(contracts, q.i("id"), "合同不存在");
                if (c.i("user_id") != me) fail("只能为自己的合同申请退租");
                if (c.i("status") != 1) fail("合同未生效，不能申请退租");
                Row f = refund(c);
                if (f != null && f.i("status") >= 0) fail(f.i("status") == 0 ? "退租申请正在审核中" : "退租申请已通过");
                JsonObject why = dicItem("refund", q.i("refund"));
                if (why == null) fail("请选择退租原因");
                if (why.get("name").getAsString().equals("其他") && q.s("comment").isEmpty()) fail("请填写退租原因");
                Double money = q.n("money");
                if (money == null || money < 0) fail("请填写正确的退款金额");
                if (f == null) refunds.add(f = R("id", ++seq, "contract_id", c.i("id"), "member_id", me));
                f.p("money", fmt(money), "refund", q.i("refund"), "comment", q.s("comment"), "status", 0, "time", stamp());
                msg(c.i("member_id"), mem(me).name + " 申请退租，请及时处理");
                return NONE;
            }
            case "contract/agree": case "contract/refuse": {
                Row f = get(refunds, q.i("id"), "退租申请不存在"), c = get(contracts, f.i("contract_id"), "合同不存在");
                if (c.i("member_id") != me) fail("无权处理该申请");
                if (f.i("status") != 0) fail("该申请已处理");
                boolean ok = p.endsWith("agree");
                f.put("status", ok ? 1 : -1);
                if (ok) {
                    c.p("status", 2);
                    Row h = find(houses, c.i("house_id"));
                    if (h != null && h.i("status") == 2) h.put("status", 1);
                }
                msg(c.i("user_id"), ok ? "房东已同意您的退租申请，合同已终止" : "房东拒绝了您的退租申请");
                return NONE;
            }
            case "contract/bill": {
                String side = q.i("type") == -1 ? "member_id" : "user_id";
                List<Row> obj = new ArrayList<>(), list = new ArrayList<>(), hist = new ArrayList<>();
                for (Row c : contracts) {
                    if (c.i(side) != me || c.i("status") == 0) continue;
                    (c.i("status") == 1 ? list : hist).add(hv(find(houses, c.i("house_id"))));
                    if (c.i("status") == 1) obj.addAll(select(bills, b -> b.i("contract_id") == c.i("id")));
                }
                obj.sort(Comparator.comparing((Row b) -> b.s("start_time")));
                return R("obj", obj, "list", list, "hist", hist);
            }
            case "contract/remind": {
                Row b = get(bills, q.i("id"), "账单不存在");
                if (b.i("member_id") != me) fail("无权操作该账单");
                if (b.i("status") == 1) fail("该账单已支付");
                msg(b.i("user_id"), "房东提醒您缴纳 " + b.s("start_time") + " 账单租金 " + b.s("money") + " 元");
                return NONE;
            }
            case "contract/rent": {
                if (q.i("type") != 1) fail(UNPAID);
                Row b = get(bills, q.i("id"), "账单不存在");
                if (b.i("user_id") != me) fail("无权支付该账单");
                if (b.i("status") == 1) fail("该账单已支付");
                Member t = mem(me), l = mem(b.i("member_id"));
                if (t.balance + 1e-9 < b.d("money")) fail("余额不足，请先充值");
                rec(t, -b.d("money"), "支付租金（" + b.s("start_time") + "）");
                rec(l, b.d("money"), "收到租金（" + b.s("start_time") + "）");
                b.put("status", 1);
                pts(t, "credit", toI(cfg("credit_pay")), "按时缴纳租金");
                msg(l.id, t.name + " 已支付 " + b.s("start_time") + " 账单租金 " + b.s("money") + " 元");
                return NONE;
            }

            // reviews
            case "comment/comment": {
                Row c = get(contracts, q.i("id"), "合同不存在");
                boolean tenant = c.i("user_id") == me;
                if (!tenant && c.i("member_id") != me) fail("只能评价自己的合同");
                if (c.i("status") < 1) fail("合同签署后才能评价");
                int to = c.i(tenant ? "member_id" : "user_id");
                if (q.i("user_id") != to) fail("评价对象错误");
                for (Row r : reviews) if (r.i("contract_id") == c.i("id") && r.i("member_id") == me) fail("您已评价过该合同");
                Double sc = q.n("score");
                if (sc == null || sc < 1 || sc > 5) fail("请选择评分");
                if (q.s("comment").isEmpty()) fail("请填写评价内容");
                reviews.add(R("id", ++seq, "contract_id", c.i("id"), "member_id", me, "user_id", to, "comment", q.s("comment"), "score", sc,
                        "niming", q.i("niming"), "time", stamp(), "reply", null));
                mem(to).score = (int) Math.round(select(reviews, r -> r.i("user_id") == to).stream().mapToDouble(r -> r.d("score")).average().orElse(0));
                msg(to, "您收到了一条新的评价");
                return NONE;
            }
            case "comment/index": {
                List<Row> l = select(reviews, r -> r.i(q.i("type") == 2 ? "user_id" : "member_id") == me);
                l.replaceAll(r -> R("id", r.i("id"), "contract_id", r.i("contract_id"), "member_id", r.i("member_id"), "user_id", r.i("user_id"),
                        "comment", r.s("comment"), "score", (int) Math.round(r.d("score")), "niming", r.i("niming"), "time", r.s("time"),
                        "memberData", person(members.get(r.i("member_id"))), "userData", person(members.get(r.i("user_id"))), "huifuData", r.get("reply")));
                return page(l, q);
            }
            case "comment/reply": {
                Row r = get(reviews, q.i("id"), "评价不存在");
                if (r.i("user_id") != me) fail("只能回复对您的评价");
                if (r.get("reply") != null) fail("您已回复过该评价");
                if (q.s("comment").isEmpty()) fail("请填写回复内容");
                r.put("reply", R("comment", q.s("comment"), "user_id", me, "time", stamp()));
                msg(r.i("member_id"), mem(me).name + " 回复了您的评价");
                return NONE;
            }

            // messages
            case "news/news": {
                int u = q.i("user_id");
                List<Row> l = select(reviews, r -> r.i("user_id") == u);
                l.replaceAll(r -> {
                    Member a = members.get(r.i("member_id"));
                    Row rep = (Row) r.get("reply");
                    return R("id", r.i("id"), "comment", r.s("comment"), "time", r.s("time"), "niming", r.i("niming"), "user_name", a.name,
                            "user_litpic", a.litpic, "litpic", members.get(u).litpic, "huifu", rep == null ? null : R("comment", rep.s("comment")));
                });
                return l;
            }
            case "news/dynamic": case "news/dynamic_tenantry": {
                List<Row> l = box(me, "sys");
                return R("count", unread(l), "list", l.isEmpty() ? null : brief(l.get(0)));
            }
            case "news/dynamic_list": case "news/dynamic_tenantry_list": {
                List<Row> l = box(me, "sys"), out = new ArrayList<>();
                for (Row r : l) { out.add(brief(r)); r.put("read", 1); }
                return out;
            }
            case "news/system_nuew": case "news/system_nuew_list": {
                List<Row> l = box(me, "dyn"), out = new ArrayList<>();
                int n = unread(l);
                for (Row r : l) {
                    Row h = find(houses, r.i("house_id")), s = find(seeks, r.i("rent_seeking_id"));
                    if (h != null && h.i("status") != 3) { Row v = hv(h); out.add(brief(r).p("area", v.s("area"), "house", v)); }
                    else if (s != null) out.add(brief(r).p("rent_seeking", sv(s)));
                    if (p.endsWith("_list")) r.put("read", 1);
                }
                return R("count", n, "list", out);
            }

            // VIP and money
            case "vip/vip": {
                Member m = mem(me);
                if (q.i("type") != 1) fail(UNPAID);
                if (m.vip == 1) fail("您已经是会员了");
                Double price = num(cfg("vip_price"));
                if (price == null || price <= 0) fail("会员价格未设置");
                if (m.balance + 1e-9 < price) fail("余额不足，请先充值");
                rec(m, -price, "开通会员");
                m.vip = 1;
                msg(me, "会员开通成功");
                return NONE;
            }
            case "rech/rech": case "rech/cash": case "tonglian/tonglian_rech": case "tonglian/tonglian_consumeApply":
            case "tonglian/tonglian_payByBackSMS": case "tonglian/tonglian_withdrawApply": case "tonglian/tonglian_signContract":
                return fail(UNPAID);

            // identity and bank cards (no money moves)
            case "tonglian/tonglian_sms": mem(me); code(q.s("phone")); return R();
            case "tonglian/reg_tonglian": case "tonglian/tonglian_bind_bank_card": {
                Member m = mem(me);
                String ph = q.s("phone"), name = q.s("name"), idNo = q.s("identityNo"), no = q.s("cardNo");
                if (name.isEmpty()) fail("请填写真实姓名");
                if (!idNo.matches("\\d{17}[\\dXx]")) fail("请填写正确的身份证号");
                if (!no.matches("\\d{12,19}")) fail("请填写正确的银行卡号");
                if (!ph.matches("1\\d{10}")) fail("请填写银行预留手机号");
                if (!m.identityNo.isEmpty() && !m.identityNo.equalsIgnoreCase(idNo)) fail("持卡人须与实名认证信息一致");
                if (p.endsWith("reg_tonglian")) check(ph, q.s("code"));
                for (Row c : cards) if (c.i("member_id") == me && c.s("card").equals(no) && c.i("status") == 1) fail("该银行卡已绑定");
                cards.removeIf(c -> c.i("member_id") == me && c.s("card").equals(no));
                Row c = R("id", ++seq, "member_id", me, "opening_bank", bankOf(no), "card", no, "name", name, "mobile", ph, "status", 0, "identity_no", idNo);
                cards.add(c);
                code(ph);
                return R("bank_id", String.valueOf(c.i("id")));
            }
            case "tonglian/tonglian_bindBankCard": {
                Member m = mem(me);
                Row c = get(cards, q.i("bank_id"), "银行卡不存在");
                if (c.i("member_id") != me) fail("银行卡不存在");
                if (c.i("status") == 1) fail("该银行卡已绑定");
                check(c.s("mobile"), q.s("code"));
                c.put("status", 1);
                if (m.certified != 2) {
                    m.certified = 2; m.realName = c.s("name"); m.identityNo = c.s("identity_no");
                    msg(me, "实名认证成功");
                }
                return R();
            }
            case "cash/add_card": {
                mem(me);
                String no = q.s("card");
                if (q.s("name").isEmpty() || !no.matches("\\d{12,19}")) fail("请填写持卡人和正确的银行卡号");
                check(q.s("mobile"), q.s("code"));
                JsonObject b = item("banks", q.i("bank_id"), "请选择开户银行");
                cards.add(R("id", ++seq, "member_id", me, "opening_bank", b.get("name").getAsString(), "card", no, "name", q.s("name"), "mobile", q.s("mobile"), "status", 1, "identity_no", ""));
                return NONE;
            }
            case "cash/card": {
                List<Row> l = select(cards, c -> c.i("member_id") == me && c.i("status") == 1);
                Collections.reverse(l);
                l.replaceAll(StandInBackend::cardView);
                return l;
            }
            case "cash/card_view": return cardView(myCard(me, q.i("id")));
            case "cash/bank_default": {
                for (Row c : cards) if (c.i("member_id") == me && c.i("status") == 1) return cardView(c);
                return fail("暂无绑定的银行卡");
            }
            case "cash/untying": cards.remove(myCard(me, q.i("id"))); return NONE;
            case "tonglian/tonglian_unbindBankCard": cards.remove(myCard(me, q.i("bank_id"))); return NONE;
        }
        return fail("接口不存在：" + p);
    }

    // ---------------------------------------------------------------- helpers: data
    JsonArray arr(String k) { JsonElement e = seed.get(k); return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray(); }

    String cfg(String k) { JsonElement e = seed.getAsJsonObject("config").get(k); return e == null ? "" : e.getAsString(); }

    String text(String k) {
        JsonElement e = seed.getAsJsonObject("agreement").get(k);
        return e == null ? fail("内容不存在") : e.getAsString();
    }

    JsonArray dic(String t) {
        JsonElement d = seed.getAsJsonObject("dic").get(t);
        JsonArray a = d == null ? fail("字典类型不存在") : d.getAsJsonArray().deepCopy();
        for (JsonElement e : a) for (String k : new String[]{"img", "litpic"}) if (!e.getAsJsonObject().has(k)) e.getAsJsonObject().addProperty(k, "");
        return a;
    }

    JsonObject dicItem(String t, int id) {
        for (JsonElement e : seed.getAsJsonObject("dic").getAsJsonArray(t)) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    String dn(String t, String ids) {
        StringJoiner j = new StringJoiner(",");
        for (String s : ids.split(",")) { JsonObject o = dicItem(t, toI(s)); if (o != null) j.add(o.get("name").getAsString()); }
        return j.toString();
    }

    JsonObject item(String k, int id, String err) {
        for (JsonElement e : arr(k)) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return fail(err);
    }

    static JsonArray names(JsonArray a) {
        JsonArray r = new JsonArray();
        for (JsonElement e : a) { JsonObject o = new JsonObject(); o.add("id", e.getAsJsonObject().get("id")); o.add("name", e.getAsJsonObject().get("name")); r.add(o); }
        return r;
    }

    static JsonArray kid(JsonArray a, int id, String k) {
        for (JsonElement e : a) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().getAsJsonArray(k);
        return fail("地区不存在");
    }

    static JsonArray filter(JsonArray a, String k, String v) {
        JsonArray r = new JsonArray();
        for (JsonElement e : a) if (e.getAsJsonObject().get(k).getAsString().equals(v)) r.add(e);
        return r;
    }

    String cname(Row h) { JsonObject c = counties.get(h.i("region")); return c == null ? "" : c.get("name").getAsString(); }

    JsonObject countyByName(String n) {
        for (JsonObject c : counties.values()) if (c.get("name").getAsString().equals(n)) return c;
        return null;
    }

    boolean inRegion(String county, String f) {
        if (f.isEmpty() || f.equals(county)) return true;
        JsonObject c = countyByName(county);
        return c != null && (f.equals(c.get("city").getAsString()) || f.equals(c.get("province").getAsString()));
    }

    String[] coords(String county, String area) {
        for (Row a : areas) if (a.s("name").equals(area) && a.s("county").equals(county) && num(a.s("lat")) != null) return new String[]{a.s("lat"), a.s("lng")};
        JsonObject c = countyByName(county);
        return c == null ? new String[]{"", ""} : new String[]{c.get("lat").getAsString(), c.get("lng").getAsString()};
    }

    String promo(JsonObject c) { return c != null && c.has("img") ? c.get("img").getAsString() : cfg("promo"); }

    String bankOf(String no) {
        for (JsonElement e : arr("banks")) {
            JsonObject b = e.getAsJsonObject();
            if (b.has("bin")) for (JsonElement p : b.getAsJsonArray("bin")) if (no.startsWith(p.getAsString())) return b.get("name").getAsString();
        }
        return "银行卡";
    }

    Row get(List<Row> l, int id, String err) { Row r = find(l, id); return r != null ? r : fail(err); }

    static Row find(List<Row> l, int id) {
        for (Row r : l) if (r.i("id") == id) return r;
        return null;
    }

    Member mem(int id) { Member m = members.get(id); return m != null ? m : fail("用户不存在，请重新登录"); }

    Row own(List<Row> l, int id, int me, String what) {
        Row r = get(l, id, what + "不存在");
        if (r.i("member_id") != me) fail("只能操作自己的" + what);
        if (r.i("status") != 1) fail(what + "当前状态不可操作");
        return r;
    }

    Row party(int id, int me) {
        Row c = get(contracts, id, "合同不存在");
        return c.i("member_id") == me || c.i("user_id") == me ? c : fail("无权操作该合同");
    }

    Row refund(Row c) {
        for (Row f : refunds) if (f.i("contract_id") == c.i("id")) return f;
        return null;
    }

    Row myCard(int me, int id) {
        Row c = get(cards, id, "银行卡不存在");
        return c.i("member_id") == me && c.i("status") == 1 ? c : fail("银行卡不存在");
    }

    static <T> List<T> rev(List<T> l) { List<T> r = new ArrayList<>(l); Collections.reverse(r); return r; }

    static List<Row> select(List<Row> l, Predicate<Row> f) {
        List<Row> r = new ArrayList<>();
        for (Row x : rev(l)) if (f.test(x)) r.add(x);
        return r;
    }

    static <T> List<T> page(List<T> l, Q q) {
        int a = Math.min(l.size(), (Math.max(1, q.i("page")) - 1) * PAGE);
        return new ArrayList<>(l.subList(a, Math.min(l.size(), a + PAGE)));
    }

    int collected(int me, String k, int id) {
        for (Row c : collects) if (c.i("member_id") == me && c.i(k) == id) return 1;
        return 0;
    }

    Object collect(int me, String k, int id) {
        mem(me);
        if (collected(me, k, id) == 1) fail("已收藏");
        collects.add(R("id", ++seq, "member_id", me, "house_id", k.equals("house_id") ? id : 0, "rent_seeking_id", k.equals("house_id") ? 0 : id, "add_time", now()));
        return NONE;
    }

    Object uncollect(int me, String k, int id) {
        if (!collects.removeIf(c -> c.i("member_id") == me && c.i(k) == id)) fail("尚未收藏");
        return NONE;
    }

    void houseFields(Row h, Q q) {
        Row n = new Row();
        n.putAll(h);
        for (String k : HF)
            if (q.has(k) && !(k.equals("is_money") && q.s(k).equals("-1"))) n.put(k, k.matches("litpics?|video|house_contract") ? normCsv(q.s(k)) : q.s(k));
        if (!counties.containsKey(n.i("region"))) fail("请选择房源所在区域");
        if (dicItem("houes_type", n.i("houes_type")) == null) fail("请选择出租类型");
        if (dicItem("apartment", n.i("apartment")) == null) fail("请选择户型");
        if (n.s("house_area").isEmpty()) fail("请选择小区");
        if (n.s("title").isEmpty()) fail("请填写房源标题");
        Double money = num(n.s("money"));
        if (money == null || money <= 0) fail("请填写正确的租金");
        String[] c = coords(cname(n), n.s("house_area"));
        h.putAll(n.p("lat", c[0], "lng", c[1], "time", today()));
    }

    void seekFields(Row r, Q q) {
        Row n = new Row();
        n.putAll(r);
        for (String k : SF) if (q.has(k)) n.put(k, q.s(k));
        if (n.s("username").isEmpty() || n.s("mobile").isEmpty()) fail("请填写联系人和联系电话");
        if (n.s("region").isEmpty()) fail("请选择求租区域");
        for (String k : new String[]{"apartment", "pay", "type", "houes_ren", "dir"})
            if (n.i(k) != 0 && dicItem(k.equals("type") ? "houes_type" : k, n.i(k)) == null) fail("选项不存在，请重新选择");
        Double m = num(n.s("money"));
        if (m == null || m <= 0) fail("请填写正确的预算");
        String[] c = coords(n.s("region"), n.s("house_area"));
        r.putAll(n.p("money", String.valueOf(Math.round(m)), "lat", c[0], "lng", c[1], "time", today()));
    }

    boolean fits(Row h, Row r) {
        return h.i("status") == 1 && r.i("status") == 1 && cname(h).equals(r.s("region"))
                && (r.i("apartment") == 0 || r.i("apartment") == h.i("apartment")) && h.d("money") <= r.i("money");
    }

    boolean price(Q q, double m) {
        JsonObject b = q.i("money") > 0 ? dicItem("money", q.i("money")) : null;
        if (b != null && (m < b.get("min").getAsDouble() || b.get("max").getAsDouble() > 0 && m > b.get("max").getAsDouble())) return false;
        Double lo = q.n("money_di"), hi = q.n("money_gao");
        return (lo == null || m >= lo) && (hi == null || m <= hi);
    }

    static boolean eq(Q q, String k, Row r, String rk) { return q.i(k) <= 0 || r.i(rk) == q.i(k); }

    static String kw(Q q) { return q.s("house_area").isEmpty() ? q.s("area_id") : q.s("house_area"); }

    List<Row> houseSearch(Q q, boolean near) {
        String ip = q.s("is_personal"), kw = kw(q);
        int want = near ? (ip.equals("1") ? 1 : ip.equals("0") ? 0 : -1) : (ip.equals("1") ? 1 : ip.equals("2") ? 0 : -1);
        List<Row> l = select(houses, h -> h.i("status") == 1 && (near || inRegion(cname(h), q.s("region")))
                && eq(q, "houes_type", h, "houes_type") && eq(q, "apartment", h, "apartment") && eq(q, "houes_ren", h, "houes_ren") && eq(q, "dir", h, "dir")
                && price(q, h.d("money")) && (kw.isEmpty() || h.s("house_area").contains(kw) || h.s("title").contains(kw))
                && (want < 0 || members.get(h.i("member_id")).isPersonal == want));
        if (near) l.sort(Comparator.comparingDouble((Row h) -> dist(h, q)));
        l.replaceAll(this::hv);
        return l;
    }

    List<Row> seekSearch(Q q, boolean near) {
        String kw = kw(q);
        List<Row> l = select(seeks, r -> r.i("status") == 1 && (near || inRegion(r.s("region"), q.s("region")))
                && eq(q, "houes_type", r, "type") && eq(q, "apartment", r, "apartment") && eq(q, "houes_ren", r, "houes_ren") && eq(q, "dir", r, "dir")
                && price(q, r.i("money")) && (kw.isEmpty() || r.s("house_area").contains(kw) || r.s("describe").contains(kw)));
        if (near) l.sort(Comparator.comparingDouble((Row r) -> dist(r, q)));
        l.replaceAll(this::sv);
        return l;
    }

    static double dist(Row r, Q q) {
        Double a = num(r.s("lat")), b = num(r.s("lng")), c = q.n("lat"), d = q.n("lng");
        if (a == null || b == null || c == null || d == null) return Double.MAX_VALUE;
        double x = Math.sin(Math.toRadians(c - a) / 2), y = Math.sin(Math.toRadians(d - b) / 2);
        return 12742000 * Math.asin(Math.sqrt(x * x + Math.cos(Math.toRadians(a)) * Math.cos(Math.toRadians(c)) * y * y));
    }

    Object book(int kind, Member m, int to, int hid, int rid, Q q, String what) {
        if (q.s("username").isEmpty() || q.s("mobile").isEmpty()) fail("请填写联系人和联系电话");
        LocalDate d = date(q.s("time"), "请选择看房日期");
        if (d.isBefore(LocalDate.now())) fail("看房日期不能早于今天");
        for (Row a : reserves)
            if (a.i("member_id") == m.id && a.i("house_id") == hid && a.i("rent_seeking_id") == rid && a.i("status") >= 1) fail("您已预约过，请勿重复预约");
        reserves.add(R("id", ++seq, "kind", kind, "member_id", m.id, "user_id", to, "house_id", hid, "rent_seeking_id", rid,
                "username", q.s("username"), "mobile", q.s("mobile"), "time", d.toString(), "status", 1, "add_time", now()));
        msg(to, m.name + " 预约了您的" + what + "，看房日期 " + d);
        return NONE;
    }

    List<Row> resList(int me, int kind, boolean mine, int st) {
        List<Row> l = select(reserves, a -> a.i("kind") == kind && a.i(mine ? "member_id" : "user_id") == me && (a.i("status") == st || st == 1 && a.i("status") == 2));
        l.replaceAll(a -> {
            boolean ok = a.i("status") == 2;
            Row h = find(houses, a.i("house_id")), r = find(seeks, a.i("rent_seeking_id"));
            Member o = members.get(a.i(mine ? "user_id" : "member_id"));
            String mob = !ok ? "" : !mine ? a.s("mobile") : h != null && !h.s("mobile").isEmpty() ? h.s("mobile") : r != null ? r.s("mobile") : o.mobile;
            Row v = R("id", a.i("id"), "house_id", a.i("house_id"), "rent_seeking_id", a.i("rent_seeking_id"), "status", a.i("status"), "time", a.s("time"),
                    "is_see", ok && LocalDate.parse(a.s("time")).isBefore(LocalDate.now()) ? "已看房" : "未看房", "mobile", mob,
                    "username", mine ? o.name : a.s("username"), "member", R("id", o.id, "name", o.name, "litpic", o.litpic, "mobile", mob));
            if (kind == 1) return v.p("house", hv(h));
            Row s = sv(r);
            return v.p("RentSeeking", s, "rent_seeking", s, "rentSeeking", s, "House_area", R("name", r.s("house_area")));
        });
        return l;
    }

    Object resStatus(Q q, String who, int st, String verb) {
        Row a = get(reserves, q.i("id"), "预约不存在");
        if (a.i(who) != q.i("member_id")) fail("无权操作该预约");
        if (a.i("status") != 1) fail("该预约已处理");
        a.put("status", st);
        msg(a.i(who.equals("member_id") ? "user_id" : "member_id"), mem(q.i("member_id")).name + " " + verb + "了 " + a.s("time") + " 的看房预约");
        return NONE;
    }

    void makeBills(Row c) {
        LocalDate s = LocalDate.parse(c.s("start_time")), e = LocalDate.parse(c.s("end_time"));
        int n = Math.max(1, c.i("pay_time")), k = 0;
        for (LocalDate d = s; d.isBefore(e) && k < 240; d = d.plusMonths(n)) {
            LocalDate to = d.plusMonths(n).minusDays(1);
            bills.add(R("id", ++seq, "contract_id", c.i("id"), "house_id", c.i("house_id"), "member_id", c.i("member_id"), "user_id", c.i("user_id"),
                    "money", fmt(c.d("price") * n), "sort", String.valueOf(++k), "start_time", d.toString(), "end_time", (to.isAfter(e) ? e : to).toString(), "status", 0));
        }
    }

    void pts(Member m, String kind, int n, String remark) {
        if (kind.equals("integral")) m.integral += n; else m.credit += n;
        points.add(R("id", ++seq, "member_id", m.id, "kind", kind, "remark", remark, "integral", Math.abs(n), "credit_score", Math.abs(n), "status", n >= 0 ? 1 : 2, "time", stamp()));
    }

    List<Row> ledger(int me, String kind) { return select(points, r -> r.i("member_id") == me && r.s("kind").equals(kind)); }

    void rec(Member m, double amt, String remark) {
        m.balance += amt;
        records.add(R("id", ++seq, "member_id", m.id, "money", fmt2(Math.abs(amt)), "remark", remark, "status", amt >= 0 ? 1 : 2, "time", stamp(), "add_time", now(), "qw_id", 0));
    }

    void msg(int to, String text) { msgs.add(R("id", ++seq, "member_id", to, "ch", "sys", "message", text, "time", stamp(), "read", 0)); }

    void dyn(int to, String text, String k, int id) { msgs.add(R("id", ++seq, "member_id", to, "ch", "dyn", "message", text, "time", stamp(), "read", 0, k, id)); }

    List<Row> box(int me, String ch) { return select(msgs, r -> r.i("member_id") == me && r.s("ch").equals(ch)); }

    static int unread(List<Row> l) { return (int) l.stream().filter(r -> r.i("read") == 0).count(); }

    static Row brief(Row r) { return R("id", r.i("id"), "message", r.s("message"), "time", r.s("time")); }

    void code(String mobile) {
        if (!mobile.matches("1\\d{10}")) fail("请输入正确的手机号");
        String c = String.format("%06d", rnd.nextInt(1_000_000));
        sms.put(mobile, c);
        smsAt.put(mobile, System.currentTimeMillis());
        System.out.println("[SMS] " + mobile + " 验证码 " + c);
    }

    void check(String mobile, String c) {
        String s = sms.get(mobile);
        if (s == null || System.currentTimeMillis() - smsAt.get(mobile) > 600_000) fail("验证码已失效，请重新获取");
        if (!s.equals(c)) fail("验证码错误");
        sms.remove(mobile);
    }

    Up upload(Q q) {
        for (Up u : q.files) if ("file".equals(u.name)) return u;
        return fail("请先签名");
    }

    String save(Up u) {
        String f = u.file == null ? "" : URLDecoder.decode(u.file, UTF_8), e = f.substring(f.lastIndexOf('.') + 1).toLowerCase(), t = String.valueOf(u.type);
        if (!e.matches("[a-z0-9]{2,5}")) e = t.contains("png") ? "png" : t.contains("mp4") || t.contains("video") ? "mp4" : t.contains("gif") ? "gif" : "jpg";
        String rel = "/upload/" + today().replace("-", "") + "/" + hex(bytes(16)) + "." + e;
        try {
            Path p = dir.resolve(rel.substring(1));
            Files.createDirectories(p.getParent());
            Files.write(p, u.data);
        } catch (IOException x) { throw new UncheckedIOException(x); }
        return rel;
    }

    // ---------------------------------------------------------------- helpers: views
    static Row person(Member m) {
        return m == null ? null : R("id", m.id, "name", m.name, "litpic", m.litpic, "mobile", m.mobile, "score", m.score, "is_personal", m.isPersonal);
    }

    static Row login(Member m) {
        return R("id", m.id, "litpic", m.litpic, "name", m.name, "mobile", m.mobile, "is_vip", m.vip, "certified", m.certified, "is_personal", m.isPersonal);
    }

    static Row mine(Member m) {
        return login(m).p("mail", m.mail, "tel", m.tel, "card_id", m.cardId, "username", m.username, "is_sign_in", today().equals(m.lastSign) ? 1 : 0,
                "money", fmt2(m.balance), "integral", m.integral, "credit_score", m.credit, "score", m.score,
                "img", R("business_license", m.businessLicense, "empower", m.empower));
    }

    Row hv(Row h) {
        if (h == null) return null;
        Member o = members.get(h.i("member_id"));
        return R("id", h.i("id"), "member_id", h.i("member_id"), "user_id", h.i("member_id"), "title", h.s("title"), "litpic", h.s("litpic"),
                "litpics", h.s("litpics"), "video", h.s("video"), "house_contract", h.s("house_contract"), "area", h.s("area") + "㎡",
                "apartment", dn("apartment", h.s("apartment")), "dir", dn("dir", h.s("dir")), "floor", h.i("floor"), "floor_no", h.s("floor_no"),
                "title_floor", h.s("title_floor") + "层", "money", fmt(h.d("money")), "deposit", (int) Math.round(h.d("deposit")),
                "is_money", h.i("is_money") == 1 ? "收押金" : "不收押金", "is_personal", o != null && o.isPersonal == 0 ? "企业" : "个人",
                "bright_spot", dn("houes_label", h.s("bright_spot")), "houes_mat", dn("houes_mat", h.s("houes_mat")),
                "houes_type", dn("houes_type", h.s("houes_type")), "houes_ren", dn("houes_ren", h.s("houes_ren")), "house_area", h.s("house_area"),
                "region", cname(h), "pay", dn("pay", h.s("pay")), "see_time", h.s("see_time"), "describe", h.s("describe"), "name", h.s("name"),
                "mobile", h.s("mobile"), "lat", h.s("lat"), "lng", h.s("lng"), "status", h.i("status"), "browse", h.i("browse"),
                "add_time", h.i("add_time"), "time", h.s("time"));
    }

    Row sv(Row r) {
        if (r == null) return null;
        Member m = members.get(r.i("member_id"));
        String t = dn("houes_type", r.s("type"));
        return R("id", r.i("id"), "member_id", r.i("member_id"), "user_id", r.i("member_id"), "username", r.s("username"), "mobile", r.s("mobile"),
                "region", r.s("region"), "house_area", r.s("house_area"), "type", t, "houes_type", t, "apartment", dn("apartment", r.s("apartment")),
                "houes_ren", dn("houes_ren", r.s("houes_ren")), "dir", dn("dir", r.s("dir")), "pay", dn("pay", r.s("pay")), "money", r.i("money"),
                "describe", r.s("describe"), "status", r.i("status"), "browse", r.i("browse"), "lat", r.s("lat"), "lng", r.s("lng"),
                "add_time", r.i("add_time"), "time", r.s("time"), "memberData", R("id", m.id, "name", m.name, "litpic", m.litpic));
    }

    Row cv(Row c, int viewer) {
        Row f = refund(c);
        String why = f == null ? "" : dn("refund", f.s("refund"));
        return R("id", c.i("id"), "house_id", c.i("house_id"), "member_id", c.i("member_id"), "user_id", c.i("user_id"), "status", c.i("status"),
                "start_time", c.s("start_time"), "end_time", c.s("end_time"), "price", c.s("price"), "litpic", c.s("litpic"),
                "count", select(reviews, r -> r.i("contract_id") == c.i("id") && r.i("member_id") == viewer).size(),
                "house", hv(find(houses, c.i("house_id"))), "member", person(members.get(c.i("member_id"))), "user", person(members.get(c.i("user_id"))),
                "refund", f == null ? null : R("id", f.i("id"), "status", f.i("status"), "refund", why, "money", f.s("money"), "time", f.s("time"),
                        "comment", f.s("comment"), "dic", R("id", f.i("refund"), "name", why)));
    }

    static Row cardView(Row c) {
        return R("id", c.i("id"), "opening_bank", c.s("opening_bank"), "card", c.s("card"), "name", c.s("name"), "mobile", c.s("mobile"), "status", c.i("status"));
    }

    String contractPage(int id) {
        Row c = find(contracts, id);
        if (c == null) return null;
        Row h = find(houses, c.i("house_id"));
        Member a = members.get(c.i("member_id")), b = members.get(c.i("user_id"));
        StringBuilder s = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>房屋租赁合同</title></head><body><h2>房屋租赁合同</h2><p>合同编号：" + id + "　状态："
                + (c.i("status") == 0 ? "待签署" : c.i("status") == 1 ? "已签署" : "已终止") + "</p><table border=\"1\" cellpadding=\"4\">");
        String[][] rows = {{"出租方（甲方）", a.name + "　" + a.mobile}, {"承租方（乙方）", b.name + "　" + b.mobile},
                {"房源", h == null ? "" : h.s("title") + "　" + h.s("house_area")}, {"签署时间", c.s("sign_time")}};
        for (String[] r : rows) s.append("<tr><th>").append(esc(r[0])).append("</th><td>").append(esc(r[1])).append("</td></tr>");
        for (int i = 0; i < CF.length; i++)
            s.append("<tr><th>").append(CL[i]).append("</th><td>").append(esc(CF[i].equals("dic_pay") ? dn("pay", c.s(CF[i])) : c.s(CF[i]))).append("</td></tr>");
        s.append("</table>");
        for (String[] g : new String[][]{{"甲方签名", c.s("lessor_sign")}, {"乙方签名", c.s("tenant_sign")}, {"入住照片", c.s("litpic")}})
            for (String u : g[1].split(",")) if (!u.isEmpty()) s.append("<p>").append(g[0]).append("<br><img style=\"max-width:100%\" src=\"").append(esc(u)).append("\"></p>");
        return s.append("</body></html>").toString();
    }

    // ---------------------------------------------------------------- helpers: values
    static int toI(String s) { Double d = num(s); return d == null ? 0 : (int) Math.round(d); }

    static Double num(String s) {
        try { double d = Double.parseDouble(s.trim()); return Double.isFinite(d) ? d : null; } catch (Exception e) { return null; }
    }

    static String fmt(double d) { return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.2f", d); }

    static String fmt2(double d) { return String.format("%.2f", d); }

    static String today() { return LocalDate.now().toString(); }

    static String stamp() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")); }

    static int now() { return (int) (System.currentTimeMillis() / 1000); }

    static LocalDate date(String s, String err) {
        try { return LocalDate.parse(s, DateTimeFormatter.ofPattern("uuuu-M-d")); } catch (Exception e) { return fail(err); }
    }

    static String abs(Q q, String u) { return u.isEmpty() || u.startsWith("http") ? u : q.host + u; }

    static String norm(String u) { int i = u.indexOf("/upload/"); return u.startsWith("http") && i > 0 ? u.substring(i) : u; }

    static String normCsv(String s) {
        StringJoiner j = new StringJoiner(",");
        for (String u : s.split(",")) if (!u.trim().isEmpty()) j.add(norm(u.trim()));
        return j.toString();
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    static String hash(String s) {
        try { return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF_8))); } catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    byte[] bytes(int n) { byte[] b = new byte[n]; rnd.nextBytes(b); return b; }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static long crc64(byte[] b) {
        long c = -1;
        for (byte x : b) {
            c ^= x & 0xff;
            for (int k = 0; k < 8; k++) c = (c & 1) != 0 ? (c >>> 1) ^ 0xC96C5795D7870F42L : c >>> 1;
        }
        return ~c;
    }
}
