/*
 * Collects one new video tag and keeps all saved tags as a single comma-joined string in private
 * shared preferences, then reopens UploadVideoActivity. The video bean, text and tag list from the
 * starting intent are passed back unchanged on every way out of the screen. Confirm loads the
 * saved tags through loadTags, puts the new tag first and writes them back with saveTags before
 * starting the upload screen with type 1.
 */
package com.peldavex.mobile.cibn.uploadvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.widget.FlowLayout;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.VideoLocalBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddVideoTagActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "AddVideoTagActivity";

	private ImageView backButton;
	private EditText tagInput;
	private FlowLayout tagLayout;
	private TextView confirmButton;
	/**
	 * Refilled on each confirm; being an ArrayList it allows insertion at index 0, which the
	 * fixed-size list from loadTags would not.
	 */
	private List<String> tags = new ArrayList<String>();

	private VideoLocalBean videoBean;
	private String textStr;
	private ArrayList<String> tagList;
	private String extraText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.B);

		initViews();
		
	}


	private void initViews() {
		this.backButton = (ImageView) this.findViewById(R.id.hq);
		this.tagInput = (EditText) findViewById(R.id.dH);
		this.tagLayout = (FlowLayout) findViewById(R.id.dY);
		this.confirmButton = (TextView) findViewById(R.id.nJ);
		confirmButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.videoBean = (VideoLocalBean) getIntent().getSerializableExtra("UPLOAD_VIDEO");
		this.textStr = getIntent().getStringExtra("textStr");
		this.tagList = getIntent().getStringArrayListExtra("taglist");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hq:  
				Intent intent1 = new Intent(AddVideoTagActivity.this,
						com.peldavex.mobile.cibn.uploadvideo.UploadVideoActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("UPLOAD_VIDEO", videoBean);
				intent1.putExtra("textStr", textStr);
				intent1.putStringArrayListExtra("taglist",tagList);
				intent1.putExtras(bundle);
				startActivity(intent1);
				finish();
				break;
			case R.id.nJ:
				tags.clear();
				tags.addAll(loadTags(this));
				// Commas, ASCII or full-width, are refused because tags are stored joined by ','
				// and split on it again; duplicates are not checked.
				if(!TextUtils.isEmpty(tagInput.getText().toString())){
					if(tagInput.getText().toString().contains(",")||tagInput.getText().toString().contains("，")){
						Toast.makeText(this, "标签不能含有逗号", Toast.LENGTH_SHORT).show();
					}else{
						// Example: with nothing saved, loadTags gives [""], so adding a gives [a,
						// ""], stored as "a,"; split drops the trailing empty string, so the next
						// load gives [a].
						tags.add(0,tagInput.getText().toString());
						saveTags(this, tags);
						Intent intent = new Intent(AddVideoTagActivity.this,UploadVideoActivity.class);
						intent.putExtra("type", 1);
						Bundle bundle1=new Bundle();
						bundle1.putSerializable("UPLOAD_VIDEO", videoBean);
						intent.putExtras(bundle1);
						intent.putExtra("textStr", textStr);
						intent.putStringArrayListExtra("taglist",tagList);
						startActivity(intent);
						finish();
					}
				}else{
					Toast.makeText(this, "您要添加的标签内容为空", Toast.LENGTH_SHORT).show();
				}
				break;
	
			default:
				break;
			}

	}

	public static void saveTags(Context context, List<String> datas) {
		String joined="";
		// A comma follows every element but the last, so [a, b] becomes "a,b" and an empty list
		// stores an empty string.
		for (int i = 0; i < datas.size(); i++) {
			if(i==datas.size()-1){
				joined=joined+datas.get(i);
			}else{
				joined=joined+datas.get(i)+",";
			}
		}
		SharedPreferences sp = context.getSharedPreferences("videotag", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("videotagList", joined);
		// commit writes synchronously, so the value is stored when this method returns.
		editor.commit();
	}
	
	public static List<String> loadTags(Context context ){
		String tags;
		SharedPreferences sp = context.getSharedPreferences("videotag", Context.MODE_PRIVATE);
		tags=sp.getString("videotagList", "");
		// The returned list is fixed-size, and an empty or missing value gives one empty-string
		// element.
		return Arrays.asList(tags.split(","));
		
	}
	
	

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Consumes the back key and reopens the upload screen with the same extras, as the back
		// button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(AddVideoTagActivity.this,
					com.peldavex.mobile.cibn.uploadvideo.UploadVideoActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("UPLOAD_VIDEO", videoBean);
			intent.putExtra("textStr", textStr);
			intent.putStringArrayListExtra("taglist",tagList);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}


}
