/*
 * Shows the daily sign-in screen. The index request fills currentInfo, updates the texts through
 * initData and loads the calendar grid. Tapping the sign button sends SignUpGet. Its success
 * updates currentInfo locally, or reloads the index if none has arrived yet. initData reads
 * currentInfo, so it runs only after currentInfo has been set.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.adapter.SignInAdapter;
import com.lc.lyg.conn.MemberSignIndexGet;
import com.lc.lyg.conn.SignUpGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 签到领积分
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.sign_in_date)
    private TextView date;//日期
    @BoundView(R.id.sign_in_sign_integral)
    private TextView integral;//签到奖励的多少积分

    @BoundView(R.id.sign_in_recycler_view)
    private RecyclerView recyclerView;
    private SignInAdapter signInAdapter;

    @BoundView(R.id.sign_in_sign_score)
    private TextView score;//总积分

    @BoundView(value = R.id.sign_in_sign, isClick = true)
    private TextView sign;

    private MemberSignIndexGet.Info currentInfo;

    /**
     * Each index load replaces currentInfo and the whole grid list.
     */
    private MemberSignIndexGet memberSignIndexGet = new MemberSignIndexGet(new AsyCallBack<MemberSignIndexGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberSignIndexGet.Info info) throws Exception {
            currentInfo = info;

            initData();

            signInAdapter.setList(info.list);
        }
    });
    /**
     * Updates the shown state locally, reloading only when no index has arrived yet. Status 2 is not 0, so the button
     * becomes disabled.
     */
    private SignUpGet signUpGet = new SignUpGet(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            if (currentInfo == null) {
                memberSignIndexGet.execute(context);
                UtilToast.show("签到成功");
                return;
            }
            currentInfo.status = 2;
            // Example: a total of 100 with a daily reward of 5 shows "我的签到总积分：105"; the grid keeps
            // its old data until the next index load.
            currentInfo.integral += currentInfo.sign_integral;

            initData();

            UtilToast.show("签到成功");
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_sign_in);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("签到领积分");

        recyclerView.setAdapter(signInAdapter = new SignInAdapter(context));
        // The grid has seven columns.
        recyclerView.setLayoutManager(signInAdapter.gridLayoutManager(context, 7));


        memberSignIndexGet.execute(context);
    }

    private void initData() {
        // status 0: not signed in today
        boolean temp = currentInfo.status == 0;

        sign.setText(temp ? "立即签到" : "已签到");
        // After signing, the button stops being clickable, which keeps onClick from sending a
        // second sign-in.
        sign.setClickable(temp);
        integral.setText("今日签到+" + currentInfo.sign_integral);
        score.setText("我的签到总积分：" + currentInfo.integral);
        date.setText(currentInfo.date);
    }

    @Override
    public void onClick(View view) {
        // Only the sign button registers this listener (isClick = true), so any click here is a
        // sign-in request.
        signUpGet.execute(context);
    }
}
