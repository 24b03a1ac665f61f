/*
 * Base for dialogs that build their view from a layout id. Most constructors store the context and
 * any extra data (a Bundle, a string or a map), inflate the layout, pass the root view to initView
 * for a subclass to wire up, and then set it as the content view. The variants differ in window
 * setup. Several request no title bar. The two that take an extra int keep FLAG_DIM_BEHIND with a
 * dim amount of zero, and the themed one also blocks cancelling. initView runs inside the
 * constructor, so field initializers in a subclass have not run yet when it is called. The
 * one-argument constructor inflates nothing and leaves context null.
 */
package com.peldavex.mobile.cibn.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;

public class BaseDialog extends Dialog implements View.OnClickListener {

	public HashMap params;
	protected int themeId;
	protected Context context;
	protected Bundle arguments;
	public String text;
	String title;
	int layoutId;
	/**
	 * Fakes bold through the TextView's paint, so the view passed in must contain a TextView with
	 * this id.
	 */
	public void setTextBold(View v, int textId) {
		TextView view = (TextView) v.findViewById(textId);
		Paint paint = view.getPaint();
		paint.setFakeBoldText(true);
	}

	private String className = BaseDialog.class.getName();

	public BaseDialog(Context context) {
		super(context);
	}

	public BaseDialog(Context context, int layoutId) {
		super(context);
		// Has to be set before inflateLayout, which reads this field rather than the constructor
		// argument.
		this.context = context;
		this.layoutId = layoutId;
		View v = inflateLayout(layoutId);
		initView(v);
		setContentView(v);
	}

	public BaseDialog(Context context, int layoutId, int resource) {
		super(context);
		this.context = context;
		this.layoutId = layoutId;
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		View v = inflateLayout(layoutId);
		initView(v);
		setContentView(v);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// A dim amount of zero with the dim flag set leaves whatever is behind the dialog at full
		// brightness.
		params.dimAmount = 0.0f;
		getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	public BaseDialog(Context context, int layoutId, int resource, int themeId) {
		super(context, themeId);
		this.context = context;
		this.layoutId = layoutId;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		View v = inflateLayout(layoutId);
		initView(v);
		setContentView(v);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.dimAmount = 0.0f;
		getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Neither the back key nor a touch outside closes this variant, so it can only be
		// dismissed from code.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	public BaseDialog(Context context, int layoutId, Bundle arguments) {
		super(context);
		this.context = context;
		this.arguments = arguments;
		this.layoutId = layoutId;
		View v = inflateLayout(layoutId);
		initView(v);
		setContentView(v);
	}

	public BaseDialog(Context context, int layoutId, Bundle arguments, int notitle) {
		super(context);
		this.context = context;
		this.arguments = arguments;
		this.layoutId = layoutId;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = inflateLayout(layoutId);
		initView(v);
		setContentView(v);
		// This variant explicitly lets a touch outside the window cancel the dialog.
		setCanceledOnTouchOutside(true);
	}

	public BaseDialog(Context context, int layoutId, String text) {
		super(context);
		this.context = context;
		this.text = text;
		this.layoutId = layoutId;

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		View v = inflateLayout(layoutId);
		initView(v);
		setContentView(v);

	}

	public BaseDialog(Context context, int layoutId, HashMap params) {
		super(context);
		this.context = context;
		this.params = params;
		this.layoutId = layoutId;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = inflateLayout(layoutId);
		initView(v);
		setContentView(v);
	}

	public View inflateLayout(int layoutId) {
		// Inflated with no parent, so layout_ attributes on the layout's root are not resolved
		// against any container.
		return LayoutInflater.from(context).inflate(layoutId, null, false);
	}

	/**
	 * Empty hook called from each inflating constructor, after inflation and before
	 * setContentView.
	 */
	public void initView(View v) {

	}

	/**
	 * Does nothing unless a subclass overrides it.
	 */
	@Override
	public void onClick(View v) {

	}
}
