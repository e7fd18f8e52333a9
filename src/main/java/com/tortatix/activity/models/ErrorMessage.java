package com.tortatix.activity.models;

import org.json.JSONObject;

public class ErrorMessage {

	private int code;
	private String message;

	public ErrorMessage(int code, String msg) {
		this.code = code;
		this.message = msg;
	}

	/**
	 * A null message is written as the text "null"; code goes out as a bare number.
	 */
	public String toJson() {
		// quote() escapes the message so it cannot break out of the JSON string
		return "{\"code\":" + code + ",\"message\":" + JSONObject.quote(String.valueOf(message)) + "}";
	}
}
