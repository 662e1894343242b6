/*
 * Robolectric tests that drive the goods details, attribute dialog, cart, combo, flash-sale and
 * confirm-order screens, and assert on the texts and toasts each one shows. Helpers open each
 * screen and wait until its list has filled: goods details, the cart tab inside navigation, and
 * checkout from the cart. addToCart seeds the cart by sending the cart-create request directly
 * instead of using the UI. Every test starts logged in, and services that a screen starts are
 * created by hand and destroyed after the test. Several tests reopen the cart at the end, so a
 * change must show up in a freshly loaded list and not only in the edited view.
 */
package com.lc.lyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyCallBack;
import com.lc.lyg.activity.AddressSelectionActivity;
import com.lc.lyg.activity.ComboActivity;
import com.lc.lyg.activity.ConfirmOrderActivity;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.activity.LimitedGoodDetailsActivity;
import com.lc.lyg.activity.MyOrderActivity;
import com.lc.lyg.activity.NavigationActivity;
import com.lc.lyg.activity.PayTypeActivity;
import com.lc.lyg.activity.SalesActivity;
import com.lc.lyg.activity.ShopCouponActivity;
import com.lc.lyg.activity.UsePacketActivity;
import com.lc.lyg.conn.MemberShoppingCartCartCreateGet;
import com.lc.lyg.dialog.GoodAttributeDialog;
import com.lc.lyg.dialog.GoodAttributeDialog2;
import com.lc.lyg.dialog.KeyboardDialog;
import com.lc.lyg.fragment.CarFragment;
import com.lc.lyg.service.CountDownService;
import com.lc.lyg.service.CountDownService2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Cart, checkout and placing orders. */
@Config(qualifiers = "w400dp-h3000dp")
public class CartJobsTest extends AppTest {

    /**
     * Controllers for the services that service() created, kept so each one can be destroyed after
     * the test.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();

    @After
    public void stopServices() {
        // Runs after every test, so each created service gets its onDestroy before the next test
        // starts.
        for (ServiceController<?> c : services) c.destroy();
    }

    /** The host creates the service the screen started. */
    private <T extends Service> void service(Class<T> c) {
        // Robolectric only records startService calls, so this waits until the screen has issued
        // one before taking it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        // getNextStartedService consumes the recorded intent, whatever its target class, and
        // create() runs only the service's onCreate.
        services.add(Robolectric.buildService(c, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create());
        idle();
    }

    @Before
    public void loggedIn() {
        // Every test begins as the user set up by login(); a few switch the saved uid partway
        // through.
        login();
    }

    /** GD as a goods tile opens it; waits for the details list. */
    private static GoodDetailsActivity goods(String id) {
        // Empty price, the id, a thumbnail URL built from the id and type "1", as the goods tile
        // passes them.
        GoodDetailsActivity a = open(GoodDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodDetailsActivity.class)
                .putExtra("price", "").putExtra("id", id).putExtra("thumb_img", "http://shop.example/goods/" + id + ".jpg").putExtra("type", "1"));
        RecyclerView rv = a.findViewById(R.id.good_details_recycler_view);
        // The page counts as loaded once the adapter holds more than four items.
        await(() -> rv.getAdapter().getItemCount() > 4);
        return a;
    }

    /** The attribute dialog once shown, after its pending lookups. */
    private static Dialog attrDialog() {
        // One-element array so the lambda below can store the dialog it finds.
        Dialog[] d = {null};
        await(() -> {
            // Keeps the last shown dialog of either attribute class.
            for (Dialog x : ShadowDialog.getShownDialogs()) if (x instanceof GoodAttributeDialog || x instanceof GoodAttributeDialog2) d[0] = x;
            // Ready once such a dialog exists and either it is the latest dialog or the dialog
            // shown after it has closed.
            return d[0] != null && (ShadowDialog.getLatestDialog() == d[0] || !ShadowDialog.getLatestDialog().isShowing());
        });
        return d[0];
    }

    /** Taps attribute values in the open attribute dialog, one per group. */
    private static Dialog choose(String... values) {
        Dialog d = attrDialog();
        // The list has one row per attribute group.
        ListView lv = d.findViewById(R.id.good_attribute_list_view);
        for (int i = 0; i < values.length; i++) {
            // values[i] is looked for by its text in row i, so values must be given in group
            // order; getView builds the row without a recycled view.
            tap(find(lv.getAdapter().getView(i, null, lv), values[i]));
        }
        // For example, choose("黑色", "L") waits until the summary reads "已选 黑色,L".
        await(() -> text(d, R.id.good_attribute_attribute).equals("已选 " + String.join(",", values)));
        // Looked up again rather than returning d, so callers get whichever attribute dialog is
        // current after the choice.
        return attrDialog();
    }

