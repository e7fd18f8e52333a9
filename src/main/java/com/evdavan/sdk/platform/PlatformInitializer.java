/*
 * Declares the start-up contract EvdavanPlatformImpl implements: permission-gated init, channel
 * lookup, then per-app setup.
 */
package com.evdavan.sdk.platform;

import android.app.Activity;
import android.content.Context;

import com.evdavan.sdk.EvdavanPlatform;

public interface PlatformInitializer {

	void init(Context context, EvdavanPlatform.OnInitListener listener);

	int getChannelId(Context context);

	void initAppInfo(Activity context, int appId, String appKey);

}
