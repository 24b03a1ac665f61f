/*
 * Runs an Alipay payment and reacts to its outcome through one shared instance from getInstance,
 * which also records the activity used by all later toasts, navigation and broadcasts. payWithType
 * passes a server-supplied order string to PayTask on a worker thread, and the raw result comes
 * back to handler. Handler's message 1 parses that result with PayResult and branches on its
 * status. On success it either navigates at once, when HtmlActivity.isFromHtml is set, or loads
 * user info; showUserInfo then marks the user VIP locally, schedules one delayed reload and
 * navigates once. The refreshPending flag lets that delayed reload skip a second navigation.
 */
package com.peldavex.mobile.cibn.pay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.peldavex.mobile.cibn.activity.HtmlActivity;
import com.peldavex.mobile.cibn.activity.OrderHistoryActivity;
import com.peldavex.mobile.cibn.activity.PersonalizedCustomizationActivity;
import com.peldavex.mobile.cibn.activity.PictureCommunityCustomActivity;
import com.peldavex.mobile.cibn.beans.MemberAddOrderResponse;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.pay.PayResult;
import com.peldavex.mobile.cibn.presenter.UserInfoPresenter;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.view.IUserInfoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class PayHelpers implements IUserInfoView {

    public static final String PARTNER = "";
    public static final String SELLER_ID = "";
    // 商户私钥，pkcs8格式
    public static final String RSA_PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
    public static final String NOTIFY_URL = "";
    public static String sign;
    final String TAG = getClass().getSimpleName();
    /**
     * Set by payWithType and read by jumpToNextPage to pick the next screen; pay() passes 0.
     */
    private int orderType = 0;
    private final static int TYPE_PERSONALIZED = 1;
    private final static int TYPE_CUSTOM = 2;
    /**
     * Created lazily by getInstance; handler, vipUpdateCount and refreshPending live as long as
     * this one instance.
     */
    private static PayHelpers instance = null;
    /**
     * Static and replaced on every getInstance call, so a payment result is shown on whichever
     * activity asked for the instance most recently.
     */
    static Activity currentActivity;

    private static String mode = "test";
    private static String status = "test";

    /**
     * The default Handler constructor binds to the Looper of the constructing thread, so the first
     * getInstance call must run on a thread with a Looper, normally the main thread; results
     * posted from the pay thread are then handled there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Carries the raw string returned by PayTask.pay, posted from payWithType's worker
                // thread.
                case 1: {
                    // 解析支付宝返回的支付结果
                    PayResult payResult = new PayResult((String) msg.obj);

                    String orderInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    Log.e(TAG, "handleMessage: " + resultStatus + payResult.getResult() + payResult.getMemo());
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(currentActivity, "支付成功", Toast.LENGTH_SHORT).show();
                        // From the HTML flow, success clears the flag, navigates with needUpdate
                        // false and broadcasts FINISHACTIVITY; otherwise loadUserInfo starts a
                        // reload, and showUserInfo continues from there.
                        if (HtmlActivity.isFromHtml) {
                            HtmlActivity.isFromHtml = false;
                            jumpToNextPage(false);
                            Intent intent = new Intent("com.jalredor.FINISHACTIVITY");
                            currentActivity.sendBroadcast(intent);
                        } else {
                            loadUserInfo();
                        }

                    } else {
                        // "8000" only shows a toast, with no navigation and no reload.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(currentActivity, "支付结果确认中", Toast.LENGTH_SHORT)
                                    .show();

                        } else {
                            // 该笔订单支付失败。
                            Toast.makeText(currentActivity, "支付失败", Toast.LENGTH_SHORT).show();
                            // From the HTML flow, failure sends the finish broadcast only when
                            // HtmlActivity.htmlActivity is set, but navigates in either case.
                            if (HtmlActivity.isFromHtml) {
                                if (HtmlActivity.htmlActivity != null) {
                                    Intent intent = new Intent("com.jalredor.FINISHACTIVITY");
                                    currentActivity.sendBroadcast(intent);
                                }
                                jumpToNextPage(false);

                            }
                        }
                    }

                    break;
                }
                case 2: {
                    Toast.makeText(currentActivity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    private PayHelpers() {
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void pay(MemberAddOrderResponse order) {
        payWithType(order, 0);
    }

    /**
     * Clears refreshPending so that the first showUserInfo after this payment navigates.
     */
    public void payWithType(MemberAddOrderResponse order, int orderType) {
        this.orderType = orderType;
        refreshPending = false;
        /**
         * 这里的orderInfo 是后台返回的aplipaySigResult
         */
        String orderInfo = order.getAplipaySigResult();

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo;

        // PayTask.pay runs on a new thread, so the calling thread is not held while it waits; its
        // result is posted back as what = 1.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(currentActivity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * create the order info. 创建订单信息
     */
    public String buildOrderInfo(MemberAddOrderResponse order) {
        // Joins the order's fields as key="value" pairs with '&', then appends fixed service,
        // payment type, charset, timeout and return parameters; null getters appear as the text
        // "null".
        String orderInfo = "";

        orderInfo += "partner=" + "\"" + order.getPartner() + "\"";
        // seller_id ---第二个参数
        orderInfo += "&seller_id=" + "\"" + order.getSeller_id() + "\"";
        // 商户唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + order.getOrderNo() + "\"";
        // 商户名称
        orderInfo += "&subject=" + "\"" + order.getSubject() + "\"";
        orderInfo += "&body=" + "\"" + order.getBody() + "\"";
        orderInfo += "&total_fee=" + "\"" + order.getOrderAmount() + "\"";
        // 商品发货通知,开发者服务器暴露的接口,用于通知接口状态
        orderInfo += "&notify_url=" + "\"" + order.getNotify_url() + "\"";
        // 接口名称  寫死的  不要改動
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    public String generateOutTradeNo() {
        // Ten date-time digits plus a random int, cut to 15 characters; "0612153045" +
        // "-123456789" gives "0612153045-1234", so a negative int puts a '-' in the number.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);
        Random r = new Random();
        key += r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public String sign(String content, String privateKey) {
        // Returns whatever SignUtils.sign returns, which is null on any failure.
        return SignUtils.sign(content, privateKey);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // A ready-made parameter fragment, quotes included, for appending to an order string.
        return "sign_type=\"RSA\"";
    }

    /**
     * 获取支付实例
     */
    public static PayHelpers getInstance(Activity activity) {
        // The activity is replaced even when the instance already exists.
        currentActivity = activity;
        if (instance == null) {
            instance = new PayHelpers();
        }

        return instance;
    }

    final void loadUserInfo() {
        // A new presenter is made per call, with this object as its IUserInfoView; showUserInfo is
        // the callback this class implements for that interface.
        UserInfoPresenter presenter = new UserInfoPresenter(this);
        presenter.loadUserInfo();
    }

    /**
     * TYPE_PERSONALIZED goes to PersonalizedCustomizationActivity with pic_order = 1 when
     * needUpdate is true, and to PictureCommunityCustomActivity otherwise; every other type,
     * including 0 from pay() and TYPE_CUSTOM, goes to OrderHistoryActivity.
     */
    private void jumpToNextPage(boolean needUpdate) {
        Intent intent = new Intent();
        switch (orderType) {
            case TYPE_PERSONALIZED:
                if (needUpdate) {
                    intent.setClass(currentActivity, PersonalizedCustomizationActivity.class);
                    intent.putExtra("pic_order", 1);
                } else {
                    intent.setClass(currentActivity, PictureCommunityCustomActivity.class);
                }
                break;
            default:
                intent.setClass(currentActivity, OrderHistoryActivity.class);
                break;
        }
        // Every target gets isNeedRefresh = true.
        intent.putExtra("isNeedRefresh", true);
        currentActivity.startActivity(intent);
        // Only the personalized path with needUpdate finishes the current activity.
        if (orderType == TYPE_PERSONALIZED && needUpdate) {
            currentActivity.finish();
        }
    }

    final private int unusedFlagA = 0;
    final private int unusedFlagB = 1;

    /**
     * The first callback after a payment navigates with needUpdate true; the reload scheduled here
     * returns with refreshPending true, so it skips navigation. Every call, whether first or
     * reload, sends the vippage local broadcast.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        // Read and then cleared, so the flag affects exactly one callback.
        boolean isRefresh = refreshPending;
        refreshPending = false;
        // This class only ever increments vipUpdateCount, so the local VIP marking and the delayed
        // reload happen at most once in the life of the singleton.
        if (userInfo.isVip == 0 && vipUpdateCount == 0) {//非VIP用户且尚未更新过
            markAsVip(userInfo);//设为vip并保存
            vipUpdateCount++;
            scheduleRefresh();
        }
        if (!isRefresh) {
            jumpToNextPage(true);
        }

        // 成为会员刷新我的页面
        LocalBroadcastManager.getInstance(currentActivity)
                .sendBroadcast(new Intent("com.peldavex.mobile.cibn.vippage"));
    }

    /**
     * Changes the given object and saves its Gson JSON through SharePrefUtils, replacing the
     * stored user info.
     */
    private void markAsVip(UserInfo userInfo) {
        userInfo.isVip = 1;
        SharePrefUtils.setUserInfo(new Gson().toJson(userInfo));
    }

    private void scheduleRefresh() {
        // Runs on handler's thread after 3000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set before loadUserInfo so that the showUserInfo call it leads to skips
                // navigation.
                refreshPending = true;
                loadUserInfo();
            }
        }, 3000);
    }

    /**
     * 判断是否更新
     */
    int vipUpdateCount = 0;

    /**
     * True only between the delayed reload and the showUserInfo call that reload produces;
     * payWithType and showUserInfo both clear it.
     */
    private boolean refreshPending = false;
}
