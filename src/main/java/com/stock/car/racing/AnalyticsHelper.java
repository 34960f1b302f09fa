package com.stock.car.racing;

import android.util.Log;

/**
 * Stand-in: no analytics service is in this build. Events are written to the log.
 */
public final class AnalyticsHelper
{
	public static void trackEvent(final String category, final String action, final String label)
	{
		Log.i("AnalyticsHelper", category + ": " + action + (label != null ? " (" + label + ")" : ""));
	}
}
