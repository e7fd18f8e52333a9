/*
 * Message with a single required "type" string that InfoFactory builds for the funcnames
 * "toggleNav" and "rotateWebview". A missing type leaves the field null, and the error is only
 * printed.
 */
package com.tortatix.activity.models;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsInfo extends BaseInfo {

    private String type;

    public SettingsInfo(BaseInfo base) {
        super(base);
        try {
            readJson(base.getJsonObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void readJson(JSONObject jsonObject) throws JSONException {
        super.readJson(jsonObject);
        this.type = jsonObject.getString("type");
    }

    @Override
    public String toString() {
        return "SettingsInfo{" +
                "type='" + type + '\'' +
                '}';
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        json.put("type", type);

    }
}
