/*
 * Drives the browsing screens under Robolectric against the seeded shop server. Screens are opened
 * by hand from intents, and opened checks the intent each tap starts, usually without opening its
 * target. Lists are compared as flat strings built by joined and rows, and these checks wait until
 * the text matches so that loads on worker threads can finish. Some tests rewrite the seed and
 * reset the server, or run the countdown service by hand. The @After method destroys that service
 * and clears the seed path.
 */
package com.lc.lyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.lyg.activity.BrandsActivity;
import com.lc.lyg.activity.BrandsListActivity;
import com.lc.lyg.activity.FindShopActivity;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.activity.HotActivity;
import com.lc.lyg.activity.HotSaleActivity;
import com.lc.lyg.activity.HotSaleClassilyActivity;
import com.lc.lyg.activity.HotTypeActivity;
import com.lc.lyg.activity.LimitedGoodDetailsActivity;
import com.lc.lyg.activity.NavigationActivity;
import com.lc.lyg.activity.PromotionActivity;
import com.lc.lyg.activity.PromotionDetailsActivity;
import com.lc.lyg.activity.SalePriceActivity;
import com.lc.lyg.activity.SalesActivity;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.lc.lyg.adapter.HotSaleAdapter;
import com.lc.lyg.adapter.PromotionAdapter;
import com.lc.lyg.dialog.PromotionDialog;
import com.lc.lyg.recycler.item.RushItem;
import com.lc.lyg.service.CountDownService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Supplier;

import server.ShopServer;

/** Flash sale, daily specials, hot-sale ranking, brands, hot markets, good shops, promotions. */
@Config(qualifiers = "w400dp-h2400dp")
public class BrowseJobsTest extends AppTest {
    /**
     * Set only by runCountDown; tests that never start the countdown leave it null, which reset
     * checks.
     */
    private ServiceController<CountDownService> countDown;

    @After
    public void reset() {
        if (countDown != null) countDown.destroy();
        System.clearProperty(ShopServer.SEED);
    }

