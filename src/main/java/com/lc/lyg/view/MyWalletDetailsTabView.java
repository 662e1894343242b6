/*
 * Draws four wallet-detail tabs (all, recharge, deposit, consume) and drives them through one
 * static OnTabCallBack shared by every instance. A tap calls setTabId, which fires the matching
 * callback when the tab differs from the committed one. The tabs are recolored only after the
 * owner calls handler. handler commits the tab to the static TAB_ID and broadcasts an intent, and
 * each attached instance's receiver turns it into checkId. Assign OnTabCallBack before inflating
 * the view, since the constructor taps the all tab at once.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.lyg.R;
import com.fenrilio.helper.receiver.AppReceiver;

public class MyWalletDetailsTabView extends LinearLayout implements View.OnClickListener {

    private ViewGroup all;

    private ViewGroup recharge;

    private ViewGroup deposit;

    private ViewGroup consume;

    public MyWalletDetailsTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_wallet_details_tab, this);

        all = (ViewGroup) findViewById(R.id.mywallet_details_tab_all);
        all.setOnClickListener(this);
        recharge = (ViewGroup) findViewById(R.id.mywallet_details_tab_recharge);
        recharge.setOnClickListener(this);
        deposit = (ViewGroup) findViewById(R.id.mywallet_details_tab_deposit);
        deposit.setOnClickListener(this);
        consume = (ViewGroup) findViewById(R.id.mywallet_details_tab_consume);
        consume.setOnClickListener(this);

        // Simulates a tap on the all tab so the callback fires for it; if OnTabCallBack is still
        // null, the exception is swallowed and nothing fires.
        onClick(all);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.mywallet_details_tab_all:
                case R.id.mywallet_details_tab_recharge:
                case R.id.mywallet_details_tab_deposit:
                case R.id.mywallet_details_tab_consume:
                    // Only the four tab ids reach the callback; the tabs stay uncolored until
                    // handler runs.
                    OnTabCallBack.setTabId(v.getId());
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Greys all four tabs, then highlights the one matching id; any other id, such as the initial
     * 0, leaves them all grey.
     */
    private void checkId(int id) {
        setTab(all, false);
        setTab(recharge, false);
        setTab(deposit, false);
        setTab(consume, false);

        switch (id) {
            case R.id.mywallet_details_tab_all:
                setTab(all, true);
                break;
            case R.id.mywallet_details_tab_recharge:
                setTab(recharge, true);
                break;
            case R.id.mywallet_details_tab_deposit:
                setTab(deposit, true);
                break;
            case R.id.mywallet_details_tab_consume:
                setTab(consume, true);
                break;
        }
    }

    /**
     * Each tab is a group whose child 0 is the label and child 1 an underline. A selected tab gets
     * e7 on both, an unselected one grey text and an eight0 line. A layout with another shape
     * throws and is ignored.
     */
    private void setTab(ViewGroup viewGroup, boolean isSelect) {
        try {
            if (isSelect) {
                ((TextView) viewGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.e7));
                viewGroup.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.e7));
            } else {
                ((TextView) viewGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.s72));
                viewGroup.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.eight0));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers on the receiver's createAction value for as long as the view is attached;
        // onDetachedFromWindow undoes it.
        getContext().registerReceiver(receiver, new IntentFilter(receiver.createAction()));
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    /**
     * Static, so a single callback serves all instances and outlives any one view.
     */
    public static OnTabCallBack OnTabCallBack;

    public static abstract class OnTabCallBack {

        /**
         * Committed tab shared by every callback; a new callback resets it to 0, so its first tap
         * always fires.
         */
        private static int TAB_ID;

        private int tabId;

        public OnTabCallBack() {
            TAB_ID = 0;
        }

        /**
         * Ignores a repeat of the committed tab; otherwise records it as pending and fires the
         * matching abstract method.
         */
        void setTabId(int tabId) {
            if (TAB_ID != tabId) {
                this.tabId = tabId;
                switch (tabId) {
                    case R.id.mywallet_details_tab_all:
                        onAll();
                        break;
                    case R.id.mywallet_details_tab_recharge:
                        onRecharge();
                        break;
                    case R.id.mywallet_details_tab_deposit:
                        onDeposit();
                        break;
                    case R.id.mywallet_details_tab_consume:
                        onConsume();
                        break;
                }
            }
        }

        int getHandler() {
            return TAB_ID;
        }

        /**
         * Commits the pending tab and broadcasts; each attached instance's receiver then recolors
         * from getHandler.
         */
        public void handler(Context context) {
            TAB_ID = tabId;
            SendBroadcast(context);
        }

        public abstract void onAll();

        public abstract void onRecharge();

        public abstract void onDeposit();

        public abstract void onConsume();
    }

    private Receiver receiver = new Receiver();

    public class Receiver extends AppReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Reads the committed tab from the static callback rather than from the intent, so
                // the broadcast needs no extras.
                checkId(OnTabCallBack.getHandler());
            } catch (Exception e) {
            }
        }
    }

    private static void SendBroadcast(Context context) {
        // The action is the Receiver class string, the same for every instance.
        context.sendBroadcast(new Intent(Receiver.class.toString()));
    }
}
