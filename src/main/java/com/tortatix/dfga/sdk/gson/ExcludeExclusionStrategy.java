package com.tortatix.dfga.sdk.gson;

import com.pwrd.google.gson.b_2;
import com.pwrd.google.gson.c;

/**
 * 设置过滤策略：根据注解过滤
 */
public class ExcludeExclusionStrategy implements b_2 {

    public ExcludeExclusionStrategy() {
    }

    /**
     * @return true:表示忽略掉该字段
     */
    public boolean shouldSkipField(c f) {
        if (f.a(Exclude.class) != null) {
            return true;
        }
        return false;
    }

    /**
     * @return true:表示忽略掉该类
     */
    public boolean shouldSkipClass(Class<?> clazz) {
        if (clazz.getAnnotation(Exclude.class) != null) {
            return true;
        }
        return false;

    }

}
