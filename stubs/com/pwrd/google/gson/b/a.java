/*
 * STAND-IN for the repackaged, obfuscated Gson (com.pwrd.google.gson): b.a is TypeToken; it hands
 * on to the served Gson's TypeToken, whose anonymous subclasses capture their type argument.
 */
package com.pwrd.google.gson.b;

public abstract class a<T> extends com.google.gson.reflect.TypeToken<T> {
    protected a() {
    }
}
