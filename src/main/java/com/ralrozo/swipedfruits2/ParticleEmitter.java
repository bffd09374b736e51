/*
 * Runs a fixed pool of SwipeData particles for short bursts. emitSprites and emitSpread each try
 * to start count particles at one point, taking the first slot not in use and returning early once
 * the pool is full. drawRotating draws sprite-sheet frames that spin and fade, and drawFading
 * draws randomly coloured spinning rectangles that fly out, then drop and fade. Both draw methods
 * move particles by the time between GameView.lastFrameTime and GameView.frameTime, free a slot by
 * clearing inUse, and clear active once no particle is in use. emitSprites sets the sprite size
 * and texture region read by drawRotating, while emitSpread sets the rectangle sizes read by
 * drawFading.
 */
package com.ralrozo.swipedfruits2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ralrozo.an.commonlibrary.ScaledBitmapCache;

import java.util.Random;

public class ParticleEmitter {
    Random random;
    /**
     * Scratch angle in degrees, overwritten for every particle emitted.
     */
    int angle;
    /**
     * Pool size; the constructor replaces this default with its argument, and every array and loop
     * is sized by it.
     */
    int count = 50;
    SwipeData particles[];
    /**
     * Unit heading per emission index, copied into each particle's heading, so overwriting it on
     * the next burst leaves running particles unchanged.
     */
    float [][] directions;
    /**
     * Set by setActive and by either emit method, and cleared by a draw method once no particle is
     * in use.
     */
    boolean active;
    /**
     * Reused for every rectangle in drawFading and recoloured per particle.
     */
    Paint paint;

