/*
 * Wraps FileUtil and VolumeSize for deleting files and reporting SD card sizes, and lists a path
 * on a background AsyncTask. searchViewData stores the listing in fileList from doInBackground and
 * prints each name to standard output in onPostExecute once the listing succeeded.
 */
package com.peldavex.mobile.cibn.download;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VolumeManager {

	/**
	 * Holds each task as returned by execute, which is the task itself, once it has started.
	 */
	protected List<AsyncTask<Void, Void, Boolean>> mAsyncTasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();

	public boolean delFile(File file) {
		return FileUtil.deleteFile(file);
	}

	public String getTotalVolumeSize() {
		return VolumeSize.getSDTotalSize();
	}

	public String getAvaliableSize() {
		return VolumeSize.getSdAvaliableSize();
	}

	/**
	 * Written on the background thread and read afterwards in onPostExecute on the main thread.
	 */
	List<File> fileList;

	public void putAsyncTask(AsyncTask<Void, Void, Boolean> task) {
		mAsyncTasks.add(task.execute());
	}

	public void searchData(String keyword) {
		searchViewData(keyword);
	}

	/**
	 * The keyword is passed unchanged as the path to list.
	 */
	public void searchViewData(final String keyword) {
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					fileList = FileUtil.getFileListByPath(keyword);
				} catch (Exception e) {
					return false;
				}

				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				printFileNames(result);
			}

			protected void printFileNames(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					Iterator<File> it = fileList.iterator();
					while (it.hasNext()) {
						File file = (File) it.next();
						System.out.println("file name:" + file.getName());
					}
				}
			}
		});

	}

	public long getSDPercent() {
		return VolumeSize.getSDPercent();
	}

}
