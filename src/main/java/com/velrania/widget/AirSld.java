/*
 * Draws a joystick pad whose ball follows touch and turns its position into two of four shared
 * 0–255 channels chosen by mode. Touch events record the point and post numbered messages to a
 * private HandlerThread, which places the ball, recomputes channels, or recentres on release; the
 * UI handler only swaps the head image. The channels and gravitytof are static, so every instance
 * and Accelerate read and write the same values. A timer started on each press on the ball watches
 * for throttle held at 0 and clears the head option after six ticks. exitSld stops the looper and
 * timer.
 */
package com.velrania.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velrania.R;
import com.velrania.activity.MyApplication;
import com.velrania.activity.NewStartActivity;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ClickableViewAccessibility")
public class AirSld extends View {
    /**
     * Set by Accelerate; while true, modes 1 and 3 ignore touch so tilt alone moves the ball.
     */
    public static boolean gravitytof = false;
    private int screenHeight = MyApplication.height;
    /**
     * Ball bitmap side in pixels, an eighth of the screen height.
     */
    public int radius;
    public float airsize;
    public float currentX;
    public float currentY;
    /**
     * With height 800 (radius 100, airsize 400) these are leftEdge 50, stopLeft 150, stopRight 250
     * and rightEdge 350; the same four bounds serve both axes.
     */
    private float leftEdge;
    private float stopLeft;
    private float stopRight;
    private float rightEdge;
    /**
     * In that example throttleTop is 50 and throttleBottom 350, and throttleFloor 300 marks where
     * throttle is forced to 0.
     */
    private float throttleTop;
    private float throttleBottom;
    private float throttleFloor;
    private Bitmap bubble;
    private Bitmap circleBitmap;
    
    /**
     * Zone flags set by move() on the looper thread and read by the channel methods straight
     * after, on that same thread.
     */
    private boolean top;
    private boolean strightY;
    private boolean bottom;
    private boolean stopY;
    private boolean leftmax;
    private boolean stopX;
    private boolean strightX;
    private boolean rightmax;
    private boolean throtop;
    private boolean thromidle;
    private boolean throbottom;
    /**
     * Written on the UI thread and read by the looper when it handles a message, so each message
     * uses the newest point, not the one at send time.
     */
    private float x;
    private float y;
    private boolean isPressPoint = false;
    private boolean outOfRange = false;
    public static int elev = 128;
    public static int aile = 128;
    public static int thro = 128;
    public static int rudd = 128;
    public static Timer mTimer;
    public int mode;
    
    /**
     * Consecutive timer ticks seen with thro at 0.
     */
    int pressCount;
    
