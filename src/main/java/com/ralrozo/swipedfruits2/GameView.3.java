package com.ralrozo.swipedfruits2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.an.adlibrary2.IGT_Ad_RewardVideoAdManager;
import com.ralrozo.an.commonlibrary.NinePatchCache;
import com.ralrozo.an.commonlibrary.ScaledBitmapCache;

public class GameView
    extends SurfaceView
    implements SurfaceHolder.Callback, SwipeButton.ClickListener, SwipeButton.ToggleListener, IGT_Ad_IntsDataHelper.IGT_IntsAdListener, ShareHelper.ShareListener, IGT_Ad_RewardVideoAdManager.VideoRewardListener {
  private static Context appContext;

  public GameEngine engine;
  public DrawThread drawThread;
  public BackgroundThread renderer;
  SplashScreen helpScreen;
  PrivacyPolicyPanel aboutPanel;

  public static boolean inviteMenuOpen;
  public static boolean shareIconInUse;
  public static boolean bonusActive;
  public static boolean adReady;

  public static SwipeButton inviteLabel, friendSlot0, friendSlot1, friendSlot2, closeButton, confirmButton
      , rewardButton;

  /**
   * Holds a per-particle alpha, frame count and speed.
   */
  private class Particle {
    int alpha;
    int frames;
    float speed;

    public Particle(float speed) {
      Math.random();
      long now = GameView.frameTime;

      alpha = 255;
      frames = (int) (5 + Math.random() * 5);
      this.speed = 0;
    }

    /**
     * Restarts the particle at full alpha with speed 20 and a frame count of 5 to 9 (5 plus a
     * random value below 5, cut to an int).
     */
    void reset() {
      frames = (int) (5 + Math.random() * 5);
      alpha = 255;
      speed = 20;
    }

  }

  /**
   * Draws the invite-friends popup each frame, including its open and close animation. The buttons
   * and share status strips appear only once the opening tween has settled, and a finished close
   * clears inviteMenuOpen and returns before anything is drawn.
   */
  private void drawInviteMenu(Canvas canvas) {
    float f = 50;
    // While the panel slides out, close the menu once the animation has finished
    if (GameEngine.popupTween.isRunning()) {
      // f closes from 120 down to 50, so the panel shrinks from top 80 and height 320 (200-120,
      // 80+240) to top 150 and height 180 (200-50, 80+100).
      f = GameEngine.popupTween.stepLinear(f + 70, 50, 2);
      if (GameEngine.popupTween.done) {
        inviteMenuOpen = false;
        // The tween is cleared before returning, so the next opening starts from a fresh state.
        GameEngine.popupTween.reset(false);
        // The share strip sheet is freed only if no other screen still shows it. The next frame
        // that draws it must reload it.
        if (!shareIconInUse)
          ScaledBitmapCache.recycleBitmap(R.drawable.share_getlife);
        // Returning here skips the panel on the frame the close finishes, so a collapsed panel is
        // never drawn.
        return;
      }
    }
    else {
      // The dim backdrop is drawn only while opening or open, not while closing.
      canvas.drawColor(Color.argb(160, 0, 0, 0));
      CanvasPainter.drawAlphaRect(canvas, 0, 0, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight, 200);
      // f bounces from 0 to 120 on opening, which gives the full panel size worked out above.
      f = GameEngine.popupTween.stepBounce(0, 120, 3, 200);
    }

    // Panel top and height both come from f, so one value drives both the slide and the growth.
    NinePatchCache.drawNinePatch(canvas, R.drawable.patchmenu, R.drawable.patchmenuhd, 30, 200 - f, 260, 80 + f * 2);

    // The promo state is refreshed before any getState, getCount, isUnlocked or getTimeRemaining
    // call in this frame.
    IGT_GameActivity.promoDialog.refresh(appContext);

    // The inner content is drawn only after the tween has stopped and reports done, never in
    // mid-animation.
    if (!GameEngine.popupTween.isRunning()) {
      if (GameEngine.popupTween.done) {
          // The close button follows f. At f = 120 its y is 65, next to the panel's top edge at
          // 80.
          closeButton.setBounds(260, 185 - f, 40, 40);
          closeButton.drawCentered(canvas);

          friendSlot2.draw(canvas);

          friendSlot0.draw(canvas);

          friendSlot1.draw(canvas);

          inviteLabel.draw(canvas);

          CanvasPainter.titleFont.drawTextSizedColored(canvas, "INVITE FRIENDS", 160, 60, 16,
                                                       Color.rgb(255, 255, 0));

        // Status strip under each share button; state 4 shows nothing
        byte fidx = 4;
        switch (IGT_GameActivity.promoDialog.getState(fidx)) {
          case 4:
            break;
          // State 2 shows only a "Processing" label over the top third of the sheet.
          case 2:
            ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, friendSlot1.posX - 1,
                                                 friendSlot1.posY + friendSlot1.height - 5, 86, 26, 0, 0, 1, .3333f, true);
            CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Processing", friendSlot1.posX + (friendSlot1.width / 2),
                                                        friendSlot1.posY + friendSlot1.height + 12, 12, Color.rgb(252, 248, 214));
            break;
          // In state 1 the count is drawn centred in the gap inside "Get       Life". The spaces
          // in that text leave room for the number.
          case 1:

            ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, friendSlot1.posX - 2,
                                                 friendSlot1.posY + friendSlot1.height - 5, 86, 26, 0, .3333f, 1, .6666f, true);
            CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Get       Life", friendSlot1.posX + (friendSlot1.width / 2),
                                                        friendSlot1.posY + friendSlot1.height + 12, 12, Color.rgb(252, 248, 214));
            CanvasPainter.bodyFont.drawTextSizedColored(canvas, IGT_GameActivity.promoDialog.getCount(fidx) + "",
                                                        friendSlot1.posX + (friendSlot1.width / 2) - 1, friendSlot1.posY + friendSlot1.height + 12, 14,
                                                        Color.rgb(255, 255, 255));

            break;
          // Any other state depends on isUnlocked. When false, the strip shows an added count.
          // When true, it shows the time remaining.
          default:
            if (!IGT_GameActivity.promoDialog.isUnlocked(fidx)) {
              // The x offsets of -1, -2 and -3 differ between the three sheet rows, and each slot
              // repeats the same offsets.
              ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, friendSlot1.posX - 3,
                                                   friendSlot1.posY + friendSlot1.height - 5, 86, 26, 0, .6666f, 1, 1, true);
              CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Added", friendSlot1.posX + (friendSlot1.width / 2) + 10,
                                                          friendSlot1.posY + friendSlot1.height + 12, 12,
                                                          Color.rgb(252, 248, 214));
              CanvasPainter.bodyFont.drawTextSizedColored(canvas,
                                                          IGT_GameActivity.promoDialog.getCount(fidx) + "", friendSlot1.posX + 11,
                                                          friendSlot1.posY + friendSlot1.height + 12, 14, Color.rgb(252, 248, 214));
            }
            else {

              ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, friendSlot1.posX - 1,
                                                   friendSlot1.posY + friendSlot1.height - 5, 86, 26, 0, 0, 1, .3333f, true);
              CanvasPainter.bodyFont.drawTextSizedColored(canvas, IGT_GameActivity.promoDialog.getTimeRemaining(fidx) + "",
                                                          friendSlot1.posX + friendSlot1.width / 2, friendSlot1.posY + friendSlot1.height + 12, 11,
                                                          Color.rgb(252, 248, 214));
            }

            break;

        }

        // promoDialog index 0 drives the strip under friendSlot0. The layout is the same as the
        // block above.
        fidx = 0;
        switch (IGT_GameActivity.promoDialog.getState(fidx)) {
          case 4:
            break;
          case 2:
            ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, friendSlot0.posX - 1,
                                                 friendSlot0.posY + friendSlot0.height - 5, 86, 26, 0, 0, 1, .3333f, true);
            CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Processing", friendSlot0.posX + (friendSlot0.width / 2),
                                                        friendSlot0.posY + friendSlot0.height + 12, 12, Color.rgb(252, 248, 214));
            break;
          case 1:

            ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, friendSlot0.posX - 2,
                                                 friendSlot0.posY + friendSlot0.height - 5, 86, 26, 0, .3333f, 1, .6666f, true);
            CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Get       Life", friendSlot0.posX + (friendSlot0.width / 2),
                                                        friendSlot0.posY + friendSlot0.height + 12, 12, Color.rgb(252, 248, 214));
            CanvasPainter.bodyFont.drawTextSizedColored(canvas, IGT_GameActivity.promoDialog.getCount(fidx) + "",
                                                        friendSlot0.posX + (friendSlot0.width / 2) - 1, friendSlot0.posY + friendSlot0.height + 12, 14,
                                                        Color.rgb(255, 255, 255));

            break;
          default:
            if (!IGT_GameActivity.promoDialog.isUnlocked(fidx)) {
              ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, friendSlot0.posX - 3,
                                                   friendSlot0.posY + friendSlot0.height - 5, 86, 26, 0, .6666f, 1, 1, true);
              CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Added", friendSlot0.posX + (friendSlot0.width / 2) + 10,
                                                          friendSlot0.posY + friendSlot0.height + 12, 12,
                                                          Color.rgb(252, 248, 214));
              CanvasPainter.bodyFont.drawTextSizedColored(canvas,
                                                          IGT_GameActivity.promoDialog.getCount(fidx) + "", friendSlot0.posX + 11,
                                                          friendSlot0.posY + friendSlot0.height + 12, 14, Color.rgb(252, 248, 214));
            }
            else {

              ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, friendSlot0.posX - 1,
                                                   friendSlot0.posY + friendSlot0.height - 5, 86, 26, 0, 0, 1, .3333f, true);
              CanvasPainter.bodyFont.drawTextSizedColored(canvas, IGT_GameActivity.promoDialog.getTimeRemaining(fidx) + "",
                                                          friendSlot0.posX + friendSlot0.width / 2, friendSlot0.posY + friendSlot0.height + 12, 11,
                                                          Color.rgb(252, 248, 214));
            }

            break;

        }

        // promoDialog index 2 drives the strip under friendSlot2. The indices 4, 0 and 2 match
        // slots 1, 0 and 2, so reordering the slots means remapping these indices.
        fidx = 2;
        switch (IGT_GameActivity.promoDialog.getState(fidx)) {
          case 4:
            break;
          case 2:
            ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, friendSlot2.posX - 1,
                                                 friendSlot2.posY + friendSlot2.height - 5, 86, 26, 0, 0, 1, .3333f, true);
            CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Processing", friendSlot2.posX + (friendSlot2.width / 2),
                                                        friendSlot2.posY + friendSlot2.height + 12, 12, Color.rgb(252, 248, 214));
            break;
          case 1:

            ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, friendSlot2.posX - 2,
                                                 friendSlot2.posY + friendSlot2.height - 5, 86, 26, 0, .3333f, 1, .6666f, true);
            CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Get       Life", friendSlot2.posX + (friendSlot2.width / 2),
                                                        friendSlot2.posY + friendSlot2.height + 12, 12, Color.rgb(252, 248, 214));
            CanvasPainter.bodyFont.drawTextSizedColored(canvas, IGT_GameActivity.promoDialog.getCount(fidx) + "",
                                                        friendSlot2.posX + (friendSlot2.width / 2) - 1, friendSlot2.posY + friendSlot2.height + 12, 14,
                                                        Color.rgb(255, 255, 255));

            break;
          default:
            if (!IGT_GameActivity.promoDialog.isUnlocked(fidx)) {
              ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, friendSlot2.posX - 3,
                                                   friendSlot2.posY + friendSlot2.height - 5, 86, 26, 0, .6666f, 1, 1, true);
              CanvasPainter.bodyFont.drawTextSizedColored(canvas, "Added", friendSlot2.posX + (friendSlot2.width / 2) + 10,
                                                          friendSlot2.posY + friendSlot2.height + 12, 12,
                                                          Color.rgb(252, 248, 214));
              CanvasPainter.bodyFont.drawTextSizedColored(canvas,
                                                          IGT_GameActivity.promoDialog.getCount(fidx) + "", friendSlot2.posX + 11,
                                                          friendSlot2.posY + friendSlot2.height + 12, 14, Color.rgb(252, 248, 214));
            }
            else {

              ScaledBitmapCache.drawBitmapRegionAt(canvas, R.drawable.share_getlife, friendSlot2.posX - 1,
                                                   friendSlot2.posY + friendSlot2.height - 5, 86, 26, 0, 0, 1, .3333f, true);
              CanvasPainter.bodyFont.drawTextSizedColored(canvas, IGT_GameActivity.promoDialog.getTimeRemaining(fidx) + "",
                                                          friendSlot2.posX + friendSlot2.width / 2, friendSlot2.posY + friendSlot2.height + 12, 11,
                                                          Color.rgb(252, 248, 214));
            }

            break;

        }

      }
    }

  }

}
