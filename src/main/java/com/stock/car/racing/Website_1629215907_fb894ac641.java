/*
 * Shows web content in a WebView inside an activity with a toolbar and a content ad. onCreate
 * configures the WebView and loads a bundled asset page named by an intent extra, a saved state,
 * or a default URL from resources. UrlClient decides for each navigation whether the WebView loads
 * it or an external app or browser gets it. It also tracks the current and last URL and replaces a
 * failed main-page load with a blank page and a Retry dialog. ChromeClient answers geolocation
 * prompts, parking the WebView callback in fields until onRequestPermissionsResult resolves it
 * under request code 1. Lifecycle methods pause and resume the WebView and cookie syncing and
 * record whether the activity is resumed.
 */
package com.stock.car.racing;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.stock.car.racing.ads.AdPosition;

import java.lang.reflect.InvocationTargetException;

public class Website_1629215907_fb894ac641 extends AndromoActivity {
    /**
     * Both location permissions are requested together, and onRequestPermissionsResult grants the
     * site only if all of them come back granted.
     */
    private final static String[] LOCATION_PERMISSIONS = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    /**
     * -1 means not yet resolved; onCreate resolves it once.
     */
    int themeId = -1;
    /**
     * Null until onCreateOptionsMenu runs; every use checks for null.
     */
    MenuItem refreshItem;
    /**
     * The last page URL other than about:blank that began loading; Retry and refresh reload it.
     */
    private String currentUrl;
    WebView webView;
    /**
     * True between onResume and onPause; handleLoadError shows its dialog only while this is set.
     */
    private boolean resumed;
    private int position = -1;
    private boolean openLinksExternally = false;
    /**
     * Set while a page loads, so a menu created mid-load can start the spinner.
     */
    private boolean loading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * The pending WebView geolocation callback and its origin, held while the system permission
     * request is open.
     */
    private GeolocationPermissions.Callback geolocationCallback = null;
    private String geolocationOrigin = null;

    /**
     * Hands a download to an app that can view its MIME type and falls back to opening the URL in
     * a browser.
     */
    final class DownloadHandler implements DownloadListener {
        DownloadHandler() {
        }

