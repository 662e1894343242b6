/*
 * Sets up a QR scanning view and turns a scanned code into navigation. The four overrides give the
 * scan window's offset, size and margin color, passing the sizes through the screen scaling
 * helper. onResult vibrates, reads the code as JSON with a type and an id, opens the matching
 * screen, then closes the scan activity.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.activity.LoginRegisterActivity;
import com.lc.lyg.activity.ScanQRCodeActivity;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.lc.lyg.activity.TogooActivity;
import com.module.zxing.widget.QRCodeView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanQRCodeView extends QRCodeView {
    public ScanQRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int marginTop() {
        return ScaleScreenHelperFactory.getInstance().getWidthHeight(280);
    }

    @Override
    protected int scanWidth() {
        return ScaleScreenHelperFactory.getInstance().getWidthHeight(540);
    }

    @Override
    protected int scanHeight() {
        return ScaleScreenHelperFactory.getInstance().getWidthHeight(480);
    }

    @Override
    protected int marginColor() {
        return getResources().getColor(R.color.dark700);
    }

    @Override
    protected void onResult(String s) {
        ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        // Routing: type "0" opens goods details for the id; otherwise id "0" opens TogooActivity
        // after a login check, and any other id opens that shop. optString gives an empty string
        // for a missing key, so JSON without type or id opens shop details with an empty id.
        try {
            JSONObject jsonObject = new JSONObject(s);
            ResultBean bean = new ResultBean();
            bean.type = jsonObject.optString("type");
            bean.id = jsonObject.optString("id");
            Log.e("onResult: ", bean.type + bean.id);
            if (bean.type.equals("0"))
                getContext().startActivity(new Intent(getContext(), GoodDetailsActivity.class)
                        .putExtra("price", "")
                        .putExtra("id", bean.id)
                        .putExtra("thumb_img", "")
                        .putExtra("type", "1"));
            else if (bean.id.equals("0"))
                LoginRegisterActivity.CheckLoginStartActivity(getContext(), new LoginRegisterActivity.LoginCallBack() {
                    @Override
                    public void login(String user_id) {
                        ScanQRCodeView.this.getContext().startActivity(new Intent(ScanQRCodeView.this.getContext(), TogooActivity.class));
                    }
                });
            else
                ShopDetailsActivity.StartActivity(getContext(), bean.id);
        } catch (JSONException e) {
            e.printStackTrace();
            // Text that is not a JSON object lands here and only shows a toast.
            UtilToast.show("不是本应用的二维码");
        }
        // Runs after both the navigation path and the parse-failure path.
        BaseApplication.INSTANCE.finishActivity(ScanQRCodeActivity.class);
    }

    /**
     * Holds the two values read from the scanned JSON.
     */
    public class ResultBean {
        String id;
        String type;
    }
}
