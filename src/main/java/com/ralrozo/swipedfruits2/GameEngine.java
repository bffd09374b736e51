package com.ralrozo.swipedfruits2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;

import com.ralrozo.an.commonlibrary.NinePatchCache;
import com.ralrozo.an.commonlibrary.ScaledBitmapCache;

import java.util.Random;

/**
 * The game itself: the mode, level and phase (12 playing, 14 won, 15 lost), the board of fruits and
 * its swipes, the dialogs of a level and the power-ups. Its state is static; GameView reads and
 * writes it directly, and its instance methods only rebuild the screen when GameView asks.
 *
 * The board is 8 by 8 cells of 40 units below the HUD. A swipe moves a fruit onto its neighbour;
 * the swap stays when it lines up three or more alike, which clear and score, the fruits above
 * fall and new ones fall in. Each kept swipe uses one of the level's swipes.
 */
public class GameEngine {

	/**
	 * phase is -1 until a level starts and again after resetEngine. Only WON and LOST draw the
	 * result panel.
	 */
	static final int PLAYING = 12, WON = 14, LOST = 15;
	/**
	 * Sizes are in 320 by 480 screen units: the board spans x 0 to 320 and y 80 to 400.
	 */
	static final int COLS = 8, ROWS = 8, CELL = 40, TOP = 80, KINDS = 6;
	// BRING IT DOWN's food: on the board like a fruit, but it never lines up
	static final int ITEM = KINDS;
	// what a fruit carries with it: ice (it cannot be swiped), or a WORD MANIA letter (2 + its index)
	static final int ICE = 1, LETTER = 2;
	/**
	 * Every word has five letters. WORD MANIA uses entry levelIndex % 8.
	 */
	static final String[] WORDS = { "FRUIT", "APPLE", "MANGO", "LEMON", "PEACH", "GRAPE", "MELON", "BERRY" };
	/**
	 * The time limit of mode 8. It is also the divisor for that mode's stars.
	 */
	static final long PANIC_MS = 60000;
	/**
	 * Indexed by mode, so entry 0 is never shown as a hint.
	 */
	static final String[] HINTS = { "", "Line up the frozen fruits\nto break all the ice", "Clear the fruits with letters\nto collect the word",
			"Collect the fruits\nshown at the top", "Clear the fruits on the grey cells\nto reveal the hidden object",
			"Bring the food down\nto feed the monkeys", "A fruit freezes every 3 swipes:\nfrozen fruits cannot move",
			"No new fruits fall in\nonce the supply is used up", "Score the target\nbefore the time runs out" };
	static final String KEY = "SwipedFruits2v1.0.0_";
	// one colour per fruit kind
	static final int[] FRUIT_COLOURS = { Color.rgb(230, 40, 40), Color.rgb(255, 150, 20), Color.rgb(250, 220, 30),
			Color.rgb(60, 190, 60), Color.rgb(50, 120, 240), Color.rgb(170, 70, 210) };
	// what the board is doing; it takes swipes only while idle
	static final int IDLE = 0, SWAP = 1, SWAP_BACK = 2, MATCH = 3, DROP = 4, SHUFFLE = 5;
	/**
	 * Animation length per busy state in ms. IDLE's 0 is never a divisor, because stepBoard
	 * returns first on IDLE.
	 */
	private static final float[] STEP_MS = { 0, 150, 150, 220, 260, 350 };
	// sound ids, in GameView's load order
	static final int SND_EATING = 2, SND_GENIE = 10, SND_ICE = 11, SND_KNIFE = 12, SND_WAND = 13, SND_MONKEY = 14,
			SND_BLAST = 15, SND_DISAPPEAR = 4, SND_FALL = 5, SND_YIPEE = 6, SND_WOW = 7, SND_OOHOO = 8, SND_TOUCH = 9,
			SND_SHUFFLE = 17;

	private static final Random random = new Random();

	private static int mode, levelIndex, phase = -1;
	public static int currentLevel, targetCount;

	// the board: a fruit kind per cell, -1 for none; fall is how far above its cell a fruit still is
	static int[][] grid = new int[ROWS][COLS];
	static boolean[][] marked = new boolean[ROWS][COLS];
	/**
	 * 0 is plain, ICE is frozen, and LETTER + i carries letter i of word.
	 */
	static int[][] tag = new int[ROWS][COLS];
	// REVEAL IT: the cells that still hide the object
	static boolean[][] cover = new boolean[ROWS][COLS];
	/**
	 * Measured in screen units.
	 */
	private static float[][] fall = new float[ROWS][COLS];
	static int busy;
	private static float progress;
	private static int swapRow, swapCol, swapRow2, swapCol2, cascade;
	private static int touchRow = -1, touchCol = -1, touchX, touchY;
	// the level: swipes left of its allowance and the score to reach
	static int swipesLeft, swipeAllowance, target;
	// play time of the level in ms; it stands still while paused or frozen
	static long levelTime, timeLimit;
	static int starsWon;
	// what is left of the mode's goal: points, ice, letters, fruits, hidden cells or food
	static int goalLeft;
	static String word = "";
	static boolean[] letterDone = new boolean[0];
	static int[] collectKind = new int[2], collectLeft = new int[2];
	// new fruits left to fall in (REDUCING FRUITS), food still to come (BRING IT DOWN)
	static int supply, itemsToDrop;
	private static boolean freezeDue;

	// engine-made bitmaps; GameView frees them on each return to the main menu
	public static Bitmap backgroundBitmap, foregroundBitmap, overlayBitmap;

	// pause and clock
	public static boolean paused, powerupRunning;
	public static long timerStart, timerEnd, clockNow, resumeTime;

	// start sequence of a level: a tap in step 0 starts it, pausing is refused in steps 0..7
	public static int introStep;
	public static float introProgress, introTimer;

	// board and input
	public static int swipeCount;
	public static boolean inputLocked, swapInProgress, matchInProgress, dropInProgress, shuffleInProgress, bonusInProgress;
	public static boolean levelActive, levelEnded, gameEnded, levelHintShown, hintShown;

	// power-ups: genie, knife, magic wand
	public static boolean firstPowerupActive, secondPowerupActive, thirdPowerupActive;
	public static boolean genieHint, genieEnded, knifeMode, wandMode, wandReady;
	public static boolean powerupDialogOpen, powerupSelectMode;
	public static float genieTimer = 6, knifeTimer = 6, wandTimer = 6, knifeX, knifeY;
	public static int selectedPowerup;
	public static Tween genieHintTween;

	// continue offers when the swipes run out
	public static boolean continueDialogOpen;
	public static Tween dialogTween;
	public static int bonusPending, continueAmount, score;

	// results, retry and prompts
	public static boolean showRetryMenu, retryUsed, attemptRecorded, levelCompleted, promptOpen, livesRefilled;
	public static Tween levelTween, menuTween;
	public static ParticleEmitter sliceEffect;
	public static Celebration levelCompleteEffect;

	// held for GameView
	public static Tween friendsTween;
	public static RateDialog rateDialog;
	public static boolean soundOn = true;

	/** The celebration of a won level: confetti from its own emitter. */
	static class Celebration {
		final ParticleEmitter confetti = new ParticleEmitter(40);

		void stop() {
			confetti.setActive(false);
		}
	}

