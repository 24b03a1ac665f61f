package com.peldavex.wzplayer;

public class Mode {
	// 布局
	public String modeName;
	// 横向数量
	public int horizontalCount;
	// 垂直数量
	public int verticalCount;
	// 对应的modeCode
	public int modeCode;
}
