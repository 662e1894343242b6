/*
 * Drives the app's payment, pay password and order screens end to end under Robolectric. Each test
 * logs a user in through saved preferences, places an unpaid order with the same request checkout
 * sends, then taps through the order list or details, the pay type page, the pay password keyboard
 * dialog or the password screens. Started activities do not launch by themselves, so the helpers
 * catch the intent and build or fetch the next activity. Assertions read screen text, where each
 * visible piece is followed by "|", along with toasts. WXAPIFactory.answer is shared static state,
 * so it is put back after use.
 */
package com.lc.lyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.lc.lyg.activity.ChangePswActivity;
import com.lc.lyg.activity.ForgetPswActivity;
import com.lc.lyg.activity.ForgetPswPhoneVerActivity;
import com.lc.lyg.activity.MyOrderActivity;
import com.lc.lyg.activity.MyWalletActivity;
import com.lc.lyg.activity.OrderDetailsActivity;
import com.lc.lyg.activity.PayTypeActivity;
import com.lc.lyg.activity.SearchOrderActivity;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.lc.lyg.conn.MemberOrderGeneratingOrderPost;
import com.lc.lyg.conn.PayPswVertifaAsyGet;
import com.lc.lyg.wxapi.WXPayEntryActivity;
import com.fenrilio.helper.http.AsyCallBack;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/** Paying orders (balance, Alipay, WeChat Pay), the pay password, my orders and order details. */
@Config(qualifiers = "w400dp-h2400dp")
public class PayJobsTest extends AppTest {

    /** User 1's unpaid-orders tab, holding a freshly placed tea order. */
    private MyOrderActivity unpaidTeaOrders() {
        // User 1 has a pay password of 123456 and a balance of 5000.00; the other tests bear both
        // values out.
        login("1");
        unpaidTea();
        return orders("0", "西湖龙井");
    }

    /** The tea order's details, opened from its row. */
    private static OrderDetailsActivity details(MyOrderActivity a) {
        row(a, R.id.my_order_recycler_view, "西湖龙井").performClick();
        OrderDetailsActivity d = next(OrderDetailsActivity.class);
        // Waiting for "待付款|" means this helper only suits orders that are still unpaid, and it
        // returns only once the details request has filled the page.
        await(() -> screen(d).contains("待付款|"));
        return d;
    }

    private static void login(String uid) {
        BaseApplication.BasePreferences.saveUid(uid);
        // The username is the fixed prefix plus the uid, so uid "1" gives 13800000001, which is
        // the phone the order address and the SMS reset test use.
        BaseApplication.BasePreferences.saveUsername("1380000000" + uid);
    }

    /** The list row (child of the recycler) that shows text. */
    private static View row(Activity a, int list, String text) {
        ViewGroup l = a.findViewById(list);
        // Matching text + "|" requires the whole piece to match, so "西湖龙井" does not match a longer
        // name that merely contains it.
        for (int i = 0; i < l.getChildCount(); i++) if (screen(l.getChildAt(i)).contains(text + "|")) return l.getChildAt(i);
        // The failure message carries the list's full screen text, showing which rows were there
        // instead.
        throw new AssertionError(text + " not in " + screen(l));
    }

    /** Places an unpaid order of one goods as the logged-in user (what checkout does). */
    private static void unpaidOrder(String shop, String goods, String price) {
        // This is a one-slot array, so the anonymous callback can write the order number back into
        // this method's scope.
        String[] n = {null};
        MemberOrderGeneratingOrderPost post = new MemberOrderGeneratingOrderPost(new AsyCallBack<String>() {
            @Override
            public void onSuccess(String toast, int type, String number) {
                n[0] = number;
            }
        });
        // The order JSON is built by hand with the request's own user_id, one shop and one goods
        // line of quantity 1. The same price is used for the line and for the shop total.
        post.Keys = "{\"user_id\":\"" + post.user_id + "\",\"address\":{\"name\":\"张三\",\"phone\":\"13800000001\",\"area_info\":\"浙江省 杭州市 西湖区\","
                + "\"address\":\"文三路100号\"},\"shop\":[{\"shop_id\":\"" + shop + "\",\"price\":\"" + price + "\",\"list\":[{\"goods_id\":\"" + goods
                + "\",\"attr\":\"\",\"number\":1,\"price\":\"" + price + "\"}]}],\"goods_id\":\"" + goods + "\"}";
        post.execute(RuntimeEnvironment.getApplication(), false);
        // This blocks until onSuccess delivers the order number, so the order exists on the server
        // before any screen is opened.
        await(() -> n[0] != null);
    }

