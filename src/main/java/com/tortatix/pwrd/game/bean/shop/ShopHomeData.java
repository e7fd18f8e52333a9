/*
 * Bundles a CreditsHomeBean and a RecommendProduct for the points shop home. The two are set
 * independently and start null, so either may be absent when read.
 */
package com.tortatix.pwrd.game.bean.shop;

import com.tortatix.pwrd.game.bean.appserver.CreditsHomeBean;

/**
 * 积分商城
 */
public class ShopHomeData {

    /**
     * 用户积分信息
     */
    private CreditsHomeBean creditsHomeBean;

    /**
     * 限时抽奖和限时在售商品信息
     */
    private RecommendProduct recommendProduct;

    public CreditsHomeBean getCreditsHomeBean() {
        return creditsHomeBean;
    }

    /**
     * Null until setRecommendProduct is called.
     */
    public RecommendProduct getRecommendProduct() {
        return recommendProduct;
    }

    public void setCreditsHomeBean(CreditsHomeBean creditsHomeBean) {
        this.creditsHomeBean = creditsHomeBean;
    }

    public void setRecommendProduct(RecommendProduct recommendProduct) {
        this.recommendProduct = recommendProduct;
    }
}
