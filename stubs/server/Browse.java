// Stand-in shop server: catalogue endpoints (home, categories, goods, shops, sales, brands,
// markets, promotions, search, areas, help and other lists).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.Db.*;

final class Browse {
    static void register(Map<String, ShopServer.Api> r) {
        r.put("index/index", q -> {
            List<M> lim = running();
            return ok("", "qq", cfg.s("qq"), "time", saleTime(lim), "banner_list", ads("home"),
                    "pro_list", map(t("promotions"), p -> p.pick("id", "title")),
                    "limitedIsOpen", "1", "limited_list", page(map(lim, Browse::rush), "1"),
                    "hot_list", ads("hot"), "type_list", map(t("markets"), m -> m.pick("id", "title", "picUrl")),
                    "shop_list", map(t("shops"), Browse::shopCard),
                    "like_list", map(bestSellers(""), g -> card(g).with("recommend", g.s("recommend"))));
        });
        r.put("index/check_update", q -> {
            String v = System.getProperty(ShopServer.VERSION, "");
            return !v.isEmpty() && num(v) > num(q.p("versions"))
                    ? ok("发现新版本", "url", "http://app.example/download/lyg_" + v + ".apk") : res(201, "");
        });

        // categories
        r.put("goods_type/left_list", q -> ok("", "data", map(children("0"), c -> c.pick("id", "title"))));
        r.put("goods_type/right_list", q -> {
            M ad = ad("category");
            return ok("", "ad_find", M.of("skip_type", ad.s("skip_type"), "ad_img", ad.s("picUrl"), "linkUrl", ad.s("linkUrl")),
                    "data", tree(q.p("id"), "id", "title", "picUrl", "parenTid"));
        });
        r.put("goods_type/recommend_list", q -> ok("", "ad_find", ad("category").pick("skip_type", "picUrl", "linkUrl"),
                "data", map(where("cats", "rec", "1"), c -> c.pick("id", "title", "picUrl", "parenTid"))));

        // goods
        r.put("shop_goods/goods_list", q -> {
            if (!q.p("title").isEmpty() && num(q.p("page")) <= 1) searched(q.p("title"));
            M brand = get("brands", q.p("brand_id"));
            List<M> l = filter(t("goods"), g -> inCat(g, q.p("goods_id")) && inCat(g, q.p("class_id"))
                    && (brand == null || g.is("member_id", brand.s("shop_id"))));
            return ok("", "data", page(map(sort(l, q), Db::card), q.p("page")));
        });
        r.put("shop_goods/view", Browse::view);
        r.put("shop_goods/attr_gain", q -> {
            M g = goods(q.p("goods_id"));
            return ok("", "data", M.of("price", price(g, attr(g, q.p("attr"))), "inventory", g.i("stock")));
        });
        r.put("shop_goods/combo_list", q -> {
            M c = need("combos", q.p("combo_id"), "套餐不存在");
            List<M> gs = map(ids(c.s("goods_id")), Db::goods);
            return ok("", "combo", M.of("combo_price", c.s("combo_price"), "total", money(gs.stream().mapToDouble(g -> g.d("price")).sum())),
                    "shop", M.of("shop_id", c.s("shop_id"), "shop_title", shop(c.s("shop_id")).s("title")),
                    "data", map(gs, g -> card(g).with("is_treasure", g.s("is_treasure"), "goods_attr", g.list("attr"),
                            "attr", String.join(",", map(g.<M>list("attr"), a -> a.<String>list("list").get(0))))));
        });
        r.put("shop_goods/flash_sale", q -> limited(q.p("goods_id")) != null ? ok("抢购进行中") : res(400, "该商品不在抢购中"));
        r.put("shop_goods_evaluate/combo_list", q -> {
            List<M> all = sorted(where("evaluations", "goods_id", q.p("goods_id")), newest());
            List<M> shown = filter(all, e -> any(q.p("grade"), level(e)) && (!q.p("img").equals("true") || !e.list("pics").isEmpty()));
            return ok("", "statistics", M.of("all_count", all.size(), "good_count", count(all, "4"), "centre_count", count(all, "3"),
                    "bad_count", count(all, "2"), "img_count", filter(all, e -> !e.list("pics").isEmpty()).size()),
                    "data", page(map(shown, Browse::review), q.p("page")));
        });

        // shops
        r.put("shop/top_find", q -> {
            M s = need("shops", q.p("shop_id"), "店铺不存在");
            return ok("", "data", s.pick("create_time", "type", "logo", "phone", "is_treasure", "title", "name", "description", "banner")
                            .with("collect_number", where("collects", "type_id", "2", "list_id", s.s("id")).size()),
                    "collect_state", collected(q.p("user_id"), "2", s.s("id")) ? "1" : "");
        });
        r.put("shop/index_info", q -> {
            M s = need("shops", q.p("shop_id"), "店铺不存在");
            List<M> gs = sorted(where("goods", "member_id", s.s("id")), by("sale_number", true));
            List<M> coupons = filter(where("coupons", "shop_id", s.s("id")), c -> !Account.expired(c));
            M d = M.of("coupon", map(coupons, c -> c.pick("id", "number", "actual_price", "virtual_price")
                    .with("receive_status", Account.claimed(q.p("user_id"), c) ? "1" : "2")));
            String[] img = {"left_img", "right_img_one", "right_img_two", "right_img_three"}, id = {"left_id", "right_one_id", "right_two_id", "right_three_id"};
            for (int i = 0; i < 4; i++) d.with(img[i], i < gs.size() ? gs.get(i).s("thumb_img") : "", id[i], i < gs.size() ? gs.get(i).s("id") : "0");
            return ok("", "data", d, "goods_list", page(map(gs, Db::card), q.p("page")));
        });
        r.put("shop/goods_list", q -> {
            List<M> l = filter(where("goods", "member_id", q.p("user_id")),
                    g -> inCat(g, q.p("parenTid")) && (!q.p("promotion").equals("1") || promoted(g)));
            return ok("", "data", page(map(sort(l, q), Db::card), q.p("page")));
        });
        r.put("shop/new_list", q -> ok("", "data", byDay(sorted(where("goods", "member_id", q.p("user_id")),
                Comparator.comparing((M g) -> g.s("create_time")).reversed()), "create_time", Db::card)));
        r.put("shop/shop_goods_list", q -> {
            List<M> gs = where("goods", "member_id", q.p("user_id")), out = new ArrayList<>();
            for (M top : children("0"))
                for (M c : children(top.s("id")))
                    if (gs.stream().anyMatch(g -> inCat(g, c.s("id"))))
                        out.add(c.pick("id", "parenTid", "title").with("classify", map(filter(children(c.s("id")),
                                x -> gs.stream().anyMatch(g -> inCat(g, x.s("id")))), x -> x.pick("id", "parenTid", "title"))));
            return ok("", "data", out);
        });
        r.put("shop/shop_list", q -> ok("", "data", page(map(filter(t("shops"), s -> s.s("title").contains(q.p("title"))), Browse::shopCard), q.p("page"))));
        r.put("discover_shop/type_list", q -> ok("", "data", map(t("shop_types"), s -> s.pick("id", "title"))));
        r.put("discover_shop/goods_list", q -> ok("", "ad_find", ad("discover").pick("picUrl", "linkUrl", "skip_type"),
                "data", page(map(filter(t("shops"), s -> any(q.p("type_id"), s.s("type_id"))), Browse::shopCard), q.p("page"))));

        // flash sales, daily specials, rankings, brands, markets, promotions
        r.put("limited/limited_list", q -> {
            List<M> lim = running();
            return ok("", "time", saleTime(lim), "data", page(map(lim, Browse::rush), q.p("page")));
        });
        r.put("sale/sale_type", q -> ok("", "data", tree("0", "id", "parenTid", "title")));
        r.put("sale/sale_list", q -> ok("", "data", page(map(filter(t("sales"), s -> inCat(goods(s.s("goods_id")), q.p("parenTid"))), s -> {
            M g = goods(s.s("goods_id"));
            return card(g).with("goods_id", g.s("id"), "status", s.s("status"), "parenTid", g.s("cat"), "sale_price", s.s("sale_price"));
        }), q.p("page"))));
        r.put("hot_sale/hot_list", q -> ok("", "data", page(map(children("0"),
                c -> c.pick("id", "title").with("goods", map(head(bestSellers(c.s("id")), 3), Db::card))), q.p("page"))));
        r.put("hot_sale/type_list", q -> ok("", "data", tree("0", "id", "parenTid", "title")));
        r.put("hot_sale/goods_list", q -> ok("", "data", map(head(bestSellers(q.p("parenTid")), 20), Db::card)));
        r.put("brand/brand_type", q -> ok("", "data", map(t("brand_types"), b -> b.pick("id", "picUrl", "title")
                .with("brand_list", map(where("brands", "type_id", b.s("id")), x -> x.pick("picUrl", "shop_id"))))));
        r.put("brand/brand_index", q -> {
            List<String> letters = ids(q.p("letter"));
            List<M> l = filter(t("brands"), b -> any(q.p("type_id"), b.s("type_id")) && (letters.isEmpty() || letters.contains(b.s("letter"))));
            return ok("", "data", page(map(l, b -> b.pick("shop_id", "picUrl")), q.p("page")));
        });
        r.put("hot_market/market_type", q -> ok("", "data", ads("market"), "type", map(t("markets"), m -> m.pick("id", "title", "picUrl"))));
        r.put("hot_market/market_list", q -> ok("", "banner_list", ads("market"), "data", tree(q.p("id"), "id", "title", "parenTid"),
                "goods_list", page(map(sort(filter(t("goods"), g -> inCat(g, q.p("id"))), q), Db::card), q.p("page"))));
        r.put("promotion/pro_list", q -> ok("", "data", page(map(t("promotions"),
                p -> p.pick("id", "title", "content", "goods_id", "picUrl", "create_time")
                        .with("goods", map(ids(p.s("goods_id")), id -> goods(id).pick("id", "thumb_img")))), q.p("page"))));
        r.put("promotion/pro_goods", q -> ok("", "data", map(ids(q.p("goods_id")), id -> goods(id).pick("title", "thumb_img", "id"))));

        // search, areas, help and small lists
        r.put("search/hot", q -> ok("", "data", map(head(sorted(t("hot"), by("count", true)), 10), h -> h.s("word"))));
        r.put("area/province_list", q -> ok("", "data", areas("0")));
        r.put("area/city_list", q -> ok("", "data", areas(q.p("area_id"))));
        r.put("area/area_list", q -> ok("", "data", areas(q.p("area_id"))));
        r.put("config/info_list", q -> ok("", "data", map(t("help"), h -> h.pick("title", "id"))));
        r.put("config/service_phone", q -> ok("", "data", cfg.s("service_phone")));
        r.put("feedback/feedback_list", q -> ok("", "data", map(t("feedback_types"), f -> f.pick("title"))));
        r.put("member_order/logistics", q -> ok("", "data", map(t("express"), e -> e.pick("name", "code", "id"))));
    }

