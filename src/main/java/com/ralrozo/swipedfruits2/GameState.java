/*
 * Holds the game's mutable state as public fields that other classes read and write directly, with
 * no checks or synchronisation. The constructor sets starting values for a fresh game. reset
 * restores the per-round fields between rounds and leaves score, lives, stage, combo and the
 * active, tutorial and muted flags as they are.
 */
package com.ralrozo.swipedfruits2;

public class GameState {

    public float accumulatedX;
    public float accumulatedY ;
    public float startX ;
    public float startY;
    public boolean hasHit;
    public boolean isBlocked;
    public boolean isBomb;
    public boolean isFrozen;
    public boolean isDoubled;
    public boolean hasSplit;
    /**
     * soundOn is the only field given a value at its declaration, and neither the constructor nor
     * reset touches it afterwards.
     */
    public boolean soundOn = true;
    public boolean isCleared;
    public boolean isWon;
    public boolean showHud;
    public boolean isRewardShown;
    public boolean isShaking;
    public boolean isSlowMotion;
    public boolean isMagnet;
    public boolean isFlashing;
    public boolean isExtraLife;
    public boolean isPowerUp;
    public boolean isSpawning;
    public boolean isRotating;
    public boolean isScoring;
    public int maxLevel;
    public int swipeCount;
    public int hitStreak;
    public int bladeType;
    public int bladeCount;
    public float bladeWidth;
    public int lives;
    public int stage;
    public float shakeX;
    public float shakeY;
    public int score;
    public int combo;
    public int activeSlot;
    public char keyLeft;
    public char keyRight;
    public int lastTouch;
    public float roundTime;
    public float lastX;
    public float lastY;
    public float offsetX;
    public float offsetY;
    public float pausedTime;
    public float sliceSpeed;
    public float fallSpeed;
    public float dropDelay;
    public float sliceAngle;
    public float comboTimer;
    public float wobble;
    public float fruitX;
    public float bonusTime;
    public float targetX;
    public float targetY;
    public float zoom;
    public float timer;
    public int lastSlice;
    public float healthPoints;
    public boolean isDying;



    public boolean isTouching;
    public boolean isTutorial;
    public boolean isActive;
    public boolean isPaused;
    public boolean isMuted;
    public float pivotX;
    public float pivotY;
    public float elapsed;

    /**
     * Fields not assigned here, such as zoom, timer and most flags, keep the Java defaults of 0
     * and false. lastSlice, dropDelay, lastTouch and activeSlot start at -1 rather than 0.
     */
    public GameState(){

        isActive   = false;
        lives      = 0;
        isTutorial = false;
        fruitX = 0;
        lastSlice = -1;
        sliceSpeed = 0;
        sliceAngle = 0;
        dropDelay = -1;
        comboTimer = 0;
        bladeCount = 0;
        maxLevel = 7;
        stage = 0;
        swipeCount = 0;
        score = 0;
        offsetX = 0;
        offsetY = 0;
        bladeWidth = 40;
        shakeX = 0;
        shakeY = 0;
        isTouching = false;
        // bladeType starts at 2 here, but reset sets it to 3, so after the first reset it no
        // longer matches a newly constructed state.
        bladeType = 2;
        pausedTime = 0;
        fallSpeed = 0;
        isMuted = false;
        roundTime = 0;
        keyLeft =' ';
        keyRight =' ';
        hitStreak = 0;
        wobble = 0;
        lastTouch = -1;
        activeSlot = -1;
        pivotX =0;
        pivotY =0;
        lastX =0;
        lastY =0;
        elapsed =0;

    }

    /**
     * Returns the per-round fields to their round-start values. zoom becomes 1 here, whereas a
     * newly constructed state has zoom 0 until its first reset.
     */
    public void reset() {
        roundTime        = 0;
        accumulatedX     = 0;
        accumulatedY     = 0;
        hasHit           = false;
        isBlocked        = false;
        isBomb           = false;
        isFrozen         = false;
        isDoubled        = false;
        hasSplit         = false;
        isPaused         = false;
        sliceSpeed       = 0;
        sliceAngle       = 0;
        dropDelay        = -1;
        bladeCount       = 0;
        maxLevel         = 7;
        fallSpeed        = 0;
        bonusTime        = 0;
        targetY          = 0;
        zoom             = 1;
        swipeCount       = 0;
        hitStreak        = 0;
        offsetX          = 0;
        offsetY          = 0;
        bladeWidth       = 40;
        shakeX           = 0;
        shakeY           = 0;
        isTouching       = false;
        bladeType        = 3;
        pausedTime       = 0;
    }
}
