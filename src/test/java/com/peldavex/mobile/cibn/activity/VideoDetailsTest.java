package com.peldavex.mobile.cibn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A link to a video opens its details: info, related list, comments and the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailsTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = PlayerTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void linkOpensDetailsFilledFromBackend() throws Exception {
        PlayerTestSupport.network(true);
        final VideoDetailsCommtentActivity activity = PlayerTestSupport.openFromMain(201);
        PlayerTestSupport.waitFor(4000, () -> activity.mediaDetail != null
                && ((RecyclerView) activity.findViewById(R.id.CM)).getAdapter() != null);

        assertEquals(201, activity.videoId);
        assertEquals("Planet of Ice", ((TextView) activity.findViewById(R.id.Kk)).getText().toString());
        assertEquals(3, activity.mediaDetail.mediainfoList.size());
        RecyclerView related = (RecyclerView) activity.findViewById(R.id.CM);
        assertTrue(related.getAdapter().getItemCount() > 0);
        assertEquals("共0条评论", ((TextView) activity.findViewById(R.id.HJ)).getText().toString());
        assertNotNull(((ListView) activity.findViewById(R.id.tP)).getAdapter());
        assertNotNull(activity.findViewById(R.id.ed));
    }
}
