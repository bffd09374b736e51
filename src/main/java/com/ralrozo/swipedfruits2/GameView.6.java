package com.ralrozo.swipedfruits2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.an.adlibrary2.IGT_Ad_RewardVideoAdManager;
import com.ralrozo.an.commonlibrary.MoreGamesPopup;
import com.ralrozo.an.commonlibrary.OutlinedText;
import com.ralrozo.an.commonlibrary.ScaledBitmapCache;

public class GameView extends SurfaceView implements SurfaceHolder.Callback, SwipeButton.ClickListener,SwipeButton.ToggleListener,IGT_Ad_IntsDataHelper.IGT_IntsAdListener,ShareHelper.ShareListener,IGT_Ad_RewardVideoAdManager.VideoRewardListener {
	
	public BackgroundThread renderer;
	public DrawThread drawThread;
	private SurfaceHolder surfaceHolder;
	public static SwipeButton background;
	static int screenWidth;
	static int screenHeight;
	
	static long lastFrameTime;
	public static boolean touchHandled;
	public static boolean touchReleased;
	public static boolean touchStarted;
	static int resetCounter;
	static float aboutScrollX;
	static float scrollOffset;
	
	private static Context appContext;
	
	public static boolean assetsLoaded;
	public static SwipeButton confirmButton;
	public static SwipeButton bottomLeftButton;
	public static SwipeButton bottomRightButton;
	public static SwipeButton centerButton;
	public static SwipeButton rightButton;
	public static SwipeButton bottomCenterButton;

	public GameEngine engine;
	static int currentMode;
	
	float swipeSpeed;
	private static int boyWowSoundId;
	PrivacyPolicyPanel aboutPanel;
	public static ModeScreen manager;
	
	int frameCount = 0;
	private boolean scrollingUp = false;
	
