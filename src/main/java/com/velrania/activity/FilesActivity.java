/*
 * Builds the files screen entirely in code on a RelativeLayout: a photo tile, a video tile, a
 * count label over each tile and a back button, all sized from the landscape screen size in
 * MyApplication. The tiles open PhotoActivity or VideoActivity, and the back button finishes this
 * screen. Every onStart recounts both folders, so the labels are current after returning from
 * either list. The snapshot count also deletes empty .jpg files it finds.
 */
package com.velrania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvevan.utils.FileManageSys;
import com.velrania.R;

import java.io.File;

public class FilesActivity extends BaseActivity {
    /**
     * Read when the activity is constructed, so MyApplication.onCreate must already have stored
     * the sizes. X is the longer screen side and Y the shorter.
     */
    private int X = MyApplication.width;//屏幕宽
    private int Y = MyApplication.height;//屏幕高
    ImageView photoButton;
    ImageView videoButton;
    TextView snapshotSizeText;
    TextView recordSizeText;
    Button backButton;
    RelativeLayout layout;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        layout = new RelativeLayout(this);
        layout.setBackgroundResource(R.drawable.filesbg);
        setContentView(layout);
        /*创建camera按钮 */
        photoButton = new ImageView(this);
        RelativeLayout.LayoutParams layoutParamsphoto = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top margin (Y - 0.266Y) / 2 centres the tile vertically. With X=1280 and Y=720: height
        // 191, width 260, left margin 576 - 253.95 = 322 and top 264, so the tile ends near 45% of
        // the width.
        layoutParamsphoto.setMargins((int)(X*0.45-Y*0.266*1.326),(int)(Y*0.734/2),0,0);
        layoutParamsphoto.width = (int) (Y*0.266*1.3626);
        layoutParamsphoto.height = (int) (Y*0.266);
        photoButton.setBackgroundResource(R.drawable.filesphoto_bg);
        photoButton.setLayoutParams(layoutParamsphoto);
        /*创建record按钮 */
        videoButton = new ImageView(this);
        RelativeLayout.LayoutParams layoutParamsvideo = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The video tile starts at 55% of the width (704 for X=1280), mirroring the photo tile
        // across the centre.
        layoutParamsvideo.setMargins((int)(X*0.55),(int)(Y*0.734/2),0,0);
        layoutParamsvideo.width = (int) (Y*0.266*1.3626);
        layoutParamsvideo.height = (int) (Y*0.266);
        videoButton.setBackgroundResource(R.drawable.filesrecord_bg);
        videoButton.setLayoutParams(layoutParamsvideo);
        /*创建快照数量 */
        snapshotSizeText = new TextView(this);
        RelativeLayout.LayoutParams layoutParamssnapshotSize = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label sits 0.678 of the tile span from the photo tile's left edge and 0.54 of the
        // tile height below its top. For Y=720 the text is about 30.6px and the label is 61px
        // wide, at left 494 and top 367.
        layoutParamssnapshotSize.setMargins((int)(X*0.45-Y*0.266*1.326*0.322),(int)(Y*0.734/2+Y*0.266*0.54),0,0);
        layoutParamssnapshotSize.width = (int) (Y*0.266*0.16*2.0);
        snapshotSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Y*0.266*0.16));
        snapshotSizeText.setGravity(Gravity.CENTER);
        snapshotSizeText.setTextColor(getResources().getColor(R.color.white));
        snapshotSizeText.setLayoutParams(layoutParamssnapshotSize);

        /*创建录像数量 */
        recordSizeText = new TextView(this);
        RelativeLayout.LayoutParams layoutParamsrecordSize = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // X*0.55 + 0.678 of the span puts this label at the same relative spot on the video tile
        // as the snapshot label on the photo tile.
        layoutParamsrecordSize.setMargins((int)(X*0.55+Y*0.266*1.326*0.678),(int)(Y*0.734/2+Y*0.266*0.54),0,0);
        layoutParamsrecordSize.width = (int) (Y*0.266*0.16*2);
        recordSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Y*0.266*0.16));
        recordSizeText.setGravity(Gravity.CENTER);
        recordSizeText.setTextColor(getResources().getColor(R.color.white));
        recordSizeText.setLayoutParams(layoutParamsrecordSize);

        /*创建退出按钮 */
        backButton = new Button(this);
        RelativeLayout.LayoutParams layoutParamsback = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin subtracts the button width so its right edge lands at 93.5% of the screen
        // width. The button keeps a 1.626:1 aspect ratio.
        layoutParamsback.setMargins((int)(X*0.935-Y*0.070*1.626),(int)(Y*0.13),0,0);
        layoutParamsback.width = (int) (Y*0.070*1.626);
        layoutParamsback.height = (int) (Y*0.070);
        backButton.setBackgroundResource(R.drawable.fileback_bg);
        backButton.setLayoutParams(layoutParamsback);
        layout.addView(photoButton);
        layout.addView(videoButton);
        layout.addView(snapshotSizeText);
        layout.addView(recordSizeText);
        // The labels are added after the tiles, so they are drawn on top of them.
        layout.addView(backButton);
        photoButton.setOnClickListener(new PhotoListener());
        videoButton.setOnClickListener(new VideoListener());
        backButton.setOnClickListener(new BackListener());
    }
    /*退出监听 */
    class BackListener implements View.OnClickListener{
        public void onClick(View v){
            FilesActivity.this.finish();
            // Called right after finish, so this pair replaces the default exit animation.
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);

        }
    }
    /*照片文件夹监听 */
    class PhotoListener implements View.OnClickListener{
        public void onClick(View v){
            Intent intent = new Intent();
            intent.setClass(FilesActivity.this, PhotoActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
        }
    }
    /*录像文件夹监听 */
    class VideoListener implements View.OnClickListener{
        public void onClick(View v){
            Intent intent = new Intent();
            intent.setClass(FilesActivity.this, VideoActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
        }
    }
    /* 监听生命周期 */
    @Override
    protected void onStart(){
        super.onStart();
        // Concatenating with an empty string turns the long count into text.
        snapshotSizeText.setText(""+get_snapshot_size());
        recordSizeText.setText(""+get_record_size());
    }

    public long get_snapshot_size () {
        File folder = new File(FileManageSys.get_snapshot_path()); // 打开某个文件夹
        long lenth = 0;
        // Creating the folder first means a missing folder counts as 0.
        if(!folder.exists()) folder.mkdirs();
        String[] files = folder.list(); // 遍历
        // list() returns null when the path cannot be listed as a directory.
        if (files == null) {
            lenth = 0;
        }
        else {
            for(int i = 0; i < files.length; i++) {
                if(files[i].endsWith(".jpg"))
                    ++lenth;
            }
            // Deletes zero-length .jpg files and lowers the count by one for each.
            File[] list = folder.listFiles();
            // Empty .jpg files were already counted by the first loop. For example, five .jpg
            // names with two empty files returns 3.
            for(int j = 0;j<list.length;j++) {
                try {
                    if (list[j].length() == 0 && list[j].getName().endsWith(".jpg")) {
                        list[j].delete();
                        --lenth;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return lenth;
    }
    /* 获取录象文件夹中文件的数目*/
    public long get_record_size () {
        File folder = new File(FileManageSys.get_record_path()); // 打开某个文件夹
        long lenth = 0;
        if(!folder.exists()) folder.mkdirs();
        String[] files = folder.list(); // 遍历
        if (files == null) {
            lenth = 0;
        }
        else {
            // The extension test is case-sensitive, so names such as ".MP4" are not counted.
            // Unlike snapshots, empty files here are neither removed nor subtracted.
            for(int i = 0; i < files.length; i++)
                if(files[i].endsWith(".mp4") || files[i].endsWith(".mov") || files[i].endsWith(".avi"))
                    ++lenth;
        }
        return lenth;
    }
}
