/*
 * STAND-IN for the repackaged, obfuscated Gson (com.pwrd.google.gson): m is JsonObject;
 * a(String, String) = addProperty.
 */
package com.pwrd.google.gson;

public class m extends JsonObject {
    public void a(String property, String value) {
        addProperty(property, value);
    }
}
