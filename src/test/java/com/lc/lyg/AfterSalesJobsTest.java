/*
 * Drives the order and after-sales screens end to end under Robolectric, against the seeded shop
 * server that the AppTest base starts before each test. Each test logs in and opens
 * MyOrderActivity on the tab named by its "type" extra. It then taps rows and buttons found by
 * their visible text and follows the intents the app starts, using next or nextStarted. Results
 * are read back from the flattened screen text, where every shown TextView is followed by "|", and
 * from the latest toast. Tests that cancel an order first create an unpaid one through the order
 * post, so each list shows server state that earlier steps of the same test changed.
 */
package com.lc.lyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.lyg.activity.ChangRefundActivity;
import com.lc.lyg.activity.ChangRefundDetailsActivity;
import com.lc.lyg.activity.EvaluateMoreActivity;
import com.lc.lyg.activity.ExpressListActivity;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.activity.GoodEvaluateActivity;
import com.lc.lyg.activity.GoodsEvaluateActivity;
import com.lc.lyg.activity.LogisticsInfoActivity;
import com.lc.lyg.activity.MyOrderActivity;
import com.lc.lyg.activity.OrderDetailsActivity;
import com.lc.lyg.activity.RefundActivity;
import com.lc.lyg.conn.MemberOrderGeneratingOrderPost;
import com.fenrilio.helper.http.AsyCallBack;
import com.module.selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Cancel, confirm receipt, logistics, reviews, refund/return, after-sales records, sending returns back. */
@Config(qualifiers = "w400dp-h2400dp")
public class AfterSalesJobsTest extends AppTest {

    /** The visible view showing text (a whole TextView text) that has a click listener, deepest first. */
    private static View clickable(View v, String text) {
        // Putting a "|" in front and matching "|text|" makes the text match a whole TextView text,
        // not part of one. With the screen "a|取消订单|", "取消订单" matches but "订单" does not. A hidden
        // view, or a subtree without the text, returns null at once.
        if (v.getVisibility() != View.VISIBLE || !("|" + screen(v)).contains("|" + text + "|")) return null;
        // Children are searched before the view itself, so the deepest listening view that holds
        // the text wins.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = clickable(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        // Returning null from a view that holds the text but has no listening child or listener
        // lets the search fall back to its parent, which returns itself if it listens.
        return v.hasOnClickListeners() ? v : null;
    }

    /**
     * Unlike the base class's click, this does not wait for the text to appear. It fails at once,
     * with the whole screen in the message, when no listening view shows the text. Otherwise it
     * runs the main looper so the effects the click posted have happened before the caller checks
     * them.
     */
    private static void click(Activity a, String text) {
        View v = clickable(root(a), text);
        assertTrue(text + " in " + screen(a), v != null);
        v.performClick();
        idle();
    }

    /**
     * Logs in as user 1 and opens the order list on the tab given by type; the tests pass "0",
     * "1", "3", "6" and "all". It waits for shows because the list is filled by a request that
     * finishes on a worker thread.
     */
    private static MyOrderActivity orders(String type, String shows) {
        login();
        MyOrderActivity a = open(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("type", type));
        await(() -> screen(a).contains(shows));
        return a;
    }

