/*
 * Consumes the play-record HTTP response for the user center: it parses the JSON into a
 * PlayRecordList, gives the pager's adapter a list of records and refreshes it. An empty body, or
 * a missing response, data or list, leaves the adapter unchanged, and the error arguments are not
 * read.
 */
package com.peldavex.mobile.cibn.base.impl;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.PlayRecord;
import com.peldavex.mobile.cibn.beans.PlayRecordList;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;

import java.util.ArrayList;

class UserCenterTabPager$4 implements APIHttpCallback {
	final UserCenterTabPager pager;

	UserCenterTabPager$4(UserCenterTabPager paramUserCenterTabPager) {
		this.pager = paramUserCenterTabPager;
	}

	@Override
	public void onResult(String paramString1,
			HttpException paramHttpException, String paramString2) {
		if (!paramString1.equals("")) {
			new ResponseInfoBase();
			ResponseInfoBase localResponseInfoBase2 = ResponseInfoBase
					.fromJson(paramString1, PlayRecordList.class);

			if ((localResponseInfoBase2 != null)
					&& (localResponseInfoBase2.getData() != null)
					&& (((PlayRecordList) localResponseInfoBase2.getData())
							.getPlayRecordList() != null)) {
				// keep at most the three most recent records
				if (((PlayRecordList) localResponseInfoBase2.getData())
						.getPlayRecordList().size() > 3) {
					// Example: with five records, indices 0, 1 and 2 are copied into a new list
					// and the other two are dropped.
					ArrayList localArrayList = new ArrayList();
					for (int i = 0; i < 3; i++) {
						localArrayList
								.add((PlayRecord) ((PlayRecordList) localResponseInfoBase2
										.getData()).getPlayRecordList().get(i));
					}

					this.pager.usCenterAdapter.records = localArrayList;
					this.pager.usCenterAdapter.notifyDataSetChanged();
					return;
				}
				// With three or fewer records, the parsed list itself becomes the adapter's
				// records, with no copy.
				this.pager.usCenterAdapter.records = ((ArrayList<PlayRecord>) ((PlayRecordList) localResponseInfoBase2
								.getData()).getPlayRecordList());

				this.pager.usCenterAdapter.notifyDataSetChanged();
				return;
			}
		}
	}
}
