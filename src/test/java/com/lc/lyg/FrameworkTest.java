/*
 * Robolectric tests for the app's shared screen machinery: view binding and click routing,
 * recycler holders, cart totals, the verification-code countdown, bottom tabs and pager fragments.
 * Each test builds a real activity and drives it by clicking views. It then waits on the main
 * looper until the screen shows the expected text, or reads the next started intent through the
 * nextStarted and started helpers. Tests that need a logged-in user save uid "1" before building
 * the activity. The cart test first adds goods through the same request class the app uses.
 */
package com.lc.lyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.helper.fragment.navigation.NavigationManager;
import com.fenrilio.helper.http.AsyCallBack;
import com.lc.lyg.activity.EarnIntegralActivity;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.activity.IntegraActivity;
import com.lc.lyg.activity.LoginRegisterActivity;
import com.lc.lyg.activity.NavigationActivity;
import com.lc.lyg.activity.RetrievePasswordActivity;
import com.lc.lyg.adapter.CarAdapter;
import com.lc.lyg.conn.MemberShoppingCartCartCreateGet;
import com.lc.lyg.fragment.CarFragment;
import com.lc.lyg.fragment.ClassilyFragment;
import com.lc.lyg.fragment.HomeFragment;
import com.lc.lyg.fragment.LoginFragment;
import com.lc.lyg.fragment.MyFragment;
import com.lc.lyg.recycler.view.GoodsView;
import com.lc.lyg.view.CheckView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** Framework rules as the app's screens use them: binding, holders, cart totals, countdown, tabs. */
public class FrameworkTest extends AppTest {

    /**
     * Class name of the next activity the app asked to start; it fails with a NullPointerException
     * if nothing was started.
     */
    private static String started() {
        return nextStarted().getComponent().getClassName();
    }

