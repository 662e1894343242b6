/*
 * Calendar-style recycler adapter that registers two row types, week label rows and day cells,
 * each paired with a holder that inflates its own layout and fills it in load. An item added to
 * the adapter is matched to a holder by its class, so a WeekItem is drawn by WeekView and a
 * DayItem by DayView.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class SignInAdapter extends AppRecyclerAdapter {
    public SignInAdapter(Context context) {
        super(context);
        addItemHolder(WeekItem.class, WeekView.class);
        addItemHolder(DayItem.class, DayView.class);
    }

    public static class WeekItem extends AppRecyclerAdapter.Item {
        public String week;

        public WeekItem(String week) {
            this.week = week;
        }
    }

    public static class WeekView extends ViewHolder<WeekItem> {

        @BoundView(R.id.item_week_week)
        private TextView week;

        public WeekView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_week;
        }

        @Override
        public void load(int position, WeekItem weekItem) {
            week.setText(weekItem.week);
        }
    }

    /**
     * State for one day cell; day starts as an empty string so an unset cell shows no text.
     */
    public static class DayItem extends AppRecyclerAdapter.Item {
        public String day = "";
        public boolean isSelect;
        public boolean isToday;
        public boolean isTomorrow;
    }

    public static class DayView extends ViewHolder<DayItem> {

        @BoundView(R.id.item_day_day)
        private TextView day;

        @BoundView(R.id.item_day_today)
        private View today;

        @BoundView(R.id.item_day_select)
        private View select;

        public DayView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_day;
        }

        @Override
        public void load(int position, DayItem dayItem) {
            // Both markers are hidden first because holders are reused across positions, so a
            // marker shown for one day would otherwise stay on another.
            day.setText(dayItem.day);
            today.setVisibility(View.INVISIBLE);
            select.setVisibility(View.INVISIBLE);
            // The flags are checked in a fixed order, today then selected then tomorrow, and only
            // the first true one applies; for example a day with isToday and isSelect both true
            // gets the today colour and marker while the select marker stays hidden.
            if (dayItem.isToday) {
                day.setTextColor(context.getResources().getColor(R.color.e7));
                today.setVisibility(View.VISIBLE);
            } else if (dayItem.isSelect) {
                day.setTextColor(context.getResources().getColor(R.color.white));
                select.setVisibility(View.VISIBLE);
            } else if (dayItem.isTomorrow) {
                day.setTextColor(context.getResources().getColor(R.color.s21));
            } else {
                day.setTextColor(context.getResources().getColor(R.color.s99));
            }
        }
    }
}
