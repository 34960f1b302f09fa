package com.stock.car.racing;

import android.app.Activity;

/**
 * Shows full-screen ads between screens through one ad network.
 */
public abstract class InterstitialHelperBase
{
	protected abstract boolean showInterstitial(Activity activity);

	protected abstract boolean isLoaded();

	protected abstract int getNetworkType();

	protected abstract boolean isLoading();

	protected abstract boolean isEnabled();

	protected abstract void load();

	/**
	 * Shows an interstitial when one is enabled and loaded; returns whether it did.
	 */
	public final boolean show(final Activity activity)
	{
		return isEnabled() && isLoaded() && showInterstitial(activity);
	}
}
