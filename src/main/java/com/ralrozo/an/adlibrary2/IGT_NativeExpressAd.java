/*
 * Wraps one native express ad view that can be shown, hidden and loaded, and shares load state and
 * height through static fields. Showing resumes the view before making it visible, and hiding
 * pauses it after making it gone. Both do nothing when bShowNativeAd is false.
 */
package com.ralrozo.an.adlibrary2;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Instances come only from create, since the constructor is private.
 */
public class IGT_NativeExpressAd {
	NativeExpressAdView adView;
	/**
	 * Count of failed loads in a row, increased and reset by NativeAdListener.
	 */
	public int nFailedCount = 0;
	public static int adHeight;
	public static boolean bShowNativeAd = true;
	public static boolean bAdLoaded = false;
	private IGT_NativeExpressAd(){
		
	}
	static IGT_NativeExpressAd create(NativeExpressAdView adView)
	{
		IGT_NativeExpressAd nativeAd = new IGT_NativeExpressAd();
		nativeAd.adView = adView;
		return nativeAd;
	}
	final void loadAd()
	{
		AdRequest adReq = new AdRequest.Builder().build();
		adView.loadAd(adReq);
	}
	
	final void handlerShowAd()
	{
		if(bShowNativeAd) {
			if(adView!=null && adView.getVisibility()==View.GONE) {
				adView.resume();
				adView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	final void handleHideAd()
	{
		if(bShowNativeAd) {
			if(adView!=null && adView.getVisibility()==View.VISIBLE) {
				adView.setVisibility(View.GONE);
				adView.pause();
			}
		}
	}
}
