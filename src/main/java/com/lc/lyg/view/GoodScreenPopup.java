/*
 * Shows a popup for entering a minimum and a maximum value and reports the result through
 * OnGoodScreenCallBack. Reset clears both fields and calls onReset while the popup stays open.
 * Confirm dismisses the popup and passes the raw field text, which may be empty. Each field's
 * TextWatcherNumber strips leading zeros as the user types.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lc.lyg.R;
import com.lc.lyg.popup.BasePopup;
import com.fenrilio.helper.bound.BoundView;

public class GoodScreenPopup extends BasePopup implements View.OnClickListener {

    @BoundView(R.id.good_screen_min)
    private EditText min;
    @BoundView(R.id.good_screen_max)
    private EditText max;

    @BoundView(R.id.good_screen_reset)
    private View reset;
    @BoundView(R.id.good_screen_confirm)
    private View confirm;

    private OnGoodScreenCallBack onGoodScreenCallBack;

    public interface OnGoodScreenCallBack {
        void onReset();

        void onGoodScreen(String min, String max);
    }

    public GoodScreenPopup(Context context, OnGoodScreenCallBack onGoodScreenCallBack) {
        super(context, R.layout.popup_good_screen);

        this.onGoodScreenCallBack = onGoodScreenCallBack;

        // Focusable lets the fields take keyboard input, and a background drawable is set because
        // on older platform versions a PopupWindow without one ignores outside touches.
        setFocusable(true);
        setOutsideTouchable(true);

        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setInputMethodMode(INPUT_METHOD_NEEDED);

        // min and max are used right after super, so they must already be bound when the base
        // constructor returns.
        min.requestFocus();
        min.addTextChangedListener(new TextWatcherNumber(min));

        max.requestFocus();
        max.addTextChangedListener(new TextWatcherNumber(max));

        reset.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.good_screen_reset:
                min.setText("");
                max.setText("");

                try {
                    // A missing callback is swallowed, so reset still clears the fields.
                    onGoodScreenCallBack.onReset();
                } catch (Exception e) {
                }

                break;
            case R.id.good_screen_confirm:
                try {
                    // dismiss runs the popup's dismiss listener before onGoodScreen is called.
                    dismiss();
                    onGoodScreenCallBack.onGoodScreen(min.getText().toString(), max.getText().toString());
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Keeps a number field from starting with zero.
     */
    public class TextWatcherNumber implements TextWatcher {

        private EditText editText;

        public TextWatcherNumber(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Removes one leading zero per pass; setText fires this watcher again, so "007"
            // becomes "07" and then "7", and a lone "0" becomes empty.
            String temp = editText.getText().toString();

            if (temp.length() == 1 && temp.equals("0"))
                editText.setText("");
            else if (temp.length() > 1 && temp.charAt(0) == '0')
                editText.setText(temp.substring(1, temp.length()));
        }
    }
}
