package com.tortatix.activity.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * SDK 资源工具类
 */
public class ResourceUtil {
    /**
     * 获取Drawable资源ID
     *
     * @param context 上下文参数
     * @param name 图标名字
     * @return int值
     */
    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    /**
     * 获取资源ID
     *
     * @param context 上下文参数
     * @param name 资源名字
     * @param defType 资源类型, 如drawable、color、id、string等
     * @return int值
     */
    public static int getResourceId(Context context, String name, String defType) {
        Resources resources = context.getResources();
        return resources.getIdentifier(name, defType, context.getPackageName());
    }

    /**
     * 根据色彩ID获取资源
     *
     * @param context 上下文参数
     * @param id 色彩ID
     * @return int值
     */
    public static int getColorById(Context context, String id) {
        Resources resources = context.getResources();
        return resources.getColor(getResourceId(context, id, "color"));
    }

    /**
     * 根据字符串ID获取资源
     *
     * @param context 上下文参数
     * @param id 字符串ID
     * @return String值
     */
    public static String getStringById(Context context, String id) {
        Resources resources = context.getResources();
        return resources.getString(getResourceId(context, id, "string"));
    }
}
