/*
 * Keeps two integer settings, navflag and viewpoint, in a properties file at
 * K3DX/config/.3d.properties under external storage. When storage is mounted, the constructor
 * creates the directory and file and loads them. Every getter reloads from disk first, while each
 * saver sets one key in the in-memory Properties and rewrites the whole file. Without mounted
 * storage no file is set up: getters fall back to defaults through their catch blocks, and savers
 * return at once.
 */
package com.peldavex.mobile.config3d;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;
import java.util.Set;

public final class SettingsFile {

    /**
     * @pref path 配置文件所在的目录 (此处可以自定义)
     */
    private String path = "K3DX" + File.separator + "config";

    /**
     * @pref propsFile Properties文件
     */
    private File propsFile;

    /**
     * @pref props Properties实例
     */
    private Properties props;

    /**
     * @pref entries Properties属性的条目集合
     */
    private Set entries;

    public SettingsFile() {
        // 初始化 配置文件
        if (ExternalStorage.isMounted()) {
            String sdcard = null;
            if (ExternalStorage.isMounted()) {
                sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
            }

            // Makes the relative path absolute, e.g. <storage root>/K3DX/config, and creates that
            // directory before the file.
            this.path = sdcard + File.separator + this.path;
            this.propsFile = new File(this.path);
            if (!this.propsFile.exists()) {
                this.propsFile.mkdirs();
            }

            // The same field then changes from the directory to the file path, which both savers
            // reuse.
            this.path +=  File.separator + ".3d.properties";
            this.propsFile = new File(this.path);
            if (!this.propsFile.exists()) {
                try {
                    this.propsFile.createNewFile();
                } catch (IOException exn) {
                    exn.printStackTrace();
                }
            }

            // 实例化 Properties 并获取条目集合
            this.reload();
        }
    }

    /**
     * 重新读取配置文件.
     */
    private void reload() {
        // Without storage at construction there is no file: props and entries stay null.
        if (this.propsFile == null) {
            return;
        }
        this.props = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(this.propsFile);
            this.props.load(in);
            // entries is set only after a successful load, so the savers treat it as the sign that
            // props is usable.
            this.entries = this.props.entrySet();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取 nav flag
     */
    public final int getNavFlag() {
        // Re-reads the file so that values written since the last read, by any writer, are seen.
        this.reload();
        int nav = 0;
        try {
            // An absent key gives 0; a non-numeric value, or null props when storage was
            // unmounted, throws and also yields 0.
            nav = Integer.parseInt(this.props.getProperty("navflag", "0"));
        } catch (Exception exn) {

        }

        return nav;
    }

    public final void saveNavFlag(int value) {
        // Skips saving when the file never loaded, since props may then be null.
        if (this.entries == null) {
            return;
        }
        this.props.setProperty("navflag", "" + value);
        FileOutputStream out = null;
        try {
            // Overwrites the file with every in-memory property, including keys read at the last
            // reload.
            out = new FileOutputStream(new File(this.path));
            this.props.store(out, "PELDAVEX:" + new Date());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void saveViewPoint(ViewPoint value) {
        int v = 0;
        switch (value) {
            case VP01:
                v = 0;
                break;
            case VP02:
                v = 1;

                break;
            // Any other ViewPoint constant leaves v at 0, the same value VP01 gets.
            default:

                break;

        }

        if (this.entries == null) {
            return;
        }

        this.props.setProperty("viewpoint", "" + v);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(this.path));
            this.props.store(out, "PELDAVEX:" + new Date());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final ViewPoint getViewPoint() {
        this.reload();
        ViewPoint result;
        try {
            // An absent key defaults to "1", giving VP02. Only an explicit 0 gives VP01, and a
            // parse failure or null props also gives VP02.
            if (Integer.parseInt(this.props.getProperty("viewpoint", "1")) == 0) {
                result = ViewPoint.VP01;
            } else {
                result = ViewPoint.VP02;
            }
        } catch (Exception exn) {
            result = ViewPoint.VP02;
        }

        return result;
    }

}
