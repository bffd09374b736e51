package com.ralrozo.swipedfruits2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ralrozo.an.commonlibrary.ScaledBitmapCache;

import java.util.Random;

public class ParticleEmitter {
    Random random;
    int angle;
    int count = 50;
    SwipeData particles[];
    float [][] directions;
    boolean active;
    Paint paint;

    public ParticleEmitter(int count)
    {
        angle = 0;
        this.count = count;
        directions = new float[this.count][2];
        angle = 0;
        random = new Random();
        particles = new SwipeData[this.count];
        for(int i = 0;i<this.count;i++)
        {
            particles[i] = new SwipeData();
        }
        paint = new Paint();
    }
    void setActive(boolean flag)
    {
        active = flag;
    }
    void emitSprites(int frame,float px,float py,float imageX,float imageMaxX,float imageY,float imageMaxY,int speed,int iSpeed,float scale,int iScale)
    {
        for(int i = 0;i<count;i++)
        {
            // nextInt() may be negative, so the remainder ranges from -179 to 179 and directions
            // cover the full circle.
            angle = random.nextInt()%180;

            directions[i][0] =(float)(Math.cos(angle*(Math.PI/180)));
            directions[i][1] =(float)(Math.sin(angle*(Math.PI/180)));

            active = true;
            int newslot = -1;

            // Linear search for the first idle particle; when every slot is busy the rest of the
            // burst is dropped.
            for(int pd =0;pd<count;pd++)
            {
                SwipeData ps = particles[pd];
                if(!ps.moved)
                {
                    newslot = pd;
                    break;
                }
            }
            if(newslot<0)
                return;
            particles[newslot].moved= true;
            particles[newslot].frame= frame;
            particles[newslot].pointerId= i;
            // Yields 0 to 2 and becomes 1 to 3 after the increment, used as a speed multiplier;
            // the negation branch never triggers for nextInt(3).
            particles[newslot].startX = random.nextInt(3);

            if(particles[newslot].startX<0)
                particles[newslot].startX = -(particles[newslot].startX);

            particles[newslot].startX+=1;
            particles[newslot].startVector[0] = px;
            particles[newslot].startVector[1] = py;
            particles[newslot].startVector[2] = 0.0f;
            particles[newslot].endVector[0] = directions[i][0];
            particles[newslot].endVector[1] = directions[i][1];
            particles[newslot].endVector[2] = 0.0f;
            particles[newslot].posY = 0.4f;
            particles[newslot].prevX = 0.8f;
            particles[newslot].bounds[0] = 0.0f;
            particles[newslot].bounds[1] = 1.0f;
            particles[newslot].bounds[2] = 0.2f;
            particles[newslot].bounds[3] = 1.0f;
            // iSpeed and iScale must be positive or nextInt throws.
            particles[newslot].velocityX = (float) (speed+random.nextInt(iSpeed));
            particles[newslot].velocityY = particles[newslot].velocityX;
            particles[newslot].posX =255.0f;
            particles[newslot].scale = (float) (scale+random.nextInt(iScale));
            particles[newslot].fired= false;

            // texture region of the sprite frame
            particles[newslot].gravity = imageX/imageMaxX;
            particles[newslot].lifeTime = particles[newslot].gravity + 1.0f/imageMaxX;
            particles[newslot].alpha = imageY/imageMaxY;
            particles[newslot].radius = particles[newslot].alpha + 1.0f/imageMaxY;
            // height is the per-frame rotation step of 5 to 9 degrees and prevY the travel speed
            // of 1 to 7.
            particles[newslot].height = (float) (5+random.nextInt(5));
            particles[newslot].prevY = (float) (1+random.nextInt(7));
        }
    }
    void drawRotating(Canvas canvas)
    {
        boolean isDone = true;
        // Motion scales with the elapsed frame time so speed is independent of frame rate.
        float td = (GameView.frameTime-GameView.lastFrameTime);
        float decrSpeed = (float)td/10.0f;
        for(int i = 0;i<count;i++)
        {
            if(particles[i].moved)
            {
                particles[i].width += particles[i].height;
                if(particles[i].width>360)
                    particles[i].width = 0;
                isDone = false;

                canvas.save();
                canvas.rotate(particles[i].width, CanvasPainter.scaleX(particles[i].startVector[0]+particles[i].scale/2.0f),CanvasPainter.scaleY(particles[i].startVector[1]+particles[i].scale/2.0f));

                CanvasPainter.plainBitmapPaint.setAlpha((int)particles[i].posX);
                ScaledBitmapCache.drawBitmapRegionPaint(canvas, particles[i].frame,particles[i].startVector[0],particles[i].startVector[1],particles[i].scale,particles[i].scale,particles[i].gravity,particles[i].alpha,particles[i].lifeTime, particles[i].radius,CanvasPainter.plainBitmapPaint);
                canvas.restore();
                particles[i].startVector[0] =particles[i].startVector[0]+(particles[i].endVector[0]*(particles[i].prevY*((float)td/30.0f))*particles[i].startX);
                particles[i].startVector[1] =particles[i].startVector[1]+(particles[i].endVector[1]*(particles[i].prevY*((float)td/30.0f))*particles[i].startX);
                // Alpha follows the remaining share of the initial velocity, from 255 down to 0 as
                // velocityX runs out.
                particles[i].posX= particles[i].velocityX/particles[i].velocityY;
                particles[i].posX*=255.0f;
                particles[i].velocityX-=decrSpeed;

                // A particle is freed once its velocity drops below zero, and the emitter goes
                // inactive when none remain.
                if(particles[i].velocityX<0)
                {
                    particles[i].moved= false;
                }
            }
        }
        if(isDone)
            active = false;
    }

