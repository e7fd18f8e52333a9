/*
 * A title bar that inflates its layout into itself and binds its view fields by reflection. init
 * looks up each field marked @Descriptor by its name and type as a resource id in the context's
 * package, and assigns the view found under that id. The setters then change the title text, the
 * return button, the right-hand area and the progress indicator through those fields. Every setter
 * depends on init having bound the fields, which both constructors guarantee.
 */
package com.evdavan.pay.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.pay.annotation.Descriptor;
import com.evdavan.pay.resource.ResourceUtil;
import com.evdavan.sdk.ui.view.ViewProgress;

import java.lang.reflect.Field;

public class TitleLayout extends LinearLayout {

	@Descriptor(name = "refresh", type = "id")
	private ViewProgress mTitleProgressView;
	@Descriptor(name = "middle", type = "id")
	private TextView mTitleMiddleTextView;
	@Descriptor(name = "right_view", type = "id")
	private TextView mTitleRightTextView;
	@Descriptor(name = "goback", type = "id")
	private TextView mTitleReturnTextView;
	@Descriptor(name = "right_layout", type = "id")
	private ViewGroup mTitleRightLayout;

	private Context mContext;

	public TitleLayout(Context context) {
		super(context);
		init(context);
	}

	public TitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true puts the layout's views directly inside this
		// LinearLayout.
		View contentView = inflater.inflate(
				ResourceUtil.getResourceId(mContext, "pay_top_layout", "layout"),
				this, true);

		Class<?> clazz = this.getClass();
		Context ctx = contentView.getContext();

		// Scans the fields declared by the runtime class returned by getClass(), reading the
		// annotation on each one.
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			Descriptor descriptor = field.getAnnotation(Descriptor.class);
			if (descriptor != null) {
				try {
					String name = descriptor.name();
					String type = descriptor.type();

					int id = ctx.getResources().getIdentifier(name, type,
							ctx.getPackageName());
					field.setAccessible(true);
					// setAccessible is needed because the bound fields are private.
					field.set(this, contentView.findViewById(id));
				} catch (Exception e) {
					// Any reflection failure is rethrown with only the descriptor name, so the
					// original exception is not kept.
					throw new RuntimeException(descriptor.name()
							+ " map error!");
				}
			}
		}

	}

	public void hiddenMiddleProgressView() {
		// INVISIBLE hides the progress view but keeps the space it takes in the title bar.
		mTitleProgressView.setVisibility(View.INVISIBLE);
	}

	public void setReturnListener(View.OnClickListener listener) {
		// A null listener hides the return view, keeping its space, and leaves it without a click
		// handler.
		if (listener != null) {
			mTitleReturnTextView.setOnClickListener(listener);
		} else {
			mTitleReturnTextView.setVisibility(View.INVISIBLE);
		}
	}

	public void setReturnTextViewDrawable(int resId) {
		mTitleReturnTextView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public void setReturnTextViewText(String msg) {
		mTitleReturnTextView.setText(msg);
	}

	public void setRightListener(View.OnClickListener listener) {
		// The right-hand area becomes visible only once a listener is set.
		mTitleRightLayout.setVisibility(View.VISIBLE);
		mTitleRightLayout.setOnClickListener(listener);
	}

	public void setRightText(String text) {
		// Clears any background set by setRightTextViewDrawable so that the text is what shows.
		mTitleRightTextView.setBackgroundDrawable(null);
		mTitleRightTextView.setText(text);
	}

	public void setRightTextViewDrawable(int resId) {
		mTitleRightTextView.setBackgroundResource(resId);
	}

	public void setTitle(String msg) {
		mTitleMiddleTextView.setText(msg);
	}

	public void showMiddleProgressView(String msg) {
		mTitleProgressView.setVisibility(View.VISIBLE);
	}

}
