/*
 * Draws the follow-up panel that asks the user to open the store page, sliding it in and out with
 * the same easing as RateDialog. draw is called each frame: it wraps title and body once per
 * showing, grows the panel to fit, enables the close and rate buttons once the slide-in settles,
 * and after either tap slides the panel out and applies the outcome. It shares static flags with
 * RateDialog, setting its shown, starsVisible, panelVisible and playstoreClicked when it finishes.
 */
package com.ralrozo.swipedfruits2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;

import com.ralrozo.an.commonlibrary.OutlinedText;
import com.ralrozo.an.commonlibrary.ScaledBitmapCache;

import java.util.ArrayList;
import java.util.List;

class RateUsPanel {

	OutlinedText titleFont;
	private SwipeButton rateButton;
	private SwipeButton closeButton;
	private float slideY;
	/**
	 * Also set by RateDialog.dismiss; once true, draw stops pinning elapsed at 2 and the panel
	 * slides out.
	 */
	public static boolean dismissed;
	private boolean animating;
	private float elapsed;
	private float panelHeight;
	Context context;
	List<String> titleLines = new ArrayList<String>();
	List<String> bodyLines = new ArrayList<String>();
	private int lineSpacing = 0;
	private float baseHeight = 0;
	private float lineOffset = 0;
	private int bodyLineCount = 0;
	OutlinedText footerFont;
	/**
	 * True only while the buttons are drawn and usable; onTouch ignores input otherwise, and
	 * RateDialog.dismiss clears it too.
	 */
	static boolean shown;
	static boolean closeRequested;
	/**
	 * Static, shared by every instance; false forces the next draw to redo wrapping and height.
	 */
	private static boolean layoutDone;
	/**
	 * Set by the rate button and consumed once at slide-out to open the store page.
	 */
	private static boolean rateRequested;

	public RateUsPanel(Context context, float panelHeight) {
		this.context = context;
		this.panelHeight = panelHeight;
		baseHeight = panelHeight;
		layoutDone = false;
		bodyLineCount = 0;
		RateUsPanel.closeRequested = false;
		bodyLines = new ArrayList<String>();
		titleFont = new OutlinedText(context, "Nunito-Bold.ttf",
				13, Color.rgb(255, 255, 255), 1, Color.BLACK,
				1);
		footerFont = new OutlinedText(context, "Nunito-Bold.ttf", 15,
				Color.rgb(255, 255, 0), 2, Color.BLACK,
				1);

		initButtons();
	}

	public void initButtons() {
		closeButton = new SwipeButton(context, R.drawable.close2_btn,
				0);
		closeButton.setEnabled(true);
		closeButton.setBounds(286,
				(int) (((float) 480 - panelHeight) / 2f - 10), 40f, 40f);
		closeButton.setClickListener(new SwipeButton.ClickListener() {
			@Override
			public void onClick(SwipeButton button) {
				// Clearing shown at once blocks further taps while the panel slides out.
				shown = false;
				dismissed = true;
				closeRequested = true;
			}
		});

		rateButton = new SwipeButton(context, R.drawable.btn_rateit,
				0);
		rateButton.setEnabled(true);
		rateButton.setBounds(96,
				(int) ((panelHeight + 480f) / 2f - 75), 128f, 44f);
		rateButton.setClickListener(new SwipeButton.ClickListener() {
			@Override
			public void onClick(SwipeButton button) {
				shown = false;
				dismissed = true;
				rateRequested = true;
			}
		});
	};

	private List<String> wrapText(String line, float maxWidth,
			OutlinedText font) {
		String[] words = line.split(" ");
		List<String> newLines = new ArrayList<String>();
		String currentLine = "";
		float lineWidth = 0;

		for (int i = 0; i < words.length; i++) {
			String greedyLine = words[i] + " ";
			float wordWidth = ScaledBitmapCache.unscaleX(font
					.measureWidth(greedyLine));
			lineWidth += wordWidth;
			if (lineWidth > maxWidth) {
				newLines.add(currentLine.trim());
				currentLine = "";
				lineWidth = wordWidth;
			}
			currentLine += words[i] + " ";
		}
		newLines.add(currentLine.trim());
		return newLines;

	}

	/**
	 * Close and rate each receive code 4 on ACTION_DOWN and code 3 on ACTION_UP; it returns true
	 * either way.
	 */
	public boolean onTouch(int x, int y, int action) {
		if (shown) {
			if (action == MotionEvent.ACTION_DOWN) {
				closeButton.onTouch(x, y, 4);
				rateButton.onTouch(x, y, 4);
			}
			if (action == MotionEvent.ACTION_UP) {
				closeButton.onTouch(x, y, 3);
				rateButton.onTouch(x, y, 3);

			}
		}
		return true;
	}

