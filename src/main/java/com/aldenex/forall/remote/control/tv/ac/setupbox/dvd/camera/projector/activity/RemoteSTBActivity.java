/*
 * Shows an infrared set-top-box remote whose buttons are driven by a JSON key map loaded from the
 * intent's "file" extra. Each button's view tag names a key in that map, and onClick and back look
 * that key up. The value is sent as a protocol key code through transmitKey when the map has a
 * "type" entry, or as a raw timing string through transmitCode otherwise. onCreate must run first:
 * it checks install and device state, wires views, prepares the transmitter and encoder for the
 * detected hardware, loads the map and hides buttons the map leaves empty. onResume rebuilds the
 * banner and starts the transmitter, onDestroy releases both, and onBackPressed may close the
 * screen through an interstitial ad.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import irlib.encode.protocol.command.IrCode;
import ir.library.core.InfraredManager;
import ir.library.core.transmit.TransmitterType;
import ir.library.core.transmit.TransmitInfo;
import ir.library.core.patterns.PatternType;
import ir.library.core.patterns.PatternConverter;
import ir.library.core.patterns.PatternAdapter;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields the click handlers read (remoteConfig, vibrator, irTransmitter, irEncoder) are filled
 * in onCreate, so handlers only send anything after onCreate has passed both install and device
 * checks.
 */
public class RemoteSTBActivity extends AppCompatActivity {
    Vibrator vibrator;
    private AdView bannerAd;
    TextView switchButton;
    /**
     * Reassigned on every transmitKey call, so it holds only the most recently encoded key.
     */
    IrCode irSignal;
    private FirebaseAnalytics analytics;
    /**
     * Maps a button tag to its code: integer key codes when a "type" entry exists, comma-separated
     * raw strings otherwise. Stays null when loading fails, and then every handler sends nothing.
     */
    JSONObject remoteConfig = null;

    ImageView extraButton;
    ImageView menuButton;
    ImageView muteButton;
    ImageView backButton;
    RelativeLayout arrowControl;
    TextView header;
    LinearLayout extraButtonLayout;
    ImageView indexButton;

    private InfraredManager irTransmitter;
    PatternAdapter irEncoder;

    public native String unimplementedStringFromJNI();

    public native String unimplementData();


    // Sends a raw code: the first value is the frequency, the rest are the pulse timings
    public void transmitCode(String pattern) {
        try {
            // A Pronto code, recognised by its leading "0000 ", is converted first; the rest of
            // the method requires the converted text to be in the same comma-separated
            // frequency-then-timings form.
            if (pattern.startsWith("0000 ")) {
                pattern = AppUtils.convertProntoCode(pattern);
            }

            String[] values = pattern.split(",");
            List<String> vals = new ArrayList<String>();
            // Index 0 is skipped because it holds the frequency, not a timing.
            for (int i = 0; i < values.length; i++) {
                if (i != 0) {
                    vals.add(values[i]);
                }
            }

            // Example: "38000,9000,4500,560" gives frequency 38000 and intArr [9000, 4500, 560]. A
            // space after a comma, as in "38000, 9000", makes Integer.parseInt fail, so the whole
            // code is dropped.
            int frequency = Integer.parseInt(values[0]);
            String[] stockArr = new String[vals.size()];
            stockArr = vals.toArray(stockArr);
            int[] intArr = new int[stockArr.length];
            for (int i = 0; i < stockArr.length; i++) {
                intArr[i] = Integer.parseInt(stockArr[i]);
            }
            PatternConverter builder = new PatternConverter(PatternType.Cycles, frequency, intArr);
            // irEncoder and irTransmitter are only built in onCreate; a call before that throws
            // and is caught below.
            TransmitInfo signal = irEncoder.createTransmitInfo(builder);
            Log.e("transmit0", signal.toString());
            irTransmitter.transmit(signal);
        } catch (Exception e) {
            // Any parse or transmit failure is only printed; no signal goes out and the user gets
            // no message.
            e.printStackTrace();
        }
    }

