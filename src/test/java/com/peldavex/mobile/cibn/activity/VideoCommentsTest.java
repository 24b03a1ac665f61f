/*
 * Each test gets a fresh backend from setUp, signs in as "viewer" and stops the backend in
 * tearDown. A test opens the video comment activity for a video id and waits until its details and
 * comment list adapter exist. It then types into the comment box, clicks send and checks the
 * latest toast, the activity's commentList and the backend store. The store keeps a video's
 * comments under "1:<vid>" and a comment's replies under "reply:<comment id>". Waits poll a
 * condition up to a time limit, so a condition that never holds just lets that time pass.
 */
package com.peldavex.mobile.cibn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.response.ResponseOfComment;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Comments on a video: list, post, reply, praise and the comment's details screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoCommentsTest {

    /**
     * Started anew for every test and stopped after it, so no server outlives its test.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = PlayerTestSupport.startBackend();
        PlayerTestSupport.network(false);
        // Sign-in takes the running backend, so it comes after startBackend.
        PlayerTestSupport.login(backend, "viewer");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Reads one list from the backend's comment store; the entries read here carry at least
     * "content" and "id".
     */
    private List<Map<String, Object>> stored(String key) {
        return backend.store.list(backend.store.comments, key);
    }

    /**
     * Opens the video from the main screen by id, then waits until it has finished loading.
     */
    private static VideoDetailsCommtentActivity open(int vid) throws Exception {
        return shown(PlayerTestSupport.openFromMain(vid));
    }

    private static VideoDetailsCommtentActivity shown(final VideoDetailsCommtentActivity activity) throws Exception {
        // The page counts as ready once mediaDetail is set and the comment ListView (tP) has an
        // adapter, because tests read rows from that adapter.
        PlayerTestSupport.waitFor(4000, () -> activity.mediaDetail != null
                && ((ListView) activity.findViewById(R.id.tP)).getAdapter() != null);
        return activity;
    }

    /**
     * Fills the comment box (fv) and clicks send (cK); whether a new comment or a reply is posted
     * depends on the activity's replyMode.
     */
    private static void send(VideoDetailsCommtentActivity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.fv)).setText(text);
        activity.findViewById(R.id.cK).performClick();
        // Posting gives the test nothing to poll for, so a fixed half second lets the request and
        // its toast finish.
        PlayerTestSupport.waitFor(500, () -> false);
    }

    @Test
    public void postedCommentIsListedAndStored() throws Exception {
        VideoDetailsCommtentActivity activity = open(101);
        send(activity, "Great dive");

        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Exactly one comment is stored under this video's key, so the send reached the backend
        // once.
        assertEquals(1, stored("1:101").size());
        assertEquals("Great dive", stored("1:101").get(0).get("content"));
        ListView list = (ListView) activity.findViewById(R.id.tP);
        assertEquals("Great dive", activity.commentList.get(0).getContent());
        assertEquals(1, list.getAdapter().getCount());

        // Opened again, the page lists it from the backend.
        VideoDetailsCommtentActivity again = open(101);
        // The second activity loads its comments from the backend, and its count header (HJ)
        // reports the one stored comment.
        assertEquals("共1条评论", ((TextView) again.findViewById(R.id.HJ)).getText().toString());
        assertEquals("Great dive", again.commentList.get(0).getContent());
    }

    @Test
    public void pullingUpAtTheEndDoesNotListTheCommentsTwice() throws Exception {
        // The comment is posted from one activity, and a second activity then lists it from the
        // backend.
        send(open(101), "Only one");
        VideoDetailsCommtentActivity activity = open(101);
        assertEquals(1, activity.commentList.size());

        // A pull-up at the footer asks for the next page; with only one stored comment, that page
        // must not add the first comment again.
        activity.onFooterRefresh(activity.refreshView);
        PlayerTestSupport.waitFor(1000, () -> false);

        assertEquals(1, activity.commentList.size());
    }

    @Test
    public void emptyOrOverlongCommentIsNotSent() throws Exception {
        VideoDetailsCommtentActivity activity = open(101);
        // Whitespace only; nothing shows that this produces a toast of its own.
        send(activity, "   ");
        StringBuilder longText = new StringBuilder();
        // 151 characters is one over the accepted length, so this send must be refused for length.
        for (int i = 0; i < 151; i++) {
            longText.append('x');
        }
        send(activity, longText.toString());

        // The overlong send came last, so its toast is the latest; neither send added to the list
        // or the store.
        assertEquals("评论字数超限", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.commentList.size());
        assertEquals(0, stored("1:101").size());
    }

    @Test
    public void replyAndPraiseReachTheBackend() throws Exception {
        VideoDetailsCommtentActivity first = open(102);
        send(first, "First!");
        VideoDetailsCommtentActivity activity = open(102);
        ListView list = (ListView) activity.findViewById(R.id.tP);
        // Builds the first row's view straight from the adapter, bound to the one comment, without
        // a layout pass.
        View row = list.getAdapter().getView(0, null, list);

        // The row's reply button (ro) sets replyMode to 1, so the next send posts a reply to this
        // comment and not a new comment.
        row.findViewById(R.id.ro).performClick();
        assertEquals(1, activity.replyMode);
        send(activity, "Agreed");
        // The reply is keyed by the comment id the backend assigned, read back from the store.
        String id = (String) stored("1:102").get(0).get("id");
        assertEquals("Agreed", stored("reply:" + id).get(0).get("content"));

        // The praise button (rG) on the same row; the count is polled because the request is
        // asynchronous, and the exact value 1 shows that one click gives one praise.
        row.findViewById(R.id.rG).performClick();
        PlayerTestSupport.waitFor(1000, () -> backend.store.praiseCount("comment:" + id) > 0);
        assertEquals(1, backend.store.praiseCount("comment:" + id));
    }

    @Test
    public void commentDetailsListsRepliesAndSendsOne() throws Exception {
        VideoDetailsCommtentActivity first = open(103);
        send(first, "Nice city");
        VideoDetailsCommtentActivity activity = open(103);
        ListView list = (ListView) activity.findViewById(R.id.tP);
        View row = list.getAdapter().getView(0, null, list);
        // Kw on the row opens the comment's details screen. Robolectric records the intent without
        // starting the activity, so the test builds it from that intent.
        row.findViewById(R.id.Kw).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Nice city", ((ResponseOfComment.CommentList) next.getSerializableExtra("COMMENT")).getContent());

        final CommentDetailsActivity details = Robolectric.buildActivity(CommentDetailsActivity.class, next).setup().get();
        // The details screen loads asynchronously and exposes nothing to poll for, so the test
        // waits a fixed time.
        PlayerTestSupport.waitFor(2000, () -> false);
        // On this screen HJ holds the comment's own text, not a comment count.
        assertEquals("Nice city", ((TextView) details.findViewById(R.id.HJ)).getText().toString());
        ((EditText) details.findViewById(R.id.fv)).setText("Me too");
        // The details screen's send button posts a reply to the comment directly, with no reply
        // mode to switch on first.
        details.findViewById(R.id.cK).performClick();
        String id = (String) stored("1:103").get(0).get("id");
        PlayerTestSupport.waitFor(2000, () -> !stored("reply:" + id).isEmpty());
        assertEquals("Me too", stored("reply:" + id).get(0).get("content"));
        // After the reply, the details list shows at least one row.
        assertTrue(((ListView) details.findViewById(R.id.tP)).getAdapter().getCount() > 0);
    }

    @Test
    public void commentDetailsListsTheEarlierReplies() throws Exception {
        // Reaches the same activity by opening the video by title from the home screen instead of
        // by id.
        send(shown(PlayerTestSupport.openFromHome("Ocean Depths")), "Deep!");
        VideoDetailsCommtentActivity activity = shown(PlayerTestSupport.openFromHome("Ocean Depths"));
        ListView list = (ListView) activity.findViewById(R.id.tP);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.ro).performClick();
        // The reply is posted while the reply mode set by the row's ro button is on.
        send(activity, "Very deep");

        // The same row view, built before the reply, still opens the details of its comment.
        row.findViewById(R.id.Kw).performClick();
        final CommentDetailsActivity details = Robolectric.buildActivity(CommentDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The details screen fetches the comment's replies from the backend; exactly the one reply
        // posted above comes back.
        PlayerTestSupport.waitFor(2000, () -> !details.replies.isEmpty());
        assertEquals(1, details.replies.size());
        assertEquals("Very deep", details.replies.get(0).content);
    }
}
