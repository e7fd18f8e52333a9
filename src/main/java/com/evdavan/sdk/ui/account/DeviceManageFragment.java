/*
 * Lists the devices that are signed in to the current account. The device list comes in the
 * arguments under "onLineDevice". onInitView shows a header with the count and hands the list and
 * account to DeviceListAdapter.
 */
package com.evdavan.sdk.ui.account;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.OnLineDevices;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.ViewInjector;

import java.util.List;

public class DeviceManageFragment extends BaseFragment {

	@ViewId(name = "lib_login_device_manage_list_view", type = "id")
	private ListView deviceListView;
	
	@ViewId(name = "lib_login_device_account_textview", type = "id")
	private TextView accountTextView;
	
	private Account account;
	
	private DeviceListAdapter adapter;
	
	/**
	 * Set only when arguments exist; onInitView reads its size, so the fragment needs this
	 * argument.
	 */
	private List<OnLineDevices> devices;
	
	@Override
	protected void onInitData() {
		super.onInitData();
		account = mCorePlatform.getAccount(mContext);
		if(getArguments() != null){
			devices = getArguments().getParcelableArrayList("onLineDevice");
		}
	}
	@Override
	protected void onInitTitle(boolean isLogin) {
		super.onInitTitle(true);
		mTitleLayout.setTitle(getResString("SettingFragment_Login_Device_Manage"));
	}

	@Override
	protected View onInitView(View inflater) {
		View view = mActivity.getLayoutInflater().inflate(getResId("lib_fragment_login_device_manage", "layout"), null);
		ViewInjector.injectViews(this, view);
		
		// The header is prefix + count + suffix, so three devices show the prefix, then "3", then
		// the suffix.
		accountTextView.setText(ResourceHelper.getStringText(mContext, "lib_device_online_1")+ devices.size()+ ResourceHelper.getStringText(mContext, "lib_device_online_2"));
		
		adapter = new DeviceListAdapter(mContext, account, devices);
		deviceListView.setAdapter(adapter);
		return view;
	}

}
