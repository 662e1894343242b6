package com.fenrilio.helper.view.asy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** On an {@link AsyViewLayout} subclass: upload = false never shows the loading view. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface AsyView {
    boolean upload() default true;
}
