/*
 * Shows one promotion in a WebView, taken from the Serializable "PromotionItem" intent extra. Its
 * title sets the screen title and its id goes into the page query. Both right title-bar actions
 * open a PromotionDialog for that item. The activity is also the share listener: each share
 * outcome dismisses the Http progress display and toasts the result. The WebView follows the
 * lifecycle: paused in onPause, resumed in onResume, destroyed before super.onDestroy.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lc.lyg.R;
import com.lc.lyg.adapter.PromotionAdapter;
import com.lc.lyg.dialog.PromotionDialog;
import com.lc.lyg.dialog.ShareDialog;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;

import java.util.HashMap;

public class PromotionDetailsActivity extends BaseActivity implements PlatformActionListener {
    private PromotionAdapter.PromotionItem promotionItem;
    private PromotionDialog promotionDialog;
    @BoundView(R.id.promotion_details_web_view)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_details);
        // Without this extra, promotionItem is null, and reading its title two lines later throws
        // a NullPointerException.
        promotionItem = (PromotionAdapter.PromotionItem) getIntent().getSerializableExtra("PromotionItem");
        setRight1Image(R.mipmap.promotion_list);
        setTitleName(promotionItem.title);
        webView.loadUrl("http://app-backend.example/index.php/interfaces/config/promotion_view?id=" + promotionItem.id);
    }

    @Override
    public void onRightItemClick(View v) {
        promotionDialog = new PromotionDialog(this, promotionItem);
        promotionDialog.show();
    }

    @Override
    public void onRight1ItemClick(View v) {
        promotionDialog = new PromotionDialog(this, promotionItem);
        promotionDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A dialog still showing when the screen pauses is dismissed and dropped. The next tap
        // builds a new one.
        if (promotionDialog != null && promotionDialog.isShowing()) {
            promotionDialog.dismiss();
            promotionDialog = null;
        }
        if (webView != null) {
            // pauseTimers pauses JavaScript timers for every WebView in the process. resumeTimers
            // in onResume undoes this.
            webView.pauseTimers();
            webView.onPause();
        }
    }

    private ShareDialog shareDialog;

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        UtilToast.show("分享成功");
        // Closes the progress display held by the Http singleton before the result toast.
        Http.getInstance().dismiss();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Http.getInstance().dismiss();
        UtilToast.show("分享失败");

    }

    @Override
    public void onCancel(Platform platform, int i) {
        Http.getInstance().dismiss();
        UtilToast.show("分享取消");
    }

    public void onResume() {
        super.onResume();

        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }

    public void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before the activity's own teardown runs.
            webView.destroy();
        }
        super.onDestroy();
    }
}
