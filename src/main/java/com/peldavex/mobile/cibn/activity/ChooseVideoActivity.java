/*
 * Lets the user pick one local video and passes it to the upload screen. On creation the views are
 * bound. An AsyncTask then queries the media store off the main thread, fills the shared videos
 * list and sorts it newest first by file modification time. When it finishes, it builds the grid
 * adapter and shows or hides the empty image. Tapping a cell records selectedPosition. The next
 * button checks that a selection exists and that it is within the size limit, tags the video 2D or
 * 3D, and starts the upload activity.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.adapter.ChooseVideoAdapter;
import com.peldavex.mobile.cibn.beans.VideoLocalBean;
import com.peldavex.mobile.cibn.uploadvideo.UploadVideoActivity;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.StringUtil;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChooseVideoActivity extends Activity implements View.OnClickListener{
	ChooseVideoAdapter adapter;
	/**
	 * Only queryVideos fills this list, on the background thread. The adapter reads it after the
	 * query completes, and it is cleared at the start of each query.
	 */
	List<VideoLocalBean> videos = new ArrayList<VideoLocalBean>();
	private Cursor cursor;
	TextView nextButton;
	ImageView emptyImage;
	/**
	 * Index into videos of the chosen cell. A value of -1 means nothing is chosen yet, and the
	 * next button checks for it before it reads the list.
	 */
	int selectedPosition = -1;
	private ImageView backButton;
	GridView videoGrid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_video);
		initViews();
		// loadVideos must follow initViews, because its completion step uses videoGrid and
		// emptyImage.
		loadVideos();
	}
	private void initViews(){
		nextButton = (TextView)findViewById(R.id.BR);
		TextView titleTextView = (TextView)findViewById(R.id.vR);
		backButton = (ImageView)findViewById(R.id.ar);
		emptyImage = (ImageView)findViewById(R.id.iJ);
		videoGrid = (GridView)findViewById(R.id.eN);
		titleTextView.setText("我的视频");
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		videoGrid.setOnItemClickListener(itemClickListener);
	}
	private void loadVideos(){
		new AsyncTask<Integer,Integer,Integer>(){
			private ProgressDialog progressDialog;
			@Override
			protected void onCancelled() {
				super.onCancelled();
			}
			@Override
			protected void onPostExecute(Integer result) {
				updateAdapter(result);
			}
			protected void updateAdapter(Integer result){
				// Runs on the main thread after the query. A new adapter is built over the freshly
				// sorted list, and the empty image shows only when no row passed the file-name
				// check.
				progressDialog.dismiss();
				super.onPostExecute(result);
				adapter = new ChooseVideoAdapter(ChooseVideoActivity.this, videos);
				videoGrid.setAdapter(adapter);
				if(videos.size()>0){
					emptyImage.setVisibility(View.GONE);
				}else{
					emptyImage.setVisibility(View.VISIBLE);
				}
			}
			@Override
			protected void onPreExecute() {
				// The dialog is shown before the query starts and dismissed in updateAdapter.
				progressDialog = ProgressDialog.show(ChooseVideoActivity.this, "", "Load......");
				super.onPreExecute();
			}
			@Override
			protected void onProgressUpdate(Integer... values) {
				onUpdateProgress(values);
			}
			protected void onUpdateProgress(Integer... values){
				super.onProgressUpdate(values);
			}
			@Override
			protected Integer doInBackground(Integer... params) {
				return queryInBackground(params);
			}
			protected Integer queryInBackground(Integer... params){
				// The query's result is left in the shared videos list rather than returned.
				queryVideos();
				return null;
			}
			
		}.execute(0);
		
	}
	final void queryVideos(){
		// Clearing first keeps repeated loads from duplicating entries.
		videos.clear();
		String[] videoProjection = { MediaStore.Video.Media.DATA,
				MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media.MIME_TYPE,
				MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};

		cursor = this.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection,
				null, null, null);

		// moveToFirst returns false on an empty result, so the loop never runs and the list stays
		// empty.
		if (cursor.moveToFirst()) {
			VideoLocalBean videos22D = null;
			do {
				videos22D = new VideoLocalBean();
				videos22D.setId(cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
				videos22D
						.setFilePath(cursor.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
				// Rows whose path fails StringUtil.isVideoFileName are dropped before their
				// remaining columns are read, so only accepted files reach the list.
				if (StringUtil.isVideoFileName(videos22D.getFilePath())) {
					videos22D
							.setMimeType(cursor.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
					videos22D
							.setTitle(cursor.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
					videos22D
							.setDuration(cursor.getInt(cursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
					videos22D
							.setSize(cursor.getLong(cursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
					videos.add(videos22D);
				}

			} while (cursor.moveToNext());

		}
		cursor.close();
        
        // 按文件修改时间排序，最新的在前
        Collections.sort(videos,new FileComparator());
	}
	
	private class FileComparator implements Comparator {
        public int compare(Object arg0, Object arg1) {
            return compareByLastModified((VideoLocalBean) arg0,(VideoLocalBean) arg1);
        }
        public int compareByLastModified(VideoLocalBean f1,VideoLocalBean f2) {
            File file1=new File(f1.getFilePath());
            File file2=new File(f2.getFilePath());
        	long time1 = file1.lastModified();
        	long time2 = file2.lastModified();
        	// The order is reversed so that the later modification time sorts first. For time1 =
        	// 100 and time2 = 200 this returns 1, which places f1 after f2. File.lastModified
        	// returns 0 for a path that does not exist, so such entries sort to the end.
        	return (time1 < time2) ? 1 : ((time1 > time2) ? -1 : 0);
        }
    }
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ar:
			finish();
			break;
		case R.id.BR:
			if(selectedPosition==-1){
				ToastUtils.show(ChooseVideoActivity.this, "请先选择视频");
				break;
			}
			// The limit is 60 * 1024 * 1024 = 62,914,560 bytes. A larger video shows a toast and
			// stops before it is tagged or passed on.
			if(videos.get(selectedPosition).getSize() > 60 * 1024 * 1024){
				ToastUtils.show(ChooseVideoActivity.this, "视频大小不能超过60M");
				break;
			}
			// Every chosen video defaults to 2D, and only the device-model branch below can change
			// it.
			videos.get(selectedPosition).setType("2D");
			// On one specific device model, the media store is searched for a row with this exact
			// path, media type 3 (video) and an image_type of 3d_video or 3d_user. Any match marks
			// the video 3D.
			if("ZTE C2017".equals(Build.MODEL)){
				String filePath = videos.get(selectedPosition).getFilePath();
				String[] videoProjection = { "_data", "media_type"};
				String custonwhere ="media_type = 3 " +" and " + " image_type IN ('3d_video','3d_user') and _data is ?";
				Cursor cu = this.getContentResolver().query(MediaStore.Files.getContentUri("external"), videoProjection,
						custonwhere, new String[]{filePath}, null);
				if(cu.moveToFirst()){
					videos.get(selectedPosition).setType("3D");
				}
				cu.close();
			}
			
			// The selected bean is passed under the key UPLOAD_VIDEO and carries the type set
			// above.
			IntentUtils.startActivity(ChooseVideoActivity.this, UploadVideoActivity.class, "UPLOAD_VIDEO", videos.get(selectedPosition), true);
			break;
		}
	}
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Clicking the already selected cell does nothing. A new position is stored, the next
			// button takes the active colour, the position is marked true in adapter.checkedMap, and the
			// grid is redrawn.
			if (selectedPosition != position) {
				nextButton.setTextColor(0xfff06000);
				selectedPosition = position;
				adapter.initCheckedMap();
				adapter.checkedMap.put(position, true);
				adapter.notifyDataSetChanged();
			}
		}
	};
}
