// Stand-in shop server: the plain HTML pages the app shows in WebViews (goods description and
// specification, promotion, help article, message, merchant join, invite QR page, rule pages).
package server;

import static server.Db.*;

final class Pages {
    /** The page for a path under /index.php/, or null when the path is not a page. */
    static String page(String path, Req q) {
        try {
            return body(path.replaceFirst("^/index.php/", ""), q);
        } catch (Fail f) {
            return html("未找到", p(f.getMessage()));
        }
    }

    private static String body(String path, Req q) {
        switch (path) {
            case "interfaces/config/goods_view":
            case "mobile/user_category/goods_details.html": {
                M g = goods(q.p("id").isEmpty() ? q.p("goods_id") : q.p("id"));
                StringBuilder b = new StringBuilder(p("￥" + g.s("price") + "　" + shop(g.s("member_id")).s("title")) + p(g.s("description")));
                for (String pic : g.<String>list("pics")) b.append(img(pic));
                return html(g.s("title"), b.toString());
            }
            case "interfaces/config/goods_spec": {
                M g = goods(q.p("id"));
                M c = get("cats", g.s("cat"));
                StringBuilder b = new StringBuilder("<table>" + row("分类", c == null ? "" : c.s("title")) + row("运费", g.s("freight"))
                        + row("库存", g.s("stock")));
                for (M a : g.<M>list("attr")) b.append(row(a.s("title"), String.join(" / ", a.<String>list("list"))));
                return html(g.s("title") + " 规格参数", b + "</table>");
            }
            case "interfaces/config/promotion_view": {
                M pr = need("promotions", q.p("id"), "活动不存在");
                StringBuilder b = new StringBuilder(img(pr.s("picUrl")) + p(pr.s("content")));
                for (String id : ids(pr.s("goods_id"))) b.append(p(goods(id).s("title") + " ￥" + goods(id).s("price")));
                return html(pr.s("title"), b.toString());
            }
            case "interfaces/config/info_view": {
                M h = need("help", q.p("id"), "文章不存在");
                return html(h.s("title"), p(h.s("content")));
            }
            case "interfaces/member_message/detail": {
                M m = need("messages", q.p("message_id"), "消息不存在");
                return html(m.s("title"), p(m.s("create_time")) + p(m.s("content")));
            }
            case "interfaces/member_message/merchants":
                return html("商家入驻", p(cfg.s("merchants")));
            case "mobile/scan_code/qrcode.html": {
                M u = need("users", q.p("uid"), "用户不存在");
                return html("邀请好友", p(u.s("nickname") + " 邀请您加入星禾商城") + p("注册时填写推荐人ID：" + u.s("id"))
                        + img("qrcode/" + u.s("id") + ".png"));
            }
            case "mobile/user_info/coupon_user_rule.html":
            case "mobile/user_info/integral_rule.html":
            case "mobile/user_info/packet_rule.html": {
                String key = path.replaceAll(".*/(\\w+)\\.html", "$1");
                M rule = ((M) cfg.get("rules"));
                return html(rule.s(key + "_title"), p(rule.s(key)));
            }
            default:
                return null;
        }
    }

    /** A user's invite link: this page, carrying their id as the referrer. */
    static String invite(String uid) {
        return "http://shop.example/index.php/mobile/scan_code/qrcode.html?uid=" + uid + "&act=share";
    }

    private static String p(String text) {
        return "<p>" + esc(text) + "</p>";
    }

    private static String row(String name, String value) {
        return "<tr><td>" + esc(name) + "</td><td>" + esc(value) + "</td></tr>";
    }

    private static String img(String path) {
        return "<img src=\"http://shop.example/" + esc(path) + "\" style=\"width:100%\">";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>"
                + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
