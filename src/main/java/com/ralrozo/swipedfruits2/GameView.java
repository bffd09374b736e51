package com.ralrozo.swipedfruits2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.media.SoundPool;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.an.adlibrary2.IGT_Ad_RewardVideoAdManager;
import com.ralrozo.an.commonlibrary.BitmapFont;
import com.ralrozo.an.commonlibrary.NinePatchPainter;
import com.ralrozo.an.commonlibrary.ScaledBitmapCache;

/**
 * The surface view that owns the frame loop and draws the help, unlock and purchase screens. Most
 * state is static, so every new instance shares and overwrites the same fields as the one before
 * it.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback, SwipeButton.ClickListener, SwipeButton.ToggleListener, IGT_Ad_IntsDataHelper.IGT_IntsAdListener, ShareHelper.ShareListener, IGT_Ad_RewardVideoAdManager.VideoRewardListener {
	/**
	 * frames is always in 5..9, because Math.random()*5+5 lies in [5,10) and the int cast
	 * truncates it. A new particle starts with speed 0, while reset() restarts it at speed 20.
	 */
	private class Particle {
		int alpha;
		int frames;
		float speed;

		public Particle(float x){
			Math.random();
			long spawnTime = frameTime;
			alpha=255;
			frames=(int)(Math.random()*5.0+5.0);
			speed=0.0f;
		}
		void reset(){
			frames=(int)(Math.random()*5.0+5.0);
			alpha=255;
			speed=20.0f;
		}
	}
	public static SwipeButton background;
	public static int selectedLevel;
	public static int currentLevel;
	public static SwipeButton playButton;
	public static int score;
	public static int targetScore;
	public static SwipeButton settingsButton;
	public static SwipeButton musicButton;
	public static int movesLeft;
	public static SwipeButton soundButton;
	public static SwipeButton notificationToggle;
	public static int starCount;
	public static SwipeButton menuButtonLeft;
	public static SwipeButton menuButtonMiddle;
	public static int highScore;
	public static SwipeButton menuButtonRight;
	public static SwipeButton bottomLeftButton;
	public static int livesCount;
	public static SwipeButton homeButton;
	static long frameTime;
	public static int bonusSwipes;
	public static SwipeButton backButton;
	static long lastFrameTime;
	public static int buyBonus;
	public static SwipeButton pauseButton;
	private static int fps;
	public static boolean genieActive;
	public static SwipeButton resumeButton;
	static int currentMode;
	public static boolean knifeActive;
	public static SwipeButton closeButton;
	public static Tween bonusPanel;
	static float clockAngle;
	public static SwipeButton retryButton;
	public static Tween fadeTween;
	static float spinAngle;
	public static SwipeButton nextButton;
	public static Tween hintDialog;
	public static SwipeButton[] fruitButtons;
	private static Context appContext;
	public static SwipeButton[] bonusButtons;
	static int currentAnimation;
	public static SwipeButton genieButton;
	static int bonusCount;
	public static SwipeButton knifeButton;
	public static ModeScreen manager;
	public static SwipeButton knifeToggleOff;
	public static boolean bonusActive;
	public static SwipeButton confirmButton;
	public static boolean storePanelShown;
	public static SwipeButton hintLabel;
	public static boolean assetsLoaded;
	public static SwipeButton freeLifeButton;
	public static boolean dialogShown;
	public static SwipeButton buyLifeButton;
	public static boolean popupShown;
	public static SwipeButton inviteLabel;
	public static boolean disableButtonShown;
	public static boolean musicEnabled;
	public static boolean hideAdsPending;
	public static boolean soundEnabled;
	public static SwipeButton classicButton;
	public static boolean gameOver;
	public static SwipeButton shareButton;
	public static boolean adReady;
	public static SwipeButton rateButton;
	private static int menuMode;
	public static SwipeButton moreGamesButton;
	public static boolean overlayShown;
	public static SwipeButton swayingSpriteLeft;
	static float panelOffset;
	public static SwipeButton swayingSpriteCenter;
	static boolean helpVisible;
	public static SwipeButton swayingSpriteRight;
	static int resetCounter;
	public static SwipeButton decorEmitter;
	static float scaleX;
	public static SwipeButton decorEmitterLow;
	static float scrollOffset;
	public static SwipeButton backgroundEmitterFront;
	public static int currentUnlock;
	public static SwipeButton backgroundEmitterBack;
	public static long lastFrameTime2;
	public static SwipeButton levelSpritePrev;
	static boolean gameStarted;
	public static SwipeButton levelSpriteNext;
	public static boolean gamePaused;
	public static SwipeButton fruitEmitterCenter;
	public static SoundPool soundPool;
	static BitmapFont amountFont;
	public static SwipeButton fruitEmitterTop;
	private static int boyYipeeSoundId;
	static BitmapFont fontLives;
	public static SwipeButton fruitEmitterTopLeft;
	private static int knifeCutSoundId;
	static BitmapFont commonStore;
	public static SwipeButton fruitEmitterTopRight;
	private static int monkeySoundId;
	public static BitmapFont bodyFont;
	public static SwipeButton helpButtonPrev;
	public static SwipeButton gridButtonTopLeft;
	private static int boyOoohooSoundId;
	public static SwipeButton helpButtonNext;
	public static SwipeButton gridButtonTopRight;
	private static int fruitFallingSoundId;
	public static SwipeButton helpButtonClose;
	public static SwipeButton gridButtonBottomRight;
	private static int boyWowSoundId;
	public static SwipeButton friendSlotLeft;
	public static SwipeButton gridButtonBottomLeft;
	private static int fruitTouchSoundId;
	public static SwipeButton friendSlotCenter;
	public static SwipeButton fruitEmitterLeft;
	private static int paperBlastSoundId;
	public static SwipeButton friendSlotRight;
	public static SwipeButton fruitEmitterLeftLow;
	private static int buttonSoundId;
	public static SwipeButton privacyButton;
	public static SwipeButton fruitEmitterRight;
	private static int iceBreakSoundId;
	public static SwipeButton aboutButton;
	public static SwipeButton fruitEmitterRightLow;
	private static int chimpEatingSoundId;
	public static SwipeButton fruitEmitterCenterLow;
	public static int menuStateMode;
	private static int chimpRunSoundId;
	/**
	 * The 12 slots hold null until particles are created and stored in them.
	 */
	public static Particle[] particles = new Particle[12];
	public GameEngine engine;
	private boolean helpSent;
	float swipeSpeed;
	float animationTime;
	int frameCount = 0;
	private boolean scrollingUp = false;
	int coinsBefore = 0;
	public BackgroundThread renderer;
	private SurfaceHolder surfaceHolder;
	public DrawThread drawThread;
	SplashScreen helpScreen;
	PrivacyPolicyPanel aboutPanel;

	/**
	 * Constructing a view resets the shared statics (currentMode 2, menuStateMode -1, adReady and
	 * gameStarted false). It also registers this instance as the share and reward-video listener,
	 * replacing any earlier view.
	 */
	public GameView(Context context) {
		super(context);
		appContext = context;
		currentMode = 2;
		menuStateMode = -1;
		renderer = new BackgroundThread(context, this);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		drawThread = new DrawThread(surfaceHolder, this,false);
		adReady = false;
		ShareHelper.setShareListener(this);
		IGT_Ad_RewardVideoAdManager.setVideoRewardListner(this);
		helpScreen=new SplashScreen(context);
		aboutPanel=new PrivacyPolicyPanel(context);
		gameStarted = false;
	}

	/**
	 * Lays out a 2x2 grid in the 320x480 design space, with columns at x 65 and 173 and rows at y
	 * 145 and 265. All four cells share the same size and animation settings.
	 */
	private void layoutButtons(){
		gridButtonTopLeft.setAnimatedBounds(65.0f, 145.0f, 82.0f, 60.0f, true, 0.15f, 15.0f, 2, 0.2f);
		gridButtonTopRight.setAnimatedBounds(173.0f, 145.0f, 82.0f, 60.0f, true, 0.15f, 15.0f, 2, 0.2f);
		gridButtonBottomLeft.setAnimatedBounds(65.0f, 265.0f, 82.0f, 60.0f, true, 0.15f, 15.0f, 2, 0.2f);
		gridButtonBottomRight.setAnimatedBounds(173.0f, 265.0f, 82.0f, 60.0f, true, 0.15f, 15.0f, 2, 0.2f);
	}

	/**
	 * Keeps at most one pending life alarm. The PendingIntent is identified by request code 100,
	 * so cancelling it first removes any earlier alarm. That cancel runs even when notifications
	 * are turned off, and then the method returns without setting a new one.
	 */
	public static void scheduleLifeNotification(Context context2) {
		AlarmManager am = (AlarmManager) context2
				.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context2, IGT_BroadCastReceiver.class);
		i.putExtra("random", true);
		PendingIntent pi = PendingIntent.getBroadcast(context2, 100, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pi);
		if (!IGT_GameActivity.menuPrefs.getBoolean(
				"SwipedFruits2v1.0.0_notification", true))
			return;
		// With 12 or more lives no alarm is set. The delay is (12 - lives) * 30 min plus the time
		// left until the stored life time. For example, 9 lives with the stored time 10 min ahead
		// gives 3 * 30 + 10 = 100 min.
		if (IGT_GameActivity.gamePrefs.getLives(0, 0, false) < 12) {
			// 30 minutes per missing life, shifted by the stored life timer
			am.set(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis()
							+ (12 - IGT_GameActivity.gamePrefs.getLives(0, 0, false)) * 1800000L
							+ (IGT_GameActivity.menuPrefs.getLong("SwipedFruits2v1.0.0_GameLifeTime",
									System.currentTimeMillis()) - System.currentTimeMillis()),
					pi);
		}
	}


	/**
	 * Maps a y in the 480-high design space to screen pixels, rounding to nearest for positive
	 * values. For example, x = 100 on an 800 px screen gives 166.67 + 0.5, which truncates to 167.
	 */
	public static int scaleToScreenHeight(float x) {
		return (int) (((x / 480.0f) * IGT_GameActivity.screenHeight) + 0.5f);
	}

	/**
	 * resetCounter controls the scroll easing. At 0, scaleX is negative and climbs toward 0. At 1,
	 * it is positive and falls toward 0. At -1 the easing stops and the offset is not moved here.
	 * scrollDelta follows elapsed time: a 16 ms frame gives 16 / 60 * 0.1, about 0.027.
	 */
	private void drawHelpMenu(Canvas canvas) {
		float scrollDelta=((frameTime-lastFrameTime)/60.0f)*0.1f;
		// Ease the scroll velocity back to zero, then apply it
		if(resetCounter>=0){
			if(resetCounter==0){
				scaleX+=scrollDelta;
				if(scaleX>=0.0f){
					resetCounter=-1;
					scaleX=0.0f;
				}
			}
			if(resetCounter==1){
				scaleX-=scrollDelta;
				if(scaleX<=0.0f){
					resetCounter=-1;
					scaleX=0.0f;
				}
			}
			scrollOffset+=scaleX;
		}

		// The offset is clamped to [-160, 65] on every frame, whether or not easing ran, so the
		// 576-high image can never scroll past its ends.
		if(scrollOffset>65.0f)
			scrollOffset=65.0f;
		if(scrollOffset<-160.0f)
			scrollOffset=-160.0f;
		// Draw order matters. The scrolled image goes over the background, and the top and bottom
		// bands of the same background are then redrawn over it to mask the scrolling content. The
		// title goes on last.
		ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.modebg_hd, 0.0f,0.0f, 320.0f, 480.0f, false);
		ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.gamemode, 10.0f, scrollOffset, 300.0f, 576.0f,true);
		ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.modebg_hd, 0.0f, 415.0f, 320.0f, 65.0f, 0.0f, 0.864f, 1.0f, 1.0f, false);
		ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.modebg_hd, 0.0f, 0.0f, 320.0f, 70.0f, 0.0f, 0.0f, 1.0f, 0.145f, false);
		CanvasPainter.titleFont.drawText(canvas, "HELP", 160.0f, 55.0f);
	}

	/**
	 * Same easing, clamping and draw order as the help menu, but with the gameplay image. Both
	 * methods share scaleX, scrollOffset and resetCounter.
	 */
	private void drawHelpGameplay(Canvas canvas) {
		float scrollDelta=((frameTime-lastFrameTime)/60.0f)*0.1f;
		if(resetCounter>=0){
			if(resetCounter==0){
				scaleX+=scrollDelta;
				if(scaleX>=0.0f){
					resetCounter=-1;
					scaleX=0.0f;
				}
			}
			if(resetCounter==1){
				scaleX-=scrollDelta;
				if(scaleX<=0.0f){
					resetCounter=-1;
					scaleX=0.0f;
				}
			}
			scrollOffset+=scaleX;
		}
		if(scrollOffset>65.0f)
			scrollOffset=65.0f;
		if(scrollOffset<-160.0f)
			scrollOffset=-160.0f;

		ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.modebg_hd, 0.0f,0.0f, 320.0f, 480.0f, false);
		ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.help_gameplay, 10.0f, scrollOffset, 300.0f, 576.0f, true);
		// Bottom overlay
		ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.modebg_hd, 0.0f, 415.0f, 320.0f, 65.0f, 0.0f, 0.864f, 1.0f, 1.0f, false);
		// Top overlay
		ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.modebg_hd, 0.0f, 0.0f, 320.0f, 70.0f, 0.0f, 0.000f, 1.0f, 0.145f,false);
		// Title
		CanvasPainter.titleFont.drawText(canvas, "HELP", 160.0f, 55.0f);
	}

	private void drawUnlockLabel(Canvas canvas) {
		// Restarts the 10 s cycle once it has run out. drawPurchasePanel also resets
		// lastFrameTime2 on every frame, so the label cycle starts over after that panel closes.
		if(frameTime-lastFrameTime2>=10000L){
			lastFrameTime2=frameTime;
		}
		// Shown for the first 4 seconds of every 10 second cycle
		if(frameTime-lastFrameTime2<4000 && (!dialogShown && !popupShown&& !overlayShown)){
			// Values below 8 use a corner radius of 3; all other values, including those above 15,
			// use 40. The outline path is drawn for every value, but text only for 0..15. These
			// calls change the colour and path effect on shared CanvasPainter paints, so other
			// code using those paints inherits them.
			if(currentUnlock<8){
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

			switch(currentUnlock){
			case 0:
				CanvasPainter.bodyFont.drawMultilineSized(canvas, "To unlock\ncomplete 9 levels\nin", 185.0f, 220.0f, 8, 13.0f, Color.rgb(255, 251, 203));
				// The green channel pulses as 177 + sin * 70, staying within 107..247, so the
				// colour stays valid.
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
	 * animationTime advances by elapsed ms / 100. canvas.rotate takes degrees, so each sprite
	 * tilts by at most one degree. The centre sprite turns the opposite way. Every save has a
	 * matching restore so one pivot never affects the next sprite.
	 */
	private void drawRotatingSprites(Canvas canvas) {

		float rotate=(float) Math.sin(animationTime+=((frameTime-lastFrameTime)/400.0f)*4.0f);
		canvas.save();
		canvas.rotate(rotate, scaleToScreen(46.0f),  scaleToScreenHeight(196.0f));
		swayingSpriteLeft.drawCentered(canvas);
		canvas.restore();
		canvas.save();
		canvas.rotate(-rotate, scaleToScreen(95.0f), scaleToScreenHeight(173.0f));
		swayingSpriteCenter.drawCentered(canvas);
		canvas.restore();
		canvas.save();
		canvas.rotate(rotate, scaleToScreen(270.0f), scaleToScreenHeight(71.0f));
		swayingSpriteRight.drawCentered(canvas);
		canvas.restore();
	}

	/**
	 * Resets lastFrameTime2 on every frame so the unlock label's 4 s window starts fresh once the
	 * panel is gone.
	 */
	private void drawPurchasePanel(Canvas canvas) {
		float offset;
		lastFrameTime2=frameTime;
		// While the tween is idle, the panel opens: the screen is dimmed at alpha 200 and the
		// offset bounces outward. While it runs, the panel closes, and when it finishes the store,
		// popup and pending ad-hide flags are cleared together.
		if(!fadeTween.isRunning()){
			CanvasPainter.drawAlphaRect(canvas,0.0f,0.0f,IGT_GameActivity.screenWidth,IGT_GameActivity.screenHeight,200);
			offset = fadeTween.stepBounce(0.0f, 50.0f, 3.0f, 200.0f);
		} else {
			offset = fadeTween.stepLinear(50.0f, 10.0f, 2.0f);
			if(fadeTween.done){
				storePanelShown=false;
				popupShown=false;
				hideAdsPending=false;
			}
		}

		// The panel is centred on y 245: its top is 210 - offset and its height is 2 * offset +
		// 70. For example, offset 50 spans y 160 to 330.
		NinePatchPainter.drawNinePatch(canvas, R.drawable.patchmenu, R.drawable.patchmenuhd, 20.0f, 210.0f - offset, 280.0f, offset * 2.0f + 70.0f);

		// The close button and items appear only once the panel is fully open, not while it is
		// opening or closing.
		if(!fadeTween.isRunning() && fadeTween.done){
			closeButton.setBounds(280.0f, 190.0f - offset, 40.0f, 40.0f);
			closeButton.drawCentered(canvas);
			if(GameActivityHolder.getActivity().iabHelper.hasPurchases()==false){
				CanvasPainter.bodyFont.drawMultilineSized(canvas,"Any purchase will remove\nads from the game", 160.0f, offset + 242.0f, 7.0f, 12.0f, Color.rgb(244, 177 + (int)(Math.sin(Tween.advanceTimeY(250))*70),111));
			} else {
				// hideAdsPending is consumed here, so the ad-hide call runs only once per request,
				// and only after a purchase exists.
				if(hideAdsPending && GameActivityHolder.getActivity().iabHelper.hasPurchases()==true){
					Ad_Handler.ad_all_InApp_Hide();
					hideAdsPending=false;
				}
			}
			// Each item button draws its amount, price, "LIVES" label and life icon relative to
			// its own draw rectangle. The price falls back to the given string when no store price
			// is returned. The three-digit amount sits 7 units from the right edge instead of 11
			// to fit the wider text.
			for(int i=0;i<3;i++){
				fruitButtons[i].draw(canvas);
				switch(i){
				case 0:
					amountFont.drawText(canvas,"20",fruitButtons[i].drawX+fruitButtons[i].drawWidth-11.0f,fruitButtons[i].drawY+fruitButtons[i].drawHeight-40.0f);
					commonStore.drawText(canvas,GameActivityHolder.getActivity().iabHelper.getPrice("com.ralrozo.an.sf250lives", "$0.99"),fruitButtons[i].drawX+fruitButtons[i].drawWidth/2.0f,fruitButtons[i].drawY+(fruitButtons[i].drawHeight-8.0f));
					fontLives.drawText(canvas,"LIVES",fruitButtons[i].drawX+fruitButtons[i].drawWidth/2.0f,fruitButtons[i].drawY+(fruitButtons[i].drawHeight-23.0f));
					ScaledBitmapCache.drawBitmapFitted(canvas,R.drawable.life_hd,fruitButtons[i].drawX-fruitButtons[i].drawWidth/2.0f+46.0f,fruitButtons[i].drawY+fruitButtons[i].drawHeight-60.0f,24.0f,24.0f,true);
					break;
				case 1:
					amountFont.drawText(canvas,"50",fruitButtons[i].drawX+fruitButtons[i].drawWidth-11.0f,fruitButtons[i].drawY+fruitButtons[i].drawHeight-40.0f);
					commonStore.drawText(canvas,GameActivityHolder.getActivity().iabHelper.getPrice("com.ralrozo.an.sf2120lives","$1.99"),fruitButtons[i].drawX+fruitButtons[i].drawWidth/2.0f,fruitButtons[i].drawY+(fruitButtons[i].drawHeight-8.0f));
					fontLives.drawText(canvas,"LIVES",fruitButtons[i].drawX+fruitButtons[i].drawWidth/2.0f,fruitButtons[i].drawY+(fruitButtons[i].drawHeight-23.0f));
					ScaledBitmapCache.drawBitmapFitted(canvas,R.drawable.life_hd,fruitButtons[i].drawX-fruitButtons[i].drawWidth/2.0f+46.0f,fruitButtons[i].drawY+fruitButtons[i].drawHeight-60.0f,24.0f,24.0f,true);
					break;
				case 2:
					amountFont.drawText(canvas,"100",fruitButtons[i].drawX+fruitButtons[i].drawWidth-7.0f,fruitButtons[i].drawY+fruitButtons[i].drawHeight-40.0f);
					commonStore.drawText(canvas,GameActivityHolder.getActivity().iabHelper.getPrice("com.ralrozo.an.sf2200lives" ,"$2.99"),fruitButtons[i].drawX+fruitButtons[i].drawWidth/2.0f,fruitButtons[i].drawY+(fruitButtons[i].drawHeight-8.0f));
					fontLives.drawText(canvas,"LIVES",fruitButtons[i].drawX+fruitButtons[i].drawWidth/2.0f,fruitButtons[i].drawY+(fruitButtons[i].drawHeight-23.0f));
					ScaledBitmapCache.drawBitmapFitted(canvas,R.drawable.life_hd,fruitButtons[i].drawX-fruitButtons[i].drawWidth/2.0f+43.0f,fruitButtons[i].drawY+fruitButtons[i].drawHeight-60.0f,24.0f,24.0f,true);
					break;
				default:
					break;
				}
			}
		}
	}

}
