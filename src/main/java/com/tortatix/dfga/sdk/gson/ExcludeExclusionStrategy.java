/*
 * Gson exclusion strategy that skips any field, or whole class, carrying the Exclude annotation
 * during serialization and deserialization; the check works because that annotation is kept at
 * runtime.
 */
package com.tortatix.dfga.sdk.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * 设置过滤策略：根据注解过滤
 */
public class ExcludeExclusionStrategy implements ExclusionStrategy {

    public ExcludeExclusionStrategy() {
    }

    /**
     * @return true:表示忽略掉该字段
     */
    public boolean shouldSkipField(FieldAttributes f) {
        if (f.getAnnotation(Exclude.class) != null) {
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
