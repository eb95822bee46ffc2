package com.talretor.comic.onepiece;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the app server at the address in string server_url.
 */
public final class ServerUtilities {

	/**
	 * Posts regId to the server. On HTTP 200 the id is marked as registered on the server and
	 * true is returned; a refusal or an unreachable server gives false.
	 */
	public static boolean register(Context context, String regId) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(context.getString(R.string.server_url))
					.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			conn.disconnect();
			if (status == 200) {
				GCMRegistrar.setRegisteredOnServer(context, true);
				return true;
			}
			Log.i("ServerUtilities", "Server refused the registration: " + status);
		} catch (IOException e) {
			Log.i("ServerUtilities", "Server unreachable: " + e.getMessage());
		}
		return false;
	}
}
