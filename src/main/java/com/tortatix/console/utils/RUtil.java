/*
 * Finds resource ids by their string name at run time, in the calling context's package. Most
 * helpers go through getResId, which asks Resources.getIdentifier and yields 0 when no resource
 * matches. The attr and styleable lookups instead read the static fields of the generated R class
 * by reflection.
 */
package com.tortatix.console.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class RUtil
{
	public static int getResAnimId(Context context, String animName)
	{
		return getResId(context, animName, "anim");
	}

	public static int getResAttrId(Context context, String attrName)
	{
		// The name must exist, because a null result from the reflective lookup cannot be unboxed
		// to int.
		return (Integer) getResIdWithReflect(context, attrName, "attr");
	}

	public static int getResColor(Context context, String colorName)
	{
		// An unknown name yields id 0, and the getColor call below then throws
		// Resources.NotFoundException.
		int id = getResId(context, colorName, "color");
		return context.getResources().getColor(id);
	}

	public static int getResColorId(Context context, String colorName)
	{
		return getResId(context, colorName, "color");
	}

	public static int getResDrawableId(Context context, String drawableName)
	{
		return getResId(context, drawableName, "drawable");
	}

	public static int getResId(Context context, String name, String type)
	{
		return context.getResources()
								.getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * Loads the class named package plus ".R", walks its nested classes for one whose simple name
	 * equals typeName, then returns the value of the static field named resName. It returns null
	 * when the class, nested class or field is missing; any exception is printed and likewise
	 * gives null.
	 */
	public static Object getResIdWithReflect(Context context, String resName,
			String typeName)
	{
		String packageName = context.getPackageName() + ".R";
		Class<?> r;
		Object resObject = null;

		try
		{
			r = Class.forName(packageName);
			Class<?>[] ins = r.getClasses();
			for (Class<?> in : ins)
			{
				String name = in.getSimpleName();
				if (name.equals(typeName))
				{
					Field[] fields = in.getFields();
					for (Field field : fields)
					{
						String fieldName = field.getName();
						if (fieldName.equals(resName))
						{
							System.out.println(fieldName);
							resObject = field.get(null);
							break;
						}
					}
					// Stops at the first nested class with the matching name, whether or not the
					// field was found in it.
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return resObject;
	}

	public static int getResLayoutId(Context context, String layoutName)
	{
		return getResId(context, layoutName, "layout");
	}

	public static int getResRawId(Context context, String rawName)
	{
		return getResId(context, rawName, "raw");
	}

	public static String getResString(Context context, String stringName)
	{
		int stringId = getResId(context, stringName, "string");
		return context.getResources().getString(stringId);
	}

	public static int getResStyleId(Context context, String styleName)
	{
		return getResId(context, styleName, "style");
	}

	public static int getResStyleableId(Context context, String styleableName)
	{
		return (Integer) getResIdWithReflect(context, styleableName, "styleable");
	}

	public static int getResViewId(Context context, String viewName)
	{
		return getResId(context, viewName, "id");
	}

	public static int[] getStyleableArray(Context context, String arrayName)
	{
		return (int[])getResIdWithReflect(context, arrayName, "styleable");
	}
}
