/*
 * Home screen. ButterKnife fills the view fields, all permissions are requested and the views are
 * sized against a 1325x745 design grid. Each creation resets two shared preference values,
 * mThroSelect to 1 and mRemote to false, and these are exposed through static fields. The start
 * button reveals a chooser overlay whose two buttons store the chosen mode in mRemote before
 * opening NewStartActivity. Every onResume starts LogicWiFi playback if camera permission is
 * granted and creates the media folders if storage permission is granted; onDestroy stops
 * playback.
 */
package com.velrania.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.utils.FileManageSys;
import com.zenvevan.utils.PermissionUtil;
import com.velrania.R;

import java.io.File;

/**
 * 首页
 */

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * MainActivity_ViewBinding assigns these package-visible fields by name, so renaming one means
     * changing it there as well.
     */
    @BindView(R.id.main_vido)
    ImageView main_vido;
    @BindView(R.id.main_start)
    ImageView main_start;
    @BindView(R.id.main_help)
    ImageView main_help;
    @BindView(R.id.choose_control)
    TextView choose_control;
    @BindView(R.id.remote_mode_btn)
    TextView remote_mode_btn;
    @BindView(R.id.photo_mode_btn)
    TextView photo_mode_btn;
    @BindView(R.id.choose_popup_root)
    LinearLayout choose_popup_root;
    @BindView(R.id.choose_layout)
    RelativeLayout choose_layout;

    /**
     * Static and assigned in onCreate, so it stays null until the first MainActivity has been
     * created.
     */
    public static SharedPreferences mMiddleThroPreferen;
    private static final String KEY_DISTINGUISH_ACTIVITY = "dis_activity";

    public static SharedPreferences mRemotePreferen;
    private static final String REMOTE = "remote_select";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before initLayout, which dereferences every bound view.
        ButterKnife.bind(this);
        PermissionUtil.getInstance().requestAll(this);
        initLayout();

        mMiddleThroPreferen = getSharedPreferences(KEY_DISTINGUISH_ACTIVITY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mMiddleThroPreferen.edit();
        // Written on every creation, so values stored in earlier sessions are overwritten. commit
        // writes synchronously before returning.
        editor.putInt("mThroSelect", 1);
        editor.commit();

        mRemotePreferen = getSharedPreferences(REMOTE, Context.MODE_PRIVATE);
        SharedPreferences.Editor mRemoteEd = mRemotePreferen.edit();
        mRemoteEd.putBoolean("mRemote", false);
        mRemoteEd.commit();
    }

    private void initLayout() {
        RelativeLayout.LayoutParams mMainVideLp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The value is multiplied before dividing because 65/1325 alone would be 0 in integer
        // arithmetic. For width 1280: 1280*65/1325 = 62; for height 720: 720*45/745 = 43.
        mMainVideLp.width = (MyApplication.width * 65) / 1325;
        mMainVideLp.height = (MyApplication.height * 45) / 745;
        mMainVideLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mMainVideLp.leftMargin = (MyApplication.width * 155) / 1325;
        mMainVideLp.bottomMargin = (MyApplication.height * 125) / 745;
        main_vido.setLayoutParams(mMainVideLp);

        RelativeLayout.LayoutParams mMainStartLp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mMainStartLp.width = (MyApplication.width * 325) / 1325;
        mMainStartLp.height = (MyApplication.height * 95) / 745;
        mMainStartLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mMainStartLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mMainStartLp.bottomMargin = (MyApplication.height * 105) / 745;
        main_start.setLayoutParams(mMainStartLp);

        RelativeLayout.LayoutParams mMainHelpLp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mMainHelpLp.width = (MyApplication.width * 80) / 1325;
        mMainHelpLp.height = (MyApplication.height * 30) / 745;
        mMainHelpLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mMainHelpLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mMainHelpLp.rightMargin = (MyApplication.width * 165) / 1325;
        mMainHelpLp.bottomMargin = (MyApplication.height * 130) / 745;
        main_help.setLayoutParams(mMainHelpLp);

        /**选择窗口根布局**/
        RelativeLayout.LayoutParams mChooseLayoutLp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The chooser box takes 500/1325 of the width and 300/745 of the height, for example
        // 483x289 on a 1280x720 screen.
        mChooseLayoutLp.width = (MyApplication.width * 500) / 1325;
        mChooseLayoutLp.height = (MyApplication.height * 300) / 745;
        mChooseLayoutLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        choose_popup_root.setLayoutParams(mChooseLayoutLp);

        main_vido.setOnClickListener(this);
        main_start.setOnClickListener(this);
        main_help.setOnClickListener(this);
        remote_mode_btn.setOnClickListener(this);
        photo_mode_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // choose_control has no listener, so only the five registered views reach this switch.
        switch (v.getId()) {
            case R.id.main_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.photo_mode_btn:
                // Photo mode stores false and remote mode stores true. The value is committed
                // before NewStartActivity starts, and the overlay is hidden so it is gone when the
                // user returns.
                mRemotePreferen.edit().putBoolean("mRemote", false).commit();
                startActivity(new Intent(this, NewStartActivity.class));
                choose_layout.setVisibility(View.GONE);
                break;
            case R.id.remote_mode_btn:
                mRemotePreferen.edit().putBoolean("mRemote", true).commit();
                startActivity(new Intent(this, NewStartActivity.class));
                choose_layout.setVisibility(View.GONE);
                break;
            case R.id.main_start:
                showChoosePopupWinds();
                break;
            case R.id.main_vido:
                startActivity(new Intent(this, VideoActivity.class));
                break;
        }
    }

    /**
     * 选择窗口
     */
    private void showChoosePopupWinds() {
        choose_layout.setVisibility(View.VISIBLE);
        // A touch that reaches choose_layout itself hides the overlay. Returning true consumes the
        // touch so the home buttons underneath do not react.
        choose_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                choose_layout.setVisibility(View.GONE);
                return true;
            }
        });
    }


    private LogicWiFi logicWiFi;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so StartPlay(0, 0) is called again on each return while camera
        // permission is granted.
        if (PermissionUtil.getInstance().requestCamera(this)) {
            initWiFi();
        }
        if (PermissionUtil.getInstance().requestSD(this)) {
            creatFiles();
        }
    }

    private void initWiFi() {
        logicWiFi = LogicWiFi.getInstance();
        logicWiFi.StartPlay(0, 0);
    }

    /*创建文件夹*/
    private void creatFiles() {
        // Each of the four folders (snapshots, recordings and both SD download folders) is created
        // with any missing parent directories only if it is absent.
        File photofolder = new File(FileManageSys.get_snapshot_path()); // 打开某个文件夹(照片快照)
        File videofolder = new File(FileManageSys.get_record_path()); // 打开某个文件夹(录像视频)
        File sdDownloadPhotofolder = new File(FileManageSys.SDDOWNLOAD_DCIM_PATH);
        File sdDownloadVideofolder = new File(FileManageSys.SDDOWNLOAD_VIDEO_PATH);
        if (!photofolder.exists()) photofolder.mkdirs();
        if (!videofolder.exists()) videofolder.mkdirs();
        if (!sdDownloadPhotofolder.exists()) sdDownloadPhotofolder.mkdirs();
        if (!sdDownloadVideofolder.exists()) sdDownloadVideofolder.mkdirs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // logicWiFi stays null if camera permission was never granted in any onResume, so StopPlay
        // would have no instance to call.
        if (logicWiFi != null) {
            logicWiFi.StopPlay();
        }
    }
}
