/*
 * Overlay panel that sits on top of a content area and switches between a loading animation, a
 * message panel (empty, no network, error or retry) and showing nothing. initView inflates the
 * layout and binds the child views, so it must run before setState or any retry click. setState
 * toggles the two layouts, stops the animation when leaving the loading state, and then calls
 * applyState. applyState records the new state and fills in the icon, message and retry button
 * from the configured fields. The retry button puts the view back into loading and then calls the
 * registered listener.
 */
package com.peldavex.mobile.cibn.common.view.loading;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavex.mobile.cibn.common.R;

public class LoadingView extends FrameLayout {

	/**
	 * Null keeps whatever hint the inflated layout already shows; otherwise it is copied into
	 * hintText each time the loading state is applied.
	 */
	private String loadingText;

	private String emptyText = "暂无数据";

	private String noNetText = "网络连接失败，请检查网络";

	private String errorText = "加载失败";
	/**
	 * Icon fields stay 0 until their setter is called; each one is passed to setImageResource when
	 * its state is applied.
	 */
	private int emptyIconRes;

	private int loadingIconRes;

	private int noNetIconRes;

	private int errorIconRes;

	LinearLayout emptyLayout;
	LinearLayout loadingLayout;

	TextView hintText;
	TextView messageText;
	TextView subMessageText;

	ImageView loadingImage;
	ImageView statusImage;
	TextView retryButton;

	/**
	 * Starts as loading, so a first setState(STATE_LOADING) is ignored; that is why initView calls
	 * applyState directly.
	 */
	private LoadingState state = LoadingState.STATE_LOADING;

	public com.peldavex.mobile.cibn.common.view.loading.OnRetryListener retryListener;

	/**
	 * Taken lazily from loadingImage's drawable on the first loading entry and then reused; it
	 * stays null if that image has no drawable.
	 */
	private AnimationDrawable loadingAnimation;

	/**
	 * Kept for the inflate call in initView.
	 */
	private Context context;
	/**
	 * Per-state switches and labels for the retry button; STATE_RETRY ignores these switches and
	 * always shows the button with the error label.
	 */
	public boolean emptyRetryEnabled = true;
	public boolean errorRetryEnabled = true;
	public boolean noNetRetryEnabled = true;
	public String errorRetryText = "重试";
	public String noNetRetryText = "重试";
	public String emptyRetryText = "重试";

	public LoadingView(Context context) {
		super(context);
		this.context = context;
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	@TargetApi(21)
	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
	}

	@Override
	public void setVisibility(int visibility) {
		// Only GONE stops the animation, and only while loading; INVISIBLE leaves it running.
		super.setVisibility(visibility);

		// stop the loading animation
		if (GONE == visibility && state == LoadingState.STATE_LOADING && loadingAnimation != null
				&& loadingAnimation.isRunning()) {
			loadingAnimation.stop();
		}
	}

	/**
	 * set the empty icon resource id
	 * 
	 * @param iconRes
	 * @return
	 */
	public LoadingView setEmptyIconRes(int iconRes) {
		this.emptyIconRes = iconRes;
		return this;
	}

	/**
	 * set the loading icon resource id
	 * 
	 * @param iconRes
	 * @return
	 */
	public LoadingView setLoadingIconRes(int iconRes) {
		this.loadingIconRes = iconRes;
		return this;

	}

	/**
	 * set the no net icon resource id
	 * 
	 * @param iconRes
	 * @return
	 */
	public LoadingView setNoNetIconRes(int iconRes) {
		this.noNetIconRes = iconRes;
		return this;
	}

	/**
	 * set the retry listener
	 * 
	 * @param listener
	 * @return
	 */
	public LoadingView setOnRetryListener(com.peldavex.mobile.cibn.common.view.loading.OnRetryListener listener) {
		this.retryListener = listener;
		return this;
	}

	/**
	 * attach this loading view to the parent
	 * 
	 * @param parent
	 */
	public LoadingView attachTo(FrameLayout parent) {
		// Added at full width and height so the overlay covers the whole parent.
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return this;
	}

	/**
	 * set the state of this loading view
	 * 
	 * @param state
	 */
	public void setState(LoadingState state) {
		// Calls for the current state are ignored, so texts or icons changed by the setters are
		// not redrawn until the state actually changes.
		if (this.state != state) {

			if (state == LoadingState.STATE_LOADING) {
				emptyLayout.setVisibility(GONE);
				loadingLayout.setVisibility(VISIBLE);
			} else if (state == LoadingState.STATE_EMPTY) {
				loadingLayout.setVisibility(GONE);
				emptyLayout.setVisibility(VISIBLE);
				// The animation only runs in the loading state, so it is stopped only when that
				// state is being left.
				if (loadingAnimation != null && this.state == LoadingState.STATE_LOADING) {
					loadingAnimation.stop();
				}
			} else if (state == LoadingState.STATE_DISMISS || state == LoadingState.STATE_LOADING_SUCCESS) {
				loadingLayout.setVisibility(GONE);
				emptyLayout.setVisibility(GONE);
				if (loadingAnimation != null && this.state == LoadingState.STATE_LOADING) {
					loadingAnimation.stop();
				}
			} else if (state != LoadingState.STATE_LOADING) {
				loadingLayout.setVisibility(GONE);
				emptyLayout.setVisibility(VISIBLE);
				if (loadingAnimation != null && this.state == LoadingState.STATE_LOADING) {
					loadingAnimation.stop();
				}
			}

			applyState(state);
		}
	}

	/**
	 * get the state of this loading view
	 * 
	 * @return
	 */
	public LoadingState getState() {
		return this.state;
	}