	public GameEngine() {
	}

	static void init(GameView gameView, Context ctx) {
		dialogTween = new Tween(ctx);
		friendsTween = new Tween(ctx);
		levelTween = new Tween(ctx);
		menuTween = new Tween(ctx);
		genieHintTween = new Tween(ctx);
		sliceEffect = new ParticleEmitter(30);
		levelCompleteEffect = new Celebration();
		soundOn = IGT_GameActivity.menuPrefs.getBoolean(KEY + "gamesound", true);
		phase = -1;
	}

	// ---- mode, level and phase

	static int getMode() {
		return mode;
	}

	/** Selects the mode; opening a newly unlocked one clears the alert that announced it. */
	static void setMode(int m) {
		mode = m;
		// The unlock alert flags are indexed one below the mode: mode 3 clears alert 2.
		if (m >= 1 && m <= 8 && GameData.readFlag(m, KEY + "modelockstats", false)) {
			GameData.writeFlag(m - 1, false, KEY + "packunlockalert");
		}
	}

	static void setLevel(int index) {
		levelIndex = index;
		currentLevel = index + 1;
	}

	static int getPhase() {
		return phase;
	}

	static void setPhase(int p) {
		phase = p;
	}

	static int randomInt(int n) {
		return random.nextInt(n);
	}

	/**
	 * (Re)starts the current mode and level: a new board, the level's swipes and goal, every dialog
	 * of the level closed. The tutorial keeps the swipes its caller set in targetCount.
	 */
	static synchronized void startLevel(boolean fresh) {
		resetEngineFlags();
		// Example: level index 0 gets 22 swipes and index 50 gets 17. From index 100 on it is
		// always 12.
		swipeAllowance = mode == 9 ? targetCount : Math.max(12, 22 - levelIndex / 10);
		// Example: mode 8 at level index 5 needs 600 + 200 = 800 points.
		target = (mode == 7 ? 300 : mode == 8 ? 600 : 400) + 40 * levelIndex;
		swipesLeft = swipeAllowance;
		timeLimit = PANIC_MS;
		supply = 40 + 2 * levelIndex;
		// fillBoard clears tags and cover, so setUpGoal must come after it. Ice or food placed by
		// setUpGoal can leave no swipe, hence the check below.
		fillBoard();
		setUpGoal();
		if (findMove() == null) {
			shuffle();
		}
		levelHintShown = mode >= 1 && mode <= 8 && GameData.readFlag(mode, KEY + "levelhint", true);
		if (levelHintShown) {
			ScaledBitmapCache.loadBitmap(R.drawable.reducing_fruits_hint, 256, 256, false);
		}
		swipeCount = 0;
		score = 0;
		levelTime = 0;
		introStep = 0;
		introTimer = introProgress = 0;
		levelEnded = gameEnded = false;
		// While true, losing this attempt costs a life. lose() charges it once and then clears the
		// flag.
		attemptRecorded = true;
		levelActive = true;
		phase = PLAYING;
	}

	private static void resetEngineFlags() {
		paused = false;
		powerupRunning = false;
		GameView.pauseMenuShown = false;
		continueDialogOpen = powerupDialogOpen = showRetryMenu = promptOpen = false;
		firstPowerupActive = secondPowerupActive = thirdPowerupActive = false;
		knifeMode = wandMode = genieEnded = powerupSelectMode = false;
		genieTimer = knifeTimer = wandTimer = 6;
		levelHintShown = false;
		setBusy(IDLE);
		touchRow = -1;
	}

	/** The mode's goal and its one board feature. */
	private static void setUpGoal() {
		goalLeft = target;
		switch (mode) {
		case 1:
		case 2:
			// Example: mode 1 at level index 9 freezes 9 fruits, never more than 20. Mode 2 tags
			// the 5 letters, each exactly once.
			int n = mode == 1 ? Math.min(20, 6 + levelIndex / 3) : WORDS[levelIndex % WORDS.length].length();
			word = WORDS[levelIndex % WORDS.length];
			letterDone = new boolean[word.length()];
			for (int i = 0; i < n; i++) {
				int cell;
				// At most 20 of 64 cells are tagged, so a free cell is always found.
				do {
					cell = random.nextInt(ROWS * COLS);
				} while (tag[cell / COLS][cell % COLS] != 0);
				tag[cell / COLS][cell % COLS] = mode == 1 ? ICE : LETTER + i;
			}
			goalLeft = n;
			break;
		case 3:
			collectKind[0] = random.nextInt(KINDS);
			// Adds 1 to KINDS - 1 so the second kind always differs from the first. Example: 4 and
			// a draw of 3 give (4 + 1 + 3) % 6 = 2.
			collectKind[1] = (collectKind[0] + 1 + random.nextInt(KINDS - 1)) % KINDS;
			collectLeft[0] = collectLeft[1] = 12 + levelIndex / 2;
			goalLeft = 2 * collectLeft[0];
			break;
		case 4:
			goalLeft = 0;
			// Rows 2 to 5 by columns 1 to 6 give 24 hidden cells.
			for (int r = 2; r < 6; r++) {
				for (int c = 1; c < 7; c++) {
					cover[r][c] = true;
					goalLeft++;
				}
			}
			break;
		case 5:
			// One food is placed now and the rest wait in itemsToDrop. Example: level index 10
			// needs 5 food, so 4 wait.
			goalLeft = 3 + levelIndex / 5;
			itemsToDrop = goalLeft - 1;
			grid[0][random.nextInt(COLS)] = ITEM;
			sfx(SND_MONKEY);
			break;
		}
	}

	/**
	 * Modes 0 and 6 to 9 play for points. goalReached is never checked for mode 9.
	 */
	private static boolean scoreGoal() {
		return mode == 0 || mode >= 6;
	}

	// ---- the board

