/*
 * Manages one shared rewarded video ad through static state. init sets up the preferences, the ad
 * instance, its listener and a Handler, and it must run first: before it, the show and cache calls
 * do nothing and the timing methods have no preferences to read. ShowRewardVideo and
 * cacheRewardVideo post messages to that Handler, which either shows a loaded ad or starts a load.
 * The wait between rewards starts from the minutes passed to init and can be replaced by a number
 * fetched from a remote page on a background thread and kept in SharedPreferences. The listener
 * records when an ad closes, and getRemainingTime and getRewardVideoAdStatus compare that time
 * with the wait.
 */
package com.ralrozo.an.adlibrary2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class IGT_Ad_RewardVideoAdManager {
    public static String ZONE_ID = null;

    /**
     * Message codes for RewardVideoHandler: handleMessage shows an ad on 1 and loads one on 2.
     */
    private static int MSG_REWARD_SHOW_AD = 1;
    private static int MSG_REWARD_LOAD_AD = 2;

    /**
     * The value stored under this key is in minutes, and every reader multiplies it by 60.
     */
    private static String TIME_INTERVAL_IN_SECS_PREF = "timeIntervalInSecsPrefKey";

    /**
     * Epoch milliseconds of the last ad close, which the close callback writes and the timing
     * methods read.
     */
    protected static String LAST_VIDEO_WATCHED_TIME_PREF_MS = "lastVideoWatchedTimePrefKey";

    static Context context;
    private static RewardedVideoAd mRewardedVideoAd;
    /**
     * Set while a request is outstanding so that loadRewardedVideoAd does not issue a second one;
     * the loaded and failed callbacks clear it.
     */
    private static boolean mIsRewardedVideoLoading;
    private static boolean bRewardVideoAdLoaded = false;

    private static SharedPreferences videoPref;
    protected static SharedPreferences.Editor videoEdit;
    private static String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private static Handler RewardVideoHandler;

    /**
     * Current wait between rewards in seconds, taken from preferences or set to 60 after an ad
     * closes without a reward.
     */
    private static int videoTimeIntervalInSecs = 0;
    private static int videoDefaultTimeInMins = 0;

    private static String phplink;

    private static VideoRewardListener videoRewardListener;
    /**
     * Number of retries after failed loads in a row, capped at 3 and reset by an explicit cache
     * request and by an ad close.
     */
    private static int onFailedToLoadAdCount = 0;

    /**
     * Cleared when an ad opens and set on reward, so at close it tells whether that showing paid
     * out.
     */
    static boolean bRewarded = false;

    public static void ShowRewardVideo() {
        if(RewardVideoHandler != null) {
            RewardVideoHandler.sendEmptyMessage(MSG_REWARD_SHOW_AD);
        }
    }

    public interface VideoRewardListener {
        public void rewardForVideoAd(RewardItem item);
        public void rewardedVideoAdClosed();
    }

    /**
     * Splits the response on single spaces and picks the wait token by count: index 3 for four
     * tokens, index 2 for five or six, and the first token otherwise, so for "a b c 7" the value 7
     * is stored. The value is only saved here, and videoTimeIntervalInSecs picks it up on the next
     * reward or preference read. A token that is not an integer makes it reload the stored value
     * instead.
     */
    private static void assignValues(String response){

        String sa[] = response.split(" ");

        int timeIdx = 0;

        if(sa.length==4){
            timeIdx = 3;
        }else if(sa.length==5 ||sa.length==6 ){
            timeIdx=2;
        }

        try{
            int timeInMin = Integer.parseInt(sa[timeIdx]);
            System.out.println("reward:time from php ===="+timeInMin);
            videoEdit.putInt(TIME_INTERVAL_IN_SECS_PREF, timeInMin);
            videoEdit.commit();

        }catch(Exception ex){
            ex.printStackTrace();
            System.out.println("reward:time from php Exception occurs ====");
            readValuesFromPref();

        }

    }

    public static void cacheRewardVideo() {
        if(RewardVideoHandler != null) {
            //Load AD
            RewardVideoHandler.sendEmptyMessage(MSG_REWARD_LOAD_AD);
        }
    }

    /**
     * Elapsed time is now minus the saved close time. With no saved time, the default makes
     * elapsed equal the full wait, so the result is "0m 0s". With a 300 s wait and a close 120 s
     * ago, 180 s remain and the result is "3m 0s". A negative remainder is clamped to zero.
     */
    public static String getRemainingTime() {
        long diff = System.currentTimeMillis() - videoPref.getLong(LAST_VIDEO_WATCHED_TIME_PREF_MS,
                System.currentTimeMillis() - (videoTimeIntervalInSecs * 1000));
        long secDiff = diff/1000;

        long secsToNextReward = videoTimeIntervalInSecs - (secDiff);
        if(secsToNextReward < 0)
        {
            secsToNextReward = 0;
        }
        int timeSec  = (int)secsToNextReward;
        int mins = timeSec/60;
        int sec = timeSec%60;
        return mins+"m "+sec+"s";

    }

    public static boolean getRewardVideoAdStatus() {
        boolean bAddStatus = true;
        long diff = System.currentTimeMillis() - videoPref.getLong(LAST_VIDEO_WATCHED_TIME_PREF_MS,
                System.currentTimeMillis() - (videoTimeIntervalInSecs * 1000));

        // Reports ready once elapsed milliseconds reach the wait minus 3 ms. With no saved time,
        // elapsed equals the wait, so it returns true.
        if (diff < ((videoTimeIntervalInSecs * 1000) - 3))
        {
            bAddStatus = false;
        }

        return bAddStatus;
    }

    /**
     * Must run on a thread with a Looper, because the Handler created at the end binds to the
     * calling thread's looper. The preferences are opened before readValuesFromPref, which reads
     * them. The remote fetch then runs on a new thread and may replace the stored wait later.
     */
    protected static void init(Context applicationContext, String adId, int adTimeInMin, String phpLink) {

        context = applicationContext;
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);

        videoTimeIntervalInSecs = adTimeInMin * 60;
        videoDefaultTimeInMins = adTimeInMin;
        AD_UNIT_ID = adId;

        videoPref = context.getSharedPreferences("lastVideoWatchdTimePref", Context.MODE_PRIVATE);
        videoEdit = videoPref.edit();
        onFailedToLoadAdCount = 0;

        phplink = phpLink;
        readValuesFromPref();
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("reward: thread starts");
                        readValuesFromPhp(phplink);
                    }
                }).start();

        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            public void onRewarded(RewardItem reward) {

                // Reloads the wait from preferences, so a value fetched remotely applies from this
                // reward on.
                videoTimeIntervalInSecs = videoPref.getInt(TIME_INTERVAL_IN_SECS_PREF,
                        videoDefaultTimeInMins) * 60;
                bRewarded = true;
                if(videoRewardListener != null) {
                    videoRewardListener.rewardForVideoAd(reward);
                }
            }

            public void onRewardedVideoAdClosed() {
                if(videoRewardListener != null) {
                    videoRewardListener.rewardedVideoAdClosed();
                }
                // Starts loading the next ad straight away, while the close time saved below
                // starts the wait.
                loadRewardedVideoAd();
                onFailedToLoadAdCount = 0;
                bRewardVideoAdLoaded = false;
                if(!bRewarded) {
                    /*Reward video closed before reward.
                    * So allow a new reward video after 1 minute.
                    * */
                    videoTimeIntervalInSecs = 60;
                }
                videoEdit.putLong(LAST_VIDEO_WATCHED_TIME_PREF_MS,
                        System.currentTimeMillis());
                videoEdit.commit();
            }

            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                mIsRewardedVideoLoading = false;
                bRewardVideoAdLoaded = false;
                // Retries at most three times in a row and only when a connection is reported;
                // otherwise the ad stays unloaded until the next cache or show call.
                if (onFailedToLoadAdCount < 3)
                {
                    if(IGT_Ad_IntsData.getIntsDataObj().hasInternetConn()) {
                        onFailedToLoadAdCount++;
                        loadRewardedVideoAd();
                    }
                }
            }

            public void onRewardedVideoAdLeftApplication() {
                Toast.makeText(context, "onRewardedVideoAdLeftApplication", Toast.LENGTH_SHORT).show();
            }

            public void onRewardedVideoAdLoaded() {
                mIsRewardedVideoLoading = false;
                bRewardVideoAdLoaded = true;
            }

            public void onRewardedVideoAdOpened() {
                bRewarded = false;
            }

            @Override
            public void onRewardedVideoStarted() {}

            @Override
            public void onRewardedVideoCompleted() {}
        });

        //Handler to manage showing and loading reward video ads
        RewardVideoHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == MSG_REWARD_SHOW_AD) {
                    showRewardedVideo();
                }

                if(msg.what == MSG_REWARD_LOAD_AD) {
                    // An explicit load request restores the full retry allowance.
                    onFailedToLoadAdCount = 0;
                    loadRewardedVideoAd();
                }
            }
        };

    }

    public static boolean isRewardVideoAvailable() {
        return bRewardVideoAdLoaded;
    }

    /**
     * Makes the loading check and the flag update one step, so two callers cannot both start a
     * request.
     */
    private static final Object mLock = new Object();
    private static void loadRewardedVideoAd() {
        synchronized (mLock) {
            // Does nothing while a request is pending or an ad is already loaded.
            if (!mIsRewardedVideoLoading && !mRewardedVideoAd.isLoaded()) {
                bRewardVideoAdLoaded = false;
                mIsRewardedVideoLoading = true;

                AdRequest adRequest = null;

                if (ZONE_ID != null) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("_noRefresh", true);
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, bundle1)
                            .build();
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("_noRefresh", true);
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, bundle1)
                            .build();
                }

                mRewardedVideoAd.loadAd(AD_UNIT_ID, adRequest);
            }
        }

    }

    /**
     * Runs on the background thread started by init. Lines are joined without separators before
     * parsing. A bad URL or an I/O failure falls back to the stored value, and the connection,
     * once opened, is disconnected either way.
     */
    private static void readValuesFromPhp(String remurl)
    {
        URL url;
        HttpURLConnection con = null;
        try {
            url = new URL(remurl);

            con = (HttpURLConnection) url.openConnection();
            InputStream content = con.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(content));

            String line;
            String page="";
            while ((line = in.readLine()) != null) {
                page= page+line;
            }

            assignValues(page);

        }

        catch (MalformedURLException e) {
            e.printStackTrace();
            readValuesFromPref();
        }

        catch(IOException e){
            e.printStackTrace();
            readValuesFromPref();
        }
        finally {
            if (con != null) {
                con.disconnect();
            }
        }

    }

    /**
     * The wait in seconds is the stored minutes times 60, defaulting to the init minutes, so with
     * nothing stored and 5 passed to init the wait is 300 s.
     */
    private  static void readValuesFromPref(){
        videoTimeIntervalInSecs = (videoPref.getInt(TIME_INTERVAL_IN_SECS_PREF,
                videoDefaultTimeInMins)) *60;

        System.out.println("reward:read value from pref is ===="+videoTimeIntervalInSecs);

    }

    public static void setVideoRewardListner(VideoRewardListener listener) {
        videoRewardListener = listener;
    }

    /**
     * When no ad is ready it starts a load instead of showing, so the caller must ask again once
     * the load finishes.
     */
    private static void showRewardedVideo() {

        if (mRewardedVideoAd.isLoaded()) {

            mRewardedVideoAd.show();
        }
        else
        {
            loadRewardedVideoAd();
        }
    }
}
