/*
 * Wraps one shared Gson instance in static helpers that report failure through their return value
 * instead of throwing.
 */
package com.bramerix.utils;

import com.google.gson.Gson;

public class GsonUtil
{
	private static Gson gson = null;
	static
	{
		if (gson == null)
		{
			gson = new Gson();
		}
	}

	private GsonUtil()
	{

	}

	/**
	 * Returns null if parsing throws, after printing the stack trace.
	 */
	public static <T> T fromJson(String jsonString, Class<T> cls)
	{
		T t = null;
		try
		{
			if (gson != null)
			{
				t = gson.fromJson(jsonString, cls);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * Returns an empty string if serialization throws.
	 */
	public static String toJson(Object object)
	{
		String gsonString = "";
		try
		{
			if (gson != null)
			{
				gsonString = gson.toJson(object);
			}
		} catch (Exception e)
		{
		}
		return gsonString;
	}
}
