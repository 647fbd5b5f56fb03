/*
 * Lets the user name a remote that was just matched, saves its codes as a favourite, then opens
 * the control screen for its device category. onCreate builds the header, views and content from
 * Intent extras (id, name, type, filename, index), and loadRemoteData pulls the matching code set
 * into remoteCodes. Tapping the pair layout builds a file name from the brand, the typed name and
 * the source file, and runs PairingTask, which writes remoteCodes to Favourites and, after an
 * optional interstitial, hands a SavedRemote to SaveRemoteActivity and starts the category screen.
 * Interstitial and banner ads on the shared MainApplication instance are handled in onResume, the
 * header button and back navigation, and each setAdListener call replaces whatever listener
 * another screen left on that shared ad.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.MainApplication;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.R;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra.AppUtils;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.model.SavedRemote;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;

public class RemotePairedActivity extends AppCompatActivity {
    /**
     * Burst animation shown while the header ad button is trying to show an interstitial; hidden
     * again by every ad callback that fires.
     */
    ImageView blastImage;
    Boolean adLoading;
    private AdView bannerAd;
    /**
     * Source code file from the "filename" extra, passed to AppUtils.loadRemoteCodes together with
     * the category id.
     */
    String fileName;
    EditText deviceNameInput;
    ImageView remoteIcon;
    TextView remoteLabel;
    /**
     * Animated header button that is visible only while an interstitial is loaded; tapping it
     * tries to show that ad.
     */
    ImageView moreAppView;
    LinearLayout pairLayout;
    LinearLayout adShortcutLayout;
    SwitchCompat shortcutSwitch;
    /**
     * Position from the "index" extra, defaulting to 0; used both as the array position and as the
     * key inside that entry in loadRemoteData.
     */
    int index;
    /**
     * Code set for the matched remote; stays null if loadRemoteData fails, and its JSON text is
     * what PairingTask writes to disk.
     */
    JSONObject remoteCodes;
    /**
     * Checked by forbiddenCharFilter as a substring source, so any inserted text that appears
     * somewhere in this string, including a single space or digit, is rejected.
     */
    private String forbiddenChars = "π!ŸŒœ~`₹€@\"$%^&*()_#-+=|\\ ';:,.?/ 1 2 3 4 5 6 7 8 9 0 <>[]{}¢£¤¥¦§¨`©ª«¬®ˉ°±²³´µ¶¸¹º»¼½½¿ÀÁÂÃÄÅÆÇÈÉÊËÌÍÎÏÐÑÒÓÔÕÖ×ØÙÚÛÜÝÞßäåæçèéêëìíîïðñòóôõö÷øùúûüýþÿ";

    /**
     * Shows a modal progress dialog, then decides between an interstitial and direct navigation.
     * doInBackground saves the paired remote's codes as Favourites/file, where the remote
     * screens and SaveRemoteActivity read them.
     */
    public class PairingTask extends AsyncTask<Void, Void, Void> {
        /**
         * Non-cancelable, so the user cannot interact with the screen until onPostExecute
         * dismisses it.
         */
        ProgressDialog progressDialog;
        String file;

        PairingTask(String file) {
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread before doInBackground starts, so it is showing for the
            // whole write.
            this.progressDialog = new ProgressDialog(RemotePairedActivity.this);
            this.progressDialog.setMessage("Please Wait...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // mkdirs only creates Favourites on the first save and leaves an existing folder
                // untouched.
                File folder = new File(getFilesDir(), "Favourites");
                folder.mkdirs();
                // FileWriter truncates an existing file, so pairing again with the same brand,
                // name, source file and index overwrites the earlier favourite.
                FileWriter writer = new FileWriter(new File(folder, this.file));
                writer.write(RemotePairedActivity.this.remoteCodes.toString());
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // With ads off, or when showInterstitialAd() returns false, navigation happens at once.
            // Otherwise it waits for the listener below, so the user reaches the remote screen
            // only after the ad closes or fails.
            if (!AppUtils.canShowAds(RemotePairedActivity.this) || !MainApplication.getInstance().showInterstitialAd()) {
                navigateToRemote();
            } else {
                // Replaces any listener another screen set on the shared ad, so the callbacks
                // below decide where this screen goes next.
                MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // The spent ad is detached and dropped, and a new one is requested so
                        // later screens have an interstitial ready.
                        MainApplication.getInstance().interstitialAd.setAdListener(null);
                        MainApplication.getInstance().interstitialAd = null;
                        MainApplication.getInstance().loadInterstitialAd();
                        navigateToRemote();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        navigateToRemote();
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

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }
                });
            }
        }


        /**
         * Runs on the main thread from onPostExecute or an ad callback; does nothing when the
         * activity has no Intent.
         */
        private void navigateToRemote() {
            Intent intent;
            if (RemotePairedActivity.this.getIntent() != null) {
                String id = RemotePairedActivity.this.getIntent().getStringExtra("id");
                // The remote just saved becomes the one a shortcut is made for.
                SavedRemote pairedRemote = new SavedRemote();
                // The category id doubles as the SavedRemote category and selects the target
                // screen below.
                pairedRemote.setCategory(id);
                pairedRemote.setImageName(RemotePairedActivity.this.getIntent().getStringExtra("imagename"));
                // Stored as text, e.g. index 2 becomes "2"; the Intent extra itself stays an int.
                pairedRemote.setIndex(String.valueOf(RemotePairedActivity.this.getIntent().getIntExtra("index", 0)));
                pairedRemote.setName(RemotePairedActivity.this.deviceNameInput.getText().toString());
                pairedRemote.setFileName(this.file);
                // Static handoff: SaveRemoteActivity.selectedRemote and
                // AppUtils.showShortcutButton are set before the next screen starts so it can read
                // them.
                SaveRemoteActivity.selectedRemote = pairedRemote;
                AppUtils.showShortcutButton = RemotePairedActivity.this.shortcutSwitch.isChecked();
                // Matching ignores case, so "TV" and "tv" both open RemoteTVActivity.
                if (id.equalsIgnoreCase("tv")) {
                    intent = new Intent(RemotePairedActivity.this, RemoteTVActivity.class);
                } else if (id.equalsIgnoreCase("stb")) {
                    intent = new Intent(RemotePairedActivity.this, RemoteSTBActivity.class);
                } else if (id.equalsIgnoreCase("ac")) {
                    intent = new Intent(RemotePairedActivity.this, RemoteACActivity.class);
                } else if (id.equalsIgnoreCase("camera")) {
                    // Camera, fan and wifidevice all open RemoteCAMERActivity and are told apart
                    // only by the "tofrom" extra.
                    intent = new Intent(RemotePairedActivity.this, RemoteCAMERActivity.class);
                    intent.putExtra("tofrom", "camera");
                } else if (id.equalsIgnoreCase("av")) {
                    intent = new Intent(RemotePairedActivity.this, RemoteAVActivity.class);
                } else if (id.equalsIgnoreCase("project")) {
                    intent = new Intent(RemotePairedActivity.this, RemotePROJActivity.class);
                } else if (id.equalsIgnoreCase("dvd")) {
                    intent = new Intent(RemotePairedActivity.this, RemoteDVDActivity.class);
                } else if (id.equalsIgnoreCase("fan")) {
                    intent = new Intent(RemotePairedActivity.this, RemoteCAMERActivity.class);
                    intent.putExtra("tofrom", "fan");
                } else if (id.equalsIgnoreCase("wifidevice")) {
                    intent = new Intent(RemotePairedActivity.this, RemoteCAMERActivity.class);
                    intent.putExtra("tofrom", "wifidevice");
                } else {
                    intent = null;
                }
                intent.putExtra("index", RemotePairedActivity.this.getIntent().getIntExtra("index", 0));
                intent.putExtra("remote", RemotePairedActivity.this.getIntent().getStringExtra("remote"));
                intent.putExtra("id", RemotePairedActivity.this.getIntent().getStringExtra("id"));
                // "name" now carries the user's device name, while the incoming brand name moves
                // to "Company".
                intent.putExtra("name", RemotePairedActivity.this.deviceNameInput.getText().toString());
                intent.putExtra("Company", RemotePairedActivity.this.getIntent().getStringExtra("name"));
                intent.putExtra("filename", RemotePairedActivity.this.getIntent().getStringExtra("filename"));
                intent.putExtra("file", this.file);
                // When the flag is set, the earlier screens of the pairing flow are finished
                // through their static instances before the remote screen launches, so back does
                // not return into that flow.
                if (AppUtils.clearBackStack) {
                    RemoteMatchActivity.instance.finish();
                    LetsStartActivity.currentInstance.finish();
                    SelectCompanyActivity.instance.finish();
                    MainActivity.instance.finish();
                }
                AppUtils.launchActivity(RemotePairedActivity.this, intent, true);
            }
        }
    }

    /**
     * Takes element index of the array returned by AppUtils.loadRemoteCodes, then the object under
     * key remoteIndex inside it; e.g. index 3 and remoteIndex 3 read array[3]["3"]. Any parse or
     * lookup error is printed and remoteCodes keeps its previous value.
     */
    private void loadRemoteData(String file, int index, int remoteIndex) {
        try {
            JSONObject entry = AppUtils.loadRemoteCodes(this, file, getIntent().getStringExtra("id")).getJSONObject(index);
            remoteCodes = entry.getJSONObject(String.valueOf(remoteIndex));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void initViews() {
        // The room layouts below are looked up here but get no listener in this method;
        // select_view handles a view with one of their ids.
        this.pairLayout = (LinearLayout) findViewById(R.id.pair_data);
        LinearLayout displayLayout = (LinearLayout) findViewById(R.id.ll_default);
        LinearLayout livingLayout = (LinearLayout) findViewById(R.id.ll_Livingroom);
        LinearLayout bedroomLayout = (LinearLayout) findViewById(R.id.ll_bedroom);
        LinearLayout studyLayout = (LinearLayout) findViewById(R.id.ll_Study);
        LinearLayout diningHallLayout = (LinearLayout) findViewById(R.id.ll_diningroom);
        LinearLayout officeLayout = (LinearLayout) findViewById(R.id.ll_Ofc);
        this.deviceNameInput = (EditText) findViewById(R.id.ed_device_name);
        this.remoteIcon = (ImageView) findViewById(R.id.id_remote_icon);
        this.remoteLabel = (TextView) findViewById(R.id.id_remote_icon_lable);
        this.adShortcutLayout = (LinearLayout) findViewById(R.id.adshortcut);
    }

    private void setupContent() {
        String typeLabel;
        int iconId;
        // The "id" extra selects both the label and the icon; an unknown id leaves the label
        // empty.
        String id = getIntent().getStringExtra("id");
        if (id.equalsIgnoreCase("tv")) {
            typeLabel = "Tv";
            // getIdentifier returns 0 when no drawable has that name, which the check below treats
            // as "keep the layout's icon".
            iconId = getResources().getIdentifier("ic_tv", "drawable", getApplicationContext().getPackageName());
        } else if (id.equalsIgnoreCase("stb")) {
            typeLabel = "STB";
            iconId = getResources().getIdentifier("ic_set_top_box", "drawable", getApplicationContext().getPackageName());
        } else if (id.equalsIgnoreCase("ac")) {
            typeLabel = "AC";
            iconId = getResources().getIdentifier("ic_ac", "drawable", getApplicationContext().getPackageName());
        } else if (id.equalsIgnoreCase("camera")) {
            typeLabel = "Camera";
            iconId = getResources().getIdentifier("ic_camera", "drawable", getApplicationContext().getPackageName());
        } else if (id.equalsIgnoreCase("av")) {
            typeLabel = "AV Receiver";
            iconId = getResources().getIdentifier("ic_speaker", "drawable", getApplicationContext().getPackageName());
        } else if (id.equalsIgnoreCase("project")) {
            typeLabel = "Projector";
            iconId = getResources().getIdentifier("ic_projector", "drawable", getApplicationContext().getPackageName());
        } else if (id.equalsIgnoreCase("dvd")) {
            typeLabel = "DVD";
            iconId = getResources().getIdentifier("iv_dvd", "drawable", getApplicationContext().getPackageName());
        } else if (id.equalsIgnoreCase("fan")) {
            typeLabel = "Fan";
            iconId = getResources().getIdentifier("ic_fan", "drawable", getApplicationContext().getPackageName());
        } else if (id.equalsIgnoreCase("wifidevice")) {
            typeLabel = "Wifi Device";
            iconId = getResources().getIdentifier("ic_wifi", "drawable", getApplicationContext().getPackageName());
        } else {
            typeLabel = "";
            iconId = 0;
        }
        if (iconId != 0) {
            this.remoteIcon.setImageResource(iconId);
        }
        // Label is brand plus type name, e.g. "Samsung Tv".
        this.remoteLabel.setText(getIntent().getStringExtra("name") + " " + typeLabel);
        this.index = getIntent().getIntExtra("index", 0);
        this.fileName = getIntent().getStringExtra("filename");
        // Default device name is brand plus the "type" extra; it is set before the filters at the
        // later setFilters call, so only the 30-character limit applies to it here.
        this.deviceNameInput.setText(getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("type"));
        // Puts the cursor after the prefilled name so typing appends.
        this.deviceNameInput.setSelection(this.deviceNameInput.length());
        this.deviceNameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        this.deviceNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        // The same index is used for the array position and the key, matching how the code files
        // are read.
        loadRemoteData(this.fileName, this.index, this.index);
        // setFilters replaces the whole filter array, so from here on the limit is 40 characters
        // and the 30-character filter no longer applies.
        this.deviceNameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40), this.forbiddenCharFilter});
        this.pairLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name blocks saving and shows a toast instead.
                if (RemotePairedActivity.this.deviceNameInput.getText().length() > 0) {
                    String file = RemotePairedActivity.this.getIntent().getStringExtra("name") + "@" + RemotePairedActivity.this.deviceNameInput.getText().toString() + "@" + RemotePairedActivity.this.getIntent().getStringExtra("filename").replace(".txt", "") + "_" + RemotePairedActivity.this.getIntent().getIntExtra("index", 0) + ".txt";
                    Log.e("Name", "==>" + file);
                    try {
                        new PairingTask(file).execute(new Void[0]);
                    } catch (Exception e) {
                        Log.e("MMMM", "onClick: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(RemotePairedActivity.this, "Please enter device name", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.adShortcutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the surrounding layout toggles the same switch that navigateToRemote
                // reads later.
                RemotePairedActivity.this.shortcutSwitch.setChecked(!RemotePairedActivity.this.shortcutSwitch.isChecked());
            }
        });
    }

    /**
     * Shows the header ad button when the shared interstitial is already loaded; otherwise
     * replaces the ad with a fresh load and waits for its callbacks. Does nothing while no
     * interstitial exists.
     */
    private void showInterstitialAd() {
        if (MainApplication.getInstance().interstitialAd != null) {
            if (MainApplication.getInstance().interstitialAd.isAdLoaded()) {
                if (this.moreAppView != null) {
                    this.moreAppView.setVisibility(View.VISIBLE);
                }
            } else {
                // The listener below is set on whatever instance loadInterstitialAd leaves in
                // interstitialAd, after the old one is detached and dropped.
                MainApplication.getInstance().interstitialAd.setAdListener(null);
                MainApplication.getInstance().interstitialAd = null;
                MainApplication.getInstance().loadInterstitialAd();
                MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (RemotePairedActivity.this.moreAppView != null) {
                            RemotePairedActivity.this.blastImage.setVisibility(View.GONE);
                            RemotePairedActivity.this.moreAppView.setVisibility(View.GONE);
                        }
                        // After a dismissal this runs again, so the button reappears once the next
                        // ad is loaded.
                        RemotePairedActivity.this.showInterstitialAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try {
                            if (RemotePairedActivity.this.moreAppView != null) {
                                RemotePairedActivity.this.blastImage.setVisibility(View.GONE);
                                RemotePairedActivity.this.moreAppView.setVisibility(View.GONE);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // On an error a new load is requested without attaching this listener
                        // again.
                        MainApplication.getInstance().loadInterstitialAd();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        if (RemotePairedActivity.this.moreAppView != null) {
                            RemotePairedActivity.this.blastImage.setVisibility(View.GONE);
                            RemotePairedActivity.this.moreAppView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // A loaded ad is what makes the header button visible.
                        RemotePairedActivity.this.moreAppView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        if (RemotePairedActivity.this.moreAppView != null) {
                            RemotePairedActivity.this.blastImage.setVisibility(View.GONE);
                            RemotePairedActivity.this.moreAppView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only acts when the shared ad is not loaded; it then replaces the ad and re-enters on
     * dismissal or error, so each new instance is checked and replaced again while not loaded.
     */
    private void reloadInterstitialAd() {
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    RemotePairedActivity.this.reloadInterstitialAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    RemotePairedActivity.this.reloadInterstitialAd();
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

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }
            });
        }
    }

    private void setupHeader() {
        ImageView backButton = findViewById(R.id.id_back);
        ((TextView) findViewById(R.id.id_header)).setText(getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("type"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RemotePairedActivity.this.onBackPressed();
            }
        });
        this.moreAppView = (ImageView) findViewById(R.id.iv_more_app);
        this.blastImage = (ImageView) findViewById(R.id.iv_blast);
        // With ads allowed, the button starts hidden with its animation already running, so it
        // appears animated once showInterstitialAd finds a loaded ad.
        if (AppUtils.canShowAds(this)) {
            this.moreAppView.setVisibility(View.GONE);
            this.moreAppView.setBackgroundResource(R.drawable.animation_list_filling);
            ((AnimationDrawable) this.moreAppView.getBackground()).start();
        }
        this.moreAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button hides and the burst plays at once, before the result of the show
                // attempt is known.
                RemotePairedActivity.this.adLoading = false;
                RemotePairedActivity.this.moreAppView.setVisibility(View.GONE);
                RemotePairedActivity.this.blastImage.setVisibility(View.VISIBLE);
                ((AnimationDrawable) RemotePairedActivity.this.blastImage.getBackground()).start();

                // When the ad shows, the listener hides both images and calls this class's
                // showInterstitialAd to prepare the next ad; when it does not, both are hidden at
                // once.
                if (MainApplication.getInstance().showInterstitialAd()) {
                    MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            RemotePairedActivity.this.blastImage.setVisibility(View.GONE);
                            RemotePairedActivity.this.moreAppView.setVisibility(View.GONE);
                            RemotePairedActivity.this.showInterstitialAd();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            try {
                                if (RemotePairedActivity.this.moreAppView != null) {
                                    RemotePairedActivity.this.blastImage.setVisibility(View.GONE);
                                    RemotePairedActivity.this.moreAppView.setVisibility(View.GONE);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                            RemotePairedActivity.this.showInterstitialAd();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            RemotePairedActivity.this.blastImage.setVisibility(View.GONE);
                            RemotePairedActivity.this.moreAppView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            RemotePairedActivity.this.blastImage.setVisibility(View.GONE);
                            RemotePairedActivity.this.moreAppView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            RemotePairedActivity.this.blastImage.setVisibility(View.GONE);
                            RemotePairedActivity.this.moreAppView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    blastImage.setVisibility(View.GONE);
                    moreAppView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When an interstitial is shown, finishing waits for its dismissal or error; otherwise the
        // screen closes at once.
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The next ad is requested before finishing, so the following screen can show
                    // one.
                    // Neither the spent ad nor the next one keeps a listener on this closing screen.
                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                    MainApplication.getInstance().loadInterstitialAd();
                    RemotePairedActivity.this.finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // An error also closes the screen, so back never leaves the user stuck.
                    RemotePairedActivity.this.finish();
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
            });
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Setup only runs when both AppUtils checks pass; otherwise the app is closed and none of
        // the views or fields below are set.
        if (!AppUtils.isInstallVerified(this)) {
            AppUtils.closeApp(this);
        } else if (AppUtils.isDeviceRestricted()) {
            AppUtils.closeApp(this);
        } else {
            // The keyboard stays closed on entry.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // Fixed to portrait so a rotation does not recreate the screen mid-pairing.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_remote_paired);
            FirebaseAnalytics.getInstance(this);
            // setupHeader runs first so moreAppView exists before onResume uses it; shortcutSwitch
            // is found last, and only the click handlers read it after onCreate returns.
            setupHeader();
            initViews();
            setupContent();
            this.shortcutSwitch = (SwitchCompat) findViewById(R.id.shortcut);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the banner created by the last onResume.
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a shared interstitial when none is loaded, so this class's showInterstitialAd
        // has an ad to check.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        if (AppUtils.canShowAds(this)) {
            // With ads off the header button is hidden instead, so it never shows.
            showInterstitialAd();
        } else {
            this.moreAppView.setVisibility(View.GONE);
        }
        // A banner is created and loaded on every resume. onDestroy releases the one held in
        // bannerAd.
        // The banner of the previous resume is destroyed and taken out of the placeholder first.
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
            ((FrameLayout) findViewById(R.id.fl_adplaceholder)).removeView(this.bannerAd);
        }
        // The banner uses the placement id from resources at the 50-dp banner height.
        this.bannerAd = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        ((FrameLayout) findViewById(R.id.fl_adplaceholder)).addView(this.bannerAd);
        this.bannerAd.loadAd();
    }

    // Rejects input that matches a character listed in forbiddenChars
    private InputFilter forbiddenCharFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Null or text not found in forbiddenChars passes through unchanged (returning null
            // keeps it); a match is replaced by "", dropping it. The whole inserted text is
            // checked as one string, so typing "@" is dropped while a multi-character insert such
            // as "ab" passes.
            if (source == null || !RemotePairedActivity.this.forbiddenChars.contains("" + source)) {
                return null;
            }
            return "";
        }
    };

    /**
     * Fills the name field with a room prefix plus brand and type, e.g. "Bedroom Sony TV"; the
     * text goes through the field's filters, including the 40-character limit. Views with other
     * ids return without changing anything.
     */
    public void select_view(View view) {
        switch (view.getId()) {
            case R.id.ll_Livingroom:
                this.deviceNameInput.setText("Living Room " + getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("type"));
                if (this.deviceNameInput.getText().length() == 0) {
                    return;
                }
                break;
            case R.id.ll_Ofc:
                this.deviceNameInput.setText("Office " + getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("type"));
                if (this.deviceNameInput.getText().length() == 0) {
                    return;
                }
                break;
            case R.id.ll_Study:
                this.deviceNameInput.setText("Study " + getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("type"));
                if (this.deviceNameInput.getText().length() == 0) {
                    return;
                }
                break;
            case R.id.ll_bedroom:
                this.deviceNameInput.setText("Bedroom " + getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("type"));
                if (this.deviceNameInput.getText().length() == 0) {
                    return;
                }
                break;
            case R.id.ll_default:
                this.deviceNameInput.setText(getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("type"));
                if (this.deviceNameInput.getText().length() == 0) {
                    return;
                }
                break;
            case R.id.ll_diningroom:
                this.deviceNameInput.setText("Dining Room " + getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("type"));
                if (this.deviceNameInput.getText().length() == 0) {
                    return;
                }
                break;
            default:
                return;
        }
        // Moves the cursor to the end of the new name, as in setupContent.
        this.deviceNameInput.setSelection(this.deviceNameInput.length());
    }
}
