/*
 * Picks the label wall's background drawable from a fixed list, using an index kept through
 * SharePrefUtils; getDefaultResourceId always gives the first entry.
 */
package com.peldavex.mobile.cibn.custom;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import java.util.ArrayList;

public class LabelViewBackgroundResource {
	private static ArrayList<Integer> resourceIds = new ArrayList<Integer>(1);

	// The backgrounds the label wall takes in turn, one per showing.
	static {
		resourceIds.add(R.drawable.cclbg_a);
		resourceIds.add(R.drawable.cclbg_b);
	}

	public static int getCurrentResourceId() {
		int resourceIndex = SharePrefUtils.nextLabelResourceId();
		int resourceId;
		// An index past the end stores 0 back and yields the first drawable; with two entries,
		// index 2 gives cclbg_a.
		if (resourceIndex >= resourceIds.size()) {
			SharePrefUtils.setLabelResourceId(0);
			resourceId = resourceIds.get(0);
		} else {
			resourceId = resourceIds.get(resourceIndex);
		}
		return resourceId;
	}

	public static int getDefaultResourceId() {
		return resourceIds.get(0);
	}
}
