/*
 * Manages one banner AdView through a static instance. infoAdMobMediation initializes Mobile Ads,
 * picks the banner size from the preferred pixel width, builds bottom-anchored layout params and
 * creates a Handler. The public show, hide, request and in-app methods only post message codes (1,
 * 2, 3, 0) to that Handler, and private handlers then change the view on the Handler's thread.
 * Before infoAdMobMediation runs, the Handler is null and these messages are dropped. The static
 * bShowBannerAd works as a global switch that every handler checks except the in-app removal
 * handler.
 */
package com.ralrozo.an.adlibrary2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class IGT_Ad_BannerManger {

    /**
     * Shared by all instances and read by Ad_Handler. handlerInAppRemoveAd sets it to false, and
     * no code here sets it back to true.
     */
    public static boolean bShowBannerAd = true;
    public RelativeLayout.LayoutParams adParams;// used to print out Ads on screen
    public AdView adView = null;
    /**
     * Becomes true only when in-app removal actually hid a visible view, after which
     * inApp_HideAllViews posts nothing. infoAdMobMediation resets it.
     */
    public boolean bHideViewCalledOnce = false;
    Handler viewHandler;
    /**
     * Placeholder density and height until infoAdMobMediation replaces them with the display
     * density and the caller's preferred height.
     */
    float fDpScaleFact = 1.5f;
    float fScreenHeight = 480;
    boolean bLandscape = false;
    Context context;
    static IGT_Ad_BannerManger bannerAdManager;

    private IGT_Ad_BannerManger() {};

    /**
     * Replaces any earlier instance; adView stays null until infoAdMobMediation runs.
     */
    public static void createBannerObj(Context context)
    {
        bannerAdManager = new IGT_Ad_BannerManger();
    }

    public static IGT_Ad_BannerManger getBannerObj()
    {
        return bannerAdManager;
    }


    /**
     * Converts dp to pixels with the stored density, e.g. 728 dp at density 2.0 gives 1456 px.
     */
    private float getActualPixelFromDip(int iDip) {
        return iDip * fDpScaleFact;
    }

    private boolean isOnOrAboveHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Requires adParams to be non-null. In portrait, 45/480 of the height is left at the bottom
     * for the banner: with a height of 1920, topMargin = 1920 - 180 = 1740. In landscape, the
     * banner sits at the top.
     */
    private void setAdParams(boolean bLandscape) {
        // Define the AdView layout parameters.
        adParams.leftMargin = 0;
        if(bLandscape)

        {adParams.topMargin = 0;}
        else

        {adParams.topMargin = (int)(fScreenHeight - (fScreenHeight*45/480));}

        adParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        adParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
    }

    /**
     * The Handler is created even when banners are disabled, so posted messages are still
     * dispatched and the handlers check the flag themselves.
     */
    public void infoAdMobMediation(final Activity context, String smallAdUnitId, String mediumAdUnitId, String largeAdUnitId, int iPreferedWidth, int iPreferedHeight) {
        bHideViewCalledOnce = false;
        if (bShowBannerAd) {
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());

            fScreenHeight = iPreferedHeight;
            this.context = context;

            fDpScaleFact = this.context.getResources().getDisplayMetrics().density;
            // adParams must exist before any setAdParams call below.
            adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            bLandscape = false;
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) // Landscape
            {bLandscape = true;} else {bLandscape = false;}

            // Pixel width is compared with dp thresholds: at density 3.0 with a width of 1440, 728
            // dp is 2184 px (not met) and 468 dp is 1404 px (met), so FULL_BANNER with the medium
            // id is chosen.
            if (iPreferedWidth >= getActualPixelFromDip(728)) // Large banner
            {
                adView = new AdView(context);
                adView.setAdSize(AdSize.LEADERBOARD);
                adView.setAdUnitId(largeAdUnitId);
                setAdParams(bLandscape);
            } else if (iPreferedWidth >= getActualPixelFromDip(468) && iPreferedWidth < getActualPixelFromDip(728)) {
                adView = new AdView(context);
                adView.setAdSize(AdSize.FULL_BANNER);
                adView.setAdUnitId(mediumAdUnitId);
                setAdParams(bLandscape);
            } else // Small banner
            {
                adView = new AdView(context);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(smallAdUnitId);
                setAdParams(bLandscape);
            }
            if (adView != null) {
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                });

                //Enable this code to stop hardware acceleration
                if (isOnOrAboveHoneycomb()) {
                    // On Honeycomb and later, the banner renders in a software layer.
                    adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
        }
        // The no-argument Handler binds to the Looper of the calling thread, so this method must
        // run on a thread that has one, normally the main thread, for view changes to happen
        // there.
        viewHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) // In app remove ad
                {
                    handlerInAppRemoveAd();
                } else if (msg.what == 2) // Hidding..
                {
                    handleHideAd();
                } else if (msg.what == 1) // Showing..
                {
                    handlerShowAd();
                } else if (msg.what == 3) // Requesting ad
                {
                    requestAd(true);
                }
            }


        };
    }

    public RelativeLayout.LayoutParams getAdParams() {
        return adParams;
    }

    public AdView getAdView() {
        return adView;
    }

    /**
     * Acts only when the view is visible, pausing the ad together with hiding it; handlerShowAd
     * reverses both.
     */
    private void handleHideAd() {
        if (bShowBannerAd) {
            if (adView != null && adView.getVisibility() == View.VISIBLE) {
                adView.setVisibility(View.GONE);
                adView.pause();
            }
        }
    }

    public void hideAd() {
        Message msg = new Message();
        msg.what = 2;//Hidding
        if (viewHandler != null){viewHandler.sendMessage(msg);}
    }

    // Google InApp hide all views
    public void inApp_HideAllViews() {

        if (bShowBannerAd) {
            if (bHideViewCalledOnce == false) {
                Message msg = new Message();
                msg.what = 0;//InAPP
                if (viewHandler != null){viewHandler.sendMessage(msg);}
            }
        }
    }

    /**
     * Runs whatever the value of bShowBannerAd. It also clears IGT_Ad_IntsData.bShowIntsAd, so
     * both banners and interstitials stop.
     */
    private void handlerInAppRemoveAd() {
        // Remove AD from view.
        if (adView != null && adView.getVisibility() != View.GONE) {
            adView.setVisibility(View.GONE);
            bHideViewCalledOnce = true;
        }
        bShowBannerAd = false;
        IGT_Ad_IntsData.bShowIntsAd = false;
    }

    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * No ad is loaded until this is called; the load runs through the Handler's code 3.
     */
    public void requestAd() {
        Message msg = new Message();
        msg.what = 3;//requesting ad
        if (viewHandler != null){viewHandler.sendMessage(msg);}
    }

    public void requestAd(boolean bTestMode){
        if (bShowBannerAd) {
            if (adView != null) {
                // Initiate a generic request to load it with an ad.
                AdRequest adRq = new AdRequest.Builder().build();
                adView.loadAd(adRq);
            }
        }
    }

    // show the ad on the view.
    private void handlerShowAd() {
        if (bShowBannerAd) {
            // Acts only on a view that is GONE, so repeated showAd calls do not resume the ad
            // twice.
            if (adView != null && adView.getVisibility() == View.GONE) {
                adView.resume();
                adView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showAd() {
        Message msg = new Message();
        msg.what = 1;//Showing
        if (viewHandler != null){viewHandler.sendMessage(msg);}
    }


}
