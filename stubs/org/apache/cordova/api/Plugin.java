/*
 * Stand-in for Cordova 2.x's Plugin: the base of a plug-in that the page calls through execute,
 * handed the host activity by setContext.
 */
package org.apache.cordova.api;

import org.json.JSONArray;

public abstract class Plugin {

	public CordovaInterface cordova;
	public CordovaInterface ctx;

	public void setContext(CordovaInterface ctx) {
		this.cordova = ctx;
		this.ctx = ctx;
	}

	public abstract PluginResult execute(String action, JSONArray args, String callbackId);
}
