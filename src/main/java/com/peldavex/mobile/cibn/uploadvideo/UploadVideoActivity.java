/*
 * Collects a description and tags for a local video picked on an earlier screen, then hands them
 * to an upload service. Intent extras restore the video, description, selected tags and a type
 * flag, and bindViews prefills the edit field and draws every stored tag, highlighting the
 * selected ones. Tag clicks toggle entries in selectedTags, which the upload click joins into a
 * comma-separated string. The upload click checks login (re-read in onResume), tags, description,
 * file size and network before startUpload launches the service and moves to the done screen.
 * Choosing a video, adding tags and pressing back each start another activity and finish this one,
 * so state survives only through extras.
 */
package com.peldavex.mobile.cibn.uploadvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.bramerix.widget.FlowLayout;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.ChooseVideoActivity;
import com.peldavex.mobile.cibn.beans.UploadVideoBean;
import com.peldavex.mobile.cibn.beans.VideoLocalBean;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.share.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.FileSizeUtil;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadVideoActivity extends Activity {
    private static final String TAG = UploadVideoActivity.class.getSimpleName();
    private ImageView chooseVideoButton;
    private TextView uploadButton;
    private TextView tagButton;
    private FlowLayout tagLayout;
    EditText descriptionEdit;
    VideoLocalBean videoBean;
    String description;
    /**
     * Tags received under "taglist"; null when the extra is absent, and only copied into
     * selectedTags once in bindViews.
     */
    private ArrayList<String> intentTags;
    UserInfo userInfo;
    private String userJson;
    /**
     * Replaced in bindViews by the stored tag list; click handlers look tags up here by the index
     * renderTags stored, so its order must match the rendered views.
     */
    List<String> allTags = new ArrayList<String>();
    /**
     * Tags are matched by string equality, so add, remove and contains all work on values rather
     * than positions.
     */
    List<String> selectedTags = new ArrayList<String>();
    String tagString = "";
    /**
     * Read from the "type" extra with default 0; the value 1 makes renderTags preselect the first
     * tag.
     */
    private int uploadType = 0;
    public static String sharedVideoPath;
    /**
     * Set by TagClickListener before each toggle: true when the clicked tag was not yet selected.
     */
    boolean selectionChanged = true;
    /**
     * Index of the last clicked or preselected tag.
     */
    int lastPosition = 0;
    private String defaultText, placeholder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.K);

        // Extras must be read before bindViews, which copies intentTags and description into the
        // views; listeners come last because they use the bound fields.
        loadIntentExtras();

        bindViews();

        setListeners();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so a login made on another screen is seen on return; with null
        // or empty JSON userInfo stays null and the upload click does nothing.
        userJson = SharePrefUtils.getUserInfoJson();
        if (userJson != null && !userJson.equals("")) {
            userInfo = new Gson().fromJson(userJson, UserInfo.class);
        } else {
            userInfo = null;
        }
    }

    private void loadIntentExtras() {
        // Any of these extras may be missing: getIntExtra then falls back to 0 and the others
        // yield null.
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
            // Puts the caret after the prefilled text so typing continues at its end.
            Selection.setSelection(etext, etext.length());
        }

        // Rendering happens after selectedTags is filled so that previously chosen tags come up
        // highlighted.
        allTags = AddVideoTagActivity.loadTags(this);
        renderTags(allTags);
    }


    private void setListeners() {
        chooseVideoButton.setOnClickListener(new ChooseVideoClickListener(this));

        tagButton.setOnClickListener(new AddTagClickListener(this));

        uploadButton.setOnClickListener(new UploadClickListener(this));
    }


    /**
     * The service is started before the done screen opens; the file path goes along as "videopath"
     * with intentType 1, and finish drops this screen from the back stack.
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
        // Reads the DATA column of the first row of the result, so the URI must resolve to at
        // least one row; managedQuery ties the cursor's lifetime to this activity.
        Cursor cursor = managedQuery(contentUri, new String[]{MediaStore.Video.Media.DATA},
                null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    private void renderTags(List<String> allTags) {

        // One params object is shared by every tag view added below.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margin.leftMargin = 15;
        margin.rightMargin = 15;
        margin.topMargin = 30;
        margin.bottomMargin = 10;

        if (null != tagLayout) {
            // Clears views from any earlier render so tags are not drawn twice.
            tagLayout.removeAllViews();
        }

        for (int j = 0; j < allTags.size(); j++) {
            final String tagStr = this.allTags.get(j);
            View pic_tags_layout = View.inflate(UploadVideoActivity.this, R.layout.eT, null);
            final TextView tagsTv = (TextView) pic_tags_layout.findViewById(R.id.vm);
            // This local shadows the field; the FlowLayout is reached through this.tagLayout
            // below.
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

            // Empty tag strings get no view, but j keeps counting, so the stored index always
            // points at the right entry in allTags.
            if (!TextUtils.isEmpty(allTags.get(j))) {
                tagsTv.setText(tagStr);
                this.tagLayout.addView(pic_tags_layout, margin);
            }

            // Storing the position on the view lets TagClickListener look the tag string up in
            // allTags.
            tagLayout.setTag(R.id.vo, j);
            tagLayout.setOnClickListener(new TagClickListener(this, tagsTv, tagLayout));
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back returns to the video chooser rather than the previous screen, and returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(UploadVideoActivity.this, ChooseVideoActivity.class);
            startActivity(intent);
            UploadVideoActivity.this.finish();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    static class ChooseVideoClickListener implements View.OnClickListener {
        final UploadVideoActivity activity;

        ChooseVideoClickListener(UploadVideoActivity outer) {
            super();
            activity = outer;
        }

        public void onClick(View v) {
            // Nothing is passed along, so the description and tags entered here are dropped.
            Intent intent = new Intent(activity, ChooseVideoActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    static class AddTagClickListener implements View.OnClickListener {
        final UploadVideoActivity activity;

        AddTagClickListener(UploadVideoActivity outer) {
            super();
            activity = outer;
        }

        public void onClick(View v) {
            Intent intent = new Intent(activity, AddVideoTagActivity.class);
            // The video is carried only when present; the tags and the current text go under the
            // same keys loadIntentExtras reads. The cast holds because selectedTags is created as
            // an ArrayList.
            if (activity.videoBean != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("UPLOAD_VIDEO", activity.videoBean);
                intent.putExtras(bundle);
            }
            intent.putStringArrayListExtra("taglist", ((ArrayList) activity.selectedTags));
            intent.putExtra("textStr", activity.descriptionEdit.getText().toString());
            activity.startActivity(intent);
            activity.finish();
        }
    }

    static class UploadClickListener implements View.OnClickListener {
        final UploadVideoActivity activity;

        UploadClickListener(UploadVideoActivity outer) {
            super();
            activity = outer;
        }

        public void onClick(View v) {
            // Without a logged-in user the click is ignored without any message.
            if (activity.userInfo != null) {
                Intent intent = new Intent(activity, UploadVideoService.class);
                if (activity.selectedTags.size() == 0) {
                    Toast.makeText(activity, "请为你的图片打上标签", Toast.LENGTH_SHORT).show();
                } else {
                    // rebuild the comma-separated tag list on every click
                    activity.tagString = "";
                    // Joins tags with commas and no comma after the last: ["a", "b", "c"] becomes
                    // "a,b,c", and a single tag ["a"] stays "a".
                    int i = 0;
                    while (i < activity.selectedTags.size()) {
                        if (i == activity.selectedTags.size() - 1) {
                            activity.tagString += activity.selectedTags.get(i);
                        } else {
                            activity.tagString += activity.selectedTags.get(i) + ",";
                        }
                        i++;
                    }
                    if (TextUtils.isEmpty(activity.descriptionEdit.getText().toString())) {
                        Toast.makeText(activity, "请输入描述内容", Toast.LENGTH_SHORT).show();
                    } else {
                        if (activity.userInfo != null) {
                            // The edit field, prefilled with any description carried in through the
                            // extras, holds the description as the user last edited it.
                            String des = activity.descriptionEdit.getText().toString();
                            UploadVideoBean bean = new UploadVideoBean();
                            bean.setUsername(activity.userInfo.username);
                            bean.setUserid(activity.userInfo.userid);
                            bean.setDes(des);
                            bean.setTag(activity.tagString);
                            // The upload type comes from the chosen video, not from the uploadType
                            // extra.
                            bean.setType(activity.videoBean.getType());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("uploadvideoinfo", bean);
                            intent.putExtras(bundle);
                            // putExtras merges, so the intent ends up with both the
                            // "uploadvideoinfo" and "uploadvideo" keys.
                            Bundle bundle1 = new Bundle();
                            if (activity.videoBean != null) {
                                bundle1.putSerializable("uploadvideo", activity.videoBean);
                                intent.putExtras(bundle1);
                            }
                            String filePath = activity.videoBean.getFilePath();
                            try {
                                long size = FileSizeUtil.getInstance().getFileSize(new File(filePath));
                                // Integer division by 1048576 truncates whole megabytes:
                                // 62,914,560 bytes gives 60 and passes, 61 * 1048576 - 1 bytes
                                // still gives 60 and passes, and only 61 MB or more is refused.
                                if ((size / 1048576) > 60) {
                                    Toast.makeText(activity, "上传视频不得大于60M", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Enters when the network type name equals the mobile label or no
                            // network is up; the inner check then tells the two apart.
                            if (NetworkStatusHandler.getNetworkTypeName(activity).equals("移动网络") || !NetworkStatusHandler.isNetworkAvailable(activity)) {
                                if (!NetworkStatusHandler.isNetworkAvailable(activity)) {
                                    Toast.makeText(activity, "无网络连接", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Confirm runs MobileDataConfirmListener to start the upload; cancel
                                    // runs MobileDataCancelListener, which does nothing.
                                    new AlertDialog.Builder(activity).setTitle("网络提示").setMessage("你正在使用运营商网络进行上传，可能会产生相应的流量和费用，请问是否继续上传").setPositiveButton("确定", new MobileDataConfirmListener(this, intent, filePath)).setNegativeButton("取消", new MobileDataCancelListener(this)).show();
                                }
                            } else {
                                // On any other connected network the upload starts at once without
                                // asking.
                                activity.startUpload(intent, filePath);
                            }
                        }
                    }
                }
            }
        }

        static class MobileDataCancelListener implements DialogInterface.OnClickListener {
            final UploadClickListener outerListener;

            MobileDataCancelListener(UploadClickListener listener) {
                super();
                outerListener = listener;
            }

            public void onClick(DialogInterface dialog, int which) {
            }
        }

        /**
         * Keeps the intent and path built by the upload click so that confirming the dialog later
         * starts that same upload.
         */
        static class MobileDataConfirmListener implements DialogInterface.OnClickListener {
            final UploadClickListener outerListener;
            final android.content.Intent intent;
            final String filePath;

            MobileDataConfirmListener(UploadClickListener listener, android.content.Intent intent, String filePath) {
                super();
                this.outerListener = listener;
                this.intent = intent;
                this.filePath = filePath;
            }

            public void onClick(DialogInterface dialogInterface, int i) {
                this.outerListener.activity.startUpload(this.intent, this.filePath);
            }
        }
    }

    static class TagClickListener implements View.OnClickListener {
        final UploadVideoActivity activity;
        final RelativeLayout tagLayout;
        final TextView tagsTv;

        TagClickListener(UploadVideoActivity outer, TextView textView, RelativeLayout layout) {
            super();
            this.activity = outer;
            this.tagsTv = textView;
            this.tagLayout = layout;
        }

        public void onClick(View view) {
            // The index was stored on this view by renderTags.
            int value = ((Integer) view.getTag(R.id.vo)).intValue();
            // Toggles the clicked tag. For example, with allTags ["a", "b"] and selectedTags
            // ["a"], clicking "b" adds it and colours it orange; clicking it again removes it and
            // restores the grey text and the other background.
            if (this.activity.selectedTags.contains(this.activity.allTags.get(value))) {
                this.activity.selectionChanged = false;
            } else {
                this.activity.selectionChanged = true;
            }
            if (this.activity.selectionChanged) {
                this.activity.selectedTags.add(this.activity.allTags.get(value));
                this.tagsTv.setTextColor(Color.rgb(255, 114, 0));
                this.tagLayout.setBackgroundResource(R.drawable.cN);
            } else {
                // remove(Object) drops only the first matching entry.
                this.activity.selectedTags.remove(this.activity.allTags.get(value));
                this.tagsTv.setTextColor(Color.rgb(98, 98, 98));
                this.tagLayout.setBackgroundResource(R.drawable.ie);
            }
            this.activity.lastPosition = value;
        }
    }
}
