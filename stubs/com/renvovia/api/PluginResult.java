// Stand-in for the plugin host's API (com.renvovia.api), which is not part of this project.
package com.renvovia.api;

import org.json.JSONObject;

public class PluginResult
{
	public enum Status
	{
		OK, ERROR, JSON_EXCEPTION, ILLEGAL_ACCESS_EXCEPTION
	}

	private final Status status;
	private final JSONObject message;

	public PluginResult(Status status)
	{
		this(status, null);
	}

	public PluginResult(Status status, JSONObject message)
	{
		this.status = status;
		this.message = message;
	}

	public Status getStatus()
	{
		return status;
	}

	public JSONObject getMessage()
	{
		return message;
	}
}
