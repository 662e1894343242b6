/*
 * A quantity stepper inflated from view_calculate. Taps on calculate_add or calculate_minus parse
 * the current number text and hand it to addNum or delNum on the callback. The shown text only
 * changes when setNumber is called. The callback field is static, so setting it on any instance
 * replaces it for every CalculateView.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.lyg.R;

public class CalculateView extends LinearLayout implements View.OnClickListener {
    private TextView number;
    /**
     * Static, so it is shared by every instance, and the last setOnCalculateCallBack call wins for
     * all of them.
     */
    public static OnCalculateCallBack onCalculateCallBack;

    public CalculateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_calculate, this);
        number = findViewById(R.id.calculate_number);
        findViewById(R.id.calculate_add).setOnClickListener(this);
        findViewById(R.id.calculate_minus).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // With text "3", a tap on add calls addNum(3). Empty or non-numeric text throws
            // NumberFormatException, which is caught, so the tap is ignored; the same happens when
            // no callback is set.
            int number = Integer.valueOf(this.number.getText().toString());
            switch (v.getId()) {
                case R.id.calculate_minus:
                    onCalculateCallBack.delNum(number);
                    break;
                case R.id.calculate_add:
                    onCalculateCallBack.addNum(number);
                    break;
            }
        } catch (Exception ex) {
        }
    }

    public void setNumber(String number) {
        this.number.setText(number);
    }

    public String getNubmer() {
        return this.number.getText().toString();
    }

    public void setOnCalculateCallBack(OnCalculateCallBack onCalculateCallBack) {
        CalculateView.onCalculateCallBack = onCalculateCallBack;
    }

    /**
     * These four methods switch the add and minus buttons on or off by swapping this view in or
     * out as their listener.
     */
    public void setOnAddClickListener() {
        findViewById(R.id.calculate_add).setOnClickListener(this);
    }

    public void setOnAddClickNull() {
        findViewById(R.id.calculate_add).setOnClickListener(null);
    }

    public void setOnDelClickNull() {
        findViewById(R.id.calculate_minus).setOnClickListener(null);
    }

    public void setOnDelClickListener() {
        findViewById(R.id.calculate_minus).setOnClickListener(this);
    }

    public static abstract class OnCalculateCallBack {
        public abstract void addNum(final int num);

        public abstract void delNum(final int num);
    }
}
