/*
 * Shows a sort bar with three text options, a price option backed by an embedded PriceView, and a
 * list-form toggle, and keeps its highlight in step through a private broadcast. A tap goes to
 * OnScreenCallBack.setID, which records a pending id and fires the matching callback. For price,
 * it calls price.setSelect(true), which reaches onPrice through onPriceCallBack. Nothing redraws
 * until the owner calls handler. The broadcast then commits the price direction when price is
 * chosen, and changeView highlights the choice.
 */
package com.lc.lyg.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.lyg.R;

import java.util.Random;

public class ScreenOneView extends LinearLayout implements View.OnClickListener {

    private OnScreenCallBack onScreenCallBack;
    // Action unique to this instance, so only this view receives its own broadcasts
    private IntentFilter filter = new IntentFilter(getClass().toString() + new Random().nextInt(Integer.MAX_VALUE));
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        private int id;

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // For the price option, the price callback's pending direction is committed first,
                // so PriceView redraws along with this bar.
                if ((id = intent.getIntExtra("type", 0)) == R.id.view_screen_one_price_layout)
                    onPriceCallBack.handler(context);
                changeView(id);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Passes each direction PriceView reports on to the owner as onPrice.
     */
    private PriceView.OnPriceCallBack onPriceCallBack = new PriceView.OnPriceCallBack() {
        @Override
        public void onPriceClick(int type) {
            try {
                onScreenCallBack.onPrice(type);
            } catch (Exception e) {
            }
        }
    };
    private TextView multiple, volume, boutique;
    private View priceLayout;
    private PriceView price;
    private ImageView from;
    private boolean isForm;

    public ScreenOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_screen_one_view, this);
        multiple = (TextView) findViewById(R.id.view_screen_one_multiple);
        multiple.setOnClickListener(this);
        volume = (TextView) findViewById(R.id.view_screen_one_volume);
        volume.setOnClickListener(this);
        boutique = (TextView) findViewById(R.id.view_screen_one_boutique);
        boutique.setOnClickListener(this);
        priceLayout = findViewById(R.id.view_screen_one_price_layout);
        priceLayout.setOnClickListener(this);
        from = (ImageView) findViewById(R.id.view_screen_one_from);
        from.setOnClickListener(this);
        price = (PriceView) findViewById(R.id.view_screen_one_price);
        price.setOnPriceCallBack(onPriceCallBack);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.view_screen_one_from:
                    // Flips the form flag, reports it and swaps the icon; this sends no broadcast
                    // and does not touch the sort choice.
                    onScreenCallBack.onForm(isForm = !isForm);
                    from.setImageResource(isForm ? R.mipmap.screen_from_list : R.mipmap.screen_from);
                    break;
                default:
                    // The three text options and the price layout all arrive here, keyed by view
                    // id.
                    onScreenCallBack.setID(v.getId());
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Grays the three text options, then lights the chosen one and deselects the price view, which
     * commits DEFAULT to it. The price layout id leaves the three gray and the price view
     * untouched, since PriceView draws its own highlight; an unknown id, such as 0 before any
     * commit, only grays them.
     */
    public void changeView(int id) {
        multiple.setTextColor(getResources().getColor(R.color.s72));
        volume.setTextColor(getResources().getColor(R.color.s72));
        boutique.setTextColor(getResources().getColor(R.color.s72));
        switch (id) {
            case R.id.view_screen_one_multiple:
                multiple.setTextColor(getResources().getColor(R.color.e7));
                price.setSelect(false);
                break;
            case R.id.view_screen_one_volume:
                volume.setTextColor(getResources().getColor(R.color.e7));
                price.setSelect(false);
                break;
            case R.id.view_screen_one_boutique:
                boutique.setTextColor(getResources().getColor(R.color.e7));
                price.setSelect(false);
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(receiver, filter);
        try {
            // Replays the committed ID so the bar draws correctly on attach; the catch covers a
            // callback not yet set.
            receiver.onReceive(getContext(), new Intent(filter.getAction(0)).putExtra("type", onScreenCallBack.ID));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    public void setOnScreenCallBack(OnScreenCallBack onScreenCallBack) {
        this.onScreenCallBack = onScreenCallBack;
        onScreenCallBack.setAction(filter.getAction(0)).setPriceView(price);
    }

    /**
     * Requests the multiple option, which fires onMultiple only if it is not already committed,
     * and resets the form toggle without calling onForm.
     */
    public void refresh() {
        onScreenCallBack.setID(R.id.view_screen_one_multiple);
        from.setImageResource(R.mipmap.screen_from);
        isForm = false;
    }

    public static abstract class OnScreenCallBack {
        /**
         * ID is the committed choice and id the pending one.
         */
        int ID;
        private String action;
        int id;
        private PriceView price;

        OnScreenCallBack setAction(String action) {
            this.action = action;
            return this;
        }

        void setPriceView(PriceView price) {
            this.price = price;
        }

        void setID(int id) {
            // Example: with volume committed, tapping volume again does nothing, while tapping
            // price sets id and selects the price view, leaving ID unchanged until handler runs.
            if (id != this.ID)
                switch (this.id = id) {
                    case R.id.view_screen_one_multiple:
                        onMultiple();
                        break;
                    case R.id.view_screen_one_volume:
                        onVolume();
                        break;
                    case R.id.view_screen_one_boutique:
                        onBoutique();
                        break;
                    case R.id.view_screen_one_price_layout:
                        price.setSelect(true);
                        break;
                }
        }

        // Commits the pending id and tells the view to redraw
        public void handler(Context context) {
            context.sendBroadcast(new Intent(action).putExtra("type", ID = id));
        }

        public abstract void onMultiple();

        public abstract void onVolume();

        public abstract void onBoutique();

        public abstract void onPrice(int type);

        public abstract void onForm(boolean isForm);
    }
}
