/*
 * Fetches the service phone number with ServicePhoneAsyGet, shows it, and offers calling it or
 * opening feedback. The number is kept only in the phone row's second TextView. callPhone reads it
 * back from there after PermissionGen reports the CALL_PHONE grant for request code 89, a result
 * that onRequestPermissionsResult forwards.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.conn.ServicePhoneAsyGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilToast;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.customeservice_bg)
    private View bg;
    @BoundView(isClick = true, value = R.id.customeservice_phone)
    private ViewGroup phone;
    @BoundView(isClick = true, value = R.id.customeservice_feedback)
    private ViewGroup feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_customer_service);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("服务与反馈");
        servicePhoneAsyGet.execute(this);
    }

    private ServicePhoneAsyGet servicePhoneAsyGet = new ServicePhoneAsyGet(new AsyCallBack<ServicePhoneAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, ServicePhoneAsyGet.Info info) throws Exception {
            // The background is shown on any successful response, even one whose code is not 200
            // and leaves the number unset.
            bg.setVisibility(View.VISIBLE);
            if (info.code == 200) {
                ((TextView) phone.getChildAt(1)).setText(info.data);
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show("请检查您的网络连接");
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customeservice_phone:
                // Request code 89 ties this permission request to the @PermissionSuccess method
                // callPhone.
                PermissionGen.with(this).addRequestCode(89).permissions("android.permission.CALL_PHONE").request();
                break;
            case R.id.customeservice_feedback:
                startVerifyActivity(FeedbackActivity.class);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result lets PermissionGen invoke the annotated method for the matching
        // request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @PermissionSuccess(requestCode = 89)
    public void callPhone() {
        // Dials whatever text the row holds; this class only sets it when the fetch returned code
        // 200.
        UtilApp.call(((TextView) phone.getChildAt(1)).getText().toString());
    }
}
