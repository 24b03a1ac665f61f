/*
 * Presenter that submits a nickname change through EditNickNameModel, allowing one request in
 * flight at a time. On success it rewrites the nickname inside the user-info JSON stored by
 * SharePrefUtils and broadcasts the updated UserInfo under the login action. It then shows the
 * result if a view is still set. prepareNickName clears the view, after which callbacks only
 * update the stored data and send the broadcast.
 */
package com.peldavex.mobile.cibn.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.beans.EditNickNameRequest;
import com.peldavex.mobile.cibn.beans.EditNickNameResponse;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.contract.EditNickNameContract;
import com.peldavex.mobile.cibn.model.EditNickNameModel;
import com.peldavex.mobile.cibn.model.IEditNickNameModel;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

/**
 * 修改昵称Presenter
 */

public class EditNickNamePresenter implements EditNickNameContract.Presenter {

    EditNickNameContract.View view;
    IEditNickNameModel model;

    /**
     * Set before the model call and reset in both callbacks, so a second submit while one is
     * pending is ignored.
     */
    boolean requesting = false;
    /**
     * Set after the first successful edit and never reset in this class.
     */
    boolean nickNameUpdated = false;

    public EditNickNamePresenter(EditNickNameContract.View view) {
        this.view = view;
        this.model = new EditNickNameModel();
    }

    @Override
    public void submitNickName(EditNickNameRequest request) {
        if (requesting) {
            return;
        }
        // 已修改过且昵称为空时，不需要上传。
        if (request.getNickname().equals("") && nickNameUpdated) {
            return;
        }

        requesting = true;
        model.editNickName(request, new IEditNickNameModel.IEditNickNameModelCallback() {
            @Override
            public void onSuccess(EditNickNameResponse editNickNameResponse) {
                requesting = false;
                nickNameUpdated = true;

                // Storage is updated and the broadcast sent only when stored user info exists; the
                // view is notified either way.
                String user = SharePrefUtils.getUserInfo();
                if (!TextUtils.isEmpty(user)) {
                    Gson gson = new Gson();
                    UserInfo info = gson.fromJson(user, UserInfo.class);
                    info.nickname = editNickNameResponse.getNickname();
                    SharePrefUtils.saveUserInfo(gson.toJson(info));

                    Intent i = new Intent("android.intent.action.login.in");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", info);
                    // The updated UserInfo travels as the intent extra named data.
                    i.putExtra("data", info);
                    // Sent through the application context, so it does not depend on the view
                    // still being attached.
                    Eyes3DApplication.getContext().sendBroadcast(i);
                }
                if (view != null) {
                    view.showSubmitResult(editNickNameResponse);
                }
            }

            @Override
            public void onFailure(String message) {
                requesting = false;
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }

    @Override
    public void prepareNickName() {
        view = null;
    }
}
