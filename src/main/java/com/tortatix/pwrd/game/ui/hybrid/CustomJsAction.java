/*
 * Wraps a parsed JS bridge message and pulls an integer action and a string businessParam out of
 * its data.value object, keeping the defaults when that object is absent.
 */
package com.tortatix.pwrd.game.ui.hybrid;

import com.tortatix.activity.models.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomJsAction extends BaseInfo {

    /**
     * Stays -1 when data or data.value is missing, or when reading "action" throws.
     */
    private int action = -1;
    private String businessParam;

    public CustomJsAction(final BaseInfo baseInfo) {
        super(baseInfo);
        readJson(baseInfo.getJsonObject());
    }

    @Override
    protected void readJson(final JSONObject jsonObject) {
        try {
            super.readJson(jsonObject);
            JSONObject data = jsonObject.optJSONObject("data");
            JSONObject value = data == null ? null : data.optJSONObject("value");
            if (value == null) {
                return;
            }
            // getInt throws if the key is missing or not numeric, and the catch then leaves
            // businessParam unread. For example,
            // {"data":{"value":{"action":3,"businessParam":"p"}}} yields 3 and "p".
            this.action = value.getInt("action");
            this.businessParam = value.getString("businessParam");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getAction() {
        return action;
    }

    public String getBusinessParam() {
        return businessParam;
    }
}
