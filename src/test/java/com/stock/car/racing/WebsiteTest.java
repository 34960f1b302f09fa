/*
 * Drives the bundled web page activity under Robolectric through its WebView's client, chrome
 * client and download listener. It checks the loaded URLs, the refresh spinner, back navigation,
 * link handling by scheme, recovery after a failed main page, location prompts and downloads. Each
 * test starts its own activity through start, which can pass the page to show as a navigation
 * extra. The client helper reads the WebViewClient the activity installed, so its callbacks can be
 * invoked directly, as the WebView would.
 */
package com.stock.car.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest
{
	private static final String FOLDER = "file:///android_asset/Website_1629215907_fb894ac641";

	private static final String HOME = FOLDER + "/index.html";

	/**
	 * A null page leaves the extra out, so the activity opens HOME; setup runs the activity
	 * through creation, start and resume before it is returned.
	 */
	private static Website_1629215907_fb894ac641 start(final String page)
	{
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Website_1629215907_fb894ac641.class);
		if (page != null)
			intent.putExtra("com.stock.car.racing.NAVIGATION_PAGE", page);
		return Robolectric.buildActivity(Website_1629215907_fb894ac641.class, intent).setup().get();
	}

	private static WebViewClient client(final Website_1629215907_fb894ac641 activity)
	{
		return shadowOf(activity.webView).getWebViewClient();
	}

	@Test
	public void loadsItsPageRefreshesWithASpinnerAndWalksBack()
	{
		// A page path is resolved under FOLDER and keeps its fragment. A path whose dot segments
		// climb above FOLDER is not followed, and the home page loads instead.
		assertEquals(HOME + "#top", shadowOf(start("/index.html#top").webView).getLastLoadedUrl());
		assertEquals(HOME, shadowOf(start("/x/../../Gallery161683/a.html").webView).getLastLoadedUrl());

		final Website_1629215907_fb894ac641 activity = start(null);
		final ShadowWebView web = shadowOf(activity.webView);
		assertEquals(HOME, web.getLastLoadedUrl());
		// Callbacks are called by hand: a page start puts a ProgressBar into the refresh item's
		// action view, and the finish sets it back to null.
		client(activity).onPageStarted(activity.webView, HOME, null);
		assertTrue(activity.refreshItem.getActionView() instanceof ProgressBar);
		client(activity).onPageFinished(activity.webView, HOME);
		assertNull(activity.refreshItem.getActionView());

		// Refresh is expected to load HOME even after another page was loaded.
		activity.webView.loadUrl(FOLDER + "/second.html");
		activity.onOptionsItemSelected(activity.refreshItem);
		assertEquals(HOME, web.getLastLoadedUrl());

		// Two history entries make a back step possible; the back key is consumed and moves the
		// view to the earlier entry.
		web.pushEntryToHistory(HOME);
		web.pushEntryToHistory(FOLDER + "/second.html");
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(HOME, activity.webView.getUrl());
	}

	@Test
	public void linksGoToTheAppsForTheirSchemes()
	{
		final Application app = RuntimeEnvironment.getApplication();
		final Website_1629215907_fb894ac641 activity = start(null);
		final WebViewClient client = client(activity);

		// Each handled scheme returns true and starts an intent. A tel link dials and a mailto
		// link views. An andromo link names an activity by its host and passes its path as the
		// navigation page.
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:5550100"));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, started.getAction());
		assertEquals("tel:5550100", started.getDataString());

		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "mailto:info@example.com"));
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("mailto:info@example.com", started.getDataString());

		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "andromo://Gallery161683_Content/"));
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery161683_Content.class.getName(), started.getComponent().getClassName());
		assertEquals("/", started.getStringExtra("com.stock.car.racing.NAVIGATION_PAGE"));

		// Returning false leaves an https link to load inside the WebView.
		assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://example.com/"));

		// No app takes it.
		shadowOf(app).checkActivities(true);
		// With nothing able to take the intent, the link is still consumed, and a toast explains
		// the failure.
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "mailto:info@example.com"));
		assertEquals(app.getString(R.string.no_email_clients_configured), ShadowToast.getTextOfLatestToast());
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "andromo://Missing/"));
		assertEquals(app.getString(R.string.failed_to_open_url, "andromo://Missing/"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedMainPageTurnsBlankAndRetryLoadsItAgain()
	{
		final Website_1629215907_fb894ac641 activity = start(null);
		final ShadowWebView web = shadowOf(activity.webView);
		client(activity).onPageStarted(activity.webView, HOME, null);

		// An error for a resource other than the main page leaves the page loaded and shows no
		// dialog.
		client(activity).onReceivedError(activity.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/logo.png");
		assertEquals(HOME, web.getLastLoadedUrl());
		assertNull(ShadowDialog.getLatestDialog());

		client(activity).onReceivedError(activity.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", HOME);
		assertEquals("about:blank", web.getLastLoadedUrl());
		final android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog)ShadowDialog.getLatestDialog();
		// Idling the main looper runs work queued by the button click before the reload is
		// checked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(HOME, web.getLastLoadedUrl());
	}

	@Test
	public void locationIsDeniedWhileOffAndDownloadsOpenInAViewer()
	{
		final Website_1629215907_fb894ac641 activity = start(null);
		// A one-element array lets the anonymous callback report its answer back to the test.
		final boolean[] answer = {true};
		shadowOf(activity.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
				new GeolocationPermissions.Callback()
				{
					@Override
					public void invoke(final String origin, final boolean allow, final boolean retain)
					{
						answer[0] = allow;
					}
				});
		// The prompt is answered with a refusal, and no runtime permission is requested while
		// location is off.
		assertFalse(answer[0]);
		assertSame(null, shadowOf(activity).getLastRequestedPermission());

		// The download's URL and mime type go into a view intent, so another app opens the file.
		shadowOf(activity.webView).getDownloadListener().onDownloadStart("https://example.com/guide.pdf", "agent", "", "application/pdf", 100);
		final Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		assertEquals("https://example.com/guide.pdf", viewer.getDataString());
	}
}
