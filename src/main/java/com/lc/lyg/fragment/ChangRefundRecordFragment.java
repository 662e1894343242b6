/*
 * Shows a paged list of refund records, fetched with MemberOrderOrderRefundRecordGet into an
 * XRecyclerView. Pull-to-refresh requests page 1 with type 0, which replaces the adapter's list.
 * Load-more requests the next page with type 1, which appends. The last reply is kept in
 * currentInfo to decide whether another page exists. A ChangRefundRecordCallBack is registered so
 * that other screens, such as the apply fragment, can force a reload. Creating that callback also
 * performs the first load.
 */
package com.lc.lyg.fragment;

import android.os.Bundle;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.ChangRefundRecordAdapter;
import com.lc.lyg.conn.MemberOrderOrderRefundRecordGet;
import com.lc.lyg.view.AsyActivityView;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;

public class ChangRefundRecordFragment extends AppV4Fragment {

    @BoundView(R.id.chang_refund_record_recycler_view)
    private XRecyclerView xRecyclerView;

    private ChangRefundRecordAdapter changRefundRecordAdapter;
    /**
     * Holds the paging fields (total, per_page, current_page) of the most recent reply. It stays
     * null until the first reply arrives.
     */
    private MemberOrderOrderRefundRecordGet.Info currentInfo;

    private MemberOrderOrderRefundRecordGet memberOrderOrderRefundRecordGet = new MemberOrderOrderRefundRecordGet(new AsyCallBack<MemberOrderOrderRefundRecordGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberOrderOrderRefundRecordGet.Info info) throws Exception {
            currentInfo = info;
            // A type of 0 means a refresh, which replaces the rows and shows the empty view when
            // there are none. Any other type appends the page to the existing rows.
            if (type == 0) {
                changRefundRecordAdapter.setList(info.list);
                if (info.list.size() == 0) {
                    AsyActivityView.nothing(getActivity(), MemberOrderOrderRefundRecordGet.class);
                }
            } else {
                changRefundRecordAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both indicators are stopped, because the same request object serves refresh and
            // load-more.
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
        }
    });

    @Override
    protected int layoutId() {
        return R.layout.fragment_chang_refund_record;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        xRecyclerView.setAdapter(changRefundRecordAdapter = new ChangRefundRecordAdapter(getActivity()));
        xRecyclerView.setLayoutManager(changRefundRecordAdapter.verticalLayoutManager(getActivity()));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                memberOrderOrderRefundRecordGet.page = 1;
                memberOrderOrderRefundRecordGet.execute(getActivity(), false, 0);
            }

            @Override
            public void onLoadMore() {
                // No request is sent when no reply has arrived yet or all rows are already loaded.
                // For example, with total 25 and per_page 10, current_page 2 gives 25 <= 20, which
                // is false, so page 3 is requested. At current_page 3, 25 <= 30 is true, so
                // loading stops.
                if (currentInfo == null || currentInfo.total <= currentInfo.per_page * currentInfo.current_page) {
                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();
                } else {

                    memberOrderOrderRefundRecordGet.page = currentInfo.current_page + 1;
                    memberOrderOrderRefundRecordGet.execute(getActivity(), false, 1);
                }
            }
        });
        // 用于外部通知刷新
        setAppCallBack(new ChangRefundRecordCallBack().refresh());
    }

    public class ChangRefundRecordCallBack implements AppCallBack {
        /**
         * Resets the request to page 1 and executes it without a type argument. It returns this,
         * so the callback can be created, loaded and registered in a single expression.
         */
        public ChangRefundRecordCallBack refresh() {
            memberOrderOrderRefundRecordGet.page = 1;
            memberOrderOrderRefundRecordGet.execute(getActivity());
            return this;
        }
    }

}
