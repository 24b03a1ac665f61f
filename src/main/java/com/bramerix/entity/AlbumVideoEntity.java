/*
 * Serializable holder for one video: a numeric id, a name, a path, a selected flag and an int
 * type. The fields can be set one by one or all at once through the five-argument constructor. The
 * no-argument constructor leaves id and type at 0, the strings null and selected false.
 */
package com.bramerix.entity;

import java.io.Serializable;

/**
 * A video found on the device.
 */
public class AlbumVideoEntity implements Serializable {

    private int id;
    private String name;
    private String path;
    private boolean selected;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AlbumVideoEntity() {
    }

    public AlbumVideoEntity(int id, String name, String path, boolean selected, int type) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.selected = selected;
        this.type = type;
    }
}
