/*
 * Robolectric tests of the picture module's screens, adapters and upload service against the local
 * backend replacement. Before each test, setUp drops what earlier tests left in the app's
 * singletons, points the base host at the run's one picture server and initialises Init with the
 * test application. Most tests open a screen and then use waitFor, which runs the main looper for
 * up to five seconds, until a list fills or a view changes. The offline tests stop that server
 * and, in a finally block, clear TestBackend's cached server so the next test starts a fresh one
 * on the port NetApi holds. The works, file and publish helpers build adapter pages, sample files
 * and a full publish run.
 */
package com.bramerix.picture4android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.bramerix.PictureBackend.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.GridView;

import com.bramerix.base.Init;
import com.bramerix.entity.Resource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** Picture screens against the backend replacement: lists fill from its catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.peldavex.mobile.cibn.Eyes3DApplication.class)
public class PictureJobsBackendTest {

    @Before
    public void setUp() throws Exception {
        // Comes before Init is initialised, so each screen of the test starts with earlier tests'
        // state gone and the base-host setting at the shared picture server.
        com.bramerix.PictureBackend.use();
        Init.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void labelsScreenListsTheLabelGroups() throws Exception {
        final LabelMoreActivity activity = Robolectric.buildActivity(LabelMoreActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.morelabel_listview);
        final GridView grid = (GridView) activity.findViewById(R.id.labelmore_grid);
        // The list of label groups and the grid must both fill; each wait gets its own five
        // seconds.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
    }

    @Test
    public void searchShowsPictures() throws Exception {
        // The search text arrives as the "content" extra and is empty here, yet the results list
        // must still fill from the backend.
        final SeekEndActivity activity = Robolectric.buildActivity(SeekEndActivity.class,
                new Intent().putExtra("content", "")).setup().get();
        final android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.rvContent);
        boolean filled = waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
                assertTrue(filled);
    }

    @Test
    public void pictureHomeFillsFromTheCatalogue() throws Exception {
        final com.bramerix.picture4android.picture5android.PictureMainActivity activity =
                Robolectric.buildActivity(com.bramerix.picture4android.picture5android.PictureMainActivity.class).setup().get();
        final com.handmark.pulltorefresh.library.PullToRefreshRecyclerView ptr =
                (com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) activity.findViewById(R.id.pic_refresh_pv_main);
        // At least two items must appear in the home list before it counts as filled.
        boolean filled = waitFor(() -> ptr.getRefreshableView().getAdapter() != null && ptr.getRefreshableView().getAdapter().getItemCount() > 1);
        assertTrue(filled);
    }

