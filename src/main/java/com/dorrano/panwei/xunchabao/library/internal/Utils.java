package com.dorrano.panwei.xunchabao.library.internal;

import android.util.Log;

/**
 * Class that contains utility Methods used internally throughout the library.
 */
public class Utils {

	static final String LOG_TAG = "PullToRefresh";

	/**
	 * Only writes a warning under the PullToRefresh tag; it never throws.
	 */
	public static void warnDeprecation(String depreacted, String replement) {
		Log.w(LOG_TAG, "You're using the deprecated " + depreacted + " attr, please switch over to " + replement);
	}
}