    /**
     * Allocates every particle up front; with a count of 0 the emit methods start nothing and the
     * draw methods only clear active.
     */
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
    /**
     * Starts up to count sprite particles at (px, py). speed and scale are the minimum velocity
     * and size, with up to iSpeed-1 and iScale-1 added at random; iSpeed and iScale must be
     * positive or Random.nextInt throws. imageX and imageY pick a frame in a sheet of imageMaxX by
     * imageMaxY frames.
     */
    void emitSprites(int imageId,float px,float py,float imageX,float imageMaxX,float imageY,float imageMaxY,int speed,int iSpeed,float scale,int iScale)
    {
        for(int i = 0;i<count;i++)
        {
            // nextInt()%180 ranges from -179 to 179 degrees, so headings cover nearly the whole
            // circle.
            angle = random.nextInt()%180;

            directions[i][0] =(float)(Math.cos(angle*(Math.PI/180)));
            directions[i][1] =(float)(Math.sin(angle*(Math.PI/180)));

            active = true;
            int newslot = -1;

            // Linear scan for the first free slot. When none is left the method returns, so the
            // rest of this burst is not started.
            for(int pd =0;pd<count;pd++)
            {
                SwipeData ps = particles[pd];
                if(!ps.inUse)
                {
                    newslot = pd;
                    break;
                }
            }
            if(newslot<0)
                return;
            particles[newslot].inUse= true;
            particles[newslot].imageId= imageId;
            particles[newslot].pointerId= i;
            // nextInt(3) yields 0 to 2, so after the increment below speedFactor is 1 to 3,
            // multiplying the travel speed.
            particles[newslot].speedFactor = random.nextInt(3);

            if(particles[newslot].speedFactor<0)
                particles[newslot].speedFactor = -(particles[newslot].speedFactor);

            particles[newslot].speedFactor+=1;
            particles[newslot].position[0] = px;
            particles[newslot].position[1] = py;
            particles[newslot].position[2] = 0.0f;
            particles[newslot].heading[0] = directions[i][0];
            particles[newslot].heading[1] = directions[i][1];
            particles[newslot].heading[2] = 0.0f;
            particles[newslot].posY = 0.4f;
            particles[newslot].prevX = 0.8f;
            particles[newslot].bounds[0] = 0.0f;
            particles[newslot].bounds[1] = 1.0f;
            particles[newslot].bounds[2] = 0.2f;
            particles[newslot].bounds[3] = 1.0f;
            particles[newslot].velocity = (float) (speed+random.nextInt(iSpeed));
            particles[newslot].startVelocity = particles[newslot].velocity;
            particles[newslot].alpha =255.0f;
            particles[newslot].size = (float) (scale+random.nextInt(iScale));
            particles[newslot].falling= false;

            // texture region of the sprite frame
            particles[newslot].textureLeft = imageX/imageMaxX;
            // Each frame spans 1/imageMaxX of the texture width: imageX 2 with imageMaxX 4 gives
            // left 0.5 and right 0.75.
            particles[newslot].textureRight = particles[newslot].textureLeft + 1.0f/imageMaxX;
            particles[newslot].textureTop = imageY/imageMaxY;
            particles[newslot].textureBottom = particles[newslot].textureTop + 1.0f/imageMaxY;
            // spinStep is the per-frame rotation step of 5 to 9 degrees and travelSpeed the speed
            // of 1 to 7.
            particles[newslot].spinStep = (float) (5+random.nextInt(5));
            particles[newslot].travelSpeed = (float) (1+random.nextInt(7));
        }
    }
    /**
     * Draws and advances every live sprite particle once per frame. The draw uses the position and
     * alpha from the previous step. The particle then moves by heading times travelSpeed times
     * speedFactor, scaled so that 30 time units give one full step, and velocity drops by
     * elapsed/10. Example: elapsed 30, travelSpeed 4 and speedFactor 2 move 8 units and take 3 off
     * velocity, so a start velocity of 60 lasts 20 frames.
     */
    void drawRotating(Canvas canvas)
    {
        boolean isDone = true;
        float elapsed = (GameView.frameTime-GameView.lastFrameTime);
        float decrSpeed = elapsed/10.0f;
        for(int i = 0;i<count;i++)
        {
            if(particles[i].inUse)
            {
                particles[i].spin += particles[i].spinStep;
                // Wrapping keeps spin within 0 to 360; the part of the step past 360 is dropped
                // rather than carried over.
                if(particles[i].spin>360)
                    particles[i].spin = 0;
                isDone = false;

                // save and restore confine the rotation to this particle; the pivot is the
                // sprite's centre converted to canvas coordinates by CanvasPainter.
                canvas.save();
                canvas.rotate(particles[i].spin, CanvasPainter.scaleX(particles[i].position[0]+particles[i].size/2.0f),CanvasPainter.scaleY(particles[i].position[1]+particles[i].size/2.0f));

                // The shared plainBitmapPaint takes this particle's alpha, so after the loop it
                // keeps the last particle's alpha.
                CanvasPainter.plainBitmapPaint.setAlpha((int)particles[i].alpha);
                ScaledBitmapCache.drawBitmapRegionPaint(canvas, particles[i].imageId,particles[i].position[0],particles[i].position[1],particles[i].size,particles[i].size,particles[i].textureLeft,particles[i].textureTop,particles[i].textureRight, particles[i].textureBottom,CanvasPainter.plainBitmapPaint);
                canvas.restore();
                particles[i].position[0] =particles[i].position[0]+(particles[i].heading[0]*(particles[i].travelSpeed*(elapsed/30.0f))*particles[i].speedFactor);
                particles[i].position[1] =particles[i].position[1]+(particles[i].heading[1]*(particles[i].travelSpeed*(elapsed/30.0f))*particles[i].speedFactor);
                // Alpha follows the remaining share of the initial velocity, from 255 down to 0 as
                // velocity runs out.
                particles[i].alpha= particles[i].velocity/particles[i].startVelocity;
                particles[i].alpha*=255.0f;
                particles[i].velocity-=decrSpeed;

                // A negative velocity frees the slot for the next emit.
                if(particles[i].velocity<0)
                {
                    particles[i].inUse= false;
                }
            }
        }
        // active is cleared only on a frame that finds no particle in use, which is one frame
        // after the last one is freed.
        if(isDone)
            active = false;
    }

