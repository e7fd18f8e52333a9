/*
 * Folded-menu state of a float view, using the owner's handler for its timers. onInit sets the
 * pressed background and queues hideRunnable as a what-0 message, which after 2 s switches the
 * owner to its inactive state. onUp with isCancel true drops pending 0 and 1 messages and unfolds
 * the menu; otherwise it queues message 1 after 100 ms and the 2 s hide again. A drag sends 7 and
 * cancels both pending codes.
 */
package com.evdavan.sdk.floatwindow;

import android.os.Handler;

import com.evdavan.sdk.resource.ResourceHelper;

public final class FoldMenuState implements FloatState {

	private AbstractFloatView floatView;

	private Handler handler;

	FoldMenuState(AbstractFloatView view) {
		this.floatView = view;
		// The handler is fetched once here, so the owner's getHandler must already return it when
		// this state is constructed.
		this.handler = this.floatView.getHandler();
	}

	private Runnable hideRunnable = new Runnable() {

		@Override
		public void run() {
			floatView.setState(floatView.getInactiveState());
		}
	};

	@Override
	public final void onInit() {
		if (floatView.getFloatView() != null) {
			if (floatView.smallType()) {
				floatView.getFloatView()
						.setBackgroundResource(ResourceHelper.getDrawableId(floatView.getFloatView().getContext(), "lib_floatview_small_press"));
			}else{
				floatView.getFloatView()
						.setBackgroundResource(ResourceHelper.getDrawableId(floatView.getFloatView().getContext(), "lib_floatview_logo_press"));
				handler.removeMessages(5);
			}
			handler.sendMessageDelayed(handler.obtainMessage(0, hideRunnable), 2 * 1000);
			AbstractFloatView.sCurrentState = AbstractFloatView.FloatViewState.FOLDMENU_STATE;
		}
	}

	@Override
	public final void onUp(boolean isCancel) {
		if (isCancel) {
			handler.removeMessages(1);
			handler.removeMessages(0);
			floatView.setState(floatView.getActiveUnfoldMenuState());
			floatView.setCanTouch(false);
			floatView.spread();
		} else {
			floatView.getHandler().sendMessageDelayed(handler.obtainMessage(1), 100);
			floatView.getHandler().sendMessageDelayed(handler.obtainMessage(0, hideRunnable), 2 * 1000);
			floatView.setCanClick(false);
		}
	}

	@Override
	public final void onDrag() {
		handler.sendEmptyMessage(7);
		handler.removeMessages(1);
		handler.removeMessages(0);
	}
}
