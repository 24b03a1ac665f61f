/*
 * Fills a fixed set of label slots with poster images from a label list response and hands the
 * ready slots to the page view. loadLabels writes each response entry's poster reference into the
 * slot at the same index and seeds loadStates with one pending entry per distinct reference.
 * loadImages then fetches each reference through Universal Image Loader. Each load callback
 * records success or failure through updateLoadState, and once no reference is pending,
 * dispatchLabels collects the slots whose image arrived, with their disk cache paths, and calls
 * pageView.showLabels.
 */
package com.peldavex.mobile.cibn.custom;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.peldavex.mobile.cibn.beans.GetLabelListModelResponse;
import com.peldavex.mobile.cibn.beans.GetLabelModelResponse;
import com.peldavex.mobile.cibn.view.IFoundPageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LabelViewUtils {
	/**
	 * Fifty fixed slots, each a pair of label type and id, built once per instance; loadLabels
	 * fills in their poster references by index.
	 */
	private ArrayList<LabelInfo> labelInfos = new ArrayList<LabelInfo>();
	
	/**
	 * Maps each poster reference to "null" while it loads, to the reference itself once loaded, or
	 * to "failed".
	 */
	private Map<String, String> loadStates = new HashMap<String, String>();
	private IFoundPageView pageView;
	
	
	public LabelViewUtils(){
		initLabelInfos();
	}
	public static LabelViewUtils create() {
		return new LabelViewUtils();
	}
	private void initLabelInfos(){
			labelInfos.clear();
			labelInfos.add(new LabelInfo(1,2));
			labelInfos.add(new LabelInfo(1,6));
			labelInfos.add(new LabelInfo(1,12));
			labelInfos.add(new LabelInfo(1,16));
			labelInfos.add(new LabelInfo(1,25));
			labelInfos.add(new LabelInfo(2,22));
			labelInfos.add(new LabelInfo(3,19));
			labelInfos.add(new LabelInfo(4,1));
			labelInfos.add(new LabelInfo(4,10));
			labelInfos.add(new LabelInfo(4,14));
			labelInfos.add(new LabelInfo(5,5));
			labelInfos.add(new LabelInfo(5,12));
			labelInfos.add(new LabelInfo(5,23));
			labelInfos.add(new LabelInfo(6,3));
			labelInfos.add(new LabelInfo(7,16));
			labelInfos.add(new LabelInfo(7,20));
			labelInfos.add(new LabelInfo(8,7));
			labelInfos.add(new LabelInfo(9,25));
			labelInfos.add(new LabelInfo(10,2));
			labelInfos.add(new LabelInfo(10,5));
			labelInfos.add(new LabelInfo(10,11));
			labelInfos.add(new LabelInfo(10,15));
			labelInfos.add(new LabelInfo(10,22));
			labelInfos.add(new LabelInfo(11,19));
			labelInfos.add(new LabelInfo(12,7));
			labelInfos.add(new LabelInfo(13,3));
			labelInfos.add(new LabelInfo(13,23));
			labelInfos.add(new LabelInfo(14,10));
			labelInfos.add(new LabelInfo(14,14));
			labelInfos.add(new LabelInfo(15,6));
			labelInfos.add(new LabelInfo(15,12));
			labelInfos.add(new LabelInfo(15,19));
			labelInfos.add(new LabelInfo(16,1));
			labelInfos.add(new LabelInfo(17,16));
			labelInfos.add(new LabelInfo(17,22));
			labelInfos.add(new LabelInfo(17,25));
			labelInfos.add(new LabelInfo(19,3));
			labelInfos.add(new LabelInfo(19,5));
			labelInfos.add(new LabelInfo(20,10));
			labelInfos.add(new LabelInfo(20,13));
			labelInfos.add(new LabelInfo(20,18));
			labelInfos.add(new LabelInfo(20,21));
			labelInfos.add(new LabelInfo(21,15));
			labelInfos.add(new LabelInfo(21,23));
			labelInfos.add(new LabelInfo(22,2));
			labelInfos.add(new LabelInfo(23,7));
			labelInfos.add(new LabelInfo(24,4));
			labelInfos.add(new LabelInfo(24,12));
			labelInfos.add(new LabelInfo(24,17));
			labelInfos.add(new LabelInfo(24,23));
	}
	
	/**
	 * The group list must not hold more entries than the 50 slots, or get(i) throws. Slots past
	 * the list's length keep a reference from an earlier call, but dispatchLabels drops them
	 * unless that reference is also loaded in this round. An empty list starts no loads, so
	 * showLabels is never called.
	 */
	public void loadLabels(final GetLabelListModelResponse response, IFoundPageView pageView){
		this.pageView = pageView;
		loadStates.clear();
		ArrayList<GetLabelModelResponse> list = response.getGroupList();
		int length = list.size();
		for(int i = 0; i < length; i++){
			final String posterFid = list.get(i).getPosterfid();
			labelInfos.get(i).setPosterFid(posterFid);
			// A reference used by several slots gets one entry and one download.
			if(!loadStates.containsKey(posterFid)){
				updateLoadState(posterFid, "null");
			}
		}
		loadImages();
	}
	
	private void loadImages(){

		for(Map.Entry<String, String> entry : loadStates.entrySet()){
			final String uri = entry.getKey().toString();
			// Only the disk copy is needed, because dispatchLabels hands out file paths, so the
			// bitmap is not kept in memory.
			DisplayImageOptions option = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.build();
			ImageLoader.getInstance().loadImage(uri, option, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					updateLoadState(uri, uri);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					updateLoadState(uri, "failed");
				}
			});
		}
	}
	// "null" marks an image still loading; labels are dispatched once none is pending
	private synchronized void updateLoadState(String key,String value){
		loadStates.put(key, value);
		boolean allLoaded = loadStates.containsKey(key)&&!value.equals("");
		if(allLoaded){
			// Example: with references A and B, A loading gives {A:A, B:"null"} and nothing is
			// sent; B failing then gives {A:A, B:"failed"}, and dispatch runs, showing only A's
			// slots.
			for(Map.Entry<String, String> entry : loadStates.entrySet()){
				if(entry.getValue().equals("null")){
					allLoaded=false;
					break;
				}
			}
		}
		if(allLoaded){
			dispatchLabels();
		}
	}
	private void dispatchLabels(){
		ArrayList<LabelInfo> list = new ArrayList<LabelInfo>();
		int length = labelInfos.size();
		for(int i = 0; i < length; i++){
			LabelInfo info = labelInfos.get(i);
			String posterFid = info.getPosterFid();
			// A slot is kept only when its reference's state equals the reference itself, meaning
			// the image loaded; "failed" slots are skipped.
			if(!posterFid.equals("null")){
				for(Map.Entry<String, String> entry : loadStates.entrySet()){
					if(posterFid.equals(entry.getValue().toString())){
						String imagePath = getDiskCachePath(posterFid);
						info.setImagePath(imagePath);
						list.add(info);
						break;
					}
				}
			}

		}
		pageView.showLabels(list);
	}
	private String getDiskCachePath(String uri){
		return ImageLoader.getInstance().getDiskCache().get(uri).getPath();
	}
}
