/*
 * Base for countdown displays. While the view is attached, a broadcast receiver takes a
 * millisecond value, UtilTime splits it into four strings, and onTime hands them to the subclass.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fenrilio.helper.receiver.AppReceiver;
import com.fenrilio.helper.util.UtilTime;

public abstract class CountDownView extends LinearLayout {

    private CountDownReceiver receiver = new CountDownReceiver();

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(receiver, new IntentFilter(receiver.createAction()));
        // Zeros fill the display before the first broadcast arrives.
        onTime("00", "00", "00", "00");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the attach-time registration; Android throws when asked to unregister a
        // receiver that is not registered.
        getContext().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    public abstract void onTime(String day, String hour, String minute, String second);

    public class CountDownReceiver extends AppReceiver {

        private UtilTime utilTime = new UtilTime() {
            @Override
            public void onConversion(String day, String hour, String minute, String second) {
                // CountDownView.this reaches the enclosing view from inside the receiver's
                // converter.
                CountDownView.this.onTime(day, hour, minute, second);
            }
        };

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "millis" extra reads as 0.
            utilTime.loadMillisecond(UtilTime.DATE_HOUR_MINUTE_SECOND, intent.getLongExtra("millis", 0));
        }
    }
}
