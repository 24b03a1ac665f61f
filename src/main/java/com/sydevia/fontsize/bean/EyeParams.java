/*
 * Declares the mutable parameter set read by tracking and by the pitch, slant and phase
 * calculation: camera frame size, a threshold, calibration distance, viewer position, display
 * size, slant, period and phase offset, and scale/bias pairs for horizontal and vertical pitch.
 * K3DParam implements it. EyeCalculatorImpl reads it on each frame and may write slant back, so
 * every holder of one instance sees the others' changes.
 */
package com.sydevia.fontsize.bean;

import com.sydevia.fontsize.api.EyeLocateType;

public abstract interface EyeParams
{
  public abstract int getWidth();

  /**
   * EyeCalculatorImpl calls this on each TYPE2 frame, passing horizontal pitch divided by vertical
   * pitch.
   */
  public abstract void setSlant(double slant);

  public abstract void setDistanceAtCalibration(float distanceAtCalibration);

  public abstract void setWidth(int width);

  public abstract void setLocateType(EyeLocateType locateType);

  public abstract int getHeight();

  public abstract void setPitch(double pitch);

  public abstract void setViewX(float viewX);

  public abstract void setHeight(int height);

  public abstract float getDistanceAtCalibration();

  public abstract void setPeriodPixels(double periodPixels);

  public abstract void setViewY(float viewY);

  public abstract int getThreshold();

  public abstract void setPhaseOffset(double phaseOffset);

  public abstract void setShowWidth(int showWidth);

  public abstract EyeLocateType getLocateType();

  public abstract void setHPitchScale(double hPitchScale);

  public abstract void setShowHeight(int showHeight);

  public abstract float getViewX();

  public abstract void setHPitchBias(double hPitchBias);

  public abstract float getViewY();

  public abstract void setVPitchScale(double vPitchScale);

  public abstract double getSlant();

  public abstract void setVPitchBias(double vPitchBias);

  public abstract double getPeriodPixels();

  public abstract double getPhaseOffset();

  public abstract int getShowWidth();

  public abstract int getShowHeight();

  public abstract double getHPitchScale();

  public abstract double getHPitchBias();

  public abstract double getVPitchScale();

  public abstract double getVPitchBias();
}
