/*
 * Shows the .jpg screenshots from the snapshot directory in a grid and lets the user view, delete
 * or media-scan them. A background task lists the files newest first, decodes each at reduced size
 * and hands it to the PhotoAdapter on the main thread. Tapping a cell opens an external viewer, or
 * in selection mode toggles the cell in selectFileLs and in the adapter's number marks. The delete
 * and add-to-album buttons act only in selection mode on selectFileLs, then reset isSelect and the
 * select button. All sizes and margins come from the screen width and height.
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
import com.velrania.adapter.PhotoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

//To show all screenshots
public class PhotoActivity extends BaseActivity {

	/**
	 * Read once when the activity object is built; every size and margin in initLayout is a
	 * fraction of these two values.
	 */
	private int screenWidth = MyApplication.width;
	private int screenHeight = MyApplication.height;

	/**
	 * Back, delete, select and add-album form one right-aligned row whose height unit is 7% of the
	 * screen height.
	 */
	private Button fileback, delete, select, add_album;
	// directory for storing screen shots
	String path = FileManageSys.get_snapshot_path();
	
	/**
	 * While true, grid taps build a selection instead of opening a viewer, and the delete and
	 * add-album buttons act on that selection.
	 */
	private boolean isSelect = false;// tag of if to select photos or not
	private ImageView photoicon;
	/**
	 * contains and remove use equals, which LoadImage leaves as identity, so a tap matches the
	 * exact instance returned by getItemL.
	 */
	private List<LoadImage> selectFileLs = new ArrayList<LoadImage>();
	public PhotoAdapter saImageItems;
	private GridView grid;

	RelativeLayout layout;
	/**
	 * The item from the most recent grid tap, shared by the item click listener.
	 */
	LoadImage loadimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filesphoto);
		initLayout();
	}

	private void initLayout() {
		fileback = (Button) findViewById(R.id.back);
		delete = (Button) findViewById(R.id.delete);
		select = (Button) findViewById(R.id.select);
		add_album=(Button) findViewById(R.id.add_album);
		photoicon = (ImageView) findViewById(R.id.photoicon);
		grid = (GridView) findViewById(R.id.photo_files_grid_view);
		select.setBackgroundResource(R.drawable.selectoff);
		delete.setBackgroundResource(R.drawable.deleteoff);

		RelativeLayout.LayoutParams params_photoicon = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The icon is 1.4 times as wide as tall, and its height is screenHeight/10 with integer
		// division, so 725 gives a height of 72.
		params_photoicon.setMargins((int) (screenWidth * 0.065),
				(int) (screenHeight * 0.11), 0, 0);
		params_photoicon.width = (int) ((screenHeight / 10) * 1.4);
		params_photoicon.height = (int) (screenHeight / 10);
		photoicon.setBackgroundResource(R.drawable.photoicon);
		photoicon.setLayoutParams(params_photoicon);

		RelativeLayout.LayoutParams layoutParams_back = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The back button's right edge sits at 93.5% of the width. With a 1280×720 screen the unit
		// u is 50.4, the width is 81.95 and the left margin is 1196.8 − 81.95 = 1114.
		layoutParams_back.setMargins((int) (screenWidth * 0.935 - ((0.07 * screenHeight) * 1.626)),
				(int) (screenHeight * 0.13), 0, 0);
		layoutParams_back.width =(int) ((0.07 *  screenHeight)* 1.626);
		layoutParams_back.height =(int) (0.07 * screenHeight);
		fileback.setLayoutParams(layoutParams_back);

		RelativeLayout.LayoutParams layoutParams_delete = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Each button to the left leaves a one-unit gap. Here delete's left edge is 1196.8 − 81.95
		// − 50.4 − 117.37 ≈ 947 for 1280×720, so it ends about 50 px before back.
		layoutParams_delete.setMargins((int) (screenWidth * 0.935
				- (0.07 * screenHeight) * 1.626
				- (0.07 * screenHeight)- (0.07 * screenHeight)*2.3287),
				(int) (screenHeight * 0.13), 0, 0);
		layoutParams_delete.width = (int) ((0.07 *  screenHeight)*2.3287) ;
		layoutParams_delete.height = (int) (0.07 * screenHeight);
		delete.setLayoutParams(layoutParams_delete);

		RelativeLayout.LayoutParams layoutParams_select = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Same pattern: subtract the widths and one-unit gaps of every button to the right, then
		// this button's own width.
		layoutParams_select.setMargins(
				(int) (screenWidth * 0.935
						- (0.07 * screenHeight) * 1.626
						- (0.07 * screenHeight)
						- (0.07 * screenHeight)*2.3287
						- (0.07 * screenHeight)
						- (0.07 * screenHeight)*2.3287),
				(int) (screenHeight * 0.13), 0, 0);
		layoutParams_select.width = (int)((0.07 *  screenHeight)*2.3287) ;
		layoutParams_select.height = (int) (0.07 * screenHeight);
		select.setLayoutParams(layoutParams_select);
		
		RelativeLayout.LayoutParams layoutParams_add_album = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_add_album.setMargins(
				(int) (screenWidth * 0.935
						- (0.07 * screenHeight) * 1.626
						- (0.07 * screenHeight)
						- (0.07 * screenHeight)*2.3287
						- (0.07 * screenHeight)
						- (0.07 * screenHeight)*2.3287
						- (0.07 * screenHeight)
						- (0.07 * screenHeight)*3.5287),
				(int) (screenHeight * 0.13), 0, 0);
		layoutParams_add_album.width =(int)((0.07 *  screenHeight)*3.5287) ;
		layoutParams_add_album.height = (int) (0.07 * screenHeight);
		add_album.setLayoutParams(layoutParams_add_album);

		RelativeLayout.LayoutParams gvLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		gvLayoutParams.height = (int) (0.65 * screenHeight);
		gvLayoutParams.width = (int) (screenWidth-(screenWidth*0.065*2));
		// The grid starts half a unit below the button row, which begins at 13% of the height and
		// is one unit tall. It spans the width minus a 6.5% margin on each side.
		gvLayoutParams.setMargins((int) (screenWidth * 0.065),
				(int) (screenHeight * 0.13 + (screenHeight * 0.07) * 1.5), 0, 0);

		// 0.6 × height / 30 gives spacing of 2% of the screen height, or 14 px for a height of
		// 720.
		grid.setHorizontalSpacing((int) ((0.6 * screenHeight) / 30));
		grid.setVerticalSpacing((int) ((0.6 * screenHeight) / 30));
		grid.setLayoutParams(gvLayoutParams);

		// initialize files adapter
		saImageItems = new PhotoAdapter(this);
		// The adapter must exist before the task starts because onProgressUpdate adds to it. Those
		// updates run on the main thread, so they arrive after setAdapter below.
		new AsyncLoadedImage().execute();

		// GridView set data
		grid.setAdapter(saImageItems);
		
		fileback.setOnClickListener(new BackListener());
		delete.setOnClickListener(new DeleteListener());
		select.setOnClickListener(new SelectListener());
		add_album.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Outside selection mode this button does nothing.
				if(isSelect)
				{
					if(selectFileLs.isEmpty())
					{
						// The previous toast is cancelled first so that repeated taps replace the
						// message instead of queuing several.
						if (toast == null) {
							toast = Toast.makeText(PhotoActivity.this, "Select Picture", Toast.LENGTH_SHORT);
							toast.show();
						} else {
							toast.cancel();
							toast = Toast.makeText(PhotoActivity.this, "Select Picture", Toast.LENGTH_SHORT);
							toast.show();
						}				
					}else {
						//add selected photos to the system album
			             AlertDialog.Builder builder = 
			            		 new AlertDialog.Builder(PhotoActivity.this)
			                    .setTitle("Tips")
			                    .setPositiveButton("add to album", new DialogInterface.OnClickListener() {
			                        @Override
			                        public void onClick(DialogInterface dialog, int which) {
			                        	// The adapter's clear runs before the selection list is
			                        	// emptied, the same order SelectListener uses when
			                        	// selection mode ends.
			                        	saImageItems.clear();
			        					for(int i=0;i<selectFileLs.size();i++)
			        					{
			        						// Passes the absolute path stored by the loader so the
			        						// media scanner adds the file to the system media
			        						// store.
			        						updateGallery(selectFileLs.get(i).fileName);
			        					}
			        					// Selection is emptied and selection mode ends.
			        					selectFileLs.clear();
			        					isSelect = false;
			        					select.setBackgroundResource(R.drawable.selectoff);
			        					// With no items left, the buttons that need photos are
			        					// disabled.
			        					if (saImageItems.getCount() == 0) {
			        						delete.setEnabled(false);
			        						select.setEnabled(false);
			        						add_album.setEnabled(false);
			        					}
			                        }
			    		    });
			             
			             builder.setNegativeButton("cancel",
			                     new DialogInterface.OnClickListener(){
			                         @Override
			                         public void onClick(DialogInterface dialog,
			                                 int which){
			                         }
			                     }).create().show();
					}
				}
				
			}
		});

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				loadimg = saImageItems.getItemL(position);		
				// The cell's tag is cast to the adapter's ViewHolder so the check mark can be
				// shown or hidden directly.
				PhotoAdapter.ViewHolder holder = (PhotoAdapter.ViewHolder) view.getTag();
				if (isSelect) {
					if (!selectFileLs.contains(loadimg)) {
						holder.checkImage.setVisibility(View.VISIBLE);
						// The position is passed to the adapter as a string, so selection marks
						// are keyed by grid position.
						saImageItems.addNumber(position + "");
						selectFileLs.add(loadimg);
					} else {
						holder.checkImage.setVisibility(View.GONE);
						saImageItems.delNumber(position + "");
						selectFileLs.remove(loadimg);
					}
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse("file://"+ saImageItems.getItem(position)), "image/*");
					startActivity(intent);
				}
			}
		});
	}

	/*
	 * return back to main interface
	 */
	class BackListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			finish();
			// Called right after finish so the closing uses the slide animation instead of the
			// default one.
			overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_down);
		}
	}

	/*
	 * toggle selection mode
	 */
	class SelectListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			if (!isSelect) {// selection is on
				isSelect = true;
				select.setBackgroundResource(R.drawable.selectoff_press);
				delete.setBackgroundResource(R.drawable.deleteoff);
			} else {//selection is off
				isSelect = false;
				select.setBackgroundResource(R.drawable.selectoff);
				delete.setBackgroundResource(R.drawable.deleteoff);
				// Removing a list from itself empties it, so leaving selection mode drops every
				// selected item.
				saImageItems.clear();
				selectFileLs.removeAll(selectFileLs);
			}
		}
	}
	
	/**
	 * Shared by the delete and add-album listeners so that only one "Select Picture" toast is
	 * visible at a time.
	 */
	Toast toast;

	/*
	 * delete button listener
	 */
	class DeleteListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			if (isSelect) {
				if (selectFileLs.isEmpty()) {
					// remind
					if (toast == null) {
						toast = Toast.makeText(PhotoActivity.this, "Select Picture", Toast.LENGTH_SHORT);
						toast.show();
					} else {
						toast.cancel();
						toast = Toast.makeText(PhotoActivity.this, "Select Picture", Toast.LENGTH_SHORT);
						toast.show();
					}
				} else {
					// Both helpers return the same builder, so the chain ends with create().show()
					// on the fully configured dialog.
					AlertDialog.Builder builder =new AlertDialog.Builder(PhotoActivity.this).setTitle("Tips");
					setPositiveButton(builder);
					setNegativeButton(builder).create().show();
				}
			}
		}
	}

	//set positive button listener
	private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder) {
		return builder.setPositiveButton("delete", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The adapter entries go first. Then each file is deleted and its path rescanned
				// so the media store drops it too.
				saImageItems.deletePhoto(selectFileLs);
				 for(LoadImage image:selectFileLs){
					File file= new File(image.getFileName());
					file.delete();
					updateGallery(file.getAbsolutePath());
				 }
				 // Selection mode always ends after a delete, whatever number of files was
				 // removed.
				 selectFileLs.removeAll(selectFileLs);
				 isSelect = false;
				 select.setBackgroundResource(R.drawable.selectoff);
				 delete.setBackgroundResource(R.drawable.deleteoff);
				 if (saImageItems.getCount() == 0) {
						delete.setEnabled(false);
						select.setEnabled(false);
					}
		    }
		});
	}
	//set negative button listener
	private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
		// The empty handler is enough because the dialog dismisses itself when a button is
		// pressed.
		return builder.setNegativeButton("cancel",
	    new DialogInterface.OnClickListener(){
	        @Override
	        public void onClick(DialogInterface dialog,
	                int which){
	        }
	    	});
	}

	/*
	 * a loaded picture: file path and its bitmap
	 */
	public class LoadImage{
		/**
		 * The absolute path of the file. hashCode depends on it, so the no-argument constructor
		 * leaves an instance that cannot be hashed until setFileName is called.
		 */
		private String fileName;
		/**
		 * Decoded at inSampleSize 2, so each dimension is half of the file's.
		 */
		private Bitmap bitmap;
		
		public LoadImage() {
			super();
		}

		public LoadImage(String fileName, Bitmap bitmap) {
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

		@Override
		public int hashCode() {
			return getFileName().hashCode();
		}
	}
	
	/**
	 * The Object params are never read. Each decoded picture travels as a progress value, and the
	 * Boolean result reports whether at least one picture loaded.
	 */
	class AsyncLoadedImage extends AsyncTask<Object, LoadImage, Boolean> {

		@Override
		protected Boolean doInBackground(Object... params) {
			boolean hasPhotos = false;
			
			// A missing directory is created and reported as having no photos, which shows "No
			// Picture".
			File file = new File(path);
			if(!file.exists()){
				file.mkdirs();
				return false;
			}
			
			File[] filelist = file.listFiles();
			// listFiles returns null when the path is not a readable directory.
			if(filelist==null){
				return false;
			}
				
			// newest first
			Arrays.sort(filelist, new Comparator<File>() {
	            @Override
	            public int compare(File f1, File f2) {
	                // Returning the sign of the long difference avoids casting it to int. If f2
	                // was modified at 2000 and f1 at 1000, the result is 1 and f1 sorts after f2.
	                long diff = f2.lastModified() - f1.lastModified();    
	                if (diff > 0)
	                    return 1;
	                else if (diff == 0)
	                    return 0;
	                else
	                    return -1;
	            }    
	        });
						
			for (int i = 0; i < filelist.length; i++) {
				// Only regular files whose names end in lower-case ".jpg" are decoded, so ".JPG"
				// files are not shown.
				if ((filelist[i].isFile())
						&& (filelist[i] != null)
						&& (filelist[i].getName().endsWith(".jpg"))) {
					String filename = filelist[i].getAbsolutePath();
					BitmapFactory.Options options = new BitmapFactory.Options(); 
					// A sample size of 2 halves width and height, so a 1280×720 screenshot becomes
					// 640×360 and uses a quarter of the memory.
					options.inSampleSize = 2;
					Bitmap bitmap = BitmapFactory.decodeFile(filename,options); 
					// Files that fail to decode are skipped silently and do not count toward
					// hasPhotos.
					if (bitmap != null) {
						LoadImage loadImage = new LoadImage(filename, bitmap);
						// Each picture is published as soon as it is decoded, so the grid fills
						// one cell at a time instead of after the whole scan.
						publishProgress(loadImage);
						hasPhotos = true;
					}			
				}
			}

			return hasPhotos;

		}

		@Override
		public void onProgressUpdate(LoadImage... value) {
			// Runs on the main thread, which is what allows the adapter to be changed here.
			for (LoadImage loadImage : value) {
				saImageItems.addPhoto(loadImage);
			}

		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Only delete and select are disabled here.
			if (!result){
				Toast.makeText(PhotoActivity.this, "No Picture",Toast.LENGTH_SHORT).show();
				delete.setEnabled(false);
				select.setEnabled(false);
			}
		}
	}

	private void updateGallery(String filename) {// filename: full path
		// Starts an asynchronous scan of one path with no MIME type given. The completion callback
		// ignores its result, so callers do not wait for the scan.
		MediaScannerConnection.scanFile(this, new String[] { filename }, null,
				new MediaScannerConnection.OnScanCompletedListener() {

					@Override
					public void onScanCompleted(String path, Uri uri) {

					}
				});
	}
}