    /** 西湖龙井, 176.00 */
    private static void unpaidTea() {
        unpaidOrder("24", "8", "176.00");
    }

    private static MyOrderActivity orders(String type, String shown) {
        // The "type" extra picks the tab: "0" lists unpaid orders, "1" orders awaiting shipment
        // and "all" every order, as the tests below use them.
        MyOrderActivity a = open(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("type", type));
        await(() -> screen(a).contains(shown));
        return a;
    }

    /** Taps 付款 on the page and waits for the pay type page that it starts. */
    private static Intent payTypeStarted(Activity a) {
        a.findViewById(R.id.order_function_bar_pay).performClick();
        Intent[] i = {null};
        // This polls nextStarted and keeps the first non-null intent, which is the pay type page
        // the tap asked for.
        await(() -> (i[0] = nextStarted()) != null);
        return i[0];
    }

    /** Taps 付款 on the page, picks a pay type and 立即支付; the pay type page closes. */
    private static void pay(Activity a, int typeRow) {
        // The captured intent is turned into a live PayTypeActivity, so the extras the order page
        // put in reach the pay type page.
        ActivityController<PayTypeActivity> c = Robolectric.buildActivity(PayTypeActivity.class, payTypeStarted(a)).setup();
        c.get().findViewById(typeRow).performClick();
        c.get().findViewById(R.id.title_right_name).performClick();
        // Confirming a valid pay type must close the page at once. Any follow-up, such as the
        // password keyboard or a payment result, happens after it closes.
        assertTrue(c.get().isFinishing());
        // Destroying the controller tears the page down so its lifecycle does not leak into the
        // next steps.
        c.pause().stop().destroy();
    }

    /** Pays on the details page with WeChat Pay, whose stand-in gives this answer; then it cancels again. */
    private static void payByWeChat(OrderDetailsActivity d, int answer) {
        // The answer decides the outcome: 0 makes the WeChat result page toast 支付成功 and -1 toasts
        // 支付失败. The default -2, restored in finally even if pay throws, gives 支付取消.
        WXAPIFactory.answer = answer;
        try {
            pay(d, R.id.pay_type_wx);
            next(WXPayEntryActivity.class);
        } finally {
            WXAPIFactory.answer = -2;
        }
    }

    private static View keyboard() {
        // The keyboard lives in the most recent dialog, so it must be looked up after the pay type
        // page has closed and shown it.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void typeOnKeyboard(String digits) {
        GridView keys = keyboard().findViewById(R.id.gv_keybord);
        // Digits 1 to 9 map to grid positions 0 to 8 and 0 maps to position 10. For example,
        // "123456" taps positions 0, 1, 2, 3, 4 and 5.
        for (char c : digits.toCharArray()) keys.performItemClick(null, c == '0' ? 10 : c - '1', 0);
    }

    /**
     * Setting the grid's first child EditText enters all six digits in one step. A second call on
     * the same grid acts as the confirmation entry.
     */
    private static void typeGrid(Activity a, int id, String psw) {
        ((EditText) ((GridPasswordView) a.findViewById(id)).getChildAt(0)).setText(psw);
    }

    /** The server's answer to the app's pay password check. */
    private static String checkPayPass(String psw) {
        String[] t = {null};
        PayPswVertifaAsyGet get = new PayPswVertifaAsyGet(new AsyCallBack<PayPswVertifaAsyGet.Info>() {
            @Override
            public void onEnd(String toast, int type) {
                // onEnd records the toast whether the check passed or failed, so callers compare
                // it with the message, such as 验证成功.
                t[0] = toast;
            }
        });
        get.pay_pass = psw;
        get.execute(RuntimeEnvironment.getApplication(), false);
        await(() -> t[0] != null);
        return t[0];
    }

