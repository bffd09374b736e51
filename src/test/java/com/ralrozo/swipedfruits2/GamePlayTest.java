/*
 * Plays CLASSIC (mode 0) and the tutorial through a fresh GameHost for each test, using Play's
 * helpers to start a level and make one matching swipe. To reach a win, an out-of-swipes dialog or
 * a loss quickly, tests set GameEngine's static score, swipes or timers and the store's counters
 * directly. They then check what was saved in GameData and the store. Store slot 0 holds lives and
 * slot 1 the swipes balance.
 */
package com.ralrozo.swipedfruits2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A level of CLASSIC played through the activity as the host runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-hdpi")
public class GamePlayTest {

    /**
     * Set by each test and closed after it.
     */
    private GameHost host;

    @After
    public void close() {
        host.close();
    }



    @Test
    public void aLevelStartsAndSwipesMatchClearScoreAndRefill() {
        host = GameHost.startToMenu();
        Play.startClassicLevel(host);
        assertEquals(8, GameEngine.introStep);
        int swipes = GameEngine.swipesLeft;
        // A real matching swipe: one swipe spent, at least 30 points, and the board refilled with
        // the engine idle.
        Play.swipeAMove(host);
        assertEquals(swipes - 1, GameEngine.swipesLeft);
        assertEquals(1, GameEngine.swipeCount);
        assertTrue(GameEngine.score >= 30);
        assertEquals(GameEngine.IDLE, GameEngine.busy);
        for (int[] row : GameEngine.grid) {
            for (int kind : row) {
                assertTrue(kind >= 0);
            }
        }
    }

    @Test
    public void reachingTheTargetWinsWritesTheResultsAndUnlocksTheNextLevelAndMode() {
        host = GameHost.startToMenu();
        Play.startClassicLevel(host);
        // Stars written for levels 1 to 8 of row 0 make level 1 the only one without a result.
        for (int level = 1; level < 9; level++) { // the rest of row 0 already has stars
            GameData.writeIntKeyed(0, level, 0, "SwipedFruits2v1.0.0_levelstar");
        }
        GameData.writeInt(0, 1, "SwipedFruits2v1.0.0_packlevelcount"); // level 1 is the last one loaded
        // Ten points short, so the swipe's 30 or more points reach the target.
        GameEngine.score = GameEngine.target - 10;
        Play.swipeAMove(host);
        assertEquals(GameEngine.WON, GameEngine.getPhase());
        // From 1 loaded level the pack reaches 16 after the win.
        assertEquals(16, GameData.readIntByName(0, "SwipedFruits2v1.0.0_packlevelcount", 0)); // the pack grew
        assertEquals(2, GameData.readInt(0, 0, "SwipedFruits2v1.0.0_levelstar", -1)); // 21 of 22 swipes left
        assertEquals(GameEngine.score, GameData.readInt(0, 0, "SwipedFruits2v1.0.0_levelscore", 0));
        // The win unlocks level 2 (index 1) and mode 1.
        assertTrue(GameData.readBoolean(0, 1, "SwipedFruits2v1.0.0_levellock"));
        assertTrue(GameData.readFlag(1, "SwipedFruits2v1.0.0_modelockstats", false));
        assertTrue(GameEngine.promptOpen);
        host.waitMs(800);
        // The prompt after the win offers to stay in this mode.
        host.tap(87, 287); // continue in this mode
        host.waitMs(800);
        assertFalse(GameEngine.promptOpen);
        host.tap(105, 355); // main menu: the level map with the glow on level 2
        assertEquals(2, GameView.getMenuMode());
        // The map shows level 2 open and level 1's two stars.
        assertTrue(GameView.manager.levelBox[1].unlocked);
        assertEquals(2, GameView.manager.levelBox[0].stars);
    }

    @Test
    public void outOfSwipesOffersContinuesPaidFromTheBalanceAndEndingTakesALife() {
        host = GameHost.startToMenu();
        Play.startClassicLevel(host);
        // One swipe left, so the move ends the level's swipes and the continue dialog opens.
        GameEngine.swipesLeft = 1;
        Play.swipeAMove(host);
        host.waitMs(800);
        assertTrue(GameEngine.continueDialogOpen);
        // With nothing in the swipes balance, +3 opens the shop and not the continue.
        host.tap(66, 232); // +3 swipes with no swipes in the balance: the swipes shop
        assertTrue(GameView.showSwipesShop);
        host.waitMs(800);
        host.tap(300, 160); // close the shop
        host.waitMs(800);
        IGT_GameActivity.store.write(1, 10, true);
        host.tap(66, 232);
        host.waitMs(800);
        assertFalse(GameEngine.continueDialogOpen);
        // Ten in the balance pay the 3 swipes, leaving 7, and the level goes on from 0 swipes to
        // 3.
        assertEquals(3, GameEngine.swipesLeft);
        assertEquals(7, IGT_GameActivity.store.read(1, 0, false));

        GameEngine.swipesLeft = 1;
        Play.swipeAMove(host);
        host.waitMs(800);
        host.tap(160, 350); // end the game
        host.waitMs(1200);
        assertEquals(GameEngine.LOST, GameEngine.getPhase());
        // Ending the game takes one life, leaving 11.
        assertEquals(11, IGT_GameActivity.store.read(0, 0, false));
        host.tap(160, 355); // retry, once
        assertEquals(GameEngine.PLAYING, GameEngine.getPhase());
        // Retry is allowed once and starts the level again.
        assertTrue(GameEngine.retryUsed);
        // One life, so the next loss leaves none.
        IGT_GameActivity.store.write(0, 1, true);
        host.tap(160, 240);
        host.waitMs(1400);
        GameEngine.swipesLeft = 1;
        Play.swipeAMove(host);
        host.waitMs(800);
        host.tap(160, 350);
        host.waitMs(1200);
        assertEquals(0, IGT_GameActivity.store.read(0, 0, false));
        // With no lives, retry opens the lives panel and the level stays lost.
        host.tap(160, 355); // no lives left: the lives dialog
        assertTrue(GameView.showLivesPanel);
        assertEquals(GameEngine.LOST, GameEngine.getPhase());
    }

