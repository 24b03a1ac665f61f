/*
 * Asks for a tag for the video passed in as a PlayerEpisodeBean extra, then hands the video to the
 * upload service. On confirm, the text must be non-blank, at most 14 characters long, and the
 * device must be on Wi-Fi. submitTag then starts the service with a VideoLocalBean, broadcasts an
 * initial progress status of 3 with the tag as the video name, and closes LocalVideoActivity's
 * live instance as well as this screen.
 */
package com.peldavex.mobile.cibn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.beans.PlayerEpisodeBean;
import com.peldavex.mobile.cibn.beans.PostBean;
import com.peldavex.mobile.cibn.beans.VideoLocalBean;
import com.peldavex.mobile.cibn.uploadvideo.PostVideoService;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.ToastUtils;

public class PostVideoAddTagActivity extends ButterKnifeActivity implements View.OnClickListener {
	private TextView tipView,confirmButton;
	private EditText tagInput;
	private PlayerEpisodeBean playerEpisode;


	private String className = getClass().getSimpleName();
	private String actionKey = "取消上传";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		readIntentData();
	}

	private void initViews() {
		tagInput = (EditText) findViewById(R.id.fr);
		confirmButton = (TextView) findViewById(R.id.dR);
		tipView = (TextView) findViewById(R.id.HH);

		setListeners();
	}

	private void setListeners() {
		confirmButton.setOnClickListener(this);
	}

	private void readIntentData() {
		playerEpisode = (PlayerEpisodeBean) this.getIntent().getSerializableExtra(UploadMyVideoActivity.markExtra);
	}

	@Override
	public int generateContentLayoutId() {
		return R.layout.bg;
	}

	@Override
	public String topBarTitleContent() {
		return "完善视频信息";
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.dR:
				// Only whitespace counts as empty here. The untrimmed text is what gets passed on,
				// so its spaces count toward the length limit.
				if (tagInput.getText().toString().trim().length()==0) {
					ToastUtils.showToastInThread(PostVideoAddTagActivity.this,"请输入内容");
				} else {
					submitTag(tagInput.getText().toString());
				}

				break;
		}

	}

	private void submitTag(String tag) {
		// String.length counts UTF-16 units, so 14 Chinese characters pass and a 15-character
		// entry such as "abcdefghijklmno" is rejected.
		if(tag.length()>14){
			ToastUtils.showToastInThread(this,"添加标题字数不应超过14字");
		}else {
			if(!NetworkStatusHandler.isWifiConnected(this)){
				ToastUtils.showShortToastInThread("请在wifi环境下上传");
				return;
			}
			VideoLocalBean localBean = new VideoLocalBean();
			// Without an episode extra, nothing happens after the checks pass.
			if(playerEpisode!=null){
				localBean.setFilePath(playerEpisode.getVideoURL());
				localBean.setTitle(playerEpisode.getSname());
				localBean.setTag(tagInput.getText().toString());
				Intent startService = new Intent();
				startService.setAction(UploadMyVideoActivity.uploadAction);
				// Setting the package makes this implicit service intent resolve only within this
				// app.
				startService.setPackage(getPackageName());
				startService.putExtra(actionKey, 1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("uploadvideo", localBean);
				startService.putExtras(bundle);
				startService(startService);

				Intent intentProgress = new Intent(PostVideoService.uploadProgressAction);
				PostBean postBean = new PostBean();
				postBean.setVideoName(localBean.getTag());
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("postinfo", postBean);
				// The progress broadcast carries status 3 and a PostBean whose video name is the
				// tag, not the episode title.
				intentProgress.putExtra("post_status", 3);
				intentProgress.putExtras(bundle2);
				sendBroadcast(intentProgress);
				if(LocalVideoActivity.instance!=null){
					LocalVideoActivity.instance.finish();
				}
				finish();
			}
		}
	}


}
