/*
 * Runs the shopping cart screen. On activity creation it wires a pull-to-refresh list backed by
 * CarAdapter. Adapter callbacks keep the edit label, the settle/delete button, the total and the
 * select-all check in step with the adapter. Loading the cart chains a second recommendations
 * request, and the two results are merged into the adapter. The bottom button either deletes the
 * selected cart rows or requests an order confirmation and then opens ConfirmOrderActivity. The
 * edit button's text doubles as the mode flag: "编辑" means normal mode, "完成" means delete mode.
 */
package com.lc.lyg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.activity.ConfirmOrderActivity;
import com.lc.lyg.adapter.CarAdapter;
import com.lc.lyg.conn.CarGuessYouLikeGet;
import com.lc.lyg.conn.MemberOrderOrderAffirmGet;
import com.lc.lyg.conn.MemberShoppingCartCartDestroyGet;
import com.lc.lyg.conn.MemberShoppingCartCartListGet;
import com.lc.lyg.view.CheckView;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilFormat;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

public class CarFragment extends AppV4Fragment implements View.OnClickListener {


    @BoundView(R.id.car_rl_bg)
    private RelativeLayout bg;
    @BoundView(R.id.car_recycler_view)
    private XRecyclerView recyclerView;
    @BoundView(R.id.car_check_all)
    private CheckView check;
    @BoundView(R.id.car_edit)
    private TextView edit;
    @BoundView(R.id.car_settle_delete)
    private TextView settleDelete;
    @BoundView(R.id.car_total)
    private TextView total;
    @BoundView(R.id.car_total_layout)
    private View tatalLayout;
    @BoundView(R.id.car_bottom_layout)
    private View bottomLayout;

    /**
     * Created in onActivityCreated; every callback and click handler below assumes it is already
     * set.
     */
    private CarAdapter carAdapter;

    @Override
    protected int layoutId() {
        return R.layout.fragment_car;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
            // Only pull-to-refresh is used; onLoadMore is left empty because loading more is
            // switched off.
            recyclerView.setLoadingMoreEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(carAdapter = new CarAdapter(getActivity()));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Reruns the cart request with the user_id that CarCallBack.onRefresh already
                    // stored on it.
                    memberShoppingCartCartListGet.execute(getActivity(), false);
                }

