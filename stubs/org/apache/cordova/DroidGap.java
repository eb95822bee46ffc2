/*
 * Stand-in for Cordova 2.x's DroidGap: the host activity. Its root layout holds the splash screen,
 * then the WebView that shows the page.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.apache.cordova.api.CordovaInterface;

public class DroidGap extends Activity implements CordovaInterface {

	public static String TAG = "DroidGap";

	protected LinearLayout root;
	private final Bundle properties = new Bundle();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		setContentView(root);
	}

	public void setIntegerProperty(String name, int value) {
		properties.putInt(name, value);
	}

	/**
	 * Loads url into a new WebView while the "splashscreen" drawable shows, and puts the WebView
	 * in the splash screen's place after time ms.
	 */
	public void loadUrl(String url, int time) {
		final ImageView splash = new ImageView(this);
		splash.setImageResource(properties.getInt("splashscreen"));
		root.addView(splash, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		final WebView appView = new WebView(this);
		appView.loadUrl(url);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				root.removeView(splash);
				root.addView(appView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
			}
		}, time);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	public Context getContext() {
		return this;
	}
}
