/*
 * Draws a price sort control with two direction icons and keeps its look in step with a callback
 * object through a private broadcast. OnPriceCallBack holds a committed TYPE and a pending type.
 * setType records the pending value and reports DROP or LITRE through onPriceClick, and only
 * handler commits it and broadcasts, which makes the receiver call changeView. The view reads TYPE
 * unguarded on attach, so setOnPriceCallBack must run before the view is attached.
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

public class PriceView extends LinearLayout {
    // Action unique to this instance, so only this view receives its own broadcasts
    private IntentFilter filter = new IntentFilter(getClass().toString() + new Random().nextInt(Integer.MAX_VALUE));
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeView(intent.getIntExtra("type", DEFAULT));
        }
    };
    /**
     * Turns true only in changeView for DROP or LITRE and false only in setSelect(false); while
     * true, taps flip the direction.
     */
    private boolean isSelect;
    private TextView name;
    private ImageView litre, drop;
    private OnPriceCallBack onPriceCallBack;
    public static final int LITRE = -1;
    public static final int DEFAULT = 0;
    public static final int DROP = 1;


    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_price, this);
        name = (TextView) findViewById(R.id.price_name);
        litre = (ImageView) findViewById(R.id.price_litre);
        drop = (ImageView) findViewById(R.id.price_drop);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Flips against the committed TYPE: DROP goes to LITRE, and LITRE or DEFAULT
                    // goes to DROP.
                    if (isSelect)
                        onPriceCallBack.setType(onPriceCallBack.TYPE == DROP ? LITRE : DROP);
                } catch (Exception e) {
                }
            }
        });
        // Must follow setOnClickListener, which makes the view clickable; with isSelect still
        // false, the view starts out ignoring taps.
        setClickable(isSelect);
    }

    /**
     * Selecting only requests DROP; isSelect turns true once the committed type returns through
     * changeView. Deselecting writes the pending type directly, because setType skips the write
     * when DEFAULT is already committed, then handler commits and broadcasts DEFAULT so both icons
     * go dark.
     */
    public void setSelect(boolean isSelect) {
        try {
            if (isSelect) {
                setClickable(isSelect);
                onPriceCallBack.setType(DROP);
            } else {
                this.isSelect = isSelect;
                setClickable(isSelect);
                onPriceCallBack.type = DEFAULT;
                onPriceCallBack.setType(DEFAULT).handler(getContext());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resets the label and both icons to off, then lights the label and one icon for DROP or
     * LITRE; any other value leaves all of them off.
     */
    public void changeView(int type) {
        name.setTextColor(getResources().getColor(R.color.s72));
        litre.setImageResource(R.mipmap.price_litre_off);
        drop.setImageResource(R.mipmap.price_drop_off);
        switch (type) {
            case DROP:
                isSelect = true;
                name.setTextColor(getResources().getColor(R.color.e7));
                drop.setImageResource(R.mipmap.price_drop_on);
                break;
            case LITRE:
                isSelect = true;
                name.setTextColor(getResources().getColor(R.color.e7));
                litre.setImageResource(R.mipmap.price_litre_on);
                break;
        }
    }

    public void setOnPriceCallBack(OnPriceCallBack onPriceCallBack) {
        this.onPriceCallBack = onPriceCallBack;
        // DEFAULT is 0 and serves here as an index, fetching the filter's single action.
        onPriceCallBack.setAction(filter.getAction(DEFAULT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(receiver, filter);
        // Replays the committed TYPE into the receiver so the view draws correctly on attach
        // without waiting for a broadcast.
        receiver.onReceive(getContext(), new Intent().putExtra("type", onPriceCallBack.TYPE));
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    public static abstract class OnPriceCallBack {
        private String action;
        int TYPE;
        int type;

        void setAction(String action) {
            this.action = action;
        }

        OnPriceCallBack setType(int type) {
            // An unchanged request does nothing: with TYPE at DROP, setType(DROP) neither updates
            // type nor calls onPriceClick.
            if (type != TYPE)
                switch (this.type = type) {
                    case DROP:
                    case LITRE:
                        onPriceClick(type);
                }
            return this;
        }

        public abstract void onPriceClick(int type);

        // Commits the pending type and tells the view to redraw
        public void handler(Context context) {
            context.sendBroadcast(new Intent(action).putExtra("type", TYPE = type));
        }
    }
}
