/*
 * Holds a controller's display and behaviour flags plus a title in one mutable object. Each setter
 * writes its field and returns the same instance, so a subclass can build its whole configuration
 * in one chained expression, as MediaControllerPanoramaVR does when it turns off replay and size.
 * Getters only read the current values, and nothing here checks that flags agree with one another.
 */
package com.peldavex.mobile.cibn.custom.controller;

/**
 * Which parts a MediaControllerBase shows and how it behaves. Everything is shown and the bars
 * hide by themselves unless a setter says otherwise.
 */
public class ControllerConfig {
    private boolean progressVisible = true;
    private boolean timeVisible = true;
    private boolean playPauseVisible = true;
    private boolean backVisible = true;
    private boolean fullscreenVisible = true;
    private boolean volumeVisible = true;
    private boolean lockVisible = true;
    private boolean moreVisible = true;
    private boolean shareVisible = true;
    private boolean downloadVisible = true;
    private boolean danmakuVisible = true;
    private boolean sizeVisible = true;
    private boolean speedVisible = true;
    private boolean nextVisible = true;
    private boolean replayVisible = true;
    /**
     * autoHide, interactive and useAnimator are behaviour switches rather than parts; like the
     * visibility flags they are plain values read back through their getters.
     */
    private boolean autoHide = true;
    private boolean interactive = true;
    private boolean useAnimator = true;
    /**
     * Starts as an empty string rather than null, so getTitle returns text on an untouched config;
     * setTitle stores whatever it gets, null included.
     */
    private String title = "";

    public boolean getProgressVisible() { return progressVisible; }
    /**
     * Setters return this: new ControllerConfig().setReplayVisible(false).setSizeVisible(false)
     * yields one object with those two flags false and the other sixteen booleans still true.
     */
    public ControllerConfig setProgressVisible(boolean v) { progressVisible = v; return this; }
    public boolean getTimeVisible() { return timeVisible; }
    public ControllerConfig setTimeVisible(boolean v) { timeVisible = v; return this; }
    public boolean getPlayPauseVisible() { return playPauseVisible; }
    public ControllerConfig setPlayPauseVisible(boolean v) { playPauseVisible = v; return this; }
    public boolean getBackVisible() { return backVisible; }
    public ControllerConfig setBackVisible(boolean v) { backVisible = v; return this; }
    public boolean getFullscreenVisible() { return fullscreenVisible; }
    public ControllerConfig setFullscreenVisible(boolean v) { fullscreenVisible = v; return this; }
    public boolean getVolumeVisible() { return volumeVisible; }
    public ControllerConfig setVolumeVisible(boolean v) { volumeVisible = v; return this; }
    public boolean getLockVisible() { return lockVisible; }
    public ControllerConfig setLockVisible(boolean v) { lockVisible = v; return this; }
    public boolean getMoreVisible() { return moreVisible; }
    public ControllerConfig setMoreVisible(boolean v) { moreVisible = v; return this; }
    public boolean getShareVisible() { return shareVisible; }
    public ControllerConfig setShareVisible(boolean v) { shareVisible = v; return this; }
    public boolean getDownloadVisible() { return downloadVisible; }
    public ControllerConfig setDownloadVisible(boolean v) { downloadVisible = v; return this; }
    public boolean getDanmakuVisible() { return danmakuVisible; }
    public ControllerConfig setDanmakuVisible(boolean v) { danmakuVisible = v; return this; }
    public boolean getSizeVisible() { return sizeVisible; }
    public ControllerConfig setSizeVisible(boolean v) { sizeVisible = v; return this; }
    public boolean getSpeedVisible() { return speedVisible; }
    public ControllerConfig setSpeedVisible(boolean v) { speedVisible = v; return this; }
    public boolean getNextVisible() { return nextVisible; }
    public ControllerConfig setNextVisible(boolean v) { nextVisible = v; return this; }
    public boolean getReplayVisible() { return replayVisible; }
    public ControllerConfig setReplayVisible(boolean v) { replayVisible = v; return this; }
    public boolean getAutoHide() { return autoHide; }
    public ControllerConfig setAutoHide(boolean v) { autoHide = v; return this; }
    public boolean getInteractive() { return interactive; }
    public ControllerConfig setInteractive(boolean v) { interactive = v; return this; }
    public boolean getUseAnimator() { return useAnimator; }
    public ControllerConfig setUseAnimator(boolean v) { useAnimator = v; return this; }
    public String getTitle() { return title; }
    /**
     * Because the same instance is mutated and returned, changing a config after handing it out
     * changes what every holder of that reference reads.
     */
    public ControllerConfig setTitle(String v) { title = v; return this; }
}
