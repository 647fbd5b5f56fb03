/*
 * Sits between picking a device brand and RemoteMatchActivity. It reads the "id", "name",
 * "filename" and "imagename" extras, fills a header, an icon and a remote-count message, and
 * forwards those extras plus a display label as "type" to RemoteMatchActivity. A tap on the start
 * text first tries the interstitial held by MainApplication; if that isn't shown or reports an
 * error, a full-screen dialog promotes a random app from SplashHomeActivity.adsList, which itself
 * falls back to starting RemoteMatchActivity directly. Several paths replace the listener on that
 * one shared interstitial, so the listener attached last decides what a dismissal or error does.
 * onCreate must build the views before onResume, which reads moreAppImage and adds a fresh banner
 * each time.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.MainApplication;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.R;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra.AppUtils;

import java.util.Random;

public class LetsStartActivity extends AppCompatActivity 
{
    /**
     * Shown in place of the more-app icon while a tapped interstitial is pending; its background
     * is cast to AnimationDrawable, so the layout must give it an animation-list background.
     */
    ImageView blastImage;
    TextView remoteLabelText;
    TextView letsStartText;
    TextView remoteFoundText;
    TextView instructionText;
    TextView headerText;
    /**
     * Built by showAdDialog and kept in a field so the cancel button's listener can dismiss it.
     */
    Dialog adDialog;
    
    /**
     * Holds the newest banner; onResume replaces it and onDestroy releases it.
     */
    private AdView bannerAdView;
   
    ImageView remoteIcon;
   
    /**
     * Static and set in onCreate, so it refers to the most recently created instance of this
     * screen.
     */
    public static LetsStartActivity currentInstance;
    /**
     * Empty until setupContent maps the "id" extra to a label; it stays empty for an id that
     * matches none of the branches, and is sent onward as the "type" extra.
     */
    String deviceType = "";
    ImageView moreAppImage;
    /**
     * Defaults to 0 and is only set in setupContent when the remote list can be read.
     */
    int remoteCount;

    Boolean moreAppClicked;

    /**
     * Shows a full-screen dialog promoting one random entry of SplashHomeActivity.adsList. If
     * the list is empty, or building the dialog throws, it goes straight to RemoteMatchActivity
     * with the same extras, so the user is never left on this screen.
     */
    void showAdDialog() {
        try {
            if (SplashHomeActivity.adsList.size() > 0) {
                // nextInt(size) returns 0 to size - 1, so with 3 entries the index is 0, 1 or 2;
                // the same index is captured by every listener below, so name, image and links
                // always come from one entry.
                final int size = SplashHomeActivity.adsList.size();
                // random index into the list of promoted apps
                int index = new Random().nextInt(size);

                // A dialog with a full-screen light theme, with its title bar removed and its
                // window background made transparent below.
                this.adDialog = new Dialog(this, android.R.style.Theme_Light);
                this.adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.adDialog.setContentView(R.layout.activity_full_screen_ads);
                this.adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Back and outside taps don't close it, so the cancel button is the only way out
                // of the dialog, and it always continues to RemoteMatchActivity.
                this.adDialog.setCancelable(false);
                final ImageView adImage = (ImageView) this.adDialog.findViewById(R.id.iv_ad_image);
                final RelativeLayout imageContainer = (RelativeLayout) this.adDialog.findViewById(R.id.fl_ad_image);
                final ImageView cornerAd = (ImageView) this.adDialog.findViewById(R.id.iv_corner_ad);
                final ProgressBar progressBar = (ProgressBar) this.adDialog.findViewById(R.id.progressBar);
                final TextView appNameText = (TextView) this.adDialog.findViewById(R.id.tv_app_name);
                LinearLayout mainLayout = (LinearLayout) this.adDialog.findViewById(R.id.sfl_main);
                final RelativeLayout adImageLayout = (RelativeLayout) this.adDialog.findViewById(R.id.rll_ad_image);
                Button cancelButton = (Button) this.adDialog.findViewById(R.id.btn_cancel);
                final Button downloadButton = (Button) this.adDialog.findViewById(R.id.btn_download);
                RelativeLayout relativeLayout = (RelativeLayout) this.adDialog.findViewById(R.id.relative);
                // INVISIBLE keeps the container's space in the layout. The image stays hidden
                // until the listener's onSuccess() below reveals it.
                imageContainer.setVisibility(View.INVISIBLE);
                appNameText.setText(SplashHomeActivity.adsList.get(index).name);
                // Removes itself on the first layout pass so it runs once; API 16 and later use
                // removeOnGlobalLayoutListener, older versions the earlier method name.
                adImageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            adImageLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            adImageLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
                // Of the two methods on the listener passed here, only onSuccess() does anything. It shows
                // the container and app name and hides the progress bar. Until onSuccess() runs, the
                // progress bar stays up and the image stays hidden.
                Picasso.with(LetsStartActivity.this).load(SplashHomeActivity.adsList.get(index).imgurl).into(adImage, new Callback() {
                    public void onError() {
                    }

                    public void onSuccess() {
                        System.gc();
                        imageContainer.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        appNameText.setVisibility(View.VISIBLE);
                    }
                });
                // Opens the entry's playurl with ACTION_VIEW in a new task; the dialog stays open,
                // so returning to the app lands back on it.
                adImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        LetsStartActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SplashHomeActivity.adsList.get(index).playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
                final Animation zoomIn = AnimationUtils.loadAnimation(LetsStartActivity.this, R.anim.zoomin);
                final Animation zoomOut = AnimationUtils.loadAnimation(LetsStartActivity.this, R.anim.zoomout);
                final Animation shake = AnimationUtils.loadAnimation(LetsStartActivity.this, R.anim.shake);
                // The shake listener restarts the same animation in onAnimationEnd, so the
                // download button keeps shaking as long as the dialog is up.
                downloadButton.setAnimation(shake);
                shake.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        downloadButton.startAnimation(shake);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                zoomIn.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        ((ImageView) null).startAnimation(zoomOut);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                zoomOut.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        ((ImageView) null).startAnimation(zoomIn);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                // Same action as tapping the image: open the entry's playurl and leave the dialog
                // showing.
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        LetsStartActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SplashHomeActivity.adsList.get(index).playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
                // Dismisses the dialog before starting RemoteMatchActivity. This activity is not
                // finished, so backing out of RemoteMatchActivity returns here.
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        LetsStartActivity.this.adDialog.dismiss();
                        Intent intent = new Intent(LetsStartActivity.this, RemoteMatchActivity.class);
                        intent.putExtra("id", LetsStartActivity.this.getIntent().getStringExtra("id"));
                        intent.putExtra("imagename", LetsStartActivity.this.getIntent().getStringExtra("imagename"));
                        intent.putExtra("filename", LetsStartActivity.this.getIntent().getStringExtra("filename"));
                        intent.putExtra("name", LetsStartActivity.this.getIntent().getStringExtra("name"));
                        intent.putExtra("type", LetsStartActivity.this.deviceType);
                        LetsStartActivity.this.startActivity(intent);
                    }
                });
                this.adDialog.show();
            } else {
                // An empty adsList skips the dialog and forwards the same extras at once.
                Intent intent = new Intent(LetsStartActivity.this, RemoteMatchActivity.class);
                intent.putExtra("id", LetsStartActivity.this.getIntent().getStringExtra("id"));
                intent.putExtra("imagename", LetsStartActivity.this.getIntent().getStringExtra("imagename"));
                intent.putExtra("filename", LetsStartActivity.this.getIntent().getStringExtra("filename"));
                intent.putExtra("name", LetsStartActivity.this.getIntent().getStringExtra("name"));
                intent.putExtra("type", LetsStartActivity.this.deviceType);
                LetsStartActivity.this.startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception raised while building or showing the dialog ends up here, so the user
            // still reaches RemoteMatchActivity with the same extras.
            Intent intent = new Intent(LetsStartActivity.this, RemoteMatchActivity.class);
            intent.putExtra("id", LetsStartActivity.this.getIntent().getStringExtra("id"));
            intent.putExtra("imagename", LetsStartActivity.this.getIntent().getStringExtra("imagename"));
            intent.putExtra("filename", LetsStartActivity.this.getIntent().getStringExtra("filename"));
            intent.putExtra("name", LetsStartActivity.this.getIntent().getStringExtra("name"));
            intent.putExtra("type", LetsStartActivity.this.deviceType);
            LetsStartActivity.this.startActivity(intent);
        }
    }

    /**
     * Requires the "id" extra to be non-null, since equalsIgnoreCase is called on it. The "av" id
     * sets an empty title, and ids with no branch here, such as "fan" or "wifidevice", leave the
     * layout's text. setupContent later writes "name type" into the same id_header view, so that
     * text is what finally shows.
     */
    private void setupHeader() {
        ImageView backImage = (ImageView) findViewById(R.id.id_back);
        TextView header = (TextView) findViewById(R.id.id_header);
        String id = getIntent().getStringExtra("id");
        String title = null;
        if (id.equalsIgnoreCase("tv")) {
            title = "Select TV";
        } else if (id.equalsIgnoreCase("stb")) {
            title = "Select Set-Top Box";
        } else if (id.equalsIgnoreCase("ac")) {
            title = "Select AC";
        } else if (id.equalsIgnoreCase("camera")) {
            title = "Select Camera";
        } else if (id.equalsIgnoreCase("av")) {
            title = "";
        } else if (id.equalsIgnoreCase("project")) {
            title = "Select Projector";
        } else if (id.equalsIgnoreCase("dvd")) {
            title = "Select DVD";
        }
        if (title != null) {
            header.setText(title);
        }
        // Routes the on-screen back arrow through onBackPressed so it gets the same interstitial
        // handling as the system back key.
        backImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LetsStartActivity.this.onBackPressed();
            }
        });
        // Both views are looked up here rather than in bindViews; onResume and
        // refreshMoreAppButton rely on moreAppImage being set by this call.
        this.moreAppImage = (ImageView) findViewById(R.id.iv_more_app);
        this.blastImage = (ImageView) findViewById(R.id.iv_blast);
        // The filling animation is started even though the view is set to GONE. The icon only
        // becomes visible when refreshMoreAppButton finds a loaded interstitial.
        if (AppUtils.isNetworkAvailable(this)) {
            this.moreAppImage.setVisibility(View.GONE);
            this.moreAppImage.setBackgroundResource(R.drawable.animation_list_filling);
            ((AnimationDrawable) this.moreAppImage.getBackground()).start();
        }
        // A tap swaps the more-app icon for the blast animation. If showInterstitialAd() returns
        // true, every ad event hides both views, and error or dismissal calls refreshMoreAppButton
        // to fetch the next ad. If it returns false, both views are hidden at once.
        this.moreAppImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LetsStartActivity.this.moreAppClicked = false;
                LetsStartActivity.this.moreAppImage.setVisibility(View.GONE);
                LetsStartActivity.this.blastImage.setVisibility(View.VISIBLE);
                ((AnimationDrawable) LetsStartActivity.this.blastImage.getBackground()).start();
                // The listener is attached to the shared interstitial after showInterstitialAd
                // returns true, replacing whatever listener another path had set.
                if (MainApplication.getInstance().showInterstitialAd()) {
                    MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                        public void onAdClicked(Ad ad) {
                            LetsStartActivity.this.blastImage.setVisibility(View.GONE);
                            LetsStartActivity.this.moreAppImage.setVisibility(View.GONE);
                        }

                        public void onAdLoaded(Ad ad) {
                            try {
                                if (LetsStartActivity.this.moreAppImage != null) {
                                    LetsStartActivity.this.blastImage.setVisibility(View.GONE);
                                    LetsStartActivity.this.moreAppImage.setVisibility(View.GONE);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        public void onError(Ad ad, AdError adError) {
                            try {
                                if (LetsStartActivity.this.moreAppImage != null) {
                                    LetsStartActivity.this.blastImage.setVisibility(View.GONE);
                                    LetsStartActivity.this.moreAppImage.setVisibility(View.GONE);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                            LetsStartActivity.this.refreshMoreAppButton();
                        }

                        public void onInterstitialDismissed(Ad ad) {
                            LetsStartActivity.this.blastImage.setVisibility(View.GONE);
                            LetsStartActivity.this.moreAppImage.setVisibility(View.GONE);
                            LetsStartActivity.this.refreshMoreAppButton();
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                            LetsStartActivity.this.blastImage.setVisibility(View.GONE);
                            LetsStartActivity.this.moreAppImage.setVisibility(View.GONE);
                        }

                        public void onLoggingImpression(Ad ad) {
                        }
                    });
                } else {
                    LetsStartActivity.this.blastImage.setVisibility(View.GONE);
                    LetsStartActivity.this.moreAppImage.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Must run before setupContent, which writes into every one of these fields.
     */
    private void bindViews() {
        this.letsStartText = (TextView) findViewById(R.id.id_letsStart);
        this.remoteIcon = (ImageView) findViewById(R.id.id_remote_icon);
        this.remoteFoundText = (TextView) findViewById(R.id.id_text1);
        this.instructionText = (TextView) findViewById(R.id.id_text2);
        this.remoteLabelText = (TextView) findViewById(R.id.id_remote_icon_lable);
        this.headerText = (TextView) findViewById(R.id.id_header);
    }

    /**
     * Maps the "id" extra, ignoring case, to a display label and a drawable looked up by name; for
     * example "stb" gives "STB" and ic_set_top_box. getIdentifier returns 0 for a name it can't
     * find, and an unknown id sets iconId to 0 itself, so in both cases the layout's default icon
     * stays. Requires "id" to be non-null.
     */
    private void setupContent() {
        int iconId;
        String type = getIntent().getStringExtra("id");
        if (type.equalsIgnoreCase("tv")) {
            this.deviceType = "Tv";
            iconId = getResources().getIdentifier("ic_tv", "drawable", getApplicationContext().getPackageName());
        } else if (type.equalsIgnoreCase("stb")) {
            this.deviceType = "STB";
            iconId = getResources().getIdentifier("ic_set_top_box", "drawable", getApplicationContext().getPackageName());
        } else if (type.equalsIgnoreCase("ac")) {
            this.deviceType = "AC";
            iconId = getResources().getIdentifier("ic_ac", "drawable", getApplicationContext().getPackageName());
        } else if (type.equalsIgnoreCase("camera")) {
            this.deviceType = "Camera";
            iconId = getResources().getIdentifier("ic_camera", "drawable", getApplicationContext().getPackageName());
        } else if (type.equalsIgnoreCase("av")) {
            this.deviceType = "AV Receiver";
            iconId = getResources().getIdentifier("ic_speaker", "drawable", getApplicationContext().getPackageName());
        } else if (type.equalsIgnoreCase("project")) {
            this.deviceType = "Projector";
            iconId = getResources().getIdentifier("ic_projector", "drawable", getApplicationContext().getPackageName());
        } else if (type.equalsIgnoreCase("dvd")) {
            this.deviceType = "DVD";
            iconId = getResources().getIdentifier("iv_dvd", "drawable", getApplicationContext().getPackageName());
        } else if (type.equalsIgnoreCase("fan")) {
            this.deviceType = "Fan";
            iconId = getResources().getIdentifier("ic_fan", "drawable", getApplicationContext().getPackageName());
        } else if (type.equalsIgnoreCase("wifidevice")) {
            this.deviceType = "Wifi Device";
            iconId = getResources().getIdentifier("ic_wifi", "drawable", getApplicationContext().getPackageName());
        } else {
            iconId = 0;
        }
        if (iconId != 0) {
            this.remoteIcon.setImageResource(iconId);
        }
        // remoteCount is the number of remotes in the brand's list, counted as RemoteMatchActivity
        // counts them, and stays 0 if the list can't be read. With name "Home", id "ac" and 2
        // remotes, this shows "2 Remote found for Home AC".
        try {
            this.remoteCount = AppUtils.loadRemoteCodes(this, getIntent().getStringExtra("filename"), type).length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.remoteFoundText.setText(this.remoteCount + " Remote found for " + getIntent().getStringExtra("name") + " " + this.deviceType);
        // The label appears twice, the second time lower-cased: with "Projector" the text reads
        // "Point remote at Projector ... Make sure your projector responds."
        this.instructionText.setText("Point remote at " + this.deviceType + " and tap button. Make sure your " + this.deviceType.toLowerCase() + " responds. Let's test one by one.");
        this.remoteLabelText.setText(getIntent().getStringExtra("name") + " " + this.deviceType);
        // Overwrites the title setupHeader put in the same view.
        this.headerText.setText(getIntent().getStringExtra("name") + " " + this.deviceType);
        // If the interstitial is shown, its dismissal starts RemoteMatchActivity and its error
        // opens the promo dialog; if it isn't shown, the promo dialog opens at once.
        this.letsStartText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MainApplication.getInstance().showInterstitialAd()) {
                    MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                        public void onAdClicked(Ad ad) {
                            Log.e("TAG", "--> onAdClicked");
                        }

                        public void onAdLoaded(Ad ad) {
                            Log.e("TAG", "--> onAdLoaded");
                        }

                        public void onError(Ad ad, AdError adError) {
                            LetsStartActivity.this.showAdDialog();
                        }

                        public void onInterstitialDismissed(Ad ad) {
                            // Requests the next interstitial before leaving, so the following
                            // screen has one loading.
                            LetsStartActivity.this.preloadInterstitial();
                            Intent intent = new Intent(LetsStartActivity.this, RemoteMatchActivity.class);
                            intent.putExtra("id", LetsStartActivity.this.getIntent().getStringExtra("id"));
                            intent.putExtra("imagename", LetsStartActivity.this.getIntent().getStringExtra("imagename"));
                            intent.putExtra("filename", LetsStartActivity.this.getIntent().getStringExtra("filename"));
                            intent.putExtra("name", LetsStartActivity.this.getIntent().getStringExtra("name"));
                            intent.putExtra("type", LetsStartActivity.this.deviceType);
                            LetsStartActivity.this.startActivity(intent);
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                            Log.e("TAG", "--> onInterstitialDisplayed");
                        }

                        public void onLoggingImpression(Ad ad) {
                            Log.e("TAG", "--> onLoggingImpression");
                        }
                    });
                } else {
                    LetsStartActivity.this.showAdDialog();
                }
            }
        });
    }

    /**
     * With no cached interstitial this does nothing. A loaded one makes the more-app icon visible.
     * An unloaded one is dropped and re-requested, and the icon appears on load. Attaching the
     * listener assumes loadInterstitialAd leaves interstitialAd non-null.
     */
    private void refreshMoreAppButton() {
        if (MainApplication.getInstance().interstitialAd != null) {
            if (MainApplication.getInstance().interstitialAd.isAdLoaded()) {
                if (this.moreAppImage != null) {
                    this.moreAppImage.setVisibility(View.VISIBLE);
                }
                return;
            }
            // The listener is cleared before the reference is dropped, so callbacks from the old
            // ad no longer reach this activity.
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            // Attached to the new object that loadInterstitialAd stored; a successful load reveals
            // the more-app icon.
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
               
                public void onAdLoaded(Ad ad) {
                    try {
                        if (LetsStartActivity.this.moreAppImage != null) {
                            LetsStartActivity.this.moreAppImage.setVisibility(View.VISIBLE);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                // A failed load hides both views and asks MainApplication for another ad.
                public void onError(Ad ad, AdError adError) {
                    if (LetsStartActivity.this.moreAppImage != null) {
                        LetsStartActivity.this.blastImage.setVisibility(View.GONE);
                        LetsStartActivity.this.moreAppImage.setVisibility(View.GONE);
                    }
                    MainApplication.getInstance().loadInterstitialAd();
                }

                public void onInterstitialDismissed(Ad ad) {
                    if (LetsStartActivity.this.moreAppImage != null) {
                        LetsStartActivity.this.blastImage.setVisibility(View.GONE);
                        LetsStartActivity.this.moreAppImage.setVisibility(View.GONE);
                    }
                    // Passes back through refreshMoreAppButton, which drops the spent ad and
                    // requests the next one.
                    LetsStartActivity.this.refreshMoreAppButton();
                }

                public void onInterstitialDisplayed(Ad ad) {
                    if (LetsStartActivity.this.moreAppImage != null) {
                        LetsStartActivity.this.blastImage.setVisibility(View.GONE);
                        LetsStartActivity.this.moreAppImage.setVisibility(View.GONE);
                    }
                }

                public void onLoggingImpression(Ad ad) {
                }

                public void onAdClicked(Ad ad) {
                    if (LetsStartActivity.this.moreAppImage != null) {
                        LetsStartActivity.this.blastImage.setVisibility(View.GONE);
                        LetsStartActivity.this.moreAppImage.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Requires interstitialAd to be non-null on entry. A loaded ad is left as it is. Otherwise it
     * is replaced by a new request whose error and dismissal call this method again, so a failed
     * load keeps triggering new requests until one loads.
     */
    private void preloadInterstitial() {
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                public void onAdClicked(Ad ad) {
                }

                public void onAdLoaded(Ad ad) {
                }

                public void onError(Ad ad, AdError adError) {
                    LetsStartActivity.this.preloadInterstitial();
                }

                public void onInterstitialDismissed(Ad ad) {
                    LetsStartActivity.this.preloadInterstitial();
                }

                public void onInterstitialDisplayed(Ad ad) {
                }

                public void onLoggingImpression(Ad ad) {
                }
            });
        }
    }

    /**
     * Does not call the superclass; finish() is what closes the screen. When an interstitial is
     * shown, finishing waits for its dismissal or error, and the return below stops an immediate
     * finish.
     */
    public void onBackPressed() {
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                public void onAdClicked(Ad ad) {
                    Log.e("TAG", "--> onAdClicked");
                }

                public void onAdLoaded(Ad ad) {
                    Log.e("TAG", "--> onAdLoaded");
                }

                public void onError(Ad ad, AdError adError) {
                    LetsStartActivity.this.finish();
                }

                // Dismissal clears the listener, starts a new load for later screens and only then
                // finishes.
                public void onInterstitialDismissed(Ad ad) {
                    // Neither the spent ad nor the next one keeps a listener on this closing screen.
                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                    MainApplication.getInstance().loadInterstitialAd();
                    LetsStartActivity.this.finish();
                }

                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                public void onLoggingImpression(Ad ad) {
                    Log.e("TAG", "--> onLoggingImpression");
                }
            });
            return;
        }
        finish();
    }

    /**
     * The layout, views and listeners are set up only when the install check passes and the device
     * isn't restricted; otherwise AppUtils.closeApp is called and nothing else runs here.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!AppUtils.isInstallVerified(this)) {
            AppUtils.closeApp(this);
        } else if (AppUtils.isDeviceRestricted()) {
            AppUtils.closeApp(this);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // Locks the screen to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_lets_start);
            // Called for its side effect of creating the analytics instance for this context; the
            // returned object isn't kept.
            FirebaseAnalytics.getInstance(this);
            currentInstance = this;
            // setupHeader sets moreAppImage and blastImage, and bindViews must come before
            // setupContent, which fills the views bindViews found.
            setupHeader();
            bindViews();
            setupContent();
        }
    }

    /**
     * Releases the banner created by the latest onResume before the activity goes away.
     */
    protected void onDestroy() {
        if (this.bannerAdView != null) {
            this.bannerAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Starts an interstitial load if none is ready, so the start, back and more-app paths have an
     * ad to show.
     */
    protected void onResume() {
        super.onResume();
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        // With a network, refreshMoreAppButton decides whether the more-app icon shows; without
        // one the icon is hidden.
        if (AppUtils.isNetworkAvailable(this)) {
            refreshMoreAppButton();
        } else {
            this.moreAppImage.setVisibility(View.GONE);
        }
        // A new banner is created and loaded on every resume, and bannerAdView always refers to
        // the newest one.
        // The banner of the previous resume is destroyed and taken out of the placeholder first.
        if (this.bannerAdView != null) {
            this.bannerAdView.destroy();
            ((FrameLayout) findViewById(R.id.fl_adplaceholder)).removeView(this.bannerAdView);
        }
        // The placement id comes from a string resource, and the banner is 50 dp high.
        this.bannerAdView = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        ((FrameLayout) findViewById(R.id.fl_adplaceholder)).addView(this.bannerAdView);
        this.bannerAdView.loadAd();
    }
}
