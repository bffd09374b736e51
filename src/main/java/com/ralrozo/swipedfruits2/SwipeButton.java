package com.ralrozo.swipedfruits2;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import com.ralrozo.an.commonlibrary.ScaledBitmapCache;

/**
 * Game button. A SwipeButton wraps a drawable image and acts as a clickable
 * or toggleable UI element with optional animations (bounce-in, pulse while
 * pressed, shake).
 */
public class SwipeButton {

	protected static final int KIND_NORMAL = 0;
	protected static final int KIND_TOGGLE = 1;
	protected static final int KIND_HELP = 5;
	protected static final int KIND_EXIT = 6;

	float animTime = 0;
	private int animMode;
	public boolean wobbling;
	int duration;
	public boolean animating;
	public boolean dragging;
	public boolean pressed;
	private float jumpHeight;

	Tween xEaser;
	Tween yEaser;

	public float posX;
	public float posY;
	public float width;
	public float height;

	float drawX;
	float drawY;
	float drawWidth;
	float drawHeight;
	private int imageId;

	// interface listeners
	protected ToggleListener toggleListener;
	protected ClickListener clickListener;
	int kind;
	int variant;
	BitmapFactory.Options decodeOptions;
	private boolean enabled;
	private float moveSpeed;
	private int touchAction;

	private boolean toggledOn;

	/** Interface for click listeners of this button */
	public interface ClickListener {
		/**
		 * Called when the button is clicked.
		 *
		 * @param b the SwipeButton that was clicked
		 */
		public void onClick(SwipeButton b);
	};

	/** Interface for toggle listeners for toggle buttons */
	public interface ToggleListener {
		/**
		 * Called when a toggle button changes state.
		 *
		 * @param b the SwipeButton that changed state
		 * @param on the new toggled state
		 */
		public void onToggle(SwipeButton b, boolean on);
	};

	/**
	 * SwipeButton (Constructor)
	 * 
	 * Constructs a SwipeButton with a given image resource and type.
	 *
	 * @param context Context of the application
	 * @param id Resource ID of the button's image
	 * @param kind the button kind
	 */
	public SwipeButton(Context context, int id, int kind) {
		// Both constructors run the same setup; a change to one usually has to be made in the
		// other as well.
		this.imageId = id;
		Rect frame = new Rect();
		Rect window = new Rect();
		decodeOptions = new BitmapFactory.Options();
		// The decode options are built here but this class never passes them to a decode call;
		// images are drawn through ScaledBitmapCache instead.
		decodeOptions.inPurgeable = true;
		decodeOptions.inSampleSize = 1;
		decodeOptions.inScaled = false;

		
		decodeOptions.inDensity=0;

		this.dragging = false;
		// A new button starts disabled and ignores touches until setEnabled(true) is called.
		this.enabled = false;
		this.toggledOn = false;
		this.kind = kind;

		xEaser = new Tween(context);
		yEaser = new Tween(context);
	}

	/** animation clock for the pulse effect (drawPulse, drawPulseCentered) */
	float pulseTime;
	/** animation clock for the shake effect (drawShake, drawShakeCentered) */
	float shakeTime;

	/**
	 * drawPulse
	 * 
	 * Draws a pulse animation (used while button is being pressed).
	 *
	 */
	public void drawPulse(Canvas canvas,
			float posX_, float posY_, float width_, float height_,
			float baseSize, float speed, float decay, float jumpHeight) {

		// The clock stops advancing at 4, so with decay 1 the pulse amplitude falls to about
		// jumpHeight / e^4, roughly 2% of jumpHeight, and holds there.
		if(pulseTime<4){
			// One unit of the clock is 400 ms of frame time, so 4 units is about 1.6 s.
			pulseTime += (GameView.frameTime - GameView.lastFrameTime) / 400f;
		}
		float baseWidth = baseSize * width_;
		float baseHeight = baseSize * height_;
		float centeredx = baseWidth / 2f + posX_;
		float centeredy = baseHeight / 2f + posY_;
		float modifiedX = width_ - baseWidth;
		float modifiedY = height_ - baseHeight;
		// Damped sine: with speed 2, decay 1 and jumpHeight 15, at t = 0.125 the term is 15 *
		// sin(pi/2) / e^0.125, about 13.2.
		float thiscycle = (float) (jumpHeight * (Math.sin(pulseTime * speed
				* Math.PI * 2f)) / Math.exp(pulseTime * decay));
		posX_ = centeredx + thiscycle / 2;
		posY_ = centeredy + thiscycle / 2;
		drawX = posX_;
		drawY = posY_;
		// The drawn size is the box minus the baseSize share, shrunk further by the current pulse
		// term.
		drawHeight = modifiedY - thiscycle;
		drawWidth = modifiedX - thiscycle;
		ScaledBitmapCache.drawBitmapPaint(canvas, imageId, posX_, posY_,
				drawWidth, drawHeight, CanvasPainter.tintPaint);
	}

