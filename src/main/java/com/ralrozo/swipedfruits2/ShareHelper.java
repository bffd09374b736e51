/*
 * Builds and launches share intents for the game's invite text over channels picked by a byte
 * code, and, when tracking is on, starts a per-channel countdown in cooldowns. The constructor
 * stores subject and body and creates the manager; the status, count and time getters then read
 * its slots array by the same code. cooldowns and trackingEnabled are static, so all instances
 * share one manager and the flag last set by a constructor or startCooldown.
 */
package com.ralrozo.swipedfruits2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.widget.Toast;

public class ShareHelper {

	/**
	 * Null until a ShareHelper is built with trackingEnabled true; every method that reads slots,
	 * startCooldown and refresh need it.
	 */
	public static FruitSlotManager cooldowns;
	private String subject;
	private String body;
	private String strippedBody;

	public static ShareListener shareListener;
	public static boolean trackingEnabled = false;

	public ShareHelper(Activity callerActivity, String subject, String body,
			String msgPrefix, boolean trackingEnabled, boolean dummy) {
		this.subject = subject;
		// The newline separates the text from the link that each channel appends in share.
		this.body = body + "\n";
		ShareHelper.trackingEnabled = trackingEnabled;

		try {
			PackageManager packageManager = callerActivity.getPackageManager();
			ActivityInfo activityInfo = packageManager.getActivityInfo(
					callerActivity.getComponentName(), 0);
			activityInfo.loadLabel(packageManager).toString();
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		if (trackingEnabled) {
			cooldowns = new FruitSlotManager(callerActivity);
		}
	}

	/**
	 * Returns false when there is no active network, since getActiveNetworkInfo then gives null.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	/**
	 * Passes the slot settings to cooldowns and turns tracking on for every instance; cooldowns
	 * must already exist.
	 */
	public void startCooldown(final Context context,
			final byte shareOptionCode, final int reward,
			final int maxCount, final int intervalMinutes) {

		cooldowns.configureSlot(context, shareOptionCode, reward,
				maxCount, intervalMinutes);		
		trackingEnabled = true;
	}

	/**
	 * Unlike getState, this and getCount index slots directly, so the code must lie within the
	 * slots array.
	 */
	public boolean isUnlocked(final byte shareOptionCode) {
		return cooldowns.slots[shareOptionCode].ready;
	}

	public int getCount(final byte shareOptionCode) {
		return cooldowns.slots[shareOptionCode].collectAmount;
	}

	public static void setShareListener(ShareListener listener) {
		shareListener = listener;

	}

	public void share(final Context context, final String loggedInUserName,
			byte byteshareOption, final String gameUsrId) {

		// Each code has its own if, so one call runs at most one branch; codes other than 0, 2, 4
		// and 5 do nothing.
		if (byteshareOption == 2) {

			PackageManager pm = context.getPackageManager();
			try {
				Intent waIntent = new Intent(Intent.ACTION_SEND);
				waIntent.setType("text/plain");
				// The lookup only checks that the target messaging app is installed; if it is
				// missing, NameNotFoundException skips the send and shows a toast.
				@SuppressWarnings("unused")
				PackageInfo info = pm.getPackageInfo("com.whatsapp",
						PackageManager.GET_META_DATA);
				waIntent.setPackage("com.whatsapp");
				waIntent.putExtra(Intent.EXTRA_TEXT, body
						+ "  https://games.example/fb/games/comm/swipedfruits2/share.php");
				context.startActivity(Intent.createChooser(waIntent,
						"Share with"));
				// The countdown starts only with tracking on and a network available; without a
				// network the share still opens but a toast reports no connection.
				if (trackingEnabled) {
					if (isNetworkAvailable(context)) {
						cooldowns.startCountdown(context, byteshareOption);

					} else {
						Toast.makeText(context, "No Internet Connection...",
								Toast.LENGTH_SHORT).show();

					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				Toast.makeText(context, "WhatsApp not Installed",
						Toast.LENGTH_SHORT).show();
			}
		}

		// Generic chooser that also carries the subject; this channel never starts a countdown.
		if (byteshareOption == 5) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			shareIntent.putExtra(Intent.EXTRA_TEXT, body
					+ "   https://games.example/fb/games/comm/swipedfruits2/share.php");
			context.startActivity(Intent.createChooser(shareIntent,
					"Share With"));
		}

		if (byteshareOption == 4) {

			// The plain call-to-action phrase is removed here and re-added below as a bold line
			// followed by the link, in an HTML body passed through Html.fromHtml.
			strippedBody = body.replace(
					"Get it FREE by tapping below link...", "");

			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("mailto:"));
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			String text = "<br>" + "<p>" + strippedBody
							+ "<br><br>"
							+ "<p>" + "<b>Get it FREE by Tapping below link..."+ "</b>"
							+ "<br>" + "<a href=" + "https://games.example/fb/games/comm/swipedfruits2/share.php" + ">"
							+ "https://games.example/fb/games/comm/swipedfruits2/share.php" + "</a>";
			String mailBody = "<p>Hi," + text;
			intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(mailBody));
			// resolveActivity confirms some app takes the mailto: intent before it is started;
			// otherwise only a toast is shown.
			if (intent.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(intent);
				if (trackingEnabled) {
					if (isNetworkAvailable(context)) {
						cooldowns.startCountdown(context, byteshareOption);

					} else {
						Toast.makeText(context, "No Internet Connection...",
								Toast.LENGTH_SHORT).show();

					}
				}

			} else {
				Toast.makeText(context, "e-Mail Apps not Installed",
						Toast.LENGTH_SHORT).show();
			}
		}

		if (byteshareOption == 0) {
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("smsto:"));
			intent.putExtra("sms_body", " "
					+ body
					+ " https://games.example/fb/games/comm/swipedfruits2/share.php");
			if (intent.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(intent);
				// Unlike channels 2 and 4, SMS starts the countdown without checking the network.
				if (trackingEnabled) {
					cooldowns.startCountdown(context, byteshareOption);

				}

			} else {
				Toast.makeText(context, "Messaging Apps not Installed",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	public String getTimeRemaining(final byte shareOption) {
		// intervalMinutes is converted to seconds and then reduced by the elapsed seconds since
		// lastTime.
		long remainingSec = cooldowns.slots[shareOption].intervalMinutes * 60
				- ((System.currentTimeMillis() - cooldowns.slots[shareOption].lastTime) / 1000L);
		// Past the interval the remainder is clamped to 0. For example intervalMinutes 90 with
		// 1000 s elapsed leaves 4400 s, so totMin is 73 and the result is 1h 13m 20s.
		if (remainingSec <= 0) {
			remainingSec = 0;
		}
		long totMin = remainingSec / 60;
		String hours = "" + (int) (totMin / 60);
		String mins = "" + (int) (totMin % 60);
		String secs = "" + (int) (remainingSec % 60);
		return hours + "h " + mins + "m " + secs + "s";
	}

	public byte getState(final byte shareOption) {
		// Codes outside 0 to 5 return 3 without touching slots.
		if (shareOption > 5 || shareOption < 0) {
			return 3;
		}
		return cooldowns.slots[shareOption].status;
	}

	public void clear() {
	}

	public interface ShareListener {
		public void onShared(int reward);
	}

	public void refresh(final Context context) {
		cooldowns.update(context);
	}

}
