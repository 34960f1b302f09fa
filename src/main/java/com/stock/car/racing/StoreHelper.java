package com.stock.car.racing;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The app store this build targets (Google Play) and how its links are opened.
 */
public final class StoreHelper
{
	enum Store { GOOGLE_PLAY, AMAZON, ALTERNATE }

	/**
	 * The store this build targets.
	 */
	static Store store = Store.GOOGLE_PLAY;

	private static final String DETAILS_PREFIX = "details?id=";

	public static boolean isAmazonStore()
	{
		return store == Store.AMAZON;
	}

	public static boolean isAlternateStore()
	{
		return store == Store.ALTERNATE;
	}

	public static boolean isWallpaperDisabled()
	{
		return false;
	}

	/**
	 * Turns a Play sub-link into Amazon's: details?id=P gives android?p=P; any other gives "".
	 */
	public static String toAmazonLink(final String subLink)
	{
		return subLink.startsWith(DETAILS_PREFIX) ? "android?p=" + subLink.substring(DETAILS_PREFIX.length()) : "";
	}

	/**
	 * The alternate store's link for a Play sub-link: its market:// details link, which the installed
	 * store answers; "" for a sub-link that names no app.
	 */
	public static String getAlternateStoreLink(final Context context, final String subLink)
	{
		return subLink.startsWith(DETAILS_PREFIX) ? "market://" + subLink : "";
	}

	/**
	 * Opens appUrl, or webUrl where no app takes it.
	 */
	public static void openLink(final Context context, final String appUrl, final String webUrl)
	{
		try
		{
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
		}
		catch (ActivityNotFoundException e)
		{
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
		}
	}
}
