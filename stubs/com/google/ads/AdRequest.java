/*
 * Stand-in for the AdMob SDK's AdRequest: an ad request, with the device's location if known.
 */
package com.google.ads;

import android.location.Location;

public class AdRequest {

	public enum ErrorCode {
	}

	private Location location;

	public AdRequest setLocation(Location location) {
		this.location = location;
		return this;
	}
}
