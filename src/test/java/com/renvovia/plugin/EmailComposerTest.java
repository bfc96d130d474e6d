/*
 * Tests that EmailComposer turns its six arguments (subject, body, to, cc, bcc, HTML flag) into a
 * send intent. Robolectric records that intent instead of starting it. Bad input or an unknown
 * action must give a status rather than an exception.
 */
package com.renvovia.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renvovia.api.PluginResult;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailComposerTest
{
	private Activity activity;
	private EmailComposer plugin;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		plugin = new EmailComposer();
		plugin.ctx = activity;
	}

	private PluginResult compose(String body, String cc, String bcc, boolean html)
	{
		return plugin.execute("showEmailComposer", new JSONArray().put("Hi").put(body).put("a@example.org").put(cc).put(bcc).put(html), "1");
	}

	@Test
	public void startsPlainMail()
	{
		assertEquals(PluginResult.Status.OK, compose("Hello", "b@example.org", "c@example.org", false).getStatus());
		// getNextStartedActivity returns the recorded intent and removes it, so each test reads
		// only its own.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		// Plain mail is typed text/plain; the HTML case below expects message/rfc822 instead.
		assertEquals("text/plain", intent.getType());
		assertEquals("Hi", intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Hello", intent.getStringExtra(Intent.EXTRA_TEXT));
		assertArrayEquals(new String[] { "a@example.org" }, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertArrayEquals(new String[] { "b@example.org" }, intent.getStringArrayExtra(Intent.EXTRA_CC));
		assertArrayEquals(new String[] { "c@example.org" }, intent.getStringArrayExtra(Intent.EXTRA_BCC));
	}

	@Test
	public void htmlFlagAndEmptyFields()
	{
		assertEquals(PluginResult.Status.OK, compose("<b>Hello</b>", "", "", true).getStatus());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("message/rfc822", intent.getType());
		// The text extra is a CharSequence whose text drops the markup, so "<b>Hello</b>" reads
		// back as "Hello".
		assertEquals("Hello", intent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		// Empty cc and bcc strings leave their extras out entirely rather than holding an empty
		// address.
		assertFalse(intent.hasExtra(Intent.EXTRA_CC));
		assertFalse(intent.hasExtra(Intent.EXTRA_BCC));
	}

	@Test
	public void answersErrors()
	{
		assertEquals(PluginResult.Status.JSON_EXCEPTION, plugin.execute("showEmailComposer", new JSONArray().put("Hi").put("Hello"), "1").getStatus());
		// A failed parse must not have started anything.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// From here Robolectric throws when no activity resolves an intent, so the send fails and
		// the plug-in must answer ERROR.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertEquals(PluginResult.Status.ERROR, compose("Hello", "", "", false).getStatus());
		assertEquals(PluginResult.Status.ILLEGAL_ACCESS_EXCEPTION, plugin.execute("other", new JSONArray(), "1").getStatus());
	}
}
