// Stand-in shop server: member endpoints (login, register, SMS codes, profile, passwords, WeChat
// binding, addresses, collections, history, coupons, red packets, points, sign-in, wallet,
// commission, distribution, messages, feedback).
package server;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static server.Db.*;

final class Account {
    private static final Random RANDOM = new Random();

    static void register(Map<String, ShopServer.Api> r) {
        r.put("member/login", q -> {
            M u = byPhone(q.p("username"));
            if (u == null) throw fail("该手机号未注册");
            if (!u.is("password", q.p("password"))) throw fail("密码错误");
            return ok("登录成功", "data", M.of("user_id", u.s("id")));
        });
        r.put("member/get_code", q -> {
            String phone = q.p("phone"), type = q.p("type");
            if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            if (type.equals("reg") && byPhone(phone) != null) throw fail("该手机号已注册");
            if (type.equals("find") && byPhone(phone) == null) throw fail("该手机号未注册");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            // No text message is sent in this stub: the code is only kept in SMS under
            // "type:phone" and returned in the response data, which is the one place the client
            // can read it.
            SMS.put(type + ":" + phone, code);
            return ok("验证码已发送", "data", M.of("code", code, "phone", phone));
        });
        r.put("member/register", q -> {
            String phone = q.p("username"), ref = q.p("referrals_id");
            if (byPhone(phone) != null) throw fail("该手机号已注册");
            if (!q.p("code").equals(SMS.get("reg:" + phone))) throw fail("验证码错误");
            if (!ref.isEmpty() && get("users", ref) == null) throw fail("推荐人不存在");
            M u = newUser(phone, password(q.p("password")), ref);
            SMS.remove("reg:" + phone);
            return ok("注册成功", "data", M.of("user_id", u.s("id")));
        });
        r.put("member/retrieve", q -> {
            M u = byPhone(q.p("username"));
            if (u == null) throw fail("该手机号未注册");
            if (!q.p("code").equals(SMS.get("find:" + u.s("username")))) throw fail("验证码错误");
            u.put("password", password(q.p("password")));
            SMS.remove("find:" + u.s("username"));
            return ok("密码重置成功", "data", new M());
        });
        r.put("member/info", q -> {
            M u = user(q);
            return ok("", "data", u.pick("avatar", "nickname", "sex").with("distribution_id", u.s("id")));
        });
        r.put("member/my_list", q -> {
            M u = user(q);
            List<M> os = where("orders", "user_id", u.s("id"));
            return ok("", "data", u.pick("level", "nickname", "suffer", "avatar", "balance").with("pay_pass", u.s("pay_pass").isEmpty() ? "0" : "1",
                    "obligation", count(os, "0"), "receiving", count(os, "1", "2"), "evaluate", count(os, "3"), "exchange", count(os, "6", "7", "9"),
                    "browse_record", String.valueOf(where("browse", "user_id", u.s("id")).size()),
                    "collect_goods", String.valueOf(where("collects", "user_id", u.s("id"), "type_id", "1").size()),
                    "collect_shop", String.valueOf(where("collects", "user_id", u.s("id"), "type_id", "2").size())));
        });
        r.put("member/my_balance", q -> {
            M u = user(q);
            return ok("", "data", M.of("pay_pass", u.s("pay_pass").isEmpty() ? "0" : "1", "balance", u.s("balance")));
        });
        r.put("member/avatar_update", q -> {
            M u = user(q);
            String path = q.files.get("picUrl");
            if (path == null) throw fail("请选择头像");
            u.put("avatar", path);
            return ok("头像修改成功", "data", path);
        });
        r.put("member/nickname_update", q -> {
            M u = user(q);
            if (q.p("nickname").isEmpty()) throw fail("请输入昵称");
            u.put("nickname", q.p("nickname"));
            return ok("昵称修改成功", "data", u.s("nickname"));
        });
        r.put("member/sex_update", q -> {
            M u = user(q);
            if (!q.p("sex").matches("[12]")) throw fail("请选择性别");
            u.put("sex", q.p("sex"));
            return ok("性别修改成功", "data", u.s("sex"));
        });
        r.put("member/update_pass", q -> {
            M u = user(q);
            if (!u.is("password", q.p("password"))) throw fail("原密码错误");
            u.put("password", password(q.p("new_pass")));
            return ok("密码修改成功，请重新登录");
        });
        r.put("member/update_phone", q -> {
            M u = user(q);
            String phone = q.p("new_phone");
            if (!u.is("username", q.p("phone"))) throw fail("原手机号不正确");
            if (!q.p("code").equals(SMS.get("find:" + q.p("phone")))) throw fail("原手机号验证码错误");
            if (!q.p("new_code").equals(SMS.get("reg:" + phone))) throw fail("新手机号验证码错误");
            if (byPhone(phone) != null) throw fail("该手机号已注册");
            u.put("username", phone);
            return ok("手机号修改成功");
        });
        r.put("member/create_payment_code", q -> {
            M u = user(q);
            if (!u.s("pay_pass").isEmpty() && !q.p("code").equals(SMS.get("find:" + u.s("username")))) throw fail("验证码错误");
            u.put("pay_pass", payPass(q.p("pay_pass")));
            SMS.remove("find:" + u.s("username"));
            return ok("支付密码设置成功");
        });
        r.put("member/payment_code", q -> {
            M u = user(q);
            if (u.s("pay_pass").isEmpty()) throw fail("请先设置支付密码");
            if (!u.is("pay_pass", q.p("pay_pass"))) throw fail("支付密码错误");
            return ok("验证成功");
        });
        r.put("member/update_payment_code", q -> {
            M u = user(q);
            if (!u.is("pay_pass", q.p("pay_pass"))) throw fail("原支付密码错误");
            u.put("pay_pass", payPass(q.p("new_pass")));
            return ok("支付密码修改成功");
        });
        r.put("we_chat/obtain", q -> {
            String openid = q.p("openid");
            if (openid.isEmpty()) throw fail("授权失败");
            M u = filter(t("users"), x -> x.is("openid", openid)).stream().findFirst().orElse(null);
            if (u != null) return ok("登录成功", "data", M.of("user_id", u.s("id")));
            // The WeChat profile returned here is built from openid alone rather than fetched from
            // WeChat: sex "1", an empty headimgurl, unionid equal to openid, and a nickname ending
            // in openid's last four characters.
            return res(403, "请绑定手机号", "sex", "1", "headimgurl", "", "unionid", openid,
                    "nickname", "微信用户" + openid.substring(Math.max(0, openid.length() - 4)));
        });
        r.put("we_chat/obtain_zhuce", q -> {
            String phone = q.p("tel");
            if (q.p("unionid").isEmpty()) throw fail("授权失败");
            if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            M u = byPhone(phone);
            if (u != null && !u.is("password", q.p("password"))) throw fail("密码错误");
            if (u == null) u = newUser(phone, password(q.p("password")), "")
                    .with("nickname", q.p("nickname"), "sex", q.p("sex"), "avatar", q.p("headimgurl"));
            u.put("openid", q.p("unionid"));
            return ok("绑定成功", "data", M.of("user_id", u.s("id")));
        });

        // addresses
        r.put("member_address/index", q -> ok("", "data", page(map(addresses(user(q)), Account::address), q.p("pager"))));
        r.put("member_address/obtain", q -> {
            List<M> l = addresses(user(q));
            return l.isEmpty() ? ok("暂无收货地址") : ok("", "data", l.get(0).pick("id", "name", "phone", "address", "area_info"));
        });
        r.put("member_address/create", q -> {
            M a = M.of("user_id", user(q).s("id"));
            fill(a, q);
            add("addresses", a);
            return ok("添加成功");
        });
        r.put("member_address/update", q -> {
            M a = need("addresses", q.p("id"), "地址不存在");
            if (!a.is("user_id", user(q).s("id"))) throw fail("地址不存在");
            fill(a, q);
            return ok("修改成功");
        });
        r.put("member_address/destroy", q -> {
            M a = need("addresses", q.p("id"), "地址不存在");
            t("addresses").remove(a);
            List<M> rest = where("addresses", "user_id", a.s("user_id"));
            if (a.is("status", "1") && !rest.isEmpty()) rest.get(0).put("status", "1");
            return ok("删除成功");
        });
        r.put("member_address/set_default", q -> {
            M a = need("addresses", q.p("id"), "地址不存在");
            if (!a.is("user_id", user(q).s("id"))) throw fail("地址不存在");
            for (M x : where("addresses", "user_id", a.s("user_id"))) x.put("status", x == a ? "1" : "2");
            return ok("设置成功");
        });

        // collections and history
        r.put("member_collect/collect_create", q -> {
            M u = user(q);
            String type = q.p("type_id"), id = q.p("id");
            need(type.equals("1") ? "goods" : "shops", id, type.equals("1") ? "商品不存在" : "店铺不存在");
            if (collected(u.s("id"), type, id)) throw fail(402, "您已收藏过了");
            add("collects", M.of("user_id", u.s("id"), "type_id", type, "list_id", id, "create_time", now()));
            return ok("收藏成功");
        });
        r.put("member_collect/collect_list", q -> {
            M u = user(q);
            boolean goods = q.p("type_id").equals("1");
            return ok("", "data", page(map(sorted(where("collects", "user_id", u.s("id"), "type_id", goods ? "1" : "2"), newest()), c -> {
                M x = c.pick("id", "type_id", "list_id").with("collect_id", c.s("list_id"));
                if (goods) {
                    x.putAll(card(Db.goods(c.s("list_id"))));
                    return x.with("id", c.s("id"));
                }
                M s = shop(c.s("list_id"));
                return x.with("logo", s.s("logo"), "type", s.s("type"), "member_id", s.s("id"), "title", s.s("title"),
                        "collect_number", String.valueOf(where("collects", "type_id", "2", "list_id", s.s("id")).size()));
            }), q.p("page")));
        });
        r.put("member_collect/collect_del", q -> {
            List<String> ids = ids(q.p("id"));
            if (!t("collects").removeIf(c -> c.is("user_id", user(q).s("id")) && ids.contains(c.s("id")))) throw fail("请选择要删除的收藏");
            return ok("删除成功");
        });
        r.put("shop_goods/collect_del", q -> uncollect(q, "1"));
        r.put("shop/collect_del", q -> uncollect(q, "2"));
        r.put("member_browse/browse_list", q -> ok("", "data", byDay(filter(sorted(where("browse", "user_id", user(q).s("id")), newest()),
                b -> get("goods", b.s("goods_id")) != null), "create_time", b -> goods(b.s("goods_id"))
                .pick("thumb_img", "rebate_percentage", "title", "price", "member_id").with("goods_id", b.s("goods_id"), "id", b.s("id")))));
        r.put("member_browse/browse_del", q -> {
            List<String> ids = ids(q.p("id"));
            if (!t("browse").removeIf(b -> ids.contains(b.s("id")))) throw fail("请选择要删除的记录");
            return ok("删除成功");
        });

        // coupons and red packets
        r.put("coupon/coupon_list", q -> ok("", "data", page(map(filter(where("coupons", "shop_id", q.p("shop_id")), c -> !expired(c)),
                c -> coupon(c).with("receive_status", claimed(q.p("user_id"), c) ? "1" : "2")), q.p("page"))));
        r.put("coupon/get_coupon", q -> {
            M u = user(q), c = need("coupons", q.p("coupon_id"), "优惠券不存在");
            if (expired(c)) throw fail("优惠券已过期");
            if (claimed(u.s("id"), c)) throw fail("您已领取过该优惠券");
            if (c.i("number") <= 0) throw fail("优惠券已领完");
            c.put("number", c.i("number") - 1);
            add("holds", M.of("user_id", u.s("id"), "kind", "coupon", "ref", c.s("id"), "status", "0", "create_time", now()));
            return ok("领取成功");
        });
        r.put("coupon/coupon_index", q -> ok("", "data", page(map(filter(t("coupons"), c -> !expired(c) && any(q.p("type_id"), c.s("type_id"))),
                c -> c.pick("id", "virtual_price", "actual_price", "title", "end_time", "start_time").with("number", c.i("number"),
                        "number_count", c.i("number_count"), "receive_status", claimed(q.p("user_id"), c) ? 1 : 2)), q.p("page"))));
        r.put("member_coupon/collect_list", q -> {
            List<M> l = held(user(q), "coupon");
            return ok("", "stat", M.of("unused", tab(l, "0", "0").size() + "", "been_used", tab(l, "1", "0").size() + "", "stale", tab(l, "0", "1").size() + ""),
                    "data", page(tab(l, q.p("status"), q.p("time")), q.p("page")));
        });
        r.put("member_packet/collect_list", q -> ok("", "data", page(tab(held(user(q), "packet"), q.p("status"), q.p("time")), q.p("page"))));

        // points and sign-in
        r.put("integral_goods/integral_list", q -> {
            M u = user(q);
            List<M> a = addresses(u);
            return ok("", "integral", u.s("integral"), "address", a.isEmpty() ? "" : a.get(0).pick("name", "phone", "address", "area_info"),
                    "data", page(map(t("points_goods"), g -> g.pick("title", "id", "picUrl", "price").with("number", g.i("number"))), q.p("page")));
        });
        r.put("integral_goods/integral_detail", q -> ok("", "data", page(map(ofType(where("points_log", "user_id", user(q).s("id")), q.p("type")),
                p -> p.pick("title", "id", "type_id", "integral", "create_time")), q.p("page"))));
        r.put("integral_goods/integral_conversion", q -> {
            M u = user(q), g = need("points_goods", q.p("goods_id"), "商品不存在");
            int n = Math.max(1, (int) num(q.p("number"))), cost = n * g.i("price");
            if (q.p("name").isEmpty() || q.p("phone").isEmpty() || q.p("address").isEmpty()) throw fail("请选择收货地址");
            if (g.i("number") < n) throw fail("库存不足");
            if (u.i("integral") < cost) throw fail("积分不足");
            g.put("number", g.i("number") - n);
            points(u, "2", "兑换" + g.s("title"), -cost);
            add("exchanges", M.of("user_id", u.s("id"), "goods_id", g.s("id"), "number", n,
                    "name", q.p("name"), "phone", q.p("phone"), "area_info", q.p("area_info"), "address", q.p("address"), "create_time", now()));
            return ok("兑换成功");
        });
        r.put("member_sign/index", q -> {
            M u = user(q);
            String month = date("yyyy-M-");
            return ok("", "status", signed(u) ? 1 : 0, "integral", u.i("integral"), "sign_integral", cfg.i("sign_integral"),
                    "data", map(filter(where("signs", "user_id", u.s("id")), s -> s.s("sign_time").startsWith(month)), s -> s.pick("sign_time")));
        });
        r.put("member_sign/create", q -> {
            M u = user(q);
            if (signed(u)) throw fail("今天已签到");
            add("signs", M.of("user_id", u.s("id"), "sign_time", date("yyyy-M-d")));
            points(u, "1", "签到奖励", cfg.i("sign_integral"));
            return ok("签到成功，获得" + cfg.i("sign_integral") + "积分");
        });

        // wallet and commission
        r.put("member_withdraw/withdraw_list", q -> ok("", "data", page(map(ofType(where("wallet_log", "user_id", user(q).s("id")), q.p("type")),
                w -> w.pick("id", "type_id", "price", "balance", "create_time")), q.p("page"))));
        r.put("member_withdraw/createnumber", q -> {
            M o = add("recharges", M.of("number", "R" + date("yyyyMMddHHmmss") + id(), "user_id", q.p("user_id"), "status", "0", "create_time", now()));
            return ok("充值订单已创建", "data", o.s("number"));
        });
        r.put("member_brokerage/brokerage_index", q -> {
            M u = user(q);
            List<M> l = where("brokerage", "user_id", u.s("id")), self = where("brokerage", "user_id", u.s("id"), "level", "0");
            List<M> dist = filter(l, b -> !b.is("level", "0"));
            return ok("", "data", M.of("general_income", sum(l, "2"), "to_yield", sum(l, "1"), "to_audit", u.s("to_audit"), "actual_amount", u.s("brokerage"),
                    "distribution", String.valueOf(downline(u.s("id"), 1).size() + downline(u.s("id"), 2).size() + downline(u.s("id"), 3).size()),
                    "distribution_order", String.valueOf(dist.size()), "pay_pass", u.s("pay_pass").isEmpty() ? "0" : "1",
                    "distribution_general_income", sum(dist, "2"), "distribution_to_yield", sum(dist, "1"),
                    "self_distribution_order", String.valueOf(self.size()), "self_general_income", sum(self, "2"), "self_to_yield", sum(self, "1")));
        });
        r.put("member_brokerage/brokerage_detail", q -> ok("", "data", page(map(sorted(where("brokerage_log", "user_id", user(q).s("id")), newest()),
                b -> b.pick("title", "brokerage", "create_time")), q.p("page"))));
        r.put("member_brokerage/withdraw", q -> {
            M u = user(q);
            if (q.p("way").isEmpty() || q.p("account").isEmpty() || q.p("name").isEmpty()) throw fail("请填写提现账户");
            double price = commission(u, q.p("price"));
            u.put("to_audit", money(u.d("to_audit") + price));
            add("withdrawals", M.of("user_id", u.s("id"), "price", money(price), "way", q.p("way"), "account", q.p("account"),
                    "name", q.p("name"), "status", "0", "create_time", now()));
            return ok("提现申请已提交");
        });
        r.put("member_brokerage/withdraw_balance", q -> {
            M u = user(q);
            double price = commission(u, q.p("price"));
            u.put("balance", money(u.d("balance") + price));
            wallet(u, "1", price);
            return ok("转入成功");
        });
        r.put("member_distribution/distribution_member", q -> members(q, user(q).s("id"), q.p("type")));
        r.put("member_distribution/distribution_member_list", q -> members(q, user(q).s("id"), ""));
        r.put("member_distribution/distribution_order_list", q -> ok("", "data", page(distOrders(user(q).s("id"), "", q.p("type")), q.p("page"))));
        r.put("member_distribution/distribution_order", q -> ok("", "data", page(distOrders(q.p("member_id"), q.p("user_id"), q.p("type")), q.p("page"))));
        r.put("member_distribution/distribution_order_view", q -> ok("", "data", page(distOrders(q.p("member_id"), q.p("user_id"), ""), q.p("page"))));

        // messages and feedback
        r.put("member_message/message_list", q -> {
            String uid = user(q).s("id");
            return ok("", "data", page(map(sorted(filter(t("messages"), m -> m.is("user_id", uid) || m.is("user_id", "0")), newest()),
                    m -> m.pick("id", "content", "create_time", "title")), q.p("page")));
        });
        r.put("feedback/feedback_create", q -> {
            if (q.p("content").isEmpty()) throw fail("请输入反馈内容");
            add("feedback", M.of("type", q.p("type"), "content", q.p("content"), "contact", q.p("contact"), "create_time", now()));
            return ok("提交成功，感谢您的反馈");
        });
    }

