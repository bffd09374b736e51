/*
 * Reacts to ad load results for its owner, which must be set before any callback arrives.
 */
package com.ralrozo.an.adlibrary2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class NativeAdListener extends AdListener {

	IGT_NativeExpressAd owner;

	public void onAdClosed() {
		super.onAdClosed();
	}

	public void onAdFailedToLoad(int errorCode) {

		// No-fill errors are not retried, and other errors reload up to three times until a
		// successful load resets the count.
		if (errorCode != AdRequest.ERROR_CODE_NO_FILL) {
			if (owner.nFailedCount < 3) {
				owner.nFailedCount++;
				owner.loadAd();
			}
		}
		super.onAdFailedToLoad(errorCode);
	}

	public void onAdLeftApplication() {
		super.onAdLeftApplication();
	}

	public void onAdLoaded() {
		owner.nFailedCount = 0;
		IGT_NativeExpressAd.bAdLoaded= true;
		super.onAdLoaded();

		// Records the view's height at load time in the static adHeight, shared by all instances.
		IGT_NativeExpressAd.adHeight = owner.adView.getHeight();
	}
}
