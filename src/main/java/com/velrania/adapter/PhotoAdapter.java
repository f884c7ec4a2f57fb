/*
 * Feeds a list view of image thumbnails from PhotoActivity.LoadImage items and tracks which rows
 * are selected. Items are appended with addPhoto and removed with deletePhoto. The selection is a
 * separate list of row positions stored as strings. addNumber, delNumber and clear edit that list,
 * and getView reads it to show or hide each row's check icon. Every mutator calls
 * notifyDataSetChanged so the view redraws.
 */
package com.velrania.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velrania.R;
import com.velrania.activity.MyApplication;
import com.velrania.activity.PhotoActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Instantiatable")
public class PhotoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PhotoActivity.LoadImage> picList = new ArrayList<PhotoActivity.LoadImage>(); // 图片路径、文件夹名
    /**
     * Selected positions as decimal strings, e.g. row 3 is stored as "3". getView tests membership
     * with the same "" + position format.
     */
    private List<String> picNumber = new ArrayList<String>(); // 图片序号
    private int screenHeight = MyApplication.height;

    @SuppressWarnings("deprecation")
    public PhotoAdapter(Context mContext) {
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return picList.size();
    }
    @Override
    public String getItem(int position) {
        // Returns only the item's file name rather than the LoadImage itself; getItemL gives the
        // whole item.
        return picList.get(position).getFileName();
    }
    public PhotoActivity.LoadImage getItemL(int position) {
        return picList.get(position);
    }
    public void addPhoto(PhotoActivity.LoadImage loadImage) {
        picList.add(loadImage);
        notifyDataSetChanged();
    }
    public void addNumber(String position) {
        picNumber.add(position);
        notifyDataSetChanged();
    }
    public void delNumber(String position) {
        // Passing a String picks List.remove(Object), so this removes the first matching position
        // string, not the entry at an index.
        picNumber.remove(position);
        notifyDataSetChanged();
    }
    public void clear() {
        // Removing the list from itself empties it, dropping every selection.
        picNumber.removeAll(picNumber);
        notifyDataSetChanged();
    }
    public void deletePhoto(List<PhotoActivity.LoadImage> loadimgLs) {
        for (PhotoActivity.LoadImage img : loadimgLs) {
            if (picList.contains(img)) {
                picList.remove(img);
            }
        }
        // Selections are cleared because stored positions would name different rows once items
        // have shifted.
        picNumber.removeAll(picNumber);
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
        // A new row is inflated and its views cached in the tag only when no recycled view is
        // offered; otherwise the cached holder is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.imagelayout, null);
            viewHolder.snapshotImage = (ImageView) convertView.findViewById(R.id.snapshot_image);
            viewHolder.checkImage = (ImageView) convertView.findViewById(R.id.check_image);
            // Row height derived from screen height: for a height of 1000 this is (650 - 600 / 30)
            // / 2 = (650 - 20) / 2 = 315 pixels.
            viewHolder.snapshotImage.getLayoutParams().height = (int) ((screenHeight * 0.65 - (screenHeight * 0.60)/30) / 2);
            viewHolder.checkImage.setImageResource(R.drawable.selecticon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.snapshotImage.setImageBitmap(picList.get(position).getBitmap());
        // Both branches set visibility, so a recycled row never keeps the check icon of its
        // previous position.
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
    }
}