    static M byPhone(String phone) {
        return phone.isEmpty() ? null : filter(t("users"), u -> u.is("username", phone)).stream().findFirst().orElse(null);
    }

    private static M newUser(String phone, String password, String ref) {
        return add("users", M.of("username", phone, "password", password, "pay_pass", "", "nickname", "用户" + phone.substring(7), "sex", "0",
                "avatar", "", "balance", "0.00", "integral", 0, "brokerage", "0.00", "to_audit", "0.00", "level", "一级会员", "suffer", 0,
                "referrals_id", ref, "openid", "", "create_time", now()));
    }

    private static String password(String p) {
        if (!p.matches("[A-Za-z0-9]{6,16}")) throw fail("密码为6-16位字母或数字");
        return p;
    }

    private static String payPass(String p) {
        if (!p.matches("\\d{6}")) throw fail("支付密码为6位数字");
        return p;
    }

    private static String count(List<M> orders, String... status) {
        return String.valueOf(filter(orders, o -> Arrays.asList(status).contains(o.s("status"))).size());
    }

    /** The user's addresses, default first. */
    static List<M> addresses(M u) {
        return sorted(where("addresses", "user_id", u.s("id")), by("status", false));
    }

    private static M address(M a) {
        return a.pick("id", "area_id", "phone", "area_info", "status", "address", "name");
    }

