/*
 * Shows the level-select screen for one game mode: a vertically scrolling list of four difficulty
 * panels, with level buttons placed three to a line. loadMode reads saved progress through
 * GameData and builds the MenuItem grid, row layout, unlock state, starting scroll and glow
 * target, so it must run before draw or touch handling. Each frame, draw lays out the buttons
 * again from scrollY, plays the three-phase unlock glow after a won level, and paints stars,
 * scores, the next-mode alert and the header and footer bands. Touches pass through handleTouch
 * into a GestureDetector: scroll and fling move scrollY, and taps press a level button, whose
 * click starts that level in onClick.
 */
package com.ralrozo.swipedfruits2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;
import com.ralrozo.an.commonlibrary.NinePatchCache;
import com.ralrozo.an.commonlibrary.OutlinedText;
import com.ralrozo.an.commonlibrary.ScaledBitmapCache;

public class ModeScreen implements SwipeButton.ClickListener,GestureDetector.OnGestureListener  {
	Scroller scroller;
	OutlinedText outlineFont;
	/**
	 * Static, so every instance shares the context passed to the latest constructor, and the
	 * SwipeButtons built in loadMode use it.
	 */
	static Context con;
	MenuItem levelBox[];
	int modeIcon;
	/**
	 * levels is the length of levelBox. scrollmin is the lowest scrollY allowed and scrollmax
	 * stays 0, so content can only move up from its loaded layout.
	 */
	int levels=50,scrollmin=0,scrollmax=0,mode;
	float posx,posy;
	boolean mloading;
	float transX,transY;
	int w,h;
	float scrollY=0;
	/**
	 * The initial values of heights and tops are replaced row by row in loadMode. Both are in
	 * 480-unit game space, measured before scrolling.
	 */
	int heights[]={440,1160,2435,3535};
	int tops[]={80,500,1240,2475};
	/**
	 * Content-space y of the next-mode alert card. draw adds scrollY before drawing it.
	 */
	int unlock_alert_y=450;
	/**
	 * Content-space y of the "More levels" note. loadMode places it 70 units above the bottom of
	 * the last panel.
	 */
	int load_more_y=-10;
	int rows;
	GestureDetector gestureDetector;
	boolean showUnlock=false;
	float wobblePhase;
	int modeIcons[]={R.drawable.sub_classic_hd,R.drawable.sub_freezingice,R.drawable.sub_wordmania_hd,R.drawable.sub_fruitmania_hd,
			R.drawable.sub_revealobject,R.drawable.sub_bringmedown_hd,R.drawable.sub_freezingfruits,R.drawable.sub_reducingfruits_hd,R.drawable.sub_scorepanic_hd};
	String modeNames[]={"CLASSIC","FROZEN FRUITS","WORD MANIA","FRUIT MANIA","REVEAL IT","BRING IT DOWN",
			"FREEZING FRUITS","REDUCING FRUITS","SCORE PANIC","REVEAL OBJECT"};
	String[] difficulties = {
	"NORMAL", "MEDIUM", "HARD", "EXPERT"
	};
	/**
	 * Row r holds level indices rowStart[r] up to rowEnd[r] - 1. loadMode points both arrays at
	 * one layout's tables and then stretches the end of row 3 to levels.
	 */
	public int rowStart[]=new int[4]; 
	public int rowEnd[]=new int[4];

	/**
	 * Set to 1 only when every level of row 0 has a star record. It decides whether the alert
	 * shows the play button or the prompt.
	 */
	short nextModeOpen;
	/**
	 * firstInLine means the glow target is in column 0, so phase 1 wraps the glow around the right
	 * edge. reset asks draw to start the entry scroll animation once.
	 */
	boolean firstInLine,reset;
	boolean levelWon;
	// 0..1 glow shrinks, 1..2 glow travels to the next level, 2..3 flash on the next level
	float unlock_count;

	public ModeScreen(GameView gv, Context c){
		con=c;
		scroller= new Scroller(c);
		outlineFont=new OutlinedText(c,"Nunito-Bold.ttf", 16f, Color.WHITE,  2f,Color.BLACK,1);
	}

