/*
 * Binds a list of subject detail entries to rows of two layouts. Entries whose refType is 4 get a
 * text row with an optional poster and remark, and all others get a video row with poster, name,
 * duration, play count and a corner mark. getItemViewType picks the layout, and getView inflates
 * it once, keeps its view holder in the row's tag, and rebinds the fields on every call. Tapping a
 * video row's poster or its item layout opens the comment screen for the entry's refId through
 * PlayHelper. The same tap reports that refId and the adapter's source value to the statistics
 * helper.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.response.VideoSubjectDetailsList.VideoSubjectDetailsInfoBean;
import com.peldavex.mobile.cibn.beans.response.VideoSubjectDetailsList.VideoSubjectDetailsInfoBean.VideoSubjectDetailsVideoInfoBean;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.util.DateUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.List;

public class NewSubjectAdapter extends BaseAdapter {
    private LinearLayout M_Container = null;
    /**
     * 上下文任务控制类；
     */
    Context M_Context_A;
    /**
     * View type codes returned by getItemViewType; both stay below the 3 reported by
     * getViewTypeCount, because ListView needs types in the range 0 to count minus 1.
     */
    final int typeText = 1;
    final int typeVideo = 2;
    /**
     * Item数据集合；
     */
    private List<VideoSubjectDetailsInfoBean> M_ItemList_Data;
    /**
     * Passed unchanged, as a string, into every statistics report made from a video row's click.
     */
    int source;
    private LayoutInflater inflater;

    /**
     * 构造方法
     * @param M_Context_A
     * @param listData
     * @param source
     */
    public NewSubjectAdapter(Context M_Context_A, List<VideoSubjectDetailsInfoBean> listData, int source) {
        super();
        this.M_Context_A = M_Context_A;// 获取上下文任务；
        this.M_ItemList_Data = listData;// 获取数据集合；
        this.source = source;
    }

    @Override
    public int getCount() { // Item条数；
        // The adapter holds the caller's list itself, so the caller's changes show after
        // notifyDataSetChanged, and a null list would throw here.
        return M_ItemList_Data.size();

    }

    @Override
    public Object getItem(int position) { // 获取Item数据类；
        return M_ItemList_Data.get(position);
    }

    @Override
    public long getItemId(int position) { // 获取ItemID；
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only refType 4 selects the text layout; any other value, 0 included, falls to the video
        // layout.
        int refType = M_ItemList_Data.get(position).refType;
        if (refType == 4) {
            return typeText;
        } else {

            return typeVideo;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must stay greater than the largest code getItemViewType returns, which is 2.
        return 3;
    }

    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) { // 设置整个Item

        ViewHolderText holderText = null;
        ViewHolderVideo holderVideo = null;
        int currentType = getItemViewType(arg0);
        // A row is inflated and its holder stored only when nothing is recycled; a recycled view
        // comes from the pool of the same view type, so its tag holds the matching holder class.
        if (convertView == null) {
            inflater = LayoutInflater.from(M_Context_A);
            switch (currentType) {
                case typeText:
                    convertView = inflater.inflate(R.layout.gx, arg2, false);
                    holderText = new ViewHolderText();
                    holderText.remark = (TextView) convertView.findViewById(R.id.ML);
                    holderText.poster = (ImageView) convertView.findViewById(R.id.oo);
                    convertView.setTag(holderText);
                    break;
                case typeVideo:
                    convertView = inflater.inflate(R.layout.gy, arg2, false);
                    holderVideo = new ViewHolderVideo();
                    holderVideo.poster = (ImageView) convertView.findViewById(R.id.oo);
                    holderVideo.duration = (TextView) convertView.findViewById(R.id.ND);
                    holderVideo.playTimes = (TextView) convertView.findViewById(R.id.HV);
                    holderVideo.refName = (TextView) convertView.findViewById(R.id.NC);
                    holderVideo.cornerMark = (ImageView) convertView.findViewById(R.id.mB);
                    holderVideo.itemLayout = (RelativeLayout) convertView.findViewById(R.id.kA);
                    convertView.setTag(holderVideo);

                    break;
            }
        } else {
            switch (currentType) {

                case typeText:
                    holderText = (ViewHolderText) convertView.getTag();
                    break;
                case typeVideo:
                    holderVideo = (ViewHolderVideo) convertView.getTag();
                    break;
            }

        }


        // Captured as final so the click listeners created below read this position's refId.
        final VideoSubjectDetailsInfoBean bean = M_ItemList_Data.get(arg0); // 通过Item位置获取Bean
        switch (currentType) {
            case typeText:
                // An empty posterfid hides the poster instead of loading it; posterfid and remark
                // must be non-null, since equals is called on them.
                if (bean.posterfid.equals("")) {
                    holderText.poster.setVisibility(View.GONE);
                } else {
                    holderText.poster.setVisibility(View.VISIBLE);
                    loadPoster(bean.posterfid, holderText.poster);
                }
                if (bean.remark.equals("")) {
                    holderText.remark.setVisibility(View.GONE);
                } else {
                    holderText.remark.setVisibility(View.VISIBLE);
                    holderText.remark.setText(bean.remark + "");
                }


                break;
            case typeVideo:
                // Poster, title and click actions are bound on every row. Only the first media
                // entry, when one exists, supplies duration, play count and the 3D flag.
                loadPoster(bean.posterfid, holderVideo.poster);
                holderVideo.refName.setText(bean.refName); // 显示主题名称；
                // The poster and the enclosing item layout get the same action, so a tap on either
                // opens the comment screen and sends the report.
                holderVideo.poster.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new PlayHelper().openCommentActivity(M_Context_A, bean.refId, false);
                        StatisticsHelperDfsj.getInstance().reportDetailSpecdtlWithName(bean.refId + "", source + "");
                    }
                });
                holderVideo.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new PlayHelper().openCommentActivity(M_Context_A, bean.refId, false);
                        StatisticsHelperDfsj.getInstance().reportDetailSpecdtlWithName(bean.refId + "", source + "");
                    }
                });
                if (bean.mediainfoList != null && bean.mediainfoList.size() > 0) {
                    final VideoSubjectDetailsVideoInfoBean videoInfoBean = bean.mediainfoList.get(0);

                    // The stored duration is scaled by 1000 before formatting, so a duration of 95
                    // is passed as 95000.
                    holderVideo.duration.setText(DateUtils.formatDuration(bean.mediainfoList.get(0).duration * 1000));
                    // The play count is shown as the number followed by the 次 suffix.
                    holderVideo.playTimes.setText(bean.mediainfoList.get(0).playtimes + "次");    //    播放次数；
                    // The is3d flag is attached to the corner mark view under the R.integer.p tag
                    // key before applyPanoramaMark is called with that view.
                    holderVideo.cornerMark.setTag(R.integer.p, videoInfoBean.is3d);
                    PosterConnerMarkChecker.applyPanoramaMark(holderVideo.cornerMark);
                } else {
                    // Clearing both texts and hiding the mark keeps a recycled row from showing
                    // another entry's values.
                    holderVideo.duration.setText("");
                    holderVideo.playTimes.setText("");
                    holderVideo.cornerMark.setVisibility(View.GONE);
                }

                break;
        }
        return convertView;
    }


    /**
     * Both row types load their poster through this one call to ImageUtils.display.
     */
    private void loadPoster(String url, ImageView poster) {

        ImageUtils.display(poster, url);

    }

    /**
     * One holder class per layout; each is kept in its row's tag so that recycled rows skip
     * findViewById.
     */
    public static class ViewHolderText {
        ImageView poster;
        TextView remark;
    }

    public static class ViewHolderVideo {
        ImageView poster;
        TextView duration;
        ImageView cornerMark;
        RelativeLayout itemLayout;
        TextView playTimes;      //    播放量
        TextView refName;        //    主题名称；

    }

}
