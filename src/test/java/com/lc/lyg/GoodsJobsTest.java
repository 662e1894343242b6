/*
 * Robolectric tests of the goods and shop journeys: goods and flash-sale details, reviews,
 * collecting, sharing, calling the shop, browsing and searching a shop, claiming coupons and
 * scanning QR codes. The class runs on a tall 400dp by 2400dp screen, so long lists lay out many
 * rows at once. Screens are opened the way the app opens them: a static StartActivity call on a
 * bare host activity, then the recorded intent is built into the real activity. Assertions match
 * fragments of the screen's text, or read started intents, toasts, dialogs, web-view URLs and
 * drawable resource ids. Login, coupon claims and collections change server-side state, so several
 * tests reopen a page to confirm the change stuck.
 */
package com.lc.lyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.helper.permission.PermissionsActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lc.lyg.activity.CardCouponActivity;
import com.lc.lyg.activity.EvaluateMoreActivity;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.activity.LimitedGoodDetailsActivity;
import com.lc.lyg.activity.LoginRegisterActivity;
import com.lc.lyg.activity.NavigationActivity;
import com.lc.lyg.activity.ScanQRCodeActivity;
import com.lc.lyg.activity.ShopClassilyActivity;
import com.lc.lyg.activity.ShopClassilyGoodActivity;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.lc.lyg.activity.ShopIntroActivity;
import com.lc.lyg.activity.TogooActivity;
import com.lc.lyg.recycler.item.RushItem;
import com.lc.lyg.service.CountDownService2;
import com.module.zxing.camera.CameraManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods details, reviews, collecting, sharing, phoning and browsing shops, coupons, scanning. */
@Config(qualifiers = "w400dp-h2400dp")
public class GoodsJobsTest extends AppTest {

