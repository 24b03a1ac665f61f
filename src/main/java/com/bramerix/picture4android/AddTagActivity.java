/*
 * Lets the user type a custom tag and returns it to the calling screen. The launching intent
 * supplies text to pass back, the tags already selected and a hot tag list. On next, a non-empty
 * entry becomes a Keywords object. It goes to the head of the saved custom tag list unless that
 * list or the hot list already contains it, and it joins the selected tags if absent. It is then
 * sent back as the result together with the original text before the screen finishes. An empty
 * entry only shows a toast.
 */
package com.bramerix.picture4android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.entity.Keywords;
import com.bramerix.utils.SharePrefer;
import com.bramerix.widget.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 标签添加页面
 **/
public class AddTagActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "AddTagActivity";
    private InputMethodManager imm;
    private ImageView iv_back;
    private TextView next;
    private String textStr;
    /**
     * Replaced by the saved list from SharePrefer on every next click; the initial empty list is
     * never used.
     */
    private List<Keywords> tagList = new ArrayList<>();
    private List<Keywords> selectTagList = new ArrayList<>();
    private List<Keywords> hotList = new ArrayList<>();
    private FlowLayout mFlowLayout;
    private EditText et_tagstring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtag);
        initView();
    }

    private void initView() {
        imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        iv_back = (ImageView) findViewById(R.id.pic_back);
        et_tagstring = (EditText) findViewById(R.id.et_tagstring);
        mFlowLayout = (FlowLayout) findViewById(R.id.flow);
        next = (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        textStr = getIntent().getStringExtra("textStr");
        // The intent extras are cast unchecked; missing extras are replaced by empty lists below
        // so contains and add never run on null.
        selectTagList = (List<Keywords>) getIntent().getSerializableExtra("selected");
        hotList = (List<Keywords>) getIntent().getSerializableExtra("hotList");
        if (hotList == null) {
            hotList = new ArrayList<>();
        }
        if (selectTagList == null) {
            selectTagList = new ArrayList<>();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pic_back) {  //返回按钮
            finish();
        } else if (id == R.id.next) {  //下一步
            // Reloads the saved list each time, so the duplicate check sees tags saved by earlier
            // visits.
            tagList = SharePrefer.getAddTagList();
            if (!TextUtils.isEmpty(et_tagstring.getText().toString())) {
                final Keywords tag = new Keywords();
                tag.setName(et_tagstring.getText().toString());
                tag.setType(1);
                // contains relies on Keywords.equals; a tag already saved or already among the hot
                // tags is not saved again, but the list is written back either way.
                if (!tagList.contains(tag) && !hotList.contains(tag))
                    tagList.add(0, tag);
                SharePrefer.saveAddTagList(tagList);
                Intent intent = new Intent(AddTagActivity.this, UploadActivity.class);
                intent.putExtra("textStr", textStr);
                // Marked selected before the contains check and before it is placed in the list
                // returned to the caller.
                tag.setSelect(true);
                if (!selectTagList.contains(tag))
                    selectTagList.add(tag);
                intent.putExtra("selected", (Serializable) selectTagList);
                // -1 is Activity.RESULT_OK, so the caller receives the intent with the text and
                // the updated selection.
                setResult(-1, intent);
                finish();
            } else {
                Toast.makeText(this, "您要添加的标签内容为空", Toast.LENGTH_SHORT).show();
            }
            // Runs for empty and non-empty input alike, so the keyboard is hidden even when only
            // the toast appears.
            imm.hideSoftInputFromWindow(next.getWindowToken(), 0);
        }
    }
}
