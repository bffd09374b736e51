/*
 * Groups text drawing settings as package-visible fields, defaulting to black text of size 20 with
 * no spacing, shadow, bold or italic.
 */
package com.ralrozo.swipedfruits2;

import android.graphics.Color;

public class TextStyle {
    char fillChar = ' ';
    boolean shadow = false;
    int color = Color.BLACK;
    float letterSpacing = 0.0f;
    float lineSpacing = 0.0f;
    float textSize = 20.0f;
    boolean bold = false;
    boolean italic = false;
    int flags = 0;
}
