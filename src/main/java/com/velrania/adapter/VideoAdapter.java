/*
 * Feeds a list view of video thumbnails from VideoActivity.LoadVideo items, with row selection
 * kept as position strings the same way as the photo list. Items join through addPhoto. They leave
 * through deletePhoto, which also drops all selections, or through deleteVideo, which leaves
 * selections as they are. getView inflates or reuses a row, shows the item's bitmap or a black
 * placeholder when it has none, shows the flag icon, and toggles the check icon from the selection
 * list. Each mutator calls notifyDataSetChanged.
 */
package com.velrania.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velrania.R;
import com.velrania.activity.MyApplication;
import com.velrania.activity.VideoActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int screenHeight = MyApplication.height;
    private List<VideoActivity.LoadVideo> picList = new ArrayList<VideoActivity.LoadVideo>(); // 图片路径、文件夹名
    private List<VideoActivity.LoadVideo> picListV = new ArrayList<VideoActivity.LoadVideo>(); // 图片路径、文件夹名
    /**
     * Selected positions as decimal strings, e.g. "3" for row 3, matched in getView against "" +
     * position.
     */
    private List<String> picNumber = new ArrayList<String>(); // 图片序号

    @SuppressWarnings("deprecation")
    public VideoAdapter(Context mContext) {
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return picList.size();
    }
    @Override
    public String getItem(int position) {
        // Returns only the file name; getItemL returns the whole LoadVideo.
        return picList.get(position).getFileName();
    }
    public VideoActivity.LoadVideo getItemL(int position) {
        return picList.get(position);
    }

    public void addNumber(String position) {
        picNumber.add(position);
        notifyDataSetChanged();
    }
    public void addPhoto(VideoActivity.LoadVideo loadVideo) {
        picList.add(loadVideo);
        notifyDataSetChanged();
    }
    public void delNumber(String position) {
        // A String argument selects List.remove(Object), removing the first equal position string
        // rather than an index.
        picNumber.remove(position);
        notifyDataSetChanged();
    }
    public void clear() {
        // Removing the list from itself empties it.
        picNumber.removeAll(picNumber);
        notifyDataSetChanged();
    }
    public void deletePhoto(List<VideoActivity.LoadVideo> loadimgLs) {
        for (VideoActivity.LoadVideo img : loadimgLs) {
            if (picList.contains(img)) {
                picList.remove(img);
            }
        }
        // Selections are cleared because the stored positions would point at different rows after
        // items shift.
        picNumber.removeAll(picNumber);
        notifyDataSetChanged();
    }
    /**
     * Removes the given items by equality like deletePhoto but keeps picNumber, so selected
     * position strings stay unchanged even when rows move.
     */
    public void deleteVideo(List<VideoActivity.LoadVideo> loadimgLs) {
        for (VideoActivity.LoadVideo img : loadimgLs) {
            if (picList.contains(img)) {
                picList.remove(img);
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.imagelayout, null);
            viewHolder.snapshotImage = (ImageView) convertView.findViewById(R.id.snapshot_image);
            // Row height from screen height: a height of 1000 gives (650 - 20) / 2 = 315 pixels.
            viewHolder.snapshotImage.getLayoutParams().height = (int) ((screenHeight * 0.65 - (screenHeight * 0.60)/30) / 2);
            viewHolder.checkImage = (ImageView) convertView.findViewById(R.id.check_image);
            viewHolder.checkImage.setImageResource(R.drawable.selecticon);
            viewHolder.flagImage = (ImageView) convertView.findViewById(R.id.flag_image);
            // The flag icon is switched on once at inflation and never changed afterwards, so
            // every row shows it.
            viewHolder.flagImage.setVisibility(View.VISIBLE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null bitmap yields an empty image over a black background as a placeholder.
        if(picList.get(position).getBitmap() != null) {
            viewHolder.snapshotImage.setImageBitmap(picList.get(position).getBitmap());
            // A recycled view may still hold another row's black background.
            viewHolder.snapshotImage.setBackgroundColor(Color.TRANSPARENT);
        } else if(picList.get(position).getBitmap() == null){
            // A recycled view may still hold another row's thumbnail.
            viewHolder.snapshotImage.setImageDrawable(null);
            viewHolder.snapshotImage.setBackgroundColor(Color.BLACK);
        }
        // Both branches set visibility so a reused row does not keep the check state of another
        // position.
        if (picNumber.contains("" + position)) {
            viewHolder.checkImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkImage.setVisibility(View.GONE);
        }
        System.out.println("photoadapter");
        return convertView;
    }
    public static class ViewHolder {
        public ImageView snapshotImage;
        public ImageView checkImage;
        public ImageView flagImage;
    }
}
