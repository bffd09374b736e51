package com.ralrozo.swipedfruits2;

import static org.junit.Assert.assertEquals;

/** Steps of play the tests share: opening a level of CLASSIC and swiping a move the board has. */
final class Play {

    private Play() {
    }

    /** From the main menu: play, CLASSIC, level 1 on the map, then the tap that starts it. */
    static void startClassicLevel(GameHost host) {
        host.tap(161, 282);
        host.tap(60, 340);
        host.waitMs(2500);
        host.tap(70, 175);
        assertEquals(GameEngine.PLAYING, GameEngine.getPhase());
        host.tap(160, 240);
        host.waitMs(1400);
    }

    /** Swipes a move the board has, from one fruit onto its neighbour, and waits for the board to settle. */
    static void swipeAMove(GameHost host) {
        int[] m = GameEngine.findMove();
        // Cells are 40 px with the board 80 px down, and +20 aims at a cell's centre: m = {0, 1,
        // 0, 2} swipes from (60, 100) to (100, 100).
        host.swipe(m[1] * 40 + 20, 80 + m[0] * 40 + 20, m[3] * 40 + 20, 80 + m[2] * 40 + 20);
        settle(host);
    }

    /** Waits until the board is idle and no power is at work. */
    static void settle(GameHost host) {
        // Timers below 6 mean a power is still at work.
        do {
            host.waitMs(400);
        } while (GameEngine.busy != GameEngine.IDLE || GameEngine.genieTimer < 6 || GameEngine.knifeTimer < 6
                || GameEngine.wandTimer < 6);
        host.waitMs(300);
    }
}
