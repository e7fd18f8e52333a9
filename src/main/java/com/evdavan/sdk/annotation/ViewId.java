package com.evdavan.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a field to the view with the named resource (name or value) of the given type, looked up
 * in the app's package by util.ViewInjector. The same thing as pay.annotation.Descriptor.
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewId {
	String name() default "";

	String value() default "";

	String type();
}
