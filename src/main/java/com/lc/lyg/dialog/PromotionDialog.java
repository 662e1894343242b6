/*
 * Bottom sheet listing the goods tied to a promotion item. The constructor sets the title from the
 * item's own list size, then fetches the goods list by goods_id and hands it to a horizontal
 * adapter when the request succeeds.
 */
package com.lc.lyg.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.adapter.PromotionAdapter;
import com.lc.lyg.adapter.PromotionDialogAdapter;
import com.lc.lyg.conn.PromotionPopwinListGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class PromotionDialog extends BaseDialog {

    @BoundView(R.id.promotion_title)
    private TextView title;
    @BoundView(R.id.promotion_recycler_view)
    private RecyclerView recyclerView;
    @BoundView(R.id.good_attribute_close)
    private View close;

    /**
     * Created with the instance before the constructor body runs; its success callback writes into
     * promotionDialogAdapter, which the constructor assigns before execute is called.
     */
    private PromotionPopwinListGet promotionPopwinListGet = new PromotionPopwinListGet(new AsyCallBack<PromotionPopwinListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object data, PromotionPopwinListGet.Info info) throws Exception {
            promotionDialogAdapter.setList(info.list);
        }
    });
    private PromotionDialogAdapter promotionDialogAdapter;

    public PromotionDialog(Context context, PromotionAdapter.PromotionItem item) {
        super(context);
        // title and recyclerView are used right after this, so they must already be bound by then.
        setContentView(R.layout.dialog_promotion);
        // The count comes from item.list, not from the fetched list, so an item with 3 entries
        // shows "(3)".
        title.setText("活动提及商品(" + item.list.size() + ")");
        recyclerView.setAdapter(promotionDialogAdapter = new PromotionDialogAdapter(context));
        recyclerView.setLayoutManager(promotionDialogAdapter.horizontalLayoutManager(context));
        promotionPopwinListGet.goods_id = item.goods_id;
        promotionPopwinListGet.execute(getContext());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
