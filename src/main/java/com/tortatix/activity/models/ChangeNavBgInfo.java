/*
 * Carries four colour components, read as strings from the keys "r", "g", "b" and "a" along with
 * funcname, and writes them back under the same keys.
 */
package com.tortatix.activity.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeNavBgInfo extends BaseInfo{

    private String colorR;

    private String colorG;

    private String colorB;

    private String colorA;

    public ChangeNavBgInfo(BaseInfo base) {
        super(base);
        try {
            // The keys are read in order, so a missing one stops the rest: earlier fields keep
            // their values, later ones stay null, and the error is only printed.
            readJson(base.getJsonObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void readJson(JSONObject jsonObject) throws JSONException {
        super.readJson(jsonObject);
        // The values are kept as the strings found, with no conversion to numbers.
        colorR = jsonObject.getString("r");
        colorG = jsonObject.getString("g");
        colorB = jsonObject.getString("b");
        colorA = jsonObject.getString("a");
    }

    @Override
    public String toString() {
        return "ChangeNavBgInfo{" +
                "colorR='" + colorR + '\'' +
                ", colorG='" + colorG + '\'' +
                ", colorB='" + colorB + '\'' +
                ", colorA='" + colorA + '\'' +
                '}';
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        json.put("r", colorR);
        json.put("g", colorG);
        json.put("b", colorB);
        json.put("a", colorA);
    }
}
