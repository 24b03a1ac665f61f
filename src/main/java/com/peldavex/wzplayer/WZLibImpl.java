/*
 * A GLSurfaceView that forwards player settings to the SettingsManager in its public field and
 * answers device queries from a LicenseConfig. Neither constructor assigns settingsManager, so
 * callers must set it before any forwarding method runs. setSurfaceSize, setSurfaceSource, setMode
 * and setPort do nothing.
 */
package com.peldavex.wzplayer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.peldavex.mobile.SurfaceCreatedCallback;
import com.peldavex.wzplayer.lib.LicenseConfig;

public class WZLibImpl extends GLSurfaceView{
	public SettingsManager settingsManager;
    private Context context;
    /**
     * Static, and set only by the AttributeSet constructor, so getDeviceInfo and getDeviceStatus
     * need at least one instance created that way.
     */
    private static LicenseConfig settings;
    
    public static final String VERSION = "1.1.7";
    
    public WZLibImpl(Context context){
        super(context);
       this.context = context;
    }
    
    public WZLibImpl(Context context, AttributeSet attrs) {
       super(context, attrs);
       this.context = context;
       settings = LicenseConfig.getInstance();
    }
    
    public void setViewSize(int width, int height) {
    	// Orders the pair so the stored width is the larger side; for example, 1080 by 1920 is
    	// stored as 1920 by 1080.
    	if(width < height) {
    		settingsManager.setSize(height, width);
    	} else {
    		settingsManager.setSize(width, height);
    	}
    }
    
    public void setSurfaceSize(SurfaceCreatedCallback callback, int width,
			int height) {
  		    	
    }
    
    public void setSurfaceSource(SurfaceCreatedCallback callback, String path) {
 	    	
    }
    
    public void setParameter(String key, String value){
        settingsManager.setParameter(key, value);
    }

    public void setResolution(int width, int height){
        // The resolution is stored as the manager's x and y offsets, not as its size.
        settingsManager.setOffset(width, height);
    }

	public void setMode(int mode) {

	}

	public String getParameter(String key) {
		return settingsManager.getParameter(key);
	}

	public void setPort(int port) {
	
	}

	public void setPlayerEnabled(boolean enabled) {
        settingsManager.setEnabled(enabled);
	}
	
	public void setValue(int value) {
		settingsManager.setValue(value);
	}
	
	public void setName(String name) {
		settingsManager.setName(name);
	}

	public String getDeviceInfo() {
		return settings.getSecret();
	}

	public String getDeviceStatus() {
		return settings.getCustomerId();
	}

	public static String getVersion() {
		return VERSION;
	}

	public String getSdkKey() {
		return SettingsManager.getSdkKey(context);
	}

	public boolean isPlayerEnabled() {
		return settingsManager.isEnabled();
	}

	public int getValue() {
		return settingsManager.getValue();
	}

	public String getName() {
		return settingsManager.getName();
	}
	
}
