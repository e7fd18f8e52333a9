/*
 * Turns a JSON command into a typed message. It parses the JSON once into a BaseInfo, picks a
 * subclass by funcname, and that subclass rereads the same JSONObject for its own fields. An
 * unknown or missing funcname returns the plain BaseInfo.
 */
package com.tortatix.activity.models;

public class InfoFactory {

    public static BaseInfo parse(String json) {
        BaseInfo base = new BaseInfo(json);
        if (matchesAny(base, "ajax")) {
            return new TestNetInfo(base);
        }
        if (matchesAny(base, "safariOpen")) {
            return new OpenOutInfo(base);
        }
        // The checks run in order and the first match wins; for example, funcname "rotateWebview"
        // fails the first two checks and yields a SettingsInfo.
        if (matchesAny(base, "toggleNav", "rotateWebview")) {
            return new SettingsInfo(base);
        }
        if (matchesAny(base, "changeNavigationBar")) {
            return new ChangeNavBgInfo(base);
        }
        if (matchesAny(base, "share")) {
            return new ShareInfo(base);
        }
        if (matchesAny(base, "uploadImg", "uploadImgPicker")) {
            return new UploadInfo2(base);
        }
        if (matchesAny(base, "custom")) {
            return new CustomInfo(base);
        }
        if (matchesAny(base, "log")) {
            return new JsLog(base);
        }

        return base;
    }

    /**
     * name.equals(null) is false, so a null funcname from failed parsing matches nothing. A match
     * therefore means parsing succeeded and the subclass receives a non-null JSONObject.
     */
    private static boolean matchesAny(BaseInfo base, String... names) {
        boolean match = false;
        for (String name : names) {
            match = name.equals(base.getFuncname());
            if (match) {
                break;
            }
        }
        return match;
    }
}
