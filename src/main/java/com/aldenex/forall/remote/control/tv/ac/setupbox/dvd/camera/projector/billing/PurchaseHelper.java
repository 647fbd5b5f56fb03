/*
 * Only logs the request and result codes of a returned purchase screen. The data intent is ignored
 * and no purchase state changes.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.billing;

import android.content.Intent;
import android.util.Log;

/**
 * Receives the result of a purchase screen; the app starts no purchase flow of its own.
 */
public class PurchaseHelper {

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("PurchaseHelper", "result " + requestCode + "," + resultCode);
    }
}
