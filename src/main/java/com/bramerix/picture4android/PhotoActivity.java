/*
 * Opens one fixed camera activity in still-image mode as soon as the screen starts, and again each
 * time the photo button is tapped. initPhoto first checks through the package manager that the
 * component exists, and shows an error toast instead of launching when it does not. Results come
 * back to onActivityResult, which only logs the returned uri.
 */
package com.bramerix.picture4android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bramerix.base.BaseActivity;
import com.bramerix.utils.LogUtil;

public class PhotoActivity extends BaseActivity implements View.OnClickListener{
	private Button btn;

	@Override
	protected int getWindowLayout() {
		return R.layout.activity_photo;
	}

	@Override
	protected void initView() {
		btn = (Button) findViewById(R.id.photo);
		btn.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		LogUtil.i("tag", "oncread----------------");
        
        initPhoto();
	}

	private void initPhoto() {
		//程序的包管理器 获取包的信息、应用程序信息、权限信息等
		PackageManager packageManager = getPackageManager();
		ComponentName componentName = new ComponentName("com.google.android.GoogleCamera","com.android.camera.CameraActivity");
		
		
		ActivityInfo	activityInfo = null;
		try {
			// Flag 0 asks for no extra metadata. A missing component throws NameNotFoundException,
			// which is caught so activityInfo stays null and the toast branch runs.
			activityInfo = packageManager.getActivityInfo(componentName,0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		/**
		 * 如果用户手机没有安装 就Toast提示用户；
		 */
		if (activityInfo==null) {
			Toast.makeText(this, "启动错误", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setComponent(componentName);
			intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs on every return from the stopped state, so this toast also appears after the camera
		// activity closes, whether or not a picture came back.
		Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i("tag", "onResume----------");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code and the returned uri are checked. Request code 1 is not compared.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			LogUtil.i("tag", "回调了"+data.getData().toString());
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo:
			initPhoto();
			break;

		default:
			break;
		}
	}
}
