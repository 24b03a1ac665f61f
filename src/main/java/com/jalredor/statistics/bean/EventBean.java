package com.jalredor.statistics.bean;

/**
 * One statistics event: its name and the media, module and user it concerns. The key_ constants
 * are the keys of the parameter map that AddEventThread copies into these fields.
 */
public class EventBean {

    public static final String key_mediaId = "mediaId";
    public static final String key_mediaName = "mediaName";
    public static final String key_moduleId = "moduleId";
    public static final String key_userName = "userName";

    public String event;
    public long mediaId;
    public String mediaName;
    public int moduleId;
    public String userName;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
