/*
 * Builds depth JPEGs in a temporary folder with DepthFiles. It checks that the WZ, Google and HW
 * readers recognise them, split out the colour and depth frames at their sizes, and read Google's
 * depth range. It also checks that a plain JPEG is refused.
 */
package com.galvinor.depth.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.peldavex.mobile.depthimage.DepthFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The SDK's own readers split WZ and Google depth files into colour picture and depth map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Image3DTest {
    /**
     * Gives each test a fresh folder that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void wzFileGivesColourAndDepthFrames() throws Exception {
        // The colour frame is 64x48 and the depth frame 32x24, so each decoded frame can be told
        // apart by its size.
        String path = DepthFiles.write(folder.getRoot(), "a.jpg",
                DepthFiles.wz(DepthFiles.jpeg(64, 48, 0x3366CC), DepthFiles.jpeg(32, 24, 0x808080)));

        assertTrue(WzImage3D.isWzImage3D(path));
        Image3DBase image = WzImage3D.loadFromFile(path);
        // For this reader, frame 0 is the colour picture and frame 2 is the depth map.
        Bitmap colour = image.decodeFrame(0);
        assertEquals(64, colour.getWidth());
        assertEquals(48, colour.getHeight());
        Bitmap depth = image.decodeFrame(2);
        assertEquals(32, depth.getWidth());
    }

    @Test
    public void googleFileGivesDepthRangeAndFrames() throws Exception {
        // DepthFiles.google takes focal distance, near and far in that order, as the assertions
        // below show, and the reader keeps them as strings.
        String path = DepthFiles.write(folder.getRoot(), "b.jpg", DepthFiles.google(DepthFiles.jpeg(40, 30, 0x2266AA),
                DepthFiles.jpeg(20, 15, 0x777777), "7.0", "0.5", "9.0"));

        assertTrue(GoogleImage3D.hasDepthData(path));
        GoogleImage3D image = GoogleImage3D.loadFromFile(path);
        assertEquals("0.5", image.depth.near);
        assertEquals("9.0", image.depth.far);
        assertEquals("7.0", image.focus.focalDistance);
        // Here frame 1 is the 40x30 colour picture and frame 2 is the 20x15 depth map.
        assertEquals(30, image.decodeFrame(1).getHeight());
        assertEquals(20, image.decodeFrame(2).getWidth());
    }

    /**
     * Native graphics mode makes Robolectric really decode and scale bitmaps, which this size
     * check needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hwDepthMapIsScaledToThePictureSize() throws Exception {
        // A 16x12 depth map for a 40x30 picture: the scale is 2.5 both ways.
        byte[] info = DepthFiles.hwDepthInfo(16, 12);
        // Bytes 24 and 26 of the info block are set to the picture's 40 and 30, the size that the
        // decoded depth map must come out at.
        info[24] = 40;
        info[26] = 30;
        byte[] file = DepthFiles.hw(DepthFiles.jpeg(40, 30, 0xCC3333), DepthFiles.jpeg(40, 30, 0x33CC33), info);

        Bitmap depth = HwImage3D.fromBytes(file).decodeFrame(2);

        assertEquals(40, depth.getWidth());
        assertEquals(30, depth.getHeight());
    }

    @Test
    public void plainJpegIsNoWzFile() throws Exception {
        String path = DepthFiles.write(folder.getRoot(), "c.jpg", DepthFiles.jpeg(10, 10, 0));
        // The reader returns null, rather than throwing, for a file without WZ data.
        assertNull(WzImage3D.loadFromFile(path));
    }
}
