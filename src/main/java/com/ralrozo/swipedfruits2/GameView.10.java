package com.ralrozo.swipedfruits2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.an.adlibrary2.IGT_Ad_RewardVideoAdManager;
import com.ralrozo.an.commonlibrary.OutlinedText;
import com.ralrozo.an.commonlibrary.ScaledBitmapCache;
import com.ralrozo.an.commonlibrary.ToastMessage;

public class GameView extends SurfaceView implements SurfaceHolder.Callback,
		SwipeButton.ClickListener, SwipeButton.ToggleListener,
		IGT_Ad_IntsDataHelper.IGT_IntsAdListener,
		ShareHelper.ShareListener, IGT_Ad_RewardVideoAdManager.VideoRewardListener {

	// Screen dimensions
	static int screenWidth;
	static int screenHeight;

	// Overlay visibility flags
	public static boolean disableButtonShown;
	public static boolean assetsLoaded;
	public static boolean showPowerupShop;
	public static boolean showInviteMenu;
	public static boolean showSwipesShop;
	public static boolean showPurchasePanel;
	public static boolean showSettingsMenu;
	public static boolean showFreeLifeMenu;
	public static boolean pauseGame;
	public static boolean showLivesPanel;

	// Frame timing
	static long frameTime;
	static long lastFrameTime;

	public static Tween hintDialog;

	// Shared resources
	private static Context appContext;
	static OutlinedText commonStore;

	public static int activeMode;
	static float scrollOffset;

	// Sound effect IDs
	public static int chimpEatingSoundId;
	public static int iceBreakSoundId;
	public static int tanzSoundId;
	public static int bonusSwipes;
	public static int chimpSoundId;
	public static int genieSoundId;
	public static int chimpRunSoundId;
	public static int soundSlot17;

	// Menu screen elements
	public static ModeScreen manager;
	public static SwipeButton swipeButton;
	public static SwipeButton menuButtonMiddle;
	public static SwipeButton bottomLeftButton;
	public static SwipeButton confirmButton;
	public static SwipeButton decorEmitter;
	public static SwipeButton decorEmitterLow;
	public static SwipeButton backgroundEmitterOne;
	public static SwipeButton backgroundEmitterTwo;
	public GameEngine engine;

	// Animation elements
	public static Particle[] particles = new Particle[12];

	// Help screen elements
	SplashScreen helpScreen;

	// About page elements
	PrivacyPolicyPanel aboutPanel;
	static float aboutScrollX;
	static boolean aboutScrollPaused;

	// SoundPool and sound effect IDs
	public static SoundPool soundPool;
	private static int buttonSoundId;
	private static int disappearSoundId;
	private static int fruitFallingSoundId;
	private static int boyYipeeSoundId;
	private static int boyWowSoundId;
	private static int boyOoohooSoundId;
	private static int fruitTouchSoundId;
	private static int magicWandSoundId;
	private static int knifeCutSoundId;
	private static int monkeySoundId;
	private static int paperBlastSoundId;
	private static int animationFrame;

	// UI components
	private boolean helpSent;
	int bVisitsFrames = 0;
	public BackgroundThread renderer;
	private SurfaceHolder surfaceHolder;
	public DrawThread drawThread;
	int coinsBefore = 0;
	float animTime;

	public void loadHelpImages() {
		ScaledBitmapCache.loadBitmap(R.drawable.modebg_hd, 320.0f, 480.0f,
				false);
		ScaledBitmapCache.loadBitmap(R.drawable.help_gameplay, 300.0f, 288.0f * 2, false);
	}

	/**
	 * Scrolls the credits image upward by frame time. The step is the frame gap divided by 36, so
	 * a 36 ms frame moves the text 1 unit.
	 */
	public void drawAbout(Canvas canvas) {
		// Calculate scroll speed based on time between frames
		float scrollStep = (frameTime - lastFrameTime) / 18000.0f * 500.0f;

		// Draw the scrolling credits text
		ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.about_txt_hd,
				36.0f, aboutScrollX, 256.0f, 512.0f, true);

		// Scroll the text upwards unless paused
		if (!aboutScrollPaused) {
			aboutScrollX -= scrollStep;
		}

		// Reset scroll position when it leaves the visible range
		if (aboutScrollX < -432.0f || aboutScrollX > 390.0f) {
			aboutScrollX = 390.0f;
		}

		// Draw top and bottom banners
		ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.modebg_hd,
				0.0f, 0.0f,
				320.0f, 70.0f,
				0.0f, 0.0f,
				1.0f, 0.145f, false);

		ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.modebg_hd,
				0.0f, 370.0f,
				320.0f, 110.0f,
				0.0f, 0.855f,
				1.0f, 1.0f, false);

		// Draw header
		CanvasPainter.titleFont.drawText(canvas, "ABOUT", 160.0f, 55.0f);

		aboutPanel.draw(canvas);
	}

	/**
	 * Pauses the game and shows the pause menu. The disable button bitmap is loaded here because
	 * drawPauseMenu draws it on later frames.
	 */
	public void resetTimers() {
		GameEngine.startTime = GameEngine.currentTime - (GameEngine.currentTime - GameEngine.startTime);
		GameEngine.resumeTime = GameEngine.currentTime - (GameEngine.currentTime - GameEngine.startTime);
		GameEngine.paused = true;
		GameEngine.pauseRequested = true;
		disableButtonShown = true;
		ScaledBitmapCache.loadBitmap(R.drawable.disable_btn, 30.0f, 30.0f, false);
	}

	public void loadSounds() {
		// The pool allows up to 25 sounds at once. appContext must be set before this runs.
		soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC, 0);
		buttonSoundId = soundPool.load(appContext, R.raw.buttton_sud, 1);
		chimpSoundId = soundPool.load(appContext, R.raw.chimp_sud, 1);
		chimpEatingSoundId = soundPool.load(appContext, R.raw.chimpeating_sud, 1);
		chimpRunSoundId = soundPool.load(appContext, R.raw.chimprun_sud, 1);
		disappearSoundId = soundPool.load(appContext, R.raw.disappear_sud, 1);
		fruitFallingSoundId = soundPool.load(appContext, R.raw.fruitfalling_sud, 1);
		boyYipeeSoundId = soundPool.load(appContext, R.raw.boy_yipee, 1);
		boyWowSoundId = soundPool.load(appContext, R.raw.boy_wow, 1);
		boyOoohooSoundId = soundPool.load(appContext, R.raw.boy_oohoo, 1);
		fruitTouchSoundId = soundPool.load(appContext, R.raw.fruittouch_sud, 1);
		genieSoundId = soundPool.load(appContext, R.raw.genie, 1);
		iceBreakSoundId = soundPool.load(appContext, R.raw.icebreak_sud, 1);
		knifeCutSoundId = soundPool.load(appContext, R.raw.knifecut_sud, 1);
		magicWandSoundId = soundPool.load(appContext, R.raw.magicwand_sud, 1);
		monkeySoundId = soundPool.load(appContext, R.raw.monkey1_sud, 1);
		paperBlastSoundId = soundPool.load(appContext, R.raw.papperblast_sud, 1);
		animationFrame = soundPool.load(appContext, R.raw.powergenerate_sud, 1);
		bonusSwipes = soundPool.load(appContext, R.raw.sqr2, 1);
		soundSlot17 = soundPool.load(appContext, R.raw.starupcomingsud, 1);
		tanzSoundId = soundPool.load(appContext, R.raw.tanz_sud1, 1);
	}

	/**
	 * Frees the mode-screen bitmaps that loadModeImages loads.
	 */
	public void unloadModeImages() {
		ScaledBitmapCache.recycleBitmap(R.drawable.modebg_hd);
		ScaledBitmapCache.recycleBitmap(R.drawable.gamemode);
	}

	public void loadModeImages() {
		ScaledBitmapCache.loadBitmap(R.drawable.modebg_hd, 320.0f, 480.0f,
				false);
		ScaledBitmapCache.loadBitmap(R.drawable.gamemode, 300.0f, 576.0f, false);
	}

	public void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	/**
	 * Mode 0 draws the menus and mode 1 draws gameplay. Overlays are drawn after the base screen,
	 * so later calls appear on top.
	 */
	protected void drawFrame(Canvas canvas) {
		// Capture the current frame time
		frameTime = System.currentTimeMillis();
		int gameState = getMode();
		if (gameState != 0) {
			if (gameState == 1) {
				// Game time must be updated before the board is drawn so the board reflects this
				// frame.
				GameEngine.updateTime(frameTime, lastFrameTime);
				GameEngine.drawBoard(canvas);
				setGameVisible(canvas);
				refillLives(frameTime);
				if (showLivesPanel) {
					drawLivesPanel(canvas);
				}
				if (disableButtonShown) {
					drawPauseMenu(canvas);
				}
				// The swipes shop and the purchase panel are never drawn together, and the shop
				// takes precedence.
				if (showSwipesShop) {
					drawSwipesShop(canvas);
				} else if (showPurchasePanel) {
					drawPurchasePanel(canvas);
				}
				if (showFreeLifeMenu) {
					drawFreeLifeMenu(canvas);
				}
				if (showInviteMenu) {
					drawInviteMenu(canvas);
				}
				processPauseState();
				processPendingState();
				ToastMessage.draw(canvas);
			} else if (gameState == 2) {
				helpScreen.draw(canvas);
				// The help message and dialog are sent only once per view. Sending is skipped
				// until the handler exists.
				if (!helpSent && IGT_GameActivity.uiHandler != null) {
					IGT_GameActivity.uiHandler.sendEmptyMessage(5);
					ExitDialog.show(canvas, appContext, 260, 160, 270, 92,
							screenWidth, screenHeight);
					helpSent = true;
				}

			}
		} else {
			int menuState = getMenuMode();
			handleState(menuState);
			if (menuState != 0) {
				if (menuState == 2) {
					manager.draw(canvas);
					if (showLivesPanel) {
						drawLivesPanel(canvas);
					}
					if (showPurchasePanel) {
						drawPurchasePanel(canvas);
					}
					if (showFreeLifeMenu) {
						drawFreeLifeMenu(canvas);
					}
					if (showInviteMenu) {
						drawInviteMenu(canvas);
					}
					if (RateDialog.isShown()) {
						GameEngine.ratePopup.draw(canvas);
					}
				} else if (menuState == 1) {
					ScaledBitmapCache.drawBitmapFitted(canvas,
							R.drawable.newgamebg_hd, 0.0f, 0.0f, 320.0f,
							480.0f, false);
					CanvasPainter.titleFont.drawText(canvas, "MODES",
							160.0f, 52.0f);
					drawLives(canvas);
					ScaledBitmapCache.drawBitmapFitted(canvas,
							R.drawable.swipes_bg, 256.0f, 0.0f, 64.0f,
							64.0f, false);
					CanvasPainter.labelFont.drawTextSized(canvas, 295.0f, 22.0f,
							12.0f, "SWIPES");
					CanvasPainter.headerFont.drawText(canvas,
							"" + IGT_GameActivity.gamePrefs.getInt(1, 0, false),
							318.0f, 49.0f);
					drawModeList(canvas);
					if (activeMode != -1) {
						drawUnlockLabel(canvas);
					}
					if (showLivesPanel) {
						drawLivesPanel(canvas);
					}
					if (showSwipesShop) {
						drawSwipesShop(canvas);
					} else if (showPurchasePanel) {
						drawPurchasePanel(canvas);
					}
					if (showFreeLifeMenu) {
						drawFreeLifeMenu(canvas);
					}
					if (showInviteMenu) {
						drawInviteMenu(canvas);
					}

				} else if (menuState == 5) {
					drawHelpMenu(canvas);
				} else if (menuState == 6) {
					drawHelpGameplay(canvas);
				} else if (menuState == 7) {
					ScaledBitmapCache.drawBitmapFitted(canvas,
							R.drawable.modebg_hd, 0.0f, 0.0f, 320.0f,
							480.0f, false);
					drawAbout(canvas);
				}
			} else {

				ScaledBitmapCache.drawBitmapFitted(canvas,
						R.drawable.sf2_poster_hd,
						0.0f, 0.0f,
						320.0f, 480.0f, false);
				drawRotatingSprites(canvas);
				ScaledBitmapCache.drawBitmapFitted(canvas,
						R.drawable.sf2_title_hd,
						10.0f, 3.0f,
						300.0f, 90.0f, false);

				menuButtonMiddle.drawCentered(canvas);
				decorEmitterLow.drawCentered(canvas);
				decorEmitter.drawCentered(canvas);
				confirmButton.drawCentered(canvas);
				bottomLeftButton.drawCentered(canvas);
				backgroundEmitterOne.drawCentered(canvas);
				ExitDialog.drawDialog(getMenuMode(), canvas);
				if (showSettingsMenu) {
					drawSettingsMenu(canvas);
				}
				if (showPowerupShop) {
					drawPowerupShop(canvas);
				}
				if (assetsLoaded) {
					drawMenu(canvas);
				}
				if (showInviteMenu) {
					drawInviteMenu(canvas);
				}
			}
			ToastMessage.draw(canvas);
			refillLives(frameTime);
		}
		// Must stay last, because the next frame's deltas in elapsedFraction, drawAbout and
		// drawParticleRing are measured from this value.
		lastFrameTime = frameTime;
	}

	/**
	 * Adds one life for every full 30 minutes (1,800,000 ms) since the stored life timestamp,
	 * never going past 12 lives. Nothing happens once the player already has 12 or more.
	 */
	static void refillLives(long currentTime) {
		if (IGT_GameActivity.gamePrefs.getInt(0, 0, false) >= 12) {
			return;
		}
		// If the timestamp key is missing, the default is the current time, so the elapsed time is
		// about zero and no life is added.
		long timeSinceLastLife = currentTime
				- IGT_GameActivity.menuPrefs.getLong(
						"SwipedFruits2v1.0.0_GameLifeTime",
						System.currentTimeMillis());
		int livesToAdd = 0;

		// One life is earned every 30 minutes
		if (timeSinceLastLife / 1800000L > 0L) {
			livesToAdd = (int) (timeSinceLastLife / 1800000L);
			// The leftover time that is less than a full interval is kept, so partial progress
			// toward the next life carries over.
			timeSinceLastLife %= 1800000L;
		}

		if (livesToAdd >= 1) {
			if (getMode() == 1 && GameEngine.getLives() == 12) {
				GameEngine.livesRefilled = true;
			}
			hintDialog.setState(1);
			// The stamp moves forward by whole intervals only. For example, 75 minutes elapsed
			// gives 2 lives and a 15-minute remainder, so the stamp becomes currentTime minus 15
			// minutes.
			IGT_GameActivity.menuPrefsEditor.putLong(
					"SwipedFruits2v1.0.0_GameLifeTime",
					currentTime - timeSinceLastLife);
			IGT_GameActivity.menuPrefsEditor.commit();

			// Clamps the gain so the total lands exactly on 12. For example, with 11 lives and 3
			// earned, only 1 is added.
			if (IGT_GameActivity.gamePrefs.getInt(0, 0, false) + livesToAdd >= 12) {
				livesToAdd = 12 - IGT_GameActivity.gamePrefs.getInt(0, 0, false);
			}
			if (IGT_GameActivity.gamePrefs.getInt(0, 0, false) >= 12) {
				return;
			}
			int currentlives = IGT_GameActivity.gamePrefs.getInt(0, 0, false);
			IGT_GameActivity.gamePrefs.putInt(0, currentlives + livesToAdd, true);
		}
	}

	/**
	 * Both alarms are cancelled first, so calling this again replaces the old alarms instead of
	 * stacking new ones. When notifications are turned off, the alarms are only cancelled.
	 */
	public static void scheduleLifeNotifications(Context context) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent broadcastIntent = new Intent(context,
				IGT_BroadCastReceiver.class);
		broadcastIntent.putExtra("random", false);
		// Request codes 101 and 102 keep two separate PendingIntents even though they wrap the
		// same Intent. FLAG_UPDATE_CURRENT refreshes their extras.
		PendingIntent pendingReminder = PendingIntent.getBroadcast(context,
				101, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingRepeat = PendingIntent.getBroadcast(context, 102,
				broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		alarmManager.cancel(pendingReminder);
		alarmManager.cancel(pendingRepeat);

		boolean notificationsEnabled = IGT_GameActivity.menuPrefs.getBoolean(
				"SwipedFruits2v1.0.0_notification", true);
		if (!notificationsEnabled) {
			return;
		}

		// The intervals are 14 days and 30 days in milliseconds.
		long[] intervals = new long[] { 1209600000L, 2592000000L };
		for (int i = 0; i < 2; ++i) {
			if (i == 0) {

				// The 14-day reminder fires once.
				alarmManager.set(AlarmManager.RTC_WAKEUP, System
						.currentTimeMillis()
						+ intervals[i], pendingReminder);
				continue;
			}
			if (i == 1) {

				// The 30-day reminder first fires 30 days from now and then repeats every 30 days.
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System
						.currentTimeMillis()
						+ intervals[i], intervals[i], pendingRepeat);
			}
		}
	}

	/**
	 * Returns the last frame gap divided by baseDuration. A gap longer than 150 ms, such as after
	 * a stall or resume, counts as 30 ms so animations do not jump. For example, a 45 ms gap with
	 * baseDuration 15 returns 3.
	 */
	public static float elapsedFraction(float baseDuration) {
		long timeSinceLastFrame = frameTime - lastFrameTime;
		if (timeSinceLastFrame > 150L) {
			timeSinceLastFrame = 30L;
		}
		return timeSinceLastFrame / baseDuration;
	}

	/**
	 * Shows the time left until the next life as m:ss, counted from the same timestamp refillLives
	 * uses. For example, 1,000,000 ms elapsed leaves 800 s, which shows as "13:20". An overdue
	 * value is clamped to 0:00.
	 */
	public static void drawCountdown(Canvas canvas, float x, float y, int textSize) {
		long lifeTimeMs = 1800000L
				- (frameTime - IGT_GameActivity.menuPrefs.getLong(
						"SwipedFruits2v1.0.0_GameLifeTime",
						System.currentTimeMillis()));
		long lifeTimeSeconds = lifeTimeMs / 1000L;
		if (lifeTimeSeconds < 0L) {
			lifeTimeSeconds = 0L;
		}
		CanvasPainter.labelFont.drawTextSized(canvas, x, y, textSize, String
				.format("%d:%02d", Long.valueOf(lifeTimeSeconds / 60L),
						Long.valueOf(lifeTimeSeconds % 60L)));
	}

	/**
	 * Draws 12 particles spaced evenly around the center. The particles array must be filled
	 * before this is called.
	 */
	public static void drawParticleRing(Canvas canvas, float centerX,
			float centerY) {
		// Animation here advances in units of 150 ms of frame time.
		float timeScaleAndPhase = (frameTime - lastFrameTime) / 150.0f;
		float directionAngle = 0.0f;

		for (int i = 0; i < 12; ++i) {
			// Each step adds about pi/6 (30 degrees), so 12 steps make a full circle. The first
			// particle sits at 30 degrees, not 0.
			directionAngle = (float) (directionAngle + 0.5235987912027583);
			double xOffset = particles[i].speed
					* Math.cos(directionAngle);
			double xPos = centerX + xOffset;
			double yOffset = particles[i].speed
					* Math.sin(directionAngle);

			// Draw a small colored dot for each particle
			CanvasPainter.drawDot(
					canvas,
					(int) xPos + 6.0f, (int) (centerY + yOffset),
					4.0f,
					Color.argb(particles[i].alpha, GameEngine.randomInt(255),
							GameEngine.randomInt(255), GameEngine.randomInt(255)));

			// Move the particle outward and fade it over time
			particles[i].speed += particles[i].frames * timeScaleAndPhase;
			// Alpha drops by 25 for every 150 ms.
			particles[i].alpha = (int) (particles[i].alpha - 25.0f * timeScaleAndPhase);

			// Restart the particle once it has moved far enough out
			if (particles[i].speed >= 70.0f) {
				particles[i].reset();
			}
		}
	}

	private class Particle {
		int alpha;
		int frames;
		float speed;

		public Particle(float startSpeed) {
			Math.random();
			long startTime = GameView.frameTime;
			alpha = 255;
			// frames is the outward speed factor, between 5 and 9.
			frames = (int) (Math.random() * 5.0 + 5.0);
			speed = 0.0f;
		}

		void reset() {
			frames = (int) (Math.random() * 5.0 + 5.0);
			alpha = 255;
			speed = 20.0f;
		}
	}
}
