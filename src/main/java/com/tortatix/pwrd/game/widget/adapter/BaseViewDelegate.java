package com.tortatix.pwrd.game.widget.adapter;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

/**
 * A ViewDelegate that binds its annotated views to the row view once and keeps the row's context.
 */
public abstract class BaseViewDelegate<T> implements ViewDelegate<T> {

    protected Context mContext;

    @Override
    public void bindView(View view) {
        mContext = view.getContext();
        ButterKnife.bind(this, view);
    }

    protected String getString(int resId) {
        return mContext.getString(resId);
    }
}
