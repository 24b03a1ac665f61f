package com.sydevia.fontsize.messages;

/**
 * Receives the eye tracker's messages: type 1 carries a view state (1 no face, 2 switch the view
 * point, 3 keep the current view point), type 2 says calibration has finished.
 */
public interface MessageListener {

    void onMessage(int type, Object value);
}
