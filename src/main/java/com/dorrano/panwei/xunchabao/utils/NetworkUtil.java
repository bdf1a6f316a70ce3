/*
 * Static helpers that read ConnectivityManager's active network. One reports whether it is
 * connected or connecting, and the other maps it to the NETTYPE constants, with 0 meaning none or
 * unclassified.
 */
package com.dorrano.panwei.xunchabao.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * 网络工具类
 */
public class NetworkUtil {

	public final static int NETTYPE_WIFI = 0x01;// wifi

	public final static int NETTYPE_CMWAP = 0x02;// wap网络

	public final static int NETTYPE_CMNET = 0x03;// net网络

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated the same as having no active network.
		NetworkInfo network = cm != null ? cm.getActiveNetworkInfo() : null;
		return network != null && network.isConnectedOrConnecting();
	}

	/**
	 * 获取当前网络类型
	 * 
	 * @return 0：没有网络 1：WIFI网络2：WAP网络3：NET网络
	 */
	public static int getNetworkType(Context context) {
		int netType = 0;
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm != null ? cm.getActiveNetworkInfo() : null;
		if (network == null) {
			return netType;
		}
		int nType = network.getType();
		// On mobile, an empty extra-info string leaves the result at 0, the same value as no
		// network.
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = network.getExtraInfo();
			if (!TextUtils.isEmpty(extraInfo)) {
				// The comparison ignores case, and any other non-empty mobile extra info is
				// classed as WAP.
				if (extraInfo.toLowerCase().equals("cmnet")) {
					netType = NETTYPE_CMNET;
				} else {
					netType = NETTYPE_CMWAP;
				}
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = NETTYPE_WIFI;
		}
		return netType;
	}
}