    public void back(View v) {
        try {
            if (remoteConfig != null) {

                // A tag that is not a key in the map sends nothing. A tag that is present but
                // mapped to "" falls back to the "back" entry: with "exit":"" and "back":"x", the
                // exit button sends "x".
                if (remoteConfig.has(v.getTag().toString())) {
                    if (!remoteConfig.getString(v.getTag().toString()).equalsIgnoreCase("")) {
                        vibrator.vibrate(100);
                        // Same split as onClick: a "type" entry means integer key codes, otherwise
                        // raw strings.
                        if (remoteConfig.has("type")) {
                            int key = remoteConfig.getInt(v.getTag().toString());
                            transmitKey(key);
                        } else {
                            transmitCode(remoteConfig.getString(v.getTag().toString()));
                        }
                    } else {

                        // If the map has no "back" key, getString throws here and the catch below
                        // ends the call with nothing sent.
                        if (!remoteConfig.getString("back").equalsIgnoreCase("")) {
                            vibrator.vibrate(100);
                            if (remoteConfig.has("type")) {
                                int key = remoteConfig.getInt("back");
                                transmitKey(key);
                            } else {
                                transmitCode(remoteConfig.getString("back"));
                            }
                        }

                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadConfig(String name) {
        try {
            remoteConfig = AppUtils.loadRemoteJson(RemoteSTBActivity.this, name);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    Boolean aBoolean = false;
    ArrayList<String> arrayList = new ArrayList<>();
    Boolean remove = true;

    // Encodes a key code with the protocol named by "type" (RC5, RC6, otherwise NEC) and sends it
    public void transmitKey(int code) {

        try {
            TransmitInfo signal;

            // The "type" value is compared case-insensitively, so "RC5" and "rc5" both pick this
            // branch. RC5 and RC6 maps must also carry "freq", or getInt throws and nothing is
            // sent.
            if (remoteConfig.getString("type").equalsIgnoreCase("rc5")) {
                irSignal = IrCode.Rc5.encode(remoteConfig.getInt("freq"), code);
                PatternConverter builder = new PatternConverter(PatternType.Cycles, irSignal.frequency, irSignal.pattern);
                signal = irEncoder.createTransmitInfo(builder);
                Log.e("transmit0", signal.toString());
                irTransmitter.transmit(signal);
            } else if (remoteConfig.getString("type").equalsIgnoreCase("rc6")) {
                irSignal = IrCode.Rc6.encode(remoteConfig.getInt("freq"), code);
                Log.e("freq", "freq==>" + irSignal.frequency);
                PatternConverter builder = new PatternConverter(PatternType.Cycles, irSignal.frequency, irSignal.pattern);
                signal = irEncoder.createTransmitInfo(builder);
                Log.e("transmit0", signal.toString());
                irTransmitter.transmit(signal);
            } else {
                // Every other "type" value, including unknown ones, is encoded as NEC and ignores
                // any "freq" entry.
                irSignal = IrCode.Nec.encode(32, code);
                PatternConverter builder = new PatternConverter(PatternType.Cycles, irSignal.frequency, irSignal.pattern);
                signal = irEncoder.createTransmitInfo(builder);
                Log.e("transmit0", signal.toString());
                irTransmitter.transmit(signal);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When showInterstitialAd returns true, the screen stays open until the listener below
        // reports a dismissal or an error. When it returns false, the screen closes at once.
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    // Neither the spent ad nor the next one keeps a listener on this closing screen.
                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                    // The next interstitial is requested before closing, so a later screen has one
                    // ready.
                    MainApplication.getInstance().loadInterstitialAd();
                    finish();
                }

                // Finishing on error keeps a failed ad from leaving the back press with no effect.
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.e("TAG", "--> onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.e("TAG", "--> onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.e("TAG", "--> onLoggingImpression");
                }
            });
        } else {
            finish();
        }
    }

    public void onClick(View v) {
        // This vibration runs on every tap, even for unmapped buttons; a mapped key vibrates a
        // second time below.
        vibrator.vibrate(100);
        try {
            if (remoteConfig != null) {
                // The view tag's text is the JSON key, so a view without a tag throws and is
                // caught below with nothing sent.
                if (remoteConfig.has(v.getTag().toString())) {
                    if (!remoteConfig.getString(v.getTag().toString()).equalsIgnoreCase("")) {
                        vibrator.vibrate(100);
                        // With a "type" entry the value goes to transmitKey as an int. Without one
                        // it is a raw code string, and an empty string sends nothing.
                        if (remoteConfig.has("type")) {
                            int key = remoteConfig.getInt(v.getTag().toString());
                            transmitKey(key);
                        } else {
                            transmitCode(remoteConfig.getString(v.getTag().toString()));
                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait before any layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // On a restricted device the two native results are joined with "///" into
        // Splash_screen.nativeData before the app is closed below.
        if (AppUtils.isDeviceRestricted()) {
            Splash_screen.nativeData = "";
            Splash_screen.nativeData = unimplementedStringFromJNI();
            Splash_screen.nativeData = Splash_screen.nativeData + "///" + unimplementData();
        }
        // Both checks return before setContentView, so no view or transmitter field is set when
        // the app closes.
        if (!AppUtils.isInstallVerified(this)) {
            AppUtils.closeApp(this);
            return;
        } else if (AppUtils.isDeviceRestricted()) {
            AppUtils.closeApp(this);
            return;

        }
        setContentView(R.layout.activity_stbremote);

        // The "not working" text and the more icon open the same AddTicketActivity.
        final TextView txt = (TextView) findViewById(R.id.txt_notworking);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RemoteSTBActivity.this,AddTicketActivity.class));
            }
        });
        header = (TextView) findViewById(R.id.id_header);
        switchButton = (TextView) findViewById(R.id.switch_button);
        ImageView powerButton = (ImageView) findViewById(R.id.powerOnOff);
        menuButton = (ImageView) findViewById(R.id.menu_full);
        muteButton = (ImageView) findViewById(R.id.id_mute);
        extraButton = (ImageView) findViewById(R.id.id_extra);
        arrowControl = (RelativeLayout) findViewById(R.id.arrow_control);
        extraButtonLayout = (LinearLayout) findViewById(R.id.id_extra_button);
        backButton = (ImageView) findViewById(R.id.id_back_btn);
        indexButton = (ImageView) findViewById(R.id.id_index);
        new RemoteHelper(RemoteSTBActivity.this);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Order matters: the hardware type is detected once, a transmitter is created for it, and
        // the encoder is built for the same type, so encoded signals match the transmitter that
        // sends them.
        irTransmitter = new InfraredManager(getApplication());

        TransmitterType transmitterType = irTransmitter.detect();
        irTransmitter.createTransmitter(transmitterType);
        irEncoder = new PatternAdapter(transmitterType);

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        // Missing extras turn into the text "null" through string concatenation, for example
        // Company "A" with no "remote" gives "A==null". A shortcut launch carries no Company,
        // remote or filename extras.
        params.putString("content_type", getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("remote"));
        params.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("filename") + "==>" + getIntent().getIntExtra("index", 0));
        analytics.logEvent("ACRemote_STB_Remote_Data", params);
        Log.e("STB_Remote_Data", "params_for_tvremote" + params);

        // The header shows the "name" extra, which both the remote list and the shortcut intent
        // supply.
        header.setText(getIntent().getStringExtra("name"));
        ImageView backView, moreView;
        backView = (ImageView) findViewById(R.id.id_back);
        moreView = (ImageView) findViewById(R.id.id_more);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RemoteSTBActivity.this,AddTicketActivity.class);
                startActivity(i);
            }
        });
        // The "file" extra selects the key map; a failed load leaves remoteConfig null and skips
        // all visibility changes below.
        loadConfig(getIntent().getStringExtra("file"));

        // The static flag is cleared as it is read, so only the first opening after it is set
        // swaps the more icon for the shortcut button.
        if (AppUtils.showShortcutButton) {
            AppUtils.showShortcutButton = false;
            moreView.setVisibility(View.GONE);
            switchButton.setVisibility(View.VISIBLE);
        }

        // The shortcut is only created after the user confirms with Yes; No just closes the
        // dialog.
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(RemoteSTBActivity.this);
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

        try {
            if (remoteConfig != null) {
                // Typed maps mark a missing key with 0, raw maps with an empty string, so the two
                // branches below mirror each other with getInt against getString. GONE frees the
                // button's space; INVISIBLE keeps it.
                if (remoteConfig.has("type")) {
                    if (remoteConfig.has("mute")) {
                        if (remoteConfig.getInt("mute") == 0) {
                            muteButton.setVisibility(View.GONE);
                        }
                    } else {
                        muteButton.setVisibility(View.GONE);
                    }


                    if (remoteConfig.has("menu")) {
                        if (remoteConfig.getInt("menu") == 0) {
                            menuButton.setVisibility(View.GONE);
                        }
                    } else {
                        menuButton.setVisibility(View.GONE);
                    }


                    // "extra" is read as a string in both branches, so a numeric value such as 5
                    // becomes "5" and keeps the button visible.
                    if (remoteConfig.has("extra")) {
                        if (remoteConfig.getString("extra").equalsIgnoreCase("")) {
                            extraButton.setVisibility(View.GONE);
                        }
                    } else {
                        extraButton.setVisibility(View.GONE);
                    }


                    // Any one arrow mapped to 0 hides the whole arrow pad. Arrow keys that are
                    // absent from the map leave the pad visible.
                    if (remoteConfig.has("up")) {
                        if (remoteConfig.getInt("up") == 0) {
                            arrowControl.setVisibility(View.GONE);
                        }
                    }

                    if (remoteConfig.has("down")) {
                        if (remoteConfig.getInt("down") == 0) {
                            arrowControl.setVisibility(View.GONE);
                        }
                    }

                    if (remoteConfig.has("left")) {
                        if (remoteConfig.getInt("left") == 0) {
                            arrowControl.setVisibility(View.GONE);
                        }
                    }

                    if (remoteConfig.has("right")) {
                        if (remoteConfig.getInt("right") == 0) {
                            arrowControl.setVisibility(View.GONE);
                        }
                    }

                    // The back button stays visible only if "raw" exists and not both "exit" is 0
                    // and "back" is 0 or absent. Example: "raw" and "exit":0 with "back":12 keeps
                    // it shown; no "raw" hides it.
                    if (remoteConfig.has("raw")) {
                        if (remoteConfig.has("exit")) {
                            if (remoteConfig.getInt("exit") == 0) {
                                if (remoteConfig.has("back")) {
                                    if (remoteConfig.getInt("back") == 0) {
                                        backButton.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    backButton.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    } else {
                        backButton.setVisibility(View.INVISIBLE);
                    }

                    // The index button is both hidden and made unclickable, since an INVISIBLE
                    // view can still take up space.
                    if (remoteConfig.has("index")) {
                        if (remoteConfig.getInt("index") == 0) {
                            indexButton.setVisibility(View.INVISIBLE);
                            indexButton.setClickable(false);
                        }
                    } else {
                        indexButton.setVisibility(View.INVISIBLE);
                        indexButton.setClickable(false);
                    }

                    // All four color keys must be present; a missing one throws JSONException, and
                    // the catch below ends the remaining setup. Any one color equal to 0 hides the
                    // whole color row.
                    if (remoteConfig.getInt("blue") == 0 || remoteConfig.getInt("red") == 0 || remoteConfig.getInt("green") == 0 || remoteConfig.getInt("yellow") == 0) {
                        extraButtonLayout.setVisibility(View.GONE);
                    }

                } else {
                    // Raw-map branch: same rules as above, with an empty string meaning "no key".
                    if (remoteConfig.has("mute")) {
                        if (remoteConfig.getString("mute").equalsIgnoreCase("")) {
                            muteButton.setVisibility(View.GONE);
                        }
                    } else {
                        muteButton.setVisibility(View.GONE);
                    }


                    if (remoteConfig.has("menu")) {
                        if (remoteConfig.getString("menu").equalsIgnoreCase("")) {
                            menuButton.setVisibility(View.GONE);
                        }
                    } else {
                        menuButton.setVisibility(View.GONE);
                    }


                    if (remoteConfig.has("extra")) {
                        if (remoteConfig.getString("extra").equalsIgnoreCase("")) {
                            extraButton.setVisibility(View.GONE);
                        }
                    } else {
                        extraButton.setVisibility(View.GONE);
                    }


                    if (remoteConfig.has("up")) {
                        if (remoteConfig.getString("up").equalsIgnoreCase("")) {
                            arrowControl.setVisibility(View.GONE);
                        }
                    }

                    if (remoteConfig.has("down")) {
                        if (remoteConfig.getString("down").equalsIgnoreCase("")) {
                            arrowControl.setVisibility(View.GONE);
                        }
                    }

                    if (remoteConfig.has("left")) {
                        if (remoteConfig.getString("left").equalsIgnoreCase("")) {
                            arrowControl.setVisibility(View.GONE);
                        }
                    }

                    if (remoteConfig.has("right")) {
                        if (remoteConfig.getString("right").equalsIgnoreCase("")) {
                            arrowControl.setVisibility(View.GONE);
                        }
                    }

                    if (remoteConfig.has("raw")) {
                        if (remoteConfig.has("exit")) {
                            if (remoteConfig.getString("exit").equalsIgnoreCase("")) {
                                if (remoteConfig.has("back")) {
                                    if (remoteConfig.getString("back").equalsIgnoreCase("")) {
                                        backButton.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    backButton.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    } else {
                        backButton.setVisibility(View.INVISIBLE);
                    }

                    if (remoteConfig.has("index")) {
                        if (remoteConfig.getString("index").equalsIgnoreCase("")) {
                            indexButton.setVisibility(View.INVISIBLE);
                            indexButton.setClickable(false);
                        }
                    } else {
                        indexButton.setVisibility(View.INVISIBLE);
                        indexButton.setClickable(false);
                    }

                    // As in the typed branch, a missing color key throws and is caught below. Any
                    // one empty color hides the whole row.
                    if (remoteConfig.getString("blue").equalsIgnoreCase("") || remoteConfig.getString("red").equalsIgnoreCase("") || remoteConfig.getString("green").equalsIgnoreCase("") || remoteConfig.getString("yellow").equalsIgnoreCase("")) {
                        extraButtonLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        extraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(100);


            }
        });


    }

    private void createShortcut() {

        // Looks up the drawable named by the selected remote; getIdentifier returns 0 when no
        // drawable has that name.
        int res = getResources().getIdentifier(SaveRemoteActivity.selectedRemote.getImageName(), "drawable", getApplicationContext().getPackageName());
        // Below Android O the shortcut is requested by broadcasting the launcher install action.
        // From O on it goes through ShortcutManager pinning.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            Intent shortcutIntent = new Intent(RemoteSTBActivity.this, RemoteSTBActivity.class);
            // These extras reopen this screen: "file" selects the key map in loadConfig and "name"
            // fills the header.
            shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());

            Intent addIntent = new Intent();
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, SaveRemoteActivity.selectedRemote.getName());
            // The "duplicate" flag set to false asks the launcher not to add a second copy of an
            // existing shortcut.
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(RemoteSTBActivity.this, res));

            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            sendBroadcast(addIntent);
            // The toast appears right after the broadcast; the code gets no confirmation from the
            // launcher.
            Toast.makeText(RemoteSTBActivity.this,"Shortcut create successfully",Toast.LENGTH_SHORT).show();
        } else {

            Intent shortcutIntent = new Intent(RemoteSTBActivity.this, RemoteSTBActivity.class);
            // ShortcutInfo requires its intent to carry an action, which is set here.
            shortcutIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
            shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());

            ShortcutManager mShortcutManager = getSystemService(ShortcutManager.class);
            // When the launcher cannot pin shortcuts, nothing is created and only "failed_to_add"
            // is printed.
            if (mShortcutManager.isRequestPinShortcutSupported()) {
                // The remote's name serves as both the shortcut id and its label, so two remotes
                // with the same name share one id.
                ShortcutInfo pinShortcutInfo =
                        new ShortcutInfo.Builder(RemoteSTBActivity.this, SaveRemoteActivity.selectedRemote.getName()).setIntent(shortcutIntent).setIcon(Icon.createWithResource(this, res)).
                                setShortLabel(SaveRemoteActivity.selectedRemote.getName()).build();

                // With a null callback no result comes back. The launcher normally asks the user
                // to confirm, so the message below prints before the outcome is known.
                mShortcutManager.requestPinShortcut(pinShortcutInfo, null);


                System.out.println("added_to_homescreen");
            } else {
                System.out.println("failed_to_add");
            }

        }


    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy, and the transmitter started in onResume
        // is stopped afterwards.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
        if (irTransmitter != null) {
            irTransmitter.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new banner is built and added to the placeholder on every resume.
        // The banner of the previous resume is destroyed and taken out of the placeholder first.
        if (bannerAd != null) {
            bannerAd.destroy();
            ((FrameLayout) findViewById(R.id.fl_adplaceholder)).removeView(bannerAd);
        }
        bannerAd = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        // An interstitial is requested only when none is loaded, so onBackPressed has one to show
        // later.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }


        // The transmitter is null only if onCreate returned early, which keeps this start call
        // from failing after a closed launch.
        if (irTransmitter != null) {
            irTransmitter.start();
        }
    }

    private void loadInterstitialAd() {
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    loadInterstitialAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    loadInterstitialAd();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
        }
    }
}
