package com.ralrozo.swipedfruits2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.an.adlibrary2.IGT_Ad_RewardVideoAdManager;
import com.ralrozo.an.commonlibrary.NinePatchCache;
import com.ralrozo.an.commonlibrary.ScaledBitmapCache;

public class GameView extends SurfaceView implements
	SurfaceHolder.Callback,
	SwipeButton.ClickListener,
	SwipeButton.ToggleListener,
	IGT_Ad_IntsDataHelper.IGT_IntsAdListener,
	ShareHelper.ShareListener,
	IGT_Ad_RewardVideoAdManager.VideoRewardListener{
	
	public GameEngine engine;
	public static Tween hintDialog;
	private static int menuMode;
	static float scrollOffset;
	static int resetCounter;
	public static ModeScreen manager;
	public static int activeMode;
	private static Context appContext;
	public static int lastMode;
	public BackgroundThread renderer;
	public DrawThread drawThread;
	public static boolean		assetsLoaded;
	static int currentMode;
	
	
	public static int menuStateMode;

	public static SwipeButton menuButtonLeft;
	public static SwipeButton menuButtonMiddle;
	public static SwipeButton homeButton;
	public static SwipeButton fruitEmitterTopLeft;
	public static SwipeButton fruitEmitterTop;
	public static SwipeButton fruitEmitterTopRight;
	public static SwipeButton fruitEmitterRightLow;
	public static SwipeButton fruitEmitterRight;
	public static SwipeButton closeButton;
	public static SwipeButton confirmButton;
	public static SwipeButton fruitEmitterCenter;
	public static SwipeButton classicButton;
	public static SwipeButton decorEmitter;
	public static SwipeButton decorEmitterLow;
	public static SwipeButton fruitEmitterLeft;
	public static SwipeButton fruitEmitterLeftLow;
	public static SwipeButton backgroundEmitterOne;
	public static SwipeButton backgroundEmitterTwo; 
	public static SwipeButton[] bonusButtons;
	public static int bonusCount;
	public static SwipeButton helpButton3;
	public static SwipeButton helpButton2;
	public static SwipeButton helpButton1;
	
	
	
	
	private class Particle{		
		int alpha, frames;
		float speed;
		/**
		 * The constructor starts with speed 0, while reset gives 20. frames falls between 5 and 9.
		 */
		public Particle(float speed2){
			Math.random();
			long currentTime = GameView.frameTime;
			alpha = 255;
			frames = (int) (Math.random()*5+5);
			speed = 0;
		}
		void reset(){
			frames = (int) (Math.random()*5+5);
			alpha = 255;
			speed = 20;
		}
	}

	public static void loadMenuSprites() {

		// Both the standard and HD nine-patches are cached, because drawMenu passes both IDs and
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
		// The rate dialog is built from appContext, so that must already be set before this method
		// is called.
		GameEngine.rateDialog = new RateDialog(appContext, 192);
	}

	public static void setMenuMode(int mode) {
		menuMode = mode;
		// menuMode and menuStateMode are always set together.
		menuStateMode = mode;
	}

	public static void setMode(int mode) {
		
		currentMode = mode;
		// Entering mode 1 hides the banner ad. lastMode is set to the same value, which queues the
		// change for processPauseState.
		if(currentMode == 1) Ad_Handler.ad_ban_hideAdView();
		lastMode = mode;
		
	}	

	/** processPendingState
	 * 
	 * Applies the pending game state change for the current engine state, and clears it
	 * once the engine has reached that state.
	 */
	private void processPendingState() {

		// bonusCount holds the engine state still to be applied, and -1 means nothing is pending.
		// It is cleared only once the engine actually reports that state, so an unfinished
		// transition is retried on the next call.
		int pending = bonusCount;
		
		if (pending == -1) return;
		
		
		
		// The branch follows the engine's current state, not the pending value. Each case runs its
		// steps in the order shown: resume or wait-ready first, then board preparation, then play
		// start.
		switch (GameEngine.getState()) {
		case 15:
			

			engine.resume();
			engine.prepareBoard();
			engine.startPlay();
			
			break;
		case 14:
			
			engine.startWaitReady();
			engine.prepareBoard();
			engine.startPlay();
			
			break;
		case 12:
			
			// For state 12 the level is reloaded and reset before input and effects are cleared.
			// That way the reload starts from an empty touch and effect state.
			engine.reloadLevel();
			engine.resetLevel();
			
			GameEngine.resetInput();
			GameEngine.resetEffects();
			engine.startReload();
			break;	
		}
		// If the engine has not yet reached the pending state, bonusCount stays set and this
		// method acts again next time.
		if(pending == GameEngine.getState()) bonusCount = -1;
		
	}

	/** processPauseState
	 * 
	 * Applies a pending mode change; in pause mode the menu and pause images are loaded.
	 */
	private void processPauseState() {
		// lastMode doubles as the pending mode change, and -1 means none. setMode writes it, so
		// every setMode call makes this method do work.
		int pending = lastMode;
		if (pending == -1) {
			return;
		}
		
		// In mode 1 the menu bitmaps are preloaded before the mode screen's images are unloaded.
		// Only then is the engine paused and the pause background loaded, so the pause screen has
		// its images ready.
		if (getMode() == 1) {

			preloadMenuBitmaps();
			manager.unloadImages();
			engine.pause();

			GameEngine.resetInput();
			GameEngine.resetEffects();
			
			ScaledBitmapCache.loadBitmap(R.drawable.pausebg_hd, 204,
					192, false);
			

		}
		
		// The pending mode is cleared only when it matches the current mode. Message 2 is still
		// sent on every call that had a pending value.
		if (pending == getMode()) lastMode = -1;
		IGT_GameActivity.dialogHandler.sendEmptyMessage(2);
	}
	
	public static void consumeLifeAndCache() {
		// Slot 0 of gamePrefs is the life count. It is only decremented when at least 1, so it
		// never goes below 0 here.
		int lifeCount = IGT_GameActivity.gamePrefs.getInt(0, 0, false);
		if (lifeCount >= 1) // Check if there are lives left
		{
			IGT_GameActivity.gamePrefs.putInt(0, --lifeCount, true); // Decrement the count, write it
		}

		// The count is read again after the decrement. Reaching exactly 11, for example from 12
		// down to 11, stamps the current time. A count already at 0 is left alone.
		if (IGT_GameActivity.gamePrefs.getInt(0, 0, false) == 11) {
			IGT_GameActivity.menuPrefsEditor.putLong(
					"SwipedFruits2v1.0.0_GameLifeTime",
					System.currentTimeMillis());
			IGT_GameActivity.menuPrefsEditor.commit();
		}

		
		// The notification preference defaults to true, so a missing key still schedules the life
		// notification.
		if (IGT_GameActivity.menuPrefs.getBoolean("SwipedFruits2v1.0.0_notification", true)) scheduleLifeNotification(appContext);
		// When at most one life remains, a reward video is cached ahead of time so it is ready to
		// offer.
		if(IGT_GameActivity.gamePrefs.getInt(0, 0, false) <= 1) { IGT_Ad_RewardVideoAdManager.cacheRewardVideo(); }
	}

	/** resetAnimation
	 * 
	 * Resets the menu animation counter and offset.
	 */
	public static void resetAnimation() {
		// -1 marks the counter as not started, and 68 is the starting scroll offset in design
		// units.
		resetCounter = -1;
		scrollOffset = 68;
	}
	
	// Builds the speech-bubble path pointing at the first pack with a pending unlock alert.
	private void buildUnlockAlert() {

		// activeMode starts at -1 and is set by at most one branch below. Packs 0 to 7 are checked
		// in order, and the first pack whose unlock alert flag is still set wins.
		lastFrameTime2 = System.currentTimeMillis();
		activeMode = -1;

		if (PrefsHelper.getFlag(0, "SwipedFruits2v1.0.0_packunlockalert", true)) {
			// When the next mode index is locked, activeMode becomes 8 plus the pack index and a
			// small bubble is drawn. Otherwise it becomes the pack index itself and a larger
			// bubble is drawn. For example, pack 0 gives 8 or 0, and pack 7 gives 15 or 7.
			if (PrefsHelper.getFlag(1, "SwipedFruits2v1.0.0_modelockstats", false)) {
				activeMode = 8;
				// Each path is a rectangle with a small pointer tail, given in design coordinates
				// and scaled to the screen. This bubble spans x 110 to 170 and y 257 to 292, with
				// its tip at (150, 307).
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
				// activeMode is still -1 at this point, so this test always passes here.
				if (activeMode == -1) {
					CanvasPainter.trailPath.reset();
					// This larger bubble spans x 120 to 250 and y 200 to 280, with its tail
					// dropping to (160, 300).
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
		} else if (PrefsHelper.getFlag(1, "SwipedFruits2v1.0.0_packunlockalert", true)) {
			if (PrefsHelper.getFlag(2, "SwipedFruits2v1.0.0_modelockstats", false)) {
				activeMode = 9;
				CanvasPainter.trailPath.reset();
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
			if (PrefsHelper.getFlag(2, "SwipedFruits2v1.0.0_packunlockalert", true)) {

				if (PrefsHelper.getFlag(3, "SwipedFruits2v1.0.0_modelockstats", false)) {
					activeMode = 10;
					CanvasPainter.trailPath.reset();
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

				if (PrefsHelper.getFlag(3, "SwipedFruits2v1.0.0_packunlockalert", true)) {

					if (PrefsHelper.getFlag(4, "SwipedFruits2v1.0.0_modelockstats", false)) {
						activeMode = 11;
						CanvasPainter.trailPath.reset();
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

					if (PrefsHelper.getFlag(4, "SwipedFruits2v1.0.0_packunlockalert", true)) {

						if (PrefsHelper.getFlag(5, "SwipedFruits2v1.0.0_modelockstats", false)) {
							activeMode = 12;
							CanvasPainter.trailPath.reset();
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

						if (PrefsHelper.getFlag(5, "SwipedFruits2v1.0.0_packunlockalert", true)) {

							if (PrefsHelper.getFlag(6, "SwipedFruits2v1.0.0_modelockstats", false)) {
								activeMode = 13;
								CanvasPainter.trailPath.reset();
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
									// This bubble's tail points upward from the top edge at y 180,
									// with its tip at (55, 160), rather than down from the bottom
									// edge.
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

							if (PrefsHelper.getFlag(6, "SwipedFruits2v1.0.0_packunlockalert", true)) {

								if (PrefsHelper.getFlag(7, "SwipedFruits2v1.0.0_modelockstats", false)) {
									activeMode = 14;
									CanvasPainter.trailPath.reset();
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

								if (PrefsHelper.getFlag(7, "SwipedFruits2v1.0.0_packunlockalert", true)) {

									if (PrefsHelper.getFlag(8, "SwipedFruits2v1.0.0_modelockstats", false)) {
										activeMode = 15;
										CanvasPainter.trailPath.reset();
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
										// Here the tail rises from the top edge to (275, 140), so
										// the bubble sits below its target.
										CanvasPainter.trailPath.reset();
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
	 * Arguments are x, y, width and height in design units, then animation settings. The
	 * fourth-from-last value groups buttons into rows 3, 4 and 5, and the last value staggers them
	 * within a row.
	 */
	static void initModeButtons(){
		
		classicButton.setBoundsAnimated(20, 300, 80, 80, true, 0.15f, 15, 3, 0.250f);
		fruitEmitterTop.setBoundsAnimated(120, 290, 80, 80, true, 0.15f, 15, 3, 0.200f);
		fruitEmitterRightLow.setBoundsAnimated(213, 275, 80, 80, true, 0.15f, 15, 3, 0.150f);
		fruitEmitterRight.setBoundsAnimated(225, 170, 80, 80, true, 0.15f, 15, 3, 0.100f);

		fruitEmitterCenter.setBoundsAnimated(130, 167, 80, 80, true, 0.15f, 15, 4, 0.200f);
		fruitEmitterLeft.setBoundsAnimated(30, 195, 80, 80, true, 0.15f, 15, 4, 0.150f);
		fruitEmitterLeftLow.setBoundsAnimated(30, 90, 80, 80, true, 0.15f, 15, 4, 0.100f);

		fruitEmitterTopLeft.setBoundsAnimated(120, 60, 80, 80, true, 0.15f, 15, 5, 0.200f);
		fruitEmitterTopRight.setBoundsAnimated(220, 70, 80, 80, true, 0.15f, 15, 5, 0.150f);
		// The bonus buttons are 22 by 22 and share the settings of the fifth group.
		bonusButtons[0].setBoundsAnimated(47, 61, 22, 22, true, 0.15f, 15, 5, 0.150f);
		bonusButtons[1].setBoundsAnimated(263, 33, 22, 22, true, 0.15f, 15, 5, 0.150f);
	}

	/**
	 * These menu buttons use smaller 50 by 50 bounds and groups 2 to 4. hintDialog is reset here
	 * so the panel animation restarts from its initial state.
	 */
	public static void initMenuButtons() {

		menuButtonLeft.setBoundsAnimated(20, 312, 50, 50, true, 0.1f, 10, 2, 0.200f);
		menuButtonMiddle.setBoundsAnimated(85, 352, 50, 50, true, 0.1f, 10, 3, 0.150f);
		homeButton.setBoundsAnimated(117, 420, 50, 50, true, 0.1f, 10, 4, 0.150f);
		
		hintDialog.reset(false);
		
		
		ScaledBitmapCache.loadBitmap(R.drawable.disable_btn, 30, 30, false);
		
		
	}

	/**
	 * The banner is shown again only when the interstitial closes in mode 0. In other modes it
	 * stays hidden.
	 */
	@Override public void IntsAdClosed() {
		if(getMode() == 0){
			Ad_Handler.ad_ban_showAdView();
			
		}
	}

	/**
	 * The banner is hidden as soon as the interstitial background screen starts.
	 */
	@Override public void IntsBgScrStart() {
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

	/** drawMenu
	 * 
	 * Draws the modal menu panel with its open/close animation.
	 * 
	 * @param c
	 */
	public void drawMenu(Canvas c) {
		// h is the panel's half-height growth, from 0 up to 80. The panel top is at 200 - h and
		// its height is 2h + 80, so it stays centred on y 240. For example, h = 80 gives top 120
		// and height 240.
		float h = 0;
		if (!hintDialog.isRunning()) {
			// While opening, the screen is dimmed with alpha 200 and h bounces from 0 to 80.
			CanvasPainter.drawAlphaRect(c, 0, 0, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight, 200);
			h = hintDialog.stepBounce(0, 80, 4, 200);
			

		} else {
			// While closing, h shrinks linearly from 80 to 0. Once finished, assetsLoaded is set
			// false so the menu is no longer treated as open.
			h = hintDialog.stepLinear(80, 0, 2);
			if (hintDialog.done) {
				assetsLoaded = false;
			}
		}
		

		NinePatchCache
				.drawNinePatch(c, R.drawable.patchmenu, R.drawable.patchmenuhd, 40, 200 - h, 240,
						2 * h + 80);
		// Buttons are drawn only once the opening animation has finished. The close button follows
		// the panel's top-right corner at 180 - h.
		if (!hintDialog.isRunning() && hintDialog.done) {
			closeButton.setBounds(260, 180 - h, 40, 40);
			closeButton.drawCentered(c);
			helpButton2.drawCentered(c);
			helpButton3.drawCentered(c);
			helpButton1.drawCentered(c);
			
			
			
		}


	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public static long				lastFrameTime2;


}