        public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), mimeType);
            try {
                Website_1629215907_fb894ac641.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                FeatureFlags.openInBrowser(Website_1629215907_fb894ac641.this.webView.getContext(), url);
            }
        }
    }

    /**
     * The Retry button reloads currentUrl, which still names the failed page because onPageStarted
     * skips about:blank.
     */
    final class RetryClickListener implements DialogInterface.OnClickListener {
        final WebView targetView;

        RetryClickListener(WebView targetView) {
            this.targetView = targetView;
        }

        public final void onClick(DialogInterface dialogInterface, int which) {
            if (Website_1629215907_fb894ac641.this.currentUrl != null) {
                this.targetView.loadUrl(Website_1629215907_fb894ac641.this.currentUrl);
            }
        }
    }

    final class DismissClickListener implements DialogInterface.OnClickListener {
        DismissClickListener() {
        }

        public final void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
        }
    }

    final class ChromeClient extends WebChromeClient {
        private ChromeClient() {
        }

        /**
         * Grants twice the estimated size, so an estimate of 5,000,000 bytes yields a quota of
         * 10,000,000.
         */
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
        }

        /**
         * Denies when geolocation is off, and grants when both permissions are already held.
         * Otherwise it stores the callback and origin, then either shows a rationale dialog or
         * requests the permissions directly. The WebView then gets its answer from the dialog's
         * Cancel button, from its cancel listener, or from onRequestPermissionsResult.
         */
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (!Website_1629215907_fb894ac641.this.geolocationEnabled) {
                // The last argument false means the decision is not retained, so the next request
                // from the origin asks again.
                callback.invoke(origin, false, false);
            } else if (android.support.v4.content.ContextCompat.checkSelfPermission(Website_1629215907_fb894ac641.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Website_1629215907_fb894ac641.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
            } else {
                Website_1629215907_fb894ac641.this.geolocationCallback = callback;
                Website_1629215907_fb894ac641.this.geolocationOrigin = origin;
                if (ActivityCompat.shouldShowRequestPermissionRationale(Website_1629215907_fb894ac641.this, android.Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Website_1629215907_fb894ac641.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    String message = Website_1629215907_fb894ac641.this.getString(R.string.location_permission_request);
                    DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            // The positive button requests with code 1, which
                            // onRequestPermissionsResult matches.
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    Website_1629215907_fb894ac641.this.geolocationCallback.invoke(Website_1629215907_fb894ac641.this.geolocationOrigin, false, false);
                                    return;
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Website_1629215907_fb894ac641.this, Website_1629215907_fb894ac641.LOCATION_PERMISSIONS, 1);
                                    return;
                                default:
                                    return;
                            }
                        }
                    };
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website_1629215907_fb894ac641.this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener);
                    // Dismissing the dialog without a button denies, so the page still receives an
                    // answer.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public final void onCancel(DialogInterface dialogInterface) {
                            Website_1629215907_fb894ac641.this.geolocationCallback.invoke(Website_1629215907_fb894ac641.this.geolocationOrigin, false, false);
                        }
                    });
                    builder.create().show();
                    return;
                }
                ActivityCompat.requestPermissions(Website_1629215907_fb894ac641.this, Website_1629215907_fb894ac641.LOCATION_PERMISSIONS, 1);
            }
        }
    }

    /**
     * Routes each navigation and keeps the activity's loading state and URLs up to date.
     */
    final class UrlClient extends WebViewClient {
        /**
         * The URL most recently handled, whether loaded or handed to another app; the about:blank
         * branch of handleUrl replays it.
         */
        String lastUrl;

        private UrlClient() {
            this.lastUrl = "";
        }

        /**
         * Acts only when the failing URL is the current page, so errors for other URLs, such as a
         * page's resources, are ignored. It then blanks the WebView and offers Retry.
         */
        private void handleLoadError(WebView webView, String failingUrl) {
            if (Website_1629215907_fb894ac641.this.currentUrl != null && Website_1629215907_fb894ac641.this.currentUrl.equals(failingUrl)) {
                webView.loadUrl("about:blank");
                // A dialog needs a live, visible activity, so none is shown while paused or
                // finishing and only the blank page remains.
                if (Website_1629215907_fb894ac641.this.resumed && !Website_1629215907_fb894ac641.this.isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website_1629215907_fb894ac641.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new RetryClickListener(webView));
                    builder.setNegativeButton("Cancel", new DismissClickListener());
                    builder.create().show();
                }
            }
        }

        /**
         * Records the URI first so about:blank recovery can replay it, then launches the intent
         * built for the scheme. Any failure shows a toast and returns false.
         */
        private boolean startIntentFor(Uri uri, String scheme) {
            this.lastUrl = uri.toString();
            try {
                Website_1629215907_fb894ac641.this.startActivity(FeatureFlags.createIntent(uri, scheme));
                return true;
            } catch (Exception e) {
                Toast.makeText(Website_1629215907_fb894ac641.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returns true when the navigation is handled here and the WebView must not load it, and
         * false to let the WebView load it. Checks run in this order: app links, tel, sms and
         * smsto unless links open externally, mailto, geo, market and vnd.youtube. After those
         * come the open-externally branch, the bundled webkit asset, the about:blank replay, and
         * finally an ordinary in-WebView load.
         */
        private boolean handleUrl(WebView webView, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            if (UriHelper.isAppLink(uri)) {
                if (!FeatureFlags.openAppLink(Website_1629215907_fb894ac641.this, uri)) {
                    Toast.makeText(Website_1629215907_fb894ac641.this.getApplicationContext(), Website_1629215907_fb894ac641.this.getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }
                this.lastUrl = uri.toString();
                return true;
            }
            if ("tel".equals(scheme)) {
                // tel links are dialed even when links open externally, because this check comes
                // before that branch.
                startActivityFor(Intent.ACTION_DIAL, UriTransformer.transform(UriHelper.normalize(uri), 5432), R.string.dialer_not_available);
                return true;
            }
            // With openLinksExternally set, sms and smsto skip this check and reach the
            // open-externally branch.
            if (!Website_1629215907_fb894ac641.this.openLinksExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                startIntentFor(UriTransformer.transform(uri, 5432), scheme);
                return true;
            }
            if ("mailto".equals(scheme)) {
                startActivityFor(Intent.ACTION_VIEW, UriTransformer.transform(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }
            if ("geo".equals(scheme)) {
                startActivityFor(Intent.ACTION_VIEW, UriTransformer.transform(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }
            if ("market".equals(scheme)) {
                startActivityFor(Intent.ACTION_VIEW, UriTransformer.transform(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }
            if ("vnd.youtube".equals(scheme)) {
                startActivityFor(Intent.ACTION_VIEW, UriTransformer.transform(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }
            // Internal URLs still load in the WebView. All others are converted with toExternalUri
            // and sent to a browser, and the navigation is consumed even if no browser exists.
            if (Website_1629215907_fb894ac641.this.openLinksExternally) {
                String externalUrl = null;
                Uri externalUri = null;
                try {
                    if (UriHelper.isInternalUrl(uri)) {
                        this.lastUrl = url;
                        return false;
                    }
                    externalUri = UriTransformer.toExternalUri(uri);
                    externalUrl = externalUri.toString();
                    try {
                        FeatureFlags.openInBrowser(webView.getContext(), externalUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Website_1629215907_fb894ac641.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    this.lastUrl = externalUrl;
                    return true;
                } catch (Exception e) {
                    // any failure above falls through to the error toast below
                }
                // Reached only when a step in the try block threw. An internal URI is named in
                // display form. Otherwise the toast names the external URI if the conversion had
                // succeeded, and the original URI if not.
                Object[] formatArgs;
                if (UriHelper.isInternalUrl(uri)) {
                    formatArgs = new Object[]{UriHelper.formatDisplayUrl(UriHelper.getDisplayUrl(uri))};
                } else {
                    if (externalUri != null) {
                        Toast.makeText(Website_1629215907_fb894ac641.this.getApplicationContext(), Website_1629215907_fb894ac641.this.getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(externalUri)), Toast.LENGTH_SHORT).show();
                        this.lastUrl = externalUrl;
                        return true;
                    }
                    formatArgs = new Object[]{UriHelper.getDisplayUrl(uri)};
                }
                Toast.makeText(Website_1629215907_fb894ac641.this.getApplicationContext(), Website_1629215907_fb894ac641.this.getString(R.string.failed_to_open_url, formatArgs), Toast.LENGTH_SHORT).show();
                this.lastUrl = url;
                return true;
            }
            if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            }
            if ("about:blank".equalsIgnoreCase(url)) {
                // the blank page replaces a failed load: handle the previous URL again
                Uri lastUri = Uri.parse(this.lastUrl);
                boolean handledScheme = false;
                // A last URL with one of the externally handled schemes goes back through
                // handleUrl, so tel:123 opens the dialer again. Anything else is reloaded in the
                // WebView.
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    if ("andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme)
                            || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
                            || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
                        handledScheme = true;
                    }
                }
                if (handledScheme) {
                    handleUrl(webView, lastUri);
                } else {
                    webView.loadUrl(this.lastUrl);
                }
                return true;
            }
            this.lastUrl = url;
            return false;
        }

        /**
         * Works like startIntentFor but uses a plain intent for the given action; an
         * errorMessageId of 0 suppresses the toast.
         */
        private boolean startActivityFor(String action, Uri uri, int errorMessageId) {
            this.lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                Website_1629215907_fb894ac641.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                if (errorMessageId != 0) {
                    Toast.makeText(Website_1629215907_fb894ac641.this.getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        public final void onLoadResource(WebView webView, String url) {
        }

        /**
         * Stops the refresh spinner and flushes cookies to storage. Once the blank error page
         * finishes, it also clears the back history, so Back in onKeyDown leaves the activity
         * instead of walking through the failed session.
         */
        public final void onPageFinished(WebView webView, String url) {
            Website_1629215907_fb894ac641.this.loading = false;
            if (Website_1629215907_fb894ac641.this.refreshItem != null) {
                android.support.v4.view.MenuItemCompat.setActionView(Website_1629215907_fb894ac641.this.refreshItem, null);
            }
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                webView.clearHistory();
            }
        }

        /**
         * Skipping about:blank keeps currentUrl on the failed page, so Retry and refresh target
         * it.
         */
        public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
            if (!url.equals("about:blank")) {
                Website_1629215907_fb894ac641.this.currentUrl = url;
            }
            Website_1629215907_fb894ac641.this.loading = true;
            Website_1629215907_fb894ac641.this.startRefreshAnimation();
        }

        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            handleLoadError(webView, failingUrl);
        }

        /**
         * The request-based overload for newer API levels; both overloads share handleLoadError.
         */
        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            handleLoadError(webView, webResourceRequest.getUrl().toString());
        }

        /**
         * Returning true reports the renderer loss as handled, so the app keeps running. The dead
         * WebView is destroyed and nulled, and onKeyDown, refresh, pause, resume and state saving
         * all check for null.
         */
        public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
            if (Website_1629215907_fb894ac641.this.webView != null) {
                Website_1629215907_fb894ac641.this.webView.destroy();
                Website_1629215907_fb894ac641.this.webView = null;
            }
            return true;
        }

        public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return super.shouldInterceptRequest(webView, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            return handleUrl(webView, webResourceRequest.getUrl());
        }

        /**
         * Null or empty URLs are consumed without loading anything.
         */
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url == null || url.equals("")) {
                this.lastUrl = url;
                return true;
            }
            return handleUrl(webView, Uri.parse(url));
        }
    }

    /**
     * Decodes percent escapes and turns backslashes into slashes before splitting. A page such as
     * "%2E%2E/x" or "..\x" is therefore rejected for containing a ".." segment.
     */
    private static boolean isWithinAssetFolder(String page) {
        String path = Uri.decode(page).replace('\\', '/');
        for (String segment : path.split("/")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls a public no-argument WebView method by name through reflection. It does nothing when
     * the WebView is gone and ignores lookup or invocation failures.
     */
    private void invokeWebViewMethod(String methodName) {
        if (this.webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(this.webView);
            } catch (NoSuchMethodException e) {
                // method not available on this WebView
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website_1629215907_fb894ac641_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected final void startRefreshAnimation() {
        if (this.refreshItem != null) {
            android.support.v4.view.MenuItemCompat.setActionView(this.refreshItem, R.layout.refresh_spinner);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Order matters here. CookieSyncManager is created before onPause, onResume and onPageFinished
     * call getInstance, and the clients and settings are in place before any URL loads.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.themeId == -1) {
            this.themeId = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Website_1629215907_fb894ac641_activity_title);
        CookieSyncManager.createInstance(this);
        this.webView = findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new ChromeClient());
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new UrlClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        this.webView.setDownloadListener(new DownloadHandler());
        String navigationPage;
        Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.stock.car.racing.NAVIGATION_PAGE");
        } else {
            navigationPage = "";
        }
        if (navigationPage != null && !isWithinAssetFolder(navigationPage)) {
            navigationPage = "";
        }
        if (navigationPage == null || navigationPage.equals("")) {
            if (bundle != null) {
                this.webView.restoreState(bundle);
            } else {
                this.webView.loadUrl(getString(R.string.Website_1629215907_fb894ac641_webview_content));
            }
        } else {
            this.webView.loadUrl("file:///android_asset/Website_1629215907_fb894ac641" + navigationPage);
        }
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdPosition.CONTENT);
    }

    /**
     * If a page began loading before the menu existed, the spinner starts now.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.loading) {
            startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdPosition.CONTENT);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back walks WebView history first and leaves the activity only when no history remains.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.webView == null || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        this.webView.goBack();
        return true;
    }

    /**
     * Refresh reloads currentUrl instead of calling reload, because after a failure the WebView
     * shows about:blank while currentUrl still names the failed page. reload is used only before
     * any page has started.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(menuItem);
        }
        if (this.webView != null) {
            if (this.currentUrl != null) {
                this.webView.loadUrl(this.currentUrl);
            } else {
                this.webView.reload();
            }
        }
        return true;
    }

    /**
     * Clearing resumed keeps handleLoadError from showing its dialog while the activity is paused.
     */
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    /**
     * Only the location request (code 1) with a pending callback is handled here; any other result
     * goes to the superclass.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1 || this.geolocationCallback == null || this.geolocationOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Granted only when there is at least one result and every result is PERMISSION_GRANTED.
        // An empty array, from an interrupted request, counts as denied.
        boolean granted = grantResults.length > 0;
        // For example, [GRANTED, DENIED] stops at index 1 with granted false.
        if (grantResults.length > 0) {
            int length = grantResults.length;
            int index = 0;
            while (index < length) {
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    index++;
                } else {
                    granted = false;
                    break;
                }
            }
        }
        this.geolocationCallback.invoke(this.geolocationOrigin, granted, false);
        // Clearing the pending callback makes a repeated result for code 1 fall through to the
        // superclass instead of answering twice.
        this.geolocationCallback = null;
        this.geolocationOrigin = null;
    }

    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    /**
     * Stores the WebView's history and state in the bundle; onCreate restores it when no
     * navigation page is given.
     */
    public void onSaveInstanceState(Bundle bundle) {
        if (this.webView != null) {
            this.webView.saveState(bundle);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Supplies the layout that holds the webView1 and contentAdLayout views that onCreate looks
     * up.
     */
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }
}
