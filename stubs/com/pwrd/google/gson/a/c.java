/*
 * STAND-IN for the repackaged, obfuscated Gson (com.pwrd.google.gson): a.c is SerializedName, its
 * element a() the JSON name. The builder in f honours it through a FieldNamingStrategy.
 */
package com.pwrd.google.gson.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface c {
    String a();
}
