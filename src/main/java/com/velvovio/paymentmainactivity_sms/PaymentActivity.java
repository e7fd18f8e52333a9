/*
 * Builds and runs the screen for a carrier-billed payment, with the whole view tree created in
 * code rather than inflated from XML. onCreate reads the channel from manifest meta-data, resets
 * the static payment state, shows the confirm-order page in contentFrame and registers a receiver
 * for the page-change actions. It then shows a wait dialog and starts CheckGoodRunnable on a new
 * thread. Later pages replace the frame's content through the static show* helpers, which also
 * move the step indicator on. The back key either finishes with a result built from the static
 * paymentResult and errorstr fields, or asks for confirmation first.
 */
package com.velvovio.paymentmainactivity_sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PaymentActivity extends Activity {
	
	protected static final String SDK_VERSION = "2";
	
	protected static final int CHINAUNICOMSMSFLAG = 1; //中国联通短信计费
	protected static final int SHENZHOUFUFLAG = 2; //神州付计费
	protected static final int ZHIFUBAOFLAG = 3; //支付宝计费
	protected static final int WOBIFALG = 4; //wo币支付
	protected static final int YEEPAYREQUESTCODE = 200;
	protected static final int CAIFUTONGFLAG = 5; //彩付通
	/**
	 * Filled in onCreate from getSoftChannel; an empty value makes onCreate stop early. Because it
	 * is static, each new launch overwrites it for every class that reads it.
	 */
	public static String channelid;
	/**
	 * Static copy of the "ui_horizontal" launch extra, which defaults to false. It picks which of
	 * onCreate's two layouts is built. The step indicator views exist only when it is true.
	 */
	public static boolean ui_horizontal;
	
	/**
	 * Page views that are swapped into contentFrame. Each show* helper creates a fresh instance
	 * and puts it in the frame, replacing whatever the frame held before.
	 */
	ConfirmOrderLayou confirmOrderLayout;
	ChargeSuccessLayout chargeSuccessLayout;
	GetSMSErrorLayout smsErrorLayout;
	ChinaunicomSMSPaymentLatyout chinaUnicomPaymentLayout;
	
	LinearLayout stepFourContainer;
	TextView stepFourLabel;
	ImageView stepFourArrow;
	ImageView stepFourIcon;
	
	/**
	 * Message returned to the caller under "errorstr" when the back key finishes the activity.
	 * onCreate sets it to the linkpay_no_payment string, so an exit before any payment outcome
	 * reports that text.
	 */
	protected static String errorstr = "";
	/**
	 * Value returned under "result" on a back-key finish. onCreate resets it to 1 on each launch,
	 * because static fields outlive a single activity instance.
	 */
	protected static int paymentResult = 1;
	protected static String contextnumber = "";
	protected static boolean IsUnicomSIM = true;
	protected static String payment_playerid = "";
	protected static final String PAYMENT_PLAYERID = "payment_playerid";
	protected static final String PAYMENT_PLAYERSI = "payment_playersi";
	protected static String szpaymentid = "";
	protected static String yeeaymentid = "";
	protected static String szoperationresult = "1";
	String pendingResultText = "";
	String pendingCodeText = "";
	int pendingState = 0;
	/**
	 * Static order and outcome strings. onCreate clears smspaymentid and smsoperationresult
	 * together with the other ids; the goods and code strings are not reset there.
	 */
	protected static String smspaymentid = "";
	protected static String smsoperationresult = "1";
	protected static String smsgoodexpand = "";
	protected static String smsCode = "";
	protected static String wobiCode = "";
	protected static String zfbCode = "";
	protected static String szfCode = "";
	protected static String static_goodid = "";
	/**
	 * When true, the back key finishes at once with a result. When false, it asks first through
	 * showExitConfirmDialog.
	 */
	boolean canFinish = true;
	/**
	 * Checked first by onKeyDown: while true, back only shows the timeout dialog and never
	 * finishes directly. onCreate clears it.
	 */
	protected static boolean IsTimeOut = false;
	/**
	 * Created in onCreate and handed to UiFunctions.startWaitDialog just before the goods-check
	 * thread starts.
	 */
	ProgressDialog waitDialog;
	/**
	 * Each runnable is built with a reference to this activity. mCheckGoodRun is started on its
	 * own thread at the end of onCreate.
	 */
	protected Runnable mCheckGoodRun = new CheckGoodRunnable(this);
	
	Runnable orderCheckRunnable = new OrderCheckRunnable(this);
	
	Runnable smsCheckRunnable = new SmsCheckRunnable(this);

	TextView stepOneLabel;
	LinearLayout stepOneContainer;
	ImageView stepOneArrow;
	ImageView stepOneIcon;

	TextView stepTwoLabel;
	LinearLayout stepTwoContainer;
	ImageView stepTwoArrow;
	ImageView stepTwoIcon;

	TextView stepThreeLabel;
	LinearLayout stepThreeContainer;
	ImageView stepThreeArrow;
	ImageView stepThreeIcon;

	FrameLayout contentFrame;
	Bundle launchExtras;

	private RelativeLayout rootLayout;
	private TextView backButton;
	
	/**
	 * Handler and receiver are created during field initialisation, so they exist before onCreate
	 * runs. The receiver is registered in registerBoradcastReceiver and unregistered in onDestroy.
	 */
	Handler uiHandler = new PaymentHandler(this);
	private BroadcastReceiver viewRemoveReceiver = new ViewRemoveReceiver(this);
	/**
	 * One eighth of the screen width reported by PhoneBaseUtil. It is recomputed in onCreate and
	 * shared statically.
	 */
	static float unitWidth = 0;
	

	/**
	 * Builds a prompt with exit and cancel buttons; the listeners decide what each choice does.
	 * Called from onKeyDown when IsTimeOut is set.
	 */
	final void showTimeoutDialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setTitle(ResourceTool.GetResourceId(this,
    			"linkpay_prompt", "string"));
		builder.setMessage(ResourceTool.GetResourceId(this,
    			"linkpay_sms_timeout_dialog_message", "string"));
		builder.setPositiveButton(ResourceTool.GetResourceId(this,
		    	"linkpay_exit", "string"), new TimeoutExitListener(this));
		builder.setNegativeButton(ResourceTool.GetResourceId(this,
		    	"linkpay_cancel", "string"), new TimeoutCancelListener(this));
		AlertDialog dialog = builder.create();

		// Showing a dialog on an activity that is finishing can fail because its window is going
		// away, so the dialog is shown only while the activity is alive.
		if (!isFinishing())
			dialog.show();
	}

	/**
	 * Same structure as showTimeoutDialog but with the exit-while-waiting-for-result message.
	 * onKeyDown uses it when canFinish is false.
	 */
	final void showExitConfirmDialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setTitle(ResourceTool.GetResourceId(this,
    			"linkpay_prompt", "string"));
		builder.setMessage(ResourceTool.GetResourceId(this,
    			"linkpay_sms_exit_getresult_dialog_message", "string"));
		builder.setPositiveButton(ResourceTool.GetResourceId(this,
    			"linkpay_exit", "string"), new ExitConfirmListener(this));
		builder.setNegativeButton(ResourceTool.GetResourceId(this,
		    	"linkpay_cancel", "string"), new ExitCancelListener(this));
		AlertDialog dialog = builder.create();

		if (!isFinishing())
			dialog.show();
	}

	// Shows the SMS payment page and moves the step indicator on to step three.
	static void showSmsPaymentStep(PaymentActivity activity, int flag) {
		// Replaces the frame content with a new SMS payment page built from the launch extras. The
		// step bar is then updated in two passes: the first marks step one done and highlights
		// step two. The second marks step two done and highlights step three, so only the final
		// state is seen. It needs the step views, which are assigned only in the horizontal
		// layout.
		activity.chinaUnicomPaymentLayout = new ChinaunicomSMSPaymentLatyout(activity, activity.launchExtras);
		activity.contentFrame.removeAllViews();
		activity.contentFrame.addView(activity.chinaUnicomPaymentLayout);
		activity.stepOneArrow.setVisibility(View.INVISIBLE);
		activity.stepOneIcon.setBackgroundResource(ResourceTool.GetResourceId(activity, "linkpay_over", "drawable"));
		activity.stepTwoArrow.setVisibility(View.VISIBLE);
		activity.stepTwoIcon.setBackgroundResource(ResourceTool.GetResourceId(activity, "linkpay_two_b", "drawable"));
		activity.stepTwoContainer.setBackgroundResource(ResourceTool.GetResourceId(activity, "linkpay_lest_b", "drawable"));
		activity.stepOneContainer.setBackgroundResource(ResourceTool.GetResourceId(activity, "linkpay_lest", "drawable"));
		activity.stepTwoLabel.setTextColor(Color.WHITE);
		activity.stepThreeLabel.setTextColor(Color.parseColor("#646464"));
		activity.stepFourLabel.setTextColor(Color.parseColor("#646464"));
		activity.stepOneLabel.setTextColor(Color.parseColor("#646464"));
		// Second pass: step two's arrow is hidden and its icon becomes the done image. Step three
		// gets the arrow, the highlighted icon and background, and white text.
		activity.stepTwoArrow.setVisibility(View.INVISIBLE);
		activity.stepTwoIcon.setBackgroundResource(ResourceTool.GetResourceId(activity, "linkpay_over", "drawable"));
		activity.stepThreeArrow.setVisibility(View.VISIBLE);
		activity.stepThreeIcon.setBackgroundResource(ResourceTool.GetResourceId(activity, "linkpay_three_b", "drawable"));
		activity.stepTwoContainer.setBackgroundResource(ResourceTool.GetResourceId(activity, "linkpay_lest", "drawable"));
		activity.stepThreeContainer.setBackgroundResource(ResourceTool.GetResourceId(activity, "linkpay_lest_b", "drawable"));
		activity.stepFourContainer.setBackgroundResource(ResourceTool.GetResourceId(activity, "linkpay_lest", "drawable"));
		activity.stepTwoLabel.setTextColor(Color.parseColor("#646464"));
		activity.stepThreeLabel.setTextColor(Color.WHITE);
		activity.stepFourLabel.setTextColor(Color.parseColor("#646464"));
		activity.stepOneLabel.setTextColor(Color.parseColor("#646464"));
	}

	/**
	 * Content-only variant: swaps in a new SMS payment page without touching the step views. It
	 * works with either layout.
	 */
	static void showSmsPaymentLayout(PaymentActivity activity, int flag) {
		activity.chinaUnicomPaymentLayout = new ChinaunicomSMSPaymentLatyout(activity, activity.launchExtras);
		activity.contentFrame.removeAllViews();
		activity.contentFrame.addView(activity.chinaUnicomPaymentLayout);
	}

	static AlertDialog getTimeoutDialog(PaymentActivity activity) {
		return null;
	}

	static AlertDialog getExitConfirmDialog(PaymentActivity activity) {
		return null;
	}

	// Shows the charge success page and moves the step indicator on to step four.
	static void showChargeSuccessStep(PaymentActivity activity) {
		// Replaces the frame content with the success page. It marks step three done and
		// highlights step four with the arrow, the highlighted icon and background, and white
		// text. Step one's icon and arrow are left as earlier steps set them.
		activity.chargeSuccessLayout = new ChargeSuccessLayout(activity);
		activity.contentFrame.removeAllViews();
		activity.contentFrame.addView(activity.chargeSuccessLayout);
		activity.stepThreeArrow.setVisibility(View.INVISIBLE);
		activity.stepThreeIcon.setBackgroundResource(ResourceTool.GetResourceId(activity, "linkpay_over", "drawable"));
		activity.stepFourArrow.setVisibility(View.VISIBLE);
		activity.stepFourIcon.setBackgroundResource(ResourceTool.GetResourceId(activity, "linkpay_four_b", "drawable"));
		activity.stepTwoContainer.setBackgroundResource(ResourceTool.GetResourceId(activity, "linkpay_lest", "drawable"));
		activity.stepFourContainer.setBackgroundResource(ResourceTool.GetResourceId(activity, "linkpay_lest_b", "drawable"));
		activity.stepThreeContainer.setBackgroundResource(ResourceTool.GetResourceId(activity, "linkpay_lest", "drawable"));
		activity.stepTwoLabel.setTextColor(Color.parseColor("#646464"));
		activity.stepThreeLabel.setTextColor(Color.parseColor("#646464"));
		activity.stepFourLabel.setTextColor(Color.WHITE);
		activity.stepOneLabel.setTextColor(Color.parseColor("#646464"));
	}

	/**
	 * Content-only variant of showChargeSuccessStep that touches no step views.
	 */
	static void showChargeSuccessLayout(PaymentActivity activity) {
		activity.chargeSuccessLayout = new ChargeSuccessLayout(activity);
		activity.contentFrame.removeAllViews();
		activity.contentFrame.addView(activity.chargeSuccessLayout);
	}

	/**
	 * Reads the CHINA_UNICOM_MOBILE_CHANNEL meta-data value from this package's manifest. Any
	 * exception, including a missing meta-data bundle, is caught, and the method then returns "".
	 */
	public String getSoftChannel() {
		String channelid2 = "";
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			String msg = appInfo.metaData
					.getString("CHINA_UNICOM_MOBILE_CHANNEL");
			// Only a value of exactly four characters is accepted. Any other length, or a missing
			// value, leaves the result "".
			if ((msg != null) && (msg.length() == 4)) {
				// Every "U" is removed, not just a leading one. For example, "U123" becomes "123",
				// while a four-character value with no U comes back unchanged.
				channelid2 = msg.toString().replace("U", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return channelid2;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which happens later in this method; the window features
		// are fixed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Stored statically for other classes. It is computed before any view is built.
		unitWidth = PhoneBaseUtil.getScreenWidth(this) / 8;
		
		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		rootLayout.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_background_xml", "drawable"));
		// The extras bundle is kept so that later page layouts can be built from the same launch
		// data.
		launchExtras = getIntent().getExtras();
		ui_horizontal = launchExtras.getBoolean("ui_horizontal", false);
		View copyRight;
		if(ui_horizontal)
		{
		LinearLayout header = new LinearLayout(this);
		android.widget.RelativeLayout.LayoutParams headerParams = new android.widget.RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(this, 55));
		headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		header.setLayoutParams(headerParams);
		header.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_header", "drawable"));
		header.setGravity(Gravity.CENTER);
		// The ids set in this branch are referenced by the BELOW rules that follow, which is how
		// RelativeLayout stacks the title under the header and the content under the title.
		header.setId(1000);
		ImageView logoImageView = new ImageView(this);
		logoImageView
				.setLayoutParams(new LinearLayout.LayoutParams(
						DensityUtil.dipToPx(this, 200),
						DensityUtil.dipToPx(this, 40)));
		logoImageView.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_chinaunicom_logo", "drawable"));
		header.addView(logoImageView);
		rootLayout.addView(header);
		
		
		
		RelativeLayout title = new RelativeLayout(this);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(this,
						40));
		titleParams.addRule(RelativeLayout.BELOW, 1000);
		title.setLayoutParams(titleParams);
		title.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_title", "drawable"));
		title.setId(1001);
		backButton = new TextView(this);
		RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(this, 55), DensityUtil.dipToPx(this, 30));
		backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButtonParams.setMargins(DensityUtil.dipToPx(this, 10), 0, 0, 0);
		backButton.setLayoutParams(backButtonParams);
		backButton
				.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_backbutton_selector", "drawable"));
		backButton.setPadding(DensityUtil.dipToPx(this, 5), 0, 0, 0);
		backButton.setGravity(Gravity.CENTER);
		backButton.setText(ResourceTool.GetResourceId(this,
				"linkpay_exit", "string"));
		backButton.setTextColor(Color.WHITE);
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		title.addView(backButton);
		
		LinearLayout iconArea = new LinearLayout(this);
		iconArea.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		iconArea.setGravity(Gravity.CENTER);
		ImageView iconImageView = new ImageView(this);
		iconImageView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
				.dipToPx(this, 30), DensityUtil.dipToPx(this, 30)));
		iconImageView.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_icon", "drawable"));
		iconArea.addView(iconImageView);
		TextView titleText = new TextView(this);
		LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleTextParams.setMargins(DensityUtil.dipToPx(this, 5), 0, 0, 0);
		titleText.setLayoutParams(titleTextParams);
		titleText.setText(ResourceTool.GetResourceId(this, "linkpay_mobile_calls_pay", "string"));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleText.setTextColor(Color.parseColor("#666666"));
		iconArea.addView(titleText);

		title.addView(iconArea);
		rootLayout.addView(title);

		LinearLayout content = new LinearLayout(this);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		contentParams.addRule(RelativeLayout.BELOW, 1001);
		content.setLayoutParams(contentParams);

		LinearLayout progressBar = new LinearLayout(this);
		LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(this, 170),
				ViewGroup.LayoutParams.FILL_PARENT);
		progressBar.setLayoutParams(progressLayoutParams);
		progressBar.setBackgroundColor(Color.parseColor("#e7e7e7"));
		progressBar.setOrientation(LinearLayout.VERTICAL);
		// Step one starts active: highlighted background, visible arrow, highlighted icon and red
		// label. Steps two to four start with plain backgrounds, hidden arrows and black labels
		// until the show* helpers change them.
		stepOneContainer = new LinearLayout(this);
		stepOneContainer.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(this,
						40)));
		stepOneContainer.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_lest_b", "drawable"));
		stepOneContainer.setGravity(Gravity.CENTER);
		stepOneArrow = new ImageView(this);
		stepOneArrow.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
				.dipToPx(this, 5), ViewGroup.LayoutParams.FILL_PARENT));
		stepOneArrow.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_xuanzhong", "drawable"));
		stepOneContainer.addView(stepOneArrow);
		stepOneIcon = new ImageView(this);
		stepOneIcon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
				.dipToPx(this, 30), DensityUtil.dipToPx(this, 30)));
		stepOneIcon.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_one_b", "drawable"));
		stepOneContainer.addView(stepOneIcon);
		stepOneLabel = new TextView(this);
		stepOneLabel.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		stepOneLabel.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		stepOneLabel.setText(ResourceTool.GetResourceId(this, "linkpay_confirm_order", "string"));
		stepOneLabel.setTextColor(Color.RED);
		stepOneLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		stepOneContainer.addView(stepOneLabel);
		progressBar.addView(stepOneContainer);

		// setp two
		stepTwoContainer = new LinearLayout(this);
		stepTwoContainer.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(this,
						40)));
		stepTwoContainer.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_lest",
				"drawable"));
		stepTwoContainer.setGravity(Gravity.CENTER);
		stepTwoArrow = new ImageView(this);
		stepTwoArrow.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
				.dipToPx(this, 5), ViewGroup.LayoutParams.FILL_PARENT));
		stepTwoArrow.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_xuanzhong",
				"drawable"));
		stepTwoArrow.setVisibility(View.INVISIBLE);
		stepTwoContainer.addView(stepTwoArrow);
		stepTwoIcon = new ImageView(this);
		stepTwoIcon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
				.dipToPx(this, 30), DensityUtil.dipToPx(this, 30)));
		stepTwoIcon.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_two", "drawable"));
		stepTwoContainer.addView(stepTwoIcon);
		stepTwoLabel = new TextView(this);
		stepTwoLabel.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		stepTwoLabel.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		stepTwoLabel.setText(ResourceTool.GetResourceId(this, "linkpay_choice_charge_style_left",
				"string"));
		stepTwoLabel.setTextColor(Color.BLACK);
		stepTwoLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		stepTwoContainer.addView(stepTwoLabel);
		progressBar.addView(stepTwoContainer);

		stepThreeContainer = new LinearLayout(this);
		stepThreeContainer.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(
						this, 40)));
		stepThreeContainer.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_lest",
				"drawable"));
		stepThreeContainer.setGravity(Gravity.CENTER);
		stepThreeArrow = new ImageView(this);
		stepThreeArrow.setLayoutParams(new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(this, 5),
				ViewGroup.LayoutParams.FILL_PARENT));
		stepThreeArrow.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_xuanzhong",
				"drawable"));
		stepThreeArrow.setVisibility(View.INVISIBLE);
		stepThreeContainer.addView(stepThreeArrow);
		stepThreeIcon = new ImageView(this);
		stepThreeIcon.setLayoutParams(new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(this, 30), DensityUtil.dipToPx(
						this, 30)));
		stepThreeIcon.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_three", "drawable"));
		stepThreeContainer.addView(stepThreeIcon);
		stepThreeLabel = new TextView(this);
		stepThreeLabel.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		stepThreeLabel.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		stepThreeLabel.setText(ResourceTool.GetResourceId(this, "linkpay_charge_operating",
				"string"));
		stepThreeLabel.setTextColor(Color.BLACK);
		stepThreeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		stepThreeContainer.addView(stepThreeLabel);
		progressBar.addView(stepThreeContainer);

		stepFourContainer = new LinearLayout(this);
		stepFourContainer.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(
						this, 40)));
		stepFourContainer.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_lest",
				"drawable"));
		stepFourContainer.setGravity(Gravity.CENTER);
		stepFourArrow = new ImageView(this);
		stepFourArrow.setLayoutParams(new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(this, 5),
				ViewGroup.LayoutParams.FILL_PARENT));
		stepFourArrow.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_xuanzhong",
				"drawable"));
		stepFourArrow.setVisibility(View.INVISIBLE);
		stepFourContainer.addView(stepFourArrow);
		stepFourIcon = new ImageView(this);
		stepFourIcon.setLayoutParams(new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(this, 30), DensityUtil.dipToPx(
						this, 30)));
		stepFourIcon.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_four", "drawable"));
		stepFourContainer.addView(stepFourIcon);
		stepFourLabel = new TextView(this);
		stepFourLabel.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		stepFourLabel.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		stepFourLabel.setText(ResourceTool.GetResourceId(this, "linkpay_achieve_charge",
				"string"));
		stepFourLabel.setTextColor(Color.BLACK);
		stepFourLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		stepFourContainer.addView(stepFourLabel);
		progressBar.addView(stepFourContainer);

		content.addView(progressBar);
		ImageView splitLine = new ImageView(this);
		splitLine.setLayoutParams(new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(this, 2),
				ViewGroup.LayoutParams.FILL_PARENT));

		splitLine.setBackgroundColor(Color.parseColor("#8a8a8a"));
		content.addView(splitLine);

		contentFrame = new FrameLayout(this);
		contentFrame.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		content.addView(contentFrame);
		rootLayout.addView(content);
		copyRight = new ImageView(this);
		RelativeLayout.LayoutParams copyRightParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(
						this, 6));
		copyRightParams.addRule(RelativeLayout.BELOW, 1001);
		copyRight.setLayoutParams(copyRightParams);
		copyRight
		.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_shadow", "drawable"));
		}else{
			LinearLayout header = new LinearLayout(this);
			android.widget.RelativeLayout.LayoutParams headerParams = new android.widget.RelativeLayout.LayoutParams(
	                        ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(this, 55));
			headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			header.setLayoutParams(headerParams);
			header.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_header", "drawable"));
			header.setGravity(Gravity.CENTER);
			header.setId(10000);
			ImageView logoImageView = new ImageView(this);
			logoImageView
					.setLayoutParams(new LinearLayout.LayoutParams(
							DensityUtil.dipToPx(this, 200),
							DensityUtil.dipToPx(this, 40)));
			logoImageView.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_chinaunicom_logo", "drawable"));
			header.addView(logoImageView);
			rootLayout.addView(header);
			
			RelativeLayout title = new RelativeLayout(this);
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(this,
							40));
			titleParams.addRule(RelativeLayout.BELOW, 10000);
			title.setLayoutParams(titleParams);
			title.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_title2", "drawable"));
			title.setId(10001);
			backButton = new TextView(this);
			RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(
					DensityUtil.dipToPx(this, 55), DensityUtil.dipToPx(this, 30));
			backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
			backButtonParams.setMargins(DensityUtil.dipToPx(this, 10), 0, DensityUtil.dipToPx(this, 15), 0);
			backButton.setLayoutParams(backButtonParams);
			backButton
					.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_backbutton_selector", "drawable"));
			backButton.setPadding(DensityUtil.dipToPx(this, 5), 0, 0, 0);
			backButton.setGravity(Gravity.CENTER);
			backButton.setText(ResourceTool.GetResourceId(this,
					"linkpay_exit", "string"));
			backButton.setTextColor(Color.WHITE);
			backButton.setId(10030);
			backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			title.addView(backButton);
			
			LinearLayout iconArea = new LinearLayout(this);
			RelativeLayout.LayoutParams iconAreaLayoutParams= new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
			// Places the icon and title text to the right of the back button, whose id is set just
			// above.
			iconAreaLayoutParams.addRule(RelativeLayout.RIGHT_OF, 10030);
			iconArea.setLayoutParams(iconAreaLayoutParams);
			iconArea.setGravity(Gravity.CENTER);
			ImageView iconImageView = new ImageView(this);
			iconImageView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
					.dipToPx(this, 30), DensityUtil.dipToPx(this, 30)));
			iconImageView.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_icon", "drawable"));
			iconArea.addView(iconImageView);
			TextView titleText = new TextView(this);
			LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			titleTextParams.setMargins(DensityUtil.dipToPx(this, 5), 0, 0, 0);
			titleText.setLayoutParams(titleTextParams);
			titleText.setText(ResourceTool.GetResourceId(this, "linkpay_mobile_calls_pay", "string"));
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			titleText.setTextColor(Color.parseColor("#666666"));
			iconArea.addView(titleText);

			title.addView(iconArea);
			rootLayout.addView(title);

		
			contentFrame = new FrameLayout(this);
			RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(
			        ViewGroup.LayoutParams.FILL_PARENT,
			        ViewGroup.LayoutParams.FILL_PARENT);
			contentParam.setMargins(DensityUtil.dipToPx(this, 5), DensityUtil.dipToPx(this, 5),
					DensityUtil.dipToPx(this, 5), DensityUtil.dipToPx(this, 5));
			contentFrame.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_background_xml", "drawable"));
			contentFrame.setLayoutParams(contentParam);
			contentParam.addRule(RelativeLayout.ABOVE, 10031);
			contentParam.addRule(RelativeLayout.BELOW, 10001);
			contentFrame.setId(10026);
			TextView copyRightText = new TextView(this);
			copyRight = copyRightText;
			RelativeLayout.LayoutParams copyRightParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			copyRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			copyRightParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			copyRightText
					.setText(ResourceTool.GetResourceId(this, "linkpay_copyright", "string"));
			copyRightText.setLayoutParams(copyRightParams);
			copyRightText.setTextSize(14);
			copyRightText.setId(10031);
			rootLayout.addView(contentFrame);
		}
		rootLayout.addView(copyRight);
		setContentView(rootLayout);

		// An empty channel ends setup here with an exit dialog. The static state is not reset, the
		// back listener and confirm page are not set up, and the receiver is never registered, so
		// onDestroy's unregister call fails and its catch absorbs that.
		channelid = getSoftChannel();
		if("".equals(channelid)){
			UiFunctions.exitDialog(this,
		    		this.getResources().getString(ResourceTool.GetResourceId(this,
		       		   "linkpay_wrong_channelid", "string")), null);
			return;
		}

		// Resets the static outcome state left by any earlier launch. The default result is 1 with
		// the no-payment message, and all order ids, operation results and the context number are
		// cleared.
		errorstr = this.getResources().getString(ResourceTool.GetResourceId(this,
				"linkpay_no_payment","string"));
		paymentResult = 1;
		
		IsUnicomSIM = true;
		IsTimeOut = false;
		smspaymentid = "";
		szpaymentid = "";
		yeeaymentid = "";
		szoperationresult = "";
		smsoperationresult = "";
		contextnumber = "";
		
		backButton.setOnClickListener(new BackButtonListener(this));
		confirmOrderLayout = new ConfirmOrderLayou(this, launchExtras);
		contentFrame.addView(confirmOrderLayout);
		// The receiver is registered before the background check starts, so broadcasts sent once
		// that work finishes can reach it.
		registerBoradcastReceiver();

		// The wait dialog is shown before the thread starts. It is left to the check runnable's
		// flow to dismiss it.
		waitDialog = new ProgressDialog(this);
		System.out.println("show dialog");
		UiFunctions.startWaitDialog(getResources().getString(ResourceTool.GetResourceId(this,
	    	"linkpay_waiting_detail_a","string")), waitDialog,this);
		new Thread(mCheckGoodRun).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Unregistering a receiver that was never registered throws. That happens when
			// onCreate returned early over an empty channel, so the exception is caught and
			// logged.
			unregisterReceiver(this.viewRemoveReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Decision order for back: timeout first, then an immediate finish when canFinish is set,
		// otherwise a confirmation dialog. Each path consumes the key by returning true, so the
		// default back behaviour never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (IsTimeOut) {
				showTimeoutDialog();
				return true;
			}

			if (this.canFinish == true) {
				Intent intent = new Intent();
				// The caller receives result code 1000 with "result" and "errorstr" extras taken
				// from the static outcome fields.
				intent.putExtra("result", paymentResult);
				intent.putExtra("errorstr", errorstr);
		     	setResult(1000,intent);
		     	finish();

				return true;
			}

			showExitConfirmDialog();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Listens for the page-change and SMS-result-error actions that ViewRemoveReceiver handles.
	 */
	protected void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("remove_confirmorder_view");
		myIntentFilter.addAction("remove_chargetype_view");
		myIntentFilter.addAction("remove_shenzhoufu_view");
		myIntentFilter.addAction("remove_chargesuccess_view");
		myIntentFilter.addAction("get_smsresult_error");
		// On Android 13 and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from
		// reaching this receiver. Older versions have no such flag and use the plain overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(viewRemoveReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(viewRemoveReceiver, myIntentFilter);
		}
	}
	
	//发送短信
	
	public void sendSMS(String smsBody) {   
		// Uses the default subscription's SmsManager, which requires the SEND_SMS permission at
		// run time.
		SmsManager smsManager = SmsManager.getDefault();   
		// The whole body is sent as a single text to the fixed destination. No sent or delivery
		// PendingIntents are passed, so the code gets no callback on success or failure, and a
		// body too long for one SMS is not split.
		smsManager.sendTextMessage("1065556000000000", null, smsBody, null, null);
	}
}