	/**
	 * md indexes modeIcons, alertDefaults and TouchGeometry tables, so it must be 0 to 8. levelWon
	 * starts the unlock glow, and animate makes draw scroll in from 0 rather than jump.
	 */
	public void loadMode(int md,boolean levelWon,boolean animate){
		
		 // While mloading is set, draw paints only the background, so a half-built grid is never
		 // drawn.
		 mloading=true;
		 modeIcon=modeIcons[md];
		 mode=md;
		 scrollmax=0;scrollmin=0;levels=0;rows=4;scrollY=0;showUnlock=false;wobblePhase=0;
		// the four layouts of the level rows, named by how many levels their first row holds
		int tops12[]={110,630,1350,2370};
		int tops9[]={110,530,1250,2270};
		int tops15[]={110,730,1450,2470};
		int tops18[]={110,830,1550,2570};

		int heights12[]={460,660,960,1160};
		int heights9[]={360,660,960,1260};
		int heights15[]={560,660,960,1060};
		int heights18[]={660,660,960,960};		
		int[] starts9={0,9,27,54},ends9={9,27,54,90};
		int starts12[]={0,12,30,57},ends12[]={12,30,57,90};
		int starts15[]={0,15,33,60},ends15[]={15,33,60,90};
		int starts18[]={0,18,36,63},ends18[]={18,36,63,90};
		boolean alertDefaults[]={true,true,true,true,true,true,true,true,false};
		int[] rowTops,rowHeights;
		
		switch(md){
		case 0:rowTops=tops9;rowHeights=heights9;rowStart=starts9;rowEnd=ends9;unlock_alert_y=480;
		break;
		case 1:
		case 3:rowTops=tops12;rowHeights=heights12;rowStart=starts12;rowEnd=ends12;unlock_alert_y=580;
		break;
		case 2:
		case 4:rowTops=tops18;rowHeights=heights18;rowStart=starts18;rowEnd=ends18;unlock_alert_y=780;
		break;  
		default:rowTops=tops15;rowHeights=heights15;rowStart=starts15;rowEnd=ends15;unlock_alert_y=680;
		
		}
		
		 // The stored level count, but never below 90, because the four layouts assume 90 base
		 // levels.
		 levels =GameData.readIntByName(md, "SwipedFruits2v1.0.0_packlevelcount", TouchGeometry.packLevels[md])>=90?
				 GameData.readIntByName(md, "SwipedFruits2v1.0.0_packlevelcount", TouchGeometry.packLevels[md]):90;
		// count of consecutive levels already finished
		int levelsDone=0;
		// Counts the finished levels from index 0 up to the first one with no star record (-1), so
		// a gap stops the count.
		for(int i=0;i<GameData.readIntByName(md, "SwipedFruits2v1.0.0_packlevelcount", TouchGeometry.packLevels[md]);i++){
			if(GameData.readInt(md, i, "SwipedFruits2v1.0.0_levelstar",-1)>=0)levelsDone++;
			else break;
		}
		// Saves the mode code concatenated with levelsDone/5. For example, 12 finished levels
		// append 2.
		IGT_GameActivity.menuPrefsEditor.putString("SwipedFruits2v1.0.0_lastplayedmodeandlevel", TouchGeometry.modeCodes[md]+(levelsDone/5)).commit();
	
		// When every stored level (at least 90) is finished, TouchGeometry.packLevels[md] more levels
		// are added after them.
		if(GameData.readIntByName(md, "SwipedFruits2v1.0.0_packlevelcount", TouchGeometry.packLevels[md])>=90&&levelsDone>=GameData.readIntByName(md, "SwipedFruits2v1.0.0_packlevelcount", TouchGeometry.packLevels[md]))levels+=TouchGeometry.packLevels[md];
		// The last row runs to the final level, so any extra levels past 90 are added to row 3.
		rowEnd[rows-1]=levels;
		 
		
		 levelBox=new MenuItem[levels];
		 int i;
		 // The flag default comes from alertDefaults, which is false only for mode 8.
		 showUnlock=GameData.readFlag(md, "SwipedFruits2v1.0.0_packunlockalert", alertDefaults[md]);
		 int targetRow=0,alertShift=0;
		 
		 // targetRow ends as the last row whose first level is at or below levelsDone. alertShift becomes 1 only
		 // when the unlock alert is shown and row 0 is fully finished.
		 for( i=0;i<rowEnd.length ;i++){
		 
			 // Worked example for mode 0 with levelsDone 10 and no alert: targetRow is 1 because
			 // rowStart 9 <= 10 < 27. The offset becomes 530 + (1/3)*100 + 35 = 565.
			 if(showUnlock){if(i>=1&&levelsDone>=rowEnd[0])alertShift=1;}
			 if(rowStart[i]<= levelsDone)targetRow=i;
		 }  
		 // scroll so that the first unfinished level is in view
		 scrollY+=rowTops[targetRow]+((levelsDone-rowStart[targetRow])/3)*100+35+(180*alertShift);
		 // A negative scrollY moves the content up, so the target line lands near y 200. Continuing the
		 // example, 200 - 565 = -365.
		 scrollY=200-scrollY;
		 
		 // Level 0's levellock flag is always stored as true, and both tap handlers treat that
		 // value as unlocked.
		 GameData.writeBoolean(md, 0, true, "SwipedFruits2v1.0.0_levellock");
int r1=0;
	for(i=0;i<rows;i++){
		r1=0;int	j=0;

		tops[i]=rowTops[i];
		heights[i]=rowHeights[i];

		// With the alert shown, rows 1 to 3 move down 140 units to make room for the card below
		// row 0. nextModeOpen is computed again for each of these rows, with the same result each
		// time.
		if(showUnlock&&i>=1){tops[i]+=140;nextModeOpen=1;
		for(int s=0;s<rowStart[1];s++){if(GameData.readInt(md, s, "SwipedFruits2v1.0.0_levelstar",-1)<0)nextModeOpen=0;}
		}if(i==3){heights[i]= heights[i]+(levels-90)/3*100+70;load_more_y=tops[i]+heights[i]-70;}
		j=0;   	
		// Overwritten for each row, so only the last row's value is kept. That value lets the
		// panel bottom rise to y 430. Mode 0 with 90 levels and no alert: 400 - (2270+1260+70) +
		// 30 = -3170.
		scrollmin = 400 - (tops[i]+heights[i])  +30;
	
		this.levelWon=levelWon;
		int offset;
// With animate set, draw() scrolls from 0 to scrollY as an animation instead of jumping there.
if(animate){reset=true;offset=0;}
else {reset=false;offset=(int)scrollY;}
for(int k=rowStart[i];k<rowEnd[i];k++){


	if(j>=3){r1+=1;j=0;
	}
	levelBox[k]=new MenuItem();
levelBox[k].x=35+(j)*90;
levelBox[k].y=offset+tops[i]+r1*100;
levelBox[k].y=tops[i]+r1*100;
// The last argument k comes back as button.variant in onClick, where it picks the level to start.
levelBox[k].button=new SwipeButton(con,modeIcon,0,k);
levelBox[k].button.setBounds(levelBox[k].x,levelBox[k].y+35,72,64);
levelBox[k].button.pressed=false;
levelBox[k].button.setClickListener(this);
levelBox[k].button.setEnabled(true);
levelBox[k].mode=md;		
// -1 means the level has never been finished. draw shows a score and star bar only when this is 0
// or more.
levelBox[k].stars=GameData.readInt(md, k, "SwipedFruits2v1.0.0_levelstar",-1);
levelBox[k].score=GameData.readInt(md, k, "SwipedFruits2v1.0.0_levelscore",0);
// Level 0 always counts as unlocked.
if(k == 0||GameData.readBoolean(md, k, "SwipedFruits2v1.0.0_levellock")){levelBox[k].unlocked=true;

// posx and posy end on the last unlocked level, which is the glow target. When levelWon is set and
// that level has no score, transX and transY keep the previous unlocked level, so the glow travels
// from there.
if(levelBox[k].score>0||!levelWon){

	// transX and transY follow posx and posy here, so a plain load leaves the glow parked on the
	// last unlocked level.
	posx=levelBox[k].x;posy=levelBox[k].y;
	transX=posx;transY=posy;
	


}else
if(levelBox[k].score<=0&&levelWon){posx=levelBox[k].x;posy=levelBox[k].y;if(j==0)firstInLine=true;
else firstInLine=false;}

}else{

	levelBox[k].unlocked=false;

	}
j++;

}   		 
	}  
	// Resetting unlock_count to 0 restarts the glow animation at phase 0.
	mloading=false;unlock_count=0;
	GameEngine.setMode(md);GameView.setMenuMode(2);
	
	}

