/*
 * Checks how the store-link action opens a store. For Google Play, it falls back to the web page
 * and logs the market link it tried when no app accepts that link. For Amazon, it opens the
 * store's own link, or shows a toast when a sub-link is set. The store choice lives in a static
 * field on StoreHelper, so it is reset after each test.
 */
package com.stock.car.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	private final Activity activity = Robolectric.setupActivity(MainActivity.class);

	/**
	 * Runs after every test, so a store set by one test does not carry over to the next through
	 * the static field.
	 */
	@After
	public void googlePlay()
	{
		StoreHelper.store = StoreHelper.Store.GOOGLE_PLAY;
	}

	/**
	 * The activity, as it would be in a build whose sub-link is subLink.
	 */
	private Context withSubLink(final String subLink)
	{
		final Resources res = app.getResources();
		final Resources other = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration())
		{
			@Override
			public String getString(final int id)
			{
				return id == R.string.Googleplay_1629216308_168b303437_sublink ? subLink : super.getString(id);
			}
		};
		// Only getApplicationContext is redirected, so the replaced sub-link string is seen
		// through the application context's resources, while every other call reaches the real
		// activity.
		return new ContextWrapper(activity)
		{
			@Override
			public Context getApplicationContext()
			{
				return new ContextWrapper(app)
				{
					@Override
					public Resources getResources()
					{
						return other;
					}
				};
			}
		};
	}

	@Test
	public void googlePlayFallsBackToTheWebPageWhereNoAppTakesMarketLinks()
	{
		final String web = "http://play.google.com/store/apps/details?id=com.stock.car.racing";
		final ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the https page resolves to an activity. With checkActivities on, starting an intent
		// that nothing resolves fails, so the market link is refused.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		shadowOf(app).checkActivities(true);

		new Googleplay_1629216308_168b303437().runIntent(activity);
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
		final List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("AnalyticsHelper");
		// The last AnalyticsHelper log line holds the market link that was tried first.
		assertEquals("Market: market://details?id=com.stock.car.racing", events.get(events.size() - 1).msg);
	}

	@Test
	public void amazonOpensItsLinkAndToastsForASubLinkItCannotTurn()
	{
		StoreHelper.store = StoreHelper.Store.AMAZON;
		new Googleplay_1629216308_168b303437().runIntent(activity);
		assertEquals("amzn://apps/android?p=com.stock.car.racing", shadowOf(activity).getNextStartedActivity().getDataString());

		new Googleplay_1629216308_168b303437().runIntent(withSubLink("developer?id=Maker"));
		// Nothing is started for a sub-link the Amazon path cannot turn into its own link; the
		// toast is the only outcome.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
	}
}
