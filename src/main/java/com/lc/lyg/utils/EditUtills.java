/*
 * Shows a dialog and then stretches its window to the full width of the activity's default
 * display.
 */
package com.lc.lyg.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.WindowManager;

public class EditUtills {
    public static void setDialog(Dialog ageDialog, Activity context){
        ageDialog.getWindow().getAttributes();
        ageDialog.show();//在show之后写生效
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = ageDialog.getWindow().getAttributes();
        // Width in pixels; height and the other attributes keep their values.
        lp.width = display.getWidth(); // 设置宽度
        ageDialog.getWindow().setAttributes(lp);
    }
}
