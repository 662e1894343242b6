/*
 * Base for countdown displays such as CountDownOneView. A receiver registered while the view is
 * attached takes each broadcast's millisecond value, UtilTime turns it into day, hour, minute and
 * second strings, and these go to the abstract onTime.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fenrilio.helper.receiver.AppReceiver;
import com.fenrilio.helper.util.UtilTime;

public abstract class CountDownView2 extends LinearLayout {

    private CountDownReceiver2 receiver = new CountDownReceiver2();

    public CountDownView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(receiver, new IntentFilter(receiver.createAction()));
        // Shows "00" in every part until the first broadcast.
        onTime("00", "00", "00", "00");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before super keeps the pairing with onAttachedToWindow; Android rejects
        // unregistering a receiver that was never registered.
        getContext().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    public abstract void onTime(String day, String hour, String minute, String second);

    public class CountDownReceiver2 extends AppReceiver {

        private UtilTime utilTime = new UtilTime() {
            @Override
            public void onConversion(String day, String hour, String minute, String second) {
                CountDownView2.this.onTime(day, hour, minute, second);
            }
        };

        @Override
        public void onReceive(Context context, Intent intent) {
            // Without a "millis" extra the value is 0.
            utilTime.loadMillisecond(UtilTime.DATE_HOUR_MINUTE_SECOND, intent.getLongExtra("millis", 0));
        }
    }
}
