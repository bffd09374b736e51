/*
 * Robolectric tests that drive the game through a GameHost started at the main menu: taps at
 * screen points, waits, then checks of static state in GameView, GameEngine, IGT_GameActivity and
 * the helpers, plus the game's SharedPreferences. Store slot 0 is read as the life count, starting
 * at 12 in each test that checks it. Started activities are read off the application's shadow in
 * start order, and alarms, notifications, web views and the media player are read through
 * Robolectric shadows. Every test but the music one builds its own host, and the @After method
 * closes it.
 */
package com.ralrozo.swipedfruits2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsData;
import com.ralrozo.an.commonlibrary.MoreGamesPopup;
import com.ralrozo.an.commonlibrary.MusicService;
import com.ralrozo.an.commonlibrary.ToastMessage;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The services around the game: store, game services, sharing, free lives, notifications, rating, more games, music. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-hdpi")
public class GameServicesTest {

    /**
     * Set by each test that plays the game; stays null in the music test, which builds its service
     * directly.
     */
    private GameHost host;

    @After
    public void close() {
        // The null check lets the music test, which never starts a host, finish without failing
        // here.
        if (host != null) {
            host.close();
        }
    }

    /**
     * Pops the next intent from the application's queue of started activities, so each call
     * consumes one, and a call yields null when nothing was started.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Tapping the 20-life product only launches a purchase, so slot 0 stays at 12. Lives arrive
     * only when the store helper reports the purchase through completePurchase.
     */
    @Test
    public void storeProductsStartAPurchaseThatCreditsNothingUnlessTheStoreReportsOne() {
        host = GameHost.startToMenu();
        host.tap(254, 310);
        assertTrue(GameView.showPowerupShop);
        host.waitMs(900);
        host.tap(77, 140); // 20 lives
        assertEquals(12, IGT_GameActivity.store.read(0, 0, false));
        assertTrue(GameView.adsHidePending);
        assertTrue(IGT_Ad_IntsData.bShowIntsAd);

        // After both reports, slot 0 goes from 12 to 32 (20 more) and slot 3 holds 10. The wait
        // below gives the credit time to be applied before the reads.
        StoreManager.getInstance().iabHelper.completePurchase("com.ralrozo.an.sf250lives");
        StoreManager.getInstance().iabHelper.completePurchase("com.ralrozo.an.sf10knives");
        host.waitMs(300);
        assertEquals(32, IGT_GameActivity.store.read(0, 0, false));
        assertEquals(10, IGT_GameActivity.store.read(3, 0, false));
        assertFalse(IGT_Ad_IntsData.bShowIntsAd); // a purchase hides the ads
    }

    @Test
    public void theGameServicesKeepTheWonScoreAndTheUnlockedModeWhileNotSignedIn() {
        host = GameHost.startToMenu();
        host.tap(106, 200); // achievements, then the leaderboard: nobody is signed in
        host.tap(32, 220);
        assertEquals(0, GameView.getMenuMode());
        // Levels 1 to 8 are written with 0 stars under the keyed star name before level 1 is won.
        for (int level = 1; level < 9; level++) {
            GameData.writeIntKeyed(0, level, 0, "SwipedFruits2v1.0.0_levelstar");
        }
        Play.startClassicLevel(host);
        // A score 10 below the target means the single swipe that follows wins the level.
        GameEngine.score = GameEngine.target - 10;
        Play.swipeAMove(host);
        assertEquals(GameEngine.WON, GameEngine.getPhase());
        android.content.SharedPreferences kept = host.activity.getSharedPreferences("gspref", 0);
        assertEquals("false~" + GameEngine.score + "~0", kept.getString("leaderboard_mode_0", null));
        assertEquals("false~1~2", kept.getString("achievement_mode_1_unlocked", null));
    }

    @Test
    public void theInvitePanelSharesBySmsEmailWhatsappAndOthersAndACountedDownShareGivesALife() throws Exception {
        host = GameHost.startToMenu();
        // Registers an activity for SENDTO with the smsto: and mailto: schemes, so the package
        // manager can resolve the SMS and email shares.
        for (String scheme : new String[] { "smsto:", "mailto:" }) {
            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new android.content.pm.ActivityInfo();
            app.activityInfo.packageName = "messaging.app";
            app.activityInfo.name = "Send";
            shadowOf(host.activity.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SENDTO, Uri.parse(scheme)), app);
        }
        // Installing a package named com.whatsapp lets the WhatsApp button take its own path.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(host.activity.getPackageManager()).installPackage(whatsapp);

