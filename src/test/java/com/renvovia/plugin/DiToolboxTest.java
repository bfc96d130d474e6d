/*
 * Tests the image resize action of DiToolbox under Robolectric. Each test writes a blank JPEG of a
 * chosen size to the cache directory and passes its file URI and a maximum side to execute. It
 * then decodes the file named by resultUri. The expected sizes show the image being halved by
 * powers of two until both sides fit, and failures come back as statuses.
 */
package com.renvovia.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.renvovia.api.PluginResult;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiToolboxTest
{
	private Activity activity;
	private DiToolbox plugin;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		plugin = new DiToolbox();
		plugin.ctx = activity;
	}

	private String image(int width, int height) throws Exception
	{
		// The file is named by its size, so images of different sizes never share a file, and a
		// repeated size overwrites the earlier one.
		File file = new File(activity.getCacheDir(), width + "x" + height + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return Uri.fromFile(file).toString();
	}

	private PluginResult resize(String sourceUri, String maxSize)
	{
		return plugin.execute("imageResize", new JSONArray().put(sourceUri).put(maxSize).put("80"), "1");
	}

	private String resizedSize(String sourceUri, String maxSize) throws Exception
	{
		PluginResult result = resize(sourceUri, maxSize);
		assertEquals(PluginResult.Status.OK, result.getStatus());
		File file = new File(Uri.parse(result.getMessage().getString("resultUri")).getPath());
		// The output must sit directly in the files directory, not in a subfolder or the cache.
		assertEquals(activity.getFilesDir(), file.getParentFile());
		Bitmap resized = BitmapFactory.decodeFile(file.getPath());
		return resized.getWidth() + " x " + resized.getHeight();
	}

	@Test
	public void resizesIntoFilesDir() throws Exception
	{
		// With 3000 x 2000 and a maximum of 800, halving once gives 1500, which is still too wide;
		// halving twice gives 750 x 500, which fits.
		assertEquals("750 x 500", resizedSize(image(3000, 2000), "800"));
	}

	@Test
	public void samplesByPowerOfTwoUntilBothSidesFit() throws Exception
	{
		// 400 x 300 already fits within 500 and comes back unchanged, while 1000 x 400 halves once
		// to 500 x 200.
		assertEquals("400 x 300", resizedSize(image(400, 300), "500"));
		assertEquals("500 x 200", resizedSize(image(1000, 400), "800"));
	}

	@Test
	public void answersErrors() throws Exception
	{
		assertEquals(PluginResult.Status.JSON_EXCEPTION, resize("file:///no/such/photo.jpg", "800").getStatus());
		assertEquals(PluginResult.Status.ILLEGAL_ACCESS_EXCEPTION, plugin.execute("other", new JSONArray(), "1").getStatus());
		// A files directory that can't be written to fails the resize instead of answering a missing file.
		String source = image(400, 300);
		File filesDir = activity.getFilesDir();
		// A plain file takes the directory's path, so any write into it fails; the source image
		// stays in the cache directory.
		filesDir.delete();
		filesDir.createNewFile();
		assertEquals(PluginResult.Status.JSON_EXCEPTION, resize(source, "500").getStatus());
	}
}
