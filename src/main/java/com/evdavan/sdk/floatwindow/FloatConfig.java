/*
 * Immutable settings for a floating view: a direction, a ratio, whether it adsorbs to the edge,
 * and its view type. Values are gathered in the nested builder and frozen by build().
 * FloatServiceManager.applyConfig reads them back.
 */
package com.evdavan.sdk.floatwindow;

import com.evdavan.sdk.bean.FloatViewType;

public final class FloatConfig {

	public static final class FloatConfigBuilder {

		private AbstractFloatView.Direction direction;

		private boolean adsorb;
		private short viewType;
		private float ratio;

		/**
		 * The defaults are LEFT direction, ratio 0.3 and adsorb on. The view type that is kept is
		 * always the argument passed here. Each setter returns the builder so calls can be
		 * chained, as FloatServiceManager does.
		 */
		public FloatConfigBuilder(short viewType) {
			this.direction = AbstractFloatView.Direction.LEFT;
			this.ratio = 0.3f;
			this.adsorb = true;
			this.viewType = FloatViewType.getDefaultFloatViewType();
			this.viewType = viewType;
		}

		public final FloatConfigBuilder setRatio(float ratio) {
			this.ratio = ratio;
			return this;
		}
		public final FloatConfigBuilder setDirection(AbstractFloatView.Direction direction) {
			this.direction = direction;
			return this;
		}
		public final FloatConfigBuilder setAdsorb(boolean adsorb) {
			this.adsorb = adsorb;
			return this;
		}
		public final FloatConfig build() {
			return new FloatConfig(this);
		}

	}

	private final AbstractFloatView.Direction direction;
	private final float ratio;
	private final boolean adsorb;
	private final short viewType;
	/**
	 * The constructor is private, so instances come only from FloatConfigBuilder.build(). Each
	 * field is copied once and has no setter.
	 */
	private FloatConfig(FloatConfigBuilder builder) {
		this.direction = builder.direction;
		this.ratio = builder.ratio;
		this.adsorb = builder.adsorb;
		this.viewType = builder.viewType;
	}
	public final AbstractFloatView.Direction getDirection() {
		return direction;
	}
	public float getRatio() {
		return ratio;
	}

	public boolean getAdsorb() {
		return adsorb;
	}
	public short getViewType() {
		return viewType;
	}
}
