/*
 * Lists the goods in one shop item from the Intent and opens GoodEvaluateActivity for any good the
 * user chooses to review. When that review succeeds, the good's status is set to "1" in place and
 * the list redraws, so it shows as reviewed without reloading.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lc.lyg.R;
import com.lc.lyg.adapter.GoodsEvaluateAdapter;
import com.lc.lyg.recycler.item.OrderGoodItem;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.util.List;

/**
 * 商品评论
 */
public class GoodsEvaluateActivity extends BaseActivity {

    @BoundView(R.id.goods_evaluate_recycler_view)
    private RecyclerView recyclerView;

    public OrderGoodItem orderGoodItem;
    private GoodsEvaluateAdapter goodsEvaluateAdapter;
    private List<AppCarAdapter.GoodItem> shopItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_goods_evaluate);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {

        setTitleName("发表评论");

        recyclerView.setAdapter(goodsEvaluateAdapter = new GoodsEvaluateAdapter(context));
        recyclerView.setLayoutManager(goodsEvaluateAdapter.verticalLayoutManager(context));

        // Only the goods list of the serialized ShopItem is kept, and the adapter shows it
        // directly.
        shopItem = ((AppCarAdapter.ShopItem) getIntent().getSerializableExtra("ShopItem")).goods;

        goodsEvaluateAdapter.setList(shopItem);

        goodsEvaluateAdapter.setOnEvaluateListerner(new GoodsEvaluateAdapter.OnEvaluateListerner() {
            @Override
            public void onEvaluate(final OrderGoodItem item) {
                GoodEvaluateActivity.StartActivity(context, item, new GoodEvaluateActivity.OnEvaluateCallBack() {
                    @Override
                    public void onSuccess() {
                        // Changes the same item object that the adapter holds, so a redraw is
                        // enough to update its row.
                        item.status = "1";
                        goodsEvaluateAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

}
