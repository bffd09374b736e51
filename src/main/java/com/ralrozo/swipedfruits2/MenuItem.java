package com.ralrozo.swipedfruits2;

/**
 * Holds a button together with its position and press and animation counters.
 */
public class MenuItem {
	SwipeButton button;
	int state;
	float x = 20;
	float y = 70;
	boolean pressed = false;
	int frames = 0;
	int hits = 0;
}
