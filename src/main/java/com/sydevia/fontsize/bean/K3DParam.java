/*
 * Concrete parameter set with built-in defaults, mapped to XML by XStream aliases whose element
 * names often differ from the field names, such as threashold, ppp, ttt and hPitchA. Field
 * initializers give the baseline, and the constructor then overwrites width, height, calibration
 * distance and threshold with the GOOGLE or WZ preset. locateType has no initializer, so it stays
 * null until setLocateType runs. It must be set before EyeCalculatorImpl.computeEyeResult, because
 * a switch on a null enum throws NullPointerException.
 */
package com.sydevia.fontsize.bean;

import com.sydevia.fontsize.api.EyeLocateType;
import com.sydevia.fontsize.api.EyeTrackType;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("EyeParam")
public class K3DParam
  implements EyeParams
{

  @XStreamAlias("width")
  private int width = 640;

  @XStreamAlias("height")
  private int height = 480;

  @XStreamAlias("eyeLocateType")
  private EyeLocateType locateType;

  @XStreamAlias("threashold")
  private int threshold = 8;

  /**
   * The constructor always replaces this 95 with 82 for WZ or 45 for GOOGLE.
   */
  @XStreamAlias("distanceAtCalibrationPoint")
  private float distanceAtCalibration = 95.0F;

  /**
   * viewX and viewY are in display pixels. TYPE2 scales them by frame size over showWidth and
   * showHeight, so with the defaults -82/2560*640 gives -20.5 and 800/1600*480 gives 240.
   */
  @XStreamAlias("viewX")
  private float viewX = -82.0F;

  @XStreamAlias("viewY")
  private float viewY = 800.0F;

  /**
   * TYPE1 uses this slant as stored, while TYPE2 replaces it on every frame with horizontal pitch
   * divided by vertical pitch.
   */
  @XStreamAlias("slant")
  private double slant = 2.675D;

  @XStreamAlias("pitch")
  private double pitch = 6.941D;

  /**
   * Phase wraps every periodPixels of offset and is scaled onto 0 to 28, so a 170-pixel shift
   * moves it through one full cycle.
   */
  @XStreamAlias("ppp")
  private double periodPixels = 170.0D;

  @XStreamAlias("ttt")
  private double phaseOffset = -16.5D;

  @XStreamAlias("showWidth")
  private int showWidth = 2560;

  @XStreamAlias("showHeight")
  private int showHeight = 1600;

  /**
   * TYPE1 computes pitch as hPitchScale plus hPitchBias times the raw distance. TYPE2 uses
   * hPitchScale plus hPitchBias divided by actualDistance, so at actualDistance 50 it gives about
   * 6.9395.
   */
  @XStreamAlias("hPitchA")
  private double hPitchScale = 6.93184608D;

  @XStreamAlias("hPitchB")
  private double hPitchBias = 0.38078821D;

  @XStreamAlias("vPitchA")
  private double vPitchScale = 2.59123337D;

  @XStreamAlias("vPitchB")
  private double vPitchBias = 0.14570651D;

  /**
   * Any type other than GOOGLE, including null, gets the WZ preset.
   */
  public K3DParam(EyeTrackType trackType)
  {
    if (trackType == EyeTrackType.GOOGLE)
    {
      applyGoogleDefaults();
      return;
    }
    applyWzDefaults();
  }

  public int getWidth()
  {
    return this.width;
  }

  public void setSlant(double slant)
  {
    this.slant = slant;
  }

  public void setDistanceAtCalibration(float distanceAtCalibration)
  {
    this.distanceAtCalibration = distanceAtCalibration;
  }

  public void setWidth(int width)
  {
    this.width = width;
  }

  public void setLocateType(EyeLocateType locateType)
  {
    this.locateType = locateType;
  }

  public int getHeight()
  {
    return this.height;
  }

  public void setPitch(double pitch)
  {
    this.pitch = pitch;
  }

  public void setViewX(float viewX)
  {
    this.viewX = viewX;
  }

  public void setHeight(int height)
  {
    this.height = height;
  }

  public float getDistanceAtCalibration()
  {
    return this.distanceAtCalibration;
  }

  public void setPeriodPixels(double periodPixels)
  {
    this.periodPixels = periodPixels;
  }

  public void setViewY(float viewY)
  {
    this.viewY = viewY;
  }

  public void setThreshold(int threshold)
  {
    this.threshold = threshold;
  }

  public int getThreshold()
  {
    return this.threshold;
  }

  public void setPhaseOffset(double phaseOffset)
  {
    this.phaseOffset = phaseOffset;
  }

  public void setShowWidth(int showWidth)
  {
    this.showWidth = showWidth;
  }

  public EyeLocateType getLocateType()
  {
    return this.locateType;
  }

  public void setHPitchScale(double hPitchScale)
  {
    this.hPitchScale = hPitchScale;
  }

  public void setShowHeight(int showHeight)
  {
    this.showHeight = showHeight;
  }

  public float getViewX()
  {
    return this.viewX;
  }

  public void setHPitchBias(double hPitchBias)
  {
    this.hPitchBias = hPitchBias;
  }

  public float getViewY()
  {
    return this.viewY;
  }

  public void setVPitchScale(double vPitchScale)
  {
    this.vPitchScale = vPitchScale;
  }

  public double getSlant()
  {
    return this.slant;
  }

  public void setVPitchBias(double vPitchBias)
  {
    this.vPitchBias = vPitchBias;
  }

  public double getPitch()
  {
    return this.pitch;
  }

  public double getPeriodPixels()
  {
    return this.periodPixels;
  }

  public double getPhaseOffset()
  {
    return this.phaseOffset;
  }

  public int getShowWidth()
  {
    return this.showWidth;
  }

  public int getShowHeight()
  {
    return this.showHeight;
  }

  public double getHPitchScale()
  {
    return this.hPitchScale;
  }

  public double getHPitchBias()
  {
    return this.hPitchBias;
  }

  public double getVPitchScale()
  {
    return this.vPitchScale;
  }

  public double getVPitchBias()
  {
    return this.vPitchBias;
  }

  public void applyWzDefaults()
  {
    setWidth(640);
    setHeight(480);
    setDistanceAtCalibration(82.0F);
    setThreshold(8);
  }

  /**
   * Because this method is public, calling it later resets only these four fields and leaves every
   * other field as it is.
   */
  public void applyGoogleDefaults()
  {
    setWidth(320);
    setHeight(240);
    setDistanceAtCalibration(45.0F);
    setThreshold(8);
  }
}
