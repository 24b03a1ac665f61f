/*
 * Robolectric tests that follow the picture screens from the tap that opens them to the screen
 * they open. Each test builds an activity, clicks a view or calls a method, takes the next started
 * intent from the activity's shadow, and checks its target class and extras. It then builds the
 * target activity from that same intent and checks what the new screen shows or loads. setUp
 * brings up the backend replacement and the app's Init before every test. Shared helpers find
 * search and home rows, make and bind their holders, and read served pages over a URL.
 */
package com.bramerix.picture4android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.bramerix.PictureBackend.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bramerix.base.Init;
import com.bramerix.api.NetApi;
import com.bramerix.entity.BucketImgEntity;
import com.bramerix.picture4android.picture5android.InsideH5Activity;
import com.bramerix.picture4android.picture5android.OverviewActivity;
import com.bramerix.picture4android.picture5android.PicFilterActivity;
import com.bramerix.picture4android.picture5android.PictureMainActivity;
import com.bramerix.picture4android.picture5android.PrintSelectActivity;
import com.bramerix.picture4android.picture5android.Upload5Activity;
import com.peldavex.mobile.cibn.activity.HtmlActivity;
import com.peldavex.mobile.cibn.activity.ShowImageActivity;
import com.peldavex.mobile.cibn.activity.MineActivity;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The picture routes open their screens from where the app sends them, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.peldavex.mobile.cibn.Eyes3DApplication.class)
public class PictureRoutesTest {

