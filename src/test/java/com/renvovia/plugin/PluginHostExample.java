/*
 * Loads a plug-in class by name through reflection, gives it a fresh Robolectric activity and runs
 * one action. It then prints the status, the message and any intent the plug-in started, with all
 * of that intent's extras.
 */
package com.renvovia.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvovia.api.Plugin;
import com.renvovia.api.PluginResult;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start: does the plugin host's part for the plug-in named by -Dplugin, with -Daction and -Dargs.
@RunWith(RobolectricTestRunner.class)
public class PluginHostExample
{
	@Test
	public void run() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The name is joined to this package, so the class must live there and have a public
		// no-argument constructor.
		Plugin plugin = (Plugin) Class.forName("com.renvovia.plugin." + System.getProperty("plugin")).getDeclaredConstructor().newInstance();
		plugin.ctx = activity;
		// Args default to an empty array, and the callback id is fixed.
		PluginResult result = plugin.execute(System.getProperty("action"), new JSONArray(System.getProperty("args", "[]")), "callback-1");
		System.out.println("status: " + result.getStatus() + ", message: " + result.getMessage());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent != null)
		{
			System.out.println("started: " + intent.getAction() + ", type: " + intent.getType());
			Bundle extras = intent.getExtras();
			for (String key : extras.keySet())
			{
				Object value = extras.get(key);
				// String arrays go through Arrays.toString, because their own toString prints no
				// contents.
				System.out.println("  " + key + ": " + (value instanceof String[] ? Arrays.toString((String[]) value) : value));
			}
		}
	}
}
