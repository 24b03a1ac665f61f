/*
 * Lazily creates one shared loader that reads integer settings from 3D/initConfig.properties on
 * external storage. The file is read only once, in the private constructor, so later edits are not
 * seen until release() clears the instance and getInstance() builds a new one. Each getter maps to
 * one fixed WZ_ key and delegates to readInt, which returns -1 whenever no value can be produced.
 */
package com.peldavex.mobile.config.init;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class ConfigLoader implements IConfigLoader {

	/**
	 * Stays null until the first getInstance() call and is set back to null by release().
	 */
	static ConfigLoader instance;

	// KEY
	static final String MEDIA_KEY = "WZ_MEDIA";
	static final String IMAGE_KEY = "WZ_IMAGE";
	static final String	STL_KEY = "WZ_STL";
	static final String CHAHU_KEY = "WZ_CHAHU";
	static final String DEPTH_KEY = "WZ_DEPTH";
	static final String OBJ_KEY = "WZ_OBJ";

	static final String CONFIG_FILE_PATH = "3D"+File.separator+"initConfig.properties";

	private Properties properties;
	
	private ConfigLoader() {
		loadConfig();
	}

	/**
	 * load initConfig.properties
	 */
	private void loadConfig() {
        // If the card is not mounted or the file is missing, properties stays null, so every
        // readInt call returns -1.
        if (SDCard.isMounted()) {
        	String fullPath = SDCard.getExternalPath() + File.separator+CONFIG_FILE_PATH;
    		File file = new File(fullPath);
    		if (file.exists()) {
    			// Properties is created before loading, so if load fails partway it is non-null
    			// but may be empty or partial, and missing keys still come back as -1.
    			properties = new Properties();
    			FileInputStream in = null;
    			try {
    				in = new FileInputStream(file);
    				properties.load(in);
    			} catch (FileNotFoundException e) {
    				e.printStackTrace();
    			} catch (IOException e) {
    				e.printStackTrace();
    			} finally {
    				if (in != null) {
    					try {
    						in.close();
    					} catch (IOException e) {
    						e.printStackTrace();
    					}
    				}
    			}
    		}
        }
	}
	
	public static ConfigLoader getInstance() {
		if (instance == null) {
			instance = new ConfigLoader();
		}

		return instance;
	}

	@Override
	public int getImageValue() {
		return readInt(IMAGE_KEY);
	}

	@Override
	public int getStlValue() {
		return readInt(STL_KEY);
	}

	@Override
	public int getChahuValue() {
		return readInt(CHAHU_KEY);
	}

	@Override
	public int getObjValue() {
		return readInt(OBJ_KEY);
	}

	@Override
	public int getDepthValue() {
		return readInt(DEPTH_KEY);
	}

	@Override
	public int getMediaValue() {
		return readInt(MEDIA_KEY);
	}

	/**  实现对应key返回的int值
	 * @param key    对应配置文件中key
	 * @return  对应key的int值  （异常返回-1）
	 */
	@Override
	public int readInt(String key) {
		int readValue = -1;
		if (properties != null) {
			try {
				// Example: WZ_IMAGE=3 yields 3; for a missing key getProperty returns null,
				// parseInt throws NumberFormatException, and the catch leaves -1. A stored -1
				// therefore reads the same as a failure.
				readValue = Integer.parseInt(properties.getProperty(key));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return readValue;
	}
	
    /**
     * 释放资源
     */
    public static void release() {
    	// The next getInstance() builds a fresh loader, which reads the file again.
    	instance.properties = null;
    	instance = null;
    }
	
}
