/*
 * A dialog showing a looping frame animation while work runs: onCreate inflates the layout and
 * starts the animation from its image view, and onStop halts it.
 */
package com.peldavex.mobile.cibn.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.peldavex.mobile.cibn.R;

public class LoadingDialog extends Dialog{
	private ImageView loadingImage;
	private AnimationDrawable loadingAnimation;
	public LoadingDialog(Context context) {
		super(context, R.style.hF);
	}
	public LoadingDialog(Context context, int theme){
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dg);
		loadingImage = (ImageView)findViewById(R.id.lL);
		// The image's drawable in the layout must be an AnimationDrawable, or this cast throws.
		loadingAnimation = (AnimationDrawable)loadingImage.getDrawable();
		loadingAnimation.start();
	}
	@Override
	protected void onStop() {
		super.onStop();
		if(loadingAnimation!=null&&loadingAnimation.isRunning()){
			loadingAnimation.stop();
		}
	}

}
