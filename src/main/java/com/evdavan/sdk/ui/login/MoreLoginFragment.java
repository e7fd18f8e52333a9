/*
 * Shows the two extra login choices in a large dialog fragment, one choice per row. loadLoginTypes
 * in onInitData fills the inherited loginTypes array. onInitView then passes its last two codes to
 * addItemsTo, which builds an icon-over-text TextView for each code and stores it in the matching
 * inherited button field. bindLoginButtons runs after that, and the back key goes through goBack.
 */
package com.evdavan.sdk.ui.login;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.ViewInjector;

public class MoreLoginFragment extends BaseLoginFragment {

    // views
    @ViewId(name = "lib_linear1", type = "id")
    private LinearLayout linearLayout1;
    @ViewId(name = "lib_linear2", type = "id")
    private LinearLayout linearLayout2;

    /**
     * Clears the row before adding, so each call leaves exactly one item in the row and makes the
     * row visible.
     */
    private TextView createItemView(LinearLayout linearLayout, String text, int imgId) {
        linearLayout.removeAllViews();
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.setGravity(Gravity.CENTER);
        TextView textView = new TextView(this.mContext);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(mContext.getResources().getColor(ResourceHelper.getColorId(mContext, "lib_text_black")));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
        textView.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 15));
        Drawable drawable = mContext.getResources().getDrawable(imgId);
        // The bounds must be set by hand, because setCompoundDrawables draws the drawable at its
        // current bounds; here that is a 75dp square above the text.
        drawable.setBounds(0, 0, DensityUtil.dip2px(mContext, 75), DensityUtil.dip2px(mContext, 75));
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setText(text);
        linearLayout.addView(textView);
        return textView;
    }

    /**
     * Codes -1 to 3 map to the visitor, email, QQ, Weibo and pwrd buttons. Any other code leaves
     * the row untouched, and the row is not made visible.
     */
    private void addItemsTo(LinearLayout linearLayout, int loginType) {
        switch (loginType) {
            case -1:
                accountLoginButton = createItemView(linearLayout, getResString("lib_visitor"), getResDrawableId("lib_visitor_big_selector"));
                break;
            case 0:
                emailLoginButton = createItemView(linearLayout, getResString("lib_evdavan_email"), getResDrawableId("lib_evdavan_email_big_selector"));
                break;
            case 1:
                qqLoginButton = createItemView(linearLayout, getResString("lib_tencent"), getResDrawableId("lib_qq_big_selector"));
                break;
            case 2:
                weiboLoginButton = createItemView(linearLayout, getResString("lib_sina"), getResDrawableId("lib_sina_big_selector"));
                break;
            case 3:
                tortatixLoginButton = createItemView(linearLayout, getResString("lib_pwrd"), getResDrawableId("lib_pwrd_big_selector"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onInitData() {
        setIsSameLayoutBetweenLandAndPort(false);
        setFragmentSize(BIG_FRAGMENT_DIALOG);
        loadLoginTypes();
    }

    @Override
    protected void onInitTitle(boolean isLaunchedByActivity) {
        super.onInitTitle(true);
        showSolideLine();
        mTitleLayout.setTitle(getResString("lib_more"));
    }

    @Override
    protected View onInitView(View v) {
        setBackgroundTransparent();
        View view = mActivity.getLayoutInflater().inflate(getResId("lib_fragment_login_more", "layout"), null);
        ViewInjector.injectViews(this, view);

        // loginTypes needs at least two entries or this throws ArrayIndexOutOfBoundsException.
        // With five entries, indexes 3 and 4 are used.
        addItemsTo(linearLayout1, loginTypes[loginTypes.length - 2]);
        addItemsTo(linearLayout2, loginTypes[loginTypes.length - 1]);

        // Runs after both addItemsTo calls, so it sees the button fields that were just assigned.
        bindLoginButtons();

        return view;
    }
}
