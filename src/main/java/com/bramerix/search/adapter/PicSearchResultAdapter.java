/*
 * Builds one mixed search-result list for a RecyclerView from three kinds of response: pictures
 * and videos (source 1), album topics (source 2) and users (source 3). Each row is kept as a
 * wrapper item in one list, ordered as topics, then users, then pictures. Two counters,
 * subjectResultCount and userResultCount, mark where each section ends, so inserting users and
 * mapping picture clicks depend on those counters matching the list. Users after the third are
 * held back and added in batches of up to five when a "more" row is clicked, which the adapter
 * forwards to an outside listener. The star and comment updaters change the resource objects and
 * set a flag, and a later refresh call redraws from the user-to-picture boundary to the end.
 */
package com.bramerix.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalredor.route.Route;
import com.jalredor.viewpager.custom.CircleImageView;
import com.bramerix.entity.Keywords;
import com.bramerix.entity.Resource;
import com.bramerix.entity.Topic;
import com.bramerix.entity.UserInfo;
import com.bramerix.picture4android.R;
import com.bramerix.search.entity.PicSearchResultMulti;
import com.bramerix.search.entity.PicSearchResultResponse;
import com.bramerix.utils.ActJumpUtils;
import com.bramerix.utils.DisplayUtil;
import com.bramerix.utils.HandleClick;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.widget.CircleView;

import java.util.ArrayList;
import java.util.List;

public class PicSearchResultAdapter extends RecyclerView.Adapter{
    /**
     * Rows in display order; each wrapper's data source value is also its view type.
     */
    private List<PicSearchResultMulti> data = new ArrayList<>();
    /**
     * Users after the first three of a user response, waiting for loadMoreUserData; they are not
     * counted in userResultCount until moved into data.
     */
    private List<PicSearchResultMulti> allUserData = new ArrayList<>();

    /**
     * Picture resources in display order, handed whole to the picture player. Index i here matches
     * adapter position subjectResultCount + userResultCount + i, which the click handler relies
     * on.
     */
    List<Resource> resources = new ArrayList<>();

    /**
     * Number of topic rows at the head of data; user rows are inserted right after this offset.
     */
    int subjectResultCount = 0;
    private int pictureResultCount = 0;
    /**
     * User rows currently in data: at most 3 after setData, growing with loadMoreUserData. Added
     * to subjectResultCount, it gives the position of the first picture row.
     */
    int userResultCount = 0;
    /**
     * Half the screen width, used as the target width for picture images; it is static, so every
     * construction overwrites it for all instances.
     */
    static int itemWidth = 0;

    /**
     * Called when a user row's "more" container is clicked; the adapter only forwards the clicked
     * view and does not load more users itself.
     */
    View.OnClickListener OnLoadMoreUserDataListener;

    Context pContext;

    /**
     * Set when a star or comment count changes, cleared by notifyAdapterDataChanged, so that
     * refresh does nothing unless a count changed.
     */
    private boolean isDataChange = false;

    public PicSearchResultAdapter(Context pContext) {
        this.pContext = pContext;

        // The context is cast to Activity, so passing any other Context throws ClassCastException
        // here.
        itemWidth = DisplayUtil.getScreenWidth((Activity) pContext)/2;
    }

