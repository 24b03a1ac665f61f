/*
 * Seeds the device video store through DeviceVideos with three entries, then deletes one entry's
 * file, and checks how LocalVideoActivity lists and opens them. The list fills asynchronously, so
 * the test polls the main looper until an adapter appears. It then checks the order, the refusal
 * of the missing file, playback of an existing file and the start of FileManagerActivity.
 */
package com.peldavex.mobile.cibn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.PlayerBean;
import com.peldavex.mobile.cibn.beans.VideoLocalBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The local video list as the user centre opens it: the device's videos newest first, a tap plays
 * one, a video whose file is gone is refused, and the folder button opens the file manager.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoActivityTest {

    @Test
    public void deviceVideosAreListedNewestFirstAndPlay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears entries left by earlier tests so that the count of three holds.
        DeviceVideos.reset(app);
        DeviceVideos.add(app, "older", "A", 1_000_000L);
        File newer = DeviceVideos.add(app, "newer", "B", 3_000_000L);
        // The entry whose file is deleted stays in the store. It is still listed (count 3) and
        // takes position 2, after the two files that exist.
        DeviceVideos.add(app, "gone", "C", 2_000_000L).delete();

        LocalVideoActivity activity = Robolectric.buildActivity(LocalVideoActivity.class,
                new Intent(app, LocalVideoActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.sq);
        // Polls at most 100 times: each round sleeps 50 ms and runs the main looper for up to 100
        // ms. If the adapter never appears, the count assertion then fails.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("newer", ((VideoLocalBean) list.getAdapter().getItem(0)).getTitle());
        assertEquals("older", ((VideoLocalBean) list.getAdapter().getItem(1)).getTitle());

        // The click passes a null view and id 0, so only the position selects the entry.
        list.performItemClick(null, 2, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        // Tapping the missing file starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.performItemClick(null, 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayerBean bean = (PlayerBean) play.getSerializableExtra("VIDEO_MSG_LIST");
        assertEquals(newer.getPath(), bean.getSeriesList().get(0).getVideoURL());

        activity.findViewById(R.id.cB).performClick();
        // The started intent is read from the application's shadow, and it must carry some extras.
        Intent files = shadowOf(app).getNextStartedActivity();
        assertEquals(FileManagerActivity.class.getName(), files.getComponent().getClassName());
        assertTrue(files.getExtras() != null);
    }
}
