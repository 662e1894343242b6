/*
 * Shows one product's reviews in a paged, pull-to-refresh list with five filter tabs: all, good,
 * medium, bad and with photos. A single shared request object carries the goods id, page, grade
 * and image filter. A tab click resets the page and both filters, then fetches. Refresh asks for
 * page 1 again, and load-more asks for the next page while the server total still exceeds the
 * pages already loaded. The response callback rewrites every tab's count, replaces or appends the
 * list depending on the request type, and stops both loading indicators when the request ends.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.EvaluateMoreAdapter;
import com.lc.lyg.adapter.GoodDetailsAdapter;
import com.lc.lyg.conn.ShopGoodsEvaluateComboListGet;
import com.lc.lyg.view.AsyActivityView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 更多评论
 */
public class EvaluateMoreActivity extends BaseActivity {

    @BoundView(R.id.evaluate_more_all)
    private TextView all;
    @BoundView(R.id.evaluate_more_fine)
    private TextView fine;
    @BoundView(R.id.evaluate_more_medium)
    private TextView medium;
    @BoundView(R.id.evaluate_more_inferior)
    private TextView inferior;
    @BoundView(R.id.evaluate_more_bask)
    private TextView bask;

    @BoundView(R.id.evaluate_more_bar)
    private View bar;

    @BoundView(R.id.evaluate_more_recycler_view)
    private XRecyclerView xRecyclerView;
    private EvaluateMoreAdapter evaluateMoreAdapter;

    /**
     * Latest page response, read by load-more for its paging fields; while it is still null,
     * load-more just stops the indicators.
     */
    private ShopGoodsEvaluateComboListGet.Info currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_evaluate_more);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("商品评论");

        xRecyclerView.setAdapter(evaluateMoreAdapter = new EvaluateMoreAdapter(this));
        xRecyclerView.setLayoutManager(evaluateMoreAdapter.verticalLayoutManager(this));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                shopGoodsEvaluateComboListGet.page = 1;
                shopGoodsEvaluateComboListGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // Example: total 45, per_page 10, current_page 4 gives 45 > 40, so page 5 is
                // requested; after page 5, 45 > 50 is false and loading stops.
                if (currentInfo != null && currentInfo.total > currentInfo.per_page * currentInfo.current_page) {
                    shopGoodsEvaluateComboListGet.page = currentInfo.current_page + 1;
                    // Type 1 tells onSuccess to append rather than replace.
                    shopGoodsEvaluateComboListGet.execute(context, false, 1);
                } else {
                    // Nothing more to load, so both indicators are stopped here because no request
                    // will end them.
                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();
                }
            }
        });
        // The caller must pass a TitleItem, or a TimeTitleItem from the time-limited screen, under
        // "TitleItem", because its id is read with no null check.
        Object item = getIntent().getSerializableExtra("TitleItem");
        shopGoodsEvaluateComboListGet.goods_id = item instanceof GoodDetailsAdapter.TimeTitleItem
                ? ((GoodDetailsAdapter.TimeTitleItem) item).id : ((GoodDetailsAdapter.TitleItem) item).id;

        // A true "type" extra opens on the with-photos tab; this call also sends the first
        // request, so goods_id must already be set above.
        onClick(getIntent().getBooleanExtra("type", false) ? bask : all);
    }

    /**
     * Selected tabs get the highlighted text colour and bottom-bar background; unselected ones get
     * the plain colour.
     */
    public void setTab(TextView textView, boolean isSelect) {
        if (isSelect) {
            textView.setTextColor(getResources().getColor(R.color.e7));
            textView.setBackgroundResource(R.drawable.layer_yellow_solid_gray_bottom);
        } else {
            textView.setTextColor(getResources().getColor(R.color.s72));
            textView.setBackgroundColor(getResources().getColor(R.color.eight0));
        }
    }

    /**
     * The view must be one of the five tab TextViews, since it is cast and matched by id.
     */
    public void onClick(View view) {
        setTab(all, false);
        setTab(fine, false);
        setTab(medium, false);
        setTab(inferior, false);
        setTab(bask, false);
        setTab((TextView) view, true);

        // Page and both filters are cleared first so a previous tab's grade or image filter never
        // leaks into the new query.
        shopGoodsEvaluateComboListGet.page = 1;
        shopGoodsEvaluateComboListGet.grade = "";
        shopGoodsEvaluateComboListGet.img = "";
        switch (view.getId()) {
            case R.id.evaluate_more_all:
                shopGoodsEvaluateComboListGet.execute(context);
                break;
            case R.id.evaluate_more_fine:
                // Grade values sent: "4" good, "3" medium, "2" bad; the photo tab sends img "true"
                // with an empty grade.
                shopGoodsEvaluateComboListGet.grade = "4";
                shopGoodsEvaluateComboListGet.execute(context);
                break;
            case R.id.evaluate_more_medium:
                shopGoodsEvaluateComboListGet.grade = "3";
                shopGoodsEvaluateComboListGet.execute(context);
                break;
            case R.id.evaluate_more_inferior:
                shopGoodsEvaluateComboListGet.grade = "2";
                shopGoodsEvaluateComboListGet.execute(context);
                break;
            case R.id.evaluate_more_bask:
                shopGoodsEvaluateComboListGet.img = "true";
                shopGoodsEvaluateComboListGet.execute(context);
                break;
        }
    }

    /**
     * Created with the activity, so it exists before onAsyLayoutInit sets its fields.
     */
    public ShopGoodsEvaluateComboListGet shopGoodsEvaluateComboListGet = new ShopGoodsEvaluateComboListGet(new AsyCallBack<ShopGoodsEvaluateComboListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ShopGoodsEvaluateComboListGet.Info info) throws Exception {
            // The tab bar appears only once a response has arrived.
            bar.setVisibility(View.VISIBLE);
            currentInfo = info;

            // Counts come from every response, so they follow the latest server totals whichever
            // tab is active.
            all.setText("全部评价\n" + "(" + info.all_count + ")");
            fine.setText("好评" + "\n(" + info.good_count + ")");
            medium.setText("中评\n" + "(" + info.centre_count + ")");
            inferior.setText("差评\n" + "(" + info.bad_count + ")");
            bask.setText("晒单\n" + "(" + info.img_count + ")");


            // Type 0 replaces the list, and an empty first page shows the empty-state view; other
            // types append.
            if (type == 0) {
                evaluateMoreAdapter.setList(info.list);
                if (info.list.size() == 0)
                    AsyActivityView.nothing(context, ShopGoodsEvaluateComboListGet.class);
            } else
                evaluateMoreAdapter.addList(info.list);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Runs when the request ends, stopping whichever indicator started it.
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
        }
    });
}