    /**
     * Merges one response into data by its source: pictures are appended, topics are put at the
     * front, and users are inserted after the topics. A null response changes nothing and triggers
     * no refresh.
     */
    public void setData(PicSearchResultResponse data){
        if(data != null){
            List<PicSearchResultMulti> dataList = new ArrayList<>();

            int dataSource = data.getDataSource();
            if(1 == dataSource){
                // The old list is cleared, then replaced by the response's own list object, which
                // setPictureData later appends to.
                resources.clear();
                resources = (List<Resource>) data.getData();
                int len = resources.size();
                for(int i = 0;i < len;i ++){
                    Resource resource = resources.get(i);
                    // Only the first picture row carries header text; the second row also sets the
                    // header flag but passes no text.
                    if(0 == i){
                        this.data.add(new PicSearchResultMulti(resource, dataSource,true,false,"图片"));
                    }else if(1 == i){
                        this.data.add(new PicSearchResultMulti(resource, dataSource,true, false));
                    }else{
                        this.data.add(new PicSearchResultMulti(resource, dataSource));
                    }
                }
                pictureResultCount = resources.size();
            }else if(2 == dataSource){
                List<Topic> temp = (List<Topic>) data.getData();
                int len = temp.size();
                for(int i = 0;i < len;i ++){
                    if(0 == i){
                        dataList.add(new PicSearchResultMulti(temp.get(i), dataSource,true,false));
                    }else{
                        dataList.add(new PicSearchResultMulti(temp.get(i), dataSource));
                    }
                }
                // Inserting at index 0 keeps topics first even if users or pictures were added
                // before them.
                this.data.addAll(0, dataList);
                subjectResultCount = temp.size();
            }else if(3 == dataSource){
                List<UserInfo> temp = (List<UserInfo>) data.getData();
                int len = temp.size();

                for(int i = 0;i < len;i ++){
                    //第一个显示header，第三个显示”更多“按钮
                    PicSearchResultMulti multi = null;
                    // Example with len = 5: i=0 gets the header, i=1 is plain, i=2 gets the "more"
                    // button because 5 > 3, and i=3 and i=4 go to allUserData. With len = 3 there
                    // is no button and nothing is held back.
                    if(0 == i){
                        multi = new PicSearchResultMulti(temp.get(i), dataSource,true,false);
                    }else if(2 == i && len > 3){
                        multi = new PicSearchResultMulti(temp.get(i), dataSource,false,true);
                    }else{
                        multi = new PicSearchResultMulti(temp.get(i), dataSource);
                    }

                    if(i < 3){
                        dataList.add(multi);
                        userResultCount ++;
                    }else{
                        allUserData.add(multi);
                    }
                }

                //前面是专辑页面，顾专辑数据需作插入操作
                //第一次加载用户数据时，需判断是否有专辑数据，如有有，则作插入处理（跟专辑数据在一起），否则作添加处理
                if(!dataList.isEmpty() && this.data.isEmpty()){
                    this.data.addAll(dataList);
                }else{
                    this.data.addAll(subjectResultCount,dataList);
                }
            }

            // A full refresh is needed because an insert at the front or middle shifts every later
            // position.
            notifyDataSetChanged();
        }
    }

    /**
     * Appends another page of pictures with no header flags. It grows resources and data by the
     * same count, which keeps the click index mapping valid. Other sources add nothing but still
     * trigger a refresh.
     */
    public void setPictureData(PicSearchResultResponse data){
        if(data != null){
            int dataSource = data.getDataSource();
            if(1 == dataSource){
                List<Resource> temp = (List<Resource>) data.getData();
                resources.addAll(temp);

                int len = temp.size();
                for(int i = 0;i < len;i ++){
                    this.data.add(new PicSearchResultMulti(temp.get(i), dataSource));
                }
                pictureResultCount += temp.size();
            }
            notifyDataSetChanged();
        }
    }

    public void setOnLoadMoreUserDataListener(View.OnClickListener OnLoadMoreUserDataListener) {
        this.OnLoadMoreUserDataListener = OnLoadMoreUserDataListener;
    }

    /**
     * Moves up to five held-back users into data, just after the users already shown and before
     * the pictures. It does not notify the RecyclerView itself.
     */
    public void loadMoreUserData(){
        List<PicSearchResultMulti> temp1 = new ArrayList<>();
        List<PicSearchResultMulti> temp2 = new ArrayList<>();

        //清除以前的"更多按钮"
        for(int i = 0;i < data.size();i ++){
            if(data.get(i).isShowMore()){
                data.get(i).setShowMore(false);
            }
        }

        // Example with 8 held back: indices 0–4 move in, index 4 gets the "more" button, and 3
        // stay held. With exactly 5, all move in with no button, because the test is strictly
        // greater than 5.
        if(allUserData.size() > 5){
            for(int i = 0;i < allUserData.size();i ++){
                if(4 == i){
                    allUserData.get(i).setShowMore(true);
                }

                if(i < 5){
                    temp1.add(allUserData.get(i));
                }else{
                    temp2.add(allUserData.get(i));
                }
            }
            allUserData.clear();
            allUserData.addAll(temp2);

            data.addAll(subjectResultCount + userResultCount,temp1);
            userResultCount += 5;
        }else{
            temp1.addAll(allUserData);
            allUserData.clear();
            data.addAll(subjectResultCount + userResultCount,temp1);
            userResultCount += temp1.size();
        }
    }

