/*
 * Robolectric tests for the commission screens: the balance summary and its details, withdrawal to
 * an account, transfer into the wallet balance, distributors by level, distribution orders, and
 * the invite QR page with its share dialog. Each test logs in, opens a screen, waits for its
 * fetched values and compares exact texts. rows() lays out an XRecyclerView by hand to read its
 * app rows. The withdraw and transfer tests reopen or watch the commission and wallet screens to
 * check the new balances, and the QR test fetches the invite page and decodes its image with
 * zxing.
 */
package com.lc.lyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lc.lyg.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** Commission, withdrawals, distributors, distribution orders, invite QR code. */
@Config(qualifiers = "w400dp-h3000dp")
public class CommissionJobsTest extends AppTest {

    @Before
    public void loggedIn() {
        login();
    }

    /** The app rows shown in an XRecyclerView (refresh row and footer left out), once n have arrived. */
    private static List<View> rows(Activity a, int id, int n) {
        RecyclerView r = a.findViewById(id);
        // The count includes the refresh row and the footer, so n app rows give n + 2; n = 0 waits
        // for an empty list.
        await(() -> r.getAdapter() != null && r.getAdapter().getItemCount() == n + 2);
        // Measured and laid out by hand at 400 × 3000, so the list creates child views to read.
        r.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 400, 3000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            int pos = r.getChildAdapterPosition(r.getChildAt(i));
            // Adapter position 0 is the refresh row and n + 1 the footer, so only positions 1..n
            // are kept.
            if (pos > 0 && pos <= n) out.add(r.getChildAt(i));
        }
        // Fails if any app row was not laid out.
        assertEquals(n, out.size());
        return out;
    }

    private static CommisionActivity commission(String balance) {
        CommisionActivity c = open(CommisionActivity.class);
        // Doubles as the load wait and as a check of the expected balance.
        await(() -> balance.equals(text(c, R.id.commision_balance)));
        return c;
    }

    @Test
    public void viewCommissionAndItsDetails() {
        CommisionActivity c = commission("120.00");
        assertEquals("佣金", text(c, R.id.title_name));
        assertEquals("9.95", text(c, R.id.commision_all));
        assertEquals("0.89", text(c, R.id.commision_dsy));
        assertEquals("0.00", text(c, R.id.commision_dsh));
        // The distributor count is the first child of this group, not a TextView found by id.
        assertEquals("2", ((TextView) ((ViewGroup) c.findViewById(R.id.commision_fxs)).getChildAt(0)).getText().toString());
        assertEquals("2", text(c, R.id.commision_fxdd));
        c.findViewById(R.id.commision_details).performClick();
        CommisionDetailsActivity d = next(CommisionDetailsActivity.class);
        assertEquals("[分销佣金, 2026-10-09 08:00:00, +9.95]", texts(rows(d, R.id.commisiondetail_rec, 1).get(0)).toString());
    }

    private static DepositActivity withdrawal(CommisionActivity c) {
        c.findViewById(R.id.commision_deposit).performClick();
        DepositActivity d = next(DepositActivity.class);
        assertEquals("提现", text(d, R.id.title_name));
        return d;
    }

    @Test
    public void withdrawCommission() {
        CommisionActivity c = commission("120.00");
        DepositActivity d = withdrawal(c);
        type(d, R.id.deposit_price, "20");
        type(d, R.id.deposit_account, "pay@example.com");
        type(d, R.id.deposit_name, "张三");
        d.findViewById(R.id.deposit_submit).performClick();
        // A successful submit finishes the deposit screen.
        await(d::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        DepositSuccessActivity s = next(DepositSuccessActivity.class);
        assertEquals("pay@example.com", text(s, R.id.deposit_id));
        assertEquals("¥20", text(s, R.id.deposit_money));
        // The title's right button finishes the success screen and starts the commission screen.
        s.findViewById(R.id.title_right_name).performClick();
        assertTrue(s.isFinishing());
        assertEquals(CommisionActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The screen opened at the start must show 120.00 − 20 = 100.00, and 20.00 awaiting
        // review.
        await(() -> "100.00".equals(text(c, R.id.commision_balance)));
        assertEquals("20.00", text(c, R.id.commision_dsh));
    }

    @Test
    public void withdrawalRefusesEmptyFieldsAndMoreThanTheCommission() {
        DepositActivity d = withdrawal(commission("120.00"));
        View submit = d.findViewById(R.id.deposit_submit);
        // The checks run in order: amount, account, then name, each with its own toast.
        submit.performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(d, R.id.deposit_price, "500");
        submit.performClick();
        assertEquals("请输入收款账号", ShadowToast.getTextOfLatestToast());
        type(d, R.id.deposit_account, "pay@example.com");
        submit.performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(d, R.id.deposit_name, "张三");
        submit.performClick();
        // 500 is more than the 120.00 available, so the submit is refused and the screen stays
        // open.
        await(() -> "可用佣金不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d.isFinishing());
        // A freshly opened commission screen still shows 120.00.
        assertEquals("120.00", text(commission("120.00"), R.id.commision_balance));
    }

    @Test
    public void moveCommissionToTheBalance() {
        CommisionActivity c = commission("120.00");
        c.findViewById(R.id.commision_depositbalance).performClick();
        DepositBalanceActivity d = next(DepositBalanceActivity.class);
        assertEquals("转入余额", text(d, R.id.title_name));
        assertEquals("可转入余额：120.00", text(d, R.id.deposit_balance));
        // The transfer reuses the deposit layout with the account field hidden.
        assertFalse(d.findViewById(R.id.deposit_account).isShown());
        d.findViewById(R.id.deposit_submit).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(d, R.id.deposit_price, "20.5");
        type(d, R.id.deposit_name, "张三");
        d.findViewById(R.id.deposit_submit).performClick();
        await(d::isFinishing);
        assertEquals("转入成功", ShadowToast.getTextOfLatestToast());
        DepositSuccessActivity s = next(DepositSuccessActivity.class);
        assertEquals("钱包余额", text(s, R.id.deposit_id));
        assertEquals("¥20.5", text(s, R.id.deposit_money));
        MyWalletActivity w = open(MyWalletActivity.class);
        // The wallet's 5000.00 becomes 5020.50, and the commission drops to 120.00 − 20.50 =
        // 99.50.
        await(() -> "5020.50".equals(text(w, R.id.my_wallet_balance)));
        commission("99.50");
    }

    @Test
    public void viewMyDistributorsAndTheirOrders() {
        DistributorActivity d = open(DistributorActivity.class);
        View one = d.findViewById(R.id.distribution_level_one);
        await(() -> texts(one).contains("一级(1)"));
        // One distributor at level one, one at level two and none at level three.
        assertTrue(texts(d.findViewById(R.id.distribution_vg)).containsAll(java.util.Arrays.asList("二级(1)", "三级(0)")));
        View row = rows(d, R.id.distribution_recyclerview, 1).get(0);
        assertEquals("[小禾, 手机 : 138****0002, 时间 : 2026-02-10 09:30:00, 佣金 : 9.95元, 查看订单]", texts(row).toString());
        // Tapping the row opens that distributor's own orders.
        row.findViewById(R.id.item_distribution_bg).performClick();
        MyDistributionOrderActivit m = next(MyDistributionOrderActivit.class);
        assertEquals("[昵称 : 小禾, 佣金 : 9.95元]", texts(m.findViewById(R.id.mydistributionorder_rl)).toString());
        assertEquals("[2026-10-05 08:00:00, 2026-10-05 08:01:00, 199.00, 9.95]",
                texts(rows(m, R.id.mydistributionorder_recyclerview, 1).get(0)).toString());
        // 查看订单 on the same row opens the order list, whose title button switches it to 已完成订单.
        row.findViewById(R.id.item_distribution_view_order).performClick();
        DistributionOrderOrderActivity o = next(DistributionOrderOrderActivity.class);
        o.findViewById(R.id.title_right_name).performClick();
        assertEquals("已完成订单", text(o, R.id.title_right_name));
        assertTrue(texts(rows(o, R.id.distributionorderorder_recyclerview, 1).get(0)).contains("佣金 : 9.95元"));

        // Level two lists 小星; switching to 未产生佣金 leaves an empty list.
        d.findViewById(R.id.distribution_level_two).performClick();
        await(() -> texts(d.findViewById(R.id.distribution_recyclerview)).contains("小星"));
        d.findViewById(R.id.title_right_name).performClick();
        assertEquals("未产生佣金", text(d, R.id.title_right_name));
        rows(d, R.id.distribution_recyclerview, 0);

        // The other distributor screen shows the same level-one row.
        MyDistuborActivity my = open(MyDistuborActivity.class);
        List<String> mine = texts(rows(my, R.id.mydistribution_recyclerview, 1).get(0));
        assertEquals("[小禾, 手机 : 138****0002, 时间 : 2026-02-10 09:30:00, 9.95元]", mine.toString());
        assertTrue(texts(my.findViewById(R.id.mydistribution_tab)).contains("一级(1)"));
    }

    @Test
    public void viewDistributionOrders() {
        DistributionOrderActivity d = open(DistributionOrderActivity.class);
        assertEquals("交易中订单", text(d, R.id.title_right_name));
        assertEquals("[小星, 金额 : 89.00元, 佣金 : 0.89元, 级别 : 二级会员, 订单时间 : 2026-12-08 08:00:00, 付款时间 : 2026-12-08 08:01:00]",
                texts(rows(d, R.id.distributionorder_recyclerview, 1).get(0)).toString());
        // The list starts on 交易中订单; the title button switches it to 已完成订单, where 小禾 appears as a
        // level-one member.
        d.findViewById(R.id.title_right_name).performClick();
        assertEquals("已完成订单", text(d, R.id.title_right_name));
        await(() -> texts(d.findViewById(R.id.distributionorder_recyclerview)).contains("小禾"));
        assertTrue(texts(rows(d, R.id.distributionorder_recyclerview, 1).get(0)).contains("级别 : 一级会员"));
    }

    @Test
    public void inviteFriendsWithMyQrCode() throws Exception {
        CommisionActivity c = commission("120.00");
        c.findViewById(R.id.commision_secure_commissions).performClick();
        MyQRcodeActivity q = next(MyQRcodeActivity.class);
        String url = "http://shop.example/index.php/mobile/scan_code/qrcode.html?uid=1&act=share";
        // The WebView loads the invite page for the logged-in uid 1.
        assertEquals(url, shadowOf((WebView) q.findViewById(R.id.myqrcode_webview)).getLastLoadedUrl());
        assertEquals("我的二维码", text(q, R.id.title_name));
        // Opens the share dialog twice and picks items 0 and 2; each pick must close the dialog.
        for (int position : new int[]{0, 2}) {
            q.findViewById(R.id.title_right_name).performClick();
            GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.share_grid_view);
            grid.performItemClick(null, position, position);
            idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // The latest toast follows the pick of item 2, which copied the page URL to the clipboard;
        // the pick of item 0 showed 分享成功.
        assertEquals("复制成功，可以发给朋友们了。", ShadowToast.getTextOfLatestToast());
        assertEquals(url, ((ClipboardManager) q.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertTrue(ShadowToast.showedToast("分享成功"));
        assertEquals(url, shownQrCode(url));
        // A second uid must give its own code, so the image is not the same for every user.
        assertEquals(url.replace("uid=1", "uid=2"), shownQrCode(url.replace("uid=1", "uid=2")));
    }

    /** What zxing reads from the QR image that the invite page shows. */
    private static String shownQrCode(String page) throws Exception {
        Matcher img;
        try (Scanner in = new Scanner(new URL(page).openStream(), "UTF-8")) {
            // The \A delimiter reads the whole page as one string; the first img src is taken.
            img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(in.useDelimiter("\\A").next());
        }
        // Fails if the page has no image.
        assertTrue(img.find());
        BufferedImage qr = ImageIO.read(new URL(img.group(1)));
        int w = qr.getWidth(), h = qr.getHeight();
        // The image's ARGB pixels become a luminance source, which HybridBinarizer turns into
        // black and white for the QR reader.
        LuminanceSource pixels = new RGBLuminanceSource(w, h, qr.getRGB(0, 0, w, h, null, 0, w));
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(pixels))).getText();
    }
}
