/*
 * Shows a paged list of popular singers fetched from the "getHotSinger" endpoint, with a praise
 * button on each entry. On page 0 the first three entries go to a grid and the rest to a pull-up
 * list; later pages append to the list only. requestHotSingers fills two lists that the adapters
 * also hold, then posts MSG_LOAD_DONE to a Handler, which dismisses the loading dialog and
 * attaches the adapters. Both adapters send "addPersonPraise" through buildPraiseRequest and mark
 * the entry as praised unless the server answers 403.
 */
package com.peldavex.mobile.cibn.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.beans.HotSinger;
import com.peldavex.mobile.cibn.beans.RefuelBean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.HotSingerList;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.StarPageInfo;
import com.peldavex.mobile.cibn.custom.LoadingDialog;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.CircleImageView;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class HotSingerActivity extends ButterKnifeActivity {
    /**
     * Entries at positions 0 to 2 of page 0. HotSingerAdapter holds this same list instance, so
     * adding here changes what the grid shows.
     */
    List<HotSingerList.HotSingerListEntity> topSingers;
    /**
     * Page 0 entries from index 3 on, plus every entry of later pages. HotStudentAdapter holds
     * this same list instance.
     */
    List<HotSingerList.HotSingerListEntity> otherSingers;
    PullToRefreshListView listView;
    GridView gridView;
    HotSingerAdapter singerAdapter;
    HotStudentAdapter studentAdapter;
    LoadingDialog loadingDialog;
    private static final int MSG_LOAD_DONE = 1;
    /**
     * Zero-based page index sent as the request's page string. A pull-up raises it, and a network
     * failure on a page above 0 lowers it again, so the next pull asks for the same page.
     */
    int pageNo;
    private boolean isFirstPage = true;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. The HTTP
     * callbacks send MSG_LOAD_DONE here so that adapter and selection work runs on that looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DONE:
                    // Dismissed on every load, including the network-failure path, which also
                    // posts this message.
                    loadingDialog.dismiss();
                    if (topSingers.size() != 0) {
                        // The grid adapter is set only after page 0; later pages never touch the
                        // grid.
                        if (pageNo == 0) {
                            gridView.setAdapter(singerAdapter);
                        }
                    }
                    if (otherSingers.size() != 0) {
                        // The list adapter is attached again after every load instead of being
                        // notified of changes. setSelection then jumps to row 10 * pageNo - 1, for
                        // example row 9 after page 1 and row 19 after page 2.
                        listView.setAdapter(studentAdapter);
                        ((ListView) listView.getRefreshableView()).setSelection(10 * pageNo - 1);
                        // view.getId() is the singer id that HotStudentAdapter stores on each row,
                        // not the row position.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                IntentUtils.startActivity(HotSingerActivity.this, TraineeActivity.class, "TRAINEE", view.getId(), false);
                            }
                        });
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is sent before initView runs. Its result is used only inside the callback,
        // which reads the lists, dialog and views that initView creates.
        requestHotSingers();
        initView();
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.ah;
    }

    @Override
    public String topBarTitleContent() {
        return "热门歌手";
    }

    /**
     * Creates the dialog and the two lists, wraps each list in its adapter, and sets up the
     * pull-up handler. Adapters are attached later, from the Handler.
     */
    private void initView() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        listView = (PullToRefreshListView) findViewById(R.id.sl);
        gridView = (GridView) findViewById(R.id.hx);
        topSingers = new ArrayList<HotSingerList.HotSingerListEntity>();
        otherSingers = new ArrayList<HotSingerList.HotSingerListEntity>();
        singerAdapter = new HotSingerAdapter(topSingers);
        studentAdapter = new HotStudentAdapter(otherSingers);
        // Only pull-up is enabled, so the empty pull-down handler is never needed.
        listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                                          @Override
                                          public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                                          }

                                          @Override
                                          public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                                              // The page is advanced before the request. The
                                              // failure branch of the callback lowers it again.
                                              pageNo++;
                                              requestHotSingers();
                                          }
                                      }
        );
    }

    /**
     * Wraps a HotSinger page request in the shared envelope: a new sequence id, terminal number,
     * app version name, and the stored ids in the order session (0), user (1), term (2). The
     * callback sorts the returned entries into topSingers and otherSingers.
     */
    final void requestHotSingers() {
        RequestInfoBase<HotSinger> request = new RequestInfoBase<HotSinger>();
        request.setSeqId(SharePrefUtils.nextSeqId());
        request.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        request.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
        String[] requestIds = SharePrefUtils.getRequestIds();
        request.setSessionId(requestIds[0]);
        request.setUserId(requestIds[1]);
        request.setTermId(requestIds[2]);
        HotSinger hot = new HotSinger();
        hot.setPage(String.valueOf(pageNo));
        request.setData(hot);
        final String requestBody = request.toJson(HotSinger.class);
        APIHttpUtils.getInstance().postJsonDefault("getHotSinger", requestBody, new APIHttpCallback() {
            @Override
            public void onResult(final String result, HttpException e, String path) {
                // An empty result counts as a network failure. The code shows a toast, stops the
                // refresh spinner, steps pageNo back when it is above 0, and still posts
                // MSG_LOAD_DONE so the dialog is dismissed.
                if ("".equals(result)) {
                    ToastUtils.showToastInThread(Eyes3DApplication.getAppContext(), "请检查网络");
                    listView.onRefreshComplete();
                    if (pageNo > 0) {
                        pageNo--;
                    }
                    handler.obtainMessage(MSG_LOAD_DONE).sendToTarget();
                } else {
                    ResponseInfoBase<HotSingerList> responseInfoBase = new ResponseInfoBase<>();
                    ResponseInfoBase<HotSingerList> singerResponseInfoBase = responseInfoBase.fromJson(result, HotSingerList.class);
                    HotSingerList data = singerResponseInfoBase.getData();
                    // A missing data object and a missing list both give null here. In that case
                    // no branch below adds anything, and onRefreshComplete is not called on this
                    // path.
                    List<HotSingerList.HotSingerListEntity> hotSinger = data != null ? data.getHotSingerList() : null;
                    if (hotSinger != null) {
                        listView.onRefreshComplete();
                        // An empty page only shows the "no more data" toast. pageNo is not stepped
                        // back, so the next pull asks for the page after it.
                        if (hotSinger.size() == 0) {
                            ToastUtils.showToastInThread(HotSingerActivity.this, "暂无更多数据");
                        }
                    }
                    // the first three singers go to the grid, the rest to the list
                    if (hotSinger != null && hotSinger.size() > 0 && hotSinger.size() < 4 && pageNo == 0) {
                        topSingers.addAll(hotSinger);
                    } else if (hotSinger != null && hotSinger.size() > 3 && pageNo == 0) {
                        // For example, page 0 with 5 entries puts indices 3 and 4 into
                        // otherSingers and 0 to 2 into topSingers. Page 0 with 2 entries puts both
                        // into topSingers, and an empty page 0 adds nothing.
                        for (int i = 3; i < hotSinger.size(); i++) {
                            otherSingers.add(hotSinger.get(i));
                        }
                        for (int i = 0; i < 3; i++) {
                            topSingers.add(hotSinger.get(i));
                        }
                    } else if (hotSinger != null && hotSinger.size() > 0 && pageNo > 0) {
                        // Any non-empty later page is appended whole to the list, and the grid is
                        // left unchanged.
                        otherSingers.addAll(hotSinger);
                    }
                    // Posted whether or not any entries were added, so the dialog is dismissed and
                    // the adapters are reattached either way.
                    handler.obtainMessage(MSG_LOAD_DONE).sendToTarget();
                }
            }
        });
    }

    /**
     * Builds the same envelope as requestHotSingers, but carries a RefuelBean with the singer id.
     * It only returns the JSON string; each caller posts it to "addPersonPraise" itself.
     */
    final String buildPraiseRequest(int singerId) {
        RequestInfoBase<RefuelBean> request = new RequestInfoBase<>();
        request.setSeqId(SharePrefUtils.nextSeqId());
        request.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        request.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
        String[] requestIds = SharePrefUtils.getRequestIds();
        request.setSessionId(requestIds[0]);
        request.setUserId(requestIds[1]);
        request.setTermId(requestIds[2]);
        RefuelBean praise = new RefuelBean();
        praise.setPersonId(singerId);
        request.setData(praise);
        final String requestBody = request.toJson(RefuelBean.class);
        return requestBody;
    }

    /**
     * Binds otherSingers to the pull-up list. Shown ranks start at 4, after the three grid
     * entries, and praise state is kept on each entity so a rebuilt row shows it again.
     */
    class HotStudentAdapter extends BaseAdapter {
        final List<HotSingerList.HotSingerListEntity> students;
        /**
         * One holder field is shared by the adapter and overwritten on each getView call.
         */
        ViewHolder holder;

        public HotStudentAdapter(List<HotSingerList.HotSingerListEntity> list) {
            this.students = list;
        }

        @Override
        public int getCount() {
            return students.size();
        }

        @Override
        public Object getItem(int position) {
            return students.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored. Each row therefore
            // has its own views, and the click handler's lookups through the row stay tied to that
            // row.
            holder = new ViewHolder();
            convertView = View.inflate(HotSingerActivity.this, R.layout.ez, null);
            holder.rankIcon = (ImageView) convertView.findViewById(R.id.mI);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.on);
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.nP);
            holder.nameText = (TextView) convertView.findViewById(R.id.MH);
            holder.rankText = (TextView) convertView.findViewById(R.id.JH);
            holder.descText = (TextView) convertView.findViewById(R.id.MG);
            holder.praiseLabel = (TextView) convertView.findViewById(R.id.LL);
            holder.praiseLayout = (RelativeLayout) convertView.findViewById(R.id.Bu);
            convertView.setTag(holder);
            // The list view's tag ends up holding the holder of the row built most recently.
            listView.setTag(holder);
            holder = (ViewHolder) convertView.getTag();
            HotSingerList.HotSingerListEntity entity = students.get(position);
            boolean clicked = entity.isClicked();
            // The not-praised icon, label and color are set first, then replaced when the entity
            // is already marked clicked. This way the row always reflects the entity's stored
            // state.
            holder.praiseIcon.setImageResource(R.drawable.jy);
            holder.praiseLabel.setText("给他加油");
            holder.praiseLabel.setTextColor(getResources().getColor(R.color.dE));
            if (clicked) {
                holder.praiseIcon.setImageResource(R.drawable.jz);
                holder.praiseLabel.setText("已加油");
                holder.praiseLabel.setTextColor(Color.GRAY);
            }
            String avatarSmall = entity.getAvatarSmall();
            String description = entity.getDescription();
            holder.descText.setText(description);
            final int id = entity.getId();
            // The row id is the singer id, which the list's item click handler passes on to
            // TraineeActivity.
            convertView.setId(id);
            holder.praiseLayout.setId(position);
            // The praise layout's tag points back to its row view, which the click handler uses to
            // find that row's icon and label.
            holder.praiseLayout.setTag(convertView);
            ImageUtils.display(holder.avatar, avatarSmall, null);
            holder.nameText.setText(entity.getName());
            // Positions 0 and 1 get the kS icon; every later position gets kR.
            if (position > 1) {
                holder.rankIcon.setImageResource(R.drawable.kR);
            } else {
                holder.rankIcon.setImageResource(R.drawable.kS);
            }
            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Log.e("TAG", "调用");
                    // The entity is captured so that a successful praise can be recorded on it
                    // with setIsClicked. Later getView calls read that flag and show the row as
                    // praised.
                    final HotSingerList.HotSingerListEntity clickedEntity = students.get(position);
                    final View praise = (View) v.getTag();
                    final String requestBody = buildPraiseRequest(id);
                    // The clicked row's icon and label are looked up before the request. The
                    // callback then updates that row.
                    final ImageView praiseIcon = (ImageView) praise.findViewById(R.id.nP);
                    final TextView praiseLabel = (TextView) praise.findViewById(R.id.LL);
                    APIHttpUtils.getInstance().postJsonDefault("addPersonPraise", requestBody, new APIHttpCallback() {
                        @Override
                        public void onResult(String result, HttpException e, String url) {
                            Log.e("TAG", result + "result");
                            if ("".equals(result)) {
                                ToastUtils.showToastInThread(Eyes3DApplication.getAppContext(), "请检查网络");
                            } else {
                                ResponseInfoBase<StarPageInfo> resp1 = new ResponseInfoBase<>();
                                ResponseInfoBase<StarPageInfo> resp2 = resp1.fromJson(result, StarPageInfo.class);
                                // Error code 403 means the singer was already praised. Every other
                                // code in a non-empty response takes the success branch.
                                if (resp2.getErrorCode() == 403) {
                                    Toast.makeText(HotSingerActivity.this, "您已点过赞", 0).show();
                                } else {
                                    clickedEntity.setIsClicked(true);
                                    praiseIcon.setImageResource(R.drawable.jz);
                                    praiseLabel.setText("已加油");
                                    praiseLabel.setTextColor(Color.GRAY);
                                }
                            }
                        }
                    });
                }
            });
            // The int addition runs before the string concatenation, so position 0 shows "4" and
            // position 5 shows "9".
            holder.rankText.setText(position + 4 + "");
            return convertView;
        }

        /**
         * Holds the views of a single list row. A new holder is created for each row inflated in
         * getView.
         */
        class ViewHolder {
            public ImageView rankIcon;
            public CircleImageView avatar;
            public ImageView praiseIcon;
            public TextView nameText;
            public TextView descText;
            public TextView praiseLabel;
            public RelativeLayout praiseLayout;
            public TextView rankText;
        }
    }

    /**
     * Binds topSingers to the grid, which holds at most three entries from page 0. Positions 0, 1
     * and 2 get the pc, pd and pe badge icons.
     */
    class HotSingerAdapter extends BaseAdapter {
        private final List<HotSingerList.HotSingerListEntity> singers;

        public HotSingerAdapter(List<HotSingerList.HotSingerListEntity> list) {
            this.singers = list;
        }

        @Override
        public int getCount() {
            return singers.size();
        }

        @Override
        public Object getItem(int position) {
            return singers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Viewholder viewholder;
            // Avatar, name, ids and badge icon are bound only when a cell is inflated. A recycled
            // convertView keeps the values from its first binding, and only its holder is read
            // back.
            if (convertView == null) {
                viewholder = new Viewholder();
                convertView = View.inflate(HotSingerActivity.this, R.layout.iH, null);
                ImageView icon = (ImageView) convertView.findViewById(R.id.mp);
                viewholder.praiseIcon = (ImageView) convertView.findViewById(R.id.nO);
                ImageView bottomIcon = (ImageView) convertView.findViewById(R.id.lz);
                TextView nameText = (TextView) convertView.findViewById(R.id.Jt);
                viewholder.praiseText = (TextView) convertView.findViewById(R.id.LK);
                viewholder.praiseContainer = (RelativeLayout) convertView.findViewById(R.id.AI);
                viewholder.clickLayout = (RelativeLayout) convertView.findViewById(R.id.AJ);
                ImageUtils.display(icon, singers.get(position).getAvatarSmall(), null);
                final int id = singers.get(position).getId();
                // The singer id is kept in two places: as the praise container's tag, read back
                // when praise is clicked, and as the click layout's id, passed on to
                // TraineeActivity.
                viewholder.praiseContainer.setTag(id);
                viewholder.clickLayout.setId(id);
                nameText.setText(singers.get(position).getName());
                if (position == 0) {
                    bottomIcon.setImageResource(R.drawable.pc);
                } else if (position == 1) {
                    bottomIcon.setImageResource(R.drawable.pd);
                } else {
                    bottomIcon.setImageResource(R.drawable.pe);
                }
                convertView.setTag(viewholder);
                gridView.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convertView.getTag();
            }
            // Both listeners are set again on every call, for new and recycled cells alike.
            viewholder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.startActivity(HotSingerActivity.this, TraineeActivity.class, "TRAINEE", v.getId(), false);
                }
            });
            viewholder.praiseContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The id comes from the container's tag, set when the cell was inflated, not
                    // from the current position.
                    Integer singerId = (Integer) viewholder.praiseContainer.getTag();
                    final String requestBody = buildPraiseRequest(singerId);
                    APIHttpUtils.getInstance().postJsonDefault("addPersonPraise", requestBody, new APIHttpCallback() {
                        @Override
                        public void onResult(String result, HttpException e, String url) {
                            Log.e("TAG", result + "result");
                            if ("".equals(result)) {
                                ToastUtils.showToastInThread(Eyes3DApplication.getAppContext(), "请检查网络");
                            } else {
                                ResponseInfoBase<StarPageInfo> resp1 = new ResponseInfoBase<>();
                                ResponseInfoBase<StarPageInfo> resp2 = resp1.fromJson(result, StarPageInfo.class);
                                if (resp2.getErrorCode() == 403) {
                                    Toast.makeText(HotSingerActivity.this, "您已点过赞", 0).show();
                                } else {
                                    // On success only the cell's views change: background, icon,
                                    // label and color. No flag is set on the entity, unlike the
                                    // list rows.
                                    Drawable drawable = getResources().getDrawable(R.drawable.dR);
                                    viewholder.praiseContainer.setBackground(drawable);
                                    viewholder.praiseIcon.setImageResource(R.drawable.jz);
                                    viewholder.praiseText.setText("已加油");
                                    viewholder.praiseText.setTextColor(Color.GRAY);
                                }
                            }
                        }
                    });
                }
            });
            return convertView;
        }

        /**
         * Keeps only the views that the click handlers change or read after binding. The avatar,
         * name and badge views are local to the inflate branch.
         */
        class Viewholder {
            RelativeLayout praiseContainer;
            TextView praiseText;
            ImageView praiseIcon;
            RelativeLayout clickLayout;
        }
    }
}
