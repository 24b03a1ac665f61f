/*
 * Drives the sign-in screen: it takes a phone number and password, checks them locally, posts a
 * "login" JSON request and, on a good reply, stores the returned user in shared preferences,
 * broadcasts the login and closes itself. A second path starts from the presenter, which hands a
 * third-party user back through onUserLoaded; loginWithZteUser posts that user to the same
 * endpoint and handles the reply in much the same way. Tags "f" and "" on the two edit boxes
 * record which box has focus, and afterTextChanged reads them to choose which clear icon shows. A
 * static instance and a finishing broadcast receiver let other screens reach or close this one
 * while it lives.
 */
package com.peldavex.mobile.cibn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.adapter.WeChatAdapter;
import com.peldavex.mobile.cibn.beans.LoginInUserInfo;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.EditTextUtils;
import com.peldavex.mobile.cibn.util.Encrypter;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.util.Validator;
import com.peldavex.mobile.cibn.view.IBaseView;
import com.peldavex.mobile.cibn.ztelogin.IZTELoginView;
import com.peldavex.mobile.cibn.ztelogin.ZTELoginPresenter;
import com.peldavex.mobile.cibn.ztelogin.bean.User;

/**
 * Acts as its own text watcher, click listener, focus listener and presenter view, so every widget
 * callback lands in this one object.
 */
