/*
 * Shows the signed-in player's account centre: a header with account name, nickname, uid and
 * avatar, and rows that open account management, messages, device management, real-name
 * verification and the service terms page. BaseFragment's hooks drive it: onInitData registers the
 * account listener and reads the current account, onInitView inflates the scroll layout, injects
 * the @ViewId fields and binds the header, and onInitViewData fills the label texts. onResume
 * rereads the account and asynchronously fetches the online devices, whose list the device-manager
 * row later hands on in a bundle. onDetach unregisters the listener that onInitData added.
 */
package com.evdavan.sdk.ui.gamedata;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.OnLineDevices;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.image.ImageLoader;
import com.evdavan.sdk.image.Request;
import com.evdavan.sdk.image.RequestManager;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.ActivityStack;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.account.DeviceManageFragment;
import com.evdavan.sdk.ui.account.RealNameFragment;
import com.evdavan.sdk.ui.game.GameSupportWebviewFragment;
import com.evdavan.sdk.ui.theme.CollectionFragment;
import com.evdavan.sdk.ui.view.CircleImageView;
import com.evdavan.sdk.ui.view.TitleLayout;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.CorePlatform;

import java.util.ArrayList;

/**
 * Implements AccountListener so AccountManager can push a changed Account straight into the header
 * while the fragment is attached.
 */
public class PersonHomeFragment extends BaseFragment implements AccountManager.AccountListener {
	private static final String TAG = "PersonHomeFragment";
	/**
	 * Current account, read in onInitData and again in each onResume; it may be null, in which
	 * case no avatar is loaded and no device fetch is made.
	 */
	private Account account;
	private ScrollView scrollView;
	@ViewId(value = "lib_account_layout", type = "id")
	private View accountLayout;
	@ViewId(value = "lib_account_tag", type = "id")
	private TextView accountTagText;
	@ViewId(value = "lib_nickname_tag", type = "id")
	private TextView nicknameTagText;
	@ViewId(value = "lib_uid_tag", type = "id")
	private TextView uidTagText;
	@ViewId(value = "lib_account_manager_textview", type = "id")
	private TextView accountManagerText;
	@ViewId(value = "lib_my_message_textview", type = "id")
	private TextView myMessageText;
	@ViewId(value = "lib_device_manager_textview", type = "id")
	private TextView deviceManagerText;
	@ViewId(value = "lib_real_name_textview", type = "id")
	private TextView realNameText;
	@ViewId(value = "lib_user_help_textview", type = "id")
	private TextView userHelpText;
	@ViewId(value = "lib_account_avatar", type = "id")
	private CircleImageView avatarView;
	@ViewId(value = "lib_account", type = "id")
	private TextView accountText;
	@ViewId(value = "lib_account_nick", type = "id")
	private TextView nickText;
	@ViewId(value = "lib_account_uid", type = "id")
	private TextView uidText;
	@ViewId(value = "lib_change_account", type = "id")
	private Button changeAccountButton;
	@ViewId(value = "lib_rl_account_manager", type = "id")
	private RelativeLayout accountManagerLayout;
	@ViewId(value = "lib_rl_my_message", type = "id")
	private RelativeLayout myMessageLayout;
	@ViewId(value = "lib_rl_device_manager", type = "id")
	private RelativeLayout deviceManagerLayout;
	@ViewId(value = "lib_rl_real_name", type = "id")
	private RelativeLayout realNameLayout;
	@ViewId(value = "lib_rl_user_help", type = "id")
	private RelativeLayout userHelpLayout;
	/**
	 * Used after inflation and after a configuration change so the screen always shows its top
	 * rows first.
	 */
	private void scrollToTop() {
		scrollView.smoothScrollTo(0, 0);
	}
	/**
	 * Text filling is delegated to ResourceHelper with the account passed as is, and the avatar is
	 * only requested when the account has a non-empty avatar URL, so otherwise the view keeps its
	 * current image.
	 */
	private void bindAccountInfo(Account account) {
		ResourceHelper.fillAccountInfo(accountLayout, accountText, nickText, uidText, account);
		loadAvatar(account);
	}
	private void loadAvatar(Account account) {
		if (account != null && !TextUtils.isEmpty(account.getAvatar())) {
			ImageLoader imageLoader = ImageLoader.getInstance(getActivity());
			imageLoader.displayHeadImageLazy(avatarView, account.getAvatar());
		}
	}

	@Override
	final public void onAccountChanged(Account account) {
		bindAccountInfo(account);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Scrolls back to the top after rotation and other configuration changes.
		scrollToTop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger2.debug(TAG, "onDetach");
		// Pairs with addAccountListener in onInitData so AccountManager stops calling back into a
		// detached fragment.
		AccountManager. getInstance().removeAccountListener(this);
	}

	@Override
	protected void onInitData() {
		Logger2.debug(TAG, "onInitData");
		setIsSameLayoutBetweenLandAndPort(false);
		AccountManager. getInstance().addAccountListener(this);
		// Read here so that bindAccountInfo in onInitView has an account to show.
		account = mCorePlatform.getAccount(mContext);
	}

	@Override
	protected void onInitTitle(boolean parent) {
		super.onInitTitle(true);
		mTitleLayout.setTitle(getResString("lib_account_center"));
		// The personal centre's own forum screens: favourites and the user's themes.
		addMenu("PersonCollectionFragment_1", CollectionFragment.class);
		addMenu("PersonSubjectFragment_1", com.evdavan.sdk.ui.theme.ThemeListFragment.class);
	}

