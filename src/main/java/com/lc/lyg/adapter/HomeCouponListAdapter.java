/*
 * Shows coupon cards and switches each card between a claim layout and a use layout by its
 * receive_status. The adapter registers the one bean/holder pair. It keeps a public callback that
 * the holder reads back through its adapter reference, so a claim tap reports only the coupon id
 * and the host does the claiming. A use tap opens NavigationActivity directly.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.lc.lyg.R;
import com.lc.lyg.activity.NavigationActivity;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.text.NumberFormat;

public class HomeCouponListAdapter extends AppRecyclerAdapter {
    public HomeCouponListAdapter(Context context) {
        super(context);
        addItemHolder(HomeCouponBean.class, HomeCouponView.class);
    }

    /**
     * Stays null until setOnItemClickCallBack is called; until then claim taps do nothing.
     */
    public onItemClickCallBack onItemClickCallBack;

    public void setOnItemClickCallBack(HomeCouponListAdapter.onItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }

    /**
     * Plain data row: prices and times are shown as they arrive as strings, and the two counts
     * feed the progress ring.
     */
    public static class HomeCouponBean extends Item {
        public String id;
        public String title;
        public String actual_price;
        public String start_time;
        public String end_time;
        public int number_count;
        public int number;
        public String virtual_price;
        public int receive_status;
    }

    public static class HomeCouponView extends ViewHolder<HomeCouponBean> {
        @BoundView(R.id.item_couponhome_money)
        private TextView money;
        @BoundView(R.id.item_couponhome_virtual_price)
        private TextView virtual_price;
        @BoundView(R.id.item_couponhome_title)
        private TextView title;
        @BoundView(R.id.item_couponhome_time)
        private TextView time;
        @BoundView(R.id.item_couponhome_arcprogress)
        private ArcProgress arcProgressBar;
        @BoundView(R.id.item_couponhome_getcoupon)
        private LinearLayout getCoupon;
        @BoundView(R.id.item_couponhome_usecoupon)
        private LinearLayout usecoupon;
        @BoundView(R.id.item_couponhome_bg)
        private View bg;

        public HomeCouponView(AppRecyclerAdapter adapter, Context context, View parentView) {
            super(adapter, context, parentView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_home_coupon_list;
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public void load(int index, HomeCouponBean item) {
            money.setText("" + item.virtual_price);
            virtual_price.setText("消费满" + item.actual_price + "元使用");
            title.setText(item.title);
            // A receive_status of 2 selects the claim layout; every other value, including 0,
            // falls to the use layout with the date range.
            if (item.receive_status == 2) {
                time.setVisibility(View.GONE);
                usecoupon.setVisibility(View.GONE);
                getCoupon.setVisibility(View.VISIBLE);
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(0);
                // Gives the share of number_count not covered by number, as a whole percent. With
                // no fraction digits, 200 and 50 give 150/200*100 = 75, so "75"; 3 and 1 give
                // 66.67, rounded to "67". parseInt needs a plain integer string, so number_count
                // has to be positive.
                String result = numberFormat.format((float) (item.number_count - item.number) / (float) item.number_count * 100);
                // The same string drives the ring and the text in child 1 of getCoupon; child 2 is
                // taken as the claim button, so the layout's child order must hold.
                arcProgressBar.setProgress(Integer.parseInt(result));
                ((TextView) getCoupon.getChildAt(1)).setText(result + "%");
                ((TextView) getCoupon.getChildAt(2)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter is cast back to this class to reach the callback set on the
                        // shared adapter instance.
                        if (((HomeCouponListAdapter) adapter).onItemClickCallBack != null) {
                            ((HomeCouponListAdapter) adapter).onItemClickCallBack.onItemClick(item.id);
                        }
                    }
                });
            } else {
                time.setVisibility(View.VISIBLE);
                // Start and end times are joined with a bare hyphen, with no formatting.
                time.setText(item.start_time + "-" + item.end_time);
                getCoupon.setVisibility(View.GONE);
                arcProgressBar.setVisibility(View.GONE);
                usecoupon.setVisibility(View.VISIBLE);
                ((TextView) usecoupon.getChildAt(1)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens NavigationActivity without extras, so the coupon's id is not
                        // passed on.
                        context.startActivity(new Intent(context, NavigationActivity.class));
                    }
                });
            }
        }
    }

    /**
     * Implemented by the host screen, which receives the id of the coupon whose claim button was
     * tapped.
     */
    public interface onItemClickCallBack {
        void onItemClick(String id);
    }
}
