package app.achievement;

import android.app.Activity;
import android.content.res.Resources;

import signin.SignInService;

/**
 * The game's link to the games services. While no player is signed in, the achievement and score
 * updates are kept in the AchievementStore.
 */
public class GameServices {

    private final Activity activity;
    private final SignInService signIn = new SignInService();
    final AchievementStore store = new AchievementStore();

    public GameServices(Activity activity) {
        this.activity = activity;
        // The store is ready from construction, so scores and unlocks made before any sign-in are
        // kept.
        store.initialize(activity);
    }

    /** With nobody signed in, asks the sign-in service to sign in; no achievements are shown. */
    public void showAchievements() {
        if (!signIn.isSignedIn()) {
            signIn.signIn(activity);
        }
    }

    /** With nobody signed in, asks the sign-in service to sign in; no leaderboard is shown. */
    public void showLeaderboard() {
        if (!signIn.isSignedIn()) {
            signIn.signIn(activity);
        }
    }

    /** A mode's leaderboard score, kept in the store for the games service. */
    public void submitScore(int leaderboard, long score) {
        // GameEngine passes its mode number here, so the leaderboards array entries follow mode
        // order.
        store.saveProgress(id("leaderboards", leaderboard), score);
    }

    /** An achievement unlocked, kept in the store for the games service. */
    public void unlockAchievement(int achievement) {
        store.pushAchievement(id("normalachievement", achievement), true, 1);
    }

    /**
     * Looks the named string array up in this app's package and returns the given entry; an index
     * past the array's end throws ArrayIndexOutOfBoundsException.
     */
    private String id(String array, int index) {
        Resources resources = activity.getResources();
        return resources.getStringArray(resources.getIdentifier(array, "array", activity.getPackageName()))[index];
    }
}
