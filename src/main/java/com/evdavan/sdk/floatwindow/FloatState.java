package com.evdavan.sdk.floatwindow;

/** One state of the float view (inactive, menu folded, menu unfolded): its reaction to touch. */
public interface FloatState {
	void onInit();

	void onDrag();

	void onUp(boolean moved);
}
