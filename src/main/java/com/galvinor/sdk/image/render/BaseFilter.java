/*
 * Parent of the render filters: the constructor creates the resource loader and string decryptor
 * that subclasses use to fetch and decode their shader sources.
 */
package com.galvinor.sdk.image.render;

import com.galvinor.sdk.image.crypto.KeyedDecryptor;
import com.galvinor.sdk.image.crypto.StringDecryptor;
import com.galvinor.sdk.image.gl.ResourceLoader;

import java.nio.FloatBuffer;

public abstract class BaseFilter {

	protected ResourceLoader pixelBuffer;
	protected StringDecryptor textureSource;
	public BaseFilter() {
		pixelBuffer = new ResourceLoader();
		textureSource = new KeyedDecryptor();
	}

	/**
	 * The default draws nothing; each filter overrides it with its own draw.
	 */
	public void draw(FloatBuffer aPosition, int[] mParams,float[] slantParams){

	}
}
