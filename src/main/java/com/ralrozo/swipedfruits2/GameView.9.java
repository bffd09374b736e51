package com.ralrozo.swipedfruits2;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.an.adlibrary2.IGT_Ad_RewardVideoAdManager;
import com.ralrozo.an.commonlibrary.OutlinedText;

public class GameView extends SurfaceView implements SurfaceHolder.Callback, SwipeButton.ClickListener,SwipeButton.ToggleListener, IGT_Ad_IntsDataHelper.IGT_IntsAdListener, ShareHelper.ShareListener, IGT_Ad_RewardVideoAdManager.VideoRewardListener
{
    private static Context appContext;
    static OutlinedText secondaryOutlinedText;
    public static OutlinedText primaryOutlinedText;

    /**
     * Particle keeps a fade alpha, a frame count and a speed. Alpha starts at full 255 and the
     * frame count is drawn from 5 to 9.
     */
    private class Particle {
        int alpha;
        int frames;
        float speed;
        
        public Particle(float dspeed) {
            Math.random();
            long frameTimeSnapshot = GameView.frameTime;
            this.alpha = 255;
            // Math.random() is in [0,1), so random*5+5 is in [5,10) and the int cast gives 5 to 9
            // inclusive.
            this.frames = (int) (Math.random() * 5 + 5);
            this.speed = 0;
        }
        
        /**
         * Reset restores the full alpha and a new 5 to 9 frame count, but sets speed to 20 where
         * the constructor sets 0.
         */
        void reset() {
            this.frames = (int) (Math.random() * 5 + 5);
            this.alpha = 255;
            this.speed = 20;
        }
    }

    public static SwipeButton background,add10SwipesButton,menuButtonMiddle,levelSpriteA,levelSpriteB,fruitEmitterLeft,fruitEmitterLeftLow,bonusButtons[], bottomLeftButton, fruitEmitterCenter,fruitEmitterRight,fruitEmitterTopLeft,fruitEmitterTop,fruitEmitterRightLow,fruitEmitterTopRight,decorEmitter, overlayV,overlayW,overlayB0,overlayC0b,overlayD0b,overlayE0b,overlayS,overlayT, overlayU, overlayV1,overlayW1,overlayA0,overlayF,overlayG0,overlayH,genieActive,knifeActive,knifeX,knifeY,overlayM,overlayP0,overlayX0,freeLifeButton,buyLifeButton,closeButton,friendSlot1,friendSlot2,friendSlot0,backgroundEmitterOne,backgroundEmitterTwo,confirmButton,notificationToggle,helpButton1,helpButton2,helpButton3,classicButton,fruitButtons[],homeButton,spriteL0,moreGamesButton,revealObjectsButton,reducingFruitsButton,continueModeButton,shareOthersButton;

