/*
 * Holds process-wide state behind a lazily created singleton. initialize stores the context in a
 * static field, loads this app's PackageInfo into the public static packageInfo, then starts
 * statistics. getContext returns null until initialize or setContext has run.
 */
package com.jalredor.appstore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalredor.appstore.statistics.StatisticsHelperApp;

public class AppStoreInit {

	private static Context context;
	public static PackageInfo packageInfo;

	private AppStoreInit() {
	}

	public static AppStoreInit getInstance() {
		return SingletonHolder.instance;
	}

	public void initialize(Context context) {
		// Writes the static field through the instance, so every caller of getContext sees this
		// value.
		this.context = context;
		loadPackageInfo();
		StatisticsHelperApp.getInstance().initStatistics();

	}

	/**
	 * 获取Context
	 * 
	 * @return Context
	 */
	public static Context getContext() {
		return AppStoreInit.context;
	}

	/**
	 * 设置Context
	 * 
	 * @param context
	 */
	public static void setContext(Context context) {
		AppStoreInit.context = context;
	}

	/**
	 * 加载包信息
	 */
	private void loadPackageInfo() {
		PackageManager pm = context.getPackageManager();
		try {
			// If the lookup throws, packageInfo keeps its earlier value, which is null before the
			// first success.
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	/**
	 * The holder class is initialized on the first getInstance call, and the JVM creates the
	 * instance exactly once.
	 */
	private static class SingletonHolder {
		private static AppStoreInit instance = new AppStoreInit();
	}

}
