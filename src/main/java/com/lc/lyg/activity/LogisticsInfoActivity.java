/*
 * Shows a shipment's tracking details in a list with a header that holds the product image, item
 * count and status rows. The image URL and count come from intent extras; the tracking number and
 * express_value extras are sent in one request when the screen opens. On a "200" response it fills
 * the status, carrier and waybill rows, shows the header and hands the tracking entries to the
 * adapter; any other code only shows the server's toast. The header stays invisible until that
 * success.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.LogisticInfoAdapter;
import com.lc.lyg.conn.LogisticsGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

public class LogisticsInfoActivity extends BaseActivity {


    private LinearLayoutManager linearLayoutManager;

    @BoundView(R.id.logisitics_recyclerview)
    private XRecyclerView recyclerView;
    @BoundView(R.id.head_logistics_rl)
    private ViewGroup headView;
    @BoundView(R.id.head_logistics_iv)
    private ImageView iv;

    @BoundView(R.id.head_logistics_ll_list)
    private ViewGroup list;

    @BoundView(R.id.head_logistics_tv_count)
    private TextView count;

    private LogisticInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_logistics_info);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("物流详情");

        linearLayoutManager = new LinearLayoutManager(this);
        // Refresh and load-more are off, so the list is only filled by the single request made on
        // open.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The header is inflated, scaled, and then bound, which fills the @BoundView fields iv,
        // count, list and headView from it; they are used only after this line.
        View head = BoundViewHelper.boundView(this, ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getLayoutInflater().inflate(R.layout.logistics_head,null)));
        recyclerView.addHeaderView(head);
        try {
            GlideLoader.getInstance().get(context,getIntent().getStringExtra("picUrl"),iv);
            // A missing count extra gives 0, e.g. "共0件商品"; any exception here, such as from a null
            // image URL, is swallowed.
            count.setText("共" + getIntent().getIntExtra("number",0) + "件商品");
        }catch (Exception e){}


        headView.setVisibility(View.INVISIBLE);
        recyclerView.setAdapter(adapter = new LogisticInfoAdapter(LogisticsInfoActivity.this));

        // Either extra may be null if the caller did not supply it.
        logisticsGet.express_number = getIntent().getStringExtra("express_number");
        logisticsGet.express_value = getIntent().getStringExtra("express_value");
        logisticsGet.execute(LogisticsInfoActivity.this);
    }

    /**
     * Built as a field initializer, before onCreate; its callback touches list, headView and
     * adapter only when a response arrives, after onAsyLayoutInit has set them.
     */
    private LogisticsGet logisticsGet = new LogisticsGet(new AsyCallBack<LogisticsGet.Info>(){
        @Override
        public void onSuccess(String toast, int type, Object o, LogisticsGet.Info info) throws Exception {
            if (info.code.equals("200")){
                UtilToast.show("查询成功");
                ((TextView)list.getChildAt(1)).setText("承运公司"+" :"+info.com+"快递");
                ((TextView)list.getChildAt(2)).setText("运单编号"+" :"+info.nu);
                // States "0" through "7" each map to a label; any other state leaves row 0 as it
                // was.
                if (info.state.equals("0")){
                    ((TextView)list.getChildAt(0)).setText("物流状态"+" :在途中");
                }else if (info.state.equals("1")) {
                    ((TextView)list.getChildAt(0)).setText("物流状态"+" :已揽收");
                }else if (info.state.equals("2")){
                    ((TextView)list.getChildAt(0)).setText("物流状态"+" :疑难");
                }else if (info.state.equals("3")){
                    ((TextView)list.getChildAt(0)).setText("物流状态"+" :已签收");
                }else if (info.state.equals("4")){
                    ((TextView)list.getChildAt(0)).setText("物流状态"+" :退签");
                }else if (info.state.equals("5")){
                    ((TextView)list.getChildAt(0)).setText("物流状态"+" :同城派送中");
                }else if (info.state.equals("6")){
                    ((TextView)list.getChildAt(0)).setText("物流状态"+" :退回");
                }else if (info.state.equals("7")){
                    ((TextView)list.getChildAt(0)).setText("物流状态"+" :转单");
                }
                headView.setVisibility(View.VISIBLE);
                adapter.setList(info.list);
            }else {
                UtilToast.show(toast);
            }
        }
    });

}
