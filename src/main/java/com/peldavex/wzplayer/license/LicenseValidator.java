package com.peldavex.wzplayer.license;

import android.content.Context;

import com.peldavex.wzplayer.KeyDeriver;
import com.peldavex.wzplayer.crypto.DesHelper;
import com.peldavex.wzplayer.lib.LicenseConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks the bundled licence (LicenseConfig, read from the class path resource code/wz.cc) for this
 * application. The licence is valid when its secret is the DES encryption, under the key derived
 * from the customer id, of the application's package name, and its expiry date (yyyyMMdd) is not
 * past. Without a licence file the check fails with code 1.
 */
public final class LicenseValidator {
    public static final int ERROR_INVALID = 1;
    public static final int ERROR_EXPIRED = 4;

    private static LicenseValidator instance;

    private LicenseValidator() {
    }

    public static synchronized LicenseValidator getInstance() {
        if (instance == null) {
            instance = new LicenseValidator();
        }
        return instance;
    }

    public void validate(ValidationListener listener, Context context) {
        int result = check(LicenseConfig.getInstance(), context.getPackageName(), new Date());
        if (listener == null) {
            return;
        }
        if (result == 0) {
            listener.onSuccess(0);
        } else {
            listener.onError(result, result == ERROR_EXPIRED ? "licence expired" : "licence invalid");
        }
    }

    /**
     * Returns 0 for a valid licence, else ERROR_INVALID or ERROR_EXPIRED.
     */
    static int check(LicenseConfig config, String packageName, Date now) {
        String customerId = config.getCustomerId();
        String secret = config.getSecret();
        if (customerId == null || secret == null || customerId.length() < 10 || packageName == null) {
            return ERROR_INVALID;
        }
        String expected = DesHelper.encrypt(KeyDeriver.deriveKey(customerId), packageName);
        if (expected == null || !expected.equalsIgnoreCase(secret.trim())) {
            return ERROR_INVALID;
        }
        String expireDate = config.getExpireDate();
        if (expireDate == null) {
            return ERROR_INVALID;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            format.setLenient(false);
            Date end = format.parse(expireDate.trim());
            if (now.getTime() > end.getTime() + 24L * 3600L * 1000L) {
                return ERROR_EXPIRED;
            }
        } catch (ParseException e) {
            return ERROR_INVALID;
        }
        return 0;
    }
}
