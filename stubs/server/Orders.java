// Stand-in shop server: cart, checkout (the DESede-encrypted order), balance payment, orders,
// logistics, after-sales and reviews. Orders are per shop; one checkout gives them a shared
// order_number and each its own shop_order_number.
package server;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Db.*;

final class Orders {
    /** Key and IV of MemberOrderGeneratingOrderPost's SecretAESDESede. */
    private static final byte[] KEY = "YOUR_24_BYTE_DESEDE_KEY_".getBytes(StandardCharsets.UTF_8), IV = "YOUR_IV_".getBytes(StandardCharsets.UTF_8);

    static void register(Map<String, ShopServer.Api> r) {
        r.put("member_shopping_cart/cart_create", q -> {
            M u = user(q), g = goods(q.p("id"));
            if (g.is("member_id", u.s("id"))) throw fail("您不能购买自己店铺的商品");
            String attr = attr(g, q.p("attr"));
            int n = Math.max(1, (int) num(q.p("number")));
            M line = where("carts", "user_id", u.s("id"), "goods_id", g.s("id"), "attr", attr).stream().findFirst().orElse(null);
            if (n + (line == null ? 0 : line.i("number")) > g.i("stock")) throw fail("库存不足");
            if (line != null) line.put("number", line.i("number") + n);
            else add("carts", M.of("user_id", u.s("id"), "goods_id", g.s("id"), "attr", attr, "number", n,
                    "limited_status", q.p("limited_status").equals("1") ? "1" : "0", "create_time", now()));
            return ok("加入购物车成功");
        });
        r.put("member_shopping_cart/cart_list", q -> ok("", "data", byShop(sorted(where("carts", "user_id", user(q).s("id")), newest()), c -> {
            M g = goods(c.s("goods_id"));
            return card(g).with("cart_id", c.s("id"), "goods_id", g.s("id"), "attr", c.s("attr"), "number", c.i("number"), "price", linePrice(c, g));
        })));
        r.put("member_shopping_cart/cart_related", q -> {
            List<M> cart = map(where("carts", "user_id", user(q).s("id")), c -> goods(c.s("goods_id")));
            List<M> l = filter(sorted(t("goods"), by("sale_number", true)), g -> cart.stream().noneMatch(c -> c.is("id", g.s("id"))));
            l.sort((a, b) -> Boolean.compare(!near(a, cart), !near(b, cart)));
            return ok("", "data", map(head(l, 6), Db::card));
        });
        r.put("member_shopping_cart/cart_reduce", q -> {
            M c = need("carts", q.p("id"), "购物车商品不存在");
            int n = c.i("number") + (q.p("type").equals("1") ? 1 : -1) * Math.max(1, (int) num(q.p("number")));
            if (n < 1) throw fail("商品数量不能少于1件");
            if (n > goods(c.s("goods_id")).i("stock")) throw fail("库存不足");
            c.put("number", n);
            return ok("修改成功");
        });
        r.put("member_shopping_cart/cart_update", q -> {
            M u = user(q), c = need("carts", q.p("cart_id"), "购物车商品不存在"), g = goods(c.s("goods_id"));
            String attr = attr(g, q.p("attr"));
            int n = q.p("number").isEmpty() ? c.i("number") : Math.max(1, (int) num(q.p("number")));
            M same = where("carts", "user_id", u.s("id"), "goods_id", g.s("id"), "attr", attr).stream().filter(x -> x != c).findFirst().orElse(null);
            if (same != null) {
                same.put("number", same.i("number") + n);
                t("carts").remove(c);
            } else c.with("attr", attr, "number", n);
            return ok("修改成功");
        });
        r.put("member_shopping_cart/cart_destroy", q -> {
            List<String> ids = ids(q.p("id"));
            if (!t("carts").removeIf(c -> ids.contains(c.s("id")))) throw fail("请选择要删除的商品");
            return ok("删除成功");
        });
        r.put("member_shopping_cart/cart_attr", q -> ok("", "data", M.of("goods_attr", goods(q.p("id")).list("attr"))));
        r.put("member_order/order_affirm", q -> {
            M u = user(q);
            List<String> ids = ids(q.p("cart_id"));
            List<M> lines = filter(where("carts", "user_id", u.s("id")), c -> ids.contains(c.s("id")));
            if (lines.isEmpty()) throw fail("请选择要结算的商品");
            List<M> a = Account.addresses(u);
            M res = ok("", "data", byShop(lines, c -> {
                M g = goods(c.s("goods_id"));
                return card(g).with("cart_id", c.s("id"), "goods_id", g.s("id"), "attr", c.s("attr"), "number", c.i("number"), "price", linePrice(c, g),
                        "limited_status", c.i("limited_status"), "is_treasure", g.s("is_treasure"), "freight", g.s("freight"));
            }), "balance", u.s("balance"));
            if (!a.isEmpty()) res.put("address", a.get(0).pick("id", "name", "phone", "address", "area_info"));
            return res;
        });
        r.put("member_order/iscounttime", q -> {
            for (String id : ids(q.p("goods_id"))) {
                M g = goods(id), lim = limited(id);
                if (lim == null && !where("limited", "goods_id", id).isEmpty()) return res(400, g.s("title") + " 抢购已结束");
                if (lim != null && lim.i("purchase_number") >= lim.i("number")) return res(400, g.s("title") + " 已被抢光");
            }
            return ok("可以下单");
        });
        r.put("member_order/generating_order", Orders::generate);
        r.put("member_order/payment_order", q -> {
            M u = user(q);
            String n = q.p("order_number");
            List<M> os = filter(where("orders", "user_id", u.s("id"), "status", "0"), o -> o.is("order_number", n) || o.is("shop_order_number", n));
            if (os.isEmpty()) throw fail("订单不存在或已支付");
            double total = os.stream().mapToDouble(o -> o.d("price")).sum();
            if (u.d("balance") < total - 1e-9) throw fail("余额不足");
            u.put("balance", money(u.d("balance") - total));
            Account.wallet(u, "3", total);
            for (M o : os) paid(u, o);
            return ok("支付成功");
        });
        r.put("member_order/my_order", q -> {
            List<String> st = ids(q.p("status"));
            String kw = q.p("title");
            List<M> l = filter(where("orders", "user_id", user(q).s("id")), o -> (st.isEmpty() || st.contains("all") || st.contains(o.s("status")))
                    && (shop(o.s("shop_id")).s("title").contains(kw) || o.<M>list("goods").stream().anyMatch(x -> x.s("title").contains(kw))));
            return ok("", "data", page(map(sorted(l, newest()), Orders::listed), q.p("page")));
        });
        r.put("member_order/order_view", q -> {
            M o = order(q.p("order_number"), user(q).s("id"));
            // An unpaid order has a zero pay time, which the server writes as the epoch's date.
            return ok("", "data", o.pick("status", "express_name", "express_number", "express_value", "shop_order_number", "shop_id",
                    "price", "freight", "coupon_price", "red_packet_price").with("address_phone", o.s("phone"), "address_name", o.s("name"),
                    "pay_time", o.s("pay_time").isEmpty() ? "1970-01-01 00:00:00" : o.s("pay_time"),
                    "address_site", o.s("address"), "address_area", o.s("area_info"), "shop_title", shop(o.s("shop_id")).s("title"),
                    "goods", map(o.<M>list("goods"), l -> l.pick("goods_id", "attr", "price", "title", "is_treasure", "thumb_img", "rebate_percentage")
                            .with("number", l.i("number")))));
        });
        r.put("member_order/order_cancel", q -> {
            M o = order(q.p("order_number"), null);
            if (!o.is("shop_id", q.p("shop_id"))) throw fail("订单不存在");
            if (!o.is("status", "0")) throw fail("该订单不能取消");
            for (M l : o.<M>list("goods")) {
                M g = get("goods", l.s("goods_id"));
                if (g != null) g.put("stock", g.i("stock") + l.i("number"));
            }
            for (M h : discounts(o)) if (h.is("order", o.s("shop_order_number"))) h.with("status", "0", "order", "");
            t("orders").remove(o);
            return ok("订单已取消");
        });
        r.put("member_order/order_confirm", q -> {
            M o = order(q.p("order_number"), user(q).s("id"));
            if (!o.is("status", "2")) throw fail("该订单不能确认收货");
            o.with("status", "3", "confirm_time", now());
            for (M b : where("brokerage", "shop_order_number", o.s("shop_order_number"), "status", "1")) {
                M earner = get("users", b.s("user_id"));
                b.put("status", "2");
                earner.put("brokerage", money(earner.d("brokerage") + b.d("brokerage")));
                Account.brokerageLog(earner, b.is("level", "0") ? "购物返利" : "分销佣金", b.d("brokerage"));
            }
            return ok("确认收货成功");
        });
        r.put("member_order/express_view", q -> {
            String nu = q.p("express_number");
            M e = filter(t("express"), x -> x.is("code", q.p("express_value"))).stream().findFirst().orElse(M.of("name", q.p("express_value")));
            M o = filter(t("orders"), x -> x.is("express_number", nu)).stream().findFirst().orElse(null);
            M rf = filter(t("refunds"), x -> x.is("tracking_number", nu)).stream().findFirst().orElse(null);
            List<M> steps = new ArrayList<>();
            if (o != null) {
                steps.add(M.of("time", o.s("ship_time"), "context", "【" + e.s("name") + "】卖家已发货，运单号 " + nu));
                if (!o.s("confirm_time").isEmpty()) steps.add(0, M.of("time", o.s("confirm_time"), "context", "已签收，收件人：" + o.s("name")));
            } else if (rf != null) steps.add(M.of("time", rf.s("tracking_time"), "context", "【" + e.s("name") + "】买家已寄出退货，运单号 " + nu));
            if (steps.isEmpty()) return res(201, "暂无物流信息", "status", "201", "state", "", "com", q.p("express_value"), "nu", nu, "data", steps);
            boolean signed = o != null && !o.s("confirm_time").isEmpty();
            return res(200, "ok", "status", "200", "state", signed ? "3" : "0", "ischeck", signed ? "1" : "0", "condition", "F00",
                    "com", q.p("express_value"), "nu", nu, "data", steps);
        });
        r.put("member_order/order_refund", q -> {
            M u = user(q), o = order(q.p("order_number"), u.s("id"));
            String type = q.p("type");
            if (!(type.equals("1") ? Arrays.asList("1", "2") : Arrays.asList("2", "3", "4")).contains(o.s("status")))
                throw fail("该订单不能申请" + (type.equals("1") ? "退款" : "退货"));
            double amount = num(q.p("amount"));
            if (amount <= 0 || amount > o.d("price") + 1e-9) throw fail("退款金额不正确");
            if (q.p("cause").isEmpty()) throw fail("请选择退款原因");
            add("refunds", M.of("order_number", o.s("shop_order_number"), "user_id", u.s("id"), "type", type.equals("1") ? "1" : "2",
                    "amount", money(amount), "cause", q.p("cause"), "explain", q.p("explain"), "pics", new ArrayList<>(q.files.values()),
                    "status", "0", "message", "", "tracking", "", "tracking_number", "", "refund_time", "", "create_time", now()));
            o.put("status", "6");
            return ok("申请已提交，请等待商家审核");
        });
        r.put("member_order/order_refund_record", q -> ok("", "data", page(map(sorted(where("refunds", "user_id", user(q).s("id")), newest()), f -> {
            M o = order(f.s("order_number"), null);
            return f.pick("id", "create_time", "order_number").with("shop_id", o.s("shop_id"), "status", o.s("status"),
                    "shop_title", shop(o.s("shop_id")).s("title"), "price", f.s("amount"), "goods_price", o.s("price"),
                    "goodsList", map(o.<M>list("goods"), l -> l.pick("goods_id", "title", "thumb_img", "attr", "rebate_percentage", "evaluate_status")
                            .with("number", l.i("number"), "goods_price", l.s("price"))));
        }), q.p("page"))));
        r.put("member_order/order_refund_view", q -> {
            M o = order(q.p("order_number"), user(q).s("id"));
            M f = sorted(where("refunds", "order_number", o.s("shop_order_number")), newest()).stream().findFirst().orElseThrow(() -> fail("没有售后记录"));
            List<M> goods = o.list("goods");
            return ok("", "data", f.pick("id", "order_number", "type", "status", "amount", "cause", "explain", "create_time", "refund_time", "message",
                    "tracking", "tracking_number").with("price", o.s("price"), "shop_title", shop(o.s("shop_id")).s("title"), "order_status", o.s("status"),
                    "thumb_img", goods.isEmpty() ? "" : goods.get(0).s("thumb_img"), "number", goods.stream().mapToInt(l -> l.i("number")).sum()));
        });
        r.put("member_order/order_refund_number", q -> {
            M f = need("refunds", q.p("id"), "售后记录不存在"), o = order(f.s("order_number"), null);
            if (!o.is("status", "7")) throw fail("商家尚未同意退货");
            if (q.p("tracking").isEmpty() || q.p("tracking_number").isEmpty()) throw fail("请填写物流公司和单号");
            f.with("tracking", q.p("tracking"), "tracking_number", q.p("tracking_number"), "tracking_time", now());
            o.put("status", "9");
            return ok("提交成功");
        });
        r.put("member_order/coupon_list", q -> ok("", "data", page(filter(Account.tab(Account.held(user(q), "coupon"), "0", "0"),
                c -> c.is("shop_id", q.p("shop_id")) && c.d("virtual_price") <= num(q.p("price"))), q.p("page"))));
        r.put("member_order/red_packet_list", q -> ok("", "data", page(filter(Account.tab(Account.held(user(q), "packet"), "0", "0"),
                c -> c.d("virtual_price") <= num(q.p("price"))), q.p("page"))));
        r.put("shop_goods_evaluate/goods_evaluate", q -> {
            M u = user(q), o = order(q.p("order_number"), u.s("id"));
            if (!o.is("status", "3")) throw fail("该订单不能评价");
            M l = o.<M>list("goods").stream().filter(x -> x.is("goods_id", q.p("goods_id")) && !x.is("evaluate_status", "1")).findFirst()
                    .orElseThrow(() -> fail("该商品已评价"));
            int grade = (int) num(q.p("grade"));
            if (grade < 1 || grade > 5) throw fail("请为商品打分");
            if (q.p("content").isEmpty()) throw fail("请输入评价内容");
            add("evaluations", M.of("goods_id", l.s("goods_id"), "user_id", u.s("id"), "shop_id", o.s("shop_id"), "order_number", o.s("shop_order_number"),
                    "content", q.p("content"), "grade", grade, "attr", l.s("attr"), "pics", new ArrayList<>(q.files.values()), "create_time", now()));
            l.put("evaluate_status", "1");
            if (o.<M>list("goods").stream().allMatch(x -> x.is("evaluate_status", "1"))) o.put("status", "4");
            return ok("评价成功");
        });
    }

