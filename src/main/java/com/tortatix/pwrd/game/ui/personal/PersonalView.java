/*
 * The callbacks the presenter uses to hand a loaded profile page and a confirmed like back to the
 * screen.
 */
package com.tortatix.pwrd.game.ui.personal;

import com.tortatix.pwrd.game.base.mvp.MvpView;
import com.tortatix.pwrd.game.bean.forum.ForumPersonalInfo;
import com.tortatix.pwrd.game.bean.forum.PostBean;

public interface PersonalView extends MvpView {
    void showPersonalInfo(ForumPersonalInfo personalInfo);
    void updateLike(PostBean data);
}
