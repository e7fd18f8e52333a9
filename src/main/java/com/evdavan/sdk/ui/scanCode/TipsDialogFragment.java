/*
 * Shows a frameless dialog with one button and an optional title. The factory methods put the
 * title, content and button text into the arguments. onCreateView reads them back and hides the
 * title when KEY_HAS_TITLE is false. The button first dismisses the dialog, then runs the listener
 * given to setButtonClickListener, if one was set.
 */
package com.evdavan.sdk.ui.scanCode;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.ViewInjector;

public final class TipsDialogFragment extends DialogFragment {

    @ViewId(name = "lib_common_title", type = "id")
    private TextView titleView; // 标题
    @ViewId(name = "lib_common_content", type = "id")
    private TextView contentView; // 单行显示信息
    @ViewId(name = "lib_common_btn", type = "id")
    private Button confirmButton; // 按钮
    /**
     * Kept only in this field, not in the arguments. It must be set before show, and when it is
     * null the button only dismisses.
     */
    View.OnClickListener clickListener;

    public static TipsDialogFragment newInstanceWithoutTitle(Context context, String content, String buttonText) {
        TipsDialogFragment frag = new TipsDialogFragment();
        frag.setStyle(DialogFragment.STYLE_NO_FRAME,
                ResourceHelper.getStyleId(context, "LibCommonDialog"));
        Bundle bundle = new Bundle();
        bundle.putString("KEY_CONTENT", content);
        bundle.putString("KEY_BUTTON", buttonText);
        // Only this factory sets the flag. The titled factory leaves it out, so the lookup in
        // onCreateView defaults to true and the title shows.
        bundle.putBoolean("KEY_HAS_TITLE", false);
        frag.setArguments(bundle);
        return frag;
    }

    public static TipsDialogFragment newInstanceWithTitle(Context context, String title, String content, String buttonText) {
        TipsDialogFragment frag = new TipsDialogFragment();
        frag.setStyle(DialogFragment.STYLE_NO_FRAME,
                ResourceHelper.getStyleId(context, "LibCommonDialog"));
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        bundle.putString("KEY_CONTENT", content);
        bundle.putString("KEY_BUTTON", buttonText);
        frag.setArguments(bundle);
        return frag;
    }

    public final void setButtonClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceHelper.getLayoutId(getContext(), "lib_common_dialog_one_btn"), null);
        ViewInjector.injectViews(this, rootView);
        Bundle bundle = getArguments();
        // An untitled dialog has no KEY_TITLE, so the title text becomes "" and the view is hidden
        // below.
        titleView.setText(bundle.getString("KEY_TITLE", ""));
        contentView.setText(bundle.getString("KEY_CONTENT", ""));
        confirmButton.setText(bundle.getString("KEY_BUTTON", ""));
        titleView.setVisibility(bundle.getBoolean("KEY_HAS_TITLE", true) ? View.VISIBLE : View.GONE);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so callbacks such as onBackPressed or
                // resuming the scanner run after the dialog is gone.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        return rootView;
    }
}
