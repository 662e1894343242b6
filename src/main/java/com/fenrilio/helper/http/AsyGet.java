package com.fenrilio.helper.http;

/** GET request whose public fields go in the query string. */
public abstract class AsyGet<T> extends AsyHttp<T> {

    public AsyGet(AsyCallBack<T> callBack) {
        super(callBack, GET);
    }
}
