package com.peldavex.mobile.cibn.base;

/**
 * Setup and teardown steps shared by tab pages.
 */
public interface BaseOperator {
	/** 初始化 */
	void init();
	
	/** 初始化视图 */
	void initView();
	
	/** 设置监听器 */
	void setListener();
	
	/** 对象被销毁,进行处理操作 */
	void onDestroy();
}
