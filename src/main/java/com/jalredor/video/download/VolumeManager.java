/*
 * Passes storage queries through to VolumeSize and FileUtil, and lists a directory on an
 * AsyncTask. The background step stores the sorted result in the files field, and onPostExecute
 * prints each name on the main thread. Every started task is kept in tasks.
 */
package com.jalredor.video.download;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VolumeManager {

	List<File> files;
	protected List<AsyncTask<Void, Void, Boolean>> tasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();

	public boolean deleteFile(File file) {
		return FileUtil.deleteFile(file);
	}

	public String getTotalSizeText() {
		return VolumeSize.getTotalSize();
	}

	public String getAvailableSizeText() {
		return VolumeSize.getAvailableSize();
	}

	public void addTask(AsyncTask<Void, Void, Boolean> task) {
		// execute returns the task itself, so the list holds started tasks; a task object can be
		// executed only once.
		tasks.add(task.execute(new Void[0]));
	}

	public void scanDirectory(final String path) {
		scanAsync(path);
	}

	public void scanAsync(final String path) {
		addTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				return loadFiles(params);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				printFiles(result);
			}

			protected Boolean loadFiles(Void... params) {
				boolean r = false;
				try {
					// files is written on the background thread and read in onPostExecute after
					// it; any exception yields false, and the print loop is then skipped.
					files = FileUtil.listFilesSorted(path);
					r = true;
				} catch (Exception ex) {
					r = false;
				}
				return r;
			}

			protected void printFiles(Boolean result) {
				super.onPostExecute(result);

				if (result)
					for (File file : files) {
						System.out.println("file name:" + file.getName());
					}
			}
		});
	}

	public long getFreePercent() {
		return VolumeSize.getAvailablePercent();
	}
}