    @Test
    public void aPayTypePageRecreatedByARotationStillPays() {
        // recreate() rebuilds the pay type page as a configuration change would. The choice and
        // the confirm tap are made on the new instance.
        PayTypeActivity p = Robolectric.buildActivity(PayTypeActivity.class, payTypeStarted(unpaidTeaOrders())).setup().recreate().get();
        p.findViewById(R.id.pay_type_ye).performClick();
        p.findViewById(R.id.title_right_name).performClick();
        assertTrue(p.isFinishing());
        typeOnKeyboard("123456");
        // The balance payment only goes through after the keyboard takes the right password, after
        // the page has already finished.
        toast("支付成功");
    }

    @Test
    public void payAnOrderWithTheBalance() {
        MyOrderActivity a = unpaidTeaOrders();
        assertTrue(screen(a).contains("山野食品|待付款|西湖龙井|"));
        assertTrue(screen(a).contains("取消订单|付款|"));
        pay(a, R.id.pay_type_ye);
        assertTrue(screen(keyboard()).contains("修改密码|"));
        typeOnKeyboard("123456");
        toast("支付成功");
        // The paid order leaves the unpaid list without the list being reopened.
        await(() -> !screen(a).contains("西湖龙井"));
        assertTrue(screen(orders("1", "西湖龙井")).contains("山野食品|待发货|"));
        MyWalletActivity w = open(MyWalletActivity.class, new Intent());
        // 5000.00 minus the 176.00 tea order leaves 4824.00.
        await(() -> screen(w).contains("4824.00|"));
    }

    @Test
    public void aWrongPayPasswordShowsTheServerMessageAndNothingIsPaid() {
        MyOrderActivity a = unpaidTeaOrders();
        pay(a, R.id.pay_type_ye);
        typeOnKeyboard("111111");
        toast("支付密码错误");
        // A wrong password still closes the keyboard dialog, and the order stays unpaid.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen(orders("0", "西湖龙井")).contains("待付款|"));
    }

    @Test
    public void balanceIsOfferedOnlyWhenItCoversTheOrder() {
        // User 2's balance is below 176.00. Picking balance is refused with a toast, so no pay
        // type is selected and confirming asks for one.
        login("2");
        unpaidTea();
        MyOrderActivity a = orders("0", "西湖龙井");
        a.findViewById(R.id.order_function_bar_pay).performClick();
        PayTypeActivity p = next(PayTypeActivity.class);
        p.findViewById(R.id.pay_type_ye).performClick();
        toast("钱包余额不足");
        assertFalse(p.isFinishing());
        p.findViewById(R.id.title_right_name).performClick();
        toast("请选择支付方式");
    }

    @Test
    public void payWithABalanceThatExactlyCoversTheOrder() {
        login("1");
        // The order costs exactly user 1's 5000.00 balance, which shows that a balance equal to
        // the total is accepted.
        unpaidOrder("24", "8", "5000.00");
        pay(details(orders("0", "西湖龙井")), R.id.pay_type_ye);
        typeOnKeyboard("123456");
        toast("支付成功");
        assertTrue(screen(orders("1", "西湖龙井")).contains("山野食品|待发货|"));
    }

    @Test
    public void payWithAlipayWhichAnswersUnpaid() {
        MyOrderActivity a = unpaidTeaOrders();
        OrderDetailsActivity d = details(a);
        // Alipay reports failure, so the toast reads 支付失败. The already-open list still holds the
        // order, and so does a freshly opened unpaid tab.
        pay(d, R.id.pay_type_zfb);
        toast("支付失败");
        assertTrue(screen(a).contains("西湖龙井|"));
        assertTrue(screen(orders("0", "西湖龙井")).contains("待付款|"));
    }

    @Test
    public void payWithWeChatWhichAnswersUnpaid() {
        MyOrderActivity a = unpaidTeaOrders();
        OrderDetailsActivity d = details(a);
        pay(d, R.id.pay_type_wx);
        // With no answer set, the default -2 makes the result page toast 支付取消 and close without
        // starting anything else.
        WXPayEntryActivity wx = next(WXPayEntryActivity.class);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
        assertNull(nextStarted());
        assertTrue(screen(a).contains("西湖龙井|"));
        assertTrue(screen(orders("0", "西湖龙井")).contains("待付款|"));
    }

