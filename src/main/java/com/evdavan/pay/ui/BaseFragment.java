/*
 * Provides a base for payment screens: each subclass's content is wrapped in a shared layout with
 * a title bar and a content frame, and helpers cover resource lookup by name, dialogs and closing
 * through the host activity. Call order matters. onCreate stores the host activity as both context
 * and activity, fetches the input method service and then calls initData. onCreateView then
 * inflates the shell, hides the title and puts createView's result into the content frame. A back
 * tap on the title bar calls onBack, which by default calls closeSelf, and that acts only when the
 * host is a BaseActivity.
 */
package com.evdavan.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.evdavan.pay.resource.ResourceUtil;
import com.evdavan.pay.ui.view.AlertDialog;
import com.evdavan.sdk.ui.view.ResizeLayout;
import com.evdavan.pay.ui.view.TitleLayout;
import com.evdavan.pay.util.Logger2;

public abstract class BaseFragment extends Fragment {
    protected InputMethodManager inputMethodManager;
    protected Context context;
    protected Activity activity;
    /**
     * FrameLayout，对应id为content_layout的view
     */
    protected FrameLayout contentLayout;
    /**
     * ResizeLayout，对应layout为pay_fragment_base_layout
     */
    protected ResizeLayout resizeLayout;
    /**
     * 对应id为title_layout的view
     */
    protected TitleLayout titleLayout;
    /**
     * 对话框
     */
    protected AlertDialog alertDialog;
    /**
     * When false, onConfigurationChanged rebuilds the content by calling createView again; the
     * field is private and assigned only here, so the existing view is kept.
     */
    private boolean keepView = true;

    /**
     * Resolves a style by name in the host package at run time; getIdentifier returns 0 when no
     * such resource exists, and context must already be set by onCreate.
     */
    private int getStyleId(String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    private int getViewId(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * 根据name和defType获取资源
     */
    protected final int getResourceId(String name, String defType) {
        // General form of the two lookups above; it likewise returns 0 for an unknown name and
        // needs context from onCreate.
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 显示错误提示框
     */
    protected final void showErrorDialog(String errorMsg) {
        // Only the positive button closes the page; the negative button is given a null listener,
        // so no code of this class runs for it.
        View.OnClickListener positiveListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                closeSelf();
            }
        };
        showDialog(errorMsg, getString2("pay_alert_dialog_positive_text"), positiveListener, getString2("pay_alert_dialog_negative_text"), null);
    }

    /**
     * 显示提示框
     */
    protected final void showDialog(String msg, String positive, View.OnClickListener positiveListener, String negative, View.OnClickListener negativeListener) {
        // Every call builds a new dialog and overwrites alertDialog, so only the latest dialog is
        // re-shown after a configuration change.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, getStyleId("PayDialog"));
        builder.setAlertMessage(msg);
        builder.setPositiveButton(positive, positiveListener);
        builder.setNegativeButton(negative, negativeListener);

        alertDialog = builder.create();
        // A tap outside the dialog does not close it, so the user has to choose one of its
        // buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * 设置是否显示标题
     */
    protected void setTitleVisible(boolean needTitle) {
        // GONE rather than INVISIBLE, so a hidden title takes no space in the layout.
        titleLayout.setVisibility(needTitle ? View.VISIBLE : View.GONE);
    }

    /**
     * 创建要显示view
     */
    protected abstract View createView();

    /**
     * 根据key获取对应的字符串
     */
    protected final String getString2(String key) {
        return ResourceUtil.getString2(context, key);
    }

    /**
     * 返回操作
     */
    public void onBack() {
        closeSelf();
    }

    /**
     * 关闭当前页面
     */
    protected void closeSelf() {
        // If the host is any other kind of activity, or activity is still null, nothing happens.
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).closeSelf();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger2.verbose("BaseFragment", "onActivityCreated");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A dialog that was showing is dismissed and shown again so it is drawn under the new
        // configuration; a dismissed dialog stays hidden.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog.show();
            }
        }

        // getActivity() is checked because the fragment may be detached; inputMethodManager must
        // already be set by onCreate, and the decor view's window token identifies the window
        // whose keyboard is hidden.
        if (getActivity() != null && inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

        if (!keepView) {
            View view = createView();
            if (view != null) {
                contentLayout.removeAllViews();
                contentLayout.addView(view);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger2.verbose("BaseFragment", "onCreate");

        // context and activity hold the same object and are read by the helpers and subclasses, so
        // both must be set before initData runs below.
        context = getActivity();
        activity = getActivity();

        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs before onCreateView, so subclasses can prepare the fields that createView reads
        // later.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Logger2.verbose("BaseFragment", "onCreateView");

        // attachToRoot is false because the view is returned from onCreateView and the fragment
        // framework attaches it to the container.
        resizeLayout = (ResizeLayout) inflater.inflate(
                context.getResources().getIdentifier("pay_fragment_base_layout", "layout", context.getPackageName()),
                container, false);

        contentLayout = (FrameLayout) resizeLayout.findViewById(getViewId("content_layout"));

        titleLayout = (TitleLayout) resizeLayout.findViewById(getViewId("title_layout"));
        titleLayout.setReturnListener(new View.OnClickListener() {
            public final void onClick(View view) {
                onBack();
            }
        });
        // A subclass that overrides setTitleVisible is called here with false; the return listener
        // set just above is already in place.
        setTitleVisible(false);

        // A null result leaves the content frame as inflated; otherwise any existing children are
        // removed before the new view is added.
        View view = createView();
        if (view != null) {
            contentLayout.removeAllViews();
            contentLayout.addView(view);
        }

        return resizeLayout;
    }
}
