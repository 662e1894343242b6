/*
 * Shows the member's profile page, filled from one MemberMyListAsyGet response: avatar, nickname,
 * level, collection and history counts, and per-status order badges. The first request is sent in
 * onActivityCreated. That method also registers a CallBakc instance so other screens can update
 * this page; LoginFragment, for one, calls onLOginFinish to refetch for the user who just logged
 * in. Taps are dispatched by view id in onClick to the matching activity. Order entries are opened
 * through startActivity with a "type" extra, and the rest through startVerifyActivity.
 */
package com.lc.lyg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.activity.BrowsingHistoryActivity;
import com.lc.lyg.activity.CommisionActivity;
import com.lc.lyg.activity.CouponActivity;
import com.lc.lyg.activity.CustomerServiceActivity;
import com.lc.lyg.activity.DistributionOrderActivity;
import com.lc.lyg.activity.IntegraActivity;
import com.lc.lyg.activity.MessageListActivity;
import com.lc.lyg.activity.MyCollectActivity;
import com.lc.lyg.activity.MyDistuborActivity;
import com.lc.lyg.activity.MyOrderActivity;
import com.lc.lyg.activity.MyQRcodeActivity;
import com.lc.lyg.activity.MyWalletActivity;
import com.lc.lyg.activity.PersonalInfoActivity;
import com.lc.lyg.activity.RedPacketActivity;
import com.lc.lyg.activity.SettingActivity;
import com.lc.lyg.conn.MemberMyListAsyGet;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;

public class MyFragment extends AppV4Fragment implements View.OnClickListener {

    /**
     * Each field bound with isClick has exactly one matching case in onClick.
     */
    @BoundView(isClick = true, value = R.id.my_avatar)
    private ImageView avatar;
    @BoundView(R.id.my_nackname)
    private TextView nackname;
    @BoundView(R.id.my_level)
    private TextView level;

    /**
     * In each order entry, the first child is a group whose child 1 is a count badge; onSuccess
     * shows or hides that badge.
     */
    @BoundView(isClick = true, value = R.id.my_order)
    private View order;
    @BoundView(isClick = true, value = R.id.my_order_payment)
    private ViewGroup payment;
    @BoundView(isClick = true, value = R.id.my_order_take)
    private ViewGroup take;
    @BoundView(isClick = true, value = R.id.my_order_evaluate)
    private ViewGroup evaluate;
    @BoundView(isClick = true, value = R.id.my_order_barter)
    private ViewGroup barter;
    //大背景
    @BoundView(R.id.mr_rlbg)
    private ViewGroup rlIvbg;

    /**
     * The first child of each of these three groups is the TextView that shows its count.
     */
    @BoundView(isClick = true, value = R.id.my_collect_good)
    private ViewGroup good;
    @BoundView(isClick = true, value = R.id.my_collect_shop)
    private ViewGroup shop;
    @BoundView(isClick = true, value = R.id.my_browsing_history)
    private ViewGroup history;

    @BoundView(isClick = true, value = R.id.my_commision)
    private View commsision;
    @BoundView(isClick = true, value = R.id.my_coupon)
    private View coupon;
    @BoundView(isClick = true, value = R.id.my_redpacket)
    private View redpacket;
    @BoundView(isClick = true, value = R.id.my_wallet)
    private LinearLayout myWallet;

    /**
     * Routed to the same CommisionActivity as the commission entry.
     */
    @BoundView(isClick = true, value = R.id.my_distributinzz)
    private View distributinzz;

    @BoundView(isClick = true, value = R.id.my_distribution)
    private View distribution;
    @BoundView(isClick = true, value = R.id.my_distributionorder)
    private View distributionOrder;
    @BoundView(isClick = true, value = R.id.my_message)
    private View message;

    @BoundView(isClick = true, value = R.id.me_customerService)
    private View customerService;
    @BoundView(isClick = true, value = R.id.my_integral)
    private View integral;
    @BoundView(isClick = true, value = R.id.my_qrcode)
    private View qrcode;

    @BoundView(isClick = true, value = R.id.my_setting)
    private View setting;

