package com.peldavex.wzplayer.trace.service;

import java.io.Serializable;

/**
 * One eye tracking message as broadcast by EyeCameraService: e is the kind (20 position, 21 no
 * face, 22 no camera, 23 unsupported), f the eyes' x in the camera frame, h the frame width.
 */
public class EyeMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    public int e;
    public int f;
    public int h;

    public EyeMsg() {
    }

    public EyeMsg(int e, int f, int h) {
        this.e = e;
        this.f = f;
        this.h = h;
    }

    @Override
    public String toString() {
        return "EyeMsg{" + e + "," + f + "," + h + "}";
    }
}
