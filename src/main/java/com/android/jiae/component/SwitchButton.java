package com.android.jiae.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 开关按钮: a track with a thumb on the "on" (right) or "off" (left) side and the matching text on
 * the free side. A tap toggles it and tells the listener; setChecked only changes what is shown.
 */
public class SwitchButton extends View {

	private boolean mChecked;
	private CharSequence mTextOn = "";
	private CharSequence mTextOff = "";
	private OnCheckedChangeListener mListener;
	private Paint mPaint;
	private RectF mRect = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
		mPaint.setTextAlign(Paint.Align.CENTER);
		// Without this a tap would not reach performClick.
		setClickable(true);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
		mListener = l;
	}

	public void setTextOn(CharSequence text) {
		mTextOn = text;
		invalidate();
	}

	public void setTextOff(CharSequence text) {
		mTextOff = text;
		invalidate();
	}

	/**
	 * 只改变显示的状态，不通知监听器
	 */
	public void setChecked(boolean checked) {
		// The equality check skips a redraw when nothing changes.
		if (mChecked != checked) {
			mChecked = checked;
			invalidate();
		}
	}

	/**
	 * A tap ends here (View.onTouchEvent), so this is where a user's toggle happens.
	 */
	@Override
	public boolean performClick() {
		// State and redraw come first, so the change listener runs before any OnClickListener
		// called by super.
		mChecked = !mChecked;
		invalidate();
		if (mListener != null) {
			mListener.ChenckChanged(mChecked);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default size is 64×28 dp, e.g. 128×56 px at density 2. resolveSize lets an exact or
		// smaller size from the parent win.
		setMeasuredDimension(resolveSize((int) (64 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		float r = h / 2f;
		mPaint.setColor(mChecked ? Color.rgb(0x4c, 0xb8, 0x4c) : Color.rgb(0xbb, 0xbb, 0xbb));
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		// 滑块
		float thumbLeft = mChecked ? w - h : 0;
		mPaint.setColor(Color.WHITE);
		// The 2 px inset leaves a green or grey ring around the white thumb.
		mRect.set(thumbLeft + 2, 2, thumbLeft + h - 2, h - 2);
		canvas.drawRoundRect(mRect, r - 2, r - 2, mPaint);
		// 文字画在滑块的另一边
		CharSequence text = mChecked ? mTextOn : mTextOff;
		// The text centres on the free part of the track: with w=128 and h=56 it sits at 36 when
		// on and at 92 when off.
		float textCenter = mChecked ? (w - h) / 2f : h + (w - h) / 2f;
		// Ascent is negative, so this moves the baseline down from the middle by half the glyph
		// height, centring the text vertically.
		float baseline = h / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
		canvas.drawText(text.toString(), textCenter, baseline, mPaint);
	}

	public interface OnCheckedChangeListener {
		public void ChenckChanged(boolean isChecked);
	}
}
