/*
 * Shows an image through a matrix that the view itself keeps. fitImage resets the matrix to a
 * fitted, centred scale whenever the image or the size changes, and records that scale as the
 * minimum. onTouchEvent rebuilds the matrix from savedMatrix on each move, translating it for one
 * finger or scaling it about the midpoint of two. keepInside then shifts it back against the area,
 * which subclasses can narrow by overriding areaWidth and areaHeight.
 */
package com.android.jiae.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 图片放大: the image is fitted into the view, then two fingers zoom it (up to MAX_SCALE times the
 * fitted size) and one finger pans it, always kept against the view's edges. A tap that neither
 * moved nor zoomed is a click.
 */
public class TouchImageView extends ImageView {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final float MAX_SCALE = 4f;

	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist = 1f;
	/**
	 * Fitted scale from fitImage; zooming is clamped between this value and MAX_SCALE times it.
	 */
	private float minScale = 1f;
	private boolean moved;// 按下后是否拖动或缩放过
	private int touchSlop;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Refitting here covers an image set before layout, when the size was still 0 and fitImage
		// left the matrix at identity.
		fitImage();
	}

	// the area the image is fitted into and kept against: the view itself
	protected int areaWidth() {
		return getWidth();
	}

	protected int areaHeight() {
		return getHeight();
	}

	// 图片按比例缩放到视图内并居中
	protected void fitImage() {
		matrix.reset();
		Drawable d = getDrawable();
		int w = areaWidth();
		int h = areaHeight();
		// Without a drawable or a size the matrix stays at identity. Example: a 1000x500 image in
		// a 500x800 view gives minScale 0.5, a 500x250 image moved down by 275.
		if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			float dw = d.getIntrinsicWidth();
			float dh = d.getIntrinsicHeight();
			minScale = Math.min(w / dw, h / dh);
			matrix.postScale(minScale, minScale);
			matrix.postTranslate((w - dw * minScale) / 2, (h - dh * minScale) / 2);
		}
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Moves are applied to this copy, so each move uses the total offset since touch down
			// instead of adding up per-event deltas.
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			moved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 px are ignored, which keeps the later division by oldDist
			// away from zero.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
				moved = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				float dx = event.getX() - start.x;
				float dy = event.getY() - start.y;
				// One finger must pass the touch slop before panning starts; after that, small
				// movements also pan and the touch no longer counts as a click.
				if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
					moved = true;
					matrix.set(savedMatrix);
					matrix.postTranslate(dx, dy);
					keepInside();
				}
			} else if (mode == ZOOM && event.getPointerCount() > 1) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Clamp worked through: with minScale 0.5 and a saved scale of 1.8, a 1.25
					// spread would give 2.25, over the 2.0 limit, so scale becomes 1.25 × 2.0 /
					// 2.25 ≈ 1.11 and lands on 2.0.
					float scale = newDist / oldDist;
					float current = currentScale() * scale;
					if (current < minScale) {
						scale = scale * minScale / current;
					} else if (current > minScale * MAX_SCALE) {
						scale = scale * minScale * MAX_SCALE / current;
					}
					matrix.postScale(scale, scale, mid.x, mid.y);
					keepInside();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				performClick();
			}
			mode = NONE;
			break;
		// Lifting one of two fingers ends the gesture; the remaining finger does not pan until the
		// next down.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			break;
		}
		setImageMatrix(matrix);
		// Returning true claims every event, so the whole gesture comes to this view.
		return true;
	}

	private float spacing(MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return 0;
		}
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private float currentScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		// Reads only the X scale; it equals the Y scale because all scaling here is uniform and
		// nothing rotates.
		return values[Matrix.MSCALE_X];
	}

	// 图片小于视图时居中，大于视图时不留空白
	private void keepInside() {
		Drawable d = getDrawable();
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		int w = areaWidth();
		int h = areaHeight();
		float dx = 0, dy = 0;
		// Per axis: an image narrower than the area is centred; a wider one that has an edge
		// inside the area is pulled back so no gap shows.
		if (rect.width() <= w) {
			dx = (w - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < w) {
			dx = w - rect.right;
		}
		if (rect.height() <= h) {
			dy = (h - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < h) {
			dy = h - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
	}
}
