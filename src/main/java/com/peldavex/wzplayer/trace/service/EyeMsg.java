package com.peldavex.wzplayer.trace.service;

import java.io.Serializable;

/**
 * One eye tracking message as broadcast by EyeCameraService: type is the kind (20 position, 21 no
 * face, 22 no camera, 23 unsupported), eyeX the eyes' x in the camera frame, frameWidth the frame
 * width.
 */
public class EyeMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public int eyeX;
    public int frameWidth;

    public EyeMsg() {
    }

    public EyeMsg(int type, int eyeX, int frameWidth) {
        this.type = type;
        this.eyeX = eyeX;
        this.frameWidth = frameWidth;
    }

    @Override
    public String toString() {
        return "EyeMsg{" + type + "," + eyeX + "," + frameWidth + "}";
    }
}
