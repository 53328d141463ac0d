// Stand-in for Google Mobile Ads' InterstitialAd (not served here): loadAd marks it loaded, show
// logs that it was shown and uses the load up. Nothing is fetched or drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // Loaded at once here; Google's loads asynchronously.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("Ads", "Interstitial shown: " + adUnitId);
        loaded = false;
    }
}
