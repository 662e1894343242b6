/*
 * Shows a logistics timeline. Each LogisticInfoItem becomes one row with its text and time, and
 * the row's position decides which connector pieces and which icon appear, so the first and last
 * rows look different from the middle ones.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.io.Serializable;

public class LogisticInfoAdapter extends AppRecyclerAdapter {
    public LogisticInfoAdapter(Context context) {
        super(context);
        addItemHolder(LogisticInfoItem.class, LogisticInfoView.class);
    }

    public static class LogisticInfoView extends ViewHolder<LogisticInfoItem> {

        @BoundView(R.id.item_logistic_iv)
        private ImageView imageView;
        @BoundView(R.id.item_logistic_tc_content)
        private TextView content;
        @BoundView(R.id.item_logistic_tc_time)
        private TextView time;
        @BoundView(R.id.item_logistic_view0)
        private View view0;
        @BoundView(R.id.item_logistic_line)
        private View line;


        public LogisticInfoView(AppRecyclerAdapter adapter, Context context, View itemV) {
            super(adapter, context, itemV);
        }

        @Override
        public int resourceId() {
            return R.layout.item_logistic_adver;
        }

        @Override
        public void load(int postion, LogisticInfoItem logisticInfoItem) {
            content.setText(logisticInfoItem.content);
            time.setText(logisticInfoItem.time);
            // The segment above the icon is hidden on row 0 and the line below it on the last row.
            // Example: with three rows, row 0 drops view0, row 2 drops line and row 1 keeps both;
            // a single row drops both.
            view0.setVisibility(postion == 0 ? View.GONE : View.VISIBLE);
            line.setVisibility(postion != adapter.getList().size() - 1 ? View.VISIBLE : View.GONE);
            // Row 0 gets the distinct first-entry icon, and every later row shares the second one.
            if (postion == 0) {
                imageView.setImageResource(R.mipmap.logistics_first);
            } else {
                imageView.setImageResource(R.mipmap.logistics_second);
            }
        }
    }


    public static class LogisticInfoItem extends Item implements Serializable {
        public String content, time, ftime;
    }
}