    /** The shown texts under v, depth first, joined by "|". */
    private static String joined(View v) {
        // isShown also requires every ancestor to be visible, unlike the getVisibility check in
        // texts. Texts are trimmed and empty results dropped, so a group whose texts are "a", " "
        // and "b" reads "a|b", with no stray bars.
        if (!v.isShown()) return "";
        // A TextView returns its own text and ends the descent there.
        if (v instanceof TextView) return ((TextView) v).getText().toString().trim();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String t = joined(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) b.append(b.length() > 0 ? "|" : "").append(t);
        }
        return b.toString();
    }

    private static int count(View v, int id) {
        // Counts v itself as well as its descendants. A hidden view does not count, and neither do
        // its children, because isShown is false for them too.
        int n = v.getId() == id && v.isShown() ? 1 : 0;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), id);
        return n;
    }

    private static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /** Waits until the screen shows text. */
    private static void shows(Activity a, String text) {
        // find matches whole texts only, so a longer text that merely contains text does not end
        // the wait.
        await(() -> find(root(a), text) != null);
    }

    private static Intent opened(Class<?> screen) {
        // Takes the next started intent without waiting, so it must follow a tap whose work has
        // already run; with no started activity, the getComponent call throws.
        Intent i = nextStarted();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The texts of the rows of a list, one "[...]" per row. */
    private static String rows(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows of zero height are skipped. A sized row without shown text still prints as
            // "[]", as the banner rows in the expected strings do.
            if (row.getHeight() > 0) b.append('[').append(joined(row)).append(']');
        }
        return b.toString();
    }

    /** Waits until the list rows read expected, then asserts them (a diff on time-out). */
    private static void rowsAre(String expected, RecyclerView list) {
        textsAre(expected, () -> rows(list));
    }

    private static void textsAre(String expected, Supplier<String> shown) {
        try {
            // A timed-out await fails with only "timed out". Catching that and asserting equality
            // again reports the expected and the shown text instead.
            await(() -> shown.get().equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, shown.get());
        }
    }

    /** Reseeds the server from seed.json with from replaced by to. */
    private static void reseed(String from, String to) throws Exception {
        // The seed is read relative to the working directory. The from text must be present, so a
        // seed change that drops it fails here instead of leaving the data as it was.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        assertTrue(seed.contains(from));
        Path p = Files.createTempFile("seed", ".json");
        Files.write(p, seed.replace(from, to).getBytes(StandardCharsets.UTF_8));
        // The property points the server to the rewritten temporary copy before reset.
        System.setProperty(ShopServer.SEED, p.toString());
        ShopServer.reset();
    }

    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        // A press at (100, 100), a move of 500 pixels down and a release are dispatched straight
        // to the list as a pull gesture. The tests use it to make the list load again.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /** Runs the countdown service the screen asked for (Robolectric only records the start). */
    private void runCountDown() {
        // Robolectric only records startService, so the recorded intent is used to build and
        // create the service. One second of looper time then runs whatever the service posted for
        // that span.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        countDown = Robolectric.buildService(CountDownService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void homeCountdownOpensTheFlashSaleWithTheRunningSalesUnderALiveCountdown() {
        // Home is built with a null intent.
        NavigationActivity home = open(NavigationActivity.class, null);
        runCountDown();
        View strip = home.findViewById(R.id.home_rush_cutdown);
        // The seeded sale lasts 48 hours; one second after it starts, 1 day 23 hours 59 minutes
        // remain, which the strip shows digit by digit as 0|1|天|2|3|:|5.
        assertTrue(joined(strip), joined(strip).startsWith("0|1|天|2|3|:|5"));
        strip.performClick();

        SalesActivity a = open(SalesActivity.class, opened(SalesActivity.class));
        RecyclerView list = a.findViewById(R.id.sales_recycler_view);
        await(() -> find(list, "马上抢") != null);
        // The first row is the countdown header. The goods rows follow, each ending with its
        // claimed and total counts and a grab button.
        assertTrue(rows(list).startsWith("[限时抢购|距离结束|01|天|23|:|5"));
        assertTrue(rows(list).endsWith("][降噪蓝牙耳机|降噪耳机限时抢|￥199.00|已抢12/50件|马上抢][奶油夏威夷果|夏威夷果秒杀|￥29.90|已抢35/100件|马上抢]"));
        String before = rows(list);
        // Sixty-one seconds is enough for the minute digits to change, so the rows must differ,
        // while the day and hour prefix stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(rows(list).equals(before));
        assertTrue(rows(list).startsWith("[限时抢购|距离结束|01|天|23|:|5"));

        click(list.getChildAt(2), "马上抢");
        // The goods id travels inside the serialized RushItem extra, not as a plain string.
        assertEquals("5", ((RushItem) opened(LimitedGoodDetailsActivity.class).getSerializableExtra("RushItem")).goods_id);

        countDown.get().countDown(0, 1); // the sale ends while Home is shown: only its row goes
        // Two seconds of looper time let the ended sale reach Home; the strip's view is then gone
        // while the specials plate stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> home.findViewById(R.id.home_rush_cutdown) == null);
        assertNotNull(home.findViewById(R.id.home_plate_sale_price));
    }

    @Test
    public void aSoldOutItemCannotBeGrabbedAndAnEndedSaleEmptiesTheList() throws Exception {
        // Raising the claimed count to the total of 50 turns that row's button into 抢光了, which is
        // not clickable.
        reseed("\"purchase_number\": 12", "\"purchase_number\": 50");
        SalesActivity a = open(SalesActivity.class, intent(SalesActivity.class));
        runCountDown();
        RecyclerView list = a.findViewById(R.id.sales_recycler_view);
        assertTrue(rows(list).contains("[降噪蓝牙耳机|降噪耳机限时抢|￥199.00|已抢50/50件|抢光了]"));
        assertFalse(find(list.getChildAt(2), "抢光了").isClickable());

        // With zero hours left, a pull that reloads the list leaves only the header, which reads
        // 抢购结束 over all-zero digits.
        reseed("\"hours\": 48", "\"hours\": 0");
        pull(list);
        rowsAre("[限时抢购|抢购结束|00|天|00|:|00|:|00]", list);
    }

    @Test
    public void dailySpecialsShowSalePricesByCategoryAndOpenGoodsInRushMode() {
        SalePriceActivity a = open(SalePriceActivity.class, intent(SalePriceActivity.class));
        RecyclerView list = a.findViewById(R.id.sale_price_recycler_view);
        // The category tabs come from the server with 全部 first, so the check waits for them.
        textsAre("全部|女装|数码|食品", () -> joined(a.findViewById(R.id.sale_price_classily_tab)));
        rowsAre("[纯棉短袖T恤|¥39.00|¥59.00|销量320][每日坚果|¥69.00|¥89.00|销量540][机械键盘|¥299.00|¥349.00|销量64]", list);

        click(a.findViewById(R.id.sale_price_classily_tab), "数码");
        // The 数码 tab puts its sub-categories in the first row and keeps only its goods below.
        rowsAre("[手机|电脑配件][机械键盘|¥299.00|¥349.00|销量64]", list);
        click(list, "机械键盘");
        Intent goods = opened(GoodDetailsActivity.class);
        RushItem item = (RushItem) goods.getSerializableExtra("RushItem");
        // Joining the three values into one string makes a failure show them together: id 6, the
        // special price 299.00, and type "1".
        assertEquals("6 299.00 1", item.goods_id + " " + item.price + " " + goods.getStringExtra("type"));
        GoodDetailsActivity gd = open(GoodDetailsActivity.class, goods);
        shows(gd, "机械键盘");
        String shown = joined(root(gd));
        // Opened this way, the details show the special price and end with the 立即抢购 button.
        assertTrue(shown, shown.contains("|机械键盘|¥ 299.00|") && shown.endsWith("|收藏|立即抢购"));
    }

    @Test
    public void aCategoryWithoutSpecialsShowsNoData() {
        SalePriceActivity a = open(SalePriceActivity.class, intent(SalePriceActivity.class));
        RecyclerView list = a.findViewById(R.id.sale_price_recycler_view);
        textsAre("全部|女装|数码|食品", () -> joined(a.findViewById(R.id.sale_price_classily_tab)));
        click(a.findViewById(R.id.sale_price_classily_tab), "数码");
        shows(a, "手机");
        // Tapping the 手机 sub-category, which has no specials, empties the list, and the empty text
        // shows.
        click(list, "手机");
        shows(a, "暂无数据");
    }

    @Test
    public void hotSaleRankingRanksEachCategoryAndOpensItsFullRanking() {
        HotSaleActivity a = open(HotSaleActivity.class, intent(HotSaleActivity.class));
        RecyclerView list = a.findViewById(R.id.hot_sale_recycler_view);
        // Each category row shows its top three prices, ranked 1 to 3.
        rowsAre("[女装|1|￥59.00|2|￥139.00|3|￥199.00][数码|1|￥29.00|2|￥79.00|3|￥299.00][食品|1|￥89.00|2|￥49.00|3|￥168.00]", list);

        click(list, "数码");
        Intent i = opened(HotSaleClassilyActivity.class);
        assertEquals("2", ((HotSaleAdapter.HotSaleItem) i.getSerializableExtra("HotSaleItem")).id);
        HotSaleClassilyActivity c = open(HotSaleClassilyActivity.class, i);
        RecyclerView goods = c.findViewById(R.id.hot_sale_classily_recycler_view);
        // The full ranking for category "2" orders goods by sales, highest first (430, 260, 210,
        // 150, 64), and numbers them 1 to 5.
        rowsAre("[手机|电脑配件][硅胶手机壳|￥29.00|销量430|1][无线静音鼠标|￥79.00|销量260|2][降噪蓝牙耳机|￥299.00|销量210|3]"
                + "[星禾X1智能手机|￥1999.00|销量150|4][机械键盘|￥349.00|销量64|5]", goods);
        assertEquals("女装|数码|食品", joined(c.findViewById(R.id.hot_sale_classily_tab)));
        // The chosen category's tab is marked only by its text colour, so the colour is compared.
        assertEquals(c.getResources().getColor(R.color.e7), ((TextView) find(c.findViewById(R.id.hot_sale_classily_tab), "数码")).getCurrentTextColor());
        click(goods, "电脑配件");
        // Filtering by 电脑配件 keeps three goods and numbers them 1 to 3 again.
        rowsAre("[手机|电脑配件][无线静音鼠标|￥79.00|销量260|1][降噪蓝牙耳机|￥299.00|销量210|2][机械键盘|￥349.00|销量64|3]", goods);
        click(goods, "无线静音鼠标");
        assertEquals("11", opened(GoodDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void brandStreetExpandsATypeAndFiltersItsBrandsByLetter() {
        BrandsActivity a = open(BrandsActivity.class, intent(BrandsActivity.class));
        ListView list = a.findViewById(R.id.brands_list_view);
        // The list holds two type rows; the second is the digital type and starts collapsed,
        // showing no text.
        await(() -> list.getChildCount() == 2);
        View digital = list.getChildAt(1);
        assertEquals("", joined(digital));
        digital.findViewById(R.id.brands_image).performClick();
        idle();
        // The row is looked up again after the tap, because a ListView may give the position a
        // different child view once it lays out again.
        digital = list.getChildAt(1);
        RecyclerView brands = digital.findViewById(R.id.brands_recycler_view);
        assertEquals(3, brands.getChildCount());
        brands.getChildAt(2).performClick();
        assertEquals("23", opened(ShopDetailsActivity.class).getStringExtra("shop_id"));

        // 更多 passes type_id "2". Under the default first letter range one brand shows, opening
        // shop 23; K-O shows none; U-Z shows one, opening shop 21.
        click(digital, "更多");
        Intent more = opened(BrandsListActivity.class);
        assertEquals("2", more.getStringExtra("type_id"));
        BrandsListActivity b = open(BrandsListActivity.class, more);
        RecyclerView letters = b.findViewById(R.id.brands_list_recycler_view);
        assertEquals("A-E|F-J|K-O|P-T|U-Z", joined(b.findViewById(R.id.brands_list_classily_tab)));
        await(() -> count(letters, R.id.brand_image) == 1);
        tap(letters.findViewById(R.id.brand_image));
        assertEquals("23", opened(ShopDetailsActivity.class).getStringExtra("shop_id"));
        click(b.findViewById(R.id.brands_list_classily_tab), "K-O");
        await(() -> count(letters, R.id.brand_image) == 0);
        click(b.findViewById(R.id.brands_list_classily_tab), "U-Z");
        await(() -> count(letters, R.id.brand_image) == 1);
        tap(letters.findViewById(R.id.brand_image));
        assertEquals("21", opened(ShopDetailsActivity.class).getStringExtra("shop_id"));
    }

    @Test
    public void hotMarketsOpenAMarketWithBannerTabsAndGoods() {
        HotActivity a = open(HotActivity.class, intent(HotActivity.class));
        RecyclerView tiles = a.findViewById(R.id.hot_recycler_view);
        shows(a, "数码市场");
        // Four market tiles. Tapping the first tile opens goods 2 directly, while tapping the
        // market title opens HotTypeActivity with that title and id "2".
        assertEquals(4, tiles.getChildCount());
        tiles.getChildAt(0).performClick();
        assertEquals("2", opened(GoodDetailsActivity.class).getStringExtra("id"));
        click(tiles, "数码市场");
        Intent i = opened(HotTypeActivity.class);
        assertEquals("数码市场 2", i.getStringExtra("title") + " " + i.getStringExtra("id"));
        HotTypeActivity t = open(HotTypeActivity.class, i);
        RecyclerView list = t.findViewById(R.id.hot_type_recycler_view);
        // The rows are the banner, the tabs, an empty sub-tab row, and then the goods, two to a
        // row.
        rowsAre("[][手机|电脑配件][][星禾X1智能手机|￥1999.00|销量0|降噪蓝牙耳机|￥299.00|销量0][机械键盘|￥349.00|销量0|硅胶手机壳|￥29.00|销量0]"
                + "[无线静音鼠标|￥79.00|销量0]", list);
        assertEquals("数码市场", ((TextView) t.findViewById(R.id.title_name)).getText().toString());
        assertFalse(t.findViewById(R.id.hot_type_classily_tab).isShown()); // pinned, shown once the list scrolls
        // The banner view's first child is its pager; the first page opens goods 2 with type "0".
        ViewGroup pager = (ViewGroup) ((ViewGroup) list.findViewById(R.id.hot_type_banner_banner_view)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent banner = opened(GoodDetailsActivity.class);
        assertEquals("2 0", banner.getStringExtra("id") + " " + banner.getStringExtra("type"));
        click(list, "手机");
        // Choosing 手机 fills the sub-tab row and narrows the goods; 手机配件 then removes the phone,
        // and the case that is left opens goods 9.
        rowsAre("[][手机|电脑配件][智能手机|手机配件][星禾X1智能手机|￥1999.00|销量0|硅胶手机壳|￥29.00|销量0]", list);
        click(list, "手机配件");
        await(() -> find(list, "星禾X1智能手机") == null);
        click(list, "硅胶手机壳");
        assertEquals("9", opened(GoodDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void goodShopsListsShopsByTypeAndOpensShopsAndGoods() {
        FindShopActivity a = open(FindShopActivity.class, intent(FindShopActivity.class));
        RecyclerView list = a.findViewById(R.id.find_shop_recycyler_view);
        // The first row is a banner image that opens shop 24, and the second row is the tab row
        // inside the list.
        rowsAre("[][全部分类|服饰|数码|美食][][][][]", list);
        assertFalse(((ViewGroup) list.getParent()).getChildAt(1).isShown()); // the pinned tab bar
        tap(list.findViewById(R.id.find_shop_banner_image));
        assertEquals("24", opened(ShopDetailsActivity.class).getStringExtra("shop_id"));

        click(list, "数码");
        // The 数码 tab leaves two shop rows. The first shop's logo opens shop 21, and its first
        // goods image opens goods 9.
        rowsAre("[][全部分类|服饰|数码|美食][][]", list);
        tap(list.findViewById(R.id.item_findShop_iv_shopLogo));
        assertEquals("21", opened(ShopDetailsActivity.class).getStringExtra("shop_id"));
        tap(list.findViewById(R.id.item_findShop_iv_good_image1));
        assertEquals("9", opened(GoodDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void homeTickerAndPromotionListOpenThePromotionAndTheGoodsItMentions() {
        NavigationActivity home = open(NavigationActivity.class, null);
        shows(home, "年末数码节 满千减百");
        click(root(home), "年末数码节 满千减百");
        // peekNextStartedActivity waits for the start without taking it, so opened can still take
        // it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PromotionAdapter.PromotionItem first = (PromotionAdapter.PromotionItem) opened(PromotionDetailsActivity.class).getSerializableExtra("PromotionItem");
        assertEquals("1 年末数码节 满千减百", first.id + " " + first.title);

        PromotionActivity a = open(PromotionActivity.class, intent(PromotionActivity.class));
        RecyclerView list = a.findViewById(R.id.promotion_recycler_view);
        rowsAre("[年末数码节 满千减百][冬季女装上新][坚果年货节]", list);
        click(list, "坚果年货节");
        PromotionDetailsActivity d = open(PromotionDetailsActivity.class, opened(PromotionDetailsActivity.class));
        assertEquals("坚果年货节", ((TextView) d.findViewById(R.id.title_name)).getText().toString());
        // The web view is given the promotion page for the tapped row, with id 3 in the query.
        assertEquals("http://app-backend.example/index.php/interfaces/config/promotion_view?id=3",
                shadowOf((WebView) d.findViewById(R.id.promotion_details_web_view)).getLastLoadedUrl());
        d.findViewById(R.id.title_right_image1).performClick();
        PromotionDialog dialog = (PromotionDialog) ShadowDialog.getLatestDialog();
        View panel = dialog.getWindow().getDecorView();
        RecyclerView goods = dialog.findViewById(R.id.promotion_recycler_view);
        // The dialog's goods load on their own, so the check waits for the adapter to hold three
        // items.
        await(() -> goods.getAdapter().getItemCount() == 3);
        assertEquals("活动提及商品(3)|关闭|每日坚果|去购买", joined(panel));
        click(panel, "去购买");
        assertEquals("7", opened(GoodDetailsActivity.class).getStringExtra("id"));
        // Choosing to buy from the dialog opens goods 7 and finishes the promotion screen behind
        // it.
        assertTrue(d.isFinishing());
    }

    @Test
    public void anUnreachableServerOffersARetryThatFillsTheRanking() throws Exception {
        // With the server stopped, the request fails and the ranking screen offers the retry text
        // in its place.
        ShopServer.stop();
        HotSaleActivity a = open(HotSaleActivity.class, intent(HotSaleActivity.class));
        shows(a, "网络连接异常\n\n请点击重新加载");
        // start(0) may pick a new port, so the proxy port is set again before the retry tap; the
        // tap then loads the categories.
        System.setProperty("http.proxyPort", String.valueOf(ShopServer.start(0)));
        click(root(a), "网络连接异常\n\n请点击重新加载");
        shows(a, "食品");
    }
}
