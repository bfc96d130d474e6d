// Stand-in for the plugin host's API (com.renvovia.api), which is not part of this project.
package com.renvovia.api;

import android.app.Activity;

import org.json.JSONArray;

public abstract class Plugin
{
	// The host's activity, set by the host before it calls execute.
	public Activity ctx;

	public abstract PluginResult execute(String action, JSONArray args, String callbackId);
}