    private static void fill(M a, Req q) {
        if (q.p("name").isEmpty() || q.p("address").isEmpty() || q.p("area_info").isEmpty()) throw fail("请填写完整的收货信息");
        if (!q.p("phone").matches("1\\d{10}")) throw fail("请输入正确的手机号");
        List<M> others = filter(where("addresses", "user_id", a.s("user_id")), x -> x != a);
        boolean def = q.p("status").equals("1") || others.stream().noneMatch(x -> x.is("status", "1"));
        if (def) for (M x : others) x.put("status", "2");
        a.with("area_id", q.p("area_id"), "name", q.p("name"), "phone", q.p("phone"), "address", q.p("address"),
                "area_info", q.p("area_info"), "status", def ? "1" : "2", "create_time", now());
    }

    private static M uncollect(Req q, String type) {
        String uid = user(q).s("id");
        if (!t("collects").removeIf(c -> c.is("user_id", uid) && c.is("type_id", type) && c.is("list_id", q.p("id")))) throw fail("尚未收藏");
        return ok("已取消收藏");
    }

    static void browse(M u, M g) {
        String day = today();
        t("browse").removeIf(b -> b.is("user_id", u.s("id")) && b.is("goods_id", g.s("id")) && b.s("create_time").startsWith(day));
        add("browse", M.of("user_id", u.s("id"), "goods_id", g.s("id"), "create_time", now()));
    }

