/*
 * Hosts one fragment chosen by the launching Intent. The static builders aim an Intent at this
 * activity and put the fragment class under "fragmentClazz" along with its arguments. onInitData
 * reads that class and copies the extras for the matching fragment into mFragmentBundle, and
 * onInitViews shows the fragment with that bundle. An extra a fragment needs has to be put by the
 * caller and also copied in the matching branch here, or the fragment never receives it. The login
 * validator answer comes from the is_normal_login extra.
 */
package com.evdavan.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evdavan.sdk.bean.Section;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.ui.account.AccountManagerFragment;
import com.evdavan.sdk.ui.account.BindAuthFragment;
import com.evdavan.sdk.ui.account.CancelBindFragment;
import com.evdavan.sdk.ui.account.RealNameFragment;
import com.evdavan.sdk.ui.account.BindPhoneFragment2;
import com.evdavan.sdk.ui.game.GameSupportWebviewFragment;
import com.evdavan.sdk.ui.game.GameWebFragment;
import com.evdavan.sdk.ui.gamedata.GameDataFragment;
import com.evdavan.sdk.ui.gamedata.ThemeListFragment;
import com.evdavan.sdk.ui.message.MessageDetailFragment;
import com.evdavan.sdk.ui.message.SessionListFragment;
import com.evdavan.sdk.ui.share.ShareMethodPickerFragment;
import com.evdavan.sdk.ui.share.ShareToWeiboFragment;
import com.evdavan.sdk.ui.theme.FriendFragment;
import com.evdavan.sdk.ui.theme.ImagePreviewFragment;
import com.evdavan.sdk.ui.theme.PublishThemeFragment;
import com.evdavan.sdk.ui.theme.ThemeDetailFragment;

/**
 * 简单的Fragment容器
 */
@SuppressWarnings("unchecked")
public class ActivityContainer extends BaseActivity implements LoginManager.Validator {

	/**
	 * Orientation requested for the web view fragment; -1000 marks it as absent, see onInitData.
	 */
	private int screenOrientation;
	private boolean hasOrientation;

	public static Intent createIntent(Context context) {
		return createFragmentIntent(context, SessionListFragment.class);
	}

