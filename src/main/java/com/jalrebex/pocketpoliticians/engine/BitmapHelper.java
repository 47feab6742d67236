/*
 * Static helper that decodes a drawable resource into a Bitmap using the given Context's
 * resources.
 */
package com.jalrebex.pocketpoliticians.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapHelper {

	public static Bitmap LoadResource(Context appContext,int imgResource)
	{
		return BitmapFactory.decodeResource(appContext.getResources(), imgResource);
	}
}