	/**
	 * retry for network error
	 * @param enabled
	 * @return
	 */
	public LoadingView setNoNetRetryEnabled(boolean enabled) {
		this.noNetRetryEnabled = enabled;
		return this;
	}

	public LoadingView setErrorRetryEnabled(boolean enabled) {
		this.errorRetryEnabled = enabled;
		return this;
	}

	public LoadingView setEmptyRetryEnabled(boolean enabled) {
		this.emptyRetryEnabled = enabled;
		return this;
	}

	/**
	 * Writes this.state itself, which is why setState compares against the old value before
	 * calling it.
	 */
	private void applyState(LoadingState state) {
		switch (state) {
		case STATE_LOADING:
			this.state = LoadingState.STATE_LOADING;
			if (loadingText != null) {
				hintText.setText(loadingText);
			}
			if (loadingAnimation == null) {
				// The cast requires the loading image in the layout to hold an AnimationDrawable.
				loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
			}

			if (loadingAnimation != null) {
				loadingAnimation.start();
			}
			break;

		case STATE_EMPTY:
			this.state = LoadingState.STATE_EMPTY;
			statusImage.setImageResource(emptyIconRes);
			messageText.setText(emptyText);
			showRetry(emptyRetryEnabled, emptyRetryText);
			break;

		case STATE_ERROR:
			this.state = LoadingState.STATE_ERROR;
			statusImage.setImageResource(errorIconRes);
			messageText.setText(errorText);
			showRetry(errorRetryEnabled, errorRetryText);
			break;

		case STATE_NO_NET:
			this.state = LoadingState.STATE_NO_NET;
			statusImage.setImageResource(noNetIconRes);
			messageText.setText(noNetText);
			showRetry(noNetRetryEnabled, noNetRetryText);
			break;

		case STATE_RETRY:
			this.state = LoadingState.STATE_RETRY;
			statusImage.setImageResource(errorIconRes);
			messageText.setText(errorText);
			// Unlike the error state, retry always shows the button, whatever errorRetryEnabled
			// says.
			showRetry(true, errorRetryText);
			break;
		case STATE_DISMISS:
			this.state = LoadingState.STATE_DISMISS;
			break;
		case STATE_LOADING_SUCCESS:
			this.state = LoadingState.STATE_LOADING_SUCCESS;
			break;

		default:
			break;
		}
	}

	private void showRetry(boolean enabled, String text) {
		retryButton.setVisibility(enabled ? VISIBLE : GONE);
		retryButton.setText(text);
	}

	/**
	 * set the error icon resource id;
	 * 
	 * @param iconRes
	 * @return
	 */
	public LoadingView setErrorIconRes(int iconRes) {
		this.errorIconRes = iconRes;
		return this;

	}

	public LoadingView setEmptyTextRes(int textRes) {
		// Resolved to a string at once; like the other text setters, it only appears when its
		// state is next applied.
		this.emptyText = getResources().getString(textRes);
		return this;
	}

	public LoadingView setEmptyText(String text) {
		this.emptyText = text;
		return this;
	}

	public LoadingView setNoNetTextRes(int textRes) {
		this.noNetText = getResources().getString(textRes);
		return this;
	}

	public LoadingView setErrorRetryText(String text) {
		this.errorRetryText = text;
		return this;
	}

	public LoadingView setNoNetRetryText(String text) {
		this.noNetRetryText = text;
		return this;
	}

	public LoadingView setEmptyRetryText(String text) {
		this.emptyRetryText = text;
		return this;
	}

	public LoadingView setNoNetText(String text) {
		this.noNetText = text;
		return this;
	}

	public LoadingView setErrorTextRes(int textRes) {
		this.errorText = getResources().getString(textRes);
		return this;
	}

	public LoadingView setErrorText(String text) {
		this.errorText = text;
		return this;
	}

	public LoadingView setLoadingTextRes(int textRes) {
		this.loadingText = getResources().getString(textRes);
		return this;
	}

	public LoadingView setLoadingText(String text) {
		this.loadingText = text;
		return this;
	}

	public void initView() {

		// Inflated straight into this view; the layout must contain every id that bindViews looks
		// up.
		View v = android.view.View.inflate(this.context, R.layout.U, this);

		bindViews(v);

		emptyLayout.setVisibility(GONE);
		loadingLayout.setVisibility(VISIBLE);
		// Called directly because state already equals STATE_LOADING, so setState would return
		// early and the animation would not start.
		applyState(LoadingState.STATE_LOADING);
	}

	private void bindViews(View rootView) {

		emptyLayout = (LinearLayout) rootView.findViewById(R.id.aK);
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.aJ);

		messageText = (TextView) rootView.findViewById(R.id.co);
		subMessageText = (TextView) rootView.findViewById(R.id.cp);
		hintText = (TextView) rootView.findViewById(R.id.C);

		loadingImage = (ImageView) rootView.findViewById(R.id.aC);
		statusImage = (ImageView) rootView.findViewById(R.id.aB);

		retryButton = (TextView) rootView.findViewById(R.id.aU);

		retryButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the click does nothing. With one, the view returns to loading
				// before the callback, so the listener's work runs behind the loading panel.
				if (retryListener != null) {
					setState(LoadingState.STATE_LOADING);
					retryListener.onRetry();
				}
			}
		});
	}

	/** Retry callback in the form some screens write it (onRetryClick). */
	public interface OnRetryListener extends com.peldavex.mobile.cibn.common.view.loading.OnRetryListener {
		void onRetryClick();

		/**
		 * Bridges the two callback forms: an object that implements only onRetryClick can still be
		 * passed to setOnRetryListener, whose click handler calls onRetry.
		 */
		@Override
		default void onRetry() {
			onRetryClick();
		}
	}
}
