/*
 * Animates the startup splash with one draw call per frame. A cropped background fills the screen,
 * the logo is revealed left to right, a dot bounces near the logo's left side, a slogan strip is
 * revealed top to bottom, and then a LOADING... label fills from the bottom behind a moving wave.
 * Phase 0 only counts up until the slogan bitmap is decoded; phase 1 runs the dot, the slogan and
 * the loading text. Each animation advances with frame time read from GameView and stops at a
 * clamp. When the text is full and GameView reports loading done, drawLoading switches the game
 * mode and releases the bitmaps, so draw must not run again.
 */
package com.ralrozo.swipedfruits2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class SplashScreen {
	
	/**
	 * Fractions of the background bitmap's width and height, set by initUvBounds and shared by all
	 * instances.
	 */
	static float uvLeft, uvTop, uvRight, uvBottom;
	short phase;
	Bitmap logoBitmap;
	Bitmap backgroundBitmap;
	Context context;
	Rect logoRect;
	Rect tagRect;
	float logoWidth;
	float logoHeight;
	
	Bitmap dotBitmap;
	float dotSize;
	float dotX;
	float dotY;
	
	BitmapFactory.Options decodeOptions;
	long loadStartTime = 0;
	float waveOffset;
	Paint bitmapPaint;
	
	Bitmap sloganBitmap;
	long sloganStartTime;
	float sloganProgress;
	float tagWipeAngle;
	float dotPhase;
	float logoWipeAngle;

	Path wipePath;
	Rect loadingTextBounds;
	Paint textStrokePaint;
	Paint textFillPaint;
	
	public SplashScreen(Context context){
		this.logoWidth = scaleToWidth(160);
		this.logoHeight = scaleToWidth(100);
		this.dotSize = scaleToWidth(14);

		// The dot sits 3 design units inside the logo's left edge, logoHeight / 2.4 above the
		// screen's vertical centre.
		this.dotX = (IGT_GameActivity.screenWidth / 2f) - (this.logoWidth / 2) + scaleToWidth(3);
		this.dotY = (IGT_GameActivity.screenHeight / 2f) - (this.logoHeight / 2.4f);
		this.context = context;
		
		// Must run before draw, which reads these static crop fractions.
		initUvBounds();
		
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPurgeable = true;	
		decodeOptions.inSampleSize = 1;	
		decodeOptions.inScaled = false;
		decodeOptions.inDensity = 0;
		decodeOptions.inDither = true;
		// RGB_565 stores no alpha channel. inScaled false keeps the decoded size equal to the
		// image's pixel size whatever the screen density.
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logofinal, decodeOptions);		
		dotBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dot, decodeOptions);
		backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bluescreen, decodeOptions);
		bitmapPaint = new Paint();
		this.sloganStartTime = 0;
		this.loadStartTime = 0;
		this.sloganProgress = 0;
		this.phase = 0;
		this.tagWipeAngle = 0f;
		this.dotPhase = 0;
		this.logoWipeAngle = 0;

		wipePath = new Path();
		
		loadingTextBounds = new Rect();

		textStrokePaint = new Paint();
		textStrokePaint.setStyle(Paint.Style.STROKE);			
		textStrokePaint.setColor(Color.rgb(153, 104, 13));
		// Both paints share size, alignment and typeface, so the stroked outline lines up with the
		// fill drawn under it.
		textStrokePaint.setTextSize(GameView.scaleToScreen(20));	
		textStrokePaint.setTextAlign(Paint.Align.CENTER);
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Nunito-Bold.ttf");
		textStrokePaint.setTypeface(typeface);
		textStrokePaint.setStrokeWidth(GameView.scaleToScreen(0.6f));
		textStrokePaint.setAntiAlias(true);

		textFillPaint = new Paint();
		textFillPaint.setStyle(Paint.Style.FILL);
		textFillPaint.setColor(Color.rgb(238, 173, 55));
		textFillPaint.setTextSize(textStrokePaint.getTextSize());
		textFillPaint.setTextAlign(Paint.Align.CENTER);
		textFillPaint.setAntiAlias(true);
		textFillPaint.setTypeface(typeface);
		
		// The text is measured once here, and drawLoadingText sizes its wave clip box from these
		// bounds.
		textFillPaint.getTextBounds("LOADING...", 0, "LOADING...".length(), loadingTextBounds);
		
		
		logoRect = new Rect();		
		logoRect.left = (int) ((IGT_GameActivity.screenWidth / 2f) - (this.logoWidth / 2));
		// The logo is centred horizontally, and its centre sits 16 design units above the screen's
		// centre.
		logoRect.top = (int) ((IGT_GameActivity.screenHeight / 2f) - (logoHeight / 2) - scaleToHeight(16));
		logoRect.right = (int) (logoRect.left + this.logoWidth);
		logoRect.bottom = (int) (logoRect.top + this.logoHeight);

		float tagW = scaleToWidth(160);
		float tagH = scaleToWidth(16);
		tagRect = new Rect();
		tagRect.left = (int) ((IGT_GameActivity.screenWidth / 2f) - (tagW / 2));
		// The slogan strip shares the logo's bottom edge, so it overlaps the lowest tagH pixels of
		// the logo.
		tagRect.top = (int) (logoRect.bottom - tagH);
		tagRect.right = (int) (tagRect.left + tagW);
		tagRect.bottom = (int) (tagRect.top + tagH);
	}
	
	private static float scaleToHeight(float size){
		return size * IGT_GameActivity.screenHeight / 480f;
	}
	
	private static float scaleToWidth(float size){
		return size * IGT_GameActivity.screenWidth / 320f;
	}
	
	/**
	 * Computes the background crop bounds for the current screen size.
	 */
	public static void initUvBounds(){	
		 float bounds[] = computeUvBounds(IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight);
		 uvLeft = bounds[0];
		 uvTop = bounds[1];
		 uvRight = bounds[2];
		 uvBottom = bounds[3];
	}
	

	public void draw(Canvas canvas){
		
		// The crop fractions are applied to the bitmap's real size each frame, and the result is
		// stretched over the whole screen.
		Rect imgRect = new Rect((int) (uvLeft * backgroundBitmap.getWidth()), (int) (uvTop * backgroundBitmap.getHeight()), (int) (uvRight * backgroundBitmap.getWidth()), (int) (uvBottom * backgroundBitmap.getHeight()));
		Rect screenRect = new Rect(0, 0, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight);
		canvas.drawBitmap(backgroundBitmap, imgRect, screenRect, bitmapPaint);
		
		float sinVal = (float) Math.sin(Math.toRadians(this.logoWipeAngle));		
		// The clip's right edge moves from the logo's left edge to its right edge as the sine
		// rises from 0 to 1. The angle is read before the increment below, so each frame shows the
		// previous frame's value.
		float logoSlideWidth = this.logoRect.left + (this.logoRect.width() * sinVal);
		RectF clipRect = new RectF(this.logoRect.left, this.logoRect.top,  logoSlideWidth, this.logoRect.bottom);
		// Adds one degree per 30 ms elapsed since GameView.lastFrameTime, so 90 degrees takes 2700
		// ms of such increments. Clamping at 90 keeps the logo fully shown.
		this.logoWipeAngle += (System.currentTimeMillis() - GameView.lastFrameTime) / 30f;
		
		
		if (this.logoWipeAngle > 90){
			this.logoWipeAngle = 90;
		}
		
		canvas.save();	
		canvas.clipRect(clipRect);	
		canvas.drawBitmap(logoBitmap, new Rect(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight()), logoRect, bitmapPaint);
		canvas.restore();

		switch (phase) {
		case 0:
				// The returned value is added to sloganProgress each frame. Once the sum reaches
				// 16 it is held at 15, and the slogan bitmap is decoded only then, just before
				// phase 1 draws it.
				float inc = GameView.advanceTimeX(60);
				if (this.sloganStartTime == 0)
					this.sloganStartTime = System.currentTimeMillis();						
				sloganProgress = sloganProgress + inc;
				if (sloganProgress >= 16){
					sloganProgress = 15;
					this.sloganBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.slogan_tag, decodeOptions);
					phase = 1;
				}										
			break;
			
		case 1:
			// The offset is computed from dotPhase before it advances, and subtracting it from y
			// lifts the dot. waveAmplitude makes each bounce lower, and capping dotPhase at 10
			// leaves the dot practically at rest.
			float offset = GameView.scaleToScreenHeight(waveAmplitude(this.dotPhase));
			inc = GameView.elapsedFraction(900);
			dotPhase += inc;
			if (dotPhase > 10)
				dotPhase = 10;
			canvas.drawBitmap(dotBitmap, new Rect(0, 0, dotBitmap.getWidth(), dotBitmap.getHeight()) , 
						new Rect((int)this.dotX, (int)(this.dotY - offset), (int)(this.dotX + this.dotSize), (int)(this.dotY + this.dotSize - offset)), 
						this.bitmapPaint);
			
			float sinVal2 = (float) Math.sin(Math.toRadians(this.tagWipeAngle));		
			float tagSlideHeight = this.tagRect.top + (this.tagRect.height() * sinVal2);
			// The clip grows downward from the strip's top as the sine goes from 0 to 1, revealing
			// the slogan top to bottom.
			RectF clipRect2 = new RectF(this.tagRect.left, this.tagRect.top,  this.tagRect.right, tagSlideHeight);
			this.tagWipeAngle += GameView.elapsedFraction(15);
			
			canvas.save();		
			canvas.clipRect(clipRect2);
			canvas.drawBitmap(this.sloganBitmap, new Rect(0, 0, this.sloganBitmap.getWidth(), this.sloganBitmap.getHeight()), tagRect, bitmapPaint);
			canvas.restore();

			if (this.tagWipeAngle > 90){
				this.tagWipeAngle = 90;
				
				// The loading text appears only after the slogan is fully shown and the activity
				// reports it is initialized; until then phase 1 draws without it.
				if (IGT_GameActivity.initialized)
					drawLoading(canvas);
			}
					
			break;
		default:
			break;
		}
	}
	
	private void drawLoading(Canvas canvas){

		if (loadStartTime == 0)
			loadStartTime = System.currentTimeMillis();
		// Counts tenths of a second since the first call: 1250 ms gives 12, and 30 means the text
		// is full after 3 s.
		int elapsed = ((int) (System.currentTimeMillis() - loadStartTime)) / 100;
		if (elapsed >= 30){
			elapsed = 30;
			// The transition to the menu waits for GameView.loadingDone even after the bar is full, so
			// the full text may stay for several frames. release() runs here, so draw must not be
			// called again afterwards.
			if (GameView.loadingDone){
				GameView.loadMenuSprites();
				GameView.setMode(0); 
				IGT_GameActivity.showBannerAd();
				this.release();
			}
		}		
		drawLoadingText(canvas, elapsed, 30);
	}
	
	private void drawLoadingText(Canvas canvas, float current, float total){

		// The clip box starts width / 1.8 left of the text's centre, a little more than half its
		// width, and its top is one text height above the baseline at 420 design units.
		buildWavePath(GameView.scaleToScreen(160) - (loadingTextBounds.width() / 1.8f), GameView.scaleToScreenHeight(420) - loadingTextBounds.height(), loadingTextBounds.width(), loadingTextBounds.height(), current, total);

		canvas.save();

		// Only the part of the fill under the wave is drawn. The outline drawn afterwards without
		// the clip shows the whole word, so the unfilled part looks hollow.
		canvas.clipPath(wipePath);
		canvas.drawText("LOADING...", GameView.scaleToScreen(160), GameView.scaleToScreenHeight(420), textFillPaint);

		canvas.restore();

		canvas.drawText("LOADING...", GameView.scaleToScreen(160), GameView.scaleToScreenHeight(420), textStrokePaint);



	}
	
	// Builds a wavy clip path whose level rises with progress.
	private void buildWavePath(float boxL, float boxT, float boxW, float boxH, float progress, float total){
		wipePath.reset();				
		float waveHeight = GameView.scaleToScreenHeight(1.8f);
		float waveStep = GameView.scaleToScreen(1.2f); 		
				
		// Keeping the offset below 360 bounds startDegree, and degrees are only used through sin,
		// so the wave shape is unchanged.
		waveOffset = waveOffset % 360;
		int startDegree = (int) waveOffset;
		int endDegree = 3600 - 160;
		
		float startX = boxL;
		float endX = boxL + boxW;
		float curX = startX;
		
		// The water line sits at the box bottom for progress 0 and rises linearly: with total 30
		// and progress 15, startY = boxT + boxH / 2, and progress 30 puts it at the box top.
		float startY  = ((total - progress) * boxH) / total + boxT;
		float curY = startY;
		
		
		// The loop runs while either the degree is below 3440 or x is still inside the box, so the
		// wave reaches past the right edge. Each iteration after the first adds one quadratic
		// segment 2 * waveStep wide.
		for (int i = startDegree; i < endDegree || curX <= endX; i+=30) {
			// The first iteration starts the path at the box's left edge.
			if (i == startDegree){
				wipePath.moveTo(curX, curY);
			}
			else {							
				// The control point height uses sin(i) and the end point sin(i + 15), each scaled
				// by waveHeight around startY.
				curY = (float) Math.sin(Math.toRadians(i)) * waveHeight + startY;
				float ctrlX = curX + waveStep;
				float endY = (float) Math.sin(Math.toRadians(i + 15)) * waveHeight + startY;
				curX = ctrlX + waveStep;
				wipePath.quadTo(ctrlX, curY, curX, endY); 
			}
		}
		
		// Dropping to the box bottom and back to its left edge closes the region below the wave,
		// which is the part that gets filled.
		wipePath.lineTo(curX, boxT + boxH);
		wipePath.lineTo(boxL, boxT + boxH);
		wipePath.close();
				
		// Advancing the phase after building shifts the next frame's wave sideways, which animates
		// it.
		waveOffset += 3 * GameView.elapsedFraction(25);
	}
	
	public float waveAmplitude(float x){
		// Zeroes fall at x = 0, 0.25, 0.5 and so on, and each bounce's peak is lower than the one
		// before by a factor of e^0.5. For example, x = 0.125 gives 50 / e^0.25 = 38.9.
		double doubled = x * 2f;
		return (float) Math.abs(Math.sin(Math.PI * doubled * 2.0) * 50.0 / Math.exp(doubled));
	}
	
	public void release() {
		// When drawLoading calls this, sloganBitmap is already set, because that call happens only
		// in phase 1 after decoding. The fields are nulled so that no reference to the recycled
		// bitmaps remains.
		logoBitmap.recycle();
		dotBitmap.recycle();
		sloganBitmap.recycle();
		backgroundBitmap.recycle();
		backgroundBitmap = null;
		sloganBitmap = null;
		logoBitmap = null;
		dotBitmap = null;
		bitmapPaint = null;
	}
	
	public static float[] computeUvBounds(float w, float h) {
		float[] cornerUVs = new float[4];
		cornerUVs[1] = 0;
		cornerUVs[3] = 1;
		// For a square background, the kept width fraction 1 - 2 * left equals w / h, which
		// matches the screen's aspect. For example, 480 x 800 gives left 0.2 and right 0.8, with
		// the full height kept.
		cornerUVs[0] = (h - w) / h / 2.0f;
		cornerUVs[2] = 1 - cornerUVs[0];
		return cornerUVs;
	}
	

}