	public static Intent createSubjectIntent(Context context, Section subject, Theme theme) {
		Intent intent = createFragmentIntent(context, ThemeDetailFragment.class);
		// subject and theme are read back in onInitData with getParcelableExtra.
		intent.putExtra("subject", subject);
		intent.putExtra("theme", theme);
		return intent;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity Context. The class
	 * travels as a Serializable extra, which Class supports.
	 */
	public static Intent createFragmentIntent(Context context, Class<? extends Fragment> clazz) {
		Intent intent = new Intent(context, ActivityContainer.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("fragmentClazz", clazz);
		return intent;
	}

	public static Intent createWebIntent(Context ctx, String url) {
		Intent intent = createFragmentIntent(ctx, GameSupportWebviewFragment.class);
		// This builder turns on refresh, navigation and full screen, while onInitData defaults
		// full screen to false when the extra is absent.
		intent.putExtra("extra_url_to_load", url);
		intent.putExtra("extra_wether_show_refresh_button", true);
		intent.putExtra("extra_wether_show_next_previous_button", true);
		intent.putExtra("extra_is_full_screen", true);
		return intent;
	}
	
	public static Intent createChatIntent(Context context, String withUserId, String withUserName) {
		Intent intent = createFragmentIntent(context, MessageDetailFragment.class);
		// comeFrom 1 marks a chat opened this way; onInitData falls back to 0 when the extra is
		// absent.
		intent.putExtra("comeFrom", 1);
		intent.putExtra("toUserId", withUserId);
		intent.putExtra("toUserName", withUserName);
		return intent;
	}
	
	public static Intent createNoDialogIntent(Context context) {
		Intent intent = createFragmentIntent(context, AccountManagerFragment.class);
		intent.putExtra("showDialog", false);
		return intent;
	}

	/**
	 * Starts true and is replaced from the is_normal_login extra in onInitData, so check()
	 * reflects the launching Intent.
	 */
	private boolean isNormalLogin = true;

	@Override
	public final boolean check() {
		return isNormalLogin;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 8, 9 and 10 are dropped unless the result is RESULT_OK, while code 11 passes
		// whatever the result. E.g. code 9 with RESULT_CANCELED stops here, but code 11 with the
		// same result reaches the fragment.
		if ((requestCode == 9 || requestCode == 8 || requestCode == 10) && resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 9 || requestCode == 8 || requestCode == 10 || requestCode == 11) {
			// These codes go to the fragment shown now, and every other code gets the activity
			// default.
			getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onInitData(Intent intent) {
		// The unchecked cast trusts the extra. If the extra is missing the class is null, no
		// branch below matches, and switchFragment receives null.
		mFragmentClazz = (Class<Fragment>) intent.getSerializableExtra("fragmentClazz");
		isNormalLogin = intent.getBooleanExtra("is_normal_login", true);

		// 传递参数
		if (GameWebFragment.class == mFragmentClazz) {
			mFragmentBundle.putSerializable("extraGame", intent.getSerializableExtra("extraGame"));
		}
		if (MessageDetailFragment.class == mFragmentClazz) {
			mFragmentBundle.putInt("comeFrom", intent.getIntExtra("comeFrom", 0));
			mFragmentBundle.putString("toUserId", intent.getStringExtra("toUserId"));
			mFragmentBundle.putString("toUserName", intent.getStringExtra("toUserName"));
		}
		if (ThemeDetailFragment.class.equals(mFragmentClazz)) {
			mFragmentBundle.putParcelable("subject", intent.getParcelableExtra("subject"));
			mFragmentBundle.putParcelable("theme", intent.getParcelableExtra("theme"));
		}
		if (PublishThemeFragment.class.equals(mFragmentClazz)) {
			mFragmentBundle.putInt("fid", intent.getIntExtra("fid", 0));
		}

		if (FriendFragment.class.equals(mFragmentClazz)) {
			mFragmentBundle.putLong("uid", intent.getLongExtra("uid", 0));
			mFragmentBundle.putInt("friendSource", intent.getIntExtra("friendSource", 0));
			mFragmentBundle.putParcelable("friend", intent.getParcelableExtra("friend"));
		}
		if (ImagePreviewFragment.class.equals(mFragmentClazz)) {
			mFragmentBundle.putString("BITMAP_PATH", intent.getStringExtra("BITMAP_PATH"));
		}
		if (AccountManagerFragment.class.equals(mFragmentClazz)) {
			mFragmentBundle.putBoolean("showDialog", intent.getBooleanExtra("showDialog", false));
		}

		if (ShareMethodPickerFragment.class == mFragmentClazz) {
			mFragmentBundle.putString("share_title", intent.getStringExtra("share_title"));
			mFragmentBundle.putString("share_url", intent.getStringExtra("share_url"));
			mFragmentBundle.putString("share_content", intent.getStringExtra("share_content"));
			mFragmentBundle.putString("share_pic_url", intent.getStringExtra("share_pic_url"));
			mFragmentBundle.putString("share_pic_path", intent.getStringExtra("share_pic_path"));
		}
		if (ShareToWeiboFragment.class == mFragmentClazz) {
			mFragmentBundle.putString("share_content", intent.getStringExtra("share_content"));
			mFragmentBundle.putString("share_pic_path", intent.getStringExtra("share_pic_path"));
		}
		if (ThemeListFragment.class.equals(mFragmentClazz)) {
			mFragmentBundle.putString("forum_show_type", intent.getStringExtra("forum_show_type"));
		}
		if (GameDataFragment.class.equals(mFragmentClazz)) {
			mFragmentBundle.putString("URL", intent.getStringExtra("URL"));
		}
		if (BindPhoneFragment2.class.equals(mFragmentClazz)) {
			// getShortExtra returns the default 0 when the extra was put as another type such as
			// int, so callers must put a short.
			mFragmentBundle.putShort("extra_bind_phone_type", intent.getShortExtra("extra_bind_phone_type", (short) 0));
			mFragmentBundle.putBoolean("is_verify_phone_state", intent.getBooleanExtra("is_verify_phone_state", false));
			mFragmentBundle.putString("source", intent.getStringExtra("source"));
			mFragmentBundle.putString("dfgaAuthCodeType", intent.getStringExtra("dfgaAuthCodeType"));
		}
		if (GameSupportWebviewFragment.class.equals(mFragmentClazz)) {
			// -1000 comes back when the extra is absent; any other value, e.g. 1, sets
			// hasOrientation to true.
			screenOrientation =  intent.getIntExtra("extra_screen_orientation", -1000);
			hasOrientation = screenOrientation == -1000 ? false : true;
			mFragmentBundle.putString("extra_webview_title", intent.getStringExtra("extra_webview_title"));
			mFragmentBundle.putString("extra_url_to_load", intent.getStringExtra("extra_url_to_load"));
			mFragmentBundle.putBoolean("extra_wether_show_refresh_button", intent.getBooleanExtra(
					"extra_wether_show_refresh_button", true));
			mFragmentBundle.putBoolean("extra_wether_show_next_previous_button", intent.getBooleanExtra(
					"extra_wether_show_next_previous_button", true));
			mFragmentBundle.putBoolean("extra_is_full_screen",
					intent.getBooleanExtra("extra_is_full_screen", false));
			mFragmentBundle.putBoolean("extra_wether_show_web_title", intent.getBooleanExtra(
					"extra_wether_show_web_title", false));
			mFragmentBundle.putInt("extra_webview_type", intent.getIntExtra("extra_webview_type", 0));
		}
		if (CancelBindFragment.class.equals(mFragmentClazz)) {
			mFragmentBundle.putString("account", intent.getStringExtra("account"));
			mFragmentBundle.putString("countryCode", intent.getStringExtra("countryCode"));
			mFragmentBundle.putShort("extra_bind_phone_type", intent.getShortExtra("extra_bind_phone_type", (short) 0));
		}
		if (BindAuthFragment.class.equals(mFragmentClazz)) {
			mFragmentBundle.putString("account", intent.getStringExtra("account"));
			mFragmentBundle.putString("countryCode", intent.getStringExtra("countryCode"));
			// Falls back to -1 when the extra is absent.
			mFragmentBundle.putInt("auth_code_type", intent.getIntExtra("auth_code_type", -1));
			mFragmentBundle.putBoolean("is_verify_phone_state", intent.getBooleanExtra("is_verify_phone_state", false));
			// BindAuthFragment always gets dfgaAuthCodeType 8 as an int, whatever the intent
			// holds. BindPhoneFragment2 passes the extra through as a string instead.
			mFragmentBundle.putInt("dfgaAuthCodeType", 8);
		}
		if (RealNameFragment.class.equals(mFragmentClazz)) {
			mFragmentBundle.putString("source", intent.getStringExtra("source"));
		}
	}

	@Override
	protected void onInitViews() {
		// Shows the fragment class and bundle that onInitData prepared.
		switchFragment(mFragmentClazz, mFragmentBundle);
	}

}
