package com.ralrozo.swipedfruits2;

/**
 * Holds a level's button together with its position, mode, unlocked flag, star value and score.
 */
public class MenuItem {
	SwipeButton button;
	int mode;
	float x = 20;
	float y = 70;
	boolean unlocked = false;
	int stars = 0;
	int score = 0;
}
