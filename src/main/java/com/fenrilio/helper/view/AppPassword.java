/*
 * A password EditText. It can validate its text against an optional confirmation field, and it can
 * switch between masked and plain display.
 */
package com.fenrilio.helper.view;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/** Password field with show/hide. */
public class AppPassword extends EditText {

    public AppPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The password; throws when empty or, with a non-null confirm field, when the two differ. */
    public String getTextString(AppPassword confirm) throws Exception {
        String text = getText().toString();
        // The && binds tighter than ||. A null confirm therefore checks only emptiness, and the
        // text is not trimmed, so "abc " and "abc" differ.
        if (text.isEmpty() || confirm != null && !text.equals(confirm.getText().toString())) {
            throw new Exception("empty or unconfirmed password");
        }
        return text;
    }

    /**
     * Passing true masks the text with dots; false shows it plainly.
     */
    public void isPassword(boolean hidden) {
        setTransformationMethod(hidden ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after the transformation method is swapped.
        setSelection(length());
    }
}
