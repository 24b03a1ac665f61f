/*
 * Holds one eye reading: a distance, a height and a point whose coordinates the constructor copies
 * into a PointF this object owns.
 */
package com.sydevia.fontsize.bean;

import android.graphics.PointF;

public final class EyePosition
{
  private final float distance;
  private final float height;
  private final PointF position = new PointF();

  public EyePosition(float distance, float height, PointF position)
  {
    this.distance = distance;
    this.height = height;
    this.position.set(position.x, position.y);
  }

  public final float getDistance()
  {
    return this.distance;
  }

  public final PointF getPosition()
  {
    // Returns that owned PointF itself, so changes made by the caller alter this object.
    return this.position;
  }
}
