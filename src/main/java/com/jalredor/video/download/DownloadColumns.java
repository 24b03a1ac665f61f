/*
 * Names the columns of the downloads table and the text values stored in its status column, for
 * use by DatabaseHelper's schema and queries and by DownloadManager. _ID, inherited from
 * BaseColumns, is "_id" and serves as the table's integer key.
 */
package com.jalredor.video.download;

import android.provider.BaseColumns;

public final class DownloadColumns implements BaseColumns {
    public static final String UUID = "uuid";
    public static final String SRC_URL = "src_url";
    public static final String DEST_URL = "dest_url";
    public static final String TITLE = "title";
    public static final String TIME = "time";
    public static final String UNIQUELY_ID = "uniquely_id";
    public static final String SUPPORT_CONTINUE = "support_continue";

    // Size of downloaded object
    public static final String TOTAL_SIZE = "total_size";
    public static final String DOWNLOAD_SIZE = "download_size";
    public static final String TEM_DOWNSIZE = "tem_downsize";
    // Status column
    public static final String STATUS = "status";

    // time when added and when last downloaded
    public static final String INSERT_TIMESTAMP = "inserttimestamp";
    public static final String LAST_TIMESTAMP = "lasttimestamp";

    // extra info
    public static final String EPISODE = "episode";
    public static final String EXTRA_VALUE = "extra_value";
    // downloaded status
    public final static String STATUS_WAIT = "status_wait";
    public final static String STATUS_IDLE = "status_idle";
    public final static String STATUS_START = "status_start";
    public final static String STATUS_PAUSE = "status_pause";
    public final static String STATUS_COMPLETE = "status_complete";
    public final static String STATUS_ERROR = "status_error";
    public final static String STATUS_DELETE = "status_delete";
    public final static String STATUS_INIT = "status_init";

    public final static String BTN_CURRENT_DOWN_TYPE = "btn_current_down_type";

    /**
     * The string value is the column name in existing databases, so changing its spelling would
     * detach this constant from data already stored.
     */
    public final static String DOWNLOAD_TYPE = "download_tpye";
    public static final String DOWNLOAD_APP_ID = "download_app_id";
    public static final String DOWNLOAD_PACKAGE_NAME = "download_package_name";
    public static final String IS_3D = "is_3d";
    public static final String PLAY_DURATION = "play_duration";
    public static final String ONE_WORD_DESC = "one_word_desc";
    public static final String GAME_TYPE = "game_type";
    /**
     * video_definition and vip_video_or_not are the two columns that the migration from version 17
     * onward does not copy.
     */
    public static final String VIDEO_DEFINITION = "video_definition";
    public static final String VIP_VIDEO_OR_NOT = "vip_video_or_not";
    public static final String GAME_SCORE = "game_score";

}
