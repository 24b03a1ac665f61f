package backend;

import com.peldavex.mobile.cibn.source.Repository;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URI;

/**
 * The tests' one way to start the backend replacement: it first drops what earlier tests of the
 * same run left in the app's singletons, then starts the server and points the app's base-host
 * setting at its "app/" path.
 */
public final class TestBackend {

    private static BackendServer pictures;

    private TestBackend() {
    }

    public static BackendServer start() throws IOException {
        forgetEarlierTests();
        pictures();
        BackendServer backend = BackendServer.start();
        SharePrefUtils.setBaseHost(backend.getBaseUrl() + "app/");
        return backend;
    }

    /**
     * All test classes share one process. A test that ends while a video-list request is on its way
     * drops the answer with its main looper, so the repository (a singleton) keeps that request
     * marked as running and ignores every later video-list request of the run. A new process
     * starts with none running. The preference helpers keep the preferences of the application they
     * first served, so the user an earlier test signed in (the picture tests sign in users that have
     * no user name) would stay signed in; each test reads its own application's preferences instead.
     */
    public static void forgetEarlierTests() {
        Object remote = ReflectionHelpers.getField(Repository.getInstance(), "remoteSource");
        ReflectionHelpers.setField(remote, "videoListLoading", false);
        ReflectionHelpers.setStaticField(SharePrefUtils.class, "prefs", null);
        ReflectionHelpers.setStaticField(com.peldavex.mobile.cibn.share.util.SharePrefUtils.class, "preferences", null);
        ReflectionHelpers.setStaticField(com.jalredor.video.download.utils.SharePrefUtils.class, "prefs", null);
        ReflectionHelpers.setStaticField(com.bramerix.shortvideo.SharePrefUtils.class, "sp", null);
        // The router (a singleton) keeps the first application it saw; each test has its own.
        ReflectionHelpers.setField(com.jalredor.route.Route.getInstance(), "appContext", null);
        // ButterKnife turns taps off after each tap until the main looper runs again; a test that
        // ends right after a tap leaves them off.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // The file provider keeps the storage root of the first test that handed out a file; each
        // test has its own.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
    }

    /**
     * The run's one server for the picture module, left running. The picture API (NetApi) fixes its
     * addresses from the base-host setting when it is first loaded, so the first call loads it
     * pointing here; if an earlier test loaded it with its own (since stopped) server, this server
     * takes that port. Leaves the base-host setting at this server.
     */
    public static synchronized BackendServer pictures() throws IOException {
        if (pictures == null) {
            pictures = BackendServer.start();
            SharePrefUtils.setBaseHost(pictures.getBaseUrl());
            URI fixed = URI.create(com.bramerix.api.NetApi.SIFTBUNNER);
            if ("127.0.0.1".equals(fixed.getHost()) && fixed.getPort() != pictures.getPort()) {
                pictures.stop();
                pictures = BackendServer.start(fixed.getPort());
            }
        }
        SharePrefUtils.setBaseHost(pictures.getBaseUrl());
        return pictures;
    }
}
