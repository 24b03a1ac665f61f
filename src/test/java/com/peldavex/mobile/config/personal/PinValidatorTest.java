/*
 * Checks that a PIN written for a user validates only against the same PIN, that the kept value is
 * the PIN's MD5 and not the plain digits, and that a missing PIN file or unmounted storage raises
 * a WZException with its own code. It also checks that the personal file scanner lists only files
 * of its kind from the media and image folders, and throws when a folder is missing. Before each
 * test storage is mounted and the private root from getPrivatePath("") is created, so the writes
 * have a folder to go into.
 */
package com.peldavex.mobile.config.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The PIN file (MD5 of the PIN under 3d_private, named from the user and the device model) and the
 * personal media scanner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinValidatorTest {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(PriConfig.getPrivatePath("")).mkdirs();
    }

    @Test
    public void writtenPinValidatesAndWrongPinDoesNot() throws Exception {
        EncryptFileHelper.writeConfig(null, "user1", "123456");
        assertTrue(EncryptFileHelper.isExistConfig("user1"));
        assertTrue(PinValidator.isCorrectPin("123456", "user1"));
        assertFalse(PinValidator.isCorrectPin("654321", "user1"));
        // Reading the file directly shows the stored text equals MD5.hash of the PIN, so the PIN
        // never lies on storage as typed.
        assertEquals(MD5.hash("123456"),
                EncryptFileHelper.readConfig(PriConfig.getPrivatePath(EncryptFileHelper.getBaseFileName("user1"))));
    }

    @Test
    public void missingPinFileGivesPinNotFound() {
        try {
            // With no file for "nobody" the check throws PIN_NOT_FOUND instead of returning false.
            PinValidator.isCorrectPin("123456", "nobody");
            fail();
        } catch (WZException e) {
            assertEquals(WZException.ErrorCode.PIN_NOT_FOUND, e.errorCode);
        }
    }

    @Test
    public void unmountedStorageGivesSdcardError() {
        // Once storage is removed, the check fails with SDCARD_ERROR instead of looking for the
        // user's file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        try {
            PinValidator.isCorrectPin("123456", "user1");
            fail();
        } catch (WZException e) {
            assertEquals(WZException.ErrorCode.SDCARD_ERROR, e.errorCode);
        }
    }

    @Test
    public void scannerListsOnlyMediaFilesOfTheirKind() throws Exception {
        File media = new File(PriConfig.getMediaDirectory());
        File images = new File(PriConfig.getPrivatePath(PriConfig.IMAGE_DIR));
        media.mkdirs();
        images.mkdirs();
        // Each folder gets one file of its kind and one that is not. Because d.mkv in the image
        // folder is left out, the filter is by the folder's kind, not by any known media type.
        new FileOutputStream(new File(media, "a.mp4")).close();
        new FileOutputStream(new File(media, "b.txt")).close();
        new FileOutputStream(new File(images, "c.png")).close();
        new FileOutputStream(new File(images, "d.mkv")).close();
        PersonalFilesScanner scanner = new PersonalFilesScanner();
        File[] videos = scanner.listMediaFiles();
        File[] pictures = scanner.listImageFiles();
        assertEquals(1, videos.length);
        assertEquals("a.mp4", videos[0].getName());
        assertEquals(1, pictures.length);
        assertEquals("c.png", pictures[0].getName());
    }

    @Test
    public void scannerWithoutDirectoryGivesPathNotFound() {
        try {
            // No folders are made in this test, so listing throws PATH_NOT_FOUND instead of
            // returning an empty array.
            new PersonalFilesScanner().listMediaFiles();
            fail();
        } catch (WZException e) {
            assertEquals(WZException.ErrorCode.PATH_NOT_FOUND, e.errorCode);
        }
    }
}
