package com.ralrozo.swipedfruits2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.an.adlibrary2.IGT_Ad_RewardVideoAdManager;
import com.ralrozo.an.commonlibrary.NinePatchCache;
import com.ralrozo.an.commonlibrary.OutlinedText;
import com.ralrozo.an.commonlibrary.ScaledBitmapCache;

public class GameView extends SurfaceView implements
		SurfaceHolder.Callback, SwipeButton.ClickListener, SwipeButton.ToggleListener,IGT_Ad_IntsDataHelper.IGT_IntsAdListener,PromoDialog.ShareListener,IGT_Ad_RewardVideoAdManager.VideoRewardListener {

	public  static SwipeButton homeButton;
	public  static SwipeButton menuButtonMiddle;
	public  static SwipeButton menuButtonLeft;
	public  static SwipeButton overlayM;

	public  static SwipeButton notificationToggle;
	public  static SwipeButton closeButton;

	public static SwipeButton buyLifeButton;
	public  static Tween hintDialog;
	public  static Tween fadeTween;

	public  static SwipeButton confirmButton;
	public  static SwipeButton overlayX0;

	public  static SwipeButton freeLifeButton;
	public  static SwipeButton backButton;

	public  static Tween bonusPanel;

	public GameEngine engine;

	public BackgroundThread renderer;
	public DrawThread drawThread;

	public static boolean disableButtonShown;
	public static boolean flagV0;
	public static boolean flagD1;
	public static boolean adReady;

	private static Context appContext;

	static long frameTime;

	public static boolean flagT0;
	public static OutlinedText bodyFont;
	int frameCount=0;
	public static boolean flagZ0;
	static boolean aboutScrollPaused;
	static boolean pendingFlag;
	static float scrollOffset;
	float animationTime; 
	public static long lastFrameTime2;

	int coinsBefore=0;

	public static boolean flagW0;

	// Lives panel: remaining lives and the time until the next one.
	private void drawLivesPanel(Canvas canvas) {
		lastFrameTime2 = frameTime;
		
		int remainingLives = IGT_GameActivity.gamePrefs.getLives(0, 0, false);


		canvas.drawColor(Color.argb(170, 0,0,0));
		
		float offset = 0;
		if (hintDialog.isRunning()) {


			offset  = hintDialog.stepBack(45, -400, 3);
			if (hintDialog.isDone())  {
				flagD1 = false;

			}

		}
		else {
			if (flagT0) {
				return;
			}
			

			offset  = hintDialog.stepOvershoot(-400,45, 3);
			
			
		}


		NinePatchCache.drawNinePatch(canvas,R.drawable.patchmenu, R.drawable.patchmenuhd,40,40+offset,240,310);



		// the free life menu covers this panel while it is open
		if (flagZ0 && !bonusPanel.isRunning()) {
			return;
		}

		// DRAW CLOSE BUTTON
		if (!hintDialog.isRunning()) {

			// State 1 is a one-shot layout step. Buttons get their animated bounds once, and the
			// state is then moved to 2 so later frames do not restart the animations.
			if (hintDialog.getState() == 1) {
				closeButton.setBounds(260, 20+offset, 40, 40);



				buyLifeButton.setBoundsAnimated(83, 235+offset, 155, 40, true, 0.1f, 10,2,0.3f);


				overlayM.setBoundsAnimated(83, 285+offset, 155, 40, true, 0.1f, 10,2,0.3f);

				
				
				// At 12 or more lives the ring particles are reset here because the full-lives
				// branch below draws drawParticleRing.
				if (remainingLives >= 12) {
					for (int i =0;i<12;i++) {
						particles[i].reset();
					}
				}

				hintDialog.setState(2);


			}
			if (hintDialog.getState()>=1) {


				// Without this, closeButton keeps the bounds it was given in state 1. Here it is
				// moved again to follow the current offset.
				if (flagV0 && fadeTween.isRunning() || bonusPanel.isRunning()) {

					closeButton.setBounds(260, 20+offset, 40, 40);


				}

				buyLifeButton.drawCentered(canvas);

				closeButton.drawCentered(canvas);




				overlayM.drawCentered(canvas);
			}


		}

		// Zero or fewer lives shows "No more lives" plus a countdown. From 1 to 11 lives shows the
		// count plus a countdown. At 12 or more lives the countdown is dropped and the particle
		// ring is drawn.
		if (remainingLives<=0) {	

			CanvasPainter.scoreFont.drawTextSizedColored(canvas, "No more lives", 160, 90+offset, 18, Color.rgb(255, 255, 0));

			// The icon size pulses between 68 and 72 because the result is 72 minus a value in
			// 0..4 taken modulo 5.
			float size = 72-((int)Tween.elapsedRatio(300)%5);
			ScaledBitmapCache.drawBitmapAt(canvas, R.drawable.life, 160, 140+offset, size, size, true);
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, remainingLives + "", 160, 147+offset, 25, Color.WHITE);
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, "You will get +1 life in", 160, 195+offset, 15, Color.WHITE);
			drawCountdown(canvas,160,(int)offset+225,20);
		}
		else if (remainingLives < 12) {

			float size = 72-((int)Tween.elapsedRatio(300)%5);

			ScaledBitmapCache.drawBitmapAt(canvas, R.drawable.life, 160, 145+offset, size, size, true);

			CanvasPainter.scoreFont.drawTextSizedColored(canvas, "Remaining lives", 160, 90+offset, 18, Color.rgb(255, 255, 0));
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, "You will get +1 life in", 160, 205+offset, 15, Color.WHITE);
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, remainingLives + "", 160, 150+offset, 25, Color.WHITE);
			drawCountdown(canvas,160,(int)offset+228,20);


		}
		else {

			float size = 72-((int)Tween.elapsedRatio(400)%5);

			drawParticleRing(canvas,160,160+offset);

			ScaledBitmapCache.drawBitmapAt(canvas, R.drawable.life, 160, 160+offset, size, size, true);
			CanvasPainter.scoreFont.drawTextSizedColored(canvas, "Remaining lives", 160,95+offset, 18, Color.rgb(255, 255, 0));
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, remainingLives + "", 160, 165+offset, 25, Color.WHITE);

		}

		// The promo dialog can be null, so it is refreshed only when present.
		PromoDialog promoDialog = IGT_GameActivity.promoDialog;
		if (promoDialog!=null) {
			promoDialog.refresh(appContext);
		}



	}


	/**
	 * Pause menu slides in diagonally from the bottom-left corner, following offset 0→180. Once
	 * the closing slide finishes, the game resumes and spawning restarts from the current
	 * frameTime. The spawn clock therefore does not count time spent paused.
	 */
	private void drawPauseMenu(Canvas canvas) {

		float offset = 0;
		if (hintDialog.isRunning()) {

			offset  = hintDialog.stepLinear(180, 0, 2);
			if (hintDialog.done) {
				disableButtonShown=false;
				GameEngine.paused=false;
				GameEngine.spawning = false;
				GameEngine.lastSpawnTime = frameTime;
				ScaledBitmapCache.recycleBitmap(R.drawable.disable_btn);
				
				
			}


		}
		else {


			offset  = hintDialog.stepOvershoot(0,180, 3);
			CanvasPainter.drawAlphaRect(canvas, 0, 0, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight, 200);

		}
		
		
		ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.pausebg_hd, -204+offset, 480-offset,204,192,true);

		if (!hintDialog.isRunning()) {
			if (hintDialog.done) {
				homeButton.drawCentered(canvas);
				menuButtonMiddle.drawCentered(canvas);
				menuButtonLeft.drawCentered(canvas);
				// The disable overlay is hidden while menuButtonLeft is animating, so it does not
				// sit over a moving button.
				if (!IGT_GameActivity.menuPrefs.getBoolean("SwipedFruits2v1.0.0_gamesound",true) && !menuButtonLeft.animating){
		  			 ScaledBitmapCache.drawBitmapAt(canvas, R.drawable.disable_btn, 45, 337, 30, 30, true);
		  		 }
			}
		}

	}


	private void drawSettingsMenu(Canvas canvas) {

		float offset = 0;
		if (hintDialog.isRunning()) {

			offset  = hintDialog.stepLinear(50, 0, 2);
			if (hintDialog.done) {
				flagW0=false;
				ScaledBitmapCache.recycleBitmap(R.drawable.disable_btn);
			}


		}
		else {
			CanvasPainter.drawAlphaRect(canvas, 0, 0, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight, 200);

			// The panel grows from the vertical centre. Its top is 200-offset and its height is
			// 80+2*offset, so at offset 50 it spans 150 to 330.
			offset  = hintDialog.stepBounce(0,50, 4,200);

		}
		

		NinePatchCache.drawNinePatch(canvas,R.drawable.patchmenu, R.drawable.patchmenuhd,45,200-offset,230,80.0f+2*offset);

         
		if (!hintDialog.isRunning()) {
			if (hintDialog.done) {
				closeButton.setBounds(255, 180-offset, 40, 40);
				closeButton.drawCentered(canvas);
				menuButtonLeft.drawCentered(canvas);
				notificationToggle.drawCentered(canvas);
				if (!IGT_GameActivity.menuPrefs.getBoolean("SwipedFruits2v1.0.0_gamesound",true) && !menuButtonLeft.animating){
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
	 * Free life menu. While bonusPanel is idle it bounces open; the panel's x is offset and its
	 * width is (160-offset)*2, which keeps it centred on x=160. With offset at 30 the panel spans
	 * 30 to 290.
	 */
	private void drawFreeLifeMenu(Canvas canvas) {


		canvas.drawColor(Color.argb(190, 0,0,0));

		float offset = 0;

		if (!bonusPanel.isRunning()) {
			if (flagT0) {
				return;
			}
			offset  = bonusPanel.stepBounce(120, 30, 3,200);

			NinePatchCache.drawNinePatch(canvas, R.drawable.patchmenu, R.drawable.patchmenuhd, offset, 160, (160.0f-offset)*2, 160);
			CanvasPainter.scoreFont.drawTextSizedColored(canvas,"TO GET FREE LIVES", 160, 140, 16, Color.rgb(255, 255, 0));
		}
		
		else {





			offset  = bonusPanel.stepLinear(30, 100, 2);
			// Closing ends here: the flag is cleared, the tween is reset and the bitmap is
			// released, and the method returns before any button can be drawn on a discarded
			// panel.
			if (bonusPanel.done) {
				flagZ0=false;
				bonusPanel.reset(false);
				ScaledBitmapCache.recycleBitmap(R.drawable.share_getlife);
				return;
			}
			NinePatchCache.drawNinePatch(canvas, R.drawable.patchmenu, R.drawable.patchmenuhd, offset, 160, (160.0f-offset)*2, 160);

		}

		if (bonusPanel.done) {
			if (!bonusPanel.isRunning()) {
				
				ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, overlayX0.posX + 12, overlayX0.posY+overlayX0.height-5, 86, 26, 0, 0.3333f, 1, 0.6666f, true);
				CanvasPainter.bodyFont.drawTextSizedColored(canvas,"Get       Life", overlayX0.posX+overlayX0.width/2, overlayX0.posY + overlayX0.height +12, 12,Color.rgb(252, 248, 214)); 		
				// When a reward video is ready, the button shows the middle third of share_getlife
				// with the "2" label and is enabled. Otherwise it shows the top third with the
				// remaining time and is disabled.
				if (IGT_Ad_RewardVideoAdManager.getRewardVideoAdStatus()) {
					ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, freeLifeButton.posX + 12, freeLifeButton.posY+freeLifeButton.height-5, 86, 26, 0, 0.3333f, 1, 0.6666f, true);
					CanvasPainter.bodyFont.drawTextSizedColored(canvas,"Get       Life", freeLifeButton.posX+freeLifeButton.width/2, freeLifeButton.posY + freeLifeButton.height +12, 12,Color.rgb(252, 248, 214)); 		
					CanvasPainter.bodyFont.drawTextSizedColored(canvas,"2", freeLifeButton.posX+freeLifeButton.width/2-1, freeLifeButton.posY + freeLifeButton.height +12, 14,Color.rgb(255, 255, 255)); 
					freeLifeButton.setEnabled(true);
				}
				else {
					ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, freeLifeButton.posX + 12, freeLifeButton.posY+freeLifeButton.height-5, 86, 26, 0, 0, 1, 0.3333f, true);
					CanvasPainter.bodyFont.drawTextSizedColored(canvas,  ""+IGT_Ad_RewardVideoAdManager.getRemainingTime(), freeLifeButton.posX+freeLifeButton.width/2, freeLifeButton.posY + freeLifeButton.height +12, 11,Color.rgb(252, 248, 214)); 		
					freeLifeButton.setEnabled(false);
				}
				closeButton.setBounds(270, 180-offset, 40, 40);
				closeButton.drawCentered(canvas);
				overlayX0.draw(canvas);
				
				freeLifeButton.draw(canvas);
				

			}

		}

	}
	/**
	 * There are exactly 12 particles, matching the reset loop above. Each slot has to be filled
	 * before that loop runs.
	 */
	public static Particle[] particles = new Particle[12];
	private class Particle {
		float speed;
		int frames;
		int alpha;
		/**
		 * The parameter is assigned to itself, so the constructor always leaves this.speed at 0.
		 * Speed becomes 20 only after reset.
		 */
		public Particle(float speed) {
			speed = (float) (20.0f+Math.random()*30);
			frames=(int) (Math.random()*5+5);
			alpha = 255;
			this.speed  = 0;
		}
		void reset() {
			
			frames= (int) (Math.random()*5+5);
			
			alpha = 255;
			speed  =20;
		}
		
	}

}
