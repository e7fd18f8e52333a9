/*
 * STAND-IN for the repackaged, obfuscated Gson (com.pwrd.google.gson): e is Gson, handing on to
 * the served com.google.gson.Gson. a(Object) = toJson, a(String, Class/Type) = fromJson. A plain
 * new e() honours the repackaged SerializedName (a.c) as the real Gson honours its own.
 */
package com.pwrd.google.gson;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class e {
    private final Gson gson;

    public e() {
        this(new f().b().gson);
    }

    e(Gson gson) {
        this.gson = gson;
    }

    public String a(Object src) {
        return gson.toJson(src);
    }

    public <T> T a(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T a(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
