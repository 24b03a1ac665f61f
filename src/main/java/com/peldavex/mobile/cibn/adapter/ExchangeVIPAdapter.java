/*
 * Lists VIP exchange tickets and submits an exchange when an active ticket's button is tapped,
 * serving both as the list adapter and as the view side of an exchange presenter. The constructor
 * wires a new ExchangePresenter to this adapter, each Holder's click handler calls that presenter,
 * and results arrive through showExchangeResult or incrementLoadCount. A ticket whose status is
 * "2" is drawn in the red style and can be exchanged, while any other status is drawn grey and its
 * button does nothing. After a successful exchange the matching ticket's status becomes "1" and
 * the list is redrawn, so that ticket turns grey.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.ExchangeRequest;
import com.peldavex.mobile.cibn.beans.ExchangeResponse;
import com.peldavex.mobile.cibn.beans.ExchangeTicketResponse;
import com.peldavex.mobile.cibn.contract.ExchangeContract;
import com.peldavex.mobile.cibn.presenter.ExchangePresenter;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.VipTicketItemDashLine;

import java.util.ArrayList;
import java.util.List;

public class ExchangeVIPAdapter extends LazyBaseAdapter implements ExchangeContract.View {

    /**
     * Receives every exchange submission from the row buttons; set by the constructor and
     * replaceable through setPresenter.
     */
    ExchangeContract.Presenter presenter;

    public ExchangeVIPAdapter(Context context) {
        super(context);

        // Passing this lets the presenter call back into showExchangeResult and
        // incrementLoadCount.
        setPresenter(new ExchangePresenter(this));

    }

    public void setPresenter(ExchangeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public BaseHolder createHolder() {
        return new Holder(context);
    }

    @Override
    public void incrementLoadCount() {
        // Only shows a short toast saying the exchange failed and asking the user to check the
        // network or exit and retry; no ticket status changes.
        ToastUtils.showShortToastInThread("兑换失败，请检查网络连接或退出重试");
    }

    @Override
    public void showExchangeResult(ExchangeResponse response) {
        // The exchange id is compared with list indices, so an id of 2 marks the third ticket, and
        // an id outside 0 to size-1 changes nothing.
        int exchangeId = response.getExchangeId();

        List<ExchangeTicketResponse.TicketMessage> tempList = getItems();

        List<ExchangeTicketResponse.TicketMessage> showList = new ArrayList<>();
        for (int i = 0; i < tempList.size(); i++) {
            if (exchangeId == i) {

                ExchangeTicketResponse.TicketMessage itemBean = tempList.get(i);
                // "1" is not "2", so on the redraw this ticket takes the grey style and its button
                // stops submitting.
                String status = "1";
                itemBean.setExchangeStatus(status);

            }

            ExchangeTicketResponse.TicketMessage itemBean = tempList.get(i);

            showList.add(itemBean);

        }

        // Rebinds the visible rows so the changed status shows up.
        notifyDataSetChanged();


    }

    class Holder extends BaseHolder<ExchangeTicketResponse.TicketMessage> {

        ImageView logoImage;
        TextView goodsNameText;
        TextView goodsDetailsText;
        TextView titleText;
        TextView endDateText;
        ImageView stampImage;
        LinearLayout leftLayout;
        LinearLayout rightLayout;
        VipTicketItemDashLine dashLine;
        LinearLayout exchangeButton;


        public Holder(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fg;
        }

        @Override
        protected void initViews(View view) {

            logoImage = (ImageView) view.findViewById(R.id.mg);
            goodsNameText = (TextView) view.findViewById(R.id.Jd);
            goodsDetailsText = (TextView) view.findViewById(R.id.Jb);
            titleText = (TextView) view.findViewById(R.id.Je);
            endDateText = (TextView) view.findViewById(R.id.Jc);
            stampImage = (ImageView) view.findViewById(R.id.lR);
            leftLayout = (LinearLayout) view.findViewById(R.id.rQ);
            rightLayout = (LinearLayout) view.findViewById(R.id.rR);
            dashLine = (VipTicketItemDashLine) view.findViewById(R.id.eu);
            exchangeButton = (LinearLayout) view.findViewById(R.id.qr);

        }

        @Override
        protected void bindData(final ExchangeTicketResponse.TicketMessage t, final int position) {
            goodsNameText.setText(t.getGoodsName());
            goodsDetailsText.setText(t.getGoodsDetails());
            endDateText.setText(t.getEndDate());

            // The status must be non-null, since equals is called on it directly.
            if (t.getExchangeStatus().equals("2")) {
                goodsNameText.setTextColor(Color.parseColor("#FB6359"));

                leftLayout.setBackgroundResource(R.drawable.pU);
                rightLayout.setBackgroundResource(R.drawable.pW);

                logoImage.setImageResource(R.drawable.jX);
                stampImage.setImageResource(R.drawable.iL);

                dashLine.setLineColor("#FF5426");

            } else {
                goodsNameText.setTextColor(Color.parseColor("#D2D2D2"));

                leftLayout.setBackgroundResource(R.drawable.pV);
                rightLayout.setBackgroundResource(R.drawable.pX);

                logoImage.setImageResource(R.drawable.jZ);
                stampImage.setImageResource(R.drawable.iM);

                dashLine.setLineColor("#DFDFDF");

            }

            exchangeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (t.getExchangeStatus().equals("2")) {
                        // The first row sends a null request, while every other row sends a
                        // request carrying its position, the same index that showExchangeResult
                        // compares with the exchange id.
                        if (position == 0) {

                            presenter.submitExchange(null);

                        } else {

                            presenter.submitExchange(new ExchangeRequest(position));

                        }

                    }

                }
            });

        }

    }


}
