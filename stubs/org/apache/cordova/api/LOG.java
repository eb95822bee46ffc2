/*
 * Stand-in for Cordova 2.x's LOG: hands debug messages to android.util.Log.
 */
package org.apache.cordova.api;

import android.util.Log;

public class LOG {

	public static void d(String tag, String s) {
		Log.d(tag, s);
	}
}
