/*
 * Countdown display that writes all four time parts into one text view, relying on CountDownView2
 * to receive the ticks.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;

public class CountDownOneView extends CountDownView2 {

    private ImageView arrow;
    private TextView time;

    public CountDownOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_count_down_one, this);
        time = (TextView) findViewById(R.id.home_rushs_time);
    }

    @Override
    public void onTime(String day, String hour, String minute, String second) {
        // Example: day "01", hour "02", minute "03" and second "04" show as "01 : 02 : 03 : 04".
        time.setText(day + " : " + hour + " : " + minute + " : " + second);
    }
}