        host.tap(271, 117);
        assertTrue(GameView.showInviteMenu);
        host.waitMs(900);
        host.tap(214, 175);
        assertEquals("smsto", nextStarted().getData().getScheme());
        assertEquals(2, IGT_GameActivity.shareHelper.getState((byte) 0)); // counting down
        host.tap(106, 295);
        Intent mail = nextStarted();
        assertEquals("mailto", mail.getData().getScheme());
        // The email body is a Spanned; its first URLSpan must carry the share page link.
        Spanned text = (Spanned) mail.getCharSequenceExtra(Intent.EXTRA_TEXT);
        assertEquals("https://games.example/fb/games/comm/swipedfruits2/share.php",
                text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
        host.tap(106, 175);
        // The WhatsApp share and the share for other apps are both wrapped: the started intent
        // carries the real share intent in EXTRA_INTENT.
        assertEquals("com.whatsapp", ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        host.tap(214, 295);
        assertEquals(Intent.ACTION_SEND, ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Backdating slot 0's start time by two minutes ends its countdown. The SMS share then
        // pays one life (12 to 13), and the slot moves to state 3.
        host.activity.getSharedPreferences("IGT_NAME_SHARE", 0).edit()
                .putLong("SharePrefKey0LTime", System.currentTimeMillis() - 2 * 60 * 1000L).commit();
        host.waitMs(300);
        assertEquals(13, IGT_GameActivity.store.read(0, 0, false)); // the SMS share's life
        assertEquals(3, IGT_GameActivity.shareHelper.getState((byte) 0));

        // a slot that pays 5 of its 7 keeps 2, and is ready again after its interval
        IGT_GameActivity.shareHelper.startCooldown(host.activity, (byte) 5, 5, 7, 4);
        // Starts the countdown of slot 5. Its time is then backdated by two minutes, which pays 5
        // lives (13 to 18).
        ShareHelper.cooldowns.startCountdown(host.activity, (byte) 5);
        host.activity.getSharedPreferences("IGT_NAME_SHARE", 0).edit()
                .putLong("SharePrefKey5LTime", System.currentTimeMillis() - 2 * 60 * 1000L).commit();
        host.waitMs(300);
        assertEquals(18, IGT_GameActivity.store.read(0, 0, false));
        // A five-minute backdate carries slot 5 past its interval, so it reads state 1 again.
        host.activity.getSharedPreferences("IGT_NAME_SHARE", 0).edit()
                .putLong("SharePrefKey5LTime", System.currentTimeMillis() - 5 * 60 * 1000L).commit();
        host.waitMs(300);
        assertEquals(1, IGT_GameActivity.shareHelper.getState((byte) 5));
    }

    @Test
    public void theFreeLifePanelShowsNoVideoIsThereAndAVideoRewardAddsLives() throws Exception {
        host = GameHost.startToMenu();
        host.tap(161, 282);
        host.waitMs(1200);
        host.tap(35, 35); // the lives on the modes screen
        assertTrue(GameView.showLivesPanel);
        host.waitMs(900);
        host.tap(160, 350);
        assertTrue(GameView.showFreeLifeMenu);
        host.waitMs(900);
        host.tap(215, 238); // watch a video
        // The toast text is read through reflection on ToastMessage's private static lines and
        // joined with spaces.
        Field lines = ToastMessage.class.getDeclaredField("lines");
        lines.setAccessible(true);
        assertEquals("No video available, check later", String.join(" ", (List<String>) lines.get(null)));
        assertEquals(12, IGT_GameActivity.store.read(0, 0, false));

        // RewardItem has one method, so a lambda serves as a reward whose amount is 2, taking
        // lives from 12 to 14.
        host.view.rewardForVideoAd(() -> 2);
        assertEquals(14, IGT_GameActivity.store.read(0, 0, false));
    }

    @Test
    public void theLifeAlarmIsSetWhileLivesAreShortAndWhenItFiresANotificationOpensTheGame() {
        host = GameHost.startToMenu();
        AlarmManager alarms = (AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE);
        // Setting slot 0 to 10 leaves lives short, so a life alarm is scheduled.
        IGT_GameActivity.store.write(0, 10, true);
        GameView.scheduleLifeNotification(host.activity);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        long due = alarm.triggerAtTime - System.currentTimeMillis();
        // The window allows for the time that passes between scheduling the alarm and reading it.
        assertTrue(due > 59 * 60 * 1000L && due <= 60 * 60 * 1000L); // two lives, half an hour each

        // The saved intent of the alarm's PendingIntent is handed straight to the receiver, as if
        // the alarm had fired.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new IGT_BroadCastReceiver().onReceive(host.activity, fired);
        NotificationManager notifications = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver posts notification id 555, and its content intent targets IGT_GameActivity.
        Notification posted = shadowOf(notifications).getNotification(555);
        assertEquals("Lives refilled", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(new ComponentName(host.activity, IGT_GameActivity.class),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent());
    }

    @Test
    public void afterAWonLevelTheRateDialogAsksAndFewStarsOpenTheFeedbackForm() {
        host = GameHost.startToMenu();
        IGT_GameActivity.menuPrefsEditor.putLong("rate_it_last_time_shown",
                System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L).commit();
        Play.startClassicLevel(host);
        GameEngine.score = GameEngine.target - 10;
        Play.swipeAMove(host);
        assertTrue(RateDialog.isShown());
        host.waitMs(600);
        host.tap(105, 355); // the map, where the dialog shows
        host.waitMs(2500);
        // Two stars route to SendEmailActivity with the stars extra "2" and close the dialog.
        host.tap(116, 249); // two stars
        host.waitMs(3000);
        Intent form = nextStarted();
        assertEquals(SendEmailActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("2", form.getStringExtra("stars"));
        assertFalse(RateDialog.isShown());
    }

    /**
     * Needs a host at the main menu. The backdate is written after the map is opened, and the wait
     * gives the dialog time to appear before the caller taps it.
     */
    private void openTheMapWithTheRateDialogDue() {
        host.tap(161, 282);
        host.tap(60, 340); // the level map
        IGT_GameActivity.menuPrefsEditor.putLong("rate_it_last_time_shown",
                System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L).commit();
        assertTrue(GameEngine.rateDialog.shouldShow());
        host.waitMs(2500);
    }

    @Test
    public void fiveStarsAskTheActivityToOpenTheStorePage() {
        host = GameHost.startToMenu();
        openTheMapWithTheRateDialogDue();
        host.tap(236, 249);
        host.waitMs(3000);
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("market://details?id=com.ralrozo.swipedfruits2", page.getDataString());

        // With checkActivities on, Robolectric throws when an intent resolves to no activity.
        // Message 3 to the UI handler is then handled on such a device, and the test passes only
        // if nothing escapes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a device with no store app
        IGT_GameActivity.uiHandler.sendEmptyMessage(3);
        host.waitMs(100);
    }

    @Test
    public void aPlayerWhoRatedButNeverOpenedTheStoreIsAskedToAndWithNoStoreAppTheGameGoesOn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("SwipedFruits2", 0).edit()
                .putBoolean("rate_it_clicked", true).commit();
        host = GameHost.startToMenu();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a device with no store app
        openTheMapWithTheRateDialogDue();
        host.tap(160, 342); // rate it
        host.waitMs(3000);
        // The flag is set even though no store app could be opened.
        assertTrue(RateDialog.playstoreClicked);
        assertFalse(RateDialog.isShown());
    }

    @Test
    public void moreGamesAndThePrivacyPolicyOpenAndBackClosesThemAndAFailedPageShowsTheErrorPage() throws Exception {
        host = GameHost.startToMenu();
        host.tap(162, 388);
        assertTrue(MoreGamesPopup.isVisible());
        // The popup's container is a private static field, reached through reflection.
        Field box = MoreGamesPopup.class.getDeclaredField("webContainer");
        box.setAccessible(true);
        android.view.ViewGroup gamesBox = (android.view.ViewGroup) box.get(null);
        WebView games = (WebView) gamesBox.getChildAt(0);
        assertEquals(gamesBox.getLayoutParams().width, games.getLayoutParams().width); // the page fills the popup
        shadowOf(games).getWebViewClient().onPageStarted(games,
                "https://play.google.com/store/apps/details?id=com.ralrozo.an.game", null);
        assertEquals("market://details?id=com.ralrozo.an.game", nextStarted().getDataString());
        host.back();
        assertFalse(MoreGamesPopup.isVisible());

        host.tap(42, 383);
        host.tap(158, 412);
        assertTrue(PrivacyPolicyPanel.visible);
        WebView page = (WebView) ((android.view.ViewGroup) PrivacyPolicyPanel.webContainer).getChildAt(0);
        assertEquals(PrivacyPolicyPanel.webContainer.getLayoutParams().height, page.getLayoutParams().height);
        // A load error makes the privacy page's client load the bundled error page.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", "https://studio.example/");
        assertEquals("file:///android_asset/errorpage.html", shadowOf(page).getLastLoadedUrl());
        host.back();
        assertFalse(PrivacyPolicyPanel.visible);
    }

    @Test
    public void theMusicServiceCanBeBoundAndOnAPlayerErrorStopsAndReleasesIt() {
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        assertNotNull(service.onBind(new Intent()));
        MediaPlayer player = new MediaPlayer();
        // Placing the player in the static field lets onError find it. Afterwards the field is
        // null and the shadow reports END, the state a released MediaPlayer enters.
        MusicService.player = player;
        service.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertNull(MusicService.player);
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
