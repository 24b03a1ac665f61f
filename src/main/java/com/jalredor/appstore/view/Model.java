/*
 * Shared helper for app-store views with three jobs. It wraps request data in the common envelope
 * and posts it, runs a curved animation of a ball flying from one view to another, and picks the
 * game-type badge. The only state is the path measure and the position array that the animations
 * reuse.
 */
package com.jalredor.appstore.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalredor.appstore.R;
import com.jalredor.appstore.bean.RequestInfoBase;
import com.jalredor.appstore.utils.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.jalredor.appstore.utils.SharePrefUtils;
import com.jalredor.video.download.http.APIHttpCallback;
import com.jalredor.video.download.http.APIHttpUtils;

/**
 * Eager singleton. The path measure and the position array are fields; each animation started
 * through it reads its own path measure.
 */
public class Model {
    PathMeasure mPathMeasure;
    /**
     * Animations running at the same time all write into this one array; each frame copies it
     * straight into its ball's translation.
     */
    float[] mCurrentPosition = new float[2];
    private static Model instance = new Model();

    private Model() {
    }

    public static Model getInstance() {
        return instance;
    }

    /**
     * True for null or the empty string; whitespace counts as non-empty.
     */
    public boolean isEmpty(String polygonId) {
        if (polygonId == null || "".equals(polygonId)) {
            return true;
        }
        return false;
    }

    /**
     * Builds the same envelope as the list screen: sequence id, terminal number, client version,
     * the stored session, user and term ids (array order 0, 1, 2), and requestData as payload. The
     * runtime class of requestData drives serialization, so it must be non-null. The post goes
     * through the download module's HTTP client with its shared timeout.
     */
    public<T>void loadDataFromNet(Context context, T requestData, String urlStr, APIHttpCallback callback){
        RequestInfoBase<T> baseRequestInfo = new RequestInfoBase<>();
        baseRequestInfo.setSeqId(SharePrefUtils.nextSeqId());
        baseRequestInfo.setTermNo(PhoneInfoUtils.getTermNo(context));
        baseRequestInfo.setCliver(PackageInfoUtils.getVersionName(context));
        String[] ids = SharePrefUtils.getRequestIds();
        baseRequestInfo.setSessionId(ids[0]);
        baseRequestInfo.setUserId(ids[1]);
        baseRequestInfo.setTermId(ids[2]);
        baseRequestInfo.setData(requestData);
        String baseRequestInfoStr = baseRequestInfo.toJson((Class<T>) requestData.getClass());
        APIHttpUtils.getSingleton().post(urlStr, baseRequestInfoStr, com.jalredor.video.download.http.HttpConstants.TIMEOUT_MS, callback);
    }
    /**
     * 为创建出来的小球添加动画
     *  @param animation_view_group 　动画执行的ViewGroup
     * @param ball              　执行动画的小球
     * @param start_view        开始的view
     * @param end_view          结束的view
     * @param listener          动画结束监听
     */
    public void addDownloadAnimation(final ViewGroup animation_view_group, final ImageView ball, View start_view, View end_view, Animator.AnimatorListener listener) {
        Log.e("TAG", "开始执行加入下载的动画效果");
        ball.setImageResource(R.drawable.fo);

        // 这句是将之前的小球移除，重新执行动画
        animation_view_group.removeView(ball);
        // The 30x30 size is in raw pixels, not dp.
        animation_view_group.addView(ball, new LinearLayout.LayoutParams(30, 30));
        ball.setVisibility(View.VISIBLE);

        //获取父布局坐标
        int[] parentLoction = new int[2];
        animation_view_group.getLocationInWindow(parentLoction);
        //获取动画起始控件坐标
        int[] startLoc = new int[2];
        start_view.getLocationInWindow(startLoc);
        //获取动画结束控件坐标
        int[] endLoc = new int[2];
        end_view.getLocationInWindow(endLoc);
        //开始掉落的商品的起始点：商品起始点-父布局起始点+该商品图片的一半
        float startX = startLoc[0] - parentLoction[0] + start_view.getWidth() / 2;
        float startY = startLoc[1] - parentLoction[1] + start_view.getHeight() / 2;

        //商品掉落后的终点坐标：购物车起始点-父布局起始点+购物车图片的1/5
        float toX = endLoc[0] - parentLoction[0] + end_view.getWidth() / 5;
        float toY = endLoc[1] - parentLoction[1];

        //开始绘制贝塞尔曲线
        Path path = new Path();
        //移动到起始点（贝塞尔曲线的起点）
        path.moveTo(startX, startY);
        //使用二阶贝塞尔曲线：注意第一个起始坐标越大，贝塞尔曲线的横向距离就会越大，一般按照下面的式子取即可
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        //mPathMeasure用来计算贝塞尔曲线的曲线长度和贝塞尔曲线中间插值的坐标，
        // 如果是true，path会形成一个闭环
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        mPathMeasure = pathMeasure;

        //★★★属性动画实现（从0到贝塞尔曲线的长度之间进行插值计算，获取中间过程的距离值）
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(500);
        // 匀速线性插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 当插值计算进行时，获取中间的每个值，
                // 这里这个值是中间过程中的曲线长度（下面根据这个值来得出中间点的坐标值）
                float value = (Float) animation.getAnimatedValue();
                // ★★★★★获取当前点坐标封装到mCurrentPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                // 传入一个距离distance(0<=distance<=getLength)，然后会计算当前距离下的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
                pathMeasure.getPosTan(value, mCurrentPosition, null);//mCurrentPosition此时就是中间距离点的坐标值
                // 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
                ball.setTranslationX(mCurrentPosition[0]);
                ball.setTranslationY(mCurrentPosition[1]);
            }
        });
        // 开始执行动画
        valueAnimator.start();
        // 动画结束后的监听
        valueAnimator.addListener(listener);
    }

    /**
     *@explain ：显示icon
     */
    public void showGameTypeIcon(String gameType, ImageView imageView) {
        // Type "1" hides the badge, while "2" and "3" each show their own drawable; any other
        // value leaves the view unchanged. A null gameType throws, since switching on a String
        // calls hashCode.
        switch (gameType) {
            case "1":
                imageView.setVisibility(View.GONE);
                break;
            case "2":
                imageView.setImageResource(R.drawable.dX);
                imageView.setVisibility(View.VISIBLE);
                break;
            case "3":
                imageView.setImageResource(R.drawable.dZ);
                imageView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
