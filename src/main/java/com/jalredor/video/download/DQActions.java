/*
 * Lists download-queue actions, and fromOrdinal maps an int back to one by declaration order.
 */
package com.jalredor.video.download;

public enum DQActions {
	START_DOWNLOAD, UPDATE_DQ, STOP_DQ, PAUSE_ITEM, DELETE_ITEM, REMOVE_ITEM, START_DOWNLOAD_FROM_PAUSE;

	public static DQActions fromOrdinal(int dqAction) {
		// For example, 3 gives PAUSE_ITEM, while values outside 0–6 throw
		// ArrayIndexOutOfBoundsException.
		return DQActions.values()[dqAction];
	}
}
