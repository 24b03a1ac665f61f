/*
 * An EditText that caps its text at limitCount characters and draws the number of characters left
 * at its right side. A private TextWatcher, registered first, cuts over-long text, can show a
 * toast, and updates the text the counter reads. It also forwards each callback to a single
 * watcher supplied by the caller. Limit, counter, toast and paddings come from XML attributes when
 * present, and otherwise from the field defaults.
 */
package com.peldavex.mobile.cibn.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.peldavex.mobile.cibn.R;

public class LimitEditText extends EditText {

	private boolean showCounter = true;
	private int limitCount = 200;
	private boolean limitEnabled = true;
	private Paint paint;
	private Rect textBounds;
	private int counterPaddingLeft = 20;
	private int counterPaddingRight = 20;
	private int counterPaddingTop = 5;
	private int counterPaddingBottom = 5;
	/**
	 * The text the counter is drawn from; it changes only while the limit is enabled, so with the
	 * limit off the counter stops moving.
	 */
	private CharSequence currentText;
	private int hintColor = Color.parseColor("#B5B5B5");
	private boolean notifyOnOverLimit;
	private String overLimitMessage;
	private TextWatcher userWatcher;
	private TextWatcher internalWatcher;

	public LimitEditText(Context context) {
		super(context);
		this.initAttributes(context, null);
	}

	public LimitEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initAttributes(context, attrs);
	}

	public LimitEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initAttributes(context, attrs);
	}

	/**
	 * Callers get one slot: each call replaces the previous watcher rather than adding another,
	 * and the stored watcher is called through the internal one.
	 */
	@Override
	public void addTextChangedListener(TextWatcher textWatcher) {
		userWatcher = textWatcher;
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		internalWatcher = new LimitEditTextWatcher();
		// Registered on the base class directly, because the override above only stores the
		// caller's watcher.
		super.addTextChangedListener(internalWatcher);
		if (context != null && attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.gG);
			readAttributes(ta);
			ta.recycle();
		}
		// Created after the attributes are read, so the paint takes the configured hint color.
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(hintColor);
		textBounds = new Rect();
	}
	private void readAttributes(TypedArray ta){
		showCounter = ta.getBoolean(0, showCounter);
		limitCount = ta.getInteger(1, limitCount);
		limitEnabled = ta.getBoolean(2, limitEnabled);
		notifyOnOverLimit = ta.getBoolean(8, notifyOnOverLimit);
		counterPaddingLeft = ta.getDimensionPixelSize(4, counterPaddingLeft);
		counterPaddingRight = ta.getDimensionPixelSize(5, counterPaddingRight);
		counterPaddingTop = ta.getDimensionPixelSize(6, counterPaddingTop);
		counterPaddingBottom = ta.getDimensionPixelSize(7, counterPaddingBottom); 
		hintColor = ta.getColor(3, Color.parseColor("#B5B5B5"));
		overLimitMessage = ta.getString(9);
		// Without a message attribute, a default text is built from limitCount as read above;
		// later setLimitCount calls do not change it.
		if (this.overLimitMessage == null || this.overLimitMessage.length() == 0) {
			overLimitMessage = "你不能输入超过" + limitCount + "位文字.";
		}
	}

	private int dpToPx(int dp) {
		float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 13dp at density 1.5 gives 19.5 + 0.5 = 20.
		return (int) (dp * scale + 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showCounter) {
			int count = TextUtils.isEmpty(currentText) ? 0 : currentText
					.length();
			// Shows the characters left, for example 200 - 15 = "185"; with no text yet, it shows
			// the full limit.
			String hint = "" + (limitCount - count);
			paint.setTextSize(dpToPx(13));
			paint.getTextBounds(hint, 0, hint.length(), textBounds);
			int offsetLeft = textBounds.left;
			int offsetRight = textBounds.right;
			int offsetTop = textBounds.top;
			int offsetBottom = textBounds.bottom;
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			// Places the text's left edge so its measured width plus both side paddings fit before
			// the view's right edge.
			int targetX = width - (offsetRight - offsetLeft)
					- (counterPaddingLeft + counterPaddingRight);
			int targetY = ((height - (offsetBottom - offsetTop)) / 2)+ getPaddingTop();
			Log.d("Tobin", "targetY: " + targetY);
			canvas.drawText(hint, 0, hint.length(), targetX, targetY, paint);
		}

	}

	public boolean isNotifyOnOverLimit() {
		return notifyOnOverLimit;
	}

	public void setNotifyOnOverLimit(boolean notifyOnOverLimit) {
		this.notifyOnOverLimit = notifyOnOverLimit;
	}

	public String getOverLimitMessage() {
		return overLimitMessage;
	}

	public void setOverLimitMessage(String overLimitMessage) {
		this.overLimitMessage = overLimitMessage;
	}

	public boolean isShowCounter() {
		return showCounter;
	}

	public void setShowCounter(boolean showCounter) {
		this.showCounter = showCounter;
	}

	public int getLimitCount() {
		return limitCount;
	}

	public void setLimitCount(int limitCount) {
		this.limitCount = limitCount;
	}

	public boolean isLimitEnabled() {
		return limitEnabled;
	}

	public void setLimitEnabled(boolean limitEnabled) {
		this.limitEnabled = limitEnabled;
	}

	private class LimitEditTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (userWatcher != null) {
				userWatcher.beforeTextChanged(s, start, count, after);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (LimitEditText.this.limitEnabled) {
				currentText = s;
				System.out.println("mCurrText: " + currentText);
				System.out.println("mCurrText length: " + currentText.length());
				// Longer text is cut to its first limitCount characters, so pasting in the middle
				// drops the trailing characters. setText re-enters this watcher with text exactly
				// at the limit, which passes without cutting, and the cursor is then moved to the
				// end.
				if (s.length() > limitCount) {
					System.out.println("s.length() > mLimitCount");
					System.out.println("mIsNotifyWhenBeyondTheLimits: "
							+ notifyOnOverLimit);
					if (notifyOnOverLimit) {
						Toast.makeText(getContext(), overLimitMessage,
								Toast.LENGTH_SHORT).show();
					}
					s = s.subSequence(0, limitCount);
					currentText = s;
					LimitEditText.this.setText(currentText);
					LimitEditText.this.setSelection(currentText.length());
				}
			}
			// The caller's watcher gets the cut text but the original start, before and count
			// values.
			if (userWatcher != null) {
				userWatcher.onTextChanged(s, start, before, count);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (userWatcher != null) {
				userWatcher.afterTextChanged(s);
			}
		}

	}

}
