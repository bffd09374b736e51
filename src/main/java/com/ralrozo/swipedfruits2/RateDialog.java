/*
 * Draws and runs an in-game rating prompt on a Canvas, choosing between its own five-star dialog
 * and a RateUsPanel follow-up from flags read out of menu preferences. shouldShow decides from
 * stored counts and times whether to open it. draw is then called every frame: drawDialog slides
 * the stars in, enables touches once settled, and after a tap or dismiss slides out and acts on
 * the chosen rating. Many flags are static and shared with RateUsPanel, the star Timer thread and
 * every other instance, so a new instance resets several of them.
 */
package com.ralrozo.swipedfruits2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.ralrozo.an.commonlibrary.OutlinedText;
import com.ralrozo.an.commonlibrary.ScaledBitmapCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

class RateDialog {

	OutlinedText font;
	private SwipeButton[] starButtons;
	private SwipeButton closeButton;
	private float slideY;
	/**
	 * Written by the close button, dismiss() and the star Timer thread, and read by the drawing
	 * code; once true, drawDialog stops holding elapsed at 2, so the dialog slides out.
	 */
	private static volatile boolean dismissed;
	private boolean animating;
	private float elapsed;
	private float panelHeight;
	Context context;
	List<String> textLines = new ArrayList<String>();
	private int lineSpacing = 0;
	private int selectedStars = 0;
	RateUsPanel ratePanel;
	private float baseHeight = 0;
	private float lineOffset = 0;
	private int lineCount = 0;
	static boolean panelVisible;

	static boolean playstoreClicked;
	static boolean rated;
	static boolean starsVisible;
	public static boolean shown;
	private static long lastShownTime;
	private static int rateCount;
	private static boolean closeRequested;
	/**
	 * Set on the Timer thread after a star tap and consumed once the dialog has slid out, so the
	 * rating is applied a single time.
	 */
	private static volatile boolean starPending;
	private static boolean forceShow;
	/**
	 * Static, so every instance shares it; false makes the next drawDialog call re-wrap the
	 * question text and regrow panelHeight.
	 */
	private static boolean layoutDone;
	/**
	 * True only between the end of the slide-in and the next close or star tap; handleTouch
	 * ignores input otherwise.
	 */
	private static boolean buttonsActive;

	public RateDialog(Context context, float panelHeight) {
		this.context = context;
		this.panelHeight = panelHeight;
		baseHeight = panelHeight;
		layoutDone = false;
		lineCount = 0;
		RateDialog.closeRequested = false;
		RateDialog.shown = false;
		rated = IGT_GameActivity.menuPrefs.getBoolean("rate_it_clicked", false);
		rateCount = IGT_GameActivity.menuPrefs.getInt("rate_it_count", 0);
		lastShownTime = IGT_GameActivity.menuPrefs.getLong(
				"rate_it_last_time_shown", 0);
		textLines = new ArrayList<String>();
		ratePanel = new RateUsPanel(context, this.panelHeight);
		RateDialog.starsVisible = true;
		RateDialog.panelVisible = false;
		playstoreClicked = IGT_GameActivity.menuPrefs.getBoolean(
				"rate_it_playstore_clicked", false);
		font = new OutlinedText(context, "Nunito-Bold.ttf",
				15, Color.rgb(255, 255, 255), 2, Color.BLACK,
				1);

		// Rated users who have not reached the store see only the RateUsPanel, unrated users see
		// only the stars, and rated users who reached the store see neither.
		if (rated) {
			RateDialog.starsVisible = false;
			if (playstoreClicked) {
				RateDialog.panelVisible = false;
			} else {
				RateDialog.panelVisible = true;
			}
		} else {
			RateDialog.starsVisible = true;
			RateDialog.panelVisible = false;
		}
		initButtons();
	}

	public static boolean isShown() {
		return RateDialog.shown;
	}

	public void markShown() {

		// Records the show time only while the prompt can still appear, which matches the first
		// check in shouldShow.
		if (!rated || !playstoreClicked) {
			RateDialog.shown = true;
			IGT_GameActivity.menuPrefsEditor.putLong("rate_it_last_time_shown",
					System.currentTimeMillis()).commit();
		}
	}

