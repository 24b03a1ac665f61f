/*
 * Runs one face detection on its own thread: run builds a fresh tracker of the chosen type and
 * stores its FaceInfo, which getResult returns. The field has no synchronization, so read it only
 * after join(). It is null before run finishes, and also when WzEyeTracker finds no eyes.
 */
package com.sydevia.fontsize.eyetrack;

import com.sydevia.fontsize.api.EyeTrackType;
import com.sydevia.fontsize.bean.FaceInfo;
import com.sydevia.fontsize.google.GoogleEyeTracker;
import com.sydevia.fontsize.wz.WzEyeTracker;

public final class EyeTrackThread extends Thread
{
  private byte[] frame;
  private FaceInfo result;
  private EyeTrackType trackType;

  public EyeTrackThread(byte[] frame, EyeTrackType trackType)
  {
    this.frame = frame;
    this.trackType = trackType;
  }

  public final FaceInfo getResult()
  {
    return this.result;
  }

  public final void run()
  {
    switch (this.trackType)
    {
    case GOOGLE:
      this.result = new GoogleEyeTracker().detectFace(this.frame);
      break;
    case WZ:
      this.result = new WzEyeTracker().detectFace(this.frame);
      break;
    default:
      this.result = new WzEyeTracker().detectFace(this.frame);
      break;
    }
  }
}
