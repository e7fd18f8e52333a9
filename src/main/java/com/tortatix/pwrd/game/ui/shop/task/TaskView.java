package com.tortatix.pwrd.game.ui.shop.task;

import com.tortatix.pwrd.game.base.mvp.MvpView;

/**
 * Adds nothing to MvpView; TaskFragment implements it.
 */
public interface TaskView extends MvpView {
}
