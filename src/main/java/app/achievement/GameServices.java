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
        store.initialize(activity);
    }

    /** Shows the achievements of the signed-in player; asks for sign-in first. */
    public void showAchievements() {
        if (!signIn.isSignedIn()) {
            signIn.signIn(activity);
        }
    }

    /** Shows the leaderboards of the signed-in player; asks for sign-in first. */
    public void showLeaderboard() {
        if (!signIn.isSignedIn()) {
            signIn.signIn(activity);
        }
    }

    /** A mode's leaderboard score, kept in the store for the games service. */
    public void submitScore(int leaderboard, long score) {
        store.saveProgress(id("leaderboards", leaderboard), score);
    }

    /** An achievement unlocked, kept in the store for the games service. */
    public void unlockAchievement(int achievement) {
        store.pushAchievement(id("normalachievement", achievement), true, 1);
    }

    private String id(String array, int index) {
        Resources resources = activity.getResources();
        return resources.getStringArray(resources.getIdentifier(array, "array", activity.getPackageName()))[index];
    }
}
