/*
 * STAND-IN for the repackaged, obfuscated Gson (com.pwrd.google.gson): b.a is TypeToken; an
 * anonymous subclass captures its type argument, which getType() returns.
 */
package com.pwrd.google.gson.b;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class a<T> {
    private final Type type;

    protected a() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
