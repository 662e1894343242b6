// Stand-in for GridPasswordView's (com.jungly:gridpasswordview) ImeDelBugFixedEditText: the view's hidden input field.
package com.jungly.gridpasswordview.imebugfixer;

import android.content.Context;
import android.widget.EditText;

public class ImeDelBugFixedEditText extends EditText {
    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }
}
