package com.ralrozo.swipedfruits2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command: launches IGT_GameActivity and plays the script given as -Dscript, steps
 * separated by ';': "wait MS", "shot NAME", "tap X Y", "swipe X1 Y1 X2 Y2", "back". It prints a
 * line per step; shots go to shots/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-hdpi")
public class GameLauncher {

    @Test
    public void run() throws Exception {
        GameHost host = new GameHost();
        System.out.println("started IGT_GameActivity " + IGT_GameActivity.screenWidth + "x" + IGT_GameActivity.screenHeight);
        // Without -Dscript, the run waits 4 s and shoots the menu.
        for (String step : System.getProperty("script", "wait 4000; shot menu").split(";")) {
            // Empty steps, as between ";;", become the single word "" and are skipped without a
            // line.
            String[] w = step.trim().split("\\s+");
            switch (w[0]) {
            case "wait": host.waitMs(Long.parseLong(w[1])); break;
            // No newline here: the step's own line completes this one after the file name.
            case "shot": System.out.print("shot " + host.shot(w[1]) + ": "); break;
            case "tap": host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
            case "swipe": host.swipe(Float.parseFloat(w[1]), Float.parseFloat(w[2]),
                    Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
            case "back": host.back(); break;
            case "": continue;
            // Missing numbers also fail the run, through the parse or the array index.
            default: throw new IllegalArgumentException("unknown step: " + step);
            }
            System.out.println(step.trim() + " -> mode " + GameView.getMode() + ", menu " + GameView.getMenuMode()
                    + ", phase " + GameEngine.getPhase());
        }
        host.close();
    }
}
