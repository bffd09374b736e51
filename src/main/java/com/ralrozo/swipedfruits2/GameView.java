package com.ralrozo.swipedfruits2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.an.adlibrary2.IGT_Ad_RewardVideoAdManager;
import com.ralrozo.an.commonlibrary.MoreGamesPopup;
import com.ralrozo.an.commonlibrary.NinePatchCache;
import com.ralrozo.an.commonlibrary.OutlinedText;
import com.ralrozo.an.commonlibrary.ScaledBitmapCache;
import com.ralrozo.an.commonlibrary.ToastMessage;

public class GameView extends SurfaceView implements SurfaceHolder.Callback, SwipeButton.ClickListener, SwipeButton.ToggleListener, IGT_Ad_IntsDataHelper.IGT_IntsAdListener, ShareHelper.ShareListener, IGT_Ad_RewardVideoAdManager.VideoRewardListener {

	/**
	 * One dot of the ring drawn by drawParticleRing. speed is its current distance from the ring
	 * centre, frames is how fast that distance grows, and alpha is its fading opacity. Twelve
	 * instances live in the particles array.
	 */
	private class Particle {
		int alpha;
		int frames;
		float speed;

		/**
		 * The x argument is not read. frames comes from Math.random()*5+5, a value in [5,10)
		 * truncated to an int from 5 to 9, and speed starts at 0, so a fresh particle begins at
		 * the centre.
		 */
		public Particle(float x){
			Math.random();
			alpha=255;
			frames=(int)(Math.random()*5.0+5.0);
			speed=0.0f;
		}
		/**
		 * Called when a particle has drifted 70 units out, and for all twelve when the lives panel
		 * opens with full lives. It picks a new growth rate from 5 to 9 and restores full opacity,
		 * but restarts at distance 20 rather than 0, so recycled dots reappear a little way out
		 * from the centre.
		 */
		void reset(){
			frames=(int)(Math.random()*5.0+5.0);
			alpha=255;
			speed=20.0f;
		}
	}
	public static SwipeButton endGameButton;
	public static SwipeButton playButton;
	public static SwipeButton notificationToggle;
	public static SwipeButton soundToggle;
	public static SwipeButton retryButton;
	public static SwipeButton aboutButton;
	public static SwipeButton homeButton;
	/**
	 * Wall-clock milliseconds captured at the start of drawFrame. lastFrameTime takes this value
	 * at the very end of the frame, so during drawing frameTime minus lastFrameTime is the length
	 * of the previous frame, the delta by which every timed animation in this class is scaled.
	 */
	static long frameTime;
	public static int sqr2SoundId;
	static long lastFrameTime;
	public static SwipeButton pauseButton;
	private static int fps;
	/**
	 * Top-level screen: 0 for the menus, 1 for play, 2 for the splash screen. The constructor
	 * starts it at 2, onTouchEvent swallows every touch while it is 2, and setMode changes it.
	 */
	static int currentMode;
	public static SwipeButton closeButton;
	/**
	 * Drives the free life menu's open and close animation. Whether it is running tells
	 * drawFreeLifeMenu which of the two to draw, and routeTouch waits for its state to reach 1
	 * before the menu's buttons take touches.
	 */
	public static Tween freeLifeTween;
	/**
	 * Rotation, in degrees, of the clock face drawn behind the lives counter. initGame starts it
	 * at 360 and drawLives lowers it on every frame while lives are below 12.
	 */
	static float clockAngle;
	/**
	 * One tween shared by the purchase panel, the swipes shop and the powerup shop. Because they
	 * share it only one of these can be animating at a time, and the close button starts the
	 * closing of any of them with reset(true).
	 */
	public static Tween shopTween;
	static float spinAngle;
	/**
	 * Shared by the help panel, the settings menu, the pause menu and the lives panel. Its state
	 * value also gates touches: routeTouch ignores the lives panel's buttons until getState() is
	 * at least 1.
	 */
	public static Tween panelTween;
	/**
	 * Nine price-tag buttons. Index 0 to 2 are the life packs, 3 to 5 the swipe packs and 6 to 8
	 * the power items, matching the product ids chosen in onClick's tag case and the labels drawn
	 * by the shop panels.
	 */
	public static SwipeButton[] storeItemButtons;
	private static Context appContext;
	/**
	 * Two small plus buttons. Index 0 sits beside the lives counter and opens the purchase panel;
	 * index 1 sits beside the swipes count and opens the swipes shop, as handled under btn_add in
	 * onClick.
	 */
	public static SwipeButton[] plusButtons;
	public static SwipeButton genieButton;
		/**
		 * Engine phase still to be applied by processPendingState; -1 means nothing is pending.
		 */
		public static int pendingPhase = -1;
	public static SwipeButton knifeButton;
	/**
	 * ModeScreen that draws and takes touches for menuMode 2. handleState loads and unloads its
	 * images as the player moves between screens.
	 */
	public static ModeScreen manager;
	public static boolean bonusActive;
	public static SwipeButton settingsButton;
	public static boolean showPowerupShop;
	public static boolean showHelpMenu;
	public static SwipeButton watchVideoButton;
	public static boolean dialogShown;
	public static SwipeButton buyLifeButton;
	public static boolean showPurchasePanel;
	public static boolean pauseMenuShown;
	public static boolean adsHidePending;
	public static SwipeButton classicButton;
	public static SwipeButton shareButton;
	/**
	 * While true, onTouchEvent stops right after the menu dispatch and never reaches the engine or
	 * routeTouch. The constructor sets it false.
	 */
	public static boolean adReady;
	public static SwipeButton rateButton;
	/**
	 * Menu screen shown while currentMode is 0: 0 home, 1 modes, 2 ModeScreen, 5 and 6 the two
	 * scrolling help images, 7 about. It changes only through setMenuMode, which also queues the
	 * screen's loading.
	 */
	private static int menuMode;
	public static SwipeButton moreGamesButton;
	public static boolean overlayShown;
	public static SwipeButton leaderboardButton;
	public static SwipeButton achievementButton;
	/**
	 * Fling state for the help images: -1 idle, 0 a fling whose negative speed eases up toward
	 * zero, 1 a fling whose positive speed eases down toward zero. onTouchEvent sets it on
	 * release.
	 */
	static int flingDirection;
	public static SwipeButton storeButton;
	/**
	 * Design units added to scrollOffset per frame while a fling runs; a release starts it at -3.5
	 * or 3.5.
	 */
	static float flingSpeed;
	/**
	 * Vertical position, in design units, of the scrolling help image. The draw methods keep it
	 * between -160 and 65, and drags move it by 5 per move event.
	 */
	static float scrollOffset;
	/**
	 * Unlock bubble chosen by buildUnlockAlert: -1 none, 0 to 7 the large bubble for a pack, 8 to
	 * 15 the small bubble shown once the next mode is open. drawUnlockLabel picks the text and its
	 * position from this value.
	 */
	public static int activeMode;
	/**
	 * Start of the current 10 second cycle of the unlock label. The lives panel, purchase panel
	 * and swipes shop overwrite it every frame, so the label waits until they close and then shows
	 * for a fresh 4 seconds.
	 */
	public static long unlockLabelCycleStart;
	static boolean gameStarted;
	public static boolean gamePaused;
	public static SwipeButton revealObjectsButton;
	public static SoundPool soundPool;
	static OutlinedText amountFont;
	public static SwipeButton freezingIceButton;
	private static int boyYipeeSoundId;
	static OutlinedText fontLives;
	public static SwipeButton reducingFruitsButton;
		public static int knifeCutSoundId;
	static OutlinedText priceFont;
	public static SwipeButton scorePanicButton;
		public static int monkeySoundId;
	public static OutlinedText bodyFont;
	public static SwipeButton whatsappButton;
	private static int boyOoohooSoundId;
	public static SwipeButton messageButton;
	private static int fruitFallingSoundId;
	public static SwipeButton otherAppsButton;
	private static int boyWowSoundId;
	public static SwipeButton emailButton;
	private static int fruitTouchSoundId;
	public static SwipeButton bringItDownButton;
		public static int paperBlastSoundId;
	public static SwipeButton freezingFruitsButton;
	private static int buttonSoundId;
	public static SwipeButton fruitManiaButton;
		public static int iceBreakSoundId;
	public static SwipeButton wordManiaButton;
		public static int chimpEatingSoundId;
	/**
	 * Menu screen whose one-off loading handleState still owes; -1 once done. setMenuMode writes
	 * it together with menuMode, so every screen change schedules its load for the next menu
	 * frame.
	 */
	public static int menuStateMode;
		public static int chimpRunSoundId;
	/**
	 * Twelve ring particles, filled by initGame. drawParticleRing and drawLivesPanel index all
	 * twelve, so neither may run before initGame.
	 */
	public static Particle[] particles = new Particle[12];
	public GameEngine engine;
	/**
	 * Makes the splash branch of drawFrame send uiHandler message 5 and build the exit dialog
	 * buttons only once, on the first splash frame where uiHandler exists.
	 */
	private boolean helpSent;
	float swipeSpeed;
	float animationTime;
	/**
	 * Raw event y in screen pixels, not design units, of the previous touch point in the menus;
	 * help and about drags measure movement from it.
	 */
	int lastTouchY = 0;
	/**
	 * Direction of the last help-image drag, read on release to choose the fling direction.
	 */
	private boolean scrollingUp = false;
	/**
	 * Value of store slot 1 read just before a continue purchase deducts its price.
	 */
	int coinsBefore = 0;
	public BackgroundThread renderer;
	private SurfaceHolder surfaceHolder;
	public DrawThread drawThread;
	SplashScreen splashScreen;
	PrivacyPolicyPanel aboutPanel;

	static int screenWidth;
	static int screenHeight;
	public static boolean gameOverShown;
	public static boolean levelCompleteShown;
	public static boolean helpShown;
	public static boolean exitDialogShown;
	public static boolean rewardPending;
	public static boolean showInviteMenu;
	public static boolean loadingDone;
	/**
	 * y of the about text image in design units. drawAbout moves it up every frame unless paused,
	 * and drags move it by 4 per move event.
	 */
	static float aboutScrollY;
	/**
	 * While true, drawAbout stops the automatic scroll. A touch down or a near-still move sets it,
	 * and release clears it.
	 */
	static boolean aboutScrollPaused;
		public static int chimpSoundId;
	private static int disappearSoundId;
		public static int genieSoundId;
	private static int magicWandSoundId;
	public static int powerGenerateSoundId;
	public static int starUpcomingSoundId;
	public static int tanzSoundId;
	public static boolean showSwipesShop;
	public static boolean showSettingsMenu;
	public static boolean showFreeLifeMenu;
	public static boolean showLivesPanel;
	public static SwipeButton helpButton;

    	public static SwipeButton add10SwipesButton, add3SwipesButton, add5SwipesButton, add3000ScoreButton, add6000ScoreButton, fall15FruitsButton, fall20FruitsButton, fall30FruitsButton, getFreeLifeButton, clear3RowsButton, clear4RowsButton, clear5RowsButton, retryLeftButton, retryRightButton, add9000ScoreButton, nextLevelButton, magicWandButton, playNewModeButton, inviteFriendsButton, howToPlayButton, gameModesButton, gameplayButton, laterButton, continueModeButton;
	/**
	 * Mode change waiting for processPauseState. setMode writes it, and processPauseState clears
	 * it to -1 once getMode() equals it.
	 */
	public static int pendingMode;
	public static boolean touchHandled;
	public static boolean touchReleased;
	public static boolean touchStarted;
		public static boolean videoAdShowing;

    public static int gameState;
	public static boolean retryPending;
	public static boolean levelResultShown;
	public static boolean buttonTouched;

	/**
	 * When true, drawLivesPanel and drawFreeLifeMenu draw no panel while their tween is idle, so
	 * neither can open; closing animations still run.
	 */
	public static boolean suppressPanelOpen;

	/**
	 * Only creates objects; nothing is drawn until surfaceCreated starts drawThread. appContext is
	 * saved here for the static helpers (scheduleLifeNotification, loadMenuSprites,
	 * consumeLifeAndCache), so this constructor must run before any of them. currentMode 2 makes
	 * the first frames the splash screen.
	 */
	public GameView(Context context) {
		super(context);
		appContext = context;
		currentMode = 2;
		menuStateMode = -1;
		renderer = new BackgroundThread(context, this);
		surfaceHolder = getHolder();
		// Registering this view as the holder's callback is what makes surfaceCreated and
		// surfaceDestroyed start and stop the drawing threads.
		surfaceHolder.addCallback(this);
		drawThread = new DrawThread(surfaceHolder, this,false);
		adReady = false;
		// Registers this view to receive onShared and the reward video callbacks; both add lives
		// to store slot 0.
		ShareHelper.setShareListener(this);
		IGT_Ad_RewardVideoAdManager.setVideoRewardListner(this);
		splashScreen=new SplashScreen(context);
		aboutPanel=new PrivacyPolicyPanel(context);
		gameStarted = false;
	}

	/**
	 * Places the four share buttons in a two by two grid of 82 by 60 boxes, columns at x 65 and
	 * 173, rows at y 145 and 265. This replaces the 82 by 52 bounds from createButtons each time
	 * the invite menu opens, so the grid set here is the one the player sees.
	 */
	private void layoutInviteButtons(){
		whatsappButton.setBoundsAnimated(65.0f, 145.0f, 82.0f, 60.0f, true, 0.15f, 15.0f, 2, 0.2f);
		messageButton.setBoundsAnimated(173.0f, 145.0f, 82.0f, 60.0f, true, 0.15f, 15.0f, 2, 0.2f);
		emailButton.setBoundsAnimated(65.0f, 265.0f, 82.0f, 60.0f, true, 0.15f, 15.0f, 2, 0.2f);
		otherAppsButton.setBoundsAnimated(173.0f, 265.0f, 82.0f, 60.0f, true, 0.15f, 15.0f, 2, 0.2f);
	}

