/*
 * Binds a list of FoundInfo entries to rows of one shared layout that holds three alternative
 * sections, and shows only the section picked by each entry's layout type. getView fills posters
 * through the shared ImageLoader and attaches click listeners that all lead into handleRecmdClick.
 * handleRecmdClick checks the network, prefers an H5 link when one is present, and otherwise
 * dispatches on the recommendation type. Live items go through checkLiveAndPlay, which shows a
 * LoadingDialog and asks the server whether the live is running. Depending on the answer it then
 * opens the live details page, shows a toast, or starts the player.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.LiveDetailsActivity;
import com.peldavex.mobile.cibn.activity.PlayerActivity;
import com.peldavex.mobile.cibn.activity.SubjectDetailsActivity;
import com.peldavex.mobile.cibn.beans.IfLiveBean;
import com.peldavex.mobile.cibn.beans.PlayerBean;
import com.peldavex.mobile.cibn.beans.PlayerEpisodeBean;
import com.peldavex.mobile.cibn.beans.found.FoundInfo;
import com.peldavex.mobile.cibn.beans.response.IfLiveInfoBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.VideoRecmdList;
import com.peldavex.mobile.cibn.custom.LoadingDialog;
import com.peldavex.mobile.cibn.html.H5SkipUtils;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Item适配器
 *
 */
public class FoundItemAdapter extends BaseAdapter {
    /**
     * Backing list, held by reference and read again at click time, so listeners see whatever
     * entry sits at their position when tapped.
     */
    List<FoundInfo> foundInfos;
    Context context;
    /**
     * Only scratch storage for the row being bound in getView; between calls it holds the last
     * bound row's type.
     */
    private int layoutType;
    /**
     * Dialog of the most recent live check; each call to checkLiveAndPlay replaces it, and
     * callbacks compare against it to drop stale responses.
     */
    LoadingDialog loadingDialog;

