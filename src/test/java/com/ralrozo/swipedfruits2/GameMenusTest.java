/*
 * Plays the splash, the main menu and its panels through a fresh GameHost for each test, mostly
 * started with startToMenu. Taps and swipes are given in the game's 320x480 units. Tests check
 * GameView's static flags and modes, the stored preferences, alarms, panels and pixel colours of
 * the last drawn frame. One test runs its own DrawThread on a proxy surface to check pausing in
 * the middle of a frame. The host is closed after each test, so the next one starts from fresh
 * static state.
 */
package com.ralrozo.swipedfruits2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import com.ralrozo.an.commonlibrary.MoreGamesPopup;
import java.lang.reflect.Proxy;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start and the menus, played through the activity as the host runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-hdpi")
public class GameMenusTest {

    /**
     * Set by each test and closed after it.
     */
    private GameHost host;

    @After
    public void close() {
        host.close();
    }

    private static void assertColour(int expected, int actual) {
        // Compares blue, green and red only (shifts 0, 8, 16), each within 23 and ignoring alpha:
        // 0x1E5AA8 matches 0x2060B0, whose channels differ by 2, 6 and 8.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 255) - (actual >> shift & 255)) < 24);
        }
    }

    @Test
    public void startShowsTheSplashWhileLoadingThenTheMainMenuWithItsButtons() throws InterruptedException {
        host = new GameHost();
        host.waitMs(500);
        // Half a second in, the game is still on its loading splash, mode 2.
        assertEquals(2, GameView.getMode());
        assertTrue(IGT_GameActivity.initialized);
        host = GameHost.startToMenuFrom(host);
        assertTrue(GameView.loadingDone);
        assertEquals(0, GameView.getMenuMode());
        assertColour(0x1E5AA8, host.pixel(161, 240)); // the PLAY button
        assertColour(0x1E5AA8, host.pixel(212, 290)); // the STORE button

        // a pause that comes while a frame is drawn lets that frame out, and a resume draws again
        int[] locked = new int[2];
        // lockCanvas is counted, sets the pause in the middle of the frame and returns a canvas on
        // the host's bitmap; unlockCanvasAndPost is counted; every call returns null except
        // lockCanvas.
        SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas")) {
                        locked[0]++;
                        DrawThread.setPaused(true);
                        return new Canvas(host.screen);
                    }
                    locked[1] += method.getName().equals("unlockCanvasAndPost") ? 1 : 0;
                    return null;
                });
        DrawThread thread = new DrawThread(surface, host.view, false);
        thread.start();
        host.waitMs(300);
        DrawThread.setPaused(false);
        host.waitMs(300);
        // running = 0 ends the thread's loop, and join waits up to a second for it.
        thread.running = 0;
        thread.join(1000);
        // DrawThread is not among the classes GameHost resets, so its paused state would otherwise
        // carry into later tests.
        DrawThread.setPaused(false);
        // Two locks and two posts mean the frame locked as the pause came was still posted, and
        // frames were drawn again after the resume.
        assertTrue(locked[0] >= 2 && locked[1] >= 2);
    }

    @Test
    public void playOpensTheModesThenClassicItsScrollingLevelMapAndBackReturns() {
        host = GameHost.startToMenu();
        // PLAY opens the modes screen, then CLASSIC (mode 0) opens its level map, menu mode 2.
        host.tap(161, 282);
        assertEquals(1, GameView.getMenuMode());
        host.tap(60, 340);
        assertEquals(2, GameView.getMenuMode());
        assertEquals(0, GameEngine.getMode());
        host.waitMs(1800);
        float top = GameView.manager.scrollY;
        // Dragging upwards scrolls the map and lowers scrollY.
        host.swipe(160, 400, 160, 150);
        assertTrue(GameView.manager.scrollY < top);
        host.back();
        assertEquals(1, GameView.getMenuMode());
        host.back();
        assertEquals(0, GameView.getMenuMode());
    }

    @Test
    public void settingsTogglesFlipSoundAndNotificationsAndTheirAlarms() {
        host = GameHost.startToMenu();
        AlarmManager alarms = (AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE);
        host.tap(66, 308);
        assertTrue(GameView.showSettingsMenu);
        host.waitMs(600);
        // The sound toggle writes its preference and turns GameEngine's sound off.
        host.tap(215, 205);
        assertFalse(IGT_GameActivity.menuPrefs.getBoolean("SwipedFruits2v1.0.0_gamesound", true));
        assertFalse(GameEngine.soundOn);
        host.tap(215, 275);
        assertFalse(IGT_GameActivity.menuPrefs.getBoolean("SwipedFruits2v1.0.0_notification", true));
        // With notifications off no alarm is left scheduled.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        host.tap(215, 275);
        assertTrue(IGT_GameActivity.menuPrefs.getBoolean("SwipedFruits2v1.0.0_notification", false));
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size()); // the 14- and 30-day reminders
    }

    @Test
    public void helpScreensScrollAndAboutScrollsItsCreditsAndOpensThePrivacyPolicy() {
        host = GameHost.startToMenu();
        host.tap(279, 384);
        assertTrue(GameView.showHelpMenu);
        host.waitMs(600);
        // From the help panel, how-to screens open as menu mode 5 and, further down, 6.
        host.tap(160, 240);
        assertEquals(5, GameView.getMenuMode());
        host.waitMs(600);
        float offset = GameView.scrollOffset;
        host.swipe(160, 400, 160, 100);
        // A 300-unit drag moves the help text by more than 0.01.
        assertNotEquals(offset, GameView.scrollOffset, 0.01f);
        host.back();
        host.tap(160, 305);
        assertEquals(6, GameView.getMenuMode());
        host.back();
        // The help panel's close point.
        host.tap(280, 120);
        host.waitMs(600);
        assertFalse(GameView.showHelpMenu);

        host.tap(42, 383);
        assertEquals(7, GameView.getMenuMode());
        float credits = GameView.aboutScrollY;
        host.waitMs(600);
        // The credits scroll by themselves, with no touch, lowering aboutScrollY.
        assertTrue(GameView.aboutScrollY < credits);
        host.tap(158, 412);
        // The privacy link opens the panel, and back closes it.
        assertTrue(PrivacyPolicyPanel.visible);
        host.back();
        assertFalse(PrivacyPolicyPanel.visible);
    }

    @Test
    public void backOnTheMainMenuClosesAnOpenPanelElseOpensTheExitDialogWhoseButtonsCancelShowMoreGamesAndExit() {
        host = GameHost.startToMenu();
        host.tap(66, 308); // SETTINGS
        host.waitMs(600);
        host.back();
        host.waitMs(600);
        assertFalse(GameView.showSettingsMenu);
        // Back closed the open settings panel and did not open the exit dialog, whose being up
        // these checks read from adReady.
        assertFalse(GameView.adReady);
        host.back();
        assertTrue(GameView.adReady);
        host.waitMs(900);
        // The exit dialog's cancel button closes it.
        host.tap(237, 320);
        assertFalse(GameView.adReady);
        host.back();
        host.waitMs(900);
        // Its middle button shows the more-games popup, which back closes.
        host.tap(160, 255);
        assertTrue(MoreGamesPopup.isVisible());
        host.back();
        assertFalse(MoreGamesPopup.isVisible());
        host.tap(125, 320);
        assertFalse(GameView.adReady);
        // Its exit button finishes the activity.
        assertTrue(host.activity.isFinishing());
    }
}
