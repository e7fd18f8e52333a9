/*
 * Turns a color resource name into its color value, looking up the id by name through RUtil.
 */
package com.tortatix.console.utils;

import android.content.Context;
import android.content.res.Resources;

public class ColorUtils
{
	public static int getColor(Context context, String name)
	{
		Resources resource = context.getResources();
		int id = RUtil.getResColorId(context, name);
		return resource.getColor(id);
	}
}
