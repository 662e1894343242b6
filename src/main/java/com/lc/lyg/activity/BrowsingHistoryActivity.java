/*
 * Lists browsing history and lets the user delete chosen entries. The right title button toggles
 * the adapter's delete mode. The adapter reports mode and select-all changes back, and these show
 * or hide the bottom bar, resize the list and change the button label. The bar's check box drives
 * selectAll, and its onCancel action joins the selected ids with commas for
 * MemberBrowseBrowseDelGet. A CallBakc registered at startup lets other code trigger a reload
 * through onDateChange.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.adapter.BrowsingHistoryAdapter;
import com.lc.lyg.conn.MemberBrowseBrowseDelGet;
import com.lc.lyg.conn.MemberBrowseBrowseList;
import com.lc.lyg.fragment.MyFragment;
import com.lc.lyg.view.BrowsingAllBarView;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

/**
 * 浏览记录
 */
public class BrowsingHistoryActivity extends BaseActivity {

    @BoundView(R.id.browsing_history_all_bar)
    private BrowsingAllBarView browsingAllBarView;

    @BoundView(R.id.browsing_history_recycler_view)
    private RecyclerView recyclerView;

    private BrowsingHistoryAdapter browsingHistoryAdapter;

    // ----------------------------------------------------------------------
    // override
    // ----------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_browsing_history);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        // Registered so other code can ask this screen to reload the list through onDateChange.
        setAppCallBack(new CallBakc());
        setTitleName("浏览记录");
        // The starting label matches non-delete mode; onDeleteTypeChange switches it between the
        // edit and done strings afterwards.
        setRightName("编辑");

        recyclerView.setAdapter(browsingHistoryAdapter = new BrowsingHistoryAdapter(context));
        recyclerView.setLayoutManager(browsingHistoryAdapter.verticalLayoutManager(context));
        browsingHistoryAdapter.setShopCarCallBack(new AppCarAdapter.ShopCarCallBack() {
            @Override
            protected void onDeleteTypeChange(boolean isDelete) {
                try {
                    // Entering delete mode shows the bar, stretches the list to the parent's full
                    // height and adds bottom padding of getWidthHeight(82). Leaving it restores a
                    // wrap_content height and zero padding.
                    browsingAllBarView.setVisibility(isDelete ? View.VISIBLE : View.GONE);

                    if (isDelete) {
                        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        recyclerView.setPadding(0, 0, 0, ScaleScreenHelperFactory.getInstance().getWidthHeight(82));
                    } else {
                        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        recyclerView.setPadding(0, 0, 0, 0);
                    }

                    setRightName(isDelete ? "完成" : "编辑");
                } catch (Exception e) {

                }
            }

            @Override
            protected void onSelectAllChange(boolean isSelectAll) {
                // Copies the adapter's select-all state onto the bar's check box.
                browsingAllBarView.setCheck(isSelectAll);
            }
        });

        browsingAllBarView.setOnBrowsingAllCallBack(new BrowsingAllBarView.OnBrowsingAllCallBack() {
            @Override
            public void onCheckChange(boolean isCheck) {
                browsingHistoryAdapter.selectAll(isCheck);
            }

            @Override
            public void onCancel() {
                // onCancel is what runs the delete: it asks the adapter for the currently selected
                // items.
                browsingHistoryAdapter.getSelected(new AppCarAdapter.OnSelectedCallBack() {
                    @Override
                    public void onSelected(List<AppCarAdapter.GoodItem> list, int count) {
                        // Builds a comma-joined id list: ids 3 and 7 give "3,7,", which is trimmed
                        // to "3,7", and a single id gives "5," trimmed to "5".
                        String ids = "";
                        for (int i = 0; i < list.size(); i++) {
                            BrowsingHistoryAdapter.GoodItem goodItem = (BrowsingHistoryAdapter.GoodItem) list.get(i);
                            ids += goodItem.id + ",";
                        }
                        if (ids.length() > 1) {
                            ids = ids.substring(0, ids.length() - 1);
                        }

                        // An empty selection leaves ids empty, so only a prompt is shown and no
                        // request is sent.
                        if (TextUtils.isEmpty(ids)) {
                            UtilToast.show("请选择要删除的记录");
                        } else {
                            memberBrowseBrowseDelGet.id = ids;
                            // The selected list is handed to execute and comes back as o in
                            // onSuccess, where deleteGood removes exactly those items.
                            memberBrowseBrowseDelGet.execute(context, list);
                        }
                    }
                });
            }
        });
        memberBrowseBrowseList.execute(context);
    }

    @Override
    public void onRightClick(View view) {
        // Flips delete mode; the ShopCarCallBack set above handles the bar, layout and label
        // changes that follow.
        browsingHistoryAdapter.deleteType(!browsingHistoryAdapter.isDeleteType());
    }

    // ----------------------------------------------------------------------
    // conn
    // ----------------------------------------------------------------------
    private MemberBrowseBrowseList memberBrowseBrowseList = new MemberBrowseBrowseList(new AsyCallBack<MemberBrowseBrowseList.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberBrowseBrowseList.Info info) throws Exception {
            // setList replaces the whole list on every load, including reloads through
            // onDateChange.
            browsingHistoryAdapter.setList(info.list);
        }
    });

    private MemberBrowseBrowseDelGet memberBrowseBrowseDelGet = new MemberBrowseBrowseDelGet(new AsyCallBack<MemberBrowseBrowseDelGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, MemberBrowseBrowseDelGet.Info info) throws Exception {
            // Rows are removed only on code 200; otherwise the server's message is shown and the
            // list is left as it was.
            if (info.code == 200) {
                UtilToast.show("删除成功");
                browsingHistoryAdapter.deleteGood((List) o);

                // Calls onMyCollectionGoods on the My fragment's registered callback; if that
                // callback is absent or of another type, the exception is ignored.
                try{
                    ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                }catch (Exception e){

                }
            } else {
                UtilToast.show(toast);
            }
        }
    });

    // ----------------------------------------------------------------------
    // callback
    // ----------------------------------------------------------------------
    public class CallBakc implements AppCallBack {
        public void onDateChange() {
            memberBrowseBrowseList.execute(context);
        }
    }
}
