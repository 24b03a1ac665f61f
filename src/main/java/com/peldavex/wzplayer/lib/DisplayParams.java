package com.peldavex.wzplayer.lib;

/**
 * 3D display parameters of the device: lens pitch and slant, centre view, cross-talk filter
 * width and value, and the portrait flag (port). ParameterLoader fills them from
 * wz_3d_params.properties or its defaults.
 */
public final class DisplayParams {
    public double reserved;
    public float pitch;
    public float slant;
    public float ctView;
    public float xfWidth;
    public float xtalk;
    public float crossOffset;
    public int port;

    @Override
    public String toString() {
        return "DisplayParams{pitch=" + pitch + ", slant=" + slant + ", ctView=" + ctView + ", xfWidth=" + xfWidth
                + ", xtalk=" + xtalk + ", port=" + port + "}";
    }
}