    static boolean expired(M c) {
        return !c.is("end_time", "0") && c.s("end_time").compareTo(today()) < 0;
    }

    static boolean claimed(String uid, M coupon) {
        return !where("holds", "user_id", uid, "kind", "coupon", "ref", coupon.s("id")).isEmpty();
    }

    static M coupon(M c) {
        return c.pick("id", "title", "brokerage", "actual_price", "virtual_price", "content", "start_time", "end_time");
    }

    /** The user's coupons or red packets ("coupon"|"packet"): the template plus used/expired flags. */
    static List<M> held(M u, String kind) {
        return map(where("holds", "user_id", u.s("id"), "kind", kind), h -> {
            M c = get(kind + "s", h.s("ref"));
            return coupon(c).with("used", h.s("status"), "expired", expired(c) ? "1" : "0", "shop_id", c.s("shop_id"));
        });
    }

    /** A tab of held coupons: unused (0,0), used (1,0) or expired (0,1). */
    static List<M> tab(List<M> l, String status, String time) {
        boolean used = status.equals("1"), stale = !used && time.equals("1");
        return filter(l, c -> used ? c.is("used", "1") : c.is("used", "0") && c.is("expired", stale ? "1" : "0"));
    }

    /** Log rows of a type_id, newest first; type "" or "0" = all. */
    private static List<M> ofType(List<M> log, String type) {
        return sorted(filter(log, x -> type.equals("0") || any(type, x.s("type_id"))), newest());
    }