    private static M generate(Req q) {
        M k;
        try {
            k = (M) Json.parse(decrypt(q.p("Keys")));
        } catch (RuntimeException e) {
            throw fail("订单数据错误");
        }
        M u = get("users", k.s("user_id"));
        if (u == null) throw fail("请先登录");
        M addr = k.get("address") instanceof M ? (M) k.get("address") : new M();
        if (addr.s("name").isEmpty() || addr.s("phone").isEmpty()) throw fail("请选择收货地址");
        List<M> shops = k.list("shop");
        if (shops.isEmpty()) throw fail("请选择商品");
        Map<M, Integer> need = new LinkedHashMap<>();
        for (M s : shops) {
            for (M l : s.<M>list("list")) {
                M g = goods(l.s("goods_id"));
                if (g.is("member_id", u.s("id"))) throw fail("您不能购买自己店铺的商品");
                need.merge(g, Math.max(1, l.i("number")), Integer::sum);
            }
            if (s.list("list").isEmpty()) throw fail("请选择商品");
            hold(u, "coupon", s.s("coupon_id"), s.s("shop_id"));
            hold(u, "packet", s.s("red_packet_id"), null);
        }
        need.forEach((g, n) -> {
            if (n > g.i("stock")) throw fail(g.s("title") + " 库存不足");
        });
        String number = date("yyyyMMddHHmmss") + id();
        int i = 0;
        for (M s : shops) {
            List<M> lines = map(s.<M>list("list"), l -> {
                M g = goods(l.s("goods_id"));
                g.put("stock", g.i("stock") - Math.max(1, l.i("number")));
                t("carts").removeIf(c -> c.is("user_id", u.s("id")) && c.is("goods_id", g.s("id")) && c.is("attr", l.s("attr")));
                return g.pick("title", "thumb_img", "is_treasure", "rebate_percentage").with("goods_id", g.s("id"), "attr", l.s("attr"),
                        "number", Math.max(1, l.i("number")), "price", money(num(l.s("price"))), "limited_status", l.s("limited_status"), "evaluate_status", "0");
            });
            M o = add("orders", M.of("order_number", number, "shop_order_number", number + String.format("%02d", ++i), "user_id", u.s("id"),
                    "shop_id", s.s("shop_id"), "status", "0", "price", money(Math.max(0.01, num(s.s("price")))), "freight", money(num(s.s("freight"))),
                    "coupon_id", s.s("coupon_id"), "coupon_price", money(num(s.s("coupon_price"))), "red_packet_id", s.s("red_packet_id"),
                    "red_packet_price", money(num(s.s("red_packet_price"))), "message", s.s("message"), "create_time", now(), "goods", lines)
                    .with(addr.pick("name", "phone", "area_info", "address")));
            for (M h : discounts(o)) if (h.is("status", "0")) h.with("status", "1", "order", o.s("shop_order_number"));
        }
        return ok("下单成功", "order_number", number);
    }

