package com.evdavan.sdk.ui;

import android.app.Activity;

import com.evdavan.sdk.ui.login.ActivityAuthCode;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.ActivityRegister;
import com.evdavan.sdk.ui.login.ActivityStartAccount;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * 单例模式，管理app中所有的activity
 */
public final class ActivityStack {
	/**
	 * Eagerly created singleton; every caller shares one set of activities.
	 */
	private static final ActivityStack instance = new ActivityStack();
	/**
	 * A LinkedHashSet, so adding the same activity twice keeps one entry, and iteration order
	 * follows the order of addActivity calls.
	 */
	private HashSet<Activity> activities = new LinkedHashSet<Activity>();

	
	private ActivityStack() {

	}

	public static ActivityStack getInstance() {
		return instance;
	}

	public final void addActivity(Activity activity) {
		this.activities.add(activity);
	}

	/**
	 * Returns the element iteration yields last, which is the most recently added activity;
	 * returns null when the set is empty.
	 */
	public final Activity getTopActivity() {
		Activity topActivity = null;
		for (Activity activity : activities) {
			topActivity = activity;
		}
		return topActivity;
	}

	public final void removeActivity(Activity activity) {
		this.activities.remove(activity);
	}

    /**
     * finish() only asks each activity to close, so the set is cleared here rather than left for
     * each activity to remove itself.
     */
    public final void finishAll() {
        for (Activity activity:this.activities) {
            activity.finish();
        }
        this.activities.clear();
    }

	/**
	 * 关闭登陆流程涉及的activity
	 */
	public final void finishLoginActivities() {
		Iterator<Activity> activityIterator = this.activities.iterator();
		HashSet<Activity> distractActivities = new HashSet<Activity>();
		while (activityIterator.hasNext()) {
			Activity activity = activityIterator.next();
			if (activity instanceof ActivityStartAccount ||
					activity instanceof ActivityLogin ||
					activity instanceof ActivityRegister ||
					activity instanceof ActivityAuthCode) {
				activity.finish();
				distractActivities.add(activity);
			}

		}

		// Removal happens in this second pass because removing from the HashSet while iterating it
		// would throw ConcurrentModificationException.
		Iterator<Activity> distractActivityIterator = distractActivities.iterator();
		while (distractActivityIterator.hasNext()) {
			Activity distractActivity = distractActivityIterator.next();
			this.removeActivity(distractActivity);
		}
	}
}
