package com.jalredor.appstore;

/**
 * 基础接口
 */
public interface BaseOperator {

	/**
	 * 初始化相关参数
	 */
	public void init();

	/**
	 * 初始化界面显示
	 */
	public void initView();

	/**
	 * 给控件设置监听
	 */
	public void setListener();
	
	/**
	 * 释放资源
	 */
	public void onDestroy();
}
