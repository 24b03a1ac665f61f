/*
 * Plain JUnit cases for Validator's phone number, verification code, password and nickname checks,
 * and for DateUtils' duration and current-date texts.
 */
package com.peldavex.mobile.cibn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The account screens' input rules, and the duration and date texts. */
public class ValidatorTest {

    @Test
    public void mobileNumberAndCode() {
        // Eleven digits beginning with 1 pass. Ten digits, a leading 2, or null all fail, and null
        // fails without throwing.
        assertTrue(Validator.isMobileNumber("13800138000"));
        assertFalse(Validator.isMobileNumber("1380013800"));
        assertFalse(Validator.isMobileNumber("23800138000"));
        assertFalse(Validator.isMobileNumber(null));
        assertTrue(Validator.isVerifyCode("1234"));
        assertFalse(Validator.isVerifyCode("12a4"));
    }

    @Test
    public void passwordRules() {
        assertFalse(Validator.isInvalidPasswordFormat("abc123"));
        assertTrue(Validator.isInvalidPasswordFormat("abc12"));
        assertTrue(Validator.isInvalidPasswordFormat("abc 123"));
        assertTrue(Validator.containsChinese("密码abc"));
        // Repeated digits and an ascending run of digits both count as illegal, while mixed
        // letters and digits do not.
        assertTrue(Validator.isIllegalPassword("111111"));
        assertTrue(Validator.isIllegalPassword("123456"));
        assertTrue(Validator.isPasswordRejected("abcdef"));
        assertFalse(Validator.isIllegalPassword("a1b2c3"));
    }

    @Test
    public void nickname() {
        // Each Chinese character counts as two, so two characters give 4, while ASCII letters
        // count one each.
        assertEquals(4, Validator.getCharLength("昵称"));
        assertEquals(3, Validator.getCharLength("abc"));
        assertTrue(Validator.isValidNickName("小明_01"));
        assertFalse(Validator.isValidNickName("a b"));
    }

    @Test
    public void durations() {
        assertEquals("00:00", DateUtils.formatDuration(0));
        // 65000 ms is 1 min 5 s. 3661000 ms is 1 h 1 min 1 s, shown with an unpadded hour field
        // that is absent for durations under an hour.
        assertEquals("01:05", DateUtils.formatDuration(65_000));
        assertEquals("1:01:01", DateUtils.formatDuration(3_661_000));
        assertTrue(DateUtils.getCurrentDate().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }
}
