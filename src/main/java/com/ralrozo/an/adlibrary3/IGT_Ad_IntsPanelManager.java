/*
 * Serves as an AdMob mediation custom interstitial event that loads nothing itself: it passes each
 * request to a shared panel object held by the IGT_Ad_IntsData singleton and reports readiness
 * through that object. requestInterstitialAd gives the listener to the panel object and stores the
 * server parameter. It then notifies loaded or failed depending on the connection, the panel's
 * type and whether that type is ready. showInterstitial later relays the opened and shown events
 * through the same object, so both calls act on whatever panel object the singleton holds at that
 * moment.
 */
package com.ralrozo.an.adlibrary3;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsData;

public class IGT_Ad_IntsPanelManager implements CustomEventInterstitial {

	/**
	 * Panel type codes are compared against getPanelType() and passed to isReady(); only 1 (top)
	 * and 2 (bottom) can lead to a loaded notification.
	 */
	public static int PanelType_Top = 1;
	public static int PanelType_Bottom = 2;

	@Override
	public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter, MediationAdRequest mediationAdrequest, Bundle extras){

		System.out.println("Adscustom igtadtest PanelAdReached V3 serverparams = "+serverParameter);
		
		// Without a panel object the failure goes to the listener itself, at the end.
		if(IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3()!=null)
			IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().setListener(listener);
		
		// Both a panel object and a connection are needed; with a panel but no connection, the
		// next branch reports failure through the panel.
		if(IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3()!=null &&  IGT_Ad_IntsData.getIntsDataObj().hasInternetConn()){
			if(serverParameter!=null){
				IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().setServerParameter(serverParameter);
			}
			// A null server parameter, or a panel type other than these two codes, falls through
			// to the final else and is reported as failed.
			if(serverParameter != null && IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().getPanelType() == PanelType_Bottom){
				
				if( IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().isReady(PanelType_Bottom)){
					System.out.println("Adscustom notify to admob bottom received");
					IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().notifyLoaded();	
				}else{
					IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().notifyFailed();	
				}
			
			}else if(serverParameter != null && IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().getPanelType() == PanelType_Top){
				
				if(IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().isReady(PanelType_Top)){
					System.out.println("Adscustom notify to admob top received");
					IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().notifyLoaded();
				}else{
					IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().notifyFailed();	
				}
			}
			else{
				IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().notifyFailed();	
			}
		}else if(IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3()!=null){
			IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().notifyFailed();
		}else{
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}
	

	@Override
	public void showInterstitial() {
		// Opened is notified before shown; with no panel object nothing is notified at all.
		if(IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3()!=null){
			IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().notifyOpened();
			IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().notifyShown();
			System.out.println("Adscustom igtadtest PanelAdShownType v3 = "+IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().getPanelType());
			}
	}
	
	
	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}


}
