/*
 * An interstitial helper that is permanently off: it never shows or loads an ad, returns false
 * from every boolean query and reports AdNetworkType.NONE as its network.
 */
package com.stock.car.racing;

import android.app.Activity;

public final class DisabledInterstitialHelper extends InterstitialHelperBase {
    protected final boolean showInterstitial(Activity activity) {
        return false;
    }

    protected final boolean isLoaded() {
        return false;
    }

    protected final int getNetworkType() {
        return AdNetworkType.NONE;
    }

    protected final boolean isLoading() {
        return false;
    }

    protected final boolean isEnabled() {
        return false;
    }

    protected final void load() {
    }
}
