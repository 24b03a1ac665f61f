package com.peldavex.mobile.cibn.uploadvideo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bramerix.widget.FlowLayout;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.ChooseVideoActivity;
import com.peldavex.mobile.cibn.beans.VideoLocalBean;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.share.util.SharePrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Form for describing, tagging and uploading a picked video. Every move to another screen finishes
 * this activity, so the form state travels only in intent extras.
 */
public class UploadVideoActivity extends Activity {
    private static final String TAG = UploadVideoActivity.class.getSimpleName();
    private ImageView chooseVideoButton;
    private TextView uploadButton;
    private TextView tagButton;
    private FlowLayout tagLayout;
    EditText descriptionEdit;
    VideoLocalBean videoBean;
    String description;
    private ArrayList<String> intentTags;
    UserInfo userInfo;
    private String userJson;
    List<String> allTags = new ArrayList<String>();
    List<String> selectedTags = new ArrayList<String>();
    String tagString = "";
    private int uploadType = 0;
    public static String sharedVideoPath;
    /**
     * Set by the tag click listener: true when the tapped tag was not yet selected.
     */
    boolean selectionChanged = true;
    /**
     * Index of the tag last preselected or toggled.
     */
    int lastPosition = 0;
    private String defaultText, placeholder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.K);

        // Extras must be read before bindViews, which prefills the description and the selected
        // tags from them.
        loadIntentExtras();

        bindViews();

        setListeners();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume so a login finished on another screen is picked up. The upload
        // button ignores clicks while userInfo is null.
        userJson = SharePrefUtils.getUserInfoJson();
        if (userJson != null && !userJson.equals("")) {
            userInfo = new Gson().fromJson(userJson, UserInfo.class);
        } else {
            userInfo = null;
        }
    }

    private void loadIntentExtras() {
        // The keys UPLOAD_VIDEO, textStr and taglist match the ones the tag button writes, so a
        // round trip keeps the form contents.
        videoBean = (VideoLocalBean) this.getIntent().getSerializableExtra("UPLOAD_VIDEO");
        description = this.getIntent().getStringExtra("textStr");
        intentTags = this.getIntent().getStringArrayListExtra("taglist");
        uploadType = this.getIntent().getIntExtra("type", 0);
    }

    private void bindViews() {
        chooseVideoButton = (ImageView) this.findViewById(R.id.hq);
        uploadButton = (TextView) this.findViewById(R.id.nJ);
        tagButton = (TextView) this.findViewById(R.id.wf);
        tagLayout = (FlowLayout) this.findViewById(R.id.dY);
        descriptionEdit = (EditText) this.findViewById(R.id.du);

        if (null != intentTags) {
            selectedTags.addAll(intentTags);
        }

        if (!TextUtils.isEmpty(description)) {
            descriptionEdit.setText(description);
            Editable etext = descriptionEdit.getText();
            // Puts the cursor after the restored text.
            Selection.setSelection(etext, etext.length());
        }

        // Tags are loaded after selectedTags is filled so renderTags can highlight the ones
        // carried in.
        allTags = AddVideoTagActivity.loadTags(this);
        renderTags(allTags);
    }


    private void setListeners() {
        chooseVideoButton.setOnClickListener(new UploadVideoActivity$1(this));

        tagButton.setOnClickListener(new UploadVideoActivity$2(this));

        uploadButton.setOnClickListener(new UploadVideoActivity$3(this));
    }


    /**
     * Starts the upload service, opens the done screen with intentType 1, and finishes this form
     * so back does not return to it.
     */
    final void startUpload(Intent intent, String filePath) {
        startService(intent);
        Intent item = new Intent(UploadVideoActivity.this, DoneUploadActivity.class);
        item.putExtra("videopath", filePath);
        item.putExtra("intentType", 1);
        startActivity(item);
        UploadVideoActivity.this.finish();
    }

    /**
     * 返回文件路径
     */
    public String getRealPathFromUri(Uri contentUri) {
        // Reads the DATA column from the first row of the query result.
        Cursor cursor = managedQuery(contentUri, new String[]{MediaStore.Video.Media.DATA},
                null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Rebuilds all tag views. Each chip stores its index under R.id.vo, and the click listener
     * uses that index to look the tag up in allTags, so the indexes must follow allTags order.
     */
    private void renderTags(List<String> allTags) {

        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margin.leftMargin = 15;
        margin.rightMargin = 15;
        margin.topMargin = 30;
        margin.bottomMargin = 10;

        if (null != tagLayout) {
            // Clearing first keeps a re-render from adding duplicate chips.
            tagLayout.removeAllViews();
        }

        // The loop bound uses the parameter but get uses the field; the only call here passes the
        // field itself.
        for (int j = 0; j < allTags.size(); j++) {
            final String tagStr = this.allTags.get(j);
            View pic_tags_layout = View.inflate(UploadVideoActivity.this, R.layout.eT, null);
            final TextView tagsTv = (TextView) pic_tags_layout.findViewById(R.id.vm);
            final RelativeLayout tagLayout = (RelativeLayout) pic_tags_layout.findViewById(R.id.sr);
            ImageView deleteImageView = (ImageView) pic_tags_layout.findViewById(R.id.vl);
            tagsTv.setTextColor(Color.rgb(98, 98, 98));
            //默认选择第一个标签
            if (uploadType == 1 && j == 0) {
                selectedTags.add(tagStr);
                tagsTv.setTextColor(Color.rgb(255, 114, 0));
                tagLayout.setBackgroundResource(R.drawable.cN);
                lastPosition = j;
            }
            //选择过的标签
            if (selectedTags.contains(tagStr)) {
                tagsTv.setTextColor(Color.rgb(255, 114, 0));
                tagLayout.setBackgroundResource(R.drawable.cN);
            }

            // An empty tag gets no visible chip but still uses up an index, so the indexes stay
            // aligned with allTags.
            if (!TextUtils.isEmpty(allTags.get(j))) {
                tagsTv.setText(tagStr);
                this.tagLayout.addView(pic_tags_layout, margin);
            }

            tagLayout.setTag(R.id.vo, j);
            tagLayout.setOnClickListener(new UploadVideoActivity$4(this, tagsTv, tagLayout));
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back goes to the video picker rather than the previous activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(UploadVideoActivity.this, ChooseVideoActivity.class);
            startActivity(intent);
            UploadVideoActivity.this.finish();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}
