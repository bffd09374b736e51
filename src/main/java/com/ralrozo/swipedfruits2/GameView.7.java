package com.ralrozo.swipedfruits2;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.an.adlibrary2.IGT_Ad_RewardVideoAdManager;

/**
 * Game surface that routes each touch to the buttons of whichever screen, panel or dialog is
 * currently showing. Most of its UI state lives in static fields, so every instance and every
 * thread that touches this class reads and writes the same flags.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback,
        SwipeButton.ClickListener, SwipeButton.ToggleListener, IGT_Ad_IntsDataHelper.IGT_IntsAdListener,
        ShareHelper.ShareListener, IGT_Ad_RewardVideoAdManager.VideoRewardListener {

    /**
     * Static, so the loaded sound id is shared by every GameView instance.
     */
    private static int disappearSoundId;
    public static boolean assetsLoaded;
    public static boolean bonusPanelOpen;
    static boolean aboutScrollPaused;
    private static int fruitFallingSoundId;
    public static boolean disableButtonShown;

    /**
     * Static game and dialog state. The touch router below reads these fields directly and never
     * takes them as parameters.
     */
    public static int gameState;
    public static int dialogState;
    public static int selectionIndex;
    public static boolean hintDialogOpen;
    public static boolean fruitPanelOpen;
    public static boolean friendsPanelOpen;
    public static boolean fruitRowOneOpen;
    public static boolean fruitRowTwoOpen;
    public static boolean settingsOpen;

    /**
     * Selects the outer branch of the touch router. Value 0 routes touches through the menu modes.
     * Value 1 routes them through the screen ids 12, 14 and 15. Any other value makes both passes
     * ignore the touch entirely.
     */
    static int currentMode;

    public BackgroundThread renderer;
    public DrawThread drawThread;

    // SWIPE BUTTONS
    public static Tween fadeTween,bonusPanel,hintDialog;
    public static SwipeButton buyLifeButton, hintActionButton, closeButton, classicButton,
            helpButton1, helpButton2, helpButton3, knifeX, knifeY, knifeToggleOff, auxButton, confirmButton,
            promptButton, genieActive, decorEmitter, bottomLeftButton, levelSpriteA, levelSpriteB, levelSpriteC,
            defaultStageButtonTwo, defaultStageButtonThree,
            stageSixButtonOne, stageSixButtonTwo, stageSixButtonThree,
            stageSevenButtonOne, stageSevenButtonTwo, stageSevenButtonThree,
            stageEightButtonOne, stageEightButtonTwo, stageEightButtonThree,
            choiceButtonOne, choiceButtonTwo,
            friendSlot0, friendSlot1, friendSlot2, friendSlot3, bonusPanelButtonOne, bonusPanelButtonTwo,
            backgroundEmitterOne, menuExtraButtonOne, menuExtraButtonTwo, menuExtraButtonThree, menuExtraButtonFour,
            fruitEmitterTop, fruitEmitterTopLeft, fruitEmitterTopRight, fruitEmitterLeft, fruitEmitterRight,
            fruitEmitterLeftLow, fruitEmitterRightLow, playMenuExtraButton, homeButton, gameMenuButton,
            nextLevelButton, menuButtonLeft, menuButtonMiddle, notificationToggle;

    /**
     * fruitButtons must hold at least nine entries. Indices 0 to 2 form the first row, 3 to 5 the
     * second row, and 6 to 8 are paired with the first, second and third power-up flags.
     * bonusButtons must hold at least two entries. Every slot in both arrays must be non-null
     * before any touch arrives.
     */
    public static SwipeButton[]fruitButtons,bonusButtons;

    /**
     * Forwards a touch at (x, y) to the buttons of the screen that is currently shown.
     * Pass 0 hands the buttons event 4, pass 1 hands them event 3.
     */
    private void drawTouchHints(int x, int y, int updatePass) {
        // Everything that decides routing is read from static state, so one tap is checked against
        // a single snapshot of these values. Flags that a button's onTouch changes only take
        // effect on the next call.
        int menuMode = getMenuMode();
        int l = GameEngine.getScreen();
        int mode = GameView.getMode();

        // Stage 9 takes no touches in mode 1.
        if (mode == 1 && GameEngine.getStage() == 9) {
            return;
        }

        // The two passes are built as near mirrors of each other. A button added to one pass and
        // not the other receives only half of a tap, so keep both passes in step when editing
        // either one.
        if (updatePass == 0) {
            // Inside each screen, the if/else-if chain is a priority order. Only the first open
            // panel whose condition holds gets the touch, and everything beneath it is skipped.
            // Moving a branch up or down changes which overlay wins when several flags are set at
            // once.
            switch (currentMode) {
                case 0:
                    // Only menu modes 0, 1 and 2 route touches. Any other value falls through and
                    // the touch is ignored.
                    switch (menuMode) {
                        case 0:
                            // Settings, the assetsLoaded panel and the friends panel are tested
                            // only after fruitPanelOpen. While the fruit panel is open, those
                            // other panels get no touches even if their own flags are set.
                            if (fruitPanelOpen) {
                                closeButton.onTouch(x,y,4);
                                for(int nn=0;nn<9;nn++)
                                    fruitButtons[nn].onTouch(x, y, 4);
                            } else if(settingsOpen) {
                                closeButton.onTouch(x, y, 4);
                                menuButtonLeft.onTouch(x, y, 4);
                                notificationToggle.onTouch(x, y, 4);
                            } else if(assetsLoaded) {
                                closeButton.onTouch(x,y,4);
                                helpButton2.onTouch(x,y,4);
                                helpButton3.onTouch(x,y,4);
                                helpButton1.onTouch(x,y,4);
                            } else if (friendsPanelOpen) {
                                closeButton.onTouch(x,y,4);
                                friendSlot2.onTouch(x,y,4);
                                friendSlot0.onTouch(x, y, 4);
                                friendSlot1.onTouch(x,y,4);
                                friendSlot3.onTouch(x,y,4);
                            } else {
                                backgroundEmitterOne.onTouch(x, y, 4);
                                decorEmitter.onTouch(x, y, 4);
                                bottomLeftButton.onTouch(x, y, 4);
                                confirmButton.onTouch(x, y, 4);
                                classicButton.onTouch(x, y, 4);
                                menuExtraButtonOne.onTouch(x, y, 4);
                                menuExtraButtonTwo.onTouch(x, y, 4);
                                menuExtraButtonThree.onTouch(x, y, 4);
                                menuExtraButtonFour.onTouch(x, y, 4);
                            }
                            break;

                        case 1:
                            // Buttons in a panel only receive touches once its tween state is at
                            // least 1 or its tween is finished. A tap made while the panel is
                            // still animating in is dropped.
                            if (hintDialogOpen && !fruitRowOneOpen && !friendsPanelOpen && !bonusPanelOpen && hintDialog.getState() >= 1) {
                                buyLifeButton.onTouch(x, y, 4);
                                hintActionButton.onTouch(x, y, 4);
                                closeButton.onTouch(x, y, 4);
                            } else if (friendsPanelOpen && !GameEngine.friendsTween.isRunning()) {
                                closeButton.onTouch(x,y,4);
                                friendSlot2.onTouch(x,y,4);
                                friendSlot0.onTouch(x, y, 4);
                                friendSlot1.onTouch(x,y,4);
                                friendSlot3.onTouch(x,y,4);
                            } else if (bonusPanelOpen && bonusPanel.getState() >= 1 && !friendsPanelOpen) {
                                bonusPanelButtonOne.onTouch(x, y, 4);
                                bonusPanelButtonTwo.onTouch(x, y, 4);
                                closeButton.onTouch(x, y, 4);
                            } else if (hintDialogOpen && fruitPanelOpen && fadeTween.getState() >= 1) {
                                closeButton.onTouch(x, y, 4);
                                // Only the first three fruit buttons are routed in this branch,
                                // even though the whole fruit panel is flagged open.
                                for(int nn=0;nn<3;nn++) {
                                    fruitButtons[nn].onTouch(x, y, 4);
                                }
                            } else if(fruitRowOneOpen && fadeTween.isDone() && !fadeTween.running) {
                                closeButton.onTouch(x, y, 4);
                                for (int nn = 0; nn < 3; nn++)
                                    fruitButtons[nn].onTouch(x, y, 4);
                            } else if (fruitRowTwoOpen && fadeTween.isDone() && !fadeTween.running) {
                                closeButton.onTouch(x, y, 4);
                                for (int nn = 3; nn < 6; nn++) {
                                    fruitButtons[nn].onTouch(x, y, 4);
                                }
                            } else if(!hintDialogOpen && !fruitRowOneOpen && !fruitRowTwoOpen) {
                                fruitEmitterTopRight.onTouch(x, y, 4);
                                fruitEmitterTop.onTouch(x, y, 4);
                                fruitEmitterLeft.onTouch(x, y, 4);
                                fruitEmitterRight.onTouch(x, y, 4);
                                fruitEmitterLeftLow.onTouch(x, y, 4);
                                fruitEmitterRightLow.onTouch(x, y, 4);

                                homeButton.onTouch(x, y, 4);
                                fruitEmitterTopLeft.onTouch(x, y, 4);
                                playMenuExtraButton.onTouch(x, y, 4);

                                bonusButtons[0].onTouch(x, y, 4);
                                bonusButtons[1].onTouch(x, y, 4);

                            }

                            break;

                        case 2:
                            if (hintDialogOpen && !fruitRowOneOpen && !friendsPanelOpen && !bonusPanelOpen && hintDialog.getState() >= 1) {
                                buyLifeButton.onTouch(x, y, 4);
                                hintActionButton.onTouch(x, y, 4);
                                closeButton.onTouch(x, y, 4);
                            } else if(friendsPanelOpen && !GameEngine.friendsTween.isRunning()) {
                                closeButton.onTouch(x, y, 4);
                                friendSlot2.onTouch(x, y, 4);
                                friendSlot0.onTouch(x, y, 4);
                                friendSlot1.onTouch(x, y, 4);
                                friendSlot3.onTouch(x, y, 4);
                            } else if (bonusPanelOpen && bonusPanel.getState() >= 1 && !friendsPanelOpen) {
                                bonusPanelButtonOne.onTouch(x, y, 4);
                                bonusPanelButtonTwo.onTouch(x, y, 4);
                                closeButton.onTouch(x, y, 4);
                            } else if (fruitRowOneOpen &&fadeTween.isDone() && !fadeTween.running) {
                                closeButton.onTouch(x, y, 4);
                                for (int nn = 0 ; nn < 3; nn++) {
                                    fruitButtons[nn].onTouch(x, y, 4);
                                }
                            }
                            break;
                    }


                    break;

                case 1:
                    // Only screens 12, 14 and 15 route touches. Any other screen id swallows the
                    // tap without reaching a button.
                    switch (l) {
                        case 12:
                            if (GameEngine.levelActive) {
                                // The stage dialog outranks every other overlay on this screen. It
                                // only takes touches once its tween has both stopped running and
                                // been marked done. It is also skipped while the second fruit row
                                // or the disable button is showing.
                                if(GameEngine.stageDialogOpen && !GameEngine.dialogTween.isRunning()&&GameEngine.dialogTween.done && !fruitRowTwoOpen && !disableButtonShown){
                                    levelSpriteB.onTouch(x,y,4);
                                    bonusButtons[1].onTouch(x,y,4);
                                    int stage = GameEngine.getStage();
                                    // Stages 6, 7 and 8 each have their own three buttons. Every
                                    // other stage shares levelSpriteC and the two default buttons.
                                    switch (stage) {
                                        case 6:
                                            stageSixButtonOne.onTouch(x, y, 4);
                                            stageSixButtonTwo.onTouch(x, y, 4);
                                            stageSixButtonThree.onTouch(x, y, 4);
                                            break;
                                        case 7:
                                            stageSevenButtonOne.onTouch(x, y, 4);
                                            stageSevenButtonTwo.onTouch(x, y, 4);
                                            stageSevenButtonThree.onTouch(x, y, 4);
                                            break;
                                        case 8:
                                            stageEightButtonOne.onTouch(x, y, 4);
                                            stageEightButtonTwo.onTouch(x, y, 4);
                                            stageEightButtonThree.onTouch(x, y, 4);
                                            break;
                                        default:
                                            levelSpriteC.onTouch(x,y,4);
                                            defaultStageButtonTwo.onTouch(x, y, 4);
                                            defaultStageButtonThree.onTouch(x, y, 4);
                                            break;
                                    }
                                } else if (hintDialogOpen && !fruitRowOneOpen && !friendsPanelOpen && !bonusPanelOpen && hintDialog.getState() >= 1) {
                                    buyLifeButton.onTouch(x, y, 4);
                                    hintActionButton.onTouch(x, y, 4);
                                    closeButton.onTouch(x, y, 4);
                                } else if (friendsPanelOpen && !GameEngine.friendsTween.isRunning()) {
                                    closeButton.onTouch(x, y, 4);
                                    friendSlot2.onTouch(x, y, 4);
                                    friendSlot0.onTouch(x, y, 4);
                                    friendSlot1.onTouch(x, y, 4);
                                    friendSlot3.onTouch(x, y, 4);
                                } else if (bonusPanelOpen && bonusPanel.getState() >= 1 && !friendsPanelOpen) {
                                    bonusPanelButtonOne.onTouch(x, y, 4);
                                    bonusPanelButtonTwo.onTouch(x, y, 4);
                                    closeButton.onTouch(x, y, 4);
                                } else if (hintDialogOpen && !fadeTween.isRunning() && fadeTween.done && fruitRowOneOpen) {
                                    closeButton.onTouch(x, y, 4);
                                    for (int nn = 0; nn < 3; nn++) {
                                        fruitButtons[nn].onTouch(x, y, 4);
                                    }
                                } else if (fruitRowTwoOpen && !fadeTween.isRunning() && fadeTween.done) {
                                    closeButton.onTouch(x, y, 4);
                                    for (int nn = 3; nn < 6; nn++) {
                                        fruitButtons[nn].onTouch(x, y, 4);
                                    }
                                } else if(GameEngine.choiceDialogOpen){
                                    choiceButtonOne.onTouch(x,y,4);
                                    choiceButtonTwo.onTouch(x,y,4);
                                }else if(GameEngine.powerupDialogOpen && !GameEngine.dialogTween.running && GameEngine.dialogTween.isDone()){
                                    closeButton.onTouch(x,y,4);
                                    // Only one power-up button gets the touch, picked by the first
                                    // active flag in the order first, second, third. If two flags
                                    // are set together, the later ones get nothing.
                                    if(GameEngine.firstPowerupActive){
                                        fruitButtons[6].onTouch(x,y,4);
                                    }else if(GameEngine.secondPowerupActive){
                                        fruitButtons[7].onTouch(x,y,4);
                                    }else if(GameEngine.thirdPowerupActive){
                                        fruitButtons[8].onTouch(x,y,4);
                                    }
                                }else if (!GameEngine.powerupDialogOpen && disableButtonShown && hintDialog.isDone() && !hintDialog.isRunning()) {
                                    menuButtonLeft.onTouch(x, y, 4);
                                    levelSpriteA.onTouch(x, y, 4);
                                    menuButtonMiddle.onTouch(x, y, 4);
                                } else if (!GameEngine.powerupDialogOpen) {
                                    // Board buttons stay inert while input is locked and while any
                                    // swap, match, drop, shuffle or bonus animation is running.
                                    // Taps made during those animations are simply lost, not
                                    // queued.
                                    if (!GameEngine.inputLocked && !disableButtonShown) {
                                        if (GameEngine.swapInProgress || GameEngine.matchInProgress || GameEngine.dropInProgress || GameEngine.shuffleInProgress || GameEngine.bonusInProgress) {
                                            // Do nothing.
                                        } else if(GameEngine.powerupSelectMode){
                                            // In select mode only the button for the chosen
                                            // power-up is live. Any selectedPowerup value other
                                            // than 0, 1 or 2 leaves no button active.
                                            switch(GameEngine.selectedPowerup){
                                                case 0:
                                                    knifeToggleOff.onTouch(x,y,4);
                                                    break;

                                                case 1:
                                                    knifeX.onTouch(x,y,4);
                                                    break;

                                                case 2:
                                                    knifeY.onTouch(x,y,4);
                                                    break;
                                            }
                                        } else {
                                            // Each knife button is offered only when neither of
                                            // the other two power-ups is active. For example, with
                                            // secondPowerupActive set, knifeY and knifeToggleOff
                                            // are both skipped and only knifeX still gets the
                                            // touch.
                                            if (!GameEngine.thirdPowerupActive && !GameEngine.firstPowerupActive) {
                                                knifeX.onTouch(x, y, 4);
                                            }

                                            if (!GameEngine.secondPowerupActive && !GameEngine.firstPowerupActive) {
                                                knifeY.onTouch(x, y, 4);
                                            }
                                            if (!GameEngine.thirdPowerupActive && !GameEngine.secondPowerupActive) {
                                                knifeToggleOff.onTouch(x, y, 4);
                                            }

                                            gameMenuButton.onTouch(x, y, 4);
                                        }
                                    }
                                }
                            }
                            break;

                        case 14:
                            if (GameEngine.promptOpen) {
                                promptButton.onTouch(x, y, 4);
                                genieActive.onTouch(x, y, 4);
                            } else {
                                levelSpriteA.onTouch(x, y, 4);
                                menuButtonMiddle.onTouch(x, y, 4);
                                nextLevelButton.onTouch(x, y, 4);
                            }
                            break;

                        case 15:
                            if (hintDialogOpen && !friendsPanelOpen && !fruitRowOneOpen && !bonusPanelOpen) {
                                closeButton.onTouch(x, y, 4);
                                buyLifeButton.onTouch(x, y, 4);
                                hintActionButton.onTouch(x, y, 4);
                            } else if (friendsPanelOpen && !GameEngine.friendsTween.isRunning()) {
                                closeButton.onTouch(x, y, 4);
                                friendSlot2.onTouch(x, y, 4);
                                friendSlot0.onTouch(x, y, 4);
                                friendSlot1.onTouch(x, y, 4);
                                friendSlot3.onTouch(x, y, 4);
                            } else if (bonusPanelOpen && bonusPanel.getState() >= 1 && !friendsPanelOpen) {
                                bonusPanelButtonOne.onTouch(x, y, 4);
                                bonusPanelButtonTwo.onTouch(x, y, 4);
                                closeButton.onTouch(x, y, 4);
                            } else if (fruitRowOneOpen) {
                                closeButton.onTouch(x, y, 4);
                                for (int nn = 0; nn < 3; nn++) {
                                    fruitButtons[nn].onTouch(x, y, 4);
                                }
                            } else if(GameEngine.levelTween.isDone()){
                                if (GameEngine.promptOpen) {
                                    promptButton.onTouch(x,y,4);
                                    genieActive.onTouch(x,y,4);
                                } else{
                                    bonusButtons[0].onTouch(x, y, 4);
                                    levelSpriteA.onTouch(x, y, 4);
                                    menuButtonMiddle.onTouch(x, y, 4);
                                    // Next-level is offered only when the level-lock flag stored
                                    // under the current stage number reads true.
                                    if (DataHelper.readBoolean(GameEngine.getStage(), GameEngine.appContext, "SwipedFruits2v1.0.0_levellock")) {
                                        nextLevelButton.onTouch(x,y,4);
                                    }
                                }
                            }
                            break;
                    }
                    break;

            }

        }
        else if (updatePass == 1) {
            // This pass mirrors pass 0 but sends event 3. Screens and panels that are not matched
            // here ignore the touch in the same way.
            switch (currentMode) {
                case 0:
                    switch (menuMode) {
                        case 0:
                            if (fruitPanelOpen) {
                                closeButton.onTouch(x,y,3);
                                for(int nn=0;nn<9;nn++)
                                    fruitButtons[nn].onTouch(x, y, 3);
                            } else if(settingsOpen) {
                                closeButton.onTouch(x, y, 3);
                                menuButtonLeft.onTouch(x, y, 3);
                                notificationToggle.onTouch(x, y, 3);
                            } else if(assetsLoaded) {
                                closeButton.onTouch(x,y,3);
                                helpButton2.onTouch(x,y,3);
                                helpButton3.onTouch(x,y,3);
                                helpButton1.onTouch(x,y,3);
                            } else if (friendsPanelOpen) {
                                closeButton.onTouch(x,y,3);
                                friendSlot2.onTouch(x,y,3);
                                friendSlot0.onTouch(x, y, 3);
                                friendSlot1.onTouch(x,y,3);
                                friendSlot3.onTouch(x,y,3);
                            } else {
                                backgroundEmitterOne.onTouch(x, y, 3);
                                decorEmitter.onTouch(x, y, 3);
                                bottomLeftButton.onTouch(x, y, 3);
                                confirmButton.onTouch(x, y, 3);
                                classicButton.onTouch(x, y, 3);
                                menuExtraButtonOne.onTouch(x, y, 3);
                                menuExtraButtonTwo.onTouch(x, y, 3);
                                menuExtraButtonFour.onTouch(x, y, 3);
                                menuExtraButtonThree.onTouch(x, y, 3);
                            }
                            break;
                        case 1:
                            if (hintDialogOpen && !fruitRowOneOpen && !friendsPanelOpen && !bonusPanelOpen && hintDialog.getState() >= 1) {
                                buyLifeButton.onTouch(x, y, 3);
                                hintActionButton.onTouch(x, y, 3);
                                closeButton.onTouch(x, y, 3);
                            } else if (friendsPanelOpen && !GameEngine.friendsTween.isRunning()) {
                                closeButton.onTouch(x,y,3);
                                friendSlot2.onTouch(x,y,3);
                                friendSlot0.onTouch(x, y, 3);
                                friendSlot1.onTouch(x,y,3);
                                friendSlot3.onTouch(x,y,3);
                            } else if (bonusPanelOpen && bonusPanel.getState() >= 1 && !friendsPanelOpen) {
                                bonusPanelButtonOne.onTouch(x, y, 3);
                                bonusPanelButtonTwo.onTouch(x, y, 3);
                                closeButton.onTouch(x, y, 3);
                            } else if (hintDialogOpen && fruitPanelOpen && fadeTween.getState() >= 1) {
                                closeButton.onTouch(x, y, 3);
                                for(int nn=0;nn<3;nn++) {
                                    fruitButtons[nn].onTouch(x, y, 3);
                                }
                            } else if(fruitRowOneOpen && fadeTween.isDone() && !fadeTween.running) {
                                closeButton.onTouch(x, y, 3);
                                for (int nn = 0; nn < 3; nn++)
                                    fruitButtons[nn].onTouch(x, y, 3);
                            } else if (fruitRowTwoOpen && fadeTween.isDone() && !fadeTween.running) {
                                closeButton.onTouch(x, y, 3);
                                for (int nn = 3; nn < 6; nn++) {
                                    fruitButtons[nn].onTouch(x, y, 3);
                                }
                            } else if(!hintDialogOpen && !fruitPanelOpen) {

                                fruitEmitterTopRight.onTouch(x, y, 3);
                                fruitEmitterTop.onTouch(x, y, 3);
                                fruitEmitterLeft.onTouch(x, y, 3);
                                fruitEmitterRight.onTouch(x, y, 3);
                                fruitEmitterLeftLow.onTouch(x, y, 3);
                                fruitEmitterRightLow.onTouch(x, y, 3);

                                homeButton.onTouch(x, y, 3);
                                fruitEmitterTopLeft.onTouch(x, y, 3);
                                playMenuExtraButton.onTouch(x, y, 3);

                                bonusButtons[0].onTouch(x, y, 3);
                                bonusButtons[1].onTouch(x, y, 3);
                            }
                            // A tap in the top-left corner opens the hint dialog.
                            if (x > 10 && x < 60 && y > 10 && y < 60 && !hintDialogOpen && !fruitRowTwoOpen && !fruitRowOneOpen) {
                                hintDialogOpen = true;
                                // Resetting the tween restarts the dialog's open animation. Its
                                // buttons then stay unreachable until hintDialog's state reaches
                                // 1.
                                hintDialog.reset(false);
                            }
                            break;

                        case 2:

                            if (hintDialogOpen && !fruitRowOneOpen && !friendsPanelOpen && !bonusPanelOpen && hintDialog.getState() >= 1) {
                                buyLifeButton.onTouch(x, y, 3);
                                hintActionButton.onTouch(x, y, 3);
                                closeButton.onTouch(x, y, 3);
                            } else if(friendsPanelOpen && !GameEngine.friendsTween.isRunning()) {
                                closeButton.onTouch(x, y, 3);
                                friendSlot2.onTouch(x, y, 3);
                                friendSlot0.onTouch(x, y, 3);
                                friendSlot1.onTouch(x, y, 3);
                                friendSlot3.onTouch(x, y, 3);
                            } else if (bonusPanelOpen && bonusPanel.getState() >= 1 && !friendsPanelOpen) {
                                bonusPanelButtonOne.onTouch(x, y, 3);
                                bonusPanelButtonTwo.onTouch(x, y, 3);
                                closeButton.onTouch(x, y, 3);
                            } else if (fruitRowOneOpen &&fadeTween.isDone() && !fadeTween.running) {
                                closeButton.onTouch(x, y, 3);
                                for (int nn = 0 ; nn < 3; nn++) {
                                    fruitButtons[nn].onTouch(x, y, 3);
                                }
                            }
                            break;

                    }

                    break;
                case 1:
                    switch (l) {
                        case 12:
                            if (GameEngine.levelActive) {
                                // Keep the gating conditions here identical to pass 0. Otherwise a
                                // button could receive one event of a tap and never the other.
                                if(GameEngine.stageDialogOpen && !GameEngine.dialogTween.isRunning()&&GameEngine.dialogTween.done && !fruitRowTwoOpen && !disableButtonShown){
                                    levelSpriteB.onTouch(x,y,3);
                                    bonusButtons[1].onTouch(x,y,3);
                                    int stage = GameEngine.getStage();
                                    switch(stage){
                                        case 6:
                                            stageSixButtonOne.onTouch(x,y,3);
                                            stageSixButtonTwo.onTouch(x,y,3);
                                            stageSixButtonThree.onTouch(x,y,3);
                                            break;

                                        case 7:
                                            stageSevenButtonOne.onTouch(x,y,3);
                                            stageSevenButtonTwo.onTouch(x,y,3);
                                            stageSevenButtonThree.onTouch(x,y,3);
                                            break;

                                        case 8:
                                            stageEightButtonOne.onTouch(x,y,3);
                                            stageEightButtonTwo.onTouch(x,y,3);
                                            stageEightButtonThree.onTouch(x,y,3);
                                            break;

                                        default:
                                            levelSpriteC.onTouch(x,y,3);
                                            defaultStageButtonTwo.onTouch(x,y,3);
                                            defaultStageButtonThree.onTouch(x,y,3);
                                            break;
                                    }
                                } else if (hintDialogOpen && !fruitRowOneOpen && !friendsPanelOpen && !bonusPanelOpen && hintDialog.getState() >= 1) {
                                    buyLifeButton.onTouch(x, y, 3);
                                    hintActionButton.onTouch(x, y, 3);
                                    closeButton.onTouch(x, y, 3);
                                } else if (friendsPanelOpen && !GameEngine.friendsTween.isRunning()) {
                                    closeButton.onTouch(x, y, 3);
                                    friendSlot2.onTouch(x, y, 3);
                                    friendSlot0.onTouch(x, y, 3);
                                    friendSlot1.onTouch(x, y, 3);
                                    friendSlot3.onTouch(x, y, 3);
                                } else if (bonusPanelOpen && bonusPanel.getState() >= 1 && !friendsPanelOpen) {
                                    bonusPanelButtonOne.onTouch(x, y, 3);
                                    bonusPanelButtonTwo.onTouch(x, y, 3);
                                    closeButton.onTouch(x, y, 3);
                                } else if (hintDialogOpen && !fadeTween.isRunning() && fadeTween.done && fruitRowOneOpen) {
                                    closeButton.onTouch(x, y, 3);
                                    for (int nn = 0; nn < 3; nn++) {
                                        fruitButtons[nn].onTouch(x, y, 3);
                                    }
                                } else if (fruitRowTwoOpen && !fadeTween.isRunning() && fadeTween.done) {
                                    closeButton.onTouch(x, y, 3);
                                    for (int nn = 3; nn < 6; nn++) {
                                        fruitButtons[nn].onTouch(x, y, 3);
                                    }
                                } else if(GameEngine.choiceDialogOpen){
                                    choiceButtonOne.onTouch(x,y,3);
                                    choiceButtonTwo.onTouch(x,y,3);
                                }else if(GameEngine.powerupDialogOpen && !GameEngine.dialogTween.running && GameEngine.dialogTween.isDone()){
                                    // Same rule as in pass 0: the first active power-up flag wins,
                                    // and fruitButtons needs at least nine entries.
                                    closeButton.onTouch(x,y,3);
                                    if(GameEngine.firstPowerupActive){
                                        fruitButtons[6].onTouch(x,y,3);
                                    }else if(GameEngine.secondPowerupActive){
                                        fruitButtons[7].onTouch(x,y,3);
                                    }else if(GameEngine.thirdPowerupActive){
                                        fruitButtons[8].onTouch(x,y,3);
                                    }
                                }else if (disableButtonShown && hintDialog.isDone() && !hintDialog.isRunning()) {
                                    menuButtonLeft.onTouch(x, y, 3);
                                    levelSpriteA.onTouch(x, y, 3);
                                    menuButtonMiddle.onTouch(x, y, 3);
                                } else {
                                    // As in pass 0, board buttons are live only when input is
                                    // unlocked and no board animation is in progress.
                                    if (!GameEngine.inputLocked && !disableButtonShown) {
                                        if (GameEngine.swapInProgress || GameEngine.matchInProgress || GameEngine.dropInProgress || GameEngine.shuffleInProgress || GameEngine.bonusInProgress) {
                                            // Do nothing.
                                        } else {
                                            // Same rule as in pass 0: a knife button is skipped
                                            // whenever either of the other two power-ups is
                                            // active.
                                            if (!GameEngine.thirdPowerupActive && !GameEngine.firstPowerupActive) {
                                                knifeX.onTouch(x, y, 3);
                                            }

                                            if (!GameEngine.secondPowerupActive && !GameEngine.firstPowerupActive) {
                                                knifeY.onTouch(x, y, 3);
                                            }
                                            if (!GameEngine.thirdPowerupActive && !GameEngine.secondPowerupActive) {
                                                knifeToggleOff.onTouch(x, y, 3);
                                            }

                                            gameMenuButton.onTouch(x, y, 3);
                                        }
                                    }
                                }
                            }

                            break;
                        case 14:
                            if (GameEngine.promptOpen) {
                                promptButton.onTouch(x, y, 3);
                                genieActive.onTouch(x, y, 3);
                            } else {
                                levelSpriteA.onTouch(x, y, 3);
                                menuButtonMiddle.onTouch(x, y, 3);
                                nextLevelButton.onTouch(x, y, 3);
                            }

                            break;
                        case 15:
                            if (hintDialogOpen && !friendsPanelOpen && !fruitRowOneOpen && !bonusPanelOpen) {
                                closeButton.onTouch(x, y, 3);
                                buyLifeButton.onTouch(x, y, 3);
                                hintActionButton.onTouch(x, y, 3);
                            } else if (friendsPanelOpen && !GameEngine.friendsTween.isRunning()) {
                                closeButton.onTouch(x, y, 3);
                                friendSlot2.onTouch(x, y, 3);
                                friendSlot0.onTouch(x, y, 3);
                                friendSlot1.onTouch(x, y, 3);
                                friendSlot3.onTouch(x, y, 3);
                            } else if (bonusPanelOpen && bonusPanel.getState() >= 1 && !friendsPanelOpen) {
                                bonusPanelButtonOne.onTouch(x, y, 3);
                                bonusPanelButtonTwo.onTouch(x, y, 3);
                                closeButton.onTouch(x, y, 3);
                            } else if (fruitRowOneOpen) {
                                closeButton.onTouch(x, y, 3);
                                for (int nn = 0; nn < 3; nn++) {
                                    fruitButtons[nn].onTouch(x, y, 3);
                                }
                            } else if(GameEngine.levelTween.isDone()){
                                if (GameEngine.promptOpen) {
                                    promptButton.onTouch(x, y, 3);
                                    genieActive.onTouch(x, y, 3);
                                } else {
                                    bonusButtons[0].onTouch(x, y, 3);
                                    levelSpriteA.onTouch(x, y, 3);
                                    menuButtonMiddle.onTouch(x, y, 3);
                                    // Uses the same stage-keyed lock flag as pass 0, so both
                                    // events of the tap agree on whether next-level is live.
                                    if (DataHelper.readBoolean(GameEngine.getStage(), GameEngine.appContext, "SwipedFruits2v1.0.0_levellock")) {
                                        nextLevelButton.onTouch(x, y, 3);
                                    }
                                }
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Short-lived visual effect state. Alpha starts fully opaque at 255, and frames sets how long
     * the effect lasts.
     */
    private class Particle{

        float speed;
        int alpha;
        int frames;
        public Particle(float gravity){
            Math.random();
            long elapsed = GameView.frameTime;
            alpha = 255;
            // Math.random() lies in [0, 1), so the value is in [5, 10) and the int cast gives 5 to
            // 9 frames. For example, 0.99 * 5 + 5 = 9.95, which truncates to 9.
            frames = (int)((Math.random() * 5.0f) + 5.0f);
            speed = 0;
        }

        /**
         * Restores a particle for reuse with a fresh lifetime of 5 to 9 frames and full alpha.
         * Unlike the constructor, which starts speed at 0, reset gives it a starting speed of 20.
         */
        void reset(){
            frames = (int)((Math.random() * 5.0f) + 5.0f);
            alpha = 255;
            speed = 20;
        }
    }


}
