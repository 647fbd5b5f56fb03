// Stand-in for the Facebook Audience Network SDK: ads are not rebuilt; views show nothing,
// ads never load and no listener is ever called.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    /**
     * Ignores the ad, while the SDK's view shows its AdChoices icon.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
