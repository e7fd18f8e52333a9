/*
 * Package-level view contract that receives the forum's post type entries and its advertisements
 * as lists.
 */
package com.tortatix.pwrd.game.ui.forum;

import com.tortatix.pwrd.game.base.mvp.MvpView;
import com.tortatix.pwrd.game.bean.forum.ForumPostList;

import java.util.List;

 interface ForumPostView extends MvpView {
    void showTypes(List<ForumPostList.TypesBean> typesBeans);
    void showAds(List<ForumPostList.AdBean> ads);
}
