package com.fenrilio.helper.http;

/** POST request whose public fields go in a multipart/form-data body, File fields as file parts. */
public abstract class AsyPostForm<T> extends AsyHttp<T> {

    public AsyPostForm(AsyCallBack<T> callBack) {
        super(callBack, FORM);
    }
}
