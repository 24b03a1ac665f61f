/*
 * Derives a pitch, a slant and a phase in the range 0 to below 28 from a tracked face's midpoint
 * and distance, using the current parameter object. computeEyeResult also writes
 * face.actualDistance and, in TYPE2, the parameters' slant, so both inputs change as a side
 * effect. computeFullResult runs it first and then copies the face's raw coordinates and box into
 * the same result.
 */
package com.sydevia.fontsize.calc;

import com.sydevia.fontsize.api.EyeTrackType;
import com.sydevia.fontsize.api.K3DEyeResult;
import com.sydevia.fontsize.bean.EyeParams;
import com.sydevia.fontsize.bean.FaceInfo;
import com.sydevia.fontsize.bean.K3DParam;
import com.sydevia.fontsize.utils.Util;

public final class EyeCalculatorImpl
  implements EyeCalculator
{
  /**
   * The WZ default leaves locateType null, so setParam or setLocateType must run before the first
   * computeEyeResult.
   */
  private EyeParams param = new K3DParam(EyeTrackType.WZ);

  public final K3DEyeResult computeEyeResult(FaceInfo face)
  {
    float phase = 0.0F;
    float pitch = 0.0F;
    float slant = 0.0F;
    K3DEyeResult result = new K3DEyeResult();
    // Takes 310 times the calibration distance over the raw distance, so calibration 82 and
    // distance 100 give 254.2 before convertDistance. A zero distance yields Infinity through
    // float division.
    face.actualDistance = Util.convertDistance(310.0F * (this.param.getDistanceAtCalibration() / face.distance));
    switch (this.param.getLocateType())
    {
    case TYPE1:
      pitch = (float)(this.param.getHPitchScale() + this.param.getHPitchBias() * face.distance);
      slant = (float)this.param.getSlant();
      // Worked example with defaults 640x480, slant 2.675, period 170, offset -16.5 and midpoint
      // (400, 240): the offset is 80 minus 0, which is 80. Then 80/170*28 gives 13.18, minus 16.5
      // gives -3.32, and adding 28 gives 24.68.
      phase = (float)((face.midX - this.param.getWidth() / 2 - (face.midY - this.param.getHeight() / 2) * this.param.getSlant() / 3.0D) % this.param.getPeriodPixels() / this.param.getPeriodPixels() * 28.0D + this.param.getPhaseOffset()) % 28.0F;
      if (phase < 0.0F)
        phase += 28.0F;
      break;
    case TYPE2:
      pitch = (float)(this.param.getHPitchScale() + this.param.getHPitchBias() / face.actualDistance);
      float vPitch = (float)(this.param.getVPitchScale() + this.param.getVPitchBias() / face.actualDistance);
      // Writes the ratio into the shared parameter object, so every holder of that object sees
      // this per-frame slant.
      this.param.setSlant(pitch / vPitch);
      slant = (float)this.param.getSlant();
      phase = (float)((face.midX - this.param.getViewX() / this.param.getShowWidth() * this.param.getWidth() - (face.midY - this.param.getViewY() / this.param.getShowHeight() * this.param.getHeight()) * this.param.getSlant() / 3.0D) % this.param.getPeriodPixels() / this.param.getPeriodPixels() * 28.0D + this.param.getPhaseOffset()) % 28.0F;
      if (phase < 0.0F)
        phase += 28.0F;
      break;
    default:
      break;
    }
    result.setPhase(phase);
    result.setPitch(pitch);
    result.setSlant(slant);
    return result;
  }

  public final void setParam(EyeParams params)
  {
    this.param = params;
  }

  public final K3DEyeResult computeFullResult(FaceInfo face)
  {
    // Must run first, because it sets face.actualDistance, which is copied below.
    K3DEyeResult result = computeEyeResult(face);
    result.setDistance(face.distance);
    result.setLeftX(face.leftX);
    result.setLeftY(face.leftY);
    result.setRightX(face.rightX);
    result.setRightY(face.rightY);
    result.setMidX(face.midX);
    result.setMidY(face.midY);
    result.setActualDistance(face.actualDistance);
    result.setFaceX(face.x);
    result.setFaceY(face.y);
    result.setFaceWidth(face.width);
    result.setFaceHeight(face.height);
    return result;
  }
}