	public void initButtons() {

		ScaledBitmapCache.loadBitmap(R.drawable.ratestar, 20f, 20f, false);

		closeButton = new SwipeButton(context, R.drawable.close2_btn,
				0);
		closeButton.setEnabled(true);
		closeButton.setBounds(260, 135, 40f, 40f);
		closeButton.setClickListener(new SwipeButton.ClickListener() {
			@Override
			public void onClick(SwipeButton button) {
				// Closing changes no stored preference, so shouldShow's schedule still applies;
				// the reset happens in drawDialog after the slide-out.
				buttonsActive = false;
				dismissed = true;
				closeRequested = true;
			}
		});

		starButtons = new SwipeButton[5];

		for (int i = 0; i < 5; i++) {
			starButtons[i] = new SwipeButton(context, R.drawable.star_gray,
					0);
			starButtons[i].setBounds(30 * i + 90, 320, 20f, 20f);
			starButtons[i].setEnabled(true);
		}
		for (int i = 0; i < 5; i++) {
			final int star = i;
			starButtons[i].setClickListener(new SwipeButton.ClickListener() {
				@Override
				public void onClick(SwipeButton button) {
					// Cleared at once so no other star or close tap is accepted during the
					// one-second pause; star is zero-based, so the first star gives a rating of 1.
					buttonsActive = false;
					selectedStars = star + 1;
					// The dismiss runs on a Timer thread one second later, so the chosen stars
					// stay visible before the slide-out; the thread then ends.
					Timer timer = new Timer();
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							dismissed = true;
							starPending = true;
							timer.cancel();
						}
					};
					timer.schedule(task, 1000);

				}
			});
		}

		// These bounds are replaced every frame in drawDialog by 32-unit stars at x 60, 100, 140,
		// 180 and 220.
		for (int i = 0; i < 5; i++) {
			starButtons[i]
					.setBounds(30 * i + 90, (int) ((panelHeight + 480f) / 2f - 40),
							20f, 20f);
			starButtons[i].setEnabled(true);
		}
		ratePanel.initButtons();
	}

	/**
	 * When it returns true it also stores the current time as the last show and sets shown, so the
	 * next wait counts from this moment.
	 */
	public boolean shouldShow() {

		if (rated && playstoreClicked) {
			return false;
		}

		if (forceShow) {
			forceShow = false;
			IGT_GameActivity.menuPrefsEditor.putLong("rate_it_last_time_shown",
					System.currentTimeMillis()).commit();

			RateDialog.shown = true;
			return true;
		}

		// After 13 counted showings only forceShow, checked above, can open the prompt, and that
		// path does not raise rateCount.
		if (rateCount >= 13) {
			return false;
		}

		// Waiting period in days depends on how often the prompt was shown
		int days = 0;

		// For example rateCount 5 gives a 7-day wait and rateCount 8 a 3-day wait.
		switch (rateCount) {
		case 0:
		case 1:
		case 2:
		case 3:
			days = 2;
			break;
		case 4:
		case 5:
		case 6:
			days = 7;
			break;
		case 7:
		case 8:
		case 9:
			days = 3;
			break;
		case 10:
		case 11:
		case 12:
			days = 14;
			break;
		default:
			days = 0;
			break;
		}

		lastShownTime = IGT_GameActivity.menuPrefs.getLong(
				"rate_it_last_time_shown", 0);
		// On the first check there is no stored time, so now is stored; since every wait for
		// counts 0 to 12 is at least 2 days, the prompt does not open yet.
		if (lastShownTime == 0) {
			lastShownTime = System.currentTimeMillis();
			IGT_GameActivity.menuPrefsEditor.putLong("rate_it_last_time_shown",
					lastShownTime).commit();
		}

		// With days 7 the threshold is 604,800,000 ms; the int product days*24*60*60 is at most
		// 1,209,600 before 1000L widens it. Each passing check raises rateCount and stores it with
		// the new time.
		if (System.currentTimeMillis() - lastShownTime >= (days * 24 * 60 * 60 * 1000L)) {
			rateCount++;
			IGT_GameActivity.menuPrefsEditor.putLong("rate_it_last_time_shown",
					System.currentTimeMillis());
			IGT_GameActivity.menuPrefsEditor.putInt("rate_it_count", rateCount)
					.commit();

			RateDialog.shown = true;
			return true;
		}
		return false;
	}

	/**
	 * Greedy word wrap: each word is measured with its trailing space and unscaled, widths are
	 * summed, and the word that pushes the sum past maxWidth starts the next line. For example
	 * widths 100, 90 and 50 with maxWidth 220 give one line of the first two words and one of the
	 * third.
	 */
	private List<String> wrapText(String line, float maxWidth, OutlinedText font) {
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
	 * On ACTION_DOWN each star receives code 4 then 3 and the close button code 4; on ACTION_UP
	 * all receive code 3. It returns true whether or not a button was hit.
	 */
	private boolean handleTouch(int x, int y, int action) {

		if (buttonsActive) {
			if (action == MotionEvent.ACTION_DOWN) {
				closeButton.onTouch(x, y, 4);
				for (int i = 0; i < 5; i++) {
					starButtons[i].onTouch(x, y, 4);
					starButtons[i].onTouch(x, y, 3);
				}
			}
			if (action == MotionEvent.ACTION_UP) {
				closeButton.onTouch(x, y, 3);
				for (int i = 0; i < 5; i++) {
					starButtons[i].onTouch(x, y, 3);

				}

			}
		}
		return true;
	}

	/**
	 * Stars take precedence if both flags are set; otherwise the follow-up panel gets the touch.
	 */
	public boolean onTouch(int x, int y, int action) {
		if (RateDialog.starsVisible) {
			handleTouch(x, y, action);

		} else if (RateDialog.panelVisible) {
			ratePanel.onTouch(x, y, action);
		}
		return true;
	}

	/**
	 * Called each frame while the stars are visible: lays out the text once per showing, animates
	 * the panel in and out, draws stars and text, and applies the outcome once the panel has left
	 * the screen.
	 */
	private void drawDialog(Canvas canvas) {
		if (!layoutDone) {
			lineCount = 0;
			String line = "How would you like to rate your experience?";
			textLines = wrapText(line, 220, font);
			lineCount = textLines.size();
			layoutDone = true;

			// Each extra wrapped line makes the panel taller, and the close button, stars and text
			// below are all placed from the grown height.
			if (lineCount > 1) {
				panelHeight += (lineCount - 1)
						* ScaledBitmapCache.unscaleY(font.measureHeight("A")) + lineSpacing;
			}
			lineSpacing = 6;
		}

		// On a 480-unit-high screen (480 - panelHeight) / 2 is the panel's top edge, so the close
		// button sits 32 units above it.
		closeButton.setBounds(260, (int) (((float) 480 - panelHeight)
				/ 2f - 32), 40f, 40f);
		// First frame of a showing: restarts the animation clock and clears any earlier dismissal.
		if (!animating) {
			elapsed = 0f;
			dismissed = false;
			animating = true;
		}

		// easeOut at elapsed 0 gives 680, below the screen; at elapsed 2, where it is held, slideY
		// is about -27. Once dismissed, elapsed keeps growing and slideY passes -320 near elapsed
		// 3.6.
		slideY = easeOut(elapsed, 680, 0, 2.5f);
		elapsed += GameView.elapsedFraction(350f);

		ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.hint_bg_hd, 0,
				((float) 480 - panelHeight) / 2f + slideY, 320,
				panelHeight, false);

		for (int i = 0; i < 5; i++) {
			starButtons[i].setBounds(40 * i + 60,
					(int) ((panelHeight + 480f) / 2f - 80 + slideY),
					32f, 32f);
			starButtons[i].draw(canvas);
		}

		// Slide-in is done: touches are enabled and elapsed pinned at 2 until a close or star tap
		// sets dismissed; the close button is drawn only in this state.
		if (elapsed >= 2f && !dismissed) {

			buttonsActive = true;
			elapsed = 2f;

			closeButton.drawCentered(canvas);
		}

		// Dialog has slid out: act on the chosen rating and reset for next time
		if (slideY <= -320) {
			// Closing only frees the dialog; nothing is stored, so rateCount and the last show
			// time decide the next showing.
			if (RateDialog.closeRequested) {
				RateDialog.closeRequested = false;
				RateDialog.shown = false;

			} else if (RateDialog.starPending) {
				RateDialog.starPending = false;
				// One to three stars: store rated and reached-store so shouldShow never opens the
				// prompt again, and open SendEmailActivity with the star count as a string extra.
				if (selectedStars <= 3) {
					RateDialog.shown = false;
					rated = true;

					playstoreClicked = true;

					IGT_GameActivity.menuPrefsEditor.putBoolean("rate_it_clicked",
							rated);

					IGT_GameActivity.menuPrefsEditor.putBoolean(
							"rate_it_playstore_clicked", true).commit();
					RateDialog.starsVisible = false;
					RateDialog.panelVisible = false;
					Intent intent = new Intent(context, SendEmailActivity.class);
					intent.putExtra("stars", "" + selectedStars);
					context.startActivity(intent);

				} else if (selectedStars == 4) {
					// Four stars: the same stored flags, but no activity is opened.
					rated = true;
					playstoreClicked = true;
					IGT_GameActivity.menuPrefsEditor
							.putBoolean("rate_it_clicked", rated);
					IGT_GameActivity.menuPrefsEditor.putBoolean(
							"rate_it_playstore_clicked", true).commit();
					RateDialog.starsVisible = false;
					RateDialog.panelVisible = false;
					shown = false;

				} else {
					// Five stars: the same flags, then message 3 is posted to the activity's
					// uiHandler.
					rated = true;
					playstoreClicked = true;
					IGT_GameActivity.menuPrefsEditor.putBoolean(
							"rate_it_clicked", rated).commit();
					IGT_GameActivity.menuPrefsEditor.putBoolean(
							"rate_it_playstore_clicked", true).commit();
					RateDialog.starsVisible = false;
					RateDialog.panelVisible = false;
					shown = false;
					IGT_GameActivity.uiHandler.sendEmptyMessage(3);
				}
			}
			// Restores the state from before the showing, including the base panel height so
			// wrapped lines are not added twice at the next layout.
			selectedStars = 0;
			panelHeight = baseHeight;
			layoutDone = false;
			dismissed = false;
			elapsed = 0f;
			buttonsActive = false;
			animating = false;
		}

		// Draws the filled star over the first selectedStars gray stars: x is 40*i + 20 for i from
		// 1, so 3 stars fill x 60, 100 and 140, the spots of buttons 0 to 2.
		if (selectedStars != 0) {
			for (int i = 1; i <= selectedStars; i++) {
				ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.ratestar,
						(40 * i) + 60 - 40, (int) ((panelHeight + 480f) / 2f
								- 80 + slideY), 32f, 32f, false);
			}
		}

		// Each wrapped line is drawn at x 160, starting 80 units below the panel top and stepping
		// by lineSpacing + 4 + one letter height.
		for (int i = 0; i < lineCount; i++) {
			lineOffset = i
					* (lineSpacing
							+ 4 + ScaledBitmapCache.unscaleY(font
							.measureHeight("A")));
			font.drawText(canvas, textLines.get(i), 160f,
					(480f - panelHeight) / 2f + 80 + slideY + lineOffset);
		}

	}

	/**
	 * Closes whatever is up: the follow-up panel through its static flags, else the star dialog as
	 * if its close button were tapped, else it only clears shown.
	 */
	public void dismiss() {
		if (RateDialog.panelVisible) {
			RateUsPanel.shown = false;
			RateUsPanel.dismissed = true;
			RateUsPanel.closeRequested = true;

		} else if (RateDialog.starsVisible) {
			buttonsActive = false;
			dismissed = true;
			closeRequested = true;
		} else if (shown) {
			shown = false;
		}

	}

	/**
	 * Dims the whole canvas with a black overlay at alpha 150, then draws the follow-up panel and
	 * the star dialog when their flags are set.
	 */
	public void draw(Canvas canvas) {
		canvas.drawColor(Color.argb(150, 0, 0, 0));
		if (panelVisible) {
			ratePanel.draw(canvas);
		}
		if (starsVisible) {
			drawDialog(canvas);
		}
	}

	// Back-style easing from b towards c over duration d
	public float easeOut(float t, float b, float c, float d) {
		float s = 1.50158f;
		// With b 680, c 0 and d 2.5: t 0 gives 680, t 2.5 gives 0, t 2 about -27 and t 4 about
		// -735, so past d the curve keeps moving up the screen.
		return (c - b) * (((t = t / d - 1) * t * ((s + 1) * t + s) + 1) * 1 + 0) + b;
	}

}
