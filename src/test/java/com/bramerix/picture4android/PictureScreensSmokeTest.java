/*
 * Opens each picture screen in Robolectric with the extras the test builds, and collects every
 * screen that throws instead of stopping at the first one. Before each test, init switches on the
 * picture backend and gives Init the Robolectric application. screensOpen builds sample Topic,
 * UserInfo, Customer, Resource and BucketImgEntity objects and passes each screen, with its
 * intent, to open in turn. open takes the activity through setup, drains the main looper and tears
 * the activity down. On any Throwable it appends one line to failures naming the screen, the
 * innermost cause and the first app frame, and one closing assertion fails with that whole list.
 */
package com.bramerix.picture4android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bramerix.base.Init;
import com.bramerix.entity.Customer;
import com.bramerix.entity.Resource;
import com.bramerix.entity.Topic;
import com.bramerix.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Every picture screen opens (with the extras its callers pass) without an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.peldavex.mobile.cibn.Eyes3DApplication.class)
public class PictureScreensSmokeTest {

    @Before
    public void init() throws Exception {
        // Runs before every test: the backend choice comes first, then Init is handed the
        // Robolectric application that the screens run in.
        com.bramerix.PictureBackend.use();
        Init.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * open fills this with one entry per screen that threw. JUnit makes a new instance for each
     * test, so the list starts empty on every run.
     */
    private final List<String> failures = new ArrayList<>();

    /** Opens the screen with its extras; a screen that throws is noted with the first picture-code frame. */
    private void open(Class<? extends Activity> cls, Intent intent) {
        try {
            // setup() takes the activity through create, start and resume with the given intent,
            // so an error in any of those callbacks lands in the catch below.
            org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(cls, intent).setup();
            // Drains the tasks the screen posted to the main looper while starting, so a crash in
            // posted work is caught here and not while a later screen is open.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(controller.get());
            // Closed again, so its receivers do not hear the next screens.
            controller.pause().stop().destroy();
        } catch (Throwable t) {
            // Catching Throwable records errors and assertion failures as well. The loop follows
            // getCause to the innermost exception, which names the real failure when a lifecycle
            // call wraps it.
            Throwable c = t;
            while (c.getCause() != null) {
                c = c.getCause();
            }
            // Stays empty when no frame belongs to the app packages, and the entry then holds only
            // the screen and the exception.
            String where = "";
            for (StackTraceElement e : c.getStackTrace()) {
                if (e.getClassName().startsWith("com.bramerix") || e.getClassName().startsWith("com.peldavex")) {
                    where = " at " + e;
                    break;
                }
            }
            // An entry reads like "SeekActivity: java.lang.IllegalStateException: msg" followed by
            // " at " and the first app frame. The name comes from the class, not from the intent.
            failures.add(cls.getSimpleName() + ": " + c + where);
        }
    }

    /**
     * Builds a new Resource on each call with id 1, type 1, an image name, a title and user id
     * "9", the same id the sample UserInfo gets below.
     */
    private static Resource resource() {
        Resource r = new Resource();
        r.setResourceId(1);
        r.setResourceType(1);
        r.setImg2d("a.jpg");
        r.setUserId("9");
        r.setTitle("t");
        return r;
    }

    @Test
    public void screensOpen() {
        // Sample extras: a topic with album id 3, a user with id "9", an empty Customer and a list
        // holding one resource.
        Topic topic = new Topic();
        topic.setAlbumId(3);
        topic.setTitle("专题");
        topic.setDescription("d");
        topic.setIcons("x.jpg");
        UserInfo user = new UserInfo();
        user.setUserId("9");
        user.setNickname("n");
        Customer customer = new Customer();
        List<Resource> list = new ArrayList<>();
        list.add(resource());

        open(com.bramerix.picture4android.picture5android.PictureMainActivity.class, new Intent());
        open(com.bramerix.picture4android.picture5android.PiazzaActivity.class, new Intent());
        open(SeekActivity.class, new Intent());
        open(SeekEndActivity.class, new Intent().putExtra("content", "风景"));
        open(LabelMoreActivity.class, new Intent());
        open(SpecialDetailActivity.class, new Intent().putExtra("topic", topic));
        open(AnimalPlan.class, new Intent().putExtra("topic", topic));
        // activityId goes in as an int, while CommentActivity's "POS" further down is passed as a
        // String.
        open(TagDetailActivity.class, new Intent().putExtra("activityId", 5));
        // Bundle b, holding the user under "user", is reused later for NewPersonPageActivity.
        Bundle b = new Bundle();
        b.putSerializable("user", user);
        open(PersonPageActivity.class, new Intent().putExtras(b));
        open(PersonalDetalis.class, new Intent().putExtra("userInfo", user));
        open(ProductionDetalisActivity.class, new Intent().putExtra("userInfo", user));
        open(ShopsPhotoAlbum.class, new Intent().putExtra("customer", customer));
        open(LookMoreActivity.class, new Intent().putExtra("albumId", 3).putExtra("title", "相册"));
        open(DarenListActivity.class, new Intent().putExtra("activityId", 5));
        open(ImageDetialActivity.class, new Intent().putExtra("resource", resource()));
        open(PlazaMoreActivity.class, new Intent().putExtra("resource", resource()));
        open(ShopImgPay.class, new Intent().putExtra("resource", resource()));
        // The cast selects the Serializable overload of putExtra for the ArrayList, and "pos" 0
        // points at its only element.
        open(ScrolledImageDetialActivity.class, new Intent().putExtra("resourcelist", (java.io.Serializable) list).putExtra("pos", 0));
        open(CommentActivity.class, new Intent().putExtra("POS", "1"));
        open(BucketActivity.class, new Intent());
        open(Album3DActivity.class, new Intent());
        open(MyPictureActivity.class, new Intent());
        open(PicShopMallActivity.class, new Intent());
        open(AddTagActivity.class, new Intent());
        open(ShareActivity.class, new Intent().putExtra("resource", resource()));
        open(PhotoActivity.class, new Intent());
        open(CamaryInActivity.class, new Intent());
        open(com.bramerix.picture4android.picture5android.InsideH5Activity.class, new Intent().putExtra("webViewUrl", "http://x/").putExtra("webViewTitle", "t"));
        open(com.peldavex.mobile.cibn.activity.PictureCommunityCustomActivity.class, new Intent().putExtra("pic_url", "http://x/a.jpg"));
        open(com.peldavex.mobile.cibn.activity.PictureLabelDetailsActivity.class, new Intent().putExtra("act_title", "风景").putExtra("act_rid", "1"));
        open(com.peldavex.mobile.cibn.activity.PictureDetailsActivity.class, new Intent());
        // One picked image, with a path and a file name, goes into bundle up, which UploadActivity
        // and Upload5Activity both receive.
        com.bramerix.entity.BucketImgEntity img = new com.bramerix.entity.BucketImgEntity();
        img.setImgPath("/sdcard/DCIM/a.jpg");
        img.setImg_name("a.jpg");
        Bundle up = new Bundle();
        up.putSerializable("uploadImg", img);
        open(UploadActivity.class, new Intent().putExtras(up));
        open(com.bramerix.picture4android.picture5android.Upload5Activity.class, new Intent().putExtras(up));
        open(NewPersonPageActivity.class, new Intent().putExtras(b));
        open(NewShopImgActivity.class, new Intent().putExtra("resource", resource()));
        open(NewImageDetailActivity.class, new Intent().putExtra("resource", resource()));
        Bundle sb = new Bundle();
        sb.putInt("show_type", 1);
        open(com.peldavex.mobile.cibn.activity.ShowImageActivity.class, new Intent().putExtras(sb));
        // A single assertion after all screens, so one broken screen does not hide the others; its
        // message lists every recorded entry.
        assertTrue(failures.toString(), failures.isEmpty());
    }
}
