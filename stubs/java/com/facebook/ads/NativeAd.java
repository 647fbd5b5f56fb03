// Stand-in for the Facebook Audience Network SDK: ads are not rebuilt; views show nothing,
// ads never load and no listener is ever called.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
    }

    public void loadAd() {
    }

    public void unregisterView() {
    }

    public String getAdvertiserName() {
        // Every text getter gives an empty string and hasCallToAction gives false here, while the
        // SDK returns the loaded ad's content.
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }
}
