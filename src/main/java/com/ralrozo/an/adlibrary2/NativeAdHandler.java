/*
 * Routes messages to its owner ad: what 1 shows it, 2 hides it and 3 loads it; owner must be set
 * first.
 */
package com.ralrozo.an.adlibrary2;

import android.os.Handler;
import android.os.Message;

class NativeAdHandler extends Handler {

	IGT_NativeExpressAd owner;

	public void handleMessage(Message msg) {

		if (msg.what == 2)
			owner.handleHideAd();
		else if (msg.what == 1)
			owner.handlerShowAd();
		else if (msg.what == 3) {

			owner.loadAd();
		}
	}
}
