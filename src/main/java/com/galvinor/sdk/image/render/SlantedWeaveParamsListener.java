/*
 * Forwards parameter-change notifications into a SlantedWeaveRenderer by writing one field of its
 * package-private params. draw reads those fields when it uploads uniforms, so the change shows on
 * the next frame.
 */
package com.galvinor.sdk.image.render;

import com.galvinor.sdk.image.basic.ParamsListener;
import com.galvinor.sdk.image.common.ThreeDParams;

/**
 * 参数变化监听器。
 */
class SlantedWeaveParamsListener implements ParamsListener {
	final SlantedWeaveRenderer renderer;

	SlantedWeaveParamsListener(SlantedWeaveRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onParamsChanged(int paramID, ThreeDParams newParams) {
		// Each recognised ID copies one field from newParams, and unknown IDs leave params
		// untouched.
		switch (paramID) {
		case 4097:
			renderer.params.pitch = newParams.pitch;
			break;
		case 4098:
			renderer.params.slant = newParams.slant;
			break;
		case 4099:
			renderer.params.ctview = newParams.ctview;
			break;
		case 4100:
			renderer.params.xftw = newParams.xftw;
			break;
		case 4101:
			renderer.params.xtalk = newParams.xtalk;
			break;
		case 4102:
			renderer.params.portrait = newParams.portrait;
			break;
		default:
			break;
		}
	}
}
