package com.ralrozo.swipedfruits2;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.an.adlibrary2.IGT_Ad_RewardVideoAdManager;
import com.ralrozo.an.commonlibrary.ScaledBitmapCache;
import com.ralrozo.an.commonlibrary.ToastMessage;

public class GameView extends SurfaceView implements SurfaceHolder.Callback,
		SwipeButton.ClickListener, SwipeButton.ToggleListener, IGT_Ad_IntsDataHelper.IGT_IntsAdListener,
		ShareHelper.ShareListener, IGT_Ad_RewardVideoAdManager.VideoRewardListener {
	static int screenWidth;
	static int screenHeight;
	private static Context appContext;
	public DrawThread drawThread;
	public BackgroundThread renderer;
	private SurfaceHolder surfaceHolder;
	public static ModeScreen manager;
	public GameEngine engine;
	static float scaleX;
	static float scaleY;

	static long frameTime;
	static long lastFrameTime;
	public static Tween hintDialog;
	public static Tween fadeTween;
	public static Tween bonusPanel;

	public static SwipeButton homeButton;
	public static SwipeButton menuButtonLeft;
	public static SwipeButton menuButtonMiddle;
	public static SwipeButton sideButton;
	public static SwipeButton extraButton;

	public static boolean gamePaused;
	public static boolean gameOverShown;
	public static boolean levelCompleteShown;
	public static boolean popupShown;
	public static boolean helpShown;
	public static boolean assetsLoaded;
	public static boolean exitDialogShown;
	public static boolean rewardPending;
	public static boolean shareShown;
	public static boolean menuReady;

	static float clockAngle;
	static float spinAngle;
	static float aboutScrollX;
	static boolean aboutScrollPaused;

	static com.ralrozo.an.commonlibrary.OutlinedText amountFont;
	static com.ralrozo.an.commonlibrary.OutlinedText fontLives;
	static com.ralrozo.an.commonlibrary.OutlinedText commonStore;
	public static com.ralrozo.an.commonlibrary.OutlinedText bodyFont;

	public static SoundPool soundPool;
	private static int sfxId0;
	private static int sfxId1;
	private static int sfxId2;
	private static int sfxId3;
	private static int sfxId4;
	private static int sfxId5;
	private static int sfxId6;
	private static int sfxId7;
	private static int sfxId8;
	private static int sfxId9;
	private static int sfxId10;
	private static int sfxId13;
	public static int sfxId11;
	public static int sfxId12;
	public static int sfxId14;
	public static int sfxId15;
	public static int sfxId16;
	public static int sfxId17;
	public static int sfxId18;
	public static int sfxId19;

	public static int activeMode;
	public static int menuStateMode;

	public static Particle[] particles = new Particle[12];
	private boolean surfaceReady;
	float dragOffset;
	int frameCounter = 0;

	public void drawLives(Canvas canvas) {
		int lives = IGT_GameActivity.lifeCounter.getLives(0, 0, false);
		if (lives < 12) {
			// The frame delta is divided by 60 and the angle drops by 24 per unit. A 50 ms frame
			// turns the clock by 50 / 60 * 24 = 20 degrees counter-clockwise. Unlike advanceTimeX,
			// this delta is not capped, so a long stall spins the clock much further in one frame.
			float elapsed = (frameTime - lastFrameTime) / 60.0F;
			clockAngle -= elapsed * 24.0F;
			canvas.save();
			// The pivot is scaled the same way as the 32,32 centre passed to drawBitmap. The clock
			// therefore spins in place around the icon's centre.
			canvas.rotate(clockAngle, scaleToScreen(32.0F), scaleToScreenY(32.0F));
			ScaledBitmapCache.drawBitmap(canvas, R.drawable.time_hd, 32.0F, 32.0F, 64.0F, 64.0F, false);
			canvas.restore();
		}
		ScaledBitmapCache.drawBitmap(canvas, R.drawable.life_bg_hd, 32.0F, 32.0F, 54.0F, 54.0F, true);
		// The heart shrinks by 0 to 4 units, following the integer remainder of the frame step
		// modulo 5, so it pulses between sizes 32 and 28.
		float heartSize = 32.0F - (int) Tween.frameStep(100.0F) % 5;
		ScaledBitmapCache.drawBitmap(canvas, R.drawable.life_hd, 32.0F, 32.0F, heartSize, heartSize, true);
		CanvasPainter.countText.drawText(canvas, "" + lives, 32.0F, 38.0F, 15.0F, -1);
		// The timer text replaces the "LIVES" label whenever fewer than 12 lives remain. This is
		// the same bound that makes the clock icon appear above.
		if (lives < 12) {
			drawLifeTimer(canvas, 30.0F, 76.0F, 12);
		} else {
			CanvasPainter.labelText.drawLabel(canvas, 30.0F, 76.0F, 12.0F, "LIVES");
		}
		ShareHelper helper = IGT_GameActivity.shareHelper;
		if (helper != null) {
			helper.refresh(appContext);
		}
	}

	public void initGame() {
		// Menu mode is set before the static state below is reset.
		setMenuMode(0);

		ScaledBitmapCache.initialize(appContext, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight,
				R.drawable.noimage, 7, false);
		ToastMessage.configure(Color.rgb(44, 66, 103), Color.rgb(255, 240, 140), Color.rgb(233, 105, 1), 3, true,
				"Nunito-Bold.ttf");
		new CanvasPainter(appContext);

		gamePaused = false;

		helpShown = false;
		levelCompleteShown = false;
		popupShown = false;
		gameOverShown = false;
		exitDialogShown = false;

		assetsLoaded = false;
		rewardPending = false;
		shareShown = false;

		for (int i = 0; i < 12; i++) {
			// All 12 slots of the shared static array are replaced on every call. Any Particle
			// held from an earlier call is no longer the one in the array.
			particles[i] = new Particle(200);
		}
		clockAngle = 360;
		spinAngle = 0;

		bodyFont = new com.ralrozo.an.commonlibrary.OutlinedText(appContext, "Nunito-Bold.ttf", 15, Color.WHITE, 2,
				Color.BLACK, 1);
		fontLives = new com.ralrozo.an.commonlibrary.OutlinedText(appContext, "Nunito-Bold.ttf", 11,
				Color.rgb(255, 184, 197), 2, Color.BLACK, 1);
		amountFont = new com.ralrozo.an.commonlibrary.OutlinedText(appContext, "Nunito-Bold.ttf", 20,
				Color.rgb(255, 238, 172), 2, Color.BLACK, 2);
		commonStore = new com.ralrozo.an.commonlibrary.OutlinedText(appContext, "Nunito-Bold.ttf", 10,
				Color.rgb(255, 253, 227), 2, Color.BLACK, 1);
		// A value of -1 here means no game mode is active yet.
		activeMode = -1;

		aboutScrollX = 308;

		new GameData(appContext);
		hintDialog = new Tween(appContext);
		fadeTween = new Tween(appContext);
		bonusPanel = new Tween(appContext);
		engine = new GameEngine();

		new Bundle();
		manager = new ModeScreen(this, appContext);

		manager.setViewSize(screenWidth, screenHeight);

		menuReady = false;

	}

	public void preloadMenuBitmaps() {
		ScaledBitmapCache.recycleBitmap(R.drawable.sf2_poster_hd);
		ScaledBitmapCache.recycleBitmap(R.drawable.sf2_title_hd);
		ScaledBitmapCache.recycleBitmap(R.drawable.achievement_btn);
		ScaledBitmapCache.recycleBitmap(R.drawable.leaderboard_btn);
		ScaledBitmapCache.recycleBitmap(R.drawable.btn_taptoshare);

	}

	public void scaleMenuBitmaps() {
		ScaledBitmapCache.loadBitmap(R.drawable.sf2_poster_hd, 320, 480, false);
		ScaledBitmapCache.loadBitmap(R.drawable.sf2_title_hd, 300, 90, false);
		ScaledBitmapCache.loadBitmap(R.drawable.achievement_btn, 56, 76, false);
		ScaledBitmapCache.loadBitmap(R.drawable.leaderboard_btn, 64, 77, false);
		ScaledBitmapCache.loadBitmap(R.drawable.btn_taptoshare, 64, 91, false);

	}

	public void preloadGameBitmaps() {
		ScaledBitmapCache.recycleBitmap(R.drawable.newgamebg_hd);
		ScaledBitmapCache.recycleBitmap(R.drawable.life_bg_hd);
		ScaledBitmapCache.recycleBitmap(R.drawable.time_hd);
		ScaledBitmapCache.recycleBitmap(R.drawable.mode_lock3);

		ScaledBitmapCache.recycleBitmap(R.drawable.swipes_bg);

	}

	public void waitForThread() {
		boolean retry = true;
		System.out.println("====Thread destroy called");

		// join is retried until it returns without interruption, so the method does not return
		// while drawThread is still running. An interrupt during the wait is swallowed rather than
		// passed on.
		while (retry) {
			try {
				System.out.println("====Thread destroy called join ");

				drawThread.join();

				retry = false;
			} catch (InterruptedException e) {
			}
		}

	}

	public void scaleGameBitmaps() {
		ScaledBitmapCache.loadBitmap(R.drawable.newgamebg_hd, 320, 480, false);
		ScaledBitmapCache.loadBitmap(R.drawable.life_bg_hd, 54, 54, false);
		ScaledBitmapCache.loadBitmap(R.drawable.time_hd, 64, 64, false);

		ScaledBitmapCache.loadBitmap(R.drawable.swipes_bg, 64, 64, false);

		ScaledBitmapCache.loadBitmapScaled(R.drawable.life_expression_hd, 3, 1, 80, 80, false);
		ScaledBitmapCache.loadBitmap(R.drawable.life, 72, 72, false);

		// the lock image is only needed while some mode is still locked
		if (!(GameData.readFlag(1, "SwipedFruits2v1.0.0_modelockstats", false)
				&& GameData.readFlag(2, "SwipedFruits2v1.0.0_modelockstats", false)
				&& GameData.readFlag(3, "SwipedFruits2v1.0.0_modelockstats", false)
				&& GameData.readFlag(4, "SwipedFruits2v1.0.0_modelockstats", false)
				&& GameData.readFlag(5, "SwipedFruits2v1.0.0_modelockstats", false)
				&& GameData.readFlag(6, "SwipedFruits2v1.0.0_modelockstats", false)
				&& GameData.readFlag(7, "SwipedFruits2v1.0.0_modelockstats", false)
				&& GameData.readFlag(8, "SwipedFruits2v1.0.0_modelockstats", false)))
			ScaledBitmapCache.loadBitmap(R.drawable.mode_lock3, 80, 80, false);

	}

	public void setAdListener() {
		Ad_Handler.ad_ints_skip_setIgtAdListener(this);

	}

	public void resetSpawners() {
		menuButtonLeft.setBoundsAnimated(20, 312, 50, 50, true, 0.1f, 10, 2, 0.2f);
		menuButtonMiddle.setBoundsAnimated(85, 350, 50, 50, true, 0.1f, 10, 3, 0.15f);

		homeButton.setBoundsAnimated(117, 420, 50, 50, true, 0.1f, 10, 4, 0.15f);

		// The hint tween is forced into a finished, stopped state with state 1, so it does not
		// animate when the spawners are reset.
		hintDialog.done = true;
		hintDialog.running = false;
		hintDialog.state = 1;
	}

	public void drawAboutScreen() {
		ScaledBitmapCache.loadBitmap(R.drawable.modebg_hd, 320, 480, false);
		ScaledBitmapCache.loadBitmap(R.drawable.about_txt_hd, 256, 512, false);
		aboutScrollPaused = false;
	}

	public void preloadModeBitmaps() {
		ScaledBitmapCache.recycleBitmap(R.drawable.modebg_hd);
		ScaledBitmapCache.recycleBitmap(R.drawable.gamemode);

	}

	public void handleState(int mode) {
		// The mode is read once into a local, so every case and the check at the end use the same
		// value even if menuStateMode is reassigned while this runs. The mode parameter is not
		// used; only menuStateMode decides the work.
		int currentMode = menuStateMode;
		// A value of -1 means no mode change is pending. Returning here also skips showing the
		// banner and hiding the toast.
		if (currentMode == -1) {
			return;
		}
		switch (currentMode) {
		case 7:
			drawAboutScreen();
			break;

		case 0:

			if (!assetsLoaded) {
				// Button layout runs only before assets are marked loaded, so re-entering mode 0
				// does not lay the buttons out again.
				layoutButtons2();
			}

			engine.initSplatterEngine();
			engine.initPlayGroundEngine();
			engine.initPlayGroundEngineTrayItems();
			engine.initOutsideWall();
			engine.resetEngine();
			// Each engine bitmap is recycled and its field set to null. A later visit to this mode
			// then finds null and skips it instead of recycling twice.
			if (GameEngine.backgroundBitmap != null) {
				GameEngine.backgroundBitmap.recycle();
				GameEngine.backgroundBitmap = null;
			}
			if (GameEngine.foregroundBitmap != null) {
				GameEngine.foregroundBitmap.recycle();
				GameEngine.foregroundBitmap = null;
			}
			if (GameEngine.overlayBitmap != null) {
				GameEngine.overlayBitmap.recycle();
				GameEngine.overlayBitmap = null;
			}
			// Release order matters: game and mode images are dropped first, then the menu images
			// are loaded. This limits how many large bitmaps are held at the same time.
			releaseImages();
			manager.unloadImages();
			unloadModeImages();
			preloadModeBitmaps();
			preloadGameBitmaps();
			scaleMenuBitmaps();

			Ad_Handler.ad_ints_displayAd();
			break;

		case 2:
			preloadGameBitmaps();
			manager.drawModeBackground();
			Ad_Handler.ad_ints_displayAd();

			break;

		case 1:
			initFruitEmitters();
			buildUnlockAlert();
			manager.unloadImages();
			scaleGameBitmaps();

			break;

		case 5:
			loadHelpImages();
			break;

		case 6:
			loadModeImages();
			break;
		}

		// only clear the request if no new mode was set meanwhile
		if (currentMode == menuStateMode) {
			menuStateMode = -1;
		}

		Ad_Handler.ad_ban_showAdView();
		ToastMessage.hide();
	}

	public static int scaleToScreen(float val) {
		// Maps a coordinate from the 320-wide layout onto the real screen width, rounding half up.
		// On a 1080-wide screen, 32 maps to (32 / 320) * 1080 + 0.5 = 108.5, which becomes 108.
		return (int) ((val / 320.0F) * IGT_GameActivity.screenWidth + .5f);
	}

	public static void playSound(int soundId) {
		// Ids outside 0 to 19 play nothing. soundPool must already hold the loaded ids, or play
		// has no sound to start.
		switch (soundId) {
		case 0:
			soundPool.play(sfxId0, 1, 1, 1, 0, 1);
			break;
		case 1:
			soundPool.play(sfxId1, 1, 1, 1, 0, 1);
			break;
		case 2:
			soundPool.play(sfxId2, 1, 1, 1, 0, 1);
			break;
		case 3:
			soundPool.play(sfxId3, 1, 1, 1, 0, 1);
			break;
		case 4:
			soundPool.play(sfxId4, 1, 1, 1, 0, 1);
			break;
		case 5:
			soundPool.play(sfxId5, 1, 1, 1, 0, 1);
			break;
		case 6:
			soundPool.play(sfxId6, 1, 1, 1, 0, 1);
			break;
		case 7:
			soundPool.play(sfxId7, 1, 1, 1, 0, 1);
			break;
		case 8:
			soundPool.play(sfxId8, 1, 1, 1, 0, 1);
			break;
		case 9:
			soundPool.play(sfxId9, 1, 1, 1, 0, 1);
			break;
		case 10:
			soundPool.play(sfxId10, 1, 1, 1, 0, 1);
			break;
		case 11:
			soundPool.play(sfxId11, 1, 1, 1, 0, 1);
			break;
		case 12:
			soundPool.play(sfxId12, 1, 1, 1, 0, 1);
			break;
		case 13:
			soundPool.play(sfxId13, 1, 1, 1, 0, 1);
			break;
		case 14:
			soundPool.play(sfxId14, 1, 1, 1, 0, 1);
			break;
		case 15:
			soundPool.play(sfxId15, 1, 1, 1, 0, 1);
			break;
		case 16:
			soundPool.play(sfxId16, 1, 1, 1, 0, 1);
			break;
		case 17:
			soundPool.play(sfxId17, 1, 1, 1, 0, 1);
			break;
		case 18:
			soundPool.play(sfxId18, 1, 1, 1, 0, 1);
			break;
		case 19:
			soundPool.play(sfxId19, 1, 1, 1, 0, 1);
			break;
		default:
			break;
		}
	}

	// elapsed frame time, capped at 100 ms, divided by the given unit
	public static float advanceTimeX(float time) {
		long actualTime = frameTime - lastFrameTime;
		if (actualTime > 100)
			actualTime = 100;
		return actualTime / time;
	}

	private class Particle {
		public Particle(float speed) {
			Math.random();
			long startTime = GameView.frameTime;
			alpha = 255;
			// Each particle gets a random life of 5 to 9 frames, since Math.random() * 5 + 5
			// truncates to 5 through 9.
			frames = (int) (Math.random() * 5 + 5);
			this.speed = 0;
		}

		/**
		 * A reset restores full alpha and a new random life, and sets speed to 20. The constructor
		 * leaves speed at 0.
		 */
		void reset() {
			frames = (int) (Math.random() * 5 + 5);
			alpha = 255;
			speed = 20;
		}

		int alpha;
		int frames;
		float speed;

	}

}
