package com.tortatix.pwrd.game.ui.shop.task;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.api.CreditsApi;

/**
 * Holds the CreditsApi service for the task screen.
 */
public class TaskPresenter extends BasePresenter<TaskView> {

    private CreditsApi taskApi;

    protected TaskPresenter(TaskView mvpView) {
        super(mvpView);
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();
        // Fetched during lifecycle registration, not in the constructor.
        taskApi = ApiServiceManager.getInstance().getAppService(CreditsApi.class);
    }

    void loadTasks() {
    }
}
