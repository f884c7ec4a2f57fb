/*
 * Turns accelerometer tilt into joystick channel values and ball positions for the slider views
 * held by NewStartActivity. startGravity sets the shared gravitytof flag and registers for
 * accelerometer events. Each event maps the two tilt axes through a dead zone and a linear band
 * onto 0–255 values and a ball offset, writes them into the AirSld statics, and in mode 1 redraws
 * the ball. Leaving the 64–128 band while the turn-up option is on cancels that option and resets
 * it after 200 ms. endGravity unregisters, returns the channels to 128 and recentres the ball.
 */
package com.velrania.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.widget.Toast;

import com.velrania.R;
import com.velrania.activity.NewStartActivity;
import com.velrania.activity.StartActivity;

public class Accelerate implements SensorEventListener {
    private SensorManager mSensorManager;
    private Sensor asensor;
    private int aile, elev;
    private int MAX_ANGLE;
    private float size;
    /**
     * These copy the activities' static references when the object is built, so a view assigned to
     * them later is not picked up here.
     */
    AirSld show1 = StartActivity.show1;
    AirSld show2 = StartActivity.show2;
    AirSld shownew1 = NewStartActivity.show1;
    AirSld shownew2 = NewStartActivity.show2;
    boolean outOfRange;

    public Accelerate(Context context) {
        mSensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        // 获得加速度传感器
        asensor = mSensorManager
                .getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
        if (asensor == null) {
            Toast.makeText(context, "No sensor, can not control!",
                    Toast.LENGTH_LONG).show();
        }
        // Tilt in m/s² at which a channel saturates; readings strictly between -1 and 1 count as
        // level.
        MAX_ANGLE = 5;
        aile = 128;
        elev = 128;
        // Side length of the pad, used with shownew1.radius to find the ball's centred top-left
        // offset.
        size = NewStartActivity.size;
    }

    /**
     * 开启重力加速度选择
     */
    public void startGravity() {
    	  // gravitytof is static in AirSld, so setting it through shownew2 makes every AirSld
    	  // ignore touches in modes 1 and 3.
    	  shownew2.gravitytof = true;
        mSensorManager.registerListener(this, asensor,
                SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * 关闭重力加速度选择
     */
    public void endGravity() {
        // The unregister only happens while gravity is on, so a second call skips it.
        if (shownew2.gravitytof)
            mSensorManager.unregisterListener(this);
        // These are AirSld statics, so the reset reaches every slider.
        shownew2.elev = 128;
        shownew2.aile = 128;
        shownew2.rudd = 128;
        if (shownew2.mode == 1) {
            shownew2.currentY = (size - shownew1.radius) / 2;
            shownew2.currentX = (size - shownew1.radius) / 2;
            shownew2.postInvalidate();
        }
        shownew2.gravitytof = false;
    }

    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        int sensor = event.sensor.getType();
        switch (sensor) {
        	 
            case Sensor.TYPE_ACCELEROMETER: {
                float fba = values[0];// 摇杆上下值
                float lra = values[1];// 摇杆左右值
                // Starts at the centred offset; the branches below scale it from 0 at full tilt
                // one way to twice this at full tilt the other way.
                float x = (size-shownew1.radius) / 2;
                float y = (size-shownew1.radius) / 2;

                if (lra < -MAX_ANGLE) {
                    x = 0;
                    aile = 0;
                }
                else if (lra <= -1 && lra >= -MAX_ANGLE) {
                    // At lra = -3, aile = 128*2/4 = 64 and x is half of centre.
                    x = x * (MAX_ANGLE + lra) / (MAX_ANGLE - 1);
                    aile = (int) (128 * (MAX_ANGLE + lra) / (MAX_ANGLE - 1));
                }
                else if (-1 < lra && lra < 1) {
                    aile = 128;
                }
                else if (lra >= 1&& lra <= MAX_ANGLE) {
                    // At lra = 3, x becomes 1.5 times centre and aile = 127*2/4 + 128 = 191 after
                    // truncation.
                    x = x * (lra - 1) / (MAX_ANGLE - 1) + x;
                    aile = (int) (127 * (lra - 1) / (MAX_ANGLE - 1) + 128);
                }
                else if (lra > MAX_ANGLE) {
                    x = 2 * x;
                    aile = 255;
                }

                // This axis is inverted: a negative reading puts the ball at the top and drives
                // elev up, as a touch at the top does in AirSld.
                if (fba < -MAX_ANGLE) {
                    y = 0;
                    elev = 255;
                }
                else if (fba <= -1 && fba >= -MAX_ANGLE) {
                    y = y * (MAX_ANGLE + fba) / (MAX_ANGLE - 1);
                    // At fba = -3, elev = 127*(-2)/(-4) + 128 = 191; at -1 it is 128 and at -5 it
                    // is 255, matching the neighbouring branches.
                    elev = (int) (127 * (1 + fba) / (1 - MAX_ANGLE) + 128);
                }
                else if (-1 < fba && fba < 1) {
                    y = (size - shownew1.radius) / 2;
                    elev = 128;
                }
                else if (fba >= 1&& fba <= MAX_ANGLE) {
                    y = y * (fba - 1) / (MAX_ANGLE - 1) + y;
                    // At fba = 3, elev = 128*(-2)/4 + 128 = 64, falling to 0 at 5.
                    elev = (int) (128 * (1 - fba) / (MAX_ANGLE - 1) + 128);
                }
                else if (fba > MAX_ANGLE) {
                    y = 2 * y;
                    elev = 0;
                }
                shownew2.elev = elev;
                // In selectmode 1 the left-right tilt feeds rudd instead of aile. Any other
                // selectmode leaves outOfRange at its previous value.
                if (NewStartActivity.selectmode == 2) {
                    shownew2.aile = aile;
                    if (shownew2.elev > 128 || shownew2.elev < 64|| shownew2.aile > 128 || shownew2.aile < 64) {
        				outOfRange = true;
        			} else {
        				outOfRange = false;
        			}
                    }
                else if (NewStartActivity.selectmode == 1) {
                    shownew2.rudd = aile;
                    if (shownew2.elev >128 || shownew2.elev < 64|| shownew2.rudd > 128 || shownew2.rudd < 64) {
        				outOfRange = true;
        			} else {
        				outOfRange = false;
        			}
                }
                // isTimeout blocks repeat handling until the delayed reset below has run, so the
                // cancel happens once per excursion.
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

        			// new Handler() binds to the main thread's looper, where sensor events arrive
        			// when no Handler is given at registration, so the runnable can update the
        			// image.
        			new Handler().postDelayed(r, 200);
      		  }  

                // Only mode 1 shows tilt as ball movement; other modes update channels without
                // redrawing.
                if (shownew2.mode == 1) {
                    shownew2.currentX = x;
                    shownew2.currentY = y;
                    shownew2.postInvalidate();
                }
                break;
            }
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
