package com.ralrozo.swipedfruits2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.an.adlibrary2.IGT_Ad_RewardVideoAdManager;
import com.ralrozo.an.commonlibrary.NinePatchCache;
import com.ralrozo.an.commonlibrary.OutlinedText;
import com.ralrozo.an.commonlibrary.ScaledBitmapCache;

/**
 * Surface view that draws the in-game shops and receives button, ad, share and reward callbacks;
 * most UI state is static, so it is shared by every instance.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback,
		SwipeButton.ClickListener, SwipeButton.ToggleListener,
		IGT_Ad_IntsDataHelper.IGT_IntsAdListener, ShareHelper.ShareListener, IGT_Ad_RewardVideoAdManager.VideoRewardListener {

	static long frameTime;
	public static SwipeButton closeButton;
	public static Tween fadeTween;
	public static SwipeButton[] fruitButtons;
	public static SwipeButton backButton;
	/**
	 * Cleared by drawPowerupShop itself once the closing animation finishes.
	 */
	public static boolean powerupShopVisible; /* true while the powerup shop is shown */
	public static boolean swipesShopVisible; /* true while the swipes shop is shown */
	/**
	 * Cleared either when the ads are actually hidden or when a shop finishes closing.
	 */
	public static boolean adsHidePending; /* ads still to be hidden after a purchase */
	static float scrollAmount;
	public static long lastFrameTime2;
	static OutlinedText amountFont;
	static OutlinedText fontLives;
	static OutlinedText commonStore;
	public static SwipeButton playButton;
	public static SwipeButton settingsButton;
	public static SwipeButton helpButton;
	public DrawThread drawThread;
	public GameBoard board;
	LevelData levelData;
	ScoreData scoreData;

	private class Particle {
		public int alpha;
		public int frames;
		float speed;

		public Particle(float speed_) {
			Math.random();
			long lastUpdateTime = GameView.frameTime;
			alpha = 255;
			frames = (int) (5 + (Math.random() * 5));
			speed = 0;
		}

		void reset() {
			alpha = 255;
			frames = (int) (5 + (Math.random() * 5));
			this.speed = 20;
		}
	}

	/**
	 * Draws the powerup shop, which offers all nine products. It expects fadeTween, fruitButtons
	 * (at least nine entries), the fonts and closeButton to be set before the first frame.
	 */
	private void drawPowerupShop(Canvas canvas) {
		float transitionY;
		// While the tween is idle, the panel opens with a bounce toward 135. While it is running,
		// it shrinks linearly toward 20, and this method hides the shop when it completes.
		if (fadeTween.isRunning() == false) {
			CanvasPainter.drawAlphaRect(canvas, 0, 0, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight, 200);
			transitionY = fadeTween.stepBounce(0, 135, 3f, 200);
		} else {
			transitionY = fadeTween.stepLinear(135, 20, 2);
			// Both flags are cleared here, so a pending ad hide is dropped if the shop closes
			// before a purchase is seen.
			if (fadeTween.done) {
				powerupShopVisible = false;
				adsHidePending = false;
			}
		}
		// The panel grows around a fixed centre at y = 240. At transitionY = 135 the top is 65 and
		// the height 350; at 20 the top is 180 and the height 120.
		NinePatchCache.drawNinePatch(canvas, R.drawable.patchmenu, R.drawable.patchmenuhd, 20, 200 - transitionY, 280,
				transitionY * 2 + 80);
		int color;
		// Contents are drawn only once the opening animation has settled, never while it is still
		// moving or closing.
		if (fadeTween.isRunning() == false && fadeTween.done) {
			if (GameActivityHolder.getActivity().billing.hasPurchased() == false) {
				// Only the green channel pulses, between 107 and 247 (177 ± 70), so it stays
				// within 0..255.
				color = Color.rgb(244, (int) (Math.sin(Tween.advanceTimeY(200)) * 70) + 177, 111);
				CanvasPainter.bodyFont.drawMultilineSized(canvas, "Any purchase will remove\nads from the game", 160, transitionY + 200 + 42, 7, 12, color);
			} else {
				// This runs every frame, so clearing the flag makes the ad hide happen once per
				// pending purchase and not on every redraw.
				if (adsHidePending == true && GameActivityHolder.getActivity().billing.hasPurchased() == true) {
					Ad_Handler.ad_all_InApp_Hide();
					adsHidePending = false;
				}
			}
			// The button indices are fixed by layout: 0..2 are lives, 3..5 are swipes and 6..8 are
			// powerups. drawSwipesShop reuses 3..5, so those entries must stay the swipes
			// products.
			for (int i = 0; i < 9; i++) {
				fruitButtons[i].draw(canvas);

				switch (i) {
				case 0:
					amountFont.drawText(canvas, "20", fruitButtons[i].drawX + fruitButtons[i].drawWidth - 11, fruitButtons[i].drawY + fruitButtons[i].drawHeight - 40);
					// Each product id must match its store listing. The literal price string is
					// passed alongside the id to the price lookup.
					commonStore.drawText(canvas, GameActivityHolder.getActivity().billing.getPrice("com.ralrozo.an.sf250lives",
							"$0.99"), fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "LIVES", fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 23));

					ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.life_hd, fruitButtons[i].drawX - fruitButtons[i].drawWidth / 2 + 46,
							fruitButtons[i].drawY + fruitButtons[i].drawHeight - 60, 24, 24, true);
					break;
				case 1:
					amountFont.drawText(canvas, "50", fruitButtons[i].drawX + fruitButtons[i].drawWidth - 11, fruitButtons[i].drawY + fruitButtons[i].drawHeight - 40);
					commonStore.drawText(canvas, GameActivityHolder.getActivity().billing.getPrice("com.ralrozo.an.sf2120lives",
							"$1.99"), fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "LIVES", fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 23));
					ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.life_hd, fruitButtons[i].drawX - fruitButtons[i].drawWidth / 2 + 46,
							fruitButtons[i].drawY + fruitButtons[i].drawHeight - 60, 24, 24, true);
					break;
				case 2:
					amountFont.drawText(canvas, "100", fruitButtons[i].drawX + fruitButtons[i].drawWidth - 7, fruitButtons[i].drawY + fruitButtons[i].drawHeight - 40);
					commonStore.drawText(canvas, GameActivityHolder.getActivity().billing.getPrice("com.ralrozo.an.sf2200lives",
							"$2.99"), fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "LIVES", fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 23));
					ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.life_hd, fruitButtons[i].drawX - fruitButtons[i].drawWidth / 2 + 43,
							fruitButtons[i].drawY + fruitButtons[i].drawHeight - 60, 24, 24, true);

					break;
				case 3:
					amountFont.drawText(canvas, "50", fruitButtons[i].drawX + fruitButtons[i].drawWidth - 12, fruitButtons[i].drawY + fruitButtons[i].drawHeight - 40);
					commonStore.drawText(canvas, GameActivityHolder.getActivity().billing.getPrice("com.ralrozo.an.sf250swipes", "$0.99"),
							fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "SWIPES", fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 23));
					ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.hand_hd, fruitButtons[i].drawX - fruitButtons[i].drawWidth / 2 + 47,
							fruitButtons[i].drawY + fruitButtons[i].drawHeight - 60, 24, 24, true);
					break;
				case 4:
					amountFont.drawText(canvas, "120", fruitButtons[i].drawX + fruitButtons[i].drawWidth - 7, fruitButtons[i].drawY + fruitButtons[i].drawHeight - 40);
					commonStore.drawText(canvas, GameActivityHolder.getActivity().billing.getPrice("com.ralrozo.an.sf2120swipes",
							"$1.99"), fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "SWIPES", fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 23));
					ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.hand_hd, fruitButtons[i].drawX - fruitButtons[i].drawWidth / 2 + 43,
							fruitButtons[i].drawY + fruitButtons[i].drawHeight - 60, 24, 24, true);
					break;
				case 5:
					amountFont.drawText(canvas, "200", fruitButtons[i].drawX + fruitButtons[i].drawWidth - 7, fruitButtons[i].drawY + fruitButtons[i].drawHeight - 40);
					commonStore.drawText(canvas, GameActivityHolder.getActivity().billing.getPrice("com.ralrozo.an.sf2200swipes",
							"$2.99"), fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "SWIPES", fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 23));
					ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.hand_hd, fruitButtons[i].drawX - fruitButtons[i].drawWidth / 2 + 43,
							fruitButtons[i].drawY + fruitButtons[i].drawHeight - 60, 24, 24, true);
					break;
				case 6:
					amountFont.drawText(canvas, "10", fruitButtons[i].drawX + fruitButtons[i].drawWidth - 10, fruitButtons[i].drawY + fruitButtons[i].drawHeight - 40);
					commonStore.drawText(canvas, GameActivityHolder.getActivity().billing.getPrice("com.ralrozo.an.sf210genies",
							"$0.99"), fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "POWER", fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 23));
					// The source rectangle runs from 256/1024 to 384/1024 of the strip width, a
					// 128-pixel column starting at pixel 256 of the 1024 × 128 sheet.
					ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.genie_1024x128, fruitButtons[i].drawX - fruitButtons[i].drawWidth / 2 + 45,
							fruitButtons[i].drawY + fruitButtons[i].drawHeight - 63, 32, 32, 256 / 1024f, 0, 384 / 1024f, 1, true);

					break;
				case 7:
					amountFont.drawText(canvas, "10", fruitButtons[i].drawX + fruitButtons[i].drawWidth - 10, fruitButtons[i].drawY + fruitButtons[i].drawHeight - 40);
					commonStore.drawText(canvas, GameActivityHolder.getActivity().billing.getPrice("com.ralrozo.an.sf10knives",
							"$0.99"), fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "POWER", fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 23));

					ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.knife2_128x128, fruitButtons[i].drawX - fruitButtons[i].drawWidth / 2 + 45,
							fruitButtons[i].drawY + fruitButtons[i].drawHeight - 63, 32, 32, true);
					break;
				case 8:
					amountFont.drawText(canvas, "10", fruitButtons[i].drawX + fruitButtons[i].drawWidth - 10, fruitButtons[i].drawY + fruitButtons[i].drawHeight - 40);
					commonStore.drawText(canvas, GameActivityHolder.getActivity().billing.getPrice("com.ralrozo.an.sf210magicwands",
							"$0.99"), fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "POWER", fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 23));
					// The source rectangle covers the left half of the sheet (0 to 512/1024).
					ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.magicwand2_2f, fruitButtons[i].drawX - fruitButtons[i].drawWidth / 2 + 45,
							fruitButtons[i].drawY + fruitButtons[i].drawHeight - 63, 32, 32, 0, 0, 512f / 1024f, 1, true);
					break;
				}

			}
			// The close button tracks the panel's moving top edge and sits 20 units above it, at
			// its right edge (20 + 280 = 300).
			closeButton.setBounds(280, 180 - transitionY, 40, 40);
			closeButton.drawCentered(canvas);
		}
	}

	/**
	 * Draws the smaller shop that shows only the three swipes products. It follows the same open,
	 * settle and close rules as drawPowerupShop.
	 */
	private void drawSwipesShop(Canvas canvas) {
		float transitionY;
		// The time of the latest swipes-shop frame is recorded before any drawing.
		lastFrameTime2 = frameTime;
		if (fadeTween.isRunning() == false) {
			CanvasPainter.drawAlphaRect(canvas, 0, 0, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight, 200);
			// The opening bounce target is 50 here, against 135 in the powerup shop, because this
			// panel holds one row instead of three.
			transitionY = fadeTween.stepBounce(0, 50, 3f, 200);

		} else {
			transitionY = fadeTween.stepLinear(50, 10, 2);
			if (fadeTween.done) {
				swipesShopVisible = false;
				adsHidePending = false;
			}
		}

		// The panel is centred on y = 245. At transitionY = 50 the top is 160 and the height 170;
		// at 10 the top is 200 and the height 90.
		NinePatchCache.drawNinePatch(canvas, R.drawable.patchmenu, R.drawable.patchmenuhd, 20, 210 - transitionY, 280, transitionY * 2 + 70);
		int color;
		if (fadeTween.isRunning() == false && fadeTween.done) {
			if (GameActivityHolder.getActivity().billing.hasPurchased() == false) {
				color = Color.rgb(244, (int) (Math.sin(Tween.advanceTimeY(250)) * 70) + 177, 111);
				CanvasPainter.bodyFont.drawMultilineSized(canvas, "Any purchase will remove\nads from the game", 160, transitionY + 200 + 42, 7, 12, color);
			} else {
				// The flag is cleared before the hide call here, the reverse of drawPowerupShop.
				// Either order clears it on the same frame.
				if (adsHidePending == true && GameActivityHolder.getActivity().billing.hasPurchased() == true) {
					adsHidePending = false;
					Ad_Handler.ad_all_InApp_Hide();
				}
			}
			// Only indices 3..5 are drawn. These buttons are the same objects used in the powerup
			// shop, so their positions come from whichever layout set them last.
			for (int i = 3; i < 6; i++) {
				fruitButtons[i].draw(canvas);
				switch (i) {
				case 3:
					amountFont.drawText(canvas, "50", fruitButtons[i].drawX + fruitButtons[i].drawWidth - 12, fruitButtons[i].drawY + fruitButtons[i].drawHeight - 40);
					commonStore.drawText(canvas, GameActivityHolder.getActivity().billing.getPrice("com.ralrozo.an.sf250swipes", "$0.99"),
							fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "SWIPES", fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 23));
					ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.hand_hd, fruitButtons[i].drawX - fruitButtons[i].drawWidth / 2 + 47,
							fruitButtons[i].drawY + fruitButtons[i].drawHeight - 60, 24, 24, true);
					break;
				case 4:
					amountFont.drawText(canvas, "120", fruitButtons[i].drawX + fruitButtons[i].drawWidth - 7, fruitButtons[i].drawY + fruitButtons[i].drawHeight - 40);
					commonStore.drawText(canvas, GameActivityHolder.getActivity().billing.getPrice("com.ralrozo.an.sf2120swipes",
							"$1.99"), fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "SWIPES", fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 23));
					ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.hand_hd, fruitButtons[i].drawX - fruitButtons[i].drawWidth / 2 + 45,
							fruitButtons[i].drawY + fruitButtons[i].drawHeight - 60, 24, 24, true);
					break;
				case 5:
					amountFont.drawText(canvas, "200", fruitButtons[i].drawX + fruitButtons[i].drawWidth - 7, fruitButtons[i].drawY + fruitButtons[i].drawHeight - 40);
					commonStore.drawText(canvas, GameActivityHolder.getActivity().billing.getPrice("com.ralrozo.an.sf2200swipes",
							"$2.99"), fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 8));
					fontLives.drawText(canvas, "SWIPES", fruitButtons[i].drawX + fruitButtons[i].drawWidth / 2, fruitButtons[i].drawY + (fruitButtons[i].drawHeight - 23));
					ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.hand_hd, fruitButtons[i].drawX - fruitButtons[i].drawWidth / 2 + 44,
							fruitButtons[i].drawY + fruitButtons[i].drawHeight - 60, 24, 24, true);
					break;
				}
			}
			// Like the powerup shop, the close button sits 20 units above the panel top (190 - t
			// versus 210 - t).
			closeButton.setBounds(280, 190 - transitionY, 40, 40);
			closeButton.drawCentered(canvas);
		}
	}

}
