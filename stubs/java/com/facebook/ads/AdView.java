// Stand-in for the Facebook Audience Network SDK: ads are not rebuilt; views show nothing,
// ads never load and no listener is ever called.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    // No ad loads, so the banner takes no room.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * Requests nothing, while the SDK fetches a banner for the placement.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
