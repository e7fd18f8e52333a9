/*
 * Runs a floating container in a WindowManager window and plays a pulse effect on three stacked
 * views. playAdsorbAnimation cancels any earlier pulse, builds one fade-and-scale set per view
 * lasting 2000, 1000 and 500 ms, and tracks them in animatorSets. The end listener each set gets
 * counts ends in animationCounter, and at the third it ends and clears the sets and hides all
 * three views. In the adsorb state the views are first jumped toward an edge offset and put back
 * at their start point when the 2000 ms set ends. Subclasses must set container, windowManager,
 * layoutParams and the three views before the window or animation methods run.
 */
package com.evdavan.sdk.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.evdavan.pay.util.DisplayUtils;
import com.evdavan.sdk.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

abstract class AbstractFloatViewGroup {

	/**
	 * Fade sets of the current pulse; the end listener counts only sets still in this list, which
	 * keeps sets from a cancelled pulse out of the count.
	 */
	protected List<AnimatorSet> animatorSets = new ArrayList<>();

	protected ViewGroup container;

	/**
	 * Number of tracked fade sets that have ended since the last reset; reaching 3 triggers the
	 * cleanup in the end listener.
	 */
	private AtomicInteger animationCounter = new AtomicInteger();

	protected WindowManager windowManager;

	protected WindowManager.LayoutParams layoutParams;

	protected AbstractFloatView owner;

	protected Context context;

	protected int screenWidth;

	protected int screenHeight;

	protected View firstView;
	protected View secondView;
	protected View thirdView;


	public AbstractFloatViewGroup(AbstractFloatView view){
		this.owner = view;
	}

	private Handler timeoutHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				break;

