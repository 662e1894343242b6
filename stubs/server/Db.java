// Stand-in shop server: the in-memory state (tables of records seeded from seed.json), the one
// response envelope and the helpers the endpoint classes share.
package server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Db {
    static final Map<String, List<M>> TABLES = new HashMap<>();
    /** Last SMS code per "type:phone". */
    static final Map<String, String> SMS = new HashMap<>();
    static M cfg = new M();
    static int seq;

    static void load(String path) {
        String text;
        try {
            text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("seed file not readable: " + path, e);
        }
        M seed = (M) Json.parse(text);
        TABLES.clear();
        SMS.clear();
        seq = 1000;
        for (Map.Entry<String, Object> e : seed.entrySet())
            if (e.getValue() instanceof List) TABLES.put(e.getKey(), seed.list(e.getKey()));
        cfg = (M) seed.get("config");
        long now = unix();
        for (M l : t("limited")) l.with("start", now - 3600, "end", now + l.i("hours") * 3600L);
    }

    // ---- envelope: every answer is {code, message, ...}
    static M res(int code, String msg, Object... kv) {
        return M.of("code", code, "message", msg).with(kv);
    }

    static M ok(String msg, Object... kv) {
        return res(200, msg, kv);
    }

    static final class Fail extends RuntimeException {
        final M res;

        Fail(M res) {
            super(res.s("message"), null, false, false);
            this.res = res;
        }
    }

    static Fail fail(int code, String msg) {
        return new Fail(res(code, msg));
    }

    static Fail fail(String msg) {
        return fail(400, msg);
    }

    // ---- tables
    static List<M> t(String table) {
        return TABLES.computeIfAbsent(table, k -> new ArrayList<>());
    }

    static String id() {
        return String.valueOf(++seq);
    }

    static M add(String table, M m) {
        if (!m.containsKey("id")) m.put("id", id());
        t(table).add(m);
        return m;
    }

    static M get(String table, String id) {
        for (M m : t(table)) if (m.is("id", id)) return m;
        return null;
    }

    static M need(String table, String id, String msg) {
        M m = get(table, id);
        if (m == null) throw fail(msg);
        return m;
    }

    /** Rows of a table whose keys equal the given values. */
    static List<M> where(String table, String... kv) {
        return filter(t(table), m -> {
            for (int i = 0; i < kv.length; i += 2) if (!m.is(kv[i], kv[i + 1])) return false;
            return true;
        });
    }

    static <T> List<T> filter(List<T> l, Predicate<T> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    static <T, R> List<R> map(List<T> l, Function<T, R> f) {
        return l.stream().map(f).collect(Collectors.toList());
    }

    static <T> List<T> head(List<T> l, int n) {
        return l.subList(0, Math.min(n, l.size()));
    }

    /** A list filter parameter: "" (or "0" where noted by callers) matches everything. */
    static boolean any(String want, String have) {
        return want.isEmpty() || want.equals(have);
    }

    /** Groups rows by the month-day ("12-5") of a date and lists them as [{date, list}]. */
    static List<M> byDay(List<M> rows, String dateKey, Function<M, M> item) {
        Map<String, List<M>> days = new LinkedHashMap<>();
        for (M r : rows)
            days.computeIfAbsent(r.s(dateKey).replaceAll("^\\d+-0?(\\d+)-0?(\\d+).*", "$1-$2"), k -> new ArrayList<>()).add(item.apply(r));
        List<M> out = new ArrayList<>();
        days.forEach((d, l) -> out.add(M.of("date", d, "list", l)));
        return out;
    }

    static <T> List<T> sorted(List<T> l, Comparator<T> c) {
        List<T> r = new ArrayList<>(l);
        r.sort(c);
        return r;
    }

    static Comparator<M> by(String key, boolean desc) {
        Comparator<M> c = Comparator.comparingDouble(m -> m.d(key));
        return desc ? c.reversed() : c;
    }

    static Comparator<M> newest() {
        return Comparator.comparing((M m) -> m.s("create_time")).thenComparing(m -> m.i("id")).reversed();
    }

    /** Laravel-style page of 10: {total, per_page, current_page, last_page, data}; page 0 is page 1. */
    static M page(List<?> rows, String page) {
        // Only total, per_page, current_page, last_page and data are built here, while Laravel's
        // paginator array also carries from, to, path and the page-link URL fields, so a client
        // that reads those gets nothing from this stub.
        int per = 10, p = Math.max(1, (int) num(page)), n = rows.size();
        return M.of("total", n, "per_page", per, "current_page", p, "last_page", Math.max(1, (n + per - 1) / per),
                "data", new ArrayList<>(rows.subList(Math.min(n, (p - 1) * per), Math.min(n, p * per))));
    }

    // ---- values
    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    static List<String> ids(String csv) {
        return filter(Arrays.asList(csv.split(",")), s -> !s.trim().isEmpty()).stream().map(String::trim).collect(Collectors.toList());
    }

    static String now() {
        return date("yyyy-MM-dd HH:mm:ss");
    }

    static String today() {
        return date("yyyy-MM-dd");
    }

    static String date(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    static long unix() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- shared lookups
    static M user(Req q) {
        M u = get("users", q.p("user_id"));
        if (u == null) throw fail("请先登录");
        return u;
    }

    static M goods(String id) {
        return need("goods", id, "商品不存在");
    }

    static M shop(String id) {
        M s = get("shops", id);
        return s == null ? new M() : s;
    }

    static M card(M g) {
        return g.pick("id", "title", "price", "thumb_img", "sale_number", "rebate_percentage", "member_id");
    }

    static List<M> children(String parent) {
        return where("cats", "parenTid", parent);
    }

    /** True when goods g sits in category cat or below it ("" matches all). */
    static boolean inCat(M g, String cat) {
        if (cat.isEmpty()) return true;
        for (M c = get("cats", g.s("cat")); c != null; c = get("cats", c.s("parenTid")))
            if (c.is("id", cat)) return true;
        return false;
    }

    /** Price of goods for an attribute choice "v1,v2" (sku overrides, else the base price). */
    static String price(M g, String attr) {
        Object sku = g.get("sku");
        return sku instanceof M && ((M) sku).containsKey(attr) ? ((M) sku).s(attr) : g.s("price");
    }

    /** The running flash sale of a goods, or null. */
    static M limited(String goodsId) {
        long now = unix();
        for (M l : where("limited", "goods_id", goodsId))
            if (l.d("start") <= now && now < l.d("end")) return l;
        return null;
    }

    /** Checks an attribute choice "v1,v2" against the goods' attribute groups. */
    static String attr(M g, String attr) {
        List<String> chosen = ids(attr);
        List<M> groups = g.list("attr");
        if (chosen.size() != groups.size()) throw fail("请选择商品属性");
        for (int i = 0; i < groups.size(); i++) if (!groups.get(i).list("list").contains(chosen.get(i))) throw fail("请选择商品属性");
        return String.join(",", chosen);
    }

    static List<M> ads(String place) {
        return map(where("ads", "place", place), a -> a.pick("linkUrl", "picUrl", "skip_type", "title"));
    }

    static boolean collected(String uid, String type, String id) {
        return !where("collects", "user_id", uid, "type_id", type, "list_id", id).isEmpty();
    }
}
