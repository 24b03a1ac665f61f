/*
 * Shows one picture or video passed in as a serializable extra, lets the user pick tags and write
 * a description, and queues the post for upload. initData sorts the incoming path into a 2D or 3D
 * image or video field; initView draws its thumbnail and sets up a saved-tag list and a hot-tag
 * list fetched from the server. Both tag lists feed the shared selectedTagList, which
 * AddTagActivity can replace through onActivityResult. On next, upload builds the tag strings and
 * checkString sends the text to the server for checking; only status 0 saves an UploadEntity and
 * starts UploadImgService.
 */
package com.bramerix.picture4android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.api.NetApi;
import com.bramerix.base.Init;
import com.bramerix.entity.AlbumVideoEntity;
import com.bramerix.entity.BaseEntity;
import com.bramerix.entity.BucketImgEntity;
import com.bramerix.entity.HotLablesEntity;
import com.bramerix.entity.Keywords;
import com.bramerix.entity.UploadEntity;
import com.bramerix.utils.ActJumpUtils;
import com.bramerix.utils.ActivityTaskCollector;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.ImageLocalLoader;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.SharePrefer;
import com.bramerix.utils.TagAdapter;
import com.bramerix.utils.TagFlowLayout;
import com.bramerix.utils.TagView;
import com.bramerix.utils.TipToast;
import com.bramerix.utils.Utils;
import com.bramerix.utils.VideoThumbnailLoader;
import com.peldavex.mobile.ddz.DDZImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class UploadActivity extends Activity {
	private ImageView mIv_back;
	private TextView mNext;
	private TextView mTv_addtag;
	/**
	 * Static, so its value is shared by all instances of this class; initData overwrites it on
	 * each creation, with null when no image was passed.
	 */
	static String pathStr;
	private ImageView iv_thumbnail;
	EditText et_describe;
	/**
	 * Only the path matching the incoming entity is set; the rest stay null and reach UploadEntity
	 * as null.
	 */
	String img2dpath, img3dpath;
	String video2dpath, video3dpath;
	public BucketImgEntity imgEntity;
	public AlbumVideoEntity videoEntity;

	List<Keywords> hotList = new ArrayList<Keywords>();// 热门标签列表
	List<Keywords> tagList = new ArrayList<Keywords>();// 标签列表
	List<Keywords> selectedTagList = new ArrayList<Keywords>();// 已选中的标签
	LinearLayout ll_hot_tag;
	TagFlowLayout tagFlowLayout, hotTag_flowlayout;
	private TagAdapter<Keywords> tagAdapter;
	TagAdapter<Keywords> hottagAdapter;
	private String textStr;
	private static final String TAG = "UploadActivity";
	private static final int ADD_TAG = 1;
	// 视频类型
	int type;
	// 图片类型
	int img_type;
	/**
	 * Time of the last accepted tap on next, used for a 3000 ms guard against repeated uploads.
	 */
	long lastClickTime = 0;
	/**
	 * Rotation metadata of the chosen video; stays null for pictures and is handed to
	 * UploadImgService as is.
	 */
	String rotation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_descript);
		// initData must run first because initView reads the path fields to pick the thumbnail,
		// and wedgetClick needs the views found in initView.
		initData();
		initView();
		wedgetClick();
		// Registers this screen with the collector; onDestroy removes it again.
		ActivityTaskCollector.addActivity(this);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		videoEntity = (AlbumVideoEntity) getIntent().getExtras().getSerializable("uploadVideo");
		imgEntity = (BucketImgEntity) getIntent().getExtras().getSerializable("uploadImg");
		if (imgEntity != null) {
			pathStr = imgEntity.getImgPath();
		} else {
			pathStr = null;
		}
		if (!TextUtils.isEmpty(pathStr)) {// 选择图片
			// A non-null DDZImage bitmap marks a 3D image with img_type 1; a path for which
			// Utils.isZTE3D returns true also counts as 3D but keeps img_type 0; anything else is
			// 2D.
			if (DDZImage.loadBitmap(pathStr) != null) {// 3d
				img3dpath = pathStr;
				img_type = 1;
			} else if (Utils.isZTE3D(getApplicationContext(), pathStr)) {
				img3dpath = pathStr;
				img_type = 0;
			} else {
				img2dpath = pathStr;
				img_type = 0;
			}
		}
		if (videoEntity != null) {// 选择视频
			type = videoEntity.getType();
			// Types 1 and 2 both go to the 3D path and 0 to the 2D path; any other value leaves
			// both video paths null, so no thumbnail is drawn, though type is still copied into
			// the upload.
			if (type == 1) {// 3d
				video3dpath = videoEntity.getPath();
			} else if (type == 2) {
				video3dpath = videoEntity.getPath();
			} else if (type == 0) {// 2D
				video2dpath = videoEntity.getPath();
			}
		}
		if (videoEntity != null) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(videoEntity.getPath());
			retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			// Of the metadata read here, only rotation is kept for the upload.
			String rotationStr = retriever
					.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
			rotation = rotationStr;
			// release is declared to throw IOException, so the checked exception has to be caught
			// here.
			try {
				retriever.release();
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		mIv_back = (ImageView) findViewById(R.id.iv_back);
		mNext = (TextView) findViewById(R.id.next);
		mTv_addtag = (TextView) findViewById(R.id.tv_addtag);
		et_describe = (EditText) findViewById(R.id.et_describe);

		tagFlowLayout = (TagFlowLayout) findViewById(R.id.tag_flowlayout);
		hotTag_flowlayout = (TagFlowLayout) findViewById(R.id.hotTag_flowlayout);
		iv_thumbnail = (ImageView) findViewById(R.id.iv_thumbnail);
		ll_hot_tag = (LinearLayout) findViewById(R.id.ll_hot_tag);
		// The request is asynchronous, so hotList stays empty and its section hidden until a
		// response arrives.
		getHotLables();

		// Thumbnail priority is 3D image, 2D image, 2D video, then 3D video, each loaded as a 33
		// dp square.
		if (!TextUtils.isEmpty(img3dpath)) {// 3d
			ImageLocalLoader.getInstance().loadImage(iv_thumbnail, img3dpath, Utils.dip2px(this, 33f),
					Utils.dip2px(this, 33f));
		} else if (!TextUtils.isEmpty(img2dpath)) {// 2d
			ImageLocalLoader.getInstance().loadImage(iv_thumbnail, img2dpath, Utils.dip2px(this, 33f),
					Utils.dip2px(this, 33f));
		} else if (!TextUtils.isEmpty(video2dpath)) {// 2d视频
			VideoThumbnailLoader.get().display(video2dpath, iv_thumbnail, Utils.dip2px(this, 33f),
					Utils.dip2px(this, 33f), null);
		} else if (!TextUtils.isEmpty(video3dpath)) {// 3d视频
			VideoThumbnailLoader.get().display(video3dpath, iv_thumbnail, Utils.dip2px(this, 33f),
					Utils.dip2px(this, 33f), null);

		}
		iv_thumbnail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(img3dpath)) {
					// imgEntity is non-null whenever an image path is set, since both paths come
					// only from it.
					ActJumpUtils.showImage(UploadActivity.this, imgEntity.getImg_name(), null, img3dpath, img_type);
				} else if (!TextUtils.isEmpty(img2dpath)) {
					ActJumpUtils.showImage(UploadActivity.this, imgEntity.getImg_name(), img2dpath, null, img_type);
				} else if (!TextUtils.isEmpty(video2dpath)) {
					ActJumpUtils.show3DPlayer(UploadActivity.this, videoEntity.getName(), videoEntity.getPath(),
							videoEntity.getType());
				} else if (!TextUtils.isEmpty(video3dpath)) {
					ActJumpUtils.show3DPlayer(UploadActivity.this, videoEntity.getName(), videoEntity.getPath(),
							videoEntity.getType());
				}
			}
		});

		// Tags are reloaded from preferences; their select flags live on the Keywords objects and
		// are what upload later checks.
		tagList = SharePrefer.getAddTagList();
		tagAdapter = new TagAdapter<Keywords>(tagList) {

			@Override
			public View getView(ViewGroup parent, int position, Keywords modulesEntity) {
				TextView tv = (TextView) LayoutInflater.from(UploadActivity.this).inflate(R.layout.item_tag, parent,
						false);
				tv.setText(modulesEntity.getName());
				return tv;
			}

			@Override
			public void onSelect(ViewGroup parent, View view, int position) {
				view.setBackgroundResource(R.drawable.choosed_plain);
			}

			public void onUnSelect(ViewGroup parent, View view, int position) {
				view.setBackgroundResource(R.drawable.plain);
			}
		};
		tagFlowLayout.setAdapter(tagAdapter);
		tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public void onTagClick(ViewGroup parent, View view, int position) {
				// The entry's select flag decides the action: a selected tag is removed from
				// selectedTagList, and removal depends on how Keywords defines equality.
				boolean flag = tagList.get(position).isSelect();
				if (flag) {
					selectedTagList.remove(tagList.get(position));
					tagList.get(position).setSelect(false);
				} else {
					// A fourth tag is refused; checkSelectListMaxSize also resets the tapped view,
					// so the flag stays false.
					if (checkSelectListMaxSize(tagFlowLayout, position)) {
						selectedTagList.add(tagList.get(position));
						tagList.get(position).setSelect(true);
					}
				}
				Log.e(TAG, "flag: " + flag + "selectedTagList：" + selectedTagList.size());
			}
		});
		hotTag_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public void onTagClick(ViewGroup parent, View view, int position) {

				if (hotList.get(position).isSelect()) {
					selectedTagList.remove(hotList.get(position));
					hotList.get(position).setSelect(false);
				} else {
					if (checkSelectListMaxSize(hotTag_flowlayout, position)) {
						selectedTagList.add(hotList.get(position));
						hotList.get(position).setSelect(true);

					}
				}

			}
		});
	}

	/**
	 * Returns false once three tags are already chosen: with size 3, 3 > 2 holds, so it shows a
	 * tip, unchecks the tapped TagView and passes it to the layout's doSupportCheckable and
	 * doCustomSelect; with size 2 it returns true.
	 */
	final boolean checkSelectListMaxSize(TagFlowLayout flowLayout, int position) {
		if (selectedTagList.size() > 2) {
			TipToast.shortTip("标签最多能选中三个");
			TagView view = (TagView) flowLayout.getChildAt(position);
			view.setChecked(false);
			flowLayout.doSupportCheckable(view, position);
			flowLayout.doCustomSelect(view, position);
			return false;
		}
		return true;
	}

	/**
	 * 设置布局点击事件
	 */
	private void wedgetClick() {
		mIv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back opens BucketActivity and closes this screen rather than just popping the
				// back stack.
				Intent intent = new Intent(UploadActivity.this, BucketActivity.class);
				UploadActivity.this.startActivity(intent);
				finish();
			}
		});
		mTv_addtag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same limit of three is checked before AddTagActivity opens; it gets the
				// current selection, the hot list only if one was fetched, and the description,
				// and it answers through onActivityResult with ADD_TAG.
				if (selectedTagList.size() > 2) {
					TipToast.shortTip("标签最多能选中三个");
					return;
				}
				Intent intent = new Intent(UploadActivity.this, AddTagActivity.class);
				intent.putExtra("selected", (Serializable) selectedTagList);
				if (hotList.size() != 0) {
					intent.putExtra("hotList", (Serializable) hotList);
				}
				if (et_describe.getText().length() == 0) {
					intent.putExtra("textStr", "");
				} else {
					intent.putExtra("textStr", et_describe.getText().toString());
				}
				startActivityForResult(intent, ADD_TAG);
			}
		});

		mNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long thisClickTime = Calendar.getInstance().getTimeInMillis();
				// A tap counts only if more than 3000 ms have passed since the last counted tap:
				// with a counted tap at T, a tap at T+2000 is ignored and one at T+3500 counts.
				// The time is stored even when the tap only leads to login.
				if (thisClickTime - lastClickTime > 3000) {
					lastClickTime = thisClickTime;
					if (!Utils.isLogin()) {// 登录
						ActJumpUtils.login(UploadActivity.this);
					} else {
						// Off wifi, upload runs only after the user confirms the dialog; cancel
						// does nothing.
						if (!Utils.isWifi(UploadActivity.this)) {
							new AlertDialog.Builder(UploadActivity.this).setMessage("当前网络不是wifi环境，是否继续上传？")
									.setTitle("提示").setPositiveButton("确认", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											upload();

										}
									}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									}).show();

						} else {
							upload();
						}

					}

				}
			}
		});

	}

	/**
	 * 点击上传
	 */
	final void upload() {
		// At least one tag and a non-empty description are required before anything is sent.
		if (selectedTagList.size() == 0) {
			Toast.makeText(UploadActivity.this, "请选择标签", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(et_describe.getText().toString())) {
			Toast.makeText(UploadActivity.this, "请输入文字", Toast.LENGTH_SHORT).show();
			return;
		}
		StringBuilder builder = new StringBuilder();
		StringBuilder builder2 = new StringBuilder();
		// Two strings are built from the flagged selected tags. Type 1 tags appear as name, others
		// as {activityId:name}, while the second string holds names only. Example: A with type 1
		// and B with type 2 and activityId 7 give "A,{7:B}," and "A,B,", trailing commas included.
		for (int i = 0; i < selectedTagList.size(); i++) {
			if (selectedTagList.get(i).isSelect()) {
				String name = selectedTagList.get(i).getName();
				int activityId = selectedTagList.get(i).getActivityId();
				if (selectedTagList.get(i).getType() == 1) {
					builder.append(name + ",");
					builder2.append(name + ",");
				} else {
					builder.append("{" + activityId + ":" + name + "},");
					builder2.append(name + ",");
				}
			}
		}
		checkString(et_describe.getText().toString(), builder.toString(), builder2.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Replaces the selection when one is returned, and sets the description only when the
		// returned text is non-empty, moving the cursor to its end.
		if (requestCode == ADD_TAG && resultCode == RESULT_OK) {
			if (data.getSerializableExtra("selected") != null) {
				selectedTagList = (List<Keywords>) data.getSerializableExtra("selected");
			}
			textStr = data.getStringExtra("textStr");
			if (!TextUtils.isEmpty(textStr)) {
				et_describe.setText(textStr);
				Editable edit = et_describe.getText();
				Selection.setSelection(edit, edit.length());
			}
			// The saved tag list is reloaded and its adapter rebuilt, since the preferences may
			// have changed while AddTagActivity was open.
			tagList = SharePrefer.getAddTagList();
			tagAdapter = new TagAdapter<Keywords>(tagList) {

				@Override
				public View getView(ViewGroup parent, int position, Keywords modulesEntity) {
					TextView tv = (TextView) LayoutInflater.from(UploadActivity.this).inflate(R.layout.item_tag,
							parent, false);
					tv.setText(modulesEntity.getName());
					return tv;
				}

				@Override
				public void onSelect(ViewGroup parent, View view, int position) {
					view.setBackgroundResource(R.drawable.choosed_plain);
				}

				public void onUnSelect(ViewGroup parent, View view, int position) {
					view.setBackgroundResource(R.drawable.plain);
				}
			};
			tagFlowLayout.setAdapter(tagAdapter);
			// Flags in tagList and hotList are cleared first, then set again for entries found in the returned
			// selection. Matching uses contains and indexOf, so it depends on how Keywords defines
			// equality.
			for (int i = 0; i < tagList.size(); i++) {
				tagList.get(i).setSelect(false);
			}
			for (int i = 0; i < hotList.size(); i++) {
				hotList.get(i).setSelect(false);
			}
			for (int i = 0; i < selectedTagList.size(); i++) {
				Keywords keywords = selectedTagList.get(i);
				if (tagList.contains(keywords)) {
					tagList.get(tagList.indexOf(keywords)).setSelect(true);
				}
				if (hotList.contains(keywords)) {
					hotList.get(hotList.indexOf(keywords)).setSelect(true);
				}
			}
			// Re-marks each flagged position in the rebuilt layout; this relies on the child at
			// index i showing tagList entry i.
			for (int i = 0; i < tagList.size(); i++) {
				if (tagList.get(i).isSelect()) {
					TagView view = (TagView) tagFlowLayout.getChildAt(i);
					tagFlowLayout.doSupportCheckable(view, i);
					tagFlowLayout.doCustomSelect(view, i);
				}
			}
			// Re-setting the hot adapter rebuilds its views before they are marked; it is null
			// only if no hot labels arrived, and hotList is then still empty, so the loop below
			// does nothing.
			if (hottagAdapter != null) {
				hotTag_flowlayout.setAdapter(hottagAdapter);
			}
			for (int j = 0; j < hotList.size(); j++) {
				if (hotList.get(j).isSelect()) {
					TagView view2 = (TagView) hotTag_flowlayout.getChildAt(j);
					view2.setChecked(false);
					hotTag_flowlayout.doSupportCheckable(view2, j);
					hotTag_flowlayout.doCustomSelect(view2, j);
				}
			}
		}
	}

	/**
	 * 敏感词
	 * 
	 * @param text
	 */
	private void checkString(final String text,final String tagStr,final String tagStr2) {
		// The server checks the description joined directly to the name-only tag string, e.g. "hi"
		// and "A,B," are sent as "hi" followed by "A,B,". Status 0 queues the upload and 1120
		// shows the server message; other codes and onError do nothing.
		String url = NetApi.CHECKLEGA;
		Map<String, String> params = NetApi.GetParams();
		params.put("checkString", text+tagStr2);
		NetUtils.HttpGet(url + NetApi.getBasic(params), new HttpCallback<String>() {

			@Override
			public void onResponse(String t) {
				BaseEntity baseEntity = GsonUtil.fromJson(t, BaseEntity.class);
				if (baseEntity.getStatusCode() == 0) {
					UploadEntity uploadEntity=new UploadEntity();
					// The stored tag string is the activity-encoded form, not the names-only one
					// used for the check.
					uploadEntity.setTagStr(tagStr.toString());
					// The description is the text that was checked.
					uploadEntity.setDesStr(text);
					uploadEntity.setImg2dpath(img2dpath);
					uploadEntity.setImg3dpath(img3dpath);
					uploadEntity.setVideo2dpath(video2dpath);
					uploadEntity.setVideo3dpath(video3dpath);
					uploadEntity.setUpload(false);
					uploadEntity.setType(type);
					uploadEntity.setServiceType(0);
					List<UploadEntity> list = SharePrefer.getUploadList();
					// The new entry is inserted at index 0 of the saved list, which is why
					// position 0 is passed to the service.
					list.add(0, uploadEntity);
					SharePrefer.saveUploadList(list);
					Intent intent = new Intent(UploadActivity.this, UploadImgService.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("upload", uploadEntity);
					// The service receives the entity, intentType 1, its position in the saved
					// list, and the video rotation, which is null for pictures.
					bundle.putInt("intentType", 1);
					bundle.putInt("position", 0);
					bundle.putString("rotation", rotation);
					intent.putExtras(bundle);
					startService(intent);
					// After the service starts, the user is taken to their personal page along
					// with the new entity.
					NewPersonPageActivity.jumpPersonPage(UploadActivity.this, Init.getInstance().getUserId(),
							uploadEntity);
				} else if(baseEntity.getStatusCode()==1120){
					TipToast.shortTip(baseEntity.getMessage());
					
				}
			}

			@Override
			public void onError() {

			}
		});
	}

	/**
	 * 获取热门标签
	 */
	private void getHotLables() {
		// Requests labels with type "2". A response with status 0 and a non-empty list replaces
		// hotList, shows the hot section and builds its adapter; otherwise the section stays as it
		// was.
		String url = NetApi.LABELS;
		Map<String, String> params = NetApi.GetParams();
		params.put("type", "2");
		NetUtils.HttpGet(url + NetApi.getBasic(params), new HttpCallback<String>() {

			@Override
			public void onResponse(String t) {
				HotLablesEntity hotLablesEntity = GsonUtil.fromJson(t, HotLablesEntity.class);
				if (hotLablesEntity.getStatusCode() == 0 && hotLablesEntity.getList().size() != 0) {
					hotList = hotLablesEntity.getList();
					ll_hot_tag.setVisibility(View.VISIBLE);
					hottagAdapter = new TagAdapter<Keywords>(hotList) {

						@Override
						public View getView(ViewGroup parent, int position, Keywords modulesEntity) {
							// Hot tags of type 2 use the item_act_tag layout and all others
							// item_tag, both showing the tag name.
							if (hotList.get(position).getType() == 2) {
								TextView tv = (TextView) LayoutInflater.from(UploadActivity.this).inflate(
										R.layout.item_act_tag, parent, false);
								tv.setText(modulesEntity.getName());
								return tv;
							} else {
								TextView tv = (TextView) LayoutInflater.from(UploadActivity.this).inflate(
										R.layout.item_tag, parent, false);
								tv.setText(modulesEntity.getName());
								return tv;
							}
						}

						@Override
						public void onSelect(ViewGroup parent, View view, int position) {
							view.setBackgroundResource(R.drawable.choosed_plain);

						}

						public void onUnSelect(ViewGroup parent, View view, int position) {
							view.setBackgroundResource(R.drawable.plain);
						}

					};
					hotTag_flowlayout.setAdapter(hottagAdapter);
				}

			}

			@Override
			public void onError() {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this screen from the collector, matching the addActivity call in onCreate.
		ActivityTaskCollector.removeActivity(this);
	}
}
