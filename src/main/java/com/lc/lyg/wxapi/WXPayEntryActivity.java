/*
 * Receives WeChat payment results: onCreate and onNewIntent pass the intent to
 * BaseApplication.WXPayAction.handleIntent with this activity as handler, which leads to onResp.
 * onResp uses checkActivity, which inspects BaseApplication's current activity, to choose which
 * callbacks registered in BaseApplication to notify and which screen to open or close. Each
 * callback lookup is wrapped so an absent or mismatched registration is ignored, and the order
 * callbacks are removed and the activity finished after every result.
 */
package com.lc.lyg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.activity.ConfirmOrderActivity;
import com.lc.lyg.activity.MyOrderActivity;
import com.lc.lyg.activity.MyWalletActivity;
import com.lc.lyg.activity.OrderDetailsActivity;
import com.lc.lyg.activity.RechargeActivity;
import com.lc.lyg.activity.SearchOrderActivity;
import com.lc.lyg.adapter.MyOrderAdapter;
import com.lc.lyg.fragment.CarFragment;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.WXPayAction.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the one that first
        // launched the activity.
        setIntent(intent);
        BaseApplication.WXPayAction.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Dismisses the Http helper's dialog before any code-specific handling, whatever the
        // result code.
        Http.getInstance().dismiss();
        // 0 is success, -1 failure and -2 user cancel; any other code skips straight to the
        // cleanup below.
        switch (resp.errCode) {
            case 0:
                UtilToast.show("支付成功");
                // checkActivity is called again for each test, so each call reads whatever
                // activity is current at that moment.
                Log.e("onResp: ", "checkActivity()" + checkActivity());
                if (checkActivity() == 0) {
                    // Each lookup has its own try so a missing or wrong-type order callback does
                    // not stop the other from running.
                    try {
                        ((MyOrderAdapter.MyOrderWXCallBack) BaseApplication.INSTANCE.getAppCallBack(MyOrderAdapter.MyOrderWXCallBack.class)).onSucceed();
                    } catch (Exception e) {

                    }
                    try {
                        ((OrderDetailsActivity.OrderDetailsWXCallBack) BaseApplication.INSTANCE.getAppCallBack(OrderDetailsActivity.OrderDetailsWXCallBack.class)).onSucceed();
                    } catch (Exception e) {
                    }
                } else if (checkActivity() == 1) {
                    // The cart callback is looked up under CarFragment.class and refreshed with
                    // the stored uid.
                    try {
                        ((CarFragment.CarCallBack) BaseApplication.INSTANCE.getAppCallBack(CarFragment.class)).onRefresh(BaseApplication.BasePreferences.readUid());
                    } catch (Exception e) {

                    }
                    // After a successful confirm-order payment the order list opens with type "1";
                    // failure or cancel opens it with "0" instead.
                    startActivity(new Intent(this, MyOrderActivity.class).putExtra("type", "1"));
                } else if (checkActivity() == 2) {
                    try {
                        ((MyWalletActivity.onBalanceCallback) BaseApplication.INSTANCE.getAppCallBack(MyWalletActivity.class)).onBalance();
                    } catch (Exception e) {

                    }
                    // Closes the recharge page after the wallet balance callback has been tried.
                    BaseApplication.INSTANCE.finishActivity(RechargeActivity.class);
                }
                break;
            case -1:
            case -2:
                UtilToast.show(resp.errCode == -1 ? "支付失败" : "支付取消");
                if (checkActivity() == 1) {
                    startActivity(new Intent(this, MyOrderActivity.class).putExtra("type", "0"));
                }
                break;
        }
        // Runs for every result code, including unlisted ones, so the order callbacks are dropped
        // after each payment.
        BaseApplication.INSTANCE.removeAppCallBack(MyOrderAdapter.MyOrderWXCallBack.class);
        BaseApplication.INSTANCE.removeAppCallBack(OrderDetailsActivity.OrderDetailsWXCallBack.class);
        finish();
    }

    /** 0: order pages, 1: confirm order, 2: recharge, 3: any other page */
    private int checkActivity() {
        // Compares Class.toString values, which include the full class name; for example
        // SearchOrderActivity gives 0 and MyWalletActivity gives 3.
        String current = BaseApplication.INSTANCE.currentActivity().getClass().toString();
        if (current.equals(MyOrderActivity.class.toString())
                || current.equals(OrderDetailsActivity.class.toString())
                || current.equals(SearchOrderActivity.class.toString())) {
            return 0;
        } else if (current.equals(ConfirmOrderActivity.class.toString())) {
            return 1;
        } else if (current.equals(RechargeActivity.class.toString())) {
            return 2;
        }
        // 3 leaves a successful payment with only the toast and the shared cleanup.
        return 3;
    }

}
