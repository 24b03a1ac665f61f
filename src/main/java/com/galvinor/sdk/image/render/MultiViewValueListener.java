/*
 * Applies a non-zero offset value to the MultiViewRenderer's shared params through
 * ViewOffsetApplier; a zero value changes nothing.
 */
package com.galvinor.sdk.image.render;

import com.galvinor.sdk.image.basic.ValueListener;
import com.galvinor.sdk.image.basic.ViewOffsetApplier;

/**
 * 偏移量变化监听器。
 */
class MultiViewValueListener implements ValueListener {
	final MultiViewRenderer renderer;

	MultiViewValueListener(MultiViewRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onValueChanged(int newValue) {
		if(newValue != 0)
		{
			ViewOffsetApplier.applyOffset(newValue, renderer.params);
		}
	}
}
