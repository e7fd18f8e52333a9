/*
 * Parses JSON into the type that a TypeToken describes, and reads only fields marked with Gson's
 * @Expose annotation. A new Gson is built on each call.
 */
package com.evdavan.sdk.image;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

public final class GsonUtil {

	public static <T> T fromJson(String json, TypeToken<T> typeToken) throws JSONException {
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		return gson.fromJson(json, typeToken.getType());
	}

}