    @Before
    public void setUp() throws Exception {
        // The backend replacement comes up first, then Init is given the Robolectric application;
        // every test builds activities on top of both.
        com.bramerix.PictureBackend.use();
        Init.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void myPicturesOpensTheOwnPersonPage() throws Exception {
        // The user JSON is stored before the activity is built, so it is already there when
        // setup() runs the screen's creation.
        SharePrefUtils.setUserInfo("{\"userid\":\"801\",\"nickname\":\"me\"}");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Rows: nickname, edit nickname, my pictures.
        ViewGroup root = (ViewGroup) ((ViewGroup) mine.findViewById(android.R.id.content)).getChildAt(0);
        // A click only records the intent on the activity's shadow; no screen starts until the
        // test builds one from that intent.
        root.getChildAt(2).performClick();

        // getNextStartedActivity takes the oldest recorded intent off the queue, so each call
        // pairs with one earlier click.
        Intent sent = shadowOf(mine).getNextStartedActivity();
        assertEquals(PersonPageActivity.class.getName(), sent.getComponent().getClassName());
        // The activity is built from the sent intent, so its extras reach the page as a real start
        // would pass them.
        final PersonPageActivity page = Robolectric.buildActivity(PersonPageActivity.class, sent).setup().get();
        final com.handmark.pulltorefresh.library.PullToRefreshRecyclerView ptr =
                (com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) page.findViewById(R.id.pull_to_frefresh);
        // The list fills only after a load, so the condition goes through waitFor, and the test
        // fails if waitFor reports false; the adapter is cast to BaseQuickAdapter to read its data
        // list.
        assertTrue(waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter) ptr.getRefreshableView().getAdapter()).getData().size() > 0));
        // A visible edit icon is what shows that the page opened as the signed-in user's own.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_edit).getVisibility());
    }

    @Test
    public void shopMallPrintCardOpensTheWebPage() throws Exception {
        final PicShopMallActivity mall = Robolectric.buildActivity(PicShopMallActivity.class).setup().get();
        final com.handmark.pulltorefresh.library.PullToRefreshListView list =
                (com.handmark.pulltorefresh.library.PullToRefreshListView) mall.findViewById(R.id.shopmall_listview);
        // The print card is the list's header once the shop mall has loaded.
        final android.widget.ListView lv = list.getRefreshableView();
        // A one-slot array, because the lambda below cannot assign a local variable.
        final View[] print = new View[1];
        assertTrue(waitFor(() -> {
            // The adapter check in the loop condition ends a pass early while the list has no
            // adapter yet; only header positions are tried.
            for (int i = 0; i < lv.getHeaderViewsCount() && lv.getAdapter() != null; i++) {
                // getView with a null convert view inflates a fresh header view, which is searched
                // for the print image.
                print[0] = lv.getAdapter().getView(i, null, lv).findViewById(R.id.img_print);
                if (print[0] != null) {
                    return true;
                }
            }
            return false;
        }));
        // print[0] is set here, since the assertion above only passes once the loop has found the
        // print image.
        print[0].performClick();

        Intent sent = shadowOf(mall).getNextStartedActivity();
        assertEquals(InsideH5Activity.class.getName(), sent.getComponent().getClassName());
        // The extra must hold an absolute http or https address; a null or relative value fails
        // the next assertion.
        String url = sent.getStringExtra("webViewUrl");
        assertTrue(url != null && url.startsWith("http"));
        InsideH5Activity page = Robolectric.buildActivity(InsideH5Activity.class, sent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The web view must load the extra's URL unchanged, compared as full strings.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The title view of the web page shows the webViewTitle extra as given.
        assertEquals(sent.getStringExtra("webViewTitle"),
                ((android.widget.TextView) page.findViewById(R.id.av)).getText().toString());
    }

    @Test
    public void pictureHomeAndPlazaButtonsOpenTheirScreens() throws Exception {
        // This is the share package's SharePrefUtils, not the imported one; being signed out is
        // why the my-page button below leads to LoginInActivity.
        com.peldavex.mobile.cibn.share.util.SharePrefUtils.setUserInfo(""); // signed out
        com.bramerix.picture4android.picture5android.PictureMainActivity home = Robolectric.buildActivity(
                com.bramerix.picture4android.picture5android.PictureMainActivity.class).setup().get();
        // The button row under the top bar: search, print, my page, camera.
        ViewGroup row = (ViewGroup) ((ViewGroup) home.findViewById(R.id.pic_refresh_pv_main).getParent()).getChildAt(1);
        // Each button is clicked and its intent is read before the next click, so each intent is
        // matched to its own button.
        row.getChildAt(0).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(com.peldavex.mobile.cibn.search.SearchEngineActivity.class.getName(), search.getComponent().getClassName());
        // The default of 0 in getIntExtra makes an intent without the extra fail this check.
        assertEquals(2, search.getIntExtra("default_search_index", 0));
        row.getChildAt(1).performClick();
        assertEquals(HtmlActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        row.getChildAt(2).performClick();
        assertEquals(com.peldavex.mobile.cibn.activity.LoginInActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        row.getChildAt(3).performClick();
        assertEquals(CamaryInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The plaza has its own row in the same place, and its second child leads to the camera
        // screen.
        com.bramerix.picture4android.picture5android.PiazzaActivity plaza = Robolectric.buildActivity(
                com.bramerix.picture4android.picture5android.PiazzaActivity.class).setup().get();
        ((ViewGroup) plaza.findViewById(R.id.pic_refresh_pv_main).getParent()).getChildAt(1).performClick();
        assertEquals(CamaryInActivity.class.getName(), shadowOf(plaza).getNextStartedActivity().getComponent().getClassName());
    }

    /** The picture search for a keyword, opened as the app's search routes open it, and its result rows. */
    private static android.support.v7.widget.RecyclerView.ViewHolder[] pictureSearchRows(
            com.peldavex.mobile.cibn.search.SearchEngineActivity[] opened, String keyword) throws Exception {
        // The search screen's video and app store tabs ask the same server under its "app/" path.
        SharePrefUtils.setBaseHost(com.bramerix.PictureBackend.use().getBaseUrl() + "app/");
        // The route is run from the application, so the started intent is recorded on the
        // application's shadow and not on an activity's.
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.jalredor.route.Route.getInstance().createRequest("picapp://www.picapp.example/search/engine")
                .withInt("default_search_index", 2).withString("default_search_text_string", keyword).navigate(app);
        final com.peldavex.mobile.cibn.search.SearchEngineActivity search = Robolectric.buildActivity(
                com.peldavex.mobile.cibn.search.SearchEngineActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        // The caller gets the activity through this array, because the method returns only the
        // rows.
        opened[0] = search;
        final android.support.v7.widget.RecyclerView[] rv = new android.support.v7.widget.RecyclerView[1];
        // The result fragment is found by tag, and its child fragments are searched for a picture
        // result fragment that has a view. An empty list stands in for a missing container, so the
        // loop is skipped and the check repeats. If several fragments match, the last one wins.
        // More than two items are needed before the rows are read.
        assertTrue(waitFor(() -> {
            android.support.v4.app.Fragment results = search.getSupportFragmentManager().findFragmentByTag(
                    com.peldavex.mobile.cibn.search.SearchEngineActivity.SearchFragmentContract.resultContainerFragmentName);
            for (android.support.v4.app.Fragment f : results == null ? new java.util.ArrayList<android.support.v4.app.Fragment>()
                    : results.getChildFragmentManager().getFragments()) {
                if (f instanceof com.bramerix.search.fragment.PicSearchResultFragment && f.getView() != null) {
                    rv[0] = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) f.getView()
                            .findViewById(R.id.pic_rv_search_result)).getRefreshableView();
                }
            }
            return rv[0] != null && rv[0].getAdapter().getItemCount() > 2;
        }));
        // Each row as the list makes and fills it.
        android.support.v7.widget.RecyclerView.Adapter adapter = rv[0].getAdapter();
        // There is one holder for each adapter position, made with that position's view type and
        // bound as the list would bind it. The holders are never attached to the RecyclerView.
        android.support.v7.widget.RecyclerView.ViewHolder[] rows = new android.support.v7.widget.RecyclerView.ViewHolder[adapter.getItemCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = adapter.createViewHolder(rv[0], adapter.getItemViewType(i));
            adapter.bindViewHolder(rows[i], i);
        }
        return rows;
    }

    @Test
    public void pictureSearchShowsTheAlbumRows() throws Exception {
        boolean album = false;
        for (android.support.v7.widget.RecyclerView.ViewHolder row : pictureSearchRows(
                new com.peldavex.mobile.cibn.search.SearchEngineActivity[1], "mountain")) {
            android.widget.TextView title = (android.widget.TextView) row.itemView.findViewById(R.id.pic_tv_search_result_title);
            // |= keeps the flag true once any row matches. Rows with no title view are skipped by
            // the null check.
            album |= title != null && "Mountains and Lakes".equals(title.getText().toString());
        }
        assertTrue(album);
    }

    @Test
    public void searchedUserOpensTheirPersonPageWithNameAndSlogan() throws Exception {
        com.peldavex.mobile.cibn.search.SearchEngineActivity[] search = new com.peldavex.mobile.cibn.search.SearchEngineActivity[1];
        View user = null;
        for (android.support.v7.widget.RecyclerView.ViewHolder row : pictureSearchRows(search, "mountain")) {
            View v = row.itemView.findViewById(R.id.pic_iv_search_result_user_icon_container);
            // The last row with a user icon container wins. If no row has one, user stays null and
            // the test fails at the click.
            user = v != null ? v : user;
        }
        user.performClick();
        Intent sent = shadowOf(search[0]).getNextStartedActivity();
        assertEquals(PersonPageActivity.class.getName(), sent.getComponent().getClassName());
        PersonPageActivity page = Robolectric.buildActivity(PersonPageActivity.class, sent).setup().get();
        assertEquals("Lena", page.tvNickname.getText().toString());
        assertEquals("I photograph mountains.", page.tvSlogan.getText().toString());
    }

    /** The text of a page the backend serves, as the web view would load it. */
    private static String fetch(String url) throws Exception {
        // try-with-resources closes the stream even when reading throws. The whole body is decoded
        // as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The picture home's first row whose holder is of the named class, bound as the list binds it. */
    private static android.support.v7.widget.RecyclerView.ViewHolder homeRow(PictureMainActivity main, final String holder)
            throws Exception {
        final com.handmark.pulltorefresh.library.PullToRefreshRecyclerView ptr =
                (com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) main.findViewById(R.id.pic_refresh_pv_main);
        final android.support.v7.widget.RecyclerView rv = ptr.getRefreshableView();
        final android.support.v7.widget.RecyclerView.ViewHolder[] row = new android.support.v7.widget.RecyclerView.ViewHolder[1];
        // On each pass, holders are made position by position until one's simple class name equals
        // the given name. Only that holder is bound, and the first match is returned. Holders that
        // don't match are made but never bound.
        assertTrue(waitFor(() -> {
            android.support.v7.widget.RecyclerView.Adapter adapter = rv.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                android.support.v7.widget.RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(i));
                if (h.getClass().getSimpleName().equals(holder)) {
                    adapter.bindViewHolder(h, i);
                    row[0] = h;
                    return true;
                }
            }
            return false;
        }));
        return row[0];
    }

    @Test
    public void albumTapOpensTheAlbumsPage() throws Exception {
        PictureMainActivity main = Robolectric.buildActivity(PictureMainActivity.class).setup().get();
        // The poster inside the album row's holder is the view that opens the page.
        homeRow(main, "PictureRecommendListSubjectViewHolder").itemView.findViewById(R.id.pic_iv_poster).performClick();

        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), sent.getComponent().getClassName());
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, sent).setup().get();
        String url = shadowOf((WebView) page.findViewById(com.peldavex.mobile.cibn.R.id.bz)).getLastLoadedUrl();
        // The loaded address is PIC_ALBUM followed by "?albumId=" and the albumId extra. For
        // example, an extra of "12" gives PIC_ALBUM + "?albumId=12".
        assertEquals(NetApi.PIC_ALBUM + "?albumId=" + sent.getStringExtra("albumId"), url);
        assertEquals(sent.getStringExtra("title"),
                ((android.widget.TextView) page.findViewById(com.peldavex.mobile.cibn.R.id.HO)).getText().toString());
        // The served page must hold the album title and at least one img tag. The page text is the
        // failure message.
        String html = fetch(url);
        assertTrue(html, html.contains(sent.getStringExtra("title")) && html.contains("<img"));
    }

    @Test
    public void pictureTapShowsThatPicture() throws Exception {
        PictureMainActivity main = Robolectric.buildActivity(PictureMainActivity.class).setup().get();
        homeRow(main, "PictureRecommendListSingleImageViewHolder").itemView.findViewById(R.id.pic_iv_poster).performClick();

        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), sent.getComponent().getClassName());
        // The data extra is a list of maps, and the tapped picture is taken as its first entry.
        java.util.Map<String, String> tapped = ((java.util.List<java.util.Map<String, String>>) sent.getSerializableExtra("data")).get(0);
        final ShowImageActivity player = Robolectric.buildActivity(ShowImageActivity.class, sent).setup().get();
        final android.widget.TextView title = (android.widget.TextView) player.findViewById(com.peldavex.mobile.cibn.R.id.dL);
        // The title is compared through waitFor until it equals the tapped map's pic_name.
        assertTrue(waitFor(() -> tapped.get("pic_name").equals(title.getText().toString())));
    }

    /** The viewer's data for the picture home's row at position, bound afresh and tapped. */
    private static java.util.Map<String, String> tappedPicture(PictureMainActivity main,
            android.support.v7.widget.RecyclerView rv, int position) {
        // The shorter form always makes a holder of view type 2.
        return tappedPicture(main, rv, position, 2);
    }

    /** The same for a row of the given view type: the picture the viewer opens at. */
    private static java.util.Map<String, String> tappedPicture(PictureMainActivity main,
            android.support.v7.widget.RecyclerView rv, int position, int viewType) {
        // A fresh holder is made and bound, so the tap does not depend on which holders the list
        // has laid out. The returned map is the one at pic_current_index, or at 0 when the extra
        // is missing.
        android.support.v7.widget.RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, viewType);
        rv.getAdapter().bindViewHolder(row, position);
        row.itemView.findViewById(R.id.pic_iv_poster).performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        return ((java.util.List<java.util.Map<String, String>>) sent.getSerializableExtra("data"))
                .get(sent.getIntExtra("pic_current_index", 0));
    }

    @Test
    public void newCommentCountOfTheSecondHomePictureReachesItsViewer() throws Exception {
        PictureMainActivity main = Robolectric.buildActivity(PictureMainActivity.class).setup().get();
        // Called only to wait until the home list has loaded; the returned holder is not used.
        homeRow(main, "PictureRecommendListSingleImageViewHolder");
        android.support.v7.widget.RecyclerView rv = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView)
                main.findViewById(R.id.pic_refresh_pv_main)).getRefreshableView();
        int second = -1;
        // Finds the position of the second row of view type 2. For example, with types [1, 2, 3,
        // 2], position 1 counts as the first picture and position 3 as the second, so second
        // becomes 3 and the loop stops. If there are fewer than two such rows, second stays -1.
        for (int i = 0, pictures = 0; second < 0 && i < rv.getAdapter().getItemCount(); i++) {
            if (rv.getAdapter().getItemViewType(i) == 2 && ++pictures == 2) {
                second = i;
            }
        }
        // pic_resource_id must hold an integer string, because it is parsed for the broadcast
        // below.
        String id = tappedPicture(main, rv, second).get("pic_resource_id");
        // What the picture's page sends after a comment.
        main.sendBroadcast(new Intent("com.jalredor.pic.data").putExtra("pic_id", Integer.parseInt(id)).putExtra("comment_number", 7));
        // Idling the main looper delivers the broadcast to any registered receiver before the row
        // is bound again.
        shadowOf(Looper.getMainLooper()).idle();
        // The count is read back as the string "7" from a newly bound holder at the same position.
        assertEquals("7", tappedPicture(main, rv, second).get("pic_comment_num"));
    }

    @Test
    public void dynamicHomePictureOpensThatPictureAlsoAfterARefresh() throws Exception {
        PictureMainActivity main = Robolectric.buildActivity(PictureMainActivity.class).setup().get();
        homeRow(main, "PictureRecommendListSingleImageViewHolder");
        final android.support.v7.widget.RecyclerView rv = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView)
                main.findViewById(R.id.pic_refresh_pv_main)).getRefreshableView();
        // What the presenter shows once the recommend list has run out: a page of the dynamic list.
        main.showMainMoreData(new com.bramerix.entity.PictureMainDataWrapper(dynamicPage("first", "last"), 3));
        // With last set to true, dynamicRow picks the final row of view type 4, which must open
        // the page's last title.
        assertEquals("last", tappedPicture(main, rv, dynamicRow(rv, true), 4).get("pic_name"));
        // The refresh is started with a null view. waitFor then requires that no row of view type
        // 4 is left.
        main.onPullDownToRefresh(null);
        assertTrue(waitFor(() -> dynamicRow(rv, false) < 0));
        main.showMainMoreData(new com.bramerix.entity.PictureMainDataWrapper(dynamicPage("new"), 3));
        // After the refresh, the first row of view type 4 must open the new page's only picture
        // and not one from before the refresh.
        assertEquals("new", tappedPicture(main, rv, dynamicRow(rv, false), 4).get("pic_name"));
    }

    /**
     * Builds one Resource per title, in the order given, each with resource type 1. For example,
     * ("first", "last") gives two resources titled first and last.
     */
    private static java.util.List<com.bramerix.entity.Resource> dynamicPage(String... titles) {
        java.util.List<com.bramerix.entity.Resource> page = new java.util.ArrayList<>();
        for (String title : titles) {
            com.bramerix.entity.Resource picture = new com.bramerix.entity.Resource();
            picture.setResourceType(1);
            picture.setTitle(title);
            page.add(picture);
        }
        return page;
    }

    /** The position of the picture home's first (or last) dynamic row, or -1 when there is none. */
    private static int dynamicRow(android.support.v7.widget.RecyclerView rv, boolean last) {
        int found = -1;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // With last set, every match replaces found, so the last position is kept. Otherwise
            // only the first match is kept. For types [2, 4, 4], last gives 2 and first gives 1.
            if (rv.getAdapter().getItemViewType(i) == 4 && (found < 0 || last)) {
                found = i;
            }
        }
        return found;
    }

    @Test
    public void filterStepOpensTheUploadWithThePicture() throws Exception {
        BucketActivity bucket = Robolectric.buildActivity(BucketActivity.class).setup().get();
        // The picture grid's tap on a picture's tick tells the chooser which picture is chosen.
        BucketImgEntity img = new BucketImgEntity();
        img.setImgPath("/sdcard/DCIM/a.jpg");
        img.setImg_name("a.jpg");
        // The broadcast carries the chosen entity under "selected", with the action the chooser
        // listens for.
        Intent selected = new Intent("com.bramerix.SELECTED_ITEM");
        selected.putExtra("selected", img);
        bucket.sendBroadcast(selected);
        // Idling delivers the broadcast before the continue button is clicked, so a picture is
        // chosen by then.
        shadowOf(Looper.getMainLooper()).idle();
        bucket.findViewById(R.id.tv_goon).performClick();

        Intent sent = shadowOf(bucket).getNextStartedActivity();
        assertEquals(PicFilterActivity.class.getName(), sent.getComponent().getClassName());
        PicFilterActivity filter = Robolectric.buildActivity(PicFilterActivity.class, sent).setup().get();
        android.widget.RadioGroup filters = (android.widget.RadioGroup) filter.findViewById(R.id.rg_filter);
        // The filter screen must offer exactly three choices.
        assertEquals(3, filters.getChildCount());
        filter.findViewById(R.id.tv_goon).performClick();

        Intent upload = shadowOf(filter).getNextStartedActivity();
        assertEquals(Upload5Activity.class.getName(), upload.getComponent().getClassName());
        Upload5Activity next = Robolectric.buildActivity(Upload5Activity.class, upload).setup().get();
        // The path set on the entity at the start must arrive unchanged in the upload screen's
        // imgEntity field.
        assertEquals("/sdcard/DCIM/a.jpg", next.imgEntity.getImgPath());
    }

    @Test
    public void folderPictureTapOpensItsOverview() throws Exception {
        BucketActivity bucket = Robolectric.buildActivity(BucketActivity.class).setup().get();
        BucketImgEntity img = new BucketImgEntity();
        img.setImgPath("/sdcard/DCIM/Camera/b.jpg");
        img.setImg_name("b.jpg");
        java.util.HashMap<String, java.util.List<BucketImgEntity>> groups = new java.util.HashMap<>();
        groups.put("Camera", new java.util.ArrayList<>(java.util.Collections.singletonList(img)));
        // The device scan's folders, then the folder picker's choice.
        bucket.sendMessage(groups);
        bucket.findViewById(R.id.tv_title).performClick();
        // The folder picker's intent is answered with RESULT_OK and a folderName of Camera, as if
        // the user had picked that folder.
        shadowOf(bucket).receiveResult(shadowOf(bucket).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().putExtra("folderName", "Camera"));
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.GridView grid = null;
        // The last picture fragment found supplies the grid. If none is found, grid stays null and
        // the test fails at the item click.
        for (android.support.v4.app.Fragment f : bucket.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.bramerix.fragment.BucketPicFragment) {
                grid = (android.widget.GridView) f.getView().findViewById(R.id.grid_pic);
            }
        }
        // Position 0 and id 0 stand for the only picture in the folder.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        Intent sent = shadowOf(bucket).getNextStartedActivity();
        // The sent intent is resolved through the package manager rather than read from
        // getComponent, so a target reached by an intent filter is found as well.
        android.content.pm.ResolveInfo target = bucket.getPackageManager().resolveActivity(sent,
                android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(OverviewActivity.class.getName(), target.activityInfo.name);
        // A view intent for this address must resolve to the overview screen too.
        assertEquals(OverviewActivity.class.getName(), bucket.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("sampleapp://www.media.example/pic/pics/overviewVideo/")),
                android.content.pm.PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class, sent).setup().get();
        assertEquals("b.jpg", ((android.widget.TextView) overview.findViewById(R.id.tv_title)).getText().toString());
        overview.findViewById(R.id.tv_goon).performClick();
        Intent next = shadowOf(overview).getNextStartedActivity();
        assertEquals(PicFilterActivity.class.getName(), next.getComponent().getClassName());
        // The picture's entity travels in the data extra, and its path must match the one given to
        // the grid.
        assertEquals("/sdcard/DCIM/Camera/b.jpg", ((BucketImgEntity) next.getSerializableExtra("data")).getImgPath());
    }

    @Test
    public void printPageChoosesAPictureAndOpensItsOrder() throws Exception {
        SharePrefUtils.setUserInfo("{\"userid\":\"801\",\"nickname\":\"me\"}");
        PictureMainActivity main = Robolectric.buildActivity(PictureMainActivity.class).setup().get();
        // The print entry is called directly with a null view instead of through a button.
        main.onStartPrinter(null);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), sent.getComponent().getClassName());
        HtmlActivity print = Robolectric.buildActivity(HtmlActivity.class, sent).setup().get();
        String url = shadowOf((WebView) print.findViewById(com.peldavex.mobile.cibn.R.id.bz)).getLastLoadedUrl();
        assertEquals(NetApi.PIC_PRINT, url);
        // The print page must contain this exact link call, which the next step makes by hand.
        assertTrue(fetch(url).contains("Andriod.openPicSelect('6inch','noframe','39')"));
        // What the print page's link calls.
        print.openPicSelect("6inch", "noframe", "39");

        Intent select = shadowOf(print).getNextStartedActivity();
        assertEquals(PrintSelectActivity.class.getName(), select.getComponent().getClassName());
        // visible() is needed so the list lays out holders that findViewHolderForAdapterPosition
        // can return.
        PrintSelectActivity choice = Robolectric.buildActivity(PrintSelectActivity.class, select).setup().visible().get();
        final android.support.v7.widget.RecyclerView rv =
                (android.support.v7.widget.RecyclerView) choice.findViewById(R.id.recyclerView);
        // The first holder exists only once the list has loaded and laid out, so the check goes
        // through waitFor.
        assertTrue(waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null));
        // The first picture's click view is tapped to choose it, and then print is pressed.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_click).performClick();
        choice.findViewById(R.id.tv_print).performClick();

        Intent order = shadowOf(choice).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), order.getComponent().getClassName());
        // The order page comes from the HTMLLINK extra. It must show the chosen size, frame and
        // price, and contain the pay function.
        String orderPage = fetch(order.getStringExtra("HTMLLINK"));
        assertTrue(orderPage, orderPage.contains("6inch noframe &yen;39") && orderPage.contains("picturePayFunction"));
    }
}
