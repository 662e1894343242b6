/*
 * Shows a paged message list with the total message count in the title. The first load and
 * pull-refresh request page "1"; load-more asks for the next page with type 1 so its rows are
 * appended, while other responses replace the list. Both refresh and load-more indicators end
 * after every request.
 */
package com.lc.lyg.activity;

import android.os.Bundle;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.MessageListAdapter;
import com.lc.lyg.conn.MessageListAsyGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class MessageListActivity extends BaseActivity  {

    @BoundView(R.id.message_xrecyclerview)
    private XRecyclerView xRecyclerView;

    private MessageListAdapter messageListAdapter;

    private MessageListAsyGet.Info currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_message_list);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        xRecyclerView.setAdapter(messageListAdapter = new MessageListAdapter(this));
        xRecyclerView.setLayoutManager(messageListAdapter.verticalLayoutManager(this));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                messageListAsyGet.page = "1";
                messageListAsyGet.execute(MessageListActivity.this, false);
            }

            @Override
            public void onLoadMore() {

                // Only when more rows remain: e.g. total 25, current_page 2, per_page 10 gives 25
                // > 20, so page "3" is requested; a null currentInfo stops.
                if (currentInfo != null && currentInfo.total > (currentInfo.current_page * currentInfo.per_page) ) {
                    messageListAsyGet.page = (currentInfo.current_page + 1) + "";
                    messageListAsyGet.execute(context, false, 1);
                } else {
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                }

            }
        });

        messageListAsyGet.page="1";
        messageListAsyGet.execute(this);

    }


    /**
     * Field initializer, created before onCreate; its callbacks run only after execute in
     * onAsyLayoutInit.
     */
    private MessageListAsyGet messageListAsyGet = new MessageListAsyGet(new AsyCallBack<MessageListAsyGet.Info>() {


        @Override
        public void onSuccess(String toast, int type, Object o, MessageListAsyGet.Info info) throws Exception {
            currentInfo=info;
            // The title is updated from each page's total.
            setTitleName("消息("+info.total+")");
            if (type==0){
                messageListAdapter.setList(info.list);
            }else {
                messageListAdapter.addList(info.list);
            }

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
        }
    });

}
