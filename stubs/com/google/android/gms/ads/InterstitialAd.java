// Stand-in for the Google Mobile Ads interstitial: records requests, never loads.
package com.google.android.gms.ads;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class InterstitialAd {
    public final List<AdRequest> requests = new ArrayList<>();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
        requests.add(request);
    }

    public boolean isLoaded() {
        // Always false here; the real one is true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
