/*
 * Shows the user's play history, fetched from the user/getPlayRecordList endpoint, grouped into
 * "today", "yesterday" and "earlier" sections of an expandable list, with an edit mode for
 * selecting and deleting records. Each response passes from requestPlayRecords to groupRecords,
 * which refills the shared conList and then either builds the list or refreshes it, depending on
 * the flag. Edit actions stamp a mode value on every record through setEditMode, and the adapter
 * does the selecting and deleting. The handler is also given to the adapter, and its message codes
 * drive the reload, the select-all toggle and the empty state. A REFRESH_ACTION broadcast
 * refreshes the data while the activity lives, and leaving by back reports the last record count
 * in another broadcast.
 */
package com.peldavex.mobile.cibn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.adapter.PlayRecordExpandableListAdapter;
import com.peldavex.mobile.cibn.adapter.PlayRecordMoreListAdapter;
import com.peldavex.mobile.cibn.beans.PlayHistoryPostBean;
import com.peldavex.mobile.cibn.beans.PlayRecord;
import com.peldavex.mobile.cibn.beans.PlayRecordList;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import java.util.ArrayList;

public class PlayRecordMoreActivity extends ButterKnifeActivity implements View.OnClickListener {
    PlayRecordMoreListAdapter moreListAdapter;
    PlayRecordExpandableListAdapter expandableAdapter;
    ExpandableListView expandableListView;
    LinearLayout emptyLayout, bottomBar;
    ImageView loggedInIcon, loginIcon;
    TextView loggedInText, loginHint, loginButton;
    TextView editButton, selectAllButton, deselectAllButton, cancelEditButton;
    /**
     * Section groups shown by the list. The same object is handed to the adapter when the list is
     * built, and groupRecords clears and refills it in place rather than assigning a new list.
     */
    ArrayList<PlayRecordCon> conList = new ArrayList<>();
    /**
     * Index of the group kept open by the expand listener. It starts at 0, so the first expansion
     * of any other group collapses group 0.
     */
    int expandedGroup = 0;
    RefreshDataBroadcastReceiver refreshReceiver;
    public static String REFRESH_ACTION = "refresh_history_data";
    /**
     * allCleared is set after a delete and, once true, stops later responses from showing the edit
     * button again.
     */
    boolean hasSelection, allCleared;
    LoadingView loadingView;
    private FrameLayout contentContainer;
    /**
     * Stays -1 until a response with a record list arrives, or becomes 0 when the response has no
     * list. sendUpdateBroadcast reports whichever value it holds.
     */
    int recordCount = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews ends in setupLoading, which sends the first request, so the fetch is already
        // under way before the refresh receiver is registered.
        initViews();
        registerRefreshReceiver();

    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.be;
    }

    @Override
    public String topBarTitleContent() {
        return "播放记录";
    }

    @Override
    public void onTopBarLeftClick() {
        sendUpdateBroadcast();
        super.onTopBarLeftClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visibility constants are VISIBLE 0, INVISIBLE 4 and GONE 8, so the AND of two
        // visibilities equals GONE only when both views are GONE. The login prompt is hidden
        // unless both views are already gone.
        if (!SharePrefUtils.getUserInfo().equals("")) {
            if ((emptyLayout.getVisibility() & loginButton.getVisibility()) != View.GONE) {
                loginIcon.setVisibility(View.GONE);
                loginHint.setVisibility(View.GONE);
                loginButton.setVisibility(View.GONE);
            }
        } else if ((emptyLayout.getVisibility() & loggedInIcon.getVisibility()) != View.GONE) {
            loggedInIcon.setVisibility(View.GONE);
            loggedInText.setVisibility(View.GONE);
        }

        // The AND is 0 when either view is VISIBLE, for example emptyLayout 0 and loginButton 8
        // give 0. In that case the empty layout is hidden and the list is fetched again with flag
        // 0, which builds a new adapter.
        if ((emptyLayout.getVisibility() & loginButton.getVisibility()) == View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
            requestPlayRecords(0);
        }

    }

    private void initViews() {
        editButton = (TextView) findViewById(R.id.Po);
        editButton.setOnClickListener(this);
        selectAllButton = (TextView) findViewById(R.id.xm);
        deselectAllButton = (TextView) findViewById(R.id.xn);
        TextView delete = (TextView) findViewById(R.id.xi);
        cancelEditButton = (TextView) findViewById(R.id.Pn);
        bottomBar = (LinearLayout) findViewById(R.id.xh);
        contentContainer = (FrameLayout) findViewById(R.id.gp);

        deselectAllButton.setOnClickListener(this);
        cancelEditButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        delete.setOnClickListener(this);

        emptyLayout = (LinearLayout) findViewById(R.id.re);
        loggedInIcon = (ImageView) findViewById(R.id.ny);
        loggedInText = (TextView) findViewById(R.id.Lr);

        loginIcon = (ImageView) findViewById(R.id.nz);
        loginHint = (TextView) findViewById(R.id.Lt);
        loginButton = (TextView) findViewById(R.id.Ls);
        setupLoading(contentContainer);
    }

    private void setupLoading(FrameLayout content) {
        if (loadingView == null) {
            loadingView = new LoadingView(this);
        }
        // Retry puts the view back into the loading state before refetching with flag 0, so a
        // retry builds the list from scratch.
        loadingView.attachTo(content).setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                loadingView.setState(LoadingState.STATE_LOADING);
                requestPlayRecords(0);
            }
        }).initView();
        requestPlayRecords(0);
    }

    private void initExpandableList() {
        expandableListView = (ExpandableListView) findViewById(R.id.Pp);
        expandableListView.setGroupIndicator(null);
        // The handler passed here is the same one that handles the 100 to 500 message codes below.
        expandableAdapter = new PlayRecordExpandableListAdapter(PlayRecordMoreActivity.this, conList, handler);
        expandableListView.setAdapter(expandableAdapter);
        // Any earlier expand listener is cleared and all groups are expanded before the expand
        // listener is set, so this loop does not collapse anything.
        expandableListView.setOnGroupExpandListener(null);
        for (int i = 0; i < expandableAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        // Once the initial loop has expanded everything, each later expansion of a different group
        // collapses the remembered group, so user expansions behave one group at a time.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (expandedGroup != groupPosition) {
                    expandableListView.collapseGroup(expandedGroup);
                    expandedGroup = groupPosition;
                }
            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        // Returning true consumes header taps, so tapping a section title does not toggle it.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    /**
     * flag is carried through the callback to groupRecords and decides whether the list is built
     * (0), only refreshed (2) or reset to edit mode 1 (anything else, such as 1 from message 100).
     */
    private void requestPlayRecords(final int flag) {
        RequestInfoBase<PlayHistoryPostBean> request = new RequestInfoBase<>();
        request.setSeqId(SharePrefUtils.nextSeqId());
        request.setTermNo(PhoneInfoUtils.getTermNo(this));
        request.setCliver(PackageInfoUtils.getVersionName(this));
        // The stored ids are read by position: index 0 is the session id, 1 the user id and 2 the
        // terminal id.
        String[] ids = SharePrefUtils.getRequestIds();
        request.setSessionId(ids[0]);
        request.setUserId(ids[1]);
        request.setTermId(ids[2]);
        PlayHistoryPostBean play = new PlayHistoryPostBean();
        request.setData(play);
        String jsonStr = request.toJson(PlayHistoryPostBean.class);
        APIHttpUtils.getInstance().postJsonDefault("user/getPlayRecordList", jsonStr, new APIHttpCallback() {
            @Override
            public void onResult(String data, HttpException error, String msg) {
                // An empty body shows the loading view's empty state and leaves recordCount and
                // conList unchanged.
                if (data.equals("")) {
                    loadingView.setState(LoadingState.STATE_EMPTY);
                } else {
                    ResponseInfoBase<PlayRecordList> response = new ResponseInfoBase<>();
                    response = ResponseInfoBase.fromJson(data, PlayRecordList.class);
                    if (response.getData() != null && response.getData().getPlayRecordList() != null) {
                        loadingView.setState(LoadingState.STATE_DISMISS);
                        // An empty list both shows the empty layout (message 400) and still goes
                        // through groupRecords, which then leaves conList with no groups.
                        if (response.getData().getPlayRecordList().size() <= 0) {
                            handler.sendEmptyMessage(400);
                        }
                        recordCount = response.getData().getPlayRecordList().size();
                        if (response.getData().getPlayRecordList().size() > 0 && !allCleared)
                            editButton.setVisibility(View.VISIBLE);
                        groupRecords(response, flag);
                    } else {
                        recordCount = 0;
                        loadingView.setState(LoadingState.STATE_EMPTY);
                    }


                }
            }
        });
    }

    // flag: 0 builds the list, 2 only refreshes it, anything else resets edit mode and refreshes
    private void groupRecords(ResponseInfoBase<PlayRecordList> response, int flag) {
        conList.clear();
        ArrayList<PlayRecord> list0, list1, list2;
        list0 = new ArrayList<>();
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        PlayRecordCon con0, con1, con2;
        con0 = new PlayRecordCon();
        con0.setTitle("今天");
        con1 = new PlayRecordCon();
        con1.setTitle("昨天");
        con2 = new PlayRecordCon();
        con2.setTitle("更早");

        // Records are bucketed by intervalDays. For intervals 0, 3, 1 and 5 this gives one record
        // today, one yesterday and two earlier, while a negative interval matches no bucket and is
        // dropped.
        for (int i = 0; i < response.getData().getPlayRecordList().size(); i++) {
            PlayRecord one = response.getData().getPlayRecordList().get(i);
            int t = Integer.valueOf(one.getIntervalDays());

            if (t == 0) list0.add(one);
            if (t == 1) list1.add(one);
            if (t >= 2) list2.add(one);
        }
        con0.setRecords(list0);
        con1.setRecords(list1);
        con2.setRecords(list2);
        // Only non-empty sections are added, so group index 0 may be "yesterday" or "earlier".
        // With intervals 2 and 4 the list holds the single group "earlier".
        if (list0.size() > 0) conList.add(con0);
        if (list1.size() > 0) conList.add(con1);
        if (list2.size() > 0) conList.add(con2);
        if (flag == 0) initExpandableList();
        else if (flag == 2) {
            if (expandableAdapter != null)
                expandableAdapter.notifyDataSetChanged();
        } else {
            setEditMode(1);
            if (expandableAdapter != null)
                expandableAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Edit mode codes used with setEditMode: 1 entering edit, 2 select all, 3 deselect all, 0
        // leaving edit.
        switch (v.getId()) {
            case R.id.Po:

                setEditMode(1);
                cancelEditButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                break;
            case R.id.Pn:
                setEditMode(0);
                // Mode 0 already unchecks every record. The adapter is also told to clear its own
                // selection.
                expandableAdapter.clearSelection();
                cancelEditButton.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                selectAllButton.setVisibility(View.VISIBLE);
                deselectAllButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.xm:
                selectAllButton.setVisibility(View.INVISIBLE);
                deselectAllButton.setVisibility(View.VISIBLE);
                // Swapping the two buttons keeps exactly one of select-all and deselect-all
                // visible, matching what messages 200 and 300 do.
                setEditMode(2);
                expandableAdapter.selectAll();
                break;
            case R.id.xn:
                selectAllButton.setVisibility(View.VISIBLE);
                deselectAllButton.setVisibility(View.INVISIBLE);
                setEditMode(3);
                expandableAdapter.clearSelection();
                break;
            case R.id.xi:
                // After deleting, the edit button is hidden and allCleared keeps it hidden across
                // later refreshes.
                expandableAdapter.deleteSelected();
                selectAllButton.setVisibility(View.VISIBLE);
                deselectAllButton.setVisibility(View.INVISIBLE);
                editButton.setVisibility(View.INVISIBLE);
                allCleared = true;
                break;
            case R.id.Ls:
                IntentUtils.startActivity(this, LoginInActivity.class);
                break;
        }
    }

    /**
     * Writes flag into every record's delete field in all groups, then notifies the adapter once.
     * Modes 0 and 3 also clear each record's checked state, while modes 1 and 2 leave it as it
     * was.
     */
    private void setEditMode(int flag) {

        for (int i = 0; i < conList.size(); i++) {
            PlayRecordCon playRecordCon = conList.get(i);
            for (int j = 0; j < playRecordCon.getRecords().size(); j++) {
                PlayRecord playRecord = playRecordCon.getRecords().get(j);
                playRecord.setDelete(flag);
                if (flag == 0 || flag == 3)
                    playRecord.setIsChecked(false);
            }
        }
        if (expandableAdapter != null)
            expandableAdapter.notifyDataSetChanged();
    }

    private void loadPoster(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, ContantsUtils.displayImageOptions, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendUpdateBroadcast();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One list section: a display title and the records placed under it by groupRecords.
     */
    public class PlayRecordCon {
        String title;
        ArrayList<PlayRecord> records;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<PlayRecord> getRecords() {
            return records;
        }

        public void setRecords(ArrayList<PlayRecord> records) {
            this.records = records;
        }
    }

    /**
     * Created while the activity is constructed, so it runs its messages on the main thread and
     * can touch views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reload with flag 1, which rebuilds conList from the server and puts every record
                // back into edit mode 1.
                case 100:
                    requestPlayRecords(1);
                    break;
                case 200:
                    selectAllButton.setVisibility(View.INVISIBLE);
                    deselectAllButton.setVisibility(View.VISIBLE);
                    break;
                case 300:
                    selectAllButton.setVisibility(View.VISIBLE);
                    deselectAllButton.setVisibility(View.INVISIBLE);
                    break;
                // Empty state: hides all edit controls and shows either the logged-in notice or
                // the login prompt, chosen by whether stored user info is non-empty. The login
                // button's click listener is attached only here.
                case 400:
                    bottomBar.setVisibility(View.GONE);
                    cancelEditButton.setVisibility(View.INVISIBLE);
                    editButton.setVisibility(View.INVISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    if (!SharePrefUtils.getUserInfo().equals("")) {
                        loggedInIcon.setVisibility(View.VISIBLE);
                        loggedInText.setVisibility(View.VISIBLE);
                    } else {
                        loginIcon.setVisibility(View.VISIBLE);
                        loginHint.setVisibility(View.VISIBLE);
                        loginButton.setVisibility(View.VISIBLE);
                        loginButton.setOnClickListener(PlayRecordMoreActivity.this);
                    }
                    break;
                // Hides the empty layout and then posts 400, so the empty state is applied again
                // on a later pass of the message queue.
                case 500:
                    emptyLayout.setVisibility(View.GONE);
                    handler.sendEmptyMessage(400);
                    break;
            }
        }
    };

    /**
     * The extra "remanent_video" carries recordCount, which is -1 if no record list was ever
     * received. Passing a null permission means any receiver may get it.
     */
    private void sendUpdateBroadcast() {
        Intent i = new Intent();
        i.setAction("android.intent.action.play_record_update");
        i.putExtra("remanent_video", recordCount);
        sendBroadcast(i, null);
    }

    private void registerRefreshReceiver() {
        refreshReceiver = new RefreshDataBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_ACTION);
        registerReceiver(refreshReceiver, filter);
    }

    class RefreshDataBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Flag 2 only refreshes the existing adapter and leaves the edit mode as it is.
            requestPlayRecords(2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is unregistered here so it does not outlive the
        // activity.
        if (refreshReceiver != null)
            unregisterReceiver(refreshReceiver);
    }
}