    /**
     * Fetches the member summary and fills the page. Counts arrive as strings and are written to
     * the views as-is.
     */
    private MemberMyListAsyGet memberMyListAsyGet = new MemberMyListAsyGet(new AsyCallBack<MemberMyListAsyGet.Info>() {

        @Override
        public void onSuccess(String toast, int type, MemberMyListAsyGet.Info info) throws Exception {

            // Loads the avatar image from its URL through GlideLoader into the bound ImageView.
            GlideLoader.getInstance().get(getContext(), info.avatar, avatar);
            nackname.setText(info.nickname);
            level.setText(info.level);

            ((TextView) (good.getChildAt(0))).setText(info.collect_goods);
            ((TextView) (shop.getChildAt(0))).setText(info.collect_shop);
            ((TextView) (history.getChildAt(0))).setText(info.browse_record);


            // A count of exactly "0" hides the badge; any other string shows it with that text.
            // The path runs from the payment group through its first child to child 1 (the badge
            // group), then to that group's first child, the TextView. For example, obligation "3"
            // makes the payment badge visible and reading "3".
            if (info.obligation.equals("0")) {

                ((ViewGroup) (payment.getChildAt(0))).getChildAt(1).setVisibility(View.GONE);
            } else {
                ((ViewGroup) (payment.getChildAt(0))).getChildAt(1).setVisibility(View.VISIBLE);
                ((TextView) (((ViewGroup) ((ViewGroup) (payment.getChildAt(0))).getChildAt(1))).getChildAt(0)).setText(info.obligation);

            }
            // Same badge rule for the take entry, driven by receiving.
            if (info.receiving.equals("0")) {
                ((ViewGroup) (take.getChildAt(0))).getChildAt(1).setVisibility(View.GONE);
            } else {
                ((ViewGroup) (take.getChildAt(0))).getChildAt(1).setVisibility(View.VISIBLE);
                ((TextView) (((ViewGroup) ((ViewGroup) (take.getChildAt(0))).getChildAt(1))).getChildAt(0)).setText(info.receiving);

            }


            // Same badge rule for the evaluate entry, driven by evaluate.
            if (info.evaluate.equals("0")) {
                ((ViewGroup) (evaluate.getChildAt(0))).getChildAt(1).setVisibility(View.GONE);
            } else {
                ((ViewGroup) (evaluate.getChildAt(0))).getChildAt(1).setVisibility(View.VISIBLE);
                ((TextView) (((ViewGroup) ((ViewGroup) (evaluate.getChildAt(0))).getChildAt(1))).getChildAt(0)).setText(info.evaluate);
            }

            // Same badge rule for the barter entry, driven by exchange.
            if (info.exchange.equals("0")) {
                ((ViewGroup) (barter.getChildAt(0))).getChildAt(1).setVisibility(View.GONE);
            } else {
                ((ViewGroup) (barter.getChildAt(0))).getChildAt(1).setVisibility(View.VISIBLE);
                ((TextView) (((ViewGroup) ((ViewGroup) (barter.getChildAt(0))).getChildAt(1))).getChildAt(0)).setText(info.exchange);
            }

            // Picks one of nine header backgrounds by exact match on the level label. A label that
            // matches no case leaves the current background unchanged.
            switch (info.level) {
                case "一级会员":
                    rlIvbg.setBackgroundResource(R.mipmap.mylevel_bg_1);
                    break;
                case "二级会员":
                    rlIvbg.setBackgroundResource(R.mipmap.mylevel_bg_2);
                    break;
                case "三级会员":
                    rlIvbg.setBackgroundResource(R.mipmap.mylevel_bg_3);
                    break;
                case "四级会员":
                    rlIvbg.setBackgroundResource(R.mipmap.mylevel_bg_4);
                    break;
                case "五级会员":
                    rlIvbg.setBackgroundResource(R.mipmap.mylevel_bg_5);
                    break;
                case "六级会员":
                    rlIvbg.setBackgroundResource(R.mipmap.mylevel_bg_6);
                    break;
                case "七级会员":
                    rlIvbg.setBackgroundResource(R.mipmap.mylevel_bg_7);
                    break;
                case "八级会员":
                    rlIvbg.setBackgroundResource(R.mipmap.mylevel_bg_8);
                    break;
                case "九级会员":
                    rlIvbg.setBackgroundResource(R.mipmap.mylevel_bg_9);
                    break;
            }
            Log.e("我的界面 ", "加载数据" + info.browse_record);
        }
    });

