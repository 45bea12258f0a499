/*
 * Rounded progress bar drawn on top of a text view. Each onDraw recomputes the corner radius as
 * half the measured height, then paints three layers in order: the filled background in
 * mBackgroundColor, an outline in mBackgroundSecondColor, and the progress fill, also in
 * mBackgroundSecondColor. setProcess stores a value and invalidates, and drawProgress turns that
 * value into a fraction of mMaxProgress.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evrovan.maritime.R;

/**
 * 圆角进度条。
 */
public class TimePercentProgress extends AppCompatTextView {
	private int mBackgroundSecondColor;
	private int mBackgroundColor;
	/**
	 * Starts at -1, so before setProcess is called the fraction is negative and drawProgress takes
	 * its circle branch.
	 */
	private float mProgress = -1;
	private int mMaxProgress = 100;
	private int mMinProgress = 0;
	private float mProgressPercent;
	private Paint mBackgroundPaint, mBackgroundBorderPaint;
	private float backgroud_strokeWidth;
	private float mButtonRadius;

	public TimePercentProgress(Context context) {
		this(context, null);
	}

	public TimePercentProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Attributes are read by index within the styleable: 0 is the background color, 1 the second
	 * color with a light gray default, 2 the stroke width with a default of 2, and 3 the radius.
	 * The radius read here is replaced on every onDraw.
	 */
	public TimePercentProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TimePercentProgress);
		mBackgroundColor = a.getColor(
				0,
				Color.parseColor("#6699ff"));
		mBackgroundSecondColor = a.getColor(
				1, Color.LTGRAY);

		mButtonRadius = a.getFloat(3,
				getMeasuredHeight() / 2);
		backgroud_strokeWidth = a
				.getDimension(
						2, 2);
		a.recycle();
		init();
	}

	private void init() {
		// 背景条设置
		mBackgroundPaint = new Paint();
		mBackgroundPaint.setAntiAlias(true);
		mBackgroundPaint.setStyle(Style.FILL);
		mBackgroundPaint.setDither(true);// 设置防抖动
		// 设置圆角
		mBackgroundPaint.setStrokeCap(Cap.ROUND);

		mBackgroundBorderPaint = new Paint();
		mBackgroundBorderPaint.setAntiAlias(true);
		mBackgroundBorderPaint.setStyle(Style.STROKE);

		mBackgroundBorderPaint.setStrokeWidth(backgroud_strokeWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// This is integer division, so a measured height of 41 gives a radius of 20.
		mButtonRadius = getMeasuredHeight() / 2;
		drawBg(canvas);
		drawStroke(canvas);
		drawProgress(canvas);

	}

	/**
	 * Example: max 100, progress 50, width 200, height 40 and stroke 2 give right 99 and a rect
	 * width of 97. That is at least twice the radius of 20, so a rounded rect with corner 18 is
	 * drawn.
	 */
	private void drawProgress(Canvas canvas) {
		// 画前景
		mProgressPercent = mProgress / mMaxProgress;
		mBackgroundPaint.setColor(mBackgroundSecondColor);
		RectF progressRect = new RectF();
		progressRect.left = backgroud_strokeWidth;
		progressRect.top = backgroud_strokeWidth;
		progressRect.right = mProgressPercent
				* (getMeasuredWidth() - backgroud_strokeWidth);
		progressRect.bottom = getMeasuredHeight() - backgroud_strokeWidth;
		// When the fill is narrower than twice the radius, a circle of radius minus stroke is
		// drawn at (radius, radius) instead, and the recomputed rect is not used.
		if (progressRect.width() < 2 * mButtonRadius) {
			progressRect.left = backgroud_strokeWidth;
			progressRect.top = backgroud_strokeWidth;
			progressRect.right = mProgressPercent
					* (getMeasuredWidth() - backgroud_strokeWidth);
			progressRect.bottom = getMeasuredHeight() - backgroud_strokeWidth;

			canvas.drawCircle(mButtonRadius, mButtonRadius, mButtonRadius
					- backgroud_strokeWidth, mBackgroundPaint);
		} else {
			canvas.drawRoundRect(progressRect, mButtonRadius
					- backgroud_strokeWidth, mButtonRadius
					- backgroud_strokeWidth, mBackgroundPaint);
		}
	}

	private void drawStroke(Canvas canvas) {
		// 画背景边框
		mBackgroundBorderPaint.setColor(mBackgroundSecondColor);
		RectF rectBorderBg = new RectF();
		rectBorderBg.left = backgroud_strokeWidth;
		rectBorderBg.top = backgroud_strokeWidth;
		rectBorderBg.right = getMeasuredWidth() - backgroud_strokeWidth;
		rectBorderBg.bottom = getMeasuredHeight() - backgroud_strokeWidth;
		canvas.drawRoundRect(rectBorderBg, mButtonRadius, mButtonRadius,
				mBackgroundBorderPaint);
	}

	private void drawBg(Canvas canvas) {
		mBackgroundPaint.setColor(mBackgroundColor);
		RectF rectBg = new RectF();
		rectBg.left = backgroud_strokeWidth;
		rectBg.top = backgroud_strokeWidth;
		rectBg.right = getMeasuredWidth() - backgroud_strokeWidth;
		rectBg.bottom = getMeasuredHeight() - backgroud_strokeWidth;
		canvas.drawRoundRect(rectBg, mButtonRadius, mButtonRadius,
				mBackgroundPaint);
	}

	/**
	 * A max of 0 is ignored, so the divisor keeps its previous value; progress is reset to 0
	 * either way.
	 */
	public void setMaxProgress(int max) {
		if (max != 0) {
			mMaxProgress = max;
		}
		setProcess(0);
	}

	/**
	 * No clamping is done, so keep progress within 0 to mMaxProgress to keep the fill inside the
	 * bar.
	 */
	public void setProcess(float progress) {
		this.mProgress = progress;
		invalidate();
	}

}
