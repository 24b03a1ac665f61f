/*
 * Lets a page look up a Channel by its string id.
 */
package com.peldavex.mobile.cibn.view.base;

import com.peldavex.mobile.cibn.beans.response.Channel;

public interface ITabPageInfoListener
{
	Channel getInfo(String id);
}
