/*
 * Collects finger strokes into one Path and paints it over the background in a black stroke with
 * round caps and joins. The view is measured as a square. Touches extend the path and set the
 * drawn flag, and onDraw paints whatever the path holds.
 */
package br.com.obberel.motoboy.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A square pad where a signature is drawn with the finger, over the view's background.
 */
public class SquareSignatureView extends View {

	private Path mPath = new Path();
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mDirty = false;

	public SquareSignatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		// The width is 3 dp converted to pixels, so the line keeps its look across screen
		// densities; at density 2 it is 6 px.
		mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest square that fits the space given.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// For example, a measured 400×600 becomes 400×400.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(size, size);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_DOWN starts a new stroke with no joining line, and ACTION_MOVE extends it. Any
		// other action, ACTION_UP included, returns false without redrawing.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mPath.moveTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				mPath.lineTo(event.getX(), event.getY());
				// Only a move marks the pad drawn, so a bare tap leaves isDirty false.
				mDirty = true;
				break;
			default:
				return false;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(mPath, mPaint);
	}

	/**
	 * True once a stroke has been drawn.
	 */
	@Override
	public boolean isDirty() {
		return mDirty;
	}
}
