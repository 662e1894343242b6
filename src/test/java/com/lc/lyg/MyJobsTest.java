/*
 * Robolectric tests for the signed-in member screens: the My page, addresses and region pickers,
 * browsing history, collections, messages, customer service, feedback, the help center, settings
 * and merchant entry. Every test runs after login(), opens a screen and waits for server data by
 * waiting for a known row's text. It then taps views by their visible text. Results are checked
 * through toasts, titles, started Intents and web page content. Writes are confirmed by reopening
 * the screen and finding or missing a row. Multi-screen flows follow each tap into the activity it
 * started with next.
 */
package com.lc.lyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.lyg.activity.*;
import com.lc.lyg.adapter.ManageAddressAdapter;
import com.lc.lyg.fragment.MyFragment;
import com.lc.lyg.view.CheckView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** My page, addresses, history, collections, messages, service, feedback, help, settings. */
@Config(qualifiers = "w400dp-h3000dp")
public class MyJobsTest extends AppTest {

    /**
     * Runs before every test, so each test sees the member data of the logged-in account.
     */
    @Before
    public void loggedIn() {
        login();
    }

    /** The list row (child of the RecyclerView) that shows text. */
    private static View row(View root, String text) {
        // Because this waits first, callers also use it only as a load barrier, as manage() does
        // with the seed address.
        await(() -> find(root, text) != null);
        return row(find(root, text));
    }

    private static String title(Activity a) {
        // Every screen here shares the title bar id, so one helper reads the title of any of them.
        return ((TextView) a.findViewById(R.id.title_name)).getText().toString();
    }

    private static void pick(Activity a, int list, String text) {
        ListView lv = a.findViewById(list);
        // The ListView gets its adapter once the region data loads; clicking before that would
        // find no items.
        await(() -> lv.getAdapter() != null);
        shadowOf(lv).clickFirstItemContainingText(text);
        // Idling lets the tap start the next picker, or finish the chain, before the caller looks
        // for it.
        idle();
    }

