// Stand-in for the Facebook Audience Network SDK: ads are not rebuilt; views show nothing,
// ads never load and no listener is ever called.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        // Always false here, while the SDK answers true once an ad has loaded.
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
