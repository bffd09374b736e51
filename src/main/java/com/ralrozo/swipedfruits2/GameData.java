package com.ralrozo.swipedfruits2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Simple wrapper for SharedPreferences used to persist game data.
 *
 * Methods here provide convenience getters/setters using composed string keys
 * that combine a prefix with one or two indices (for example, prefix + mode + slot).
 */
public class GameData {

	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;

	/**
	 * Constructor: obtains and opens the shared preferences named "gameData".
	 *
	 * @param context Context used to obtain SharedPreferences
	 */
	public GameData(Context context) {

		// Mode 0 is MODE_PRIVATE. The editor is shared by all static methods, so a GameData must
		// be built before any of them is called.
		prefs = context.getSharedPreferences("gameData", 0);
		prefsEditor = prefs.edit();

	}

	/**
	 * Read an integer value from preferences using composed key:
	 * prefix + mode + slot
	 *
	 * @param mode first key index
	 * @param slot slot/index
	 * @param prefixStr key prefix
	 * @param defaultVal default value if key missing
	 * @return stored or default integer value
	 */
	static public int readInt(int mode, int slot, String prefixStr, int defaultVal) {
		// Keys are plain concatenation, so they can clash: mode 1 with slot 12 and mode 11 with
		// slot 2 both give prefix + "112".
		return prefs.getInt(prefixStr + mode + slot,defaultVal);
	}

	/**
	 * Write an integer value into preferences using key: prefix + mode
	 *
	 * @param mode first key index
	 * @param value integer value to write
	 * @param prefixStr key prefix
	 */
	static public void writeInt(int mode, int value,String prefixStr) {
		// This key omits the slot, and these keys can also clash with two-index keys: writeInt(12,
		// ...) and writeIntKeyed(1, 2, ...) give the same key.
		prefsEditor.putInt(prefixStr + mode, value).commit();
	}

	/**
	 * Write an integer value into preferences using composed key:
	 * prefix + mode + slot
	 *
	 * @param mode first key index
	 * @param slot slot/index
	 * @param value integer value to write
	 * @param prefixStr key prefix
	 */
	static public void writeIntKeyed(int mode, int slot, int value, String prefixStr) {
		prefsEditor.putInt(prefixStr + mode + slot,value).commit();
	}

	/**
	 * Writes a string into preferences using key: "Default" + prefix + mode + slot
	 *
	 * @param mode first key index
	 * @param slot slot/index
	 * @param text text to write
	 * @param prefixStr key prefix
	 */
	public static void writeDefaultString(int mode, int slot, String text, String prefixStr) {
		// Strings get a "Default" prefix to keep their keys apart from numeric keys with the same
		// prefix and indices.
		prefsEditor.putString("Default" + prefixStr + mode + slot,text).commit();
	}

	/**
	 * Read a boolean from preferences using composed key: prefix + mode + slot
	 *
	 * @param mode first key index
	 * @param slot slot/index
	 * @param prefixStr key prefix
	 * @return boolean value (defaults to false)
	 */
	public static boolean readBoolean(int mode, int slot, String prefixStr) {
		// Reading a key that holds a different type throws ClassCastException, so one key name
		// must never be used for two types.
		return prefs.getBoolean(prefixStr + mode + slot, false);
	}

	/**
	 * Write a boolean into preferences using composed key: prefix + mode + slot
	 *
	 * @param mode first key index
	 * @param slot slot/index
	 * @param value boolean to write
	 * @param prefixStr key prefix
	 */
	public static void writeBoolean(int mode, int slot, boolean value, String prefixStr) {
		prefsEditor.putBoolean(prefixStr + mode + slot, value).commit();
	}

	/**
	 * Read an integer using composed key: prefix + mode
	 *
	 * @param mode first key index
	 * @param prefixStr key prefix
	 * @param defaultVal default if missing
	 * @return integer value or default
	 */
	public static int readIntByName(int mode, String prefixStr, int defaultVal) {
		return prefs.getInt(prefixStr + mode,defaultVal);
	}

	/**
	 * Read a string from preferences using key: "Default" + prefix + mode + slot
	 *
	 * @param mode first key index
	 * @param slot slot/index
	 * @param prefixStr key prefix
	 * @param defaultText default text if missing
	 * @return stored string or default
	 */
	public static String readDefaultString(int mode, int slot, String prefixStr, String defaultText) {
		return prefs.getString("Default" + prefixStr + mode + slot,defaultText);
	}

	/**
	 * Write a boolean flag into preferences using composed key: prefix + mode
	 *
	 * @param mode first key index
	 * @param value boolean to write
	 * @param prefixStr key prefix
	 */
	public static void writeFlag(int mode, boolean value,String prefixStr) {
		prefsEditor.putBoolean(prefixStr + mode,value).commit();
	}

	/**
	 * Read a boolean flag from preferences using composed key: prefix + mode
	 *
	 * @param mode first key index
	 * @param prefixStr key prefix
	 * @param defaultVal default value if missing
	 * @return boolean flag value or default
	 */
	public static boolean readFlag(int mode, String prefixStr, boolean defaultVal) {
		return prefs.getBoolean(prefixStr + mode, defaultVal);
	}

}
