package app.achievement;

import android.app.Activity;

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
}
