/*
 * Runs the VIP purchase screen. It fills a header from the stored user profile and posts two JSON
 * requests, one for payment methods and one for goods prices. The user picks a price row, then a
 * payment method. Picking a method runs the login and selection checks and opens a confirm dialog;
 * its pay button builds an order parameter for the presenter, and onOrderCreated then starts the
 * payment helper that matches the chosen method. The selected* fields hold the selection and are
 * shared by the goods click listener, the goods response handler and the order builder, while a
 * broadcast receiver and a Handler redraw the header after login.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalredor.route.Route;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.adapter.GoodsListAdapter;
import com.peldavex.mobile.cibn.adapter.PaymentMethodListAdapter;
import com.peldavex.mobile.cibn.beans.GoodsInfo;
import com.peldavex.mobile.cibn.beans.GoodsListData;
import com.peldavex.mobile.cibn.beans.GoodsPriceInfo;
import com.peldavex.mobile.cibn.beans.MemberAddOrderParameter;
import com.peldavex.mobile.cibn.beans.MemberAddOrderResponse;
import com.peldavex.mobile.cibn.beans.MemberPaymentMethodListBean;
import com.peldavex.mobile.cibn.beans.MemberTypeListBean;
import com.peldavex.mobile.cibn.beans.PaymentMethodInfo;
import com.peldavex.mobile.cibn.beans.PaymentMethodInfoList;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.custom.CustomExpandSpecListView;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.model.RecyclerItemClickListener;
import com.peldavex.mobile.cibn.pay.alipay.PayHelpers;
import com.peldavex.mobile.cibn.pay.wxpay.WxPayHelper;
import com.peldavex.mobile.cibn.presenter.OpenMemberPresenter;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SDHandler;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.IOpenMemberView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OpenMemberActivity extends ButterKnifeActivity implements IOpenMemberView {
    /**
     * Set at the end of onCreate and cleared in onDestroy only while it still points to this
     * instance, so destroying an older instance never clears a newer one.
     */
    public static OpenMemberActivity currentInstance;

    OpenMemberPresenter presenter;

    @BindView(R.id.oL)
    ImageView iv_user_center_default;
    @BindView(R.id.Nu)
    TextView tv_user_center_title;
    @BindView(R.id.Nt)
    TextView tv_user_center_tips;
    @BindView(R.id.tL)
    CustomExpandSpecListView listViewMemberType;
    @BindView(R.id.uR)
    CustomExpandSpecListView listViewPayType;

    GoodsListAdapter goodsListAdapter;
    PaymentMethodListAdapter paymentMethodListAdapter;
    UserInfo userInfo;
    AlertDialog payDialog;
    List<GoodsPriceInfo> goodsPriceList;
    List<PaymentMethodInfo> paymentMethodList;

    /**
     * Zero means no method has been chosen yet, and checkPaymentAndPay then refuses to open the
     * dialog; 1 and 2 pick both the dialog label and the payment helper used in onOrderCreated.
     */
    long selectedPaymentMethodId;
    /**
     * Together with the name and price below, filled either by a row click or from the adapter's
     * selected position when the goods list arrives.
     */
    long selectedGoodsPriceId;
    double selectedPrice;
    String selectedGoodsName;
    /**
     * Starts at -1 before any click and is passed back to the adapter on every goods reload, so a
     * choice can carry over the refresh done in each onResume.
     */
    int selectedGoodsPosition = -1;

    private FrameLayout loadingContainer;
    FrameLayout loadingOverlay;
    LoadingView loadingView;
    private LoginInBroadcastReceiver loginInReceiver;
    private String tag = getClass().getSimpleName();

    /**
     * Copies id, name and price of the clicked row into the selection fields that showPayDialog
     * and submitOrder read later.
     */
    RecyclerItemClickListener goodsItemClickListener = new RecyclerItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            goodsListAdapter.setSelectedPosition(position);
            selectedGoodsPriceId = goodsPriceList.get(position).getId();
            selectedGoodsName = goodsPriceList.get(position).getName();
            // parseDouble throws if the actual price text is not numeric; a price of "19.9"
            // becomes 19.9.
            selectedPrice = Double.parseDouble(goodsPriceList.get(position).getActualPrice());
            selectedGoodsPosition = position;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUserInfo();
        initViews();
        // Both list fields are still null here; they are replaced through setGoods and setItems
        // once the network responses arrive.
        goodsListAdapter = new GoodsListAdapter(listViewMemberType, goodsPriceList);
        listViewMemberType.setAdapter(goodsListAdapter);
        paymentMethodListAdapter = new PaymentMethodListAdapter(listViewPayType, paymentMethodList);
        listViewPayType.setAdapter(paymentMethodListAdapter);
        goodsListAdapter.setItemClickListener(goodsItemClickListener);
        listViewPayType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                paymentMethodListAdapter.setSelectedPosition(position);
                PaymentMethodInfo selectedPaymentMethod = paymentMethodList.get(position);
                selectedPaymentMethodId = selectedPaymentMethod.getId();
                // With no goods loaded there is no row to check, so choosing a method only records
                // its id.
                if (goodsPriceList == null || goodsPriceList.isEmpty()) {
                    return;
                }
                // Rows with isGive equal to 1 need the three adapter inputs (sent as name, phone
                // and address by submitOrder) to be complete before the pay flow may start;
                // otherwise a toast asks for full shipping details.
                if (goodsPriceList.get(goodsListAdapter.getSelectedPosition()).getIsGive() == 1) {
                    if (goodsListAdapter.isComplete()) {
                        checkPaymentAndPay();
                    } else {
                        ToastUtils.showShortToastInThread("请填写完整收货信息");
                    }
                } else {
                    checkPaymentAndPay();
                }
            }
        });
        currentInstance = this;
        presenter = new OpenMemberPresenter(this);
        // Payment methods are fetched once here, while the goods list is fetched in onResume,
        // which follows onCreate, so both requests run on first display.
        requestPaymentMethods();
        registerLoginReceiver();
    }

    private void initViews() {
        loadingContainer = (FrameLayout) findViewById(R.id.gp);
        loadingOverlay = (FrameLayout) findViewById(R.id.bV);
        initLoadingView(loadingContainer);
    }

    private void initLoadingView(FrameLayout parent) {
        loadingView = new LoadingView(this);
        // A retry shows the overlay and the loading state again and repeats both requests, since
        // either one may have left the view in the empty state.
        loadingView.attachTo(parent).setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                loadingOverlay.setVisibility(View.VISIBLE);
                loadingView.setState(LoadingState.STATE_LOADING);
                requestPaymentMethods();
                requestGoodsList();
            }
        }).initView();
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.hL;
    }

    @Override
    public String topBarTitleContent() {
        return "购买VIP会员";
    }


    final void checkPaymentAndPay() {
        // A non-empty stored profile string is the only login test used here and in the other
        // entry points.
        String userInfoJson = SharePrefUtils.getUserInfoJson();
        if (!userInfoJson.equals("")) {
            if (selectedPaymentMethodId == 0) {
                Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
            } else {
                showPayDialog();
            }
        } else {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a confirm dialog that shows the chosen goods and price; its pay button submits the
     * order and closes the dialog.
     */
    private void showPayDialog() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.gl, null);
        payDialog = new AlertDialog.Builder(this).create();
        payDialog.show();
        payDialog.setCanceledOnTouchOutside(false);
        // Setting the window content after show() swaps the dialog's default layout for the
        // inflated one.
        payDialog.getWindow().setContentView(layout);

        TextView textPay, textCancel, text_dialog_alert_pay_env;
        textPay = (TextView) layout.findViewById(R.id.Lg);
        textCancel = (TextView) layout.findViewById(R.id.Lc);
        text_dialog_alert_pay_env = (TextView) layout.findViewById(R.id.Lb);
        // A row named "Monthly" with price 19.9 gives "Monthly:19.9元".
        text_dialog_alert_pay_env.setText(selectedGoodsName + ":" + selectedPrice + "元");
        String payMethod = null;
        // Any id other than 1 or 2 leaves payMethod null, and neither button gets a listener.
        if (selectedPaymentMethodId == 1) {
            payMethod = "支付宝支付";
        } else if (selectedPaymentMethodId == 2) {
            payMethod = "微信支付";
        }
        if (payMethod != null) {
            textPay.setText(payMethod);
            textPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // submitOrder only hands the parameter to the presenter, so the dialog closes
                    // before the order result arrives.
                    submitOrder();
                    payDialog.dismiss();
                }
            });
            textCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payDialog.dismiss();
                }
            });
        }
    }


    /**
     * Does nothing when no profile is stored, leaving the header as the layout defines it.
     */
    private void loadUserInfo() {
        String userInfoJson = SharePrefUtils.getUserInfoJson();
        if (!userInfoJson.equals("")) {
            userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
            tv_user_center_title.setText(userInfo.nickname);
            // Only the first entry of userGoodsList is consulted; its endDate becomes the expiry
            // line, and otherwise the not-a-VIP text is shown.
            if (userInfo.userGoodsList != null && userInfo.userGoodsList.size() > 0 && !TextUtils.isEmpty(userInfo.userGoodsList.get(0).endDate)) {
                tv_user_center_tips.setText("有效期 ：" + userInfo.userGoodsList.get(0).endDate);
            } else {
                tv_user_center_tips.setText("您还不是VIP会员");
            }
            // Only an avatar id that is present and empty selects the default drawable; a null or
            // non-empty id goes to loadAvatar, which reads any file already cached for the
            // nickname.
            if (userInfo.avatarfid != null && userInfo.avatarfid.equals("")) {
                iv_user_center_default.setImageResource(R.drawable.jT);
            } else {
                loadAvatar();
            }
        }
    }

    /**
     * Builds userDir/nickname.jpg and returns it only when its canonical path stays inside the
     * canonical user directory; a nickname such as "../x" resolves outside and yields null, as
     * does an IOException. The trailing separator on the prefix stops a sibling directory like
     * "user2" from matching a base of "user".
     */
    private static File avatarFileFor(String nickname) {
        String userDir = String.valueOf(SDHandler.getUserDir());
        File file = new File(userDir + File.separator + nickname + ".jpg");
        try {
            String base = new File(userDir).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            if (file.getCanonicalPath().startsWith(prefix)) {
                return file;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * Keeps the current image when the file is missing or cannot be decoded, since decodeFile then
     * returns null.
     */
    final void loadAvatar() {
        File imgFile = avatarFileFor(userInfo.nickname);
        Bitmap bitmap = null;
        if (imgFile != null && imgFile.exists()) {
            bitmap = BitmapFactory.decodeFile(imgFile.getPath());
        }
        if (bitmap != null) {
            iv_user_center_default.setImageBitmap(bitmap);
        }
    }

    @Override
    public void showMemberTypes(List<MemberTypeListBean> memberTypeListBeans) {
    }

    @Override
    public void showPaymentMethods(List<MemberPaymentMethodListBean> paymentMethodListBeans) {
    }

    /**
     * Branches on the payment id as it stands when the presenter calls back, not when the order
     * was built.
     */
    @Override
    public void onOrderCreated(MemberAddOrderResponse data) {
        if (selectedPaymentMethodId == 1) {
            PayHelpers.getInstance(this).pay(data);
        } else if (selectedPaymentMethodId == 2) {
            // Method 2 needs a specific client app installed; without it only a toast is shown and
            // no payment starts.
            if (OpenMemberActivity.isWeixinInstalled(this)) {
                WxPayHelper.getInstance(this).pay(data);
            } else {
                ToastUtils.showToastInThread(this, "请安装微信客户端");
            }
        }
    }

    /**
     * Reads the adapter's selected position, so it assumes goodsPriceList holds that row; delivery
     * fields are added only for rows with isGive equal to 1.
     */
    final void submitOrder() {
        MemberAddOrderParameter parameter = new MemberAddOrderParameter();
        parameter.setGoodsPriceId(selectedGoodsPriceId);
        parameter.setPaymentMethodId(selectedPaymentMethodId);
        if (goodsPriceList.get(goodsListAdapter.getSelectedPosition()).getIsGive() == 1) {
            parameter.setName(goodsListAdapter.getFirstInput());
            parameter.setPhoneNums(goodsListAdapter.getSecondInput());
            parameter.setAddress(goodsListAdapter.getThirdInput());
        }
        presenter.submitOrder(parameter);
    }

    final void requestPaymentMethods() {
        // The request envelope carries a fresh sequence id, terminal number, client version and
        // the session, user and terminal ids at indexes 0 to 2 of getRequestIds, with an empty
        // payload object.
        RequestInfoBase requestInfoBase = new RequestInfoBase();
        requestInfoBase.setSeqId(SharePrefUtils.nextSeqId());
        requestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        requestInfoBase.setCliver(PackageInfoUtils.getClientVersion(Eyes3DApplication.getAppContext()));
        String[] requesters = SharePrefUtils.getRequestIds();
        requestInfoBase.setSessionId(requesters[0]);
        requestInfoBase.setUserId(requesters[1]);
        requestInfoBase.setTermId(requesters[2]);
        requestInfoBase.setData(new PaymentMethodInfoList());
        String postJson = requestInfoBase.toJson(PaymentMethodInfoList.class);
        APIHttpUtils.getInstance().postJsonDefault("user/getPaymentMethodList", postJson, new APIHttpCallback() {
            @Override
            public void onResult(String responseInfo, HttpException error, String msg) {
                // An empty body or one that parses to no data leaves the loading view in the empty
                // state; otherwise the overlay is hidden.
                if ("".equals(responseInfo)) {
                    loadingView.setState(LoadingState.STATE_EMPTY);
                } else {
                    ResponseInfoBase<PaymentMethodInfoList> responseInfoBase = new ResponseInfoBase<PaymentMethodInfoList>();
                    responseInfoBase = ResponseInfoBase.fromJson(responseInfo, PaymentMethodInfoList.class);
                    PaymentMethodInfoList data = responseInfoBase == null ? null : responseInfoBase.getData();
                    if (responseInfoBase == null || data == null) {
                        loadingView.setState(LoadingState.STATE_EMPTY);
                    } else {
                        loadingOverlay.setVisibility(View.GONE);
                        loadingView.setState(LoadingState.STATE_DISMISS);
                    }
                    // The adapter is refreshed whenever data parsed, even if its inner list is
                    // null.
                    if (data != null) {
                        paymentMethodList = data.getPaymentMethodInfoList();
                        paymentMethodListAdapter.setItems(paymentMethodList);
                    }
                }
            }
        });
    }

    /**
     * Uses the same envelope as requestPaymentMethods but with a goods payload and the goods
     * endpoint.
     */
    final void requestGoodsList() {
        RequestInfoBase requestInfoBase = new RequestInfoBase();
        requestInfoBase.setSeqId(SharePrefUtils.nextSeqId());
        requestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        requestInfoBase.setCliver(PackageInfoUtils.getClientVersion(Eyes3DApplication.getAppContext()));
        String[] requesters = SharePrefUtils.getRequestIds();
        requestInfoBase.setSessionId(requesters[0]);
        requestInfoBase.setUserId(requesters[1]);
        requestInfoBase.setTermId(requesters[2]);
        requestInfoBase.setData(new GoodsListData());
        String postJson = requestInfoBase.toJson(GoodsListData.class);
        APIHttpUtils.getInstance().postJsonDefault("user/getGoodsList",
                postJson,
                new APIHttpCallback() {
                    @Override
                    public void onResult(String responseInfo, HttpException error, String msg) {
                        if ("".equals(responseInfo)) {
                            loadingView.setState(LoadingState.STATE_EMPTY);
                        } else {
                            ResponseInfoBase<GoodsListData> responseInfoBase = new ResponseInfoBase<GoodsListData>();
                            responseInfoBase = ResponseInfoBase.fromJson(responseInfo, GoodsListData.class);
                            GoodsListData data = responseInfoBase == null ? null : responseInfoBase.getData();
                            List<GoodsInfo> goodsList = data == null ? null : data.getGoodsList();
                            if (data == null || goodsList == null) {
                                loadingView.setState(LoadingState.STATE_EMPTY);
                            } else {
                                loadingView.setState(LoadingState.STATE_DISMISS);
                                loadingOverlay.setVisibility(View.GONE);
                            }
                            boolean emptyGoodsList;
                            List<GoodsPriceInfo> goodsPriceInfos = null;
                            if (goodsList == null || goodsList.size() <= 0) {
                                emptyGoodsList = true;

                            } else {
                                // Only the first GoodsInfo's price list is shown; with two goods
                                // whose first has three prices, the screen lists three rows.
                                goodsPriceInfos = goodsList.get(0).getGoodsPriceList();
                                if (goodsList.size() == 0 || goodsPriceInfos == null || goodsPriceInfos.size() == 0) {
                                    emptyGoodsList = true;

                                } else {
                                    emptyGoodsList = false;

                                }
                            }
                            if (emptyGoodsList) {
                                // An empty list rather than null keeps the emptiness checks in the
                                // payment click listener working.
                                goodsPriceList = new ArrayList<>();
                                goodsListAdapter.setGoods(goodsPriceList, selectedGoodsPosition);
                            } else {
                                goodsPriceList = goodsPriceInfos;
                                goodsListAdapter.setGoods(goodsPriceList, selectedGoodsPosition);
                                // Defaults the selection fields from the adapter's chosen row, so
                                // the dialog has a name, price and id even when the user never
                                // clicks a goods row.
                                selectedGoodsName=goodsPriceList.get(goodsListAdapter.getSelectedPosition()).getName();
                                selectedPrice=Double.parseDouble(goodsPriceList.get(goodsListAdapter.getSelectedPosition()).getActualPrice());
                                selectedGoodsPriceId=goodsPriceList.get(goodsListAdapter.getSelectedPosition()).getId();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads goods each time the screen returns to the foreground, for example after the
        // login screen closes.
        requestGoodsList();
    }

    /**
     * Listens for two custom login and logout actions; onDestroy unregisters the receiver.
     */
    private void registerLoginReceiver() {
        loginInReceiver = new LoginInBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.login.in");
        filter.addAction("android.intent.action.login.out");
        registerReceiver(loginInReceiver, filter);
    }


    public class LoginInBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("android.intent.action.login.in")) {
                // The logged-in user arrives as a serializable extra under "data" and replaces
                // userInfo before message 1 redraws the header.
                userInfo = (UserInfo) intent.getSerializableExtra("data");
                handler.sendEmptyMessage(1);

            } else if (intent.getAction().equals("android.intent.action.login.out")) {
                // Logout only clears the VIP flag on the current userInfo before posting message
                // 2.
                userInfo.isVip = 0;
                handler.sendEmptyMessage(2);

            }
        }
    }

    /**
     * Created while the activity is constructed, so messages are handled on that thread's looper;
     * message 1 redraws the header from the broadcast user's avatar id and nickname.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshUserInfo(userInfo.avatarfid, userInfo.nickname);
                    break;
            }
        }
    };

    final void refreshUserInfo(String avatarFid, String nickname) {
        // The title uses the broadcast nickname, falling back to the username when the nickname is
        // null.
        tv_user_center_title.setText(nickname == null ? userInfo.username : nickname);

        String userInfoJson = SharePrefUtils.getUserInfoJson();
        // userInfo is then reloaded from the stored profile, so the expiry line reflects stored
        // data rather than the broadcast object.
        userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);

        if (userInfo.userGoodsList != null && userInfo.userGoodsList.size() > 0 && !TextUtils.isEmpty(userInfo.userGoodsList.get(0).endDate)) {
            tv_user_center_tips.setText("有效期 ：" + userInfo.userGoodsList.get(0).endDate);
        } else {
            tv_user_center_tips.setText("您还不是VIP会员");
        }

        File avatarFile = avatarFileFor(nickname);
        // The avatar is downloaded into the path from avatarFileFor, and loadAvatar runs in the
        // callback whatever the outcome; a missing id or a path outside the user directory shows
        // the default drawable instead.
        if (avatarFid != null && !avatarFid.equals("") && avatarFile != null) {
            APIHttpUtils.getInstance().downloadFile(avatarFid, avatarFile.getPath(),
                    new APIHttpCallback() {
                        @Override
                        public void onResult(String responseInfo, HttpException error, String msg) {
                            loadAvatar();
                        }
                    });
        } else {
            iv_user_center_default.setImageResource(R.drawable.jT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compared first so that only the instance that currently holds the static reference
        // releases it.
        if (currentInstance == this) {
            currentInstance = null;
        }
        if (loginInReceiver != null) {
            unregisterReceiver(loginInReceiver);
        }
    }

    /**
     * Scans every installed package, fetched with flags 0, for an exact package-name match; a null
     * list counts as not installed.
     */
    public static boolean isWeixinInstalled(Context context) {
        PackageManager pManager = context.getPackageManager();
        List<PackageInfo> pInfo = pManager.getInstalledPackages(0);
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                if (pInfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }


    @OnClick(R.id.Nu)
    public void loginIn() {
        // Without a network connection a default toast is shown; when connected, the login screen
        // opens only if no profile is stored, and a tap while logged in does nothing.
        if (!NetworkStatusHandler.isNetworkConnected(this)) {
            ToastUtils.showDefaultToast(this);
        } else {
            String userInfoJson = SharePrefUtils.getUserInfoJson();
            if (userInfoJson.equals("")) {
                IntentUtils.startActivity(this, LoginInActivity.class, false);
            }
        }
    }

    /**
     * Opens the agreement page through the router, passing this screen's name as the permission
     * type argument.
     */
    @OnClick(2131755571)
    public void vipServiceAgreement() {
        Route.getInstance()
                .createRequest("vendorapp://www.vendor.example/soft/permission")
                .putString("ARG_SOFT_PERMISSION_TYPE", "OpenMemberActivity")
                .open(this);
    }

    @OnClick(R.id.Nx)
    public void startExchangePage() {
        // Needs a stored profile like the pay flow; otherwise it shows the same please-log-in
        // toast.
        if (TextUtils.isEmpty(SharePrefUtils.getUserInfoJson())) {
            ToastUtils.showShortToastInThread("请先登录");
        } else {
            Route.getInstance()
                    .createRequest("vendorapp://www.vendor.example/exchange/ticket")
                    .open(this);
        }
    }
}
