/*
 * Drives one animated value per instance from frame timing in GameView. Each step method divides
 * the time between GameView.lastFrameTime and GameView.frameTime by a unit length, adds it to
 * progress, and feeds progress to an easing curve from the start value to the stop value. When
 * progress reaches the duration it is clamped there, done becomes true and state moves from 0 to
 * 1, so reset must be called before the instance is reused. drawSwaying keeps its own angle and
 * stretches a cached bitmap region around a rectangle, and the two static accumulators are shared
 * by every caller.
 */
package com.ralrozo.swipedfruits2;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.Scroller;
import com.ralrozo.an.commonlibrary.ScaledBitmapCache;

public class Tween {
	static float accumulatedTimeX;
	static float accumulatedTimeY;

	
	boolean isRunning;
	float progress;
	float angle;
	boolean done;
	int state;

	public Tween(Context context) {
		new Scroller(context);
	}

	void drawSwaying(Canvas canvas, int resId, float screenDrawLeft, float screenDrawTop, float screenDrawRight, float screenDrawBottom, float textureLeft, float textureTop, float textureRight, float textureBottom,  float angleSpeed, float swayX, float swayY, int type) {


		// Elapsed milliseconds over 400, times angleSpeed, in radians; for example, a 40 ms frame
		// with angleSpeed 1 adds 0.1 rad.
		float angleStep = ((GameView.frameTime - GameView.lastFrameTime) / 400f) * angleSpeed;
		
		angle += angleStep;
		// offsetX and offsetY are bounded by swayX and swayY, so the drawn rectangle never deviates
		// more than that from the given bounds.
		float offsetX = (float) (swayX * Math.sin(angle));
		float offsetY = (float) (swayY * Math.cos(angle));

		// Types 0 to 3 widen the rectangle by 1.5 * offsetX. Types 0 and 1 also squash or stretch
		// it vertically, 2 shifts it up and down, and 3 only squashes it by using |offsetY|. Type
		// 4 grows or shrinks every side by offsetY, and any other type draws nothing.
		switch (type) {
			case 0:				
				ScaledBitmapCache.drawBitmapRegionAt(canvas, resId, screenDrawLeft - offsetX / 2, screenDrawTop + (offsetY / 2), screenDrawRight + offsetX, screenDrawBottom - offsetY, textureLeft, textureTop, textureRight, textureBottom, true);				
				break;
			case 1:					
				ScaledBitmapCache.drawBitmapRegionAt(canvas, resId, screenDrawLeft - offsetX / 2, screenDrawTop + (offsetY), screenDrawRight + offsetX, screenDrawBottom  - offsetY, textureLeft, textureTop, textureRight, textureBottom, true);				
				break;
			case 2:
				ScaledBitmapCache.drawBitmapRegionAt(canvas, resId, screenDrawLeft - offsetX / 2, screenDrawTop + offsetY, screenDrawRight + offsetX, screenDrawBottom + offsetY, textureLeft, textureTop, textureRight, textureBottom, true);				
				break;
			case 3:
				float swayYmod = Math.abs(offsetY);
				ScaledBitmapCache.drawBitmapRegionAt(canvas, resId, screenDrawLeft - offsetX / 2, screenDrawTop + (swayYmod), screenDrawRight + offsetX, screenDrawBottom - (swayYmod), textureLeft, textureTop, textureRight, textureBottom, true);				
				break;
			case 4:
				ScaledBitmapCache.drawBitmapRegionAt(canvas, resId, screenDrawLeft - offsetY, screenDrawTop - offsetY, screenDrawRight + offsetY, screenDrawBottom + offsetY, textureLeft, textureTop, textureRight, textureBottom, true);				
				break;

			default:				
				break;
		}

		
	}

	public boolean isRunning() {
		return isRunning;
	}
	
	public int getState(){
		return state;
	}

	public float stepOvershoot(float startPos, float stopPos, float duration) {
		
		final long msPerUnit = 200;
		long elapsedTime = GameView.frameTime - GameView.lastFrameTime;
		// A gap over 150 ms, as after a pause, counts as a 30 ms frame, so the animation does not
		// jump ahead.
		if (elapsedTime > 150) elapsedTime = 30;
		float f = elapsedTime / (float) msPerUnit;


		// With 200 ms units a 33 ms frame adds 0.165, so a duration of 1 completes after about 200
		// ms of frames.
		progress = progress + f;
		if (progress >= duration) {
			progress = duration;
			done = true;
			// Only a state of 0 moves to 1, so a state set through setState is kept.
			if (state == 0)
				state = 1;
		}
		return easeOutBack(progress, startPos, stopPos, duration);
	}
	
