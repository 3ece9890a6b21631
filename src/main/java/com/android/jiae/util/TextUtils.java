/*
 * Prepares post text for display. getMoreEllipsize strips line breaks and estimates from the text
 * size whether the text fits in five lines. It returns a map whose "string" holds the text, whole
 * or cut short, and whose "type" is NO_EXPAND or COLLAPSE. Both results pass through sp. sp colors
 * #topic# runs and makes a tap on them open the topic screen, and turns http and https URLs into
 * links.
 */
package com.android.jiae.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils.TruncateAt;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.View;

import com.android.jiae.ui.TopicAcitivity;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {
	/**
	 * Only its length, 5 characters, is used, to reserve room at the end of a collapsed text.
	 */
	private static final String MORE = "　显示更多";
	public static final int EXPAND = 0;
	public static final int COLLAPSE = 1;
	public static final int NO_EXPAND = 2;
	/**
	 * Draws in the link color without an underline; its onClick does nothing.
	 */
	static ClickableSpan sanpanclick = new ClickableSpan() {
		private String s = "";

		public String getS() {
			return s;
		}

		public void setS(String s) {
			this.s = s;
		}

		public void onClick(View widget) {

		}

		@Override
		public void updateDrawState(TextPaint ds) {

			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);

		}
	};

	public static HashMap<String, Object> getMoreEllipsize(CharSequence string,
			TextPaint paint, int width, int paddingleft, int paddingright,
			int maxLines) {
		// Removes each carriage return and line feed separately, joining the lines.
		string = string.toString().replaceAll("\r|\n", "");

		float textSize = paint.getTextSize();
		// Treats every character as wide as the text size, and fixes the limit at five lines;
		// maxLines is not used. Example: width 480, padding 20 and 20, text size 20 gives 440 × 5
		// = 2200, so up to 110 characters count as fitting.
		if (string.length() * textSize <= (width - paddingleft - paddingright) * 5) {

			HashMap<String, Object> result = new HashMap<String, Object>();
			SpannableString sp = sp(string);
			result.put("string", sp);
			result.put("type", NO_EXPAND);
			return result;
		} else {
			HashMap<String, Object> result = new HashMap<String, Object>();
			int endPos = (int) ((width - paddingleft - paddingright) / textSize);
			// Same example: 440 / 20 = 22 characters a line, then (22 × 5 − 5) × 20 = 2100 pixels
			// are given to ellipsize as the width.
			endPos = (int) ((endPos * 5 - (MORE).length()) * textSize);
			CharSequence ellipsizeStr = android.text.TextUtils.ellipsize(
					string, paint, endPos, TruncateAt.END);

			// ellipsize ends a cut text with its own ellipsis; "..." is added only when it cut nothing.
			result.put("string", sp(ellipsizeStr.length() < string.length() ? ellipsizeStr
					: android.text.TextUtils.concat(ellipsizeStr, "...")));

			result.put("type", COLLAPSE);
			return result;
		}
	}

	public static SpannableString sp(CharSequence text) {
		SpannableString sp = new SpannableString(text);
		// Non-greedy, and either a half-width or a full-width sign may open or close a topic, so
		// "#abc＃" matches.
		Pattern p = Pattern.compile("[#＃](.*?)[#＃]");
		Matcher m = p.matcher(text);
		while (m.find()) {
			// With both signs stripped, the match becomes the topic name passed to the click span.
			String s = m.group(0).replaceAll("[#＃]", "");
			sp.setSpan(new sanpanclick_one(s), m.start(), m.end(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(Color.parseColor("#0D99B9")),
					m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		Pattern pattern = Pattern
				.compile("http://[^\\s\u4E00-\u9FA5]+|https://[^\\s\u4E00-\u9FA5]+");
		Linkify.addLinks(sp, pattern, null);
		return sp;
	}

	static class sanpanclick_one extends ClickableSpan {
		public String s;

		public sanpanclick_one(String s) {

			this.s = s;
		}

		public void onClick(View widget) {
			// The widget's context must be an Activity. If it was opened with flag_topic set, a
			// tap closes it instead of opening another topic screen.
			if (((Activity) widget.getContext()).getIntent()
					.getBooleanExtra("flag_topic", false)) {
				((Activity) widget.getContext()).finish();
				return;
			}
			Intent intent = new Intent(widget.getContext(), TopicAcitivity.class);
			// The topic name is passed as both the topic key and the title.
			intent.putExtra("URL_TOPIC", s);
			intent.putExtra("title", s);
			((Activity) widget.getContext()).startActivity(intent);

		}

		@Override
		public void updateDrawState(TextPaint ds) {

			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);

		}

	}

}
