/*
 * Wraps one CollectStateBean in a public field that callers may read or replace.
 */
package com.tortatix.pwrd.game.model;

import com.tortatix.pwrd.game.bean.hybrid.CollectStateBean;

/**
 * 帖子收藏状态容器
 */
public class CollectStateHolder {
    public CollectStateBean collectState;

    public CollectStateHolder(CollectStateBean collectState) {
        this.collectState = collectState;
    }
}
