/*
 * Drives the home screen's recycler list. The constructor pairs each row item class with the
 * holder class that binds it, so the items in the list decide which layout appears and which load
 * runs. Each holder's load fills its views from its item and wires taps that start other
 * activities. Many of those taps first pass through LoginRegisterActivity's login check. SalesView
 * keeps a static weak registry of its scrolling text views, so the adapter's stopAutoScroll can
 * halt every ticker without holding the holders. Rows that hold their own lists build a fresh
 * horizontal RecyclerView adapter on each load.
 */
package com.lc.lyg.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.BrandsActivity;
import com.lc.lyg.activity.CommisionActivity;
import com.lc.lyg.activity.FindShopActivity;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.activity.HelpCenterWebActivity;
import com.lc.lyg.activity.HotActivity;
import com.lc.lyg.activity.HotSaleActivity;
import com.lc.lyg.activity.HotTypeActivity;
import com.lc.lyg.activity.IntegraActivity;
import com.lc.lyg.activity.LoginRegisterActivity;
import com.lc.lyg.activity.MyDistuborActivity;
import com.lc.lyg.activity.MyQRcodeActivity;
import com.lc.lyg.activity.MyWalletActivity;
import com.lc.lyg.activity.NavigationActivity;
import com.lc.lyg.activity.PromotionActivity;
import com.lc.lyg.activity.PromotionDetailsActivity;
import com.lc.lyg.activity.RedPacketActivity;
import com.lc.lyg.activity.SalePriceActivity;
import com.lc.lyg.activity.SalesActivity;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.lc.lyg.activity.ShopInfoUpDateActivity;
import com.lc.lyg.activity.SignInActivity;
import com.lc.lyg.activity.TogooActivity;
import com.lc.lyg.conn.PromotionProListGet;
import com.lc.lyg.recycler.item.FindShopNewItem;
import com.lc.lyg.recycler.item.GoodsItem;
import com.lc.lyg.recycler.item.ShopsItem;
import com.lc.lyg.recycler.view.FindShopNewView;
import com.lc.lyg.recycler.view.LikesView;
import com.lc.lyg.recycler.view.ShopsView;
import com.lc.lyg.view.CountDownThreeView;
import com.lc.lyg.view.HomeAdvertView;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.pager.Carousel;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Mixes holders nested in this class with FindShopNewView, LikesView and ShopsView from the
 * recycler package, each tied to its item class in the constructor.
 */
public class HomeAdapter extends AppRecyclerAdapter {


    public HomeAdapter(Object object) {
        super(object);
        // Each call pairs an item class with the holder class that binds it. Adding a new row kind
        // therefore needs an Item subclass, a ViewHolder subclass with a layout in resourceId, and
        // a line here.
        addItemHolder(BannerItem.class, BannerView.class);
        addItemHolder(SalesItem.class, SalesView.class);
        addItemHolder(TitleTypeItem.class, TitleTypeView.class);
        addItemHolder(HotHotItem.class, HotHotView.class);
        addItemHolder(FindShopNewItem.class, FindShopNewView.class);
        addItemHolder(RushsItem.class, RushsView.class);
        addItemHolder(HotTypeItem.class, HotTypeView.class);
        addItemHolder(GoodsItem.class, LikesView.class);
        addItemHolder(ShopsItem.class, ShopsView.class);
        addItemHolder(LineItem.class, LineView.class);
        addItemHolder(PlateItem.class, PlateView.class);
        addItemHolder(HotItemFirstItem.class, HotItemFirstView.class);
    }

    /**
     * Stops every ticker still held. Before any SalesView has been bound, there is none and this
     * does nothing.
     */
    public void stopAutoScroll() {
        // The registry this walks is a static field of SalesView, so the call also stops tickers
        // bound through any other HomeAdapter instance.
        SalesView.stopAutoScroll();
    }

    /**
     * One carousel entry; its three string fields are read as they are when the entry is tapped.
     */
    public static class BannerItem extends Item {

        public static class Banner {
            public String picUrl;
            /**
             * Used as the web address when skip_type is url, and passed as the shop or goods key
             * in the other two cases; see BannerView.load.
             */
            public String linkUrl;
            public String skip_type;//url 跳转网页，shop跳转数据对应的商店，goods跳转数据对应的商品
        }

        /**
         * Starts empty and is handed to the carousel unchanged on each load.
         */
        public List<Banner> list = new ArrayList<>();

    }

