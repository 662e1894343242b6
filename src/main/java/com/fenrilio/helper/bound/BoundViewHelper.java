/*
 * Injects views into annotated fields by reflection. boundView walks the target's own class chain,
 * looks each @BoundView id up under root and writes the match into the field. When isClick is set,
 * it also wires a click listener that leads back to the target.
 */
package com.fenrilio.helper.bound;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BoundViewHelper {

    /**
     * Sets the @BoundView fields of target (its class and superclasses) to the views found under
     * root and returns root. A field whose id is not under root is left untouched. isClick uses
     * target as View.OnClickListener, else its public onClick(View), else nothing.
     */
    public static View boundView(final Object target, View root) {
        // The walk stops at the first class whose name starts with android. or java., so only
        // app-defined classes are scanned; for an Activity subclass it ends at
        // android.app.Activity.
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android.") && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BoundView boundView = field.getAnnotation(BoundView.class);
                // A field with no annotation and an id that is not under root both give null here,
                // so the one check below skips both.
                View view = boundView == null ? null : root.findViewById(boundView.value());
                if (view == null) {
                    continue;
                }
                // This is needed for private fields; without it field.set throws
                // IllegalAccessException.
                field.setAccessible(true);
                try {
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (boundView.isClick()) {
                    if (target instanceof View.OnClickListener) {
                        view.setOnClickListener((View.OnClickListener) target);
                    } else {
                        try {
                            // getMethod sees only public methods, inherited ones included. Without
                            // a public onClick(View), the NoSuchMethodException below leaves the
                            // view with no listener.
                            final Method onClick = target.getClass().getMethod("onClick", View.class);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        onClick.invoke(target, v);
                                    } catch (InvocationTargetException e) {
                                        // The reflective wrapper is removed, so the handler's own
                                        // unchecked exception or error reaches the caller
                                        // unchanged; checked ones are wrapped.
                                        if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                                        if (e.getCause() instanceof Error) throw (Error) e.getCause();
                                        throw new IllegalStateException(e.getCause());
                                    } catch (IllegalAccessException e) {
                                        throw new IllegalStateException(e);
                                    }
                                }
                            });
                        } catch (NoSuchMethodException ignored) {
                        }
                    }
                }
            }
        }
        return root;
    }
}