public class LoginInActivity extends ButterKnifeActivity implements TextWatcher, View.OnClickListener,
		View.OnFocusChangeListener, IZTELoginView {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while a live instance
	 * exists; being static, it is shared across the whole process.
	 */
	public static LoginInActivity instance;

	EditText usernameEdit;
	EditText passwordEdit;

	/**
	 * Created and attached in initPresenter, detached in onDestroy.
	 */
	ZTELoginPresenter presenter;

	InputMethodManager inputMethodManager;

	public static final String H5_LOTTERY_FROM = "h5_lottery";

	/**
	 * 从个人中心界面登录
	 */
	public static final String USER_CENTER_FROM = "usercenter";
	/**
	 * 从个人中心的订单界面登录
	 */
	public static final String USER_CENTER_ORDER_FROM = "usercenter_order";

	/**
	 * 从图片订购界面登录
	 */
	public static final String PICTURE_ORDER_FROM = "PICTRUE_ORDER";

	/**
	 * Overwritten in loadIntentExtras by the "skip_from" extra; compared with H5_LOTTERY_FROM to
	 * hide a view and to send the lottery broadcast after login.
	 */
	String skipFrom = "";

	/**
	 * 上一个页面跳转到
	 * <ul>
	 * <li>LoginInActivity.USER_CENTER_FROM</li>
	 * <li>LoginInActivity.USER_CENTER_ORDER_FROM</li>
	 * <li>LoginInActivity.PICTURE_ORDER_FROM</li>
	 * </ul>
	 */
	private String fromWhere = "";

	private RelativeLayout passwordLayout;

	private ImageView clearUsernameIcon;

	private ImageView clearPasswordIcon;
	private TextView quickRegisterText;
	private TextView loginButton;
	private TextView registerText;
	private ImageView wechatIcon;
	private ImageView passwordVisibilityIcon;

	private static final String TAG = "LoginInActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initPresenter();

		registerLoginReceiver();

		instance = this;

		// Extras are read before initViews because initViews checks skipFrom.
		loadIntentExtras();
		initViews();
		// Must run after initViews: setText fires afterTextChanged, which reads the clear icons
		// and login button assigned there.
		fillSavedUsername();
	}

	/**
	 * getStringExtra returns null for a missing extra, replacing the "" defaults, so later checks
	 * call equals on the constants rather than on these fields.
	 */
	private void loadIntentExtras() {
		skipFrom = getIntent().getStringExtra("skip_from");
		fromWhere = getIntent().getStringExtra("from_where");
	}

	@Override
	public int generateContentLayoutId() {
		return R.layout.aw;
	}

	@Override
	public String topBarTitleContent() {
		return getResources().getString(R.string.cY);
	}

	/**
	 * The view is attached before updateZteVisibility is requested, and detached again in
	 * onDestroy.
	 */
	private void initPresenter() {
		presenter = new ZTELoginPresenter();
		if (presenter != null && this instanceof IBaseView) {
			presenter.attachView(this);
		}
		presenter.updateZteVisibility();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is passed on to the presenter after the default handling.
		presenter.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Finishes the screen when any broadcast whose action is this class's name arrives; it
	 * unregisters itself first, which is why onDestroy wraps its own unregister in a try block.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (this != null) {
				unregisterReceiver(this);
			}
			finish();
		}
	};

	/**
	 * 注册登录的广播接收器
	 */
	private void registerLoginReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(LoginInActivity.class.getName());
		registerReceiver(finishReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		instance = null;
		// unregisterReceiver throws IllegalArgumentException when the receiver is no longer
		// registered, as after finishReceiver removed itself; the empty catch absorbs that so the
		// presenter is still detached.
		try {
			if (finishReceiver != null) {
				unregisterReceiver(finishReceiver);
			}
		} catch (Exception e) {
		}
		if (presenter != null) {
			presenter.detachView();
		}
		super.onDestroy();
	}

	@Override
	public void onTopBarLeftClick() {
		// Hides the keyboard before the default back handling; inputMethodManager is only assigned
		// in initViews.
		inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
		super.onTopBarLeftClick();
	}

	private void initViews() {
		if (H5_LOTTERY_FROM.equals(skipFrom)) {
			findViewById(R.id.qJ).setVisibility(View.GONE);
		}

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		passwordLayout = (RelativeLayout) findViewById(R.id.Bg);
		usernameEdit = (EditText) findViewById(R.id.fB);
		clearUsernameIcon = (ImageView) findViewById(R.id.mZ);
		passwordEdit = (EditText) findViewById(R.id.fA);
		clearPasswordIcon = (ImageView) findViewById(R.id.mU);
		quickRegisterText = (TextView) findViewById(R.id.JP);
		loginButton = (TextView) findViewById(R.id.JO);
		registerText = (TextView) findViewById(R.id.LM);
		wechatIcon = (ImageView) findViewById(R.id.nb);
		passwordVisibilityIcon = (ImageView) findViewById(R.id.no);

		// The username box starts tagged "f", so it counts as the focused field until
		// onFocusChange moves the tag.
		usernameEdit.setTag("f");
		passwordEdit.setTag("");
		usernameEdit.addTextChangedListener(this);
		passwordEdit.addTextChangedListener(this);
		usernameEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);

		passwordLayout.setOnClickListener(this);
		clearUsernameIcon.setOnClickListener(this);
		clearPasswordIcon.setOnClickListener(this);
		quickRegisterText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		wechatIcon.setOnClickListener(this);
	}

	private void fillSavedUsername() {
		String savedUsername = SharePrefUtils.getLastLoginNum();
		// Calls equals on the returned value, so getLastLoginNum must give a non-null string; an
		// empty one leaves the box blank.
		if (!savedUsername.equals("")) {
			usernameEdit.setText(savedUsername);
			EditTextUtils.moveCursorToEnd(usernameEdit);
		}
	}

	/**
	 * validate the input content
	 * 
	 * @return boolean
	 */
	private boolean validateInput() {

		// True only when the trimmed username is non-blank, the untrimmed username passes
		// isMobileNumber, the password has no Chinese characters and isInvalidPassword is false.
		// Each failing check shows its own toast, except a blank username, which returns false
		// with no message.
		boolean validated = false;

		// username can't be empty
		if (!usernameEdit.getText().toString().trim().equals("")) {
			// check username is valid
			if (!Validator.isMobileNumber(usernameEdit.getText().toString())) {
				Toast.makeText(this, "账号必须为11位有效手机号码", Toast.LENGTH_SHORT).show();
			} else if (Validator.containsChinese(passwordEdit.getText().toString())) {
				// password can't contain Chinese characters
				Toast.makeText(this, "密码不能为汗字", Toast.LENGTH_SHORT).show();
			} else {

				if (Validator.isInvalidPassword(passwordEdit.getText().toString())) {
					Toast.makeText(this, "您输入的账号或密码有误", Toast.LENGTH_SHORT).show();
				} else {
					validated = true;
				}

			}
		}

		return validated;
	}

	private void openRegister() {
		Intent intent = new Intent(this, RegisterUserActivity.class);
		// Both register launchers carry the trimmed username as act_last_username and differ only
		// in title and request type, "1" here and "4" for quick register.
		intent.putExtra("act_title", getResources().getString(R.string.fc));
		intent.putExtra("act_request_type", "1");
		intent.putExtra("act_last_username", usernameEdit.getText().toString().trim());
		startActivity(intent);
	}

	private void openQuickRegister() {
		Intent intent = new Intent(this, RegisterUserActivity.class);
		intent.putExtra("act_title", getResources().getString(R.string.ci));
		intent.putExtra("act_request_type", "4");
		intent.putExtra("act_last_username", usernameEdit.getText().toString().trim());
		startActivity(intent);
	}

	private void handleThirdPartyLogin(int loginType) {

		// Type 1 opens the Weibo login screen and type 2 the WeChat login; when WeChat is missing
		// it toasts and returns without finishing, while any other type just finishes.
		if (loginType == 1) {
			IntentUtils.startActivity(this, SinaWeiboLoginInActivity.class);
		} else if (loginType == 2) {
			if (!PackageInfoUtils.isWeChatInstalled(this)) {
				Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
				return;
			}

			WeChatAdapter.getInstance().login(this);
		}

		finish();
	}

	private void togglePasswordVisibility() {
		int passwordInputTypePlain = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		// Only the exact text-plus-password type counts as hidden: it becomes visible-password
		// with icon ly, and any other type goes back to hidden with icon lx.
		if (passwordEdit.getInputType() == passwordInputTypePlain) {
			passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			passwordVisibilityIcon.setImageResource(R.drawable.ly);
		} else {
			passwordEdit.setInputType(passwordInputTypePlain);
			passwordVisibilityIcon.setImageResource(R.drawable.lx);
		}
		// Keeps the caret at the end after the input type changes.
		EditTextUtils.moveCursorToEnd(passwordEdit);

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.JP:
			openQuickRegister();
			break;
		case R.id.mZ:
			usernameEdit.setText("");
			break;
		// Tapping the password row container, not only the eye icon, toggles visibility.
		case R.id.Bg:
			togglePasswordVisibility();
			break;
		case R.id.mU:
			passwordEdit.setText("");
			break;
		case R.id.JO:
			doLogin();
			break;
		case R.id.LM:
			openRegister();
			break;
		case R.id.nb:
			handleThirdPartyLogin(2);
			break;
		default:
			break;
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The same watcher is on both boxes, so this runs for either one; a non-blank box shows
		// its clear icon only while tagged "f", and then hides the other box's icon.
		if (usernameEdit.getText().toString().trim().equals("")) {
			clearUsernameIcon.setVisibility(View.INVISIBLE);
		} else {
			if (usernameEdit.getTag().toString().equals("f")) {
				clearUsernameIcon.setVisibility(View.VISIBLE);
				clearPasswordIcon.setVisibility(View.INVISIBLE);
			}

		}
		if (passwordEdit.getText().toString().trim().equals("")) {
			clearPasswordIcon.setVisibility(View.INVISIBLE);
		} else {
			if (passwordEdit.getTag().toString().equals("f")) {
				clearPasswordIcon.setVisibility(View.VISIBLE);
				clearUsernameIcon.setVisibility(View.INVISIBLE);
			}
		}

		// The login button is clickable only when both boxes are non-blank after trimming.
		if (!usernameEdit.getText().toString().trim().equals("")
				&& !passwordEdit.getText().toString().trim().equals("")) {
			loginButton.setClickable(true);
		} else {
			loginButton.setClickable(false);
		}

		int selectionStart = passwordEdit.getSelectionStart();
		int selectionEnd = passwordEdit.getSelectionEnd();
		// Example: 30 characters with the caret at the end; typing one more gives length 31,
		// selectionStart 30 after the decrement and selectionEnd 31, so delete drops the new
		// character. setText then fires this watcher again with 30 characters, which passes.
		if (passwordEdit.getText().toString().length() > 30) {
			Toast.makeText(LoginInActivity.this, "密码字数超限，限制30字符以内", Toast.LENGTH_SHORT).show();
			selectionStart -= 1;

			s.delete(selectionStart, selectionEnd);
			passwordEdit.setText(s);
			EditTextUtils.moveCursorToEnd(passwordEdit);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * do login
	 */
	private void doLogin() {
		if (validateInput()) {
			// The third LoginInUserInfo argument is 1 when launchType is "dx" and 0 otherwise,
			// null included; the password goes out as its MD5 hex.
			boolean isdx = (Eyes3DApplication.launchType != null && Eyes3DApplication.launchType.equals("dx"));
			String requestJson = this.buildRequestJson(new LoginInUserInfo(usernameEdit.getText()
					.toString(), Encrypter.md5Hex(passwordEdit.getText().toString()), isdx == true ? 1
					: 0));

			APIHttpUtils.getInstance().postJsonDefault("login", requestJson, new APIHttpCallback() {

				@Override
				public void onResult(String result, HttpException err, String strMsg) {

					// An empty result is taken as a network failure and only shows a toast.
					if (result.equals("")) {

						ToastUtils.showShortToastInThread("请检查网络");

					} else {
						Gson gson = new Gson();
						// The reply is parsed twice: once as the base type for error code, status
						// and ids, once with UserInfo so data comes back typed.
						ResponseInfoBase obj = gson.fromJson(result, ResponseInfoBase.class);

						UserInfo userInfo = (UserInfo) ResponseInfoBase.fromJson(result, UserInfo.class).data;
						// Success needs error code 0, non-null user data and a non-zero status;
						// anything else shows errorDesc.
						if (obj.getErrorCode() == 0 && userInfo != null && obj.status != 0) {

							if (userInfo.freeVip) {
								IntentUtils.startActivityWithExtra(LoginInActivity.this, VoiceVipDialogActivity.class,
										"user_info_end_date", "", false);
							}
							SharePrefUtils.setUserId(obj.userId);
							SharePrefUtils.setLoginType(userInfo.loginType);

							// The id is copied onto the user before it is serialized, so the
							// stored user JSON carries it.
							userInfo.userid = String.valueOf(obj.userId);
							SharePrefUtils.setUserInfo(gson.toJson(userInfo));
							SharePrefUtils.saveRequestIds(obj);

							SharePrefUtils.setLastLoginNum(userInfo.mobile);

							// setPackage keeps the login broadcast inside this app; the user
							// object rides along as the "data" extra.
							Intent intent = new Intent("android.intent.action.login.in");
							intent.setPackage(getPackageName());
							Bundle bundle = new Bundle();
							bundle.putSerializable("data", userInfo);
							intent.putExtra("data", userInfo);
							sendBroadcast(intent);

							if (userInfo.isVip == 1) {
								Intent vipIntent = new Intent("android.intent.action.login.vip");
								sendBroadcast(vipIntent);
							}
							// notify the vip page
							LocalBroadcastManager.getInstance(LoginInActivity.this).sendBroadcast(
									new Intent("com.peldavex.mobile.cibn.vippage"));

							// Navigation is started before the toast and finish, so the follow-up
							// screen opens as this one closes.
							navigateAfterLogin();
							String loginSuccess = "登录成功";
							// For "dx" with desc "abc" the toast reads the success text, a space,
							// then "abc"; with no desc, or outside "dx", it is the plain success
							// text.
							if (Eyes3DApplication.launchType != null
									&& Eyes3DApplication.launchType.equals("dx")) {
								if (userInfo.desc != null && !userInfo.desc.equals("")) {
									loginSuccess = loginSuccess + " " + userInfo.desc;
								} else {
									loginSuccess = "登录成功";
								}
							}
							if (userInfo.isduplicatename == 1) {
								IntentUtils.startActivity(LoginInActivity.this, ReminderEditNikeNameActivity.class);
							}
							ToastUtils.showShortToastInThread(loginSuccess);

							Intent dfsjIntent = new Intent("com.jalredor.3ddd.login");
							sendBroadcast(dfsjIntent);

							// 会员立即结束页面
							if (userInfo.isVip == 1 && OpenMemberActivity.currentInstance != null) {
								inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
								inputMethodManager.hideSoftInputFromWindow(usernameEdit.getWindowToken(), 0);
								OpenMemberActivity.currentInstance.finish();
							}
							inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);

							// call force finish
							finish();
						} else {

							// Prefixing "" turns a null errorDesc into the text "null" rather than
							// passing null.
							ToastUtils.showToastInThread(LoginInActivity.this, "" + obj.errorDesc);

						}
					}

				}

			});
		}
	}

	/**
	 * 根据登录来源页面进行转场
	 */
	final void navigateAfterLogin() {
		// Calling equals on the constants lets null extras match nothing; the lottery broadcast
		// and the two screen checks are independent, so one login can send the broadcast and open
		// at most one screen.
		if (H5_LOTTERY_FROM.equals(skipFrom)) {
			LocalBroadcastManager.getInstance(this).sendBroadcast(
					new Intent("com.peldavex.mobile.cibn.html.view.LotteryH5Activity"));
		}

		if (USER_CENTER_FROM.equals(fromWhere)) {
			IntentUtils.startActivity(this, UploadMyVideoActivity.class);
		}
		if (USER_CENTER_ORDER_FROM.equals(fromWhere) || PICTURE_ORDER_FROM.equals(fromWhere)) {
			IntentUtils.startActivity(this, OrderHistoryActivity.class);
		}
	}

	/**
	 * 构造请求数据
	 */
	private <T> String buildRequestJson(T entity) {
		// Wraps the entity in the shared request envelope: a fresh sequence id from nextSeqId,
		// device and client details, then session, user and terminal ids from getRequestIds, which
		// must hold at least three entries in that order.
		Gson gson = new Gson();
		RequestInfoBase<T> request = new RequestInfoBase<T>();

		request.setSeqId(SharePrefUtils.nextSeqId());
		request.setTermNo(PhoneInfoUtils.getTermNo(this));
		request.setImsi(PhoneInfoUtils.getImsi(this));
		request.setCliver(PackageInfoUtils.getVersionName(this));

		String[] requestData = SharePrefUtils.getRequestIds();
		request.setSessionId(requestData[0]);
		request.setUserId(requestData[1]);
		request.setTermId(requestData[2]);
		request.setData(entity);

		return gson.toJson(request);
	}

	@Override
	public void onFocusChange(final View v, boolean hasFocus) {
		// The cast works because initViews registers this listener only on the two EditTexts.
		final String editID = v.getResources().getResourceEntryName(v.getId());
		final EditText edit = (EditText) v;
		// an empty field that gains focus hides both clear buttons and
		// becomes the focused field
		if (edit.getText().toString().equals("") && hasFocus) {
			clearUsernameIcon.setVisibility(View.INVISIBLE);
			clearPasswordIcon.setVisibility(View.INVISIBLE);
			v.setTag("f");

			// Moves the "f" tag so exactly one box is marked focused, which afterTextChanged
			// relies on.
			if (editID.endsWith("username")) {
				usernameEdit.setTag("f");
				passwordEdit.setTag("");

			} else if (editID.endsWith("password")) {
				usernameEdit.setTag("");
				passwordEdit.setTag("f");

			}
			return;
		}

		// Branches by the view's resource entry name suffix; a view whose name ends in neither
		// "username" nor "password" gets only the empty-field handling above.
		if (editID.endsWith("username")) {
			clearUsernameIcon.setVisibility((hasFocus == true) ? View.VISIBLE : View.INVISIBLE);
			v.setTag((hasFocus == true) ? "f" : "");
		}

		if (editID.endsWith("password")) {
			clearPasswordIcon.setVisibility((hasFocus == true) ? View.VISIBLE : View.INVISIBLE);
			v.setTag((hasFocus == true) ? "f" : "");
		}
	}

	@Override
	public void setLoading(boolean isLoading) {

		// AU is made visible on every call. With true, mW is hidden, mY shown, mV calls
		// presenter.login and mX opens handleThirdPartyLogin(1); with false, mW returns, mX is
		// hidden and mV is rewired to handleThirdPartyLogin(1). Each call replaces the earlier
		// listeners.
		findViewById(R.id.AU).setVisibility(View.VISIBLE);

		if (isLoading) {
			findViewById(R.id.mW).setVisibility(View.GONE);
			findViewById(R.id.mY).setVisibility(View.VISIBLE);
			ImageView zteIcon = (ImageView) findViewById(R.id.mV);
			ImageView sinaIcon = (ImageView) findViewById(R.id.mX);
			zteIcon.setImageResource(R.drawable.lD);
			sinaIcon.setImageResource(R.drawable.lB);

			zteIcon.setVisibility(View.VISIBLE);
			zteIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					presenter.login();
				}
			});

			sinaIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handleThirdPartyLogin(1);
				}
			});

		} else {

			findViewById(R.id.mW).setVisibility(View.VISIBLE);
			findViewById(R.id.mX).setVisibility(View.GONE);

			ImageView zteIcon = (ImageView) findViewById(R.id.mV);

			zteIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handleThirdPartyLogin(1);
				}
			});

		}

	}

	@Override
	public void onUserLoaded(User user) {
		// The presenter's callback with a loaded user goes straight into the server login.
		this.loginWithZteUser(user);
	}

	private void loginWithZteUser(User user) {

		boolean isdx = (Eyes3DApplication.launchType != null && Eyes3DApplication.launchType.equals("dx"));
		// The uid fills both the constructor and the uid field; nickname and avatar come from the
		// first third-party account, and only when checkExtenInfoValid accepts the user.
		LoginInUserInfo temp = new LoginInUserInfo(user.getUid(), isdx == true ? 1 : 0);

		temp.platform = "zte";
		temp.username = user.getUsername();
		temp.uid = user.getUid();

		if (User.checkExtenInfoValid(user)) {
			temp.nickname = user.getExtenInfo().getExt_3rdacc().get(0).getNickname();

			temp.avatar = user.getExtenInfo().getExt_3rdacc().get(0).getFig_url();
		}

		String requestJson2 = this.buildRequestJson2(temp);
		APIHttpUtils.getInstance().postJsonDefault("login", requestJson2, new APIHttpCallback() {

			@Override
			public void onResult(String result, HttpException err, String strMsg) {
				// An empty result here shows a login-failure toast instead of the network message
				// used by doLogin.
				if (result.equals("")) {

					ToastUtils.showShortToastInThread("登录失败");
				} else {
					Gson gson = new Gson();
					ResponseInfoBase obj = gson.fromJson(result, ResponseInfoBase.class);

					UserInfo userInfo = (UserInfo) ResponseInfoBase.fromJson(result, UserInfo.class).data;

					// Same success test as doLogin plus a null check on the parsed base object.
					if (obj != null && obj.getErrorCode() == 0 && userInfo != null && obj.status != 0) {

						if (userInfo.freeVip) {
							IntentUtils.startActivityWithExtra(LoginInActivity.this, VoiceVipDialogActivity.class,
									"user_info_end_date", "", false);
						}
						SharePrefUtils.setUserId(obj.userId);
						SharePrefUtils.setLoginType(userInfo.loginType);

						userInfo.userid = String.valueOf(obj.userId);
						SharePrefUtils.setUserInfo(gson.toJson(userInfo));
						SharePrefUtils.saveRequestIds(obj);

						SharePrefUtils.setLastLoginNum(userInfo.mobile);

						Intent intent = new Intent("android.intent.action.login.in");
						intent.setPackage(getPackageName());
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", userInfo);
						intent.putExtra("data", userInfo);
						sendBroadcast(intent);

						// notify the vip page
						LocalBroadcastManager.getInstance(LoginInActivity.this).sendBroadcast(
								new Intent("com.peldavex.mobile.cibn.vippage"));
						// Unlike doLogin this path sends only the lottery broadcast: no
						// navigateAfterLogin, no VIP broadcast and no closing of
						// OpenMemberActivity.
						if (LoginInActivity.H5_LOTTERY_FROM.equals(skipFrom)) {
							LocalBroadcastManager.getInstance(LoginInActivity.this).sendBroadcast(
									new Intent("com.peldavex.mobile.cibn.html.view.LotteryH5Activity"));
						}

						Intent dfsjIntent = new Intent("com.jalredor.3ddd.login");
						sendBroadcast(dfsjIntent);

						String loginTip = "登录成功";
						if (Eyes3DApplication.launchType != null
								&& Eyes3DApplication.launchType.equals("dx")) {
							if (userInfo.desc != null && !userInfo.desc.equals("")) {
								loginTip = "登录成功" + " " + userInfo.desc;
							} else {
								loginTip = "登录成功";
							}
						} else {
							// Outside "dx" this path toasts a differently worded success text,
							// unlike doLogin, which keeps its default.
							loginTip = "登陆成功";
						}
						ToastUtils.showShortToastInThread(loginTip);

						if (userInfo.isduplicatename == 1) {
							IntentUtils.startActivity(LoginInActivity.this, ReminderEditNikeNameActivity.class);
						}
						// call force finish
						finish();

					} else {

						// errorDesc is passed as is, without the "" prefix used in doLogin.
						ToastUtils.showShortToastInThread(obj.errorDesc);

					}
				}

			}

		});
	}

	/**
	 * 构造请求数据
	 */
	private <T> String buildRequestJson2(T entity) {
		// Builds the same envelope as buildRequestJson, field for field, including a new sequence
		// id per call.
		Gson gson = new Gson();
		RequestInfoBase<T> request = new RequestInfoBase<T>();

		request.setSeqId(SharePrefUtils.nextSeqId());
		request.setTermNo(PhoneInfoUtils.getTermNo(this));
		request.setImsi(PhoneInfoUtils.getImsi(this));
		request.setCliver(PackageInfoUtils.getVersionName(this));

		String[] requestData = SharePrefUtils.getRequestIds();
		request.setSessionId(requestData[0]);
		request.setUserId(requestData[1]);
		request.setTermId(requestData[2]);
		request.setData(entity);

		return gson.toJson(request);
	}

}
