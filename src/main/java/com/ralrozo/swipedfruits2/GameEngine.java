package com.ralrozo.swipedfruits2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import java.util.Random;

/**
 * The game itself: the mode, level and phase (12 playing, 14 won, 15 lost), the board and its
 * swipes, the dialogs of a level and the power-ups. Its state is static; GameView reads and writes
 * it directly, and its instance methods only rebuild the screen when GameView asks.
 */
public class GameEngine {

	static final int PLAYING = 12, WON = 14, LOST = 15;

	private static GameView view;
	private static Context context;
	private static final Random random = new Random();

	private static int mode, levelIndex, phase = -1;
	public static int currentLevel, targetCount;

	// engine-made bitmaps; GameView frees them on each return to the main menu
	public static Bitmap backgroundBitmap, foregroundBitmap, overlayBitmap;

	// pause and clock
	public static boolean paused, powerupRunning;
	public static long timerStart, timerEnd, clockNow, resumeTime;

	// start sequence of a level: a tap in step 0 starts it, pausing is refused in steps 0..7
	public static int bonusIntroStep;
	public static float bonusIntroProgress, bonusIntroTimer;

	// board and input
	public static int swipeCount;
	public static boolean inputLocked, swapInProgress, matchInProgress, dropInProgress, shuffleInProgress, bonusInProgress;
	public static boolean levelActive, levelEnded, gameEnded, levelHintShown, hintShown;

	// power-ups: genie, knife, magic wand
	public static boolean firstPowerupActive, secondPowerupActive, thirdPowerupActive;
	public static boolean genieHint, genieEnded, knifeToggle, knifeMode, wandToggle, wandMode, wandReady;
	public static boolean powerupDialogOpen, powerupSelectMode;
	public static float genieTimer = 6, knifeTimer = 6, wandTimer = 6, knifeX, knifeY;
	public static int selectedPowerup;
	public static Tween genieHintTween;

	// continue offers when the swipes run out
	public static boolean stageDialogOpen;
	public static Tween dialogTween;
	public static int bonusPending, remainingLifePurchase, bonusScore;

	// results, retry and prompts
	public static boolean showRetryMenu, retryUsed, attemptRecorded, levelCompleted, promptOpen, livesRefilled;
	public static Tween levelTween, menuTween;
	public static ParticleEmitter stateFlag;
	public static Celebration levelCompleteEffect;

	// held for GameView
	public static Tween friendsTween;
	public static RateDialog rateDialog;
	public static boolean bonusEnabled = true;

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
		view = gameView;
		context = ctx;
		dialogTween = new Tween(ctx);
		friendsTween = new Tween(ctx);
		levelTween = new Tween(ctx);
		menuTween = new Tween(ctx);
		genieHintTween = new Tween(ctx);
		stateFlag = new ParticleEmitter(30);
		levelCompleteEffect = new Celebration();
		bonusEnabled = IGT_GameActivity.menuPrefs.getBoolean("SwipedFruits2v1.0.0_gamesound", true);
		phase = -1;
	}

	// ---- mode, level and phase

	static int getStage() {
		return mode;
	}

	static void setMode(int m) {
		mode = m;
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

	/** (Re)starts the current mode and level. */
	static void startLevel(boolean fresh) {
		resetEngineFlags();
		swipeCount = 0;
		bonusScore = 0;
		bonusIntroStep = 0;
		levelEnded = gameEnded = false;
		attemptRecorded = true;
		levelActive = true;
		phase = PLAYING;
	}

	private static void resetEngineFlags() {
		paused = false;
		powerupRunning = false;
		GameView.disableButtonShown = false;
		stageDialogOpen = powerupDialogOpen = showRetryMenu = promptOpen = false;
		firstPowerupActive = secondPowerupActive = thirdPowerupActive = false;
		knifeMode = wandMode = genieEnded = powerupSelectMode = false;
		genieTimer = knifeTimer = wandTimer = 6;
		levelHintShown = false;
	}

	// ---- per frame

	static void updateTime(long now, long last) {
		clockNow = now;
	}

	static void drawBoard(Canvas canvas) {
	}

	static void handleTouch(Point p, MotionEvent event) {
	}

	static void resetInput() {
	}

	static void resetEffects() {
		stateFlag.setActive(false);
		levelCompleteEffect.stop();
	}

	// ---- continue offers

	static void applyPurchase(boolean resume) {
	}

	static void clearRows(int rows) {
	}

	static void spawnFruits(int count) {
	}

	// ---- rebuilding on GameView's request

	void initSplatterEngine() {
		stateFlag.setActive(false);
	}

	void initPlayGroundEngine() {
	}

	void initPlayGroundEngineTrayItems() {
	}

	void initOutsideWall() {
	}

	void resetEngine() {
		resetEngineFlags();
		levelActive = false;
	}

	void pause() {
	}

	void resume() {
		paused = powerupRunning = false;
	}

	void prepareBoard() {
	}

	void startPlay() {
		paused = powerupRunning = false;
	}

	void startWaitReady() {
	}

	void reloadLevel() {
	}

	void resetLevel() {
	}

	void startReload() {
		startLevel(true);
	}
}
