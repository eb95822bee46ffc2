/*
 * Stand-in for the GCM client library's GCMRegistrar. No GCM service is reached: the state lives
 * in SharedPreferences, and register stores a new registration id as the service would hand one
 * back.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PERMISSION_RECEIVE = "com.google.android.c2dm.permission.RECEIVE";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private static SharedPreferences getGCMPreferences(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}

	/** Every device played here has the GCM service. */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
		if (context.getPackageManager().checkPermission(PERMISSION_RECEIVE,
				context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			throw new IllegalStateException("Application does not define permission " + PERMISSION_RECEIVE);
		}
	}

	public static String getRegistrationId(Context context) {
		return getGCMPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		getGCMPreferences(context).edit().putString(PROPERTY_REG_ID, UUID.randomUUID().toString())
				.putBoolean(PROPERTY_ON_SERVER, false).commit();
	}

	public static void unregister(Context context) {
		getGCMPreferences(context).edit().clear().commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return getGCMPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		getGCMPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}
}
