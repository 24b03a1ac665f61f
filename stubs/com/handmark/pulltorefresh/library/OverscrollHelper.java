// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), not served by any registry.
package com.handmark.pulltorefresh.library;

/**
 * Called by refreshable views that report overscroll. The library used it to bounce the header on
 * edge flings; pulls by touch are handled by PullToRefreshBase itself, so this does nothing.
 */
public final class OverscrollHelper {

	private OverscrollHelper() {
	}

	public static void overScrollBy(final PullToRefreshBase<?> view, final int deltaX, final int scrollX,
			final int deltaY, final int scrollY, final int scrollRange, final boolean isTouchEvent) {
		// Edge-fling bounce is not reproduced.
	}
}
