/*
 * Describes one storage volume as plain fields. Nothing here reads the device, so the values are
 * whatever the caller set.
 */
package com.peldavex.mobile.cibn.beans;

/**
 * One storage volume of the device: path, mount state, whether it is removable and its sizes in bytes.
 */
public class StorageBean {
    public String path;
    /**
     * mounted is text, not a boolean, so checks on it compare strings.
     */
    public String mounted;
    public boolean removable;
    /**
     * Both sizes are separate longs, and nothing here keeps availableSize at or below totalSize.
     */
    public long totalSize;
    public long availableSize;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMounted() {
        return mounted;
    }

    public void setMounted(String mounted) {
        this.mounted = mounted;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getAvailableSize() {
        return availableSize;
    }

    public void setAvailableSize(long availableSize) {
        this.availableSize = availableSize;
    }



    /**
     * Returns the same field as isRemovable, so both names read removable.
     */
    public boolean getRemovable() {
        return removable;
    }
}
