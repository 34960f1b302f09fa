package com.stock.car.racing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands the website screen's links on: to the browser, to a messaging app, or to this app's own
 * screens by app link.
 */
public final class FeatureFlags
{
	/**
	 * Throws ActivityNotFoundException when no app takes the URL.
	 */
	public static void openInBrowser(final Context context, final String url)
	{
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * The intent for an sms or smsto link.
	 */
	public static Intent createIntent(final Uri uri, final String scheme)
	{
		return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
	}

	/**
	 * andromo://Activity/page opens that activity of this app with the page (the path, with its
	 * leading '/') as its NAVIGATION_PAGE extra. False where the app has no such activity.
	 */
	public static boolean openAppLink(final Activity activity, final Uri uri)
	{
		final Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + uri.getHost());
		if (activity.getPackageManager().resolveActivity(intent, 0) == null)
			return false;
		intent.putExtra(activity.getPackageName() + ".NAVIGATION_PAGE", uri.getPath());
		activity.startActivity(intent);
		return true;
	}
}
