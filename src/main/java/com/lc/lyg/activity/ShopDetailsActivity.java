/*
 * Shows one shop's page: a header and a tab row at the top of a pull-to-refresh list, followed by
 * content from one of three paged requests chosen by the active tab. The header request runs first
 * at layout init, and its result resets the adapter to the title and tab items. Tab selections
 * arrive through a static ShopDetailsTabView callback that this activity installs. The field type
 * records which request drives refresh and load-more, and currentInfo holds the latest response of
 * any of them. Each list response keeps the title and tab items and replaces or appends the rest.
 */
package com.lc.lyg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.adapter.ShopDetailsAdapter;
import com.lc.lyg.conn.ShopGoodsListGet;
import com.lc.lyg.conn.ShopIndexInfoGet;
import com.lc.lyg.conn.ShopNewListGet;
import com.lc.lyg.conn.ShopTopFindGet;
import com.lc.lyg.dialog.AffirmDialog;
import com.lc.lyg.recycler.BaseArrayList;
import com.lc.lyg.view.ShopDetailsTabView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class ShopDetailsActivity extends BaseActivity {

    private LinearLayoutManager linearLayoutManager;

    @BoundView(R.id.shop_details_recycler_view)
    private XRecyclerView recyclerView;
    private ShopDetailsAdapter shopDetailsAdapter;

    /**
     * Holds the last response from whichever list request answered, so its class follows that
     * request rather than the field type; load-more casts it by type.
     */
    private Object currentInfo;

    /**
     * Tab in use: -1 before the first tab, 0 set by onHome, 1 set by onAll and onSales, 2 set by
     * onNew; the sort and price tabs leave it unchanged.
     */
    private int type = -1;

    /**
     * Kept so onResume can reinstall it into the shared static and onDestroy can tell whether the
     * static still points here.
     */
    private ShopDetailsTabView.OnTabCallBack onTabCallBack;

    private ShopTopFindGet shopTopFindGet = new ShopTopFindGet(new AsyCallBack<ShopDetailsAdapter.TitleItem>() {

        @Override
        public void onStart(int type) throws Exception {
            // The shared progress dialog is shown for the header request and dismissed in onEnd.
            Http.getInstance().show(context);
        }

        @Override
        public void onSuccess(String toast, int type, ShopDetailsAdapter.TitleItem titleItem) throws Exception {
            // The adapter is emptied and rebuilt with just the title item and a fresh tab item;
            // the list requests later keep these two and fill in below them.
            shopDetailsAdapter.clear();
            shopDetailsAdapter.addItem(titleItem, new ShopDetailsAdapter.TabItem());
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            Http.getInstance().dismiss();
        }
    });
    private ShopGoodsListGet shopGoodsListGet = new ShopGoodsListGet(new AsyCallBack<ShopGoodsListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ShopGoodsListGet.Info info) throws Exception {
            try {
                // Exceptions from the static tab callback, including a null one, are caught and
                // ignored so the list still updates.
                ShopDetailsTabView.OnTabCallBack.handler(context);
            } catch (Exception e) {
            }
            currentInfo = info;
            // Sets the list's form flag back to false before new goods arrive.
            shopDetailsAdapter.getList().form(false);
            if (type == 0) {
                // A type-0 response asks the adapter to keep title and tab items and take
                // info.list as the rest of its items.
                shopDetailsAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                    @Override
                    public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                        return new Class[]{
                                ShopDetailsAdapter.TitleItem.class,
                                ShopDetailsAdapter.TabItem.class
                        };
                    }

                    @Override
                    public List<AppRecyclerAdapter.Item> getNewList() {
                        return info.list;
                    }
                });
            } else if (info.current_page == shopGoodsListGet.page)
                shopDetailsAdapter.addList(info.list);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both indicators are stopped since refresh and load-more share this callback.
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
        }
    });
    private ShopIndexInfoGet shopIndexInfoGet = new ShopIndexInfoGet(new AsyCallBack<ShopIndexInfoGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ShopIndexInfoGet.Info info) throws Exception {
            try {
                ShopDetailsTabView.OnTabCallBack.handler(context);
            } catch (Exception e) {
            }
            currentInfo = info;
            if (type == 0) {
                shopDetailsAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                    @Override
                    public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                        return new Class[]{
                                ShopDetailsAdapter.TitleItem.class,
                                ShopDetailsAdapter.TabItem.class
                        };
                    }

                    @Override
                    public List<AppRecyclerAdapter.Item> getNewList() {
                        return info.list;
                    }
                });
            } else {
                // Same page check as the goods request, applied to home pages.
                if (info.current_page == shopIndexInfoGet.page)
                    shopDetailsAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
        }

    });
    private ShopNewListGet shopNewListGet = new ShopNewListGet(new AsyCallBack<ShopNewListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ShopNewListGet.Info info) throws Exception {
            try {
                ShopDetailsTabView.OnTabCallBack.handler(context);
            } catch (Exception e) {
            }
            shopDetailsAdapter.getList().form(false);
            currentInfo = info;
            if (type == 0) {
                shopDetailsAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                    @Override
                    public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                        return new Class[]{
                                ShopDetailsAdapter.TitleItem.class,
                                ShopDetailsAdapter.TabItem.class
                        };
                    }

                    @Override
                    public List<AppRecyclerAdapter.Item> getNewList() {
                        return info.list;
                    }
                });
            } else {
                if (info.current_page == shopNewListGet.page)
                    shopDetailsAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_shop_details);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setRightName("搜索");
        setAppCallBack(new ShopDetailsCallBack());
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(shopDetailsAdapter = new ShopDetailsAdapter(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts whichever request the current tab uses at page 1 with type 0,
                // so its result replaces the list; type -1 matches no case and nothing is
                // requested.
                switch (type) {
                    case 0:
                        // Home requests read the stored user id again on each call, so the id
                        // current at that moment is sent.
                        shopIndexInfoGet.user_id = BaseApplication.BasePreferences.readUid();
                        shopIndexInfoGet.page = 1;
                        shopIndexInfoGet.execute(context, false, 0);
                        break;
                    case 1:
                        shopGoodsListGet.page = 1;
                        shopGoodsListGet.execute(context, false, 0);
                        break;
                    case 2:
                        shopNewListGet.page = 1;
                        shopNewListGet.execute(context, false, 0);
                        break;
                }
            }

            @Override
            public void onLoadMore() {
                switch (type) {
                    case 0:
                        // The cast fails, or info is null, when currentInfo came from another
                        // tab's request or nothing has loaded yet; the catch then just stops the
                        // indicators.
                        try {
                            ShopIndexInfoGet.Info info = (ShopIndexInfoGet.Info) currentInfo;
                            // With total 45, current_page 4 and per_page 10, 45 > 40 so page 5 is
                            // requested; at page 5, 45 <= 50 and loading stops.
                            if (info.total <= info.current_page * info.per_page) {
                                recyclerView.loadMoreComplete();
                                recyclerView.refreshComplete();
                                return;
                            }
                            shopIndexInfoGet.user_id = BaseApplication.BasePreferences.readUid();
                            shopIndexInfoGet.page = info.current_page + 1;
                            // Type 1 sends the result to the append branch of the callback.
                            shopIndexInfoGet.execute(context, false, 1);
                        } catch (Exception e) {
                            recyclerView.loadMoreComplete();
                            recyclerView.refreshComplete();
                        }
                        break;
                    case 1:
                        try {
                            ShopGoodsListGet.Info info = (ShopGoodsListGet.Info) currentInfo;
                            if (info.total <= info.current_page * info.per_page) {
                                recyclerView.loadMoreComplete();
                                recyclerView.refreshComplete();
                                return;
                            }
                            shopGoodsListGet.page = info.current_page + 1;
                            shopGoodsListGet.execute(context, false, 1);
                        } catch (Exception e) {
                            recyclerView.loadMoreComplete();
                            recyclerView.refreshComplete();
                        }
                        break;
                    case 2:
                        try {
                            ShopNewListGet.Info info = (ShopNewListGet.Info) currentInfo;
                            if (info.total <= info.current_page * info.per_page) {
                                recyclerView.loadMoreComplete();
                                recyclerView.refreshComplete();
                                return;
                            }
                            shopNewListGet.page = info.current_page + 1;
                            shopNewListGet.execute(context, false, 1);
                        } catch (Exception e) {
                            recyclerView.loadMoreComplete();
                            recyclerView.refreshComplete();
                        }
                        break;
                }
            }
        });
        // The callback is stored both in the static field the tab view reads and in onTabCallBack
        // for onResume and onDestroy.
        ShopDetailsTabView.OnTabCallBack = onTabCallBack = new ShopDetailsTabView.OnTabCallBack() {
            @Override
            public void onHome() {
                shopIndexInfoGet.page = 1;
                shopIndexInfoGet.user_id = BaseApplication.BasePreferences.readUid();
                // The boolean is false only on the first tab load, because type is assigned after
                // execute and is still -1 then.
                shopIndexInfoGet.execute(context, type != -1);
                type = 0;
            }

            @Override
            public void onAll() {
                // onAll sets promotion to "" and onSales to "1"; both reset isForm and page, and
                // both set type 1 after starting the request.
                shopGoodsListGet.isForm = false;
                shopGoodsListGet.page = 1;
                shopGoodsListGet.promotion = "";
                shopGoodsListGet.execute(context);
                type = 1;
            }

            @Override
            public void onSales() {
                shopGoodsListGet.isForm = false;
                shopGoodsListGet.page = 1;
                shopGoodsListGet.promotion = "1";
                shopGoodsListGet.execute(context);
                type = 1;
            }

            @Override
            public void onNew() {
                shopNewListGet.page = 1;
                // This reads the shop_id intent extra of this activity.
                shopNewListGet.user_id = getIntent().getStringExtra("shop_id");
                shopNewListGet.execute(context);
                type = 2;
            }

            @Override
            public void onMultiple() {
                // The sort tabs leave the goods request's promotion filter as it is and change
                // only order and rank; they do not touch type.
                shopGoodsListGet.page = 1;
                shopGoodsListGet.rank = "";
                shopGoodsListGet.order = "";
                shopGoodsListGet.execute(context);
            }

            @Override
            public void onVolume() {
                shopGoodsListGet.page = 1;
                shopGoodsListGet.rank = "";
                shopGoodsListGet.order = "sale_number";
                shopGoodsListGet.execute(context);
            }

            @Override
            public void onBoutique() {
                shopGoodsListGet.page = 1;
                shopGoodsListGet.rank = "";
                shopGoodsListGet.order = "create_time";
                shopGoodsListGet.execute(context);
            }

            @Override
            public void onPrice(int type) {
                shopGoodsListGet.page = 1;
                shopGoodsListGet.order = "price";
                // The parameter type shadows the field: 1 gives ascending price, any other value
                // such as 2 gives descending.
                shopGoodsListGet.rank = type == 1 ? "asc" : "desc";
                shopGoodsListGet.execute(context);
            }

            @Override
            public void onForm(boolean isForm) {
                BaseArrayList list = shopDetailsAdapter.getList();
                // isForm is kept on the goods request and the list's form is switched; the adapter
                // redraws once the list reports it has finished.
                shopGoodsListGet.isForm = isForm;
                list.form(isForm, new BaseArrayList.OnForm() {
                    @Override
                    public void finish() {
                        shopDetailsAdapter.notifyDataSetChanged();
                    }
                });
            }

        };
        // These locals refer to the same objects as the fields.
        ShopGoodsListGet shopGoodsListGet = this.shopGoodsListGet;
        ShopIndexInfoGet shopIndexInfoGet = this.shopIndexInfoGet;
        ShopTopFindGet shopTopFindGet = this.shopTopFindGet;
        ShopDetailsAdapter shopDetailsAdapter = this.shopDetailsAdapter;
        // Shop id from the intent goes to the adapter, the header and home requests, and the goods
        // request's user_id; only the header request starts here, and the list requests wait for a
        // tab.
        String shop_id = getIntent().getStringExtra("shop_id");
        shopDetailsAdapter.id = shop_id;
        shopTopFindGet.shop_id = shop_id;
        shopIndexInfoGet.shop_id = shop_id;
        shopGoodsListGet.user_id = shop_id;
        shopTopFindGet.execute(context, false);
    }

    @Override
    public void onRightClick(View view) {
        String keyword = getKeyword();
        // The search sends a copy of this activity's intent, so shop_id goes along with the keyword
        // and an empty id.
        if (keyword.length() > 0)
            context.startActivity(new Intent(getIntent()).setClass(context, ShopClassilyGoodActivity.class)
                    .putExtra("keyword", getKeyword()).putExtra("id", ""));
        else
            UtilToast.show("请输入搜索关键字");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_details_intro://店铺简介(查看更多)
                // Looks up the header TitleItem through the adapter and opens the intro page with
                // it.
                shopDetailsAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<ShopDetailsAdapter.TitleItem>(0) {
                    @Override
                    public void onItem(ShopDetailsAdapter.TitleItem titleItem) {
                        ShopIntroActivity.StartActivity(ShopDetailsActivity.this, titleItem, new ShopIntroActivity.OnCollectCallBack() {
                            @Override
                            public void onCollect(String collect_state) {
                                // The intro page reports the new collect state; "1" adds one to
                                // the count and any other value removes one, so 10 becomes 11 or
                                // 9.
                                titleItem.collect_state = collect_state;
                                if (collect_state.equals("1"))
                                    titleItem.collect_number++;
                                else
                                    titleItem.collect_number--;
                                shopDetailsAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
                break;
            case R.id.shop_details_contact://联系卖家
                // The permission is requested only after the user confirms the dialog.
                new AffirmDialog(context, "是否拨打卖家电话") {
                    @Override
                    public void onAffirm() {
                        // Request code 89 must match the @PermissionSuccess method callPhone,
                        // which PermissionGen calls once CALL_PHONE is granted.
                        PermissionGen.with(ShopDetailsActivity.this)
                                .addRequestCode(89)
                                .permissions("android.permission.CALL_PHONE")
                                .request();
                    }
                }.show();
                break;
            case R.id.shop_details_classily://产品分类
                // Changes this activity's own intent to the category page, so its extras, shop_id
                // among them, go along.
                startActivity(getIntent().setClass(context, ShopClassilyActivity.class));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands results to PermissionGen, which dispatches to the annotated method for the
        // matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 89)
    public void callPhone() {
        shopDetailsAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<ShopDetailsAdapter.TitleItem>(0) {
            @Override
            public void onItem(ShopDetailsAdapter.TitleItem titleItem) {
                // Dials the phone number held by the header item.
                UtilApp.call(titleItem.phone);
            }
        });
    }

    /**
     * Written by StartActivity alongside the extra.
     */
    public static String shop_id = "";

    @Override
    protected void onResume() {
        super.onResume();
        // onTabCallBack is null until layout init has run, so nothing is reinstalled before then.
        if (onTabCallBack != null) {
            ShopDetailsTabView.OnTabCallBack = onTabCallBack;
            // Commits this page's tab again, as another shop page may have committed its own.
            onTabCallBack.handler(context);
        }
    }

    @Override
    protected void onDestroy() {
        // The tab callback is static and refers to this activity's requests and adapter, so it is
        // cleared here while it still belongs to this activity.
        if (ShopDetailsTabView.OnTabCallBack == onTabCallBack)
            ShopDetailsTabView.OnTabCallBack = null;
        super.onDestroy();
    }

    public static void StartActivity(Context context, String shop_id) {
        // The static field keeps the last shop id. The extra feeds the requests.
        ShopDetailsActivity.shop_id = shop_id;
        context.startActivity(new Intent(context, ShopDetailsActivity.class).putExtra("shop_id", shop_id));
    }

    /**
     * Registered through setAppCallBack in layout init; onRefresh reloads page 1 of the home tab
     * for the given user id and does nothing on other tabs.
     */
    public class ShopDetailsCallBack implements AppCallBack {

        public void onRefresh(String user_id) {
            if (type == 0) {
                shopIndexInfoGet.page = 1;
                shopIndexInfoGet.user_id = user_id;
                shopIndexInfoGet.execute(context, type == -1 ? false : true);
            }
        }

    }

}
