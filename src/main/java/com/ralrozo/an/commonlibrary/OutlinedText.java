package com.ralrozo.an.commonlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Draws text as a stroke pass under a fill pass; both paints must keep the same size, typeface and
 * alignment or the outline drifts off the glyphs.
 */
public class OutlinedText {
	protected Paint strokePaint;
	protected Paint fillPaint;
	protected boolean outlineEnabled=true;
	
	/**
	 * @param fontAsset	name of font , if empty use system
	 * @param textSize Size of the text, in pixels. Will be scaled for device screen
	 * @param fillColor color of fill
	 * @param strokeWidth Width of outline, in pixels. Will be scaled for device screen
	 * @param strokeColor color of stroke. If alpha is zero, outlined text disabled and saves some draw time
	 * @param alignment 0 left, 1 middle, 2 right
	 */
	public OutlinedText(Context context,String fontAsset,float textSize,int fillColor,float strokeWidth, int strokeColor,int alignment)	{
		fillPaint=new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setTextSize(ScaledBitmapCache.scaleX(textSize));
		fillPaint.setColor(fillColor);
		
		strokePaint=new Paint();
		strokePaint.setAntiAlias(true);
		// Copies the already scaled size, so the stroke matches the fill without scaling twice.
		strokePaint.setTextSize(fillPaint.getTextSize());
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(strokeColor);
		strokePaint.setStrokeWidth(ScaledBitmapCache.scaleX(strokeWidth));
		// A fully transparent stroke would draw nothing, so its pass is skipped. The alpha of the
		// color passed in here is the only thing checked; setOutlineEnabled can turn it back on.
		if (Color.alpha(strokeColor)==0)
			outlineEnabled=false;
		
		// A null or empty name keeps the default typeface, and a font that fails to load is
		// ignored the same way.
		if (fontAsset!=null && fontAsset.length()>0) {
			try {
				Typeface tf = Typeface.createFromAsset(context.getAssets(), fontAsset);
				fillPaint.setTypeface(tf);
				strokePaint.setTypeface(tf);
			} catch (Exception e) {}
		}
		
		// Any value other than 0, 1 or 2 keeps the Paint default, which is left.
		switch (alignment) {
		case 0:
			fillPaint.setTextAlign( android.graphics.Paint.Align.LEFT );
			strokePaint.setTextAlign( android.graphics.Paint.Align.LEFT );
			break;
		case 1:
			fillPaint.setTextAlign( android.graphics.Paint.Align.CENTER );
			strokePaint.setTextAlign( android.graphics.Paint.Align.CENTER );
			break;
		case 2:
			fillPaint.setTextAlign( android.graphics.Paint.Align.RIGHT );
			strokePaint.setTextAlign( android.graphics.Paint.Align.RIGHT );
			break;
		}
		
		bounds=new Rect();
	}
	
	Rect bounds;
	
	public void drawText(Canvas canvas,String text,float x,float y)
	{
		// Coordinates are scaled before the null check, so a null text still costs the scaling
		// calls and then draws nothing.
		x=ScaledBitmapCache.scaleXRounded(x);
		y=ScaledBitmapCache.scaleYRounded(y);
		
		
		if (text==null)	//Nothing to draw when text is null
			return;
		
		// Stroke first and fill second, so the fill covers the inner half of the stroke and only
		// the outer edge shows.
		if (outlineEnabled)
			canvas.drawText(text, x, y, strokePaint);
		
		canvas.drawText(text, x, y, fillPaint);
	}
	
	/**
	 * Throws on null text. Uses the stroke paint when the outline is on; the result is the glyph
	 * bounds width and does not add the stroke width.
	 */
	public float measureWidth(String text)
	{
		if (outlineEnabled)
			strokePaint.getTextBounds(text, 0, text.length(), bounds);	//Should we consider strokewidth here? and align?
		else
			fillPaint.getTextBounds(text, 0, text.length(), bounds);
		return Math.abs(bounds.width());
	}
	
	/**
	 * Always measures with the fill paint, whatever the outline state.
	 */
	public float measureHeight(String text)
	{
		fillPaint.getTextBounds(text, 0, text.length(), bounds);	//Should we consider strokewidth here? and align?
		return Math.abs(bounds.height());
	}
	
	public void drawTextSized(Canvas canvas,float x,float y,float size,String text)
	{
		x=ScaledBitmapCache.scaleXRounded(x);
		y=ScaledBitmapCache.scaleYRounded(y);
		
		if (text==null)	//Nothing to draw when text is null
			return;
		
		// The new size stays on the paints after the call and affects every later draw and
		// measure.
		fillPaint.setTextSize(ScaledBitmapCache.scaleX(size));
		
		if (outlineEnabled) {
			// The stroke size is synced only when the outline is on; otherwise it keeps its old
			// size until a later call with the outline on.
			strokePaint.setTextSize(fillPaint.getTextSize());		
			canvas.drawText(text, x, y, strokePaint);
		}
		
		canvas.drawText(text, x, y, fillPaint);
	}
	
