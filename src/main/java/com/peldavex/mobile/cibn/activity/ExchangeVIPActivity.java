/*
 * Shows the user's VIP exchange tickets or an empty-state prompt. The activity passes itself to an
 * ExchangeTicketPresenter as the contract view and asks it for tickets on every resume. The
 * presenter answers through the view callbacks below, and each callback switches between the
 * ticket list container and the no-ticket container. The view fields are assigned by
 * ExchangeVIPActivity_ViewBinding, which also sends clicks on the binding image to
 * startBindMobile.
 */
package com.peldavex.mobile.cibn.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.adapter.ExchangeVIPAdapter;
import com.peldavex.mobile.cibn.beans.ExchangeTicketResponse;
import com.peldavex.mobile.cibn.contract.ExchangeTicketContract;
import com.peldavex.mobile.cibn.presenter.ExchangeTicketPresenter;
import com.peldavex.mobile.cibn.util.BindingMobileUtils;

public class ExchangeVIPActivity extends ButterKnifeActivity implements ExchangeTicketContract.View {
    @BindView(R.id.tv_no_ticket_tips)
    TextView tv_no_ticket_tips;
    @BindView(R.id.tv_binding_mobile)
    ImageView tv_binding_mobile;
    @BindView(R.id.lv_ticket)
    ListView lv_ticket;
    @BindView(R.id.no_ticket_container)
    RelativeLayout no_ticket_container;
    @BindView(R.id.ll_ticket_tips_container)
    LinearLayout ll_ticket_tips_container;

    /**
     * Created in onCreate, which runs before onResume, so loadTickets always has a presenter to
     * call.
     */
    ExchangeTicketContract.Presenter presenter;
    /**
     * Stays null until the first ticket result arrives.
     */
    ExchangeVIPAdapter adapter;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_exchange_vip;
    }

    @Override
    public String topBarTitleContent() {
        return "兑换VIP会员";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ExchangeTicketPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on each resume rather than once in onCreate refreshes the list after the user
        // comes back, for instance from the mobile binding page that startBindMobile opens.
        presenter.loadTickets();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.exchangeTicket();
    }


    @Override
    public void showExchangeTicketResult(ExchangeTicketResponse result) {
        // Hiding the empty-state container here undoes what showError, showTicketLoading or
        // onTicketExchanged may have shown earlier.
        no_ticket_container.setVisibility(android.view.View.GONE);
        ll_ticket_tips_container.setVisibility(android.view.View.VISIBLE);

        // The adapter is built and attached on the first result only; later results go into the
        // same adapter, so the ListView keeps a single adapter instance.
        if (adapter == null) {
            adapter = new ExchangeVIPAdapter(this);
            adapter.setLoadEnabled(false);
            lv_ticket.setAdapter(adapter);
        }
        adapter.setItems(result.getList(), true);
    }


    /*
     * 显示没有兑换券
     * */
    @Override
    public void showError(String msg) {
        ll_ticket_tips_container.setVisibility(android.view.View.GONE);
        no_ticket_container.setVisibility(android.view.View.VISIBLE);
        tv_no_ticket_tips.setText("您暂时还没有兑换券哦！");
        tv_binding_mobile.setVisibility(android.view.View.GONE);
    }

    /*
     * 显示没有兑换券
     * */
    @Override
    public void showTicketLoading() {
        ll_ticket_tips_container.setVisibility(android.view.View.GONE);
        no_ticket_container.setVisibility(android.view.View.VISIBLE);
        tv_no_ticket_tips.setText("您暂时还没有兑换券哦！");
        tv_binding_mobile.setVisibility(android.view.View.GONE);
    }


    /*
    * 显示需要绑定手机后兑换券
    * */

    @Override
    public void onTicketExchanged() {
        ll_ticket_tips_container.setVisibility(android.view.View.GONE);
        no_ticket_container.setVisibility(android.view.View.VISIBLE);
        tv_no_ticket_tips.setText("绑定手机才可以显示您的兑换券哦！");
        tv_binding_mobile.setVisibility(android.view.View.VISIBLE);

    }

    @OnClick(R.id.tv_binding_mobile)
    public void startBindMobile() {
        BindingMobileUtils.openBindingPage(this);
    }
}
