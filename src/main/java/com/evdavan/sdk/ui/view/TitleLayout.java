/*
 * Builds a title bar by inflating a named layout into this LinearLayout and binding its child
 * views to the annotated fields. It then offers setters for the text, colour, size, enabled state,
 * listeners and visibility of the left, middle, right, close and return areas. Both constructors
 * run init, and every public method depends on that inflation and binding having happened first.
 * The nested Menu holder carries text, a background drawable id and a listener into addMenu, which
 * inflates one menu view per call into the extra right area, but only while the right layout is
 * visible.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.ViewInjector;

public class TitleLayout extends LinearLayout {

    @ViewId(value = "lib_webview_progressbar", type = "id")
    protected ProgressBar mProgressBar;
    @ViewId(value = "lib_divider_solid_line", type = "id")
    protected ImageView mSolidLine;//分割条
    @ViewId(value = "lib_close", type = "id")
    private TextView mTitleCloseTextView;
    @ViewId(value = "lib_goback", type = "id")
    private TextView mTitleReturnTextView;
    @ViewId(value = "lib_left_view", type = "id")
    private TextView mTitleLeftTextView;
    @ViewId(value = "lib_middle", type = "id")
    private TextView mTitleMiddleTextView;
    @ViewId(value = "lib_right_view", type = "id")
    private TextView mTitleRightTextView;
    @ViewId(value = "lib_refresh", type = "id")
    private ViewProgress mTitleProgressView;
    @ViewId(value = "lib_left_layout", type = "id")
    private ViewGroup mTitleLeftLayout;
    @ViewId(value = "lib_right_layout", type = "id")
    private ViewGroup mTitleRightLayout;
    @ViewId(value = "lib_extra_layout", type = "id")
    private ViewGroup mExtraRightLayout;

    /**
     * Kept so that addMenu can inflate and look up resources after construction.
     */
    private Context mContext;

    public TitleLayout(Context context) {
        super(context);
        init(context);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated children are added to this view, and the
        // call returns this TitleLayout itself. Injection below therefore searches those new
        // children.
        View titleViewLayout = layoutInflater.inflate(ResourceHelper.getLayoutId(context, "lib_top_layout"), this, true);

        // Must run before any setter, because the methods below use the bound fields without null
        // checks.
        ViewInjector.injectViews(this, titleViewLayout);
    }

    public void addMenu(Menu menu) {
        // Menus are ignored while the right layout is hidden or gone. For example, after
        // hideRightLayout every addMenu call does nothing until showRightLayout or
        // setRightListener runs.
        if (mTitleRightLayout.getVisibility() != VISIBLE) {
            return;
        }

        mExtraRightLayout.setVisibility(VISIBLE);
        // Inflated with no parent, so layout_ attributes on the menu's root are not applied, and
        // addView gives it default params for the container.
        View menuLayout = LayoutInflater.from(mContext).inflate(ResourceHelper.getLayoutId(mContext, "lib_top_title_menu"), null);
        TextView textView = (TextView) menuLayout.findViewById(ResourceHelper.getIdId(mContext, "text"));
        // Menu.text defaults to "", so a menu without text keeps whatever text the menu layout
        // defines.
        if (!TextUtils.isEmpty(menu.getText())) {
            textView.setText(menu.getText());
        }
        // drawableId defaults to 0, meaning no resource, so only a positive id replaces the
        // background.
        if (menu.getDrawableId() > 0) {
            textView.setBackgroundResource(menu.getDrawableId());
        }
        menuLayout.setOnClickListener(menu.getOnClickListener());
        // Index 0 places each new menu first. Adding A and then B shows B before A.
        mExtraRightLayout.addView(menuLayout, 0);
    }

    public void hiddenMiddleProgressView() {
        // INVISIBLE keeps the spinner's space, so the middle title does not move. ViewProgress
        // also stops its rotation on this change.
        mTitleProgressView.setVisibility(INVISIBLE);
    }

    public void hideRightLayout() {
        mTitleRightLayout.setVisibility(GONE);
    }

    public void hideSolideLine() {
        mSolidLine.setVisibility(GONE);
    }

    /**
     * 标题栏关闭按钮, 该按钮和返回有区别
     */
    public void setCloseListener(OnClickListener onClickListener) {
        // A null listener hides the button but keeps its space. Any listener set earlier stays
        // attached to the hidden view.
        if (onClickListener != null) {
            mTitleCloseTextView.setVisibility(VISIBLE);
            mTitleCloseTextView.setOnClickListener(onClickListener);
        } else {
            mTitleCloseTextView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 标题栏左侧按钮回调
     */
    public void setLeftListener(OnClickListener onClickListener) {
        // The left area is always shown, even for a null listener. The listener goes on the whole
        // layout rather than the text, so the entire area is clickable.
        mTitleLeftLayout.setVisibility(VISIBLE);
        mTitleLeftLayout.setOnClickListener(onClickListener);
    }

    public void setLeftText(String title) {
        mTitleLeftTextView.setText(title);
    }

    public void setLeftTextViewColor(int color) {
        mTitleLeftTextView.setTextColor(color);
    }

    public void setLeftTextViewDrawable(int resId) {
        mTitleLeftTextView.setBackgroundResource(resId);
    }

    public void setLeftTextViewEnable(boolean enable) {
        // The layout and the text are changed together so that the clickable area and the text's
        // enabled styling stay in step.
        mTitleLeftLayout.setEnabled(enable);
        mTitleLeftTextView.setEnabled(enable);
    }

    public void setLeftTextViewSize(int width, int height) {
        // The cast requires the text view's parent to be a LinearLayout, or it throws
        // ClassCastException. Width and height are raw pixels or LayoutParams constants.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleLeftTextView.getLayoutParams();
        params.width = width;
        params.height = height;
        mTitleLeftTextView.setLayoutParams(params);
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public void setProgressBarVisibility(int visibility) {
        mProgressBar.setVisibility(visibility);
    }

    /**
     * 标题栏返回按钮
     */
    public void setReturnListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            mTitleReturnTextView.setVisibility(VISIBLE);
            mTitleReturnTextView.setOnClickListener(onClickListener);
        } else {
            mTitleReturnTextView.setVisibility(INVISIBLE);
        }
    }

    public void setReturnTextViewDrawable(int resId) {
        // The resource goes to the left of the return text. Passing 0 for the other sides clears
        // any top, right or bottom drawable.
        mTitleReturnTextView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /**
     * 标题栏右侧按钮回调, 设置时显示
     */
    public void setRightListener(OnClickListener onClickListener) {
        // Showing the right layout here also lets addMenu start adding menus.
        mTitleRightLayout.setVisibility(VISIBLE);
        mTitleRightLayout.setOnClickListener(onClickListener);
    }

    public void setRightText(String title) {
        mTitleRightTextView.setText(title);
    }

    public void setRightTextViewColor(int color) {
        mTitleRightTextView.setTextColor(color);
    }

    public void setRightTextViewDrawable(int resId) {
        mTitleRightTextView.setBackgroundResource(resId);
    }

    /**
     * 设置右边按钮使能
     */
    public void setRightTextViewEnable(boolean enable) {
        mTitleRightLayout.setEnabled(enable);
        mTitleRightTextView.setEnabled(enable);
    }

    public void setRightTextViewSize(int width, int height) {
        // Same cast rule as setLeftTextViewSize: the right text view's parent must be a
        // LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleRightTextView.getLayoutParams();
        params.width = width;
        params.height = height;
        mTitleRightTextView.setLayoutParams(params);
    }

    /**
     * 设置标题栏中间Title
     */
    public void setTitle(String title) {
        mTitleMiddleTextView.setText(title);
    }

    public void setTitleMaxWidth(int maxWidth) {
        mTitleMiddleTextView.setMaxWidth(maxWidth);
    }

    public void showMiddleProgressView(String title) {
        // Making the spinner visible starts its rotation through ViewProgress.setVisibility.
        mTitleProgressView.setVisibility(VISIBLE);
    }

    public void showRightLayout() {
        mTitleRightLayout.setVisibility(VISIBLE);
    }

    public void showSolideLine() {
        mSolidLine.setVisibility(VISIBLE);
    }

    /**
     * Plain holder that addMenu reads once when the menu is added. Changing a Menu afterwards does
     * not update a view that has already been added.
     */
    public static class Menu {
        private int drawableId;
        private OnClickListener onClickListener;
        private String text = "";

        public int getDrawableId() {
            return drawableId;
        }

        public OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public String getText() {
            return text;
        }

        public void setDrawableId(int drawableId) {
            this.drawableId = drawableId;
        }

        public void setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
