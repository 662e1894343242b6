/*
 * Settings screen whose rows are bound as click targets and routed through onClick by view id. The
 * cache row's second child is a TextView that shows the cache size, read at init and set to "0K"
 * after a confirmed clear. Logout clears the stored uid and username, asks the NavigationActivity
 * callback to go home, dismisses the dialog, finishes this screen and then asks the callback to
 * exit.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.dialog.AffirmDialog;
import com.lc.lyg.dialog.ExitDialog;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilData;
import com.fenrilio.helper.util.UtilToast;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(value = R.id.setting_security, isClick = true)//安全管理
    private ViewGroup security;

    @BoundView(value = R.id.setting_newmessage, isClick = true)//新消息管理
    private ViewGroup newmessage;

    @BoundView(value = R.id.setting_clearcache, isClick = true)//清理缓存
    private ViewGroup clearcache;

    @BoundView(value = R.id.setting_aboutus, isClick = true)//关于我们
    private ViewGroup about;

    @BoundView(value = R.id.setting_exit, isClick = true)//退出登录
    private ViewGroup exit;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_setting);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("设置");//修改标题内容
        // Failing to read the size, or a second child that is not a TextView, is only logged, and
        // the row keeps its layout text.
        try {
            //设置缓存清理数据
            ((TextView) clearcache.getChildAt(1)).setText(UtilData.getTotalCacheSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_security://安全管理
                startVerifyActivity(AccountSecurityActivity.class);
                break;
            case R.id.setting_newmessage://新消息管理
                startVerifyActivity(NewMessageSettingActivity.class);
                break;
            case R.id.setting_clearcache://清理缓存
                new AffirmDialog(this, "确定清除缓存 ？") {

                    @Override
                    public void onAffirm() {
                        try {//稍作延迟再清除
                            // This pause runs on whichever thread calls onAffirm before the cache
                            // is cleared.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        UtilData.clearAllCache();
                        UtilToast.show("已清除缓存");
                        ((TextView) clearcache.getChildAt(1)).setText("0K");
                    }
                }.show();
                break;
            case R.id.setting_aboutus://关于我们
                startVerifyActivity(AboutUsActivity.class);
                break;
            case R.id.setting_exit://退出
                ExitDialog exitDialog=new ExitDialog(this) {
                    @Override
                    protected void onTrue() {//退出的调用
                        //清除登录信息
                        BaseApplication.BasePreferences.saveUid("");
                        BaseApplication.BasePreferences.saveUsername("");
                        // Exceptions are swallowed so that a missing or mismatched navigation
                        // callback cannot stop the dialog from closing and the screen from
                        // finishing.
                        try {
                            ((NavigationActivity.NavigationCallBack)getAppCallBack(NavigationActivity.class)).onHome();
                        } catch (Exception e) {
                        }
                        // onHome is sent before this screen finishes and onExit after it, so the
                        // navigation screen is switched home before the exit notice.
                        dismiss();
                        finish();
                        try {
                            ((NavigationActivity.NavigationCallBack)getAppCallBack(NavigationActivity.class)).onExit();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    protected void onCancle() {//取消的调用
                        dismiss();
                    }
                };
                exitDialog.show();
                break;
        }
    }

}
