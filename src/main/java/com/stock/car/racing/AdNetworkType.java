package com.stock.car.racing;

/**
 * The ad networks an interstitial helper can serve; this build has none.
 */
public final class AdNetworkType
{
	public static final int NONE = 0;
}
