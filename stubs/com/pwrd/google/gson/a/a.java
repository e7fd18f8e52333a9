/*
 * STAND-IN for the repackaged, obfuscated Gson (com.pwrd.google.gson): a.a is Expose. The builder
 * in f honours it (f.a() = excludeFieldsWithoutExposeAnnotation).
 */
package com.pwrd.google.gson.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface a {
}