    /** The image picker's answer: one new image file. */
    private static Intent picked() throws Exception {
        // The file is written so that the path handed back exists on disk when the screen reads
        // it.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The answer carries the chosen paths under "select_result", here a one-element list.
        return new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(f.getPath())));
    }

    /** Taps the picture grid's add button and answers the picker with one photo. */
    private static void addPhoto(Activity a, int grid) throws Exception {
        // The grid's last laid-out child is tapped as its add button.
        RecyclerView r = a.findViewById(grid);
        r.getChildAt(r.getChildCount() - 1).performClick();
        // The tap must have started the picker for a result. Its intent is checked by class and
        // then answered directly, which Robolectric delivers to the activity's onActivityResult.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked());
        idle();
    }

    /** Checks out goods 11 (无线静音鼠标, 79.00) for user 1: an unpaid order. */
    private static void unpaidOrder() {
        // The order is placed as user 1, the same id that login saves, so it later shows in that
        // user's order list.
        BaseApplication.BasePreferences.saveUid("1");
        // A one-element array lets the anonymous callback store the order number, because a local
        // it captures must be effectively final.
        String[] number = {null};
        MemberOrderGeneratingOrderPost order = new MemberOrderGeneratingOrderPost(new AsyCallBack<String>() {
            @Override
            public void onSuccess(String toast, int type, String n) {
                number[0] = n;
            }
        });
        // Keys is the request body: an address and one shop holding one line of goods 11 at 79,
        // with the same price at shop and line level.
        order.Keys = "{\"user_id\":\"1\",\"address\":{\"name\":\"张三\",\"phone\":\"13800000001\",\"area_info\":\"浙江省\",\"address\":\"文三路\"},"
                + "\"shop\":[{\"shop_id\":\"21\",\"title\":\"t\",\"price\":\"79\",\"list\":[{\"goods_id\":\"11\",\"number\":1,\"price\":\"79\"}]}],\"goods_id\":\"11\"}";
        // execute returns before the reply arrives; the await below runs the main looper until
        // onSuccess has stored the number.
        order.execute(RuntimeEnvironment.getApplication(), false);
        await(() -> number[0] != null);
    }

    @Test
    public void cancelAnUnpaidOrder() {
        unpaidOrder();
        MyOrderActivity a = orders("0", "无线静音鼠标");
        // The expected text fixes the row footer: item count and total in one TextView, then the
        // price, then the cancel and pay buttons.
        assertTrue(screen(a).contains("共1件商品  合计:|￥79.00|取消订单|付款|"));
        click(a, "取消订单");
        // The goods are absent from the pending list only after the success toast shows.
        toast("订单取消成功");
        assertFalse(screen(a).contains("无线静音鼠标"));

        // Waiting for 西湖龙井 makes sure the all tab has finished loading before the cancelled goods
        // are checked for; without it, the assertFalse could pass on a list that is still empty.
        click(a, "全部");
        await(() -> screen(a).contains("西湖龙井"));
        assertFalse(screen(a).contains("无线静音鼠标"));
    }

    @Test
    public void confirmReceipt() {
        // Confirming receipt changes the shop's status label from 待收货 to 待评价 in place and removes
        // the button. The 待评价 tab then lists both the earphones and the tea order that is already
        // awaiting a review.
        MyOrderActivity a = orders("all", "降噪蓝牙耳机");
        String s = screen(a);
        // Each assertion passes the screen text as its message, so a failure prints what was
        // shown.
        assertTrue(s, s.contains("极客数码|待收货|"));
        click(a, "确认收货");
        await(() -> screen(a).contains("极客数码|待评价|"));
        assertFalse(screen(a).contains("确认收货"));

        click(a, "待评价");
        await(() -> screen(a).contains("降噪蓝牙耳机") && screen(a).contains("西湖龙井"));
    }

    @Test
    public void inTheOrderDetailsCancelClosesThemAndConfirmReceiptReloadsThem() {
        // Cancelling from the details screen closes it, and the list behind it drops the order
        // without being reopened.
        unpaidOrder();
        MyOrderActivity a = orders("all", "无线静音鼠标");
        click(a, "无线静音鼠标");
        OrderDetailsActivity d = next(OrderDetailsActivity.class);
        await(() -> screen(d).contains("取消订单"));
        click(d, "取消订单");
        // Cancellation closes the details only after the server answers, hence the wait on
        // d::isFinishing.
        await(d::isFinishing);
        assertFalse(screen(a).contains("无线静音鼠标"));

        click(a, "降噪蓝牙耳机");
        OrderDetailsActivity e = next(OrderDetailsActivity.class);
        await(() -> screen(e).contains("确认收货"));
        // Confirming receipt keeps this details screen open but reloads it to offer 评价, and the
        // list behind it already shows the new status.
        click(e, "确认收货");
        await(() -> screen(e).contains("|评价|"));
        assertTrue(screen(a).contains("极客数码|待评价|"));
    }

    @Test
    public void trackLogistics() {
        // The logistics screen opened from tab "1" fills from the courier query and shows status,
        // carrier, waybill number and the trace lines.
        MyOrderActivity a = orders("1", "降噪蓝牙耳机");
        click(a, "查看物流");
        LogisticsInfoActivity l = next(LogisticsInfoActivity.class);
        toast("查询成功");
        String s = screen(l);
        assertTrue(s, s.contains("共1件商品|物流状态 :在途中|承运公司 :shunfeng快递|运单编号 :SF1000000001|"));
        assertTrue(s, s.contains("【顺丰速运】卖家已发货，运单号 SF1000000001|2026-12-02 14:00:00|"));

        // Opened directly with a number and a courier code that the server has no trace for. This
        // leads to the empty toast and no status block.
        LogisticsInfoActivity none = open(LogisticsInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), LogisticsInfoActivity.class)
                .putExtra("express_number", "X1").putExtra("express_value", "yunda"));
        toast("暂无物流信息");
        assertFalse(screen(none).contains("物流状态"));
    }

    @Test
    public void reviewPurchasedGoods() throws Exception {
        // The review path goes through the goods list of the order, then one goods' form with a
        // star, text and a photo. After submitting, the row reads 已评价 and goods 8's details count
        // the new review.
        MyOrderActivity a = orders("3", "西湖龙井");
        click(a, "评价");
        GoodsEvaluateActivity goods = next(GoodsEvaluateActivity.class);
        assertTrue(screen(goods), screen(goods).contains("西湖龙井||￥168.00|x1|评价|"));
        click(goods, "评价");
        GoodEvaluateActivity g = next(GoodEvaluateActivity.class);
        ((ViewGroup) g.findViewById(R.id.good_evaluate_start)).getChildAt(3).performClick();
        type(g, R.id.good_evaluate_content, "好茶，回甘明显");
        addPhoto(g, R.id.good_evaluate_phones);
        click(g, "发表评价");
        toast("评价成功");
        // A successful review finishes the form, and the goods list behind it updates without
        // being reopened.
        assertTrue(g.isFinishing());
        assertTrue(screen(goods).contains("西湖龙井||￥168.00|x1|已评价|"));

        // The details are reached through the app's own launch call with goods id 8, and next
        // opens the intent it started.
        GoodDetailsActivity.StartActivity(a, "", "8", "goods/8.jpg", "1");
        GoodDetailsActivity d = next(GoodDetailsActivity.class);
        await(() -> screen(d).contains("好茶，回甘明显"));
        assertTrue(screen(d).contains("商品评价(1)|"));
        click(d, "好茶，回甘明显");
        EvaluateMoreActivity m = next(EvaluateMoreActivity.class);
        // Each tab label holds a newline before its count. One good review and one review with
        // photos are expected, both from the review just posted.
        await(() -> screen(m).contains("好评\n(1)|中评\n(0)|差评\n(0)|晒单\n(1)|"));
    }

    @Test
    public void aReviewPageRecreatedByARotationStillCloses() {
        MyOrderActivity a = orders("3", "西湖龙井");
        click(a, "评价");
        GoodsEvaluateActivity goods = next(GoodsEvaluateActivity.class);
        click(goods, "评价");
        // Built by hand instead of with next so that recreate() can run after setup, as a rotation
        // would, before anything is entered. The rebuilt form must still finish on submit and
        // update the goods list behind it.
        GoodEvaluateActivity g = Robolectric.buildActivity(GoodEvaluateActivity.class, nextStarted()).setup().recreate().get();
        ((ViewGroup) g.findViewById(R.id.good_evaluate_start)).getChildAt(4).performClick();
        type(g, R.id.good_evaluate_content, "好茶");
        click(g, "发表评价");
        toast("评价成功");
        assertTrue(g.isFinishing());
        assertTrue(screen(goods).contains("西湖龙井||￥168.00|x1|已评价|"));
    }

    @Test
    public void aReviewNeedsTextAndStars() {
        MyOrderActivity a = orders("3", "西湖龙井");
        click(a, "评价");
        click(next(GoodsEvaluateActivity.class), "评价");
        GoodEvaluateActivity g = next(GoodEvaluateActivity.class);
        // Submitting an empty form fails on the text first, then on the missing score. The first
        // message is read directly because this check needs no request.
        click(g, "发表评价");
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        type(g, R.id.good_evaluate_content, "好茶");
        click(g, "发表评价");
        toast("请为商品打分");
        // Neither failed check may close the form.
        assertFalse(g.isFinishing());
    }

    @Test
    public void applyForAReturn() throws Exception {
        MyOrderActivity a = orders("3", "西湖龙井");
        click(a, "退换货");
        // The list's button starts the return form with type "1". The intent is opened by hand so
        // that its type can be checked first.
        Intent i = nextStarted();
        assertEquals("1", i.getStringExtra("type"));
        ChangRefundActivity c = open(ChangRefundActivity.class, i);
        idle();
        type(c, R.id.chang_refund_apply_cause, "不想要了");
        // 176 equals the price the details screen passes for this order, the highest amount the
        // form accepts.
        type(c, R.id.chang_refund_apply_amountc, "176");
        type(c, R.id.chang_refund_apply_explain, "未拆封");
        addPhoto(c, R.id.chang_refund_apply_recycler_view);
        click(c, "提交申请");
        toast("申请提交成功");
        assertTrue(c.isFinishing());
        // After the request succeeds, the order leaves the current tab and appears under 退换 as
        // 审核中.
        assertFalse(screen(a).contains("西湖龙井"));

        click(a, "退换");
        await(() -> screen(a).contains("山野食品|审核中|"));
        assertTrue(screen(a).contains("西湖龙井"));
    }

    @Test
    public void refundFromTheDetailsNeedsCauseAmountUpToThePriceAndPhoto() {
        MyOrderActivity a = orders("3", "西湖龙井");
        click(a, "西湖龙井");
        OrderDetailsActivity d = next(OrderDetailsActivity.class);
        await(() -> screen(d).contains("退换货"));
        click(d, "退换货");
        Intent i = nextStarted();
        // The price extra is a float, and a delta of 0 demands exactly 176.
        assertEquals(176f, i.getFloatExtra("price", 0), 0);
        ChangRefundActivity c = open(ChangRefundActivity.class, i);
        idle();
        // The checks run in order: cause, then amount against the price extra, then the proof
        // photo. 176.01 is one cent over 176 and is refused, and 100 passes on to the photo check.
        click(c, "提交申请");
        assertEquals("退换原因", ShadowToast.getTextOfLatestToast());
        type(c, R.id.chang_refund_apply_cause, "不想要了");
        type(c, R.id.chang_refund_apply_amountc, "176.01");
        type(c, R.id.chang_refund_apply_explain, "未拆封");
        click(c, "提交申请");
        assertEquals("退款金额不能大于支付金额", ShadowToast.getTextOfLatestToast());
        type(c, R.id.chang_refund_apply_amountc, "100");
        click(c, "提交申请");
        assertEquals("请设置凭证图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewAfterSalesRecordsAndRefundDetails() {
        click(orders("3", "西湖龙井"), "退换货");
        ChangRefundActivity c = next(ChangRefundActivity.class);
        // The records list is reached from the return form. It holds a seeded dress record that
        // shows 审核成功, with 199.00 paid and refunded.
        click(c, "退换记录");
        await(() -> screen(c).contains("法式碎花连衣裙"));
        String s = screen(c);
        assertTrue(s, s.contains("审核成功|"));
        assertTrue(s, s.contains("实付：￥199.00  退款金额：|￥199.00|"));
        click(c, "法式碎花连衣裙");
        ChangRefundDetailsActivity d = next(ChangRefundDetailsActivity.class);
        await(() -> screen(d).contains("退款状态      审核成功"));
        s = screen(d);
        // Each label and its value share one TextView, separated by six spaces.
        assertTrue(s, s.contains("退款类型      退货|退款金额      ￥199.00|退款说明      想换大一号|退款编号      20261110080000301|"));
        // With no refund time yet, the details show a placeholder and offer the 退货 button.
        assertTrue(s, s.contains("退款时间      暂无退款时间|退款状态      审核成功|退货|"));
    }

    @Test
    public void sendReturnedGoodsBack() {
        MyOrderActivity a = orders("6", "法式碎花连衣裙");
        click(a, "退款详情");
        ChangRefundDetailsActivity d = next(ChangRefundDetailsActivity.class);
        await(() -> screen(d).contains("审核成功"));
        click(d, "退货");
        RefundActivity r = next(RefundActivity.class);
        // Submitting checks the courier first and then the tracking number. Each message is the
        // latest toast right after the tap.
        click(r, "提交");
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());
        click(r, "请选择物流公司");
        ExpressListActivity e = next(ExpressListActivity.class);
        await(() -> screen(e).contains("韵达快递"));
        click(e, "中通快递");
        // Choosing a courier finishes the picker at once, so the next submit fails only on the
        // tracking number.
        assertTrue(e.isFinishing());
        click(r, "提交");
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
        type(r, R.id.refund_express_number, "ZT9000000009");
        click(r, "提交");
        toast("提交成功");
        // Success closes the form and turns the details behind it to 退货中.
        assertTrue(r.isFinishing());
        assertTrue(screen(d).contains("退款状态      退货中"));
        // The bars make this match only the button's own text, because 退货中 also contains 退货.
        assertFalse(screen(d).contains("|退货|"));

        // A new instance built from d's intent loads again from the server, which confirms that
        // the new status was stored. Its logistics view shows a trace for the number just sent.
        ChangRefundDetailsActivity again = open(ChangRefundDetailsActivity.class, d.getIntent());
        await(() -> screen(again).contains("退款状态      退货中"));
        click(again, "查看物流");
        LogisticsInfoActivity l = next(LogisticsInfoActivity.class);
        await(() -> screen(l).contains("【中通快递】买家已寄出退货，运单号 ZT9000000009"));
    }
}
