/*
 * Stores the viewpoint in slot 0 of a byte array kept by Device3DService, with SettingsFile as
 * fallback and mirror; the nav flag lives only in the file. load runs once, in the constructor,
 * and caches the array. getViewPoint reads that cache and falls back to the file when the service
 * failed or slot 0 is null or holds neither 0 nor 1. setViewPoint updates the cache and service
 * when they are usable and always writes the file.
 */
package com.peldavex.mobile.config3d;

import android.content.Context;
import android.util.Log;

import video.guard.Device3DService;

public final class ViewPointStore {

    private Byte[] data;
    /**
     * Set when the service throws or still returns no usable array after seeding; once set, it is
     * never cleared.
     */
    private boolean failed;
    private Context context;
    private Device3DService nvRom;
    private SettingsFile fileStore;

    public ViewPointStore(Context context) {
        this.context = context;

        if (this.context == null) {
            throw new IllegalArgumentException("Context is null");
        }

        this.fileStore = new SettingsFile();
        this.load();
    }

    private void load() {
        try {
            if (this.nvRom == null) {
                this.nvRom = new Device3DService(this.context);
            }

            this.data = this.nvRom.readParam();
            if ((data == null) || (data[0] == null)) {
                Log.d("DataStore", "no store any data");
                // Seeds an empty store with 32 zero bytes and slot 0 set to 1, which getViewPoint
                // reads as VP02, then re-reads to confirm the write.
                data = new Byte[32];
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) 0;
                }

                data[0] = (byte) 1;
                this.nvRom.writeParam(this.data);

                data = this.nvRom.readParam();
                if ((data == null) || (data[0] == null)) {
                    this.failed = true;
                }
            }
        } catch (Exception exn) {
            Log.d("DataStore", "has no nvrom");
            this.failed = true;
        }
    }


    public final ViewPoint getViewPoint() {
        if (failed) {
            return this.fileStore.getViewPoint();
        }

        Byte value = data[0];
        if (value == null) {
            return this.fileStore.getViewPoint();
        }

        // Unboxes only after the null check above: 0 maps to VP01 and 1 to VP02.
        byte result = value;
        if (result == 0) {
            return ViewPoint.VP01;
        }

        if (result == 1) {
            return ViewPoint.VP02;
        }

        return this.fileStore.getViewPoint();
    }

    public final void setNavFlag(int flag) {
        this.fileStore.saveNavFlag(flag);
    }

    public final void setViewPoint(ViewPoint viewPoint) {
        if (!failed) {
            if (viewPoint == ViewPoint.VP01) {
                data[0] = (byte) 0;
            } else if (viewPoint == ViewPoint.VP02) {
                data[0] = (byte) 1;
            }

            try {
                // A false result is only logged and exceptions are ignored; the file write below
                // still runs.
                if (!this.nvRom.writeParam(this.data)) {
                    Log.d("DataStore", "unable to store data:" + viewPoint);
                }
            } catch (Exception exception) {

            }
        }

        this.fileStore.saveViewPoint(viewPoint);
    }

    public final int getNavFlag() {
        return this.fileStore.getNavFlag();
    }

}
