/*
 * Lets the user pick balance, Alipay or WeChat payment and reports the choice through a static
 * callback set by StartActivity. With isRight from the Intent, tapping a row only marks it and the
 * right-hand title button delivers it; without it, tapping a row delivers it at once and closes
 * the page. The balance row is accepted only when isYE is true, otherwise it shows an
 * insufficient-balance toast. A type from the Intent is applied through the same setType path.
 */
package com.lc.lyg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lc.lyg.R;
import com.lc.lyg.view.CheckView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilToast;

public class PayTypeActivity extends BaseActivity implements View.OnClickListener {
    public static final int PAY_YE = 1, PAY_ZFB = 2, PAY_WX = 3;

    /**
     * True when the caller found the balance covers the total; gates the balance row.
     */
    private boolean isYE;

    @BoundView(isClick = true, value = R.id.pay_type_ye)
    private ViewGroup ye;
    @BoundView(isClick = true, value = R.id.pay_type_zfb)
    private ViewGroup zfb;
    @BoundView(isClick = true, value = R.id.pay_type_wx)
    private ViewGroup wx;

    /**
     * Chosen payment type, 0 until a row is accepted; the right button refuses to proceed while it
     * is 0.
     */
    private int currentType;

    /**
     * Static because the callback cannot go through the Intent. It is set by StartActivity and
     * cleared when the page finishes; a recreated page keeps it.
     */
    private static PayTypeCallBack PayTypeCallBack;

    private boolean isRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_pay_type);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("选择支付方式");
        this.isRight = getIntent().getBooleanExtra("isRight", false);
        setRightName(isRight?"立即支付":"");

        isYE = getIntent().getBooleanExtra("isYE",false);

        // Type 0 or any other value outside the three constants preselects nothing.
        switch (getIntent().getIntExtra("type",0)){
            case PAY_YE:
                setType(ye);
                break;
            case PAY_ZFB:
                setType(zfb);
                break;
            case PAY_WX:
                setType(wx);
                break;
        }
    }

    @Override
    public void onRightClick(View v) {
        if (currentType == 0) {
            UtilToast.show("请选择支付方式");
        } else {
            PayTypeCallBack.onPayType(currentType);
            finish();
        }
    }

    public void setSelete(ViewGroup viewGroup, boolean selete) {
        // The check mark is the third child of each payment row
        ((CheckView) viewGroup.getChildAt(2)).setCheck(selete);
    }

    @Override
    public void onClick(View v) {
        // Closes only when setType delivered the choice, which happens only outside right-button
        // mode.
        if (setType(v)) {
            finish();
        }
    }

    public boolean setType(View v) {
        // All three checks are cleared first, so at most one row shows checked and a refused
        // balance tap leaves none checked.
        setSelete(ye, false);
        setSelete(zfb, false);
        setSelete(wx, false);
        // Any exception, such as from an unset callback, is ignored and the method returns false.
        try {
            switch (v.getId()) {
                case R.id.pay_type_ye:
                    if(isYE){
                        setSelete((ViewGroup) v, true);
                        currentType = PAY_YE;
                        if (!isRight) {
                            PayTypeCallBack.onPayType(currentType);
                            return true;
                        }
                    }else {
                        UtilToast.show("钱包余额不足");
                    }
                    break;
                case R.id.pay_type_zfb:
                    setSelete((ViewGroup) v, true);
                    currentType = PAY_ZFB;
                    if (!isRight) {
                        PayTypeCallBack.onPayType(currentType);
                        return true;
                    }
                    break;
                case R.id.pay_type_wx:

                    setSelete((ViewGroup) v, true);
                    currentType = PAY_WX;
                    if (!isRight) {
                        PayTypeCallBack.onPayType(currentType);
                        return true;
                    }
                    break;
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) PayTypeCallBack = null;
        super.onDestroy();
    }

    /**
     * type preselects PAY_YE, PAY_ZFB or PAY_WX, or 0 for none; isYE enables the balance row.
     */
    public static void StartActivity(Context context, boolean isRight,boolean isYE,final int type, PayTypeCallBack callBack) {
        PayTypeCallBack = callBack;
        context.startActivity(new Intent(context, PayTypeActivity.class)
                .putExtra("isYE",isYE)
                .putExtra("type", type)
                .putExtra("isRight", isRight)
        );
    }

    public interface PayTypeCallBack {
        void onPayType(int payType);
    }
}
