/*
 * Draws a sort-and-filter tab bar for a goods list and routes taps through an OnScreenCallBack in
 * two steps. A tap calls setID, which fires the matching callback at once and stores the id as
 * pending. The tabs are recolored only after the owner calls handler. handler commits the pending
 * id and broadcasts it under an action unique to this view, and the receiver then calls
 * changeView. The screen tab instead opens a GoodScreenPopup, whose reset and confirm results set
 * isScreen and reach onScreen.
 */
package com.lc.lyg.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.lyg.R;

import java.util.Random;

public class GoodListTabView extends LinearLayout implements View.OnClickListener {

    /**
     * Arrow on the screen tab; it shows the litre icon while the popup is open and the drop icon
     * otherwise, each in an on or off form chosen by isScreen.
     */
    private ImageView arrow;
    private ViewGroup screen;

    private TextView multiple;
    private TextView volume;
    private ViewGroup priceLayout;
    private PriceView price;

    /**
     * Created on the first screen tap and reused afterwards, so the entered range stays in its
     * fields between openings.
     */
    private GoodScreenPopup goodScreenPopup;

    /**
     * True after a range is confirmed in the popup, false after reset or refresh; it picks the
     * screen tab color and the on/off arrow icons.
     */
    private boolean isScreen;

    public GoodListTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_good_list_tab, this);

        arrow = (ImageView) findViewById(R.id.view_good_list_tab_arrow);
        multiple = (TextView) findViewById(R.id.view_good_list_tab_multiple);
        multiple.setOnClickListener(this);
        volume = (TextView) findViewById(R.id.view_good_list_tab_volume);
        volume.setOnClickListener(this);
        priceLayout = (ViewGroup) findViewById(R.id.view_good_list_tab_price_layout);
        priceLayout.setOnClickListener(this);

        screen = (ViewGroup) findViewById(R.id.view_good_list_tab_screen);
        screen.setOnClickListener(this);

        price = (PriceView) findViewById(R.id.view_good_list_tab_price);
        price.setOnPriceCallBack(onPriceCallBack);
    }

    @Override
    public void onClick(View v) {
        // Any exception here, such as a null callback, is swallowed, so a tap cannot crash the
        // screen.
        try {
            switch (v.getId()) {
                case R.id.view_good_list_tab_screen:
                    if (goodScreenPopup == null) {
                        goodScreenPopup = new GoodScreenPopup(getContext(), new GoodScreenPopup.OnGoodScreenCallBack() {
                            @Override
                            public void onReset() {
                                // Reset records the screen tab as pending, then reports an empty
                                // range through onScreen.
                                isScreen = false;
                                onScreenCallBack.setID(R.id.view_good_list_tab_screen);
                                onScreenCallBack.onScreen("", "");
                            }

                            @Override
                            public void onGoodScreen(String min, String max) {
                                try {
                                    isScreen = true;
                                    onScreenCallBack.setID(R.id.view_good_list_tab_screen);
                                    onScreenCallBack.onScreen(min, max);
                                } catch (Exception e) {
                                }
                            }
                        });
                        // When the popup closes, the arrow returns to the drop icon in the on or
                        // off form matching isScreen at that moment.
                        goodScreenPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                arrow.setImageResource(isScreen ? R.mipmap.price_drop_on : R.mipmap.price_drop_off);
                            }
                        });
                    }
                    // A second tap while the popup is open closes it; otherwise the arrow flips to
                    // the open icon and the popup drops below the whole tab bar.
                    if (goodScreenPopup.isShowing()) {
                        goodScreenPopup.dismiss();
                    } else {
                        arrow.setImageResource(isScreen ? R.mipmap.price_litre_on : R.mipmap.price_litre_off);
                        goodScreenPopup.showAsDropDown(this);
                    }
                    break;
                default:
                    // Sort tabs only record a pending id and fire the callback; recoloring waits
                    // for handler and the broadcast.
                    onScreenCallBack.setID(v.getId());
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Recolors the tabs for a committed id delivered by the receiver. For the screen id it then
     * rolls ID and id back to lastId, so a later tap on the previous sort tab is still ignored by
     * setID. Example: with multiple committed, confirming a filter sets lastId to multiple; after
     * handler commits screen, this case restores ID and id to multiple.
     */
    public void changeView(int id) {
        switch (id) {
            case R.id.view_good_list_tab_screen:
                setTab(screen, isScreen);
                arrow.setImageResource(isScreen ? R.mipmap.price_drop_on : R.mipmap.price_drop_off);
                onScreenCallBack.ID = onScreenCallBack.id = onScreenCallBack.lastId;
                break;
            default:
                // Both text tabs are greyed first so only the chosen one ends up highlighted; for
                // the price id both stay grey, because setID already selected the price view.
                multiple.setTextColor(getResources().getColor(R.color.s72));
                volume.setTextColor(getResources().getColor(R.color.s72));
                switch (id) {
                    case R.id.view_good_list_tab_multiple:
                        multiple.setTextColor(getResources().getColor(R.color.e7));
                        price.setSelect(false);
                        break;
                    case R.id.view_good_list_tab_volume:
                        volume.setTextColor(getResources().getColor(R.color.e7));
                        price.setSelect(false);
                        break;
                }
                break;
        }
    }

    /**
     * Colors a plain TextView directly; if the cast fails, the view is treated as a group whose
     * first child is the label, as with the screen tab.
     */
    private void setTab(View view, boolean isSelect) {
        try {
            try {
                ((TextView) view).setTextColor(isSelect ? getResources().getColor(R.color.e7) : getResources().getColor(R.color.s72));
            } catch (Exception e) {
                ((TextView) ((ViewGroup) view).getChildAt(0)).setTextColor(isSelect ? getResources().getColor(R.color.e7) : getResources().getColor(R.color.s72));
            }
        } catch (Exception e) {
        }
    }

    private OnScreenCallBack onScreenCallBack;

    /**
     * The action is the class name plus a random number, giving each instance its own action, so
     * handler calls meant for one tab bar normally reach only its receiver.
     */
    private IntentFilter filter = new IntentFilter(getClass().toString() + new Random().nextInt(Integer.MAX_VALUE));

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Last type received; it is 0 when the intent carries no type extra.
        private int id;

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A committed price id is also passed to the price callback's handler before the
                // recolor.
                if ((id = intent.getIntExtra("type", 0)) == R.id.view_good_list_tab_price_layout)
                    onPriceCallBack.handler(context);
                changeView(id);
            } catch (Exception e) {
            }
        }
    };

    private PriceView.OnPriceCallBack onPriceCallBack = new PriceView.OnPriceCallBack() {
        @Override
        public void onPriceClick(int type) {
            try {
                onScreenCallBack.onPrice(type);
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is registered first, then onReceive is called directly to redraw the tabs
        // from the committed ID; with no callback set, the replay throws and is skipped.
        getContext().registerReceiver(receiver, filter);
        try {
            receiver.onReceive(getContext(), new Intent(filter.getAction(0)).putExtra("type", onScreenCallBack.ID));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Undoes the registration made in onAttachedToWindow.
        getContext().unregisterReceiver(receiver);

        super.onDetachedFromWindow();
    }

    /**
     * Gives the callback this view's action and price view; handler and the price case of setID
     * need both, so this must run before any tap.
     */
    public void setOnScreenCallBack(OnScreenCallBack onScreenCallBack) {
        this.onScreenCallBack = onScreenCallBack;
        onScreenCallBack.setAction(filter.getAction(0)).setPriceView(price);
    }

    /**
     * Selects multiple, firing onMultiple unless it is already committed. The screen tab is
     * cleared at once; the sort tabs are not recolored until handler runs.
     */
    public void refresh() {
        onScreenCallBack.setID(R.id.view_good_list_tab_multiple);
        isScreen = false;
        setTab(screen, false);
        arrow.setImageResource(R.mipmap.price_drop_off);
    }

    public abstract static class OnScreenCallBack {

        /**
         * ID is the committed tab, id the pending one, and lastId the committed tab saved when the
         * screen tab becomes pending.
         */
        int ID;

        int id;
        int lastId;

        private String action;

        private PriceView price;

        OnScreenCallBack setAction(String action) {
            this.action = action;
            return this;
        }

        void setPriceView(PriceView price) {
            this.price = price;
        }

        /**
         * Ignores a repeat of the committed tab. Otherwise it stores the pending id and fires
         * onMultiple or onVolume, or marks the price view selected, or, for the screen tab, saves
         * the committed id in lastId.
         */
        void setID(int id) {
            if (id != ID) {
                this.id = id;
                switch (id) {
                    case R.id.view_good_list_tab_multiple:
                        onMultiple();
                        break;
                    case R.id.view_good_list_tab_volume:
                        onVolume();
                        break;
                    case R.id.view_good_list_tab_price_layout:
                        price.setSelect(true);
                        break;
                    case R.id.view_good_list_tab_screen:
                        lastId = ID;
                        break;
                }
            }
        }

        public void handler(Context context) {
            // Commits the pending id into ID and broadcasts it under this view's action so the
            // receiver recolors the tabs.
            context.sendBroadcast(new Intent(action).putExtra("type", ID = id));
        }

        public abstract void onMultiple();

        public abstract void onVolume();

        public abstract void onPrice(int type);

        public abstract void onScreen(String min, String max);
    }
}
