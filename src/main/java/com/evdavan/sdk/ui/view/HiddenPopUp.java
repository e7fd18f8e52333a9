/*
 * Builds and toggles a drop-down menu in a PopupWindow anchored to a view. By default it has one
 * localized item that hides the menu and finishes the host Activity with RESULT_OK. The setters
 * only store values, and popupWindowSetting applies them on each show, creating the list view,
 * adapter and window once and reusing them afterwards. Each showAndHide variant hides the window
 * if it is showing and otherwise shows it; they differ only in horizontal alignment and vertical
 * offset.
 */
package com.evdavan.sdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.DensityUtil;

import java.lang.reflect.Field;

public class HiddenPopUp {
	public static final int RETURNGAME_ID = 0;
	/**
	 * Static, but each new instance overwrites it with the localized string, so it holds the text
	 * of the latest instance.
	 */
	public static String RETURNGAME_TEXT = "返回游戏";

	public static final int[] POPUP_ITEM_IDS = { RETURNGAME_ID };

	public String[] POPUP_ITEM_TEXTS;
	private Context mContext;
	private BaseAdapter mAdapter;
	private ListView mListView;
	private int mBackgroundDrawableId;
	private PopupWindow.OnDismissListener mOnDismissListener;
	private int mPopupWindowWidth;
	private int mPopupWindowHeight;
	private PopupWindow mUserPopWindow;

	private DisplayMetrics mDisplayMetrics;