    /**
     * A plain activity with no app logic, used only as the context the app's static StartActivity
     * helpers launch from.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Like await, but lets the clock run, so the list's row animations finish. */
    private static void waitFor(BooleanSupplier done) {
        await(() -> {
            // Each poll advances the main-looper clock by 100ms, so animations and delayed posts
            // run while the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
        // One more second after the condition holds lets row animations settle before the caller
        // reads the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the flash-sale page of a goods as a flash-sale row does. */
    private static LimitedGoodDetailsActivity flashSale(String goodsId, String price, String thumbImg) {
        // Only goods id, price and thumbnail are set; these are all the flash-sale page is given
        // here.
        RushItem rush = new RushItem();
        rush.goods_id = goodsId;
        rush.price = price;
        rush.thumb_img = thumbImg;
        LimitedGoodDetailsActivity.StartActivity(host(), rush);
        // The intent recorded by StartActivity is what gets built, so the test also checks what
        // the helper puts in it.
        return open(LimitedGoodDetailsActivity.class, nextStarted());
    }

    /**
     * Opens a normal goods page, with type "1" and an empty price, and waits for the monthly-sales
     * text, which shows the details have loaded.
     */
    private static GoodDetailsActivity goods(String id) {
        GoodDetailsActivity.StartActivity(host(), "", id, "goods/" + id + ".jpg", "1");
        GoodDetailsActivity a = open(GoodDetailsActivity.class, nextStarted());
        waitFor(() -> screen(a).contains("月销"));
        return a;
    }

    @Test
    public void goodsDetailsShowTheGoodsReviewShopAndCombo() {
        login();
        GoodDetailsActivity a = goods("5");
        String s = screen(a);
        // Texts followed by "|" must be matched up to their end within the screen text, not just
        // as a prefix.
        assertTrue(s, s.contains("降噪蓝牙耳机|"));
        assertTrue(s, s.contains("¥ 299.00|"));
        assertTrue(s, s.contains("商品评价(2)|"));
        assertTrue(s, s.contains("-极客数码-|"));
        assertTrue(s, s.contains("优惠套餐|查看全部套餐|星禾X1智能手机|￥1999.00|"));
        WebView intro = a.findViewById(R.id.good_details_introduce_web_view);
        // The introduce web view loads the goods-view page with the goods id as a query parameter.
        assertEquals("http://shop.example/index.php/interfaces/config/goods_view?id=5", shadowOf(intro).getLastLoadedUrl());
        click(root(a), "规格参数");
        // The spec web view exists only after its tab is chosen, so the test waits until
        // findViewById stops returning null.
        waitFor(() -> a.findViewById(R.id.good_details_parameter_web_view) != null);
        WebView spec = a.findViewById(R.id.good_details_parameter_web_view);
        assertEquals("http://shop.example/index.php/interfaces/config/goods_spec?id=5", shadowOf(spec).getLastLoadedUrl());
        click(root(a), "为你推荐");
        waitFor(() -> screen(a).contains("无线静音鼠标"));
        assertTrue(screen(a).contains("机械键盘"));
    }

    @Test
    public void flashSaleGoodsDetailsShowTheRushPrice() {
        LimitedGoodDetailsActivity a = flashSale("12", "29.90", "http://shop.example/goods/12.jpg");
        // "已抢" appears only once the rush data is bound. The passed price 29.90 must show beside
        // the list price 49.00.
        waitFor(() -> screen(a).contains("已抢"));
        String s = screen(a);
        assertTrue(s, s.contains("奶油夏威夷果|¥ 29.90|49.00|"));
        assertTrue(s, s.contains("已抢35件|"));
        assertTrue(s, s.contains("-山野食品-|"));
        assertTrue(a.findViewById(R.id.good_details_rush).isShown());
    }

    @Test
    public void flashSaleGoodsOpenTheirShop() {
        // A null thumbnail is allowed; the shop link still works once the shop name is shown.
        LimitedGoodDetailsActivity a = flashSale("12", "29.90", null);
        waitFor(() -> screen(a).contains("-山野食品-|"));
        a.findViewById(R.id.good_details_shop_into).performClick();
        ShopDetailsActivity s = open(ShopDetailsActivity.class, shadowOf(a).getNextStartedActivity());
        waitFor(() -> screen(s).contains("- 山野食品 -|"));
    }

    @Test
    public void flashSaleGoodsOpenTheirReviews() {
        // A flash-sale page also opens reviews; the page's own price 199.00 does not change the
        // review data for goods 5.
        LimitedGoodDetailsActivity d = flashSale("5", "199.00", null);
        waitFor(() -> screen(d).contains("商品评价(2)|"));
        d.findViewById(R.id.good_details_evaluate_layout).performClick();
        EvaluateMoreActivity a = open(EvaluateMoreActivity.class, shadowOf(d).getNextStartedActivity());
        waitFor(() -> screen(a).contains("音质一般"));
        String s = screen(a);
        assertTrue(s, s.contains("全部评价\n(2)|"));
        assertTrue(s, s.contains("降噪效果很好"));
    }

    @Test
    public void flashSaleGoodsShowTheIntroduceOnceTheCountdownRuns() {
        LimitedGoodDetailsActivity a = flashSale("12", "29.90", null);
        // The flash-sale page starts a countdown service. The test waits for that start, then
        // creates the service itself from the recorded intent.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        ServiceController<CountDownService2> countDown = Robolectric.buildService(CountDownService2.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        try {
            waitFor(() -> screen(a).contains("已抢35件|"));
            ViewGroup list = a.findViewById(R.id.good_details_recycler_view);
            int introduces = 0;
            // Counts rows holding the introduce web view: exactly one must exist after the
            // countdown starts updating the page.
            for (int i = 0; i < list.getChildCount(); i++)
                if (list.getChildAt(i).findViewById(R.id.good_details_introduce_web_view) != null) introduces++;
            assertEquals(1, introduces);
        } finally {
            // Destroyed in finally, so the service stops even when an assertion fails.
            countDown.destroy();
        }
    }

    @Test
    public void reviewsOpenFromTheDetailsCardAndFilterByGrade() {
        GoodDetailsActivity d = goods("5");
        d.findViewById(R.id.good_details_evaluate_layout).performClick();
        EvaluateMoreActivity a = open(EvaluateMoreActivity.class, shadowOf(d).getNextStartedActivity());
        waitFor(() -> screen(a).contains("音质一般"));
        String s = screen(a);
        // Each grade tab shows its count on a second line: 2 in all, 1 good, 1 medium, 0 bad, 1
        // with photos.
        assertTrue(s, s.contains("全部评价\n(2)|好评\n(1)|中评\n(1)|差评\n(0)|晒单\n(1)|"));
        assertTrue(s, s.contains("降噪效果很好"));
        // The medium filter must drop the good review ("降噪效果很好") and keep the medium one.
        a.findViewById(R.id.evaluate_more_medium).performClick();
        waitFor(() -> !screen(a).contains("降噪效果很好"));
        assertTrue(screen(a).contains("音质一般"));
    }

    @Test
    public void collectAndUncollectAGoods() {
        login();
        GoodDetailsActivity a = goods("5");
        // The collect button is a ViewGroup whose first child is the state icon.
        ImageView icon = (ImageView) ((ViewGroup) a.findViewById(R.id.good_details_collect)).getChildAt(0);
        assertEquals(R.mipmap.good_details_collect, shadowOf(icon.getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.good_details_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Each reopen reads the collect state again from the server: good_details_nocollect after
        // collecting, and good_details_collect again after uncollecting.
        GoodDetailsActivity again = goods("5");
        ImageView icon2 = (ImageView) ((ViewGroup) again.findViewById(R.id.good_details_collect)).getChildAt(0);
        assertEquals(R.mipmap.good_details_nocollect, shadowOf(icon2.getDrawable()).getCreatedFromResId());
        again.findViewById(R.id.good_details_collect).performClick();
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        GoodDetailsActivity third = goods("5");
        ImageView icon3 = (ImageView) ((ViewGroup) third.findViewById(R.id.good_details_collect)).getChildAt(0);
        assertEquals(R.mipmap.good_details_collect, shadowOf(icon3.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void collectingWhenLoggedOutOpensTheLogin() {
        // Without login, the collect click starts the login screen instead of sending a request.
        GoodDetailsActivity a = goods("5");
        a.findViewById(R.id.good_details_collect).performClick();
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the more dialog, then the share dialog, and clicks a grid cell by position. The share
     * dialog must close after any choice.
     */
    private static void shareItem(GoodDetailsActivity a, int position) {
        a.findViewById(R.id.good_details_other).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.details_more_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        GridView grid = share.findViewById(R.id.share_grid_view);
        grid.performItemClick(null, position, position);
        idle();
        assertFalse(share.isShowing());
    }

    @Test
    public void shareAGoodsToWeChatOrCopyItsLink() {
        GoodDetailsActivity a = goods("5");
        shareItem(a, 0);
        // Position 0 (WeChat) shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Position 2 copies the goods' mobile page link to the clipboard and confirms with a
        // toast.
        shareItem(a, 2);
        assertEquals("复制成功，可以发给朋友们了。", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://shop.example/index.php/mobile/user_category/goods_details.html?goods_id=5", cm.getText().toString());
    }

    @Test
    public void phoneTheShopOnceCallingIsAllowed() {
        GoodDetailsActivity a = goods("5");
        // The service button first asks for confirmation in an affirm dialog.
        a.findViewById(R.id.good_details_service).performClick();
        Dialog affirm = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打客服电话", ((TextView) affirm.findViewById(R.id.affirm_title)).getText().toString());
        affirm.findViewById(R.id.affirm_affirm).performClick();
        // Confirming requests CALL_PHONE, and the request itself appears as a started permissions
        // intent.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant result is delivered by hand with the request code that was recorded. Only then
        // is the ACTION_CALL intent started, with the shop's number.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0755-88880023", call.getDataString());
    }

    /**
     * Waits for both the coupon strip (its vertical "领取" label) and a price, so the shop header
     * and goods list have loaded.
     */
    private static ShopDetailsActivity shop(String id) {
        ShopDetailsActivity.StartActivity(host(), id);
        ShopDetailsActivity a = open(ShopDetailsActivity.class, nextStarted());
        waitFor(() -> screen(a).contains("领\n取|") && screen(a).contains("￥"));
        return a;
    }

    private static void before(String s, String first, String second) {
        // Also fails when first is missing, or when second is missing, since indexOf then returns
        // −1.
        assertTrue(s, s.indexOf(first) >= 0 && s.indexOf(first) < s.indexOf(second));
    }

    @Test
    public void browseAShopByTabsAndSortOrders() {
        ShopDetailsActivity a = shop("23");
        String s = screen(a);
        assertTrue(s, s.contains("- 极客数码 -|手机、耳机与外设，全国联保。|2人收藏|"));
        assertTrue(s, s.contains("50|满1000可用|点\n击\n领\n取|"));
        // The default tab lists 降噪蓝牙耳机 before 星禾X1智能手机.
        before(s, "降噪蓝牙耳机", "星禾X1智能手机");
        click(root(a), "全部商品");
        // The all-goods tab hides the coupon strip and reverses that order.
        waitFor(() -> !screen(a).contains("满1000可用"));
        before(screen(a), "星禾X1智能手机", "降噪蓝牙耳机");
        // The price sort is polled until the earphones move ahead of the phone again, with the
        // keyboard also before the phone.
        a.findViewById(R.id.view_screen_one_price_layout).performClick();
        waitFor(() -> screen(a).indexOf("降噪蓝牙耳机") < screen(a).indexOf("星禾X1智能手机"));
        before(screen(a), "机械键盘", "星禾X1智能手机");
        // The new-arrivals tab groups goods under date headers, with 11-2 above 10-15.
        click(root(a), "上新");
        waitFor(() -> screen(a).contains("·11-2本店上新·|"));
        before(screen(a), "·11-2本店上新·|", "·10-15本店上新·|");
    }

    @Test
    public void browseAndSearchGoodsInsideAShop() {
        ShopDetailsActivity d = shop("23");
        // The category page lists the shop's categories under "全部分类". Choosing "键鼠" shows only
        // goods in that category.
        d.findViewById(R.id.shop_details_classily).performClick();
        ShopClassilyActivity c = open(ShopClassilyActivity.class, shadowOf(d).getNextStartedActivity());
        waitFor(() -> screen(c).contains("键鼠"));
        assertTrue(screen(c), screen(c).contains("全部分类|"));
        click(root(c), "键鼠");
        ShopClassilyGoodActivity g = open(ShopClassilyGoodActivity.class, shadowOf(c).getNextStartedActivity());
        waitFor(() -> screen(g).contains("机械键盘"));
        assertFalse(screen(g).contains("降噪蓝牙耳机"));

        ((EditText) d.findViewById(R.id.title_keyword)).setText("耳机");
        d.findViewById(R.id.title_right_name).performClick();
        ShopClassilyGoodActivity k = open(ShopClassilyGoodActivity.class, shadowOf(d).getNextStartedActivity());
        waitFor(() -> screen(k).contains("降噪蓝牙耳机"));
        assertFalse(screen(k).contains("机械键盘"));
        d.findViewById(R.id.shop_details_classily).performClick();
        // Opening categories after a search must not carry the keyword along.
        assertNull(shadowOf(d).getNextStartedActivity().getStringExtra("keyword"));
    }

    @Test
    public void searchingAShopWithoutAKeywordAsksForOne() {
        ShopDetailsActivity d = shop("23");
        d.findViewById(R.id.title_right_name).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // An empty keyword only shows a toast; no activity is started.
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void shopIntroShowsTheShopsRecord() {
        ShopDetailsActivity d = shop("23");
        d.findViewById(R.id.shop_details_intro).performClick();
        ShopIntroActivity a = open(ShopIntroActivity.class, shadowOf(d).getNextStartedActivity());
        String s = screen(a);
        assertTrue(s, s.contains("店铺简介|"));
        assertTrue(s, s.contains("深圳极客科技有限公司|"));
        assertTrue(s, s.contains("0755-88880023|"));
        // The intro shows the shop's company, phone, date and collector count.
        assertTrue(s, s.contains("2025-12-03|"));
        assertTrue(s, s.contains("2人收藏|"));
    }

    @Test
    public void collectAShopThenUncollectItFromTheIntro() {
        login();
        // Shop 22 starts with 0 collectors. Collecting bumps the count on the open page at once,
        // and a reopened page shows 1.
        ShopDetailsActivity d = shop("22");
        assertTrue(screen(d).contains("0人收藏|"));
        d.findViewById(R.id.shop_details_collect_image).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen(d).contains("1人收藏|"));
        ShopDetailsActivity again = shop("22");
        assertTrue(screen(again).contains("1人收藏|"));
        again.findViewById(R.id.shop_details_intro).performClick();
        ShopIntroActivity intro = open(ShopIntroActivity.class, shadowOf(again).getNextStartedActivity());
        // Uncollecting from the intro page updates the intro's count and the shop page opened
        // afterwards.
        intro.findViewById(R.id.shop_intro_collect_image).performClick();
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen(intro).contains("0人收藏|"));
        assertTrue(screen(shop("22")).contains("0人收藏|"));
    }

    @Test
    public void claimAShopCouponFromTheShopStrip() {
        login();
        ShopDetailsActivity d = shop("23");
        // The strip's label is vertical, one character per line, so the click target text contains
        // newlines.
        click(root(d), "点\n击\n领\n取");
        waitFor(() -> screen(d).contains("已\n领\n取|"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // A freshly opened shop page must also show the coupon as claimed.
        assertTrue(screen(shop("23")).contains("已\n领\n取|"));
    }

    @Test
    public void claimingACouponTwiceIsRefused() {
        login();
        // The stale page is opened before the claim, so it still offers the coupon. A second claim
        // from it is refused by the server and leaves its label unchanged.
        ShopDetailsActivity stale = shop("23");
        click(root(shop("23")), "点\n击\n领\n取");
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        click(root(stale), "点\n击\n领\n取");
        waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen(stale).contains("点\n击\n领\n取|"));
    }

    /**
     * Resource id of a coupon row's background drawable, which marks the coupon as claimable or
     * claimed.
     */
    private static int background(Activity a) {
        return shadowOf(a.findViewById(R.id.item_couponhistory_bg).getBackground()).getCreatedFromResId();
    }

    @Test
    public void claimAShopCouponFromTheGoodsCouponRow() {
        login();
        GoodDetailsActivity g = goods("6");
        // The coupon row on goods 6 opens the coupon list for its shop.
        g.findViewById(R.id.good_details_title_coupon).performClick();
        Intent coupons = shadowOf(g).getNextStartedActivity();
        CardCouponActivity a = open(CardCouponActivity.class, coupons);
        waitFor(() -> screen(a).contains("极客数码满1000减50"));
        assertEquals(R.mipmap.coupon_history_bg_on, background(a));
        click(root(a), "极客数码满1000减50");
        waitFor(() -> background(a) == R.mipmap.coupon_history_received);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // Reopening from the same intent must show the received background, confirming the claim
        // was stored.
        CardCouponActivity again = open(CardCouponActivity.class, coupons);
        waitFor(() -> screen(again).contains("极客数码满1000减50"));
        assertEquals(R.mipmap.coupon_history_received, background(again));
    }

    @Test
    public void claimCouponsInTheCouponCenter() {
        login();
        TogooActivity a = open(TogooActivity.class, new Intent());
        // The coupon center first lists another category's coupon. The "数码" tab switches to the
        // digital shop's coupons.
        waitFor(() -> screen(a).contains("花语女装满100减10"));
        click(root(a), "数码");
        waitFor(() -> screen(a).contains("极客数码满1000减50"));
        click(root(a), "立即领取");
        // Both conditions are needed: the toast confirms the claim, and the claim button's text
        // must also be gone.
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()) && !screen(a).contains("立即领取"));
        assertTrue(screen(a).contains("极客数码满1000减50"));
    }

    private static Intent scan(String text) throws Exception {
        // Encodes the text as a 300×300 QR code, drawing set modules black (0) and others white
        // (0xFFFFFF).
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        File f = File.createTempFile("frame", ".png");
        ImageIO.write(img, "png", f);
        // The scanner's camera manager reads its frame from the image file named by this property,
        // which is set before the activity opens.
        System.setProperty(CameraManager.FRAME_PROPERTY, f.getPath());
        ScanQRCodeActivity a = open(ScanQRCodeActivity.class, new Intent());
        // The scanner finishes itself after handling a code. The property is cleared only
        // afterwards.
        waitFor(a::isFinishing);
        System.clearProperty(CameraManager.FRAME_PROPERTY);
        // Null when the code did not lead to any screen.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanAGoodsCodeFromTheHomePage() throws Exception {
        NavigationActivity nav = open(NavigationActivity.class, new Intent());
        // The home QR button goes through the permissions activity first. Granting camera there
        // launches the scanner.
        nav.findViewById(R.id.home_title_qr).performClick();
        PermissionsActivity ask = open(PermissionsActivity.class, nextStarted());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ask.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ScanQRCodeActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        // Type "0" codes open a goods page for the id.
        GoodDetailsActivity g = open(GoodDetailsActivity.class, scan("{\"type\":\"0\",\"id\":\"5\"}"));
        waitFor(() -> screen(g).contains("降噪蓝牙耳机|"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannedShopCouponAndForeignCodes() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Type "1" with a shop id opens that shop, passing the id as the shop_id extra.
        Intent shop = scan("{\"type\":\"1\",\"id\":\"23\"}");
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("23", shop.getStringExtra("shop_id"));
        // Type "1" with id "0" opens the coupon center instead.
        assertEquals(TogooActivity.class.getName(), scan("{\"type\":\"1\",\"id\":\"0\"}").getComponent().getClassName());
        // A code that is not the app's JSON opens nothing and shows a toast.
        assertNull(scan("http://example.org"));
        assertEquals("不是本应用的二维码", ShadowToast.getTextOfLatestToast());
    }
}