    @Test
    public void aPaidWeChatAnswerReachesTheOrderDetailsAndTheList() {
        MyOrderActivity a = unpaidTeaOrders();
        payByWeChat(details(a), 0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A paid WeChat answer is enough to remove the order from the list page that was opened
        // earlier.
        assertFalse(screen(a).contains("西湖龙井|"));
    }

    @Test
    public void aFailedWeChatAnswerSaysThePaymentFailed() {
        payByWeChat(details(unpaidTeaOrders()), -1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setThePayPassword() {
        // User 2 has no pay password. Typing on the keyboard prompts the user to set one, and the
        // keyboard's change link then reads 设置密码.
        login("2");
        unpaidOrder("22", "1", "59.00");
        MyOrderActivity a = orders("0", "纯棉短袖T恤");
        pay(a, R.id.pay_type_ye);
        typeOnKeyboard("123456");
        toast("您还没有设置支付密码,请先设置支付密码");
        View k = keyboard();
        TextView set = k.findViewById(R.id.keyword_changepsw);
        assertEquals("设置密码", set.getText().toString());
        set.performClick();
        ForgetPswActivity f = next(ForgetPswActivity.class);
        assertTrue(screen(f).contains("设置支付密码|设置6位数字支付密码|"));
        // The first entry moves the page to its confirmation step. An identical second entry saves
        // the password and opens the wallet.
        typeGrid(f, R.id.reset_pswedittext, "246810");
        assertTrue(screen(f).contains("确认支付密码|再次输入确认|"));
        typeGrid(f, R.id.reset_pswedittext, "246810");
        toast("支付密码设置成功");
        assertTrue(f.isFinishing());
        assertEquals(MyWalletActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A fresh check against the server proves the new password was stored.
        assertEquals("验证成功", checkPayPass("246810"));
    }

    @Test
    public void changeThePayPassword() {
        login("1");
        unpaidTea();
        pay(orders("0", "西湖龙井"), R.id.pay_type_ye);
        keyboard().findViewById(R.id.keyword_changepsw).performClick();
        ChangePswActivity c = next(ChangePswActivity.class);
        // The old password is checked first. Only after 验证成功 does the same grid take the new
        // password twice.
        typeGrid(c, R.id.changepsw_pswedittext, "123456");
        toast("验证成功");
        assertTrue(screen(c).contains("重置支付密码|设置6位数字支付密码|"));
        typeGrid(c, R.id.changepsw_pswedittext, "654321");
        typeGrid(c, R.id.changepsw_pswedittext, "654321");
        toast("支付密码修改成功");
        assertTrue(c.isFinishing());
        assertEquals("验证成功", checkPayPass("654321"));
    }

    @Test
    public void payPasswordEntryMistakes() {
        login("1");
        ChangePswActivity c = open(ChangePswActivity.class, new Intent());
        typeGrid(c, R.id.changepsw_pswedittext, "111111");
        toast("支付密码错误");
        assertTrue(screen(c).contains("修改支付密码|"));
        typeGrid(c, R.id.changepsw_pswedittext, "123456");
        toast("验证成功");
        typeGrid(c, R.id.changepsw_pswedittext, "654321");
        // Entries that differ are refused, and the page goes back to asking for a new password.
        typeGrid(c, R.id.changepsw_pswedittext, "654320");
        assertEquals("两次密码输入不同,请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(c).contains("设置6位数字支付密码|"));

        // The "type" extra 0 opens the set-password screen directly, without going through the
        // order or keyboard flow.
        ForgetPswActivity f = open(ForgetPswActivity.class, new Intent().putExtra("type", 0));
        typeGrid(f, R.id.reset_pswedittext, "222222");
        typeGrid(f, R.id.reset_pswedittext, "333333");
        assertEquals("两次密码输入不相同,请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(f).contains("设置6位数字支付密码|"));
        // None of the refused entries changed user 1's password, which is still 123456.
        assertEquals("验证成功", checkPayPass("123456"));
    }

    @Test
    public void resetAForgottenPayPasswordBySms() {
        login("1");
        unpaidTea();
        pay(orders("0", "西湖龙井"), R.id.pay_type_ye);
        keyboard().findViewById(R.id.keyword_forgetpsw).performClick();
        ForgetPswPhoneVerActivity v = next(ForgetPswPhoneVerActivity.class);
        ((EditText) v.findViewById(R.id.forgetpswver_phone)).setText("13800000001");
        v.findViewById(R.id.forgetpswver_phone_get_verification).performClick();
        toast("验证码已发送");
        ((EditText) v.findViewById(R.id.forgetpswver_phone_verification)).setText("0");
        v.findViewById(R.id.forgetpswver_register).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        ((EditText) v.findViewById(R.id.forgetpswver_phone_verification)).setText(ShopServer.smsCode("find", "13800000001"));
        v.findViewById(R.id.forgetpswver_register).performClick();
        ForgetPswActivity f = next(ForgetPswActivity.class);
        assertTrue(screen(f).contains("重置支付密码|"));
        typeGrid(f, R.id.reset_pswedittext, "888888");
        typeGrid(f, R.id.reset_pswedittext, "888888");
        toast("支付密码设置成功");
        assertEquals("验证成功", checkPayPass("888888"));
    }

    @Test
    public void viewMyOrdersByStatusAndSearchThem() {
        login("1");
        MyOrderActivity a = orders("all", "西湖龙井");
        String s = screen(a);
        assertTrue(s, s.contains("降噪蓝牙耳机|") && s.contains("待收货|") && s.contains("山野食品|待评价|") && s.contains("审核成功|"));
        assertTrue(s, s.contains("共1件商品  合计:|￥176.00|查看物流|评价|退换货|") && s.contains("查看物流|确认收货|") && s.contains("退款详情|"));
        // Tapping the shop name row opens the shop's page, not the order details.
        row(a, R.id.my_order_recycler_view, "山野食品").performClick();
        assertEquals(ShopDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The evaluate tab shows only orders awaiting review. It keeps the tea order and drops the
        // earphones and the dress.
        a.findViewById(R.id.my_order_evaluate).performClick();
        await(() -> !screen(a).contains("降噪蓝牙耳机|"));
        assertTrue(screen(a).contains("西湖龙井|"));
        assertFalse(screen(a).contains("法式碎花连衣裙|"));

        a.findViewById(R.id.title_right_image).performClick();
        SearchOrderActivity so = next(SearchOrderActivity.class);
        so.findViewById(R.id.title_right_name).performClick();
        // An empty keyword is refused before any search runs.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) so.findViewById(R.id.title_keyword)).setText("连衣裙");
        so.findViewById(R.id.title_right_name).performClick();
        await(() -> screen(so).contains("法式碎花连衣裙|"));
        assertFalse(screen(so).contains("西湖龙井|"));
        ((EditText) so.findViewById(R.id.title_keyword)).setText("没有的");
        so.findViewById(R.id.title_right_name).performClick();
        // A keyword that matches nothing makes the search answer 暂无数据.
        toast("暂无数据");
    }

    @Test
    public void viewAnOrdersDetails() {
        login("1");
        MyOrderActivity a = orders("all", "西湖龙井");
        row(a, R.id.my_order_recycler_view, "西湖龙井").performClick();
        OrderDetailsActivity d = next(OrderDetailsActivity.class);
        await(() -> screen(d).contains("西湖龙井|"));
        String s = screen(d);
        assertTrue(s, s.contains("订单编号：20261120080000201|") && s.contains("待评价|") && s.contains("张三 13800000001|"));
        assertTrue(s, s.contains("山野食品|西湖龙井|") && s.contains("运费|￥8.00|") && s.contains("实付款|￥176.00|"));
        assertTrue(s, s.contains("付款时间：2026-11-20 08:01:00|"));
        // A newly placed unpaid order shows 该商品尚未付款 in place of a payment time.
        assertTrue(screen(details(unpaidTeaOrders())).contains("付款时间：该商品尚未付款|"));
    }
}
