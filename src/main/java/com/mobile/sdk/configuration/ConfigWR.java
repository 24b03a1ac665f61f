/*
 * Reads and writes one Java properties file on external storage, at the place chosen by
 * setLocation. A loaded flag makes getProperty and setProperty do nothing useful until load
 * succeeds. Both load and save find the file through getConfigFile, which creates the directory
 * and an empty file when they are missing. save writes the current properties and then reloads
 * them from disk. broadcastMediaScan asks the system to rescan the directory and the file. A
 * lazily created shared instance is offered, but callers may also build their own.
 */
package com.mobile.sdk.configuration;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public final class ConfigWR {
	/**
	 * When false and the plain file name is absent, getConfigFile switches to the same name with a
	 * leading dot.
	 */
	private boolean hidden;
	private Properties properties;
	private String fileName;
	private String directory;
	static ConfigWR instance;
	
	/**
	 * True only after the last load read the file; it gates getProperty and setProperty.
	 */
	private boolean loaded;
	
	/**
	 * Creates the shared instance on first use; reset drops it, so the next call builds a fresh,
	 * unloaded one.
	 */
	public static ConfigWR getInstance(){
		if(instance == null) {
			instance = new ConfigWR();
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}
	private File getConfigFile() throws IOException{
		// Without storage the directory would read "null/K3DX/config", relative to the working directory.
		if(!isMounted()) throw new IOException("external storage not mounted");
		File configDirectory = new File(directory);
		if(!configDirectory.exists()) configDirectory.mkdirs();
		File file = new File(directory + File.separator + fileName);
		// With hidden false, a missing 'eye.properties' turns the path into '.eye.properties';
		// that dotted file is used if present and created otherwise.
		if(!file.exists() && !hidden) {
			file = new File(directory + File.separator + "."+fileName);
		}
		// Creating an empty file lets a first-ever load succeed with no properties instead of
		// failing.
		if(!file.exists()) file.createNewFile();
		return file;
	}
	
	public final synchronized String getProperty(String key) {
		// Returns null until a load has succeeded, even if the key exists on disk.
		return loaded ? properties.getProperty(key) : null;
	}
	protected final void broadcastMediaScan(Context context){
		// Each notification sits in its own try block, so one failure, such as a null context,
		// does not skip the later ones.
		try{
			Log.d("", "_acme sendIntent");
			if(Build.VERSION.SDK_INT>=19){
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(new File(directory + File.separator + fileName)));
			context.sendBroadcast(intent);
			}
		}catch(Exception ee){
			ee.printStackTrace();
			Log.d("", "_acme scanner:" + ee);
		}
		try{
			Log.d("", "_acme sendIntent0");
			Intent intent0 = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + directory));
			context.sendBroadcast(intent0);
		}catch(Exception ee){
			Log.d("", "_acme sendIntent2:" + ee);
		}
		try{
			Log.d("", "_acme sendIntent3");
			Intent intent2 = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + getExternalPath()));
			context.sendBroadcast(intent2);
		}catch(Exception ee){
			Log.d("", "_acme sendIntent3:" + ee);
		}
		try {
			Log.d("", "_acme sendIntent scan0");
			MediaScannerConnection.scanFile(context, 
					new String[] { 
							getExternalPath(),
							directory,
							directory+File.separator+fileName
							}, null, new MediaScanLogger(this));
			} catch (Exception ex) {
				Log.d("", "_acme sendIntent scan:" + ex);
			}
		try {
			Log.d("", "_acme sendIntent scan1");
			MediaScannerConnection.scanFile(context,
					new String[] {directory}, 
					null, new MediaRootScanLogger(this));
			} catch (Exception ex) {
				Log.d("", "_acme sendIntent scan:" + ex);
			}
	}
	public final void setLocation(String directory, String fileName){
		this.fileName = fileName;
		this.directory = directory;
		// Resets hidden to true, so setHidden(false) must come after this call to enable the
		// dotted-name fallback.
		hidden=true;
	}
	public final void setHidden(boolean hidden){
		this.hidden=hidden;
	}
	public final boolean isMounted() {
		return Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
	}
	public final File getExternalDirectory() {
		return Environment.getExternalStorageDirectory();
	}
	
	public final synchronized void setProperty(String key, String value) {
		// Ignored while not loaded, so values set before a successful load are lost.
		if(loaded) {
			properties.setProperty(key, value);
		}
	}
	public final String getExternalPath(){
		return isMounted() ? getExternalDirectory().getAbsolutePath() : null;
	}
	protected final Set getEntries() {
		// Returns the live entry set of the current properties, which is empty after a failed
		// load.
		return properties.entrySet();
	}
	public final String getConfigDirectory(){
		return getExternalPath() + File.separator + "K3DX" + File.separator + "config";
	}

	public final synchronized boolean load() {
		// A fresh Properties object is made on each call, so keys from an earlier load never
		// survive a reload.
		properties = new Properties();
		FileInputStream in = null;
		try {
			in = new FileInputStream(getConfigFile());
			properties.load(in);
			loaded = true;
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the empty properties stay in place, and every read returns null.
			loaded = false;
		} finally {
			if(in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return loaded;
	}

	public final synchronized void save() {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getConfigFile());
			// The comment line written above the entries is the current date and time.
			properties.store(out, ""+new Date());
			for(Map.Entry n : properties.entrySet()) {
			}
			// Reloads from disk so the in-memory set matches what was just written.
			load();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(out != null) {
				 try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