    /**
     * Resets the counters together with the lists, so that section offsets start from zero for the
     * next search.
     */
    public void clearData(){
        subjectResultCount = 0;
        pictureResultCount = 0;
        userResultCount = 0;
        data.clear();
        allUserData.clear();
        resources.clear();
        notifyDataSetChanged();
    }

    public void notifyAdapterDataChanged(){
        if(isDataChange){
            isDataChange = false;
            // Starts at the last row before the pictures and runs to the end. Example: 2 topics
            // and 3 users give start 4. With no topics or users, Math.max keeps start at 0 instead
            // of -1.
            int start = Math.max(0, subjectResultCount + userResultCount -1);
            notifyItemRangeChanged(start, getItemCount() - start);
        }
    }

    /**
     * Updates the star total on every resource with this id, not just the first. Rows are redrawn
     * only when notifyAdapterDataChanged is called.
     */
    public void updatePraiseStatus(int resourceId,int totalStar){
        int len = resources.size();
        Resource temp = null;
        for(int i = 0;i < len;i ++){
            temp = resources.get(i);
            if(temp.getResourceId() == resourceId){
                temp.setStarTotal(totalStar);
                isDataChange = true;
            }
        }
    }

    /**
     * Ignores negative counts and updates only the first resource with this id; the loop stops
     * once temp is found.
     */
    public void updateCommentStatus(int resourceId,int totalComment){

        if(totalComment > -1){
            Resource temp = null;
            int len = resources.size();
            for(int i = 0;i < len && temp == null;i ++){
                temp = resources.get(i).getResourceId() == resourceId?resources.get(i):temp;
            }
            if(temp != null && temp.getResourceId() == resourceId){
                temp.setCommentTotal(totalComment);
                isDataChange = true;
            }
        }
    }

