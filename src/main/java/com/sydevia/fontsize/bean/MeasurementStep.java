/*
 * Value holder for one measurement update: averaged eye distance, distance to the face, eye
 * spacing, a midpoint and an integer 3D mode, all printed together by toString. Only distToFace,
 * midPosition and mode3d have getters; the remaining fields appear only in toString.
 */
package com.sydevia.fontsize.bean;

import android.graphics.PointF;

public final class MeasurementStep
{
  private float currentAvgEyeDistance;
  private float confidence;
  private float distToFace;
  private float processTimeForLastFrame;
  private float eyesDistance;
  private int measurementsLeft;
  private float measuredPositionWithoutMistake;
  private PointF midPosition;
  private int mode3d;

  public final int getMode3d()
  {
    return this.mode3d;
  }

  public final void setCurrentAvgEyeDistance(float currentAvgEyeDistance)
  {
    this.currentAvgEyeDistance = currentAvgEyeDistance;
  }

  public final void setMode3d(int mode3d)
  {
    this.mode3d = mode3d;
  }

  /**
   * Keeps the caller's PointF reference, so later changes to that point show through
   * getMidPosition.
   */
  public final void setMidPosition(PointF midPosition)
  {
    this.midPosition = midPosition;
  }

  public final float getDistToFace()
  {
    return this.distToFace;
  }

  public final void setDistToFace(float distToFace)
  {
    this.distToFace = distToFace;
  }

  public final PointF getMidPosition()
  {
    return this.midPosition;
  }

  public final void setEyesDistance(float eyesDistance)
  {
    this.eyesDistance = eyesDistance;
  }

  /**
   * midPosition prints through PointF's own toString, or as null before setMidPosition runs.
   */
  public final String toString()
  {
    return "MeasurementStepMessage{_currentAvgEyeDistance=" + this.currentAvgEyeDistance + ", _confidence=" + this.confidence + ", _distToFace=" + this.distToFace + ", _processTimeForLastFrame=" + this.processTimeForLastFrame + ", _eyesDistance=" + this.eyesDistance + ", _measurementsLeft=" + this.measurementsLeft + ", _measuredPositionWithoutMistake=" + this.measuredPositionWithoutMistake + ", _midPosition=" + this.midPosition + ", _3dMode=" + this.mode3d + "}";
  }
}
