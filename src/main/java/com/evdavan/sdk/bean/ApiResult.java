package com.evdavan.sdk.bean;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The forum server's reply envelope; code 0 is success. A reply that never came keeps -1. */
public class ApiResult<T> {
	@Expose
	@SerializedName("code")
	private int code = -1;
	@Expose
	@SerializedName("msg")
	private String message;
	@Expose
	@SerializedName("data")
	private T data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public T getResult() {
		return data;
	}

	public T getData() {
		return data;
	}

	public void setResult(T data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	/** The server's message, or the network-error text when no reply came. */
	public String getMessage(Context context) {
		if (code == -1 && message == null) {
			return context.getString(context.getResources().getIdentifier("BaseResultAsyncTask_netword_error", "string", context.getPackageName()));
		}
		return message;
	}
}