    public int getPictureItemCount(){
        return pictureResultCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // An unknown view type leaves holder null.
        switch (viewType) {
            case 1:
                holder = new PicSearchResultPictureViewHolder(LayoutInflater.from(pContext).inflate(R.layout.pic_item_search_result_picture, parent, false));
                break;
            case 2:
                holder = new PicSearchResultSubjectViewHolder(LayoutInflater.from(pContext).inflate(R.layout.pic_item_search_result_subject, parent, false));
                break;
            case 3:
                holder = new PicSearchResultUserViewHolder(LayoutInflater.from(pContext).inflate(R.layout.pic_item_search_result_user, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof PicSearchResultSubjectViewHolder){
            PicSearchResultSubjectViewHolder myHolder = (PicSearchResultSubjectViewHolder) holder;

            // Header visibility is set on every bind because recycled holders keep their last
            // state.
            myHolder.pic_tv_search_result_item_header.setVisibility(data.get(position).isShowHeader()?View.VISIBLE:View.GONE);

            final Topic data = (Topic) this.data.get(position).getData();

            ImageLoaderUtils.showImg(data.getIcons(),null,myHolder.pic_iv_search_result_poster,1);
            myHolder.pic_tv_search_result_title.setText(data.getTitle());
            myHolder.pic_tv_search_result_title.getPaint().setFakeBoldText(true);
            myHolder.pic_tv_search_result_describe.setText(data.getDescription());

            // Builds a comma-separated list of keyword names for the album page; null entries are
            // skipped.
            final StringBuffer buffer;
            List<com.bramerix.entity.Keywords> keywords = data.getKeywords();
            buffer = new StringBuffer();
            if(keywords!= null && keywords.size() != 0){
                for (int i = 0;i < keywords.size();i ++) {
                    com.bramerix.entity.Keywords keyword = keywords.get(i);
                    if(keyword != null){
                        if (i == keywords.size() - 1)
                            buffer.append(keyword.getName());
                        else
                            buffer.append(keyword.getName() + ",");
                    }
                }
            }

            //跳转专辑页面
            myHolder.pic_iv_search_result_poster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the album page and passes the topic's id, title, description,
                    // keywords, icon and page type as extras.
                    Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/pic/pics/h5/")
                            .withString("type", "album")//专辑详情所传参数
                            .withString("albumId", "" + data.getAlbumId())
                            .withString("title", data.getTitle())//专辑的标题
                            .withString("description", data.getDescription())//专辑详情
                            .withString("keywords", buffer.toString())
                            .withInt("pageType", 1)//页面类型
                            .withString("icon", data.getIcons())//专辑的图片
                            .navigate(pContext);
                }
            });
        }else if(holder instanceof PicSearchResultUserViewHolder){
            PicSearchResultUserViewHolder myHolder = (PicSearchResultUserViewHolder) holder;

            myHolder.pic_tv_search_result_item_header.setVisibility(data.get(position).isShowHeader()?View.VISIBLE:View.GONE);

            // The listener is set or cleared on every bind, so a recycled holder never keeps a
            // "more" click from another row.
            if(data.get(position).isShowMore()){
                myHolder.pic_search_result_user_item_more_container.setVisibility(View.VISIBLE);

                myHolder.pic_search_result_user_item_more_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (OnLoadMoreUserDataListener != null) {
                            OnLoadMoreUserDataListener.onClick(v);
                        }
                    }
                });
            }else{
                myHolder.pic_search_result_user_item_more_container.setVisibility(View.GONE);
                myHolder.pic_search_result_user_item_more_container.setOnClickListener(null);
            }

            // This local variable hides the data field for the rest of this branch, so the click
            // listener captures the user, not the list.
            final UserInfo data = (UserInfo) this.data.get(position).getData();

            ImageLoaderUtils.showImg(data.getIcon(),null,myHolder.pic_iv_search_result_user_icon,1);
            myHolder.pic_tv_search_result_user_name.setText(data.getNickname());

            //跳转个人主页
            myHolder.pic_iv_search_result_user_icon_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/picture4android/personpage")
                            .withSerializable("user", data)
                            .navigate(pContext);
                }
            });
        }else if(holder instanceof PicSearchResultPictureViewHolder){
            PicSearchResultPictureViewHolder myHolder = (PicSearchResultPictureViewHolder) holder;

            myHolder.pic_tv_search_result_item_header.setVisibility(data.get(position).isShowHeader()?View.VISIBLE:View.GONE);
            myHolder.pic_tv_search_result_item_header.setText(data.get(position).getHeaderContent());

            final Resource data = (Resource) this.data.get(position).getData();

            // Resource type 1 is shown as a picture and type 2 as a video, as the inline comments
            // mark them; other types leave the image and icon as they were.
            if(1 == data.getResourceType()){//图片

                //只有3d图、没有2d图时分割显示
                if((data.getType3d() == 0 || data.getType3d() == 2) && !TextUtils.isEmpty(data.getImg3d()) && TextUtils.isEmpty(data.getImg2d())){
                    // Taken only when a 3D image exists, no 2D image exists, and type3d is 0 or 2;
                    // all other cases use scaled display.
                    ImageLoaderUtils.showSplitImg(data.getImg2d(),data.getImg3d(),myHolder.pic_iv_search_result_image,1,itemWidth);
                }else{
                    ImageLoaderUtils.showScaleImg(data.getImg2d(),data.getImg3d(),myHolder.pic_iv_search_result_image, 2,itemWidth);
                }

                // Setting the transparent drawable clears a 3D icon left over from a recycled
                // holder.
                if(!TextUtils.isEmpty(data.getImg3d())){
                    myHolder.pic_iv_search_result_image_icon.setImageResource(R.drawable.pic_search_result_picture_3d_icon);
                }else{
                    myHolder.pic_iv_search_result_image_icon.setImageResource(R.drawable.bg_transparent);
                }
            }else if(2 == data.getResourceType()){//视频
                myHolder.pic_iv_search_result_image_icon.setImageResource(R.drawable.pic_search_result_picture_video_icon);
                ImageLoaderUtils.showScaleImg(data.getVideoIcon(),null,myHolder.pic_iv_search_result_image, 2,itemWidth);
            }

            if(!TextUtils.isEmpty(data.getUserName())){
                myHolder.pic_tv_user_name.setText("@"+data.getUserName());
                myHolder.rl_user_name_container.setVisibility(View.VISIBLE);
            }else{
                myHolder.pic_tv_user_name.setText("");
                // INVISIBLE rather than GONE keeps the container's space in the layout.
                myHolder.rl_user_name_container.setVisibility(View.INVISIBLE);
            }

            //跳转图片详情
            myHolder.pic_iv_search_result_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(2 == data.getResourceType()){
                        ActJumpUtils.show3DPlayer(pContext,data.getDescription(),data.getVideo(),data.getType3d());
                    }else{
                        // Turns the adapter position into an index in resources. Example: 1 topic,
                        // 3 users and position 6 give index 2.
                        int position_temp = position - (subjectResultCount + userResultCount);
                        HandleClick.handlePicPlayerClick(pContext,resources,position_temp,0,-1,-1,-1);
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Picture rows take 3 spans and all other rows take the full width; with a
                    // span count of 6, pictures sit two to a row.
                    return getItemViewType(position) == 1?3: manager.getSpanCount();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The data source number is the view type, so it must be 1, 2 or 3 to match
        // onCreateViewHolder.
        return data.get(position).getDataSource();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the views of a picture or video row.
     */
    class PicSearchResultPictureViewHolder extends RecyclerView.ViewHolder {
        ImageView pic_iv_search_result_image;
        ImageView pic_iv_search_result_image_icon;
        TextView pic_tv_search_result_item_header;
        TextView pic_tv_user_name;
        RelativeLayout rl_user_name_container;

        public PicSearchResultPictureViewHolder(View itemView) {
            super(itemView);
            pic_iv_search_result_image = (ImageView) itemView.findViewById(R.id.pic_iv_search_result_image);
            // CENTER_INSIDE scales the image down to fit the view without cropping.
            pic_iv_search_result_image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            pic_iv_search_result_image_icon = (ImageView) itemView.findViewById(R.id.pic_iv_search_result_image_icon);
            pic_tv_search_result_item_header = (TextView) itemView.findViewById(R.id.pic_tv_search_result_item_header);

            pic_tv_user_name = (TextView) itemView.findViewById(R.id.pic_tv_user_name);
            rl_user_name_container = (RelativeLayout) itemView.findViewById(R.id.rl_user_name_container);
        }
    }

    /**
     * Holds the views of a user row, including the "more" container that is shown only on the row
     * flagged for it.
     */
    class PicSearchResultUserViewHolder extends RecyclerView.ViewHolder {
        CircleView pic_iv_search_result_user_icon;
        TextView pic_tv_search_result_user_name;
        TextView pic_tv_search_result_item_header;
        LinearLayout pic_search_result_user_item_more_container;
        LinearLayout pic_iv_search_result_user_icon_container;

        public PicSearchResultUserViewHolder(View itemView) {
            super(itemView);
            pic_iv_search_result_user_icon = (CircleView) itemView.findViewById(R.id.pic_iv_search_result_user_icon);
            pic_tv_search_result_user_name = (TextView) itemView.findViewById(R.id.pic_tv_search_result_user_name);
            pic_tv_search_result_item_header = (TextView) itemView.findViewById(R.id.pic_tv_search_result_item_header);
            pic_search_result_user_item_more_container = (LinearLayout) itemView.findViewById(R.id.pic_search_result_user_item_more_container);
            pic_iv_search_result_user_icon_container = (LinearLayout) itemView.findViewById(R.id.pic_iv_search_result_user_icon_container);
        }
    }

    /**
     * Holds the views of a topic row; the print image is looked up but not bound in
     * onBindViewHolder.
     */
    class PicSearchResultSubjectViewHolder extends RecyclerView.ViewHolder {
        CircleImageView pic_iv_search_result_poster;
        ImageView pic_iv_search_result_print;
        TextView pic_tv_search_result_title;
        TextView pic_tv_search_result_describe;
        TextView pic_tv_search_result_item_header;

        public PicSearchResultSubjectViewHolder(View itemView) {
            super(itemView);
            pic_iv_search_result_poster = (CircleImageView) itemView.findViewById(R.id.pic_iv_search_result_poster);
            pic_iv_search_result_print = (ImageView) itemView.findViewById(R.id.pic_iv_search_result_print);
            pic_tv_search_result_title = (TextView) itemView.findViewById(R.id.pic_tv_search_result_title);
            pic_tv_search_result_describe = (TextView) itemView.findViewById(R.id.pic_tv_search_result_describe);
            pic_tv_search_result_item_header = (TextView) itemView.findViewById(R.id.pic_tv_search_result_item_header);
        }
    }
}
