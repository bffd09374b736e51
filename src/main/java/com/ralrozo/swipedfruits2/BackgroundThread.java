/*
 * Loads the game off the UI thread: only if setRunning(true) came first, it initializes game,
 * sounds, buttons and engine in that order, and its finally block then clears running and sets
 * loadingDone even when a step throws.
 */
package com.ralrozo.swipedfruits2;

import android.content.Context;

public class BackgroundThread extends Thread {

	private Context context;
	private GameView game;
	private static boolean running = false;

	public BackgroundThread(Context context, GameView gameView) {
		game = gameView;
		this.context = context;
	}

	public void setRunning(boolean run) {
		running = run;
	}

	@Override
	public void run() {

		if (running) {
			try {
				GameView.currentMode = 2;
				game.initGame();
				game.loadSounds();
				game.createButtons();
				GameEngine.init(game, context);
			} finally {
				running = false;
				GameView.loadingDone = true;
			}
		}
	}
}
