/*
 * Shows one product's detail page as a scrolling list and lets the user buy, add to cart, collect,
 * call the shop, share and open the shop. onCreate inflates the layout asynchronously, and
 * onAsyLayoutInit then wires the adapter, paging, title bar and scroll listeners, copies the
 * launch extras into the shopGoodsViewGet request and fires it. That request's onSuccess stores
 * the response in currentInfo and member_id. showDialog, the collect toggle and the recommend tab
 * all read those fields, so they depend on a load having finished. Refreshes, extra pages and
 * logins from other screens all reuse the same request object, the last through GoodCollCallBack.
 */
package com.lc.lyg.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.adapter.GoodDetailsAdapter;
import com.lc.lyg.conn.MemberCollectCollectCreatePost;
import com.lc.lyg.conn.MemberCollectShopsGet;
import com.lc.lyg.conn.ShopGoodsViewGet;
import com.lc.lyg.dialog.AffirmDialog;
import com.lc.lyg.dialog.DetailsMoreDialog;
import com.lc.lyg.dialog.GoodAttributeDialog;
import com.lc.lyg.dialog.ShareDialog;
import com.lc.lyg.fragment.CollectGoodFragment;
import com.lc.lyg.fragment.MyFragment;
import com.lc.lyg.recycler.item.RushItem;
import com.lc.lyg.view.GoodDetailsTitleView;
import com.mob.tools.utils.UIHandler;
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
 * Implements PlatformActionListener to receive share results from the share dialog, and
 * Handler.Callback so those results are handled in handleMessage.
 */
public class GoodDetailsActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {

