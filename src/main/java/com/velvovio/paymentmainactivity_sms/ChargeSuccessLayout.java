/*
 * Builds, entirely in its constructor, a completion screen made of a title image, a line of thanks
 * text and a back button stacked in one vertical LinearLayout. When PaymentActivity.ui_horizontal
 * is false, a row of four step cells, each an image with a caption, is placed above them, sized
 * with PaymentActivity.unitWidth. Drawables and strings are looked up by name through
 * ResourceTool, and most sizes are converted from dp with DensityUtil. Both branches end with the
 * shared code that styles and adds the button, attaches a BackClickListener and sets the thanks
 * text.
 */
package com.velvovio.paymentmainactivity_sms;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChargeSuccessLayout extends LinearLayout{

	/**
	 * The Activity passed in, used as the Context for every child view and for each ResourceTool
	 * lookup.
	 */
	Activity activity;
	/**
	 * backButton and thanksText are created in both branches, so the shared code after the if/else
	 * can always style, add and fill them.
	 */
	private Button backButton;
	private TextView thanksText;
	/**
	 * The step fields are set only when ui_horizontal is false and stay null otherwise, so any
	 * code that uses them must check the same flag.
	 */
	private LinearLayout stepsLayout;
	private ImageView step1Image;
	private TextView step1Text;
	private ImageView step2Image;
	private TextView step2Text;
	private ImageView step3Image;
	private TextView step3Text;
	private ImageView step4Image;
	private TextView step4Text;
	/**
	 * The static flag and unitWidth are read once, at construction; changing them later does not
	 * rebuild an existing layout.
	 */
	public ChargeSuccessLayout(Activity activity)
	{
		super(activity);
		this.activity=activity;	
		LinearLayout rootLayout; 
		// In this branch there is no step row, and the vertical content is centred both
		// horizontally and vertically.
		if(PaymentActivity.ui_horizontal)
		{
			rootLayout = new LinearLayout(this.activity);
			LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
			rootLayout.setLayoutParams(rootLayoutParams);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			rootLayout.setGravity(Gravity.CENTER);
		
			ImageView title=new ImageView(this.activity);
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			titleParams.setMargins(0, DensityUtil.dipToPx(this.activity, 10), 0, 0);
			title.setLayoutParams(titleParams);			
			// The drawable is set as the background, so with WRAP_CONTENT the view takes its size
			// from that drawable.
			title.setBackgroundResource(ResourceTool.GetResourceId(this.activity, "linkpay_chenggong", "drawable"));
			rootLayout.addView(title);

			thanksText = new TextView(this.activity);
			LinearLayout.LayoutParams thanksParams = new LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			
			thanksText.setLayoutParams(thanksParams);
			thanksText.setPadding(DensityUtil.dipToPx(this.activity, 10), 
					DensityUtil.dipToPx(this.activity, 10),
					DensityUtil.dipToPx(this.activity, 10), 
					0);
			thanksText.setTextColor(Color.parseColor("#666666"));
			thanksText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			rootLayout.addView(thanksText);

			backButton = new Button(this.activity);
			LinearLayout.LayoutParams backButtonParams = new LinearLayout.LayoutParams(
					DensityUtil.dipToPx(this.activity, 200), 
					DensityUtil.dipToPx(this.activity, 50));
			
			backButtonParams.setMargins(0, DensityUtil.dipToPx(this.activity, 10), 0, 0);
			backButton.setLayoutParams(backButtonParams);
			backButton.setBackgroundResource(ResourceTool.GetResourceId(this.activity, 
					"linkpay_paymentbutton_selector", "drawable"));
			backButton.setGravity(Gravity.CENTER);
			// The int overload of setText treats its argument as a string resource id, so the
			// lookup must return a real id or Resources.NotFoundException is thrown.
			backButton.setText(ResourceTool.GetResourceId(this.activity, "linkpay_back_game", "string"));
			backButton.setTextColor(Color.WHITE);
		}
		else
		{
			rootLayout = new LinearLayout(this.activity);
			LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
			// These margins are raw pixels, not converted through DensityUtil like the other
			// spacing in this class.
			rootLayoutParams.setMargins(15, 20, 15,0);
			rootLayout.setLayoutParams(rootLayoutParams);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			// Children are centred horizontally only and stack from the top.
			rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			// stepsLayout keeps LinearLayout's default horizontal orientation, so the four cells
			// sit side by side.
			stepsLayout = new LinearLayout(this.activity);
			RelativeLayout.LayoutParams stepsLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			stepsLayoutParams.addRule(RelativeLayout.BELOW, 10001);
			stepsLayout.setId(10025);
			stepsLayout.setLayoutParams(stepsLayoutParams);
		
			RelativeLayout step1Layout = new RelativeLayout(this.activity);
			// A width of 0 with weight 1 gives each of the four cells an equal share of the row's
			// width.
			LinearLayout.LayoutParams step1LayoutParams = 
					new LinearLayout.LayoutParams(
							0,
							LinearLayout.LayoutParams.WRAP_CONTENT,
							1);
			// Only the first cell gets the 10 dp bottom margin.
			step1LayoutParams.setMargins(0, 0, 0,DensityUtil.dipToPx(this.activity, 10));
			step1Layout.setLayoutParams(step1LayoutParams);
		
			step1Image = new ImageView(this.activity);
			step1Image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// The ids let each caption's BELOW rule place it under its own image inside the same
			// cell: 10016, 10018, 10020 and 10022 for cells one to four.
			step1Image.setId(10016);
			step1Image.setPadding( 0,
					DensityUtil.dipToPx(this.activity, 6), 
					DensityUtil.dipToPx(this.activity, 3),
					DensityUtil.dipToPx(this.activity, 8));
			// The height is unitWidth truncated toward zero by the int cast, e.g. 47.8 becomes 47.
			// The image has no centring rule, so it sits at the top left of its cell while the
			// caption is centred.
			LinearLayout.LayoutParams step1ImageParams = 
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) PaymentActivity.unitWidth);
			step1Image.setLayoutParams(step1ImageParams);
			// The first cell uses the left background, the two middle cells the main one and the
			// last cell the right one.
			step1Image.setBackgroundResource(ResourceTool.GetResourceId(this.activity, "linkpay_step_left", "drawable"));
			// The first three cells show the same foreground image; the fourth shows a different
			// one.
			step1Image.setImageResource(ResourceTool.GetResourceId(this.activity, "linkpay_over", "drawable"));
			
			step1Text = new TextView(this.activity);
			RelativeLayout.LayoutParams step1TextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			step1TextParams.addRule(RelativeLayout.BELOW,10016);
			step1TextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			step1Text.setLayoutParams(step1TextParams);
			step1Text.setText(ResourceTool.GetResourceId(this.activity, "linkpay_step_1_text", "string"));
			step1Text.setGravity(Gravity.CENTER_HORIZONTAL) ;
			// Without a unit, setTextSize uses sp.
			step1Text.setTextSize(12);
			step1Text.setTextColor(Color.parseColor("#646464"));
		
			step1Layout.addView(step1Image);
			step1Layout.addView(step1Text);
		
			RelativeLayout step2Layout = new RelativeLayout(this.activity);
			LinearLayout.LayoutParams step2LayoutParams = 
					new LinearLayout.LayoutParams(
							0,
							LinearLayout.LayoutParams.WRAP_CONTENT,
							1);
			step2Layout.setLayoutParams(step2LayoutParams);
		
			step2Image = new ImageView(this.activity);
			step2Image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			step2Image.setId(10018);
			step2Image.setPadding(0,
					DensityUtil.dipToPx(this.activity, 6), 
					DensityUtil.dipToPx(this.activity, 3),
					DensityUtil.dipToPx(this.activity, 8));
			
			// Reassigning this local variable does not change the cell's layout, which already
			// holds the earlier params object.
			step2LayoutParams = 
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)PaymentActivity.unitWidth);
			step2Image.setLayoutParams(step2LayoutParams);
			step2Image.setBackgroundResource(ResourceTool.GetResourceId(this.activity, "linkpay_step_main", "drawable"));
			step2Image.setImageResource(ResourceTool.GetResourceId(this.activity, "linkpay_over", "drawable"));
			step2Text = new TextView(this.activity);
			RelativeLayout.LayoutParams step2TextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			step2TextParams.addRule(RelativeLayout.BELOW,10018);
			step2TextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			step2Text.setLayoutParams(step2TextParams);
			step2Text.setText(ResourceTool.GetResourceId(this.activity, "linkpay_step_2_text", "string"));
			step2Text.setGravity(Gravity.CENTER_HORIZONTAL) ;
			step2Text.setTextSize(12);
			step2Text.setTextColor(Color.parseColor("#646464"));
			
			step2Layout.addView(step2Image);
			step2Layout.addView(step2Text);
		
			RelativeLayout step3Layout = new RelativeLayout(this.activity);
			LinearLayout.LayoutParams step3LayoutParams = 
					new LinearLayout.LayoutParams(
							0,
							LinearLayout.LayoutParams.WRAP_CONTENT,
							1);
			step3Layout.setLayoutParams(step3LayoutParams);
		
			step3Image = new ImageView(this.activity);
			step3Image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			step3Image.setId(10020);
			step3Image.setPadding(0,
					DensityUtil.dipToPx(this.activity, 6), 
					DensityUtil.dipToPx(this.activity, 3),
					DensityUtil.dipToPx(this.activity, 8));
			step3LayoutParams = 
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)PaymentActivity.unitWidth);
			step3Image.setLayoutParams(step3LayoutParams);
			step3Image.setBackgroundResource(ResourceTool.GetResourceId(this.activity, "linkpay_step_main", "drawable"));
			step3Image.setImageResource(ResourceTool.GetResourceId(this.activity, "linkpay_over", "drawable"));
			
			step3Text = new TextView(this.activity);
			RelativeLayout.LayoutParams step3TextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			step3TextParams.addRule(RelativeLayout.BELOW,10020);
			step3TextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			step3Text.setLayoutParams(step3TextParams);
			step3Text.setText(ResourceTool.GetResourceId(this.activity, "linkpay_step_3_text", "string"));
			step3Text.setGravity(Gravity.CENTER_HORIZONTAL) ;
			step3Text.setTextSize(12);
			step3Text.setTextColor(Color.parseColor("#646464"));
			step3Layout.addView(step3Image);
			step3Layout.addView(step3Text);
		
			RelativeLayout step4Layout = new RelativeLayout(this.activity);
			LinearLayout.LayoutParams step4LayoutParams = 
					new LinearLayout.LayoutParams(
							0,
							LinearLayout.LayoutParams.WRAP_CONTENT,
							1);
		
			step4Layout.setLayoutParams(step4LayoutParams);
		
			step4Image = new ImageView(this.activity);
			step4Image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			step4Image.setId(10022);
			step4Image.setPadding( 0,
					DensityUtil.dipToPx(this.activity, 6), 
					DensityUtil.dipToPx(this.activity, 3),
					DensityUtil.dipToPx(this.activity, 8));
			step4LayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, (int)PaymentActivity.unitWidth);
			step4Image.setLayoutParams(step4LayoutParams);
		
			step4Image.setBackgroundResource(ResourceTool.GetResourceId(this.activity, "linkpay_step_right", "drawable"));
			step4Image.setImageResource(ResourceTool.GetResourceId(this.activity, "linkpay_four_b", "drawable"));
		
			step4Text = new TextView(this.activity);
		
			RelativeLayout.LayoutParams step4TextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			step4TextParams.addRule(RelativeLayout.BELOW,10022);
			step4TextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			step4Text.setLayoutParams(step4TextParams);
			step4Text.setText(ResourceTool.GetResourceId(this.activity, "linkpay_step_4_text", "string"));
			step4Text.setTextSize(12);
			// Only the fourth caption is red; the other three use grey #646464.
			step4Text.setTextColor(Color.RED);
			
			step4Layout.addView(step4Image);
			step4Layout.addView(step4Text);

			// The order of these calls is the left-to-right order of the cells.
			stepsLayout.addView(step1Layout);
			stepsLayout.addView(step2Layout);
			stepsLayout.addView(step3Layout);
			stepsLayout.addView(step4Layout);
			rootLayout.addView(stepsLayout);
			
			// After the step row this branch builds the same title, thanks text and button as the
			// other branch, in the same order.
			ImageView title=new ImageView(this.activity);
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			titleParams.setMargins(0, DensityUtil.dipToPx(this.activity, 10), 0, 0);
			title.setLayoutParams(titleParams);			
			title.setBackgroundResource(ResourceTool.GetResourceId(this.activity, "linkpay_chenggong", "drawable"));
			rootLayout.addView(title);

			thanksText = new TextView(this.activity);
		
			LinearLayout.LayoutParams thanksParams = new LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			thanksText.setLayoutParams(thanksParams);
			thanksText.setPadding(DensityUtil.dipToPx(this.activity, 10), 
					DensityUtil.dipToPx(this.activity, 10),
					DensityUtil.dipToPx(this.activity, 10), 
					0);
			thanksText.setTextColor(Color.parseColor("#666666"));
			thanksText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			rootLayout.addView(thanksText);

			backButton = new Button(this.activity);
			LinearLayout.LayoutParams backButtonParams = new LinearLayout.LayoutParams(
					DensityUtil.dipToPx(this.activity, 200), 
					DensityUtil.dipToPx(this.activity, 50));
			
			backButtonParams.setMargins(0, DensityUtil.dipToPx(this.activity, 10), 0, 0);
			backButton.setLayoutParams(backButtonParams);
			backButton.setBackgroundResource(ResourceTool.GetResourceId(this.activity, 
					"linkpay_paymentbutton_selector", "drawable"));
			backButton.setGravity(Gravity.CENTER);
			backButton.setText(ResourceTool.GetResourceId(this.activity, "linkpay_back_game", "string"));
			backButton.setTextColor(Color.WHITE);
		}
	
		// The 20 sp size is applied after the branch, so the button has the same size in both
		// layouts.
		backButton.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,20);
		// Added last, so the button sits below the thanks text in either branch.
		rootLayout.addView(backButton);
		// rootLayout is the only child of this view.
		addView(rootLayout);
		
		// The listener receives this layout, not the activity.
		backButton.setOnClickListener(new BackClickListener(this));
		// The text is set after the tree is built. getResources() comes from this view's context,
		// the activity, and getString throws Resources.NotFoundException if the id is not a valid
		// string resource.
		thanksText.setText(getResources().getString(ResourceTool.GetResourceId(this.activity, "linkpay_sms_pay_success_thanks", "string")));
	
	}
}