	/**
	 * Sizes match the sizes draw uses in its 320x480 game space. The overlay alpha of 175 is set
	 * here as shared CanvasPainter state.
	 */
	public void loadImages(){
		CanvasPainter.overlayPaint.setAlpha(175);
		ScaledBitmapCache.loadBitmap(R.drawable.modebg_hd, 320f, 480f, false);
		ScaledBitmapCache.loadBitmap(modeIcon, 72f, 64f, false);
		ScaledBitmapCache.loadBitmapScaled(R.drawable.star_hd, 3, 3, 50, 50, false);
		ScaledBitmapCache.loadBitmap(R.drawable.mode_head_hd, 168f, 42f, false);
	}

/**
 * Both min and max x are 0, so the fling moves only vertically between the scaled scroll limits.
 * Returning false leaves the event unconsumed.
 */
@Override
public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
		float velocityY) {
// Scroller works in screen pixels, so scrollY and the limits are scaled here. draw() converts back with
// toRealY.
scroller.fling(0, 	   IGT_GameActivity.scaleForScreen(scrollY), (int)velocityX, (int)velocityY,    
		   0,  
		   0, 
		   
		   IGT_GameActivity.scaleForScreen(scrollmin),
		   IGT_GameActivity.scaleForScreen(scrollmax));
		 
return false;
}

