/*
 * Keeps one process-wide caption helper whose fade length is the platform's short animation time.
 * setCaptionVisible sets the caption area's visibility straight away and, only when asked, starts
 * an alpha fade on it.
 */
package com.stock.car.racing;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Shows or hides a photo page's caption area, with a short fade or at once.
 */
public final class CaptionHelper
{
	private static CaptionHelper instance;

	private final long animationDuration;

	private CaptionHelper(final long animationDuration)
	{
		this.animationDuration = animationDuration;
	}

	public static CaptionHelper getInstance(final Context context)
	{
		// The first caller's Context fixes the duration for the life of the process, and later
		// contexts are ignored.
		if (instance == null)
			instance = new CaptionHelper(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
		return instance;
	}

	public void setCaptionVisible(final View captionArea, final boolean visible, final boolean animate)
	{
		captionArea.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (animate)
		{
			final AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			fade.setDuration(animationDuration);
			captionArea.startAnimation(fade);
		}
	}
}
