/*
 * STAND-IN for the repackaged, obfuscated ORMLite (com.pwrd.j256.ormlite): field.d is
 * DatabaseField, a() = columnName, g() = generatedId. com.tortatix.dfga.sdk.db.DBManager maps it
 * onto the served com.j256.ormlite table configuration.
 */
package com.pwrd.j256.ormlite.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface d {
    String a() default "";

    boolean g() default false;
}
