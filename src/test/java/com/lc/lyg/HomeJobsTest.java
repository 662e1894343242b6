/*
 * Robolectric tests that drive the home-side screens (update check, QQ contact, home page,
 * categories, goods search and list, shop search) against the local ShopServer. They check toasts,
 * visible text and the Intents each tap starts. A typical test opens an activity and waits for
 * server data to fill a list. It then clicks views and compares the next started Intent, or the
 * joined visible text of a view subtree, with the expected values. Tests that set
 * ShopServer.VERSION rely on the @After reset to clear it. The same reset destroys the
 * CountDownService that the home-page test builds.
 */
package com.lc.lyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrilio.helper.service.UpdataService;
import com.lc.lyg.activity.AboutUsActivity;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.activity.HelpCenterWebActivity;
import com.lc.lyg.activity.HotActivity;
import com.lc.lyg.activity.HotTypeActivity;
import com.lc.lyg.activity.NavigationActivity;
import com.lc.lyg.activity.GoodListActivity;
import com.lc.lyg.activity.SalePriceActivity;
import com.lc.lyg.activity.SearchActivity;
import com.lc.lyg.activity.SearchShopActivity;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.lc.lyg.dialog.UpDataDialog;
import com.lc.lyg.service.CountDownService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.ShopServer;

/** Update, QQ, home page, categories, goods search and list, shop search. */
@Config(qualifiers = "w400dp-h2400dp")
public class HomeJobsTest extends AppTest {

    /**
     * Only the home-page test sets this, to the CountDownService the main screen asked to start;
     * in every other test it stays null, so reset skips the destroy.
     */
    private ServiceController<CountDownService> countDown;

    /**
     * Runs after every test, so a version of "2" or a running countdown service cannot carry into
     * the next test.
     */
    @After
    public void reset() {
        System.clearProperty(ShopServer.VERSION);
        if (countDown != null) countDown.destroy();
    }

