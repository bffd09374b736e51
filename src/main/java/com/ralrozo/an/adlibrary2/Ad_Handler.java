/*
 * Static entry points that an app calls to drive banner, interstitial and rewarded-video ads. Each
 * call forwards to the single banner object held by IGT_Ad_BannerManger or the interstitial data
 * object held by IGT_Ad_IntsData, and most are guarded by null checks and the isOnOrAboveApi9
 * check, so they do nothing before setup. Call ad_ban_init before the banner methods and
 * ad_ints_init before the interstitial and panel methods. The lifecycle hooks (pause, resume, back
 * press) are meant to be called from the matching Activity callbacks.
 */
package com.ralrozo.an.adlibrary2;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

public class Ad_Handler {
	public static void ad_RewardVideo_init(Activity activity, String ASTUDIOVIDEOID, int MAINVIDEOADSKIPINTERVAL, String DEFAULTAD_PLACEMENT_NAME)
	{
		IGT_Ad_RewardVideoAdManager.init(activity, ASTUDIOVIDEOID, MAINVIDEOADSKIPINTERVAL, DEFAULTAD_PLACEMENT_NAME);
	}
	public static void ad_all_onPause(Context context)
	{
		if ( IGT_Ad_BannerManger.getBannerObj()!=null && IGT_Ad_IntsData.isOnOrAboveApi9() )
		{IGT_Ad_BannerManger.getBannerObj().onPause();}
	}

	/**
	 * Returns false unless the V3 panel exists and its showing flag is set; then the result of its
	 * onBackPressed() is returned.
	 */
	public static boolean ad_all_onBackPressed()
	{
		boolean bRet = false;
		if ( IGT_Ad_IntsData.getIntsDataObj()!=null && IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3()!=null && IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().isShowing )
		{
			bRet = IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().onBackPressed();
		}
		return bRet;
	}

	public static void ad_all_onResume(Context context)
	{
		if ( IGT_Ad_BannerManger.getBannerObj()!=null && IGT_Ad_IntsData.isOnOrAboveApi9() )
		{IGT_Ad_BannerManger.getBannerObj().onResume();}
	}

	public static void ad_all_InApp_Hide()
	{
		//Remove All Ads
		if ( IGT_Ad_BannerManger.getBannerObj()!=null && IGT_Ad_IntsData.isOnOrAboveApi9() )
		{IGT_Ad_BannerManger.getBannerObj().inApp_HideAllViews();}
	}

	/**
	 * Creates a new banner object, replacing any earlier one, then configures it. The one small
	 * unit id is passed for all three sizes, so preferedWidth (in pixels) only changes the AdSize
	 * chosen. screenHeight becomes the height used to place the banner near the bottom in
	 * portrait.
	 */
	public static void ad_ban_init(Activity activity,  String smallAdUnitId, int preferedWidth, int screenHeight)
	{
        if ( IGT_Ad_IntsData.isOnOrAboveApi9() ) {
            IGT_Ad_BannerManger.createBannerObj(activity);
            // For Medium and Large Ad we are using the same small ad id
            IGT_Ad_BannerManger.getBannerObj().infoAdMobMediation(activity, smallAdUnitId, smallAdUnitId,smallAdUnitId, preferedWidth,screenHeight);
        }
	}

	/**
	 * Returns null once bShowBannerAd is false, for example after in-app removal, or before
	 * ad_ban_init; callers must null-check before using it in addView.
	 */
	public static RelativeLayout.LayoutParams ad_ban_getAdParams()
	{
		if ( IGT_Ad_BannerManger.bShowBannerAd && IGT_Ad_IntsData.isOnOrAboveApi9() && IGT_Ad_BannerManger.getBannerObj()!=null && IGT_Ad_BannerManger.getBannerObj().getAdParams()!=null )
		{return IGT_Ad_BannerManger.getBannerObj().getAdParams();}
		else
		{return null;}
	}

	/**
	 * Same guards as ad_ban_getAdParams: the view is returned only while banners are enabled and a
	 * banner object exists.
	 */
	public static AdView ad_ban_getAdView()
	{
		if ( IGT_Ad_BannerManger.bShowBannerAd && IGT_Ad_IntsData.isOnOrAboveApi9()  && IGT_Ad_BannerManger.getBannerObj()!=null && IGT_Ad_BannerManger.getBannerObj().getAdView()!=null )
		{return IGT_Ad_BannerManger.getBannerObj().getAdView();}
		else
		{return null;}
	}

	public static void ad_ban_hideAdView()
	{
		if ( IGT_Ad_BannerManger.getBannerObj()!=null && IGT_Ad_IntsData.isOnOrAboveApi9() )
		{IGT_Ad_BannerManger.getBannerObj().hideAd();}
	}

	public static void ad_ban_showAdView()
	{
		if ( IGT_Ad_BannerManger.getBannerObj()!=null && IGT_Ad_IntsData.isOnOrAboveApi9() )
		{
			IGT_Ad_BannerManger.getBannerObj().showAd();
		}
	}

	public static void ad_panelints_initV3(Context context,
										   int navBarHeight, RelativeLayout adLayout, String adunit, int randNumber)
	{
		// Dereferences getIntsDataObj() without a null guard, so ad_ints_init must have run first.
		IGT_Ad_IntsData.getIntsDataObj().createPanelobjV3(context,navBarHeight, adLayout,adunit, randNumber);
	}

	public static void ad_ints_init(Context context, String admobidKey, String sURI)
	{
		// The helper's static uri is set before the interstitial data object is created.
		IGT_Ad_IntsDataHelper.uri = sURI;
		IGT_Ad_IntsData.createIntsDataObj(context);
		if ( IGT_Ad_IntsData.isOnOrAboveApi9() )
		{
			IGT_Ad_IntsData.getIntsDataObj().infoAdMobMedInts(context, admobidKey);
		}
	}

	static public void ad_ints_displayAd()
	{
		// While the V3 panel has its showing flag set, no interstitial is shown or loaded.
		if ( IGT_Ad_IntsData.getIntsDataObj()!=null && IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3()!=null && IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().isShowing )
		{}
		else
		{
			// Shows or loads an interstitial only when the data object exists and the
			// isOnOrAboveApi9 check passes.
			if ( IGT_Ad_IntsData.getIntsDataObj()!=null && IGT_Ad_IntsData.isOnOrAboveApi9() )
			{
				IGT_Ad_IntsData.getIntsDataObj().showOrLoadIntsByHandler();
			}
		}
	}

	/**
	 * Unlike ad_ints_displayAd, this checks neither the V3 panel flag nor isOnOrAboveApi9; whether
	 * an exit ad shows depends only on isTimeToShowExitAd().
	 */
	public static void ad_ints_show_exit_ad()
	{
		if (  IGT_Ad_IntsData.getIntsDataObj()!=null && IGT_Ad_IntsData.getIntsDataObj().isTimeToShowExitAd() )
		{IGT_Ad_IntsData.getIntsDataObj().showIntsByHandler();}
	}

    /**
     * Counts a network that is still connecting as connected. With no active network,
     * getActiveNetworkInfo() gives null and the result is false.
     */
    public static boolean hasInternetConn(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }

        return false;
    }

	/**
	 * Stores the listener statically on IGT_Ad_IntsDataHelper, so it applies to every later
	 * interstitial call.
	 */
	public static void ad_ints_skip_setIgtAdListener(IGT_Ad_IntsDataHelper.IGT_IntsAdListener igtAdListener)
	{
		IGT_Ad_IntsDataHelper.setIgtAdListener(igtAdListener);
	}
}
