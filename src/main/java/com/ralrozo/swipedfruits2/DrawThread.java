/*
 * Runs a render loop on its own thread: while running stays 1, it locks the surface canvas, has
 * the GameView draw one frame into it while holding the holder's monitor, posts the frame, then
 * sleeps one millisecond. The paused flag is static, so setPaused affects every DrawThread at
 * once. While it is set, no canvas is locked and the last posted frame stays on screen.
 */
package com.ralrozo.swipedfruits2;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DrawThread extends Thread{

    private GameView renderer;
    private SurfaceHolder holder;
    int running = 1;
    private static boolean paused;
    boolean drawing;

    public DrawThread(SurfaceHolder holder, GameView gameView, boolean startPaused) {
        renderer = gameView;
        this.holder = holder;
        paused = startPaused;
        drawing = false;
    }

    protected static void setPaused(boolean set){
        paused=set;
    }

    @Override

    public void run() {
        // Setting running to any value other than 1 ends the loop after the current pass finishes.
        while (running == 1) {
                Canvas canvas = null;
                try {
                    if(!drawing && !paused) {
                        canvas = holder.lockCanvas(null);
                        drawing = true;
                    }
                    synchronized (holder) {
                        if (canvas !=  null ) {
                            renderer.drawFrame(canvas);
                        }
                    }
                } finally {
                    // a locked canvas is always posted; while paused no new frame is started
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                        drawing = false;
                    }
                }
                try {
                    // An interrupt is only logged and the loop keeps going.
                    Thread.sleep(1);
                } catch (InterruptedException ex) {
                    Logger.getLogger(DrawThread.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
    }
}
