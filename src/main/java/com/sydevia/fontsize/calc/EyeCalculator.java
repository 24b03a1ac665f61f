/*
 * Contract for turning a tracked FaceInfo into a K3DEyeResult once parameters are set.
 * EyeCalculatorImpl computes phase, pitch and slant, and its full variant adds face geometry.
 */
package com.sydevia.fontsize.calc;

import com.sydevia.fontsize.api.K3DEyeResult;
import com.sydevia.fontsize.bean.EyeParams;
import com.sydevia.fontsize.bean.FaceInfo;

public abstract interface EyeCalculator
{
  public abstract K3DEyeResult computeEyeResult(FaceInfo face);

  public abstract void setParam(EyeParams params);

  public abstract K3DEyeResult computeFullResult(FaceInfo face);
}
