/*
 * Binds a ConfigWR for 'eye.properties' in the shared config directory to an EyeParameter. Each
 * getParameter or loadParameter call rereads the file, builds a new parameter through ModelHelper
 * and starts a media scan with the context from setContext. save writes only after a parameter has
 * been loaded.
 */
package com.mobile.sdk.configuration;

import android.content.Context;

public class EyeConfiguration implements WZ3DConfiguration {

	private EyeParameter parameter; 
	private ConfigWR config;
	private Context context;
	public EyeConfiguration() {
		config = new ConfigWR();
		config.setLocation(config.getConfigDirectory(), Resource.EYE_PROPERTIES);
		// Called after setLocation, which turns hidden back on, so the dotted file name acts as a
		// fallback.
		config.setHidden(false);
		
	}
	
	public EyeParameter loadParameter() {
		config.load();
		parameter = new EyeParameter();
		parameter.setConfig(config);
		ModelHelper.loadEyeParameter(parameter, config);
		config.broadcastMediaScan(context);
		return parameter;
	}

	@Override
	public void save() {
		if(parameter != null) {
			ModelHelper.saveEyeParameter(parameter, config);
			config.save();
		}
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override//WZ3DConfiguration
	public void setValue(String directory, String fileName) {
		// Through setLocation this also turns the dotted-name fallback back off.
		config.setLocation(directory, fileName);
	}

	@Override
	public Object getParameter() {
		return loadParameter();
	}

}
