/*
 * Builds the intent that binds the in-app billing service. setPackage pins it to the Play Store
 * package, because bindService rejects implicit intents on newer Android.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.billing;

import android.content.Intent;

public class BillingServiceUtils {

    /**
     * The intent that binds the Play Store's billing service.
     */
    public static Intent getServiceIntent() {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        return intent;
    }
}
