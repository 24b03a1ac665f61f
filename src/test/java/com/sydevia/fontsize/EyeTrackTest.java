/*
 * Tests the eye tracking maths and the message hub. EyeCalculatorImpl turns a FaceInfo into phase,
 * actual distance and slant. K3DEyeTrackNative's static parameters decide which position
 * calculatePosition returns, and TrackResult maps a position to a state. MessageHUB delivers to
 * the listeners it holds, and a new K3DEyeTrack reports that it is not tracking.
 */
package com.sydevia.fontsize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.PointF;

import com.sydevia.fontsize.api.EyeLocateType;
import com.sydevia.fontsize.api.EyeTrackType;
import com.sydevia.fontsize.api.K3DEyeResult;
import com.sydevia.fontsize.bean.FaceInfo;
import com.sydevia.fontsize.bean.K3DParam;
import com.sydevia.fontsize.calc.EyeCalculatorImpl;
import com.sydevia.fontsize.eyetrack.K3DEyeTrackNative;
import com.sydevia.fontsize.messages.MessageHUB;
import com.sydevia.fontsize.messages.MessageListener;
import com.sydevia.fontsize.messages.TrackResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Eye tracking math: the lens phase of a face, the view zone of an eye position, and the hub that
 * feeds the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EyeTrackTest {
    /**
     * Filled in by the hub listener so the assertions can see the last message.
     */
    private int type;
    private Object value;

    @Test
    public void phaseOfAFaceAtTheFrameCentre() {
        K3DParam param = new K3DParam(EyeTrackType.WZ);
        param.setLocateType(EyeLocateType.TYPE1);
        EyeCalculatorImpl calc = new EyeCalculatorImpl();
        calc.setParam(param);
        FaceInfo face = new FaceInfo();
        // A face at 320,240 with distance 82 is expected to give phase 11.5, actual distance 31.0
        // and slant 2.675.
        face.midX = 320;
        face.midY = 240;
        face.distance = 82;
        K3DEyeResult result = calc.computeFullResult(face);
        assertEquals(11.5f, result.getPhase(), 1e-4);
        assertEquals(31.0f, result.getActualDistance(), 1e-4);
        assertEquals(2.675f, result.getSlant(), 1e-4);
    }

    @Test
    public void viewZoneOfTheEyePosition() {
        K3DEyeTrackNative.setParameter(2560, 1600, 320, 0, 10, 0);
        TrackResult result = new TrackResult();
        // With the region set above, eye x 160 is expected to come back as x 0, and that position
        // has state 3.
        result.setPosition(K3DEyeTrackNative.calculatePosition(160, 40));
        assertEquals(0f, result.getPosition().x, 1e-4);
        assertEquals(3, result.getState());
        // x 65 gives state 2 and x -130 gives state 3 again; with no position at all the state is
        // 1.
        result.setPosition(new PointF(65f, 40f));
        assertEquals(2, result.getState());
        result.setPosition(new PointF(-130f, 40f));
        assertEquals(3, result.getState());
        result.setPosition(null);
        assertEquals(1, result.getState());
    }

    @Test
    public void hubDeliversToRegisteredListenersOnly() {
        MessageListener listener = new MessageListener() {
            @Override
            public void onMessage(int t, Object v) {
                type = t;
                value = v;
            }
        };
        MessageHUB.getInstance().addListener(listener);
        MessageHUB.getInstance().sendMessage(1, 2);
        assertEquals(1, type);
        assertEquals(2, value);
        // Once the listener is removed, sending (2, null) must leave type at 1, which shows the
        // removed listener is no longer called.
        MessageHUB.getInstance().removeListener(listener);
        MessageHUB.getInstance().sendMessage(2, null);
        assertEquals(1, type);
    }

    @Test
    public void playerFacadeIsIdleUntilStarted() {
        com.sydevia.fontsize.api.K3DEyeTrack track = new com.sydevia.fontsize.api.K3DEyeTrack();
        assertFalse(track.isTracking());
        // The facade's region call is expected to reach the native side: afterwards
        // calculatePosition gives a point and the screen width in mm is positive.
        track.setTrackingRegion(2560, 1600, 320, 0, 10, 0);
        assertNotNull(K3DEyeTrackNative.calculatePosition(0, 40));
        assertTrue(K3DEyeTrackNative.getScreenWidthMm() > 0);
    }
}
