/*
 * Draws a countdown as a rounded-rectangle outline that is erased clockwise from the top centre
 * over the configured time, while its colour shifts from green toward red. setParameters fixes the
 * geometry, sizes the view and starts a java.util.Timer that posts a redraw every 25 ms. Each
 * onDraw runs doStep, which paints what remains and advances the erasure one step. The outline has
 * nine pieces, with the top side split in two, each holding a start/end pair and an active flag
 * passed on in order.
 */
package com.quabelia.common.ui.gamescreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Timer;
import java.util.TimerTask;

public class HudTimerView extends View {

	// Variables
	private TimerTaskManager mTimerTask = new TimerTaskManager();
	private Timer mTimer;

	private float mWidth;
	private float mHeight;
	private float mInset;
	private float mDiameter;
	private float mLength;
	/**
	 * Arc length of one degree on the corner circle, used to convert leftover distance between
	 * straight pieces and arcs.
	 */
	private float mDegreeLength;
	/**
	 * Pixels erased from a straight piece per step. mDegreeStep is the same distance expressed in
	 * degrees of arc.
	 */
	private float mStep;
	private float mDegreeStep;
	private long mTime;

	/**
	 * Odd pieces are straight and hold pixel coordinates along their axis. Even pieces are arcs
	 * and hold a start angle and a sweep in degrees, as Canvas.drawArc expects.
	 */
	private float start1, end1;
	private float start2, end2;
	private float start3, end3;
	private float start4, end4;
	private float start5, end5;
	private float start6, end6;
	private float start7, end7;
	private float start8, end8;
	private float start9, end9;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Stroke colour parts, advanced by getColor on every draw and set back to green at alpha 192
	 * by reset.
	 */
	private int alpha = 192;
	private int red   = 0;
	private int green = 255;

	/**
	 * Only one piece shrinks at a time. Pieces after it are drawn whole, and pieces before it have
	 * shrunk to nothing and are skipped.
	 */
	private boolean segment1Active = true;
	private boolean segment2Active = false;
	private boolean segment3Active = false;
	private boolean segment4Active = false;
	private boolean segment5Active = false;
	private boolean segment6Active = false;
	private boolean segment7Active = false;
	private boolean segment8Active = false;
	private boolean segment9Active = false;

