/*
 * Opens a send intent with a pre-filled email built from the plugin arguments, reporting OK once
 * the activity is started. The args array is positional: subject, body, to, cc, bcc, then an HTML
 * flag. JSON read failures report JSON_EXCEPTION, other failures ERROR, and unknown actions
 * ILLEGAL_ACCESS_EXCEPTION.
 */
package com.renvovia.plugin;

import android.content.Intent;
import android.text.Html;
import android.util.Log;

import com.renvovia.api.Plugin;
import com.renvovia.api.PluginResult;

import org.json.JSONArray;
import org.json.JSONException;

public class EmailComposer extends Plugin
{
	@Override
	public PluginResult execute(String action, JSONArray args, String callbackId)
	{
		PluginResult result;
		if (action.equalsIgnoreCase("showEmailComposer"))
		{
			try
			{
				Intent email = new Intent(android.content.Intent.ACTION_SEND);

				// The HTML flag at index 5 is read twice: here to pick the MIME type, and below to
				// decide whether the body goes through Html.fromHtml.
				if (args.getBoolean(5))
				{
					// Html email
					email.setType("message/rfc822");
				}
				else
				{
					// Plain text email
					email.setType("text/plain");
				}

				// Each recipient field is one string wrapped in a one-element array and added only
				// when non-empty, so blank fields leave that extra unset.
				if (args.getString(2).length() > 0)
				{
					email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { args.getString(2) });
				}
				if (args.getString(3).length() > 0)
				{
					email.putExtra(android.content.Intent.EXTRA_CC, new String[] { args.getString(3) });
				}
				if (args.getString(4).length() > 0)
				{
					email.putExtra(android.content.Intent.EXTRA_BCC, new String[] { args.getString(4) });
				}

				email.putExtra(android.content.Intent.EXTRA_SUBJECT, args.getString(0));
				if (args.getBoolean(5))
				{
					email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(args.getString(1)));
				}
				else
				{
					email.putExtra(Intent.EXTRA_TEXT, args.getString(1));
				}

				// OK means only that the activity was started; whether the mail is sent is not
				// reported back.
				ctx.startActivity(email);
				result = new PluginResult(PluginResult.Status.OK);
			}
			catch (JSONException e)
			{
				Log.e("EmailComposer", "Json parse exception while trying to compose email", e);
				result = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
			}
			catch (Exception e)
			{
				Log.e("EmailComposer", "Error: " + e.toString(), e);
				result = new PluginResult(PluginResult.Status.ERROR);
			}
		}
		else
		{
			result = new PluginResult(PluginResult.Status.ILLEGAL_ACCESS_EXCEPTION);
		}
		return result;
	}
}
