package com.tortatix.pwrd.game.ui.shop.task;

import com.tortatix.pwrd.game.bean.appserver.TaskBean;
import java.util.List;

import com.tortatix.pwrd.game.base.mvp.MvpView;

/**
 * The task screen's view; TaskFragment implements it.
 */
public interface TaskView extends MvpView {
    void showTasks(List<TaskBean> tasks);
}