    /**
     * Draws and advances rectangle particles from emitSpread. Each keeps flying while velocity
     * stays non-negative; after that, falling stays set, and only alpha reaching 0 frees the slot.
     * Example: elapsed 30 gives decrSpeed 3, so the fall lasts 85 frames from alpha 255.
     */
    void drawFading(Canvas canvas)
    {
        boolean isDone = true;
        float elapsed = (GameView.frameTime-GameView.lastFrameTime);
        float decrSpeed = elapsed/10.0f;
        for(int i = 0;i<count;i++)
        {
            if(particles[i].inUse)
            {
                particles[i].spin += particles[i].spinStep;
                if(particles[i].spin>360)
                    particles[i].spin = 0;
                isDone = false;
                // Color.rgb sets full opacity, so setAlpha must follow setColor. Each channel is 0
                // to 254 and is picked again every frame, so the colour flickers.
                paint.setColor(Color.rgb(random.nextInt(255),random.nextInt(255),random.nextInt(255)));
                paint.setAlpha((int)particles[i].alpha);
                CanvasPainter.drawRotatedRect(canvas,particles[i].position[0],particles[i].position[1],particles[i].rectWidth,particles[i].rectHeight,particles[i].spin,particles[i].position[0]+particles[i].size/2.0f,particles[i].position[1]+particles[i].size/2.0f,paint);
                // Particles fly outward until their velocity is spent, then fall by speedFactor per
                // frame while fading.
                if(!particles[i].falling)
                {

                    particles[i].position[0] =particles[i].position[0]+(particles[i].heading[0]*(particles[i].travelSpeed*(elapsed/30.0f))*particles[i].speedFactor);
                    particles[i].position[1] =particles[i].position[1]+(particles[i].heading[1]*(particles[i].travelSpeed*(elapsed/30.0f))*particles[i].speedFactor);
                }
                else
                {
                    // falling and fading out
                    particles[i].alpha-=decrSpeed;
                    particles[i].position[1] += particles[i].speedFactor;


                }

                // Velocity keeps dropping during the fall; it only decides when falling starts.
                particles[i].velocity-=decrSpeed;
                if(particles[i].velocity<0)
                {
                    particles[i].falling = true;
                }

                if(particles[i].alpha<=0)
                {
                    particles[i].inUse= false;
                }
            }
        }
        if(isDone)
            active = false;
    }

    /**
     * Starts up to count rectangle particles fanning upward from (px, py). Velocity is imageX plus
     * up to imageMaxX-1, width is scale plus up to i2Scale-1, and height is iScale plus up to
     * iSpeed-1; imageMaxX, i2Scale and iSpeed must be positive.
     */
    void emitSpread(float px,float py,int imageX,int imageMaxX,float scale,float iScale,int i2Scale,int iSpeed)
    {
        for(int i = 0;i<count;i++)
        {
            angle = random.nextInt()%180;
            directions[i][0] =(float)(Math.cos(angle*(Math.PI/180)));
            // The negated absolute sine keeps every heading level or upward on a canvas whose y
            // axis grows downward, while the cosine still spreads the headings left and right.
            directions[i][1] =-(float)(Math.abs(Math.sin(angle*(Math.PI/180))));

            active = true;
            int newslot = -1;

            for(int pd =0;pd<count;pd++)
            {
                SwipeData ps = particles[pd];
                if(!ps.inUse)
                {
                    newslot = pd;
                    break;
                }
            }
            if(newslot<0)
                return;
            particles[newslot].inUse= true;
            particles[newslot].imageId= 0;
            particles[newslot].pointerId= i;
            particles[newslot].speedFactor = random.nextInt(3);

            if(particles[newslot].speedFactor<0)
                particles[newslot].speedFactor = -(particles[newslot].speedFactor);

            particles[newslot].speedFactor+=1;
            particles[newslot].position[0] = px;
            particles[newslot].position[1] = py;
            particles[newslot].position[2] = 0.0f;
            particles[newslot].heading[0] = directions[i][0];
            particles[newslot].heading[1] = directions[i][1];
            particles[newslot].heading[2] = 0.0f;
            particles[newslot].posY = 0.4f;
            particles[newslot].prevX = 0.8f;
            particles[newslot].bounds[0] = 0.0f;
            particles[newslot].bounds[1] = 1.0f;
            particles[newslot].bounds[2] = 0.2f;
            particles[newslot].bounds[3] = 1.0f;
            particles[newslot].velocity = (float) (imageX+random.nextInt(imageMaxX));
            particles[newslot].startVelocity = particles[newslot].velocity;
            particles[newslot].alpha =255.0f;
            particles[newslot].rectWidth = (float) (scale+random.nextInt(i2Scale));
            // rectWidth and rectHeight are the rectangle's drawn size in drawFading.
            particles[newslot].rectHeight = (float) (iScale+random.nextInt(iSpeed));
            particles[newslot].falling= false;

            particles[newslot].textureLeft = 0.0f;
            particles[newslot].textureRight = 1.0f;
            particles[newslot].textureTop = 0.0f;
            particles[newslot].textureBottom = 1.0f;
            particles[newslot].spinStep = (float) (5+random.nextInt(5));
            particles[newslot].travelSpeed = (float) (1+random.nextInt(7));
        }
    }


}
