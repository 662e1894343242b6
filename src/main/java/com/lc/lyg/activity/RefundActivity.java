/*
 * Collects a courier company and tracking number for a returned order and submits them through
 * RefundCommitGet. Tapping the company row opens ExpressListActivity, whose callback writes the
 * chosen name into the row's first child and stores the company code on the request. Tapping
 * submit checks both fields, takes the order id from the launching intent's "id" extra and runs
 * the request. A 200 response notifies the callbacks registered for ChangRefundDetailsActivity and
 * MyOrderActivity, then closes this screen.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.adapter.ExpressListAdapter;
import com.lc.lyg.conn.RefundCommitGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class RefundActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.refund_express_company)
    private RelativeLayout company;
    @BoundView(isClick = true, value = R.id.refund_express_number)
    private EditText number;
    @BoundView(isClick = true, value = R.id.refund_apply_submit)
    private TextView submit;

    /**
     * One request instance lives as long as the activity, so the company code set by the picker
     * and the id and number set on submit all end up on the same object.
     */
    private RefundCommitGet refundCommitGet = new RefundCommitGet(new AsyCallBack<RefundCommitGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, RefundCommitGet.Info info) throws Exception {
            // The server message is shown whatever the code is; only 200 goes on to notify the
            // other screens and close.
            UtilToast.show(toast);
            if (info.code == 200) {
                // Each notification has its own try, so an exception from the lookup, the cast or
                // the call for one screen does not block the other notification or the finish()
                // below.
                try {
                    ChangRefundDetailsActivity.CallBack callBack = (ChangRefundDetailsActivity.CallBack) BaseApplication.INSTANCE.getAppCallBack(ChangRefundDetailsActivity.class);
                    callBack.onUpdateExpress();
                } catch (Exception e) {

                }

                try {
                    MyOrderActivity.CallBakc callBakc = (MyOrderActivity.CallBakc) getAppCallBack(MyOrderActivity.class);
                    callBakc.onRebarter();
                } catch (Exception e) {

                }

                // The screen closes only on code 200, so on any other code the user keeps the
                // entered values and can submit again.
                finish();
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_refund);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("退货给卖家");
        setEditText(number);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.refund_express_company:
                ExpressListActivity.StartActivity(this, new ExpressListActivity.ExpressCallBack() {
                    @Override
                    public void onAddress(ExpressListAdapter.ExpressBean expressBean) {
                        ((TextView) company.getChildAt(0)).setText(expressBean.name);
                        ((TextView) company.getChildAt(0)).setTextColor(getResources().getColor(R.color.s21));
                        // tracking takes the courier company's code, while the number typed by the
                        // user goes to tracking_number on submit.
                        refundCommitGet.tracking = expressBean.code;
                    }
                });
                break;
            case R.id.refund_apply_submit:
                String companyName = ((TextView) company.getChildAt(0)).getText().toString().trim();
                if (!TextUtils.isEmpty(companyName) && !companyName.equals("请选择物流公司")) {
                    String companyNumber = number.getText().toString().trim();
                    if (TextUtils.isEmpty(companyNumber)) {
                        UtilToast.show("请输入快递单号");
                    } else {
                        // The order id is read at submit time from the intent that started this
                        // activity.
                        refundCommitGet.id = getIntent().getStringExtra("id");
                        refundCommitGet.tracking_number = companyNumber;
                        refundCommitGet.execute(this);
                    }
                } else {
                    UtilToast.show("请选择物流公司");
                }
                break;
        }
    }

}
