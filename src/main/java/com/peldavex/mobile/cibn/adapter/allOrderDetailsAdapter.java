/*
 * Shows a list of OrderInfo records through a BaseAdapter, one row of nine text fields per order.
 * getView inflates the row layout only when no convertView is supplied and caches its views in a
 * ViewHolder stored as the view's tag. Reused rows therefore only rebind their text.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.response.OrderInfo;

import java.util.List;

public class allOrderDetailsAdapter extends BaseAdapter{
	/**
	 * This field is reassigned on every getView call, so it refers only to the row currently being
	 * bound.
	 */
	private ViewHolder holder;
	private Context context;
	/**
	 * The caller supplies this raw list, and it must be non-null. getView casts every element to
	 * OrderInfo, so an element of any other type fails there.
	 */
	private List orders;

	public allOrderDetailsAdapter(Context context, List orders) {
		this.context = context;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.hN, null);

			holder.orderStateText = (TextView) convertView.findViewById(R.id.KP);
			holder.productNameText = (TextView) convertView.findViewById(R.id.LC);
			holder.orderedDateText = (TextView) convertView.findViewById(R.id.KF);
			holder.paymentTimeText = (TextView) convertView.findViewById(R.id.Ld);
			holder.productPriceText = (TextView) convertView.findViewById(R.id.Lz);
			holder.paymentToolsText = (TextView) convertView.findViewById(R.id.Lf);
			holder.endDateText = (TextView) convertView.findViewById(R.id.MD);
			holder.endTimeText = (TextView) convertView.findViewById(R.id.Iy);
			holder.paymentActButton = (Button) convertView.findViewById(R.id.cD);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderInfo orderInfo = (OrderInfo) getItem(position);

		// Logs the order state at error level on every bind.
		Log.e("TAG",orderInfo.getOrderState());

		// 填充控件
		holder.orderStateText.setText(orderInfo.getOrderState());
		holder.productNameText.setText(orderInfo.getProductName());
		holder.orderedDateText.setText(orderInfo.getOrderedDate());
		holder.paymentTimeText.setText(orderInfo.getPaymentTime());
		holder.productPriceText.setText(orderInfo.getProductPrice());
		holder.paymentToolsText.setText(orderInfo.getPaymentTools());
		holder.endDateText.setText(orderInfo.getEndDate());
		holder.endTimeText.setText(orderInfo.getEndTime());
		holder.paymentActButton.setText(orderInfo.getPaymentAct());
		return convertView;
	}

	class ViewHolder {
		TextView orderStateText;//订单状态与时间
		TextView productNameText;//商品名称
		TextView orderedDateText;//下单日期与时间

		TextView paymentTimeText;//购买日期与时间
		TextView productPriceText;//商品价格
		TextView paymentToolsText;//支付工具

		TextView endDateText;//到期日期
		TextView endTimeText;//到期时间
		Button paymentActButton;//付款

	}

}
