/*
 * Top-left dropdown that offers two sort choices. A tap on either passes its label and a type code
 * (0 for the baby item, 1 for the shop item) to the subclass's onSort and then closes the dialog.
 * A tap anywhere else on the window also closes it.
 */
package com.lc.lyg.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lc.lyg.R;

public abstract class SearchSortDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    public SearchSortDialog(Context context) {
        super(context, R.style.Transparent_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout and listeners are set in onCreate rather than the constructor, so the views exist
        // only after the dialog is first shown.
        setContentView(R.layout.dialog_search_sort);

        Window window = getWindow();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        window.getDecorView().setOnClickListener(this);

        findViewById(R.id.search_sort_baby).setOnClickListener(this);
        findViewById(R.id.search_sort_shop).setOnClickListener(this);

        // Dismissal, by a click or otherwise, is routed to this dialog's onDismiss.
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        // only the sort items are TextViews; the decor view just dismisses
        TextView textView;
        switch (v.getId()) {
            case R.id.search_sort_baby:
                textView = (TextView) v;
                onSort(textView.getText().toString(), 0);
                break;
            case R.id.search_sort_shop:
                textView = (TextView) v;
                onSort(textView.getText().toString(), 1);
                break;
        }
        dismiss();
    }

    protected abstract void onSort(String name, int type);

}
