/*
 * Mutable per-frame record that a tracker fills with eye coordinates, their midpoint, a face box
 * and a raw distance. EyeCalculatorImpl then sets actualDistance from that distance and copies the
 * fields into a result. state starts true, and WzEyeTracker clears it when the native frame push
 * fails.
 */
package com.sydevia.fontsize.bean;

import android.graphics.Bitmap;

public final class FaceInfo
{
  public Bitmap bitmap;
  public float distance;
  public float midX;
  public float midY;
  public float leftX;
  public float leftY;
  public float rightX;
  public float rightY;
  public float actualDistance;
  public float fps;
  public int width;
  public int x;
  public int y;
  public int height;
  public boolean state = true;

  public final String toString()
  {
    return "K3DFace{bitmap=" + this.bitmap + ", lx=" + this.leftX + ", ly=" + this.leftY + ", rx=" + this.rightX + ", ry=" + this.rightY + ", mx=" + this.midX + ", my=" + this.midY + ", distance=" + this.distance + ", actualDistance=" + this.actualDistance + ", fps=" + this.fps + ", state=" + this.state + ", x=" + this.x + ", y=" + this.y + ", width=" + this.width + ", height=" + this.height + "}";
  }
}