    /**
     * Binds the top block: a banner carousel plus a grid of shortcut views. The shortcut fields
     * are bound with isClick set, and the holder implements OnClickListener, whose onClick
     * dispatches on the tapped view's id.
     */
    public static class BannerView extends ViewHolder<BannerItem> implements View.OnClickListener {

        @BoundView(R.id.home_banner_advert)
        private HomeAdvertView advertView;
        @BoundView(isClick = true, value = R.id.home_banner_sign_in)
        private View signIn;
        @BoundView(isClick = true, value = R.id.home_banner_redPocket)
        private View redPocket;
        @BoundView(isClick = true, value = R.id.home_banner_make_money)
        private View makeMoney;
        @BoundView(isClick = true, value = R.id.home_banner_currency)
        private View currency;
        @BoundView(isClick = true, value = R.id.home_banner_distributor)
        private View distributor;
        @BoundView(isClick = true, value = R.id.home_banner_wallet)
        private View wallet;
        @BoundView(isClick = true, value = R.id.home_banner_shop_street)
        private View shopStreet;
        @BoundView(isClick = true, value = R.id.home_banner_integral_shop)
        private View integralShop;
        @BoundView(isClick = true, value = R.id.home_banner_order_form)
        private View order;
        @BoundView(isClick = true, value = R.id.home_banner_togoo)
        private View togoo;

        public BannerView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        /**
         * Every holder in this class that overrides reuse returns false; TitleTypeView and
         * HotItemFirstView keep the inherited behaviour.
         */
        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_home_banner;
        }

        @Override
        public void load(int position, final BannerItem bannerItem) {
            // The list is set again and a new listener replaces the previous one on every load.
            // The routing reads the banner passed to the callback, not this item.
            advertView.setItemList(bannerItem.list);
            advertView.setOnCarouselItemListener(new Carousel.OnCarouselItemListener<BannerItem.Banner>() {
                @Override
                public void onCarouselItemClick(final BannerItem.Banner banner) throws Exception {
                    // With url, the in-app web page opens with linkUrl and a fixed title. With
                    // shop, the shop page opens with linkUrl as its key. With goods, the goods
                    // page gets an empty first argument, linkUrl, picUrl and "1". Any other value
                    // matches no case, so the tap does nothing.
                    switch (banner.skip_type) {
                        case "url":
                            context.startActivity(new Intent(context, HelpCenterWebActivity.class)
                                    .putExtra("url", banner.linkUrl)
                                    .putExtra("title", "详情介绍"));
                            break;
                        case "shop":
                            ShopDetailsActivity.StartActivity(context, banner.linkUrl);
                            break;
                        case "goods":
                            GoodDetailsActivity.StartActivity(context, "",
                                    banner.linkUrl, banner.picUrl, "1");
                            break;

                    }


                }
            });
        }