    /** Decrypts a value sent through SecretAESDESede: Base64 (standard or URL-safe) of DESede/CBC/PKCS5 ciphertext. */
    static String decrypt(String v) {
        String b64 = v.replace(' ', '+').replaceAll("\\s", "");
        for (Base64.Decoder d : new Base64.Decoder[]{Base64.getDecoder(), Base64.getUrlDecoder()})
            try {
                Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DESede"), new IvParameterSpec(IV));
                return new String(c.doFinal(d.decode(b64)), StandardCharsets.UTF_8);
            } catch (Exception ignored) {
            }
        throw fail("订单数据错误");
    }

    /** Checks that the user holds an unused, valid coupon or red packet (id "" = none used). */
    private static void hold(M u, String kind, String ref, String shopId) {
        if (ref.isEmpty() || ref.equals("0")) return;
        if (Account.tab(filter(Account.held(u, kind), c -> c.is("id", ref) && (shopId == null || c.is("shop_id", shopId))), "0", "0").isEmpty())
            throw fail(kind.equals("coupon") ? "优惠券不可用" : "红包不可用");
    }

    /** An order as the order list shows it. */
    private static M listed(M o) {
        return o.pick("id", "shop_id", "shop_order_number", "price", "express_number", "express_value", "status").with("member_id", o.s("user_id"),
                "shop", M.of("title", shop(o.s("shop_id")).s("title")), "member_order_attached", map(o.<M>list("goods"),
                        l -> l.pick("goods_id", "title", "thumb_img", "price", "attr", "is_treasure", "rebate_percentage", "evaluate_status")
                                .with("number", l.i("number"), "status", o.s("status"))));
    }