	/**
	 * Here the time unit is msPerUnit, which must be non-zero or the step becomes infinite.
	 */
	public float stepBounce(float startPos, float stopPos, float duration, float msPerUnit) {

		long elapsedTime = GameView.frameTime - GameView.lastFrameTime;
		if (elapsedTime > 150) elapsedTime = 30;
		// For example, a msPerUnit of 100 makes a duration of 1 last 100 ms of frames.
		float f = elapsedTime / msPerUnit;


		progress = progress + f;
		if (progress >= duration) {
			progress = duration;
			done = true;
			if (state == 0)
				state = 1;
		}
		return bounceOut(progress, startPos, stopPos, duration);
	}

	public static float advanceTimeX(float msPerUnit) {
		float elapsed = GameView.frameTime - GameView.lastFrameTime;
		// Adds elapsed time, in units of msPerUnit, to a static total and returns the running
		// total rather than the step; nothing here resets it.
		accumulatedTimeX += elapsed / msPerUnit;
		return accumulatedTimeX;
	}

	/**
	 * Here duration is measured in 200 ms units like progress.
	 */
	public float stepLinear(float startPos, float stopPos, float duration) {
		
		final long msPerUnit = 200;
		long elapsedTime = GameView.frameTime - GameView.lastFrameTime;
		if (elapsedTime > 150) elapsedTime = 30;
		float f = elapsedTime / (float) msPerUnit;


		progress = progress + f;
		if (progress >= duration) {
			progress = duration;
			done = true;
			if (state == 0)
				state = 1;
		}
		return linear(progress, startPos, stopPos, duration);
	}

	/**
	 * Clearing done and state lets the step methods run their curve again from the start value;
	 * isRunning is only stored for callers.
	 */
	public void reset(boolean run) {
		progress = 0;
		isRunning = run;
		state = 0;
		done = false;
	}

	public void setState(int newState) {
		state = newState;
	}

	public boolean isDone() {
		return done;
	}

	public float stepBack(float startPos, float stopPos, float duration) {
		final long msPerUnit = 150;
		float elapsedTime = GameView.frameTime - GameView.lastFrameTime;
		// This variant uses 150 ms units and takes the frame gap as it is, without the 150 ms cap.
		float f = elapsedTime / msPerUnit;

		progress = progress + f;
		if (progress >= duration) {
			progress = duration;
			done = true;
			if (state == 0)
				state = 1;
		}
		return easeInBack(progress, startPos, stopPos, duration, 1.5f);

	}

	public static float advanceTimeY(float msPerUnit) {
		float elapsed = GameView.frameTime - GameView.lastFrameTime;
		accumulatedTimeY += elapsed / msPerUnit;
		return accumulatedTimeY;
	}

	public float bounceOut(float time, float start, float end, float duration) {
		float v;
		float x = time /duration;
		// The curve is four parabolic arcs with boundaries at 1, 2 and 2.5 over 2.75. For example,
		// x = 0.5 falls in the second arc: 7.5625 * (0.5 - 0.5455)^2 + 0.75 = 0.766 of the way,
		// and x = 1 gives exactly end.
		if (x < (1.0f / 2.75f)) {
			v = (end - start) * ((7.5625f) * x * x) + start;
		} else if (x < (2.0f / 2.75f)) {
			v = (end - start) * ((7.5625f) * (x -= (1.5f / 2.75f)) * x + 0.75f)+ start;
		} else if (x < (2.5f / 2.75f)) {
			v = (end - start) * ((7.5625f) * (x -= (2.25f / 2.75f)) * x + 0.9375f)+ start;
		} else {
			v = (end - start) * ((7.5625f) * (x -= (2.625f / 2.75f)) * x + 0.984375f)+ start;
		}
		return v;
	}

	public float easeInBack(float time, float start, float end, float duration, float s) {
		float v = time/duration;
		// With s = 1.5 the value first moves away from end: at v = 0.4, 0.16 * (2.5 * 0.4 - 1.5) =
		// -0.08, which is 8% backwards. It reaches end exactly at v = 1.
		return  (end - start) * v * v * ((s + 1) * v - s) + start;
	}

	public float easeOutBack(float time, float start, float end, float duration) {
		float s = 1.50158f;
		float v = (time/duration) -1;
		// v runs from -1 to 0, so the curve ends exactly at end after overshooting; at
		// time/duration 0.8 it gives 1.04, which is 4% past end.
		return  (end - start) * ( v * v * ((s + 1) * v + s) +1) + start;
	}

	public float linear(float time, float start, float end, float duration) {
		// A zero duration makes the float division give infinity or NaN rather than throw.
		return (end - start) * time / duration + start;
	}

	

}
