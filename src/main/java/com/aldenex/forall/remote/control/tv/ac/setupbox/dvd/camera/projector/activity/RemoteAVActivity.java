/*
 * Runs an infrared remote for AV receivers. It loads a JSON table of codes named by the launching
 * intent's "file" extra, and a button press looks up its view tag (or a fixed mode key) in that
 * table. sendCode turns the string into a carrier frequency and pulse array and sends it through
 * the transmitter. onCreate must build transmitter and signalBuilder before any send; onResume
 * starts the transmitter and onDestroy stops it. The screen also shows a banner ad, shows an
 * interstitial on back, logs the launch to Firebase Analytics and can pin a home-screen shortcut
 * to this remote.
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

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import ir.library.core.InfraredManager;
import ir.library.core.patterns.PatternAdapter;
import ir.library.core.patterns.PatternConverter;
import ir.library.core.patterns.PatternType;
import ir.library.core.transmit.TransmitInfo;
import ir.library.core.transmit.TransmitterType;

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

public class RemoteAVActivity extends AppCompatActivity {

    /**
     * Keys are button tags and the four mode_* names, and values are code strings. The field stays
     * null if loading fails, and each later lookup then throws inside its own try block.
     */
    JSONObject codes = null;

    Vibrator vibrator;

    private AdView adView;
    private PatternAdapter signalBuilder;
    private InfraredManager transmitter;
    /**
     * Holds 0 to 3 between presses; chngeMode adds one before choosing which mode code to send.
     */
    private int modeIndex = 0;


    TextView switchButton;

    TextView header;
    private FirebaseAnalytics analytics;



    /**
     * A failed load is only logged, so codes keeps its previous value, which is null on the first
     * call.
     */
    private void loadRemoteCodes(String filename) {
        try {
            codes = AppUtils.loadRemoteJson(this, filename);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", String.valueOf(e.getMessage()));
        }
    }


    /**
     * Acts only when the shared ad is not loaded. The field is set to null before
     * loadInterstitialAd(), so that call must assign a new instance or the setAdListener below
     * fails.
     */
    private void loadInterstitialAd() {
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;

            MainApplication.getInstance().loadInterstitialAd();

            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadInterstitialAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    loadInterstitialAd();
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
     * The icon is looked up by the selected remote's image name; getIdentifier returns 0 when no
     * drawable has that name. The extras "name" and "file" are the ones onCreate reads when the
     * shortcut later reopens this screen.
     */
    private void createShortcut() {
        @DrawableRes final int iconResId =
                getResources().getIdentifier(SaveRemoteActivity.selectedRemote.getImageName(), "drawable",
                        getApplicationContext().getPackageName());

        // API 25 and below use the launcher's install-shortcut broadcast; newer versions ask
        // ShortcutManager to pin.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            Intent shortcutIntent = new Intent(this, RemoteAVActivity.class);
            shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());

            Intent addIntent = new Intent();
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, SaveRemoteActivity.selectedRemote.getName());
            // Asks the launcher not to add a second icon if one already exists for this intent.
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(this, iconResId));
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            sendBroadcast(addIntent);
            // Shown right after the broadcast, whether or not the launcher accepts it.
            Toast.makeText(this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();
        } else {
            Intent shortcutIntent = new Intent(this, RemoteAVActivity.class);
            // ShortcutInfo rejects an intent with no action, so one is set even though onCreate
            // does not read it.
            shortcutIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
            shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());
            ShortcutManager mShortcutManager = getSystemService(ShortcutManager.class);
            if (mShortcutManager.isRequestPinShortcutSupported()) {
                // The remote's name is the shortcut ID, so two remotes with the same name share
                // one pinned ID.
                ShortcutInfo info = new ShortcutInfo.Builder(this,SaveRemoteActivity.selectedRemote.getName())
                        .setIntent(shortcutIntent)
                        .setIcon(Icon.createWithResource(this, iconResId))
                        .setShortLabel(SaveRemoteActivity.selectedRemote.getName())
                        .build();

                mShortcutManager.requestPinShortcut(info, null);
                System.out.println("added_to_homescreen");
            } else {
                System.out.println("failed_to_add");
            }
        }
    }

    /**
     * Accepts either a Pronto code or a comma list; example "38000,342,171,21" gives freq 38000
     * and pulses [342, 171, 21]. Any parse or send failure is caught and printed, so nothing is
     * sent; an empty string fails at parseInt, a null one at startsWith.
     */
    public void sendCode(String code) {
        try {
            if (code.startsWith("0000 ")) {
                code = AppUtils.convertProntoCode(code);
            }

            // first value is the carrier frequency, the rest are the pulse durations
            String[] pulseCodes = code.split(",");

            List<String> pulseList = new ArrayList<String>();
            // Index 0 is skipped because it holds the frequency; for "38000,342,171,21" the loop
            // collects "342", "171" and "21".
            for (int i = 0; i < pulseCodes.length; i++) {
                if (i != 0) {
                    pulseList.add(pulseCodes[i]);
                }
            }
            int freq = Integer.parseInt(pulseCodes[0]);

            String[] pulseTexts = pulseList.toArray(new String[pulseList.size()]);

            int[] pulses = new int[pulseTexts.length];

            for (int i = 0; i < pulseTexts.length; i++) {
                pulses[i] = Integer.parseInt(pulseTexts[i]);
            }


            // The pulses are tagged PatternType.Cycles at freq. signalBuilder was built for the
            // detected transmitter type, so TransmitInfo matches the hardware found in onCreate.
            PatternConverter pattern = new PatternConverter(PatternType.Cycles, freq, pulses);
            TransmitInfo signal = signalBuilder.createTransmitInfo(pattern);
            // transmitter is null if onCreate returned early; the NullPointerException is caught
            // below like any other failure.
            transmitter.transmit(signal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each press moves modeIndex through 1..4 and sends DSP, PRO, SELECT, then SURROUND; the fifth
     * press sends DSP again. A missing key, or codes left null by a failed load, sends nothing but
     * still moves the counter.
     */
    public void chngeMode(View view) {
        modeIndex = modeIndex + 1;
        if (modeIndex == 1) {
            try {
                if (codes.has("mode_DSP")) {
                    sendCode(codes.getString("mode_DSP"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (modeIndex == 2) {
            try {
                if (codes.has("mode_PRO")) {
                    sendCode(codes.getString("mode_PRO"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (modeIndex == 3) {
            try {
                if (codes.has("mode_SELECT")) {
                    sendCode(codes.getString("mode_SELECT"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Resetting here means the next press makes modeIndex 1 again, closing the four-step
        // cycle.
        if (modeIndex == 4) {
            modeIndex = 0;

            try {
                if (codes.has("mode_SURROUND")) {
                    sendCode(codes.getString("mode_SURROUND"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // When showInterstitialAd returns true, finish is put off until the ad is dismissed or
        // fails; otherwise the screen closes at once.
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Neither the spent ad nor the next one keeps a listener on this closing screen.
                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                    MainApplication.getInstance().loadInterstitialAd();
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // On an ad error the screen closes without asking for a new ad.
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

            });

        } else {
            finish();
        }

    }

    /**
     * Each press vibrates once before any lookup. A press that finds a non-empty code vibrates
     * again just before sending, and that second call starts a new 100 ms vibration.
     */
    public void onClick(View view) {

        vibrator.vibrate(100);
        try {
            // A view with no tag throws here; the exception is caught and nothing is sent.
            String buttonTag = view.getTag().toString();
            if (codes.has(buttonTag)) {
                String result = codes.getString(buttonTag);
                // An empty string in the table marks a button with no code, so nothing is sent and
                // there is no second vibration.
                if (!result.equalsIgnoreCase("")) {
                    vibrator.vibrate(100);
                    sendCode(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // On a restricted device, Splash_screen.nativeData is set to the two native results joined
        // by "///" just before the check below closes the app.
        if (AppUtils.isDeviceRestricted()) {
            Splash_screen.nativeData = "";
            Splash_screen.nativeData = unimplementedStringFromJNI();
            Splash_screen.nativeData = Splash_screen.nativeData + "///" + unimplementData();
        }

        // Both failed checks return before setContentView, so every view and transmitter field
        // stays null.
        Boolean isInstallValid = AppUtils.isInstallVerified(this);

        if (!isInstallValid) {
            AppUtils.closeApp(this);
            return;
        }

        if (AppUtils.isDeviceRestricted()) {
            AppUtils.closeApp(this);
            return;
        }

        // Layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_avremote);

        ((TextView) findViewById(R.id.txt_notworking))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(RemoteAVActivity.this,AddTicketActivity.class));
                    }
                });

        header = findViewById(R.id.id_header);


        analytics = FirebaseAnalytics.getInstance(RemoteAVActivity.this);
        Bundle params = new Bundle();
        // A missing "Company" or "filename" extra becomes the text "null" in these values; "index"
        // falls back to 0.
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("filename"));
        params.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("filename") + "==>" + getIntent().getIntExtra("index", 0));
        analytics.logEvent("ACRemote_AV_Remote_Data", params);
        Log.e("AC_Remote_Data", "params_for_tvremote" + params);


        // The new RemoteHelper is not kept; only its constructor runs.
        new RemoteHelper(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // detect picks the transmitter type. The same type creates the transmitter and builds
        // signalBuilder, so sendCode's patterns fit the hardware.
        this.transmitter = new InfraredManager(getApplication());
        TransmitterType transmitterType = transmitter.detect();
        transmitter.createTransmitter(transmitterType);
        this.signalBuilder = new PatternAdapter(transmitterType);


        switchButton = (TextView) findViewById(R.id.switch_button);

        // The title comes from the "name" extra, which the shortcut intent also supplies.
        header.setText(getIntent().getStringExtra("name"));

        ImageView imageBack = findViewById(R.id.id_back);
        ImageView imageMore = findViewById(R.id.id_more);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        imageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RemoteAVActivity.this,AddTicketActivity.class);
                startActivity(intent);
            }
        });
        // If "file" is missing or fails to load, codes stays null and every button sends nothing.
        String file = getIntent().getStringExtra("file");
        loadRemoteCodes(file);

        // The static flag is used once: it is cleared here, so only this opening shows the
        // shortcut button in place of the more icon.
        if (AppUtils.showShortcutButton) {
            AppUtils.showShortcutButton = false;
            imageMore.setVisibility(View.GONE);
            switchButton.setVisibility(View.VISIBLE);
        }

        // The listener is set even while the button is hidden, but it can only be clicked after
        // the branch above shows it.
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RemoteAVActivity.this);
                builder.setTitle("Shortcut");
                builder.setMessage("Are you sure want to create shortcut ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The shortcut is built from SaveRemoteActivity.selectedRemote, not from
                        // this screen's intent extras.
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


    }

    @Override
    protected void onDestroy() {

        // The banner is destroyed before super.onDestroy. The transmitter is stopped after it, and
        // is null if onCreate returned early.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        if (transmitter != null) {
            transmitter.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner of the previous resume is destroyed and taken out of the placeholder first.
        if (adView != null) {
            adView.destroy();
            ((FrameLayout) findViewById(R.id.fl_adplaceholder)).removeView(adView);
        }
        // A new banner is made on every resume, which is why the previous one is removed first.
        adView = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container

        FrameLayout adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        // Requests a fresh interstitial only when none is loaded, so one is ready for
        // onBackPressed.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }

        // Paired with stop in onDestroy; the null check covers an onCreate that closed the app
        // before the transmitter was built.
        if (transmitter != null) {
            transmitter.start();
        }
    }

    /**
     * Declared native and called only from onCreate's restricted-device branch.
     */
    public native String unimplementedStringFromJNI();

    /**
     * Also native; its result is appended after "///" in Splash_screen.nativeData.
     */
    public native String unimplementData();
}