    public AirSld(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.sliderbg);
        radius = screenHeight/8;
        airsize = screenHeight /2;
        currentX = (airsize - radius) / 2;
        currentY = (airsize - radius) / 2;
        leftEdge = radius/2;//摇杆移动的上限
        stopLeft = airsize/2-radius/2;
        stopRight = airsize/2+radius/2;
        rightEdge = airsize-radius/2;//摇杆移动的下限
        throttleTop= radius/2;
        throttleBottom= airsize-radius/2;
        throttleFloor = airsize-radius;
        bubble = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.bubble);
        circleBitmap = ThumbnailUtils.extractThumbnail(bubble, radius, radius);
        HandlerThread handlerThread = new HandlerThread("" + System.currentTimeMillis());
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        // Messages 1–3 run placement, drag and release off the UI thread, which is why those paths
        // redraw with postInvalidate; 4 quits the looper after any messages queued before it.
        SldLoop = new Handler(looper) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                            placeBall(x,y);
                        break;
                    case 2:
                            move();
                        break;
                    case 3:
                            up();
                        break;
                    case 4:
                        getLooper().quit();
                        break;
                }
            }
        };
        // Static, so building another slider also recentres the channels shared by every other
        // instance and Accelerate.
        elev = 128;
        aile = 128;
        thro = 128;
        rudd = 128;
        
        // Created on the constructing thread, so the timer thread can change the head image
        // through it.
        RefreshUi = new Handler() {
            public void handleMessage(Message msg1) {
            	
            	switch (msg1.what) {
				  case 10:
					  NewStartActivity.head.setImageResource(R.drawable.head_off);
					  break;
            	 
            	}
            }
            };
            
        // Static: each new instance replaces the timer that the next press and exitSld cancel.
        mTimer = new Timer();
    }
    Handler RefreshUi;
    private Handler SldLoop = null;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(circleBitmap, currentX, currentY, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        y = event.getY();
        x = event.getX();
        // The event is still consumed by returning true, but ignored so the accelerometer drives
        // the ball.
        if ((mode==1 || mode==3) && gravitytof) {

        } else {
            try {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The press test uses the ball's square bounds from its top-left offset.
                        if (y >= currentY && y <= currentY + radius
                                && x >= currentX && x <= currentX + radius) {
                            // 判断x和y是否在指定区域以内
                        isPressPoint = true;
                       SldLoop.sendEmptyMessage(1);
                       // A cancelled Timer cannot take new tasks, so a fresh one replaces it.
                       // Release does not cancel it; it runs until the next press or exitSld.
                       mTimer.cancel();
						mTimer = new Timer();
		
						// Ticks at once and then every second; with thro at 0 and the head option
						// on, the sixth straight tick, about five seconds in, clears the option
						// and posts message 10. Any tick with thro above 0 restarts the count.
						mTimer.schedule(new TimerTask() {
							@Override
							public void run() {
							if(thro == 0 &&NewStartActivity.headbool){
								pressCount++;
								if(pressCount == 6){
									NewStartActivity.headbool = false;
									NewStartActivity.Data7_7head = 0;
									RefreshUi.sendEmptyMessage(10);
									pressCount = 0;
								}
							}
							else{
								pressCount=0;
				                  }
							}
						}, 0, 1000);
						if(NewStartActivity.turnupbool){
			      				  
				      				  NewStartActivity.StopTurnupTimer();
				      			  }
                        }
                        else
                    	    isPressPoint = false;
                        // Outside the else, so every down moves the ball toward the touch point,
                        // and a press on the ball sends message 1 twice.
                        SldLoop.sendEmptyMessage(1);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (isPressPoint) {
                            SldLoop.sendEmptyMessage(2);
                            /******** 范围 ************/
                			if (elev > 128 || elev < 64||aile > 128 || aile < 64) {
                				outOfRange = true;
                			} else {
                				outOfRange = false;
                			}
                			// Same turn-up cancel as in Accelerate: stop the timer now, then after
                			// 200 ms clear isTimeout and the rollover value and show the off
                			// image.
                			if(NewStartActivity.turnupbool &&outOfRange && NewStartActivity.isTimeout == false){
                				  
                				  if(NewStartActivity.turnupbool){
                					  
                					  NewStartActivity.StopTurnupTimer();
                				  }
                        			NewStartActivity.turnupbool = false;
                        			NewStartActivity.isTimeout=true;
                        			 Runnable r = new Runnable(){
                          				public void run() {
                          					NewStartActivity.isTimeout = false;
                          					NewStartActivity.Data4_6rollover =0;
                                    		 	NewStartActivity.turnup.setImageResource(R.drawable.turnup_off);
                          				}
                          			};

                          			new Handler().postDelayed(r, 200);
                			  }  
                        }
                        // Sent whether or not the press began on the ball, so any drag moves the
                        // ball and updates channels.
                        SldLoop.sendEmptyMessage(2);
                        break;

                    case MotionEvent.ACTION_UP:
		    			    // Release restarts the turn-up timer that a press on the ball stopped.
		    			    if(NewStartActivity.turnupbool){
			    				 NewStartActivity.StartTurnupTimer();
		    			    }
                        SldLoop.sendEmptyMessage(3);
                        System.out.println("up");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
    /**
     * Centres the ball on (x, y), or, when that point lies farther than r from the pad centre, on
     * the circle of radius r in the same direction. With airsize 400 and radius 100, r is 150; a
     * touch at (500, 200) is 300 away, scales to (350, 200) and sets currentX to 300.
     */
    public void placeBall(float x,float y){

        float jx, jy, yx, yy, cx, cy, r, x0,y0,x1,y1;
        jx = x;//触摸点x坐标
        jy = y;//出摸点y坐标
        yx = airsize/2;//摇杆图片圆心x坐标
        yy = airsize/2;//摇杆图片圆心y坐标
        r = (airsize-radius)/2;//触摸范围半径
        double a = Math.sqrt((jx - yx) * (jx - yx) + (jy - yy) * (jy - yy));
        if (a < r) {
            currentX = x-radius/2;
            currentY = y-radius/2;
        } else {
            a=Math.sqrt((jx - yx) * (jx - yx) + (jy - yy) * (jy - yy));//触摸点到摇杆圆心的距离
            x0=jx-yx;
            // y0 flips the screen axis and cy flips it back, so the direction is kept.
            y0=yy-jy;
            x1=(float) (r*x0/a);
            y1=(float) (r*y0/a);
            cx =  yx+x1;//当前摇杆球圆心x坐标
            cy =  yy-y1;//当前摇杆球圆心y坐标

            currentX = cx-radius/2;
            currentY = cy-radius/2;
        }
        postInvalidate();
    }
    /**
     * Flags use the raw touch point, not the clamped ball, so dragging past the pad saturates the
     * channel. Where flags overlap, the later assignment in each channel method wins.
     */
    private void move() {
        placeBall(x,y);
        top = y<= leftEdge;
        strightY = y >= leftEdge && y <= rightEdge;
        bottom = y>=rightEdge;
        stopY = y >= stopLeft && y <= stopRight;
        leftmax = x <=leftEdge;
        strightX = x >= leftEdge && x <= rightEdge;
        rightmax = x >=rightEdge;
        stopX = x >= stopLeft && x <= stopRight;
        throtop = y<= throttleTop;
        thromidle = y >= throttleTop && y <= throttleBottom;
        throbottom = y>=throttleFloor;

        // Other mode values move the ball but change no channel.
        if (mode == 1) {
            ELEV ();AILE();
        }else if (mode == 2) {
            THRO();RUDD();
        }else if (mode == 3) {
            ELEV();RUDD();
        }else if (mode == 4) {
            THRO();AILE();
        }
    }

    /**
     * Only the two channels this mode drives go back to 128; the others keep their values.
     */
    private void up() {

        if (mode == 1) {
            elev = 128; aile=128;
        }else if (mode == 2) {
            rudd=128; thro = 128;
        }else if (mode == 3) {
            elev = 128; rudd=128;
        }else if (mode == 4) {
            thro = 128; aile=128;
        }
        currentX = (airsize- radius) / 2;
        currentY = (airsize - radius) / 2;
        postInvalidate();
    }

    /**
     * Linear from 255 at leftEdge to 0 at rightEdge, with 128 across the centre band; with the
     * example bounds y = 100 gives round(255*250/300) = 213.
     */
    public void ELEV() {
        if (top)       {elev=255;}
        if (strightY)  {elev= Math.round(255 * (y - rightEdge) / (leftEdge - rightEdge));}
        if (stopY)     {elev=128;}
        if (bottom)    {elev=0;}
    }

    /**
     * Same as ELEV on x but rising left to right; x = 300 gives 213.
     */
    public void AILE() {
        if (leftmax)     {aile=0;}
        if (strightX)    {aile= Math.round(255* (x - leftEdge) / (rightEdge - leftEdge));}
        if (stopX)       {aile=128;}
        if (rightmax)    {aile= 255;}
    }

    /**
     * Falls from 255 at the top to 0 with no centre band; y = 200 gives round(127.5) = 128, and
     * from throttleFloor down it is 0, so y = 320 gives 0 rather than 26.
     */
    public void THRO() {
        if (throtop)     {thro=255;}
        if (thromidle)   {thro= Math.round(255* (throttleBottom - y) / (throttleBottom - throttleTop));}
        if (throbottom)  {thro=0;}
    }

    /**
     * After the linear map, any value strictly between 64 and 192 snaps to 128, a wider dead band
     * than AILE: x = 120 gives 60 and stays, x = 130 gives 68 and becomes 128.
     */
    public void RUDD() {
        if (leftmax)     {rudd=0;}
        if (strightX)    {rudd= Math.round(255*(x - leftEdge) / (rightEdge - leftEdge));}
        if(rudd>64&&rudd<192)
        	   {rudd=128;}
        if (rightmax)    {rudd=255;}
    	
    }

    /**
     * After this the looper and the head timer are gone and the slider no longer moves.
     */
    public void exitSld() {
        // Quit is queued behind pending messages, so earlier placements still run.
        SldLoop.sendEmptyMessage(4);
        mTimer.cancel();
 
    }
}
