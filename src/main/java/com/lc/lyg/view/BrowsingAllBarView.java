/*
 * A bar inflated from view_browsing_all_bar, holding a check control and a cancel button, that
 * reports to one OnBrowsingAllCallBack set by its owner. A tap on the check layout flips the
 * check. The check's change listener then passes the new state to the callback and asks
 * MyFragment's registered callback to reload collection goods. Cancel taps go straight to
 * onCancel.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.fragment.MyFragment;
import com.fenrilio.helper.view.AppCheck;

public class BrowsingAllBarView extends LinearLayout implements View.OnClickListener {
    private CheckView check;
    private OnBrowsingAllCallBack onBrowsingAllCallBack;

    public BrowsingAllBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_browsing_all_bar, this);

        // The listener sits on the surrounding layout rather than on the check itself, so the
        // whole row toggles it.
        findViewById(R.id.browsing_all_bar_check_layout).setOnClickListener(this);
        findViewById(R.id.browsing_all_bar_cancel).setOnClickListener(this);
        check = findViewById(R.id.browsing_all_bar_check);
        check.setOnCheckChangeListener(new AppCheck.OnCheckChangeListener() {
            @Override
            public void onCheckChange(View view, boolean check) {
                try {
                    // Both calls share one try block. With no callback set, the
                    // NullPointerException also skips the MyFragment call.
                    onBrowsingAllCallBack.onCheckChange(check);
                    // Let MyFragment update its collection goods
                    ((MyFragment.CallBakc) (BaseApplication.INSTANCE.getAppCallBack(MyFragment.class))).onMyCollectionGoods();
                } catch (Exception ex) {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.browsing_all_bar_check_layout:
                check.setCheck(!check.isCheck());
                break;
            case R.id.browsing_all_bar_cancel:
                try {
                    // With no callback set, the exception is caught and the tap does nothing.
                    onBrowsingAllCallBack.onCancel();
                } catch (Exception ex) {
                }
                break;
        }
    }

    public void setCheck(boolean check) {
        // Uses the two-argument setCheck with false, unlike the click path, which uses the
        // one-argument form.
        this.check.setCheck(check, false);
    }

    public void setOnBrowsingAllCallBack(OnBrowsingAllCallBack onBrowsingAllCallBack) {
        this.onBrowsingAllCallBack = onBrowsingAllCallBack;
    }

    public interface OnBrowsingAllCallBack {
        void onCheckChange(boolean check);

        void onCancel();
    }
}
