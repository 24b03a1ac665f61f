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
        com.bramerix.PictureBackend.use();
        Init.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void labelsScreenListsTheLabelGroups() throws Exception {
        final LabelMoreActivity activity = Robolectric.buildActivity(LabelMoreActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.morelabel_listview);
        final GridView grid = (GridView) activity.findViewById(R.id.labelmore_grid);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
    }

    @Test
    public void searchShowsPictures() throws Exception {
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
        boolean filled = waitFor(() -> ptr.getRefreshableView().getAdapter() != null && ptr.getRefreshableView().getAdapter().getItemCount() > 1);
        assertTrue(filled);
    }

    @Test
    public void albumDetailListsItsPictures() throws Exception {
        com.bramerix.entity.Topic topic = new com.bramerix.entity.Topic();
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
        user.setUserId("801");
        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("user", user);
        final PersonPageActivity activity = Robolectric.buildActivity(PersonPageActivity.class,
                new Intent().putExtras(b)).setup().get();
        final com.handmark.pulltorefresh.library.PullToRefreshRecyclerView ptr =
                (com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_frefresh);
        boolean filled = waitFor(() -> ptr.getRefreshableView().getAdapter() != null
                && ((com.chad.library.adapter.base.BaseQuickAdapter) ptr.getRefreshableView().getAdapter()).getData().size() > 0);
        assertTrue(filled);
    }

    @Test
    public void shopMallListsShops() throws Exception {
        final PicShopMallActivity activity = Robolectric.buildActivity(PicShopMallActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final com.handmark.pulltorefresh.library.PullToRefreshListView list =
                (com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.shopmall_listview);
        boolean filled = waitFor(() -> list != null && list.getRefreshableView().getAdapter() != null
                && list.getRefreshableView().getAdapter().getCount() > 2);
        assertTrue(filled);
    }

    @Test
    public void praisingAPictureMarksItPraised() throws Exception {
        // Signed in as the video app stores its user.
        RuntimeEnvironment.getApplication().getSharedPreferences("EYE3D_SP", android.content.Context.MODE_PRIVATE).edit()
                .putString("com.peldavex.mobile.cibn.userinfo", "{\"userid\":\"802\"}").commit();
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
        shadowOf(Looper.getMainLooper()).idle();
        final android.widget.TextView star = (android.widget.TextView) activity.findViewById(R.id.tv_star);
        assertTrue(star != null);
        star.performClick();
        assertTrue(waitFor(() -> star.isSelected()));
    }

    @Test
    public void ownPageOffersEditingAndDeleting() throws Exception {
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
        assertTrue(activity.findViewById(R.id.iv_edit).getVisibility() == android.view.View.VISIBLE);
        assertTrue(waitFor(() -> {
            android.view.View del = activity.findViewById(R.id.iv_del);
            return del != null && del.getVisibility() == android.view.View.VISIBLE;
        }));
    }

    @Test
    public void uploadScreenOffersTheHotTags() throws Exception {
        com.bramerix.entity.BucketImgEntity img = new com.bramerix.entity.BucketImgEntity();
        img.setImgPath("/sdcard/DCIM/a.jpg");
        img.setImg_name("a.jpg");
        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("uploadImg", img);
        final UploadActivity activity = Robolectric.buildActivity(UploadActivity.class, new Intent().putExtras(b)).setup().get();
        final com.bramerix.utils.TagFlowLayout hot = (com.bramerix.utils.TagFlowLayout) activity.findViewById(R.id.hotTag_flowlayout);
        assertTrue(waitFor(() -> hot.getChildCount() > 0));
        // A tapped hot tag is chosen.
        hot.getChildAt(0).performClick();
        assertTrue(((com.bramerix.utils.TagView) hot.getChildAt(0)).isChecked());
    }

    @Test
    public void cameraPickGoesOnToUploadWithThePicture() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("EYE3D_SP", android.content.Context.MODE_PRIVATE).edit()
                .putString("com.peldavex.mobile.cibn.userinfo", "{\"userid\":\"801\"}").commit();
        CamaryInActivity camera = Robolectric.buildActivity(CamaryInActivity.class).setup().get();
        camera.findViewById(R.id.iv_know).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("file:///sdcard/DCIM/cam.jpg")));
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), next.getComponent().getClassName());

        // On the upload screen: a hot tag, a text, then "next" queues the upload of the picked picture.
        final UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, next).setup().get();
        final com.bramerix.utils.TagFlowLayout hot = (com.bramerix.utils.TagFlowLayout) upload.findViewById(R.id.hotTag_flowlayout);
        assertTrue(waitFor(() -> hot.getChildCount() > 0));
        hot.getChildAt(0).performClick();
        ((android.widget.EditText) upload.findViewById(R.id.et_describe)).setText("lake");
        upload.findViewById(R.id.next).performClick();
        android.app.AlertDialog notWifi = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        if (notWifi != null) {
            notWifi.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        final Intent[] service = new Intent[1];
        assertTrue(waitFor(() -> (service[0] = shadowOf(upload).getNextStartedService()) != null));
        com.bramerix.entity.UploadEntity queued = (com.bramerix.entity.UploadEntity) service[0].getSerializableExtra("upload");
        assertEquals("/sdcard/DCIM/cam.jpg", queued.getImg2dpath() != null ? queued.getImg2dpath() : queued.getImg3dpath());
    }

    @Test
    public void plazaUserDetailsShowTheUserAndOpenTheirWorks() throws Exception {
        com.bramerix.entity.Dynamic dynamic = new com.bramerix.entity.Dynamic();
        dynamic.setUserId("801");
        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("dynamic", dynamic);
        final PersonalDetalis details = Robolectric.buildActivity(PersonalDetalis.class, new Intent().putExtras(b)).setup().get();
        final android.widget.TextView name = (android.widget.TextView) details.findViewById(R.id.personal_detalis_name);
        assertTrue(waitFor(() -> "Lena".equals(name.getText().toString())));
        details.findViewById(R.id.personal_detalis_production_num).performClick();
        Intent works = shadowOf(details).getNextStartedActivity();
        assertEquals(ProductionDetalisActivity.class.getName(), works.getComponent().getClassName());
        assertEquals("801", ((com.bramerix.entity.UserInfo) works.getSerializableExtra("userInfo")).getUserId());
    }
}
