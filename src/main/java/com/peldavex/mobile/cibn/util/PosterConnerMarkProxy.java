/*
 * Shows a downloaded corner-mark image on a view whose tag holds a numeric mark id. The singleton
 * forwards to a local implementation. An id of 0 or below hides the view, and an empty tag counts
 * as 0. Otherwise an AsyncTask searches the script folder off the UI thread. Back on the UI thread
 * it positions, sizes and shows the view, or hides it when nothing was found or the view's tag
 * changed in the meantime.
 */
package com.peldavex.mobile.cibn.util;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.bramerix.utils.ViewUtils;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;

import java.io.File;

public class PosterConnerMarkProxy implements IPosterConnerMark {
	
	private static IPosterConnerMark impl = new PosterConnerMarkLocalImpl();
	
	private static PosterConnerMarkProxy instance = new PosterConnerMarkProxy();
	
	public static PosterConnerMarkProxy getInstance(){
		return instance;
	}

	@Override
	public void applyMark(View view) {		
		impl.applyMark(view);		
	}

	private static class PosterConnerMarkLocalImpl implements IPosterConnerMark {

		/**
		 * Pixel size shared by every mark, loaded once by ensureSizeLoaded; 0 means not yet
		 * loaded.
		 */
		private static int markWidth = 0;
		private static int markHeight = 0;
		
		@Override
		public void applyMark(View view) {
			int id = view.getTag().toString().equals("")?0:Integer.parseInt(view.getTag().toString());
			if(id <= 0){
				view.setVisibility(View.GONE);
			}else{
				new LocalConnerMarkTask(view).execute(id);
			}
		}
		

		private static class LocalConnerMarkTask extends AsyncTask<Integer, Integer, String>{
			private View view;
			
			
			@Override
			protected String doInBackground(Integer... params) {
			
				
				return findMarkPath(params);
			}
			
			
			public LocalConnerMarkTask(View view){
				this.view = view;
			}
			
			@Override
			protected void onPostExecute(String result) {
				applyMark(result);
			}


			
			/**
			 * Resets all four parent-edge rules, so a view that was marked before keeps only the
			 * newly chosen corner.
			 */
			private static void clearCornerRules(RelativeLayout.LayoutParams p){
				p.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
				p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				p.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			}

			/**
			 * The corner comes from the second dash-separated piece of the full path. For
			 * .../script/10-2-5/7-a-b.png that piece is "2", which means top right; 1 is top left,
			 * 3 bottom right and 4 bottom left. Any other value keeps the view's existing rules.
			 * This holds only when no dash appears earlier in the path.
			 */
			protected void applyMark(String path){
				if(path != null){
					String[] pathargs = path.split("-");
					ensureSizeLoaded();
					RelativeLayout.LayoutParams markparam = (RelativeLayout.LayoutParams) view.getLayoutParams();
					markparam.width= markWidth;
					markparam.height= markHeight;
					if(pathargs[1].equals("2")){
						clearCornerRules(markparam);
						markparam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						markparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);						
					}else if(pathargs[1].equals("1")){
						clearCornerRules(markparam);
						markparam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						markparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);						
					}else if(pathargs[1].equals("3")){
						clearCornerRules(markparam);
						markparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						markparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);						
					}else if(pathargs[1].equals("4")){
						clearCornerRules(markparam);
						markparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						markparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);						
					}
					view.setLayoutParams(markparam);
					view.setVisibility(View.VISIBLE);
					ViewUtils.setBackGroundResource(view, path);
				}else{
					view.setVisibility(View.GONE);
				}
			}

            /**
             *
             * @param integers first value is the mark id
             * @return path of the mark file, or null if the view no longer shows that id
             */
			protected String findMarkPath(Integer... integers){
                int id = integers[0];
				String mark = findMarkFile(integers[0]);
				// The tag is read again after the search because it may have changed while the
				// task ran. A stale result would put the old id's mark on the view.
				if(view == null|| view.getTag()==null){
					return null;
				}else if(view.getTag().toString().equals("") || Integer.parseInt(view.getTag().toString()) != id){
					return null;
				}else{
					return mark;
				}
			}
			
			/**
			 * Looks one level deep, at child folders named with exactly three dash-separated
			 * fields, such as 10-2-5. Inside them it wants files whose first field equals the id,
			 * such as 7-a-b.png for id 7. Malformed or empty folders, loose top-level files,
			 * subfolders inside a folder and dashless names are deleted as they are met. Dashed
			 * names with another field count are skipped but kept. The first match in listing
			 * order wins, and null means none.
			 */
			private final String findMarkFile(int id){
				String path = null;
				File mark = new File(SDHandler.getScriptDir());
				if(!mark.exists()){
					return null;
				}
				
				File[] children = mark.listFiles();
				if(children == null){
					return null;
				}
				for(File child : children){
					if(child.isDirectory()){
						String dirname = child.getName();
						if(dirname.contains("-") && !dirname.startsWith("-") && !dirname.endsWith("-")){
							String[] dirargs = dirname.split("-");
							if(dirargs.length != 3){
								FileUtils.deleteTree(child);
								continue;
							}
							
							if(child.listFiles() == null || child.listFiles().length==0){
								FileUtils.deleteTree(child);
								continue;
							}else{
								for(int i=0;i<child.listFiles().length;i++){
									File childfile = child.listFiles()[i];
									if(childfile.isFile()){
										String filename = childfile.getName();
										if(filename.contains("-") && !filename.startsWith("-") && !filename.endsWith("-")){
											String[] fileargs = filename.split("-");
											if(fileargs.length == 3 && fileargs[0].equals(id + "")){
												return childfile.getAbsolutePath();
											}
										}else{
											FileUtils.deleteTree(childfile);
											continue;
										}
									}else{
										FileUtils.deleteTree(childfile);
										continue;
									}
									
								}
							}
						}else{
							FileUtils.deleteTree(child);
							continue;
						}
					}else{
						FileUtils.deleteTree(child);
						continue;
					}
				}
				
				return path;
			}
			
			private final void ensureSizeLoaded(){
				if(markWidth == 0 ){
					markWidth = Eyes3DApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.gs);
					markHeight = Eyes3DApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.pu);										
				}
			}
			
		}
		
	}
	
}
