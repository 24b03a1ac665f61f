/*
 * Pushes one camera frame to the native tracker with the WZ frame size and the current time, then
 * repackages the returned ints as a FaceInfo with x mirrored across the frame width. A failed push
 * returns a FaceInfo with state false, and a push with no eyes returns null.
 */
package com.sydevia.fontsize.wz;

import android.util.Log;

import com.sydevia.fontsize.api.EyeTrackType;
import com.sydevia.fontsize.bean.EyeParams;
import com.sydevia.fontsize.bean.FaceInfo;
import com.sydevia.fontsize.bean.K3DParam;
import com.sydevia.fontsize.eyetrack.GetEyeData;

public final class WzEyeTracker
{
  private EyeParams params = new K3DParam(EyeTrackType.WZ);

  public final FaceInfo detectFace(byte[] frame)
  {
    // Slots 0-3 hold the eye coordinates, 4 the distance, 5 a value that must be nonzero, 6-7 the
    // logged timings and 9-12 the face box.
    int[] data = new int[13];
    int ret = GetEyeData.EyeCvPushFrame(frame, this.params.getWidth(), this.params.getHeight(), data, System.currentTimeMillis());
    FaceInfo face = new FaceInfo();
    if (ret <= 0)
    {
      face.state = false;
    }
    else
    {
      int yuvTime = data[6];
      int trackingTime = data[7];
      Log.d("FaceDectectWZ", "EJ YUV time:" + yuvTime);
      Log.d("FaceDectectWZ", "EJ tracking time" + trackingTime);
      int leftX = data[0];
      int leftY = data[1];
      int rightX = data[2];
      int rightY = data[3];
      int distance = data[4];
      // Both slot 5 and the distance must be nonzero; otherwise the method returns null.
      if ((data[5] != 0) && (distance != 0))
      {
        // x coordinates are mirrored against the frame width
        face.rightX = (this.params.getWidth() - rightX);
        face.rightY = rightY;
        face.leftX = (this.params.getWidth() - leftX);
        face.leftY = leftY;
        // The eye sum is halved in integer arithmetic before mirroring, so x values 100 and 201
        // give 150 and midX becomes 490.
        face.midX = (this.params.getWidth() - (leftX + rightX) / 2);
        face.midY = ((rightY + leftY) / 2);
        face.distance = distance;
        face.x = (this.params.getWidth() - data[9]);
        face.y = data[10];
        face.width = data[11];
        face.height = data[12];
      }
      else
      {
        face.rightX = 0.0F;
        face.rightY = 0.0F;
        face.leftX = 0.0F;
        face.leftY = 0.0F;
        face.midX = 0.0F;
        face.midY = 0.0F;
        face.distance = 0.0F;
        face.x = 0;
        face.y = 0;
        face.width = 0;
        face.height = 0;
        face = null;
      }
    }
    return face;
  }
}
