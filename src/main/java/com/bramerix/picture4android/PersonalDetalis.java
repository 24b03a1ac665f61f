/*
 * Shows a user's profile screen: name, slogan, comment, star and resource totals, and a background
 * image. The profile comes from intent extras. If a dynamic, resource or user id is given,
 * initData fetches the profile over HTTP, and setData fills the views from the shared userInfo
 * field when the response arrives. Otherwise setData shows the userInfo extra as is. Tapping the
 * resource total opens ProductionDetalisActivity with the current userInfo, and the back view
 * finishes the screen.
 */
package com.bramerix.picture4android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.api.NetApi;
import com.bramerix.base.BaseActivity;
import com.bramerix.base.Init;
import com.bramerix.entity.Dynamic;
import com.bramerix.entity.PersonalPager;
import com.bramerix.entity.Resource;
import com.bramerix.entity.UserInfo;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.LogUtil;
import com.bramerix.utils.NetUtils;

public class PersonalDetalis extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the profile being shown. It is set from the intent, replaced by a successful server
	 * response, and read by setData and onClick.
	 */
	UserInfo userInfo;
	private ImageView mImagBackGro;
	private TextView mName;
	private TextView mContent;
	private TextView mShare;
	private TextView mComm;
	private TextView mProNum;
	private Dynamic dynamic;
	private Resource resource;
	@Override
	protected int getWindowLayout() {
		return R.layout.activity_personaldetalis;
	}

	@Override
	protected void initView() {
		findViewById(R.id.personal_detalis_back).setOnClickListener(this);
		mImagBackGro = (ImageView) findViewById(R.id.personal_detalis_backimg);
		mName = (TextView) findViewById(R.id.personal_detalis_name);
		mContent = (TextView) findViewById(R.id.personal_detalis_content);
		mShare = (TextView) findViewById(R.id.personal_detalis_share);
		mComm = (TextView) findViewById(R.id.personal_detalis_comm);
		mProNum = (TextView) findViewById(R.id.personal_detalis_production_num);
		mProNum.setOnClickListener(this);

	}

	@Override
	protected void initContent() {
		Intent intent = getIntent();
		dynamic = (Dynamic) intent.getSerializableExtra("dynamic");
		resource = (Resource) intent.getSerializableExtra("resource");
		userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
		String user_id = intent.getStringExtra("user_id");
		// Sources are checked in a fixed order: a dynamic wins over a resource, which wins over a
		// plain user id. Only when none of them gives an id is the passed userInfo shown without a
		// request.
		if (dynamic != null) {
			initData(dynamic.getUserId());
		} else if(resource!=null){
			initData(resource.getUserId());
		}else if(!TextUtils.isEmpty(user_id)){
			initData(user_id);
		}else {
			setData();
		}
	}

	private void initData(String userId) {
		NetUtils.HttpGet(NetApi.PERSONAL + "?userId=" + userId,
				new HttpCallback<String>() {
					@Override
					public void onResponse(String response) {
						LogUtil.i("tag", response.toString());
						PersonalPager personalPager = GsonUtil.fromJson(
								response, PersonalPager.class);
						// Only status code 0 counts as success; any other code keeps the previous
						// userInfo and leaves the views unchanged.
						if (personalPager.getStatusCode() == 0) {
							userInfo = personalPager.getData();
							setData();
						}else {
							Toast.makeText(PersonalDetalis.this, "返回失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError() {
						Toast.makeText(PersonalDetalis.this, "请求失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
	/**
	 * When userInfo is null the text views keep their layout values, but the background is still
	 * set from the app-wide default image.
	 */
	final void setData(){
		if (userInfo != null) {
			mName.setText(userInfo.getNickname());
			mContent.setText(userInfo.getSlogan());
			// Each integer total is concatenated with an empty string to get text, because an int
			// passed straight to setText is read as a resource id.
			mComm.setText(userInfo.getCommentTotal() + "");
			mShare.setText(userInfo.getStarTotal() + "");
			mProNum.setText(userInfo.getResourceTotal() + "");
		}
		/**
		 * 传背景图片；
		 */
		String iconUrl ;
		if(userInfo!=null&&!TextUtils.isEmpty(userInfo.getIcon())){
			iconUrl = userInfo.getIcon();
			ImageLoaderUtils.showImg(iconUrl, null, mImagBackGro, 1);
		}else{
			ImageLoaderUtils.showImg(Init.getInstance().getUserBgImg(), null, mImagBackGro, 1);
			
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_detalis_production_num:
			Intent intent = new Intent(this, ProductionDetalisActivity.class);
			Bundle bundle = new Bundle();
			// ProductionDetalisActivity calls getNickname on this extra as soon as it starts, so
			// it expects a non-null userInfo. Here userInfo is set once the intent supplied one or
			// a request succeeded.
			bundle.putSerializable("userInfo", userInfo);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.personal_detalis_back:
			finish();
			break;
		default:
			break;
		}
	}
}
