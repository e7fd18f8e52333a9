/*
 * Shows an activation screen for the current account, with the account's nick marked bold and red
 * in the description. The submit button sends the trimmed code and the current account to
 * ApiClient.verifyCode in a background task. On success the locally held account is flagged
 * active, saved and handed to CorePlatform.onLoginSuccess. The back key and the change-account
 * button share one path: they log the account out and reopen the login page. ViewInjector must
 * bind the annotated views before any listener or text is set on them.
 */
package com.evdavan.sdk.ui.login;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

public class ActivationFragment extends BaseFragment {
    @ViewId(name = "lib_activation_desc", type = "id")
    private TextView activationDesc;
    @ViewId(name = "lib_input_activation_num", type = "id")
    EditText activationInput;
    @ViewId(name = "lib_change_other_account", type = "id")
    private Button changeAccountButton;
    @ViewId(name = "lib_submit", type = "id")
    private Button submitButton;

    /**
     * Holds the code the user typed. doInBackground sends it with the current account, and
     * onSuccess then updates that same local account rather than anything read from the server
     * result.
     */
    final class ActivationTask extends BaseHttpTask {
        private String activationNum;

        public ActivationTask(String activationNum) {
            super(ActivationFragment.this.mContext, ActivationFragment.this.getResString("GameActivateFragment_4"));
            this.activationNum = activationNum;
        }

        @Override
        protected final void onSuccess(StandardBaseResult<?> result) {
            // The account is fetched again from CorePlatform, so the flag is set on the platform's
            // copy and not taken from the result.
            Account account = ActivationFragment.this.mCorePlatform.getAccount(ActivationFragment.this.mContext);
            account.setActiveState(true);
            // The getInstance result is discarded; saveAccount is called statically.
            AccountManager.getInstance();
            AccountManager.saveAccount(ActivationFragment.this.mContext, account);
            // The account is saved before onLoginSuccess runs, so storage already holds the active
            // flag when the callback sees it.
            ActivationFragment.this.mCorePlatform.onLoginSuccess(ActivationFragment.this.mContext, account);
        }

        @Override
        protected final Object doInBackground(Object... params) {
            return new ApiClient(ActivationFragment.this.mContext).verifyCode(ActivationFragment.this.mCorePlatform.getAccount(ActivationFragment.this.mContext), this.activationNum);
        }
    }

    @Override
    public void onBackPressed() {
        // The account is logged out first, and then the login page is reopened. The change-account
        // button reaches this same code.
        CorePlatform.getInstance().logoutAccount(this.mContext);
        LoginManager.getInstance();
        LoginManager.openLoginPage(this.mContext, true);
    }

    @Override
    protected View onInitView(View parentLayout) {
        setBackgroundTransparent();
        // The layout is inflated with no parent and returned as the root. ViewInjector fills the
        // ViewId fields from it, and every view used below depends on that step.
        View rootView = this.mActivity.getLayoutInflater().inflate(getResId("lib_fragment_game_activate", "layout"), null);
        ViewInjector.injectViews(this, rootView);
        Account account = this.mCorePlatform.getAccount(this.mContext);
        String result = getResString("GameActivateFragment_1") + account.getNick() + getResString("GameActivateFragment_2");
        String nick = account.getNick();
        // The span covers the first occurrence of the nick in the built text. Example: a prefix of
        // "Hi " and the nick "Ann" give start 3 and end 6. An empty nick gives start 0 and an
        // empty span.
        int start = result.indexOf(nick);
        int index = nick.length() + start;
        SpannableStringBuilder style = new SpannableStringBuilder(result);
        style.setSpan(new ForegroundColorSpan(Color.RED), start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new StyleSpan(Typeface.BOLD), start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.activationDesc.setText(style);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String num = ActivationFragment.this.activationInput.getText().toString().trim();
                // Input made only of spaces trims to empty, so it only shows the prompt toast and
                // starts no task.
                if (TextUtils.isEmpty(num)) {
                    WelcomeToast.showToast(ActivationFragment.this.mContext, ActivationFragment.this.getResString("GameActivateFragment_3"));
                } else {
                    new ActivationTask(num).execute();
                }
            }
        });
        this.changeAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ActivationFragment.this.onBackPressed();
            }
        });
        return rootView;
    }
}
