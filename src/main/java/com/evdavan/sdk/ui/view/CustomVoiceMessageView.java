/*
 * Shows a recording overlay that redraws a seconds counter and a five-bar volume meter from the
 * values given to setVoiceMessageData. playAudioAnimation makes the view visible and renders one
 * frame at once. It then starts a runnable that, every 300 ms, copies the current length and
 * volume into a Message for the handler, and the handler updates the widgets. stopAudioAnimation
 * hides the view, zeroes both values and drops pending posts, so a later play shows the "too
 * short" frame until new data arrives.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.ViewInjector;

public class CustomVoiceMessageView extends RelativeLayout {

	@ViewId(name = "lib_voice_volume_imageview_1", type = "id")
	private ImageView mImageView1;

	@ViewId(name = "lib_voice_volume_imageview_2", type = "id")
	private ImageView mImageView2;

	@ViewId(name = "lib_voice_volume_imageview_3", type = "id")
	private ImageView mImageView3;

	@ViewId(name = "lib_voice_volume_imageview_4", type = "id")
	private ImageView mImageView4;

	@ViewId(name = "lib_voice_volume_imageview_5", type = "id")
	private ImageView mImageView5;

	@ViewId(name = "lib_speaking_time_textview", type = "id")
	private TextView mSpeakingTimeLengthTextView;

	@ViewId(name = "lib_speaking_time_too_short_imageview", type = "id")
	private ImageView mSpeakingTimeTooShortImageView;

	@ViewId(name = "lib_voice_volume_layout", type = "id")
	private LinearLayout mVoiceVolumeLayout;

	@ViewId(name = "lib_speaking_imageview", type = "id")
	private ImageView mSpeakingImageView;

	private ImageView[] mImageViewArray;
	private Context mContext;
	private int mSpeakingTimeLength;
	private int mVolume;

	public CustomVoiceMessageView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public CustomVoiceMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public CustomVoiceMessageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewLayout = layoutInflater.inflate(ResourceHelper.getResourceId(mContext, "lib_voice_message_layout", "layout"), this, true);

		// The annotated fields are assigned nowhere else, so this call must fill them before the
		// text view is used on the next line and before any handler message arrives.
		ViewInjector.injectViews(this, viewLayout);

		mSpeakingTimeLengthTextView.setText(ResourceHelper.getStringText(mContext, "lib_message_voice_second"));
		// Bars are ordered lowest first, and the handler lights a leading run of this array.
		mImageViewArray = new ImageView[] { mImageView1, mImageView2, mImageView3, mImageView4, mImageView5 };
	}

	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			sendMessageToHandler();
			// Reposting from inside run keeps the loop going until removeCallbacksAndMessages
			// clears it, and each playAudioAnimation call starts another loop.
			mAudioAnimationHandler.postDelayed(mRunnable, 300);
		}
	};

	private void sendMessageToHandler() {
		Message message = Message.obtain();
		// Values are copied when the message is built, so a setVoiceMessageData call between sends
		// appears on the next tick, at most 300 ms later.
		message.arg1 = mSpeakingTimeLength;
		message.arg2 = mVolume;
		mAudioAnimationHandler.sendMessage(message);
	}

	/**
	 * Created without a Looper, so it binds to the thread that constructs the view, normally the
	 * UI thread; widget updates are routed through it for that reason.
	 */
	private Handler mAudioAnimationHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A zero or negative length switches to the too-short state: warning text, volume bars
			// hidden but still taking space, and the speaking icon removed.
			if (msg.arg1 <= 0) {
				mSpeakingTimeLengthTextView.setText(ResourceHelper.getStringText(mContext, "lib_too_short_time_warning"));
				mVoiceVolumeLayout.setVisibility(View.INVISIBLE);
				mSpeakingImageView.setVisibility(View.GONE);
				mSpeakingTimeTooShortImageView.setVisibility(View.VISIBLE);
			} else {
				mSpeakingTimeLengthTextView.setText(msg.arg1 + ResourceHelper.getStringText(mContext, "lib_message_voice_second"));
				mVoiceVolumeLayout.setVisibility(View.VISIBLE);
				mSpeakingImageView.setVisibility(View.VISIBLE);
				mSpeakingTimeTooShortImageView.setVisibility(View.GONE);
			}
            // Example: volume 3 lights bars 1 to 3, 7 is capped at all five, and 0 or a negative
            // value leaves all of them hidden.
            for (int i = 0; i < mImageViewArray.length; i++) {
                mImageViewArray[i].setVisibility(View.INVISIBLE);
            }
			for (int i = 0; i < msg.arg2 && i < mImageViewArray.length; i++) {
                mImageViewArray[i].setVisibility(View.VISIBLE);
            }
		}
	};

	public int getSpeakingTimeLength() {
		return mSpeakingTimeLength;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming every touch keeps taps from reaching views behind the overlay.
		return true;
	}

	public void playAudioAnimation() {
		this.setVisibility(View.VISIBLE);
		sendMessageToHandler();
		mAudioAnimationHandler.postDelayed(mRunnable, 300);
	}

	public void setVoiceMessageData(int speakingTimeLength, int volume) {
		mSpeakingTimeLength = speakingTimeLength;
		mVolume = volume;
	}

	public void stopAudioAnimation() {
		this.setVisibility(View.INVISIBLE);
		mVolume = 0;
		mSpeakingTimeLength = 0;
		mAudioAnimationHandler.removeCallbacks(null);
		mAudioAnimationHandler.removeCallbacksAndMessages(null);
	}
}
