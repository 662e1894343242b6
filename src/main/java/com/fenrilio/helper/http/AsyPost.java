package com.fenrilio.helper.http;

/** POST request whose public fields go in a form-urlencoded body. */
public abstract class AsyPost<T> extends AsyHttp<T> {

    public AsyPost(AsyCallBack<T> callBack) {
        super(callBack, POST);
    }
}
