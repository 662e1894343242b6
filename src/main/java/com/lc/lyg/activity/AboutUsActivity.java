/*
 * Shows the about screen with two clickable rows. The help row opens the help center. The update
 * row reads the app's own versionCode and sends it through a single reused UpdateVersionGet
 * request. On result code 200 or 401 it starts UpdataService to download; any other code gets an
 * up-to-date toast.
 */
package com.lc.lyg.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lc.lyg.R;
import com.lc.lyg.conn.UpdateVersionGet;
import com.lc.lyg.utils.NetUtils;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.service.UpdataService;
import com.fenrilio.helper.util.UtilToast;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.aboutus_helpcenter)
    private ViewGroup helpcenter;
    @BoundView(isClick = true, value = R.id.aboutus_checkupdate)
    private ViewGroup checkupdate;

    /**
     * Created once for the activity and reused on every tap; the versions field must be set before
     * each execute, as onClick does.
     */
    private UpdateVersionGet update = new UpdateVersionGet(new AsyCallBack<UpdateVersionGet.Info>() {

        @Override
        public void onSuccess(String toast, int type, Object o, UpdateVersionGet.Info info) throws Exception {
            // The server's toast is shown first whatever the result code, so a success can show
            // two toasts in a row.
            UtilToast.show(toast);
            // Codes 200 and 401 are both treated as "a newer version exists"; every other code
            // falls through to the up-to-date message.
            if (200 == info.code || info.code == 401) {
                UtilToast.show("开始下载");
                UpdataService.StartService(new UpdataService.CallBack() {
                    @Override
                    public void onCallBack(UpdataService updataService) {
                        // The service is only reachable inside this callback; it gets info.data
                        // from the response and the app name read from resources.
                        updataService.updata(info.data, context.getResources().getString(R.string.app_name));
                    }
                });
            } else {
                UtilToast.show("已是最新版本");
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // The server's toast is ignored here and a fixed network message is shown instead.
            UtilToast.show("请检查您的网络连接");
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_about_us);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("关于我们");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aboutus_helpcenter:
                startVerifyActivity(HelpCenterActivity.class);
                break;
            case R.id.aboutus_checkupdate:
                // Rapid repeated taps are dropped, so one burst of taps sends at most one version
                // check.
                if (!NetUtils.isFastClick()) {
                    update.versions = getVersionCode(this);
                    update.execute(context);
                }
                break;
        }
    }

    /*
    * 得到软件版本号
    * */
    public String getVersionCode(Context context) {
        // Reads the versionCode of this app's own package and turns the int into a decimal string,
        // e.g. 12 becomes "12". If the package lookup fails, the trace is printed and "" is
        // returned, and that empty string is what gets sent as versions.
        PackageManager pckMan = context.getPackageManager();
        String versionCode = "";
        PackageInfo packageInfo = null;
        try {
            packageInfo = pckMan.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode + "";
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

}
