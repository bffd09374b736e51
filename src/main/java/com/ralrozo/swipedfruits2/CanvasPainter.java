/*
 * Holds shared Paint objects and fonts as static fields, and offers static drawing helpers that
 * map a 320 by 480 design grid onto the real screen size read from IGT_GameActivity. The
 * constructor fills every static Paint and font. One instance must therefore be built, after the
 * screen size is known, before any draw method runs, and stroke widths and gradients are fixed at
 * that moment. The drawing helpers are synchronized on the class because several of them change
 * the colour or alpha of a shared Paint right before drawing with it. The swipe trail is one
 * static Path that startTrail, extendTrail and clearTrail edit and that drawTrail paints.
 */
package com.ralrozo.swipedfruits2;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import com.ralrozo.an.commonlibrary.OutlinedText;

public class CanvasPainter {
	
	public static Paint plainBitmapPaint;
	public static Paint bitmapPaint;
	public static Paint bitmapFilterPaint;
	public static Paint overlayPaint;
	public static Paint grayscalePaint;
	public static Paint gradientFill;
	public static Paint tintPaint;

	public static OutlinedText labelFont;
	public static OutlinedText titleFont;
	public static OutlinedText bodyFont;
	public static OutlinedText scoreFont;
	public static OutlinedText headerFont;
	
	public CanvasPainter(Context context) {
		labelFont = new OutlinedText(context, "Nunito-Bold.ttf", 15, Color.YELLOW, 2, Color.BLACK, 1);
		titleFont = new OutlinedText(context, "Rye-Regular.ttf", 18, Color.WHITE, 2, Color.BLACK, 1);
		titleFont.setShadow(Color.BLACK, 2, 2, 2);
		bodyFont = new OutlinedText(context, "Nunito-Bold.ttf", 15, Color.WHITE, 2, Color.BLACK, 1);
		headerFont = new OutlinedText(context, "Nunito-Bold.ttf", 17, Color.WHITE, 2, Color.BLACK, 2);
		scoreFont = new OutlinedText(context, "CHLORINR.TTF", 15, Color.WHITE, 2, Color.BLACK, 1);
		scoreFont.setShadow(Color.BLACK, 2, 2, 2);
		
		overlayPaint = new Paint();
		// The alpha set here lasts only until the first drawAlphaRect call, which sets its own
		// alpha on every call.
		overlayPaint.setAlpha(160);	
		
		gradientFill = new Paint();
			
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
				
		Paint strokePaint = new Paint();

		pinkStroke =  new Paint();
		pinkStroke.setColor(Color.rgb(255, 0, 138));
		pinkStroke.setStyle(Paint.Style.STROKE);
		pinkStroke.setAntiAlias(true);	
		// Stroke widths use scaleX, so they follow screen width only; on a 720 px wide screen this
		// stroke is 10 / 320 * 720 = 22.5 px.
		pinkStroke.setStrokeWidth(scaleX(10));
		
		yellowStroke =  new Paint();
		yellowStroke.setColor(Color.rgb(241, 245, 69));
		yellowStroke.setStyle(Paint.Style.STROKE);
		yellowStroke.setAntiAlias(true);	
		yellowStroke.setStrokeWidth(scaleX(3));
		
		pinkGradientStroke =  new Paint();
		pinkGradientStroke.setColor(Color.rgb(255, 0, 138));
		pinkGradientStroke.setStyle(Paint.Style.STROKE);
		pinkGradientStroke.setAntiAlias(true);	
		pinkGradientStroke.setStrokeWidth(scaleX(5));
		// The gradient runs from the origin to about 5 design units along each axis, and MIRROR
		// tiling repeats it back and forth. Strokes drawn with this paint therefore show yellow to
		// pink stripes fixed to canvas coordinates rather than to the shape.
		Shader shader = new LinearGradient(0, 0, (IGT_GameActivity.screenWidth * 5 / 320f) + 0.5f, (IGT_GameActivity.screenHeight * 5 / 480f) + 0.5f, Color.YELLOW, Color.rgb(255, 0, 138), Shader.TileMode.MIRROR);
		pinkGradientStroke.setShader(shader);
				
		pinkOutline =  new Paint();
		pinkOutline.setColor(Color.rgb(255, 0, 138));
		pinkOutline.setStyle(Paint.Style.STROKE);	
		pinkOutline.setStrokeWidth(scaleX(10));
		
		yellowOutline =  new Paint();
		yellowOutline.setColor(Color.rgb(241, 245, 69));
		yellowOutline.setStyle(Paint.Style.STROKE);
		yellowOutline.setAntiAlias(true);	
		yellowOutline.setStrokeWidth(scaleX(3));
	
		
		
		bitmapFilterPaint = new Paint();
		bitmapFilterPaint.setFilterBitmap(true);
				
		// The color matrix with 0 saturation will give your image a
		// grayscale look
		ColorMatrix colourMatrix = new ColorMatrix();
		colourMatrix.setSaturation(0);
		// Create a color matrix filter to apply the color matrix
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colourMatrix);
		// Create a paint object that filters bitmap painting via the
		// above filter
		grayscalePaint = new Paint();
		grayscalePaint.setFilterBitmap(true);
		grayscalePaint.setColorFilter(filter);
		
