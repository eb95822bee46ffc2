/*
 * Stand-in for Cordova 2.x's CordovaInterface: what a plug-in's cordova and ctx fields hold, the
 * host activity as its plug-ins see it.
 */
package org.apache.cordova.api;

import android.app.Activity;
import android.content.Context;

public interface CordovaInterface {

	Activity getActivity();

	Context getContext();
}