        @Override
        public void onClick(View v) {
            // Most shortcuts go through CheckLoginStartActivity, which is given a callback that
            // starts the target screen. make_money and shop_street start their screens directly,
            // without that check. The order entry is the only one that may leave this app.
            switch (v.getId()) {
                case R.id.home_banner_sign_in://签到抢
                    LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String user_id) {
                            context.startActivity(new Intent(context, SignInActivity.class));
                        }
                    });
                    break;
                case R.id.home_banner_togoo:

                    LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String user_id) {
                            context.startActivity(new Intent(context, TogooActivity.class));
                        }
                    });
                    break;
                case R.id.home_banner_redPocket://领红包
                    LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String user_id) {
                            context.startActivity(new Intent(context, RedPacketActivity.class));
                        }
                    });
                    break;
                case R.id.home_banner_make_money://邀友赚钱
                    context.startActivity(new Intent(context, MyQRcodeActivity.class));
                    break;
                case R.id.home_banner_currency://我的佣金
                    LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String user_id) {
                            context.startActivity(new Intent(context, CommisionActivity.class));
                        }
                    });
                    break;
                case R.id.home_banner_distributor:
                    LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String user_id) {
                            context.startActivity(new Intent(context, MyDistuborActivity.class));
                        }
                    });
                    break;
                case R.id.home_banner_wallet:
                    LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String user_id) {
                            context.startActivity(new Intent(context, MyWalletActivity.class));
                        }
                    });
                    break;
                case R.id.home_banner_shop_street:
                    context.startActivity(new Intent(context, FindShopActivity.class));
                    break;
                case R.id.home_banner_integral_shop:
                    LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String user_id) {
                            context.startActivity(new Intent(context, IntegraActivity.class));
                        }
                    });
                    break;
                case R.id.home_banner_order_form:
                    // If the package is installed, its welcome activity is started by explicit
                    // component name. Otherwise the merchant sign-up page opens inside this app,
                    // with a URL and a title passed as extras.
                    if (isAvilible(context, "com.lc.distribution.lygshop")) {
                        Intent i = new Intent();

                        ComponentName cn = new ComponentName("com.lc.distribution.lygshop", "com.lc.distribution.lygshop.activity.WelcomeActivity");
                        // The cast below requires the holder's context to be a NavigationActivity;
                        // with any other context type it throws ClassCastException.
                        i.setComponent(cn);
                        ((NavigationActivity) context).startActivityForResult(i, -1);
                    } else {
                        context.startActivity(new Intent(context, ShopInfoUpDateActivity.class)
                                .putExtra("url", "http://shop.example/index.php/interfaces/member_message/merchants")
                                .putExtra("title", "商家入驻"));
                    }
                    break;
            }
        }

        /**
         * Lists every installed package with flags 0, so no extra package details are requested,
         * and then searches their names linearly. If the package manager returns null, the name
         * list stays empty and the result is false. The cost grows with the number of installed
         * packages and runs on the calling thread, which here is the click handler.
         */
        public static boolean isAvilible(Context context, String packageName) {
            final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
            final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
            List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
            // 从pinfo中将包名字逐一取出，压入pName list中
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    pName.add(pinfo.get(i).packageName);
                }
            }
            return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
        }

    }

    /**
     * Only each entry's title is read when the ticker is bound.
     */
    public static class SalesItem extends Item {

        public List<Sales> list = new ArrayList<>();

        public static class Sales {
            public String id;
            public String title;
        }
    }

    /**
     * Binds the vertically scrolling text strip. A tap on the row opens the promotion list. A tap
     * on a title fetches promotions and opens the one at the tapped index.
     */
    public static class SalesView extends ViewHolder<SalesItem> {
        @BoundView(R.id.home_hot_more)
        private View more;
        /**
         * Each holder has its own view. Bound views are tracked weakly in tickers so that
         * stopAutoScroll can reach them without a holder instance.
         */
        @BoundView(R.id.home_hot_vertical_text)
        public VerticalTextview verticalText;

        /**
         * A WeakHashMap used as a weak set. Its keys are the bound views and its Boolean values
         * are never read. An entry vanishes once its view is garbage collected, so this static map
         * does not keep old holders' views alive. It is shared by all SalesView instances under
         * every HomeAdapter.
         */
        private static final Map<VerticalTextview, Boolean> tickers = new WeakHashMap<>();


        public SalesView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_home_hot;
        }

        @Override
        public void load(int position, final SalesItem salesItem) {
            // Copies only the titles and keeps the item's order, so title i in the ticker comes
            // from entry i of salesItem.list.
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < salesItem.list.size(); i++) {
                list.add(salesItem.list.get(i).title);
            }
            // The view may still be scrolling the previous list. It is stopped and its
            // children are cleared before the new titles go in, and any exception from this is
            // ignored.
            try {
                verticalText.stopAutoScroll();
                verticalText.removeAllViews();
            } catch (Exception e) {
            }
            // Registered before scrolling starts, so a stopAutoScroll call made after this load
            // reaches the view. Putting the same view on a later load replaces its entry and adds
            // no duplicate.
            tickers.put(verticalText, Boolean.TRUE);
            verticalText.setTextList(list);
            // The text size is 26 passed through the screen scale helper, the same 26 used for the
            // children below; the colour comes from the s66 resource.
            verticalText.setText(ScaleScreenHelperFactory.getInstance().getWidthHeight(26), 0, context.getResources().getColor(R.color.s66));
            verticalText.setTextStillTime(3000);
            verticalText.setAnimTime(300);
            verticalText.startAutoScroll();
            // Runs after the text setup and start, and scales each child the ticker holds at that
            // point to size 26.
            for (int i = 0; i < verticalText.getChildCount(); i++) {
                ScaleScreenHelperFactory.getInstance().loadViewSize(verticalText.getChildAt(i), 26);
            }
            // A new listener is set on every load, replacing the earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, PromotionActivity.class));
                }
            });
            verticalText.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                @Override
                public void onItemClick(final int i) {
                    // Each title tap sends a fresh request instead of reading salesItem, then
                    // opens the entry at the index the ticker reports. This relies on the returned
                    // list having at least i+1 entries, in the same order as the titles shown.
                    new PromotionProListGet(new AsyCallBack<PromotionProListGet.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, Object o, PromotionProListGet.Info info) throws Exception {
                            context.startActivity(new Intent(context, PromotionDetailsActivity.class).
                                    putExtra("PromotionItem", info.list.get(i)));
                        }
                    }).execute(context);
                }
            });
        }

        /**
         * Walks a copy of the registered views taken at call time; views already collected are
         * gone from the map and are not visited. A stopped view stays registered, so a later call
         * stops it again.
         */
        public static void stopAutoScroll() {
            for (VerticalTextview view : new ArrayList<>(tickers.keySet())) {
                if (view != null)
                    view.stopAutoScroll();
            }
        }

    }

    //热销
    public static class HotHotItem extends Item {

        public static class Hot {
            public String id;
            public String picUrl;
            public String title;
        }

        public List<Hot> list = new ArrayList<>();

    }

    /**
     * Binds two fixed slots from the first two entries of the item's list. Each entry's title
     * fills both the name text and the content text.
     */
    public static class HotHotView extends ViewHolder<HotHotItem> {

        @BoundView(R.id.home_hot_hot_layout_1)
        private View layout1;
        @BoundView(R.id.home_hot_hot_image_1)
        private ImageView image1;
        @BoundView(R.id.home_hot_hot_image_name_1)
        private TextView name1;
        @BoundView(R.id.home_hot_hot_image_content_1)
        private TextView content1;

        @BoundView(R.id.home_hot_hot_layout_2)
        private View layout2;
        @BoundView(R.id.home_hot_hot_image_2)
        private ImageView image2;
        @BoundView(R.id.home_hot_hot_image_name_2)
        private TextView name2;
        @BoundView(R.id.home_hot_hot_image_content_2)
        private TextView content2;

        public HotHotView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_home_hot_hot;
        }

        @Override
        public void load(int position, final HotHotItem hotHotItem) {
            // Each slot has its own try, so a short list only leaves slots unfilled. With one
            // entry, get(1) throws IndexOutOfBoundsException, which is swallowed, and slot 2 keeps
            // whatever it showed before. Entries past index 1 are never shown.
            try {
                final HotHotItem.Hot hot = hotHotItem.list.get(0);
                GlideLoader.getInstance().get(object, hot.picUrl, image1);
                name1.setText(hot.title);
                content1.setText(hot.title);
                layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the type page with the entry's title and id, captured when this
                        // load ran.
                        HotTypeActivity.StartActivity(context, hot.title, hot.id);
                    }
                });
            } catch (Exception e) {

            }
            try {
                final HotHotItem.Hot hot = hotHotItem.list.get(1);
                GlideLoader.getInstance().get(object, hot.picUrl, image2);
                name2.setText(hot.title);
                content2.setText(hot.title);
                layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HotTypeActivity.StartActivity(context, hot.title, hot.id);
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * A section header row; its title both labels the row and selects the screen that a tap opens.
     */
    public static class TitleTypeItem extends Item {

        public String title;


        public TitleTypeItem(String title) {
            this.title = title;
        }
    }

    public static class TitleTypeView extends ViewHolder<TitleTypeItem> {

        @BoundView(R.id.home_hot_title_title)
        private TextView title;
        @BoundView(R.id.home_hot_title_arrowc)
        private View arrowc;

        public TitleTypeView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }


        @Override
        public int resourceId() {
            return R.layout.item_home_hot_title;
        }

        @Override
        public void load(int position, final TitleTypeItem titleTypeItem) {
            title.setText(titleTypeItem.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only three exact title strings lead anywhere, opening SalesActivity,
                    // HotActivity and FindShopActivity respectively. A header with any other title
                    // shows its text but ignores taps, so a title passed to the constructor must
                    // match one of these cases to be clickable.
                    switch (titleTypeItem.title) {
                        case "限时抢购":
                            context.startActivity(new Intent(context, SalesActivity.class));
                            break;
                        case "热门市场":
                            context.startActivity(new Intent(context, HotActivity.class));
                            break;
                        case "发现好店":
                            context.startActivity(new Intent(context, FindShopActivity.class));
                            break;
                    }
                }
            });

        }
    }

    /**
     * Holds the row's goods as generic items, handed unchanged to the nested horizontal list.
     */
    public static class RushsItem extends Item {

        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }

    public static class RushsView extends ViewHolder<RushsItem> {
        @BoundView(R.id.home_rush_cutdown)
        private CountDownThreeView count;
        @BoundView(R.id.home_rush_recycler_view)
        private RecyclerView recyclerView;

        public RushsView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_home_rushs;
        }

        @Override
        public void load(int position, RushsItem rushsItem) {
            // The countdown view itself is the tap target for the full sale screen; this load sets
            // no time on it.
            count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, SalesActivity.class));
                }
            });
            // A new layout manager and adapter are built on every load, so the nested list shows
            // the latest item's goods but loses any horizontal scroll position on rebind.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            RushAdapter rushAdapter = new RushAdapter(context);
            rushAdapter.setList(rushsItem.list);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(rushAdapter);
        }

    }

    public static class HotTypeItem extends Item {

        /**
         * Extends Item so each entry can serve as a row in the nested type adapter.
         */
        public static class Type extends Item {
            public String title;
            public String picUrl;
            public String id;
        }

        public List<Type> list = new ArrayList<>();

    }

    public static class HotTypeView extends ViewHolder<HotTypeItem> {

        @BoundView(R.id.home_hot_type_grid)
        private RecyclerView rec;

        public HotTypeView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_home_hot_type;
        }

        @Override
        public void load(int position, HotTypeItem hotTypeItem) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            HotTypeAdapter hota = new HotTypeAdapter(context);
            // The raw List cast drops the element type, so List<Type> can be passed whatever
            // element type setList declares. Java generics are invariant, so List<Type> is not a
            // List<Item> even though Type extends Item.
            hota.setList((List) hotTypeItem.list);
            rec.setLayoutManager(linearLayoutManager);
            rec.setAdapter(hota);
        }


    }

    /**
     * Carries no data; LineView.load does nothing, so the row is just its inflated layout.
     */
    public static class LineItem extends Item {
    }

    public static class LineView extends ViewHolder<LineItem> {

        public LineView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_home_line;
        }

        @Override
        public void load(int position, LineItem plateItem) {

        }
    }

    public static class PlateItem extends Item {

    }

    /**
     * Three fixed shortcuts found by id in the inflated layout. The holder is their shared
     * listener and dispatches on the tapped view's id.
     */
    public static class PlateView extends ViewHolder<PlateItem> implements View.OnClickListener {

        public PlateView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_home_plate;
        }

        @Override
        public void load(int position, PlateItem plateItem) {
            // Looked up on every load instead of bound to fields; each call replaces the listener
            // with this same holder.
            itemView.findViewById(R.id.home_plate_sale_price).setOnClickListener(this);
            itemView.findViewById(R.id.home_plate_hot_sale).setOnClickListener(this);
            itemView.findViewById(R.id.home_plate_brands).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.home_plate_sale_price:
                    context.startActivity(new Intent(context, SalePriceActivity.class));
                    break;
                case R.id.home_plate_hot_sale:
                    context.startActivity(new Intent(context, HotSaleActivity.class));
                    break;
                case R.id.home_plate_brands:
                    context.startActivity(new Intent(context, BrandsActivity.class));
                    break;
            }
        }
    }

    /**
     * Has the same routing fields as BannerItem.Banner, under the lower-case names picurl and
     * linkurl.
     */
    public static class HotItemFirstItem extends Item {
        public String picurl;
        public String title;
        public String skip_type;
        public String linkurl;
    }

    public static class HotItemFirstView extends ViewHolder<HotItemFirstItem> {
        @BoundView(R.id.hot_first_iv_pic)
        private ImageView pic;

        public HotItemFirstView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }


        @Override
        public int resourceId() {
            return R.layout.item_home_qsqg_title;
        }

        @Override
        public void load(int position, final HotItemFirstItem hotItemFirstItem) {
            // Loads the image through the holder's context.
            GlideLoader.getInstance().get(context, hotItemFirstItem.picurl, pic);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same three-way routing as the banner carousel, reading linkurl and
                    // picurl. Any other skip_type leaves the tap doing nothing.
                    switch (hotItemFirstItem.skip_type) {
                        case "url":
                            context.startActivity(new Intent(context, HelpCenterWebActivity.class)
                                    .putExtra("url", hotItemFirstItem.linkurl)
                                    .putExtra("title", "详情介绍"));
                            break;
                        case "shop":
                            ShopDetailsActivity.StartActivity(context, hotItemFirstItem.linkurl);
                            break;
                        case "goods":
                            GoodDetailsActivity.StartActivity(context, "",
                                    hotItemFirstItem.linkurl, hotItemFirstItem.picurl, "1");
                            break;
                    }
                }
            });

        }

    }
}
