/*
 * STAND-IN for the repackaged, obfuscated Gson (com.pwrd.google.gson): b_2 (class "b" as the
 * decompiler renamed it) is ExclusionStrategy. f.a(b_2) hands it on to the served Gson.
 */
package com.pwrd.google.gson;

public interface b_2 {
    boolean shouldSkipField(c f);

    boolean shouldSkipClass(Class<?> clazz);
}
