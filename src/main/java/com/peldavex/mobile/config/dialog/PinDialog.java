/*
 * Builds three PIN dialogs (verify, change and create), each inflating its own layout and wiring a
 * confirm button (R.id.b) and a cancel button (R.id.a), with results reported through
 * IPinCallback. Verify and change check a PIN with PinValidator.isCorrectPin for the given user id
 * and map WZException codes to error strings. Change and create store the new PIN with
 * EncryptFileHelper.writeConfig. A failed check calls onError and leaves the dialog open so the
 * user can retry. Only a success dismisses it from the confirm handler, while cancel or the back
 * key closes it without any callback.
 */
package com.peldavex.mobile.config.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.peldavex.mobile.config.init.R;
import com.peldavex.mobile.config.personal.EncryptFileHelper;
import com.peldavex.mobile.config.personal.PinValidator;
import com.peldavex.mobile.config.personal.WZException;

/**
 *  Pin码对话框
 */

public class PinDialog {

    /**
     * API 显示校验pin码的对话框
     *
     * @param context Activity
     * @param userId  用户标识
     */
    public static void showVerifyPinDialog(Context context, final String userId, final IPinCallback callback) {
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setTitle(context.getString(R.string.r));
        View view = LayoutInflater.from(context).inflate(R.layout.a, null);

        final EditText pinInput = view.findViewById(R.id.f);

        view.findViewById(R.id.b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text goes to the validator with no trimming and no length check, unlike
                // the change and create flows.
                String code = pinInput.getEditableText().toString();
                boolean result = false;
                try {
                    result = PinValidator.isCorrectPin(code,userId);
                } catch (WZException e) {
                    // Error codes other than SDCARD_ERROR and PIN_NOT_FOUND still reach onError,
                    // but with an empty message.
                    String error = "";
                    if (e.errorCode == WZException.ErrorCode.SDCARD_ERROR) {
                        error = context.getString(R.string.e);
                    } else if (e.errorCode == WZException.ErrorCode.PIN_NOT_FOUND){
                        error =  context.getString(R.string.f);
                    }
                    callback.onError(error);
                    e.printStackTrace();
                    // Returning here skips the result branch below, so a storage or missing-PIN
                    // failure never reports the PIN as wrong, and the dialog stays open.
                    return;
                }
                if (result) {
                    // onSuccess runs before dismiss, so the callback still sees the dialog on
                    // screen.
                    callback.onSuccess("");
                    dialog.dismiss();
                } else {
                    // A wrong PIN keeps the dialog open for another attempt; the shown code sets
                    // no limit on attempts.
                    callback.onError(context.getString(R.string.j));
                }
            }
        });
        view.findViewById(R.id.a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * API 更改pin码
     *
     * @param context     Activity
     * @param userId      用户标识
     * @param callback    回调
     */
    public static void showChangePinDialog(Context context, final String userId, final IPinCallback callback) {

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setTitle(context.getString(R.string.s));
        View view = LayoutInflater.from(context).inflate(R.layout.b, null);

        final EditText oldPinInput = view.findViewById(R.id.h);
        final EditText newPinInput = view.findViewById(R.id.f);
        final EditText confirmPinInput = view.findViewById(R.id.g);

        view.findViewById(R.id.b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPin = oldPinInput.getEditableText().toString();
                // An empty old PIN is rejected first, before the new-PIN checks, and focus moves
                // to that field.
                if (oldPin == null || oldPin.length() == 0) {
                    oldPinInput.requestFocus();
                    callback.onError(context.getString(R.string.l));
                    return;
                }
                String newPin = newPinInput.getEditableText().toString();
                String confirmPin = confirmPinInput.getEditableText().toString();
                // The length limit is inclusive from 6 to 10 characters: "12345" (5) fails here,
                // while "123456" and "1234567890" pass.
                if (newPin.length() < 6 || newPin.length() > 10) {
                    newPinInput.requestFocus();
                    callback.onError(context.getString(R.string.k));
                } else if (!newPin.equals(confirmPin)) {
                    confirmPinInput.requestFocus();
                    callback.onError(context.getString(R.string.n));
                } else {
                    boolean result = false;
                    try {
                        // The stored PIN is read only after the new PIN passes the local checks,
                        // so invalid input never touches storage.
                        result = PinValidator.isCorrectPin(oldPin, userId);
                    } catch (WZException e) {
                        e.printStackTrace();
                        String error = "";
                        if (e.errorCode == WZException.ErrorCode.SDCARD_ERROR) {
                            error = context.getString(R.string.e);
                        } else if (e.errorCode == WZException.ErrorCode.PIN_NOT_FOUND) {
                            error =  context.getString(R.string.f);
                        }
                        callback.onError(error);
                        return;
                    }
                    if (!result) {
                        oldPinInput.requestFocus();
                        // A wrong old PIN gives the same message as an empty one (R.string.l).
                        callback.onError(context.getString(R.string.l));
                    } else {
                        // newPin equals confirmPin at this point, so writing either one stores the
                        // same value under userId.
                        EncryptFileHelper.writeConfig(null,userId,newPin);
                        // The success text is the R.string.q string with the new PIN appended
                        // directly.
                        callback.onSuccess(context.getString(R.string.q) + confirmPin);
                        dialog.dismiss();
                    }
                }
            }
        });

        view.findViewById(R.id.a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     *  API 显示创建PIN码的对话框
     *
     * @param context Activity
     * @param userId  用户标识
     */
    public static void showNewPinDialog(final Context context, final String userId, final IPinCallback callback) {

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setTitle(context.getString(R.string.t));
        View view = LayoutInflater.from(context).inflate(R.layout.c, null);

        final EditText newPinInput = view.findViewById(R.id.f);
        final EditText confirmPinInput = view.findViewById(R.id.g);

        //点击确定按钮
        view.findViewById(R.id.b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPin = newPinInput.getEditableText().toString();
                String confirmPin = confirmPinInput.getEditableText().toString();
                // This applies the same inclusive 6 to 10 length rule as the change flow, but no
                // existing PIN is checked, so confirming overwrites whatever is stored for userId.
                if (newPin.length() < 6 || newPin.length() > 10) {
                    //长度校验不通过，强制对焦在该pin码输入框
                    newPinInput.requestFocus();
                    callback.onError(context.getString(R.string.k));
                } else if (!newPin.equals(confirmPin)) {
                    //两次输入是否相同
                    confirmPinInput.requestFocus();
                    callback.onError(context.getString(R.string.n));
                } else {
                    EncryptFileHelper.writeConfig(null,userId,newPin);
                    callback.onSuccess(context.getString(R.string.q) + confirmPin);
                    dialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.setContentView(view);
        dialog.show();
    }

}
