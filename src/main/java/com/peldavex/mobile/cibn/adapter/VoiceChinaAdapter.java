/*
 * Renders a list of columns, each a header with an icon, a bold title and optional "more"
 * controls, followed by up to four result posters in two rows of two. LazyBaseAdapter drives
 * creation through createHolder, and each Holder's bindData runs bindColumnHeader and then
 * bindResults. The adapter itself is the click listener for every control. "More" views carry
 * their list position in the tag, and poster slots carry their result bean. onClick decides what
 * to open from the view id and that tag.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.HotSingerActivity;
import com.peldavex.mobile.cibn.activity.HotSongActivity;
import com.peldavex.mobile.cibn.beans.response.TheVoiceOfChinaBean;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.view.base.PosterFunction;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.List;

public class VoiceChinaAdapter extends LazyBaseAdapter implements View.OnClickListener {

    public VoiceChinaAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseHolder createHolder() {
        return new Holder(context);
    }

    /**
     * Caches one column row's views; they are filled only through the adapter's two bind helpers.
     */
    class Holder extends BaseHolder<TheVoiceOfChinaBean.TheVoiceOfChinaBeanColumns> {

        ImageView columnIcon;
        TextView columnTitle;
        TextView moreButton;
        ImageView moreIcon;
        LinearLayout firstRow;
        LinearLayout secondRow;

        RelativeLayout item1Layout;
        ImageView item1Poster;
        TextView item1Corner;
        TextView item1Name;
        RelativeLayout item2Layout;
        ImageView item2Poster;
        TextView item2Corner;
        TextView item2Name;
        RelativeLayout item3Layout;
        ImageView item3Poster;
        TextView item3Corner;
        TextView item3Name;
        RelativeLayout item4Layout;
        ImageView item4Poster;
        TextView item4Corner;
        TextView item4Name;

        public Holder(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.gr;
        }

        @Override
        protected void initViews(View rootView) {
            columnIcon = (ImageView) rootView.findViewById(R.id.mr);
            columnTitle = (TextView) rootView.findViewById(R.id.Nc);
            moreButton = (TextView) rootView.findViewById(R.id.LH);
            moreIcon = (ImageView) rootView.findViewById(R.id.nM);
            firstRow = (LinearLayout) rootView.findViewById(R.id.ki);
            item1Layout = (RelativeLayout) firstRow.findViewById(R.id.Cu);
            item1Poster = (ImageView) firstRow.findViewById(R.id.oW);
            item1Corner = (TextView) firstRow.findViewById(R.id.NL);
            item1Name = (TextView) firstRow.findViewById(R.id.NS);
            item2Layout = (RelativeLayout) firstRow.findViewById(R.id.Cv);
            item2Poster = (ImageView) firstRow.findViewById(R.id.oX);
            item2Corner = (TextView) firstRow.findViewById(R.id.NM);
            item2Name = (TextView) firstRow.findViewById(R.id.NT);
            secondRow = (LinearLayout) rootView.findViewById(R.id.kj);
            // The second row reuses the first row's child ids, so its slots are searched inside
            // secondRow; a search from rootView could return the first row's views instead.
            item3Layout = (RelativeLayout) secondRow.findViewById(R.id.Cu);
            item3Poster = (ImageView) secondRow.findViewById(R.id.oW);
            item3Corner = (TextView) secondRow.findViewById(R.id.NL);
            item3Name = (TextView) secondRow.findViewById(R.id.NS);
            item4Layout = (RelativeLayout) secondRow.findViewById(R.id.Cv);
            item4Poster = (ImageView) secondRow.findViewById(R.id.oX);
            item4Corner = (TextView) secondRow.findViewById(R.id.NM);
            item4Name = (TextView) secondRow.findViewById(R.id.NT);
        }

        @Override
        protected void bindData(TheVoiceOfChinaBean.TheVoiceOfChinaBeanColumns item, int position) {
            // Both helpers set the adapter as listener, so every click in this row reaches
            // onClick.
            bindColumnHeader(this, position, item);
            bindResults(this, item);
        }
    }

    @Override
    public void onClick(View view) {
        int tag;
        switch (view.getId()) {
            case R.id.nM:
            case R.id.LH:
                // The tag is the column's list position set in bindColumnHeader, used to fetch the
                // column back from the adapter.
                tag = Integer.parseInt(view.getTag().toString());
                TheVoiceOfChinaBean.TheVoiceOfChinaBeanColumns item = (TheVoiceOfChinaBean.TheVoiceOfChinaBeanColumns) getItem(tag);
                // The template type picks the target. 1 opens the song list with the column id and
                // alias as extras, 2 opens the singer screen, and 3 sends a broadcast with a fixed
                // action. Any other value does nothing.
                int type = item.getTemplateType();
                Intent i;
                if (type == 1) {
                    i = new Intent(context, HotSongActivity.class);
                    i.putExtra("req_id", item.getId());
                    i.putExtra("PAGENAME", item.getAlias());
                    context.startActivity(i);
                } else if (type == 2) {
                    i = new Intent(context, HotSingerActivity.class);
                    context.startActivity(i);
                } else if (type == 3) {
                    i = new Intent();
                    i.setAction("com.jalredor.3ddd.pic_home");
                    context.sendBroadcast(i);
                }
                break;
            case R.id.Cu:
            case R.id.Cv:
                // Poster slots carry their result bean as the tag, set in bindResults, and it is
                // passed straight to the shared poster click handler.
                TheVoiceOfChinaBean.TheVoiceOfChinaBeanResults item1 = (TheVoiceOfChinaBean.TheVoiceOfChinaBeanResults) view.getTag();
                PosterFunction.Manager.handlePosterClick(context, item1);
                break;
        }
    }

    private final void bindColumnHeader(Holder holder, int position, TheVoiceOfChinaBean.TheVoiceOfChinaBeanColumns item) {
        // A negative id gets a fixed local icon. Otherwise an empty icon fid falls back to a
        // default drawable, and any other value is loaded by Universal Image Loader.
        if (item.getId() < 0) {
            holder.columnIcon.setImageResource(R.drawable.pC);
        } else {
            if (item.getIconFid().equals("")) {
                holder.columnIcon.setImageResource(R.drawable.jV);
            } else {
                ImageLoader.getInstance().displayImage(item.getIconFid(), holder.columnIcon);
            }
        }
        holder.columnTitle.getPaint().setFakeBoldText(true);
        holder.columnTitle.setText(item.getAlias());
        // Only isMore equal to 1 wires the more controls, tagging them with the position so
        // onClick can find the column; any other value hides both.
        if (item.getIsMore() == 1) {
            holder.moreButton.setTag(position);
            holder.moreButton.setOnClickListener(this);
            holder.moreIcon.setTag(position);
            holder.moreIcon.setOnClickListener(this);
        } else {
            holder.moreButton.setVisibility(View.GONE);
            holder.moreIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the slots in order, with each nested size check going one slot further. 1 result fills
     * slot 1, and 2 results fill slots 1 and 2. 3 results also show the second row with slot 3,
     * and 4 or more fill all four, ignoring the rest. A null or empty list returns before touching
     * any view.
     */
    private final void bindResults(Holder holder, TheVoiceOfChinaBean.TheVoiceOfChinaBeanColumns item) {
        List<TheVoiceOfChinaBean.TheVoiceOfChinaBeanResults> beans = item.getResults();
        if (beans == null || beans.size() == 0) {
            return;
        }
        // Each slot gets the same steps: click listener, bean tag for onClick, name, and poster
        // through ImageUtils preset one. The corner mark value goes on the corner view's tag
        // before the checker runs on that view.
        holder.firstRow.setVisibility(View.VISIBLE);
        holder.item1Layout.setOnClickListener(this);
        holder.item1Layout.setTag(beans.get(0));
        holder.item1Name.setText(beans.get(0).getName());
        ImageUtils.displayPresetOne(holder.item1Poster, beans.get(0).getPosterfid());
        holder.item1Corner.setTag(beans.get(0).getConnerMark());
        PosterConnerMarkChecker.checkCornerMark(holder.item1Corner);
        if (beans.size() != 1) {
            holder.item2Layout.setVisibility(View.VISIBLE);
            holder.item2Layout.setOnClickListener(this);
            holder.item2Layout.setTag(beans.get(1));
            holder.item2Name.setText(beans.get(1).getName());
            ImageUtils.displayPresetOne(holder.item2Poster, beans.get(1).getPosterfid());
            holder.item2Corner.setTag(beans.get(1).getConnerMark());
            PosterConnerMarkChecker.checkCornerMark(holder.item2Corner);
            if (beans.size() != 2) {
                holder.secondRow.setVisibility(View.VISIBLE);
                holder.item3Layout.setOnClickListener(this);
                holder.item3Layout.setTag(beans.get(2));
                holder.item3Name.setText(beans.get(2).getName());
                ImageUtils.displayPresetOne(holder.item3Poster, beans.get(2).getPosterfid());
                holder.item3Corner.setTag(beans.get(2).getConnerMark());
                PosterConnerMarkChecker.checkCornerMark(holder.item3Corner);
                // With exactly 3 results this check fails, so slot 4 is not touched and keeps the
                // state the layout or an earlier bind left it in.
                if (beans.size() != 3) {
                    holder.item4Layout.setVisibility(View.VISIBLE);
                    holder.item4Layout.setOnClickListener(this);
                    holder.item4Layout.setTag(beans.get(3));
                    holder.item4Name.setText(beans.get(3).getName());
                    ImageUtils.displayPresetOne(holder.item4Poster, beans.get(3).getPosterfid());
                    holder.item4Corner.setTag(beans.get(3).getConnerMark());
                    PosterConnerMarkChecker.checkCornerMark(holder.item4Corner);
                }
            }
        }

    }
}
