/*
 * Builds and shows a full-screen overlay that loads a web page of other games in a WebView, sized
 * and placed from the screen's pixel dimensions. build must run first: it creates the views,
 * stores the context and parent layout in static fields, and assembles the page URL from this
 * app's package name, matching installed package names and the screen width. show adds the overlay
 * to the stored parent layout and hide removes it; the close button calls hide. Store links opened
 * in the page are handed to the market app, and the page is then reloaded.
 */
package com.ralrozo.an.commonlibrary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

public class MoreGamesPopup {

	/**
	 * Tracks whether the overlay is attached; show sets it, hide and build clear it.
	 */
	private static boolean visible = false;
	
	static RelativeLayout parentLayout;
	//Popup size as a fraction of the screen
	static float widthRatio=0.84f;
	//Popup margin as a fraction of the screen
	static float marginRatio=.08f;
	
	private static RelativeLayout container,webContainer;
	private static ImageView backgroundImage;
	private static Button closeButton;
	private static Context context;
	
	/**
	 * Each build sets moreGamesUrl to this address with its own query parameters.
	 */
	static final String moreGamesBaseUrl="https://moregames.example/mobileads/moregames/an/an_moregames_v2.php?";
	/**
	 * Kept so the page-start handler can reload the list after sending a store link out.
	 */
	static String moreGamesUrl;
	static String installedApps;
	
	/**
	 * Takes the text between "?id=" and the first "&", or the end when no "&" follows.
	 */
	private static String extractGameId(String source){
		String id;
		// Example: "...details?id=com.x.y&hl=en" becomes "com.x.y&hl=en" once everything up to and
		// including "?id=" is removed, then "com.x.y" once the text from "&" on is removed.
		id=source.replace(source.substring(0, source.indexOf("?id=")+4), "");
		if (id.contains("&"))
			id=id.replace(id.substring(id.indexOf("&"),id.length()), "");
		return id;
	}
	
	public static boolean isVisible(){ return visible; }
	
	/**
	 * Needs build to have run, since the container and parent layout are set there.
	 */
	public static void show(){
		parentLayout.addView(container);
		container.setVisibility(View.VISIBLE);
		visible=true;
	}
	
	public static void build(Context context,int closeButtonDrawableId, int backgroundDrawableId, RelativeLayout parentLayout){
		DisplayMetrics metrics= new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		int screenWidth = metrics.widthPixels,screenHeight=metrics.heightPixels;
		
		MoreGamesPopup.parentLayout=parentLayout;
				
		// Both sides use 0.84 and both margins 0.08, so the popup is centred: 0.08 + 0.84 + 0.08 =
		// 1. On a screen 1080 pixels wide, width is 907 and marginLeft is 86.
		int width	= Math.round(screenWidth	* widthRatio),
			height	= Math.round(screenHeight	* widthRatio),
			marginLeft	= Math.round(screenWidth	* marginRatio),
			marginTop	= Math.round(screenHeight	* marginRatio);

		MoreGamesPopup.context=context;
		container = new RelativeLayout(context);		
		webContainer = new RelativeLayout(context);		
		backgroundImage = new ImageView(context);
		closeButton = new Button(context);
		
		int closeButtonSize = Math.round(screenWidth * 0.09375f);
		
		closeButton.setBackgroundResource(closeButtonDrawableId);
		RelativeLayout.LayoutParams closeButtonLayout=new RelativeLayout.LayoutParams(closeButtonSize, closeButtonSize);
		int closeButtonHalf=closeButtonSize/2;
		// Puts the centre of the close button on the popup's top-right corner.
		closeButtonLayout.leftMargin=marginLeft+width-closeButtonHalf;
		closeButtonLayout.topMargin=marginTop-closeButtonHalf;
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v){
				hide();
			}
		});
		
		//Make a list of installed apps
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		installedApps=new String();
		for (ApplicationInfo packageInfo : packages) {			
			String appName=packageInfo.packageName;
			// Only package names containing either substring are kept; "com.ralrozo.an.poker" adds
			// "poker~".
			if (appName.contains("ralrozo")||appName.contains("igt")){
				installedApps+=appName.replace("com.ralrozo.an.", "")+"~";
			}
		}
		
		container.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
		container.setBackgroundColor(Color.argb(180, 0, 0, 0));
		
		RelativeLayout.LayoutParams backgroundLayout=new RelativeLayout.LayoutParams(width, height);
		backgroundLayout.leftMargin=marginLeft;
		backgroundLayout.topMargin=marginTop;
				
		backgroundImage.setImageResource(backgroundDrawableId);
		int titleWidth=Math.round(screenWidth * 0.509375f);
		int titleHeight=Math.round(screenHeight	* 0.072916664f);

		// Centres the title strip over the popup and rests it just above the popup's top edge.
		int margin=width/2-titleWidth/2;
		RelativeLayout.LayoutParams titleLayout=new RelativeLayout.LayoutParams(titleWidth,titleHeight);
		titleLayout.leftMargin=marginLeft+margin;
		titleLayout.topMargin=marginTop-titleHeight;	
				
		WebView wv = new WebView(context);        
		String sourceId=context.getPackageName().replace("com.ralrozo.an.", "");		
		
		moreGamesUrl=moreGamesBaseUrl+"src="+sourceId+"&insts="+installedApps+"&w="+screenWidth;
		
		wv.loadUrl(moreGamesUrl);
		wv.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				// Returning false lets the WebView load every link itself, so onPageStarted sees
				// store links.
				return false;
			}
			
			@Override 
			public void onPageFinished(WebView view,String url){
			}
			
			@Override 
			public void onPageStarted(WebView view,String url,Bitmap bitmap){
				// Opens the store app for the game ID in the link, then reloads the list so the
				// popup does not stay on the store web page.
				if (url.contains("play.google")){
					String mainURL="market://details?id="+extractGameId(url);
					Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(mainURL));
					try {
						MoreGamesPopup.context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace(); // no store app
					}
		            wv.loadUrl(moreGamesUrl);
				}
			}
		});
		
		// The page fills the popup.
		RelativeLayout.LayoutParams layout=new RelativeLayout.LayoutParams(width, height);
		webContainer.addView(wv,layout);

		// The close button is added last, so it is drawn above the image and the page.
		container.addView(backgroundImage,titleLayout);
		container.addView(webContainer,backgroundLayout);
		container.addView(closeButton,closeButtonLayout);
		
		// A rebuilt overlay is not yet attached, so it stays hidden until show is called.
		visible=false;
	}

	public static void hide(){
		// Detaching from the parent is what removes the overlay from the screen; show attaches it
		// again.
		parentLayout.removeView(container);
		container.setVisibility(View.INVISIBLE);
		visible=false;
	}
}