    /** Goods details; a logged-in view is recorded in the browse history. act=limited adds the flash sale. */
    private static M view(Req q) {
        M g = goods(q.p("id")), u = get("users", q.p("user_id")), lim = limited(g.s("id")), cat = get("cats", g.s("cat"));
        if (u != null && num(q.p("page")) <= 1) Account.browse(u, g);
        List<M> evs = sorted(where("evaluations", "goods_id", g.s("id")), newest());
        M combo = filter(t("combos"), c -> ids(c.s("goods_id")).contains(g.s("id"))).stream().findFirst().orElse(new M());
        M d = card(g).with("collection_status", u != null && collected(u.s("id"), "1", g.s("id")) ? "1" : "2",
                "picArr", g.list("pics").isEmpty() ? Collections.singletonList(g.s("thumb_img")) : g.get("pics"),
                "shop", shop(g.s("member_id")).pick("type", "logo", "title", "description", "phone"),
                "is_treasure", g.s("is_treasure"), "freight", g.s("freight"), "evaluate", String.valueOf(evs.size()),
                "combo", map(ids(combo.s("goods_id")), id -> goods(id).pick("id", "title", "thumb_img", "price")), "combo_id", combo.s("id"),
                "goods_attr", g.list("attr"), "limited_time", lim == null ? "" : lim.s("end"));
        if (!evs.isEmpty()) d.put("evaluate_info", review(evs.get(0)).with("member_id", evs.get(0).s("user_id"), "id", evs.get(0).s("id")));
        List<M> related = filter(bestSellers(cat == null ? "" : cat.s("parenTid")), x -> !x.is("id", g.s("id")));
        M res = ok("", "data", d, "goods_list",
                page(map(related, x -> x.pick("id", "title", "sale_number", "price").with("picUrl", x.s("thumb_img"))), q.p("page")));
        if (q.p("act").equals("limited")) res.put("limited", lim == null ? new ArrayList<>() : Collections.singletonList(
                M.of("current_time", unix(), "end_time", lim.get("end"), "price", lim.s("price"), "purchase_number", lim.s("purchase_number"))));
        return res;
    }

