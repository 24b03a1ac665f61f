package com.jalredor.appstore.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.R;

public class ToastUtils {
	private static final int defaultToastResId=R.string.bF;
	private static final int alternateToastResId=R.string.bG;

	// 在主线程显示Toast
	public static void showToastOnThread(final Context context,
			final CharSequence message) {
		// An empty message is skipped. A null message throws on the calling thread before anything
		// is posted.
		if (message.length() == 0) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Toast needs a Looper on the thread that shows it, so the toast is posted to
				// the main thread. This makes these methods callable from background threads.
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showShortToast(final CharSequence message) {
		if (message.length() == 0) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AppStoreInit.getContext(), message, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	public static void showLongToast(final CharSequence message) {
		if (message.length() == 0) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AppStoreInit.getContext(), message, Toast.LENGTH_LONG)
						.show();
			}
		});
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
