package com.fenrilio.helper.view.asy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Wraps a screen's content and lays a load-state view over it. One layout per Context (the last one
 * built wins); requests executed with that Context report to it on the main thread:
 * - start: hides an overlay left by a request of the same class; before the first success, shows the
 *   loading view (unless {@link AsyView#upload()} is false);
 * - end: hides the loading view; a network failure before the first success shows the retry view,
 *   whose {@link #refresh()} runs that request again.
 * {@link #nothing} shows the empty view until a request of the given class starts again.
 */
public abstract class AsyViewLayout extends RelativeLayout {

    private static final int UPLOAD = 0, REFRESH = 1, NOTHING = 2;
    private static final Map<Context, WeakReference<AsyViewLayout>> LAYOUTS = new WeakHashMap<>();

    private final boolean upload;
    private final ViewGroup[] views = new ViewGroup[3];
    private int state = -1;
    private Class<?> owner;
    private Runnable retry;
    private boolean loaded;

    public AsyViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AsyView asyView = getClass().getAnnotation(AsyView.class);
        upload = asyView == null || asyView.upload();
        LAYOUTS.put(context, new WeakReference<>(this));
    }

    protected abstract ViewGroup onCreateRefresh(LayoutInflater layoutInflater);

    protected abstract ViewGroup onCreateUpload(LayoutInflater layoutInflater);

    protected abstract ViewGroup onCreateNothing(LayoutInflater layoutInflater);

    public static void nothing(Context context, Class<?> requestClass) {
        AsyViewLayout layout = get(context);
        if (layout != null) layout.show(NOTHING, requestClass);
    }

    /** Called by a request of this Context when it starts. */
    public static void asyStart(Context context, Object request) {
        AsyViewLayout layout = get(context);
        if (layout == null) return;
        if (layout.owner != null && layout.owner.isInstance(request)) layout.hide();
        if (layout.upload && !layout.loaded && layout.state < 0) layout.show(UPLOAD, request.getClass());
    }

    /** Called by a request of this Context when it ends; retry is non-null after a network failure. */
    public static void asyEnd(Context context, Object request, boolean success, Runnable retry) {
        AsyViewLayout layout = get(context);
        if (layout == null) return;
        if (layout.state == UPLOAD) layout.hide();
        if (success) {
            layout.loaded = true;
        } else if (retry != null && !layout.loaded) {
            layout.show(REFRESH, request.getClass());
            layout.retry = retry;
        }
    }

    /** Hides the overlay and runs the failed request again. */
    public void refresh() {
        Runnable runnable = retry;
        hide();
        if (runnable != null) runnable.run();
    }

    private static AsyViewLayout get(Context context) {
        WeakReference<AsyViewLayout> reference = LAYOUTS.get(context);
        return reference == null ? null : reference.get();
    }

    private void show(int state, Class<?> owner) {
        hide();
        if (views[state] == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            views[state] = state == UPLOAD ? onCreateUpload(inflater) : state == REFRESH ? onCreateRefresh(inflater) : onCreateNothing(inflater);
        }
        addView(views[state], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.state = state;
        this.owner = owner;
    }

    private void hide() {
        if (state >= 0) removeView(views[state]);
        state = -1;
        owner = null;
        retry = null;
    }
}
