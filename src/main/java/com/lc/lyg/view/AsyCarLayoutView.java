/*
 * Overrides AsyViewDefault's three create hooks. The refresh and loading screens match
 * AsyActivityView line for line: a tappable message that calls refresh(), and dialog_loading with
 * its image loaded by Glide. The empty screen is inflated from view_asy_car_nothing, and its
 * asy_car_go_home button asks the callback registered for NavigationActivity to run onHome. Each
 * hook returns a ViewGroup with MATCH_PARENT RelativeLayout params so it fills the host.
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

public class AsyCarLayoutView extends AsyViewDefault {
    public AsyCarLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ViewGroup onCreateRefresh(LayoutInflater layoutInflater) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        textView.setText("网络连接异常\n\n请点击重新加载");
        textView.setTextColor(getResources().getColor(R.color.s21));
        textView.setGravity(Gravity.CENTER);
        // A tap anywhere on the full-size message calls the inherited refresh().
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // The value 24 is passed to the scale helper to size the text, not set as a size directly.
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
        // Inflating with a null parent skips the layout root's own params, so full-size params are
        // applied after the scale pass.
        View view = layoutInflater.inflate(R.layout.dialog_loading, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ImageView imageView = view.findViewById(R.id.loading_iv);
        Glide.with(getContext()).load(R.drawable.lyg_loading).into(imageView);
        return (ViewGroup) view;
    }

    @Override
    protected ViewGroup onCreateNothing(LayoutInflater layoutInflater) {
        // Unlike the other two hooks, the empty screen comes from a layout resource. It still goes
        // through the same scale and full-size params steps.
        View view = layoutInflater.inflate(R.layout.view_asy_car_nothing, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Setting a null listener still marks the root clickable. Taps on empty parts of this
        // screen are therefore consumed and do not reach views behind it.
        view.setOnClickListener(null);
        view.findViewById(R.id.asy_car_go_home).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application's callback for NavigationActivity is cast to NavigationCallBack.
                // If none is registered or the cast fails, the exception is swallowed and the tap
                // does nothing.
                try {
                    ((NavigationActivity.NavigationCallBack) BaseApplication.INSTANCE.getAppCallBack(NavigationActivity.class)).onHome();
                } catch (Exception ex) {
                }
            }
        });
        return (ViewGroup) view;
    }
}
