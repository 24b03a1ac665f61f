/*
 * Binds to a remote AIDL service in another package and turns its user-info string into a User.
 * setBindServiceCallback must be called before bindLoginService, because it creates the
 * ServiceConnection that bindService is given. On connect, that connection stores the service
 * stub, fetches the user JSON and passes the parsed user, or null, to the callback.
 * startLoginActivity asks the service for a login Intent and starts it for a result, and
 * onActivityResult reads the user info again. The context and connection of a live binding are
 * kept so unbindLoginService releases exactly that binding.
 */
package com.peldavex.mobile.cibn.ztelogin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.peldavex.mobile.cibn.ztelogin.bean.Ext_3rdacc;
import com.peldavex.mobile.cibn.ztelogin.bean.ExtenInfo;
import com.peldavex.mobile.cibn.ztelogin.bean.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zx.AuthComp.IMyService;

public class ZTELoginModel implements IZTELoginModel {

    private static final String TAG = "ZTELoginModel.class";

    private static final String SERVICE_PACKAGE = "org.zx.AuthComp";
    private static final String SERVICE_ACTION = "org.zx.AuthComp.IMyService";

    /**
     * Request code for the login activity started by startLoginActivity.
     */
    private static final int REQUEST_CODE_LOGIN = 1025;

    /**
     * Null until onServiceConnected runs; startLoginActivity and onActivityResult call it
     * directly, so both need a connected service.
     */
    IMyService service = null;
    private IZTELoginModelBindServiceCallback bindCallback;
    /**
     * Replaced on each setBindServiceCallback call.
     */
    private ServiceConnection serviceConnection;
    /**
     * The context and connection of the current binding, kept until unbindLoginService.
     */
    private Context boundContext;
    /**
     * Kept apart from serviceConnection so unbinding uses the connection that was actually bound,
     * even if setBindServiceCallback later made a new one.
     */
    private ServiceConnection boundConnection;

    @Override
    public void bindLoginService(Context context) {
        // A null context binds nothing.
        if (context != null) {
            // The binding of an earlier login is released before binding again.
            unbindLoginService();
            // 1.去连接远程服务
            Intent intent = new Intent(SERVICE_ACTION);
            // Fixing the package makes the intent explicit, which Android requires for binding to
            // a service since 5.0.
            intent.setPackage(SERVICE_PACKAGE);
            // BIND_AUTO_CREATE starts the remote service if it is not running.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            boundContext = context;
            boundConnection = serviceConnection;
        }
    }

    @Override
    public void unbindLoginService() {
        // Does nothing when no binding is held; clearing both fields makes a second call do
        // nothing too.
        if (boundContext != null) {
            boundContext.unbindService(boundConnection);
            boundContext = null;
            boundConnection = null;
        }
    }

    @Override
    public void setBindServiceCallback(IZTELoginModelBindServiceCallback callback) {
        // The stored callback serves onActivityResult; the connection below calls the parameter
        // directly.
        this.bindCallback = callback;
        // 2. 设置服务连接时的回调
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder iBinder) {
                // 3. 获取远程服务的操作引用
                service = IMyService.Stub.asInterface(iBinder);
                String userResult = null;
                try {
                    // 4.获取用户登录信息
                    userResult = service.getUserInfo();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Always called: a RemoteException leaves userResult null, parseUser returns null,
                // and the callback gets null.
                callback.onUserBound(parseUser(userResult));
            }
        };

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike onServiceConnected, the callback is skipped when the service returns no user
        // string.
        String userResult = null;
        try {
            userResult = service.getUserInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (userResult != null)
            bindCallback.onUserBound(parseUser(userResult));
    }


    @Override
    public void startLoginActivity(Activity activity){
        // The service returns a Bundle holding the login Intent as a Parcelable under "intent"; if
        // either is missing, nothing is started.
        if (activity != null){
            Intent LoginIntent = null;
            try {
                // 6、获取登录Activity的Intent信息
                Bundle bundle = service.getLoginIntentBundle();
                if (bundle != null) {
                    LoginIntent = bundle.getParcelable("intent");
                }
                if (LoginIntent != null) {
                    // 7、通过ActivityForResult跳转到登陆Activity界面
                    activity.startActivityForResult(LoginIntent, REQUEST_CODE_LOGIN);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a null or empty string. Any other string yields a User: "{}" gives one with
     * every field "", and text that is not JSON gives one with nothing set.
     */
    private User parseUser(String userResult) {
        User user = null;
        if (userResult != null && !"".equals(userResult)) {
            if (userResult.length() > 0) {
                user = new User();
                try {
                    JSONObject userInfo = new JSONObject(userResult);

                    // optString with a "" default turns each missing key into an empty string.
                    user.setUid(userInfo.optString("uid",""));
                    user.setMobile(userInfo.optString("mobile", ""));
                    user.setEmail(userInfo.optString("email", ""));
                    user.setPwd(userInfo.optString("pwd", ""));
                    user.setNickname(userInfo.optString("nickname", ""));
                    user.setToken(userInfo.optString("token", ""));
                    user.setUcuid(userInfo.optString("ucuid", ""));
                    user.setUsername(userInfo.optString("username", ""));
                    user.setExt(userInfo.optString("ext", ""));

                    JSONObject extenInfoJSON = userInfo.optJSONObject("extenInfo");
                    if (extenInfoJSON != null) {
                        // Only the first element of ext_3rdacc is read. getString and
                        // getJSONObject throw on a missing key or an empty array, and the catch
                        // then returns the user with its top-level fields but no extenInfo.
                        JSONArray jsonArray = extenInfoJSON.optJSONArray("ext_3rdacc");
                        if (jsonArray != null) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if (jsonObject != null) {
                                Ext_3rdacc ext3rdacc = new Ext_3rdacc();
                                ext3rdacc.setAcctkn(jsonObject.getString("acctkn"));
                                ext3rdacc.setExpr(jsonObject.getString("expr"));
                                ext3rdacc.setFig_url(jsonObject.getString("fig_url"));
                                ext3rdacc.setId(jsonObject.getString("id"));
                                ext3rdacc.setName(jsonObject.getString("name"));
                                ext3rdacc.setNickname(jsonObject.getString("nickname"));
                                ext3rdacc.setType(jsonObject.getString("type"));

                                ExtenInfo extenInfo = new ExtenInfo();
                                ArrayList<Ext_3rdacc> ext_3rdaccs = new ArrayList<>(1);
                                ext_3rdaccs.add(ext3rdacc);
                                extenInfo.setExt_3rdacc(ext_3rdaccs);
                                user.setExtenInfo(extenInfo);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return user;
    }

}
