/*
 * Shows a confirmation screen for logging in on a PC with a scanned QR code, then sends that
 * confirmation to the server. onInitData reads the game name and QR value from the arguments.
 * onInitView fills the screen and starts a PollingTimer, and onResume redraws the current
 * account's nick and platform icon. A tap on the login layout runs PcLoginTask, which calls
 * ApiClient.confirmQrLogin. On success it sends a local broadcast and finishes the activity; on
 * failure it shows a non-cancellable dialog whose button goes back. The timer is started once in
 * onInitView and stopped in onPause.
 */
package com.evdavan.sdk.ui.scanCode;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.ResponseCode;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.ActivityStack;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.PollingTimer;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

public class PcLoginConfirmFragment extends BaseFragment {

    @ViewId(name = "lib_login_game_name", type = "id")
    private TextView gameNameView;
    @ViewId(name = "lib_login_type", type = "id")
    private ImageView loginTypeIcon;
    @ViewId(name = "lib_login_username", type = "id")
    private TextView usernameView;
    @ViewId(name = "lib_change_account", type = "id")
    private TextView changeAccountView;
    @ViewId(name = "lib_login_layout", type = "id")
    private LinearLayout loginLayout;
    private PollingTimer pollingTimer;
    private String gameName = "";
    String qrValue = "";

    @Override
    protected void onInitData() {
        setIsSameLayoutBetweenLandAndPort(false);
        setFragmentSize(FULL_FRAGMENT_DIALOG);
        // Both keys are filled by ScanCodeFragment's QrCheckTask. A missing key falls back to an
        // empty string, so gameName and qrValue are never null.
        if (getArguments() != null) {
            gameName = getArguments().getString("scan_code_gamename", "");
            qrValue = getArguments().getString("scan_code_qrvalue", "");
        }
    }

