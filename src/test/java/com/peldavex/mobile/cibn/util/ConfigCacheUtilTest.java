/*
 * Exercises ConfigCacheUtil on Robolectric with external storage reported as mounted. It writes a
 * reply under a key, checks that the key is present, and reads the reply back both as raw text and
 * as a parsed envelope. It also confirms that an auth-failure reply is not stored and that missing
 * keys give empty or null results.
 */
package com.peldavex.mobile.cibn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Map;

/** The local cache the lists fall back on: written replies read back by key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigCacheUtilTest {

    @Before
    public void mount() {
        // Runs before each test, so every cache call sees mounted storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void writtenReplyReadsBack() {
        String reply = "{\"status\":0,\"errorCode\":0,\"data\":{\"name\":\"频道\"}}";
        assertFalse(ConfigCacheUtil.hasCache("getRecmdList9"));
        ConfigCacheUtil.writeCache(reply, "getRecmdList9");
        assertTrue(ConfigCacheUtil.hasCache("getRecmdList9"));
        // The stored text only has to start with the reply, so anything appended after it is
        // allowed.
        assertTrue(ConfigCacheUtil.readCache("getRecmdList9").startsWith(reply));
        // Parsing with Map.class leaves data as a map, from which the name is read.
        ResponseInfoBase cached = ConfigCacheUtil.readCachedResponse("getRecmdList9", Map.class);
        assertNotNull(cached);
        assertEquals("频道", ((Map) cached.data).get("name"));
        assertNotNull(ConfigCacheUtil.readCacheString("getRecmdList9", Map.class));
    }

    @Test
    public void authFailureIsNotCachedAndMissingGivesNothing() {
        // This reply is passed to writeCache, but the key is still reported absent afterwards.
        ConfigCacheUtil.writeCache("{\"errorDesc\":\"授权失败\"}", "getSpecialList");
        assertFalse(ConfigCacheUtil.hasCache("getSpecialList"));
        // A missing key reads as "" for raw text but as null for both parsed forms.
        assertEquals("", ConfigCacheUtil.readCache("nothing"));
        assertNull(ConfigCacheUtil.readCacheString("nothing", Map.class));
        assertNull(ConfigCacheUtil.readCachedResponse("nothing", Map.class));
    }
}
