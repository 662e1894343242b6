package com.fenrilio.helper.app;

/** Marker of the callbacks kept in {@link AppApplication}'s registry. */
public interface AppCallBack {
}
