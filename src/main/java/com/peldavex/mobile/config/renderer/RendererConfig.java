/*
 * Holds one process-wide table of renderer choices read from a language-specific properties asset,
 * plus the currently selected choice. loadConfig fills the map, keyed by property name.
 * RendererHepler then sets the selection, and RendererListAdapter reads both to build its list.
 * The map and selection accessors are synchronized on the single instance, while loadConfig and
 * the public selected field are not.
 */
package com.peldavex.mobile.config.renderer;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * @Description: 负责读取配置的类
 */
public class RendererConfig {
    private static RendererConfig instance;
    public static final String STORE_KEY = "render_store_wz";

    public static boolean refreshPending = false;

    private RendererConfig() {
    }

    /**
     * Creates the instance on the first call; every later call returns the same object.
     */
    public static RendererConfig getInstance() {
        if (instance == null) {
            Log.d(TAG, "RendererConfig>>>>init>>>>>");
            instance = new RendererConfig();
        }
        return instance;
    }

    static String TAG = RendererConfig.class.getCanonicalName();

    public RendererConfig.RendererValue selected;
    /**
     * Never cleared: loading again overwrites entries that have the same key and keeps any others.
     */
    private Map<String, RendererConfig.RendererValue> values = new HashMap<>();

    public void loadConfig(Context context) {
        try {
            String lang = context.getResources().getConfiguration().locale.getLanguage();
            String configFile = "config_en.properties";
            // Language codes ending in "zh" or "ch" pick the Chinese file; any other code, e.g.
            // "en" or "de", uses config_en.properties.
            if (lang.endsWith("zh") || lang.endsWith("ch")) {
                configFile = "config_zh.properties";
            }
            InputStream en = context.getAssets().open(configFile);
            Properties props = new Properties();
            try {
                props.load(en);
            } finally {
                en.close();
            }
            for (Map.Entry<Object, Object> entry : props.entrySet()) {
                Log.d(TAG, "entry>>>" + entry.getKey() + ";" + entry.getValue());
                parseEntry(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseEntry(Map.Entry<Object, Object> entry) {
        String key = entry.getKey() + "";
        String value = entry.getValue() + "";
        // Each value must have the form "mode,label", e.g. "2,Name" gives mode 2 with label
        // "Name". A value without a comma, or with a non-numeric mode, throws here and ends the
        // loop in loadConfig.
        String[] values = value.split(",");
        RendererValue item = new RendererValue();
        item.key = key;
        item.mode = Integer.parseInt(values[0]);
        item.label = values[1];
        Log.d("", "values:" + item.mode);
        this.values.put(key, item);
    }

    public static class RendererValue {
        public String key;
        public int mode;
        public String label;
    }

    public interface RSettingCallback {
        void onRendererSelected(RendererConfig.RendererValue value);
    }

    /**
     * Returns the first entry with a matching mode in hash-map order, or null if none matches.
     * When modes repeat, which entry is returned is unspecified.
     */
    public synchronized RendererConfig.RendererValue findByMode(int mode) {
        for (Map.Entry<String, RendererConfig.RendererValue> entry : values.entrySet()) {
            if (mode == entry.getValue().mode) {
                return entry.getValue();
            }
        }
        return null;
    }


    public synchronized RendererConfig.RendererValue getSelected() {
        return selected;
    }

    public synchronized void setSelected(RendererConfig.RendererValue value) {
        this.selected = value;
        // value must be non-null, since its mode is read for the log.
        Log.d(TAG, "values>>>" + this.selected.mode);
    }

    public synchronized Map<String, RendererConfig.RendererValue> getValues() {
        return values;
    }
}
