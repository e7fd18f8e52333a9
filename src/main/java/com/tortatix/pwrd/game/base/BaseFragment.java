/*
 * Base for fragments implementing MvpView. onAttach obtains a LoadingDialog through
 * LoadingDialog.getInstance, and onCreateView inflates the subclass's getLayoutId. onViewCreated
 * binds views with ButterKnife, onDestroyView releases that binding, and onDetach dismisses the
 * dialog. Error display is delegated to MvpViewHelper, and the title field is what
 * FragmentListAdapter returns as the page title.
 */
package com.tortatix.pwrd.game.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.mvp.MvpView;
import com.tortatix.pwrd.game.base.mvp.MvpViewHelper;
import com.tortatix.pwrd.game.widget.LoadingDialog;

public abstract class BaseFragment extends Fragment
        implements MvpView {
    /**
     * Checked in onAttach and in showLoading and hideLoading; turning it off after onAttach leaves
     * the dialog obtained but no longer shown or hidden here.
     */
    protected boolean showLoadingDialog = true;
    private String title;
    private LoadingDialog loadingDialog;
    private Unbinder unbinder;

    /**
     * 显示错误信息
     *
     * @param code 错误码
     */
    @Override
    public void showErrorCode(int code) {
        MvpViewHelper.showCode(this, code);
    }

    /**
     * 显示错误信息
     *
     * @param error 错误信息
     */
    @Override
    public void showErrorMessage(String error) {
        MvpViewHelper.showToast(this, error);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void showLoading() {
        // The null check covers fragments attached while the flag was off, and the isShowing check
        // stops a second show call on an already open dialog.
        if (showLoadingDialog && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (showLoadingDialog && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 获取页面布局ID
     *
     * @return 页面布局ID
     */
    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (showLoadingDialog) {
            loadingDialog = LoadingDialog.getInstance(context,
                    R.style.TranslucentDialogTheme);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }
}