    @Override
    protected int layoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fetch is sent here, before CallBakc is registered; later fetches go through
        // CallBakc.
        memberMyListAsyGet.execute(getActivity(), false, -100);
        // Registers the callback object that LoginFragment retrieves with
        // getAppCallBack(MyFragment.class).
        setAppCallBack(new CallBakc());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_collect_good:
                // The goods entry passes type=true, while the shop entry opens the same activity
                // without that extra.
                startVerifyActivity(MyCollectActivity.class, new Intent().putExtra("type", true));
                break;
            case R.id.my_collect_shop:
                startVerifyActivity(MyCollectActivity.class);
                break;
            case R.id.my_order:
                // Order entries use plain startActivity and pass a "type" string. The values are
                // "all" for the full list, and "0", "1", "3" and "6" for payment, take, evaluate
                // and barter respectively.
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("type", "all"));
                break;
            case R.id.my_order_payment:
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("type", "0"));
                break;
            case R.id.my_order_take:
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("type", "1"));
                break;
            case R.id.my_order_evaluate:
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("type", "3"));
                break;
            case R.id.my_order_barter:
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("type", "6"));
                break;
            case R.id.my_avatar:
                startVerifyActivity(PersonalInfoActivity.class);
                break;

            case R.id.my_browsing_history:
                startVerifyActivity(BrowsingHistoryActivity.class);
                break;
            case R.id.my_wallet:
                startVerifyActivity(MyWalletActivity.class);
                break;
            // The commission and distributinzz entries both open CommisionActivity.
            case R.id.my_commision:
            case R.id.my_distributinzz:
                startVerifyActivity(CommisionActivity.class);
                break;
            case R.id.my_coupon:
                startVerifyActivity(CouponActivity.class);
                break;
            case R.id.my_redpacket:
                startVerifyActivity(RedPacketActivity.class);
                break;
            case R.id.my_integral:
                startVerifyActivity(IntegraActivity.class);
                break;
            case R.id.my_qrcode:
                startVerifyActivity(MyQRcodeActivity.class);
                break;
            case R.id.my_distribution:
                startVerifyActivity(MyDistuborActivity.class);
                break;
            case R.id.my_distributionorder:
                startVerifyActivity(DistributionOrderActivity.class);
                break;

            case R.id.me_customerService:
                startVerifyActivity(CustomerServiceActivity.class);
                break;
            case R.id.my_setting:
                startVerifyActivity(SettingActivity.class);
                break;
            case R.id.my_message:
                startVerifyActivity(MessageListActivity.class);
                break;

        }
    }

    /**
     * Hooks that other screens call to update this page in place. onAvatar and onNickname change
     * the views directly. The other two set user_id on the shared request and refetch, so the
     * response refreshes every field through onSuccess.
     */
    public class CallBakc implements AppCallBack {
        public void onAvatar(String url) {
            GlideLoader.getInstance().get(getContext(), url, avatar);
        }

        public void onNickname(String name) {
            nackname.setText(name);
        }

        /**
         * Called from LoginFragment.login with the uid that has just logged in.
         */
        public void onLOginFinish(String user_id) {
            memberMyListAsyGet.user_id = user_id;
            memberMyListAsyGet.execute(getActivity(), false, -100);
        }

        /**
         * Refetches for the uid stored in preferences, which LoginFragment.login saves on every
         * login.
         */
        public void onMyCollectionGoods() {
            memberMyListAsyGet.user_id = BaseApplication.BasePreferences.readUid();
            memberMyListAsyGet.execute(getActivity(), false, -100);
        }
    }
}
