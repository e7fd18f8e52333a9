/*
 * A lazily created, process-wide singleton that holds the floating window's settings and owns at
 * most one FloatWindowManager. applyConfig must run before startFloatService, because start does
 * nothing until a config has been applied. Start also does nothing while hidden or while a window
 * already exists. stopFloatService destroys the current window and clears the reference, so the
 * next start builds a fresh one from the stored settings.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;

import com.evdavan.sdk.util.Logger2;

public final class FloatServiceManager {

	private static FloatServiceManager instance;
	private AbstractFloatView.Direction direction;
	private boolean hidden = false;
	private FloatWindowManager receiver;
	private boolean registered;
	private float ratio;

	private boolean adsorb;
	private short viewType;

	private FloatServiceManager() {

	}
	public static synchronized FloatServiceManager getInstance() {
		if (instance == null) {
			instance = new FloatServiceManager();
		}
		return instance;
	}
	public final void setDirection(AbstractFloatView.Direction direction) {
		this.direction = direction;
	}
	public final void setHidden(boolean hide) {
		hidden = hide;
	}
	public final void setRatio(float ratio) {
		this.ratio = ratio;
	}
	/**
	 * Copies the config's fields instead of keeping the object. Later setDirection or setRatio
	 * calls therefore take effect on the next window that is created.
	 */
	public final void applyConfig(FloatConfig config) {
		this.registered = true;
		this.direction = config.getDirection();
		this.ratio = config.getRatio();
		this.adsorb = config.getAdsorb();
		this.viewType = config.getViewType();
	}
	public final AbstractFloatView.Direction getDirection() {
		return this.direction;
	}
	public final float getRatio() {
		return this.ratio;
	}
	public final void startFloatService(Context context) {
		Logger2.debug("floatView", "startFloatService()===context=" + context + "===="
                + (registered  ? "regist Receiver" : " ---")
                + "mIsHide = " + hidden
                );
		// A window is created only when none exists. Repeated start calls do nothing until
		// stopFloatService clears the receiver.
		if (receiver == null) {
			if(hidden) {
				return;
			}
			if(registered) {
				// The config is rebuilt from the stored fields, so changes made by the setters
				// after applyConfig are included.
				FloatConfig config =  new FloatConfig.FloatConfigBuilder(viewType).setDirection(direction).setRatio(ratio).setAdsorb(adsorb).build();
				receiver = new FloatWindowManager(context);
				receiver.createFloatView(config);
			}
		}
	}
	public final void stopFloatService(Context context) {
		Logger2.debug("floatView", "stopFloatService()====context="+ context + "==="
                + (registered ? "UnRegist Receiver" : " ---"));
		if(registered) {
			if(this.receiver != null) {
				this.receiver.destroy();
				this.receiver = null;
			}
			registered = true;
		}
	}
}
