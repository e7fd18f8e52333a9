/*
 * Base DialogFragment that owns one presenter between attach and detach. onAttach always builds a
 * fresh presenter through createPresenter, onCreate builds one only if none exists, and onDetach
 * asks it to drop its view and clears the reference, so getPresenter returns null outside that
 * window.
 */
package com.tortatix.activity.mvp;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

import com.tortatix.console.log.PLog;

/**
 * 持有 Presenter 的 DialogFragment 基类，
 * 在 onAttach/onCreate 时创建 presenter，在 onDetach 时释放
 */
public abstract class MvpDialogFragment<P extends MvpPresenter> extends DialogFragment implements MvpView {

    private P presenter;

    /**
     * Returns null before onAttach and after onDetach; callers in those phases must check.
     */
    protected P getPresenter() {
        PLog.v("mPresenter " + (presenter == null ? "= null" : "!= null"));
        return presenter;
    }

    /**
     * 创建presenter
     * @return 持有 view 的 presenter
     */
    protected abstract P createPresenter();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PLog.v("mPresenter " + (presenter == null ? "= null" : "!= null"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = createPresenter();
        PLog.v("mPresenter " + (presenter == null ? "= null" : "!= null"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PLog.v("mPresenter " + (presenter == null ? "= null" : "!= null"));
        // Fallback for when onAttach produced null; an existing presenter is kept.
        if (null == presenter)
            presenter = createPresenter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        PLog.v("mPresenter " + (presenter == null ? "= null" : "!= null"));
        if (presenter != null) {
            // 于需要使用Presenter生命周期的地方，置为null，主动释放对view的持有
            presenter.detachView();
            presenter = null;
        }


    }
}
