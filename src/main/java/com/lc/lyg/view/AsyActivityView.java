/*
 * Overrides the three create hooks of AsyViewDefault, each returning a full-size ViewGroup with
 * MATCH_PARENT RelativeLayout params. onCreateRefresh builds a centered message on white whose tap
 * calls the inherited refresh(). onCreateUpload inflates dialog_loading and fills its loading_iv
 * with Glide. onCreateNothing builds a centered message on the f6 background. The @AsyView
 * annotation sets upload to false for this class.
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
import com.lc.lyg.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.view.asy.AsyView;
import com.fenrilio.helper.view.asy.AsyViewDefault;

@AsyView(upload = false)
public class AsyActivityView extends AsyViewDefault {
    public AsyActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ViewGroup onCreateRefresh(LayoutInflater layoutInflater) {
        TextView textView = new TextView(getContext());
        // The params are RelativeLayout.LayoutParams because the text view is then added to the
        // RelativeLayout built below.
        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        textView.setText("网络连接异常\n\n请点击重新加载");
        textView.setTextColor(getResources().getColor(R.color.s21));
        textView.setGravity(Gravity.CENTER);
        // The whole full-size text area is the tap target, and refresh() belongs to
        // AsyViewDefault, so a retry goes back through the base class.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // The text size is handed to the scale helper as 24 instead of being set on the view
        // directly.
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
        // The null parent means the layout root's own params are dropped. That is why full-size
        // params are set explicitly after the scale pass.
        View view = layoutInflater.inflate(R.layout.dialog_loading, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ImageView imageView = view.findViewById(R.id.loading_iv);
        // Glide is bound to this view's context, so the image load follows that context's
        // lifecycle.
        Glide.with(getContext()).load(R.drawable.lyg_loading).into(imageView);
        return (ViewGroup) view;
    }

    @Override
    protected ViewGroup onCreateNothing(LayoutInflater layoutInflater) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setText("暂无数据");
        textView.setTextColor(getResources().getColor(R.color.s21));
        ScaleScreenHelperFactory.getInstance().loadViewSize(textView, 24);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The empty state sits on f6, while the refresh state sits on white.
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.f6));
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.addView(textView);
        return relativeLayout;
    }
}
