/*
 * Bar with a select-all check box and a cancel button, reporting both to an OnCollectAllCallBack.
 * Tapping the layout around the box flips the CheckView, and its change listener forwards the new
 * state through onCheckChange. The cancel button calls onCancel, and setCheck lets the owner set
 * the box from outside.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lc.lyg.R;
import com.fenrilio.helper.view.AppCheck;

public class CollectAllBarView extends LinearLayout implements View.OnClickListener {

    private CheckView check;
    private OnCollectAllCallBack onCollectAllCallBack;

    public CollectAllBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_collect_all_bar, this);
        findViewById(R.id.collect_all_bar_check_layout).setOnClickListener(this);
        findViewById(R.id.collect_all_bar_cancel).setOnClickListener(this);
        check = (CheckView) findViewById(R.id.collect_all_bar_check);
        check.setOnCheckChangeListener(new AppCheck.OnCheckChangeListener() {
            @Override
            public void onCheckChange(View view, boolean ischeck) {
                // Without a registered callback this call throws and is caught silently; the same
                // holds for onCancel below.
                try {
                    onCollectAllCallBack.onCheckChange(ischeck);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collect_all_bar_check_layout:
                // The whole surrounding layout acts as the hit area, and a tap flips the box to
                // the opposite of its current state.
                check.setCheck(!check.isCheck());
                break;
            case R.id.collect_all_bar_cancel:
                try {
                    onCollectAllCallBack.onCancel();
                } catch (Exception e) {
                }
                break;
        }
    }

    public void setCheck(boolean ischeck) {
        // Uses the two-argument setCheck with false, a different call from the tap handler's
        // one-argument form.
        check.setCheck(ischeck, false);
    }

    public interface OnCollectAllCallBack {
        void onCancel();

        void onCheckChange(boolean ischeck);
    }

    public void setOnCollectAllCallBack(OnCollectAllCallBack onCollectAllCallBack) {
        this.onCollectAllCallBack = onCollectAllCallBack;
    }

}
