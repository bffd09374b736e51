package com.ralrozo.swipedfruits2;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.ralrozo.an.adlibrary2.IGT_Ad_BannerManger;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsData;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.an.adlibrary2.IGT_Ad_RewardVideoAdManager;
import com.ralrozo.an.commonlibrary.MoreGamesPopup;
import com.ralrozo.an.commonlibrary.ToastMessage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part under Robolectric: the screen and the touch screen. It creates the surface (the
 * game then starts its own threads), draws GameView frames into a bitmap while time passes, saves
 * shots as PNG files, and delivers taps, swipes and the back key. Coordinates are the game's
 * 320x480 units. Each host starts the game as a new process would, with the game's static state
 * afresh.
 */
class GameHost {

    final ActivityController<IGT_GameActivity> controller;
    final IGT_GameActivity activity;
    final GameView view;
    final Bitmap screen;
    private final Canvas canvas;
    /**
     * How far the main looper has been run. frame moves it to the current time.
     */
    private long clock = System.currentTimeMillis();

    // the classes whose static state a new process starts afresh, and that state
    private static final Class<?>[] GAME_CLASSES = { GameView.class, GameEngine.class, IGT_GameActivity.class,
            GameActivityHolder.class, StoreManager.class, ExitDialog.class, RateDialog.class, RateUsPanel.class,
            PrivacyPolicyPanel.class, ShareHelper.class, MoreGamesPopup.class, ToastMessage.class, IGT_Ad_IntsData.class,
            IGT_Ad_IntsDataHelper.class, IGT_Ad_BannerManger.class, IGT_Ad_RewardVideoAdManager.class };
    /**
     * Recorded on the first call, before any game has run in this JVM. Final statics are skipped,
     * so whatever objects they hold carry over.
     */
    private static Map<Field, Object> fresh;

    /** Gives the game's classes the static state of a newly started process. */
    private static void freshProcess() {
        boolean first = fresh == null;
        if (first) {
            fresh = new HashMap<>();
        }
        try {
            for (Class<?> c : GAME_CLASSES) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        // Reaches private fields too.
                        f.setAccessible(true);
                        // The first call records each field, and every later call writes the
                        // recorded value back.
                        if (first) {
                            fresh.put(f, f.get(null));
                        } else {
                            f.set(null, fresh.get(f));
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    GameHost() {
        // The reset comes before the activity is built, so the activity starts on a new process's
        // statics.
        freshProcess();
        controller = Robolectric.buildActivity(IGT_GameActivity.class).setup();
        activity = controller.get();
        view = activity.gameView;
        screen = Bitmap.createBitmap(IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight,
                Bitmap.Config.ARGB_8888);
        canvas = new Canvas(screen);
        // Created by hand. Per the class comment, the game starts its threads here.
        view.surfaceCreated(view.getHolder());
    }

    /** Starts the game and waits for the main menu. */
    static GameHost startToMenu() {
        return startToMenuFrom(new GameHost());
    }

    static GameHost startToMenuFrom(GameHost host) {
        // Allows 20 s of real time for the splash and the loading.
        long end = System.currentTimeMillis() + 20000;
        while (!(GameView.getMode() == 0 && GameView.getMenuMode() == 0) || GameView.menuStateMode != -1) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the main menu did not come up");
            }
            host.frame();
        }
        // Runs a further 1200 ms of frames after the menu is reached, before the caller taps.
        host.waitMs(1200);
        return host;
    }

    /** One frame: the device clock follows real time, the main thread's messages run, the view draws. */
    void frame() {
        long now = System.currentTimeMillis();
        // Main-looper tasks run only as far as the real time elapsed, so delayed posts fire when
        // they would on a device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
        clock = now;
        // Any other thread that locks the holder waits while this frame draws.
        synchronized (view.getHolder()) {
            view.drawFrame(canvas);
        }
        try {
            // Paces frames at about 15 ms plus the draw, and lets the game's threads run.
            Thread.sleep(15);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void waitMs(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Plays at least one frame, even for 0 ms.
        do {
            frame();
        } while (System.currentTimeMillis() < end);
    }

    private void touch(int action, float x, float y) {
        // Converts game units to pixels: on a 480x720 screen, (160, 240) becomes (240, 360).
        float px = x / 320f * IGT_GameActivity.screenWidth, py = y / 480f * IGT_GameActivity.screenHeight;
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, px, py, 0);
        view.onTouchEvent(e);
        // The event is recycled once handled, so the view must not keep it.
        e.recycle();
        frame();
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        waitMs(300);
    }

    void swipe(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // Four moves at quarter steps: from x 160 to 100 they pass 145, 130, 115 and 100.
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        waitMs(300);
    }

    /** The colour drawn at a point of the last frame. */
    int pixel(float x, float y) {
        // Uses the same scaling as touches, cut down to whole pixels.
        return screen.getPixel((int) (x / 320f * screen.getWidth()), (int) (y / 480f * screen.getHeight()));
    }

    void back() {
        activity.onBackPressed();
        waitMs(300);
    }

    File shot(String name) throws IOException {
        // The path is relative to the working directory.
        File file = new File("shots", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Ends the game's draw thread, as the host does when the surface goes away, and the process. */
    void close() {
        // The draw thread ends first, then the activity winds down, and last the statics go back,
        // so the next host starts afresh.
        view.surfaceDestroyed(view.getHolder());
        controller.pause().stop().destroy();
        freshProcess();
    }
}
