/*
 * Draws four shop tabs, shows the sort bar under the all tab, and routes tab and sort events to
 * one static OnTabCallBack. A tap on home or all first resets the sort bar; then setTabId records
 * the pending tab and fires onHome, onAll, onSales or onNew. The owner then calls handler, which
 * commits the tab to the static TAB_ID and broadcasts. The Receiver redraws the tabs from TAB_ID
 * and, on the all tab, also commits the sort bar's pending choice.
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

public class ShopDetailsTabView extends LinearLayout implements View.OnClickListener {
    private ViewGroup home;
    private ViewGroup all;
    private ViewGroup sales;
    private ViewGroup news;
    private ScreenOneView screen;
    private ScreenOneView.OnScreenCallBack onScreenCallBack = new ScreenOneView.OnScreenCallBack() {
        @Override
        public void onMultiple() {
            try {
                // OnTabCallBack here names the public static field, which Java resolves ahead of
                // the type of the same name; if the field is null, the call throws and the catch
                // drops the event.
                OnTabCallBack.onMultiple();
            } catch (Exception e) {
            }
        }

        @Override
        public void onVolume() {
            try {
                OnTabCallBack.onVolume();
            } catch (Exception e) {
            }
        }

        @Override
        public void onBoutique() {
            try {
                OnTabCallBack.onBoutique();
            } catch (Exception e) {
            }
        }

        @Override
        public void onPrice(int type) {
            try {
                OnTabCallBack.onPrice(type);
            } catch (Exception e) {
            }
        }

        @Override
        public void onForm(boolean isForm) {
            try {
                OnTabCallBack.onForm(isForm);
            } catch (Exception e) {
            }
        }
    };

    public ShopDetailsTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_shop_details_tab, this);
        home = (ViewGroup) findViewById(R.id.shop_details_tab_home);
        home.setOnClickListener(this);
        all = (ViewGroup) findViewById(R.id.shop_details_tab_all);
        all.setOnClickListener(this);
        sales = (ViewGroup) findViewById(R.id.shop_details_tab_sales);
        sales.setOnClickListener(this);
        news = (ViewGroup) findViewById(R.id.shop_details_tab_news);
        news.setOnClickListener(this);
        screen = (ScreenOneView) findViewById(R.id.shop_details_screen);
        screen.setOnScreenCallBack(onScreenCallBack);
        // Starts on home, which resets the sort bar; setTabId has an effect only if the static
        // callback is already assigned.
        onClick(home);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // home and all fall through to the shared exit after refresh; any other id returns
                // before setTabId.
                case R.id.shop_details_tab_home:
                case R.id.shop_details_tab_all:
                    screen.refresh();
                case R.id.shop_details_tab_sales:
                case R.id.shop_details_tab_news:
                    break;
                default:
                    return;
            }
            try {
                OnTabCallBack.setTabId(v.getId());
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears all four tabs and hides the sort bar, then selects the given tab and shows the bar
     * only for all; an unknown id, such as 0 from a fresh callback, leaves every tab cleared.
     */
    private void checkId(int id) {
        setTab(home, false);
        setTab(all, false);
        setTab(sales, false);
        setTab(news, false);
        screen.setVisibility(View.GONE);
        switch (id) {
            case R.id.shop_details_tab_home:
                setTab(home, true);
                break;
            case R.id.shop_details_tab_all:
                setTab(all, true);
                screen.setVisibility(View.VISIBLE);
                break;
            case R.id.shop_details_tab_sales:
                setTab(sales, true);
                break;
            case R.id.shop_details_tab_news:
                setTab(news, true);
                break;
        }
    }

    /**
     * Expects child 0 to be a TextView and child 1 to be the indicator; a group of another shape
     * throws, and the remaining styling is skipped.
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

    public static abstract class OnTabCallBack {
        private int tabId;
        /**
         * Static, so every callback and every tab view share one committed tab; the constructor
         * resets it to 0, so a new callback fires on its first tab.
         */
        private static int TAB_ID;

        public OnTabCallBack() {
            TAB_ID = 0;
        }

        void setTabId(int tabId) {
            // Example: after handler commits all, tapping all again fires nothing, while tapping
            // sales stores it as pending and calls onSales.
            if (TAB_ID != tabId)
                switch (this.tabId = tabId) {
                    case R.id.shop_details_tab_home:
                        onHome();
                        break;
                    case R.id.shop_details_tab_all:
                        onAll();
                        break;
                    case R.id.shop_details_tab_sales:
                        onSales();
                        break;
                    case R.id.shop_details_tab_news:
                        onNew();
                        break;
                }
        }

        public abstract void onHome();

        public abstract void onAll();

        public abstract void onMultiple();

        public abstract void onVolume();

        public abstract void onBoutique();

        public abstract void onPrice(int type);

        public abstract void onForm(boolean isForm);

        public abstract void onSales();

        public abstract void onNew();

        int getHandler() {
            return TAB_ID;
        }

        // Commits the pending tab and tells the views to redraw
        public void handler(Context context) {
            TAB_ID = tabId;
            SendBroadcast(context);
        }
    }

    /**
     * Inner class so it can reach this view's checkId and sort callback; the sort choice is
     * committed before the tabs are redrawn.
     */
    public class Receiver extends AppReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (OnTabCallBack.getHandler() == R.id.shop_details_tab_all)
                    onScreenCallBack.handler(context);
                checkId(OnTabCallBack.getHandler());
            } catch (Exception e) {
            }
        }
    }

    public static OnTabCallBack OnTabCallBack;
    private Receiver receiver = new Receiver();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(receiver, new IntentFilter(receiver.createAction()));
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    /**
     * The action is the Receiver class's toString, which is "class " followed by the binary name
     * ending in "$Receiver".
     */
    private static void SendBroadcast(Context context) {
        context.sendBroadcast(new Intent(Receiver.class.toString()));
    }
}
