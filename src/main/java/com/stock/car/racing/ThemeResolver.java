package com.stock.car.racing;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Finds the theme an activity runs under.
 */
public final class ThemeResolver
{
	/**
	 * The activity's theme resource from the manifest (the application's where it names none), or 0.
	 */
	public static int resolve(final Activity activity)
	{
		try
		{
			return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return 0;
		}
	}
}
