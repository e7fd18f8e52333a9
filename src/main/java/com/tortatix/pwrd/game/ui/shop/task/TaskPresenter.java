/*
 * Fetches the task list for a TaskView through CreditsApi. registerLifecycle must run before
 * loadTasks, because the API client is only obtained there. loadTasks applies the base schedulers
 * and ties the subscription to the presenter's lifecycle. It then passes the list to showTasks, or
 * a session-expired code to showErrorCode.
 */
package com.tortatix.pwrd.game.ui.shop.task;

import com.tortatix.pwrd.game.bean.appserver.TaskBean;
import com.tortatix.pwrd.game.network.PresenterApiObserver;
import java.util.List;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.api.CreditsApi;

/**
 * Loads the task screen's tasks from the app server.
 */
public class TaskPresenter extends BasePresenter<TaskView> {

    private CreditsApi taskApi;

    protected TaskPresenter(TaskView mvpView) {
        super(mvpView);
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();
        taskApi = ApiServiceManager.getInstance().getAppService(CreditsApi.class);
    }

    void loadTasks() {
        taskApi.getTasks()
                .compose(applySchedulers())
                .as(bindAutoDispose())
                .subscribe(new PresenterApiObserver<List<TaskBean>, TaskView>(view) {
                    @Override
                    protected void onDataSuccess(List<TaskBean> data) {
                        view.showTasks(data);
                    }

                    @Override
                    public void handleSessionExpired(int code) {
                        // The base handling runs first and then the view receives the code;
                        // TaskFragment's showErrorCode acts only on 50000.
                        super.handleSessionExpired(code);
                        view.showErrorCode(code);
                    }
                });
    }
}
