/*
 * Drives EyeCameraService and WZHelper together under Robolectric. A service is built, its binder
 * is cast to EyeRemote and given a channel id, and a WZHelper on that same channel registers a
 * receiver whose callback stores the EyeMsg it gets. Messages posted to the service's static
 * handler only reach the helper after the main looper is idled. Other tests check that destroying
 * a helper before its service connects unbinds it, how an eye x position maps to view zones, and
 * how start reports a tracker that cannot run.
 */
package com.peldavex.wzplayer.trace.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.peldavex.wzplayer.trace.EyeTraceCallback;
import com.peldavex.wzplayer.trace.TraceEngine;
import com.peldavex.wzplayer.trace.WZHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The eye service's engine messages reach a WZHelper listening on the service's channel, and the
 * binder tells which view point zone an eye position lies in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EyeServiceTest {
    /**
     * Set by the helper's callback. JUnit builds a new test instance for each method, so it starts
     * null in every test.
     */
    private EyeMsg received;

    @Test
    public void engineMessagesAreBroadcastOnTheChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EyeCameraService service = Robolectric.buildService(EyeCameraService.class).create().get();
        // onBind's result is used directly as the remote, with no ServiceConnection; the channel
        // is then set to the same "a1" the helper listens on.
        EyeRemote remote = (EyeRemote) service.onBind(new Intent(EyeCameraService.SERVICE_ACTION_PREFIX + "a1"));
        remote.setChannelId("a1");
        assertTrue(remote.isConnected());

        // The helper has to use the channel id given to the remote, or the broadcast would not
        // match its receiver.
        WZHelper helper = new WZHelper(app, "a1");
        helper.setCallback(new EyeTraceCallback() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onMessage(EyeMsg msg) {
                received = msg;
            }
        });
        helper.registerMsgReceiver();

        // arg1 100 and arg2 640 are expected back as eyeX and frameWidth.
        EyeCameraService.handler.obtainMessage(TraceEngine.MSG_POSITION, 100, 640).sendToTarget();
        // Idling runs the handler message and the broadcast it sends before the assertions look at
        // received.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(received);
        assertEquals(20, received.type);
        assertEquals(100, received.eyeX);
        assertEquals(640, received.frameWidth);
        helper.destroy();
    }

    @Test
    public void leavingBeforeTheServiceConnectsReleasesTheBinding() {
        Application app = RuntimeEnvironment.getApplication();
        WZHelper helper = new WZHelper(app, "c3");
        helper.registerMsgReceiver();
        // The bind is asked for, but the looper is not idled, so the connection has not arrived
        // when destroy runs.
        helper.openEyeService();
        helper.destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        // Idling after destroy runs any pending posts while the helper is already torn down.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void zonesFollowTheLensPeriod() throws Exception {
        EyeCameraService service = Robolectric.buildService(EyeCameraService.class).create().get();
        EyeRemote remote = (EyeRemote) service.onBind(new Intent());
        // default period 170 camera pixels: 0..84 first half (VP01), 85..169 second half (VP02)
        assertTrue(remote.isEnabled(40, 640));
        assertFalse(remote.isSupported(40, 640));
        assertTrue(remote.isSupported(120, 640));
        assertFalse(remote.isEnabled(120, 640));
        // 210 is 40 plus one full period of 170, so it falls in the first half again.
        assertTrue(remote.isEnabled(170 + 40, 640));
        // A frame width of 0 makes no position enabled.
        assertFalse(remote.isEnabled(40, 0));
        remote.setValue(3);
        assertEquals(3, remote.getValue(0, 0));
    }

    @Test
    public void trackerThatCannotRunIsReportedUnsupported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EyeCameraService service = Robolectric.buildService(EyeCameraService.class).create().get();
        EyeRemote remote = (EyeRemote) service.onBind(new Intent());
        remote.setChannelId("b2");
        WZHelper helper = new WZHelper(app, "b2");
        helper.setCallback(new EyeTraceCallback() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onMessage(EyeMsg msg) {
                received = msg;
            }
        });
        helper.registerMsgReceiver();
        remote.start();
        shadowOf(Looper.getMainLooper()).idle();
        // If start already produced a message, the camera could not be opened; otherwise tracking
        // is running and a frame is fed by hand.
        if (received == null) {
            // camera opened: a frame goes to the native tracker, which this host lacks
            assertTrue(remote.isRunning());
            // 640*480*3/2 = 460800 bytes, the size of a 4:2:0 preview frame at 640x480.
            service.engine.onPreviewFrame(new byte[640 * 480 * 3 / 2], null);
            // The answer arrives later, so the test polls up to 50 times, 20 ms apart (about one
            // second), idling the looper each time.
            for (int i = 0; i < 50 && received == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(received);
            assertEquals(TraceEngine.MSG_UNSUPPORTED, received.type);
        } else {
            assertEquals(TraceEngine.MSG_NO_CAMERA, received.type);
        }
        // Stops tracking and destroys the helper so nothing stays running into later tests.
        remote.stop();
        helper.destroy();
    }
}
