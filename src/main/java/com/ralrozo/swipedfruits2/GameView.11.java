package com.ralrozo.swipedfruits2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.an.adlibrary2.IGT_Ad_RewardVideoAdManager;
import com.ralrozo.an.commonlibrary.MoreGamesPopup;
import com.ralrozo.an.commonlibrary.ScaledBitmapCache;
import com.ralrozo.an.commonlibrary.ToastMessage;

/**
 * Main surface view: receives every button click and toggle, ad and share callbacks, and holds the
 * menu and dialog state as statics that the draw and engine code read directly.
 */
public class GameView extends SurfaceView implements
		SurfaceHolder.Callback,
		SwipeButton.ClickListener,
		SwipeButton.ToggleListener,
		IGT_Ad_IntsDataHelper.IGT_IntsAdListener, 
		ShareHelper.ShareListener,
		IGT_Ad_RewardVideoAdManager.VideoRewardListener{

	public static SwipeButton playButton;
	public static int helpPage;
	public static int animationFrame;
	public static int bonusSwipes;
	public static SwipeButton storeButton;
	public static int emitterState;
	public static SwipeButton mainMenuButton;
	static long frameTime;
	public static int bonusCount;
	static long lastFrameTime;
	public static SwipeButton soundToggle;
	public static boolean retryPending;
	public static SwipeButton notificationToggle;
	public static boolean lifeMessageShown;
	public static SwipeButton closeButton;
	//TWEENS
	public static Tween hintDialog;
	static float spinAngle;
	public static Tween fadeTween;
	static float clockAngle;
	public static Tween bonusPanel;
	public static SwipeButton[] fruitButtons;
	private static Context appContext;
	static int screenWidth;
	public static ModeScreen manager;
	public static SwipeButton aboutButton;
	public static boolean levelResultShown;
	public static boolean storeShown;
	public static SwipeButton helpButton;
	public static boolean shareShown;
	public static boolean buySwipesShown;
	public static boolean buyLivesShown;
	public static boolean settingsShown;
	public static boolean helpShown;
	public static boolean purchasePending;
	public static boolean freeLifeShown;
	public static boolean livesEmptyShown;//display life limit reached
	static float aboutScrollX;
	public static SwipeButton settingsButton;
	public static SwipeButton moreGamesButton;
	public static SwipeButton rateButton;
	public static SwipeButton leaderboardButton;
	static boolean livesChecked;
	public static SwipeButton helpBottomButton;
	public static boolean buttonTouched;
	public static SwipeButton helpMiddleButton;
	public static SwipeButton helpTopButton;
	public static SwipeButton achievementButton;
	public static SwipeButton fruitEmitterTopRight;
	public static SwipeButton genieActive;
	private static int magicWandSoundId;
	public static SwipeButton backgroundEmitterTwo;
	public static SwipeButton retryLeftButton;
	private static int monkeySoundId;
	public static SwipeButton resumeButton;
	public static SwipeButton retryRightButton;
	private static int boyOoohooSoundId;
	public static SwipeButton freeLifeLeftButton;
	private static int chimpRunSoundId;
	public static SwipeButton freeLifeRightButton;
	public static SwipeButton fruitEmitterLeftLow;
	public static int menuStateMode;
	private static int fruitFallingSoundId;
	/**
	 * Fixed pool of 12 particles, allocated once so that no objects are created per frame.
	 */
	public static Particle[] particles = new Particle[12];
	public GameEngine engine;
	float swipeSpeed;
	float animationTime;
	int frameCount = 0;
	int coinsBefore = 0;
	public BackgroundThread renderer;
	private SurfaceHolder surfaceHolder;
	public DrawThread drawThread;

	@Override
	public void onClick(SwipeButton buttonClicked) {

		// Set before any branch, so the touch counts as consumed by a button even when the case
		// below returns early.
		buttonTouched = true;
		System.gc();
		// A click sound plays only while the sound preference is on; an unset preference counts as
		// on.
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
			// Store slot 1 holds the coin balance. Each coin-priced item here checks the balance
			// against its price and either opens the coin purchase panel or takes the coins.
			if(IGT_GameActivity.store.read(1, 0, false)<10)//check if enough coins are not present... then show dialog to buy
			{
				// Shortage path: the buy-swipes panel opens in place of the item. Panel buttons 3
				// to 5 slide to x = i%3*82+40, i.e. 40, 122 and 204, each 75x70 at y 205.
				closeButton.setBounds(240,125,32,32);
				int btnWidth=75;
				int btnHeight=70;
				fadeTween.reset(false);
				buySwipesShown = true;
				for (int i =3;i<6;++i)
					fruitButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);

			}else {
				// Purchase path: the pending bonus is cleared and the count set before
				// applyPurchase(true) reads them. The new balance is written back as the old
				// balance minus the price, e.g. 14 coins minus 10 leaves 4.
				GameEngine.bonusPending = 0;
				GameEngine.remainingLifePurchase = 10;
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
				fadeTween.reset(false);
				buySwipesShown = true;
				for (int i =3;i<6;++i)
					fruitButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}else {
				GameEngine.bonusPending = 0;
				GameEngine.remainingLifePurchase = 3;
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
				fadeTween.reset(false);
				buySwipesShown = true;
				for (int i =3;i<6;++i)
					fruitButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}else {
				// Here applyPurchase runs before the coins are deducted; the deduction still reads
				// the balance fresh, so the same price is taken.
				GameEngine.bonusPending = 0;
				GameEngine.remainingLifePurchase =5;
				GameEngine.applyPurchase(true);
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-5, true);


			}
			break;

			// buy lives / buy swipes
		case R.drawable.btn_add:
			// variant 0 opens the buy-lives panel with buttons 0 to 2; variant 1 opens the
			// buy-swipes panel with buttons 3 to 5. Both use the same three slots.
			switch(buttonClicked.variant){
			case 0:
				buyLivesShown = true;
				fadeTween.reset(false);
				for (int i =0;i<3;++i)
					fruitButtons[i].setBoundsAnimated(i%3*82+40,
							205, 75, 70,
							false, 0.04f, 4, 2 , 0.2f);
				break;
			case 1:
				buySwipesShown = true;
				fadeTween.reset(false);
				for (int i =3;i<6;++i)
					fruitButtons[i].setBoundsAnimated(i%3*82+40,
							205, 75, 70,
							false, 0.04f, 4, 2 , 0.2f);
				break;
			}


			break;

		case R.drawable.btn_add3000scores:		
			// Costs 5 coins. The 3000 points are added to bonusScore only after the purchase has
			// been applied.
			if(IGT_GameActivity.store.read(1, 0, false)<5)//check if enough coins are not present... then show dialog to buy
			{
				closeButton.setBounds(240,125,32,32);
				fadeTween.reset(false);
				int btnWidth=75;
				int btnHeight=70;
				buySwipesShown = true;
				for (int i =3;i<6;++i)
					fruitButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}
			else {
				GameEngine.bonusPending = 0;
				GameEngine.remainingLifePurchase = 1;
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-5, true);
				GameEngine.applyPurchase(true);

				GameEngine.bonusScore +=3000;
			}
			break;

		case R.drawable.btn_add6000scores:
			// Costs 7 coins and adds 6000 points; the pattern is the same as the 3000-point item.
			if(IGT_GameActivity.store.read(1, 0, false)<7)//check if enough coins are not present... then show dialog to buy
			{
				closeButton.setBounds(240,125,32,32);
				int btnWidth=75;
				int btnHeight=70;
				fadeTween.reset(false);
				buySwipesShown = true;
				for (int i =3;i<6;++i)
					fruitButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}else {
				GameEngine.bonusPending = 0;
				GameEngine.remainingLifePurchase = 1;
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-7, true);
				GameEngine.applyPurchase(true);
				GameEngine.bonusScore +=6000;

			}
			break;

		case R.drawable.btn_add9000scores:
			// Costs 10 coins and adds 9000 points.
			if(IGT_GameActivity.store.read(1, 0, false)<10)//check if enough coins are not present... then show dialog to buy
			{
				closeButton.setBounds(240,125,32,32);
				int btnWidth=75;
				int btnHeight=70;
				fadeTween.reset(false);
				buySwipesShown = true;
				for (int i =3;i<6;++i)
					fruitButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}else{
				GameEngine.remainingLifePurchase =1;
				GameEngine.bonusPending = 0;
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-10, true);
				GameEngine.applyPurchase(true);
				GameEngine.bonusScore +=9000;

			}
			break;

			// help clear 3 rows
		case R.drawable.btn_clear3rows:
			// Costs 5 coins. clearRows runs only after the coins are taken.
			if(IGT_GameActivity.store.read(1, 0, false)<5)//check if enough coins are not present... then show dialog to buy
			{
				closeButton.setBounds(240,125,32,32);
				int btnWidth=75;
				int btnHeight=70;
				fadeTween.reset(false);
				buySwipesShown = true;
				for (int i =3;i<6;++i)
					fruitButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}else {
				GameEngine.bonusPending = 0;
				GameEngine.remainingLifePurchase = 1;
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-5, true);
				GameEngine.applyPurchase(true);
				GameEngine.clearRows(3);
			}
			break;
			// help clear 4 rows
		case R.drawable.btn_clear4rows:
			// Costs 7 coins and clears 4 rows.
			if(IGT_GameActivity.store.read(1, 0, false)<7)//check if enough coins are not present... then show dialog to buy
			{
				closeButton.setBounds(240,125,32,32);
				int btnWidth=75;
				int btnHeight=70;
				fadeTween.reset(false);
				buySwipesShown = true;
				for (int i =3;i<6;++i)
					fruitButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}else {

				GameEngine.remainingLifePurchase = 1;
				GameEngine.bonusPending = 0;
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-7, true);
				GameEngine.applyPurchase(true);

				GameEngine.clearRows(4);
			}
			break;

			// help clear 5 rows
		case R.drawable.btn_clear5rows:
			// Costs 10 coins and clears 5 rows.
			if(IGT_GameActivity.store.read(1, 0, false)<10)//check if enough coins are not present... then show dialog to buy
			{
				closeButton.setBounds(240,125,32,32);
				int btnWidth=75;
				int btnHeight=70;
				fadeTween.reset(false);
				buySwipesShown = true;
				for (int i =3;i<6;++i)
					fruitButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}else {

				GameEngine.bonusPending = 0;
				GameEngine.remainingLifePurchase = 1;
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-10, true);
				GameEngine.applyPurchase(true);

				GameEngine.clearRows(5);
			}
			break;

		case R.drawable.btn_continue_current_mode:
			hintDialog.reset(true);
			break;

		case R.drawable.btn_email2:
			if (null!=IGT_GameActivity.promoDialog)
				IGT_GameActivity.promoDialog.share(appContext,"",(byte) 4, "#SwipedFruits2");
			break;

			// 	help fall 15 fruits
		case R.drawable.btn_fall15fruits:

			// Costs 5 coins and drops 15 fruits after the purchase.
			if(IGT_GameActivity.store.read(1, 0, false)<5)//check if enough coins are not present... then show dialog to buy
			{
				closeButton.setBounds(240,125,32,32);
				int btnWidth=75;
				int btnHeight=70;
				fadeTween.reset(false);
				buySwipesShown = true;
				for (int i =3;i<6;++i)
					fruitButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}else {
				GameEngine.bonusPending = 0;
				GameEngine.remainingLifePurchase = 1;
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-5, true);
				GameEngine.applyPurchase(true);
				GameEngine.spawnFruits(15);
			}
			break;
			// help fall 20 fruits
		case R.drawable.btn_fall20fruits:
			// Costs 7 coins. The purchase is applied before the deduction; 20 fruits drop.
			if(IGT_GameActivity.store.read(1, 0, false)<7)//check if enough coins are not present... then show dialog to buy
			{
				closeButton.setBounds(240,125,32,32);
				int btnWidth=75;
				int btnHeight=70;
				fadeTween.reset(false);
				buySwipesShown = true;
				for (int i =3;i<6;++i)
					fruitButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}else {
				GameEngine.bonusPending = 0;
				GameEngine.remainingLifePurchase = 3;
				GameEngine.applyPurchase(true);
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-7, true);
				GameEngine.spawnFruits(20);
			}
			break;
			// help fall 30 fruits
		case R.drawable.btn_fall30fruits:
			// Costs 10 coins and drops 30 fruits.
			if(IGT_GameActivity.store.read(1, 0, false)<10)//check if enough coins are not present... then show dialog to buy
			{
				closeButton.setBounds(240,125,32,32);
				int btnWidth=75;
				int btnHeight=70;
				fadeTween.reset(false);
				buySwipesShown = true;
				for (int i =3;i<6;++i)
					fruitButtons[i].setBoundsAnimated(i%3*(btnWidth+7)+40,
							205, btnWidth, btnHeight,
							false, 0.04f, 4, 2 , 0.2f);
			}else {
				GameEngine.bonusPending = 0;
				GameEngine.remainingLifePurchase = 10;
				coinsBefore =IGT_GameActivity.store.read(1, 0, false);
				IGT_GameActivity.store.write(1, coinsBefore-10, true);
				GameEngine.applyPurchase(true);
				GameEngine.spawnFruits(30);
			}
			break;

		case R.drawable.btn_gamemodes:
			setMenuMode(5);
			initHelpScreen();
			break;

		case R.drawable.btn_gameplay:
			setMenuMode(6);
			initHelpScreen();
			break;

			//Genie
		case R.drawable.btn_genie:
			// The button toggles. A second press while the genie is on turns it off and resets its
			// timer to 6. It returns, so none of the code after the switch runs.
			if(GameEngine.genieOn){
				GameEngine.genieOn=false;
				GameEngine.genieHint = false;
				GameEngine.genieTimer = 6f;
				if(GameState.readFlag(2, "SwipedFruits2v1.0.0_specialpowerhint", true)){
					GameEngine.genieHintTween.reset(true);
				}
				return;
			}else{

				GameEngine.genieOn=true;
				// Store slot 2 counts the genies owned. With none left, the genie store item
				// (button 6) is shown centred at x 122.5 in place of using the power.
				if(IGT_GameActivity.store.read(2, 0, false)<=0)
				{
					fruitButtons[6].setBoundsAnimated(122.5f, 260,
							75, 70,
							false, 0.04f, 4, 2 , 0.2f);	
					ScaledBitmapCache.loadBitmapScaled(R.drawable.genie_1024x128, 1, 8, 64, 64, false);
					GameEngine.specialActive = true;
					GameEngine.specialTween.reset(false);
					// These two lines are left as the same expression in each power branch; keep
					// them matched if one changes.
					GameEngine.timerStart =GameEngine.clockNow-( GameEngine.clockNow -GameEngine.timerStart);
					GameEngine.timerEnd =GameEngine.clockNow-( GameEngine.clockNow -GameEngine.timerStart);
					GameEngine.powerupRunning = true;
					return;
				}else{

					if(GameState.readFlag(2, "SwipedFruits2v1.0.0_specialpowerhint", true)){
						GameEngine.genieHintTween.reset(false);
					}
					// Owned path: the timer is zeroed and genieEnded set, which the engine reads
					// to start the effect. The sprite sheets load here so they are ready before it
					// draws.
					GameEngine.genieTimer=0f;
					GameEngine.genieEnded =true;
					ScaledBitmapCache.loadBitmapScaled(R.drawable.scatteringstars, 4, 4, 64, 64, false);
					ScaledBitmapCache.loadBitmapScaled(R.drawable.genie_1024x128, 1, 8, 64, 64, false);
					GameEngine.hintShown=false;

				}
			}
			break;

		case R.drawable.btn_getextralives:
			buyLivesShown = true;
			fadeTween.reset(false);
			bonusPanel.reset(false);
			for (int i =0;i<3;++i)
				fruitButtons[i].setBoundsAnimated(i%3*82+40,
						205, 75, 70,
						false, 0.04f, 4, 2 , 0.2f);
			break;

			// Free Life
		case R.drawable.btn_getfreelife:
			freeLifeShown = true;
			bonusPanel.reset(false);
			freeLifeLeftButton.setBoundsAnimated(50, 200,
					110, 76,
					true, 0.15f, 15, 2 , 0.2f);

			freeLifeRightButton.setBoundsAnimated(160, 200,
					110, 76,
					true, 0.15f, 15, 2 , 0.2f);

			ScaledBitmapCache.loadBitmapScaled(R.drawable.share_getlife, 1, 2, 86, 26, false);
			IGT_Ad_RewardVideoAdManager.cacheRewardVideo();
			break;

		case R.drawable.btn_howtoplay:
			GameEngine.menuTween.reset(false);
			// The tutorial runs as game type 9 at level 0 with a target of 15 to 18 (randomInt(4)
			// + 15, if randomInt gives 0 to 3). The phase is set after setMode(1) so that the mode
			// switch cannot override it.
			GameEngine.setGameType(9);
			GameEngine.setLevel(0);
			GameEngine.targetCount = GameEngine.randomInt(4) + 15;
			GameEngine.startLevel(true);
			setMode(1);
			GameEngine.setPhase(12);
			break;

			// invite to play / tap to share: opens the share dialog
		case R.drawable.btn_invitefriends:
		case R.drawable.btn_taptoshare:
			shareShown = true;
			GameEngine.hintTween.reset(false);
			ScaledBitmapCache.loadBitmapScaled(R.drawable.share_getlife, 1, 2, 86, 26, false);
			initShareDialog();
			break;

			// Knife
		case R.drawable.btn_knife:
			// The knife only turns off once its timer has reached 4. An earlier press falls
			// through to the activation branch below.
			if(GameEngine.knifeOn && GameEngine.knifeTimer >=4){
				GameEngine.knifeOn=false;
				GameEngine.knifeToggle = false;
				GameEngine.knifeTimer = 6f;
				if(GameState.readFlag(3, "SwipedFruits2v1.0.0_specialpowerhint", true)){
					GameEngine.genieHintTween.reset(true);
				}
				return;
			}else{
				GameEngine.knifeOn=true;

				// Store slot 3 counts the knives owned. With none left, store button 7 is shown;
				// otherwise knife mode starts at the point (160, 240).
				if(IGT_GameActivity.store.read(3, 0, false)<=0)
				{
					{
						fruitButtons[7].setBoundsAnimated(122.5f, 260,
								75, 70,
								false, 0.04f, 4, 2 , 0.2f);	
						GameEngine.specialActive = true;
						ScaledBitmapCache.loadBitmap(R.drawable.knife2_128x128, 64, 64, false);
						GameEngine.specialTween.reset(false);
						GameEngine.timerStart =GameEngine.clockNow-( GameEngine.clockNow -GameEngine.timerStart);
						GameEngine.timerEnd =GameEngine.clockNow-( GameEngine.clockNow -GameEngine.timerStart);
						GameEngine.powerupRunning = true;

					}
					return;
				}else {
					if(GameState.readFlag(3, "SwipedFruits2v1.0.0_specialpowerhint", true)){
						GameEngine.genieHintTween.reset(false);
					}
					ScaledBitmapCache.loadBitmap(R.drawable.knife2_128x128, 64, 64, false);
					ScaledBitmapCache.loadBitmapScaled(R.drawable.sliced, 8, 1, 40, 40, false);
					GameEngine.knifeMode = true;
					GameEngine.knifeX = 160;
					GameEngine.knifeY = 240;

				}


				GameEngine.hintShown=false;
			}
			break;

		case R.drawable.btn_later:
			hintDialog.reset(true);
			break;

		case R.drawable.btn_magicwand:
			// The wand toggles the same way as the genie. Store slot 4 counts the wands owned, and
			// store button 8 is offered when none are left.
			if(GameEngine.wandOn){
				GameEngine.wandOn=false;
				GameEngine.wandToggle = false;
				GameEngine.wandTimer = 6f;
				if(GameState.readFlag(4, "SwipedFruits2v1.0.0_specialpowerhint", true)){
					GameEngine.genieHintTween.reset(true);
				}
				return;

			}else{
				GameEngine.wandOn=true;

				if(IGT_GameActivity.store.read(4, 0, false)<=0)
				{
					{
						GameEngine.specialActive = true;
						GameEngine.specialTween.reset(false);
						ScaledBitmapCache.loadBitmapScaled(R.drawable.magicwand2_2f, 2, 1, 128, 80, false);
						GameEngine.timerStart =GameEngine.clockNow-( GameEngine.clockNow -GameEngine.timerStart);
						GameEngine.timerEnd =GameEngine.clockNow-( GameEngine.clockNow -GameEngine.timerStart);
						GameEngine.powerupRunning = true;
						GameEngine.wandReady = true;
					}
					fruitButtons[8].setBoundsAnimated(122.5f, 260,
							75, 70,
							false, 0.04f, 4, 2 , 0.2f);	
					return;
				}else{

					if(GameState.readFlag(4, "SwipedFruits2v1.0.0_specialpowerhint", true)){
						GameEngine.genieHintTween.reset(false);
					}
					// The wand reuses knifeX and knifeY as its start position.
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
			if (null!=IGT_GameActivity.promoDialog)
				IGT_GameActivity.promoDialog.share(appContext,"",(byte) 0, "#SwipedFruits2");
			break;

			// close button on dialogs
		case R.drawable.close2_btn:
			// Only one dialog closes per press, in this priority order, and only when its tween is
			// not already running. This keeps a double tap from reversing a close that is in
			// progress.
			if((true==storeShown || true==buyLivesShown  || true==buySwipesShown) && !fadeTween.isRunning()){
				fadeTween.reset(true);
			}else if(shareShown && !GameEngine.hintTween.isRunning()){
				GameEngine.hintTween.reset(true);
			}else if(freeLifeShown && !bonusPanel.isRunning()){
				bonusPanel.reset(true);
			}else if((true==settingsShown || true==helpShown) && !hintDialog.isRunning()){
				hintDialog.reset(true);
			}else if(GameView.livesEmptyShown && !hintDialog.isRunning()){
				hintDialog.reset(true);
			}else if(GameEngine.hintPending){
				GameEngine.hintPending = false;
			}
			// These checks run after the dialog chain, so in play phase 12 the fade also reverses
			// and any open power panel closes.
			if(1 == getMode() && GameEngine.getPhase()==12){
				fadeTween.reset(true);
			}
			if(GameEngine.specialActive && 1 == getMode() ){
				GameEngine.specialTween.reset(true);
			}
			break;

		case R.drawable.endgame_btn:
			GameEngine.gameEnded = true;
			GameEngine.specialTween.reset(true);
			break;

		case R.drawable.leaderboard_btn:
			IGT_GameActivity.getGameServices().showLeaderboard();
			break;

		case R.drawable.mainmenu2_btn:
			levelResultShown = false;
			// manager may be null here, unlike in nextlevel_btn, which calls it without a check.
			if(null != manager){
				manager.loadMode(GameEngine.getModeIndex(), GameEngine.levelCompleted, false);
			}
			GameEngine.levelCompleted = false;
			setMenuMode(2);
			setMode(0);
			break;

		case R.drawable.nextlevel_btn:
			// Store slot 0 holds lives. With none, the lives-empty dialog opens in place of the
			// level result.
			if(IGT_GameActivity.store.read(0, 0, false)<=0)
			{
				GameView.livesEmptyShown = true;
				levelResultShown = false;
				hintDialog.reset(false);
				return;
			}
			manager.loadMode(GameEngine.getModeIndex(), GameEngine.levelCompleted, false);
			setMenuMode(2);
			setMode(0);
			GameEngine.levelCompleted = false;
			GameEngine.levelCompleteEffect.stop();
			break;

		case R.drawable.pause_btn:
			{
				// Pausing is refused while input is locked, during start steps 0 to 7, and in any
				// phase other than 12.
				if(GameEngine.inputLocked)
					return;
				int step = GameEngine.startStep;
				// no pausing during the start sequence
				if(step >= 0 && step <= 7)
					return;
				if(GameEngine.getPhase() != 12)
					return;
				hintDialog.reset(false);
				soundToggle.setBoundsAnimated(20, 312, 50, 50, true, 0.1f, 10, 2 , 0.2f);
				resumeButton.setBoundsAnimated(85, 352, 50, 50, true, 0.1f, 10, 3 , 0.15f);
				mainMenuButton.setBoundsAnimated(117, 420, 50, 50, true, 0.1f, 10, 4 , 0.15f);
				pauseGame();
			}
			break;

		case R.drawable.retry_btn:
			levelResultShown = false;
			// In phase 14 a retry restarts at once. In any phase other than 15 the first press
			// only opens the retry menu. In phase 15 a free restart is allowed once, guarded by
			// retryUsed.
			if(GameEngine.getPhase() == 14){
				if(IGT_GameActivity.store.read(0, 0, false)<=0)
				{
					GameView.livesEmptyShown = true;
					levelResultShown = false;
					hintDialog.reset(false);
					return;
				}
				GameEngine.startLevel(true);
				GameEngine.setPhase(12);
			}else{
				if(GameEngine.getPhase() != 15){
					GameEngine.showRetryMenu = true;
					retryRightButton.setBoundsAnimated(185, 300, 102, 40, true, 0.15f, 15, 3 , 0.2f);
					retryLeftButton.setBoundsAnimated(30, 300, 102, 40, true, 0.15f, 15, 3 , 0.2f);
					return;
				}
				if(!GameEngine.retryUsed){
					if(IGT_GameActivity.store.read(0, 0, false)<=0)
					{
						GameView.livesEmptyShown = true;
						levelResultShown = false;
						hintDialog.reset(false);
						return;
					}
					GameEngine.startLevel(true);
					GameEngine.retryUsed = true;
				}
			}
			if(IGT_GameActivity.store.read(0, 0, false)==11){//if user was not having remaining lives, time starts ticking
				IGT_GameActivity.menuPrefsEditor.putLong("SwipedFruits2v1.0.0_GameLifeTime", System.currentTimeMillis());
				IGT_GameActivity.menuPrefsEditor.commit();
			}
			break;

		case R.drawable.sf2_settings_btn:
			settingsShown = true;
			closeButton.setBounds(245,150,32,32);
			soundToggle.setBoundsAnimated(190, 180, 50, 50, true, 0.1f, 10, 2 , 0.2f);
			notificationToggle.setBoundsAnimated(190, 250, 50, 50, true, 0.1f, 10, 2 , 0.2f);
			hintDialog.reset(false);
			ScaledBitmapCache.loadBitmap(R.drawable.disable_btn, 30, 30, false);
			break;

		case R.drawable.sf2_store_btn:
			{
				fadeTween.reset(false);
				storeShown = true;
				// Lays out 9 store items as 3x3: x = i%3*82+40 (40, 122, 204), y = row*95+105
				// (105, 200, 295). The row moves on each time col reaches 3.
				int col = 0;
				int row = 0;
				// three items per row
				for (int i = 0; i < 9; i++) {
					if (col >= 3) {
						row++;
						col = 0;
					}
					col++;
					fruitButtons[i].setBoundsAnimated(i%3*82+40, row*95+105, 75, 70,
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
			// only starts when billing is ready and the helper exists, but purchasePending is set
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
			purchasePending = true;

			break;

		case R.drawable.btn_others:
			if (null!=IGT_GameActivity.promoDialog)
				IGT_GameActivity.promoDialog.share(appContext,"",(byte) 5, "#SwipedFruits2");
			break;

			// Play Mode
		case R.drawable.btn_play_new_mode:
			GameEngine.hintPending = false;
			setMode(0);
			setMenuMode(1);
			break;

			// rate it button
		case R.drawable.btn_rateit:
			// Writing 3 to the rate-ask count right after opening the store page records that the
			// user was sent there.
			openUrl("market://details?id="+appContext.getPackageName());
			IGT_GameActivity.menuPrefsEditor.putInt("SwipedFruits2v1.0.0_rataitaskcount",3).commit();					
			break;

			// Retry
		case R.drawable.btn_retry:
			if(IGT_GameActivity.store.read(0, 0, false)<=0)//check if enough lives are not present... then show dialog to buy
			{
				GameView.livesEmptyShown = true;
				levelResultShown = false;
				hintDialog.reset(false);
				return;
			}

			// A life is used and the attempt counted only once per recorded attempt. The flag is
			// cleared so that repeat retries do not count twice. Level indexes are zero-based,
			// hence currentLevel - 1.
			if(GameEngine.attemptRecorded){
				consumeLifeAndCache();
				GameState.writeLevelInt(GameEngine.currentMode, GameEngine.currentLevel - 1,
						GameState.readLevelInt(GameEngine.currentMode, GameEngine.currentLevel - 1,
								"SwipedFruits2v1.0.0_levnoofattempts", 0) + 1,
						"SwipedFruits2v1.0.0_levnoofattempts");
				GameEngine.attemptRecorded = false;
			}

			GameEngine.startLevel(true);
			GameEngine.setPhase(12);
			GameEngine.menuTween.reset(true);
			GameEngine.showRetryMenu=false;

			if(IGT_GameActivity.store.read(0, 0, false)==11){//if user was not having remaining lives, time starts ticking
				IGT_GameActivity.menuPrefsEditor.putLong("SwipedFruits2v1.0.0_GameLifeTime", System.currentTimeMillis());
				IGT_GameActivity.menuPrefsEditor.commit();
			}


			break;

			// Cancel retry dialog
		case R.drawable.btn_retrycancel:
			GameEngine.showRetryMenu=false;
			GameEngine.bonusPending=0;
			GameView.retryPending = false;
			GameEngine.powerupRunning = false;
			GameEngine.wandReady = false;
			// Cancelling clears any pending bonus and power state and sets the resume time to the
			// current frame time, so the time the dialog was open is not counted.
			GameEngine.resumeTime = GameView.frameTime;

			break;

		case R.drawable.btn_watchvideo:
			// The connection check comes first. A missing video triggers a new cache request so
			// that a later press can succeed.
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
			if (null!=IGT_GameActivity.promoDialog)
				IGT_GameActivity.promoDialog.share(appContext,"",(byte) 2, "#SwipedFruits2");
			break;

		case R.drawable.btnm_bringitdown:
			// Each mode opens only when its unlock flag is set; the toast names the requirement. A
			// zero or negative life count shows the lives-empty dialog instead of loading the
			// mode.
			if(true== GameState.readFlag(5, "SwipedFruits2v1.0.0_modelockstats", false)){
				GameView.livesEmptyShown = false;
				if(IGT_GameActivity.store.read(0, 0, false)<=0)//check if enough lives are not present... then show dialog to buy
				{
					GameView.livesEmptyShown = true;
					hintDialog.reset(false);
					fadeTween.reset(false);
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
			// Classic has no unlock flag; only lives are checked.
			GameView.livesEmptyShown = false;
			if(IGT_GameActivity.store.read(0, 0, false)<=0)//check if enough lives are not present... then show dialog to buy
			{
				GameView.livesEmptyShown = true;
				hintDialog.reset(false);
				fadeTween.reset(false);
				return;
			}
			manager.loadMode(0,false,true);
			break;

			// Play ice fruits
		case R.drawable.btnm_freezingfruits:
			if(true== GameState.readFlag(6, "SwipedFruits2v1.0.0_modelockstats", false)){
				GameView.livesEmptyShown = false;
				if(IGT_GameActivity.store.read(0, 0, false)<=0)//check if enough lives are not present... then show dialog to buy
				{
					GameView.livesEmptyShown = true;
					hintDialog.reset(false);
					fadeTween.reset(false);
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
			if(true== GameState.readFlag(1, "SwipedFruits2v1.0.0_modelockstats", false)){
				GameView.livesEmptyShown = false;
				if(IGT_GameActivity.store.read(0, 0, false)<=0)//check if enough lives are not present... then show dialog to buy
				{
					GameView.livesEmptyShown = true;
					hintDialog.reset(false);
					fadeTween.reset(false);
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
			if(true== GameState.readFlag(3, "SwipedFruits2v1.0.0_modelockstats", false)){
				GameView.livesEmptyShown = false;
				if(IGT_GameActivity.store.read(0, 0, false)<=0)//check if enough lives are not present... then show dialog to buy
				{
					GameView.livesEmptyShown = true;
					hintDialog.reset(false);
					fadeTween.reset(false);
					return;
				}
				manager.loadMode(3,false,true);
			}else{
				ToastMessage.show("To unlock complete 18 levels in WORD MANIA",2000);
				return;
			}
			break;

		case R.drawable.btnm_reducingfruits:
			if(true== GameState.readFlag(7, "SwipedFruits2v1.0.0_modelockstats", false)){
				GameView.livesEmptyShown = false;
				if(IGT_GameActivity.store.read(0, 0, false)<=0)//check if enough lives are not present... then show dialog to buy
				{
					GameView.livesEmptyShown = true;
					hintDialog.reset(false);
					fadeTween.reset(false);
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
			if(true== GameState.readFlag(4, "SwipedFruits2v1.0.0_modelockstats", false)){
				GameView.livesEmptyShown = false;
				if(IGT_GameActivity.store.read(0, 0, false)<=0)//check if enough lives are not present... then show dialog to buy
				{
					GameView.livesEmptyShown = true;
					hintDialog.reset(false);
					fadeTween.reset(false);
					return;
				}
				manager.loadMode(4,false,true);
			}else{
				ToastMessage.show("To unlock complete 12 levels in Fruit MANIA",2000);
				return;
			}
			break;

		case R.drawable.btnm_scorepanic:
			if(true== GameState.readFlag(8, "SwipedFruits2v1.0.0_modelockstats", false)){
				GameView.livesEmptyShown = false;
				if(IGT_GameActivity.store.read(0, 0, false)<=0)//check if enough lives are not present... then show dialog to buy
				{
					GameView.livesEmptyShown = true;
					hintDialog.reset(false);
					fadeTween.reset(false);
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
			if(true== GameState.readFlag(2, "SwipedFruits2v1.0.0_modelockstats", false)){
				GameView.livesEmptyShown = false;
				if(IGT_GameActivity.store.read(0, 0, false)<=0)//check if enough lives are not present... then show dialog to buy
				{
					GameView.livesEmptyShown = true;
					hintDialog.reset(false);
					fadeTween.reset(false);
					return;
				}
				manager.loadMode(2,false,true);
			}else{
				ToastMessage.show("To unlock complete 12 levels in FROZEN FRUITS",2000);
				return;
			}
			break;

		case R.drawable.sf2_about_btn:
			setMenuMode(7);
			closeButton.setBounds(240,69,32,32);
			// The about text starts scrolling from x 308.
			aboutScrollX = 308;
			break;

			// Help icon shows help dialog
		case R.drawable.sf2_help_btn:
			helpShown = true;
			helpTopButton.setBoundsAnimated(96, 150, 128, 50, true, 0.1f, 10, 2 , 0.2f);
			helpMiddleButton.setBoundsAnimated(96, 215, 128, 50, true, 0.1f, 10, 2 , 0.2f);
			helpBottomButton.setBoundsAnimated(96, 280, 128, 50, true, 0.1f, 10, 2 , 0.2f);
			hintDialog.reset(false);
			break;

			// more games button
		case R.drawable.sf2_moregames:
			MoreGamesPopup.show();
			break;

		case R.drawable.sf2_play_btn:
			setMenuMode(1);
			break;

		default:
			break;
		}

	}


	@Override
	public void onToggle(SwipeButton buttonClicked, boolean isActivated) {
		// Toggles flip the stored preference themselves, reading its current value with a default
		// of on, rather than using isActivated.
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

			// Both schedulers run after the flag is written, so they see the new notification
			// setting.
			scheduleLifeNotifications(appContext);
			scheduleLifeNotification(appContext);
			break;



		case R.drawable.gamesound_btn:
			if(IGT_GameActivity.menuPrefs.getBoolean("SwipedFruits2v1.0.0_gamesound", true)){
				IGT_GameActivity.menuPrefsEditor.putBoolean("SwipedFruits2v1.0.0_gamesound", false).commit();
				// The engine sound flag is kept in step with the preference so that playback needs
				// no preference read.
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

	public void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, 
				Uri.parse(url));
		appContext.startActivity(intent);	 
	}

	public void releaseImages(){
		ScaledBitmapCache.recycleBitmap(R.drawable.modebg_hd);		
		ScaledBitmapCache.recycleBitmap(R.drawable.about_txt_hd);		
	}

	@Override
	public void onRewardEarned(int value) {
		//Increment lives
		int lifeCount = IGT_GameActivity.store.read(0, 0, false);
		IGT_GameActivity.store.write(0, lifeCount+value, true);
		scheduleLifeNotification(appContext);
	}

	@Override
	public void IntsAdDisplayed() {
	}

	/**
	 * Particle lifetimes are 5 to 9 frames (Math.random()*5 + 5, truncated). Each starts fully
	 * opaque at alpha 255.
	 */
	private class Particle {
		float speed;
		int alpha;
		int frames;

		public Particle( float initialSpeed) {
			float direction = (float)Math.random();
			// The direction sign follows whether the frame time is odd or even.
			if (frameTime % 2 == 0)
				direction = -direction;
			alpha = 255;
			frames = (int)(Math.random() * 5.0 + 5.0);
			speed = 0;
		}

		/**
		 * Reuses the particle with a new 5 to 9 frame lifetime, full alpha and a speed of 20, so
		 * the pool needs no new allocation.
		 */
		void reset() {
			frames = (int)(Math.random() * 5.0 + 5.0);
			alpha = 255;
			speed = 20f;
		}

	}
}
