/*
 * Wires MainActivity's view fields in the ButterKnife pattern. The constructor finds each view by
 * id under the root view, checks its type and stores it in the activity's field. unbind clears
 * every field and refuses a second call.
 */
package com.velrania.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrania.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The window's decor view is the root of everything set by setContentView, so every id in
        // activity_main can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
        // quoted field name identifies the field in that error.
        target.main_vido = Utils.findRequiredViewAsType(source, R.id.main_vido, "field 'main_vido'", ImageView.class);
        target.main_start = Utils.findRequiredViewAsType(source, R.id.main_start, "field 'main_start'", ImageView.class);
        target.main_help = Utils.findRequiredViewAsType(source, R.id.main_help, "field 'main_help'", ImageView.class);
        target.choose_control = Utils.findRequiredViewAsType(source, R.id.choose_control, "field 'choose_control'", TextView.class);
        target.remote_mode_btn = Utils.findRequiredViewAsType(source, R.id.remote_mode_btn, "field 'remote_mode_btn'", TextView.class);
        target.photo_mode_btn = Utils.findRequiredViewAsType(source, R.id.photo_mode_btn, "field 'photo_mode_btn'", TextView.class);
        target.choose_popup_root = Utils.findRequiredViewAsType(source, R.id.choose_popup_root, "field 'choose_popup_root'", LinearLayout.class);
        target.choose_layout = Utils.findRequiredViewAsType(source, R.id.choose_layout,"field 'choose_layout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // target is cleared before the fields, so a second unbind finds null and throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.main_vido = null;
        target.main_start =  null;
        target.main_help =  null;
        target.choose_control = null;
        target.remote_mode_btn = null;
        target.photo_mode_btn = null;
        target.choose_popup_root=null;
        target.choose_layout =null;
    }
}
