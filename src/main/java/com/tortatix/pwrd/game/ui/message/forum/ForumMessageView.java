/*
 * Contract through which ForumMessagePresenter hands a page of forum notifications to its view.
 */
package com.tortatix.pwrd.game.ui.message.forum;

import com.tortatix.pwrd.game.base.mvp.MvpView;
import com.tortatix.pwrd.game.bean.forum.MessageNotifyBean;

public interface ForumMessageView extends MvpView {
    void showMessages(MessageNotifyBean bean);
}
