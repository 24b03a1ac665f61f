/*
 * Drives FileManagerActivity through Robolectric over a real folder created under /storage that
 * holds one video file and one text file. Each test opens the activity through a route request, so
 * the intent carries the mark extra, then taps rows by file name using indexOf and tap. tearDown
 * removes what setUp made, and removes /storage itself only when setUp created it.
 */
package com.peldavex.mobile.cibn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.PlayerBean;
import com.peldavex.mobile.cibn.beans.PlayerEpisodeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The file manager as the local video list opens it (route app://route.example/file/manager):
 * it starts at /storage, opens folders, plays a video file, refuses other files and goes back up;
 * opened for an upload (mark 1) it hands the video to the tag screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {

    private final File storage = new File("/storage");
    /**
     * True only when this run created /storage, so tearDown never deletes a /storage that already
     * existed.
     */
    private boolean madeStorage;
    private File folder;

    @Before
    public void setUp() throws IOException {
        // The && short-circuits: mkdir is tried only when /storage is absent, and madeStorage
        // stays false when it already exists.
        madeStorage = !storage.exists() && storage.mkdir();
        assertTrue("/storage can be written", storage.canWrite());
        // A uniquely named temp folder keeps runs apart. The one-byte contents only make the files
        // exist, because the tests check names and paths.
        folder = Files.createTempDirectory(storage.toPath(), "films").toFile();
        Files.write(new File(folder, "clip.mp4").toPath(), new byte[]{1});
        Files.write(new File(folder, "notes.txt").toPath(), new byte[]{2});
    }

    @After
    public void tearDown() {
        // folder is null if setUp failed before creating it. The files go first because
        // File.delete removes only empty directories.
        if (folder != null) {
            new File(folder, "clip.mp4").delete();
            new File(folder, "notes.txt").delete();
            folder.delete();
        }
        if (madeStorage) {
            storage.delete();
        }
    }

    private FileManagerActivity open(int mark) {
        // Navigating through Route and then reading the started intent from the application shadow
        // builds the activity with the extras the route adds, including the mark value given here.
        Route.getInstance().createRequest("app://route.example/file/manager").withInt("mark", mark)
                .navigate(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(FileManagerActivity.class, intent).setup().get();
    }

    /**
     * Casts each adapter item to File, so the adapter must hold File objects. A missing name fails
     * the test and puts the name in the message.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((File) list.getAdapter().getItem(i)).getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static void tap(ListView list, String name) {
        int i = indexOf(list, name);
        // The row view comes from the adapter's getView with no recycled view, and the position is
        // also used as the id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    @Test
    public void browsesFoldersAndPlaysAVideo() {
        FileManagerActivity activity = open(-1);
        ListView list = activity.getListView();
        assertEquals("/storage", ((Button) activity.findViewById(R.id.btn_current_path)).getText().toString());

        tap(list, folder.getName());
        assertEquals(folder.getPath(), ((Button) activity.findViewById(R.id.btn_current_path)).getText().toString());
        // Inside a subfolder, the first row is its parent, /storage here.
        assertEquals(storage, list.getAdapter().getItem(0));

        tap(list, "notes.txt");
        // The toast is posted through the main looper, so the looper is idled before the latest
        // toast text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("暂不支持该格式的播放！", ShadowToast.getTextOfLatestToast());

        tap(list, "clip.mp4");
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayerBean bean = (PlayerBean) play.getSerializableExtra("VIDEO_MSG_LIST");
        // The player intent carries a PlayerBean whose first episode URL is the tapped file's
        // path.
        assertEquals(new File(folder, "clip.mp4").getPath(), bean.getSeriesList().get(0).getVideoURL());

        // Back is consumed (returns true) while inside a subfolder, and the path button goes back
        // up to /storage.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("/storage", ((Button) activity.findViewById(R.id.btn_current_path)).getText().toString());
    }

    @Test
    public void openedForAnUploadHandsTheVideoToTheTagScreen() {
        FileManagerActivity activity = open(1);
        ListView list = activity.getListView();
        tap(list, folder.getName());
        tap(list, "clip.mp4");
        Intent tag = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostVideoAddTagActivity.class.getName(), tag.getComponent().getClassName());
        // In upload mode the episode bean goes under the key held in
        // UploadMyVideoActivity.markExtra, not under the player key.
        PlayerEpisodeBean bean = (PlayerEpisodeBean) tag.getSerializableExtra(UploadMyVideoActivity.markExtra);
        assertEquals("clip.mp4", bean.getSname());
        // The file manager finishes itself after handing the video on.
        assertTrue(activity.isFinishing());
    }
}