    /** What the stand-in server shows at a web page's URL (through the proxy, as the WebView would). */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The stream is read to its end as UTF-8 and is closed by try-with-resources, even
            // when reading fails.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String webUrl(Activity a) {
        // The message detail, help page and merchant join screens all use this WebView id, so one
        // helper serves all three.
        return shadowOf((WebView) a.findViewById(R.id.regulations_web_view)).getLastLoadedUrl();
    }

    /** PersonalInfo → 收货地址 → ManageAddressActivity with the list loaded. */
    private static ManageAddressActivity manage() {
        // Opens the address list through the profile, waits for the seed Zhejiang address and
        // returns the list screen.
        click(root(open(PersonalInfoActivity.class)), "收货地址");
        ManageAddressActivity m = next(ManageAddressActivity.class);
        row(root(m), "浙江省 杭州市 西湖区 文三路100号");
        return m;
    }

    @Test
    public void addAnAddressThroughTheRegionPickers() {
        ManageAddressActivity m = manage();
        click(root(m), "添加地址");
        AddEditAddressActivity add = next(AddEditAddressActivity.class);
        assertEquals("添加新地址", title(add));
        type(add, R.id.add_edit_address_name, "李四");
        type(add, R.id.add_edit_address_phone, "13900000002");
        type(add, R.id.add_edit_address_address, "文一路8号");
        // The area button starts a chain of three pickers: province, then city, then area. Each
        // picker's title shows the choice made one step before.
        add.findViewById(R.id.add_edit_address_setting).performClick();
        ProvinceListActivity p = next(ProvinceListActivity.class);
        pick(p, R.id.province_list_list_view, "浙江省");
        CityListActivity c = next(CityListActivity.class);
        assertEquals("浙江省", title(c));
        pick(c, R.id.city_list_list_view, "杭州市");
        AreaListActivity a = next(AreaListActivity.class);
        assertEquals("杭州市", title(a));
        pick(a, R.id.area_list_list_view, "余杭区");
        // Choosing the area closes all three pickers at once and writes the joined region back
        // into the form.
        assertTrue(a.isFinishing() && c.isFinishing() && p.isFinishing());
        assertEquals("浙江省 杭州市 余杭区", ((TextView) add.findViewById(R.id.add_edit_address_area)).getText().toString());
        // This marks the new address as default. After saving, only the new row's check is on, so
        // there is one default at a time.
        add.findViewById(R.id.add_edit_address_default_layout).performClick();
        click(root(add), "保存");
        await(() -> "收货地址添加成功".equals(toast()));
        assertTrue(add.isFinishing());
        View added = row(root(m), "浙江省 杭州市 余杭区 文一路8号");
        assertTrue(texts(added).contains("李四 13900000002"));
        assertTrue(((CheckView) added.findViewById(R.id.manage_address_check_view)).isCheck());
        assertFalse(((CheckView) row(root(m), "浙江省 杭州市 西湖区 文三路100号").findViewById(R.id.manage_address_check_view)).isCheck());
    }

    @Test
    public void emptyFieldsAreRefusedInOrder() {
        AddEditAddressActivity add = open(AddEditAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddEditAddressActivity.class).putExtra("isAdd", true));
        View r = root(add);
        // The checks fire in a fixed order: name, phone, area, then detail address. Each save
        // click reports only the first empty or invalid field.
        click(r, "保存");
        assertEquals("请输入收货人姓名", toast());
        type(add, R.id.add_edit_address_name, "李四");
        // A seven-digit number fails the phone check.
        type(add, R.id.add_edit_address_phone, "1390000");
        click(r, "保存");
        assertEquals("手机号验证失败", toast());
        type(add, R.id.add_edit_address_phone, "13900000002");
        click(r, "保存");
        assertEquals("请选择区域", toast());
        ((TextView) add.findViewById(R.id.add_edit_address_area)).setText("浙江省 杭州市 余杭区");
        click(r, "保存");
        assertEquals("请输入详细地址", toast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void rowsSetDefaultEditAndDelete() {
        ManageAddressActivity m = manage();
        View r = root(m);
        // Setting the Guangdong address as default is what leaves it checked after the other
        // address is deleted below.
        row(r, "广东省 广州市 天河区 天河路1号").findViewById(R.id.manage_address_default).performClick();
        await(() -> "设置默认地址成功".equals(toast()));

        row(r, "广东省 广州市 天河区 天河路1号").findViewById(R.id.manage_address_edit).performClick();
        AddEditAddressActivity edit = next(AddEditAddressActivity.class);
        assertEquals("修改地址", title(edit));
        assertEquals("天河路1号", ((TextView) edit.findViewById(R.id.add_edit_address_address)).getText().toString());
        type(edit, R.id.add_edit_address_address, "天河路2号");
        click(root(edit), "保存");
        await(edit::isFinishing);
        row(r, "广东省 广州市 天河区 天河路2号");

        row(r, "浙江省 杭州市 西湖区 文三路100号").findViewById(R.id.manage_address_delete).performClick();
        // Deleting asks for confirmation first, and the deletion happens only after the affirm
        // button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.affirm_affirm).performClick();
        await(() -> "删除成功".equals(toast()));

        // A fresh list reads the server's state again, which confirms the edit, the delete and the
        // default choice were all stored.
        ManageAddressActivity again = open(ManageAddressActivity.class);
        View only = row(root(again), "广东省 广州市 天河区 天河路2号");
        assertTrue(((CheckView) only.findViewById(R.id.manage_address_check_view)).isCheck());
        assertNull(find(root(again), "浙江省 杭州市 西湖区 文三路100号"));
    }

    @Test
    public void selectionReturnsTheTappedAddress() {
        ManageAddressAdapter.AreaItem[] got = new ManageAddressAdapter.AreaItem[1];
        // The callback receives the chosen address first, and the array keeps it for the asserts
        // below.
        AddressSelectionActivity.StartActivity(Robolectric.setupActivity(Activity.class), (s, u, d) -> got[0] = s);
        AddressSelectionActivity sel = next(AddressSelectionActivity.class);
        row(root(sel), "广东省 广州市 天河区 天河路1号");
        click(root(sel), "管理");
        Intent manage = nextStarted();
        // Manage passes the loaded address list as an extra, and the test opens the list screen
        // with that Intent.
        assertTrue(manage.hasExtra("MemberAddressIndexGet.Info"));
        row(root(open(ManageAddressActivity.class, manage)), "广东省 广州市 天河区 天河路1号");
        // Tapping an address passes it to the callback and closes the selection screen.
        click(root(sel), "广东省 广州市 天河区 天河路1号");
        assertEquals("2", got[0].id);
        assertTrue(sel.isFinishing());
    }

    @Test
    public void myPageShowsProfileCountersAndBadges() {
        NavigationActivity nav = open(NavigationActivity.class);
        nav.findViewById(R.id.navigation_my).performClick();
        idle();
        View my = null;
        // my is reassigned in the loop, so it is copied to v for the lambda to capture.
        for (Fragment f : nav.getSupportFragmentManager().getFragments()) if (f instanceof MyFragment) my = f.getView();
        View v = my;
        await(() -> "测试用户".equals(((TextView) v.findViewById(R.id.my_nackname)).getText().toString()));
        assertEquals("二级会员", ((TextView) v.findViewById(R.id.my_level)).getText().toString());
        assertEquals("1", texts(v.findViewById(R.id.my_collect_good)).get(0));
        assertEquals("1", texts(v.findViewById(R.id.my_collect_shop)).get(0));
        assertEquals("2", texts(v.findViewById(R.id.my_browsing_history)).get(0));
        // A counter with no count shows only its label; for example, the unpaid order entry lists
        // just "待付款".
        assertEquals("[待付款]", texts(v.findViewById(R.id.my_order_payment)).toString());
        assertEquals("[1, 待收货]", texts(v.findViewById(R.id.my_order_take)).toString());
        assertEquals("[1, 待评价]", texts(v.findViewById(R.id.my_order_evaluate)).toString());
        assertEquals("[1, 退换]", texts(v.findViewById(R.id.my_order_barter)).toString());
        v.findViewById(R.id.my_browsing_history).performClick();
        assertEquals(BrowsingHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void browsingHistoryByDayAndDelete() {
        BrowsingHistoryActivity b = open(BrowsingHistoryActivity.class);
        View r = root(b);
        row(r, "每日坚果");
        List<String> t = texts(r.findViewById(R.id.browsing_history_recycler_view));
        // Records are grouped by day, newest first, with a date header above each day's goods.
        assertEquals("[12-15, 法式碎花连衣裙, ￥199.00, 12-14, 每日坚果, ￥89.00]", t.toString());
        click(r, "每日坚果");
        assertEquals("7", nextStarted().getStringExtra("id"));
        // Edit mode turns a row tap into selection. Delete with nothing selected only toasts.
        click(r, "编辑");
        click(r, "删除");
        assertEquals("请选择要删除的记录", toast());
        row(r, "法式碎花连衣裙").performClick();
        idle();
        click(r, "删除");
        await(() -> "删除成功".equals(toast()));
        // Reopening checks that the server dropped the deleted record and kept the other one.
        BrowsingHistoryActivity again = open(BrowsingHistoryActivity.class);
        row(root(again), "每日坚果");
        assertNull(find(root(again), "法式碎花连衣裙"));
    }

    @Test
    public void collectionsShowAndRemove() {
        // type true lists collected goods; without the extra the screen lists collected shops.
        MyCollectActivity goods = open(MyCollectActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class).putExtra("type", true));
        View r = root(goods);
        assertTrue(texts(row(r, "星禾X1智能手机")).contains("￥1999.0"));
        click(r, "星禾X1智能手机");
        assertEquals("4", nextStarted().getStringExtra("id"));
        click(r, "编辑");
        row(r, "星禾X1智能手机").performClick();
        // Removing goods needs no confirmation, but removing a shop below does; the shop list then
        // shows its empty placeholder.
        click(r, "删除");
        await(() -> "取消收藏成功".equals(toast()));
        await(() -> find(r, "星禾X1智能手机") == null);

        MyCollectActivity shops = open(MyCollectActivity.class);
        View s = root(shops);
        row(s, "极客数码");
        click(s, "编辑");
        row(s, "极客数码").performClick();
        click(s, "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.affirm_affirm).performClick();
        await(() -> find(s, "暂无收藏") != null);
    }

    @Test
    public void messagesListAndDetail() throws Exception {
        MessageListActivity m = open(MessageListActivity.class);
        View r = root(m);
        // The title carries the message count and updates once the list loads.
        await(() -> "消息(3)".equals(title(m)));
        assertTrue(texts(row(r, "您的订单已发货")).containsAll(Arrays.asList("订单20261201093000101已由顺丰速运发出，运单号SF1000000001。", "2026-12-02 14:00:00")));
        click(r, "您的订单已发货");
        MessageDetailActivity d = next(MessageDetailActivity.class);
        assertEquals("通知消息", title(d));
        // The detail page loads the server's page for this message by its message_id.
        assertEquals("http://mall.example/index.php/interfaces/member_message/detail?message_id=2", webUrl(d));
        assertTrue(page(webUrl(d)).contains("运单号SF1000000001"));
    }

    @Test
    public void customerServiceDialsTheServerNumber() {
        // With the permission granted, the tap places the call directly using ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        click(root(open(CustomerServiceActivity.class)), "400-800-8000");
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-8000", call.getDataString());
    }

    @Test
    public void feedbackNeedsTypeAndContentThenSends() {
        CustomerServiceActivity c = open(CustomerServiceActivity.class);
        click(root(c), "意见反馈");
        FeedbackActivity f = next(FeedbackActivity.class);
        View r = root(f);
        // Feedback checks run in order: a type must be chosen, content must be entered, and the
        // contact must look like a phone number or an email.
        click(r, "提交");
        assertEquals("请选择反馈类型", toast());
        click(r, "物流问题");
        // A chosen type is marked by its text turning to colour e7.
        await(() -> ((TextView) find(r, "物流问题")).getCurrentTextColor() == f.getResources().getColor(R.color.e7));
        click(r, "提交");
        assertEquals("请输入反馈内容", toast());
        type(f, R.id.feedback_content, "快递太慢");
        type(f, R.id.feedback_contenttype, "abc");
        click(r, "提交");
        assertEquals("手机号或邮箱格式错误", toast());
        type(f, R.id.feedback_contenttype, "a@b.cn");
        click(r, "提交");
        await(f::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());
    }

    @Test
    public void helpCenterFromAboutUs() throws Exception {
        SettingActivity s = open(SettingActivity.class);
        click(root(s), "关于我们");
        AboutUsActivity a = next(AboutUsActivity.class);
        click(root(a), "帮助中心");
        HelpCenterActivity h = next(HelpCenterActivity.class);
        click(root(h), "积分怎么获得");
        HelpCenterWebActivity w = next(HelpCenterWebActivity.class);
        assertEquals("积分怎么获得", title(w));
        assertTrue(page(webUrl(w)).contains("每日签到即可获得积分"));
    }

    @Test
    public void newMessageSettingsFlipPreferencesAndCacheIsCleared() {
        SettingActivity s = open(SettingActivity.class);
        click(root(s), "新消息通知");
        NewMessageSettingActivity n = next(NewMessageSettingActivity.class);
        // Tapping sound turns it off, and the choice is saved to preferences.
        click(root(n), "声音");
        assertEquals("您已关闭铃声提醒", toast());
        assertFalse(BaseApplication.BasePreferences.readSound());
        // A new instance of the screen reads the saved preference and shows the off icon, the
        // row's third child.
        ViewGroup row = open(NewMessageSettingActivity.class).findViewById(R.id.messagesetting_sound);
        assertEquals(R.mipmap.message_button_off, shadowOf(((ImageView) row.getChildAt(2)).getDrawable()).getCreatedFromResId());
        click(root(s), "清除缓存");
        ShadowDialog.getLatestDialog().findViewById(R.id.affirm_affirm).performClick();
        assertEquals("已清除缓存", toast());
        // After the cache is cleared, the settings row shows a size of 0K.
        assertTrue(texts(root(s)).contains("0K"));
    }

    @Test
    public void merchantEntryOpensTheJoinPageOrTheMerchantApp() throws Exception {
        NavigationActivity nav = open(NavigationActivity.class);
        // The home banner loads after the server responds, so the test waits for the button before
        // tapping it.
        await(() -> nav.findViewById(R.id.home_banner_order_form) != null);
        nav.findViewById(R.id.home_banner_order_form).performClick();
        ShopInfoUpDateActivity join = next(ShopInfoUpDateActivity.class);
        assertEquals("商家入驻", title(join));
        // Without the merchant app, the button opens the join web page, whose content is checked
        // over HTTP.
        assertTrue(page(webUrl(join)).contains("营业执照"));

        PackageInfo app = new PackageInfo();
        app.packageName = "com.lc.distribution.lygshop";
        // Once the merchant app's package is installed, the same button launches that app's
        // welcome screen instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        nav.findViewById(R.id.home_banner_order_form).performClick();
        assertEquals("com.lc.distribution.lygshop.activity.WelcomeActivity", shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
    }
}
