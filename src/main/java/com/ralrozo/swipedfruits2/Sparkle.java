/*
 * Holds one sparkle's randomised state, with four ways to place it: around a point along a
 * direction, anywhere in a 320 by 400 area, at the top of that area, or on the outline of a
 * 40-unit square.
 */
package com.ralrozo.swipedfruits2;

import java.util.Random;

public class Sparkle
{
    int frame;
    float size;
    float speed;
    float scale;
    float phase;
    float phaseEnd;
    int type;
    float posX,posY;
    float originX,originY;
    float secondX,secondY;
    float elapsed;
    float angle;
    Random random;

    public Sparkle()
    {
        random = new Random();
    }

    /**
     * Size is 5 to 9 and scale 10 to 24; phase is 0, 0.25, 0.5 or 0.75, with phaseEnd a quarter
     * later. The direction is a multiple of 7 degrees, so direction 10 points 70 degrees from the
     * x axis.
     */
    public void spawn(float oX,float oY,float setSpeed,boolean makePerfect,int direction,int y)
    {
        size = random.nextInt(5)+5;
        float rx = random.nextInt(60);
        float ry = random.nextInt(60);

        originX = oX;
        originY = oY;

        // Both points lie on the same line from the origin, direction times 7 degrees, at random
        // distances below 60.
        posX = (float) (rx*Math.cos(direction*7/180.0f*Math.PI)+originX);
        // x and y use the separately drawn distances rx and ry, so each point lies exactly on that
        // line only when the two match.
        posY = (float) (ry*Math.sin(direction*7/180.0f*Math.PI)+originY);

        rx = random.nextInt(60);
        ry = random.nextInt(60);

        secondX = (float) (rx*Math.cos(direction*7/180.0f*Math.PI)+originX);
        secondY = (float) (ry*Math.sin(direction*7/180.0f*Math.PI)+originY);

        scale = random.nextInt(15)+10;

        direction =  random.nextInt()%5;
        y =  random.nextInt()%5;




        angle = random.nextInt(360);
        speed = 2+random.nextInt(2);
        phase = random.nextInt(4)/4.0f;
        phaseEnd = phase+0.25f;
        elapsed = 0.0f;
    }

    public void reinitRandom()
    {
        size = 3+random.nextInt(6);
        posX = random.nextInt(320);
        // frame counts posX in 40-unit columns, giving 0 to 7.
        frame = (int) (posX/40);
        posY = random.nextInt(400);
        speed = size/5.0f;


        phase = random.nextInt(3)/4.0f;
        scale = size/3;
        // nextInt()%2 can be negative, so type is -1, 0 or 1.
        type = random.nextInt()%2;
    }

    public void resetPosition()
    {
        size = 3+random.nextInt(6);
        scale = size/3.0f;
        posX = random.nextInt(320);
        posY = 0;
        speed = size/5.0f;
        phase = random.nextInt(3)/4.0f;
        type = random.nextInt()%2;
    }
    // walks the outline of a square, one step per call index
    public void placeAlongEdge(int posx,int posy,int step)
    {
        if(step<8)
        {
            // Size grows from 5 to 19 over steps 0 to 7, then restarts at 5 at step 8 and reaches
            // 19 at step 15.
            size = 5+step*2;
        }
        else
        {
            size = 5+(step*2-16);
        }

        // Steps 0 to 4 run along the top, 5 to 8 down the right side, 9 to 12 back along the
        // bottom and 13 to 16 up the left, 10 units per step, so step 16 returns to the start.
        if(step<5)
        {
            posX=posx+(step*10);
            posY=posy;
        }
        else if(step<9)
        {
            posX=posx+40;
            posY=posy+step*10-40;
        }
        else if(step<13)
        {
            posX=40+posx+80-(step*10);
            posY=posy+40;
        }
        else
        {
            posX=posx;
            posY=40+posy+120-(step*10);
        }
    }
}
