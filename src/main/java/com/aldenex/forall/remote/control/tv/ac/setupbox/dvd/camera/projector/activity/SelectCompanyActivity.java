/*
 * Shows a searchable, sorted list of brands for the device kind named by the launching intent's
 * "id" extra, and runs the interstitial and banner ads around that list. onCreate first checks the
 * network and device state through AppUtils. If both checks pass, it binds the header, the list
 * views and the search box. Typing in the search box scans the full companyNames list and hands a
 * new filtered list to the adapter. The more-apps button, the back press and each resume all use
 * the interstitial held by MainApplication, and each replaces that ad's listener. Each resume
 * after a full setup also rebuilds the banner ad.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.MainApplication;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.R;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.adapter.CompanyListAdapter;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class SelectCompanyActivity extends AppCompatActivity {
    /**
     * The static fields hold values from the most recently created instance, because onCreate
     * overwrites them each time it gets past its checks.
     */
    public static String deviceId = null;
    public static String deviceImageName = null;
    /**
     * Bound in initViews. Like the other static view fields, it points at the latest instance's
     * view.
     */
    public static RecyclerView remoteListView = null;
    /**
     * Assigned only after the network and device checks pass, so if they fail it keeps its
     * previous value, null or an older instance.
     */
    public static SelectCompanyActivity instance = null;
    public static TextView noDataView = null;
    ImageView clearButton = null;
    private AdView bannerAd;
    EditText searchBox = null;
    CompanyListAdapter adapter = null;
    /**
     * Starts true so onResume calls showInterstitialAd. It becomes false once the more-apps button
     * is tapped, and later resumes then skip that call.
     */
    Boolean showInterstitial = true;
    /**
     * Both are bound in setupHeader. onResume treats a null moreAppButton as the sign that setup
     * never ran.
     */
    ImageView moreAppButton = null ,blastButton = null;

    /**
     * The full sorted brand list for this device kind. The search filter always scans this list
     * rather than the adapter's current rows, so deleting characters widens the results again.
     */
    ArrayList<String> companyNames = new ArrayList<>();

    /**
     * Binds the list, the search box, the empty-state view and the clear button. It must run
     * before setupList, which uses searchBox, remoteListView and clearButton.
     */
    private void initViews() {
        remoteListView = (RecyclerView) findViewById(R.id.remote_list);
        remoteListView.setLayoutManager(new LinearLayoutManager(this));
        searchBox = (EditText) findViewById(R.id.ed_search);
        // The cursor stays hidden until the box is tapped, and the click listener in setupList
        // turns it back on.
        searchBox.setCursorVisible(false);
        noDataView = (TextView) findViewById(R.id.nodata);
        clearButton = (ImageView) findViewById(R.id.id_cross);
    }

    private void setupList() {
        // The filters run in order: an insert holding a blocked character is dropped first, then
        // the text is capped at 20 characters.
        searchBox.setFilters(new InputFilter[]{blockedCharFilter, new InputFilter.LengthFilter(20)});
        // Matching ignores case, so "TV" also picks the tv list. An extra that matches no branch
        // leaves companyNames as its empty initial list, and the list shows nothing.
        String id = getIntent().getStringExtra("id");
        Log.e("MMMMMM", "id: " + id);
        if (id.equalsIgnoreCase("tv")) {
            // A new ArrayList is made so the sort below reorders only this copy. Sorting the
            // Arrays.asList view directly would reorder the AppUtils array itself.
            companyNames = new ArrayList<>(Arrays.asList(AppUtils.tvCompanies));
        } else if (id.equalsIgnoreCase("stb")) {
            companyNames = new ArrayList<>(Arrays.asList(AppUtils.setTopBoxCompanies));
        } else if (id.equalsIgnoreCase("ac")) {
            companyNames = new ArrayList<>(Arrays.asList(AppUtils.acCompanies));
        } else if (id.equalsIgnoreCase("camera")) {
            companyNames = new ArrayList<>(Arrays.asList(AppUtils.cameraCompanies));
        } else if (id.equalsIgnoreCase("av")) {
            companyNames = new ArrayList<>(Arrays.asList(AppUtils.avReceiverCompanies));
        } else if (id.equalsIgnoreCase("project")) {
            companyNames = new ArrayList<>(Arrays.asList(AppUtils.projectorCompanies));
        } else if (id.equalsIgnoreCase("dvd")) {
            companyNames = new ArrayList<>(Arrays.asList(AppUtils.dvdCompanies));
        } else if (id.equalsIgnoreCase("fan")) {
            companyNames = new ArrayList<>(Arrays.asList(AppUtils.fanCompanies));
        } else if (id.equalsIgnoreCase("wifidevice")) {
            companyNames = new ArrayList<>(Arrays.asList(AppUtils.wifiDeviceCompanies));
        }
        // Natural String order is case-sensitive, so any name starting with an uppercase letter
        // sorts before every name starting with a lowercase one, e.g. "Zeta" comes before "alpha".
        Collections.sort(companyNames);
        adapter = new CompanyListAdapter(this, companyNames);
        remoteListView.setAdapter(adapter);
        // Tapping shows the cursor and asks for the soft keyboard, which onCreate keeps hidden
        // when the screen opens.
        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchBox.setCursorVisible(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Here s holds the text before the edit, so this pass filters by the old query.
                // onTextChanged then filters again by the new text, and its list is the one left
                // in the adapter.
                try {
                    ArrayList<String> temp = new ArrayList<String>();
                    for (String c : companyNames) {
                        // Case-insensitive substring match: the query "on" keeps both "Monarch"
                        // and "BEACON". An empty query is contained in every string, so every name
                        // is kept.
                        if (c.toLowerCase().contains(s.toString().toLowerCase())) {
                            temp.add(c);
                        }
                    }
                    adapter.updateList(temp);
                } catch (Exception e) {
                    // Any failure appears as a long toast with the exception message, and the
                    // watcher keeps running.
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    ArrayList<String> temp = new ArrayList<String>();
                    for (String c : companyNames) {
                        // Same match, now on the new text. An empty box, as after the clear
                        // button, matches every name and restores the full list.
                        if (c.toLowerCase().contains(s.toString().toLowerCase())) {
                            temp.add(c);
                        }
                    }
                    adapter.updateList(temp);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the text watcher, which refills the adapter with every
                // name.
                searchBox.setText("");
            }
        });
    }

    /**
     * Decides the more-apps button from the shared interstitial. With no ad object it does
     * nothing, and with a loaded ad it shows the button. Otherwise it drops the unloaded ad,
     * requests a new one and attaches a listener that shows the button once that load finishes.
     */
    private void showInterstitialAd() {
        if (MainApplication.getInstance().interstitialAd == null)
            return;
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            // The old listener is cleared before the ad is dropped, so callbacks from that ad no
            // longer reach this screen.
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            // The listener goes on the ad object created by loadInterstitialAd, so that call must
            // leave interstitialAd non-null.
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    if (moreAppButton != null) {
                        blastButton.setVisibility(View.GONE);
                        moreAppButton.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (moreAppButton != null) {
                        blastButton.setVisibility(View.GONE);
                        moreAppButton.setVisibility(View.GONE);
                    }
                    // Calling showInterstitialAd again re-runs the whole check: a loaded ad just
                    // shows the button, and anything else triggers a new request with a new
                    // listener.
                    showInterstitialAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    try {
                        if (moreAppButton != null) {
                            blastButton.setVisibility(View.GONE);
                            moreAppButton.setVisibility(View.GONE);
                        }
                        // Requests another ad after a failure. No listener is attached here, so
                        // the button stays hidden until a later showInterstitialAd call.
                        MainApplication.getInstance().loadInterstitialAd();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    try {
                        if (moreAppButton != null) {
                            // Only the more-apps button becomes visible. The blast button stays
                            // hidden until the user taps.
                            moreAppButton.setVisibility(View.VISIBLE);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    if (moreAppButton != null) {
                        blastButton.setVisibility(View.GONE);
                        moreAppButton.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        } else {
            // A loaded ad needs no new request, only the visible button.
            if (moreAppButton != null) {
                moreAppButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void preloadInterstitialAd() {
        if (MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            return;
        }
        MainApplication.getInstance().interstitialAd.setAdListener(null);
        MainApplication.getInstance().interstitialAd = null;
        MainApplication.getInstance().loadInterstitialAd();
        MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                //load the next ad once this one is closed.
                preloadInterstitialAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                //if ads failed to load then reload ads.
                preloadInterstitialAd();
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

    /**
     * Sets the title from the "id" extra, wires the back and more-apps buttons, and starts the
     * more-apps animation when ads are allowed. Kinds with no branch here keep whatever title the
     * layout gives.
     */
    private void setupHeader() {
        ImageView backButton = (ImageView) findViewById(R.id.id_back);
        TextView headerTextView = (TextView) findViewById(R.id.id_header);
        String id = getIntent().getStringExtra("id");
        if (id.equalsIgnoreCase("tv")) {
            headerTextView.setText("Select TV");
        } else if (id.equalsIgnoreCase("stb")) {
            headerTextView.setText("Select Set-Top Box");
        } else if (id.equalsIgnoreCase("ac")) {
            headerTextView.setText("Select AC");
        } else if (id.equalsIgnoreCase("camera")) {
            headerTextView.setText("Select Camera");
        }else if (id.equalsIgnoreCase("av")) {
            headerTextView.setText("Select AV Receiver");
        }else if (id.equalsIgnoreCase("project")) {
            headerTextView.setText("Select Projector");
        }else if (id.equalsIgnoreCase("dvd")) {
            headerTextView.setText("Select DVD");
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing through onBackPressed makes the header arrow take the same
                // ad-then-MainActivity path as the system back key.
                onBackPressed();
            }
        });
        moreAppButton = (ImageView) findViewById(R.id.iv_more_app);
        blastButton = (ImageView) findViewById(R.id.iv_blast);
        // When ads are allowed, the button starts hidden with its fill animation already running.
        // showInterstitialAd or onResume later decides whether it is shown.
        if (AppUtils.canShowAds(SelectCompanyActivity.this)) {
            moreAppButton.setVisibility(View.GONE);
            moreAppButton.setBackgroundResource(R.drawable.animation_list_filling);
            // getBackground returns the drawable set on the line above, so this cast holds only
            // while animation_list_filling is an animation list.
            AnimationDrawable frameAnimation = (AnimationDrawable) moreAppButton.getBackground();
            frameAnimation.start();
        }

        moreAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches off the showInterstitialAd call in all later onResume runs for this
                // instance.
                showInterstitial = false;
                if (moreAppButton != null) {
                    blastButton.setVisibility(View.VISIBLE);
                    moreAppButton.setVisibility(View.GONE);
                }
                // This casts blastButton's layout background, so that background must be an
                // animation list or the cast throws ClassCastException.
                AnimationDrawable frameAnimation = (AnimationDrawable) blastButton.getBackground();
                frameAnimation.start();

                // The listener is attached only when showInterstitialAd reports that an ad
                // was shown. Otherwise both buttons are hidden at once.
                if (MainApplication.getInstance().showInterstitialAd()) {
                    // Replaces any listener already on the shared ad. On dismiss or error it calls
                    // showInterstitialAd, which fetches the next ad and offers it through the
                    // button.
                    MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            if (moreAppButton != null) {
                                blastButton.setVisibility(View.GONE);
                                moreAppButton.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            if (moreAppButton != null) {
                                blastButton.setVisibility(View.GONE);
                                moreAppButton.setVisibility(View.GONE);
                            }
                            showInterstitialAd();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            try {
                                if (moreAppButton != null) {
                                    blastButton.setVisibility(View.GONE);
                                    moreAppButton.setVisibility(View.GONE);
                                }
                                // On an error, showInterstitialAd drops the unloaded ad and
                                // requests another one.
                                showInterstitialAd();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            try {
                                if (moreAppButton != null) {
                                    // A load reported to this listener hides both buttons.
                                    // showInterstitialAd's own listener does the opposite and
                                    // shows the more-apps button.
                                    blastButton.setVisibility(View.GONE);
                                    moreAppButton.setVisibility(View.GONE);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            if (moreAppButton != null) {
                                blastButton.setVisibility(View.GONE);
                                moreAppButton.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    });
                } else {
                    if (moreAppButton != null) {
                        blastButton.setVisibility(View.GONE);
                        moreAppButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The checks run before setContentView. If one fails, the activity shows only the error
     * dialog, has no layout, and leaves every view field unbound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showErrorDialog(this);
            return;
        }
        if (AppUtils.isDeviceRestricted()) {
            AppUtils.showErrorDialog(this);
            return;
        }

        // Keeps the keyboard closed when the screen opens, even though the search box is on
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // portrait only
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_select_company);

        // This only obtains the analytics instance, and no event is logged here.
        FirebaseAnalytics.getInstance(this);

        deviceId = getIntent().getStringExtra("id");
        deviceImageName = getIntent().getStringExtra("imagename");
        instance = this;
        // setupHeader binds moreAppButton and blastButton. initViews must come before setupList,
        // which reads searchBox, remoteListView and clearButton.
        setupHeader();
        initViews();
        setupList();

    }

    @Override
    public void onBackPressed() {

        // When the shared ad reports that it is shown, leaving waits for its dismiss or error
        // callback, so this screen stays until the ad closes. Otherwise MainActivity opens at
        // once.
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // A failed ad still leaves the screen, so the back press is not lost.
                    startActivity(new Intent(SelectCompanyActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
                    finish();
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

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The next ad is requested before leaving, so it can be ready on another
                    // screen.
                    // Neither the spent ad nor the next one keeps a listener on this closing screen.
                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                    MainApplication.getInstance().loadInterstitialAd();
                    startActivity(new Intent(SelectCompanyActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
                    finish();
                }
            });
        } else {
            // Same exit as the callbacks: open MainActivity with the slide animation, then finish
            // this screen.
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        // The banner is null when onCreate stopped early, because onResume then returns before
        // creating one.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Offline or rooted, onCreate showed only the error dialog and bound no view.
        if (moreAppButton == null) {
            return;
        }

        // Makes sure a request for the shared interstitial is made before showInterstitialAd reads
        // it.
        if (!MainApplication.getInstance().isInterstitialLoaded())
            MainApplication.getInstance().loadInterstitialAd();
        if (AppUtils.canShowAds(SelectCompanyActivity.this)) {
            // Skipped for good once the more-apps button has been tapped.
            if (showInterstitial) showInterstitialAd();
        } else {
            // Ads are not allowed, so the more-apps button stays hidden.
            moreAppButton.setVisibility(View.GONE);
        }
        // A new banner is created and added to the container on every resume.
        // The banner of the previous resume is destroyed and taken out of the placeholder first.
        if (bannerAd != null) {
            bannerAd.destroy();
            ((FrameLayout) findViewById(R.id.fl_adplaceholder)).removeView(bannerAd);
        }
        // The banner has a fixed 50dp height, and its placement ID comes from the string
        // resources.
        bannerAd = new AdView(SelectCompanyActivity.this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        adContainer.addView(bannerAd);
        // The view is already in the container while the ad loads in the background.
        bannerAd.loadAd();


    }

    /**
     * The list includes the space character, so a query can never contain a space, and multi-word
     * brand names can only be found by one of their words.
     */
    private String blockedCharacters = "\u03c0!ŸŒœ~`₹€@\"$%^&*()_#-+=|\\ ';:,.?/ <>[]{}¢£¤¥¦§¨`©ª«¬®ˉ°±²³´µ¶¸¹º»¼½½¿ÀÁÂÃÄÅÆÇÈÉÊËÌÍÎÏÐÑÒÓÔÕÖ×ØÙÚÛÜÝÞßäåæçèéêëìíîïðñòóôõö÷øùúûüýþÿ";
    private InputFilter blockedCharFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Each inserted character is looked up in blockedCharacters, so a typed or pasted
            // insert holding any of them is dropped. Returning "" discards the insert and
            // returning null keeps it unchanged.
            for (int i = start; source != null && i < end; i++) {
                // For example, pasting "ab c" finds the space at index 2 and discards all four
                // characters, not only the space.
                if (blockedCharacters.indexOf(source.charAt(i)) >= 0) {
                    return "";
                }
            }
            return null;
        }
    };
}