    /**
     * Covers both ways a bound view can route a click: to a listener, and to the activity's own
     * public onClick(View).
     */
    @Test
    public void boundViewsBindAndRouteClicks() {
        // Saved before the activity is built, so the screen loads as a logged-in user.
        BaseApplication.BasePreferences.saveUid("1");
        IntegraActivity integra = Robolectric.buildActivity(IntegraActivity.class).setup().get();
        // the header re-bind leaves the recycler (absent from the header) as bound from the layout
        assertNotNull(((RecyclerView) integra.findViewById(R.id.integral_xrecycler)).getAdapter());
        TextView balance = integra.findViewById(R.id.item_integral_balance);
        // The balance arrives asynchronously, so it is polled rather than read once after setup.
        await(() -> balance.getText().toString().equals("500"));
        // The points view must route its click to a handler that starts the earn-points screen.
        integra.findViewById(R.id.item_integral_points).performClick();
        assertEquals(EarnIntegralActivity.class.getName(), started());

        // not a listener: isClick falls back to its public onClick(View)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailsActivity.class)
                .putExtra("price", "").putExtra("id", "8").putExtra("thumb_img", "").putExtra("type", "1");
        // Empty price and thumb extras are enough; the page loads the goods named by id "8" with
        // type "1".
        GoodDetailsActivity details = Robolectric.buildActivity(GoodDetailsActivity.class, intent).setup().get();
        RecyclerView list = details.findViewById(R.id.good_details_recycler_view);
        // More than three rows means the goods data has arrived and been bound, so the collect
        // button is live before it is clicked.
        await(() -> list.getAdapter().getItemCount() > 3);
        details.findViewById(R.id.good_details_collect).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The row at app position i of an XRecyclerView (row 0 is the refresh row). */
    private static RecyclerView.ViewHolder row(RecyclerView list, int i) {
        // Scrolling first makes the requested row one the list will actually lay out.
        list.scrollToPosition(i + 1);
        // A fixed 480x800 pixel measure and layout gives the list a size, so it creates and binds
        // holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // App position i maps to adapter position i + 1 because of the refresh row. The result is
        // null if the row is not laid out.
        return list.findViewHolderForAdapterPosition(i + 1);
    }

    /**
     * Clicks a child view of one row and then idles the looper, so the adapter's handlers and any
     * redraw finish before the caller asserts.
     */
    private static void tap(RecyclerView list, int i, int id) {
        row(list, i).itemView.findViewById(id).performClick();
        idle();
    }

    /**
     * Puts goods into user 1's cart through the app's own create request and blocks until the
     * request ends, whether it succeeded or failed.
     */
    private static void addToCart(String goods, String number) {
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals and must still flip the flag.
        boolean[] done = {false};
        MemberShoppingCartCartCreateGet create = new MemberShoppingCartCartCreateGet(new AsyCallBack<MemberShoppingCartCartCreateGet.Info>() {
            @Override
            public void onEnd(String toast, int type) {
                done[0] = true;
            }
        });
        create.user_id = "1";
        create.id = goods;
        create.number = number;
        create.execute(RuntimeEnvironment.getApplication(), false);
        // onEnd is the only signal waited on, so a failed request still lets the test go on and
        // fail later on the cart contents.
        await(() -> done[0]);
    }

    /**
     * Prices traced from the totals below: 西湖龙井 ￥168 × 1, 坚果 ￥49 × 2 = ￥98, 鼠标 ￥79 × 1 to start.
     */
    @Test
    public void cartRowsAndTotalsFollowTheSelection() {
        BaseApplication.BasePreferences.saveUid("1");
        // Goods "12" goes in with quantity 2, so its row counts twice in both the total and the
        // settle count.
        addToCart("11", "1");
        addToCart("12", "2");
        addToCart("8", "1");
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        activity.findViewById(R.id.navigation_car).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.car_recycler_view);
        // More than seven adapter rows means the refresh row, the shop and goods rows and at least
        // one recommendation have all been bound.
        await(() -> list.getAdapter().getItemCount() > 7);
        TextView total = activity.findViewById(R.id.car_total), settle = activity.findViewById(R.id.car_settle_delete);
        CheckView all = activity.findViewById(R.id.car_check_all);
        // newest first: shop 24 (龙井, 坚果), shop 21 (鼠标), the overflow row, then recommendations
        Class<?>[] holders = {CarAdapter.ShopView.class, CarAdapter.GoodView.class, CarAdapter.GoodView.class,
                CarAdapter.ShopView.class, CarAdapter.GoodView.class, CarAdapter.OverflowView.class, GoodsView.class};
        for (int i = 0; i < holders.length; i++) {
            assertEquals(holders[i], row(list, i).getClass());
        }
        assertEquals("西湖龙井", ((TextView) row(list, 1).itemView.findViewById(R.id.car_good_name)).getText().toString());

        // Checking the first goods row alone gives 168.
        tap(list, 1, R.id.car_good_check_layout);
        assertEquals("￥168.00", total.getText().toString());
        // The shop check selects both of the shop's goods: 168 + 98 = 266. The select-all box
        // stays off while 鼠标 is unchecked.
        tap(list, 0, R.id.car_shop_check_layout);
        assertEquals("￥266.00", total.getText().toString());
        assertFalse(all.isCheck());
        // Select all adds 鼠标: 266 + 79 = 345.
        activity.findViewById(R.id.car_check_all_layout).performClick();
        assertEquals("￥345.00", total.getText().toString());
        assertTrue(all.isCheck());

        // In edit mode the settle button reads as delete. Quantity changes are made here and go to
        // the server.
        activity.findViewById(R.id.car_edit).performClick();
        assertEquals("删除", settle.getText().toString());
        tap(list, 4, R.id.car_good_calculate_add);
        // the row is read again on each pass: the answer redraws the list
        await(() -> ((TextView) row(list, 4).itemView.findViewById(R.id.car_good_calculate_number)).getText().toString().equals("2"));
        // Leaving edit mode recomputes the total: 鼠标 now counts 2 × 79, so 345 + 79 = 424. The
        // count is 1 + 2 + 2 = 5.
        activity.findViewById(R.id.car_edit).performClick();
        assertEquals("￥424.00", total.getText().toString());
        assertEquals("结算(5)", settle.getText().toString());
        // Unchecking 坚果 removes 98 (424 − 98 = 326) and clears select all.
        tap(list, 2, R.id.car_good_check_layout);
        assertFalse(all.isCheck());
        assertEquals("￥326.00", total.getText().toString());
    }

    /**
     * Covers the refused case first: an unregistered number must leave the button enabled and show
     * a toast, with no countdown.
     */
    @Test
    public void codeButtonCountsDownAfterASentCode() {
        RetrievePasswordActivity activity = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.retrieve_password_username);
        TextView button = activity.findViewById(R.id.retrieve_password_get_verification);
        // Kept so the test can check that the button's original text comes back once the countdown
        // ends.
        String label = button.getText().toString();
        phone.setText("13900000000");
        button.performClick();
        await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(button.isEnabled());

