package com.jalredor.appstore.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.R;

public class ToastUtils {
	private static final int defaultToastResId=R.string.bF;
	private static final int alternateToastResId=R.string.bG;

	// 在新线程中准备Looper后显示Toast
	public static void showToastOnThread(final Context context,
			final CharSequence message) {
		// An empty message is skipped. A null message throws on the calling thread before any
		// thread is started.
		if (message.length() == 0) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Toast needs a Looper on the thread that shows it. This makes these methods
				// callable from background threads, at the cost of one new thread per toast.
				Looper.prepare();
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				Looper.loop();
			}
		}).start();
	}

	public static void showShortToast(final CharSequence message) {
		if (message.length() == 0) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Toast.makeText(AppStoreInit.getContext(), message, Toast.LENGTH_SHORT)
						.show();
				Looper.loop();
			}
		}).start();
	}

	public static void showLongToast(final CharSequence message) {
		if (message.length() == 0) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Toast.makeText(AppStoreInit.getContext(), message, Toast.LENGTH_LONG)
						.show();
				Looper.loop();
			}
		}).start();
	}

	/**
	 * Unlike the methods above, these show the toast on the calling thread, so that thread must
	 * already have a Looper.
	 */
	public static void showToastResId(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showDefaultToast(Context context) {
		Toast.makeText(context, defaultToastResId, Toast.LENGTH_SHORT).show();
	}

	public static void showAlternateToast(Context context) {
		Toast.makeText(context, alternateToastResId, Toast.LENGTH_SHORT).show();
	}
}
