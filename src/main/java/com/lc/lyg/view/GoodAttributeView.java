/*
 * Row of selectable attribute chips built on RadioLineView. getView builds one chip per
 * GoodAttributeEntity.Attribute from item_attribute. The base class calls onOn and onOff to
 * restyle a chip's text, switching between white on a yellow background and the s21 color on a
 * gray background.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.entity.GoodAttributeEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.view.line.RadioLineView;

public class GoodAttributeView extends RadioLineView<GoodAttributeEntity.Attribute> {

    private LayoutInflater layoutInflater;

    public GoodAttributeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onOff(View view) {
        TextView textView = (TextView) view.findViewById(R.id.attribute_text);
        textView.setTextColor(getResources().getColor(R.color.s21));
        textView.setBackgroundResource(R.drawable.shape_gray_solid_corners);
    }

    @Override
    protected void onOn(View view) {
        TextView textView = (TextView) view.findViewById(R.id.attribute_text);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.shape_yellow_solid_corners);
    }

    @Override
    protected View getView(GoodAttributeEntity.Attribute attribute) {
        // The chip is inflated with no parent, so Android drops the root's XML layout parameters.
        // Wrap-content margin parameters are therefore set on the next line, so the parent can
        // size and space the chip.
        View view = ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) layoutInflater.inflate(R.layout.item_attribute, null));
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        TextView textView = (TextView) view.findViewById(R.id.attribute_text);
        textView.setText(attribute.attribute);
        return view;
    }
}