    /** The texts of the TextViews under v, depth first, joined by "|". */
    private static String joined(View v) {
        // A TextView counts only when it is VISIBLE and its layout height is not zero, and its
        // text is trimmed. The visibility check applies only to TextViews, so a hidden ViewGroup
        // is still walked and its visible text children are still collected.
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE && v.getLayoutParams().height != 0 ? ((TextView) v).getText().toString().trim() : "";
        StringBuilder b = new StringBuilder();
        // Children are visited in index order and empty results are dropped, so children "a", ""
        // and "b" join to "a|b" with no doubled separator.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String t = joined(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) b.append(b.length() > 0 ? "|" : "").append(t);
        }
        return b.toString();
    }

    /**
     * Collects, depth first and in child order, every view under v (v included) whose id matches.
     * RecyclerView rows reuse one layout, so this returns each row's copy, while findViewById
     * stops at the first match.
     */
    private static List<View> all(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), id, out);
        return out;
    }

    private static List<View> all(View v, int id) {
        return all(v, id, new ArrayList<>());
    }

    /** Asserts the next started screen and one of its extras. */
    private static Intent opened(Class<?> screen, String key, String value) {
        // nextStarted is dereferenced directly, so a tap that started nothing fails here with a
        // NullPointerException rather than an assertion message.
        Intent i = nextStarted();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        // Passing a null value asserts that the extra is absent. The callers that pass key "x"
        // with null use this only to check which screen opened.
        assertEquals(value, i.getStringExtra(key));
        return i;
    }

    private NavigationActivity nav() {
        NavigationActivity a = open(NavigationActivity.class, null);
        RecyclerView home = a.findViewById(R.id.home_recycler_view);
        // Later steps click sections of the home list, so they need more than five items loaded,
        // which only happens once the server data has arrived.
        await(() -> home.getAdapter().getItemCount() > 5);
        return a;
    }

    private void search(Activity a, String key) {
        ((EditText) a.findViewById(a instanceof SearchActivity ? R.id.search_sort_keyword : R.id.title_keyword)).setText(key);
        a.findViewById(R.id.title_right_name).performClick();
    }

    @Test
    public void startShowsTheUpdateDialogWhenTheServerHasANewerVersion() {
        // The server now reports version "2", which the start-up check treats as newer, so opening
        // the main screen must pop an UpDataDialog.
        System.setProperty(ShopServer.VERSION, "2");
        nav();
        await(() -> ShadowDialog.getLatestDialog() instanceof UpDataDialog);
        UpDataDialog dialog = (UpDataDialog) ShadowDialog.getLatestDialog();
        // Idling runs the posted work so the toast that comes with the dialog has been shown
        // before it is read.
        idle();
        assertEquals("发现新版本", ShadowToast.getTextOfLatestToast());
        // The dialog's list shows the server's release notes, one TextView per line.
        assertEquals("修复已知bug|加强用户体验", joined(dialog.findViewById(R.id.updata_recy)));

        // The update button must both start the store page's Intent and dismiss the dialog; both
        // are checked below.
        dialog.findViewById(R.id.updata_tv_updata).performClick();
        Intent store = nextStarted();
        assertEquals("http://shouji.baidu.com/software/22831144.html", store.getDataString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aboutUsCheckUpdateDownloadsTheServersApk() {
        System.setProperty(ShopServer.VERSION, "2");
        AboutUsActivity a = open(AboutUsActivity.class, null);
        // On the About Us screen, unlike the start-up dialog, the check goes straight to
        // downloading the APK.
        a.findViewById(R.id.aboutus_checkupdate).performClick();
        await(() -> "开始下载".equals(ShadowToast.getTextOfLatestToast()));

        // Robolectric records started services without running them, so the test takes the
        // recorded Intent and builds UpdataService itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdataService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1, which runs the download the service
        // was asked for.
        Robolectric.buildService(UpdataService.class, service).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the Intent it polled; await repeats until the
        // download finishes and the install Intent appears.
        await(() -> (install[0] = nextStarted()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The download is written to the cache directory under the app's name plus ".apk", and it
        // must not be empty.
        File apk = new File(a.getCacheDir(), a.getString(R.string.app_name) + ".apk");
        assertTrue(apk.length() > 0);
    }

    @Test
    public void upToDateOrOfflineCheckSaysSo() throws Exception {
        nav();
        // With VERSION cleared, start-up must not show an update dialog at all.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof UpDataDialog));
        AboutUsActivity a = open(AboutUsActivity.class, null);
        a.findViewById(R.id.aboutus_checkupdate).performClick();
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // With the server stopped, the same button must report a network failure instead of a
        // version result.
        ShopServer.stop();
        Thread.sleep(1100);
        a.findViewById(R.id.aboutus_checkupdate).performClick();
        await(() -> "请检查您的网络连接".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void qqButtonOpensTheChatWithTheServersNumber() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering a package under QQ's name makes the app treat QQ as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        NavigationActivity a = nav();
        Intent[] chat = new Intent[1];
        // The click is repeated inside await because the QQ number comes from the server. A click
        // before it arrives starts nothing, as the next test shows.
        await(() -> {
            a.findViewById(R.id.navigation_qq).performClick();
            return (chat[0] = nextStarted()) != null;
        });
        // The chat link carries the server's number as uin.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800800800&version=1", chat[0].getDataString());
    }

    @Test
    public void qqButtonToastsWithoutQqOrNumber() {
        NavigationActivity a = nav();
        a.findViewById(R.id.navigation_qq).performClick();
        // Without the QQ package the app toasts before it looks at the number.
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        // QQ is now installed but the server is down, so no number ever loads and the tap must
        // toast and start nothing.
        ShopServer.stop();
        NavigationActivity offline = open(NavigationActivity.class, null);
        idle();
        offline.findViewById(R.id.navigation_qq).performClick();
        assertEquals("暂无客服QQ", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
    }

    @Test
    public void homePageShowsTheServersSectionsAndRoutesTaps() {
        NavigationActivity a = nav();
        // Opening the main screen asked for CountDownService; the test builds it from that
        // recorded Intent and keeps it in the field so reset can destroy it.
        countDown = Robolectric.buildService(CountDownService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        idle();
        RecyclerView home = a.findViewById(R.id.home_recycler_view);

        String left = joined(a.findViewById(R.id.home_rush_cutdown));
        // The countdown's leading digits may read either "0|1|天|2|3" or "0|2|天|0|0", and the regex
        // accepts both. Anything after them is left unchecked.
        assertTrue(left, left.matches("0\\|(1\\|天\\|2\\|3|2\\|天\\|0\\|0)\\|.*"));
        assertEquals("￥199.00|￥299.00|299.00|￥29.90|￥49.00|49.00", joined(a.findViewById(R.id.home_rush_recycler_view)));
        assertEquals("年末数码节 满千减百", joined(a.findViewById(R.id.home_hot_vertical_text)));
        assertEquals("领券|佣金|商家入驻", text(a, R.id.home_banner_togoo) + "|" + text(a, R.id.home_banner_currency) + "|" + text(a, R.id.home_banner_order_form));
        // The shop section shows four shops, each with its own copy of the logo id, found across
        // the whole home list.
        assertEquals(4, all(home, R.id.item_findShop_iv_shopLogo).size());
        assertEquals("每日坚果|￥89.00|硅胶手机壳|￥29.00", joined(row(a.findViewById(R.id.likes_layout_1))));

        // The banner view wraps its ViewPager as its first child.
        ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(R.id.home_banner_advert)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        Map<String, Intent> routes = new HashMap<>();
        // At each position the ViewPager keeps the current page and its neighbours as children.
        // Position 0 therefore holds pages 0 and 1, and position 2 holds pages 1 and 2, so
        // together the two positions reach all three banners.
        for (int p : new int[]{0, 2}) {
            pager.setCurrentItem(p, false);
            idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                pager.getChildAt(i).performClick();
                Intent in = nextStarted();
                // Routes are keyed by target class, so a banner clicked from both positions simply
                // overwrites its own entry.
                routes.put(in.getComponent().getClassName(), in);
            }
        }
        // Each banner routes to a different screen: a goods banner passes id, a shop banner passes
        // shop_id, and a link banner passes a web url.
        assertEquals("4", routes.get(GoodDetailsActivity.class.getName()).getStringExtra("id"));
        assertEquals("22", routes.get(ShopDetailsActivity.class.getName()).getStringExtra("shop_id"));
        assertEquals("http://app-backend.example/index.php/interfaces/config/promotion_view?id=1",
                routes.get(HelpCenterWebActivity.class.getName()).getStringExtra("url"));

        a.findViewById(R.id.home_plate_sale_price).performClick();
        // Key "x" with a null value checks only the target screen, since these screens are opened
        // without extras.
        opened(SalePriceActivity.class, "x", null);
        row(a.findViewById(R.id.home_hot_title_title)).performClick();
        opened(HotActivity.class, "x", null);
        // The first hot shop opens shop 23, while the tiles in the hot type grid open
        // HotTypeActivity with their title.
        row(a.findViewById(R.id.hot_first_iv_pic)).performClick();
        opened(ShopDetailsActivity.class, "shop_id", "23");
        row(a.findViewById(R.id.hot_type_image)).performClick();
        opened(HotTypeActivity.class, "title", "服装市场");
        a.findViewById(R.id.item_findShop_iv_shopLogo).performClick();
        opened(ShopDetailsActivity.class, "shop_id", "21");
        a.findViewById(R.id.likes_layout_1).performClick();
        opened(GoodDetailsActivity.class, "id", "7");

        // the scroll is laid out on a later frame: lay it out now
        home.scrollToPosition(0);
        await(() -> {
            // Measuring and laying out with the view's current size forces the pending scroll
            // through. The first child then becomes the pull-to-refresh header TextView.
            home.measure(View.MeasureSpec.makeMeasureSpec(home.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(home.getHeight(), View.MeasureSpec.EXACTLY));
            home.layout(home.getLeft(), home.getTop(), home.getRight(), home.getBottom());
            return home.getChildAt(0) instanceof TextView;
        });
        // A drag from y=100 to y=400, 300 pixels down, followed by release, pulls the list past
        // its top and triggers a refresh.
        home.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        home.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 400, 0));
        home.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
        TextView refresh = (TextView) home.getChildAt(0);
        // The header reads "正在刷新..." right after release and returns to "下拉刷新" once the reload
        // completes.
        assertEquals("正在刷新...", refresh.getText().toString());
        await(() -> "下拉刷新".equals(refresh.getText().toString()));
    }

    @Test
    public void categoriesFillBothListsAndOpenTheGoodsList() {
        NavigationActivity a = nav();
        a.findViewById(R.id.navigation_classily).performClick();
        idle();
        View left = a.findViewById(R.id.classily_list_view), right = a.findViewById(R.id.classily_recycler_view);
        // The right list fills after the left one, so the wait is on its last expected name.
        await(() -> joined(right).contains("坚果"));
        assertEquals("推荐分类|女装|数码|食品", joined(left));
        assertEquals("• 为您推荐 •|T恤|连衣裙|智能手机|耳机|坚果", joined(right));
        // The recommended category shows exactly one advert among its right-hand rows.
        assertEquals(1, all(right, R.id.item_classily_right_adver).size());

        // Left items follow the order asserted above, so index 2 is "数码". Tapping it swaps the
        // right list to that category's groups.
        all(left, R.id.classily_left_layout).get(2).performClick();
        await(() -> joined(right).contains("键鼠"));
        assertEquals("• 手机 •|智能手机|手机配件|• 电脑配件 •|耳机|键鼠", joined(right));
        // The first category name on the right is "智能手机", which opens the goods list with goods_id
        // 211.
        row(all(right, R.id.item_classily_right_classily_name).get(0)).performClick();
        Intent list = opened(GoodListActivity.class, "goods_id", "211");

        // The captured Intent is opened as a real activity to check that the list loads that
        // category's goods.
        GoodListActivity goods = open(GoodListActivity.class, list);
        View rows = goods.findViewById(R.id.good_list_recycler_view);
        await(() -> joined(rows).contains("销量"));
        assertEquals("星禾X1智能手机|￥1999.00|销量150", joined(rows));
    }

    @Test
    public void searchShowsHotTermsSavesHistoryAndListsTheGoods() {
        SearchActivity s = open(SearchActivity.class, null);
        View hot = s.findViewById(R.id.search_grid_view), history = s.findViewById(R.id.search_list_view);
        await(() -> !joined(hot).isEmpty());
        assertEquals("手机|连衣裙|坚果|耳机|T恤", joined(hot));
        search(s, "键盘");
        Intent list = opened(GoodListActivity.class, "title", "键盘");
        // A keyword search passes the title and an empty goods_id, so the goods list searches by
        // text rather than by category.
        assertEquals("", list.getStringExtra("goods_id"));
        idle();
        // The search is saved to history right away, and the history list shows it after idling.
        assertEquals("键盘", joined(history));

        GoodListActivity goods = open(GoodListActivity.class, list);
        View rows = goods.findViewById(R.id.good_list_recycler_view);
        await(() -> joined(rows).contains("销量"));
        assertEquals("机械键盘|￥349.00|销量64", joined(rows));

        SearchActivity again = open(SearchActivity.class, null);
        // A fresh SearchActivity shows the saved history, and the hot terms now end with the
        // searched word.
        await(() -> joined(again.findViewById(R.id.search_grid_view)).endsWith("键盘"));
        assertEquals("键盘", joined(again.findViewById(R.id.search_list_view)));
    }

    /**
     * Adapter position 0 is not a goods item, so goods item i sits at position i + 1. Scrolling
     * there and idling makes sure its holder is laid out before it is read.
     */
    private static String rowAt(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        rv.scrollToPosition(position + 1);
        idle();
        return joined(rv.findViewHolderForAdapterPosition(position + 1).itemView);
    }

    /**
     * Two adapter items are not goods items, so an adapter with 7 items gives 5.
     */
    private static int rows(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount() - 2;
    }

    @Test
    public void searchHistoryKeepsTheTenNewestAndClears() {
        SearchActivity s = open(SearchActivity.class, null);
        View history = s.findViewById(R.id.search_list_view);
        // A keyword of only a space counts as empty once trimmed.
        search(s, " ");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        // Searching k0 through k10 and then k5 again leaves at most ten entries, newest first. The
        // repeat moves k5 to the top with no duplicate, and k0, the oldest, drops out.
        for (int i = 0; i < 11; i++) search(s, "k" + i);
        search(s, "k5");
        idle();
        assertEquals("k5|k10|k9|k8|k7|k6|k4|k3|k2|k1", joined(history));
        GridView hot = s.findViewById(R.id.search_grid_view);
        await(() -> hot.getChildCount() > 0);
        // Clicking the first hot term searches it straight away, with no typing.
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        opened(GoodListActivity.class, "title", "手机");

        s.findViewById(R.id.search_clear).performClick();
        assertEquals("清空搜索历史", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals("", joined(history));
    }

    @Test
    public void goodListSortsScreensTogglesAndPages() {
        GoodListActivity g = open(GoodListActivity.class, new Intent().putExtra("goods_id", "").putExtra("title", ""));
        View list = g.findViewById(R.id.good_list_recycler_view);
        // An empty goods_id and title load the unfiltered list, whose first page fills five items.
        await(() -> rows(list) == 5);
        g.findViewById(R.id.view_good_list_tab_volume).performClick();
        // One item holds two goods side by side, so rowAt(list, 0) shows the first two goods in
        // the current order.
        await(() -> rowAt(list, 0).startsWith("每日坚果|￥89.00|销量540|硅胶手机壳"));
        // The first tap on the price tab puts the cheapest goods first; the next tap reverses the
        // order to most expensive first.
        g.findViewById(R.id.view_good_list_tab_price_layout).performClick();
        await(() -> rowAt(list, 0).startsWith("硅胶手机壳|￥29.00|销量430|奶油夏威夷果"));
        g.findViewById(R.id.view_good_list_tab_price).performClick();
        await(() -> rowAt(list, 0).startsWith("星禾X1智能手机|￥1999.00|销量150|机械键盘"));

        g.findViewById(R.id.view_good_list_tab_screen).performClick();
        // The filter opens as a PopupWindow, and the test edits its content view directly.
        View screen = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) screen.findViewById(R.id.good_screen_min)).setText("100");
        ((EditText) screen.findViewById(R.id.good_screen_max)).setText("200");
        screen.findViewById(R.id.good_screen_confirm).performClick();
        // Filtering to 100–200 leaves four goods, shown as 2 items of two goods each.
        await(() -> rows(list) == 2);
        assertEquals("法式碎花连衣裙|￥199.00|销量86|西湖龙井|￥168.00|销量75", rowAt(list, 0));
        // The title button switches the layout to one goods per item, so the same four goods now
        // take 4 items.
        g.findViewById(R.id.title_right_image).performClick();
        await(() -> rows(list) == 4);
        assertEquals("法式碎花连衣裙|￥199.00|销量86", rowAt(list, 0));

        screen.findViewById(R.id.good_screen_reset).performClick();
        // Resetting the filter reloads the full first page.
        await(() -> rows(list) == 10);
        ((RecyclerView) list).scrollBy(0, 100000);
        await(() -> rows(list) == 12);
        search(g, "");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // a filter applied after load-more lists from the filtered list's first page
        ((EditText) screen.findViewById(R.id.good_screen_min)).setText("100");
        ((EditText) screen.findViewById(R.id.good_screen_max)).setText("200");
        screen.findViewById(R.id.good_screen_confirm).performClick();
        // After load more has been used, a new filter must replace the list with the filter's
        // first page rather than append to it.
        await(() -> rows(list) != 12);
        assertEquals("法式碎花连衣裙|￥199.00|销量86", rowAt(list, 0));
    }

    @Test
    public void searchShopsListsTheMatchingShops() {
        SearchActivity s = open(SearchActivity.class, null);
        // The sort dialog switches the search target from goods to shops, and the label updates to
        // show it.
        s.findViewById(R.id.search_sort).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.search_sort_shop).performClick();
        assertEquals("店铺", ((TextView) s.findViewById(R.id.search_sort_name)).getText().toString());
        search(s, "星禾");
        // The captured Intent is reused to open the shop results screen, which searches for the
        // keyword it was given.
        SearchShopActivity shops = open(SearchShopActivity.class, opened(SearchShopActivity.class, "keyword", "星禾"));
        View rows = shops.findViewById(R.id.search_shop_recycler_view);
        await(() -> all(rows, R.id.item_findShop_iv_shopLogo).size() == 1);
        all(rows, R.id.item_findShop_iv_shopLogo).get(0).performClick();
        opened(ShopDetailsActivity.class, "shop_id", "21");

        // Searches on the results screen follow the same rules as before: an empty keyword is
        // refused with a toast, and a search with no match empties the list.
        search(shops, "");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        search(shops, "无此店");
        await(() -> all(rows, R.id.item_findShop_iv_shopLogo).isEmpty());
    }
}
