package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/** Check box drawn with the subclass's images. It does not toggle itself: callers call setCheck. */
public abstract class AppCheck extends ImageView {

    private boolean check;
    private OnCheckChangeListener onCheckChangeListener;

    public AppCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(selectNo());
    }

    /** Image of the checked state. */
    protected abstract int selectYes();

    /** Image of the unchecked state. */
    protected abstract int selectNo();

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        setCheck(check, true);
    }

    /** notify = false sets the state without calling the listener. */
    public void setCheck(boolean check, boolean notify) {
        this.check = check;
        setImageResource(check ? selectYes() : selectNo());
        if (notify && onCheckChangeListener != null) {
            onCheckChangeListener.onCheckChange(this, check);
        }
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    public interface OnCheckChangeListener {
        void onCheckChange(View view, boolean isCheck);
    }
}