	/**
	 * The label is looked up as a string resource by the given key, and a tap switches to the
	 * target fragment without arguments.
	 */
	private void addMenu(String text, final Class<? extends Fragment> screen) {
		TitleLayout.Menu menu = new TitleLayout.Menu();
		menu.setText(getResString(text));
		menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switchFragment(screen, null);
			}
		});
		mTitleLayout.addMenu(menu);
	}

	@Override
	protected View onInitView(View parent) {
		Logger2.debug(TAG, "onInitView");
		setBackgroundTransparent();
		// Inflated with no parent; the layout's root must be a ScrollView or this cast throws.
		scrollView = (ScrollView) mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_person_home"), null);
		// Must run before bindAccountInfo and the listener setup below, which use the injected
		// fields.
		ViewInjector.injectViews(this, scrollView);
		bindAccountInfo(account);
		DfgaTracker.getInstance().uploadEvent(mContext, "openUserSetView", ResourceHelper.uidParams(mContext));
		changeAccountButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DfgaTracker.getInstance().uploadEvent(mContext, "clickChangeAccountButton", ResourceHelper.uidParams(mContext));
				// Logs out first, then finishes every activity tracked by ActivityStack, which
				// closes this screen too.
				CorePlatform.getInstance().logoutAccount(mContext);
				ActivityStack.getInstance().finishAll();
			}
		});
		accountManagerLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DfgaTracker.getInstance().uploadEvent(mContext, "clickAccountButton", ResourceHelper.uidParams(mContext));
				Intent intent = ActivityContainer.createNoDialogIntent(getActivity());
				startActivity(intent);
			}
		});
		myMessageLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getContext().startActivity(ActivityContainer.createIntent(getContext()));
				DfgaTracker.getInstance().uploadEvent(mContext, "clickMessageButton", ResourceHelper.uidParams(mContext));
			}
		});
		deviceManagerLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DfgaTracker.getInstance().uploadEvent(mContext, "clickDeviceButton", ResourceHelper.uidParams(mContext));
				Bundle bundle = new Bundle();
				// Hands over whatever list the last successful fetch stored, or the initial empty
				// list if none has succeeded yet.
				bundle.putParcelableArrayList("onLineDevice", onlineDevices);
				switchFragment(DeviceManageFragment.class, bundle);
			}
		});
		realNameLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DfgaTracker.getInstance().uploadEvent(mContext, "clickRealNameSetButton", ResourceHelper.uidParams(mContext));
				Bundle bundle = new Bundle();
				bundle.putString("source", ResourceHelper.settingKey);
				switchFragment(RealNameFragment.class, bundle);
			}
		});
		userHelpLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DfgaTracker.getInstance().uploadEvent(mContext, "clickTermsButton", ResourceHelper.uidParams(mContext));
				// Opens the web view fragment on the fixed service terms page, with its resource
				// title, refresh and next/previous buttons hidden and the web page title shown.
				Intent intent = ActivityContainer.createFragmentIntent(mContext, GameSupportWebviewFragment.class);
				intent.putExtra("extra_webview_title", getResString("lib_serve_items"));
				intent.putExtra("extra_webview_type", 1);
				intent.putExtra("extra_url_to_load", "https://static.games.example/www/protocolList.html");
				intent.putExtra("extra_wether_show_refresh_button", false);
				intent.putExtra("extra_wether_show_next_previous_button", false);
				intent.putExtra("extra_wether_show_web_title", true);
				getActivity().startActivity(intent);
			}
		});
		scrollToTop();
		return scrollView;
	}

	@Override
	protected void onInitViewData() {
		// Label texts come from string resources; this relies on the views already injected in
		// onInitView.
		accountTagText.setText(getResString("lib_account_and_colon"));
		nicknameTagText.setText(getResString("lib_account_nickname_colon"));
		uidTagText.setText(getResString("lib_uid_and_colon"));
		changeAccountButton.setText(getResString("lib_change_account"));
		accountManagerText.setText(getResString("lib_account_manager"));
		myMessageText.setText(getResString("lib_my_message"));
		deviceManagerText.setText(getResString("lib_device_manager"));
		realNameText.setText(getResString("lib_real_name"));
		userHelpText.setText(getResString("lib_user_help"));
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger2.info(TAG, "onResume");
		// Refreshed on every resume so the device fetch uses the latest account; when no account
		// is returned the fetch is skipped and the previous device list is kept.
		account = mCorePlatform.getAccount(mContext);
		if (account != null) {
			getOnlineDevices(account);
		}
	}

	/**
	 * Starts empty and is replaced as a whole on each successful fetch, so a bundle built earlier
	 * keeps the older list.
	 */
	ArrayList<OnLineDevices> onlineDevices = new ArrayList<OnLineDevices>();
	/**
	 * Mirrors the size of the last fetched list, for example 3 after a response with three
	 * devices; it stays 1 until the first success.
	 */
	int deviceCount = 1;

	/**
	 * Builds a request whose network step calls ApiClient for the account's online devices and
	 * whose success callback stores the returned list.
	 */
	private void getOnlineDevices(final Account account) {
		Request request = new Request.Builder().setListener(new RequestManager.EmptyResponseCallback() {

			@Override
			public void onSuccess(StandardBaseResult standardResult) {
				super.onSuccess(standardResult);
				// Expects the result to be an ArrayList of OnLineDevices; the field is reassigned
				// rather than filled in place.
				onlineDevices = (ArrayList<OnLineDevices>) standardResult.getResult();
				deviceCount = onlineDevices.size();
			}
		}).setNetworkInterface(new RequestManager.NetworkExecutor() {
			@Override
			public StandardBaseResult onExecuteEvdavanNetworkInterface() {
				return new ApiClient(mContext).getOnlineDevices(account);
			}
		}).build();
		// Hands the request to RequestManager; until the success callback runs, onlineDevices and
		// deviceCount keep their earlier values.
		RequestManager. getInstance().request(mContext, request, true);
	}
}
