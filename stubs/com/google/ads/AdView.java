/*
 * Stand-in for the AdMob SDK's AdView: a view group for the banner. No ad network is reached:
 * each loadAd tells the listener that an ad was received.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

	private AdListener adListener;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** The banner is done with: later loads tell no listener. */
	public void destroy() {
		adListener = null;
	}

	public void loadAd(AdRequest adRequest) {
		if (adListener != null) {
			adListener.onReceiveAd(this);
		}
	}
}
