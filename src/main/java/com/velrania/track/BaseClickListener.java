/*
 * Gives a click listener whose onClick does nothing, for subclasses to override.
 */
package com.velrania.track;

import android.view.View;

/**
 * 空实现的OnClickListener基类
 */
public class BaseClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
