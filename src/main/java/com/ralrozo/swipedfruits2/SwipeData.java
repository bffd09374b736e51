package com.ralrozo.swipedfruits2;

/**
 * One particle of a ParticleEmitter; the arrays hold three vector components and four bound values.
 */
public class SwipeData {
    float[] position = new float[3];
    float[] heading = new float[3];
    float speedFactor;
    float[] bounds = new float[4];
    int pointerId;
    float textureBottom;
    float textureTop;
    float size;
    float textureRight;
    float alpha;
    float posY;
    float spin;
    float spinStep;
    float prevX;
    float travelSpeed;
    float rectWidth;
    float rectHeight;
    boolean inUse;
    float velocity;
    float startVelocity;
    float textureLeft;
    int imageId;
    int direction;
    float rotation;
    boolean falling;
}
