/*
 * Keeps the rendering settings for one stereo display view: modes, frame and view sizes, callbacks
 * and a live ThreeDParams that starts from DefaultParams. Instances live in a static map and come
 * from getInstance, since the constructor is private. Settings are read and written by name
 * through getParam and applyParam, and applyParam pushes lens-parameter changes to each registered
 * ParamsListener. setMode and getFilmId share a lazily loaded savedParams from ParamsStore, so
 * changing the mode also rewrites the stored file when one can be loaded.
 */
package com.galvinor.sdk.image.basic;

import com.galvinor.sdk.image.InterlaceMode;
import com.galvinor.sdk.image.StereoSource;
import com.galvinor.sdk.image.common.ParamsStore;
import com.galvinor.sdk.image.common.ThreeDParams;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImageController
{
    private InterlaceMode frameCallback;
    private StereoSource errorCallback;
    private ThreeDParams params;
    private int colorFormat;
    /**
     * Maps each caller-chosen key to its controller; getInstance reads and writes it under the
     * class lock, and the static block gives it an initial capacity of 2.
     */
    protected static Map<String, ImageController> instances;
    private int outputFormat;
    private int viewWidth;
    private int viewHeight;
    private int glWidth;
    private int glHeight;
    private boolean stereo;
    private int frameWidth;
    private int frameHeight;
    private int deviceId;
    /**
     * Starts at 2; 2 and 3 are the values that setMode copies into lrMode and that isHighQuality
     * accepts.
     */
    private int mode;
    private int calibMode;
    private int lrMode;
    private float bars;
    private boolean enabled;
    private int displayMode;
    private int far;
    private int far2d3d;
    private String filmPath;
    private String iconShow;
    private String channel;
    /**
     * Called in insertion order by applyParam when a lens parameter changes.
     */
    private List<ParamsListener> listeners;
    /**
     * Big-endian byte form of the last setPackedValue argument.
     */
    private byte[] packedBytes;
    private ParamsStore store;
    /**
     * Loaded from store on first need by saveParams or getFilmId; while store.load returns null it
     * stays null, so the next call tries again.
     */
    private ThreeDParams savedParams;
    /**
     * Set by the caller; WZLibImpl.onPause subtracts its pitch, slant and ctview from params to
     * get the offsets it stores.
     */
    private ThreeDParams currentParams;
    private ValueListener valueListener;
    private String filmId;
    
    static {
        ImageController.instances = new HashMap<String, ImageController>(2);
    }
    
    /**
     * Creating the ParamsStore here can already create its folder and file on external storage
     * when that storage is mounted.
     */
    private ImageController() {
        super();
        this.deviceId = -1;
        this.colorFormat = 14;
        this.mode = 2;
        this.far = 40;
        this.far2d3d = 1;
        this.outputFormat = 1;
        this.calibMode = 2;
        this.lrMode = 2;
        this.bars = 0.0f;
        this.enabled = true;
        this.store = new ParamsStore();
        this.params = new DefaultParams().createDefault();
        this.listeners = new ArrayList<ParamsListener>(2);
    }
    
    /**
     * Returns the mapped controller only when the key exists and create is false; otherwise a new
     * controller replaces any entry for the key. E.g. getInstance("a", true) called twice yields
     * two different objects, and the map keeps the second.
     */
    public static synchronized ImageController getInstance(final String key, final boolean create) {
        ImageController instance;
        if (ImageController.instances.containsKey(key) && !create) {
            instance = ImageController.instances.get(key);
        }
        else {
            instance = new ImageController();
            instances.put(key, instance);
        }
        return instance;
    }
    
    /**
     * Any parse failure, including null input, yields 0.
     */
    private static float parseFloatOrZero(final String valueStr) {
        float x=0;
        try {
            x=Float.parseFloat(valueStr);
        }
        catch (Exception ex) {}
        return x;
    }
    
    /**
     * Returns fallback when valueStr is null or not a float, e.g. ("abc", 2.145f) gives 2.145f;
     * applyParam passes the current value so bad input changes nothing.
     */
    private static float parseFloatOr(final String valueStr, final float fallback) {
        float x=fallback;
        try {
            x=Float.parseFloat(valueStr);
        }
        catch (Exception ex) {}
        return x;
    }
    
    /**
     * Only plain integers parse: "3.0" or null yield 0.
     */
    private static int parseIntOrZero(final String valueStr) {
        int x=0;
        try {
            x=Integer.parseInt(valueStr);
        }
        catch (Exception ex) {}
        return x;
    }
    
    /**
     * Writes lrMode into the stored params and saves the whole loaded record back. If nothing can
     * be loaded (storage not mounted, file missing or unreadable), nothing is saved.
     */
    private void saveParams() {
        if (this.savedParams == null) {
            this.savedParams = this.store.load();
        }
        if (this.savedParams != null) {
            this.savedParams.lrMode = this.lrMode;
            this.store.save(this.savedParams);
        }
    }
    
    public int getDisplayMode() {
        return this.displayMode;
    }
    
    /**
     * Only updates the field; the value reaches storage on the next setMode call.
     */
    public void setLrMode(final int lrMode) {
        this.lrMode = lrMode;
    }
    
    public void setViewSize(final int width, final int height) {
        this.viewHeight = height;
        this.viewWidth = width;
    }
    
    public void setCurrentParams(final ThreeDParams currentParams) {
        this.currentParams = currentParams;
    }
    
    public void setValueListener(final ValueListener valueListener) {
        this.valueListener = valueListener;
    }
    
    public void addListener(final ParamsListener listener) {
        this.listeners.add(listener);
    }
    
    public void setErrorCallback(final StereoSource errorCallback) {
        this.errorCallback= errorCallback;
    }
    
    public void setFrameCallback(final InterlaceMode frameCallback) {
        this.frameCallback = frameCallback;
    }
    
    public void setFilmPath(final String filmPath) {
        this.filmPath = filmPath;
    }
    
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * The high-quality vertex shader file is picked only under the isHighQuality conditions.
     */
    public String getVertexShaderFile() {
        return this.isHighQuality() ? "vertex_hf.sh" : "vertex.sh";
    }
    
    /**
     * Names match ignoring case; mode, far, far2d3d, bars and calimode come from controller
     * fields, the rest from params, and unknown names give null. E.g. "PITCH" with the default
     * params gives "5.567".
     */
    public String getParam(final String name) {
        if ("mode".equalsIgnoreCase(name)) {
            return "" + this.mode;
        }
        if ("port".equalsIgnoreCase(name)) {
            return "" + this.params.portrait;
        }
        if ("slant".equalsIgnoreCase(name)) {
            return "" + this.params.slant;
        }
        if ("pitch".equalsIgnoreCase(name)) {
            return "" + this.params.pitch;
        }
        if ("ctview".equalsIgnoreCase(name)) {
            return "" + this.params.ctview;
        }
        if ("xtalk".equalsIgnoreCase(name)) {
            return "" + this.params.xtalk;
        }
        if ("xftw".equalsIgnoreCase(name)) {
            return "" + this.params.xftw;
        }
        if ("far".equalsIgnoreCase(name)) {
            return "" + this.far;
        }
        if ("far2d3d".equalsIgnoreCase(name)) {
            return "" + this.far2d3d;
        }
        if ("bars".equalsIgnoreCase(name)) {
            return "" + this.bars;
        }
        if ("calimode".equalsIgnoreCase(name)) {
            return "" + this.calibMode;
        }
        return null;
    }
    
    public void setDeviceId(final int device) {
        this.deviceId = device;
    }
    
    /**
     * Sets the GL surface size to match the frame size as well.
     */
    public void setFrameSize(final int width, final int height) {
        this.frameWidth = width;
        this.frameHeight = height;
        this.glWidth = width;
        this.glHeight = height;
    }
    
    public void setParams(final ThreeDParams newParams) {
        this.params = newParams;
    }
    
    public void setOutputFormat(final int format) {
        this.outputFormat = format;
    }
    
    public void setFilmId(final String fid) {
        this.filmId = fid;
    }
    
    /**
     * True only when mode is 2 or 3 and stereo is set, e.g. mode 3 with stereo true; mode 1 always
     * gives false.
     */
    boolean isHighQuality() {
        boolean r;
        if ((this.getMode() != 2 && this.getMode() != 3) || !this.isStereo()) {
            r=false;
        }else{
            r=true;
        }
        return r;
    }
    
    public int getDeviceId() {
        return this.deviceId;
    }
    
    /**
     * Modes 2 and 3 are copied into lrMode first, so saveParams persists the new layout; other
     * modes keep the old lrMode but still trigger a save.
     */
    public void setMode(final int mode) {
        this.mode = mode;
        if (this.mode == 2 || this.mode == 3) {
            this.lrMode = this.mode;
        }
        this.saveParams();
    }
    
    public ThreeDParams getCurrentParams() {
        return this.currentParams;
    }
    
    /**
     * Splits value into four big-endian bytes, e.g. 0x01020304 becomes {1, 2, 3, 4}, then passes
     * the raw int to the listener if one is set.
     */
    public void setPackedValue(final int value) {
        final ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(value);
        buffer.flip();
        this.packedBytes = buffer.array();
        if (this.valueListener != null) {
            this.valueListener.onValueChanged(value);
        }
    }
    
    public int getOutputFormat() {
        return this.outputFormat;
    }
    
    public void setDisplayMode(final int mode) {
        this.displayMode = mode;
    }
    
    public int getFar() {
        return this.far;
    }
    
    public ThreeDParams getParams() {
        return this.params;
    }
    
    public int getViewHeight() {
        return this.viewHeight;
    }
    
    public int getGlWidth() {
        return this.glWidth;
    }
    
    public int getViewWidth() {
        return this.viewWidth;
    }
    
    public int getGlHeight() {
        return this.glHeight;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public int getMode() {
        return this.mode;
    }
    
    public String getFilmId() {
        // Returns the filmId from the stored file, which load fills with "NONE" when the key is
        // absent, or null if nothing can be loaded; the filmId field set by setFilmId is not read
        // here.
        if (this.savedParams == null) {
            this.savedParams = this.store.load();
        }
        return (this.savedParams != null) ? this.savedParams.filmId : null;
    }
    
    public int getFrameWidth() {
        return this.frameWidth;
    }
    
    public int getFrameHeight() {
        return this.frameHeight;
    }
    
    public boolean isStereo() {
        return this.stereo;
    }
    
    public InterlaceMode getFrameCallback() {
        return this.frameCallback;
    }
    
    public String getChannel() {
        // Caches the channel from ChannelConfig; a null result, when the file has no channel key,
        // leaves the cache empty so the file is read again next time.
        if (this.channel == null) {
            this.channel = ChannelConfig.readChannel();
        }
        return this.channel;
    }
    
    public StereoSource getErrorCallback() {
        return this.errorCallback;
    }
    
    /**
     * Unparseable values leave slant, pitch, ctview, xtalk and xftw unchanged and give 0
     * elsewhere. Only port, slant, pitch, ctview, xtalk and xftw notify
     * listeners, each with its own change code; mode goes through setMode and notifies no one.
     */
    public void applyParam(final String name, final String valStr) {
        // -1 marks names that do not notify listeners.
        int changeCode = -1;
        if ("mode".equalsIgnoreCase(name)) {
            // Non-integer input sets mode 0.
            this.setMode(parseIntOrZero(valStr));
        }
        else if ("port".equalsIgnoreCase(name)) {
            this.params.portrait = parseIntOrZero(valStr);
            changeCode = 4102;
        }
        else if ("slant".equalsIgnoreCase(name)) {
            this.params.slant = parseFloatOr(valStr, this.params.slant);
            changeCode = 4098;
        }
        else if ("pitch".equalsIgnoreCase(name)) {
            this.params.pitch = parseFloatOr(valStr, this.params.pitch);
            changeCode = 4097;
        }
        else if ("ctview".equalsIgnoreCase(name)) {
            this.params.ctview = parseFloatOr(valStr, this.params.ctview);
            changeCode = 4099;
        }
        else if ("xtalk".equalsIgnoreCase(name)) {
            this.params.xtalk = parseFloatOr(valStr, this.params.xtalk);
            changeCode = 4101;
        }
        else if ("xftw".equalsIgnoreCase(name)) {
            this.params.xftw = parseFloatOr(valStr, this.params.xftw);
            changeCode = 4100;
        }
        else if ("far".equalsIgnoreCase(name)) {
            try {
                this.far = parseIntOrZero(valStr);
            }
            catch (Exception ex) {}
        }
        else if ("far2d3d".equalsIgnoreCase(name)) {
            try {
                this.far2d3d = parseIntOrZero(valStr);
            }
            catch (Exception ex2) {}
        }
        else if ("calimode".equalsIgnoreCase(name)) {
            try {
                this.calibMode = parseIntOrZero(valStr);
            }
            catch (Exception ex3) {}
        }
        else if ("bars".equalsIgnoreCase(name)) {
            try {
                this.bars = parseFloatOrZero(valStr);
            }
            catch (Exception ex4) {}
        }
        else if ("icon_show".equalsIgnoreCase(name)) {
            // Stored only; getParam does not report it.
            try {
                this.iconShow = valStr;
            }
            catch (Exception ex5) {}
        }
        // Listeners run synchronously on the caller's thread after the field is already updated,
        // so getParam inside a callback sees the new value.
        if (changeCode != -1) {
            for (ParamsListener listener : this.listeners) {
                listener.onParamsChanged(changeCode, this.params);
            }
        }
    }
}