	// Constructors
	public HudTimerView(Context context) {
		super(context);
	}
	public HudTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public HudTimerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Set parameters
	public void setParameters(float width, float height, float diameter, float inset, float stroke, long time) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);

		mWidth    = width;
		mHeight   = height;
		mDiameter = diameter;
		mInset    = inset;
		mTime     = time;

		// Example: width 100, height 50, diameter 20 and time 10000 give mLength = 300 + 62.83 =
		// 362.83. That is 400 steps, so mStep ≈ 0.91 px. mDegreeLength ≈ 0.175, so mDegreeStep ≈
		// 5.2 degrees and a 90-degree corner takes about 17 steps.
		mLength        = (float)((mWidth + mHeight)*2 + (2 * Math.PI * mDiameter / 2));
		mDegreeLength  = (float)(2 * Math.PI * mDiameter / 2) / 360;
		// mTime / 25L is integer division, so a time below 25 makes it 0 and the float division
		// yields an infinite step.
		mStep          = mLength / (mTime / 25L);
		mDegreeStep    = mStep / mDegreeLength;
		
		// The view's size is the outline plus the inset on each side, centred in its parent.
		setLayoutParams(new FrameLayout.LayoutParams(Math.round(mWidth + mDiameter + mInset * 2), Math.round(mHeight + mDiameter + mInset * 2), Gravity.CENTER));

		// Each call makes a new Timer but reuses the one mTimerTask. A TimerTask can be scheduled
		// only once, so a second call throws IllegalStateException.
		mTimer = new Timer();
		mTimer.scheduleAtFixedRate(mTimerTask, 0, 25);

		reset();
	}

	// Reset segment parameters
	public void reset() {
		    red = 0;
		  green = 255;
		  alpha = 192;
		 // Piece 1 runs from top centre to the top-right arc, and piece 9 from the top-left arc
		 // back to centre. Each arc sweeps 90 degrees from 270, 0, 90 or 180, using Android's
		 // clockwise angles.
		 start1 = mInset + mDiameter/2 + mWidth/2;
		   end1 = mInset + mDiameter/2 + mWidth;
		 start2 = 270;
		   end2 = 90;
		 start3 = mInset + mDiameter/2;
		   end3 = mInset + mDiameter/2 + mHeight ;
		 start4 = 0;
		   end4 = 90;
		 start5 = mInset + mDiameter/2;
		   end5 = mInset + mDiameter/2 + mWidth;
		 start6 = 90;
		   end6 = 90;
		 start7 = mInset + mDiameter/2;
		   end7 = mInset + mDiameter/2 + mHeight;
		 start8 = 180;
		   end8 = 90;
		 start9 = mInset + mDiameter/2;
		   end9 = mInset + mDiameter/2 + mWidth /2;

		segment1Active = true;
		segment2Active = false;
		segment3Active = false;
		segment4Active = false;
		segment5Active = false;
		segment6Active = false;
		segment7Active = false;
		segment8Active = false;
		segment9Active = false;
	}

	// Control "View" itself
	public void start() {
		// Rewinding before showing makes each start a fresh, full countdown.
		reset();
		setVisibility(View.VISIBLE);
	}
	public void stop() {
		setVisibility(View.INVISIBLE);
	}

	// The view leaves its window when the screen is destroyed; its timer ends with it.
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Null when setParameters was never called.
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	// Next stroke colour: green fades to red
	private int getColor() {
		// Red rises by one per draw to 255, then green falls by one per draw and stops at 1. At
		// one draw per 25 ms the ring turns yellow after about 6.4 s and nearly red after about
		// 12.7 s.
		if (red < 255)                   { red++; }
		if ((red == 255) && (green > 1)) { green--; }
		if (green == 0)                  { alpha--; }
		return Color.argb(alpha, red, green, 0);
	}

	// Do drawing step
	private Canvas doStep(Canvas canvas) {

		mPaint.setColor(getColor());

		// 1
		if (segment1Active && (start1 + mStep < end1)) {
			canvas.drawLine(start1, mInset, end1, mInset, mPaint);
			start1 += mStep;
		} else if (segment1Active) {
			segment1Active = false;
			segment2Active = true;
			// The pixel overshoot divided by mDegreeLength becomes degrees, so the arc starts
			// already eaten by that much and erasing stays even across the joint.
			float remains = ((start1 + mStep) - end1) / mDegreeLength;
			start2 += remains;
			end2   -= remains;
		}

		// 2
		if (start2 + mDegreeStep < 360) {
			RectF   oval = new RectF(mInset + mWidth, mInset, mInset + mWidth + mDiameter, mInset + mDiameter);
			canvas.drawArc(oval, start2, end2, false, mPaint);
			if (segment2Active) {
				start2 += mDegreeStep;
				end2   -= mDegreeStep;
			}
		} else if (segment2Active) {
			segment2Active = false;
			segment3Active = true;
			// Going from an arc to a line, the degree overshoot is multiplied back into pixels.
			float remains = ((start2 + mDegreeStep - 360) * mDegreeLength);
			start3 += remains;
		}

		// 3
		if (start3 + mStep < end3) {
			canvas.drawLine(mInset + mWidth + mDiameter, start3, mInset + mWidth + mDiameter, end3, mPaint);
			if (segment3Active) {
				start3 += mStep;
			}
		} else if (segment3Active) {
			segment3Active = false;
			segment4Active = true;
			float remains = ((start3 + mStep) - end3) / mDegreeLength;
			start4 += remains;
			end4   -= remains;
		}

		// 4
		if (start4 + mDegreeStep < 90 ) {
			RectF   oval = new RectF(mInset + mWidth, mHeight + mInset, mInset + mWidth + mDiameter, mHeight + mInset + mDiameter);
			canvas.drawArc(oval, start4, end4, false, mPaint);
			if (segment4Active) {
				start4 += mDegreeStep;
				end4   -= mDegreeStep;
			}
		} else if (segment4Active) {
			segment4Active = false;
			segment5Active = true;
			float remains = ((start4 + mDegreeStep - 90) * mDegreeLength);
			end5 -= remains;
		}

		// 5
		if (start5 < end5 - mStep) {
			canvas.drawLine(start5, mInset + mDiameter + mHeight, end5, mInset + mDiameter + mHeight, mPaint);
			if (segment5Active) {
				end5 -= mStep;
			}
		} else if (segment5Active) {
			segment5Active = false;
			segment6Active = true;
			float remains = ((start5 - (end5 - mStep)) / mDegreeLength);
			start6 += remains;
			end6   -= remains;
		}

		// 6
		if (start6 + mDegreeStep < 180 ) {
			RectF   oval = new RectF(mInset, mHeight + mInset, mInset + mDiameter, mHeight + mInset + mDiameter);
			canvas.drawArc(oval, start6, end6, false, mPaint);
			if (segment6Active) {
				start6 += mDegreeStep;
				end6   -= mDegreeStep;
			}
		} else if (segment6Active) {
			segment6Active = false;
			segment7Active = true;
			float remains = ((start6 + mDegreeStep - 180) * mDegreeLength);
			end7 -= remains;
		}

		// 7
		if (start7 < end7 - mStep) {
			canvas.drawLine(mInset, start7, mInset, end7, mPaint);
			if (segment7Active) {
				end7 -= mStep;
			}
		} else if (segment7Active) {
			segment7Active = false;
			segment8Active = true;
			float remains = ((start7 - (end7 - mStep)) / mDegreeLength);
			start8 += remains;
			end8   -= remains;
		}

		// 8
		if (start8 + mDegreeStep < 270 ) {
			RectF   oval = new RectF(mInset, mInset, mInset + mDiameter, mInset + mDiameter);
			canvas.drawArc(oval, start8, end8, false, mPaint);
			if (segment8Active) {
				start8 += mDegreeStep;
				end8   -= mDegreeStep;
			}
		} else if (segment8Active) {
			segment8Active = false;
			segment9Active = true;
			float remains = ((start8 + mDegreeStep - 270) * mDegreeLength);
			start9 += remains;
		}

		// 9
		if (start9 + mStep < end9) {
			canvas.drawLine(start9, mInset, end9, mInset, mPaint);
			if (segment9Active) {
				start9 += mStep;
			}
		} else if (segment9Active) {
			// Snapping start9 to end9 fails the draw test from now on, leaving the outline empty
			// until reset.
			start9 = end9;
		}

		return canvas;
	}

	// Draw
	@Override
	public void onDraw(Canvas canvas) {
		// Every draw advances the countdown one step, whatever triggered it, not only timer ticks.
		super.onDraw(doStep(canvas));
	}

	// Control drawing events manually (Timer drawing manager)
	class TimerTaskManager extends TimerTask {
		@Override
		public void run() {
			// postInvalidate is needed because TimerTask runs on the Timer's own thread, not the
			// UI thread.
			HudTimerView.this.postInvalidate();
			try {
				Thread.sleep(0L);
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
