package com.bramerix.widget;

import android.content.Context;
import android.widget.PopupWindow;

public class PlazaPopWindow extends PopupWindow {
}
