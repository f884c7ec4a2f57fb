/*
 * Records a finger stroke, draws it as a chain of quadratic curves, then moves
 * NewStartActivity.trackball along the recorded points one segment at a time. onTouchEvent stores
 * the coordinates and hands them to touchDown, touchMove or touchUp, which extend mPath and
 * positionlist. count always equals the number of recorded points. On release with at least three
 * points, touchUp places the ball on the first point and posts message 291. Its handler animates
 * one segment, writes AirSld.aile and AirSld.elev from that segment's direction, and posts the
 * next segment when the animation ends. endAnimer and initballp are static and share mPath,
 * animatorSet and animend across instances.
 */
package com.velrania.track;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.velrania.activity.MyApplication;
import com.velrania.activity.NewStartActivity;
import com.velrania.widget.AirSld;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
public class DrawingWithBezier extends View {

    private List<Point> positionlist = new ArrayList<Point>();
    private int balldp = 16;
    private int ballsizedp = 30;
    // Minimum move along either axis, in pixels, before touchMove records a new point.
    private static final float TOUCH_TOLERANCE = 20;
    private final Paint mGesturePaint = new Paint();
    // Set when a flight starts and cleared by endAnimer; the end listener chains the next segment
    // only while it is true.
    public static boolean animend;
    private float x, y;
    private float preX, preY;
    private Point currentPoint;
    public static Path mPath = new Path();
    // Static so endAnimer can stop the running segment; the handler replaces it for every segment.
    static AnimatorSet animatorSet = new AnimatorSet();
    public int count;
    private float distancetime;
    // Index in positionlist where the current segment starts; the segment runs to pathIndex + 1.
    private int pathIndex = 0;
    private static int screenWidth = MyApplication.width;
    private static int screenHeight = MyApplication.height;
    // Seconds the ball takes to cross one screen width; touchDown turns this into Translate_Speed
    // in pixels per millisecond.
    public static double Translate_Time = 4.6; //飞行路径时间
    private double Translate_Speed;
    public static float ballsizepx;

    public DrawingWithBezier(Context context) {
        super(context);
    }
    public DrawingWithBezier(Context context, AttributeSet attrs) {
        super(context, attrs);
        //支持连续的绘图渲染
        mGesturePaint.setAntiAlias(true);
        //支持防抖动
        mGesturePaint.setDither(true);
        //绘制线性
        mGesturePaint.setStyle(Paint.Style.STROKE);
        //绘制颜色
        mGesturePaint.setColor(Color.BLACK);
        //绘制宽度
        mGesturePaint.setStrokeWidth(balldp);
        //屏幕密度
        float density = getResources().getDisplayMetrics().density;
        // Half the ball size in pixels, used to center the ball on a point. 30 / 2 is integer
        // division, so at density 2 this is 15 * 2 + 0.5 = 30.5.
        ballpx = ballsizedp / 2 * density + 0.5f;
        // Full ball size in pixels, e.g. 60.5 at density 2; initballp uses it to park the ball by
        // the bottom-right corner.
        ballsizepx = ballsizedp * density + 0.5f;
    }

