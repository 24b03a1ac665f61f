/*
 * Searches a remote service by keyword for one of three kinds of result, chosen by radio buttons:
 * pictures (type 1), topics (type 2) or users (type 3). Pictures show in a staggered grid and the
 * other two kinds in list views. The keyword arrives in the launching intent, and onResume sends
 * the first request through initData. After that, the search key and radio switches call initData
 * only when the keyword differs from the last one queried for that type. Each response is parsed
 * into the matching list and handed to a setData method, then a Handler message re-checks
 * visibility against the checked button. Picture star and comment counts are kept current through
 * EventBus ShareAndCom events and two broadcast receivers, which are registered in initView and
 * released in onDestroy.
 */
package com.bramerix.picture4android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.bramerix.adapter.SpecialAdapter;
import com.bramerix.adapter.SpecialDetailAdapter;
import com.bramerix.adapter.UserAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.base.BaseActivity;
import com.bramerix.entity.BaseEntity;
import com.bramerix.entity.PraiseEntity;
import com.bramerix.entity.Resource;
import com.bramerix.entity.ShareAndCom;
import com.bramerix.entity.SpecialImage;
import com.bramerix.entity.SpecialList;
import com.bramerix.entity.Topic;
import com.bramerix.entity.User;
import com.bramerix.entity.UserInfo;
import com.bramerix.utils.ActJumpUtils;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HandleClick;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.StarFactory;
import com.bramerix.utils.StarImplUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;

