/*
 * Keeps one process-wide reference to the game activity. The first getInstance call casts its
 * context to IGT_GameActivity and stores it, and later calls ignore their context. getActivity
 * reads the stored reference back, so getInstance must have run first.
 */
package com.ralrozo.swipedfruits2;

import android.content.Context;

public class GameActivityHolder {

    private static GameActivityHolder instance;

    private final IGT_GameActivity activity;

    private GameActivityHolder(final Context context) {
        this.activity = (IGT_GameActivity) context;
    }

    public static GameActivityHolder getInstance(final Context context) {
        if (GameActivityHolder.instance == null) {
            GameActivityHolder.instance = new GameActivityHolder(context);
        }

        return GameActivityHolder.instance;
    }

    public static IGT_GameActivity getActivity() {
        return GameActivityHolder.instance.activity;
    }
}