    void drawFading(Canvas canvas)
    {
        boolean isDone = true;
        float td = (GameView.frameTime-GameView.lastFrameTime);
        float decrSpeed = (float)td/10.0f;
        for(int i = 0;i<count;i++)
        {
            if(particles[i].moved)
            {
                particles[i].width += particles[i].height;
                if(particles[i].width>360)
                    particles[i].width = 0;
                isDone = false;
                // A new random colour is picked every frame, giving a flicker.
                paint.setColor(Color.rgb(random.nextInt(255),random.nextInt(255),random.nextInt(255)));
                paint.setAlpha((int)particles[i].posX);
                CanvasPainter.drawRotatedRect(canvas,particles[i].startVector[0],particles[i].startVector[1],particles[i].angle,particles[i].speed,particles[i].width,particles[i].startVector[0]+particles[i].scale/2.0f,particles[i].startVector[1]+particles[i].scale/2.0f,paint);
                // Particles fly outward until their velocity is spent, then fall by startX per
                // frame while fading.
                if(!particles[i].fired)
                {

                    particles[i].startVector[0] =particles[i].startVector[0]+(particles[i].endVector[0]*(particles[i].prevY*((float)td/30.0f))*particles[i].startX);
                    particles[i].startVector[1] =particles[i].startVector[1]+(particles[i].endVector[1]*(particles[i].prevY*((float)td/30.0f))*particles[i].startX);
                }
                else
                {
                    // falling and fading out
                    particles[i].posX-=decrSpeed;
                    particles[i].startVector[1] += particles[i].startX;


                }

                particles[i].velocityX-=decrSpeed;
                if(particles[i].velocityX<0)
                {
                    particles[i].fired = true;
                }

                // In this mode the particle ends when alpha reaches zero, not when velocity runs
                // out.
                if(particles[i].posX<=0)
                {
                    particles[i].moved= false;
                }
            }
        }
        if(isDone)
            active = false;
    }

    void emitSpread(float px,float py,int imageX,int imageMaxX,float scale,float iScale,int i2Scale,int iSpeed)
    {
        for(int i = 0;i<count;i++)
        {
            angle = random.nextInt()%180;
            directions[i][0] =(float)(Math.cos(angle*(Math.PI/180)));
            // The vertical component is always negative, so spread particles only head upward on
            // screen.
            directions[i][1] =-(float)(Math.abs(Math.sin(angle*(Math.PI/180))));

            active = true;
            int newslot = -1;

            for(int pd =0;pd<count;pd++)
            {
                SwipeData ps = particles[pd];
                if(!ps.moved)
                {
                    newslot = pd;
                    break;
                }
            }
            if(newslot<0)
                return;
            particles[newslot].moved= true;
            particles[newslot].frame= 0;
            particles[newslot].pointerId= i;
            particles[newslot].startX = random.nextInt(3);

            if(particles[newslot].startX<0)
                particles[newslot].startX = -(particles[newslot].startX);

            particles[newslot].startX+=1;
            particles[newslot].startVector[0] = px;
            particles[newslot].startVector[1] = py;
            particles[newslot].startVector[2] = 0.0f;
            particles[newslot].endVector[0] = directions[i][0];
            particles[newslot].endVector[1] = directions[i][1];
            particles[newslot].endVector[2] = 0.0f;
            particles[newslot].posY = 0.4f;
            particles[newslot].prevX = 0.8f;
            particles[newslot].bounds[0] = 0.0f;
            particles[newslot].bounds[1] = 1.0f;
            particles[newslot].bounds[2] = 0.2f;
            particles[newslot].bounds[3] = 1.0f;
            // imageX and imageMaxX act here as base velocity and its random range; imageMaxX must
            // be positive.
            particles[newslot].velocityX = (float) (imageX+random.nextInt(imageMaxX));
            particles[newslot].velocityY = particles[newslot].velocityX;
            particles[newslot].posX =255.0f;
            particles[newslot].angle = (float) (scale+random.nextInt(i2Scale));
            // angle and speed serve as the rectangle's drawn dimensions in drawFading.
            particles[newslot].speed = (float) (iScale+random.nextInt((int)iSpeed));
            particles[newslot].fired= false;

            particles[newslot].gravity = 0.0f;
            particles[newslot].lifeTime = 1.0f;
            particles[newslot].alpha = 0.0f;
            particles[newslot].radius = 1.0f;
            particles[newslot].height = (float) (5+random.nextInt(5));
            particles[newslot].prevY = (float) (1+random.nextInt(7));
        }
    }


}