	public void drawTextSizedColored(Canvas canvas,String text,float x,float y,float size,int color)
	{
		x=ScaledBitmapCache.scaleXRounded(x);
		y=ScaledBitmapCache.scaleYRounded(y);
				
		if (text==null)	//Nothing to draw when text is null
			return;

		// The fill color also persists for later draws; the stroke color is left unchanged.
		fillPaint.setColor(color);
		fillPaint.setTextSize(ScaledBitmapCache.scaleX(size));
		
		if (outlineEnabled) {
			strokePaint.setTextSize(fillPaint.getTextSize());
		
			canvas.drawText(text, x, y, strokePaint);
		}
		
		canvas.drawText(text, x, y, fillPaint);
	}
	
	
	@Deprecated
	public void drawStyledText(Canvas canvas,String text,float x,float y,float size,int color,float outline,int outlineColor,int fillAlpha,int outlineAlpha,int alignment)
	{
		x=ScaledBitmapCache.scaleXRounded(x);
		y=ScaledBitmapCache.scaleYRounded(y);
		
		// Size, colors, stroke width, alpha and alignment all stay on the shared paints after this
		// call. Unlike the other draw methods, there is no null check on text here.
		fillPaint.setTextSize(ScaledBitmapCache.scaleX(size));
		strokePaint.setTextSize(fillPaint.getTextSize());
		fillPaint.setColor(color);
		strokePaint.setColor(outlineColor);
		strokePaint.setStrokeWidth(ScaledBitmapCache.scaleX(outline));
		// setAlpha after setColor replaces the alpha of the given color, so fillAlpha and
		// outlineAlpha take precedence.
		strokePaint.setAlpha(outlineAlpha);
		fillPaint.setAlpha(fillAlpha);
		
		switch (alignment) {
		case 0:
			fillPaint.setTextAlign( android.graphics.Paint.Align.LEFT );
			strokePaint.setTextAlign( android.graphics.Paint.Align.LEFT );
			break;
		case 1:
			fillPaint.setTextAlign( android.graphics.Paint.Align.CENTER );
			strokePaint.setTextAlign( android.graphics.Paint.Align.CENTER );
			break;
		case 2:
			fillPaint.setTextAlign( android.graphics.Paint.Align.RIGHT );
			strokePaint.setTextAlign( android.graphics.Paint.Align.RIGHT );
			break;
		}
		
		if (outlineEnabled)
			canvas.drawText(text, x, y, strokePaint);
		
		canvas.drawText(text, x, y, fillPaint);
	}
	
	/**
	 * Draws multiline text.
	 * @param text String that will get split by "\n"
	 * @param x X position of first line
	 * @param y Start Y position of first line.
	 * @param gap Gap between lines
	 */
	public void drawMultiline(Canvas canvas,String text,float x,float y,float gap)
	{
		x=ScaledBitmapCache.scaleXRounded(x);
		y=ScaledBitmapCache.scaleYRounded(y);
		// Throws on null text. A trailing "\n" adds no empty line, because split drops trailing
		// empty strings.
		String[] lines=text.split("\n");
		for (String line:lines) {
			if (outlineEnabled)
				canvas.drawText(line, x, y, strokePaint);
			canvas.drawText(line, x, y, fillPaint);
			
			// The line step is the fill height of "AA" at the current size plus the scaled gap; it
			// leaves no room for descenders.
			y+=measureHeight("AA");	//Height of capitals, descenders not included
			y+=ScaledBitmapCache.scaleX(gap);	//gap
		}
	}
	
	/**
	 * Draws multiline text.
	 * @param text String that will get split by "\n"
	 * @param x X position of first line
	 * @param y Start Y position of first line.
	 * @param gap Gap between lines
	 * @param size - text size
	 * @param color - text fill color
	 */
	public void drawMultilineSized(Canvas canvas,String text,float x,float y,float gap,float size,int color)
	{
		x=ScaledBitmapCache.scaleXRounded(x);
		y=ScaledBitmapCache.scaleYRounded(y);
		String[] lines=text.split("\n");
		
		fillPaint.setTextSize(ScaledBitmapCache.scaleX(size));
		fillPaint.setColor(color);
		
		// The stroke size is only synced when the outline is on, the same as in drawTextSized.
		if (outlineEnabled)
			strokePaint.setTextSize(fillPaint.getTextSize());
		
		
		for (String line:lines) {
			if (outlineEnabled)
				canvas.drawText(line, x, y, strokePaint);
			canvas.drawText(line, x, y, fillPaint);
			
			y+=measureHeight("AA");	//Height of capitals, descenders not included
			y+=ScaledBitmapCache.scaleX(gap);	//gap
		}
	}
	
	/**
	 * Sets a shadow layer on the outline paint. Sizes and offsets are scaled for the device screen.
	 */
	public void setShadow(int shadowColor,float shadowSize,float shadowXOffset,float shadowYOffset )
	{
		// The shadow goes on the stroke paint only, so it is not drawn while the outline is off.
		strokePaint.setShadowLayer(ScaledBitmapCache.scaleX(shadowSize), ScaledBitmapCache.scaleX(shadowXOffset),ScaledBitmapCache.scaleY(shadowYOffset), shadowColor);
	}
	
	public void setOutlineEnabled(boolean value)
	{
		outlineEnabled=value;
	}

}
