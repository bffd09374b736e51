package com.ralrozo.swipedfruits2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import com.ralrozo.an.commonlibrary.MoreGamesPopup;
import com.ralrozo.an.commonlibrary.ScaledBitmapCache;

/**
 * Exit confirmation panel with buttons for exit, cancel and "more games".
 */
public class ExitDialog {

	static SwipeButton exitButton = null;
	static SwipeButton cancelButton = null;
	static SwipeButton moreGamesButton = null;
	private static Context context = null;
	private static int screenHeight, screenWidth;
	private static volatile boolean drawing = false;
	private static volatile boolean handlingTouch = false;  

	/**
	 * Loads the hint background bitmap into ScaledBitmapCache.
	 */
	public static void loadHintBackground() {
		ScaledBitmapCache.loadBitmap(R.drawable.hint_bg_hd, 308, 192, false);
	}

	/**
	 * Creates the dialog buttons and their listeners.
	 *
	 * @param canvas unused
	 * @param ctx context, also the activity that the exit button finishes
	 * @param viewWidth width used to scale touch coordinates
	 * @param viewHeight height used to scale touch coordinates
	 */
	public static void createButtons(Canvas canvas, Context ctx, int btnType, int hDisp, int wDisp, int widthPixels, int viewWidth, int viewHeight) {
		// Every call rebuilds all three buttons and their listeners, so state from an earlier
		// dialog is discarded.
		context = null;
		exitButton = null;
		cancelButton = null;
		moreGamesButton = null;
		drawing = false;
		handlingTouch=false;
		context = ctx;
		drawing = false;
		handlingTouch=false;
		screenWidth = viewWidth;
		screenHeight = viewHeight;
		// This condition is always true, so the buttons are always created.
		if (0 == 0 || 0 == 0 || 0 == 0) {
			exitButton = new SwipeButton(context, R.drawable.btn_exit,
					SwipeButton.KIND_NORMAL);
			// Coordinates are in the 320-wide layout. Duration 3 means about 900 ms of bounce-in
			// at 300 ms per animTime unit.
			exitButton.setBoundsAnimated(30, 300, 102, 40, true,
					0.15f, 15f, 3, 0.2f);
			
			cancelButton = new SwipeButton(context, R.drawable.btn_cancel,
					SwipeButton.KIND_NORMAL);
			cancelButton.setBoundsAnimated(186, 300, 102, 40, true,
					0.15f, 15f, 3, 0.2f);

			
			moreGamesButton = new SwipeButton(context, R.drawable.btn_moregames,
					SwipeButton.KIND_NORMAL);
			moreGamesButton.setBoundsAnimated(96, 230, 128, 50, true,
					0.15f, 15f, 3, 0.2f);
		}
		exitButton.setClickListener(new SwipeButton.ClickListener() {
			@Override
			public void onClick(SwipeButton b) {
				if (GameEngine.soundOn) {
					GameView.playSound(0);
				}
				GameView.adReady = false;
				IGT_GameActivity.shareHelper.clear();
				((IGT_GameActivity) context).finish();
				

			}

		});

		cancelButton.setClickListener(new SwipeButton.ClickListener() {

			@Override
			public void onClick(SwipeButton b) {
				if (GameEngine.soundOn) {
					GameView.playSound(0);
				}
				// Clearing adReady hides the dialog and stops it taking touches.
				GameView.adReady = false;


			}

		});

		moreGamesButton.setClickListener(new SwipeButton.ClickListener() {
			
			@Override
			public void onClick(SwipeButton b) {
				if (GameEngine.soundOn) {
					GameView.playSound(0);
				}
				
			MoreGamesPopup.show();

			}

		});
	}

	/**
	 * Draw the dialog overlay.
	 *
	 * @param hintType unused
	 * @param canvas canvas to draw on
	 */
	@SuppressWarnings("static-access")
	public static void drawDialog(int hintType, Canvas canvas) {
		// Busy-waits until touch handling ends, so drawing and touch handling do not run at the
		// same time. The flags are volatile, so each thread sees the other's change.
		while (handlingTouch) {
			try {
				Thread.sleep(3);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		drawing = true;
		// Buttons stay disabled unless renderDialog runs, so a hidden dialog does not react to
		// touches.
		exitButton.setEnabled(false);
		cancelButton.setEnabled(false);
		moreGamesButton.setEnabled(false);
		if (GameView.adReady) {
			renderDialog(canvas);
		}
		drawing = false;
	}

	/**
	 * Render the dialog content onto canvas.
	 *
	 * @param canvas canvas to draw on
	 */
	@SuppressWarnings("static-access")
	public static void renderDialog(Canvas canvas) {
		// Dims the whole screen behind the panel at alpha 180.
		canvas.drawColor(Color.argb(180,0,0,0));;
		ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.hint_bg_hd, 6, 144, 308, 192,true);
		CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Do you want to Exit?", 160, 295, 15, Color.WHITE);

			ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.sf2_title_hd, 88, 195, 147, 38,true);
			CanvasPainter.bodyFont.drawTextSizedColored(canvas, "* Thanks for Playing SwipedFruits2 *", 160, 190, 12, Color.rgb(255, 248, 168));
		
		
		// Buttons are enabled only after being drawn into the visible dialog.
		moreGamesButton.setEnabled(true);
		moreGamesButton.drawCentered(canvas);
		exitButton.setEnabled(true);
		cancelButton.setEnabled(true);
		exitButton.drawCentered(canvas);
		cancelButton.drawCentered(canvas);
	}

	/**
	 * Dispatch touch events to dialog buttons. Buttons take 4 for a press
	 * and 3 for a release.
	 *
	 * @param x x in game coordinates
	 * @param y y in game coordinates
	 * @param action touch action
	 */
	private static void dispatchTouch(int x, int y, int action) {
		// Other action codes, including MOVE and CANCEL, are dropped, so a cancelled gesture
		// leaves pressed set.
		if (action == MotionEvent.ACTION_DOWN) {
			exitButton.onTouch(x, y, 4);
			cancelButton.onTouch(x, y, 4);
			moreGamesButton.onTouch(x, y, 4);
		} else if (action == MotionEvent.ACTION_UP) {
			exitButton.onTouch(x, y, 3);
			cancelButton.onTouch(x, y, 3);
			moreGamesButton.onTouch(x, y, 3);
		}
	}

	/**
	 * Handle on-touch events while the dialog is active.
	 *
	 * @param ev touch event
	 */
	public static void onTouchEvent(MotionEvent ev) {
		// Waits until any frame in progress finishes before changing button state.
		while (drawing) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		handlingTouch = true;
		if (GameView.adReady) {
			exitButton.setEnabled(true);
			cancelButton.setEnabled(true);
			moreGamesButton.setEnabled(true);
		}

		Point p = TouchGeometry.toGameCoords(screenWidth,
				screenHeight, ev);
		// getAction() is used unmasked, so pointer-index bits in multi-touch events keep them from
		// matching DOWN or UP.
		dispatchTouch(p.x, p.y, ev.getAction());
		handlingTouch = false;

	}

}
