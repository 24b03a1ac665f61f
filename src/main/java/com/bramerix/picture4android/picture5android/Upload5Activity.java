/*
 * Collects a description and up to three tags for one picked image or video, then queues it for
 * upload. onCreate runs initData first, which sorts the media into the 2D/3D path fields and the
 * picImageType, img_type and type codes. It then runs initView, which reads those codes to set the
 * thumbnail and type controls, fills the saved-tag list and starts the hot-label request, and
 * finally wedgetClick for the buttons. Taps on either tag layout add to or remove from the shared
 * selectedTagList, and onActivityResult can replace that list. Next calls upload, then
 * checkString, which on a status 0 reply stores an UploadEntity first in the saved upload list and
 * starts UploadImgService.
 */
package com.bramerix.picture4android.picture5android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.bramerix.picture4android.AddTagActivity;
import com.bramerix.picture4android.NewPersonPageActivity;
import com.bramerix.picture4android.R;
import com.bramerix.picture4android.UploadImgService;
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

/**
 * 标签的Activity
 */
public class Upload5Activity extends Activity implements OnClickListener{

    /**
     * tagFlowLayout shows the tags stored through SharePrefer.getAddTagList; hotTag_flowlayout
     * shows the labels returned by getHotLables.
     */
    TagFlowLayout tagFlowLayout,hotTag_flowlayout;
    EditText et_describe;
    private TagAdapter<Keywords> tagAdapter;
    TagAdapter<Keywords> hottagAdapter;
    /**
     * Replaced as a whole by getHotLables' reply, so the hot adapter's getView and the hot click
     * handler read whichever list is current; it stays empty if the reply never arrives or is
     * empty.
     */
    List<Keywords> hotList = new ArrayList<>();
    List<Keywords> tagList = new ArrayList<>();
    /**
     * Holds Keywords from both lists, kept to at most three by checkSelectListMaxSize and the
     * add-tag guard; onActivityResult may swap in a new list object.
     */
    List<Keywords> selectedTagList = new ArrayList<>();

