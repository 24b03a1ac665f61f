/*
 * Drives screens of the user part under Robolectric with Eyes3DApplication against one
 * BackendServer shared by every test in the class: login, feedback, payment, H5 routing, sharing,
 * push notices, settings, nicknames, orders, tickets and the main screen's user tab. setUp starts
 * that server once behind a class lock, then before every test calls PictureBackend.use and points
 * the base host back at it. Most tests act through views, then poll with waitFor until the
 * backend's store, the shared preferences or the toasts show the outcome, since replies arrive
 * asynchronously. Accounts are registered under a different phone number in each test, so tests do
 * not share a user in the long-lived store.
 */
package com.peldavex.mobile.cibn;

import static com.bramerix.PictureBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import backend.TestBackend;

/** Account, payment, feedback, H5 and share jobs of the user part against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Eyes3DApplication.class)
public class UserPayShareJobsTest {

    /**
     * Static, so one server outlives each test instance JUnit creates; no test here stops it.
     */
    private static BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Locking on the class object keeps two set-ups from starting two servers if they ever
        // overlap.
        synchronized (UserPayShareJobsTest.class) {
            if (backend == null) {
                backend = BackendServer.start();
            }
        }
        // What earlier tests left in the app's singletons goes, and the picture module's addresses
        // stay fixed at the picture tests' server.
        com.bramerix.PictureBackend.use();
        // Set after PictureBackend.use, so each test begins with the base host at this server
        // however the previous test left it.
        SharePrefUtils.setBaseHost(backend.getBaseUrl());
    }

    /**
     * Builds a fresh LoginInActivity, types user and password into two fields and clicks a third
     * view; it returns without waiting, so callers poll for the outcome.
     */
    private LoginInActivity typeLogin(String user, String password) {
        LoginInActivity activity = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.fB)).setText(user);
        ((EditText) activity.findViewById(R.id.fA)).setText(password);
        activity.findViewById(R.id.JO).performClick();
        return activity;
    }

    @Test
    public void logInWithTheStoredPasswordSavesTheUser() throws Exception {
        // The store keeps Encrypter.md5Hex of the password, the form the login is checked against.
        backend.store.register("13800000011", Encrypter.md5Hex("abc123"));
        typeLogin("13800000011", "abc123");
        assertTrue(waitFor(() -> SharePrefUtils.getUserInfo().contains("13800000011")));
        // The saved user must also carry an id above 0.
        assertTrue(SharePrefUtils.getUserId() > 0);
        // The login ends with its toast, shown from a thread of its own: let it show in this test.
        assertTrue(waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aWrongPasswordSavesNoUser() throws Exception {
        backend.store.register("13800000012", Encrypter.md5Hex("abc123"));
        // User info is emptied first, so a login saved by this attempt would show as a change.
        SharePrefUtils.setUserInfo("");
        typeLogin("13800000012", "wrong12");
        // Half a second, then waitFor on a condition that is never true, lets any reply arrive
        // before the check, because there is no success to wait for.
        Thread.sleep(500);
        waitFor(() -> false);
        assertEquals("", SharePrefUtils.getUserInfo());
    }

    @Test
    public void thePhoneAccountLoginBindsItsServiceOnceAndReleasesItWhenTheScreenGoes() {
        // The phone maker's account service knows no user and offers no login screen.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Binding to the org.zx.AuthComp component gives this Stub, whose two methods both return
        // null.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName("org.zx.AuthComp", "AuthService"),
                new org.zx.AuthComp.IMyService.Stub() {
                    @Override
                    public String getUserInfo() {
                        return null;
                    }

                    @Override
                    public android.os.Bundle getLoginIntentBundle() {
                        return null;
                    }
                });
        org.robolectric.android.controller.ActivityController<LoginInActivity> controller =
                Robolectric.buildActivity(LoginInActivity.class).setup();
        // Two clicks on the same view and one idle must leave only one bound connection.
        controller.get().setLoading(true);
        controller.get().findViewById(R.id.mV).performClick();
        controller.get().findViewById(R.id.mV).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // Destroying through the controller runs the activity's teardown, which must release the
        // binding.
        controller.destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void feedbackIsStored() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.upsf1)).setText("画面太暗");
        // The click sends the typed text; the wait looks for it in the backend's feedback list.
        activity.findViewById(R.id.upsf5).performClick();
        assertTrue(waitFor(() -> backend.store.lists.get("feedback") != null
                && backend.store.lists.get("feedback").toString().contains("画面太暗")));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Nothing typed, so a toast is the only outcome to wait for.
        activity.findViewById(R.id.upsf5).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayStandInLeavesTheOrderUnpaid() {
        // PayTask is built with a null activity; PayResult parses its answer, whose result status
        // must be 4000.
        String answer = new com.alipay.sdk.app.PayTask(null).pay("order", true);
        PayResult result = new PayResult(answer);
        assertEquals("4000", result.getResultStatus());
    }

    @Test
    public void h5CodesChooseTheScreen() {
        // Code 001 routes to LotteryH5Activity; an empty code falls to HtmlActivity with the URL
        // passed under HTMLLINK.
        H5SkipUtils.startH5Activity(RuntimeEnvironment.getApplication(), "001", "http://localhost/", "抽奖");
        Intent lottery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LotteryH5Activity.class.getName(), lottery.getComponent().getClassName());
        H5SkipUtils.startH5Activity(RuntimeEnvironment.getApplication(), "", "http://localhost/", "t");
        Intent html = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), html.getComponent().getClassName());
        assertEquals("http://localhost/", html.getStringExtra("HTMLLINK"));
    }

    @Test
    public void aPackageDownloadedForAPageGoesToTheInstallerAsAContentUri() throws Exception {
        // The handler answers the single byte 7 for the package path.
        backend.on("files/privilege.apk", request -> new byte[]{7});
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class,
                new Intent().putExtra("HTMLLINK", backend.getBaseUrl())).setup().get();
        // skipToDownloadApp is called directly; the install intent is awaited because the download
        // completes asynchronously.
        page.skipToDownloadApp(backend.getBaseUrl() + "files/privilege.apk");
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void sharePlatformsMapToTheServersNumbers() {
        // Each platform maps to a fixed number from 1 to 5, the number the server receives for it.
        assertEquals(1, UMShareParams.getType(SHARE_MEDIA.WEIXIN_CIRCLE));
        assertEquals(2, UMShareParams.getType(SHARE_MEDIA.WEIXIN));
        assertEquals(3, UMShareParams.getType(SHARE_MEDIA.SINA));
        assertEquals(4, UMShareParams.getType(SHARE_MEDIA.QQ));
        assertEquals(5, UMShareParams.getType(SHARE_MEDIA.QZONE));
    }

    @Test
    public void shareTypesAnswerReachesTheCallback() throws Exception {
        // One-slot arrays let the anonymous callback hand its result to the test thread.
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
        // The wait ends on either callback, then demands the success one, so a failure ends the
        // wait early instead of running out the time.
        assertTrue(waitFor(() -> got[0] != null || failed[0] != null));
        assertNotNull(got[0]);
        // Title and content must equal the catalogue's entry for video 203.
        assertEquals(backend.catalogue.video(203).name, got[0].getTitle());
        assertEquals(backend.catalogue.video(203).description, got[0].getCotent());

        // A short video's share button asks for the share types and opens the board with the
        // platforms offered, in the server's order (the board's default order is the reverse;
        // the picture module's addresses need the picture tests' server).
        com.bramerix.PictureBackend.use();
        // A clip with id 203, so the detail screen's share request asks about the same video as
        // above.
        com.bramerix.shortvideo.ShortVideoList clip = new com.bramerix.shortvideo.ShortVideoList();
        clip.setId(203);
        Intent intent = new Intent().setClassName("com.peldavex.mobile.cibn",
                com.peldavex.mobile.cibn.activity.SmallVideoDetailActivity.class.getName()).putExtra("dynamic", clip);
        android.app.Activity detail = Robolectric.buildActivity(
                com.peldavex.mobile.cibn.activity.SmallVideoDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.lF).performClick();
        // The share board is an alert dialog whose items are the platform names.
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null));
        CharSequence[] board = shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getItems();
        assertEquals(java.util.Arrays.asList("QZONE", "QQ", "SINA", "WEIXIN", "WEIXIN_CIRCLE"),
                java.util.Arrays.asList(board).stream().map(String::valueOf).collect(java.util.stream.Collectors.toList()));
        // Puts the base host back at this server after the picture module's switch.
        SharePrefUtils.setBaseHost(backend.getBaseUrl());
    }

    @Test
    public void openedPushNotificationOpensItsScreen() throws Exception {
        android.os.Bundle extras = new android.os.Bundle();
        // EXTRA_EXTRA holds JSON with act 2, pageType 1 and pageId 5; opening it must start
        // VideoDetailsCommtentActivity with request id 5.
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
    public void aNotificationWithoutExtraDataArrivesAndOpensNothing() throws Exception {
        android.os.Bundle extras = new android.os.Bundle();
        // Only a notification id and no EXTRA_EXTRA: receiving and then opening it must start no
        // activity.
        extras.putInt(cn.jpush.android.api.JPushInterface.EXTRA_NOTIFICATION_ID, 3);
        com.peldavex.mobile.cibn.push.JPushReceiver receiver = new com.peldavex.mobile.cibn.push.JPushReceiver();
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtras(extras));
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED).putExtras(extras));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void settingsWifiSwitchIsStored() throws Exception {
        // Starts at 0, so the first click shows as 1 and the second as 0 again.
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
        // The member screen is built only after the login is saved.
        assertTrue(waitFor(() -> SharePrefUtils.getUserInfo().contains("13800000013")));
        com.peldavex.mobile.cibn.activity.OpenMemberActivity activity =
                Robolectric.buildActivity(com.peldavex.mobile.cibn.activity.OpenMemberActivity.class).setup().get();
        final android.widget.ListView goods = (android.widget.ListView) activity.findViewById(R.id.tL);
        // Polls until the goods list has an adapter with at least one row.
        assertTrue(waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0));
    }

    @Test
    public void memberPriceRowsShowTheirOwnPrice() {
        // The adapter is built directly and its memberTypes filled by hand with two plans, 15.00
        // and 40.00, without the server.
        com.peldavex.mobile.cibn.adapter.OpenMemberPayTypeAdapter prices = new com.peldavex.mobile.cibn.adapter.OpenMemberPayTypeAdapter(
                RuntimeEnvironment.getApplication(), new android.os.Handler(android.os.Looper.getMainLooper()));
        for (String price : new String[] {"15.00", "40.00"}) {
            com.peldavex.mobile.cibn.beans.MemberTypePriceListBean plan = new com.peldavex.mobile.cibn.beans.MemberTypePriceListBean();
            plan.setPrice(price);
            prices.memberTypes.add(plan);
        }
        android.view.View row = prices.getView(0, null, null);
        assertEquals("15.00", ((android.widget.TextView) row.findViewById(R.id.KZ)).getText().toString());
        // Row 1 reuses row 0's view as convertView, so its price must be overwritten, not left at
        // 15.00.
        row = prices.getView(1, row, null);
        assertEquals("40.00", ((android.widget.TextView) row.findViewById(R.id.KZ)).getText().toString());
    }

    @Test
    public void changePasswordNeedsTheOldPassword() throws Exception {
        com.peldavex.mobile.cibn.activity.ChangePasswordActivity activity =
                Robolectric.buildActivity(com.peldavex.mobile.cibn.activity.ChangePasswordActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.Hq).hasOnClickListeners());
        activity.setNewPassword(); // what the bound click calls (its debounce flag is static)
        // With the old-password field empty, the toast must ask for it.
        assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindingNeedsAMobileNumber() throws Exception {
        com.peldavex.mobile.cibn.activity.BindingMobileActivity activity =
                Robolectric.buildActivity(com.peldavex.mobile.cibn.activity.BindingMobileActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.fI)).setText("123");
        // A three-digit number fails the mobile check, which the toast below reports.
        activity.findViewById(R.id.LO).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareRequestsCarryTheSessionEnvelope() {
        // The request is wrapped with the session fields: rid 1015 and a sessionId key both appear
        // in the JSON.
        String json = com.peldavex.mobile.cibn.share.BaseRequestParams.getInstance()
                .buildRequestJson(new ShareTypeRequest(1, 1015));
        assertTrue(json.contains("\"rid\":1015"));
        assertTrue(json.contains("\"sessionId\""));
    }

    @Test
    public void registerAsksTheServerForAVerifyCode() throws Exception {
        // The extras the register screen reads: a title, request type "1" and an empty last user
        // name.
        Intent intent = new Intent().putExtra("act_title", "注册").putExtra("act_request_type", "1")
                .putExtra("act_last_username", "");
        com.peldavex.mobile.cibn.activity.RegisterUserActivity activity = Robolectric.buildActivity(
                com.peldavex.mobile.cibn.activity.RegisterUserActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.fI)).setText("13800000014");
        activity.findViewById(R.id.By).performClick();
        // The backend stores the code it issued under the phone number.
        assertTrue(waitFor(() -> backend.store.verifyCodes.containsKey("13800000014")));
    }

    @Test
    public void payingForAMembershipLeavesTheOrderUnpaid() throws Exception {
        backend.store.register("13800000015", Encrypter.md5Hex("abc123"));
        typeLogin("13800000015", "abc123");
        assertTrue(waitFor(() -> SharePrefUtils.getUserInfo().contains("13800000015")));
        // The user id, read once after login, keys the backend's order list.
        final int userId = SharePrefUtils.getUserId();
        com.peldavex.mobile.cibn.activity.OpenMemberActivity activity =
                Robolectric.buildActivity(com.peldavex.mobile.cibn.activity.OpenMemberActivity.class).setup().get();
        final android.widget.ListView goods = (android.widget.ListView) activity.findViewById(R.id.tL);
        final android.widget.ListView payTypes = (android.widget.ListView) activity.findViewById(R.id.uR);
        assertTrue(waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0
                && payTypes.getAdapter() != null && payTypes.getAdapter().getCount() > 0));
        // Looks for the pay type whose PaymentMethodInfo id is 1; when none has it, row 0 is used.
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
        // Choosing the pay type opens a dialog, and clicking a view in it places the order.
        payTypes.performItemClick(null, alipay, alipay);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.Lg).performClick();
        assertTrue(waitFor(() -> backend.store.orders.get(String.valueOf(userId)) != null
                && !backend.store.orders.get(String.valueOf(userId)).isEmpty()));
        // The stored order has status 0, and the payment attempt ends in a failure toast.
        assertEquals(0, backend.store.orders.get(String.valueOf(userId)).get(0).get("status"));
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Depth-first search for the first ListView holding rows beyond its headers and footers; null
     * when none does, so waits can poll it until content arrives. Example: a list with one header
     * and a count of 1 is skipped.
     */
    private static android.widget.ListView filledList(android.view.View root) {
        if (root instanceof android.widget.ListView) {
            android.widget.ListView list = (android.widget.ListView) root;
            return list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount() ? list : null;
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

    /**
     * A notice map as the backend store holds it: id, the same text as name and content, isRead 0,
     * and act, pageType and pageId all 0.
     */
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
        // The notice is put in the store's list for this account, keyed by its user id as a
        // string, before the login.
        backend.store.list(backend.store.notices, String.valueOf(backend.store.account("13800000016").userId))
                .add(notice(9001, "欢迎"));
        typeLogin("13800000016", "abc123");
        assertTrue(waitFor(() -> SharePrefUtils.getUserInfo().contains("13800000016")));
        final com.peldavex.mobile.cibn.activity.InformationCenterActivity activity = Robolectric.buildActivity(
                com.peldavex.mobile.cibn.activity.InformationCenterActivity.class).setup().get();
        assertTrue(waitFor(() -> filledList(activity.getWindow().getDecorView()) != null));
    }

    @Test
    public void tappingANoticeForTheHomePageDoesNotCrash() throws Exception {
        backend.store.register("13800000018", Encrypter.md5Hex("abc123"));
        java.util.Map<String, Object> home = notice(9002, "Home");
        // The same notice with act set to 2; tapping it must start no activity from the notice
        // screen.
        home.put("act", 2);
        backend.store.list(backend.store.notices, String.valueOf(backend.store.account("13800000018").userId)).add(home);
        typeLogin("13800000018", "abc123");
        assertTrue(waitFor(() -> SharePrefUtils.getUserInfo().contains("13800000018")));
        final com.peldavex.mobile.cibn.activity.InformationCenterActivity activity = Robolectric.buildActivity(
                com.peldavex.mobile.cibn.activity.InformationCenterActivity.class).setup().get();
        assertTrue(waitFor(() -> filledList(activity.getWindow().getDecorView()) != null));
        android.widget.ListView list = filledList(activity.getWindow().getDecorView());
        // Taps row 0, passing a row view built by the adapter as a real tap would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        awaitReadReply();
    }

    /** The read reply tells the main page to drop its dot; waiting for it keeps it out of the next test. */
    private static void awaitReadReply() throws Exception {
        // Scans every broadcast the application has sent for the action notice_action.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "notice_action".equals(intent.getAction()))));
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
        // The latest toast is the failure message, so a refused save shows its reason.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                waitFor(() -> "小明同学".equals(backend.store.account("13800000017").nickname)));
    }

    @Test
    public void nicknameFieldKeepsTwelveCharacters() {
        // A paste two or more past the limit, and a longer stored name when the field takes focus.
        SharePrefUtils.setUserInfo("{\"userid\":\"1\",\"nickname\":\"Ann\"}");
        // The field starts with the stored name Ann; appending a 14-character paste with a space
        // yields Annabcdefghi: the space is dropped and the text stops at 12 characters.
        EditText pasted = (EditText) Robolectric.buildActivity(
                com.peldavex.mobile.cibn.activity.ModifyNickNameActivity.class).setup().get().findViewById(R.id.fs);
        pasted.requestFocus();
        pasted.getText().append("abc defghijklm");
        assertEquals("Annabcdefghi", pasted.getText().toString());
        // A stored name of 14 characters shows its first 12 once the field takes focus; user info
        // is emptied afterwards so this long name does not stay in the preferences.
        SharePrefUtils.setUserInfo("{\"userid\":\"1\",\"nickname\":\"Annabcdefghijk\"}");
        EditText stored = (EditText) Robolectric.buildActivity(
                com.peldavex.mobile.cibn.activity.ModifyNickNameActivity.class).setup().get().findViewById(R.id.fs);
        stored.requestFocus();
        SharePrefUtils.setUserInfo("");
        assertEquals("Annabcdefghi", stored.getText().toString());
    }

    @Test
    public void aRefusedNicknameIsSentAgainWhenSubmittedAgain() throws Exception {
        // Without a session the first save is refused; logged in, the same name is saved.
        SharePrefUtils.clearAll();
        SharePrefUtils.setBaseHost(backend.getBaseUrl());
        SharePrefUtils.setUserInfo("{\"userid\":\"0\",\"nickname\":\"Ann\"}");
        android.app.Activity modify = Robolectric.buildActivity(
                com.peldavex.mobile.cibn.activity.ModifyNickNameActivity.class).setup().get();
        EditText name = (EditText) modify.findViewById(R.id.fs);
        name.setText("Bob");
        // The first submit goes through the editor action; the wait ends when the latest dialog no
        // longer shows.
        name.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        assertTrue(waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        // A login, then the same editor action on the unchanged field, must now end with result
        // code 100.
        logIn("13800000057");
        name.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        assertTrue(waitFor(() -> shadowOf(modify).getResultCode() == 100));
    }

    @Test
    public void enterWithAnEmptyOrUnchangedNicknameLeavesNoDialogOpen() {
        SharePrefUtils.setUserInfo("{\"userid\":\"1\",\"nickname\":\"Ann\"}");
        android.app.Activity modify = Robolectric.buildActivity(
                com.peldavex.mobile.cibn.activity.ModifyNickNameActivity.class).setup().get();
        EditText name = (EditText) modify.findViewById(R.id.fs);
        name.setText("");
        // An empty name leaves no dialog showing; the name already stored finishes the activity,
        // still with no dialog showing.
        name.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        name.setText("Ann");
        name.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        assertTrue(modify.isFinishing());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- the user tab's jobs ----

    /** The user tab of the main screen, reached from the launcher. */
    private static com.peldavex.mobile.cibn.activity.MainUIActivity userTab() throws Exception {
        // Earlier tests' state is dropped before the app is started through HomeJobs.
        TestBackend.forgetEarlierTests();
        final com.peldavex.mobile.cibn.activity.MainUIActivity main = com.peldavex.mobile.cibn.home.HomeJobs.startApp();
        // The third child of the indicator switches to the user tab; the wait ends once the view
        // with id KA exists in the activity.
        main.homeFragment.indicator.getChildAt(2).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.KA) != null));
        return main;
    }

    private static <T extends android.app.Activity> T open(android.app.Activity from) throws Exception {
        // Builds the activity the given one started last, through HomeJobs.open; the type
        // parameter lets callers assign it without a cast.
        return com.peldavex.mobile.cibn.home.HomeJobs.open(shadowOf(from).getNextStartedActivity());
    }

    /**
     * Registers the number with password abc123, logs in through the login screen and waits until
     * the saved user info holds the number.
     */
    private void logIn(String mobile) throws Exception {
        backend.store.register(mobile, Encrypter.md5Hex("abc123"));
        typeLogin(mobile, "abc123");
        assertTrue(waitFor(() -> SharePrefUtils.getUserInfo().contains(mobile)));
    }

    @Test
    public void userTabTitleAsksAGuestToLogIn() throws Exception {
        // No saved user, so the tab's title must show the guest prompt.
        SharePrefUtils.setUserInfo("");
        com.peldavex.mobile.cibn.activity.MainUIActivity main = userTab();
        assertEquals("点击登录", ((android.widget.TextView) main.findViewById(R.id.Nu)).getText().toString());
    }

    @Test
    public void vipPageShowsTheBackendsListAndBanner() throws Exception {
        com.peldavex.mobile.cibn.activity.MainUIActivity main = userTab();
        main.findViewById(R.id.Pv).performClick(); // VIP会员
        final android.app.Activity vip = open(main);
        assertEquals(com.peldavex.mobile.cibn.activity.VIPActivity.class, vip.getClass());
        // The banner holds the VIP videos, the columns list them by name.
        final android.widget.TextView bannerTitle = (android.widget.TextView) vip.findViewById(R.id.Nc);
        // The banner title is filled asynchronously, hence the wait before the column text is
        // looked up.
        assertTrue(waitFor(() -> "City Lights".equals(bannerTitle.getText().toString())));
        assertNotNull(com.peldavex.mobile.cibn.home.HomeJobs.findText(vip.findViewById(R.id.kk), "Sky Pirates"));
    }

    /**
     * An order map as the store holds it; only orderNo and status vary, the amount is always
     * 15.00.
     */
    private static java.util.Map<String, Object> order(String orderNo, int status) {
        java.util.Map<String, Object> o = new java.util.LinkedHashMap<>();
        o.put("orderNo", orderNo);
        o.put("orderType", 1);
        o.put("status", status);
        o.put("subject", "VIP membership, 1 month");
        o.put("orderAmount", "15.00");
        o.put("orderTime", "2026-01-01 00:00:00");
        o.put("paymentTime", "");
        o.put("paymentMethodName", "");
        o.put("createdAt", "2026-01-01 00:00:00");
        return o;
    }

    @Test
    public void ordersAreListedUnderTheirState() throws Exception {
        logIn("13800000021");
        String userId = String.valueOf(SharePrefUtils.getUserId());
        java.util.List<java.util.Map<String, Object>> orders = backend.store.list(backend.store.orders, userId);
        // One order with status 0 and one with status 1 are stored before the order screen is
        // opened.
        orders.add(order("UNPAID1", 0));
        orders.add(order("PAID1", 1));
        com.peldavex.mobile.cibn.activity.MainUIActivity main = userTab();
        main.findViewById(R.id.Pl).performClick();
        final android.app.Activity history = open(main);
        android.view.View tabs = history.getWindow().getDecorView();
        // Both tabs are tapped so each list is loaded; the two lists are then read by reflection
        // and must end with one order each.
        com.peldavex.mobile.cibn.home.HomeJobs.tap(com.peldavex.mobile.cibn.home.HomeJobs.findText(tabs, "已完成订单"));
        com.peldavex.mobile.cibn.home.HomeJobs.tap(com.peldavex.mobile.cibn.home.HomeJobs.findText(tabs, "未完成订单"));
        final java.util.List<?> completed = org.robolectric.util.ReflectionHelpers.getField(history, "completedOrders");
        final java.util.List<?> unfinished = org.robolectric.util.ReflectionHelpers.getField(history, "unfinishedOrders");
        assertTrue(completed + " " + unfinished, waitFor(() -> completed.size() == 1 && unfinished.size() == 1));
        // Status 1 lands in completedOrders, status 0 in unfinishedOrders.
        assertEquals("PAID1", ((com.peldavex.mobile.cibn.beans.OrderInfo) completed.get(0)).getOrderNo());
        assertEquals("UNPAID1", ((com.peldavex.mobile.cibn.beans.OrderInfo) unfinished.get(0)).getOrderNo());
    }

    @Test
    public void membershipOrderStoresThePlanAndFillsThePayOrder() throws Exception {
        logIn("13800000022");
        final String userId = String.valueOf(SharePrefUtils.getUserId());
        // WeChat is installed, so the WeChat pay helper gets the order.
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installed before the member screen is built, so the package is present when the pay type
        // is chosen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        com.peldavex.mobile.cibn.activity.OpenMemberActivity activity =
                Robolectric.buildActivity(com.peldavex.mobile.cibn.activity.OpenMemberActivity.class).setup().get();
        final android.widget.ListView goods = (android.widget.ListView) activity.findViewById(R.id.tL);
        final android.widget.ListView payTypes = (android.widget.ListView) activity.findViewById(R.id.uR);
        assertTrue(waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 1
                && payTypes.getAdapter() != null && payTypes.getAdapter().getCount() > 1));
        // The second plan (3 months, 40.00), paid with WeChat (payment method 2).
        goods.getAdapter().getView(1, null, goods).findViewById(R.id.Ar).performClick();
        // Row 1 of the pay types is chosen, then a view in the dialog confirms.
        payTypes.performItemClick(null, 1, 1);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.Lg).performClick();
        assertTrue(waitFor(() -> !backend.store.list(backend.store.orders, userId).isEmpty()));
        final java.util.Map<String, Object> order = backend.store.list(backend.store.orders, userId).get(0);
        assertEquals("40.00", order.get("orderAmount"));
        // Amount 40.00 and goodsPriceId 12 must be what the second plan sent, with status 0.
        assertEquals(12, order.get("goodsPriceId"));
        assertEquals(0, order.get("status"));
        // The pay request the WeChat helper sends carries this order's prepay id and a partner id.
        assertTrue(waitFor(() -> {
            // Reads WxPayHelper's static payReq until its prepayId ends with this order's number
            // and its partnerId is set.
            com.tencent.mm.sdk.modelpay.PayReq req = org.robolectric.util.ReflectionHelpers.getStaticField(
                    com.peldavex.mobile.cibn.pay.wxpay.WxPayHelper.class, "payReq");
            return req != null && req.prepayId != null && req.prepayId.endsWith(String.valueOf(order.get("orderNo")))
                    && !android.text.TextUtils.isEmpty(req.partnerId);
        }));
    }

    @Test
    public void aNoticeWithNothingToOpenIsMarkedRead() throws Exception {
        logIn("13800000023");
        final java.util.Map<String, Object> welcome = notice(9002, "欢迎");
        backend.store.list(backend.store.notices, String.valueOf(SharePrefUtils.getUserId())).add(welcome);
        com.peldavex.mobile.cibn.activity.MainUIActivity main = userTab();
        // Opens the notice list from the user tab.
        main.findViewById(R.id.Bc).performClick();
        final android.app.Activity notices = open(main);
        assertTrue(waitFor(() -> filledList(notices.getWindow().getDecorView()) != null));
        android.widget.ListView list = filledList(notices.getWindow().getDecorView());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The store changes its own map for this notice, so the same object shows isRead 1.
        assertTrue(waitFor(() -> Integer.valueOf(1).equals(welcome.get("isRead"))));
        org.junit.Assert.assertNull(shadowOf(notices).getNextStartedActivity());
        awaitReadReply();
    }

    @Test
    public void loginLinksOpenWhatTheySay() throws Exception {
        SharePrefUtils.setUserInfo("");
        com.peldavex.mobile.cibn.activity.MainUIActivity main = userTab();
        // With no user, this view opens the login screen; two texts there start register with type
        // "1" and the reset screen with type "4" and its title.
        main.findViewById(R.id.oL).performClick();
        android.app.Activity login = open(main);
        com.peldavex.mobile.cibn.home.HomeJobs.findText(login.getWindow().getDecorView(), "快速注册").performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals("1", register.getStringExtra("act_request_type"));
        com.peldavex.mobile.cibn.home.HomeJobs.findText(login.getWindow().getDecorView(), "忘记密码").performClick();
        Intent reset = shadowOf(login).getNextStartedActivity();
        assertEquals("4", reset.getStringExtra("act_request_type"));
        assertEquals("忘记密码", reset.getStringExtra("act_title"));
    }

    @Test
    public void personPageShowsTheEditedNickname() throws Exception {
        logIn("13800000024");
        com.peldavex.mobile.cibn.activity.MainUIActivity main = userTab();
        // Logged in, the same view opens PersonPageActivity instead.
        main.findViewById(R.id.oL).performClick();
        com.bramerix.picture4android.PersonPageActivity page = open(main);
        page.findViewById(R.id.iv_edit).performClick();
        // The edit view starts an activity for a result; the test builds MineActivity from that
        // intent and clicks the second child of its content root.
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(page).getNextStartedActivityForResult();
        android.app.Activity mine = Robolectric.buildActivity(
                com.peldavex.mobile.cibn.activity.MineActivity.class, forResult.intent).setup().get();
        ((android.view.ViewGroup) ((android.view.ViewGroup) mine.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(1).performClick();
        // editUserInfo is called on the opened edit screen, and the wait checks the saved user
        // info for the new name.
        com.peldavex.mobile.cibn.activity.EditNickNameActivity edit = open(mine);
        ((EditText) edit.findViewById(R.id.fs)).setText("新的昵称");
        edit.editUserInfo(); // what the bound click calls (its debounce flag is static)
        assertTrue(waitFor(() -> SharePrefUtils.getUserInfo().contains("新的昵称")));
        mine.finish();
        // Hands MineActivity's result back to the person page as the framework would; tvNickname
        // must then show the new name.
        shadowOf(page).receiveResult(forResult.intent, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
        android.widget.TextView nickname = org.robolectric.util.ReflectionHelpers.getField(page, "tvNickname");
        assertEquals("新的昵称", nickname.getText().toString());
    }

    @Test
    public void vipTicketsAreListedAndExchanged() throws Exception {
        logIn("13800000025");
        com.peldavex.mobile.cibn.activity.OpenMemberActivity member =
                Robolectric.buildActivity(com.peldavex.mobile.cibn.activity.OpenMemberActivity.class).setup().get();
        // Tapping this view on the member screen opens the ticket list, which must fill with two
        // tickets.
        com.peldavex.mobile.cibn.home.HomeJobs.tap(member.findViewById(R.id.Nx));
        android.app.Activity tickets = open(member);
        final android.widget.ListView list = (android.widget.ListView) tickets.findViewById(R.id.lv_ticket);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        // Clicking a view in row 1 exchanges the second ticket; that adapter item itself must come
        // to exchange status "1".
        list.getAdapter().getView(1, null, list).findViewById(R.id.qr).performClick();
        final com.peldavex.mobile.cibn.beans.ExchangeTicketResponse.TicketMessage second =
                (com.peldavex.mobile.cibn.beans.ExchangeTicketResponse.TicketMessage) list.getAdapter().getItem(1);
        assertTrue(waitFor(() -> "1".equals(second.getExchangeStatus())));
    }
}
