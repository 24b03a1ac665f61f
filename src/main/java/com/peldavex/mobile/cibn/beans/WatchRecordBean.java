/*
 * Mutable record of one watched video. It holds ids, a poster URL, watch and total times, a list
 * position, a checkbox state and a series string, all read and written through plain getters and
 * setters.
 */
package com.peldavex.mobile.cibn.beans;

/**
 * 观看记录的实体类
 * 
 */
public class WatchRecordBean {
	private int id;// 视频ID
    private int vid;//影片id
	private String picUrl;// 影片图片URL
	private long watchTime;// 观看时间
	private long totalTime;// 视频总时长
	private long recordTime;// 观看位置
	private boolean isChecked = false;//用于处理全选界面中的复选框
	private int position;// 点击跳转时，点击第几项
	private String SeriesList;// 电视剧、综艺存储的数据


	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	/**
	 * Sets only the series string and the check state. Ids, times and position stay at zero, and
	 * picUrl stays null until their setters run.
	 */
	public WatchRecordBean(String seriesList, boolean isChecked) {
		SeriesList = seriesList;
		this.isChecked = isChecked;
	}

	/**
	 * Leaves every field at its default: zeros, null strings and unchecked.
	 */
	public WatchRecordBean() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public long getWatchTime() {
		return watchTime;
	}

	public void setWatchTime(long watchTime) {
		this.watchTime = watchTime;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	public long getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}

	/**
	 * The getter keeps the is prefix while the setter drops it, so the pair is isChecked and
	 * setChecked.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getSeriesList() {
		return SeriesList;
	}

	public void setSeriesList(String seriesList) {
		SeriesList = seriesList;
	}

	@Override
	public String toString() {
		return "WatchRecordBean [id=" + id + ", picUrl=" + picUrl
				+ ", watchTime=" + watchTime + ", totalTime=" + totalTime
				+ ", recordTime=" + recordTime + ", isChecked=" + isChecked
				+ ", position=" + position + ", SeriesList=" + SeriesList
				+ ", vid=" + vid +"]";
	}

	

	
}
