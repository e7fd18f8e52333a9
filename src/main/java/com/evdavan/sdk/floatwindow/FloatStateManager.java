/*
 * A state handler for a floating view docked at a screen edge. It also holds six croppers that cut
 * the visible part of the view's bitmap for each edge position. Each cropper records its matching
 * Location as a side effect, so getLocation reports whichever cropper ran last and is null before
 * any crop. A drag moves the view to its active fold-menu state, and a release with isUp set opens
 * the unfold menu and spreads the view. Pending handler messages are removed on these events, so
 * delayed work queued earlier does not run after the user interacts.
 */
package com.evdavan.sdk.floatwindow;

import android.graphics.Bitmap;
import android.os.Handler;

import com.evdavan.sdk.util.DensityUtil;

public final class FloatStateManager implements FloatState {
	/**
	 * Returns a sub-bitmap of its input. Every implementation here also sets the outer location
	 * field.
	 */
	interface BitmapCropper {
		abstract Bitmap crop(Bitmap bitmap);
	}

	public final class LeftBottomCropper implements BitmapCropper{
		@Override
		public final Bitmap crop(Bitmap bitmap) {
			location = AbstractFloatView.Location.LEFT_BOTTOM;
			// Keeps the right half of the bitmap from the top, only 20 dp tall. The bitmap must be
			// at least that tall, or Bitmap.createBitmap throws.
			return Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2, 0, bitmap.getWidth() / 2, DensityUtil.dpToPx(floatView.getFloatViewContext(), 20));
		}		
	}
	
	public final class LeftEdgeCropper implements BitmapCropper {
		@Override
		public final Bitmap crop(Bitmap bitmap) {
			location = AbstractFloatView.Location.LEFT_EDGE;
			// Left croppers keep the right half of the bitmap. For a 100x80 bitmap this is x 50 to
			// 100 at full height. Right croppers keep the left half, x 0 to 50.
			return Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2, 0, bitmap.getWidth() / 2, bitmap.getHeight());
		}		
	}
	
	public final class LeftTopCropper implements BitmapCropper {
		@Override
		public final Bitmap crop(Bitmap bitmap) {
			location = AbstractFloatView.Location.LEFT_TOP;
			// The crop starts 10 px above the vertical middle and runs to the bottom. For height
			// 80, y runs from 30 to 80 (height 50), and the width is half the bitmap.
			return Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2 - 10, bitmap.getWidth() / 2, bitmap.getHeight() / 2 + 10);

		}
	}
	
	public final class RightBottomCropper implements BitmapCropper {
		@Override
		public final Bitmap crop(Bitmap bitmap) {
			location = AbstractFloatView.Location.RIGHT_BOTTOM;
			// Mirror of LeftBottomCropper: the left half of the bitmap, top 20 dp only.
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / 2, DensityUtil.dpToPx(floatView.getFloatViewContext(), 20));
		}		
	}

	public final class RightEdgeCropper implements BitmapCropper {
		@Override
		public final Bitmap crop(Bitmap bitmap) {
			location = AbstractFloatView.Location.RIGHT_EDGE;
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / 2, bitmap.getHeight());
		}		
	}
	
	public final class RightTopCropper implements BitmapCropper {
		@Override
		public final Bitmap crop(Bitmap bitmap) {
			location = AbstractFloatView.Location.RIGHT_TOP;
			// The same vertical band as LeftTopCropper, taken from the left half.
			return Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2 - 10, bitmap.getWidth() / 2,  bitmap.getHeight() / 2 + 10);
		}		
	}
	private BitmapCropper leftBottomCropper;
    private BitmapCropper leftEdgeCropper;
    
	private BitmapCropper leftTopCropper;
	private BitmapCropper rightBottomCropper;

	private BitmapCropper rightEdgeCropper;
	private BitmapCropper rightTopCropper;
	private Handler handler;
	
	private AbstractFloatView floatView;

	private AbstractFloatView.Location location;

	/**
	 * The handler is read once here, so the view must already have its handler. Every later
	 * message removal uses this same instance.
	 */
	FloatStateManager(AbstractFloatView floatView) {
		super();
		this.floatView = floatView;
		this.handler = this.floatView.getHandler();
		leftTopCropper = new LeftTopCropper();
		leftBottomCropper = new LeftBottomCropper();
		leftEdgeCropper = new LeftEdgeCropper();
		
		rightTopCropper = new RightTopCropper();
		rightBottomCropper = new RightBottomCropper();
		rightEdgeCropper = new RightEdgeCropper();
	}

	public final BitmapCropper getLeftTopCropper() {
		return leftTopCropper;
	}

	public final BitmapCropper getLeftBottomCropper() {
		return leftBottomCropper;
	}
	
	public final BitmapCropper getLeftEdgeCropper() {
		return leftEdgeCropper;
	}

	public final BitmapCropper getRightTopCropper() {
		return rightTopCropper;
	}
	
	public final BitmapCropper getRightBottomCropper() {
		return rightBottomCropper;
	}

	public final BitmapCropper getRightEdgeCropper() {
		return rightEdgeCropper;
	}
	
	public final AbstractFloatView.Location getLocation() {
		return location;
	}
	
	@Override
	public final void onDrag() {
		if(this.floatView.getFloatViewGroup().isInteracting()) {
			this.floatView.getFloatViewGroup();
		}
		// message 2 is the pending adsorb message
		this.handler.removeMessages(2);
		this.floatView.setState(this.floatView.getActiveFoldMenuState());
	}

	@Override															
	public final void onInit() {
		this.floatView.setCanClick(true);
		this.floatView.setCanTouch(true);		
		AbstractFloatView.sCurrentState = AbstractFloatView.FloatViewState.ADSORB_STATE;
	}
	
	@Override
	public final void onUp(boolean isUp) {
		if(this.floatView.getFloatViewGroup().isInteracting()) {
			this.floatView.getFloatViewGroup();
		}
		// Removes pending messages 1 and 0, so nothing queued before the release runs afterwards.
		this.handler.removeMessages(1);	
		this.handler.removeMessages(0);
        // Only a release that counts as up opens the menu. Touch stays off while the view spreads,
        // until an onInit such as this class's turns it back on.
        if (isUp) {
            this.floatView.setState(this.floatView.getActiveUnfoldMenuState());
            this.floatView.setCanTouch(false);
    		this.floatView.spread();
        }		
	}

}
