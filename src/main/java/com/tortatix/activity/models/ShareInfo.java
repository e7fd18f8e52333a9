/*
 * Share request with url, image, title and content strings, all required in the JSON. It can be
 * built from a parsed BaseInfo, from a JSON string, or through the setters, and writeJson emits
 * the same four keys plus funcname.
 */
package com.tortatix.activity.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfo extends BaseInfo {
    private String mUrl;

    private String mImg;

    private String mTitle;//分享标题

    private String mContent;//分享内容


    public ShareInfo(BaseInfo base) {
        super(base);
        try {
            readJson(base.getJsonObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ShareInfo(String json) {
        // readJson runs inside BaseInfo's constructor, which catches and logs any failure, so a
        // bad string yields an object with some fields null instead of an exception.
        super(json);
    }


    public String getContent() {
        return mContent;
    }

    public String getImg() {
        return mImg;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    protected void readJson(JSONObject jsonObject) throws JSONException {
        super.readJson(jsonObject);
        // The keys are read in this order and the first missing one stops the rest; for example,
        // JSON without "img" sets url and leaves img, title and content null.
        mUrl = jsonObject.getString("url");
        mImg = jsonObject.getString("img");
        mTitle = jsonObject.getString("title");
        mContent = jsonObject.getString("content");

    }

    /**
     * The setters let a caller fill in or change fields after parsing, and toJson then writes the
     * new values.
     */
    public void setContent(String content) {
        mContent = content;
    }

    public void setImg(String img) {
        mImg = img;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
    @Override
    public String toString() {
        return "ShareInfo{" +
                "url='" + mUrl + '\'' +
                ", img='" + mImg + '\'' +
                ", title='" + mTitle + '\'' +
                ", content='" + mContent + '\'' +
                '}';
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        json.put("url", mUrl);
        json.put("img", mImg);
        json.put("title", mTitle);
        json.put("content", mContent);
    }
}
