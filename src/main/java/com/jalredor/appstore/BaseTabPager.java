/*
 * Abstract base for tab pages that supplies empty lifecycle hooks, a Gson created in init, and a
 * download animation. showDownLodaAnimation passes parentRootView, the shared animationImageView,
 * the clicked view, mEndView and this page as listener to Model. The start and end callbacks then
 * show and hide that image view. Nothing here assigns parentRootView or mEndView, so subclasses
 * set them before the animation is shown.
 */
package com.jalredor.appstore;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalredor.appstore.view.Model;
import com.jalredor.appstore.view.ShowDownLodaAnimation;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;

public abstract class BaseTabPager implements Animator.AnimatorListener,BaseOperator,IChangeViewPagerItemListener,ShowDownLodaAnimation {

	/**
	 * 上下文对象
	 */
	public Context context;

	/**
	 * 视图父类
	 */
	public ViewGroup parentRootView;

	/**
	 * 视图
	 */
	public View root;

    /**
     * Stays null until init runs, so subclasses that override init should call super.init.
     */
    public Gson gson;

    /**
     * 下载动画结束位置的View
     */
    public View mEndView;


    public ImageView animationImageView;


	public HttpUtils httpUtils;

    public boolean isAdd = true;

	/**
	 * 构造
	 *
	 * @param context
	 */
    public BaseTabPager(Context context) {
        this.context = context;
        // One ImageView is created per page and reused for every download animation.
        animationImageView = new ImageView(context);
        animationImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void init() {
        gson = new Gson();
    }

	@Override
	public void initView() {
	}

	@Override
	public void setListener() {
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
	}

	/**
	 * 处理UI显示
	 */
	public void processUI() {
	}

	/**
	 * 轮回时，界面停留的时候，做的处理
	 */
	public void onPauseViewState() {

	}

	/**
	 * 轮回时，界面重新展现的时候，做的处理
	 */
	public void onResumeViewState() {

	}
	/**
	 * 释放资源
	 */
	@Override
	public void onDestroy() {
	}

    @Override
    public void setViewPagerItem(String tag,int item) {

    }


    @Override
    public void showDownLodaAnimation(View view) {
        //添加下载动画
        Model.getInstance().addDownloadAnimation(parentRootView, animationImageView, view, mEndView,this);
    }

    @Override
    public void onAnimationStart(Animator animation) {

        if(animationImageView !=null){
            animationImageView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAnimationEnd(Animator animation) {

        if(animationImageView !=null){
            // Animator also calls onAnimationEnd after a cancel, so the image view is hidden in
            // that case too.
            animationImageView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
