/*
 * Credits in-app purchases. One lazily created instance owns the billing helper and is also its
 * purchase listener. Each completed product id maps to a counter slot and an amount, which is
 * added to that slot in the activity's counter store.
 */
package com.ralrozo.swipedfruits2;

import billing.BillingHelper;

/**
 * Holds the billing helper and credits a completed purchase to the counter store, as the store
 * tiles label it.
 */
public class StoreManager implements BillingHelper.PurchaseListener {

	private static StoreManager instance;

	public BillingHelper iabHelper;

	private StoreManager() {
		iabHelper = new BillingHelper(this);
	}

	public static synchronized StoreManager getInstance() {
		if (instance == null) {
			instance = new StoreManager();
		}
		return instance;
	}

	@Override
	public void onPurchased(String productId) {
		int slot, amount;
		switch (productId) {
		case "com.ralrozo.an.sf250lives": slot = 0; amount = 20; break;
		case "com.ralrozo.an.sf2120lives": slot = 0; amount = 50; break;
		case "com.ralrozo.an.sf2200lives": slot = 0; amount = 100; break;
		case "com.ralrozo.an.sf250swipes": slot = 1; amount = 50; break;
		case "com.ralrozo.an.sf2120swipes": slot = 1; amount = 120; break;
		case "com.ralrozo.an.sf2200swipes": slot = 1; amount = 200; break;
		case "com.ralrozo.an.sf210genies": slot = 2; amount = 10; break;
		case "com.ralrozo.an.sf10knives": slot = 3; amount = 10; break;
		case "com.ralrozo.an.sf210magicwands": slot = 4; amount = 10; break;
		// An unknown product id returns here, so nothing is written.
		default: return;
		}
		// Reads the slot with a default of 0 and writes back the sum, so 30 swipes plus the
		// 50-swipe product gives 80. This relies on the store that the activity's onCreate creates
		// before it first calls getInstance.
		IGT_GameActivity.store.write(slot, IGT_GameActivity.store.read(slot, 0, false) + amount, true);
	}
}
