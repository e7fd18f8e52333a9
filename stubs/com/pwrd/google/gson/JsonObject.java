/*
 * STAND-IN for the repackaged Gson's JsonObject (com.pwrd.google.gson), called here under its real
 * name; the obfuscated name m extends it. Hands on to the served com.google.gson.JsonObject.
 */
package com.pwrd.google.gson;

public class JsonObject {
    private final com.google.gson.JsonObject object = new com.google.gson.JsonObject();

    public void addProperty(String property, String value) {
        object.addProperty(property, value);
    }

    public void addProperty(String property, Number value) {
        object.addProperty(property, value);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
