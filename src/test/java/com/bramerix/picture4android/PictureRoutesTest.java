package com.bramerix.picture4android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bramerix.base.Init;
import com.bramerix.picture4android.picture5android.InsideH5Activity;
import com.peldavex.mobile.cibn.activity.MineActivity;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The picture routes open their screens from where the app sends them, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.peldavex.mobile.cibn.Eyes3DApplication.class)
public class PictureRoutesTest {

    @Before
    public void setUp() throws Exception {
        com.bramerix.PictureBackend.use();
        Init.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private interface Check {
        boolean ok();
    }

    private static boolean waitFor(Check check) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.ok()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void myPicturesOpensTheOwnPersonPage() throws Exception {
        SharePrefUtils.setUserInfo("{\"userid\":\"801\",\"nickname\":\"me\"}");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Rows: nickname, edit nickname, my pictures.
        ViewGroup root = (ViewGroup) ((ViewGroup) mine.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(2).performClick();

        Intent sent = shadowOf(mine).getNextStartedActivity();
        assertEquals(PersonPageActivity.class.getName(), sent.getComponent().getClassName());
        final PersonPageActivity page = Robolectric.buildActivity(PersonPageActivity.class, sent).setup().get();
        final com.handmark.pulltorefresh.library.PullToRefreshRecyclerView ptr =
                (com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) page.findViewById(R.id.pull_to_frefresh);
        assertTrue(waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter) ptr.getRefreshableView().getAdapter()).getData().size() > 0));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_edit).getVisibility());
    }

    @Test
    public void shopMallPrintCardOpensTheWebPage() throws Exception {
        final PicShopMallActivity mall = Robolectric.buildActivity(PicShopMallActivity.class).setup().get();
        final com.handmark.pulltorefresh.library.PullToRefreshListView list =
                (com.handmark.pulltorefresh.library.PullToRefreshListView) mall.findViewById(R.id.shopmall_listview);
        // The print card is the list's header once the shop mall has loaded.
        final android.widget.ListView lv = list.getRefreshableView();
        final View[] print = new View[1];
        assertTrue(waitFor(() -> {
            for (int i = 0; i < lv.getHeaderViewsCount() && lv.getAdapter() != null; i++) {
                print[0] = lv.getAdapter().getView(i, null, lv).findViewById(R.id.img_print);
                if (print[0] != null) {
                    return true;
                }
            }
            return false;
        }));
        print[0].performClick();

        Intent sent = shadowOf(mall).getNextStartedActivity();
        assertEquals(InsideH5Activity.class.getName(), sent.getComponent().getClassName());
        String url = sent.getStringExtra("webViewUrl");
        assertTrue(url != null && url.startsWith("http"));
        InsideH5Activity page = Robolectric.buildActivity(InsideH5Activity.class, sent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(sent.getStringExtra("webViewTitle"),
                ((android.widget.TextView) page.findViewById(R.id.av)).getText().toString());
    }
}
