/*
 * Expandable list adapter for play records grouped by section, with a selection mode for deleting.
 * Group header views are inflated once in the constructor, one per group, and handed back by index
 * from getGroupView; child rows show poster, title, progress and watched time. A record's delete
 * flag, consumed on its next bind, shows or hides its checkbox, and a visible checkbox turns row
 * clicks into selection toggles kept in selectedRecords keyed by media id. The handler receives
 * 200 when every record is selected, 300 otherwise, and 100 after a server delete succeeds, which
 * also clears the selection and removes matching local watch records.
 */
package com.peldavex.mobile.cibn.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.PlayRecordMoreActivity;
import com.peldavex.mobile.cibn.beans.DeleteId;
import com.peldavex.mobile.cibn.beans.PlayRecord;
import com.peldavex.mobile.cibn.beans.PlayRecordList;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.WatchRecordBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayRecordExpandableListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    View headerView ;
    View footerView ;
    List<ParentViewHolder> parentHolders = new ArrayList<PlayRecordExpandableListAdapter.ParentViewHolder>();
    List<View> groupViews = new ArrayList<View>();
    /**
     * Keyed by media id, so two records sharing one id count as one selection; the all-selected
     * test compares this map's size with the total record count.
     */
    HashMap<String, PlayRecord> selectedRecords = new HashMap<String, PlayRecord>();
    /**
     * True when no delete request is in flight; deleteSelected lowers it and the request callback
     * raises it again, so repeated taps send one request.
     */
    boolean deleting = true;

    public PlayRecordExpandableListAdapter(Context context,
                                    ArrayList<PlayRecordMoreActivity.PlayRecordCon> groups, Handler handler) {
        // context and groups must be set before createParentHolders, which inflates with context
        // and reads groups; groupViews already exists from its field initializer at this point.
        this.context = context;
        this.groups = groups;
        this.handler = handler;

        parentHolders = createParentHolders(this.groups.size());

        playHelper = new PlayHelper();
    }

    final PlayHelper playHelper;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        PlayRecordMoreActivity.PlayRecordCon con = groups.get(groupPosition);
        return con.getRecords().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Rows bind from the record list of the group at groupPosition; both indexes come from the
        // list view.
        final PlayRecord child = (PlayRecord) getChild(groupPosition, childPosition);
        VieHolder holder ;
        if (convertView == null) {
            holder = new VieHolder();

            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.ca, null);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.xj);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.GJ);


            holder.posterImage = (ImageView) convertView.findViewById(R.id.iZ);
            holder.titleText = (TextView) convertView.findViewById(R.id.PJ);
            holder.playedText = (TextView) convertView.findViewById(R.id.PL);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.ja);
            holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.eC);
            convertView.setTag(holder);
        }else{
            holder = (VieHolder) convertView.getTag();

        }
        final VieHolder itemHolder = holder;

        // The checkbox ignores taps itself, so the row click listener below is the only place
        // selection changes.
        holder.checkBox.setClickable(false);
        // Progress max is the full duration and progress the played part, so a record watched 30
        // of 120 units fills a quarter of the bar.
        holder.progressBar.setMax(child.getDuration());
        holder.progressBar.setProgress(child.getPlayDuration());
        holder.checkBox.setChecked(child.isChecked());
        // Played time at or past the duration shows the finished text instead of the formatted
        // played time.
        if (child.getPlayDuration() >= child.getDuration()){
            holder.playedText.setText("已观看结束");
        }else{
            holder.playedText.setText("已观看"+formatDuration(child.getPlayDuration()));
        }
        holder.titleText.setText(child.getVname());
        loadPoster(child.getPosterfid(), holder.posterImage);
        // A new listener is set on every bind so it captures this row's record and holder, not
        // those of the row the view showed earlier.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A hidden checkbox means normal mode: the click passes the record's vid, parsed
                // as an integer, to playHelper.openCommentActivity.
                if (itemHolder.checkBox.getVisibility()==View.GONE || itemHolder.checkBox.getVisibility()==View.INVISIBLE){
                    playHelper.openCommentActivity(context, Integer.valueOf(child.getVid()), false);
                }else if (itemHolder.checkBox.getVisibility() == View.VISIBLE) {
                    if (child.isChecked()) {
                        itemHolder.checkBox.setChecked(false);
                        child.setIsChecked(false);
                        // Unchecking removes the record from the selection map; checking adds or
                        // replaces it under its media id.
                        if (selectedRecords.containsKey(child.getMediaId())) {
                            selectedRecords.remove(child.getMediaId());
                        }
                    } else {
                        itemHolder.checkBox.setChecked(true);
                        child.setIsChecked(true);
                        selectedRecords.put(child.getMediaId(), child);
                    }

                    // The total is recounted on every click across all groups, so it follows any
                    // change to the record lists.
                    int all = 0;
                    for (int i = 0; i < groups.size(); i++) {
                        all += groups.get(i).getRecords().size();
                    }

                    if (selectedRecords.size() == all) {
                        // 选中了全部
                        handler.sendEmptyMessage(200);
                    }
                    if (selectedRecords.size() != all) {
                        handler.sendEmptyMessage(300);
                    }
                }
            }

        });
        // Delete flag 1 shows the checkbox and delete area, 2 shows them and marks the record
        // checked, 0 hides them.
        if (child.getDelete() == 1) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.deleteLayout.setVisibility(View.VISIBLE);
        } else if (child.getDelete() == 2) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(true);
            child.setIsChecked(true);
        } else if (child.getDelete() == 0) {
            holder.checkBox.setVisibility(View.GONE);
            holder.deleteLayout.setVisibility(View.GONE);
        }
        // The flag is reset to -1 after being applied, so it acts on this bind only; later binds
        // match no branch and leave visibility as the view already has it.
        child.setDelete(-1);
        return convertView;
    }
    /**
     * 将秒数格式化为时分秒
     */
    public String formatDuration(int errcommenttime) {
        // Splits seconds into parts by integer division: 3725 gives hour 1, minute 62 - 60 = 2 and
        // second 3725 - 120 - 3600 = 5, printed as 1时2分5秒.
        Integer hour = errcommenttime / 3600;
        Integer minute = (errcommenttime / 60 - hour * 60);
        Integer second = errcommenttime - minute * 60 - hour * 60 * 60;
        String str = null;
        // Leading zero units are dropped: 65 seconds prints only minutes and seconds, 45 seconds
        // only seconds. The comma flag adds grouping separators to values of 1000 or more.
        if (hour > 0) {
            str = "%1$,d时%2$,d分%3$,d秒";
            str = String.format(str, hour, minute, second);
        } else {
            if (minute > 0) {
                str = "%1$,d分%2$,d秒";
                str = String.format(str, minute, second);
            } else {
                str = "%1$,d秒";
                str = String.format(str, second);
            }
        }

        return str;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        PlayRecordMoreActivity.PlayRecordCon list = groups.get(groupPosition);
        return list.getRecords().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group reports id 0 and hasStableIds is false, so ids are not used to track groups.
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // Headers come from the prebuilt list rather than convertView; a position past its end
        // returns null.
        return groupPosition < groupViews.size() ? groupViews.get(groupPosition) : null;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Collapse and expand only print to standard output and change no state.
        System.out.println(groupPosition + "CollapsedCollapsedCollapsed");

    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        System.out.println(groupPosition + "ExpandedExpandedExpandedExpanded--" + parentHolders.size());
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return super.getChildType(groupPosition, childPosition);
    }

    @Override
    public int getGroupType(int groupPosition) {
        return super.getGroupType(groupPosition);
    }

    ArrayList<PlayRecordMoreActivity.PlayRecordCon> groups;

    List<ParentViewHolder> createParentHolders(int size) {
        List<ParentViewHolder> holders = new ArrayList<ParentViewHolder>();
        // One header is inflated per group and added to groupViews in group order, so header i
        // belongs to group i.
        for (int i = 0; i < size; i++) {
            ParentViewHolder holder = new ParentViewHolder();

            View parentView2 = LayoutInflater.from(context).inflate(R.layout.ip, null, false);
            groupViews.add(parentView2);
            RelativeLayout parentView = (RelativeLayout) parentView2.findViewById(R.id.dd);
            PlayRecordMoreActivity.PlayRecordCon con = groups.get(i);
            // A group with no records keeps its header view but hides the inner layout holding the
            // title.
            if (con.getRecords().size() <= 0) {
                parentView.setVisibility(View.GONE);
            }
            TextView titleText = (TextView) parentView2.findViewById(R.id.de);

            holder.itemLayout = parentView;
            holder.titleText = titleText;
            // The title is set once here, and getGroupView returns this view as is, so later title
            // changes are not shown.
            holder.titleText.setText(con.getTitle());
            holders.add(holder);

        }
        return holders;
    }

    class ParentViewHolder {
        RelativeLayout itemLayout;
        TextView titleText;
        ImageView iconImage;

    }

    class ChildViewHolder {

    }

    Context context;

    Handler handler;

    private void loadPoster(String url, ImageView poster) {
        ImageUtils.displayPresetOne(poster, url);
    }


    class VieHolder {
        RelativeLayout itemLayout;
        ProgressBar progressBar;

        ImageView posterImage;
        TextView titleText;
        TextView playedText;
        CheckBox checkBox;
        RelativeLayout deleteLayout;

    }


    @Override
    public void onClick(final View view) {
        int id = view.getId();
        switch (id) {
        }
    }

    public void deleteSelected() {
        // The guard stops a second request while one is pending; it is lowered before the ids are
        // collected.
        if (deleting) {
            deleting = false;

            DeleteId id = new DeleteId();
            ArrayList<Long> vid = new ArrayList<Long>();
            for (String key : selectedRecords.keySet()) {
                // Each selected record's vid string is parsed to a Long for the request body.
                vid.add(Long.valueOf(selectedRecords.get(key).getVid()));
            }
            id.vid = vid;
            // With nothing selected no request is sent, the guard is raised again at once and a
            // toast is shown.
            if (id.vid.size() > 0) {
                requestDelete(id);
            } else {
                deleting = true;
                Toast.makeText(context, "选择删除内容", Toast.LENGTH_SHORT).show();
            }


        }
    }

    private void requestDelete(final DeleteId id) {
        RequestInfoBase base = new RequestInfoBase<DeleteId>();
        // The request envelope carries a fresh sequence id, the terminal number, the app version
        // name, and the session, user and terminal ids from SharePrefUtils.getRequestIds at
        // indexes 0, 1 and 2.
        base.setSeqId(SharePrefUtils.nextSeqId());
        base.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        base.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication
                .getAppContext()));
        String[] infos = SharePrefUtils.getRequestIds();
        base.setSessionId(infos[0]);
        base.setUserId(infos[1]);
        base.setTermId(infos[2]);
        base.setData(id);
        String json = base.toJson(DeleteId.class);
        APIHttpUtils.getInstance().postJsonDefault(
                "user/deletePlayRecord", json,
                new APIHttpCallback() {

                    @Override
                    public void onResult(String result, HttpException error, String msg) {
                        // The guard is raised as soon as any reply arrives, whether or not it
                        // succeeds, so the user can try again.
                        deleting = true;

                        // An empty result is ignored; otherwise only status 1 counts as success.
                        if (!result.equals("")) {
                            ResponseInfoBase<PlayRecordList> response = new ResponseInfoBase<PlayRecordList>();
                            response = ResponseInfoBase.fromJson(result,
                                    PlayRecordList.class);
                            if (response.getStatus() == 1) {
                                Toast.makeText(Eyes3DApplication.getAppContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                // Success notifies the handler with 100, empties the selection map
                                // and then removes the same vids from the local database.
                                handler.sendEmptyMessage(100);
                                selectedRecords.clear();
                                deleteLocalRecords(id.vid);
                            }


                        }

                    }

                });

    }



    private String videoMsgTag = "VIDEO_MSG";
    private String logTag = this.getClass().getSimpleName();

    private void deleteLocalRecords(ArrayList<Long> vid) {
        // Each vid is deleted in its own try, so a database error on one is printed and the loop
        // goes on to the next.
        for (int i = 0; i < vid.size(); i++) {
            try {
                DbUtils.create(context).delete(WatchRecordBean.class, WhereBuilder.b("vid", "=", vid.get(i)));
                Log.e(logTag, "deleteItemFromLocalSqllite: " + String.valueOf(vid.get(i)));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }

    private void showDeleteDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("提示");
        alertDialog.setMessage("确定要删除吗?");
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeleteId id = new DeleteId();
                ArrayList<Long> vid = new ArrayList<Long>();
                for (String key : selectedRecords.keySet()) {
                    vid.add(Long.valueOf(selectedRecords.get(key).getVid()));
                }
                id.vid = vid;

            }
        });
        alertDialog.show();
    }

    public void selectAll() {
        for (int i = 0; i < groups.size(); i++) {
            List<PlayRecord> list = groups.get(i).getRecords();
            for (PlayRecord record : list) {
                // Adds every record of every group to the map; it does not change records' checked
                // flags or redraw rows.
                selectedRecords.put(record.getMediaId(), record);
            }
        }

    }

    public void clearSelection() {
        // Empties the map only; checked flags on the records stay as they were.
        selectedRecords.clear();
    }
}
