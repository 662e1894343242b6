/*
 * Base activity for the app's screens. Its title-bar helpers look up views by fixed ids and set
 * text, images or visibility. Each lookup is wrapped in try/catch, so a layout without that view,
 * or with a view of another type, skips the call silently. It also tracks one EditText and one
 * PopupWindow so the back press can close the keyboard and dismiss the popup first.
 */
package com.lc.lyg.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.lyg.R;
import com.fenrilio.helper.activity.AppV4Activity;
import com.fenrilio.helper.util.UtilKeyBoard;

public class BaseActivity extends AppV4Activity {

    /**
     * Set by subclasses, as AddEditAddressActivity does, so onBackPressed knows which field's
     * keyboard to close.
     */
    public EditText editText;
    public PopupWindow popupWindow;

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setTitleName(String name) {
        try {
            ((TextView) findViewById(R.id.title_name)).setText(name);
        } catch (Exception e) {
        }
    }

    public void setRightName(String rightName) {
        try {
            TextView textView = ((TextView) findViewById(R.id.title_right_name));
            // A null name leaves the view's text and visibility as they are; the view is never
            // hidden by this method.
            if (rightName != null) {
                textView.setText(rightName);
                textView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    public void setRightImage(int id) {
        try {
            ImageView imageView = ((ImageView) findViewById(R.id.title_right_image));
            imageView.setImageResource(id);
            imageView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    public void setRight1Image(int id) {
        try {
            ImageView imageView = ((ImageView) findViewById(R.id.title_right_image1));
            imageView.setImageResource(id);
            imageView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    public void setKeyword(String keyword) {
        try {
            ((EditText) findViewById(R.id.title_keyword)).setText(keyword);
        } catch (Exception e) {

        }
    }

    /**
     * Returns the trimmed keyword and moves the cursor to the end of the field. It returns "" when
     * the layout has no keyword view.
     */
    public String getKeyword() {
        String keyword = "";
        try {
            keyword = ((EditText) findViewById(R.id.title_keyword)).getText().toString().trim();
            ((EditText) findViewById(R.id.title_keyword)).setSelection(((EditText) findViewById(R.id.title_keyword)).getText().length());
        } catch (Exception e) {
        }
        // A separate try, so the keyboard is still closed even if reading the text failed.
        try {
            UtilKeyBoard.closeKeybord(((EditText) findViewById(R.id.title_keyword)));
        } catch (Exception e) {

        }
        return keyword;
    }

    /**
     * Empty hooks for subclasses to override; AddEditAddressActivity and AddressSelectionActivity
     * override onRightClick.
     */
    public void onRightClick(View view) {
    }

    public void onRightItemClick(View view) {

    }

    public void onRight1ItemClick(View view) {

    }

    public void onBack(View view) {
        // Routes the title back button through onBackPressed so it gets the same keyboard and
        // popup cleanup.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Cleanup runs in order: keyword keyboard, tracked field keyboard, popup, then the
        // window-wide IME hide. Only after all of that does super run; an open popup is dismissed
        // but the back press is not consumed.
        try {
            UtilKeyBoard.closeKeybord(((EditText) findViewById(R.id.title_keyword)));
        } catch (Exception e) {
        }
        if (getEditText() != null) {
            UtilKeyBoard.closeKeybord(getEditText());
        }
        if (getPopupWindow() != null && getPopupWindow().isShowing()) {
            getPopupWindow().dismiss();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        super.onBackPressed();
    }
}
