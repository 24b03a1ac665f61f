package com.bramerix.entity;

import java.io.Serializable;

/**
 * A label (tag) of a resource; type 2 is an activity tag with its activityId.
 */
public class Keywords implements Serializable {

    private String name;
    private String icon;
    private int type;
    private int activityId;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public Keywords() {
    }

    public Keywords(String name, String icon, int type, int activityId, boolean select) {
        this.name = name;
        this.icon = icon;
        this.type = type;
        this.activityId = activityId;
        this.select = select;
    }

    /**
     * Tags are the same tag when their names are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Keywords)) return false;
        Keywords other = (Keywords) o;
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    /** The tag's name (what a joined list of tags shows). */
    @Override
    public String toString() {
        return name;
    }
}
