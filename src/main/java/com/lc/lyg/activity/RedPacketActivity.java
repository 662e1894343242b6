/*
 * Shows red packets in three tabs (unused, used, expired), all served by one MemberMyPocketAsyGet
 * request and one RedPacketAdapter. A tab click highlights that tab, sets the adapter mode (0, 1,
 * 2), resets to page 1 and sets the status/time filter before executing. Refresh and load-more
 * reuse whatever filter the last tab set. The shared callback replaces the list for type 0 and
 * appends otherwise. currentInfo keeps the last response's paging data.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.RedPacketAdapter;
import com.lc.lyg.conn.MemberMyPocketAsyGet;
import com.lc.lyg.view.AsyActivityView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class RedPacketActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.redpacket_tab_unused, isClick = true)
    private ViewGroup unuse;
    //已使用
    @BoundView(value = R.id.redpacket_tab_used, isClick = true)
    private ViewGroup usedhistory;
    //过期
    @BoundView(value = R.id.redpacket_tab_stale, isClick = true)
    private ViewGroup stale;
    private RedPacketAdapter adapter;
    @BoundView(R.id.redpacket_xrecyclerview)
    private XRecyclerView xRecyclerView;
    private MemberMyPocketAsyGet memberMyPocketAsyGet = new MemberMyPocketAsyGet(new AsyCallBack<MemberMyPocketAsyGet.Info>() {

        @Override
        public void onSuccess(String toast, int type, Object o, MemberMyPocketAsyGet.Info info) throws Exception {
            // Paging fields used by onLoadMore.
            currentInfo = info;
            if (type == 0) {
                adapter.setList(info.list);
                // Only an empty first page shows the empty state. An empty appended page leaves
                // the list as it is.
                if (info.list.size()==0) {
                    AsyActivityView.nothing(context,MemberMyPocketAsyGet.class);
                }
            } else {
                adapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
            // The tab bar is made visible once any request finishes, whether it succeeded or not.
            tabView.setVisibility(View.VISIBLE);
        }
    });
    @BoundView(R.id.redpacket_tab)
    private View tabView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_redpacket);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("红包");
        setRightName("使用规则");
        xRecyclerView.setAdapter(adapter = new RedPacketAdapter(this));
        xRecyclerView.setLayoutManager(adapter.verticalLayoutManager(this));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                memberMyPocketAsyGet.page = 1;
                memberMyPocketAsyGet.execute(RedPacketActivity.this, false);
            }

            @Override
            public void onLoadMore() {
                // Same test as the promotion list. Example: total 12, current_page 1, per_page 10
                // gives 12 > 10, so page 2 loads. On page 2, 12 > 20 is false.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    memberMyPocketAsyGet.page = currentInfo.current_page + 1;
                    memberMyPocketAsyGet.execute(RedPacketActivity.this, false, 1);
                } else {
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                }
            }
        });

        // Selecting the unused tab also makes the first request. It must come after the adapter is
        // created, because onClick calls adapter.setUnused.
        onClick(unuse);


    }


    private MemberMyPocketAsyGet.Info currentInfo;

    @Override
    public void onRightClick(View v) {
        startVerifyActivity(RedPocketRegulationsActivity.class);
    }

    @Override
    public void onClick(View v) {
        // All three tabs are reset first, so only the clicked one stays highlighted.
        setTab(unuse, false);
        setTab(usedhistory, false);
        setTab(stale, false);
        setTab((ViewGroup) v, true);
        switch (v.getId()) {
            case R.id.redpacket_tab_unused:
                adapter.setUnused(0);
                memberMyPocketAsyGet.page = 1;
                // Filters: unused is status "0" and time "0", used is status "1" and time "0",
                // expired is status "0" and time "1".
                memberMyPocketAsyGet.status = memberMyPocketAsyGet.time = "0";
                memberMyPocketAsyGet.execute(this);
                break;
            case R.id.redpacket_tab_used:
                adapter.setUnused(1);
                memberMyPocketAsyGet.page = 1;
                memberMyPocketAsyGet.time = "0";
                memberMyPocketAsyGet.status = "1";
                memberMyPocketAsyGet.execute(this);
                break;
            case R.id.redpacket_tab_stale:
                adapter.setUnused(2);
                memberMyPocketAsyGet.page = 1;
                memberMyPocketAsyGet.time = "1";
                memberMyPocketAsyGet.status = "0";
                memberMyPocketAsyGet.execute(this);
                break;
        }
    }

    /**
     * Expects child 0 to be a TextView and child 1 an indicator view. Any mismatch throws, the
     * exception is swallowed, and the tab is left unstyled.
     */
    private void setTab(ViewGroup viewGroup, boolean isSelect) {
        try {
            if (isSelect) {
                ((TextView) viewGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.e7));
                viewGroup.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.e7));
            } else {
                ((TextView) viewGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.s72));
                viewGroup.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.eight0));
            }
        } catch (Exception e) {

        }

    }
}
