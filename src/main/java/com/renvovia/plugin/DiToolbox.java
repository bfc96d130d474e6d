/*
 * Shrinks an image referenced by a URI and saves it as a JPEG in the app's files directory,
 * returning the new file's URI to the plugin caller. execute accepts only the imageResize action,
 * reads the source URI, maximum edge length and JPEG quality from its arguments, and hands them to
 * resizePhoto. resizePhoto reads the image twice through the activity's content resolver: once for
 * its dimensions alone, then again to decode a power-of-two sub-sampled bitmap that is compressed
 * to disk.
 */
package com.renvovia.plugin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.renvovia.api.Plugin;
import com.renvovia.api.PluginResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiToolbox extends Plugin
{
	@Override
    public PluginResult execute(String action, JSONArray args, String callbackId)
	{
		PluginResult result;
        // Action names match case-insensitively; any other action yields ILLEGAL_ACCESS_EXCEPTION
        // without reading the arguments.
        if (action.equalsIgnoreCase("imageResize"))
        {
        	try
        	{
	            String sourceUriStr = args.getString(0);
	            // Size and quality arrive as strings and are parsed here, so a non-numeric value
	            // throws NumberFormatException, which the catch below reports as JSON_EXCEPTION
	            // like every other failure.
	            int maxSize = Integer.parseInt(args.getString(1));
	            int quality = Integer.parseInt(args.getString(2));
	            Uri resultUri = resizePhoto(ctx, Uri.parse(sourceUriStr), maxSize, quality);
	            JSONObject obj = new JSONObject();
	            obj.put("resultUri", resultUri.toString());
                result = new PluginResult(PluginResult.Status.OK, obj);
        	}
            catch (Exception e)
            {
				Log.e("DiToolbox", "Exception while trying to resize image", e);
                result = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
            }
        }
        else
        {
            result = new PluginResult(PluginResult.Status.ILLEGAL_ACCESS_EXCEPTION);
        }
        return result;
	}


	public static Uri resizePhoto(Activity ctx, Uri sourceUri, int targetMaxSize, int jpgQuality) throws Exception
	{
		InputStream in = null;
		try
		{
	        in = ctx.getContentResolver().openInputStream(sourceUri);
	        BitmapFactory.Options op = new BitmapFactory.Options();
	        op.inJustDecodeBounds = true;  // only decode the bounds (is super fast)
	        BitmapFactory.decodeStream(in, null, op);
	        int sampling = 1;
	        int hei = op.outHeight;
	        int wid = op.outWidth;
	        // Halves both edges until neither exceeds the limit, doubling the sample factor each
	        // pass; for a 3000x2000 image and limit 800 this gives 1500x1000, then 750x500, so
	        // sampling is 4 and the result can end up well under the limit rather than exactly at
	        // it.
	        while (wid > targetMaxSize || hei > targetMaxSize)
	        {
				wid = wid / 2;
				hei = hei / 2;
				sampling = sampling * 2;
	        }
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize = sampling;
	
	        // Close and reopen the InputStream (the decode call above changes the state of the stream position)
	        try
	        {
	        	in.close();
	        }
	        catch (IOException ignored)
	        {
	        }
	        in = ctx.getContentResolver().openInputStream(sourceUri);

	        // decode with inSampleSize
	        Bitmap smallerBitmap = BitmapFactory.decodeStream(in , null, o2);

	        if (smallerBitmap == null) {
	        	throw new Exception("Unable to decode sub-sampled bitmap from uri: " + sourceUri);
	        }
	        Log.d("DiToolbox", "Succesfully decoded sub-sampled (sampleFac: " + sampling + ") with new size: " + smallerBitmap.getWidth() + " x " + smallerBitmap.getHeight());
	        
	        // Save the resized image to the app's files directory
	        File filesDir = ctx.getFilesDir();
	        // The output file is named after the current time in milliseconds.
	        String fileName = String.valueOf(System.currentTimeMillis());
	        File resizedFile = new File(filesDir.getPath() + File.separator + fileName + ".jpg");
	        try {
	        	FileOutputStream out = new FileOutputStream(resizedFile);
	        	try {
	        		// compress reports failure by returning false rather than throwing, so that
	        		// case becomes an IOException; the inner finally closes the output stream
	        		// either way, and the outer catch logs and rethrows.
	        		if (!smallerBitmap.compress(Bitmap.CompressFormat.JPEG, jpgQuality, out)) {
	        			throw new IOException("Unable to write JPEG: " + resizedFile);
	        		}
	        	} finally {
	        		out.close();
	        	}
	        }catch(Exception e){
				Log.e("DiToolbox", "Unable to save screenshot", e);
				throw e;
	        }
	
	        // Return the uri as file:// uri
	        return Uri.fromFile(resizedFile);
		}
		finally
		{
			// Closes whichever input stream is current, which is the reopened one once the code
			// has passed the bounds decode.
			if (in != null)
	        {
	        	try
	        	{
	        		in.close();
	        	}
	        	catch (IOException ignored)
	        	{
	        	}
	        }
		}
	}
}
