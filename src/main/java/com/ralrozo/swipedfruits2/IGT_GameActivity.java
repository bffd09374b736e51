package com.ralrozo.swipedfruits2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.an.commonlibrary.MoreGamesPopup;

import app.achievement.GameServices;
import billing.BillingHelper;

/**
 * The game's activity: sets up the shared state the game reads statically (screen size,
 * preferences, counters, share helper, handler, billing, game services, ads), then shows one
 * GameView in a RelativeLayout. The game threads are started by the view itself.
 */
public class IGT_GameActivity extends Activity {

	public static int screenWidth, screenHeight;
	public static SharedPreferences menuPrefs;
	public static SharedPreferences.Editor menuPrefsEditor;
	// slots: 0 lives, 1 swipes, 2 genies, 3 knives, 4 magic wands
	public static CounterStore store;
	public static ShareHelper shareHelper;
	public static Handler uiHandler;
	public static boolean billingReady;
	public static volatile boolean initialized;
	private static GameServices gameServices;

	public BillingHelper iabHelper;
	RelativeLayout root;
	GameView gameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared on every create and set only when message 5 arrives. It is volatile because the
		// game threads poll it.
		initialized = false;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		menuPrefs = getSharedPreferences("SwipedFruits2", MODE_PRIVATE);
		menuPrefsEditor = menuPrefs.edit();
		store = new CounterStore(this);

		// Built on the main looper, so messages sent from game threads run on the UI thread. They
		// never interleave with onCreate, so root is already set when case 5 runs.
		uiHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 3: // rated 5 stars: open the store page
					try {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + getPackageName())));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace(); // no store app
					}
					break;
				case 5: // the splash is showing: finish start-up
					PrivacyPolicyPanel.setup(IGT_GameActivity.this, root);
					initialized = true;
					break;
				}
			}
		};

		GameActivityHolder.getInstance(this);
		iabHelper = StoreManager.getInstance().iabHelper;
		billingReady = true;

		shareHelper = new ShareHelper(this, "SwipedFruits2",
				"Swipe the fruits with me in SwipedFruits2! Get it FREE by tapping below link...", "", true, false);
		// SMS, WhatsApp and e-mail shares each give one life a day, up to 12 each
		shareHelper.startCooldown(this, (byte) 0, 1, 12, 1440);
		shareHelper.startCooldown(this, (byte) 2, 1, 12, 1440);
		shareHelper.startCooldown(this, (byte) 4, 1, 12, 1440);

		gameServices = new GameServices(this);

		root = new RelativeLayout(this);
		gameView = new GameView(this);
		gameView.setScreenSize(screenWidth, screenHeight);
		gameView.setAdListener();
		// Children of a RelativeLayout draw in the order they are added. The banner therefore sits
		// above the game view.
		root.addView(gameView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		Ad_Handler.ad_ints_init(this, "", "");
		Ad_Handler.ad_panelints_initV3(this, 0, root, "", 0);
		Ad_Handler.ad_ban_init(this, "", screenWidth, screenHeight);
		if (Ad_Handler.ad_ban_getAdView() != null) {
			root.addView(Ad_Handler.ad_ban_getAdView(), Ad_Handler.ad_ban_getAdParams());
		}
		Ad_Handler.ad_RewardVideo_init(this, "", 30, "");

		// Runs after every child is in place. MoreGamesPopup is built afterwards against the same
		// root.
		setContentView(root);
		MoreGamesPopup.build(this, R.drawable.btn_close, R.drawable.btn_moregames, root);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Ad_Handler.ad_all_onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Ad_Handler.ad_all_onResume(this);
	}

	/**
	 * Back closes a popup, closes the open panel or else opens or closes the exit dialog on the
	 * main menu, pauses a level in play, and goes back one screen in the other menus.
	 */
	@Override
	public void onBackPressed() {
		// An open ad takes Back before any game panel does.
		if (Ad_Handler.ad_all_onBackPressed()) {
			return;
		}
		if (MoreGamesPopup.isVisible()) {
			MoreGamesPopup.hide();
		} else if (PrivacyPolicyPanel.visible) {
			PrivacyPolicyPanel.hide();
		} else if (GameView.getMode() == 1) {
			if (GameEngine.getPhase() == GameEngine.PLAYING && !GameEngine.paused) {
				gameView.onClick(GameView.pauseButton); // pauses only where the pause button would
			}
		} else if (GameView.getMode() == 0) {
			switch (GameView.getMenuMode()) {
			case 0:
				if (GameView.showPowerupShop || GameView.showSettingsMenu || GameView.showHelpMenu
						|| GameView.showInviteMenu) {
					gameView.onClick(GameView.closeButton); // the open panel closes as its X does
				} else {
					// Each Back on the bare main menu flips this, so a second press undoes the
					// first.
					GameView.adReady = !GameView.adReady;
				}
				break;
			// Menu mode 2 steps back to 1; any other non-zero menu mode returns to the main menu.
			case 2:
				GameView.setMenuMode(1);
				break;
			default:
				GameView.setMenuMode(0);
				break;
			}
		}
	}

	public static GameServices getGameServices() {
		return gameServices;
	}

	/** Screen names of the purchase buttons; no analytics service is linked. */
	public static void trackScreen(String name) {
	}

	public static void showBannerAd() {
		Ad_Handler.ad_ban_showAdView();
	}

	/** y in the 480-high layout to screen pixels. */
	public static int scaleForScreen(float y) {
		// Rounds half up for non-negative y. For example, with screenHeight 800, y = 100 gives
		// 166.67 + 0.5, which becomes 167.
		return (int) (y / 480f * screenHeight + 0.5f);
	}
}
