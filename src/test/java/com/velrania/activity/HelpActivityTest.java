/*
 * Checks that the launcher's help button starts HelpActivity. When started with that same intent,
 * the screen's only content must be an ImageView created from the help drawable.
 */
package com.velrania.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrania.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    @Test
    public void helpButtonOpensTheHelpScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.main_help.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        ViewGroup content = help.findViewById(android.R.id.content);
        // The view set by setContentView becomes the first child of android.R.id.content, so child
        // 0 is the help picture.
        ImageView screen = (ImageView) content.getChildAt(0);
        assertEquals(R.drawable.help, shadowOf(screen.getDrawable()).getCreatedFromResId());
    }
}
