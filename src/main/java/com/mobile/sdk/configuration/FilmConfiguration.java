/*
 * Binds a ConfigWR for '3d.properties' in the shared config directory to a FilmParameter. Each
 * load rereads the file, fills a new parameter through ModelHelper and starts a media scan with
 * the context from setContext. save writes only after a parameter has been loaded.
 */
package com.mobile.sdk.configuration;

import android.content.Context;

public class FilmConfiguration implements WZ3DConfiguration {
	private FilmParameter parameter;
	private ConfigWR config;
	private Context context;
	
	public FilmConfiguration() {
		config = new ConfigWR();
		config.setLocation(config.getConfigDirectory(), Resource.FILM_PROPERTIES);
		config.setHidden(false);
		
	}
	public FilmParameter loadParameter() {
		config.load();
		// A new parameter is made on each call, so objects returned earlier keep their old values.
		parameter = new FilmParameter();
		parameter.setConfig(config);
		ModelHelper.loadFilmParameter(parameter, config);
		config.broadcastMediaScan(context);
		return parameter;
	}
	
	@Override
	public void save() {
		if (parameter != null) {
			ModelHelper.saveFilmParameter(parameter, config);
			config.save();
		}
	}
	
	@Override
	public void setContext(Context context) {
		this.context = context;
	}
	
	@Override
	public void setValue(String directory, String fileName) {
		config.setLocation(directory, fileName);
	}
	@Override
	public Object getParameter() {
		return loadParameter();
	}

}
