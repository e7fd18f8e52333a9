/*
 * Annotation for types and fields with required name and type strings, retained at runtime so
 * reflection can read them.
 */
package com.evdavan.pay.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述符注解，用于标注类或成员变量的类型与名称
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Descriptor {

    String name();
    String type();

}
