/*
 * Unfolded-menu state: onInit sets the pressed background, cancels pending message 5 and tip
 * messages, sends 3 and queues foldRunnable as a what-0 message for 10 s later. When it fires,
 * foldRunnable returns the owner to the fold state, re-enables touch and folds the menu. Every
 * onUp calls sendMessageTipShowMsg; with isCancel true it folds at once, otherwise it queues the
 * 10 s fold again. A drag removes every pending what-0 message.
 */
package com.evdavan.sdk.floatwindow;

import android.os.Handler;

import com.evdavan.sdk.resource.ResourceHelper;

public final class UnfoldMenuState implements FloatState {

	private AbstractFloatView floatView;

	private Handler handler;

	UnfoldMenuState(AbstractFloatView view) {
		this.floatView = view;
		this.handler = this.floatView.getHandler();
	}

	private Runnable foldRunnable = new Runnable() {

		@Override
		public void run() {
			floatView.setState(floatView.getActiveFoldMenuState());
			floatView.setCanTouch(true);
			floatView.fold();
		}
	};

	@Override
	public final void onInit() {
		if (floatView.smallType()) {
			floatView.getFloatView().setBackgroundResource(ResourceHelper.getDrawableId(floatView.getFloatView().getContext(), "lib_floatview_small_press"));
		}else{
			floatView.getFloatView().setBackgroundResource(ResourceHelper.getDrawableId(floatView.getFloatView().getContext(), "lib_floatview_logo_press"));
		}
		handler.removeMessages(5);
		floatView.clearMessageTipShowMsg(handler);
		handler.sendMessage(handler.obtainMessage(3));
		handler.sendMessageDelayed(handler.obtainMessage(0, foldRunnable),
				10 * 1000);
		AbstractFloatView.sCurrentState = AbstractFloatView.FloatViewState.UNFOLDMENU_STATE;
	}

	@Override
	public final void onUp(boolean isCancel) {
		floatView.sendMessageTipShowMsg(handler);
		if (isCancel) {
			handler.sendMessage(handler.obtainMessage(3));
			handler.removeMessages(0);
			floatView.fold();
		} else {
			floatView.getHandler().sendMessageDelayed(
					floatView.getHandler().obtainMessage(0, foldRunnable),
					10 * 1000);
		}
	}

	@Override
	public final void onDrag() {
		handler.removeMessages(0);
	}
}
