/*
 * Three-tab strip (introduce, parameter, recommend) that highlights the tapped tab and reports the
 * choice through OnTabCallBack. Each tab is a ViewGroup whose first child is a TextView label and
 * whose second child is an underline view, and setTab recolors both. The highlight starts on the
 * introduce tab only once setOnTabCallBack is called.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.lyg.R;

public class GoodDetailsTabView extends LinearLayout implements View.OnClickListener {

    private ViewGroup introduce, parameter, recommend;

    public GoodDetailsTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_good_details_tab, this);
        introduce = (ViewGroup) findViewById(R.id.good_details_tab_introduce);
        introduce.setOnClickListener(this);
        parameter = (ViewGroup) findViewById(R.id.good_details_tab_parameter);
        parameter.setOnClickListener(this);
        recommend = (ViewGroup) findViewById(R.id.good_details_tab_recommend);
        recommend.setOnClickListener(this);
    }

    /**
     * Relies on child order in the layout: index 0 must be a TextView and index 1 the underline,
     * or the cast or the recoloring fails. Selected tabs use e7 for both children; unselected tabs
     * use s72 text and an eight0 underline.
     */
    private void setTab(ViewGroup viewGroup, boolean isSelect) {
        ((TextView) viewGroup.getChildAt(0)).setTextColor(isSelect ? getResources().getColor(R.color.e7) : getResources().getColor(R.color.s72));
        viewGroup.getChildAt(1).setBackgroundColor(isSelect ? getResources().getColor(R.color.e7) : getResources().getColor(R.color.eight0));
    }

    @Override
    public void onClick(View view) {
        // Clearing all three tabs first means exactly one tab is highlighted after any tap on a
        // tab.
        setTab(introduce, false);
        setTab(parameter, false);
        setTab(recommend, false);
        switch (view.getId()) {
            case R.id.good_details_tab_introduce:
                setTab(introduce, true);
                try {
                    // A missing callback makes this throw. The catch keeps the highlight change
                    // and drops the notification, and the same holds for the other two tabs.
                    onTabCallBack.onIntroduce();
                } catch (Exception e) {
                }
                break;
            case R.id.good_details_tab_parameter:
                setTab(parameter, true);
                try {
                    onTabCallBack.onParameter();
                } catch (Exception e) {
                }
                break;
            case R.id.good_details_tab_recommend:
                setTab(recommend, true);
                try {
                    onTabCallBack.onRecommend();
                } catch (Exception e) {
                }
                break;
        }
    }

    private OnTabCallBack onTabCallBack;

    public interface OnTabCallBack {
        void onIntroduce();

        void onParameter();

        void onRecommend();
    }

    public void setOnTabCallBack(OnTabCallBack onTabCallBack) {
        this.onTabCallBack = onTabCallBack;
        // Setting the callback also resets the strip to the introduce tab, whatever was
        // highlighted before.
        setTab(introduce, true);
        setTab(parameter, false);
        setTab(recommend, false);
    }
}
