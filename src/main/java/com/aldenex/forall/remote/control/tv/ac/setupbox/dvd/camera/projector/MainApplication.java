/*
 * Keeps a static handle to the running Application, set in onCreate, and one interstitial ad
 * object that screens reach through getInstance. loadInterstitialAd must run before
 * showInterstitialAd can answer true, because isInterstitialLoaded is false while the field is
 * still null.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector;

import android.app.Application;

import com.facebook.ads.InterstitialAd;

/**
 * The app's Application. It holds the one interstitial that every screen shares.
 */
public class MainApplication extends Application {

    /**
     * Null until onCreate runs, so getInstance answers null if called before the Application is
     * created.
     */
    private static MainApplication instance;

    public InterstitialAd interstitialAd;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Replaces the shared interstitial with a new one for the placement and starts loading it, so
     * interstitialAd is never null afterwards.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial_placement));
        interstitialAd.loadAd();
    }

    public boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    /**
     * Shows the shared interstitial when one has loaded and answers true; otherwise answers false.
     */
    public boolean showInterstitialAd() {
        if (!isInterstitialLoaded()) {
            return false;
        }
        interstitialAd.show();
        return true;
    }
}
