package com.ralrozo.swipedfruits2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's counters, kept in slots: 0 lives, 1 swipes, 2 genies, 3 knives, 4 magic wands. A
 * first run starts with the full 12 lives.
 */
public class CounterStore {

	private final SharedPreferences prefs;

	CounterStore(Context context) {
		prefs = context.getSharedPreferences("SwipedFruits2_counters", Context.MODE_PRIVATE);
		// No slot 0 means a first run. commit writes the 12 lives before the constructor returns.
		if (!prefs.contains("slot0")) {
			write(0, 12, true);
		}
	}

	/**
	 * The boolean has no effect.
	 */
	public int read(int slot, int defaultValue, boolean unused) {
		return prefs.getInt("slot" + slot, defaultValue);
	}

	public void write(int slot, int value, boolean commit) {
		SharedPreferences.Editor editor = prefs.edit().putInt("slot" + slot, value);
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}
}
