/*
 * Polls the forum API for the number of new posts in one forum since a scan time and reports it to
 * a ForumPostCountView. Every ON_START sets the scan time to the current epoch second and starts a
 * poll that fires every 120 seconds. forumApi is assigned in registerLifecycle and is read at each
 * tick, so it must be set before the first tick. A positive count is shown at once, and 5 seconds
 * after every response a hint is shown.
 */
package com.tortatix.pwrd.game.ui.forum;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.api.ForumApi;
import com.tortatix.pwrd.game.utils.Logger2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PostScanner extends BasePresenter<ForumPostCountView> {
    private String forumId;
    /**
     * Epoch seconds as text, read again at each tick.
     */
    private String lastScanTime;

    private ForumApi forumApi;

    public PostScanner(ForumPostCountView view, String forumId) {
        super(view);
        this.forumId = forumId;
    }

    private void restartScan(String lastScanTime) {
        this.lastScanTime = lastScanTime;
        startPolling();
    }

    private void startPolling() {
        // The first tick comes after 120 seconds. A failed request becomes an empty stream, so an
        // error skips that tick without ending the polling.
        Observable.interval(120, TimeUnit.SECONDS)
                .flatMap(t -> forumApi.getThreadNotifications(forumId, lastScanTime)
                        .onErrorResumeNext(Observable.empty()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(response -> {
                    Integer count = response.getResult();
                    Logger2.info("scan new post success: " + response.getResult());
                    // A null or zero result shows no count.
                    if (count != null && count > 0) {
                        view.showNewPostCount(response.getResult());
                    }
                    // A timer is returned whatever the count, so each successful response leads to
                    // one showNewPostHint call from onNext.
                    return Observable.timer(5, TimeUnit.SECONDS);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long tick) {
                        view.showNewPostHint();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();
        forumApi = ApiServiceManager.getInstance().getBbsService(ForumApi.class);
    }

    public void resetLastScanTime() {
        // Seconds rather than milliseconds, the same unit onStart uses; the next tick asks from
        // this moment on.
        lastScanTime = String.valueOf(System.currentTimeMillis() / 1000);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        restartScan(String.valueOf(System.currentTimeMillis() / 1000));
    }
}