	/**
	 * drawPulseCentered
	 * 
	 * Draws a pulse animation with position calculated relative to center.
	 *
	 * @param canvas Canvas to draw on
	 * @param posX_ x position
	 * @param posY_ y position
	 * @param width_ width of the bitmap
	 * @param height_ height of the bitmap
	 * @param baseSize base scale for pulse
	 * @param speed pulse speed
	 * @param decay decay of pulse amplitude
	 * @param jumpHeight pulse amplitude
	 */
	public void drawPulseCentered(Canvas canvas, float posX_, float posY_,
			float width_, float height_, float baseSize, float speed,
			float decay, float jumpHeight) {
		// Uses the same clock and damping as drawPulse; only the anchor passed to the draw call
		// differs.
		if (pulseTime < 4)
			pulseTime += (GameView.frameTime - GameView.lastFrameTime) / 400f;
		float baseWidth = baseSize * width_;
		float baseHeight = baseSize * height_;
		float centeredx = baseWidth / 2f + posX_;
		float centeredy = baseHeight / 2f + posY_;
		float modifiedX = width_ - baseWidth;
		float modifiedY = height_ - baseHeight;
		float thiscycle = (float) (jumpHeight * (Math.sin(pulseTime * speed
				* Math.PI * 2)) / Math.exp(pulseTime * decay));
		posX_ = centeredx + thiscycle / 2;
		posY_ = centeredy + thiscycle / 2;
		drawX = posX_;
		drawY = posY_;
		drawHeight = modifiedY - thiscycle;
		drawWidth = modifiedX - thiscycle;
		// The draw call is given a centre point, not the top-left corner stored in drawX and
		// drawY.
		ScaledBitmapCache.drawBitmapWithPaint(canvas, imageId,
				centeredx + modifiedX / 2, centeredy + modifiedY / 2,
				drawWidth, drawHeight, CanvasPainter.tintPaint);
	}

	/**
	 * drawShake
	 * 
	 * Draws a wobbling shake effect for the button.
	 *
	 */
	public void drawShake(Canvas canvas,
			float posX_, float posY_, float width_, float height_,
			float speed, float decay, float jumpHeight) {
		// Once the clock reaches 4, the shake ends: the image is drawn at rest and wobbling is
		// cleared, so draw() takes the plain branch from the next frame.
		if (shakeTime < 4) {
			shakeTime += (GameView.frameTime - GameView.lastFrameTime) / 400f;
		} else {
			drawX = posX_;
			drawY = posY_;
			drawHeight = height_;
			drawWidth = width_;
			ScaledBitmapCache.drawBitmapFitted(canvas, imageId, posX_, posY_,
					width_, height_, true);
			wobbling = false;
			return;
		}

		// The offset is truncated to int, so the shake moves in whole pixels and stays at 0 once
		// the amplitude drops below 1.
		int thiscycle = (int) (jumpHeight * (Math.sin(shakeTime * speed
				* Math.PI * 2)) / Math.exp(shakeTime * decay));
		// Moving the corner back by half the growth keeps the enlarged image centred on the
		// original box.
		posX_ = posX_ - thiscycle / 2;
		posY_ = posY_ - thiscycle / 2;
		drawX = posX_;
		drawY = posY_;
		drawHeight = height_ + thiscycle;
		drawWidth = width_ + thiscycle;
		ScaledBitmapCache.drawBitmapFitted(canvas, imageId, posX_, posY_,
				width_ + thiscycle, height_ + thiscycle, true);
	}

	/**
	 * drawShakeCentered
	 * 
	 * Draws a wobbling shake effect centered at the provided position.
	 *
	 */
	public void drawShakeCentered(Canvas canvas,
			float posX_, float posY_, float width_, float height_,
			float speed, float decay, float jumpHeight) {
		if (shakeTime < 4) {
			shakeTime += (GameView.frameTime - GameView.lastFrameTime) / 400f;
		} else {
			drawX = posX_;
			drawY = posY_;
			drawHeight = height_;
			drawWidth = width_;
			ScaledBitmapCache.drawBitmapAt(canvas, imageId, posX_ + width_ / 2f,
					posY_ + height_ / 2f, width_, height_, true);
			wobbling = false;
			return;
		}

		int thiscycle = (int) (jumpHeight * (Math.sin(shakeTime * speed
				* Math.PI * 2)) / Math.exp(shakeTime * decay));
		// drawX and drawY are still updated, but the draw call below is anchored on the unchanged
		// centre.
		drawX = posX_ - thiscycle / 2;
		drawY = posY_ - thiscycle / 2;
		drawHeight = height_ + thiscycle;
		drawWidth = width_ + thiscycle;
		ScaledBitmapCache.drawBitmapAt(canvas, imageId, posX_ + width_ / 2f,
				posY_ + height_ / 2f, width_ + thiscycle, height_ + thiscycle,
				true);
	}


