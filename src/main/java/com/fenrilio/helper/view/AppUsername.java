package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** Phone-number field. Invalid input throws without a message to the user: callers stay silent. */
public class AppUsername extends EditText {

    public AppUsername(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The trimmed number; throws unless it is an 11-digit mobile number. */
    public String getTextString() throws Exception {
        String text = getText().toString().trim();
        if (!text.matches("1\\d{10}")) {
            throw new Exception("invalid phone number");
        }
        return text;
    }
}
