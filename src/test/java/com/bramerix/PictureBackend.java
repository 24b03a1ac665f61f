package com.bramerix;

import backend.BackendServer;
import backend.TestBackend;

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
}