		bitmapPaint = new Paint();
		bitmapPaint .setFilterBitmap(true);
		
		plainBitmapPaint = new Paint();
		plainBitmapPaint .setFilterBitmap(true);
		
		// MULTIPLY with yellow keeps the red and green channels of each bitmap pixel and zeroes
		// blue, so bitmaps drawn with tintPaint come out tinted yellow.
		PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.YELLOW, PorterDuff.Mode.MULTIPLY);
		tintPaint = new Paint();
		tintPaint .setFilterBitmap(true);
		tintPaint.setColorFilter(colorFilter);
		
		trailPath = new Path();
		idlePath = new Path();
	    // The measure is bound to trailPath here, and startTrail and extendTrail call setPath
	    // again after each edit so that the measured length follows the current path.
	    trailMeasure = new PathMeasure(trailPath, false);
	    
	    trailGlow = new Paint();
	    trailGlow.setColor(Color.rgb(255, 255, 128));
		trailGlow.setStyle(Paint.Style.STROKE);
		trailGlow.setStrokeJoin(Paint.Join.ROUND);
		trailGlow.setStrokeWidth((float) (IGT_GameActivity.screenWidth * 2 / 320f) + 0.5f);
		// OUTER blur draws only the halo outside the stroke. trailCore below uses SOLID, which
		// keeps the stroke opaque and adds a blur around it.
		trailGlow.setMaskFilter(new BlurMaskFilter((float) (IGT_GameActivity.screenWidth * 2 / 320f) + 0.5f, BlurMaskFilter.Blur.OUTER));	
		
		trailCore = new Paint();
		trailCore.setColor(Color.WHITE);
		trailCore.setStyle(Paint.Style.STROKE);
		trailCore.setAlpha(255);
		trailCore.setStrokeJoin(Paint.Join.ROUND);			
		trailCore.setStrokeWidth((float) (IGT_GameActivity.screenWidth * 1 / 320f) + 0.5f);	
		trailCore.setMaskFilter(new BlurMaskFilter((float) (IGT_GameActivity.screenWidth * 1 / 320f) + 0.5f, BlurMaskFilter.Blur.SOLID));
		
		
		int w = IGT_GameActivity.screenWidth;
		int h = IGT_GameActivity.screenHeight;
		
		// Example: a 480 x 800 screen gives sqrt(230400 + 640000) = 932.9, truncated to 932.
		screenDiagonal = (int) (Math.sqrt((w * w) + (h * h)));
	}
	
	/**
	 * x, y, right and bottom are coordinates in raw pixels, unscaled.
	 */
	public synchronized static void drawAlphaRect(Canvas canvas, float x, float y, float right, float bottom, int alpha){
		// Setting alpha on the shared paint is why the method is synchronized, and the new alpha
		// stays on overlayPaint after the call.
		overlayPaint.setAlpha(alpha);	
		canvas.drawRect(x, y, right, bottom, overlayPaint);		
	}	
	
	public static int scaleXInt(float size) {
		// Maps a design x value on the 320 wide grid to pixels and rounds to the nearest pixel for
		// non-negative sizes: on a 720 px wide screen, scaleXInt(10) = 22.5 + 0.5, truncated to
		// 23.
		return (int)((size / 320f * IGT_GameActivity.screenWidth) + 0.5f);
	}
	
	public static float scaleX(float size) {
		return size / 320f * IGT_GameActivity.screenWidth;
	}

	public static int scaleYInt(float size) {
		// Same mapping on the 480 high grid: on an 800 px tall screen, scaleYInt(30) = 50 + 0.5,
		// truncated to 50.
		return (int) ((size / 480f * IGT_GameActivity.screenHeight) + 0.5f);
	}
	
	public static float scaleY(float size) {
		return size / 480f * IGT_GameActivity.screenHeight;
	}
	
	/**
	 * The constructor creates these paints. drawGradientCard and drawOutlinedRect change
	 * pinkStroke's colour, and it keeps the last colour passed to either method.
	 */
	public static Paint fillPaint;
	public static Paint pinkStroke;
	public static Paint yellowStroke;
	public static Paint pinkGradientStroke;
	public static Paint pinkOutline;
	public static Paint yellowOutline;
	
	public synchronized static void drawGradientCard(Canvas canvas, float x, float y, float width, float height, float radiusX, float radiusY, int fillStart, int fillEnd, int strokeColor){
		gradientFill.setColor(fillStart);
		float left = scaleX(x);
		float top = scaleY(y);

		float right = left + scaleX(width);
		float bottom = top + scaleY(height);
		
		pinkStroke.setColor(strokeColor);		
		// The gradient spans only 15 design units from the canvas origin and mirrors, so the fill
		// shows repeating diagonal bands anchored to canvas coordinates, not to the card. A new
		// shader is made on each call.
		gradientFill.setShader(new LinearGradient(0, 0, scaleX(15), scaleY(15), fillStart, fillEnd, Shader.TileMode.MIRROR));

		// The wide stroke is drawn first and the fill second. The fill covers the inner half of
		// the stroke, leaving only its outer half visible as a border.
		canvas.drawRoundRect(new RectF(left, top, right, bottom), scaleX(radiusX), scaleY(radiusY), pinkStroke);
		canvas.drawRoundRect(new RectF(left, top, right, bottom), scaleX(radiusX), scaleY(radiusY), gradientFill);
	}
	
	public synchronized static void drawOutlinedRect(Canvas canvas, float x, float y, float width, float height, float radiusX, float radiusY, int fillColor, int strokeColor){
		
		float left = scaleX(x);
		float top = scaleY(y);

		float right = left + scaleX(width);
		float bottom = top + scaleY(height);
		
		pinkStroke.setColor(strokeColor);	
		
		fillPaint.setColor(fillColor);

		canvas.drawRoundRect(new RectF(left, top, right, bottom), scaleX(radiusX), scaleY(radiusY), pinkStroke);
		// Same order as drawGradientCard: the solid fill hides the inner half of the stroke.
		canvas.drawRoundRect(new RectF(left, top, right, bottom), scaleX(radiusX), scaleY(radiusY), fillPaint);
	}
	
	public synchronized static void drawRotatedRect(Canvas canvas, float x0, float y0, float width, float height, float degrees, float xCenter, float yCenter, Paint paint){

		// Each edge is scaled and rounded to whole pixels separately, so right comes from x0 +
		// width rather than from left plus a scaled width. For example, x0 = 10 and width = 100 on
		// a 720 px screen give left 23 and right 248.
		int left = (int) (x0 * IGT_GameActivity.screenWidth / 320f + 0.5f);
		int top = (int) (y0 * IGT_GameActivity.screenHeight / 480f + 0.5f);
		int right = (int) ((x0 + width) * IGT_GameActivity.screenWidth / 320f + 0.5f);
		int bottom = (int) ((y0 + height) * IGT_GameActivity.screenHeight / 480f + 0.5f);

	     RectF rect = new RectF(); 
	     rect.set(left, top, right, bottom);

		// save and restore confine the rotation to this one rectangle; the pivot is given in
		// design coordinates and scaled here.
		canvas.save();
		canvas.rotate(degrees, scaleX(xCenter), scaleY(yCenter));
		canvas.drawRect(rect, paint);
		canvas.restore();
	}
	
	public static Path trailPath;
	public static PathMeasure trailMeasure;
	static Paint trailGlow;
	static Paint trailCore;
	public static Path idlePath;
	
	public synchronized static void startTrail(float x, float y, float cx, float cy){

		// Resetting first drops the previous swipe, so each trail starts as a single point.
		trailPath.reset();
		trailPath.moveTo(x, y);
		trailMeasure.setPath(trailPath, false);
	}
	
	public synchronized static void extendTrail(float x, float y){	

		// Coordinates are used as given, in screen pixels, with no scaling.
		trailPath.lineTo(x, y);				
		trailMeasure.setPath(trailPath, false);
	}
	
	public synchronized static void clearTrail(){	
		trailPath.reset();				
	}
	
	public synchronized static void drawTrail(Canvas canvas){
		// The glow is drawn before the core so the white core sits on top of its halo.
		canvas.drawPath(trailPath, trailGlow);
		canvas.drawPath(trailPath, trailCore);
	}
	
	public synchronized static void drawDot(Canvas canvas, float x0, float y0, float radius, int fillColor){

	     // A new Paint per call leaves the shared paints untouched. The radius is scaled by width
	     // only, which keeps the dot round.
	     Paint paint = new Paint(); 
	     paint.setColor(fillColor);
		canvas.drawCircle(scaleX(x0), scaleY(y0), scaleX(radius), paint);
	}
	
	public static int screenDiagonal;
	public static int scaleByDiagonal(float size){
		// Divides by the diagonal computed in the constructor. With a 932 px diagonal,
		// scaleByDiagonal(100) = 57600 / 932 = 61.8, truncated to 61. Before the constructor runs
		// the diagonal is 0, the float division gives infinity for a positive size, and the cast
		// yields Integer.MAX_VALUE.
		return (int) (size * 576f / screenDiagonal);
	}
}
