/*
 * Countdown display with one text view per time part; each string from CountDownView's onTime is
 * shown exactly as given, with no splitting or formatting.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lc.lyg.R;

public class CountDownTwoView extends CountDownView {

    private TextView day, hour, minute, second;

    public CountDownTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_count_down_two, this);
        day = (TextView) findViewById(R.id.count_down_two_day);
        hour = (TextView) findViewById(R.id.count_down_two_hour);
        minute = (TextView) findViewById(R.id.count_down_two_minute);
        second = (TextView) findViewById(R.id.count_down_two_second);
    }

    @Override
    public void onTime(String day, String hour, String minute, String second) {
        // The this. prefix is needed because the parameters share the field names; without it each
        // setText would target a String parameter and would not compile.
        this.day.setText(day);
        this.hour.setText(hour);
        this.minute.setText(minute);
        this.second.setText(second);
    }
}
