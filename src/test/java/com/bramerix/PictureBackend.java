package com.bramerix;

import backend.BackendServer;
import backend.TestBackend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;

/**
 * One backend replacement for the picture tests of a run (TestBackend.pictures): the picture
 * server's addresses (NetApi) are fixed when NetApi is first loaded, so every picture test points
 * the base-host setting at this same server before opening a screen.
 */
public final class PictureBackend {

    private PictureBackend() {
    }

    public static BackendServer use() throws IOException {
        TestBackend.forgetEarlierTests();
        return TestBackend.pictures();
    }

    public interface Check {
        boolean ok();
    }

    /** Runs the main looper until the check holds, for at most five seconds. */
    public static boolean waitFor(Check check) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.ok()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
