package com.tortatix.pwrd.game.base.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import com.uber.autodispose.AutoDisposeConverter;
import com.tortatix.pwrd.game.http.scheduler.RetrofitSchedulers;
import com.tortatix.pwrd.game.utils.AutoDisposeUtils;

import io.reactivex.ObservableTransformer;

/**
 * 所有Presenter实现类的基类
 */

public abstract class BasePresenter<V extends MvpView> implements LifecycleObserver {

    protected V view;
    private LifecycleOwner lifecycleOwner;

    protected BasePresenter(V view) {
        this.view = view;
        // registerLifecycle runs inside the constructor, so an override in a subclass runs before
        // that subclass's own field initializers have run.
        registerLifecycle();
    }

    /**
     * 注册Activity生命周期, 用于解绑定Presenter和View的关联
     */
    protected void registerLifecycle() {
        // Only a view that is a LifecycleOwner gets observed. For any other view, lifecycleOwner
        // stays null and bindAutoDispose throws.
        if (this.view instanceof LifecycleOwner) {
            lifecycleOwner = (LifecycleOwner) this.view;
            ((LifecycleOwner) this.view).getLifecycle().addObserver(this);
        }
    }

    /**
     * 线程调度辅助函数, 应用在.compose()中
     *
     * @param <T> Presenter返回数据类型
     * @return Transformer
     */
    protected <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(RetrofitSchedulers.computationThread).observeOn(RetrofitSchedulers.mainThread);
    }

    /**
     * 将Rx流绑定Activity生命周期
     *
     * @param <T> Rx返回数据类型
     * @return 绑定生命周期的转换器
     */
    protected <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Call this only from presenters whose view is a LifecycleOwner.
        if (lifecycleOwner == null) {
            throw new NullPointerException("lifecycleOwner is null");
        }
        return AutoDisposeUtils.bindLifecycle(lifecycleOwner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onViewDestroy(LifecycleOwner source) {
        // The view is null from here on, so callbacks that arrive later must check it before use.
        // lifecycleOwner is released too. Its lifecycle, which holds the owner only weakly, is
        // kept, so a later bindAutoDispose still gets an ended scope rather than throwing.
        view = null;
        final Lifecycle lifecycle = source.getLifecycle();
        lifecycleOwner = () -> lifecycle;
        // Removing the observer keeps this from running again for the same owner.
        source.getLifecycle().removeObserver(this);
    }
}
