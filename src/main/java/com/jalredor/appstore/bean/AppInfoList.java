/*
 * Response page holding paging counts, a main AppInfo list, two recommendation lists of different
 * element types, a single AppInfo and a navigate type. Each field is stored as given, and nothing
 * is derived from another field.
 */
package com.jalredor.appstore.bean;

import java.util.ArrayList;

public  class  AppInfoList {
	/**
	 * size is a string, while sizeLong is a separate int; neither is computed from the other.
	 */
	String  size;
	int  page;
	int totalCount;

	public int getSizeLong() {
		return sizeLong;
	}

	public void setSizeLong(int sizeLong) {
		this.sizeLong = sizeLong;
	}

	int sizeLong;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	ArrayList<AppInfo> applicationList;

	public ArrayList<AppInfo> getApplicationList() {
		return applicationList;
	}

	public void setApplicationList(ArrayList<AppInfo> applicationList) {
		this.applicationList = applicationList;
	}

	/**
	 * The elements are VideoRecmdList.VideoRecmdBean, not AppInfo.
	 */
	ArrayList<VideoRecmdList.VideoRecmdBean> recmdList;

	public ArrayList<VideoRecmdList.VideoRecmdBean> getRecmdList() {
		return recmdList;
	}

	public void setRecmdList(ArrayList<VideoRecmdList.VideoRecmdBean> recmdList) {
		this.recmdList = recmdList;
	}


	/**
	 * getGameRecmdList and setGameRecmdList read and write the private field recmdList2; the
	 * accessor names do not match the field name, so anything that maps by field name sees
	 * recmdList2.
	 */
	public ArrayList<AppInfo> getGameRecmdList() {
		return recmdList2;
	}

	public String getRecmdPlace2Name() {
		return recmdPlace2Name;
	}

	public void setRecmdPlace2Name(String recmdPlace2Name) {
		this.recmdPlace2Name = recmdPlace2Name;
	}

	private String recmdPlace2Name;

	public void setGameRecmdList(ArrayList<AppInfo> recmdList2) {
		this.recmdList2 = recmdList2;
	}

	private ArrayList<AppInfo> recmdList2;

	private String  navigateType;

	public String getNavigateType() {
		return navigateType;
	}

	public void setNavigateType(String navigateType) {
		this.navigateType = navigateType;
	}

	/**
	 * A single AppInfo, separate from the entries in applicationList.
	 */
	private AppInfo application;

	public AppInfo getApplication() {
		return application;
	}

	public void setApplication(AppInfo application) {
		this.application = application;
	}
}
