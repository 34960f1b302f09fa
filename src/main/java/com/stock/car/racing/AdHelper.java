package com.stock.car.racing;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.stock.car.racing.ads.AdPosition;

/**
 * Stand-in: no ad network is in this build. loadAd leaves the ad area empty and hidden, and the
 * interstitial helper handed out shows none.
 */
public final class AdHelper
{
	private static final InterstitialHelperBase interstitialHelper = new DisabledInterstitialHelper();

	public static void loadAd(final Activity activity, final LinearLayout layout, final AdPosition position)
	{
		if (layout != null)
			layout.setVisibility(View.GONE);
	}

	public static InterstitialHelperBase getInterstitialHelper()
	{
		return interstitialHelper;
	}
}
