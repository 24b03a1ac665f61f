package com.peldavex.mobile.cibn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.peldavex.mobile.cibn.activity.FeedbackActivity;
import com.peldavex.mobile.cibn.activity.HtmlActivity;
import com.peldavex.mobile.cibn.activity.LoginInActivity;
import com.peldavex.mobile.cibn.html.H5SkipUtils;
import com.peldavex.mobile.cibn.html.view.LotteryH5Activity;
import com.peldavex.mobile.cibn.pay.PayResult;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeRequest;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeResponse;
import com.peldavex.mobile.cibn.share.beans.share.UMShareParams;
import com.peldavex.mobile.cibn.share.model.ShareTypeModelImpl;
import com.peldavex.mobile.cibn.share.model.IShareTypeModel;
import com.peldavex.mobile.cibn.util.Encrypter;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Account, payment, feedback, H5 and share jobs of the user part against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Eyes3DApplication.class)
public class UserPayShareJobsTest {

    private static BackendServer backend;

    @Before
    public void setUp() throws Exception {
        synchronized (UserPayShareJobsTest.class) {
            if (backend == null) {
                backend = BackendServer.start();
            }
        }
        SharePrefUtils.setBaseHost(backend.getBaseUrl());
    }

    private interface Check {
        boolean ok();
    }

