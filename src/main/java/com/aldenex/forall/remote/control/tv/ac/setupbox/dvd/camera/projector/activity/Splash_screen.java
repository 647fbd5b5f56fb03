/*
 * Shows the launch screen for five seconds, then hands off to SplashHomeActivity. On the way it
 * shows the shared interstitial from MainApplication when showInterstitialAd() returns true. The
 * delayed hand-off is cancelled whenever the screen pauses, stops or is destroyed, and the paused
 * flag makes the next resume run it immediately instead. Once an interstitial is shown, adShown
 * stops resumes from launching, and the ad's dismiss or error callback opens home. Each exit path
 * calls finish, so back from home does not return here.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.MainApplication;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.R;

public class Splash_screen extends AppCompatActivity {

    Runnable launchRunnable;
    private Handler handler = new Handler();
    /**
     * Set by onPause, onStop and onDestroy. It tells onResume that the delayed launch was
     * cancelled and must run again.
     */
    private boolean paused = false;
    // Set when the interstitial is shown: its listener opens home, not the resume after it closes.
    private boolean adShown = false;


    public static String token;
    public static String nativeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Getting the instance starts analytics for the app; the returned object is not kept.
        FirebaseAnalytics.getInstance(this);

        launchRunnable = new Runnable() {
            @Override
            public void run() {
                openHomeAfterDelay();
            }
        };

        // Waits 5000 ms, that is five seconds, before openHomeAfterDelay runs, unless a pause or
        // stop removes the callback first.
        handler.postDelayed(launchRunnable, 5000);

    }


    static {
        // Runs when the class is first initialised, before any instance exists. If the library
        // cannot be found, loading the class fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        paused = true;
        if (handler != null) {
            handler.removeCallbacks(launchRunnable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Removing a callback that is not queued has no effect, so this is harmless after the
            // launch has already run.
            handler.removeCallbacks(launchRunnable);
        }
        paused = true;
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }

        // On the first resume paused is false, so only the delayed callback runs. After returning
        // from the background the launch happens with no delay, unless an interstitial was shown.
        if (paused && !adShown) {
            paused = false;
            openHomeAfterDelay();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
        if (handler != null) {
            handler.removeCallbacks(launchRunnable);
        }
    }

    /**
     * Replaces the shared interstitial only when it holds no loaded ad, and attaches a listener
     * that repeats this on every dismissal or error. These are the same steps as
     * reloadInterstitial in SplashHomeActivity.
     */
    private void reloadInterstitial() {
        if (MainApplication.getInstance().interstitialAd.isAdLoaded() == false) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reloadInterstitial();


                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    reloadInterstitial();
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }
    }

    /**
     * Runs from the delayed callback or from an immediate resume. When showInterstitialAd()
     * returns true, adShown is set and the listener opens SplashHomeActivity on dismissal or
     * error. Otherwise home opens at once. Every branch finishes this activity after starting
     * home.
     */
    private void openHomeAfterDelay() {
        if (MainApplication.getInstance().showInterstitialAd()) {
            adShown = true;
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("TAG", "--> onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("TAG", "--> onAdClicked");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // An ad error still leads home, so a failed ad never leaves the user stuck on
                    // this screen.
                    Intent intent = new Intent(Splash_screen.this, SplashHomeActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Neither the spent ad nor the next one keeps a listener on this closing screen.
                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                    // Requests a new load so the home screen can find an interstitial ready.
                    MainApplication.getInstance().loadInterstitialAd();
                    Intent intent = new Intent(Splash_screen.this, SplashHomeActivity.class);
                    startActivity(intent);
                    finish();
                }

                public void onLoggingImpression(Ad ad) {
                    Log.e("TAG", "--> onLoggingImpression");
                }
            });
        } else {
            Intent intent = new Intent(Splash_screen.this, SplashHomeActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
