package com.evdavan.sdk.bean;

/** A picture picked for a post or message: its file path; type 1 is the "take a photo" tile. */
public class PhotoItem {
	private String path;
	private int type;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
