package com.stock.car.racing;

import android.net.Uri;

/**
 * Turns a link's URI into the one handed to another app.
 */
public final class UriTransformer
{
	/**
	 * flags name the kind of link as the caller numbers it. Every kind this build hands on is taken
	 * by its app as it is, so the URI comes back unchanged.
	 */
	public static Uri transform(final Uri uri, final int flags)
	{
		return uri;
	}

	/**
	 * The address a browser opens for a link that leaves the app: the link itself, as only web
	 * links get here.
	 */
	public static Uri toExternalUri(final Uri uri)
	{
		return uri;
	}
}
