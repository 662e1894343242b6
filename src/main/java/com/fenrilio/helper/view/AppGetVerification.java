/*
 * A "get code" countdown button. startCountDown saves the button's label, disables it and starts
 * tick. Tick shows the remaining seconds once per second, from "60s" down to "1s". When the count
 * reaches 0 it restores the saved label and enables the button again.
 */
package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** "Get code" button: startCountDown disables it for 60 s showing the seconds left. */
public class AppGetVerification extends TextView {

    private CharSequence text;
    private int second;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (second == 0) {
                setText(text);
                setEnabled(true);
            } else {
                setText(second-- + "s");
                postDelayed(this, 1000);
            }
        }
    };

    public AppGetVerification(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        // The label is saved only when no countdown is running. During a countdown getText() would
        // return something like "37s", so a restart must keep the first saved label.
        if (second == 0) {
            text = getText();
        }
        second = 60;
        setEnabled(false);
        // Removing any pending tick first stops a restart from running two tick chains that would
        // each take a second off the count.
        removeCallbacks(tick);
        tick.run();
    }
}
