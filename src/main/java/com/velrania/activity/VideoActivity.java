/*
 * Shows the videos found in the record directory as a grid and lets the user play, delete or
 * media-scan them. A background task lists the directory newest first, collects video paths and
 * decodes .jpg files, pairs each video with the .jpg of the same base name as its cover, and feeds
 * the pairs to the adapter in that order. A grid tap opens the player outside select mode and
 * toggles a mark inside it. The marks are kept in two parallel lists, one of adapter items and one
 * of video paths, which the delete and add-to-album dialogs consume and then empty.
 */
package com.velrania.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvevan.utils.FileManageSys;
import com.velrania.R;
import com.velrania.adapter.VideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class VideoActivity extends BaseActivity {
	private Button fileback,delete,select,add_album; 
	LoadVideo loadimg;
	private ImageView photoicon;
	private GridView grid;
	public  VideoAdapter saImageItems;
	RelativeLayout layout;
	/**
	 * Read once when the activity object is built; every size and margin in onCreate is a fraction
	 * of these two values.
	 */
	private int screenWidth = MyApplication.width;
	private int screenHeight = MyApplication.height;
	/**
	 * Kept so a new hint can cancel the one still on screen instead of queueing behind it.
	 */
	Toast toast;
	private String videoPath; 
	private boolean isSelect = false;
	/**
	 * selectFileLs and selectVideoLs are grown and shrunk together on each tap, so entry j of one
	 * belongs to entry j of the other; the add-to-album loop indexes selectVideoLs by
	 * selectFileLs's size on that basis.
	 */
	private List<LoadVideo> selectFileLs = new ArrayList<LoadVideo>(); 
	private List<LoadVideo> photolist = new ArrayList<LoadVideo>();		 
	/**
	 * Every video path in grid order, because the task publishes items in this same order; taps
	 * look a path up here by grid position.
	 */
	private List<String> videolist = new ArrayList<String>();		 
	private List<String> selectVideoLs = new ArrayList<String>();	
	String path = FileManageSys.get_record_path();	
	public static String cur_file;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filesphoto);
		fileback = (Button)findViewById(R.id.back);
		delete=(Button)findViewById(R.id.delete);
		select=(Button)findViewById(R.id.select);
		add_album=(Button)findViewById(R.id.add_album);
		photoicon=(ImageView)findViewById(R.id.photoicon);
		grid=(GridView)findViewById(R.id.photo_files_grid_view);  
    	select.setBackgroundResource(R.drawable.selectoff);
    	delete.setBackgroundResource(R.drawable.deleteoff);
 	   
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The integer division runs first, so with screenHeight 1005 the width is 100*1.4 = 140,
        // not 140.7.
        params.setMargins((int)(screenWidth*0.065),(int)(screenHeight*0.11),0,0);
        params.width=(int)(screenHeight/10*1.4);
        params.height=screenHeight/10;
        photoicon.setBackgroundResource(R.drawable.recordicon); 
        photoicon.setLayoutParams(params);
        
        
        RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);


        // Right-aligns the back button to 93.5% of the width: with a 1600x1000 screen it is 113
        // wide, 70 high and starts at 1496-113.82 = 1382.
        params1.setMargins((int)(screenWidth*0.935-screenHeight*0.07*1.626),(int)(screenHeight*0.13),0,0);
        params1.width=(int)(screenHeight*0.07*1.626);
        params1.height=(int)(screenHeight*0.07);
        fileback.setLayoutParams(params1);  
        
        
        RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Each button further left subtracts the widths to its right plus one button height of
        // gap; with 1600x1000, delete starts at 1382.18-70-163.01 ≈ 1149.
        params2.setMargins((int)(screenWidth*0.935-screenHeight*0.07*1.626-screenHeight*0.07-screenHeight*0.07*2.3287),(int)(screenHeight*0.13),0,0);
        params2.width=(int)(screenHeight*0.07*2.3287);
        params2.height=(int)(screenHeight*0.07);
        delete.setLayoutParams(params2); 
        
        RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        params3.setMargins((int)(screenWidth*0.935-screenHeight*0.07*1.626-screenHeight*0.07-screenHeight*0.07*2.3287-screenHeight*0.07-screenHeight*0.07*2.3287),(int)(screenHeight*0.13),0,0);
        params3.width=(int)(screenHeight*0.07*2.3287);
        params3.height=(int)(screenHeight*0.07);
        select.setLayoutParams(params3);

    	RelativeLayout.LayoutParams params5=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    	params5.setMargins((int)(screenWidth*0.935-screenHeight*0.07*1.626-screenHeight*0.07-screenHeight*0.07*2.3287-screenHeight*0.07-screenHeight*0.07*2.3287-screenHeight*0.07-screenHeight*0.07*3.5287),(int)(screenHeight*0.13),0,0);
        params5.width=(int)(screenHeight*0.07*3.5287);
        params5.height=(int)(screenHeight*0.07);
        add_album.setLayoutParams(params5); 
        
        
        RelativeLayout.LayoutParams params4=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params4.height=(int)(screenHeight*0.65);
        params4.width=(int)(screenWidth-screenWidth*0.065*2);
        // The grid starts 1.5 button heights below the button row (0.13h+0.105h) and spans the
        // width minus 6.5% on each side; its spacing is 2% of the height, 20 px at h = 1000.
        params4.setMargins((int)(screenWidth*0.065),(int)(screenHeight*0.13+screenHeight*0.07*1.5),0,0);
    	grid.setHorizontalSpacing((int)((screenHeight*0.6)/30));
    	grid.setVerticalSpacing((int)((screenHeight*0.6)/30));
        grid.setLayoutParams(params4);
        
        fileback.setOnClickListener(new BackListener());
        delete.setOnClickListener(new DeleteListener());
        select.setOnClickListener(new SelectListener());
        add_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Outside select mode this button does nothing.
				if(isSelect){
					if (selectFileLs.isEmpty()) { 
						if (toast == null) { 
							toast = Toast.makeText(VideoActivity.this, "Select Picture", Toast.LENGTH_SHORT); 
							toast.show(); 
						} else { 
							toast.cancel(); 
							toast = Toast.makeText(VideoActivity.this, "Select Picture", Toast.LENGTH_SHORT); 
							toast.show(); 
						} 
					} else { 
						AlertDialog.Builder ad = new AlertDialog.Builder(VideoActivity.this).setTitle("Tips");
						ad.setPositiveButton("add to album", new android.content.DialogInterface.OnClickListener() { 
							@Override 
							public void onClick(DialogInterface d, int i) {
								// Only the selected video paths are scanned; no file is changed,
								// and the selection and select mode are then reset.
								saImageItems.clear();
								for(int j=0;j<selectFileLs.size();j++){
									// selectVideoLs holds the marked videos; selectFileLs may hold their covers.
									updateGallery(selectVideoLs.get(j));
								}
								selectFileLs.clear();
								selectVideoLs.clear();
								isSelect = false;
								select.setBackgroundResource(R.drawable.selectoff); 
								if (saImageItems.getCount()==0) {
	            					delete.setEnabled(false);
            						select.setEnabled(false);
	            				}
							} 
						}).setNegativeButton("cancel", new android.content.DialogInterface.OnClickListener() {
							@Override 
							public void onClick(DialogInterface d, int i) {
							} 
						});
						ad.create().show();
					}
				 }
			}
		});
		// Progress updates reach the UI thread only after onCreate returns, so saImageItems is
		// assigned before the task's first addPhoto call.
		new AsyncLoadedImage().execute();
		saImageItems=new VideoAdapter(this);
		grid.setAdapter(saImageItems);
		
		// Toggle selection, or play the video
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				loadimg = saImageItems.getItemL(position);
				VideoAdapter.ViewHolder holder = (VideoAdapter.ViewHolder)view.getTag();
				// Relies on grid position matching the index in videolist.
				videoPath = videolist.get(position);
				if (isSelect){
					// LoadVideo keeps Object's equals, so contains and remove match only the same
					// instance the adapter returned.
					if (selectFileLs.contains(loadimg)) {
						holder.checkImage.setVisibility(View.GONE);
						saImageItems.delNumber(""+ position);  
						selectFileLs.remove(loadimg);
						selectVideoLs.remove(videoPath);
					}
					else{
						holder.checkImage.setVisibility(View.VISIBLE);
						saImageItems.addNumber(""+ position);
						selectFileLs.add(loadimg); 
						selectVideoLs.add(videoPath);
					}
				}
				else{
					// The path reaches the player only through the static cur_file; the intent
					// carries no extras.
					cur_file=videoPath;
					Intent intent=new Intent(VideoActivity.this, MyVideoPlayer.class);
					startActivity(intent);
					}
				}
			}
		);
    }
    
