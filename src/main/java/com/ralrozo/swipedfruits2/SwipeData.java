package com.ralrozo.swipedfruits2;

/**
 * Per-touch swipe record; the arrays hold three vector components and four bound values.
 */
public class SwipeData {
    float[] startVector = new float[3];
    float[] endVector = new float[3];
    float startX;
    float[] bounds = new float[4];
    int pointerId;
    float radius;
    float alpha;
    float scale;
    float lifeTime;
    float posX;
    float posY;
    float width;
    float height;
    float prevX;
    float prevY;
    float angle;
    float speed;
    boolean moved;
    float velocityX;
    float velocityY;
    float gravity;
    int frame;
    int direction;
    float rotation;
    boolean fired;
}
