/*
 * Builds an order-confirmation dialog from a fixed layout. The Builder collects the order text
 * fields, a quantity and two button labels with their listeners. create() then inflates the
 * layout, fills each view and wires the buttons. Setters return the Builder so calls chain, and
 * every value must be set before create(), which reads them once. The description has each literal
 * backslash-n sequence replaced by a space, so it must not be null; the price is shown after a
 * yuan sign and the quantity as decimal text.
 */
package com.peldavex.mobile.cibn.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;

public class ConfirmOrderDialog extends Dialog {

	public ConfirmOrderDialog(Context context, int theme) {
		super(context, theme);
	}

	public ConfirmOrderDialog(Context context) {
		super(context);
	}

	/**
	 * Nothing is validated here; create() uses whatever was set, with unset strings left null and
	 * quantity 0.
	 */
	public static class Builder {
		private Context context;
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;
		private String titleText, subtitleText, leftInfo, rightInfo,
				descriptionText, priceText;
		private int quantity;
		private String remarkText;
		private View customView;
		private String positiveButtonText;
		private String negativeButtonText;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setDetails(String titleText, String subtitleText,
				String leftInfo, String rightInfo, String descriptionText,
				String priceText, int quantity, String remarkText) {
			this.titleText = titleText;
			this.subtitleText = subtitleText;
			this.leftInfo = leftInfo;
			this.rightInfo = rightInfo;
			this.descriptionText = descriptionText;
			this.priceText = priceText;
			this.quantity = quantity;
			this.remarkText = remarkText;
			return this;
		}

		public Builder setCustomView(View v) {
			customView = v;
			return this;
		}

		public Builder setPositiveButton(int textId,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(textId);
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(String text,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(textId);
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeListener = listener;
			return this;
		}

		public ConfirmOrderDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ConfirmOrderDialog dialog = new ConfirmOrderDialog(context,
					R.style.hy);

			// Touches outside the dialog do not cancel it; this call does not affect the back key.
			dialog.setCanceledOnTouchOutside(false);

			View layout = inflater.inflate(R.layout.de, null);
			dialog.addContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			// set the confirm button
			((Button) layout.findViewById(R.id.cE)).setText(positiveButtonText);
			// A click listener is attached only when one was given; the label is set either way.
			// Nothing here dismisses the dialog after a click, so closing it is left to the
			// listener, which receives the dialog and BUTTON_POSITIVE, or BUTTON_NEGATIVE for the
			// cancel button.
			if (positiveListener != null) {
				((Button) layout.findViewById(R.id.cE))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								positiveListener.onClick(dialog,
										DialogInterface.BUTTON_POSITIVE);
							}
						});
			}
			// set the cancel button
			((Button) layout.findViewById(R.id.cy)).setText(negativeButtonText);
			if (negativeListener != null) {
				((Button) layout.findViewById(R.id.cy))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								negativeListener.onClick(dialog,
										DialogInterface.BUTTON_NEGATIVE);
							}
						});
			}
			// set details
			((TextView) layout.findViewById(R.id.KG)).setText(titleText);
			((TextView) layout.findViewById(R.id.KK)).setText(subtitleText);
			((TextView) layout.findViewById(R.id.KD)).setText(leftInfo);
			((TextView) layout.findViewById(R.id.KL)).setText(rightInfo);
			((TextView) layout.findViewById(R.id.KO)).setText(descriptionText
					.replace("\\n", " "));
			((TextView) layout.findViewById(R.id.KN)).setText("￥" + priceText);
			((TextView) layout.findViewById(R.id.KM)).setText("" + quantity);
			((TextView) layout.findViewById(R.id.KJ)).setText(remarkText);
			// set the content view
			dialog.setContentView(layout);
			// Setting the window layout after the content makes the dialog window fill the screen
			// width and height rather than wrap its content.
			dialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			return dialog;
		}
	}
}
