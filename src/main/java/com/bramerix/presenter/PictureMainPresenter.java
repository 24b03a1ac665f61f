/*
 * Loads the main page in stages and reports each result to the contract view as a
 * PictureMainDataWrapper tagged 2 for recommend items and 3 for dynamic items.
 * requestMainPageData, tagged 1, fills carousel image URLs and titles before the recommend
 * request. getMainPageData fetches the picture config, then resets all paging counters and
 * requests recommend page `page`, whatever the config result. A response is accepted only when its
 * page number is greater than the last stored one; otherwise it is handled as a failure with null
 * data. Recommend paging switches to one dynamic-list request when a page comes back empty, and
 * load-more then reports that all data is loaded.
 */
package com.bramerix.presenter;

import android.app.Activity;

import com.bramerix.contract.PictureMainContract;
import com.bramerix.entity.PictureMainDataWrapper;
import com.bramerix.entity.Recommend;
import com.bramerix.entity.Resource;
import com.bramerix.entity.SiftListEntity;
import com.bramerix.entity.SpecialImage;
import com.bramerix.source.IPicCallbackListener;
import com.bramerix.source.PicDataSource;
import com.bramerix.source.PicRepository;
import com.bramerix.utils.DisplayUtil;
import com.bramerix.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PictureMainPresenter implements PictureMainContract.Presenter {
    /**
     * Static and shared by all instances; it sizes the carousel image URLs.
     */
    static int screenWidth = 0;
    PictureMainContract.View view;
    PicDataSource dataSource;

    /**
     * 0 means no recommend page loaded yet, -1 means paging has ended, and any other value is the
     * last page size.
     */
    int recommendListTotalSize = 0;
    int recommendListCurrentPage = 0;
    int dynamicListTotalSize = 0;
    int dynamicListCurrentPage = 0;

    public PictureMainPresenter(PictureMainContract.View view){
        this.view = view;
        dataSource = PicRepository.getInstance();
    }

    public PictureMainPresenter(PictureMainContract.View view, PicDataSource dataSource){
        this.view = view;
        this.dataSource = dataSource;
    }

    @Override
    public void init(Activity a) {
        screenWidth = DisplayUtil.getScreenWidth(a);
    }

    @Override
    public void getMainPageData(final int page,int type) {

        // The config result is not used; both branches reset the counters and load recommend data.
        dataSource.getPictureConfig(new IPicCallbackListener() {
            @Override
            public void onSuccess(Object obj) {
                clear();
                requestRecommendList(page,false);
            }

            @Override
            public void onFailed(String error) {
               clear();
               requestRecommendList(page,false);
            }
        });
    }

    private void requestMainPageData(final int page){
//    轮播接口
        dataSource.getRecommendLunBoData(new IPicCallbackListener<SiftListEntity>() {
            @Override
            public void onSuccess(SiftListEntity o) {
                if(view!=null) {
                    SiftListEntity dSiftListEntity = o;
                    if(dSiftListEntity!=null){
                        final List<Recommend> recommendList = dSiftListEntity.getData();
                        List<String> imagesList =new ArrayList<>();
                        List<String>  titleList =new ArrayList<>();
                        for(int idx=0,size=recommendList.size();idx<size;idx++){
                            // Each carousel URL is built from the item's icons and the screen
                            // width stored by init.
                            imagesList.add(Utils.getLunboImgUrl(recommendList.get(idx).getIcons(),screenWidth));
                            titleList.add(recommendList.get(idx).getTitle());
                        }
                        dSiftListEntity.setUrlList(imagesList);
                        dSiftListEntity.setTitlesList(titleList);
                    }
                    // The wrapper is sent even when the response is null, so the view still
                    // receives a tag-1 result.
                    view.showMainData(new PictureMainDataWrapper(dSiftListEntity, 1));
                }
                // After the carousel, success or not, the counters are reset and the recommend
                // list is requested.
                clear();
                requestRecommendList(page,false);

            }

            @Override
            public void onFailed(String error) {
                if(view!=null)
                    view.showMainData(new PictureMainDataWrapper(null, 1));
                clear();
                requestRecommendList(page,false);
            }

        });

    }

    //首页推荐内容接口调用
    final void requestRecommendList(int pageNo,final boolean isMore) {
        dataSource.getRecommendListData(pageNo, new IPicCallbackListener<SiftListEntity>() {
            @Override
            public void onSuccess(SiftListEntity dSiftListEntity) {
               // Trace: stored page 0 and response page 1 is accepted and stores 1; if the next
               // load-more gets page 1 again, 1 < 1 is false and it ends in onFailed with null
               // data.
               if(recommendListCurrentPage < dSiftListEntity.getPage()) {
                   // An empty recommend page ends recommend paging and requests the first dynamic
                   // page in the same mode; this response's items are not shown.
                   if(dSiftListEntity.getPageSize()==0){
                       recommendListTotalSize = -1;
                       requestDynamicList(0,1,2,isMore);
                   }else{
                       // A short page, for example pageSize 8, is still shown but marks the end,
                       // so the next load-more reports that all data is loaded.
                       if(dSiftListEntity.getPageSize()<10)
                           recommendListTotalSize = -1;
                       else
                           recommendListTotalSize = dSiftListEntity.getPageSize();
                       final List<Recommend> dRecommendList = dSiftListEntity.getData();
                       recommendListCurrentPage = dSiftListEntity.getPage();
                       if (view != null) {
                           if(isMore){
                               view.showMainMoreData(new PictureMainDataWrapper(dRecommendList,2));
                           }else{
                               view.showMainData(new PictureMainDataWrapper(dRecommendList, 2));
                           }
                       }
                   }
               }else{
                   // A page number that did not advance, whether repeated or going backward, is
                   // reported like a network failure.
                   onFailed("");
               }


            }

            @Override
            public void onFailed(String error) {
                if (view != null){
                    if(isMore){
                        view.showMainMoreData(new PictureMainDataWrapper(null,2));
                    }else {
                        view.showMainData(new PictureMainDataWrapper(null,2));

                    }
                }
            }
        });

    }

    //动态接口请求
    final void requestDynamicList(int pageNo,int pageSize,int type,final boolean isMore) {
        dataSource.getDynamicListData(pageNo,pageSize,type, new IPicCallbackListener<SpecialImage>() {
            @Override
            public void onSuccess(SpecialImage dSpecialImage) {
                // Same rule as for the recommend list: only a page number above the stored one is
                // accepted.
                if(dynamicListCurrentPage < dSpecialImage.getPage()){
                    if(dSpecialImage.getPageSize()==0){
                        // An empty dynamic page is stored as -1; load-more in this class reads
                        // only the recommend counters.
                        dynamicListTotalSize = -1;
                    }else{
                        dynamicListTotalSize = dSpecialImage.getPageSize();
                    }
                    List<Resource> resources = dSpecialImage.getData();
                    dynamicListCurrentPage = dSpecialImage.getPage();
                    if(view!=null){
                        if(isMore)
                            view.showMainMoreData(new PictureMainDataWrapper(resources,3));
                        else
                            view.showMainData(new PictureMainDataWrapper(resources, 3));
                    }
                }else{
                    onFailed("");
                }
            }

            @Override
            public void onFailed(String error) {
                if(view!=null){
                    if(isMore)
                        view.showMainMoreData(new PictureMainDataWrapper(null,3));
                    else
                        view.showMainData(new PictureMainDataWrapper(null, 3));

                }
            }
        });

    }

    @Override
    public void getMainPageMoreData(int type) {

        // The type argument is ignored; paging follows only the recommend counters.
        if(recommendListTotalSize != -1){

            // 0 means nothing is loaded yet, so paging starts at page 0; otherwise the last stored
            // page number is sent.
            if(recommendListTotalSize == 0){
                requestRecommendList(0,true);
            }else {
                requestRecommendList(recommendListCurrentPage,true);
            }

        }else{//请求结束了
            if(view!=null)
                view.loadAllData();
        }
    }

 /**
  * Run before every first-page load so that the page check in the callbacks starts again from 0.
  */
 void clear(){
    recommendListTotalSize = 0;
    recommendListCurrentPage = 0;
    dynamicListTotalSize = 0;
    dynamicListCurrentPage = 0;
}

    /**
     * 让Presenter和activity(view)退息事件结束,防止内存泄漏
     */
    @Override
    public void death() {
        // Later callbacks find view null and skip delivery.
        view=null;
    }
}
