package com.peldavex.video.sdk;

public final class R {
  public static final class raw {
	    public static final int resourceId = 0x7f080004;
	  }
}
