/*
 * Opens the store page named by a configured sub-link, choosing the store from StoreHelper's
 * checks: Amazon first, then an alternate store, otherwise Google Play. Each branch that opens a
 * link passes StoreHelper.openLink two links and then records a "Market" analytics event.
 */
package com.stock.car.racing;

import android.content.Context;
import android.widget.Toast;

/**
 * This class contains all the code that executes when the user clicks this item.
 */
public class Googleplay_1629216308_168b303437
{
	/**
	 * Default constructor.
	 */
	public Googleplay_1629216308_168b303437()
	{
	}

	/**
	 * Execute code to open this item as per its configuration.
	 * 
	 * @param context
	 *        The context of the activity.
	 */
	public void runIntent(Context context)
	{
		final String subLink = context.getApplicationContext().getResources().getString(R.string.Googleplay_1629216308_168b303437_sublink);
		if (StoreHelper.isAmazonStore()){
			String marketStringUrl = StoreHelper.toAmazonLink(subLink);
			// An empty result from toAmazonLink ends in a short toast, with no link opened and no
			// analytics event.
			if (marketStringUrl.length() > 0) {
				String marketProcoolBaseUrl = "amzn://apps/";
				String marketWebBaseUrl = "http://www.amazon.com/gp/mas/dl/";
				StoreHelper.openLink(context, marketProcoolBaseUrl + marketStringUrl, marketWebBaseUrl + marketStringUrl);
				AnalyticsHelper.trackEvent("Market", marketProcoolBaseUrl + marketStringUrl, null);
			} else {
				Toast.makeText(context,
					R.string.unable_to_open_market_link,
					Toast.LENGTH_SHORT)
				.show();
			}
		} else if (StoreHelper.isAlternateStore()) {
			String marketProcoolBaseUrl = StoreHelper.getAlternateStoreLink(context, subLink);
			// The alternate store link is passed as both links; a null or empty one does nothing
			// and shows no message.
			if (marketProcoolBaseUrl != null && !marketProcoolBaseUrl.equals("")) {
				StoreHelper.openLink(context, marketProcoolBaseUrl, marketProcoolBaseUrl);
				AnalyticsHelper.trackEvent("Market", marketProcoolBaseUrl, null);
			}
		} else {
			final String protocolBaseUrl = "market://";
			String webBaseUrl;
			if (subLink.startsWith("details?") || subLink.startsWith("developer?"))
				webBaseUrl = "http://play.google.com/store/apps/";
			else if (subLink.startsWith("dev?"))
				webBaseUrl = "https://play.google.com/store/apps/";
			else
				webBaseUrl = "http://play.google.com/store/";
			StoreHelper.openLink(context, protocolBaseUrl + subLink, webBaseUrl + subLink);
			AnalyticsHelper.trackEvent("Market", protocolBaseUrl + subLink, null);
		}
	}
}