    @Test
    public void albumDetailListsItsPictures() throws Exception {
        com.bramerix.entity.Topic topic = new com.bramerix.entity.Topic();
        // The topic travels as the "topic" extra; album 951 is the album whose pictures the detail
        // screen must list.
        topic.setAlbumId(951);
        topic.setTitle("Mountains and Lakes");
        topic.setDescription("d");
        topic.setIcons("x");
        final SpecialDetailActivity activity = Robolectric.buildActivity(SpecialDetailActivity.class,
                new Intent().putExtra("topic", topic)).setup().get();
        final android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recyclerView);
        boolean filled = waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        assertTrue(filled);
    }

    @Test
    public void personPageListsTheUsersPictures() throws Exception {
        com.bramerix.entity.UserInfo user = new com.bramerix.entity.UserInfo();
        // The user travels as the Serializable "user" inside a Bundle; user 801 must have works in
        // the backend's catalogue.
        user.setUserId("801");
        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("user", user);
        final PersonPageActivity activity = Robolectric.buildActivity(PersonPageActivity.class,
                new Intent().putExtras(b)).setup().get();
        final com.handmark.pulltorefresh.library.PullToRefreshRecyclerView ptr =
                (com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_frefresh);
        // Counts the BaseQuickAdapter's data list instead of its item count, so headers or footers
        // the adapter may add do not count as works.
        boolean filled = waitFor(() -> ptr.getRefreshableView().getAdapter() != null
                && ((com.chad.library.adapter.base.BaseQuickAdapter) ptr.getRefreshableView().getAdapter()).getData().size() > 0);
        assertTrue(filled);
    }

    @Test
    public void aFurtherPageWithAKnownWorkUpdatesThatWorkOnThePersonPage() {
        com.bramerix.adapter.PcImgAdapter works = new com.bramerix.adapter.PcImgAdapter(false, RuntimeEnvironment.getApplication());
        // Page 1 holds works 1 and 2 described "old"; page 2 repeats work 2 and adds work 3, both
        // described "new".
        works.updateDatSet(works(new int[]{1, 2}, "old"), 1);
        works.updateDatSet(works(new int[]{2, 3}, "new"), 2);
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (com.bramerix.entity.PcImgSectionEntity e : works.getData()) {
            shown.add(e.t.getResourceId() + " " + e.t.getDescription());
        }
        // Work 2 must appear once, with the later page's description, followed by work 3: "1 old",
        // "2 new", "3 new".
        assertEquals(java.util.Arrays.asList("1 old", "2 new", "3 new"), shown);
    }

    @Test
    public void aFurtherPageWithAWorkOfAnEarlierTimeIsShownInItsPlace() {
        // A visible activity hosts a RecyclerView that the test measures and lays out itself, so
        // the assertion reads the rows actually bound rather than the adapter's data.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().visible().get();
        android.support.v7.widget.RecyclerView rows = new android.support.v7.widget.RecyclerView(host);
        rows.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(host));
        // Without an item animator, rows being inserted or moved are not kept as extra animating
        // children, so the child list matches the adapter.
        rows.setItemAnimator(null);
        com.bramerix.adapter.PcImgAdapter works = new com.bramerix.adapter.PcImgAdapter(false, host);
        rows.setAdapter(works);
        works.updateDatSet(works(new int[]{1, 3}, "old"), 1);
        // Each measure and layout pass makes the RecyclerView bind rows for the data it holds at
        // that moment.
        rows.measure(480, 800);
        rows.layout(0, 0, 480, 800);
        // Work 2's time, 1699999880, falls between work 1 at 1699999940 and work 3 at 1699999820.
        works.updateDatSet(works(new int[]{2}, "new"), 2);
        rows.measure(480, 800);
        rows.layout(0, 0, 480, 800);
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.tv_desc)).getText().toString());
        }
        // The later page's work must be placed in its time order between the two older rows, not
        // appended after them.
        assertEquals(java.util.Arrays.asList("old", "new", "old"), shown);
    }

    /** Works of the given ids, newest first, with the given description. */
    private static java.util.List<com.bramerix.entity.PcImgSectionEntity> works(int[] ids, String description) {
        // Each id becomes one Resource wrapped in a section entity, in the order given.
        java.util.List<com.bramerix.entity.PcImgSectionEntity> works = new java.util.ArrayList<>();
        for (int id : ids) {
            Resource r = new Resource();
            r.setResourceId(id);
            // Later ids get earlier times, so ascending ids come out newest first: id 1 gives
            // 1699999940, id 3 gives 1699999820.
            r.setCreatedAt(1700000000 - id * 60);
            r.setDescription(description);
            works.add(new com.bramerix.entity.PcImgSectionEntity(r));
        }
        return works;
    }

    @Test
    public void pullingTheTopicsDownKeepsOneBannerEntryPerBannerPicture() throws Exception {
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        final com.bramerix.fragment.SpecialFragment topics = new com.bramerix.fragment.SpecialFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, topics).commitNow();
        // The fragment's private lists are read by reflection once; the waits see its changes only
        // as long as the fragment fills these same list objects rather than replacing them.
        final java.util.List<?> banners = org.robolectric.util.ReflectionHelpers.getField(topics, "bannerList");
        final java.util.List<?> titles = org.robolectric.util.ReflectionHelpers.getField(topics, "titlesList");
        final java.util.List<?> keywords = org.robolectric.util.ReflectionHelpers.getField(topics, "keywordslist");
        final java.util.List<?> topicList = org.robolectric.util.ReflectionHelpers.getField(topics, "topics");
        assertTrue(waitFor(() -> banners.size() > 0 && keywords.size() > 0 && topicList.size() > 0));
        // The banner count after the first load; a pull reloads everything and must not add the
        // banners a second time.
        int shown = banners.size();
        final com.handmark.pulltorefresh.library.PullToRefreshListView pull =
                (com.handmark.pulltorefresh.library.PullToRefreshListView) host.findViewById(R.id.pull_list);
        // setRefreshing starts the same reload as a user's pull.
        pull.setRefreshing();
        // Waits for the three replies again: topics, banners and keywords.
        assertTrue(waitFor(() -> !pull.isRefreshing() && titles.size() > 0 && keywords.size() > 0));
        // Each banner picture keeps exactly one entry after the reload.
        assertEquals(shown, banners.size());
    }

    @Test
    public void aFailedPullLeavesTheShownFeedAsItWas() throws Exception {
        // Writes a cached feed of two entries, dynamic ids 1 and 2, to plazaList.log, which the
        // plaza is expected to show when the backend cannot be reached.
        com.bramerix.utils.Utils.WriteStoragePublic(RuntimeEnvironment.getApplication(), "plazaList.log",
                "{\"count\":2,\"data\":[{\"dynamicId\":1,\"title\":\"Lake\",\"keywords\":\"lake\",\"comment\":[]},"
                        + "{\"dynamicId\":2,\"title\":\"Hill\",\"keywords\":\"hill\",\"comment\":[]}]}");
        // The base host still points at the stopped server, so every request of this test fails.
        com.bramerix.PictureBackend.use().stop();
        try {
            android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
            final com.bramerix.fragment.PlazaFragment plaza = new com.bramerix.fragment.PlazaFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, plaza).commitNow();
            final java.util.List<?> shown = org.robolectric.util.ReflectionHelpers.getField(plaza, "list");
            // Only the two cached entries can fill the list, since the backend is down.
            assertTrue(waitFor(() -> shown.size() == 2));
            final com.handmark.pulltorefresh.library.PullToRefreshListView pull =
                    (com.handmark.pulltorefresh.library.PullToRefreshListView) host.findViewById(R.id.pull_list);
            pull.setRefreshing();
            // The failed pull must still end its refreshing state, and the two shown entries must
            // stay.
            assertTrue(waitFor(() -> !pull.isRefreshing()));
            assertEquals(2, shown.size());
        } finally {
            // Clearing the cached server makes the next pictures() call start a new one; otherwise
            // later tests would be handed this stopped server.
            org.robolectric.util.ReflectionHelpers.setStaticField(backend.TestBackend.class, "pictures", null);
        }
    }

    @Test
    public void topicsOpenedOfflineWithNothingCachedStayUp() throws Exception {
        com.bramerix.PictureBackend.use().stop();
        try {
            android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.bramerix.fragment.SpecialFragment()).commitNow();
            // With the server stopped and no topics cached, the fragment must show the network
            // error toast instead of ending the test with a crash.
            assertTrue(waitFor(() -> "网络连接错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
            final com.handmark.pulltorefresh.library.PullToRefreshListView pull =
                    (com.handmark.pulltorefresh.library.PullToRefreshListView) host.findViewById(R.id.pull_list);
            pull.setRefreshing();
            // A pull with nothing cached and no server must also end rather than stay refreshing.
            assertTrue(waitFor(() -> !pull.isRefreshing()));
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(backend.TestBackend.class, "pictures", null);
        }
    }

    @Test
    public void aLongActivityDescriptionIsCutToTwoLinesWithTheArrowToExpandIt() throws Exception {
        com.bramerix.entity.ActEntity act = new com.bramerix.entity.ActEntity();
        act.setActivityId(21);
        act.setTitle("Landscape");
        // Four lines of description, more than the two shown while collapsed.
        act.setDescription("Send your lakes.\nSend your hills.\nSend your coasts.\nThe best win a print.");
        act.setDisplayTitleDescription(1);
        final TagDetailActivity activity = Robolectric.buildActivity(TagDetailActivity.class,
                new Intent().putExtra(TagDetailActivity.TYPE_ACTIVITY, act)).setup().visible().get();
        final android.widget.TextView desc = (android.widget.TextView) activity.findViewById(R.id.tv_desc);
        final android.view.View arrow = activity.findViewById(R.id.iv_txt_show);
        // Waits for the works list and for the arrow together; the arrow only matters once the
        // description has been measured as longer than two lines.
        assertTrue(waitFor(() -> activity.adapter.getData().size() > 0 && arrow.getVisibility() == android.view.View.VISIBLE));
        assertEquals(2, desc.getMaxLines());
        arrow.performClick();
        // After the tap the line limit is Integer.MAX_VALUE, so the whole description shows.
        assertEquals(Integer.MAX_VALUE, desc.getMaxLines());
    }

    @Test
    public void anActivityOpenedWhileRunningCountsDown() throws Exception {
        com.bramerix.entity.ActEntity act = new com.bramerix.entity.ActEntity();
        act.setActivityId(21);
        act.setDisplayCountDown(1);
        // Start one hour ago and end one hour ahead, both in seconds, so the activity is running
        // now and the countdown label must appear.
        act.setStartTime(System.currentTimeMillis() / 1000 - 3600);
        act.setEndTime(System.currentTimeMillis() / 1000 + 3600);
        final TagDetailActivity activity = Robolectric.buildActivity(TagDetailActivity.class,
                new Intent().putExtra(TagDetailActivity.TYPE_ACTIVITY, act)).setup().visible().get();
        assertTrue(waitFor(() -> activity.tvCountDown.getText().toString().startsWith("倒计时：")));
    }

    @Test
    public void shopMallListsShops() throws Exception {
        final PicShopMallActivity activity = Robolectric.buildActivity(PicShopMallActivity.class).setup().get();
        // Runs the main looper's pending work once before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final com.handmark.pulltorefresh.library.PullToRefreshListView list =
                (com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.shopmall_listview);
        // The shop list must show more than two items.
        boolean filled = waitFor(() -> list != null && list.getRefreshableView().getAdapter() != null
                && list.getRefreshableView().getAdapter().getCount() > 2);
        assertTrue(filled);
    }

    @Test
    public void praisingAPictureMarksItPraised() throws Exception {
        // Signed in as the video app stores its user.
        RuntimeEnvironment.getApplication().getSharedPreferences("EYE3D_SP", android.content.Context.MODE_PRIVATE).edit()
                .putString("com.peldavex.mobile.cibn.userinfo", "{\"userid\":\"802\"}").commit();
        // One image resource owned by user 801 while the signed-in user is 802, so the praise is
        // for someone else's picture.
        com.bramerix.entity.Resource resource = new com.bramerix.entity.Resource();
        resource.setResourceId(901);
        resource.setResourceType(1);
        resource.setImg2d("a.jpg");
        resource.setUserId("801");
        java.util.ArrayList<com.bramerix.entity.Resource> list = new java.util.ArrayList<>();
        list.add(resource);
        final ScrolledImageDetialActivity activity = Robolectric.buildActivity(ScrolledImageDetialActivity.class,
                new Intent().putExtra(ScrolledImageDetialActivity.KEY_RESOURCE_LIST, list)
                        .putExtra(ScrolledImageDetialActivity.KEY_POS, 0)).setup().visible().get();
        // Lets the screen bind its first picture before the star view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final android.widget.TextView star = (android.widget.TextView) activity.findViewById(R.id.tv_star);
        assertTrue(star != null);
        star.performClick();
        // The star becomes selected only once the praise has gone through, so the test waits for
        // it.
        assertTrue(waitFor(() -> star.isSelected()));
    }

    @Test
    public void praisingAPictureOfOver10000KeepsItsCount() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("EYE3D_SP", android.content.Context.MODE_PRIVATE).edit()
                .putString("com.peldavex.mobile.cibn.userinfo", "{\"userid\":\"802\"}").commit();
        final android.widget.TextView star = new android.widget.TextView(RuntimeEnvironment.getApplication());
        // The view starts with the abbreviated label for 12345.
        star.setText("1.2万");
        com.bramerix.entity.PraiseEntity praise = new com.bramerix.entity.PraiseEntity();
        praise.type = 1;
        praise.objectId = 903;
        praise.starTotal = 12345;
        praise.tvStar = new java.lang.ref.WeakReference<>(star);
        // The star manager gets the praise entity and null for its other two arguments.
        com.bramerix.utils.StarFactory.getStarManager().executeStar(praise, null, null);
        assertTrue(waitFor(() -> star.isSelected()));
        // 12346 has the same abbreviated label as 12345, so the view must still show that label
        // rather than a raw number.
        assertEquals("1.2万", star.getText().toString());
        // The stored entity is looked up under "1903", the type 1 followed by object id 903, and
        // its count must have gone up by one.
        assertEquals(12346, com.bramerix.utils.StarImplUtils.getStarEntity("1903").starTotal);
    }

    @Test
    public void aCommentDraftSurvivesLoadingTheComments() throws Exception {
        com.bramerix.widget.CommentView comments = new com.bramerix.widget.CommentView(
                Robolectric.buildActivity(android.app.Activity.class).setup().get());
        final boolean[] loaded = new boolean[1];
        // The callback only raises the flag; its arguments are ignored.
        comments.setOnCommentSuccess((index, list, direction, total) -> loaded[0] = true);
        android.widget.EditText input = (android.widget.EditText) comments.findViewById(R.id.et_comment);
        input.setText("lake at dusk");
        // The draft typed before the load must still be in the input after the comments arrive.
        comments.getCommentList(901, 10, 1);
        assertTrue(waitFor(() -> loaded[0]));
        assertEquals("lake at dusk", input.getText().toString());
    }

    @Test
    public void ownPageOffersEditingAndDeleting() throws Exception {
        // Signs in as user 801, the same user the page shows, so the page is the signed-in user's
        // own.
        RuntimeEnvironment.getApplication().getSharedPreferences("EYE3D_SP", android.content.Context.MODE_PRIVATE).edit()
                .putString("com.peldavex.mobile.cibn.userinfo", "{\"userid\":\"801\"}").commit();
        com.bramerix.entity.UserInfo user = new com.bramerix.entity.UserInfo();
        user.setUserId("801");
        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("user", user);
        final PersonPageActivity activity = Robolectric.buildActivity(PersonPageActivity.class,
                new Intent().putExtras(b)).setup().visible().get();
        final com.handmark.pulltorefresh.library.PullToRefreshRecyclerView ptr =
                (com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_frefresh);
        assertTrue(waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter) ptr.getRefreshableView().getAdapter()).getData().size() > 0));
        // The edit button must show once works are listed; the delete button is looked up again in
        // each round of the wait below.
        assertTrue(activity.findViewById(R.id.iv_edit).getVisibility() == android.view.View.VISIBLE);
        assertTrue(waitFor(() -> {
            android.view.View del = activity.findViewById(R.id.iv_del);
            return del != null && del.getVisibility() == android.view.View.VISIBLE;
        }));
    }

    @Test
    public void uploadScreenOffersTheHotTags() throws Exception {
        com.bramerix.entity.BucketImgEntity img = new com.bramerix.entity.BucketImgEntity();
        // The picked image travels as the Serializable "uploadImg".
        img.setImgPath("/sdcard/DCIM/a.jpg");
        img.setImg_name("a.jpg");
        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("uploadImg", img);
        final UploadActivity activity = Robolectric.buildActivity(UploadActivity.class, new Intent().putExtras(b)).setup().get();
        final com.bramerix.utils.TagFlowLayout hot = (com.bramerix.utils.TagFlowLayout) activity.findViewById(R.id.hotTag_flowlayout);
        // The hot tags come from the backend, so the test waits until at least one is shown.
        assertTrue(waitFor(() -> hot.getChildCount() > 0));
        // A tapped hot tag is chosen.
        hot.getChildAt(0).performClick();
        // The tapped tag's TagView must report itself checked.
        assertTrue(((com.bramerix.utils.TagView) hot.getChildAt(0)).isChecked());
    }

    @Test
    public void cameraPickIsUploadedAndShownOnThePersonPage() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("EYE3D_SP", android.content.Context.MODE_PRIVATE).edit()
                .putString("com.peldavex.mobile.cibn.userinfo", "{\"userid\":\"801\"}").commit();
        // A real JPEG in the app's cache directory stands for the camera's picture.
        java.io.File picture = file("cam.jpg");
        CamaryInActivity camera = Robolectric.buildActivity(CamaryInActivity.class).setup().get();
        // The tap must start an activity for result; the test answers it with RESULT_OK and the
        // picture's file Uri.
        camera.findViewById(R.id.iv_know).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        Intent next = shadowOf(camera).getNextStartedActivity();
        // Receiving the picture must lead on to UploadActivity, whose intent is used to open that
        // screen.
        assertEquals(UploadActivity.class.getName(), next.getComponent().getClassName());
        Resource shown = publish(Robolectric.buildActivity(UploadActivity.class, next).setup().get(), picture);
        // "lake" is the description publish types in.
        assertEquals("lake", shown.getDescription());
    }

    @Test
    public void chooserVideoIsUploadedAndShownOnThePersonPage() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("EYE3D_SP", android.content.Context.MODE_PRIVATE).edit()
                .putString("com.peldavex.mobile.cibn.userinfo", "{\"userid\":\"801\"}").commit();
        java.io.File video = file("clip.mp4");
        com.bramerix.entity.AlbumVideoEntity chosen = new com.bramerix.entity.AlbumVideoEntity();
        chosen.setPath(video.getPath());
        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("uploadVideo", chosen); // as the chooser (BucketActivity) sends it
        Resource shown = publish(Robolectric.buildActivity(com.bramerix.picture4android.picture5android.Upload5Activity.class,
                new Intent().putExtras(b)).setup().get(), video);
        // Type 2 is the type publish reads as a video, taking its address from getVideo.
        assertEquals(2, shown.getResourceType());
    }

    @Test
    public void publishingWithTheBackendDownEndsInTheNetworkToast() throws Exception {
        com.bramerix.entity.UploadEntity entity = new com.bramerix.entity.UploadEntity();
        entity.setImg2dpath(file("down.jpg").getPath());
        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("upload", entity);
        // The server is fetched before it is stopped so the base host points at an address that no
        // longer answers.
        backend.BackendServer server = com.bramerix.PictureBackend.use();
        server.stop();
        try {
            // Runs the service's start command with flags 0 and start id 1, as the system would
            // after a start request.
            Robolectric.buildService(UploadImgService.class, new Intent().putExtras(b)).create().startCommand(0, 1);
            // The failed upload must end in the network toast.
            assertTrue(waitFor(() -> "查看网络连接".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        } finally {
            // The next picture test starts the server again on the port NetApi holds.
            org.robolectric.util.ReflectionHelpers.setStaticField(backend.TestBackend.class, "pictures", null);
        }
    }

    @Test
    public void twoUploadsHandledBeforeTheConfigAnswersEachStoreTheirOwnFile() throws Exception {
        // One service instance handles both intents directly through onHandleIntent, one after the
        // other, so both run before any reply for the first can arrive.
        UploadImgService service = Robolectric.buildService(UploadImgService.class).create().get();
        // The two names differ in length, 9 and 10 characters, so their JPEGs differ in blue (180
        // and 200) and get different MD5 keys.
        java.io.File[] pictures = {file("first.jpg"), file("second.jpg")};
        for (java.io.File picture : pictures) {
            com.bramerix.entity.UploadEntity entity = new com.bramerix.entity.UploadEntity();
            entity.setImg2dpath(picture.getPath());
            // Queued first, as the upload screens do.
            java.util.List<com.bramerix.entity.UploadEntity> queue = com.bramerix.utils.SharePrefer.getUploadList();
            // Inserted at index 0, so the newest upload is first in the stored queue.
            queue.add(0, entity);
            com.bramerix.utils.SharePrefer.saveUploadList(queue);
            android.os.Bundle b = new android.os.Bundle();
            b.putSerializable("upload", entity);
            service.onHandleIntent(new Intent().putExtras(b));
        }
        for (java.io.File picture : pictures) {
            // The storage serves each file at base URL plus "img/" plus its MD5; each picture must
            // come back byte-equal under its own key, so neither upload may store the other's
            // file.
            String url = backend.TestBackend.pictures().getBaseUrl() + "img/" + com.bramerix.utils.MD5Util.getFileMD5String(picture);
            assertTrue(waitFor(() -> {
                try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                    return java.util.Arrays.equals(java.nio.file.Files.readAllBytes(picture.toPath()), in.readAllBytes());
                } catch (java.io.IOException e) {
                    return false;
                }
            }));
        }
    }

    /** A picked picture (a real JPEG) or a chosen video (bytes of its own). */
    private static java.io.File file(String name) throws java.io.IOException {
        // Files go to the app's cache directory, which each test's application has of its own.
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        if (name.endsWith(".jpg")) {
            // A 24 by 16 image with red x*10 up to 230, green y*15 up to 225 and blue the name
            // length times 20; "cam.jpg" has 7 characters, so blue is 140, and no channel exceeds
            // 255.
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(24, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 24; x++) {
                for (int y = 0; y < 16; y++) {
                    image.setRGB(x, y, (x * 10) << 16 | (y * 15) << 8 | name.length() * 20);
                }
            }
            // ImageIO writes a real JPEG, so code that decodes the picture can read it.
            javax.imageio.ImageIO.write(image, "jpg", f);
        } else {
            // 3000 pseudo-random bytes seeded with the name's hash, so the same name always gives
            // the same content.
            byte[] bytes = new byte[3000];
            new java.util.Random(name.hashCode()).nextBytes(bytes);
            java.nio.file.Files.write(f.toPath(), bytes);
        }
        return f;
    }

    /**
     * On an upload screen: a hot tag, a text, then 发布. The upload service runs, and the person page
     * that the screen opens shows the upload's progress and then the new work, whose file the
     * storage serves byte-equal at host + key.
     */
    private static Resource publish(android.app.Activity upload, java.io.File file) throws Exception {
        // The hot tags come from the backend, so the first can only be chosen after they arrive.
        final com.bramerix.utils.TagFlowLayout hot = (com.bramerix.utils.TagFlowLayout) upload.findViewById(R.id.hotTag_flowlayout);
        assertTrue(waitFor(() -> hot.getChildCount() > 0));
        hot.getChildAt(0).performClick();
        ((android.widget.EditText) upload.findViewById(R.id.et_describe)).setText("lake");
        // Taps the publish button after a tag and the text "lake" are set.
        upload.findViewById(R.id.next).performClick();
        // When the screen asked first, for example about not being on Wi-Fi, the positive button
        // confirms; with no dialog the publish has already gone ahead.
        android.app.AlertDialog notWifi = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        if (notWifi != null) {
            notWifi.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        final Intent[] service = new Intent[1];
        // The lambda stores the started service's intent in the array while it waits, so it can be
        // run below.
        assertTrue(waitFor(() -> (service[0] = shadowOf(upload).getNextStartedService()) != null));
        Intent page = shadowOf(upload).getNextStartedActivity();
        assertEquals(NewPersonPageActivity.class.getName(), page.getComponent().getClassName());
        // NewPersonPageActivity is used through its PersonPageActivity type; the page is built
        // before the service runs, so it is up when the upload's progress is sent.
        final PersonPageActivity person = Robolectric.buildActivity(NewPersonPageActivity.class, page).setup().visible().get();
        // Robolectric does not run started services by itself, so the service is built with the
        // screen's intent and started here.
        Robolectric.buildService(UploadImgService.class, service[0]).create().startCommand(0, 1);

        final com.chad.library.adapter.base.BaseQuickAdapter works = (com.chad.library.adapter.base.BaseQuickAdapter)
                ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) person.findViewById(R.id.pull_to_frefresh))
                .getRefreshableView().getAdapter();
        final Resource[] shown = new Resource[1];
        // Scans every work on the page for the description "lake"; when several match, the last
        // one is kept.
        assertTrue(waitFor(() -> {
            for (Object o : works.getData()) {
                Resource r = ((com.bramerix.entity.PcImgSectionEntity) o).t;
                if (r != null && "lake".equals(r.getDescription())) {
                    shown[0] = r;
                }
            }
            return shown[0] != null;
        }));
        boolean progressShown = false;
        // Any broadcast with the UPLOAD_PROGRESS action counts as the progress having been shown.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            progressShown |= PersonPageActivity.UPLOAD_PROGRESS.equals(sent.getAction());
        }
        assertTrue(progressShown);
        // A video's address is its video field; a picture uses its 2D image, or its 3D image when
        // the 2D one is empty.
        String url = shown[0].getResourceType() == 2 ? shown[0].getVideo()
                : shown[0].getImg2d().isEmpty() ? shown[0].getImg3d() : shown[0].getImg2d();
        // The address must be the base URL plus "img/" plus the file's MD5.
        assertEquals(backend.TestBackend.pictures().getBaseUrl() + "img/" + com.bramerix.utils.MD5Util.getFileMD5String(file), url);
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            // The bytes fetched from that address must equal the uploaded file.
            assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(file.toPath()), in.readAllBytes()));
        }
        return shown[0];
    }

    @Test
    public void plazaUserDetailsShowTheUserAndOpenTheirWorks() throws Exception {
        com.bramerix.entity.Dynamic dynamic = new com.bramerix.entity.Dynamic();
        dynamic.setUserId("801");
        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("dynamic", dynamic);
        final PersonalDetalis details = Robolectric.buildActivity(PersonalDetalis.class, new Intent().putExtras(b)).setup().get();
        final android.widget.TextView name = (android.widget.TextView) details.findViewById(R.id.personal_detalis_name);
        // The name shown must be the one the backend answers for user 801.
        assertTrue(waitFor(() -> "Lena".equals(name.getText().toString())));
        // Tapping the works count must open ProductionDetalisActivity with the same user, id 801,
        // as the "userInfo" extra.
        details.findViewById(R.id.personal_detalis_production_num).performClick();
        Intent works = shadowOf(details).getNextStartedActivity();
        assertEquals(ProductionDetalisActivity.class.getName(), works.getComponent().getClassName());
        assertEquals("801", ((com.bramerix.entity.UserInfo) works.getSerializableExtra("userInfo")).getUserId());
    }
}
