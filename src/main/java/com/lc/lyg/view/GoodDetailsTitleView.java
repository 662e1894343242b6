/*
 * Title bar over a product details list. It fades its background from transparent to white as the
 * list scrolls and forwards taps on its back, car and other buttons to OnTitleCallBack. The owner
 * must hand over the list's LinearLayoutManager with setLayoutManager and call onScroll whenever
 * the list moves. Until a manager is set, onScroll throws inside its own try and nothing changes.
 */
package com.lc.lyg.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lc.lyg.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

@TargetApi(Build.VERSION_CODES.M)
public class GoodDetailsTitleView extends RelativeLayout implements View.OnClickListener {

    private LinearLayoutManager layoutManager;
    private View layout;
    /**
     * Scroll distance, in scaled design units, over which the background alpha rises toward 255.
     */
    private int hight = ScaleScreenHelperFactory.getInstance().getWidthHeight(516);

    public GoodDetailsTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_good_details_title, this);
        layout = findViewById(R.id.good_details_layout);
        findViewById(R.id.good_details_back).setOnClickListener(this);
        findViewById(R.id.good_details_car).setOnClickListener(this);
        findViewById(R.id.good_details_other).setOnClickListener(this);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void onScroll() {
        try {
            if (layoutManager.findFirstVisibleItemPosition() > 1) {
                // Past the second item the bar uses the layer_white_solid_gray_bottom drawable
                // instead of a computed color.
                layout.setBackgroundResource(R.drawable.layer_white_solid_gray_bottom);
            } else {
                // Fade the title background in as the first item scrolls away
                int value = (int) ((new Float(Math.abs(layoutManager.getChildAt(0).getTop())) / new Float(hight)) * 255);
                // Float division keeps the fraction. If hight is 516, a top of -258 gives 0.5 ×
                // 255 = 127, a half-transparent white. Once value reaches 255, no new color is set
                // and the last one stays.
                if (value < 255) {
                    layout.setBackgroundColor(Color.argb(value, 255, 255, 255));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // A tap with no callback registered throws inside the try and is dropped.
            switch (view.getId()) {
                case R.id.good_details_back:
                    onTitleCallBack.onBakc();
                    break;
                case R.id.good_details_car:
                    onTitleCallBack.onCar();
                    break;
                case R.id.good_details_other:
                    onTitleCallBack.onOther();
                    break;
            }
        } catch (Exception e) {
        }
    }

    public interface OnTitleCallBack {

        void onBakc();

        void onCar();

        void onOther();
    }

    private OnTitleCallBack onTitleCallBack;

    public void setOnTitleCallBack(OnTitleCallBack onTitleCallBack) {
        this.onTitleCallBack = onTitleCallBack;
    }

}