    @Test
    public void pauseStopsTheClockResumesRetriesForALifeTogglesSoundAndLeavesToTheMapAndBackPausesOnlyAfterTheStart() {
        host = GameHost.startToMenu();
        Play.startClassicLevel(host);
        // The pause button, in the bar at the bottom.
        host.tap(35, 445);
        assertTrue(GameEngine.paused);
        host.waitMs(900);
        long clock = GameEngine.levelTime;
        host.waitMs(300);
        // The level clock stands still through 300 ms of pause.
        assertEquals(clock, GameEngine.levelTime);
        host.tap(45, 337); // the sound toggle
        assertFalse(IGT_GameActivity.menuPrefs.getBoolean("SwipedFruits2v1.0.0_gamesound", true));
        host.tap(200, 150); // outside the ring: resume
        host.waitMs(900);
        assertFalse(GameEngine.paused);
        // After the resume the clock runs again.
        assertTrue(GameEngine.levelTime > clock);

        Play.swipeAMove(host);
        host.tap(35, 445);
        host.waitMs(900);
        host.tap(110, 377); // retry asks first
        assertTrue(GameEngine.showRetryMenu);
        // Exact colour, with alpha masked off: the Yes button must be drawn over the pause ring,
        // at the point its touch area covers.
        assertEquals(0x1E5AA8, host.pixel(45, 325) & 0xFFFFFF); // its Yes drawn on top, where it is touched
        host.tap(81, 320);
        // Retrying from the pause costs a life and resets the level's swipe count.
        assertEquals(11, IGT_GameActivity.store.read(0, 0, false));
        assertEquals(0, GameEngine.swipeCount);
        assertFalse(GameEngine.paused);

        host.tap(160, 240);
        // Back during READY and GO, right after the start tap, does nothing.
        host.back(); // no pause while READY and GO run
        assertFalse(GameEngine.paused);
        host.waitMs(1400);
        host.back(); // then back pauses as the pause button does
        host.waitMs(900);
        // The pause ring's main menu point leaves the game for the level map, menu mode 2.
        host.tap(142, 445); // main menu
        assertEquals(0, GameView.getMode());
        assertEquals(2, GameView.getMenuMode());
    }

    @Test
    public void howToPlayRunsTheTutorialAndReturnsToTheMenuAfterItsSwipes() {
        host = GameHost.startToMenu();
        host.tap(279, 384);
        host.waitMs(600);
        host.tap(160, 175);
        assertEquals(1, GameView.getMode());
        // How to play runs the tutorial as engine mode 9, with 15 to 18 swipes.
        assertEquals(9, GameEngine.getMode());
        assertTrue(GameEngine.swipesLeft >= 15 && GameEngine.swipesLeft <= 18);
        host.tap(160, 240);
        host.waitMs(1400);
        Play.swipeAMove(host);
        assertEquals(1, GameEngine.swipeCount);
        // After one swipe a tap does not leave the tutorial.
        host.tap(160, 240); // not yet
        assertEquals(1, GameView.getMode());
        // At 13 swipes the same tap returns to the main menu.
        GameEngine.swipeCount = 13;
        host.tap(160, 240);
        assertEquals(0, GameView.getMode());
        assertEquals(0, GameView.getMenuMode());
    }

    @Test
    public void livesComeBackEveryHalfHourUpToTwelveAndNoneLeftStopsAStart() {
        host = GameHost.startToMenu();
        IGT_GameActivity.store.write(0, 9, true);
        // A last life time 61 minutes ago makes two half hours, so 9 lives become 11.
        IGT_GameActivity.menuPrefsEditor.putLong("SwipedFruits2v1.0.0_GameLifeTime",
                System.currentTimeMillis() - 61 * 60 * 1000L).commit();
        host.waitMs(200);
        assertEquals(11, IGT_GameActivity.store.read(0, 0, false));
        // Five hours make ten more lives, but 11 + 10 is capped at 12.
        IGT_GameActivity.menuPrefsEditor.putLong("SwipedFruits2v1.0.0_GameLifeTime",
                System.currentTimeMillis() - 5 * 60 * 60 * 1000L).commit();
        host.waitMs(200);
        assertEquals(12, IGT_GameActivity.store.read(0, 0, false));

        IGT_GameActivity.store.write(0, 0, true);
        host.tap(161, 282);
        // With no lives, choosing CLASSIC opens the lives panel and stays on the modes screen,
        // menu mode 1.
        host.tap(60, 340);
        assertTrue(GameView.showLivesPanel);
        assertEquals(1, GameView.getMenuMode());
    }
}
