/*
 * Adapter listing payment methods, each with a name and a remote icon, with at most one
 * highlighted row. selectedPosition is the only selection state: setSelectedPosition stores it and
 * calls notifyDataSetChanged, and getView compares each position with it to choose text and
 * background colors. setItems swaps the whole list and redraws the same way. The list view passed
 * in supplies the context for background colors.
 */
package com.peldavex.mobile.cibn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.PaymentMethodInfo;
import com.peldavex.mobile.cibn.util.ContantsUtils;

import java.util.List;

public class PaymentMethodListAdapter extends BaseAdapter {
	private AbsListView listView;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	private List<PaymentMethodInfo> items;

	public PaymentMethodListAdapter(AbsListView listView,
			List<PaymentMethodInfo> items) {
		this.listView = listView;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(Eyes3DApplication.getAppContext())
					.inflate(R.layout.fD, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView
					.findViewById(R.id.kG);
			holder.iconImage = (ImageView) convertView
					.findViewById(R.id.kF);
			// The holder rides on the row's tag so a recycled row skips the findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PaymentMethodInfo info = items.get(position);
		holder.nameText.setText(info.getName());
		// Both branches set text color and background, so a recycled row never keeps the highlight
		// of the position it showed before.
		if (position == selectedPosition) {
			holder.nameText.setTextColor(Eyes3DApplication
					.getAppContext().getResources().getColor(R.color.cd));
			convertView.setBackgroundColor(listView.getContext().getResources().getColor(R.color.bW));
		} else {
			holder.nameText.setTextColor(Eyes3DApplication
					.getAppContext().getResources().getColor(R.color.cU));
			convertView.setBackgroundColor(listView.getContext().getResources().getColor(android.R.color.transparent));
		}
		// The icon is loaded by URL through the shared ImageLoader with the common reset options,
		// and a recycled view is given the new URL on each bind.
		ImageLoader.getInstance().displayImage(info.getImages(),
				holder.iconImage, ContantsUtils.resetImageOptions, null);
		return convertView;
	}

	class ViewHolder {
		ImageView iconImage;
		TextView nameText;
		CheckBox checkBox;
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	public List<PaymentMethodInfo> getItems() {
		return items;
	}

	public void setItems(List<PaymentMethodInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

}
