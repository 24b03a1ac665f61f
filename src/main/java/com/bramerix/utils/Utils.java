package com.bramerix.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bramerix.api.NetApi;
import com.bramerix.base.Init;
import com.bramerix.entity.AlbumVideoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helpers of the picture screens: image urls, counts and times as shown, files kept on the device,
 * installed share clients and network state.
 */
public class Utils {

    /** Folder on the device's storage where list answers are kept for offline showing. */
    private static final String CACHE_DIR = "pic_cache";

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** The picture server's address of an image key; a full url is kept as it is, an empty key gives "". */
    public static String getImgUrl(String fid) {
        if (TextUtils.isEmpty(fid)) {
            return "";
        }
        if (fid.startsWith("http://") || fid.startsWith("https://") || fid.startsWith("file://")) {
            return fid;
        }
        String host = Init.getInstance().getHost();
        if (TextUtils.isEmpty(host)) {
            host = NetApi.PIC_HOST;
        }
        return host + fid;
    }

    /** The image scaled to the given width. */
    public static String getScaleImgUrl(String fid, int width) {
        String url = getImgUrl(fid);
        if (TextUtils.isEmpty(url) || width <= 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "imageView2/2/w/" + width;
    }

    /** The image cut to the given width and height. */
    public static String getScaleImgUrl(String fid, int width, int height) {
        String url = getImgUrl(fid);
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "imageView2/1/w/" + width + "/h/" + height;
    }

    /** The first of comma-separated icons. */
    public static String getFirstIcon(String icons) {
        if (TextUtils.isEmpty(icons)) {
            return "";
        }
        return icons.split(",")[0];
    }

    /** The first banner icon scaled to the screen width. */
    public static String getLunboImgUrl(String icons, int width) {
        return getScaleImgUrl(getFirstIcon(icons), width);
    }

    /** Banner height: 2/5 of the screen width. */
    public static int getBannerHeight(Activity activity) {
        return DisplayUtil.getScreenWidth(activity) * 2 / 5;
    }

    /** A count as shown: below 10000 as it is, above as "1.2万". */
    public static String countShowRules(long count) {
        if (count < 0) {
            count = 0;
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        long tenth = count / 1000;
        if (tenth % 10 == 0) {
            return (tenth / 10) + "万";
        }
        return (tenth / 10) + "." + (tenth % 10) + "万";
    }

    /**
     * A time (seconds since 1970) as shown: under a minute "刚刚", then minutes, hours, "昨天",
     * days up to a week, else the date.
     */
    public static String showTimeRules(long createdAt) {
        long millis = createdAt * 1000L;
        long diff = (System.currentTimeMillis() - millis) / 1000L;
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 60 * 60) {
            return (diff / 60) + "分钟前";
        }
        if (diff < 24 * 60 * 60) {
            return (diff / 3600) + "小时前";
        }
        if (diff < 2 * 24 * 60 * 60) {
            return "昨天";
        }
        if (diff < 7 * 24 * 60 * 60) {
            return (diff / 86400) + "天前";
        }
        return MyDateUtil.formatTimestamp(millis, "yyyy-MM-dd");
    }

    /** Whether two times (milliseconds) fall on the same day. */
    public static boolean isTheSameDate(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** A nickname as shown; none gives the default name. */
    public static String getDefNickname(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            return "东东用户";
        }
        return nickname;
    }

    /** Whether a user is signed in (the video app's stored user). */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(HandleClick.getUserId());
    }

    public static long strToLong(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0L;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The server's share type of a share platform type. */
    public static int shareNum(long platformType) {
        return (int) platformType;
    }

    /** Whether a file path names a video. */
    public static boolean isVideo(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String p = path.toLowerCase();
        return p.endsWith(".mp4") || p.endsWith(".3gp") || p.endsWith(".mkv") || p.endsWith(".avi")
                || p.endsWith(".mov") || p.endsWith(".wmv") || p.endsWith(".flv") || p.endsWith(".ts");
    }

    /**
     * Whether a picture is a side-by-side 3D picture of a ZTE 3D phone: a jpg whose width is at
     * least twice its height.
     */
    public static boolean isZTE3D(Context context, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return false;
        }
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        return options.outHeight > 0 && options.outWidth >= options.outHeight * 2;
    }

    /** Drops videos whose path is already in the list, keeping the first of each, in order. */
    public static List<AlbumVideoEntity> removeDuplicateWithOrder(List<AlbumVideoEntity> list) {
        Set<String> seen = new HashSet<String>();
        List<AlbumVideoEntity> kept = new ArrayList<AlbumVideoEntity>();
        for (AlbumVideoEntity entity : list) {
            if (seen.add(entity.getPath())) {
                kept.add(entity);
            }
        }
        list.clear();
        list.addAll(kept);
        return list;
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.qqlite");
    }

    public static boolean isSINAClientAvailable(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    private static boolean isInstalled(Context context, String packageName) {
        List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
        if (infos != null) {
            for (PackageInfo info : infos) {
                if (packageName.equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static File cacheFile(String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /** Keeps content in a file of the device's storage. */
    public static void WriteStoragePublic(Context context, String fileName, String content) {
        if (content == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(cacheFile(fileName));
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The content kept by WriteStoragePublic, or null when there is none. */
    public static String ReadStoragePublic(String fileName) {
        File file = cacheFile(fileName);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[(int) file.length()];
            int off = 0, n;
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) {
                off += n;
            }
            return new String(buf, 0, off, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The file path of a picked content uri (documents, media, downloads and file uris). */
    public static String getPathByUri4kitkat(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        strToLong(docId));
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split.length > 1 ? split[1] : ""});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