			default:
				break;
			}
		}
	};

	public ViewGroup getContainer() {
		return container;
	}

	private static void setupAnimator(ObjectAnimator animator, int duration) {
		
		animator.setDuration(duration);
		animator.setRepeatCount(0);
	}

	/**
	 * Scales the view from 1.0 to 1.7 on both axes while alpha rises from 0 to the given peak and
	 * ends at 0.8, all over one duration with no repeat.
	 */
	protected final AnimatorSet createFadeAnimator(final View view, float alpha, int duration) {
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1.0f, 1.7f });
		ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[] { 1.0f, 1.7f });
		ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", new float[] { 0.0f, alpha, 0.8f });

		setupAnimator(animatorScaleX, duration);
		setupAnimator(animatorScaleY, duration);
		setupAnimator(animatorAlpha, duration);
		animatorSet.playTogether(animatorScaleX, animatorScaleY, animatorAlpha);
		animatorSet.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animator) {
				// An end from a set that is no longer tracked, such as one dropped by
				// cancelAdsorbAnimation, is not counted.
				if (!animatorSets.contains(animator)) {
					super.onAnimationEnd(animator);
					return;
				}
				// With the 500, 1000 and 2000 ms sets started together, the count goes 1, 2, 3 as
				// each finishes, so the views stay visible until the longest one is done.
				animationCounter.incrementAndGet();

				// once all three fade animations have ended, reset and hide the views
				if (animationCounter.get() == 3) {
					animationCounter.set(0);
					for (AnimatorSet animatorSet : animatorSets) {
						animatorSet.end();
						animatorSet.cancel();
					}
					animatorSets.clear();

					firstView.setVisibility(View.GONE);
					secondView.setVisibility(View.GONE);
					thirdView.setVisibility(View.GONE);
				}
				super.onAnimationEnd(animator);
			}
		});
		return animatorSet;
	}

	/**
	 * Stores the position in layoutParams; with no container it only takes effect at the next
	 * addToWindow, which adds the view with these params.
	 */
	protected final void updatePosition(int x, int y) {
		layoutParams.x = x;
		layoutParams.y = y;
		if (container != null) {
			windowManager.updateViewLayout(container, layoutParams);
		}
	}

	/**
	 * The cast requires an Activity context; shortEdge becomes the width and longEdge the height.
	 */
	public final void updateScreenSize(Context context) {
		DisplayUtils.ScreenSize screenSize = DisplayUtils
				.getScreenSize((Activity) context);
		screenWidth = (int) screenSize.shortEdge;
		screenHeight = (int) screenSize.longEdge;
	}
	
	/**
	 * Returns false here; it is not final, so a subclass can report an ongoing interaction, and
	 * VerticalFloatView then defers its edge tuck.
	 */
	public boolean isInteracting() {
		return false;
	};

	protected final void addToWindow() {
		windowManager.addView(container, layoutParams);
	}

	/**
	 * Does nothing unless the container is attached; afterwards container is null, so
	 * updatePosition stops pushing layouts and addToWindow needs a new container.
	 */
	protected final void removeFromWindow() {
		if (container != null && container.getParent() != null) {
			windowManager.removeViewImmediate(container);
			container = null;
		}
	}

	/**
	 * Cancels the fade sets of an earlier call and resets the counter, so only the sets started
	 * next are counted.
	 */
	protected final void cancelAdsorbAnimation() {
		// The list is copied and cleared, and the counter zeroed, before cancelling, so any end
		// callback a cancel triggers finds its set untracked.
		List<AnimatorSet> previousSets = new ArrayList<>(animatorSets);
		animatorSets.clear();
		animationCounter.set(0);
		for (AnimatorSet previousSet : previousSets) {
			previousSet.cancel();
		}
	}

	public void playAdsorbAnimation() {
		cancelAdsorbAnimation();
		final AnimatorSet firstAnimator = createFadeAnimator(firstView, 0.9f, 2000);
		AnimatorSet secondAnimator = createFadeAnimator(secondView, 0.8f, 1000);
		AnimatorSet thirdAnimator = createFadeAnimator(thirdView,0.7f, 500);
		animatorSets.add(firstAnimator);
		animatorSets.add(secondAnimator);
		animatorSets.add(thirdAnimator);

		firstView.setVisibility(View.VISIBLE);
		secondView.setVisibility(View.VISIBLE);
		thirdView.setVisibility(View.VISIBLE);

		// Start point of the first view, used as the source of the jump and as the point all three
		// views return to.
		final float startX = firstView.getX();
		final float startY = firstView.getY();
		if (FloatView.sCurrentState == AbstractFloatView.FloatViewState.ADSORB_STATE) {
			AbstractFloatView.Location location = this.owner.getAdsorbState().getLocation();
			float containerX;
			float containerY;
			// The edge offset is half of DensityUtil.dipToPx(context, 26); if that returns 52,
			// LEFT_TOP targets (-26, -26) and RIGHT_BOTTOM (26, 26).
			int adsorbDistance = DensityUtil.dipToPx(this.owner.getFloatViewContext(), 26)/2;
			switch (location) {
			case LEFT_EDGE:
				containerX = -adsorbDistance;
				containerY = 14;
				break;
			case LEFT_BOTTOM:
				containerX = -adsorbDistance;
				containerY = adsorbDistance;
				break;
			case LEFT_TOP:
				containerX = -adsorbDistance;
				containerY = -adsorbDistance;
				break;
			case RIGHT_EDGE:
				containerX = adsorbDistance;
				containerY = 14;
				break;
			case RIGHT_BOTTOM:
				containerX = adsorbDistance;
				containerY = adsorbDistance;
				break;
			case RIGHT_TOP:
				containerX = adsorbDistance;
				containerY = -adsorbDistance;
				break;
	
			default:
				containerX = 0;
				containerY = firstView.getY();
				break;
			}
			AnimatorSet adsorbAnimatorSet = new AnimatorSet();

			ObjectAnimator animator1 = ObjectAnimator.ofFloat(firstView, "x", new float[] { startX, containerX });
			ObjectAnimator animator2 = ObjectAnimator.ofFloat(firstView, "y", new float[] { startY, containerY });

			ObjectAnimator animator3 = ObjectAnimator.ofFloat(secondView, "x", new float[] { startX, containerX });
			ObjectAnimator animator4 = ObjectAnimator.ofFloat(secondView, "y", new float[] { startY, containerY });

			ObjectAnimator animator5 = ObjectAnimator.ofFloat(thirdView, "x", new float[] { startX, containerX });
			ObjectAnimator animator6 = ObjectAnimator.ofFloat(thirdView, "y", new float[] { startY, containerY });

			adsorbAnimatorSet.playTogether(animator1, animator3, animator5, animator2, animator4, animator6);
			
			// A 1 ms duration turns the move into an immediate jump before the pulse starts.
			adsorbAnimatorSet.setDuration(1L);
			adsorbAnimatorSet.start();

			// Attached to the 2000 ms set, the last to finish, so positions are restored once the
			// pulse is over.
			firstAnimator.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animator) {
					super.onAnimationEnd(animator);
					firstView.setX(startX);
					firstView.setY(startY);
					secondView.setX(startX);
					secondView.setY(startY);
					thirdView.setX(startX);
					thirdView.setY(startY);
				}

			});
		}
		for (AnimatorSet animatorSet : animatorSets) {
			animatorSet.start();
		}
	}


	/**
	 * Queues message 1 on timeoutHandler 8000 ms ahead; each call queues another, and
	 * cancelTimeout removes all pending ones.
	 */
	protected final void scheduleTimeout() {
		timeoutHandler
				.sendMessageDelayed(timeoutHandler.obtainMessage(1), 8 * 1000);
	}

	public void cancelTimeout() {
		timeoutHandler.removeMessages(1);
	}
	
	public void onShow() {
		
	}

}