    /** The buyer's coupon and red packet holdings an order names. */
    private static List<M> discounts(M o) {
        return filter(where("holds", "user_id", o.s("user_id")), h -> h.is("kind", "coupon") && h.is("ref", o.s("coupon_id"))
                || h.is("kind", "packet") && h.is("ref", o.s("red_packet_id")));
    }

    private static void paid(M u, M o) {
        o.with("status", "1", "pay_time", now());
        double rebate = 0;
        for (M l : o.<M>list("goods")) {
            M g = get("goods", l.s("goods_id")), lim = l.is("limited_status", "1") ? limited(l.s("goods_id")) : null;
            if (g != null) g.put("sale_number", g.i("sale_number") + l.i("number"));
            if (lim != null) lim.put("purchase_number", lim.i("purchase_number") + l.i("number"));
            rebate += l.d("price") * l.i("number") * l.d("rebate_percentage") / 100;
        }
        commission(u, u, o, 0, rebate);
        List<M> rates = cfg.list("distribution_rates");
        M up = u;
        for (int level = 1; level <= rates.size() && (up = get("users", up.s("referrals_id"))) != null; level++)
            commission(up, u, o, level, o.d("price") * rates.get(level - 1).d("rate"));
    }

    private static void commission(M earner, M buyer, M o, int level, double amount) {
        if (amount >= 0.01)
            add("brokerage", M.of("user_id", earner.s("id"), "member_id", buyer.s("id"), "order_number", o.s("order_number"),
                    "shop_order_number", o.s("shop_order_number"), "price", o.s("price"), "brokerage", money(amount), "status", "1",
                    "level", String.valueOf(level), "create_time", now(), "pay_time", o.s("pay_time")));
    }

