/*
 * Base type for JSON commands identified by a "funcname" field. Subclasses override readJson and
 * writeJson and call super first, so funcname is read and written together with their own fields.
 * toJson builds a fresh JSONObject through writeJson.
 */
package com.tortatix.activity.models;

import com.tortatix.console.log.PLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfo {
    private String mFuncname;

    public BaseInfo() {
    }

    /**
     * Copies nothing from base. Subclasses fill their fields by calling readJson on base's
     * JSONObject, while this object's own JSONObject stays null.
     */
    public BaseInfo(BaseInfo base) {
    }

    private JSONObject mJsonObject;

    /**
     * readJson is virtual, so when a subclass calls this constructor, the subclass's override runs
     * here, before the subclass's own constructor body.
     */
    public BaseInfo(String json) {
        try {
            mJsonObject = new JSONObject(json);
            // If funcname is missing, the exception is thrown after mJsonObject is already set, so
            // the parsed JSON is still available while funcname stays null.
            readJson(mJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            PLog.e(e.toString());
        }
    }

    public String getFuncname() {
        return mFuncname;
    }

    public JSONObject getJsonObject() {
        return mJsonObject;
    }

    protected void readJson(JSONObject jsonObject) throws JSONException {
        mFuncname = jsonObject.getString("funcname");
    }

    public void setFuncname(String funcname) {
        mFuncname = funcname;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            writeJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
            PLog.e(e.toString());
        }
        // On failure, the returned string holds whatever fields were put before the exception.
        return json.toString();
    }

    @Override
    public String toString() {
        return "BaseInfo{" +
                "funcname='" + mFuncname + '\'' +
                '}';
    }

    protected void writeJson(JSONObject json) throws JSONException {
        json.put("funcname", mFuncname);
    }
}
