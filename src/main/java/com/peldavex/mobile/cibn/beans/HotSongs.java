/*
 * Android Activity subclass that adds no fields or methods.
 */
package com.peldavex.mobile.cibn.beans;

import android.app.Activity;

public class HotSongs extends Activity {
}
