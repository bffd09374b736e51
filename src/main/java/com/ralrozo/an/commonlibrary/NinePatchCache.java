package com.ralrozo.an.commonlibrary;

import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;

import java.util.HashMap;

/**
 * Caches NinePatch drawables by resource ID and draws them scaled for the screen.
 */
public class NinePatchCache {
	private static HashMap<Integer,NinePatchDrawable>drawables=new HashMap<Integer, NinePatchDrawable>();
	
	/**
	 * Cache a NinePatch for later drawing
	 * @param drawableId
	 */
	public static void cacheDrawable(int drawableId)
	{
		// Each id is loaded once; the cast throws if the resource is not a nine-patch.
		if (!drawables.containsKey(drawableId)) {
			NinePatchDrawable drawable= (NinePatchDrawable) ScaledBitmapCache.getContext().getResources().getDrawable(drawableId);
			drawables.put(drawableId, drawable);
		}
	}
	
	/**
	 * Draw a stretched NinePatchDrawable to the canvas
	 * @param canvas Android Canvas to use to draw NinePatch
	 * @param drawableSmallId drawable to use on screens 480 pixels wide or less
	 * @param drawableId normal size drawable
	 * @param x X position to put NinePatch
	 * @param y Y position to put NinePatch
	 * @param width width of NinePatch
	 * @param height height of NinePatch
	 */
	public static void drawNinePatch(Canvas canvas,int drawableSmallId,int drawableId,float x,float y,float width,float height)
	{
		x=ScaledBitmapCache.scaleXRounded(x);
		y=ScaledBitmapCache.scaleYRounded(y);
		width=ScaledBitmapCache.scaleXRounded(width);
		height=ScaledBitmapCache.scaleYRounded(height);
		
		NinePatchDrawable d = drawables.get(drawableId);
		// The cached normal drawable must exist. The small one is not checked: if it is uncached
		// on a screen 480 px wide or less, d is null and setBounds throws.
		if (d==null)
			return;
		
		if (ScaledBitmapCache.getScreenWidth() <= 480)
			d= drawables.get(drawableSmallId);
		
		// Inputs are already rounded, so this Math.round mainly converts to int.
		d.setBounds(Math.round(x), Math.round(y), Math.round(x+width), Math.round(y+height));
		d.draw(canvas);
	}

}
