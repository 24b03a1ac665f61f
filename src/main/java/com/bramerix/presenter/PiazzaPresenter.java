/*
 * Feeds the main-page contract from the dynamic list alone, always as type-3 wrappers.
 * getMainPageData fetches the picture config first, but on success and failure alike it resets the
 * paging counters and requests page 0 with page size 1. getMainPageMoreData reads
 * dynamicListTotalSize to choose between a fresh request, a follow-up request and an empty page.
 * Results reach the view only while it is set, and death clears it.
 */
package com.bramerix.presenter;

import android.app.Activity;
import android.util.Log;

import com.bramerix.contract.PictureMainContract;
import com.bramerix.entity.PictureMainDataWrapper;
import com.bramerix.entity.Resource;
import com.bramerix.entity.SpecialImage;
import com.bramerix.source.IPicCallbackListener;
import com.bramerix.source.PicDataSource;
import com.bramerix.source.PicRepository;
import com.bramerix.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class PiazzaPresenter implements PictureMainContract.Presenter {

    private static final String TAG = "PiazzaPresenter";
    /**
     * Static, so init on any instance sets the value for all of them.
     */
    static int screenWidth = 0;
    PictureMainContract.View view;
    PicDataSource dataSource;

    int recommendListTotalSize = 0;
    int recommendListCurrentPage = 0;
    int dynamicListTotalSize = 0;
    int dynamicListCurrentPage = 0;

    public PiazzaPresenter(PictureMainContract.View view){
        this.view = view;
        dataSource = PicRepository.getInstance();
    }

    public PiazzaPresenter(PictureMainContract.View view, PicDataSource dataSource){
        this.view = view;
        this.dataSource = dataSource;
    }

    @Override
    public void init(Activity a) {
        screenWidth = DisplayUtil.getScreenWidth(a);
    }

    @Override
    public void getMainPageData(final int page,final int type) {
        dataSource.getPictureConfig(new IPicCallbackListener() {
            @Override
            public void onSuccess(Object obj) {
                // The config result is ignored; only the reset and the request that follows
                // matter.
                clear();
                requestDynamicList(0,1,type,false);
            }

            @Override
            public void onFailed(String error) {
               clear();
               requestDynamicList(0,1,type,false);

            }
        });

    }

    //动态接口请求
    final void requestDynamicList(int pageNo,int pageSize,int type,final boolean isMore) {
        dataSource.getDynamicListData(pageNo,pageSize,type, new IPicCallbackListener<SpecialImage>() {
            @Override
            public void onSuccess(SpecialImage dSpecialImage) {
                Log.d(TAG, "onSuccess: ");
                // A pageSize of 0 is stored as -1, which getMainPageMoreData treats as no further
                // pages; any other value is stored, so 20 allows one more request.
                if(dSpecialImage.getPageSize()==0){
                    dynamicListTotalSize = -1;
                }else{
                    dynamicListTotalSize = dSpecialImage.getPageSize();
                }
                List<Resource> resources = dSpecialImage.getData();
                // The page from the response is kept and sent as pageNo on the next load-more
                // request.
                dynamicListCurrentPage = dSpecialImage.getPage();
                if(view!=null){
                    if(isMore)
                        view.showMainMoreData(new PictureMainDataWrapper(resources, 3));
                    else
                        view.showMainData(new PictureMainDataWrapper(resources, 3));
                }
            }

            @Override
            public void onFailed(String error) {
                // A failure gives the view null data, which it shows as a failed or empty load.
                if(view!=null){
                    if(isMore)
                        view.showMainMoreData(new PictureMainDataWrapper(null, 3));
                    else
                        view.showMainData(new PictureMainDataWrapper(null, 3));

                }
            }
        });
    }

    @Override
    public void getMainPageMoreData(final int type) {

        // 0 loads from page 0 and exactly 20 passes the last page number. Any other value, such as
        // -1 or 12, sends no request and gives the view an empty page, which ends paging.
        if(dynamicListTotalSize == 0){
            requestDynamicList(0,1,type,true);
        }else if(dynamicListTotalSize == 20){
            requestDynamicList(dynamicListCurrentPage,1,type,true);
        }else if(view!=null){
            view.showMainMoreData(new PictureMainDataWrapper(new ArrayList<Resource>(), 3));
        }
    }

 /**
  * Resetting all counters makes the next load-more start again from page 0.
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
        // Requests still in flight complete, but their results are dropped because every callback
        // checks view first.
        view=null;
    }
}