private AlertDialog.Builder setPositiveButton(AlertDialog.Builder ad) { 
		
		return ad.setPositiveButton("delete", new android.content.DialogInterface.OnClickListener() { 
			@Override 
			public void onClick(DialogInterface d, int i) {
				// The adapter is told to drop the selected items before their files are removed.
				saImageItems.deletePhoto(selectFileLs); 
				for (LoadVideo loadimg : selectFileLs) { 
					// The name is the paired cover .jpg, or the video path itself when no cover
					// was found; in that case the video is deleted here, and the later delete of
					// the same path returns false, which is ignored.
					File imageFile = new File(loadimg.getFileName()); 
					imageFile.delete();
					//实现删除效果及时更新 
					updateGallery(imageFile.getAbsolutePath()); 
				} 
				// Removing a list from itself empties it.
				selectFileLs.removeAll(selectFileLs);
				for (String img : selectVideoLs) { 
					// Drops the deleted paths so videolist loses the same entries the adapter was
					// asked to remove and later positions still line up.
					if(videolist.contains(img))videolist.remove(img);
				} 
				// selectVideoLs holds the video paths of the same selection, so the videos are deleted
				// here even when a thumbnail stood in above.
				for (String itemvideo : selectVideoLs) { 
					File videoFile = new File(itemvideo); 
					videoFile.delete();
					updateGallery(videoFile.getAbsolutePath()); 
				} 
				selectVideoLs.removeAll(selectVideoLs);
				isSelect = false;
				select.setBackgroundResource(R.drawable.selectoff); 
				delete.setBackgroundResource(R.drawable.deleteoff); 
				// With nothing left to show, select and delete are disabled.
				if (saImageItems.getCount()==0) {
					delete.setEnabled(false);
					select.setEnabled(false);
				} 
			} 
		}); 
	}

	private AlertDialog.Builder setNegativeButton(AlertDialog.Builder ad) { 
		return ad.setNegativeButton("cancel", new android.content.DialogInterface.OnClickListener() {
			@Override 
			public void onClick(DialogInterface d, int i) {
			} 
		}); 
	}
	private void updateGallery(String filename) 
	{ 
		// Scans asynchronously with no MIME types given; the completion callback is empty, so the
		// outcome is not used.
		MediaScannerConnection.scanFile(this, 
				new String[] { filename }, 
				null, 
				new MediaScannerConnection.OnScanCompletedListener() { 
					public void onScanCompleted(String path, Uri uri) {
					} 
				}); 
	}
	 
    /**
     * One grid item: a file path plus a decoded cover, with the bitmap null for a video that has
     * no matching .jpg.
     */
    public class LoadVideo{
    	private String fileName;
    	 
    	private Bitmap  bitmap;  
       	public LoadVideo() {
		}
    	
		public LoadVideo(String fileName, Bitmap bitmap) {
			super();
			this.fileName = fileName;
			this.bitmap = bitmap;
		}
		public String getFileName() {
			return fileName;
		}
		public void setFileName(String fileName) {
			this.fileName = fileName;
		}
		public Bitmap getBitmap() {
			return bitmap;
		}
		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
		/**
		 * Hash depends on fileName, so fileName must be set before the object is used in a
		 * hash-based collection.
		 */
		public int hashCode(){   //重写hashCode()方法
	          return getFileName().hashCode();
	       }
    }
    /**
     * Runs the directory scan off the UI thread, publishes one LoadVideo per video, and returns
     * true if at least one video was found.
     */
    class AsyncLoadedImage extends AsyncTask<Object,LoadVideo , Boolean> {
    	@Override
    	protected Boolean doInBackground(Object... params) {
    		boolean status = false;
    		File file = new File(path);
        	// A missing directory is created and reported as empty, which leads to the "No Video"
        	// hint.
        	if(!file.exists()){
        		file.mkdirs();
        		return false;
        	}
        	File[] files = file.listFiles();
    		if(files==null) return false;
    		// Orders by descending lastModified: f1 at 100 and f2 at 200 give diff 100, so 1,
    		// placing f2 first; comparing signs avoids casting a long difference to int.
    		Arrays.sort(files, new Comparator<File>() {
    			public int compare(File f1, File f2) {
    				long diff = f2.lastModified() - f1.lastModified();
    				if (diff > 0) {
    					return 1;
    				} else if (diff == 0) {
    					return 0;
    				} else {
    					return -1;
    				}
    			}
    		});
    		for (int i = 0; i < files.length; i++) {
    			if (!files[i].isFile()){
    				continue; 
    			}
    			String fileName = files[i].getName();
    			// Suffix checks are case-sensitive, so ".MP4" is not listed.
    			if (fileName.endsWith(".mp4") || fileName.endsWith(".mov") || fileName.endsWith(".avi")) {
    				String filepath = files[i].getAbsolutePath();
    				videolist.add(filepath);
    			}
    			if(fileName.endsWith(".jpg")){
    				String filepath = files[i].getAbsolutePath(); 
    				BitmapFactory.Options options = new BitmapFactory.Options();
    				// Decodes at half width and height, a quarter of the pixels: 1280x720 becomes
    				// 640x360; files that fail to decode are skipped.
    				options.inSampleSize = 2;
    				Bitmap bitmap = BitmapFactory.decodeFile(filepath,options);
    				if(bitmap != null){
    					LoadVideo loadImage = new LoadVideo(filepath,bitmap); 
    					photolist.add(loadImage); 
    				}
    			}
    		}
    		for(String itemv:videolist){
    			
    			// Strips a dot and three letters, the length of every accepted suffix:
    			// "/rec/a.mp4" and "/rec/a.jpg" both become "/rec/a" and pair up.
    			String itemvname = itemv.substring(0, itemv.length()-4);
    			LoadVideo itemptrue = new LoadVideo(itemv, null);
    			
    			// Linear search per video; the first matching cover wins, and with none the item
    			// keeps the video path and a null bitmap.
    			for(LoadVideo itemp:photolist){
    				String itempname = itemp.getFileName().substring(0, itemp.getFileName().length()-4);
    				if(itemvname.equals(itempname)){
    					itemptrue = itemp;
    					break;
    				}  				
    			}
    			publishProgress(itemptrue);
    			status = true;
    		}
			return status;
    		
    	}
    	@Override 
		public void onProgressUpdate(LoadVideo... value){ 
			for (LoadVideo loadVideo : value) { 
				saImageItems.addPhoto(loadVideo);
			} 
		}
    	@Override 
		protected void onPostExecute(Boolean result) { 
			// False means the directory was new, unreadable, or held no video; select and delete
			// are then disabled.
			if (!result) {
				Toast.makeText(VideoActivity.this,"No Video" ,Toast.LENGTH_SHORT).show();
			
				select.setEnabled(false);
				delete.setEnabled(false);
			}
		}
    }
	class BackListener implements View.OnClickListener
	{
		@Override
		public void onClick(View arg0) {
			VideoActivity.this.finish();
			// Must follow finish() directly for the exit animation to apply.
			VideoActivity.this.overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_down);
		}
		
	}
	class SelectListener implements View.OnClickListener
	{
	
		@Override
		public void onClick(View arg0) {
			if (!isSelect) {
				isSelect = true;
				select.setBackgroundResource(R.drawable.selectoff_press);
				delete.setBackgroundResource(R.drawable.deleteoff);
			}
			else{
				isSelect = false;
				select.setBackgroundResource(R.drawable.selectoff);
				delete.setBackgroundResource(R.drawable.deleteoff);
				// Leaving select mode clears the adapter's marks and empties both selection lists;
				// both branches reset the delete icon.
				saImageItems.clear();
				selectFileLs.removeAll(selectFileLs);
				selectVideoLs.removeAll(selectVideoLs);
			}
		
		}
		
	}
	class DeleteListener implements View.OnClickListener
	{
		@Override
		public void onClick(View arg0) {
			if (isSelect) { 
				if (selectFileLs.isEmpty()) { 
					if (toast == null) { 
						toast = Toast.makeText(VideoActivity.this, "Select Video", Toast.LENGTH_SHORT); 
						toast.show(); 
					} else { 
						toast.cancel(); 
						toast = Toast.makeText(VideoActivity.this, "Select Video", Toast.LENGTH_SHORT); 
						toast.show(); 
					}                                             
				} else { 
					AlertDialog.Builder ad = new AlertDialog.Builder(VideoActivity.this).setTitle("Tips"); 
					// The builder's setters change it in place, so the helper's return value can
					// be ignored before the negative button is added and the dialog shown.
					setPositiveButton(ad); 
					setNegativeButton(ad).create().show(); 
				}  
			} 
		}
		
	}
}
