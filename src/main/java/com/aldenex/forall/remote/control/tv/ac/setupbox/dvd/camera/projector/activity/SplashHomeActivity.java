/*
 * Runs the home screen shown after the splash. On creation it fixes the window to full-screen
 * portrait, stores the display size in ScreenSize, makes the start image open PolicyActivity, and
 * subscribes to the data_mbcp node in Firebase Realtime Database to fill a three-column grid of
 * promoted apps. Each resume swaps in a new banner and asks MainApplication to load its shared
 * interstitial if none is loaded. Back opens an exit dialog with a native ad. Choosing yes there
 * tries the interstitial first, falls back to a full-screen dialog for a random adsList entry, and
 * reaches ExitActivity when either is dismissed or closed, or when no entry exists.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.MainApplication;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.R;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.adapter.AdsAdapter;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra.ScreenSize;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.model.AdsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplashHomeActivity extends BaseActivity {
    private ImageView startButton;
    private AdView adView;

    private Handler handler;
    private Runnable runnable;

    /**
     * Shared by the exit dialog and the full-screen ad dialog. showExitDialog and showFullScreenAd
     * each overwrite it, so the button listeners that read this field act on whichever dialog was
     * assigned last.
     */
    Dialog dialog;


    /**
     * Holds the entries of allAds except the one whose store link points at this app. It backs
     * both the grid adapter and the random pick in showFullScreenAd. Being static, it outlives any
     * single instance of this activity.
     */
    public static List<AdsModel> adsList = new ArrayList<>();
    /**
     * Every child of the database node from the latest snapshot, unfiltered. loadAdsFromFirebase
     * rebuilds it from scratch on each change.
     */
    public static List<AdsModel> allAds = new ArrayList<>();
    /**
     * Kept in a field so the load callback can ignore any NativeAd other than the one most
     * recently created by loadNativeAd.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adContainer;

    private void bindViews() {
        startButton = (ImageView) findViewById(R.id.start);
    }

    /**
     * Opens this app's store listing through the market scheme. If no installed app handles that
     * scheme, startActivity throws ActivityNotFoundException and the same listing is opened as a
     * web page instead.
     */
    private void rateApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Stores the width and height in pixels reported by Display.getSize in the static ScreenSize
     * fields, where other screens can read them.
     */
    private void readScreenSize() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        ScreenSize.width = point.x;
        ScreenSize.height = point.y;
    }

    /**
     * The start image launches no ad. It only opens PolicyActivity through openPolicy.
     */
    private void setupStartClick() {
        this.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPolicy();
            }
        });

    }

    /**
     * Replaces the shared interstitial only when the current one holds no loaded ad. The old
     * listener is cleared so it stops firing, the field is nulled, a new load is requested, and a
     * listener is attached that calls this method again on dismissal or error. The new listener is
     * set on the field right after loadInterstitialAd, so that call must have put a new object
     * into it.
     */
    private void reloadInterstitial() {
        // If an ad is already loaded, nothing changes and the listener already attached stays in
        // place.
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
     * Entry point used by the exit dialog's yes button; all of the logic is in
     * showInterstitialOrFullScreen.
     */
    private void showInterstitial() {
        showInterstitialOrFullScreen();

    }


    /**
     * Starts an asynchronous native ad load and fills the given dialog only when the load
     * succeeds. Errors are ignored, so no ad is then placed in the dialog. A later call replaces
     * the nativeAd field, and the identity check in onAdLoaded drops results from the earlier
     * object.
     */
    private void loadNativeAd(final Dialog dialog) {
        nativeAd = new NativeAd(this, getString(R.string.facebook_native_id));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any NativeAd other than the one this activity created
                // last.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                populateNativeAd(dialog, nativeAd);

            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }


    /**
     * Inflates fb_native_layout into the dialog's native_ad_container and fills the text fields
     * from the ad. It then adds the ad choices view and registers the container with the ad, so
     * the media view, icon and the two clickable views handle interaction and impressions.
     */
    private void populateNativeAd(Dialog dialog, NativeAd nativeAd) {
        // Detaches the ad from any views it was registered with before, so it can be registered
        // again at the end of this method.
        nativeAd.unregisterView();
        nativeAdLayout = (NativeAdLayout) dialog.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);

        adContainer = (LinearLayout) inflater.inflate(R.layout.fb_native_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adContainer);

        LinearLayout adChoicesContainer = (LinearLayout) adContainer.findViewById(R.id.ad_choices_container);

        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);

        // The placeholder is emptied before the options view is added at index 0, so it holds only
        // this one view.
        adChoicesContainer.removeAllViews();

        adChoicesContainer.addView(adOptionsView, 0);


        AdIconView nativeAdIcon = (AdIconView) adContainer.findViewById(R.id.native_ad_icon);

        TextView nativeAdTitle = (TextView) adContainer.findViewById(R.id.native_ad_title);

        MediaView nativeAdMedia = (MediaView) adContainer.findViewById(R.id.native_ad_media);

        TextView nativeAdSocialContext = (TextView) adContainer.findViewById(R.id.native_ad_social_context);

        TextView nativeAdBody = (TextView) adContainer.findViewById(R.id.native_ad_body);

        TextView sponsoredLabel = (TextView) adContainer.findViewById(R.id.native_ad_sponsored_label);

        Button nativeAdCallToAction = (Button) adContainer.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // Without a call to action the button becomes invisible rather than gone, so the layout
        // keeps its space.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the button are passed as clickable views to the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(
                adContainer,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }


    /**
     * Shows a full-screen, non-cancelable dialog for one randomly chosen adsList entry, with its
     * image loaded by Picasso. Tapping the image or the download button opens that entry's
     * playurl, and the close button dismisses the dialog and opens ExitActivity. With an empty
     * list it goes straight to ExitActivity, and so does any exception thrown while the dialog is
     * being built. Exceptions thrown later inside the listeners are outside this try.
     */
    private void showFullScreenAd() {
        try {
            if (adsList.size() > 0) {

                int min = 0;
                int max = adsList.size();
                Random r = new Random();
                // nextInt(max - min) + min gives an index from 0 to size - 1. For example, with
                // three entries nextInt(3) returns 0, 1 or 2, and adding min = 0 keeps it
                // unchanged.
                final int adIndex = r.nextInt(max - min) + min;

                // The light theme gives the dialog a screen-filling window, and the transparent
                // background lets the layout draw its own backdrop.
                dialog = new Dialog(this, android.R.style.Theme_Light);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.activity_full_screen_ads);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Back does not dismiss this dialog; only the close button does.
                dialog.setCancelable(false);

                final ImageView iv_ad_image = (ImageView) dialog.findViewById(R.id.iv_ad_image);
                final RelativeLayout rl_ad_image = (RelativeLayout) dialog.findViewById(R.id.fl_ad_image);
                ImageView imageViewCorner = (ImageView) dialog.findViewById(R.id.iv_corner_ad);
                final ProgressBar pb = (ProgressBar) dialog.findViewById(R.id.progressBar);
                final TextView appTitle = (TextView) dialog.findViewById(R.id.tv_app_name);
                final LinearLayout rl_main = (LinearLayout) dialog.findViewById(R.id.sfl_main);
                final RelativeLayout rell_ad_image = (RelativeLayout) dialog.findViewById(R.id.rll_ad_image);
                Button btnClose = (Button) dialog.findViewById(R.id.btn_cancel);
                final Button btnDownload = (Button) dialog.findViewById(R.id.btn_download);
                RelativeLayout rl_banner = (RelativeLayout) dialog.findViewById(R.id.relative);
                // Stays hidden until onSuccess() below makes it visible, which also hides the progress bar
                // and shows the title.
                rl_ad_image.setVisibility(View.INVISIBLE);

                appTitle.setText(adsList.get(adIndex).name);


                // The layout listener removes itself on its first call and does nothing else. The
                // version check uses removeOnGlobalLayoutListener from Jelly Bean on and the older
                // method name below it.
                ViewTreeObserver vto = rell_ad_image.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            rell_ad_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        else
                            rell_ad_image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
                // Picasso loads the image asynchronously. On failure nothing changes, so the
                // progress bar stays visible and the image area stays hidden.
                Picasso.with(SplashHomeActivity.this).load(adsList.get(adIndex).imgurl).into(iv_ad_image, new Callback() {
                    public void onError() {
                    }

                    public void onSuccess() {
                        System.gc();
                        rl_ad_image.setVisibility(View.VISIBLE);
                        pb.setVisibility(View.INVISIBLE);
                        appTitle.setVisibility(View.VISIBLE);
                    }
                });

                iv_ad_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // adIndex is looked up in adsList at click time. If the list is rebuilt
                        // while the dialog is open, the index may refer to a different entry.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adsList.get(adIndex).playurl))
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });

                final Animation zoomin = AnimationUtils.loadAnimation(this, R.anim.zoomin);
                final Animation zoomout = AnimationUtils.loadAnimation(this, R.anim.zoomout);
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                btnDownload.setAnimation(shake);
                // The shake animation is attached to the download button and restarted from its
                // own end callback, so it repeats for as long as the button is shown.
                shake.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btnDownload.startAnimation(shake);
                    }
                });

                zoomin.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ImageView image = null;

                        image.startAnimation(zoomout);
                    }
                });

                zoomout.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ImageView image = null;
                        image.startAnimation(zoomin);
                    }
                });
                btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the same playurl as tapping the image. This dialog is not
                        // dismissed, so it is still there when the user returns.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adsList.get(adIndex).playurl))
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));

                    }
                });

                dialog.show();
            } else {
                // Either no promoted apps have arrived yet or none remain after filtering, so the
                // exit screen opens directly.
                startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));
            }

        } catch (Exception e) {
            // Any failure while building or showing the dialog still leads to the exit screen.
            startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));
        }
    }


    /**
     * Back never closes this activity by itself: super is not called, and only the exit dialog
     * opens.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }


    /**
     * Builds a non-cancelable dialog with rate, yes and no buttons, and starts a native ad load
     * that fills it later. Yes dismisses it and goes through showInterstitial toward ExitActivity.
     * No only dismisses it. Rate opens the store listing and leaves the dialog open. The button
     * handlers read the shared dialog field, not a local reference.
     */
    private void showExitDialog() {
        dialog = new Dialog(SplashHomeActivity.this);
        dialog.setContentView(R.layout.back_dialoghome);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);

        Button btnratenow = dialog.findViewById(R.id.btn_ratenow);
        Button btnNo = dialog.findViewById(R.id.btn_no);
        Button btnYes = dialog.findViewById(R.id.btn_yes);
        // The load starts before show, but the views are filled only in the load callback. By then
        // setContentView has already run, so native_ad_container can be found.
        loadNativeAd(dialog);
        dialog.show();

        btnratenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    if (dialog != null)
                        dialog.dismiss();
                }
                showInterstitial();

            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            }
        });


    }

    /**
     * addValueEventListener keeps the listener registered, so onDataChange runs once with the
     * current data and again after every change. Each run rebuilds both static lists and sets a
     * new grid adapter.
     */
    private void loadAdsFromFirebase() {

        FirebaseDatabase.getInstance().getReference("data_mbcp").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Both lists are cleared before being refilled, so each snapshot replaces the
                // previous entries instead of adding to them. A snapshot with no children leaves
                // both lists empty and the grid blank.
                SplashHomeActivity.allAds.clear();
                adsList.clear();
                for (DataSnapshot datas : dataSnapshot.getChildren()) {

                    // Each child is mapped onto AdsModel by matching property names through the
                    // database client's object mapping.
                    AdsModel app = datas.getValue(AdsModel.class);
                    SplashHomeActivity.allAds.add(app);

                }
                // Skip the entry that points to this app's own store page
                for (int i = 0; i < allAds.size(); i++) {
                    // The comparison is exact, so a link with another scheme, an extra parameter
                    // or different letter case is kept.
                    if (!allAds.get(i).playurl
                            .equals("https://play.google.com/store/apps/details?id="
                                    + getPackageName())) {
                        adsList.add(allAds.get(i));
                    }
                }

                // The layout manager and adapter are rebuilt on each change rather than an
                // existing adapter being notified. The adapter is given the static adsList object
                // itself.
                RecyclerView rv = (RecyclerView) findViewById(R.id.list_ads_app);
                rv.setLayoutManager(new GridLayoutManager(SplashHomeActivity.this, 3));
                rv.setAdapter(new AdsAdapter(getApplicationContext(), SplashHomeActivity.adsList));
                final LinearLayout adnotifyll = (LinearLayout) findViewById(R.id.loutad);
                ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar);
                // The spinner is hidden and the promoted-apps section shown only after a
                // successful read. On a cancelled read both stay as they were.
                pb.setVisibility(View.GONE);
                adnotifyll.setVisibility(View.VISIBLE);
            }


            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Failed to read value
                Log.e("MMM", "Failed to read value.", databaseError.toException());
            }
        });

    }


    private void openPolicy() {
        Intent intent = new Intent(SplashHomeActivity.this, PolicyActivity.class);
        startActivity(intent);
    }


    /**
     * requestWindowFeature has to run before setContentView, so the window is set up first. The
     * database subscription starts last, after the views it later looks up have been created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_splash_home);

        bindViews();
        setupStartClick();
        readScreenSize();

        loadAdsFromFirebase();
    }

    /**
     * When MainApplication.showInterstitialAd() returns true, a listener is attached to the shared
     * interstitial. Dismissing the ad reloads it and opens ExitActivity, and an ad error falls
     * back to the full-screen promoted-app dialog. When it returns false, the full-screen dialog
     * is shown at once.
     */
    private void showInterstitialOrFullScreen() {
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Reloads before leaving so a later screen can find an ad ready.
                    // reloadInterstitial does nothing if an ad is still loaded.
                    reloadInterstitial();
                    startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    showFullScreenAd();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("TAG", "--> onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("TAG", "--> onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("TAG", "--> onLoggingImpression");
                }
            });
        } else {
            showFullScreenAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the banner created by the last onResume.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        try {
            // The handler block only acts when a handler has been assigned.
            if (handler != null) {
                handler.removeCallbacks(runnable);
                runnable = null;
                handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();


        // A new banner is created and loaded on every resume.
        // The banner of the previous resume is destroyed and taken out of the placeholder first.
        if (adView != null) {
            adView.destroy();
            ((FrameLayout) findViewById(R.id.fl_adplaceholder)).removeView(adView);
        }
        adView = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        adContainer.addView(adView);
        adView.loadAd();

        // Makes sure the shared interstitial is loaded or loading before back leads into the exit
        // flow.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }

    }
}