	public void draw(Canvas canvas) {

		// Layout runs on the first frame of each showing: both texts wrap at 220 units with
		// titleFont, the title adds one step of height per line beyond the first, and the body
		// adds a step for every line once it has more than one.
		if (!layoutDone) {
			bodyLines.clear();
			titleLines.clear();
			bodyLineCount = 0;
			String headLine = "Thanks for Playing Swiped Fruits2. Please take a moment to rate us";
			titleLines = wrapText(headLine, 220, titleFont);
			String subLine = "We appreciate your Reviews and Ratings. It will help us in improving this game";
			bodyLines = wrapText(subLine, 220, titleFont);
			bodyLineCount = bodyLines.size();

			layoutDone = true;

			lineSpacing = 6;

			if (titleLines.size() > 1) {

				panelHeight += (titleLines.size() - 1)
						* (lineSpacing + ScaledBitmapCache
								.unscaleY(titleFont.measureHeight("A")));
			}

			if (bodyLineCount > 1) {
				panelHeight += bodyLineCount
						* (lineSpacing + ScaledBitmapCache
								.unscaleY(titleFont.measureHeight("A")));
			}

			// Recomputed from the grown height so the button stays 70 units above the panel's
			// bottom edge, (panelHeight + 480) / 2.
			rateButton.setBounds(96, (int) ((panelHeight + 480f) / 2f
					- 70), 128f, 44f);

		}

		closeButton.setBounds(280, (int) (((float) 480 - panelHeight) / 2f
				- 40), 40f, 40f);

		if (!animating) {
			elapsed = 0f;
			dismissed = false;
			animating = true;
		}

		// Same curve as RateDialog: starts 680 below, held near -27 at elapsed 2, and passes -320
		// near elapsed 3.6 once dismissed.
		slideY = easeOut(elapsed, 680, 0, 2.5f);
		elapsed += GameView.elapsedFraction(350f);

		ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.hint_bg_hd, 6,
				((float) 480 - panelHeight) / 2f + slideY, 308,
				panelHeight, false);

		// Settled: both buttons become touchable and are drawn only while not dismissed.
		if (elapsed >= 2f && !dismissed) {

			shown = true;
			elapsed = 2f;

			closeButton.drawCentered(canvas);
			rateButton.draw(canvas);
		}

		// Panel has slid out: apply the chosen action and reset for next time
		if (slideY <= -320) {
			// Closing hands the prompt back with the panel, not the stars, as the view to show
			// next time.
			if (RateUsPanel.closeRequested) {
				RateDialog.shown = false;
				RateUsPanel.closeRequested = false;
				RateDialog.starsVisible = false;
				RateDialog.panelVisible = true;
			} else if (rateRequested) {				
				// Stored first so that, with the stored rated flag, shouldShow returns false from
				// now on; the view intent targets the market: details URI of this app's package,
				// and if no app handles it the exception is only printed.
				IGT_GameActivity.menuPrefsEditor.putBoolean(
						"rate_it_playstore_clicked", true).commit();
				RateDialog.playstoreClicked = true;
				rateRequested = false;
				Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + context.getPackageName()));
				try {
					context.startActivity(storeIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace(); // no store app
				}
				
			}
			// Either path clears RateDialog.shown and resets local state, restoring the base
			// height so wrapping is not added twice.
			RateDialog.shown = false;

			panelHeight = baseHeight;
			layoutDone = false;
			dismissed = false;
			elapsed = 0f;
			shown = false;
			animating = false;

		}

		for (int i = 0; i < titleLines.size(); i++) {
			lineOffset = i
					* (lineSpacing
							+ 4 + ScaledBitmapCache.unscaleY(titleFont
							.measureHeight("A")));
			titleFont.drawText(canvas, titleLines.get(i), 160f,
					(480f - panelHeight) / 2f + 100 + slideY + lineOffset);
		}

		for (int i = 0; i < bodyLineCount; i++) {
			lineOffset = i
					* (lineSpacing
							+ 4 + ScaledBitmapCache.unscaleY(titleFont
							.measureHeight("A")));
			titleFont.drawText(canvas, bodyLines.get(i), 160f,
					(480f - panelHeight) / 2f + 150 + slideY + lineOffset);
		}

		footerFont.drawTextSizedColored(canvas, "Enjoying SwipedFruits2?",
				160f, (480f - panelHeight) / 2f + 70 + slideY, 15f, Color.YELLOW);
	}

	// Back-style easing from b towards c over duration d
	public float easeOut(float t, float b, float c, float d) {
		float s = 1.50158f;
		return (c - b) * (((t = t / d - 1) * t * ((s + 1) * t + s) + 1) * 1 + 0) + b;
	}

}