	/**
	 * Keeps a single alarm, request code 100, set for the moment lives should be full again.
	 * Callers run it after any change to the life count, since that moment depends on the count.
	 */
	public static void scheduleLifeNotification(Context context2) {
		AlarmManager am = (AlarmManager) context2
				.getSystemService(Context.ALARM_SERVICE);
		// The same component, extras and request code give back the same PendingIntent, so the
		// cancel below removes any alarm set by an earlier call of this method.
		Intent i = new Intent(context2, IGT_BroadCastReceiver.class);
		i.putExtra("random", true);
		PendingIntent pi = PendingIntent.getBroadcast(context2, 100, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Cancelling before the checks means that turning notifications off, or reaching 12 lives,
		// also clears an alarm set earlier.
		am.cancel(pi);
		if (!IGT_GameActivity.menuPrefs.getBoolean(
				"SwipedFruits2v1.0.0_notification", true))
			return;
		// Example: 9 lives with a stored life time 10 minutes in the past gives 3 times 30 minutes
		// minus 10 minutes, an alarm 80 minutes from now, when refillLives would grant the third
		// missing life.
		if (IGT_GameActivity.store.read(0, 0, false) < 12) {
			// 30 minutes per missing life, shifted by the stored life timer
			am.set(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis()
							+ (12 - IGT_GameActivity.store.read(0, 0, false)) * 1800000L
							+ (IGT_GameActivity.menuPrefs.getLong("SwipedFruits2v1.0.0_GameLifeTime",
									System.currentTimeMillis()) - System.currentTimeMillis()),
					pi);
		}
	}


	/**
	 * Maps a y in the 480-high design space to screen pixels, rounding to nearest for positive
	 * values. For example, y = 100 on an 800 px screen gives 166.67 + 0.5, which truncates to 167.
	 */
	public static int scaleToScreenHeight(float y) {
		return (int) (((y / 480.0f) * IGT_GameActivity.screenHeight) + 0.5f);
	}

	/**
	 * flingDirection controls the scroll easing. At 0, flingSpeed is negative and climbs toward 0. At 1,
	 * it is positive and falls toward 0. At -1 the easing stops and the offset is not moved here.
	 * scrollDelta follows elapsed time: a 16 ms frame gives 16 / 60 * 0.1, about 0.027.
	 */
	private void drawHelpGameModes(Canvas canvas) {
		float scrollDelta=((frameTime-lastFrameTime)/60.0f)*0.1f;
		// Ease the scroll velocity back to zero, then apply it
		if(flingDirection>=0){
			if(flingDirection==0){
				flingSpeed+=scrollDelta;
				if(flingSpeed>=0.0f){
					flingDirection=-1;
					flingSpeed=0.0f;
				}
			}
			if(flingDirection==1){
				flingSpeed-=scrollDelta;
				if(flingSpeed<=0.0f){
					flingDirection=-1;
					flingSpeed=0.0f;
				}
			}
			scrollOffset+=flingSpeed;
		}

		// The limits keep the 576-high image lined up with the bands: at -160 its bottom edge sits
		// at 416, level with the footer band drawn from y 415; at 65 its top sits beneath the
		// 70-high header band.
		if(scrollOffset>65.0f)
			scrollOffset=65.0f;
		if(scrollOffset<-160.0f)
			scrollOffset=-160.0f;
		// Draw order matters: the full background first, then the scrolling image, then header and
		// footer strips cut from the same background on top, so the image seems to slide beneath
		// fixed bands.
		ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.modebg_hd, 0.0f,0.0f, 320.0f, 480.0f, false);
		ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.gamemode, 10.0f, scrollOffset, 300.0f, 576.0f,true);
		// The source fractions match the band heights in the 480 design space: 1 - 0.864 of 480 is
		// about 65 rows for the footer, and 0.145 of 480 is about 70 rows for the header.
		ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.modebg_hd, 0.0f, 415.0f, 320.0f, 65.0f, 0.0f, 0.864f, 1.0f, 1.0f, false);
		ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.modebg_hd, 0.0f, 0.0f, 320.0f, 70.0f, 0.0f, 0.0f, 1.0f, 0.145f, false);
		CanvasPainter.titleFont.drawText(canvas, "HELP", 160.0f, 55.0f);
	}

	/**
	 * Same easing, clamping and draw order as the help menu, but with the gameplay image. Both
	 * methods share flingSpeed, scrollOffset and flingDirection.
	 */
	private void drawHelpGameplay(Canvas canvas) {
		float scrollDelta=((frameTime-lastFrameTime)/60.0f)*0.1f;
		if(flingDirection>=0){
			if(flingDirection==0){
				flingSpeed+=scrollDelta;
				if(flingSpeed>=0.0f){
					flingDirection=-1;
					flingSpeed=0.0f;
				}
			}
			if(flingDirection==1){
				flingSpeed-=scrollDelta;
				if(flingSpeed<=0.0f){
					flingDirection=-1;
					flingSpeed=0.0f;
				}
			}
			scrollOffset+=flingSpeed;
		}
		// Same -160 to 65 limits as drawHelpGameModes, since both help images are drawn 576 units
		// tall.
		if(scrollOffset>65.0f)
			scrollOffset=65.0f;
		if(scrollOffset<-160.0f)
			scrollOffset=-160.0f;

		ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.modebg_hd, 0.0f,0.0f, 320.0f, 480.0f, false);
		// help_gameplay is loaded by loadHelpImages at 300 by 576, the same size drawn here, so
		// the cache does not rescale it per frame.
		ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.help_gameplay, 10.0f, scrollOffset, 300.0f, 576.0f, true);
		// Bottom overlay
		ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.modebg_hd, 0.0f, 415.0f, 320.0f, 65.0f, 0.0f, 0.864f, 1.0f, 1.0f, false);
		// Top overlay
		ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.modebg_hd, 0.0f, 0.0f, 320.0f, 70.0f, 0.0f, 0.000f, 1.0f, 0.145f,false);
		// Title
		CanvasPainter.titleFont.drawText(canvas, "HELP", 160.0f, 55.0f);
	}

	// Modes screen: the nine mode buttons in mode order, a lock over each mode still locked, and the
	// "+" buttons beside the lives and the swipes.
	private void drawModeList(Canvas canvas) {
		SwipeButton[] modes = { classicButton, freezingIceButton, wordManiaButton, fruitManiaButton,
				revealObjectsButton, bringItDownButton, freezingFruitsButton, reducingFruitsButton, scorePanicButton };
		for (int i = 0; i < modes.length; i++) {
			modes[i].drawCentered(canvas);
			// Index 0, classic, never gets a lock. Index i reads modelockstats flag i, so the
			// array order must match the flag numbering the mode buttons use in onClick,
			// freezingIce 1 up to scorePanic 8. The lock is skipped while a button is animating so
			// it does not hang still over a moving button.
			if (i > 0 && !modes[i].animating
					&& !GameData.readFlag(i, "SwipedFruits2v1.0.0_modelockstats", false)) {
				// The lock image, 80 units like the mode buttons, is drawn centred 40 units in
				// from the button position, which puts it over the middle of the button.
				ScaledBitmapCache.drawBitmapAt(canvas, R.drawable.mode_lock3, modes[i].posX + 40,
						modes[i].posY + 40, 80, 80, true);
			}
		}
		plusButtons[0].drawCentered(canvas);
		plusButtons[1].drawCentered(canvas);
	}

	/**
	 * Draws the speech bubble that buildUnlockAlert stored in CanvasPainter.trailPath and then its
	 * text. drawFrame calls it only when activeMode is not -1.
	 */
	private void drawUnlockLabel(Canvas canvas) {
		// Restarts the 10 s cycle once it has run out. drawPurchasePanel also resets
		// unlockLabelCycleStart on every frame, so the label cycle starts over after that panel closes.
		if(frameTime-unlockLabelCycleStart>=10000L){
			unlockLabelCycleStart=frameTime;
		}
		// Shown for the first 4 seconds of every 10 second cycle
		if(frameTime-unlockLabelCycleStart<4000 && (!dialogShown && !showPurchasePanel&& !overlayShown)){
			if(activeMode<8){
				// The shared CanvasPainter paints are recoloured here: the fill first, then the
				// outline over it. For the small bubbles (8 and up) a corner radius of 40 scaled
				// units rounds the 60 by 35 box almost to a pill; the large 130 by 80 boxes get
				// radius 3.
				CanvasPainter.bitmapFilterPaint.setColor(Color.rgb(29,102,156));
				CanvasPainter.bitmapFilterPaint.setPathEffect(new CornerPathEffect(CanvasPainter.scaleX(3.0f)));
				canvas.drawPath(CanvasPainter.trailPath, CanvasPainter.bitmapFilterPaint);
				CanvasPainter.yellowOutline.setColor(Color.rgb(47,228,255));
				CanvasPainter.yellowOutline.setPathEffect(new CornerPathEffect(CanvasPainter.scaleX(3.0f)));
				canvas.drawPath(CanvasPainter.trailPath, CanvasPainter.yellowOutline);
			} else {
				CanvasPainter.bitmapFilterPaint.setColor(Color.rgb(29,102,156));
				CanvasPainter.bitmapFilterPaint.setPathEffect(new CornerPathEffect(CanvasPainter.scaleX(40.0f)));
				canvas.drawPath(CanvasPainter.trailPath, CanvasPainter.bitmapFilterPaint);
				CanvasPainter.yellowOutline.setColor(Color.rgb(47,228,255));
				CanvasPainter.yellowOutline.setPathEffect(new CornerPathEffect(CanvasPainter.scaleX(40.0f)));
				canvas.drawPath(CanvasPainter.trailPath, CanvasPainter.yellowOutline);
			}

			switch(activeMode){
			case 0:
				// Cases 0 to 7 sit inside the large bubbles and name the mode that must be played;
				// cases 8 to 15 write NEW inside the small bubbles. Each text position matches the
				// box drawn for that case in buildUnlockAlert, so moving one means moving the
				// other.
				CanvasPainter.bodyFont.drawMultilineSized(canvas, "To unlock\ncomplete 9 levels\nin", 185.0f, 220.0f, 8, 13.0f, Color.rgb(255, 251, 203));
				// The green channel is 177 plus 70 times a sine, so it swings between 107 and 247
				// and the title pulses between orange and yellow.
				CanvasPainter.bodyFont.drawTextSizedColored(canvas, "CLASSIC", 185.0f, 272.0f, 15.0f, Color.rgb(244, 177 + (int)(Math.sin(Tween.advanceTimeY(250))*70),111));
				break;
			case 1:
				CanvasPainter.bodyFont.drawMultilineSized(canvas, "To unlock\ncomplete 12 levels\nin", 215.0f, 200.0f, 8, 13.0f, -1);
				CanvasPainter.bodyFont.drawTextSizedColored(canvas, "FROZEN FRUITS", 215.0f, 250.0f, 15.0f, Color.rgb(244, 177 + (int)(Math.sin(Tween.advanceTimeY(250))*70),111));
				break;
			case 2:
				CanvasPainter.bodyFont.drawMultilineSized(canvas, "To unlock\ncomplete 18 levels\nin", 235.0f, 100.0f, 8, 13.0f, -1);
				CanvasPainter.bodyFont.drawTextSizedColored(canvas, "WORD MANIA", 235.0f, 150.0f, 15.0f, Color.rgb(244, 177 + (int)(Math.sin(Tween.advanceTimeY(250))*70),111));
				break;
			case 3:
				CanvasPainter.bodyFont.drawMultilineSized(canvas, "To unlock\ncomplete 12 levels\nin", 175.0f, 100.0f, 8, 13.0f, -1);
				CanvasPainter.bodyFont.drawTextSizedColored(canvas, "FRUIT MANIA", 175.0f, 150.0f, 15.0f, Color.rgb(244, 177 + (int)(Math.sin(Tween.advanceTimeY(250))*70),111));
				break;
			case 4:
				CanvasPainter.bodyFont.drawMultilineSized(canvas, "To unlock\ncomplete 18 levels\nin", 95.0f, 120.0f, 8, 13.0f, -1);
				CanvasPainter.bodyFont.drawTextSizedColored(canvas, "REVEAL IT", 95.0f, 170.0f, 15.0f, Color.rgb(244, 177 + (int)(Math.sin(Tween.advanceTimeY(250))*70),111));
				break;
			case 5:
				CanvasPainter.bodyFont.drawMultilineSized(canvas, "To unlock\ncomplete 15 levels\nin", 95.0f, 200.0f, 8, 13.0f, -1);
				CanvasPainter.bodyFont.drawTextSizedColored(canvas, "BRING IT DOWN", 95.0f, 250.0f, 12.0f, Color.rgb(244, 177 + (int)(Math.sin(Tween.advanceTimeY(250))*70),111));
				break;
			case 6:
				CanvasPainter.bodyFont.drawMultilineSized(canvas, "To unlock\ncomplete 15 levels\nin", 180.0f, 170.0f, 8, 13.0f, -1);
				CanvasPainter.bodyFont.drawTextSizedColored(canvas, "FREEZING FRUITS", 180.0f, 220.0f, 12.0f, Color.rgb(244, 177 + (int)(Math.sin(Tween.advanceTimeY(250))*70),111));
				break;
			case 7:
				CanvasPainter.bodyFont.drawMultilineSized(canvas, "To unlock\ncomplete 15 levels\nin", 235.0f, 180.0f, 8, 13.0f, -1);
				CanvasPainter.bodyFont.drawTextSizedColored(canvas, "REDUCING FRUITS", 235.0f, 230.0f, 12.0f, Color.rgb(244, 177 + (int)(Math.sin(Tween.advanceTimeY(250))*70),111));
				break;
			case 8:
				CanvasPainter.bodyFont.drawTextSizedColored(canvas, "NEW", 140.0f, 282.0f, 15.0f, Color.rgb(244, 177 + (int)(Math.sin(Tween.advanceTimeY(250))*70),111));
				break;
			case 9:
				CanvasPainter.bodyFont.drawTextSizedColored(canvas, "NEW", 230.0f, 262.0f, 15.0f, Color.rgb(244, 177 + (int)(Math.sin(Tween.advanceTimeY(250))*70),111));
				break;
			case 10:
				CanvasPainter.bodyFont.drawTextSizedColored(canvas, "NEW", 240.0f, 162.0f, 15.0f, Color.rgb(244, 177 + (int)(Math.sin(Tween.advanceTimeY(250))*70),111));
				break;
			case 11:
				CanvasPainter.bodyFont.drawTextSizedColored(canvas, "NEW", 140.0f, 162.0f, 15.0f, Color.rgb(244, 177 + (int)(Math.sin(Tween.advanceTimeY(250))*70),111));
				break;
			case 12:
				CanvasPainter.bodyFont.drawTextSizedColored(canvas, "NEW", 40.0f, 182.0f, 15.0f, Color.rgb(244, 177 + (int)(Math.sin(Tween.advanceTimeY(250))*70),111));
				break;
			case 13:
				CanvasPainter.bodyFont.drawTextSizedColored(canvas, "NEW", 100.0f, 82.0f, 15.0f, Color.rgb(244, 177 + (int)(Math.sin(Tween.advanceTimeY(250))*70),111));
				break;
			case 14:
				CanvasPainter.bodyFont.drawTextSizedColored(canvas, "NEW", 200.0f, 62.0f, 15.0f, Color.rgb(244, 177 + (int)(Math.sin(Tween.advanceTimeY(250))*70),111));
				break;
			case 15:
				CanvasPainter.bodyFont.drawTextSizedColored(canvas, "NEW", 220.0f, 72.0f, 15.0f, Color.rgb(244, 177 + (int)(Math.sin(Tween.advanceTimeY(250))*70),111));
				break;
			default:
				break;
			}
		}
	}

	public static int getFPS(){
		return fps;
	}
	public static int getMenuMode(){return menuMode;}
	public static int getMode() {
		return currentMode;
	}

	/**
	 * Rocks the three rotating home buttons. animationTime grows by the frame length / 400 * 4 per
	 * frame, so a 16 ms frame adds 0.16, and its sine is used as degrees, so each button swings by
	 * at most one degree either way.
	 */
	private void drawRotatingSprites(Canvas canvas) {

		float rotate=(float) Math.sin(animationTime+=((frameTime-lastFrameTime)/400.0f)*4.0f);
		// Each save and restore pair keeps one button's rotation from leaking into the next draw.
		// The pivots are design points scaled to pixels, and the middle button turns the opposite
		// way to the other two.
		canvas.save();
		canvas.rotate(rotate, scaleToScreen(46.0f),  scaleToScreenHeight(196.0f));
		leaderboardButton.drawCentered(canvas);
		canvas.restore();
		canvas.save();
		canvas.rotate(-rotate, scaleToScreen(95.0f), scaleToScreenHeight(173.0f));
		achievementButton.drawCentered(canvas);
		canvas.restore();
		canvas.save();
		canvas.rotate(rotate, scaleToScreen(270.0f), scaleToScreenHeight(71.0f));
		shareButton.drawCentered(canvas);
		canvas.restore();
	}

	/**
	 * Resets unlockLabelCycleStart on every frame so the unlock label's 4 s window starts fresh once the
	 * panel is gone.
	 */
	private void drawPurchasePanel(Canvas canvas) {
		float offset;
		unlockLabelCycleStart=frameTime;
		// The open branch runs while shopTween is not running: the screen is dimmed and offset
		// bounces from 0 to 50. The close button starts the close with reset(true); offset then
		// falls linearly from 50 to 10 and, once done, the panel flags clear so drawFrame stops
		// calling this method.
		if(!shopTween.isRunning()){
			CanvasPainter.drawAlphaRect(canvas,0.0f,0.0f,IGT_GameActivity.screenWidth,IGT_GameActivity.screenHeight,200);
			offset = shopTween.stepBounce(0.0f, 50.0f, 3.0f, 200.0f);
		} else {
			offset = shopTween.stepLinear(50.0f, 10.0f, 2.0f);
			if(shopTween.done){
				showPowerupShop=false;
				showPurchasePanel=false;
				adsHidePending=false;
			}
		}

		// The nine-patch grows about y 245: top 210 - offset, height 2 * offset + 70. At offset 50
		// it spans y 160 to 330, room for the 70-high tags placed at y 205.
		NinePatchCache.drawNinePatch(canvas, R.drawable.patchmenu, R.drawable.patchmenuhd, 20.0f, 210.0f - offset, 280.0f, offset * 2.0f + 70.0f);

		// Contents appear only once the opening bounce has settled, the same condition routeTouch
		// uses before sending touches to these buttons.
		if(!shopTween.isRunning() && shopTween.done){
			// At offset 50 the close button sits at y 140, 20 units above the panel top.
			closeButton.setBounds(280.0f, 190.0f - offset, 40.0f, 40.0f);
			closeButton.drawCentered(canvas);
			if(GameActivityHolder.getActivity().iabHelper.hasPurchased()==false){
				CanvasPainter.bodyFont.drawMultilineSized(canvas,"Any purchase will remove\nads from the game", 160.0f, offset + 242.0f, 7.0f, 12.0f, Color.rgb(244, 177 + (int)(Math.sin(Tween.advanceTimeY(250))*70),111));
			} else {
				// adsHidePending is consumed here, so the ad-hide call runs only once per request,
				// and only after a purchase exists.
				if(adsHidePending && GameActivityHolder.getActivity().iabHelper.hasPurchased()==true){
					Ad_Handler.ad_all_InApp_Hide();
					adsHidePending=false;
				}
			}
			// Only the three life packs are offered here. Each tag's amount, price, label and
			// heart icon are placed relative to the tag's current drawn rectangle, so they follow
			// it while the tag animates in.
			for(int i=0;i<3;i++){
				storeItemButtons[i].draw(canvas);
				switch(i){
				case 0:
					amountFont.drawText(canvas,"20",storeItemButtons[i].drawX+storeItemButtons[i].drawWidth-11.0f,storeItemButtons[i].drawY+storeItemButtons[i].drawHeight-40.0f);
					// The product id and a literal price string both go to getPrice. Cases 0 to 2
					// here must use the same product ids as the matching tag cases in onClick.
					priceFont.drawText(canvas,GameActivityHolder.getActivity().iabHelper.getPrice("com.ralrozo.an.sf250lives", "$0.99"),storeItemButtons[i].drawX+storeItemButtons[i].drawWidth/2.0f,storeItemButtons[i].drawY+(storeItemButtons[i].drawHeight-8.0f));
					fontLives.drawText(canvas,"LIVES",storeItemButtons[i].drawX+storeItemButtons[i].drawWidth/2.0f,storeItemButtons[i].drawY+(storeItemButtons[i].drawHeight-23.0f));
					ScaledBitmapCache.drawBitmapFitted(canvas,R.drawable.life_hd,storeItemButtons[i].drawX-storeItemButtons[i].drawWidth/2.0f+46.0f,storeItemButtons[i].drawY+storeItemButtons[i].drawHeight-60.0f,24.0f,24.0f,true);
					break;
				case 1:
					amountFont.drawText(canvas,"50",storeItemButtons[i].drawX+storeItemButtons[i].drawWidth-11.0f,storeItemButtons[i].drawY+storeItemButtons[i].drawHeight-40.0f);
					priceFont.drawText(canvas,GameActivityHolder.getActivity().iabHelper.getPrice("com.ralrozo.an.sf2120lives","$1.99"),storeItemButtons[i].drawX+storeItemButtons[i].drawWidth/2.0f,storeItemButtons[i].drawY+(storeItemButtons[i].drawHeight-8.0f));
					fontLives.drawText(canvas,"LIVES",storeItemButtons[i].drawX+storeItemButtons[i].drawWidth/2.0f,storeItemButtons[i].drawY+(storeItemButtons[i].drawHeight-23.0f));
					ScaledBitmapCache.drawBitmapFitted(canvas,R.drawable.life_hd,storeItemButtons[i].drawX-storeItemButtons[i].drawWidth/2.0f+46.0f,storeItemButtons[i].drawY+storeItemButtons[i].drawHeight-60.0f,24.0f,24.0f,true);
					break;
				case 2:
					amountFont.drawText(canvas,"100",storeItemButtons[i].drawX+storeItemButtons[i].drawWidth-7.0f,storeItemButtons[i].drawY+storeItemButtons[i].drawHeight-40.0f);
					priceFont.drawText(canvas,GameActivityHolder.getActivity().iabHelper.getPrice("com.ralrozo.an.sf2200lives" ,"$2.99"),storeItemButtons[i].drawX+storeItemButtons[i].drawWidth/2.0f,storeItemButtons[i].drawY+(storeItemButtons[i].drawHeight-8.0f));
					fontLives.drawText(canvas,"LIVES",storeItemButtons[i].drawX+storeItemButtons[i].drawWidth/2.0f,storeItemButtons[i].drawY+(storeItemButtons[i].drawHeight-23.0f));
					ScaledBitmapCache.drawBitmapFitted(canvas,R.drawable.life_hd,storeItemButtons[i].drawX-storeItemButtons[i].drawWidth/2.0f+43.0f,storeItemButtons[i].drawY+storeItemButtons[i].drawHeight-60.0f,24.0f,24.0f,true);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Draws the lives corner: a spinning clock while lives are below 12, the heart badge with the
	 * count, and either the countdown to the next life or the word LIVES.
	 */
	public void drawLives(Canvas canvas) {
		int lives = IGT_GameActivity.store.read(0, 0, false);
		if (lives < 12) {
			// elapsed is the frame length divided by 60, and the angle drops 24 degrees per unit,
			// so a 16 ms frame turns the clock 6.4 degrees, about 400 degrees a second,
			// counter-clockwise.
			float elapsed = (frameTime - lastFrameTime) / 60.0F;
			clockAngle -= elapsed * 24.0F;
			canvas.save();
			canvas.rotate(clockAngle, scaleToScreen(32.0F), scaleToScreenHeight(32.0F));
			ScaledBitmapCache.drawBitmapAt(canvas, R.drawable.time_hd, 32.0F, 32.0F, 64.0F, 64.0F, false);
			canvas.restore();
		}
		ScaledBitmapCache.drawBitmapAt(canvas, R.drawable.life_bg_hd, 32.0F, 32.0F, 54.0F, 54.0F, true);
		// The heart loses 0 to 4 units, taken from the remainder of a time value modulo 5, which
		// gives a small pulsing flicker around its 32-unit size.
		float heartSize = 32.0F - (int) Tween.advanceTimeX(100.0F) % 5;
		ScaledBitmapCache.drawBitmapAt(canvas, R.drawable.life_hd, 32.0F, 32.0F, heartSize, heartSize, true);
		CanvasPainter.bodyFont.drawTextSizedColored(canvas, "" + lives, 32.0F, 38.0F, 15.0F, -1);
		if (lives < 12) {
			drawCountdown(canvas, 30.0F, 76.0F, 12);
		} else {
			CanvasPainter.labelFont.drawTextSized(canvas, 30.0F, 76.0F, 12.0F, "LIVES");
		}
		// The share helper is refreshed on every frame that draws the counter, and only when it
		// exists.
		ShareHelper helper = IGT_GameActivity.shareHelper;
		if (helper != null) {
			helper.refresh(appContext);
		}
	}

	/**
	 * Must run before the first frame: it sets up the bitmap cache and toast style, builds
	 * CanvasPainter, the fonts, the three shared tweens, the engine, the ModeScreen and the
	 * particles that drawing and touch handling use. setMenuMode(0) first queues the home screen's
	 * load for handleState.
	 */
	public void initGame() {
		setMenuMode(0);

		// The cache has to be initialised with the screen size before any loadBitmap call, since
		// every later load and draw in this class goes through it.
		ScaledBitmapCache.initialize(appContext, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight,
				R.drawable.noimage, 7, false);
		ToastMessage.configure(Color.rgb(44, 66, 103), Color.rgb(255, 240, 140), Color.rgb(233, 105, 1), 3, true,
				"Nunito-Bold.ttf");
		new CanvasPainter(appContext);

		gamePaused = false;

		helpShown = false;
		levelCompleteShown = false;
		showPurchasePanel = false;
		gameOverShown = false;
		exitDialogShown = false;

		showHelpMenu = false;
		rewardPending = false;
		showInviteMenu = false;

		// Fills all twelve slots read by drawParticleRing and drawLivesPanel.
		for (int i = 0; i < 12; i++) {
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
		priceFont = new com.ralrozo.an.commonlibrary.OutlinedText(appContext, "Nunito-Bold.ttf", 10,
				Color.rgb(255, 253, 227), 2, Color.BLACK, 1);
		activeMode = -1;

		aboutScrollY = 308;

		new GameData(appContext);
		panelTween = new Tween(appContext);
		shopTween = new Tween(appContext);
		freeLifeTween = new Tween(appContext);
		engine = new GameEngine();

		new Bundle();
		manager = new ModeScreen(this, appContext);

		// The size comes from setScreenSize; if that has not run yet, both static values are still
		// 0.
		manager.setViewSize(screenWidth, screenHeight);

		loadingDone = false;

	}

	/**
	 * Frees the five home-screen images that loadMenuBitmaps loads; the two lists must stay in
	 * step.
	 */
	public void releaseMenuBitmaps() {
		ScaledBitmapCache.recycleBitmap(R.drawable.sf2_poster_hd);
		ScaledBitmapCache.recycleBitmap(R.drawable.sf2_title_hd);
		ScaledBitmapCache.recycleBitmap(R.drawable.achievement_btn);
		ScaledBitmapCache.recycleBitmap(R.drawable.leaderboard_btn);
		ScaledBitmapCache.recycleBitmap(R.drawable.btn_taptoshare);

	}

	/**
	 * Loads the home screen art at its design size. handleState calls it when going back to menu
	 * 0, and drawFrame's home branch draws these five images.
	 */
	public void loadMenuBitmaps() {
		ScaledBitmapCache.loadBitmap(R.drawable.sf2_poster_hd, 320, 480, false);
		ScaledBitmapCache.loadBitmap(R.drawable.sf2_title_hd, 300, 90, false);
		ScaledBitmapCache.loadBitmap(R.drawable.achievement_btn, 56, 76, false);
		ScaledBitmapCache.loadBitmap(R.drawable.leaderboard_btn, 64, 77, false);
		ScaledBitmapCache.loadBitmap(R.drawable.btn_taptoshare, 64, 91, false);

	}

	/**
	 * Frees what loadGameBitmaps loaded for the modes screen; handleState calls it when leaving
	 * that screen for ModeScreen or the home menu.
	 */
	public void releaseGameBitmaps() {
		ScaledBitmapCache.recycleBitmap(R.drawable.newgamebg_hd);
		ScaledBitmapCache.recycleBitmap(R.drawable.life_bg_hd);
		ScaledBitmapCache.recycleBitmap(R.drawable.time_hd);
		ScaledBitmapCache.recycleBitmap(R.drawable.mode_lock3);

		ScaledBitmapCache.recycleBitmap(R.drawable.swipes_bg);

	}

	/**
	 * Blocks the caller until drawThread ends. An interrupt only repeats the join, so this returns
	 * only once the thread has finished; surfaceDestroyed sets running to 2 beforehand so the
	 * thread has a reason to stop.
	 */
	public void waitForThread() {
		boolean retry = true;
		System.out.println("====Thread destroy called");

		while (retry) {
			try {
				System.out.println("====Thread destroy called join ");

				drawThread.join();

				retry = false;
			} catch (InterruptedException e) {
			}
		}

	}

	/**
	 * Loads the modes screen art for menuMode 1. handleState case 1 calls it after ModeScreen's
	 * images are unloaded, so the two screens' art is not held together.
	 */
	public void loadGameBitmaps() {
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

	/**
	 * Makes this view the interstitial listener, so IntsAdClosed and IntsBgScrStart reach it.
	 */
	public void setAdListener() {
		Ad_Handler.ad_ints_skip_setIgtAdListener(this);

	}

	/**
	 * Puts the three pause buttons back at their pause menu spots, the same values used when
	 * pause_btn is clicked, and marks panelTween as finished and idle with state 1.
	 */
	public void resetPauseMenu() {
		soundToggle.setBoundsAnimated(20, 312, 50, 50, true, 0.1f, 10, 2, 0.2f);
		retryButton.setBoundsAnimated(85, 350, 50, 50, true, 0.1f, 10, 3, 0.15f);

		homeButton.setBoundsAnimated(117, 420, 50, 50, true, 0.1f, 10, 4, 0.15f);

		panelTween.done = true;
		panelTween.isRunning = false;
		panelTween.state = 1;
	}

	/**
	 * Loads the about screen art for menuMode 7; starting with the scroll unpaused lets the
	 * credits move at once.
	 */
	public void loadAboutImages() {
		ScaledBitmapCache.loadBitmap(R.drawable.modebg_hd, 320, 480, false);
		ScaledBitmapCache.loadBitmap(R.drawable.about_txt_hd, 256, 512, false);
		aboutScrollPaused = false;
	}

	/**
	 * Frees the same two images as unloadModeImages; handleState case 0 calls both.
	 */
	public void releaseModeBitmaps() {
		ScaledBitmapCache.recycleBitmap(R.drawable.modebg_hd);
		ScaledBitmapCache.recycleBitmap(R.drawable.gamemode);

	}

	/**
	 * Runs at the start of every menu frame and does the one-off work for the screen named by
	 * menuStateMode, not by its argument, then clears the request. For example, setMenuMode(1)
	 * leads here to lay out the mode buttons, build the unlock bubble and load the modes art,
	 * once.
	 */
	public void handleState(int mode) {
		int requestedMode = menuStateMode;
		if (requestedMode == -1) {
			return;
		}
		switch (requestedMode) {
		case 7:
			loadAboutImages();
			break;

		// Going home: the engine is reset and its three cached board bitmaps freed, then every
		// other screen's images are released before the home art is loaded, so only one screen's
		// art is held at a time. An interstitial is requested on the way.
		case 0:

			if (!showHelpMenu) {
				// The main menu buttons are laid out again only while the help panel is closed, so
				// returning to mode 0 with it open does not lay them out again.
				layoutMainMenuButtons();
			}

			engine.initSplatterEngine();
			engine.initPlayGroundEngine();
			engine.initPlayGroundEngineTrayItems();
			engine.initOutsideWall();
			engine.resetEngine();
			// Each bitmap is recycled and then set to null, so a later pass finds null and skips
			// it.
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
			releaseImages();
			manager.unloadImages();
			unloadModeImages();
			releaseModeBitmaps();
			releaseGameBitmaps();
			loadMenuBitmaps();

			Ad_Handler.ad_ints_displayAd();
			break;

		// ModeScreen: the modes art is freed and ModeScreen loads its own images, again with an
		// interstitial request.
		case 2:
			releaseGameBitmaps();
			manager.loadImages();
			Ad_Handler.ad_ints_displayAd();

			break;

		// Modes screen: the mode buttons restart their entry animation and the unlock bubble is
		// rebuilt from the saved flags before the art is loaded.
		case 1:
			initModeButtons();
			buildUnlockAlert();
			manager.unloadImages();
			loadGameBitmaps();

			break;

		case 5:
			loadModeImages();
			break;

		case 6:
			loadHelpImages();
			break;
		}

		// only clear the request if no new mode was set meanwhile
		if (requestedMode == menuStateMode) {
			menuStateMode = -1;
		}

		// Reached only on frames that had a request, since a -1 request returns at the top.
		Ad_Handler.ad_ban_showAdView();
		ToastMessage.hide();
	}

	/**
	 * Horizontal counterpart of scaleToScreenHeight for the 320-wide design space. For example, x
	 * = 160 on a 1080 px wide screen gives 540 + 0.5, truncated to 540.
	 */
	public static int scaleToScreen(float val) {
		return (int) ((val / 320.0F) * IGT_GameActivity.screenWidth + .5f);
	}

	/**
	 * Plays one effect by its index 0 to 19 at full volume, priority 1, no loop and normal rate;
	 * any other index is silent. It does not read the sound setting, so callers such as onClick
	 * test the gamesound preference first. loadSounds must have created soundPool before this is
	 * called.
	 */
	public static void playSound(int soundId) {
		switch (soundId) {
		case 0:
			soundPool.play(buttonSoundId, 1, 1, 1, 0, 1);
			break;
		case 1:
			soundPool.play(chimpSoundId, 1, 1, 1, 0, 1);
			break;
		case 2:
			soundPool.play(chimpEatingSoundId, 1, 1, 1, 0, 1);
			break;
		case 3:
			soundPool.play(chimpRunSoundId, 1, 1, 1, 0, 1);
			break;
		case 4:
			soundPool.play(disappearSoundId, 1, 1, 1, 0, 1);
			break;
		case 5:
			soundPool.play(fruitFallingSoundId, 1, 1, 1, 0, 1);
			break;
		case 6:
			soundPool.play(boyYipeeSoundId, 1, 1, 1, 0, 1);
			break;
		case 7:
			soundPool.play(boyWowSoundId, 1, 1, 1, 0, 1);
			break;
		case 8:
			soundPool.play(boyOoohooSoundId, 1, 1, 1, 0, 1);
			break;
		case 9:
			soundPool.play(fruitTouchSoundId, 1, 1, 1, 0, 1);
			break;
		case 10:
			soundPool.play(genieSoundId, 1, 1, 1, 0, 1);
			break;
		case 11:
			soundPool.play(iceBreakSoundId, 1, 1, 1, 0, 1);
			break;
		case 12:
			soundPool.play(knifeCutSoundId, 1, 1, 1, 0, 1);
			break;
		case 13:
			soundPool.play(magicWandSoundId, 1, 1, 1, 0, 1);
			break;
		case 14:
			soundPool.play(monkeySoundId, 1, 1, 1, 0, 1);
			break;
		case 15:
			soundPool.play(paperBlastSoundId, 1, 1, 1, 0, 1);
			break;
		case 16:
			soundPool.play(powerGenerateSoundId, 1, 1, 1, 0, 1);
			break;
		case 17:
			soundPool.play(sqr2SoundId, 1, 1, 1, 0, 1);
			break;
		case 18:
			soundPool.play(starUpcomingSoundId, 1, 1, 1, 0, 1);
			break;
		case 19:
			soundPool.play(tanzSoundId, 1, 1, 1, 0, 1);
			break;
		default:
			break;
		}
	}

	// elapsed frame time, capped at 100 ms, divided by the given unit
	public static float advanceTimeX(float time) {
		// For example, a 250 ms gap between frames is treated as 100 ms, so advanceTimeX(50)
		// returns 2 instead of 5.
		long actualTime = frameTime - lastFrameTime;
		if (actualTime > 100)
			actualTime = 100;
		return actualTime / time;
	}

	/**
	 * Loads the gameplay help image at 300 by 576, the size drawHelpGameplay draws it; handleState
	 * calls this for menuMode 6.
	 */
	public void loadHelpImages() {
		ScaledBitmapCache.loadBitmap(R.drawable.modebg_hd, 320.0f, 480.0f,
				false);
		ScaledBitmapCache.loadBitmap(R.drawable.help_gameplay, 300.0f, 288.0f * 2, false);
	}

	/**
	 * Auto-scrolls the credits image upward and wraps it, then draws the header and footer bands
	 * and the aboutPanel over it.
	 */
	public void drawAbout(Canvas canvas) {
		// Calculate scroll speed based on time between frames
		float scrollStep = (frameTime - lastFrameTime) / 18000.0f * 500.0f;

		// Draw the scrolling credits text
		ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.about_txt_hd,
				36.0f, aboutScrollY, 256.0f, 512.0f, true);

		// Scroll the text upwards unless paused
		if (!aboutScrollPaused) {
			// scrollStep is the frame length times 500 / 18000, so a 16 ms frame moves the text
			// about 0.44 units, roughly 28 units a second.
			aboutScrollY -= scrollStep;
		}

		// Reset scroll position when it leaves the visible range
		if (aboutScrollY < -432.0f || aboutScrollY > 390.0f) {
			// Leaving -432 to 390 sends the text back to 390, so it restarts from behind the
			// footer band that begins at 370. Touch drags in onTouchEvent use their own window,
			// -420 to 308.
			aboutScrollY = 390.0f;
		}

		// Draw top and bottom banners
		ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.modebg_hd,
				0.0f, 0.0f,
				320.0f, 70.0f,
				0.0f, 0.0f,
				1.0f, 0.145f, false);

		// The footer band covers y 370 to 480 using the bottom 0.145 of the source, drawn after
		// the text so the text disappears under it.
		ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.modebg_hd,
				0.0f, 370.0f,
				320.0f, 110.0f,
				0.0f, 0.855f,
				1.0f, 1.0f, false);

		// Draw header
		CanvasPainter.titleFont.drawText(canvas, "ABOUT", 160.0f, 55.0f);

		// aboutPanel is drawn last so it sits above the bands.
		aboutPanel.draw(canvas);
	}

	/**
	 * Called when pause_btn is clicked during play. The timer expressions simplify to timerStart,
	 * so timerStart keeps its value and timerEnd becomes equal to it; the engine is then flagged
	 * paused with powerupRunning, and the disable overlay that drawPauseMenu shows when sound is
	 * off is loaded.
	 */
	public void openPauseMenu() {
		GameEngine.timerStart = GameEngine.clockNow - (GameEngine.clockNow - GameEngine.timerStart);
		GameEngine.timerEnd = GameEngine.clockNow - (GameEngine.clockNow - GameEngine.timerStart);
		GameEngine.paused = true;
		GameEngine.powerupRunning = true;
		pauseMenuShown = true;
		ScaledBitmapCache.loadBitmap(R.drawable.disable_btn, 30.0f, 30.0f, false);
	}

	public void loadSounds() {
		// At most 25 streams play at once, on the music stream. SoundPool loads in the background,
		// so a sound played before its load completes may be silent. Each id is stored in the
		// field that playSound maps to its index.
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
		powerGenerateSoundId = soundPool.load(appContext, R.raw.powergenerate_sud, 1);
		sqr2SoundId = soundPool.load(appContext, R.raw.sqr2, 1);
		starUpcomingSoundId = soundPool.load(appContext, R.raw.starupcomingsud, 1);
		tanzSoundId = soundPool.load(appContext, R.raw.tanz_sud1, 1);
	}

	public void unloadModeImages() {
		ScaledBitmapCache.recycleBitmap(R.drawable.modebg_hd);
		ScaledBitmapCache.recycleBitmap(R.drawable.gamemode);
	}

	/**
	 * Loads the game modes help image at 300 by 576, the size drawHelpGameModes draws it;
	 * handleState calls this for menuMode 5.
	 */
	public void loadModeImages() {
		ScaledBitmapCache.loadBitmap(R.drawable.modebg_hd, 320.0f, 480.0f,
				false);
		ScaledBitmapCache.loadBitmap(R.drawable.gamemode, 300.0f, 576.0f, false);
	}

	/**
	 * Stores the pixel size that initGame passes on to ModeScreen and onTouchEvent passes to
	 * TouchGeometry.
	 */
	public void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	/**
	 * Renders one frame. During play it advances the engine, draws the board and then each overlay
	 * in layer order, applies queued mode and phase changes, and draws toasts on top. In menus
	 * handleState first loads what a new screen needs, then the screen and its overlays draw.
	 * lastFrameTime is set only at the very end, so every method called in between sees the same
	 * frame delta.
	 */
	protected void drawFrame(Canvas canvas) {
		// Capture the current frame time
		frameTime = System.currentTimeMillis();
		int mode = getMode();
		if (mode != 0) {
			if (mode == 1) {
				GameEngine.updateTime(frameTime, lastFrameTime);
				GameEngine.drawBoard(canvas);
				drawContinueOffer(canvas);
				// Lives keep refilling during play as well as in the menus.
				refillLives(frameTime);
				if (showLivesPanel) {
					drawLivesPanel(canvas);
				}
				if (pauseMenuShown) {
					drawPauseMenu(canvas);
				}
				GameEngine.drawRetryMenu(canvas);
				// The swipes shop and the purchase panel share shopTween, so at most one of them
				// is drawn per frame, the swipes shop taking precedence.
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
				// Queued changes are applied after drawing, so a change made by a touch during
				// this frame takes effect before the next one is drawn.
				processPauseState();
				processPendingState();
				ToastMessage.draw(canvas);
			} else if (mode == 2) {
				splashScreen.draw(canvas);
				// The message is sent from the first splash frame on which uiHandler exists, and
				// helpSent keeps it from repeating.
				if (!helpSent && IGT_GameActivity.uiHandler != null) {
					IGT_GameActivity.uiHandler.sendEmptyMessage(5);
					ExitDialog.createButtons(canvas, appContext, 260, 160, 270, 92,
							screenWidth, screenHeight);
					helpSent = true;
				}

			}
		} else {
			int menuState = getMenuMode();
			// handleState runs before drawing, so a screen's images are loaded before its first
			// draw.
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
						GameEngine.rateDialog.draw(canvas);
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
					// Store slot 1 is the number shown under the SWIPES label, the same slot the
					// continue purchases in onClick deduct from.
					CanvasPainter.headerFont.drawText(canvas,
							"" + IGT_GameActivity.store.read(1, 0, false),
							318.0f, 49.0f);
					drawModeList(canvas);
					// buildUnlockAlert leaves activeMode at -1 when no pack alert is pending, and
					// then no bubble is drawn.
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
					drawHelpGameModes(canvas);
				} else if (menuState == 6) {
					drawHelpGameplay(canvas);
				} else if (menuState == 7) {
					ScaledBitmapCache.drawBitmapFitted(canvas,
							R.drawable.modebg_hd, 0.0f, 0.0f, 320.0f,
							480.0f, false);
					drawAbout(canvas);
				}
			} else {

				// Home screen layers: poster, rocking buttons, title, then the menu buttons, the
				// exit dialog and any open panel above them.
				ScaledBitmapCache.drawBitmapFitted(canvas,
						R.drawable.sf2_poster_hd,
						0.0f, 0.0f,
						320.0f, 480.0f, false);
				drawRotatingSprites(canvas);
				ScaledBitmapCache.drawBitmapFitted(canvas,
						R.drawable.sf2_title_hd,
						10.0f, 3.0f,
						300.0f, 90.0f, false);

				playButton.drawCentered(canvas);
				moreGamesButton.drawCentered(canvas);
				storeButton.drawCentered(canvas);
				settingsButton.drawCentered(canvas);
				aboutButton.drawCentered(canvas);
				helpButton.drawCentered(canvas);
				// menuMode is 0 in this branch, so ExitDialog always receives 0 here.
				ExitDialog.drawDialog(getMenuMode(), canvas);
				if (showSettingsMenu) {
					drawSettingsMenu(canvas);
				}
				if (showPowerupShop) {
					drawPowerupShop(canvas);
				}
				if (showHelpMenu) {
					drawHelpPanel(canvas);
				}
				if (showInviteMenu) {
					drawInviteMenu(canvas);
				}
			}
			// Toasts and the life refill run on every menu screen, after the screen itself.
			ToastMessage.draw(canvas);
			refillLives(frameTime);
		}
		lastFrameTime = frameTime;
	}

	/**
	 * Adds the lives earned since the stored life time, one per 30 minutes, up to 12. Example: 10
	 * lives and a stored time 65 minutes ago gives 2 lives with 5 minutes left over; the stored
	 * time becomes now minus 5 minutes, so the next life would come 25 minutes later, and the
	 * count becomes 12.
	 */
	static void refillLives(long currentTime) {
		if (IGT_GameActivity.store.read(0, 0, false) >= 12) {
			return;
		}
		// If the preference is missing, the default is the current time, so nothing is earned yet.
		long timeSinceLastLife = currentTime
				- IGT_GameActivity.menuPrefs.getLong(
						"SwipedFruits2v1.0.0_GameLifeTime",
						System.currentTimeMillis());
		int livesToAdd = 0;

		// One life is earned every 30 minutes
		if (timeSinceLastLife / 1800000L > 0L) {
			livesToAdd = (int) (timeSinceLastLife / 1800000L);
			timeSinceLastLife %= 1800000L;
		}

		if (livesToAdd >= 1) {
			// The engine is told when lives arrive in the middle of a level.
			if (getMode() == 1 && GameEngine.getPhase() == GameEngine.PLAYING) {
				GameEngine.livesRefilled = true;
			}
			// State 1 makes an open lives panel lay out its buttons again on its next frame.
			panelTween.setState(1);
			// Saving now minus the remainder keeps partial progress toward the next life instead
			// of restarting the 30 minutes.
			IGT_GameActivity.menuPrefsEditor.putLong(
					"SwipedFruits2v1.0.0_GameLifeTime",
					currentTime - timeSinceLastLife);
			IGT_GameActivity.menuPrefsEditor.commit();

			// Example: 11 lives with 2 earned gives 1 to add, reaching exactly 12.
			if (IGT_GameActivity.store.read(0, 0, false) + livesToAdd >= 12) {
				livesToAdd = 12 - IGT_GameActivity.store.read(0, 0, false);
			}
			// The timestamp is already saved above, so returning here still moves the timer
			// forward.
			if (IGT_GameActivity.store.read(0, 0, false) >= 12) {
				return;
			}
			int currentlives = IGT_GameActivity.store.read(0, 0, false);
			IGT_GameActivity.store.write(0, currentlives + livesToAdd, true);
		}
	}

	/**
	 * Sets two long-range reminders, and because both are cancelled first, every call pushes them
	 * out again from now. The one-shot alarm (request code 101) fires after 1209600000 ms, 14
	 * days; the repeating one (code 102) first fires after 2592000000 ms, 30 days, and then
	 * repeats at that interval.
	 */
	public static void scheduleLifeNotifications(Context context) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent broadcastIntent = new Intent(context,
				IGT_BroadCastReceiver.class);
		// Both use random=false, while scheduleLifeNotification uses request code 100 with
		// random=true, so the three alarms are separate PendingIntents and never replace each
		// other.
		broadcastIntent.putExtra("random", false);
		PendingIntent pendingReminder = PendingIntent.getBroadcast(context,
				101, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingRepeat = PendingIntent.getBroadcast(context, 102,
				broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Cancelling before the setting check means turning notifications off clears both
		// reminders.
		alarmManager.cancel(pendingReminder);
		alarmManager.cancel(pendingRepeat);

		boolean notificationsEnabled = IGT_GameActivity.menuPrefs.getBoolean(
				"SwipedFruits2v1.0.0_notification", true);
		if (!notificationsEnabled) {
			return;
		}

		long[] intervals = new long[] { 1209600000L, 2592000000L };
		// Index 0 takes the one-shot path and index 1 the repeating path.
		for (int i = 0; i < 2; ++i) {
			if (i == 0) {

				alarmManager.set(AlarmManager.RTC_WAKEUP, System
						.currentTimeMillis()
						+ intervals[i], pendingReminder);
				continue;
			}
			if (i == 1) {

				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System
						.currentTimeMillis()
						+ intervals[i], intervals[i], pendingRepeat);
			}
		}
	}

	/**
	 * Frame length divided by baseDuration. A gap over 150 ms counts as 30 ms, so after a stall
	 * animations move by one normal step. Example: baseDuration 300 with a 16 ms frame gives about
	 * 0.053, and a 500 ms stall gives 0.1.
	 */
	public static float elapsedFraction(float baseDuration) {
		long timeSinceLastFrame = frameTime - lastFrameTime;
		if (timeSinceLastFrame > 150L) {
			timeSinceLastFrame = 30L;
		}
		return timeSinceLastFrame / baseDuration;
	}

	/**
	 * Shows the time until the next life as m:ss, 30 minutes minus the time since the stored life
	 * time. Example: a stored time 12 min 5 s before frameTime leaves 1075 s, drawn as 17:55; past
	 * 30 minutes it shows 0:00 until refillLives moves the stored time. With no stored time the
	 * default makes it show about 30:00.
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
	 * Draws twelve dots on a growing ring about the given centre, moving each outward and fading
	 * it. Colours are picked at random every frame, so the ring twinkles.
	 */
	public static void drawParticleRing(Canvas canvas, float centerX,
			float centerY) {
		// Frame length in units of 150 ms; a 15 ms frame gives 0.1.
		float timeScaleAndPhase = (frameTime - lastFrameTime) / 150.0f;
		float directionAngle = 0.0f;

		for (int i = 0; i < 12; ++i) {
			// 0.5236 radians is about 30 degrees, so twelve steps cover a full circle, starting at
			// 30 degrees.
			directionAngle = (float) (directionAngle + 0.5235987912027583);
			double xOffset = particles[i].speed
					* Math.cos(directionAngle);
			// speed is the radius, so cos and sin of the angle put the particle on its ring. The
			// dot is drawn 6 units right of that point, with radius 4.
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
			// A particle moves frames times the step per frame and loses 25 alpha per 150 ms. With
			// frames 5 it grows 5 units per 150 ms, so from 20 it needs 10 such steps, 1.5 s, to
			// reach 70.
			particles[i].alpha = (int) (particles[i].alpha - 25.0f * timeScaleAndPhase);

			// Restart the particle once it has moved far enough out
			if (particles[i].speed >= 70.0f) {
				// Reaching 70 units restarts the particle at 20 with full alpha and a new growth
				// rate.
				particles[i].reset();
			}
		}
	}

    /**
     * Builds every static SwipeButton from appContext, which must already be set, then calls
     * layoutMainMenuButtons(). Each call replaces the static fields, so calling it again drops the
     * earlier instances.
     */
    public void createButtons()
    {
    	//Creating buttons

    	playButton=new SwipeButton(appContext, R.drawable.sf2_play_btn,0);        	
    	// Main menu buttons. The bounds and trailing values passed to setBoundsWithDuration and
    	// setBoundsAnimated are repeated by layoutMainMenuButtons, which runs at the end of this
    	// method and again from handleState.
    	playButton.pressed=false;
    	playButton.setClickListener(this);
    	playButton.setEnabled(true);
    	playButton.setBoundsWithDuration(121, 230, 80, 105,true,1,0.1f, 20.0f,5,0.2f);	

    	storeButton=new SwipeButton(appContext, R.drawable.sf2_store_btn,0);
    	storeButton.pressed=false;
    	storeButton.setClickListener(this);
    	storeButton.setEnabled(true);
    	storeButton.setBoundsWithDuration(202,275, 105, 70,true ,3,0.1f, 15.0f,4,0.15f);

    	settingsButton=new SwipeButton(appContext, R.drawable.sf2_settings_btn,0);
		settingsButton.pressed=true;
		settingsButton.setClickListener(this);
		settingsButton.setEnabled(true);
		settingsButton.setBoundsWithDuration(14,273, 105, 70,true,2,0.1f, 20.0f,5,0.2f);

		aboutButton=new SwipeButton(appContext, R.drawable.sf2_about_btn,0);
		aboutButton.pressed=true;
		aboutButton.setClickListener(this);
		aboutButton.setEnabled(true);
		aboutButton.setBoundsWithDuration(0,346, 85, 75,true,4,0.1f, 20.0f,5,0.2f);

		helpButton=new SwipeButton(appContext, R.drawable.sf2_help_btn,0);
		helpButton.pressed=true;
		helpButton.setClickListener(this);
		helpButton.setEnabled(true);
		helpButton.setBoundsWithDuration(237,347, 85, 75,true,5,0.1f, 20.0f,5,0.2f);

		moreGamesButton=new SwipeButton(appContext, R.drawable.sf2_moregames,0);
		moreGamesButton.pressed=true;
		moreGamesButton.setClickListener(this);
		moreGamesButton.setEnabled(true);
		moreGamesButton.setBoundsAnimated(98, 348, 128, 80,true,0.1f, 15.0f,4,0.2f);	

    	leaderboardButton = new SwipeButton(appContext, R.drawable.leaderboard_btn,0);
    	// These three use false and smaller trailing values than the other menu buttons;
    	// drawRotatingSprites rocks them about pivots near their positions.
    	leaderboardButton.setBoundsAnimated(0,182, 64, 77,false,0.04f, 4.0f,2,0.2f);	
    	leaderboardButton.setClickListener(this);
    	leaderboardButton.setEnabled(true);

    	achievementButton = new SwipeButton(appContext, R.drawable.achievement_btn,0);
    	achievementButton.setBoundsAnimated(78,162, 56, 76,false,0.04f, 4.0f,2,0.2f);	
    	achievementButton.setClickListener(this);
    	achievementButton.setEnabled(true);

    	shareButton = new SwipeButton(appContext, R.drawable.btn_taptoshare,0);
    	shareButton.setBoundsAnimated(239.5f,72, 64, 91,false,0.04f, 4.0f,2,0.2f);
    	shareButton.setClickListener(this);
    	shareButton.setEnabled(true);
 	    	
    	// The nine mode buttons. initModeButtons applies the same bounds again each time the modes
    	// screen opens.
    	classicButton=new SwipeButton(appContext, R.drawable.btnm_classic,0);
    	classicButton.pressed=true;
    	classicButton.setClickListener(this);
    	classicButton.setEnabled(true);
    	classicButton.setBoundsAnimated(20,300, 80, 80,true,0.15f, 15.0f,3,0.25f);

    	fruitManiaButton=new SwipeButton(appContext, R.drawable.btnm_fruitmania,0);
    	fruitManiaButton.setClickListener(this);
    	fruitManiaButton.pressed=true;
    	fruitManiaButton.setEnabled(true);

    	fruitManiaButton.setBoundsAnimated(225,170, 80, 80,true,0.15f,15.0f,3,0.1f);

    	scorePanicButton=new SwipeButton(appContext, R.drawable.btnm_scorepanic,0);
    	scorePanicButton.setClickListener(this);
    	scorePanicButton.pressed=true;
    	scorePanicButton.setEnabled(true);
    	scorePanicButton.setBoundsAnimated(220,70, 80, 80,true,0.15f, 15.0f,5,0.15f);

    	freezingIceButton=new SwipeButton(appContext, R.drawable.btnm_freezingice,0);
    	freezingIceButton.setClickListener(this);
    	freezingIceButton.pressed=true;
    	freezingIceButton.setEnabled(true);
    	freezingIceButton.setBoundsAnimated(120,290, 80, 80,true,0.15f, 15.0f,3,0.2f);

    	bringItDownButton=new SwipeButton(appContext, R.drawable.btnm_bringitdown,0);
    	bringItDownButton.setClickListener(this);
    	bringItDownButton.pressed=true;
    	bringItDownButton.setEnabled(true);
    	bringItDownButton.setBoundsAnimated(30,195, 80, 80,true,0.15f, 15.0f,4,0.15f);

    	freezingFruitsButton=new SwipeButton(appContext, R.drawable.btnm_freezingfruits,0);
    	freezingFruitsButton.setClickListener(this);
    	freezingFruitsButton.pressed=true;
    	freezingFruitsButton.setEnabled(true);
    	freezingFruitsButton.setBoundsAnimated(30,90, 80, 80,true,0.15f, 15.0f,4,0.1f);

    	wordManiaButton=new SwipeButton(appContext, R.drawable.btnm_wordmania,0);
    	wordManiaButton.setClickListener(this);
    	wordManiaButton.pressed=true;
    	wordManiaButton.setEnabled(true);
    	wordManiaButton.setBoundsAnimated(213,275, 80, 80,true,0.15f, 15.0f,3,0.15f);

    	revealObjectsButton=new SwipeButton(appContext, R.drawable.btnm_revealobjects,0);
    	revealObjectsButton.setClickListener(this);
    	revealObjectsButton.pressed=true;
    	revealObjectsButton.setEnabled(true);
    	revealObjectsButton.setBoundsAnimated(130,167, 80, 80,true,0.15f, 15.0f,4,0.2f);

    	reducingFruitsButton=new SwipeButton(appContext, R.drawable.btnm_reducingfruits,0);
    	reducingFruitsButton.setClickListener(this);
    	reducingFruitsButton.pressed=true;
    	reducingFruitsButton.setEnabled(true);
    	reducingFruitsButton.setBoundsAnimated(120,60, 80, 80,true,0.15f, 15.0f,5,0.2f);

    	// The pause menu buttons; their bounds are reapplied by resetPauseMenu, initMenuButtons
    	// and the pause_btn case before each use.
    	retryButton=new SwipeButton(appContext, R.drawable.retry_btn,0);
    	retryButton.setBoundsAnimated(85,352, 50, 50,true,0.1f,10.0f,3,0.15f);
    	retryButton.setClickListener(this);
    	retryButton.pressed=true;
    	retryButton.setEnabled(true);
    	
    	// The retry dialog pair; the retry_btn case lays them out again before the dialog is
    	// shown.
    	retryLeftButton=new SwipeButton(appContext, R.drawable.btn_retry,0);
    	retryLeftButton.setBoundsAnimated(30,300, 102, 40,true,0.15f, 15.0f,3,0.2f);
    	retryLeftButton.setClickListener(this);
    	retryLeftButton.pressed=true;
    	retryLeftButton.setEnabled(true);
    	
    	retryRightButton=new SwipeButton(appContext, R.drawable.btn_retrycancel,0);
    	retryRightButton.setBoundsAnimated(186,300, 102, 40,true,0.15f, 15.0f,3,0.2f);
    	retryRightButton.setClickListener(this);
    	retryRightButton.pressed=true;
    	retryRightButton.setEnabled(true);
    	
      	pauseButton=new SwipeButton(appContext, R.drawable.pause_btn,0);
    	pauseButton.setBoundsAnimated(10,420, 50, 50,true,0.1f,10.0f,4, 0.15f);
    	pauseButton.setClickListener(this);
    	pauseButton.pressed=true;  
    	pauseButton.setEnabled(true);
    	   	
    	// Help panel buttons, stacked at y 150, 215 and 280 inside the panel drawn by
    	// drawHelpPanel.
    	gameModesButton=new SwipeButton(appContext, R.drawable.btn_gamemodes,0);
    	gameModesButton.setClickListener(this);
    	gameModesButton.pressed=true;  
    	gameModesButton.setEnabled(true);
    	gameModesButton.setBoundsAnimated(96,215,  128, 50,true,0.1f,10.0f,2,0.2f);
    	    	
    	gameplayButton=new SwipeButton(appContext, R.drawable.btn_gameplay,0);
    	gameplayButton.setClickListener(this);
    	gameplayButton.pressed=true;  
    	gameplayButton.setEnabled(true);
    	gameplayButton.setBoundsAnimated(96,280,  128, 50,true,0.1f,10.0f,2,0.2f);

    	howToPlayButton=new SwipeButton(appContext, R.drawable.btn_howtoplay,0);
    	howToPlayButton.setClickListener(this);
    	howToPlayButton.pressed=true;  
    	howToPlayButton.setEnabled(true);
    	howToPlayButton.setBoundsAnimated(96,150,128, 50,true,0.1f,10.0f,2,0.2f);
       
    	nextLevelButton=new SwipeButton(appContext, R.drawable.nextlevel_btn,0);
    	nextLevelButton.setClickListener(this);
    	nextLevelButton.pressed=true;
    	nextLevelButton.setEnabled(true);
    	nextLevelButton.setBoundsAnimated(190,320, 50, 50,true,0.1f,10.0f,4,0.2f);
    	    	
    	homeButton=new SwipeButton(appContext, R.drawable.mainmenu2_btn,0);
    	homeButton.setBoundsAnimated(117,420,  50, 50,true,0.1f,10.0f,4,0.15f);
    	homeButton.setClickListener(this);
    	homeButton.pressed=true;
    	homeButton.setEnabled(true);
    	
    	// Built with type 1 and a toggle listener, so a tap reaches onToggle rather than onClick.
    	// It moves between the pause menu and the settings menu, which each set their own bounds.
    	soundToggle = new SwipeButton(appContext, R.drawable.gamesound_btn,1);
    	soundToggle.setBoundsAnimated(20,312, 50, 50,true,0.1f,10.0f,2,0.2f);
    	soundToggle.setToggleListener(this);
    	soundToggle.pressed=true;
    	soundToggle.setEnabled(true);
    	soundToggle.setImageId(R.drawable.gamesound_btn);
    	            	
    	// This is also a type 1 toggle button. It is wired like soundToggle, with its image id set to
    	// the same drawable it was built with.
    	notificationToggle=new SwipeButton(appContext, R.drawable.btn_notification,1);
    	notificationToggle.setToggleListener(this);
    	notificationToggle.pressed=true;
    	notificationToggle.setEnabled(true);
    	notificationToggle.setImageId(R.drawable.btn_notification);
    	notificationToggle.setBoundsAnimated(190,250, 50, 50,true,0.1f,10.0f,2,0.2f);
    	    	
    	closeButton=new SwipeButton(appContext, R.drawable.close2_btn,0);
    	// One close button serves every dialog; each dialog sets its bounds again before drawing
    	// it.
    	closeButton.setBounds(240,150, 40, 40);
    	closeButton.setClickListener(this);
    	closeButton.pressed=true;
    	closeButton.setEnabled(true);

    	// buyLifeButton and getFreeLifeButton share the rectangle 83,305 155x40. Whatever draws them has
    	// to show only one, or they overlap and both take the same taps.
    	buyLifeButton=new SwipeButton(appContext, R.drawable.btn_getextralives,0);
    	buyLifeButton.setBoundsAnimated(83,305, 155,  40,true,0.1f,10.0f,2,0.3f);
    	buyLifeButton.setClickListener(this);
    	buyLifeButton.pressed=true;
    	buyLifeButton.setEnabled(true);
    	
    	getFreeLifeButton=new SwipeButton(appContext, R.drawable.btn_getfreelife,0);
    	getFreeLifeButton.setBoundsAnimated(83,305, 155,  40,true,0.1f,10.0f,2,0.3f);
    	getFreeLifeButton.setClickListener(this);
    	getFreeLifeButton.pressed=true;
    	getFreeLifeButton.setEnabled(true);
    	
    	endGameButton=new SwipeButton(appContext, R.drawable.endgame_btn,0);
    	endGameButton.setBoundsAnimated(14,200, 102, 40,true,0.15f, 15.0f,3,0.2f);
    	endGameButton.setClickListener(this);
    	endGameButton.pressed=true;
    	endGameButton.setEnabled(true);
    	
     	// The continue offers: four trios, one per stage group, all sharing the slots x 30, 120
     	// and 210 at y 200. drawContinueOffer and routeTouch pick a single trio by stage, so only
     	// one is ever visible or touchable.
     	add3SwipesButton=new SwipeButton(appContext, R.drawable.add3swipes_btn,0);    	     					
    	add3SwipesButton.setBoundsAnimated(30,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	add3SwipesButton.setClickListener(this);
    	add3SwipesButton.setEnabled(true);
    	
    	add5SwipesButton=new SwipeButton(appContext, R.drawable.add5swipes_btn,0);
    	add5SwipesButton.setBoundsAnimated(120,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	add5SwipesButton.setClickListener(this);
    	add5SwipesButton.setEnabled(true);
    	
    	add10SwipesButton=new SwipeButton(appContext, R.drawable.add10swipes_btn,0);
    	add10SwipesButton.setBoundsAnimated(210,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	add10SwipesButton.setClickListener(this);
    	add10SwipesButton.setEnabled(true);

    	fall15FruitsButton=new SwipeButton(appContext, R.drawable.btn_fall15fruits,0);
    	fall15FruitsButton.setBoundsAnimated(30,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	fall15FruitsButton.setClickListener(this);
    	fall15FruitsButton.setEnabled(true);

    	fall20FruitsButton=new SwipeButton(appContext, R.drawable.btn_fall20fruits,0);
    	fall20FruitsButton.setBoundsAnimated(120,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	fall20FruitsButton.setClickListener(this);
    	fall20FruitsButton.setEnabled(true);

    	fall30FruitsButton=new SwipeButton(appContext, R.drawable.btn_fall30fruits,0);
    	fall30FruitsButton.setBoundsAnimated(210,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	fall30FruitsButton.setClickListener(this);
    	fall30FruitsButton.setEnabled(true);
        	
    	clear3RowsButton=new SwipeButton(appContext, R.drawable.btn_clear3rows,0);
    	clear3RowsButton.setBoundsAnimated(30,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	clear3RowsButton.setClickListener(this);
    	clear3RowsButton.setEnabled(true);

    	clear4RowsButton=new SwipeButton(appContext, R.drawable.btn_clear4rows,0);
    	clear4RowsButton.setBoundsAnimated(120,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	clear4RowsButton.setClickListener(this);
    	clear4RowsButton.setEnabled(true);

    	clear5RowsButton=new SwipeButton(appContext, R.drawable.btn_clear5rows,0);
    	clear5RowsButton.setBoundsAnimated(210,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	clear5RowsButton.setClickListener(this);
    	clear5RowsButton.setEnabled(true);

    	add3000ScoreButton=new SwipeButton(appContext, R.drawable.btn_add3000scores,0);
    	add3000ScoreButton.setBoundsAnimated(30,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	add3000ScoreButton.setClickListener(this);
    	add3000ScoreButton.setEnabled(true);

    	add6000ScoreButton=new SwipeButton(appContext, R.drawable.btn_add6000scores,0);
    	add6000ScoreButton.setBoundsAnimated(120,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	add6000ScoreButton.setClickListener(this);
    	add6000ScoreButton.setEnabled(true);

    	add9000ScoreButton=new SwipeButton(appContext, R.drawable.btn_add9000scores,0);
    	add9000ScoreButton.setBoundsAnimated(210,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	add9000ScoreButton.setClickListener(this);
    	add9000ScoreButton.setEnabled(true);

    	// The three power buttons along the bottom, at x 70, 131 and 192.
    	genieButton=new SwipeButton(appContext, R.drawable.btn_genie,0);
    	genieButton.setBoundsAnimated(70,420, 50, 50,true,0.15f, 15.0f,3,0.2f);
    	genieButton.setClickListener(this);
    	genieButton.setEnabled(true);
    	
    	knifeButton=new SwipeButton(appContext, R.drawable.btn_knife,0);
    	knifeButton.setBoundsAnimated(131,420,50, 50,true,0.15f, 15.0f,3,0.2f);
    	knifeButton.setClickListener(this);
    	knifeButton.setEnabled(true);
    	
    	magicWandButton=new SwipeButton(appContext, R.drawable.btn_magicwand,0);
    	magicWandButton.setBoundsAnimated(192,420, 50, 50,true,0.15f, 15.0f,3,0.2f);
    	magicWandButton.setClickListener(this);
    	magicWandButton.setEnabled(true);

    	storeItemButtons = new SwipeButton[9];

    	// Tag buttons laid out as a 3x3 grid
    	int column=0;	
    	int row=0;
    	for (int i=0;i<9;i++)
    	{
    		// Each tag is built with its index i as the extra argument, and onClick's tag case
    		// switches on the button's variant to choose a product.
    		storeItemButtons[i] = new SwipeButton(appContext, R.drawable.tag,0,i);
    		storeItemButtons[i].setEnabled(true);
    		storeItemButtons[i].setClickListener(this);
    		// The counter moves to the next row every third pass: i 0 to 2 land in row 0, 3 to 5
    		// in row 1, 6 to 8 in row 2.
    		if (column>=3)
    		{
    			row=row+1;column=0;
    		}
    		column=column+1;
    		// Columns are at x 40, 122 and 204, using (i%3)*82. Rows are at y 105, 200 and 295,
    		// using row*95. For example, i=4 goes to (122,200). Each cell is 75x70, so there is a 7
    		// px gap across and 25 px down.
    		storeItemButtons[i].setBoundsAnimated(40+(i%3)*82,105+(row)*95,75, 70,false,0.04f, 4.0f,2,0.2f);	
    	}
    	
    	plusButtons = new SwipeButton[2];

    	for (int i=0;i<2;i++)
    	{
    		plusButtons[i] = new SwipeButton(appContext, R.drawable.btn_add,0,i);
    		plusButtons[i].setEnabled(true);
    		plusButtons[i].setClickListener(this);
    	}
    	// Placed beside the lives badge drawn at 32,32 and beside the swipes panel at the top
    	// right.
    	plusButtons[0].setBoundsAnimated(47,61, 22, 22,true,0.15f, 15.0f,5,0.15f);
    	plusButtons[1].setBoundsAnimated(263,33, 22, 22,true,0.15f, 15.0f,5,0.15f);

    	//Rate it 
    	
    	rateButton=new SwipeButton(appContext, R.drawable.btn_rateit,0);
    	rateButton.setClickListener(this);
    	rateButton.setEnabled(true);    
    	// row is still 2 after the grid loop, the last row index, so this gives a rate row y of 82.
    	// It depends on the grid having exactly three rows. Changing the loop count or the row
    	// rule moves the rate and later buttons.
    	row=row+80;
    	float rateRowY=row;
    	rateButton.setBounds(40,rateRowY, 78, 36);

    	laterButton=new SwipeButton(appContext, R.drawable.btn_later,0);
    	laterButton.setClickListener(this);
    	laterButton.setEnabled(true);    
    	laterButton.setBounds(202,rateRowY, 78, 36);

    	// Offered after a win or a loss while the engine's promptOpen is set.
    	continueModeButton=new SwipeButton(appContext, R.drawable.btn_continue_current_mode,0);
    	continueModeButton.setClickListener(this);
    	continueModeButton.setEnabled(true);    
    	continueModeButton.setBoundsAnimated(30,265, 115, 45,true,0.15f,15.0f,3,0.2f);

    	playNewModeButton=new SwipeButton(appContext, R.drawable.btn_play_new_mode,0);
    	playNewModeButton.setClickListener(this);
    	playNewModeButton.setEnabled(true);    
    	playNewModeButton.setBoundsAnimated(175,265, 115, 45,true,0.15f, 15.0f,3,0.2f);

    	// Provisional bounds; layoutInviteButtons replaces them whenever the invite menu opens.
    	whatsappButton=new SwipeButton(appContext, R.drawable.btn_whatsapp,0);
    	whatsappButton.setClickListener(this);
    	whatsappButton.setEnabled(true);    
    	whatsappButton.setBoundsAnimated(60,150, 82, 52,true,0.15f, 15.0f,2,0.2f);

    	messageButton=new SwipeButton(appContext, R.drawable.btn_message,0);
    	messageButton.setClickListener(this);
    	messageButton.setEnabled(true);    
    	messageButton.setBoundsAnimated(178,150, 82, 52,true,0.15f, 15.0f,2,0.2f);

    	emailButton=new SwipeButton(appContext, R.drawable.btn_email2,0);
    	emailButton.setClickListener(this);
    	emailButton.setEnabled(true);    
    	emailButton.setBoundsAnimated(60,230, 82, 52,true,0.15f, 15.0f,2,0.2f);
    	
    	otherAppsButton=new SwipeButton(appContext, R.drawable.btn_others,0);
    	otherAppsButton.setClickListener(this);
    	otherAppsButton.setEnabled(true);    
    	otherAppsButton.setBoundsAnimated(178,230, 82, 52,true,0.15f, 15.0f,2,0.2f);

    	inviteFriendsButton=new SwipeButton(appContext, R.drawable.btn_invitefriends,0);
    	inviteFriendsButton.setClickListener(this);
    	inviteFriendsButton.setEnabled(true);    
    	inviteFriendsButton.setBoundsAnimated(50,200, 110, 76,true,0.15f, 15.0f,2,0.2f);

    	// The btn_getfreelife case moves this button to x 160, next to inviteFriendsButton, before
    	// the free life menu shows.
    	watchVideoButton=new SwipeButton(appContext, R.drawable.btn_watchvideo,0);
    	watchVideoButton.setClickListener(this);
    	watchVideoButton.setEnabled(true);    
    	watchVideoButton.setBoundsAnimated(240,200, 110, 76,true,0.15f, 15.0f,2,0.2f);

    	layoutMainMenuButtons();
    }  	

	/**
	 * Static and reads appContext, so the constructor must have run. It loads sprites shared
	 * across screens and builds the rate dialog that the ModeScreen frame draws and onTouchEvent
	 * forwards touches to.
	 */
	public static void loadMenuSprites() {

		// Both the standard and HD nine-patches are cached, because drawHelpPanel passes both IDs and
		// picks between them.
		NinePatchCache.cacheDrawable(R.drawable.patchmenu);
		NinePatchCache.cacheDrawable(R.drawable.patchmenuhd);

		ScaledBitmapCache.loadBitmap(R.drawable.life_hd, 32, 32, false);
		ScaledBitmapCache.loadBitmap(R.drawable.hand_hd, 64, 64, false);
		ScaledBitmapCache.loadBitmap(R.drawable.glow,
				128,
				128, false);
		ScaledBitmapCache.loadBitmap(R.drawable.waterdrop,
				32,
				32, false);
		
		ScaledBitmapCache.loadBitmap(R.drawable.hint_bg_hd, 308,
				192, false);
		GameEngine.rateDialog = new RateDialog(appContext, 192);
	}

	/**
	 * Because menuStateMode is set too, the new screen's images are loaded by handleState on the
	 * next menu frame.
	 */
	public static void setMenuMode(int mode) {
		menuMode = mode;
		menuStateMode = mode;
	}

	public static void setMode(int mode) {
		
		currentMode = mode;
		// Entering mode 1 hides the banner ad. pendingMode is set to the same value, which queues the
		// change for processPauseState.
		if(currentMode == 1) Ad_Handler.ad_ban_hideAdView();
		pendingMode = mode;
		
	}	

	/** processPendingState
	 * 
	 * Applies the pending game state change for the current engine state, and clears it
	 * once the engine has reached that state.
	 */
	private void processPendingState() {

		// pendingPhase holds the engine state still to be applied, and -1 means nothing is pending.
		// It is cleared only once the engine actually reports that state, so an unfinished
		// transition is retried on the next call.
		int pending = pendingPhase;
		
		if (pending == -1) return;
		
		
		
		// The action depends on the engine's current phase, not on the pending value: LOST and WON
		// both prepare a board and start play, WON after startWaitReady; PLAYING reloads and
		// resets the level and clears input and effects.
		switch (GameEngine.getPhase()) {
		case GameEngine.LOST:
			

			engine.resume();
			engine.prepareBoard();
			engine.startPlay();
			
			break;
		case GameEngine.WON:
			
			engine.startWaitReady();
			engine.prepareBoard();
			engine.startPlay();
			
			break;
		case GameEngine.PLAYING:
			
			engine.reloadLevel();
			engine.resetLevel();
			
			GameEngine.resetInput();
			GameEngine.resetEffects();
			engine.startReload();
			break;	
		}
		// If the engine has not yet reached the pending state, pendingPhase stays set and this
		// method acts again next time.
		if(pending == GameEngine.getPhase()) pendingPhase = -1;
		
	}

	/** processPauseState
	 * 
	 * Applies a pending mode change; in pause mode the menu and pause images are loaded.
	 */
	private void processPauseState() {
		// pendingMode holds the pending mode change, and -1 means none. setMode writes it, so
		// every setMode call makes this method do work.
		int pending = pendingMode;
		if (pending == -1) {
			return;
		}
		
		// In mode 1 the menu bitmaps are released before the mode screen's images are unloaded.
		// Only then is the engine paused and the pause background loaded, so the pause screen has
		// its images ready.
		if (getMode() == 1) {

			releaseMenuBitmaps();
			manager.unloadImages();
			engine.pause();

			GameEngine.resetInput();
			GameEngine.resetEffects();
			
			ScaledBitmapCache.loadBitmap(R.drawable.pausebg_hd, 204,
					192, false);
			

		}
		
		// Message 2 goes to uiHandler on every call while a change is pending, whatever the mode.
		if (pending == getMode()) pendingMode = -1;
		IGT_GameActivity.uiHandler.sendEmptyMessage(2);
	}
	
	public static void consumeLifeAndCache() {
		// Slot 0 of the store is the life count. It is only decremented when at least 1, so it
		// never goes below 0 here.
		int lifeCount = IGT_GameActivity.store.read(0, 0, false);
		if (lifeCount >= 1) // Check if there are lives left
		{
			IGT_GameActivity.store.write(0, --lifeCount, true); // Decrement the count, write it
		}

		// 11 is reached here only by going down from 12, so the refill timer starts exactly when
		// the count first drops below full; below 11 the timer is already running.
		if (IGT_GameActivity.store.read(0, 0, false) == 11) {
			IGT_GameActivity.menuPrefsEditor.putLong(
					"SwipedFruits2v1.0.0_GameLifeTime",
					System.currentTimeMillis());
			IGT_GameActivity.menuPrefsEditor.commit();
		}

		
		// scheduleLifeNotification also reads this setting and returns when it is off, so the
		// check here only saves the call.
		if (IGT_GameActivity.menuPrefs.getBoolean("SwipedFruits2v1.0.0_notification", true)) scheduleLifeNotification(appContext);
		// With one life or none left, a reward video is cached so the free life offer is ready
		// when the lives panel appears.
		if(IGT_GameActivity.store.read(0, 0, false) <= 1) { IGT_Ad_RewardVideoAdManager.cacheRewardVideo(); }
	}

	/** resetAnimation
	 * 
	 * Resets the menu animation counter and offset.
	 */
	public static void resetAnimation() {
		// Stops any fling. The offset of 68 is above the draw limit, so the first help frame
		// clamps it to 65, the top of the image.
		flingDirection = -1;
		scrollOffset = 68;
	}
	
	// Builds the speech-bubble path pointing at the first pack with a pending unlock alert.
	private void buildUnlockAlert() {

		// Restarting the cycle makes the label show for its first 4 seconds as soon as the modes
		// screen opens.
		unlockLabelCycleStart = System.currentTimeMillis();
		activeMode = -1;

		// Packs are checked in order 0 to 7 and the first whose packunlockalert flag is true, the
		// default, decides; if all are false, activeMode stays -1 and no bubble is drawn. Path
		// points are scaled to pixels now, so the bubble matches the screen size in effect when
		// the modes screen opened.
		if (GameData.readFlag(0, "SwipedFruits2v1.0.0_packunlockalert", true)) {
			// When the next mode index is unlocked, activeMode becomes 8 plus the pack index and a
			// small bubble is drawn. Otherwise it becomes the pack index itself and a larger
			// bubble is drawn. For example, pack 0 gives 8 or 0, and pack 7 gives 15 or 7.
			if (GameData.readFlag(1, "SwipedFruits2v1.0.0_modelockstats", false)) {
				activeMode = 8;
				// Small bubble: a 60 by 35 box from x 110 to 170, y 257 to 292, with a tail down
				// to y 307 at x 150.
				CanvasPainter.trailPath.reset();
				CanvasPainter.trailPath.moveTo(CanvasPainter.scaleXInt(110), CanvasPainter.scaleYInt(257));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(170), CanvasPainter.scaleYInt(257));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(170), CanvasPainter.scaleYInt(292));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(145), CanvasPainter.scaleYInt(292));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(150), CanvasPainter.scaleYInt(307));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(135), CanvasPainter.scaleYInt(292));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(110), CanvasPainter.scaleYInt(292));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(110), CanvasPainter.scaleYInt(257));
				CanvasPainter.trailPath.close();

			} else {
				if (activeMode == -1) {
					CanvasPainter.trailPath.reset();
					// Large bubble: a 130 by 80 box from x 120 to 250, y 200 to 280, with a tail
					// down to y 300 at x 160. drawUnlockLabel centres case 0's text at x 185, the
					// box's middle.
					CanvasPainter.trailPath.moveTo(CanvasPainter.scaleXInt(120), CanvasPainter.scaleYInt(200));
					CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(250), CanvasPainter.scaleYInt(200));
					CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(250), CanvasPainter.scaleYInt(280));
					CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(150), CanvasPainter.scaleYInt(280));
					CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(160), CanvasPainter.scaleYInt(300));
					CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(140), CanvasPainter.scaleYInt(280));
					CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(120), CanvasPainter.scaleYInt(280));
					CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(120), CanvasPainter.scaleYInt(200));
					CanvasPainter.trailPath.close();
					activeMode = 0;
				}
			}
		} else if (GameData.readFlag(1, "SwipedFruits2v1.0.0_packunlockalert", true)) {
			if (GameData.readFlag(2, "SwipedFruits2v1.0.0_modelockstats", false)) {
				activeMode = 9;
				CanvasPainter.trailPath.reset();
				// Pack 1's small bubble, x 200 to 260 and y 237 to 272, tail down to y 287.
				CanvasPainter.trailPath.moveTo(CanvasPainter.scaleXInt(200), CanvasPainter.scaleYInt(237));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(260), CanvasPainter.scaleYInt(237));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(260), CanvasPainter.scaleYInt(272));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(235), CanvasPainter.scaleYInt(272));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(240), CanvasPainter.scaleYInt(287));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(225), CanvasPainter.scaleYInt(272));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(200), CanvasPainter.scaleYInt(272));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(200), CanvasPainter.scaleYInt(237));
				CanvasPainter.trailPath.close();
				
			}else{ if(activeMode == -1){
				CanvasPainter.trailPath.reset();
				// Pack 1's large bubble, x 150 to 280 and y 180 to 260, its tail dipping to y 280
				// near the right edge.
				CanvasPainter.trailPath.moveTo(CanvasPainter.scaleXInt(150), CanvasPainter.scaleYInt(180));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(280), CanvasPainter.scaleYInt(180));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(280), CanvasPainter.scaleYInt(260));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(270), CanvasPainter.scaleYInt(260));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(255), CanvasPainter.scaleYInt(280));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(260), CanvasPainter.scaleYInt(260));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(150), CanvasPainter.scaleYInt(260));
				CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(150), CanvasPainter.scaleYInt(180));
				CanvasPainter.trailPath.close();
				activeMode=1;
		}}
		} else {
			if (GameData.readFlag(2, "SwipedFruits2v1.0.0_packunlockalert", true)) {

				if (GameData.readFlag(3, "SwipedFruits2v1.0.0_modelockstats", false)) {
					activeMode = 10;
					CanvasPainter.trailPath.reset();
					// Pack 2's small bubble, x 210 to 270 and y 137 to 172, tail down to y 187.
					CanvasPainter.trailPath.moveTo(CanvasPainter.scaleXInt(210), CanvasPainter.scaleYInt(137));
					CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(270), CanvasPainter.scaleYInt(137));
					CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(270), CanvasPainter.scaleYInt(172));
					CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(245), CanvasPainter.scaleYInt(172));
					CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(250), CanvasPainter.scaleYInt(187));
					CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(235), CanvasPainter.scaleYInt(172));
					CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(210), CanvasPainter.scaleYInt(172));
					CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(210), CanvasPainter.scaleYInt(137));
					CanvasPainter.trailPath.close();
				} else {
					if (activeMode == -1) {
						CanvasPainter.trailPath.reset();
						// Pack 2's large bubble, x 170 to 300 and y 80 to 160, tail near the right
						// edge down to y 180.
						CanvasPainter.trailPath.moveTo(CanvasPainter.scaleXInt(170), CanvasPainter.scaleYInt(80));
						CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(300), CanvasPainter.scaleYInt(80));
						CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(300), CanvasPainter.scaleYInt(160));
						CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(290), CanvasPainter.scaleYInt(160));
						CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(275), CanvasPainter.scaleYInt(180));
						CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(280), CanvasPainter.scaleYInt(160));
						CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(170), CanvasPainter.scaleYInt(160));
						CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(170), CanvasPainter.scaleYInt(80));
						CanvasPainter.trailPath.close();
						activeMode = 2;
					}
				}
			} else {

				if (GameData.readFlag(3, "SwipedFruits2v1.0.0_packunlockalert", true)) {

					if (GameData.readFlag(4, "SwipedFruits2v1.0.0_modelockstats", false)) {
						activeMode = 11;
						CanvasPainter.trailPath.reset();
						// Pack 3's small bubble, x 110 to 170 and y 137 to 172, tail down to y
						// 187.
						CanvasPainter.trailPath.moveTo(CanvasPainter.scaleXInt(110), CanvasPainter.scaleYInt(137));
						CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(170), CanvasPainter.scaleYInt(137));
						CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(170), CanvasPainter.scaleYInt(172));
						CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(145), CanvasPainter.scaleYInt(172));
						CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(150), CanvasPainter.scaleYInt(187));
						CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(135), CanvasPainter.scaleYInt(172));
						CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(110), CanvasPainter.scaleYInt(172));
						CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(110), CanvasPainter.scaleYInt(137));
						CanvasPainter.trailPath.close();
					} else {
						if (activeMode == -1) {
							CanvasPainter.trailPath.reset();
							// Pack 3's large bubble, x 110 to 240 and y 80 to 160, tail down to y
							// 180.
							CanvasPainter.trailPath.moveTo(CanvasPainter.scaleXInt(110), CanvasPainter.scaleYInt(80));
							CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(240), CanvasPainter.scaleYInt(80));
							CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(240), CanvasPainter.scaleYInt(160));
							CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(205), CanvasPainter.scaleYInt(160));
							CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(190), CanvasPainter.scaleYInt(180));
							CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(195), CanvasPainter.scaleYInt(160));
							CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(110), CanvasPainter.scaleYInt(160));
							CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(110), CanvasPainter.scaleYInt(80));
							CanvasPainter.trailPath.close();
							activeMode = 3;
						}
					}
				} else {

					if (GameData.readFlag(4, "SwipedFruits2v1.0.0_packunlockalert", true)) {

						if (GameData.readFlag(5, "SwipedFruits2v1.0.0_modelockstats", false)) {
							activeMode = 12;
							CanvasPainter.trailPath.reset();
							// Pack 4's small bubble, x 10 to 70 and y 157 to 192, tail down to y
							// 207.
							CanvasPainter.trailPath.moveTo(CanvasPainter.scaleXInt(10), CanvasPainter.scaleYInt(157));
							CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(70), CanvasPainter.scaleYInt(157));
							CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(70), CanvasPainter.scaleYInt(192));
							CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(45), CanvasPainter.scaleYInt(192));
							CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(50), CanvasPainter.scaleYInt(207));
							CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(35), CanvasPainter.scaleYInt(192));
							CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(10), CanvasPainter.scaleYInt(192));
							CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(10), CanvasPainter.scaleYInt(157));
							CanvasPainter.trailPath.close();
						} else {
							if (activeMode == -1) {
								CanvasPainter.trailPath.reset();
								// Pack 4's large bubble, x 30 to 160 and y 100 to 180, tail at the
								// lower left down to y 200.
								CanvasPainter.trailPath.moveTo(CanvasPainter.scaleXInt(30), CanvasPainter.scaleYInt(100));
								CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(160), CanvasPainter.scaleYInt(100));
								CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(160), CanvasPainter.scaleYInt(180));
								CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(55), CanvasPainter.scaleYInt(180));
								CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(60), CanvasPainter.scaleYInt(200));
								CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(45), CanvasPainter.scaleYInt(180));
								CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(30), CanvasPainter.scaleYInt(180));
								CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(30), CanvasPainter.scaleYInt(100));
								CanvasPainter.trailPath.close();
								activeMode = 4;
							}
						}
					} else {

						if (GameData.readFlag(5, "SwipedFruits2v1.0.0_packunlockalert", true)) {

							if (GameData.readFlag(6, "SwipedFruits2v1.0.0_modelockstats", false)) {
								activeMode = 13;
								CanvasPainter.trailPath.reset();
								// Pack 5's small bubble, x 70 to 130 and y 57 to 92, tail down to
								// y 107.
								CanvasPainter.trailPath.moveTo(CanvasPainter.scaleXInt(70), CanvasPainter.scaleYInt(57));
								CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(130), CanvasPainter.scaleYInt(57));
								CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(130), CanvasPainter.scaleYInt(92));
								CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(105), CanvasPainter.scaleYInt(92));
								CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(90), CanvasPainter.scaleYInt(107));
								CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(95), CanvasPainter.scaleYInt(92));
								CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(70), CanvasPainter.scaleYInt(92));
								CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(70), CanvasPainter.scaleYInt(57));
								CanvasPainter.trailPath.close();
							} else {
								if (activeMode == -1) {
									CanvasPainter.trailPath.reset();
									// Pack 5's large bubble, x 30 to 160 and y 180 to 260, with
									// its tail pointing up from the top edge to y 160.
									CanvasPainter.trailPath.moveTo(CanvasPainter.scaleXInt(30), CanvasPainter.scaleYInt(180));
									CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(40), CanvasPainter.scaleYInt(180));
									CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(55), CanvasPainter.scaleYInt(160));
									CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(50), CanvasPainter.scaleYInt(180));
									CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(160), CanvasPainter.scaleYInt(180));
									CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(160), CanvasPainter.scaleYInt(260));
									CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(30), CanvasPainter.scaleYInt(260));
									CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(30), CanvasPainter.scaleYInt(180));
									CanvasPainter.trailPath.close();
									activeMode = 5;
								}
							}
						} else {

							if (GameData.readFlag(6, "SwipedFruits2v1.0.0_packunlockalert", true)) {

								if (GameData.readFlag(7, "SwipedFruits2v1.0.0_modelockstats", false)) {
									activeMode = 14;
									CanvasPainter.trailPath.reset();
									// Pack 6's small bubble, x 170 to 230 and y 37 to 72, tail
									// down to y 87.
									CanvasPainter.trailPath.moveTo(CanvasPainter.scaleXInt(170), CanvasPainter.scaleYInt(37));
									CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(230), CanvasPainter.scaleYInt(37));
									CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(230), CanvasPainter.scaleYInt(72));
									CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(200), CanvasPainter.scaleYInt(72));
									CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(185), CanvasPainter.scaleYInt(87));
									CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(190), CanvasPainter.scaleYInt(72));
									CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(170), CanvasPainter.scaleYInt(72));
									CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(170), CanvasPainter.scaleYInt(37));
									CanvasPainter.trailPath.close();
								} else {
									if (activeMode == -1) {
										CanvasPainter.trailPath.reset();
										// Pack 6's large bubble, x 115 to 245 and y 150 to 230,
										// tail pointing up to y 130.
										CanvasPainter.trailPath.moveTo(CanvasPainter.scaleXInt(115), CanvasPainter.scaleYInt(150));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(130), CanvasPainter.scaleYInt(150));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(145), CanvasPainter.scaleYInt(130));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(140), CanvasPainter.scaleYInt(150));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(245), CanvasPainter.scaleYInt(150));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(245), CanvasPainter.scaleYInt(230));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(115), CanvasPainter.scaleYInt(230));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(115), CanvasPainter.scaleYInt(150));
										CanvasPainter.trailPath.close();
										activeMode = 6;
									}
								}
							} else {

								if (GameData.readFlag(7, "SwipedFruits2v1.0.0_packunlockalert", true)) {

									if (GameData.readFlag(8, "SwipedFruits2v1.0.0_modelockstats", false)) {
										activeMode = 15;
										CanvasPainter.trailPath.reset();
										// Pack 7's small bubble, x 190 to 250 and y 47 to 82, tail
										// down to y 97.
										CanvasPainter.trailPath.moveTo(CanvasPainter.scaleXInt(190), CanvasPainter.scaleYInt(47));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(250), CanvasPainter.scaleYInt(47));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(250), CanvasPainter.scaleYInt(82));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(230), CanvasPainter.scaleYInt(82));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(235), CanvasPainter.scaleYInt(97));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(220), CanvasPainter.scaleYInt(82));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(190), CanvasPainter.scaleYInt(82));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(190), CanvasPainter.scaleYInt(47));
										CanvasPainter.trailPath.close();
										
									}else{ if(activeMode == -1){
										CanvasPainter.trailPath.reset();
										// Pack 7's large bubble, x 170 to 300 and y 160 to 240,
										// tail pointing up to y 140.
										CanvasPainter.trailPath.moveTo(CanvasPainter.scaleXInt(170), CanvasPainter.scaleYInt(160));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(280), CanvasPainter.scaleYInt(160));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(275), CanvasPainter.scaleYInt(140));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(290), CanvasPainter.scaleYInt(160));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(300), CanvasPainter.scaleYInt(160));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(300), CanvasPainter.scaleYInt(240));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(170), CanvasPainter.scaleYInt(240));
										CanvasPainter.trailPath.lineTo(CanvasPainter.scaleXInt(170), CanvasPainter.scaleYInt(160));
										CanvasPainter.trailPath.close();
										activeMode=7;
								}}
									
								}
							}
						}
					}

				}
			}
		}
	}
	
	/**
	 * Reapplies the createButtons bounds for the nine mode buttons and the two plus buttons,
	 * restarting their entry animation; handleState calls it each time the modes screen opens.
	 */
	static void initModeButtons(){
		
		classicButton.setBoundsAnimated(20, 300, 80, 80, true, 0.15f, 15, 3, 0.250f);
		freezingIceButton.setBoundsAnimated(120, 290, 80, 80, true, 0.15f, 15, 3, 0.200f);
		wordManiaButton.setBoundsAnimated(213, 275, 80, 80, true, 0.15f, 15, 3, 0.150f);
		fruitManiaButton.setBoundsAnimated(225, 170, 80, 80, true, 0.15f, 15, 3, 0.100f);

		revealObjectsButton.setBoundsAnimated(130, 167, 80, 80, true, 0.15f, 15, 4, 0.200f);
		bringItDownButton.setBoundsAnimated(30, 195, 80, 80, true, 0.15f, 15, 4, 0.150f);
		freezingFruitsButton.setBoundsAnimated(30, 90, 80, 80, true, 0.15f, 15, 4, 0.100f);

		reducingFruitsButton.setBoundsAnimated(120, 60, 80, 80, true, 0.15f, 15, 5, 0.200f);
		scorePanicButton.setBoundsAnimated(220, 70, 80, 80, true, 0.15f, 15, 5, 0.150f);
		plusButtons[0].setBoundsAnimated(47, 61, 22, 22, true, 0.15f, 15, 5, 0.150f);
		plusButtons[1].setBoundsAnimated(263, 33, 22, 22, true, 0.15f, 15, 5, 0.150f);
	}

	/**
	 * These menu buttons use smaller 50 by 50 bounds and groups 2 to 4. panelTween is reset here
	 * so the panel animation restarts from its initial state.
	 */
	public static void initMenuButtons() {

		soundToggle.setBoundsAnimated(20, 312, 50, 50, true, 0.1f, 10, 2, 0.200f);
		retryButton.setBoundsAnimated(85, 352, 50, 50, true, 0.1f, 10, 3, 0.150f);
		homeButton.setBoundsAnimated(117, 420, 50, 50, true, 0.1f, 10, 4, 0.150f);
		
		panelTween.reset(false);
		
		
		// Loads the disable overlay drawn over the sound toggle when game sound is off.
		ScaledBitmapCache.loadBitmap(R.drawable.disable_btn, 30, 30, false);
		
		
	}

	@Override public void IntsAdClosed() {
		// The banner comes back only in the menus; during play it stays hidden, as setMode(1) hid
		// it.
		if(getMode() == 0){
			Ad_Handler.ad_ban_showAdView();
			
		}
	}

	@Override public void IntsBgScrStart() {
		// The banner is hidden while the interstitial's background screen starts.
		Ad_Handler.ad_ban_hideAdView();
	}
	
	/** handleTouch()
	 * 
	 * Dispatches a touch to the game engine.
	 * 
	 * @param t
	 * @param event
	 */
	void handleTouch(Point t, MotionEvent event) {
		GameEngine.handleTouch(t, event);
	}

	/** drawHelpPanel
	 * 
	 * Draws the modal help panel with its open/close animation.
	 * 
	 * @param c
	 */
	public void drawHelpPanel(Canvas c) {
		float h = 0;
		if (!panelTween.isRunning()) {
			CanvasPainter.drawAlphaRect(c, 0, 0, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight, 200);
			// Opening: h bounces from 0 to 80 over a dimmed screen. The panel spans y 200 - h to
			// 280 + h, so at 80 it covers 120 to 360, holding the buttons at 150, 215 and 280.
			h = panelTween.stepBounce(0, 80, 4, 200);
			

		} else {
			// While closing, h shrinks linearly from 80 to 0. Once finished, showHelpMenu is set
			// false so the menu is no longer treated as open.
			h = panelTween.stepLinear(80, 0, 2);
			if (panelTween.done) {
				showHelpMenu = false;
			}
		}
		

		NinePatchCache
				.drawNinePatch(c, R.drawable.patchmenu, R.drawable.patchmenuhd, 40, 200 - h, 240,
						2 * h + 80);
		if (!panelTween.isRunning() && panelTween.done) {
			// At h 80 the close button sits at y 100, 20 units above the panel top.
			closeButton.setBounds(260, 180 - h, 40, 40);
			closeButton.drawCentered(c);
			gameModesButton.drawCentered(c);
			gameplayButton.drawCentered(c);
			howToPlayButton.drawCentered(c);
			
			
			
		}


	}

	@Override
	public void draw(Canvas canvas) {
		// Both overrides only pass through to the superclass; game frames come from drawFrame, not
		// from these.
		super.draw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}


	/**
	 * Returns true for every event, so this view keeps receiving the rest of the gesture. The flow
	 * is: block during the splash or popup, convert to design units, let menu dialogs and
	 * ModeScreen see the event, then per action type feed the engine or the scroll logic, and
	 * finally call routeTouch.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Splash frames and the more-games popup swallow every touch.
		if (getMode()==2){
			return true;
		}
		if (MoreGamesPopup.isVisible()){
			return true;
		}

		// Positions are converted from screen pixels to the 320 by 480 design space used by every
		// button and bound in this class.
		Point worldPoint = TouchGeometry.toGameCoords(screenWidth, screenHeight, event);
		int Y = worldPoint.y;	
		int X = worldPoint.x;

		// These menu handlers see every action type, down, move and up, and the code then falls
		// through to the routing below.
		if(currentMode==0){
			if (getMenuMode()==2&&RateDialog.isShown()){
				GameEngine.rateDialog.onTouch(X,Y,event.getAction());
				return true;
			}
			
			switch(getMenuMode()){
			case 0:
				if (!showPowerupShop&&!showSettingsMenu&&!showHelpMenu&&!showInviteMenu){
					ExitDialog.onTouchEvent(event);
				}
				break;
			case 2:
				manager.handleTouch(X,Y,event);
				break;
			}
		}
		if (adReady)return true;
	    
		int menuMode = getMenuMode();
		
		// Action 0 is ACTION_DOWN.
		if(event.getAction() == 0){
			
			// A new down replaces the fling speed and drag speed before any move event sets them.
			flingSpeed = -1;
			swipeSpeed = 1;
			touchHandled = false;
			if(0!=0)
			{
				return true;
			}

			touchStarted = true;
			touchReleased = false;
			if(currentMode == 1){
				

				//********************------------- Hints Tapped------------------*****************
				if (pauseMenuShown&&!panelTween.isRunning()){
					// The pause buttons lie on an arc about 150 units from the bottom-left corner
					// (0,480). Taking bounds as top-left plus half the size, the centres are
					// soundToggle (45,337) at about 150, retryButton (110,377) at about 151 and
					// homeButton (142,445) at about 146. A down outside the 125 to 180 band closes
					// the menu and is consumed; inside it falls through to the buttons.
					int tapX = 0-X;
					int tapY = 480-Y;
					float distance = (float) Math.sqrt(tapX*tapX+tapY*tapY);
					if (distance<=125||distance>=180){
						panelTween.reset(true);
						return true;
					}
				}
				//********************------------- Bonuses Taped------------------*****************
				if(GameEngine.levelHintShown){
					// The first tap after a level hint only dismisses it, saves the flag so it
					// does not show again for this mode, and frees the hint image.
					GameEngine.levelHintShown = false;
					GameData.writeFlag(GameEngine.getMode(),false,"SwipedFruits2v1.0.0_levelhint");
					
					ScaledBitmapCache.recycleBitmap(R.drawable.reducing_fruits_hint);
					
					return true;
				}
				// With the intro waiting at step 0, a tap starts it at step 1 and is consumed.
				if (GameEngine.introStep==0){
					if (!GameEngine.levelHintShown){
						GameEngine.introProgress = 0;
						GameEngine.introStep = 1;
						
						GameEngine.introTimer =0;
						return true;
					}
					
				}
				//********************------------- End Of Bonuses------------------*****************
				
				if (GameEngine.getMode()==9&&!GameEngine.levelEnded&&GameEngine.swipeCount>12){
					
					// Stage 9 is what btn_howtoplay starts. After more than 12 swipes, before the
					// level ends, any tap returns to the home menu.
					setMenuMode(0);
							
					setMode(0);
					return true;
				}
				handleTouch(worldPoint, event);
			}else if(currentMode==0){
				// A down on the about screen pauses the auto-scroll and is passed to the about
				// panel.
				if(menuMode==7){					
					aboutScrollPaused = true;
					aboutPanel.onTouch(X,Y,event.getAction());
				}
				else if (menuMode==5||menuMode==6){
					// lastTouchY holds the Y of the last touch point so that move events can
					// measure drag distance.
					lastTouchY = (int)event.getY();
				}
			}
			routeTouch(X,Y,0);
		}
		if(event.getAction() == MotionEvent.ACTION_MOVE){
			if(currentMode == 1){
				// During play each move goes straight to the engine, and the menu drag anchor is
				// cleared.
				handleTouch(worldPoint, event);
				lastTouchY = 0;	
			}else if(currentMode==0){
				// Movement of 2 pixels or less counts as holding still and pauses scrolling. In
				// mode 7 each larger move shifts aboutScrollY by 4; leaving the range -420 to 308
				// snaps it back to 308.
				int curr = (int)event.getY();
				int diff = lastTouchY-curr;
				if (diff<0){
					diff = 0-diff;
				}
				
				if (diff<=2){
					aboutScrollPaused = true;
					
				}else if(menuMode == 7){
					if (lastTouchY>curr){
						aboutScrollY -=4;}else{
							aboutScrollY += 4;}
						
						if (aboutScrollY<-420||aboutScrollY>308){
							aboutScrollY = 308;
						}
				}
				else if (menuMode==5||menuMode==6){
					aboutScrollPaused = false;
					if (lastTouchY>curr){
						scrollingUp = true;
						swipeSpeed = -5;						
					}else{
						scrollingUp = false;
						swipeSpeed = 5;
					}
					scrollOffset += swipeSpeed;					
					}
				lastTouchY = curr; 
				}else{
					lastTouchY = 0;
				}
			}
			if(event.getAction() == MotionEvent.ACTION_UP){
				
				// touchReleased is set for every up, in play and in the menus.
				touchReleased = true;
				if(currentMode == 1){
					handleTouch(worldPoint, event);
				}else if(currentMode==0){
					if(menuMode==7){
					aboutScrollPaused = false;
					aboutPanel.onTouch(X,Y,event.getAction());
					}else if (menuMode==5||menuMode==6){
						// On release the last drag direction sets the fling: upward gives flingSpeed
						// -3.5 and flingDirection 0, downward gives 3.5 and 1.
						if (scrollingUp){
							flingDirection = 0;
							flingSpeed = -3.5f;
						}else{
							flingDirection = 1;
							flingSpeed = 3.5f;
						}
						
					}
				}
				
				
				// The up pass goes to routeTouch after the scroll handling, so buttons receive it
				// whatever screen took the drag.
				routeTouch(X,Y,1);
			}
		 
		return true;
		
	}
	
	/**Positions the center, color and bottom buttons with their animation settings*/
	public void layoutMainMenuButtons(){
		//****************--------------- Center Button--------------*****************
		
		playButton.setBoundsWithDuration(121, 230, 80, 105, true, 1, 0.1f, 20, 5,0.2f);
		//****************---------------Color Buttons Positions--------------*****************
		storeButton.setBoundsWithDuration(202,275,105,70, true, 3, 0.1f, 15, 4, 0.15f);
		/**4 Bottom Center*/
		moreGamesButton.setBoundsAnimated(49*2,174*2,64*2,40*2, true, 0.1f, 15, 4,0.2f);			
		// The arithmetic gives the same values as createButtons: 49*2 = 98, 174*2 = 348, 64*2 =
		// 128 and 40*2 = 80 for moreGames, 7*2 = 14 and 35*2 = 70 for settings, 173*2 = 346 for
		// about, and integer 171/2 = 85 and 150/2 = 75 for help.
		settingsButton.setBoundsWithDuration(7*2,273,105,35*2, true, 2, 0.1f, 20, 5,0.2f);
		aboutButton.setBoundsWithDuration(0,173*2,85,75, true, 4, 0.1f, 20, 5,0.2f);
		helpButton.setBoundsWithDuration(237,347,171/2,150/2, true, 5, 0.1f, 20, 5,0.2f);
	}

	
	@Override
	public void rewardForVideoAd(com.google.android.gms.ads.reward.RewardItem earnedReward) {
	// Adds the reward amount to the life count with no cap at 12, then reschedules the full-lives
	// alarm, which is only set while the count is below 12.
	int curr = IGT_GameActivity.store.read(0, 0, false);
	curr += earnedReward.getAmount();
	IGT_GameActivity.store.write(0, curr, true);
	
		GameView.scheduleLifeNotification(appContext);
		
		
	}

	@Override
	public void rewardedVideoAdClosed() {
	GameView.videoAdShowing = false;
	// reset(true) starts the free life menu's close animation.
	freeLifeTween.reset(true);
	}

	
	
	/**Draws the continue offers shown when the swipes run out, when the game state allows it.
	 * @param canvas
	 */
	public void drawContinueOffer(Canvas canvas){
		// Offers show only while a level is being played and not ended, with the continue dialog
		// open.
		if (GameEngine.getPhase()!=GameEngine.PLAYING||!GameEngine.levelActive||GameEngine.levelEnded||!GameEngine.continueDialogOpen){
			
			return;
			
		}
		
		// Buttons wait for dialogTween to finish opening, the same condition routeTouch checks
		// before they take touches.
		if (GameEngine.dialogTween.done&&!GameEngine.dialogTween.isRunning()){
		
		endGameButton.drawCentered(canvas);
		plusButtons[1].drawCentered(canvas);
		
		// Stage 6 offers row clears, 7 falling fruit, 8 extra score, and every other stage extra
		// swipes. routeTouch repeats this mapping in both passes, so a change here must be made
		// there too.
		switch(GameEngine.getMode()){
		case 6:
			clear3RowsButton.drawCentered(canvas);
			clear4RowsButton.drawCentered(canvas);
			clear5RowsButton.drawCentered(canvas);
			break;
		case 7:
			fall15FruitsButton.drawCentered(canvas);
			fall20FruitsButton.drawCentered(canvas);
			fall30FruitsButton.drawCentered(canvas);
			break;
		case 8:
			add3000ScoreButton.drawCentered(canvas);
			add6000ScoreButton.drawCentered(canvas);
			add9000ScoreButton.drawCentered(canvas);
			break;
		default:
			add3SwipesButton.drawCentered(canvas);
			add5SwipesButton.drawCentered(canvas);
			add10SwipesButton.drawCentered(canvas);
			break;
		}
		
		
		
		
		
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
		// Only logs; a size change needs no other work here.
		System.out.println("====Surface Changed gThread Start = "+drawThread.running);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		 System.out.println("====Surface Created = "+drawThread.running+" "+drawThread.getState());
		 // running 2 is set by surfaceDestroyed. A finished Java thread cannot be started again,
		 // so a new DrawThread is built for the new holder. renderer is started only on the first
		 // creation.
		 if (drawThread.running==2){
			 drawThread.running = 1;
			 drawThread =  new DrawThread(getHolder(),this,false);
			 
			 drawThread.start();
			 System.out.println("====Surface Created Paused Resumed");
		 }
		 else{
		drawThread.start();
		renderer.setRunning(true);
		renderer.start();
		 System.out.println("====Surface Created Start");
		 }
	}
	

	/* Callback invoked when the Surface has been destroyed and must no longer
	 * be touched. */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// tell the thread to shut down and wait for it to finish
		
		 System.out.println("====Surface Destroyed Completely = "+drawThread.running+" thread state ="+drawThread.getState());
		 // Pausing and marking running as 2 before the join lets the draw thread leave its loop,
		 // and tells surfaceCreated to build a new thread next time.
		 DrawThread.setPaused(true);
		 drawThread.running = 2;
		 waitForThread(); 
		 System.out.println("====Surface Destroyed Completely = "+drawThread.running+" thread state ="+drawThread.getState());
	}

    /**
     * Forwards a touch at (x, y) to the buttons of the screen that is currently shown.
     * Pass 0 hands the buttons event 4, pass 1 hands them event 3.
     */
    private void routeTouch(int x, int y, int touchPass) {
        int menuMode = getMenuMode();
        int phase = GameEngine.getPhase();
        int mode = GameView.getMode();

        // Stage 9 takes no touches in mode 1.
        if (mode == 1 && GameEngine.getMode() == 9) {
            return;
        }

        // Pass 0 delivers event 4 on a down, pass 1 event 3 on an up. The two passes follow the
        // same branches, so a button that got its down also gets its up; a change to one pass
        // needs the same change in the other.
        if (touchPass == 0) {
            switch (currentMode) {
                case 0:
                    switch (menuMode) {
                        case 0:
                            // Settings, the help panel and the friends panel are tested
                            // only after showPowerupShop. While the powerup shop is open, those
                            // other panels get no touches even if their own flags are set.
                            if (showPowerupShop) {
                                closeButton.onTouch(x,y,4);
                                for(int nn=0;nn<9;nn++)
                                    storeItemButtons[nn].onTouch(x, y, 4);
                            } else if(showSettingsMenu) {
                                closeButton.onTouch(x, y, 4);
                                soundToggle.onTouch(x, y, 4);
                                notificationToggle.onTouch(x, y, 4);
                            } else if(showHelpMenu) {
                                closeButton.onTouch(x,y,4);
                                gameModesButton.onTouch(x,y,4);
                                gameplayButton.onTouch(x,y,4);
                                howToPlayButton.onTouch(x,y,4);
                            } else if (showInviteMenu) {
                                closeButton.onTouch(x,y,4);
                                whatsappButton.onTouch(x,y,4);
                                messageButton.onTouch(x, y, 4);
                                emailButton.onTouch(x,y,4);
                                otherAppsButton.onTouch(x,y,4);
                            } else {
                                helpButton.onTouch(x, y, 4);
                                storeButton.onTouch(x, y, 4);
                                aboutButton.onTouch(x, y, 4);
                                settingsButton.onTouch(x, y, 4);
                                playButton.onTouch(x, y, 4);
                                moreGamesButton.onTouch(x, y, 4);
                                leaderboardButton.onTouch(x, y, 4);
                                achievementButton.onTouch(x, y, 4);
                                shareButton.onTouch(x, y, 4);
                            }
                            break;

                        case 1:
                            // Each screen checks its panels in priority order, and only the first
                            // open one takes the touch. The lives panel needs panelTween state 1
                            // or more, so its buttons stay dead while it is still opening.
                            if (showLivesPanel && !showPurchasePanel && !showInviteMenu && !showFreeLifeMenu && panelTween.getState() >= 1) {
                                buyLifeButton.onTouch(x, y, 4);
                                getFreeLifeButton.onTouch(x, y, 4);
                                closeButton.onTouch(x, y, 4);
                            } else if (showInviteMenu && !GameEngine.friendsTween.isRunning()) {
                                closeButton.onTouch(x,y,4);
                                whatsappButton.onTouch(x,y,4);
                                messageButton.onTouch(x, y, 4);
                                emailButton.onTouch(x,y,4);
                                otherAppsButton.onTouch(x,y,4);
                            } else if (showFreeLifeMenu && freeLifeTween.getState() >= 1 && !showInviteMenu) {
                                inviteFriendsButton.onTouch(x, y, 4);
                                watchVideoButton.onTouch(x, y, 4);
                                closeButton.onTouch(x, y, 4);
                            } else if (showLivesPanel && showPowerupShop && shopTween.getState() >= 1) {
                                closeButton.onTouch(x, y, 4);
                                for(int nn=0;nn<3;nn++) {
                                    storeItemButtons[nn].onTouch(x, y, 4);
                                }
                            } else if(showPurchasePanel && shopTween.isDone() && !shopTween.isRunning()) {
                                // The purchase and swipes panels take touches only after shopTween
                                // has finished opening and is idle.
                                closeButton.onTouch(x, y, 4);
                                for (int nn = 0; nn < 3; nn++)
                                    storeItemButtons[nn].onTouch(x, y, 4);
                            } else if (showSwipesShop && shopTween.isDone() && !shopTween.isRunning()) {
                                closeButton.onTouch(x, y, 4);
                                for (int nn = 3; nn < 6; nn++) {
                                    storeItemButtons[nn].onTouch(x, y, 4);
                                }
                            } else if(!showLivesPanel && !showPurchasePanel && !showSwipesShop) {
                                // Mode buttons and plus buttons are live only while no lives,
                                // purchase or swipes panel is open.
                                scorePanicButton.onTouch(x, y, 4);
                                freezingIceButton.onTouch(x, y, 4);
                                bringItDownButton.onTouch(x, y, 4);
                                fruitManiaButton.onTouch(x, y, 4);
                                freezingFruitsButton.onTouch(x, y, 4);
                                wordManiaButton.onTouch(x, y, 4);

                                classicButton.onTouch(x, y, 4);
                                reducingFruitsButton.onTouch(x, y, 4);
                                revealObjectsButton.onTouch(x, y, 4);

                                plusButtons[0].onTouch(x, y, 4);
                                plusButtons[1].onTouch(x, y, 4);

                            }

                            break;

                        // ModeScreen takes its own touches in onTouchEvent; here only the lives,
                        // invite, free life and purchase panels drawn over it are routed.
                        case 2:
                            if (showLivesPanel && !showPurchasePanel && !showInviteMenu && !showFreeLifeMenu && panelTween.getState() >= 1) {
                                buyLifeButton.onTouch(x, y, 4);
                                getFreeLifeButton.onTouch(x, y, 4);
                                closeButton.onTouch(x, y, 4);
                            } else if(showInviteMenu && !GameEngine.friendsTween.isRunning()) {
                                closeButton.onTouch(x, y, 4);
                                whatsappButton.onTouch(x, y, 4);
                                messageButton.onTouch(x, y, 4);
                                emailButton.onTouch(x, y, 4);
                                otherAppsButton.onTouch(x, y, 4);
                            } else if (showFreeLifeMenu && freeLifeTween.getState() >= 1 && !showInviteMenu) {
                                inviteFriendsButton.onTouch(x, y, 4);
                                watchVideoButton.onTouch(x, y, 4);
                                closeButton.onTouch(x, y, 4);
                            } else if (showPurchasePanel &&shopTween.isDone() && !shopTween.isRunning()) {
                                closeButton.onTouch(x, y, 4);
                                for (int nn = 0 ; nn < 3; nn++) {
                                    storeItemButtons[nn].onTouch(x, y, 4);
                                }
                            }
                            break;
                    }


                    break;

                // In play, routing depends on the engine phase; only PLAYING, WON and LOST route
                // any buttons.
                case 1:
                    switch (phase) {
                        case GameEngine.PLAYING:
                            if (GameEngine.levelActive) {
                                // The continue dialog is checked first; it needs dialogTween
                                // settled, the swipes shop closed and no pause menu.
                                if(GameEngine.continueDialogOpen && !GameEngine.dialogTween.isRunning()&&GameEngine.dialogTween.done && !showSwipesShop && !pauseMenuShown){
                                    endGameButton.onTouch(x,y,4);
                                    plusButtons[1].onTouch(x,y,4);
                                    int stage = GameEngine.getMode();
                                    // Stages 6, 7 and 8 each have their own three buttons. Every
                                    // other stage shares the three add-swipes buttons.
                                    switch (stage) {
                                        case 6:
                                            clear3RowsButton.onTouch(x, y, 4);
                                            clear4RowsButton.onTouch(x, y, 4);
                                            clear5RowsButton.onTouch(x, y, 4);
                                            break;
                                        case 7:
                                            fall15FruitsButton.onTouch(x, y, 4);
                                            fall20FruitsButton.onTouch(x, y, 4);
                                            fall30FruitsButton.onTouch(x, y, 4);
                                            break;
                                        case 8:
                                            add3000ScoreButton.onTouch(x, y, 4);
                                            add6000ScoreButton.onTouch(x, y, 4);
                                            add9000ScoreButton.onTouch(x, y, 4);
                                            break;
                                        default:
                                            add3SwipesButton.onTouch(x,y,4);
                                            add5SwipesButton.onTouch(x, y, 4);
                                            add10SwipesButton.onTouch(x, y, 4);
                                            break;
                                    }
                                } else if (showLivesPanel && !showPurchasePanel && !showInviteMenu && !showFreeLifeMenu && panelTween.getState() >= 1) {
                                    buyLifeButton.onTouch(x, y, 4);
                                    getFreeLifeButton.onTouch(x, y, 4);
                                    closeButton.onTouch(x, y, 4);
                                } else if (showInviteMenu && !GameEngine.friendsTween.isRunning()) {
                                    closeButton.onTouch(x, y, 4);
                                    whatsappButton.onTouch(x, y, 4);
                                    messageButton.onTouch(x, y, 4);
                                    emailButton.onTouch(x, y, 4);
                                    otherAppsButton.onTouch(x, y, 4);
                                } else if (showFreeLifeMenu && freeLifeTween.getState() >= 1 && !showInviteMenu) {
                                    inviteFriendsButton.onTouch(x, y, 4);
                                    watchVideoButton.onTouch(x, y, 4);
                                    closeButton.onTouch(x, y, 4);
                                } else if (showLivesPanel && !shopTween.isRunning() && shopTween.done && showPurchasePanel) {
                                    closeButton.onTouch(x, y, 4);
                                    for (int nn = 0; nn < 3; nn++) {
                                        storeItemButtons[nn].onTouch(x, y, 4);
                                    }
                                } else if (showSwipesShop && !shopTween.isRunning() && shopTween.done) {
                                    closeButton.onTouch(x, y, 4);
                                    for (int nn = 3; nn < 6; nn++) {
                                        storeItemButtons[nn].onTouch(x, y, 4);
                                    }
                                } else if(GameEngine.showRetryMenu){
                                    retryLeftButton.onTouch(x,y,4);
                                    retryRightButton.onTouch(x,y,4);
                                }else if(GameEngine.powerupDialogOpen && !GameEngine.dialogTween.isRunning() && GameEngine.dialogTween.isDone()){
                                    // The power item dialog shows one tag: 6 for the genie, 7 for
                                    // the knife, 8 for the wand, chosen by the first active flag,
                                    // the same flag that opened the dialog in onClick.
                                    closeButton.onTouch(x,y,4);
                                    if(GameEngine.firstPowerupActive){
                                        storeItemButtons[6].onTouch(x,y,4);
                                    }else if(GameEngine.secondPowerupActive){
                                        storeItemButtons[7].onTouch(x,y,4);
                                    }else if(GameEngine.thirdPowerupActive){
                                        storeItemButtons[8].onTouch(x,y,4);
                                    }
                                }else if (!GameEngine.powerupDialogOpen && pauseMenuShown && panelTween.isDone() && !panelTween.isRunning()) {
                                    // Pause menu buttons are live once panelTween has finished
                                    // opening and is idle.
                                    soundToggle.onTouch(x, y, 4);
                                    homeButton.onTouch(x, y, 4);
                                    retryButton.onTouch(x, y, 4);
                                } else if (!GameEngine.powerupDialogOpen) {
                                    // Power and pause buttons ignore touches while input is
                                    // locked, the pause menu is up, or a swap, match, drop,
                                    // shuffle or bonus is running.
                                    if (!GameEngine.inputLocked && !pauseMenuShown) {
                                        if (GameEngine.swapInProgress || GameEngine.matchInProgress || GameEngine.dropInProgress || GameEngine.shuffleInProgress || GameEngine.bonusInProgress) {
                                            // Do nothing.
                                        } else if(GameEngine.powerupSelectMode){
                                            // In select mode only the selected power's button
                                            // takes the down: 0 genie, 1 knife, 2 wand.
                                            switch(GameEngine.selectedPowerup){
                                                case 0:
                                                    genieButton.onTouch(x,y,4);
                                                    break;

                                                case 1:
                                                    knifeButton.onTouch(x,y,4);
                                                    break;

                                                case 2:
                                                    magicWandButton.onTouch(x,y,4);
                                                    break;
                                            }
                                        } else {
                                            // Each power button is offered only when neither of
                                            // the other two power-ups is active. For example, with
                                            // secondPowerupActive set, magicWandButton and genieButton
                                            // are both skipped and only knifeButton still gets the
                                            // touch.
                                            if (!GameEngine.thirdPowerupActive && !GameEngine.firstPowerupActive) {
                                                knifeButton.onTouch(x, y, 4);
                                            }

                                            if (!GameEngine.secondPowerupActive && !GameEngine.firstPowerupActive) {
                                                magicWandButton.onTouch(x, y, 4);
                                            }
                                            if (!GameEngine.thirdPowerupActive && !GameEngine.secondPowerupActive) {
                                                genieButton.onTouch(x, y, 4);
                                            }

                                            pauseButton.onTouch(x, y, 4);
                                        }
                                    }
                                }
                            }
                            break;

                        // After a win: the continue and new mode choices if the prompt is open,
                        // otherwise home, retry and next level.
                        case GameEngine.WON:
                            if (GameEngine.promptOpen) {
                                continueModeButton.onTouch(x, y, 4);
                                playNewModeButton.onTouch(x, y, 4);
                            } else {
                                homeButton.onTouch(x, y, 4);
                                retryButton.onTouch(x, y, 4);
                                nextLevelButton.onTouch(x, y, 4);
                            }
                            break;

                        // After a loss the life panels come first; the result buttons wait until
                        // levelTween is done.
                        case GameEngine.LOST:
                            if (showLivesPanel && !showInviteMenu && !showPurchasePanel && !showFreeLifeMenu) {
                                closeButton.onTouch(x, y, 4);
                                buyLifeButton.onTouch(x, y, 4);
                                getFreeLifeButton.onTouch(x, y, 4);
                            } else if (showInviteMenu && !GameEngine.friendsTween.isRunning()) {
                                closeButton.onTouch(x, y, 4);
                                whatsappButton.onTouch(x, y, 4);
                                messageButton.onTouch(x, y, 4);
                                emailButton.onTouch(x, y, 4);
                                otherAppsButton.onTouch(x, y, 4);
                            } else if (showFreeLifeMenu && freeLifeTween.getState() >= 1 && !showInviteMenu) {
                                inviteFriendsButton.onTouch(x, y, 4);
                                watchVideoButton.onTouch(x, y, 4);
                                closeButton.onTouch(x, y, 4);
                            } else if (showPurchasePanel) {
                                closeButton.onTouch(x, y, 4);
                                for (int nn = 0; nn < 3; nn++) {
                                    storeItemButtons[nn].onTouch(x, y, 4);
                                }
                            } else if(GameEngine.levelTween.isDone()){
                                if (GameEngine.promptOpen) {
                                    continueModeButton.onTouch(x,y,4);
                                    playNewModeButton.onTouch(x,y,4);
                                } else{
                                    plusButtons[0].onTouch(x, y, 4);
                                    homeButton.onTouch(x, y, 4);
                                    retryButton.onTouch(x, y, 4);
                                    // Next level is live only when the levellock flag for the
                                    // current stage and level reads true.
                                    if (GameData.readBoolean(GameEngine.getMode(), GameEngine.currentLevel, "SwipedFruits2v1.0.0_levellock")) {
                                        nextLevelButton.onTouch(x,y,4);
                                    }
                                }
                            }
                            break;
                    }
                    break;

            }

        }
        else if (touchPass == 1) {
            switch (currentMode) {
                case 0:
                    switch (menuMode) {
                        case 0:
                            if (showPowerupShop) {
                                closeButton.onTouch(x,y,3);
                                for(int nn=0;nn<9;nn++)
                                    storeItemButtons[nn].onTouch(x, y, 3);
                            } else if(showSettingsMenu) {
                                closeButton.onTouch(x, y, 3);
                                soundToggle.onTouch(x, y, 3);
                                notificationToggle.onTouch(x, y, 3);
                            } else if(showHelpMenu) {
                                closeButton.onTouch(x,y,3);
                                gameModesButton.onTouch(x,y,3);
                                gameplayButton.onTouch(x,y,3);
                                howToPlayButton.onTouch(x,y,3);
                            } else if (showInviteMenu) {
                                closeButton.onTouch(x,y,3);
                                whatsappButton.onTouch(x,y,3);
                                messageButton.onTouch(x, y, 3);
                                emailButton.onTouch(x,y,3);
                                otherAppsButton.onTouch(x,y,3);
                            } else {
                                helpButton.onTouch(x, y, 3);
                                storeButton.onTouch(x, y, 3);
                                aboutButton.onTouch(x, y, 3);
                                settingsButton.onTouch(x, y, 3);
                                playButton.onTouch(x, y, 3);
                                moreGamesButton.onTouch(x, y, 3);
                                leaderboardButton.onTouch(x, y, 3);
                                shareButton.onTouch(x, y, 3);
                                achievementButton.onTouch(x, y, 3);
                            }
                            break;
                        case 1:
                            if (showLivesPanel && !showPurchasePanel && !showInviteMenu && !showFreeLifeMenu && panelTween.getState() >= 1) {
                                buyLifeButton.onTouch(x, y, 3);
                                getFreeLifeButton.onTouch(x, y, 3);
                                closeButton.onTouch(x, y, 3);
                            } else if (showInviteMenu && !GameEngine.friendsTween.isRunning()) {
                                closeButton.onTouch(x,y,3);
                                whatsappButton.onTouch(x,y,3);
                                messageButton.onTouch(x, y, 3);
                                emailButton.onTouch(x,y,3);
                                otherAppsButton.onTouch(x,y,3);
                            } else if (showFreeLifeMenu && freeLifeTween.getState() >= 1 && !showInviteMenu) {
                                inviteFriendsButton.onTouch(x, y, 3);
                                watchVideoButton.onTouch(x, y, 3);
                                closeButton.onTouch(x, y, 3);
                            } else if (showLivesPanel && showPowerupShop && shopTween.getState() >= 1) {
                                closeButton.onTouch(x, y, 3);
                                for(int nn=0;nn<3;nn++) {
                                    storeItemButtons[nn].onTouch(x, y, 3);
                                }
                            } else if(showPurchasePanel && shopTween.isDone() && !shopTween.isRunning()) {
                                closeButton.onTouch(x, y, 3);
                                for (int nn = 0; nn < 3; nn++)
                                    storeItemButtons[nn].onTouch(x, y, 3);
                            } else if (showSwipesShop && shopTween.isDone() && !shopTween.isRunning()) {
                                closeButton.onTouch(x, y, 3);
                                for (int nn = 3; nn < 6; nn++) {
                                    storeItemButtons[nn].onTouch(x, y, 3);
                                }
                            } else if(!showLivesPanel && !showPowerupShop) {

                                scorePanicButton.onTouch(x, y, 3);
                                freezingIceButton.onTouch(x, y, 3);
                                bringItDownButton.onTouch(x, y, 3);
                                fruitManiaButton.onTouch(x, y, 3);
                                freezingFruitsButton.onTouch(x, y, 3);
                                wordManiaButton.onTouch(x, y, 3);

                                classicButton.onTouch(x, y, 3);
                                reducingFruitsButton.onTouch(x, y, 3);
                                revealObjectsButton.onTouch(x, y, 3);

                                plusButtons[0].onTouch(x, y, 3);
                                plusButtons[1].onTouch(x, y, 3);
                            }
                            // A tap in the top-left corner opens the hint dialog.
                            if (x > 10 && x < 60 && y > 10 && y < 60 && !showLivesPanel && !showSwipesShop && !showPurchasePanel) {
                                // What opens is the lives panel: the 10 to 60 box surrounds the
                                // lives badge drawn at 32,32, and the open is refused while the
                                // lives panel, swipes shop or purchase panel is already up.
                                showLivesPanel = true;
                                // Resetting the tween restarts the dialog's open animation. Its
                                // buttons then stay unreachable until panelTween's state reaches
                                // 1.
                                panelTween.reset(false);
                            }
                            break;

                        case 2:

                            if (showLivesPanel && !showPurchasePanel && !showInviteMenu && !showFreeLifeMenu && panelTween.getState() >= 1) {
                                buyLifeButton.onTouch(x, y, 3);
                                getFreeLifeButton.onTouch(x, y, 3);
                                closeButton.onTouch(x, y, 3);
                            } else if(showInviteMenu && !GameEngine.friendsTween.isRunning()) {
                                closeButton.onTouch(x, y, 3);
                                whatsappButton.onTouch(x, y, 3);
                                messageButton.onTouch(x, y, 3);
                                emailButton.onTouch(x, y, 3);
                                otherAppsButton.onTouch(x, y, 3);
                            } else if (showFreeLifeMenu && freeLifeTween.getState() >= 1 && !showInviteMenu) {
                                inviteFriendsButton.onTouch(x, y, 3);
                                watchVideoButton.onTouch(x, y, 3);
                                closeButton.onTouch(x, y, 3);
                            } else if (showPurchasePanel &&shopTween.isDone() && !shopTween.isRunning()) {
                                closeButton.onTouch(x, y, 3);
                                for (int nn = 0 ; nn < 3; nn++) {
                                    storeItemButtons[nn].onTouch(x, y, 3);
                                }
                            }
                            break;

                    }

                    break;
                case 1:
                    switch (phase) {
                        case GameEngine.PLAYING:
                            if (GameEngine.levelActive) {
                                // The up pass checks the same panels in the same order as pass 0,
                                // so each button's up reaches the button that took the down.
                                if(GameEngine.continueDialogOpen && !GameEngine.dialogTween.isRunning()&&GameEngine.dialogTween.done && !showSwipesShop && !pauseMenuShown){
                                    endGameButton.onTouch(x,y,3);
                                    plusButtons[1].onTouch(x,y,3);
                                    int stage = GameEngine.getMode();
                                    switch(stage){
                                        case 6:
                                            clear3RowsButton.onTouch(x,y,3);
                                            clear4RowsButton.onTouch(x,y,3);
                                            clear5RowsButton.onTouch(x,y,3);
                                            break;

                                        case 7:
                                            fall15FruitsButton.onTouch(x,y,3);
                                            fall20FruitsButton.onTouch(x,y,3);
                                            fall30FruitsButton.onTouch(x,y,3);
                                            break;

                                        case 8:
                                            add3000ScoreButton.onTouch(x,y,3);
                                            add6000ScoreButton.onTouch(x,y,3);
                                            add9000ScoreButton.onTouch(x,y,3);
                                            break;

                                        default:
                                            add3SwipesButton.onTouch(x,y,3);
                                            add5SwipesButton.onTouch(x,y,3);
                                            add10SwipesButton.onTouch(x,y,3);
                                            break;
                                    }
                                } else if (showLivesPanel && !showPurchasePanel && !showInviteMenu && !showFreeLifeMenu && panelTween.getState() >= 1) {
                                    buyLifeButton.onTouch(x, y, 3);
                                    getFreeLifeButton.onTouch(x, y, 3);
                                    closeButton.onTouch(x, y, 3);
                                } else if (showInviteMenu && !GameEngine.friendsTween.isRunning()) {
                                    closeButton.onTouch(x, y, 3);
                                    whatsappButton.onTouch(x, y, 3);
                                    messageButton.onTouch(x, y, 3);
                                    emailButton.onTouch(x, y, 3);
                                    otherAppsButton.onTouch(x, y, 3);
                                } else if (showFreeLifeMenu && freeLifeTween.getState() >= 1 && !showInviteMenu) {
                                    inviteFriendsButton.onTouch(x, y, 3);
                                    watchVideoButton.onTouch(x, y, 3);
                                    closeButton.onTouch(x, y, 3);
                                } else if (showLivesPanel && !shopTween.isRunning() && shopTween.done && showPurchasePanel) {
                                    closeButton.onTouch(x, y, 3);
                                    for (int nn = 0; nn < 3; nn++) {
                                        storeItemButtons[nn].onTouch(x, y, 3);
                                    }
                                } else if (showSwipesShop && !shopTween.isRunning() && shopTween.done) {
                                    closeButton.onTouch(x, y, 3);
                                    for (int nn = 3; nn < 6; nn++) {
                                        storeItemButtons[nn].onTouch(x, y, 3);
                                    }
                                } else if(GameEngine.showRetryMenu){
                                    retryLeftButton.onTouch(x,y,3);
                                    retryRightButton.onTouch(x,y,3);
                                }else if(GameEngine.powerupDialogOpen && !GameEngine.dialogTween.isRunning() && GameEngine.dialogTween.isDone()){
                                    // Same rule as in pass 0: the first active power-up flag wins,
                                    // and storeItemButtons needs at least nine entries.
                                    closeButton.onTouch(x,y,3);
                                    if(GameEngine.firstPowerupActive){
                                        storeItemButtons[6].onTouch(x,y,3);
                                    }else if(GameEngine.secondPowerupActive){
                                        storeItemButtons[7].onTouch(x,y,3);
                                    }else if(GameEngine.thirdPowerupActive){
                                        storeItemButtons[8].onTouch(x,y,3);
                                    }
                                }else if (pauseMenuShown && panelTween.isDone() && !panelTween.isRunning()) {
                                    soundToggle.onTouch(x, y, 3);
                                    homeButton.onTouch(x, y, 3);
                                    retryButton.onTouch(x, y, 3);
                                } else {
                                    if (!GameEngine.inputLocked && !pauseMenuShown) {
                                        if (GameEngine.swapInProgress || GameEngine.matchInProgress || GameEngine.dropInProgress || GameEngine.shuffleInProgress || GameEngine.bonusInProgress) {
                                            // Do nothing.
                                        } else {
                                            if (!GameEngine.thirdPowerupActive && !GameEngine.firstPowerupActive) {
                                                knifeButton.onTouch(x, y, 3);
                                            }

                                            if (!GameEngine.secondPowerupActive && !GameEngine.firstPowerupActive) {
                                                magicWandButton.onTouch(x, y, 3);
                                            }
                                            if (!GameEngine.thirdPowerupActive && !GameEngine.secondPowerupActive) {
                                                genieButton.onTouch(x, y, 3);
                                            }

                                            pauseButton.onTouch(x, y, 3);
                                        }
                                    }
                                }
                            }

                            break;
                        case GameEngine.WON:
                            if (GameEngine.promptOpen) {
                                continueModeButton.onTouch(x, y, 3);
                                playNewModeButton.onTouch(x, y, 3);
                            } else {
                                homeButton.onTouch(x, y, 3);
                                retryButton.onTouch(x, y, 3);
                                nextLevelButton.onTouch(x, y, 3);
                            }

                            break;
                        case GameEngine.LOST:
                            if (showLivesPanel && !showInviteMenu && !showPurchasePanel && !showFreeLifeMenu) {
                                closeButton.onTouch(x, y, 3);
                                buyLifeButton.onTouch(x, y, 3);
                                getFreeLifeButton.onTouch(x, y, 3);
                            } else if (showInviteMenu && !GameEngine.friendsTween.isRunning()) {
                                closeButton.onTouch(x, y, 3);
                                whatsappButton.onTouch(x, y, 3);
                                messageButton.onTouch(x, y, 3);
                                emailButton.onTouch(x, y, 3);
                                otherAppsButton.onTouch(x, y, 3);
                            } else if (showFreeLifeMenu && freeLifeTween.getState() >= 1 && !showInviteMenu) {
                                inviteFriendsButton.onTouch(x, y, 3);
                                watchVideoButton.onTouch(x, y, 3);
                                closeButton.onTouch(x, y, 3);
                            } else if (showPurchasePanel) {
                                closeButton.onTouch(x, y, 3);
                                for (int nn = 0; nn < 3; nn++) {
                                    storeItemButtons[nn].onTouch(x, y, 3);
                                }
                            } else if(GameEngine.levelTween.isDone()){
                                if (GameEngine.promptOpen) {
                                    continueModeButton.onTouch(x, y, 3);
                                    playNewModeButton.onTouch(x, y, 3);
                                } else {
                                    plusButtons[0].onTouch(x, y, 3);
                                    homeButton.onTouch(x, y, 3);
                                    retryButton.onTouch(x, y, 3);
                                    if (GameData.readBoolean(GameEngine.getMode(), GameEngine.currentLevel, "SwipedFruits2v1.0.0_levellock")) {
                                        nextLevelButton.onTouch(x, y, 3);
                                    }
                                }
                            }
                            break;
                    }
                    break;
            }
        }
    }

	/**
	 * Runs for every SwipeButton built with this listener and chooses behaviour by the button's
	 * image id, so buttons sharing a drawable act the same; btn_invitefriends and btn_taptoshare
	 * share one case, and variant tells apart the tags and the plus buttons. Each click sets
	 * buttonTouched, requests a garbage collection and plays sound 0 when game sound is on.
	 */
	@Override
	public void onClick(SwipeButton buttonClicked) {

		buttonTouched = true;
		System.gc();
		if(true==IGT_GameActivity.menuPrefs.getBoolean("SwipedFruits2v1.0.0_gamesound", true)){
			playSound(0);	
		}

		int buttonId = buttonClicked.getImageId();
		switch(buttonId){

		case R.drawable.achievement_btn:
			IGT_GameActivity.getGameServices().showAchievements();
			break;

			// 10 swipes
		case R.drawable.add10swipes_btn:
			// Continue offers cost store slot 1: 3, 5 and 10 for the swipe packs, and 5, 7 and 10
			// for each of the score, row-clear and falling-fruit trios. With too little, the
			// swipes shop opens instead, its tags 3 to 5 at x i%3*82+40, that is 40, 122 and 204,
			// at y 205.
			if(IGT_GameActivity.store.read(1, 0, false)<10)//check if enough coins are not present... then show dialog to buy
			{
				closeButton.setBounds(240,125,32,32);
				int btnWidth=75;
				int btnHeight=70;
				shopTween.reset(false);
				showSwipesShop = true;
				for (int i =3;i<6;++i)
					storeItemButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);

			}else {
				// On purchase: clear bonusPending, set continueAmount, deduct the price from slot
				// 1, then apply it through the engine. continueAmount is 10, 3 and 5 for the swipe
				// packs, 1 for the score and row-clear trios, and 1, 3 and 10 for the
				// falling-fruit trio.
				GameEngine.bonusPending = 0;
				GameEngine.continueAmount = 10;
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-10, true);
				GameEngine.applyPurchase(true);

			}
			break;

			// 3 swipes	
		case R.drawable.add3swipes_btn:

			if(IGT_GameActivity.store.read(1, 0, false)<3)//check if enough coins are not present... then show dialog to buy
			{


				closeButton.setBounds(240,125,32,32);
				int btnWidth=75;
				int btnHeight=70;
				shopTween.reset(false);
				showSwipesShop = true;
				for (int i =3;i<6;++i)
					storeItemButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}else {
				GameEngine.bonusPending = 0;
				GameEngine.continueAmount = 3;
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-3, true);
				GameEngine.applyPurchase(true);
			}
			break;
			// 5 swipes
		case R.drawable.add5swipes_btn:
			if(IGT_GameActivity.store.read(1, 0, false)<5)//check if enough coins are not present... then show dialog to buy
			{
				closeButton.setBounds(240,125,32,32);
				int btnWidth=75;
				int btnHeight=70;
				shopTween.reset(false);
				showSwipesShop = true;
				for (int i =3;i<6;++i)
					storeItemButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}else {
				GameEngine.bonusPending = 0;
				// Here applyPurchase is called before the price is deducted, the reverse order of
				// the 3 and 10 swipe cases.
				GameEngine.continueAmount =5;
				GameEngine.applyPurchase(true);
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-5, true);


			}
			break;

			// buy lives / buy swipes
		case R.drawable.btn_add:
			// Variant 0 is the plus beside the lives and opens the purchase panel with tags 0 to
			// 2; variant 1 sits beside the swipes and opens the swipes shop with tags 3 to 5. Both
			// lay their tags in one row at y 205.
			switch(buttonClicked.variant){
			case 0:
				showPurchasePanel = true;
				shopTween.reset(false);
				for (int i =0;i<3;++i)
					storeItemButtons[i].setBoundsAnimated(i%3*82+40,
							205, 75, 70,
							false, 0.04f, 4, 2 , 0.2f);
				break;
			case 1:
				showSwipesShop = true;
				shopTween.reset(false);
				for (int i =3;i<6;++i)
					storeItemButtons[i].setBoundsAnimated(i%3*82+40,
							205, 75, 70,
							false, 0.04f, 4, 2 , 0.2f);
				break;
			}


			break;

		case R.drawable.btn_add3000scores:		
			// Costs 5 coins. The 3000 points are added to score only after the purchase has
			// been applied.
			if(IGT_GameActivity.store.read(1, 0, false)<5)//check if enough coins are not present... then show dialog to buy
			{
				closeButton.setBounds(240,125,32,32);
				shopTween.reset(false);
				int btnWidth=75;
				int btnHeight=70;
				showSwipesShop = true;
				for (int i =3;i<6;++i)
					storeItemButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}
			else {
				GameEngine.bonusPending = 0;
				GameEngine.continueAmount = 1;
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-5, true);
				GameEngine.applyPurchase(true);

				GameEngine.score +=3000;
			}
			break;

		case R.drawable.btn_add6000scores:
			if(IGT_GameActivity.store.read(1, 0, false)<7)//check if enough coins are not present... then show dialog to buy
			{
				closeButton.setBounds(240,125,32,32);
				int btnWidth=75;
				int btnHeight=70;
				shopTween.reset(false);
				showSwipesShop = true;
				for (int i =3;i<6;++i)
					storeItemButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}else {
				GameEngine.bonusPending = 0;
				GameEngine.continueAmount = 1;
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-7, true);
				GameEngine.applyPurchase(true);
				GameEngine.score +=6000;

			}
			break;

		case R.drawable.btn_add9000scores:
			if(IGT_GameActivity.store.read(1, 0, false)<10)//check if enough coins are not present... then show dialog to buy
			{
				closeButton.setBounds(240,125,32,32);
				int btnWidth=75;
				int btnHeight=70;
				shopTween.reset(false);
				showSwipesShop = true;
				for (int i =3;i<6;++i)
					storeItemButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}else{
				GameEngine.continueAmount =1;
				GameEngine.bonusPending = 0;
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-10, true);
				GameEngine.applyPurchase(true);
				GameEngine.score +=9000;

			}
			break;

			// help clear 3 rows
		case R.drawable.btn_clear3rows:
			if(IGT_GameActivity.store.read(1, 0, false)<5)//check if enough coins are not present... then show dialog to buy
			{
				closeButton.setBounds(240,125,32,32);
				int btnWidth=75;
				int btnHeight=70;
				shopTween.reset(false);
				showSwipesShop = true;
				for (int i =3;i<6;++i)
					storeItemButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}else {
				GameEngine.bonusPending = 0;
				GameEngine.continueAmount = 1;
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-5, true);
				GameEngine.applyPurchase(true);
				// The rows are cleared only after the purchase has been applied.
				GameEngine.clearRows(3);
			}
			break;
			// help clear 4 rows
		case R.drawable.btn_clear4rows:
			if(IGT_GameActivity.store.read(1, 0, false)<7)//check if enough coins are not present... then show dialog to buy
			{
				closeButton.setBounds(240,125,32,32);
				int btnWidth=75;
				int btnHeight=70;
				shopTween.reset(false);
				showSwipesShop = true;
				for (int i =3;i<6;++i)
					storeItemButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}else {

				GameEngine.continueAmount = 1;
				GameEngine.bonusPending = 0;
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-7, true);
				GameEngine.applyPurchase(true);

				GameEngine.clearRows(4);
			}
			break;

			// help clear 5 rows
		case R.drawable.btn_clear5rows:
			if(IGT_GameActivity.store.read(1, 0, false)<10)//check if enough coins are not present... then show dialog to buy
			{
				closeButton.setBounds(240,125,32,32);
				int btnWidth=75;
				int btnHeight=70;
				shopTween.reset(false);
				showSwipesShop = true;
				for (int i =3;i<6;++i)
					storeItemButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}else {

				GameEngine.bonusPending = 0;
				GameEngine.continueAmount = 1;
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-10, true);
				GameEngine.applyPurchase(true);

				GameEngine.clearRows(5);
			}
			break;

		// reset(true) starts panelTween's close.
		case R.drawable.btn_continue_current_mode:
			panelTween.reset(true);
			break;

		case R.drawable.btn_email2:
			// The byte passed to share picks the channel index: 4 here, 0 for btn_message, 2 for
			// btn_whatsapp and 5 for btn_others. drawInviteMenu reads the status for 4, 0 and 2
			// under the matching buttons.
			if (null!=IGT_GameActivity.shareHelper)
				IGT_GameActivity.shareHelper.share(appContext,"",(byte) 4, "#SwipedFruits2");
			break;

			// 	help fall 15 fruits
		case R.drawable.btn_fall15fruits:

			if(IGT_GameActivity.store.read(1, 0, false)<5)//check if enough coins are not present... then show dialog to buy
			{
				closeButton.setBounds(240,125,32,32);
				int btnWidth=75;
				int btnHeight=70;
				shopTween.reset(false);
				showSwipesShop = true;
				for (int i =3;i<6;++i)
					storeItemButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}else {
				GameEngine.bonusPending = 0;
				GameEngine.continueAmount = 1;
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-5, true);
				GameEngine.applyPurchase(true);
				GameEngine.spawnFruits(15);
			}
			break;
			// help fall 20 fruits
		case R.drawable.btn_fall20fruits:
			if(IGT_GameActivity.store.read(1, 0, false)<7)//check if enough coins are not present... then show dialog to buy
			{
				closeButton.setBounds(240,125,32,32);
				int btnWidth=75;
				int btnHeight=70;
				shopTween.reset(false);
				showSwipesShop = true;
				for (int i =3;i<6;++i)
					storeItemButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}else {
				GameEngine.bonusPending = 0;
				GameEngine.continueAmount = 3;
				GameEngine.applyPurchase(true);
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-7, true);
				GameEngine.spawnFruits(20);
			}
			break;
			// help fall 30 fruits
		case R.drawable.btn_fall30fruits:
			if(IGT_GameActivity.store.read(1, 0, false)<10)//check if enough coins are not present... then show dialog to buy
			{
				closeButton.setBounds(240,125,32,32);
				int btnWidth=75;
				int btnHeight=70;
				shopTween.reset(false);
				showSwipesShop = true;
				for (int i =3;i<6;++i)
					storeItemButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}else {
				GameEngine.bonusPending = 0;
				GameEngine.continueAmount = 10;
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-10, true);
				GameEngine.applyPurchase(true);
				GameEngine.spawnFruits(30);
			}
			break;

		case R.drawable.btn_gamemodes:
			// Help image screens: 5 shows the modes image and 6 the gameplay image, with the
			// scroll reset first.
			setMenuMode(5);
			resetAnimation();
			break;

		case R.drawable.btn_gameplay:
			setMenuMode(6);
			resetAnimation();
			break;

			//Genie
		case R.drawable.btn_genie:
			// Tapping the genie while it is active turns it off, sets genieTimer to 6 and, if its
			// hint flag is still set, starts the hint tween closing.
			if(GameEngine.firstPowerupActive){
				GameEngine.firstPowerupActive=false;
				GameEngine.genieHint = false;
				GameEngine.genieTimer = 6f;
				if(GameData.readFlag(2, "SwipedFruits2v1.0.0_specialpowerhint", true)){
					GameEngine.genieHintTween.reset(true);
				}
				return;
			}else{

				GameEngine.firstPowerupActive=true;
				// With none in store slot 2 the item dialog opens: tag 6 at x 122.5, which centres
				// the 75-wide tag on x 160 of the 320 design width, with the engine timers frozen
				// as in openPauseMenu. firstPowerupActive stays true, which is how routeTouch
				// knows to offer tag 6.
				if(IGT_GameActivity.store.read(2, 0, false)<=0)
				{
					storeItemButtons[6].setBoundsAnimated(122.5f, 260,
							75, 70,
							false, 0.04f, 4, 2 , 0.2f);	
					ScaledBitmapCache.loadBitmapScaled(R.drawable.genie_1024x128, 1, 8, 64, 64, false);
					GameEngine.powerupDialogOpen = true;
					GameEngine.dialogTween.reset(false);
					GameEngine.timerStart =GameEngine.clockNow-( GameEngine.clockNow -GameEngine.timerStart);
					GameEngine.timerEnd =GameEngine.clockNow-( GameEngine.clockNow -GameEngine.timerStart);
					GameEngine.powerupRunning = true;
					return;
				}else{

					if(GameData.readFlag(2, "SwipedFruits2v1.0.0_specialpowerhint", true)){
						GameEngine.genieHintTween.reset(false);
					}
					// With stock, the genie starts at once: its timer resets, the ended flag is
					// set, and its sprite sheets are loaded.
					GameEngine.genieTimer=0f;
					GameEngine.genieEnded =true;
					ScaledBitmapCache.loadBitmapScaled(R.drawable.scatteringstars, 4, 4, 64, 64, false);
					ScaledBitmapCache.loadBitmapScaled(R.drawable.genie_1024x128, 1, 8, 64, 64, false);
					GameEngine.hintShown=false;

				}
			}
			break;

		case R.drawable.btn_getextralives:
			// Opens the purchase panel over the lives panel; resetting freeLifeTween as well keeps
			// the free life menu from animating at the same time.
			showPurchasePanel = true;
			shopTween.reset(false);
			freeLifeTween.reset(false);
			for (int i =0;i<3;++i)
				storeItemButtons[i].setBoundsAnimated(i%3*82+40,
						205, 75, 70,
						false, 0.04f, 4, 2 , 0.2f);
			break;

			// Free Life
		case R.drawable.btn_getfreelife:
			// The two choices sit side by side, 110 wide from x 50 and x 160, so together they
			// span 50 to 270 around x 160. A reward video is requested now so it may be ready when
			// the menu settles.
			showFreeLifeMenu = true;
			freeLifeTween.reset(false);
			inviteFriendsButton.setBoundsAnimated(50, 200,
					110, 76,
					true, 0.15f, 15, 2 , 0.2f);

			watchVideoButton.setBoundsAnimated(160, 200,
					110, 76,
					true, 0.15f, 15, 2 , 0.2f);

			ScaledBitmapCache.loadBitmapScaled(R.drawable.share_getlife, 1, 2, 86, 26, false);
			IGT_Ad_RewardVideoAdManager.cacheRewardVideo();
			break;

		case R.drawable.btn_howtoplay:
			// Starts stage 9 at level 0 with a target of 15 plus a random offset, then switches
			// straight to play in the PLAYING phase.
			GameEngine.menuTween.reset(false);
			GameEngine.setMode(9);
			GameEngine.setLevel(0);
			GameEngine.targetCount = GameEngine.randomInt(4) + 15;
			GameEngine.startLevel(true);
			setMode(1);
			GameEngine.setPhase(GameEngine.PLAYING);
			break;

			// invite to play / tap to share: opens the share dialog
		case R.drawable.btn_invitefriends:
		case R.drawable.btn_taptoshare:
			showInviteMenu = true;
			GameEngine.friendsTween.reset(false);
			ScaledBitmapCache.loadBitmapScaled(R.drawable.share_getlife, 1, 2, 86, 26, false);
			layoutInviteButtons();
			break;

			// Knife
		case R.drawable.btn_knife:
			// The knife turns off only once knifeTimer has reached 4; a tap before that takes the
			// activation path again.
			if(GameEngine.secondPowerupActive && GameEngine.knifeTimer >=4){
				GameEngine.secondPowerupActive=false;
				GameEngine.knifeMode = false;
				GameEngine.knifeTimer = 6f;
				if(GameData.readFlag(3, "SwipedFruits2v1.0.0_specialpowerhint", true)){
					GameEngine.genieHintTween.reset(true);
				}
				return;
			}else{
				GameEngine.secondPowerupActive=true;

				// Same flow as the genie, using store slot 3 and tag 7.
				if(IGT_GameActivity.store.read(3, 0, false)<=0)
				{
					{
						storeItemButtons[7].setBoundsAnimated(122.5f, 260,
								75, 70,
								false, 0.04f, 4, 2 , 0.2f);	
						GameEngine.powerupDialogOpen = true;
						ScaledBitmapCache.loadBitmap(R.drawable.knife2_128x128, 64, 64, false);
						GameEngine.dialogTween.reset(false);
						GameEngine.timerStart =GameEngine.clockNow-( GameEngine.clockNow -GameEngine.timerStart);
						GameEngine.timerEnd =GameEngine.clockNow-( GameEngine.clockNow -GameEngine.timerStart);
						GameEngine.powerupRunning = true;

					}
					return;
				}else {
					if(GameData.readFlag(3, "SwipedFruits2v1.0.0_specialpowerhint", true)){
						GameEngine.genieHintTween.reset(false);
					}
					ScaledBitmapCache.loadBitmap(R.drawable.knife2_128x128, 64, 64, false);
					ScaledBitmapCache.loadBitmapScaled(R.drawable.sliced, 8, 1, 40, 40, false);
					GameEngine.knifeMode = true;
					// The knife starts at the centre of the 320 by 480 design space.
					GameEngine.knifeX = 160;
					GameEngine.knifeY = 240;

				}


				GameEngine.hintShown=false;
			}
			break;

		case R.drawable.btn_later:
			panelTween.reset(true);
			break;

		case R.drawable.btn_magicwand:
			// Same pattern for the wand with store slot 4 and tag 8; with stock it reuses knifeX
			// and knifeY, starting at the screen centre.
			if(GameEngine.thirdPowerupActive){
				GameEngine.thirdPowerupActive=false;
				GameEngine.wandMode = false;
				GameEngine.wandTimer = 6f;
				if(GameData.readFlag(4, "SwipedFruits2v1.0.0_specialpowerhint", true)){
					GameEngine.genieHintTween.reset(true);
				}
				return;

			}else{
				GameEngine.thirdPowerupActive=true;

				if(IGT_GameActivity.store.read(4, 0, false)<=0)
				{
					{
						GameEngine.powerupDialogOpen = true;
						GameEngine.dialogTween.reset(false);
						ScaledBitmapCache.loadBitmapScaled(R.drawable.magicwand2_2f, 2, 1, 128, 80, false);
						GameEngine.timerStart =GameEngine.clockNow-( GameEngine.clockNow -GameEngine.timerStart);
						GameEngine.timerEnd =GameEngine.clockNow-( GameEngine.clockNow -GameEngine.timerStart);
						GameEngine.powerupRunning = true;
						GameEngine.wandReady = true;
					}
					storeItemButtons[8].setBoundsAnimated(122.5f, 260,
							75, 70,
							false, 0.04f, 4, 2 , 0.2f);	
					return;
				}else{

					if(GameData.readFlag(4, "SwipedFruits2v1.0.0_specialpowerhint", true)){
						GameEngine.genieHintTween.reset(false);
					}
					GameEngine.wandMode = true;
					GameEngine.knifeX = 160;
					GameEngine.knifeY = 240;
					ScaledBitmapCache.loadBitmapScaled(R.drawable.magicwand2_2f, 2, 1, 128, 80, false);
					ScaledBitmapCache.loadBitmapScaled(R.drawable.scatteringstars, 4, 4, 64, 64, false);

				}


				GameEngine.hintShown=false;
			}
			break;

		case R.drawable.btn_message:
			if (null!=IGT_GameActivity.shareHelper)
				IGT_GameActivity.shareHelper.share(appContext,"",(byte) 0, "#SwipedFruits2");
			break;

			// close button on dialogs
		case R.drawable.close2_btn:
			// Close goes to the first open dialog in this order: any shop, the invite menu, the
			// free life menu, settings or help, the lives panel, then the engine prompt. Each
			// tween is reset only when idle, so a second tap during a close does not restart it.
			if((true==showPowerupShop || true==showPurchasePanel  || true==showSwipesShop) && !shopTween.isRunning()){
				shopTween.reset(true);
			}else if(showInviteMenu && !GameEngine.friendsTween.isRunning()){
				GameEngine.friendsTween.reset(true);
			}else if(showFreeLifeMenu && !freeLifeTween.isRunning()){
				freeLifeTween.reset(true);
			}else if((true==showSettingsMenu || true==showHelpMenu) && !panelTween.isRunning()){
				panelTween.reset(true);
			}else if(GameView.showLivesPanel && !panelTween.isRunning()){
				panelTween.reset(true);
			}else if(GameEngine.promptOpen){
				GameEngine.promptOpen = false;
			}
			// In play, shopTween is also sent closing, and an open power item dialog is closed
			// through dialogTween.
			if(1 == getMode() && GameEngine.getPhase()==GameEngine.PLAYING){
				shopTween.reset(true);
			}
			if(GameEngine.powerupDialogOpen && 1 == getMode() ){
				GameEngine.dialogTween.reset(true);
			}
			break;

		case R.drawable.endgame_btn:
			GameEngine.gameEnded = true;
			GameEngine.dialogTween.reset(true);
			break;

		case R.drawable.leaderboard_btn:
			IGT_GameActivity.getGameServices().showLeaderboard();
			break;

		case R.drawable.mainmenu2_btn:
			// Returns to ModeScreen: the mode is reloaded there with the completion result before
			// the flag is cleared.
			levelResultShown = false;
			if(null != manager){
				manager.loadMode(GameEngine.getMode(), GameEngine.levelCompleted, false);
			}
			GameEngine.levelCompleted = false;
			setMenuMode(2);
			setMode(0);
			break;

		case R.drawable.nextlevel_btn:
			// Without lives, the lives panel opens instead of advancing.
			if(IGT_GameActivity.store.read(0, 0, false)<=0)
			{
				GameView.showLivesPanel = true;
				levelResultShown = false;
				panelTween.reset(false);
				return;
			}
			manager.loadMode(GameEngine.getMode(), GameEngine.levelCompleted, false);
			setMenuMode(2);
			setMode(0);
			GameEngine.levelCompleted = false;
			GameEngine.levelCompleteEffect.stop();
			break;

		case R.drawable.pause_btn:
			{
				// Pausing is refused while input is locked, while the intro is at steps 0 to 7, or
				// outside the PLAYING phase.
				if(GameEngine.inputLocked)
					return;
				int step = GameEngine.introStep;
				// no pausing during the start sequence
				if(step >= 0 && step <= 7)
					return;
				if(GameEngine.getPhase() != GameEngine.PLAYING)
					return;
				panelTween.reset(false);
				soundToggle.setBoundsAnimated(20, 312, 50, 50, true, 0.1f, 10, 2 , 0.2f);
				retryButton.setBoundsAnimated(85, 352, 50, 50, true, 0.1f, 10, 3 , 0.15f);
				homeButton.setBoundsAnimated(117, 420, 50, 50, true, 0.1f, 10, 4 , 0.15f);
				openPauseMenu();
			}
			break;

		case R.drawable.retry_btn:
			levelResultShown = false;
			// After a win, a retry needs a life and restarts at once. During play it opens the
			// retry dialog instead. After a loss the level restarts only while retryUsed is false.
			if(GameEngine.getPhase() == GameEngine.WON){
				if(IGT_GameActivity.store.read(0, 0, false)<=0)
				{
					GameView.showLivesPanel = true;
					levelResultShown = false;
					panelTween.reset(false);
					return;
				}
				GameEngine.startLevel(true);
				GameEngine.setPhase(GameEngine.PLAYING);
			}else{
				if(GameEngine.getPhase() != GameEngine.LOST){
					GameEngine.showRetryMenu = true;
					retryRightButton.setBoundsAnimated(185, 300, 102, 40, true, 0.15f, 15, 3 , 0.2f);
					retryLeftButton.setBoundsAnimated(30, 300, 102, 40, true, 0.15f, 15, 3 , 0.2f);
					return;
				}
				if(!GameEngine.retryUsed){
					if(IGT_GameActivity.store.read(0, 0, false)<=0)
					{
						GameView.showLivesPanel = true;
						levelResultShown = false;
						panelTween.reset(false);
						return;
					}
					GameEngine.startLevel(true);
					GameEngine.retryUsed = true;
				}
			}
			// Dropping to 11 starts the refill timer, as in consumeLifeAndCache.
			if(IGT_GameActivity.store.read(0, 0, false)==11){//if user was not having remaining lives, time starts ticking
				IGT_GameActivity.menuPrefsEditor.putLong("SwipedFruits2v1.0.0_GameLifeTime", System.currentTimeMillis());
				IGT_GameActivity.menuPrefsEditor.commit();
			}
			break;

		case R.drawable.sf2_settings_btn:
			// Settings: the toggles move to x 190 at y 180 and 250, matching the disable overlays
			// drawSettingsMenu draws at their centres, 215,205 and 215,275.
			showSettingsMenu = true;
			closeButton.setBounds(245,150,32,32);
			soundToggle.setBoundsAnimated(190, 180, 50, 50, true, 0.1f, 10, 2 , 0.2f);
			notificationToggle.setBoundsAnimated(190, 250, 50, 50, true, 0.1f, 10, 2 , 0.2f);
			panelTween.reset(false);
			ScaledBitmapCache.loadBitmap(R.drawable.disable_btn, 30, 30, false);
			break;

		case R.drawable.sf2_store_btn:
			{
				// Opens the full shop with all nine tags in the 3 by 3 grid used by createButtons,
				// and loads the three power icons drawn by drawPowerupShop.
				shopTween.reset(false);
				showPowerupShop = true;
				int col = 0;
				int row = 0;
				// three items per row
				for (int i = 0; i < 9; i++) {
					if (col >= 3) {
						row++;
						col = 0;
					}
					col++;
					storeItemButtons[i].setBoundsAnimated(i%3*82+40, row*95+105, 75, 70,
							false, 0.04f, 4, 2 , 0.2f);
				}
				closeButton.setBounds(240,60,32,32);
				ScaledBitmapCache.loadBitmap(R.drawable.knife2_128x128, 64, 64, false);
				ScaledBitmapCache.loadBitmapScaled(R.drawable.magicwand2_2f, 2, 1, 128, 80, false);
				ScaledBitmapCache.loadBitmapScaled(R.drawable.genie_1024x128, 1, 8, 64, 64, false);
			}
			break;

			// store item purchase
		case R.drawable.tag:
			// variant selects the product id and the screen name that is tracked. The purchase
			// only starts when billing is ready and the helper exists, but adsHidePending is set
			// either way.
			switch(buttonClicked.variant){
			case 0:
				if(IGT_GameActivity.billingReady && null!=StoreManager.getInstance().iabHelper){
					StoreManager.getInstance().iabHelper.launchPurchase("com.ralrozo.an.sf250lives");
				}
				if(0== getMode()){
					if(0==getMenuMode()){
						IGT_GameActivity.trackScreen("Life20 - HomeScr");
					}else if(1==getMenuMode()){
						IGT_GameActivity.trackScreen("Life20 - ModeScr");
					}
				}else if(1== getMode()){
					IGT_GameActivity.trackScreen("Life20 - Retry");
				}
				break;
			case 1:
				if(IGT_GameActivity.billingReady && null!=StoreManager.getInstance().iabHelper){
					StoreManager.getInstance().iabHelper.launchPurchase("com.ralrozo.an.sf2120lives");
				}
				if(0== getMode()){
					if(0==getMenuMode()){
						IGT_GameActivity.trackScreen("Life50 - HomeScr");
					}else if(1==getMenuMode()){
						IGT_GameActivity.trackScreen("Life50 - ModeScr");
					}
				}else if(1== getMode()){
					IGT_GameActivity.trackScreen("Life50 - Retry");
				}
				break;
			case 2:
				if(IGT_GameActivity.billingReady && null!=StoreManager.getInstance().iabHelper){
					StoreManager.getInstance().iabHelper.launchPurchase("com.ralrozo.an.sf2200lives");
				}
				if(0== getMode()){
					if(0==getMenuMode()){
						IGT_GameActivity.trackScreen("Life100 - HomeScr");
					}else if(1==getMenuMode()){
						IGT_GameActivity.trackScreen("Life100 - ModeScr");
					}
				}else if(1== getMode()){
					IGT_GameActivity.trackScreen("Life100 - Retry");
				}
				break;
			case 3:
				if(IGT_GameActivity.billingReady && null!=StoreManager.getInstance().iabHelper){
					StoreManager.getInstance().iabHelper.launchPurchase("com.ralrozo.an.sf250swipes");
				}
				if(0== getMode()){
					if(0==getMenuMode()){
						IGT_GameActivity.trackScreen("Swipe50 - HomeScr");
					}else if(1==getMenuMode()){
						IGT_GameActivity.trackScreen("Swipe50 - ModeScr");
					}
				}else if(1== getMode()){
					IGT_GameActivity.trackScreen("Swipe50 - GameOverScr");
				}
				break;
			case 4:
				if(IGT_GameActivity.billingReady && null!=StoreManager.getInstance().iabHelper){
					StoreManager.getInstance().iabHelper.launchPurchase("com.ralrozo.an.sf2120swipes");
				}
				if(0== getMode()){
					if(0==getMenuMode()){
						IGT_GameActivity.trackScreen("Swipe120 - HomeScr");
					}else if(1==getMenuMode()){
						IGT_GameActivity.trackScreen("Swipe120 - ModeScr");
					}
				}else if(1== getMode()){
					IGT_GameActivity.trackScreen("Swipe120 - GameOverScr");
				}
				break;
			case 5:
				if(IGT_GameActivity.billingReady && null!=StoreManager.getInstance().iabHelper){
					StoreManager.getInstance().iabHelper.launchPurchase("com.ralrozo.an.sf2200swipes");
				}
				if(0== getMode()){
					if(0==getMenuMode()){
						IGT_GameActivity.trackScreen("Swipe200 - HomeScr");
					}else if(1==getMenuMode()){
						IGT_GameActivity.trackScreen("Swipe200 - ModeScr");
					}
				}else if(1== getMode()){
					IGT_GameActivity.trackScreen("Swipe200 - GameOverScr");
				}
				break;
			case 6:
				if(IGT_GameActivity.billingReady && null!=StoreManager.getInstance().iabHelper){
					StoreManager.getInstance().iabHelper.launchPurchase("com.ralrozo.an.sf210genies");
				}
				if(0== getMode()){
					IGT_GameActivity.trackScreen("Genie - HomeScr");
				}else if(1== getMode()){
					IGT_GameActivity.trackScreen("Genie - GameScr");
				}
				break;
			case 7:
				if(IGT_GameActivity.billingReady && null!=StoreManager.getInstance().iabHelper){
					StoreManager.getInstance().iabHelper.launchPurchase("com.ralrozo.an.sf10knives");
				}
				if(0== getMode()){
					IGT_GameActivity.trackScreen("Knife - HomeScr");
				}else if(1== getMode()){
					IGT_GameActivity.trackScreen("Knife - GameScr");
				}
				break;
			case 8:
				if(IGT_GameActivity.billingReady && null!=StoreManager.getInstance().iabHelper){
					StoreManager.getInstance().iabHelper.launchPurchase("com.ralrozo.an.sf210magicwands");
				}
				if(0== getMode()){
					IGT_GameActivity.trackScreen("MWand - HomeScr");
				}else if(1== getMode()){
					IGT_GameActivity.trackScreen("MWand - GameScr");
				}
				break;
			}
			// adsHidePending is consumed by a shop draw once a purchase exists, or cleared when
			// that shop closes.
			adsHidePending = true;

			break;

		case R.drawable.btn_others:
			if (null!=IGT_GameActivity.shareHelper)
				IGT_GameActivity.shareHelper.share(appContext,"",(byte) 5, "#SwipedFruits2");
			break;

			// Play Mode
		case R.drawable.btn_play_new_mode:
			// Closes the prompt and goes to the modes screen.
			GameEngine.promptOpen = false;
			setMode(0);
			setMenuMode(1);
			break;

			// rate it button
		case R.drawable.btn_rateit:
			// Opens the app's store page through a market URI built from the package name, and
			// saves 3 as the rate ask count.
			openUrl("market://details?id="+appContext.getPackageName());
			IGT_GameActivity.menuPrefsEditor.putInt("SwipedFruits2v1.0.0_rataitaskcount",3).commit();					
			break;

			// Retry
		case R.drawable.btn_retry:
			// Retry from the retry dialog: without lives the lives panel opens. When an attempt is
			// recorded, one life is spent and the attempt count stored for level currentLevel - 1
			// goes up by one before the level restarts.
			if(IGT_GameActivity.store.read(0, 0, false)<=0)//check if enough lives are not present... then show dialog to buy
			{
				GameView.showLivesPanel = true;
				levelResultShown = false;
				panelTween.reset(false);
				return;
			}

			if(GameEngine.attemptRecorded){
				consumeLifeAndCache();
				GameData.writeIntKeyed(GameEngine.getMode(), GameEngine.currentLevel - 1,
						GameData.readInt(GameEngine.getMode(), GameEngine.currentLevel - 1,
								"SwipedFruits2v1.0.0_levnoofattempts", 0) + 1,
						"SwipedFruits2v1.0.0_levnoofattempts");
				GameEngine.attemptRecorded = false;
			}

			GameEngine.startLevel(true);
			GameEngine.setPhase(GameEngine.PLAYING);
			GameEngine.menuTween.reset(true);
			GameEngine.showRetryMenu=false;

			if(IGT_GameActivity.store.read(0, 0, false)==11){//if user was not having remaining lives, time starts ticking
				IGT_GameActivity.menuPrefsEditor.putLong("SwipedFruits2v1.0.0_GameLifeTime", System.currentTimeMillis());
				IGT_GameActivity.menuPrefsEditor.commit();
			}


			break;

			// Cancel retry dialog
		case R.drawable.btn_retrycancel:
			// Cancelling clears the dialog and the pending continue state and stamps resumeTime
			// with this frame's time.
			GameEngine.showRetryMenu=false;
			GameEngine.bonusPending=0;
			GameView.retryPending = false;
			GameEngine.powerupRunning = false;
			GameEngine.wandReady = false;
			GameEngine.resumeTime = GameView.frameTime;

			break;

		case R.drawable.btn_watchvideo:
			// A video plays only with a connection and a loaded video; when none is ready, a new
			// one is requested for later.
			if(!Ad_Handler.hasInternetConn(appContext)){
				ToastMessage.show("No internet connection",2000);
				break;
			}
			if(!IGT_Ad_RewardVideoAdManager.isRewardVideoAvailable()){
				ToastMessage.show("No video available, check later",2000);
				IGT_Ad_RewardVideoAdManager.cacheRewardVideo();
				break;
			}
			IGT_Ad_RewardVideoAdManager.ShowRewardVideo();
			break;

		case R.drawable.btn_whatsapp:
			if (null!=IGT_GameActivity.shareHelper)
				IGT_GameActivity.shareHelper.share(appContext,"",(byte) 2, "#SwipedFruits2");
			break;

		case R.drawable.btnm_bringitdown:
			// Each mode button checks its own modelockstats flag, using the same index it passes
			// to loadMode, which is also its position in drawModeList's array. Locked modes show a
			// toast naming the mode to play; unlocked ones need at least one life, else the lives
			// panel opens.
			if(true== GameData.readFlag(5, "SwipedFruits2v1.0.0_modelockstats", false)){
				GameView.showLivesPanel = false;
				if(IGT_GameActivity.store.read(0, 0, false)<=0)//check if enough lives are not present... then show dialog to buy
				{
					GameView.showLivesPanel = true;
					panelTween.reset(false);
					shopTween.reset(false);
					return;
				}
				manager.loadMode(5,false,true);
			}else{
				ToastMessage.show("To unlock complete 18 levels in REVEAL IT",2000);
				return;
			}
			break;

			// Play classic
		case R.drawable.btnm_classic:
			// Classic has no lock check; it only needs a life.
			GameView.showLivesPanel = false;
			if(IGT_GameActivity.store.read(0, 0, false)<=0)//check if enough lives are not present... then show dialog to buy
			{
				GameView.showLivesPanel = true;
				panelTween.reset(false);
				shopTween.reset(false);
				return;
			}
			manager.loadMode(0,false,true);
			break;

			// Play ice fruits
		case R.drawable.btnm_freezingfruits:
			if(true== GameData.readFlag(6, "SwipedFruits2v1.0.0_modelockstats", false)){
				GameView.showLivesPanel = false;
				if(IGT_GameActivity.store.read(0, 0, false)<=0)//check if enough lives are not present... then show dialog to buy
				{
					GameView.showLivesPanel = true;
					panelTween.reset(false);
					shopTween.reset(false);
					return;
				}
				manager.loadMode(6,false,true);
			}else{
				ToastMessage.show("To unlock complete 15 levels in BRING IT DOWN",2000);
				return;
			}
			break;

			// Play ice mode
		case R.drawable.btnm_freezingice:
			if(true== GameData.readFlag(1, "SwipedFruits2v1.0.0_modelockstats", false)){
				GameView.showLivesPanel = false;
				if(IGT_GameActivity.store.read(0, 0, false)<=0)//check if enough lives are not present... then show dialog to buy
				{
					GameView.showLivesPanel = true;
					panelTween.reset(false);
					shopTween.reset(false);
					return;
				}


				manager.loadMode(1,false,true);
			}else{
				ToastMessage.show("To unlock complete 9 levels in CLASSIC",2000);
				return;
			}
			break;

			// Play FruitMania
		case R.drawable.btnm_fruitmania:
			if(true== GameData.readFlag(3, "SwipedFruits2v1.0.0_modelockstats", false)){
				GameView.showLivesPanel = false;
				if(IGT_GameActivity.store.read(0, 0, false)<=0)//check if enough lives are not present... then show dialog to buy
				{
					GameView.showLivesPanel = true;
					panelTween.reset(false);
					shopTween.reset(false);
					return;
				}
				manager.loadMode(3,false,true);
			}else{
				ToastMessage.show("To unlock complete 18 levels in WORD MANIA",2000);
				return;
			}
			break;

		case R.drawable.btnm_reducingfruits:
			if(true== GameData.readFlag(7, "SwipedFruits2v1.0.0_modelockstats", false)){
				GameView.showLivesPanel = false;
				if(IGT_GameActivity.store.read(0, 0, false)<=0)//check if enough lives are not present... then show dialog to buy
				{
					GameView.showLivesPanel = true;
					panelTween.reset(false);
					shopTween.reset(false);
					return;
				}
				manager.loadMode(7,false,true);
			}else{
				ToastMessage.show("To unlock complete 15 levels in FREEZING FRUITS",2000);
				return;
			}
			break;

			// Play RevealObjects
		case R.drawable.btnm_revealobjects:
			if(true== GameData.readFlag(4, "SwipedFruits2v1.0.0_modelockstats", false)){
				GameView.showLivesPanel = false;
				if(IGT_GameActivity.store.read(0, 0, false)<=0)//check if enough lives are not present... then show dialog to buy
				{
					GameView.showLivesPanel = true;
					panelTween.reset(false);
					shopTween.reset(false);
					return;
				}
				manager.loadMode(4,false,true);
			}else{
				ToastMessage.show("To unlock complete 12 levels in Fruit MANIA",2000);
				return;
			}
			break;

		case R.drawable.btnm_scorepanic:
			if(true== GameData.readFlag(8, "SwipedFruits2v1.0.0_modelockstats", false)){
				GameView.showLivesPanel = false;
				if(IGT_GameActivity.store.read(0, 0, false)<=0)//check if enough lives are not present... then show dialog to buy
				{
					GameView.showLivesPanel = true;
					panelTween.reset(false);
					shopTween.reset(false);
					return;
				}
				manager.loadMode(8,false,true);
			}else{
				ToastMessage.show("To unlock complete 15 levels in REDUCING FRUITS",2000);
				return;
			}
			break;

			// Play WordMania
		case R.drawable.btnm_wordmania:
			if(true== GameData.readFlag(2, "SwipedFruits2v1.0.0_modelockstats", false)){
				GameView.showLivesPanel = false;
				if(IGT_GameActivity.store.read(0, 0, false)<=0)//check if enough lives are not present... then show dialog to buy
				{
					GameView.showLivesPanel = true;
					panelTween.reset(false);
					shopTween.reset(false);
					return;
				}
				manager.loadMode(2,false,true);
			}else{
				ToastMessage.show("To unlock complete 12 levels in FROZEN FRUITS",2000);
				return;
			}
			break;

		case R.drawable.sf2_about_btn:
			// About screen: the close button moves up and the credits start at y 308.
			setMenuMode(7);
			closeButton.setBounds(240,69,32,32);
			aboutScrollY = 308;
			break;

			// Help icon shows help dialog
		case R.drawable.sf2_help_btn:
			// The three help buttons restart their entry animation each time the panel opens.
			showHelpMenu = true;
			howToPlayButton.setBoundsAnimated(96, 150, 128, 50, true, 0.1f, 10, 2 , 0.2f);
			gameModesButton.setBoundsAnimated(96, 215, 128, 50, true, 0.1f, 10, 2 , 0.2f);
			gameplayButton.setBoundsAnimated(96, 280, 128, 50, true, 0.1f, 10, 2 , 0.2f);
			panelTween.reset(false);
			break;

			// more games button
		case R.drawable.sf2_moregames:
			MoreGamesPopup.show();
			break;

		case R.drawable.sf2_play_btn:
			// Goes to the modes screen; handleState does its loading on the next frame.
			setMenuMode(1);
			break;

		default:
			break;
		}

	}


	@Override
	public void onToggle(SwipeButton buttonClicked, boolean isActivated) {
		// Flips the stored preference rather than reading isActivated, so the preference stays the
		// single source of truth. Sound 0 plays if sound was on before the flip.
		int buttonId = buttonClicked.getImageId();

		//Play Sound
		if(IGT_GameActivity.menuPrefs.getBoolean("SwipedFruits2v1.0.0_gamesound", true)){
			playSound(0);	
		}

		switch(buttonId){

		case R.drawable.btn_notification:
			if(IGT_GameActivity.menuPrefs.getBoolean("SwipedFruits2v1.0.0_notification", true)){
				IGT_GameActivity.menuPrefsEditor.putBoolean("SwipedFruits2v1.0.0_notification", false).commit();
			}else{
				IGT_GameActivity.menuPrefsEditor.putBoolean("SwipedFruits2v1.0.0_notification",true).commit();
			}

			// Both schedulers cancel first and only set alarms when notifications are on, so
			// turning them off clears all three alarms and turning them on sets them again.
			scheduleLifeNotifications(appContext);
			scheduleLifeNotification(appContext);
			break;



		case R.drawable.gamesound_btn:
			if(IGT_GameActivity.menuPrefs.getBoolean("SwipedFruits2v1.0.0_gamesound", true)){
				IGT_GameActivity.menuPrefsEditor.putBoolean("SwipedFruits2v1.0.0_gamesound", false).commit();
				GameEngine.soundOn = false;
			}else{
				IGT_GameActivity.menuPrefsEditor.putBoolean("SwipedFruits2v1.0.0_gamesound",true).commit();
				GameEngine.soundOn = true;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Opens the link in whatever activity handles ACTION_VIEW; with none available the exception
	 * is caught and printed.
	 */
	public void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, 
				Uri.parse(url));
		try {
			appContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace(); // no app for the link
		}
	}

	/**
	 * Frees the about screen's images; handleState calls it when going home.
	 */
	public void releaseImages(){
		ScaledBitmapCache.recycleBitmap(R.drawable.modebg_hd);		
		ScaledBitmapCache.recycleBitmap(R.drawable.about_txt_hd);		
	}

	@Override
	public void onShared(int value) {
		//Increment lives
		int lifeCount = IGT_GameActivity.store.read(0, 0, false);
		// Adds the share reward with no cap at 12, then reschedules the full-lives alarm.
		IGT_GameActivity.store.write(0, lifeCount+value, true);
		scheduleLifeNotification(appContext);
	}

	@Override
	public void IntsAdDisplayed() {
	}

	// Lives panel: remaining lives and the time until the next one.
	private void drawLivesPanel(Canvas canvas) {
		// Holds the unlock label cycle at its start while the panel is up.
		unlockLabelCycleStart = frameTime;
		
		int remainingLives = IGT_GameActivity.store.read(0, 0, false);


		// Dims the whole screen at alpha 170, even while the panel closes.
		canvas.drawColor(Color.argb(170, 0,0,0));
		
		float offset = 0;
		if (panelTween.isRunning()) {


			// Closing runs from 45 back to -400, sliding the panel up off screen; once done,
			// showLivesPanel clears.
			offset  = panelTween.stepBack(45, -400, 3);
			if (panelTween.isDone())  {
				showLivesPanel = false;

			}

		}
		else {
			if (suppressPanelOpen) {
				return;
			}
			

			// Opening slides from -400 down to 45 with an overshoot. The panel top is 40 + offset,
			// so at 45 it spans y 85 to 395.
			offset  = panelTween.stepOvershoot(-400,45, 3);
			
			
		}


		NinePatchCache.drawNinePatch(canvas,R.drawable.patchmenu, R.drawable.patchmenuhd,40,40+offset,240,310);



		// the free life menu covers this panel while it is open
		if (showFreeLifeMenu && !freeLifeTween.isRunning()) {
			return;
		}

		// DRAW CLOSE BUTTON
		if (!panelTween.isRunning()) {

			// State 1 is the moment the opening first settles, or refillLives asking for a new
			// layout. Buttons are placed once, the particles are reset when lives are full, and
			// state 2 stops this block repeating.
			if (panelTween.getState() == 1) {
				closeButton.setBounds(260, 20+offset, 40, 40);



				// At offset 45 the buy button lands at y 280 and the free life button at 330,
				// inside the panel that ends at 395.
				buyLifeButton.setBoundsAnimated(83, 235+offset, 155, 40, true, 0.1f, 10,2,0.3f);


				getFreeLifeButton.setBoundsAnimated(83, 285+offset, 155, 40, true, 0.1f, 10,2,0.3f);

				
				
				if (remainingLives >= 12) {
					for (int i =0;i<12;i++) {
						particles[i].reset();
					}
				}

				panelTween.setState(2);


			}
			if (panelTween.getState()>=1) {


				if (showPurchasePanel && shopTween.isRunning() || freeLifeTween.isRunning()) {

					closeButton.setBounds(260, 20+offset, 40, 40);


				}

				buyLifeButton.drawCentered(canvas);

				closeButton.drawCentered(canvas);




				getFreeLifeButton.drawCentered(canvas);
			}


		}

		// Three layouts: no lives, 1 to 11 with the countdown, and 12 or more with the particle
		// ring instead of a countdown.
		if (remainingLives<=0) {	

			CanvasPainter.scoreFont.drawTextSizedColored(canvas, "No more lives", 160, 90+offset, 18, Color.rgb(255, 255, 0));

			float size = 72-((int)Tween.advanceTimeX(300)%5);
			ScaledBitmapCache.drawBitmapAt(canvas, R.drawable.life, 160, 140+offset, size, size, true);
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, remainingLives + "", 160, 147+offset, 25, Color.WHITE);
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, "You will get +1 life in", 160, 195+offset, 15, Color.WHITE);
			drawCountdown(canvas,160,(int)offset+225,20);
		}
		else if (remainingLives < 12) {

			float size = 72-((int)Tween.advanceTimeX(300)%5);

			ScaledBitmapCache.drawBitmapAt(canvas, R.drawable.life, 160, 145+offset, size, size, true);

			CanvasPainter.scoreFont.drawTextSizedColored(canvas, "Remaining lives", 160, 90+offset, 18, Color.rgb(255, 255, 0));
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, "You will get +1 life in", 160, 205+offset, 15, Color.WHITE);
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, remainingLives + "", 160, 150+offset, 25, Color.WHITE);
			drawCountdown(canvas,160,(int)offset+228,20);


		}
		else {

			float size = 72-((int)Tween.advanceTimeX(400)%5);

			drawParticleRing(canvas,160,160+offset);

			ScaledBitmapCache.drawBitmapAt(canvas, R.drawable.life, 160, 160+offset, size, size, true);
			CanvasPainter.scoreFont.drawTextSizedColored(canvas, "Remaining lives", 160,95+offset, 18, Color.rgb(255, 255, 0));
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, remainingLives + "", 160, 165+offset, 25, Color.WHITE);

		}

		// The share helper can be null, so it is refreshed only when present.
		ShareHelper shareHelper = IGT_GameActivity.shareHelper;
		if (shareHelper!=null) {
			shareHelper.refresh(appContext);
		}



	}


	private void drawPauseMenu(Canvas canvas) {

		float offset = 0;
		if (panelTween.isRunning()) {

			// Closing runs offset from 180 to 0; when done the engine resumes, resumeTime is
			// stamped with this frame and the disable overlay is freed.
			offset  = panelTween.stepLinear(180, 0, 2);
			if (panelTween.done) {
				pauseMenuShown=false;
				GameEngine.paused=false;
				GameEngine.powerupRunning = false;
				GameEngine.resumeTime = frameTime;
				ScaledBitmapCache.recycleBitmap(R.drawable.disable_btn);
				
				
			}


		}
		else {


			// Opening overshoots from 0 to 180. The 204 by 192 image is drawn at x -204 + offset,
			// y 480 - offset, so at 180 it covers x -24 to 180 and y 300 to 492, around the button
			// arc centred on (0,480).
			offset  = panelTween.stepOvershoot(0,180, 3);
			CanvasPainter.drawAlphaRect(canvas, 0, 0, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight, 200);

		}
		
		
		ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.pausebg_hd, -204+offset, 480-offset,204,192,true);

		if (!panelTween.isRunning()) {
			if (panelTween.done) {
				homeButton.drawCentered(canvas);
				retryButton.drawCentered(canvas);
				soundToggle.drawCentered(canvas);
				// The disable overlay is hidden while soundToggle is animating, so it does not
				// sit over a moving button.
				if (!IGT_GameActivity.menuPrefs.getBoolean("SwipedFruits2v1.0.0_gamesound",true) && !soundToggle.animating){
		  			 // 45,337 is the centre of soundToggle at its pause position 20,312 plus half
		  			 // of its 50 size.
		  			 ScaledBitmapCache.drawBitmapAt(canvas, R.drawable.disable_btn, 45, 337, 30, 30, true);
		  		 }
			}
		}

	}


	private void drawSettingsMenu(Canvas canvas) {

		float offset = 0;
		if (panelTween.isRunning()) {

			// Closing runs from 50 to 0; when done the menu flag clears and the disable overlay is
			// freed.
			offset  = panelTween.stepLinear(50, 0, 2);
			if (panelTween.done) {
				showSettingsMenu=false;
				ScaledBitmapCache.recycleBitmap(R.drawable.disable_btn);
			}


		}
		else {
			CanvasPainter.drawAlphaRect(canvas, 0, 0, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight, 200);

			// Opening bounces from 0 to 50; the panel top is 200 - offset and its height 80 + 2 *
			// offset, so at 50 it spans y 150 to 330.
			offset  = panelTween.stepBounce(0,50, 4,200);

		}
		

		NinePatchCache.drawNinePatch(canvas,R.drawable.patchmenu, R.drawable.patchmenuhd,45,200-offset,230,80.0f+2*offset);

         
		if (!panelTween.isRunning()) {
			if (panelTween.done) {
				// At offset 50 the close button sits at y 130, 20 units above the panel top.
				closeButton.setBounds(255, 180-offset, 40, 40);
				closeButton.drawCentered(canvas);
				soundToggle.drawCentered(canvas);
				notificationToggle.drawCentered(canvas);
				if (!IGT_GameActivity.menuPrefs.getBoolean("SwipedFruits2v1.0.0_gamesound",true) && !soundToggle.animating){
					 // Each overlay sits at a toggle's centre: 190,180 and 190,250 plus half of
					 // 50.
					 ScaledBitmapCache.drawBitmapAt(canvas, R.drawable.disable_btn, 215, 205, 30, 30, true);
				 }
				if (!IGT_GameActivity.menuPrefs.getBoolean("SwipedFruits2v1.0.0_notification",true) && !notificationToggle.animating){
					 ScaledBitmapCache.drawBitmapAt(canvas, R.drawable.disable_btn, 215, 275, 30, 30, true);
				 }
				
				bodyFont.drawStyledText(canvas, "Game Sounds", 180, 210, 13, Color.WHITE, 3, Color.BLACK, 255, 255, 2);
				bodyFont.drawStyledText(canvas, "Notifications", 180, 280, 13, Color.WHITE, 3, Color.BLACK, 255, 255, 2);

			}
		}




	}



	/**
	 * Free life menu. While freeLifeTween is idle it bounces open; the panel's x is offset and its
	 * width is (160-offset)*2, which keeps it centred on x=160. With offset at 30 the panel spans
	 * 30 to 290.
	 */
	private void drawFreeLifeMenu(Canvas canvas) {


		// Dims the whole screen every frame, during both the opening and the closing.
		canvas.drawColor(Color.argb(190, 0,0,0));

		float offset = 0;

		if (!freeLifeTween.isRunning()) {
			if (suppressPanelOpen) {
				return;
			}
			// Opening bounces offset from 120 down to 30; the panel runs from x offset to 320 -
			// offset at y 160 to 320.
			offset  = freeLifeTween.stepBounce(120, 30, 3,200);

			NinePatchCache.drawNinePatch(canvas, R.drawable.patchmenu, R.drawable.patchmenuhd, offset, 160, (160.0f-offset)*2, 160);
			CanvasPainter.scoreFont.drawTextSizedColored(canvas,"TO GET FREE LIVES", 160, 140, 16, Color.rgb(255, 255, 0));
		}
		
		else {





			// Closing widens offset from 30 to 100, narrowing the panel; when done the flag
			// clears, the tween is reset for the next open and the strip image is freed.
			offset  = freeLifeTween.stepLinear(30, 100, 2);
			if (freeLifeTween.done) {
				showFreeLifeMenu=false;
				freeLifeTween.reset(false);
				ScaledBitmapCache.recycleBitmap(R.drawable.share_getlife);
				return;
			}
			NinePatchCache.drawNinePatch(canvas, R.drawable.patchmenu, R.drawable.patchmenuhd, offset, 160, (160.0f-offset)*2, 160);

		}

		if (freeLifeTween.done) {
			if (!freeLifeTween.isRunning()) {
				
				ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, inviteFriendsButton.posX + 12, inviteFriendsButton.posY+inviteFriendsButton.height-5, 86, 26, 0, 0.3333f, 1, 0.6666f, true);
				CanvasPainter.bodyFont.drawTextSizedColored(canvas,"Get       Life", inviteFriendsButton.posX+inviteFriendsButton.width/2, inviteFriendsButton.posY + inviteFriendsButton.height +12, 12,Color.rgb(252, 248, 214)); 		
				// With a reward video ready, the middle strip and the Get 2 Life label show, the 2
				// drawn in the label's gap, and the button is enabled; otherwise the top strip
				// shows the remaining wait and the button is disabled.
				if (IGT_Ad_RewardVideoAdManager.getRewardVideoAdStatus()) {
					ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, watchVideoButton.posX + 12, watchVideoButton.posY+watchVideoButton.height-5, 86, 26, 0, 0.3333f, 1, 0.6666f, true);
					CanvasPainter.bodyFont.drawTextSizedColored(canvas,"Get       Life", watchVideoButton.posX+watchVideoButton.width/2, watchVideoButton.posY + watchVideoButton.height +12, 12,Color.rgb(252, 248, 214)); 		
					CanvasPainter.bodyFont.drawTextSizedColored(canvas,"2", watchVideoButton.posX+watchVideoButton.width/2-1, watchVideoButton.posY + watchVideoButton.height +12, 14,Color.rgb(255, 255, 255)); 
					watchVideoButton.setEnabled(true);
				}
				else {
					ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, watchVideoButton.posX + 12, watchVideoButton.posY+watchVideoButton.height-5, 86, 26, 0, 0, 1, 0.3333f, true);
					CanvasPainter.bodyFont.drawTextSizedColored(canvas,  ""+IGT_Ad_RewardVideoAdManager.getRemainingTime(), watchVideoButton.posX+watchVideoButton.width/2, watchVideoButton.posY + watchVideoButton.height +12, 11,Color.rgb(252, 248, 214)); 		
					watchVideoButton.setEnabled(false);
				}
				// At offset 30 the close button sits at y 150.
				closeButton.setBounds(270, 180-offset, 40, 40);
				closeButton.drawCentered(canvas);
				inviteFriendsButton.draw(canvas);
				
				watchVideoButton.draw(canvas);
				

			}

		}

	}

  /**
   * Draws the invite-friends popup each frame, including its open and close animation. The buttons
   * and share status strips appear only once the opening tween has settled, and a finished close
   * clears showInviteMenu and returns before anything is drawn.
   */
  private void drawInviteMenu(Canvas canvas) {
    float offset = 50;
    // While the panel slides out, close the menu once the animation has finished
    if (GameEngine.friendsTween.isRunning()) {
      // offset closes from 120 down to 50, so the panel shrinks from top 80 and height 320 (200-120,
      // 80+240) to top 150 and height 180 (200-50, 80+100).
      offset = GameEngine.friendsTween.stepLinear(offset + 70, 50, 2);
      if (GameEngine.friendsTween.done) {
        showInviteMenu = false;
        GameEngine.friendsTween.reset(false);
        // The strip image is kept while the free life menu is still open, since that menu draws it
        // too.
        if (!showFreeLifeMenu)
          ScaledBitmapCache.recycleBitmap(R.drawable.share_getlife);
        return;
      }
    }
    else {
      // While open the screen is dimmed twice, first with alpha 160 and then with the alpha 200
      // rectangle.
      canvas.drawColor(Color.argb(160, 0, 0, 0));
      CanvasPainter.drawAlphaRect(canvas, 0, 0, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight, 200);
      // offset bounces from 0 to 120 on opening, which gives the full panel size worked out above.
      offset = GameEngine.friendsTween.stepBounce(0, 120, 3, 200);
    }

    // Panel top and height both come from offset, so one value drives both the slide and the growth.
    NinePatchCache.drawNinePatch(canvas, R.drawable.patchmenu, R.drawable.patchmenuhd, 30, 200 - offset, 260, 80 + offset * 2);

    // Unlike drawLives, this call has no null check, so shareHelper must be set whenever the
    // invite menu can open.
    IGT_GameActivity.shareHelper.refresh(appContext);

    if (!GameEngine.friendsTween.isRunning()) {
      if (GameEngine.friendsTween.done) {
          // The close button follows offset. At offset = 120 its y is 65, next to the panel's top edge at
          // 80.
          closeButton.setBounds(260, 185 - offset, 40, 40);
          closeButton.drawCentered(canvas);

          whatsappButton.draw(canvas);

          messageButton.draw(canvas);

          emailButton.draw(canvas);

          otherAppsButton.draw(canvas);

          CanvasPainter.titleFont.drawTextSizedColored(canvas, "INVITE FRIENDS", 160, 60, 16,
                                                       Color.rgb(255, 255, 0));

        // Status strip under each share button; state 4 shows nothing
        byte fidx = 4;
        // State 2 shows Processing on the top strip; state 1 shows the middle strip with Get N
        // Life, the count drawn in the gap; any other state shows the bottom strip with Added and
        // the count when isUnlocked is false, or the top strip with the time remaining when it is
        // true. The strip image holds three bands, picked by source fractions 0, .3333, .6666 and
        // 1.
        switch (IGT_GameActivity.shareHelper.getState(fidx)) {
          case 4:
            break;
          case 2:
            ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, emailButton.posX - 1,
                                                 emailButton.posY + emailButton.height - 5, 86, 26, 0, 0, 1, .3333f, true);
            CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Processing", emailButton.posX + (emailButton.width / 2),
                                                        emailButton.posY + emailButton.height + 12, 12, Color.rgb(252, 248, 214));
            break;
          case 1:

            ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, emailButton.posX - 2,
                                                 emailButton.posY + emailButton.height - 5, 86, 26, 0, .3333f, 1, .6666f, true);
            CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Get       Life", emailButton.posX + (emailButton.width / 2),
                                                        emailButton.posY + emailButton.height + 12, 12, Color.rgb(252, 248, 214));
            CanvasPainter.bodyFont.drawTextSizedColored(canvas, IGT_GameActivity.shareHelper.getCount(fidx) + "",
                                                        emailButton.posX + (emailButton.width / 2) - 1, emailButton.posY + emailButton.height + 12, 14,
                                                        Color.rgb(255, 255, 255));

            break;
          default:
            if (!IGT_GameActivity.shareHelper.isUnlocked(fidx)) {
              ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, emailButton.posX - 3,
                                                   emailButton.posY + emailButton.height - 5, 86, 26, 0, .6666f, 1, 1, true);
              CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Added", emailButton.posX + (emailButton.width / 2) + 10,
                                                          emailButton.posY + emailButton.height + 12, 12,
                                                          Color.rgb(252, 248, 214));
              CanvasPainter.bodyFont.drawTextSizedColored(canvas,
                                                          IGT_GameActivity.shareHelper.getCount(fidx) + "", emailButton.posX + 11,
                                                          emailButton.posY + emailButton.height + 12, 14, Color.rgb(252, 248, 214));
            }
            else {

              ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, emailButton.posX - 1,
                                                   emailButton.posY + emailButton.height - 5, 86, 26, 0, 0, 1, .3333f, true);
              CanvasPainter.bodyFont.drawTextSizedColored(canvas, IGT_GameActivity.shareHelper.getTimeRemaining(fidx) + "",
                                                          emailButton.posX + emailButton.width / 2, emailButton.posY + emailButton.height + 12, 11,
                                                          Color.rgb(252, 248, 214));
            }

            break;

        }

        // shareHelper index 0 drives the strip under messageButton. The layout is the same as the
        // block above.
        fidx = 0;
        switch (IGT_GameActivity.shareHelper.getState(fidx)) {
          case 4:
            break;
          case 2:
            ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, messageButton.posX - 1,
                                                 messageButton.posY + messageButton.height - 5, 86, 26, 0, 0, 1, .3333f, true);
            CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Processing", messageButton.posX + (messageButton.width / 2),
                                                        messageButton.posY + messageButton.height + 12, 12, Color.rgb(252, 248, 214));
            break;
          case 1:

            ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, messageButton.posX - 2,
                                                 messageButton.posY + messageButton.height - 5, 86, 26, 0, .3333f, 1, .6666f, true);
            CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Get       Life", messageButton.posX + (messageButton.width / 2),
                                                        messageButton.posY + messageButton.height + 12, 12, Color.rgb(252, 248, 214));
            CanvasPainter.bodyFont.drawTextSizedColored(canvas, IGT_GameActivity.shareHelper.getCount(fidx) + "",
                                                        messageButton.posX + (messageButton.width / 2) - 1, messageButton.posY + messageButton.height + 12, 14,
                                                        Color.rgb(255, 255, 255));

            break;
          default:
            if (!IGT_GameActivity.shareHelper.isUnlocked(fidx)) {
              ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, messageButton.posX - 3,
                                                   messageButton.posY + messageButton.height - 5, 86, 26, 0, .6666f, 1, 1, true);
              CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Added", messageButton.posX + (messageButton.width / 2) + 10,
                                                          messageButton.posY + messageButton.height + 12, 12,
                                                          Color.rgb(252, 248, 214));
              CanvasPainter.bodyFont.drawTextSizedColored(canvas,
                                                          IGT_GameActivity.shareHelper.getCount(fidx) + "", messageButton.posX + 11,
                                                          messageButton.posY + messageButton.height + 12, 14, Color.rgb(252, 248, 214));
            }
            else {

              ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, messageButton.posX - 1,
                                                   messageButton.posY + messageButton.height - 5, 86, 26, 0, 0, 1, .3333f, true);
              CanvasPainter.bodyFont.drawTextSizedColored(canvas, IGT_GameActivity.shareHelper.getTimeRemaining(fidx) + "",
                                                          messageButton.posX + messageButton.width / 2, messageButton.posY + messageButton.height + 12, 11,
                                                          Color.rgb(252, 248, 214));
            }

            break;

        }

        // shareHelper index 2 drives the strip under whatsappButton. The indices 4, 0 and 2 match
        // slots 1, 0 and 2, so reordering the slots means remapping these indices.
        fidx = 2;
        switch (IGT_GameActivity.shareHelper.getState(fidx)) {
          case 4:
            break;
          case 2:
            ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, whatsappButton.posX - 1,
                                                 whatsappButton.posY + whatsappButton.height - 5, 86, 26, 0, 0, 1, .3333f, true);
            CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Processing", whatsappButton.posX + (whatsappButton.width / 2),
                                                        whatsappButton.posY + whatsappButton.height + 12, 12, Color.rgb(252, 248, 214));
            break;
          case 1:

            ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, whatsappButton.posX - 2,
                                                 whatsappButton.posY + whatsappButton.height - 5, 86, 26, 0, .3333f, 1, .6666f, true);
            CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Get       Life", whatsappButton.posX + (whatsappButton.width / 2),
                                                        whatsappButton.posY + whatsappButton.height + 12, 12, Color.rgb(252, 248, 214));
            CanvasPainter.bodyFont.drawTextSizedColored(canvas, IGT_GameActivity.shareHelper.getCount(fidx) + "",
                                                        whatsappButton.posX + (whatsappButton.width / 2) - 1, whatsappButton.posY + whatsappButton.height + 12, 14,
                                                        Color.rgb(255, 255, 255));

            break;
          default:
            if (!IGT_GameActivity.shareHelper.isUnlocked(fidx)) {
              ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, whatsappButton.posX - 3,
                                                   whatsappButton.posY + whatsappButton.height - 5, 86, 26, 0, .6666f, 1, 1, true);
              CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Added", whatsappButton.posX + (whatsappButton.width / 2) + 10,
                                                          whatsappButton.posY + whatsappButton.height + 12, 12,
                                                          Color.rgb(252, 248, 214));
              CanvasPainter.bodyFont.drawTextSizedColored(canvas,
                                                          IGT_GameActivity.shareHelper.getCount(fidx) + "", whatsappButton.posX + 11,
                                                          whatsappButton.posY + whatsappButton.height + 12, 14, Color.rgb(252, 248, 214));
            }
            else {

              ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, whatsappButton.posX - 1,
                                                   whatsappButton.posY + whatsappButton.height - 5, 86, 26, 0, 0, 1, .3333f, true);
              CanvasPainter.bodyFont.drawTextSizedColored(canvas, IGT_GameActivity.shareHelper.getTimeRemaining(fidx) + "",
                                                          whatsappButton.posX + whatsappButton.width / 2, whatsappButton.posY + whatsappButton.height + 12, 11,
                                                          Color.rgb(252, 248, 214));
            }

            break;

        }

      }
    }

  }

	/**
	 * Draws the powerup shop, which offers all nine products. It expects shopTween, storeItemButtons
	 * (at least nine entries), the fonts and closeButton to be set before the first frame.
	 */
	private void drawPowerupShop(Canvas canvas) {
		float transitionY;
		if (shopTween.isRunning() == false) {
			CanvasPainter.drawAlphaRect(canvas, 0, 0, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight, 200);
			// Opening bounces from 0 to 135, giving a panel from y 65 to 415, room for the tag
			// rows at 105, 200 and 295 with height 70. Closing then runs linearly from 135 to 20.
			transitionY = shopTween.stepBounce(0, 135, 3f, 200);
		} else {
			transitionY = shopTween.stepLinear(135, 20, 2);
			if (shopTween.done) {
				showPowerupShop = false;
				adsHidePending = false;
			}
		}
		NinePatchCache.drawNinePatch(canvas, R.drawable.patchmenu, R.drawable.patchmenuhd, 20, 200 - transitionY, 280,
				transitionY * 2 + 80);
		int color;
		if (shopTween.isRunning() == false && shopTween.done) {
			if (GameActivityHolder.getActivity().iabHelper.hasPurchased() == false) {
				// This pulse passes 200 to advanceTimeY where the other panels pass 250.
				color = Color.rgb(244, (int) (Math.sin(Tween.advanceTimeY(200)) * 70) + 177, 111);
				CanvasPainter.bodyFont.drawMultilineSized(canvas, "Any purchase will remove\nads from the game", 160, transitionY + 200 + 42, 7, 12, color);
			} else {
				if (adsHidePending == true && GameActivityHolder.getActivity().iabHelper.hasPurchased() == true) {
					Ad_Handler.ad_all_InApp_Hide();
					adsHidePending = false;
				}
			}
			// All nine tags are drawn, each with its amount, price, label and icon placed relative
			// to its current rectangle.
			for (int i = 0; i < 9; i++) {
				storeItemButtons[i].draw(canvas);

				switch (i) {
				case 0:
					amountFont.drawText(canvas, "20", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth - 11, storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 40);
					priceFont.drawText(canvas, GameActivityHolder.getActivity().iabHelper.getPrice("com.ralrozo.an.sf250lives",
							"$0.99"), storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "LIVES", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 23));

					ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.life_hd, storeItemButtons[i].drawX - storeItemButtons[i].drawWidth / 2 + 46,
							storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 60, 24, 24, true);
					break;
				case 1:
					amountFont.drawText(canvas, "50", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth - 11, storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 40);
					priceFont.drawText(canvas, GameActivityHolder.getActivity().iabHelper.getPrice("com.ralrozo.an.sf2120lives",
							"$1.99"), storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "LIVES", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 23));
					ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.life_hd, storeItemButtons[i].drawX - storeItemButtons[i].drawWidth / 2 + 46,
							storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 60, 24, 24, true);
					break;
				case 2:
					amountFont.drawText(canvas, "100", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth - 7, storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 40);
					priceFont.drawText(canvas, GameActivityHolder.getActivity().iabHelper.getPrice("com.ralrozo.an.sf2200lives",
							"$2.99"), storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "LIVES", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 23));
					ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.life_hd, storeItemButtons[i].drawX - storeItemButtons[i].drawWidth / 2 + 43,
							storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 60, 24, 24, true);

					break;
				case 3:
					amountFont.drawText(canvas, "50", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth - 12, storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 40);
					priceFont.drawText(canvas, GameActivityHolder.getActivity().iabHelper.getPrice("com.ralrozo.an.sf250swipes", "$0.99"),
							storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "SWIPES", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 23));
					ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.hand_hd, storeItemButtons[i].drawX - storeItemButtons[i].drawWidth / 2 + 47,
							storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 60, 24, 24, true);
					break;
				case 4:
					amountFont.drawText(canvas, "120", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth - 7, storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 40);
					priceFont.drawText(canvas, GameActivityHolder.getActivity().iabHelper.getPrice("com.ralrozo.an.sf2120swipes",
							"$1.99"), storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "SWIPES", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 23));
					ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.hand_hd, storeItemButtons[i].drawX - storeItemButtons[i].drawWidth / 2 + 43,
							storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 60, 24, 24, true);
					break;
				case 5:
					amountFont.drawText(canvas, "200", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth - 7, storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 40);
					priceFont.drawText(canvas, GameActivityHolder.getActivity().iabHelper.getPrice("com.ralrozo.an.sf2200swipes",
							"$2.99"), storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "SWIPES", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 23));
					ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.hand_hd, storeItemButtons[i].drawX - storeItemButtons[i].drawWidth / 2 + 43,
							storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 60, 24, 24, true);
					break;
				case 6:
					amountFont.drawText(canvas, "10", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth - 10, storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 40);
					priceFont.drawText(canvas, GameActivityHolder.getActivity().iabHelper.getPrice("com.ralrozo.an.sf210genies",
							"$0.99"), storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "POWER", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 23));
					// The genie icon is the 128-wide frame from 256 to 384 of the 1024-wide sheet,
					// the third of its eight frames.
					ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.genie_1024x128, storeItemButtons[i].drawX - storeItemButtons[i].drawWidth / 2 + 45,
							storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 63, 32, 32, 256 / 1024f, 0, 384 / 1024f, 1, true);

					break;
				case 7:
					amountFont.drawText(canvas, "10", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth - 10, storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 40);
					priceFont.drawText(canvas, GameActivityHolder.getActivity().iabHelper.getPrice("com.ralrozo.an.sf10knives",
							"$0.99"), storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "POWER", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 23));

					ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.knife2_128x128, storeItemButtons[i].drawX - storeItemButtons[i].drawWidth / 2 + 45,
							storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 63, 32, 32, true);
					break;
				case 8:
					amountFont.drawText(canvas, "10", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth - 10, storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 40);
					priceFont.drawText(canvas, GameActivityHolder.getActivity().iabHelper.getPrice("com.ralrozo.an.sf210magicwands",
							"$0.99"), storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "POWER", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 23));
					// The wand icon is the left half of the two-frame sheet.
					ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.magicwand2_2f, storeItemButtons[i].drawX - storeItemButtons[i].drawWidth / 2 + 45,
							storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 63, 32, 32, 0, 0, 512f / 1024f, 1, true);
					break;
				}

			}
			// At 135 the close button sits at y 45, 20 units above the panel top at 65.
			closeButton.setBounds(280, 180 - transitionY, 40, 40);
			closeButton.drawCentered(canvas);
		}
	}

	private void drawSwipesShop(Canvas canvas) {
		float transitionY;
		// Holds the unlock label cycle at its start while the shop is up.
		unlockLabelCycleStart = frameTime;
		if (shopTween.isRunning() == false) {
			CanvasPainter.drawAlphaRect(canvas, 0, 0, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight, 200);
			// Opening bounces from 0 to 50, giving a panel from y 160 to 330 around the tags at
			// 205 to 275. Closing runs from 50 to 10 and, once done, clears showSwipesShop and
			// adsHidePending.
			transitionY = shopTween.stepBounce(0, 50, 3f, 200);

		} else {
			transitionY = shopTween.stepLinear(50, 10, 2);
			if (shopTween.done) {
				showSwipesShop = false;
				adsHidePending = false;
			}
		}

		NinePatchCache.drawNinePatch(canvas, R.drawable.patchmenu, R.drawable.patchmenuhd, 20, 210 - transitionY, 280, transitionY * 2 + 70);
		int color;
		if (shopTween.isRunning() == false && shopTween.done) {
			if (GameActivityHolder.getActivity().iabHelper.hasPurchased() == false) {
				color = Color.rgb(244, (int) (Math.sin(Tween.advanceTimeY(250)) * 70) + 177, 111);
				CanvasPainter.bodyFont.drawMultilineSized(canvas, "Any purchase will remove\nads from the game", 160, transitionY + 200 + 42, 7, 12, color);
			} else {
				if (adsHidePending == true && GameActivityHolder.getActivity().iabHelper.hasPurchased() == true) {
					adsHidePending = false;
					Ad_Handler.ad_all_InApp_Hide();
				}
			}
			// Only the three swipe packs, tags 3 to 5, which the onClick cases place in one row at
			// y 205.
			for (int i = 3; i < 6; i++) {
				storeItemButtons[i].draw(canvas);
				switch (i) {
				case 3:
					amountFont.drawText(canvas, "50", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth - 12, storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 40);
					priceFont.drawText(canvas, GameActivityHolder.getActivity().iabHelper.getPrice("com.ralrozo.an.sf250swipes", "$0.99"),
							storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "SWIPES", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 23));
					ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.hand_hd, storeItemButtons[i].drawX - storeItemButtons[i].drawWidth / 2 + 47,
							storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 60, 24, 24, true);
					break;
				case 4:
					amountFont.drawText(canvas, "120", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth - 7, storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 40);
					priceFont.drawText(canvas, GameActivityHolder.getActivity().iabHelper.getPrice("com.ralrozo.an.sf2120swipes",
							"$1.99"), storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "SWIPES", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 23));
					ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.hand_hd, storeItemButtons[i].drawX - storeItemButtons[i].drawWidth / 2 + 45,
							storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 60, 24, 24, true);
					break;
				case 5:
					amountFont.drawText(canvas, "200", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth - 7, storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 40);
					priceFont.drawText(canvas, GameActivityHolder.getActivity().iabHelper.getPrice("com.ralrozo.an.sf2200swipes",
							"$2.99"), storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "SWIPES", storeItemButtons[i].drawX + storeItemButtons[i].drawWidth / 2, storeItemButtons[i].drawY + (storeItemButtons[i].drawHeight - 23));
					ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.hand_hd, storeItemButtons[i].drawX - storeItemButtons[i].drawWidth / 2 + 44,
							storeItemButtons[i].drawY + storeItemButtons[i].drawHeight - 60, 24, 24, true);
					break;
				}
			}
			// At offset 50 the close button sits at y 140, 20 units above the panel top.
			closeButton.setBounds(280, 190 - transitionY, 40, 40);
			closeButton.drawCentered(canvas);
		}
	}
}
