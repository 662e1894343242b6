/*
 * Shows the user's QR code page in a WebView loaded from a URL built with the stored uid, and
 * offers sharing the same URL through ShareDialog. The WebViewClient and WebChromeClient share the
 * loadError flag: a received error or a title containing "error" sets it, and onPageFinished then
 * swaps the WebView for the empty view. Both clients also show or dismiss the Http progress
 * indicator. The activity is the share listener, so each share outcome shows a toast and dismisses
 * the indicator. Lifecycle methods pause, resume and destroy the WebView.
 */
package com.lc.lyg.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.dialog.ShareDialog;
import com.fenrilio.helper.activity.AppActivity;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;

import java.util.HashMap;

public class MyQRcodeActivity extends AppActivity implements PlatformActionListener {

    private TextView title;
    private WebView webView;
    private TextView share;
    private View emptyView;

    private ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);

        title= (TextView) findViewById(R.id.title_name);
        title.setText("我的二维码");

        webView= (WebView) findViewById(R.id.myqrcode_webview);
        share= (TextView) findViewById(R.id.title_right_name);
        emptyView=findViewById(R.id.myqrcode_emptyview);

        share.setVisibility(View.VISIBLE);
        share.setText("分享");

        // The page URL carries the uid read from preferences; onRightClick builds the same URL for
        // sharing.
        webView.loadUrl("http://shop.example/index.php/mobile/scan_code/qrcode.html?uid="+ BaseApplication.BasePreferences.readUid()+"&act=share");
        Log.e("onCreate: ","http://shop.example/index.php/mobile/scan_code/qrcode.html?uid="+ BaseApplication.BasePreferences.readUid()+"&act=share" );
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        try {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every navigation is loaded inside this WebView, and returning true tells the
                    // WebView the app has handled the URL.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Http.getInstance().show(MyQRcodeActivity.this);
                    // The WebView is disabled while a page is loading.
                    webView.setEnabled(false);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Http.getInstance().dismiss();
                    try {
                        // Network image blocking is cleared once a page finishes, and any
                        // exception from the settings call is ignored.
                        webView.getSettings().setBlockNetworkImage(false);
                    } catch (Exception e) {
                    }
                    // The flag comes from onReceivedError or the title check, so a page whose
                    // title reports an error is replaced by the empty view here even without a
                    // network error.
                    if (loadError) {
                        try {
                            webView.setEnabled(false);
                            webView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                                            String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // The view is hidden at once as well, and setting the flag keeps
                    // onPageFinished from showing the page again.
                    loadError = true;
                    webView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    Http.getInstance().dismiss();
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    Http.getInstance().dismiss();
                    // The check ignores case: a title like "Error 404" sets the flag, while any
                    // other title, or an empty one, clears it.
                    if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                        loadError = true;
                    } else {
                        loadError = false;
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public void onBack(View view) {
        finish();
    }

    public void onRightClick(View view) {
        // A new dialog is built on every tap, and the listener is attached right after show so
        // share results come back to this activity.
        shareDialog=new ShareDialog(this, "http://shop.example/index.php/mobile/scan_code/qrcode.html?uid="+ BaseApplication.BasePreferences.readUid()+"&act=share");
        shareDialog.show();
        shareDialog.setPlatformActionListener(this);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        UtilToast.show("分享成功");
        Http.getInstance().dismiss();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        UtilToast.show("分享失败");
        Http.getInstance().dismiss();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        UtilToast.show("取消分享");
        Http.getInstance().dismiss();
    }

    /**
     * Shared by both web clients; only onReceivedTitle ever clears it.
     */
    private boolean loadError = false;

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // pauseTimers acts on every WebView in the process, not only this one, so resumeTimers
            // in onResume must undo it.
            webView.pauseTimers();
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy.
            webView.destroy();
        }
        super.onDestroy();
    }
}
