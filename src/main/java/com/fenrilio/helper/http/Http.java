/*
 * Keeps at most one progress dialog for the app. show does nothing while the dialog for the same
 * context is up; otherwise it closes the old one and opens an untitled dialog with a transparent
 * background. dismiss always clears both fields.
 */
package com.fenrilio.helper.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/** The one shared loading dialog: a later show replaces it, any dismiss closes it. */
public class Http {

    private static final Http INSTANCE = new Http();

    private Dialog dialog;
    private Context context;

    public static Http getInstance() {
        return INSTANCE;
    }

    public void show(Context context) {
        // Two requests from one screen share one dialog, so the first answer to arrive closes it
        // for both.
        if (dialog != null && this.context == context && dialog.isShowing()) return;
        dismiss();
        // No dialog is opened for a finishing Activity; by this point the old one is already
        // closed.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(context));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // The fields are set only after show succeeds, so a failed show leaves both null.
            this.dialog = dialog;
            this.context = context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            if (dialog != null) dialog.dismiss();
        } catch (Exception ignored) {
        }
        dialog = null;
        context = null;
    }
}
