/*
 * Upload message with a required "url" and an optional nested "data" object holding "img" and
 * "imgKey". InfoFactory builds it for the funcnames "uploadImg" and "uploadImgPicker", and
 * writeJson rebuilds the same nested shape.
 */
package com.tortatix.activity.models;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadInfo2 extends BaseInfo{

    private String url;
    private String img;
    private String imgKey;

    public UploadInfo2(BaseInfo base) {
        super(base);
        try {
            readJson(base.getJsonObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getImgKey() {
        return imgKey;
    }

    @Override
    protected void readJson(JSONObject jsonObject) throws JSONException {
        super.readJson(jsonObject);
        url = jsonObject.getString("url");
        JSONObject jo = jsonObject.optJSONObject("data");
        // Without "data", img and imgKey stay null; with it, optString gives "" for any missing
        // key.
        if (jo != null){
            img = jo.optString("img");
            imgKey = jo.optString("imgKey");
        }
    }

    @Override
    public String toString() {
        return "UploadInfo{" +
                "mUrl='" + url + '\'' +
                ", mImg='" + img + '\'' +
                ", mImgKey='" + imgKey + '\'' +
                '}';
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        json.put("url", url);

        JSONObject js = new JSONObject();
        // putOpt leaves out null values, so "data" is written as {} when no data object was read.
        js.putOpt("img", img);
        js.putOpt("imgKey", imgKey);
        json.putOpt("data",js);
    }
}