        phone.setText("13800000001");
        button.performClick();
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1)); // each redraw delays the next tick by a frame
        // The button disables once the send succeeds, and it starts at 60s.
        await(() -> !button.isEnabled());
        assertEquals("60s", button.getText().toString());
        // 30.5 seconds of clock leaves 60 − 30 = 30 whole seconds showing. The extra half second
        // absorbs the per-frame delay added above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        assertEquals("30s", button.getText().toString());
        // 29 more seconds reaches 1s, and the button is still disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals("1s", button.getText().toString());
        assertFalse(button.isEnabled());
        // The last second restores the saved label and enables the button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(label, button.getText().toString());
        assertTrue(button.isEnabled());
    }

    /**
     * Checks a tab's look by position: child 0 must be an ImageView built from the icon resource,
     * and child 1 a TextView in the given color.
     */
    private static void assertTab(NavigationActivity activity, int tab, int icon, int color) {
        ViewGroup view = activity.findViewById(tab);
        assertEquals(icon, shadowOf(((ImageView) view.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(activity.getResources().getColor(color), ((TextView) view.getChildAt(1)).getCurrentTextColor());
    }

    /**
     * Finds the single visible navigation fragment, identified by a tag starting with
     * "navigation:"; the result is null if none is showing.
     */
    private static Fragment shown(NavigationActivity activity) {
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (String.valueOf(f.getTag()).startsWith("navigation:") && !f.isHidden()) {
                // Fails if a second fragment of that kind is also visible, so a tab switch must
                // hide the previous page.
                assertTrue(shown == null);
                shown = f;
            }
        }
        return shown;
    }

    /**
     * Tab switches keep exactly one visible fragment and swap the selected and unselected icons
     * and colors.
     */
    @Test
    public void tabsSwitchFragmentsAndLoginGatesCartAndMy() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        idle();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertTab(activity, R.id.navigation_home, R.mipmap.navigation_home_select, R.color.s21);

        activity.findViewById(R.id.navigation_classily).performClick();
        idle();
        assertTrue(shown(activity) instanceof ClassilyFragment);
        assertTab(activity, R.id.navigation_classily, R.mipmap.navigation_classily_select, R.color.s21);
        assertTab(activity, R.id.navigation_home, R.mipmap.navigation_home, R.color.ae);

        // While logged out, each of the car and my tabs starts the login screen once (two starts
        // in total) and leaves the classify page showing.
        activity.findViewById(R.id.navigation_car).performClick();
        activity.findViewById(R.id.navigation_my).performClick();
        idle();
        assertEquals(LoginRegisterActivity.class.getName(), started());
        assertEquals(LoginRegisterActivity.class.getName(), started());
        assertTrue(shown(activity) instanceof ClassilyFragment);

        // After login, the same tabs switch fragments instead of starting the login screen.
        BaseApplication.BasePreferences.saveUid("1");
        activity.findViewById(R.id.navigation_my).performClick();
        idle();
        assertTrue(shown(activity) instanceof MyFragment);
        assertTab(activity, R.id.navigation_my, R.mipmap.navigation_my_select, R.color.s21);
        assertTab(activity, R.id.navigation_classily, R.mipmap.navigation_classily, R.color.ae);
        activity.findViewById(R.id.navigation_car).performClick();
        idle();
        assertTrue(shown(activity) instanceof CarFragment);
        assertTab(activity, R.id.navigation_car, R.mipmap.navigation_car_select, R.color.s21);
    }

    /**
     * Re-adding the login page class through the activity's navigation manager must replace the
     * existing instance rather than reuse it.
     */
    @Test
    public void aPagerPageAddedAgainGetsAFreshFragment() throws Exception {
        LoginRegisterActivity activity = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        idle();
        Fragment old = loginPage(activity);
        // The manager is a private field, so it is read by reflection.
        Field navigation = LoginRegisterActivity.class.getDeclaredField("navigationManager");
        navigation.setAccessible(true);
        ((NavigationManager) navigation.get(activity)).addFragment(LoginFragment.class);
        idle();
        assertNotNull(loginPage(activity));
        assertNotSame(old, loginPage(activity));
        // The old instance must also be removed from the fragment manager, not just hidden.
        assertFalse(old.isAdded());
    }

    /**
     * First LoginFragment among the activity's fragments, or null if none is attached.
     */
    private static Fragment loginPage(LoginRegisterActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) return f;
        }
        return null;
    }
}
