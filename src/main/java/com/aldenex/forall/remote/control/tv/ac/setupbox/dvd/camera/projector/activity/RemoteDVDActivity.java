/*
 * Runs an infrared remote screen on layout activity_dvdremote: a tapped button's tag picks a code
 * string from a JSON object, and sendCode parses it into a carrier and pulse pattern for the IR
 * library to transmit. onCreate sets up views, analytics, the transmitter and the codes from the
 * "file" extra, but only after AppUtils.isInstallVerified passes and isDeviceRestricted is false.
 * onResume replaces the banner and starts the IR manager, onDestroy stops it, and onBackPressed
 * may show the interstitial shared through MainApplication before finishing.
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

public class RemoteDVDActivity extends AppCompatActivity {
    TextView switchButton;
    /**
     * Assigned in onCreate; onClick calls it unguarded, so it relies on onCreate having passed
     * both checks.
     */
    Vibrator vibrator;
    Boolean AC_PREMIUM = false;
    Boolean AC_PREMIUM1 = true;
    TextView headerText;
    /**
     * Codes keyed by view tag, filled by loadRemoteCodes. While null, every tap only vibrates
     * because onClick catches the exception.
     */
    JSONObject remoteCodes = null;
    /**
     * Set only when onCreate reaches transmitter setup, hence the null checks in onResume and
     * onDestroy.
     */
    private InfraredManager irManager;
    /**
     * Built with the type passed to irManager.createTransmitter, and turns a PatternConverter into
     * the TransmitInfo that irManager sends.
     */
    PatternAdapter irSender;
    ArrayList<Object> irCodeList = new ArrayList<>();
    /**
     * Null until the first onResume; each resume replaces it and onDestroy destroys the last one.
     */
    private AdView bannerAd;
    private FirebaseAnalytics analytics;

    /**
     * Called only in onCreate while AppUtils.isDeviceRestricted() is true, to fill
     * Splash_screen.nativeData.
     */
    public native String unimplementedStringFromJNI();

    public native String unimplementData();




    /**
     * Failures from AppUtils.loadRemoteJson are logged only, so remoteCodes keeps its earlier
     * value, null on first use.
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
     * Acts only if the shared MainApplication ad is not loaded: it strips that ad's listener,
     * discards it and requests another. The listener it attaches calls this method again on
     * dismissal or error, so loading retries until an ad reports loaded.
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
                    // Re-entry replaces the ad again only if it is not loaded.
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

    private void createShortcut() {

        // getIdentifier returns 0 when the remote's image name matches no drawable.
        int iconRes = getResources().getIdentifier(SaveRemoteActivity.selectedRemote.getImageName(), "drawable", getApplicationContext().getPackageName());
        // Adding shortcut on Home screen
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {


            // The pre-O shortcut carries index, id, name and file, but no "tofrom" extra; the
            // legacy INSTALL_SHORTCUT broadcast delivers it.
            Intent shortcutIntent = new Intent(this, RemoteDVDActivity.class);
            shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());
            Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, SaveRemoteActivity.selectedRemote.getName());
            // Tells the launcher not to add another icon for the same intent.
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(RemoteDVDActivity.this, iconRes));
            sendBroadcast(addIntent);
            // The toast appears right after the broadcast, since the launcher sends no result
            // back.
            Toast.makeText(this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();
        } else {
            // From Android O the shortcut is pinned through ShortcutManager, with the remote's
            // name as its id, so two remotes with one name collide on that id.
            Intent shortcutIntent = new Intent(this, RemoteDVDActivity.class);
            // ShortcutInfo accepts only intents that carry an action, so one is set although
            // onCreate ignores it.
            shortcutIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
            shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            // On launchers that cannot pin, only a console line records the failure.
            if (shortcutManager.isRequestPinShortcutSupported()) {
                ShortcutInfo pinShortcutInfo =
                        new ShortcutInfo.Builder(this, SaveRemoteActivity.selectedRemote.getName()).setIntent(shortcutIntent)
                                .setIcon(Icon.createWithResource(RemoteDVDActivity.this, iconRes)).setShortLabel(SaveRemoteActivity.selectedRemote.getName())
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

        if (AppUtils.isDeviceRestricted()) {
            Splash_screen.nativeData = "";
            Splash_screen.nativeData = unimplementedStringFromJNI();
            Splash_screen.nativeData = Splash_screen.nativeData + "///" + unimplementData();
        }
        // The remote screen is only built when the app check passes
        if (AppUtils.isInstallVerified(this)) {
            // A restricted device closes the app even after the install check; return stops
            // onCreate before any view lookup.
            if (AppUtils.isDeviceRestricted()) {
                AppUtils.closeApp(this);
                return;
            }
            setContentView(R.layout.activity_dvdremote);
            // Both txt_notworking and id_more open AddTicketActivity.
            findViewById(R.id.txt_notworking).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(RemoteDVDActivity.this, AddTicketActivity.class));
                }
            });
            headerText = findViewById(R.id.id_header);
            analytics = FirebaseAnalytics.getInstance(RemoteDVDActivity.this);
            Bundle params = new Bundle();
            // Joins the "Company" and "filename" extras, with a missing one printing as "null".
            // For example, "A", "b" and index 2 log "A==b" and "A___b==>2", and index falls back
            // to 0 when absent.
            params.putString("content_type", getIntent().getStringExtra("Company") + "" + "==" + "" + getIntent().getStringExtra("filename"));
            params.putString("Company", getIntent().getStringExtra("Company") + "" + "___" + "" + getIntent().getStringExtra("filename") + "==>"
                    + getIntent().getIntExtra("index", 0));
            analytics.logEvent("ACRemote_DVD_Remote_Data", params);
            Log.e("AC_Remote_Data", "params_for_tvremote" + params);


            new RemoteHelper(this);
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // =========================================

            irManager = new InfraredManager(getApplication());
            // One detected type configures both the transmitter and irSender.
            TransmitterType transmitterType = irManager.detect();
            irManager.createTransmitter(transmitterType);

            irSender = new PatternAdapter(transmitterType);

            switchButton = findViewById(R.id.switch_button);
            headerText.setText(getIntent().getStringExtra("name"));
            ImageView id_back = findViewById(R.id.id_back);
            ImageView id_more = findViewById(R.id.id_more);
            id_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            id_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(RemoteDVDActivity.this, AddTicketActivity.class));
                }
            });
            // Codes load after the views exist, so onClick works only once this call succeeds.
            loadRemoteCodes(getIntent().getStringExtra("file"));
            // The static flag is reset as soon as it is read, so only one screen swaps id_more for
            // the shortcut button per setting.
            if (AppUtils.showShortcutButton == true) {
                AppUtils.showShortcutButton = false;
                id_more.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
            }
            // createShortcut runs only after the user confirms with Yes.
            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RemoteDVDActivity.this);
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
            // Without a passing install check no layout is inflated and the fields stay null.
            AppUtils.closeApp(RemoteDVDActivity.this);
        }
    }


    @Override
    protected void onDestroy() {

        // The banner is destroyed before super.onDestroy, and the IR manager is stopped after it.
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
        // Each resume builds and loads a new banner in the same placeholder.
        bannerAd = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        ((FrameLayout) findViewById(R.id.fl_adplaceholder)).addView(bannerAd);
        bannerAd.loadAd();
        // Requests another shared interstitial whenever none is loaded, ahead of a later back
        // press.
        if (MainApplication.getInstance().isInterstitialLoaded() == false) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        // Pairs with irManager.stop in onDestroy; null when onCreate closed the app early.
        if (irManager != null)
            irManager.start();
    }

    /**
     * A string beginning "0000 " is first converted by AppUtils.convertProntoCode; otherwise it
     * must already be comma-separated integers, carrier first. For example, "40000,96,24,48" sends
     * carrier 40000 with cycle pattern [96, 24, 48]. Any exception, such as parseInt meeting a
     * space or an empty string, is printed and nothing is transmitted.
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
            // Index 0 is left out because it is the carrier, parsed on its own below.
            for (int i = 0; i < parts.length; i++) {
                if (i == 0) {
                } else {
                    irCode.add(parts[i]);
                }
            }

            // An empty code splits into [""], and parsing it throws into the catch.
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
        // A true result from showInterstitialAd defers finish to the ad's dismiss or error
        // callback; false finishes immediately.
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
                    // Starts a new shared ad before closing.
                    // Neither the spent ad nor the next one keeps a listener on this closing screen.
                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                    MainApplication.getInstance().loadInterstitialAd();
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // On an ad error the screen closes without requesting a new ad.
                    finish();
                }
            });
        } else {
            finish();
        }


    }

    /**
     * Uses the tapped view's tag as a key into remoteCodes and sends the code only if it exists
     * and is not empty. Each tap vibrates 100 ms, and a sent code adds a second vibration. A
     * missing tag or a null remoteCodes throws inside the try and is only printed.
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
