/*
 * Message with a required "type" and an optional nested "data" object holding "event" and "value".
 * It can be built from an already parsed BaseInfo or directly from a JSON string, and writeJson
 * emits the same nested shape.
 */
package com.tortatix.activity.models;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomInfo extends BaseInfo {


    private String mType;

    private String mEvent;

    private String  mValue;

    public CustomInfo(BaseInfo base) {
        super(base);
        try {
            readJson(base.getJsonObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public CustomInfo(String json) {
        // BaseInfo's constructor calls the overridden readJson, so the fields are filled there.
        // They have no initializers, so nothing resets them after super returns.
        super(json);
    }

    public String getmEvent() {
        return mEvent;
    }

    public String getmType() {
        return mType;
    }

    public String getmValue() {
        return mValue;
    }

    @Override
    protected void readJson(JSONObject jsonObject) throws JSONException {
        super.readJson(jsonObject);
        mType = jsonObject.getString("type");

        JSONObject jsonData = jsonObject.optJSONObject("data");
        // Without a "data" object, event and value stay null; with one, optString gives "" for any
        // missing key.
        if (jsonData != null) {
            mEvent = jsonData.optString("event");
            mValue = jsonData.optString("value");
        }
    }

    public void setmEvent(String mEvent) {
        this.mEvent = mEvent;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public void setmValue(String mJson) {
        this.mValue = mJson;
    }
    @Override
    public String toString() {
        return "CustomInfo{" +
                "mType='" + mType + '\'' +
                ", mEvent='" + mEvent + '\'' +
                ", mValue='" + mValue + '\'' +
                '}';
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        json.put("type", mType);
        JSONObject js = new JSONObject();
        // putOpt skips null values, so a null event or value is left out, but "data" is still
        // written, as {} when both are null.
        js.putOpt("event", mEvent);
        js.putOpt("value", mValue);
        json.putOpt("data", js);
    }
}
