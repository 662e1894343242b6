/*
 * Robolectric tests of the wallet screens against the local test server, each run after login().
 * The tall w400dp-h3000dp screen lets long lists lay out in full, so every row can be found by its
 * text. Expected texts are consecutive view texts joined by "|", checked against screen(). Alipay
 * payments go through the PayTask stub, which answers unpaid unless a test sets PayTask.answer,
 * and one test reads the server's table directly by reflection.
 */
package com.lc.lyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lc.lyg.activity.*;
import com.lc.lyg.adapter.GoodDetailsAdapter;
import com.lc.lyg.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** Wallet, recharge, coupons, red packets, points, points history, sign-in. */
@Config(qualifiers = "w400dp-h3000dp")
public class WalletJobsTest extends AppTest {

    @Before
    public void loggedIn() {
        login();
    }

    /**
     * Polls until the screen contains text; it fails only when await gives up, so the order of
     * calls still follows the server's answers.
     */
    private static void waitFor(Activity a, String text) {
        await(() -> screen(a).contains(text));
    }

    /** The list row showing text. */
    private static View row(Activity a, String text) {
        return row(find(root(a), text));
    }

    /** The title of a rules screen and what the server shows at the page its web view loads. */
    private static String rules(Activity a) throws Exception {
        // Robolectric's WebView does not fetch pages, so the test opens the last loaded URL
        // itself. It returns "title|body"; the body spans lines, which is why callers match it
        // with [\s\S]* rather than ".".
        String url = shadowOf((WebView) a.findViewById(R.id.regulations_web_view)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            return ((TextView) a.findViewById(R.id.title_name)).getText() + "|" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void walletShowsTheBalanceAndTheStatement() {
        MyWalletActivity w = open(MyWalletActivity.class);
        // 5000.00 is the balance the server starts each test with.
        waitFor(w, "账户余额(元)|5000.00|");
        click(w, R.id.title_right_name);
        MyWalletDetailActivity d = next(MyWalletDetailActivity.class);
        waitFor(d, "充值|2026-01-06 10:00:00|+5000.00|余额 : 5000.00|");
        click(d, R.id.mywallet_details_tab_consume);
        // The consume tab lists only spending, so it shows the empty text and the recharge row
        // from the first tab must be gone.
        waitFor(d, "暂无数据|");
        assertFalse(screen(d).contains("+5000.00"));
    }

    @Test
    public void rechargeWithAlipayWhichAnswersUnpaidKeepsTheBalance() {
        MyWalletActivity w = open(MyWalletActivity.class);
        waitFor(w, "5000.00|");
        click(w, R.id.my_wallet_recharge);
        RechargeActivity r = next(RechargeActivity.class);
        assertTrue(screen(r).contains("账户余额|5000.00|"));
        ((EditText) r.findViewById(R.id.recharge_money)).setText("100");
        click(r, R.id.recharge_submit);
        click(next(PayTypeActivity.class), R.id.pay_type_zfb);
        // The PayTask stub answers "6001" by default, so the app reports a failure and the
        // recharge screen stays open. Reopening the wallet then shows an unchanged balance.
        toast("支付失败");
        assertFalse(r.isFinishing());
        waitFor(open(MyWalletActivity.class), "5000.00|");
    }

    @Test
    public void rechargeChecksTheAmountAndWeChatAnswersCancelled() {
        // Opens the recharge screen directly, passing the balance as the extra the wallet would.
        RechargeActivity r = open(RechargeActivity.class, new Intent().putExtra("balance", "5000.00"));
        // With no amount, submitting only shows a toast and starts nothing.
        click(r, R.id.recharge_submit);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(r).getNextStartedActivity());
        ((EditText) r.findViewById(R.id.recharge_money)).setText("50.5");
        click(r, R.id.recharge_submit);
        click(next(PayTypeActivity.class), R.id.pay_type_wx);
        // The WeChat path starts its activity later, so the test waits until one is queued, then
        // opens WXPayEntryActivity with that intent. That screen reports the cancel and finishes
        // itself, while the recharge screen stays open.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        WXPayEntryActivity wx = open(WXPayEntryActivity.class, nextStarted());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
        assertFalse(r.isFinishing());
    }

    @Test
    public void aPaidAlipayAnswerShowsTheRechargeSuccessScreen() {
        MyWalletActivity w = open(MyWalletActivity.class);
        waitFor(w, "5000.00|");
        click(w, R.id.my_wallet_recharge);
        RechargeActivity r = next(RechargeActivity.class);
        ((EditText) r.findViewById(R.id.recharge_money)).setText("100");
        click(r, R.id.recharge_submit);
        // "9000" makes the stub answer paid. The finally block puts back "6001" so that later
        // tests get the unpaid answer even if this one fails.
        PayTask.answer = "9000";
        try {
            click(next(PayTypeActivity.class), R.id.pay_type_zfb);
            await(r::isFinishing);
        } finally {
            PayTask.answer = "6001";
        }
        RechargeSuccessActivity s = next(RechargeSuccessActivity.class);
        // The order number is "R" followed by digits, and the amount is shown with two decimals:
        // "100" becomes ¥100.00.
        assertTrue(screen(s).matches(".*充值单号\\|R\\d+\\|充值金额\\|¥100.00\\|.*"));
        click(s, R.id.title_right_name);
        assertTrue(s.isFinishing());
        // The title's right button finishes the success screen and returns to the wallet.
        assertEquals(MyWalletActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void couponsShowByTabWithTheClaimedOneAndTheRules() throws Exception {
        GoodDetailsAdapter.TitleItem shop = new GoodDetailsAdapter.TitleItem();
        // member_id 23 selects the shop whose coupons the claim screen loads.
        shop.member_id = "23";
        CardCouponActivity c = open(CardCouponActivity.class, new Intent().putExtra("ShopItem", shop));
        waitFor(c, "极客数码满1000减50");
        row(c, "极客数码满1000减50").performClick();
        toast("领取成功");

        CouponActivity a = open(CouponActivity.class);
        // "未使用( 2 )" counts the coupon claimed above plus 花语女装满100减10.
        waitFor(a, "未使用( 2 )|使用记录( 1 )|已过期( 1 )|");
        assertTrue(screen(a).contains("极客数码满1000减50|") && screen(a).contains("花语女装满100减10|"));
        click(a, R.id.coupon_tab_usedhistory);
        waitFor(a, "自营满50减5|");
        click(a, R.id.coupon_tab_stale);
        // The expired tab also shows each coupon's validity range.
        waitFor(a, "花语女装满200减30|2025-01-01至2025-06-30|");
        click(a, R.id.title_right_name);
        assertTrue(rules(next(CouponRegulationsActivity.class)).matches("优惠券使用说明\\|[\\s\\S]*优惠券仅限发放店铺使用[\\s\\S]*"));
        click(a, R.id.coupon_tab_unuse);
        waitFor(a, "花语女装满100减10|");
        // Tapping the state label of an unused coupon closes the whole coupon screen.
        row(a, "花语女装满100减10").findViewById(R.id.item_couponhistory_state).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void redPacketsShowByTabWithTheRules() throws Exception {
        MyWalletActivity w = open(MyWalletActivity.class);
        click(w, R.id.my_wallet_redpacket);
        RedPacketActivity a = next(RedPacketActivity.class);
        waitFor(a, "新人红包|");
        // 春节红包 is expired, so it appears only under the expired tab and in neither of the others.
        assertTrue(screen(a).contains("年终红包|") && !screen(a).contains("春节红包"));
        click(a, R.id.redpacket_tab_stale);
        waitFor(a, "春节红包|");
        click(a, R.id.redpacket_tab_used);
        waitFor(a, "暂无数据|");
        assertFalse(screen(a).contains("春节红包"));
        click(a, R.id.title_right_name);
        assertTrue(rules(next(RedPocketRegulationsActivity.class)).matches("红包规则\\|[\\s\\S]*红包可用于全场商品[\\s\\S]*"));
    }

    @Test
    public void exchangeGoodsForPoints() throws Exception {
        MyWalletActivity w = open(MyWalletActivity.class);
        click(w, R.id.my_wallet_integral);
        IntegraActivity a = next(IntegraActivity.class);
        waitFor(a, "我的积分|500|");
        click(a, R.id.title_right_name);
        assertTrue(rules(next(IntegralRegulationActivity.class)).matches("积分规则\\|[\\s\\S]*每日签到可获得积分[\\s\\S]*"));
        waitFor(a, "星禾帆布袋|");
        row(a, "星禾帆布袋").findViewById(R.id.item_integral_exchange).performClick();
        CreditsExChangeActivity e = next(CreditsExChangeActivity.class);
        // The exchange screen is prefilled with the user's default address, with area and street
        // joined by a space.
        assertTrue(screen(e).contains("张三|13800000001|浙江省 杭州市 西湖区文三路100号|"));
        assertTrue(screen(e).contains("星禾帆布袋|积分:200|"));
        click(e, R.id.creditsexchange_exchange);
        toast("兑换成功");
        // the server keeps the area and the street apart (no screen shows them, so read its table)
        Field tables = Class.forName("server.Db").getDeclaredField("TABLES");
        tables.setAccessible(true);
        Map<?, ?> exchange = (Map<?, ?>) ((List<?>) ((Map<?, ?>) tables.get(null)).get("exchanges")).get(0);
        // The stored area_info and address split the one line the screen showed at the space
        // before the street.
        assertEquals("浙江省 杭州市 西湖区|文三路100号", exchange.get("area_info") + "|" + exchange.get("address"));
        assertTrue(e.isFinishing());
        // 500 minus the bag's 200 points gives 300, shown on the points screen that is still open
        // once the exchange screen has finished.
        waitFor(a, "我的积分|300|");
    }

    @Test
    public void exchangeNeedsEnoughPointsAndStock() {
        IntegraActivity a = open(IntegraActivity.class);
        waitFor(a, "保温杯|");
        row(a, "保温杯").findViewById(R.id.item_integral_exchange).performClick();
        // 保温杯 costs more than the user's 500 points and 数据线 has no stock, so each tap only shows a
        // toast and neither opens the exchange screen.
        assertEquals("您的积分不足,无法兑换", ShadowToast.getTextOfLatestToast());
        row(a, "数据线").findViewById(R.id.item_integral_exchange).performClick();
        assertEquals("商品数量不足,无法兑换", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void pointsHistoryListsTheGainedPointsByTab() {
        IntegraActivity a = open(IntegraActivity.class);
        waitFor(a, "积分明细|");
        click(a, R.id.item_integral_integraldetails);
        IntergalDetailsActivity d = next(IntergalDetailsActivity.class);
        // The income tab lists 200 points from signing in and 300 from registering, which together
        // make the 500 balance.
        waitFor(d, "签到奖励|+200|2026-11-30 08:00:00|");
        assertTrue(screen(d).contains("注册奖励|+300|"));
        click(d, R.id.intergaldetails_tab_expend);
        waitFor(d, "暂无数据|");
        assertFalse(screen(d).contains("注册奖励"));
    }

    @Test
    public void signInOnTheCalendarOncePerDay() {
        SignInActivity a = open(SignInActivity.class);
        waitFor(a, "今日签到+10|我的签到总积分：500|周日|周一|周二|周三|周四|周五|周六|");
        LocalDate d = LocalDate.now();
        // The calendar writes the date as year-month-day without leading zeros, so month 3 shows
        // as 3, not 03.
        assertTrue(screen(a).contains(d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth() + "|立即签到|"));
        click(a, R.id.sign_in_sign);
        toast("签到成功");
        waitFor(a, "已签到|");
        // The 500 points plus the 10 for today's sign-in give 510.
        assertTrue(screen(a).contains("我的签到总积分：510|"));
        // After signing in, the button is turned off, not just relabelled.
        assertFalse(a.findViewById(R.id.sign_in_sign).isClickable());
        // A fresh sign-in screen reads the signed state back from the server, and the points
        // screen shows the new total.
        waitFor(open(SignInActivity.class), "已签到|");
        waitFor(open(IntegraActivity.class), "我的积分|510|");
    }

    @Test
    public void earnPointsSignsInAndASecondSignInIsRefused() {
        IntegraActivity a = open(IntegraActivity.class);
        waitFor(a, "我的积分|500|");
        click(a, R.id.item_integral_points);
        EarnIntegralActivity e = next(EarnIntegralActivity.class);
        // This second instance loads before the sign-in, so it still offers +10. Its later tap
        // reaches the server, which refuses a second sign-in on the same day and leaves the points
        // at 510.
        EarnIntegralActivity stale = open(EarnIntegralActivity.class);
        waitFor(e, "今日签到可得积分|+10|");
        click(e, R.id.earnintegral_nosign);
        toast("签到成功，获得10积分");
        waitFor(e, "今日已签到|");
        waitFor(a, "我的积分|510|");
        waitFor(stale, "+10|");
        click(stale, R.id.earnintegral_nosign);
        toast("今天已签到");
        waitFor(open(IntegraActivity.class), "我的积分|510|");
    }
}
