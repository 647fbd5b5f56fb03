/*
 * Runs an infrared remote screen in which each tapped button's tag selects a code string from a
 * JSON object, and sendCode turns that string into a carrier frequency plus pulse pattern and
 * transmits it through the IR library. onCreate builds the screen only when
 * AppUtils.isInstallVerified passes and isDeviceRestricted is false. It then detects the
 * transmitter, builds the PatternAdapter for that type and loads the codes named by the "file"
 * extra. onResume swaps in a fresh banner and starts the IR manager, and onDestroy stops it.
 * onBackPressed can show the interstitial shared through MainApplication before finishing, and the
 * "tofrom" extra decides whether the camera or the power button shows.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.MainApplication;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.R;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra.AppUtils;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra.RemoteHelper;

import ir.library.core.InfraredManager;
import ir.library.core.patterns.PatternAdapter;
import ir.library.core.patterns.PatternConverter;
import ir.library.core.patterns.PatternType;
import ir.library.core.transmit.TransmitInfo;
import ir.library.core.transmit.TransmitterType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RemoteCAMERActivity extends AppCompatActivity {

    /**
     * Set in onCreate and used by onClick without a null check, so onClick depends on onCreate
     * having reached the view setup.
     */
    Vibrator vibrator;
    ImageView cameraButton, powerButton;

    /**
     * The "tofrom" extra: "camera" shows cameraButton and hides powerButton, while any other
     * value, null included, does the reverse. createShortcut writes it back into the shortcut
     * intent so a relaunch shows the same button.
     */
    String sourceType;

    TextView switchButton;
    TextView headerText;
    Boolean AC_PREMIUM = true;
    /**
     * Button codes keyed by view tag. It stays null if loadRemoteCodes fails, and onClick's catch
     * then swallows the lookup exception, so a tap only vibrates.
     */
    JSONObject remoteCodes = null;
    Boolean AC_PREMIUM1 = false;
    /**
     * Assigned only once onCreate passes both checks, which is why onResume and onDestroy test it
     * for null before start and stop.
     */
    private InfraredManager irManager;
    /**
     * Built from the same TransmitterType passed to irManager.createTransmitter; sendCode uses it
     * to turn a pattern into the TransmitInfo that irManager transmits.
     */
    PatternAdapter irSender;
    ArrayList<Object> irCodeList = new ArrayList<>();
    /**
     * Null until the first onResume, replaced on every resume and destroyed in onDestroy.
     */
    private AdView bannerAd;
    private FirebaseAnalytics analytics;

    /**
     * Called only from onCreate, and only while AppUtils.isDeviceRestricted() is true, to fill
     * Splash_screen.nativeData.
     */
    public native String unimplementedStringFromJNI();

    public native String unimplementData();

    /**
     * Any exception from AppUtils.loadRemoteJson is logged and dropped, leaving remoteCodes at its
     * earlier value, which is null on the first call.
     */
    private void loadRemoteCodes(String filename) {

        try {
            remoteCodes = AppUtils.loadRemoteJson(this, filename);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", String.valueOf(e.getMessage()));
        }
    }



    /**
     * Runs only when the shared MainApplication ad is not loaded. It removes the listener from
     * that ad, discards it and asks MainApplication for a new one, then attaches a listener that
     * re-enters this method after a dismissal or an error, so failed loads keep retrying. The
     * listener goes onto whatever object the interstitialAd field holds after loadInterstitialAd()
     * returns.
     */
    private void loadInterstitialAd() {

        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            (MainApplication.getInstance().interstitialAd).setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            (MainApplication.getInstance().interstitialAd).setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Re-entry does nothing if the ad already reports loaded; otherwise it
                    // replaces the ad again.
                    loadInterstitialAd();

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    loadInterstitialAd();
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }


            });
        }
    }


    /**
     * Adds a home-screen entry for SaveRemoteActivity.selectedRemote. The extras are the "name",
     * "index", "file" and "tofrom" keys onCreate reads, but not "Company" or "filename", so a
     * screen opened from the shortcut gets null for those two.
     */
    private void createShortcut() {

        // Looks up the drawable by the remote's image name at run time; getIdentifier yields 0
        // when no drawable has that name.
        int iconRes = getResources().getIdentifier(SaveRemoteActivity.selectedRemote.getImageName(), "drawable", getApplicationContext().getPackageName());
        // Adding shortcut on Home screen
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            // Before Android O the launcher is asked through the INSTALL_SHORTCUT broadcast. The
            // toast appears as soon as the broadcast is sent, since no reply comes back.
            Intent shortcutIntent = new Intent(this, RemoteCAMERActivity.class);
            shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());
            shortcutIntent.putExtra("tofrom", sourceType);
            Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, SaveRemoteActivity.selectedRemote.getName());
            // Asks the launcher not to add a second icon for an identical intent.
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(RemoteCAMERActivity.this, iconRes));
            sendBroadcast(addIntent);
            Toast.makeText(this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();
        } else {

            // From Android O, ShortcutManager pins the shortcut, using the remote's name as the
            // shortcut id, so two remotes sharing a name share one id.
            Intent shortcutIntent = new Intent(this, RemoteCAMERActivity.class);
            // ShortcutInfo needs an intent that carries an action, and ACTION_CREATE_SHORTCUT
            // supplies it; onCreate never reads the action.
            shortcutIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
            shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());
            shortcutIntent.putExtra("tofrom", sourceType);
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            // When pinning is unsupported only a console line is printed and the user sees no
            // message.
            if (shortcutManager.isRequestPinShortcutSupported()) {
                ShortcutInfo pinShortcutInfo =
                        new ShortcutInfo.Builder(this, SaveRemoteActivity.selectedRemote.getName()).setIntent(shortcutIntent)
                                .setIcon(Icon.createWithResource(RemoteCAMERActivity.this, iconRes)).setShortLabel(SaveRemoteActivity.selectedRemote.getName())
                                .build();

                shortcutManager.requestPinShortcut(pinShortcutInfo, null);
                System.out.println("added_to_homescreen");
            } else {
                System.out.println("failed_to_add");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // nativeData is rebuilt from the two native strings joined by "///", so "a" and "b" give
        // "a///b". isDeviceRestricted() is checked again below before any view is built.
        if (AppUtils.isDeviceRestricted()) {
            Splash_screen.nativeData = "";
            Splash_screen.nativeData = unimplementedStringFromJNI();
            Splash_screen.nativeData = Splash_screen.nativeData + "///" + unimplementData();
        }
        // The remote screen is only built when the app check passes
        if (AppUtils.isInstallVerified(this)) {
            // Even after the install check passes, a restricted device closes the app. The return
            // keeps onCreate away from views that were never inflated.
            if (AppUtils.isDeviceRestricted()) {
                AppUtils.closeApp(this);
                return;
            }
            setContentView(R.layout.activity_cameraremote);

            findViewById(R.id.txt_notworking).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(RemoteCAMERActivity.this, AddTicketActivity.class));
                }
            });

            headerText = findViewById(R.id.id_header);
            analytics = FirebaseAnalytics.getInstance(RemoteCAMERActivity.this);
            Bundle params = new Bundle();
            // Both values join the "Company" and "filename" extras, and a missing extra prints as
            // "null". For example, Company "A", filename "b" and index 3 give "A==b" and
            // "A___b==>3"; a missing index gives 0.
            params.putString("content_type", getIntent().getStringExtra("Company") + "" + "==" + "" + getIntent().getStringExtra("filename"));
            params.putString("Company", getIntent().getStringExtra("Company") + "" + "___" + "" + getIntent().getStringExtra("filename") + "==>"
                    + getIntent().getIntExtra("index", 0));
            analytics.logEvent("ACRemote_Camera_Remote_Data", params);
            Log.e("AC_Remote_Data", "params_for_tvremote" + params);

            new RemoteHelper(this);
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

            // =========================================

            irManager = new InfraredManager(getApplication());
            // The detected type feeds both createTransmitter and the PatternAdapter, so the two
            // are built for one transmitter type.
            TransmitterType transmitterType = irManager.detect();
            irManager.createTransmitter(transmitterType);
            irSender = new PatternAdapter(transmitterType);

            headerText.setText(getIntent().getStringExtra("name"));
            sourceType = getIntent().getStringExtra("tofrom");

            cameraButton = (ImageView) findViewById(R.id.camera_btn);
            powerButton = findViewById(R.id.power_btn);

            // Calling equals on the literal keeps a null extra from throwing; null falls to the
            // power-button branch.
            if ("camera".equals(sourceType)) {
                cameraButton.setVisibility(View.VISIBLE);
                powerButton.setVisibility(View.GONE);
            } else {
                cameraButton.setVisibility(View.GONE);
                powerButton.setVisibility(View.VISIBLE);
            }

            ImageView id_back = findViewById(R.id.id_back);
            ImageView id_more = findViewById(R.id.id_more);
            switchButton = findViewById(R.id.switch_button);
            id_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            id_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(RemoteCAMERActivity.this, AddTicketActivity.class));
                }
            });
            loadRemoteCodes(getIntent().getStringExtra("file"));
            // The static flag is consumed once. Resetting it here means only the first remote
            // screen opened after it was set swaps id_more for the shortcut button.
            if (AppUtils.showShortcutButton == true) {
                AppUtils.showShortcutButton = false;
                id_more.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
            }
            // Only the dialog's Yes button calls createShortcut; No just dismisses.
            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RemoteCAMERActivity.this);
                    builder.setTitle("Shortcut");
                    builder.setMessage("Are you sure want to create shortcut ?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            createShortcut();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();

                }
            });
        } else {
            // A failed install check closes the app without inflating any layout, so every later
            // lifecycle method sees null fields.
            AppUtils.closeApp(RemoteCAMERActivity.this);
        }

    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy, and the IR manager is stopped
        // afterwards.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
        if (irManager != null)
            irManager.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner of the previous resume is destroyed and taken out of the placeholder first.
        if (bannerAd != null) {
            bannerAd.destroy();
            ((FrameLayout) findViewById(R.id.fl_adplaceholder)).removeView(bannerAd);
        }
        // A new banner is created and loaded on every resume, in the placeholder the previous one
        // was removed from.
        bannerAd = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        ((FrameLayout) findViewById(R.id.fl_adplaceholder)).addView(bannerAd);
        bannerAd.loadAd();
        // Requests a new shared interstitial whenever none is loaded, so one may be ready when
        // back is pressed.
        if (MainApplication.getInstance().isInterstitialLoaded() == false) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        // irManager.start pairs with the stop in onDestroy; the null check covers an onCreate that
        // closed early.
        if (irManager != null)
            irManager.start();
    }


    /**
     * Accepts either a string starting "0000 ", converted by AppUtils.convertProntoCode, or a
     * comma list whose first number is the carrier and the rest durations, read as
     * PatternType.Cycles. For example, "38000,342,171,21" gives carrier 38000 and pattern [342,
     * 171, 21]. Any parse or transmit exception is printed and nothing is sent; a space after a
     * comma is one such case, because Integer.parseInt does not trim.
     */
    public void sendCode(String code) {
        try {
            // Codes starting with "0000 " are converted to the comma-separated form first
            if (code.startsWith("0000 ")) {
                code = AppUtils.convertProntoCode(code);
            }

            String[] parts = code.split(",");

            // The first value is the carrier frequency, the rest is the pattern
            List<String> irCode = new ArrayList<>();
            // Index 0 is skipped because it holds the carrier, which is parsed separately below.
            for (int i = 0; i < parts.length; i++) {
                if (i == 0) {
                } else {
                    irCode.add(parts[i]);
                }

            }

            // An empty code splits into [""], and parseInt("") throws; the catch absorbs it.
            int carrier = Integer.parseInt(parts[0]);
            String[] buf = irCode.toArray(new String[irCode.size()]);
            int[] pattern = new int[buf.length];
            for (int i = 0; i < buf.length; i++) {
                pattern[i] = Integer.parseInt(buf[i]);
            }

            // Build the pattern
            PatternConverter ampPattern = new PatternConverter(PatternType.Cycles, carrier, pattern);

            TransmitInfo signal = irSender.createTransmitInfo(ampPattern);

            irManager.transmit(signal);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When showInterstitialAd returns true, finishing waits for the ad's dismiss or error
        // callback; otherwise the screen finishes at once.
        if (MainApplication.getInstance().showInterstitialAd()) {
            (MainApplication.getInstance().interstitialAd).setAdListener(new InterstitialAdListener() {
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
                    // Queues a fresh shared ad before finishing.
                    // Neither the spent ad nor the next one keeps a listener on this closing screen.
                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                    MainApplication.getInstance().loadInterstitialAd();
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // An ad error finishes the screen without requesting a replacement ad.
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * The view's tag is the key into remoteCodes, and a code is sent only when the key exists with
     * a non-empty value. Every tap vibrates 100 ms, and a sent code vibrates once more. A view
     * without a tag throws inside the try and is only printed.
     */
    public void onClick(View view) {
        vibrator.vibrate(100);
        try {

            if ((remoteCodes.has(view.getTag().toString()) && !remoteCodes.getString(view.getTag().toString()).equalsIgnoreCase(""))) {
                vibrator.vibrate(100);
                sendCode(remoteCodes.getString(view.getTag().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
