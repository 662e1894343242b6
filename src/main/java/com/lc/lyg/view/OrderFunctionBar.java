/*
 * Shows the action buttons that fit one order's status and passes taps on to a listener. The
 * constructor inflates the bar, finds the eight buttons and sends all their clicks to onClick.
 * setType picks which buttons are visible from a status code. onClick maps the tapped button's id
 * to the matching OnOrderFunctionCallBack method, so the listener must be set before taps do
 * anything.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lc.lyg.R;

public class OrderFunctionBar extends LinearLayout implements View.OnClickListener {

    /**
     * The constructor calls setOnClickListener on each of these, so every id must exist in
     * view_order_function_bar.
     */
    private View cancel, logistics, refund, take, evaluate, pay, refundDetails, poorGoods;
    /**
     * Null until setOnOrderFunctionCallBack runs.
     */
    private OnOrderFunctionCallBack onOrderFunctionCallBack;

    public OrderFunctionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_order_function_bar, this);
        cancel = findViewById(R.id.order_function_bar_cancel);
        cancel.setOnClickListener(this);
        logistics = findViewById(R.id.order_function_bar_logistics);
        logistics.setOnClickListener(this);
        refund = findViewById(R.id.order_function_bar_refund);
        refund.setOnClickListener(this);
        take = findViewById(R.id.order_function_bar_take);
        take.setOnClickListener(this);
        evaluate = findViewById(R.id.order_function_bar_evaluate);
        evaluate.setOnClickListener(this);
        pay = findViewById(R.id.order_function_bar_pay);
        pay.setOnClickListener(this);
        refundDetails = findViewById(R.id.order_function_bar_refund_details);
        refundDetails.setOnClickListener(this);
        poorGoods = findViewById(R.id.order_function_bar_poorGoods);
        poorGoods.setOnClickListener(this);
    }

    /**
     * Hides all eight buttons first so none from an earlier status stays visible, then shows the
     * set for the code. Codes outside the switch, such as "5", leave the bar empty, and a null
     * code throws because Java cannot switch on a null String. Example: "3" shows logistics,
     * evaluate and poorGoods.
     */
    public void setType(String type) {
        cancel.setVisibility(View.GONE);
        logistics.setVisibility(View.GONE);
        refund.setVisibility(View.GONE);
        take.setVisibility(View.GONE);
        evaluate.setVisibility(View.GONE);
        pay.setVisibility(View.GONE);
        refundDetails.setVisibility(View.GONE);
        poorGoods.setVisibility(View.GONE);
        switch (type) {
            case "0":
                cancel.setVisibility(View.VISIBLE);
                pay.setVisibility(View.VISIBLE);
                break;
            case "1":
                refund.setVisibility(View.VISIBLE);
                break;
            case "2":
                logistics.setVisibility(View.VISIBLE);
                take.setVisibility(View.VISIBLE);
                break;
            case "3":
                logistics.setVisibility(View.VISIBLE);
                evaluate.setVisibility(View.VISIBLE);
                poorGoods.setVisibility(View.VISIBLE);
                break;
            case "4":
                logistics.setVisibility(View.VISIBLE);
                break;
            // Codes 6 to 11 share one branch that offers only refund details.
            case "6":
            case "7":
            case "9":
            case "10":
            case "11":
            case "8":
                refundDetails.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A tap with no listener set throws a NullPointerException that this catch drops, so the
        // tap is ignored; exceptions from the listener are dropped too.
        try {
            switch (v.getId()) {
                case R.id.order_function_bar_cancel:
                    onOrderFunctionCallBack.onCancel();
                    break;
                case R.id.order_function_bar_refund:
                    onOrderFunctionCallBack.onRefund();
                    break;
                case R.id.order_function_bar_poorGoods:
                    onOrderFunctionCallBack.onPoorGoods();
                    break;
                case R.id.order_function_bar_logistics:
                    onOrderFunctionCallBack.onLogistics();
                    break;
                case R.id.order_function_bar_take:
                    onOrderFunctionCallBack.onTake();
                    break;
                case R.id.order_function_bar_evaluate:
                    onOrderFunctionCallBack.onEvaluate();
                    break;
                case R.id.order_function_bar_pay:
                    onOrderFunctionCallBack.onPay();
                    break;
                case R.id.order_function_bar_refund_details:
                    onOrderFunctionCallBack.onRefundDetails();
                    break;
            }
        } catch (Exception e) {
        }
    }

    public void setOnOrderFunctionCallBack(OnOrderFunctionCallBack onOrderFunctionCallBack) {
        this.onOrderFunctionCallBack = onOrderFunctionCallBack;
    }

    public interface OnOrderFunctionCallBack {
        void onCancel();

        void onRefund();

        void onPoorGoods();

        void onLogistics();

        void onTake();

        void onEvaluate();

        void onPay();

        void onRefundDetails();
    }
}
