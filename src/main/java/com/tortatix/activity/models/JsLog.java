/*
 * Log message from page script with a required "log" text and a "level", both read as strings and
 * written back under the same keys along with funcname.
 */
package com.tortatix.activity.models;

import com.tortatix.console.log.PLog;

import org.json.JSONException;
import org.json.JSONObject;

public class JsLog extends BaseInfo {
    private String log;

    private String level;

    public JsLog(BaseInfo base) {
        super(base);
        try {
            readJson(base.getJsonObject());
        } catch (JSONException e) {
            e.printStackTrace();
            // The failure is reported both as a stack trace and through PLog.
            PLog.e(e.toString());
        }
    }

    public String getLog() {
        return log;
    }

    public String getLevel() {
        return level;
    }

    @Override
    protected void readJson(JSONObject jsonObject) throws JSONException {
        super.readJson(jsonObject);
        // If "log" is missing, level is not read either, and both stay null.
        log = jsonObject.getString("log");
        level = jsonObject.getString("level");
    }

    @Override
    public String toString() {
        return "JsLog{" +
                "mLog='" + log + '\'' +
                ", mLevel='" + level + '\'' +
                '}';
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        json.put("log", log);
        json.put("level", level);
    }
}
