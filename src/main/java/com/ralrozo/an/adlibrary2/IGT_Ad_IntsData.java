/*
 * Decides when to load and show a full-screen interstitial ad, held in one shared instance made by
 * createIntsDataObj. The constructor reads the startup, exit and interval settings stored in
 * preferences, then starts a background fetch that may store new ones for later. It sets the first
 * due time in timeToShowNextAdInSecs. infoAdMobMedInts builds the ad, its listener and a Handler,
 * and must run before any load or show call does anything. The ByHandler methods post message
 * codes that the handler turns into loadAdmobMedInts, showOrLoadAdMobMedInts or showExitAd on the
 * handler's thread.
 */
package com.ralrozo.an.adlibrary2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

import c.c.a.a.PanelAd;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class IGT_Ad_IntsData extends IGT_Ad_IntsDataHelper {
	Handler intsViewHandler;

    private String key_lastAdMS = "KEY_LASTADMS";
    private boolean bShowStartUpAd = false, bShowExitAd = false;
    /**
     * Starts at class-load time, so the ad counts as due until the constructor or a show moves it
     * forward.
     */
    public long timeToShowNextAdInSecs = System.currentTimeMillis() / 1000;
    /**
     * Set 30 seconds after each show; isTimeToShowExitAd compares it with the clock.
     */
    public long timeToShowExitAdInSecs = System.currentTimeMillis() / 1000;
	PanelAd panelDataV3;
    /**
     * Shared by every instance; cleared for good if ad setup throws, which stops all later loads
     * and shows.
     */
    static public boolean bShowIntsAd = true;
    public boolean bShowFirstAdOnAppOpen = false, bShowFirstAdOnOpenTriggered = false, bSkipButClicked = false, bStarupAdReadyToShow = false;

	AdRequest adReq;
	Context gameActivityContext;
	public boolean isAdObjInstantiated = false;
    public long lastAdShownMS;
	public static IGT_Ad_IntsData intsData = null;
	/**
	 * Reset on each construction; showOrLoadAdMobMedInts treats a value later than the clock as a
	 * sign the clock went back.
	 */
	static public long currentAppLaunchTime = System.currentTimeMillis() / 1000;
	static InterstitialAd adMobMedInts;
	
	/**
	 * Returns null until createIntsDataObj has run.
	 */
	public static IGT_Ad_IntsData getIntsDataObj() {
		return intsData;
	}

	/**
	 * Replaces any earlier instance, and each call starts another settings fetch through the
	 * constructor.
	 */
	static public void createIntsDataObj(Context activityContext) {
			
		intsData = new IGT_Ad_IntsData(activityContext);
	}


	
	public static boolean isOnOrAboveApi9() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	private IGT_Ad_IntsData(Context activityContext) {
		gameActivityContext = activityContext;
		currentAppLaunchTime = System.currentTimeMillis() / 1000;

        // Preferences must be opened before they are read on the next line; the fetch runs on its
        // own thread, so these reads see what an earlier run stored.
        initPreference(gameActivityContext);
        System.out.println("thiint updating value from pref");
        updateValuesFromPref();
        getAdInfoFromHttp(gameActivityContext);

        // With no stored time the default is two minutes ago, which passes the 30-second check
        // below.
        lastAdShownMS = gameActivityContext.getSharedPreferences("LASTAD_PREF", 0).getLong(key_lastAdMS, System.currentTimeMillis() - (2 * 60 * 1000));

        bShowFirstAdOnOpenTriggered = false;
        bSkipButClicked = false;
        if(bShowStartUpAd) {
            // If an ad was shown under 30 seconds ago, the startup ad is dropped and the next ad
            // waits 2 minutes. Otherwise the due time is set 3 minutes in the past, so the ad is
            // due at once.
            if((System.currentTimeMillis() / 1000) - (lastAdShownMS / 1000) < 30) {
                timeToShowNextAdInSecs = addWithCurrentTime(2 * 60);
                bShowStartUpAd = false;
                bShowFirstAdOnAppOpen = false;
            } else {
                timeToShowNextAdInSecs = addWithCurrentTime(0 - (3 * 60));
            }
        }
        else
            timeToShowNextAdInSecs = addWithCurrentTime(nTimeIntervalMinForNextAd * 60);

        setAdBgScreenStatus(false);
	}

    /**
     * Works in whole seconds, and a negative argument gives a time in the past.
     */
    private long addWithCurrentTime(int nAddSecs) {
        return ((System.currentTimeMillis() / 1000) + nAddSecs);
    }

    private void putLastAdShownTimeInPref() {
        SharedPreferences.Editor editor = gameActivityContext.getSharedPreferences("LASTAD_PREF", 0).edit();
        editor.putLong(key_lastAdMS, System.currentTimeMillis());
        editor.commit();
    }

    /**
     * On older platforms, where initPreference opened nothing, the defaults are used instead. The
     * interval has a floor of 2 minutes, so a stored 1 becomes 2.
     */
    private void updateValuesFromPref() {
        if (isOnOrAboveApi9()) {
            bShowStartUpAd = adMonthPref.getInt(key_startUp, 0) != 0;
            bShowExitAd = adMonthPref.getInt(key_exitAd, 0) != 0;
            bShowFirstAdOnAppOpen = bShowStartUpAd;
            if(!bShowIntsAd) {
                bShowFirstAdOnAppOpen = false;
                bShowStartUpAd = false;
            }
            nTimeIntervalMinForNextAd = adMonthPref.getInt(key_mins, nDefTimeIntervalMinForNextAd);
            if (nTimeIntervalMinForNextAd < 2)
                nTimeIntervalMinForNextAd = 2;
            System.out.println("thiadtestvaluefrompref" + bShowStartUpAd + "-" + nTimeIntervalMinForNextAd + "-" + bShowExitAd);
        } else {
            bShowStartUpAd = false;
            bShowFirstAdOnAppOpen = false;
            nTimeIntervalMinForNextAd = nDefTimeIntervalMinForNextAd;
        }
    }
	
	public void createPanelobjV3(Context launcherContext, int adPositionId, RelativeLayout parentLayout, String strPanelType, int backgroundColor) {
		panelDataV3 = new PanelAd(launcherContext, adPositionId, parentLayout, strPanelType, backgroundColor);
	}
	
	
	public PanelAd getPanelDataObjV3() {
		return panelDataV3;
	}

    public boolean hasInternetConn() {
        ConnectivityManager conMgr = (ConnectivityManager) gameActivityContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    /**
     * Does nothing when ads are turned off. Casting the context to Activity, or any other setup
     * step, may throw; the catch then leaves isAdObjInstantiated false and turns ads off
     * everywhere.
     */
    public void infoAdMobMedInts(Context launcherContext, String adUnitId) {

		try {
			isAdObjInstantiated = false;
			String clientKey = "";
			try {
				clientKey = "version:"+launcherContext.getPackageManager().getPackageInfo(launcherContext.getPackageName(),0).versionName+",store:google";
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			if(bShowIntsAd) {
				adMobMedInts = new InterstitialAd((Activity)launcherContext);
				adMobMedInts.setAdUnitId(adUnitId);

                // One request object is reused by every later load.
                adReq = new AdRequest.Builder().build();
			
				adMobMedInts.setAdListener(new com.google.android.gms.ads.AdListener()
				{
					@Override
					public void onAdClosed() {
                        // The static listener must have been set with setIgtAdListener before this
                        // runs. Reloading after a close lets the next show find an ad ready.
                        igtIntsAdListener.IntsAdClosed();
                        IGT_Ad_IntsData.this.setAdBgScreenStatus(false);
						super.onAdClosed();
                        loadIntsByHandler();
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
					}

					@Override
					public void onAdLeftApplication() {
                        // Only reports a close when the panel object's showing flag is false;
                        // getPanelDataObjV3 must have been created by then or this throws.
                        if(!IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().isShowing) {
                            igtIntsAdListener.IntsAdClosed();
                        }
                        IGT_Ad_IntsData.this.setAdBgScreenStatus(false);
						super.onAdLeftApplication();
					}

					@Override
					public void onAdLoaded() {

                        Log.d("Ads", "onAdLoaded");
                        // Acts only on a load started by the startup path. It marks the ad ready
                        // to show unless skip was clicked, and it restarts the interval from the
                        // moment the load finished.
                        if(bShowFirstAdOnOpenTriggered) {
                            bShowFirstAdOnOpenTriggered = false;
                            bShowFirstAdOnAppOpen = false;
                            if(!bSkipButClicked) {
                                bStarupAdReadyToShow = true;
                            }
                            bSkipButClicked = false;
                            timeToShowNextAdInSecs = addWithCurrentTime(nTimeIntervalMinForNextAd * 60);
						}
						super.onAdLoaded();
					}

					@Override
					public void onAdOpened() {
						super.onAdOpened();
					}
				});

				// handler for interstitial ad: 1 = show or load, 2 = load, 3 = exit ad
				intsViewHandler = new Handler() {
			    	@Override
			    	public void handleMessage(Message msg) {
			    		if(msg.what == 1) {
			    			showOrLoadAdMobMedInts();
			    		}
			    		
			    		if(msg.what == 2) {
			    			loadAdmobMedInts();
			    		}
			    		
			    		if(msg.what == 3) {
			    			showExitAd();
			    		}
			    		
			    	}
			    	
			    };
			    
			    isAdObjInstantiated = true;
			}
			
		}
		catch(Exception e) {
			isAdObjInstantiated = false;
			bShowIntsAd = false;
			e.printStackTrace();
		}
	}
	
	
    /**
     * The ad is due once the stored due time is at or before the current second.
     */
    protected boolean isTimeToShowAd() {
        return timeToShowNextAdInSecs - (System.currentTimeMillis() / 1000) <= 0;
    }

    public boolean isTimeToShowExitAd() {
        return timeToShowExitAdInSecs - (System.currentTimeMillis() / 1000) <= 0;
    }
	
	/**
	 * Loads straight away on the calling thread, without going through the handler.
	 */
	public void loadAdmobMedInts() {
		if(bShowIntsAd) {
			if(isAdObjInstantiated) {
				adMobMedInts.loadAd(adReq);
			}
		}
	}
	
	
	/**
	 * Posts code 2, which loads without showing.
	 */
	public void loadIntsByHandler() {

		if(isAdObjInstantiated) {
			if(bShowIntsAd) {
				Message msg = new Message();
				msg.what = 2;
                if(intsViewHandler != null && msg != null) {
			        intsViewHandler.sendMessage(msg);
                }
			}
		}
	}
	

	/**
	 * Shows only an ad that has already loaded, and only when the exit flag is set. It then blocks
	 * the exit ad for 30 seconds through timeToShowExitAdInSecs.
	 */
	public void showExitAd() {
        if (isAdObjInstantiated && bShowExitAd && adMobMedInts != null && adReq != null && adMobMedInts.isLoaded()) {
            adMobMedInts.show();
            timeToShowExitAdInSecs = addWithCurrentTime(30);
        }
	}
	
	/**
	 * Posts code 3, which the handler sends to showExitAd, not to the regular show path.
	 */
	public void showIntsByHandler() {

		if(isAdObjInstantiated) {
			Message msg = new Message();
			msg.what = 3;
            if(intsViewHandler != null && msg != null) {
			    intsViewHandler.sendMessage(msg);
            }
		}
	}


	
	/**
	 * The first call on a startup run only starts a load, records the time and fires
	 * IntsBgScrStart once. onAdLoaded then sets bStarupAdReadyToShow, so the next call shows that
	 * ad whatever the timer says. Later calls show a loaded ad only when it is due, and they load
	 * one when none is ready. Example: with an interval of 3, a show at second 1000 sets the next
	 * ad to 1180 and the exit ad to 1030.
	 */
	public void showOrLoadAdMobMedInts() {

		if(bShowIntsAd) {
			if(isAdObjInstantiated) {
                if(currentAppLaunchTime > (System.currentTimeMillis() / 1000)) {
                    // Moves the due time into the past by the interval plus 5 minutes, so the ad
                    // is due at once. With an interval of 3 that is now minus 480 seconds.
                    timeToShowNextAdInSecs = (System.currentTimeMillis() / 1000) - (nTimeIntervalMinForNextAd + 5) * 60;
                    currentAppLaunchTime=(System.currentTimeMillis() / 1000);
                }
                if (adMobMedInts != null && adReq != null ) {
                    if (bShowFirstAdOnAppOpen) {
                        bShowFirstAdOnAppOpen = false;
                        adMobMedInts.loadAd(adReq);
                        bShowFirstAdOnOpenTriggered = true;
                        putLastAdShownTimeInPref();
                        timeToShowNextAdInSecs = addWithCurrentTime(nTimeIntervalMinForNextAd * 60);
                        bSkipButClicked = false;
                        if (!getAdBgScreenStatus()) {
                            igtIntsAdListener.IntsBgScrStart();
                            setAdBgScreenStatus(true);
                        }
                        return;
                    }

                    Log.d("Ads", "onAdLoaded = " + adMobMedInts.isLoaded());
                    if (adMobMedInts.isLoaded()) {
                        if (isTimeToShowAd() || bStarupAdReadyToShow) {
                            Log.d("Ads", "onAdDisplay");
                            if (bStarupAdReadyToShow) bStarupAdReadyToShow = false;
                            adMobMedInts.show();
                            igtIntsAdListener.IntsAdDisplayed();
                            timeToShowNextAdInSecs = addWithCurrentTime(nTimeIntervalMinForNextAd * 60);
                            timeToShowExitAdInSecs = addWithCurrentTime(30);
                            putLastAdShownTimeInPref();
                        }
                    } else {
                        adMobMedInts.loadAd(adReq);
                    }
                }
			}
		}
	}
	
	/**
	 * Posts code 1, the show-or-load path.
	 */
	public void showOrLoadIntsByHandler() {

		if(isAdObjInstantiated) {
			Message msg = new Message();
			msg.what = 1;
            if(intsViewHandler != null && msg != null) {
			    intsViewHandler.sendMessage(msg);
            }
		}
	}
}