    private static boolean signed(M u) {
        return !where("signs", "user_id", u.s("id"), "sign_time", date("yyyy-M-d")).isEmpty();
    }

    private static void points(M u, String type, String title, int n) {
        u.put("integral", u.i("integral") + n);
        add("points_log", M.of("user_id", u.s("id"), "title", title, "type_id", type, "integral", String.valueOf(Math.abs(n)), "create_time", now()));
    }

    static void wallet(M u, String type, double price) {
        add("wallet_log", M.of("user_id", u.s("id"), "type_id", type, "price", money(price), "balance", u.s("balance"), "create_time", now()));
    }

    static void brokerageLog(M u, String title, double amount) {
        add("brokerage_log", M.of("user_id", u.s("id"), "title", title, "brokerage", money(amount), "create_time", now()));
    }

    /** Checks and takes an amount from the user's available commission. */
    private static double commission(M u, String price) {
        double p = num(price);
        if (p <= 0) throw fail("请输入正确的金额");
        if (p > u.d("brokerage")) throw fail("可用佣金不足");
        u.put("brokerage", money(u.d("brokerage") - p));
        return p;
    }

    private static String sum(List<M> l, String status) {
        return money(filter(l, b -> b.is("status", status)).stream().mapToDouble(b -> b.d("brokerage")).sum());
    }

