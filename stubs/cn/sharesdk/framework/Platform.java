// Stand-in for ShareSDK's (cn.sharesdk) Platform: sharing and WeChat sign-in complete at once; the account is a
// per-install identity (random user id and token made once, kept in the app's SharedPreferences "sharesdk").
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    public static final int SHARE_TEXT = 1, SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8, ACTION_SHARE = 9;
    private PlatformActionListener listener;

    public static class ShareParams {
        public int shareType;
        public String title, imageUrl, text, url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    private static SharedPreferences prefs() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return prefs().getBoolean("auth", false);
    }

    public void removeAccount(boolean removeCookie) {
        prefs().edit().putBoolean("auth", false).apply();
    }

    public PlatformDb getDb() {
        SharedPreferences p = prefs();
        if (!p.contains("userId"))
            p.edit().putString("userId", "o" + UUID.randomUUID().toString().replace("-", ""))
                    .putString("token", UUID.randomUUID().toString().replace("-", "")).apply();
        return new PlatformDb(p.getString("userId", ""), p.getString("token", ""));
    }

    /**
     * The share parameters are ignored, and success is reported on a later main-looper turn with
     * an empty result. The real ShareSDK passes the content to the WeChat client, where the user
     * can cancel, which gives onCancel.
     */
    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    /** Signs in (authorises) and answers with the account's openid. */
    public void showUser(String account) {
        prefs().edit().putBoolean("auth", true).apply();
        HashMap<String, Object> res = new HashMap<>();
        res.put("openid", getDb().getUserId());
        complete(ACTION_USER_INFOR, res);
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) listener.onComplete(Platform.this, action, res);
            }
        });
    }
}
