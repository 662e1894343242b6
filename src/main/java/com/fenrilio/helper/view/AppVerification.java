/*
 * An EditText for the SMS code that returns the trimmed input and throws when nothing was entered.
 */
package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** SMS-code field. */
public class AppVerification extends EditText {

    public AppVerification(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The trimmed code; throws when empty. */
    public String getTextString() throws Exception {
        // Trimming means a code made only of spaces counts as empty and throws.
        String text = getText().toString().trim();
        if (text.isEmpty()) {
            throw new Exception("empty verification code");
        }
        return text;
    }
}