    /** An order by its shop_order_number (of the given user, if not null). */
    private static M order(String number, String uid) {
        M o = filter(t("orders"), x -> x.is("shop_order_number", number) && (uid == null || x.is("user_id", uid))).stream().findFirst().orElse(null);
        if (o == null) throw fail("订单不存在");
        return o;
    }

    private static String linePrice(M cart, M g) {
        M lim = cart.is("limited_status", "1") ? limited(g.s("id")) : null;
        return lim != null ? lim.s("price") : price(g, cart.s("attr"));
    }

    /** Groups cart lines into [{title, shop_id, list}] in first-seen shop order. */
    private static List<M> byShop(List<M> lines, java.util.function.Function<M, M> line) {
        Map<String, M> shops = new LinkedHashMap<>();
        for (M c : lines) {
            String sid = goods(c.s("goods_id")).s("member_id");
            shops.computeIfAbsent(sid, k -> M.of("title", shop(k).s("title"), "shop_id", k)).list("list").add(line.apply(c));
        }
        return new ArrayList<>(shops.values());
    }

    /** True when g shares a top category with a goods in the cart. */
    private static boolean near(M g, List<M> cart) {
        return cart.stream().anyMatch(c -> root(c).equals(root(g)));
    }

    private static String root(M g) {
        M c = get("cats", g.s("cat"));
        while (c != null && get("cats", c.s("parenTid")) != null) c = get("cats", c.s("parenTid"));
        return c == null ? "" : c.s("id");
    }
}
