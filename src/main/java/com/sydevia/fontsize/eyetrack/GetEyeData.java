/*
 * JNI bindings to the native eyecv_proc library, loaded when the class initialises. EyeCvPushFrame
 * fills the given int array with tracking results.
 */
package com.sydevia.fontsize.eyetrack;

public class GetEyeData
{
  public static native int EyeCvInit();

  public static native int EyeCvPushFrame(byte[] frame, int width, int height, int[] result, long timestamp);

  public static native int EyeCvClose();

  public static native int EyeSetConfigPath(String path1, String path2);

  static
  {
    System.loadLibrary("eyecv_proc");
  }
}