    /** Filters goods by the request's title and price bounds (and freight_type "1" = free shipping),
     *  then sorts by order (sale_number|price|create_time) and rank (asc|desc). */
    private static List<M> sort(List<M> l, Req q) {
        double lo = num(q.p("low_price")), hi = num(q.p("high_price"));
        String title = q.p("title").toLowerCase(), order = q.p("order");
        l = filter(l, g -> g.s("title").toLowerCase().contains(title) && g.d("price") >= lo && (hi <= 0 || g.d("price") <= hi)
                && (!q.p("freight_type").equals("1") || g.d("freight") == 0));
        if (order.isEmpty()) return l;
        return sorted(l, order.equals("create_time") ? Comparator.comparing((M g) -> g.s("create_time")).reversed() : by(order, !q.p("rank").equals("asc")));
    }

    private static List<M> bestSellers(String cat) {
        return sorted(filter(t("goods"), g -> inCat(g, cat)), by("sale_number", true));
    }

    /** Categories under parent, each with its children as "classify". */
    private static List<M> tree(String parent, String... keys) {
        return map(children(parent), c -> c.pick(keys).with("classify", map(children(c.s("id")), x -> x.pick(keys))));
    }

    private static List<M> areas(String parent) {
        return map(where("areas", "parent", parent), a -> a.pick("area_id", "area_name"));
    }

