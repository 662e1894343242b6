/*
 * Shows a flash-sale or regular product detail screen driven by one paged request object,
 * shopGoodsViewGet. onAsyLayoutInit reads the launch extras (either a serialized RushItem or
 * separate price, id and thumbnail strings), sets the request's id and price, and fires it. The
 * shared callback stores the response in currentInfo, fills the adapter, starts the countdown
 * service and sets the favourite icon. The intro, parameter and recommend tabs replace everything
 * below the header items, and only the recommend tab turns on load-more. Buying, favouriting and
 * calling the shop read currentInfo and header items, so they depend on a first successful load.
 */
package com.lc.lyg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.adapter.GoodDetailsAdapter;
import com.lc.lyg.conn.MemberCollectCollectCreatePost;
import com.lc.lyg.conn.MemberCollectShopsGet;
import com.lc.lyg.conn.ShopGoodsViewGet;
import com.lc.lyg.conn.ShopGoodsViewGet2;
import com.lc.lyg.dialog.AffirmDialog;
import com.lc.lyg.dialog.DetailsMoreDialog;
import com.lc.lyg.dialog.GoodAttributeDialog2;
import com.lc.lyg.dialog.ShareDialog;
import com.lc.lyg.fragment.CollectGoodFragment;
import com.lc.lyg.fragment.MyFragment;
import com.lc.lyg.recycler.item.RushItem;
import com.lc.lyg.service.CountDownService2;
import com.lc.lyg.view.GoodDetailsTitleView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 限时抢
 * 商品详情
 */
public class LimitedGoodDetailsActivity extends BaseActivity implements PlatformActionListener {

    @BoundView(R.id.good_details_recycler_view)
    private XRecyclerView xRecyclerView;
    @BoundView(R.id.good_details_title)
    private GoodDetailsTitleView goodDetailsTitleView;
    @BoundView(isClick = true, value = R.id.good_details_collect)
    private ViewGroup collection;
    @BoundView(R.id.good_details_add_car)
    private View addCar;
    @BoundView(R.id.good_details_buy)
    private View buy;
    @BoundView(R.id.good_details_rush)
    private View rush;
    /**
     * Shop owner id, taken from the second list item on each successful load; it stays "0" until
     * then and is compared with the logged-in uid in showDialog.
     */
    private String member_id = "0";
    private GoodDetailsAdapter goodDetailsAdapter;
    private LinearLayoutManager layoutManager;
    private GoodAttributeDialog2 goodAttributeDialog;
    /**
     * Thumbnail handed to the attribute dialog, taken from the RushItem or from the "thumb_img"
     * extra.
     */
    private String imageUrl;
    /**
     * Non-null only when the screen was started with a RushItem; it is also passed to the
     * attribute dialog and decides which buy buttons are shown.
     */
    private RushItem rushItem;
    private ShareDialog shareDialog;