	private static void fillBoard() {
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				tag[r][c] = 0;
				cover[r][c] = false;
			}
		}
		// A kind that would finish a line with the two fruits to its left or above is redrawn. At
		// most 2 of the 6 kinds are excluded, so the inner loop ends. The whole fill repeats until
		// a swipe exists.
		do {
			for (int r = 0; r < ROWS; r++) {
				for (int c = 0; c < COLS; c++) {
					do {
						grid[r][c] = random.nextInt(KINDS);
					} while ((c >= 2 && grid[r][c] == grid[r][c - 1] && grid[r][c] == grid[r][c - 2])
							|| (r >= 2 && grid[r][c] == grid[r - 1][c] && grid[r][c] == grid[r - 2][c]));
					fall[r][c] = 0;
				}
			}
		} while (findMove() == null);
	}

	/**
	 * progress restarts for each state. The public flags mirror busy for GameView.
	 */
	private static void setBusy(int state) {
		busy = state;
		progress = 0;
		swapInProgress = state == SWAP || state == SWAP_BACK;
		matchInProgress = state == MATCH;
		dropInProgress = state == DROP;
		shuffleInProgress = state == SHUFFLE;
	}

	/** Swaps two cells' fruits and what they carry. */
	private static void swapCells(int r1, int c1, int r2, int c2) {
		int t = grid[r1][c1];
		grid[r1][c1] = grid[r2][c2];
		grid[r2][c2] = t;
		// Tags move with their fruits, so ice and letters travel with a swipe.
		t = tag[r1][c1];
		tag[r1][c1] = tag[r2][c2];
		tag[r2][c2] = t;
	}

	/** Whether the cell holds a fruit that a swipe can move: not empty and not frozen. */
	private static boolean movable(int r, int c) {
		return grid[r][c] >= 0 && tag[r][c] != ICE;
	}

	/** Marks every line of three or more alike; returns how many fruits it marked. */
	static int markMatches() {
		int count = 0;
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				marked[r][c] = false;
			}
		}
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				int k = grid[r][c];
				// Empty cells and food never line up.
				if (k < 0 || k == ITEM) {
					continue;
				}
				if (c + 2 < COLS && grid[r][c + 1] == k && grid[r][c + 2] == k) {
					// A run is marked to its end. A cell on two lines is marked twice but counted
					// once. Example: an L of 3 and 3 sharing a corner counts 5.
					for (int i = c; i < COLS && grid[r][i] == k; i++) {
						marked[r][i] = true;
					}
				}
				if (r + 2 < ROWS && grid[r + 1][c] == k && grid[r + 2][c] == k) {
					for (int i = r; i < ROWS && grid[i][c] == k; i++) {
						marked[i][c] = true;
					}
				}
			}
		}
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				if (marked[r][c]) {
					count++;
				}
			}
		}
		return count;
	}

	/** Whether a swap of the two cells would line up three alike (the board is left as it was). */
	private static boolean swapMatches(int r1, int c1, int r2, int c2) {
		if (!movable(r1, c1) || !movable(r2, c2)) {
			return false;
		}
		int t = grid[r1][c1];
		grid[r1][c1] = grid[r2][c2];
		grid[r2][c2] = t;
		// Only grid is swapped for the test, and it is restored before returning. Both moved cells
		// are checked.
		boolean match = lineAt(r1, c1) || lineAt(r2, c2);
		grid[r2][c2] = grid[r1][c1];
		grid[r1][c1] = t;
		return match;
	}

	private static boolean lineAt(int r, int c) {
		int k = grid[r][c];
		if (k == ITEM) {
			return false;
		}
		int h = 1, v = 1;
		for (int i = c - 1; i >= 0 && grid[r][i] == k; i--) h++;
		for (int i = c + 1; i < COLS && grid[r][i] == k; i++) h++;
		for (int i = r - 1; i >= 0 && grid[i][c] == k; i--) v++;
		for (int i = r + 1; i < ROWS && grid[i][c] == k; i++) v++;
		return h >= 3 || v >= 3;
	}

	/** A swipe that would match, as {row, col, row2, col2}, or null when the board has none. */
	static int[] findMove() {
		// Scans row by row, trying right before down. The tutorial hand points at the first move
		// found.
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				if (c + 1 < COLS && swapMatches(r, c, r, c + 1)) {
					return new int[] { r, c, r, c + 1 };
				}
				if (r + 1 < ROWS && swapMatches(r, c, r + 1, c)) {
					return new int[] { r, c, r + 1, c };
				}
			}
		}
		return null;
	}

	/** Clears the marked fruits: they score 10 points each, times the cascade. */
	private static void removeMarked() {
		int removed = 0;
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				// Powers and clearRows can mark food, but it is never removed here, so it survives
				// them.
				if (marked[r][c] && grid[r][c] >= 0 && grid[r][c] != ITEM) {
					// clearedRule reads the cell's kind and tag, so it must run before they are
					// cleared.
					clearedRule(r, c);
					grid[r][c] = -1;
					tag[r][c] = 0;
					removed++;
					sliceEffect.emitSprites(R.drawable.sliced, c * CELL + 10, TOP + r * CELL + 10, random.nextInt(8), 8, 0, 1, 8,
							5, 14, 6);
				}
				marked[r][c] = false;
			}
		}
		// Example: 4 fruits cleared at cascade 2 score 4 * 10 * 2 = 80.
		score += removed * 10 * Math.max(1, cascade);
		sfx(cascade >= 3 ? SND_WOW : SND_DISAPPEAR);
	}

	/** What clearing the fruit of a cell does to the mode's goal. */
	private static void clearedRule(int r, int c) {
		if (tag[r][c] == ICE) {
			sfx(SND_ICE);
			if (mode == 1) {
				goalLeft--;
			}
		} else if (tag[r][c] >= LETTER && mode == 2) {
			letterDone[tag[r][c] - LETTER] = true;
			goalLeft--;
		}
		if (mode == 3) {
			for (int i = 0; i < 2; i++) {
				// The two collect kinds differ, so a fruit counts toward at most one of them.
				if (grid[r][c] == collectKind[i] && collectLeft[i] > 0) {
					collectLeft[i]--;
					goalLeft--;
				}
			}
		}
		if (cover[r][c]) {
			cover[r][c] = false;
			if (--goalLeft == 0) {
				sfx(SND_BLAST);
			}
		}
	}

	/** The fruits fall into the empty cells below them and new ones fall in from the top. */
	private static void dropAndRefill() {
		for (int c = 0; c < COLS; c++) {
			// to is the lowest free row. fall starts at the distance moved, so a fruit falling
			// from row 3 to row 5 starts 80 units up.
			int to = ROWS - 1;
			for (int r = ROWS - 1; r >= 0; r--) {
				if (grid[r][c] >= 0) {
					grid[to][c] = grid[r][c];
					tag[to][c] = tag[r][c];
					fall[to][c] = (to - r) * CELL;
					if (to != r) {
						grid[r][c] = -1;
						tag[r][c] = 0;
					}
					to--;
				}
			}
			// In mode 7 the refill stops when supply reaches 0, leaving empty cells. Other modes
			// count supply down but ignore it. New fruits start (to + 1) cells up, above the
			// board, where they are not drawn.
			for (int r = to; r >= 0 && (mode != 7 || supply > 0); r--) {
				supply--;
				grid[r][c] = random.nextInt(KINDS);
				fall[r][c] = (to + 1) * CELL;
			}
		}
		// BRING IT DOWN: the next food falls in once the last one is eaten
		if (mode == 5 && itemsToDrop > 0 && !onBoard(ITEM)) {
			int c = random.nextInt(COLS);
			if (fall[0][c] > 0) {
				grid[0][c] = ITEM;
				itemsToDrop--;
			}
		}
		sfx(SND_FALL);
		setBusy(DROP);
	}

	private static boolean onBoard(int kind) {
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				if (grid[r][c] == kind) {
					return true;
				}
			}
		}
		return false;
	}

	private static void shuffle() {
		do {
			// A Fisher–Yates pass over all 64 cells, tags and empty cells included. It repeats
			// until the board has no ready-made line and at least one swipe.
			for (int i = ROWS * COLS - 1; i > 0; i--) {
				int j = random.nextInt(i + 1);
				swapCells(i / COLS, i % COLS, j / COLS, j % COLS);
			}
		} while (markMatches() > 0 || findMove() == null);
		sfx(SND_SHUFFLE);
		setBusy(SHUFFLE);
	}

	/** Steps the board's animation; when one ends the next step of the swipe begins. */
	private static void stepBoard(float dt) {
		if (busy == IDLE) {
			return;
		}
		// Example: a SWAP of 150 ms at 16 ms frames ends on the 10th frame (160 ms).
		progress += dt / STEP_MS[busy];
		if (busy == DROP) {
			for (int r = 0; r < ROWS; r++) {
				for (int c = 0; c < COLS; c++) {
					// Falls 0.9 units per ms. A 260 ms DROP covers up to 234 units, so longer
					// falls such as a full 320-unit column are snapped to 0 when DROP ends.
					fall[r][c] = Math.max(0, fall[r][c] - dt * 0.9f);
				}
			}
		}
		if (progress < 1) {
			return;
		}
		switch (busy) {
		case SWAP:
			// The swap animation only draws the fruits moving. The grid changes here, and only a
			// swap that lines up keeps it and costs a swipe.
			swapCells(swapRow, swapCol, swapRow2, swapCol2);
			if (markMatches() > 0) {
				swipesLeft--;
				swipeCount++;
				// In mode 6 every third kept swipe sets this. It is applied once the board settles
				// with a move available, so after a shuffle it waits for the next settle.
				freezeDue |= mode == 6 && swipeCount % 3 == 0;
				cascade = 1;
				setBusy(MATCH);
			} else {
				swapCells(swapRow, swapCol, swapRow2, swapCol2);
				setBusy(SWAP_BACK);
			}
			break;
		case MATCH:
			removeMarked();
			dropAndRefill();
			break;
		case DROP:
			for (int r = 0; r < ROWS; r++) {
				for (int c = 0; c < COLS; c++) {
					fall[r][c] = 0;
				}
			}
			for (int c = 0; c < COLS; c++) {
				// Food on the bottom row is eaten and counts toward mode 5's goal.
				if (grid[ROWS - 1][c] == ITEM) {
					// the food reached the bottom: a monkey eats it
					grid[ROWS - 1][c] = -1;
					goalLeft--;
					sfx(SND_EATING);
				}
			}
			// Each new line in the chain raises cascade, which multiplies its points.
			if (markMatches() > 0) {
				cascade++;
				setBusy(MATCH);
			} else if (onBoard(-1)) {
				// In mode 7 with no supply left, the holes stay and the board goes idle.
				if (mode == 7 && supply <= 0) {
					setBusy(IDLE);
				} else {
					dropAndRefill();
				}
			} else if (findMove() == null) {
				shuffle();
			} else {
				setBusy(IDLE);
				if (freezeDue) {
					freezeDue = false;
					freezeOne();
				}
			}
			break;
		default:
			setBusy(IDLE);
		}
	}

	/** FREEZING FRUITS: a fruit not yet frozen freezes. */
	private static void freezeOne() {
		// Tries 64 random cells. If none is plain and filled, nothing freezes.
		for (int n = 0; n < ROWS * COLS; n++) {
			int cell = random.nextInt(ROWS * COLS);
			if (tag[cell / COLS][cell % COLS] == 0 && grid[cell / COLS][cell % COLS] >= 0) {
				tag[cell / COLS][cell % COLS] = ICE;
				return;
			}
		}
	}

	private static void trySwipe(int r, int c, int r2, int c2) {
		// Only the target cell is range-checked, because the source cell comes from a touch on the
		// board.
		if (r2 < 0 || r2 >= ROWS || c2 < 0 || c2 >= COLS || !movable(r, c) || !movable(r2, c2)) {
			return;
		}
		swapRow = r;
		swapCol = c;
		swapRow2 = r2;
		swapCol2 = c2;
		sfx(SND_TOUCH);
		setBusy(SWAP);
	}

	// ---- per frame

	private static boolean dialogOpen() {
		return continueDialogOpen || powerupDialogOpen || showRetryMenu || levelHintShown;
	}

	static synchronized void updateTime(long now, long last) {
		clockNow = now;
		// Capped at 100 ms, so a long gap between frames moves the board and clock at most that
		// far.
		float dt = Math.min(now - last, 100);
		if (phase != PLAYING || !levelActive) {
			return;
		}
		// a dialog whose closing animation has ended is closed
		if (dialogTween.isRunning() && dialogTween.isDone()) {
			if (continueDialogOpen) {
				continueDialogOpen = false;
				powerupRunning = false;
				// A level already ended by running out loses once the continue offer has closed.
				if (gameEnded) {
					lose();
					return;
				}
			}
			if (powerupDialogOpen) {
				powerupDialogOpen = false;
				firstPowerupActive = secondPowerupActive = thirdPowerupActive = wandReady = false;
				powerupRunning = false;
			}
		}
		// Steps 1 to 7 take 150 ms each, 1050 ms in all. Steps 1 to 4 show READY and steps 5 to 7
		// show GO!
		if (introStep >= 1 && introStep < 8) {
			introTimer += dt;
			introProgress = introTimer / 150f;
			if (introTimer >= 150) {
				introTimer = 0;
				introStep++;
			}
			return;
		}
		if (introStep < 8 || paused || powerupRunning) {
			return;
		}
		// The level clock runs only after the intro, and not while paused or during a power-up
		// dialog.
		levelTime += (long) dt;
		stepBoard(dt);
		stepPowers(dt);
		// End checks wait until the board is idle, so a cascade after the last swipe can still
		// reach the goal.
		if (busy != IDLE || dialogOpen() || GameView.pauseMenuShown) {
			return;
		}
		// Mode 7 also runs out when holes leave no swipe. Mode 9 never ends here.
		boolean out = mode == 8 ? levelTime >= timeLimit : swipesLeft <= 0 || (mode == 7 && findMove() == null);
		// The goal is checked first, so a last swipe that reaches it wins.
		if (mode != 9 && goalReached()) {
			win();
		} else if (out && mode != 9) {
			// out of swipes: the continue offers, the clock frozen while they show
			continueDialogOpen = true;
			bonusPending = 1;
			dialogTween.reset(false);
			powerupRunning = true;
			GameView.endGameButton.setBoundsAnimated(109, 330, 102, 40, true, 0.15f, 15, 3, 0.2f);
			GameView.plusButtons[1].setBounds(222, 288, 22, 22);
			sfx(SND_OOHOO);
		}
	}

	static boolean goalReached() {
		if (scoreGoal()) {
			goalLeft = Math.max(0, target - score);
		}
		return goalLeft <= 0;
	}

	// ---- power-ups: the genie acts at once, the knife and the wand where their cursor is let go

	private static void stepPowers(float dt) {
		powerupSelectMode = knifeMode || wandMode;
		selectedPowerup = knifeMode ? 1 : wandMode ? 2 : 0;
		// The genie acts only while the board is idle.
		if (genieEnded && firstPowerupActive && busy == IDLE) {
			// the genie takes every fruit of the kind the board has most of
			genieEnded = false;
			int[] count = new int[KINDS];
			for (int[] row : grid) {
				for (int k : row) {
					if (k >= 0 && k < KINDS) {
						count[k]++;
					}
				}
			}
			int most = 0;
			// A tie goes to the lower kind.
			for (int k = 1; k < KINDS; k++) {
				if (count[k] > count[most]) {
					most = k;
				}
			}
			for (int r = 0; r < ROWS; r++) {
				for (int c = 0; c < COLS; c++) {
					// most is below KINDS, so the food is never marked.
					marked[r][c] = grid[r][c] == most;
				}
			}
			usePower(2, SND_GENIE);
			genieTimer = 0;
		}
		if (genieTimer < 6 && !genieEnded) {
			// Timers run from 0 to 6 at dt / 250, so each animation lasts 1500 ms.
			genieTimer += dt / 250;
			if (genieTimer >= 6) {
				genieTimer = 6;
				firstPowerupActive = false;
			}
		}
		if (knifeTimer < 6) {
			knifeTimer += dt / 250;
			if (knifeTimer >= 6) {
				knifeTimer = 6;
				secondPowerupActive = false;
			}
		}
		if (wandTimer < 6) {
			wandTimer += dt / 250;
			if (wandTimer >= 6) {
				wandTimer = 6;
				thirdPowerupActive = false;
			}
		}
	}

	/** A power acts on the marked cells: one is taken from its stock slot and its hint is done. */
	private static void usePower(int slot, int sound) {
		// The stock slots are 2 for genies, 3 for knives and 4 for wands, written with commit.
		IGT_GameActivity.store.write(slot, IGT_GameActivity.store.read(slot, 0, false) - 1, true);
		if (GameData.readFlag(slot, KEY + "specialpowerhint", true)) {
			GameData.writeFlag(slot, false, KEY + "specialpowerhint");
			genieHintTween.reset(true);
		}
		// Cascade 1, so a power's fruits score 10 points each.
		cascade = 1;
		setBusy(MATCH);
		sfx(sound);
	}

	/** The knife cuts the row under its cursor; the wand clears the 3 by 3 cells around it. */
	private static void applyCursor(int row, int col) {
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				// The wand's 3 by 3 square is clipped at the edges: at a corner it marks 4 cells.
				marked[r][c] = knifeMode ? r == row : Math.abs(r - row) <= 1 && Math.abs(c - col) <= 1;
			}
		}
		if (knifeMode) {
			knifeMode = false;
			knifeTimer = 0;
			usePower(3, SND_KNIFE);
		} else {
			wandMode = false;
			wandTimer = 0;
			usePower(4, SND_WAND);
		}
	}

	private static void win() {
		levelEnded = true;
		phase = WON;
		levelCompleted = true;
		// Example: 7 of 22 swipes left is 0.318 and gives 2. 4 of 22 is 0.18 and gives 1. In mode
		// 8, 20 s left of 60 gives 2.
		float left = mode == 8 ? (timeLimit - levelTime) / (float) PANIC_MS : swipesLeft / (float) swipeAllowance;
		starsWon = left >= 0.3f ? 2 : left >= 0.15f ? 1 : 0;
		// Only the best stars and best score are kept. -1 stars means the level was never won.
		GameData.writeIntKeyed(mode, levelIndex,
				Math.max(starsWon, GameData.readInt(mode, levelIndex, KEY + "levelstar", -1)), KEY + "levelstar");
		GameData.writeIntKeyed(mode, levelIndex,
				Math.max(score, GameData.readInt(mode, levelIndex, KEY + "levelscore", 0)), KEY + "levelscore");
		// Winning unlocks the next level index.
		GameData.writeBoolean(mode, levelIndex + 1, true, KEY + "levellock");
		// the last level loaded on the map is done: the pack grows
		int pack = GameData.readIntByName(mode, KEY + "packlevelcount", TouchGeometry.packLevels[mode]);
		// Example: with a step of 20, winning level index 19 raises the count to 40.
		if (levelIndex + 1 >= pack) {
			GameData.writeInt(mode, pack + TouchGeometry.packLevels[mode], KEY + "packlevelcount");
		}
		// the next mode opens once row 0 of this one has stars throughout
		ModeScreen map = GameView.manager;
		// Row 0 is levels 0 to rowStart[1] - 1. Each must have been won at least once, checked
		// only when the map shows this mode.
		if (mode < 8 && map != null && map.mode == mode && !GameData.readFlag(mode + 1, KEY + "modelockstats", false)) {
			boolean rowDone = true;
			for (int i = 0; i < map.rowStart[1]; i++) {
				rowDone &= GameData.readInt(mode, i, KEY + "levelstar", -1) >= 0;
			}
			if (rowDone) {
				GameData.writeFlag(mode + 1, true, KEY + "modelockstats");
				IGT_GameActivity.getGameServices().unlockAchievement(mode);
				promptOpen = true;
				GameView.panelTween.reset(false);
			}
		}
		// Cleared after a win, so nothing later in this level charges a life.
		attemptRecorded = false;
		IGT_GameActivity.getGameServices().submitScore(mode, score);
		rateDialog.shouldShow();
		levelCompleteEffect.confetti.emitSpread(160, 240, 20, 20, 6, 6, 8, 8);
		showResult();
		sfx(SND_YIPEE);
	}

	private static void lose() {
		levelEnded = true;
		phase = LOST;
		retryUsed = false;
		// Only the first loss of an attempt costs a life and counts an attempt.
		if (attemptRecorded) {
			GameView.consumeLifeAndCache();
			GameData.writeIntKeyed(mode, levelIndex,
					GameData.readInt(mode, levelIndex, KEY + "levnoofattempts", 0) + 1, KEY + "levnoofattempts");
			attemptRecorded = false;
		}
		showResult();
		sfx(SND_OOHOO);
	}

	private static void showResult() {
		GameView.levelResultShown = true;
		levelTween.reset(false);
		GameView.homeButton.setBoundsAnimated(80, 330, 50, 50, true, 0.1f, 10, 2, 0.2f);
		GameView.retryButton.setBoundsAnimated(135, 330, 50, 50, true, 0.1f, 10, 3, 0.2f);
		GameView.nextLevelButton.setBoundsAnimated(190, 330, 50, 50, true, 0.1f, 10, 4, 0.2f);
		GameView.plusButtons[0].setBounds(200, 268, 22, 22);
	}

	private static void sfx(int id) {
		// soundPool is null until GameView has loaded it, and no sound plays before then.
		if (soundOn && GameView.soundPool != null) {
			GameView.playSound(id);
		}
	}

	// ---- drawing

	static synchronized void drawBoard(Canvas canvas) {
		if (backgroundBitmap == null) {
			backgroundBitmap = makeBackground();
		}
		ScaledBitmapCache.drawBitmapRect(canvas, backgroundBitmap, 0, 0, 320, 480, true);
		drawFruits(canvas);
		CanvasPainter.drawTrail(canvas);
		if (sliceEffect.active) {
			sliceEffect.drawRotating(canvas);
		}
		drawHud(canvas);
		drawBottomBar(canvas);
		if (phase == PLAYING) {
			drawPlayOverlays(canvas);
		} else if (phase == WON || phase == LOST) {
			drawResult(canvas);
		}
	}

	/** The board's background: a plain field with the cells in two shades. */
	private static Bitmap makeBackground() {
		int w = IGT_GameActivity.screenWidth, h = IGT_GameActivity.screenHeight;
		// A full-screen bitmap without alpha, later drawn scaled to 320 by 480.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(b);
		c.drawColor(Color.rgb(40, 60, 95));
		for (int r = 0; r < ROWS; r++) {
			for (int col = 0; col < COLS; col++) {
				CanvasPainter.fillPaint.setColor((r + col) % 2 == 0 ? Color.rgb(235, 215, 170) : Color.rgb(215, 190, 140));
				c.drawRect(CanvasPainter.scaleX(col * CELL), CanvasPainter.scaleY(TOP + r * CELL),
						CanvasPainter.scaleX((col + 1) * CELL), CanvasPainter.scaleY(TOP + (r + 1) * CELL),
						CanvasPainter.fillPaint);
			}
		}
		return b;
	}

	private static void drawCell(Canvas canvas, int r, int c, int colour) {
		CanvasPainter.fillPaint.setColor(colour);
		canvas.drawRect(CanvasPainter.scaleX(c * CELL + 1), CanvasPainter.scaleY(TOP + r * CELL + 1),
				CanvasPainter.scaleX((c + 1) * CELL - 1), CanvasPainter.scaleY(TOP + (r + 1) * CELL - 1), CanvasPainter.fillPaint);
	}

	private static void drawFruits(Canvas canvas) {
		float swap = Math.min(1, progress);
		if (mode == 4) {
			// the hidden object shows in gold where its cells are uncovered
			for (int r = 2; r < 6; r++) {
				for (int c = 1; c < 7; c++) {
					drawCell(canvas, r, c, cover[r][c] ? Color.rgb(90, 90, 100) : Color.rgb(240, 190, 40));
				}
			}
		}
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				if (grid[r][c] < 0) {
					continue;
				}
				float x = c * CELL + CELL / 2f, y = TOP + r * CELL + CELL / 2f - fall[r][c];
				float radius = 15;
				if (busy == SWAP || busy == SWAP_BACK) {
					// SWAP_BACK runs t from 1 down to 0. The grid is already restored by then, so
					// the fruits glide back.
					float t = busy == SWAP ? swap : 1 - swap;
					if (r == swapRow && c == swapCol) {
						x += (swapCol2 - swapCol) * CELL * t;
						y += (swapRow2 - swapRow) * CELL * t;
					} else if (r == swapRow2 && c == swapCol2) {
						x -= (swapCol2 - swapCol) * CELL * t;
						y -= (swapRow2 - swapRow) * CELL * t;
					}
				} else if (busy == MATCH && marked[r][c]) {
					// Marked fruits shrink to nothing over the MATCH step.
					radius *= 1 - swap;
				}
				// Skips fruits still above the board, at y TOP - 20 or higher.
				if (y <= TOP - CELL / 2f) {
					continue;
				}
				if (grid[r][c] == ITEM) {
					CanvasPainter.drawDot(canvas, x, y, radius, Color.rgb(120, 70, 20));
					CanvasPainter.bodyFont.drawTextSizedColored(canvas, "FOOD", x, y + 4, 9, Color.WHITE);
					continue;
				}
				if (tag[r][c] == ICE) {
					CanvasPainter.drawDot(canvas, x, y, radius + 4, Color.rgb(200, 235, 255));
				}
				CanvasPainter.drawDot(canvas, x, y, radius, FRUIT_COLOURS[grid[r][c]]);
				if (tag[r][c] >= LETTER) {
					CanvasPainter.bodyFont.drawTextSizedColored(canvas, word.substring(tag[r][c] - LETTER, tag[r][c] - LETTER + 1),
							x, y + 6, 16, Color.WHITE);
				}
			}
		}
	}

	private static void drawHud(Canvas canvas) {
		CanvasPainter.fillPaint.setColor(Color.argb(200, 20, 30, 50));
		canvas.drawRect(0, 0, CanvasPainter.scaleX(320), CanvasPainter.scaleY(TOP - 4), CanvasPainter.fillPaint);
		CanvasPainter.labelFont.drawTextSized(canvas, 55, 22, 12, mode == 9 ? "HOW TO PLAY" : "LEVEL " + currentLevel);
		CanvasPainter.scoreFont.drawTextSizedColored(canvas, "" + score, 55, 52, 20, Color.WHITE);
		if (mode == 8) {
			// Example: 65000 ms left shows 1:05.
			long left = Math.max(0, timeLimit - levelTime) / 1000;
			CanvasPainter.labelFont.drawTextSized(canvas, 160, 22, 12, "TIME");
			CanvasPainter.scoreFont.drawTextSizedColored(canvas, left / 60 + ":" + (left % 60 < 10 ? "0" : "") + left % 60, 160,
					52, 20, Color.WHITE);
		} else {
			CanvasPainter.labelFont.drawTextSized(canvas, 160, 22, 12, "SWIPES");
			CanvasPainter.scoreFont.drawTextSizedColored(canvas, "" + swipesLeft, 160, 52, 20, Color.WHITE);
		}
		switch (mode) {
		case 9:
			break;
		case 2:
			for (int i = 0; i < word.length(); i++) {
				CanvasPainter.bodyFont.drawTextSizedColored(canvas, word.substring(i, i + 1), 233 + 16 * i, 45, 16,
						letterDone[i] ? Color.YELLOW : Color.GRAY);
			}
			break;
		case 3:
			for (int i = 0; i < 2; i++) {
				CanvasPainter.drawDot(canvas, 235 + 50 * i, 40, 10, FRUIT_COLOURS[collectKind[i]]);
				CanvasPainter.bodyFont.drawTextSizedColored(canvas, "" + collectLeft[i], 235 + 50 * i, 66, 13, Color.WHITE);
			}
			break;
		default:
			// Indexed by mode. Modes 2 and 3 never reach here, and modes 6 to 8 fall past the
			// array to TARGET.
			String[] label = { "TARGET", "ICE", "", "", "HIDDEN", "FOOD" };
			CanvasPainter.labelFont.drawTextSized(canvas, 265, 22, 12, mode < label.length ? label[mode] : "TARGET");
			CanvasPainter.scoreFont.drawTextSizedColored(canvas, "" + (scoreGoal() ? target : goalLeft), 265, 52, 20, Color.WHITE);
		}
		if (mode == 7) {
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Fruits left to fall: " + Math.max(0, supply), 160, 414, 12,
					Color.WHITE);
		}
	}

	private static void drawBottomBar(Canvas canvas) {
		GameView.pauseButton.drawCentered(canvas);
		GameView.genieButton.drawCentered(canvas);
		GameView.knifeButton.drawCentered(canvas);
		GameView.magicWandButton.drawCentered(canvas);
		for (int slot = 2; slot <= 4; slot++) {
			// Slots 2 to 4 go at x 127, 188 and 249.
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, "" + IGT_GameActivity.store.read(slot, 0, false),
					61 * slot - 50 + 55, 470, 12, Color.YELLOW);
		}
	}

	private static void drawPanel(Canvas canvas, float y, float height) {
		CanvasPainter.drawAlphaRect(canvas, 0, 0, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight, 150);
		NinePatchCache.drawNinePatch(canvas, R.drawable.patchmenu, R.drawable.patchmenuhd, 20, y, 280, height);
	}

	private static void drawPlayOverlays(Canvas canvas) {
		if (mode == 9 && busy == IDLE && introStep >= 8) {
			int[] move = findMove();
			// The tutorial ends after 12 swipes or when its swipes run out.
			if (swipeCount > 12 || swipesLeft <= 0) {
				CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Well done! Tap to go back", 160, 412, 14, Color.YELLOW);
			} else if (move != null) {
				// the tutorial points at a swipe that matches
				ScaledBitmapCache.drawBitmapAt(canvas, R.drawable.hand_hd, move[3] * CELL + 20, TOP + move[2] * CELL + 28, 32, 32,
						true);
				CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Swipe to line up 3 alike", 160, 412, 14, Color.YELLOW);
			}
		}
		drawPowers(canvas);
		if (levelHintShown) {
			drawPanel(canvas, 90, 300);
			ScaledBitmapCache.drawBitmapAt(canvas, R.drawable.reducing_fruits_hint, 160, 190, 128, 128, true);
			CanvasPainter.bodyFont.drawMultilineSized(canvas, HINTS[mode], 160, 290, 6, 14, Color.WHITE);
			CanvasPainter.labelFont.drawTextSized(canvas, 160, 370, 14, "Tap to go on");
		} else if (introStep == 0) {
			drawPanel(canvas, 150, 180);
			CanvasPainter.titleFont.drawText(canvas, mode == 9 ? "HOW TO PLAY" : "LEVEL " + currentLevel, 160, 190);
			// Indexed by mode, 0 to 9.
			String[] goals = { "Score " + target + " points", "Break " + goalLeft + " ice", "Collect " + word,
					"Collect " + goalLeft + " fruits", "Reveal the hidden object", "Bring " + goalLeft + " food down",
					"Score " + target + " points", "Score " + target + " points", "Score " + target + " points",
					"Line up 3 or more alike" };
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, goals[mode], 160, 235, 15, Color.WHITE);
			CanvasPainter.bodyFont.drawTextSizedColored(canvas,
					mode == 8 ? "in " + timeLimit / 1000 + " seconds" : "in " + swipeAllowance + " swipes", 160, 260, 15,
					Color.WHITE);
			CanvasPainter.labelFont.drawTextSized(canvas, 160, 305, 14, "Tap to start");
		} else if (introStep < 8) {
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, introStep < 5 ? "READY" : "GO!", 160, 250,
					18 + 3 * introStep, Color.YELLOW);
		}
		if (continueDialogOpen) {
			float y = dialogTween.isRunning() ? dialogTween.stepLinear(120, 480, 1) : dialogTween.stepOvershoot(480, 120, 2);
			drawPanel(canvas, y, 270);
			CanvasPainter.titleFont.drawText(canvas, mode == 8 ? "TIME IS UP" : swipesLeft > 0 ? "NO MORE MOVES" : "OUT OF SWIPES", 160,
					y + 35);
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Continue with your swipes?", 160, y + 60, 13, Color.WHITE);
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Your swipes: " + IGT_GameActivity.store.read(1, 0, false),
					140, y + 184, 13, Color.YELLOW);
		}
	}

	/** The retry confirm, drawn by GameView over the pause menu it opens from. */
	static void drawRetryMenu(Canvas canvas) {
		if (showRetryMenu && phase == PLAYING) {
			drawPanel(canvas, 200, 160);
			CanvasPainter.titleFont.drawText(canvas, "RETRY", 160, 235);
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Start again? It takes a life.", 160, 270, 13, Color.WHITE);
			GameView.retryLeftButton.drawCentered(canvas);
			GameView.retryRightButton.drawCentered(canvas);
		}
	}

	private static void drawPowers(Canvas canvas) {
		if (knifeMode || wandMode) {
			// Clamped to the board so the highlight stays on cells while the cursor is dragged
			// off.
			int row = Math.max(0, Math.min(ROWS - 1, ((int) knifeY - TOP) / CELL)), col = Math.max(0, Math.min(COLS - 1, (int) knifeX / CELL));
			for (int r = 0; r < ROWS; r++) {
				for (int c = 0; c < COLS; c++) {
					if (knifeMode ? r == row : Math.abs(r - row) <= 1 && Math.abs(c - col) <= 1) {
						drawCell(canvas, r, c, Color.argb(90, 255, 255, 255));
					}
				}
			}
			if (knifeMode) {
				ScaledBitmapCache.drawBitmapAt(canvas, R.drawable.knife2_128x128, knifeX, knifeY, 64, 64, true);
			} else {
				ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.magicwand2_2f, knifeX - 32, knifeY - 20, 64, 40, 0, 0, 0.5f, 1,
						true);
			}
		}
		if (genieTimer < 6 && !genieEnded) {
			// The timer is cast before scaling, so timer values 0 to 5 give strip frames 0, 1, 2,
			// 4, 5 and 6.
			int frame = (int) genieTimer * 8 / 6;
			ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.genie_1024x128, 112, 192, 96, 96, frame / 8f, 0,
					(frame + 1) / 8f, 1, true);
		}
		if (wandTimer < 6) {
			// 16 frames in a 4 by 4 sheet. Example: frame 5 is column 1, row 1.
			int frame = (int) (wandTimer * 16 / 6);
			ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.scatteringstars, knifeX - 32, knifeY - 32, 64, 64,
					frame % 4 / 4f, frame / 4 / 4f, frame % 4 / 4f + 0.25f, frame / 4 / 4f + 0.25f, true);
		}
		// the first use of each power explains it
		int slot = firstPowerupActive ? 2 : secondPowerupActive ? 3 : thirdPowerupActive ? 4 : 0;
		if (slot > 0 && !powerupDialogOpen && GameData.readFlag(slot, KEY + "specialpowerhint", true)) {
			String[] hint = { "The genie takes every fruit\nof the kind there is most of", "Drag the knife to a row\nand let go to cut it",
					"Drag the wand to a spot and let go\nto clear the fruits around it" };
			float y = genieHintTween.stepOvershoot(480, 330, 2);
			NinePatchCache.drawNinePatch(canvas, R.drawable.patchmenu, R.drawable.patchmenuhd, 20, y, 280, 70);
			CanvasPainter.bodyFont.drawMultilineSized(canvas, hint[slot - 2], 160, y + 28, 6, 13, Color.WHITE);
		}
		if (powerupDialogOpen) {
			float y = dialogTween.isRunning() ? dialogTween.stepLinear(180, 480, 1) : dialogTween.stepOvershoot(480, 180, 2);
			drawPanel(canvas, y, 200);
			String[] names = { "GENIES", "KNIVES", "MAGIC WANDS" };
			// Power 0 to 2 selects store buttons 6 to 8.
			int power = firstPowerupActive ? 0 : secondPowerupActive ? 1 : 2;
			CanvasPainter.titleFont.drawText(canvas, "NO " + names[power] + " LEFT", 160, y + 35);
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Get 10 more", 160, y + 62, 14, Color.WHITE);
			GameView.closeButton.setBounds(260, y - 15, 40, 40);
			GameView.closeButton.drawCentered(canvas);
			if (!dialogTween.isRunning() && dialogTween.isDone()) {
				GameView.storeItemButtons[6 + power].drawCentered(canvas);
				String[] ids = { "sf210genies", "sf10knives", "sf210magicwands" };
				CanvasPainter.bodyFont.drawTextSizedColored(canvas,
						GameActivityHolder.getActivity().iabHelper.getPrice("com.ralrozo.an." + ids[power], "$0.99"), 160, 350, 14,
						Color.YELLOW);
			}
		}
	}

	private static void drawResult(Canvas canvas) {
		if (levelCompleteEffect.confetti.active) {
			levelCompleteEffect.confetti.drawFading(canvas);
		}
		float y = levelTween.stepOvershoot(-300, 120, 2);
		drawPanel(canvas, y, 280);
		boolean won = phase == WON;
		CanvasPainter.titleFont.drawText(canvas, won ? "LEVEL COMPLETE" : "LEVEL FAILED", 160, y + 40);
		CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Score " + score, 160, y + 80, 16, Color.WHITE);
		if (won) {
			// the level map's stars: row 0 empty, row 1 filled
			ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.star_hd, 100, y + 100, 120, 40, 0, 0.333f, 1, 0.666f, true);
			// Draws starsWon + 1 of the 3 stars: 2 stars won fills all three.
			ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.star_hd, 100, y + 100, 40 * (starsWon + 1), 40, 0, 0.333f,
					(starsWon + 1) / 3f, 0.666f, true);
		} else {
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Lives " + IGT_GameActivity.store.read(0, 0, false), 160,
					y + 165, 15, Color.WHITE);
			GameView.plusButtons[0].drawCentered(canvas);
		}
		if (!levelTween.isDone()) {
			return;
		}
		if (promptOpen) {
			GameView.panelTween.stepOvershoot(0, 1, 1);
			if (GameView.panelTween.isRunning() && GameView.panelTween.isDone()) {
				promptOpen = false;
			}
			drawPanel(canvas, 170, 160);
			CanvasPainter.titleFont.drawText(canvas, "NEW MODE", 160, 205);
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, GameView.manager.modeNames[mode + 1] + " is unlocked!", 160, 240,
					14, Color.YELLOW);
			GameView.continueModeButton.drawCentered(canvas);
			GameView.playNewModeButton.drawCentered(canvas);
			return;
		}
		GameView.homeButton.drawCentered(canvas);
		GameView.retryButton.drawCentered(canvas);
		// After a loss, Next shows only when the next level is already unlocked. currentLevel is
		// levelIndex + 1.
		if (won || GameData.readBoolean(mode, currentLevel, KEY + "levellock")) {
			GameView.nextLevelButton.drawCentered(canvas);
		}
	}

	// ---- input

	static synchronized void handleTouch(Point p, MotionEvent event) {
		int action = event.getAction();
		// A release clears the swipe start even while input is refused, so no drag carries over.
		if (action == MotionEvent.ACTION_UP) {
			touchRow = -1;
			CanvasPainter.clearTrail();
		}
		if (phase != PLAYING || introStep < 8 || paused || powerupRunning || inputLocked || busy != IDLE
				|| dialogOpen() || GameView.pauseMenuShown || (mode == 9 && swipesLeft <= 0)) {
			return;
		}
		boolean onBoard = p.y >= TOP && p.y < TOP + ROWS * CELL && p.x >= 0 && p.x < COLS * CELL;
		if (knifeMode || wandMode) {
			if (onBoard) {
				knifeX = p.x;
				knifeY = p.y;
				if (action == MotionEvent.ACTION_UP) {
					// Only a release over the board applies the power. A release elsewhere leaves
					// it armed.
					applyCursor((p.y - TOP) / CELL, p.x / CELL);
				}
			}
			return;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			if (onBoard) {
				touchRow = (p.y - TOP) / CELL;
				touchCol = p.x / CELL;
				touchX = p.x;
				touchY = p.y;
				CanvasPainter.startTrail(CanvasPainter.scaleX(p.x), CanvasPainter.scaleY(p.y), 0, 0);
			}
		} else if (action == MotionEvent.ACTION_MOVE && touchRow >= 0) {
			CanvasPainter.extendTrail(CanvasPainter.scaleX(p.x), CanvasPainter.scaleY(p.y));
			// A swipe fires once the drag reaches 20 units. touchRow is then reset, so one drag
			// makes at most one swipe.
			if (TouchGeometry.distance(touchX, touchY, p.x, p.y) >= CELL / 2) {
				int angle = TouchGeometry.angleBetween(touchX, touchY, p.x, p.y, 0, 0, 1, 0);
				int dr = 0, dc = 0;
				// Up to 45 degrees from the +x direction is right and 135 or more is left.
				// Otherwise the sign of the y change picks the row.
				if (angle <= 45) {
					dc = 1;
				} else if (angle >= 135) {
					dc = -1;
				} else {
					dr = p.y > touchY ? 1 : -1;
				}
				trySwipe(touchRow, touchCol, touchRow + dr, touchCol + dc);
				touchRow = -1;
			}
		}
	}

	static synchronized void resetInput() {
		touchRow = -1;
		CanvasPainter.clearTrail();
	}

	static void resetEffects() {
		sliceEffect.setActive(false);
		levelCompleteEffect.stop();
	}

	// ---- continue offers

	/** A bought continue: its swipes are added and the dialog closes, play goes on. */
	static synchronized void applyPurchase(boolean resume) {
		if (mode == 8) {
			// Each continue gives 10 s from now. Example: continueAmount 2 sets the limit 20 s
			// past the current levelTime.
			timeLimit = levelTime + 10000L * continueAmount;
		} else {
			swipesLeft += continueAmount;
		}
		bonusPending = 0;
		if (resume) {
			dialogTween.reset(true);
		}
	}

	/** Clears the bottom rows; their fruits score and new ones fall in. */
	static synchronized void clearRows(int rows) {
		// rows must be 0 to 8. With 0, nothing clears but the refill still runs.
		for (int r = ROWS - rows; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				marked[r][c] = true;
			}
		}
		cascade = 1;
		removeMarked();
		dropAndRefill();
	}

	/** The given number of new fruits are added to the supply and fall into the empty cells. */
	static synchronized void spawnFruits(int count) {
		// Only mode 7 limits refills by supply. Other modes refill whatever the count.
		supply += count;
		dropAndRefill();
	}

	// ---- rebuilding on GameView's request

	/** Back on the main menu: the effects stop. */
	void initSplatterEngine() {
		resetEffects();
	}

	/** Back on the main menu: no board. */
	void initPlayGroundEngine() {
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				grid[r][c] = -1;
			}
		}
	}

	/** Back on the main menu: nothing waits to fall in. */
	void initPlayGroundEngineTrayItems() {
		setBusy(IDLE);
	}

	/** Back on the main menu: the board's background is made anew for the next level. */
	void initOutsideWall() {
		backgroundBitmap = null;
	}

	void resetEngine() {
		resetEngineFlags();
		levelActive = false;
		phase = -1;
	}

	/** Entering the game screen: the sprites of the board's effects. */
	void pause() {
		ScaledBitmapCache.loadBitmapScaled(R.drawable.sliced, 8, 1, 40, 40, false);
		ScaledBitmapCache.loadBitmapScaled(R.drawable.star_hd, 3, 3, 50, 50, false);
	}

	void resume() {
		paused = powerupRunning = false;
	}

	void prepareBoard() {
		if (backgroundBitmap == null) {
			backgroundBitmap = makeBackground();
		}
	}

	void startPlay() {
		paused = powerupRunning = false;
	}

	void startWaitReady() {
		levelTween.reset(false);
	}

	void reloadLevel() {
		pause();
	}

	void resetLevel() {
		backgroundBitmap = null;
	}

	void startReload() {
		startLevel(true);
	}
}
