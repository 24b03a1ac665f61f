package com.peldavex.mobile.cibn.util;

import java.util.regex.Pattern;

/**
 * Checks of what the user types on the account screens (phone number, code, password, nickname).
 */
public class Validator {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern VERIFY_CODE = Pattern.compile("^\\d{4,6}$");
    /** 6-30 English letters or digits. */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,30}$");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    /** Chinese characters, letters, digits, '_' and '-'. */
    private static final Pattern NICKNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-]+$");

    /** An 11-digit mainland mobile number. */
    public static boolean isMobileNumber(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    /** The SMS code: 4 to 6 digits. */
    public static boolean isVerifyCode(String text) {
        return text != null && VERIFY_CODE.matcher(text).matches();
    }

    public static boolean containsChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    /** True when the text is not 6-30 English letters or digits. */
    public static boolean isInvalidPasswordFormat(String text) {
        return text == null || !PASSWORD.matcher(text).matches();
    }

    public static boolean isInvalidPassword(String text) {
        return isInvalidPasswordFormat(text);
    }

    public static boolean isPasswordInvalid(String text) {
        return isInvalidPasswordFormat(text);
    }

    /**
     * A password of the right form that is still refused as too weak: one character repeated
     * (e.g. "111111") or a run of consecutive digits or letters (e.g. "123456", "abcdef").
     */
    public static boolean isIllegalPassword(String text) {
        if (text == null || text.length() < 2) {
            return false;
        }
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < text.length(); i++) {
            char prev = Character.toLowerCase(text.charAt(i - 1));
            char cur = Character.toLowerCase(text.charAt(i));
            same &= cur == prev;
            up &= cur == prev + 1;
            down &= cur == prev - 1;
        }
        return same || up || down;
    }

    public static boolean isPasswordRejected(String text) {
        return isIllegalPassword(text);
    }

    /** Length where a Chinese character counts 2 and any other character 1. */
    public static int getCharLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            length += (c >= '\u4e00' && c <= '\u9fa5') ? 2 : 1;
        }
        return length;
    }

    public static boolean isValidNickName(String text) {
        return text != null && NICKNAME.matcher(text).matches();
    }
}
