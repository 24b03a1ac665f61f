/*
 * Holds a pixel position as integer X and Y offsets.
 */
package com.peldavex.wzplayer;

public final class Point {

	/**
	 * 像素坐标X
	 */
	public int offsetX;

	/**
	 * 像素坐标Y
	 */
	public int offsetY;
}
