/*
 * Turns the device into an infrared remote for a projector: a JSON map from button tags to IR
 * codes is loaded from the file named in the launch intent, and each tapped view's tag picks the
 * code that is parsed and sent through the infrared library. onCreate first runs the device and
 * install checks from AppUtils and closes the app if either fails; otherwise it wires the layout,
 * builds the IR transmitter and its matching pattern adapter, logs an analytics event and may
 * offer a home-screen shortcut. onResume recreates the banner, requests an interstitial if none is
 * ready and starts the IR manager, which onDestroy stops. Back presses go through the shared
 * interstitial before the screen finishes.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity;

import android.content.Context;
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

import ir.library.core.InfraredManager;
import ir.library.core.transmit.TransmitterType;
import ir.library.core.transmit.TransmitInfo;
import ir.library.core.patterns.PatternConverter;
import ir.library.core.patterns.PatternAdapter;
import ir.library.core.patterns.PatternType;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RemotePROJActivity extends AppCompatActivity {


    /**
     * Used for the 100 ms tap feedback in onClick; set in onCreate only on the path that builds
     * the screen.
     */
    Vibrator vibrator;

    /**
     * Recreated on every onResume and destroyed in onDestroy; null until the first resume.
     */
    private AdView adView;

    /**
     * Null when onCreate closed the app before setup, which is why onResume and onDestroy check it
     * before start and stop.
     */
    private InfraredManager irDevice;
    /**
     * Hidden by default in the layout handling here and shown only when the one-shot shortcut flag
     * is set; tapping it asks before creating a shortcut.
     */
    TextView switchButton;

    private FirebaseAnalytics analytics;


    /**
     * Built with the same transmitter type that irDevice detected, so the TransmitInfo it creates
     * suits the transmitter irDevice created.
     */
    PatternAdapter signalTransmitter;
    /**
     * Keys are view tags and values are IR code strings; stays null if loading fails, and then
     * every tap throws inside onClick's try and sends nothing.
     */
    JSONObject remoteData = null;

    TextView headerText;

    /**
     * Reads the JSON named by the intent's "file" extra through AppUtils; a failure is only
     * logged, leaving remoteData unchanged.
     */
    private void loadRemoteData(String fileName) {
        try {
            remoteData = AppUtils.loadRemoteJson(this, fileName);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", String.valueOf(e.getMessage()));
        }
    }

    private void reloadInterstitialAd() {
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad,
                                    AdError adError) {
                    reloadInterstitialAd();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reloadInterstitialAd();
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }
    }

    /**
     * The icon is the drawable whose name is the selected remote's image name; getIdentifier
     * returns 0 when no such drawable exists. Both branches put the same four extras (index, id,
     * name, file) on an intent back to this activity, so the shortcut reopens the same remote
     * file.
     */
    private void createHomeShortcut() {
        int iconId = getResources().getIdentifier(SaveRemoteActivity.selectedRemote.getImageName(), "drawable", getApplicationContext().getPackageName());

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent i = new Intent(this, RemotePROJActivity.class);
            i.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            i.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            i.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            i.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());

            // Before Android O, shortcuts are requested with the launcher install broadcast;
            // "duplicate" false asks the launcher not to add a second copy, and the toast appears
            // without any reply from the launcher.
            Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, SaveRemoteActivity.selectedRemote.getName());
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, iconId));
            sendBroadcast(addIntent);

            Toast.makeText(this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();
        } else {

            Intent i = new Intent(this, RemotePROJActivity.class);
            // Pinned shortcuts require an intent with an action, so one is set even though this
            // activity does not read it.
            i.setAction(Intent.ACTION_CREATE_SHORTCUT);

            i.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            i.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            i.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            i.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());

            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

            if (shortcutManager.isRequestPinShortcutSupported()) {
                ShortcutInfo shortcut;
                // The shortcut ID is the remote's name, so two remotes with the same name map to
                // the same pinned shortcut ID.
                shortcut = new ShortcutInfo.Builder(this, SaveRemoteActivity.selectedRemote.getName())
                        .setIntent(i)
                        .setIcon(Icon.createWithResource(this, iconId))
                        .setShortLabel(SaveRemoteActivity.selectedRemote.getName())
                        .build();
                shortcutManager.requestPinShortcut(shortcut, null);
                System.out.println("added_to_homescreen");
            } else {
                System.out.println("failed_to_add");
            }
        }
    }

    /**
     * Example: "38000,100,50,100" gives frequency 38000 and pattern [100, 50, 100], sent as
     * carrier cycles. Any malformed number, an empty string or a transmit failure ends in the
     * catch, so nothing is sent and no error reaches the caller.
     */
    public void transmitCode(String data) {
        try {

            PatternConverter command;


            // Codes starting with "0000 " are converted to the comma-separated format first
            if (data.startsWith("0000 ")) {
                data = AppUtils.convertProntoCode(data);
            }
            String[] strCodes = data.split(",");
            List<String> patternSplit = new ArrayList<>();


            // Index 0 is skipped so that patternSplit holds only the timing values after the
            // frequency.
            for (int convI = 0; convI < strCodes.length; convI++) {
                if (convI != 0) {
                    patternSplit.add(strCodes[convI]);
                }
            }

            // The first value is the frequency, the rest is the pattern
            int frequency = Integer.parseInt(strCodes[0]);
            String[] strPattern = patternSplit.toArray(new String[patternSplit.size()]);
            int[] pattern = new int[strPattern.length];
            for (int index = 0; index < strPattern.length; index++) {

                pattern[index] = Integer.parseInt(strPattern[index]);
            }
            // PatternType.Cycles marks the numbers as counts of carrier cycles rather than
            // durations, and the adapter converts them for the detected transmitter.
            command = new PatternConverter(PatternType.Cycles, frequency, pattern);

            TransmitInfo signal = signalTransmitter.createTransmitInfo(command);
            irDevice.transmit(signal);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When showInterstitialAd reports true, finishing is deferred to the listener: the screen
        // closes only after the ad is dismissed or fails. Otherwise it closes at once.
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("TAG", "--> onAdLoaded");
                }

                @Override
                public void onError(Ad ad,
                                    AdError adError) {
                    finish();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("TAG", "--> onAdClicked");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Neither the spent ad nor the next one keeps a listener on this closing screen.
                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                    MainApplication.getInstance().loadInterstitialAd();
                    finish();
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("TAG", "--> onLoggingImpression");
                }
            });

        } else {
            finish();
        }
    }

    /**
     * Uses the tapped view's tag as the key into remoteData; a missing key or an empty code sends
     * nothing. A second 100 ms vibration follows when a code is found.
     */
    public void onClick(View view) {

        vibrator.vibrate(100);

        try {
            if (remoteData.has(view.getTag().toString()) && !remoteData.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                vibrator.vibrate(100);
                String data = remoteData.getString(view.getTag().toString());
                transmitCode(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Declared native; the result is only used in onCreate, appended to Splash_screen.nativeData.
     */
    public native String unimplementedStringFromJNI();

    public native String unimplementData();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // On a restricted device the two native strings are joined with "///" into
        // Splash_screen.nativeData, and the branch below then closes the app.
        if (AppUtils.isDeviceRestricted()) {

            Splash_screen.nativeData = "";
            Splash_screen.nativeData = unimplementedStringFromJNI();
            Splash_screen.nativeData = Splash_screen.nativeData + "///" + unimplementData();
        }
        // Either failed check closes the app before setContentView, so no view, vibrator or IR
        // field is set on that path.
        if (!AppUtils.isInstallVerified(this)) {
            AppUtils.closeApp(this);
        } else if (AppUtils.isDeviceRestricted()) {
            AppUtils.closeApp(this);
        } else {
            setContentView(R.layout.activity_proremote);

            TextView textView = findViewById(R.id.txt_notworking);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(RemotePROJActivity.this, AddTicketActivity.class);
                    startActivity(intent);
                }
            });


            headerText = (TextView) findViewById(R.id.id_header);


            new RemoteHelper(this);


            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

            irDevice = new InfraredManager(getApplication());
            switchButton = (TextView) findViewById(R.id.switch_button);


            // The transmitter must be created from the detected type before any transmitCode call,
            // since transmitCode sends through irDevice.
            TransmitterType transmitterType = irDevice.detect();
            irDevice.createTransmitter(transmitterType);
            signalTransmitter = new PatternAdapter(transmitterType);


            analytics = FirebaseAnalytics.getInstance(this);

            Bundle bundle = new Bundle();
            // Example: Company "BrandA" and filename "a.json" with index 3 give content_type
            // "BrandA==a.json" and Company "BrandA___a.json==>3". A missing extra appears as
            // "null", as for shortcut launches, which do not set these two keys.
            bundle.putString("content_type", getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("filename"));
            bundle.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("filename") + "==>" + getIntent().getIntExtra("index", 0));
            analytics.logEvent("ACRemote_Proj_Remote_Data", bundle);
            Log.e("AC_Remote_Data", "params_for_tvremote" + bundle);


            headerText.setText(getIntent().getStringExtra("name"));
            getIntent().getIntExtra("index", 0);

            ImageView btn_back = (ImageView) findViewById(R.id.id_back);
            ImageView btn_more = (ImageView) findViewById(R.id.id_more);


            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            btn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(RemotePROJActivity.this, AddTicketActivity.class);
                    startActivity(intent);
                }
            });


            // Must run before any button tap, since onClick reads remoteData directly.
            loadRemoteData(getIntent().getStringExtra("file"));


            // The flag is cleared as soon as it is read, so only this launch shows the shortcut
            // button; it then takes the place of the more button.
            if (AppUtils.showShortcutButton) {
                AppUtils.showShortcutButton = false;
                btn_more.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
            }

            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(RemotePROJActivity.this);

                    alertDialog.setTitle("Shortcut");
                    alertDialog.setMessage("Are you sure want to create shortcut ?");
                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            createHomeShortcut();
                        }
                    });
                    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertDialog.show();

                }
            });


        }
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy, while irDevice is stopped afterwards;
        // both are null-checked because the close path in onCreate leaves them unset.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        if (irDevice != null) {
            irDevice.stop();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // A new banner is created and added to the container on every resume.
        // The banner of the previous resume is destroyed and taken out of the placeholder first.
        if (adView != null) {
            adView.destroy();
            ((FrameLayout) findViewById(R.id.fl_adplaceholder)).removeView(adView);
        }
        adView = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        // Keeps an interstitial requested so that the next back press has one to show.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        if (irDevice != null) {
            // Paired with irDevice.stop in onDestroy, so each resume starts the manager again.
            irDevice.start();
        }

    }

}