	public static OutlinedText bodyFont;
	static float scaleX;
	static boolean aboutScrollPaused;
	public static Tween hintDialog;
	public static Tween bonusPanel;
	public static boolean videoAdShowing,mainPopupVisible,mainDialogVisible,mainOverlayVisible;
	public static SwipeButton level6HintFirst,level6HintSecond,level6HintThird;
	public static SwipeButton level7HintFirst,level7HintSecond,level7HintThird;
	public static SwipeButton level8HintFirst,level8HintSecond,level8HintThird;
	public static SwipeButton defaultHintFirst,defaultHintSecond,defaultHintThird;
	public static boolean disableButtonShown;
	public static SwipeButton[] bonusButtons;
	public static int bonusSwipes;
	public static boolean adReady;


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getMode()==2){
			return true;
		}
		if (MoreGamesPopup.isVisible()){
			return true;
		}

		Point worldPoint = TouchGeometry.toGameCoords(screenWidth, screenHeight, event);
		int Y = worldPoint.y;	
		int X = worldPoint.x;

		// Menu-mode touches go to the menu handlers first; control then falls through to the
		// generic down/move/up handling below, so a menu touch can be processed twice unless a
		// case returns early.
		if(currentMode==0){
			// While the level-select popup is open it takes every touch, so menu mode 2's own
			// handler never sees it.
			if (getMenuMode()==2&&LevelMenuPopup.isShown()){
				GameEngine.levelMenuPanel.onTouch(X,Y,event.getAction());
				return true;
			}
			
			switch(getMenuMode()){
			case 0:
				if (!mainPopupVisible&&!mainDialogVisible&&!assetsLoaded&&!mainOverlayVisible){
					MainMenu.onTouchEvent(event);
				}
				break;
			case 2:
				manager.handleTouch(X,Y,event);
				break;
			}
		}
		// While adReady is set, touches are taken but none of the down/move/up handling below
		// runs.
		if (adReady)return true;
	    
		int menuMode = getMenuMode();
		
		// Action 0 is MotionEvent.ACTION_DOWN. Each press resets the fling direction and swipe
		// speed set by the previous release.
		if(event.getAction() == 0){
			
			scaleX = -1;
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
				if (disableButtonShown&&!hintDialog.isRunning()){
					// Distance from the tap to the point (0, 480) in game coordinates. A tap
					// inside radius 125 or beyond 180 closes the hint dialog and takes the touch;
					// only taps in the ring between those radii pass through.
					int tapX = 0-X;
					int tapY = 480-Y;
					float distance = (float) Math.sqrt(tapX*tapX+tapY*tapY);
					if (distance<=125||distance>=180){
						hintDialog.reset(true);
						return true;
					}
				}
				//********************------------- Bonuses Taped------------------*****************
				if(GameEngine.levelHintShown){
					// The first tap after a level hint only dismisses it, stores the flag for this
					// level and frees the hint bitmap; the touch goes no further.
					GameEngine.levelHintShown = false;
					GameData.writeFlag(GameEngine.getCurrentLevel(),false,"SwipedFruits2v1.0.0_levelhint");
					
					ScaledBitmapCache.recycleBitmap(R.drawable.reducing_fruits_hint);
					
					return true;
				}
				// When the bonus intro has not started, the tap starts it at step 1 with progress
				// and timer at zero instead of reaching the board.
				if (GameEngine.bonusIntroStep==0){
					if (!GameEngine.levelHintShown){
						GameEngine.bonusIntroProgress = 0;
						GameEngine.bonusIntroStep = 1;
						
						GameEngine.bonusIntroTimer =0;
						return true;
					}
					
				}
				//********************------------- End Of Bonuses------------------*****************
				
				if (GameEngine.getCurrentLevel()==9&&!GameEngine.levelEnded&&GameEngine.swipeCount>12){
					
					setMenuMode(0);
							
					setMode(0);
					return true;
				}
				handleTouch(worldPoint, event);
			}else if(currentMode==0){
				if(menuMode==7){					
					aboutScrollPaused = true;
					aboutPanel.onTouch(X,Y,event.getAction());
				}
				else if (menuMode==5||menuMode==6){
					// frameCount holds the Y of the last touch point so that move events can
					// measure drag distance.
					frameCount = (int)event.getY();
				}
			}
			drawTouchHints(X,Y,0);
		}
		if(event.getAction() == MotionEvent.ACTION_MOVE){
			if(currentMode == 1){
				handleTouch(worldPoint, event);
				frameCount = 0;	
			}else if(currentMode==0){
				// Movement of 2 pixels or less counts as holding still and pauses scrolling. In
				// mode 7 each larger move shifts aboutScrollX by 4; leaving the range -420 to 308
				// snaps it back to 308.
				int curr = (int)event.getY();
				int diff = frameCount-curr;
				if (diff<0){
					diff = 0-diff;
				}
				
				if (diff<=2){
					aboutScrollPaused = true;
					
				}else if(menuMode == 7){
					if (frameCount>curr){
						aboutScrollX -=4;}else{
							aboutScrollX += 4;}
						
						if (aboutScrollX<-420||aboutScrollX>308){
							aboutScrollX = 308;
						}
				}
				else if (menuMode==5||menuMode==6){
					// In modes 5 and 6 each move adds 5 to scrollOffset, or subtracts 5 when the
					// finger goes up; scrollingUp remembers the direction for the release.
					aboutScrollPaused = false;
					if (frameCount>curr){
						scrollingUp = true;
						swipeSpeed = -5;						
					}else{
						scrollingUp = false;
						swipeSpeed = 5;
					}
					scrollOffset += swipeSpeed;					
					}
				// Always store the current Y, so the next move measures from here rather than from
				// the press.
				frameCount = curr; 
				}else{
					frameCount = 0;
				}
			}
			if(event.getAction() == MotionEvent.ACTION_UP){
				
				touchReleased = true;
				if(currentMode == 1){
					handleTouch(worldPoint, event);
				}else if(currentMode==0){
					if(menuMode==7){
					aboutScrollPaused = false;
					aboutPanel.onTouch(X,Y,event.getAction());
					}else if (menuMode==5||menuMode==6){
						// On release the last drag direction sets the fling: upward gives scaleX
						// -3.5 and resetCounter 0, downward gives 3.5 and 1.
						if (scrollingUp){
							resetCounter = 0;
							scaleX = -3.5f;
						}else{
							resetCounter = 1;
							scaleX = 3.5f;
						}
						
					}
				}
				
				
				drawTouchHints(X,Y,1);
			}
		 
		return true;
		
	}
	
	/**Positions the center, color and bottom buttons with their animation settings*/
	public void layoutButtons2(){
		//****************--------------- Center Button--------------*****************
		
		centerButton.setBoundsWithDuration(121, 230, 80, 105, true, 1, 0.1f, 20, 5,0.2f);
		//****************---------------Color Buttons Positions--------------*****************
		rightButton.setBoundsWithDuration(202,275,105,70, true, 3, 0.1f, 15, 4, 0.15f);
		/**4 Bottom Center*/
		bottomCenterButton.setBoundsAnimated(49*2,174*2,64*2,40*2, true, 0.1f, 15, 4,0.2f);			
		confirmButton.setBoundsWithDuration(7*2,273,105,35*2, true, 2, 0.1f, 20, 5,0.2f);
		bottomLeftButton.setBoundsWithDuration(0,173*2,85,75, true, 4, 0.1f, 20, 5,0.2f);
		bottomRightButton.setBoundsWithDuration(237,347,171/2,150/2, true, 5, 0.1f, 20, 5,0.2f);
	}

	
	@Override
	public void rewardForVideoAd(com.google.android.gms.ads.y.b_2 earnedReward) {
	// Adds the reward amount to stored value 0 and saves it, then schedules the life notification.
	int curr = IGT_GameActivity.gamePrefs.getValue(0, 0, false);
	curr += earnedReward.getAmount();
	IGT_GameActivity.gamePrefs.setValue(0, curr, true);
	
		GameView.scheduleLifeNotification(appContext);
		
		
	}

	@Override
	public void rewardedVideoAdClosed() {
	GameView.videoAdShowing = false;
	// Resets the bonus panel after the video closes, so the video must already be marked as not
	// showing.
	bonusPanel.reset(true);
	}

	
	
	/**Draws the level-specific overlay sprites when the game state allows it.
	 * @param canvas
	 */
	public void setGameVisible(Canvas canvas){
		// Overlays draw only in game state 12, with the board ready, the level not ended and
		// overlays enabled, and then only after the intro tween has finished.
		if (GameEngine.getGameState()!=12||!GameEngine.boardReady||GameEngine.levelEnded||!GameEngine.overlayEnabled){
			
			return;
			
		}
		
		if (GameEngine.introTween.done&&!GameEngine.introTween.isRunning()){
		
		background.drawCentered(canvas);
		bonusButtons[1].drawCentered(canvas);
		
		switch(GameEngine.getCurrentLevel()){
		case 6:
			level6HintFirst.drawCentered(canvas);
			level6HintSecond.drawCentered(canvas);
			level6HintThird.drawCentered(canvas);
			break;
		case 7:
			level7HintFirst.drawCentered(canvas);
			level7HintSecond.drawCentered(canvas);
			level7HintThird.drawCentered(canvas);
			break;
		case 8:
			level8HintFirst.drawCentered(canvas);
			level8HintSecond.drawCentered(canvas);
			level8HintThird.drawCentered(canvas);
			break;
		default:
			defaultHintFirst.drawCentered(canvas);
			defaultHintSecond.drawCentered(canvas);
			defaultHintThird.drawCentered(canvas);
			break;
		}
		
		
		
		
		
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
		System.out.println("====Surface Changed gThread Start = "+drawThread.running);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		 System.out.println("====Surface Created = "+drawThread.running+" "+drawThread.getState());
		 // running == 2 marks a surface that was destroyed before. The old thread is marked 1 and
		 // replaced with a new DrawThread; renderer is not started again.
		 if (drawThread.running==2){
			 drawThread.running = 1;
			 drawThread =  new DrawThread(getHolder(),this,false);
			 
			 drawThread.start();
			 System.out.println("====Surface Created Paused Resumed");
		 }
		 else{
		// On the first creation both threads start here; the renderer is set to running before
		// start.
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
		 // Pause drawing and mark the thread with 2 before waiting for it, so the next
		 // surfaceCreated takes the restart branch.
		 DrawThread.setPaused(true);
		 drawThread.running = 2;
		 waitForThread(); 
		 System.out.println("====Surface Destroyed Completely = "+drawThread.running+" thread state ="+drawThread.getState());
	}

	
	
	private class Particle{
	    int alpha;
	    float speed;
	    int frames;
	    public Particle(float speed){
	        Math.random();
	        long frameTime = GameView.frameTime;
	        this.alpha = 255;
	        // Lifetime is 5 to 9 frames, since the cast cuts off the fraction of 5 + random*5.
	        this.frames = (int) (5 + Math.random()*5);
	        this.speed = 0;
	    }
	    void reset(){
	    	this.frames = (int) (5 + Math.random()*5);
	        this.alpha = 255;
	        this.speed = 20;
	    }
	}


	
}