    private static M ad(String place) {
        List<M> l = ads(place);
        return l.isEmpty() ? M.of("skip_type", "", "picUrl", "", "linkUrl", "") : l.get(0);
    }

    private static List<M> running() {
        return filter(t("limited"), l -> limited(l.s("goods_id")) == l);
    }

    private static M saleTime(List<M> lim) {
        return M.of("current_time", unix(), "end_time", lim.stream().mapToLong(l -> ((Number) l.get("end")).longValue()).min().orElse(0));
    }

    private static M rush(M l) {
        M g = goods(l.s("goods_id"));
        return card(g).with("id", l.s("id"), "goods_id", g.s("id"), "parenTid", g.s("cat"), "price", l.s("price"), "price_yuan", g.s("price"),
                "status", "1", "create_time", l.get("start"), "end_time", l.get("end"), "current_time", unix(),
                "describe", l.s("describe"), "number", l.i("number"), "purchase_number", l.i("purchase_number"));
    }

    private static M shopCard(M s) {
        return s.pick("description", "is_treasure", "type", "title", "banner").with("member_id", s.s("id"),
                "goods", map(head(sorted(where("goods", "member_id", s.s("id")), by("sale_number", true)), 3), g -> g.pick("id", "thumb_img", "member_id")));
    }

    private static boolean promoted(M g) {
        return !where("sales", "goods_id", g.s("id")).isEmpty() || t("promotions").stream().anyMatch(p -> ids(p.s("goods_id")).contains(g.s("id")));
    }

    /** Review class as the grade filter names it: "4" good (4-5 stars), "3" middle, "2" bad (1-2). */
    private static String level(M e) {
        return e.i("grade") >= 4 ? "4" : e.i("grade") == 3 ? "3" : "2";
    }

    private static int count(List<M> evs, String level) {
        return filter(evs, e -> level(e).equals(level)).size();
    }

    private static M review(M e) {
        M u = get("users", e.s("user_id"));
        return e.pick("content", "attr", "create_time").with("grade", e.i("grade"), "status", "1",
                "nickname", u == null ? "" : u.s("nickname"), "avatar", u == null ? "" : u.s("avatar"),
                "picArr", map(e.<String>list("pics"), p -> M.of("path", p)));
    }

    /** Counts a searched word for the hot search list. */
    private static void searched(String word) {
        M h = where("hot", "word", word).stream().findFirst().orElseGet(() -> add("hot", M.of("word", word, "count", 0)));
        h.put("count", h.i("count") + 1);
    }
}
