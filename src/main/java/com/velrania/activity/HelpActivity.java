/*
 * Builds the help screen in code, with a single ImageView as the whole content view.
 */
package com.velrania.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.velrania.R;

/**
 * The help screen: one picture filling the screen.
 */
public class HelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView help = new ImageView(this);
        // FIT_XY scales width and height separately, so the picture fills any screen but may look
        // stretched.
        help.setScaleType(ImageView.ScaleType.FIT_XY);
        help.setImageResource(R.drawable.help);
        setContentView(help);
    }
}
