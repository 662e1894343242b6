/*
 * Runtime annotation on a request class, inherited by subclasses, naming the path that is joined
 * to the HttpServer base URL.
 */
package com.fenrilio.helper.http.note;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Path appended to the {@link HttpServer} URL. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface HttpInlet {
    String value();
}
