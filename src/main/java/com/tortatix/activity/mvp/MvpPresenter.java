/*
 * Keeps the view given at construction for subclasses; detachView is where a subclass lets go of
 * it.
 */
package com.tortatix.activity.mvp;

/**
 * 定义Presenter基类
 */
public abstract class MvpPresenter<V extends MvpView> {

    private V view;

    public MvpPresenter(V view) {
        this.view = view;
    }

    protected V getView() {
        return view;
    }

    // 定义抽象方法，自己处在销毁时期，主动释放持有的view
    protected abstract void detachView();
}
