/*
 * Lists redeemable point-shop items and gates each exchange button on the user's point balance.
 * The constructor maps each item bean to CommisionDetailView; load fills title, image and price,
 * then installs a click handler that reads the static addressBean set through setDate. Because
 * that field is static, every instance of the adapter shares one balance, and setDate must run
 * before a click has any effect.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.CreditsExChangeActivity;
import com.lc.lyg.conn.IntergalGet;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.util.UtilToast;

public class IntergalDetailAdapter extends AppRecyclerAdapter {

    /**
     * Shared by all instances and read only when an exchange button is clicked; while it is null,
     * clicks do nothing.
     */
    public static IntergalGet.Info.AddressBean addressBean;

    public IntergalDetailAdapter(Context context) {
        super(context);
        addItemHolder(IntergalGet.Info.DateBean.IntergalBean.class, CommisionDetailView.class);
    }

    public static class CommisionDetailView extends ViewHolder<IntergalGet.Info.DateBean.IntergalBean> {

        @BoundView(R.id.item_integral_tv_content)
        private TextView content;
        @BoundView(R.id.item_integral_iv)
        private ImageView image;
        @BoundView(R.id.item_integral_tv_integral)
        private TextView integral;
        @BoundView(R.id.item_integral_exchange)
        private ViewGroup exchange;


        public CommisionDetailView(AppRecyclerAdapter adapter, Context context, View itemV) {
            super(adapter, context, itemV);
        }

        @Override
        public int resourceId() {
            return R.layout.item_integal_detail;
        }


        @Override
        public void load(final int postion, final IntergalGet.Info.DateBean.IntergalBean promotionItem) {
            content.setText(promotionItem.title);
            // The picture path from the item is appended to a fixed host prefix to form the full
            // image address.
            GlideLoader.getInstance().get(object, "http://mall.example/"+promotionItem.picUrl, image);
            integral.setText("积分 : "+promotionItem.price);
            exchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addressBean!=null) {
                        // Both strings are parsed as doubles, so each must hold a number. Example:
                        // a price of 300 against a balance of 250 shows the insufficient-points
                        // toast, while a price of 200 goes on to the stock check.
                        if (Double.parseDouble(promotionItem.price)>Double.parseDouble(addressBean.myIntergal)) {
                            UtilToast.show("您的积分不足,无法兑换");
                        } else {
                            // Only a positive stock count opens the exchange screen, carrying the
                            // item and the address bean as extras; zero or less shows the
                            // out-of-stock toast.
                            if (promotionItem.number > 0) {
                                context.startActivity(new Intent(context, CreditsExChangeActivity.class)
                                        .putExtra("IntergalBean", promotionItem)
                                        .putExtra("AddressBena", addressBean));
                            } else {
                                UtilToast.show("商品数量不足,无法兑换");
                            }
                        }
                    }
                }
            });
        }
    }

    public void setDate(IntergalGet.Info.AddressBean addressBean) {
        IntergalDetailAdapter.addressBean = addressBean;
    }
}
