/*
 * Chooses which screen opens a web page from a short code and starts it through
 * IntentUtils.startActivity. The two key names and the caller's values are passed along with it.
 * openLink is a fixed-argument entry that passes code, link and title into startH5Activity.
 */
package com.peldavex.mobile.cibn.html;

import android.content.Context;

import com.peldavex.mobile.cibn.activity.HtmlActivity;
import com.peldavex.mobile.cibn.activity.OpenMemberActivity;
import com.peldavex.mobile.cibn.html.view.LotteryH5Activity;
import com.peldavex.mobile.cibn.util.IntentUtils;

public class H5SkipUtils {

	private static String TAG = "H5SkipUtils";

	public static final String OPEN_MEMBER_CODE = "003";
	public static final String CODE_004 = "004";
	private static final String LOTTERY_CODE = "001";
	private static final String EXCLUDED_CODE = "002";

	/**
	 * Null, empty or "002" go straight to HtmlActivity. "001" opens LotteryH5Activity and "003"
	 * opens OpenMemberActivity. Any other code, for example "004", also falls back to
	 * HtmlActivity.
	 */
	public static void startH5Activity(Context context, String code, String... values) {
		Class<?> clazz;
		if (code == null || "".equals(code) || EXCLUDED_CODE.equals(code)) {
			clazz = HtmlActivity.class;
		} else {
			if (LOTTERY_CODE.equals(code)) {
				clazz = LotteryH5Activity.class;
			} else if(OPEN_MEMBER_CODE.equals(code)){
				clazz = OpenMemberActivity.class;
			}else{
				clazz = HtmlActivity.class;
			}
		}
		// The key array lists HTMLLINK before TITLENAME, which is the same order in which openLink
		// places link and title in values.
		IntentUtils.startActivity(context,clazz,new String[]{"HTMLLINK","TITLENAME"},values);
	}

	/** The name the pages call startH5Activity by: code, then the link and title. */
	public static void openLink(Context context, String code, String link, String title) {
		startH5Activity(context, code, link, title);
	}
}