/**
 * Stops any running fling first, so the list does not move under the press.
 */
@Override
public void onLongPress(MotionEvent down) { if(!scroller.isFinished())scroller.forceFinished(true);
Point p=TouchGeometry.toGameCoords(w,h,down);
	int i;
	 for( i=0;i<levels ;i++){
		 if(GameData.readBoolean(mode, i, "SwipedFruits2v1.0.0_levellock")){ 
		 // Hit box is 72 wide and covers y+30 to y+102, about the button drawn at y+35 with height
		 // 64. Only levels whose stored lock flag is true are tested.
		 if(p.x >= levelBox[i].x && (p.x <= levelBox[i].x +72) &&p.y >= levelBox[i].y +30 && p.y<= levelBox[i].y + 102) {
		 // Code 4 is what handleTouch sends on ACTION_DOWN and 3 on ACTION_UP, so this pair
		 // replays a full press and release on the button.
		 levelBox[i].button.onTouch(p.x,p.y,4);
		 levelBox[i].button.onTouch(p.x,p.y,3);
	 }
		 }
		 } 
}

@Override
public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
		float distanceY) {
// distanceY is in screen pixels and positive when the finger moves up, so scrollY falls and the
// content moves up. draw clamps the result.
scrollY-=toRealY(distanceY);
return false;}

@Override
public boolean onSingleTapUp(MotionEvent e) {if(!scroller.isFinished())scroller.forceFinished(true);
	 Point p=TouchGeometry.toGameCoords(w,h,e);
		int i;
		 for( i=0;i<levels ;i++){
			 if(GameData.readBoolean(mode, i, "SwipedFruits2v1.0.0_levellock")){ 
			 if(p.x >= levelBox[i].x && (p.x <= levelBox[i].x +72) &&p.y >= levelBox[i].y +30 && p.y<= levelBox[i].y + 102) {
			 levelBox[i].button.onTouch(p.x,p.y,4);
			 levelBox[i].button.onTouch(p.x,p.y,3);
		 }
			 }
			 }
	 
	return true; 
}

