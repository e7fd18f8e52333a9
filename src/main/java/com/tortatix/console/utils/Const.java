/*
 * Lowercase labels for five log levels; the warn constant holds the full word warning, not warn.
 */
package com.tortatix.console.utils;

public class Const
{
	public static final String LOG_TAG_VERBOSE = "verbose";
	public static final String LOG_TAG_INFO = "info";
	public static final String LOG_TAG_DEBUG = "debug";
	public static final String LOG_TAG_WARN = "warning";
	public static final String LOG_TAG_ERROR = "error";
}