    private float ballpx;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message animates one segment; 291 is the code that both touchUp and the end
            // listener send.
            if (msg.what == 291) {
            animatorSet = new AnimatorSet();
                // With fewer than three recorded points, no segment is animated.
                if (count >= 3) {
                    //////*********************************得到点的位置****************************************///
                    Point current = positionlist.get(pathIndex);
                    Point nextPoint = positionlist.get(pathIndex + 1);
                    ////////得到两点之间的距离差和总距离//////////////
                    final float distancex = nextPoint.x - current.x;
                    final float distancey = nextPoint.y - current.y;
                    float distance = (float) Math.sqrt(distancex * distancex + distancey * distancey);
                    //机器飞行时间
                    distancetime = (int) (distance / Translate_Speed);

                    // Maps the horizontal share of the segment around 128, and moves within 6 px
                    // count as none. For a 100 px segment going 100 px right, 127 * 1 * 0.8 + 128
                    // = 229.6, stored as 229. Going 100 px left gives 128 - 102.4 = 25.6, stored
                    // as 25. The inner checks cap the ratio at 1.
                    if(distancex > 6){
                        if(distancex > distance){
                            AirSld.aile = (int) (127 * distance / distance * 0.8 + 128);
                        } else {
                            AirSld.aile = (int) (127 * distancex / distance * 0.8 + 128);
                        }
                    }else if(distancex < -6){
                        if(distancex < - distance){
                            AirSld.aile = (int) (128 + 128 * -distance / distance * 0.8);
                        } else {
                            AirSld.aile = (int) (128 + 128 * distancex / distance * 0.8);
                        }
                    }else{
                        AirSld.aile = 128;
                    }

                    // Maps the vertical share the opposite way, since screen y grows downward. For
                    // a 100 px segment going 100 px down, 128 - 102.4 is stored as 25; going 100
                    // px up gives 229.
                    if(distancey > 6){
                        if(distancey > distance){
                            AirSld.elev = (int) (128 - 128 * distance / distance * 0.8);
                        } else {
                            AirSld.elev = (int) (128 - 128 * distancey / distance * 0.8);
                        }
                    }else if(distancey < -6){
                        if(distancey < - distance){
                            AirSld.elev = (int) (-127 * -distance / distance * 0.8 + 128);
                        } else {
                            AirSld.elev = (int) (-127 * distancey / distance * 0.8 + 128);
                        }
                    }else{
                        AirSld.elev = 128;
                    }
                    // Start and end values are offset by ballpx so the ball's center follows the
                    // points.
                    ObjectAnimator newanimatorx = ObjectAnimator.ofFloat(
                            NewStartActivity.trackball, "translationX",
                            current.x - ballpx, nextPoint.x - ballpx);
                    ObjectAnimator newanimatory = ObjectAnimator.ofFloat(
                            NewStartActivity.trackball, "translationY",
                            current.y - ballpx, nextPoint.y - ballpx);
                    animatorSet.playTogether(newanimatorx, newanimatory);
                    animatorSet.setDuration((long) (Math.abs(distancetime)));
                    animatorSet.setInterpolator(new LinearInterpolator());
                    animatorSet.start();
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // endAnimer clears animend before ending the set, so the
                            // onAnimationEnd that this triggers stops here instead of chaining.
                            if (animend == true) {
                                // pathIndex == count - 2 means the last segment, from point count
                                // - 2 to count - 1, has finished; the ball is then reset and
                                // hidden.
                                if (pathIndex == count - 2) {
                                    initballp();
                                } else {
                                    pathIndex++;
                                    handler.sendEmptyMessage(291);
                                }
                            }
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                    });
                }
            }
        }
    };

    //触屏事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are stored in fields before dispatch because the touch helpers read x and y,
        // not the event.
        x = event.getX();
        y = event.getY();
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch stops any running flight and clears the previous stroke before
                    // the new one starts.
                    endAnimer();
                    touchDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                    touchUp(event);
                    break;
                default:
                    break;
            }
            // Redraws after every event so the stroke grows as the finger moves.
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true keeps move and up events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制路径
        canvas.drawPath(mPath, mGesturePaint);
    }

    private void touchDown(MotionEvent event) {
        // 将绘图的初始位置设定到(x, y)坐标
        mPath.moveTo(x, y);

        preX = x;
        preY = y;
        // Restarts the point list with just the starting point, so count matches positionlist's
        // size again.
        count = 1;
        positionlist.clear();
        currentPoint = new Point();
        currentPoint.set((int) x, (int) y);
        positionlist.add(currentPoint);
        pathIndex = 0;
        // Recomputed on each touch from the current Translate_Time.
        Translate_Speed = screenWidth / (Translate_Time * 1000);
    }

    private void touchMove(MotionEvent event) {
        // Points closer than 20 px on both axes are skipped, which limits how many segments the
        // ball flies.
        float dx = Math.abs(x - preX);
        float dy = Math.abs(y - preY);
        // The previous point becomes the control point and the midpoint becomes the curve's end:
        // from (0, 0) to (40, 10), the curve ends at (20, 5).
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // 在绘制过程中，采用曲线进行连接，比折线更加流畅
            // 计算控制点的坐标
            float cX = (x + preX) / 2;
            float cY = (y + preY) / 2;
            //二次曲线
            mPath.quadTo(preX, preY, cX, cY);
            //将终点坐标作为下一次绘图的初始坐标
            preX = x;
            preY = y;
            // positionlist gets the raw touch point, not the curve midpoint, so the ball flies
            // straight between touch samples.
            currentPoint = new Point();
            currentPoint.x = (int)x;
            currentPoint.y = (int)y;
            positionlist.add(currentPoint);
            count++;
        }
    }
    public void touchUp(MotionEvent event) {
        // Closes the stroke with a curve to the exact lift point.
        mPath.quadTo(preX, preY, x, y);
        currentPoint = new Point();
        currentPoint.set((int) x, (int) y);
        positionlist.add(currentPoint);
        count++;

        // count reaches 3 only if touchMove recorded at least one point, so a tap without movement
        // starts no flight.
        if (count >= 3) {
            NewStartActivity.trackball.setVisibility(View.VISIBLE);
            NewStartActivity.trackball.setX(positionlist.get(0).x - ballpx);
            NewStartActivity.trackball.setY(positionlist.get(0).y - ballpx);
            animend = true;
            handler.sendEmptyMessage(291);
        }
        System.out.println("count = " + count);
    }

    // Stops the flight and clears the drawn stroke.
    public static void endAnimer() {
        animend = false;
        //停止动画
        animatorSet.end();
        // Resets the ball and control values, since the end listener skips that once animend is
        // false.
        initballp();
        mPath.reset();
    }

    // Sets both AirSld values to 128, parks the ball by the bottom-right corner and hides it.
    public static void initballp() {
        AirSld.elev = 128;
        AirSld.aile = 128;
        NewStartActivity.trackball.setX(screenWidth - ballsizepx);
        NewStartActivity.trackball.setY(screenHeight - ballsizepx);
        NewStartActivity.trackball.setVisibility(View.GONE);
    }
}