@Override
public void onClick(SwipeButton button) {
	// While the lives panel, purchase panel or bonus is active, level clicks are ignored.
	if(GameView.showLivesPanel||GameView.showPurchasePanel||GameView.bonusActive)return;

	if(GameEngine.soundOn)
				GameView.playSound(0);

		GameView.showLivesPanel=false;
		
		 // When the value in store slot 0 is zero or less, the lives panel and its tweens are
		 // reset and the level does not start.
		 if(IGT_GameActivity.store.read(0,0, false)<=0){GameView.showLivesPanel=true;
		 GameView.panelTween.reset(false);
		 GameView.shopTween.reset(false);
		 return;}
		 
		 IGT_GameActivity.uiHandler.sendEmptyMessage(1);
		
		 GameEngine.sliceEffect.setActive(false);
		 GameEngine.setMode((GameEngine.getMode()));
		 // button.variant is the level index given when the button was built in loadMode.
		 GameEngine.setLevel(button.variant);
		 GameEngine.startLevel(true);
		
		 GameView.setMode(1);
		 GameEngine.setPhase(GameEngine.PLAYING);
}

	/**
	 * w and h are the screen size in pixels. They must be set before any touch or toRealY call,
	 * since toRealY divides by h.
	 */
	public void setViewSize(int widthm, int heightm) {
	w=widthm;h=heightm;
	}

	public void draw(Canvas canvas) {
		ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.modebg_hd, 0, 0, 320f, 480f, false);
		if(mloading)return;
		// The animated scroll to scrollY starts once and then the flag is cleared.
		if(reset){scroller.startScroll(0, 0, 0,CanvasPainter.scaleYInt(scrollY), 1600);reset=false;}
		if(scroller.computeScrollOffset()){scrollY=toRealY(scroller.getCurrY());}

			// scrollY is kept between scrollmin and scrollmax, both from fling and from drag.
			if(scrollY<scrollmin){scrollY=scrollmin;}
			else
				if(scrollY>scrollmax){scrollY=scrollmax;}

			float baseY=scrollY;
			int j,r1=0;
			// Button positions are worked out again every frame from baseY, so the hit tests in
			// the tap handlers always match what was drawn.
			for(int row=0;row<rows ;row++){
					j=0;
				r1=0;
				for(int k=rowStart[row];k<rowEnd[row];k++){	
					 if(k<0)return;
					 if(levelBox[k]==null)return;
					if(j>=3){r1+=1;j=0;
				}
					levelBox[k].x=35+(j)*90;
					levelBox[k].y=tops[row]+baseY+r1*100;
					levelBox[k].button.setBounds(levelBox[k].x,levelBox[k].y+35,72,64);
					j++;
				}
			
			// Panels entirely below y 480 or above y 0 are skipped, but their buttons were still
			// placed above.
			if(scrollY+tops[row]>=480f)continue;
			if((scrollY+tops[row]+heights[row])<=0)continue;
				NinePatchCache.drawNinePatch(canvas,R.drawable.patchmenu,R.drawable.patchmenuhd,10,baseY+tops[row],300,heights[row]);
				ScaledBitmapCache.drawBitmapFitted(canvas, R.drawable.mode_head_hd, 76, tops[row]+baseY-39, 168,42,true);
				CanvasPainter.labelFont.drawTextSized(canvas,160f,(int) (tops[row]+baseY-15), 15f, difficulties[row]);
	}	
			// Phase 0 to 1 takes 500 ms and shrinks the glow from 96 to 40 at the old position. At
			// phase 0.5 the size is 68.
			if(levelWon){
				float phase=unlock_count;
				if(phase<1){
					float size=(1-phase)*96f+40f*phase;
					unlock_count=phase+(GameView.frameTime-GameView.lastFrameTime)/500f;
					ScaledBitmapCache.drawBitmapAt(canvas,R.drawable.glow,transX+32, transY+baseY+64, size, size, true);
					if(unlock_count>=1)unlock_count=1;
				}else if(phase<2){
					// Phase 1 to 2 takes 1000 ms while the glow spins one full turn per phase
					// unit.
					float t=phase-1;
					if(firstInLine){
						// first level of a row: the glow leaves on the right and comes back on the left
						float glowX=(1-t)*transX+t*(posx+320);
						unlock_count=phase+(GameView.frameTime-GameView.lastFrameTime)/1000f;
						// Past x 308 the glow is drawn 300 units further left, on the target line.
						// Example: transX 215, posx 35, t 0.7 gives glowX 313 and cx 13.
						if(glowX<=308){
							canvas.save();
							float angle=unlock_count*360;
							float cx=glowX+32;
							canvas.rotate(angle,CanvasPainter.scaleXInt(cx), CanvasPainter.scaleYInt(transY+baseY+64));
							ScaledBitmapCache.drawBitmapAt(canvas,R.drawable.glow,cx, transY+baseY+64, 40, 40, true);
							canvas.restore();
						}else{
							canvas.save();
							float angle=unlock_count*360;
							float cx=glowX+32-332;
							canvas.rotate(angle,CanvasPainter.scaleXInt(cx), CanvasPainter.scaleYInt(posy+baseY+64));
							ScaledBitmapCache.drawBitmapAt(canvas,R.drawable.glow,cx, posy+baseY+64, 40, 40, true);
							canvas.restore();
						}
					}else{
						// Only x is interpolated, so the glow moves along the old level's line.
						float glowX=(1-t)*transX+t*posx;
						unlock_count=phase+(GameView.frameTime-GameView.lastFrameTime)/1000f;
						if(glowX<=308){
							canvas.save();
							float angle=unlock_count*360;
							float cx=glowX+32;
							canvas.rotate(angle,CanvasPainter.scaleXInt(cx), CanvasPainter.scaleYInt(transY+baseY+64));
							ScaledBitmapCache.drawBitmapAt(canvas,R.drawable.glow,cx, transY+baseY+64, 40, 40, true);
							canvas.restore();
						}
					}
					if(unlock_count>=2)unlock_count=2;
				}else if(phase<3){
					// Phase 2 to 3 takes 400 ms. The glow grows from 40 to 80 while a white disc
					// and a yellow ring of radius 20 to 60 fade out. At t 0.5, alpha is 127 and
					// radius 40.
					float t=phase-2;
					float fade=1-t;
					float size=fade*40f+80f*t;
					unlock_count=phase+(GameView.frameTime-GameView.lastFrameTime)/400f;
					ScaledBitmapCache.drawBitmapAt(canvas,R.drawable.glow,posx+32, posy+baseY+64, size, size, true);
					Paint paint=CanvasPainter.fillPaint;
					int alpha=(int)(255f*fade);
					paint.setColor(Color.argb(alpha,255,255,255));
					float cx=CanvasPainter.scaleXInt(posx+32);
					float cy=CanvasPainter.scaleYInt(posy+baseY+64);
					float radius=t*40f+20f;
					canvas.drawCircle(cx,cy,CanvasPainter.scaleXInt(radius),CanvasPainter.fillPaint);
					CanvasPainter.yellowStroke.setColor(Color.argb(alpha,255,255,0));
					canvas.drawCircle(CanvasPainter.scaleXInt(posx+32),CanvasPainter.scaleYInt(posy+baseY+64),CanvasPainter.scaleXInt(radius),CanvasPainter.yellowStroke);
					// When the flash ends, levelWon is cleared, and the idle pulse around the current
					// level is drawn from then on.
					if(unlock_count>=3){
						levelWon=false;
						transX=posx;
						transY=posy;
					}
				}
	}else
		{	
			// The idle glow pulses between sizes 64 and 96 around the current level.
			float pulse=(float) (Math.sin(Tween.advanceTimeX(400f))*16.0);
			float size=80f-pulse;
			ScaledBitmapCache.drawBitmapAt(canvas,R.drawable.glow,posx+30, posy+baseY+64, size, size, true);
	}	
	for(int i1=0;i1<levels;i1++){
		
		if(i1<0)return;
		 if(levelBox[i1]==null)return;
		
		// Only boxes between y -60 and 440 are drawn, keeping the drawing under the header and
		// footer bands.
		if(levelBox[i1].y>=-60&&levelBox[i1].y<=440){
		if(levelBox[i1].unlocked){
			if(levelBox[i1].stars>=0){
	// The top third of star_hd is the empty three-star strip. The filled part, from the middle
	// third, is drawn over it.
	ScaledBitmapCache.drawBitmapRegionAt(canvas,R.drawable.star_hd,levelBox[i1].x+7,levelBox[i1].y+108,60,20,0,0, 1f, 0.333f,true);
					outlineFont.drawText(canvas,""+levelBox[i1].score,levelBox[i1].x+38,levelBox[i1].y+106);
					// The filled star bar is stars*20+20 wide. For example, stars = 2 gives 60
					// units, the full three-star width.
					float starBarEnd=levelBox[i1].stars/3f+0.33333334f;
					ScaledBitmapCache.drawBitmapRegionAt(canvas,R.drawable.star_hd,levelBox[i1].x+7,levelBox[i1].y+108,(levelBox[i1].stars*20)+20,20,0,0.333f,starBarEnd,0.666f,true);
					levelBox[i1].button.drawCentered(canvas);
			}else
				if(levelBox[i1].stars<=0&& levelWon){
				// While the glow is still running, an unfinished unlocked level is drawn in
				// grayscale like a locked one.
				ScaledBitmapCache.drawBitmapWithPaint(canvas,modeIcon,36+levelBox[i1].x, (levelBox[i1].y+67),72,64,CanvasPainter.grayscalePaint);}
				else
			levelBox[i1].button.drawCentered(canvas);
		}else{
			ScaledBitmapCache.drawBitmapWithPaint(canvas,modeIcon,36+levelBox[i1].x,levelBox[i1].y+67,72,64,CanvasPainter.grayscalePaint);
		}
		// From level 100 on, the number is drawn with the smaller body font.
		if(i1<99){outlineFont.drawText(canvas,""+(i1+1), levelBox[i1].x+53, levelBox[i1].y+68);}
		else
		CanvasPainter.bodyFont.drawTextSizedColored(canvas, "" + (i1+1), levelBox[i1].x+54, 68+levelBox[i1].y, 12, -1);
		}
	}
		if(showUnlock){
			int alertY=unlock_alert_y;
			if(alertY+baseY>=-60&&alertY+baseY<=440)drawUnlockAlert(canvas,alertY+baseY);
		}
		int moreY=load_more_y;
		if(moreY+baseY>0&&moreY+baseY<=440){
			outlineFont.drawMultiline(canvas,"More levels will load\nhere after completing\nabove levels",160f,moreY+baseY,10f);
		}
		// Redraws the top 68 and bottom 64 units of the background over the scrolled list, so it
		// disappears under fixed bands. The mode title goes on top.
		ScaledBitmapCache.drawBitmapRegionAt(canvas,R.drawable.modebg_hd,0,0,320f,68f,0,0,1f,0.1416f,false);
		ScaledBitmapCache.drawBitmapRegionAt(canvas,R.drawable.modebg_hd,0,416f,320f,64f,0,0.864f,1f,1f,false);
		CanvasPainter.titleFont.drawText(canvas,modeNames[mode],160f,56f);
	}

	/**
	 * top is the on-screen y of the card. Mode 8 gets no message in either branch.
	 */
	private void drawUnlockAlert(Canvas canvas,float top){
		CanvasPainter.drawGradientCard(canvas,30f,top,260f,120f,5f,5f,Color.rgb(100,30,0),Color.rgb(120,35,0),Color.rgb(231,186,107));
		if(nextModeOpen==1){
			// Bounds are updated each frame, and handleTouch sends touches to this button.
			GameView.playNewModeButton.setBounds(103f,70f+top,115f,45f);
			GameView.playNewModeButton.drawCentered(canvas);
			switch(mode){
			case 0:CanvasPainter.bodyFont.drawMultilineSized(canvas,"Frozen Fruits mode is\nunlocked now",160f,top+35f,10f,20f,-256);break;
			case 1:CanvasPainter.bodyFont.drawMultilineSized(canvas,"Word Mania mode is\nunlocked now",160f,top+35f,10f,20f,-256);break;
			case 2:CanvasPainter.bodyFont.drawMultilineSized(canvas,"Fruit Mania mode is\nunlocked now",160f,top+35f,10f,20f,-256);break;
			case 3:CanvasPainter.bodyFont.drawMultilineSized(canvas,"Reveal It mode is\nunlocked now",160f,top+35f,10f,20f,-256);break;
			case 4:CanvasPainter.bodyFont.drawMultilineSized(canvas,"Bring It Down mode is\nunlocked now",160f,top+35f,10f,20f,-256);break;
			case 5:CanvasPainter.bodyFont.drawMultilineSized(canvas,"Freezing Fruits mode is\nunlocked now",160f,top+35f,10f,20f,-256);break;
			case 6:CanvasPainter.bodyFont.drawMultilineSized(canvas,"Reducing Fruits mode is\nunlocked now",160f,top+35f,10f,20f,-256);break;
			case 7:CanvasPainter.bodyFont.drawMultilineSized(canvas,"ScorePanic mode is\nunlocked now",160f,top+35f,10f,20f,-256);break;
			default:break;
			}
			return;
		}
		float textY=40f+top;
		outlineFont.drawMultiline(canvas,"Complete above levels\nto unlock Next Mode",160f,textY,10f);
		// wobblePhase keeps increasing between frames, so the name's text size swings by 1.5
		// around 20.
		float wobble=(float)(Math.sin(wobblePhase+=GameView.advanceTimeX(125f))*1.5);
		float nameY=textY+60f;
		switch(mode){
		case 0:CanvasPainter.bodyFont.drawTextSizedColored(canvas,"FROZEN FRUITS",160f,nameY,wobble+20f,Color.rgb(255,240,0));break;
		case 1:CanvasPainter.bodyFont.drawTextSizedColored(canvas,"WORD MANIA",160f,nameY,wobble+20f,Color.rgb(255,240,0));break;
		case 2:CanvasPainter.bodyFont.drawTextSizedColored(canvas,"FRUIT MANIA",160f,nameY,wobble+20f,Color.rgb(255,240,0));break;
		case 3:CanvasPainter.bodyFont.drawTextSizedColored(canvas,"REVEAL IT",160f,nameY,wobble+20f,Color.rgb(255,240,0));break;
		case 4:CanvasPainter.bodyFont.drawTextSizedColored(canvas,"BRING IT DOWN",160f,nameY,wobble+20f,Color.rgb(255,240,0));break;
		case 5:CanvasPainter.bodyFont.drawTextSizedColored(canvas,"FREEZING FRUITS",160f,nameY,wobble+20f,Color.rgb(255,240,0));break;
		case 6:CanvasPainter.bodyFont.drawTextSizedColored(canvas,"REDUCING FRUITS",160f,nameY,wobble+20f,Color.rgb(255,240,0));break;
		case 7:CanvasPainter.bodyFont.drawTextSizedColored(canvas,"SCORE PANIC",160f,nameY,wobble+20f,Color.rgb(255,240,0));break;
		default:break;
		}
	}

	/**
	 * Returns true without handling anything while an overlay panel is up. The gesture detector is
	 * created on first use.
	 */
	public boolean handleTouch(int x,int y,MotionEvent event){
		if(GameView.showLivesPanel||GameView.showPurchasePanel||GameView.bonusActive)return true;
		if(gestureDetector==null)gestureDetector=new GestureDetector(this);
		if(showUnlock&&nextModeOpen==1){ if(event.getAction()==MotionEvent.ACTION_DOWN)GameView.playNewModeButton.onTouch(x, y, 4);
		else
			if(event.getAction()==MotionEvent.ACTION_UP)GameView.playNewModeButton.onTouch(x, y, 3);
		}
		
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Converts screen pixels to the 480-unit game height. With h 960, 100 pixels become 50.
	 */
	public float toRealY(float y){
		return y/h*480f;
	}

	public void unloadImages(){
	
	ScaledBitmapCache.recycleBitmap(R.drawable.modebg_hd);
	ScaledBitmapCache.recycleBitmap(modeIcon);
	ScaledBitmapCache.recycleBitmap(R.drawable.star_hd);
	
	ScaledBitmapCache.recycleBitmap(R.drawable.mode_head_hd);
	ScaledBitmapCache.recycleBitmap(R.drawable.monkey_static);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}
}