    /**
     * Latest response, or null before the first success; tab switches, load-more paging,
     * favouriting and the attribute dialog all read it.
     */
    private ShopGoodsViewGet.Info currentInfo;
    /**
     * One request instance serves the first load, pull-to-refresh, re-login reloads and load-more,
     * with id, price, page and user_id set on it before each execute.
     */
    private ShopGoodsViewGet2 shopGoodsViewGet = new ShopGoodsViewGet2(new AsyCallBack<ShopGoodsViewGet.Info>() {


        @Override
        public void onSuccess(String toast, int type, final ShopGoodsViewGet.Info info) throws Exception {
            currentInfo = info;

            // 初始化 店铺id
            member_id = ((GoodDetailsAdapter.TimeTitleItem) info.list.get(1)).member_id;

            ((ImageView) collection.getChildAt(0)).setImageResource(info.collection_status.equals("1") ? R.mipmap.good_details_nocollect : R.mipmap.good_details_collect);
            // A load-more request passes type 1 and only appends newGoods; any other type rebuilds
            // the whole list and restarts the countdown.
            if (type == 0) {
                // A full reload resets to the intro tab, which has no paging, so load-more is
                // switched off until onRecommend enables it again.
                xRecyclerView.setLoadingMoreEnabled(false);
                CountDownService2.StartService(LimitedGoodDetailsActivity.this, new CountDownService2.OnServiceCallBack() {
                    @Override
                    public void onService(CountDownService2 countDownService) {
                        Log.e("onService: ", "info.end_time:" + info.end_time + "info.current_time:" + info.current_time);
                        // The countdown runs from the server's current_time to end_time rather
                        // than from the device clock.
                        countDownService.countDown(info.current_time, info.end_time);
                    }
                });

                final GoodDetailsAdapter.IntroduceItem introduceItem = new GoodDetailsAdapter.IntroduceItem();
                // The intro page for this goods id is appended after the server items so the
                // default tab shows the description.
                introduceItem.url = "http://shop.example/index.php/interfaces/config/goods_view?id=" + shopGoodsViewGet.id;
                info.list.add(introduceItem);
                goodDetailsAdapter.setList(info.list);


            } else {
                goodDetailsAdapter.addList(info.newGoods);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both completions are signalled whether the request succeeded or failed, so neither
            // the refresh header nor the load-more footer stays spinning.
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_good_details_limited);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        // Registers GoodCollCallBack so other screens can reload this page with a new user id.
        setAppCallBack(new GoodCollCallBack());


        // 列表设置适配器
        xRecyclerView.setAdapter(goodDetailsAdapter = new GoodDetailsAdapter(this) {

            @Override
            protected void onAttribute() {
                showDialog();
            }

            @Override
            protected void onIntroduce() {
                // Each tab handler keeps the same six header item classes and replaces all items
                // after them with the list returned by getNewList.
                xRecyclerView.setLoadingMoreEnabled(false);
                goodDetailsAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                    @Override
                    public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                        return new Class[]{GoodDetailsAdapter.AdvertItem.class, GoodDetailsAdapter.TimeTitleItem.class, GoodDetailsAdapter.EvaluateItem.class, GoodDetailsAdapter.ShopItem.class, GoodDetailsAdapter.ComboItem.class, GoodDetailsAdapter.InfoTabItem.class};
                    }

                    @Override
                    public List<AppRecyclerAdapter.Item> getNewList() {
                        final List<AppRecyclerAdapter.Item> list = new ArrayList<>();
                        final GoodDetailsAdapter.IntroduceItem introduceItem = new GoodDetailsAdapter.IntroduceItem();
                        introduceItem.url = "http://shop.example/index.php/interfaces/config/goods_view?id=" + shopGoodsViewGet.id;
                        list.add(introduceItem);
                        return list;
                    }
                });
            }

            @Override
            protected void onParameter() {
                // Parameters come from a spec page for the same goods id and, like the intro tab,
                // have no paging.
                xRecyclerView.setLoadingMoreEnabled(false);
                goodDetailsAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                    @Override
                    public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                        return new Class[]{GoodDetailsAdapter.AdvertItem.class, GoodDetailsAdapter.TimeTitleItem.class, GoodDetailsAdapter.EvaluateItem.class, GoodDetailsAdapter.ShopItem.class, GoodDetailsAdapter.ComboItem.class, GoodDetailsAdapter.InfoTabItem.class};
                    }

                    @Override
                    public List<AppRecyclerAdapter.Item> getNewList() {
                        final List<AppRecyclerAdapter.Item> list = new ArrayList<>();
                        GoodDetailsAdapter.ParameterItem parameterItem = new GoodDetailsAdapter.ParameterItem();
                        parameterItem.url = "http://shop.example/index.php/interfaces/config/goods_spec?id=" + shopGoodsViewGet.id;
                        list.add(parameterItem);
                        return list;
                    }
                });
            }

            @Override
            protected void onRecommend() {
                // Recommend is the only tab that pages; it reuses currentInfo.goods from the last
                // response, so it expects a load to have completed.
                xRecyclerView.setLoadingMoreEnabled(true);
                goodDetailsAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                    @Override
                    public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                        return new Class[]{GoodDetailsAdapter.AdvertItem.class, GoodDetailsAdapter.TimeTitleItem.class, GoodDetailsAdapter.EvaluateItem.class, GoodDetailsAdapter.ShopItem.class, GoodDetailsAdapter.ComboItem.class, GoodDetailsAdapter.InfoTabItem.class};
                    }

                    @Override
                    public List<AppRecyclerAdapter.Item> getNewList() {
                        return currentInfo.goods;
                    }
                });
            }
        });


        // 设置布局管理器
        xRecyclerView.setLayoutManager(layoutManager = (LinearLayoutManager) goodDetailsAdapter.verticalLayoutManager(context));
        // 列表加载监听
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1 and uses the full-rebuild path of the
                // callback.
                shopGoodsViewGet.page = 1;
                shopGoodsViewGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // Another page is requested only if items remain beyond those already loaded: with
                // total 25, per_page 10 and current_page 2, 25 > 20 so page 3 is fetched; at
                // current_page 3, 25 > 30 is false and the footer is just closed.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    shopGoodsViewGet.page = currentInfo.current_page + 1;
                    // Type 1 makes onSuccess append newGoods instead of rebuilding the list.
                    shopGoodsViewGet.execute(context, false, 1);
                } else {
                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();
                }
            }
        });

        // 设置标题
        goodDetailsTitleView.setLayoutManager(layoutManager);
        // 设置标题回调
        goodDetailsTitleView.setOnTitleCallBack(new GoodDetailsTitleView.OnTitleCallBack() {
            @Override
            public void onBakc() {
                finish();
            }

            @Override
            public void onCar() {
                // Asks the navigation screen to switch to its cart tab; an exception from the
                // lookup or the cast is ignored, and the activity stack is then cut back to
                // NavigationActivity.
                try {
                    ((NavigationActivity.NavigationCallBack) getAppCallBack(NavigationActivity.class)).onCar();
                } catch (Exception e) {

                }
                BaseApplication.INSTANCE.retainActivity(NavigationActivity.class);
            }

            @Override
            public void onOther() {
                new DetailsMoreDialog(context) {

                    @Override
                    public void goHome() {
                        try {
                            ((NavigationActivity.NavigationCallBack) LimitedGoodDetailsActivity.this.getAppCallBack(NavigationActivity.class)).onHome();
                        } catch (Exception e) {

                        }
                        BaseApplication.INSTANCE.retainActivity(NavigationActivity.class);
                    }

                    @Override
                    public void share() {
                        String id;
                        // The goods id for the share link is read again from the launch intent,
                        // using the RushItem id when present and the "id" extra otherwise.
                        rushItem = (RushItem) LimitedGoodDetailsActivity.this.getIntent().getSerializableExtra("RushItem");
                        if (rushItem != null) {
                            id = rushItem.goods_id;
                        } else
                            id = LimitedGoodDetailsActivity.this.getIntent().getStringExtra("id");
                        shareDialog = new ShareDialog(LimitedGoodDetailsActivity.this.context, "http://shop.example/index.php/mobile/user_category/goods_details.html?goods_id=" + id);
                        shareDialog.show();
                        // This activity is the ShareSDK listener, so share results arrive in
                        // onComplete, onError and onCancel.
                        shareDialog.setPlatformActionListener(LimitedGoodDetailsActivity.this);
                    }
                }.show();
            }
        });

        // View.OnScrollChangeListener exists only from API 23, so older devices use RecyclerView's
        // scroll listener; both just let the title bar react to scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            xRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    goodDetailsTitleView.onScroll();
                }
            });
        } else {
            xRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    goodDetailsTitleView.onScroll();
                }
            });
        }

        // 获取传递来的参数
        Intent intent = getIntent();
        // The goods id and price must be on the request before the execute below; a RushItem shows
        // only the rush button, while the plain extras show add-to-cart and buy.
        rushItem = (RushItem) intent.getSerializableExtra("RushItem");
        if (rushItem != null) {
            imageUrl = rushItem.thumb_img;
            shopGoodsViewGet.id = rushItem.goods_id;
            shopGoodsViewGet.setPrice(rushItem.price);
            rush.setVisibility(View.VISIBLE);
        } else {
            imageUrl = intent.getStringExtra("thumb_img");
            shopGoodsViewGet.id = intent.getStringExtra("id");
            shopGoodsViewGet.setPrice(intent.getStringExtra("price"));
            addCar.setVisibility(View.VISIBLE);
            buy.setVisibility(View.VISIBLE);
        }

        // 请求数据
        shopGoodsViewGet.execute(context);


        // 通知我的页面刷新收藏商品
        try {
            ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which calls the @PermissionSuccess method whose
        // request code matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs only after the CALL_PHONE request made in onClick with the same code 89 is granted,
     * then dials the phone of the ShopItem found in the adapter.
     */
    @PermissionSuccess(requestCode = 89)
    public void callPhone() {
        goodDetailsAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<GoodDetailsAdapter.ShopItem>(0) {
            @Override
            public void onItem(GoodDetailsAdapter.ShopItem shopItem) {

                UtilApp.call(shopItem.phone);
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.good_details_go_top:
                // Jumps straight to the first row with no animation.
                layoutManager.scrollToPositionWithOffset(0, 0);
                break;
            case R.id.good_details_service: {
                new AffirmDialog(context, "是否拨打客服电话") {
                    @Override
                    public void onAffirm() {
                        // The call itself happens in callPhone once the permission is granted.
                        PermissionGen.with(LimitedGoodDetailsActivity.this)
                                .addRequestCode(89)
                                .permissions("android.permission.CALL_PHONE")
                                .request();
                    }
                }.show();
            }
            break;
            // Opens the shop page using the member_id stored on the TimeTitleItem.
            case R.id.good_details_shop: {
                goodDetailsAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<GoodDetailsAdapter.TimeTitleItem>(0) {
                    @Override
                    public void onItem(GoodDetailsAdapter.TimeTitleItem titleItem) {
                        ShopDetailsActivity.StartActivity(context, titleItem.member_id);
                    }
                });
            }
            break;
            case R.id.good_details_collect: {
                // The toggle runs only after the login check calls back with a user id, which is
                // also stored on the request so later reloads use it.
                LoginRegisterActivity.CheckLoginStartActivity(this, new LoginRegisterActivity.LoginCallBack() {
                    @Override
                    public void login(String user_id) {
                        shopGoodsViewGet.user_id = user_id;
                        try {
                            ((ShopDetailsActivity.ShopDetailsCallBack) BaseApplication.INSTANCE.getAppCallBack(ShopDetailsActivity.class)).onRefresh(user_id);
                        } catch (Exception e) {
                        }
                        goodDetailsAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<GoodDetailsAdapter.TimeTitleItem>(0) {
                            @Override
                            public void onItem(final GoodDetailsAdapter.TimeTitleItem titleItem) {
                                goodDetailsAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<GoodDetailsAdapter.TimeTitleItem>(0) {
                                    @Override
                                    public void onItem(GoodDetailsAdapter.TimeTitleItem titleItem) {
                                        // Ignores taps within one second of the last accepted tap,
                                        // so a double tap does not send two toggle requests.
                                        if (isFastClick()) return;
                                        // "1" means the goods is currently favourited, so this
                                        // branch removes it and the other branch creates it; only
                                        // a response code of 200 changes the local status and
                                        // icon.
                                        if (currentInfo.collection_status.equals("1")) {
                                            new MemberCollectShopsGet(titleItem.id, new AsyCallBack<MemberCollectShopsGet.Info>() {
                                                @Override
                                                public void onSuccess(String toast, int type, MemberCollectShopsGet.Info info) throws Exception {
                                                    if (info.code == 200) {
                                                        UtilToast.show("取消收藏");
                                                        // The local status and icon are flipped here,
                                                        // without reloading the page, so they stay in step
                                                        // with the server.
                                                        currentInfo.collection_status = "2";
                                                        ((ImageView) collection.getChildAt(0)).setImageResource(R.mipmap.good_details_collect);
                                                        refresh();
                                                    } else {
                                                        UtilToast.show(toast);
                                                    }
                                                }

                                                @Override
                                                public void onFail(String toast, int type) throws Exception {
                                                    UtilToast.show(toast);
                                                }
                                            }).execute(context);
                                        } else {
                                            new MemberCollectCollectCreatePost(titleItem.id, "1", new AsyCallBack<MemberCollectCollectCreatePost.Info>() {
                                                @Override
                                                public void onSuccess(String toast, int type, MemberCollectCollectCreatePost.Info info) throws Exception {
                                                    if (info.code == 200) {
                                                        UtilToast.show("收藏成功");
                                                        currentInfo.collection_status = "1";
                                                        ((ImageView) collection.getChildAt(0)).setImageResource(R.mipmap.good_details_nocollect);
                                                        refresh();
                                                    } else {
                                                        UtilToast.show(toast);
                                                    }
                                                }
                                            }).execute(context);
                                        }
                                    }

                                    // Tells the profile and favourites-list screens to reload; any
                                    // exception from the lookup or cast is ignored, so a screen
                                    // that is not registered does not affect the toggle.
                                    private void refresh() {
                                        try {
                                            ((MyFragment.CallBakc) getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                                        } catch (Exception e) {
                                        }
                                        try {
                                            ((CollectGoodFragment.CollectGoodCallBack) getAppCallBack(CollectGoodFragment.class)).refresh();
                                        } catch (Exception e) {
                                        }
                                    }
                                });

                            }
                        });
                    }
                });
            }
            break;
            // Add-to-cart, buy and rush all open the same attribute dialog; which buttons are
            // visible depends on the launch extras.
            case R.id.good_details_add_car: {
                showDialog();
            }
            break;
            case R.id.good_details_buy: {
                showDialog();
            }
            break;
            case R.id.good_details_rush: {
                showDialog();
            }
            break;
        }
    }

    // 弹出dialog
    private void showDialog() {
        // 当店铺id和自己的id相等时
        if (member_id != null && member_id.equals(BaseApplication.BasePreferences.readUid()))
            UtilToast.show("您不能购买自己店铺的商品");
        else {
            // The dialog is built and filled only once, so later reloads of currentInfo do not
            // reach an existing dialog; building it needs currentInfo to be set.
            if (goodAttributeDialog == null) {
                goodAttributeDialog = new GoodAttributeDialog2(this);
                goodDetailsAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<GoodDetailsAdapter.TimeTitleItem>(0) {
                    @Override
                    public void onItem(GoodDetailsAdapter.TimeTitleItem timeTitleItem) {
                        goodAttributeDialog.addData(timeTitleItem, currentInfo.attrs, imageUrl,rushItem);
                    }
                });

            }
            goodAttributeDialog.show();
        }
    }


    /**
     * Reloads the page for a newly logged-in user so that values that depend on the user, such as
     * collection_status, are fetched again.
     */
    public class GoodCollCallBack implements AppCallBack {
        public void onRefresh(String user_id) {
            shopGoodsViewGet.user_id = user_id;
            shopGoodsViewGet.execute(context, false);
        }
    }

    /**
     * Extra keys here must match the ones read in onAsyLayoutInit; this overload shows the
     * add-to-cart and buy buttons.
     */
    public static void StartActivity(Context context, String price, String id, String thumb_img) {
        context.startActivity(new Intent(context, LimitedGoodDetailsActivity.class).putExtra("price", price).putExtra("id", id).putExtra("thumb_img", thumb_img));
    }

    /**
     * Passing a RushItem puts the screen in flash-sale mode with only the rush button visible.
     */
    public static void StartActivity(Context context, RushItem rushItem) {
        context.startActivity(new Intent(context, LimitedGoodDetailsActivity.class).putExtra("RushItem", rushItem));
    }

    /**
     * ShareSDK callbacks for the share dialog; each one only shows a toast.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        UtilToast.show("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

        UtilToast.show("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        UtilToast.show("分享取消");
    }

    /**
     * Time of the last accepted tap, in milliseconds; taps that are rejected do not update it.
     */
    private long lastClickTime;

    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Measured from the last accepted tap: accepted at 5000, a tap at 5600 is rejected and a
        // tap at 6100 is accepted, since 1100 is not below 1000.
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
