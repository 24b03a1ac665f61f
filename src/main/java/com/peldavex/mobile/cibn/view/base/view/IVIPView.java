/*
 * Extends the video view contract with a hook for refreshing VIP information.
 */
package com.peldavex.mobile.cibn.view.base.view;

public interface IVIPView extends IVideoView{

	void updateVipInfo();
}