    public FoundItemAdapter(Context context, List<FoundInfo> foundInfos) {
        this.foundInfos = foundInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return foundInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return foundInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id follows the slot, not the entry, when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view already carries its ViewHolder in its tag, so view lookups happen once
        // per inflated view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dw, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Types 1 and 2 read the entry's single info and type 3 its double info; any other value
        // leaves the three sections' visibility and contents as the recycled view last had them.
        layoutType = foundInfos.get(position).getLayouttype();
        if (layoutType == 1) {
            // Each branch sets all three visibilities, since a recycled view may still show
            // another type's section.
            holder.typeOneLayout.setVisibility(View.VISIBLE);
            holder.typeTwoLayout.setVisibility(View.GONE);
            holder.typeThreeLayout.setVisibility(View.GONE);

            holder.singleName.setText(foundInfos.get(position).getSingleInfo().getInfo().name);
            loadImage(foundInfos.get(position).getSingleInfo().getInfo().posterfid, holder.singlePoster);
            // The listener captures the final position, not the bean, so the click resolves the
            // entry from the list as it is at tap time.
            holder.typeOneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleRecmdClick(foundInfos.get(position).getSingleInfo().getInfo());
                }
            });

        } else if (layoutType == 2) {
            holder.typeOneLayout.setVisibility(View.GONE);
            holder.typeTwoLayout.setVisibility(View.VISIBLE);
            holder.typeThreeLayout.setVisibility(View.GONE);

            // The banner variant uses the same name and poster fields as type 1 and adds the
            // description text.
            loadImage(foundInfos.get(position).getSingleInfo().getInfo().posterfid, holder.bannerPoster);
            holder.bannerName.setText(foundInfos.get(position).getSingleInfo().getInfo().name);
            holder.description.setText(foundInfos.get(position).getSingleInfo().getInfo().description);
            holder.typeTwoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleRecmdClick(foundInfos.get(position).getSingleInfo().getInfo());
                }
            });

        } else if (layoutType == 3) {
            holder.typeOneLayout.setVisibility(View.GONE);
            holder.typeTwoLayout.setVisibility(View.GONE);
            holder.typeThreeLayout.setVisibility(View.VISIBLE);

            // Left and right halves come from separate entries, each with its own poster listener;
            // unlike types 1 and 2, the section itself gets no listener.
            holder.leftName.setText(foundInfos.get(position).getDoubleInfo().getSingleInfoLeft().getInfo().name);
            holder.rightName.setText(foundInfos.get(position).getDoubleInfo().getSingleInfoRight().getInfo().name);
            loadImage(foundInfos.get(position).getDoubleInfo().getSingleInfoLeft().getInfo().posterfid, holder.leftPoster);
            loadImage(foundInfos.get(position).getDoubleInfo().getSingleInfoRight().getInfo().posterfid, holder.rightPoster);
            holder.leftPoster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleRecmdClick(foundInfos.get(position).getDoubleInfo().getSingleInfoLeft().getInfo());
                }
            });
            holder.rightPoster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleRecmdClick(foundInfos.get(position).getDoubleInfo().getSingleInfoRight().getInfo());
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the views of one inflated row; every section's views are looked up once, even though
     * only one section is shown at a time.
     */
    class ViewHolder {
        LinearLayout typeOneLayout;
        LinearLayout typeTwoLayout;
        LinearLayout typeThreeLayout;

        ImageView singlePoster;
        ImageView bannerPoster;
        ImageView leftPoster;
        ImageView rightPoster;
        TextView singleName;
        TextView bannerName;
        TextView leftName;
        TextView rightName;
        TextView description;

        public ViewHolder(View itemView) {
            this.typeOneLayout = (LinearLayout) itemView.findViewById(R.id.qu);
            this.typeTwoLayout = (LinearLayout) itemView.findViewById(R.id.qv);
            this.typeThreeLayout = (LinearLayout) itemView.findViewById(R.id.qw);
            this.leftPoster = (ImageView) itemView.findViewById(R.id.mH);
            this.rightPoster = (ImageView) itemView.findViewById(R.id.nU);
            this.leftName = (TextView) itemView.findViewById(R.id.JD);
            this.rightName = (TextView) itemView.findViewById(R.id.LY);
            this.singleName = (TextView) itemView.findViewById(R.id.JA);
            this.description = (TextView) itemView.findViewById(R.id.JB);
            this.bannerName = (TextView) itemView.findViewById(R.id.JC);
            this.singlePoster = (ImageView) itemView.findViewById(R.id.mC);
            this.bannerPoster = (ImageView) itemView.findViewById(R.id.mD);
        }
    }

    private void loadImage(String url, ImageView view) {
        // Uses the shared display options from ContantsUtils and passes no loading listener.
        ImageLoader.getInstance().displayImage(url, view, ContantsUtils.resetImageOptions, null);
    }

    /**
     * The order of checks matters: with no network the default toast is shown even for a null
     * bean, and a non-blank link wins over the type, so a linked bean of type 8 opens the H5 page
     * and never checks the live state. For example, a link of "  " trims to empty, so the type
     * decides.
     */
    public void handleRecmdClick(VideoRecmdList.VideoRecmdBean bean) {
        if(!NetworkStatusHandler.isNetworkConnected(context)){
            ToastUtils.showDefaultToast(context);
            return;
        }

        if(bean == null){
            return;
        }

        String link = bean.link;
        if(link != null && !"".equals(link.trim())){
            H5SkipUtils.startH5Activity(context,bean.remark,link,bean.name);
            return;
        }

        // Type 1 opens the comment activity for rid, type 4 opens the subject details, and type 8
        // runs the live check; other types do nothing.
        switch (bean.type){
            case 1:
                PlayHelper playHelper = new PlayHelper();
                playHelper.openCommentActivity(context,bean.rid,false);
                break;

            case 4:
                // SubjectDetailsActivity receives these four strings in this order: rid as text,
                // name, an empty string and the poster id.
                List<String> subjectParmas = new ArrayList<String>();
                subjectParmas.add("" + bean.rid);
                subjectParmas.add(bean.name);
                subjectParmas.add("");
                subjectParmas.add(bean.posterfid);
                IntentUtils.startActivity(context, SubjectDetailsActivity.class,
                        "SPECIAL_CONTENT_MSG", subjectParmas);

                break;

            case 8:
                checkLiveAndPlay(bean.rid,bean.name);
                break;

            default:
                break;
        }
    }

    /**
     * selsetPosition carries the bean's rid and is used both as the request id and as the live id
     * passed on.
     */
    private void checkLiveAndPlay(final int selsetPosition, final String name) {
        // The local dialog is kept alongside the field so the callback can tell whether a newer
        // check has replaced it.
        final LoadingDialog dialog = new LoadingDialog(context);
        loadingDialog = dialog;
        loadingDialog.show();
        // 请求判断直播的接口
        APIHttpUtils.getInstance().postObject("ifLive", new IfLiveBean(selsetPosition),
                new APIHttpCallback() {
                    @Override
                    public void onResult(String res, HttpException e, String ext) {
                        // Drops the response when no dialog exists, when a later call replaced the
                        // dialog, or when it was dismissed meanwhile; for example, after two quick
                        // taps the first callback returns here because the field now holds the
                        // second dialog.
                        if (loadingDialog == null
                                || loadingDialog != dialog
                                || loadingDialog != null
                                && !loadingDialog.isShowing()) {
                            return;
                        }

                        // An empty response is treated as a service error.
                        if (res.equals("")) {
                            loadingDialog.dismiss();
                            ToastUtils.showShortToastInThread("服务异常");
                        } else {
                            ResponseInfoBase base = ResponseInfoBase.fromJson(res, IfLiveInfoBean.class);
                            // Any status other than 1 means failure, and errorDesc carries the
                            // text to show.
                            if (base.status != 1) {
                                loadingDialog.dismiss();
                                ToastUtils.showShortToastInThread(base.errorDesc);
                            } else {
                                IfLiveInfoBean ifLiveInfo = (IfLiveInfoBean) base.data;
                                // The dialog is dismissed before branching, so each outcome below
                                // runs with it closed.
                                loadingDialog.dismiss();
                                // 0：未开始，1：正在直播，2：已结束
                                if (ifLiveInfo.ifLive == 0) {//直播未开始
                                    Intent intent = new Intent(context, LiveDetailsActivity.class);
                                    intent.putExtra("act_live_details_liveId", selsetPosition);
                                    context.startActivity(intent);
                                } else if (ifLiveInfo.ifLive == 2) {
                                    //已结束
                                    ToastUtils.showShortToastInThread("直播已结束");
                                } else {
                                    //直播播放
                                    if (!NetworkStatusHandler.isNetworkConnected(context)) {
                                        ToastUtils.showShortToastInThread("请检查网络");
                                        return;
                                    }

                                    // Live playback is described as a one-episode series built
                                    // from the stream address, the name, media type 1 and the 3D
                                    // flag as watch type.
                                    PlayerEpisodeBean playerEpisodeBean = new PlayerEpisodeBean();
                                    playerEpisodeBean.setSname(name);
                                    playerEpisodeBean.setVideoURL(ifLiveInfo.liveAddr);
                                    playerEpisodeBean.setMediaType(1);
                                    playerEpisodeBean.setWatchType(ifLiveInfo.is3d);

                                    ArrayList<PlayerEpisodeBean> seriesList = new ArrayList<>();
                                    seriesList.add(playerEpisodeBean);

                                    // Vid is the live id and position 0 points at the only
                                    // episode, while media id 0 and the empty picture url are
                                    // fixed values.
                                    PlayerBean playerBean = new PlayerBean();
                                    playerBean.setIsDanmaku(ifLiveInfo.isDanmaku);
                                    playerBean.setPos(0);
                                    playerBean.setMediaId(0);
                                    playerBean.setPicUrl("");
                                    playerBean.setVid(selsetPosition);
                                    playerBean.setSeriesList(seriesList);
                                    IntentUtils.startActivity(context, PlayerActivity.class,
                                            "VIDEO_MSG_LIST", playerBean);
                                }
                            }
                        }
                    }
                });

    }
}
