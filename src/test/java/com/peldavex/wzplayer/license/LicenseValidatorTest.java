/*
 * Runs the licence validator under Robolectric with a plain Application and captures whatever its
 * listener is given in two fields; the test expects no success call and an error code equal to
 * LicenseValidator.ERROR_INVALID.
 */
package com.peldavex.wzplayer.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * No licence is bundled, so the check fails with code 1 and the player falls back to 2D.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LicenseValidatorTest {
    /**
     * Written only by the anonymous listener below and read by the assertions, so they hold the
     * last callback's result.
     */
    private int error;
    private boolean ok;

    @Test
    public void missingLicenceFails() {
        LicenseValidator.getInstance().validate(new ValidationListener() {
            @Override
            public void onSuccess(int code) {
                ok = true;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                error = errorCode;
            }
        }, RuntimeEnvironment.getApplication());
        // The fields are read as soon as validate returns, with no wait, so the test counts on the
        // listener having been called during validate itself.
        assertFalse(ok);
        assertEquals(LicenseValidator.ERROR_INVALID, error);
    }
}
