/*
 * Feeds a RecyclerView from one flat list of wrapped rows. Each row's data source number is also
 * its view type: 1 banner, 2 single-image recommend, 3 subject recommend, 4 dynamic, 5 square
 * entrance. setData replaces one section at a time and setMoreData appends pages. Both keep the
 * banner and recommend counters that later turn an adapter position into an index of the separate
 * resources list of dynamic items. The praise and comment updates patch totals in place and only
 * raise a flag, which notifyAdapterDataChanged then turns into a redraw of every row.
 */
package com.bramerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalredor.route.Route;
import com.bramerix.banner.Banner;
import com.bramerix.entity.Keywords;
import com.bramerix.entity.PictureMainDataWrapper;
import com.bramerix.entity.Recommend;
import com.bramerix.entity.Resource;
import com.bramerix.entity.SiftListEntity;
import com.bramerix.entity.Topic;
import com.bramerix.picture4android.R;
import com.bramerix.utils.ActJumpUtils;
import com.bramerix.utils.DisplayUtil;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HandleClick;
import com.bramerix.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图盟笔记列表Adapter
 */

public class PictureMainPageAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflating rows, loading images and navigating from click handlers.
     */
    Context pContext;
    /**
     * Every row in display order. When a banner is loaded it sits at index 0, and the entrance row
     * sits at index lunBoDataCount.
     */
    private List<PictureMainDataWrapper> data;
    /**
     * Dynamic items kept in the same order as the type-4 rows. The dynamic click handler passes
     * this whole list to the player together with an index computed from the row position.
     */
    List<Resource> resources;

    /**
     * Half the screen width in pixels, passed to the image loader as the target width. It is
     * static, so the most recently constructed adapter sets it for every instance.
     */
    static int itemWidth = 0;

    /**
     * Besides flagging the banner, it is the number of rows ahead of the recommend section, so it
     * also serves as an index offset.
     */
    int lunBoDataCount = 0;//轮播图是否加载，0,为未加载,1为已经加载。

    /**
     * Counts the recommend items and the square entrance row that comes with them. It is used as
     * an offset when converting a position into an index of resources.
     */
    int recommendListDataCount = 0;//推荐列表数量

    /**
     * Replaced by setData for dynamic data and increased by setMoreData for each dynamic page.
     */
    private int dynamicListDataCount = 0;//动态列表数量

    /**
     * Raised by the praise and comment updates when a total changed. notifyAdapterDataChanged
     * resets it, so repeated calls redraw only once per change.
     */
    private boolean isDataChange = false;

    public PictureMainPageAdapter(Context context) {
        data = new ArrayList<>();
        resources = new ArrayList<>();
        pContext = context;
        // The cast requires an Activity; any other Context throws ClassCastException here.
        itemWidth = DisplayUtil.getScreenWidth((Activity) context) / 2;
    }

    /**
     * 按数据来源（1 轮播，2 推荐，3 动态）替换列表数据；图片宽度为屏幕宽度的1/2。
     */
    public void setData(PictureMainDataWrapper dataWrapper) {
        // A null wrapper leaves the rows untouched and skips the notify.
        if (dataWrapper != null) {
            // Collects the new wrapped rows before they are added to data.
            List wrapperList = new ArrayList<>();
            int dataType = dataWrapper.getDataSource();
            if (dataType == 1) {

                //如果之前加载过轮播图，需要先删除后再添加
                if (lunBoDataCount > 0)
                    data.remove(0);
                // Inserting at 0 shifts every other row down by one; for example, the entrance row
                // moves from index 0 to 1, in step with lunBoDataCount becoming 1.
                data.add(0, dataWrapper);
                lunBoDataCount = 1;

            } else if (dataType == 2) {

                //之前加载过图盟笔记轮播，之前加载过推荐数据，需要先删除后再添加
                if (lunBoDataCount > 0 && data.size() > 0) {

                    //选择轮播数据，清除之前数据
                    List lunBoListWrapper = new ArrayList<>();
                    // Row 0 is the banner here because lunBoDataCount is set, so data is rebuilt
                    // from that row alone.
                    lunBoListWrapper.add(data.get(0));
                    data.clear();
                    data.addAll(lunBoListWrapper);

                    //清除动态列表需要的数据
                    resources.clear();
                }
                // The payload must be a non-null list of Recommend; each element is cast without a
                // check.
                List dataList = (List) dataWrapper.getData();
                int dataListcount = dataList.size();
                for (int index = 0; index < dataListcount; index++) {
                    // A tpl of 1 maps to view type 2 (single image) and any other tpl maps to 3
                    // (subject); for example, tpls 1, 4, 1 give types 2, 3, 2.
                    int k = ((Recommend) dataList.get(index)).getTpl();
                    wrapperList.add(new PictureMainDataWrapper(dataList.get(index), k == 1 ? 2 : 3));
                }
                // Keeps index 0 only when lunBoDataCount is 1. With no banner loaded, the whole
                // list is cleared.
                data.subList(lunBoDataCount, data.size()).clear();
                // The dynamic rows went with the rest, banner or not, so their data goes too.
                resources.clear();
                // The recommend rows are appended first, so the entrance inserted next at
                // lunBoDataCount lands ahead of them.
                data.addAll(wrapperList);

                /****图盟广场入口******/
                insertPiazzaEntranc();

                // Replaces the previous count instead of adding to it; the entrance row counts too.
                recommendListDataCount = dataList.size() + 1;
            } else if (dataType == 3) {
                // With a null payload nothing is rebuilt, but the notify below still runs.
                List dataList = (List) dataWrapper.getData();
                if (dataList != null) {

                    for (int index = 0, dataListcount = dataList.size(); index < dataListcount; index++) {
                        wrapperList.add(new PictureMainDataWrapper(dataList.get(index), 4));
                    }
                    // Walks backwards so that a removal does not shift rows still to be checked.
                    // Every type-4 row goes, wherever it sits.
                    for (int i = data.size() - 1; i >= 0; i--) {
                        if (data.get(i).getDataSource() == 4)
                            data.remove(i);
                    }

                    /*****清除动态列表的数据****/
                    resources.clear();

                    // The new dynamic rows go at the end, after the banner and recommend rows.
                    data.addAll(wrapperList);

                    // Filled from the same list, in the same order as the type-4 rows just
                    // appended. The click handler relies on this when it subtracts the banner and
                    // recommend counts from a position.
                    resources.addAll(dataList);

                    dynamicListDataCount = wrapperList.size();
                }
            }
            // A full refresh, because rows may have been removed and inserted at several places.
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新或者加载更多时，数据集添加新的数据；该处处理方式参考{@link #setData(PictureMainDataWrapper)}。
     */
    public void setMoreData(PictureMainDataWrapper dataWrapper) {
        if (dataWrapper != null) {
            List wrapperList = new ArrayList<>();
            int dataType = dataWrapper.getDataSource();
            // Recommend pages are appended at the end of data with the same tpl mapping as
            // setData. No new entrance row is added.
            if (dataType == 2) {
                List dataList = (List) dataWrapper.getData();
                int dataListcount = dataList.size();
                for (int index = 0; index < dataListcount; index++) {
                    int k = ((Recommend) dataList.get(index)).getTpl();
                    wrapperList.add(new PictureMainDataWrapper(dataList.get(index), k == 1 ? 2 : 3));
                }
                this.data.addAll(wrapperList);
                // Accumulates across pages, e.g. 11 (10 and the entrance) then 10 more gives 21.
                recommendListDataCount += dataList.size();
            }
            // A dynamic page extends both data and resources by the same count, which keeps the
            // position-to-index mapping in step.
            if (dataType == 3) {
                List dataList = (List) dataWrapper.getData();
                // Unlike the dynamic branch of setData, there is no null check on the payload
                // here.
                for (int index = 0, dataListcount = dataList.size(); index < dataListcount; index++) {
                    wrapperList.add(new PictureMainDataWrapper(dataList.get(index), 4));
                }
                this.data.addAll(wrapperList);

                /*****动态更多的数据****/
                resources.addAll(dataList);
                dynamicListDataCount += wrapperList.size();
            }
            // Notifies even when the data source matched neither branch.
            notifyDataSetChanged();
        }

    }

    /**
     * Returns to the empty state: the next banner setData inserts at 0 without removing a row, and
     * hasLoadLunBoData reports false.
     */
    public void clearData() {
        lunBoDataCount = 0;
        recommendListDataCount = 0;
        dynamicListDataCount = 0;
        data.clear();
        /**清除动态列表数据*/
        resources.clear();

        notifyDataSetChanged();
    }

    /***
     * 点赞或评论数据有变化时刷新整个列表
     */
    public void notifyAdapterDataChanged() {
        if (isDataChange == true) {
            isDataChange = false;
            // Redraws every row, because the update methods do not record which position changed.
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    /**
     * 更新赞的状态（先查推荐数据，未找到再查动态列表数据）
     */
    public void updatePraiseStatus(int resourceId, int count) {

        // Scans only the first lunBoDataCount + recommendListDataCount rows, e.g. 1 + 11 (10 and
        // the entrance) checks rows 0 to 11.
        int dataCount = recommendListDataCount + lunBoDataCount;
        // Set on any recommend match. The dynamic resources are searched only when no recommend
        // row matched.
        boolean isRecommend = false;
        // Does not stop at the first match, so every recommend row for the same resource gets the
        // new count.
        for (int index = 0; index < dataCount; index++) {
            PictureMainDataWrapper dataWrapper = data.get(index);
            if (dataWrapper.getDataSource() == 2) {
                Recommend recommendEntity = (Recommend) dataWrapper.getData();
                if (recommendEntity != null) {
                    // The JSON round trip yields a new Resource, so the updated copy must be
                    // stored back with setLinkEntity for the change to reach the row.
                    Resource resourceEntity = GsonUtil.fromJson(GsonUtil.toJson(recommendEntity.getLinkEntity()), Resource.class);
                    if (resourceEntity != null) {
                        if (resourceEntity.getResourceId() == resourceId) {
                            resourceEntity.setStarTotal(count);
                            recommendEntity.setLinkEntity(resourceEntity);
                            isDataChange = true;
                            isRecommend = true;
                        }
                    }
                }
            }
        }
        if (!isRecommend) {
            int dataSize = resources.size();
            // Every dynamic item with the id is updated in place in resources.
            for (int index = 0; index < dataSize; index++) {
                Resource resourceEntity = resources.get(index);
                if (resourceEntity.getResourceId() == resourceId) {
                    resourceEntity.setStarTotal(count);
                    isDataChange = true;
                }
            }
        }
    }

    /**
     * 更新评论的状态
     */
    public void updateCommentStatus(int resourceId, int commentTotal) {

        // A negative total is ignored; 0 and above are applied.
        if (commentTotal > -1) {
            int dataCount = recommendListDataCount + lunBoDataCount;
            for (int index = 0; index < dataCount; index++) {
                PictureMainDataWrapper dataWrapper = data.get(index);
                if (dataWrapper.getDataSource() == 2) {
                    Recommend recommendEntity = (Recommend) dataWrapper.getData();
                    // Unlike the praise update, this returns at the first recommend match. Only
                    // that row changes, and the dynamic list is then not searched.
                    Resource resourceEntity = GsonUtil.fromJson(GsonUtil.toJson(recommendEntity.getLinkEntity()), Resource.class);
                    if (recommendEntity != null && resourceEntity != null) {
                        if (resourceEntity.getResourceId() == resourceId) {
                            recommendEntity.setCommentTotal(commentTotal);
                            resourceEntity.setCommentTotal(commentTotal);
                            recommendEntity.setLinkEntity(resourceEntity);
                            isDataChange = true;
                            return;
                        }
                    }
                }
            }

            //动态数据更新操作
            Resource resourceEntity = null;
            int dataSize = resources.size();
            // The search ends at the first dynamic item with the id, because the loop condition
            // stops once resourceEntity is set.
            for (int index = 0; index < dataSize && resourceEntity == null; index++) {
                if (resources.get(index).getResourceId() == resourceId) {
                    resourceEntity = resources.get(index);
                }
            }
            if (resourceEntity != null) {
                if (resourceEntity.getResourceId() == resourceId) {
                    resourceEntity.setCommentTotal(commentTotal);
                    isDataChange = true;
                }
            }
        }
    }

    /**
     * 判断图盟笔记列表的轮播条数据是否加载
     */
    public boolean hasLoadLunBoData() {
        if (lunBoDataCount > 0)
            return true;
        else
            return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Stays null for a view type outside 1 to 5.
        RecyclerView.ViewHolder viewHolder = null;
        // 1 轮播，2 单图推荐，3 专题推荐，4 动态，5 广场入口
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(pContext).inflate(R.layout.pic_item_main_lunbo, parent, false);
                viewHolder = new PictureLunBoViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(pContext).inflate(R.layout.pic_item_main_recommend_single_image, parent, false);
                viewHolder = new PictureRecommendListSingleImageViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(pContext).inflate(R.layout.pic_item_main_recommend_subject, parent, false);
                viewHolder = new PictureRecommendListSubjectViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(pContext).inflate(R.layout.pic_item_main_recommend_single_image, parent, false);
                // Dynamic rows reuse the single-image layout but get their own holder class, and
                // onBindViewHolder dispatches on the holder class, so they are bound differently.
                viewHolder = new PictureDynamicListSingleImageViewHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(pContext).inflate(R.layout.pic_item_main_recommend_piazza_entrance, parent, false);
                viewHolder = new PicturePiazzaEntranceViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each branch reads the row at position, with the payload type that its view type implies.
        if (holder instanceof PictureLunBoViewHolder) {
            PictureLunBoViewHolder viewHolder = (PictureLunBoViewHolder) holder;
            // With no banner loaded, row 0 is not a banner, so the holder is left as it is.
            if (lunBoDataCount > 0) {
                final SiftListEntity lunboEntity = (SiftListEntity) data.get(0).getData();

                if (lunboEntity != null) {
                    viewHolder.banner.setVisibility(View.VISIBLE);

                    //显示图片,设置banner样式
                    viewHolder.banner.setBannerStyle(5);

                    //设置标题集合（当banner样式有显示title时）
                    viewHolder.banner.setBannerTitleList(lunboEntity.getTitlesList());

                    //设置图片集合
                    viewHolder.banner.setImages(lunboEntity.getUrlList());

                    //设置点击事件，下标是从1开始
                    viewHolder.banner.setOnBannerClickListener(new Banner.OnBannerClickListener() {

                        @Override
                        public void OnBannerClick(View view, int position) {
                            // The banner reports positions starting at 1, so position 1 reads the
                            // first Recommend. A linkType of 1 opens the item through HandleClick;
                            // any other linkType opens the subject page.
                            Recommend recommendData = (Recommend) lunboEntity.getData().get(position - 1);
                            if (recommendData.getLinkType() == 1) {
                                HandleClick.onItemClick(pContext, lunboEntity.getData(), position - 1);
                            } else {
                                skipSubjectPage(recommendData);
                            }
                        }
                    });
                }
            }
        } else if (holder instanceof PictureRecommendListSingleImageViewHolder) {
            PictureRecommendListSingleImageViewHolder viewHolder = (PictureRecommendListSingleImageViewHolder) holder;
            // Single-image recommends carry their Resource inside the Recommend link entity; the
            // JSON round trip converts it to a Resource.
            final Resource resourceEntity = GsonUtil.fromJson(GsonUtil.toJson(((Recommend) data.get(position).getData()).getLinkEntity()), Resource.class);

            // resourceType 1 is an image, with the 3D badge shown only when img3d is non-empty.
            // Type 2 is a video whose poster is the video icon. Any other type hides the badge and
            // loads no poster.
            if (1 == resourceEntity.getResourceType()) {

                if (!TextUtils.isEmpty(resourceEntity.getImg3d())) {
                    viewHolder.rl_user_name_container.setVisibility(View.VISIBLE);
                    viewHolder.pic_iv_poster_resource_type.setVisibility(View.VISIBLE);
                    viewHolder.pic_iv_poster_resource_type.setImageResource(R.drawable.pic_search_result_picture_3d_icon);
                } else {
                    viewHolder.pic_iv_poster_resource_type.setVisibility(View.INVISIBLE);
                }
                ImageLoaderUtils.showScaleImg(resourceEntity.getImg2d(), resourceEntity.getImg3d(), viewHolder.pic_iv_poster, 3, itemWidth);
            } else if (2 == resourceEntity.getResourceType()) {
                viewHolder.rl_user_name_container.setVisibility(View.VISIBLE);
                viewHolder.pic_iv_poster_resource_type.setVisibility(View.VISIBLE);
                viewHolder.pic_iv_poster_resource_type.setImageResource(R.drawable.pic_search_result_picture_video_icon);
                ImageLoaderUtils.showScaleImg(resourceEntity.getVideoIcon(), null, viewHolder.pic_iv_poster, 2, itemWidth);
            } else {
                viewHolder.pic_iv_poster_resource_type.setVisibility(View.INVISIBLE);
            }
            // An empty user name falls back to a fixed label instead of hiding the name container.
            if (!TextUtils.isEmpty(resourceEntity.getUserName())) {
                viewHolder.pic_tv_user_name.setText("@" + resourceEntity.getUserName());
            } else {
                viewHolder.pic_tv_user_name.setText("@示例用户");
            }

            viewHolder.pic_iv_poster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the player for this single resource with its current star total.
                    HandleClick.handlePicPlayerClick(pContext, resourceEntity, resourceEntity.getStarTotal());

                }
            });
        } else if (holder instanceof PictureRecommendListSubjectViewHolder) {
            PictureRecommendListSubjectViewHolder viewHolder = (PictureRecommendListSubjectViewHolder) holder;
            final Recommend recommend = (Recommend) data.get(position).getData();
            // Subject recommends carry a Topic in the link entity, converted the same way as the
            // Resource above.
            final Topic pTopic = GsonUtil.fromJson(GsonUtil.toJson(recommend.getLinkEntity()), Topic.class);
            viewHolder.pic_iv_poster_resource_type.setVisibility(View.GONE);
            ImageLoaderUtils.showScaleImg(pTopic.getIcons(), "", viewHolder.pic_iv_poster, 2, itemWidth);
            viewHolder.pic_tv_title.setText(pTopic.getTitle() + " ");
            viewHolder.pic_tv_describe.setText(pTopic.getDescription() + " ");
            viewHolder.pic_iv_poster.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    skipSubjectPage(recommend);

                }
            });
        } else if (holder instanceof PictureDynamicListSingleImageViewHolder) {
            PictureDynamicListSingleImageViewHolder viewHolder = (PictureDynamicListSingleImageViewHolder) holder;
            // Dynamic rows wrap the Resource directly, with no JSON conversion.
            final Resource resourceEntity = (Resource) data.get(position).getData();
            if (2 == resourceEntity.getResourceType()) {
                viewHolder.pic_iv_poster_resource_type.setImageResource(R.drawable.pic_search_result_picture_video_icon);
                ImageLoaderUtils.showScaleImg(resourceEntity.getVideoIcon(), null, viewHolder.pic_iv_poster, 3, itemWidth);
            } else if (1 == resourceEntity.getResourceType()) {
                int type3dInt = resourceEntity.getType3d();
                // For type3d 0 or 2, an item with only a 3D image (img3d set, img2d empty) is
                // drawn with showSplitImg. Every other case uses showScaleImg with both urls.
                if (type3dInt == 0 || type3dInt == 2) {
                    if (!TextUtils.isEmpty(resourceEntity.getImg3d()) && TextUtils.isEmpty(resourceEntity.getImg2d())) {
                        ImageLoaderUtils.showSplitImg(resourceEntity.getImg2d(), resourceEntity.getImg3d(), viewHolder.pic_iv_poster, 3, itemWidth);
                    } else {
                        ImageLoaderUtils.showScaleImg(resourceEntity.getImg2d(), resourceEntity.getImg3d(), viewHolder.pic_iv_poster, 3, itemWidth);
                    }
                } else {
                    ImageLoaderUtils.showScaleImg(resourceEntity.getImg2d(), resourceEntity.getImg3d(), viewHolder.pic_iv_poster, 3, itemWidth);
                }
                // Images show the 3D badge only when img3d is non-empty; otherwise the badge is
                // cleared with a transparent drawable.
                if (!TextUtils.isEmpty(resourceEntity.getImg3d())) {
                    viewHolder.pic_iv_poster_resource_type.setImageResource(R.drawable.pic_search_result_picture_3d_icon);
                } else {
                    viewHolder.pic_iv_poster_resource_type.setImageResource(R.drawable.bg_transparent);
                }

            }
            // Unlike recommend rows, an empty user name hides the container and clears the text.
            if (!TextUtils.isEmpty(resourceEntity.getUserName())) {
                viewHolder.pic_tv_user_name.setText("@" + resourceEntity.getUserName());
                viewHolder.rl_user_name_container.setVisibility(View.VISIBLE);
            } else {
                viewHolder.pic_tv_user_name.setText("");
                viewHolder.rl_user_name_container.setVisibility(View.INVISIBLE);
            }
            viewHolder.pic_iv_poster.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (resourceEntity.getResourceType() == 1) {
                        //点击的时候position是相对整个数据集，所以减去轮播和推荐的数量就是动态数据集数据的位置
                        int selectPosition = position - recommendListDataCount - lunBoDataCount;
                        // Worked example: a banner plus 11 recommend rows put the first dynamic
                        // row at position 12, which maps to index 0 of resources.
                        HandleClick.handlePicPlayerClick(pContext, resources, selectPosition, 2, -1, 1, 2);
                    } else if (resourceEntity.getResourceType() == 2) {
                        //视频播放
                        ActJumpUtils.show3DPlayer(pContext, resourceEntity.getDescription(), resourceEntity.getVideo(), resourceEntity.getType3d());
                    }
                }
            });
        } else if (holder instanceof PicturePiazzaEntranceViewHolder) {
            PicturePiazzaEntranceViewHolder viewHolder = (PicturePiazzaEntranceViewHolder) holder;
            viewHolder.pic_iv_poster.setImageResource(R.drawable.piazza_entrance);
            viewHolder.pic_iv_poster.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the square page through Route; the entrance row's data is never read.
                    Route.getInstance().createRequest("exampleapp://www.pics.example/pic/pics/piazza/").navigate(pContext);
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is installed only for a GridLayoutManager; other layout managers lay out
        // rows without it.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int dataType = getItemViewType(position);
                    //单图推荐和动态占3格，其余满屏显示
                    switch (dataType) {
                        case 1:
                            return gridManager.getSpanCount();
                        case 2:
                        case 4:
                            // Each of these rows takes 3 spans, so with a span count of 6 two of
                            // them share a line.
                            return 3;
                        case 3: //专题
                            return gridManager.getSpanCount();
                        default:
                            return gridManager.getSpanCount();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The data source number is the view type, so onCreateViewHolder and the span lookup both
        // key on it.
        return data.get(position).getDataSource();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class PictureLunBoViewHolder extends RecyclerView.ViewHolder {
        Banner banner;

        public PictureLunBoViewHolder(View itemView) {
            super(itemView);
            banner = (Banner) itemView.findViewById(R.id.pic_banner);
        }
    }

    class PictureDynamicListSingleImageViewHolder extends RecyclerView.ViewHolder {
        TextView pic_tv_user_name;
        ImageView pic_iv_poster;
        ImageView pic_iv_poster_resource_type;
        RelativeLayout rl_user_name_container;

        public PictureDynamicListSingleImageViewHolder(View itemView) {
            super(itemView);
            pic_tv_user_name = (TextView) itemView.findViewById(R.id.pic_tv_user_name);
            pic_iv_poster = (ImageView) itemView.findViewById(R.id.pic_iv_poster);
            // Center crop fills the poster box whatever the image's aspect ratio.
            pic_iv_poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pic_iv_poster_resource_type = (ImageView) itemView.findViewById(R.id.pic_iv_poster_resource_type);
            rl_user_name_container = (RelativeLayout) itemView.findViewById(R.id.rl_user_name_container);
        }
    }

    class PicturePiazzaEntranceViewHolder extends RecyclerView.ViewHolder {
        TextView pic_tv_title;
        ImageView pic_iv_poster;
        TextView pic_tv_describe;
        ImageView pic_iv_poster_resource_type;

        public PicturePiazzaEntranceViewHolder(View itemView) {
            super(itemView);
            // Only the poster view is looked up, because binding sets its image and click listener
            // alone.
            pic_iv_poster = (ImageView) itemView.findViewById(R.id.pic_iv_poster);
        }
    }

    class PictureRecommendListSubjectViewHolder extends RecyclerView.ViewHolder {
        TextView pic_tv_title;
        ImageView pic_iv_poster;
        TextView pic_tv_describe;
        ImageView pic_iv_poster_resource_type;

        public PictureRecommendListSubjectViewHolder(View itemView) {
            super(itemView);
            pic_iv_poster = (ImageView) itemView.findViewById(R.id.pic_iv_poster);
            pic_iv_poster_resource_type = (ImageView) itemView.findViewById(R.id.pic_iv_poster_resource_type);
            pic_tv_title = (TextView) itemView.findViewById(R.id.pic_tv_title);
            pic_tv_describe = (TextView) itemView.findViewById(R.id.pic_tv_describe);
        }
    }

    class PictureRecommendListSingleImageViewHolder extends RecyclerView.ViewHolder {
        TextView pic_tv_user_name;
        ImageView pic_iv_poster;
        ImageView pic_iv_poster_resource_type;
        RelativeLayout rl_user_name_container;

        public PictureRecommendListSingleImageViewHolder(View itemView) {
            super(itemView);
            pic_tv_user_name = (TextView) itemView.findViewById(R.id.pic_tv_user_name);
            pic_iv_poster = (ImageView) itemView.findViewById(R.id.pic_iv_poster);
            pic_iv_poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pic_iv_poster_resource_type = (ImageView) itemView.findViewById(R.id.pic_iv_poster_resource_type);
            rl_user_name_container = (RelativeLayout) itemView.findViewById(R.id.rl_user_name_container);
        }
    }

    /**
     * 跳转到推荐列表主题图片列表页面
     */
    public void skipSubjectPage(Recommend recommend) {

        // Converts the link entity to a Topic by a JSON round trip, as in the subject row binding.
        final Topic pTopic = GsonUtil.fromJson(GsonUtil.toJson(recommend.getLinkEntity()), Topic.class);
        List<Keywords> kList = pTopic.getKeywords();
        StringBuffer sb = new StringBuffer();
        if (kList != null && !kList.isEmpty()) {
            for (Keywords k : kList) {
                if (k != null) {
                    // Joins non-null keyword names with commas, then drops the trailing comma; for
                    // example, names a and b give "a,b". A null or empty list gives an empty
                    // string.
                    sb.append(k.getName() + ",");
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        // albumId is turned into a string by concatenation, and pageType is always 1 for this
        // page.
        Route.getInstance()
                .createRequest("exampleapp://www.pics.example/pic/pics/h5/")
                .withString("type", "album")
                .withString("albumId", pTopic.getAlbumId() + "")
                .withString("title", pTopic.getTitle())
                .withString("description", pTopic.getDescription())
                .withString("keywords", sb.toString())
                .withInt("pageType", 1)
                .withString("icon", pTopic.getIcons())
                .navigate(pContext);
    }

    /***============================图盟广场入口================================***/
    private void insertPiazzaEntranc() {
        // Called once per recommend setData after data was cleared, so exactly one entrance row
        // sits just after the banner row, if any.
        if (data.size() >= 0) {
            Resource piazzaEntranceEntity = new Resource();
            PictureMainDataWrapper dataWrapper = new PictureMainDataWrapper(piazzaEntranceEntity, 5);
            // The entrance Resource is empty. Binding reads nothing from it; only its view type 5
            // matters.
            data.add(lunBoDataCount, dataWrapper);
        }
    }
}
