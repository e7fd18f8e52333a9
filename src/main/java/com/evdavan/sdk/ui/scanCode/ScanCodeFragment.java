/*
 * Scans QR codes with the camera and checks each login code with the server. barcodeCallback
 * pauses scanning on every decoded result. Text containing the expected check address goes to
 * QrCheckTask; any other text shows a dialog whose button resumes scanning. QrCheckTask calls
 * ApiClient.scanQrCode. A login code switches to PcLoginConfirmFragment with the game name and QR
 * value, and any other outcome shows a toast or dialog and resumes the scanner. stateListener
 * turns camera errors into a dialog that goes back.
 */
package com.evdavan.sdk.ui.scanCode;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.QrCheckResult;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.List;

public class ScanCodeFragment extends BaseFragment {

	@ViewId(name = "barcode_scanner", type = "id")
	DecoratedBarcodeView barcodeView;
	private BeepManager beepManager;

	/**
	 * decodeContinuous hands every decoded code to this callback. The pause below stops further
	 * results while the check or dialog is pending.
	 */
	private BarcodeCallback barcodeCallback = new BarcodeCallback() {
		@Override
		public void barcodeResult(BarcodeResult result) {
			beepManager.playBeepSoundAndVibrate();
			barcodeView.pause();
			// A substring match, so the address may sit anywhere in the scanned text, for example
			// with query parameters after it.
			if (result.getText().contains("https://user.sdk.example/qr/qrCheck")) {
				new QrCheckTask(mContext, result.getText()).startTask();
			} else {
				String msg = ResourceHelper.getStringText(mContext, "lib_use_proper_client_scan");
				String title = ResourceHelper.getStringText(mContext, "lib_scan_failed");
				String bt = ResourceHelper.getStringText(mContext, "lib_rescan");
				TipsDialogFragment dialog = TipsDialogFragment.newInstanceWithTitle(mContext, title, msg, bt);
				dialog.setButtonClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						barcodeView.resume();
					}
				});
				// The dialog cannot be dismissed without its button, and the button is the only
				// thing that resumes the paused scanner.
				dialog.setCancelable(false);
				dialog.show(getActivity().getSupportFragmentManager(), "tipsDialog");
			}
			Logger2.debug("code", result.getText());
		}
		@Override
		public void possibleResultPoints(List<ResultPoint> resultPoints) {

		}
	};
	private final CameraPreview.StateListener stateListener = new CameraPreview.StateListener() {

		@Override
		public void cameraError(Exception error) {
			// Every camera error is shown with the no-permissions text, and the button leaves the
			// scanner.
			TipsDialogFragment dialog = TipsDialogFragment.newInstanceWithTitle(mContext,
					ResourceHelper.getStringText(mContext, "lib_scan_failed"),
					ResourceHelper.getStringText(mContext, "lib_has_no_permissions"),
					ResourceHelper.getStringText(mContext, "zxing_button_ok"));
			dialog.setButtonClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			dialog.setCancelable(false);
			dialog.show(getActivity().getSupportFragmentManager(), "tipsDialog");
		}

		@Override
		public void previewSized() {

		}

		@Override
		public void previewStarted() {

		}

		@Override
		public void previewStopped() {

		}
	};

	@Override
	protected void onInitData() {
		setIsSameLayoutBetweenLandAndPort(true);
		setFragmentSize(FULL_FRAGMENT_DIALOG);
	}

	@Override
	protected void onInitTitle(boolean isLibrary) {
		super.onInitTitle(true);
		mTitleLayout.setTitle(getResString("lib_scan_code_title"));
		mTitleLayout.setTitleMaxWidth(DensityUtil.dip2px(mContext, 240));
	}

	@Override
	protected View onInitView(View parent) {
		View rootView = mActivity.getLayoutInflater().inflate(
				getResId("lib_scan_code", "layout"), null);
		ViewInjector.injectViews(this, rootView);
		// Decoded results arrive through barcodeCallback until the view is paused.
		barcodeView.decodeContinuous(barcodeCallback);
		// Registers the camera state listener once per view so cameraError can show its dialog.
		barcodeView.getBarcodeView().addStateListener(stateListener);
		beepManager = new BeepManager(mActivity);
		return rootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops the camera and frees the beep resources. onResume restarts the camera and reloads
		// the beep settings.
		barcodeView.pause();
		beepManager.close();
	}

	@Override
	public void onResume() {
		super.onResume();
		barcodeView.resume();
		beepManager.updatePrefs();
	}

	private final class QrCheckTask extends BaseHttpTask {

		/**
		 * Kept separately from the fragment's mContext and used for the request and the toast.
		 */
		private Context context;
		private String qrValue;

		public QrCheckTask(Context context, String qrValue) {
			super(context, ResourceHelper.getStringText(context, "lib_loading_wait_msg"));
			this.context = context;
			this.qrValue = qrValue;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Sends the currently signed-in account with the full scanned text.
			return new ApiClient(context).scanQrCode(
					CorePlatform.getInstance().getAccount(context), qrValue);
		}

		@Override
		protected void onSuccess(StandardBaseResult<?> result) {
			super.onSuccess(result);
			// The cast assumes the check result carries a QrCheckResult.
			QrCheckResult qrResult = (QrCheckResult) result.getResult();
			// For a non-login code only a toast is shown, and the scanner is resumed here.
			if (qrResult.isLoginQrCode()) {
				Bundle bundle = new Bundle();
				bundle.putString("scan_code_gamename", qrResult.getGameName());
				// Passes on the scanned text itself, which PcLoginConfirmFragment later sends to
				// confirmQrLogin.
				bundle.putString("scan_code_qrvalue", this.qrValue);
				// The scanner stays paused here, because this screen is replaced by the
				// confirmation fragment.
				switchFragment(PcLoginConfirmFragment.class, bundle);
			} else {
				WelcomeToast.showToast(this.context,
						ResourceHelper.getStringText(context, "lib_only_support_login_qrcode"));
				barcodeView.resume();
			}
		}

		@Override
		protected void onFailure(StandardBaseResult<?> result) {
			super.onFailure(result);
			String msg = "";
			// Chooses the dialog text by result code. For example, code 199 shows
			// lib_pay_not_support, and an unlisted code such as 500 falls to the proper-client
			// message.
			switch (result.getCode()) {
			case 102:
				msg = ResourceHelper.getStringText(mContext, "lib_refresh_and_rescan");
				break;
			case 199:
				msg = ResourceHelper.getStringText(mContext, "lib_pay_not_support");
				break;
			default:
				msg = ResourceHelper.getStringText(context, "lib_use_proper_client_scan");
				break;
			}
			String title = ResourceHelper.getStringText(mContext, "lib_scan_failed");
			String bt = ResourceHelper.getStringText(mContext, "lib_rescan");
			TipsDialogFragment dialog = TipsDialogFragment.newInstanceWithTitle(mContext, title, msg, bt);
			dialog.setButtonClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					barcodeView.resume();
				}
			});
			dialog.setCancelable(false);
			dialog.show(getActivity().getSupportFragmentManager(), "tipsDialog");
		}

		/**
		 * Left empty so that the base class shows no message of its own; the dialog in onFailure
		 * is the only error shown.
		 */
		@Override
		protected void showErrorMessage(StandardBaseResult<?> result) {

		}
	}
}
