/*
 * Shows a TV remote screen that loads a JSON map of button tags to IR codes from the file named in
 * the launching intent, and sends the code of a tapped button through the device infrared
 * transmitter. onCreate runs the install and device checks first and skips building the screen
 * when they fail, so irManager and remoteData can still be null later. Otherwise it wires the
 * views, detects the transmitter, logs the launch to Firebase Analytics and loads the remote data.
 * onClick looks up the tapped view's tag in remoteData and passes the code to sendCode, which
 * parses it into a cycles pattern and transmits it. onResume rebuilds the banner ad and starts the
 * IR manager, and onBackPressed may show the shared interstitial before finishing.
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
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra.RemoteHelper;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra.AppUtils;

import ir.library.core.InfraredManager;
import ir.library.core.patterns.PatternConverter;
import ir.library.core.patterns.PatternAdapter;
import ir.library.core.patterns.PatternType;
import ir.library.core.transmit.TransmitInfo;
import ir.library.core.transmit.TransmitterType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RemoteTVActivity extends AppCompatActivity{
    TextView headerTitle,switchButton;
    /**
     * Stays null until loadRemoteData succeeds, and also when the checks in onCreate close the
     * screen early; onClick tests for null before every lookup.
     */
    JSONObject remoteData = null;
    private FirebaseAnalytics analytics;
    private AdView adView;
    Vibrator vibrator;
    private InfraredManager irManager;
    /**
     * Built from the same detected TransmitterType that irManager was given, so the patterns it
     * produces match the transmitter that sends them.
     */
    PatternAdapter irSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // When the device is restricted, the two native results are joined with "///" into the
        // shared Splash_screen.nativeData before the app is closed below.
        if (AppUtils.isDeviceRestricted()) {
            Splash_screen.nativeData = "";
            Splash_screen.nativeData = unimplementedStringFromJNI();
            Splash_screen.nativeData = Splash_screen.nativeData + "///" + unimplementData();
        }
        // An unverified install or a restricted device ends here without setContentView, so none
        // of the fields below are assigned.
        if (!AppUtils.isInstallVerified(RemoteTVActivity.this)) {
            AppUtils.closeApp(RemoteTVActivity.this);
        } else {

            if (AppUtils.isDeviceRestricted()) {
                AppUtils.closeApp(RemoteTVActivity.this);
            } else {
                setContentView(R.layout.activity_tvremote);




                ((TextView)findViewById(R.id.txt_notworking)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(RemoteTVActivity.this, AddTicketActivity.class);
                        startActivity(intent);
                    }
                });



                headerTitle = findViewById(R.id.id_header);
                switchButton = findViewById(R.id.switch_button);
                analytics = FirebaseAnalytics.getInstance(this);
                new RemoteHelper(this);
                vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                irManager = new InfraredManager(getApplication());
                // The detected type is used twice, once to create the transmitter inside irManager
                // and once for irSender, so both agree on the hardware in use.
                TransmitterType transmitterType = irManager.detect();
                irManager.createTransmitter(transmitterType);
                irSender = new PatternAdapter(transmitterType);
                // Shortcuts made by createShortcut put "name" and "file" in their intent, so a
                // screen opened from a shortcut still gets its title and its remote file.
                headerTitle.setText(getIntent().getStringExtra("name"));
                Bundle params = new Bundle();
                // Missing extras become the text "null" in these strings, and a missing "index" is
                // logged as 0.
                params.putString("content_type", getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("remote"));
                params.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("filename") + "==>" + getIntent().getIntExtra("index", 0));
                analytics.logEvent("ACRemote_TV_Remote_Data", params);
                Log.e("TV_Remote_Data", "params_for_tvremote" + params);

                ImageView backButton,moreButton;
                backButton = findViewById(R.id.id_back);
                moreButton = findViewById(R.id.id_more);
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RemoteTVActivity.this, AddTicketActivity.class);
                        startActivity(intent);
                    }
                });

                loadRemoteData(getIntent().getStringExtra("file"));
                // The static flag is cleared right away, so only the launch that finds it set
                // shows the shortcut button in place of the more button.
                if (AppUtils.showShortcutButton) {
                    AppUtils.showShortcutButton = false;
                    moreButton.setVisibility(View.GONE);
                    switchButton.setVisibility(View.VISIBLE);
                }

                switchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(RemoteTVActivity.this);
                        builder.setTitle("Shortcut");
                        builder.setMessage("Are you sure want to create shortcut ?");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                createShortcut();
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.show();
                    }
                });
            }
        }
    }

    /**
     * Any failure while reading or parsing the file is only logged, and remoteData keeps its
     * earlier value, which is null on first load, so taps then send nothing.
     */
    private void loadRemoteData(String file){
        try {
            remoteData= AppUtils.loadRemoteJson(this,file);
        }catch (Exception e){
            e.printStackTrace();
            Log.e("Exception",String.valueOf(e.getMessage()));
        }
    }

    /**
     * Runs after each return to the screen, so each resume builds a new banner for the
     * placeholder.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The banner of the previous resume is destroyed and taken out of the placeholder first.
        if (adView != null) {
            adView.destroy();
            ((FrameLayout) findViewById(R.id.fl_adplaceholder)).removeView(adView);
        }
        adView = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        adContainer.addView(adView);
        adView.loadAd();

        // Asks the application to load the shared interstitial only when none is loaded, so
        // onBackPressed can show one later.
        if(!MainApplication.getInstance().isInterstitialLoaded()){
            MainApplication.getInstance().loadInterstitialAd();
        }

        // irManager is null when onCreate closed the screen early, so the start call is skipped in
        // that case.
        if (irManager != null) {
            irManager.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // The same null case as in onResume applies: the IR manager exists only when onCreate got
        // past its checks.
        if (irManager != null) {
            irManager.stop();
        }
    }

    /**
     * Expects a comma-separated list whose first value is the cycle argument and whose other
     * values are durations, for example "38000,10,20" gives cycle 38000 and durations [10, 20]. A
     * parse error, or a code that is not a number list, is caught and printed, and nothing is
     * sent.
     */
    public void sendCode(String code){

        try {
            // Pronto hex codes are converted to the comma separated cycles format first
            if (code.startsWith("0000 ")){
                code= AppUtils.convertProntoCode(code);
            }
            // After a Pronto conversion, code holds the same comma-separated form as codes stored
            // in that form to begin with.
            String codes[]=code.split(",");
            List<String> results = new ArrayList<String>();
            for (int j=0;j<codes.length;j++){
                // Index 0 is skipped on purpose because it holds the cycle value read below; every
                // later entry becomes one duration.
                if (j==0){

                }else {
                    results.add(codes[j]);
                }

            }
            int cycle =Integer.parseInt(codes[0]);
            String[] text = results.toArray(new String[results.size()]);
            int[] durations = new int[text.length];
            for (int i = 0; i < text.length; ++i) {
                durations[i] = Integer.parseInt(text[i]);
            }
            // PatternType.Cycles tells the converter that the durations are counted in cycles of
            // the given value rather than in time units.
            PatternConverter pattern = new PatternConverter(PatternType.Cycles,cycle,durations);
            TransmitInfo irData = irSender.createTransmitInfo(pattern);
            irManager.transmit(irData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces a shared interstitial that has not loaded with a fresh one and attaches a listener.
     * Through that listener, a dismissal or an error starts another reload.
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
     * Finishing is delayed while an interstitial is showing: the listener below calls finish on
     * dismissal or error. When showInterstitialAd returns false, the screen finishes at once.
     */
    @Override
    public void onBackPressed() {
        if(MainApplication.getInstance().showInterstitialAd()){
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG","--> onInterstitialDisplayed");
                }
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Neither the spent ad nor the next one keeps a listener on this closing screen.
                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                    // Starts loading the next interstitial before finishing, so a later screen can
                    // show it.
                    MainApplication.getInstance().loadInterstitialAd();
                    finish();
                }
                @Override
                public void onError(Ad ad, AdError adError) {
                    finish();
                }
                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("TAG","--> onAdLoaded");

                }
                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("TAG","--> onAdClicked");

                }
                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("TAG","--> onLoggingImpression");
                }
            });

        }else {
            finish();
        }
    }

    /**
     * The tapped view's tag is the key into remoteData. Keys that are missing or map to an empty
     * string send nothing, and a view with no tag throws on toString, which the catch below
     * absorbs.
     */
    public void onClick(View view) {
        // Each tap vibrates here, and a tap that sends a code vibrates a second time inside the
        // check.
        vibrator.vibrate(100L);

        try {
            if (remoteData != null && remoteData.has(view.getTag().toString()) && !remoteData.getString(
                    view.getTag().toString()).equalsIgnoreCase("")) {
                vibrator.vibrate(100L);
                sendCode(remoteData.getString(view.getTag().toString()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    public native String unimplementedStringFromJNI();
    public native String unimplementData();

    /**
     * Reads its remote from the static SaveRemoteActivity.selectedRemote, so that field must be
     * set before the shortcut button is used. The remote's image name is resolved to a drawable id
     * for the icon.
     */
    private void createShortcut() {
        int imageResource = getResources().getIdentifier(SaveRemoteActivity.selectedRemote.getImageName(), "drawable", getApplicationContext().getPackageName());

        // Below Android O the launcher install broadcast is used; from O on, the ShortcutManager
        // pin request is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent shortcutIntent = new Intent(this, RemoteTVActivity.class);
            shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());

            Intent addIntent = new Intent();
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, SaveRemoteActivity.selectedRemote.getName());
            // "duplicate" set to false asks the launcher not to add a second shortcut with the
            // same name.
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, imageResource));
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            sendBroadcast(addIntent);
            Toast.makeText(this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();
        } else {
            Intent shortcutIntent = new Intent(this, RemoteTVActivity.class);
            // The action is set because intents given to ShortcutInfo must have an action.
            shortcutIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
            shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());

            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

            if (shortcutManager.isRequestPinShortcutSupported()) {
                // The remote's name is the shortcut id, so pinning two remotes with the same name
                // gives the same id.
                ShortcutInfo pinShortcutInfo =
                        new ShortcutInfo.Builder(this, SaveRemoteActivity.selectedRemote.getName()).setIntent(shortcutIntent)
                                .setIcon(Icon.createWithResource(this, imageResource))
                                .setShortLabel(SaveRemoteActivity.selectedRemote.getName())
                                .build();
                // Passing null as the callback means the app gets no notice of whether the user
                // accepted the pin request.
                shortcutManager.requestPinShortcut(pinShortcutInfo, null);

                System.out.println("added_to_homescreen");
            } else {
                System.out.println("failed_to_add");
            }
        }
    }
}
