/*
 * Holds ad settings that are shared with the subclass and a static listener for ad events.
 * getAdInfoFromHttp reads a space-separated reply from the static uri on a worker thread and
 * stores the startup flag, the interval in minutes and the exit flag. It also sets the in-memory
 * interval right away. initPreference must run first so that the editor exists when the worker
 * writes.
 */
package com.ralrozo.an.adlibrary2;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class IGT_Ad_IntsDataHelper {
private boolean bShowingAdBgScr = false;
SharedPreferences adMonthPref;
SharedPreferences.Editor adMonthEditor;
/**
 * Must be set before getAdInfoFromHttp, because the worker thread reads it when it starts.
 */
public static String uri;
int nDefTimeIntervalMinForNextAd = 3, nTimeIntervalMinForNextAd = 3;
String key_startUp = "startUpStatusKey";
String key_mins = "adIntervalMinsKey";
String key_exitAd = "exitAdStatusKey";

public static IGT_IntsAdListener igtIntsAdListener;

	/**
	 * An interval below 2 is raised to 2, and 60 or more drops the whole update. Example: "1 0"
	 * stores startup 1 and interval 2, while "1 75" stores nothing. The exit flag is left as it
	 * was.
	 */
	private void putValuesInPref(int bshowad, int nads){
		
		if(nads<2) {
			nads = 2;
		}
		if(nads>=60) 
			return;
		
		nTimeIntervalMinForNextAd = nads;
		
		adMonthEditor.putInt(key_startUp, bshowad);
		adMonthEditor.putInt(key_mins, nTimeIntervalMinForNextAd);
		adMonthEditor.commit();
		System.out.println("seladtestvaluefromphp" + nTimeIntervalMinForNextAd);
	}
	
	/**
	 * Uses the same interval rule as the two-field version and also stores the exit flag. Example:
	 * "1 5 0" stores startup 1, interval 5 and exit 0.
	 */
	private void putValuesInPref(int startup, int time, int exit){
		
		if(time<2) {
			time = 2;
		}
		if(time>=60) 
			return;
		
		nTimeIntervalMinForNextAd = time;
		
		adMonthEditor.putInt(key_startUp, startup);
		adMonthEditor.putInt(key_mins, nTimeIntervalMinForNextAd);
		adMonthEditor.putInt(key_exitAd, exit);
		adMonthEditor.commit();
		System.out.println("thiinttestvaluefromphp start  " + startup);
		System.out.println("thiinttestvaluefromphp time  " + nTimeIntervalMinForNextAd);
		System.out.println("thiinttestvaluefromphp exit  " + exit);
	}
	

	public static void setIgtAdListener(IGT_IntsAdListener igtAdListener){
		igtIntsAdListener=igtAdListener;
	}
	
	public boolean getAdBgScreenStatus() {
		return bShowingAdBgScr;
	}
	
	/**
	 * Does nothing below API 9, matching initPreference, which also leaves the editor unset there.
	 */
	public void getAdInfoFromHttp(final Context gameActivityContext) {
			
		System.out.println("thiint in getadinfophp");
		if (IGT_Ad_IntsData.isOnOrAboveApi9()) {
			(new Thread( new Runnable() {
				@Override
				public void run() {
					HttpURLConnection urlConnection = null;
					try {
						URL url = new URL(uri);
						urlConnection = (HttpURLConnection) url.openConnection();
						BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
						String line;
						StringBuilder resultString = new StringBuilder();

						// Lines are joined with no separator, so fields must be split by spaces on
						// a single line. A field count other than 2 to 6 stores nothing.
						while ((line = reader.readLine()) != null) {
							resultString.append(line);
						}

						String rString = resultString.toString();
						String[] sarr = rString.split(" ");

						int nSize = sarr.length;
						if (nSize == 2) { // startup flag and interval only
							int nminvalpos = 1;
							String strminval = sarr[nminvalpos];
							
							// A non-numeric field throws NumberFormatException, caught below like
							// a failed read, so nothing is saved.
							int nads = Integer.parseInt(sarr[0]);
							int nmins = Integer.parseInt(strminval);

							putValuesInPref(nads, nmins);
						} else if (sarr.length == 3 || sarr.length == 4) { // startup flag, interval and exit ad flag
							int nminvalpos = 1;
							String strminval = sarr[nminvalpos];
							
							int nads = Integer.parseInt(sarr[0]);
							int nmins = Integer.parseInt(strminval);
							int nshowexitad = Integer.parseInt(sarr[2]);

							putValuesInPref(nads, nmins, nshowexitad);
						} else if (sarr.length == 5 || sarr.length == 6) { // exit ad is disabled for this format
							int nminvalpos = 1;
							String strminval = sarr[nminvalpos];
							
							int nads = Integer.parseInt(sarr[0]);
							int nmins = Integer.parseInt(strminval);
							int nshowexitad = 0;

							putValuesInPref(nads, nmins, nshowexitad);
						}
					} catch ( MalformedURLException e) {
						e.printStackTrace();
					} catch ( IOException | NumberFormatException e) {
						e.printStackTrace();
					} finally {
						// Runs after success or any caught failure, so the connection is released
						// either way.
						if (urlConnection != null) {
							urlConnection.disconnect();
						}
					}
				}
			} )).start();
		}
	}
	
	public void initPreference(Context gameActivityContext) {
        if(IGT_Ad_IntsData.isOnOrAboveApi9())
		{
			adMonthPref = gameActivityContext.getSharedPreferences("admonthpref", 0);
			adMonthEditor = adMonthPref.edit();
		}
	}
	
	/**
	 * Returns the value it was given, so a caller can set the flag and test it in one expression.
	 */
	public boolean setAdBgScreenStatus(boolean bSet) {
		bShowingAdBgScr = bSet;
		return bSet;
	}
	
	
	/**
	 * IntsAdDisplayed fires on a regular show, and IntsAdClosed on a close or when the user leaves
	 * the app. IntsBgScrStart fires once when the startup load begins.
	 */
	public interface IGT_IntsAdListener {
		public void IntsAdDisplayed();
		public void IntsAdClosed();
		public void IntsBgScrStart();
	}
}
