/*
 * Holds constants shared across the app: column counts for grid and list layouts, default version,
 * source and type strings, intent keys for order and image-viewer extras, and a fixed list of
 * category labels.
 */
package com.peldavex.mobile.cibn.config;

public class Constants {

	public static final int GRID_SPAN_COUNT = 4;
	public static final int LIST_SPAN_COUNT = 2;

	public static final String APP_VERSION = "2.0";
	public static final String DEFAULT_SOURCE = "0";
	public static final String DEFAULT_TYPE = "0";

	public static class ORDER {
		public static final String ORDER_ID_EXTRA = "com.peldavex.mobile.cibn.order.id";
		public static final String ORDER_ACTION = "com.peldavex.mobile.cibn.order";
	}

	public static class Extra {
		public static final String IMAGES_EXTRA = "com.nostra13.example.universalimageloader.IMAGES";
		public static final String IMAGE_POSITION_EXTRA = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
	}

	public static final String[] CATEGORY_NAMES =
			new String[]{"预告", "专题", "独播", "会员", "自制", "直播中", "体验", "抢先", "高清", "超清", "片段", "片花"};
}
