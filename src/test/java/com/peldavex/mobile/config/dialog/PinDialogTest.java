/*
 * Opens each PIN dialog on a plain Robolectric activity, fills its fields and clicks R.id.b. The
 * outcome is read from the callback, which keeps the last success or error text in fields. Stored
 * PINs are checked with PinValidator, and the change test first writes an existing PIN with
 * EncryptFileHelper.
 */
package com.peldavex.mobile.config.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;

import com.peldavex.mobile.config.init.R;
import com.peldavex.mobile.config.personal.PinValidator;
import com.peldavex.mobile.config.personal.PriConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * PIN dialogs: their layouts, ids and strings come through the fixed-number R
 * com.peldavex.mobile.config.init.R, so res/values/public.xml must pin the wzc_* resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinDialogTest {
    private Activity activity;
    /**
     * These fields hold only the latest callback value and are never cleared, so each assertion
     * reads the newest result; an earlier error stays in place after a later success.
     */
    private String success;
    private String error;

    private final IPinCallback callback = new IPinCallback() {
        @Override
        public void onSuccess(String data) {
            success = data;
        }

        @Override
        public void onError(String e) {
            error = e;
        }
    };

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Creates the directory that PriConfig.getPrivatePath("") names before any test stores a
        // PIN.
        new File(PriConfig.getPrivatePath("")).mkdirs();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void newPinIsCheckedThenStored() throws Exception {
        PinDialog.showNewPinDialog(activity, "user2", callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText pin = (EditText) dialog.findViewById(R.id.f);
        EditText confirm = (EditText) dialog.findViewById(R.id.g);

        // A three-digit PIN fails with the R.string.k text, and the dialog stays open for another
        // try.
        pin.setText("123");
        confirm.setText("123");
        dialog.findViewById(R.id.b).performClick();
        assertEquals(activity.getString(R.string.k), error);
        assertTrue(dialog.isShowing());

        // The PIN has a valid length but the confirmation differs, so the error becomes the
        // R.string.n text.
        pin.setText("1234567");
        confirm.setText("1234568");
        dialog.findViewById(R.id.b).performClick();
        assertEquals(activity.getString(R.string.n), error);

        confirm.setText("1234567");
        dialog.findViewById(R.id.b).performClick();
        // On success, the callback gets the R.string.q text followed by the new PIN, the dialog
        // closes, and the PIN is stored for user2.
        assertEquals(activity.getString(R.string.q) + "1234567", success);
        assertFalse(dialog.isShowing());
        assertTrue(PinValidator.isCorrectPin("1234567", "user2"));
    }

    @Test
    public void verifyWithoutStoredPinReportsIt() {
        // No PIN has been stored for this user, so the R.string.f error comes back and the dialog
        // stays open.
        PinDialog.showVerifyPinDialog(activity, "nobody", callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.f)).setText("123456");
        dialog.findViewById(R.id.b).performClick();
        assertEquals(activity.getString(R.string.f), error);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void changePinNeedsTheOldOne() throws Exception {
        // Seeds user3 with 111111 so the change dialog has an old PIN to compare against.
        com.peldavex.mobile.config.personal.EncryptFileHelper.writeConfig(null, "user3", "111111");
        PinDialog.showChangePinDialog(activity, "user3", callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.h)).setText("999999");
        ((EditText) dialog.findViewById(R.id.f)).setText("222222");
        ((EditText) dialog.findViewById(R.id.g)).setText("222222");
        // With the wrong old PIN, the change fails with the R.string.l text even though the new
        // entries match.
        dialog.findViewById(R.id.b).performClick();
        assertEquals(activity.getString(R.string.l), error);

        ((EditText) dialog.findViewById(R.id.h)).setText("111111");
        // Only the old PIN field changes; the new entries from before are kept, and the stored PIN
        // becomes 222222.
        dialog.findViewById(R.id.b).performClick();
        assertEquals(activity.getString(R.string.q) + "222222", success);
        assertTrue(PinValidator.isCorrectPin("222222", "user3"));
    }
}