    @BoundView(R.id.good_details_recycler_view)
    private XRecyclerView xRecyclerView;
    @BoundView(R.id.good_details_add_car)
    private View addCar;
    @BoundView(R.id.good_details_buy)
    private View buy;
    @BoundView(R.id.good_details_title)
    private GoodDetailsTitleView goodDetailsTitleView;
    private GoodDetailsAdapter goodDetailsAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Thumbnail taken from the launch extras or the RushItem, later passed to the attribute
     * dialog.
     */
    private String imageUrl;
    /**
     * Seller id read from the title item of each loaded response. It starts as "0", so the
     * own-shop check in showDialog compares against "0" until the first load.
     */
    private String member_id = "0";
    /**
     * Time in ms of the last accepted collect click, used by isFastClick. Its start value of 0
     * lets the first click through.
     */
    private long lastClickTime;
    /**
     * Created on the first showDialog call and then reused.
     */
    private GoodAttributeDialog goodAttributeDialog;
    /**
     * Latest detail response; it stays null until the first onSuccess.
     */
    private ShopGoodsViewGet.Info currentInfo;
    /**
     * isClick marks this view for click handling. Its first child is the ImageView whose icon
     * follows collection_status.
     */
    @BoundView(isClick = true, value = R.id.good_details_collect)
    private ViewGroup collection;
    @BoundView(R.id.good_details_rush)
    private View rush;
    /**
     * Set only when a RushItem extra is present, read at launch and again on share; null
     * otherwise.
     */
    private RushItem rushItem;
    private ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout inflates asynchronously, so views are only used once onAsyLayoutInit runs.
        setContentViewAsy(R.layout.activity_good_details);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        // Registers GoodCollCallBack so other screens can ask this page to reload with a new user
        // id.
        setAppCallBack(new GoodCollCallBack());
        xRecyclerView.setAdapter(goodDetailsAdapter = new GoodDetailsAdapter(this) {
            @Override
            protected void onAttribute() {
                showDialog();
            }

            @Override
            protected void onIntroduce() {
                // Paging is turned off for the introduce and parameter tabs, and again after a full load.
                xRecyclerView.setLoadingMoreEnabled(false);
                // The classes from getKeepItem are the header items above and including the tab
                // row, and getNewList supplies the introduce page to show under them.
                goodDetailsAdapter.keepItem(new KeepItemCallBack() {

                    @Override
                    public Class<? extends Item>[] getKeepItem() {
                        return new Class[]{
                                AdvertItem.class,
                                TitleItem.class,
                                EvaluateItem.class,
                                ShopItem.class,
                                ComboItem.class,
                                InfoTabItem.class};
                    }

                    @Override
                    public List<Item> getNewList() {
                        List<Item> list = new ArrayList<>();
                        IntroduceItem introduceItem = new IntroduceItem();
                        // Builds the introduce page URL from the current goods id, the same URL
                        // the first load appends.
                        introduceItem.url = "http://shop.example/index.php/interfaces/config/goods_view?id=" + shopGoodsViewGet.id;
                        Log.e("getNewList: ", introduceItem.url);
                        list.add(introduceItem);
                        return list;
                    }
                });
            }

            @Override
            protected void onParameter() {
                xRecyclerView.setLoadingMoreEnabled(false);
                goodDetailsAdapter.keepItem(new KeepItemCallBack() {
                    @Override
                    public Class<? extends Item>[] getKeepItem() {
                        return new Class[]{
                                AdvertItem.class,
                                TitleItem.class,
                                EvaluateItem.class,
                                ShopItem.class,
                                ComboItem.class,
                                InfoTabItem.class};
                    }

                    @Override
                    public List<Item> getNewList() {
                        List<Item> list = new ArrayList<>();
                        ParameterItem parameterItem = new ParameterItem();
                        // Spec page for the same goods id.
                        parameterItem.url = "http://shop.example/index.php/interfaces/config/goods_spec?id=" + shopGoodsViewGet.id;
                        list.add(parameterItem);
                        return list;
                    }
                });
            }

            @Override
            protected void onRecommend() {
                // Only the recommend tab pages, since its goods list can grow as more pages
                // arrive.
                xRecyclerView.setLoadingMoreEnabled(true);
                goodDetailsAdapter.keepItem(new KeepItemCallBack() {
                    @Override
                    public Class<? extends Item>[] getKeepItem() {
                        return new Class[]{
                                AdvertItem.class,
                                TitleItem.class,
                                EvaluateItem.class,
                                ShopItem.class,
                                ComboItem.class,
                                InfoTabItem.class};
                    }

                    @Override
                    public List<Item> getNewList() {
                        // Reuses the goods already loaded in currentInfo, which is null until a
                        // load has completed.
                        return currentInfo.goods;
                    }
                });
            }
        });
        // The same layout manager is shared with the title view and used by the go-to-top button.
        xRecyclerView.setLayoutManager(layoutManager = (LinearLayoutManager) goodDetailsAdapter.verticalLayoutManager(context));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1.
                shopGoodsViewGet.page = 1;
                shopGoodsViewGet.execute(context, false);
            }


            @Override
            public void onLoadMore() {
                // More pages exist when total exceeds the items already covered. With total 25,
                // current_page 2 and per_page 10, 25 > 20, so page 3 is requested. With total 20
                // the check fails and both spinners stop at once.
                if (null != currentInfo && (currentInfo.total > (currentInfo.current_page * currentInfo.per_page))) {
                    shopGoodsViewGet.page = currentInfo.current_page + 1;
                    // The only request here that passes the extra argument 1. onSuccess appends
                    // newGoods whenever type is not 0.
                    shopGoodsViewGet.execute(context, false, 1);
                } else {
                    // Stops both indicators so the list is not left loading when no request will
                    // follow.
                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();
                }
            }
        });

        // The title view gets the layout manager so its onScroll can read the list position.
        goodDetailsTitleView.setLayoutManager(layoutManager);
        goodDetailsTitleView.setOnTitleCallBack(new GoodDetailsTitleView.OnTitleCallBack() {
            @Override
            public void onBakc() {
                finish();
            }

            @Override
            public void onCar() {
                // Tells the navigation screen to show the cart if its callback is registered. Any
                // failure, including no registration, is ignored so the retain call still runs.
                try {
                    ((NavigationActivity.NavigationCallBack) getAppCallBack(NavigationActivity.class)).onCar();
                } catch (Exception ignored) {
                }
                // Then asks the application to retain NavigationActivity.
                BaseApplication.INSTANCE.retainActivity(NavigationActivity.class);
            }

            @Override
            public void onOther() {

                new DetailsMoreDialog(context) {

                    @Override
                    public void goHome() {
                        try {
                            ((NavigationActivity.NavigationCallBack) GoodDetailsActivity.this.getAppCallBack(NavigationActivity.class)).onHome();
                        } catch (Exception ignored) {
                        }
                        BaseApplication.INSTANCE.retainActivity(NavigationActivity.class);
                    }

                    @Override
                    public void share() {
                        String id;
                        // Re-reads the RushItem extra so the shared id comes from it when present,
                        // and otherwise from the plain "id" extra.
                        rushItem = (RushItem) getIntent().getSerializableExtra("RushItem");
                        if (rushItem != null)
                            id = rushItem.goods_id;
                        else
                            id = getIntent().getStringExtra("id");
                        shareDialog = new ShareDialog(GoodDetailsActivity.this.context, "http://shop.example/index.php/mobile/user_category/goods_details.html?goods_id=" + id);
                        shareDialog.show();
                        // Registers this activity for the share outcome, which arrives in
                        // onComplete, onError or onCancel.
                        shareDialog.setPlatformActionListener(GoodDetailsActivity.this);
                    }
                }.show();
            }
        });

        // View.setOnScrollChangeListener exists only from API 23, so older devices use the
        // RecyclerView scroll listener. Both forward every scroll to the title view.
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

        Intent intent = getIntent();
        // Both StartActivity methods put "type". Type "0" uses the plain extras but shows the rush
        // button. Other types show the rush button only when a RushItem came along, and otherwise
        // show the add-to-cart and buy buttons.
        if (intent.getStringExtra("type").equals("0")) {
            imageUrl = intent.getStringExtra("thumb_img");
            shopGoodsViewGet.id = intent.getStringExtra("id");
            shopGoodsViewGet.setPrice(intent.getStringExtra("price"));
            rush.setVisibility(View.VISIBLE);
        } else {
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
        }


        // First load; its result fills the list through onSuccess.
        shopGoodsViewGet.execute(context);

        // Asks the profile fragment to refresh its collected goods if it is registered; otherwise
        // the exception is swallowed.
        try {
            ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to PermissionGen, which dispatches to the method annotated with
        // PermissionSuccess for the matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs after CALL_PHONE is granted for request code 89, the same code the service button
     * requests. It dials the phone on the shop item.
     */
    @PermissionSuccess(requestCode = 89)
    public void callPhone() {
        goodDetailsAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<GoodDetailsAdapter.ShopItem>(0) {
            @Override
            public void onItem(GoodDetailsAdapter.ShopItem obj) {
                UtilApp.call(obj.phone);
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.good_details_go_top:
                // Scrolls to the first item with no offset through the shared layout manager.
                layoutManager.scrollToPositionWithOffset(0, 0);
                break;
            case R.id.good_details_service:
                new AffirmDialog(context, "是否拨打客服电话") {
                    @Override
                    public void onAffirm() {
                        // Request code 89 ties this request to callPhone.
                        PermissionGen.with(GoodDetailsActivity.this)
                                .addRequestCode(89)
                                .permissions(
                                        Manifest.permission.CALL_PHONE)
                                .request();
                    }
                }.show();
                break;
            case R.id.good_details_shop:
                goodDetailsAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<GoodDetailsAdapter.TitleItem>(0) {
                    @Override
                    public void onItem(GoodDetailsAdapter.TitleItem obj) {
                        // Opens the shop for the title item's member_id.
                        ShopDetailsActivity.StartActivity(context, obj.member_id);
                    }
                });
                break;
            case R.id.good_details_collect:
                // The callback receives the logged-in user's id before the collect toggle runs.
                LoginRegisterActivity.CheckLoginStartActivity(this, new LoginRegisterActivity.LoginCallBack() {
                    @Override
                    public void login(String user_id) {
                        // Stores the user id on the detail request so later reloads carry it.
                        shopGoodsViewGet.user_id = user_id;
                        try {
                            ((ShopDetailsActivity.ShopDetailsCallBack) BaseApplication.INSTANCE.getAppCallBack(ShopDetailsActivity.class)).onRefresh(user_id);
                        } catch (Exception ignored) {
                        }
                        goodDetailsAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<GoodDetailsAdapter.TitleItem>(0) {
                            @Override
                            public void onItem(GoodDetailsAdapter.TitleItem obj) {
                                goodDetailsAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<GoodDetailsAdapter.TitleItem>(0) {
                                    @Override
                                    public void onItem(GoodDetailsAdapter.TitleItem obj) {
                                        // isFastClick drops taps within 1000 ms of the last
                                        // accepted one, so a double tap cannot send two toggles.
                                        if (!isFastClick()) {
                                            // "1" means the goods are already collected, so the
                                            // tap removes them. Any other value creates a
                                            // collection.
                                            if (currentInfo.collection_status.equals("1")) {
                                                new MemberCollectShopsGet(obj.id, new AsyCallBack<MemberCollectShopsGet.Info>() {
                                                    @Override
                                                    public void onSuccess(String toast, int type, MemberCollectShopsGet.Info info) throws Exception {
                                                        if (info.code == 200) {
                                                            UtilToast.show("取消收藏");
                                                            // Local state and the icon change only when the
                                                            // server returns code 200. Other codes just show the
                                                            // server's message.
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
                                                // Unlike the removal call above, this call overrides
                                                // no onFail.
                                                new MemberCollectCollectCreatePost(obj.id, "1", new AsyCallBack<MemberCollectCollectCreatePost.Info>() {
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
                                    }

                                    // Notifies the profile and collected-goods screens, each in
                                    // its own try so a missing one does not skip the other.
                                    private void refresh() {
                                        try {
                                            ((MyFragment.CallBakc) getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                                        } catch (Exception ignored) {
                                        }
                                        try {
                                            ((CollectGoodFragment.CollectGoodCallBack) getAppCallBack(CollectGoodFragment.class)).refresh();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
                break;
            case R.id.good_details_add_car:
                showDialog();
                break;
            case R.id.good_details_buy:
                showDialog();
                break;
            case R.id.good_details_rush:
                showDialog();
                break;
        }
    }

    private void showDialog() {
        // Blocks buying from the user's own shop by comparing member_id from the last load with
        // the stored uid.
        if (member_id != null && member_id.equals(BaseApplication.BasePreferences.readUid())) {
            UtilToast.show("您不能购买自己店铺的商品");
        } else {
            // The dialog is filled once, at creation, with the title item, currentInfo.attrs,
            // imageUrl and rushItem as they are then. Later opens reuse that data.
            if (goodAttributeDialog == null) {
                goodAttributeDialog = new GoodAttributeDialog(this);
                goodDetailsAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<GoodDetailsAdapter.TitleItem>(0) {
                    @Override
                    public void onItem(GoodDetailsAdapter.TitleItem obj) {
                        goodAttributeDialog.addData(obj, currentInfo.attrs, imageUrl, rushItem);
                    }
                });
            }
            goodAttributeDialog.show();
        }
    }

    /**
     * Plain launch; the type extra decides which buttons show, as set out in onAsyLayoutInit.
     */
    public static void StartActivity(Context context, String price, String id, String thumb_img, String type) {
        context.startActivity(new Intent(context, GoodDetailsActivity.class).
                putExtra("price", price).
                putExtra("id", id).
                putExtra("thumb_img", thumb_img).
                putExtra("type", type));
    }

    /**
     * Launch from a RushItem. With a type other than "0", its goods id, price and thumbnail are
     * used.
     */
    public static void StartActivity(Context context, RushItem rushItem, String type) {
        context.startActivity(new Intent(context, GoodDetailsActivity.class).putExtra("RushItem", rushItem).putExtra("type", type));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only onError sets what to 1. onComplete leaves what at 0 and onCancel sets it to 0, so
        // success and cancel show nothing.
        if (msg.what == 1) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        }
        // Returning false reports the message as not consumed.
        return false;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Share results go through UIHandler to handleMessage rather than touching the UI inside
        // the listener.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        msg.what = 1;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.what = 0;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * synchronized so the check and the update of lastClickTime happen together. Example: after a
     * click accepted at 10,000 ms, a tap at 10,600 is rejected and lastClickTime stays 10,000. A
     * tap at 11,200 is accepted and becomes the new reference.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * A field initializer, so this request exists before onCreate even though it is declared last.
     * All loads, refreshes and page requests share its id, page, price and user_id.
     */
    private ShopGoodsViewGet shopGoodsViewGet = new ShopGoodsViewGet(new AsyCallBack<ShopGoodsViewGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ShopGoodsViewGet.Info info) throws Exception {
            currentInfo = info;
            // Treats item 1 of the response list as the title item. Its member_id drives the
            // own-shop check.
            member_id = ((GoodDetailsAdapter.TitleItem) info.list.get(1)).member_id;
            boolean isCollect = info.collection_status.equals("1");
            ((ImageView) collection.getChildAt(0)).setImageResource(isCollect ? R.mipmap.good_details_nocollect : R.mipmap.good_details_collect);

            // Type 0 replaces the whole list and appends the introduce page as the default tab
            // content. Other types append only newGoods.
            if (type == 0) {
                xRecyclerView.setLoadingMoreEnabled(false);
                GoodDetailsAdapter.IntroduceItem introduceItem = new GoodDetailsAdapter.IntroduceItem();
                introduceItem.url = "http://shop.example/index.php/interfaces/config/goods_view?id=" + shopGoodsViewGet.id;
                info.list.add(introduceItem);
                goodDetailsAdapter.setList(info.list);
            } else {
                goodDetailsAdapter.addList(info.newGoods);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Runs after every request ends, so both spinners stop whichever gesture started the
            // request.
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
        }
    });

    /**
     * Lets other screens, through the registered app callback, reload this page for a newly
     * logged-in user without restarting it.
     */
    public class GoodCollCallBack implements AppCallBack {
        public void onRefresh(String user_id) {
            shopGoodsViewGet.user_id = user_id;
            shopGoodsViewGet.execute(context, false);
        }
    }
}
