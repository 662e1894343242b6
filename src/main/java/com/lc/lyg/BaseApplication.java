/*
 * The Application subclass. It stores itself in a static field in onCreate so that static helpers
 * can reach a Context. BasePreferences reads and writes the app's settings in the private "lyg"
 * SharedPreferences file, including a search history stored as a JSON array string. WXPayAction
 * builds a WeChat SDK API for each call and sends pay requests or passes incoming intents to a
 * handler. Both helpers only work after onCreate has set INSTANCE.
 */
package com.lc.lyg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenrilio.helper.app.AppApplication;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BaseApplication extends AppApplication {

    /**
     * Assigned in onCreate. preferences() and api() both dereference it, so they fail if called
     * before the application is created.
     */
    public static BaseApplication INSTANCE;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        initSuccess();
    }

    /** The app's stored settings: login, guide, message switches and search history. */
    public static class BasePreferences {

        private static SharedPreferences preferences() {
            // MODE_PRIVATE keeps the file readable only by this app.
            return INSTANCE.getSharedPreferences("lyg", Context.MODE_PRIVATE);
        }

        /** "" when logged out. */
        public static String readUid() {
            return preferences().getString("uid", "");
        }

        public static void saveUid(String uid) {
            preferences().edit().putString("uid", uid).apply();
        }

        public static String readUsername() {
            return preferences().getString("username", "");
        }

        public static void saveUsername(String username) {
            preferences().edit().putString("username", username).apply();
        }

        public static boolean readIsGuide() {
            return preferences().getBoolean("isGuide", false);
        }

        public static void saveIsGuide(boolean isGuide) {
            preferences().edit().putBoolean("isGuide", isGuide).apply();
        }

        public static boolean readMessageWarn() {
            return preferences().getBoolean("messageWarn", true);
        }

        public static void saveMessageWarn(boolean messageWarn) {
            preferences().edit().putBoolean("messageWarn", messageWarn).apply();
        }

        public static boolean readSound() {
            return preferences().getBoolean("sound", true);
        }

        public static void saveSound(boolean sound) {
            preferences().edit().putBoolean("sound", sound).apply();
        }

        public static boolean readVibrate() {
            return preferences().getBoolean("vibrate", true);
        }

        public static void saveVibrate(boolean vibrate) {
            preferences().edit().putBoolean("vibrate", vibrate).apply();
        }

        /** Search keys, newest first. */
        public static List<String> getHistory() {
            List<String> history = new ArrayList<>();
            try {
                // A missing key falls back to "[]", which gives an empty list.
                JSONArray array = new JSONArray(preferences().getString("history", "[]"));
                for (int i = 0; i < array.length(); i++) {
                    history.add(array.getString(i));
                }
            } catch (Exception e) {
            }
            return history;
        }

        /** Puts key first and keeps at most max keys. */
        public static void putHistory(String key, int max) {
            // Example: with stored [a, b, c], putHistory("b", 2) removes b to get [a, c], puts b
            // first to get [b, a, c], then trims to [b, a]. A max of 0 stores an empty array.
            List<String> history = getHistory();
            history.remove(key);
            history.add(0, key);
            while (history.size() > max) {
                history.remove(history.size() - 1);
            }
            preferences().edit().putString("history", new JSONArray(history).toString()).apply();
        }

        public static void clearHistory() {
            // Removing the key makes getHistory fall back to its "[]" default.
            preferences().edit().remove("history").apply();
        }
    }

    /** WeChat Pay through the WeChat SDK. */
    public static class WXPayAction {

        private static final String APP_ID = "YOUR_WX_APP_ID";

        private static IWXAPI api() {
            // A fresh API object is created and registered on every call to pay or handleIntent.
            IWXAPI api = WXAPIFactory.createWXAPI(INSTANCE, APP_ID);
            api.registerApp(APP_ID);
            return api;
        }

        /** totalFee is in cents. */
        public static void pay(String body, String attach, String outTradeNo, String totalFee) {
            PayReq req = new PayReq();
            req.appId = APP_ID;
            // The nonce is a random UUID with the dashes removed, which leaves 32 hex characters.
            req.nonceStr = UUID.randomUUID().toString().replace("-", "");
            // The timestamp is in Unix seconds, not milliseconds.
            req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            req.packageValue = "Sign=WXPay";
            // The four arguments travel joined by "|" in extData.
            req.extData = body + "|" + attach + "|" + outTradeNo + "|" + totalFee;
            api().sendReq(req);
        }

        public static void handleIntent(Intent intent, IWXAPIEventHandler handler) {
            api().handleIntent(intent, handler);
        }
    }
}