	/**
	 * SwipeButton constructor with variant parameter.
	 *
	 * @param context Context for loading assets
	 * @param id Resource ID of the button's image
	 * @param kind type of button
	 * @param variant variant code
	 */
	public SwipeButton(Context context, int id, int kind, int variant) {
		this.imageId = id;
		Rect frame = new Rect();
		Rect window = new Rect();
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPurgeable = true;
		decodeOptions.inSampleSize = 1;
		decodeOptions.inScaled = false;

		decodeOptions.inDensity=0;

		this.dragging = false;
		this.enabled = false;
		this.toggledOn = false;

		this.kind = kind;
		this.variant = variant;

		xEaser = new Tween(context);
		yEaser = new Tween(context);
	}

	/**
	 * setImageId
	 * 
	 * Sets the resource image ID used by this button.
	 *
	 */
	public void setImageId(int id) {
		imageId = id;
	}

	/**
	 * drawCentered
	 * 
	 * Draws the button using centre-based drawing calls. Reloads the bitmap
	 * first if it is missing from the bitmap cache.
	 *
	 */
	protected void drawCentered(Canvas canvas) {

		// Reloads the bitmap at the current bounds when it has been dropped from the cache, for
		// example after memory pressure.
		if (ScaledBitmapCache.isBitmapMissing(imageId)) {
			ScaledBitmapCache.recycleBitmap(imageId);

			ScaledBitmapCache.loadBitmap(imageId, width, height, false);
		}

		if (animating) {
			// One unit of animTime is 300 ms of frame time, and duration is counted in these
			// units.
			float fracDone = (GameView.frameTime - GameView.lastFrameTime) / 300f;

			// bounceOut goes from 0 to the full width or height over duration, giving a bounce-in
			// grow effect.
			float changeX = xEaser.bounceOut(animTime, 0, width, duration);
			float changeY = yEaser.bounceOut(animTime, 0, height, duration);

			animTime += fracDone;

			// The last frame uses the eased size from before this increment, and then the
			// animation ends and resets.
			if (animTime > duration) {
				animTime = 0f;
				animating = false;
			}

			// Each mode anchors the growing image to a different edge or corner of the box; any
			// other mode value draws nothing for that frame.
			switch (animMode) {
			case 0:
				ScaledBitmapCache.drawBitmapAt(canvas, imageId, posX + width / 2f, posY
						+ height / 2f, changeX, changeY, true);
				break;
			case 1:
				ScaledBitmapCache.drawBitmapAt(canvas, imageId, posX + width / 2f, posY
						+ (height - changeY / 2f), changeX, changeY, true);
				break;
			case 2:
				ScaledBitmapCache.drawBitmapAt(canvas, imageId, posX + (width - changeX / 2f),
						posY + height / 2f, changeX, changeY, true);
				break;
			case 3:
				ScaledBitmapCache.drawBitmapAt(canvas, imageId, posX + changeX / 2f, posY
						+ height / 2f, changeX, changeY, true);
				break;
			case 4:
				ScaledBitmapCache.drawBitmapAt(canvas, imageId, posX + (width - changeX / 2f),
						posY + (height - changeY / 2f), changeX, changeY, true);
				break;
			case 5:
				ScaledBitmapCache.drawBitmapAt(canvas, imageId, posX + changeX / 2f,
						posY + (height - changeY / 2f), changeX, changeY, true);
				break;

			}
		} else if (dragging) {
			// The pulse clock keeps running while dragging, and the shake clock and entrance clock
			// are reset so they start from zero later.
			this.drawPulseCentered(canvas, posX, posY, width, height,
					moveSpeed, 2f, 1f, jumpHeight);
			// The shake clock is reset here so the shake that runs after release starts at full
			// amplitude.
			shakeTime = 0;
			animTime = 0;
		} else if (wobbling) {
			this.drawShakeCentered(canvas, posX, posY, width, height, 2f,
					1f, jumpHeight);
			// The pulse clock is reset so the next press pulses from the start.
			pulseTime = 0;
		} else {
			ScaledBitmapCache.drawBitmapAt(canvas, imageId, posX + width / 2f, posY + height
					/ 2f, width, height, true);
		}
	}