    @Override
    protected void onInitTitle(boolean isLibrary) {
        // Passes true whatever isLibrary the caller gave.
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("PCLoginConfirmFragment"));
        mTitleLayout.setTitleMaxWidth(DensityUtil.dip2px(mContext, 240));
    }

    @Override
    protected View onInitView(View parent) {
        View rootView = mActivity.getLayoutInflater().inflate(getResId("lib_fragment_pc_login_confirm", "layout"), null);
        ViewInjector.injectViews(this, rootView);
        // lib_game_name is a format string whose placeholder takes gameName. The result is parsed
        // as HTML, so markup in the resource shows as styled text.
        gameNameView.setText(Html.fromHtml(String.format(getResString("lib_game_name"), gameName)));
        usernameView.setText(mCorePlatform.getAccount(mContext).getNick());
        changeAccountView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // After the user returns from the account page, onResume reads the account again,
			    // so the nick and icon follow any switch made there.
			    LoginManager.getInstance().openAccountPage(mContext);
			}
		});
        loginLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The account is read at tap time, not when the view was built, so it is the one
				// shown after the latest onResume.
				new PcLoginTask(mCorePlatform.getAccount(mContext), qrValue).startTask();
			}
		});
        pollingTimer = new PollingTimer() {
			
			// 二维码超时后提示刷新并重新扫描
			@Override
			public void onTimeout() {
				// The dialog needs the activity's fragment manager, so nothing is shown once the
				// fragment has no activity.
				if(getActivity()!=null){
					String msg = ResourceHelper.getStringText(mContext, "lib_refresh_and_rescan");
					String bt = ResourceHelper.getStringText(mContext, "zxing_button_ok");
					TipsDialogFragment dialog = TipsDialogFragment.newInstanceWithoutTitle(mContext, msg, bt);
					dialog.setButtonClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
					});
					// Not cancellable, so the only way out is the button, which leaves this
					// screen.
					dialog.setCancelable(false);
					dialog.show(getActivity().getSupportFragmentManager(), "tipsDialog");
				}
				
			}
		};
		pollingTimer.start();
        return rootView;
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	// Stops the timeout countdown while the screen is hidden.
    	pollingTimer.stop();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// A null account is handled as a deleted account: the user sees a toast and is sent back
    	// to login.
    	if (mCorePlatform.getAccount(mContext) != null) {
			usernameView.setText(mCorePlatform.getAccount(mContext).getNick());
			// Picks the icon by platform. Any platform not listed keeps whatever icon the layout
			// or an earlier call set.
			switch (mCorePlatform.getAccount(mContext).getPlatform()) {
			case Account.PLATFORM_TEMP:
				loginTypeIcon.setImageResource(getResId("lib_nick_icon_temp", "drawable"));
				break;
			case Account.PLATFORM_EVDAVAN:
				// A platform account with no phone, whether null or empty, gets the email icon;
				// with a phone it gets the plain platform icon.
				if (TextHelper.isEmptyOrNull(mCorePlatform.getAccount(mContext).getPhone())) {
					loginTypeIcon.setImageResource(getResId("lib_platform_tip_evdavan_email", "drawable"));
				} else {
					loginTypeIcon.setImageResource(getResId("lib_platform_tip_evdavan", "drawable"));
				}
				break;
			case Account.PLATFORM_QQ:
				loginTypeIcon.setImageResource(getResId("lib_platform_tip_qq", "drawable"));
				break;
			case Account.PLATFORM_SINA:
				loginTypeIcon.setImageResource(getResId("lib_platform_tip_sina", "drawable"));
				break;
			case Account.PLATFORM_PWRD:
				loginTypeIcon.setImageResource(getResId("lib_platform_tip_pwrd", "drawable"));
				break;
			default:
				break;
			}
		} else {
			WelcomeToast.showToast(mContext, ResourceHelper.getStringText(mContext, "lib_current_account_been_deleted"));
			// First closes every stacked activity, including this one, then opens the login page,
			// then reports PLATFORM_LOGOUT.
			ActivityStack.getInstance().finishAll();
			LoginManager.getInstance().openLoginPage(mContext, true);
			CorePlatform.getInstance().handleResponseCode(mContext, ResponseCode.PLATFORM_LOGOUT);
		}
    }
    
    /**
     * Holds its own copies of the account and QR value, taken when the login layout is tapped.
     */
    final class PcLoginTask extends BaseHttpTask {

        private Account account;
        private String qrValue;

        public PcLoginTask(Account account, String qrValue) {
            // Passes the loading message to BaseHttpTask to show while the request runs.
            super(mContext, ResourceHelper.getStringText(mContext, "lib_loading_wait_msg"));
            this.account = account;
            this.qrValue = qrValue;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return new ApiClient(mContext).confirmQrLogin(account, qrValue);
        }

        @Override
        protected void onSuccess(StandardBaseResult<?> result) {
            Logger2.debug(logTag, "PCLoginTask: onSuccess");
            Intent locationIntent = new Intent();
            // A local receiver must register this exact action string, spelled as shown, to learn
            // that the PC login succeeded.
            locationIntent.setAction("evdavan.intent.action.PCLOIGN_SUCCESS");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(locationIntent);
            // Closes the hosting activity once the broadcast has gone out.
            finishActivity();
        }

        @Override
        protected void onFailure(StandardBaseResult<?> result) {
            Logger2.debug(logTag, "PCLoginTask: onFail, result: " + result.getCode());
            // Code 102 shows a fixed try-again message from resources. Any other code shows the
            // server's own message. In both cases the button goes back.
            if (result.getCode() == 102) {
            	String msg = ResourceHelper.getStringText(mContext, "lib_qrexpired_try_again");
            	String bt = ResourceHelper.getStringText(mContext, "zxing_button_ok");
            	TipsDialogFragment dialog = TipsDialogFragment.newInstanceWithoutTitle(mContext, msg, bt);
            	dialog.setButtonClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
            	dialog.setCancelable(false);
            	dialog.show(getActivity().getSupportFragmentManager(), "tipsDialog");
			}else{
				String msg = result.getMessage();
				String bt = ResourceHelper.getStringText(mContext, "zxing_button_ok");
				TipsDialogFragment dialog = TipsDialogFragment.newInstanceWithoutTitle(mContext, msg, bt);
				dialog.setButtonClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
				dialog.setCancelable(false);
				dialog.show(getActivity().getSupportFragmentManager(), "tipsDialog");
			}
        }

		/**
		 * Empty override, so failures are shown only by the dialogs in onFailure.
		 */
		@Override
		protected void showErrorMessage(StandardBaseResult<?> result) {
			
		}
    }
}
