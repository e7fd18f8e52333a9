/*
 * Uploads a single network-error event synchronously, trying the first of two URLs and falling
 * back to the second, then logs the outcome on the main thread. doInBackground pairs the event
 * with the first stored device record and passes both to uploadOneEvent, which wraps
 * NetService.uploadEventsSync.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.ServerResult;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.net.NetService;
import com.tortatix.dfga.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class UploadNetErrorEventTask extends AsyncTask<Event, Void, Boolean> {

	private static final String TAG = "UploadNetErrorEventTask";
	
	private Context mContext;
	
	private List<String> mCDNUrls;

	public UploadNetErrorEventTask(Context context, List<String> cdnUrls) {
		if (context != null) {
			this.mContext = context.getApplicationContext();
		}
		this.mCDNUrls = cdnUrls;
	}

	/**
	 * Success means a non-null server result whose code is 0; a null event is sent as an empty
	 * list.
	 */
	private boolean uploadOneEvent(DeviceInfo device, Event event, String url) {

		List<Event> events = new ArrayList<Event>();
		if (event != null) {
			events.add(event);
		}

		ServerResult serverResult = NetService.uploadEventsSync(mContext, url, device, events,
				false);
		return (serverResult != null && serverResult.getResult() == 0) ? true : false;
	}
	
	@Override
	protected Boolean doInBackground(Event... events) {
		// Anything but exactly one event, or a URL list whose size is not two, returns false
		// without any upload.
		if (events != null && events.length == 1) {

			Event event = events[0];

			DeviceInfo device = DBManager.getInstance(mContext).getFirstDevice();
			
			if (mCDNUrls != null && mCDNUrls.size() == 2) {
				boolean result = uploadOneEvent(device, event, mCDNUrls.get(0));
				if (!result) {
					result = uploadOneEvent(device, event, mCDNUrls.get(1));
				}
				return result;
			}
		}
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		Logger.d(TAG, result?"-----------上传网络错误日志成功":"-----------上传网络错误日志fail");
	}
}