    private static boolean waitFor(Check check) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.ok()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private LoginInActivity typeLogin(String user, String password) {
        LoginInActivity activity = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.fB)).setText(user);
        ((EditText) activity.findViewById(R.id.fA)).setText(password);
        activity.findViewById(R.id.JO).performClick();
        return activity;
    }

    @Test
    public void logInWithTheStoredPasswordSavesTheUser() throws Exception {
        backend.store.register("13800000011", Encrypter.md5Hex("abc123"));
        typeLogin("13800000011", "abc123");
        assertTrue(waitFor(() -> SharePrefUtils.getUserInfo().contains("13800000011")));
        assertTrue(SharePrefUtils.getUserId() > 0);
        // The login ends with its toast, shown from a thread of its own: let it show in this test.
        assertTrue(waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aWrongPasswordSavesNoUser() throws Exception {
        backend.store.register("13800000012", Encrypter.md5Hex("abc123"));
        SharePrefUtils.setUserInfo("");
        typeLogin("13800000012", "wrong12");
        Thread.sleep(500);
        waitFor(() -> false);
        assertEquals("", SharePrefUtils.getUserInfo());
    }

    @Test
    public void feedbackIsStored() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.upsf1)).setText("画面太暗");
        activity.findViewById(R.id.upsf5).performClick();
        assertTrue(waitFor(() -> backend.store.lists.get("feedback") != null
                && backend.store.lists.get("feedback").toString().contains("画面太暗")));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.upsf5).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayStandInLeavesTheOrderUnpaid() {
        String answer = new com.alipay.sdk.app.PayTask(null).pay("order", true);
        PayResult result = new PayResult(answer);
        assertEquals("4000", result.getResultStatus());
    }

    @Test
    public void h5CodesChooseTheScreen() {
        H5SkipUtils.startH5Activity(RuntimeEnvironment.getApplication(), "001", "http://localhost/", "抽奖");
        Intent lottery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LotteryH5Activity.class.getName(), lottery.getComponent().getClassName());
        H5SkipUtils.startH5Activity(RuntimeEnvironment.getApplication(), "", "http://localhost/", "t");
        Intent html = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), html.getComponent().getClassName());
        assertEquals("http://localhost/", html.getStringExtra("HTMLLINK"));
    }

    @Test
    public void sharePlatformsMapToTheServersNumbers() {
        assertEquals(1, UMShareParams.getType(SHARE_MEDIA.WEIXIN_CIRCLE));
        assertEquals(2, UMShareParams.getType(SHARE_MEDIA.WEIXIN));
        assertEquals(3, UMShareParams.getType(SHARE_MEDIA.SINA));
        assertEquals(4, UMShareParams.getType(SHARE_MEDIA.QQ));
        assertEquals(5, UMShareParams.getType(SHARE_MEDIA.QZONE));
    }

    @Test
    public void shareTypesAnswerReachesTheCallback() throws Exception {
        final ShareTypeResponse[] got = new ShareTypeResponse[1];
        final String[] failed = new String[1];
        new ShareTypeModelImpl().requestShareType(new ShareTypeRequest(1, 203), new IShareTypeModel.IShareTypeModelCallback() {
            @Override
            public void onGetShareTypeSuccess(ShareTypeResponse r) {
                got[0] = r;
            }

            @Override
            public void onGetShareTypeFailed(String msg) {
                failed[0] = msg;
            }
        });
        assertTrue(waitFor(() -> got[0] != null || failed[0] != null));
        assertNotNull(got[0]);
        assertEquals(backend.catalogue.video(203).name, got[0].getTitle());
        assertEquals(backend.catalogue.video(203).description, got[0].getCotent());

        // A short video's share button asks for the share types and opens the board with the
        // platforms offered, in the server's order (the board's default order is the reverse;
        // the picture module's addresses need the picture tests' server).
        com.bramerix.PictureBackend.use();
        com.bramerix.shortvideo.ShortVideoList clip = new com.bramerix.shortvideo.ShortVideoList();
        clip.setId(203);
        Intent intent = new Intent().setClassName("com.peldavex.mobile.cibn",
                com.peldavex.mobile.cibn.activity.SmallVideoDetailActivity.class.getName()).putExtra("dynamic", clip);
        android.app.Activity detail = Robolectric.buildActivity(
                com.peldavex.mobile.cibn.activity.SmallVideoDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.lF).performClick();
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null));
        CharSequence[] board = shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getItems();
        assertEquals(java.util.Arrays.asList("QZONE", "QQ", "SINA", "WEIXIN", "WEIXIN_CIRCLE"),
                java.util.Arrays.asList(board).stream().map(String::valueOf).collect(java.util.stream.Collectors.toList()));
        SharePrefUtils.setBaseHost(backend.getBaseUrl());
    }

    @Test
    public void openedPushNotificationOpensItsScreen() throws Exception {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA,
                "{\"id\":\"7\",\"act\":\"2\",\"pageType\":\"1\",\"pageId\":\"5\",\"pageClassName\":\"\"}");
        Intent push = new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED).putExtras(extras);
        new com.peldavex.mobile.cibn.push.JPushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.peldavex.mobile.cibn.activity.VideoDetailsCommtentActivity.class.getName(),
                opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra(com.peldavex.mobile.cibn.push.JPushConstants.BUNDLE_EXTRA_REQUEST_ID, 0));
    }

    @Test
    public void settingsWifiSwitchIsStored() throws Exception {
        SharePrefUtils.setWifiSetting(0);
        com.peldavex.mobile.cibn.activity.EntranceOfSettingActivity activity =
                Robolectric.buildActivity(com.peldavex.mobile.cibn.activity.EntranceOfSettingActivity.class).setup().get();
        activity.findViewById(R.id.gS).performClick();
        assertEquals(1, SharePrefUtils.getWifiSetting());
        activity.findViewById(R.id.gS).performClick();
        assertEquals(0, SharePrefUtils.getWifiSetting());
    }

    @Test
    public void openMemberListsTheGoods() throws Exception {
        backend.store.register("13800000013", Encrypter.md5Hex("abc123"));
        typeLogin("13800000013", "abc123");
        assertTrue(waitFor(() -> SharePrefUtils.getUserInfo().contains("13800000013")));
        com.peldavex.mobile.cibn.activity.OpenMemberActivity activity =
                Robolectric.buildActivity(com.peldavex.mobile.cibn.activity.OpenMemberActivity.class).setup().get();
        final android.widget.ListView goods = (android.widget.ListView) activity.findViewById(R.id.tL);
        assertTrue(waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0));
    }

    @Test
    public void changePasswordNeedsTheOldPassword() throws Exception {
        com.peldavex.mobile.cibn.activity.ChangePasswordActivity activity =
                Robolectric.buildActivity(com.peldavex.mobile.cibn.activity.ChangePasswordActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.Hq).hasOnClickListeners());
        activity.setNewPassword(); // what the bound click calls (its debounce flag is static)
        assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindingNeedsAMobileNumber() throws Exception {
        com.peldavex.mobile.cibn.activity.BindingMobileActivity activity =
                Robolectric.buildActivity(com.peldavex.mobile.cibn.activity.BindingMobileActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.fI)).setText("123");
        activity.findViewById(R.id.LO).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareRequestsCarryTheSessionEnvelope() {
        String json = com.peldavex.mobile.cibn.share.BaseRequestParams.getInstance()
                .buildRequestJson(new ShareTypeRequest(1, 1015));
        assertTrue(json.contains("\"rid\":1015"));
        assertTrue(json.contains("\"sessionId\""));
    }

    @Test
    public void registerAsksTheServerForAVerifyCode() throws Exception {
        Intent intent = new Intent().putExtra("act_title", "注册").putExtra("act_request_type", "1")
                .putExtra("act_last_username", "");
        com.peldavex.mobile.cibn.activity.RegisterUserActivity activity = Robolectric.buildActivity(
                com.peldavex.mobile.cibn.activity.RegisterUserActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.fI)).setText("13800000014");
        activity.findViewById(R.id.By).performClick();
        assertTrue(waitFor(() -> backend.store.verifyCodes.containsKey("13800000014")));
    }

    @Test
    public void payingForAMembershipLeavesTheOrderUnpaid() throws Exception {
        backend.store.register("13800000015", Encrypter.md5Hex("abc123"));
        typeLogin("13800000015", "abc123");
        assertTrue(waitFor(() -> SharePrefUtils.getUserInfo().contains("13800000015")));
        final int userId = SharePrefUtils.getUserId();
        com.peldavex.mobile.cibn.activity.OpenMemberActivity activity =
                Robolectric.buildActivity(com.peldavex.mobile.cibn.activity.OpenMemberActivity.class).setup().get();
        final android.widget.ListView goods = (android.widget.ListView) activity.findViewById(R.id.tL);
        final android.widget.ListView payTypes = (android.widget.ListView) activity.findViewById(R.id.uR);
        assertTrue(waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0
                && payTypes.getAdapter() != null && payTypes.getAdapter().getCount() > 0));
        int alipay = -1;
        for (int i = 0; i < payTypes.getAdapter().getCount(); i++) {
            Object item = payTypes.getAdapter().getItem(i);
            if (item instanceof com.peldavex.mobile.cibn.beans.PaymentMethodInfo
                    && ((com.peldavex.mobile.cibn.beans.PaymentMethodInfo) item).getId() == 1) {
                alipay = i;
            }
        }
        if (alipay < 0) {
            alipay = 0;
        }
        payTypes.performItemClick(null, alipay, alipay);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.Lg).performClick();
        assertTrue(waitFor(() -> backend.store.orders.get(String.valueOf(userId)) != null
                && !backend.store.orders.get(String.valueOf(userId)).isEmpty()));
        assertEquals(0, backend.store.orders.get(String.valueOf(userId)).get(0).get("status"));
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    private static android.widget.ListView filledList(android.view.View root) {
        if (root instanceof android.widget.ListView) {
            android.widget.ListView list = (android.widget.ListView) root;
            return list.getAdapter() != null && list.getAdapter().getCount() > 0 ? list : null;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView found = filledList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static java.util.Map<String, Object> notice(int id, String name) {
        java.util.Map<String, Object> n = new java.util.LinkedHashMap<>();
        n.put("id", id);
        n.put("name", name);
        n.put("content", name);
        n.put("createdAt", "2026-01-01 00:00:00");
        n.put("isRead", 0);
        n.put("act", 0);
        n.put("pageType", 0);
        n.put("pageId", 0);
        return n;
    }

    @Test
    public void informationCentreListsTheNotices() throws Exception {
        backend.store.register("13800000016", Encrypter.md5Hex("abc123"));
        backend.store.list(backend.store.notices, String.valueOf(backend.store.account("13800000016").userId))
                .add(notice(9001, "欢迎"));
        typeLogin("13800000016", "abc123");
        assertTrue(waitFor(() -> SharePrefUtils.getUserInfo().contains("13800000016")));
        final com.peldavex.mobile.cibn.activity.InformationCenterActivity activity = Robolectric.buildActivity(
                com.peldavex.mobile.cibn.activity.InformationCenterActivity.class).setup().get();
        assertTrue(waitFor(() -> filledList(activity.getWindow().getDecorView()) != null));
    }

    @Test
    public void editedNicknameIsStored() throws Exception {
        backend.store.register("13800000017", Encrypter.md5Hex("abc123"));
        typeLogin("13800000017", "abc123");
        assertTrue(waitFor(() -> SharePrefUtils.getUserInfo().contains("13800000017")));
        com.peldavex.mobile.cibn.activity.EditNickNameActivity activity = Robolectric.buildActivity(
                com.peldavex.mobile.cibn.activity.EditNickNameActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.fs)).setText("小明同学");
        // The button's bound click (ButterKnife) calls editUserInfo; its debounce flag is static
        // and may still be off from another test's click, so the method is called directly.
        assertTrue(activity.findViewById(R.id.Ix).hasOnClickListeners());
        activity.editUserInfo();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                waitFor(() -> "小明同学".equals(backend.store.account("13800000017").nickname)));
    }
}
