/*
 * Binds a list of Recommend entries to list rows in one of two layouts, chosen by each entry's tpl
 * value. One layout is a single large image with author, time, tags and share/comment/praise
 * counters; the other is a title, a grid of images and tags. Rows are recycled through per-layout
 * holders stored as view tags, so each bind resets selection and tag views before filling them.
 * Counter taps are passed out through OnPraiseCommentShareClickListener with the row position and
 * its holder. Before each refresh, notifyDataSetChanged prunes the shared list to link types 2, 4
 * and 6, and image widths computed once in the constructor size both layouts.
 */
package com.bramerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.entity.Keywords;
import com.bramerix.entity.Recommend;
import com.bramerix.entity.Resource;
import com.bramerix.picture4android.R;
import com.bramerix.utils.ActJumpUtils;
import com.bramerix.utils.DisplayUtil;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.NoDoubleClickListener;
import com.bramerix.utils.StarImplUtils;
import com.bramerix.utils.TagUtil;
import com.bramerix.utils.TimestampIsToday;
import com.bramerix.utils.Utils;
import com.bramerix.widget.CircleView;
import com.bramerix.widget.FlowLayout;
import com.bramerix.widget.RoundedImageView;
import com.bramerix.widget.SiftGridView;

import java.util.Iterator;
import java.util.List;

public class SiftListAdapter extends BaseAdapter {
        /**
         * Values passed as the first argument of OnPraiseCommentShareClickListener.onClick to tell
         * which counter was tapped.
         */
        public static final int TYPE_COMMENT = 1;
        public static final int TYPE_SHARE = 2;
        public static final int TYPE_PRAISE = 3;
        int singleImgWidth;
        int mutipleImgItemWidth;
        long timestamp;
        Context context;
        List<Recommend> recommends;  //筛选页列表内容封装
        /**
         * Recommend.getTpl() values that pick the single-image layout (1) or the image grid layout
         * (2); they double as view types, with 0 used for any other tpl.
         */
        final int TYPE_1 = 1;
        final int TYPE_2 = 2;

        /**
         * The context must be an Activity, since it is cast to read the screen width; any other
         * Context throws ClassCastException here.
         */
        public SiftListAdapter(Context context, List<Recommend> recommends, long timestamp) {
            this.context = context;
            this.recommends = recommends;
            this.timestamp = timestamp;
            //单图动态宽度  平均三图动态宽度
            singleImgWidth = DisplayUtil.getScreenWidth((Activity) context) - DisplayUtil.dip2px(context, 20);
            mutipleImgItemWidth = (DisplayUtil.getScreenWidth((Activity) context) - DisplayUtil.dip2px(context, 30)) / 3;
        }

        public void updateTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * Receives one of TYPE_COMMENT, TYPE_SHARE or TYPE_PRAISE, the adapter position and the
         * row's holder, so the caller can update that row's public share_num and praise_num views
         * directly.
         */
        public interface OnPraiseCommentShareClickListener {
            void onClick(int type, int position, ViewHplder1 viewHplder1);
        }

        OnPraiseCommentShareClickListener onPraiseCommentShareClickListener;

        /**
         * Set this before rows are bound; getView attaches counter click handlers only when a
         * listener is present at bind time.
         */
        public void setOnPraiseCommentShare(OnPraiseCommentShareClickListener onPraiseCommentShareClickListener) {
            this.onPraiseCommentShareClickListener = onPraiseCommentShareClickListener;
        }

        @Override
        public int getCount() {
            return recommends.size();
        }

