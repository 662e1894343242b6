/*
 * Overrides AsyViewDefault's refresh, loading and empty hooks. The first two are the same tappable
 * retry message and Glide-driven loading layout used by the other Asy views. The empty hook
 * inflates layout_empty_collection and wires its empty_go button to two steps: close the current
 * activity through BaseApplication, then ask NavigationActivity's registered callback for onHome.
 * All three hooks return full-size ViewGroups with RelativeLayout params.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.activity.NavigationActivity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.view.asy.AsyViewDefault;

public class AsyCollecitinView extends AsyViewDefault {
    public AsyCollecitinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ViewGroup onCreateRefresh(LayoutInflater layoutInflater) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        textView.setText("网络连接异常\n\n请点击重新加载");
        textView.setTextColor(getResources().getColor(R.color.s21));
        textView.setGravity(Gravity.CENTER);
        // refresh() is the inherited method, so a tap on the message hands control back to
        // AsyViewDefault.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // The text size comes from the scale helper with 24 as its argument.
        ScaleScreenHelperFactory.getInstance().loadViewSize(textView, 24);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.addView(textView);
        return relativeLayout;
    }

    @Override
    protected ViewGroup onCreateUpload(LayoutInflater layoutInflater) {
        // A null parent drops the root params, so full-size params are set right after scaling.
        View view = layoutInflater.inflate(R.layout.dialog_loading, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ImageView imageView = view.findViewById(R.id.loading_iv);
        // The Glide request is tied to this view's context.
        Glide.with(getContext()).load(R.drawable.lyg_loading).into(imageView);
        return (ViewGroup) view;
    }

    @Override
    protected ViewGroup onCreateNothing(LayoutInflater layoutInflater) {
        // This hook inflates through View.inflate with getContext() and ignores the layoutInflater
        // it is given. The null parent still drops the root's own params.
        View nothingView = View.inflate(getContext(), R.layout.layout_empty_collection, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) nothingView);
        nothingView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        TextView go = nothingView.findViewById(R.id.empty_go);
        // A null listener still makes the root clickable, so taps that land outside empty_go are
        // swallowed.
        nothingView.setOnClickListener(null);
        go.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishActivity runs first and onHome second inside one try. If finishActivity
                // throws, onHome is never called. Any exception, including a missing callback or a
                // failed cast, is ignored.
                try {
                    BaseApplication.INSTANCE.finishActivity();
                    ((NavigationActivity.NavigationCallBack) BaseApplication.INSTANCE.getAppCallBack(NavigationActivity.class)).onHome();
                } catch (Exception ex) {
                }
            }
        });
        return (ViewGroup) nothingView;
    }
}