    /** Members `level` steps below uid in the referral tree. */
    static List<M> downline(String uid, int level) {
        List<M> l = where("users", "referrals_id", uid);
        for (int i = 1; i < level; i++) {
            List<M> up = l;
            l = filter(t("users"), u -> up.stream().anyMatch(x -> u.is("referrals_id", x.s("id"))));
        }
        return l;
    }

    private static M members(Req q, String uid, String type) {
        int level = Math.max(1, (int) num(q.p("level")));
        List<M> l = map(downline(uid, level), m -> {
            List<M> b = where("brokerage", "user_id", uid, "member_id", m.s("id"));
            return m.pick("id", "nickname", "avatar", "create_time").with("username", m.s("username").replaceAll("(\\d{3})\\d{4}(\\d+)", "$1****$2"),
                    "brokerage", money(b.stream().mapToDouble(x -> x.d("brokerage")).sum()), "orders", b.size());
        });
        if (!type.isEmpty()) l = filter(l, m -> (m.i("orders") > 0) == type.equals("1"));
        M levels = M.of("one_level", downline(uid, 1).size() + "", "two_level", downline(uid, 2).size() + "", "three_level", downline(uid, 3).size() + "");
        return ok("", "level", levels, "data", page(l, q.p("page")));
    }

    /** Commission records uid earned from its downline (one member if given); type "0" pending, "1" settled. */
    private static List<M> distOrders(String uid, String member, String type) {
        return map(sorted(filter(where("brokerage", "user_id", uid), b -> !b.is("level", "0") && (member.isEmpty() || b.is("member_id", member))
                && (type.isEmpty() || b.is("status", type.equals("1") ? "2" : "1"))), newest()), b -> {
            M m = get("users", b.s("member_id"));
            return b.pick("id", "brokerage", "order_number", "member_id", "create_time", "pay_time", "price", "shop_order_number", "status", "level")
                    .with("distribution_id", uid, "avatar", m == null ? "" : m.s("avatar"), "nickname", m == null ? "" : m.s("nickname"),
                            "referrals_id", m == null ? "" : m.s("referrals_id"));
        });
    }
}