	public HiddenPopUp(Context context) {
		mContext = context;
		mDisplayMetrics = mContext.getResources().getDisplayMetrics();
		// Both cases use the shorter side: a 1080 by 1920 screen gives 360 in either orientation.
		// With any other orientation value the width stays 0 until setPopupWindowWidth is called.
		switch (mContext.getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			mPopupWindowWidth = mDisplayMetrics.widthPixels / 3;
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			mPopupWindowWidth = mDisplayMetrics.heightPixels / 3;
			break;
		}
		RETURNGAME_TEXT = ResourceHelper.getStringText(mContext, "lib_back_game");
		POPUP_ITEM_TEXTS = new String[] { RETURNGAME_TEXT };
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		// Position 0 needs mContext to be an Activity, or the casts throw; the popup is dismissed
		// before the Activity finishes.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (position) {
			case 0:
				hide();
				((Activity) mContext).setResult(Activity.RESULT_OK);
				((Activity) mContext).finish();
				break;
			default:
				hide();
				break;
			}
		}
	};

	// On old platform versions, skips the scroll callback once the anchor has been cleared
	private void fixPopupWindowSystemBug(final PopupWindow popupWindow) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				Field fAnchor = PopupWindow.class.getDeclaredField("mAnchor");
				fAnchor.setAccessible(true);
				Field fListener = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
				fListener.setAccessible(true);
				final ViewTreeObserver.OnScrollChangedListener originalListener = (ViewTreeObserver.OnScrollChangedListener) fListener.get(popupWindow);
				final Field fAnchorF = fAnchor;
				fListener.set(popupWindow, new ViewTreeObserver.OnScrollChangedListener() {

					@Override
					public void onScrollChanged() {
						try {
							View anchor = (View) fAnchorF.get(popupWindow);
							if (anchor == null) {
								return;
							}
							originalListener.onScrollChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private int getPopWindowWidth() {
		return mPopupWindowWidth;
	}

	private int getResId(String resName, String resType) {
		return mContext.getResources().getIdentifier(resName, resType, mContext.getPackageName());
	}

	private void hide() {
		mUserPopWindow.dismiss();
	}

	private void popupWindowSetting() {
		// The key listener is attached only to a list view created here; one supplied by
		// setListView is used without it.
		if (mListView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mListView = (ListView) inflater.inflate(getResId("lib_menu_hiddenpop_list", "layout"), null);
			mListView.setOnKeyListener(new View.OnKeyListener() {

				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Menu or Back on key down closes the menu and consumes the key.
					if (event.getAction() == KeyEvent.ACTION_DOWN
						&& (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)) {
						hide();
						return true;
					}
					return false;
				}
			});
		}
		// An id of 0 means no background was set, so the default drawable is used.
		if (mBackgroundDrawableId == 0) {
			mListView.setBackgroundResource(ResourceHelper.getResourceId(mContext, "lib_menu_hiddenpop_bg", "drawable"));
		} else {
			mListView.setBackgroundResource(mBackgroundDrawableId);
		}

		// Set on every show, so a listener passed to setOnItemClickListener takes effect from the
		// next show.
		mListView.setOnItemClickListener(mItemClickListener);

		if (mAdapter == null) {
			mAdapter = new PopUpItemAdapter();
		}
		mListView.setAdapter(mAdapter);
		// Refreshes the list so items passed to setItems appear on the next show.
		mAdapter.notifyDataSetChanged();

		if (mUserPopWindow == null) {
			// The last argument makes the window focusable, which lets the list receive the key
			// presses handled above.
			mUserPopWindow = new PopupWindow(mListView, mPopupWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			fixPopupWindowSystemBug(mUserPopWindow);
			mUserPopWindow.setBackgroundDrawable(new BitmapDrawable());
			mUserPopWindow.setOutsideTouchable(false);

			mUserPopWindow.setAnimationStyle(getResId("lib_pop_to_left_top", "anim"));
		} else {
			// Reusing the window still picks up width changes from setPopupWindowWidth and a list
			// view replaced by setListView.
			mUserPopWindow.setContentView(mListView);
			mUserPopWindow.setWidth(mPopupWindowWidth);
		}
		// A stored height of 0 means wrap content.
		mUserPopWindow.setHeight(mPopupWindowHeight != 0 ? mPopupWindowHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
		if (mOnDismissListener != null) {
			// Once set, a listener stays on the window; passing null later leaves the previous one
			// in place.
			mUserPopWindow.setOnDismissListener(mOnDismissListener);
		}
	}

	private void show(View anchorView) {
		popupWindowSetting();
		mUserPopWindow.showAsDropDown(anchorView);
	}

	private void showAtRight(View anchorView) {
		showAtRight(anchorView, 0);
	}

	private void showAtRight(View anchorView, int dpValue) {
		popupWindowSetting();
		int popWidth = getPopWindowWidth();
		int anchorWidth = anchorView.getWidth();
		// Shifting left by this amount lines up the popup's right edge with the anchor's right
		// edge, and dpValue, subtracted in pixels, moves it back right. Example: popup 360, anchor
		// 100 and dpValue 0 give xoff 260, so the popup starts 260 pixels left of the anchor.
		int xoff = popWidth - anchorWidth - dpValue;
		mUserPopWindow.showAsDropDown(anchorView, -xoff, DensityUtil.dpToPx(mContext, 5));
	}

	private void showInMiddle(View anchorView) {
		popupWindowSetting();
		int popWidth = getPopWindowWidth();
		int anchorWidth = anchorView.getWidth();
		// Half the width difference centres the popup under the anchor: popup 360 and anchor 100
		// give a 130-pixel shift left.
		int xoff = (popWidth - anchorWidth) / 2;
		mUserPopWindow.showAsDropDown(anchorView, -xoff, DensityUtil.dpToPx(mContext, 0));
	}

	private void showInMiddle(View anchorView, int dpvalue) {
		popupWindowSetting();
		int popWidth = getPopWindowWidth();
		int anchorWidth = anchorView.getWidth();
		int xoff = (popWidth - anchorWidth) / 2;
		// dpvalue goes through DensityUtil.dpToPx and becomes the vertical offset below the
		// anchor.
		mUserPopWindow.showAsDropDown(anchorView, -xoff, DensityUtil.dpToPx(mContext, dpvalue));
	}

	public int getPopupWindowHeight() {
		return mPopupWindowHeight;
	}

	public void hidePopupWindow() {
		if (isShowing()) {
			hide();
		}
	}

	public boolean isShowing() {
		// False before the first show, since the window is created lazily.
		return mUserPopWindow != null && mUserPopWindow.isShowing();
	}

	public void setAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
	}

	public void setBackground(int id) {
		mBackgroundDrawableId = id;
	}

	public void setItems(String[] items) {
		POPUP_ITEM_TEXTS = items;
	}

	public void setListView(int layoutId) {

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Replaces the list view; the next show sets it as the window's content and applies the
		// background, click listener and adapter to it.
		mListView = (ListView) inflater.inflate(layoutId, null);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		mOnDismissListener = onDismissListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		mItemClickListener = itemClickListener;
	}

	public void setPopupWindowHeight(int height) {
		mPopupWindowHeight = height;
	}

	public void setPopupWindowWidth(int width) {
		mPopupWindowWidth = width;
	}

	public void showAndHide(View anchorView) {
		if (isShowing()) {
			hide();
		} else {
			show(anchorView);
		}
	}

	public void showAndHideAtRight(View anchorView) {
		showAndHideAtRight(anchorView, 0);
	}

	public void showAndHideAtRight(View anchorView, int dpValue) {
		if (isShowing()) {
			hide();
		} else {
			showAtRight(anchorView, dpValue);
		}
	}

	public void showAndHideInMiddle(View anchorView) {
		if (isShowing()) {
			hide();
		} else {
			showInMiddle(anchorView);
		}
	}

	public void showAndHideInMiddle(View anchorView, int dpvalue) {
		if (isShowing()) {
			hide();
		} else {
			showInMiddle(anchorView, dpvalue);
		}
	}

	private class PopUpItemAdapter extends BaseAdapter {
		int textSize = 16;

		public int getCount() {
			// Reads the array on every call, so an array replaced by setItems is picked up after
			// notifyDataSetChanged.
			return POPUP_ITEM_TEXTS.length;
		}

		public Object getItem(int position) {
			return POPUP_ITEM_TEXTS[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built for every row, and convertView is never reused.
			TextView textView = new TextView(mContext);
			textView.setText(POPUP_ITEM_TEXTS[position]);
			textView.setTextColor(mContext.getResources().getColor(getResId("lib_white", "color")));
			textView.setTextSize(textSize);
			textView.setGravity(Gravity.CENTER);
			// TextView applies its filters to text passed to setText, so labels longer than eight
			// characters are cut to eight.
			textView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setSingleLine(true);

			textView.setPadding(0, 20, 0, 20);
			textView.setBackgroundResource(getResId("lib_select_dialog_item_selector", "drawable"));

			return textView;
		}
	}
}