                @Override
                public void onLoadMore() {

                }
            });
            carAdapter.setShopCarCallBack(new AppCarAdapter.ShopCarCallBack() {

                @Override
                protected void onAccountingEnd() {
                    Log.e("onAccountingEnd: ",carAdapter.getList().size()+"carAdapter.getList().size()");
                    if (carAdapter.getList().size() == 0) {

                    }
                }

                @Override
                protected void onDeleteTypeChange(boolean isDelete) {
                    // In delete mode the total row becomes INVISIBLE rather than GONE, so the
                    // bottom bar keeps its layout.
                    if (isDelete) {
                        edit.setText("完成");
                        settleDelete.setText("删除");
                        tatalLayout.setVisibility(View.INVISIBLE);
                    } else {
                        edit.setText("编辑");
                        tatalLayout.setVisibility(View.VISIBLE);
                        // When leaving delete mode, the selection is queried again so the button
                        // shows the current count, e.g. three selected rows give "结算(3)".
                        if (!carAdapter.isDeleteType()) {
                            carAdapter.getSelected(new AppCarAdapter.OnSelectedCallBack() {
                                @Override
                                public void onSelected(List<AppCarAdapter.GoodItem> list, int count) {
                                    settleDelete.setText("结算(" + count + ")");
                                }
                            });
                        }
                    }
                }

                @Override
                protected void onTotalChange(float total) {
                    // The adapter reports a float; UtilFormat formats it and "￥" is prefixed.
                    CarFragment.this.total.setText("￥" + UtilFormat.getInstance().formatPrice(total));

                }

                @Override
                protected void onSelectAllChange(boolean isSelectAll) {
                    check.setCheck(isSelectAll, false);
                }

            });


            getView().findViewById(R.id.car_check_all_layout).setOnClickListener(CarFragment.this);
            edit.setOnClickListener(this);
            settleDelete.setOnClickListener(this);
            // onRefresh returns this, so saving the uid, starting the first load and registering
            // the callback happen in one expression.
            setAppCallBack(new CarCallBack().onRefresh(BaseApplication.BasePreferences.readUid()));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_edit:
                // A "编辑" label means delete mode is being entered, so true is passed; a "完成" label
                // passes false and leaves delete mode.
                carAdapter.deleteType(edit.getText().toString().equals("编辑"));
                break;
            case R.id.car_check_all_layout:
                // The check view is toggled first, and its new state is then pushed to every row
                // through the adapter.
                check.setCheck(!check.isCheck());
                carAdapter.selectAll(check.isCheck());
                break;
            case R.id.car_settle_delete:
                // The selection arrives through a callback. An empty selection only shows a toast
                // and sends no request.
                carAdapter.getSelected(new AppCarAdapter.OnSelectedCallBack() {
                    @Override
                    public void onSelected(List<AppCarAdapter.GoodItem> list, int count) {
                        String id = "";
                        if (list.size() == 0) {
                            UtilToast.show("请选择商品");
                        } else if (carAdapter.isDeleteType()) {
                            // Cart ids are joined with commas and the trailing comma is stripped,
                            // e.g. cart_ids 5 and 8 give "5,8," and then "5,8".
                            for (int i = 0; i < list.size(); i++) {
                                id += ((CarAdapter.GoodItem)(list.get(i))).cart_id+",";
                            }
                            if (id.length()>0){
                                id = id.substring(0,id.length()-1);
                            }
                            memberShoppingCartCartDestroyGet.id = id;
                            memberShoppingCartCartDestroyGet.execute(getContext(), list);
                            // The label reads "完成" at this point, so false is passed and the
                            // screen leaves delete mode right after the request is issued, without
                            // waiting for its result.
                            carAdapter.deleteType(edit.getText().toString().equals("编辑"));
                        } else {
                            // Goods ids and cart ids are built in the same loop, so position n in
                            // each string refers to the same row, e.g. rows (id 11, cart 5) and
                            // (id 12, cart 8) give "11,12" and "5,8".
                            String goods_id = "";
                            String cart_id = "";
                            for (int i = 0; i < list.size(); i++) {
                                CarAdapter.GoodItem object = (CarAdapter.GoodItem) list.get(i);
                                goods_id += object.id + ",";
                                cart_id+=object.cart_id+",";
                            }
                            if (goods_id.length() > 0) {
                                goods_id = goods_id.substring(0, goods_id.length() - 1);
                            }
                            if (cart_id.length() > 0) {
                                cart_id = cart_id.substring(0, cart_id.length() - 1);
                            }
                            memberOrderOrderAffirmGet.goods_id = goods_id;
                            memberOrderOrderAffirmGet.cart_id = cart_id;
                            // A successful response opens the confirm-order screen; see
                            // memberOrderOrderAffirmGet below.
                            memberOrderOrderAffirmGet.execute(getActivity());
                        }
                    }
                });
                break;
            default:
                break;

        }
    }

    /**
     * The cart response is not shown directly. A recommendations request is fired first, and its
     * callback merges both lists before anything reaches the adapter.
     */
    public MemberShoppingCartCartListGet memberShoppingCartCartListGet = new MemberShoppingCartCartListGet(new AsyCallBack<List<AppRecyclerAdapter.Item>>() {
        @Override
        public void onSuccess(String toast, int type, final List<AppRecyclerAdapter.Item> list) throws Exception {

                new CarGuessYouLikeGet(new AsyCallBack<CarGuessYouLikeGet.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, Object object, CarGuessYouLikeGet.Info info) throws Exception {
                        // When the cart list does not hold exactly two items, its first item is
                        // dropped before the size check below.
                        if (list.size()!=2)
                        {
                            list.remove(0);
                        }
                        Log.e("onSuccess: ", "list.size():"+list.size());
                        // Exactly two items hides the edit button and bottom bar and lets the list
                        // fill its parent with no padding. Any other size shows them and pads the
                        // list bottom by the screen-scaled height of 100.
                        if (list.size()==2)
                        {
                            edit.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                            recyclerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                            recyclerView.setPadding(0,0,0,0);
                        }else {
                            edit.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            recyclerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                            recyclerView.setPadding(0,0,0, ScaleScreenHelperFactory.getInstance().getWidthHeight(100));
                        }
                        // Recommendation rows are appended after the cart rows, then the whole
                        // list replaces the adapter's contents and the select-all check is
                        // cleared.
                        list.addAll(info.list);
                        carAdapter.setList(list);
                        check.setCheck(false, false);
                    }
                }).execute(getContext(), false);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Stops the pull-to-refresh indicator once the cart request finishes.
            recyclerView.refreshComplete();
        }
    });

    /**
     * Deletes the carts whose comma-joined ids were set on the request. A code of 200 shows a
     * success toast and reloads the cart; any other code shows the server's message.
     */
    public MemberShoppingCartCartDestroyGet memberShoppingCartCartDestroyGet = new MemberShoppingCartCartDestroyGet(new AsyCallBack<MemberShoppingCartCartDestroyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object object, MemberShoppingCartCartDestroyGet.Info info) throws Exception {
            if (info.code == 200) {
                UtilToast.show("删除成功");
                memberShoppingCartCartListGet.execute(getContext());
            } else {
                UtilToast.show(toast);
            }
        }
    });

    /**
     * Passes the confirmation info to ConfirmOrderActivity under the key
     * "MemberOrderOrderAffirmGet.Info", with a "type" extra of "0".
     */
    private MemberOrderOrderAffirmGet memberOrderOrderAffirmGet = new MemberOrderOrderAffirmGet(new AsyCallBack<MemberOrderOrderAffirmGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberOrderOrderAffirmGet.Info info) throws Exception {
            startActivity(new Intent(getActivity(), ConfirmOrderActivity.class).putExtra("MemberOrderOrderAffirmGet.Info", info).putExtra("type", "0"));
        }
    });


    /**
     * onRefresh saves the uid to preferences, sets it on the cart request and starts a load, so
     * later pull-to-refresh calls reuse that uid. It returns this so the call can be chained.
     */
    public class CarCallBack implements AppCallBack {
        public CarCallBack onRefresh(String uid) {
            BaseApplication.BasePreferences.saveUid(uid);
            memberShoppingCartCartListGet.user_id = uid;
            memberShoppingCartCartListGet.execute(getActivity(), false, -100);
            return this;
        }
    }
}
