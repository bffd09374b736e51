package com.ralrozo.an.commonlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import java.util.ArrayList;

/**
 * A single global toast. init must run before configure, show or draw, and a new show replaces the
 * current message.
 */
public class ToastMessage {	
	protected static Paint backgroundPaint,borderPaint,textPaint;
	protected static int lineHeight,alpha;
	protected static boolean active;
	protected static ArrayList<String>lines;
	protected static RectF bounds;
	protected static long showTime;	//Time in milliseconds when message was shown
	protected static long lastFrameTime;	//Time in milliseconds of last frame
	protected static int displayDuration;	//Time in milliseconds to display for
	
	public static Context appContext;
	
	public static void init(Context context)
	{
		appContext=context;
		
		borderPaint=new Paint();
		borderPaint.setStyle(Paint.Style.FILL);
		borderPaint.setStrokeWidth(ScaledBitmapCache.scaleXRounded(2));
		borderPaint.setColor(Color.rgb(0x00, 0x00, 0x00));	//Replaced if configure is called
		borderPaint.setAntiAlias(true);
		
		backgroundPaint=new Paint();
		backgroundPaint.setColor(Color.rgb(0x00, 0x00, 0x00));
		
		textPaint=new Paint();
		textPaint.setTextSize(ScaledBitmapCache.scaleXRounded(15));
		textPaint.setShadowLayer(ScaledBitmapCache.scaleXRounded(1), ScaledBitmapCache.scaleXRounded(1), ScaledBitmapCache.scaleYRounded(1), Color.BLACK);
		textPaint.setColor(Color.rgb(0xFF, 0xFF, 0xFF));
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		
		Rect r=new Rect();
		textPaint.getTextBounds("A", 0, 1, r);
		lineHeight=Math.abs(r.bottom-r.top);
		
		active=false;
		lines=new ArrayList<String>();
		bounds=new RectF();
		alpha=255;
		lastFrameTime=System.currentTimeMillis();
	}
		
	public static void resetAlpha(){
		backgroundPaint.setAlpha(255);
		borderPaint.setAlpha(255);
		textPaint.setAlpha(255);
		alpha=255;
	}
	
	/**
	 * @param backgroundColor Color for inner notice box
	 * @param gradientColor1 Border color, top of the gradient
	 * @param gradientColor2 Bottom color of the border gradient
	 * @param strokeWidth width of outline stroke
	 * @param linearGradient Whether to apply a vertical gradient to the border
	 * @param textFont font file to use
	 */
	public static void configure(int backgroundColor,int gradientColor1,int gradientColor2, int strokeWidth,boolean linearGradient,String textFont)
	{
		backgroundPaint.setColor(backgroundColor);
		borderPaint.setColor(gradientColor1);
		// The border becomes a stroke outline here; before configure, it is a solid black fill
		// drawn over the background.
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(ScaledBitmapCache.scaleXRounded(strokeWidth));
		
		if (linearGradient)
			borderPaint.setShader(new LinearGradient(0, 0, 0, ScaledBitmapCache.scaleY(50), gradientColor1, gradientColor2, Shader.TileMode.MIRROR));
		
		if (textFont!=null && textFont.length()>0) {
			try {
				Typeface tf = Typeface.createFromAsset(appContext.getAssets(), textFont);
				textPaint.setTypeface(tf);
			} catch (Exception e) {}
		}
	}
	
	public static void draw(Canvas canvas){
		if (active)	{
			long deltaTime=System.currentTimeMillis()-lastFrameTime;
			// A frame gap over 300 ms counts as 25 ms, so a stall does not make the fade jump.
			if (deltaTime>300)
				deltaTime=25;	//Clamp long gaps between frames
			
			lastFrameTime=System.currentTimeMillis();			
			
			canvas.drawRoundRect(bounds, ScaledBitmapCache.scaleXRounded(6),  ScaledBitmapCache.scaleYRounded(6), backgroundPaint);	//X radius,Y radius, paint
			canvas.drawRoundRect(bounds, ScaledBitmapCache.scaleXRounded(6),  ScaledBitmapCache.scaleYRounded(6), borderPaint);
			
			//Fade
			if (System.currentTimeMillis()-showTime>displayDuration*.75) {	//Wait 75% time before fading
				// Alpha drops over the last quarter of the duration. For example, with 2000 ms the
				// fade lasts 500 ms at 0.51 per ms, so a 25 ms frame lowers alpha by 12.
				alpha-= (int) ((255/(displayDuration*.25))*(deltaTime));
				if (alpha<0) alpha=0;
				backgroundPaint.setAlpha(alpha);
				borderPaint.setAlpha(alpha);
				textPaint.setAlpha(alpha);
			}
			
			int y=Math.round(bounds.top+ScaledBitmapCache.scaleYRounded(5)+lineHeight);
			int gap=lineHeight+ScaledBitmapCache.scaleYRounded(5);
			for (int i=0;i<lines.size();i++){ 
				canvas.drawText(lines.get(i), ScaledBitmapCache.screenWidth/2, y, textPaint);
				y+=gap;
			}
			
			if (alpha<=0) active=false;
		}
	}
	
	/**
	 * @param message String you want to show
	 * @param duration number of milliseconds to display for (fade out is last 25% of time)
	 */
	public static void show(String message,int duration)
	{
		Rect r=new Rect();
		textPaint.getTextBounds(message,0,message.length(),r);
		// lineHeight comes from the whole message's bounds, so descenders make it taller. This
		// line throws on null before the empty check is reached.
		lineHeight=Math.abs(r.bottom-r.top);
		
		if (message.trim().length()==0) return;	//Don't bother if there is no string
		
		lines.clear();
		active=true;
		showTime=System.currentTimeMillis();
		displayDuration=duration;
		//Break into lines
		String[]split=message.split(" ");
		String line=new String("");
		for (int i=0;i<split.length;i++) {
			// Words are packed into lines narrower than a scaled 275 px. A single longer word is
			// still kept, on a line of its own.
			if (line.length()==0 || textPaint.measureText(line+split[i])<ScaledBitmapCache.scaleXRounded(275)) { 
				line+=split[i]+" ";
			} else {	//Make a new line
				lines.add(line);
				line=new String(split[i]+" ");
			}
		}
		
		if (lines.size()==0) //Message was very short
			lines.add(message);
		else {	//Did we leave at the last line?
			if (line.trim().length()!=0) {
				lines.add(line);
			}
		}			
		
		//Measure lines
		int y=0,maxWidth=0;
		for (String s:lines){
			y+=lineHeight+ScaledBitmapCache.scaleYRounded(5);
			if (textPaint.measureText(s)>maxWidth)
				maxWidth=Math.round(textPaint.measureText(s));
		}
		y+=ScaledBitmapCache.scaleYRounded(5)*2;
		bounds.left=Math.round(ScaledBitmapCache.screenWidth/2-maxWidth/2.0f)-ScaledBitmapCache.scaleXRounded(5);
		// The box sits with its bottom at the vertical centre of the screen and grows upwards.
		bounds.top=ScaledBitmapCache.screenHeight/2-y;
		bounds.right=Math.round(ScaledBitmapCache.screenWidth/2+maxWidth/2f)+ScaledBitmapCache.scaleXRounded(5);
		bounds.bottom=ScaledBitmapCache.screenHeight/2;
		
		resetAlpha();
	}
	
	public static void hide(){
		active=false;
		lines.clear();
	}

}
