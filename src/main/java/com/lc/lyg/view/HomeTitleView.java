/*
 * Inflates the home title bar and forwards taps on its QR, search and message buttons to an
 * OnTitleCallBack. The root view also takes clicks but matches no case, so a tap on it is consumed
 * and does nothing. With no callback set, a tap throws inside onClick and the exception is
 * swallowed.
 */
package com.lc.lyg.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lc.lyg.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * Tells lint the class targets API level M, so calls from that level are not flagged.
 */
@TargetApi(Build.VERSION_CODES.M)
public class HomeTitleView extends RelativeLayout implements View.OnClickListener {

    private int hight = ScaleScreenHelperFactory.getInstance().getWidthHeight(440);
    private View layout;

    public HomeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_home_title, this);

        layout = findViewById(R.id.home_title_layout);
        setOnClickListener(this);
        findViewById(R.id.home_title_qr).setOnClickListener(this);
        findViewById(R.id.home_title_search).setOnClickListener(this);
        findViewById(R.id.home_title_message).setOnClickListener(this);
    }

    private LinearLayoutManager layoutManager;

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onClick(View v) {
        // A null onTitleCallBack throws here and is silently ignored.
        try {
            switch (v.getId()) {
                case R.id.home_title_qr:
                    onTitleCallBack.onQR();
                    break;
                case R.id.home_title_search:
                    // The search button maps to onOther.
                    onTitleCallBack.onOther();
                    break;
                case R.id.home_title_message:
                    onTitleCallBack.onMessage();
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Implemented by the host to react to the three buttons; it must be set through
     * setOnTitleCallBack before the bar does anything.
     */
    public interface OnTitleCallBack {
        void onQR();

        void onOther();

        void onMessage();
    }

    private OnTitleCallBack onTitleCallBack;

    public void setOnTitleCallBack(OnTitleCallBack onTitleCallBack) {
        this.onTitleCallBack = onTitleCallBack;
    }
}
