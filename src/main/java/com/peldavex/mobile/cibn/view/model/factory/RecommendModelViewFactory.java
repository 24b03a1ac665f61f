/*
 * Turns a numeric layout type into the matching RecommendModelView subclass, built with the given
 * Context. Types 1 to 6 and 99 are recognized; any other value yields null, so callers must check
 * the result before adding it to a layout.
 */
package com.peldavex.mobile.cibn.view.model.factory;

import android.content.Context;

import com.peldavex.mobile.cibn.view.model.recommend.LoopViewPagerModelView;
import com.peldavex.mobile.cibn.view.model.recommend.LoopViewPagerModelViewOne;
import com.peldavex.mobile.cibn.view.model.recommend.LoopViewPagerModelViewTwo;
import com.peldavex.mobile.cibn.view.model.recommend.RecommendModelView;
import com.peldavex.mobile.cibn.view.model.recommend.RecommendModelViewOne;
import com.peldavex.mobile.cibn.view.model.recommend.RecommendModelViewThree;
import com.peldavex.mobile.cibn.view.model.recommend.RecommendModelViewTwo;
import com.peldavex.mobile.cibn.view.model.recommend.VideoListModelView;

/**
 * 模块化频道视图 View 工厂
 */
public class RecommendModelViewFactory {

    /**
     * 根据类型创建视图
     */
    public static RecommendModelView createView(int type, Context context) {
        RecommendModelView result;
        // Example: type 2 builds a LoopViewPagerModelViewOne and type 4 a RecommendModelViewOne;
        // each call returns a new instance, and nothing is cached.
        switch (type) {
            case 1: {
                result = new LoopViewPagerModelView(context);
                break;
            }
            case 2: {
                result = new LoopViewPagerModelViewOne(context);
                break;
            }
            case 3: {
                result = new LoopViewPagerModelViewTwo(context);
                break;
            }
            case 4: {
                result = new RecommendModelViewOne(context);
                break;
            }
            case 5: {
                result = new RecommendModelViewTwo(context);
                break;
            }
            case 6: {
                result = new RecommendModelViewThree(context);
                break;
            }
            // 99 stands apart from the 1 to 6 run and selects VideoListModelView.
            case 99: {
                result = new VideoListModelView(context);
                break;
            }
            // Unknown types, including 0, 7 and negatives, land here and produce null rather than
            // an exception.
            default: {
                result = null;
                break;
            }
        }
        return result;
    }

}