	/**
	 * setBounds
	 * 
	 * Sets the bounding rectangle for the button and initializes draw coordinates.
	 *
	 */
	public void setBounds(float posX_, float posY_, float width_, float height_) {
		this.posX = posX_;
		this.posY = posY_;
		this.width = width_;
		this.height = height_;
		// Clears every animation state, so the next draw shows the button at rest in its new
		// bounds.
		wobbling = false;
		drawX = posX_;
		drawY = posY_;
		drawHeight = height_;
		drawWidth = width_;
		animTime = 0;
		animating = false;
		jumpHeight = 0;
		moveSpeed = 0;
	}

	/**
	 * setBoundsWithDuration
	 * 
	 * Like setBoundsAnimated, with an extra direction argument that is not used.
	 *
	 */
	public void setBoundsWithDuration(float posX_, float posY_, float width_,
			float height_, boolean animating_, int relocateDirection_,
			float moveSpeed_, float jumpHeight_, int duration_, float animOffset) {
		this.posX = posX_;
		this.posY = posY_;
		this.width = width_;
		this.height = height_;
		this.wobbling = false;
		this.animating = animating_;
		drawX = posX_;
		drawY = posY_;
		drawWidth = width_;
		drawHeight = height_;

		this.moveSpeed = moveSpeed_;
		this.jumpHeight = jumpHeight_;
		this.duration = duration_;
		animTime = 0;
		// Both setters always reset animMode to 0, so draw() and drawCentered() always use case 0
		// after them.
		animMode = 0;
	}

	/**
	 * Enable or disable the button. Only enabled buttons respond to touch events.
	 *
	 * @param enabled true to enable
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Return toggled state for toggle buttons
	 * @return the toggled state
	 */
	public boolean isToggledOn() {
		return toggledOn;
	}

	/**
	 * setBoundsAnimated
	 * 
	 * Like setBounds but with animation parameters (enter animation, speed, jump).
	 *
	 */
	public void setBoundsAnimated(float posX_, float posY_, float width_,
			float height_, boolean animating_, float moveSpeed_,
			float jumpHeight_, int duration, float animOffset) {
		this.posX = posX_;
		this.posY = posY_;
		this.width = width_;
		this.height = height_;
		this.wobbling = false;
		this.animating = animating_;
		drawX = posX_;
		drawY = posY_;
		drawWidth = width_;
		drawHeight = height_;

		this.moveSpeed = moveSpeed_;
		this.jumpHeight = jumpHeight_;
		this.duration = duration;
		animTime = 0;
		animMode = 0;
	}

	/**
	 * getImageId
	 * 
	 * Returns the drawable resource id associated with this button.
	 *
	 * @return image resource id
	 */
	public int getImageId() {
		return imageId;
	}

	/**
	 * Draw the button. Handles entrance animation, disabled state, pulse, shake etc.
	 * @param canvas 
	 */
	protected void draw(Canvas canvas) {

		if (ScaledBitmapCache.isBitmapMissing(imageId)) {
			ScaledBitmapCache.recycleBitmap(imageId);

			ScaledBitmapCache.loadBitmap(imageId, width, height, false);
		}

		if (animating) {

			float fracDone = (GameView.frameTime - GameView.lastFrameTime) / 300f;

			float changeX = xEaser.bounceOut(animTime, 0, width, duration);
			float changeY = yEaser.bounceOut(animTime, 0, height, duration);
			animTime += fracDone;

			if (animTime > duration) {
				animTime = 0f;
				animating = false;
			}

			switch (animMode) {
			case 0:
				if (!enabled) {
					// plainBitmapPaint is shared; its alpha is set again before every use, because
					// other callers may have left it at a different value.
					CanvasPainter.plainBitmapPaint.setAlpha(100);
					// In mode 0 the image grows upward from the bottom edge of the box.
					ScaledBitmapCache.drawBitmapPaint(canvas, imageId, posX, posY
							+ (height - changeY), width, changeY,
							CanvasPainter.plainBitmapPaint);
				} else {
					ScaledBitmapCache.drawBitmapFitted(canvas, imageId, posX, posY
							+ (height - changeY), width, changeY, true);
				}
				break;
			case 1:
				if (!enabled) {
					CanvasPainter.plainBitmapPaint.setAlpha(100);
					ScaledBitmapCache.drawBitmapPaint(canvas, imageId, posX, posY, width,
							height, CanvasPainter.plainBitmapPaint);
				} else {
					ScaledBitmapCache.drawBitmapFitted(canvas, imageId, posX + (width / 2f - changeX
							/ 2f), posY + (height / 2f - changeY / 2f),
							changeX, changeY, true);
				}
				break;
			case 2:
				ScaledBitmapCache.drawBitmapFitted(canvas, imageId, posX, posY, changeX,
						changeY, true);
				break;
			case 3:
				ScaledBitmapCache.drawBitmapFitted(canvas, imageId, posX, posY, changeX,
						changeY, true);
				break;
			case 4:
				ScaledBitmapCache.drawBitmapFitted(canvas, imageId, posX, posY, changeX,
						changeY, true);
				break;
			case 5:
				ScaledBitmapCache.drawBitmapFitted(canvas, imageId, posX, posY, changeX,
						changeY, true);
				break;

			}
		} else if (!enabled) {
			CanvasPainter.plainBitmapPaint.setAlpha(100);
			ScaledBitmapCache.drawBitmapPaint(canvas, imageId, posX, posY, width, height,
					CanvasPainter.plainBitmapPaint);
		} else if (dragging) {
			this.drawPulse(canvas, posX, posY, width, height, moveSpeed, 2f, 1f,
					jumpHeight);
			shakeTime = 0;
			animTime = 0;
		} else if (wobbling) {
			this.drawShake(canvas, posX, posY, width, height, 2f, 1f,
					jumpHeight);
			pulseTime = 0;
		} else {
			ScaledBitmapCache.drawBitmapFitted(canvas, imageId, posX, posY, width, height,
					true);
		}
	}

