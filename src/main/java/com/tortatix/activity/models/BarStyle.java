/*
 * Holds display settings as a string map: bar position, colours, images and show/hide flags, a
 * page background colour and a progress colour. The map is first filled with defaults and then
 * overridden by values from a JSON string. The constructor fills the defaults, parses the JSON and
 * then looks up each default key in it, so JSON keys that have no default are never read. A
 * missing or empty value leaves the default in place, and the getters read the map by fixed key
 * names.
 */
package com.tortatix.activity.models;

import android.text.TextUtils;

import com.tortatix.console.log.PLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BarStyle {
    private JSONObject jsonObject;
    /**
     * The getters never return null, because every key they use gets a value in setDefaults and is
     * later replaced only by a non-empty string.
     */
    private Map<String, String> styles = new HashMap<>();

    public BarStyle(String json) {
        // Defaults must be in place before readValues runs, because readValues walks the map's
        // keys to decide which JSON keys to look up.
        setDefaults();
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            PLog.e(e.toString());
        }
        readValues(jsonObject);
    }

    /**
     * Empty values are dropped so that a JSON key set to "" keeps its default; for example,
     * {"bgColor":""} leaves bgColor as "#ffffff".
     */
    private void putIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            styles.put(key, value);
        }
    }

    private void readValues(JSONObject object) {
        // Only the values of keys that already exist are replaced, so the map's structure does not
        // change while its entry set is being iterated.
        for (Map.Entry<String, String> pair : styles.entrySet()) {
            String key = pair.getKey();
            readValue(object, key);
        }
    }

    private void readValue(JSONObject object, String key) {
        String value = "";
        try {
            // A missing key throws, the error is logged and value stays "", which putIfNotEmpty
            // then skips. For example, {"pos":"bottom"} sets pos to "bottom" and logs every other
            // key as missing.
            value = object.getString(key);
        } catch (Exception e) {
            PLog.e(e.toString());
        }
        PLog.v("key: " + key + ", value = " + value);
        putIfNotEmpty(key, value);
    }

    private void setDefaults() {
        /** 工具条 **/
        //工具条位置
        styles.put("pos", "top");
        //工具条背景颜色
        styles.put("bgColor", "#ffffff");
        //工具条背景图片
        styles.put("bgImg", "");
        //返回键图片
        styles.put("backImg", "");
        //前进键图片
        styles.put("forwardImg", "");
        //刷新键图片
        styles.put("refreshImg", "");
        //关闭图片
        styles.put("closeImg", "");
        styles.put("browserImg", "");
        //工具条是否显示
        styles.put("barState", "0");
        //刷新键是否显示
        styles.put("refreshState", "1");
        styles.put("browserState", "1");
        /** 网页浏览 **/
        //网页背景颜色
        styles.put("webBgColor", "");
        /** 进度条 **/
        styles.put("progressColor", "#5a90d4");
    }

    public String getPos() {
        return styles.get("pos");
    }

    public String getBgColor() {
        return styles.get("bgColor");
    }

    public String getBgImg() {
        return styles.get("bgImg");
    }

    public String getBackImg() {
        return styles.get("backImg");
    }

    public String getForwardImg() {
        return styles.get("forwardImg");
    }

    public String getRefreshImg() {
        return styles.get("refreshImg");
    }

    public String getCloseImg() {
        return styles.get("closeImg");
    }

    public String getBrowserImg() {
        return styles.get("browserImg");
    }

    public String getBarState() {
        return styles.get("barState");
    }

    public String getRefreshState() {
        return styles.get("refreshState");
    }

    public String getBrowserState() {
        return styles.get("browserState");
    }

    public String getWebBgColor() {
        return styles.get("webBgColor");
    }

    public String getProgressColor() {
        return styles.get("progressColor");
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("BarStyle{");
        // Entries appear in HashMap iteration order, which is not fixed.
        for (Map.Entry<String, String> pair : styles.entrySet()) {
            sb.append(pair.getKey());
            sb.append("='");
            sb.append(pair.getValue());
            sb.append("', ");
        }

        sb.append("mJsonObject=")
                .append(jsonObject)
                .append('}');
        return sb.toString();
    }
}
