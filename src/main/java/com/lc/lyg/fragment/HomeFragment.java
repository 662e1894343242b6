/*
 * Builds the home screen: a title bar over a refreshable list filled from one IndexIndexGet
 * request, with load-more switched off. Each successful response replaces the adapter's rows, is
 * stored in currentInfo, and starts CountDownService with the response's current and end times.
 * When the service reports its state as false, sale rows at fixed positions of the latest list are
 * removed. The title bar shares the list's layout manager and opens the scanner after camera
 * permission, messages after a login check, or search.
 */
package com.lc.lyg.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.activity.LoginRegisterActivity;
import com.lc.lyg.activity.MessageListActivity;
import com.lc.lyg.activity.ScanQRCodeActivity;
import com.lc.lyg.activity.SearchActivity;
import com.lc.lyg.adapter.HomeAdapter;
import com.lc.lyg.conn.IndexIndexGet;
import com.lc.lyg.service.CountDownService;
import com.lc.lyg.view.HomeTitleView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.permission.PermissionsActivity;

public class HomeFragment extends AppV4Fragment {

    @BoundView(R.id.home_home_title)
    private HomeTitleView homeTitleView;
    @BoundView(R.id.home_recycler_view)
    private XRecyclerView recyclerView;
    private HomeAdapter homeAdapter;

    /**
     * Its callbacks use homeAdapter and recyclerView, so the request only runs after
     * onActivityCreated has set them up.
     */
    private IndexIndexGet indexIndexGet = new IndexIndexGet(new AsyCallBack<IndexIndexGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, final IndexIndexGet.Info info) throws Exception {
            homeAdapter.setList(info.list);
            currentInfo = info;
            // The service is started after every successful load, refreshes included; info is
            // final so the inner callbacks can read its times.
            CountDownService.StartService(getActivity(), new CountDownService.OnServiceCallBack() {
                @Override
                public void onService(CountDownService countDownService) {
                    countDownService.countDown(info.current_time,info.end_time);
                    // The state callback is registered under HomeFragment.class as its key.
                    countDownService.addOnStateCallBack(HomeFragment.class,new CountDownService.OnStateCallBack() {
                        @Override
                        public void onState(boolean isState) {
                            if (!isState) {
                                // This reads the latest response, not the one captured above. Its
                                // third entry is the running sale's row, or the first of the two
                                // LineItems that stand for a sale already ended when it loaded.
                                boolean ended = currentInfo.list.get(2) instanceof HomeAdapter.LineItem;
                                // When the third entry is not a LineItem, the same entry is passed
                                // as both arguments; otherwise the two LineItems in the third and
                                // fourth places are passed. The whole list is then redrawn.
                                homeAdapter.remove(currentInfo.list.get(2), currentInfo.list.get(ended ? 3 : 2));
                                homeAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
        }
    });
    /**
     * Holds the most recent response, which the countdown callback reads when its state turns
     * false.
     */
    private IndexIndexGet.Info currentInfo;

    public HomeFragment() {
    }


    @Override
    protected int layoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only pull-to-refresh is used, which is why onLoadMore below is left empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(homeAdapter = new HomeAdapter(HomeFragment.this));
        // The cast throws a ClassCastException unless verticalLayoutManager returns a
        // LinearLayoutManager; this same instance is later given to the title view.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) homeAdapter.verticalLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh re-runs the same request, so a new response replaces the rows and
                // restarts the countdown service.
                indexIndexGet.execute(getActivity(),false);
            }

            @Override
            public void onLoadMore() {

            }
        });
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                }
            });
        }else {
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                }
            });
        }
        // The title view gets the list's own layout manager instance rather than a separate one.
        homeTitleView.setLayoutManager(linearLayoutManager);
        homeTitleView.setOnTitleCallBack(new HomeTitleView.OnTitleCallBack() {
            @Override
            public void onQR() {
                // The scanner opens only after the camera permission request reports success.
                PermissionsActivity.StartActivity(new String[]{"android.permission.CAMERA"}, new PermissionsActivity.PermissionsCallBack() {
                    @Override
                    public void onSuccess() {
                        startVerifyActivity(ScanQRCodeActivity.class);
                    }
                });
            }

            @Override
            public void onMessage() {
                // The message list opens only through the login check's callback.
                LoginRegisterActivity.CheckLoginStartActivity(getActivity(), new LoginRegisterActivity.LoginCallBack() {
                    @Override
                    public void login(String user_id) {
                        startVerifyActivity(MessageListActivity.class);
                    }
                });
            }

            @Override
            public void onOther() {

                startVerifyActivity(SearchActivity.class);
            }
        });
        // Initial load; it runs last, once the adapter and layout manager are in place.
        indexIndexGet.execute(getActivity(),false,-100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the adapter's automatic scrolling when the fragment is destroyed.
        homeAdapter.stopAutoScroll();
    }
}
