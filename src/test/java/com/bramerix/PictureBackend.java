package com.bramerix;

import backend.BackendServer;

import java.io.IOException;

/**
 * One backend replacement for the picture tests of a run: the picture server's addresses
 * (NetApi) are fixed when NetApi is first loaded, so every picture test points the base-host
 * setting at this same server before opening a screen.
 */
public final class PictureBackend {

    private static BackendServer backend;

    private PictureBackend() {
    }

    public static synchronized BackendServer use() throws IOException {
        if (backend == null) {
            backend = BackendServer.start();
            com.peldavex.mobile.cibn.util.SharePrefUtils.setBaseHost(backend.getBaseUrl());
            // NetApi fixes its addresses when first loaded: if an earlier test loaded it with
            // another (stopped) server's address, serve on that port instead.
            java.net.URI fixed = java.net.URI.create(com.bramerix.api.NetApi.SIFTBUNNER);
            if ("127.0.0.1".equals(fixed.getHost()) && fixed.getPort() != backend.getPort()) {
                backend.stop();
                backend = BackendServer.start(fixed.getPort());
            }
        }
        com.peldavex.mobile.cibn.util.SharePrefUtils.setBaseHost(backend.getBaseUrl());
        return backend;
    }
}
