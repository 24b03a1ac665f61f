/*
 * Checks that StereoImage.create picks a decoder class from the file's layout and that getBitmap
 * returns each part by index. It also checks that DDZImage.loadBitmap returns null for a plain
 * JPEG and the picture for a WZ file. Files are built by DepthFiles into a TemporaryFolder that
 * JUnit clears after each test. The index meaning depends on the decoder: for WZ and Google, 1 is
 * the picture and 2 the depth; for Huawei, 0 is the main picture, 1 the edof picture and 2 the
 * depth map.
 */
package com.peldavex.mobile.depthimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.peldavex.mobile.ddz.DDZImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A depth picture file in the own (WZ), Huawei or Google layout is recognised and split into its
 * picture and depth parts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StereoImageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void wzFileSplitsIntoPictureAndDepth() throws Exception {
        // The picture and depth sizes differ (64 x 48 and 32 x 24), so returning the wrong part
        // for an index fails the size checks.
        String path = DepthFiles.write(folder.getRoot(), "a.jpg",
                DepthFiles.wz(DepthFiles.jpeg(64, 48, 0x3366CC), DepthFiles.jpeg(32, 24, 0x808080)));

        StereoImage image = StereoImage.create(path);

        assertTrue(image instanceof WzImageDecoder);
        Bitmap picture = image.getBitmap(1);
        assertEquals(64, picture.getWidth());
        assertEquals(48, picture.getHeight());
        Bitmap depth = image.getBitmap(2);
        assertEquals(32, depth.getWidth());
        assertEquals(24, depth.getHeight());
    }

    @Test
    public void hwFileGivesMainAndEdofPictures() throws Exception {
        String path = DepthFiles.write(folder.getRoot(), "b.jpg", DepthFiles.hw(DepthFiles.jpeg(60, 40, 0xCC3333),
                DepthFiles.jpeg(30, 20, 0x33CC33), DepthFiles.hwDepthInfo(16, 12)));

        StereoImage image = StereoImage.create(path);

        assertTrue(image instanceof HwImageDecoder);
        assertEquals(60, image.getBitmap(0).getWidth());
        assertEquals(40, image.getBitmap(0).getHeight());
        assertEquals(30, image.getBitmap(1).getWidth());
        assertEquals(20, image.getBitmap(1).getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hwDepthInfoBecomesDepthMap() throws Exception {
        String path = DepthFiles.write(folder.getRoot(), "c.jpg", DepthFiles.hw(DepthFiles.jpeg(60, 40, 0xCC3333),
                DepthFiles.jpeg(30, 20, 0x33CC33), DepthFiles.hwDepthInfo(16, 12)));

        Bitmap depth = StereoImage.create(path).getBitmap(2);

        assertEquals(16, depth.getWidth());
        assertEquals(12, depth.getHeight());
    }

    @Test
    public void googleFileGivesFocusDepthInfoAndBothPictures() throws Exception {
        String path = DepthFiles.write(folder.getRoot(), "d.jpg", DepthFiles.google(DepthFiles.jpeg(40, 30, 0x2266AA),
                DepthFiles.jpeg(20, 15, 0x777777), "12.5", "0.25", "4.5"));

        StereoImage image = StereoImage.create(path);

        assertTrue(image instanceof GoogleDepthImage);
        GoogleDepthImage google = (GoogleDepthImage) image;
        // The XMP attributes come back as the same strings that were written, with no parsing into
        // numbers.
        assertEquals("12.5", google.focusInfo.focalDistance);
        assertEquals("0.25", google.depthInfo.near);
        assertEquals("4.5", google.depthInfo.far);
        assertEquals(40, image.getBitmap(1).getWidth());
        // Width 40 belongs to the main picture and height 15 to the 20 x 15 depth JPEG, so each
        // index is checked against its own part.
        assertEquals(15, image.getBitmap(2).getHeight());
    }

    @Test
    public void uploadClassifiesOnlyDepthFilesAs3d() throws Exception {
        String plain = DepthFiles.write(folder.getRoot(), "e.jpg", DepthFiles.jpeg(50, 50, 0xFFFFFF));
        String wz = DepthFiles.write(folder.getRoot(), "f.jpg",
                DepthFiles.wz(DepthFiles.jpeg(64, 48, 0x3366CC), DepthFiles.jpeg(32, 24, 0x808080)));

        // A plain JPEG is not taken as a 3D picture, so no bitmap is returned.
        assertNull(DDZImage.loadBitmap(plain));
        Bitmap picture = DDZImage.loadBitmap(wz);
        assertNotNull(picture);
        assertEquals(64, picture.getWidth());
    }
}
