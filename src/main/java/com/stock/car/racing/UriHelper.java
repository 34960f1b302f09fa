package com.stock.car.racing;

import android.net.Uri;

/**
 * Tells the kinds of links apart and words them for messages.
 */
public final class UriHelper
{
	private static final String ASSET_BASE = "file:///android_asset/";

	public static boolean isAppLink(final Uri uri)
	{
		return "andromo".equals(uri.getScheme());
	}

	public static String getDisplayUrl(final Uri uri)
	{
		return Uri.decode(uri.toString());
	}

	public static Uri normalize(final Uri uri)
	{
		return uri.normalizeScheme();
	}

	/**
	 * The app's own pages, bundled under the assets.
	 */
	public static boolean isInternalUrl(final Uri uri)
	{
		return uri.toString().startsWith(ASSET_BASE);
	}

	/**
	 * Names a bundled page by its path under the assets.
	 */
	public static String formatDisplayUrl(final String displayUrl)
	{
		return displayUrl.startsWith(ASSET_BASE) ? displayUrl.substring(ASSET_BASE.length()) : displayUrl;
	}
}
