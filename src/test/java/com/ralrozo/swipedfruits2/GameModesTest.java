package com.ralrozo.swipedfruits2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The eight other modes and the three power-ups, played through the activity as the host runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-hdpi")
public class GameModesTest {

    // the centres of the mode buttons on the modes screen, modes 1 to 8
    private static final int[][] MODE_BUTTONS = { {}, { 160, 330 }, { 253, 315 }, { 265, 210 }, { 170, 207 },
            { 70, 235 }, { 70, 130 }, { 160, 100 }, { 260, 110 } };

    private GameHost host;

    @After
    public void close() {
        host.close();
    }

    private void startTapAndWait() {
        // A tap starts the level, and 1400 ms lets READY and GO run before play.
        host.tap(160, 240);
        host.waitMs(1400);
    }

    @Test
    public void eachModeIsWonByItsGoalAndLostWhenItRunsOut() {
        host = GameHost.startToMenu();
        for (int mode = 1; mode <= 8; mode++) {
            // All modes are unlocked first, so each button opens its map.
            GameData.writeFlag(mode, true, "SwipedFruits2v1.0.0_modelockstats");
        }
        host.tap(161, 282);
        for (int mode = 1; mode <= 8; mode++) {
            host.waitMs(1200);
            host.tap(MODE_BUTTONS[mode][0], MODE_BUTTONS[mode][1]);
            assertEquals(2, GameView.getMenuMode());
            host.waitMs(2500);
            // The first level on the map.
            host.tap(70, 175);
            assertEquals(mode, GameEngine.getMode());
            assertTrue(GameEngine.levelHintShown); // the mode's hint, the first time
            // Closes the hint.
            host.tap(160, 240);
            startTapAndWait();
            if (mode >= 6) { // a score to reach
                // One scoring move passes a target 10 away. The other modes need no more of their
                // goal.
                GameEngine.score = GameEngine.target - 10;
            } else {
                GameEngine.goalLeft = 0;
            }
            if (mode == 8) { // a quick player's many swipes: the stars follow the time left
                GameEngine.swipesLeft = -5;
            }
            Play.swipeAMove(host);
            assertEquals("mode " + mode, GameEngine.WON, GameEngine.getPhase());
            if (mode == 8) {
                // Mode 8's stars come from the time left, not from the swipesLeft of -5.
                assertEquals(2, GameData.readInt(8, 0, "SwipedFruits2v1.0.0_levelstar", -1));
            }

            host.waitMs(600);
            host.tap(160, 355); // retry
            assertFalse(GameEngine.levelHintShown); // shown once
            startTapAndWait();
            if (mode == 8) {
                // Half a second is left, so the clock runs out during the move.
                GameEngine.levelTime = GameEngine.timeLimit - 500;
            } else {
                // The move spends the last swipe.
                GameEngine.swipesLeft = 1;
            }
            Play.swipeAMove(host);
            // Running out offers a continue before the level is lost.
            assertTrue("mode " + mode, GameEngine.continueDialogOpen);
            host.waitMs(800);
            host.tap(160, 350); // end the game
            host.waitMs(1200);
            assertEquals("mode " + mode, GameEngine.LOST, GameEngine.getPhase());
            host.tap(105, 355); // main menu: the map, then back to the modes
            host.back();
        }
    }

    @Test
    public void eachPowerChangesTheBoardAndUsesOneFromStockAndWithoutStockOffersToBuy() {
        host = GameHost.startToMenu();
        for (int slot = 2; slot <= 4; slot++) {
            // Puts one genie, one knife and one wand in stock, in slots 2 to 4.
            IGT_GameActivity.store.write(slot, 1, true);
        }
        Play.startClassicLevel(host);
        GameEngine.target = 100000; // no win while the powers are tried

        int[] kinds = new int[GameEngine.KINDS];
        for (int[] row : GameEngine.grid) {
            for (int kind : row) {
                kinds[kind]++;
            }
        }
        // most is the largest count among kinds 1 and up. The assert takes kind 0 in as well, so
        // it covers the largest count of any kind.
        int most = 0;
        for (int k = 1; k < kinds.length; k++) {
            most = Math.max(most, kinds[k]);
        }
        int score = GameEngine.score;
        host.tap(95, 445); // the genie takes every fruit of the commonest kind
        Play.settle(host);
        // Expects at least 10 for each fruit of the commonest kind.
        assertTrue(GameEngine.score >= score + 10 * Math.max(most, kinds[0]));
        assertEquals(0, IGT_GameActivity.store.read(2, 0, false));
        assertFalse(GameEngine.firstPowerupActive);

        for (int slot = 3; slot <= 4; slot++) { // the knife, then the wand: a second press turns it off unused
            int x = slot == 3 ? 156 : 217;
            host.tap(x, 445);
            host.tap(x, 445);
            // A board tap with the power off does nothing and uses no stock.
            host.tap(100, 260);
            Play.settle(host);
            assertFalse(GameEngine.knifeMode || GameEngine.wandMode);
            assertEquals(1, IGT_GameActivity.store.read(slot, 0, false));
        }
        score = GameEngine.score;
        host.tap(156, 445); // the knife cuts the row it is let go on
        assertTrue(GameEngine.knifeMode);
        host.swipe(160, 250, 100, 260);
        Play.settle(host);
        // A full row of eight fruits at 10 each gives 80.
        assertTrue(GameEngine.score >= score + 80);
        assertEquals(0, IGT_GameActivity.store.read(3, 0, false));
        assertFalse(GameEngine.secondPowerupActive);

        score = GameEngine.score;
        host.tap(217, 445); // the wand clears the 3 by 3 cells around its spot
        assertTrue(GameEngine.wandMode);
        host.swipe(160, 250, 140, 220);
        Play.settle(host);
        // Nine cells at 10 each give 90.
        assertTrue(GameEngine.score >= score + 90);
        assertEquals(0, IGT_GameActivity.store.read(4, 0, false));

        host.tap(95, 445); // no genie left: the purchase dialog
        assertTrue(GameEngine.powerupDialogOpen);
        host.waitMs(900);
        host.tap(160, 295); // the billing stand-in answers not purchased
        // Nothing was bought, so the genie stock stays 0.
        assertEquals(0, IGT_GameActivity.store.read(2, 0, false));
        // Closes the dialog.
        host.tap(280, 185);
        host.waitMs(900);
        assertFalse(GameEngine.powerupDialogOpen);
        assertFalse(GameEngine.firstPowerupActive);
    }
}