    TextView pic3DtypeText;
    /**
     * The thumbnail, the preview tap and the UploadEntity read these in order: 3D image, 2D image,
     * 2D video, 3D video. initView and the type dialog null out the other image path when they set
     * one.
     */
    String img2dpath,img3dpath,video2dpath,video3dpath;
    String pathStr;
    /**
     * Copied into UploadEntity.setType: 2 for entity type 1 or a manual 3D choice, 0 for a manual
     * 2D choice, and the video's own type for videos.
     */
    int type;
    /**
     * 3 means a 3D image, 2 a 2D image, 4 a video; 0 if no branch matched. initView may overwrite
     * a 2 with imgEntity.getImgType().
     */
    int picImageType;
    /**
     * Passed to ActJumpUtils.showImage; 1 when DDZImage.loadBitmap succeeds or the entity type is
     * 2, otherwise 0.
     */
    int img_type;
    public AlbumVideoEntity videoEntity;
    public BucketImgEntity imgEntity;
    private TextView mNext;
    private TextView mTv_addtag;
    /**
     * Request code for AddTagActivity; onActivityResult only acts on this code with RESULT_OK.
     */
    private static final int ADD_TAG = 1;
    private String textStr;
    private ImageView iv_thumbnail;
    LinearLayout ll_hot_tag;
    ImageView videoPlay;
    RelativeLayout picUploadTypelayout;
    private ImageView mIv_back;
    private static final String TAG = "UploadActivity";
    /**
     * Rotation metadata of the picked video, passed to the service under "rotation"; it stays null
     * for images.
     */
    String rotation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView's findViewById calls, and initData must run
        // before initView because initView branches on picImageType and the path fields.
        setContentView(R.layout.activity_descript);
        initData();
        initView();
        wedgetClick();
        ActivityTaskCollector.addActivity(this);
    }

    private void initData() {
        // getExtras() must be non-null; either key may be absent, which leaves that entity null.
        videoEntity = (AlbumVideoEntity) getIntent().getExtras().getSerializable("uploadVideo");
        imgEntity = (BucketImgEntity) getIntent().getExtras().getSerializable("uploadImg");
        if (imgEntity!=null){
            // A saved path takes priority over the original image path when both exist.
            if (imgEntity.getSavePath()!=null){
                pathStr = imgEntity.getSavePath();
            }else {
                pathStr = imgEntity.getImgPath();
            }
        }
        // Classification order matters and the first match wins: DDZImage.loadBitmap returning non-null,
        // then Utils.isZTE3D, then the entity's own type, then the plain fallback. Every 3D result
        // puts the path in img3dpath and sets picImageType 3. The fallback puts it in img2dpath
        // with picImageType 2.
        if (!TextUtils.isEmpty(pathStr)){
            if (DDZImage.loadBitmap(pathStr) != null){
                Log.d(TAG, "initData: get2DFrom2DZFile");
                img3dpath =pathStr;
                img_type = 1;
                picImageType = 3;
            }else if (Utils.isZTE3D(getApplicationContext(),pathStr)){
                Log.d(TAG, "initData: isZTE3D");
                img3dpath = pathStr;
                img_type = 0;
                picImageType = 3;
            }else if (-1!=imgEntity.getType()){
                if (imgEntity.getType()==2){
                    img3dpath =pathStr;
                    img_type = 1;
                    picImageType = 3;
                }else if (imgEntity.getType()==1){
                    img3dpath = pathStr;
                    img_type = 0;
                    picImageType = 3;
                    // Only entity type 1 sets type to 2 in this chain; entity type 2 and the
                    // DDZImage and isZTE3D branches leave type at its default 0.
                    type = 2;
                }
            }else {
                Log.d(TAG, "initData: other");
                img2dpath = pathStr;
                img_type = 0;
                // Marks the entity with -1, the value the chain above treats as having no type of
                // its own.
                imgEntity.setType(-1);
                picImageType = 2;
            }
        }
        if (videoEntity!=null){
            // Runs after image classification, so if both extras were present the video code 4
            // wins.
            picImageType = 4;
            type = videoEntity.getType();
            // Types 1 and 2 both use video3dpath and type 0 uses video2dpath; any other type sets
            // no video path.
            if (type == 1){
                video3dpath = videoEntity.getPath();
            }else if (type == 2){
                video3dpath = videoEntity.getPath();
            }else if (type == 0){
                video2dpath = videoEntity.getPath();
            }
        }

        if (videoEntity!=null){
            // Only rotation is kept; the height and width lookups return values that are
            // discarded.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoEntity.getPath());

            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            rotation=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // release is declared to throw IOException, so a failure here is only printed and
            // initData continues.
            try {
                mmr.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }

    }

    private void initView() {
        mIv_back = (ImageView) this.findViewById(R.id.iv_back);
        mNext = (TextView) this.findViewById(R.id.next);
        mTv_addtag = (TextView) this.findViewById(R.id.tv_addtag);
        et_describe = (EditText) this.findViewById(R.id.et_describe);
        tagFlowLayout = (TagFlowLayout) this.findViewById(R.id.tag_flowlayout);
        hotTag_flowlayout = (TagFlowLayout)this.findViewById(R.id.hotTag_flowlayout);
        iv_thumbnail = (ImageView) this.findViewById(R.id.iv_thumbnail);
        ll_hot_tag = (LinearLayout) findViewById(R.id.ll_hot_tag);
        // Asynchronous: hotList stays empty and ll_hot_tag stays hidden until a non-empty reply
        // arrives.
        getHotLables();
        picUploadTypelayout = (RelativeLayout)findViewById(R.id.pic_upload_3D_type_layout);
        pic3DtypeText = (TextView)findViewById(R.id.pic_upload_3D_type);
        videoPlay = (ImageView) findViewById(R.id.video_play);
        ImageView picEdit_filter = (ImageView) findViewById(R.id.pic_edit_filter);
        picEdit_filter.setOnClickListener(this);
        picUploadTypelayout.setOnClickListener(this);
        // Code 3 labels the switch "3D" and turns off its clicks. Code 2 leaves it clickable and
        // re-derives the paths from getImgType. Code 4 hides the filter and type controls and
        // shows the play icon.
        if (picImageType == 3){
            pic3DtypeText.setText("3D");
            picUploadTypelayout.setClickable(false);
        }else if (picImageType == 2){
            picUploadTypelayout.setClickable(true);
            // getImgType 2 moves the path to img2dpath and getImgType 3 moves it to img3dpath with
            // type 2. picImageType then takes getImgType's value whatever it is, so any other
            // value keeps initData's paths but changes the code.
            if (imgEntity.getImgType()==2){
                pic3DtypeText.setText("2D");
                img2dpath = pathStr;
                img3dpath = null;
            }else if (imgEntity.getImgType()==3){
                pic3DtypeText.setText("3D");
                img3dpath =pathStr;
                img2dpath = null;
                type = 2;
            }
            picImageType = imgEntity.getImgType();
        }else if (picImageType == 4){
            picEdit_filter.setVisibility(View.GONE);
            picUploadTypelayout.setVisibility(View.GONE);
            videoPlay.setVisibility(View.VISIBLE);
        }
        // Video thumbnails are requested at 33dp square, converted to pixels by Utils.dip2px.
        if (!TextUtils.isEmpty(img3dpath)){
            ImageLocalLoader.getInstance().loadImage(iv_thumbnail,img3dpath);
        }else if (!TextUtils.isEmpty(img2dpath)){
            ImageLocalLoader.getInstance().loadImage(iv_thumbnail,img2dpath);

        }else if (!TextUtils.isEmpty(video2dpath)){
            VideoThumbnailLoader.get().display(video2dpath,iv_thumbnail, Utils.dip2px(this,33),Utils.dip2px(this,33),null);
        }else if (!TextUtils.isEmpty(video3dpath)){
            VideoThumbnailLoader.get().display(video3dpath,iv_thumbnail, Utils.dip2px(this,33),Utils.dip2px(this,33),null);
        }
        iv_thumbnail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same priority as the thumbnail. Both video branches open the player with the
                // entity's path and the value 16, so the 2D and 3D cases behave the same.
                if (!TextUtils.isEmpty(img3dpath)){
                    ActJumpUtils.showImage(Upload5Activity.this,imgEntity.getImg_name(),null,img3dpath,img_type);
                }else if (!TextUtils.isEmpty(img2dpath)){
                    ActJumpUtils.showImage(Upload5Activity.this,imgEntity.getImg_name(),img2dpath,null,img_type);

                }else if (!TextUtils.isEmpty(video2dpath)){
                    ActJumpUtils.show3DPlayer(Upload5Activity.this,videoEntity.getName(),videoEntity.getPath(),16);
                }else if (!TextUtils.isEmpty(video3dpath)){
                    ActJumpUtils.show3DPlayer(Upload5Activity.this,videoEntity.getName(),videoEntity.getPath(),16);
                }
            }
        });
        // Saved tags are read once here; onActivityResult reloads them and builds a fresh adapter.
        tagList = SharePrefer.getAddTagList();
        tagAdapter = new TagAdapter<Keywords>(tagList) {
            @Override
            public View getView(ViewGroup parent, int position, Keywords keywords) {
                TextView tv = (TextView) LayoutInflater.from(Upload5Activity.this).inflate(R.layout.item_tag, parent, false);
                tv.setText(keywords.getName());
                return tv;
            }

            @Override
            public void onSelect(ViewGroup parent, View view, int position) {
                // Selection is shown only by swapping the background drawable; the adapter stores
                // no state of its own.
                view.setBackgroundResource(R.drawable.choosed_plain);

            }

            @Override
            public void onUnSelect(ViewGroup parent, View view, int position) {
                view.setBackgroundResource(R.drawable.plain);

            }
        };
        tagFlowLayout.setAdapter(tagAdapter);


        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(ViewGroup parent, View view, int position) {
                // The Keywords select flag, not the view's checked state, decides whether this tap
                // adds or removes the tag.
                boolean flag = false;
                flag = tagList.get(position).isSelect();
                if (flag) {
                    // List.remove matches by Keywords.equals, so an equal object from another list
                    // also counts.
                    selectedTagList.remove(tagList.get(position));
                    tagList.get(position).setSelect(false);
                } else {
                    // If three tags are already selected, checkSelectListMaxSize reverts the
                    // tapped view and returns false, so neither the list nor the flag changes.
                    if (checkSelectListMaxSize(tagFlowLayout,position)) {
                        selectedTagList.add(tagList.get(position));
                        tagList.get(position).setSelect(true);
                    }

                }
                Log.e(TAG,"flag: "+flag+"selectedTagList："+selectedTagList.size());
            }
        });
        hotTag_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(ViewGroup parent, View view, int position) {
                // position indexes the current hotList, which must match the children of
                // hotTag_flowlayout.
                if (hotList.get(position).isSelect()){
                    selectedTagList.remove(hotList.get(position));
                    hotList.get(position).setSelect(false);
                }else {
                    if (checkSelectListMaxSize(hotTag_flowlayout,position)){
                        selectedTagList.add(hotList.get(position));
                        hotList.get(position).setSelect(true);
                    }

                }}
        });

    }

    /**
     * Called before adding, so a size above 2 means three are already chosen. For example, with
     * size 2 it returns true and the tap makes three. With size 3 it shows the limit tip, unchecks
     * the TagView at position, reapplies it through doSupportCheckable and doCustomSelect, and
     * returns false.
     */
    final boolean checkSelectListMaxSize(TagFlowLayout layout, int position){
        boolean flag = true;
        if (selectedTagList.size() > 2) {
            TipToast.shortTip("标签最多能选中三个");
            TagView tagView = (TagView) layout.getChildAt(position);
            tagView.setChecked(false);
            layout.doSupportCheckable(tagView,position);
            layout.doCustomSelect(tagView,position);
            flag = false;
        }
        return flag;
    }

    private void wedgetClick() {
        mIv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        mTv_addtag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-tag screen is not opened once three tags are chosen, because it could
                // only add more.
                if (selectedTagList.size() > 2) {
                    TipToast.shortTip("标签最多能选中三个");
                } else {
                    Intent intent = new Intent(Upload5Activity.this, AddTagActivity.class);
                    // Sends the current selection, the hot list only when non-empty, and the
                    // description text or "" when the field is empty; the reply comes back through
                    // onActivityResult with ADD_TAG.
                    intent.putExtra("selected", (Serializable) selectedTagList);
                    if (hotList.size() != 0) {
                        intent.putExtra("hotList", (Serializable) hotList);
                    }
                    if (et_describe.getText().length() == 0) {
                        intent.putExtra("textStr", "");
                    } else {
                        intent.putExtra("textStr", et_describe.getText().toString());
                    }
                    Upload5Activity.this.startActivityForResult(intent, ADD_TAG);
                }
            }
        });
        mNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 3000 ms of the last accepted tap are ignored. For example, with the
                // last tap at 10000, a tap at 12500 is dropped and one at 13001 goes through. The
                // time is stored before the login and network checks, so a tap that only leads to
                // login still starts the window.
                long timeInMillis = Calendar.getInstance().getTimeInMillis();
                if (timeInMillis-lastClickTime>3000){
                    lastClickTime=timeInMillis;
                    if (!Utils.isLogin()) {
                        ActJumpUtils.login(Upload5Activity.this);
                    } else {
                        if (!NetUtils.isConnected(Upload5Activity.this)) {
                            TipToast.tip("网络连接不可用，请稍后再试");
                        } else {
                            // Off wifi, only the dialog's confirm button calls upload; cancel
                            // closes the dialog and nothing is queued.
                            if (!Utils.isWifi(Upload5Activity.this)) {
                                AlertDialog dialog = new AlertDialog.Builder(Upload5Activity.this).setMessage("当前网络不是wifi环境，是否继续上传？")
                                        .setTitle("提示")
                                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                upload();
                                            }

                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                            }
                                        }).show();

                            } else {
                                upload();
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Starts at 0, so the first tap's clock time is far past the 3000 ms gap and is always
     * accepted.
     */
    long lastClickTime=0L;
    /**
     * Requires at least one tag and a non-empty description. It builds two strings: the first
     * stores type 1 tags as "name," and others as "{activityId:name},", and the second holds plain
     * names. For example, sea (type 1) and run (type 2, id 7) give "sea,{7:run}," and "sea,run,",
     * each with a trailing comma.
     */
    final void upload() {
        if (selectedTagList.size() == 0) {
            Toast.makeText(Upload5Activity.this, "请选择标签", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(et_describe.getText().toString())) {
            Toast.makeText(Upload5Activity.this, "请输入文字", Toast.LENGTH_SHORT).show();
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder stringBuilder2 = new StringBuilder();
            for (int i = 0; i < selectedTagList.size(); i++) {
                // Entries whose select flag is not set are left out of both strings.
                if (selectedTagList.get(i).isSelect()==true){
                    String tag = selectedTagList.get(i).getName();
                    int id = selectedTagList.get(i).getActivityId();
                    if (selectedTagList.get(i).getType() == 1) {
                        stringBuilder.append(tag+",");
                        stringBuilder2.append(tag+",");
                    } else {
                        stringBuilder.append("{"+id+":"+tag+"},");
                        stringBuilder2.append(tag+",");
                    }
                }
            }
            // Nothing is queued here; the description and plain tag names first go through the
            // server check in checkString.
            checkString(et_describe.getText().toString(), stringBuilder.toString(), stringBuilder2.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so an OK result is expected to carry an Intent.
        if (requestCode == ADD_TAG && resultCode == RESULT_OK) {
            if (data.getSerializableExtra("selected") != null){
                // The returned list replaces the selection only when present; the contains and
                // indexOf calls below match it against the lists by Keywords.equals.
                selectedTagList = (List<Keywords>) data.getSerializableExtra("selected");
            }
            // An empty or missing text keeps the current description; otherwise the text is
            // replaced and the cursor is placed at its end.
            textStr = data.getStringExtra("textStr");
            if (!TextUtils.isEmpty(textStr)) {
                et_describe.setText(textStr);
                Editable etext = et_describe.getText();
                Selection.setSelection(etext, etext.length());
            }

            // The saved tags are read again and given a new adapter, so the flow layout rebuilds
            // its views from the new list.
            tagList = SharePrefer.getAddTagList();
            tagAdapter = new TagAdapter<Keywords>(tagList) {
                @Override
                public View getView(ViewGroup parent, int position, Keywords keywords) {
                    TextView tv = (TextView) LayoutInflater.from(Upload5Activity.this).inflate(R.layout.item_tag, parent, false);
                    tv.setText(keywords.getName());
                    return tv;
                }

                @Override
                public void onSelect(ViewGroup parent, View view, int position) {
                    view.setBackgroundResource(R.drawable.choosed_plain);

                }

                @Override
                public void onUnSelect(ViewGroup parent, View view, int position) {
                    view.setBackgroundResource(R.drawable.plain);

                }
            };
            tagFlowLayout.setAdapter(tagAdapter);

            // All flags are cleared first, then set again only for entries equal to a selected
            // tag, so tags dropped in the add-tag screen end up unselected in both lists.
            for (int i = 0; i < tagList.size(); i++) {
                tagList.get(i).setSelect(false);
            }
            for (int i = 0; i < hotList.size(); i++) {
                hotList.get(i).setSelect(false);
            }

            for (int i = 0; i < selectedTagList.size(); i++) {
                Keywords selected = selectedTagList.get(i);
                if (tagList.contains(selected)){
                    int pos = tagList.indexOf(selected);
                    tagList.get(pos).setSelect(true);
                }
                if (hotList.contains(selected)){
                    int pos = hotList.indexOf(selected);
                    hotList.get(pos).setSelect(true);
                }
            }
            // Assumes the layout's child at index i is the view for tagList entry i, which holds
            // because the adapter was just set from that list.
            for (int i = 0; i < tagList.size(); i++) {
                if (tagList.get(i).isSelect()){
                    TagView tagView = (TagView) tagFlowLayout.getChildAt(i);
                    tagFlowLayout.doSupportCheckable(tagView, i);
                    tagFlowLayout.doCustomSelect(tagView, i);
                }
            }
            // Setting the hot adapter again rebuilds its views before they are marked; if hot
            // labels never arrived, hotList is empty and the loop below does nothing.
            if (hottagAdapter != null) {
                hotTag_flowlayout.setAdapter(hottagAdapter);
            }
            for (int i = 0; i < hotList.size(); i++) {
                if (hotList.get(i).isSelect()){
                    TagView tagView = (TagView) hotTag_flowlayout.getChildAt(i);
                    // The hot views are unchecked before doSupportCheckable, the same sequence
                    // checkSelectListMaxSize uses; the saved-tag loop above calls the two layout
                    // methods without this step.
                    tagView.setChecked(false);
                    hotTag_flowlayout.doSupportCheckable(tagView, i);
                    hotTag_flowlayout.doCustomSelect(tagView, i);
                }
            }
        }
    }

    /**
     * Sends the description joined directly to the plain tag names, for example "hello" plus
     * "sea,run," as "hellosea,run,". Status 0 queues the upload, 1120 shows the server's message,
     * and other codes or onError do nothing.
     */
    private void checkString(String str, final String tag, String tag2) {
        Map<String, String> map = NetApi.GetParams();
        map.put("checkString",str+tag2);
        NetUtils.HttpGet(NetApi.CHECKLEGA + NetApi.getBasic(map), new HttpCallback<String>() {
            @Override
            public void onError() {
            }

            @Override
            public void onResponse(String response) {
                BaseEntity person = GsonUtil.fromJson(response,BaseEntity.class);
                if (person.getStatusCode() == 0){
                    UploadEntity uploadEntity = new UploadEntity();
                    uploadEntity.setTagStr(tag.toString());
                    uploadEntity.setDesStr(str);
                    uploadEntity.setImg2dpath(img2dpath);
                    uploadEntity.setImg3dpath(img3dpath);
                    uploadEntity.setVideo2dpath(video2dpath);
                    uploadEntity.setVideo3dpath(video3dpath);
                    uploadEntity.setUpload(false);
                    uploadEntity.setType(type);
                    uploadEntity.setServiceType(0);
                    // The new entity goes to index 0 and the list is saved before the service
                    // starts, matching the position 0 sent in the bundle.
                    List<UploadEntity> list = SharePrefer.getUploadList();
                    list.add(0,uploadEntity);
                    SharePrefer.saveUploadList(list);
                    Intent service = new Intent(Upload5Activity.this,UploadImgService.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("upload",uploadEntity);
                    // The service receives the entity, intentType 1, list position 0 and the video
                    // rotation, which is null for images.
                    bundle.putInt("intentType", 1);
                    bundle.putInt("position", 0);
                    bundle.putString("rotation",rotation);
                    service.putExtras(bundle);
                    startService(service);
                    // Opens the user's page with the queued entity; this screen is not finished
                    // here.
                    NewPersonPageActivity.jumpPersonPage(Upload5Activity.this, Init.getInstance().getUserId(), uploadEntity);
                }else if (person.getStatusCode() == 1120){
                    TipToast.shortTip(person.getMessage());
                }
            }
        });
    }

    /**
     * Asks for labels with type "2"; an empty list returns early and leaves the hot section
     * hidden.
     */
    private void getHotLables() {
        Map<String, String> map = NetApi.GetParams();
        map.put("type", "2");
        NetUtils.HttpGet(NetApi.LABELS + NetApi.getBasic(map), new HttpCallback<String>() {
            @Override
            public void onError() {

            }

            @Override
            public void onResponse(String response) {
                HotLablesEntity person = GsonUtil.fromJson(response, HotLablesEntity.class);
                if (person.getStatusCode() == 0) {
                    if (person.getList().size() == 0){
                        return;
                    }else {
                        hotList = person.getList();
                        ll_hot_tag.setVisibility(View.VISIBLE);
                        hottagAdapter = new TagAdapter<Keywords>(hotList) {
                            @Override
                            public View getView(ViewGroup parent, int position, Keywords keywords) {
                                TextView tv;
                                // Type 2 labels use the item_act_tag layout; since they are not
                                // type 1, upload also writes them in the {id:name} form.
                                if (hotList.get(position).getType() == 2){
                                    tv = (TextView) LayoutInflater.from(Upload5Activity.this).inflate(R.layout.item_act_tag, parent, false);
                                    tv.setText(keywords.getName());
                                }else {
                                    tv = (TextView) LayoutInflater.from(Upload5Activity.this).inflate(R.layout.item_tag, parent, false);
                                    tv.setText(keywords.getName());
                                }

                                return tv;
                            }

                            @Override
                            public void onSelect(ViewGroup parent, View view, int position) {
                                view.setBackgroundResource(R.drawable.choosed_plain);

                            }

                            @Override
                            public void onUnSelect(ViewGroup parent, View view, int position) {
                                view.setBackgroundResource(R.drawable.plain);

                            }
                        };
                        hotTag_flowlayout.setAdapter(hottagAdapter);
                    }
                }
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the collector does not keep a destroyed screen.
        ActivityTaskCollector.removeActivity(this);
    }

    /**
     * Shared by the back arrow and the system back key; only the confirm button ends the screen,
     * through activityFinish. The width is 65% of the display width, for example 702px on a 1080px
     * display.
     */
    final void showDeleteDialog() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pic_overview_upload_cancel,null);
        TextView cancel = (TextView) view.findViewById(R.id.pic_upload_cancel);
        TextView ok = (TextView) view.findViewById(R.id.pic_upload_ok);
        TextView message = (TextView)view.findViewById(R.id.pic_message);
        message.setText("确定取消发布吗");
        //得到对话框
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // The custom layout is set on the window after show(), replacing the builder's empty
        // content.
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display display = getWindowManager().getDefaultDisplay();
        lp = dialog.getWindow().getAttributes();
        lp.width = (int)(display.getWidth() * 0.65);
        dialog.getWindow().setAttributes(lp);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activityFinish();
            }
        });
    }


    /**
     * Shown only on the first tap of the type switch; its confirm button opens show3DTypeDialog,
     * and its other button just closes it.
     */
    private void showFirstClickDialog() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pic_overview_upload_cancel, null);
        TextView back =(TextView)view.findViewById(R.id.pic_upload_cancel);
        back.setText("先不选择");
        TextView ok = (TextView)view.findViewById(R.id.pic_upload_ok);
        ok.setText("手动选择");
        TextView title = (TextView)view.findViewById(R.id.pic_title);
        title.setVisibility(View.VISIBLE);
        TextView message = (TextView)view.findViewById(R.id.pic_message);
        message.setText("3D东东会在您上传时自动识别图片格式，但也有可能有一部分3D图片没有被正确识别。您可以通过上传图片时手动选择图片规格，帮助我们识别一些当前暂时无法识别的3D图片。为了让您的图片在上传后能够正确观看，在决定需求手动选择之前，请确认您要上传的图片格式。");

        //得到对话框
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display display = getWindowManager().getDefaultDisplay();
        lp = dialog.getWindow().getAttributes();
        lp.width = (int)(display.getWidth() * 0.65);
        dialog.getWindow().setAttributes(lp);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    // 显示选择2D，3D弹出窗口
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                show3DTypeDialog();
            }
        });

    }


    /**
     * The radios start from picImageType: 2 checks 2D, 3 checks 3D, and any other value leaves the
     * layout's defaults. Unlike the other two dialogs, this one keeps its default window width.
     */
    final void show3DTypeDialog() {
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pic_3d_type, null);
        TextView back = (TextView)view.findViewById(R.id.pic_type_dialog_delete);
        final ImageView radio2D = (ImageView)view.findViewById(R.id.pic_radio_2d);
        final ImageView radio3D = (ImageView)view.findViewById(R.id.pic_radio_3d);
        RelativeLayout radio2D_layout = (RelativeLayout)view.findViewById(R.id.pic_radio_2D_layout);
        RelativeLayout radio3D_layout = (RelativeLayout)view.findViewById(R.id.pic_radio_3D_layout);

        //得到对话框
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);

        if (picImageType==2)
        {
            radio2D.setImageResource(R.drawable.radio_check);
            radio3D.setImageResource(R.drawable.radio_null);
        }
        else if (picImageType == 3)
        {
            radio3D.setImageResource(R.drawable.radio_check);
            radio2D.setImageResource(R.drawable.radio_null);
        }
        //面板选中部分
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        radio2D_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                radio2D.setImageResource(R.drawable.radio_check);
                radio3D.setImageResource(R.drawable.radio_null);
                // A manual 2D choice moves pathStr to img2dpath and sets type 0, which is what the
                // UploadEntity and the preview read.
                img2dpath =pathStr ;
                img3dpath = null;
                img_type = 0;
                pic3DtypeText.setText("2D");
                dialog.dismiss();
                picImageType = 2;
                type = 0;
            }
        });
        radio3D_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                radio3D.setImageResource(R.drawable.radio_check);
                radio2D.setImageResource(R.drawable.radio_null);
                // A manual 3D choice moves pathStr to img3dpath and sets type 2; img_type becomes
                // 0 here as well.
                img3dpath =pathStr ;
                img2dpath = null;
                img_type = 0;
                pic3DtypeText.setText("3D");
                dialog.dismiss();
                picImageType = 3;
                type = 2;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The first tap ever, when "firstUpload" in the "config" preferences is empty, shows the
        // intro dialog and stores "complete" with commit, which writes synchronously. Later taps
        // open the type dialog directly.
        if (v.getId() == R.id.pic_upload_3D_type_layout){
            SharedPreferences preferences = Init.getContext()
                    .getSharedPreferences("config", Context.MODE_PRIVATE);
            String firstUpload = preferences.getString("firstUpload", "");
            if (firstUpload.equals("")){
               showFirstClickDialog();
                preferences.edit().putString("firstUpload","complete").commit();
            }else {
               show3DTypeDialog();
            }
        }else if (v.getId()==R.id.pic_edit_filter){
            // The filter button closes this screen without the confirmation dialog and without
            // sending the broadcast.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key asks for confirmation instead of closing the screen at once.
        showDeleteDialog();
    }

    final void activityFinish(){
        // Finishes this screen and then broadcasts the "com.jalredor.FINISHACTIVITY" action to any
        // registered receivers.
        Upload5Activity.this.finish();
        Intent intent = new Intent();
        intent.setAction("com.jalredor.FINISHACTIVITY");
        Upload5Activity.this.sendBroadcast(intent);
    }
}
