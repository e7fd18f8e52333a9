package com.evdavan.sdk.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

/** Makes the web links in a TextView clickable and hands each tapped URL to a listener. */
public final class LinkTextHelper {
	public interface OnLinkClickListener {
		void onLinkClick(String url);
	}

	public static void setOnLinkClickListener(TextView textView, final OnLinkClickListener listener) {
		SpannableString text = new SpannableString(textView.getText());
		Linkify.addLinks(text, Linkify.WEB_URLS);
		for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
			int start = text.getSpanStart(span);
			int end = text.getSpanEnd(span);
			text.removeSpan(span);
			text.setSpan(new URLSpan(span.getURL()) {
				@Override
				public void onClick(View widget) {
					if (listener != null) {
						listener.onLinkClick(getURL());
					}
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(text);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
