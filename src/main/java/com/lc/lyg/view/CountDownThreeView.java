/*
 * Countdown display that splits each time part across two text views, one character per view.
 * CountDownView supplies the strings through onTime and starts with "00" for every part when the
 * view is attached.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lc.lyg.R;

public class CountDownThreeView extends CountDownView {

    private TextView day1, day2, hour1, hour2, min1, min2, sec1, sec2;

    public CountDownThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_count_down_three, this);
        day1 = (TextView) findViewById(R.id.count_down_three_day1);
        day2 = (TextView) findViewById(R.id.count_down_three_day2);
        hour1 = (TextView) findViewById(R.id.count_down_three_hour1);
        hour2 = (TextView) findViewById(R.id.count_down_three_hour2);
        min1 = (TextView) findViewById(R.id.count_down_three_min1);
        min2 = (TextView) findViewById(R.id.count_down_three_min2);
        sec1 = (TextView) findViewById(R.id.count_down_three_sec1);
        sec2 = (TextView) findViewById(R.id.count_down_three_sec2);
    }

    @Override
    public void onTime(String day, String hour, String minute, String second) {
        // Only the first two characters are shown: "05" puts "0" and "5" in day1 and day2, while
        // "123" shows "1" and "2". A part shorter than two characters skips its pair and leaves
        // the digits from the previous call on screen. Hours, minutes and seconds below follow the
        // same rule.
        if (day.length() > 1) {
            day1.setText(String.valueOf(day.charAt(0)));
            day2.setText(String.valueOf(day.charAt(1)));
        }
        if (hour.length() > 1) {
            hour1.setText(String.valueOf(hour.charAt(0)));
            hour2.setText(String.valueOf(hour.charAt(1)));
        }
        if (minute.length() > 1) {
            min1.setText(String.valueOf(minute.charAt(0)));
            min2.setText(String.valueOf(minute.charAt(1)));
        }
        if (second.length() > 1) {
            sec1.setText(String.valueOf(second.charAt(0)));
            sec2.setText(String.valueOf(second.charAt(1)));
        }
    }
}