public class SeekEndActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Defaults used by onResume and the search icon click. Type codes map to the radio buttons: 1
     * is prettypic, 2 is special, 3 is user. Radio switches pass their own size of 15 instead of
     * this one.
     */
    int page = 0;
    int size = 100;
    int type = 1;
    String name;
    TextView mError;
    ListView mSpaise;
    ListView mUser;
    EditText mEndEt;
    InputMethodManager imm;
    RecyclerView rvContent;
    private NotifyPraiseAndCommentReceiver notifyPraiseAndCommentReceiver;
    private Notice24 notice24;
    /**
     * Latest parsed results for each type. Each is replaced by a successful response and cleared
     * when a new request of the same type starts.
     */
    List<Resource> resources;
    List<Topic> topics;
    List<UserInfo> userInfos;
    private SpecialDetailAdapter imgAdapter;
    private SpecialAdapter spAdapter;
    private UserAdapter usAdapter;
    private RadioGroup btnRadioGrop;
    RadioButton prettypic;
    RadioButton special;
    RadioButton user;
    /**
     * Last keyword queried for each type, used to skip repeat requests. They start empty, so any
     * non-empty keyword triggers a first query, and onError resets them so the same keyword can be
     * retried.
     */
    String imageTemp = "";
    String topicTemp = "";
    String userTemp = "";


    @Override
    protected int getWindowLayout() {
        return R.layout.activity_seek_end;
    }

    @Override
    protected void initView() {
        // Used to hide the soft keyboard once a response with status 0 arrives.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The guard keeps the same subscriber from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Paired with unregisterAllReceiver in onDestroy.
        registerAllReceiver();
        findViewById(R.id.seekend_back).setOnClickListener(this);
        btnRadioGrop = (RadioGroup) findViewById(R.id.radiogrop);
        mEndEt = (EditText) findViewById(R.id.seekend_et);
        mSpaise = (ListView) findViewById(R.id.seekend_spaise_listview);
        mUser = (ListView) findViewById(R.id.seekend_user_listview);
        rvContent = (RecyclerView) findViewById(R.id.rvContent);
        mError = (TextView) findViewById(R.id.seek_error);
        prettypic = (RadioButton) findViewById(R.id.prettypic);
        special = (RadioButton) findViewById(R.id.special);
        user = (RadioButton) findViewById(R.id.user);
        btnRadioGrop.setOnCheckedChangeListener(this);
        mEndEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed here. Returning false for other actions
                // leaves their default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String  s = mEndEt.getText().toString().trim();
                    if (s.length()!=0){
                        name = s;
                        // Only the checked type is searched. For example, with pictures checked
                        // and imageTemp "cat", searching "cat" again does nothing, while "dog"
                        // stores "dog", shows the grid and queries type 1.
                        if(prettypic.isChecked()){
                            if(!imageTemp.equals(s)){
                                imageTemp =s;
                                rvContent.setVisibility(View.VISIBLE);
                                mSpaise.setVisibility(View.GONE);
                                mUser.setVisibility(View.GONE);
                              checked(s, 1);
                            }
                        }else if(special.isChecked()){
                            if(!topicTemp.equals(s)) {
                                topicTemp =s;
                                rvContent.setVisibility(View.GONE);
                                mSpaise.setVisibility(View.VISIBLE);
                                mUser.setVisibility(View.GONE);
                                checked(s, 2);
                            }
                        }else if(user.isChecked()){
                            if(!userTemp.equals(s)) {
                                userTemp =s;
                                rvContent.setVisibility(View.GONE);
                                mSpaise.setVisibility(View.GONE);
                                mUser.setVisibility(View.VISIBLE);
                                checked(s, 3);
                            }
                        }
                    } else {
                        Toast.makeText(SeekEndActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }

                return false;
            }


        });
    }

    /**
     * Re-reads the field so an empty box sends nothing. It always asks for page 0 with the size
     * field (100).
     */
    final void checked(String q, int t) {
        if (mEndEt.getText().toString().trim().length() != 0) {

            initData(0, size, t, q);
        }
    }


    @Override
    protected void initContent() {
        // Needs mEndEt, so this relies on initView having run first. Seeding imageTemp means a
        // picture search with the unchanged word is skipped, because onResume already queries it.
        // topicTemp and userTemp stay empty, so the first switch to topics or users still queries.
        name = getIntent().getStringExtra("content");
        mEndEt.setText(name);
        imageTemp = name;
    }

    @Override
    protected void onResume() {
        // Type is re-derived from the checked button and the last keyword is queried again, so
        // returning from a detail screen refreshes the visible results.
        super.onResume();
        if (prettypic.isChecked()) {
            type = 1;
        } else if (special.isChecked()) {
            type = 2;
        } else if (user.isChecked()) {
            type = 3;
        }
        initData(page, size, type, name);
    }

    /**
     * The parameters shadow the page, size and type fields. type and q are final because the
     * callback reads them.
     */
    private void initData(int page, int size, final int type, final String q) {

        // Empties the previous list of the same type and shows the error view while the request
        // runs. The adapters below are notified so stale rows disappear, and a non-empty response
        // hides the error view again.
        if (resources != null && resources.size() != 0 && type == 1) {
            resources.clear();
            mError.setVisibility(View.VISIBLE);
        }
        if (topics != null && topics.size() != 0 && type == 2) {
            topics.clear();
            mError.setVisibility(View.VISIBLE);
        }
        if (userInfos != null && userInfos.size() != 0 && type == 3) {
            userInfos.clear();
            mError.setVisibility(View.VISIBLE);
        }
        if (imgAdapter != null && type == 1) {
            imgAdapter.notifyDataSetChanged();
        }
        if (spAdapter != null && type == 2) {
            spAdapter.notifyDataSetChanged();
        }
        if (usAdapter != null && type == 3) {
            usAdapter.notifyDataSetChanged();
        }
        // q is URL-encoded before it is appended to the query. The keyword comes from trimmed
        // text, or from the launching intent's "content" extra.
        String url = NetUtils.PageAndSize(NetApi.SEEK, page, size) + "&type=" + type + "&keywords=" + encodeKeyword(q);

        // In each branch, a status code of 0 marks success. An empty data list then swaps the
        // results view for the error view.
        NetUtils.HttpGet(url, new HttpCallback<String>() {
            @Override
            public void onResponse(String response) {
                if (type == 1) {
                    SpecialImage specialImage = GsonUtil.fromJson(response, SpecialImage.class);
                    if (specialImage.getStatusCode() == 0) {
                        resources = specialImage.getData();
                        if (resources.size() != 0) {
                            setDataImage(resources);
                            rvContent.setVisibility(View.VISIBLE);
                            mError.setVisibility(View.GONE);
                        } else {
                            rvContent.setVisibility(View.GONE);
                            mError.setVisibility(View.VISIBLE);
                        }
                        // The keyboard is hidden only after a successful response.
                        imm.hideSoftInputFromWindow(mEndEt.getWindowToken(),
                                0);
                    }
                } else if (type == 2) {

                    SpecialList bean = GsonUtil.fromJson(response, SpecialList.class);
                    if (bean != null && bean.getStatusCode() == 0) {
                        topics = bean.getData();
                        if (topics.size() != 0) {
                            setDataTopic(topics);
                            mSpaise.setVisibility(View.VISIBLE);
                            mError.setVisibility(View.GONE);
                        } else {
                            mSpaise.setVisibility(View.GONE);
                            mError.setVisibility(View.VISIBLE);
                        }
                        imm.hideSoftInputFromWindow(mEndEt.getWindowToken(), 0);
                    } else {
                        // Only the topic branch shows a toast for a non-zero status code.
                        Toast.makeText(SeekEndActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                } else if (type == 3) {
                    User bean = GsonUtil.fromJson(response, User.class);
                    if (bean.getStatusCode() == 0) {
                        userInfos = bean.getData();
                        if (userInfos.size() != 0) {
                            setDataUser(userInfos);
                            mUser.setVisibility(View.VISIBLE);
                            mError.setVisibility(View.GONE);
                        } else {
                            mUser.setVisibility(View.GONE);
                            mError.setVisibility(View.VISIBLE);
                        }
                        imm.hideSoftInputFromWindow(mEndEt.getWindowToken(), 0);
                    }
                }
                // Sent after every response to reconcile views with the button checked now, since
                // the user may have switched tabs mid-request. For example, a topic reply arriving
                // while users is checked makes the topic list visible in setDataTopic, and the
                // handler then hides it.
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onError() {
                // Resetting the cached keyword for this type lets the same search be sent again
                // after a failure.
                if (type == 1) {
                    imageTemp = "";
                } else if (type == 2) {
                    topicTemp = "";
                } else if (type == 3) {
                    userTemp = "";
                }
                Toast.makeText(SeekEndActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Encodes the keyword as UTF-8 form data, so "red car" becomes "red+car". Null passes through
     * and becomes the text "null" when concatenated. UTF-8 is always available, so the catch only
     * satisfies the checked exception.
     */
    private static String encodeKeyword(String q) {
        if (q == null) {
            return q;
        }
        try {
            return URLEncoder.encode(q, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return q;
        }
    }

    /**
     * A new adapter is built on every response. The click listener indexes the list passed in,
     * which is the one the adapter shows.
     */
    final void setDataUser(final List<UserInfo> user) {

        mError.setVisibility(View.GONE);
        mUser.setVisibility(View.VISIBLE);
        usAdapter = new UserAdapter(this, user);
        mUser.setAdapter(usAdapter);
        mUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo u = user.get(position);
                ActJumpUtils.jumpPersonPage(SeekEndActivity.this, u.getUserId());
            }
        });
    }

    /**
     * A topic tap opens SpecialDetailActivity with the tapped Topic as the Serializable extra
     * "topic".
     */
    final void setDataTopic(final List<Topic> topic) {
        mError.setVisibility(View.GONE);
        mSpaise.setVisibility(View.VISIBLE);
        spAdapter = new SpecialAdapter(this, topic);
        mSpaise.setAdapter(spAdapter);
        mSpaise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Topic t = topic.get(position);
                Intent intent = new Intent(SeekEndActivity.this, SpecialDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("topic", t);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets up a two-column vertical staggered grid, with a new layout manager and adapter on every
     * load.
     */
    final void setDataImage(final List<Resource> image) {

        mError.setVisibility(View.GONE);
        rvContent.setVisibility(View.VISIBLE);
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With automatic gap handling off, span assignments are recomputed whenever the scroll
        // state changes.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // RecyclerView keeps every listener it is given. Adding them only while imgAdapter is
        // still null stops a second load from firing each tap twice.
        final boolean firstLoad = imgAdapter == null;
        if (firstLoad) {
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).invalidateSpanAssignments();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        }
        rvContent.setLayoutManager(manager);
        imgAdapter = new SpecialDetailAdapter(image);
        rvContent.setAdapter(imgAdapter);
        if (firstLoad) {
        rvContent.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the resources field, which holds the latest picture response. Types 1 and
                // 3 open the player with the whole list and the tapped position, type 2 opens the
                // shop detail, and any other type is ignored.
                Resource img = resources.get(position);

                if (img.getType() == 1) {
                    HandleClick.handlePicPlayerClick(SeekEndActivity.this,resources,position,0,-1,-1,-1);
                }
                else if (img.getType() == 2) {
                    NewShopImgActivity.JumpShopDetail(SeekEndActivity.this, img);
                }
                else if (img.getType() == 3) {
                    HandleClick.handlePicPlayerClick(SeekEndActivity.this,resources,position,0,-1,-1,-1);
                }
            }
        });
        rvContent.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (adapter != null) {
                    // Builds the star request from the adapter's item. The text view and activity
                    // are held in weak references so the star manager does not keep them alive.
                    final Resource r=   (Resource) adapter.getData().get(position);
                    TextView tv = (TextView) view.findViewById(R.id.animal_itm_praiseNum);
                    PraiseEntity entity = new PraiseEntity();
                    entity.objectId = r.getResourceId();
                    entity.starTotal = r.getStarTotal();
                    entity.type = 1;
                    entity.tvStar = new WeakReference<TextView>(tv);
                    entity.activity = new WeakReference<BaseActivity>(SeekEndActivity.this);
                    StarFactory.getStarManager().executeStar(entity, new StarImplUtils.StarSuccess() {
                        @Override
                        public void starSuccess(BaseEntity baseEntity) {
                            //点赞成功
                            int a= r.getStarTotal()+1;
                            // Mirrors the change locally: a star adds one, and a cancel subtracts
                            // one but floors at zero, so 0 stays 0.
                            r.setStarTotal(a);
                        }
                    }, new StarImplUtils.StarCancelSuccess() {
                        @Override
                        public void starCancelSuccess(BaseEntity baseEntity) {
                            //点赞取消
                            int a = r.getStarTotal()-1<0?0: r.getStarTotal()-1;
                            r.setStarTotal(a);
                        }
                    });
                }
            }
        });
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // With an empty box, only the error view is shown. Otherwise, if the last result for the
        // chosen type was empty for this same keyword, the error view is shown again without a
        // request. In any other case that type's view is shown, and a query of size 15 is sent
        // only when the keyword changed.
        int id = group.getCheckedRadioButtonId();
        String s = mEndEt.getText().toString().trim();
        if (s.length() == 0) {
            mError.setVisibility(View.VISIBLE);

        } else {
            mError.setVisibility(View.GONE);
            if (id == R.id.prettypic) {
                // A non-null empty list means this keyword already returned nothing for pictures.
                if (resources != null && resources.size() == 0 && imageTemp.equals(s)) {
                    mSpaise.setVisibility(View.GONE);
                    mUser.setVisibility(View.GONE);
                    rvContent.setVisibility(View.GONE);
                    mError.setVisibility(View.VISIBLE);
                } else {
                    rvContent.setVisibility(View.VISIBLE);
                    mSpaise.setVisibility(View.GONE);
                    mUser.setVisibility(View.GONE);
                    if (!imageTemp.equals(s)) {
                        imageTemp = s;
                        initData(0, 15, 1, s);
                    }
                }
            } else if (id == R.id.special) {
                if (topics != null && topics.size() == 0 && topicTemp.equals(s)) {
                    rvContent.setVisibility(View.GONE);
                    mUser.setVisibility(View.GONE);
                    mSpaise.setVisibility(View.GONE);
                    mError.setVisibility(View.VISIBLE);
                } else {
                    rvContent.setVisibility(View.GONE);
                    mUser.setVisibility(View.GONE);
                    mSpaise.setVisibility(View.VISIBLE);
                    if (!topicTemp.equals(s)) {
                        topicTemp = s;
                        initData(0, 15, 2, s);
                    }
                }

            } else if (id == R.id.user) {

                if (userInfos != null && userInfos.size() == 0 && userTemp.equals(s)) {
                    rvContent.setVisibility(View.GONE);
                    mSpaise.setVisibility(View.GONE);
                    mUser.setVisibility(View.GONE);
                    mError.setVisibility(View.VISIBLE);
                } else {
                    rvContent.setVisibility(View.GONE);
                    mSpaise.setVisibility(View.GONE);
                    mUser.setVisibility(View.VISIBLE);
                    if (!userTemp.equals(s)) {
                        userTemp = s;
                        initData(0, 15, 3, s);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. The search icon case re-runs the last query with the current
        // type and keyword.
        switch (v.getId()) {
            case R.id.seekend_back:
                finish();
                break;
            case R.id.rl_search_icon:
                initData(page, size, type, name);
                break;
        }
    }

    /**
     * Created on the main thread, so handleMessage runs there. Message 1 shows only the view of
     * the checked type, and only if its list has items.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (prettypic.isChecked()) {
                        if (resources != null && resources.size() != 0) {
                            rvContent.setVisibility(View.VISIBLE);
                        }
                        mSpaise.setVisibility(View.GONE);
                        mUser.setVisibility(View.GONE);
                    } else if (special.isChecked()) {
                        rvContent.setVisibility(View.GONE);
                        if (topics != null && topics.size() != 0) {
                            mSpaise.setVisibility(View.VISIBLE);
                        }
                        mUser.setVisibility(View.GONE);
                    } else if (user.isChecked()) {
                        rvContent.setVisibility(View.GONE);
                        mSpaise.setVisibility(View.GONE);
                        if (userInfos != null && userInfos.size() != 0) {
                            mUser.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * pos indexes the adapter's picture data. Type 2 adds a comment, 3 adds a star and 4 removes a
     * star, floored at zero. Other types change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(ShareAndCom s) {

        Resource res = imgAdapter.getData().get(s.pos);
        if (s.type == 2) {
            res.setCommentTotal(res.getCommentTotal()+1);
            imgAdapter.notifyItemChanged(s.pos);

        } else if (s.type == 3) {
            res.setStarTotal(res.getStarTotal()+1);
            imgAdapter.notifyItemChanged(s.pos);
        } else if (s.type == 4) {
            int a=  res.getStarTotal()-1<0?0: res.getStarTotal()-1;
            res.setStarTotal(a);
            imgAdapter.notifyItemChanged(s.pos);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receivers and the EventBus subscription set up in initView.
        unregisterAllReceiver();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void registerAllReceiver() {
        notice24 = new Notice24();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.recover_defaut_star");
        intentFilter.addAction("action_praise");
        registerReceiver(notice24, intentFilter);
        notifyPraiseAndCommentReceiver = new NotifyPraiseAndCommentReceiver();
        // The filter variable is reused for the second receiver, which listens to a single action.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalredor.pic.data");
        registerReceiver(notifyPraiseAndCommentReceiver, intentFilter);
    }

    private void unregisterAllReceiver() {
        unregisterReceiver(notice24);
        unregisterReceiver(notifyPraiseAndCommentReceiver);
    }

    /**
     * The reset-star action redraws every grid row. The praise action finds the picture whose
     * resource id equals the int extra "POS". A praise_status of 0 adds a star and 1 removes one,
     * floored at zero.
     */
    private class Notice24 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing is done until a picture result has been shown.
            if (imgAdapter == null) {
                return;
            }
            if (intent.getAction().equals("com.recover_defaut_star")) {
                if (imgAdapter.getData() != null && imgAdapter.getData().size() != 0) {
                    imgAdapter.notifyItemRangeChanged(0, imgAdapter.getData().size());

                }
            }

            if("action_praise".equals(intent.getAction())){
                int picId = intent.getIntExtra("POS",0);
                Resource m = null;
                List<Resource> datas = (List<Resource>) imgAdapter.getData();
                // The loop stops at the first resource with a matching id.
                for(int i =0; i< datas.size() && m == null; i++){
                    if(datas.get(i).getResourceId() == picId){
                        m = datas.get(i);
                    }
                }
                if(m !=null) {
                    if (intent.getIntExtra("praise_status", 0) == 0) {
                        m.setStarTotal(m.getStarTotal() + 1);
                    } else if (intent.getIntExtra("praise_status", 0) == 1) {
                        int n = m.getStarTotal() - 1;
                        n = n < 0 ? 0 : n;
                        m.setStarTotal(n);
                    }
                    if (imgAdapter.getData() != null && imgAdapter.getData().size() != 0) {
                    imgAdapter.notifyItemRangeChanged(0, imgAdapter.getData().size());
                 }
                }
            }
        }
    }

    /**
     * Sets absolute counts on the picture whose id matches "pic_id". A missing count extra
     * defaults to -1 and leaves that count unchanged. For example, praise_number 7 with no
     * comment_number sets stars to 7 and keeps the comment count.
     */
    private class NotifyPraiseAndCommentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.jalredor.pic.data".equals(intent.getAction())) {
                int praise_number = intent.getIntExtra("praise_number", -1);
                int contribution_number = intent.getIntExtra("comment_number", -1);
                int pic_id = intent.getIntExtra("pic_id", 0);
                if (imgAdapter == null) {
                    return;
                }
                Resource img = null;
                List<Resource> images = imgAdapter.getData();
                for (int i = 0; i < images.size() && img == null; i++)
                    if (images.get(i).getResourceId() == pic_id) {
                        img = images.get(i);
                    }
                if (img != null) {

                    if (praise_number > -1) img.setStarTotal(praise_number);
                    if (contribution_number > -1) img.setCommentTotal(contribution_number);
                    if (imgAdapter.getData() != null && imgAdapter.getData().size() != 0) {
                        imgAdapter.notifyItemRangeChanged(0, imgAdapter.getData().size());
                    }
                }
            }
        }
    }
}