        @Override
        public Object getItem(int i) {
            return recommends.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Maps tpl 1 and 2 to their own view types and folds every other tpl into type 0, which
         * getView renders as an empty View.
         */
        @Override
        public int getItemViewType(int position) {
            Recommend recommend = recommends.get(position);
            int tpl = recommend.getTpl();
            if (tpl == TYPE_1) {
                return TYPE_1;
            }
            if (tpl == TYPE_2) {
                return TYPE_2;
            }
            return 0;
        }

        /**
         * ListView requires every getItemViewType result to lie between 0 and count minus one, so
         * three covers 0, 1 and 2.
         */
        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewgroup) {
            final int itemViewType = getItemViewType(i);
            ViewHplder1 viewHolder1 = null;
            ViewHplder2 viewHolder2 = null;
            // A holder is created only for a freshly inflated row; a recycled row of the same view
            // type already carries its holder in the tag.
            if (null == view) {
                if (itemViewType == TYPE_1) {
                    /**单图样式**/
                    view = View.inflate(context, R.layout.sift_list_item_t, null);
                    viewHolder1 = new ViewHplder1(view);
                    view.setTag(viewHolder1);
                } else if (itemViewType == TYPE_2) {
                    /**三图模式**/
                    view = View.inflate(context, R.layout.sift_list_item_th, null);
                    viewHolder2 = new ViewHplder2(view);
                    view.setTag(viewHolder2);
                } else {
                    // Unknown templates get a bare placeholder view with no holder, so nothing
                    // below binds for them.
                    view = new View(context);
                }
            } else {
                if (itemViewType == TYPE_1) {
                    viewHolder1 = (ViewHplder1) view.getTag();
                } else if (itemViewType == TYPE_2) {
                    viewHolder2 = (ViewHplder2) view.getTag();
                }

            }
            final Recommend recommend = recommends.get(i);
            // Icons hold comma-separated image URLs; for example "a.jpg,b.jpg,c.jpg" becomes three
            // entries. The single layout uses only the first entry and the grid uses all of them.
            String[] ss = recommend.getIcons().split(",");
            if (itemViewType == TYPE_1) {
                // The single-image layout binds content only for link types 4 and 6.
                if (4 == recommend.getLinkType() || 6 == recommend.getLinkType()) {
                    // The link entity is serialized to JSON and parsed back as a Resource, which
                    // turns whatever object the entity holds into the typed class.
                    String entity = GsonUtil.toJson(recommend.getLinkEntity());
                    final Resource person = GsonUtil.fromJson(entity, Resource.class);
                    // Selection and tags are cleared first because the row may be recycled from
                    // another entry that was praised or had tags.
                    viewHolder1.praise_num.setSelected(false);
                    viewHolder1.tagContainer.removeAllViews();
                    // Tapping the avatar and nickname area opens the author's page only for link
                    // type 6, and only when the entity parsed to a non-null Resource.
                    viewHolder1.avtar_nick_container.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (6 == recommend.getLinkType() && null != person) {
                                ActJumpUtils.jumpPersonPage(context, person.getUserId());
                            }
                        }
                    });
                    if (null != onPraiseCommentShareClickListener) {
                        // The handlers capture position i and this holder and are replaced on each
                        // bind, so a recycled row reports its current position.
                        final ViewHplder1 finalViewHolder = viewHolder1;
                        viewHolder1.comment_num_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {                           //评论点击
                                onPraiseCommentShareClickListener.onClick(TYPE_COMMENT, i, finalViewHolder);
                            }
                        });
                        viewHolder1.share_num_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {                            //分享点击
                                onPraiseCommentShareClickListener.onClick(TYPE_SHARE, i, finalViewHolder);
                            }
                        });
                        viewHolder1.praise_num_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {                             //赞点击
                                onPraiseCommentShareClickListener.onClick(TYPE_PRAISE, i, finalViewHolder);
                            }
                        });
                    }
                    if (person != null) {
                        ImageLoaderUtils.showScaleHead(person.getUserImg(), viewHolder1.avtar, DisplayUtil.dip2px(context, 32), DisplayUtil.dip2px(context, 32));
                        viewHolder1.nickname.setText(Utils.getDefNickname(person.getUserName()));
                        // createdAt is in seconds; multiplying by 1000L gives milliseconds and
                        // keeps the product in long arithmetic.
                        viewHolder1.time.setText(TimestampIsToday.toLabel(person.getCreatedAt() * 1000L));

                        // Only the first icon URL is shown, scaled to the full single-image width.
                        ImageLoaderUtils.showScaleImgMinHeight(ss[0], null, viewHolder1.img_itm_t, 1, singleImgWidth);
                        if (TextUtils.isEmpty(recommend.getDescription())) {
                            viewHolder1.desc.setVisibility(View.GONE);
                        } else {
                            viewHolder1.desc.setVisibility(View.VISIBLE);
                            viewHolder1.desc.setText(recommend.getDescription());
                        }
                        List<Keywords> keywords = recommend.getKeywords();
                        // One tag is added for each non-null keyword into the container cleared
                        // above; a null or empty list leaves it empty.
                        if (null != keywords && (keywords.size() != 0)) {
                            for (int j = 0; j < keywords.size(); j++) {
                                Keywords keyword = keywords.get(j);
                                if (null != keyword) {
                                    TagUtil.addTag(context, viewHolder1.tagContainer, keyword, keyword.getType());
                                }
                            }
                        }

                        viewHolder1.share_num.setText(Utils.countShowRules(recommend.getShareTotal()));                                //获取分享数量
                        viewHolder1.comment_num.setText(Utils.countShowRules(recommend.getCommentTotal()));
                        // Praise state uses a local key built from object kind 1 and the resource
                        // id. When that key is starred the counter is selected, and the count
                        // shown comes from StarImplUtils combining the key with the server total.
                        String key = StarImplUtils.getKeyByObjectid(1,person.getResourceId());
                        if(StarImplUtils.isStar(key))
                            viewHolder1.praise_num.setSelected(true);
                        viewHolder1.praise_num.setText(StarImplUtils.getStarCount(key,recommend.getStarTotal()));                       //获取赞的数量
                    }
                    if(recommends.get(i).getLinkType() == 1){
                        viewHolder1.share_num.setVisibility(View.GONE);
                        viewHolder1.comment_num.setVisibility(View.GONE);
                        viewHolder1.praise_num.setVisibility(View.GONE);
                    }else{
                        viewHolder1.share_num.setVisibility(View.VISIBLE);
                        viewHolder1.comment_num.setVisibility(View.VISIBLE);
                        viewHolder1.praise_num.setVisibility(View.VISIBLE);
                    }
                }
            } else if (itemViewType == TYPE_2) {
                // The grid row clears its tags for the same recycling reason, then builds a fresh
                // image adapter over the icon URLs on each bind.
                viewHolder2.tagContainer.removeAllViews();
                if (ss.length != 0) {
                    SiftGridViewAdapter imgAdapter = new SiftGridViewAdapter(context, ss);
                    viewHolder2.gridView.setAdapter(imgAdapter);
                }

                viewHolder2.title.setText(recommend.getTitle());

                if (TextUtils.isEmpty(recommend.getDescription())) {
                    viewHolder2.desc.setVisibility(View.GONE);
                } else {
                    viewHolder2.desc.setVisibility(View.VISIBLE);
                    viewHolder2.desc.setText(recommend.getDescription());
                }

                List<Keywords> keywords = recommend.getKeywords();
                if (null != keywords && (keywords.size() != 0)) {
                    for (int j = 0; j < keywords.size(); j++) {
                        Keywords keyword = keywords.get(j);
                        if (null != keyword) {
                            TagUtil.addTag(context, viewHolder2.tagContainer, keyword, keyword.getType());
                        }
                    }
                }

                // Clickable, pressed and enabled are all switched off on the embedded grid, so it
                // does not respond to touches itself.
                viewHolder2.gridView.setClickable(false);
                viewHolder2.gridView.setPressed(false);
                viewHolder2.gridView.setEnabled(false);
            }
            return view;
        }

            /**
             * Declared as an inner class rather than static so cells can size themselves with the
             * outer mutipleImgItemWidth; one instance serves one row's URL array.
             */
            private class SiftGridViewAdapter extends BaseAdapter {
                Context context;
                String[] urls;

                public SiftGridViewAdapter(Context context, String[] urls) {
                    this.context = context;
                    this.urls = urls;
                }

                @Override
                public int getCount() {
                    return urls.length;
                }

                @Override
                public Object getItem(int i) {
                    return recommends.get(i);
                }

                @Override
                public long getItemId(int i) {
                    return 0;
                }

                @Override
                public View getView(int i, View view, ViewGroup viewGroup) {
                    // Holder reuse: the ImageView is looked up and cached on first inflation, then
                    // read from the tag on later binds.
                    ViewHolder viewHolderGrid = null;
                    if (view == null) {
                        view = View.inflate(context, R.layout.sift_gridview_item, null);
                        viewHolderGrid = new ViewHolder();
                        viewHolderGrid.mImg = (ImageView) view.findViewById(R.id.gridview_img);
                        view.setTag(viewHolderGrid);
                    } else {
                        viewHolderGrid = (ViewHolder) view.getTag();
                    }
                    ImageLoaderUtils.showScaleImg(urls[i], null, viewHolderGrid.mImg, 2, mutipleImgItemWidth);
                    return view;
                }
            }
            /**
             * Removes, in place, every entry whose link type is not 4, 2 or 6; for example link
             * types [1, 4, 3, 6] leave [4, 6]. The iterator's remove avoids
             * ConcurrentModificationException during the loop, and a null or empty list returns at
             * once.
             */
            public  void filterResource(List<Recommend> recommends){
                //资源过滤掉增值资源
                if(null == recommends || recommends.size() == 0)
                    return;
                for(Iterator<Recommend> rb = recommends.iterator();rb.hasNext();){
                    Recommend recommend = rb.next();
                    if(recommend.getLinkType() != 4
                            && recommend.getLinkType() != 2
                            && recommend.getLinkType() != 6)
                        rb.remove();
                }

            }

            /**
             * The adapter holds the caller's list, so filtering here changes that list too. It
             * must run before super so the view sees the pruned count.
             */
            @Override
            public void notifyDataSetChanged() {
                //刷新前先过滤掉不支持的资源类型
                filterResource(recommends);
                super.notifyDataSetChanged();
            }

            static class ViewHolder {
                ImageView mImg;
            }
        static class ViewHplder2{
            TextView title;
            SiftGridView gridView;
            TextView desc;
            FlowLayout tagContainer;
            public ViewHplder2(View toot){
                title = (TextView)toot.findViewById(R.id.sift_list_th_title);
                gridView = (SiftGridView)toot.findViewById(R.id.sift_list_th_grid);
                desc = (TextView)toot.findViewById(R.id.special_list_typ1_desc);
                tagContainer = (FlowLayout)toot.findViewById(R.id.flowLayout);

            }
        }
        /**
         * Public so listener implementations can receive it; share_num and praise_num are the
         * fields they are able to touch.
         */
        public static class ViewHplder1 {
            View itemView;

            CircleView avtar;
            TextView nickname;
            TextView desc;
            TextView time;
            RoundedImageView img_itm_t;
            public TextView share_num;
            TextView comment_num;
            public TextView praise_num;
            FlowLayout tagContainer;
            LinearLayout avtar_nick_container;

            FrameLayout share_num_container;
            FrameLayout comment_num_container;
            FrameLayout praise_num_container;

            public ViewHplder1(View itemView) {
                this.itemView = itemView;
                avtar = findView(R.id.special_list_typ1_avtar);
                nickname = findView(R.id.special_list_typ1_nickname);
                desc = findView(R.id.special_list_typ1_desc);
                time = findView(R.id.specila_list_type1_time);
                img_itm_t = findView(R.id.sift_list_itm_t);
                share_num = findView(R.id.share_num);
                comment_num = findView(R.id.comment_num);
                praise_num = findView(R.id.praise_num);
                tagContainer = findView(R.id.flowLayout);
                share_num_container = findView(R.id.share_num_contaienr);
                comment_num_container = findView(R.id.comment_num_container);
                praise_num_container = findView(R.id.praise_num_container);
                avtar_nick_container = findView(R.id.ll_avtar_nick_container);
            }

            /**
             * The cast is unchecked and its type is inferred from the assignment target; an id
             * whose view has a different type fails with ClassCastException at the assignment.
             */
            public <K extends View> K findView(int id) {
                return (K) itemView.findViewById(id);
            }
        }


    }
