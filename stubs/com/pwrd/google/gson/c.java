/*
 * STAND-IN for the repackaged, obfuscated Gson (com.pwrd.google.gson): c is FieldAttributes,
 * wrapping the served com.google.gson.FieldAttributes; a(Class) is getAnnotation.
 */
package com.pwrd.google.gson;

import com.google.gson.FieldAttributes;

import java.lang.annotation.Annotation;

public final class c {
    private final FieldAttributes attributes;

    c(FieldAttributes attributes) {
        this.attributes = attributes;
    }

    public <T extends Annotation> T a(Class<T> annotation) {
        return attributes.getAnnotation(annotation);
    }
}