    /**
     * Builds every static SwipeButton from appContext, which must already be set, then calls
     * layoutButtons2(). Each call replaces the static fields, so calling it again drops the
     * earlier instances.
     */
    public void createButtons()
    {
    	//Creating buttons

    	backgroundEmitterTwo=new SwipeButton(appContext, R.drawable.sf2_play_btn,0);        	
    	backgroundEmitterTwo.pressed=false;
    	backgroundEmitterTwo.setClickListener(this);
    	backgroundEmitterTwo.setEnabled(true);
    	backgroundEmitterTwo.setBoundsWithDuration(121, 230, 80, 105,true,1,0.1f, 20.0f,5,0.2f);	

    	decorEmitter=new SwipeButton(appContext, R.drawable.sf2_store_btn,0);
    	decorEmitter.pressed=false;
    	decorEmitter.setClickListener(this);
    	decorEmitter.setEnabled(true);
    	decorEmitter.setBoundsWithDuration(202,275, 105, 70,true ,3,0.1f, 15.0f,4,0.15f);

    	confirmButton=new SwipeButton(appContext, R.drawable.sf2_settings_btn,0);
		confirmButton.pressed=true;
		confirmButton.setClickListener(this);
		confirmButton.setEnabled(true);
		confirmButton.setBoundsWithDuration(14,273, 105, 70,true,2,0.1f, 20.0f,5,0.2f);

		bottomLeftButton=new SwipeButton(appContext, R.drawable.sf2_about_btn,0);
		bottomLeftButton.pressed=true;
		bottomLeftButton.setClickListener(this);
		bottomLeftButton.setEnabled(true);
		bottomLeftButton.setBoundsWithDuration(0,346, 85, 75,true,4,0.1f, 20.0f,5,0.2f);

		backgroundEmitterOne=new SwipeButton(appContext, R.drawable.sf2_help_btn,0);
		backgroundEmitterOne.pressed=true;
		backgroundEmitterOne.setClickListener(this);
		backgroundEmitterOne.setEnabled(true);
		backgroundEmitterOne.setBoundsWithDuration(237,347, 85, 75,true,5,0.1f, 20.0f,5,0.2f);

		moreGamesButton=new SwipeButton(appContext, R.drawable.sf2_moregames,0);
		moreGamesButton.pressed=true;
		moreGamesButton.setClickListener(this);
		moreGamesButton.setEnabled(true);
		moreGamesButton.setBoundsAnimated(98, 348, 128, 80,true,0.1f, 15.0f,4,0.2f);	

    	fruitEmitterCenter = new SwipeButton(appContext, R.drawable.leaderboard_btn,0);
    	fruitEmitterCenter.setBoundsAnimated(0,182, 64, 77,false,0.04f, 4.0f,2,0.2f);	
    	fruitEmitterCenter.setClickListener(this);
    	fruitEmitterCenter.setEnabled(true);

    	fruitEmitterTopLeft = new SwipeButton(appContext, R.drawable.achievement_btn,0);
    	fruitEmitterTopLeft.setBoundsAnimated(78,162, 56, 76,false,0.04f, 4.0f,2,0.2f);	
    	fruitEmitterTopLeft.setClickListener(this);
    	fruitEmitterTopLeft.setEnabled(true);

    	overlayG0 = new SwipeButton(appContext, R.drawable.btn_taptoshare,0);
    	overlayG0.setBoundsAnimated(239.5f,72, 64, 91,false,0.04f, 4.0f,2,0.2f);
    	overlayG0.setClickListener(this);
    	overlayG0.setEnabled(true);
 	    	
    	classicButton=new SwipeButton(appContext, R.drawable.btnm_classic,0);
    	classicButton.pressed=true;
    	classicButton.setClickListener(this);
    	classicButton.setEnabled(true);
    	classicButton.setBoundsAnimated(20,300, 80, 80,true,0.15f, 15.0f,3,0.25f);

    	fruitEmitterRight=new SwipeButton(appContext, R.drawable.btnm_fruitmania,0);
    	fruitEmitterRight.setClickListener(this);
    	fruitEmitterRight.pressed=true;
    	fruitEmitterRight.setEnabled(true);

    	fruitEmitterRight.setBoundsAnimated(225,170, 80, 80,true,0.15f,15.0f,3,0.1f);

    	fruitEmitterTopRight=new SwipeButton(appContext, R.drawable.btnm_scorepanic,0);
    	fruitEmitterTopRight.setClickListener(this);
    	fruitEmitterTopRight.pressed=true;
    	fruitEmitterTopRight.setEnabled(true);
    	fruitEmitterTopRight.setBoundsAnimated(220,70, 80, 80,true,0.15f, 15.0f,5,0.15f);

    	fruitEmitterTop=new SwipeButton(appContext, R.drawable.btnm_freezingice,0);
    	fruitEmitterTop.setClickListener(this);
    	fruitEmitterTop.pressed=true;
    	fruitEmitterTop.setEnabled(true);
    	fruitEmitterTop.setBoundsAnimated(120,290, 80, 80,true,0.15f, 15.0f,3,0.2f);

    	fruitEmitterLeft=new SwipeButton(appContext, R.drawable.btnm_bringitdown,0);
    	fruitEmitterLeft.setClickListener(this);
    	fruitEmitterLeft.pressed=true;
    	fruitEmitterLeft.setEnabled(true);
    	fruitEmitterLeft.setBoundsAnimated(30,195, 80, 80,true,0.15f, 15.0f,4,0.15f);

    	fruitEmitterLeftLow=new SwipeButton(appContext, R.drawable.btnm_freezingfruits,0);
    	fruitEmitterLeftLow.setClickListener(this);
    	fruitEmitterLeftLow.pressed=true;
    	fruitEmitterLeftLow.setEnabled(true);
    	fruitEmitterLeftLow.setBoundsAnimated(30,90, 80, 80,true,0.15f, 15.0f,4,0.1f);

    	fruitEmitterRightLow=new SwipeButton(appContext, R.drawable.btnm_wordmania,0);
    	fruitEmitterRightLow.setClickListener(this);
    	fruitEmitterRightLow.pressed=true;
    	fruitEmitterRightLow.setEnabled(true);
    	fruitEmitterRightLow.setBoundsAnimated(213,275, 80, 80,true,0.15f, 15.0f,3,0.15f);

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

    	menuButtonMiddle=new SwipeButton(appContext, R.drawable.retry_btn,0);
    	menuButtonMiddle.setBoundsAnimated(85,352, 50, 50,true,0.1f,10.0f,3,0.15f);
    	menuButtonMiddle.setClickListener(this);
    	menuButtonMiddle.pressed=true;
    	menuButtonMiddle.setEnabled(true);
    	
    	overlayV1=new SwipeButton(appContext, R.drawable.btn_retry,0);
    	overlayV1.setBoundsAnimated(30,300, 102, 40,true,0.15f, 15.0f,3,0.2f);
    	overlayV1.setClickListener(this);
    	overlayV1.pressed=true;
    	overlayV1.setEnabled(true);
    	
    	overlayW1=new SwipeButton(appContext, R.drawable.btn_retrycancel,0);
    	overlayW1.setBoundsAnimated(186,300, 102, 40,true,0.15f, 15.0f,3,0.2f);
    	overlayW1.setClickListener(this);
    	overlayW1.pressed=true;
    	overlayW1.setEnabled(true);
    	
      	overlayH=new SwipeButton(appContext, R.drawable.pause_btn,0);
    	overlayH.setBoundsAnimated(10,420, 50, 50,true,0.1f,10.0f,4, 0.15f);
    	overlayH.setClickListener(this);
    	overlayH.pressed=true;  
    	overlayH.setEnabled(true);
    	   	
    	helpButton2=new SwipeButton(appContext, R.drawable.btn_gamemodes,0);
    	helpButton2.setClickListener(this);
    	helpButton2.pressed=true;  
    	helpButton2.setEnabled(true);
    	helpButton2.setBoundsAnimated(96,215,  128, 50,true,0.1f,10.0f,2,0.2f);
    	    	
    	helpButton3=new SwipeButton(appContext, R.drawable.btn_gameplay,0);
    	helpButton3.setClickListener(this);
    	helpButton3.pressed=true;  
    	helpButton3.setEnabled(true);
    	helpButton3.setBoundsAnimated(96,280,  128, 50,true,0.1f,10.0f,2,0.2f);

    	helpButton1=new SwipeButton(appContext, R.drawable.btn_howtoplay,0);
    	helpButton1.setClickListener(this);
    	helpButton1.pressed=true;  
    	helpButton1.setEnabled(true);
    	helpButton1.setBoundsAnimated(96,150,128, 50,true,0.1f,10.0f,2,0.2f);
       
    	overlayF=new SwipeButton(appContext, R.drawable.nextlevel_btn,0);
    	overlayF.setClickListener(this);
    	overlayF.pressed=true;
    	overlayF.setEnabled(true);
    	overlayF.setBoundsAnimated(190,320, 50, 50,true,0.1f,10.0f,4,0.2f);
    	    	
    	homeButton=new SwipeButton(appContext, R.drawable.mainmenu2_btn,0);
    	homeButton.setBoundsAnimated(117,420,  50, 50,true,0.1f,10.0f,4,0.15f);
    	homeButton.setClickListener(this);
    	homeButton.pressed=true;
    	homeButton.setEnabled(true);
    	
    	// Passing 1 as the third argument goes with setToggleListener, not setClickListener, so
    	// taps on this button reach the toggle callback.
    	overlayM = new SwipeButton(appContext, R.drawable.gamesound_btn,1);
    	overlayM.setBoundsAnimated(20,312, 50, 50,true,0.1f,10.0f,2,0.2f);
    	overlayM.setToggleListener(this);
    	overlayM.pressed=true;
    	overlayM.setEnabled(true);
    	overlayM.setImageId(R.drawable.gamesound_btn);
    	            	
    	// This is also a type 1 toggle button. It is wired like overlayM, with its image id set to
    	// the same drawable it was built with.
    	notificationToggle=new SwipeButton(appContext, R.drawable.btn_notification,1);
    	notificationToggle.setToggleListener(this);
    	notificationToggle.pressed=true;
    	notificationToggle.setEnabled(true);
    	notificationToggle.setImageId(R.drawable.btn_notification);
    	notificationToggle.setBoundsAnimated(190,250, 50, 50,true,0.1f,10.0f,2,0.2f);
    	    	
    	closeButton=new SwipeButton(appContext, R.drawable.close2_btn,0);
    	closeButton.setBounds(240,150, 40, 40);
    	closeButton.setClickListener(this);
    	closeButton.pressed=true;
    	closeButton.setEnabled(true);

    	// buyLifeButton and overlayE0b share the rectangle 83,305 155x40. Whatever draws them has
    	// to show only one, or they overlap and both take the same taps.
    	buyLifeButton=new SwipeButton(appContext, R.drawable.btn_getextralives,0);
    	buyLifeButton.setBoundsAnimated(83,305, 155,  40,true,0.1f,10.0f,2,0.3f);
    	buyLifeButton.setClickListener(this);
    	buyLifeButton.pressed=true;
    	buyLifeButton.setEnabled(true);
    	
    	overlayE0b=new SwipeButton(appContext, R.drawable.btn_getfreelife,0);
    	overlayE0b.setBoundsAnimated(83,305, 155,  40,true,0.1f,10.0f,2,0.3f);
    	overlayE0b.setClickListener(this);
    	overlayE0b.pressed=true;
    	overlayE0b.setEnabled(true);
    	
    	background=new SwipeButton(appContext, R.drawable.endgame_btn,0);
    	background.setBoundsAnimated(14,200, 102, 40,true,0.15f, 15.0f,3,0.2f);
    	background.setClickListener(this);
    	background.pressed=true;
    	background.setEnabled(true);
    	
     	// The 72x64 buttons come in rows of three at x 30, 120 and 210, all at y 200. The
     	// add-swipes, fall-fruits, clear-rows and add-scores sets each reuse these spots, so only
     	// one set can be on screen at a time.
     	levelSpriteA=new SwipeButton(appContext, R.drawable.add3swipes_btn,0);    	     					
    	levelSpriteA.setBoundsAnimated(30,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	levelSpriteA.setClickListener(this);
    	levelSpriteA.setEnabled(true);
    	
    	levelSpriteB=new SwipeButton(appContext, R.drawable.add5swipes_btn,0);
    	levelSpriteB.setBoundsAnimated(120,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	levelSpriteB.setClickListener(this);
    	levelSpriteB.setEnabled(true);
    	
    	add10SwipesButton=new SwipeButton(appContext, R.drawable.add10swipes_btn,0);
    	add10SwipesButton.setBoundsAnimated(210,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	add10SwipesButton.setClickListener(this);
    	add10SwipesButton.setEnabled(true);

    	overlayB0=new SwipeButton(appContext, R.drawable.btn_fall15fruits,0);
    	overlayB0.setBoundsAnimated(30,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	overlayB0.setClickListener(this);
    	overlayB0.setEnabled(true);

    	overlayC0b=new SwipeButton(appContext, R.drawable.btn_fall20fruits,0);
    	overlayC0b.setBoundsAnimated(120,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	overlayC0b.setClickListener(this);
    	overlayC0b.setEnabled(true);

    	overlayD0b=new SwipeButton(appContext, R.drawable.btn_fall30fruits,0);
    	overlayD0b.setBoundsAnimated(210,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	overlayD0b.setClickListener(this);
    	overlayD0b.setEnabled(true);
        	
    	overlayS=new SwipeButton(appContext, R.drawable.btn_clear3rows,0);
    	overlayS.setBoundsAnimated(30,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	overlayS.setClickListener(this);
    	overlayS.setEnabled(true);

    	overlayT=new SwipeButton(appContext, R.drawable.btn_clear4rows,0);
    	overlayT.setBoundsAnimated(120,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	overlayT.setClickListener(this);
    	overlayT.setEnabled(true);

    	overlayU=new SwipeButton(appContext, R.drawable.btn_clear5rows,0);
    	overlayU.setBoundsAnimated(210,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	overlayU.setClickListener(this);
    	overlayU.setEnabled(true);

    	overlayV=new SwipeButton(appContext, R.drawable.btn_add3000scores,0);
    	overlayV.setBoundsAnimated(30,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	overlayV.setClickListener(this);
    	overlayV.setEnabled(true);

    	overlayW=new SwipeButton(appContext, R.drawable.btn_add6000scores,0);
    	overlayW.setBoundsAnimated(120,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	overlayW.setClickListener(this);
    	overlayW.setEnabled(true);

    	overlayA0=new SwipeButton(appContext, R.drawable.btn_add9000scores,0);
    	overlayA0.setBoundsAnimated(210,200, 72, 64,true,0.15f, 15.0f,3,0.2f);
    	overlayA0.setClickListener(this);
    	overlayA0.setEnabled(true);

    	genieActive=new SwipeButton(appContext, R.drawable.btn_genie,0);
    	genieActive.setBoundsAnimated(70,420, 50, 50,true,0.15f, 15.0f,3,0.2f);
    	genieActive.setClickListener(this);
    	genieActive.setEnabled(true);
    	
    	knifeY=new SwipeButton(appContext, R.drawable.btn_knife,0);
    	knifeY.setBoundsAnimated(131,420,50, 50,true,0.15f, 15.0f,3,0.2f);
    	knifeY.setClickListener(this);
    	knifeY.setEnabled(true);
    	
    	knifeX=new SwipeButton(appContext, R.drawable.btn_magicwand,0);
    	knifeX.setBoundsAnimated(192,420, 50, 50,true,0.15f, 15.0f,3,0.2f);
    	knifeX.setClickListener(this);
    	knifeX.setEnabled(true);

    	// The nine tag buttons fill a 3x3 grid. The four-argument constructor gets the index i, so
    	// each one is told apart by its slot.
    	fruitButtons = new SwipeButton[9];

    	// Tag buttons laid out as a 3x3 grid
    	int _y=0;	
    	int zE=0;
    	for (int i=0;i<9;i++)
    	{
    		fruitButtons[i] = new SwipeButton(appContext, R.drawable.tag,0,i);
    		fruitButtons[i].setEnabled(true);
    		fruitButtons[i].setClickListener(this);
    		if (_y>=3)
    		{
    			zE=zE+1;_y=0;
    		}
    		_y=_y+1;
    		// Columns are at x 40, 122 and 204, using (i%3)*82. Rows are at y 105, 200 and 295,
    		// using zE*95. For example, i=4 goes to (122,200). Each cell is 75x70, so there is a 7
    		// px gap across and 25 px down.
    		fruitButtons[i].setBoundsAnimated(40+(i%3)*82,105+(zE)*95,75, 70,false,0.04f, 4.0f,2,0.2f);	
    	}
    	
    	// The two add buttons are also built with their index, 0 or 1, and then placed one by one
    	// because they do not share a layout.
    	bonusButtons = new SwipeButton[2];

    	for (int i=0;i<2;i++)
    	{
    		bonusButtons[i] = new SwipeButton(appContext, R.drawable.btn_add,0,i);
    		bonusButtons[i].setEnabled(true);
    		bonusButtons[i].setClickListener(this);
    	}
    	bonusButtons[0].setBoundsAnimated(47,61, 22, 22,true,0.15f, 15.0f,5,0.15f);
    	bonusButtons[1].setBoundsAnimated(263,33, 22, 22,true,0.15f, 15.0f,5,0.15f);

    	//Rate it 
    	
    	knifeActive=new SwipeButton(appContext, R.drawable.btn_rateit,0);
    	knifeActive.setClickListener(this);
    	knifeActive.setEnabled(true);    
    	// zE is still 2 after the grid loop, the last row index, so this gives a rate row y of 82.
    	// It depends on the grid having exactly three rows. Changing the loop count or the row
    	// rule moves the rate and later buttons.
    	zE=zE+80;
    	float rateRowY=zE;
    	// The rate and later buttons use setBounds with no animation arguments, so they sit fixed
    	// at 40 and 202 on the same row.
    	knifeActive.setBounds(40,rateRowY, 78, 36);

    	spriteL0=new SwipeButton(appContext, R.drawable.btn_later,0);
    	spriteL0.setClickListener(this);
    	spriteL0.setEnabled(true);    
    	spriteL0.setBounds(202,rateRowY, 78, 36);

    	continueModeButton=new SwipeButton(appContext, R.drawable.btn_continue_current_mode,0);
    	continueModeButton.setClickListener(this);
    	continueModeButton.setEnabled(true);    
    	continueModeButton.setBoundsAnimated(30,265, 115, 45,true,0.15f,15.0f,3,0.2f);

    	overlayP0=new SwipeButton(appContext, R.drawable.btn_play_new_mode,0);
    	overlayP0.setClickListener(this);
    	overlayP0.setEnabled(true);    
    	overlayP0.setBoundsAnimated(175,265, 115, 45,true,0.15f, 15.0f,3,0.2f);

    	friendSlot2=new SwipeButton(appContext, R.drawable.btn_whatsapp,0);
    	friendSlot2.setClickListener(this);
    	friendSlot2.setEnabled(true);    
    	friendSlot2.setBoundsAnimated(60,150, 82, 52,true,0.15f, 15.0f,2,0.2f);

    	friendSlot0=new SwipeButton(appContext, R.drawable.btn_message,0);
    	friendSlot0.setClickListener(this);
    	friendSlot0.setEnabled(true);    
    	friendSlot0.setBoundsAnimated(178,150, 82, 52,true,0.15f, 15.0f,2,0.2f);

    	friendSlot1=new SwipeButton(appContext, R.drawable.btn_email2,0);
    	friendSlot1.setClickListener(this);
    	friendSlot1.setEnabled(true);    
    	friendSlot1.setBoundsAnimated(60,230, 82, 52,true,0.15f, 15.0f,2,0.2f);
    	
    	shareOthersButton=new SwipeButton(appContext, R.drawable.btn_others,0);
    	shareOthersButton.setClickListener(this);
    	shareOthersButton.setEnabled(true);    
    	shareOthersButton.setBoundsAnimated(178,230, 82, 52,true,0.15f, 15.0f,2,0.2f);

    	overlayX0=new SwipeButton(appContext, R.drawable.btn_invitefriends,0);
    	overlayX0.setClickListener(this);
    	overlayX0.setEnabled(true);    
    	overlayX0.setBoundsAnimated(50,200, 110, 76,true,0.15f, 15.0f,2,0.2f);

    	freeLifeButton=new SwipeButton(appContext, R.drawable.btn_watchvideo,0);
    	freeLifeButton.setClickListener(this);
    	freeLifeButton.setEnabled(true);    
    	freeLifeButton.setBoundsAnimated(240,200, 110, 76,true,0.15f, 15.0f,2,0.2f);

    	// This runs last so that every static button field it may read is already assigned.
    	layoutButtons2();
    }  	

}
