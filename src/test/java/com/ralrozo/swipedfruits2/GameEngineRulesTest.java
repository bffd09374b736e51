/*
 * Checks GameEngine's board and mode rules by driving its static state directly, with no activity
 * or draw thread. setUp wires the activity's static preferences and store and builds the data,
 * painter and engine from the application context. start puts a mode at level 1 past its intro, on
 * a fixed board. run advances a fake clock through updateTime, and swipe turns a cell-to-cell move
 * into touches, then lets the animations end. Each test sets cells, tags or counters and reads
 * back what markMatches, clearRows, spawnFruits, applyPurchase or setMode leave.
 */
package com.ralrozo.swipedfruits2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The board's rules and each mode's one rule, on the engine alone. */
@RunWith(RobolectricTestRunner.class)
public class GameEngineRulesTest {

    /**
     * The fake clock given to updateTime; it only grows, by 20 for each step of run.
     */
    private long now = 1000;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The static preferences and store are set before GameData, CanvasPainter and the engine
        // are built from the context, and the engine gets null where an activity might go.
        IGT_GameActivity.menuPrefs = context.getSharedPreferences("SwipedFruits2", Context.MODE_PRIVATE);
        IGT_GameActivity.store = new CounterStore(context);
        new GameData(context);
        new CanvasPainter(context);
        GameEngine.init(null, context);
    }

    /** Starts level 1 of a mode past its start sequence, on a board with no line of three. */
    private void start(int mode) {
        GameData.writeFlag(mode, false, "SwipedFruits2v1.0.0_levelhint");
        GameEngine.setMode(mode);
        GameEngine.setLevel(0);
        GameEngine.startLevel(true);
        // 8 is the step a level shows once its start sequence is over; GamePlayTest reads the same
        // value after a real start.
        GameEngine.introStep = 8;
        for (int r = 0; r < GameEngine.ROWS; r++) {
            for (int c = 0; c < GameEngine.COLS; c++) {
                // Neighbours across differ by 2 (mod KINDS) and neighbours down by 1, so row 0
                // reads 0,2,4,… and column 0 reads 0,1,2,…; with at least five kinds no three in a
                // line match.
                GameEngine.grid[r][c] = (r + 2 * c) % GameEngine.KINDS;
                GameEngine.tag[r][c] = 0;
            }
        }
        GameEngine.markMatches(); // nothing marked
    }

    private void run(int ms) {
        // Steps of 20 ms, each giving the previous time as now-20, so run(3000) makes 150 updates.
        for (int t = 0; t < ms; t += 20) {
            now += 20;
            GameEngine.updateTime(now, now - 20);
        }
    }

    private void swipe(int row, int col, int row2, int col2) {
        // A cell is 40 units and the board starts 80 down, so cell (3,3) is touched at (140,220);
        // a move to (3,4) is then reported at (170,220), 30 units on. The MotionEvent keeps the
        // down point, and the moved point goes in the Point.
        int x = col * 40 + 20, y = 80 + row * 40 + 20;
        GameEngine.handleTouch(new Point(x, y), MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        GameEngine.handleTouch(new Point(x + (col2 - col) * 30, y + (row2 - row) * 30),
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        // Three seconds lets a swap, its return or its clear-and-refill run to the end before the
        // test reads the board.
        run(3000);
    }

    @Test
    public void aSwipeStaysOnlyWhenItLinesUpThreeAndThenCostsOneSwipe() {
        start(0);
        // Rows are copied, because the engine writes into the same row arrays.
        int[][] before = new int[8][];
        for (int r = 0; r < 8; r++) {
            before[r] = GameEngine.grid[r].clone();
        }
        swipe(3, 3, 3, 4); // nothing lines up: the fruits swap back
        for (int r = 0; r < 8; r++) {
            assertArrayEquals(before[r], GameEngine.grid[r]);
        }
        // A swap that goes back costs no swipe.
        assertEquals(GameEngine.swipeAllowance, GameEngine.swipesLeft);

        // Row 0 becomes 5,5,0 with a 5 below the 0; swiping (1,2) up puts that 5 at (0,2), making
        // 5,5,5 across the top.
        GameEngine.grid[0][0] = GameEngine.grid[0][1] = GameEngine.grid[1][2] = 5;
        GameEngine.grid[0][2] = 0;
        swipe(1, 2, 0, 2); // a line of three at the top: cleared, scored, refilled
        assertEquals(GameEngine.swipeAllowance - 1, GameEngine.swipesLeft);
        // Three cleared fruits at 10 each make at least 30.
        assertTrue(GameEngine.score >= 30);
        for (int[] row : GameEngine.grid) {
            for (int kind : row) {
                // A negative kind is an empty cell, as the supply test counts, so the refill left
                // none.
                assertTrue(kind >= 0);
            }
        }
    }

    @Test
    public void linesOfThreeOrMoreAreFoundAcrossAndDownAndTwoAreNot() {
        start(0);
        GameEngine.grid[2][1] = GameEngine.grid[2][2] = GameEngine.grid[2][3] = GameEngine.grid[2][4] = 5;
        GameEngine.grid[4][6] = GameEngine.grid[5][6] = 5;
        // Four 5s across row 2 count; the two 5s down column 6 do not.
        assertEquals(4, GameEngine.markMatches());
        assertFalse(GameEngine.marked[4][6]);
        GameEngine.grid[6][6] = 5;
        // A third 5 at (6,6) makes a line of three down, so 4 + 3 = 7.
        assertEquals(7, GameEngine.markMatches());
    }

    @Test
    public void frozenFruitsCannotBeSwipedAndBreakWhenCleared() {
        start(1);
        GameEngine.grid[0][0] = GameEngine.grid[0][1] = GameEngine.grid[1][2] = 5;
        GameEngine.grid[0][2] = 0;
        GameEngine.tag[1][2] = GameEngine.ICE;
        swipe(1, 2, 0, 2);
        // Ice on the moving fruit blocks the swipe, so none is spent.
        assertEquals(GameEngine.swipeAllowance, GameEngine.swipesLeft);
        for (int c = 0; c < 8; c++) {
            GameEngine.tag[7][c] = GameEngine.ICE;
        }
        GameEngine.goalLeft = 9;
        // clearRows(n) clears the bottom n rows; the eight frozen cells of row 7 each take one
        // from the goal, 9 - 8 = 1.
        GameEngine.clearRows(1);
        assertEquals(1, GameEngine.goalLeft);
    }

    @Test
    public void eachModesGoalCountsWhatItsClearedFruitsCarry() {
        start(2); // WORD MANIA: the letters on the fruits
        for (int i = 0; i < 5; i++) {
            // Letters LETTER+0 to LETTER+4 on the first five cells of the bottom row.
            GameEngine.tag[7][i] = GameEngine.LETTER + i;
        }
        GameEngine.goalLeft = 5;
        GameEngine.clearRows(1);
        assertEquals(0, GameEngine.goalLeft);
        assertArrayEquals(new boolean[] { true, true, true, true, true }, GameEngine.letterDone);

        start(3); // FRUIT MANIA: the fruits of the two kinds asked for
        // The first of the two kinds asked for, and how many are still needed.
        int kind = GameEngine.collectKind[0], left = GameEngine.collectLeft[0];
        for (int c = 0; c < 8; c++) {
            GameEngine.grid[7][c] = kind;
        }
        GameEngine.clearRows(1);
        assertEquals(left - 8, GameEngine.collectLeft[0]);

        start(4); // REVEAL IT: the covered cells, rows 2 to 5
        // Clearing rows 4 to 7 uncovers covered row 4 but leaves row 3 covered.
        GameEngine.clearRows(4);
        assertEquals(12, GameEngine.goalLeft);
        assertFalse(GameEngine.cover[4][3]);
        assertTrue(GameEngine.cover[3][3]);
    }

    @Test
    public void foodIsEatenWhenItReachesTheBottomAndNeverLinesUp() {
        start(5);
        int goal = GameEngine.goalLeft;
        GameEngine.grid[6][0] = GameEngine.grid[5][0] = GameEngine.grid[4][0] = GameEngine.ITEM;
        // Food never counts in a line, even three in a column.
        assertEquals(0, GameEngine.markMatches());
        // Only the food at (6,0) is left in column 0 from this setup; clearing row 7 drops it to
        // the bottom row, where it is eaten within 2 s.
        GameEngine.grid[5][0] = GameEngine.grid[4][0] = 1;
        GameEngine.clearRows(1);
        run(2000);
        assertEquals(goal - 1, GameEngine.goalLeft);
    }

    @Test
    public void reducingFruitsStopsFillingWhenTheSupplyIsOut() {
        start(7);
        GameEngine.supply = 3;
        GameEngine.clearRows(1); // 8 fruits go, 3 fall in
        int empty = 0;
        for (int[] row : GameEngine.grid) {
            for (int kind : row) {
                empty += kind < 0 ? 1 : 0;
            }
        }
        // Eight cells emptied and three refilled leave five empty.
        assertEquals(5, empty);
        GameEngine.spawnFruits(5); // the continue offer: fruits fall in again
        // The three that fell used the supply up, and spawning five more leaves it at 0.
        assertEquals(0, GameEngine.supply);
    }

    @Test
    public void aContinueAddsSwipesOrForScorePanicTime() {
        start(0);
        GameEngine.continueAmount = 3;
        GameEngine.applyPurchase(true);
        // A continue adds continueAmount swipes to a fresh level's allowance.
        assertEquals(GameEngine.swipeAllowance + 3, GameEngine.swipesLeft);
        start(8);
        GameEngine.levelTime = 60000;
        GameEngine.applyPurchase(true);
        // In mode 8 the continue sets the time limit instead: 60000 ms of level time gives 90000.
        assertEquals(90000, GameEngine.timeLimit);
    }

    @Test
    public void openingANewlyUnlockedModeClearsTheAlertThatAnnouncedIt() {
        GameEngine.setMode(2);
        // While mode 2 is not marked unlocked, setMode leaves the alert flag at index 1 true (true
        // is also readFlag's default here).
        assertTrue(GameData.readFlag(1, "SwipedFruits2v1.0.0_packunlockalert", true));
        GameData.writeFlag(2, true, "SwipedFruits2v1.0.0_modelockstats");
        // Once mode 2 is marked unlocked, opening it clears that alert.
        GameEngine.setMode(2);
        assertFalse(GameData.readFlag(1, "SwipedFruits2v1.0.0_packunlockalert", true));
    }
}