    private static String text(Object screen, int id) {
        // A View is searched directly, and a dialog, activity or fragment through its root view;
        // the id must name a TextView.
        return ((TextView) (screen instanceof View ? (View) screen : root(screen)).findViewById(id)).getText().toString();
    }

    private static void addToCart(String goodsId, String attr, int number) {
        boolean[] done = {false};
        // onEnd flips the flag, so the await below blocks until the request reports its end.
        MemberShoppingCartCartCreateGet q = new MemberShoppingCartCartCreateGet(new AsyCallBack<MemberShoppingCartCartCreateGet.Info>() {
            @Override
            public void onEnd(String toast, int type) {
                done[0] = true;
            }
        });
        q.id = goodsId;
        // Always adds as user 1 and outside any limited sale; attr is "" for goods without
        // attributes.
        q.user_id = "1";
        q.attr = attr;
        // The request carries the quantity as text, so 2 is sent as "2".
        q.number = String.valueOf(number);
        q.limited_status = "0";
        q.execute(RuntimeEnvironment.getApplication(), false);
        await(() -> done[0]);
    }

    /** Nav → Cart tab; waits for the cart list. */
    private static CarFragment cart() {
        NavigationActivity nav = open(NavigationActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class));
        // A click on the cart tab; idle() lets the fragment transaction run before the fragments
        // are searched.
        nav.findViewById(R.id.navigation_car).performClick();
        idle();
        CarFragment f = null;
        for (Fragment x : nav.getSupportFragmentManager().getFragments()) if (x instanceof CarFragment) f = (CarFragment) x;
        // Copied into a final variable so the lambda can use it.
        CarFragment car = f;
        // The empty-cart test also passes this wait, so the count exceeds two even when the cart
        // holds nothing.
        await(() -> ((RecyclerView) car.getView().findViewById(R.id.car_recycler_view)).getAdapter().getItemCount() > 2);
        return car;
    }

    @Test
    public void addGoodsToCartWithAttributes() {
        GoodDetailsActivity gd = goods("1");
        gd.findViewById(R.id.good_details_add_car).performClick();
        Dialog d = attrDialog();
        assertTrue(d.isShowing());
        // With no attribute chosen yet, adding must be refused with the 请选择属性 toast.
        click(d.findViewById(R.id.good_attribute_add_car), "加入购物车");
        await(() -> "请选择属性".equals(toast()));

        choose("黑色", "L");
        see(d, "￥65.00", "已选 黑色,L");
        // One tap of plus takes the quantity to 2, which the cart later shows as x2.
        d.findViewById(R.id.calculate_add).performClick();
        d.findViewById(R.id.good_attribute_add_car).performClick();
        await(() -> "加入购物车成功".equals(toast()));
        // A successful add closes the dialog.
        assertTrue(!d.isShowing());
        see(cart(), "纯棉短袖T恤", "颜色分类：黑色,L", "x2", "￥65.00");
    }

    private static View root(Object o) {
        // Anything that is neither a Dialog nor an Activity is cast to Fragment, so other types
        // throw ClassCastException.
        return o instanceof Dialog ? ((Dialog) o).getWindow().getDecorView() : o instanceof Activity ? ((Activity) o).getWindow().getDecorView() : ((Fragment) o).getView();
    }

    private static void see(Object screen, String... shown) {
        try {
            await(() -> texts(root(screen)).containsAll(java.util.Arrays.asList(shown)));
        } catch (AssertionError e) {
            // If the wait fails, the error is rethrown carrying the visible texts and the latest
            // toast, so the failure shows what the screen held instead.
            throw new AssertionError(texts(root(screen)) + " " + toast());
        }
    }

    @Test
    public void viewCartSelectAndTotal() {
        addToCart("1", "黑色,L", 2);
        addToCart("8", "", 1);
        CarFragment car = cart();
        see(car, "花语女装", "纯棉短袖T恤", "颜色分类：黑色,L", "x2", "山野食品", "西湖龙井", "颜色分类：无属性", "编辑", "结算");
        assertTrue(texts(root(car)).contains("每日坚果"));
        // Selecting all lines of both shops gives the ￥298.00 total.
        car.getView().findViewById(R.id.car_check_all_layout).performClick();
        see(car, "￥298.00");
        // Tapping the shop name deselects that shop's lines: 298.00 − 2 × 65.00 = 168.00, which
        // leaves the 西湖龙井 line.
        tap(find(root(car), "花语女装"));
        see(car, "￥168.00");
    }

    @Test
    public void changeCartQuantity() {
        addToCart("1", "黑色,L", 2);
        CarFragment car = cart();
        click(root(car), "编辑");
        // The cart holds one line here, so the only "+" on screen belongs to it.
        click(root(car), "+");
        await(() -> "修改成功".equals(toast()));
        // The edit row shows the bare number 3, and a reopened cart shows x3.
        see(car, "3", "完成");
        see(cart(), "x3");
    }

    @Test
    public void addThenMinusBeforeAnswerKeepsQuantity() {
        addToCart("1", "黑色,L", 2);
        CarFragment car = cart();
        click(root(car), "编辑");
        View line = row(find(root(car), "纯棉短袖T恤"));
        int toasts = ShadowToast.shownToastCount();
        // Plus and minus are tapped back to back, before either reply has arrived.
        line.findViewById(R.id.car_good_calculate_add).performClick();
        line.findViewById(R.id.car_good_calculate_minus).performClick();
        // Each request answers with its own toast, so two new toasts mean both have finished.
        await(() -> ShadowToast.shownToastCount() == toasts + 2);
        see(car, "完成");
        // The row is found again after the replies, and 2 + 1 − 1 must leave 2.
        assertEquals("2", text(row(find(root(car), "纯棉短袖T恤")), R.id.car_good_calculate_number));
        see(cart(), "x2");
    }

    @Test
    public void changeCartAttributesMergesSameLine() {
        addToCart("1", "黑色,L", 2);
        // Two lines of the same goods, differing only in attributes.
        addToCart("1", "白色,S", 1);
        CarFragment car = cart();
        click(root(car), "编辑");
        click(root(car), "修改");
        Dialog d = attrDialog();
        // The dialog opens with the line's current attributes already chosen.
        see(d, "已选 白色,S", "确定");
        choose("黑色", "L");
        see(d, "￥65.00", "已选 黑色,L");
        click(root(d), "确定");
        await(() -> "修改成功".equals(toast()));
        // Changing 白色,S to 黑色,L merges into the existing line: 2 + 1 = 3, and the 白色,S line
        // disappears.
        see(car, "颜色分类：黑色,L", "3");
        assertTrue(!texts(root(car)).contains("颜色分类：白色,S"));
        see(cart(), "x3", "￥65.00");
    }

    @Test
    public void deleteCartItems() {
        addToCart("1", "黑色,L", 2);
        addToCart("8", "", 1);
        CarFragment car = cart();
        click(root(car), "编辑");
        see(car, "完成", "删除");
        click(root(car), "删除");
        // Checked without a wait: deleting with nothing selected is refused at once with 请选择商品.
        assertEquals("请选择商品", toast());
        tap(row(find(root(car), "西湖龙井")).findViewById(R.id.car_good_check_layout));
        click(root(car), "删除");
        await(() -> "删除成功".equals(toast()));
        see(car, "纯棉短袖T恤");
        // The deleted line leaves the edited list, and the reopened cart below must not show it
        // either.
        await(() -> !texts(root(car)).contains("西湖龙井"));
        assertTrue(!texts(root(cart())).contains("西湖龙井"));
    }

    /** Cart → select all → 结算: the order_affirm answer opens CO with type "0". */
    private static ConfirmOrderActivity checkout() {
        CarFragment car = cart();
        // idle() lets the select-all take effect before the settle tap.
        car.getView().findViewById(R.id.car_check_all_layout).performClick();
        idle();
        tap(car.getView().findViewById(R.id.car_settle_delete));
        // Robolectric only records the started activity, so the test reads its intent from the
        // fragment's activity and opens it itself.
        await(() -> shadowOf(car.getActivity()).peekNextStartedActivity() != null);
        Intent i = shadowOf(car.getActivity()).getNextStartedActivity();
        // Type "0" is what the cart route passes to the confirm screen.
        assertEquals("0", i.getStringExtra("type"));
        return open(ConfirmOrderActivity.class, i);
    }

    @Test
    public void checkOutTheCart() {
        addToCart("1", "黑色,L", 2);
        addToCart("8", "", 1);
        see(checkout(), "确认订单", "张三 13800000001", "浙江省 杭州市 西湖区 文三路100号", "花语女装", "纯棉短袖T恤", "山野食品", "西湖龙井", "￥306.00", "余额支付");
    }

    @Test
    public void buyOneGoodsNow() {
        GoodDetailsActivity gd = goods("8");
        // Goods 8 has no attributes, so 立即购买 goes through without a choice.
        gd.findViewById(R.id.good_details_buy).performClick();
        Dialog d = attrDialog();
        click(root(d), "立即购买");
        ConfirmOrderActivity co = nextCo();
        see(co, "张三 13800000001", "山野食品", "西湖龙井", "颜色分类：无", "￥176.00", "使用优惠券", "使用红包");
    }

    private static ConfirmOrderActivity nextCo() {
        // Waits on the application's record of started activities before next() takes the confirm
        // screen.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(ConfirmOrderActivity.class);
    }

    @Test
    public void buyACombo() {
        GoodDetailsActivity gd = goods("4");
        // The combo entry leads to ComboActivity, which starts with the 6+128G attribute.
        tap(gd.findViewById(R.id.good_details_combo));
        ComboActivity combo = next(ComboActivity.class);
        see(combo, "优惠套餐", "星禾X1智能手机", "降噪蓝牙耳机", "颜色分类：6+128G", "￥2298.00", "优惠：￥2199.00");
        click(root(combo), "修改");
        // Both the combo's 修改 and the goods screens use the same attribute dialog helpers.
        Dialog d = choose("8+256G");
        click(root(d), "确定");
        see(combo, "颜色分类：8+256G");
        click(root(combo), "立即购买");
        ConfirmOrderActivity co = nextCo();
        see(co, "极客数码", "星禾X1智能手机", "颜色分类：8+256G", "降噪蓝牙耳机", "不可用", "￥2199.00");
    }

    @Test
    public void comboLineKeepsAttributeWhenConfirmedUnchanged() {
        GoodDetailsActivity gd = goods("4");
        tap(gd.findViewById(R.id.good_details_combo));
        ComboActivity combo = next(ComboActivity.class);
        see(combo, "星禾X1智能手机", "颜色分类：6+128G");
        click(root(combo), "修改");
        Dialog d = attrDialog();
        see(d, "已选 6+128G");
        // Confirming without a change keeps 6+128G on the line instead of falling back to 无.
        click(root(d), "确定");
        assertTrue(!d.isShowing());
        see(combo, "颜色分类：6+128G");
        assertTrue(!texts(root(combo)).contains("颜色分类：无"));
    }

    @Test
    public void buyAFlashSaleItem() {
        SalesActivity sales = open(SalesActivity.class, new Intent(RuntimeEnvironment.getApplication(), SalesActivity.class));
        // The sales screen starts CountDownService, which has to be created by hand; the
        // flash-sale details screen starts CountDownService2.
        service(CountDownService.class);
        see(sales, "降噪蓝牙耳机", "马上抢");
        tap(find(root(sales), "马上抢"));
        LimitedGoodDetailsActivity lg = next(LimitedGoodDetailsActivity.class);
        service(CountDownService2.class);
        // The same more-than-four-items wait as goods(), applied to the flash-sale details list.
        await(() -> ((RecyclerView) lg.findViewById(R.id.good_details_recycler_view)).getAdapter().getItemCount() > 4);
        tap(lg.findViewById(R.id.good_details_rush));
        Dialog d = attrDialog();
        see(d, "￥199.00", "立即抢购");
        choose("黑色");
        click(root(d), "立即抢购");
        ConfirmOrderActivity co = nextCo();
        see(co, "降噪蓝牙耳机", "颜色分类：黑色", "不可用", "￥199.00");
        click(root(co), "提交订单");
        // The test stops once submitting shows the KeyboardDialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof KeyboardDialog);
    }

    @Test
    public void confirmAndPlaceAnOrder() {
        addToCart("1", "黑色,L", 2);
        ConfirmOrderActivity co = checkout();
        click(root(co), "张三 13800000001");
        click(root(next(AddressSelectionActivity.class)), "广东省 广州市 天河区 天河路1号");
        // Changing the address gives 2 × 65.00 = 130.00.
        see(co, "广东省 广州市 天河区 天河路1号", "￥130.00");
        click(root(co), "使用优惠券");
        click(root(next(ShopCouponActivity.class)), "花语女装满100减10");
        // The 满100减10 coupon takes 130.00 to 120.00.
        see(co, "优惠10.00元", "￥120.00");
        click(root(co), "使用红包");
        click(root(next(UsePacketActivity.class)), "新人红包");
        // The 新人红包 takes a further 8.00 off, leaving 112.00.
        see(co, "优惠8.00元", "￥112.00");
        ((EditText) co.findViewById(R.id.order_bottom_message)).setText("请尽快发货");
        click(root(co), "提交订单");
        await(() -> ShadowDialog.getLatestDialog() instanceof KeyboardDialog);
        // Cancelling the keyboard dialog ends on the order list, which is started with type "0"
        // and shows the new order as 待付款.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        Intent i = nextStarted();
        assertEquals("0", i.getStringExtra("type"));
        see(open(MyOrderActivity.class, i), "花语女装", "待付款", "纯棉短袖T恤", "x2", "￥112.00");
        // The ordered line has left the cart, which is now empty.
        see(cart(), "购物车还是空的");
    }

    @Test
    public void payTypeSurvivesAddressChange() {
        addToCart("1", "黑色,L", 2);
        ConfirmOrderActivity co = checkout();
        click(root(co), "余额支付");
        tap(next(PayTypeActivity.class).findViewById(R.id.pay_type_zfb));
        see(co, "支付宝支付");
        click(root(co), "张三 13800000001");
        click(root(next(AddressSelectionActivity.class)), "广东省 广州市 天河区 天河路1号");
        // The total is refreshed for the new address, but the chosen 支付宝支付 must stay.
        see(co, "广东省 广州市 天河区 天河路1号", "￥130.00", "支付宝支付");
    }

    @Test
    public void attributeDialogKeepsQuantityWithinStockAndOwnShop() {
        goods("4").findViewById(R.id.good_details_add_car).performClick();
        Dialog d = attrDialog();
        // 24 taps take the quantity from 1 to 25 for the default attribute.
        for (int i = 0; i < 24; i++) d.findViewById(R.id.calculate_add).performClick();
        see(d, "25");
        choose("8+256G");
        // Switching to 8+256G clamps the quantity to 20 for that choice.
        see(d, "￥2399.00", "20");
        d.findViewById(R.id.calculate_add).performClick();
        // At the limit, plus is refused at once with a toast and the quantity stays at 20.
        assertEquals("已达到该商品最大数量", toast());
        see(d, "20");

        // As uid 21, adding goods 9 is refused as goods from the user's own shop.
        BaseApplication.BasePreferences.saveUid("21");
        goods("9").findViewById(R.id.good_details_add_car).performClick();
        assertEquals("您不能购买自己店铺的商品", toast());
    }

    @Test
    public void cartQuantityLimitsAndEmptyCart() {
        CarFragment empty = cart();
        see(empty, "购物车还是空的", "去逛逛");
        // An empty cart hides both the edit button and the bottom settle bar.
        assertEquals(View.GONE, empty.getView().findViewById(R.id.car_edit).getVisibility());
        assertEquals(View.GONE, empty.getView().findViewById(R.id.car_bottom_layout).getVisibility());

        // 50 of goods 8, which the later 库存不足 toast on plus shows is its limit.
        addToCart("8", "", 50);
        addToCart("11", "", 1);
        CarFragment car = cart();
        click(root(car), "编辑");
        View tea = row(find(root(car), "西湖龙井")), mouse = row(find(root(car), "无线静音鼠标"));
        tap(tea.findViewById(R.id.car_good_calculate_add));
        await(() -> "库存不足".equals(toast()));
        assertEquals("50", text(row(find(root(car), "西湖龙井")), R.id.car_good_calculate_number));
        tap(mouse.findViewById(R.id.car_good_calculate_minus));
        // Minus at quantity 1 is refused at once with the same 库存不足 toast and leaves 1.
        assertEquals("库存不足", toast());
        assertEquals("1", text(row(find(root(car), "无线静音鼠标")), R.id.car_good_calculate_number));
    }

    @Test
    public void checkoutChecksSelectionAddressAndPayType() {
        addToCart("4", "8+256G", 3);
        CarFragment car = cart();
        click(root(car), "结算");
        // Settling with nothing selected is refused before any order screen opens.
        assertEquals("请选择商品", toast());
        ConfirmOrderActivity co = checkout();
        // 3 × 2399.00 = 7197.00, and no pay type is chosen yet.
        see(co, "￥7197.00", "请选择支付方式");
        click(root(co), "提交订单");
        assertEquals("请选择支付方式", toast());

        // As uid 2, buying goods 11 shows 余额支付 already chosen, but submitting is refused with
        // 请选择收货地址.
        BaseApplication.BasePreferences.saveUid("2");
        goods("11").findViewById(R.id.good_details_buy).performClick();
        click(root(attrDialog()), "立即购买");
        ConfirmOrderActivity co2 = nextCo();
        see(co2, "无线静音鼠标", "￥79.00", "余额支付");
        click(root(co2), "提交订单");
        assertEquals("请选择收货地址", toast());
    }
}
