/*
 * Starts BucketFolderActivity with two folders in its launch intent, checks that its list shows
 * both, taps the second and reads the result the activity set, through Robolectric's
 * ShadowActivity.
 */
package com.bramerix.picture4android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.bramerix.entity.AlbumListEntity;
import com.bramerix.entity.ImageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The folder picker of the picture chooser lists the device folders and returns the chosen one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BucketFolderActivityTest {

    /**
     * A folder entry with a name, an image count and a top image path built from the name; for
     * example "Camera" gives /sdcard/Camera/1.jpg.
     */
    private static ImageBean folder(String name, int count) {
        ImageBean bean = new ImageBean();
        bean.setFolderName(name);
        bean.setImageCounts(count);
        bean.setTopImagePath("/sdcard/" + name + "/1.jpg");
        return bean;
    }

    @Test
    public void choosingAFolderReturnsItsName() {
        List<ImageBean> folders = new ArrayList<>();
        folders.add(folder("Camera", 3));
        folders.add(folder("Screenshots", 1));
        AlbumListEntity entity = new AlbumListEntity();
        entity.setList(folders);
        Intent intent = new Intent();
        // The activity gets its folders from the "albumList" extra.
        intent.putExtra("albumList", entity);
        BucketFolderActivity activity = Robolectric.buildActivity(BucketFolderActivity.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.bucket_folder_list);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 and id 1 pick "Screenshots"; the clicked view is built by the adapter because
        // the list has not been laid out.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        ShadowActivity shadow = shadowOf(activity);
        // The chosen folder's name must come back under "folderName" with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Screenshots", shadow.getResultIntent().getStringExtra("folderName"));
    }
}
