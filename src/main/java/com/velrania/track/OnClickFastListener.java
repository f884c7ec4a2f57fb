package com.velrania.track;

import android.view.View;

/**
 * 防暴力点击OnclickListener
 */
public abstract class OnClickFastListener extends BaseClickListener {
    /**
     * 延时时间
     */
    private long DELAY_TIME = 900;
    /**
     * 最后点击时间
     */
    private static long lastClickTime;

    /***
     * 判断是否是快速重复点击
     * @return true表示快速重复点击
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // lastClickTime is static, so one window is shared by every instance: an accepted click on
        // any view blocks the others. A timeD of 0 or less counts as a new click.
        if (0 < timeD && timeD < DELAY_TIME) {
            return true;
        }
        // Only accepted clicks update the time, so repeated taps do not extend the window.
        lastClickTime = time;
        return false;
    }

    /***
     * 点击方法
     * @param v view
     */
    @Override
    public void onClick(View v) {
        if (!isFastDoubleClick()) {
            onFastClick(v);
        }
    }

    /***
     * 抽象方法
     *
     * @param v view
     */
    public abstract void onFastClick(View v);

    /***
     * 设置延时时间
     * @param delay_time 延时时间
     * @return OnClickFastListener OnClickFastListener
     */
    public OnClickFastListener setDelayTime(long delay_time) {
        // Changes only this instance's window and returns this for chaining.
        this.DELAY_TIME = delay_time;
        return this;
    }
}
