/*
 * Message carrying a "type" and a "url", both required strings. InfoFactory builds it for funcname
 * "safariOpen", and writeJson emits both keys plus funcname.
 */
package com.tortatix.activity.models;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenOutInfo extends BaseInfo {


    private String type;
    private String url;


    public OpenOutInfo(BaseInfo base) {
        super(base);
        try {
            readJson(base.getJsonObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }


    @Override
    protected void readJson(JSONObject jsonObject) throws JSONException {
        super.readJson(jsonObject);
        type = jsonObject.getString("type");
        // url is read only after type is found, so a missing type leaves both null and the error
        // is only printed.
        url = jsonObject.getString("url");
    }

    @Override
    public String toString() {
        return "OpenOutInfo{" +
                "type='" + type + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        json.put("type", type);
        json.put("url", url);
    }
}
