package com.stock.car.racing;

import android.app.Activity;
import android.content.Intent;

/**
 * How the gallery sets a photo as wallpaper: through the Set As chooser, falling back to setting it
 * directly where no app takes the chooser, as this build has no other fallback handler.
 */
public final class WallpaperHelper
{
	public static boolean useSetAsChooser()
	{
		return true;
	}

	public static boolean hasFallbackHandler()
	{
		return false;
	}

	public static void handleFallback(final Activity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
