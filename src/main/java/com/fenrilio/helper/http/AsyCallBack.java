package com.fenrilio.helper.http;

/**
 * Request callbacks, all on the main thread, in this order: onStart, then onSuccess (parser gave
 * non-null) or onFail (network error, bad JSON, parser null or thrown), then onEnd. toast is the
 * TOAST the parser set in this run (null if none); type and o are the values given to execute.
 */
public class AsyCallBack<T> {

    public void onStart(int type) throws Exception {
    }

    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    /** Called on success; by default calls the three-argument form. */
    public void onSuccess(String toast, int type, Object o, T t) throws Exception {
        onSuccess(toast, type, t);
    }

    public void onFail(String toast, int type) throws Exception {
    }

    public void onEnd(String toast, int type) throws Exception {
    }
}
