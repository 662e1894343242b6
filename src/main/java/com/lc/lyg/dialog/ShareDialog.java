/*
 * Bottom share sheet built on a ShareAdapter grid. If a SharediaOnItemClick was supplied, every
 * tapped position goes to it and nothing else happens. Otherwise the position picks the action:
 * WeChat friends or Moments share a web page carrying url, positions 2 and 5 copy url to the
 * clipboard, and 3 and 4 only show a toast. Each handled action closes the dialog; an unhandled
 * position leaves it open.
 */
package com.lc.lyg.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lc.lyg.R;
import com.lc.lyg.adapter.ShareAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppAdaptGrid;

public class ShareDialog extends BaseDialog {

    /**
     * Set only by the url constructor; it is both the shared page link and the copied text.
     */
    private String url = "";


    @BoundView(R.id.share_grid_view)
    private AppAdaptGrid gridView;

    @BoundView(R.id.share_cancel)
    private TextView cancel;

    /**
     * Holds whichever platform the last share click fetched.
     */
    private Platform qzone;

    /**
     * Rebuilt on every share click, so no parameters carry over between shares.
     */
    private Platform.ShareParams sp;

    /**
     * Must be set through setPlatformActionListener before a share is tapped to receive its
     * result; it is handed to the platform at share time.
     */
    private PlatformActionListener platformActionListener;

    /**
     * When non-null, it replaces the built-in actions entirely; only the second constructor sets
     * it.
     */
    private SharediaOnItemClick sharediaOnItemClick;

    public ShareDialog(Context context) {
        super(context);
    }

    public ShareDialog(Context context, SharediaOnItemClick sharediaOnItemClick) {
        super(context);
        this.sharediaOnItemClick = sharediaOnItemClick;
    }

    public ShareDialog(Context context, String url) {
        super(context);
        this.url = url;
    }

    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cancel and gridView are used right after this, so they must be bound by then.
        setContentView(R.layout.dialog_share);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getWindow().setGravity(Gravity.BOTTOM);
        gridView.setAdapter(new ShareAdapter(getContext()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != sharediaOnItemClick) {
                    sharediaOnItemClick.onItemClick(position);
                } else {
                    // Positions must match the ShareAdapter order: 0 WeChat friends, 1 Moments,
                    // 2 copy link.
                    switch (position) {
                        case 0:
                            sp = new Platform.ShareParams();
                            sp.setShareType(Platform.SHARE_TEXT);
                            // The second setShareType call is the one that stands, so the share
                            // goes out as a web page with title, image, text and url.
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            sp.setTitle(getContext().getResources().getString(R.string.app_name));
                            sp.setImageUrl("http://app.example/biglogo.png");
                            sp.setText("这是一款购物类的APP");
                            sp.setUrl(url);
                            Log.e("onItemClick: ", url);
                            // Wechat.NAME selects the chat target; the Moments branch below
                            // differs only in using WechatMoments.NAME.
                            qzone = ShareSDK.getPlatform(Wechat.NAME);
                            qzone.setPlatformActionListener(platformActionListener);
                            qzone.share(sp);
                            dismiss();
                            break;
                        case 1:
                            sp = new Platform.ShareParams();
                            sp.setShareType(Platform.SHARE_TEXT);
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            sp.setTitle(getContext().getResources().getString(R.string.app_name));
                            sp.setImageUrl("http://app.example/biglogo.png");
                            sp.setText("这是一款购物类的APP");
                            sp.setUrl(url);
                            Log.e("onItemClick: ", url);
                            qzone = ShareSDK.getPlatform(WechatMoments.NAME);
                            qzone.setPlatformActionListener(platformActionListener);
                            qzone.share(sp);
                            dismiss();
                            break;
                        case 3:
                        case 4:
                            // The toast says the feature is not yet available.
                            UtilToast.show("该功能尚未开通，敬请期待");
                            dismiss();
                            break;
                        //复制链接
                        case 2:
                        case 5:
                            // Puts url on the system clipboard as text, then confirms with a
                            // toast.
                            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(url);
                            UtilToast.show("复制成功，可以发给朋友们了。");
                            dismiss();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Lets a caller take over item clicks; it receives the raw grid position and must close the
     * dialog itself if needed, since that branch never dismisses.
     */
    public interface SharediaOnItemClick {
        void onItemClick(int position);
    }
}
