/*
 * Converts touch events from view pixels to the 320 by 480 game layout that buttons hit-test in,
 * and measures rounded distances and angles between points there.
 */
package com.ralrozo.swipedfruits2;

import android.graphics.Point;
import android.view.MotionEvent;

/**
 * Geometry helpers for touch input.
 */
public class TouchGeometry {
	public static final String[] modeCodes = new String[]{"CL", "FI", "WM", "FM", "RI", "BID", "FF", "RF", "SP", "HTP"};
	public static final int[] packLevels = new int[]{15, 15, 15, 15, 18, 15, 15, 15, 15};
	static Point toGameCoords(int w, int h, MotionEvent e) {
		Point ret = new Point();
		// Each axis is scaled separately and truncated, e.g. w=640 and e.getX()=100 give x=50.
		ret.x = (int)((320.0f / w) * e.getX());
		ret.y = (int)((480.0f / h) * e.getY());
		return ret;
	}

	static int distance(int x1, int y1, int x2, int y2) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		// Adding 0.5 before the cast rounds to nearest, e.g. (0,0) to (3,4) gives 5.
		return (int)(Math.sqrt(dx * dx + dy * dy) + 0.5);
	}

	static int angleBetween(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
		float[] vector1 = new float[2];
		float[] vector2 = new float[2];
		int a = x2 - x1;
		int b = y2 - y1;
		int c = x4 - x3;
		int d = y4 - y3;
		vector1[0] = a; 
		vector1[1] = b;
		vector2[0] = c; 
		vector2[1] = d;
		float mag1 = (float)Math.sqrt(vector1[0] * vector1[0] + vector1[1] * vector1[1]);
		float mag2 = (float)Math.sqrt(vector2[0] * vector2[0] + vector2[1] * vector2[1]);
		// A zero-length vector gets a tiny magnitude so the division never divides by zero; its
		// dot is 0, giving 90.
		mag1 = (mag1 == 0) ? 0.0000001f : mag1;
		mag2 = (mag2 == 0) ? 0.0000001f : mag2;
		float dot = vector1[0] * vector2[0] + vector1[1] * vector2[1];
		float cosin = dot / (mag1 * mag2);
		// Float rounding can push the cosine slightly past ±1, where Math.acos returns NaN.
		cosin = (cosin > 1.0f) ? 1.0f : cosin;
		cosin = (cosin < -1.0f) ? -1.0f : cosin;
		// Converts radians to whole degrees in 0..180, e.g. (1,0) and (0,1) give 90.
		return (int)((180 * Math.acos(cosin) / 3.141592654) + 0.5);
	}

}
