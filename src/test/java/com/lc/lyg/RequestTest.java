/*
 * Runs the app's request classes directly against the local ShopServer and checks what comes back.
 * Each test fills a request's public fields and hands it to run, which blocks until the callback's
 * onEnd marks it done. The test then reads the result or toast that the Answer recorded. Several
 * tests chain requests, so a later request confirms the server kept the effect of an earlier one.
 */
package com.lc.lyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyHttp;
import com.lc.lyg.adapter.MyOrderAdapter;
import com.lc.lyg.conn.MemberAvatarUpdatePost;
import com.lc.lyg.conn.MemberGetCodePost;
import com.lc.lyg.conn.MemberInfoAsyGet;
import com.lc.lyg.conn.MemberLoginPost;
import com.lc.lyg.conn.MemberOrderGeneratingOrderPost;
import com.lc.lyg.conn.MemberOrderMyOrderGet;
import com.lc.lyg.conn.MemberRegisterPost;
import com.lc.lyg.conn.ShopGoodsGoodsListGet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import server.ShopServer;

/** Requests of the app's conn classes against the stand-in server. */
public class RequestTest extends AppTest {

    /** Records what a request hands back. */
    static class Answer<T> extends AsyCallBack<T> {
        T t;
        String toast;
        boolean done;

        @Override
        public void onSuccess(String toast, int type, T t) {
            this.t = t;
        }

        @Override
        public void onFail(String toast, int type) {
            this.toast = toast;
        }

        @Override
        public void onEnd(String toast, int type) {
            // The end toast is kept only when onSuccess has already stored a result. On failure,
            // the message onFail recorded stays in place.
            if (t != null) this.toast = toast;
            done = true;
        }
    }

    private static <T> Answer<T> run(AsyHttp<T> request, Answer<T> answer) {
        request.execute(RuntimeEnvironment.getApplication(), false);
        // Waiting on done rather than on t lets failed requests, whose t stays null, return as
        // well.
        await(() -> answer.done);
        return answer;
    }

    @Test
    public void registerThenLogIn() {
        Answer<MemberGetCodePost.Info> code = new Answer<>();
        MemberGetCodePost get = new MemberGetCodePost(code);
        get.phone = "13900000009";
        get.type = "reg";
        run(get, code);
        // The code the request hands back must equal the one the server issued for registration to
        // this phone.
        assertEquals(ShopServer.smsCode("reg", get.phone), code.t.code);

        Answer<MemberRegisterPost.Info> reg = new Answer<>();
        MemberRegisterPost register = new MemberRegisterPost(reg);
        register.username = get.phone;
        register.password = "abc123";
        register.code = code.t.code;
        register.referrals_id = "";
        String uid = run(register, reg).t.user_id;
        assertTrue(uid.matches("\\d+"));

        Answer<MemberLoginPost.Info> ok = new Answer<>();
        MemberLoginPost login = new MemberLoginPost(ok);
        login.username = get.phone;
        login.password = "abc123";
        assertEquals(uid, run(login, ok).t.user_id);

        Answer<MemberLoginPost.Info> wrong = new Answer<>();
        login = new MemberLoginPost(wrong);
        login.username = get.phone;
        login.password = "abc124";
        // A wrong password yields no result, and the server's message arrives through onFail.
        assertNull(run(login, wrong).t);
        assertEquals("密码错误", wrong.toast);
    }

    @Test
    public void pagedListSendsThePage() {
        for (int page = 1; page <= 2; page++) {
            Answer<ShopGoodsGoodsListGet.Info> answer = new Answer<>();
            ShopGoodsGoodsListGet list = new ShopGoodsGoodsListGet(answer);
            list.isForm = true;
            list.page = page;
            ShopGoodsGoodsListGet.Info info = run(list, answer).t;
            assertEquals(page, info.current_page);
            assertEquals(12, info.total);
            // With 12 goods in total, page 1 holds 10 and page 2 holds the remaining 2, so the
            // list uses pages of 10.
            assertEquals(page == 1 ? 10 : 2, info.list.size());
        }
    }

    @Test
    public void avatarUploadReachesTheServer() throws Exception {
        BaseApplication.BasePreferences.saveUid("1");
        // A three-byte temp file is enough to go through the upload as a .png.
        File file = File.createTempFile("head", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Answer<String> upload = new Answer<>();
        MemberAvatarUpdatePost post = new MemberAvatarUpdatePost(upload);
        post.picUrl = file;
        String url = run(post, upload).t;
        assertTrue(url, url.matches("http://shop.example/uploads/\\d+\\.png"));
        assertEquals("头像修改成功", upload.toast);

        Answer<MemberInfoAsyGet.Info> info = new Answer<>();
        // Member info, fetched afterwards, reports the same URL, so the upload was saved to the
        // user.
        assertEquals(url, run(new MemberInfoAsyGet(info), info).t.avatar);
    }

    @Test
    public void encryptedOrderIsDecryptedAndPlaced() throws Exception {
        BaseApplication.BasePreferences.saveUid("1");
        JSONObject good = new JSONObject().put("goods_id", "11").put("attr", "").put("number", 2).put("price", "79.00");
        // The shop total is 2 × 79.00 = 158.00, with no freight, coupon or red packet.
        JSONObject shop = new JSONObject().put("shop_id", "21").put("coupon_id", "").put("red_packet_id", "")
                .put("freight", "0.00").put("price", "158.00").put("message", "").put("list", new JSONArray().put(good));
        JSONObject keys = new JSONObject().put("user_id", "1").put("goods_id", "11").put("shop", new JSONArray().put(shop))
                .put("address", new JSONObject().put("name", "张三").put("phone", "13800000001").put("area_info", "浙江省").put("address", "文三路100号"));
        Answer<String> placed = new Answer<>();
        MemberOrderGeneratingOrderPost order = new MemberOrderGeneratingOrderPost(placed);
        order.Keys = keys.toString();
        String number = run(order, placed).t;
        assertEquals("下单成功", placed.toast);

        Answer<MemberOrderMyOrderGet.Info> orders = new Answer<>();
        MemberOrderMyOrderGet list = new MemberOrderMyOrderGet(orders);
        list.status = "0";
        list.page = 1;
        boolean found = false;
        for (AppRecyclerAdapter.Item item : run(list, orders).t.list) {
            // Each shop's order number is the placed order number with "01" appended. The loop
            // scans every item of the unpaid list for that number.
            found |= item instanceof MyOrderAdapter.OrderShopItem && ((MyOrderAdapter.OrderShopItem) item).shop_order_number.equals(number + "01");
        }
        assertTrue(found);
    }
}
