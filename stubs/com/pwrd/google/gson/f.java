/*
 * STAND-IN for the repackaged, obfuscated Gson (com.pwrd.google.gson): f is GsonBuilder, handing
 * on to the served com.google.gson.GsonBuilder. JSON names come from the repackaged SerializedName
 * (a.c); a() = excludeFieldsWithoutExposeAnnotation for the repackaged Expose (a.a);
 * a(b_2) = setExclusionStrategies; b() = create.
 */
package com.pwrd.google.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

public final class f {
    private final GsonBuilder builder = new GsonBuilder().setFieldNamingStrategy(field -> {
        com.pwrd.google.gson.a.c name = field.getAnnotation(com.pwrd.google.gson.a.c.class);
        return name != null ? name.a() : field.getName();
    });

    public f a(final b_2 strategy) {
        builder.setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                return strategy.shouldSkipField(new c(field));
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return strategy.shouldSkipClass(clazz);
            }
        });
        return this;
    }

    public f a() {
        builder.setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                return field.getAnnotation(com.pwrd.google.gson.a.a.class) == null;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });
        return this;
    }

    public e b() {
        return new e(builder.create());
    }
}
