/*
 * Runtime-retained annotation for types only, whose single string value is inherited by subclasses
 * of an annotated class and can be read reflectively.
 */
package com.fenrilio.helper.sign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
/** Target：说明了Annotation所修饰的对象范围 */
@Retention(RetentionPolicy.RUNTIME)
/** Retention定义了该Annotation被保留的时间长短 */
@Documented
@Inherited
/** 只能应用于类的注释，而不能应用于方法或成员的注释 */
public @interface Sign {
    String value() default "YOUR_SIGN_KEY";
}
