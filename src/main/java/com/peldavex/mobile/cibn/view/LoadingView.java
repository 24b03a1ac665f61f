/*
 * Shows one of four screens over its content: an animated loading image, or a message layout with
 * an image, text and optional retry button for the empty, error and no-network states. Callers set
 * texts, images and retry options through chained setters, then call show, which inflates the
 * layout, binds the child views and enters the loading state. Later setState calls switch between
 * the two layouts and fill the message layout from the stored values for the chosen state. Tapping
 * retry returns to loading and then calls the registered OnRetryListener.
 */
package com.peldavex.mobile.cibn.view;

import static com.peldavex.mobile.cibn.view.LoadingState.STATE_EMPTY;
import static com.peldavex.mobile.cibn.view.LoadingState.STATE_ERROR;
import static com.peldavex.mobile.cibn.view.LoadingState.STATE_LOADING;
import static com.peldavex.mobile.cibn.view.LoadingState.STATE_NO_NET;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;

public class LoadingView extends FrameLayout {

    /**
     * Retry flags and texts are read only when a state is applied, so changing them affects the
     * next state switch, not the screen already shown.
     */
    public boolean   showEmptyRetry = true; // 是否显示数据为空的重试按钮
    public String    emptyRetryText = "重试"; // 数据为空的重试按钮文字
    public boolean   showErrorRetry = true; // 是否显示加载错误的重试按钮
    public String    errorRetryText = "重试"; // 加载错误的重试按钮文字
    public boolean   showNoNetRetry = true; // 是否显示无网络的重试按钮
    public String    noNetRetryText = "重试"; // 无网络的重试按钮文字
    /**
     * Public, so it can be set directly or through setRetryListener; while it is null, retry taps
     * do nothing.
     */
    public OnRetryListener retryListener; // 点击重试的事件监听
    /**
     * These view fields stay null until show runs bindViews, so show must be called before
     * setState.
     */
    TextView  messageText; // 中心消息显示
    TextView  detailText;
    TextView  retryButton; // 重试按钮文字显示
    ImageView loadingImage; // 正在加载图片显示
    ImageView  stateImage; // 加载错误／无网络图片显示
    LinearLayout messageLayout; // 错误／空视图／无网络布局
    LinearLayout loadingLayout; // 正在加载图片布局
    /**
     * Fetched from loadingImage on the first switch to loading and reused after that; it stays
     * null if that image has no drawable.
     */
    private AnimationDrawable loadingAnimation;
    private String    loadingText;
    private int       loadingImageRes;
    private String    errorText;
    private int       errorImageRes;
    private String    emptyText;
    private int       emptyImageRes;
    private String    noNetText;
    private int       noNetImageRes;
    private Context   context;
    /**
     * Null until the first setState, so the first switch to loading always passes the same-state
     * check in setState.
     */
    private LoadingState currentState;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;
    }

    @Override
    public void setVisibility(int visibility) {
        // The animation is stopped only on GONE, not on INVISIBLE, and only while in the loading
        // state; making the view visible again does not restart it.
        super.setVisibility(visibility);
        /* 数据隐藏了就停止动画 */
        if (GONE == visibility) {
            /* 只有在正在加载数据的时候会停止动画 */
            if (currentState == STATE_LOADING && loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        }
    }

    /**
     * Image setters only store the id; applyState hands it to stateImage when the matching state
     * is entered.
     */
    public LoadingView setEmptyImageRes(int imageRes) {
        this.emptyImageRes = imageRes;
        return this;
    }

    public LoadingView setLoadingImageRes(int imageRes) {
        this.loadingImageRes = imageRes;
        return this;
    }

    public LoadingView setNoNetImageRes(int imageRes) {
        this.noNetImageRes = imageRes;
        return this;
    }

    public LoadingView setRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
        return this;
    }

    /**
     * 设置当前加载的信息
     *
     * @param newState 将要显示的数据类型
     */
    public void setState(LoadingState newState) {
        // Repeating the current state does nothing, so new texts or images for that state appear
        // only after switching away and back; for example, setting a new error text and then
        // calling setState(STATE_ERROR) while already in ERROR keeps the old text.
        if (currentState != newState) {
            /* 根据当前的视图状态，设置是否显示 */
            if (newState == STATE_LOADING) {
                // Loading only toggles the layouts here; applyState starts the animation.
                messageLayout.setVisibility(GONE);
                loadingLayout.setVisibility(VISIBLE);
            } else if (newState == STATE_EMPTY) {
                loadingLayout.setVisibility(GONE);
                messageLayout.setVisibility(VISIBLE);
                /* 设置为空的时候停止动画 */
                if (loadingAnimation != null && currentState == STATE_LOADING) {
                    loadingAnimation.stop();
                }
            } else if (newState != STATE_LOADING) {
                loadingLayout.setVisibility(GONE);
                messageLayout.setVisibility(VISIBLE);
                /* 数据为其它类型的时候停止动画 */
                if (loadingAnimation != null && currentState == STATE_LOADING) {
                    loadingAnimation.stop();
                }
            }
            // Runs after the layouts are toggled; it records the new state and fills in the image,
            // text and retry button.
            applyState(newState);
        }
    }

    public LoadingView setShowNoNetRetry(boolean isShow) {
        this.showNoNetRetry = isShow;
        return this;
    }

    public LoadingView setShowErrorRetry(boolean isShow) {
        this.showErrorRetry = isShow;
        return this;
    }

    public LoadingView setShowEmptyRetry(boolean isShow) {
        this.showEmptyRetry = isShow;
        return this;
    }

    /**
     * Each case sets currentState first and then refreshes its own views; the three non-loading
     * states share one image, text and button, so each case overwrites all three.
     */
    private void applyState(LoadingState state) {
        switch (state) {
            case STATE_LOADING:
                currentState = STATE_LOADING;
                if (loadingAnimation == null) {
                    /* 获取该图片的动画对象 */
                    loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
                }
                /*开始动画*/
                if (loadingAnimation != null) {
                    loadingAnimation.start();
                }
                break;
            case STATE_EMPTY:
                currentState = STATE_EMPTY;
                stateImage.setImageResource(emptyImageRes);
                messageText.setText(emptyText);
                /* 设置是否显示重试按钮 */
                if (showEmptyRetry) {
                    retryButton.setVisibility(VISIBLE);
                    retryButton.setText(emptyRetryText);
                } else {
                    retryButton.setVisibility(GONE);
                }
                break;
            case STATE_ERROR:
                currentState = STATE_ERROR;
                stateImage.setImageResource(errorImageRes);
                messageText.setText(errorText);
                /* 设置是否显示重试按钮 */
                if (showErrorRetry) {
                    retryButton.setVisibility(VISIBLE);
                    retryButton.setText(errorRetryText);
                } else {
                    retryButton.setVisibility(GONE);
                }
                break;
            case STATE_NO_NET:
                currentState = STATE_NO_NET;
                stateImage.setImageResource(noNetImageRes);
                messageText.setText(noNetText);
                /* 设置是否显示重试按钮 */
                if (showNoNetRetry) {
                    retryButton.setVisibility(VISIBLE);
                    retryButton.setText(noNetRetryText);
                } else {
                    retryButton.setVisibility(GONE);
                }
                break;
        }
    }

    public LoadingView setErrorImageRes(int imageRes) {
        this.errorImageRes = imageRes;
        return this;
    }

    /**
     * Resource-id overloads resolve the string once, at call time; the String overloads store the
     * value as given.
     */
    public LoadingView setEmptyText(int textRes) {
        this.emptyText = getResources().getString(textRes);
        return this;
    }

    public LoadingView setEmptyText(String text) {
        this.emptyText = text;
        return this;
    }

    public LoadingView setNoNetText(int textRes) {
        this.noNetText = getResources().getString(textRes);
        return this;
    }

    public LoadingView setEmptyRetryText(String retryText) {
        this.emptyRetryText = retryText;
        return this;
    }

    public LoadingView setErrorRetryText(String retryText) {
        this.errorRetryText = retryText;
        return this;
    }

    /**
     * 设置重试文字
     */
    public LoadingView setNoNetRetryText(String retryText) {
        this.noNetRetryText = retryText;
        return this;
    }

    public LoadingView setNoNetText(String text) {
        this.noNetText = text;
        return this;
    }

    public LoadingView setErrorText(int textRes) {
        this.errorText = getResources().getString(textRes);
        return this;
    }

    public LoadingView setErrorText(String text) {
        this.errorText = text;
        return this;
    }

    public LoadingView setLoadingText(int textRes) {
        this.loadingText = getResources().getString(textRes);
        return this;
    }

    public LoadingView setLoadingText(String text) {
        this.loadingText = text;
        return this;
    }

    /**
     * Inflates R.layout.ds as children of this view, binds them, then enters loading, which also
     * starts the animation.
     */
    public void show() {
        View loadingView = View.inflate(context, R.layout.ds, this);
        bindViews(loadingView);
        setState(STATE_LOADING);
    }

    /**
     * Looks up the child views by id in the inflated layout; each cast requires the id to name a
     * view of that type.
     */
    private void bindViews(View view) {
        messageLayout = (LinearLayout) view.findViewById(R.id.kS);
        loadingLayout = (LinearLayout) view.findViewById(R.id.kR);
        messageText = (TextView) view.findViewById(R.id.wZ);
        detailText = (TextView) view.findViewById(R.id.xa);
        retryButton = (TextView) view.findViewById(R.id.bd);
        loadingImage = (ImageView) view.findViewById(R.id.hP);
        stateImage = (ImageView) view.findViewById(R.id.hO);

        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    /* 切换到正在加载的动画界面 */
                    setState(STATE_LOADING);
                    retryListener.onRetry();
                }
            }
        });
    }
}
