/*
 * Shows a user's orders in a list with two row layouts: orders whose getOrderType is 1 use the
 * member layout, and every other order uses the second layout. Each bind checks getOrderType2, and
 * for paid, unpaid or cancelled orders it enables the row's button, makes this adapter the click
 * handler and stores the position in the button's tag. onClick reads that tag back. Paid and
 * cancelled orders open OpenMemberActivity when the network is up. Unpaid orders are resent to
 * /user/addOrder and, on success, handed to the Alipay or WeChat pay helper that matches the
 * order's payment method name.
 */
package com.peldavex.mobile.cibn.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.OpenMemberActivity;
import com.peldavex.mobile.cibn.beans.MemberAddOrderParameter;
import com.peldavex.mobile.cibn.beans.MemberAddOrderResponse;
import com.peldavex.mobile.cibn.beans.OrderInfo;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.pay.alipay.PayHelpers;
import com.peldavex.mobile.cibn.pay.wxpay.WxPayHelper;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import java.util.List;

public class OrderListDetailsAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * ListView needs view types in the range 0 to getViewTypeCount() minus 1, which 0 and 1
     * satisfy.
     */
    private static final int TYPE_VIP = 0x00 ;// 0
    private static final   int TYPE_OTHER = 0x01; // 1

    private List<OrderInfo> orders;
    private List unusedList;
    private int unusedType;
    // 上下文;
    Activity activity;

    public OrderListDetailsAdapter(Activity activity, List<OrderInfo> orders) {
        this.activity = activity;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItemViewType, getItem and getView index the list directly
        // and are reached only when the count is above zero.
        return orders==null?0:orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only orderType 1 maps to the member layout; 2 and every other value share the second
        // layout and are told apart again in getView.
        return orders.get(position).getOrderType() == 1 ? TYPE_VIP : TYPE_OTHER;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderVip vipHolder = null;
        ViewHolderOther otherHolder = null;
        int type = getItemViewType(position);
        if(convertView ==null){
            if (type == TYPE_VIP){
                // Inflated with the application context and a null parent, so the row root's
                // layout_ attributes get no parent to apply them, and the ListView supplies
                // default layout params.
                convertView = LayoutInflater.from(Eyes3DApplication.getAppContext()).inflate(R.layout.ho, null);
                vipHolder = new ViewHolderVip();
                vipHolder.orderNo =(TextView) convertView.findViewById(R.id.uF);
                vipHolder.statusText =(TextView) convertView.findViewById(R.id.KP);
                vipHolder.subject =(TextView) convertView.findViewById(R.id.LC);
                vipHolder.orderTime =(TextView) convertView.findViewById(R.id.KF);
                vipHolder.paymentTime =(TextView) convertView.findViewById(R.id.Ld);
                vipHolder.amount =(TextView) convertView.findViewById(R.id.Lz);
                vipHolder.paymentMethod =(TextView) convertView.findViewById(R.id.Lf);
                vipHolder.stateLabel =(TextView) convertView.findViewById(R.id.KG);
                vipHolder.payButton =(Button) convertView.findViewById(R.id.cD);
                convertView.setTag(vipHolder);
            } else {
                convertView = LayoutInflater.from(Eyes3DApplication.getAppContext()).inflate(R.layout.hM, null);
                otherHolder = new ViewHolderOther();
                // Both layouts use the id uF for the order number and cD for the button; the
                // second layout maps LC to sizes, while the member layout maps LC to subject.
                otherHolder.orderNo =(TextView) convertView.findViewById(R.id.uF);
                otherHolder.name =(TextView) convertView.findViewById(R.id.Kc);
                otherHolder.phone =(TextView) convertView.findViewById(R.id.Li);
                otherHolder.address =(TextView) convertView.findViewById(R.id.GY);
                otherHolder.sizes =(TextView) convertView.findViewById(R.id.LC);
                otherHolder.subject =(TextView) convertView.findViewById(R.id.Mw);
                otherHolder.amount =(TextView) convertView.findViewById(R.id.JW);
                otherHolder.num =(TextView) convertView.findViewById(R.id.Kv);
                otherHolder.orderTime =(TextView) convertView.findViewById(R.id.MY);
                otherHolder.statusText =(TextView) convertView.findViewById(R.id.KH);
                otherHolder.actionButton =(Button) convertView.findViewById(R.id.cD);
                otherHolder.secondButton = (Button)convertView.findViewById(R.id.cN);
                convertView.setTag(otherHolder);
            }
        } else {
            // A recycled view comes from the same type's pool, so the tag holds the holder class
            // matching type.
            if (type == TYPE_VIP){
                vipHolder =(ViewHolderVip) convertView.getTag();
            } else {
                otherHolder =(ViewHolderOther) convertView.getTag();
            }
        }
        OrderInfo order = orders.get(position);
        boolean visible;
        OrderInfo.OrderType orderTypeNew = order.getOrderType2();

        // Only these three states get an enabled button with a click action, and onClick's switch
        // handles exactly these three.
        if (orderTypeNew == OrderInfo.OrderType.PAID_ORDER
                || orderTypeNew == OrderInfo.OrderType.UNPAID_ORDER
                || orderTypeNew == OrderInfo.OrderType.CANCLED_ORDER) {
            visible = true;
        } else {
            visible = false;
        }
        if (type == TYPE_VIP){
            vipHolder.orderNo.setText(order.getOrderNO());
            vipHolder.statusText.setText(order.getOrderStateForString());
            vipHolder.subject.setText(order.getSubject());
            vipHolder.orderTime.setText(order.getOrderTime());
            vipHolder.paymentTime.setText(order.getPaymentTime());
            vipHolder.amount.setText(""+order.getOrderAmout());
            vipHolder.paymentMethod.setText(order.getPaymentMethodName());
            vipHolder.payButton.setText(order.getOrderStateTextForButton());
            // The position goes into the tag because the one shared listener, this adapter, needs
            // it to find the order; a disabled button keeps any listener from an earlier bind but
            // receives no clicks.
            if (visible) {
                vipHolder.payButton.setEnabled(true);
                vipHolder.payButton.setOnClickListener(this);
                vipHolder.payButton.setTag(position);
            } else {
                vipHolder.payButton.setEnabled(false);
            }

        } else {
            // Type 2 rows show the order fields and a status line with both buttons hidden.
            if (order.getOrderType() == 2) {
                otherHolder.secondButton.setVisibility(View.GONE);
                otherHolder.actionButton.setVisibility(View.GONE);
                otherHolder.orderNo.setText(order.getOrderNO());
                otherHolder.name.setText(order.getName());
                otherHolder.phone.setText(order.getPhone());
                otherHolder.address.setText(order.getAddress());
                otherHolder.sizes.setText(order.getSizes());
                otherHolder.subject.setText(order.getSubject());
                otherHolder.amount.setText(""+order.getOrderAmount());
                otherHolder.num.setText(""+order.getNum());
                otherHolder.orderTime.setText(order.getOrderTime());

                otherHolder.actionButton.setText(order.getOrderStateTextForButton());
                //显示状态
                String statusStr = getStatusText(order);
                otherHolder.statusText.setVisibility(View.VISIBLE);
                otherHolder.statusText.setText(statusStr);
                if (visible) {
                    otherHolder.actionButton.setEnabled(true);
                    otherHolder.actionButton.setOnClickListener(this);
                    otherHolder.actionButton.setTag(position);
                } else {
                    otherHolder.actionButton.setEnabled(false);
                }
            } else {
                // Other types fill the same views from different getters and show the second
                // button labelled with getState. They hide the status line and the action button,
                // and no click handler is set for the second button.
                otherHolder.statusText.setVisibility(View.GONE);
                otherHolder.secondButton.setVisibility(View.VISIBLE);
                otherHolder.actionButton.setVisibility(View.GONE);

                otherHolder.orderNo.setText(order.getGiveNo());//编号
                otherHolder.name.setText(order.getName());    //姓名
                otherHolder.phone.setText(order.getPhoneNums());   //电话号码
                otherHolder.address.setText(order.getAddress());     //地址
                otherHolder.sizes.setText(order.getActivityName());    //活动名称
                otherHolder.subject.setText(order.getSizes());
                otherHolder.amount.setText(""+order.getGivePrice());   //价格
                otherHolder.num.setText(""+order.getGiveNums());     //个数
                otherHolder.orderTime.setText(order.getCreatedAt());    //创建时间
                otherHolder.secondButton.setText(order.getState());
            }

        }
        return convertView;
    }

    private String getStatusText(OrderInfo order) {
        String statusStr = "";
        // Status 0 and 2 both give the payment-failed text, 1 gives the paid text, and any other
        // status leaves the line empty.
        if (order.getStatus() == 0 || order.getStatus() == 2) {
            statusStr = "支付失败，请重新下单";
        } else if (order.getStatus() == 1) {
            statusStr = "已支付";
        }
        return statusStr;
    }

    /**
     * Holder for member rows, kept in the row's tag.
     */
    protected class ViewHolderVip {
        TextView orderNo;
        TextView statusText;
        TextView subject;
        TextView orderTime;
        TextView paymentTime;
        TextView amount;
        TextView paymentMethod;
        TextView stateLabel;

        Button payButton;

    }

    protected class ViewHolderOther {
        TextView orderNo;
        TextView name;
        TextView phone;
        TextView address;
        TextView sizes;
        TextView subject;
        TextView amount;
        TextView num;
        TextView orderTime;
        TextView statusText;
        Button actionButton;
        Button secondButton;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Eyes3DApplication.getAppContext(), OpenMemberActivity.class);
        // The tag was set to the row position in the same bind that attached this listener, so the
        // Integer cast holds for every button routed here.
        int position =(Integer) view.getTag();
        OrderInfo order = orders.get(position);
        OrderInfo.OrderType orderType = order.getOrderType2();
        // Other states have no case and do nothing.
        switch (orderType) {
            case PAID_ORDER://已完成订单 去开通
                // Without a connection a short toast appears and no screen opens.
                if (!NetworkStatusHandler.isNetworkConnected(Eyes3DApplication.getAppContext())) {
                    Toast.makeText(Eyes3DApplication.getAppContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    activity.startActivity(intent);
                }
                break;
            case UNPAID_ORDER://未完成订单去支付
                // The retry reuses the existing order's id as the goods price id, along with its
                // order number and payment method name.
                MemberAddOrderParameter parmeter = new MemberAddOrderParameter();
                parmeter.setGoodsPriceId(order.getId());
                parmeter.setOrderNo(order.getOrderNO());
                parmeter.setPaymentMethodName(order.getPaymentMethodName());
                submitOrder(parmeter);
                break;
            case CANCLED_ORDER:
                if (!NetworkStatusHandler.isNetworkConnected(Eyes3DApplication.getAppContext())) {
                    Toast.makeText(Eyes3DApplication.getAppContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    activity.startActivity(intent);
                }

                break;
        }
    }

    /**
     * 提交购买信息
     *
     * @param parameter
     */
    private void submitOrder(MemberAddOrderParameter parameter) {
        parameter.getGoodsPriceId();
        parameter.getOrderNo();
        final String paymentMethodName = parameter.getPaymentMethodName();
        final String apiPath = "/user/addOrder";

        RequestInfoBase<MemberAddOrderParameter> reqInfo = new RequestInfoBase<MemberAddOrderParameter>();
        // Each request takes a fresh sequence number, the terminal number and the app version
        // name. The session, user and terminal ids come from slots 0, 1 and 2 of the stored id
        // array, which must hold at least three entries.
        reqInfo.setSeqId(SharePrefUtils.nextSeqId());
        reqInfo.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        reqInfo.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
        String[] appInfo = SharePrefUtils.getRequestIds();
        reqInfo.setSessionId(appInfo[0]);
        reqInfo.setUserId(appInfo[1]);
        reqInfo.setTermId(appInfo[2]);
        reqInfo.setData(parameter);
        // Serialized with MemberAddOrderParameter as the data class, so the parameter's fields go
        // into the JSON body posted below.
        String reqData = reqInfo.toJson(MemberAddOrderParameter.class);

        APIHttpUtils.getInstance().postJsonDefault(apiPath, reqData, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException error, String msg) {
                // A failed request or null result shows msg. An empty result means nothing happens.
                if (result == null || error != null) {
                    Toast.makeText(Eyes3DApplication.getAppContext(), msg != null ? msg : "下单失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!result.equals("")) {

                    ResponseInfoBase<MemberAddOrderResponse> res = new ResponseInfoBase<MemberAddOrderResponse>();
                    ResponseInfoBase<MemberAddOrderResponse> info = res.fromJson(result, MemberAddOrderResponse.class);

                    // Payment starts only when the parsed response has data and status 1; anything
                    // else, including a parse that returns null, shows the order-failed toast.
                    if (info != null && info.getData() != null && info.getStatus() == 1) {

                        // The pay route is chosen by substring match on the stored payment method
                        // name. The Alipay label is checked first, so a name holding both labels
                        // pays through Alipay, and a name holding neither does nothing.
                        if (paymentMethodName.contains("支付宝")) {
                            Log.e("TAG", "支付宝");
                            PayHelpers.getInstance(activity).pay(info.getData());
                        } else if (paymentMethodName.contains("微信")) {
                            Log.e("TAG", "微信");
                            WxPayHelper.getInstance(activity).pay(info.getData());
                        }

                    } else {
                        Toast.makeText(Eyes3DApplication.getAppContext(), "下单失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

}