	/**
	 * Click listener setter
	 * @param cl 
	 */
	public void setClickListener(ClickListener cl) {
		clickListener = cl;
	}

	/**
	 * Toggle listener setter
	 * @param tl 
	 */
	public void setToggleListener(ToggleListener tl) {
		toggleListener = tl;
	}

	/**
	 * Converts a coordinate on the 320-wide game layout to screen pixels.
	 *
	 * @param f
	 * @return 
	 */
	public int toScreen(float f) {
		// Scales by the current screen width and adds 0.5 to round. With a screen 720 px wide, 50
		// becomes 113.
		return (int) ((f / 320) * IGT_GameActivity.screenWidth + 0.5f);
	}

	/**
	 * Handle touch events forwarded to this button.
	 *
	 * @param x x co-ordinate 
	 * @param y y co-ordinate
	 * @param action touch action code: 3 for release, 4 for press
	 */
	public void onTouch(int x, int y, int action) {

		// Touches are ignored completely while disabled, including releases, so pressed can stay
		// set from an earlier press.
		if(!enabled){

			return;
		}
		touchAction=action;
		float leftmost = posX;
		float rightmost = posX + width;

		// widen the touch area for help and exit buttons
		if (kind == KIND_HELP) {
			rightmost += toScreen(50);
		}
		if (kind == KIND_EXIT) {
			leftmost -= toScreen(50);
		}

		int relX = x;
		switch (touchAction) {
		case 3: // release

			// Any release ends the pulse, whether it lands inside the button or not.
			dragging = false;

			// A release outside the box cancels without firing, but pressed stays true.
			if (relX < leftmost || relX > rightmost
					|| y < posY || y > posY + height) {
				dragging = false;
				return;
			}

			// A click fires only when the same button also took the press. The release must land
			// inside its area.
			if(enabled && pressed){

				switch (kind) {
				case KIND_NORMAL:
				case KIND_HELP:
				case KIND_EXIT:
					// pressed is cleared only when a listener exists; without one, a later release
					// inside the box still counts as a click.
					if (clickListener != null) {
						clickListener.onClick(this);
						dragging = false;
						pressed=false;
					}
					break;

				case KIND_TOGGLE:
					
					// The state is flipped before the listener runs, so the listener receives the
					// new value.
					if(isToggledOn()){
						setToggled(false);
						
					}else{
						setToggled(true);
					}
					
					if (toggleListener != null) {
						toggleListener.onToggle(this, toggledOn);
						dragging = false;
					}
					break;
				}
				return;
			}
			break;
		case 4: // press
			if (relX >= leftmost && relX <= rightmost
					&& y >= posY && y <= posY + height) {
				dragging = true;
				pressed = true;
				// A press also arms the shake, which plays after release once dragging is cleared.
				wobbling=true;
			} else{
				pressed = false;
				dragging=false;
			}
			return;
		}
	}

	/**
	 * Set the toggled state of the button (for toggle buttons).
	 *
	 * @param state the new state
	 */
	public void setToggled(boolean state) {
		toggledOn = state;
	}

}
