/*
 * Shared integer result codes and JSON key names for the statistics network layer, where zero
 * means success and every failure code is negative.
 */
package com.jalredor.statistics.common;

public class BusinessNetConstant {
	public static final int  OK = 0;
	//调用接口截至.超时错误码
	public static final int SOCKE_TTIMEOUT = -2;
	//网络异常
	public static final int MSG_ERROR = -1;
	/**
	 * Connection-level failures use -2 to -5, apart from the data errors at -800 and -900.
	 */
	public static final int CONNECT_TIMEOUT = -3;
	public static final int HTTP_HOST_CONNECT = -4;
	public static final int ERROR_NETWORK_FAIL = -5;
	//无数据的错误码
	public static final int NO_DATA = -800;
	//JSON格式异常,无法解析的错误码
	public static final int ERROR_INVALID_DATA_FORMAT = -900;

	public static final String ERROR_CODE = "errno";
	public static final String ERROR_MSG = "errmsg";
    public static final int CONNECT_TIME_OUT = 10000;
}
